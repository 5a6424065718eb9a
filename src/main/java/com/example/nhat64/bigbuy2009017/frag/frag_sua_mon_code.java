/*
 * Edits an existing menu item. ReceiveInfo_sua loads the item into the static edit fields and
 * stores its unedited name and code. The save button then runs button_suammon_click, which checks
 * the name, code and price in order and stops at the first failure with a dialog. When every check
 * passes, save_update writes the row, keyed by the stored code, and refreshes the item list.
 * backPress switches MainActivity back from this edit layout to the list layout.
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

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class frag_sua_mon_code extends Fragment {
    /**
     * Public and static so other screens can set it before this one opens; backPress restores the
     * action bar title from it.
     */
    public static String str_tennhom_trave = "";
    GridLayout LayoutCategory, Layout_sub_Category;
    /**
     * Static so the static ReceiveInfo_sua can fill them; they refer to the views from the most
     * recent onCreateView.
     */
    static EditText editText_tenmon, editText_donvi, editText_price, editText_mamon, editText_nhomcon;
    static String[] SubCategory;
    /**
     * Set only by ReceiveInfo_sua: the name serves the duplicate check and the code is the WHERE
     * key in save_update.
     */
    static String ten_chuasua, ma_chuasua;
    String suaten_, suamamon_, suadonvi_, suanhomcon_, suagia_;
    String title_thongbao1 = "Tạo món mới";
    String tempval = "", searchString = "";
    Button btn_ok;

    /**
     * Leaves "add item" as the only visible action bar item and swaps the edit layout for the
     * category list layout.
     */
    public void backPress() {
        MainActivity.actionBar.setTitle(str_tennhom_trave);
        MainActivity.hide_all_item_actionbar();
        MainActivity.itemMenu_them_mon.setVisible(true);
        MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
        MainActivity.Layout_sua_mon.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sua_mon, container, false);
        LayoutCategory = (GridLayout) view.findViewById(R.id.Layout_Ten_nhom_chinhsua);
        Layout_sub_Category = (GridLayout) view.findViewById(R.id.Layout_sub_catesua);

        editText_tenmon = (EditText) view.findViewById(R.id.edt_ten_mon_sua);
        editText_donvi = (EditText) view.findViewById(R.id.edt_donvi_sua);
        editText_mamon = (EditText) view.findViewById(R.id.edt_mamon_sua);
        editText_nhomcon = (EditText) view.findViewById(R.id.edt_subCate_sua);
        editText_price = (EditText) view.findViewById(R.id.edt_price_sua);

        btn_ok = (Button) view.findViewById(R.id.btn_save_sua_mon);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_suammon_click();
            }
        });

        return view;
    }
    private void button_suammon_click() {
        // Fields are read fresh on every click, so the unit may be empty; only name, code and
        // price are checked.
        suaten_ = editText_tenmon.getText().toString().trim();
        // The code is uppercased for the search key; save_update matches the row by ma_chuasua.
        suamamon_ = editText_mamon.getText().toString().trim().toUpperCase();
        suagia_ = editText_price.getText().toString().trim();
        suadonvi_ = editText_donvi.getText().toString().trim();

        //------ Check Tên món -----------------------------------------------
        if (suaten_.trim().length() == 0) {
            ShowalarmDialog("Chưa có tên món", title_thongbao1);
            return;
        }
        //-Tên mới khác tên cũ thì không được trùng món khác
        else  if (!suaten_.equals(ten_chuasua)== true && GetItemCode(suaten_).length()>0 ) {
            ShowalarmDialog("Tên này đã tồn tại/"+ten_chuasua+"/"+ suaten_ +"."
                    , title_thongbao1);
            return;
        }
        //------ Check Mã món -----------------------------------------------
        if (suamamon_.trim().length() == 0) {
            ShowalarmDialog("Chưa có mã món", title_thongbao1);
            return;
        }
        //------ check giá món---------------------------------------------
        if (suagia_.trim().length() > 0) {
            // The price must parse as an int greater than zero. Zero, a negative value or text
            // that is no int is rejected.
            int _gia;
            // "15000" parses and passes. "12.5", "abc" or a value beyond int range throws, falls
            // back to 0 and is rejected like "0" or "-5".
            try { _gia = Integer.parseInt(suagia_); } catch (NumberFormatException e) { _gia = 0; }
            if (_gia <= 0) {
                ShowalarmDialog("Kiểm tra lại giá bán", title_thongbao1);
                return;
            }
        }
        else {
            ShowalarmDialog("Kiểm tra lại giá bán", title_thongbao1);
            return;
        }
        //------ Đạt hết, bắt đầu update------------------------------------------
        //-- Check Phân nhóm
        suanhomcon_ = "sua" ;
        // Example: code "cf01" and name "Cà phê" give "CF01|Ca phe". Characters with no decomposed
        // form, such as "đ", keep their letter.
        searchString =  suamamon_.toUpperCase() +  "|"  + removeAccent(suaten_);
        if (suanhomcon_.trim().length() > 0) {
            save_update();
        } else {
            ShowalarmDialog3("Nhập tên phân nhóm cho món mới", title_thongbao1);
        }



    }
    void save_update()
    {
        // The row is matched by the edited item's own code, so this update never changes the code
        // itself. sync is reset to 0 on every edit.
        String query = "update menuitems set name=?,unit=?,price1=?,word=?,sync=0 where code=?" ;
        // Arguments follow the placeholders: name, unit, price1, word, code. Price is passed as
        // the trimmed text that was validated above.
        frag_login_code.database.execSQL(query, new Object[]{suaten_, suadonvi_, suagia_, searchString, ma_chuasua});
        Database.updateversion_menu();
        // Reloads the list in the sub-category fragment so it shows the new values before the
        // confirmation appears.
        MainActivity.f_nhom_loai_sub_code.ShowMenudetail();
        ShowalarmDialog("Đã cập nhật món", title_thongbao1);
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex then
     * removes those marks, e.g. "Phở" becomes "Pho".
     */
    public static String removeAccent(String s) {

        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    /**
     * Call this only after the view exists, or the static fields are still null. It keeps the
     * unedited name for the duplicate check and the item's code for the update.
     */
    public static void ReceiveInfo_sua(String mamon, String tenmon, String dvi, String gia) {

        editText_tenmon.setText(tenmon);
        editText_donvi.setText(dvi);
        editText_price.setText(gia);
        editText_mamon.setText(mamon);
        ten_chuasua=tenmon;
        ma_chuasua=mamon;


    }
    /**
     * Single-button dialog built from getActivity(), so the fragment must be attached. Both the
     * button and a back press only close it.
     */
    void ShowalarmDialog(String message, String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setCancelable(true);
        builder1.setPositiveButton("Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });


        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Same dialog, plus a negative button that runs save_update anyway and then closes.
     */
    void ShowalarmDialog3(String message, String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle(title);
        builder1.setCancelable(true);
        builder1.setPositiveButton("Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        builder1.setNegativeButton("Không dùng nhóm con",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        save_update();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
    /**
     * Returns the code of the first undeleted row (del=0) whose name equals tenmon exactly.
     * Returns "" when there is no such row, which the caller treats as "name free".
     */
    public String GetItemCode(String tenmon) {



        String ma_mon_ = "";
        String query = "select code from menuitems where del=0 and  name=?";
        Cursor c = frag_login_code.database.rawQuery(query, new String[]{tenmon});
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            ma_mon_ = c.getString(0);



        }
        // Closed on both paths, with or without a match.
        c.close();

        return ma_mon_;
    }



}
