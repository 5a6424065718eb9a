/*
 * Plain stand-in for the internal 5501 printer's AIDL service (com.smartdevice.aidl.IZKCService),
 * which can't be had here: the real interface ships with the device's printer service. It keeps
 * only the AIDL shape and the methods this app calls. Stub.asInterface returns a local
 * implementation (one bound in the same process, e.g. by a test); there is no remote proxy and no
 * transact marshalling, so any other binder gives null.
 */
package com.smartdevice.aidl;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IZKCService extends IInterface {

    int getDeviceModel() throws RemoteException;

    void printBitmap(Bitmap bitmap) throws RemoteException;

    void setModuleFlag(int flag) throws RemoteException;

    String getFirmwareVersion1() throws RemoteException;

    abstract class Stub extends android.os.Binder implements IZKCService {
        private static final String DESCRIPTOR = "com.smartdevice.aidl.IZKCService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IZKCService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IZKCService) {
                return (IZKCService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
