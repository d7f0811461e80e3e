/*
 * Runs the phone side of an accessory SDK connection to the band: it finds a peer agent, sends
 * packets to it over an SAMessage channel, and routes replies back. Callers post a SEND_MESSAGE
 * Message, with a Request as obj and a message id in arg2, through pushMessage to a handler on its
 * own HandlerThread, which stores it as mCurrentRequest. Send results, band responses parsed on a
 * PacketParser thread, and peer loss are all reported to that one request. mPeerAgent is set by
 * discovery and cleared on loss, sendRequestData starts discovery again when it is missing, and
 * releaseAgent stops both worker threads.
 */
package com.samsung.android.hostmanager.bandalarm.sap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.samsung.android.hostmanager.bandalarm.define.BandAlarmPacketConstants;
import com.samsung.android.hostmanager.bandalarm.define.Request;
import com.samsung.android.hostmanager.bandalarm.packet.PacketParser;
import com.samsung.android.hostmanager.bandalarm.util.BALog;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import app.account3.DebugFlags;

import java.io.IOException;

public class BandAlarmSAPService extends SAAgentV2 {

    private static final String TAG = "BandAlarmSAPService";
    private SAMessage mSAMessage = null;
    private SAPeerAgent mPeerAgent = null;
    private PacketParser mReceiveParser = null;
    private HandlerThread mMsgHandlerThread = null;
    /**
     * Created only once the handler thread has prepared its looper, so pushMessage returns false
     * until then and again after releaseAgent.
     */
    private Messenger mMessenger = null;
    /**
     * The only request that callbacks reach. It is written on the message handler thread and read
     * from SDK callbacks and the parser thread, and stays set until resetCurrentRequest clears it
     * or the next SEND_MESSAGE replaces it.
     */
    private Request mCurrentRequest = null;
    public static final int SEND_MESSAGE = 0;
    private Context mContext;

    public BandAlarmSAPService(Context context) {
        super(TAG, context);
        mContext = context;
        com.samsung.android.sdk.accessory.SA accessory = new com.samsung.android.sdk.accessory.SA();
        // Initialization failures are only logged. Construction goes on either way, then creates
        // the channel, starts the worker threads and begins peer discovery, in that order.
        try {
            accessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e) {
            BALog.e(TAG, "BandAlarmSAPService constructor ", e);
        }
        createSAMessage();
        init();
        findPeerAgents();
    }

    private void createSAMessage() {
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onError(SAPeerAgent peerAgent, int error, int id) {
                BALog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
                // The send outcome arrives here asynchronously, after sendRequestData has already
                // returned, and goes to whichever request is current at that moment.
                if (mCurrentRequest != null) {
                    mCurrentRequest.onSendFailed();
                } else {
                    BALog.e(TAG, "mCurrentRequest == null");
                }
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] data) {
                BALog.i(TAG, "SAMessage - onReceive : " + data.length);
                // This callback only hands the bytes to the parser thread; decoding happens there.
                if (mReceiveParser != null) {
                    mReceiveParser.receivePacket(data);
                } else {
                    BALog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                BALog.i(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
                if (mCurrentRequest != null) {
                    mCurrentRequest.onSendSuccess();
                } else {
                    BALog.e(TAG, "mCurrentRequest == null");
                }
            }
        };
    }

