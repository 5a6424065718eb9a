/*
 * Checks settings that outlast a screen or a restart: the two bill footer lines, the remember box
 * on the login form, and the login state when the activity is recreated. The footer test saves new
 * lines, reopens the settings item to see them loaded again, then opens a paid bill's preview
 * where they print. The remember test logs in with the box on and then off, restarting after each
 * login. The state test recreates the activity before and after login.
 */
package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings > bill footer (frag_setup_code, frag_ct_hd_preview_code) and the login state (frag_login_code, MainActivity). */
public class FooterAndLoginStateTest extends SettingsTest {
    @Test
    public void theFooterIsSavedShownAgainAndPrintedOnTheBill() {
        // Settings item 6 holds the two footer fields, which start with their default texts.
        openSettings(6);
        assertEquals("Cảm ơn quý khách", text(R.id.edt_thongdiep1_incuoihoadon));
        assertEquals("Hẹn gặp lại", text(R.id.edt_thongdiep2_incuoihoadon));
        type(view(R.id.edt_thongdiep1_incuoihoadon), "Wifi: bbshop");
        type(view(R.id.edt_thongdiep2_incuoihoadon), "Mở cửa 7h-22h");
        tap(view(R.id.btn_xacnhan_thongdiep_incuoihoadon));
        // One back returns to the settings list so the same item can be reopened to read the saved
        // values.
        activity.backPressAll();
        clickItem((ListView) view(R.id.lv_menu_caidat), 6);
        assertEquals("Wifi: bbshop", text(R.id.edt_thongdiep1_incuoihoadon));
        assertEquals("Mở cửa 7h-22h", text(R.id.edt_thongdiep2_incuoihoadon));
        // Two backs reach the dashboard for the bill list tile.
        activity.backPressAll();
        activity.backPressAll();

        // A bill whose lists hold only commas and whose amounts are all zero is enough to give
        // today's list one row.
        execSQL("insert into pays (time,item_codes,item_counts,item_prices,rawmoney,offprice,money,user_code,table_code)"
                + " values (datetime('now','localtime'),',',',',',',0,0,0,1,1)");
        kiemtra_dangky.duocphepsudung = true;
        // The licence flag is true only for the tile tap and is set back to false even if the tap
        // throws.
        try {
            tap(view(R.id.ll_inday_bill_list_));
        } finally {
            kiemtra_dangky.duocphepsudung = false;
        }
        clickItem((ListView) view(R.id.lv_Bill_today), 0);
        assertEquals(View.VISIBLE, MainActivity.Layout_HD_preview.getVisibility());
        assertEquals("Wifi: bbshop", text(R.id.tv_pre_footer1));
        assertEquals("Mở cửa 7h-22h", text(R.id.tv_pre_footer2));
    }

    @Test
    public void theRememberBoxFillsTheFieldsNextTime() {
        // The tap turns the box on. After login and a restart the fields come back filled and the
        // box checked.
        tap(view(R.id.checkBox_remember));
        login("admin", "admin");
        startApp();
        assertEquals("admin", text(R.id.editText_tenDN));
        assertEquals("admin", text(R.id.editText_matkhau));
        assertTrue(((CheckBox) view(R.id.checkBox_remember)).isChecked());

        // A second tap turns it off again, so the next restart shows empty fields.
        tap(view(R.id.checkBox_remember));
        login("admin", "admin");
        startApp();
        assertEquals("", text(R.id.editText_tenDN));
        assertEquals("", text(R.id.editText_matkhau));
        assertFalse(((CheckBox) view(R.id.checkBox_remember)).isChecked());
    }

    @Test
    public void aSavedStateRestoresTheDashboardOnlyAfterALogin() {
        // The test builds its own controller so it can call recreate. It reassigns activity each
        // time so the helpers act on the current instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        controller.recreate();
        activity = controller.get();
        idle();
        // Recreating before any login stays on the login screen.
        assertEquals(View.VISIBLE, MainActivity.layou_login_main.getVisibility());
        assertEquals(View.GONE, MainActivity.Layout_Dashboard.getVisibility());

        login("admin", "admin");
        // After login, recreating shows the dashboard without another login.
        controller.recreate();
        activity = controller.get();
        idle();
        assertEquals(View.GONE, MainActivity.layou_login_main.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
    }
}
