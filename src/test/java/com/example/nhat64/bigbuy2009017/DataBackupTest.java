/*
 * Runs the data-management actions against a local shop server. Before each test the server starts
 * on the port from the stub.port system property, the licence flag is set and admin logs in.
 * Paying a bill backs up the lists, and the report reaches the server under the device code. After
 * the catalogue tables are wiped, restore brings them back and reports a count for each table.
 * With the server stopped, restore shows a connection error and leaves the areas in place. The
 * delete action empties bills and stock movements and sets stock to zero.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings > Quản lý dữ liệu: restore from the shop server's stand-in, and delete sales data. */
public class DataBackupTest extends AppTest {
    @Before
    public void startServer() throws Exception {
        ShopServer.start(Integer.getInteger("stub.port"));
        kiemtra_dangky.duocphepsudung = true;
        login("admin", "admin");
    }

    /** Settings > Quản lý dữ liệu > the action at pos, then the dialog's "Đồng ý". */
    void dataAction(int pos) {
        click(R.id.ll_Setup_);
        // Settings item 5 opens data management; pos 0 is restore and pos 1 is delete.
        shadowOf((ListView) view(R.id.lv_menu_caidat)).performItemClick(5);
        shadowOf((ListView) view(R.id.lv_backup_data)).performItemClick(pos);
        // The confirming button is wired to BUTTON_NEGATIVE, so that is the one pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void aPaidBillBacksUpTheListsAndRestoreBringsThemBack() {
        execSQL("insert into menuitems (code,name,unit,price1,price2,price3,kind,category,tag,word) values ('CF','Cà phê','Ly',15000,0,0,1,1,'nhomconShop','ca phe')");
        execSQL("insert into menu_group (id,name_group) values (3,'Đồ uống')");
        execSQL("update tables set name='Cô Hạnh' where code=1");
        // A waiting order line of two coffees at 15,000 gives the order screen's pay button
        // something to bill.
        execSQL("insert into orderitems (table_code,menuitem_code,extrainfo,price,offprice,count,service,new,accept,time) values (0,'CF','',15000,0,2,0,2,0,datetime())");
        click(R.id.ll_orders_list_);
        click(R.id.btn_thanh_toan);
        click(R.id.btn_xacnhan_thanhtoan);
        assertEquals("1", sql("select count(*) from pays"));
        // The backup result is written into the areas restore label.
        assertTrue(text(R.id.hienthiketqua_RestoreKV).startsWith("Đã sao lưu"));
        // The server keeps the report under str_mamay_ddk, and it carries the renamed customer.
        assertTrue(ShopServer.reports.get(kiemtra_dangky.str_mamay_ddk).contains("Cô Hạnh"));

        // All four tables are emptied, so each restore count below must come from the server.
        execSQL("delete from menuitems");
        execSQL("delete from tables");
        execSQL("delete from areas");
        execSQL("delete from menu_group");
        dataAction(0);
        assertEquals("Phục hồi được 1/ 1 Mặt hàng.", text(R.id.hienthiketqua_RestoreMon));
        assertEquals("Phục hồi được 1 / 1 Bàn.", text(R.id.hienthiketqua_Restorekhach));
        assertEquals("Phục hồi được 1/1 Khu vực", text(R.id.hienthiketqua_RestoreKV));
        assertEquals("Phục hồi được 1 / 1 Nhóm món.", text(R.id.hienthiketqua_Restorenhom_mon));
        assertEquals("Cà phê", sql("select name from menuitems where code='CF'"));
        assertEquals("Cô Hạnh", sql("select name from tables where code=1"));
        assertEquals("Đồ uống", sql("select name_group from menu_group where id=3"));
        // Restore also brings back the default area with code 1.
        assertEquals("Mặc định", sql("select name from areas where code=1"));
    }

    @Test
    public void restoreWithTheServerDownShowsTheConnectionError() {
        ShopServer.stop();
        dataAction(0);
        assertEquals("Dữ liệu SAI: rs:Mất kết nối!", toast());
        // The failed restore changes nothing, so the one area row remains.
        assertEquals("1", sql("select count(*) from areas"));
    }

    @Test
    public void deleteEmptiesSalesAndStockData() {
        execSQL("insert into menuitems (code,name,unit,price1,SL_tonkho) values ('CF','Cà phê','Ly',15000,5)");
        execSQL("insert into storetrans (code,time,sin,shave) values ('CF',datetime(),5,5)");
        // Each table gets one row: a stocked item, a stock movement and a bill.
        execSQL("insert into pays (time,item_codes,item_counts,item_prices,rawmoney,offprice,money,user_code,table_code) values (datetime(),',CF,',',1,',',15000,',15000,0,15000,'1','1')");
        dataAction(1);
        assertEquals("Đã xóa", text(R.id.hienthiketqua_RestoreMon));
        assertEquals("0", sql("select count(*) from pays"));
        assertEquals("0", sql("select count(*) from storetrans"));
        // The item row stays, but its stock is set to 0.
        assertEquals("0", sql("select SL_tonkho from menuitems where code='CF'"));
    }
}
