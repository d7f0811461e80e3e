/*
 * Acts as an accessory agent that finds a peer, requests its quick settings once a peer is
 * selected, and passes each received message to a PacketParser thread for decoding. The
 * constructor initializes the accessory SDK, then creates the SAMessage and starts the parser, so
 * both exist before any peer callback. mPeerAgent is set by the find and update callbacks and
 * cleared when the peer becomes unavailable. sendQSMessage refuses to send while it is null.
 * releaseAgent stops the parser thread and drops the reference, after which received messages are
 * only logged.
 */
package com.samsung.android.providers.quicksettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.IOException;

import app.account3.DebugFlags;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;

public class QSSAPService extends SAAgentV2 implements SAAgentInterface {

    private static final String TAG = QSSAPService.class.getSimpleName();

	private SAPeerAgent mPeerAgent = null;

    private Context mContext;

	private PacketParser mReceiveParser = null;

	private SAMessage mSAMessage;

	/**
	 * @param context
	 */
	public QSSAPService(final Context context) {
		super(TAG, context);

		final SA mAccessory = new SA();

        this.mContext = context;
		try {
			// A failed SDK initialization is only reported; the constructor still goes on to
			// create the SAMessage and start the parser.
			mAccessory.initialize(context);

        } catch (final SsdkUnsupportedException e) {
			processUnsupportedException(e);
		} catch (final Exception e) {
			QSLog.e(TAG, e.getMessage());
		}

		createSAMessage();
		init();
	}

	/**
	 * Create a message to send to band
	 *
	 * 
	 */
	private byte[] createMsgReqQSToBand() {

		byte[] data = { QSConstants.MSG_RES_QUICK_SETTINGS_INFO };

		return data;
	}

