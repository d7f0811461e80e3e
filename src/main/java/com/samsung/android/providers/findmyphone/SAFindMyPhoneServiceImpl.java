/*
 * Services find-my-phone requests that arrive as text from a connected wearable.
 * onDataAvailableonChannel classifies each message by the text after its last "msgId": key and
 * dispatches alert, found-device, host-number and location-setting work. Alert handling is gated
 * by the mState state machine: while a start or stop is in progress, alert messages go into
 * mMessageQ, and setState replays them one at a time once the state returns to idle or alerting. A
 * start request posts two runnables on the shared main-looper handler: one handles the start at
 * once, the other stops the alert after three minutes. Binary alert responses go out on wearable
 * channel 2. The constructor runs onCreate, which must create that handler and register the
 * receivers before any message is dispatched.
 */
package com.samsung.android.providers.findmyphone;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import broadcast.BroadcastSender;

import com.samsung.android.hostmanager.connection.WearableConnectionManager;

import app.resources3.DataSyncManager;

import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.service.IUHostManager;

import org.json.JSONException;

import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;

/**
 * Normally reached through getInstance, so one instance holds the alert state, the message cache
 * and the registered receivers.
 */
public class SAFindMyPhoneServiceImpl {
    private static final String TAG = SAFindMyPhoneServiceImpl.class.getSimpleName();
    /**
     * Alert state machine values; 101 and 103 mark a start or stop in progress, and while either
     * is set incoming alert messages are cached instead of handled.
     */
    static final int STATE_IDLE = 100;
    private static final int STATE_PROCESS_START_ALERT = 101;
    static final int STATE_ALERTING = 102;
    private static final int STATE_PROCESS_STOP_ALERT = 103;
    private static final int FMP_CHANNEL_ID = 103;
    private final IBinder mBinder = new LocalBinder();
    private int mState = STATE_IDLE;
    private String LOCATION_ON = "on";
    private String LOCATION_OFF = "off";
    /**
     * FIFO of (message code, raw text) pairs waiting for the current start or stop to finish. It
     * only ever receives start, stop and found-device codes.
     */
    private Queue<Pair<Integer, String>> mMessageQ = new ConcurrentLinkedQueue<>();
    private boolean isBoundService = false;
    private final boolean HIGH_ACCURACY_LOCATION_MODE_NOT_SUPPORTED = true;

    /**
     * Returned by onBind so a client in the same process can reach this instance directly and call
     * its public methods.
     */
    class LocalBinder extends Binder {
        public SAFindMyPhoneServiceImpl getService() {
            return SAFindMyPhoneServiceImpl.this;
        }
    }

    /**
     * Tags for cached messages in mMessageQ, read back by processCache. They share numbers with
     * the location handler's message codes, but the two are never compared with each other.
     */
    private static final int MSG_START_ALERT_REQ = 200;
    private static final int MSG_STOP_ALERT_REQ = 201;
    private static final int MSG_FOUND_DEVICE_RSP = 202;


