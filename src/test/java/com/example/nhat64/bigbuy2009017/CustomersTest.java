/*
 * Exercises the areas-and-customers settings screen. Areas are buttons in a layout, and the
 * customers of the selected area fill a grid. The helpers drive one shared dialog: add opens it
 * from the action-bar item and picks the area or customer radio, while rename and delete act on a
 * dialog already opened by tapping a customer or long-tapping an area. The first test builds,
 * renames and removes an area and a customer. The second checks the refusals: the default area and
 * customer, an area that still holds customers, and duplicate names.
 */
package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Settings > customers: frag_manager_table_area_code (areas as buttons, customers as a grid). */
public class CustomersTest extends SettingsTest {
    private Button area(int i) {
        // Index 0 is the area that exists from the start; areas added later follow it in order.
        return (Button) ((ViewGroup) view(R.id.Layout_DS_Khuvuc_manager)).getChildAt(i);
    }

    private int areas() {
        return ((ViewGroup) view(R.id.Layout_DS_Khuvuc_manager)).getChildCount();
    }

    private GridView customers() {
        return view(R.id.Gird_table_of_KV);
    }

    /** The add item of the action bar, one of its two choices, a name and a phone, then Lưu. */
    private void add(int radio, String name, String phone) {
        menu(MainActivity.itemMenu_them_KV_ban);
        tap(inDialog(radio));
        type(inDialog(R.id.edt_tenTableAreax_them), name);
        type(inDialog(R.id.edt_SDTTableAreax_them), phone);
        tap(inDialog(R.id.btn_save_them_TableAreax));
    }

    private void rename(String name) {
        tap(inDialog(R.id.radio_suaTableAreax));
        type(inDialog(R.id.edt_tenTableAreax_sua), name);
        tap(inDialog(R.id.btn_save_update_TableAreax));
    }

    private void delete() {
        tap(inDialog(R.id.radio_xoaTableAreax));
        tap(inDialog(R.id.btn_save_xoa_TableAreax));
    }

    @Test
    public void areasAndCustomersAreAddedRenamedAndDeleted() {
        openSettings(2);
        // Before anything is added the screen holds only the starting area.
        assertEquals(1, areas());
        add(R.id.radio_themkhux, "Quận 1", "");
        assertEquals(2, areas());
        assertEquals("Quận 1", area(1).getText().toString());

        tap(area(1));
        assertEquals("Quận 1", text(R.id.tv_ten_kv_dangchon));
        // Adding another area leaves the selected-area label unchanged.
        add(R.id.radio_themkhux, "Quận 2", "");
        assertEquals("Quận 1", text(R.id.tv_ten_kv_dangchon));
        // The customer goes into the selected area, so its row gets that area's code 2.
        add(R.id.radio_themTablex, "Anh Ba", "0901");
        assertEquals(1, customers().getCount());
        assertEquals("2", sql("select area_code from tables where name='Anh Ba' and SDT='0901'"));

        clickItem(customers(), 0);
        rename("Chị Tư");
        assertEquals("Chị Tư", sql("select name from tables where area_code=2"));
        // A long tap opens the dialog for the area. Renaming it must update the button, the
        // selected-area label and the areas row.
        longTap(area(1));
        rename("Quận 3");
        assertEquals("Quận 3", area(1).getText().toString());
        assertEquals("Quận 3", text(R.id.tv_ten_kv_dangchon));
        assertEquals("Quận 3", sql("select name from areas where code=2"));

        clickItem(customers(), 0);
        delete();
        assertEquals(0, customers().getCount());
        longTap(area(1));
        delete();
        // There were three areas after the two adds. Deleting the selected one leaves 2 and clears
        // the label.
        assertEquals(2, areas());
        assertEquals("", sql("select name from areas where code=2"));
        assertEquals("", text(R.id.tv_ten_kv_dangchon));
    }

    @Test
    public void theDefaultAreaAndCustomerAndAnAreaWithCustomersAreKept() {
        // Area 2 already holds a customer before the screen opens, which makes deleting that area
        // refused below.
        execSQL("insert into areas (code,name) values (2,'Quận 1')");
        execSQL("insert into tables (name,area_code) values ('Anh Ba',2)");
        openSettings(2);
        menu(MainActivity.itemMenu_them_KV_ban);
        // With no area selected, the customer radio warns and keeps the form hidden.
        tap(inDialog(R.id.radio_themTablex));
        assertEquals("Chưa xác đjnh khu vực", toast());
        assertEquals(View.GONE, inDialog(R.id.layout_them_TableAreax).getVisibility());
        tap(inDialog(R.id.btn_close_dlogTableAreax));

        // Area 0 is the default one. Adding a customer there is refused, and so is deleting its
        // first customer.
        tap(area(0));
        add(R.id.radio_themTablex, "Anh Năm", "");
        assertEquals("Không thêm được khách vào khu vực mặc định", toast());
        clickItem(customers(), 0);
        delete();
        assertEquals("Không xóa được khách mặc định", toast());
        tap(inDialog(R.id.btn_huy_xoa_TableAreax));

        longTap(area(1));
        delete();
        assertEquals("Xóa khách hàng trong khu vuc truoc", toast());
        assertEquals("Quận 1", sql("select name from areas where code=2"));
        tap(inDialog(R.id.btn_huy_xoa_TableAreax));

        tap(area(1));
        clickItem(customers(), 0);
        // Renaming to a name that exists is refused. Saving the customer's own name with a new
        // phone is accepted.
        rename("Khách lẻ");
        assertEquals("Tên khách đã có", toast());
        type(inDialog(R.id.edt_tenTableAreax_sua), "Anh Ba");
        type(inDialog(R.id.edt_SDTTableAreax_sua), "0902");
        tap(inDialog(R.id.btn_save_update_TableAreax));
        assertEquals("Anh Ba|0902", sql("select name||'|'||SDT from tables where area_code=2"));
        longTap(area(1));
        // An area cannot take the default area's name.
        rename("Mặc định");
        assertEquals("Tên khu vực đã có", toast());
        tap(inDialog(R.id.btn_huy_update_TableAreax));

        // Area 1 is still selected. Adding a customer or an area under a name already used fails
        // and adds no row.
        add(R.id.radio_themTablex, "Anh Ba", "");
        assertEquals("Không thêm đuoc", toast());
        tap(inDialog(R.id.btn_huy_them_TableAreax));
        add(R.id.radio_themkhux, "Quận 1", "");
        assertEquals("Không thêm đuoc", toast());
        assertEquals("1", sql("select count(*) from tables where name='Anh Ba'"));
        assertEquals(2, areas());
    }
}
