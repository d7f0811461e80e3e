/*
 * Binder interface that delivers a result code and an optional Bundle. BinderStub is the receiving
 * side: it attaches itself under a fixed descriptor and decodes transaction 1 into
 * onResultReceived. asInterface returns the local stub when the binder lives in the same process,
 * and otherwise wraps the remote binder in BinderProxy.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void onResultReceived(int resultCode, Bundle resultData);

    abstract class BinderStub extends Binder implements IResultReceiver {
        private static final String DESCRIPTOR = "androidx.core.os.IResultReceiver";

        public BinderStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns the object attached with this descriptor only when the
            // binder is local; a remote binder gives null and is wrapped.
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof IResultReceiver))
                    ? new BinderProxy(iBinder) : (IResultReceiver) iInterfaceQueryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor; codes other than it and 1 go
            // to Binder's default handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != 1) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(DESCRIPTOR);
                // Parcel layout after the token: an int result code, then an int flag, where any
                // nonzero value means a Bundle follows.
                onResultReceived(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                return true;
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class BinderProxy implements IResultReceiver {
            private IBinder binder;

            BinderProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onResultReceived(int resultCode, Bundle resultData) {
                // Not implemented
            }
        }
    }
}
