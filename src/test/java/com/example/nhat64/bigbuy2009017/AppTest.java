package com.example.nhat64.bigbuy2009017;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.BindException;
import java.util.Calendar;
import java.util.TimeZone;

import stubs.PrinterStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as the host does and drives it the way a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;
    private PrinterStandIn printer;

    @Before
    public void startApp() {
        // AsyncTasks (the server calls) run where they are started; their results then come with idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Closes the printer stand-in and resets the licence and sale state the app keeps in static fields. */
    @After
    public void closePrinterAndResetStaticState() throws Exception {
        if (printer != null) printer.close();
        kiemtra_dangky.duocphepsudung = false;
        kiemtra_dangky.str_tenquan_ddk = kiemtra_dangky.str_diachi_ddk = kiemtra_dangky.str_sodienthoai_ddk = "";
        MainActivity.NAME_khach_temp = "";
        MainActivity.giamgia_temp = 0;
        MainActivity.loginOK = false; // as in a new process: a login of an earlier test is not the next one's
        MainActivity.fortmat_to_dmyHMN.setTimeZone(TimeZone.getDefault());
    }

    /** The IP printer stand-in on port 9100, started on first use (waiting while another run holds the port). */
    protected PrinterStandIn printer() throws Exception {
        for (int i = 0; printer == null; i++) {
            try {
                printer = new PrinterStandIn(9100, new File("target/printer"));
            } catch (BindException e) {
                if (i == 240) throw e;
                Thread.sleep(500);
            }
        }
        return printer;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected void login(String user, String pass) {
        ((EditText) view(R.id.editText_tenDN)).setText(user);
        ((EditText) view(R.id.editText_matkhau)).setText(pass);
        ((Button) view(R.id.btn_login)).performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The text of the text view id inside a row, cell or dialog. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Picks the action-bar item id. */
    protected void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static <T extends View> T inDialog(int id) {
        return (T) dialog().findViewById(id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the date picker of dateView, sets the day and presses OK. */
    protected void pickDate(int dateView, Calendar day) {
        click(dateView);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The first AdapterView inside a container that the code fills at run time. */
    protected AdapterView<?> grid(int containerId) {
        ViewGroup g = view(containerId);
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof AdapterView) return (AdapterView<?>) g.getChildAt(i);
        return null;
    }

    /** The row's view at position, laying the list out first when the screen has not shown it yet. */
    protected static View row(AdapterView<?> list, int position) {
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        if (shown != null) return shown;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The on-screen row or cell of the list or grid whose text view textViewId shows text. */
    protected static View row(AdapterView<?> list, int textViewId, String text) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, textViewId).equals(text)) return row;
        }
        throw new AssertionError(text + " not shown");
    }

    /** The rows of a query as text: columns joined with "|", rows with ";"; "" when there is no row. */
    protected static String sql(String query, String... args) {
        Cursor c = frag_login_code.database.rawQuery(query, args);
        StringBuilder s = new StringBuilder();
        for (int row = 0; c.moveToNext(); row++)
            for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? "|" : row > 0 ? ";" : "").append(c.getString(i));
        c.close();
        return s.toString();
    }

    protected static void execSQL(String statement, Object... args) {
        frag_login_code.database.execSQL(statement, args);
    }
}
