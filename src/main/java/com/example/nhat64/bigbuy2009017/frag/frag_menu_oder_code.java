/*
 * Lets the user build a pending order by tapping dishes in a grid, then turns the pending
 * quantities into orderitems rows. Pending quantities and notes are not kept in memory. Each tap
 * writes them straight into the sl_oder and gh_chu columns of menuitems in the shared
 * frag_login_code.database, so they survive a grid rebuild or a new search. hoantat copies every
 * row with sl_oder>0 into orderitems, resets it, may print to the kitchen, and then calls back()
 * to restore MainActivity's order-detail layout. backPress asks before discarding pending rows.
 * Static fields share the last tapped cell and its texts between the tap handlers and the update
 * helpers.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterMonAn;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;

import java.util.ArrayList;

public class frag_menu_oder_code extends Fragment{


    /**
     * With pending rows present, a dialog that cannot be cancelled is shown; its negative button
     * clears all pending data and leaves, and its positive button only closes the dialog. With no
     * pending rows it leaves at once.
     */
    public void backPress()
    {
        if(ktra_tontai_dulieu_dangorder()){
            AlertDialog.Builder confilm_xoa_dulieu=new AlertDialog.Builder(getActivity());
            confilm_xoa_dulieu.setCancelable(false);
            confilm_xoa_dulieu.setTitle("Xóa");
            confilm_xoa_dulieu.setMessage("Hủy món đang order");
            confilm_xoa_dulieu.setIcon(R.drawable.ic_icon);
            confilm_xoa_dulieu.setNegativeButton("Có", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    xoa_dulieu_order_tam();
                    dialog.dismiss();
                    back();
                }
            });
            confilm_xoa_dulieu.setPositiveButton("Không", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert_xoa_dulieu=confilm_xoa_dulieu.create();
            alert_xoa_dulieu.show();

        }else {
            back();
        }
    }
    /**
     * Clears the note and quantity on every menuitems row, not only the pending ones; any
     * exception is dropped, so the caller still goes back.
     */
    private void xoa_dulieu_order_tam(){
        try {
            String sql = "update menuitems set gh_chu='',sl_oder=null";
            frag_login_code.database.execSQL(sql);
        }catch (Exception ex){}
    }
    /**
     * Counts rows whose sl_oder is above zero; a row with sl_oder null does not match, because
     * null>0 is not true in SQL. The cursor is closed on both return paths.
     */
    private Boolean ktra_tontai_dulieu_dangorder() {
        String selectOder="SELECT code,Gh_chu,SL_oder,price1 FROM menuitems where sl_oder>0";

        Cursor cs=frag_login_code.database.rawQuery(selectOder,null);
        if(cs.getCount()< 1){
            cs.close();
            return false;
         }
        cs.close();
        return  true;
    }
    /**
     * Sets the title to the current customer name, hides the menu layout, shows the add-order and
     * customer items again and the kitchen-print item not at all, then refreshes and shows the
     * order-detail layout.
     */
    private void back()
    {
        MainActivity.actionBar.setTitle(frag_table_khuvuc_code.NAME_ofKhach_current);
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_menu_order.setVisibility(View.GONE);
        MainActivity.itemMenu_them_order.setVisible(true);
        MainActivity.itemMenu_ds_khachhang.setVisible(true);
        MainActivity.itemMenu_print_bep.setVisible(false);

        MainActivity.f_CT_oder_main.hienthichitiet_ban_();
        MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);

    }
    LinearLayout layout_chitiet_mon_and_group;
    GirdExpnad GV;
    /**
     * Replaced by a new instance every time the grid is rebuilt.
     */
    public static AdapterMonAn adapterctMonAn;
     ArrayList<ItemMonAn> mon_all=new ArrayList<>();
    /**
     * Holds the highlighted row of the last tapped cell; null until the first tap.
     */
    static LinearLayout layout_newitem=null;
    static View view_monDangChon;
    /**
     * Texts of the last tapped cell, filled by Refresh_current_selected_monAn and overwritten row
     * by row in Apply_All_new_oder.
     */
    static String str_mamon_itemMon,str_ten_itemMon,str_Dongia_GC_itemMon,str_GC_itemMon,str_soluong_itemMon;
    static TextView tv_mamon_itemMon,tv_ten_itemMon,tv_Dongia_GC_itemMon, tv_GC_itemMon,tv_soluong_itemMon;
    View view_dialog_ghichu;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates views and builds an empty adapter; the grid itself appears only when
        // Show_All_Item_mon or Show_All_filter_search_mon runs, and both need the layout found
        // here.
        View myview=inflater.inflate(R.layout.frag_menu_oder, container,false);
        view_dialog_ghichu=inflater.inflate(R.layout.dialog_ghichu,container,false);
        adapterctMonAn=new AdapterMonAn(getActivity(),mon_all);

        layout_chitiet_mon_and_group=(LinearLayout)myview.findViewById(R.id.Layout_Monan_menu);
        return myview;
    }
    /**
     * Rebuilds the grid from scratch: old views are removed and a new grid is loaded with every
     * row where del=0.
     */
    void Show_All_Item_mon()
    {
        layout_chitiet_mon_and_group.removeAllViews();
        GV=new GirdExpnad(getActivity());

        mon_all=new ArrayList<ItemMonAn>();
        // Get_Mon_all clears and fills mon_all in place and returns that same list, so the list
        // just created is the one filled.
        mon_all=Get_Mon_all();

        adapterctMonAn=new AdapterMonAn(getActivity(),mon_all);
        adapterctMonAn.notifyDataSetChanged();
        GV.setAdapter(adapterctMonAn);
        GV.setExpanded(true);

        layout_chitiet_mon_and_group.addView(GV);


        // Each tap adds one to the cell's shown quantity and saves it. Blank or non-numeric text
        // parses to 0 through the catch, so "" becomes 1 and "2" becomes 3.
        GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setColorItem(view);

                Refresh_current_selected_monAn(view);
                int Soluong=0;
                try {
                    Soluong = Integer.parseInt(tv_soluong_itemMon.getText().toString());
                }catch (Exception ex){

                }
                Soluong +=1;

                tv_soluong_itemMon.setText(""+Soluong);
                str_soluong_itemMon=Soluong+"";
                // Passes the cell's current note along with the new quantity, so the note is
                // written back unchanged.
                Update_new_temp_oder(str_mamon_itemMon,str_soluong_itemMon,str_GC_itemMon);

                // Closes the search field after every tap.
                MainActivity.searchView_mon.onActionViewCollapsed();

            }
        });

    }
    // Highlights the tapped item and clears the previous highlight
    void  setColorItem(View view)
    {
        // On the first tap there is no earlier row to whiten; on later taps the earlier row goes
        // back to white before the new one turns green.
        if (layout_newitem==null){
            layout_newitem = (LinearLayout) view.findViewById(R.id.Ten_gia_dvt);
            layout_newitem.setBackgroundColor(Color.GREEN);
        }
        else
        {
            layout_newitem.setBackgroundColor(Color.WHITE);
            layout_newitem = (LinearLayout) view.findViewById(R.id.Ten_gia_dvt);
            layout_newitem.setBackgroundColor(Color.GREEN);
        }


    }


    /**
     * The inserts run before the kitchen print, which needs frag_setup_code.turnonBepprint, and
     * before the detail refresh in back().
     */
    public void hoantat() {
      Apply_All_new_oder();
        if (frag_setup_code.turnonBepprint) MainActivity.f_CT_oder_main.inbep();

        back();
    }
    /**
     * With a quantity, the note and quantity are bound and the method returns early. The other
     * branch sets sl_oder to null and keeps only the note.
     */
    private  void Update_new_temp_oder(String mamon,String soluong,String ghchu){
        String Query;
        if (soluong=="")
          Query = "update menuitems set gh_chu=?,sl_oder=null where code=?";
        else
        {
           Query="update menuitems set gh_chu=?,sl_oder=? where code=?";
           frag_login_code.database.execSQL(Query, new Object[]{ghchu, soluong, mamon});
           return;
        }
        frag_login_code.database.execSQL(Query, new Object[]{ghchu, mamon});
    }

    /**
     * Works like Show_All_Item_mon, but loads only the rows matching the search text; the tap
     * handler is the same.
     */
    public void Show_All_filter_search_mon(String search)
    {
        layout_chitiet_mon_and_group.removeAllViews();
        GV=new GirdExpnad(getActivity());

        mon_all=new ArrayList<ItemMonAn>();
        mon_all=get_Mon_search(search);

        adapterctMonAn=new AdapterMonAn(getActivity(),mon_all);
        adapterctMonAn.notifyDataSetChanged();
        GV.setAdapter(adapterctMonAn);
        GV.setExpanded(true);

        layout_chitiet_mon_and_group.addView(GV);


        GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setColorItem(view);

                Refresh_current_selected_monAn(view);
                int Soluong=0;
                try {
                    Soluong = Integer.parseInt(tv_soluong_itemMon.getText().toString());
                }catch (Exception ex){

                }
                Soluong +=1;

                tv_soluong_itemMon.setText(""+Soluong);
                str_soluong_itemMon=Soluong+"";
                Update_new_temp_oder(str_mamon_itemMon,str_soluong_itemMon,str_GC_itemMon);

                MainActivity.searchView_mon.onActionViewCollapsed();

            }
        });

    }
    /**
     * Must run before the quantity is parsed, because the tap handler reads tv_soluong_itemMon and
     * str_mamon_itemMon, which are set here from the tapped cell.
     */
    void  Refresh_current_selected_monAn(View view)
    {
        view_monDangChon = view;
        tv_mamon_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtMaMon);
        tv_ten_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtTen);
        tv_Dongia_GC_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtGia);
        tv_GC_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtGhiChu);
        tv_soluong_itemMon=(TextView)view_monDangChon.findViewById(R.id.txtSL_oder);

        str_soluong_itemMon=tv_soluong_itemMon.getText().toString();
        str_GC_itemMon = tv_GC_itemMon.getText().toString();
        str_ten_itemMon = tv_ten_itemMon.getText().toString();
        str_mamon_itemMon = tv_mamon_itemMon.getText().toString();
        str_Dongia_GC_itemMon = tv_Dongia_GC_itemMon.getText().toString();

    }

    /**
     * Wraps the text as "%text%" and binds it to both the word and name LIKE clauses; for example
     * "ca" gives "%ca%". An empty search gives "%%", which matches every row where del=0.
     */
    private ArrayList get_Mon_search(String str_search) {

         mon_all.clear();

        String mamon,ten,dvt,gia,gc,sl_oder,tag,sl_ton;

        String sql="SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho FROM menuitems where (word like ? or name like ?) and del=0";

        String pattern="%"+str_search+"%";
        Cursor cursor=frag_login_code.database.rawQuery(sql,new String[]{pattern, pattern});
        for(int i=0;i<cursor.getCount();i++)
        {
            cursor.moveToPosition(i);

            // Columns are read by position, so the SELECT order must match the ItemMonAn
            // constructor order.
            mamon=cursor.getString(0);
            ten=cursor.getString(1);
            dvt=cursor.getString(2);
            gia=cursor.getString(3);
            gc=cursor.getString(4);
            sl_oder=cursor.getString(5);
            tag=cursor.getString(6);
            sl_ton=cursor.getString(7);
            mon_all.add(new ItemMonAn(mamon, ten, dvt, gia,gc,sl_oder,tag,sl_ton));

        }
        cursor.close();
        return mon_all;
    }
    private ArrayList Get_Mon_all() {

        mon_all.clear();

        String mamon,ten,dvt,gia,gc,sl_oder,tag,sl_ton;

        String sql="SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho FROM menuitems where   del=0 ";

        Cursor cursor=frag_login_code.database.rawQuery(sql,null);
        for(int i=0;i<cursor.getCount();i++)
        {
            cursor.moveToPosition(i);

            mamon=cursor.getString(0);
            ten=cursor.getString(1);
            dvt=cursor.getString(2);
            gia=cursor.getString(3);
            gc=cursor.getString(4);
            sl_oder=cursor.getString(5);
            tag=cursor.getString(6);
            sl_ton=cursor.getString(7);
            mon_all.add(new ItemMonAn(mamon, ten, dvt, gia,gc,sl_oder,tag,sl_ton));

        }
        cursor.close();
        return mon_all;
    }
    /**
     * Needs str_mamon_itemMon to match a row, since the first cursor row is read without a check.
     * It inserts one orderitems row with count 1, table_code 0 and a fixed note.
     */
    private void Apply_new_oder_shop() {


        String selectOder="SELECT code,price1 FROM menuitems where code=?";
        Cursor cs=frag_login_code.database.rawQuery(selectOder,new String[]{str_mamon_itemMon});

        cs.moveToPosition(0);
        str_mamon_itemMon=cs.getString(0);
        str_Dongia_GC_itemMon=cs.getString(1);
        cs.close();


      //  table_code ,    menuitem_code   , extrainfo ,   price ,     offprice,  count  ,     service,   new,   accept ,   time

        String  insert_new_Oder="insert into orderitems (table_code,    menuitem_code, extrainfo,   price,     offprice,  count,       service,   new,accept,time) values(0,?,'Ghi chu',?,0,1,0,1,0,datetime())";
        frag_login_code.database.execSQL(insert_new_Oder, new Object[]{str_mamon_itemMon, str_Dongia_GC_itemMon});



    }
    /**
     * For each pending row it inserts one orderitems row with table_code 0, the note as extrainfo,
     * price1 as price, and sl_oder in both count and new. It then resets that menuitems row; for
     * example, sl_oder 3 gives count 3 and new 3.
     */
    private void Apply_All_new_oder() {


        String selectOder="SELECT code,Gh_chu,SL_oder,price1 FROM menuitems where sl_oder>0";
        Cursor cs=frag_login_code.database.rawQuery(selectOder,null);
        for (int i=0;i<cs.getCount();i++) {
            cs.moveToPosition(i);
            str_mamon_itemMon = cs.getString(0);
            str_soluong_itemMon = cs.getString(2);
            str_GC_itemMon = cs.getString(1);
            str_Dongia_GC_itemMon = cs.getString(3);



            //  table_code ,    menuitem_code   , extrainfo ,   price ,     offprice,  count  ,     service,   new,   accept ,   time

            String insert_new_Oder = "insert into orderitems (table_code,    menuitem_code, extrainfo,   price,     offprice,  count,       service,   new,accept,time) values(0,?,?,?,0,?,0,?,0,datetime())";
            String updateBackMenuitem = "update menuitems set gh_chu='',sl_oder=null where code=?";
            frag_login_code.database.execSQL(insert_new_Oder, new Object[]{str_mamon_itemMon, str_GC_itemMon, str_Dongia_GC_itemMon, str_soluong_itemMon, str_soluong_itemMon});
            frag_login_code.database.execSQL(updateBackMenuitem, new Object[]{str_mamon_itemMon});
        }
        cs.close();
    }

}
