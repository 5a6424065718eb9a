/*
 * Tests the stock screen, opened from the dashboard with two items that start with no stock. It
 * covers the import form reached by a long press, its refusal of bad quantities, the confirm
 * dialog, and how each import is written to storetrans and menuitems. Each storetrans row carries
 * the previous balance (slast), the quantity in (sin) and the new balance (shave). The tests check
 * these by SQL and through the list's remain column and history panel.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WarehouseTest extends AppTest {

    @Before
    public void openWarehouse() {
        kiemtra_dangky.duocphepsudung = true;
        execSQL("insert into menuitems(code,name,unit,price1) values('CF','Cà phê','ly',15000),('TS','Trà sữa','ly',20000)");
        login("admin", "admin");
        click(R.id.ll_payhis_);
    }

    private ListView stock() {
        return view(R.id.lv_pays_hismain);
    }

    /** The stock row of the item named {@code name}, as the list shows it. */
    private View stockRow(String name) {
        return row(stock(), R.id.tv_payhis_menuName, name);
    }

    private String remain(String name) {
        return text(stockRow(name), R.id.tv_payhis_remain);
    }

    /** Long-press the item, type the quantity and press Nhập kho. */
    private void importStock(String name, String count) {
        View row = stockRow(name);
        // a finger held on the row until the list's long-press fires
        long t = SystemClock.uptimeMillis();
        // Row coordinates are relative to the list, so the centre point is given in the list's own
        // frame, where its touch handling finds the row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        stock().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling twice the long-press timeout lets the list's pending long-press check run before
        // the finger lifts; lifted sooner, the touch would count as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        t = SystemClock.uptimeMillis();
        stock().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        ((EditText) view(R.id.edt_soluong_nhaphang)).setText(count);
        click(R.id.btn_khohang_them_ok);
    }

    private void agree() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void stockListHistoryAndImport() {
        assertEquals(View.VISIBLE, MainActivity.Layout_tonkho_pay_his.getVisibility());
        assertEquals(2, stock().getCount());
        // With no storetrans history yet, the remain column shows 0.
        assertEquals("0", remain("Cà phê"));

        importStock("Cà phê", "");
        assertEquals("Chưa nhập số lượng", toast());
        // 30000000000 is beyond int range and gets the same toast as an empty quantity; neither
        // opens the confirm dialog or writes a storetrans row.
        importStock("Cà phê", "30000000000");
        assertEquals("Chưa nhập số lượng", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", sql("select * from storetrans"));

        importStock("Cà phê", "12");
        assertEquals("Thêm 12 Cà phê ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        agree();
        // The first import starts from balance 0: slast 0, sin 12, shave 0 + 12 = 12, and the
        // item's SL_tonkho follows to 12.
        assertEquals("CF|0|12|12", sql("select code,slast,sin,shave from storetrans"));
        assertEquals("12", sql("select SL_tonkho from menuitems where code='CF'"));

        activity.onBackPressed();
        idle();
        assertEquals("12", remain("Cà phê"));
        View row = stockRow("Cà phê");
        // Tapping the row opens its history panel with one entry, the 12 brought in, under the
        // item's name in the action bar.
        stock().performItemClick(row, stock().getPositionForView(row), 0);
        idle();
        assertEquals(View.VISIBLE, ((View) view(R.id.layout_thongke_nhapxuat)).getVisibility());
        ListView history = view(R.id.lv_pays_hisdetail);
        assertEquals(1, history.getCount());
        idle();
        assertEquals("12", text(history.getChildAt(0), R.id.tv_payhis_in));
        assertEquals("Cà phê", activity.getSupportActionBar().getTitle().toString());

        // Two backs: from the history panel to the list, then from the list to the dashboard.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
    }

    @Test
    public void importAddsToTheLastBalanceOfThatItemOnly() {
        // a sale left CF at 7 after 10 came in; TS has no history
        execSQL("insert into storetrans(code,time,slast,sin,shave) values('CF',datetime('now','localtime'),0,10,10)");
        // These rows leave CF's last balance at 7, after 10 in and 3 sold.
        execSQL("insert into storetrans(code,time,slast,ssell,shave) values('CF',datetime('now','localtime'),10,3,7)");
        importStock("Cà phê", "5");
        agree();
        activity.onBackPressed(); // from the import form back to the list
        importStock("Trà sữa", "4");
        agree();
        // The filter on sin 4 and 5 picks only the two new rows. CF's import starts from its last
        // shave of 7, giving 7 + 5 = 12, while TS, with no history, starts from 0 rather than from
        // CF's balance.
        assertEquals("CF|7|5|12;TS|0|4|4", sql("select code,slast,sin,shave from storetrans where sin in (4,5) order by id"));
        assertEquals("CF|12;TS|4", sql("select code,SL_tonkho from menuitems order by code"));
    }
}
