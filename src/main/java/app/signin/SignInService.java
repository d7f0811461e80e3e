/*
 * Declares the single remote call that sends a sign-in request together with a callbacks object
 * that receives the results.
 */
package app.signin;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zah;

public interface SignInService extends IInterface {
	void signIn(zah signInRequest, SignInCallbacks signInCallbacks) throws RemoteException;
}
