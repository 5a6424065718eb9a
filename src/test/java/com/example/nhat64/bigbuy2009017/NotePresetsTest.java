/*
 * Opens the note presets from the settings list, saves edited fields and reopens them to check the
 * stored values and the way back to settings.
 */
package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Settings > Ghi chú món (frag_manager_ghichu_code): the twelve note presets. */
public class NotePresetsTest extends AppTest {
    /**
     * Clicks row 8 of the settings list without passing a row view; idle() runs the posted screen
     * change.
     */
    private void openPresets() {
        ((ListView) view(R.id.lv_menu_caidat)).performItemClick(null, 8, 8);
        idle();
    }

    @Test
    public void presetsAreSavedAndShownAgainAndAnEmptyFirstOneBecomesNull() {
        login("admin", "admin");
        click(R.id.ll_Setup_);
        openPresets();
        assertEquals("Ghi chú món", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, MainActivity.Layout_setup_ghichu.getVisibility());
        assertEquals("Ít đá", text(R.id.tv_A));
        assertEquals("Làm nhanh", text(R.id.tv_L));

        ((EditText) view(R.id.tv_A)).setText("");
        ((EditText) view(R.id.tv_B)).setText("Thêm sữa");
        click(R.id.btn_save_new_ghichu);
        assertEquals(View.VISIBLE, MainActivity.Layout_setup.getVisibility());
        assertEquals(View.GONE, MainActivity.Layout_setup_ghichu.getVisibility());
        assertEquals("Cài đặt", activity.getSupportActionBar().getTitle());

        ((EditText) view(R.id.tv_B)).setText("");
        // B was blanked after the save, so the reopened screen must load it again. It comes back
        // as "Thêm sữa", and A, saved empty, comes back as "Null".
        openPresets();
        assertEquals("Null", text(R.id.tv_A));
        assertEquals("Thêm sữa", text(R.id.tv_B));
        assertEquals("Không đá", text(R.id.tv_C));

        // backPressAll closes the presets and shows settings again.
        activity.backPressAll();
        assertEquals(View.VISIBLE, MainActivity.Layout_setup.getVisibility());
        assertEquals(View.GONE, MainActivity.Layout_setup_ghichu.getVisibility());
    }
}
