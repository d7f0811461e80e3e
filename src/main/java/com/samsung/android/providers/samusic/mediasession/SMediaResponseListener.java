/*
 * Declares two callbacks that carry a node id and an app id: one for no app response and one for
 * an app change while waiting. Implementers must define both; DefaultImpls offers empty static
 * versions.
 */
package com.samsung.android.providers.samusic.mediasession;

public interface SMediaResponseListener {
    void onNoAppResponse(String nodeId, String appId);

    void onAppChangedOnWaiting(String nodeId, String appId);

    public static final class DefaultImpls {
        public static void onNoAppResponse(SMediaResponseListener listener, String nodeId, String appId) {
        }

        public static void onAppChangedOnWaiting(SMediaResponseListener listener, String nodeId, String appId) {
        }
    }
}
