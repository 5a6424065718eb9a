/*
 * Lists every menu item whose del column is 0 in an auto-fitting grid, and lets the user tap an
 * item to open an options dialog for editing or deleting it. onCreateView inflates the screen and
 * the dialog and wires the dialog once; ShowMenudetail or Renew_layout must then be called to fill
 * the grid. A tap copies the cell's code, name, price, unit and sub-group text into fields, and
 * the edit and delete handlers read those fields. Deletion is refused for any code that
 * chophep_xoamon finds in the pays table, and a successful delete reloads the grid. Screens are
 * switched by toggling layouts held statically in MainActivity.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterMonAn;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;

import java.util.ArrayList;

public class frag_manager_nhom_loai_sub_code extends Fragment {
    TextView tvTennhom,tvSTTnhom;
    LinearLayout Layout_menu_detail;
    String mamon_dangchon,ten_subCate_dangchon;
    /**
     * Static, so every instance of this class shares the last tapped cell view.
     */
    static View view_monDangChon;

    /**
     * Shared item list: Get_All_Mon_manager clears and refills it on each load.
     */
    ArrayList<ItemMonAn> mon_of_subGrup=new ArrayList<>();

    GirdExpnad GV;
    AdapterMonAn adapterctMonAn;

    AlertDialog Dlog_Mon_option;
    View view_dialog_Mon_option;
    RadioButton radioButtonXoaMon, radioButtonSuaMon;
    TextView edt_tenMon_xoa;
    LinearLayout button_layout_xoaMon, button_layout_suaMon, layout_xoa_Mon;
    Button btn_close_dlogMon,btn_save_xoaMon,btn_huy_xoaMon;
    String tenmon_dangchon,dongia_dangchon,donvi_dangchon;


    /**
     * Leaves this screen for the settings layout and restores the "Cài đặt" title.
     */
    public void backPress() {
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.GONE);
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragMainSubGroup=inflater.inflate(R.layout.frag_setup_nhom_loai_sub,container,false);
        tvTennhom=(TextView)fragMainSubGroup.findViewById(R.id.tv_title_tennhom);
        tvSTTnhom=(TextView)fragMainSubGroup.findViewById(R.id.tv_title_STT);
        Layout_menu_detail=(LinearLayout)fragMainSubGroup.findViewById(R.id.Layout_Monan_setup);

