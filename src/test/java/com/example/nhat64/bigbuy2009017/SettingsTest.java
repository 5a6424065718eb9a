package com.example.nhat64.bigbuy2009017;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens a Settings list entry from the dashboard's Setup tile, as the admin, and checks each view is shown before it is used. */
public abstract class SettingsTest extends AppTest {
    protected void openSettings(int entry) {
        login("admin", "admin");
        tap(view(R.id.ll_Setup_));
        ListView list = view(R.id.lv_menu_caidat);
        clickItem(list, entry);
    }

    /** Clicks the row at position of a list or grid a person can see. */
    protected void clickItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: rows are laid out
        assertTrue("not shown: " + list, list.isShown());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row not on screen: " + position, row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Picks an action-bar item the screen shows. */
    protected void menu(MenuItem item) {
        assertTrue("not shown: " + item.getTitle(), item.isVisible() && MainActivity.actionBar.isShowing());
        menu(item.getItemId());
    }

    /** Clicks a view a person can see: it and all its parents shown. */
    protected void tap(View v) {
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        idle();
    }

    protected void longTap(View v) {
        assertTrue("not shown: " + v, v.isShown());
        v.performLongClick();
        idle();
    }

    /** Types into a field a person can see. */
    protected void type(View field, String text) {
        assertTrue("not shown: " + field, field.isShown());
        ((EditText) field).setText(text);
    }

    /** The message of the latest (support or framework) alert dialog. */
    protected static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
