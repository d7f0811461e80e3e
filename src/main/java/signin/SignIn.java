package signin;

import com.google.android.gms.common.api.Scope;

import api.ClientApi;
import app.signin.SignInClient;

/**
 * API definitions for sign-in.
 */
public final class SignIn {

    /**
     * Client key to register with the API.
     */
    private static final ClientApi.Key<SignInClient> CLIENT_KEY = new ClientApi.Key<>();

    /**
     * Client key of the internal API.
     */
    private static final ClientApi.Key<SignInClient> INTERNAL_CLIENT_KEY = new ClientApi.Key<>();

    /**
     * Builder for SignInClient.
     */
    public static final ClientApi.Builder<SignInClient, SignInOptions> CLIENT_BUILDER = new SignInClientBuilder();

    /**
     * Builder of the internal API; it cannot build a client.
     */
    private static final ClientApi.Builder<SignInClient, Object> INTERNAL_CLIENT_BUILDER = new InternalClientBuilder();

    /**
     * Scope names are compared as exact strings, so the spelling and case of this literal must
     * stay as they are.
     */
    private static final Scope PROFILE_SCOPE = new Scope("profile");

    /**
     * Same rule as PROFILE_SCOPE: the literal is the scope name itself.
     */
    private static final Scope EMAIL_SCOPE = new Scope("email");

    /**
     * The sign-in API.
     */
    public static final ClientApi<SignInOptions> API = new ClientApi<>(
            "SignIn.API", CLIENT_BUILDER, CLIENT_KEY);

    /**
     * The internal sign-in API.
     */
    private static final ClientApi<Object> INTERNAL_API =
            new ClientApi<>("SignIn.INTERNAL_API",
                    INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
}
