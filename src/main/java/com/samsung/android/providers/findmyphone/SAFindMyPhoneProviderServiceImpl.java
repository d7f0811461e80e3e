/*
 * Runs the phone side of a find-my-phone link with a paired accessory. Peers connect through the
 * SAAgentV2 callbacks, and each accepted socket is stored in mConnectionsMap under a small integer
 * id. Text received on any socket goes to onDataAvailableonChannel, which routes it by the message
 * id it contains. Alert messages drive a four-state machine in mState; messages that arrive while
 * a start or stop is being processed are queued in mMessageQ and replayed by setState once the
 * state returns to idle or alerting. Replies are built as JSON by SAFindMyPhonejSonDataModel types
 * and sent on channel 103 to every stored socket, and location results come back through mHandler.
 */
package com.samsung.android.providers.findmyphone;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import connection.DeviceConnectionManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import broadcast.BroadcastSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This module is used to receive msgs from the host device and to send responses back to it.
 * @see com.samsung.android.sdk.accessory.SAAgentV2
 */
public class SAFindMyPhoneProviderServiceImpl extends com.samsung.android.sdk.accessory.SAAgentV2 {

    /**
     * Besides logging, this is the agent name passed to the SAAgentV2 constructor and the tag of
     * the keyguard lock created for location-setting requests.
     */
    private static final String TAG = "SAFindMyPhoneProviderServiceImpl";

    /**
     * MSG_LOCATION_UPDATE and MSG_SEND_LOCATION_FAIL_RESPONSE are Message.what values for
     * mHandler. The 200–202 codes only tag entries in mMessageQ, so the shared value 200 never
     * meets the same switch.
     */
    static final int MSG_LOCATION_UPDATE = 100;
    private static final int MSG_START_ALERT_REQ = 200;
    private static final int MSG_STOP_ALERT_REQ = 201;
    private static final int MSG_FOUND_DEVICE_RSP = 202;
    static final int MSG_SEND_LOCATION_FAIL_RESPONSE = 200;
    /**
     * A connection type equal to this lets a start alert go ahead without the Bluetooth adapter
     * check, and getConnectedType stops scanning devices when it finds it.
     */
    private static final int CONNECT_TYPE_SCS = 2;
    private static final int SERVICE_CONNECTION_RESULT_OK = 0;

    /**
     * STATE_PROCESS_START_ALERT and STATE_PROCESS_STOP_ALERT mark that an alert change is in
     * progress; while either holds, incoming alert messages are queued and all other messages are
     * dropped.
     */
    static final int STATE_IDLE = 100;
    private static final int STATE_PROCESS_START_ALERT = 101;
    static final int STATE_ALERTING = 102;
    private static final int STATE_PROCESS_STOP_ALERT = 103;
    /**
     * The constructor's context, used for system services, receivers and content queries;
     * broadcasts and activity launches use getApplicationContext() instead.
     */
    private Context mContext;
    /**
     * onBind returns this binder, so a local client can reach this instance through
     * LocalBinder.getService.
     */
    private final IBinder mBinder = new LocalBinder();
    private int mState = STATE_IDLE;
    /**
     * Created lazily, with one thread, by closeConnection and closeConnectionNewImpl.
     */
    private ScheduledThreadPoolExecutor mExecutor;
    /**
     * Passed to turnLocationOnOffForSamsungDevice, which treats exactly "on" as on and any other
     * text as off.
     */
    private String LOCATION_ON = "on";
    private String LOCATION_OFF = "off";
    /**
     * The socket from the latest successful connection; every live socket is also held in
     * mConnectionsMap.
     */
    private FindMyPhoneProviderServiceConnectionHandler mConnectionHandler;
    /**
     * Connection id to socket. It stays null until the first successful connection, and until then
     * both send helpers only log "no connection".
     */
    private ConcurrentHashMap<Integer, FindMyPhoneProviderServiceConnectionHandler> mConnectionsMap;
    /**
     * FIFO of (message code, raw received text) cached while a start or stop is in progress;
     * setState drains it one entry at a time through processCache.
     */
    private Queue<Pair<Integer, String>> mMessageQ = new ConcurrentLinkedQueue<>();
    private static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
    /**
     * getConnectedType queries this content URI and reads the DEVICE_BT_ID column from each row.
     */
    private static final Uri DEVICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Device");
    private static final String DEVICE_BT_ID = "bt_id";
    /**
     * Set by closeConnectionNewImpl when a found-device response arrives; once true, releaseAgent
     * no longer calls closeConnection.
     */
    private boolean isBoundService = false;
    /**
     * Main-looper handler that holds the delayed alert start and the alert timeout. Every call to
     * removeCallbacksAndMessages(null) on it cancels both together.
     */
    private static Handler mFMDTimeOutHandler;
    /**
     * Both delays are counted from the moment the start request is received. The alert begins
     * after 1000 ms and the timeout fires at 181000 ms, so a running alert gets 180 s before it is
     * stopped.
     */
    private static int ALERT_DELAY = 1000;
    private static int ALERT_TIMEOUT = (1000 + 180000);
    /**
     * Matches the RAM-cleaning action that the screen-off receiver treats as a stop request.
     */
    private IntentFilter mFMDFilterCloseFromRAM = new IntentFilter();
    private boolean isStartAlertGotDuringCall = false;
    private ScheduledFuture closeHandle;
    private final int SAP_CLOSE_CONNECT_DELAY = 1000;
    private final int SAP_CLOSE_CONNECT_DELAY_NEW = 0;
    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * True only while handleHostLocationReq has switched location on by itself; the location
     * result handler then switches it off again and clears the flag.
     */
    private boolean manualLocationOn = false;
    private TelephonyManager mTelephonyManager;
    private Handler mHandler;
    private SAFMDLocationHelper mSALocationHelper;
    /**
     * Static and created per location-setting-set request; it is re-enabled on screen off and in
     * releaseAgent.
     */
    private static  KeyguardManager.KeyguardLock keyguardLock = null;
    /**
     * Screen-waking wake lock taken for 30 s by a location-setting-set request; releaseAgent
     * releases it if it is still held.
     */
    private PowerManager.WakeLock wl = null;
    /**
     * Every send and secureSend in this class uses this channel id.
     */
    private static final int FMP_CHANNEL_ID = 103;
    /**
     * Always true; isSamsungDevice returns it whenever the manufacturer matches.
     */
    private final boolean HIGH_ACCURACY_LOCATION_MODE_NOT_SUPPORTED = true;

