/*
 * Runs an accessory-protocol agent that picks one peer, passes each message received from it to a
 * background PacketParser along with the peer's device address, and sends outgoing byte arrays
 * back to that peer. The constructor sets up the accessory framework, builds the SAMessage handler
 * and starts the parser thread. Sending works only after a peer has been chosen by findPeers or by
 * a peer-update event. Choosing a peer stores mPeerAgent and mDeviceId and notifies the registered
 * SAMessageCallBack. A send error clears the peer and starts discovery again, and releaseAgent
 * queues a reset packet into the parser before stopping its thread.
 */
package com.samsung.android.providers.fullsettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;

import app.account3.DebugFlags;
import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.IOException;

public class FullSettingSAPService extends  SAAgentV2 implements SAAgentInterface {
    private static final String TAG = "FullSettingSAPService";
    /**
     * Created once in init and set to null in releaseAgent; while it is null, onReceive logs and
     * drops incoming messages.
     */
    private PacketParser mReceiveParser = null;
    private Context mContext;
    /**
     * The single selected peer; while it is null, sendFullSettingMessage logs a reason instead of
     * sending.
     */
    private SAPeerAgent mPeerAgent = null;

    /**
     * Accessory address of the last connected peer, passed with every received packet to the
     * parser; losing the peer does not clear it.
     */
    private String mDeviceId;

    private SAMessage mSAMessage;
    private SAMessageCallBack saMessageCallBack;

    public FullSettingSAPService(Context context) {
        super(TAG, context);
        SA mSAccessory = new SA();
        mContext = context;
        // A failed initialization is only logged, so construction still goes on to build the
        // message handler and start the parser.
        try {
            mSAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            // the accessory framework is missing or unsupported
            processUnsupportedException(e);
        } catch (Exception e) {
            FullSettingLog.d(TAG, e.getMessage());
        }
        // createSAMessage must run before any send, because sendFullSettingMessage refuses to send
        // while mSAMessage is null.
        createSAMessage();
        init();

    }

