/*
 * Defines a binder contract of five synchronous calls that each return a boolean, plus the stub
 * and proxy that carry those calls between processes. A client gets an implementation from
 * Stub.asInterface. In the same process that is the local object; otherwise it is a Proxy. Each
 * Proxy method writes an interface token, its arguments and any listener binder into a Parcel,
 * then transacts under a fixed code. Stub.onTransact reads them in the same order, calls the
 * concrete implementation, and writes back an exception header, the boolean as an int, and for the
 * two array calls the array itself.
 */
package com.samsung.android.modenplugin.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPayEnablingService extends IInterface {

    boolean checkGearEnabler(IBundleResultListener iBundleResultListener) throws RemoteException;

    /**
     * Listeners travel as binders, so the service can call back into the client's process later.
     * Through the Proxy, the appType array also comes back filled with whatever the service left
     * in it.
     */
    boolean checkAppsVersion(String[] appType, IBundleResultListener iBundleResultListener) throws RemoteException;

    boolean updateApps(String[] appType, IResultListener iResultListener) throws RemoteException;

    boolean setStatusListener(IResultListener iResultListener) throws RemoteException;

    boolean isUpdating() throws RemoteException;


    public abstract class Stub extends Binder implements IPayEnablingService {

        /**
         * Every proxy call writes this as its interface token and every stub case checks it, so
         * both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.samsung.android.modenplugin.service.IPayEnablingService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so checkGearEnabler is 1 and
         * isUpdating is 5. Reordering or renumbering them breaks any client built against the
         * current numbering.
         */
        static final int TRANSACTION_checkGearEnabler = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_checkAppsVersion = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_updateApps = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_setStatusListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isUpdating = IBinder.FIRST_CALL_TRANSACTION + 4;


        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPayEnablingService interface,
         * generating a proxy if needed.
         */
        public static IPayEnablingService asInterface(IBinder obj) {
            // A null binder gives a null service rather than a proxy around nothing.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: calls reach the object directly, with no parceling.
            if (iin != null && (iin instanceof IPayEnablingService)) {
                return (IPayEnablingService) iin;
            }
            // Remote case: every call becomes a transact on the binder.
            return new IPayEnablingService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // A descriptor query is answered without enforcing the token, since the caller
                    // is asking which interface this is.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_checkGearEnabler: {
                    // enforceInterface consumes the token the proxy wrote first and throws if it
                    // differs from DESCRIPTOR. After it, the reads line up with the proxy's
                    // writes.
                    data.enforceInterface(descriptor);

                    // When the proxy sent a null binder, this becomes a null listener, so
                    // implementations must accept null.
                    IBundleResultListener callBack = IBundleResultListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = checkGearEnabler(callBack);
                    // The exception header must come before the result, because the proxy's
                    // readException consumes it before readInt.
                    reply.writeNoException();
                    // Booleans travel as ints: true is 1, false is 0, and the proxy treats any
                    // nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_checkAppsVersion: {
                    data.enforceInterface(descriptor);
                    String[] appIds = data.createStringArray();
                    IBundleResultListener callBack = IBundleResultListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = checkAppsVersion(appIds, callBack);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    // The array, including any entries the implementation replaced, goes back
                    // after the result so the proxy can copy it into the caller's array.
                    reply.writeStringArray(appIds);
                    return true;
                }

                case TRANSACTION_updateApps: {
                    data.enforceInterface(descriptor);
                    String[] appIds = data.createStringArray();
                    IResultListener callBack = IResultListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = updateApps(appIds, callBack);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    // Same write-back as checkAppsVersion: the proxy copies these entries into the
                    // array passed to updateApps.
                    reply.writeStringArray(appIds);
                    return true;
                }

                case TRANSACTION_setStatusListener: {
                    data.enforceInterface(descriptor);

                    IResultListener callBack = IResultListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = setStatusListener(callBack);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_isUpdating: {
                    data.enforceInterface(descriptor);
                    boolean result = isUpdating();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                default: {
                    // Codes not handled here go to Binder.onTransact, which handles the platform's
                    // own codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side half of the contract: it keeps the remote binder and turns each interface
         * call into one blocking transact.
         */
        private static class Proxy implements IPayEnablingService {

            private IBinder mRemote;

            /**
             * Wraps the remote binder of the service.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; it reports the same token each call writes.
             */
            public String getInterfaceDescriptor() {

                return DESCRIPTOR;
            }

            @Override
            public boolean checkGearEnabler(IBundleResultListener iBundleResultListener) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, and the stub turns it back into
                    // null.
                    data.writeStrongBinder(iBundleResultListener != null ? iBundleResultListener.asBinder() : null);
                    // Flags of 0 make a two-way call, so this thread blocks until the service has
                    // written the reply.
                    mRemote.transact(TRANSACTION_checkGearEnabler, data, reply, 0);
                    // If the service reported an exception in the reply, it is rethrown here
                    // before the result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkAppsVersion(String[] appIds, IBundleResultListener iBundleResultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(appIds);
                    data.writeStrongBinder(iBundleResultListener != null ? iBundleResultListener.asBinder() : null);
                    mRemote.transact(TRANSACTION_checkAppsVersion, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                    // readStringArray overwrites the caller's existing array in place, so appIds
                    // works as an in-and-out argument. The reply must hold the same number of
                    // entries.
                    reply.readStringArray(appIds);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean updateApps(String[] appIds, IResultListener iResultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(appIds);
                    data.writeStrongBinder(iResultListener != null ? iResultListener.asBinder() : null);
                    mRemote.transact(TRANSACTION_updateApps, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                    // Copies the service's version of the array back into appIds, as in
                    // checkAppsVersion.
                    reply.readStringArray(appIds);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean setStatusListener(IResultListener iResultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(iResultListener != null ? iResultListener.asBinder() : null);
                    mRemote.transact(TRANSACTION_setStatusListener, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isUpdating() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The only payload is the interface token; the answer comes back as an int.
                    mRemote.transact(TRANSACTION_isUpdating, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
