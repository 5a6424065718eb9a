/*
 * Runs the login screen. onCreateView opens data.db into the static database field, binds the
 * views, wires the login and cancel buttons and then refills the fields from the remembered-login
 * row. A login click passes the typed name and password to CheckUserAndPass, which asks
 * getUserInfo for a users row whose stored hash matches. On success the click saves or clears the
 * remembered pair, puts the credentials and loginOK on MainActivity, runs the kiemtra_dangky
 * registration checks, and swaps the login layout for the dashboard. frag_manager_ghichu_code also
 * queries through the static database, so this fragment's onCreateView must run before it does.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.User;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;

public class frag_login_code extends Fragment {
    EditText edtName, edtPas;
    Button btnlogin, btncancel;
    TextView tv_ketquDangnhap;
    /**
     * Overwritten on every login click, before the pair is checked, so they hold the last attempt
     * whether or not it succeeded.
     */
    static String Tendangnhap, Matkhau;
    static boolean KiemtraTen_Matkhau = false;
    static boolean SaveTen_Matkhau = false;

    /**
     * Set by CheckUserAndPass to getUserInfo's result, so a failed attempt with non-empty fields
     * sets it back to null.
     */
    public static User nguoidangnhap = null;
    public static SQLiteDatabase database;
    CheckBox cb_remember;

    /**
     * Reads the configs row with number 8888, where key holds the remembered name and string the
     * password. A non-empty key fills both fields and ticks the box, and an empty key clears both
     * fields and unticks it. Either way the box is made visible, and with no matching row the
     * fields are left as they are.
     */
    void show_remember_login() {
        String sql="Select key,number,string from configs where number=8888";
        Cursor c=database.rawQuery(sql,null);
        if(c!=null && c.moveToFirst())
        {
            c.moveToPosition(0);
            edtName.setText(c.getString(0));
            edtPas.setText(c.getString(2));
            if(c.getString(0).length()>0){
                cb_remember.setChecked(true);
                cb_remember.setVisibility(View.VISIBLE);
            }else {
                edtName.setText("");
                edtPas.setText("");
                cb_remember.setChecked(false);
                cb_remember.setVisibility(View.VISIBLE);
            }
        }
        c.close();
    }
    /**
     * Overwrites key and string on the 8888 row. If that row is missing, the update changes
     * nothing and raises no error.
     */
    void save_remember_login(String user,String pass){
        String sql="update configs set key=?,string=? where number=8888";
        database.execSQL(sql, new Object[]{user, pass});
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.frag_login, container, false);
        // Must be open before show_remember_login runs at the end of this method and before any
        // click queries users or configs.
        database =  Database.initDatabase(getActivity(), "data.db");
        tv_ketquDangnhap = (TextView) view.findViewById(R.id.tv_ketqua);

        cb_remember=(CheckBox)view.findViewById(R.id.checkBox_remember);
        edtName = (EditText) view.findViewById(R.id.editText_tenDN);
        edtPas = (EditText) view.findViewById(R.id.editText_matkhau);
        btnlogin = (Button) view.findViewById(R.id.btn_login);
        btncancel = (Button) view.findViewById(R.id.btn_cancel_login);

        //---------- su kien cho button THO't khOX login
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.alert_exit.show();
            }
        });
        //------------- su kien cho xu ly login  -------------
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken on each click while the login layout is still shown, since a successful
                // login hides it further down.
                MainActivity.Size_screen=MainActivity.layou_login_main.getWidth();
                Tendangnhap = edtName.getText().toString();
                Matkhau = edtPas.getText().toString();
                // Besides validating, this sets nguoidangnhap and starts the dashboard data load
                // before the remembered pair is saved.
                if (CheckUserAndPass(Tendangnhap, Matkhau) == true) {
                    if(cb_remember.isChecked()){
                        save_remember_login(Tendangnhap,Matkhau);
                    }else {
                        // Empty strings make the next show_remember_login take its empty-key
                        // branch and leave the fields blank.
                        save_remember_login("","");
                    }
                    MainActivity.Matkhau_main = Matkhau;
                    MainActivity.Tendangnhap_main = Tendangnhap;
                    MainActivity.loginOK = true;                                                    // biến toàn cục cho fragment khác

                    //---------- kiem tra thoi han dang ky -----------------------------------------------
                    if(true) {

                        // The period check runs only when both the key check and reading the
                        // registration info return true. Integer.parseInt throws
                        // NumberFormatException if thoiluongSD_ddk is not numeric.
                        if (kiemtra_dangky.kiemtrakeyBQCSDL()) {                                    // có key trong configs
                            if(kiemtra_dangky.layThongtinDangky()){

                                kiemtra_dangky.checkTimeLicnet(kiemtra_dangky.date_ngaydangky_dautien_ddk,kiemtra_dangky.date_ngaydangky_gannhat_ddk , Integer.parseInt(kiemtra_dangky.thoiluongSD_ddk));
                            }

                        }
                    }
                    //-------------------------------------------------------------------------------------------

                    MainActivity.layou_login_main.setVisibility(View.GONE);
                    MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
                    MainActivity.enbale_dashboard=true;
                    // The printer connection starts only after the dashboard is visible and
                    // enabled.
                    MainActivity.f_hd_preview.conn_print_handler(); //ket noi máy in

                }

                //-------------------------------------------------------------------------------

                InputMethodManager inputManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs after every click, successful or not, so the keyboard is always dismissed.
                inputManager.hideSoftInputFromWindow(edtPas.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });

        // Must come after the views are bound, because it writes into edtName, edtPas and
        // cb_remember.
        show_remember_login();
        return view;
    }

    //-----------------------------------------------------------------------------------------
    boolean CheckUserAndPass(String tendangnhap, String matkhau) {
        // An empty name or password is rejected with a message before any database query.
        if (tendangnhap.length() == 0 || matkhau.length() == 0) {
            tv_ketquDangnhap.setText("Tên / mật khẩu không hợp lệ");
            return false;
        } else {
            nguoidangnhap = getUserInfo(tendangnhap, matkhau);
            if (nguoidangnhap == null) {
                tv_ketquDangnhap.setText("Đăng nhập thất bại");
                return false;          // loi dang nhap
            } else {
                SaveTen_Matkhau=true;

                MainActivity.f_dashboard.prepare_loadApdata(); //load dashboard
                return true;

            }
        }
    }

    //---------------------------------------------------------------------------------------------------
    public User getUserInfo(String username, String password) {
        // For an ordinary name, only rows with that user are candidates. For the exact literal
        // below, the where clause is "1", so every users row is scanned and the first one whose
        // hash matches the password is returned. The User is built from the typed password and
        // name plus a fixed phone text. null means no row matched.
        String where;
        String[] args;
        if (username.equals("<CODE_ofKhach_current>")) {
            where = "1";
            args = null;
        } else {
            where = "user=?";
            args = new String[]{username};
        }
        // pass holds a salted hash (frag_create_new_user_code.hash_pass), so each row found is checked here
        String sql = "select code,name,type,areas,pass from " + "users" + " where " + where + ";";
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor != null && cursor.moveToNext()) {
            // A row whose stored hash fails check_pass is skipped, and the loop moves to the next
            // candidate.
            if (!frag_create_new_user_code.check_pass(password, cursor.getString(4))) continue;
            String areas = cursor.getString(3);
            // code is read as text and parsed, so a non-numeric value throws
            // NumberFormatException.
            int code = Integer.parseInt(cursor.getString(0));
            String name = cursor.getString(1);
            String type = cursor.getString(2);
            // The cursor is closed here because this return leaves the loop early.
            cursor.close();
            return new User(areas, code, name, password, "0so dien thoai", type, username);
        }
        cursor.close();
        return null;    // ko tim thay
    }

}
