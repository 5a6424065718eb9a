/*
 * Adds, edits and deletes catalogue items through the product settings screens and checks the
 * dialog messages and the menuitems rows. add fills the four new-item fields and saves. option
 * opens an item's option dialog and picks edit or delete. The grid is read after each change.
 */
package com.example.nhat64.bigbuy2009017;

import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Settings > products: frag_manager_nhom_loai_sub_code, frag_create_new_mon_code, frag_sua_mon_code. */
public class ProductsTest extends SettingsTest {
    private AdapterView<?> grid() {
        return grid(R.id.Layout_Monan_setup);
    }

    private void add(String code, String name, String unit, String price) {
        type(view(R.id.edt_mamon_moi), code);
        type(view(R.id.edt_ten_mon_themmoi), name);
        type(view(R.id.edt_donvi_themmoi), unit);
        type(view(R.id.edt_price), price);
        tap(view(R.id.btn_save_new_mon));
    }

    /** Opens the option dialog of the grid's item at position and picks one of its radio buttons. */
    private void option(int position, int radio) {
        clickItem(grid(), position);
        tap(inDialog(radio));
    }

    @Test
    public void anItemIsAddedEditedAndDeleted() {
        openSettings(1);
        assertEquals(0, grid().getCount());

        menu(MainActivity.itemMenu_them_mon);
        add("cf1", "Cà phê", "ly", "20000");
        assertEquals("Thêm thành công.", dialogMessage());
        activity.backPressAll();
        assertEquals(1, grid().getCount());
        // The code is stored upper-cased, and word holds the code, a bar and the name without its
        // accent marks.
        assertEquals("CF1|Ca phe", sql("select word from menuitems where code='CF1'"));

        option(0, R.id.radio_suaMon);
        // The edit screen opens showing the item's code.
        assertEquals("CF1", text(R.id.edt_mamon_sua));
        type(view(R.id.edt_ten_mon_sua), "Cà phê sữa");
        type(view(R.id.edt_price_sua), "25000");
        tap(view(R.id.btn_save_sua_mon));
        assertEquals("Đã cập nhật món", dialogMessage());
        assertEquals("Cà phê sữa|25000", sql("select name||'|'||price1 from menuitems where code='CF1'"));
        activity.backPressAll();

        option(0, R.id.radio_xoaMon);
        tap(inDialog(R.id.btn_save_xoa_Mon));
        // Deleting removes the row itself, so the query finds nothing.
        assertEquals(0, grid().getCount());
        assertEquals("", sql("select code from menuitems where code='CF1'"));
    }

    @Test
    public void addingChecksPriceNameAndCodeAndBringsBackADeletedCode() {
        openSettings(1);
        menu(MainActivity.itemMenu_them_mon);
        add("A1", "Trà", "ly", "10000");
        add("B1", "Bánh", "cái", "");
        // An empty price and a price of 0 both get the price message.
        assertEquals("Kiểm tra lại giá bán", dialogMessage());
        add("B1", "Bánh", "cái", "0");
        assertEquals("Kiểm tra lại giá bán", dialogMessage());
        // A name made of one space counts as missing.
        add("B1", " ", "cái", "5000");
        assertEquals("Chưa có tên món", dialogMessage());
        add("B1", "Trà", "cái", "5000");
        assertEquals("Tên này đã tồn tại", dialogMessage());
        add("", "Bánh", "cái", "5000");
        assertEquals("Chưa có mã món", dialogMessage());
        // Codes are compared after upper-casing, so "a1" clashes with A1, and the message names
        // that item.
        add("a1", "Bánh", "cái", "5000");
        assertEquals("Mã món A1 đã được dùng cho Trà.", dialogMessage());

        // del=1 marks OLD as a deleted item.
        execSQL("insert into menuitems (code,name,unit,price1,del) values ('OLD','Cũ','cái',1,1)");
        add("old", "Bánh", "cái", "5000");
        assertEquals("Đã thêm (phục hồi) món", dialogMessage());
        // Adding "old" brings that row back instead of inserting a second one: there is one OLD
        // row, with the new name and price and del 0.
        assertEquals("1", sql("select count(*) from menuitems where code='OLD'"));
        assertEquals("Bánh|5000|0", sql("select name||'|'||price1||'|'||del from menuitems where code='OLD'"));
        activity.backPressAll();
        // The grid shows A1 and the restored OLD.
        assertEquals(2, grid().getCount());
    }

