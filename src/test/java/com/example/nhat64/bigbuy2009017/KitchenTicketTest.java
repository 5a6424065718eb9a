/*
 * Seeds an order and a kitchen printer row, adds catalogue taps, presses Hoàn tất, then checks
 * what reaches the printer and the orderitems table. orderAndKitchenPrinter puts three items, two
 * lines on table 0 and the printer row in the database, then opens a new order. pickAndFinish adds
 * the taps and finishes, and counts() reads each line's served and new counts back.
 */
package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.nhat64.bigbuy2009017.item.ItemchitietOder_inbep;

import org.junit.Test;

import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Hoàn tất on the item catalogue sends the order's new lines to the kitchen printer. */
public class KitchenTicketTest extends AppTest {
    /** An order with a line already sent, one with one more to send, and the kitchen printer row. */
    private void orderAndKitchenPrinter(String inbep) {
        kiemtra_dangky.duocphepsudung = true;
        login("admin", "admin");
        execSQL("insert into menuitems (code, name, unit, price1, gh_chu) values"
                + " ('CF', 'Cà phê', 'ly', 20000, ''), ('BM', 'Bánh mì', 'ổ', 15000, ''), ('TS', 'Trà sữa', 'ly', 25000, '')");
        // BM has 2 served and 0 new, so it has nothing left to send. TS has 1 served and 1 new,
        // which the next Hoàn tất should send.
        execSQL("insert into orderitems (table_code, menuitem_code, extrainfo, price, offprice, count, service, new, accept, time)"
                + " values (0, 'BM', '', 15000, 0, 2, 2, 0, 0, datetime()), (0, 'TS', 'Nóng', 25000, 0, 1, 1, 1, 0, datetime())");
        // The row's fourth value is the argument: the test that passes "Bep" gets a ticket, and
        // the one that passes "" gets none.
        execSQL("insert into printer values ('Bep', '127.0.0.1', 0, ?, '', 0, 0)", inbep);
        click(R.id.ll_orders_list_);
        menu(R.id.menu_cong_new_order);
    }

    /** Taps the catalogue cell of the item at the position as often as given, then Hoàn tất. */
    private void pickAndFinish(int position, int taps) {
        AdapterView<?> grid = grid(R.id.Layout_Monan_menu);
        // getView with a null convertView builds a fresh cell, so performItemClick gets a real
        // view; the id passed is the position too.
        View cell = grid.getAdapter().getView(position, null, grid);
        for (int i = 0; i < taps; i++) grid.performItemClick(cell, position, position);
        menu(R.id.menu_hoantat);
    }

    private String counts() {
        // Each line becomes its code, its served count, '/' and its new count, in orderitems code
        // order, joined by commas, e.g. "BM2/0".
        return sql("select group_concat(menuitem_code || service || '/' || new) from (select * from orderitems order by code)");
    }

    @Test
    public void newLinesArePrintedOnTheKitchenPrinterAndCountedAsSent() throws Exception {
        printer();
        orderAndKitchenPrinter("Bep");
        pickAndFinish(0, 2);

        BufferedImage job = printer().nextJob(10000);
        assertNotNull(job);
        assertEquals(384, job.getWidth());
        ListView ticket = view(R.id.lv_ct_oder_inbep);
        // Only lines with unsent units are listed: TS's 1 and the 2 coffee taps. BM, with 0 new,
        // is left out.
        assertEquals(2, ticket.getAdapter().getCount());
        ItemchitietOder_inbep tea = (ItemchitietOder_inbep) ticket.getAdapter().getItem(0);
        ItemchitietOder_inbep coffee = (ItemchitietOder_inbep) ticket.getAdapter().getItem(1);
        assertEquals("Trà sữa|ly|Nóng|1", tea.TenMon + "|" + tea.Dvt + "|" + tea.Ghichu + "|" + tea.SLchuaphucvu);
        assertEquals("Cà phê|ly||2", coffee.TenMon + "|" + coffee.Dvt + "|" + coffee.Ghichu + "|" + coffee.SLchuaphucvu);
        assertEquals("Khách lẻ", text(R.id.tv_bill_table_name_inbep));
        assertEquals(MainActivity.getTodayDMY(), text(R.id.tv_bill_timeout_inbep).substring(0, 10));
        // Sent units move from new to served: TS goes from 1/1 to 2/0 and CF from 0/2 to 2/0,
        // while BM stays at 2/0.
        assertEquals("BM2/0,TS2/0,CF2/0", counts());
        assertEquals(View.VISIBLE, MainActivity.Layout_CT_Oder.getVisibility());

        // Nothing new: no ticket.
        menu(R.id.menu_cong_new_order);
        menu(R.id.menu_hoantat);
        // nextJob waits up to 1.5 s and returns null when no job comes.
        assertNull(printer().nextJob(1500));
    }

    @Test
    public void withTheKitchenPrinterOffNothingIsPrintedOrMarked() throws Exception {
        printer();
        orderAndKitchenPrinter("");
        pickAndFinish(0, 2);

        assertNull(printer().nextJob(1500));
        // Without a ticket nothing moves: TS keeps its 1 new unit and CF its 2.
        assertEquals("BM2/0,TS1/1,CF0/2", counts());
        assertEquals(View.VISIBLE, MainActivity.Layout_CT_Oder.getVisibility());
    }
}
