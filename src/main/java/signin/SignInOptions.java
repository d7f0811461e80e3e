/*
 * Immutable option set read through getters; the private constructor is the only way to make one,
 * and DEFAULT_SIGN_IN is the instance built in the static block.
 */
package signin;

import api.ClientApi;

/**
 * Options for the sign-in API. Every instance has all of its options unset.
 */
public final class SignInOptions implements ClientApi.Options {
    public static final class Builder {
    }

    /**
     * Default options, used when no options are given.
     */
    public static final SignInOptions DEFAULT_SIGN_IN;

    static {
        // The Builder has no members, so this instance is created and discarded without any effect
        // on DEFAULT_SIGN_IN.
        new Builder();
        DEFAULT_SIGN_IN = new SignInOptions(false, false, null, false, null, false, null, null);
    }

    private final boolean requestEmail;
    private final boolean requestProfile;

    private final boolean requestIdToken;

    private final String serverClientId;

    private final Long expiry;
    private final Long issuedAt;

    private final String accountName;

    private final boolean forceCodeForRefreshToken;

    /**
     * Every field is set to false or null whatever the arguments, so each getter returns that
     * unset value on any instance.
     */
    private SignInOptions(boolean requestEmail,
                          boolean requestProfile, String nickname, boolean requestIdToken,
                          String serverClientId, boolean forceCodeForRefreshToken, Long expiry, Long issuedAt) {
        this.requestEmail = false;
        this.requestProfile = false;
        this.accountName = null;
        this.forceCodeForRefreshToken = false;
        this.requestIdToken = false;
        this.serverClientId = null;
        this.expiry = null;
        this.issuedAt = null;
    }

    public final Long getExpiry() {
        return this.expiry;
    }

    public final String getServerClientId() {
        return this.serverClientId;
    }

    public final Long getIssuedAt() {
        return this.issuedAt;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    public final boolean isForceCodeForRefreshToken() {
        return this.forceCodeForRefreshToken;
    }

    public final boolean isRequestProfile() {
        return this.requestProfile;
    }

    public final boolean isRequestEmail() {
        return this.requestEmail;
    }

    public final boolean isRequestIdToken() {
        return this.requestIdToken;
    }
}
