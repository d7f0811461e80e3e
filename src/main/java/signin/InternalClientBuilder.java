/*
 * Builder for the internal sign-in API that cannot produce a client: every buildClient call throws
 * NoSuchMethodError instead of returning.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ClientApi;
import api.ConnectionCallbacks;
import api.ConnectionFailedListener;
import common.ClientSettings;

final class InternalClientBuilder extends ClientApi.Builder {
    @Override
    public final ClientApi.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener onConnectionFailedListener) {
        throw new NoSuchMethodError();
    }
}
