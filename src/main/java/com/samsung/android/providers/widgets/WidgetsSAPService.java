/*
 * Connects the app to a peer over the Samsung Accessory SDK's message channel. The constructor
 * initializes the SDK, builds an SAMessage whose receive callback hands each incoming packet,
 * together with the current device id, to a PacketParser that init starts. Peer search and update
 * results set mPeerAgent and notify the registered SAMessageCallBack. Outgoing packets go through
 * send and sendWidgetsMessage, which transmit only when a message object and a suitable peer
 * exist. releaseAgent queues a reset byte for the parser, then stops and drops it.
 */
package com.samsung.android.providers.widgets;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SA;

import app.account3.DebugFlags;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.IOException;

public class WidgetsSAPService extends SAAgentV2 implements SAAgentInterface {
    private static final String TAG = WidgetsSAPService.class.getSimpleName();
    private SAPeerAgent mPeerAgent = null;
    private SAMessage mSAMessage;
    /**
     * Owned by this agent: it is created and started in init and stopped and cleared in
     * releaseAgent, and onReceive and resetConfigInfo skip their work while it is null.
     */
    private PacketParser mReceiveParser = null;

    /**
     * Stays null until setSAMessageCallBack is called; while it is null, peer events are only
     * logged.
     */
    private SAMessageCallBack saMessageCallBack;


    /**
     * Accessory address of the connected peer, passed to the parser with every received packet. It
     * stays null until the first connection and is not cleared when the peer goes away.
     */
    private String mDeviceId;
    private Context mContext = null;

    public WidgetsSAPService(Context context) {
        // TAG also becomes the agent name given to SAAgentV2.
        super(TAG, context);
        SA ai = new SA();
        mContext = context;
        // An SDK init failure is only logged, so construction still goes on to build the message
        // object and start the parser.
        try {
            ai.initialize(context);
        } catch (SsdkUnsupportedException e) {
            // the accessory framework is missing or unsupported on this device
            processUnsupportedException(e);
        } catch (Exception e) {
            WidgetsLog.d(TAG, e.getMessage());
        }

        createSAMessage();

        init();
    }


