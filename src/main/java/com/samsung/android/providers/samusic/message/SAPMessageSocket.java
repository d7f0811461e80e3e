/*
 * Represents one connected peer agent on the accessory SAMessage channel; SAPMessageManager keeps
 * one instance per peer id. Outgoing data is sent on a new thread per call. It only goes out while
 * the peer agent is set and this socket's SAPMessageAllowedHandler reports the MediaChanged
 * allowance as on; otherwise it is dropped. Incoming payloads are forwarded raw to the
 * SASocketListener, and the allowance turning on is reported the same way. After
 * closeAllowedHandler, sends are refused and MediaChanged requests are ignored.
 */
package com.samsung.android.providers.samusic.message;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

public class SAPMessageSocket extends SAMessage {

    /**
     * Type codes for SAPMessageManager.setPeerAgent, which uses them to add, close or update a
     * peer connection.
     */
    public static final int ADD_PEER_AGENT = 1;

    public static final int CLOSE_PEER_AGENT = 2;

    public static final int UPDATE_PEER_AGENT = 3;

    private final String TAG = SAPMessageSocket.class.getSimpleName();

    /**
     * Serializes sendData across the sender threads started by sendMessageData.
     */
    private Object mSyncObject = new Object();

    /**
     * The context of the component.
     */
    private Context mContext;

    /**
     * The peerAgent being connected.
     */
    private SAPeerAgent mPeerAgent;

    private SASocketListener mSASocketListener;

    private SAPMessageAllowedHandler mSAPMessageAllowedHandler;

    public SAPMessageSocket(Context context, Handler handler, SASocketListener listener,
            SAAgentV2 agent, SAPeerAgent peerAgent) {
        super(agent);

        mContext = context;
        mPeerAgent = peerAgent;
        mSASocketListener = listener;

        // With a null context, the handler's expiry message clears the allowance without first
        // checking whether the service is enabled. The handler's messages run on the looper of the
        // handler passed in.
        mSAPMessageAllowedHandler = new SAPMessageAllowedHandler(null, handler,
                new AllowedOnMediaChangedImpl());

        Log.d(TAG, "SAPMessageSocket(" + mPeerAgent.getPeerId() + ")");
    }

    public void updatePeerAgent(SAPeerAgent peerAgent) {
        // Only the reference is swapped; the allowance state held in the handler is kept.
        mPeerAgent = peerAgent;
    }

    public void closeAllowedHandler() {
        if (mSAPMessageAllowedHandler != null) {
            mSAPMessageAllowedHandler.close();
            // Nulling the handler and the peer agent makes isValidSocketConnection return false
            // from now on, so later sends stop at the validity check.
            mSAPMessageAllowedHandler = null;
        }

        mPeerAgent = null;
    }

    /**
     * Sets the MediaChangedRequest message to check whether allowed MediaChanged.
     *
     * @param isAllowedOnMediaChanged If MediaChanged is allowed, it is set to <code>true</code>.
     * @param delay The delay time to receive MediaChanged Indication.
     */
    public void setMediaChangedRequestMessage(boolean isAllowedOnMediaChanged, int delay) {
        if (mSAPMessageAllowedHandler != null) {
            mSAPMessageAllowedHandler
                .receiveMediaChangedRequestMessage(isAllowedOnMediaChanged, delay);
        }
    }

    /**
     * Sends data.
     *
     * @param data The byte of array data to be sent.
     * @param requestType The type used to check the SAPMessageSocket status:
     * 0 for common messages, 1 for playback state messages.
     */
    public void sendMessageData(final byte[] data, final int requestType) {
        // Each call starts its own thread and returns at once, so the transaction id from sendData
        // never reaches the caller, and sends from several calls may go out in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendData(data, requestType);
            }
        }, "THR:SAPMessageSender").start();
    }

    private int sendData(byte[] data, int type) {
        synchronized (mSyncObject) {

            // Returns -1 without sending when the check fails; -1 is also returned when send
            // throws.
            if (!isValidCondition(type)) {
                return -1;
            }

            int transactionID = -1;
            try {
                transactionID = send(mPeerAgent, data);
                Log.d(TAG, "sendData(): t[" + transactionID + "]"
                        + ", p[" + mPeerAgent.getPeerId() + "]");
            } catch (Exception e) {
                Log.d(TAG, "sendData(): " + e);
            }

            return transactionID;
        }
    }

    private boolean isValidCondition(int requestType) {
        // Types 0 and 1 run the same check and differ only in the log text; any other type passes
        // without a check.
        switch (requestType) {
            case 0:
                if (!isValidSocketConnection()) {
                    Log.d(TAG, "isValidCondition(ON_COMMON): Invalid");
                    return false;
                }
                break;

            case 1:
                if (!isValidSocketConnection()) {
                    Log.d(TAG, "isValidCondition(PLAYBACKSTATE_ON_COMMON): Invalid");
                    return false;
                }
                break;
        }
        return true;
    }

    private boolean isValidSocketConnection() {
        boolean isValidSocketConnection = false;
        // Sending needs the host to have allowed MediaChanged through
        // receiveMediaChangedRequestMessage. Until then, and after the allowance expires or is
        // withdrawn, every send is dropped.
        if (mPeerAgent != null && mSAPMessageAllowedHandler != null) {
            isValidSocketConnection = mSAPMessageAllowedHandler.isAllowed();
        }
        return isValidSocketConnection;
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, int channelId, int errorCode) {
        Log.d(TAG, "onError("
                + peerAgent.getPeerId()
                + ", "
                + channelId
                + ", "
                + errorCode
                + ")");
    }

    @Override
    protected void onReceive(SAPeerAgent remotePeerAgent, byte[] message) {
        // Null or empty payloads are ignored; anything else is passed on unparsed, and
        // SAPMessageManager decodes it.
        if (message == null || message.length == 0) {
            Log.e(TAG, "onReceive(): No received data.");
            return;
        }

        if (mSASocketListener != null) {
            mSASocketListener.onReceiveSAPMessage(remotePeerAgent.getPeerId(), message);
        }
    }

    @Override
    protected void onSent(SAPeerAgent peerAgent, int id) {
        Log.d(TAG, "onSent(" + peerAgent.getPeerId() + ", " + id + ")");
    }

    private class AllowedOnMediaChangedImpl
            implements SAPMessageAllowedHandler.OnAllowedOnMediaChangedIndListener {

        @Override
        public void onAllowedOnMediaChangedInd() {
            if (mSASocketListener != null) {
                // Runs when the allowance goes from off to on, and reports the id of the peer
                // agent this socket currently holds.
                mSASocketListener.onAllowedOnMediaChanged(mPeerAgent.getPeerId());
            }
        }
    }

    public interface SASocketListener {

        void onReceiveSAPMessage(String peerAgentId, byte[] data);

        void onAllowedOnMediaChanged(String peerAgentId);
    }
}
