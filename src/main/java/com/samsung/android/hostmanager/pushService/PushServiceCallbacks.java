/*
 * Listener a push backend notifies with registration results, token changes, message data and
 * unregistration outcome.
 */
package com.samsung.android.hostmanager.pushService;

public interface PushServiceCallbacks {
    void onRegisterationComplete(String registrationId);

    void onTokenChanged(String regId);

    void onMessage(String data);

    void onUnregisterationComplete(boolean success);
}
