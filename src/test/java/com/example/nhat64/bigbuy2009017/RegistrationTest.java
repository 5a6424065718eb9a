/*
 * Fills the registration form in settings and presses its request button, then checks the refusal
 * text and that kiemtra_dangky stays unregistered.
 */
package com.example.nhat64.bigbuy2009017;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import stubs.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Settings > Đăng ký sử dụng against the licence server's stand-in, which always refuses. */
public class RegistrationTest extends AppTest {
    @Before
    public void openRegistration() throws Exception {
        // ShopServer runs on the port given in the stub.port system property before the form
        // opens; row 0 of the settings list opens the form.
        ShopServer.start(Integer.getInteger("stub.port"));
        login("admin", "admin");
        click(R.id.ll_Setup_);
        shadowOf((ListView) view(R.id.lv_menu_caidat)).performItemClick(0);
        idle();
    }

    void register(String shop, String person, String address, String phone) {
        ((EditText) view(R.id.edt_tenquan)).setText(shop);
        ((EditText) view(R.id.edt_ten_dangky)).setText(person);
        ((EditText) view(R.id.edt_diachi)).setText(address);
        ((EditText) view(R.id.edt_sodienthoai)).setText(phone);
        click(R.id.btn_request);
    }

    @Test
    public void aFilledFormIsRefusedByTheServerAndTheAppStaysUnregistered() {
        register("Quán Nhật", "Nhật", "1 Lê Lợi", "0900000000");
        assertEquals("Máy này chưa đăng ký, hãy nhập đủ thông tin và đăng ký", text(R.id.tv_ketquaServer));
        assertFalse(kiemtra_dangky.duocphepsudung);
        // kiemtrakeyBQCSDL() also returns false after the refusal.
        assertFalse(kiemtra_dangky.kiemtrakeyBQCSDL());
    }

    @Test
    public void anEmptyFieldIsRefusedUnlessThePhucHoiBoxAsksTheServer() {
        register("Quán Nhật", "Nhật", "", "0900000000");
        // With an empty address the form is refused with a message of its own, not the server's.
        assertEquals("Chưa nhập đầy đủ thông tin", text(R.id.tv_ketquaServer));

        // Ticking checkbox_phuchoi relabels the button. An all-empty form is then sent on and gets
        // the same refusal as a filled one.
        click(R.id.checkbox_phuchoi);
        assertEquals("Phục Hồi", text(R.id.btn_request));
        register("", "", "", "");
        assertEquals("Máy này chưa đăng ký, hãy nhập đủ thông tin và đăng ký", text(R.id.tv_ketquaServer));
        assertFalse(kiemtra_dangky.duocphepsudung);
    }
}
