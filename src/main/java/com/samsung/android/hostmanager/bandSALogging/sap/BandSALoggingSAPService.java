/*
 * Accessory agent on the phone that finds the band peer, asks it for logs, hands incoming messages
 * to a PacketParser thread, and sends acknowledgements back. The constructor initialises the
 * accessory SDK, creates the message channel and the parser thread, starts peer discovery, and
 * registers itself with the manager. When a peer turns up through a discovery response or an
 * update, a log request is sent one minute later. Send failures, or sending with no peer, start a
 * new discovery. mPeerAgent is shared by both send paths. It is set by the discovery callbacks and
 * cleared when the peer becomes unavailable or on error code 2048.
 */
package com.samsung.android.hostmanager.bandSALogging.sap;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.hostmanager.bandSALogging.BandSALoggingManager;
import com.samsung.android.hostmanager.bandSALogging.packet.PacketConstants;
import com.samsung.android.hostmanager.bandSALogging.packet.PacketParser;
import com.samsung.android.hostmanager.bandSALogging.util.BSALog;
import com.samsung.android.hostmanager.bandalarm.util.BALog;
import com.samsung.android.hostmanager.message.SAMessageData;
import app.account3.DebugFlags;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

public class BandSALoggingSAPService extends SAAgentV2 {
    private static final String TAG = BandSALoggingSAPService.class.getSimpleName();

    public static final int SEND_MESSAGE = 0;

    /**
     * Null means no peer is known, and any send then starts discovery instead of sending.
     */
    private SAPeerAgent mPeerAgent = null;
    private PacketParser mReceiveParser = null;
    private Context mContext = null;
    private SAMessage mSAMessage = null;

    public BandSALoggingSAPService(Context context) {
        super(TAG, context);
        mContext = context;

        // A failed SDK initialisation is only logged; construction goes on and still creates the
        // channel and parser.
        SA mAccessory = new SA();
        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e) {
            BALog.e(TAG, "BandSALoggingSAPService constructor ", e);
        }
        createSAMessage();
        init();
        findPeerAgents();

