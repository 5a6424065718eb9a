/*
 * Exercises the user list under Settings, reached as the admin at list position 4. It covers
 * adding a user with rights, editing and deleting it, the rules that protect the admin and reject
 * bad names and passwords, and a new user's login opening only the screens its rights allow.
 * Rights are ticked on a panel opened by the role button, and the users table keeps them as the
 * digits of the ticked boxes.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Settings > users: frag_create_new_user_code. */
public class UsersTest extends SettingsTest {
    private ListView users() {
        return view(R.id.lv_DS_user);
    }

    /**
     * Each field goes through type(), which fails if the field isn't shown, so a form that hid a
     * field would break here.
     */
    private void form(String fullname, String user, String pass1, String pass2) {
        type(view(R.id.edt_ten_nguoidungS), fullname);
        type(view(R.id.edt_ten_dangnhapS), user);
        type(view(R.id.edt_matkhauS), pass1);
        type(view(R.id.edt_matkhau2S), pass2);
    }

    /** Ticks boxes of the rights panel, which must be open to be reached. */
    private void check(int... boxes) {
        assertEquals(View.VISIBLE, view(R.id.layout_phanquyen).getVisibility());
        // Each tap toggles a box, so naming a box already ticked unticks it.
        for (int box : boxes) tap(view(box));
    }

    @Test
    public void aUserIsAddedWithRightsEditedAndDeleted() {
        openSettings(4);
        // Only the admin exists at the start.
        assertEquals(1, users().getCount());

        menu(MainActivity.itemMenu_new_user);
        form("Nhân viên", "nv", "123", "123");
        tap(view(R.id.btn_vaitro));
        check(R.id.chb_q1, R.id.chb_q4);
        tap(view(R.id.btn_Ok_save_user));
        // Ticking q1 and q4 stores type "14"; the password column must not hold the typed "123" as
        // it was entered.
        assertEquals(2, users().getCount());
        assertEquals("14", sql("select type from users where user='nv'"));
        assertNotEquals("123", sql("select pass from users where user='nv'"));

        clickItem(users(), 1);
        assertEquals("nv", text(R.id.tv_ten_user_duocchon));
        tap(view(R.id.btn_sua_user));
        assertNotEquals("123", text(R.id.edt_matkhauS));
        assertEquals(true, ((CheckBox) view(R.id.chb_q4)).isChecked());
        form("Thu ngân", "nv", "456", "456");
        // q4 was ticked from the saved rights, so this unticks it and ticks q2: "14" becomes "12".
        check(R.id.chb_q4, R.id.chb_q2);
        tap(view(R.id.btn_Ok_save_user));
        assertEquals("Thu ngân|12", sql("select name||'|'||type from users where user='nv'"));

        clickItem(users(), 1);
        tap(view(R.id.btn_xoa_user));
        // The delete is confirmed through the dialog's negative button; the query then finds no
        // row and gives an empty string.
        tap(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, users().getCount());
        assertEquals("", sql("select code from users where user='nv'"));
    }

    @Test
    public void adminIsKeptAndNamesAndPasswordsAreChecked() {
        execSQL("insert into users (name,type,user,pass) values ('Nhân viên','1','nv','1')");
        openSettings(4);
        clickItem(users(), 0);
        tap(view(R.id.btn_xoa_user));
        // The admin's row can be neither deleted nor given rights; both refusals come as toasts.
        assertEquals("Không xóa được", toast());
        tap(view(R.id.btn_sua_user));
        tap(view(R.id.btn_vaitro));
        assertEquals("Admin toàn quyền", toast());
        form("Quản lý", "boss", "admin", "khac");
        tap(view(R.id.btn_Ok_save_user));
        assertEquals("Mật khẩu không đúng", toast());
        form("Quản lý", "nv", "admin", "admin");
        tap(view(R.id.btn_Ok_save_user));
        assertEquals("Tên đăng nhập đã tồn tại của nguoi khác", toast());
        form("Quản lý", "boss", "moi", "moi");
        tap(view(R.id.btn_Ok_save_user));
        // After the password mismatch and the login-name clash are refused, the save changes the
        // admin's name and login while type stays 123456, all six rights.
        assertEquals("Quản lý|admin|123456", sql("select name||'|'||user||'|'||type from users where code=1"));
        clickItem(users(), 0);
        tap(view(R.id.btn_sua_user));
        tap(view(R.id.btn_Ok_save_user)); // the password fields left as they are keep the password

        menu(MainActivity.itemMenu_new_user);
        form("", "x", "1", "1");
        tap(view(R.id.btn_Ok_save_user));
        assertEquals("Chưa nhập tên người dùng", toast());
        form("Người khác", "nv", "1", "1");
        tap(view(R.id.btn_Ok_save_user));
        assertEquals("Không thêm Tên đăng nhập đã có, chọn tên khác", toast());
        // The refused add left only the earlier user with that login.
        assertEquals("1", sql("select count(*) from users where user='nv'"));
        // A restart and a login with the password set in the edit reach the dashboard, so the
        // later save with untouched password fields kept it.
        startApp();
        login("admin", "moi");
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
    }

    @Test
    public void aNewUserLogsInWithOnlyTheRightsGiven() {
        openSettings(4);
        clickItem(users(), 0); // the admin's row looked at first must not leave the new user's rights panel refused
        activity.backPressAll();
        menu(MainActivity.itemMenu_new_user);
        form("Thủ kho", "kho", "k", "k");
        tap(view(R.id.btn_vaitro));
        check(R.id.chb_q4);
        tap(view(R.id.btn_Ok_save_user));

        startApp();
        login("kho", "k");
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
        // Each of these four tiles is refused to a user holding only q4.
        for (int tile : new int[]{R.id.ll_orders_list_, R.id.ll_inday_bill_list_, R.id.ll_report_, R.id.ll_Setup_}) {
            tap(view(tile));
            assertEquals("Không được quyền truy cập chức năng này", toast());
        }
        // The stock tile also needs the licence flag; it is set only for this tap and reset in
        // finally so the static value doesn't carry into later tests, even when an assertion
        // fails.
        kiemtra_dangky.duocphepsudung = true;
        try {
            tap(view(R.id.ll_payhis_));
            assertEquals(View.VISIBLE, MainActivity.Layout_tonkho_pay_his.getVisibility());
        } finally {
            kiemtra_dangky.duocphepsudung = false;
        }
    }
}
