/*
 * Drives the income and expense book end to end. A day of bills and money entries is seeded, then
 * entries are added, edited and deleted through ThuchiConfigActivity, and the book's rows and
 * three totals are checked after each step. Every change takes the same order: a button on the
 * book starts the config screen, started() builds it from that intent and remembers it, the test
 * fills and confirms it, and finish() hands the result back to the main activity so the list
 * reloads. The run ends on yesterday's page and then back on the dashboard.
 */
package com.example.nhat64.bigbuy2009017;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.NumberFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThuchiTest extends AppTest {

    @Before
    public void openBook() {
        kiemtra_dangky.duocphepsudung = true;
        // Two bills, one today and one yesterday, give each day a sales row; today's bill of 2 at
        // 25000 is the 50000 the first rows() check expects.
        execSQL("insert into pays(time,item_codes,item_counts,item_prices,rawmoney,offprice,money,user_code,table_code) values"
                + "(datetime('now','localtime'),',CF,',',2,',',25000,',50000,0,50000,1,1),"
                + "(datetime('now','localtime','-1 day'),',CF,',',1,',',25000,',25000,0,25000,1,1)");
        // Entry type 1 counts as income and 0 as expense, as the totals show: today's in is 50000
        // sales plus 20000 = 70000 and out is 30000, while the 7000 entry shows only on
        // yesterday's page.
        execSQL("insert into moneys(type,subtype,money,comment,time) values"
                + "(1,0,20000,'Góp vốn',datetime('now','localtime')),(0,0,30000,'Mua đá',datetime('now','localtime')),"
                + "(0,0,7000,'Gửi xe',datetime('now','localtime','-1 day'))");
        login("admin", "admin");
        click(R.id.ll_thuchi_);
    }

    private ListView book() {
        return view(R.id.lv_thuchi_selectDay);
    }

    /** Comment and amount of each row the book lists, in order. */
    private String rows() {
        // Idles first so a reload queued by the last action reaches the adapter before it is read.
        idle();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < book().getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so rows off screen are read too and no
            // recycled view is reused.
            View r = book().getAdapter().getView(i, null, book());
            b.append(text(r, R.id.tv_thuchi_comment_item)).append('=').append(text(r, R.id.tv_thuchi_money_hiden_item)).append(';');
        }
        return b.toString();
    }

    private void assertTotals(int in, int out) {
        // Formats with the run's default locale, so the digits and separators compared match the
        // screen's text whatever locale is in use.
        NumberFormat f = NumberFormat.getIntegerInstance();
        assertEquals(f.format(in), text(R.id.tv_MoneyIn));
        assertEquals(f.format(out), text(R.id.tv_MoneyOut));
        // The remainder is checked as in minus out, e.g. 70000 - 30000 = 40000 on the opening
        // page.
        assertEquals(f.format(in - out), text(R.id.tv_MoneyRemain));
    }

    /** Taps the row with this comment, then its edit or delete button. */
    private void rowButton(String comment, int button) {
        View r = row(book(), R.id.tv_thuchi_comment_item, comment);
        // The item click reveals the row's edit and delete buttons; the visibility check fails the
        // test rather than clicking a hidden button, whose listener performClick would still run.
        book().performItemClick(r, book().getPositionForView(r), 0);
        assertEquals(View.VISIBLE, r.findViewById(button).getVisibility());
        r.findViewById(button).performClick();
    }

    /**
     * Intent of the config screen last started; finish() needs it to match the result to its
     * request, so started() must come before each finish().
     */
    private Intent last;

    /** The ThuchiConfigActivity the book just started, run from the book's intent. */
    private ThuchiConfigActivity started() {
        // Takes the intent off the shadow's queue, so each started activity is consumed once and
        // the next call sees the following one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThuchiConfigActivity.class.getName(), intent.getComponent().getClassName());
        last = intent;
        return Robolectric.buildActivity(ThuchiConfigActivity.class, intent).setup().get();
    }

    /** After its OK button: the screen closed and its result went back to the book. */
    private void finish(ThuchiConfigActivity config) {
        assertTrue(config.isFinishing());
        ShadowActivity s = shadowOf(config);
        // Delivers the closed screen's result code and data to the main activity as if the system
        // returned them, which is what makes the book reload.
        shadowOf(activity).receiveResult(last, s.getResultCode(), s.getResultIntent());
        idle();
    }

    @Test
    public void todayAddEditDeleteAndAnotherDay() {
        assertEquals(View.VISIBLE, MainActivity.Layout_thuchi.getVisibility());
        assertEquals("Thu bán hàng(1 hóa đơn)=50000;Góp vốn=20000;Mua đá=30000;", rows());
        assertTotals(70000, 30000);

        // the day's sales row has no edit or delete, on the first tap too
        View sales = row(book(), R.id.tv_thuchi_comment_item, "Thu bán hàng(1 hóa đơn)");
        book().performItemClick(sales, 0, 0);
        assertEquals(View.GONE, sales.findViewById(R.id.btn_suaGD).getVisibility());
        assertEquals(View.GONE, sales.findViewById(R.id.btn_xoaGD).getVisibility());

        // add
        click(R.id.btn_newThuchi);
        ThuchiConfigActivity add = started();
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_them_thuchi).getVisibility());
        ((EditText) add.findViewById(R.id.edt_new_gd_content)).setText("Tiền điện");
        ((EditText) add.findViewById(R.id.edt_sotien_gd_them)).setText("12 nghìn");
        // An amount with letters is refused with a toast and the screen stays open, so nothing is
        // added.
        add.findViewById(R.id.bnt_ok_luu_new_gd).performClick();
        assertEquals("Số tiền không phù hợp", toast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.edt_sotien_gd_them)).setText("12000");
        ((Spinner) add.findViewById(R.id.sp_loai_gd_them)).setSelection(0); // Chi
        add.findViewById(R.id.bnt_ok_luu_new_gd).performClick();
        finish(add);
        // The 12000 expense joins today's page: out becomes 30000 + 12000 = 42000 while in stays
        // 70000.
        assertEquals("Thu bán hàng(1 hóa đơn)=50000;Góp vốn=20000;Mua đá=30000;Tiền điện=12000;", rows());
        assertTotals(70000, 42000);

        // edit: Mua đá becomes an income of 35000
        rowButton("Mua đá", R.id.btn_suaGD);
        ThuchiConfigActivity edit = started();
        // The edit screen opens with the entry's current amount and type, position 0 being the
        // expense type.
        assertEquals("30000", ((EditText) edit.findViewById(R.id.edt_sotien_gd_sua)).getText().toString());
        assertEquals(0, ((Spinner) edit.findViewById(R.id.sp_loai_gd_sua)).getSelectedItemPosition());
        ((EditText) edit.findViewById(R.id.edt_sotien_gd_sua)).setText("35000");
        ((EditText) edit.findViewById(R.id.edt_sua_gd_content)).setText("Bán đá");
        ((Spinner) edit.findViewById(R.id.sp_loai_gd_sua)).setSelection(1);
        edit.findViewById(R.id.bnt_ok_luu_sua_gd).performClick();
        finish(edit);
        // Turning the 30000 expense into a 35000 income moves it between totals: in 70000 + 35000
        // = 105000, out 42000 - 30000 = 12000.
        assertEquals("Thu bán hàng(1 hóa đơn)=50000;Góp vốn=20000;Bán đá=35000;Tiền điện=12000;", rows());
        assertTotals(105000, 12000);

        // delete
        rowButton("Góp vốn", R.id.btn_xoaGD);
        ThuchiConfigActivity del = started();
        // The delete screen shows the entry's comment before its OK removes it; in then drops by
        // 20000 to 85000.
        assertEquals("Góp vốn", ((TextView) del.findViewById(R.id.tv_content_gd_xoa)).getText().toString());
        del.findViewById(R.id.bnt_ok_xoa_gd).performClick();
        finish(del);
        assertEquals("Thu bán hàng(1 hóa đơn)=50000;Bán đá=35000;Tiền điện=12000;", rows());
        assertTotals(85000, 12000);

        // the date picker: yesterday
        Calendar y = Calendar.getInstance();
        y.add(Calendar.DAY_OF_YEAR, -1);
        pickDate(R.id.btn_thuchi_lich, y);
        assertEquals(MainActivity.fortmat_to_dmy.format(y.getTime()), text(R.id.tv_thuchi_lich));
        // Yesterday's page lists only its own bill of 25000 and its 7000 expense; none of today's
        // edits appear.
        assertEquals("Thu bán hàng(1 hóa đơn)=25000;Gửi xe=7000;", rows());
        assertTotals(25000, 7000);

        // Back from the book returns to the dashboard.
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
    }
}
