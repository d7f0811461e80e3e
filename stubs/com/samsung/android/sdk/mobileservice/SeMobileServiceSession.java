/*
 * Stand-in for the vendor mobile-service SDK's session with the account agent app (a sign-in
 * service, not rebuilt). The agent is not part of the project: connect() reports that it is not
 * installed when its package is missing, and otherwise that it could not be reached. Nobody is
 * signed in through this session.
 */
package com.samsung.android.sdk.mobileservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SeMobileServiceSession {

    static final String AGENT_PACKAGE = "com.samsung.android.mobileservice";

    public interface ConnectionResultCallback {
        int CAUSE_AGENT_NOT_INSTALLED = 1;
        int CAUSE_AGENT_NOT_CONNECTED = 2;

        void onFailure(int cause);

        void onSuccess(HashMap<String, Integer> services, boolean allConnected);
    }

    private final Context mContext;
    private final ConnectionResultCallback mCallback;

    SeMobileServiceSession(Context context, ConnectionResultCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /** Answers through the callback, on the main thread. */
    public void connect() {
        boolean installed;
        try {
            mContext.getPackageManager().getPackageInfo(AGENT_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final int cause = installed ? ConnectionResultCallback.CAUSE_AGENT_NOT_CONNECTED
                : ConnectionResultCallback.CAUSE_AGENT_NOT_INSTALLED;
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onFailure(cause));
    }

    /** The session never holds a connection, so there is nothing to close. */
    public void disconnect() {
    }
}
