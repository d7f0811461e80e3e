/*
 * Runs the phone side of a wearable accessory link. Request frames arrive from the peer through
 * either an SAMessage channel or an SASocket connection, are sorted by their first byte into
 * Handler messages, and are queued on one looper thread started by initLbsServerHandlerThread.
 * ProvideHandler runs each request there and calls the location, exercise, download and time
 * services, which answer by posting the matching response message to the same handler. Responses
 * are packed into fixed-size tag-value byte frames or JSON strings and sent to the peer held in
 * mPeerAgent. Timeout runnables, flag fields and a delayed stop message (what 70) coordinate the
 * background workers and shut the agent down 60 seconds after the peer is lost.
 */
package com.samsung.accessory.saproviders.salbsserver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerExerciseInfoService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerFileTransferService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerGpsPlusDownloadService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerHereMapDownloadService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerLocationInfoService;
import com.samsung.accessory.saproviders.salbsserver.service.SALbsServerNtpTimeService;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Agent registered with the accessory framework under TAG, with LbsServerProviderConnection as its
 * socket class. Most state changes happen on the handler thread. The download and NTP workers also
 * write flags and results from pool threads, and mdata_arr is written by whichever callback
 * delivers a frame.
 */
public class SALbsServerProviderImpl extends SAAgentV2 {

	private static String TAG = "SALbsServerProviderImpl";
	/**
	 * Channel number passed to SASocket.send by sendMessageToConsumer.
	 */
	public static final int LBSSERVER_CHANNEL_ID = 4;
	private static final String updateDate = "181224";
	private static final String WAKELOCK_KEY = "SALbsServerProviderImpl";
	private final IBinder mBinder = new LocalBinder();
	/**
	 * Static, so every instance shares the lock made by the latest onCreate call. Because it is
	 * reference counted, each acquire in the download and NTP paths needs its own release before
	 * the lock is actually dropped.
	 */
	private static PowerManager.WakeLock mWakeLock;
	private Context mContext;
	/**
	 * Non-null from the start of the looper thread until onDestroy. initLbsServerHandlerThread
	 * starts a new thread only while this is null, so repeated calls from the callbacks reuse the
	 * running thread.
	 */
	private Thread msgThread = null;
	/**
	 * Set on the looper thread itself; onDestroy quits it to end Looper.loop() and with it the
	 * thread.
	 */
	private Looper mLooper = null;
	/**
	 * Assigned on the looper thread, so it can still be null right after
	 * initLbsServerHandlerThread returns; callers check it again before use.
	 */
	private ProvideHandler mProvideHandler = null;
	private SALbsServerLocationInfoService mLocationInfoService;
	private SALbsServerFileTransferService mFileTransferService;
	private SALbsServerGpsPlusDownloadService mGpsPlusDownloadService;
	private SALbsServerExerciseInfoService mExerciseInfoService;
	private SALbsServerHereMapDownloadService mHereMapDownloadService;
	private SALbsServerNtpTimeService mNtpTimeService;
	/**
	 * 1 while GpsPlusTimeoutTask is posted and no GPS plus response has been handled. The download
	 * worker reads it to choose between forwarding its result and deleting the data, and case 4
	 * resets it.
	 */
	private int mGpsPlusTimeoutTask_flag = 0;
	/**
	 * 1 while the map timeout is posted. Case 12 drops a response that arrives after this is back
	 * to 0, so only the first of the worker result and the timeout is reported.
	 */
	private int mHereMapTimeoutTask_flag = 0;
	/**
	 * 1 while NtpTimeoutTask is posted. Case 14 drops any response that arrives once this is 0.
	 */
	private int mNtpTimeoutTask_flag = 0;
	/**
	 * Round trip in milliseconds of the latest successful NTP query, measured in handleNtpTime and
	 * read when case 14 builds its reply.
	 */
	private int mUncertainty = 0;
	/**
	 * Written by the NTP worker. Any value other than 1 makes case 14 replace a failure code with
	 * 3.
	 */
	private int mNetworkAvaliable = 0;
	/**
	 * Blocks a second NTP request in case 13 until case 14 handles a response.
	 */
	private boolean isNtpTaskRunning = false;
	/**
	 * Set by handleRequestPdc. PdcRefreshTask reschedules itself only while this is true.
	 */
	private boolean isPdcEnabled = false;
	/**
	 * Target of every send. It is set on peer discovery or connection and cleared when the peer
	 * becomes unavailable or a send reports an invalid peer. While it is null, outgoing frames are
	 * logged and dropped.
	 */
	private SAPeerAgent mPeerAgent;

    /**
     * Static string form of the last connection id; sendMessageToConsumer parses it back to the
     * map key.
     */
    private static String connectedPeerId;
    /**
     * Static and created on the first successful connection, keyed by each connection's
     * mConnectionId.
     */
    static HashMap<Integer, LbsServerProviderConnection> mConnectionsMap = null;

	private SAMessage mSAMessage;
	/**
	 * Copy of the most recent incoming frame. Each arrival assigns a new array instead of writing
	 * into the old one, so an array already queued in a Message keeps its contents.
	 */
	private byte[] mdata_arr;

	/**
	 * Lets a component bound in-process through onBind reach this agent instance directly.
	 */
	public class LocalBinder extends Binder {
		public SALbsServerProviderImpl getService() {
			return SALbsServerProviderImpl.this;
		}
	}