        // Registering here lets the manager's alarm broadcast and the parser's acks reach this
        // instance even when it was not created through requestAgent.
        BandSALoggingManager.getInstance().setLoggingSAPService(this);
    }

    /**
     * Unlike findPeers, this searches even if a peer is already known.
     */
    public void onBTConnected() {
        BSALog.FUNC_BEGIN(TAG, "onBTConnected");
        findPeerAgents();
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        BSALog.FUNC_BEGIN(TAG, "releaseAgent");
    }

    /**
     * Called by the manager right after binding; it skips the search when the constructor's
     * discovery has already found a peer.
     */
    public void findPeers() {
        BSALog.d(TAG, "findPeers() - is mPeerAgent null: " + (mPeerAgent == null));
        if (mPeerAgent == null) {
            findPeerAgents();
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        BSALog.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        switch (result) {
            case SAAgentV2.PEER_AGENT_FOUND:
                // DebugFlags.selectPeerAgent picks the peer; a null result starts another search
                // instead of connecting.
                mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
                if (mPeerAgent != null) {
                    BSALog.d(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                    onPeerConnected();
                } else {
                    BSALog.d(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                break;
            case SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED:
                BSALog.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case SAAgentV2.FINDPEER_SERVICE_NOT_FOUND:
                BSALog.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        BSALog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(peerAgents, result);

        if (result == SAAgentV2.PEER_AGENT_AVAILABLE) {
            // Reads the first element, so the array is expected to be non-empty when the result is
            // available.
            BSALog.d(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if (mPeerAgent != null) {
                BSALog.d(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                BSALog.d(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
            BSALog.d(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
        BSALog.FUNC_END(TAG, "onPeerAgentsUpdated");
    }

    private void createSAMessage() {
        // onReceive only hands the bytes to the parser thread, so decoding never runs on the
        // accessory callback thread. A message that arrives while the parser is null is logged and
        // dropped.
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onReceive(SAPeerAgent saPeerAgent, byte[] message) {
                BSALog.d(TAG, "SAMessage - onReceive : " + message.length);
                if (mReceiveParser != null) {
                    mReceiveParser.receivePacket(message);
                } else {
                    BSALog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                BSALog.d(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int error) {
                BSALog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }
        };
    }

    private void init() {
        BSALog.FUNC_BEGIN(TAG, "init");
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            // Guarded by the null check, so only one parser thread is started per agent.
            mReceiveParser.startThread();
        }
    }

    private void onPeerConnected() {
        BSALog.FUNC_BEGIN(TAG, "onPeerConnected");
        // new Handler() uses the calling thread's looper, so this must run on a thread that has
        // one. The delayed send checks mPeerAgent when it runs, so a peer lost within the minute
        // leads to rediscovery.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendLogRequestToBand();
            }
        }, 60000);  // send log request to band in 1 minute
    }

    private void onPeerUnavailable() {
        BSALog.d(TAG, "onPeerUnavailable()");
    }

    /**
     * Only logs by error type; nothing is retried, and construction continues.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        BSALog.d(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            BSALog.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            BSALog.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            BSALog.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            BSALog.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    public void sendLogRequestToBand() {
        BSALog.FUNC_BEGIN(TAG, "sendLogRequestToBand");
        // build request message to be sent
        SAMessageData.Builder builder = new SAMessageData.Builder();
        // Both the type and the ID are REQUEST_BIGDATA_SA_LOGS, with format 0 and no parameters.
        builder.setMessageType(PacketConstants.REQUEST_BIGDATA_SA_LOGS);
        builder.setMessageFormat((byte) 0);
        builder.setMessageID(PacketConstants.REQUEST_BIGDATA_SA_LOGS);
        SAMessageData messageData = builder.build();

        // send the message
        byte[] data = messageData.getBytes();
        PacketConstants.printByteArray(TAG, data);
        if (mSAMessage != null) {
            if (mPeerAgent != null) {
                try {
                    mSAMessage.send(mPeerAgent, data);
                } catch (IOException e) {
                    BSALog.e(TAG, "sendLogRequestToBand() - error while sending log request: ", e);
                    // The failed request is not retried; discovery only restores the peer for the
                    // next alarm or peer event.
                    findPeerAgents();
                }
            } else {
                BSALog.e(TAG, "sendLogRequestToBand() - mPeerAgent == null");
                findPeerAgents();
            }
        } else {
            BSALog.e(TAG, "sendLogRequestToBand() - mSAMessage == null");
        }
    }

    public void sendAckToBand(boolean success) {
        BSALog.d(TAG, "sendAckToBand(success: " + success + ")");
        // build message to be sent
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageType(PacketConstants.SEND_BIGDATA_SA_LOG_INFO);
        builder.setMessageFormat((byte) 0);
        builder.setMessageID(PacketConstants.SEND_BIGDATA_SA_LOG_INFO);
        // SUCCESS is a one-byte parameter according to PacketConstants.getParamLen.
        builder.addParam(PacketConstants.SUCCESS, success);
        SAMessageData messageData = builder.build();

        // send the message
        byte[] data = messageData.getBytes();
        PacketConstants.printByteArray(TAG, data);

        if (mSAMessage != null) {
            if (mPeerAgent != null) {
                try {
                    mSAMessage.send(mPeerAgent, data);
                } catch (IOException e) {
                    BSALog.e(TAG, "sendAckToBand() - error while sending log request: ", e);
                    findPeerAgents();
                }
            } else {
                BSALog.e(TAG, "sendAckToBand() - mPeerAgent == null");
                findPeerAgents();
            }
        } else {
            BSALog.e(TAG, "sendAckToBand() - mSAMessage == null");
        }
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorString, int errorCode) {
        BSALog.e(TAG, "onError() - errorMessage: " + errorString + ", errorCode: " + errorCode);
        super.onError(peerAgent, errorString, errorCode);
        // Only this code clears the peer, which forces discovery on the next send; other codes
        // keep the current peer.
        if (errorCode == 2048) {
            mPeerAgent = null;
        }
    }
}
