/*
 * Walks the product-group settings screen as admin. It opens the screen from the settings list,
 * adds a group through the action-bar dialog, renames it, and then tries to delete it. The helpers
 * build list rows from the adapter and call the long-click listener directly, so no real touch
 * events are needed. Deleting is refused while a menu item row points at the group and goes
 * through once those rows are gone.
 */
package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings > Nhóm hàng (frag_manager_nhom_loai_code): the product groups. */
public class CategoriesTest extends AppTest {
    private ListView list() {
        return view(R.id.lv_Ten_nhom_chinh_manager);
    }

    private void longPress(int position) {
        ListView lv = list();
        // With a null convertView the adapter builds a fresh row on each call. The listener is
        // then called with that row, and the position is used as the id too.
        View row = lv.getAdapter().getView(position, null, lv);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, position, position);
        idle();
    }

    private void clickInDialog(int id) {
        inDialog(id).performClick();
        idle();
    }

    private String groupName(int position) {
        ListView lv = list();
        return text(lv.getAdapter().getView(position, null, lv), R.id.tv_ten_Category_oder);
    }

    @Test
    public void groupsAreAddedRenamedAndDeletedOnlyWhileNoItemUsesThem() {
        login("admin", "admin");
        click(R.id.ll_Setup_);
        ListView settings = view(R.id.lv_menu_caidat);
        // Item 7 of the settings list opens the group screen, as the title check below confirms.
        settings.performItemClick(null, 7, 7);
        idle();
        assertEquals("Nhóm hàng", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, MainActivity.Layout_manager_nhom_loai.getVisibility());
        assertTrue(MainActivity.itemMenu_them_nhommon.isVisible());

        menu(R.id.menu_cong_new_nhom_mon);
        ((EditText) inDialog(R.id.edt_add_category)).setText("Đồ uống");
        clickInDialog(R.id.btn_save_add_category);
        assertEquals(1, list().getCount());
        assertEquals("Đồ uống", groupName(0));

        longPress(0);
        clickInDialog(R.id.radio_changenameMain);
        ((EditText) inDialog(R.id.edt_sua_category)).setText("Nước");
        clickInDialog(R.id.btn_save_update_category);
        assertEquals("Nước", groupName(0));

        // Category 1 is the group just added, as the refusal below shows: deleting it is blocked
        // while this row exists.
        execSQL("insert into menuitems (code, name, unit, price1, category) values ('CF', 'Cà phê', 'ly', 20000, 1)");
        longPress(0);
        clickInDialog(R.id.radio_deleteMain);
        clickInDialog(R.id.btn_save_delete_category);
        // The refusal text is written into the dialog's own field, and the list still holds the
        // group.
        assertEquals("Xóa các món trong nhóm này trước!", ((TextView) inDialog(R.id.edt_xoa_category)).getText().toString());
        assertEquals(1, list().getCount());

        execSQL("delete from menuitems");
        // The dialog stays open after the refusal, so the same save button is pressed again once
        // the items are gone.
        clickInDialog(R.id.btn_save_delete_category);
        assertEquals(0, list().getCount());

        // Back closes the group screen and returns to the settings screen with its title.
        activity.backPressAll();
        assertEquals(View.VISIBLE, MainActivity.Layout_setup.getVisibility());
        assertEquals(View.GONE, MainActivity.Layout_manager_nhom_loai.getVisibility());
        assertEquals("Cài đặt", activity.getSupportActionBar().getTitle());
    }
}
