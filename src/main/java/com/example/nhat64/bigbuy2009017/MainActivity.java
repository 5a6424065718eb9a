/*
 * Hosts every screen of the app as a fragment inside its own LinearLayout container in one
 * activity, and publishes the containers, fragments, action-bar items, search views and shared
 * date formats through static fields so other classes can reach them. onCreate wires up the
 * layout, the action bar, the exit dialog and all fragment references. onCreateOptionsMenu later
 * fills the menu-item and search-view fields. Menu taps and search typing are forwarded to the
 * fragment that owns the action. Back navigation, from the hardware key or the action-bar home
 * arrow, goes through backPressAll, which picks the first visible container in a fixed order and
 * lets its fragment handle it. The login state is written into the saved-instance Bundle and
 * decides whether the login panel or the dashboard is shown after a restore.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.example.nhat64.bigbuy2009017.frag.frag_bill_selectDays_code;
import com.example.nhat64.bigbuy2009017.frag.frag_bill_today_code;
import com.example.nhat64.bigbuy2009017.frag.frag_create_new_mon_code;
import com.example.nhat64.bigbuy2009017.frag.frag_create_new_user_code;
import com.example.nhat64.bigbuy2009017.frag.frag_ct_hd_preview_code;
import com.example.nhat64.bigbuy2009017.frag.frag_ct_oder_code;
import com.example.nhat64.bigbuy2009017.frag.frag_daboard_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_ghichu_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_nhom_loai_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_nhom_loai_sub_code;
import com.example.nhat64.bigbuy2009017.frag.frag_manager_table_area_code;
import com.example.nhat64.bigbuy2009017.frag.frag_menu_oder_code;
import com.example.nhat64.bigbuy2009017.frag.frag_setup_backup_data_code;
import com.example.nhat64.bigbuy2009017.frag.frag_setup_code;
import com.example.nhat64.bigbuy2009017.frag.frag_sua_mon_code;
import com.example.nhat64.bigbuy2009017.frag.frag_table_khuvuc_code;
import com.example.nhat64.bigbuy2009017.frag.frag_thuchi_code;
import com.example.nhat64.bigbuy2009017.frag.frag_tonkho_pays_his_code;
import com.example.nhat64.bigbuy2009017.item.Item_printer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    /**
     * Created once by tao_thong_bao_thoat_chuongtrinh during onCreate; backPressAll shows it when
     * the dashboard is visible and the dashboard fragment declines the back press.
     */
    public static AlertDialog alert_exit;
    /**
     * Set to true at the start of every backPressAll call, and set from the saved login flag in
     * onRestoreInstanceState.
     */
    static public boolean enbale_dashboard=true;
    public static LinearLayout layou_login_main;
    AlertDialog.Builder confilm_exitApp;
/**
 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; the keyAuthen entry is
 * written only while loginOK is true.
 */
