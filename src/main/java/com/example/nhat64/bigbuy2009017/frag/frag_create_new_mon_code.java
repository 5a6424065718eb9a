/*
 * Validates and saves a new menu item typed into the create-item form. button_themmon_click checks
 * price, name and code in order, then builds a search key and calls save_monmoi. save_monmoi
 * either revives an existing row with that code or inserts a new one, bumps the menu version and
 * refreshes the sub-group screen. Validated input is passed between the two through instance
 * fields.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class frag_create_new_mon_code extends Fragment {
    GridLayout LayoutCategory, Layout_sub_Category;
    LinearLayout Layout_button_sub_category,Layout_button_category;
    EditText editText_tenmon, editText_donvi,editText_price,editText_mamon
            ,editText_nhomcon,editText_cate_name;
    /**
     * Trimmed form input, set in button_themmon_click and read by save_monmoi.
     */
    String themmamon_,themten_,themdonvi_,themgia_;
    String title_thongbao1 = "Tạo món mới";
    String tenmon_trung="";
    Button btn_ok;
public void backPress(){
    MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
    MainActivity.Layout_create_new_mon.setVisibility(View.GONE);
}
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_create_new_mon, container, false);
        LayoutCategory = (GridLayout) view.findViewById(R.id.Layout_Ten_nhom_chinh1);
        Layout_sub_Category = (GridLayout) view.findViewById(R.id.Layout_sub_cate);
        editText_tenmon = (EditText) view.findViewById(R.id.edt_ten_mon_themmoi);
        editText_donvi = (EditText) view.findViewById(R.id.edt_donvi_themmoi);
        editText_mamon=(EditText) view.findViewById(R.id.edt_mamon_moi);
        editText_nhomcon=(EditText)view.findViewById(R.id.edt_nhomcon);
        editText_price=(EditText)view.findViewById(R.id.edt_price);
        //--ok
        btn_ok=(Button)view.findViewById(R.id.btn_save_new_mon);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_themmon_click();
            }
        });
        return view;
    }
    /**
     * Search key "CODE|name without accents", built just before save_monmoi.
     */
    String  searchString="";
    /**
     * Checks run in this order: price is non-empty and parses to an int above 0 (a parse failure
     * counts as 0), the name is non-empty, no active item (del=0) uses that name, the code is
     * non-empty, and no active item uses that code. The first failure shows a dialog and stops.
     */
    private void button_themmon_click() {
        themten_=editText_tenmon.getText().toString().trim();
        themmamon_=editText_mamon.getText().toString().trim().toUpperCase();
        themgia_=editText_price.getText().toString().trim();
        if (themgia_.trim().length() > 0 ){
            int _gia;
            try { _gia = Integer.parseInt(themgia_); } catch (NumberFormatException e) { _gia = 0; }
            if (_gia> 0  ) {

        themdonvi_ = editText_donvi.getText().toString().trim();
        if(themten_.trim().length()==0){
            ShowalarmDialog("Chưa có tên món", title_thongbao1);
            return;
        }
        if(GetItemCode(themten_).length()>0){
            ShowalarmDialog("Tên này đã tồn tại", title_thongbao1);
            return;
        }
        if(themmamon_.trim().length()==0){
            ShowalarmDialog("Chưa có mã món", title_thongbao1);
            return;
        }
        tenmon_trung = GetItemName(themmamon_).trim();
        if (tenmon_trung.length() > 0) {
            ShowalarmDialog("Mã món " + themmamon_ + " đã được dùng cho " + tenmon_trung + ".", title_thongbao1);
            return;
        }
        // Example: code "cf1" and name "Cà phê" give "CF1|Ca phe".
        searchString=themmamon_.toUpperCase()+"|"+removeAccent(themten_);
         save_monmoi();
             }
        else {
            ShowalarmDialog("Kiểm tra lại giá bán",title_thongbao1);return;
        }
    }
    else {
        ShowalarmDialog("Kiểm tra lại giá bán",title_thongbao1);return;
    }
    }
    void clearScreen(){
        editText_tenmon.setText("");
        editText_donvi.setText("");
        // "000" parses to 0, so saving again without a new price is rejected by the price check.
        editText_price.setText("000");
        editText_mamon.setText("");

    }
    /**
     * GetItemName1 ignores del, so it also finds rows that GetItemName skipped. Such a row is
     * overwritten and its del reset to 0, instead of inserting a second row with the same code.
     * The price is spliced into the SQL as text; from button_themmon_click it has already parsed
     * as a positive int.
     */
    void save_monmoi(){
        //1.trùng mã rồi chưa??
        tenmon_trung = GetItemName1(themmamon_).trim();
        if (tenmon_trung.length() > 0) {
            {
                try {
                    String sqlString1 = "update menuitems set name=?"
                            + ",unit=?"
                            + ",price1=" + themgia_+",price2=0,price3=0,kind=1  "
                            + ",word=?"
                            + ",del=0,sync=0 where code=?";
                    frag_login_code.database.execSQL(sqlString1, new Object[]{themten_, themdonvi_, searchString, themmamon_});
                    //set lai update version menu
                    Database.updateversion_menu();
                    ShowalarmDialog("Đã thêm (phục hồi) món", title_thongbao1);
                    clearScreen();
                    MainActivity.f_nhom_loai_sub_code.ShowMenudetail();
                } catch (Exception ex) {
                    ShowalarmDialog("Không thêm được", title_thongbao1);
                }
            }
        }
        else {
            // them mon moi
            String sql="insert into menuitems (code,name,unit,price1,price2,price3,kind,category,tag,word) values (?,?,?,"
                    + themgia_ + ",0,0,1,1,'nhomconShop',?)";
            try {
                frag_login_code.database.execSQL(sql, new Object[]{themmamon_, themten_, themdonvi_, searchString});
                //set lai update version menu
                Database.updateversion_menu();
                ShowalarmDialog("Thêm thành công.",title_thongbao1);
                clearScreen();
                MainActivity.f_nhom_loai_sub_code.ShowMenudetail();
            }
            catch (Exception e){ShowalarmDialog("Lỗi thêm (phục hồi) món",title_thongbao1);}
        }

        }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex then
     * strips those marks.
     */
    public static String removeAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    /**
     * Returns distinct non-blank tags for the category, joined with "|" and then split. Tags "A",
     * "", "B" give ["A","B"]; no tags gives a one-element array holding an empty string. A tag
     * containing "|" is split further.
     */
    public String[] getSubCategory(String STT_cate) {
        String sql = "SELECT distinct tag FROM menuitems where category=?";
        String ds_tag = "";
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{STT_cate});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            if (name.trim().length() > 0)
                ds_tag += name + "|";
        }
        cursor.close();
        return ds_tag.split("\\|");
    }
    void ShowalarmDialog(String message, String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
    /**
     * The negative button calls save_monmoi directly, with whatever values the fields currently
     * hold and without the checks in button_themmon_click.
     */
    void ShowalarmDialog3(String message, final String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.setNegativeButton(
                "Không dùng nhóm con",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // nếu xuống đây k cần có cong tag nữa
                        save_monmoi();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Returns the first active item's name for the code, or "" when there is none.
     */
    public String GetItemName(String mamon) {
        String ten_mon_ = "",query;
        query = "select name from menuitems where del=0 and  code=?";
        Cursor c = frag_login_code.database.rawQuery(query, new String[]{mamon});
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            ten_mon_= c.getString(0);
        }
        c.close();

        return ten_mon_;
    }

    /**
     * Returns the first active item's code for the name, or "" when there is none.
     */
    public String GetItemCode(String tenmon) {
        String ma_mon_="", query = "";
        query = "select code from menuitems where del=0 and  name=?";

        Cursor c = frag_login_code.database.rawQuery(query, new String[]{tenmon});
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            ma_mon_ = c.getString(0);
        }
        c.close();
        return ma_mon_;
    }

    /**
     * Like GetItemName, but it also matches rows whatever their del value.
     */
    public String GetItemName1(String mamon) {
        String ten_mon_ = "",query;
        query = "select name from menuitems where code=?";
        Cursor c = frag_login_code.database.rawQuery(query, new String[]{mamon});
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            ten_mon_= c.getString(0);
        }
        c.close();

        return ten_mon_;
    }

    /**
     * Like GetItemCode, but it also matches rows whatever their del value.
     */
    public String GetItemCode1(String tenmon) {
        String ma_mon_="", query = "";
        query = "select code from menuitems where  name=?";

        Cursor c = frag_login_code.database.rawQuery(query, new String[]{tenmon});
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            ma_mon_ = c.getString(0);
        }
        c.close();
        return ma_mon_;
    }
}
