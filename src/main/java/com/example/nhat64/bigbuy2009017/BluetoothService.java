/*
 * Manages one outgoing Bluetooth connection to a printer over the Serial Port Profile UUID, and
 * reports every state change and outcome to the handler passed in. connect() starts a
 * ConnectThread that blocks in socket.connect(). On success that thread hands the socket to
 * connected(), which starts a ConnectedThread. The ConnectedThread only reads, to notice when the
 * link drops, and write() sends bytes through its output stream. Both worker threads check under
 * the service's lock that they are still the current thread before reporting, so a thread replaced
 * by start(), stop() or a newer connect() ends without a message.
 */
package com.example.nhat64.bigbuy2009017;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.nhat64.bigbuy2009017.frag.frag_setup_code;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Kết nối máy in Bluetooth (SPP): một thread để kết nối, một thread giữ kết nối; write() gửi dữ
 * liệu in. Trạng thái: 0 chưa có gì, 1 sẵn sàng (sau start), 2 đang kết nối, 3 đã kết nối.
 * Mọi kết quả báo về handler của frag_setup_code bằng các mã MESSAGE_* của nó.
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private int mState;

    public BluetoothService(Context context, Handler handler) {
        mState = STATE_NONE;
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        mState = state;
        // Each change is posted with the new state as arg1 and -1 as arg2, so a successful connect
        // shows the handler 2 and then 3.
        mHandler.obtainMessage(frag_setup_code.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /** Hủy mọi kết nối cũ, sẵn sàng cho connect(). */
    public synchronized void start() {
        huyCacThread();
        setState(STATE_LISTEN);
    }

    public synchronized void connect(BluetoothDevice device) {
        // Closing the old sockets first means the service holds at most one thread of each kind.
        huyCacThread();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        // connect() holds the lock here, and the new thread reports only from synchronized code,
        // so the CONNECTING message always comes before CONNECTED or the failure message.
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // The reference is cleared without calling cancel, so the socket that just connected stays
        // open; the ConnectedThread now owns it.
        mConnectThread = null;
        if (mConnectedThread != null) { mConnectedThread.cancel(); mConnectedThread = null; }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        Message msg = mHandler.obtainMessage(frag_setup_code.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        // The name is sent before the CONNECTED state change, so the handler has it when it sees
        // state 3.
        bundle.putString(frag_setup_code.DEVICE_NAME, tenThietBi(device));
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        huyCacThread();
        setState(STATE_NONE);
    }

    /** Gửi dữ liệu in; bỏ qua khi chưa kết nối. */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        // Only the reference is copied under the lock, and the blocking stream write runs outside
        // it, so a slow printer does not hold up start, stop or getState.
        r.write(out);
    }

    private void huyCacThread() {
        if (mConnectThread != null) { mConnectThread.cancel(); mConnectThread = null; }
        if (mConnectedThread != null) { mConnectedThread.cancel(); mConnectedThread = null; }
    }

    private static String tenThietBi(BluetoothDevice device) {
        try {
            // getName() may be null for an unnamed device or throw SecurityException when
            // Bluetooth permission is missing on recent Android; in both cases the MAC address is
            // used.
            String ten = device.getName();
            return ten != null ? ten : device.getAddress();
        } catch (SecurityException e) {
            return device.getAddress();
        }
    }

    private void connectionFailed() {
        setState(STATE_LISTEN);
        // The state falls back to LISTEN, so connect() can simply be called again.
        mHandler.sendEmptyMessage(frag_setup_code.MESSAGE_UNABLE_CONNECT);
    }

    private void connectionLost() {
        setState(STATE_LISTEN);
        mHandler.sendEmptyMessage(frag_setup_code.MESSAGE_CONNECTION_LOST);
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
        }

        public void run() {
            try {
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                mmSocket.connect();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "connect failed", e);
                // The socket is closed before the ownership check, so a failed attempt never
                // leaves it open, even when its result is then dropped.
                cancel();
                synchronized (BluetoothService.this) {
                    if (mConnectThread != this) return;   // đã bị hủy bởi start/stop/connect khác
                }
                connectionFailed();
                return;
            }
            synchronized (BluetoothService.this) {
                // A connect that finishes after this thread was replaced closes its socket instead
                // of taking over the service.
                if (mConnectThread != this) { cancel(); return; }
                connected(mmSocket, mmDevice);
            }
        }

        void cancel() {
            try {
                if (mmSocket != null) mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private InputStream mmInStream;
        private OutputStream mmOutStream;
        /**
         * daHuy marks a deliberate cancel: when cancel closes the socket, the read loop ends, and
         * this flag keeps that from being reported as a lost connection.
         */
        private volatile boolean daHuy = false;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            try {
                mmInStream = socket.getInputStream();
                mmOutStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "streams not created", e);
            }
        }

        public void run() {
            byte[] buffer = new byte[256];
            try {
                // máy in hầu như không gửi gì; đọc chỉ để biết khi nào mất kết nối
                while (mmInStream != null && mmInStream.read(buffer) >= 0) { }
            } catch (IOException e) {
                Log.e(TAG, "disconnected", e);
            }
            synchronized (BluetoothService.this) {
                // Only an unexpected end of the current connection reaches connectionLost, which
                // drops the state back to LISTEN so later write() calls are ignored.
                if (daHuy || mConnectedThread != this) return;
                mConnectedThread = null;
            }
            connectionLost();
        }

        void write(byte[] buffer) {
            // The stream is null when creating it in the constructor failed; write errors are only
            // logged and the caller is not told.
            if (mmOutStream == null) return;
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
            }
        }

        void cancel() {
            daHuy = true;
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }
}