    /**
     * Builds one of three payloads from a "id" or "id:mode" string, using the text before the
     * first colon as the message id. Text containing "founddevice" gets a request payload. Text
     * with a second part gets a get-mode response with result "success", reason "0" and that part
     * as the mode. Anything else gets a plain success response. Example: "fmp-stopalert-rsp" has
     * no colon, so the plain response is used. "mode:" also lands in the plain branch because
     * split drops the trailing empty string. A JSONException yields "".
     */
    private String getJSON(String data) {
        String outJSONStr = "";
        String[] msgId = data.split(":");
        if (data.contains("founddevice")) {
            SAFindMyPhonejSonDataModel.EasyFMPReqPayload resp = new SAFindMyPhonejSonDataModel.EasyFMPReqPayload();
            resp.setMessageId(msgId[0]);
            try {
                outJSONStr = resp.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgId.length > 1) {
            if (msgId[1] == null) {
                return outJSONStr;
            }
            SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload resp = new SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload();
            resp.setMessageId(msgId[0]);
            resp.setMessageResult("success");
            resp.setMessageReason("0");
            resp.setMessageDeviceMode(msgId[1]);
            try {
                outJSONStr = resp.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SAFindMyPhonejSonDataModel.EasyFMPRspPayload resp = new SAFindMyPhonejSonDataModel.EasyFMPRspPayload();
            resp.setMessageId(msgId[0]);
            resp.setMessageResult("success");
            resp.setMessageReason("0");
            try {
                outJSONStr = resp.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return outJSONStr;
    }

    private int getState() {
        return mState;
    }

    /**
     * Entering IDLE or ALERTING replays one cached message, and that replay may call setState
     * again, so the queue drains in a chain. Example: the queue holds a stop and then a
     * found-device, and setState(IDLE) runs. The stop is polled, setState(PROCESS_STOP) is set (no
     * drain), handleStopAlertReq then calls setState(IDLE), and that drains the found-device.
     */
    public void setState(int state) {
        Log.d(TAG, "oldState=" + mState + " newState=" + state);
        mState = state;
        // Cached requests are handled once the previous request has finished processing
        if ((state == STATE_IDLE || state == STATE_ALERTING) && !mMessageQ.isEmpty()) {
            processCache();
        }
    }

    /**
     * From API 23 the check compares getLockTaskModeState with LOCK_TASK_MODE_NONE, so both locked
     * and pinned modes count. Older releases use the boolean isInLockTaskMode.
     */
    private boolean isAppInLockTaskMode() {
        Log.d(TAG, " isAppInLockTaskMode");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ActivityManager am = (ActivityManager) this.mContext.getSystemService(Context.ACTIVITY_SERVICE);
            return am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_NONE ? false : true;
        } else {
            ActivityManager am = (ActivityManager) this.mContext.getSystemService(Context.ACTIVITY_SERVICE);
            return !am.isInLockTaskMode() ? false : true;
        }
    }

    /**
     * Accepts the alert only when the phone's call state is idle. If the connection type is 2 it
     * accepts without a Bluetooth check. Any other type also needs a default Bluetooth adapter
     * that is enabled. On acceptance it sends result 0 and opens the alert activity. On refusal it
     * sends result 1 with the call state or -1 as reason. The parsed request is only used for
     * logging, so a parse failure does not change the outcome.
     */
    private void handleStartAlertReq(String data) {
        SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload req = new SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload();
        try {
            req.fromJSON(data);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            Log.e(TAG, "Could not get the telephony reference");
            sendStartAlertRspJson(1, -1);
            return;
        }
        int telephoneState = telephonyManager.getCallState();
        Log.i(TAG, "Telephony callstate= "+telephoneState + " Payload callstate= "+ req.getCallState());
        // CALL_STATE_IDLE is 0, so an accepted response always carries reason 0.
        if (telephoneState == TelephonyManager.CALL_STATE_IDLE) {
            int connectionType = this.getConnectedType();
            Log.i(TAG, "connectionType is : " + connectionType);
            // 2 is the same value that getConnectedType stops on (CONNECT_TYPE_SCS).
            if (connectionType == 2) {
                Log.i(TAG, "time set is : " + req.getMessageAlertTime());
                sendStartAlertRspJson(0, telephoneState);
                // FLAG_ACTIVITY_NEW_TASK is required because mContext is a plain Context, not an
                // Activity.
                Intent intent = new Intent(this.mContext, SAFindMyPhoneProviderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.mContext.startActivity(intent);
            } else {
                Log.i(TAG, "time set is : " + req.getMessageAlertTime());
                BluetoothAdapter mBluetoothAdapter = null;
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    refuseStartAlert(-1);
                    return;
                } else {
                    Log.d(TAG, "Bluetooth State :" + mBluetoothAdapter.isEnabled());
                    if(mBluetoothAdapter.isEnabled()) {
                        sendStartAlertRspJson(0, telephoneState);
                        Intent intent = new Intent(this.mContext, SAFindMyPhoneProviderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.mContext.startActivity(intent);
                    } else {
                        refuseStartAlert(-1);
                        return;
                    }
                }
            }
        } else {
            // Ringing (1) or off-hook (2) becomes the refusal reason sent back, so the wearable
            // can tell a busy phone from a Bluetooth failure (-1).
            refuseStartAlert(telephoneState);
        }
    }

    /**
     * Answers a start-alert request with a refusal, withdraws its timeout and goes idle.
     */
    private void refuseStartAlert(int callState) {
        sendStartAlertRspJson(1, callState);
        // Passing null clears every pending callback on the shared handler, including the
        // three-minute timeout posted with this request. Otherwise that timeout would later send a
        // stop response for an alert that never started.
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        // Returning to idle also replays the next cached message, if any.
        setState(STATE_IDLE);
    }

    /**
     * Shared stop path for channel requests, replayed cache entries and the RAM-clean broadcast.
     * It broadcasts the found-device action, sends the stop response (which also cancels the
     * timeout), then goes idle and drains the cache. The data argument is only logged.
     */
    private void handleStopAlertReq(String data) {
        Log.i(TAG, "handleStopAlertReq string received is : " + data);
        BroadcastSender.send(mContext, new Intent("com.samsung.appcessory.founddevice"));
        this.sendFMPStopRsp();
        setState(STATE_IDLE);
    }


    private void sendMsg(String data) {
    }

    private void secureSendMsg(String data) {
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The timeout handler is created here on the main looper. Every alert runnable and every
     * cancellation in this class goes through it, so nothing may be dispatched before this runs.
     */
    public void onCreate() {
        Log.i(TAG, "onCreate of FMP Provider Service");
        mFMDTimeOutHandler = new Handler(mContext.getMainLooper());
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        IntentFilter mFMDFilter = new IntentFilter();
        mFMDFilter.addAction(Intent.ACTION_SCREEN_OFF);

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive intent: ");
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.d(TAG, "SCREEN_OFF");
                    // The lock is null until a location-setting-set request has disabled the
                    // keyguard. Screen-off restores it.
                    if (keyguardLock != null) {
                        keyguardLock.reenableKeyguard();
                    }
                    Log.d(TAG, "SCREEN_OFF ends");
                } else if(String.valueOf("com.samsung.cleanram.founddeviceFMD").equals(intent.getAction())) {
                    Log.d(TAG, "onReceive intent: " + intent.getAction());
                    setState(STATE_PROCESS_STOP_ALERT);
                    handleStopAlertReq(" ");
                }
            }
        };
        // The filter is a field initialized at its declaration, so it already exists when the
        // constructor calls onCreate.
        mFMDFilterCloseFromRAM.addAction("com.samsung.cleanram.founddeviceFMD");
        this.mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        this.mContext.registerReceiver(mBroadcastReceiver, mFMDFilterCloseFromRAM);
    }


    /**
     * Connection type that getConnectedType stops searching on and that handleStartAlertReq treats
     * as not needing Bluetooth.
     */
    private static final int CONNECT_TYPE_SCS = 2;

    /**
     * Device table of the app-registry content provider; each row's bt_id is passed to the host
     * manager.
     */
    private static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
    private static final Uri DEVICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/Device");
    private static final String DEVICE_BT_ID = "bt_id";

    /**
     * Walks every device row and asks the host manager for that device's connection type, stopping
     * at the first 2. If no row yields 2, the type from the last row that answered is returned. If
     * the cursor is null or empty, -1 is returned. A RemoteException keeps the previous value.
     * Example: rows answering 1, 2, 0 give 2; rows answering 1, 0 give 0. The cursor is closed on
     * both paths.
     */
    public int getConnectedType() {
        int type = -1;
        ContentResolver contentResolver = this.mContext.getContentResolver();
        Cursor cursor = contentResolver.query(DEVICE_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String btId = cursor.getString(cursor.getColumnIndex(DEVICE_BT_ID));
                try {
                    type = IUHostManager.getInstance().getConnectedType(btId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (type == CONNECT_TYPE_SCS) break;
            } while (cursor.moveToNext());
        }
        if (null != cursor) cursor.close();
        return type;
    }

    private final int SAP_CLOSE_CONNECT_DELAY = 1000;

    final private int SAP_CLOSE_CONNECT_DELAY_NEW = 0;

    /**
     * Only creates the single-thread scheduled executor on first use and returns true; nothing is
     * scheduled here.
     */
    boolean closeConnection() {

        Log.d(TAG, "closeConnection: request");

        if (mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
        }
        return true;

    }

    /**
     * Same lazy executor creation as closeConnection, but also sets isBoundService. It is called
     * on each found-device response from the channel.
     */
    boolean closeConnectionNewImpl() {
        isBoundService = true;
        Log.d(TAG, "closeConnectionNewImpl: request");

        if (mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
        }
        return true;

    }


    /**
     * Static, so the keyguard disabled by one request is re-enabled by the screen-off receiver
     * even across instances.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Exactly "on" selects high-accuracy mode; any other string switches location off. The secure
     * LOCATION_MODE write needs the WRITE_SECURE_SETTINGS permission. The method returns 1 on
     * every path that reaches the end, so the caller's check on it always passes.
     */
    private int turnLocationOnOffForSamsungDevice(String locationStatus) {
        Log.d(TAG, "turnLocationOnOffForSamsungDevice with status " + locationStatus);

        Log.d(TAG, "APK level 19 or above");
        int mode = Settings.Secure.LOCATION_MODE_OFF;
        if (locationStatus.equals(LOCATION_ON)) {
            mode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            mode = Settings.Secure.LOCATION_MODE_OFF;
        }
        Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
        return 1;
    }

    /**
     * Reads the host-manager share flag from the system settings table. A missing or empty value
     * becomes "false", and any other value is returned unchanged.
     */
    private String getHMlocSetting() {
        String setting;
        final String HOSTMANAGER_SHARE_LOCATION_SETTING = "cmw_location_share_info";
        setting = Settings.System.getString(mContext.getContentResolver(), HOSTMANAGER_SHARE_LOCATION_SETTING);
        Log.d(TAG, "Location share setting from HM is " + setting);
        if (setting == null || setting.isEmpty()) {
            setting = "false";
        }
        return setting;
    }

    /**
     * Replies with the SIM's line-1 number, or "unknown_number" when the platform returns null or
     * an empty string.
     */
    private void handleHostNoReq() {
        String mPhoneNumber = null;
        TelephonyManager tMgr = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneNumber = tMgr.getLine1Number();
        Log.d(TAG, "mPhoneNumber= " + mPhoneNumber);

        if (mPhoneNumber == null || mPhoneNumber.length() == 0) {
            mPhoneNumber = "unknown_number";
        }

        String strJSON = "";
        SAFindMyPhonejSonDataModel.FMPHostNumberResponse resp = new SAFindMyPhonejSonDataModel.FMPHostNumberResponse();

        resp.setHostNumber(mPhoneNumber);
        Log.i("msgid:" + resp.msgId, "hostnumber:" + resp.hostNumber);
        try {
            strJSON = resp.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(strJSON);
    }


    private void handleLocationGetReq() {
        String hmUserSetting = getHMlocSetting();
        int phoneLocationSharingMode = 0;
        // Only the exact string "false" means off. Values such as "true" or "0" both map to 1.
        if (hmUserSetting.equals("false"))
            phoneLocationSharingMode = 0;
        else
            phoneLocationSharingMode = 1;
        sendHMLocationResponseJson(phoneLocationSharingMode);
    }

    /**
     * Sensors-only, battery-saving and high-accuracy modes count as on. OFF, any other value, or a
     * missing setting count as off.
     */
    private boolean getPhoneLocSetting() {
        boolean phoneLocEnabled = false;
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        Log.d(TAG, "Host android version:  " + Build.VERSION.SDK_INT);
        try {
            locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "LOCATION_MODE preference settings not available");
            e.printStackTrace();
            return false;
        }
        Log.d(TAG, "GPS locationMode=" + locationMode);
        if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING
                || locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            phoneLocEnabled = true;
        } else {
            phoneLocEnabled = false;
        }
        return phoneLocEnabled;
    }

    /**
     * The default is high accuracy, so a missing LOCATION_MODE reports true here while
     * getPhoneLocSetting reports false for the same case.
     */
    boolean isHighAccuracyLocationModeOn() {
        Log.d(TAG, "isHighAccuracyLocationModeOn()");
        int locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, locationMode);
        if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exact, case-sensitive comparison of Build.MANUFACTURER with a lowercase literal; any other
     * casing returns false.
     */
    private boolean isSamsungDevice() {
        Log.d(TAG, "isSamsungDevice");
        boolean isSamsung = false;
        String hostDeviceManufacturer = android.os.Build.MANUFACTURER;
        if (hostDeviceManufacturer.equals("samsung")) {
            isSamsung = true;
        } else {
            isSamsung = false;
        }
        return isSamsung;
    }

    /**
     * Reports three 0/1 flags: location on, high accuracy on, and whether the manufacturer check
     * passed (sent as the remote-mode flag). Example: battery-saving mode gives location 1 and
     * high accuracy 0.
     */
    private void handleGetLocationSettings() {

        int locSetting = 0; //assumed to be off

        if (getPhoneLocSetting()) {
            locSetting = 1;
        } else {
            locSetting = 0;
        }

        int highAccLocMode = 0;
        if (isHighAccuracyLocationModeOn()) {
            highAccLocMode = 1;
        } else {
            highAccLocMode = 0;
        }

        int isREmoteModeSupported = 0;
        if (isSamsungDevice()) {
            isREmoteModeSupported = 1;
        } else {
            isREmoteModeSupported = 0;
        }

        SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse req = new SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse();
        req.setLocationMode(locSetting);
        req.setHighaccuracyMode(highAccLocMode);
        req.setRemoteMode(isREmoteModeSupported);
        String strJSONReq = "";
        try {
            strJSONReq = req.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "handleGetLocationSettings robin locationMode " + locSetting + " highaccuracy " + highAccLocMode + "remote supported" + isREmoteModeSupported);
        secureSendMsg(strJSONReq);

    }

    /**
     * A zero delay runs the start handler on the handler's next turn. The timeout is 3 × 60 × 1000
     * = 180000 ms, three minutes.
     */
    static private final int ALERT_DELAY = 0;
    static private final int ALERT_TIMEOUT = 3 * 60 * 1000 + 0;
    /**
     * Static handler on the main looper, replaced by each onCreate. Every call to
     * removeCallbacksAndMessages(null) on it drops both the pending start runnable and the
     * timeout.
     */
    private static Handler mFMDTimeOutHandler;

    /**
     * Runs 180 s after a start request unless a refusal, stop response or found-device response
     * has cleared the handler first. Its steps match handleStopAlertReq.
     */
    private void handleStopAlertTimeOut() {
        Log.i(TAG, "handleStopAlertTimeOut");
        BroadcastSender.send(mContext, new Intent("com.samsung.appcessory.founddevice"));
        this.sendFMPStopRsp();
        setState(STATE_IDLE);
    }

    /**
     * The message type is the text after the last "\"msgId\":" token, or the whole string if the
     * token is absent. Example: {"msgId":"fmp-startalert-req","t":5} yields
     * "\"fmp-startalert-req\",\"t\":5}", which matches the start check through contains.
     */
    public void onDataAvailableonChannel(final String data) {
        Log.i(TAG, "SAFindMyDevice onDataAvailableonChannel:data=" + data);

        String[] msgId = data.split("\"msgId\":");
        String msgType = msgId[msgId.length - 1];

        // If the App lock is enabled Do Not call any function related to sensor.
        // Fail the alert and reset the state machine.
        if (isAppInLockTaskMode()) {
            Log.d(TAG, " FMD alert does not work when screen is pinned + isAppInLockTaskMode " + isAppInLockTaskMode());

            // The queue is cleared before setState(IDLE), because setState would otherwise replay
            // a cached request under lock-task mode. Only start and stop requests get a refusal
            // here; other types are dropped silently.
            mMessageQ.clear();
            setState(STATE_IDLE);
            if (msgType.contains("fmp-startalert-req")) {
                sendStartAlertRspJson(1, -1);
            } else if (msgType.contains("fmp-stopalert-req")) {
                sendFMPStopRsp();
            }
            return;
        }

        // Only the two in-progress states divert messages to the cache; idle and alerting handle
        // them directly.
        final int currState = getState();
        Log.d(TAG, "currState" + currState);

        if (currState != STATE_PROCESS_START_ALERT && currState != STATE_PROCESS_STOP_ALERT) {
            if (msgType.contains("fmp-startalert-req")) {
                // The state stays unchanged until this runnable runs on the main looper, so it is
                // setState inside the runnable that moves to PROCESS_START and starts caching
                // later alert messages.
                mFMDTimeOutHandler.postDelayed(new Runnable() {
                    public void run() {
                        Log.i(TAG, "SAFindMyDevice before code executes ");
                        setState(STATE_PROCESS_START_ALERT);
                        handleStartAlertReq(data);
                        Log.i(TAG, "SAFindMyDevice after code executes ");
                    }
                }, ALERT_DELAY);
                // Cleared by refuseStartAlert, sendFMPStopRsp and handleFoundDeviceRsp; if none
                // runs, the alert is stopped after three minutes.
                mFMDTimeOutHandler.postDelayed(new Runnable() {
                    public void run() {
                        handleStopAlertTimeOut();
                    }
                }, ALERT_TIMEOUT);
            } else if (msgType.contains("fmp-stopalert-req") && getState() == STATE_ALERTING) {
                setState(STATE_PROCESS_STOP_ALERT);
                handleStopAlertReq(data);
            } else if (msgType.contains("fmp-founddevice-rsp")) {
                Log.d(TAG, "inside fmp-founddevice-rsp");
                closeConnectionNewImpl();
                handleFoundDeviceRsp(data);
            } else if (msgType.contains("mgr_fmd_host_number_req")) {
                handleHostNoReq();
            } else if (msgType.contains("mgr_host_location_req")) {
                // host location requests are ignored
            }

            else if (msgType.contains("mgr_location_share_setting_req")) {
                handleLocationGetReq();
            } else if (msgType.contains("mgr_location_setting_get_req")) {
                handleGetLocationSettings();
            }
            else if (msgType.contains("mgr_location_setting_set_req")) {
                // Disables the keyguard through a lock kept in the static field and wakes the
                // screen with a timed wake lock that is released after 30000 ms. It then opens the
                // system location settings screen and replies. The keyguard comes back on the next
                // screen-off broadcast.
                keyguardLock = ((KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock(TAG);
                keyguardLock.disableKeyguard();
                PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "FMD_ShowOnDevice");
                Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
                wl.acquire(30000);
                Intent resolverDisableLocationSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                resolverDisableLocationSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                this.mContext.startActivity(resolverDisableLocationSettingIntent);
                sendLocationSettingsResponseJson();
            }
        } else {
            Log.d(TAG, "Previous received message is in process, so caching the received message");
            if (msgType.contains("fmp-startalert-req")) {
                mMessageQ.add(Pair.create(MSG_START_ALERT_REQ, data));
            } else if (msgType.contains("fmp-stopalert-req")) {
                mMessageQ.add(Pair.create(MSG_STOP_ALERT_REQ, data));
            } else if (msgType.contains("fmp-founddevice-rsp")) {
                mMessageQ.add(Pair.create(MSG_FOUND_DEVICE_RSP, data));
            }
        }
    }

    /**
     * Holds the most recent wake lock; each location-setting-set request replaces it, and the
     * timed acquire releases it on its own.
     */
    private PowerManager.WakeLock wl = null;
    private void sendLocationSettingsResponseJson() {

        SAFindMyPhonejSonDataModel.LocationSettingSetResponse req = new SAFindMyPhonejSonDataModel.LocationSettingSetResponse();
        req.setMessageId("mgr_location_setting_set_res");
        String strJSONReq = "";
        try {
            strJSONReq = req.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "response sent is " + strJSONReq);
        secureSendMsg(strJSONReq);
    }

    /**
     * Cancels every pending callback on the shared handler, so a found-device response ends the
     * three-minute timeout. The alert state is left unchanged.
     */
    private void handleFoundDeviceRsp(String data) {
        Log.i(TAG, " handleFoundDeviceRsp string received is : " + data);
        BroadcastSender.send(this.mContext, new Intent("com.samsung.appcessory.founddevice"));
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * loc is 0 or 1 as mapped by handleLocationGetReq.
     */
    private void sendHMLocationResponseJson(int loc) {
        Log.d(TAG, "sendHMLocationResponseJson");
        SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse req = new SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse();

        req.setHMLocSetting(loc);
        String strJSONReq = "";
        try {
            strJSONReq = req.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secureSendMsg(strJSONReq);
    }

    /**
     * The host-manager setting is always sent as 1. Failure replies use result 1, -1 coordinates
     * and null address fields.
     */
    private void sendLocationResponseJson(long time, int result, int loctype, double lat, double longitude, String address, String city, String country) {
        Log.d(TAG, "sendLocationResponseJson..");
        SAFindMyPhonejSonDataModel.FMPHostLocationResponse resp = new SAFindMyPhonejSonDataModel.FMPHostLocationResponse();

        resp.setTime(time);
        resp.setResult(result);
        resp.setHMLocSetting(1);
        resp.setPhoneLocSetting(loctype);
        resp.setLatitude(lat);
        resp.setLongitude(longitude);
        resp.setAddress(address);
        resp.setCity(city);
        resp.setCountry(country);
        String strJSONReq = "";
        try {
            strJSONReq = resp.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secureSendMsg(strJSONReq);
    }

    private SAFMDLocationHelper mSALocationHelper;

    /**
     * If location is on, the location helper is started and replies through mHandler. If it is off
     * and the manufacturer check passes, location is forced to high accuracy first and
     * manualLocationOn is set so the handler switches it off again after replying. Otherwise a
     * failure reply goes out at once.
     */
    private void handleHostLocationReq() {
        Log.d(TAG, "handleHostLocationReq");
        int phoneLocSetting = getPhoneLocSetting() ? 1 : 0;
        if (phoneLocSetting != 0) {
            mSALocationHelper = new SAFMDLocationHelper(this.mContext, mHandler);
            mSALocationHelper.startRequestLocation();
        } else {
            if (isSamsungDevice()) {
                manualLocationOn = true;
                int locationTurnedOn = turnLocationOnOffForSamsungDevice(LOCATION_ON);
                Log.d(TAG, "phonelocsetting" + locationTurnedOn);
                if (locationTurnedOn == 1) {
                    mSALocationHelper = new SAFMDLocationHelper(this.mContext,
                            mHandler);
                    mSALocationHelper.startRequestLocation();
                }

            } else {
                sendLocationResponseJson(System.currentTimeMillis(), 1, phoneLocSetting, -1, -1, null, null, null);
            }
        }
    }

    /**
     * Message codes understood by mHandler. They share numbers with the state and cache codes but
     * are dispatched separately.
     */
    static final int MSG_LOCATION_UPDATE = 100;
    private boolean manualLocationOn = false;
    static final int MSG_SEND_LOCATION_FAIL_RESPONSE = 200;
    private Handler mHandler;

    /**
     * Both cases reply, stop and drop the helper, and restore location to off if it was turned on
     * for this request. That keeps a forced high-accuracy mode from outliving the reply.
     */
    private void createHandler(Context context) {
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOCATION_UPDATE:
                        Log.i(TAG, "MSG_LOCATION_UPDATE");
                        Bundle bundle = msg.getData();
                        // The key "logitude" is read exactly as spelled. Missing keys come back as
                        // 0, 0.0 or null from Bundle.
                        sendLocationResponseJson(bundle.getLong("time"), bundle.getInt("msgResult"), bundle.getInt("msgPhoneLocSetting"), bundle.getDouble("latitude"), bundle.getDouble("logitude"), bundle.getString("address"), bundle.getString("city"), bundle.getString("country"));
                        if (mSALocationHelper != null) {
                            mSALocationHelper.stopRequestLocation();
                            mSALocationHelper = null;
                        }
                        if (manualLocationOn) {
                            turnLocationOnOffForSamsungDevice(LOCATION_OFF);
                            manualLocationOn = false;
                        }
                        break;

                    case MSG_SEND_LOCATION_FAIL_RESPONSE:
                        boolean phoneLocSetting = getPhoneLocSetting();
                        sendLocationResponseJson(System.currentTimeMillis(), 1, phoneLocSetting == true ? 1 : 0, -1, -1, null, null, null);
                        if (mSALocationHelper != null) {
                            mSALocationHelper.stopRequestLocation();
                            mSALocationHelper = null;
                        }
                        if (manualLocationOn) {
                            turnLocationOnOffForSamsungDevice(LOCATION_OFF);
                            manualLocationOn = false;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Cancels all pending handler callbacks, including the timeout, before sending. The payload
     * goes on channel 2 only if both the connection manager and the payload are non-null;
     * otherwise nothing is sent and no error is raised.
     */
    private void sendFMPStopRsp() {
        getJSON("fmp-stopalert-rsp");
        Log.i(TAG, "sending stop alert rsp");
        this.mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        Log.d(TAG,  " sendFMPStopRsp :: FIND_MY_PHONE_STOP_ALERT_RES ");
        byte[] payload = SAMessageDataPacketConstructor.sendFindMyPhoneStopAlertResponse();
        IWConnectionManager connMgr = DataSyncManager.getWearableConnectionMgr2();
        if ((connMgr != null) && (payload != null)) {
            ((WearableConnectionManager) connMgr).sendMessageToChannel(2, payload);
        }
    }

    /**
     * Sends only while alerting; in any other state the call just logs. time is passed into the
     * request payload unchanged.
     */
    public void sendFoundDeviceReq(int time) {
        Log.i(TAG, "sending found device req at " + time + "getState() " + getState());
        if (getState() == STATE_ALERTING) {
            Log.d(TAG,  " sendFoundDeviceReq :: FIND_MY_PHONE_FOUND_DEVICE_REQ ");
            byte[] payload = SAMessageDataPacketConstructor.sendFindMyPhoneFoundDeviceRequest(time);
            IWConnectionManager connMgr = DataSyncManager.getWearableConnectionMgr2();
            if ((connMgr != null) && (payload != null)) {
                ((WearableConnectionManager) connMgr).sendMessageToChannel(2, payload);
            }
        }
    }

    /**
     * result 0 accepts and 1 refuses. reason carries the call state (0 on acceptance) or -1.
     */
    public void sendStartAlertRspJson(int result, int reason) {
        Log.d(TAG, " sendStartAlertRspJson :: FIND_MY_PHONE_START_ALERT_RES ");
        byte[] payload = SAMessageDataPacketConstructor.sendFindMyPhoneStartAlertResponse(result, reason);
        IWConnectionManager connMgr = DataSyncManager.getWearableConnectionMgr2();
        if ((connMgr != null) && (payload != null)) {
            ((WearableConnectionManager) connMgr).sendMessageToChannel(2, payload);
        }
    }

    /**
     * Replays one cached message. Start and stop set their in-progress state first, so the
     * handler's final setState(IDLE) drains the next entry. Found-device does not change state, so
     * the entry after it waits for a later setState. Example: with [found-device, start] queued
     * and setState(IDLE), the found-device is handled and the start remains queued.
     */
    private void processCache() {
        if (mMessageQ != null) {
            Pair<Integer, String> cached = mMessageQ.poll();
            if (cached != null) {
                int msg = cached.first.intValue();
                String msgData = cached.second;
                Log.d(TAG, "processCache:msg=" + msg);
                if (msg == MSG_START_ALERT_REQ) {
                    setState(STATE_PROCESS_START_ALERT);
                    handleStartAlertReq(msgData);
                } else if (msg == MSG_STOP_ALERT_REQ) {
                    setState(STATE_PROCESS_STOP_ALERT);
                    handleStopAlertReq(msgData);
                } else if (msg == MSG_FOUND_DEVICE_RSP)
                    handleFoundDeviceRsp(msgData);
            }

        }
    }

    private static final int SERVICE_CONNECTION_RESULT_OK = 0;

    /**
     * Vendor- or device-unsupported calls closeConnection and returns true. Missing library and
     * required update return true. Recommended update returns false, and any other type returns
     * true.
     */
    private boolean processUnsupportedException(com.samsung.android.sdk.SsdkUnsupportedException e) {
        e.printStackTrace();
        switch (e.getType()) {
            case com.samsung.android.sdk.SsdkUnsupportedException.VENDOR_NOT_SUPPORTED:
            case com.samsung.android.sdk.SsdkUnsupportedException.DEVICE_NOT_SUPPORTED:
                Log.e(TAG, "This device does not support SAccessory.");
                closeConnection();
                break;
            case com.samsung.android.sdk.SsdkUnsupportedException.LIBRARY_NOT_INSTALLED:
                Log.e(TAG, "You need to install SAccessory package to use this application.");
                break;
            case com.samsung.android.sdk.SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED:
                Log.e(TAG, "You need to update SAccessory package to use this application.");
                break;
            case com.samsung.android.sdk.SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED:
                Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
                return false;
            default:
                return true;
        }
        return true;
    }


    private IntentFilter mFMDFilterCloseFromRAM = new IntentFilter();

    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * Read and cleared by callStateListener when a call ends.
     */
    private boolean isStartAlertGotDuringCall = false;
    /**
     * When the call state returns to idle and the flag is set, it clears the flag, opens the alert
     * activity and unregisters itself. The listener is registered only through
     * registerWithTelephony.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.i(TAG, "onCallStateChanged state:" + state);
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (isStartAlertGotDuringCall) {
                    isStartAlertGotDuringCall = false;
                    Intent intent = new Intent(mContext, SAFindMyPhoneProviderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        }
    };
    private TelephonyManager mTelephonyManager;
    private Context mContext;

    /**
     * volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    protected static volatile SAFindMyPhoneServiceImpl mSAFindMyPhoneServiceImpl = null;

    private ScheduledThreadPoolExecutor mExecutor;
    private ScheduledFuture closeHandle;

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument.
     */
    public static SAFindMyPhoneServiceImpl getInstance(Context context) {
        Log.d(TAG, " getInstance called for mSAFindMyPhoneServiceImpl ");
        if (mSAFindMyPhoneServiceImpl == null) {
            // To make thread safe
            synchronized (SAFindMyPhoneServiceImpl.class) {
                // check again as multiple threads
                // can reach above step
                if (mSAFindMyPhoneServiceImpl == null) {
                    mSAFindMyPhoneServiceImpl = new SAFindMyPhoneServiceImpl(context);
                    Log.d(TAG, " Object Created :: mSAFindMyPhoneServiceImpl " + mSAFindMyPhoneServiceImpl);
                }
            }
        }
        return mSAFindMyPhoneServiceImpl;
    }

    /**
     * Each construction runs onCreate, which replaces the static timeout handler and registers
     * another pair of receivers.
     */
    public SAFindMyPhoneServiceImpl(Context context) {
        mContext = context;
        onCreate();
    }

    /**
     * Needs mTelephonyManager, so it is only valid after onCreate has run.
     */
    private void registerWithTelephony() {
        mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

}
