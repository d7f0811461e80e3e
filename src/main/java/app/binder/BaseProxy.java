/*
 * Client-side base for binder proxies: a subclass builds its request with createRequestParcel,
 * which writes the interface token first, then sends it with transactForResult or transactVoid.
 * Both methods recycle the data parcel whether or not the call succeeds, so the caller must not
 * reuse it. transactForResult hands the reply to the caller, who then owns it and must recycle it,
 * while transactVoid recycles the reply itself.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * BaseProxy - Base proxy class for IPC communication.
 */
public class BaseProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final Parcel transactForResult(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, so a
            // remote failure is not read as result data.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is recycled before rethrowing, so a reply parcel is returned
            // only from a successful call.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    protected final void transactVoid(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
