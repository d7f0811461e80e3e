/*
 * Runs the phone-side agent that keeps a connected peer device up to date with calendar events.
 * Work arrives in two ways: as intents from the broadcast receiver and the sync job through
 * onStartCommand, and as raw bytes from the peer through the SAMessage callback. Both are posted
 * as Messages to one background HandlerThread, so they are handled in order. ServiceHandler sends
 * intents to onHandleIntent and byte arrays to onHandleReceivedMsg, which read calendar data
 * through the model classes, build packets with PacketConstructor and send them with mSAMessage to
 * mPeerAgent. The SDK peer callbacks set and clear mPeerAgent, and most send methods check for a
 * usable peer first.
 */
package com.samsung.android.providers.sacalendar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.samsung.android.providers.sacalendar.message.PacketConstants;
import com.samsung.android.providers.sacalendar.message.PacketConstructor;
import com.samsung.android.providers.sacalendar.model.Events;
import com.samsung.android.providers.sacalendar.model.EventsModel;
import com.samsung.android.providers.sacalendar.model.Instances;
import com.samsung.android.providers.sacalendar.model.InstancesModel;
import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.providers.sacalendar.utils.SAHostManager;
import com.samsung.android.providers.sacalendar.utils.TimeUtils;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import app.account3.DebugFlags;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import androidx.core.content.ContextCompat;

public class SACalendarProviderImpl extends SAAgentV2 {
	private static final String TAG = "SACalendarProviderImpl";
	private static final boolean DEBUG = false;

	/**
	 * Null until a find or update callback selects a peer; set back to null when the peer becomes
	 * unavailable or onError reports code 0x800.
	 */
	private SAPeerAgent mPeerAgent = null;
	private SAMessage mSAMessage = null;
	private final IBinder mBinder = new LocalBinder();
	private Looper mServiceLooper;
	private ServiceHandler mServiceHandler;

	private SAHostManager mHostManager;
	private Context mContext;
	/**
	 * Both handlers bind to the Looper of the thread that constructs the agent, so their delayed
	 * runnables run there and not on the worker thread.
	 */
	private Handler mWakeLockHandler = new Handler();
	private Handler mKeyGuardHandler = new Handler();

