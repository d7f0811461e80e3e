/*
 * Stand-in for the vendor mobile-service SDK's profile call over a session (see
 * SeMobileServiceSession: the account agent is never reached, so no session is connected).
 */
package com.samsung.android.sdk.mobileservice.profile;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.profile.result.ProfileResult;

public class ProfileApi {

    public ProfileApi(SeMobileServiceSession session) {
    }

    public ProfileResult getProfile() throws NotConnectedException, NotAuthorizedException, NotSupportedApiException {
        throw new NotConnectedException("The session is not connected to the account agent");
    }
}
