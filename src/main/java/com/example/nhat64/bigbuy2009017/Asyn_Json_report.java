/*
 * Asks the report endpoint for the server's version numbers of four data sets, compares each with
 * the local version from Database, and starts a separate Asyn_Json_backup with that set's JSON for
 * each one that differs. The reply must be four integers separated by "|" in the order menu,
 * table, area, category; any other shape stops with an error in the result view and uploads
 * nothing. Each upload is its own task, so up to four can run at once and their replies go to the
 * same view, where whichever finishes last stays shown.
 */
package com.example.nhat64.bigbuy2009017;

import android.net.Uri;
import android.os.AsyncTask;

import com.example.nhat64.bigbuy2009017.Library.Database;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Asyn_Json_report extends AsyncTask<String, Integer, String> {

    @Override
    protected String doInBackground(String... strings) {
        return goi_NoiDung_den_URL(strings[0]);
    }


    @Override
    protected void onPostExecute(String receive_webVersion) {
        Integer    areversion = Database.get_version("areaversion");
        Integer    tableversion =Database.get_version("tableversion");
        Integer    menuversion =Database.get_version("menuversion");
        Integer    categoryversion =Database.get_version("categoryversion");
        // The view is cleared first so that, when versions all match and no upload starts, it
        // stays empty.
        MainActivity.f_backup.hienthi_kq__restoreKV.setText("");
        String[] s;
        int categoryversion_web,areaversion_web,menuversion_web,tableversion_web;
        try{
            // trim removes the three leading line separators from goi_NoiDung_den_URL. Example:
            // the reply "5|3|2|7" gives menu 5, table 3, area 2, category 7.
            s=receive_webVersion.trim().split("\\|");
           // An error string such as "Rp2:..." has no "|", so it splits into one part and ends
           // here as "Net error 1".
           if (s.length !=4){
               MainActivity.f_backup.hienthi_kq__restoreKV.setText("Net error 1"+receive_webVersion);
                return ;
           }
             categoryversion_web=Integer.parseInt(s[3]);
            areaversion_web=Integer.parseInt(s[2]);
            menuversion_web=Integer.parseInt(s[0]);
            tableversion_web=Integer.parseInt(s[1]);
        }catch (Exception er){
            MainActivity.f_backup.hienthi_kq__restoreKV.setText("Net error 2"+receive_webVersion);
            return ;
        }
        String send_string;
        // int against Integer unboxes, so values are compared. Any difference uploads, not only a
        // newer local one: local area 4 and web 2 sends area_backup with version_id_=4.
        if (  areaversion_web!= areversion) {
            // Uri.encode escapes the JSON so any "&" or "=" inside it cannot break the form body.
            send_string = "&yeucau=area_backup&version_id_=" + areversion + "&content=" + Uri.encode(Database.get_json_backup_areaversion());
            new Asyn_Json_backup().execute(send_string);
        }
        if (  menuversion_web != menuversion) {
            send_string = "&yeucau=menu_backup&version_id_=" + menuversion + "&content=" + Uri.encode(Database.get_json_backup_menuversion());
            new Asyn_Json_backup().execute(send_string);
        }
        if (  tableversion_web!= tableversion) {
            send_string = "&yeucau=table_backup&version_id_=" +tableversion+ "&content=" + Uri.encode(Database.get_json_backup_tableversion());
            new Asyn_Json_backup().execute(send_string);
        }
        if (  categoryversion_web!= categoryversion) {
            send_string ="&yeucau=category_backup&version_id_=" +categoryversion+ "&content="+ Uri.encode(Database.get_json_backup_categoryversion());
            new Asyn_Json_backup().execute(send_string);
        }

    }

    /**
     * Writes the given body unchanged as UTF-8 bytes, so callers must pass it already
     * form-encoded. Returns the reply with three line separators in front, or an "Rp" error string
     * on failure.
     */
    private String goi_NoiDung_den_URL(String urlParameters) {

        try {
            URL url = new URL("http://shop-server.example/report.php");

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
            connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");

            // Send Post data request
            connection.setDoOutput(true);

            DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
            dStream.write(urlParameters.getBytes("UTF-8"));
            dStream.flush();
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
            output.append(System.getProperty("line.separator") + System.getProperty("line.separator") + System.getProperty("line.separator") + responseOutput.toString());

            return output.toString();
        } catch(MalformedURLException e){
            e.printStackTrace();
            return "Rp1:Mất kết nối!";
        } catch(IOException e){
            e.printStackTrace();
            return "Rp2:Mất kết nối!";
        }
    }

}