    private void init() {
        BALog.FUNC_BEGIN(TAG, "init");
        // The null checks mean a repeated call would not start a second parser or handler thread.
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            mReceiveParser.setBandAlarmSAPService(this);
            mReceiveParser.startThread();
        }
        if (mMsgHandlerThread == null) {
            mMsgHandlerThread = new HandlerThread("MsgHandlerThread") {
                @Override
                public void onLooperPrepared() {
                    BALog.FUNC_BEGIN(TAG, "onLooperPrepared");
                    mMessenger = new Messenger(new MesaageHandler());
                }
            };
            mMsgHandlerThread.start();
        }
    }

    private void onPeerConnected() {
        BALog.FUNC_BEGIN(TAG, "onPeerConnected");
    }

    private void onPeerUnavailable() {
        BALog.FUNC_BEGIN(TAG, "onPeerUnavailable");
        if (mCurrentRequest != null) {
            mCurrentRequest.onDisconnected();
        } else {
            BALog.e(TAG, "mCurrentRequest == null");
        }
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMsg, int errorCode) {
        BALog.e(TAG, "onError() - errorMessage: " + errorMsg + ", errorCode: " + errorCode);
        super.onError(peerAgent, errorMsg, errorCode);
        // Only error code 2048 drops the peer, so isPeerAvailable turns false and the next
        // sendRequestData starts discovery again.
        if (errorCode == 2048) {
            mPeerAgent = null;
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        BALog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        switch (result) {
            case SAAgentV2.PEER_AGENT_FOUND:
                // If selection from the found agents yields null, discovery starts again. The
                // not-connected and not-found results only log and leave mPeerAgent unchanged.
                mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
                if (mPeerAgent != null) {
                    BALog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                    onPeerConnected();
                } else {
                    BALog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                break;
            case SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED:
                BALog.i(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case SAAgentV2.FINDPEER_SERVICE_NOT_FOUND:
                BALog.i(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        BALog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == SAAgentV2.PEER_AGENT_AVAILABLE) {
            BALog.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if (mPeerAgent != null) {
                BALog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                BALog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
            BALog.i(TAG, "Peer agent unavailable.");
            // The peer is cleared before the current request is told, so a request reacting to
            // onDisconnected already sees isPeerAvailable as false.
            mPeerAgent = null;
            onPeerUnavailable();
        }
        BALog.FUNC_END(TAG, "onPeerAgentsUpdated");
    }

    public void onResponseFromBand(byte[] data) {
        BALog.FUNC_BEGIN(TAG, "onResponseFromBand");
        // Called on the parser thread for every packet whose header marks it as a response; with
        // no current request the data is only logged and dropped.
        if (mCurrentRequest != null) {
            mCurrentRequest.onResponse(data);
        } else {
            BALog.e(TAG, "mCurrentRequest == null");
        }
    }

    @SuppressLint("HandlerLeak")
    private class MesaageHandler extends Handler {
        @Override()
        public void handleMessage(Message msg) {
            // The catch turns a wrong obj type or a null request into a log entry instead of
            // ending the handler thread.
            try {
                BALog.FUNC_BEGIN(TAG, "handleMessage");
                switch (msg.what) {
                    case SEND_MESSAGE:
                        BALog.i(TAG, "SEND_MESSAGE: " + BandAlarmPacketConstants.getMessage((byte)msg.arg2));
                        // The request is stored for every SEND_MESSAGE, even one whose id is not
                        // listed below, so later send and response callbacks still reach it.
                        mCurrentRequest = (Request)msg.obj;
                        // only these message ids are processed right away
                        switch (msg.arg2) {
                            case BandAlarmPacketConstants.ADD_UPDATE_ALARM:
                            case BandAlarmPacketConstants.DELETE_ALARM_LIST:
                            case BandAlarmPacketConstants.SYNC_ALARMS:
                            case BandAlarmPacketConstants.BNR_REQUEST:
                                mCurrentRequest.processRequest();
                                break;
                        }
                        break;
                    default:
                        BALog.i(TAG, "default");
                        super.handleMessage(msg);
                        break;
                }
            } catch (Exception e) {
                BALog.e(TAG, "exception MessageHandler: ", e);
            }
        }
    }

    /**
     * Returns false without queuing when the messenger does not exist yet or was cleared by
     * releaseAgent. Otherwise send hands msg to the handler thread's queue.
     */
    public boolean pushMessage(Message msg) throws RemoteException {
        BALog.FUNC_BEGIN(TAG, "pushMessage");
        if (mMessenger != null) {
            mMessenger.send(msg);
            return true;
        } else {
            BALog.e(TAG, "mMessenger == null");
            return false;
        }
    }

    public void resetCurrentRequest() {
        mCurrentRequest = null;
    }

    public boolean isPeerAvailable() {
        return mPeerAgent != null;
    }

    public boolean sendRequestData(byte[] data) {
        // The result is true only when SAMessage.send returned an id above 0. The no-peer path and
        // the IOException path both return false after starting discovery, and actual delivery is
        // reported later through onSent or onError.
        int id = -1;
        if (mSAMessage != null) {
            if (mPeerAgent != null) {
                BALog.i(TAG, "sending data: ");
                BandAlarmPacketConstants.printByteArray(TAG, data);
                try {
                    id = mSAMessage.send(mPeerAgent, data);
                } catch (IOException e) {
                    BALog.e(TAG, "sendRequestData() - error: ", e);
                    findPeerAgents();
                }
            } else {
                BALog.e(TAG, "mPeerAgent == null");
                // findPeers checks mPeerAgent again before discovery, while the IOException path
                // calls findPeerAgents directly.
                findPeers();
            }
        } else {
            BALog.e(TAG, "mSAMessage == null");
        }
        return id > 0 ? true : false;
    }

    public void findPeers() {
        BALog.FUNC_BEGIN(TAG, "findPeers");
        if (mPeerAgent == null) {
            findPeerAgents();
        } else {
            BALog.i(TAG, "mPeerAgent is already present");
        }
    }

    @Override
    public void releaseAgent() {
        // Stops the parser's looper, then lets the handler thread finish messages already due
        // through quitSafely. Clearing mMessenger makes later pushMessage calls return false.
        super.releaseAgent();
        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }
        if (mMsgHandlerThread != null) {
            mMsgHandlerThread.quitSafely();
            mMsgHandlerThread = null;
            mMessenger = null;
        }
        BALog.FUNC_END(TAG, "releaseAgent");
    }

    private void processUnsupportedException(SsdkUnsupportedException e) {
        BALog.i(TAG, "processUnsupportedException");
        e.printStackTrace();
        // Vendor-unsupported and device-unsupported share one message; any other error type is
        // left with only the stack trace.
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            BALog.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            BALog.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            BALog.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            BALog.e(TAG,
                "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }
}
