/*
 * Shows the current order's lines and lets the user change them, using the shared database in
 * frag_login_code.database and screen state held in static fields of MainActivity. Each change
 * goes through the same path: an adapter callback or the note dialog writes to orderitems, and
 * only a successful write triggers hienthichitiet_ban_, which re-reads the rows and builds a new
 * adapter. In orderitems the new column holds the count not yet sent to the kitchen and service
 * holds the count already printed; inbep prints the new rows and moves those counts into service.
 * onCreateView must run before any other method that touches views, because it binds the list, the
 * kitchen-print layout and the note dialog.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietOder;
import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietOder_inbep;
import com.example.nhat64.bigbuy2009017.Library.NonScrollListView;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder;
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder_inbep;

import java.text.NumberFormat;
import java.util.ArrayList;

public class frag_ct_oder_code extends Fragment implements AdapterChitietOder.customButtonListener_CT_Oder_click {
    ListView lv_chitietOder;
    /**
     * Static references to the TextViews of the row last long-pressed, replaced on every long
     * press.
     */
    static TextView tv_maoder_DangChon, tv_soluong_mon_oder_DangChon, tv_tenmon_DangChon,
            tv_price_DangChon;
    Button btn_thanh_toan_chitietOder, btn_tamtinh_chitietOder;

    boolean flagSetPrice = false;   /*cờ phím giá bán ở Dgale GC*/
    /*     Khai báo cons của Dialog Ghi chú    */
    static Button btn_Soluong_GC;//số lượng nhập trong Dlg ghi chú
    TextView tvTenmon_GC;//tên món cần ghi chú
    LinearLayout layout_soluong;
    TableRow tb_soluong;
    /**
     * Order line code captured on long press; btnSaveGhchu_Click writes to this row, so it must be
     * set before the dialog's OK is pressed.
     */
    static String maOder_current;
    /**
     * Last quantity produced by the dialog's +/- buttons, kept as text.
     */
    String soluong_GC;

    AdapterChitietOder adapter_ChitietHoadon;
    /**
     * Public and static, and replaced with a new list on every reload, so other code holding an
     * older reference will not see later changes.
     */
    public static ArrayList<ItemchitietOder> arrayList_chitietOder;

    /**
     * Sum of price times total quantity over all loaded rows; reset at the start of each reload.
     */
    double tongsotien = 0;
    AlertDialog Dlog_ghichu;
    Button btn_da_ghichu_ok, btn_da_ghichu_cancel, btn_sw_giaban, btn_giabanshow;
    String ghchu_GC;//ghi chú của Dgl ghi chú
    static Button btn_0, btn_000, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_cong, btn_tru;

    /*-------------cons in bếp-------*/
    NonScrollListView lv_chitiet_inbep;
    static TextView tv_tenTable_inbep, tv_time_inbep;
    LinearLayout ln_print_bep, layout_sw_giaban;
    View view_dialog_ghichu;

    /**
     * Hides the action bar and shows the dashboard in place of the order screen.
     */
    public void backPress() {
        MainActivity.actionBar.hide();
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.Layout_CT_Oder.setVisibility(View.GONE);
    }

    /**
     * Returns to the area and customer list for the area already chosen, and shows only the
     * customer search item in the action bar.
     */
    public void show_dsKH() {
        MainActivity.Layout_CT_Oder.setVisibility(View.GONE);
        MainActivity.Layout_tables_khuvuc.setVisibility(View.VISIBLE);
        MainActivity.f_table_khuvuc.Show_Areas_and_Customers(MainActivity.f_table_khuvuc.GetTenKhuVuc());

        MainActivity.actionBar.setTitle("Danh sách khách hàng");
        MainActivity.hide_all_item_actionbar();
        MainActivity.itemMenu_search_khach.setVisible(true);
    }

    @Override
    public void onButtonClickListnerButton_cong(String maoder, int soluong, int soluong_da_in_bep) {
        if (Update_oder_Tang_SL_oder_Shop(maoder, soluong, soluong_da_in_bep)) {
            hienthichitiet_ban_();
        }
    }

    @Override
    public void onButtonClickListnerButton_tru(String maoder, int soluong_chua_in_bep, int soluong_da_in_bep) {
        if (Update_oder_Giam_SL_oder_Shop(maoder, soluong_chua_in_bep, soluong_da_in_bep)) {
            hienthichitiet_ban_();
        }
    }

    @Override
    public boolean onItemLongClick_ShowGC(View view) {
        // Keeps the row's current note so that saving the dialog writes it back.
        ghchu_GC = ((TextView) view.findViewById(R.id.txtGhiChu)).getText().toString();
        // lấy số lượng-tên món
        tv_soluong_mon_oder_DangChon = (TextView) view.findViewById(R.id.txtSoluong_chua_phucvu);
        tv_maoder_DangChon = (TextView) view.findViewById(R.id.txt_maOder);
        tv_tenmon_DangChon = (TextView) view.findViewById(R.id.txtTenmon);
        tv_price_DangChon = (TextView) view.findViewById(R.id.tv_DongiaTP);

        // Takes the row code from the row's hidden code view, not from the list position.
        maOder_current = tv_maoder_DangChon.getText().toString();
        load_ghichu_Dialog(tv_tenmon_DangChon.getText().toString().trim(),
                tv_soluong_mon_oder_DangChon.getText().toString(),
                tv_price_DangChon.getText().toString().trim().replace(",","")
                );

        Dlog_ghichu.show();
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Switches to the menu screen so items can be added, leaving only the done and item search
     * entries in the action bar.
     */
    public void themOder() {
        MainActivity.hide_all_item_actionbar();
        MainActivity.itemMenu_hoantat.setVisible(true);
        MainActivity.f_menuOder_main.Show_All_Item_mon();
        MainActivity.itemMenu_search_mon.setVisible(true);
        MainActivity.Layout_CT_Oder.setVisibility(View.GONE);
        MainActivity.Layout_menu_order.setVisibility(View.VISIBLE);

        MainActivity.actionBar.setTitle("Danh mục hàng");
    }

    /**
     * Opens the bill preview for the current customer and stamps it with the current date and
     * time; backScreen is set to "order".
     */
    public void thanhtoan() {
        MainActivity.Layout_CT_Oder.setVisibility(View.GONE);
        MainActivity.Layout_HD_preview.setVisibility(View.VISIBLE);
        MainActivity.f_hd_preview.hienthichitiet_newBill();

        MainActivity.f_hd_preview.bill_tableCode = frag_table_khuvuc_code.CODE_ofKhach_current;
        MainActivity.f_hd_preview.tv_billTableName.setText(frag_table_khuvuc_code.NAME_ofKhach_current);
        MainActivity.f_hd_preview.tv_billTimeOut.setText(MainActivity.getTodayDMYhhmmss());
        MainActivity.f_hd_preview.backScreen = "order";
        MainActivity.hide_all_item_actionbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_ct_oder, container, false);
        // The dialog layout is inflated here, before Create_Basic_GhichuDialog, because that
        // method finds every dialog control inside this view. A new dialog is built each time the
        // view is created.
        view_dialog_ghichu = inflater.inflate(R.layout.dialog_ghichu, container, false);
        Create_Basic_GhichuDialog();

        tv_tenTable_inbep = (TextView) view.findViewById(R.id.tv_bill_table_name_inbep);
        tv_time_inbep = (TextView) view.findViewById(R.id.tv_bill_timeout_inbep);
        btn_thanh_toan_chitietOder = (Button) view.findViewById(R.id.btn_thanh_toan);
        btn_tamtinh_chitietOder = (Button) view.findViewById(R.id.btn_tamtinh);

        btn_thanh_toan_chitietOder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thanhtoan();
            }
        });
        lv_chitietOder = (ListView) view.findViewById(R.id.lv_ct_oder);
        lv_chitiet_inbep = (NonScrollListView) view.findViewById(R.id.lv_ct_oder_inbep);
        // This layout sits in the fragment's own view and is the part handed to the printer by
        // inbep.
        ln_print_bep = (LinearLayout) view.findViewById(R.id.layout_oder_inbep);

        return view;
    }

    /*    hiển thị món theo đơn hàng    */
    public int hienthichitiet_ban_() {
        tongsotien = 0;//reset để đếm
        // No WHERE clause is used, so every row of orderitems joined to its menu item is loaded.
        // The column order here matches the indexes read in Get_Chitiet_oder.
        String sql = "SELECT o.code,menuitem_code,name,unit,kind,category,store," +
        "extrainfo,price,offprice,count,service,new,accept,time FROM orderitems o INNER JOIN menuitems m ON o.menuitem_code = m.code";
        arrayList_chitietOder = Get_Chitiet_oder(sql);
        //lay tong tien
        int sodong = 0;
        for (; sodong < arrayList_chitietOder.size(); sodong++) {
            // Total counts both printed and unprinted units; for example, a price of 25000 with
            // service 2 and new 1 adds 75000.
            tongsotien += arrayList_chitietOder.get(sodong).DonGia * (arrayList_chitietOder.get(sodong).SLdaphucvu + arrayList_chitietOder.get(sodong).SLchuaphucvu);
        }

        adapter_ChitietHoadon = new AdapterChitietOder(getActivity(), arrayList_chitietOder);
        lv_chitietOder.setAdapter(adapter_ChitietHoadon);
        adapter_ChitietHoadon.notifyDataSetChanged();
        // The listener is set on each new adapter, because a fresh adapter is created on every
        // reload.
        adapter_ChitietHoadon.setEventListner(this);
        // Returns the number of rows loaded, which is 0 for an empty order.
        return sodong;
    }

    /*in phiếu bếp: các món chưa in (new>0), rồi chuyển sang đã in (service)*/
    public void inbep() {
        ArrayList<ItemchitietOder_inbep> arrayList_inbep = new ArrayList<ItemchitietOder_inbep>();
        // Only rows with unprinted units are selected, and the printed quantity is the new count.
        Cursor cursor = frag_login_code.database.rawQuery("SELECT name,unit,extrainfo,new FROM orderitems o INNER JOIN menuitems m ON o.menuitem_code = m.code where new>0", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            arrayList_inbep.add(new ItemchitietOder_inbep(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        // With nothing unprinted, the method returns before printing and before the update, so no
        // empty ticket is made.
        if (arrayList_inbep.size() == 0) return;
        lv_chitiet_inbep.setAdapter(new AdapterChitietOder_inbep(getActivity(), arrayList_inbep));
        tv_tenTable_inbep.setText(frag_table_khuvuc_code.NAME_ofKhach_current);
        tv_time_inbep.setText(MainActivity.getTodayDMYhhmmss());
        // The table name and time are filled in before the layout is handed to in_bill, so they
        // appear on the ticket.
        MainActivity.f_hd_preview.in_bill(ln_print_bep, "bep");
        // Runs right after in_bill returns and moves the printed units into service. For example,
        // service 1 with new 2 becomes service 3 with new 0, so the same units are not printed
        // again.
        frag_login_code.database.execSQL("update orderitems set service=service+new, new=0 where new>0");
    }

    /*in hiện số bàn và tên bàn trên bảng*/
    public void hienthiTenKhachOder() {
        // A blank temporary name falls back to the table with code 1, and that table becomes the
        // current customer. This branch does not set the action bar title.
        if (MainActivity.NAME_khach_temp.trim().length() == 0) {
            String sql = "Select code,name from tables where code=1";
            Cursor cursor = frag_login_code.database.rawQuery(sql, null);
            // Requires a row with code 1 to exist; with an empty result, getString fails.
            cursor.moveToPosition(0);
            String makhach = cursor.getString(0);
            String tenkhach = cursor.getString(1);
            cursor.close();

            frag_table_khuvuc_code.CODE_ofKhach_current = makhach;
            frag_table_khuvuc_code.NAME_ofKhach_current = tenkhach;
            MainActivity.NAME_khach_temp = tenkhach;
        } else {
            MainActivity.actionBar.setTitle(MainActivity.NAME_khach_temp);
        }
    }

    //    chi tiết order của khách
    private ArrayList<ItemchitietOder> Get_Chitiet_oder(String sql) {
        ArrayList<ItemchitietOder> DanhSach_oder_of_table = new ArrayList<ItemchitietOder>();

        Cursor cursor = frag_login_code.database.rawQuery(sql, null);

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String codeOder = cursor.getString(0);
            String codeMenu = cursor.getString(1);
            String name = cursor.getString(2);
            String dvt = cursor.getString(3);
            // Indexes follow the SELECT in hienthichitiet_ban_: 8 is price (read as int), 7
            // extrainfo, 11 service (printed) and 12 new (not yet printed).
            int gia = cursor.getInt(8);
            String ghichu = cursor.getString(7);
            int daphucvu = cursor.getInt(11);
            int chuaphucvu = cursor.getInt(12);
            DanhSach_oder_of_table.add(new ItemchitietOder(codeOder, codeMenu, name, dvt, gia, ghichu, daphucvu, chuaphucvu));
        }
        cursor.close();

        return DanhSach_oder_of_table;
    }

    //TĂNG số lượng order
    private boolean Update_oder_Tang_SL_oder_Shop(String ma_oder, int soluong_can_oder, int soluong_da_in_bep) {
        // Sets new to the passed count plus one, e.g. 2 becomes 3. The count comes from the caller
        // and is not re-read from the table.
        String Query = "update orderitems  set new=" + (soluong_can_oder + 1) + " where code=?";
        try {
            frag_login_code.database.execSQL(Query, new Object[]{ma_oder});
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    //GIẢM số lượng order
    private boolean Update_oder_Giam_SL_oder_Shop(String ma_oder, int soluong_can_oder, int soluong_da_in_bep) {
        // The decrement is applied before the check, so the check sees the count after the change.
        soluong_can_oder--;

        String Query;
        // The row is deleted only when nothing would remain, printed or not. For example, new 1
        // with printed 0 deletes the row, while new 1 with printed 2 sets new to 0 and keeps it.
        if (((soluong_can_oder + soluong_da_in_bep) == 0)) {
            Query = "delete from orderitems  where code=?";
        } else {
            Query = "update orderitems  set new=" + soluong_can_oder + " where code=?";
        }
        try {
            // The code is bound as a parameter; the count is concatenated into the SQL.
            frag_login_code.database.execSQL(Query, new Object[]{ma_oder});
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /*CÁC PHƯƠNG THỨC CẦN THIẾT CỦA DIALOG GHI CHÚ*/
    //hiển thị phím số ở đây
    void Anhxa_control_Dlog_ghChu() {

        // Tapping the quantity field clears it to "0" and sends keypad input to the quantity.
        btn_Soluong_GC = (Button) view_dialog_ghichu.findViewById(R.id.tv_soluong_ghChu);
        btn_Soluong_GC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_Soluong_GC.setText("0");
                flagSetPrice = false;
            }
        });
        btn_da_ghichu_ok = (Button) view_dialog_ghichu.findViewById(R.id.im_ghichu_ok);
        btn_da_ghichu_cancel = (Button) view_dialog_ghichu.findViewById(R.id.image_ghichu_cancel);
        btn_da_ghichu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_ghichu.dismiss();
            }
        });

        // btn_sw_giaban holds the raw price digits and btn_giabanshow shows the formatted price.
        btn_sw_giaban = (Button) view_dialog_ghichu.findViewById(R.id.btn_sw_giaban_hide);
        layout_sw_giaban = (LinearLayout) view_dialog_ghichu.findViewById(R.id.layout_giaban);
        btn_giabanshow = (Button) view_dialog_ghichu.findViewById(R.id.btn_sw_giaban_show);

        // Tapping the price display switches the keypad to price mode and resets both price fields
        // to "0", so the next key replaces the price.
        btn_giabanshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagSetPrice = true;
                btn_sw_giaban.setText("0");
                btn_giabanshow.setText("0");
            }
        });

        layout_soluong = (LinearLayout) view_dialog_ghichu.findViewById(R.id.layout_soluong);
        tvTenmon_GC = (TextView) view_dialog_ghichu.findViewById(R.id.tv_tenmon_ghchu);

        btn_0 = (Button) view_dialog_ghichu.findViewById(R.id.btn_0);
        btn_000 = (Button) view_dialog_ghichu.findViewById(R.id.btn_000);
        btn_1 = (Button) view_dialog_ghichu.findViewById(R.id.btn_1);
        btn_2 = (Button) view_dialog_ghichu.findViewById(R.id.btn_2);
        btn_3 = (Button) view_dialog_ghichu.findViewById(R.id.btn_3);
        btn_4 = (Button) view_dialog_ghichu.findViewById(R.id.btn_4);
        btn_5 = (Button) view_dialog_ghichu.findViewById(R.id.btn_5);
        btn_6 = (Button) view_dialog_ghichu.findViewById(R.id.btn_6);
        btn_7 = (Button) view_dialog_ghichu.findViewById(R.id.btn_7);
        btn_8 = (Button) view_dialog_ghichu.findViewById(R.id.btn_8);
        btn_9 = (Button) view_dialog_ghichu.findViewById(R.id.btn_9);
        btn_cong = (Button) view_dialog_ghichu.findViewById(R.id.btn_num_inc);
        btn_tru = (Button) view_dialog_ghichu.findViewById(R.id.btn_num_dec);
        tb_soluong = (TableRow) view_dialog_ghichu.findViewById(R.id.tbr_soluong);
        // The +/- quantity row is hidden, so btn_cong and btn_tru cannot be seen in the dialog.
        tb_soluong.setVisibility(View.GONE);
        //setOnclik của các bútn
        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });

        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });

        btn_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiabanClick(v);
            }
        });
        btn_tru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tru__1();
            }
        });
        btn_cong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cong__1();
            }
        });
    }

    private void Tru__1() {
        String str_soluong = btn_Soluong_GC.getText().toString();
        // An empty value or a value of "0" or "00" is left alone, so the quantity never goes below
        // zero through this button; for example, "5" becomes "4".
        if (str_soluong.length() == 0 || str_soluong.equals("0") || str_soluong.equals("00")) {
            return;
        }
        int soluong = Integer.parseInt(str_soluong);
        --soluong;
        soluong_GC = soluong + "";
        btn_Soluong_GC.setText(soluong_GC);
    }

    private void Cong__1() {
        String str_soluong = btn_Soluong_GC.getText().toString();
        // Stops at "99". An empty field becomes "1"; otherwise the value is parsed and increased,
        // e.g. "7" becomes "8".
        if (str_soluong.equals("99")) {
            return;
        }
        if (str_soluong.length() == 0) {
            soluong_GC = "1";
            btn_Soluong_GC.setText(soluong_GC);
        } else {
            int soluong = Integer.parseInt(str_soluong);
            ++soluong;
            soluong_GC = soluong + "";
            btn_Soluong_GC.setText(soluong_GC);
        }
    }

    void GiabanClick(View v) {
        Button b = (Button) v;
        // Price mode is chosen only by the price-display button; loading the dialog or tapping the
        // quantity field turns it off.
        if (flagSetPrice) {
            // A raw value of "0" is replaced by the key pressed, so no leading zero is kept.
            if (btn_sw_giaban.getText().toString().equals("0")) {
                btn_giabanshow.setText("0");
                btn_sw_giaban.setText(b.getText().toString());
                btn_giabanshow.setText(btn_sw_giaban.getText().toString().trim());

            } else if (btn_sw_giaban.getText().length() < 7) {
                btn_sw_giaban.setText(btn_sw_giaban.getText() + b.getText().toString());
                // Formatted with the default locale's grouping, e.g. raw "25000" may show as
                // "25,000".
                btn_giabanshow.setText(NumberFormat.getIntegerInstance().format(Integer.parseInt(btn_sw_giaban.getText().toString().trim())));

            }
        } else {
            // Quantity mode works the same way. The length limit is checked before appending, so
            // "000" can take "12" to "12000".
            if (btn_Soluong_GC.getText().toString().equals("0")) {
                btn_Soluong_GC.setText(b.getText().toString());
            } else if (btn_Soluong_GC.getText().length() < 3) {
                btn_Soluong_GC.setText(btn_Soluong_GC.getText() + b.getText().toString());
            }
        }
    }