	/**
	 * onCreate is called straight from the constructor, so setup happens when the SDK creates the
	 * agent; an exception is printed and swallowed, which can leave mServiceHandler or mSAMessage
	 * null, and the null checks in onStartCommand and the message callback cover that case.
	 */
	public SACalendarProviderImpl(Context context) {
		super(TAG, context);
		try {
			mContext = context;
			onCreate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The lock also times out by itself after 5000 ms inside SACalendarWakeLock; here it is
	 * released explicitly 3000 ms after it is acquired.
	 */
	private void acquireWakeLock() {
		SACalendarWakeLock.acquire(mContext);
		mWakeLockHandler.postDelayed(new Runnable() {
			public void run() {
				SACalendarWakeLock.release();
			}
		}, 3000L);
	}

	/**
	 * Returns true when sending must be skipped, so callers return early on true. The checks run
	 * in order: no message channel, then no peer (which also starts a new peer search, so a later
	 * call may succeed), then peer feature 0 disabled. It returns false only when all three pass.
	 */
	private boolean checkConditionBeforeSendingMessage() {
		String message;

		if (mSAMessage == null) {
			message = "Can't send events : mSAMessage is null";
		} else if (mPeerAgent == null) {
			findPeerAgents();
			message = "Can't send events : mPeerAgent is null";
		} else if (!mPeerAgent.isFeatureEnabled(0)) {
			message = "Can't send events : mPeerAgent is not enabled";
		} else {
			return false;
		}

		Log.i(TAG, message);
		return true;
	}

	private void createSAMessage() {
		// Bytes from the peer are not handled on the SDK callback thread; they are posted to the
		// worker thread as msg.obj, and ServiceHandler tells them apart from intents by their
		// type.
		mSAMessage = new SACalendarSAMessage(this, new SACalendarSAMessage.SAMessageCallBack() {
			@Override
			public void sendMessage(byte[] bytes) {
				if (mServiceHandler == null) {
					Log.i(TAG, "onReceive : mServiceHandler is null");
				} else {
					Message msg = mServiceHandler.obtainMessage();
					msg.obj = bytes;
					mServiceHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * The 100 ms delay puts the keyguard call after the wake lock that the launch command acquires
	 * just before it.
	 */
	private void dismissKeyGuard() {
		mKeyGuardHandler.postDelayed(new Runnable() {
			public void run() {
				SACalendarWakeLock.dismissKeyguard(mContext);
			}
		}, 100L);
	}


	/**
	 * This class is used for clients that bind to the same process
	 */
	private class LocalBinder extends Binder {
		public SACalendarProviderImpl getService() {
			return SACalendarProviderImpl.this;
		}
	}

	/**
	 * Searches only when no peer is selected; the result arrives later in
	 * onFindPeerAgentsResponse.
	 */
	public void findPeers() {
		if (mPeerAgent == null) {
			findPeerAgents();
		} else {
			Log.i(TAG, "Already peer exist.");
		}
	}

	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * The order matters: the worker thread and mServiceHandler must exist before createSAMessage,
	 * because the message callback posts to them. A failed SDK initialize is only logged and setup
	 * continues. findPeerAgents runs last, so the channel is ready when a peer is found.
	 */
	public void onCreate() {
		mHostManager = new SAHostManager(mContext);
		mHostManager.bindServices();

		// Create a new thread for the service.
		HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);

		SA saAccessory = new SA();
		try {
			saAccessory.initialize(mContext);
		} catch (Exception e) {
			Log.i(TAG, "Exception on initialize the SA : " + e.getMessage());
		}

		createSAMessage();
		findPeerAgents();
	}

	public void onDestroy() {
		String message = "onDestroy";

		Log.i(TAG, message);
		
		if(mHostManager != null){
			mHostManager.disConnect();
			mHostManager = null;
		}

		// Quitting the looper ends the worker thread, and messages still queued are dropped
		// without being handled.
		mServiceLooper.quit();

	}

	@Override
	protected void onError(SAPeerAgent peerAgent, String errorMessage,
			int errorCode) {
		Log.i(TAG, "onError() - errorMessage: " + errorMessage + ", errorCode: " + errorCode);
		super.onError(peerAgent, errorMessage, errorCode);
		// Clearing the peer on code 0x800 means the next send attempt starts a new search through
		// checkConditionBeforeSendingMessage.
		if(errorCode == 0x800){
			mPeerAgent = null;
		}
	}
	@Override
	protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
		String message;
		Log.i(TAG, "onFindPeerAgentResponse : " + result);

		// Result 0 hands the found peers to DebugFlags.selectPeerAgent; if it picks none,
		// findPeers searches again because mPeerAgent is still null. Results 1793 and 1794 are
		// only logged.
		switch (result) {
		case 0:
			message = "PEER AGENT FOUND";
			Log.i(TAG, message);
			mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
			if(mPeerAgent != null){
				// The peer's limit is copied into the shared static PacketConstants field before
				// onPeerConnected builds and sends the first packet.
				setMaxAllowedMessageSize(mPeerAgent.getMaxAllowedMessageSize());

				// This runs processProviderChanged on the SDK callback thread, not the worker
				// thread; the synchronized send methods keep its sends from overlapping with the
				// worker's.
				onPeerConnected();
			}else{
				findPeers();
			}
			break;

		case 1793:
			message = "FIND PEER DEVICE NOT CONNECTED";
			Log.i(TAG, message);
			break;

		case 1794:
			message = "FIND PEER SERVICE NOT FOUND";
			Log.i(TAG, message);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
		Log.i(TAG, "onPeerAgentsUpdated");
		super.onPeerAgentsUpdated(peerAgents, result);

		// Result 1 selects a peer and does the same initial sync as a successful find; result 2
		// clears the peer so sends are skipped until a new one is chosen.
		switch (result) {
		case 1:
			Log.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
			mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);

			if(mPeerAgent != null){
				setMaxAllowedMessageSize(mPeerAgent.getMaxAllowedMessageSize());

				onPeerConnected();
			}

			break;

		case 2:
			Log.i(TAG, "Peer agent is not unavailable");
			mPeerAgent = null;
			break;

		default:
			break;
		}
	}

	@Override
	protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
		// Accepts every incoming service connection request from a peer.
		super.acceptServiceConnectionRequest(peerAgent);
	}

	/**
	 * Null intents and a missing handler are logged and dropped. startId is stored in arg1, but
	 * ServiceHandler reads only msg.obj, and flags is not used.
	 */
	public void onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			Log.i(TAG, "onStartCommand : intent is null");
		} else if (mServiceHandler == null) {
			Log.i(TAG, "onStartCommand : mServiceHandler is null");
		} else {
			Message msg = mServiceHandler.obtainMessage();
			msg.arg1 = startId;
			msg.obj = intent;
			mServiceHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onServiceConnectionResponse(SAPeerAgent peerAgent,
			SASocket socket, int result) {
		Log.i(TAG, "onServiceConnectionResponse : " + result);
	}

	/**
	 * Provider, timezone and event-URI changes all lead to a full upcoming-events sync and are
	 * compared ignoring case; the alert action sends one event alert and the update action sends a
	 * dismiss-alert packet, both compared exactly. Any other action is ignored.
	 */
	private void onHandleIntent(Intent intent) {
		Log.i(TAG, "onHandleIntent : " + intent.getAction());
		if ("android.intent.action.PROVIDER_CHANGED".equalsIgnoreCase(intent.getAction())
				|| "android.intent.action.TIMEZONE_CHANGED".equalsIgnoreCase(intent.getAction())
				|| "com.samsung.android.calendar.EVENT_CONTENT_URI_CHANGED".equalsIgnoreCase(intent.getAction())) {
			processProviderChanged();
			return;
		}
		if ("com.android.calendar.SEND_ALERTINFO_ACTION".equals(intent.getAction())) {
			processAlert(intent);
			return;
		}
		if ("com.android.calendar.NEED_UPDATE_ACTION".equals(intent.getAction())) {
			processDismissAlert();
			return;
		}
	}

	private void onHandleReceivedMsg(byte[] bytes) {
		// Byte 0 is a header: bit 7 and bit 6 are hold flags that are only logged, and the low 6
		// bits are the command, e.g. 0xC5 gives both flags set and command 5.
		boolean isStartHold = ((bytes[0] & 0x80) != 0);
		boolean isEndHold = ((bytes[0] & 0x40) != 0);
		byte command = (byte) (bytes[0] & 0x3F);

		Log.i(TAG, "Received MSG :" + (isStartHold ? 1 : 0) + ", " + (isEndHold ? 1 : 0) + ", " + command);

		switch (command) {
		case 0:
			processProviderChanged();
			break;

		case 1:
			sendEventDetail();
			break;

		// Command 5 carries the event id as 8 little-endian bytes at offsets 4 to 11, so the
		// message needs at least 12 bytes; a shorter one throws and ServiceHandler catches it.
		// E.g. bytes 2A 00 00 00 00 00 00 00 give id 42.
		case 5:
			byte[] eventID = new byte[8];
			System.arraycopy(bytes, 4, eventID, 0, 8);
			long uEventID = ByteBuffer.wrap(eventID).order(ByteOrder.LITTLE_ENDIAN).getLong();
			SACalendarIntentSender.sendDismissIntentToCalendar(mContext, uEventID);
			break;

		// Command 6 turns on the screen, schedules the keyguard dismissal 100 ms later and then
		// opens the calendar app on the phone.
		case 6:
			acquireWakeLock();
			dismissKeyGuard();
			SACalendarLauncher.launchCalendar(mContext);
			break;

		default:
			break;
		}
	}

	private void onPeerConnected() {
		//Send initial calendar data when connected
		processProviderChanged();
	}

	/**
	 * An alert is sent only when read permission is granted and the host manager, if present,
	 * reports notifications enabled; a null mHostManager passes the second check. A missing
	 * isEventAlert extra counts as true, a missing eventid becomes 0, and a null event sends
	 * nothing.
	 */
	private void processAlert(Intent intent) {
		String message;
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			message = "Calendar Read Permission is not granted";
		} else if (mHostManager != null && !mHostManager.isCalendarNotificationEnabled()) {
			message = "Calendar Notification is not enabled";
		} else {
			if (intent.getBooleanExtra("isEventAlert", true)) {
				long eventID = intent.getLongExtra("eventid", 0L);
				Events eventData = EventsModel.getEvents(mContext, eventID);
				if (eventData != null) {
					sendEventAlert(eventData);
				}
			}
			return;
		}
		Log.i(TAG, message);
	}

	/**
	 * Unlike the other senders it does not call checkConditionBeforeSendingMessage; a null
	 * mSAMessage throws here, and the exception is caught and logged.
	 */
	private synchronized void processDismissAlert() {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			Log.i(TAG, "Calendar Read Permission is not granted");
			return;
		}

		try {
			byte[] packet = PacketConstructor.dismissAlert();
			mSAMessage.send(mPeerAgent, packet);
			Log.i(TAG, "Sent [DISMISS ALERT] to gear device : " + packet.length);
		} catch (Exception e) {
			Log.e(TAG, "Error on processDismissAlert : " + e.getMessage());
		}
	}

	/**
	 * Requests upcoming instances with true and sends the "now" packet, or a no-data packet when
	 * the list is empty.
	 */
	private void processProviderChanged() {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			Log.i(TAG, "Calendar Read Permission is not granted");
			return;
		}

		List<Instances> instancesList = InstancesModel.getUpcomingInstancesList(mContext,true);
		if (!instancesList.isEmpty()) {
			sendCalendarInfoNow(instancesList);
		} else {
			sendNoData();
		}
	}

	/**
	 * All send methods are synchronized on the agent, so only one packet is built and sent at a
	 * time, whether from the worker thread or from an SDK callback; send failures are logged and
	 * not rethrown.
	 */
	private synchronized void sendCalendarInfoDetail(List<Instances> instancesList) {
		if (checkConditionBeforeSendingMessage()) {
			return;
		}

		try {
			String timezone = TimeUtils.getCalendarLockTimezone(mContext);
			byte[] packet = PacketConstructor.calendarInfoDetail(instancesList, instancesList.size(), timezone);
			mSAMessage.send(mPeerAgent, packet);
			Log.i(TAG, "Sent [DETAIL EVENT] to gear device : " + packet.length);
		} catch (Exception e) {
			Log.e(TAG, "Error on sendCalendarInfoNow : " + e.getMessage());
		}
	}

	private synchronized void sendCalendarInfoNow(List<Instances> instancesList) {
		if (checkConditionBeforeSendingMessage()) {
			return;
		}

		try {
			// Only the first instance is logged; the packet is built from the whole list and its
			// size. get(0) cannot fail, because both callers pass non-empty lists.
			Instances nextEvent = instancesList.get(0);
			Log.i(TAG, "event millis : " + nextEvent.mBegin + " / " + nextEvent.mEnd);
			String timezone = TimeUtils.getCalendarLockTimezone(mContext);
			byte[] packet = PacketConstructor.calendarInfoNow(instancesList, instancesList.size(), timezone);
			mSAMessage.send(mPeerAgent, packet);
			Log.i(TAG, "Sent [NOW EVENT] to gear device : " + packet.length);
		} catch (Exception e) {
			Log.e(TAG, "Error on sendCalendarInfoNow : " + e.getMessage());
		}
	}

	private synchronized void sendEventAlert(Events eventData) {
		if (checkConditionBeforeSendingMessage()) {
			return;
		}

		try {
			byte[] packet = PacketConstructor.alertInfo(mContext, eventData);
			mSAMessage.send(mPeerAgent, packet);
			Log.i(TAG, "Sent [EVENT ALERT] to gear device : " + packet.length);
		} catch (Exception e) {
			Log.e(TAG, "Error on sendEventAlert : " + e.getMessage());
		}
	}

	/**
	 * Handles peer command 1: the same flow as processProviderChanged, but it requests the list
	 * with false and answers with a detail packet.
	 */
	private void sendEventDetail() {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			Log.i(TAG, "Calendar Read Permission is not granted");
			return;
		}

		List<Instances> instancesList = InstancesModel.getUpcomingInstancesList(mContext,false);
		if (!instancesList.isEmpty()) {
			sendCalendarInfoDetail(instancesList);
		} else {
			sendNoData();
		}
	}

