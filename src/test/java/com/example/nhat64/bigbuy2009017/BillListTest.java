/*
 * Drives the today's-bills screen and the date-range report over two paid bills. One is paid
 * through the order screen in setup; the other is inserted straight into pays with a time three
 * days back. Setup calls printer() first, opens the dashboard, stocks two items, records the old
 * bill, pays the new one, and then adds a printer row for the print menu items. Both tests read
 * the bill count and total from the screen headers. They open a bill through the shared helper,
 * which checks the preview and then leaves it by back and by print, and they compare the per-item
 * summaries.
 */
package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Today's bills and the sales report: a bill paid now (Cà phê x2, Trà đá x1: 40,000), one paid 3 days ago (Trà đá x3: 30,000). */
public class BillListTest extends ShopTest {
    @Before
    public void bills() throws Exception {
        printer();
        openDashboard();
        item("A1", "Cà phê", 15000, 10);
        item("B2", "Trà đá", 10000, 5);
        // The lists are wrapped in commas: one code, count 3, price 10,000, raw and final money
        // 30,000 with no discount. The time three days back keeps this bill out of today's list,
        // and only a date range that reaches it counts it.
        execSQL("insert into pays(time,item_codes,item_counts,item_prices,rawmoney,offprice,money,user_code,table_code)"
                + " values(datetime('now','localtime','-3 days'),',B2,',',3,',',10000,',30000,0,30000,1,1)");
        // Positions 0, 0 and 1 give Cà phê x2 and Trà đá x1, so 2 × 15,000 + 10,000 = 40,000. A
        // null customer makes the preview show the default name.
        order(null, 0, 0, 1);
        click(R.id.btn_xacnhan_thanhtoan);
        // The printer row is added only after the payment, so it is there for the print menu items
        // both tests use.
        execSQL("insert into printer values('Quầy','127.0.0.1',0,'','Quầy',0,0)");
    }

    /**
     * Joins the name, count and line total of one row with spaces, the shape of the expected
     * strings such as "Cà phê 2 30,000".
     */
    private String line(ListView list, int position) {
        View row = row(list, position);
        return text(row, R.id.txtTenmon_pre) + " " + text(row, R.id.txtSoluong_pre) + " " + text(row, R.id.txtThanhtien_pre);
    }

    /** Taps the bill, checks the old-bill preview, then backs out with back or with the print item. */
    private void openBillThenBackAndPrint(ListView bills, int position, int printItem, int listLayout) throws Exception {
        tap(bills, position);
        assertEquals(View.VISIBLE, MainActivity.Layout_HD_preview.getVisibility());
        // The expected lines are always those of the bill paid in setup, so callers must pass that
        // bill's position in their list. Its raw money is 40,000, the discount 0, and the total
        // 40,000.
        assertEquals("Cà phê 2 30,000|Trà đá 1 10,000|40,000|0|40,000|Khách lẻ", line((ListView) view(R.id.lv_ct_hd_preview), 0) + "|"
                + line((ListView) view(R.id.lv_ct_hd_preview), 1) + "|" + text(R.id.tv_pre_rawmoney) + "|" + text(R.id.tv_pre_giamgia) + "|"
                + text(R.id.tv_pre_tongcong) + "|" + text(R.id.tv_pre_table_name));
        // Leaving the preview must return to the list it was opened from, which the caller names
        // by listLayout.
        activity.backPressAll();
        idle();
        assertEquals(View.VISIBLE, view(listLayout).getVisibility());

        tap(bills, position);
        menu(printItem);
        // Printing must send one job within the 5000 limit. It must also close the preview and
        // show the list again, just as back does.
        assertNotNull(printer().nextJob(5000));
        assertEquals(View.VISIBLE, view(listLayout).getVisibility());
        assertEquals(View.GONE, MainActivity.Layout_HD_preview.getVisibility());
    }