	/**
	 * Create SAMessage, wrapper of SAAgent, element for create a message to
	 * send.
	 *
	 * 
	 */
	private void createSAMessage() {

		// Received messages are only handed to the parser's queue here. Decoding happens later on
		// the parser's own thread, in the order the messages arrived.
		mSAMessage = new SAMessage(this) {
			@Override
			protected void onError(final SAPeerAgent peerAgent,
					final int errorCode, final int latency) {
				// This method is invoked if there is an error while
				// delivering a
				// message to the peer.
				QSLog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());

			}

			@Override
			protected void onReceive(final SAPeerAgent peerAgent,
					final byte[] message) { // This method is invoked upon
											// receiving
				// a message from a peer.
				QSLog.d(TAG, "SAMessage - onReceive : " + message.length);
				printByteArray(message);
				// mReceiveParser is null after releaseAgent, so messages that arrive then are
				// logged and dropped.
				if (mReceiveParser != null) {
					mReceiveParser.receivePacket(message);
				} else {
					QSLog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
				}
			}

			@Override
			protected void onSent(final SAPeerAgent peerAgent,
					final int messageId) {
				// This method is invoked when a message is successfully
				// delivered to the peer.
				QSLog.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());

			}
		};
	}

	private String getVersion() {

		try {
			// Returns the version name followed by the version code in brackets, or "unknown" if
			// the package lookup fails.
			final PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return pinfo.versionName + "[" + pinfo.versionCode + "]";
		} catch (final PackageManager.NameNotFoundException e) {
			QSLog.w(TAG, e.toString());
		} catch (final Exception e) {
			QSLog.w(TAG, e.toString());
		}
		return "unknown";
	}

	/**
	 * Init Service
	 *
	 * 
	 */
	private void init() {

		QSLog.FUNC_BEGIN(TAG, "init");
		QSLog.d(TAG, "[INFO] APK version : " + getVersion());
		QSLog.d(TAG, "[INFO] SDK version : " + android.os.Build.VERSION.SDK_INT);

		// Parse received data.
		if (mReceiveParser == null) {
			mReceiveParser = new PacketParser();
			mReceiveParser.startThread();
		}

		QSLog.FUNC_END(TAG, "init()");
	}

	/**
	 * Calls when the peer agent is connected.
	 *
	 * 
	 */
	private void onPeerConnected() {

		// Both callers set mPeerAgent before calling this, and sendQSMessage needs it set before
		// it will send the request packet.
		QSLog.FUNC_BEGIN(TAG, "onPeerConnected()");

		// Send to device.
		sendQSMessage(SAMessageDataPacketConstructor.constructQuickSettingsPacketReqInfo());
	}

	/**
	 * Calls when the peer agent have been unavailable.
	 *
	 * 
	 */
	private void onPeerUnavailable() {

		QSLog.d(TAG, "onPeerUnavailable()");
		mPeerAgent = null;
	}

	/**
	 * Print byte arrayLOG.
	 *
	 * 
	 * @param data
	 *            The data.
	 */
	private static void printByteArray(final byte[] data) {
		final int packetLen = data.length;
		QSLog.d(TAG, "printing byte array packet -----------------------------------------------------------------");
		QSLog.d(TAG, "packetLen: " + packetLen);

		final StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < packetLen; i++) {
			sb.append(data[i] + " ");
			if (((i + 1) % 10) == 0) {
				sb.append("\n");
			}
		}

		QSLog.d(TAG, "\n" + sb.toString());
		QSLog.d(TAG, "********************************************************************************************");
	}

	/**
	 * Take an unsupported exception and process it.
	 *
	 * 
	 * @param mSsdkUnsupportedException
	 *            The exception.
	 */
	private void processUnsupportedException(
			final SsdkUnsupportedException mSsdkUnsupportedException) {

        String text;

		Log.d(TAG, "processUnsupportedException");
		QSLog.e(TAG, mSsdkUnsupportedException.getMessage());

		// Only the listed types produce a logged text. Any other type returns after only the
		// exception message is logged.
		switch (mSsdkUnsupportedException.getType()) {
		case SsdkUnsupportedException.VENDOR_NOT_SUPPORTED:
		case SsdkUnsupportedException.DEVICE_NOT_SUPPORTED:
			text = "This device does not support SAccessory.";
			break;
		case SsdkUnsupportedException.LIBRARY_NOT_INSTALLED:
			text = "You need to install SAccessory package to use this application.";
			break;
		case SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED:
			text = "You need to update SAccessory package to use this application";
			break;
		case SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED:
			text = "We recommend that you update your Samsung Accessory software before using this application.";
			break;
		default:
			return;
		}
		Log.e(TAG, text);
	}

	/**
	 * Reset Device Configurations
	 *
	 * 
	 */
	private void resetConfigInfo() {

		// releaseAgent calls this before it stops and clears the parser, so the byte is appended
		// while mReceiveParser is still set.
		final String FUNC_NAME = "resetConfigInfo";

		QSLog.FUNC_BEGIN(TAG, FUNC_NAME);

		// Insert a 0x03 byte into the receive buffer
		if ((mReceiveParser != null) && (mReceiveParser.getBuffer() != null)) {
			final byte clearConfig[] = new byte[] { 0x03 };

			QSLog.d(TAG, "buffer is empty");

			mReceiveParser.getBuffer().addbyteStream(clearConfig);
		}
	}

	public void findPeers() {
		QSLog.d(TAG, "findPeers");
		findPeerAgents();
	}

	/**
	 * @param peerAgents
	 * @param result
	 */
	@Override
	protected void onFindPeerAgentsResponse(final SAPeerAgent[] peerAgents,
			final int result) {

		QSLog.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);

		// Result 0 selects a peer, and a null selection starts another search, which repeats
		// asynchronously until a peer is selected. Other results only log and leave mPeerAgent as
		// it was.
		switch (result) {
		case 0:

			mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
			if (mPeerAgent != null) {
				Log.d(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
				onPeerConnected();
			} else {
				Log.d(TAG, "onFindPeerAgentsResponse() - got null from list");
				findPeerAgents();
			}
			break;

		case 1794:
			QSLog.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
			break;

		case 1793:
			QSLog.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
			break;

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.samsung.android.sdk.accessory.SAAgentV2#onPeerAgentsUpdated(com.samsung
	 * .android.sdk.accessory.SAPeerAgent[], int)
	 */
	@Override
	protected void onPeerAgentsUpdated(final SAPeerAgent[] peers, final int result) {

		QSLog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated()");

		super.onPeerAgentsUpdated(peers, result);

		// For result 1, peers[0] is read for the log before selection, so the array must hold at
		// least one agent. Result 2 clears the peer so sends stop, and other results change
		// nothing.
		if (result == 1) {
			QSLog.d(TAG, "Peer agent available. id: " + peers[0].getPeerId());

			mPeerAgent = DebugFlags.selectPeerAgent(peers);
			if (mPeerAgent != null) {
				Log.d(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
				onPeerConnected();
			} else {
				Log.d(TAG, "onPeerAgentsUpdated() - got null from list");
				findPeerAgents();
			}

		} else if (result == 2) {
			QSLog.d(TAG, "Peer agent unavailable.");
			mPeerAgent = null;
			onPeerUnavailable();

        }
		QSLog.FUNC_END(TAG, "onPeerAgentsUpdated");
	}

	@Override
	public void releaseAgent() {

		super.releaseAgent();
		QSLog.d(TAG, "on service Destroy IN");

		// Reset received buffer
		resetConfigInfo();

		// Stop the parsing thread
		if (mReceiveParser != null) {
			// Stopped only after resetConfigInfo above has run, because that method does nothing
			// once mReceiveParser is null.
			mReceiveParser.stopThread();
			mReceiveParser = null;
		}

		QSLog.d(TAG, "on service Destroy OUT");
	}

	@Override
	public void send(final byte[] data) {
		Log.d(TAG, "send()");
		sendQSMessage(data);
	}

	@Override
	public void setSAMessageCallBack(final SAMessageCallBack mSAMessageCallBack) {

	}

	/**
	 * Sends only when the SAMessage exists, a peer is selected and that peer reports feature 0
	 * enabled; otherwise it logs the first condition that failed. An IOException from the send is
	 * logged and not passed on, so callers such as send get no failure signal.
	 */
	public void sendQSMessage(final byte[] message) {
		// Send data using using SAMessage
		Log.d(TAG, "sendQSMessage()");

		printByteArray(message);
		String err;

		QSLog.d(TAG, "sending packet ");

		if (mSAMessage != null && mPeerAgent != null
				&& mPeerAgent.isFeatureEnabled(0)) {

			QSLog.d(TAG, "sending packet : " + message.length);

			try {
				mSAMessage.send(mPeerAgent, message);
			} catch (final IOException e) {
				QSLog.d(TAG, "I/O Error occured while send");
				err = e.getMessage();
				QSLog.e(TAG, err);
			}

		} else {
			if (mSAMessage == null) {
				err = "sendFullSettingMessage: msamessage is null!";
			} else if (mPeerAgent == null) {
				err = "sendFullSettingMessage: msapeeragent is null!";
			} else if (!mPeerAgent.isFeatureEnabled(0)) {
				err = "sendFullSettingMessage: device accessory feature not supported on the peer agent's end!!";
			} else {
				return;
			}

			QSLog.e(TAG, err);
		}

	}

}
