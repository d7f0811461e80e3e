/*
 * Server-side base binder that attaches itself under a descriptor, so a same-process lookup gets
 * this object directly. onTransact routes each call: codes above IBinder.LAST_CALL_TRANSACTION
 * (0x00FFFFFF) go to Binder's default handling, and every other code has its interface token
 * checked and then reaches onCustomTransact.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * BaseStub.java - Base stub implementation for IPC endpoints.
 */
public class BaseStub extends Binder implements IInterface {

    protected BaseStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // System codes such as INTERFACE_TRANSACTION lie above this bound; if Binder does not
        // handle one, it still falls through to onCustomTransact.
        if (code > 0x00FFFFFF) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException on a token mismatch and moves past the
            // token, so a subclass reads its arguments next.
            data.enforceInterface(this.getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }
        return onCustomTransact(code, data, reply, flags);
    }

    /**
     * Override this method to handle custom transactions; the base version throws.
     */
    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }
}