    @Test
    public void todaysBillsListTheirTotalsOpenPrintAndSummarise() throws Exception {
        click(R.id.ll_inday_bill_list_);
        // Only the bill paid now counts: 1 bill and 40,000. The three-day-old bill is left out.
        assertEquals("1|40,000", text(R.id.tv_soluongbill_today) + "|" + text(R.id.tv_sumtienbill_today));
        openBillThenBackAndPrint((ListView) view(R.id.lv_Bill_today), 0, R.id.menu_print_to_day, R.id.id_layout_bill_today);

        // The switch item must already be visible on the bill list before it is tapped.
        assertTrue(MainActivity.itemMenu_switch_to_day.isVisible());
        menu(R.id.menu_switch_to_day);
        ListView summary = view(R.id.lv_Doanhso_today);
        assertEquals(View.VISIBLE, summary.getVisibility());
        // The summary sums each item over today's bills only: Cà phê 2 for 30,000 and Trà đá 1 for
        // 10,000.
        assertEquals("Cà phê 2 30,000|Trà đá 1 10,000", line(summary, 0) + "|" + line(summary, 1));

        // left on the summary, then another sale: the screen opens again on the bill list
        activity.backPressAll();
        idle();
        // One more Trà đá at 10,000 makes today 2 bills for 40,000 + 10,000 = 50,000.
        order(null, 1);
        click(R.id.btn_xacnhan_thanhtoan);
        click(R.id.ll_inday_bill_list_);
        assertEquals("2|50,000", text(R.id.tv_soluongbill_today) + "|" + text(R.id.tv_sumtienbill_today));
        // The summary view is looked up before leaving and is now hidden, so the screen has reset
        // to the bill list.
        assertEquals(View.GONE, summary.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.lv_Bill_today).getVisibility());
    }

    @Test
    public void theReportListsADayOrARangeWithTotalsSummaryPreviewAndPrint() throws Exception {
        click(R.id.ll_report_);
        // The report opens on today, so it counts just the new bill.
        assertEquals("1|40,000", text(R.id.tv_soluongbill_selectday) + "|" + text(R.id.tv_sumtienbill_selectday));

        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -3);
        click(R.id.tv_select_time);
        // From three days back to today the range takes both bills: 2 bills for 40,000 + 30,000 =
        // 70,000.
        pickDate(R.id.tv_baocao_thoigian1, before);
        pickDate(R.id.tv_baocao_thoigian2, Calendar.getInstance());
        click(R.id.btn_ok_selectDay);
        assertTrue(text(R.id.tv_select_time).startsWith("Trong khoảng: "));
        assertEquals("2|70,000", text(R.id.tv_soluongbill_selectday) + "|" + text(R.id.tv_sumtienbill_selectday));

        menu(R.id.menu_switch_select_day);
        ListView summary = view(R.id.lv_doanhso_selectDay);
        // Over the range Trà đá sums 1 + 3 = 4 for 40,000 and is listed first here, ahead of Cà
        // phê 2 for 30,000.
        assertEquals("Trà đá 4 40,000|Cà phê 2 30,000", line(summary, 0) + "|" + line(summary, 1));
        // A second tap on the same item switches back to the bill list, which the helper then
        // uses.
        menu(R.id.menu_switch_select_day);
        // In this list position 1 holds the bill paid in setup, the one whose lines the helper
        // expects.
        openBillThenBackAndPrint((ListView) view(R.id.lv_listbill_selectDay), 1, R.id.menu_print_select_day, R.id.id_layout_bill_selecDay);

        click(R.id.tv_select_time);
        // The start date stays three days back. Moving the end date back to the same day leaves
        // only the old bill: 1 bill, 30,000.
        pickDate(R.id.tv_baocao_thoigian2, before);
        click(R.id.btn_ok_selectDay);
        assertEquals("1|30,000", text(R.id.tv_soluongbill_selectday) + "|" + text(R.id.tv_sumtienbill_selectday));
    }
}
