/*
 * Lists the bills saved within a chosen date range, totals them, and opens any bill in the shared
 * preview screen, all inside MainActivity's layouts. The start and end dates come from two
 * DatePickerDialogs, or from show_bill_selectDay_default for today. Each date is kept as a
 * yyyy-MM-dd string for the query and a dd-MM-yyyy string for display. Pressing OK sends the range
 * to MainActivity.f_bill_today.GetBill_json and stores the result in the static
 * listBill_selectday. The count and money labels and the aggregated sales view (switch_selectDay)
 * are both built from that list.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterBillToday;
import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietHD_preview;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemJsonBillSelectedDay;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class frag_bill_selectDays_code extends Fragment {

    ListView lv_DS_bill;
    Button btn_ok_thongke;
    /**
     * Bills returned by the last query; it is static, so every instance shares it. It starts as an
     * empty list, so the totals can be computed before any query has run. It is replaced, not
     * refilled, on each query, which is why the adapter is rebuilt each time.
     */
    static ArrayList<ItemJsonBillSelectedDay> listBill_selectday=new ArrayList<>();
    AdapterBillToday adapterSelectedday;
    AdapterChitietHD_preview adapter_ChitietHoadon_pre;
    static TextView  tv_bill_table,tv_bill_user,tv_bill_stt,tv_bill_timeout,tv_bill_menucode,tv_bill_menucount,tv_bill_menuprice,
                            tv_bill_ofmoney,tv_bill_raw_money,tv_bill_final_money;
    static String str_bill_table_name,str_bill_user_name,str_bill_number,str_bill_timeout,str_bill_menucode,
                         str_bill_ofmoney,str_bill_raw_money,str_bill_final_money;
    static String str_bill_menucount="1", str_bill_menuprice="0",str_bill_menuName="ten"; //phan hien thi cho tung hoa don

    static  String[] Astr_bill_menucode= null,Astr_bill_menucount=null,Astr_bill_menuprice=null ; // tach cac item trong menu
    /**
     * Reused for two things: the detail lines of the bill just tapped, and the aggregated sales
     * lines built in switch_selectDay. Whichever of these ran last decides its content.
     */
    static ArrayList<ItemchitietHD_preview> ar_itemchitietHD_previews_All_Bill = new ArrayList<ItemchitietHD_preview>();

    TextView tv_tongsotien, tv_tongsobill ;
    ListView lv_Doanhso;

    LinearLayout ln_chonngay;
    TextView tv_ngaybatdau, tv_ngayketthuc,tv_Show_hide_chonngay;

    // bien hien thi don hang
    Calendar calendar_batdau,calendar_ketthuc;
    /**
     * Used as the bounds of the SQL date(time) condition, so it must stay in yyyy-MM-dd form.
     */
    String str_timeBeginYMD,str_timeEndYMD; // kieu yyyy-MM-dd
    /**
     * Used only for labels; the OK handler compares the two values to choose between a single-day
     * label and a range label.
     */
    String str_timeBeginDMY,str_timeEndDMY; //kieu dd-MM-yyyy


    /**
     * Goes back to the dashboard by hiding the action bar and swapping the visibility of the two
     * MainActivity layouts; this fragment's own state is kept.
     */
    public   void backPress () {
        // thuc hien back lai frag_dashboard
        MainActivity.actionBar.hide();
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.Layout_billSelectDay_full.setVisibility(View.GONE);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_baocaoban_selectDay = inflater.inflate (R.layout.frag_bill_select_days,container,false);

        btn_ok_thongke = view_baocaoban_selectDay.findViewById(R.id.btn_ok_selectDay);
        tv_Show_hide_chonngay=view_baocaoban_selectDay.findViewById(R.id.tv_select_time);
        ln_chonngay = view_baocaoban_selectDay.findViewById(R.id.layout_thoigian_baocaoban);
        tv_ngaybatdau=view_baocaoban_selectDay.findViewById(R.id.tv_baocao_thoigian1);
        tv_ngayketthuc=view_baocaoban_selectDay.findViewById(R.id.tv_baocao_thoigian2);

        // Toggles the date-selection panel; it starts hidden after show_bill_selectDay_default and
        // is hidden again after OK.
        tv_Show_hide_chonngay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ln_chonngay.getVisibility()==View.VISIBLE){
                        ln_chonngay.setVisibility(View.GONE);
                }
                else
                    ln_chonngay.setVisibility(View.VISIBLE);
            }
        });
        tv_ngaybatdau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Calendar on each tap makes the dialog open on today rather than on the
                // date picked last time.
                calendar_batdau=Calendar.getInstance();

                DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based like Calendar's, so they are passed
                            // through unchanged; only the date part is formatted, so the current
                            // time of day in the Calendar has no effect.
                            calendar_batdau.set(year,month,dayOfMonth);
                            // Both forms are updated together so the query bounds and the visible
                            // label always refer to the same day.
                            str_timeBeginYMD= MainActivity.fortmat_to_ymd.format(calendar_batdau.getTime());
                            str_timeBeginDMY=MainActivity.fortmat_to_dmy.format(calendar_batdau.getTime());
                            tv_ngaybatdau.setText(str_timeBeginDMY);
                    }
                },calendar_batdau.get(Calendar.YEAR), calendar_batdau.get(Calendar.MONTH),calendar_batdau.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });
        tv_ngayketthuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start date, but it fills the end-of-range fields.
                calendar_ketthuc=Calendar.getInstance();

                DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            calendar_ketthuc.set(year,month,dayOfMonth);
                            str_timeEndYMD= MainActivity.fortmat_to_ymd.format(calendar_ketthuc.getTime());
                            str_timeEndDMY=MainActivity.fortmat_to_dmy.format(calendar_ketthuc.getTime());
                            tv_ngayketthuc.setText(str_timeEndDMY);
                    }
                },calendar_ketthuc.get(Calendar.YEAR), calendar_ketthuc.get(Calendar.MONTH),calendar_ketthuc.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });

        lv_DS_bill = view_baocaoban_selectDay.findViewById(R.id.lv_listbill_selectDay);
        lv_DS_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Bill details are taken from the TextViews of the tapped row, not from
                // listBill_selectday, so the row layout must show every field read below.
                ar_itemchitietHD_previews_All_Bill.clear();

                tv_bill_table = view.findViewById(R.id.tv_table_bill);
                str_bill_table_name = tv_bill_table.getText().toString();

                tv_bill_user = view.findViewById(R.id.tv_user_bill);
                str_bill_user_name = tv_bill_user.getText().toString();

                tv_bill_stt = view.findViewById(R.id.tv_stt_bill);
                str_bill_number = tv_bill_stt.getText().toString().trim();

                tv_bill_timeout = view.findViewById(R.id.tv_timeout_bill);
                str_bill_timeout = tv_bill_timeout.getText().toString().trim();

                tv_bill_menucode = view.findViewById(R.id.tv_code_bill);

                tv_bill_menucount = view.findViewById(R.id.tv_count_bill);

                tv_bill_menuprice = view.findViewById(R.id.tv_price_bill);

                tv_bill_raw_money = view.findViewById(R.id.tv_rawmoney_bill);
                tv_bill_ofmoney = view.findViewById(R.id.tv_ofmoney_bill);
                tv_bill_final_money=view.findViewById(R.id.tv_finalmoney_bill);

                str_bill_raw_money=tv_bill_raw_money.getText().toString();
                str_bill_final_money=tv_bill_final_money.getText().toString();
                str_bill_ofmoney=tv_bill_ofmoney.getText().toString();

                // The row holds the menu codes, counts and prices as text; the converter turns
                // them into preview line items, and its result replaces the cleared list.
                ar_itemchitietHD_previews_All_Bill=MainActivity.f_bill_today.Convert_billJSON_To_bill_preview(tv_bill_menucode.getText().toString().trim(),tv_bill_menucount.getText().toString().trim(),tv_bill_menuprice.getText().toString().trim());

                // Thiet lap layout hien thi thong tin va man hinh hien thi
                MainActivity.Layout_billSelectDay_full.setVisibility(View.GONE);
                // The range list is hidden and the preview is shown; the print action is the only
                // action bar item left visible for this old bill.
                MainActivity.Layout_HD_preview.setVisibility(View.VISIBLE);

                MainActivity.actionBar.setTitle("Xem phiếu củ");
                MainActivity.hide_all_item_actionbar();
                MainActivity.itemMenu_print_select_day.setVisible(true);

                MainActivity.f_hd_preview.hienthichitiet_oldBill(ar_itemchitietHD_previews_All_Bill,str_bill_table_name,str_bill_user_name,str_bill_number,
                                                                    str_bill_timeout,str_bill_raw_money,str_bill_ofmoney,str_bill_final_money);
                // Tells the preview fragment which screen to return to when it is closed.
                MainActivity.f_hd_preview.backScreen="billSelectday";
                // end ham hien thi fragment hien thi
            }
        });

        lv_Doanhso = view_baocaoban_selectDay.findViewById(R.id.lv_doanhso_selectDay);
        // The aggregated sales list stays hidden until switch_selectDay is called.
        lv_Doanhso.setVisibility(View.GONE);

        btn_ok_thongke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects both bounds and str_timeBeginDMY to be set first, by
                // show_bill_selectDay_default or by the pickers, since the label code calls equals
                // on it.
                show_bill_selectDay(str_timeBeginYMD,str_timeEndYMD);
                ln_chonngay.setVisibility(View.GONE);
                lv_DS_bill.setVisibility(View.VISIBLE);
                lv_Doanhso.setVisibility(View.GONE);
                // When start and end are the same day, a single date is shown instead of a range.
                if(str_timeBeginDMY.equals(str_timeEndDMY))
                    tv_Show_hide_chonngay.setText("Ngày: "+str_timeBeginDMY);
                else
                    tv_Show_hide_chonngay.setText("Trong khoảng: "+str_timeBeginDMY+" và "+str_timeEndDMY);

            }
        });

        tv_tongsobill = view_baocaoban_selectDay.findViewById(R.id.tv_soluongbill_selectday);
        tv_tongsotien = view_baocaoban_selectDay.findViewById(R.id.tv_sumtienbill_selectday);

        return view_baocaoban_selectDay;
    }

    /**
     * Toggles between the bill list and a per-item sales summary. The summary is rebuilt from
     * listBill_selectday on every switch, so it always matches the last query; switching back only
     * changes visibility.
     */
    public void switch_selectDay (){
        if(lv_DS_bill.getVisibility()==View.VISIBLE){
            ar_itemchitietHD_previews_All_Bill=MainActivity.f_bill_today.tonghop_DoanhsoBan(listBill_selectday);
            lv_DS_bill.setVisibility(View.GONE);
            lv_Doanhso.setVisibility(View.VISIBLE);

            adapter_ChitietHoadon_pre = new AdapterChitietHD_preview(getActivity(),ar_itemchitietHD_previews_All_Bill);
            lv_Doanhso.setAdapter(adapter_ChitietHoadon_pre);
            adapter_ChitietHoadon_pre.notifyDataSetChanged();
        }
        else  {
            lv_Doanhso.setVisibility(View.GONE);
            lv_DS_bill.setVisibility(View.VISIBLE);
        }
        // chuc nang thay doi tu hien thi don hang thong thuong sang hien thi
    }

    /**
     * SQL BETWEEN includes both ends, so bills on the end date are counted; with equal bounds it
     * matches a single day. The totals are refreshed from the new list.
     */
    private void show_bill_selectDay(String ngaybatdau, String ngayketthuc){
        listBill_selectday = MainActivity.f_bill_today.GetBill_json("date(time) between '"+ngaybatdau+"' and '"+ngayketthuc+"'");
        adapterSelectedday= new AdapterBillToday(getActivity(),listBill_selectday);
        lv_DS_bill.setAdapter(adapterSelectedday);
        adapterSelectedday.notifyDataSetChanged();
        hienthi_tongsobill_tongsotien();

    }

    /**
     * Resets both dates and labels to today and loads today's bills with an equality test on
     * date(time). This fills the same string fields the OK button later reads, so the OK handler
     * works even if no date was picked.
     */
    public   void show_bill_selectDay_default ( ){
        this.str_timeBeginDMY=MainActivity.getTodayDMY();
        this.str_timeEndDMY=this.str_timeBeginDMY;
        tv_ngaybatdau.setText(this.str_timeBeginDMY);
        tv_ngayketthuc.setText(this.str_timeBeginDMY);

        this.str_timeBeginYMD=MainActivity.getTodayYMD();
        this.str_timeEndYMD=this.str_timeBeginYMD;
        tv_Show_hide_chonngay.setText("Chọn ngày");
        ln_chonngay.setVisibility(View.GONE);

        listBill_selectday=MainActivity.f_bill_today.GetBill_json("date(time)='"+str_timeBeginYMD+"'");
        adapterSelectedday=new AdapterBillToday(getActivity(),listBill_selectday);
        lv_DS_bill.setAdapter(adapterSelectedday);
        // The bill list is forced visible in case the summary view was showing.
        lv_Doanhso.setVisibility(View.GONE);
        lv_DS_bill.setVisibility(View.VISIBLE);
        adapterSelectedday.notifyDataSetChanged();

        hienthi_tongsobill_tongsotien();
    }




    /**
     * The labels are zeroed first, then set to the bill count and to the sum of each bill's Money.
     * For example, bills of 15000 and 20000 give a count of 2 and a total of 35000, shown with the
     * default locale's digit grouping.
     */
    void hienthi_tongsobill_tongsotien(){
        tv_tongsotien.setText("0");
        tv_tongsobill.setText("0");

        int tongtien=0, sobill= listBill_selectday.size();
        tv_tongsobill.setText(sobill+"");
        for(int k=0;k<sobill;k++){
            tongtien=tongtien+listBill_selectday.get(k).Money;

        }
        tv_tongsotien.setText(NumberFormat.getIntegerInstance().format(tongtien)); // định dạnh cho tổng tiền
    }



}
