/*
 * Manages the accounts in the local "users" table from a fragment that switches between three
 * panels: a user list, an edit/delete action bar for the tapped row, and an add/edit form. Tapping
 * a row copies its code, username, full name, stored password and permission string into fields,
 * and the edit and delete buttons then act on those fields; them_user clears them for a new
 * account. Saving checks the form against the table, then inserts or updates, storing passwords as
 * PBKDF2 "salt:hash" strings that the static check_pass can verify. Permissions are kept as a
 * string of the digits 1 to 6, one per checked box. Each successful change ends in loaduser, which
 * re-reads the table and shows the list panel again.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitiet_user;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.Itemuser;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class frag_create_new_user_code extends Fragment {


    /**
     * Static, so it is shared by every instance; get_new_phanquyen rebuilds it from scratch on
     * each save.
     */
    public static String selectQuyen = "";
    /**
     * Code of the row last tapped. Code 1 is handled as the admin account: it cannot be deleted,
     * its permission panel cannot be opened, and update_user changes only its name and password.
     * them_user sets it to 0.
     */
    int id_selected_user;
    /**
     * The password text exactly as the row shows it, either a stored hash or an older plain-text
     * value; save_pass compares the form input against it.
     */
    String selected_user_pass;
    String selected_user_username;
    String selected_user_fullname;
    String selected_user_vaitro;

    LinearLayout ln_ds_user, ln_form_them_sua, ln_phanquyen, ln_button_xoasua;
    Button btn_edit_user, btn_xoa_user, btn_ok_them_edit_user, btn_cancel_them_edit_user,btn_phanquyen;
    EditText edt_fullname, edt_username, edt_pas1, edt_pas2;


    CheckBox checkBox1_banhang, checkBox2_trongngay, checkBox3_baocao, checkBox4_kho, checkBox5_caidat, checkBox6_caimay_in;

    /**
     * Set to true by the edit button and to false by them_user; it chooses between update and
     * insert and picks which duplicate-username rule applies.
     */
    boolean flag_edit_user = false;

    ArrayList<Itemuser> danhsachUser;

    ListView lv_danhsach_user;
    AdapterChitiet_user adapter_user;

    TextView tv_showSelectedName;

    /**
     * One builder is reused for every delete confirmation; ShowDialog_xacnhan_xoa_user sets its
     * title, message and both buttons again each time.
     */
    AlertDialog.Builder confilm;
    AlertDialog alert11;

    /**
     * Goes back one level: from the form or the action bar to the list, and from the list out to
     * MainActivity's settings layout. The dashboard flag is set on every path, including the one
     * where no panel is visible.
     */
    public void backPress() {
        MainActivity.enbale_dashboard = true;

        if (ln_form_them_sua.getVisibility() == View.VISIBLE) {
            ln_ds_user.setVisibility(View.VISIBLE);
            ln_form_them_sua.setVisibility(View.GONE);
            return;
        }
        if (ln_button_xoasua.getVisibility() == View.VISIBLE) {
            ln_ds_user.setVisibility(View.VISIBLE);
            ln_button_xoasua.setVisibility(View.GONE);
            return;
        }
        if (ln_ds_user.getVisibility() == View.VISIBLE) {
            MainActivity.actionBar.setTitle("Cài đặt");
            MainActivity.hide_all_item_actionbar();
            MainActivity.Layout_setup.setVisibility(View.VISIBLE);
            MainActivity.Layout_new_user.setVisibility(View.GONE);
            return;
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_create_user, container, false);

        confilm = new AlertDialog.Builder(getActivity());

        // Opens data.db and stores it in frag_login_code's static field, which every query in this
        // class reads, so this must run before loaduser or any button handler.
        frag_login_code.database = Database.initDatabase(getActivity(), "data.db");

        //region Ánh xạ
        edt_fullname = (EditText) view.findViewById(R.id.edt_ten_nguoidungS);
        edt_username = (EditText) view.findViewById(R.id.edt_ten_dangnhapS);
        edt_pas1 = (EditText) view.findViewById(R.id.edt_matkhauS);
        edt_pas2 = (EditText) view.findViewById(R.id.edt_matkhau2S);

        ln_ds_user = (LinearLayout) view.findViewById(R.id.ln_DS_user);
        ln_button_xoasua = (LinearLayout) view.findViewById(R.id.ln_action);
        ln_form_them_sua = (LinearLayout) view.findViewById(R.id.ln_them_sua_user);

        ln_phanquyen = (LinearLayout) view.findViewById(R.id.layout_phanquyen);

        checkBox1_banhang = (CheckBox) view.findViewById(R.id.chb_q1);
        checkBox2_trongngay = (CheckBox) view.findViewById(R.id.chb_q2);
        checkBox3_baocao = (CheckBox) view.findViewById(R.id.chb_q3);
        checkBox4_kho = (CheckBox) view.findViewById(R.id.chb_q4);
        checkBox5_caidat = (CheckBox) view.findViewById(R.id.chb_q5);
        checkBox6_caimay_in = (CheckBox) view.findViewById(R.id.chb_q6);

        btn_ok_them_edit_user = (Button) view.findViewById(R.id.btn_Ok_save_user);
        btn_cancel_them_edit_user = (Button) view.findViewById(R.id.btn_Cancel_save_user);

        btn_xoa_user = (Button) view.findViewById(R.id.btn_xoa_user);
        btn_edit_user = (Button) view.findViewById(R.id.btn_sua_user);

        tv_showSelectedName = (TextView) view.findViewById(R.id.tv_ten_user_duocchon);

        btn_phanquyen = (Button) view.findViewById(R.id.btn_vaitro);

        //endregion
        btn_phanquyen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For code 1 only a toast is shown, and the permission panel keeps its current
                // visibility.
                if (id_selected_user == 1) {
                    Toast.makeText(getActivity(), "Admin toàn quyền", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ln_phanquyen.getVisibility() == View.VISIBLE) {
                    ln_phanquyen.setVisibility(View.GONE);
                } else {
                    ln_phanquyen.setVisibility(View.VISIBLE);
                }
            }
        });
        //region load danh sách user lên listview
        lv_danhsach_user = (ListView) view.findViewById(R.id.lv_DS_user);
        // Values are read from the tapped row's views, not from danhsachUser, so the adapter's row
        // layout must fill these TextViews. parseInt throws if the ID text is not an integer.
        lv_danhsach_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ln_ds_user.setVisibility(View.GONE);
                ln_button_xoasua.setVisibility(View.VISIBLE);
                ln_form_them_sua.setVisibility(View.GONE);

                TextView tv_Id = (TextView) view.findViewById(R.id.txt_ID_user);
                id_selected_user = Integer.parseInt(tv_Id.getText().toString().trim());

                TextView tv_pas = (TextView) view.findViewById(R.id.txt_matkhau);
                selected_user_pass = tv_pas.getText().toString();

                TextView tv_username = (TextView) view.findViewById(R.id.txt_username);
                selected_user_username = tv_username.getText().toString();

                TextView tv_fullname = (TextView) view.findViewById(R.id.txt_fullname);
                selected_user_fullname = tv_fullname.getText().toString();

                TextView tv_vaitro = (TextView) view.findViewById(R.id.txt_vaitro);
                selected_user_vaitro = tv_vaitro.getText().toString();


                tv_showSelectedName.setText(selected_user_username);
            }
        });
        //endregion
        //---------------------------------------------BUTTON ACTION----------------------------------------------------
        btn_xoa_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id_selected_user == 1) {
                    Toast.makeText(getActivity(), "Không xóa được", Toast.LENGTH_SHORT).show();
                    return;
                }
                ShowDialog_xacnhan_xoa_user(selected_user_username);
            }
        });
        // Trims every field, so leading and trailing spaces in a password are dropped. The list is
        // reloaded only when the insert or update reports success.
        btn_ok_them_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tenfull = edt_fullname.getText().toString().trim();
                String ten_dangnhap = edt_username.getText().toString().trim();
                String pass1 = edt_pas1.getText().toString().trim();
                String pass2 = edt_pas2.getText().toString().trim();
                // For example, with boxes 1, 3 and 6 checked this gives "136".
                String phanquyen = get_new_phanquyen();

                if (checkUserInfoBeforeInsertUpdate(tenfull, ten_dangnhap, pass1, pass2)) {

                    if (flag_edit_user == true) {
                        if (update_user(id_selected_user, tenfull, ten_dangnhap, pass1, phanquyen)) {
                            loaduser();
                        }
                    } else//id=null ~ code=autoincre
                    {
                        if (insert_user(tenfull, ten_dangnhap, pass1, phanquyen)) {
                            loaduser();
                        }
                    }
                }
            }
        });
        btn_cancel_them_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ln_ds_user.setVisibility(View.VISIBLE);
                ln_button_xoasua.setVisibility(View.GONE);
                ln_form_them_sua.setVisibility(View.GONE);
            }
        });
        // The stored password goes into both password fields, so saving without touching them
        // passes the match check, and save_pass then keeps the stored hash unchanged.
        btn_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_edit_user = true;

                ln_ds_user.setVisibility(View.GONE);
                ln_button_xoasua.setVisibility(View.GONE);
                ln_form_them_sua.setVisibility(View.VISIBLE);

                edt_fullname.setText(selected_user_fullname);
                edt_username.setText(selected_user_username);
                edt_pas1.setText(selected_user_pass);
                edt_pas2.setText(selected_user_pass);

                show_phanquyen_of_user(selected_user_vaitro);


            }
        });


        return view;
    }

    /**
     * Called from outside to start a new account. It clears the form, and passing "" unchecks
     * every box because the empty string contains no digit.
     */
    public void them_user() {
        flag_edit_user = false;
        id_selected_user = 0;
        ln_ds_user.setVisibility(View.GONE);
        ln_button_xoasua.setVisibility(View.GONE);
        ln_form_them_sua.setVisibility(View.VISIBLE);

        edt_fullname.setText("");
        edt_username.setText("");
        edt_pas1.setText("");
        edt_pas2.setText("");

        show_phanquyen_of_user("");

    }

    /**
     * Appends digits in box order, so the result is always ascending and has no repeats.
     */
    String get_new_phanquyen() {

        selectQuyen = "";

        if (checkBox1_banhang.isChecked()) {
            selectQuyen += "1";
        }
        if (checkBox2_trongngay.isChecked()) {
            selectQuyen += "2";
        }
        if (checkBox3_baocao.isChecked()) {
            selectQuyen += "3";
        }
        if (checkBox4_kho.isChecked()) {
            selectQuyen += "4";
        }
        if (checkBox5_caidat.isChecked()) {
            selectQuyen += "5";
        }
        if (checkBox6_caimay_in.isChecked()) {
            selectQuyen += "6";
        }


        return selectQuyen;
    }

    /**
     * The reverse of get_new_phanquyen: each box is checked exactly when its digit appears
     * anywhere in the string, so "25" checks boxes 2 and 5 and clears the rest.
     */
    void show_phanquyen_of_user(String quyen) {
        if (quyen.contains("1")) {
            checkBox1_banhang.setChecked(true);
        } else checkBox1_banhang.setChecked(false);

        if (quyen.contains("2")) {
            checkBox2_trongngay.setChecked(true);
        } else checkBox2_trongngay.setChecked(false);

        if (quyen.contains("3")) {
            checkBox3_baocao.setChecked(true);
        } else checkBox3_baocao.setChecked(false);

        if (quyen.contains("4")) {
            checkBox4_kho.setChecked(true);
        } else checkBox4_kho.setChecked(false);

        if (quyen.contains("5")) {
            checkBox5_caidat.setChecked(true);
        } else checkBox5_caidat.setChecked(false);

        if (quyen.contains("6")) {
            checkBox6_caimay_in.setChecked(true);
        } else checkBox6_caimay_in.setChecked(false);
    }

    /**
     * When the selected code is 1, only the name and password come from the input, and the
     * username and type are set to fixed literals. For every other row, type, username and
     * password are written. Phone and areas are overwritten with fixed literals in both cases. Any
     * exception from execSQL becomes a toast and a false result.
     */
    boolean update_user(int code, String str_fullname, String str_username, String pas, String phanQuyen) {

        String Sql;
        Object[] args;

        if (id_selected_user == 1) {
            Sql = "update users set name=?,phone='phone',type='123456',areas='area',user='admin',pass=? where code=1";
            args = new Object[]{str_fullname, save_pass(pas)};
        } else {
            Sql = "update users set name=?,phone='phone',type=?,areas='area',user=?,pass=? where code=" + code;
            args = new Object[]{str_fullname, phanQuyen, str_username, save_pass(pas)};
        }
        try {
            frag_login_code.database.execSQL(Sql, args);
            return true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Update fail", Toast.LENGTH_SHORT).show();
            return false;
        }


    }

    /**
     * There is no try block here, so a failing insert throws to the caller; otherwise the result
     * is always true. The password is always hashed.
     */
    boolean insert_user(String str_fullname, String str_username, String pas, String phanQuyen) {
        String Sql = "insert into users (name,phone,type,areas,user,pass) values (?,'phone',?,'area',?,?)";
        frag_login_code.database.execSQL(Sql, new Object[]{str_fullname, phanQuyen, str_username, hash_pass(pas)});
        return true;
    }

    // The edit form shows the stored hash; saved unchanged it is kept, else the password is hashed.
    String save_pass(String pas) {
        // A plain-text password saved unchanged has no ':' and therefore gets hashed. For example,
        // a stored "abc" that is saved as "abc" is written back as a new salt:hash string.
        return pas.equals(selected_user_pass) && pas.indexOf(':') >= 0 ? pas : hash_pass(pas);
    }

    // Passwords are stored as "salt:hash" (PBKDF2); check_pass also accepts a row stored before that, in plain text.
    public static String hash_pass(String pas) {
        // A fresh 16-byte salt is drawn on every call, so the same password gives a different
        // stored string each time. Base64 never produces ':', so check_pass can split the two
        // parts at the first colon.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(pas, salt), Base64.NO_WRAP);
    }

    /**
     * A stored value without a colon is compared as plain text. Otherwise the hash is derived
     * again with the stored salt, and MessageDigest.isEqual compares it in time that does not
     * depend on where the bytes differ.
     */
    public static boolean check_pass(String pas, String stored) {
        int i = stored.indexOf(':');
        if (i < 0) return stored.equals(pas);
        byte[] salt = Base64.decode(stored.substring(0, i), Base64.NO_WRAP);
        return MessageDigest.isEqual(pbkdf2(pas, salt), Base64.decode(stored.substring(i + 1), Base64.NO_WRAP));
    }

    static byte[] pbkdf2(String pas, byte[] salt) {
        try {
            // 10000 iterations and a 256-bit key give 32 bytes. hash_pass and check_pass both
            // derive through this method, so changing these values makes existing hashes fail to
            // verify.
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(pas.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so callers need no try block; it is raised only if the
            // algorithm is not available.
            throw new RuntimeException(e);
        }
    }

    @SuppressLint("Recycle")
    boolean checkUserInfoBeforeInsertUpdate(String str_fullname, String str_username, String str_suapass1, String str_suapass2) {
        // -1 means that no row has this username.
        int code_trung = -1;

        String Sql = "select code from users where user = ?";
        Cursor c = frag_login_code.database.rawQuery(Sql, new String[]{str_username});

        // Only the first matching row is used.
        if (c.getCount() > 0) {
            c.moveToPosition(0);
            code_trung = c.getInt(0);
        }
        c.close();


        // The username lookup has already run before this check, even for empty input.
        if (str_fullname.trim().length() == 0 || str_username.trim().length() == 0) {
            Toast.makeText(getActivity(), "Chưa nhập tên người dùng", Toast.LENGTH_SHORT).show();
            return false;
        }

        // When adding, any existing row with the same username blocks the insert.
        if (flag_edit_user == false && code_trung > 0) {
            Toast.makeText(getActivity(), "Không thêm Tên đăng nhập đã có, chọn tên khác", Toast.LENGTH_SHORT).show();
            return false;
        }

        // When editing, the insert is blocked only if the username belongs to another row. For
        // example, editing code 4 with a name held by code 7 is rejected, while keeping its own
        // name gives code_trung 4, which equals the selected code and passes.
        if (flag_edit_user == true && code_trung != id_selected_user && code_trung >= 0) {
            Toast.makeText(getActivity(), "Tên đăng nhập đã tồn tại của nguoi khác", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Two empty passwords count as a match and are accepted.
        if (!str_suapass1.equals(str_suapass2)) {
            Toast.makeText(getActivity(), "Mật khẩu không đúng", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    public void ShowDialog_xacnhan_xoa_user(final String username) {
        confilm.setCancelable(false);
        confilm.setTitle("Xác nhận xóa");
        confilm.setMessage(username);
        confilm.setIcon(R.drawable.ic_icon);
        // The negative button carries the confirm label and deletes by username, so every row with
        // that username is removed. The positive button only closes the dialog.
        confilm.setNegativeButton("ĐỒng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sql = "delete from users where user=?";
                frag_login_code.database.execSQL(sql, new Object[]{username});
                // Reloading also returns the screen from the action bar to the list panel.
                loaduser();
                dialog.dismiss();
            }
        });
        confilm.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert11 = confilm.create();
        alert11.show();
    }

    @SuppressLint("Recycle")
    public ArrayList<Itemuser> getUserInfo() {
        int code;
        String name, user, pass, phanquyen;

        String sql = "select code,name,user, pass,type  from users";

        ArrayList<Itemuser> ds_user = new ArrayList<Itemuser>();

        Cursor cursor = frag_login_code.database.rawQuery(sql, null);

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            code = Integer.parseInt(cursor.getString(0));
            name = cursor.getString(1);
            user = cursor.getString(2);
            pass = cursor.getString(3);
            phanquyen = cursor.getString(4);
            Itemuser itemuser = new Itemuser(code, name, user, phanquyen, pass);
            ds_user.add(itemuser);
        }
        cursor.close();
        return ds_user;

    }

    /**
     * Builds a new adapter over a freshly read list on each call instead of changing the old
     * adapter's data.
     */
    public void loaduser() {
        ln_ds_user.setVisibility(View.VISIBLE);
        ln_button_xoasua.setVisibility(View.GONE);
        ln_form_them_sua.setVisibility(View.GONE);

        danhsachUser = getUserInfo();
        adapter_user = new AdapterChitiet_user(getActivity(), danhsachUser);
        lv_danhsach_user.setAdapter(adapter_user);
        adapter_user.notifyDataSetChanged();

    }
}
