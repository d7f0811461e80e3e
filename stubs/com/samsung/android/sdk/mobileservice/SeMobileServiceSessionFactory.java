/*
 * Stand-in for the vendor mobile-service SDK's session builder (see SeMobileServiceSession).
 */
package com.samsung.android.sdk.mobileservice;

import android.content.Context;

public class SeMobileServiceSessionFactory {

    private final Context mContext;
    private final SeMobileServiceSession.ConnectionResultCallback mCallback;

    public SeMobileServiceSessionFactory(Context context, SeMobileServiceSession.ConnectionResultCallback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("context and callback are needed");
        }
        mContext = context;
        mCallback = callback;
    }

    /** The services to connect; the stand-in session reaches none of them. */
    public SeMobileServiceSessionFactory addService(String serviceName) {
        return this;
    }

    public SeMobileServiceSessionFactory setAppId(String appId) {
        return this;
    }

    public SeMobileServiceSession build() {
        return new SeMobileServiceSession(mContext, mCallback);
    }
}
