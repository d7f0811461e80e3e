/*
 * Defines a binder interface for querying a remote profile service, together with its client-side
 * marshalling. Stub.asInterface turns an IBinder into an IProfileService. It returns the
 * in-process object when queryLocalInterface finds one and otherwise wraps the binder in Proxy2.
 * Each Proxy2 call writes the interface descriptor and its arguments into a pooled Parcel, then
 * makes a blocking transact with a fixed code. It rethrows any remote exception through
 * readException and then decodes the reply.
 */
package profile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.mobileservice.profile.Profile;

public interface IProfileService extends IInterface {


    abstract class Stub extends Binder implements IProfileService
    {

        /**
         * Cast an IBinder object into an IProfileService interface,
         * generating a proxy if needed.
         */
        public static IProfileService asInterface(IBinder obj)
        {
            // A null binder gives null rather than a proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.samsung.android.sdk.mobileservice.profile.IMobileServiceProfile");
            // A local object registered under the same descriptor is returned directly, so
            // same-process calls skip parcel marshalling.
            if (((iin!=null)&&(iin instanceof IProfileService))) {
                return ((IProfileService) iin);
            }
            return new Stub.Proxy2(obj);
        }

        private static class Proxy2 implements IProfileService
        {
            private IBinder remote;
            Proxy2(IBinder remote)
            {
                this.remote = remote;
            }
            @Override
            public IBinder asBinder()
            {
                return this.remote;
            }

            @Override
            public int getFeatureLevel(int featureNum) throws RemoteException {
                // Both parcels come from Parcel's pool and are recycled in the finally block, so
                // they go back to the pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.profile.IMobileServiceProfile");
                    _data.writeInt(featureNum);
                    // Flag 0 makes a two-way blocking call, and the code 4 must match the code the
                    // remote side dispatches on for this method.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Profile getProfile() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.profile.IMobileServiceProfile");
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The reply starts with a presence int: a non-zero value means a Profile
                    // follows and is built by its CREATOR, while zero gives null.
                    Profile result = _reply.readInt() != 0 ? Profile.CREATOR.createFromParcel(_reply) : null;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }


    int getFeatureLevel(int paramInt) throws RemoteException;

    Profile getProfile() throws RemoteException;
}
