/*
 * Relays the phone's alarm alerts to one connected accessory peer and turns the peer's replies
 * back into clock broadcasts. onStartCommand handles alarm-start, alarm-stop and snooze-value
 * intents. A start intent only begins a peer search; the start packet goes out later, from
 * onFindPeerAgentsResponse through alarmStartAction and sendMsg. Messages from the peer arrive in
 * the SAMessage callback and are decoded by giveAlarmAction into ALARM_STOP broadcasts. The public
 * flags START_Flag, STOP_Cnt and SEND_DATA_FLAG are shared across these callbacks and keep start,
 * stop and palm-mute packets in order for each alert.
 */
package com.samsung.android.providers.saalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.providers.saalarm.Model.AlarmActionsPacketInfo;
import com.samsung.android.providers.saalarm.Model.AlarmItem;
import com.samsung.android.providers.saalarm.Utils.ALog;
import com.samsung.android.providers.saalarm.Utils.AlarmPacketConstructor;
import com.samsung.android.providers.saalarm.Utils.SAAlarmUtil;
import com.samsung.android.providers.saalarm.Utils.SAHostManager;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.SsdkUnsupportedException;
import messaging.MessageData;
import app.account3.DebugFlags;
import broadcast.BroadcastSender;

import java.io.IOException;

/**
 * The SAAlarmProviderImpl class registers the provider with
 * Samsung Accessory framework. It sets up the message callback.
 */
public class SAAlarmProviderImpl extends SAAgentV2 implements SAHostManager.ConnectionCompleteListener {
    private static final String TAG = "SAAlarmProvider";
    private Context mContext = null;
    /**
     * The one peer every packet goes to; null until a peer is picked and reset to null on status
     * 2, and while null sendMsg drops everything.
     */
    private SAPeerAgent mPeerAgent = null;
    private SAHostManager mHostManager;
    private SAMessage mSAMessage;

    /**
     * Taken from the alertAlarmID extra of a start intent, -1 when absent; alarmStartAction and
     * prepareDataForAlert look the alarm up by it.
     */
    public int mAlarmId;
    public String action = null;
    /**
     * stopTask and flagTask drive selfStopSetTimer: its first run sets both true, and the next run
     * ends the agent only if both are still true; a start intent sets stopTask back to false.
     */
    public boolean stopTask = false;
    public boolean flagTask = false;
    /**
     * True from a start intent until the first stop packet is sent; gates that stop packet and the
     * palm mute packet.
     */
    public boolean START_Flag = false;
    /**
     * True once a start packet has been sent, so later peer responses don't send it again; a stop
     * intent clears it for the next alert.
     */
    public boolean SEND_DATA_FLAG = false;

    public AlarmItem alertStartItem = null;

    byte[] alertStartData;
    byte[] alertStopData;

    /**
     * Counts stop packets passed to sendMsg since the last start, reset to 0 by a start intent; a
     * value of at least 1 makes a later peer response send the stored stop packet again.
     */
    public int STOP_Cnt = 0;

    private PalmFlipReceiver mPalmReceiver;

    /**
     * Multiplier on waitTime for the self-stop delay: 62 × 1000 ms = 62 s, 62 × 6000 ms = 372 s.
     */
    private int OFF_SET = 62;
    public int waitTime = 0;

    /**
     * Stays -1 until the clock app answers with RESPONSE_ALARM_BACKUPVERSION; it is copied into
     * the alarm item before each start packet is built.
     */
    public int mUnlimitedSnoozeValue = -1;

    /**
     * Created only when the motion_recognition system service exists, so every use checks it for
     * null.
     */
    ListenerCheckClass lc = null;

    final Handler mHandler = new Handler();

    public SAAlarmProviderImpl(Context holder) {
        super(TAG, holder);
        mContext = holder;
        // Initialisation runs from the constructor, so accessory setup, service binding and the
        // snooze request all happen when the agent is built.
        onCreate();
    }

    private void createSAMessage(){
        mSAMessage = new SAMessage((SAAgentV2)this) {
            @Override
            protected void onReceive(SAPeerAgent sapeerAgent, byte[] receivedData) {
                ALog.d(TAG, "SAMessage - onReceive : "+receivedData.length);
                giveAlarmAction(sapeerAgent, receivedData);
            }
            @Override
            protected void onError(SAPeerAgent sapAgent, int errorCode, int channelId) {
                ALog.e(TAG, "Error while sending message to agent: "+sapAgent.getPeerId());
            }
            @Override
            protected void onSent(SAPeerAgent sapAgent, int channelId){
                ALog.e(TAG, "Message successfully sent to agent: "+sapAgent.getPeerId());
            }
        };
    }

