/*
 * Carries two callbacks, onSuccess and onFailure with an int error code, across Binder.
 * Stub.asInterface turns an IBinder into a ConnectListener: the local object when one is found,
 * otherwise a Proxy. The Proxy writes the descriptor token and any arguments into a Parcel and
 * sends them under code 1 or 2. Stub.onTransact on the receiving side checks the token, reads the
 * same values in the same order and calls the concrete method, so codes and argument order must
 * stay paired on both sides.
 */
package hostmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ConnectListener extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(int errorCode) throws RemoteException;

    static abstract class Stub extends Binder implements ConnectListener {
        public static ConnectListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface yields an object only when a binder in this process was attached
            // under this descriptor; a binder from another process gives null and is wrapped in a
            // Proxy.
            IInterface iInterface = iBinder.queryLocalInterface("com.samsung.android.hostmanager.aidl.ConnectListener");
            if (iInterface != null && iInterface instanceof ConnectListener) {
                return (ConnectListener)iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.samsung.android.hostmanager.aidl.ConnectListener";
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Code 1 carries nothing beyond the interface token, which enforceInterface checks
                // before onSuccess runs.
                case 1:
                    data.enforceInterface(descriptor);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    // The error code is the only payload, read as one int from the position where
                    // Proxy.onFailure wrote it.
                    int errorCode = data.readInt();
                    onFailure(errorCode);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static ConnectListener getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy
                implements ConnectListener {
            /**
             * Fallback shared by every Proxy of this interface, used only when a transaction is
             * reported as unhandled; while it is null no redirect happens.
             */
            public static ConnectListener defaultImpl;
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ConnectListener");
                    // transact with flags 0 blocks until the reply arrives. A false result means
                    // the receiver did not handle code 1; then the call is repeated on the default
                    // implementation if one is set. Otherwise readException rethrows any exception
                    // the receiver recorded.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSuccess();
                        return;
                    }
                    reply.readException();
                }
                finally {
                    // Both parcels are recycled in finally, so they return to the pool after
                    // success, fallback or exception alike.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailure(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.ConnectListener");
                    // The error code follows the token, matching the single readInt in onTransact
                    // case 2.
                    data.writeInt(errorCode);
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onFailure(errorCode);
                        return;
                    }
                    reply.readException();
                    return;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
