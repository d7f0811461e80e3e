/*
 * Provides one process-wide InternalNetworkRetriverHelper built with a ServiceBroadcastable,
 * created lazily by the first getInstance call.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;

public class InternalNetworkRetriever extends InternalNetworkRetriverHelper {
    private volatile static InternalNetworkRetriever mInstance;

    private InternalNetworkRetriever(Context context) {
        super(context, new ServiceBroadcastable());
    }

    public static InternalNetworkRetriever getInstance(Context context) {
        // The volatile field lets the unlocked check skip locking once built, and the second check
        // under the lock stops racing threads from each building one; only the first caller's
        // context is kept.
        if (mInstance == null) {
            synchronized (InternalNetworkRetriever.class) {
                if (mInstance == null) {
                    mInstance = new InternalNetworkRetriever(context);
                }
            }
        }

        return mInstance;
    }
}
