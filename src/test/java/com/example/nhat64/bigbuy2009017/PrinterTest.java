/*
 * Sets up printers through the Máy in settings and checks what each kind receives. IP jobs are
 * read back with printer().nextJob. Bluetooth bytes come from a Robolectric socket that a
 * background thread drains. The internal printer is the Printer5501 stub bound in place of the
 * device's printer service. The tests share static state in frag_setup_code and ZkcManager, so the
 * Bluetooth service is stopped after each test and ZkcManager is destroyed in finally blocks.
 * waitFor polls, with idle(), for results that other threads post.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.example.nhat64.bigbuy2009017.frag.frag_setup_code;
import com.mivevio.baseLibrary.ZkcManager;
import com.smartdevice.aidl.IZKCService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings > Máy in, and printing to the IP, Bluetooth and internal 5501 printers. */
public class PrinterTest extends ShopTest {
    /**
     * mBluetoothService is static, so a connection made in one test would outlive it. Stopping the
     * service and clearing the field lets the next test start without one.
     */
    @After
    public void stopBluetooth() {
        if (frag_setup_code.mBluetoothService != null) frag_setup_code.mBluetoothService.stop();
        frag_setup_code.mBluetoothService = null;
    }

    @Test
    public void printerChoicesAreSavedAndComeBackAndTheListShowsAndDeletesThem() {
        openDashboard();
        openPrinterSettings();
        // An empty name is refused and nothing is stored, so the printer list opened next is
        // empty.
        addPrinter(0, "", "127.0.0.1");
        assertEquals("Tên / địa chỉ máy không hợp lệ", text(R.id.tv_thongbao_newPrinter));
        menu(R.id.menu_ds_mayin);
        assertEquals(0, ((ListView) view(R.id.lv_listPrinter)).getCount());
        activity.backPressAll();
        idle();
        addPrinter(0, "Quầy", "192.0.2.10");
        addPrinter(0, "Bếp", "192.0.2.11");
        // The later check reads this back as Quầy with bill paper position 1.
        billPrinter(true, 0, 1);
        ((Switch) view(R.id.switch_inbep)).setChecked(true);
        ((Spinner) view(R.id.sp_tenmayinbep)).setSelection(1);
        // Two back presses leave settings, so the reopened screen shows what was stored and not
        // what is still on screen.
        activity.backPressAll();
        activity.backPressAll();
        idle();

        openPrinterSettings();
        assertTrue(((Switch) view(R.id.switch_inbill)).isChecked() && ((Switch) view(R.id.switch_inbep)).isChecked());
        assertEquals("Quầy 1 Bếp 0", ((Spinner) view(R.id.sp_tenmayinbill)).getSelectedItem() + " " + ((Spinner) view(R.id.sp_giaybill)).getSelectedItemPosition()
                + " " + ((Spinner) view(R.id.sp_tenmayinbep)).getSelectedItem() + " " + ((Spinner) view(R.id.sp_giaybep)).getSelectedItemPosition());

        menu(R.id.menu_ds_mayin);
        ListView list = view(R.id.lv_listPrinter);
        // Both rows end in "Quầy 1", the bill printer and its paper setting, rather than their own
        // name.
        assertEquals("Quầy 192.0.2.10 Máy IP Quầy 1", printerRow(list, 0));
        assertEquals("Bếp 192.0.2.11 Máy IP Quầy 1", printerRow(list, 1));
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        assertTrue(MainActivity.itemMenu_mayin_xoa.isVisible());
        // In the dialog that follows, the negative button is the one that deletes; afterwards only
        // the Quầy row is left.
        menu(R.id.menu_mayin_xoa);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, list.getCount());
        assertEquals("Quầy", text(row(list, 0), R.id.tv_tenmayin));
    }

    private static String printerRow(ListView list, int position) {
        View row = row(list, position);
        return text(row, R.id.tv_tenmayin) + " " + text(row, R.id.tv_diachi_mayin) + " " + text(row, R.id.tv_loaimay_chu) + " "
                + text(row, R.id.tv_inbil) + " " + text(row, R.id.tv_khogiaybill);
    }

    @Test
    public void anIpPrinterPrintsTestPagesOnItsPaperWidthAndTheBill() throws Exception {
        printer();
        openDashboard();
        openPrinterSettings();
        addPrinter(0, "Quầy", "127.0.0.1");
        billPrinter(true, 0, 0);
        ((Switch) view(R.id.switch_inbep)).setChecked(true);
        ((Spinner) view(R.id.sp_giaybep)).setSelection(1);
        click(R.id.btn_in_thu_bill);
        assertEquals(384, printer().nextJob(5000).getWidth());   // 58mm
        click(R.id.btn_in_thu_bep);
        assertEquals(576, printer().nextJob(5000).getWidth());   // 80mm
        activity.backPressAll();
        activity.backPressAll();
        idle();

        item("A1", "Cà phê", 15000, 10);
        order(null, 0);
        // The kitchen ticket must be taken from the queue first, or the bill check below would
        // read it.
        assertNotNull(printer().nextJob(5000));   // the kitchen ticket, printed at Hoàn tất
        click(R.id.btn_xacnhan_thanhtoan);
        assertEquals(384, printer().nextJob(5000).getWidth());
    }

    @Test
    public void aSwitchedOffBillPrinterPrintsNothing() throws Exception {
        printer();
        openDashboard();
        openPrinterSettings();
        addPrinter(0, "Quầy", "127.0.0.1");
        billPrinter(false, 0, 0);
        activity.backPressAll();
        activity.backPressAll();
        idle();
        item("A1", "Cà phê", 15000, 10);
        order(null, 0);
        click(R.id.btn_xacnhan_thanhtoan);
        // The payment is still stored as 15000 even though no bill job arrives within 1 s.
        assertEquals("15000", sql("select money from pays"));
        assertNull(printer().nextJob(1000));
    }

    @Test
    public void aBluetoothPrinterIsPickedConnectedPrintedToAndReportsALostConnection() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("XP-58");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The shadow socket's output sink yields the bytes written to the socket. The reader
        // thread copies them into received under its lock, because the test thread reads received
        // too.
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        final InputStream sink = socket.getOutputStreamSink();
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            byte[] b = new byte[4096];
            try {
                for (int n; (n = sink.read(b)) >= 0; ) synchronized (received) { received.write(b, 0, n); }
            } catch (Exception ignored) {
            }
        });
        // The thread is a daemon, so its blocking read cannot keep the JVM alive after the test.
        reader.setDaemon(true);
        reader.start();

        openDashboard();
        openPrinterSettings();
        menu(R.id.menu_ds_mayin);
        menu(R.id.menu_mayin_them);
        ((Spinner) view(R.id.sp_loaimay_them)).setSelection(1);
        idle();
        // Type position 1, chosen above, is the one that shows this Bluetooth search button.
        click(R.id.btn_show_searchBluetooth);
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), search.intent.getComponent().getClassName());
        // The picker is built from the intent the app sent. Tapping its first row, the bonded
        // XP-58, produces the result that is handed back to the app's activity.
        Activity picker = Robolectric.buildActivity(DeviceListActivity.class, search.intent).setup().get();
        tap((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0), 0);
        shadowOf(activity).receiveResult(search.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals("XP-58 00:11:22:33:44:55", text(R.id.edt_tenmay_them) + " " + text(R.id.edt_diachi_them));
        // Connecting runs in the background, so the test polls the service state before saving.
        waitFor(() -> frag_setup_code.mBluetoothService.getState() == BluetoothService.STATE_CONNECTED);
        click(R.id.btn_saveNewprint);
        activity.backPressAll();
        idle();

        billPrinter(true, 0, 0);
        click(R.id.btn_in_thu_bill);
        waitFor(() -> { synchronized (received) { return received.size() > 10; } });
        synchronized (received) {   // ESC @, then a GS v 0 raster 48 bytes (384 dots) wide
            assertArrayEquals(new byte[]{0x1B, 0x40, 0x1D, 0x76, 0x30, 0, 48, 0}, Arrays.copyOf(received.toByteArray(), 8));
        }

        // Closing the input feeder ends the socket's input stream, and the service reports this as
        // a lost connection.
        socket.getInputStreamFeeder().close();
        waitFor(() -> "Bluetooth mất kết nối".equals(toast())); // the service's message comes after its state
    }

    /**
     * A boolean probe for waitFor, written as a lambda.
     */
    interface Check { boolean ok(); }

    /**
     * Polls up to 100 times, 50 ms apart, about 5 s in all. idle() runs between tries so that
     * main-thread work posted by other threads takes effect. The final assertTrue fails if the
     * check is still false.
     */
    private static void waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 100 && !check.ok(); i++) { Thread.sleep(50); idle(); }
        assertTrue(check.ok());
    }

    /** The internal printer's service as the device provides it: a model number and a bitmap printer. */
    static class Printer5501 extends IZKCService.Stub {
        /**
         * Mutable, so one instance can answer 3501 and then 5501 in the same test.
         */
        int model;
        String firmware = "1.0";
        /**
         * Every bitmap passed to printBitmap, in call order, kept for the width check.
         */
        final List<Bitmap> printed = new ArrayList<>();
        Printer5501(int model) { this.model = model; }
        public int getDeviceModel() { return model; }
        public void printBitmap(Bitmap bitmap) { printed.add(bitmap); }
        public void setModuleFlag(int flag) { }
        public String getFirmwareVersion1() { return firmware; }
    }

    /** Starts the app again on a device whose 5501 printer service answers ZkcManager's bind. */
    private void startOnDeviceWith(Printer5501 service) {
        // Binding with this action and package returns the given stub.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivevio.aidl.all").setPackage("com.smartdevice.aidl"), new ComponentName("com.smartdevice.aidl", "PrinterService"), service);
        startApp();
        openDashboard();
        openPrinterSettings();
        menu(R.id.menu_ds_mayin);
        // Then type position 2, the 5501 printer, is chosen. Its device check sets the save button
        // and the message that the test reads.
        menu(R.id.menu_mayin_them);
        ((Spinner) view(R.id.sp_loaimay_them)).setSelection(2);
        idle();
    }

    @Test
    public void the5501PrinterCanBeAddedOnlyOnA5501DeviceAndPrintsThroughItsService() {
        Printer5501 service = new Printer5501(3501);
        try {
            startOnDeviceWith(service);
            // With model 3501 the add screen refuses the 5501 type.
            assertFalse(view(R.id.btn_saveNewprint).isEnabled());
            assertEquals("Thiết bị này không tương thích máy in 5501!", text(R.id.tv_thongbao_newPrinter));

            service.model = 5501;
            startOnDeviceWith(service);
            assertTrue(view(R.id.btn_saveNewprint).isEnabled());
            click(R.id.btn_saveNewprint);
            activity.backPressAll();
            idle();
            // The internal printer is stored with a fixed name, a fixed address and type 2.
            assertEquals("Internal Printer|Internal_ID|2", sql("select name,adress,loai from printer"));
            billPrinter(true, 0, 1);
            click(R.id.btn_in_thu_bill);
            assertEquals(1, service.printed.size());
            // Paper position 1 gives a 576-dot bitmap, as it does for IP printers.
            assertEquals(576, service.printed.get(0).getWidth());
        } finally {
            ZkcManager.getInstance().onDestroy();   // stops its printer-detect thread
        }
    }

    @Test
    public void a5501PrinterThatNeverAnswersItsVersionTimesOut() throws Exception {
        Printer5501 service = new Printer5501(5501);
        // An empty firmware version leads to the "printer_link_timeout" toast polled for below.
        service.firmware = "";
        try {
            startOnDeviceWith(service);
            waitFor(() -> "printer_link_timeout".equals(toast()));
        } finally {
            ZkcManager.getInstance().onDestroy();
        }
    }
}
