/*
 * Lets the user pick a customer/table for the current order. Show_Areas_and_Customers lists each
 * given area as a heading plus an expanded grid filled by ShowKhach. Show_All_filter_search_khach
 * swaps that view for one grid of name or phone matches. A tap in either grid runs
 * itemTable_click, which stores the chosen name, code and discount in static fields and
 * MainActivity, then updates the invoice preview and kitchen label and opens the order detail.
 * backPress opens the order detail only if a customer name is already held; otherwise it returns
 * to the dashboard.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterTable;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemTable;

import java.util.ArrayList;

public class frag_table_khuvuc_code extends Fragment {
    LinearLayout LayoutTable_khuvuc;
    ArrayList<ItemTable> Listkhach;
    /**
     * Static selection state read by other screens; itemTable_click sets all of it.
     */
    public static double OFFPRICE_current=0;
    public static TextView TV_OFFPRICE_current;
    public static String NAME_ofKhach_current,CODE_ofKhach_current;
    AlertDialog.Builder confilm;
    AlertDialog alert12;
    AdapterTable adapterTable;

    public void backPress() {
        // An open search box is collapsed before the screen is hidden.
        if (!MainActivity.searchView_khach.isIconified()) {   // đóng ô tìm kiếm khách nếu đang mở
            MainActivity.searchView_khach.onActionViewCollapsed();
        }

        MainActivity.Layout_tables_khuvuc.setVisibility(View.GONE);

        // đã chọn khách thì quay về chi tiết order, chưa thì về dashboard
        if (MainActivity.NAME_khach_temp.length() != 0) {
            MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);

            MainActivity.f_CT_oder_main.hienthichitiet_ban_();
            MainActivity.f_CT_oder_main.hienthiTenKhachOder();

            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_them_order.setVisible(true);
            MainActivity.itemMenu_ds_khachhang.setVisible(true);


        } else {

            MainActivity.actionBar.hide();   //--------------------------  actionbar
            MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragKhuVuc_Table = inflater.inflate(R.layout.frag_table_khuvuc, container, false);

        LayoutTable_khuvuc = (LinearLayout) fragKhuVuc_Table.findViewById(R.id.Layout_table_khuvuc);
        // Built once per view, not cancelable by back press or outside tap.
        confilm = new AlertDialog.Builder(getActivity());
        confilm.setCancelable(false);

        return fragKhuVuc_Table;
    }

    //------------------------------------ tên khu vực----------------------------------------------------------------------------------------------------------------------------------------------------
    public ArrayList<ItemKhuvuc> GetTenKhuVuc() {
        String sql = "SELECT code,name FROM areas  where code in (select area_code from tables) order by code ";
        ArrayList<ItemKhuvuc> KhuVuc = new ArrayList<>();
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        int x = cursor.getCount();
        for (int i = 0; i < x; i++) {
            cursor.moveToPosition(i);
            int STT = cursor.getInt(0);
            String name = cursor.getString(1);
            KhuVuc.add(new ItemKhuvuc(STT, name));
        }
        cursor.close();

        return KhuVuc;
    }

    //------------------------------------ khách của trong tên khu vực----------------------------------------------------------------------------------------------------------------------------------------------------
    private void ShowKhach(int STT_khuvuc, GirdExpnad grid) {
        // A new list and adapter on every call, so each area's grid keeps its own adapter. The
        // fields end up holding the last area's.
        Listkhach = new ArrayList<>();
        adapterTable = new AdapterTable(getActivity(), Listkhach);

        String sql = "SELECT name,code,offprice,SDT FROM tables where area_code=" + STT_khuvuc;
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        int x = cursor.getCount();
        for (int i = 0; i < x; i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            String code = cursor.getString(1);
            int giamgia = cursor.getInt(2);
            String dienthoai = cursor.getString(3);

            // A null phone becomes "". Other phones are trimmed.
            Listkhach.add(new ItemTable(name, code, "ko biet tt", giamgia, dienthoai == null ? "" : dienthoai.trim(), 0));
        }
        cursor.close();
        grid.setAdapter(adapterTable);
        adapterTable.notifyDataSetChanged();
    }

    //------------------------------------ show khuvuc và khách----------------------------------------------------------------------------------------------------------------------------------------------------
    public void Show_Areas_and_Customers(ArrayList<ItemKhuvuc> ListKhuvuc) {

        // Clearing first keeps repeated calls from stacking old areas below new ones.
        LayoutTable_khuvuc.removeAllViews();
        for (int k = 0; k < ListKhuvuc.size(); k++) {
            View viewTem = LayoutInflater.from(getActivity()).inflate(R.layout.item_templet_1, null);
            TextView t = (TextView) viewTem.findViewById(R.id.radio_ten_khuvuc);
            ItemKhuvuc khuvuc = ListKhuvuc.get(k);
            t.setText(khuvuc.TenKV);    // ------------- Tên khu vực
            int SttKhuvuc_ = khuvuc.STT;
            // The first area gets no heading. Example: areas [1 "Tầng 1", 2 "Tầng 2"] give grid 1,
            // heading "Tầng 2", grid 2.
            if (k > 0) {
                LayoutTable_khuvuc.addView(viewTem); // ------------- add Tên khu vực vào Layout, trừ khu vực đầu
            }
            GirdExpnad grid = new GirdExpnad(getActivity());
            grid.setExpanded(true);
            ShowKhach(SttKhuvuc_, grid);
            LayoutTable_khuvuc.addView(grid);
            // The tapped cell view, not the position, is passed on, so the click reads its values
            // from the cell's TextViews.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemTable_click(view);
                }
            });
        }


    }

    //----------- show khách sau khi search-------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void Show_Customers_search(String str_search, GirdExpnad grid) {
        Listkhach = new ArrayList<>();
        // Both parameters get the same "%text%" pattern, matching the text anywhere in the name or
        // phone across all areas, with no area headings. An empty search gives "%%", which matches
        // every row whose name or phone is non-null.
        String sql = "SELECT name,code,offprice,SDT FROM tables where name like ? or SDT like ? ";
        String pattern = "%" + str_search + "%";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{pattern, pattern});
        int x = cursor.getCount();
        for (int i = 0; i < x; i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            String code = cursor.getString(1);
            int giamgia = cursor.getInt(2);
            String dienthoai = cursor.getString(3);

            Listkhach.add(new ItemTable(name, code, "ko biet tt", giamgia, dienthoai == null ? "" : dienthoai.trim(), 0));
        }
        cursor.close();
        adapterTable = new AdapterTable(getActivity(), Listkhach);
        grid.setAdapter(adapterTable);
        adapterTable.notifyDataSetChanged();
    }

    public void Show_All_filter_search_khach(String search) {
        // Replaces the area view with a single grid of results.
        LayoutTable_khuvuc.removeAllViews();
        GirdExpnad grid = new GirdExpnad(getActivity());
        grid.setExpanded(true);
        Show_Customers_search(search, grid);
        LayoutTable_khuvuc.addView(grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemTable_click(view);
            }
        });


    }

    //------ click item khach -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void itemTable_click(View view) {
        // Keeps a reference to the tapped cell's discount label so other code can update it later.
        TV_OFFPRICE_current = (TextView) view.findViewById(R.id.txtgiamgia);
        NAME_ofKhach_current = ((TextView) view.findViewById(R.id.txtTableName)).getText().toString();
        MainActivity.NAME_khach_temp = NAME_ofKhach_current;

        CODE_ofKhach_current = ((TextView) view.findViewById(R.id.txtTableCode)).getText().toString();
        // The discount comes from MainActivity.giamgia_temp, not from the row's offprice, and
        // overwrites the cell label. Example: 10.0 shows as "10.0".
        OFFPRICE_current = MainActivity.giamgia_temp;
        TV_OFFPRICE_current.setText("" + OFFPRICE_current);
        MainActivity.f_hd_preview.hienthi_giamgia(OFFPRICE_current);

        // Closes search, hides the picker and opens the order detail titled with the customer's
        // name.
        MainActivity.searchView_khach.onActionViewCollapsed();
        MainActivity.itemMenu_hoantat.setVisible(true);
        MainActivity.Layout_tables_khuvuc.setVisibility(View.GONE);
        frag_ct_oder_code.tv_tenTable_inbep.setText("" + NAME_ofKhach_current);  ///---- hiển thị tên lên bếp


        MainActivity.actionBar.show();   //--------------------------  actionbar
        MainActivity.hide_all_item_actionbar();
        MainActivity.itemMenu_them_order.setVisible(true);
        MainActivity.itemMenu_ds_khachhang.setVisible(true);

        MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);
        MainActivity.actionBar.setTitle(NAME_ofKhach_current);
        MainActivity.f_CT_oder_main.hienthichitiet_ban_();
    }


}
