/*
 * Defines a binder interface with one call that returns a Bundle, plus a stub helper that turns an
 * IBinder into that interface. asInterface hands back the local implementation when the binder
 * lives in the same process. Otherwise it wraps the binder in a proxy whose getSocialData sends
 * the interface token through transact and reads back an optional Bundle.
 */
package social;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MobileServiceSocial extends IInterface {


    Bundle getSocialData() throws RemoteException;

    abstract class SocialServiceStub extends Binder implements MobileServiceSocial {
        public static MobileServiceSocial asInterface(IBinder binder) {
            if (binder == null)
                return null;

            // A null result means the binder belongs to another process, so calls must be
            // marshalled through the proxy.
            IInterface blanketInterface = binder.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
            return blanketInterface != null && blanketInterface instanceof MobileServiceSocial
                    ? (MobileServiceSocial) blanketInterface : new SocialServiceProxy(binder);
        }


        private static class SocialServiceProxy implements MobileServiceSocial {
            private IBinder remote;

            SocialServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle getSocialData() throws RemoteException {
                Parcel dataSend = Parcel.obtain();
                Parcel dataReceive = Parcel.obtain();
                try {
                    dataSend.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
                    remote.transact(107, dataSend, dataReceive, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // payload is read.
                    dataReceive.readException();

                    Bundle result = null;
                    // A zero marker means the service returned null, so no Bundle follows in the
                    // reply.
                    if (dataReceive.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(dataReceive);
                    }

                    return result;
                } finally {
                    // Both parcels come from a shared pool and are returned even when transact or
                    // reading the reply throws.
                    dataReceive.recycle();
                    dataSend.recycle();
                }
            }
        }
    }
}