    /**
     * Decodes the peer's bytes with the AlarmActionsPacketInfo layout and reads parameter 13 as a
     * short: 0 broadcasts ALARM_STOP with bDismiss true, 1 with bDismiss false, and any other
     * value sends nothing.
     */
    private void giveAlarmAction(SAPeerAgent agent, byte [] receiveData){
        AlarmActionsPacketInfo packetInfo = new AlarmActionsPacketInfo();
        MessageData sendMessage = MessageData.createFromByteArray(receiveData, packetInfo);
        // parameter 13 holds the action requested by the accessory
        ALog.d(TAG, "alarm action - "+sendMessage.getParamShort((byte) 13));
        switch(sendMessage.getParamShort((byte) 13)){
            case 0: // dismiss
                Intent intent = new Intent();
                intent.setAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOP");
                {
                    Context context = getApplicationContext();
                    intent.putExtra("bDismiss", true);
                    BroadcastSender.send(context, intent);
                    ALog.d(TAG,
                            "send intent to phone : " +
                                    "com.samsung.sec.android.clockpackage.alarm.ALARM_STOP" + " : true");
                }
                break;

            case 1: // stop without dismissing
                intent = new Intent();
                intent.setAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOP");
                {
                    Context context = getApplicationContext();
                    intent.putExtra("bDismiss", false);
                    BroadcastSender.send(context, intent);
                    ALog.d(TAG,
                            "send intent to phone : " +
                                    "com.samsung.sec.android.clockpackage.alarm.ALARM_STOP" + " : false");
                }
                break;
        }

    }

