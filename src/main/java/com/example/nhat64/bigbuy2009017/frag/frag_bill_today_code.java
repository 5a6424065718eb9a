/*
 * Lists the bills saved today, shows one bill's details, builds a per-item sales summary, and
 * produces a form-encoded report string, all from the shared SQLite handle
 * frag_login_code.database. GetBill_json reads rows from pays and resolves each table name, and
 * the result is kept in the static listBill. ShowBillToday and get_json_send_report_today both
 * reload listBill. switch_today and hienthi_tongsobill_tongsotien read it afterwards, so one of
 * the loaders must run first. Item details come from Convert_billJSON_To_bill_preview, which
 * splits parallel comma lists and looks up each menu name.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterBillToday;
import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietHD_preview;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemJsonBillSelectedDay;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;

public class frag_bill_today_code extends Fragment {

    ListView lv_bill_today,lv_doanhso_today ;
    /**
     * Today's bills, shared statically. It stays null until ShowBillToday or
     * get_json_send_report_today has run.
     */
    static ArrayList <ItemJsonBillSelectedDay> listBill;
    /**
     * Scratch values overwritten on every Convert_billJSON_To_bill_preview call and on every row
     * click. They only hold the last item or bill handled.
     */
    static  String  str_bill_menucode,str_bill_menucount = "1",str_bill_menuprice = "0" ,str_bill_menuName = "ten"
            ,str_bill_number,str_bill_timeout ,str_bill_raw_money,str_bill_ofmoney,str_bill_final_money,str_bill_table_name,str_bill_user_name;
    static String Astr_bill_menucode[] ,Astr_bill_menucount[] , Astr_bill_menuprice[] ;
    /**
     * Reassigned both by a row click (one bill's lines) and by switch_today (summed lines for the
     * day), so its contents depend on which ran last.
     */
    static ArrayList<ItemchitietHD_preview> ar_itemchitietHD_previews_One_Bill = new ArrayList<ItemchitietHD_preview>();
    AdapterChitietHD_preview adapter_ChitietHoadon_pre;
    TextView tv_tongsotien,tv_tongsobill;

    static TextView   tv_bill_aray_menuprice,tv_bill_aray_menucount,tv_bill_aray_menucode,tv_bill_raw_money,tv_bill_ofmoney,tv_bill_final_money
            ,tv_bill_stt,tv_bill_timeout,tv_bill_user,tv_bill_table;

    public void backPress(){
        MainActivity.actionBar.hide();
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.Layout_bill_today.setVisibility(View.GONE);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_bill_today = inflater.inflate(R.layout.frag_bill_today,container,false);
        lv_bill_today=(ListView)view_bill_today.findViewById(R.id.lv_Bill_today);
        lv_doanhso_today=(ListView)view_bill_today.findViewById(R.id.lv_Doanhso_today);
        // Starts with the bill list showing; switch_today toggles to the summary list.
        lv_doanhso_today.setVisibility(View.GONE);
        tv_tongsobill= (TextView)view_bill_today.findViewById(R.id.tv_soluongbill_today);
        tv_tongsotien=(TextView)view_bill_today.findViewById(R.id.tv_sumtienbill_today);
        return view_bill_today;
    }
    /**
     * Requires listBill to be loaded. Each time the summary is shown, it is rebuilt from listBill,
     * so it reflects the bills from the latest reload.
     */
    public void switch_today(){
        if(lv_doanhso_today.getVisibility()==View.VISIBLE){
            lv_doanhso_today.setVisibility(View.GONE);
            lv_bill_today.setVisibility(View.VISIBLE);
        }
        else {
            lv_doanhso_today.setVisibility(View.VISIBLE);
            lv_bill_today.setVisibility(View.GONE);
            ar_itemchitietHD_previews_One_Bill= tonghop_DoanhsoBan(listBill);
            adapter_ChitietHoadon_pre = new AdapterChitietHD_preview(getActivity(),ar_itemchitietHD_previews_One_Bill);
            lv_doanhso_today.setAdapter(adapter_ChitietHoadon_pre);
            adapter_ChitietHoadon_pre.notifyDataSetChanged();
        }
    }
    /**
     * where is appended raw after "where", so the caller passes the whole condition, e.g. "
     * date(time)='<today>'". Columns are read by index, so the getX positions must keep the SELECT
     * order. Table names cost one extra query per row. No matching rows gives an empty list.
     */
    public ArrayList<ItemJsonBillSelectedDay> GetBill_json(String where) {
        ArrayList <ItemJsonBillSelectedDay> billTodays = new ArrayList<>();
        String STT,time,code,count,price,user_code_name,table_code,table_name;
        int rawmoney,ofmoney,finalmoney;

        // strftime turns time into day-month-year hour:minute:second text for display.
        String sql="SELECT pay_id,strftime('%d-%m-%Y %H:%M:%S',time)as time,item_codes,item_counts,rawmoney,item_prices,user_code,table_code,offprice, money FROM pays where "
                +where;
        Cursor cursor=frag_login_code.database.rawQuery(sql,null);
        ItemJsonBillSelectedDay day;
        for (int i=0;i< cursor.getCount();i++ ){
            cursor.moveToPosition(i);
            STT= cursor.getString(0);
            time= cursor.getString(1);
            code= cursor.getString(2);
            count= cursor.getString(3);
            rawmoney=cursor.getInt(4);
            price= cursor.getString(5);
            user_code_name= cursor.getString(6);
            table_code= cursor.getString(7);
            ofmoney= cursor.getInt(8);
            finalmoney= cursor.getInt(9);

            table_name=get_billTableName(table_code);
            day = new ItemJsonBillSelectedDay(time,STT,code,count,price,rawmoney,table_name,user_code_name,ofmoney,finalmoney);
            billTodays.add(day);
        }
        cursor.close();
        return  billTodays;
    }
    public String get_json_send_report_today(){
        // Reloads listBill as a side effect, the same data ShowBillToday shows.
        listBill=GetBill_json(" date(time)='"+ MainActivity.getTodayYMD()+"'");
        Gson gson = new Gson();
        String json_string = gson.toJson(listBill);
        // report holds the URI-encoded Gson array of bills, and tongtien is the grouped total from
        // get_tongsotien_listbill, appended as produced.
        return "report="+Uri.encode(json_string)+
                "&mamay="+kiemtra_dangky.str_mamay_ddk+
                "&tongtien="+get_tongsotien_listbill(listBill);
    }
    public void ShowBillToday() {
        /*
         Hiện thị bill lên lisvew
         */
        listBill=GetBill_json(" date(time)='"+ MainActivity.getTodayYMD()+"'");
        AdapterBillToday adapterBillToday = new AdapterBillToday(getActivity(),listBill);
        lv_bill_today.setAdapter(adapterBillToday);
        lv_doanhso_today.setVisibility(View.GONE);
        lv_bill_today.setVisibility(View.VISIBLE);

        //----------------------Click LEN DETAIL -----------------------
        lv_bill_today.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                ar_itemchitietHD_previews_One_Bill.clear();
                tv_bill_table=(TextView) view.findViewById(R.id.tv_table_bill);
                str_bill_table_name = tv_bill_table.getText().toString();
                tv_bill_user=(TextView) view.findViewById(R.id.tv_user_bill);
                str_bill_user_name = tv_bill_user.getText().toString();
                tv_bill_stt=(TextView) view.findViewById(R.id.tv_stt_bill);
                str_bill_number = tv_bill_stt.getText().toString().trim();
                tv_bill_timeout=(TextView) view.findViewById(R.id.tv_timeout_bill);
                str_bill_timeout = tv_bill_timeout.getText().toString().trim();
                tv_bill_aray_menucode=(TextView) view.findViewById(R.id.tv_code_bill);
                tv_bill_aray_menucount=(TextView) view.findViewById(R.id.tv_count_bill);
                tv_bill_aray_menuprice=(TextView) view.findViewById(R.id.tv_price_bill);
                tv_bill_raw_money=(TextView) view.findViewById(R.id.tv_rawmoney_bill);
                tv_bill_ofmoney=(TextView) view.findViewById(R.id.tv_ofmoney_bill);
                tv_bill_final_money=(TextView) view.findViewById(R.id.tv_finalmoney_bill);
                str_bill_raw_money=tv_bill_raw_money.getText().toString();
                str_bill_final_money=tv_bill_final_money.getText().toString();
                str_bill_ofmoney=tv_bill_ofmoney.getText().toString();
                //Convert Json to JSon Deatail
                ar_itemchitietHD_previews_One_Bill=
                        Convert_billJSON_To_bill_preview(tv_bill_aray_menucode.getText().toString().trim()
                                ,tv_bill_aray_menucount.getText().toString().trim()
                                ,tv_bill_aray_menuprice.getText().toString().trim());

                MainActivity.Layout_bill_today.setVisibility(View.GONE);
                MainActivity.Layout_HD_preview.setVisibility(View.VISIBLE);
                MainActivity.itemMenu_print_to_day.setVisible(true);
                MainActivity.f_hd_preview.hienthichitiet_oldBill(ar_itemchitietHD_previews_One_Bill,str_bill_table_name,str_bill_user_name,str_bill_number,str_bill_timeout,
                        str_bill_raw_money,str_bill_ofmoney,str_bill_final_money);
                // Marks where the preview screen should return to when it is closed.
                MainActivity.f_hd_preview.backScreen="billtoday";  }
        });

        adapterBillToday.notifyDataSetChanged();
        // hienthi_tongsobill_tongsotien sets the bill count itself but only returns the total, so
        // it is written here.
        tv_tongsotien.setText(hienthi_tongsobill_tongsotien());
    }
    /**
     * Sums Money as int, so totals above 2,147,483,647 wrap. Formats with the default locale's
     * grouping, e.g. 1500000 becomes "1,500,000" in a US locale. An empty list gives "0".
     */
    public String get_tongsotien_listbill( ArrayList<ItemJsonBillSelectedDay> listBill_cantinhTongtien ){
        int tongtien=0;
        int sobill=listBill_cantinhTongtien.size();
        for (int k=0;k<sobill;k++){
            tongtien+=listBill_cantinhTongtien.get(k).Money;
        }
        return NumberFormat.getIntegerInstance().format(tongtien);
    }
    /**
     * Same sum as get_tongsotien_listbill, but over the static listBill, and it also writes the
     * bill count to tv_tongsobill.
     */
    public String hienthi_tongsobill_tongsotien(){
            tv_tongsotien.setText("0");
            tv_tongsobill.setText("0");
            int tongtien=0;
        int sobill=listBill.size();
        tv_tongsobill.setText(sobill+"");
            for (int k=0;k<sobill;k++){
                tongtien+=listBill.get(k).Money;

        }
        return NumberFormat.getIntegerInstance().format(tongtien);
    }
    /**
     * Merges all bills' lines by MaMon, adding SLuong and ThanhTien. Example: bill 1 has A×2 and
     * bill 2 has A×1 and B×1, which gives A×3 and B×1 in first-seen order. The first line of a
     * code is added as the object itself, so later bills' amounts accumulate into that object.
     */
    public ArrayList<ItemchitietHD_preview> tonghop_DoanhsoBan(ArrayList<ItemJsonBillSelectedDay> listJSON){
        ArrayList<ItemchitietHD_preview> listKetQua=new ArrayList();
        ArrayList<ItemchitietHD_preview> Bill_Current;
        boolean flag_update;
        for (int k=0;k<listJSON.size();k++){
            Bill_Current=Convert_billJSON_To_bill_preview(listJSON.get(k).Code,listJSON.get(k).Count,listJSON.get(k).Price);
            for (int m=0;m<Bill_Current.size();m++){
                flag_update=false;
                // With an empty result list this loop does not run, so flag_update stays false and
                // the line is added below.
                for (int n=0;n<listKetQua.size();n++){
                   if (Bill_Current.get(m).MaMon.equals(listKetQua.get(n).MaMon)){
                    listKetQua.get(n).SLuong += Bill_Current.get(m).SLuong;
                    listKetQua.get(n).ThanhTien += Bill_Current.get(m).ThanhTien;
                    flag_update=true;
                    break;
                }
                else {
                    // No match up to the last entry, so the line is new and goes at the end.
                    if (n==listKetQua.size()-1){
                        listKetQua.add(Bill_Current.get(m));
                        flag_update=true;
                        break;
                   }
                   }
                }
                if(flag_update==false){
                    listKetQua.add(Bill_Current.get(m));
                }
            }
        }
        return listKetQua;
    }
    /**
     * Splits three parallel comma lists and skips index 0. For example, ",C1,C2" / ",2,1" /
     * ",10000,5000" gives C1 and C2. The count and price lists must be at least as long as the
     * code list, and both must be integer text, or split indexing or parseInt throws. Trailing
     * empty pieces are dropped by split.
     */
    public ArrayList<ItemchitietHD_preview> Convert_billJSON_To_bill_preview(String jsonCode,String jsonCount,String jsonPrice ){
        ArrayList<ItemchitietHD_preview> ds_chitiet=new ArrayList();
        // bill trong json co menu_code ,menu_count,menu_price
        Astr_bill_menucode = jsonCode.split("\\,");
        Astr_bill_menucount= jsonCount.split("\\,");
        Astr_bill_menuprice = jsonPrice.split("\\,");
        for (int i = 1; i < Astr_bill_menucode.length; i++) {
            str_bill_menucode = Astr_bill_menucode[i];
            str_bill_menucount = Astr_bill_menucount[i];
            str_bill_menuprice = Astr_bill_menuprice[i];
            str_bill_menuName = get_menuName(str_bill_menucode);
            ds_chitiet.add(new ItemchitietHD_preview(str_bill_menucode,str_bill_menuName,str_bill_menuprice,
                    Integer.parseInt(str_bill_menuprice),Integer.parseInt(str_bill_menucount)));
        }
        return ds_chitiet;
    }
    /*
    get Menuname tu Code
     */
    String get_menuName(String menuCode) {
        String sqlSelect = "select name from menuitems where code=?";
        Cursor c = frag_login_code.database.rawQuery(sqlSelect, new String[]{menuCode});
        // Assumes the code exists in menuitems. With no row, getString fails, unlike
        // get_billTableName, which falls back to "unknown".
        c.moveToPosition(0);
        String name = c.getString(0);
        c.close();
        return name;
    }
    /*
    get bill TableName from tbCode
     */
    String get_billTableName(String tableCode){
        String sqlSelect = "select name from tables where code=?";
        Cursor c = frag_login_code.database.rawQuery(sqlSelect, new String[]{tableCode});
        if(c.getCount()>0) {
            c.moveToPosition(0);
            String name = c.getString(0);
            c.close();
            return name;
        }
        else {
            c.close();
            return "unknown";
        }
    }

}
