package app.healthconnect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the health service reports that the session of a client (a package
 * name or a device ID) was connected or disconnected.
 */
public interface CallbackSessionListener extends IInterface {
    void onConnected(String clientId) throws RemoteException;

    void onDisConnected(String clientId) throws RemoteException;

    /** Local end, extended by the app's listeners; remote calls arrive through onTransact. */
    abstract class Stub extends Binder implements CallbackSessionListener {
        private static final String DESCRIPTOR = "app.healthconnect.CallbackSessionListener";
        static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onDisConnected = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CallbackSessionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CallbackSessionListener) {
                return (CallbackSessionListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onConnected) {
                data.enforceInterface(DESCRIPTOR);
                onConnected(data.readString());
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onDisConnected) {
                data.enforceInterface(DESCRIPTOR);
                onDisConnected(data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements CallbackSessionListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConnected(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    remote.transact(TRANSACTION_onConnected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDisConnected(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    remote.transact(TRANSACTION_onDisConnected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