    /**
     * Maps the SDK error type to a log line; other types get only the stack trace, and nothing is
     * rethrown, so onCreate goes on.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        ALog.d(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            ALog.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            ALog.e(TAG, "Install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            ALog.e(TAG, "Update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            ALog.e(TAG, "Update your Samsung Accessory software before using this application.");
        }
    }

    public void onCreate() {
        ALog.d(TAG, "onCreate() : onCreate of  Provider Service");
        SA saInitializer = new SA();
        try {
            saInitializer.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when SA initialisation failed, so mSAMessage is non-null regardless of that
        // outcome.
        createSAMessage();
        mHostManager = new SAHostManager(mContext, this);
        mHostManager.bindServices();
        if( mContext.getSystemService("motion_recognition") != null ){
            lc = new ListenerCheckClass(mContext, this);
            ALog.d(TAG, "Create ListenerCheckClass");
        }else{
            ALog.d(TAG, "motion_recognition is null");
        }
        // The clock app's reply comes back as an intent to onStartCommand and sets
        // mUnlimitedSnoozeValue.
        sendUnlimitedSnooze();
    }

    private void registerPalmReceiver() {
        ALog.d(TAG, "registerPalmReceiver");

        // Dropping any earlier receiver first means repeated calls never leave two palm receivers
        // registered.
        unregisterPalmReceiver();
        mPalmReceiver = new PalmFlipReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.motion.PALM_DOWN");
        mContext.registerReceiver(mPalmReceiver, filter);
    }

    private void unregisterPalmReceiver() {
        if (mPalmReceiver != null) {
            ALog.d(TAG, "unregisterPalmReceiver");
            try {
                mContext.unregisterReceiver(mPalmReceiver);
            } catch (IllegalArgumentException e) {
                ALog.d(TAG, "unregisterReceiver IllegalArgumentException");
            } finally {
                mPalmReceiver = null;
            }
        }
    }

    /**
     * Tears down in order: disconnects and drops the host manager, removes the motion and palm
     * listeners, then releases the agent.
     */
    public void onDestroy() {
        ALog.d(TAG, "onDestroy() ");
        if( mHostManager != null ){
            mHostManager.disConnect();
            mHostManager = null;
        }

        if ( lc != null ){
            lc.unregisterMotionListener();
        }else{
            ALog.d(TAG, "motion_recognition is null");
        }

        unregisterPalmReceiver();
        releaseAgent();
        Log.i(TAG, "Service Stopped.");
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] saPeerAgents, int status) {
        ALog.i(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(saPeerAgents, status);

        // Status 1 means peers are available and 2 unavailable; an existing peer is kept, and when
        // DebugFlags.pickPeerAgent returns null a fresh search is started.
        if (status == 1) {
            ALog.d(TAG, "Peer agent available. id: " + saPeerAgents[0].getPeerId());
            if (mPeerAgent != null) {
                ALog.d(TAG, "There is already a peer connected and available with id: " + mPeerAgent.getPeerId());
                return;
            } else {
                mPeerAgent = DebugFlags.pickPeerAgent(saPeerAgents);
                if (mPeerAgent != null) {
                    ALog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                } else {
                    ALog.i(TAG,"onPeerAgentsUpdated() - got null from list");
                    findPeerAgents();
                }
            }
        } else if (status == 2) {
            ALog.d(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] saPeerAgents, int result) {
        ALog.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        // Result 0 is the only success path: it picks a peer, sends the start packet if none was
        // sent yet, and then deals with a pending stop.
        if (result == 0) {
            mPeerAgent = DebugFlags.pickPeerAgent(saPeerAgents);
            if (mPeerAgent != null) {
                ALog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
            } else {
                ALog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                findPeerAgents();
            }

            // This is where the alert actually reaches the peer, since onStartCommand only starts
            // the search.
            if( mPeerAgent != null && (!SEND_DATA_FLAG) ){
                alarmStartAction();
                ALog.i(TAG, "onServiceConnectionResponse() : startData = ");
                SAAlarmUtil.printByteArray(TAG, alertStartData);
            }

            // Covers a stop that came before a peer existed: e.g. start, then stop while
            // mPeerAgent is null, so sendMsg drops the packet but STOP_Cnt becomes 1; when a peer
            // is found here, the stored packet is sent and cleared, and any later response passes
            // null, which sendMsg drops.
            if (STOP_Cnt >= 1) {
                ALog.i(TAG,"onServiceConnectionResponse() : STOP_Cnt >= 1");
                sendMsg(alertStopData);
                SAAlarmUtil.printByteArray(TAG, alertStopData);
                alertStopData=null;
            }else {
                Log.i(TAG, "onServiceConnectionResponse() : STOP_Cnt = 0");
            }
        } else if (result == 1793) {
            ALog.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == 1794) {
            ALog.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
        } else {
            ALog.i(TAG, "Peer Agents are not found, no accessory device connected.");
        }
    }

    /**
     * Only the intent's action and extras are read; three actions are handled and any other is
     * ignored.
     */
    public void onStartCommand(Intent intent, int flags, int startId) {
        action = intent.getAction();
        ALog.d(TAG, "onStartCommand() : action = " + action);

        if ("com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT".equals(action)) {
            findPeerAgents();

            if (lc != null) {
                lc.registerMotionListener();
            }
            else {
                Log.i(TAG, "motion_recognition is null");
            }

            stopTask = false;
            // -1 when the extra is missing, which then fails the alarm lookup.
            mAlarmId = intent.getIntExtra("alertAlarmID", -1);
            ALog.d(TAG, "GET_ACTION_ALARM_STARTED_IN_ALERT and id is : " + mAlarmId);

            START_Flag = true;
            STOP_Cnt = 0;

            // When a start packet is already out for this alert, nothing is rebuilt; otherwise the
            // packet is built ahead of time, and alarmStartAction builds it again before sending.
            if (SEND_DATA_FLAG) {
                ALog.d(TAG, "Already send : " + mAlarmId);
            }else{
                prepareDataForAlert();
            }
        } else if ("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT".equals(action)) {
            ALog.d(TAG,"GET_ACTION_ALARM_STOPPED_IN_ALERT : " + STOP_Cnt);
            // Built from the stop intent's own alarm id, which need not match mAlarmId.
            alertStopData = AlarmPacketConstructor.createAlertStopPacket(intent.getIntExtra("alertAlarmID", -1));
            // Only the first stop after a start is sent here; later stops just replace
            // alertStopData.
            if ( START_Flag && STOP_Cnt == 0) {
                sendMsg(alertStopData);
                START_Flag = false;
                STOP_Cnt++;
            }

            SEND_DATA_FLAG = false;
            unregisterPalmReceiver();
        } else if( "android.intent.action.RESPONSE_ALARM_BACKUPVERSION".equals(action) ) {
            // -1 when the extra is missing; this value then counts as at most 2 in
            // selfStopSetTimer.
            mUnlimitedSnoozeValue = intent.getIntExtra("alarm_backupversion", -1);
            ALog.d(TAG, "GET_UNLIMITTED_SNOOZE : " + mUnlimitedSnoozeValue);
        }
    }

    /**
     * The palm receiver is registered before the notification check, so it stays registered even
     * when the alert is not sent; SEND_DATA_FLAG is set after sendMsg even if sendMsg dropped the
     * packet.
     */
    public void alarmStartAction() {
        ALog.d(TAG, "alarmStartAction()");

        registerPalmReceiver();

        boolean isEnabled = mHostManager.isAlarmNotificationEnabled();
        ALog.i(TAG, "alarm Noti is " + isEnabled);

        if( !isEnabled ){
            return;
        }

        alertStartItem = SAAlarmUtil.getAlarmData(mContext, mAlarmId);
        if( alertStartItem != null ){
            alertStartItem.setUnlimitedSnz(mUnlimitedSnoozeValue);
            alertStartData = AlarmPacketConstructor.createAlertStartPacket(alertStartItem);
        }else{
            ALog.d(TAG, "alertStartItem is NULL" + " for mAlarmId: " + mAlarmId);
            // Cleared so the log call in onFindPeerAgentsResponse prints nothing stale.
            alertStartData = null;
            return;
        }
        sendMsg(alertStartData);
        SEND_DATA_FLAG = true;
    }

    /**
     * Two-stage timer on mHandler: the first post uses the current waitTime (0 before any run, so
     * no delay). A run that finds both flags set calls onDestroy; otherwise it picks waitTime,
     * reposts itself for 62 × waitTime ms and sets both flags.
     */
    private void selfStopSetTimer() {
        final Runnable timerTask = new Runnable() {
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                String deviceName = Build.DEVICE;
                ALog.d(TAG, "Device name : " + deviceName);
                // Device names matching any of these substrings get a 6 s base, others 1 s.
                if (deviceName.contains("zero")
                        || deviceName.contains("noble")
                        || deviceName.contains("hero")
                        || deviceName.contains("grace")) {
                    waitTime = 6 * 1000;
                } else{
                    waitTime = 1 * 1000;
                }
                Log.d(TAG, "waitTime : " + waitTime);
                if (stopTask && flagTask) {
                    ALog.d(TAG, "selfStopSetTimer : End");
                    ALog.d(TAG, "Stop Time for kill process / Stop Time :" + Long.toString(curTime));
                    onDestroy();
                } else {
                    // Applied after the device choice, so a snooze value of at most 2, including
                    // the default -1, always gives 6 s, i.e. 372 s until the next run.
                    if (mUnlimitedSnoozeValue <= 2) {
                        waitTime = 6 * 1000;
                        ALog.d(TAG, "selfStopSetTimer : unlimitedSnooze waitTime : " + waitTime);
                    }
                    mHandler.postDelayed(this, (long) OFF_SET * waitTime);
                    stopTask = true;
                    flagTask = true;
                    ALog.d(TAG, "selfStopSetTimer : continue");
                    ALog.d(TAG, "continue Time :" + Long.toString(curTime));
                }
            }
        };

        mHandler.postDelayed(timerTask, (long) OFF_SET * waitTime);
        ALog.d(TAG, "selfStopSetTimer : Start");
        ALog.d(TAG, "Start Time for kill process / Start Time :" + Long.toString(System.currentTimeMillis()));
    }

    /**
     * Null or empty data is dropped. Sending also needs mSAMessage, a peer and mPeerAgent.isFeatureEnabled(0). An
     * IOException is logged, not thrown.
     */
    public void sendMsg(byte[] data) {

        ALog.d(TAG, "SAAgentInterface.send");
        if(data == null || data.length == 0){
            ALog.e(TAG, "No data to send: ");
            return;
        }
        if (mSAMessage != null && mPeerAgent != null && mPeerAgent.isFeatureEnabled(0)) {
            try{
                mSAMessage.send(mPeerAgent, data);
            } catch (IOException e) {
                ALog.e(TAG, "Error on send: " + e.getMessage());
            }
            // Logged even when send threw, because the catch only logs.
            ALog.d(TAG, "sending packet : " + data.length );
        }
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        ALog.d(TAG, "releaseAgent");
    }

    /**
     * Connection completion from SAHostManager is ignored; nothing here waits on it.
     */
    @Override
    public void completed(boolean result) {

    }

    public void sendPalmFlipMotionNotification() {
        ALog.i(TAG, "sendPalmFlipMotionNotification()");
        sendMsg(AlarmPacketConstructor.createAlertMutePacket());
    }

    /**
     * Always returns 2 whatever the outcome; unlike alarmStartAction, a failed lookup leaves
     * alertStartData at its old value.
     */
    public int prepareDataForAlert() {
        alertStartItem = SAAlarmUtil.getAlarmData(mContext, mAlarmId);
        if( alertStartItem != null ){
            alertStartItem.setUnlimitedSnz(mUnlimitedSnoozeValue);
            alertStartData = AlarmPacketConstructor.createAlertStartPacket(alertStartItem);
        }

        return 2;
    }

    private void sendUnlimitedSnooze(){
        Intent intent = new Intent("com.sec.android.clockpackage.REQUEST_ALARM_BACKUPVERSION");
        // The explicit package limits delivery to the clock app.
        intent.setPackage("com.sec.android.app.clockpackage");

        BroadcastSender.send(mContext, intent);
        ALog.d(TAG, "unlimited snooze send");
    }

    private class PalmFlipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ALog.d(TAG, "PalmReceiver receive action : " + intent.getAction());

            if (intent.getAction().contains("PALM_DOWN")) {
                // Mute is sent only while an alert is active; the first stop intent clears
                // START_Flag.
                if (START_Flag) {
                    sendPalmFlipMotionNotification();
                }else{
                    ALog.d(TAG, "START_Flag is false.");
                }
            }
        }
    }
}
