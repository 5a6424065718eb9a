/*
 * Singleton that binds to an AIDL printer service and reports through a caller-supplied Handler.
 * onCreate must run first, because it supplies the Context and Handler. A connect posts what=17,
 * and a disconnect posts what=18. beginLinkToPrinter then starts a polling thread that asks the
 * service for a firmware version. The thread posts 21 with the version, or 22 after 30 seconds
 * without one. onDestroy stops the thread and unbinds.
 */
package com.mivevio.baseLibrary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.smartdevice.aidl.IZKCService;

/**
 * 数智康驰机器
 */

public class ZkcManager {
    private static ZkcManager instance = null;
    /**
     * Set true when getInstance creates the instance, so the next connection sends
     * setModuleFlag(8) once.
     */
    private static boolean first = false;
    /**
     * Shared service handle: it is set on connect, cleared on disconnect, and read by the polling
     * thread.
     */
    public static IZKCService mIzkcService;


    private Context mContext;
    private Handler mHandler;
    private boolean runFlag = true;
    /**
     * True only during a detection round; it is cleared on success or timeout.
     */
    private boolean detectFlag = false;
    private long detectStartTime;
    /**
     * Timeout in milliseconds (30 * 1000 = 30000), compared with elapsedRealtime differences.
     */
    private float PINTER_LINK_TIMEOUT_MAX = 30 * 1000;


    public static ZkcManager getInstance() {
        if (instance == null) {
            instance = new ZkcManager();
            first = true;

        }
        return instance;
    }

    /**
     * Ignored while a round is running. A finished round leaves the thread alive, so a later call
     * only resets the clock and the flag.
     */
    public void beginLinkToPrinter() {
        if (detectFlag) {
            return;
        }
        detectStartTime = SystemClock.elapsedRealtime();
        detectFlag = true;

        if (mDetectPrinterThread == null) {
            runFlag = true;
            mDetectPrinterThread = new DetectPrinterThread();
            mDetectPrinterThread.start();
        }

    }

    private boolean isBind = false;

    private void bindService() {
        Intent intent = new Intent("com.mivevio.aidl.all");
        intent.setPackage("com.smartdevice.aidl");
        // BIND_AUTO_CREATE creates the service if it is not running.
        mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the handle makes the polling thread skip its checks until a reconnect.
            mIzkcService = null;
            mHandler.sendEmptyMessage(18);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIzkcService = IZKCService.Stub.asInterface(service);

            if (mIzkcService != null) {
                // If setModuleFlag throws, first stays true, so the next connection tries again.
                if (first) {
                    try {
                        mIzkcService.setModuleFlag(8);
                        first = false;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = new Message();
                msg.what = 17;
                msg.obj = mIzkcService;
                mHandler.sendMessage(msg);
            }
        }
    };

    public void onCreate(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        bindService();
    }

    private void unbindService() {
        if (mServiceConn != null)
            mContext.unbindService(mServiceConn);
    }

    public void onDestroy() {
        if (mDetectPrinterThread != null) {
            runFlag = false;
            // Nulling the field lets a later beginLinkToPrinter start a fresh thread.
            mDetectPrinterThread.interrupt();
            mDetectPrinterThread = null;
        }
        try {
            unbindService();
        } catch (Exception e) {
            // Any failure while unbinding ends the whole process.
            System.exit(0);
        }


    }


    DetectPrinterThread mDetectPrinterThread;


    class DetectPrinterThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (runFlag) {
                // Snapshot of the round's start, used for the timeout check below.
                long start_time = detectStartTime;
                if (detectFlag) {
                    try {
                        if (mIzkcService != null) {
                            String printerSoftVersion = mIzkcService.getFirmwareVersion1();//阿米巴打印机有可能返回 null
                            // A null or empty version means no answer yet. For example, once 30001
                            // ms have elapsed, what=22 is posted and the round ends.
                            if (TextUtils.isEmpty(printerSoftVersion)) {
                                mIzkcService.setModuleFlag(0);
                                long time_lapse = SystemClock.elapsedRealtime() - start_time;
                                if (time_lapse > PINTER_LINK_TIMEOUT_MAX) {
                                    detectFlag = false;
                                    mHandler.sendEmptyMessage(22);
                                }
                            } else {
                                // A non-empty version posts what=21 with the version string and
                                // ends the round.
                                Message msg = new Message();
                                msg.what = 21;
                                msg.obj = printerSoftVersion;
                                mHandler.sendMessage(msg);
                                detectFlag = false;
                            }

                        }
                    } catch (RemoteException e) {
                        // A remote failure is only logged, and polling continues.
                        e.printStackTrace();
                    }
                }

                // A 1 ms pause between polls. The loop keeps cycling this way even while no round
                // is active, until runFlag is cleared.
                SystemClock.sleep(1);
            }
        }
    }


}
