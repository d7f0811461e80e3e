/*
 * Stand-in for the binder interface of the vendor retail-mode app, which the project's own
 * PMRetailModeService implements. Binder code in the form that the AIDL tool writes.
 */
package com.samsung.gearplugin.retailmode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRetailModeApi extends IInterface {

    void InstallRetailMode(String gearFileName, String gearName) throws RemoteException;

    String getRetailModeVersion(String packageName) throws RemoteException;

    String getRegisteredDeviceList() throws RemoteException;

    String getConnectedDeviceInfo() throws RemoteException;

    abstract class Stub extends Binder implements IRetailModeApi {
        static final String DESCRIPTOR = "com.samsung.gearplugin.retailmode.IRetailModeApi";
        static final int TRANSACTION_InstallRetailMode = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getRetailModeVersion = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getRegisteredDeviceList = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getConnectedDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_InstallRetailMode:
                    data.enforceInterface(DESCRIPTOR);
                    InstallRetailMode(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getRetailModeVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getRetailModeVersion(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getRegisteredDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getRegisteredDeviceList();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getConnectedDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getConnectedDeviceInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