String keyAuthen = "authen";
    String keyName = "name";
    String keyPas = "pas";
    /**
     * All of these are null until onCreateOptionsMenu runs, because they are only assigned from
     * the inflated menu there.
     */
    public static MenuItem itemMenu_hoantat,itemMenu_mayin_cong,itemMenu_mayin_xoa,itemMenu_luucong,itemMenu_search_mon, itemMenu_search_khach
    ,itemMenu_print_bill,itemMenu_print_to_day,itemMenu_print_select_day,itemMenu_switch_to_day,itemMenu_switch_select_day
    ,itemMenu_them_order,itemMenu_them_nhommon,itemMenu_them_mon,itemMenu_them_KV_ban,itemMenu_new_user, itemMenu_print_bep
    ,itemMenu_printer_wifi_on,itemMenu_printer_wifi_off,itemMenu_ds_mayin,itemMenu_ds_khachhang;
    /**
     * Taken from the action views of the two search menu items; each has a listener that filters a
     * different fragment.
     */
    public static SearchView searchView_mon, searchView_khach;
    public static ActionBar actionBar;
    /**
     * Containers that each hold one fragment; backPressAll reads their visibility to decide which
     * fragment gets the back press.
     */
    public static LinearLayout Layout_CT_Oder;
    public static LinearLayout Layout_tables_khuvuc;
    public static LinearLayout Layout_menu_order;
    public static LinearLayout Layout_HD_preview;
    public static LinearLayout Layout_Dashboard;
    public static LinearLayout Layout_setup;
    public static LinearLayout Layout_table_khuvuc_manager;
    public static LinearLayout Layout_manager_nhom_loai_sub;
    public static LinearLayout Layout_manager_nhom_loai;
    public static LinearLayout Layout_create_new_mon;
    public static LinearLayout Layout_sua_mon;
    public static LinearLayout Layout_setup_ghichu;
    public static LinearLayout Layout_bill_today;
    public static LinearLayout Layout_tonkho_pay_his;
    public static LinearLayout Layout_new_user;
    public static LinearLayout Layout_billSelectDay_full;
    public static LinearLayout Layout_backup;
    public static LinearLayout Layout_thuchi;
    /**
     * Looked up once in onCreate from the fragments declared in activity_main; static so that
     * fragments can call one another through this class.
     */
    public static frag_ct_oder_code f_CT_oder_main;
    public static frag_menu_oder_code f_menuOder_main;
    public static frag_table_khuvuc_code f_table_khuvuc;
    public static frag_ct_hd_preview_code f_hd_preview;
    public static frag_setup_code f_setup;
    public static frag_manager_table_area_code f_table_khuvuc_manager;
    public static frag_manager_nhom_loai_sub_code f_nhom_loai_sub_code;
    public static frag_create_new_mon_code f_create_new_mon;
    public static frag_sua_mon_code f_sua_mon;
    public static frag_manager_nhom_loai_code f_nhom_loai;
    public static frag_daboard_code f_dashboard;
    public static frag_manager_ghichu_code f_manager_ghichu;
    public static frag_bill_today_code f_bill_today;
    public static frag_tonkho_pays_his_code f_tonkho_pay_his;
    public static frag_bill_selectDays_code f_bill_selectDays;
    public static frag_setup_backup_data_code f_backup;
    public static frag_create_new_user_code f_user;
    public static frag_thuchi_code f_thuchi;
    public static double giamgia_temp=0;
    public static String NAME_khach_temp="";
    public static Item_printer objectinbill_select;
    public static int Size_screen=0;
    /**
     * Read by onSaveInstanceState to decide whether the login name, password and authentication
     * flag go into the saved state.
     */
    public static boolean loginOK = false;
    public static String Tendangnhap_main="";
    public static String Matkhau_main="";
    /**
     * Shared formatter instances for three patterns; the getToday methods format the current time
     * with them.
     */
    public static  SimpleDateFormat fortmat_to_ymd = new SimpleDateFormat("yyyy-MM-dd");
    public static  SimpleDateFormat fortmat_to_dmy = new SimpleDateFormat("dd-MM-yyyy");
    public static  SimpleDateFormat fortmat_to_dmyHMN = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * Formats the current time from Calendar.getInstance in the day-month-year pattern.
     */
    public static String getTodayDMY() {
        return fortmat_to_dmy.format(Calendar.getInstance().getTime());
    }
    /**
     * Same as getTodayDMY, but also adds hours, minutes and seconds in 24-hour form.
     */
    public static String getTodayDMYhhmmss() {
        return fortmat_to_dmyHMN.format(Calendar.getInstance().getTime());
    }
    /**
     * Builds the exit confirmation dialog once and stores it in alert_exit. The dialog is not
     * cancelable, so it can only be closed with one of its two buttons.
     */
    public void tao_thong_bao_thoat_chuongtrinh() {
        confilm_exitApp = new AlertDialog.Builder(this);
        confilm_exitApp.setCancelable(false);
        confilm_exitApp.setTitle("Thoát chương trình ?");
        confilm_exitApp.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The negative button performs the exit. It dismisses the dialog first, then stops
                // the Bluetooth service and ends the app.
                arg0.dismiss();

                // The service is stopped only when the adapter exists and is enabled and the
                // service has been created. A device with no adapter, or with Bluetooth off, skips
                // this step.
                if (f_setup.mBluetoothAdapter != null && f_setup.mBluetoothAdapter.isEnabled()) {
                    if (f_setup.mBluetoothService !=null){
                        f_setup.mBluetoothService.stop();
                    }
                }

                // The task is sent to the background and the activity finished before the process
                // is killed, so the last step tears down whatever state is left.
                MainActivity.this.moveTaskToBack(true);
                MainActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        // The positive button only dismisses the dialog and leaves the app running.
        confilm_exitApp.setPositiveButton("Không", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        // Stored in a static field so that backPressAll can show the same instance on each back
        // press at the dashboard.
        alert_exit = confilm_exitApp.create();
    }
    public static String getTodayYMD() {
        return fortmat_to_ymd.format(Calendar.getInstance().getTime());
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menubar resource and caches each item by id into the static fields, so any
        // class can toggle them later, for example through hide_all_item_actionbar.
        getMenuInflater().inflate(R.menu.menubar,
                menu);
        itemMenu_mayin_cong=menu.findItem(R.id.menu_mayin_them);
        itemMenu_mayin_xoa=menu.findItem(R.id.menu_mayin_xoa);
        itemMenu_luucong=menu.findItem(R.id.menu_luucong);
        itemMenu_hoantat=menu.findItem(R.id.menu_hoantat);
        itemMenu_search_mon=menu.findItem(R.id.menu_search_mon);
        itemMenu_search_khach=menu.findItem(R.id.menu_search_khach);
        itemMenu_print_bep=menu.findItem(R.id.menu_print_bep);
        itemMenu_print_bill=menu.findItem(R.id.menu_print_bill);
        itemMenu_print_to_day=menu.findItem(R.id.menu_print_to_day);
        itemMenu_print_select_day=menu.findItem(R.id.menu_print_select_day);
        itemMenu_switch_to_day=menu.findItem(R.id.menu_switch_to_day);
        itemMenu_switch_select_day=menu.findItem(R.id.menu_switch_select_day);
        itemMenu_them_order=menu.findItem(R.id.menu_cong_new_order);
        itemMenu_them_nhommon=menu.findItem(R.id.menu_cong_new_nhom_mon);
        itemMenu_them_mon=menu.findItem(R.id.menu_cong_new_mon);
        itemMenu_them_KV_ban=menu.findItem(R.id.menu_cong_khuvuc_ban);
        itemMenu_new_user=menu.findItem(R.id.menu_cong_user);
        itemMenu_printer_wifi_on=menu.findItem(R.id.menu_mayin_wifi_on);
        itemMenu_printer_wifi_off=menu.findItem(R.id.menu_mayin_wifi_off);
        itemMenu_ds_mayin=menu.findItem(R.id.menu_ds_mayin);
        itemMenu_ds_khachhang=menu.findItem(R.id.menu_ds_khachhang);
        // The cast requires the menu resource to declare android.widget.SearchView as this item's
        // action view; any other class causes a ClassCastException.
        searchView_mon = (SearchView) itemMenu_search_mon.getActionView();
        // Filters the menu fragment on every keystroke. Both callbacks return false, so the
        // SearchView keeps its default handling of submit and suggestions.
        searchView_mon.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                f_menuOder_main.Show_All_filter_search_mon(newText);
                return false;
            }

        });
        searchView_khach = (SearchView) itemMenu_search_khach.getActionView();
        searchView_khach.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank or whitespace-only text restores the full listing for the area returned by
                // GetTenKhuVuc. For example, "  " trims to length 0 and takes this branch, while
                // "a" goes to the customer filter.
                if(newText.trim().length()==0){
                    f_table_khuvuc.Show_Areas_and_Customers(f_table_khuvuc.GetTenKhuVuc());
                }
                else{
                    f_table_khuvuc.Show_All_filter_search_khach(newText);
                }
                return false;
            }

        });
        // The items are all cached before the superclass call, so every field above is set by the
        // time the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case forwards the tap to the one fragment that owns that action; the activity
        // itself keeps no per-screen logic.
        switch (item.getItemId()) {
            // The two search items need no handling here, because their behavior comes from the
            // query listeners attached in onCreateOptionsMenu.
            case R.id.menu_search_mon:

                break;
            case R.id.menu_search_khach:

                break;
            case R.id.menu_switch_to_day:
                f_bill_today.switch_today();
                break;
            case R.id.menu_switch_select_day:
                f_bill_selectDays.switch_selectDay();
                break;
            case R.id.menu_print_bill:
                f_hd_preview.hien_xacnhan_thanhtoan();
                break;
            // Both print-by-day items print through the preview fragment and then call
            // backPressAll. That closes whichever container is first visible in backPressAll's
            // order.
            case R.id.menu_print_to_day:
                f_hd_preview.inphieu();
                backPressAll();
                break;
            case R.id.menu_print_select_day:
                f_hd_preview.inphieu();
                backPressAll();
                break;
            case R.id.menu_hoantat:
                f_menuOder_main.hoantat();
                break;
            case R.id.menu_mayin_them:
                f_setup.showAddPrinter();
                break;
            case R.id.menu_cong_new_order:
                f_CT_oder_main.themOder();
                break;
            case R.id.menu_cong_new_nhom_mon:
                f_nhom_loai.themNhom();
                break;
            case R.id.menu_cong_new_mon:
                f_nhom_loai_sub_code.themMon();
                break;
            case R.id.menu_cong_khuvuc_ban:
                f_table_khuvuc_manager.themTableArea();
                break;
            case R.id.menu_cong_user:
                f_user.them_user();
                break;
            case R.id.menu_ds_mayin:
                f_setup.show_dachsachmayin();
                break;
            case R.id.menu_ds_khachhang:
                f_CT_oder_main.show_dsKH();

                break;
            case R.id.menu_mayin_xoa:
                f_setup.showDeletePrinter("aaaa");
                break;
            // Selecting this item does nothing here.
            case R.id.menu_luucong:
                break;

            // The action-bar home arrow follows the same path as the hardware back key.
            case android.R.id.home:
                backPressAll();
                break;

            default:
                break;
        }

        // Every case ends in break, so the superclass result is what gets returned for every item.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hides every cached menu item, and also disables the kitchen-print item. It must not be
     * called before onCreateOptionsMenu has run, since each field dereferenced here is null until
     * then.
     */
    public static void hide_all_item_actionbar(){
        itemMenu_hoantat.setVisible(false);
        itemMenu_mayin_cong.setVisible(false);
        itemMenu_mayin_xoa.setVisible(false);
        itemMenu_luucong.setVisible(false);
        itemMenu_search_mon.setVisible(false);
        itemMenu_search_khach.setVisible(false);
        itemMenu_print_bep.setVisible(false);
        itemMenu_print_bep.setEnabled(false);
        itemMenu_print_bill.setVisible(false);
        itemMenu_print_select_day.setVisible(false);
        itemMenu_print_to_day.setVisible(false);
        itemMenu_printer_wifi_off.setVisible(false);
        itemMenu_printer_wifi_on.setVisible(false);
        itemMenu_switch_to_day.setVisible(false);
        itemMenu_switch_select_day.setVisible(false);
        itemMenu_them_order.setVisible(false);
        itemMenu_them_nhommon.setVisible(false);
        itemMenu_them_mon.setVisible(false);
        itemMenu_them_KV_ban.setVisible(false);
        itemMenu_new_user.setVisible(false);
        itemMenu_ds_mayin.setVisible(false);
        itemMenu_ds_khachhang.setVisible(false);
    }
                /* ket noi bang fragment*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because the layout lookups and fragment lookups
        // below rely on the views and fragments it inflates.
        setContentView(R.layout.activity_main);
        // The exit dialog is built here, so alert_exit exists before any back press can reach the
        // dashboard branch of backPressAll.
        tao_thong_bao_thoat_chuongtrinh();
        // The action bar is set up with a custom home-as-up indicator and then hidden, so the app
        // starts with no action bar shown.
        actionBar = getSupportActionBar();
    actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back_);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.hide();
        // Each cast requires the matching id in activity_main to be a LinearLayout. These
        // containers are what backPressAll inspects later.
        Layout_CT_Oder=(LinearLayout)findViewById(R.id.id_layoutfragment_Chitiet_oder);
        Layout_tables_khuvuc=(LinearLayout)findViewById(R.id.id_layoutfragment_table_khuvuc);
        Layout_menu_order=(LinearLayout)findViewById(R.id.id_layoutfragment_menuOder);
        layou_login_main=(LinearLayout)findViewById(R.id.id_layoutfragment_login);
        Layout_HD_preview=(LinearLayout)findViewById(R.id.id_layoutfragment_preview);
        Layout_Dashboard=(LinearLayout)findViewById(R.id.id_layoutfragment_daboard);
        Layout_setup=(LinearLayout)findViewById(R.id.id_layoutfragment_menu_setup);
        Layout_table_khuvuc_manager=(LinearLayout)findViewById(R.id.id_layoutfragment_manager_table_area);
        Layout_manager_nhom_loai=(LinearLayout)findViewById(R.id.id_layoutfragment_manager_nhom_loai);
        Layout_manager_nhom_loai_sub=(LinearLayout)findViewById(R.id.id_layoutfragment_manager_nhom_loai_sub);
        Layout_create_new_mon=(LinearLayout)findViewById(R.id.id_layout_create_new_mon);
        Layout_sua_mon=(LinearLayout)findViewById(R.id.id_layout_sua_mon);
        Layout_bill_today=(LinearLayout)findViewById(R.id.id_layout_bill_today);
        Layout_setup_ghichu=(LinearLayout)findViewById(R.id.id_layout_setup_ghichu);
        Layout_new_user=(LinearLayout)findViewById(R.id.id_layout_create_user);
        Layout_tonkho_pay_his=(LinearLayout)findViewById(R.id.id_layout_tonkho_payhis);
        Layout_billSelectDay_full=(LinearLayout)findViewById(R.id.id_layout_bill_selecDay);
        Layout_backup=(LinearLayout)findViewById(R.id.id_layout_backup);
        Layout_thuchi=(LinearLayout)findViewById(R.id.id_layout_thuchi);
               // The fragments come from the framework FragmentManager, not the support one, and
               // are found by the ids they are declared with in activity_main. An id that does not
               // match leaves the field null.
               f_setup = (frag_setup_code) getFragmentManager().findFragmentById(
                        R.id.fragment_setup);
         f_menuOder_main = (frag_menu_oder_code) getFragmentManager().findFragmentById(
                R.id.fragment_menuOder);
        f_table_khuvuc = (frag_table_khuvuc_code) getFragmentManager().findFragmentById(
                R.id.fragment_table_khuvuc);
        f_CT_oder_main = (frag_ct_oder_code) getFragmentManager().findFragmentById(
                R.id.fragment_Chitiet_oder);
        f_hd_preview= (frag_ct_hd_preview_code) getFragmentManager().findFragmentById(
                R.id.fragment_preview);
        f_table_khuvuc_manager= (frag_manager_table_area_code) getFragmentManager().findFragmentById(
                R.id.fragment_table_khuvuc_manager);
        f_nhom_loai_sub_code= (frag_manager_nhom_loai_sub_code) getFragmentManager().findFragmentById(
                R.id.fragment_nhom_loai_sub_manager);
        f_create_new_mon= (frag_create_new_mon_code) getFragmentManager().findFragmentById(
                R.id.fragment_create_new_mon);
        f_sua_mon= (frag_sua_mon_code) getFragmentManager().findFragmentById(
                R.id.fragment_sua_mon);
        f_nhom_loai= (frag_manager_nhom_loai_code) getFragmentManager().findFragmentById(
                R.id.fragment_nhom_loai_manager);
        f_bill_today= (frag_bill_today_code) getFragmentManager().findFragmentById(
                R.id.fragment_bill_today);
        f_dashboard= (frag_daboard_code) getFragmentManager().findFragmentById(
                R.id.fragment_daboard);
        f_manager_ghichu= (frag_manager_ghichu_code) getFragmentManager().findFragmentById(
                R.id.fragment_setup_ghichu);
        f_tonkho_pay_his= (frag_tonkho_pays_his_code) getFragmentManager().findFragmentById(
                R.id.fragment_tonkho_payhis);
        f_bill_selectDays= (frag_bill_selectDays_code) getFragmentManager().findFragmentById(
                R.id.fragment_bill_selectDay);
        f_backup= (frag_setup_backup_data_code) getFragmentManager().findFragmentById(
                R.id.fragment_backup);
        f_user= (frag_create_new_user_code) getFragmentManager().findFragmentById(
                R.id.fragment_create_user);
        f_thuchi= (frag_thuchi_code) getFragmentManager().findFragmentById(
                R.id.fragment_thuchi);
    }
    /**
     * Resets enbale_dashboard to true, then checks the containers in a fixed order and hands the
     * back press only to the first visible one. For example, if the order-detail and menu-order
     * containers are both visible, only f_CT_oder_main.backPress runs. If no listed container is
     * visible, for instance with only the login panel showing, the flag reset is the only effect.
     */
    public void backPressAll(){
        enbale_dashboard=true;
        if(Layout_CT_Oder.getVisibility()==View.VISIBLE){
            f_CT_oder_main.backPress();
        }
        else if(Layout_setup_ghichu.getVisibility()==View.VISIBLE){
            f_manager_ghichu.backPress();
        }
        else if(Layout_bill_today.getVisibility()==View.VISIBLE){
            f_bill_today.backPress();
        }
        else if(Layout_sua_mon.getVisibility()==View.VISIBLE){
            f_sua_mon.backPress();
        }
     else if(Layout_create_new_mon.getVisibility()==View.VISIBLE){
            f_create_new_mon.backPress();
        }
        else  if(Layout_manager_nhom_loai_sub.getVisibility()==View.VISIBLE){
            f_nhom_loai_sub_code.backPress();
        }
        else  if(Layout_table_khuvuc_manager.getVisibility()==View.VISIBLE){
            f_table_khuvuc_manager.backPress();
        }
        else  if(Layout_manager_nhom_loai.getVisibility()==View.VISIBLE){
            f_nhom_loai.backPress();
        }


        else  if(Layout_setup.getVisibility()==View.VISIBLE){
            f_setup.backPress();
        }


        else if(Layout_HD_preview.getVisibility()==View.VISIBLE){
            f_hd_preview.backPress();
        }
        else   if(Layout_menu_order.getVisibility()==View.VISIBLE){
            f_menuOder_main.backPress();
        }
        else  if(Layout_tables_khuvuc.getVisibility()==View.VISIBLE){
            f_table_khuvuc.backPress();
        }
         else  if(Layout_new_user.getVisibility()==View.VISIBLE){
            f_user.backPress();
        }
        else  if(Layout_tonkho_pay_his.getVisibility()==View.VISIBLE){
            f_tonkho_pay_his.backPress();
        }
        else  if(Layout_billSelectDay_full.getVisibility()==View.VISIBLE){
            f_bill_selectDays.backPress();
        }
        else  if(Layout_backup.getVisibility()==View.VISIBLE){
            f_backup.backPress();
        }

        else if(Layout_Dashboard.getVisibility()==View.VISIBLE){
            // The dashboard comes late in the order, so it only handles back when no earlier
            // container is visible. When its backpress returns false, the exit confirmation dialog
            // is shown.
            if(!f_dashboard.backpress())
                alert_exit.show();
        }
        else if(Layout_thuchi.getVisibility()==View.VISIBLE){
            // This branch is checked after the dashboard, so it runs only while the dashboard
            // container is hidden.
            f_thuchi.backPress();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass is never called, so the back key never finishes the activity directly.
        // Leaving the app goes through the exit dialog.
        backPressAll();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing keyAuthen entry reads as false. A state saved while logged out holds no such
        // entry, so the restore shows the login panel and hides the dashboard.
        if (savedInstanceState.getBoolean(keyAuthen) == true) {
            Layout_Dashboard.setVisibility(View.VISIBLE);
            layou_login_main.setVisibility(View.GONE);
            enbale_dashboard=true;
        } else {
            layou_login_main.setVisibility(View.VISIBLE);
            enbale_dashboard=false;
            Layout_Dashboard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // When loginOK is true, the name, the password and the authentication flag are stored.
        // Otherwise only empty name and password strings are written, and the absent flag makes
        // the restore show the login panel.
        super.onSaveInstanceState(outState);
        if(loginOK==true){
            outState.putString(keyName, Tendangnhap_main);
            outState.putString(keyPas, Matkhau_main);
            outState.putBoolean(keyAuthen, true);
        }
        else{

            outState.putString(keyName, "");
            outState.putString(keyPas, "");

        }
    }
}