//tạo basic setup cho ghi chú, đặt các rang buộc như k thể tắt, ấn ESC,back...

    private void Create_Basic_GhichuDialog() {
        // The controls must be bound first, because the OK listener below is attached to
        // btn_da_ghichu_ok.
        Anhxa_control_Dlog_ghChu();//ánh xạ các control Layout
        AlertDialog.Builder dialogBuider = new AlertDialog.Builder(getActivity());
        /*khởi tạo và cũng cấp custom view cho dialog dùng bộ dựng layout XML*/
        dialogBuider.setView(view_dialog_ghichu);
        Dlog_ghichu = dialogBuider.create();
        //setonclik
        btn_da_ghichu_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSaveGhchu_Click();
                Dlog_ghichu.dismiss();
            }
        });
        // Not cancelable, so back or an outside touch does not close the dialog; only the OK and
        // cancel buttons dismiss it.
        Dlog_ghichu.setCancelable(false);
    }

    //hàm cập nhật ghi chú cho mon
    void btnSaveGhchu_Click() {
        // The line's note read at the long-press is written back unchanged.
        // Price comes from the raw digit field, not the formatted one.
        if (Update_current_oder(maOder_current,
                ghchu_GC,
                btn_sw_giaban.getText().toString(),
                btn_Soluong_GC.getText().toString()
        )
        ) {
            // Reloads the list so the saved quantity, price and note appear on screen.
            hienthichitiet_ban_();
        }
    }

    /**
     * Fills the dialog for the chosen row. The raw price field also drops dots, and flagSetPrice
     * is reset, so the keypad starts on the quantity.
     */
    public void load_ghichu_Dialog(String menu_name, String soluong_GC, String giaban) {
        tvTenmon_GC.setText(menu_name);//hiện tên mon lên
        btn_Soluong_GC.setText(soluong_GC);//hiện số lượng lên
        btn_giabanshow.setText(giaban);//hiện giá lên
        btn_sw_giaban.setText(giaban.replace(".", ""));//hiện giá lên
        flagSetPrice = false;
    }

    /**
     * Writes the dialog's quantity into new (the unprinted count) and leaves service as it is. The
     * note and code are bound as parameters, while the quantity and price are concatenated into
     * the SQL. A blank price is written as 0.
     */
    private boolean Update_current_oder(String maOder, String ghchu, String price, String soluong_can_oder) {
        String Query = "update orderitems  set extrainfo=?" +
                ", new=" + soluong_can_oder +
                ", price=" + ((price.trim().length() == 0)?"0":price) +
                " where  code=?";
        frag_login_code.database.execSQL(Query, new Object[]{ghchu, maOder});
        // Always returns true. An exception from execSQL is not caught here and reaches the
        // caller.
        return true;

    }

}
