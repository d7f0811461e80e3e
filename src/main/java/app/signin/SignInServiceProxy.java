/*
 * Client-side binder proxy for the sign-in service descriptor. It writes a sign-in request and a
 * callbacks binder into a parcel and sends them as transaction code 12.
 */
package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zah;

import app.binder.BaseProxy;
import app.binder.ParcelHelper;

public final class SignInServiceProxy extends BaseProxy implements SignInService {

	/**
	 * Package-private, so only code in app.signin can create the proxy directly.
	 */
	SignInServiceProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
	}

	@Override
	public final void signIn(zah signInRequest, SignInCallbacks signInCallbacks)
			throws RemoteException {
		Parcel parcel = createRequestParcel();
		// The request must be written before the callbacks binder, since the receiving side reads
		// them in that order.
		ParcelHelper.writeParcelable(parcel, signInRequest);
		ParcelHelper.writeStrongBinder(parcel, signInCallbacks);
		transactVoid(12, parcel);
	}
}
