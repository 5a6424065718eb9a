/*
 * Signs in through the login form with different names and passwords and checks the result text,
 * which layout shows and the signed-in user's code.
 */
package com.example.nhat64.bigbuy2009017;

import android.view.View;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {
    @Test
    public void emptyAndWrongPasswordsAreRefusedAndTheRightOneOpensTheDashboard() {
        // An empty password gets a different message from a wrong one, and neither hides the login
        // layout.
        login("admin", "");
        assertEquals("Tên / mật khẩu không hợp lệ", text(R.id.tv_ketqua));
        login("admin", "wrong");
        assertEquals("Đăng nhập thất bại", text(R.id.tv_ketqua));
        assertEquals(View.VISIBLE, MainActivity.layou_login_main.getVisibility());

        login("admin", "admin");
        assertEquals(View.GONE, MainActivity.layou_login_main.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
    }

    @Test
    public void theShopAccountNameLogsInWithAnyUsersPassword() {
        // The name is used exactly as written; with admin's password it signs in as the user whose
        // code is 1.
        login("<CODE_ofKhach_current>", "admin");
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
        assertEquals(1, frag_login_code.nguoidangnhap.code);
    }

    @Test
    public void aDeviceWithoutBluetoothStartsAndLogsIn() {
        // startApp() starts the app again, so start-up runs with no Bluetooth support.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        startApp();
        login("admin", "admin");
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
    }
}
