/*
 * Downloads a full restore bundle for this device and rewrites four local tables from it on the UI
 * thread. goi_NoiDung_den_URL posts only the device identifier with an empty yeucau field.
 * onPostExecute splits the reply on "|" into four JSON arrays, for menu items, tables, areas and
 * menu groups in that order, and passes each to its SaveDataRestore method. Each method calls its
 * Database clearing method only when its array is non-empty, inserts rows one at a time through
 * frag_login_code.database, and returns a restored/total count that goes to that set's view on the
 * backup screen.
 */
package com.example.nhat64.bigbuy2009017;

import android.os.AsyncTask;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Asyn_Json_restore extends AsyncTask<String, Integer, String> {

    /**
     * Maps Mamon, Ten, Dvt, Gia and Ten_subcate to code, name, unit, price1 and tag; kind and
     * category are fixed at 0 and word at the literal 'searchString'.
     */
    private String SaveDataRestoreMon(String json) {
        int restored=0,total=0;
        String query, insertQuery,mamon,tenmon,nhomcon,donvi,gia;
        try {
             query="insert into menuitems (code,name,unit,price1,kind,category,tag,word) values ";
            JSONArray root = new JSONArray(json);
            // The clearing call runs once, before any insert, and only for a non-empty array; an
            // empty array inserts nothing and reports 0/0.
            if (root.length() >=1) { total=root.length(); Database.xoa_bang_mon();
            }
            for (int i = 0; i < root.length(); i++) {
                JSONObject mang = root.getJSONObject(i);
                mamon=mang.getString("Mamon");
                tenmon= mang.getString("Ten");
                donvi = mang.getString("Dvt");
                nhomcon = mang.getString("Ten_subcate");
                gia=mang.getString("Gia");
                insertQuery=query+"(?,?,?,?"
                                                        +",0,0,?,'searchString')";
                // A failing row is skipped without a message so the rest still load; only
                // successful inserts count, so restored can be lower than total.
                try{
                frag_login_code.database.execSQL(insertQuery, new Object[]{mamon, tenmon, donvi, gia, nhomcon});
                restored+=1;
                }catch (Exception ex){
                }
            }
        } catch (JSONException e) {
            // A missing key or bad element ends the loop early; total was already set, so the
            // message can read e.g. 3/10.
            e.printStackTrace();
        }
        return  "Phục hồi được "+restored+ "/ "+total+" Mặt hàng.";
    }

    private String SaveDataRestorecategory(String json) {
        int restored=0,total=0;
        String query, insertQuery;
        try {
             query="insert into menu_group (id,name_group) values ";
            JSONArray root = new JSONArray(json);
            if (root.length() >=1) {  Database.xoa_bang_nhom_mon();  total=root.length();}
            for (int i = 0; i < root.length(); i++) {
                JSONObject mang = root.getJSONObject(i);
                int id=mang.getInt("STT");
                String name_group= mang.getString("TenCate");
                // id comes from getInt, so only an integer is joined into the SQL text; the name
                // goes in as a bound argument.
                insertQuery=query+"("+id+",?)";
                try{
                    frag_login_code.database.execSQL(insertQuery, new Object[]{name_group});
                    restored+=1;
                }catch (Exception ex){}
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the raw JSON is shown in front of the count.
            return json+"Phục hồi được "+restored+" / "+total+" Nhóm món.";
        }
        return  "Phục hồi được "+restored+" / "+total+" Nhóm món.";
    }
    private  String SaveDataRestoreKhach(String json){
        int restored=0,total=0;
        String maKV,tenKhach ,insertQuery,SDT;
        int maKhach ;
        try {
            String query="insert into tables (area_code,name,SDT,code) values ";
            JSONArray root = new JSONArray(json);
            if (root.length() >=1) { Database.xoa_bang_khach(); total=root.length();}
            for (int i = 0; i < root.length(); i++) {
                JSONObject mang = root.getJSONObject(i);
                maKhach=mang.getInt("table_code");
                maKV=mang.getString("areacode");
                tenKhach= mang.getString("table_name");
                SDT= mang.getString("so_dienthoai");
                // table_code is read with getInt before being joined into the SQL; area code, name
                // and phone are bound.
                insertQuery=query+"(?,?,?,"+maKhach+")";
                try{
                    frag_login_code.database.execSQL(insertQuery, new Object[]{maKV, tenKhach, SDT});
                    restored+=1;
                }catch (Exception ex){
                }
            }
        } catch (JSONException e) { e.printStackTrace();
            return  "Phục hồi được "+restored+" / "+total+" Bàn.";
        }
        return  "Phục hồi được "+restored+" / "+total+" Bàn.";
    }
    private String SaveDataRestoreKhuVuc(String json){
        int restored=0,total=0;
        int codeKV;
        String tenKV,insertQuery;
        try {
             String query="insert into areas (code,name) values";
            JSONArray root = new JSONArray(json);
            if (root.length() >=1) { Database.xoa_bang_khuvuc();  total=root.length();}
            for (int i = 0; i < root.length(); i++) {
                JSONObject objectKV = root.getJSONObject(i);
                codeKV=objectKV.getInt("STT");
                tenKV=objectKV.getString("TenKV");
                insertQuery=query+"(?,?)";
                try{
                    // The area code is bound as a string even though it is read as an int.
                    frag_login_code.database.execSQL(insertQuery, new Object[]{String.valueOf(codeKV), tenKV});
                     restored+=1;
                }catch (Exception ex){}
            }
        } catch (JSONException e) {e.printStackTrace();
            return  "Phục hồi được "+restored+"/"+total+" khu vực";
        }
        return  "Phục hồi được "+restored+"/"+total+" Khu vực";
    }

    @Override
    protected String doInBackground(String... strings) {
        // The arguments are ignored; every run sends the same request.
        return goi_NoiDung_den_URL();
    }

    @Override
    protected void onPostExecute(String response)  {
        try{
            String[] s;
            // trim drops the leading line separators. An error string such as "rs:..." has no "|",
            // so it splits into one part; a "|" inside any JSON text gives more than four parts.
            // Both go to the Toast branch.
            s=response.trim().split("\\|");
            if (s.length !=4){
                Toast.makeText(MainActivity.f_hd_preview.getActivity(),"Dữ liệu SAI: "+response,Toast.LENGTH_LONG).show();
            }
            else {
                // Sections run in this order, so when one throws, the views of earlier sections
                // already show their results.
                MainActivity.f_backup.hienthi_kq__restoreMon.setText(SaveDataRestoreMon(s[0]));
                MainActivity.f_backup.hienthi_kq__restoreKhach.setText(SaveDataRestoreKhach(s[1]));
                MainActivity.f_backup.hienthi_kq__restoreKV.setText(SaveDataRestoreKhuVuc(s[2]));
                MainActivity.f_backup.hienthi_kq__restorenhom.setText(SaveDataRestorecategory(s[3]));
            }
        }catch (Exception ex){
            // Any exception that escapes a section lands here and is shown in the menu-item view
            // only.
            MainActivity.f_backup.hienthi_kq__restoreMon.setText("Đã xảy ra lỗi: "+response);
        }
        super.onPostExecute(response);
    }
    @Override
    protected void onProgressUpdate(Integer... values) {

        super.onProgressUpdate(values);
        MainActivity.actionBar.setTitle(values.toString());
    }
    private String goi_NoiDung_den_URL() {
        try {
            URL url = new URL("http://shop-server.example/restore.php");

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // yeucau is sent empty; only the device identifier picks what comes back.
            String urlParameters ="mamay="+MainActivity.f_setup.get_mac_address_serial()+"&yeucau=";
            connection.setRequestMethod("POST");
            // Send Post data request
            connection.setDoOutput(true);
            DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
            BufferedWriter writer;
            {
                writer = new BufferedWriter(new OutputStreamWriter(dStream, "UTF-8"));
                writer.write(urlParameters);
                writer.close();
            } dStream.flush();
            dStream.close();
            StringBuilder responseOutput;
            //Read data from webpage
            StringBuilder output = new StringBuilder("");
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            responseOutput = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                responseOutput.append(line);
            }
            br.close();
            // The three leading separators are removed again by trim in onPostExecute.
            output.append(System.getProperty("line.separator") + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());
            return output.toString();
        } catch(MalformedURLException e){
            e.printStackTrace();
            return "rs:Mất kết nối!";
        } catch(IOException e){
            e.printStackTrace();
            return "rs:Mất kết nối!";
        }
    }

}
