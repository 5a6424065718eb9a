package com.example.nhat64.bigbuy2009017;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import org.junit.After;

import java.io.File;
import java.io.IOException;

import stubs.PrinterStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the sale, bill and printer screens: a logged-in admin, items, a sale, printers. */
public abstract class ShopTest extends AppTest {
    private PrinterStandIn printer;

    /** The IP printer stand-in on port 9100, started on first use, closed after the test. */
    protected PrinterStandIn printer() throws IOException {
        if (printer == null) printer = new PrinterStandIn(9100, new File("target/printer"));
        return printer;
    }

    @After
    public void closePrinterAndLicence() throws IOException {
        if (printer != null) printer.close();
        kiemtra_dangky.duocphepsudung = false;
        kiemtra_dangky.str_tenquan_ddk = kiemtra_dangky.str_diachi_ddk = kiemtra_dangky.str_sodienthoai_ddk = "";
    }

    /** Logs in as admin past the licence check, with the shop's registered name, address and phone. */
    protected void openDashboard() {
        kiemtra_dangky.duocphepsudung = true;
        kiemtra_dangky.str_tenquan_ddk = "Quán Gió";
        kiemtra_dangky.str_diachi_ddk = "12 Lê Lợi";
        kiemtra_dangky.str_sodienthoai_ddk = "0909123456";
        login("admin", "admin");
    }

    /** An item with stock brought in through storetrans, as the warehouse import writes it. */
    protected static void item(String code, String name, int price, int stock) {
        frag_login_code.database.execSQL("insert into menuitems(code,name,unit,price1,SL_tonkho) values(?,?,'ly',?,?)",
                new Object[]{code, name, price, stock});
        frag_login_code.database.execSQL("insert into storetrans(code,time,slast,sin,shave) values(?,datetime('now','localtime'),0,?,?)",
                new Object[]{code, stock, stock});
    }

    protected static String sql(String query, String... args) {
        android.database.Cursor c = frag_login_code.database.rawQuery(query, args);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext())
            for (int i = 0; i < c.getColumnCount(); i++) s.append(i == 0 && s.length() > 0 ? ";" : i > 0 ? "|" : "").append(c.getString(i));
        c.close();
        return s.toString();
    }

    protected void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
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

    protected static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** The first AdapterView inside a container that the code fills at run time. */
    protected AdapterView<?> grid(int containerId) {
        ViewGroup g = view(containerId);
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof AdapterView) return (AdapterView<?>) g.getChildAt(i);
        return null;
    }

    /** Sales tile, taps on the catalogue (positions; twice = two of it), Hoàn tất, a customer, Thanh toán. */
    protected void order(String customer, int... taps) {
        click(R.id.ll_orders_list_);
        for (int p : taps) tap(grid(R.id.Layout_Monan_menu), p);
        menu(R.id.menu_hoantat);
        if (customer != null) {
            menu(R.id.menu_ds_khachhang);
            AdapterView<?> customers = grid(R.id.Layout_table_khuvuc);
            int i = 0;
            while (!((TextView) row(customers, i).findViewById(R.id.txtTableName)).getText().toString().equals(customer)) i++;
            tap(customers, i);
        }
        click(R.id.btn_thanh_toan);
    }

    /** Settings > Máy in (the bill/kitchen printer screen). */
    protected void openPrinterSettings() {
        click(R.id.ll_Setup_);
        tap((AdapterView<?>) view(R.id.lv_menu_caidat), 3);
    }

    /** From the printer screen: list, Thêm máy in, type, name and address, Đồng ý; back to the printer screen. */
    protected void addPrinter(int type, String name, String address) {
        menu(R.id.menu_ds_mayin);
        menu(R.id.menu_mayin_them);
        ((Spinner) view(R.id.sp_loaimay_them)).setSelection(type);
        idle();
        ((TextView) view(R.id.edt_tenmay_them)).setText(name);
        ((TextView) view(R.id.edt_diachi_them)).setText(address);
        click(R.id.btn_saveNewprint);
        activity.backPressAll();
        idle();
    }

    /** On the printer screen: the bill switch, printer (list position) and paper (0 58mm, 1 80mm). */
    protected void billPrinter(boolean on, int printer, int paper) {
        ((Switch) view(R.id.switch_inbill)).setChecked(on);
        ((Spinner) view(R.id.sp_tenmayinbill)).setSelection(printer);
        ((Spinner) view(R.id.sp_giaybill)).setSelection(paper);
    }
}