	/**
	 * The order matters. onCreate makes the wake lock used by the download paths, and the looper
	 * thread must start before initLbsServerProvider can find its services. The services are built
	 * on that thread, so initLbsServerProvider usually returns early here and runs again from
	 * onServiceConnectionResponse. Any exception is printed and the partly built agent is kept.
	 */
	public SALbsServerProviderImpl(Context context) {
        super(TAG, context, LbsServerProviderConnection.class);
        try {
        	mContext = context;
        	// Starts an asynchronous peer search; the answer arrives in onFindPeerAgentsResponse.
        	findPeerAgents();
			onCreate();
			initLbsServerHandlerThread();
			initLbsServerProvider();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Builds the message-based channel. It runs from handler case 80, posted one second after the
	 * looper starts, so until then mSAMessage is null and both send helpers drop outgoing data.
	 */
	private void createSAMessage() {

		mSAMessage = new SAMessage(this) {

			@Override
			protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
				// Empty frames are rejected before mdata_arr is touched, so the previous frame
				// stays stored.
				if (message == null || message.length == 0) {
					Log.e(TAG, "SAMessage - onReceive : empty message");
					return;
				}
				Log.d(TAG, "SAMessage - onReceive : " + message.length );

				// mdata_arr is shared with onDataAvailableonChannel, which dispatches from the
				// last frame stored in it.
				mdata_arr = null;
				mdata_arr = Arrays.copyOf(message, message.length);

				// The looper thread may have been quit by onDestroy. Restarting it here does not
				// make the handler available at once, so the check below can still skip this
				// frame.
				if (mProvideHandler == null) {
					Log.e(TAG, "mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
					initLbsServerHandlerThread();
				}

				if (mProvideHandler != null) {
					// A fresh Message is made for each frame; at most one branch below fills it
					// and sends it.
					Message msg = new Message();

					Log.d(TAG, byteArrayToHex(mdata_arr));

					// Location and exercise requests read bytes 3 and 5, so frames shorter than 6
					// bytes are rejected, and PDC requests read byte 3. Other types only read byte 0.
					if (((mdata_arr[0] == (byte)0x81 || mdata_arr[0] == (byte)0x83) && mdata_arr.length < 6)
							|| (mdata_arr[0] == (byte)0x85 && mdata_arr.length < 4)) {

						Log.e(TAG, "message too short : " + mdata_arr.length);

					}else if(mdata_arr[0] == (byte)0x81){  

						// Bytes are compared through (byte) casts because Java bytes are signed:
						// 0x81 is stored as -127, and an uncast int literal 0x81 would never
						// match.
						Log.d(TAG, "req. location");

						msg.what = 1;

						// The raw frame goes along because handleRequestLocation reads the
						// interval fields from bytes 7 to 15 itself.
						msg.obj = message;

						// arg1 and arg2 get signed byte values, so a command byte of 0x80 or more
						// arrives negative and matches none of the command branches in
						// handleRequestLocation.
						msg.arg1 = mdata_arr[5]; // method

						msg.arg2 = mdata_arr[3]; // command

						mProvideHandler.sendMessage(msg);

					}else if (mdata_arr[0] == (byte)0x82) {

						// Types 0x82, 0x84, 0x90 and 0x91 are only logged here, with no message
						// queued.
						Log.d(TAG, "not Used req. gps plus data");

					}else if (mdata_arr[0] == (byte)0x83) {

						Log.d(TAG, "req. exercise info");

						msg.what = 7;

						// Exercise frames are parsed into an ExerciseInfoReq here, on the
						// receiving thread, before being queued.
						msg.obj = toExerciseInfoReq(mdata_arr);

						msg.arg1 = mdata_arr[5]; // command

						msg.arg2 = mdata_arr[3]; // exercise type

						mProvideHandler.sendMessage(msg);

					}else if (mdata_arr[0] == (byte)0x84) {

						Log.d(TAG, "not Used req. switch GPS setting");

					}else if (mdata_arr[0] == (byte)0x85) {

						Log.d(TAG, "req. PDC info");

						msg.what = 15;

						SALbsServerjSonDataModel.PdcReq tPdcReq = new SALbsServerjSonDataModel.PdcReq();
						// Only byte 3 is read. handleRequestPdc treats method 1 as enabling and
						// any other value as disabling.
						tPdcReq.setPdcReq(mdata_arr[3]); // method
						msg.obj = tPdcReq;

						mProvideHandler.sendMessage(msg);

					}else if (mdata_arr[0] == (byte)0x86) {
						
						Log.d(TAG, "req. location setting");

						// Location-setting requests carry no fields; the reply is built from the
						// providers' current status.
						msg.what = 5;

						mProvideHandler.sendMessage(msg);
						
					}else if (mdata_arr[0] == (byte)0x90) {

						Log.d(TAG, "not Used req. download here map");

					}else if (mdata_arr[0] == (byte)0x91) {

						// A first byte that matches none of these branches falls through with no
						// log and no message.
						Log.d(TAG, "not Used req. NTP time");

					}
				}
			}

			@Override
			protected void onSent(SAPeerAgent peerAgent, int id) {

				Log.e(TAG, "Message successfully sent to agent: "
						+ peerAgent.getPeerId());
			}

			@Override
			protected void onError(SAPeerAgent peerAgent, int errorCode, int other ) {

				Log.e(TAG, "Error while sending message to agent: "
						+ peerAgent.getPeerId() + ", other " + errorCode + ","+ other);
			}
		};
	}

	/**
	 * Stops services and the looper thread before the framework releases the agent. This is also
	 * reached from handler case 70 when the 60-second stop timer fires.
	 */
	@Override
	public void releaseAgent() {
		Log.d(TAG, "releaseAgent()");
		onDestroy();
		super.releaseAgent();
	}

	/**
	 * Result 0 with a non-null array takes the first peer, even when several are found. Results
	 * 1793 and 1794 are only logged and leave mPeerAgent unchanged.
	 */
	@Override
	protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents,
			int result) {
		Log.d(TAG, "onFindPeerAgentResponse: Enter, result : " +result );
		
		switch(result){
		
		case 0: // peer agent found
			
			if (peerAgents == null){
				Log.d(TAG, "PEER_AGENT_FOUND : RemoteAgent is null. return ");
				return;
			}
			
			if (peerAgents.length > 1) {
				Log.d(TAG, "More than one peer agents found!!");
				for(SAPeerAgent peer: peerAgents){
					Log.d(TAG, "PEER_AGENT_FOUND : peer = " + peer.getPeerId() );	
				}
			}

			// Only the first entry is kept; any further peers are logged above and otherwise
			// ignored.
			mPeerAgent = (SAPeerAgent) peerAgents[0];
			Log.d(TAG, "Connected PEER_AGENT_FOUND : peer = " + mPeerAgent.getPeerId() );

			onPeerConnected();
			break;
			
		case 1793:
			Log.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
			break;
			
		case 1794:
			Log.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
			break;

		default :
			break;

		}
	}

	/**
	 * Cancels a pending self-stop (what 70), so a peer that returns within 60 seconds keeps the
	 * agent alive. Nothing happens while the handler is null.
	 */
	private void onPeerConnected() {
		Log.d(TAG, "onPeerConnected");

		if (mProvideHandler != null) {
	        try {
		        if(mProvideHandler.hasMessages(70)) {
					toastMsg("[Connection Response! Removed ServiceStopSelf Timer]");
			        Log.d(TAG, "Cancle SelfStop");
			        mProvideHandler.removeMessages(70);
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

	/**
	 * Stops running location and exercise work, arms the 60-second self-stop and restarts the peer
	 * search. If the handler is null, neither the timer nor the search is started.
	 */
	private void onPeerUnavailable() {
		Log.d(TAG, "onPeerUnavailable()");

		removeCurrentService("onPeerUnavailable");

		if (mProvideHandler != null) {

			toastMsg("[CMD INTERNAL Request ServiceStopSelf Timer]");

			try {
				Message msg = new Message();
				msg.what = 70;
				mProvideHandler.sendMessageDelayed(msg, 60000L);

				findPeerAgents();
				// Cleared after the search starts, so sends stop until onFindPeerAgentsResponse
				// sets a peer again.
				mPeerAgent = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Result 1 adopts the first announced peer only when none is held. Result 2 clears the peer
	 * and runs the unavailable path. Other results only reach the superclass.
	 */
	@Override
	protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {

		Log.d(TAG, "onPeerAgentsUpdated");
		super.onPeerAgentsUpdated(peerAgents, result);

		if (result == 1) { // peer agent available

			Log.d(TAG, "Peer agent available. id: "+ peerAgents[0].getPeerId());

			if(mPeerAgent != null){

				Log.d(TAG, "There is already a peer connected and available with id: "+ mPeerAgent.getPeerId());

			} else {

				mPeerAgent = (SAPeerAgent) peerAgents[0];
				onPeerConnected();

			}

		} else if (result == 2) { // peer agent unavailable

			Log.d(TAG, "Peer agent unavailable.");
			mPeerAgent = null;

			onPeerUnavailable();
		}
	}

	/**
	 * Sends a JSON string encoded with the platform default charset. Send failures are caught and
	 * logged here, so no IOException from the send reaches callers.
	 */
	private void sendDataToBand(String data) throws IOException {

		if (mSAMessage != null) {

			if(mPeerAgent != null){

				Log.d(TAG, "sending data: " );

				try {

					mSAMessage.send(mPeerAgent, data.getBytes() );

				} catch (IOException e) {
					Log.e(TAG, "sendDataToBand() - ");
				}

			}else {

				Log.e(TAG, "mPeerAgent == null");

			}

		} else { 
			Log.e(TAG, "mSAMessage == null");
		}
	}

	/**
	 * Sends the buffer's whole backing array, ignoring position and limit. Each frame is therefore
	 * exactly the allocated size: 80 bytes for location, 6 for settings, 174 for exercise and 88
	 * for PDC. Unwritten bytes keep zero or whatever an earlier frame left.
	 */
	private void sendDataToBandByte(ByteBuffer data) throws IOException {

		if (mSAMessage != null) {

			if(mPeerAgent != null){

				Log.d(TAG, "sending Byte data: " );

				try {
					toastMsg(byteArrayToHex(data.array()));
					mSAMessage.send(mPeerAgent, data.array() );

				} catch (IOException e) {
					Log.e(TAG, "sendDataToBand() - IOE");
					e.printStackTrace();
					// This failure text means the peer handle is stale. A new search is started
					// and mPeerAgent is cleared, so later sends are skipped until a peer is found
					// again.
					if(e.getMessage() != null && e.getMessage().contains("Send Message Failed - Peer Agent is invalid!")) {
						findPeerAgents();
						mPeerAgent = null;
					}
				}

			}else {

				Log.e(TAG, "mPeerAgent == null");

			}

		} else { 
			Log.e(TAG, "mSAMessage == null");
		}
	}

	
	/**
	 * Checks the GPS and network providers through the location service. It returns silently until
	 * the looper thread has created the service and the handler, so it can be called repeatedly.
	 * Exceptions from the checks are printed and ignored.
	 */
	private void initLbsServerProvider(){

		try { 

			if (mLocationInfoService == null || mProvideHandler == null) 
				return;

			mLocationInfoService.checkPreCondition(LocationManager.GPS_PROVIDER);

			mLocationInfoService.checkPreCondition(LocationManager.NETWORK_PROVIDER);


		}catch (Exception e){

			e.printStackTrace();

		}

	}

	/**
	 * Starts the looper thread only while msgThread is null. The handler is created on the new
	 * thread, so it is usually still null when this method returns.
	 */
	private void initLbsServerHandlerThread() {

		Log.d(TAG, "initLbsServerHandlerThread of LbsServerProvider");

		try { 
			if (msgThread == null) {

				Log.d(TAG, "new Thread for LbsServerHandler");
				msgThread = new Thread(msgRunnable, "THR:SALbsServerProvider");
				msgThread.start();
			}

		} catch (java.lang.IllegalThreadStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Body of the looper thread. The handler is built after Looper.prepare, so it binds to this
	 * thread, and each service that posts back gets that handler when it is built here. Fields
	 * already set are kept; after onDestroy has nulled them, a restart builds all of them again.
	 */
	private final Runnable msgRunnable = new Runnable() {
		public void run() {
			Log.d(TAG, "Start msgRunnable of LbsServerProvider");
			Looper.prepare();
			mLooper = Looper.myLooper();

			if (mProvideHandler == null) {
				mProvideHandler = new ProvideHandler();
			}

			if (mLocationInfoService == null)
				mLocationInfoService = new SALbsServerLocationInfoService(
						mContext, mProvideHandler);

			if (mFileTransferService == null)
				mFileTransferService = new SALbsServerFileTransferService(
						mContext);

			if (mGpsPlusDownloadService == null)
				mGpsPlusDownloadService = new SALbsServerGpsPlusDownloadService();

			if (mExerciseInfoService == null)
				mExerciseInfoService = new SALbsServerExerciseInfoService(
						mContext, mProvideHandler);

			if (mHereMapDownloadService == null)
				mHereMapDownloadService = new SALbsServerHereMapDownloadService(
						mContext);

			if (mNtpTimeService == null)
				mNtpTimeService = new SALbsServerNtpTimeService(
						mContext);

			try {
				Log.d(TAG, "create MSG");
				Message msg = new Message();
				// Case 80 creates the SAMessage channel one second after this point. It is
				// delivered only once Looper.loop below is running.
				msg.what = 80;
				mProvideHandler.sendMessageDelayed(msg, 1000L);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Blocks until onDestroy quits the looper, and this thread ends with it.
			Looper.loop();
		}
	};

	/**
	 * Cancels a pending self-stop and makes sure the looper thread is running.
	 */
	public void onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand of LbsServerProvider");

		if (mProvideHandler != null) {
	        try {
		        if(mProvideHandler.hasMessages(70)) {
					toastMsg("[CMD INTERNAL Removed ServiceStopSelf Timer]");
			        mProvideHandler.removeMessages(70);
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

		initLbsServerHandlerThread();
	}

	/**
	 * Replaces the constructor's context with the application context and creates a partial wake
	 * lock. Because the lock is reference counted, every acquire needs its own release.
	 */
	public void onCreate() {

		mContext = getApplicationContext();

		Log.d(TAG, "On Create of LbsServerProvider");
		mWakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,WAKELOCK_KEY);
		mWakeLock.setReferenceCounted(true);

	}

	/**
	 * removeCurrentService always returns 0, so the teardown below always runs. Quitting the
	 * looper discards queued messages, including pending timeouts. Nulling msgThread and the
	 * services lets the next initLbsServerHandlerThread call build a fresh thread and fresh
	 * services.
	 */
	public void onDestroy() {
		Log.i(TAG, "Service Stopped.");
		int result;
		result = removeCurrentService("onDestroy");
		if (result == 0) {
		    try {
		    	if (mLooper != null)
		    		mLooper.quit();
                mProvideHandler = null;
                msgThread = null;
                mLocationInfoService = null;
                mFileTransferService = null;
                mGpsPlusDownloadService = null;
                mExerciseInfoService = null;
                mHereMapDownloadService = null;
                mNtpTimeService = null;
                if (mWakeLock != null) {
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                }
            } catch (Exception e) {
			    e.printStackTrace();
		    }
		}
	}

	/**
	 * Runs on the looper thread because it is built there with the no-argument constructor. Cases
	 * come in request and response pairs. A request case calls a service or starts a worker, and
	 * the service or worker posts the matching response case, which packs the reply and sends it
	 * to mPeerAgent.
	 */
	public final class ProvideHandler extends Handler {


		/**
		 * Posted with the request's timeout. If it runs first, it posts a GPS plus response with
		 * result 1 and the stored chipset type, which case 4 reports through its error path.
		 */
		private class GpsPlusTimeoutTask implements Runnable {
			/**
			 * Set by case 3 just before posting, so the timeout reply carries the chipset of the
			 * latest request.
			 */
			public int chipsetType = -1;
			public void run(){
				Log.d(TAG, "called GpsPlusTimeoutTask run()");
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = 1;
				msg.arg2 = chipsetType;
				mProvideHandler.sendMessage(msg);
				switch (chipsetType) {
					case 1:
						toastMsg("timeout GPSPLUS_QCOM");
						break;
					case 2:
						toastMsg("timeout GPSPLUS_BCOM");
						break;
					default:
						Log.d(TAG, "unexpectedChipType");
				}
				Log.d(TAG, "exit GpsPlusTimeoutTask run()");
			}
		};

		public GpsPlusTimeoutTask mGpsPlusTimeoutTask = new GpsPlusTimeoutTask();

		/**
		 * Posts a map response with result 1. Case 12 handles result 1 by stopping the running
		 * download before reporting the code.
		 */
		private class HereMapTimeoutTask implements Runnable {
			public void run(){
				Log.d(TAG, "called HereMapTimeoutTask run()");
				Message msg = new Message();
				msg.what = 12;
				msg.arg1 = 1;
				mProvideHandler.sendMessage(msg);
				Log.d(TAG, "exit HereMapTimeoutTask run()");
			}
		};

		public HereMapTimeoutTask mHereMapTimeoutTask = new HereMapTimeoutTask();

		/**
		 * Posts an NTP response with result 2. Case 14 reports it as a failure, or as code 3 when
		 * the worker saw no network.
		 */
		private class NtpTimeoutTask implements Runnable {
			public void run(){
				Log.d(TAG, "called NtpTimeoutTask run()");
				Message msg = new Message();
				msg.what = 14;
				msg.arg1 = 2;
				mProvideHandler.sendMessage(msg);
				Log.d(TAG, "exit NtpTimeoutTask run()");
			}
		};

		public NtpTimeoutTask mNtpTimeoutTask = new NtpTimeoutTask();

		/**
		 * Re-posts itself every 150000 ms (150 s) while isPdcEnabled holds. Once PDC is disabled,
		 * the next run neither flushes nor reschedules, which ends the cycle.
		 */
		private class PdcRefreshTask implements Runnable {
			public void run(){
				if (isPdcEnabled) {
					mExerciseInfoService.flushScaleFactorInfoStatus();
					mProvideHandler.postDelayed(this, 150000L);
					Log.d(TAG, "Pdc info refresh requested");
				}
			}
		};

		public PdcRefreshTask mPdcRefreshTask = new PdcRefreshTask();

		@Override
		public void handleMessage(Message msg) {

			Log.d(TAG, "ProvideHandler msg : " + msg.what);

			switch (msg.what) {

				case 80: { // create SAMessage
					Log.d(TAG, "CreateMessage");
					createSAMessage();
					break;
				}

				case 1: { // location request
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);

					toastMsg("[CMD RequestLocation]");

					handleRequestLocation(msg);

					break;
				}

				// arg1 is the method and arg2 the result code, where 0 is success. Method 3
				// carries a LocationInfoArray of batched fixes and sends one frame per fix inside
				// the loop. Other methods carry one Location and use the single send at the end of
				// the case.
				case 2: { // location response
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);

					int mMethod = msg.arg1;
					int mReason = msg.arg2;

					// 80 bytes hold one frame exactly: 2 header bytes, three tag-and-byte pairs
					// (6), the timestamp tag and long (9), and seven tag-and-double fields (63).
					ByteBuffer buf = ByteBuffer.allocate(80);
					buf.position(0);

					buf.put((byte)0xC1);
					buf.put((byte)11);

					if(mMethod != 3)
					{
						// Success frame: the byte after tag 0x05 is 1, and every field comes from
						// the Location in msg.obj.
						if(mReason == 0){

							Location location = (Location) msg.obj;

							SALbsServerjSonDataModel.LocRsp tLocRsp = new SALbsServerjSonDataModel.LocRsp(
									1,
									mReason,
									mMethod,
									location.getTime(), //timestamp
									location.getLatitude(), 
									location.getLongitude(), 
									location.getAltitude(), 
									location.getSpeed(),
									location.getBearing(), 
									location.getAccuracy(),
									-1.0 
									);
							buf.put((byte)0x05);
							buf.put((byte)1);
							buf.put((byte)0x11);
							buf.put((byte) mReason);//errorcode
							buf.put((byte)0x06);
							buf.put((byte) mMethod);	//method
							buf.put((byte)0x07);
							buf.putLong(location.getTime()); //timestamp
							buf.put((byte)0x08);
							buf.putDouble(location.getLatitude());
							buf.put((byte)0x09);
							buf.putDouble(location.getLongitude());
							buf.put((byte)0x0A);
							buf.putDouble(location.getAltitude());
							buf.put((byte)0x0B);
							buf.putDouble(location.getSpeed());
							buf.put((byte)0x0C);
							buf.putDouble(location.getBearing());
							buf.put((byte)0x0D);
							buf.putDouble(location.getAccuracy());//hAccuracy
							buf.put((byte)0x0E);
							buf.putDouble(-1);//vAccuracy(max range)

						} else {	//mReason > 0

							// Failure frame: the byte after tag 0x05 is 2, the result code is
							// kept, and every measurement is zero except the final -1.
							SALbsServerjSonDataModel.LocRsp tLocRsp = new SALbsServerjSonDataModel.LocRsp(
									2,
									mReason,
									mMethod,
									0L,
									0.0,
									0.0,
									0.0,
									0.0,
									0.0,
									0.0,
									-1.0 
									);
							buf.put((byte)0x05);
							buf.put((byte)2);
							buf.put((byte)0x11);
							buf.put((byte) mReason);//errorcode
							buf.put((byte)0x06);
							buf.put((byte) mMethod);	//method
							buf.put((byte)0x07);
							buf.putLong(0); //timestamp
							buf.put((byte)0x08);
							buf.putDouble(0);
							buf.put((byte)0x09);
							buf.putDouble(0);
							buf.put((byte)0x0A);
							buf.putDouble(0);
							buf.put((byte)0x0B);
							buf.putDouble(0);
							buf.put((byte)0x0C);
							buf.putDouble(0);
							buf.put((byte)0x0D);
							buf.putDouble(0);//hAccuracy
							buf.put((byte)0x0E);
							buf.putDouble(-1);//vAccuracy(max range)

						}
					}
					else {

						// A fresh empty array, so the failure branch below still has a length to
						// report when msg.obj is null.
						SALbsServerjSonDataModel.LocationInfoArray tLocationInfoArray = new SALbsServerjSonDataModel.LocationInfoArray();

						Log.d(TAG, "Send Batching res");
						// With an empty array the loop sends nothing, so a successful batch of
						// zero fixes produces no frame at all.
						if(mReason == 0){

							tLocationInfoArray = (SALbsServerjSonDataModel.LocationInfoArray) msg.obj;
							SALbsServerjSonDataModel.LocRsp tLocRsp = new SALbsServerjSonDataModel.LocRsp(
									1,
									mReason,
									mMethod,
									tLocationInfoArray.jsonLocationInfoArr );

							Log.d(TAG, "Send no problem : " + tLocationInfoArray.getArrLength());
							for(int i = 0; i < tLocationInfoArray.getArrLength();i++) {
								JSONObject jsonObject = tLocationInfoArray.getObj(i);

								// clear() resets position and limit only. Bytes from the previous
								// frame stay until they are overwritten. Every frame is written
								// little-endian, as the provider's other copy writes them.
								buf.clear();
								buf.position(0);
								buf.order(ByteOrder.LITTLE_ENDIAN);

								try {
									buf.put((byte) 0xC1);
									buf.put((byte) 11);
									buf.put((byte) 0x05);
									buf.put((byte) 1);
									buf.put((byte) 0x11);
									buf.put((byte) mReason);//errorcode
									buf.put((byte) 0x06);
									buf.put((byte) mMethod);    //method
									buf.put((byte) 0x07);
									// A missing or non-numeric key throws JSONException, which
									// stops writing this frame. The frame is still sent, carrying
									// the fields written so far plus whatever the previous frame
									// left after them.
									buf.putLong(jsonObject.getLong("timestamp")); //timestamp
									buf.put((byte) 0x08);
									buf.putDouble(jsonObject.getDouble("latitude"));
									buf.put((byte) 0x09);
									buf.putDouble(jsonObject.getDouble("longitude"));
									buf.put((byte) 0x0A);
									buf.putDouble(jsonObject.getDouble("altitude"));
									buf.put((byte) 0x0B);
									buf.putDouble(jsonObject.getDouble("speed"));
									buf.put((byte) 0x0C);
									buf.putDouble(jsonObject.getDouble("bearing"));
									buf.put((byte) 0x0D);
									buf.putDouble(jsonObject.getDouble("h_accuracy"));//hAccuracy
									buf.put((byte) 0x0E);
									buf.putDouble(jsonObject.getDouble("v_accuracy"));//vAccuracy
									toastMsg("message : " + jsonObject.getLong("timestamp")
											+ jsonObject.getDouble("latitude")
											+ jsonObject.getDouble("longitude")
											+ jsonObject.getDouble("altitude")
											+ jsonObject.getDouble("speed")
											+ jsonObject.getDouble("bearing")
											+ jsonObject.getDouble("h_accuracy")
											+ jsonObject.getDouble("v_accuracy")
									);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Position and order are reset before sending, although
								// sendDataToBandByte sends the whole backing array regardless of
								// position.
								buf.position(0);
								buf.order(ByteOrder.LITTLE_ENDIAN);
								try {

									if (mPeerAgent != null) {
										sendDataToBandByte(buf);
									} else {
										Log.e(TAG, "mPeerAgent not connected");
									}
								} catch (IOException e) {
									e.printStackTrace();
								}

								toastMsg("[CMD RespLoc] method: "+mMethod+" , arrLen: " + tLocationInfoArray.getArrLength()+" , sent: "+i);

							}

							Log.d(TAG, "Send Batching res done");

							// Leaves the case so the shared send at its end is skipped, since each
							// fix was already sent in the loop.
							break;

						}else {
							if(msg.obj != null) {
								tLocationInfoArray = (SALbsServerjSonDataModel.LocationInfoArray) msg.obj;
							}

							SALbsServerjSonDataModel.LocRsp tLocRsp = new SALbsServerjSonDataModel.LocRsp(
									2,
									mReason,
									mMethod,
									tLocationInfoArray.jsonLocationInfoArr);

							Log.d(TAG, "Send Batching res problem");

							// The header bytes written before the branch are still at positions 0
							// and 1, so these fields follow them directly.
							buf.put((byte) 0x05);
							buf.put((byte) 2);
							buf.put((byte) 0x11);
							buf.put((byte) mReason);//errorcode
							buf.put((byte) 0x06);
							buf.put((byte) mMethod);    //method
							buf.put((byte) 0x07);
							buf.putLong(0); //timestamp
							buf.put((byte) 0x08);
							buf.putDouble(0);
							buf.put((byte) 0x09);
							buf.putDouble(0);
							buf.put((byte) 0x0A);
							buf.putDouble(0);
							buf.put((byte) 0x0B);
							buf.putDouble(0);
							buf.put((byte) 0x0C);
							buf.putDouble(0);
							buf.put((byte) 0x0D);
							buf.putDouble(0);//hAccuracy
							buf.put((byte) 0x0E);
							buf.putDouble(-1);//vAccuracy(max range)
							buf.position(0);
							buf.order(ByteOrder.LITTLE_ENDIAN);
							try {

								if (mPeerAgent != null) {
									sendDataToBandByte(buf);
								} else {
									Log.e(TAG, "mPeerAgent not connected");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

							toastMsg("[CMD ResLoc] method: "+mMethod+" , arrLen: " + tLocationInfoArray.getArrLength());
							// Also leaves the case early, because this frame was already sent just
							// above.
							break;
						}
					}

					// Reached only for methods other than 3, and sends the single frame built
					// above.
					buf.position(0);
					buf.order(ByteOrder.LITTLE_ENDIAN);

					try {

						if (mPeerAgent != null){

							sendDataToBandByte(buf);

						}else {

							Log.e(TAG, "mPeerAgent not connected");

						}

						toastMsg("[CMD ResLoc] method: "+mMethod);

					} catch (IOException e) {
						e.printStackTrace();
					}

					break;
				}

				// The timeout is armed after the worker starts, and arg2 is in seconds: arg2 = 30
				// posts the timeout runnable 30000 ms later. Setting the flag tells the worker
				// that a reply is still awaited.
				case 3: { // GPS plus download request
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);

					toastMsg("[CMD RequestGpsPlus] chipType:" + msg.arg1);

					handleDownloadGpsPlusData(msg.arg1);
					mGpsPlusTimeoutTask.chipsetType = msg.arg1;
					postDelayed(mGpsPlusTimeoutTask, msg.arg2 * 1000);
					mGpsPlusTimeoutTask_flag = 1;
					break;
				}

				// Cancels the timeout if it is still pending. Result 0 sends a JSON success reply
				// and then starts a file transfer of the downloaded data. A positive result sends
				// an error reply and deletes the data. A negative result is only logged.
				case 4: { // GPS plus download response
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);

					if (mGpsPlusTimeoutTask_flag == 1) {
						mProvideHandler.removeCallbacks(mProvideHandler.mGpsPlusTimeoutTask);
						mGpsPlusTimeoutTask_flag = 0;
						Log.d(TAG, "handleDownloadGpsPlusData removedCallbacks");
					} else {
						Log.d(TAG, "handleDownloadGpsPlusData Callbacks Removed Already");
					}

					int mResult = msg.arg1;
					int mGpsSolution = msg.arg2;

					if(mResult == 0){

						SALbsServerjSonDataModel.GpsPlusRsp gpsPlusRsp = new SALbsServerjSonDataModel.GpsPlusRsp(
								1, 
								mResult,
								mGpsSolution);

						Log.d(TAG, "Sending GpsPlus Data to LbsServer Consumer");

						try {

							sendDataToBand(gpsPlusRsp.toJSON().toString());
							toastMsg("[CMD ResponseGpsPlus] chipType : " + mGpsSolution);

						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						String fileName = SALbsServerModel.GPSPLUS_PATH; 

						// The transfer id is only logged; this case does not track completion.
						int tx = mFileTransferService.sendFile(
								SALbsServerProviderImpl.this, 
								mPeerAgent, 
								fileName, 
								true);

						Log.d(TAG, "Start Sending,  transId : " + tx);
						if (SALbsServerModel.DEBUG) {
							Log.d(TAG, "Start Sending,  fileName : " + fileName);
						}

					} else if(mResult > 0) {

						SALbsServerjSonDataModel.GpsPlusRsp gpsPlusRsp = new SALbsServerjSonDataModel.GpsPlusRsp(
								2, 
								mResult,
								mGpsSolution);

						try {

							sendDataToBand(gpsPlusRsp.toJSON().toString());

						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.d(TAG, "GpsPlusRsp ErrorCode : " + mResult);
						toastMsg("GpsPlusRsp ErrorCode : " + mResult);
						mGpsPlusDownloadService.clearGpsPlusData();


					} else {

						Log.d(TAG, "Failed to Send GpsPlusData to LbsServer Consumer");
						toastMsg("Failed to Send GpsPlusData to LbsServer Consumer");

					}

					break;
				}

				case 5: { // location settings request
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);

					toastMsg("[CMD RequestLocationSettings]");
					handleLocationSettingInfo();
					break;
				}

				// The values come from handleLocationSettingInfo: 2 when a provider is enabled and
				// 1 when it is not. Six bytes hold the whole frame, a 2-byte header and two
				// tag-value pairs.
				case 6: { // location settings response
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);

					int mGpsSettings = msg.arg1;
					int mWpsSettings = msg.arg2;
					SALbsServerjSonDataModel.LocSettingRsp tLocSettingRsp =
							new SALbsServerjSonDataModel.LocSettingRsp(mGpsSettings,mWpsSettings);
					ByteBuffer buf = ByteBuffer.allocate(6);
					buf.position(0);

					buf.put((byte)0xC6); //MSG HEADER MARK = 198
					buf.put((byte)2);	//MSG LENGTH
					buf.put((byte)0x47); //MARK
					buf.put((byte)mGpsSettings);
					buf.put((byte)0x48);
					buf.put((byte)mWpsSettings);
					buf.position(0);
					buf.order(ByteOrder.LITTLE_ENDIAN);
					try {

						if (mPeerAgent != null){

							sendDataToBandByte(buf);

						} else {

							Log.e(TAG, "mPeerAgent not connected");

						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					

					break;
				}

				case 7: { // exercise info request

					toastMsg("[CMD RequestExerciseInfo]");
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);
					handleRequestExerciseInfo(msg);
					break;
				}

				// arg1 is the result and arg2 the reason. Reason 0 sends one frame per record in
				// msg.obj. Any other reason sends a single frame whose fields are zero apart from
				// the result, the reason and the base pressure.
				case 8: { // exercise info response
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);

					int mResult = msg.arg1;
					int mReason = msg.arg2;

					SALbsServerjSonDataModel.ExerciseInfoArray tExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

					// 174 bytes hold one record exactly: a 2-byte header, four tag-and-byte pairs
					// (8), six tag-and-8-byte values (54) and twenty-two tag-and-4-byte values
					// (110).
					ByteBuffer buf = ByteBuffer.allocate(174);
					buf.position(0);

					buf.put((byte) 0xC3);
					buf.put((byte) 32);
					if(mReason == 0){
						tExerciseInfoArray = (SALbsServerjSonDataModel.ExerciseInfoArray) msg.obj;
						Log.d(TAG, "Send exe : " + tExerciseInfoArray.getArrLength());
						// An empty array sends nothing, so no frame follows a successful request
						// with no records.
						for(int i = 0; i < tExerciseInfoArray.getArrLength();i++) {
							JSONObject jsonObject = tExerciseInfoArray.getObj(i);
							Log.d(TAG, "Send : " + i);
							buf.clear();
							buf.position(0);
							try {
								buf.put((byte)0xC3);
								buf.put((byte)32);
								buf.put((byte) 0x23);
								buf.put((byte) mResult);
								buf.put((byte) 0x24);
								buf.put((byte) mReason);
								buf.put((byte) 0x25);
								buf.putLong(jsonObject.getLong("timestamp"));
								buf.put((byte) 0x26);
								buf.putDouble(jsonObject.getDouble("latitude"));
								buf.put((byte) 0x27);
								buf.putDouble(jsonObject.getDouble("longitude"));
								buf.put((byte) 0x28);
								// Float fields are read with getString and parsed by
								// Float.valueOf, so values stored in the JSON as numbers or as
								// numeric strings both parse.
								buf.putFloat(Float.valueOf(jsonObject.getString("totalDistance")));
								buf.put((byte) 0x29);
								buf.putFloat(Float.valueOf(jsonObject.getString("inclineDistance")));
								buf.put((byte) 0x2A);
								buf.putFloat(Float.valueOf(jsonObject.getString("declineDistance")));
								buf.put((byte) 0x2B);
								buf.putFloat(Float.valueOf(jsonObject.getString("flatDistance")));
								buf.put((byte) 0x2C);
								buf.putLong(jsonObject.getLong("inclineTime"));
								buf.put((byte) 0x2D);
								buf.putLong(jsonObject.getLong("declineTime"));
								buf.put((byte) 0x2E);
								buf.putLong(jsonObject.getLong("flatTime"));
								buf.put((byte) 0x2F);
								buf.putFloat(Float.valueOf(jsonObject.getString("altitude")));
								buf.put((byte) 0x30);
								buf.putFloat(Float.valueOf(jsonObject.getString("maxAltitude")));
								buf.put((byte) 0x31);
								buf.putFloat(Float.valueOf(jsonObject.getString("minAltitude")));
								buf.put((byte) 0x32);
								buf.putFloat(Float.valueOf(jsonObject.getString("speed")));
								buf.put((byte) 0x33);
								buf.putFloat(Float.valueOf(jsonObject.getString("maxSpeed")));
								buf.put((byte) 0x34);
								buf.putFloat(Float.valueOf(jsonObject.getString("averageSpeed")));
								buf.put((byte) 0x35);
								buf.putFloat(Float.valueOf(jsonObject.getString("pace")));
								buf.put((byte) 0x36);
								buf.putFloat(Float.valueOf(jsonObject.getString("maxPace")));
								buf.put((byte) 0x37);
								buf.putFloat(Float.valueOf(jsonObject.getString("averagePace")));
								buf.put((byte) 0x38);
								buf.putFloat(Float.valueOf(jsonObject.getString("consumedCalorie")));
								buf.put((byte) 0x39);
								buf.putInt(jsonObject.getInt("stepCount"));
								buf.put((byte) 0x3A);
								buf.putFloat(Float.valueOf(jsonObject.getString("basePressure")));
								buf.put((byte) 0x3B);
								buf.put((byte)jsonObject.get("gpsStatus"));
								buf.put((byte) 0x3C);
								buf.putFloat(Float.valueOf(jsonObject.getString("accuracy")));
								buf.put((byte) 0x3D);
								buf.putFloat(Float.valueOf(jsonObject.getString("durationTime")));
								buf.put((byte) 0x3E);
								buf.putFloat(Float.valueOf(jsonObject.getString("movingTime")));
								buf.put((byte) 0x3F);
								buf.put((byte)jsonObject.get("autoPauseStatus"));
								buf.put((byte) 0x40);
								buf.putFloat(Float.valueOf(jsonObject.getString("stepCadence")));
								buf.put((byte) 0x41);
								buf.putFloat(Float.valueOf(jsonObject.getString("maxStepCadence")));
								buf.put((byte) 0x42);
								buf.putFloat(Float.valueOf(jsonObject.getString("averageStepCadence")));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							buf.position(0);
							buf.order(ByteOrder.LITTLE_ENDIAN);
							try {

								if (mPeerAgent != null) {
									sendDataToBandByte(buf);
								} else {
									Log.e(TAG, "mPeerAgent not connected");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

							toastMsg("[CMD RespExe] arrLen: " + tExerciseInfoArray.getArrLength()+" , sent: "+i);

						}
					} else {
						tExerciseInfoArray.addExerciseInfo(
								0L,
								0.0,
								0.0,
								0.0F,
								0.0F,
								0.0F,
								0.0F,
								0L,
								0L,
								0L,
								0.0F,
								0.0F,
								0.0F,
								0.0F,
								0.0F,
								0.0F,
								0.0F,
								0.0F,
								0.0F,
								0.0F,
								0,
								-1.0F,
								0,
								0.0F,
								0.0F,
								0.0F,
								0,
								0.0F,
								0.0F,
								0.0F
						);

						// These fields follow the header already written before the branch.
						buf.put((byte) 0x23);
						buf.put((byte) mResult);
						buf.put((byte) 0x24);
						buf.put((byte) mReason);
						buf.put((byte) 0x25);
						buf.putLong(0);
						buf.put((byte) 0x26);
						buf.putDouble(0);
						buf.put((byte) 0x27);
						buf.putDouble(0);
						buf.put((byte) 0x28);
						buf.putFloat(0);
						buf.put((byte) 0x29);
						buf.putFloat(0);
						buf.put((byte) 0x2A);
						buf.putFloat(0);
						buf.put((byte) 0x2B);
						buf.putFloat(0);
						buf.put((byte) 0x2C);
						buf.putLong(0);
						buf.put((byte) 0x2D);
						buf.putLong(0);
						buf.put((byte) 0x2E);
						buf.putLong(0);
						buf.put((byte) 0x2F);
						buf.putFloat(0);
						buf.put((byte) 0x30);
						buf.putFloat(0);
						buf.put((byte) 0x31);
						buf.putFloat(0);
						buf.put((byte) 0x32);
						buf.putFloat(0);
						buf.put((byte) 0x33);
						buf.putFloat(0);
						buf.put((byte) 0x34);
						buf.putFloat(0);
						buf.put((byte) 0x35);
						buf.putFloat(0);
						buf.put((byte) 0x36);
						buf.putFloat(0);
						buf.put((byte) 0x37);
						buf.putFloat(0);
						buf.put((byte) 0x38);
						buf.putFloat(0);
						buf.put((byte) 0x39);
						buf.putInt(0);
						buf.put((byte) 0x3A);
						// This base pressure of -1 is the only field here that is not zero besides
						// the result and the reason.
						buf.putFloat(-1);
						buf.put((byte) 0x3B);
						buf.put((byte)0);
						buf.put((byte) 0x3C);
						buf.putFloat(0);
						buf.put((byte) 0x3D);
						buf.putFloat(0);
						buf.put((byte) 0x3E);
						buf.putFloat(0);
						buf.put((byte) 0x3F);
						buf.put((byte)0);
						buf.put((byte) 0x40);
						buf.putFloat(0);
						buf.put((byte) 0x41);
						buf.putInt(0);
						buf.put((byte) 0x42);
						buf.putFloat(0);
						buf.position(0);
						buf.order(ByteOrder.LITTLE_ENDIAN);
						try {
							if (mPeerAgent != null) {
								sendDataToBandByte(buf);
							} else {
								Log.e(TAG, "mPeerAgent not connected");
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					break;
				}

				// handleSwitchLocationSetting answers at once by posting case 10 with the
				// service's result.
				case 9: { // switch location setting request
					toastMsg("[CMD RequestSwitchLocationSetting]");

					Log.d(TAG, "arg1 : " + msg.arg1);
					handleSwitchLocationSetting(msg.arg1);
					break;
				}

				case 10: { // switch location setting response
					Log.d(TAG, "arg1 : " + msg.arg1 );

					int mResult = msg.arg1;

					SALbsServerjSonDataModel.SwitchLocSettingRsp tSwitchLocSettingRsp = new SALbsServerjSonDataModel.SwitchLocSettingRsp(mResult);

					try {
						sendDataToBand(tSwitchLocSettingRsp.toJSON().toString());
						toastMsg("[CMD ResponseSwitchLocationSetting]");
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				}

				// The timeout here is in seconds and is scaled by 1000 before posting.
				case 11: { // here map download request

					SALbsServerjSonDataModel.HereMapReq hereMapReq = (SALbsServerjSonDataModel.HereMapReq) msg.obj;
					handleDownloadHereMapImage(hereMapReq);

					postDelayed(mHereMapTimeoutTask, hereMapReq.getTimeout() * 1000);
					mHereMapTimeoutTask_flag = 1;
					break;
				}

				// The response is dropped once the flag is 0, so only the first of the worker
				// result and the timeout is reported. Result 0 sends a success reply and transfers
				// map.jpg from the app files directory. A positive result reports the code and
				// deletes the image.
				case 12: { // here map download response
					Log.d(TAG, "arg1 : " + msg.arg1 );

					if (mHereMapTimeoutTask_flag == 1) {
						mProvideHandler.removeCallbacks(mProvideHandler.mHereMapTimeoutTask);
						mHereMapTimeoutTask_flag = 0;
						Log.d(TAG, "handleDownloadHereMapImage removedCallbacks");
					} else {
						Log.d(TAG, "handleDownloadHereMapImage Callbacks Removed Already");
						break;
					}

					int heremapResult = msg.arg1;
					if(heremapResult == 0){

						SALbsServerjSonDataModel.HereMapRsp hereMapRsp = new SALbsServerjSonDataModel.HereMapRsp(
								1, 
								heremapResult);

						Log.d(TAG, "Sending Here Map Image to LbsServer Consumer");

						try {
							sendDataToBand(hereMapRsp.toJSON().toString());
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						String fileName = mContext.getFilesDir().getAbsolutePath()+"/map.jpg";

						int tx = mFileTransferService.sendFile(
								SALbsServerProviderImpl.this, 
								mPeerAgent, 
								fileName, 
								true);

						Log.d(TAG, "Start Sending,  transId : " + tx);
						if (SALbsServerModel.DEBUG) {
							Log.d(TAG, "Start Sending,  fileName : " + fileName);
						}

					} else if(heremapResult > 0) {

						SALbsServerjSonDataModel.HereMapRsp hereMapRsp = new SALbsServerjSonDataModel.HereMapRsp(
								2, 
								heremapResult);

						// Result 1 is what the map timeout task posts, so the download that is
						// still running is stopped here.
						if (heremapResult == 1) {
							mHereMapDownloadService.stopDownloadHereMap();
						}

						try {
							sendDataToBand(hereMapRsp.toJSON().toString());
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.d(TAG, "Here Map ErrorCode : " + heremapResult);
						mHereMapDownloadService.clearHereMapImage();

					} else {

						Log.d(TAG, "Failed to Send Here Map Image to LbsServer Consumer");
						toastMsg("Failed to Send Here Map Image to LbsServer Consumer");

					}

					break;
				}
				
				// The response is dropped when no timeout is pending, and isNtpTaskRunning then
				// stays set. Result 1 replies with the NTP time from msg.obj and the measured
				// round trip. Results above 1 reply with -1 for both.
				case 14: { // NTP time response
					Log.d(TAG, "arg1 : " + msg.arg1);

					if (mNtpTimeoutTask_flag == 1) {
						mProvideHandler.removeCallbacks(mProvideHandler.mNtpTimeoutTask);
						mNtpTimeoutTask_flag = 0;
						Log.d(TAG, "handleNtp removedCallbacks");
					} else {
						Log.d(TAG, "handleNtp Callbacks Removed Already");
						break;
					}

					int ntpResult = msg.arg1;
					if(ntpResult == 1){
						SALbsServerjSonDataModel.NtpRsp ntpRsp = new SALbsServerjSonDataModel.NtpRsp(
								1, 
								ntpResult,
								msg.arg2,
								(Long) msg.obj,
								mUncertainty);

						Log.d(TAG, "Sending Ntp Time to LbsServer Consumer");

						try {
							sendDataToBand(ntpRsp.toJSON().toString());
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.d(TAG, "Sending Ntp Time to LbsServer Consumer Completed");

					} else if(ntpResult > 1) {

						// A failure code is replaced by 3 when the worker saw no network: a
						// timeout result 2 with mNetworkAvaliable 0 is sent as 3.
						ntpResult = mNetworkAvaliable == 1 ? ntpResult : 3;

						SALbsServerjSonDataModel.NtpRsp ntpRsp = new SALbsServerjSonDataModel.NtpRsp(
								2, 
								ntpResult,
								msg.arg2,
								-1L,
								-1);

						Log.d(TAG, "Sending Ntp Time to LbsServer Consumer");

						try {
							sendDataToBand(ntpRsp.toJSON().toString());
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Log.d(TAG, "Sending Ntp Time to LbsServer Consumer Failed");

					}

					isNtpTaskRunning = false;

					break;
				}

				// One NTP request runs at a time. The timeout goes to postDelayed unscaled, so
				// NtpReq timeouts are in milliseconds, unlike the GPS plus and map timeouts.
				case 13: { // NTP time request

					if (isNtpTaskRunning){
						Log.d(TAG, "NtpTask is already Running");
						break;
					} else {
						isNtpTaskRunning = true;
					}

					SALbsServerjSonDataModel.NtpReq ntpReq = (SALbsServerjSonDataModel.NtpReq) msg.obj;
					handleNtpTime(ntpReq);

					if (mNtpTimeService != null) {
						postDelayed(mNtpTimeoutTask, ntpReq.getTimeout());
						mNtpTimeoutTask_flag = 1;
					}

					break;
				}

				// Callbacks are removed first, so repeated PDC requests never stack two refresh
				// loops. The loop restarts only when the request left PDC enabled.
				case 15: { // PDC request
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2);

					handleRequestPdc(msg);
					mProvideHandler.removeCallbacks(mPdcRefreshTask);
					if (isPdcEnabled) {
						mProvideHandler.postDelayed(mPdcRefreshTask, 150000L);
					}
					break;
				}

				// 88 bytes fit the largest frame: a 2-byte header, two tag-and-byte pairs (4), the
				// 0x46 tag and its count byte (2), then 20 floats (80). A null array writes count
				// 0 and leaves the rest zero. A longer array is cut to its first 20 values, and a
				// shorter one is padded with 0.0f.
				case 16: { // PDC response
					Log.d(TAG, "arg1 : " + msg.arg1 + ", arg2 : " + msg.arg2 );

					SALbsServerjSonDataModel.PdcRsp tPdcRsp = new SALbsServerjSonDataModel.PdcRsp();

					ByteBuffer buf = ByteBuffer.allocate(88);
					buf.position(0);

					buf.put((byte)0xC5);
					buf.put((byte)1);

					if (msg.arg1 == 1) {
						tPdcRsp.setPdcRsp(msg.arg1, msg.arg2, (float[]) msg.obj);
					}
					else {
						tPdcRsp.setPdcRsp(msg.arg1, msg.arg2, null);
					}

					float[] pdc = (float[]) msg.obj;
					buf.put((byte) 0x05);
					buf.put((byte) msg.arg1);
					buf.put((byte) 0x45);
					buf.put((byte) msg.arg2);
					buf.put((byte) 0x46);
					if (pdc == null) {
						buf.put((byte) 0);
					} else {
						int pdcLength = pdc.length;
						buf.put((byte) 20);
						for (int i = 0; i < 20; i++) {
							if (i < pdcLength){
								buf.putFloat(pdc[i]);
							} else {
								buf.putFloat(0.0f);
							}
						}
					}

					buf.position(0);
					buf.order(ByteOrder.LITTLE_ENDIAN);

					try {
						if (mPeerAgent != null){
							sendDataToBandByte(buf);
						} else {
							Log.e(TAG, "mPeerAgent not connected");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					Log.d(TAG, "Sending PDC info completed");
					break;
				}

				// Posted 60 s after the peer or connection is lost, and cancelled if one returns.
				// releaseAgent quits this same looper, so no further messages run.
				case 70: { // service stop self
					toastMsg("[CMD INTERNAL RequestServiceStopSelf]");

					releaseAgent();
					break;
				}
				// Unknown what codes are only logged.
				default: {
					Log.d(TAG, "unexpectedCommand");
				}
			}
		}
	}

	/**
	 * Command 1 starts tracking and 2 stops it. Command 3 restarts with a new interval and keeps
	 * any active batching interval. Command 4 changes only the batching interval. Results from the
	 * location service are only logged and toasted here.
	 */
	private void handleRequestLocation(Message msg) {

		int mMethod = msg.arg1;
		int mCommand = msg.arg2;

		// Commands 1, 3 and 4 read up to byte 15, so msg.obj must be the raw byte[] frame and at
		// least 16 bytes long. Anything shorter, or a non-byte[] obj, is dropped with no reply.
		// Command 2 (stop) only needs the method in arg1, so it skips this check.
		if ((mCommand == 1 || mCommand == 3 || mCommand == 4)
				&& (!(msg.obj instanceof byte[]) || ((byte[]) msg.obj).length < 16)) {
			Log.e(TAG, "Invalid location request, command : " + mCommand);
			return;
		}

		if(mCommand == 1) { //LOC REQ.

			byte[] tLocReq = (byte[]) msg.obj;

			// little-endian int fields at offsets 7 and 12
			int interval = 0;
			// Bytes are folded from the highest offset down. With bytes 7 to 10 equal to E8 03 00
			// 00, the steps give 0, 0, 0x300 and then 0x3E8, which is 1000.
			interval = (interval | (tLocReq[10] & 0xff))<<8;
			interval = (interval | (tLocReq[9] & 0xff))<<8;
			interval = (interval | (tLocReq[8] & 0xff))<<8;
			interval = (interval | (tLocReq[7] & 0xff));
			int batchingInterval = 0;
			batchingInterval = (batchingInterval | (tLocReq[15] & 0xff))<<8;
			batchingInterval = (batchingInterval | (tLocReq[14] & 0xff))<<8;
			batchingInterval = (batchingInterval | (tLocReq[13] & 0xff))<<8;
			batchingInterval = (batchingInterval | (tLocReq[12] & 0xff));

			Log.d(TAG, "reqInterval : "+ interval + ", reqBatchingInterval : " + batchingInterval);

			int result = mLocationInfoService.updateLocation(mMethod, interval, batchingInterval);

			if (result == 0) {
				toastMsg("[location start] Method : " + mMethod + ", Interval : " + interval + ", BatchingInterval : " + batchingInterval);
			} else if (result > 0) {
				Log.d(TAG, "[Location start Failed] resultCode : " + result );
				toastMsg("[Location start Failed] resultCode : " + result );
			} else {
				Log.d(TAG, "Unexpected result for LocationRequestStart");
				toastMsg("Unexpected result for LocationRequestStart");
			}

		}else if(mCommand == 2) {	//STOP

			toastMsg("[location stop] method : " + mMethod);
			mLocationInfoService.removeLocation(mMethod);

		}else if(mCommand == 3) {  //CHANGE INTERVAL

			// Applies only to a running method: the old request is removed and a new one is
			// started with the interval from the frame.
			if(mLocationInfoService.getRunningStatus(mMethod)) {

				byte[] tLocReq = (byte[]) msg.obj;

				int interval = 0;
				interval = (interval | (tLocReq[10] & 0xff))<<8;
				interval = (interval | (tLocReq[9] & 0xff))<<8;
				interval = (interval | (tLocReq[8] & 0xff))<<8;
				interval = (interval | (tLocReq[7] & 0xff));
				int batchingInterval = 0;
				batchingInterval = (batchingInterval | (tLocReq[15] & 0xff))<<8;
				batchingInterval = (batchingInterval | (tLocReq[14] & 0xff))<<8;
				batchingInterval = (batchingInterval | (tLocReq[13] & 0xff))<<8;
				batchingInterval = (batchingInterval | (tLocReq[12] & 0xff));

				// While batching is active, the current batching interval overrides the one in the
				// frame, so a change of interval does not alter batching.
				if(mLocationInfoService.getBatchingStatus(mMethod))
					batchingInterval = mLocationInfoService.getBatchingInterval(mMethod);

				mLocationInfoService.removeLocation(mMethod);

				Log.d(TAG, "reqInterval : " + interval);
				int result = mLocationInfoService.updateLocation(mMethod, interval, batchingInterval);
				if(result == 0){
					toastMsg("[location interval changed] method: " + mMethod + " Interval: " + interval); 
				} else {
					Log.d(TAG, "Failed to change interval value");
					toastMsg("Failed to change interval value");
				}

			} else {
				Log.d(TAG, "Method :" + mMethod + ", is not running now");
				toastMsg("Method :" + mMethod + ", is not running now");
			} 

		}else if(mCommand == 4) {  //CHANGE BATCHING INTERVAL

			// Runs if method 1 or method 2 is tracking, then applies the change to the method
			// named in the request.
			if(mLocationInfoService.getRunningStatus(1) 
					|| mLocationInfoService.getRunningStatus(2)) {

				byte[] tLocReq = (byte[]) msg.obj;
				int batchingInterval = 0;
				batchingInterval = (batchingInterval | (tLocReq[15] & 0xff))<<8;
				batchingInterval = (batchingInterval | (tLocReq[14] & 0xff))<<8;
				batchingInterval = (batchingInterval | (tLocReq[13] & 0xff))<<8;
				batchingInterval = (batchingInterval | (tLocReq[12] & 0xff));

				mLocationInfoService.changeBatchingInterval(mMethod, batchingInterval);
				Log.d(TAG, "[location Batching Interval changed] Interval: " + batchingInterval);
				toastMsg("[location Batching Interval changed] Interval: " + batchingInterval);

			}else {

				Log.d(TAG, "LocationTracking is not running now");
				toastMsg("LocationTracking is not running now");

			}
		}
	}

	/**
	 * Acquires the wake lock, downloads on the shared AsyncTask pool and releases the lock
	 * afterwards. A worker result of -1 is sent as 3. If the timeout has already cleared the flag,
	 * the downloaded data is deleted instead of reported.
	 */
	private void handleDownloadGpsPlusData(final int gpsSolution) {
		mWakeLock.acquire();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				// Renames the pool thread while it works and restores a generic name afterwards,
				// since pool threads are reused.
				Thread.currentThread().setName("TPE:SAL:handleDownloadGpsPlusData");
				try {
					int mReason = mGpsPlusDownloadService.downloadGpsPlusData(mContext, gpsSolution);
					if (mWakeLock != null) {
						if (mWakeLock.isHeld()) {
							mWakeLock.release();
						}
					}
					Message msg = new Message();
					msg.what = 4;
					msg.arg1 = mReason;
					if (mReason == -1) {
						msg.arg1 = 3;
					}
					msg.arg2 = gpsSolution;
					if(mGpsPlusTimeoutTask_flag == 1) {
						Log.d(TAG, "handleDownloadGpsPlusData hasCallbacks : True");
						mProvideHandler.sendMessage(msg);
					} else {
						Log.d(TAG, "handleDownloadGpsPlusData hasCallbacks : False");
						mGpsPlusDownloadService.clearGpsPlusData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Thread.currentThread().setName("TPE:SAL");
			}
		});
	}

	/**
	 * The statuses of providers 1 and 2 are mapped to 2 when true and 1 when false, and posted as
	 * case 6.
	 */
	private void handleLocationSettingInfo() {

		Message msg = new Message(); 
		msg.what = 6;

		if(mLocationInfoService.getProviderStatus(1) == true){
			msg.arg1 = 2;
		} else { 
			msg.arg1 = 1;
		}

		if(mLocationInfoService.getProviderStatus(2) == true){
			msg.arg2 = 2;
		} else { 
			msg.arg2 = 1;
		}

		mProvideHandler.sendMessage(msg);

	}

	/**
	 * Most state-changing commands check the exercise status first. Start and restart need status
	 * 2 or 6, pause and the change commands need 1, 3 or 5, and resume needs 4. A refused command
	 * is answered with what 8, result 2 and reason 1, which case 8 sends as a mostly zero frame.
	 * Commands 2, 32 and 10 skip the status check.
	 */
	private void handleRequestExerciseInfo(Message msg) {
		int mCommand = msg.arg1;
		int mExerciseType = msg.arg2;

		// Commands that read fields from msg.obj need an ExerciseInfoReq; without one, the same
		// refusal reply is sent.
		if ((mCommand == 1 || mCommand == 3 || (mCommand >= 6 && mCommand <= 9))
				&& !(msg.obj instanceof SALbsServerjSonDataModel.ExerciseInfoReq)) {
			Log.e(TAG, "Invalid exercise request, command : " + mCommand);

			Message rMsg = new Message();
			rMsg.what = 8;
			rMsg.arg1 = 2;
			rMsg.arg2 = 1;
			mProvideHandler.sendMessage(rMsg);
			return;
		}

		if (mCommand == 1){ // start
			SALbsServerjSonDataModel.ExerciseInfoReq tExerciseReq;
			tExerciseReq = (SALbsServerjSonDataModel.ExerciseInfoReq) msg.obj;

			if (!((mExerciseInfoService.getExerciseStatus() == 2) ||
					(mExerciseInfoService.getExerciseStatus() == 6))) {

				toastMsg("[Exercise start Failed - Invalid Command for abnormal state] ExerciseType : "
						+ mExerciseType + ", ExerciseStatus : " + mExerciseInfoService.getExerciseStatus());

				Message rMsg = new Message();
				rMsg.what = 8;
				rMsg.arg1 = 2;
				rMsg.arg2 = 1;
				mProvideHandler.sendMessage(rMsg);

			} else{

				if(mExerciseInfoService.getExerciseStatus() == 6) {

					// In status 6, every queued what 7 message is removed, including a pending
					// stop queued by removeCurrentService, so that stop cannot end the new
					// session.
					mProvideHandler.removeMessages(7);
					toastMsg("ExerciseTimeoutMessage : removed");

				}

				int result =
						mExerciseInfoService.startExerciseInfo(
								mExerciseType,
								tExerciseReq.getHeight(),
								tExerciseReq.getWeight(),
								tExerciseReq.getPserviceType(),
								tExerciseReq.getBasePressure(),
								tExerciseReq.getInterval(),
								tExerciseReq.getCoachingDistance(),
								tExerciseReq.getCoachingCalorie(),
								tExerciseReq.getCoachingSpeed(),
								tExerciseReq.getCoachingDurationTime(),
								tExerciseReq.getAutoPauseEnabled(),
								tExerciseReq.getUserGender(),
								tExerciseReq.getUserAge()
						);

				if (result == 0) {
					toastMsg("[Exercise start] ExerciseType : " + mExerciseType);
				} else if (result > 0) {
					Log.d(TAG, "[Exercise start Failed] resultCode : " + result );
					toastMsg("[Exercise start Failed] resultCode : " + result );
				} else {
					Log.d(TAG, "Unexpected result for ExerciseRequestStart");
					toastMsg("Unexpected result for ExerciseRequestStart");
				}
			}
		}else if (mCommand == 2){ // stop

			if(mExerciseInfoService.getExerciseStatus() == 6) {

				mProvideHandler.removeMessages(7);
				toastMsg("ExerciseTimeoutMessage : removed");

			}
			toastMsg("[Exercise stop] ExerciseType : " + mExerciseType);
			mExerciseInfoService.stopExerciseInfo();

		}else if(mCommand == 32){ // pending stop

			// Command 32 can come from a frame and is also queued by removeCurrentService when the
			// link is lost.
			toastMsg("[Exercise pendingStop] ExerciseType : " + mExerciseType);
			mExerciseInfoService.pendingstopExerciseInfo();

		}else if (mCommand == 3){ // restart

			SALbsServerjSonDataModel.ExerciseInfoReq tExerciseReq;
			tExerciseReq = (SALbsServerjSonDataModel.ExerciseInfoReq) msg.obj;

			if (!((mExerciseInfoService.getExerciseStatus() == 2) ||
					(mExerciseInfoService.getExerciseStatus() == 6))) {

				toastMsg("[Exercise restart Failed Invalid Command for abnormal state] ExerciseType : "
						+ mExerciseType);

				Message rMsg = new Message();
				rMsg.what = 8;
				rMsg.arg1 = 2;
				rMsg.arg2 = 1;
				mProvideHandler.sendMessage(rMsg);

			}else{

				if(mExerciseInfoService.getExerciseStatus() == 6) {

					mProvideHandler.removeMessages(7);
					toastMsg("ExerciseTimeoutMessage : removed");

				}

				int result =
						mExerciseInfoService.restartExerciseInfo(
								mExerciseType,
								tExerciseReq.getHeight(),
								tExerciseReq.getWeight(),
								tExerciseReq.getPserviceType(),
								tExerciseReq.getBasePressure(),
								tExerciseReq.getInterval(),
								tExerciseReq.getCoachingDistance(),
								tExerciseReq.getCoachingCalorie(),
								tExerciseReq.getCoachingSpeed(),
								tExerciseReq.getCoachingDurationTime(),
								tExerciseReq.getAutoPauseEnabled(),
								tExerciseReq.getUserGender(),
								tExerciseReq.getUserAge()
						);

				if (result == 0) {
					toastMsg("[Exercise restart] ExerciseType : " + mExerciseType);
				} else if (result > 0) {
					Log.d(TAG, "[Exercise restart Failed] resultCode : " + result );
					toastMsg("[Exercise restart Failed] resultCode : " + result );
				} else {
					Log.d(TAG, "Unexpected result for ExerciseRequestRestart");
					toastMsg("Unexpected result for ExerciseRequestRestart");
				}

			}
		}else if (mCommand == 4){ // pause

			if (!((mExerciseInfoService.getExerciseStatus() == 1) ||
					(mExerciseInfoService.getExerciseStatus() == 3) ||
					(mExerciseInfoService.getExerciseStatus() == 5) 
					)) {

				toastMsg("[Exercise pause Failed - Invalid Command for abnormal state] ExerciseType : "
						+ mExerciseType);

				Message rMsg = new Message();
				rMsg.what = 8;
				rMsg.arg1 = 2;
				rMsg.arg2 = 1;
				mProvideHandler.sendMessage(rMsg);

			} else {

				toastMsg("[Exercise pause] ExerciseType : " + mExerciseType);
				mExerciseInfoService.pauseExerciseInfo();

			}

		}else if (mCommand == 5){ // resume

			if(mExerciseInfoService.getExerciseStatus() == 4){

				toastMsg("[Exercise resume] ExerciseType : " + mExerciseType);
				mExerciseInfoService.resumeExerciseInfo();

			} else {

				toastMsg("[Exercise resume Failed - Invalid Command for abnormal state] ExerciseType : "
						+ mExerciseType);

				Message rMsg = new Message();
				rMsg.what = 8;
				rMsg.arg1 = 2;
				rMsg.arg2 = 1;
				mProvideHandler.sendMessage(rMsg);

			}

		}else if (mCommand == 6) { // change interval

			SALbsServerjSonDataModel.ExerciseInfoReq tExerciseReq;
			tExerciseReq = (SALbsServerjSonDataModel.ExerciseInfoReq) msg.obj;

			if (!((mExerciseInfoService.getExerciseStatus() == 1) ||
					(mExerciseInfoService.getExerciseStatus() == 3) ||
					(mExerciseInfoService.getExerciseStatus() == 5) )){

				toastMsg("[Exercise change interval Failed - Invalid Command for abnormal state] ExerciseType : "
						+ mExerciseType);

				Message rMsg = new Message();
				rMsg.what = 8;
				rMsg.arg1 = 2;
				rMsg.arg2 = 1;
				mProvideHandler.sendMessage(rMsg);

			}else{

				toastMsg("[Exercise change interval] ExerciseType : " + mExerciseType);
				mExerciseInfoService.changeintervalExerciseInfo(tExerciseReq.getInterval());
			}
		}else if (mCommand == 7) { // change coaching goal

			SALbsServerjSonDataModel.ExerciseInfoReq tExerciseReq;
			tExerciseReq = (SALbsServerjSonDataModel.ExerciseInfoReq) msg.obj;

			if (!((mExerciseInfoService.getExerciseStatus() == 1) ||
					(mExerciseInfoService.getExerciseStatus() == 3) ||
					(mExerciseInfoService.getExerciseStatus() == 5) )) {

				toastMsg("[Exercise change Coaching Setting Failed - Invalid Command for abnormal state] ExerciseType : "
						+ mExerciseType);

				Message rMsg = new Message();
				rMsg.what = 8;
				rMsg.arg1 = 2;
				rMsg.arg2 = 1;
				mProvideHandler.sendMessage(rMsg);

			} else {

				toastMsg("[Exercise change Coaching Setting] ExerciseType : " + mExerciseType);
				mExerciseInfoService.changeCoachingSet(
						tExerciseReq.getCoachingDistance(),
						tExerciseReq.getCoachingCalorie(),
						tExerciseReq.getCoachingSpeed(),
						tExerciseReq.getCoachingDurationTime());
			
			}
		}else if(mCommand == 8){ // change auto pause enabled

			SALbsServerjSonDataModel.ExerciseInfoReq tExerciseReq;
			tExerciseReq = (SALbsServerjSonDataModel.ExerciseInfoReq) msg.obj;

			if(!((mExerciseInfoService.getExerciseStatus() == 1) ||
					(mExerciseInfoService.getExerciseStatus() == 3) ||
					(mExerciseInfoService.getExerciseStatus() == 5) )){

				toastMsg("[Exercise set AutoPause Enabled Failed - Invalid Command for abnormal state] ExerciseType : "
						+ mExerciseType);

				Message rMsg = new Message();
				rMsg.what = 8;
				rMsg.arg1 = 2;
				rMsg.arg2 = 1;
				mProvideHandler.sendMessage(rMsg);

			} else {

				toastMsg("[Exercise change AutoPause Enabled] ExerciseType : " + mExerciseType);
				mExerciseInfoService.setAutoPauseEnabled(tExerciseReq.getAutoPauseEnabled());

			}

		}else if(mCommand == 9){ // change auto pause parameter

			SALbsServerjSonDataModel.ExerciseInfoReq tExerciseReq;
			tExerciseReq = (SALbsServerjSonDataModel.ExerciseInfoReq) msg.obj;

			if(!((mExerciseInfoService.getExerciseStatus() == 1) ||
					(mExerciseInfoService.getExerciseStatus() == 3) ||
					(mExerciseInfoService.getExerciseStatus() == 5) )){

				toastMsg("[Exercise set AutoPause Parameter Failed - Invalid Command for abnormal state] ExerciseType : "
						+ mExerciseType);

				Message rMsg = new Message();
				rMsg.what = 8;
				rMsg.arg1 = 2;
				rMsg.arg2 = 1;
				mProvideHandler.sendMessage(rMsg);

			} else {

				toastMsg("[Exercise change AutoPause Parameter] ExerciseType : " + mExerciseType);
				mExerciseInfoService.setAutoPauseParameter(
												tExerciseReq.getAutoPauseSpeedThreshold(),
												tExerciseReq.getPauseWindow(),
												tExerciseReq.getResumeWindow()
				);

			}

		}else if(mCommand == 10){ // flush GPS status

			toastMsg("[Exercise flush Gps status]");
			mExerciseInfoService.flushGpsStatus();

		}
	}

	/**
	 * Reads an exercise request frame: command at byte 5, exercise type at byte 3, and tag-value
	 * fields from byte 6 on. Tags 0x16, 0x1D, 0x21 and 0x22 carry one byte, the other tags from
	 * 0x14 to 0x20 a little-endian float or int. An unknown tag is skipped one byte at a time, and
	 * a field cut short by the end of the frame ends the reading. Missing fields stay 0.
	 */
	private SALbsServerjSonDataModel.ExerciseInfoReq toExerciseInfoReq(byte[] frame) {
		ByteBuffer buf = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
		float height = 0, weight = 0, basePressure = 0, coachingDistance = 0, coachingCalorie = 0,
				coachingSpeed = 0, speedThreshold = 0;
		int pserviceType = 0, interval = 0, coachingTime = 0, autoPause = 0, pauseWindow = 0,
				resumeWindow = 0, userGender = 0, userAge = 0;
		// Fields start after byte 5. For example, 0x16 0x02 at bytes 6 and 7 sets pserviceType to
		// 2 and moves i to 8. A 0x14 tag at byte 8 then needs bytes 9 to 12, so the frame must be
		// at least 13 bytes long or reading stops.
		int i = 6;
		while (i < frame.length) {
			byte tag = frame[i];
			int length = (tag == 0x16 || tag == 0x1D || tag == 0x21 || tag == 0x22) ? 1
					: (tag >= 0x14 && tag <= 0x20) ? 4 : 0;
			if (i + length >= frame.length) {
				break;
			}
			switch (tag) {
				case 0x14: height = buf.getFloat(i + 1); break;
				case 0x15: weight = buf.getFloat(i + 1); break;
				case 0x16: pserviceType = frame[i + 1]; break;
				case 0x17: basePressure = buf.getFloat(i + 1); break;
				case 0x18: interval = buf.getInt(i + 1); break;
				case 0x19: coachingDistance = buf.getFloat(i + 1); break;
				case 0x1A: coachingCalorie = buf.getFloat(i + 1); break;
				case 0x1B: coachingSpeed = buf.getFloat(i + 1); break;
				case 0x1C: coachingTime = buf.getInt(i + 1); break;
				case 0x1D: autoPause = frame[i + 1]; break;
				case 0x1E: speedThreshold = buf.getFloat(i + 1); break;
				case 0x1F: pauseWindow = buf.getInt(i + 1); break;
				case 0x20: resumeWindow = buf.getInt(i + 1); break;
				case 0x21: userGender = frame[i + 1]; break;
				// One-byte fields keep their sign when widened to int: a byte 0xC8 read as the
				// user age becomes -56.
				case 0x22: userAge = frame[i + 1]; break;
				default: Log.e(TAG, "no matching command : " + tag);
			}
			i += length + 1;
		}
		// frame[5] and frame[3] are read without a length check here. Both dispatchers reject 0x83
		// frames shorter than 6 bytes before calling this method.
		return new SALbsServerjSonDataModel.ExerciseInfoReq(frame[5], frame[3], height, weight,
				pserviceType, basePressure, interval, coachingDistance, coachingCalorie, coachingSpeed,
				coachingTime, autoPause, speedThreshold, pauseWindow, resumeWindow, userGender, userAge);
	}

	/**
	 * Calls the service synchronously and posts its return value as the case 10 result.
	 */
	private void handleSwitchLocationSetting(int mMethod){

		Message msg = new Message();
		msg.what = 10;
		msg.arg1 = mLocationInfoService.switchLocationSetting(mMethod);
		mProvideHandler.sendMessage(msg);

	}

	/**
	 * Follows the GPS plus pattern: wake lock around a pool download, -1 sent as 3, and the image
	 * deleted instead of reported when the timeout flag is already 0.
	 */
	private void handleDownloadHereMapImage(SALbsServerjSonDataModel.HereMapReq hereMapReq) {

		mWakeLock.acquire();

		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				Thread.currentThread().setName("TPE:SAL:handleDownloadHereMapImage");
				try {
					int mReason = mHereMapDownloadService.downloadHereMapImage(
							mContext, 
							hereMapReq.getAppId(), 
							hereMapReq.getAppCode(),
							hereMapReq.getMapWidth(), 
							hereMapReq.getMapHeight(), 
							hereMapReq.getCenterLatitude(),
							hereMapReq.getCenterLongitude(), 
							hereMapReq.getZoomLevel());
					if (mWakeLock != null) {
						if (mWakeLock.isHeld()) {
							mWakeLock.release();
						}
					}
					Message msg = new Message();
					msg.what = 12;
					msg.arg1 = mReason;
					if (mReason == -1) {
						msg.arg1 = 3;
					}
					if(mHereMapTimeoutTask_flag == 1) {
						Log.d(TAG, "handleDownloadHereMapImage hasCallbacks : True");
						mProvideHandler.sendMessage(msg);
					} else {
						Log.d(TAG, "handleDownloadHereMapImage hasCallbacks : False");
						mHereMapDownloadService.clearHereMapImage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Thread.currentThread().setName("TPE:SAL");
			}
		});
	}

	/**
	 * Records network availability first, for the failure code in case 14. Only method 1 sends a
	 * query. On success it posts what 14 with result 1, the method and the NTP time. A failed
	 * query posts nothing and leaves NtpTimeoutTask to produce the reply.
	 */
	private void handleNtpTime(SALbsServerjSonDataModel.NtpReq ntpReq) {
		mWakeLock.acquire();

		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				Thread.currentThread().setName("TPE:SAL:handleNtpTime");

				mNetworkAvaliable = mNtpTimeService.isNetworkAvailable();
				Log.d(TAG, "mIsNetworkAvaliable :" + mNetworkAvaliable);


				if(ntpReq.getMethod() == 1){
					long returnTime;
					String time_SERVER = "2.android.pool.ntp.org";
					long uncertaintyInitialTime = System.currentTimeMillis();

					if (mNtpTimeService.requestTime(time_SERVER, ntpReq.getTimeout())){
						if (mNtpTimeService != null) {

							returnTime = mNtpTimeService.getNtpTime();

							long ntpReceivedTime = System.currentTimeMillis();
							// The round trip is measured around requestTime: a query started at
							// 1000 ms and answered at 1250 ms gives an uncertainty of 250.
							mUncertainty = (int) (ntpReceivedTime - uncertaintyInitialTime);

							int reason = 1;

							Message msg = new Message();
							msg.what = 14;
							msg.arg1 = reason;
							msg.arg2 = ntpReq.getMethod();
							msg.obj = returnTime;
							mProvideHandler.sendMessage(msg);
							Log.d(TAG, "handleNtpTime hasCallbacks : True");
						} else {
							Log.e(TAG, "mNtpTimeService is null exit");
							if (mWakeLock != null) {
								if (mWakeLock.isHeld()) {
									mWakeLock.release();
								}
							}
							return;
						}

					} else {
						Log.d(TAG, "handleNtpTime hasCallbacks : False");
					}

					if (mWakeLock != null) {
						if (mWakeLock.isHeld()) {
							mWakeLock.release();
						}
					}
				}

				Thread.currentThread().setName("TPE:SAL");
			}
		});
	}

	/**
	 * PDC can be switched only while the exercise status is 1, 3 or 5. Method 1 enables it and any
	 * other method disables it. Outside those statuses the reply is what 16 with result 2 and
	 * reason 2, which is sent as a frame with no values.
	 */
	private void handleRequestPdc(Message msg) {

		if (!(msg.obj instanceof SALbsServerjSonDataModel.PdcReq)) {
			Log.e(TAG, "Invalid PDC request");
			return;
		}

		if((mExerciseInfoService.getExerciseStatus() == 1) ||
				(mExerciseInfoService.getExerciseStatus() == 3) ||
				(mExerciseInfoService.getExerciseStatus() == 5)) {
			SALbsServerjSonDataModel.PdcReq tPdcReq = (SALbsServerjSonDataModel.PdcReq) msg.obj;
			isPdcEnabled = tPdcReq.getMethod() == 1;
			mExerciseInfoService.setScaleFactorUpdateEnabled(isPdcEnabled);
		} else {
			toastMsg("[PDC Command Failed - PDC disabled]");

			Message rMsg = new Message();
			rMsg.what = 16;
			rMsg.arg1 = 2;
			rMsg.arg2 = 2;
			mProvideHandler.sendMessage(rMsg);

		}
	}

    /**
     * Sends over the SASocket connection whose id was stored last, on channel
     * LBSSERVER_CHANNEL_ID. A cleared id or an id with no map entry is only logged.
     */
    private void sendMessageToConsumer(String data) throws IOException {

        if (connectedPeerId == null) {
        	Log.e(TAG, "Error, can not get connectedPeerId");
        } else {
            LbsServerProviderConnection uHandler = mConnectionsMap.get(Integer.parseInt(String.valueOf(connectedPeerId)));

            if (uHandler == null) {
            	Log.e(TAG, "Error, can not get LbsServerProviderConnection handler");
            } else {

            	uHandler.send(LBSSERVER_CHANNEL_ID, data.getBytes());
            }

        }
    }

	/**
	 * Performs the same checks and dispatch as the SAMessage receiver, but works on the frame its
	 * caller copied into mdata_arr.
	 */
	public void onDataAvailableonChannel(String data) {

		Log.d(TAG, "onDataAvailableonChannel is called");
		if (data == null) {
			Log.e(TAG, "data is null");
			return;
		}

		// Dispatch uses mdata_arr, the last frame received, not the string
		// passed in.
		if (mdata_arr == null || mdata_arr.length == 0) {
			Log.e(TAG, "message data is empty");
			return;
		}

		if (mProvideHandler == null) {
			Log.e(TAG, "mProvideHandler is null. Retry to init Handler onDataAvailableonChannel");
			initLbsServerHandlerThread();
		}


		if (mProvideHandler != null) {
			Message msg = new Message();

			toastMsg(byteArrayToHex(mdata_arr));

			if (((mdata_arr[0] == (byte)0x81 || mdata_arr[0] == (byte)0x83) && mdata_arr.length < 6)
					|| (mdata_arr[0] == (byte)0x85 && mdata_arr.length < 4)) {

				Log.e(TAG, "message too short : " + mdata_arr.length);

			}else if(mdata_arr[0] == (byte)0x81){  //129

				Log.d(TAG, "req. location");

				msg.what = 1;

				// The queued request keeps this array even after a later frame arrives, because
				// each arrival assigns a new copy to mdata_arr instead of writing into this one.
				msg.obj = mdata_arr;

				msg.arg1 = mdata_arr[5]; // method

				msg.arg2 = mdata_arr[3]; // command

				mProvideHandler.sendMessage(msg);
			}else if (mdata_arr[0] == (byte)0x82) {

				Log.d(TAG, "not Used req. gps plus data");

			}else if (mdata_arr[0] == (byte)0x83) {

				Log.d(TAG, "req. exercise info");

				msg.what = 7;

				msg.obj = toExerciseInfoReq(mdata_arr);

				msg.arg1 = mdata_arr[5]; // command

				msg.arg2 = mdata_arr[3]; // exercise type

				mProvideHandler.sendMessage(msg);

			}else if (mdata_arr[0] == (byte)0x84) {

				Log.d(TAG, "not Used req. switch GPS setting");

			}else if (mdata_arr[0] == (byte)0x85) {

				Log.d(TAG, "req. PDC info");
				
				msg.what = 15;

				SALbsServerjSonDataModel.PdcReq tPdcReq = new SALbsServerjSonDataModel.PdcReq();
				tPdcReq.setPdcReq(mdata_arr[3]); // method
				msg.obj = tPdcReq;

				mProvideHandler.sendMessage(msg);

			}else if (mdata_arr[0] == (byte)0x86) {
				
				Log.d(TAG, "req. location setting");

				msg.what = 5;
				
				mProvideHandler.sendMessage(msg);
				
			}else if (mdata_arr[0] == (byte)0x90) {

				Log.d(TAG, "not Used req. download here map");

			}else if (mdata_arr[0] == (byte)0x91) {

				Log.d(TAG, "not Used req. NTP time");

			}
		}
	}

	/**
	 * Accepts every incoming connection request; the outcome arrives in
	 * onServiceConnectionResponse.
	 */
	@Override
	protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
		acceptServiceConnectionRequest(peerAgent);

		Log.d(TAG,"getMaxAllowedDataSize ="+peerAgent.getMaxAllowedDataSize());
	}

	/**
	 * Logs the text at debug level when SALbsServerModel.DEBUG is set, and shows nothing on
	 * screen.
	 */
	public void toastMsg(String msg) {
		if (SALbsServerModel.DEBUG) Log.d(TAG, "consoleDEBUG : " + msg);
	}

	/**
	 * {0x81, 0x0F} gives "81 0f ": two lowercase digits per byte, each followed by a space.
	 * Masking with 0xff stops negative bytes from printing as sign-extended ints.
	 */
	String byteArrayToHex(byte[] a) {
		StringBuilder sb = new StringBuilder();
		for (byte b : a) {
			sb.append(String.format("%02x ", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Stops location methods 1 and 2 and cancels the GPS plus timeout. The reason "onDestroy"
	 * destroys the exercise service outright. Any other reason queues a pending stop (what 7,
	 * command 32), unless the status is already 6 or 2. Always returns 0.
	 */
	protected int removeCurrentService(String reason) {

		toastMsg("removeCurrentService : " + reason);

		if (mLocationInfoService != null) { 
			toastMsg("Stopped mLocationInfoService");
			mLocationInfoService.removeLocation(1);
			mLocationInfoService.removeLocation(2);
		} 

		if (mExerciseInfoService != null) { 
			if(reason.equals("onDestroy")) {
				mExerciseInfoService.exerciseInfoDestroy();
			} else if(mExerciseInfoService.getExerciseStatus() == 6) {
				toastMsg("ExerciseService has pendingStop State already");
			} else if(mExerciseInfoService.getExerciseStatus() == 2) {
				toastMsg("ExerciseService has Stop State already");
			} else {
				Message msg = new Message();
				msg.what = 7;
				msg.arg1 = 32;
				mProvideHandler.sendMessage(msg);
			}
		}

		if (mProvideHandler != null) { 
			toastMsg("Stopped mProvideHandler Task");
			mProvideHandler.removeCallbacks(mProvideHandler.mGpsPlusTimeoutTask);
			mGpsPlusTimeoutTask_flag = 0;
		}

		return 0;
	}

	/**
	 * On success, the socket's peer becomes mPeerAgent, the connection is stored under a new id,
	 * the looper thread and provider checks are started again if needed, and a pending self-stop
	 * is cancelled. 1029 and other codes are only logged.
	 */
	@Override
	protected void onServiceConnectionResponse(SAPeerAgent peerAgent,SASocket thisConnection, int result) {
		Log.d(TAG, getClass().getSimpleName()+ " - onServiceConnectionResponse result = " + result);
		
		if (result == 0) { // connection success
			
			if (thisConnection != null) {
				
				LbsServerProviderConnection myConnection = (LbsServerProviderConnection) thisConnection;
				mPeerAgent = thisConnection.getConnectedPeerAgent();
				
				if(mConnectionsMap == null) {
	                mConnectionsMap = new HashMap<Integer, LbsServerProviderConnection>();
	            }
				
				// The id is the low 8 bits of the clock, from 0 to 255: a clock value of 1234
				// gives 1234 & 255 = 210. A later connection that gets the same id replaces the
				// earlier entry in the map.
				myConnection.mConnectionId = (int) (System.currentTimeMillis() & 255);
				connectedPeerId = Integer.toString(myConnection.mConnectionId);

				Log.d(TAG, "onServiceConnection connectionID = "+ myConnection.mConnectionId);
				Log.d(TAG, "connectedPeerId = " + connectedPeerId);

				mConnectionsMap.put(myConnection.mConnectionId, myConnection);

				toastMsg("Connection established for LbsServer");

				if (mProvideHandler == null) {
					Log.e(TAG, "mProvideHandler is null. Retry to init Handler onServiceConnectionResponse");
					initLbsServerHandlerThread();
				}

				initLbsServerProvider();

				if (mProvideHandler != null) {
			        try {
				        if(mProvideHandler.hasMessages(70)) {
							toastMsg("[Connection Response! Removed ServiceStopSelf Timer]");
					        Log.d(TAG, "Cancle SelfStop");
					        mProvideHandler.removeMessages(70);
				        }
					} catch (Exception e) {
						e.printStackTrace();
					}
		        }

			} else {
				Log.e(TAG, "SASocket object is null");
			}

		} else if (result == 1029) {
			Log.e(TAG, "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");
        } else {
			Log.e(TAG, "onServiceConnectionResponse result error =" + result);
		}
	}
	
	/**
	 * Socket for one accepted connection. It passes incoming frames to the agent and removes its
	 * own map entry when the link fails.
	 */
	public class LbsServerProviderConnection extends SASocket {
    	/**
    	 * Assigned by onServiceConnectionResponse and used as this connection's key in
    	 * mConnectionsMap.
    	 */
    	private int mConnectionId ;
        private String TAG = "LbsServerProviderConnection"; 

        public LbsServerProviderConnection() {
             super(LbsServerProviderConnection.class.getName());
        }

        /**
         * Stops running work and forgets this connection, but does not arm the self-stop timer the
         * way onServiceConnectionLost does. connectedPeerId is cleared even if it names another
         * connection.
         */
        @Override
        public void onError(int channelId, String errorString, int error) {         
            Log.e(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);

			removeCurrentService("onError");

			if (mConnectionsMap != null) {
				mConnectionsMap.remove(mConnectionId);
				connectedPeerId = null;
			}

        }

        /**
         * The copy is stored first because onDataAvailableonChannel dispatches from mdata_arr, not
         * from the string it is given.
         */
        @Override
        public void onReceive(int channelId, byte[] data) {
           Log.d(TAG, "onReceive");
           mdata_arr = Arrays.copyOf(data, data.length);
           String strToUpdateUI = new String(data);
           onDataAvailableonChannel(strToUpdateUI);
        }

        /**
         * Arms the 60-second self-stop. onServiceConnectionResponse, onPeerConnected or
         * onStartCommand cancel it if activity resumes.
         */
        @Override
        protected void onServiceConnectionLost(int errorCode) {
            Log.e(TAG, "onServiceConnectionLost  for peer = " + mConnectionId + ", error code =" + errorCode);

			removeCurrentService("onServiceConnectionLost");

			if (mProvideHandler != null) {

				toastMsg("[CMD INTERNAL Request ServiceStopSelf Timer]");

				try {
					Message msg = new Message();
					msg.what = 70;
					mProvideHandler.sendMessageDelayed(msg, 60000L);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} 

			if (mConnectionsMap != null) {
				mConnectionsMap.remove(mConnectionId);
				connectedPeerId = null;
			}

        }
	}

    /**
     * Returns the same LocalBinder every time.
     */
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }
}
