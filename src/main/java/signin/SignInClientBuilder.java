/*
 * Creates SignInClient instances for the sign-in API, passing the context, looper, settings and
 * connection callbacks straight through.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ClientApi;
import api.ConnectionCallbacks;
import api.ConnectionFailedListener;
import app.signin.SignInClient;
import common.ClientSettings;

final class SignInClientBuilder extends ClientApi.Builder {
    @Override
    public final ClientApi.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object optionsObject, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener onConnectionFailedListener) {
        // A non-null argument that is not a SignInOptions throws ClassCastException here; a null
        // one is replaced by DEFAULT_SIGN_IN.
        SignInOptions options = (SignInOptions) optionsObject;
        if (options == null) {
            options = SignInOptions.DEFAULT_SIGN_IN;
        }

        return new SignInClient(context, looper, true, clientSettings, options,
                connectionCallbacks, onConnectionFailedListener);
    }
}
