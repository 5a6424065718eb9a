/*
 * Fills one bill layout in one of two ways. A new bill is read from the live orderitems table and
 * shows the confirm bar. An old bill takes values passed in from a bill list and hides the bar.
 * Confirming a new bill runs a single transaction: it writes a pays row, a storetrans row and a
 * stock update per dish, and empties orderitems. It then prints the layout, resets the shared sale
 * state and returns to the dashboard. Printing renders a layout to a bitmap at the paper width and
 * sends it by IP, Bluetooth or printPic, as the saved settings choose.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterChitietHD_preview;
import com.example.nhat64.bigbuy2009017.Asyn_Json_report;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Bill preview: a new bill from the current order (with the confirm-payment part) or an old bill
 * from the bill lists. Also prints any layout on the bill or kitchen printer (in_bill).
 */
public class frag_ct_hd_preview_code extends Fragment {
    /**
     * bill_tableCode goes into pays.table_code. backScreen picks where backPress returns: "order",
     * "billtoday", "billSelectday", or the dashboard for any other value.
     */
    public String bill_tableCode = "";
    public String backScreen = "";
    public TextView tv_billTableName, tv_billTimeOut;
    TextView tv_tenquan, tv_diachi, tv_dienthoai, tv_sohd, tv_rawmoney, tv_giamgia, tv_tongcong, tv_footer1, tv_footer2;
    ListView lv_ct_hd;
    LinearLayout ln_bill, ln_xacnhan;
    ArrayList<ItemchitietHD_preview> ds_mon = new ArrayList<>();
    /**
     * tien_raw is the sum of the line totals and tien_giam the discount; on payment both and their
     * difference are stored as whole numbers.
     */
    double tien_raw = 0, tien_giam = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ct_hd_preview, container, false);
        ln_bill = (LinearLayout) view.findViewById(R.id.ln_bill_preview);
        ln_xacnhan = (LinearLayout) view.findViewById(R.id.ln_xacnhan_thanhtoan);
        tv_tenquan = (TextView) view.findViewById(R.id.tv_pre_tenquan);
        tv_diachi = (TextView) view.findViewById(R.id.tv_pre_diachi);
        tv_dienthoai = (TextView) view.findViewById(R.id.tv_pre_dienthoai);
        tv_billTableName = (TextView) view.findViewById(R.id.tv_pre_table_name);
        tv_billTimeOut = (TextView) view.findViewById(R.id.tv_pre_timeout);
        tv_sohd = (TextView) view.findViewById(R.id.tv_pre_sohd);
        lv_ct_hd = (ListView) view.findViewById(R.id.lv_ct_hd_preview);
        tv_rawmoney = (TextView) view.findViewById(R.id.tv_pre_rawmoney);
        tv_giamgia = (TextView) view.findViewById(R.id.tv_pre_giamgia);
        tv_tongcong = (TextView) view.findViewById(R.id.tv_pre_tongcong);
        tv_footer1 = (TextView) view.findViewById(R.id.tv_pre_footer1);
        tv_footer2 = (TextView) view.findViewById(R.id.tv_pre_footer2);
        ((Button) view.findViewById(R.id.btn_xacnhan_thanhtoan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xacnhan_thanhtoan();
            }
        });
        ((Button) view.findViewById(R.id.btn_huy_thanhtoan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                an_xacnhan_thanhtoan();
            }
        });
        // The confirm bar starts hidden; in this file only hienthichitiet_newBill shows it.
        ln_xacnhan.setVisibility(View.GONE);
        return view;
    }

    static String so(double x) {
        // Uses the default locale's grouping and no decimals, rounding any fraction, e.g. 125000.0
        // shows as 125,000 in an English locale.
        return NumberFormat.getIntegerInstance().format(x);
    }

    /* hóa đơn mới: các món đang order (số lượng = đã phục vụ + chưa phục vụ) */
    public void hienthichitiet_newBill() {
        ds_mon = new ArrayList<>();
        tien_raw = 0;
        // Quantity is served plus new, so dishes already brought and those still pending are
        // billed together; the inner join leaves out order lines whose dish is not in menuitems.
        Cursor c = frag_login_code.database.rawQuery("SELECT m.code, m.name, m.unit, o.price, o.service + o.new"
                + " FROM orderitems o INNER JOIN menuitems m ON o.menuitem_code = m.code", null);
        while (c.moveToNext()) {
            ItemchitietHD_preview it = new ItemchitietHD_preview(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4));
            ds_mon.add(it);
            tien_raw += it.ThanhTien;
        }
        c.close();
        lv_ct_hd.setAdapter(new AdapterChitietHD_preview(getActivity(), ds_mon));
        // A new bill has no number until it is paid, so the number line is blanked.
        tv_sohd.setText("");
        tv_rawmoney.setText(so(tien_raw));
        // The discount comes from the shared MainActivity.giamgia_temp, and this call also sets
        // the grand total.
        hienthi_giamgia(MainActivity.giamgia_temp);
        // The action bar has no print-bill item on this screen (frag_ct_oder_code.thanhtoan hides
        // them all), so the confirm part is shown straight away.
        hien_xacnhan_thanhtoan();
    }

    public void hienthichitiet_oldBill(ArrayList<ItemchitietHD_preview> lines, String table, String user, String number,
                                      String time, String raw, String discount, String fin) {
        // Old bills arrive with their totals already formatted as text, so tien_raw and tien_giam
        // are not touched, and the confirm bar is hidden so the bill cannot be paid again from
        // here.
        ds_mon = lines;
        lv_ct_hd.setAdapter(new AdapterChitietHD_preview(getActivity(), lines));
        tv_billTableName.setText(table);
        tv_billTimeOut.setText(time);
        tv_sohd.setText("Số HĐ: " + number + "   NV: " + user);
        tv_rawmoney.setText(raw);
        tv_giamgia.setText(discount);
        tv_tongcong.setText(fin);
        an_xacnhan_thanhtoan();
    }

    public void hienthi_giamgia(double giamgia) {
        tien_giam = giamgia;
        tv_giamgia.setText(so(giamgia));
        // The total is raw minus discount with no floor, e.g. 75000 raw and 5000 off shows 70,000.
        tv_tongcong.setText(so(tien_raw - giamgia));
    }

    public void hienthi_ten_diachi_dienthoai() {
        tv_tenquan.setText(kiemtra_dangky.str_tenquan_ddk);
        tv_diachi.setText("Đ/c: " + kiemtra_dangky.str_diachi_ddk);
        tv_dienthoai.setText("ĐT: " + kiemtra_dangky.str_sodienthoai_ddk);
    }

    public void load_footer_len_hoadon() {
        tv_footer1.setText(Database.lay_thongdiep(1));
        tv_footer2.setText(Database.lay_thongdiep(2));
    }

    public void hien_xacnhan_thanhtoan() {
        ln_xacnhan.setVisibility(View.VISIBLE);
    }

    public void an_xacnhan_thanhtoan() {
        ln_xacnhan.setVisibility(View.GONE);
    }

    public void inphieu() {
        in_bill(ln_bill, "bill");
    }

    /* ghi 1 dòng pays, xuất kho, in bill, xóa order, về dashboard */
    void xacnhan_thanhtoan() {
        if (ds_mon.size() == 0) {
            Toast.makeText(getActivity(), "Hóa đơn trống", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every value is enclosed by commas, the first included, e.g. codes A1 and B2 become
        // ",A1,B2,".
        StringBuilder codes = new StringBuilder(","), counts = new StringBuilder(","), prices = new StringBuilder(",");
        for (ItemchitietHD_preview it : ds_mon) {
            codes.append(it.MaMon).append(',');
            counts.append(it.SLuong).append(',');
            prices.append(it.DonGia).append(',');
        }
        // The pays row, the stock moves and the clearing of orderitems commit together or not at
        // all; an exception skips setTransactionSuccessful, so endTransaction rolls all three
        // back.
        frag_login_code.database.beginTransaction();
        try {
            // The money columns are cut to whole numbers by the (long) casts, and the time comes
            // from the device's local clock.
            frag_login_code.database.execSQL("insert into pays (time,item_codes,item_counts,item_prices,rawmoney,offprice,money,user_code,table_code)"
                            + " values (datetime('now','localtime'),?,?,?,?,?,?,?,?)",
                    new Object[]{codes.toString(), counts.toString(), prices.toString(), (long) tien_raw, (long) tien_giam,
                            (long) (tien_raw - tien_giam), String.valueOf(frag_login_code.nguoidangnhap.code), bill_tableCode});
            for (ItemchitietHD_preview it : ds_mon) {
                xuatkho(it.MaMon, it.SLuong);
            }
            frag_login_code.database.execSQL("delete from orderitems");
            frag_login_code.database.setTransactionSuccessful();
        } finally {
            frag_login_code.database.endTransaction();
        }
        // Printing runs after the commit, so a printer problem never undoes the payment; in_bill
        // catches and logs its own errors.
        in_bill(ln_bill, "bill");
        // The customer name, the discount and the table screen's offprice are reset, so the next
        // order starts with none of them.
        MainActivity.NAME_khach_temp = "";
        MainActivity.giamgia_temp = 0;
        frag_table_khuvuc_code.OFFPRICE_current = 0;
        // The report of today's bills is built after the new pays row exists and is sent by an
        // AsyncTask.
        new Asyn_Json_report().execute(MainActivity.f_bill_today.get_json_send_report_today());
        an_xacnhan_thanhtoan();
        MainActivity.Layout_HD_preview.setVisibility(View.GONE);
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.actionBar.hide();
        MainActivity.enbale_dashboard = true;
    }

    /* như frag_tonkho_pays_his_code.SaveImport_Transaction nhưng ghi ssell và trừ tồn */
    void xuatkho(String code, int sl) {
        // The newest storetrans row of the dish (highest id) gives the stock on hand; with no
        // earlier row the count starts at 0, e.g. 0 on hand and 2 sold records slast 0, ssell 2,
        // shave -2.
        Cursor c = frag_login_code.database.rawQuery("select shave from storetrans where code=? order by id desc limit 1", new String[]{code});
        int con = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        frag_login_code.database.execSQL("insert into storetrans (code,time,slast,ssell,shave) values (?,datetime('now','localtime'),?,?,?)",
                new Object[]{code, con, sl, con - sl});
        // menuitems.SL_tonkho is kept equal to the shave just written.
        frag_login_code.database.execSQL("update menuitems set SL_tonkho=? where code=?", new Object[]{con - sl, code});
    }

    public void backPress() {
        an_xacnhan_thanhtoan();
        MainActivity.Layout_HD_preview.setVisibility(View.GONE);
        MainActivity.hide_all_item_actionbar();
        // Each target restores its own layout, action-bar items and title; the order screen also
        // reloads its lines through hienthichitiet_ban_.
        if (backScreen.equals("order")) {
            MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);
            MainActivity.itemMenu_them_order.setVisible(true);
            MainActivity.itemMenu_ds_khachhang.setVisible(true);
            MainActivity.actionBar.setTitle(MainActivity.NAME_khach_temp);
            MainActivity.f_CT_oder_main.hienthichitiet_ban_();
        } else if (backScreen.equals("billtoday")) {
            MainActivity.Layout_bill_today.setVisibility(View.VISIBLE);
            MainActivity.itemMenu_switch_to_day.setVisible(true);
            MainActivity.actionBar.setTitle("Hóa đơn hôm nay");
        } else if (backScreen.equals("billSelectday")) {
            MainActivity.Layout_billSelectDay_full.setVisibility(View.VISIBLE);
            MainActivity.itemMenu_switch_select_day.setVisible(true);
            MainActivity.actionBar.setTitle("Thống kê bán hàng");
        } else {
            MainActivity.actionBar.hide();
            MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        }
    }

    /* ---------------- máy in ---------------- */
    public void conn_print_handler() {
        khoitaomayin();
    }

    /* đọc lại cài đặt máy in, kết nối trước máy in Bluetooth nếu có */
    public void khoitaomayin() {
        // Settings are reloaded first, so the printer types and addresses read below are current.
        MainActivity.f_setup.getPrinterlist_andSetting();
        if (MainActivity.f_setup.mBluetoothAdapter == null) return;
        try {
            // Only one printer is connected in advance: the bill printer wins when both are on and
            // both use Bluetooth (type 1).
            if (frag_setup_code.turnonBillprint && frag_setup_code.index_loaiinbill == 1) {
                MainActivity.f_setup.ketnoi_bluetooth(frag_setup_code.diachi_inbil);
            } else if (frag_setup_code.turnonBepprint && frag_setup_code.index_loaiinbep == 1) {
                MainActivity.f_setup.ketnoi_bluetooth(frag_setup_code.diachi_inbep);
            }
        } catch (Exception e) {
            Log.e("preview", "Bluetooth: " + e);
        }
    }

    /* loai = "bill" | "bep": vẽ layout theo khổ giấy và gửi đến máy in đang bật */
    public void in_bill(LinearLayout layout, String loai) {
        boolean bep = loai.equals("bep");
        // When the printer for the requested kind is turned off, nothing is rendered or sent.
        if (!(bep ? frag_setup_code.turnonBepprint : frag_setup_code.turnonBillprint)) return;
        int loaimay = bep ? frag_setup_code.index_loaiinbep : frag_setup_code.index_loaiinbill;
        final String diachi = bep ? frag_setup_code.diachi_inbep : frag_setup_code.diachi_inbil;
        int giay = bep ? frag_setup_code.index_giaybep : frag_setup_code.index_giaybill;
        try {
            // Any paper index other than 1 uses the 384-dot width.
            Bitmap bmp = ve_bitmap(layout, giay == 1 ? 576 : 384); // 0: 58mm, 1: 80mm
            if (loaimay == 0) {
                // The raster is built here on the calling thread; only the network send moves to a
                // background thread, which connects with a 5-second timeout and only logs
                // failures.
                final byte[] data = escpos_raster(bmp);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Socket s = new Socket();
                            s.connect(new InetSocketAddress(diachi, 9100), 5000);
                            OutputStream out = s.getOutputStream();
                            out.write(data);
                            out.flush();
                            s.close();
                        } catch (Exception e) {
                            Log.e("preview", "IP printer " + diachi + ": " + e);
                        }
                    }
                }).start();
            } else if (loaimay == 1) {
                // The printer must report connected before the write; BluetoothService.write also
                // drops data when it is not connected.
                if (MainActivity.f_setup.mBluetoothAdapter != null && MainActivity.f_setup.ketnoi_bluetooth(diachi)) {
                    frag_setup_code.mBluetoothService.write(escpos_raster(bmp));
                }
            } else if (loaimay == 2) {
                // Type 2 hands the bitmap itself to the setup screen's printPic.
                MainActivity.f_setup.printPic(bmp);
            }
        } catch (Exception e) {
            Log.e("preview", "print: " + e);
        }
    }

    /* layout lại view theo bề rộng giấy (điểm), vẽ lên nền trắng */
    static Bitmap ve_bitmap(View v, int rong) {
        // An exact width with an unspecified height lets the layout grow to its full content
        // height for the ticket.
        v.measure(View.MeasureSpec.makeMeasureSpec(rong, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // createBitmap rejects a zero height, so an empty layout still gives a 1-dot image.
        int cao = Math.max(1, v.getMeasuredHeight());
        v.layout(0, 0, rong, cao);
        Bitmap b = Bitmap.createBitmap(rong, cao, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        v.requestLayout(); // trả view về bố cục trên màn hình
        return b;
    }

    /* ESC @, ảnh raster GS v 0 (1 bit/điểm, đen = 1), đẩy giấy, cắt */
    static byte[] escpos_raster(Bitmap b) {
        // bw is bytes per row, rounded up: 384 dots give 48, 576 give 72.
        int w = b.getWidth(), h = b.getHeight(), bw = (w + 7) / 8;
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ESC @ resets the printer, then GS v 0 with mode 0 gives the width in bytes and the
        // height in dots, each as low byte then high byte, e.g. h = 600 is sent as 88, 2.
        out.write(new byte[]{0x1B, 0x40, 0x1D, 0x76, 0x30, 0, (byte) bw, (byte) (bw >> 8), (byte) h, (byte) (h >> 8)}, 0, 10);
        for (int y = 0; y < h; y++) {
            for (int xb = 0; xb < bw; xb++) {
                int v = 0;
                for (int k = 0; k < 8; k++) {
                    int x = xb * 8 + k;
                    if (x < w) {
                        int c = px[y * w + x];
                        // The weights 30, 59 and 11 are the standard luminance formula times 100,
                        // so 12800 is 128 on a 0-255 scale. Darker pixels set their bit, most
                        // significant first (k = 0 sets 0x80), and padding bits past the width
                        // stay 0, which prints white.
                        if (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11 < 12800) v |= 0x80 >> k;
                    }
                }
                out.write(v);
            }
        }
        // ESC d 3 feeds three lines, then GS V 66 0 cuts the paper.
        out.write(new byte[]{0x1B, 0x64, 3, 0x1D, 0x56, 0x42, 0}, 0, 7);
        return out.toByteArray();
    }
}
