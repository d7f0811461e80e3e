/*
 * Holds one process-wide instance that passes device-ready notifications to a SellOutServiceUtil
 * connector. The instance is created lazily on the first getInstance call. Every later call
 * replaces its context and pushes that context into the connector, so the most recent caller's
 * context is the one in use.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.Context;

import sellout.SelloutLogger;

public class AccessoryManager {
    private final static String TAG = "b";

    private static AccessoryManager instance;
    private Context context;
    private SellOutServiceUtil connector;

    private AccessoryManager(Context ctx) {
        SelloutLogger.logInfo(TAG, "AccessoryManager");
        this.context = ctx;
        connector = new SellOutServiceUtil(context);
    }

    public static AccessoryManager getInstance(Context ctx) {
        // Double-checked creation: only the first caller constructs the instance. Later callers
        // skip the lock.
        if (instance == null) {
            synchronized (AccessoryManager.class) {
                if (instance == null) {
                    instance = new AccessoryManager(ctx);
                }
            }
        }
        // This runs on every call, not just the first. A caller's context therefore replaces any
        // earlier one, both here and in the connector.
        instance.context = ctx;
        instance.connector.updateContext(ctx);

        return instance;
    }

    public void notifyDeviceReady(String deviceType, AccessoryUtil.ApiRequestType requestType) {
        SelloutLogger.logInfo(TAG, "deviceReady: " + deviceType);
        connector.onDeviceReady(deviceType, requestType);
    }
}
