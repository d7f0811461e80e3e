/*
 * Base for local Binder services: the constructor registers the object under its descriptor, and
 * onTransact validates each call before passing it to onExtraTransact, which subclasses override
 * to serve their codes.
 */
package ipc.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean onExtraTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean supported;
        // User transaction codes (up to LAST_CALL_TRANSACTION) must carry the interface token
        if (code <= IBinder.LAST_CALL_TRANSACTION) {
            // enforceInterface throws SecurityException on a descriptor mismatch, so such calls
            // never reach onExtraTransact.
            data.enforceInterface(getInterfaceDescriptor());
            supported = false;
        } else {
            // Higher system codes get Binder's default handling first and fall through only when
            // it reports them unhandled.
            supported = super.onTransact(code, data, reply, flags);
        }
        if (supported) {
            return true;
        }
        return onExtraTransact(code, data, reply, flags);
    }
}
