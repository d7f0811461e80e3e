/*
 * Turns binder transactions arriving under the sign-in callbacks descriptor into calls on the
 * SignInCallbacks methods. Each known code rebuilds its arguments from the data parcel with the
 * matching Parcelable CREATOR. It then calls the handler and writes a no-exception reply.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zaj;

import app.binder.BaseStub;
import app.binder.ParcelHelper;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {

    public SignInCallbacksStub() {
        // Incoming transactions are matched against this descriptor string.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
        // Arguments are read from the parcel in the order they were written. For codes 3 and 7,
        // swapping the two createParcelable calls would misread both values.
        switch (code) {
            case 3:
                onConnectionResolved(
                        ParcelHelper.createParcelable(data, ConnectionResult.CREATOR),
                        ParcelHelper.createParcelable(data, zaa.CREATOR));
                // The no-exception marker is written only after the handler returns, so the caller
                // sees success once the callback has run.
                reply.writeNoException();
                return true;
            case 4:
                onDisconnect(ParcelHelper.createParcelable(data, Status.CREATOR));
                reply.writeNoException();
                return true;
            case 6:
                onStatus(ParcelHelper.createParcelable(data, Status.CREATOR));
                reply.writeNoException();
                return true;
            case 7:
                onSignInResult(
                        ParcelHelper.createParcelable(data, Status.CREATOR),
                        ParcelHelper.createParcelable(data, GoogleSignInAccount.CREATOR));
                reply.writeNoException();
                return true;
            case 8:
                onAuthResponse(ParcelHelper.createParcelable(data, zaj.CREATOR));
                reply.writeNoException();
                return true;
            default:
                // Codes 1, 2 and 5, and any code outside 3 to 8, return false to signal that the
                // code was not handled here.
                return false;
        }
    }
}