	private synchronized void sendNoData() {
		if (checkConditionBeforeSendingMessage()) {
			return;
		}

		try {
			byte[] packet = PacketConstructor.calendarNoData();
			mSAMessage.send(mPeerAgent, packet);
			Log.i(TAG, "Sent [NO DATA] to gear device : " + packet.length);
		} catch (Exception e) {
			Log.e(TAG, "Error on sendNoData : " + e.getMessage());
		}
	}

	/**
	 * The field is static, so the value is shared across the process and stays until the next peer
	 * is selected.
	 */
	private void setMaxAllowedMessageSize(int maxAllowedSize) {
		PacketConstants.PEER_AGENT_ALLOW_MESSAGE_SIZE = maxAllowedSize;
	}

	@Override
	public void releaseAgent() {
		Log.i(TAG, "releaseAgent()");
		onDestroy();
		super.releaseAgent();
	}



	private final class ServiceHandler extends Handler {
		ServiceHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Intents go to onHandleIntent and any other payload is cast to byte[]; a cast failure, a
		 * short message or a send error is caught and logged, so the worker thread keeps running.
		 */
		@Override
		public void handleMessage(Message msg) {
			try {
				Object object = msg.obj;
				if (object instanceof Intent) {
					Intent intent = (Intent) object;
					onHandleIntent(intent);
				} else {
					byte[] bytes = (byte[]) object;
					onHandleReceivedMsg(bytes);
				}
			} catch (Exception e) {
				Log.i(TAG, "Exception onHandleIntent : " + e.getMessage());
			}
		}
	}
}
