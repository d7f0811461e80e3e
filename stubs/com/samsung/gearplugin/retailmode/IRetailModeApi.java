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

        public static IRetailModeApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRetailModeApi) {
                return (IRetailModeApi) iin;
            }
            return new Proxy(obj);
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

        private static class Proxy implements IRetailModeApi {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, String... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : args) {
                        data.writeString(arg);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private String callForString(int code, String... args) throws RemoteException {
                Parcel reply = call(code, args);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void InstallRetailMode(String gearFileName, String gearName) throws RemoteException {
                call(TRANSACTION_InstallRetailMode, gearFileName, gearName).recycle();
            }

            @Override
            public String getRetailModeVersion(String packageName) throws RemoteException {
                return callForString(TRANSACTION_getRetailModeVersion, packageName);
            }

            @Override
            public String getRegisteredDeviceList() throws RemoteException {
                return callForString(TRANSACTION_getRegisteredDeviceList);
            }

            @Override
            public String getConnectedDeviceInfo() throws RemoteException {
                return callForString(TRANSACTION_getConnectedDeviceInfo);
            }
        }
    }
}
