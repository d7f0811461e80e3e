package app.healthconnect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the health service reports session changes of the connected nodes.
 */
public interface CallbackConnectionListener extends IInterface {
    /** {@code json} is a session event as JSON text. */
    void onEvent(String json) throws RemoteException;

    /** Local end, extended by the app's listeners; remote calls arrive through onTransact. */
    abstract class Stub extends Binder implements CallbackConnectionListener {
        private static final String DESCRIPTOR = "app.healthconnect.CallbackConnectionListener";
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CallbackConnectionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CallbackConnectionListener) {
                return (CallbackConnectionListener) local;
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
            if (code == TRANSACTION_onEvent) {
                data.enforceInterface(DESCRIPTOR);
                onEvent(data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements CallbackConnectionListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEvent(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    remote.transact(TRANSACTION_onEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
