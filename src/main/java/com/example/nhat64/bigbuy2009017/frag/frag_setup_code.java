/*
 * Runs the settings screen: a menu list whose positions either open panels inside this fragment
 * (registration, printer setup, end-of-bill messages) or hand off to other screens through static
 * members of MainActivity. Printer records live in the printer table of frag_login_code.database.
 * getPrinterlist_andSetting reloads them into static lists and selection fields that the setup
 * spinners, the test-print buttons and other screens read, and savePrintSetting writes the switch
 * and spinner state back before reloading. Bluetooth printers are found through DeviceListActivity
 * and connected through a static BluetoothService that reports on mHandler, while a built-in
 * printer service reports through the ZkcManager handler. backPress walks the panels back one
 * level at a time, and registration posts a device ID and form fields to a server from a
 * background task.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterPrinter;
import com.example.nhat64.bigbuy2009017.BluetoothService;
import com.example.nhat64.bigbuy2009017.DeviceListActivity;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.User;
import com.example.nhat64.bigbuy2009017.item.Item_printer;
import com.example.nhat64.bigbuy2009017.kiemtra_dangky;
import com.example.nhat64.bigbuy2009017.libs.MessageCenter;
import com.smartdevice.aidl.IZKCService;
import com.mivevio.baseLibrary.ZkcManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class frag_setup_code extends Fragment {
    /**
     * confilm_xoa_mayin is rebuilt each time alert_thongbaoxoa runs; confilm_xoa_dulieu is built
     * once in onCreateView.
     */
    AlertDialog.Builder confilm_xoa_dulieu,confilm_xoa_mayin;
    AlertDialog alert_xoa_dulieu,alert_xoa_mayin;
    /**
     * Static so other screens can read whether each kind of printing is on;
     * getPrinterlist_andSetting reloads them from the printer table and savePrintSetting sets them
     * from the switches.
     */
    public static boolean turnonBillprint=false,turnonBepprint=false;
    private static final boolean DEBUG = true;
    Button btn_request_server,btn_saveNewprinter,btn_inthu_bep,btn_inthu_bill,btn_xacnhan_thongdiep_cuoihoadon;
    private TextView mTitle;
    /**
     * One adapter shared by both printer-name spinners, backed by arrayList_stringPname.
     */
    public ArrayAdapter<String> adapter_Pname;
    public static ArrayAdapter adapter;
    TextView ketquadangky, tv_thongbao_newPrinter, tv_inthu;
    ListView lv_load_item, lv_list_printer;
    EditText edt_tenquan_request, edt_diachi_request, edt_nguoi_dangky_request, edt_sodienthoai_request,edt_tenmay_them,edt_diachimay_them,
    edt_thongdiep1,edt_thongdiep2;
    CheckBox checkBox_phuchoi;
    LinearLayout layout_dangky_soft, layout_printerSetup, layout_printerList, layout_printerAdd,layout_inthu,layout_thongdiep_cuoihoadon;
    Spinner sp_loaimay_them, sp_mayinbep, sp_giaybep, sp_mayinbill, sp_giaybill;
    Switch sw_bep, sw_bill;
    AdapterPrinter adapter_listprinter;
    String selected_printDiachi;

    public static BluetoothService mBluetoothService = null;
    /**
     * Parallel lists: index i in both refers to the same printer row, in name-descending order,
     * and index_teninbep and index_teninbill point into them.
     */
    public static ArrayList<Item_printer> arrayList_item_Printer = new ArrayList<>();
    public static ArrayList<String> arrayList_stringPname = new ArrayList<>();
    /**
     * Printer type (the loai column) of the selected bep and bill printers, copied from the
     * matching row at reload.
     */
    public static int index_loaiinbep=0,index_loaiinbill=0;
    public static String teninbep="",teninbill="";
    public static String diachi_inbep = "",diachi_inbil="";
    /**
     * -1 means no printer is selected for that role; a reload sets it to the row position when
     * that row's inbep or inbill equals its own name.
     */
    public static int index_teninbep=-1, index_teninbill=-1;
    /**
     * Positions in the paper spinners sp_giaybep and sp_giaybill, stored in the giaybep and
     * giaybill columns.
     */
    public static int index_giaybep=0, index_giaybill=0;
    private static final String CHINESE = "GBK";
    /**
     * Stays 0 until the printer service binds (case 17), then holds getDeviceModel(); the
     * add-printer type spinner allows the internal printer only when this equals 5501.
     */
    public int support_5501printer =0;
    private static boolean is58mm =true;
    private static final String TAG = "MainActivity";


    /**
     * Bundle keys that mHandler reads for the connected device name and for toast text.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_STATE_CHANGE = 1;
    Handler mhanlder5501 = null;
    IZKCService mIzkcService = null;
    /**
     * Creates the handler lazily and returns the same instance afterwards. onCreateView calls this
     * before it passes the field mhanlder5501 to ZkcManager, so the field is non-null there, and
     * onDestroy removes this same instance from MessageCenter.
     */
    protected Handler getHandler() {
        if (mhanlder5501 == null){
            mhanlder5501 = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    handleStateMessage5501(msg);
                }
            };
        }
        return mhanlder5501;
    }
    protected void handleStateMessage5501(Message message) {
        switch (message.what) {
            // printer service bound
            case 17:
                Toast.makeText(getActivity(), "service_bind_success", Toast.LENGTH_SHORT).show();
                // Keep the bound service. printPic and the device-model check both go through it,
                // so they work only after this case has run.
                mIzkcService = (IZKCService) message.obj;
                ZkcManager.getInstance().beginLinkToPrinter();
                try {
                    // On a RemoteException, support_5501printer keeps its previous value (0 on
                    // first bind), which leaves the internal printer option disabled.
                    support_5501printer = mIzkcService.getDeviceModel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            // printer service bind failed
            case 18:
                Toast.makeText(getActivity(), "service_bind_fail", Toast.LENGTH_SHORT).show();
                break;
            // printer answered with its firmware version
            case 21:
                break;
            // printer link timeout
            case 22:
                Toast.makeText(getActivity(), "printer_link_timeout", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * A null bitmap is ignored. A RemoteException is logged and swallowed, so the caller sees no
     * failure.
     */
    public void printPic(Bitmap mBitmap) {
        if (null != mBitmap) {
            try {
                mIzkcService.printBitmap(mBitmap);
            } catch (RemoteException e) {
                Log.e("", "Remote service is not connected...");
                e.printStackTrace();
            }
        }
    }
public  void load_5501device(){
}
    @Override
    public void onStart() {
        super.onStart();
        // The service is static, so it is created only once across fragment instances. If
        // Bluetooth is off, onActivityResult creates it after the enable request succeeds.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled() && mBluetoothService == null) {
            BluetoothServiceInit();
        }
    }
    @Override
    public synchronized void onResume() {
        super.onResume();
        // BluetoothServiceInit creates the service without starting it; this start covers that
        // case when the fragment resumes.
        if (mBluetoothService != null) {
            if (mBluetoothService.getState() == BluetoothService.STATE_NONE) {
                mBluetoothService.start();
            }
        }
    }
    @Override
    public synchronized void onPause() {
        super.onPause();
        if(DEBUG) Log.e(TAG, "- ON PAUSE -");
    }
    @Override
    public void onStop() {
        super.onStop();
        if(DEBUG) Log.e(TAG, "-- ON STOP --");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the Bluetooth service and unregister the printer-service handler that onCreateView
        // registered.
        if (mBluetoothService != null) mBluetoothService.stop();
        MessageCenter.getInstance().removeHandler(mhanlder5501);
        if(DEBUG) Log.e(TAG, "--- ON DESTROY ---");
    }
    /**
     * Creates the service without starting it; onResume or a connect path calls start later.
     */
    private void BluetoothServiceInit() {
        mBluetoothService = new BluetoothService( getActivity(),mHandler);
    }
    private Button testButton = null,btnScanButtonMain=null,btnClose=null;
    ImageView imageViewPicture;
    EditText editText;
    private String mConnectedDeviceName = null;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    public BluetoothAdapter mBluetoothAdapter = null;
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if(DEBUG) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    break;
                case MESSAGE_CONNECTION_LOST:
                    Toast.makeText(getActivity(), "Bluetooth mất kết nối", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_UNABLE_CONNECT:
                    Toast.makeText(getActivity(), "Không thể kết nối máy in Bluetooth", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_DEVICE_NAME:
                    // Keep the connected device name from the bundle so it can be shown in the
                    // toast.
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getActivity(), "Đã kết nối: "
                            + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(getActivity(), msg.getData().getString(TOAST),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(DEBUG) Log.d(TAG, "onActivityResult " + resultCode);
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    String info = data.getExtras()
                            .getString(com.example.nhat64.bigbuy2009017.DeviceListActivity.EXTRA_DEVICE_ADDRESS);

                    // info is the device name, a separator, then the 17-character MAC address
                    String address = info.substring(info.length() - 17);
                    // Example: an info of length 27 gives an address from index 10 to the end and
                    // a name from 0 to 8, dropping the separator at index 9. Both substrings need
                    // info to be at least 18 characters long.
                    String name = info.substring(0,info.length() - 18);


                    // Only a valid address fills the form and starts a connection; otherwise
                    // nothing changes.
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        // Fill the add-printer form so that saving stores the found Bluetooth
                        // printer under its name and address.
                        edt_tenmay_them.setText(name);
                        edt_diachimay_them.setText(address);
                        if (mBluetoothService == null) {
                            mBluetoothService = new BluetoothService( getActivity(),mHandler);
                            mBluetoothService.start();
                        }
                        // After a fresh create the state is checked again: if the service is still
                        // in STATE_NONE it is started, otherwise connect is called on the chosen
                        // device.
                        if (mBluetoothService != null) {if (mBluetoothService.getState() == BluetoothService.STATE_NONE) {
                            mBluetoothService.start();
                        } else {
                            mBluetoothService.connect(device);
                        }
                        }
                    }
                }
                break; case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth was just enabled, so create the service that onStart skipped.
                    BluetoothServiceInit();
                } else {
                    Toast.makeText(getActivity(), "Bluetooth không được kích hoạt", Toast.LENGTH_SHORT).show();
                }
        }
    }
    /**
     * Sent as the action parameter of the registration POST; the checkbox switches it between
     * "dangky" and "phuchoi".
     */
    String action = "dangky";
    public void hienthi_ketqua_web_(String ketqua) {}
    /**
     * Builds the device ID sent as mamay by joining the fixed prefix, Build.SERIAL and the
     * upper-cased Wi-Fi MAC address. For example, serial "X1" and MAC "0a:1b:..." give
     * "bbshopX10A:1B:...".
     */
    public String get_mac_address_serial(){
        WifiManager manager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        return "bbshop"+ Build.SERIAL + info.getMacAddress().toUpperCase();
    }
    /**
     * Hides every panel inside this fragment, the menu list included, so callers then show exactly
     * one; MainActivity's layouts are left alone.
     */
    void hideAllSetupLayout(){
        layout_dangky_soft.setVisibility(View.GONE);
        layout_printerSetup.setVisibility(View.GONE);
        layout_printerAdd.setVisibility(View.GONE);
        layout_printerList.setVisibility(View.GONE);
        lv_load_item.setVisibility(View.GONE);
        layout_thongdiep_cuoihoadon.setVisibility(View.GONE);
    }
    /**
     * Checks the panels from deepest to shallowest so one press moves back one level: from the add
     * form to the printer list, from the list to printer setup, from setup or another panel to the
     * menu, and from the menu to the dashboard.
     */
    public void backPress() {
        if (layout_printerAdd.getVisibility() == View.VISIBLE){
            hideAllSetupLayout();
            layout_printerList.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Danh sách máy in");
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_mayin_cong.setVisible(true);
            return;
        }
        else if (layout_printerList.getVisibility() == View.VISIBLE){
            hideAllSetupLayout();
            layout_printerSetup.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Cài đặt in bill- bếp");
            // Reload before loadgiaodien_caidat_mayin so the spinners get current names and
            // indexes; showListPrinter left the static selection values at their defaults.
            getPrinterlist_andSetting();
            MainActivity.hide_all_item_actionbar();
            loadgiaodien_caidat_mayin();
            MainActivity.itemMenu_ds_mayin.setVisible(true);
            return;
        }
        else if (layout_dangky_soft.getVisibility() == View.VISIBLE){
            layout_dangky_soft.setVisibility(View.GONE);
            lv_load_item.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Cài đặt");
            return;
        }
        else if (layout_printerSetup.getVisibility() == View.VISIBLE){
            // Leaving printer setup saves the switches and spinners. With no printers saved, it
            // only shows a toast and still navigates away.
            if (!savePrintSetting()) Toast.makeText(getActivity(),"Chưa luu duodc cài đặt máy in",Toast.LENGTH_SHORT).show();
            // Users whose type lacks the settings permission go straight back to the dashboard
            // instead of the settings menu.
            if (!User.type.contains(MainActivity.f_dashboard.phanquyen_caidat)){
                MainActivity.actionBar.hide();MainActivity.Layout_setup.setVisibility(View.GONE);
                MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
                return;
            }
            MainActivity.itemMenu_ds_mayin.setVisible(false);
            layout_printerSetup.setVisibility(View.GONE);
            lv_load_item.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Cài đặt");
            return;}
        else if (layout_thongdiep_cuoihoadon.getVisibility() == View.VISIBLE){
            layout_thongdiep_cuoihoadon.setVisibility(View.GONE);
            lv_load_item.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Cài đặt");
            return;}
        else {
            // From the menu itself, leave settings and show the dashboard.
            MainActivity.actionBar.hide();
            layout_dangky_soft.setVisibility(View.GONE);
            lv_load_item.setVisibility(View.VISIBLE);
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        }
    }
    /**
     * pos is the row clicked in lv_load_item and follows the order of mangitem in onCreateView, so
     * the two must change together. Positions 0, 3 and 6 open panels inside this fragment. The
     * others hide Layout_setup and show a MainActivity layout after asking its fragment to
     * refresh. Positions outside 0–8 do nothing.
     */
    public void selectMenusetup(int pos) {
        if(pos==0){
            MainActivity.actionBar.setTitle("Đăng ký phần mềm");
            layout_dangky_soft.setVisibility(View.VISIBLE);
            lv_load_item.setVisibility(View.GONE);
        }
        if(pos==1){
            MainActivity.actionBar.setTitle("Sản phẩm - mặt hàng");
            frag_sua_mon_code.str_tennhom_trave="Sản phẩm - mặt hàng";
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_them_mon.setVisible(true);
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.f_nhom_loai_sub_code.Renew_layout();
            MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
        }
        if(pos==2){
            MainActivity.actionBar.setTitle("Khách hàng");
            MainActivity.itemMenu_them_KV_ban.setVisible(true);
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_table_khuvuc_manager.setVisibility(View.VISIBLE);
            MainActivity.f_table_khuvuc_manager.Show_Areas();
        }
        if(pos==3){
            MainActivity.actionBar.setTitle("Thiết lập máy in");
            layout_printerSetup.setVisibility(View.VISIBLE);
            lv_load_item.setVisibility(View.GONE);
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_ds_mayin.setVisible(true);
            // Load printers first, because loadgiaodien_caidat_mayin binds the spinners to the
            // lists and indexes this fills.
            getPrinterlist_andSetting();
            loadgiaodien_caidat_mayin();

        }
        if(pos==4){MainActivity.actionBar.setTitle("Người dùng");
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_new_user.setVisible(true);
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_new_user.setVisibility(View.VISIBLE);
            MainActivity.f_user.loaduser();
        }
        if(pos==5){MainActivity.actionBar.setTitle("Quản lý dữ liệu");
            MainActivity.hide_all_item_actionbar();
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.Layout_backup.setVisibility(View.VISIBLE);
        }
        if(pos==6){
            MainActivity.actionBar.setTitle("Thông điệp");
            MainActivity.hide_all_item_actionbar();
            lv_load_item.setVisibility(View.GONE);
            // Fill the two message fields from slots 1 and 2 before showing the panel.
            load_thongdiep_cuoihoadon();
            layout_thongdiep_cuoihoadon.setVisibility(View.VISIBLE);
        }
        if(pos==7){MainActivity.actionBar.setTitle("Nhóm hàng");
            MainActivity.hide_all_item_actionbar();
            MainActivity.itemMenu_them_nhommon.setVisible(true);
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.f_nhom_loai.Show_Category();
            MainActivity.Layout_manager_nhom_loai.setVisibility(View.VISIBLE);
        }
        if(pos==8){MainActivity.actionBar.setTitle("Ghi chú món");
            MainActivity.hide_all_item_actionbar();
            MainActivity.Layout_setup.setVisibility(View.GONE);
            MainActivity.f_manager_ghichu.ShowGhichu();
            MainActivity.Layout_setup_ghichu.setVisibility(View.VISIBLE);
        }
    }
    private void load_thongdiep_cuoihoadon(){
        edt_thongdiep1.setText(Database.lay_thongdiep(1));
        edt_thongdiep2.setText(Database.lay_thongdiep(2));
    }
    /**
     * Both printer spinners share one adapter over arrayList_stringPname, so the selected indexes
     * must come from the same reload. For example, with names "B","A" and index_teninbep 1, the
     * bep spinner shows "A". The paper spinners take index_giaybep and index_giaybill.
     */
    private void loadgiaodien_caidat_mayin(){
        adapter_Pname = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_right, arrayList_stringPname);
        sp_mayinbep.setAdapter(adapter_Pname);
        sp_mayinbill.setAdapter(adapter_Pname);
        adapter_Pname.setDropDownViewResource(R.layout.item_spinner_center);
        sw_bep.setChecked(turnonBepprint);
        sw_bill.setChecked(turnonBillprint);
        sp_mayinbep.setSelection(index_teninbep);sp_mayinbill.setSelection(index_teninbill);
        sp_giaybep.setSelection(index_giaybep); sp_giaybill.setSelection(index_giaybill);
    }
    /**
     * Message codes that mHandler switches on, together with MESSAGE_READ and MESSAGE_STATE_CHANGE
     * above.
     */
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;
    /**
     * Set by a long-press in the printer list; selected_printTen is the name the delete dialog
     * removes.
     */
    String selected_printTen="",selected_printLoaichu="";int selected_printLoaiso=0;
    /**
     * Menu action that deletes the printer chosen by the last long-press; the dialog works on
     * selected_printTen.
     */
    public void showDeletePrinter(String tenmay){
        MainActivity.hide_all_item_actionbar();
        alert_thongbaoxoa();
        MainActivity.itemMenu_mayin_cong.setVisible(true);
    }
    public void showAddPrinter(){
        MainActivity.hide_all_item_actionbar();
        hideAllSetupLayout();
        layout_printerAdd.setVisibility(View.VISIBLE);
        MainActivity.actionBar.setTitle("Thêm máy in mới");
    }
    void alert_thongbaoxoa()
    {
        confilm_xoa_mayin = new AlertDialog.Builder(getActivity());
        confilm_xoa_mayin.setCancelable(false);
        confilm_xoa_mayin.setTitle("Xóa");
        confilm_xoa_mayin.setMessage("Xóa máy in: " + selected_printTen);
        confilm_xoa_mayin.setIcon(R.drawable.ic_icon);
        // The negative button performs the delete: it removes every row whose name equals
        // selected_printTen, then rebuilds the list.
        confilm_xoa_mayin.setNegativeButton("\u0110\u1ed2ng \u00fd", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sqlQery = "delete from printer where name=?";
                frag_login_code.database.execSQL(sqlQery, new Object[]{selected_printTen});
                showListPrinter();
                dialog.dismiss();
            }
        });
        confilm_xoa_mayin.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_xoa_mayin = confilm_xoa_mayin.create();
        alert_xoa_mayin.show();
    }
    /**
     * Rejects a blank name or an address shorter than three characters after trimming, e.g. "ab".
     * Otherwise it inserts a row with the given name and address, loaimay as the type, and the
     * fixed values 0, 0, -1, -1 in the remaining columns. An insert error shows a toast and
     * returns false, so the form stays open.
     */
    boolean xulythem_mayin(String tenmay,String diachimay,int loaimay){
        if(tenmay.trim().length()==0 || diachimay.trim().length()<3) {
            tv_thongbao_newPrinter.setText("Tên / địa chỉ máy không hợp lệ");
            return false;}
        try {
        // loaimay is an int spinner position, so it is concatenated into the SQL; the user's text
        // is bound through placeholders.
        String sqlQery = "insert into printer values (?,?," + loaimay + ",0,0,-1,-1)";
        frag_login_code.database.execSQL(sqlQery, new Object[]{tenmay, diachimay});
        }catch (Exception e){
            Toast.makeText(getActivity(), "Không thêm được máy in.", Toast.LENGTH_SHORT).show();
            return false;}
        return true;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.frag_menu_setup,container,false);
        // Register the handler with MessageCenter and hand it to ZkcManager so printer-service
        // events reach handleStateMessage5501.
        MessageCenter.getInstance().addHandler(getHandler());
        ZkcManager.getInstance().onCreate(getActivity(), mhanlder5501);

        layout_thongdiep_cuoihoadon=(LinearLayout)view.findViewById(R.id.ln_thongdiep_incuoihoadon);
        edt_thongdiep1=(EditText)view.findViewById(R.id.edt_thongdiep1_incuoihoadon);
        edt_thongdiep2=(EditText)view.findViewById(R.id.edt_thongdiep2_incuoihoadon);
        btn_xacnhan_thongdiep_cuoihoadon=(Button)view.findViewById(R.id.btn_xacnhan_thongdiep_incuoihoadon);
        btn_xacnhan_thongdiep_cuoihoadon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot numbers 1 and 2 match the ones load_thongdiep_cuoihoadon reads back.
                Database.luuthongtin_footer(edt_thongdiep1.getText().toString(),1);
                Database.luuthongtin_footer(edt_thongdiep2.getText().toString(),2);
            }
        });

        ketquadangky = (TextView)view.findViewById(R.id.tv_ketquaServer);
        btnScanButtonMain = (Button) view.findViewById(R.id.btn_show_searchBluetooth);
        btnScanButtonMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Type position 0 is the manually entered printer, so scanning is refused and a
                // notice is written into the name field.
                if(sp_loaimay_them.getSelectedItemPosition()==0){ edt_tenmay_them.setText("Chức năng này chỉ dùng cho máy in Bluetooth");}
                else if (mBluetoothAdapter != null) {
                    // With Bluetooth off, request enabling, and the REQUEST_ENABLE_BT result
                    // creates the service. Otherwise open the device list and handle the choice in
                    // onActivityResult.
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                    } else {
                        Intent serverIntent = new Intent(getActivity(), com.example.nhat64.bigbuy2009017.DeviceListActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }}}});
        btn_inthu_bep=(Button)view.findViewById(R.id.btn_in_thu_bep);
        btn_inthu_bep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A test print saves the settings first so in_bill uses the current selection;
                // nothing prints when no printer exists.
                if (savePrintSetting()){
                    tv_inthu.setText(" In th\u01b0\u0309 tha\u0300nh c\u00f4ng ma\u0301y in b\u00ea\u0301p");
                    MainActivity.f_hd_preview.in_bill(layout_inthu,"bep");
                }

            }
        });
        btn_inthu_bill=(Button)view.findViewById(R.id.btn_in_thu_bill);
        btn_inthu_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savePrintSetting()){
                    tv_inthu.setText( " In th\u01b0\u0309 tha\u0300nh c\u00f4ng ma\u0301y in bill");
                    MainActivity.f_hd_preview.in_bill(layout_inthu,"bill");
                }

            }
        });
        // Null means the device has no Bluetooth; mBluetoothAdapter then stays null and the scan
        // button does nothing for types other than 0.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) { Toast.makeText(getActivity(), "Bluetooth is not available", Toast.LENGTH_LONG).show();}
        lv_load_item = (ListView) view.findViewById(R.id.lv_menu_caidat);
        lv_list_printer=(ListView)view.findViewById(R.id.lv_listPrinter);
        layout_dangky_soft=(LinearLayout)view.findViewById(R.id.Layout_dangky);
        layout_printerSetup=(LinearLayout)view.findViewById(R.id.Layout_printerSetup);
        layout_printerAdd=(LinearLayout)view.findViewById(R.id.Layout_printerAdd);
        layout_printerList=(LinearLayout)view.findViewById(R.id.layout_listPrinter);
        btn_saveNewprinter=(Button) view.findViewById(R.id.btn_saveNewprint);
        edt_diachimay_them=(EditText)view.findViewById(R.id.edt_diachi_them);
        tv_thongbao_newPrinter=(TextView)view.findViewById(R.id.tv_thongbao_newPrinter);
        edt_tenmay_them=(EditText)view.findViewById(R.id.edt_tenmay_them);

        sp_loaimay_them=(Spinner)view.findViewById(R.id.sp_loaimay_them);
        btn_saveNewprinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the list is refreshed, the form cleared, and backPress returns from
                // the add form to the printer list.
                if(xulythem_mayin(edt_tenmay_them.getText().toString(), edt_diachimay_them.getText().toString(),sp_loaimay_them.getSelectedItemPosition())) {
                    showListPrinter();edt_diachimay_them.setText("");edt_tenmay_them.setText("");
                    tv_thongbao_newPrinter.setText("");
                    backPress();
                }
            }
        });
        // The type spinner decides how the add form is filled: position 0 means a typed name and
        // address, 1 means filled by a Bluetooth scan, and 2 means a fixed internal printer entry.
        // Any selection also clears the name field.
        sp_loaimay_them.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                edt_tenmay_them.setText("");
                if (sp_loaimay_them.getSelectedItemPosition()==0){
                    edt_tenmay_them.setText("");edt_diachimay_them.setText("");
                    edt_diachimay_them.setEnabled(true);edt_tenmay_them.setEnabled(true);
                    btnScanButtonMain.setEnabled(false);
                    tv_thongbao_newPrinter.setText("Hãy nhập tên và địa chỉ IP đúng định dạng.");
                    btn_saveNewprinter.setEnabled(true);
                }
                if (sp_loaimay_them.getSelectedItemPosition()==1){
                    edt_diachimay_them.setEnabled(false);edt_tenmay_them.setEnabled(false);
                    edt_tenmay_them.setText("");edt_diachimay_them.setText("");
                    btnScanButtonMain.setEnabled(true);
                    tv_thongbao_newPrinter.setText("Tên và địa chỉ máy tự cập nhật sau khi được TÌM thấy.");
                    btn_saveNewprinter.setEnabled(true);
                }
                if (sp_loaimay_them.getSelectedItemPosition()==2){

                    edt_diachimay_them.setEnabled(false);edt_tenmay_them.setEnabled(false);
                    btnScanButtonMain.setEnabled(false);
                    // The value is read through MainActivity.f_setup. Only model 5501 may add the
                    // internal printer; otherwise the save button is disabled.
                    if (MainActivity.f_setup.support_5501printer != 5501){
                        btn_saveNewprinter.setEnabled(false);
                        tv_thongbao_newPrinter.setText("Thiết bị này không tương thích máy in 5501!");
                    }else{
                        btn_saveNewprinter.setEnabled(true);edt_tenmay_them.setText("Internal Printer");
                        edt_diachimay_them.setText("Internal_ID");
                    tv_thongbao_newPrinter.setText("Hãy 'ĐỒNG Ý' để thêm máy in vào danh sách.");}

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The order here sets the positions that selectMenusetup switches on.
        ArrayList<String> mangitem = new ArrayList<String>();
        mangitem.add("Đăng ký sử dụng");
        mangitem.add("Sản phẩm - hàng bán");
        mangitem.add("Khách hàng");
        mangitem.add("Máy in ");
        mangitem.add("Người dùng");
        mangitem.add("Quản lý dữ liệu");
        mangitem.add("Thông điệp cuối hóa đơn");
        mangitem.add("Nhóm hàng");
        mangitem.add("Ghi chú món");

        adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, mangitem);
        lv_load_item.setAdapter(adapter);
        lv_load_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {selectMenusetup(position);
            }
        });
        btn_request_server = (Button) view.findViewById(R.id.btn_request);
        edt_tenquan_request = (EditText) view.findViewById(R.id.edt_tenquan);
        edt_diachi_request = (EditText) view.findViewById(R.id.edt_diachi);
        checkBox_phuchoi = (CheckBox) view.findViewById(R.id.checkbox_phuchoi);
        // Keeps action and the button text in step with the checkbox.
        checkBox_phuchoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox_phuchoi.isChecked()) {
                    btn_request_server.setText("Phục Hồi");
                    action = "phuchoi";
                } else {
                    btn_request_server.setText("Đăng ký");
                    action = "dangky";
                }
            }
        });
        edt_nguoi_dangky_request = (EditText) view.findViewById(R.id.edt_ten_dangky);
        edt_sodienthoai_request = (EditText) view.findViewById(R.id.edt_sodienthoai);
        btn_request_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ketquadangky.setText("Đang thực hiện. . . ");
                btn_request_server.setText("Đăng ký");
                // action is set again from the checkbox right before the request, so the POST
                // matches what is shown.
                if (checkBox_phuchoi.isChecked()) {
                    action = "phuchoi";
                    btn_request_server.setText("Phục hồi");
                } else {
                    action = "dangky";
                    btn_request_server.setText("Đăng ký");
                }
                ketquadangky.setText("Chờ xử lý....");
                // The task reads the form fields and action itself and posts its result to
                // ketquadangky.
                new PostClass_register_server().execute("http://registration.example/request.php");
            }
        });
        confilm_xoa_dulieu = new AlertDialog.Builder(getActivity());
        confilm_xoa_dulieu.setCancelable(false);
        confilm_xoa_dulieu.setTitle("Xóa");
        confilm_xoa_dulieu.setMessage("Xóa dữ liệu bán hàng, nhập kho ?");
        confilm_xoa_dulieu.setIcon(R.drawable.ic_icon);
        // Clears sales and stock data: deletes all storetrans and pays rows and sets SL_tonkho to
        // zero on every menu item. The statements run one by one, so an error midway leaves the
        // earlier ones applied.
        confilm_xoa_dulieu.setNegativeButton("\u0110\u1ed2ng \u00fd", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sqlQery = "delete from storetrans";
                frag_login_code.database.execSQL(sqlQery);
                sqlQery = "update menuitems set SL_tonkho=0";
                frag_login_code.database.execSQL(sqlQery);
                sqlQery = "delete from pays";
                frag_login_code.database.execSQL(sqlQery);
                Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        confilm_xoa_dulieu.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_xoa_dulieu = confilm_xoa_dulieu.create();
        // Start on the menu list with every panel hidden.
        hideAllSetupLayout();lv_load_item.setVisibility(View.VISIBLE);
        sp_giaybep=(Spinner)view.findViewById(R.id.sp_giaybep);
        sp_giaybill=(Spinner)view.findViewById(R.id.sp_giaybill);
        sp_mayinbep=(Spinner)view.findViewById(R.id.sp_tenmayinbep);
        sp_mayinbill=(Spinner)view.findViewById(R.id.sp_tenmayinbill);
        sw_bep=(Switch)view.findViewById(R.id.switch_inbep);
        sw_bill=(Switch)view.findViewById(R.id.switch_inbill);
        layout_inthu=(LinearLayout)view.findViewById(R.id.ln_in_thu);
        tv_inthu=(TextView)view.findViewById(R.id.tv_noidung_in_thu);
        return view;
    }
    /**
     * Opens the printer list panel and swaps the action bar items so adding is offered and the
     * list item is hidden.
     */
    public void show_dachsachmayin(){
        hideAllSetupLayout();
        MainActivity.itemMenu_mayin_cong.setVisible(true);MainActivity.itemMenu_ds_mayin.setVisible(false);
        layout_printerList.setVisibility(View.VISIBLE);
        MainActivity.actionBar.setTitle("Máy in đã cài đặt");
        showListPrinter();

    }
    /**
     * Returns true only when the service is already connected. Otherwise it requests enabling or
     * starts a connection to the given address and returns false, so callers must try again after
     * the connection message. Requires mBluetoothAdapter to be non-null.
     */
    public Boolean ketnoi_bluetooth(String DC_mayin_duoc_chon){
        BluetoothDevice device;
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent,REQUEST_ENABLE_BT);
            return false;}
        else{
            if (mBluetoothService == null) {
                mBluetoothService = new BluetoothService( getActivity(),mHandler);
                // A new service is started before connecting, as in onActivityResult.
                mBluetoothService.start(); device = mBluetoothAdapter.getRemoteDevice(DC_mayin_duoc_chon);
                Toast.makeText(getActivity(), "Đang kết nối đến:" + DC_mayin_duoc_chon, Toast.LENGTH_SHORT).show();mBluetoothService.connect(device);
                return false;
            } else if (mBluetoothService.getState() != BluetoothService.STATE_CONNECTED) {
                // When not connected, restart the service before connecting to the given address.
                mBluetoothService.start();
                device = mBluetoothAdapter.getRemoteDevice(DC_mayin_duoc_chon);
                Toast.makeText(getActivity(), "Đang kết nối đến:" + DC_mayin_duoc_chon, Toast.LENGTH_SHORT).show();mBluetoothService.connect(device);
                return false;
            } else if (mBluetoothService.getState() == BluetoothService.STATE_CONNECTED) {
                return true;
            }
            else {
                Toast.makeText(getActivity(), "Lỗi kết nối máy in: " + DC_mayin_duoc_chon, Toast.LENGTH_SHORT).show();
                return false;}
        }
    }
    /**
     * Needs at least one saved printer; otherwise it returns false and writes nothing.
     * MainActivity.enbale_dashboard is set true before that check in both cases.
     */
    private boolean savePrintSetting(){
        MainActivity.enbale_dashboard=true;
        if(arrayList_item_Printer.size()==0){
            Toast.makeText(getActivity(), "Không có máy in nào được cài đặt!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The paper indexes are saved whether or not the switches are on.
        index_giaybep=sp_giaybep.getSelectedItemPosition();index_giaybill=sp_giaybill.getSelectedItemPosition();
        if(sw_bep.isChecked()==true){
            turnonBepprint=true;
            // The update has no WHERE clause, so every printer row gets the selected name in
            // inbep. getPrinterlist_andSetting then finds the selected printer as the row whose
            // name equals that value.
            String sql1 = "update printer set inbep=?,giaybep=" + index_giaybep;
            frag_login_code.database.execSQL(sql1, new Object[]{sp_mayinbep.getSelectedItem().toString().trim()});
        }else{String sql1 = "update printer set inbep= '', giaybep=" + index_giaybep;turnonBepprint=false;frag_login_code.database.execSQL(sql1);}
        if(sw_bill.isChecked()==true){
            turnonBillprint=true;
            String  sql1 = "update printer set inbill=?, giaybill=" + index_giaybill;
            frag_login_code.database.execSQL(sql1, new Object[]{sp_mayinbill.getSelectedItem().toString().trim()});
        }else{turnonBillprint=false;
            String sql1 = "update printer set inbill= '',giaybill=" + index_giaybill;frag_login_code.database.execSQL(sql1);}
        // Re-initialise printing in the preview fragment, then reload so the statics reflect what
        // was stored.
        MainActivity.f_hd_preview.khoitaomayin();
        getPrinterlist_andSetting();
        return true;
    }
    /**
     * Rebuilds the list adapter from a fresh reload, then resets the static selection to its
     * defaults; it stays at the defaults until the next getPrinterlist_andSetting.
     */
    private void showListPrinter(){
        getPrinterlist_andSetting();
        adapter_listprinter = new AdapterPrinter(getActivity(), arrayList_item_Printer);
        lv_list_printer.setAdapter(adapter_listprinter);
        lv_list_printer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the long-pressed row's values back from its views; tv_loaimay must hold an
                // integer for parseInt. These values feed the delete dialog.
                selected_printLoaiso = Integer.parseInt(((TextView) view.findViewById(R.id.tv_loaimay)).getText().toString());
                selected_printLoaichu = ((TextView)view.findViewById(R.id.tv_loaimay_chu)).getText().toString();
                selected_printTen =((TextView)view.findViewById(R.id.tv_tenmayin)).getText().toString();
                selected_printDiachi=((TextView)view.findViewById(R.id.tv_diachi_mayin)).getText().toString();
                MainActivity.itemMenu_mayin_xoa.setVisible(true);
                return true;
            }
        });
        lv_list_printer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap hides the delete action again.
                MainActivity.itemMenu_mayin_xoa.setVisible(false);
            }
        });
        resetDefaultPrintsetting();
    }
    /**
     * Defaults: both roles off, names and addresses set to the "(Không)" placeholders, types and
     * paper set to 0, and name indexes set to -1 for no selection.
     */
    void resetDefaultPrintsetting(){
        turnonBepprint=false;turnonBillprint=false;
        teninbep="(Không) ";teninbill="(Không) ";
        diachi_inbep="(Không)";diachi_inbil="(Không)";
        index_loaiinbep=0;index_loaiinbill=0;
        index_giaybill=0;index_giaybep=0;
        index_teninbep=-1;index_teninbill=-1;
    }
    /**
     * Returns the same static list it refills, so callers and other screens share one object.
     */
    public ArrayList<Item_printer> getPrinterlist_andSetting(){
        // Reset first so that a role no row matches ends up off.
        resetDefaultPrintsetting();
        String sql = "SELECT name, adress,loai,inbep,inbill,giaybep,giaybill FROM printer order by name desc";
        Cursor cursor = frag_login_code.database.rawQuery(sql, null); arrayList_item_Printer.clear();
        arrayList_stringPname.clear();
        MainActivity.objectinbill_select=null;MainActivity.objectinbill_select=null;
        // Rows are read by absolute position, so x equals the index each row gets in both lists.
        if (cursor.getCount() > 0) {
            int x = 0;
            while (x < cursor.getCount()) {
                cursor.moveToPosition(x);
                String tenmay = cursor.getString(0);String diachi = cursor.getString(1);
                int loaimay = cursor.getInt(2);String inbep=cursor.getString(3);
                String inbill=cursor.getString(4);int giaybep=cursor.getInt(5);
                int giaybill=cursor.getInt(6);
                arrayList_item_Printer.add(new Item_printer(tenmay,diachi,loaimay,inbep,inbill,giaybep,giaybill));
                arrayList_stringPname.add(cursor.getString(0));
                // A row is the bep printer when its inbep value equals its own name, and x becomes
                // the spinner index. For example, names "C","B","A" with inbep "B" give
                // index_teninbep 1. With duplicate names the last match wins.
                if(inbep.equals(tenmay)){
                    MainActivity.objectinbill_select= arrayList_item_Printer.get(x);
                    turnonBepprint=true;teninbep=tenmay; index_loaiinbep=loaimay;diachi_inbep=diachi;
                    index_teninbep=x;index_giaybep=giaybep;
                }
                // The same match for the bill role, which takes the bill paper index from that
                // row.
                if(inbill.equals(tenmay)){
                    MainActivity.objectinbill_select= arrayList_item_Printer.get(x);
                    turnonBillprint=true;teninbill=tenmay;index_loaiinbill=loaimay;diachi_inbil=diachi;
                    index_teninbill=x;index_giaybill=giaybill;
                }
                x++;
            }
        }
        cursor.close();
        return arrayList_item_Printer;
    }

    /**
     * Background registration or restore request. With the checkbox unticked it requires all four
     * form fields to be non-blank and reports the missing data instead of sending.
     */
    private class PostClass_register_server extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... params) {
            String tenquan = edt_tenquan_request.getText().toString();
            String nguoidangky = edt_nguoi_dangky_request.getText().toString();
            String diachi = edt_diachi_request.getText().toString();
            String sodienthoai = edt_sodienthoai_request.getText().toString();
            if (checkBox_phuchoi.isChecked() == false) {
                if (tenquan.trim().length() == 0 || nguoidangky.trim().length() == 0 || diachi.trim().length() == 0 || sodienthoai.trim().length() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            ketquadangky.setText("Chưa nhập đầy đủ thông tin");
                        }
                    });
                    return null;}
            }
            try {
                // info joins the four fields with "|", e.g. "Shop|Name|Street|0123". info is
                // URL-encoded, while mamay is added as built.
                URL url = new URL(params[0]);String info = tenquan+"|"+nguoidangky+"|"+diachi+"|"+sodienthoai;
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                String urlParameters = "mamay=" + get_mac_address_serial()+"&info="+URLEncoder.encode(info, "UTF-8")+"&action="+action;
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(dStream, "UTF-8"));
                // The writer is closed before reading, so the request body is complete before the
                // response is requested.
                writer.write(urlParameters);writer.close();dStream.flush();dStream.close();
                final StringBuilder output = new StringBuilder("");
                BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream())));
                String output1; StringBuilder responseOutput = new StringBuilder();
                // Response lines are joined without line breaks.
                while ((output1 = br.readLine()) != null) {
                    responseOutput.append(output1);
                }
                br.close();
                // Three line separators are prepended before the response goes to
                // kiemtra_dangky.xulythongtin_trave, whose result is shown on the UI thread.
                output.append(System.getProperty("line.separator") + System.getProperty("line.separator") +
                        System.getProperty("line.separator") + responseOutput.toString());
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        String ketqua = kiemtra_dangky.xulythongtin_trave(String.valueOf(output));
                        ketquadangky.setText(ketqua);
                    }
                });

            } catch (MalformedURLException e) {
                // A bad URL or a network error is only logged; the status text keeps the waiting
                // message set before the task ran.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