    private void createSAMessage() {
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                FullSettingLog.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                FullSettingLog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
                // Clearing the peer and searching again means the next successful search picks a
                // peer again through onFindPeerAgentsResponse.
                mPeerAgent = null;
                findPeerAgents();
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                FullSettingLog.d(TAG, "SAMessage - onReceive : " + message.length);
                printByteArray(message);
                // After releaseAgent the parser is null, so messages that arrive late are logged
                // and discarded.
                if (mReceiveParser != null) {
                    mReceiveParser.receivePacket(message, mDeviceId);
                } else {
                    FullSettingLog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }
        };
    }

    /**
     * Builds versionName[versionCode] from this app's own package info, so name 1.2 with code 34
     * gives 1.2[34]; any lookup failure gives unknown.
     */
    private String getVersion() {

        String szVersion = "";

        String strFileName = mContext.getPackageName();
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(strFileName, 0);
            szVersion = packageInfo.versionName + "[" + packageInfo.versionCode + "]";
            return szVersion;
        } catch (PackageManager.NameNotFoundException e) {
            FullSettingLog.w(TAG, e.toString());
        } catch (Exception e) {
            FullSettingLog.w(TAG, e.toString());
        }

        return "unknown";
    }

    private void init() {
        FullSettingLog.FUNC_BEGIN(TAG, "init");
        FullSettingLog.d(TAG, "[INFO] APK version : " + getVersion());
        FullSettingLog.d(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
        // The null check stops a repeated init from starting a second parser thread.
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            mReceiveParser.startThread();
        }
        FullSettingLog.FUNC_END(TAG, "init()");
    }

    /**
     * Needs mPeerAgent to be non-null; both discovery paths call it only after selectPeerAgent has
     * returned a peer.
     */
    private void onPeerConnected() {
        mDeviceId = mPeerAgent.getAccessory().getAddress();
        FullSettingLog.d(TAG, "mDeviceId : " + mDeviceId);
        FullSettingLog.FUNC_BEGIN(TAG, "onPeerConnected()");
        if (null != saMessageCallBack) {
            // Connected and ready are reported together, with the same fixed argument that
            // onPeerUnavailable passes on disconnection.
            saMessageCallBack.onPeerConnected(11);
            saMessageCallBack.onPeerReady(11);
        } else {
            FullSettingLog.d(TAG, "saMessageCallBack == null");
        }

    }

    private void onPeerUnavailable() {
        FullSettingLog.d(TAG, "onPeerUnavailable()");
        mPeerAgent = null;
        if (null != saMessageCallBack) {
            saMessageCallBack.onPeerDisconnected(11);
        } else {
            FullSettingLog.d(TAG, "saMessageCallBack == null");
        }
    }

    /**
     * Logs the bytes as signed decimals separated by spaces, with a line break after every tenth
     * value, so a 25-byte packet prints rows of 10, 10 and 5 values.
     */
    private static void printByteArray(byte[] packetData) {

        int logCtrCnt = 0;
        final int MAX_DATA_COUNT = 10;

        FullSettingLog.d(TAG, "printing byte array packet -----------------------------------------------------------------");
        FullSettingLog.d(TAG, "packetLen: " + packetData.length);

        StringBuffer strBuff = new StringBuffer("");

        for (int ctrCnt = 0; ctrCnt < packetData.length; ctrCnt++) {

            strBuff.append(packetData[ctrCnt] + " ");

            logCtrCnt++;
            if (((logCtrCnt % MAX_DATA_COUNT) == 0)) {

                strBuff.append("\n");
            }
        }

        FullSettingLog.d(TAG, "\n" + strBuff.toString());

        FullSettingLog.d(TAG, "********************************************************************************************");
    }

    /**
     * The stack trace is always printed; an error line is logged only for the listed SDK error
     * types, and any other type returns first.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        FullSettingLog.d(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        String errMsg;
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            errMsg = "This device does not support SAccessory.";
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            errMsg = "You need to install SAccessory package to use this application.";
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            errMsg = "You need to update SAccessory package to use this application";
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            errMsg = "We recommend that you update your Samsung Accessory software before using this application.";
        } else {
            return;
        }
        FullSettingLog.e(TAG, errMsg);
    }

    /**
     * releaseAgent calls this before stopping the parser thread, so the one-byte packet is queued
     * while the buffer still exists; nothing is queued when the parser or its buffer is null.
     */
    private void resetConfigInfo() {
        FullSettingLog.FUNC_BEGIN(TAG, "resetConfigInfo");
        if (null != mReceiveParser && null != mReceiveParser.getBuffer()) {
            byte[] resetPacket = new byte[1];
            resetPacket[0] = 3;
            FullSettingLog.d(TAG, "buffer is empty");
            mReceiveParser.getBuffer().addbyteStream(resetPacket);
        }
    }

    public void findPeers() {
        findPeerAgents();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        FullSettingLog.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        // Result 0 picks a peer through DebugFlags.selectPeerAgent, and a null pick repeats the
        // search. Results 1793 and 1794 are logged under the device-not-connected and
        // service-not-found labels and nothing else is done.
        switch (result) {
            case 0:
                mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
                if (mPeerAgent != null) {
                    FullSettingLog.d(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                    onPeerConnected();
                } else {
                    FullSettingLog.d(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                break;
            case 1793:
                FullSettingLog.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case 1794:
                FullSettingLog.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        FullSettingLog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        // Result 1 picks a peer from the updated list, the same way a successful search does.
        // Result 2 clears the peer and reports the disconnection, and any other result is ignored.
        if (result == 1) {
            FullSettingLog.d(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if (mPeerAgent != null) {
                FullSettingLog.d(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                FullSettingLog.d(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == 2) {
            FullSettingLog.d(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
        FullSettingLog.FUNC_END(TAG, "onPeerAgentsUpdated");
    }


    @Override
    public void releaseAgent() {
        // The base release runs first; afterwards the reset packet is queued, and the parser is
        // stopped and discarded.
        super.releaseAgent();
        FullSettingLog.d(TAG, "on service Destroy IN");
        resetConfigInfo();
        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }
        FullSettingLog.d(TAG, "on service Destroy OUT");

    }

    @Override
    public void send(byte[] data) {
        FullSettingLog.d(TAG, "send()");
        sendFullSettingMessage(data);
    }

    /**
     * Synchronized on this object so that only one send runs at a time.
     */
    public synchronized void sendFullSettingMessage(byte[] data) {
        FullSettingLog.d(TAG, "sendFullSettingMessage()");
        printByteArray(data);
        // Sends only when the handler exists, a peer is selected and feature 0 is enabled on it;
        // otherwise the data is dropped and the reason is logged.
        if (mSAMessage == null || mPeerAgent == null || !mPeerAgent.isFeatureEnabled(0)) {
            String reason = "";
            if (mSAMessage == null) {
                reason = "msamessage is null!";
            } else {
                if (mPeerAgent == null) {
                    reason = "msapeeragent is null!";
                } else {
                    if (mPeerAgent.isFeatureEnabled(0)) {
                        return;
                    }
                    reason = "device accessory feature not supported on the peer agent's end!!";
                }
            }
            FullSettingLog.e(TAG, "sendFullSettingMessage: " + reason);
        } else {
            FullSettingLog.d(TAG, "sending packet : " + data.length);
            // An IOException is logged and not rethrown, so the caller gets no exception when a
            // send fails.
            try {
                mSAMessage.send(mPeerAgent, data);
            } catch (IOException ex) {
                FullSettingLog.d(TAG, "I/O Error occured while send");
                FullSettingLog.d(TAG, ex.getMessage());
            }
        }
    }


    @Override
    public void setSAMessageCallBack(SAMessageCallBack samsgCallBack) {
        // Without a callback, peer events are only logged.
        this.saMessageCallBack = samsgCallBack;
    }
}
