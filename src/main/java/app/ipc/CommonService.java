/*
 * Defines a two-call binder interface and its client side: CommonServiceStub.asInterface turns an
 * IBinder into a CommonService, returning the in-process object when one is registered under the
 * descriptor and otherwise wrapping the binder in Proxy2. Proxy2 writes each call into a Parcel,
 * sends it with transact under a fixed code and reads the reply, so both ends must agree on the
 * descriptor, the codes and the field order.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CommonService extends IInterface {
    boolean isAvailable() throws RemoteException;

    Bundle exchangeBundle(Bundle bundle) throws RemoteException;

    abstract class CommonServiceStub extends Binder implements CommonService {
        /**
         * A null binder yields null, so an unbound connection passes straight through.
         */
        public static CommonService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // queryLocalInterface only finds an object when the binder lives in this process; the
            // instanceof check makes sure that object really implements CommonService.
            IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.mobileservice.common.ICommonService");
            if (iin != null && iin instanceof CommonService) {
                return (CommonService) iin;
            }

            return new Proxy2(obj);
        }

        private static class Proxy2 implements CommonService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                // Both parcels are returned to the pool in the finally block, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result = true;
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.common.ICommonService");
                    // Code 1 with flags 0 is a blocking call; the reply holds an exception header,
                    // which readException rethrows, and then an int where any non-zero value means
                    // true.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = true;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle exchangeBundle(Bundle bunleRequest) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.common.ICommonService");
                    // A presence int comes before the bundle: 1 followed by its contents, or 0
                    // alone for null.
                    if (bunleRequest != null) {
                        _data.writeInt(1);
                        bunleRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    Bundle _result = null;
                    // The reply uses the same presence flag, so a 0 gives a null result rather
                    // than an empty Bundle.
                    if (0 != _reply.readInt()) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
