/*
 * Stand-in for the vendor analytics SDK. The analytics server is not part of the project, so logs
 * are not uploaded: each log is checked and written to the device log (tag "SamsungAnalytics").
 */
package com.samsung.context.sdk.samsunganalytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class SamsungAnalytics {

    private static final String TAG = "SamsungAnalytics";
    private static final SamsungAnalytics sInstance = new SamsungAnalytics();

    private LogConfig mConfig;
    private String mToken;

    public static void init(Context context, LogConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are needed");
        }
        synchronized (sInstance) {
            sInstance.mConfig = config;
        }
    }

    public static SamsungAnalytics getInstance() {
        return sInstance;
    }

    public synchronized void setToken(String token) {
        mToken = token;
    }

    /** Returns 0 for a log that was taken, -1 for an empty one. */
    public int sendLog(Map<String, String> log) {
        if (log == null || log.isEmpty()) {
            return -1;
        }
        String trackingId;
        synchronized (this) {
            trackingId = mConfig == null ? null : mConfig.getId();
        }
        Log.d(TAG, "log" + (trackingId == null ? "" : " for " + trackingId) + ": " + log);
        return 0;
    }
}
