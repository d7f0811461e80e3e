/*
 * Gives a concrete sign-in callbacks binder object. SignInCallbacksStub decodes each incoming call
 * from its parcel, then passes it here, where it is ignored.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zaj;

/**
 * The five callbacks overridden here are final and do nothing, so subclasses cannot react to them.
 */
public class NoOpSignInCallbacks extends SignInCallbacksStub {

    /**
     * Reached for transaction code 3.
     */
    @Override
    public final void onConnectionResolved(ConnectionResult result, zaa resolveAccountResponse) {
    }

    /**
     * Reached for transaction code 4.
     */
    @Override
    public final void onDisconnect(Status status) {
    }

    /**
     * Reached for transaction code 7.
     */
    @Override
    public final void onSignInResult(Status status, GoogleSignInAccount account) {
    }

    /**
     * Reached for transaction code 6.
     */
    @Override
    public final void onStatus(Status status) {

    }

    /**
     * Reached for transaction code 8.
     */
    @Override
    public final void onAuthResponse(zaj response) {
    }
}
