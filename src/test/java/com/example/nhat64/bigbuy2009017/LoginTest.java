package com.example.nhat64.bigbuy2009017;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {
    @Test
    public void emptyAndWrongPasswordsAreRefusedAndTheRightOneOpensTheDashboard() {
        login("admin", "");
        assertEquals("Tên / mật khẩu không hợp lệ", text(R.id.tv_ketqua));
        login("admin", "wrong");
        assertEquals("Đăng nhập thất bại", text(R.id.tv_ketqua));
        assertEquals(View.VISIBLE, MainActivity.layou_login_main.getVisibility());

        login("admin", "admin");
        assertEquals(View.GONE, MainActivity.layou_login_main.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
    }
}
