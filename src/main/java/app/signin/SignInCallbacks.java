/*
 * Declares the five callbacks a sign-in service reports back through. SignInCallbacksStub maps
 * incoming binder transaction codes onto these methods. SignInServiceProxy sends an implementation
 * across as a strong binder.
 */
package app.signin;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zaj;

public interface SignInCallbacks extends IInterface {
    void onStatus(Status result);

    void onConnectionResolved(ConnectionResult result, zaa resolveAccountResponse);

    void onDisconnect(Status status);

    void onSignInResult(Status status, GoogleSignInAccount account);

    void onAuthResponse(zaj zaj);
}
