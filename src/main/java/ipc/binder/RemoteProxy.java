/*
 * Client-side base for a remote Binder interface: subclasses build requests with
 * newInterfaceParcel, which writes the descriptor token first, and send them through
 * transactAndRead, reading results from the returned reply.
 */
package ipc.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected final Parcel newInterfaceParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the transaction and returns the reply; the request parcel is always recycled. */
    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the caller reads
            // data.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // The reply is recycled only on failure; on success the caller owns it and must
            // recycle it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
