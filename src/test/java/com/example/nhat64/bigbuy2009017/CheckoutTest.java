/*
 * Checks payment from an order to the stored bill. Setup opens the dashboard, stocks two items and
 * adds a customer with code 2. One test orders for that customer, reads the preview's header,
 * lines and totals, confirms, and then checks the pays row, the emptied order items and the return
 * to the dashboard. The other sets a pending discount before ordering, confirms, and checks the
 * comma-wrapped lists in pays, the stock movement rows and the cleared discount.
 */
package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import java.util.SimpleTimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheckoutTest extends ShopTest {
    @Before
    public void shop() {
        openDashboard();
        item("A1", "Cà phê", 15000, 10);
        item("B2", "Trà đá", 10000, 5);
        execSQL("insert into tables(code,name,area_code,SDT) values(2,'Chị Lan',1,'0911')");
    }

    @Test
    public void payingShowsTheBillThenRecordsItAndReturnsToTheDashboard() {
        // the bill's clock shows now as 14:05, after noon
        MainActivity.fortmat_to_dmyHMN.setTimeZone(new SimpleTimeZone((int) (50700000 - System.currentTimeMillis() % 86400000), "14:05"));
        order("Chị Lan", 0, 0, 1);
        // The space before and the colon after the time match the 24-hour hour and minute followed
        // by seconds.
        assertTrue(text(R.id.tv_pre_timeout).contains(" 14:05:"));
        assertEquals(View.VISIBLE, MainActivity.Layout_HD_preview.getVisibility());
        ListView lines = view(R.id.lv_ct_hd_preview);
        assertEquals(2, lines.getCount());
        View coffee = row(lines, 0);
        // The coffee row shows count 2, unit price 15,000 and line total 2 × 15,000 = 30,000.
        assertEquals("Cà phê 2 15,000 30,000", text(coffee, R.id.txtTenmon_pre) + " " + text(coffee, R.id.txtSoluong_pre) + " "
                + text(coffee, R.id.txtDongia_pre) + " " + text(coffee, R.id.txtThanhtien_pre));
        // The customer's name replaces the default one. With no discount the raw money and the
        // total are both 40,000.
        assertEquals("Quán Gió|Đ/c: 12 Lê Lợi|ĐT: 0909123456|Chị Lan|40,000|0|40,000|Cảm ơn quý khách|Hẹn gặp lại",
                text(R.id.tv_pre_tenquan) + "|" + text(R.id.tv_pre_diachi) + "|" + text(R.id.tv_pre_dienthoai) + "|"
                        + text(R.id.tv_pre_table_name) + "|" + text(R.id.tv_pre_rawmoney) + "|" + text(R.id.tv_pre_giamgia) + "|"
                        + text(R.id.tv_pre_tongcong) + "|" + text(R.id.tv_pre_footer1) + "|" + text(R.id.tv_pre_footer2));

        click(R.id.btn_xacnhan_thanhtoan);
        // Amounts are stored without digit grouping, and table_code is the customer's code 2.
        assertEquals("40000|2", sql("select money, table_code from pays"));
        // An empty string means the order rows were removed after payment.
        assertEquals("", sql("select * from orderitems"));
        assertEquals("", MainActivity.NAME_khach_temp);
        assertEquals(View.VISIBLE, MainActivity.Layout_Dashboard.getVisibility());
        assertEquals(View.GONE, MainActivity.Layout_HD_preview.getVisibility());
    }

    @Test
    public void theBillKeepsTheDiscountItsListsWithCommasAndTakesTheStock() {
        // The discount is set before the order so the preview uses it: 40,000 − 5,000 = 35,000.
        MainActivity.giamgia_temp = 5000;
        order(null, 0, 0, 1);
        assertEquals("40,000|5,000|35,000", text(R.id.tv_pre_rawmoney) + "|" + text(R.id.tv_pre_giamgia) + "|" + text(R.id.tv_pre_tongcong));
        click(R.id.btn_xacnhan_thanhtoan);

        // Codes, counts and prices are stored in order, each list wrapped in commas.
        assertEquals(",A1,B2,|,2,1,|,15000,10000,|40000|5000|35000|1|1",
                sql("select item_codes,item_counts,item_prices,rawmoney,offprice,money,user_code,table_code from pays"));
        // Each sold item gets a stock row: the stock before, the count sold and the stock after,
        // 10 − 2 = 8 and 5 − 1 = 4.
        assertEquals("10|2|8;5|1|4", sql("select slast,ssell,shave from storetrans where ssell>0 order by code"));
        // The item rows now hold the remaining stock of 8 and 4.
        assertEquals("8;4", sql("select SL_tonkho from menuitems order by code"));
        // After payment the pending discount is back to zero, so the next bill starts without it.
        assertEquals(0.0, MainActivity.giamgia_temp, 0);
    }
}
