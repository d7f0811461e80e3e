/*
 * These callbacks report an app that did not respond, or a change of playing app during a wait.
 */
package com.samsung.android.providers.samusic.mediasession;

public interface SAMediaAppResponseListener {
    void onNoResponseFromMediaApp(String mediaAppId);

    void onMediaAppChangedOnWaitingResponse(String playedMusicAppId);
}
