/*
 * Covers the dashboard tiles, the info panel, back handling on the home screen and the licence
 * date check. Tile access depends on the static licence flag in kiemtra_dangky and on the
 * logged-in user's type. The first test therefore toggles the flag and restarts the app between an
 * admin, a limited user and an unlicensed admin. The licence test calls checkTimeLicnet directly
 * with dates from daysAgo, then confirms that a gated tile refuses. Toasts are cleared before each
 * tile tap, so toast() reads the one that tap produced.
 */
package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.Normalizer;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DashboardTest extends AppTest {
    /**
     * Toast text for a user whose type does not allow the tile.
     */
    private static final String REFUSED = "Không được quyền truy cập chức năng này";
    /**
     * Toast text shown when the licence flag is false.
     */
    private static final String UNREGISTERED = "Vào cài đặt >> đăng ký sử dụng";

    /** refresh_soft_status writes its labels with combining accents. */
    private String shown(int id) {
        // NFC composes base letters and combining marks, so the screen text can equal these
        // precomposed literals.
        return Normalizer.normalize(text(id), Normalizer.Form.NFC);
    }

    private void tap(int tile) {
        // Without the reset, a toast from an earlier tap could satisfy the assertion.
        ShadowToast.reset();
        click(tile);
    }

    @Test
    public void eachTileOpensItsScreenOnlyWithItsDigitAndTheLicence() {
        kiemtra_dangky.duocphepsudung = true;
        // The two arrays are parallel: tile i must open screen i.
        int[] tiles = {R.id.ll_orders_list_, R.id.ll_inday_bill_list_, R.id.ll_report_, R.id.ll_payhis_, R.id.ll_thuchi_, R.id.ll_Setup_};
        LinearLayout[] screens = {MainActivity.Layout_menu_order, MainActivity.Layout_bill_today, MainActivity.Layout_billSelectDay_full,
                MainActivity.Layout_tonkho_pay_his, MainActivity.Layout_thuchi, MainActivity.Layout_setup};
        login("admin", "admin");
        for (int i = 0; i < tiles.length; i++) {
            tap(tiles[i]);
            assertEquals(View.VISIBLE, screens[i].getVisibility());
            assertEquals(View.GONE, MainActivity.Layout_Dashboard.getVisibility());
            activity.onBackPressed();
            idle();
            assertEquals(View.GONE, screens[i].getVisibility());
            // Index 0 is the orders tile, which needs two backs.
            if (i == 0) {
                // Back from the catalogue goes to the order first, then home.
                assertEquals(View.VISIBLE, MainActivity.Layout_CT_Oder.getVisibility());
                activity.onBackPressed();
                idle();
            }
            assertEquals("tile " + i, View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
        }

        // A user with only the printer-settings digit: the digit tiles are refused, Settings opens on the printers.
        execSQL("insert into users(name,type,user,pass) values('Kỹ thuật','6','kythuat','123')");
        startApp(); // the app started again on the same data, as after closing it
        login("kythuat", "123");
        // These four tiles refuse this user and leave the dashboard showing.
        for (int tile : new int[]{R.id.ll_orders_list_, R.id.ll_inday_bill_list_, R.id.ll_report_, R.id.ll_payhis_}) {
            tap(tile);
            assertEquals(REFUSED, toast());
            assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
        }
        tap(R.id.ll_Setup_);
        assertEquals(View.VISIBLE, MainActivity.Layout_setup.getVisibility());
        assertEquals(View.VISIBLE, ((View) view(R.id.Layout_printerSetup)).getVisibility());
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());

        // Unregistered: every gated tile sends the user to registration; Settings still opens.
        kiemtra_dangky.duocphepsudung = false;
        startApp();
        login("admin", "admin");
        // Unlike the limited-user loop, this list also takes the income-and-expense tile. Settings
        // is left out and checked below.
        for (int tile : new int[]{R.id.ll_orders_list_, R.id.ll_inday_bill_list_, R.id.ll_report_, R.id.ll_payhis_, R.id.ll_thuchi_}) {
            tap(tile);
            assertEquals(UNREGISTERED, toast());
            assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
        }
        tap(R.id.ll_Setup_);
        assertEquals(View.VISIBLE, MainActivity.Layout_setup.getVisibility());
    }

    @Test
    public void infoTileShowsLicenceAndPrinterStatusAndBackOnTheDashboardAsksToExit() {
        // One printer row, reported as the bill printer in use with type IP. The kitchen printer
        // then reads as not in use.
        execSQL("insert into printer values('Quầy','192.168.1.50',0,'','Quầy',0,1)");
        login("admin", "admin");
        tap(R.id.ll_guide_);
        assertEquals(View.VISIBLE, ((View) view(R.id.ln_tt_thongtinnguoidung)).getVisibility());
        assertEquals(View.GONE, ((View) view(R.id.table_dashboard)).getVisibility());
        assertTrue(text(R.id.thongtin_banquyen_nguoidung).contains("Thời hạn sử dụng"));
        assertEquals("  Tài khoản đăng nhập: admin", shown(R.id.tv_tennguoidangnhap));
        assertEquals("CÓ", shown(R.id.tv_tt_mayinbill_using_status));
        assertEquals("  Tên máy: Quầy", shown(R.id.tv_tt_tenmaybill));
        assertEquals("  Loại máy: IP", shown(R.id.tv_tt_loaimaybill));
        assertEquals("  Địa chỉ máy: 192.168.1.50", shown(R.id.tv_tt_diachimaybill));
        assertEquals("KHÔNG", shown(R.id.tv_tt_mayinbep_using_status));

        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, ((View) view(R.id.table_dashboard)).getVisibility());
        // The first back only closes the info panel; the second, on the dashboard itself, shows
        // the exit dialog.
        assertFalse(MainActivity.alert_exit.isShowing());
        activity.onBackPressed();
        idle();
        assertTrue(MainActivity.alert_exit.isShowing());
    }

    /**
     * Formats with the app's year-month-day formatter, so split("-") below yields year, month and
     * day in that order.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return MainActivity.fortmat_to_ymd.format(c.getTime());
    }

    @Test
    public void licenceHoldsForItsDaysFromTheLatestRegistration() {
        // With a 30-day term, a latest registration 29 days ago is valid. Its date is kept in
        // day-month-year order.
        kiemtra_dangky.checkTimeLicnet(daysAgo(100), daysAgo(29), 30);
        assertTrue(kiemtra_dangky.duocphepsudung);
        String[] ymd = daysAgo(29).split("-");
        assertEquals(ymd[2] + "-" + ymd[1] + "-" + ymd[0], kiemtra_dangky.date_ngaydangky_gannhat_ddkDMY);
        // At exactly 30 days the licence has run out, so the boundary is 29 days in and 30 days
        // out.
        kiemtra_dangky.checkTimeLicnet(daysAgo(100), daysAgo(30), 30);
        assertFalse(kiemtra_dangky.duocphepsudung);
        kiemtra_dangky.checkTimeLicnet(daysAgo(100), daysAgo(0), 30);
        assertTrue(kiemtra_dangky.duocphepsudung);
        // A date not written in the year-month-day format leaves the flag false.
        kiemtra_dangky.checkTimeLicnet(daysAgo(100), "17/12/2026", 30);
        assertFalse(kiemtra_dangky.duocphepsudung);

        // The flag left false by the last check makes the orders tile send the user to
        // registration.
        login("admin", "admin");
        tap(R.id.ll_orders_list_);
        assertEquals(UNREGISTERED, toast());
    }
}