    private void createSAMessage() {
        // The SDK calls these overrides when a packet arrives, a send fails or a send completes.
        mSAMessage = new SAMessage(this) {
            /**
             * Hands a packet received from the peer to the parser
             **/
            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                WidgetsLog.d(TAG, "SAMessage - onReceive : " + message.length);

                printByteArray(message);
                // After releaseAgent has cleared the parser, late packets are dropped with an
                // error log instead of throwing.
                if (mReceiveParser != null) {
                    mReceiveParser.receivePacket(message, mDeviceId);
                } else {
                    WidgetsLog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }

            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int errorCode, int iRqCode) {
                WidgetsLog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int messageId) {
                WidgetsLog.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }
        };
    }


    private void init() {
        WidgetsLog.FUNC_BEGIN(TAG, "init");

        WidgetsLog.d(TAG, "[INFO] APK version : " + getVersion());
        WidgetsLog.d(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);


        // Creates and starts a parser only if none exists, so a repeated call does not start a
        // second parser thread.
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser();
            mReceiveParser.startThread();
        }

        WidgetsLog.FUNC_END(TAG, "init()");
    }

    private void onPeerConnected() {
        // Requires mPeerAgent to be non-null, which both callers check first. The callback then
        // gets onPeerConnected followed by onPeerReady, both with the same constant argument.
        mDeviceId = mPeerAgent.getAccessory().getAddress();
        WidgetsLog.d(TAG, "mDeviceId :" + mDeviceId);
        WidgetsLog.FUNC_BEGIN(TAG, "onPeerConnected()");
        if (saMessageCallBack != null) {
            saMessageCallBack.onPeerConnected(15);
            saMessageCallBack.onPeerReady(15);
        } else {
            Log.d(TAG, "saMessageCallBack == null");
        }
    }

    private void onPeerUnavailable() {
        WidgetsLog.d(TAG, "onPeerUnavailable()");
        // Clearing the peer makes the next sendWidgetsMessage start a new search instead of
        // sending.
        mPeerAgent = null;
        if (saMessageCallBack != null) {
            saMessageCallBack.onPeerDisconnected(15);
        } else {
            Log.d(TAG, "saMessageCallBack == null");
        }
    }

    /**
     * Logs each byte as a signed decimal followed by a space, so {1, -2} prints as "1 -2 ".
     */
    private static void printByteArray(byte[] packet) {
        WidgetsLog.d(TAG, "printing byte array packet -----------------------------------------------------------------");
        WidgetsLog.d(TAG, "packetLen: " + packet.length);
        int i = 0;
        StringBuffer pkt = new StringBuffer("");
        for (byte b : packet) {
            pkt.append(b + " ");
            int index = i + 1;
            // Breaks the line after every tenth byte: for a 25-byte packet, breaks follow bytes 10
            // and 20, and the last line holds 5 values.
            if (index % 10 == 0) {
                pkt.append("\n");
            }
            i = index;
        }

        WidgetsLog.d(TAG, "\n" + pkt.toString());
        WidgetsLog.d(TAG, "********************************************************************************************");

    }

    private void processUnsupportedException(SsdkUnsupportedException e)
    {
        Log.d(TAG, "processUnsupportedException");
        WidgetsLog.d(TAG, e.getMessage());
        int errType = e.getType();

        // Each SDK error type gets its own log message. Any other type gets only the generic log
        // lines above.
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            Log.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
        }
	}
	
	private String getVersion() {
		String version = "unknown";
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// Builds "name[code]": versionName "1.0" with versionCode 5 gives "1.0[5]". If the
			// lookup fails, "unknown" is kept.
			version = packageInfo.versionName + "[" + packageInfo.versionCode + "]";
		} catch (PackageManager.NameNotFoundException e) {
			WidgetsLog.w(TAG, e.toString());
		} catch (Exception e) {
			WidgetsLog.w(TAG, e.toString());
		}

		return version;
    }

    private void resetConfigInfo() {
        WidgetsLog.FUNC_BEGIN(TAG, "resetConfigInfo");
        // Does nothing when there is no parser or the parser has no buffer.
        if (mReceiveParser == null || mReceiveParser.getBuffer() == null) {
            return;
        }

        byte[] resetCmd = new byte[1];
        resetCmd[0] = (byte) 3;

        WidgetsLog.d(TAG, "buffer is empty");

		// Queues a one-byte command of value 3 into the parser's buffer. releaseAgent calls this
		// before stopping the parser thread.
		mReceiveParser.getBuffer().addbyteStream(resetCmd);
	}

    public void findPeers() {
        WidgetsLog.d(TAG, "findPeers");
        // The search is asynchronous, and its result arrives in onFindPeerAgentsResponse.
        findPeerAgents();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        WidgetsLog.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        // 0: peer agent found, 1793: device not connected, 1794: service not found
        if (result == 0) {
            // pickPeerAgent yields either a peer or null. On a peer, the connection path runs; on
            // null, the search is started again.
            mPeerAgent = DebugFlags.pickPeerAgent(peerAgents);
            if (mPeerAgent != null) {
                WidgetsLog.d(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                onPeerConnected();
            } else {
                WidgetsLog.d(TAG, "onFindPeerAgentsResponse() - got null from list");
                // Searches again at once, so this repeats for as long as the pick keeps returning
                // null.
                findPeerAgents();
            }
        } else if (result == 1793) {
            WidgetsLog.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == 1794) {
            WidgetsLog.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        WidgetsLog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated()");
        // Lets the base class handle the update before this class reacts to it.
        super.onPeerAgentsUpdated(peerAgents, result);

        // 1: peer agent available, 2: peer agent unavailable
        if (result == 1) {
            // Only the first entry's id is logged; the peer actually used comes from pickPeerAgent
            // below.
            WidgetsLog.d(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());

            mPeerAgent = DebugFlags.pickPeerAgent(peerAgents);
            if (mPeerAgent != null) {
                WidgetsLog.d(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                onPeerConnected();

            } else {
                WidgetsLog.d(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == 2) {
            WidgetsLog.d(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
        WidgetsLog.FUNC_END(TAG, "onPeerAgentsUpdated");
    }


    @Override
    public void releaseAgent() {
        // Releases the SDK agent first, then queues the reset, and only then stops the parser, so
        // the reset reaches the buffer before the thread ends.
        super.releaseAgent();

        WidgetsLog.d(TAG, "on service Destroy IN");
        resetConfigInfo();
        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }
        WidgetsLog.d(TAG, "on service Destroy OUT");
    }

    @Override
    public void send(byte[] packet) {
        Log.d(TAG,"send()");
        // Entry point through SAAgentInterface; it only delegates.
        sendWidgetsMessage(packet);
    }

    public void sendWidgetsMessage(byte[] message) {
        Log.d(TAG,"sendWidgetsMessage()");
        printByteArray(message);
        // Sends only if all three checks pass. A missing message object or a disabled feature 0
        // drops the packet with a log line.
        if (mSAMessage == null || mPeerAgent == null || !mPeerAgent.isFeatureEnabled(0)) {
            if (mSAMessage == null) {

                WidgetsLog.e(TAG, "sendFullSettingMessage: msamessage is null!");
            } else if (mPeerAgent == null) {

                WidgetsLog.e(TAG, "sendFullSettingMessage: msapeeragent is null!");
                // Starts a new search and returns without keeping the packet, so the caller must
                // send again after the peer connects.
                findPeers();
                return;
            } else if (!mPeerAgent.isFeatureEnabled(0)) {

                WidgetsLog.e(TAG, "sendFullSettingMessage: device accessory feature not supported on the peer agent's end!!");
            }
        } else {
            WidgetsLog.d(TAG, "sending packet : " + message.length);
            try {
                mSAMessage.send(mPeerAgent, message);
            } catch (IOException e) {

                WidgetsLog.d(TAG, "I/O Error occured while send");
                WidgetsLog.d(TAG, e.getMessage());
            }
        }
    }

	@Override
	public void setSAMessageCallBack(SAMessageCallBack saMessageCallBack) {
		// Replaces any earlier callback; passing null turns later peer notifications into log
		// lines.
		this.saMessageCallBack = saMessageCallBack;
	}
}
