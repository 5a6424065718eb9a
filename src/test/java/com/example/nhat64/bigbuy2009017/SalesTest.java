/*
 * Works through the order screens: tapping catalogue items, searching, Hoàn tất, changing lines
 * with plus, minus and the keypad, picking a customer, and dropping pending taps on back.
 * openSales seeds three items with search words, enables use, logs in and opens the orders list,
 * which shows the catalogue. tapItem, line and grid find views by their text. Pending taps are
 * held in menuitems.sl_oder until Hoàn tất turns them into orderitems rows.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.nhat64.bigbuy2009017.frag.frag_table_khuvuc_code;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SalesTest extends AppTest {

    @Before
    public void openSales() {
        kiemtra_dangky.duocphepsudung = true;
        execSQL("insert into menuitems(code,name,unit,price1,word) values"
                + "('CF','Cà phê','ly',15000,'caphe'),('TS','Trà sữa','ly',20000,'trasua'),('NC','Nước cam','ly',18000,'nuoccam')");
        login("admin", "admin");
        click(R.id.ll_orders_list_);
    }

    /** The catalogue grid frag_menu_oder_code put in the screen last. */
    private AdapterView<?> grid() {
        return grid(R.id.Layout_Monan_menu);
    }

    private void tapItem(String name) {
        AdapterView<?> g = grid();
        View cell = row(g, R.id.txtTen, name);
        // The cell is found by its txtTen text and clicked at its own position; idle() lets the
        // count update run.
        g.performItemClick(cell, g.getPositionForView(cell), 0);
        idle();
    }

    private View line(String name) {
        return row((ListView) view(R.id.lv_ct_oder), R.id.txtTenmon, name);
    }

    @Test
    public void tapsSearchAndHoanTatMakeTheOrderLines() {
        assertEquals(View.VISIBLE, MainActivity.Layout_menu_order.getVisibility());
        assertEquals(3, grid().getCount());
        tapItem("Cà phê");
        tapItem("Cà phê");
        tapItem("Trà sữa");
        assertEquals("2", text(row(grid(), R.id.txtTen, "Cà phê"), R.id.txtSL_oder));
        // Each tap adds 1 to the item's sl_oder, so two coffee taps give 2.
        assertEquals("CF|2;TS|1", sql("select code,sl_oder from menuitems where sl_oder>0 order by code"));

        // Searching "cam" leaves only Nước cam in the grid.
        MainActivity.searchView_mon.setQuery("cam", false);
        idle();
        assertEquals(1, grid().getCount());
        tapItem("Nước cam");

        menu(R.id.menu_hoantat);
        assertEquals(View.VISIBLE, MainActivity.Layout_CT_Oder.getVisibility());
        // Hoàn tất turns each pending count into an orderitems line, with the count as new and
        // price1 as the price, then clears sl_oder.
        assertEquals("CF|2|15000;NC|1|18000;TS|1|20000",
                sql("select menuitem_code,new,price from orderitems order by menuitem_code"));
        assertEquals("", sql("select code from menuitems where sl_oder>0"));
        assertEquals(3, ((ListView) view(R.id.lv_ct_oder)).getCount());
    }

    @Test
    public void plusMinusAndTheKeypadChangeALine() {
        tapItem("Cà phê");
        tapItem("Trà sữa");
        menu(R.id.menu_hoantat);
        // Every line gets a note, so the keypad check can show that the note is kept.
        execSQL("update orderitems set extrainfo='ít đá'");

        // Plus raises coffee's new count from 1 to 2. Minus takes tea from 1 to 0, which removes
        // its line.
        line("Cà phê").findViewById(R.id.btn_oder_cong).performClick();
        idle();
        line("Trà sữa").findViewById(R.id.btn_oder_tru).performClick();
        idle();
        assertEquals("CF|2", sql("select menuitem_code,new from orderitems"));
        assertEquals(1, ((ListView) view(R.id.lv_ct_oder)).getCount());

        line("Cà phê").findViewById(R.id.item_cthd_detail).performLongClick();
        idle();
        Dialog keypad = dialog();
        assertTrue(keypad.isShowing());
        assertEquals("2", ((Button) keypad.findViewById(R.id.tv_soluong_ghChu)).getText().toString());
        // Tapping the count field before 5 replaces 2 with 5 instead of making 25. The price
        // toggle then takes 1, 2 and 000 as 12000.
        keypad.findViewById(R.id.tv_soluong_ghChu).performClick();
        keypad.findViewById(R.id.btn_5).performClick();
        keypad.findViewById(R.id.btn_sw_giaban_show).performClick();
        keypad.findViewById(R.id.btn_1).performClick();
        keypad.findViewById(R.id.btn_2).performClick();
        keypad.findViewById(R.id.btn_000).performClick();
        keypad.findViewById(R.id.im_ghichu_ok).performClick();
        idle();
        // The note set earlier is kept.
        assertEquals("CF|5|12000|ít đá", sql("select menuitem_code,new,price,extrainfo from orderitems"));
        assertEquals("5", text(line("Cà phê"), R.id.txtSoluong_chua_phucvu));
    }

    @Test
    public void searchLeavesOutADeletedItemMatchedByItsKeyword() {
        // OC matches "cam" through its word 'omaicam' but has del=1, so the grid still holds only
        // Nước cam.
        execSQL("insert into menuitems(code,name,unit,price1,word,del) values('OC','Ô mai','gói',9000,'omaicam',1)");
        MainActivity.searchView_mon.setQuery("cam", false);
        idle();
        assertEquals(1, grid().getCount());
    }

    @Test
    public void customerListSetsTheOrdersCustomer() {
        execSQL("insert into areas(code,name) values(2,'Chợ')");
        execSQL("insert into tables(code,name,area_code,SDT) values(5,'Chị Lan',2,'0909'),(6,'Anh Tâm',2,'0808'),(7,'Cô Ba',2,null)");
        tapItem("Cà phê");
        menu(R.id.menu_hoantat);
        menu(R.id.menu_ds_khachhang);
        assertEquals(View.VISIBLE, MainActivity.Layout_tables_khuvuc.getVisibility());
        ViewGroup areas = view(R.id.Layout_table_khuvuc);
        // default area grid, then the "Chợ" header and its grid
        assertEquals(3, areas.getChildCount());
        MainActivity.searchView_khach.setQuery("Ba", false);
        idle();
        // Cô Ba has a null phone and is still found; matches go into the first child grid.
        assertEquals(1, ((AdapterView<?>) areas.getChildAt(0)).getCount());

        MainActivity.searchView_khach.setQuery("Lan", false);
        idle();
        AdapterView<?> found = (AdapterView<?>) areas.getChildAt(0);
        assertEquals(1, found.getCount());
        View lan = row(found, R.id.txtTableName, "Chị Lan");
        found.performItemClick(lan, 0, 0);
        idle();
        assertEquals(View.VISIBLE, MainActivity.Layout_CT_Oder.getVisibility());
        // Picking a customer returns to the order detail and stores the name, the table code as
        // text and the action bar title.
        assertEquals("Chị Lan", MainActivity.NAME_khach_temp);
        assertEquals("5", frag_table_khuvuc_code.CODE_ofKhach_current);
        assertEquals("Chị Lan", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void backWithPendingItemsAsksAndCoDropsThem() {
        tapItem("Cà phê");
        activity.onBackPressed();
        idle();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertEquals("Hủy món đang order", shadowOf(ask).getMessage().toString());
        // The negative button clears the pending counts, writes no orderitems line and hides the
        // catalogue.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("", sql("select code from menuitems where sl_oder>0"));
        assertEquals("", sql("select code from orderitems"));
        assertEquals(View.GONE, MainActivity.Layout_menu_order.getVisibility());
    }
}
