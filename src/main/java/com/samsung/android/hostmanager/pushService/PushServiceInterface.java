/*
 * Contract each push backend implements: register and unregister, report its type constant and app
 * key, attach or detach a listener, and pass a known registration ID to it.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.Context;

public interface PushServiceInterface {
    boolean registerAtPushService(Context context, String deviceID, boolean pushAppInstallCheck, boolean allowRetry);

    boolean unregisterAtPushService(Context context);

    int getPushServiceType();

    String getAppKey();

    void registerCallbacks(Context context, PushServiceCallbacks callbacks);

    void unregisterCallbacks(Context context);

    void invokeRegistrationCompleteCallback(String regId);
}
