package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings > Nhóm hàng (frag_manager_nhom_loai_code): the product groups. */
public class CategoriesTest extends AppTest {
    private ListView list() {
        return view(R.id.lv_Ten_nhom_chinh_manager);
    }

    private void longPress(int position) {
        ListView lv = list();
        View row = lv.getAdapter().getView(position, null, lv);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, position, position);
        idle();
    }

    private void click(int id) {
        inDialog(id).performClick();
        idle();
    }

    private <T extends View> T inDialog(int id) {
        return (T) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private String row(int position) {
        ListView lv = list();
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tv_ten_Category_oder)).getText().toString();
    }

    @Test
    public void groupsAreAddedRenamedAndDeletedOnlyWhileNoItemUsesThem() {
        login("admin", "admin");
        view(R.id.ll_Setup_).performClick();
        idle();
        ListView settings = view(R.id.lv_menu_caidat);
        settings.performItemClick(null, 7, 7);
        idle();
        assertEquals("Nhóm hàng", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, MainActivity.Layout_manager_nhom_loai.getVisibility());
        assertTrue(MainActivity.itemMenu_them_nhommon.isVisible());

        activity.onOptionsItemSelected(MainActivity.itemMenu_them_nhommon);
        idle();
        ((EditText) inDialog(R.id.edt_add_category)).setText("Đồ uống");
        click(R.id.btn_save_add_category);
        assertEquals(1, list().getCount());
        assertEquals("Đồ uống", row(0));

        longPress(0);
        click(R.id.radio_changenameMain);
        ((EditText) inDialog(R.id.edt_sua_category)).setText("Nước");
        click(R.id.btn_save_update_category);
        assertEquals("Nước", row(0));

        frag_login_code.database.execSQL("insert into menuitems (code, name, unit, price1, category) values ('CF', 'Cà phê', 'ly', 20000, 1)");
        longPress(0);
        click(R.id.radio_deleteMain);
        click(R.id.btn_save_delete_category);
        assertEquals("Xóa các món trong nhóm này trước!", ((TextView) inDialog(R.id.edt_xoa_category)).getText().toString());
        assertEquals(1, list().getCount());

        frag_login_code.database.execSQL("delete from menuitems");
        click(R.id.btn_save_delete_category);
        assertEquals(0, list().getCount());

        activity.backPressAll();
        assertEquals(View.VISIBLE, MainActivity.Layout_setup.getVisibility());
        assertEquals(View.GONE, MainActivity.Layout_manager_nhom_loai.getVisibility());
        assertEquals("Cài đặt", activity.getSupportActionBar().getTitle());
    }
}