//khoi tao 
        view_dialog_Mon_option = inflater.inflate(R.layout.dialog_option_mon, container, false);
        // After this call every dialog widget field is set, which Xuly_monan_Clck and
        // reset_Dialog_Mon rely on.
        Create_Basic_Dlog_Mon_option();
        return fragMainSubGroup;
    }
    /**
     * Hides this screen and shows the new-item layout; nothing here reloads the grid afterwards.
     */
    public void themMon() {
        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.GONE);
        MainActivity.Layout_create_new_mon.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(),"them mon",Toast.LENGTH_SHORT).show();
    }
    public void Renew_layout() {
        Layout_menu_detail.removeAllViews();
        ShowMenudetail();
    }
    /**
     * Fills the mon_of_subGrup field in place and returns that same list, so callers and the field
     * hold one object. It needs frag_login_code.database to be open already. Columns are read as
     * strings in the order the ItemMonAn constructor takes them.
     */
    private ArrayList Get_All_Mon_manager(){
        mon_of_subGrup.clear();
        String sql = "SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho FROM menuitems where   del=" + 0;
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        String mamon,name,dvt,gia,GC_oder,SL_oder,Tag,SL_ton;
        // Walks the cursor by position; an empty result leaves the list empty and the grid blank.
        for (int i=0;i<cursor.getCount();i++) {
            cursor.moveToPosition(i);
            mamon = cursor.getString(0);
            name = cursor.getString(1);
            dvt = cursor.getString(2);
            gia = cursor.getString(3);
            GC_oder = cursor.getString(4);
            SL_oder = cursor.getString(5);
            Tag = cursor.getString(6);
            SL_ton = cursor.getString(7);
            mon_of_subGrup.add(new ItemMonAn(mamon,name,dvt,gia,GC_oder,SL_oder,Tag,SL_ton));
        }
        cursor.close();
        return mon_of_subGrup;
    }
    public void ShowMenudetail() {
        Layout_menu_detail.removeAllViews();
        // A new grid is built on every call, so the old grid and its listener are dropped along
        // with the removed views.
        GV=new GirdExpnad(getActivity());
        GV.setNumColumns(GirdExpnad.AUTO_FIT);
        adapterctMonAn=new AdapterMonAn(getActivity(),mon_of_subGrup);
        adapterctMonAn.notifyDataSetChanged();
        // Get_All_Mon_manager clears and fills this fresh list, so the adapter set on the grid
        // below wraps it; the adapter built above is replaced.
        mon_of_subGrup=new ArrayList<>();
        mon_of_subGrup=Get_All_Mon_manager();
        adapterctMonAn=new AdapterMonAn(getActivity(),mon_of_subGrup);
        adapterctMonAn.notifyDataSetChanged();
        GV.setAdapter(adapterctMonAn);
        GV.setExpanded(true);
        GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the tapped cell view is passed on; the position and id are ignored, so item
                // data comes from the cell's TextView text.
                Xuly_monan_Clck(view);

            }
        });
        Layout_menu_detail.addView(GV);
    }


    /**
     * The cell layout must contain txtMaMon, txtTen, txtGia, txtDvt and txt_nhomcon, because each
     * value is read from those views and trimmed. After the reset, both button rows are shown,
     * while the delete confirmation panel stays hidden until the delete radio is tapped.
     */
    void Xuly_monan_Clck(View view) {
        view_monDangChon=view;
        TextView tv_mamon_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtMaMon);
        mamon_dangchon = tv_mamon_itemMon.getText().toString().trim();
        TextView tv_ten_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtTen);
        tenmon_dangchon = tv_ten_itemMon.getText().toString().trim();
        edt_tenMon_xoa.setText(tv_ten_itemMon.getText().toString());
        TextView tv_Dongia_itemMon = (TextView) view_monDangChon.findViewById(R.id.txtGia);
        dongia_dangchon = tv_Dongia_itemMon.getText().toString().trim();
        TextView tv_donvi=(TextView)view_monDangChon.findViewById(R.id.txtDvt);
        donvi_dangchon=tv_donvi.getText().toString().trim();
        TextView tv_ten_subCate=(TextView)view_monDangChon.findViewById(R.id.txt_nhomcon) ;
        ten_subCate_dangchon=tv_ten_subCate.getText().toString().trim();
        reset_Dialog_Mon();
        button_layout_suaMon.setVisibility(View.VISIBLE);
        button_layout_xoaMon.setVisibility(View.VISIBLE);
        edt_tenMon_xoa.setText(tenmon_dangchon);
        Dlog_Mon_option.show();
    }
    /**
     * Removes the row outright rather than setting del, and bumps the menu version only after the
     * delete succeeds. It returns false when chophep_xoamon blocks the code or the SQL throws.
     */
    public boolean deleteMenuItem(String miCode) {
        if (chophep_xoamon(miCode)) {
            try {
                String sqlDelB = "delete from menuitems  where code=?";
                frag_login_code.database.execSQL(sqlDelB, new Object[]{miCode});
                Database.updateversion_menu();
                return true;
            } catch (Exception er) {

                return false;
            }
        }
        return false;
    }

    //func check cho phep xoa mon
    boolean chophep_xoamon(String mamon) {
        boolean bl = true;
        // Matches only a code wrapped in commas: code 12 matches ",5,12,7," but not ",112,", so
        // item_codes needs commas on both sides of each code to be found.
        String sql = "select item_codes from pays where item_codes like ?";
        Cursor c = frag_login_code.database.rawQuery(sql, new String[]{"%," + mamon + ",%"});
        if (c.getCount() > 0) {
            bl = false;
        }
        c.close();
        return bl;
    }


    /**
     * Hides both button rows and the confirmation panel, so each opening of the dialog starts from
     * the same state before the caller reveals the rows.
     */
    void reset_Dialog_Mon() {
        button_layout_suaMon.setVisibility(View.GONE);
        button_layout_xoaMon.setVisibility(View.GONE);
        layout_xoa_Mon.setVisibility(View.GONE);
        layout_xoa_Mon.setVisibility(View.GONE);
    }
    private void Create_Basic_Dlog_Mon_option() {
        radioButtonXoaMon = (RadioButton) view_dialog_Mon_option.findViewById(R.id.radio_xoaMon);
        radioButtonSuaMon = (RadioButton) view_dialog_Mon_option.findViewById(R.id.radio_suaMon);
        edt_tenMon_xoa = (TextView) view_dialog_Mon_option.findViewById(R.id.edt_tenMon_xoa);
        button_layout_xoaMon = (LinearLayout) view_dialog_Mon_option.findViewById(R.id.layout_button_xoa_Mon);
        button_layout_suaMon = (LinearLayout) view_dialog_Mon_option.findViewById(R.id.layout_button_sua_Mon);
        btn_close_dlogMon = (Button) view_dialog_Mon_option.findViewById(R.id.btn_close_dlogMon);
        btn_save_xoaMon = (Button) view_dialog_Mon_option.findViewById(R.id.btn_save_xoa_Mon);
        btn_huy_xoaMon = (Button) view_dialog_Mon_option.findViewById(R.id.btn_huy_xoa_Mon);
        layout_xoa_Mon = (LinearLayout) view_dialog_Mon_option.findViewById(R.id.layout_xoa_Mon);

        // Choosing delete hides the edit row and reveals the confirmation panel holding the save
        // and cancel buttons.
        radioButtonXoaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_layout_suaMon.setVisibility(View.GONE);
                layout_xoa_Mon.setVisibility(View.VISIBLE);
            }
        });

        radioButtonSuaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing edit switches to the edit layout and hands the values captured at tap
                // time to frag_sua_mon_code through a static call.
                MainActivity.actionBar.setTitle("Sửa mặt hàng");
                MainActivity.hide_all_item_actionbar();
                MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.GONE);
                MainActivity.Layout_sua_mon.setVisibility(View.VISIBLE);
                frag_sua_mon_code.ReceiveInfo_sua(mamon_dangchon, tenmon_dangchon, donvi_dangchon,  dongia_dangchon);
                Dlog_Mon_option.dismiss();
            }
        });


        btn_save_xoaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the dialog closes and the grid is rebuilt from the database. On
                // failure a toast says "Không xóa được!" and the dialog stays open.
                boolean xoa_OK = deleteMenuItem(mamon_dangchon);
                if (xoa_OK) {

                    Dlog_Mon_option.dismiss();
                    ShowMenudetail();
                } else {
                    Toast.makeText(getActivity(), "Không xóa được!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        btn_huy_xoaMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dlog_Mon_option.dismiss();
            }
        });
        btn_close_dlogMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dlog_Mon_option.dismiss();
            }
        });

        // getActivity() must be non-null here, which holds while the fragment runs onCreateView.
        // Since the dialog is not cancelable, back or an outside touch won't close it; only the
        // close, cancel, save or edit controls dismiss it.
        AlertDialog.Builder dialogBuider = new AlertDialog.Builder(getActivity());
        dialogBuider.setView(view_dialog_Mon_option);
        Dlog_Mon_option = dialogBuider.create();
        Dlog_Mon_option.setCancelable(false);
    }
}