    /**
     * Fires only when the call state returns to idle while isStartAlertGotDuringCall is set. It
     * then clears the flag, launches the alert activity in a new task, and stops listening, so it
     * acts at most once per registration.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state,String incomingNumber) {
            Log.i(TAG,"onCallStateChanged state:"+state);
            if(state == TelephonyManager.CALL_STATE_IDLE && isStartAlertGotDuringCall) {
                isStartAlertGotDuringCall = false;
                Intent intent = new Intent(getApplicationContext(), com.samsung.android.providers.findmyphone.SAFindMyPhoneProviderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    };

    /**
     * Inner class for implementing connection functionality
     */
    class LocalBinder extends Binder {

        /**
         * Returns a reference of the {@link com.samsung.android.providers.findmyphone.SAFindMyPhoneProviderServiceImpl}
         * for the requesting entity which need to communicate  it
         *
         * @return the service reference
         */
        public SAFindMyPhoneProviderServiceImpl getService() {
            // Returns the enclosing instance itself, so the bound client calls its methods
            // directly in the same process.
            return SAFindMyPhoneProviderServiceImpl.this;
        }
    }

    /**
     * Inner class to extend the SAsocket
     */
    private class FindMyPhoneProviderServiceConnectionHandler extends SASocket {

        /**
         * Assigned in onServiceConnectionResponse; it is this socket's key in mConnectionsMap and
         * is used to remove the socket when the connection is lost.
         */
        private int mConnectionId;

        /**
         * constructor
         */
        public FindMyPhoneProviderServiceConnectionHandler() {
            super(FindMyPhoneProviderServiceConnectionHandler.class.getName());
        }

        /**
         * invoked whenever any service lost on the connection
         *
         * @param errorCode error code for the service disconnection
         */
        @Override
        public void onServiceConnectionLost(int errorCode) {
            // Beyond logging, error code 521 also broadcasts the found-device intent. In every
            // case the socket is removed from the map and the state goes idle, and going idle may
            // replay queued messages.
            Log.e(TAG, "onServiceConectionLost  for mConnectionId = " + mConnectionId + "error code =" + errorCode);
            if (errorCode == 521) {
                BroadcastSender.sendBroadcast(getApplicationContext(), new Intent("com.samsung.appcessory.founddevice"));
            }
            if (mConnectionsMap != null) {
                Log.d(TAG, "Removing key=" + mConnectionId);
                mConnectionsMap.remove(mConnectionId);
            }

            closeConnection();
            SAFindMyPhoneProviderServiceImpl.this.setState(STATE_IDLE);
        }

        /**
         * invoked whenever some data received on the connection
         *
         * @param channelId channel id
         * @param data      data to be read
         */
        @Override
        public void onReceive(int channelId, byte[] data) {
            Log.i(TAG, "onReceive ENTER channel = " + channelId);
            // The bytes are decoded with the platform default charset, and the whole text is
            // routed; the message id is located later by splitting.
            String messageId = new String(data);
            onDataAvailableonChannel(messageId);
        }

        @Override
        public void onError(int channelId, String message, int errorCode) {
            // Only logs; the socket stays in mConnectionsMap until onServiceConnectionLost removes
            // it.
            Log.e(TAG, "Connection is not alive ERROR: " + message + "  " + errorCode);
        }

    }

    /**
     * Closes every stored socket and removes it from the map, then calls closeConnection.
     */
    private class closeConnectionTask implements Runnable {
        @Override
        public void run() {
            Log.i(TAG, "closeConnectionTask");

            if (mConnectionsMap != null) {
                // Iterating over a copied key list lets entries be removed from the concurrent map
                // inside the loop.
                for (Integer key : new ArrayList<Integer>(mConnectionsMap.keySet())) {
                    Log.d(TAG, "SAP close Connection for key=" + key);
                    FindMyPhoneProviderServiceConnectionHandler handler = mConnectionsMap.get(key);
                    handler.close();
                    mConnectionsMap.remove(key);
                }
            } else {
                Log.i(TAG, "mConnectionsMap is null");
            }
            closeConnection();
        }
    }

