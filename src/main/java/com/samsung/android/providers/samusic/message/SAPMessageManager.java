package com.samsung.android.providers.samusic.message;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.providers.samusic.util.SAMusicDeviceHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one SAPMessageSocket per peer id and routes outgoing responses to one peer or to all.
 * Parsed incoming messages go to the listener.
 */
public class SAPMessageManager {

    private static final String TAG = SAPMessageManager.class.getSimpleName();

    /**
     * Guards the peer add, close and update path and the send paths. closeAllSockets and
     * setMediaChangedRequest use the map without it.
     */
    private final Object mSyncObject = new Object();

    private Context mContext;

    private Handler mHandler;

    /**
     * Set from mConnectionMap.size() after each add or remove, or to 0 when all are cleared. The
     * send paths test this count rather than the map.
     */
    private int mSocketCount;

    private ConcurrentHashMap<String, SAPMessageSocket> mConnectionMap;

    private SAPMessageManagerListener mSAPMessageManagerListener;

    private SAPMessageReader mSAPMessageReader;

    /**
     * The constructor.
     *
     * @param context The context of the component.
     * @param handler The handler of the component.
     * @param listener Used to send events to the Service.
     */
    public SAPMessageManager(Context context, Handler handler,
            SAPMessageManagerListener listener) {
        mContext = context;
        mHandler = handler;
        mSocketCount = 0;
        mConnectionMap = new ConcurrentHashMap<>();
        mSAPMessageManagerListener = listener;
        mSAPMessageReader = new SAPMessageReader();

        Log.d(TAG, "SAPMessageManager()");
    }

    /**
     * Adds, closes or updates the connection with a peer.
     *
     * @param agent The agent is used to send data to the host.
     * @param peerAgent The peerAgent being connected.
     * @param type One of {@link SAPMessageSocket#ADD_PEER_AGENT},
     * {@link SAPMessageSocket#UPDATE_PEER_AGENT} or {@link SAPMessageSocket#CLOSE_PEER_AGENT}.
     */
    public void setPeerAgent(SAAgentV2 agent, SAPeerAgent peerAgent, int type) {
        synchronized (mSyncObject) {
            Log.d(TAG, "setPeerAgent("
                    + type
                    + ", "
                    + ((peerAgent != null) ? peerAgent.getPeerId() : "null")
                    + ")");

            switch (type) {
                case SAPMessageSocket.ADD_PEER_AGENT:
                    // A null peer is ignored for add and update. For close, a null peer closes
                    // every socket.
                    if (peerAgent == null) {
                        return;
                    }

                    addSocket(agent, peerAgent);
                    break;

                case SAPMessageSocket.CLOSE_PEER_AGENT:
                    if (peerAgent == null) {
                        removeSocket();
                    } else {
                        removeOneSocket(peerAgent.getPeerId());
                    }

                    // isEmpty is true only when no socket remains. It is reported even when the
                    // given peer id had no socket.
                    mSAPMessageManagerListener.onConnectionLost((mSocketCount > 0) ? false : true);
                    break;

                case SAPMessageSocket.UPDATE_PEER_AGENT:
                    if (peerAgent == null) {
                        return;
                    }

                    updateSocket(peerAgent);
                    break;
            }
        }
    }

    public void closeAllSockets() {
        // Removing entries while iterating a ConcurrentHashMap key set does not throw
        // ConcurrentModificationException.
        for (String key : mConnectionMap.keySet()) {
            removeOneSocket(key);
        }

        mConnectionMap.clear();
        // The map is null from here on, so this must be the last call on this manager. Any method
        // that uses the map afterwards throws NullPointerException.
        mConnectionMap = null;
        mSocketCount = 0;

        // Stop the SAP Message Reader process.
        mSAPMessageReader.closeSAPMessageReader();

        Log.d(TAG, "closeAllSockets()");
    }

    /**
     * Adds a new connection or updates an existing connection with the same peer id.
     *
     * @param agent The agent is used to send data to the host.
     * @param peerAgent The peerAgent being connected.
     */
    private void addSocket(SAAgentV2 agent, SAPeerAgent peerAgent) {

        String peerAgentId = peerAgent.getPeerId();

        // For a known peer id the existing socket is kept and only its peer agent is replaced. The
        // passed agent is not used in that case.
        if (mConnectionMap.containsKey(peerAgentId)) {
            // Update the socket connection with the same peer id.
            updateSocket(peerAgent);
        } else {
            // Make the new socket connection.
            SAPMessageSocket socket = new SAPMessageSocket(mContext, mHandler,
                    new SASocketListenerImpl(), agent, peerAgent);
            mConnectionMap.put(peerAgentId, socket);
            mSocketCount = mConnectionMap.size();

            Log.d(TAG, "addSocket(" + peerAgentId + "): map size = " + mSocketCount);
        }
    }

    private void updateSocket(SAPeerAgent peerAgent) {
        SAPMessageSocket socket = mConnectionMap.get(peerAgent.getPeerId());

        if (socket != null) {
            socket.updatePeerAgent(peerAgent);
            Log.d(TAG, "updateSocket(" + peerAgent.getPeerId() + ")");
        } else {
            Log.d(TAG, "updateSocket(" + peerAgent.getPeerId() + "): There is no socket " +
                    "connection");
        }
    }

    private void removeSocket() {
        for (String key : mConnectionMap.keySet()) {
            removeOneSocket(key);
        }

        mConnectionMap.clear();
        mSocketCount = 0;

        Log.d(TAG, "removeSocket(): " + mSocketCount);
    }

