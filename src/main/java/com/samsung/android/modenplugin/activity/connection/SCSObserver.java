package com.samsung.android.modenplugin.activity.connection;

/**
 * Receives each new access token; SCSSubscriber delivers it on the main thread.
 */
public interface SCSObserver {
    /**
     * @param token token string.
     */
    void onReceivedToken(String token);
}