    public SAFindMyPhoneProviderServiceImpl(Context context) {
        // Registers the agent under TAG with SASOCKET_CLASS, so the SDK creates
        // FindMyPhoneProviderServiceConnectionHandler sockets that onServiceConnectionResponse can
        // cast.
        super(TAG, context, SASOCKET_CLASS);

        SA mSA = new SA();
        try {
            // mContext must be set before onCreate, which uses it for the handlers, services and
            // receivers.
            mContext = context;
            onCreate();
            // An SsdkUnsupportedException here goes to processUnsupportedException; any other
            // exception is only printed, and the object is still constructed.
            mSA.initialize(context);
        } catch (SsdkUnsupportedException e) {
            if (processUnsupportedException(e) == true) {
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Being static, this is initialised when the class loads, so it is already set when the
     * constructor passes it to super.
     */
    private static final Class<FindMyPhoneProviderServiceConnectionHandler> SASOCKET_CLASS = FindMyPhoneProviderServiceConnectionHandler.class;

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Invoked during the creation of the service
     */

    public void onCreate() {
        // Sets up mHandler, the timeout handler, the telephony manager and the receivers. If its
        // own initialize throws an unsupported-SDK exception that processUnsupportedException
        // reports as fatal, it returns before any receiver is registered.
        Log.i(TAG, "onCreate of FMP Provider Service");
        createHandler(mContext);
        // The handler is static, so every new instance replaces the one used by earlier instances.
        mFMDTimeOutHandler = new Handler(mContext.getMainLooper());
        SA mSA = new SA();
        // Kept so that releaseAgent can unregister callStateListener.
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            mSA.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            if (processUnsupportedException(e) == true) {
                return;
            }
        } catch (Exception e1) {
            Log.e(TAG, "Cannot initialize SAccessory package.");
            e1.printStackTrace();
            // After a generic initialisation failure, setup still goes on and registers the
            // receivers.
            closeConnection();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen off re-enables a keyguard disabled by a location-setting request. The
        // RAM-cleaning action stops the alert as if a stop request had arrived, passing " " as its
        // data.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive intent: ");
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.d(TAG, "SCREEN_OFF");
                    if(null != keyguardLock) {
                        keyguardLock.reenableKeyguard();
                    }
                    Log.d(TAG, "SCREEN_OFF ends");
                }  else  if ("com.samsung.cleanram.founddeviceFMD".equals(intent.getAction())) {
                    Log.d(TAG, "onReceive intent: " +intent.getAction());
                    SAFindMyPhoneProviderServiceImpl.this.setState(STATE_PROCESS_STOP_ALERT);
                    handleStopAlertReq(" ");
                }

            }
        };
        mFMDFilterCloseFromRAM.addAction("com.samsung.cleanram.founddeviceFMD");
        // One receiver object is registered under two filters; the single unregisterReceiver call
        // in releaseAgent removes both registrations.
        mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        mContext.registerReceiver(mBroadcastReceiver, mFMDFilterCloseFromRAM);
    }

