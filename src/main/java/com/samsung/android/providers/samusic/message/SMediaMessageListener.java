/*
 * Callback interface for messaging events: peer agent discovery, lost connections, allowed-state
 * changes, playback state requests and incoming raw messages. Each is keyed by a node id, except
 * discovery.
 */
package com.samsung.android.providers.samusic.message;

public interface SMediaMessageListener {
    void onCallFindPeerAgents();

    void onConnectionLost(String nodeId);

    void onAllowedChanged(String nodeId);

    void onPlaybackStateRequested(String nodeId);

    void onReceiveSAPMessage(String nodeId, byte[] data);

    /**
     * No-op bodies for four callbacks; onReceiveSAPMessage has none, so every implementer must
     * supply it.
     */
    public static final class DefaultImpls {
        public static void onCallFindPeerAgents(SMediaMessageListener listener) {
        }

        public static void onConnectionLost(SMediaMessageListener listener, String nodeId) {
        }

        public static void onAllowedChanged(SMediaMessageListener listener, String nodeId) {
        }

        public static void onPlaybackStateRequested(SMediaMessageListener listener, String nodeId) {
        }
    }
}
