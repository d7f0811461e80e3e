/*
 * Carries Find My Device traffic between this phone and a wearable peer over the Samsung Accessory
 * SDK message channel. The constructor initialises the SDK, creates the SAMessage whose onReceive
 * hands incoming bytes to a PacketParser thread started in init, and registers a receiver that
 * runs findPeers on each SAP connection-status broadcast. Discovery results come back through
 * onFindPeerAgentsResponse and onPeerAgentsUpdated, which set or clear mPeerAgent. The send and
 * sendFindMyDeviceMessage methods write only while mSAMessage and mPeerAgent exist and the peer
 * reports feature 0. releaseAgent undoes the registration and stops the parser thread.
 */
package com.samsung.android.providers.findmyphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.account3.DebugFlags;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import app.resources3.DataSyncManager;

import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SAMessage;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.IOException;

public class FindMyDeviceSAPService
        extends
        com.samsung.android.sdk.accessory.SAAgentV2
        implements
        SAAgentInterface {

    private static final String TAG = FindMyDeviceSAPService.class.getSimpleName();

    /**
     * Set by the discovery callbacks and cleared when the peer goes away; every send path checks
     * it for null first.
     */
    private SAPeerAgent mPeerAgent = null;

    private SAMessage mSAMessage;

    /**
     * Created and started once in init and stopped and cleared in releaseAgent; the SAMessage
     * receive callback reads it on the SDK's thread.
     */
    private PacketParser mReceiveParser = null;

    private Context mContext;

    /**
     * This is constructor of this class.
     */
    public FindMyDeviceSAPService(Context context) {
        super(TAG, context);
        // If SDK initialisation fails, the failure is only logged and construction carries on, so
        // the message object, parser and receiver are still set up.
        com.samsung.android.sdk.accessory.SA accessory = new com.samsung.android.sdk.accessory.SA();
        this.mContext = context;
        try {
            accessory.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e) {
            FMDLog.d(TAG, " Exception " + e.getMessage());
        }
        // The SAMessage is created before init and before the receiver is registered, because a
        // connection-status broadcast calls findPeers, which needs it.
        createSAMessage(mContext);
        init();
        // mConnectionStatusBroadcastReceiver is already non-null here, because field initialisers
        // run after super() and before the rest of the constructor body.
        WearableConnectionManager.registerForSAPStatus(DataSyncManager.getContext(),
                mConnectionStatusBroadcastReceiver);
    }

    /**
     * The given context is captured by onReceive and passed with every packet to
     * PacketParser.receivePacket, which keeps it for later SAFindMyPhoneServiceImpl lookups.
     */
    private void createSAMessage(Context context) {
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int error) {
                FMDLog.e(TAG,
                        "Error while sending message to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                FMDLog.d(TAG, "SAMessage - onReceive : " + message.length);
                FindMyDeviceSAPService.printByteArray(message);
                // onReceive only posts the bytes to the parser thread, so parsing never runs on
                // the SDK callback. After releaseAgent has cleared the parser, packets are logged
                // and dropped.
                if (mReceiveParser != null) {
                    mReceiveParser.receivePacket(message, context);
                } else {
                    FMDLog.e(TAG,
                            "SAMessage - onReceive : mReceiveParser null");
                }
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int vt) {
                FMDLog.e(TAG,
                        "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

        };
    }

    /**
     * Fixed six-byte packet whose first byte is the message id 0x03, with the frame and type bits
     * clear, and whose fifth byte (index 4) is 30.
     */
    private byte[] getMessageDataBytes() {
        return new byte[] {
            PacketParser.FIND_MY_BAND_START_ALERT_RES, 0, 0, 0, (byte) 30, 0
        };
    }

    /**
     * Logs each byte as a signed decimal, ten per line, so 0xFF prints as -1. A 12-byte array
     * gives one line of ten values and one of two.
     */
    private static void printByteArray(byte[] byteArray) {
        FMDLog.d(TAG,
                "printing byte array packet -----------------------------------------------------------------");
        FMDLog.d(TAG, "packetLen: " + byteArray.length);

        StringBuffer stringBuffer = new StringBuffer("");

        for (int i = 0; i < byteArray.length; i++) {
            stringBuffer.append(byteArray[i] + " ");
            if ((i + 1) % 10 == 0) {
                stringBuffer.append("\n");
            }
        }
        FMDLog.d(TAG, "\n" + stringBuffer.toString());
        FMDLog.d(TAG,
                "********************************************************************************************");

    }

    /**
     * Returns versionName followed by versionCode in brackets, for example "2.1[210]". If the
     * package lookup fails for any reason, it returns "unknown".
     */
    private String getVersion() {
        String version = "unknown";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName + "[" + info.versionCode + "]";

        } catch (PackageManager.NameNotFoundException e) {
            FMDLog.w(TAG, e.toString());
        } catch (Exception e) {
            FMDLog.w(TAG, e.toString());
        }
        return version;
    }

    private void init() {
        FMDLog.FUNC_BEGIN(TAG, "init");

        // Log APK and SDK versions
        FMDLog.d(TAG, "[INFO] APK version : " + this.getVersion());
        FMDLog.d(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);

        // The guard keeps one parser thread per instance. PacketParser.startThread also refuses to
        // start a thread that is already alive.
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            mReceiveParser.startThread();
        }
        FMDLog.FUNC_END(TAG, "init()");
    }

    /**
     * Creates the SAFindMyPhoneServiceImpl instance once a peer is connected.
     */
    private void onPeerConnected() {
        FMDLog.FUNC_BEGIN(TAG, "onPeerConnected()");

        // The return value is not kept. PacketParser later obtains the instance again with the
        // context that arrived with the packet.
        SAFindMyPhoneServiceImpl.getInstance(mContext);
    }

    /**
     * Clears the peer agent when it becomes unavailable.
     */
    private void onPeerUnavailable() {
        FMDLog.d(TAG, "onPeerUnavailable()");
        mPeerAgent = null;
    }

    /**
     * Only the listed types produce a specific message. Any other type gets just the stack trace.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        Log.d(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            Log.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG,"You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
    }

    /**
     * Appends the single byte 3 to the parser's BufferStream. It does nothing when the parser or
     * its buffer is missing, so releaseAgent must call it before clearing mReceiveParser.
     */
    private void resetConfigInfo() {
        FMDLog.FUNC_BEGIN(TAG, "resetConfigInfo");

        if ((mReceiveParser != null) && (mReceiveParser.getBuffer() != null)) {
            byte[] byteArry = new byte[] {
                3
            };
            FMDLog.d(TAG, "buffer is empty");
            mReceiveParser.getBuffer().addbyteStream(byteArry);
        }
    }

    /**
     * A missing SAMessage is recreated before discovery starts. The findPeerAgents result arrives
     * through onFindPeerAgentsResponse.
     */
    public void findPeers() {
        FMDLog.d(TAG, "findPeers()");
        if (mSAMessage == null) {
            FMDLog.d(TAG, "Will create New SA Message");
            createSAMessage(mContext);
        } else {
            FMDLog.d(TAG, "mSAMessage is already available");
        }
        findPeerAgents();
    }

    @Override
    public void setSAMessageCallBack(SAMessageCallBack samCallback) {

    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        FMDLog.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        // Result 0 means peers were returned. If selection yields null, discovery is issued again,
        // which can repeat until a peer is chosen. The codes 1793 and 1794 are only logged and
        // leave mPeerAgent as it was; any other result is ignored.
        switch (result) {
            case 0:
                mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
                if (mPeerAgent != null) {
                    FMDLog.d(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                    onPeerConnected();
                } else {
                    FMDLog.d(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                break;
            case 1793:
                FMDLog.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case 1794:
                FMDLog.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        FMDLog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated()");
        final SAPeerAgent[] peers = peerAgents;
        final int status = result;

        // The superclass handler runs before the local handling, for both the available case and
        // the unavailable case.
        super.onPeerAgentsUpdated(peers, status);

        // Status 1 is handled as peers becoming available and status 2 as the peer going away;
        // other statuses leave mPeerAgent as it is.
        if (status == 1) {
            FMDLog.d(TAG, "Peer agent available. id: " + peers[0].getPeerId());
            mPeerAgent = DebugFlags.selectPeerAgent(peers);
            if (mPeerAgent != null) {
                FMDLog.d(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();
            } else {
                FMDLog.d(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }

        } else if (status == 2) {
            FMDLog.d(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }

        FMDLog.FUNC_END(TAG, "onPeerAgentsUpdated");
        return;
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        FMDLog.d(TAG, "on service Destroy IN");

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered
        // with that context. Catching it lets the rest of the release run.
        try {
            DataSyncManager.getContext().unregisterReceiver(mConnectionStatusBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            FMDLog.w(TAG, e.toString());
        }

        // The order matters: the buffer reset needs the parser, which is stopped and cleared just
        // below.
        resetConfigInfo();

        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            // Clearing the field makes later onReceive calls log and drop their data instead of
            // posting to a stopped looper.
            mReceiveParser = null;
        }

        FMDLog.d(TAG, "on service Destroy OUT");
    }

    @Override
    public void send(byte[] data) {
        Log.d(TAG, "send()");
        String logStr = "";

        // Data goes out only when a message object and a peer exist and mPeerAgent.isFeatureEnabled(0) is true.
        // Otherwise nothing is sent, and the caller gets no error. An IOException is logged and
        // swallowed, and the log line below is written either way.
        if ((mSAMessage != null) && (mPeerAgent != null)
                && (mPeerAgent.isFeatureEnabled(0))) {

            try {
                mSAMessage.send(mPeerAgent, data);
            } catch (IOException e) {
                Log.d(TAG, "I/O Error occured while send " + e.getMessage());
            }
            logStr = "sending packet : " + data.length;
        } else {
            logStr = " ELSE part of [mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(SA.DEVICE_ACCESSORY)]  ";
        }
        Log.d(TAG, logStr);
    }

    /**
     * Sends the fixed packet from getMessageDataBytes through the same gate as send. On failure it
     * logs one reason, checked in order, so only the first missing condition is reported.
     */
    public void sendFindMyDeviceMessage() {

        byte[] data = getMessageDataBytes();
        printByteArray(data);

        String logStr = "";

        FMDLog.d(TAG, "sending packet ");

        if ((mSAMessage != null) && (mPeerAgent != null)
                && (mPeerAgent.isFeatureEnabled(0))) {

            FMDLog.d(TAG, "sending packet : " + data.length);

            try {
                mSAMessage.send(mPeerAgent, data);
            } catch (IOException e) {
                FMDLog.d(TAG, "I/O Error occured while send " + e.getMessage());
            }
        } else if (mSAMessage == null) {
            logStr = "sendFindMyDeviceMessage: msamessage is null!";
            FMDLog.e(TAG, logStr);
        } else if (mPeerAgent == null) {
            logStr = "sendFindMyDeviceMessage: msapeeragent is null!";
            FMDLog.e(TAG, logStr);
        } else if (!mPeerAgent.isFeatureEnabled(0)) {
            logStr = "sendFindMyDeviceMessage: device accessory feature not supported on the peer agent's end!!";
            FMDLog.e(TAG, logStr);
        }

    }

    /**
     * Only the SAP_CONNECTION_STATUS action triggers a new peer search. A null intent and any
     * other action are ignored.
     */
    private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS".equals(action)) {
                    FMDLog.d(TAG,
                            "Broadcast is received for the SAP_STATUS_INTENT");
                    findPeers();
                }
            }
        }
    };

}
