package com.example.nhat64.bigbuy2009017;

import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

/** Helpers for the sale, bill and printer screens: a logged-in admin, items, a sale, printers. */
public abstract class ShopTest extends AppTest {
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
        execSQL("insert into menuitems(code,name,unit,price1,SL_tonkho) values(?,?,'ly',?,?)", code, name, price, stock);
        execSQL("insert into storetrans(code,time,slast,sin,shave) values(?,datetime('now','localtime'),0,?,?)", code, stock, stock);
    }

    protected static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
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
            while (!text(row(customers, i), R.id.txtTableName).equals(customer)) i++;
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
