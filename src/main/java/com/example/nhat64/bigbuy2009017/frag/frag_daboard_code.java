/*
 * Builds the dashboard screen: it inflates the dashboard layout, binds its menu tiles and status
 * labels, and gives each tile a click handler. Most handlers check a permission code in User.type,
 * then the kiemtra_dangky.duocphepsudung flag, then MainActivity.enbale_dashboard. Only after all
 * three pass do they hide the dashboard and show another MainActivity layout and fragment. The
 * static enbale_dashboard flag is shared navigation state: a handler that leaves the dashboard
 * clears it, and backpress sets it again only when the user info panel is open.
 * refresh_soft_status fills that panel from static printer settings in frag_setup_code, so it
 * needs the views bound in onCreateView first.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.User;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;

public class frag_daboard_code extends Fragment {
    /**
     * Clickable menu tiles; btn_menu_his_tory is bound later than the others in onCreateView, but
     * still before prepare_loadApdata attaches its listener.
     */
    LinearLayout btn_menu_thuchi, btn_menu_Banhang, btn_menu_Setup, btn_menu_baocao, btn_menu_his_tory, btn_thongtin,btn_menu_hoadon_trongngay;
    /**
     * Panel opened by the btn_thongtin handler; backpress uses its visibility to decide whether it
     * consumes the back press.
     */
    public LinearLayout ln_thongtin_nguoidung;
    TableLayout tb_dashboard;
    TextView tv_thongtin_banquyen;
    /**
     * Status labels for the login name and the bill and kitchen printers, written by
     * refresh_soft_status.
     */
    TextView tv_tt_mayinbill_using_status, tv_tt_mayinbep_using_status, tv_tt_tennguoidangnhap_status,tv_tt_trangthaiketnoibep, tv_tt_trangthaiketnoibill,
            tv_tt_teninbep, tv_tt_loaiinbep, tv_tt_diachiinbep,
            tv_tt_teninbill, tv_tt_loaiinbill, tv_tt_diachiinbill;
    /**
     * Permission codes looked up in User.type with contains; for example, the sales tile only
     * proceeds when User.type contains phanquyen_banhang.
     */
    String phanquyen_banhang = "1";//co quyen bán hàng
    String phanquyen_hoadontrongngay = "2";
    String phanquyen_baocao = "3";
    String phanquyen_khohang = "4";
    String phanquyen_caidat = "5";
    String phanquyen_caidatmayin = "6";

    public frag_daboard_code() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_dasboard, container, false);
        btn_menu_thuchi = (LinearLayout) view.findViewById(R.id.ll_thuchi_);
        btn_menu_Banhang = (LinearLayout) view.findViewById(R.id.ll_orders_list_);
        btn_menu_Setup = (LinearLayout) view.findViewById(R.id.ll_Setup_);
        btn_menu_baocao = (LinearLayout) view.findViewById(R.id.ll_report_);
        btn_menu_hoadon_trongngay = (LinearLayout) view.findViewById(R.id.ll_inday_bill_list_);
        btn_thongtin = (LinearLayout) view.findViewById(R.id.ll_guide_);
        ln_thongtin_nguoidung = (LinearLayout) view.findViewById(R.id.ln_tt_thongtinnguoidung);
        tb_dashboard = (TableLayout) view.findViewById(R.id.table_dashboard);

        tv_thongtin_banquyen = (TextView) view.findViewById(R.id.thongtin_banquyen_nguoidung);
        tv_tt_mayinbep_using_status = (TextView) view.findViewById(R.id.tv_tt_mayinbep_using_status);
        tv_tt_tennguoidangnhap_status = (TextView) view.findViewById(R.id.tv_tennguoidangnhap);
        tv_tt_mayinbill_using_status = (TextView) view.findViewById(R.id.tv_tt_mayinbill_using_status);
        tv_tt_teninbep = (TextView) view.findViewById(R.id.tv_tt_tenmaybep);
        tv_tt_loaiinbep = (TextView) view.findViewById(R.id.tv_tt_loaimaybep);
        tv_tt_diachiinbep = (TextView) view.findViewById(R.id.tv_tt_diachimaybep);
        tv_tt_teninbill = (TextView) view.findViewById(R.id.tv_tt_tenmaybill);
        tv_tt_loaiinbill = (TextView) view.findViewById(R.id.tv_tt_loaimaybill);
        tv_tt_diachiinbill = (TextView) view.findViewById(R.id.tv_tt_diachimaybill);

        // This tile checks registration and the dashboard flag but no permission code, so any user
        // of a registered install can open it.
        btn_menu_thuchi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check đã đăng ký sử dụng chưa
                if (!kiemtra_dangky.duocphepsudung) {
                    Toast.makeText(getActivity(), "Vào cài đặt >> đăng ký sử dụng", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A false flag means another screen has already taken over, so the tap is ignored.
                // Clearing the flag before switching layouts stops a second tile from opening on
                // top of this one.
                if (!MainActivity.enbale_dashboard) {
                    return;
                } else {
                    MainActivity.enbale_dashboard = false;
                    MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                    MainActivity.actionBar.show();
                    // hide_all_item_actionbar runs after the bar is shown, so the new screen
                    // starts with no leftover menu items from the previous one.
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.actionBar.setTitle("Sổ thu chi");
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_thuchi.setVisibility(View.VISIBLE);
                    // The thuchi layout is made visible before its fragment loads its default
                    // view, and the preview fragment is then reset and given its footer.
                    MainActivity.f_thuchi.showThuchiDefault();
                    MainActivity.f_hd_preview.an_xacnhan_thanhtoan();
                    MainActivity.f_hd_preview.load_footer_len_hoadon();
                }
            }
        });
        // Info tile: it checks only the dashboard flag, not registration or permissions, so the
        // registration details stay viewable while use is blocked.
        btn_thongtin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MainActivity.enbale_dashboard) {
                    return;
                } else {
                    // Printer settings are loaded first so that refresh_soft_status reads current
                    // values from the frag_setup_code statics.
                    MainActivity.f_setup.getPrinterlist_andSetting();
                    refresh_soft_status();
                    MainActivity.enbale_dashboard = false;
                    // Only the table inside this fragment is hidden, not
                    // MainActivity.Layout_Dashboard, which is why backpress can restore it
                    // locally.
                    tb_dashboard.setVisibility(View.GONE);
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.actionBar.setTitle("BB Shop" + getResources().getString(R.string.version));
                    ln_thongtin_nguoidung.setVisibility(View.VISIBLE);
                    // Joins the kiemtra_dangky statics into one multi-line string; each value is
                    // concatenated as is, so a null field prints as the text null.
                    String temp = "  " + kiemtra_dangky.str_tenquan_ddk +
                            "\n  Địa chỉ  " + kiemtra_dangky.str_diachi_ddk +
                            "\n  Điện thoại " + kiemtra_dangky.str_sodienthoai_ddk +
                            "\n  Ngày đăng ký " + kiemtra_dangky.date_ngaydangky_gannhat_ddkDMY +
                            "\n  Thời hạn sử dụng " + kiemtra_dangky.thoiluongSD_ddk + " ngày kể từ ngày đăng ký. ";
                    tv_thongtin_banquyen.setText(temp);
                }
            }
        });
        // Must be bound before prepare_loadApdata runs, because that method calls
        // setOnClickListener on this field and would throw on null.
        btn_menu_his_tory = (LinearLayout) view.findViewById(R.id.ll_payhis_);

        // Listener setup for the other tiles is done here, after every tile field has been looked
        // up.
        prepare_loadApdata();
        return view;
    }

    /**
     * Returns true when it closed the info panel so the caller can treat back as handled. It
     * restores the table, re-enables the dashboard flag and hides the action bar, undoing the
     * btn_thongtin handler. Otherwise it returns false and changes nothing.
     */
    public boolean backpress() {
        if (ln_thongtin_nguoidung.getVisibility() == View.VISIBLE) {
            tb_dashboard.setVisibility(View.VISIBLE);
            MainActivity.enbale_dashboard = true;
            MainActivity.actionBar.hide();
            ln_thongtin_nguoidung.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Attaches the remaining tile listeners; it uses the button fields directly, so it is only
     * valid after onCreateView has bound them.
     */
    public void prepare_loadApdata() {
        // Permission is checked before registration, so a user without code 2 sees the
        // access-denied toast even on an unregistered install.
        btn_menu_hoadon_trongngay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check phân quyền
                if (!User.type.contains(phanquyen_hoadontrongngay)) {
                    Toast.makeText(getActivity(), "Không được quyền truy cập chức năng này", Toast.LENGTH_SHORT).show();
                    return;
                }
                //check đã đăng ký sử dụng chưa
                if (!kiemtra_dangky.duocphepsudung) {
                    Toast.makeText(getActivity(), "Vào cài đặt >> đăng ký sử dụng", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MainActivity.enbale_dashboard) {
                    return;
                } else {
                    MainActivity.enbale_dashboard = false;
                    MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    // This menu item is made visible after hide_all_item_actionbar, so it is the
                    // only one shown on the bill screen.
                    MainActivity.itemMenu_switch_to_day.setVisible(true);
                    MainActivity.actionBar.setTitle("Hóa đơn hôm nay");
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_bill_today.setVisibility(View.VISIBLE);
                    // Today's bills are loaded after their layout becomes visible; printer
                    // settings and the preview footer are then prepared for reprinting from this
                    // screen.
                    MainActivity.f_bill_today.ShowBillToday();

                    //setup footer && printer default
                    MainActivity.f_setup.getPrinterlist_andSetting();
                    MainActivity.f_hd_preview.an_xacnhan_thanhtoan();
                    MainActivity.f_hd_preview.load_footer_len_hoadon();
                }
            }
        });
        // Sales tile: it needs code 1 and registration, then opens either the current order or the
        // item catalogue.
        btn_menu_Banhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check phân quyền
                if (!User.type.contains(phanquyen_banhang)) {
                    Toast.makeText(getActivity(), "Không được quyền truy cập chức năng này", Toast.LENGTH_SHORT).show();
                    return;
                }
                //check đã đăng ký sử dụng chưa
                if (!kiemtra_dangky.duocphepsudung) {
                    Toast.makeText(getActivity(), "Vào cài đặt >> đăng ký sử dụng", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MainActivity.enbale_dashboard) {
                    return;
                } else {
                    MainActivity.enbale_dashboard = false;
                    MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.f_CT_oder_main.hienthiTenKhachOder();
                    // hienthichitiet_ban_ returns a count. Above zero, the order detail layout
                    // opens with the add-order and customer-list items, titled with the stored
                    // customer name. At zero, the catalogue opens with search and finish items,
                    // and all items are loaded.
                    if (MainActivity.f_CT_oder_main.hienthichitiet_ban_() > 0) {//có hiện thị chi tiết đơn order
                        MainActivity.Layout_CT_Oder.setVisibility(View.VISIBLE);
                        MainActivity.itemMenu_them_order.setVisible(true);
                        MainActivity.itemMenu_ds_khachhang.setVisible(true);
                        MainActivity.actionBar.setTitle(MainActivity.NAME_khach_temp);
                    } else {//không có hiện thị chi tiết đơn order
                        MainActivity.itemMenu_search_mon.setVisible(true);
                        MainActivity.itemMenu_hoantat.setVisible(true);
                        MainActivity.Layout_menu_order.setVisibility(View.VISIBLE);
                        MainActivity.f_menuOder_main.Show_All_Item_mon();
                        MainActivity.actionBar.setTitle("Danh mục hàng");
                    }
                    //setup footer && printer default
                    MainActivity.f_setup.getPrinterlist_andSetting();
                    MainActivity.f_hd_preview.load_footer_len_hoadon();
                    // The stored discount is pushed back into the preview, so an order that was
                    // left and reopened keeps its discount.
                    MainActivity.f_hd_preview.hienthi_giamgia(MainActivity.giamgia_temp);
                }
            }
        });
        // Settings tile: it has no registration or dashboard-flag check, so settings can be
        // reached on an unregistered install.
        btn_menu_Setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5 opens the full settings screen with a titled, emptied action bar.
                if (User.type.contains(phanquyen_caidat)) {
                    MainActivity.enbale_dashboard = false;
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.actionBar.setTitle("Cài đặt");
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_setup.setVisibility(View.VISIBLE);
                } else {
                    // With code 6 but not code 5, settings open through selectMenusetup(3). For
                    // example, a User.type containing 6 but not 5 lands there without the title or
                    // menu reset done above.
                    if (User.type.contains(phanquyen_caidatmayin) && !User.type.contains(phanquyen_caidat)) {
                        MainActivity.enbale_dashboard = false;
                        MainActivity.actionBar.show();
                        MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
                        MainActivity.f_setup.selectMenusetup(3);
                    } else {
                        if (User.type.contains(phanquyen_caidatmayin) && User.type.contains(phanquyen_caidat)) {
                        } else {
                            // Reached when User.type contains neither code 5 nor code 6.
                            Toast.makeText(getActivity(), "Không được quyền truy cập chức năng này", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        });

        // This tile needs phanquyen_khohang, then registration and the dashboard flag, before
        // showing the pay-history layout.
        btn_menu_his_tory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.type.contains(phanquyen_khohang)) {
                    Toast.makeText(getActivity(), "Không được quyền truy cập chức năng này", Toast.LENGTH_SHORT).show();
                    return;
                }
                //check đã đăng ký sử dụng chưa
                if (!kiemtra_dangky.duocphepsudung) {
                    Toast.makeText(getActivity(), "Vào cài đặt >> đăng ký sử dụng", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MainActivity.enbale_dashboard) {
                    return;
                } else {
                    MainActivity.enbale_dashboard = false;
                    MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.actionBar.setTitle("Kho hàng");

                    MainActivity.hide_all_item_actionbar();
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_tonkho_pay_his.setVisibility(View.VISIBLE);
                    // The list is loaded after the layout is visible, so the fragment fills a
                    // shown view.
                    MainActivity.f_tonkho_pay_his.Show_pays_hisM();
                }
            }

        });

        // Report tile: it needs code 3, then opens the selected-day bill screen with its
        // day-switch menu item.
        btn_menu_baocao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.type.contains(phanquyen_baocao)) {
                    Toast.makeText(getActivity(), "Không được quyền truy cập chức năng này", Toast.LENGTH_SHORT).show();
                    return;
                }
                //check đã đăng ký sử dụng chưa
                if (!kiemtra_dangky.duocphepsudung) {
                    Toast.makeText(getActivity(), "Vào cài đặt >> đăng ký sử dụng", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!MainActivity.enbale_dashboard) {
                    return;
                } else {
                    MainActivity.enbale_dashboard = false;
                    MainActivity.f_hd_preview.hienthi_ten_diachi_dienthoai();
                    MainActivity.actionBar.show();
                    MainActivity.hide_all_item_actionbar();
                    MainActivity.itemMenu_switch_select_day.setVisible(true);
                    MainActivity.actionBar.setTitle("Thống kê bán hàng");
                    MainActivity.Layout_Dashboard.setVisibility(View.GONE);
                    MainActivity.Layout_billSelectDay_full.setVisibility(View.VISIBLE);
                    // The default selected-day report loads first; printer settings and the
                    // preview footer follow, as on the today-bills screen.
                    MainActivity.f_bill_selectDays.show_bill_selectDay_default();
                    //setup footer && printer default
                    MainActivity.f_setup.getPrinterlist_andSetting();
                    MainActivity.f_hd_preview.an_xacnhan_thanhtoan();
                    MainActivity.f_hd_preview.load_footer_len_hoadon();

                }
            }
        });

    }

    /**
     * Copies static printer state from frag_setup_code into the info panel; it writes to the bound
     * labels, so it must not run before onCreateView.
     */
    public void refresh_soft_status() {
        tv_tt_tennguoidangnhap_status.setText("  Ta\u0300i khoa\u0309n \u0111\u0103ng nh\u00e2\u0323p: " + MainActivity.Tendangnhap_main);
        // Index 0 gives the IP label and 1 the Bluetooth label; any other index leaves the label's
        // earlier text unchanged.
        if(frag_setup_code.index_loaiinbill==0){
        tv_tt_loaiinbill.setText("  Loa\u0323i ma\u0301y: IP");}
        if(frag_setup_code.index_loaiinbill==1){
            tv_tt_loaiinbill.setText("  Loa\u0323i ma\u0301y: Bluetooth");
        }
        // Same index-to-label mapping for the kitchen printer, read from index_loaiinbep.
        if(frag_setup_code.index_loaiinbep==0){
            tv_tt_loaiinbep.setText("  Loa\u0323i ma\u0301y: IP");}
        if(frag_setup_code.index_loaiinbep==1){
            tv_tt_loaiinbep.setText("  Loa\u0323i ma\u0301y: Bluetooth");
        }
        //diia chir bep in hoa don
        tv_tt_diachiinbep.setText("  Đi\u0323a chi\u0309 ma\u0301y: "+frag_setup_code.diachi_inbep);
        tv_tt_diachiinbill.setText("  Đi\u0323a chi\u0309 ma\u0301y: "+frag_setup_code.diachi_inbil);



        tv_tt_teninbep.setText("  Tên ma\u0301y: "+frag_setup_code.teninbep);
        tv_tt_teninbill.setText("  Tên ma\u0301y: "+frag_setup_code.teninbill);
        // Each boolean picks one of two fixed status strings, for the bill printer here and the
        // kitchen printer below.
        if(frag_setup_code.turnonBillprint){
            tv_tt_mayinbill_using_status.setText("CO\u0301");}
        else
        {tv_tt_mayinbill_using_status.setText("KH\u00d4NG");}

        if(frag_setup_code.turnonBepprint){
            tv_tt_mayinbep_using_status.setText("CO\u0301");}
        else
        {tv_tt_mayinbep_using_status.setText("KH\u00d4NG");}



    }
}