    /**
     * Invoked after the peer has found,
     * to connect to the peer with the accessories
     *
     * @param peers the peer agents
     * @param result the result code
     */

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peers, int result) {
        // On success a connection is requested to each peer, and the outcome arrives in
        // onServiceConnectionResponse. Two specific result codes show their own toast text, and
        // any other failure shows "No peers found".
        if (result == 0 && peers != null) {
            for (SAPeerAgent peer : peers) {
                requestServiceConnection(peer);
                Log.i(TAG, "onPeerAgentAvailable: Use this info when you want provider to initiate peer id = " + peer.getAccessory().getProductId());
                Log.i(TAG, "onPeerAgentAvailable: Use this info when you want provider to initiate peer name= " + peer.getAccessory().getName());
            }
        } else if (result == 1793) {
            Toast.makeText(getApplicationContext(), "FINDPEER_DEVICE_NOT_CONNECTED", Toast.LENGTH_LONG).show();
        } else if (result == 1794) {
            Toast.makeText(getApplicationContext(), "FINDPEER_SERVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "No peers found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        if (peerAgent != null) {
            // Every non-null peer is accepted; a null peer gets no answer.
            acceptServiceConnectionRequest(peerAgent);
        }
    }

    /**
     * Invoked whenever any service gets connected
     *
     * @param peerAgent peer agent who is trying to connect
     * @param socket    SAsocket of the peerAgent
     * @param result    the result code
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {

        Log.d(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);
        if (result == SERVICE_CONNECTION_RESULT_OK) {
            if (socket != null) {
                // The cast holds because SASOCKET_CLASS was given to the superclass as the socket
                // type.
                mConnectionHandler = (FindMyPhoneProviderServiceConnectionHandler) socket;
                if (mConnectionsMap == null) {
                    mConnectionsMap = new ConcurrentHashMap<Integer, FindMyPhoneProviderServiceConnectionHandler>();
                }
                // The low byte of the current time in millisecs is used as the starting connection id
                int connectionId = (int) (System.currentTimeMillis() & 0xff);
                while (mConnectionsMap.containsKey(connectionId)) {
                    connectionId++;
                }
                mConnectionHandler.mConnectionId = connectionId;
                Log.d(TAG, "onServiceConnection connectionID = " + mConnectionHandler.mConnectionId);
                mConnectionsMap.put(mConnectionHandler.mConnectionId, mConnectionHandler);
            } else {
                Log.i(TAG, "SASocket object is null");
            }
        } else {
            Log.i(TAG, "onServiceConnectionResponse result error =" + result);
        }
    }

    /**
     * invoked when service transferred to other peer agent
     */
    @Override
    public void releaseAgent() {
        // Tears down in order: stops location lookup, stops call listening, re-enables the
        // keyguard, unregisters the receiver, releases the wake lock, then hands release to the
        // superclass.
        Log.d(TAG, "releaseAgent");
        if (!isBoundService) {
            closeConnection();
        }

        if (mSALocationHelper != null) {
            mSALocationHelper.stopRequestLocation();
            mSALocationHelper = null;
        }
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
        }
        if (null != keyguardLock) {
            keyguardLock.reenableKeyguard();
        }
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        // The wake lock's 30 s timeout may already have released it, so isHeld is checked before
        // release.
        if (wl != null && wl.isHeld()) {
            try {
                if(null != wl) {
                    wl.release();
                    wl = null;
                }
            }
            catch(Exception e) {
                Log.d(TAG, "Exception e" + e);
            }
        }
        super.releaseAgent();
        Log.d(TAG, "Service released");
    }

    /**
     * Only makes sure the single-thread mExecutor exists and returns true; it does not close any
     * socket itself.
     */
    boolean closeConnection() {
        Log.d(TAG, "closeConnection: request");
        if (mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
        }
        return true;
    }

    boolean closeConnectionNewImpl() {
        // Setting isBoundService first makes later releaseAgent calls skip closeConnection.
        isBoundService = true;
        Log.d(TAG, "closeConnectionNewImpl: request");
        if (mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
        }
        return true;
    }

    private void onDataAvailableonChannel(String data) {
        Log.i(TAG, "onDataAvailableonChannel:data=" + data);
        // Splits on the "msgId": key. The last piece holds everything after its last occurrence:
        // {"msgId":"fmp-startalert-req","a":1} leaves "fmp-startalert-req","a":1}. Matching later
        // uses contains, so text after the id can also match. Without the key, the whole string is
        // used.
        final String[] message = data.split("\"msgId\":");

        String msgiD = message[message.length - 1];
        // While the screen is pinned, the queue is dropped and the state goes idle. A start
        // request is refused with result 1 and reason -1, a stop request is acknowledged, and
        // every other message is ignored.
        if (isAppInLockTaskMode() == true) {
            Log.d(TAG, " FMD alert does not work when screen is pinned + isAppInLockTaskMode " + isAppInLockTaskMode());
            mMessageQ.clear();
            SAFindMyPhoneProviderServiceImpl.this.setState(STATE_IDLE);
            if (msgiD.contains("fmp-startalert-req")){
                sendStartAlertRspJson(1, -1);
            }
            else if (msgiD.contains("fmp-stopalert-req")) {
                sendFMPStopRsp();
            }
            return;
        }
        int currState = getState();
        Log.d(TAG, "currState" + currState);

        // This flow is added to take care of multiple alert msg handling.
        // Considering only one alert msg can be active at a time.
        if (currState == STATE_PROCESS_START_ALERT || currState == STATE_PROCESS_STOP_ALERT) {
            Log.d(TAG, "Previous received message is in process, so caching the received message");
            if (msgiD.contains("fmp-startalert-req")) {
                mMessageQ.add(Pair.create(MSG_START_ALERT_REQ, data));
            } else if (msgiD.contains("fmp-stopalert-req")) {
                mMessageQ.add(Pair.create(MSG_STOP_ALERT_REQ, data));
            } else if(msgiD.contains("fmp-founddevice-rsp")) {
                mMessageQ.add(Pair.create(MSG_FOUND_DEVICE_RSP, data));
            }
            return;
        } else if (msgiD.contains("fmp-startalert-req")) {
            // mState stays unchanged until this runnable runs, so messages arriving during the
            // one-second delay take the direct paths below rather than the queue.
            mFMDTimeOutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SAFindMyPhoneProviderServiceImpl.this.setState(STATE_PROCESS_START_ALERT);
                    handleStartAlertReq(data);
                }
            }, ALERT_DELAY);

            // Posted together with the delayed start, so a later found-device, stop or refusal
            // that clears mFMDTimeOutHandler cancels this timeout too.
            mFMDTimeOutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleStopAlertTimeOut();
                }
            }, ALERT_TIMEOUT);


        } else if (msgiD.contains("fmp-stopalert-req") && getState() == STATE_ALERTING) {
            SAFindMyPhoneProviderServiceImpl.this.setState(STATE_PROCESS_STOP_ALERT);
            handleStopAlertReq(data);
        } else if (msgiD.contains("fmp-founddevice-rsp")) {
            Log.d(TAG, "inside fmp-founddevice-rsp");
            // Sets isBoundService before handling, which only happens on this direct path; a
            // found-device response replayed from the queue skips it.
            closeConnectionNewImpl();
            handleFoundDeviceRsp(data);
        } else if (msgiD.contains("mgr_fmd_host_number_req")) {
            handleHostNoReq();
        } else if (msgiD.contains("mgr_host_location_req")) {
            handleHostLocationReq();
        } else if (msgiD.contains("mgr_location_share_setting_req")) {
            handleLocationGetReq();
        } else if (msgiD.contains("mgr_location_setting_get_req")) {
            handleGetLocationSettings();
        } else if (msgiD.contains("mgr_location_setting_set_req")) {
            // Disables the keyguard and wakes the screen so the system location settings screen
            // can appear over the lock screen, then replies at once without waiting for the user.
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock(TAG);
            keyguardLock.disableKeyguard();
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            wl = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "FMD_ShowOnDevice");
            android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
            // The timed acquire lets the wake lock release itself after 30 s if releaseAgent has
            // not done so.
            wl.acquire(30000);
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
            sendLocationSettingsResponseJson();
        }
    }

    private void createHandler(Context context) {
        // SAFMDLocationHelper instances are built with this handler, and location outcomes are
        // delivered to it on the main looper.
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOCATION_UPDATE:
                        Log.i(TAG, "MSG_LOCATION_UPDATE");
                        // Getting and parsing bundle
                        Bundle bundle = msg.getData();
                        // The bundle keys, including the spelling "logitude", must match the
                        // sender exactly, or the getters return 0 or null.
                        long time = bundle.getLong("time");
                        int msgResult = bundle.getInt("msgResult");
                        int msgPhoneLocSetting = bundle.getInt("msgPhoneLocSetting");
                        double latitude = bundle.getDouble("latitude");
                        double logitude = bundle.getDouble("logitude");

                        String address = bundle.getString("address");
                        String city = bundle.getString("city");
                        String country = bundle.getString("country");

                        sendLocationResponseJson(time, msgResult, msgPhoneLocSetting, latitude, logitude, address, city, country);
                        // After any location reply the helper is stopped and dropped, and location
                        // is switched off again only if this class had switched it on.
                        if (mSALocationHelper != null) {
                            mSALocationHelper.stopRequestLocation();
                            mSALocationHelper = null;
                        }
                        if(manualLocationOn == true) {
                            turnLocationOnOffForSamsungDevice(LOCATION_OFF);
                            manualLocationOn = false;
                        }
                        break;

                    case MSG_SEND_LOCATION_FAIL_RESPONSE:

                        boolean phoneLocSetting = getPhoneLocSetting();
                        // A failure reply carries result 1, coordinates -1 and null place names,
                        // together with the phone's current location setting as 0 or 1.
                        int msgresult = 1; // Success:0; Fail:1

                        int mphoneLocSettingToHMInt= phoneLocSetting ? 1 : 0;
                        double latitude1 = -1; // indicates fail to get an accurate location
                        double longitude1 = -1; // indicates fail to get an accurate location
                        String address1 = null;
                        String city1 = null;
                        String country1 = null;

                        sendLocationResponseJson(System.currentTimeMillis(), msgresult, mphoneLocSettingToHMInt, latitude1, longitude1, address1, city1, country1);
                        if (mSALocationHelper != null) {
                            mSALocationHelper.stopRequestLocation();
                            mSALocationHelper = null;
                        }

                        if(manualLocationOn == true) {
                            turnLocationOnOffForSamsungDevice(LOCATION_OFF);
                            manualLocationOn = false;
                        }

                        break;
                }

            }
        };

    }

    /**
     * Writes the secure LOCATION_MODE setting: "on" selects high accuracy and any other text
     * selects off. The result is 1 on every path that returns, so handleHostLocationReq always
     * takes its success branch.
     */
    private int turnLocationOnOffForSamsungDevice(String cmd) {

        int isSuccess = 1;

        Log.d(TAG, "turnLocationOnOffForSamsungDevice with status " + cmd);
        Log.d(TAG, "APK level 19 or above");
        int mode;
        if (cmd.equals("on")) {
            mode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            mode = Settings.Secure.LOCATION_MODE_OFF;
        }
        Settings.Secure.putInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE, mode);

        return isSuccess;
    }

    /**
     * Returns the current state
     *
     * @return the current state
     */
    private int getState() {
        return mState;
    }

    private void handleHostNoReq() {
        // A null or empty line number is replaced with "unknown_number" before the reply is built.
        TelephonyManager tMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = tMgr.getLine1Number();
        Log.d(TAG, "mPhoneNumber= " + mPhoneNumber);
        if (mPhoneNumber == null || mPhoneNumber.length() == 0) {
            mPhoneNumber = "unknown_number";
        }

        SAFindMyPhonejSonDataModel.FMPHostNumberResponse fmpHostNumberResponse = new SAFindMyPhonejSonDataModel.FMPHostNumberResponse();

        fmpHostNumberResponse.setHostNumber(mPhoneNumber);
        Log.i("msgid:" + fmpHostNumberResponse.msgId, "hostnumber:" + fmpHostNumberResponse.hostNumber);


        String jsonMsg = "";
        try {
            JSONObject jsonObject = fmpHostNumberResponse.toJSON();
            jsonMsg = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other location and settings replies, this reply goes through plain sendMsg
        // rather than secureSendMsg.
        sendMsg(jsonMsg);
    }

    private  void handleGetLocationSettings() {
        // Replies with three 0/1 flags: location enabled in any mode, high-accuracy mode, and
        // whether remote setting change is supported, which is isSamsungDevice.
        boolean phoneLocSetting = getPhoneLocSetting();
        int mphoneLocSetting = phoneLocSetting ? 1 : 0;
        boolean isHighAccuracyMode = isHighAccuracyLocationModeOn();
        int mHighAccuracyMode= isHighAccuracyMode ? 1 : 0;
        boolean mRemoteSettingModeSupported = isSamsungDevice();
        int mRemoteSettingMode= mRemoteSettingModeSupported ? 1 : 0;
        SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse fmdLocationSettingGetResponse = new SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse();
        fmdLocationSettingGetResponse.setLocationMode(mphoneLocSetting);
        fmdLocationSettingGetResponse.setHighaccuracyMode(mHighAccuracyMode);
        fmdLocationSettingGetResponse.setRemoteMode(mRemoteSettingMode);

        String jsonMsg = "";
        try {
            JSONObject jsonObject = fmdLocationSettingGetResponse.toJSON();
            jsonMsg = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "handleGetLocationSettings alex " + "locationMode " + mphoneLocSetting + " highaccuracy " + mHighAccuracyMode + "remote supported" + mRemoteSettingMode);

        secureSendMsg(jsonMsg);
    }

    private boolean isAppInLockTaskMode() {
        Log.d(TAG, " isAppInLockTaskMode");
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 23 any lock-task state other than NONE counts, whether locked or pinned; older
        // releases use isInLockTaskMode.
        if (Build.VERSION.SDK_INT >= 23) {
            if (manager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
                return true;
            } else {
                return false;
            }
        } else {
            if (manager.isInLockTaskMode()) {
                return true;
            } else {
                return false;
            }
        }

    }

    private void handleHostLocationReq() {
        Log.d(TAG, "handleHostLocationReq");

        // With location on, a helper is created directly. With it off on a device where
        // isSamsungDevice is false, a failure reply is sent at once. Otherwise location is
        // switched on, manualLocationOn is set, and a helper is created. The result arrives later
        // through mHandler.
        boolean phoneLocSetting = getPhoneLocSetting();
        int int_phoneLocSetting = phoneLocSetting ? 1 : 0;

        if (int_phoneLocSetting == 1) {
            mSALocationHelper = new SAFMDLocationHelper(mContext, mHandler);
        } else {
            if (isSamsungDevice() == false) { //unsupported device
                sendLocationResponseJson(System.currentTimeMillis(), 1, int_phoneLocSetting, -1, -1, null, null, null);
                return;
            } else {
                manualLocationOn = true;
                int status = turnLocationOnOffForSamsungDevice(LOCATION_ON);
                Log.d(TAG, "phonelocsetting" + status);
                if (status == 1) {
                    mSALocationHelper = new SAFMDLocationHelper(mContext, mHandler);
                } else {
                    return;
                }
            }
        }
        mSALocationHelper.startRequestLocation();
    }

    boolean isHighAccuracyLocationModeOn() {
        Log.d(TAG, "isHighAccuracyLocationModeOn()");
        // A missing setting reads as high accuracy here, while getPhoneLocSetting treats a missing
        // setting as location off.
        int mode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        if (mode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            return false;
        }
        return true;
    }

    private boolean isSamsungDevice() {
        Log.d(TAG, "isSamsungDevice");
        // Exact, case-sensitive comparison of Build.MANUFACTURER with the literal.
        if (Build.MANUFACTURER.equals("samsung")) {
            return HIGH_ACCURACY_LOCATION_MODE_NOT_SUPPORTED;
        }
        return false;
    }

    /**
     * Public, so code outside this class can move the state, for example to STATE_ALERTING, which
     * no method here sets. Reaching idle or alerting replays one queued message.
     */
    public void setState(int state) {
        Log.d(TAG, "oldState=" + mState + " newState=" + state);
        mState = state;
        if (state == STATE_IDLE || state == STATE_ALERTING) {
            if (!mMessageQ.isEmpty()) {
                // processCache itself calls setState, and the handlers it runs set idle again, so
                // the queue drains recursively. For example, a queued stop runs on reaching
                // alerting, sets processing-stop, replies, sets idle, and the next entry is then
                // polled.
                processCache();
            }
        }
    }

    private void processCache() {
        if (mMessageQ != null) {
            Pair<Integer, String> cached = mMessageQ.poll();
            if (cached != null) {
                Integer message = cached.first;
                String msgData = cached.second;
                Log.d(TAG, "processCache:msg=" + message);

                int msg = message;

                // A replayed start request runs at once: it skips the one-second delay and posts
                // no new timeout.
                if (msg == MSG_START_ALERT_REQ) {
                    SAFindMyPhoneProviderServiceImpl.this.setState(STATE_PROCESS_START_ALERT);
                    handleStartAlertReq(msgData);
                } else if (msg == MSG_STOP_ALERT_REQ) {
                    SAFindMyPhoneProviderServiceImpl.this.setState(STATE_PROCESS_STOP_ALERT);
                    handleStopAlertReq(msgData);
                } else if(msg == MSG_FOUND_DEVICE_RSP) {
                    handleFoundDeviceRsp(msgData);
                }
            }
        }
    }

    private void handleFoundDeviceRsp(String data) {
        Log.i(TAG, " handleFoundDeviceRsp " + "string received is : " + data);
        BroadcastSender.sendBroadcast(getApplicationContext(), new Intent("com.samsung.appcessory.founddevice"));
        // Cancels both the delayed start and the pending timeout before going idle.
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        SAFindMyPhoneProviderServiceImpl.this.setState(STATE_IDLE);
    }

    private void handleStopAlertReq(String data) {
        Log.i(TAG, "handleStopAlertReq " + "string received is : " + data);
        // The same broadcast, stop reply and return to idle as handleStopAlertTimeOut; the reply
        // also cancels any pending timeout.
        BroadcastSender.sendBroadcast(getApplicationContext(), new Intent("com.samsung.appcessory.founddevice"));
        sendFMPStopRsp();
        SAFindMyPhoneProviderServiceImpl.this.setState(STATE_IDLE);
    }

    private void handleStopAlertTimeOut() {
        Log.i(TAG, "handleStopAlertTimeOut");
        // Runs 181 s after the start request was received, unless a stop, found-device response or
        // refusal has cleared the handler first.
        BroadcastSender.sendBroadcast(getApplicationContext(), new Intent("com.samsung.appcessory.founddevice"));
        sendFMPStopRsp();
        SAFindMyPhoneProviderServiceImpl.this.setState(STATE_IDLE);
    }

    private void handleStartAlertReq(String data) {

        final SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload easyFMPAlertReq = new SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload();
        // A parse failure is only printed; the unfilled payload object is still used afterward for
        // logging.
        try {
            easyFMPAlertReq.fromJSON(data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        TelephonyManager tMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tMgr == null){
            Log.e(TAG, "Could not get the telephony reference");
            sendStartAlertRspJson(1,-1);
            return;
        }
        int callState = tMgr.getCallState();
        Log.i(TAG, "Telephony callstate= " + callState + " Payload callstate= " + easyFMPAlertReq.getCallState());
        final Intent intent;
        // A start is accepted only with no call active. For an SCS connection it is accepted at
        // once; otherwise the Bluetooth adapter must exist and be enabled. An accepted start
        // replies with result 0 and the call state as reason, then launches the alert activity in
        // a new task.
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            int connectionType = getConnectedType();
            Log.i(TAG, "connectionType is : " + connectionType + "");
            if (connectionType == CONNECT_TYPE_SCS) {
                if (easyFMPAlertReq != null)
                    Log.i(TAG, "time set is : " + easyFMPAlertReq.getMessageAlertTime());
                sendStartAlertRspJson(0, callState);
                intent = new Intent(getApplicationContext(), SAFindMyPhoneProviderActivity.class);
            } else {
                if (easyFMPAlertReq != null)
                    Log.i(TAG, "time set is : " + easyFMPAlertReq.getMessageAlertTime());
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    refuseStartAlert(callState);
                    return;
                }
                Log.d(TAG, "Bluetooth State :" + adapter.isEnabled());
                if (!adapter.isEnabled()) {
                    refuseStartAlert(callState);
                    return;
                }
                sendStartAlertRspJson(0, callState);
                intent = new Intent(getApplicationContext(), SAFindMyPhoneProviderActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getApplicationContext().startActivity(intent);

        } else {
            // During a ringing or active call, the refusal carries the telephony call state as its
            // reason.
            refuseStartAlert(callState);

        }
    }

    /**
     * Answers a start-alert request with a refusal, withdraws its timeout and goes idle.
     */
    private void refuseStartAlert(int callState) {
        sendStartAlertRspJson(1, callState);
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        SAFindMyPhoneProviderServiceImpl.this.setState(STATE_IDLE);
    }

    /**
     * Looks up the paired devices and returns the connection type of the first
     * SCS connected one, else of the last device checked, or -1 if there is none.
     */
    public int getConnectedType() {
        // The cursor is closed whenever the query returned one, including when it has no rows.
        Cursor cursor = mContext.getContentResolver().query(DEVICE_CONTENT_URI, null, null, null, null);
        int connectedType;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String btId = cursor.getString(cursor.getColumnIndex(DEVICE_BT_ID));
                connectedType = DeviceConnectionManager.getInstance().getConnectionType(btId);
            } while (connectedType != CONNECT_TYPE_SCS && cursor.moveToNext());
        } else {
            connectedType = -1;
        }
        if (cursor != null) {
            cursor.close();
        }
        return connectedType;
    }

    private void sendLocationResponseJson(long time, int result, int hmlocSetting, double latitude, double logitude, String address, String city, String country) {
        Log.d(TAG, "sendLocationResponseJson..");

        SAFindMyPhonejSonDataModel.FMPHostLocationResponse fmpHostLocationResponse = new SAFindMyPhonejSonDataModel.FMPHostLocationResponse();

        fmpHostLocationResponse.setTime(time);
        fmpHostLocationResponse.setResult(result);
        // The HM location field is fixed at 1, while the hmlocSetting argument fills the phone
        // location field.
        fmpHostLocationResponse.setHMLocSetting(1);
        fmpHostLocationResponse.setPhoneLocSetting(hmlocSetting);
        fmpHostLocationResponse.setLatitude(latitude);
        fmpHostLocationResponse.setLongitude(logitude);
        fmpHostLocationResponse.setAddress(address);
        fmpHostLocationResponse.setCity(city);
        fmpHostLocationResponse.setCountry(country);

        String jsonMsg = "";
        try {
            JSONObject jsonObject = fmpHostLocationResponse.toJSON();
            jsonMsg = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secureSendMsg(jsonMsg);
    }

    // Replies with the location share setting stored by HM
    private void handleLocationGetReq() {
        String hm_loc_setting_string = getHMlocSetting();
        // Only the exact string "false" maps to 0. Because getHMlocSetting turns null or empty
        // into "false", those also give 0, while any other value, for example "0", gives 1.
        int hm_loc_setting = hm_loc_setting_string.equals("false") ? 0 : 1;

        sendHMLocationResponseJson(hm_loc_setting);
    }

    private String getHMlocSetting() {
        String hm_string = android.provider.Settings.System.getString(mContext.getContentResolver(), "cmw_location_share_info");
        Log.d(TAG, "Location share setting from HM is " + hm_string);

        return (hm_string == null || (hm_string.isEmpty() == true)) ? "false" : hm_string;
    }

    private void sendHMLocationResponseJson(int locSetting) {
        Log.d(TAG, "sendHMLocationResponseJson");
        SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse fmpLocationSettingResponse = new SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse();

        fmpLocationSettingResponse.setHMLocSetting(locSetting);

        String jsonMsg = "";
        try {
            JSONObject jsonObject = fmpLocationSettingResponse.toJSON();
            jsonMsg = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secureSendMsg(jsonMsg);
    }

    private void sendLocationSettingsResponseJson() {
        SAFindMyPhonejSonDataModel.LocationSettingSetResponse locationSettingSetResponse = new SAFindMyPhonejSonDataModel.LocationSettingSetResponse();
        // The reply carries the message id that the location-setting-set request expects.
        locationSettingSetResponse.setMessageId("mgr_location_setting_set_res");
        String jsonMsg = "";
        try {
            JSONObject jsonObject = locationSettingSetResponse.toJSON();
            jsonMsg = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "response sent is " + jsonMsg);
        secureSendMsg(jsonMsg);
    }

    private boolean getPhoneLocSetting() {

        Log.d(TAG, "Host android version:  " + Build.VERSION.SDK_INT);
        int mode;

        try {
            mode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "LOCATION_MODE preference settings not available");
            e.printStackTrace();
            return false;
        }

        Log.d(TAG, "GPS locationMode=" + mode);

        // High accuracy, battery saving and sensors-only all count as on; off or a missing setting
        // gives false.
        if (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY ||
                mode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING ||
                mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {

            return true;
        }
        return false;
    }

    public void sendFoundDeviceReq(int result) {

        Log.i(TAG, "sending found device req at " + result + "getState() " + getState());

        // Sends nothing unless the state is alerting; the reply uses plain sendMsg.
        if (getState() == STATE_ALERTING) {
            SAFindMyPhonejSonDataModel.FMPFoundDeviceRequest fmpFoundDeviceReq = new SAFindMyPhonejSonDataModel.FMPFoundDeviceRequest();

            fmpFoundDeviceReq.setMessageResult(result);
            String jsonMsg = "";

            try {
                JSONObject jsonObject = fmpFoundDeviceReq.toJSON();
                jsonMsg = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMsg(jsonMsg);
        }
    }

    /**
     * Result 0 accepts and 1 refuses; the reason field holds the call state, or -1 when no
     * telephony reference or screen pinning applies.
     */
    public void sendStartAlertRspJson(int result, int callStatus) {

        SAFindMyPhonejSonDataModel.FMPStartAlertRspPayload payload = new SAFindMyPhonejSonDataModel.FMPStartAlertRspPayload();
        payload.setMessageId("fmp-startalert-rsp");
        payload.setMessageResult(result);
        payload.setMessageReason(callStatus);
        String jsonMsg = "";

        try {
            JSONObject jsonObject = payload.toJSON();
            jsonMsg = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(jsonMsg);
    }
    private String getJSON(String message) {

        // Splits on ':' to pick one of three shapes. Text containing "founddevice" yields a
        // payload with only the id. "a:b" yields a mode reply with id a, device mode b, result
        // "success" and reason "0". Text without a colon, such as "fmp-stopalert-rsp", yields a
        // plain success reply.
        final String[] msgRoot = message.split(":");
        String jsonMsg = "";
        if (message.contains("founddevice")) {
            SAFindMyPhonejSonDataModel.EasyFMPReqPayload payload = new SAFindMyPhonejSonDataModel.EasyFMPReqPayload();
            payload.setMessageId(msgRoot[0]);

            try {
                JSONObject jsonObject = payload.toJSON();
                jsonMsg = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgRoot.length > 1) {
            if (msgRoot[1] != null) {
                SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload payload = new SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload();
                payload.setMessageId(msgRoot[0]);
                payload.setMessageResult("success");
                payload.setMessageReason("0");
                payload.setMessageDeviceMode(msgRoot[1]);
                try {
                    JSONObject jsonObject = payload.toJSON();
                    jsonMsg = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            SAFindMyPhonejSonDataModel.EasyFMPRspPayload payload = new SAFindMyPhonejSonDataModel.EasyFMPRspPayload();
            payload.setMessageId(msgRoot[0]);
            payload.setMessageResult("success");
            payload.setMessageReason("0");
            try {
                JSONObject jsonObject = payload.toJSON();
                jsonMsg = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonMsg;
    }

    private void sendFMPStopRsp() {
        String jsonMsg = getJSON("fmp-stopalert-rsp");
        Log.i(TAG, "sending stop alert rsp");
        // Clearing the handler here also drops a delayed start that has not run yet, as well as
        // the timeout.
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        sendMsg(jsonMsg);
    }

    private void sendMsg(String msg) {
        if (mConnectionsMap != null) {
            // Iterating over a key snapshot keeps the loop valid while onServiceConnectionLost
            // removes entries; a socket removed after the snapshot comes back null and is skipped.
            for (Integer key : new ArrayList<Integer>(mConnectionsMap.keySet())) {
                FindMyPhoneProviderServiceConnectionHandler handler = mConnectionsMap.get(key);
                try {
                    Log.i(TAG, "sendMsg:" + msg);
                    if (handler != null) {
                        handler.send(FMP_CHANNEL_ID, msg.getBytes());
                    }
                } catch (IllegalArgumentException ie) {
                    ie.printStackTrace();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        } else {
            Log.i(TAG, "no connection");
        }
    }
    private void secureSendMsg(String msg) {
        if (mConnectionsMap != null) {
            // Same snapshot and per-socket error handling as sendMsg, but uses secureSend on the
            // same channel.
            for (Integer key : new ArrayList<Integer>(mConnectionsMap.keySet())) {
                FindMyPhoneProviderServiceConnectionHandler handler = mConnectionsMap.get(key);
                try {
                    Log.i(TAG, "secureSendMsg:" + msg);
                    if (handler != null) {
                        handler.secureSend(FMP_CHANNEL_ID, msg.getBytes());
                    }
                } catch (IllegalArgumentException ie) {
                    ie.printStackTrace();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        } else {
            Log.i(TAG, "no connection");
        }
    }

    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        // A return value of true tells the caller to return early. Types 0 and 1 also call
        // closeConnection, types 2 and 3 only log, type 4 logs and returns false, and any other
        // type returns true without a log line.
        if (errType == 0 || errType == 1) {
            Log.e(TAG, "This device does not support SAccessory.");
            closeConnection();
        } else if (errType == 2) {
            Log.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == 3) {
            Log.e(TAG, "You need to update SAccessory package to use this application.");
        } else if (errType == 4) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
            return false;
        }
        return true;
    }

}
