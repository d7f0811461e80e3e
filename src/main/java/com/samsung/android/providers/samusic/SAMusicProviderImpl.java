/*
 * Runs an accessory agent that finds peer agents and passes their connection changes to a media
 * controller. The constructor builds the controller, starts it and sends a first peer search, and
 * findPeers repeats the search. Search results and later peer updates both reach the controller
 * through onDeviceConnectionStateChanged with a state code. releaseAgent stops the controller
 * before the base class releases the agent.
 */
package com.samsung.android.providers.samusic;

import android.content.Context;
import android.util.Log;

import kotlin.collections.ArraysKt;

import com.samsung.android.providers.samusic.mediasession.SMediaController;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SAMusicProviderImpl extends SAAgentV2 {

    private final Context context;
    /**
     * Built from context on the first getValue; every use goes through getMediaController, so all
     * callbacks share one controller.
     */
    private final Lazy mediaControllerLazy;

    public SAMusicProviderImpl(Context context) {
        super("smedia", context);
        this.context = context;
        Lazy lazy = LazyKt.lazy(() -> new SMediaController(this.context));
        mediaControllerLazy = lazy;
        Log.i("smedia", "SMediaProviderImpl.SAMusicProviderImpl(): [" + this.context + "]");
        // The controller is started before the first peer search is sent.
        getMediaController().start();
        findPeerAgents();
    }

    private final SMediaController getMediaController() {
        return (SMediaController) mediaControllerLazy.getValue();
    }

    public final void findPeers() {
        Log.i("smedia", "SMediaProviderImpl.findPeers()");
        findPeerAgents();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgentsArray, int result) {
        // Any exception raised while handling the response is logged and swallowed, so it never
        // leaves this callback.
        try {
            if (peerAgentsArray == null) {
                Log.i("smedia", "SMediaProviderImpl.onFindPeerAgentsResponse(null)");
            } else {
                Log.i("smedia", "SMediaProviderImpl.onFindPeerAgentsResponse(" + peerAgentsArray.length + ", " + result + ")");
                // A peer is forwarded only when result is 0 and the array has at least one entry;
                // only the first peer goes on, with state 1, and the rest are ignored.
                if (result == 0) {
                    SAPeerAgent pa = ArraysKt.firstOrNull(peerAgentsArray);
                    if (pa != null) {
                        Log.i("smedia", "SMediaProviderImpl.Peer agent[" + pa.getPeerId() + "] is available and SET.");
                        getMediaController().onDeviceConnectionStateChanged(this, pa, 1);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("smedia", "SMediaProviderImpl.onFindPeerAgentsResponse(): " + e);
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgentsArray, int result) {
        try {
            if (peerAgentsArray == null) {
                Log.i("smedia", "SMediaProviderImpl.onPeerAgentsUpdated(null)");
            } else {
                super.onPeerAgentsUpdated(peerAgentsArray, result);
                Log.i("smedia", "SMediaProviderImpl.onPeerAgentsUpdated(" + result + ")");
                // Result 1 forwards the first peer with state 3. Result 2 forwards a null peer
                // with state 2, even when the array has entries. Any other result is only logged.
                switch (result) {
                    case 1:
                        SAPeerAgent pa = ArraysKt.firstOrNull(peerAgentsArray);
                        if (pa != null) {
                            Log.i("smedia", "SMediaProviderImpl.Peer agent[" + pa.getPeerId() + "] is available and UPDATE.");
                            getMediaController().onDeviceConnectionStateChanged(this, pa, 3);
                        }
                        break;

                    case 2:
                        Log.i("smedia", "SMediaProviderImpl.Peer agent unavailable and RESET.");
                        getMediaController().onDeviceConnectionStateChanged(this, null, 2);
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("smedia", "SMediaProviderImpl.onPeerAgentsUpdated(): " + e);
        }
    }

    @Override
    public void releaseAgent() {
        // The controller is stopped while the agent is still held, before super.releaseAgent runs.
        getMediaController().stop();
        Log.i("smedia", "SMediaProviderImpl.releaseAgent()");
        super.releaseAgent();
    }
}
