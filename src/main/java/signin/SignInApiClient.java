/*
 * Sign-in client that can sign out and take a result callback.
 */
package signin;

import api.ClientApi;
import app.signin.SignInCallbacks;

public interface SignInApiClient extends ClientApi.Client {
    void signOut();
    void setResultCallback(SignInCallbacks callbacks);
}
