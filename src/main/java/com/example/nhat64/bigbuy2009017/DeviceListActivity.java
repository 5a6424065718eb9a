/*
 * Lists the Bluetooth devices already paired with this phone, one "name\nMAC" line each, and
 * returns the chosen line to the caller. The result is preset to RESULT_CANCELED, so leaving with
 * Back reports a cancel; only a click on a row that ends in a valid address sets RESULT_OK and
 * finishes.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Set;

/**
 * Danh sách máy Bluetooth đã ghép đôi. Chọn một dòng trả về "tên\nMAC" trong
 * EXTRA_DEVICE_ADDRESS (RESULT_OK); frag_setup_code cắt 17 ký tự cuối làm địa chỉ MAC.
 */
public class DeviceListActivity extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Chọn máy in Bluetooth");
        setResult(Activity.RESULT_CANCELED);

        ArrayList<String> ds_thietbi = new ArrayList<>();
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            try {
                Set<BluetoothDevice> daGhepDoi = mBtAdapter.getBondedDevices();
                if (daGhepDoi != null) {
                    for (BluetoothDevice device : daGhepDoi) {
                        String ten = device.getName();
                        // An unnamed device gets an empty name, so the line still ends with the
                        // 17-character address after the newline.
                        ds_thietbi.add((ten == null ? "" : ten) + "\n" + device.getAddress());
                    }
                }
            } catch (SecurityException e) {
                // chưa được cấp quyền Bluetooth: danh sách trống
            }
        }
        // The placeholder row keeps the list from showing blank; clicks on it are rejected below.
        if (ds_thietbi.isEmpty()) {
            ds_thietbi.add("Không có thiết bị đã ghép đôi");
        }

        ListView lv_thietbi = new ListView(this);
        lv_thietbi.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ds_thietbi));
        lv_thietbi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String info = (String) parent.getItemAtPosition(position);
                // A usable line needs at least 18 characters: the newline plus the 17 of an
                // address such as 00:11:22:33:44:55. The placeholder text fails the address check,
                // so clicking it does nothing.
                if (info.length() < 18
                        || !BluetoothAdapter.checkBluetoothAddress(info.substring(info.length() - 17))) {
                    return;     // dòng "không có thiết bị"
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, info);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        setContentView(lv_thietbi);
    }
}