    private void removeOneSocket(String id) {
        // A null or empty id is ignored. An unknown id changes neither the map nor the count.
        if (!TextUtils.isEmpty(id)) {
            SAPMessageSocket socket = mConnectionMap.get(id);

            if (socket != null) {
                // Cancels the socket's pending expiry before the socket leaves the map.
                socket.closeAllowedHandler();
                mConnectionMap.remove(id);
                mSocketCount = mConnectionMap.size();

                Log.d(TAG, "removeOneSocket(" + id + "): map size = " + mSocketCount);
            }
        }
    }

    /**
     * Calls the handler of SAPMessageAllowedHandler for setting the MediaChanged signal.
     */
    public void setMediaChangedRequest(String peerAgentId, boolean isMediaChanged, int duration) {
        SAPMessageSocket socket = mConnectionMap.get(peerAgentId);

        if (socket == null) {
            Log.e(TAG, "setMediaChangedRequest(): There is no socket connection.");
            return;
        }

        socket.setMediaChangedRequestMessage(isMediaChanged, duration);
    }

    /**
     * Sends the PlaybackState response message to target peer agent.
     *
     * @param peerAgentId The peer id of target to receive the message.
     * @param state The playback state of current media player.
     * @param info The metadata of current playing audio.
     */
    public void sendPlaybackStateResponse(String peerAgentId, PlaybackState state,
            MediaMetadata info) {

        byte[] message = mSAPMessageReader.buildSAMusicPlaybackStateResponseMessage(state, info);

        // 1: playback state request type
        sendMessage(peerAgentId, message, 1);
    }

    /**
     * Sends the Capability response message for sending maximum volume and current volume.
     *
     * @param peerAgentId The peer id of target to receive the message.
     * @param maxStep The maximum of volume.
     * @param currentStep The current volume.
     */
    public void sendCapabilityResponse(String peerAgentId, int maxStep, int currentStep) {

        byte[] message = mSAPMessageReader.buildSAMusicCapabilityResponseMessage(maxStep,
                currentStep);
        // 0: common request type
        sendMessage(peerAgentId, message, 0);
    }

    /**
     * Sends the MusicVolumeState message for notifying the current state of data.
     *
     * @param volume The volume of audio.
     * @param isMute Whether the Phone is mute or not.
     */
    public void sendVolumeStateResponse(int volume, boolean isMute) {

        byte[] message = mSAPMessageReader.buildSAMusicVolumeStateResponseMessage(volume, isMute);
        // A null peer id sends to every connected peer.
        sendMessage(null, message, 0);
    }

    /**
     * Sends the RemoteInitExec response message.
     */
    public void sendRemoteInitExecResponse() {

        byte[] message = mSAPMessageReader.buildRemoteInitExecResponseMessage();
        sendMessage(null, message, 0);
    }

    /**
     * Sends a message to the given peer, or to all peers if no peer id is given.
     *
     * @param peerAgentId The peer id of target to receive the message.
     * @param message The message to be sent to the companion device.
     * @param requestType 0 for common messages, 1 for playback state messages.
     */
    private void sendMessage(String peerAgentId, byte[] message, int requestType) {
        // Nothing is sent while the service is disabled, or when the message is null or empty.
        if (isInvalidStateAndMessage(message)) {
            return;
        }

        // Request types other than 0 and 1 are dropped without a log.
        if (requestType == 0
                || requestType == 1) {

            if (TextUtils.isEmpty(peerAgentId)) {
                sendMessageToAllPeers(message, requestType);
            } else {
                sendMessageToOnePeer(peerAgentId, message, requestType);
            }
        }
    }

    private boolean isInvalidStateAndMessage(byte[] message) {
        if (SAMusicDeviceHelper.isServiceEnabled(mContext, "isInvalidStateAndMessage")) {
            if (message == null || message.length <= 0) {
                Log.e(TAG, "isInvalidStateAndMessage(): message is null");
                return true;
            }
            return false;
        }
        return true;
    }

    private void sendMessageToAllPeers(byte[] message, int requestType) {
        synchronized (mSyncObject) {
            // If the socket count is greater than 0, there is an active socket connection.
            if (mSocketCount > 0) {
                for (SAPMessageSocket socket : mConnectionMap.values()) {
                    if (socket != null) {
                        // Each send runs on its own thread, so this loop does not wait on the
                        // transport. The order of delivery across peers is not fixed.
                        socket.sendMessageData(message, requestType);
                    }
                }
            }
        }
    }

    private void sendMessageToOnePeer(String peerAgentId, byte[] message, int requestType) {
        synchronized (mSyncObject) {
            // If the socket count is greater than 0, there is an active socket connection.
            if (mSocketCount > 0) {
                SAPMessageSocket socket = mConnectionMap.get(peerAgentId);

                if (socket != null) {
                    socket.sendMessageData(message, requestType);
                }
            }
        }
    }

    public interface SAPMessageManagerListener {

        void onReceiveSAPMessage(String peerAgentId, SAMessageData data);

        void onAllowedOnMediaChanged(String peerAgentId);

        void onConnectionLost(boolean isEmpty);
    }

    private class SASocketListenerImpl implements SAPMessageSocket.SASocketListener {

        @Override
        public void onReceiveSAPMessage(String peerAgentId, byte[] data) {
            SAMessageData sent = mSAPMessageReader.readReceivedSAPMessage(data);

            // A null parse result is logged and not forwarded to the listener.
            if (sent == null) {
                Log.d(TAG, "onReceiveSAPMessage(" + peerAgentId + "): Made SAMessageData is" +
                        " null.");
                return;
            }

            mSAPMessageManagerListener.onReceiveSAPMessage(peerAgentId, sent);
        }

        @Override
        public void onAllowedOnMediaChanged(String peerAgentId) {
            Log.d(TAG, "onAllowedOnMediaChanged(" + peerAgentId + ")");

            mSAPMessageManagerListener.onAllowedOnMediaChanged(peerAgentId);
        }
    }
}
