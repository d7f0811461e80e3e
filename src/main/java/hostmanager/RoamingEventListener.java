/*
 * Carries one callback, onRoamingChanged with a boolean, across Binder. Stub.asInterface returns
 * the local Stub when one is registered in this process, otherwise a Proxy. The Proxy encodes the
 * boolean as an int under code 1, and Stub.onTransact decodes it and calls the concrete method.
 */
package hostmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RoamingEventListener extends IInterface {
    void onRoamingChanged(boolean roaming) throws RemoteException;

    static abstract class Stub extends Binder implements RoamingEventListener {
        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns itself.
            return this;
        }

        public Stub() {
            // attachInterface lets queryLocalInterface in the same process find this object, so
            // asInterface can avoid Parcel marshaling.
            this.attachInterface(this, "com.samsung.android.hostmanager.aidl.RoamingEventListener");
        }

        public static RoamingEventListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.samsung.android.hostmanager.aidl.RoamingEventListener");
            if (iInterface != null && iInterface instanceof RoamingEventListener) {
                return (RoamingEventListener)iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Nested tests take the place of a switch. Code 1 is the callback, and 1598968902 is
            // IBinder.INTERFACE_TRANSACTION, which gets the descriptor. Anything else goes to
            // Binder.onTransact, which makes a remote transact return false.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.samsung.android.hostmanager.aidl.RoamingEventListener");
                return true;
            }
            data.enforceInterface("com.samsung.android.hostmanager.aidl.RoamingEventListener");
            // A nonzero int means roaming. The Proxy writes 1 for true and 0 for false.
            boolean roaming = data.readInt() != 0;
            this.onRoamingChanged(roaming);
            reply.writeNoException();
            return true;
        }

        public static RoamingEventListener getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy
                implements RoamingEventListener {
            /**
             * Used only after transact reports code 1 as unhandled. While it is null, the reply is
             * always read.
             */
            public static RoamingEventListener defaultImpl;
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onRoamingChanged(boolean roaming) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.hostmanager.aidl.RoamingEventListener");
                    data.writeInt(roaming ? 1 : 0);
                    // Flags 0 makes the call synchronous, so the caller waits until the receiver's
                    // onRoamingChanged returns or throws.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onRoamingChanged(roaming);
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