    @Test
    public void editingChecksNameAndPrice() {
        execSQL("insert into menuitems (code,name,unit,price1) values ('A1','Trà','ly',10000)");
        execSQL("insert into menuitems (code,name,unit,price1) values ('B1','Bánh','cái',5000)");
        openSettings(1);
        option(0, R.id.radio_suaMon);
        EditText name = view(R.id.edt_ten_mon_sua), price = view(R.id.edt_price_sua);
        type(name, "");
        tap(view(R.id.btn_save_sua_mon));
        assertEquals("Chưa có tên món", dialogMessage());
        type(name, "Bánh");
        tap(view(R.id.btn_save_sua_mon));
        // Renaming to another item's name is refused, and the message carries both names.
        assertEquals("Tên này đã tồn tại/Trà/Bánh.", dialogMessage());
        type(name, "Trà");
        type(price, "0");
        tap(view(R.id.btn_save_sua_mon));
        assertEquals("Kiểm tra lại giá bán", dialogMessage());
        // 3000000000 is above the largest int, 2147483647, and is refused like 0; the row keeps
        // Trà at 10000.
        type(price, "3000000000");
        tap(view(R.id.btn_save_sua_mon));
        assertEquals("Kiểm tra lại giá bán", dialogMessage());
        assertEquals("Trà|10000", sql("select name||'|'||price1 from menuitems where code='A1'"));
        type(price, "12000");
        tap(view(R.id.btn_save_sua_mon));
        assertEquals("Đã cập nhật món", dialogMessage());
        assertEquals("Trà|12000", sql("select name||'|'||price1 from menuitems where code='A1'"));
    }

    @Test
    public void editingUpdatesTheEditedItemByItsOwnCode() {
        execSQL("insert into menuitems (code,name,unit,price1) values ('A1','Trà','ly',10000)");
        // A1 and a1 differ only in case. The test checks that editing the a1 item changes only the
        // a1 row.
        execSQL("insert into menuitems (code,name,unit,price1) values ('a1','Bánh','cái',5000)");
        openSettings(1);
        option(1, R.id.radio_suaMon);
        type(view(R.id.edt_price_sua), "6000");
        tap(view(R.id.btn_save_sua_mon));
        assertEquals("Đã cập nhật món", dialogMessage());
        // Rows are read in rowid order and joined with ';', so Trà keeps 10000 and Bánh gets 6000.
        assertEquals("Trà|10000;Bánh|6000", sql("select name||'|'||price1 from menuitems order by rowid"));
    }

    @Test
    public void anItemOnABillIsNotDeleted() {
        execSQL("insert into menuitems (code,name,unit,price1) values ('A1','Trà','ly',10000)");
        execSQL("insert into menuitems (code,name,unit,price1) values ('A','Bánh','cái',5000)");
        // item_codes lists codes between commas, here B2 and A1. A1 is on this bill, while A is
        // only a prefix of A1.
        execSQL("insert into pays (time,item_codes,item_counts,item_prices) values ('2026-01-01',',B2,A1,',',1,1,',',1,1,')");
        openSettings(1);
        option(0, R.id.radio_xoaMon);
        tap(inDialog(R.id.btn_save_xoa_Mon));
        // The delete is refused with a toast, and the row stays.
        assertEquals("Không xóa được!", toast());
        assertEquals("Trà", sql("select name from menuitems where code='A1'"));

        tap(inDialog(R.id.btn_huy_xoa_Mon));
        option(1, R.id.radio_xoaMon);
        tap(inDialog(R.id.btn_save_xoa_Mon));
        // A is deleted, because the bill names A1, not A.
        assertEquals("", sql("select name from menuitems where code='A'"));
        assertEquals(1, grid().getCount());
    }
}
