/*
 * Mirrors phone call activity to a connected wearable peer and acts on commands that peer sends
 * back. Telephony call-state changes, call-log changes and system broadcasts become packets built
 * by CallPacketConstructor and sent through an SAMessage. Incoming peer messages can silence the
 * ringer, reject or place a call, open recent calls or ask for missed-call data. Setup runs in
 * onCreate, reached from the constructor, and teardown in onDestroy via releaseAgent. Two
 * host-manager services are bound in a chain, IC first and IU from its connection callback;
 * settings lookups and deferred Task objects wait on them, while missed-call work is funnelled
 * through handler message 105.
 */
package com.samsung.android.providers.sacall;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.sacall.message.CallPacketConstructor;
import com.samsung.android.providers.sacall.message.CallPacketInfo;
import com.samsung.android.providers.sacall.utils.CSLog;
import com.samsung.android.providers.sacall.utils.SACallHandlerUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import app.account3.DebugFlags;
import broadcast.BroadcastSender;
import hostmanager.HostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import messaging.MessageData;
import provider.ProviderHolder;

public class SACallHandlerService extends SAAgentV2 implements SAAgentInterface {
    private static final String TAG = "SACallHandlerService@rel202001n1@230104_1";
    private static final String updateDate = "@230104_1";
    private static final String ACTION_RECENT_CALLS = "com.android.phone.action.RECENT_CALLS";
    /**
     * Delay in milliseconds before the call log is queried after a ringing call goes idle without
     * being answered. The call-log observer uses 1000 instead.
     */
    private static final int SEND_MISSED_CALL_INFO_DELAY_2000 = 2000;

    /**
     * When mIsSamSungDevice is true, changes are observed on SAM_CALL_LOG_URI; otherwise the
     * platform CallLog URI is observed. The URI used for queries is chosen separately in onCreate.
     */
    private static Uri GED_CALL_LOG_URI;
    private static Uri SAM_CALL_LOG_URI;

    private static Uri GED_CALL_LOG_QUERY_URI;
    private static Uri SAM_CALL_LOG_QUERY_URI;

    /**
     * Static fields are assigned in the static block at class initialisation, before any instance
     * exists, so this initialiser sees the platform CallLog URI. onCreate may then switch it.
     */
    private Uri mCurrentCallQueryUri = GED_CALL_LOG_QUERY_URI;

    static {
        GED_CALL_LOG_URI = CallLog.Calls.CONTENT_URI;
        SAM_CALL_LOG_URI = Uri.parse("content://logs/allcalls");

        GED_CALL_LOG_QUERY_URI = CallLog.Calls.CONTENT_URI;
        SAM_CALL_LOG_QUERY_URI = Uri.parse("content://logs/call");
    }

    /**
     * Id and row count of the newest matching call-log row that was last sent successfully.
     * sendMissedCallInfo compares both to skip resending the same state, and an id of 0 means
     * nothing is shown on the peer.
     */
    private long mLastMissedCallId = 0;
    private int mMissedCallCount = 0;
    /**
     * Set by setSilenceRinger when the ringer change must be undone. The idle and off-hook
     * branches of onCallStateChanged restore the ringer mode and clear it.
     */
    private boolean mMuteRequest;
    /**
     * Screen, dock and cover flags start as on, undocked and open. isDeviceActive therefore treats
     * the phone as active until broadcasts or cover events say otherwise.
     */
    private boolean mIsScreenOn = true;
    private boolean mIsDocked = false;
    private KeyguardManager mKeyguardManager = null;

    private boolean mIsSupportScover = false;
    private boolean mIsScoverOpened = true;

    private Scover mScover;
    private ScoverManager mCoverManager;
    private ScoverState mScoverState;
    private ScoverManager.StateListener mCoverStateListener;

    private TelephonyManager mTelephonyManager;
    private TelephonyManager mTelephonyManager2;

    /**
     * mCallState still holds the previous telephony state while onCallStateChanged runs and is
     * updated at its end. mRequestedCallStateForSending is the last state that passed
     * sendCallState's enabled check; onPeerConnected compares the two.
     */
    private int mCallState = TelephonyManager.CALL_STATE_IDLE;
    private int mRequestedCallStateForSending = TelephonyManager.CALL_STATE_IDLE;

    private boolean mIsSamSungDevice = true;
    /**
     * True from a ringing state until the next idle state. Call-state packets are sent only while
     * it is set, so a call that never rang sends none.
     */
    private boolean mIsStartedByIncomingCall = false;
    /**
     * Alert flag passed into the single missed-call packet. It is set when ringing ends in idle,
     * cleared by off-hook, and cleared after each missed-call query.
     */
    private boolean mNeedToAlertMissedCallNotificationOnGear = false;

    /**
     * These hold the bindService return values. The matching interface fields stay null until the
     * connection callbacks arrive.
     */
    private boolean mIsIUBounded = false;
    private boolean mIsICBounded = false;

    private SAMessage mSAMessage;
    /**
     * Work deferred until the IU host manager connects; mIUServiceConn.onServiceConnected runs and
     * clears each one. Only the last task assigned to each field is kept.
     */
    private Task mMissedCallEnabledTask = null;
    private Task mServiceConnectionResponseTask = null;
    /**
     * Cached when the IU service connects and sent by sendNotificationInfo. It keeps its default
     * true until that callback has run.
     */
    private boolean mIsCallEnabled = true;
    private HostManagerInterface mICHostManager;
    private IUHostManagerInterface mIUHostManager;

    /**
     * Peer chosen in onFindPeerAgentsResponse. send uses it as the destination for every packet.
     */
    private SAPeerAgent mPeerAgent = null;

    private SAMessageCallBack mSaMessageCallBack;
    private String mPhoneNumber = "";

    private Context mContext;

    private static final int VOICEMAIL_NOTIFICATION_NUM_FOR_K = 5;
    private static final int VOICEMAIL_NOTIFICATION_NUM_FOR_L = 3;
    /**
     * Compared with NOTIFICATION_ID extras to recognise voicemail items; onCreate sets it back to
     * 3.
     */
    private static int VOICEMAIL_NOTIFICATION = 3;

    /**
     * Its callback turns message 105 into sendMissedCallInfo. A Handler built without a Looper
     * binds to the Looper of the thread constructing the service.
     */
    private Handler mHandler = new Handler(new HandlerCallBack());

    /**
     * Socket class handed to the SAAgentV2 constructor, so the accessory framework creates
     * connections of this type. Its callbacks only log, while packets go through mSAMessage;
     * mConnectionId is filled in by onServiceConnectionResponse.
     */
    public class SecCallHandlerProviderConnectionHandler extends SASocket {
        public final String TAG = "SACallHandlerService@rel202001n1@230104_1";
        private int mConnectionId;

        public SecCallHandlerProviderConnectionHandler() {
            super(SecCallHandlerProviderConnectionHandler.class.getName());
        }

        public void onError(int errorcode, String message, int arg2) {
            CSLog.e(TAG, "Connection is not alive ERROR: " + message + "  " + arg2);
        }

        public void onReceive(int channel, byte[] arg1) {
            CSLog.i(TAG, "onReceive ENTER channel = " + channel);
        }

        public void onServiceConnectionLost(int reason) {
            CSLog.e(TAG, "onServiceConnectionLost " + reason);
        }
    }

    /**
     * Keeps at most one wake lock for the whole process in a static field. Both methods
     * synchronize on the class, and acquire releases any lock still held before creating a new
     * one.
     */
    private static class WakeLock {
        private static PowerManager.WakeLock sWakeLock;

        /**
         * Creates a full wake lock that also turns the screen on and expires after 5000 ms even if
         * release is never called. When PowerManager is unavailable, nothing is held.
         */
        @SuppressLint("InvalidWakeLockTag")
        static synchronized void acquire(Context context) {
            if (sWakeLock != null && sWakeLock.isHeld()) {
                sWakeLock.release();
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                sWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, TAG);
                sWakeLock.acquire(5000);
                CSLog.i(TAG, "wake lock");
            } else {
                CSLog.e(TAG, "PowerManager is null");
            }
        }

        /**
         * Releases and forgets the current lock; a second call finds null and does nothing.
         */
        static synchronized void release() {
            if (sWakeLock != null) {
                sWakeLock.release();
                sWakeLock = null;
            }
        }
    }

    /**
     * Handles the broadcasts registered in onCreate. Call-related actions become packets or
     * clearing requests, while screen and dock actions only update the flags read by
     * isDeviceActive.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CSLog.i(SACallHandlerService.TAG, "onReceive intent action: " + action);
            if ("com.samsung.server.telecom.action.TELECOM_UPDATE".equals(action)) {
                String event = intent.getStringExtra("event");
                String value = intent.getStringExtra("value");
                CSLog.i(SACallHandlerService.TAG, "event= " + event + " value= " + value);
                // The ringer-silenced event is forwarded only while the last stored call state is
                // not idle.
                if ("silenceRinger".equals(event) && SACallHandlerService.this.mCallState != TelephonyManager.CALL_STATE_IDLE) {
                    CSLog.i(SACallHandlerService.TAG, "Send silenceRinger event to Watch only during call " + action);
                    SACallHandlerService.this.sendSilenceRingerToGear();
                }
            } else if ("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_CONNECTED".equals(action) || "com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_DISCONNECTED".equals(action)) {
                SACallHandlerService.this.removeMissedCallNotification();
            } else if (action.equals("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM") && intent.getIntExtra("NOTIFICATION_ID", 0) == SACallHandlerService.VOICEMAIL_NOTIFICATION) {
                CSLog.i(SACallHandlerService.TAG, "ACTION_ALERT_NOTIFICATION_ITEM, voice mail");
                long time_for_sort = intent.getLongExtra("NOTIFICATION_TIME", 0L);
                String vmNumber = intent.getStringExtra("NOTIFICATION_VM_NUMBER");
                SACallHandlerService.this.sendVoiceMailInformation(vmNumber, time_for_sort, false);
            } else {
                if (action.equals("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM")) {
                    String packagename = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");
                    if (TextUtils.isEmpty(packagename)) {
                        CSLog.i(SACallHandlerService.TAG, "ACTION_CHECK_NOTIFICATION_ITEM, empty package name");
                        return;
                    }
                    // The package is matched by substring, so any name containing phone or telecom
                    // passes. Among those, only the voicemail id clears the peer's voicemail item;
                    // other ids are ignored.
                    boolean needForCall = packagename.contains("phone") || packagename.contains("telecom");
                    if (needForCall) {
                        int notificationID2 = intent.getIntExtra("NOTIFICATION_ID", 0);
                        if (notificationID2 == SACallHandlerService.VOICEMAIL_NOTIFICATION) {
                            SACallHandlerService.this.removeVoiceMailInformation();
                            return;
                        }
                        return;
                    }
                    CSLog.i(SACallHandlerService.TAG, "ACTION_CHECK_NOTIFICATION_ITEM, It is not from call");
                    return;
                }
                if (action.equals("android.intent.action.SCREEN_OFF")) {
                    SACallHandlerService.this.mIsScreenOn = false;
                } else if (action.equals("android.intent.action.SCREEN_ON")) {
                    SACallHandlerService.this.mIsScreenOn = true;
                } else if ("android.intent.action.DOCK_EVENT".equals(action)) {
                    int tempState = intent.getIntExtra("android.intent.extra.DOCK_STATE", -1);
                    // Only a dock state of exactly 0 counts as undocked. Any other value sets
                    // docked, including the -1 default when the extra is missing, and docked makes
                    // isDeviceActive return false.
                    if (tempState == 0) {
                        SACallHandlerService.this.mIsDocked = false;
                    } else {
                        SACallHandlerService.this.mIsDocked = true;
                    }
                } else if (action.equals("com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS")) {
                    int bandWearState = intent.getIntExtra("bandWearState", 0);
                    CSLog.i(SACallHandlerService.TAG, "ACTION_BAND_WEAR_STATUS, bandWearState: " + bandWearState);
                    // A wear state of 1 triggers an immediate missed-call query so the peer
                    // catches up. Other values are only logged.
                    if (bandWearState == 1) {
                        SACallHandlerService.this.sendMissedCallInfo();
                    }
                }
            }
        }
    };

    /**
     * Wakes the screen, schedules the wake lock's release after 3000 ms through mHandler, has the
     * provider configure the keyguard, then starts the activity. An exception from startActivity
     * is caught and logged, and the lock still expires on its own after 5000 ms.
     */
    private void launchActivity(Intent intent) {
        WakeLock.acquire(this.mContext);
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WakeLock.release();
            }
        }, 3000);
        dismissKeyguard();
        try {
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CSLog.i(TAG, "startActivity : ActivityNotFoundException");
        }
    }

    /**
     * Runs for peer message 4. The new-task flag lets startActivity work from a non-activity
     * context.
     */
    private void requestCallLogLaunch() {
        CSLog.d(TAG, "requestCallLogLaunch ");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_RECENT_CALLS);
        launchActivity(intent);
    }

    /**
     * The keyguard handling itself is delegated to the provider returned by ProviderHolder.
     */
    private void dismissKeyguard() {
        CSLog.i(TAG, "dismissKeyguard()");
        KeyguardManager keyguard = (KeyguardManager) this.mContext.getSystemService("keyguard");
        ProviderHolder.getProvider().configureKeyguard(keyguard);
    }

    /**
     * Registers mPhoneStateListener on the primary TelephonyManager, and also on the manager
     * fetched under the phone2 service name when one is returned. The two listen masks differ. An
     * exception while fetching the second manager is printed and leaves it null.
     */
    @SuppressLint("WrongConstant")
    private void registerPhoneStateListener() {
        CSLog.i(TAG, "registerPhoneStateListener");
        this.mTelephonyManager = (TelephonyManager) this.mContext.getSystemService("phone");
        this.mTelephonyManager2 = null;
        try {
            this.mTelephonyManager2 = (TelephonyManager) this.mContext.getSystemService("phone2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mTelephonyManager.listen(this.mPhoneStateListener, 36);
        if (this.mTelephonyManager2 != null) {
            this.mTelephonyManager2.listen(this.mPhoneStateListener, 32);
        }
    }

    /**
     * Builds the SAMessage that both sends every packet and receives peer commands. Incoming bytes
     * are parsed with CallPacketInfo and dispatched by message id. Parse failures are logged and
     * skip dispatch, but the raw bytes still go to mSaMessageCallBack with channel value 3.
     */
    private void createSAMessage() {
        this.mSAMessage = new SAMessage(this) {
            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                CSLog.d(SACallHandlerService.TAG, "SAMessage - onReceive, length:" + message.length + ", :" + Arrays.toString(message));
                try {
                    MessageData data = MessageData.createFromByteArray(message, new CallPacketInfo());
                    int messageId = data.getMessageId();
                    CSLog.d(SACallHandlerService.TAG, "SAMessage - messageId: " + messageId);
                    // Ids 1, 4, 5, 9 and 13 lead to: silence the ringer, open recent calls, reject
                    // the call, resend missed-call info, and call the number in parameter 3. Any
                    // other id does nothing here.
                    switch (messageId) {
                        case 1:
                            SACallHandlerService.this.setSilenceRinger();
                            break;
                        case 4:
                            SACallHandlerService.this.requestCallLogLaunch();
                            break;
                        case 5:
                            SACallHandlerUtils.rejectCallByGear(SACallHandlerService.this.mContext, SACallHandlerService.this.mTelephonyManager, SACallHandlerService.this.mIsSamSungDevice);
                            break;
                        case 9:
                            SACallHandlerService.this.sendMissedCallInfo();
                            break;
                        case 13:
                            String number = data.getParamString((byte) 3);
                            CSLog.d(SACallHandlerService.TAG, "SAMessage - requestCall: " + CSLog.pii(number));
                            SACallHandlerUtils.requestCall(SACallHandlerService.this.mContext, number);
                            break;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    CSLog.e(SACallHandlerService.TAG, "onReceive: createFromByteArray: " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    CSLog.e(SACallHandlerService.TAG, "onReceive: createFromByteArray: " + e.getMessage());
                } catch (BufferUnderflowException e) {
                    CSLog.e(SACallHandlerService.TAG, "onReceive: createFromByteArray: " + e.getMessage());
                }
                // Runs after dispatch whether or not parsing succeeded.
                if (SACallHandlerService.this.mSaMessageCallBack != null) {
                    SACallHandlerService.this.mSaMessageCallBack.onReceive(3, message);
                } else {
                    CSLog.e(SACallHandlerService.TAG, "CallBack is not set");
                }
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                CSLog.e(SACallHandlerService.TAG, "Error while sending message to agent: " + peerAgent.getPeerId() + ", " + id + ", " + errorCode);
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                CSLog.d(SACallHandlerService.TAG, "Message successfully sent to agent: " + peerAgent.getPeerId() + ", " + id);
            }
        };
    }

    /**
     * Drives most of the outgoing call traffic. While the switch runs, mCallState still holds the
     * previous state, which lets the idle branch tell a ring that ended unanswered from an
     * answered call; the new state is stored only at the end.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String newNumber) {
            String number;
            int numberLength;
            CSLog.i(SACallHandlerService.TAG, "onCallStateChanged " + state + ", READ_CALL_LOG permission " + SACallHandlerUtils.hasReadCallLogPermission(SACallHandlerService.this.mContext));
            // A PRIVATE NUMBER label becomes an empty number, though numberLength still logs the
            // label's length. A null number gives an empty string and length 0.
            if (newNumber != null) {
                numberLength = newNumber.length();
                if (newNumber.equals("PRIVATE NUMBER")) {
                    CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, PRIVATE NUMBER");
                    number = "";
                } else {
                    number = newNumber;
                }
            } else {
                CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, number is null");
                number = "";
                numberLength = 0;
            }
            // Stored for sendCallPhoneContactName, which reads it in the ringing branch below and
            // in onPeerConnected.
            SACallHandlerService.this.mPhoneNumber = number;
            CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, numberLength: " + numberLength);
            switch (state) {
                // Idle: a ringing-to-idle step with no off-hook in between, for example previous 1
                // and new 0, marks an alerting missed call. It then schedules the call-log query
                // 2000 ms later.
                case 0:
                    CSLog.d(SACallHandlerService.TAG, "onCallStateChanged, CALL_STATE_IDLE");
                    SACallHandlerService.this.wakeupLogsDB();
                    // A pending mute is undone once the call ends or is answered.
                    if (SACallHandlerService.this.mMuteRequest) {
                        SACallHandlerUtils.returnToOriginalRingerMode(SACallHandlerService.this.getApplicationContext());
                        SACallHandlerService.this.mMuteRequest = false;
                    }
                    if (SACallHandlerService.this.mCallState == 1) {
                        CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, single missed call notification with delay by call state");
                        SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = true;
                        SACallHandlerService.this.sendMissedCallInfoDelay(SACallHandlerService.SEND_MISSED_CALL_INFO_DELAY_2000);
                        break;
                    }
                    break;
                // Ringing marks the sequence as incoming, then sends the enabled flag and the
                // caller's contact name ahead of the state packet sent below.
                case 1:
                    CSLog.d(SACallHandlerService.TAG, "onCallStateChanged, CALL_STATE_RINGING");
                    SACallHandlerService.this.mIsStartedByIncomingCall = true;
                    SACallHandlerService.this.sendNotificationInfo();
                    SACallHandlerService.this.sendCallPhoneContactName();
                    break;
                case 2:
                    CSLog.d(SACallHandlerService.TAG, "onCallStateChanged, CALL_STATE_OFFHOOK");
                    // Off-hook clears the alert flag, so a query run while the call is answered
                    // carries no alert.
                    SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;
                    SACallHandlerService.this.wakeupLogsDB();
                    if (SACallHandlerService.this.mMuteRequest) {
                        SACallHandlerUtils.returnToOriginalRingerMode(SACallHandlerService.this.getApplicationContext());
                        SACallHandlerService.this.mMuteRequest = false;
                        break;
                    }
                    break;
            }
            // State packets go out only for sequences started by ringing. Example: an outgoing
            // call going 0, 2, 0 sends nothing, while an incoming call going 1, 2, 0 sends all
            // three and then the flag is cleared. A ring during an active call (previous 2, new 1)
            // is logged as a second incoming call.
            if (SACallHandlerService.this.mIsStartedByIncomingCall) {
                if (SACallHandlerService.this.mCallState == 2 && state == 1) {
                    CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, 2nd Incoming call");
                }
                SACallHandlerService.this.sendCallState(state);
            } else {
                CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, Do not send call state packet bacause it is not started by incoming call");
            }
            if (state == 0) {
                SACallHandlerService.this.mIsStartedByIncomingCall = false;
            }
            // Stored last so every check above compared against the previous state.
            SACallHandlerService.this.mCallState = state;
        }

        @Override
        public void onMessageWaitingIndicatorChanged(boolean mwi) {
            CSLog.i(SACallHandlerService.TAG, "onMessageWaitingIndicatorChanged");
        }
    };

    /**
     * The context is stored before onCreate runs, because onCreate uses mContext. Any exception
     * from setup is printed, and construction still completes.
     */
    public SACallHandlerService(Context context) {
        super(SACallHandlerService.class.getSimpleName(), context, SecCallHandlerProviderConnectionHandler.class);
        try {
            this.mContext = context;
            onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the host managers, builds the SAMessage, registers the phone listener, receiver,
     * call-log observer and cover listener, and picks the call-log URIs. When
     * SACallHandlerUtils.overMos() is true and READ_PHONE_STATE is not granted, no phone listener
     * is registered and both managers stay null, which onDestroy checks.
     */
    public void onCreate() {
        CSLog.i(TAG, "onCreate of SecCallHandlerProviderService");
        Context context = getApplicationContext();
        bindServices();
        createSAMessage();
        if (SACallHandlerUtils.overMos()) {
            if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                CSLog.i(TAG, "onCreate, no permission for READ_PHONE_STATE");
                this.mTelephonyManager = null;
                this.mTelephonyManager2 = null;
            } else {
                CSLog.i(TAG, "onCreate, READ_CALL_LOG permission " + SACallHandlerUtils.hasReadCallLogPermission(context));
                registerPhoneStateListener();
            }
        } else {
            registerPhoneStateListener();
        }
        // System and telecom actions share this first filter, registered with default flags.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.DOCK_EVENT");
        intentFilter.addAction("com.samsung.server.telecom.action.TELECOM_UPDATE");
        intentFilter.addAction("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM");
        intentFilter.addAction("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM");
        this.mContext.registerReceiver(this.mIntentReceiver, intentFilter);
        // Only this app sends the clear-all and wear-status actions, so they are not exported.
        IntentFilter ownIntentFilter = new IntentFilter();
        ownIntentFilter.addAction("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_CONNECTED");
        ownIntentFilter.addAction("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_DISCONNECTED");
        ownIntentFilter.addAction("com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS");
        this.mContext.registerReceiver(this.mIntentReceiver, ownIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        String manufacturer = Build.MANUFACTURER;
        Uri tempSecCallLogUri;
        // When mIsSamSungDevice is true, SAM_CALL_LOG_URI is observed and the platform CallLog URI
        // is queried, or SAM_CALL_LOG_QUERY_URI when SACallHandlerUtils.overLos() is true. Other
        // devices observe and query the platform CallLog URI.
        if (manufacturer.equals("samsung")) {
            this.mIsSamSungDevice = true;
            tempSecCallLogUri = SAM_CALL_LOG_URI;
            this.mCurrentCallQueryUri = GED_CALL_LOG_QUERY_URI;
            if (SACallHandlerUtils.overLos()) {
                this.mCurrentCallQueryUri = SAM_CALL_LOG_QUERY_URI;
            }
        } else {
            this.mIsSamSungDevice = false;
            tempSecCallLogUri = GED_CALL_LOG_URI;
            this.mCurrentCallQueryUri = GED_CALL_LOG_QUERY_URI;
        }
        CSLog.i(TAG, "isSamungDevice :" + this.mIsSamSungDevice + " " + manufacturer);
        CSLog.i(TAG, "current uri :" + tempSecCallLogUri + ", " + this.mCurrentCallQueryUri);
        try {
            // The observer also covers descendant URIs. Any failure in this block, including cover
            // setup, is printed and skips the rest of the block.
            getApplicationContext().getContentResolver().registerContentObserver(tempSecCallLogUri, true, this.mCallLogContentObserver);
            this.mKeyguardManager = (KeyguardManager) this.mContext.getSystemService("keyguard");
            this.mScover = new Scover();
            try {
                this.mScover.initialize(this.mContext);
                // Only a successful initialize sets cover support. An IllegalArgumentException
                // leaves the flag at its default false.
                this.mIsSupportScover = true;
            } catch (IllegalArgumentException e) {
                CSLog.e(TAG, "IllegalArgumentException occur!!! just return!!!!");
            } catch (com.samsung.android.sdk.SsdkUnsupportedException e) {
                CSLog.e(TAG, "This device does not support S cover feature!!! just return!!!!");
                this.mIsSupportScover = false;
            }
            // initScoverState must run first because it creates both mCoverManager and
            // mCoverStateListener used here.
            if (this.mIsSupportScover) {
                initScoverState();
                this.mCoverManager.registerListener(this.mCoverStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        VOICEMAIL_NOTIFICATION = 3;
    }

    /**
     * Reverses onCreate. It unbinds both host managers, stops the phone listeners with an empty
     * mask, unregisters the receiver and the observer, and removes the cover listener if one was
     * registered. It also drops any pending message 105, so no delayed missed-call query runs
     * afterwards.
     */
    public void onDestroy() {
        CSLog.i(TAG, "onDestroy, Service Stopped.");
        unbindServices();
        if (this.mTelephonyManager != null) {
            this.mTelephonyManager.listen(this.mPhoneStateListener, 0);
        }
        if (this.mTelephonyManager2 != null) {
            this.mTelephonyManager2.listen(this.mPhoneStateListener, 0);
        }
        this.mContext.unregisterReceiver(this.mIntentReceiver);
        getApplicationContext().getContentResolver().unregisterContentObserver(this.mCallLogContentObserver);
        if (this.mIsSupportScover && this.mCoverManager != null) {
            this.mCoverManager.unregisterListener(this.mCoverStateListener);
        }
        this.mHandler.removeMessages(105);
    }

    /**
     * Creates the cover manager and a listener that copies each new state's switch state into
     * mIsScoverOpened, which isDeviceActive reads. The caller registers the listener.
     */
    private void initScoverState() {
        this.mCoverManager = new ScoverManager(this.mContext);
        this.mCoverStateListener = new ScoverManager.StateListener() {
            @Override
            public void onCoverStateChanged(ScoverState state) {
                SACallHandlerService.this.mScoverState = state;
                SACallHandlerService.this.mIsScoverOpened = SACallHandlerService.this.mScoverState.getSwitchState();
                CSLog.i(SACallHandlerService.TAG, "initScoverState - coverState: " + SACallHandlerService.this.mScoverState);
            }
        };
    }

    /**
     * Binds when no binding is recorded, or when the interface is still null and a context exists;
     * the bindService result becomes mIsICBounded. The IC connection callback then starts the IU
     * binding, so this is the first link of the chain.
     */
    private void bindICHostManager() {
        if (!this.mIsICBounded || (this.mICHostManager == null && this.mContext != null)) {
            CSLog.i(TAG, "bindICHostManager, do ICHostManager bind service");
            Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            intent.setPackage(this.mContext.getPackageName());
            this.mIsICBounded = this.mContext.bindService(intent, this.mICServiceConn, Context.BIND_AUTO_CREATE);
        }
        CSLog.i(TAG, "bindICHostManager, mIsICBounded = " + this.mIsICBounded);
    }

    /**
     * Uses the same rule for the IU service. The return value only says whether binding was
     * requested, so callers also check mIUHostManager or rely on its connection callback to run
     * deferred tasks.
     */
    private boolean bindIUHostManager() {
        if (!this.mIsIUBounded || (this.mIUHostManager == null && this.mContext != null)) {
            CSLog.i(TAG, "bindIUHostManager");
            Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            intent.setPackage(this.mContext.getPackageName());
            this.mIsIUBounded = this.mContext.bindService(intent, this.mIUServiceConn, Context.BIND_AUTO_CREATE);
        }
        CSLog.i(TAG, "bindIUHostManager, connect=" + this.mIsIUBounded);
        return this.mIsIUBounded;
    }

    /**
     * The flag is cleared before unbindService, so even if unbinding throws, the next
     * bindICHostManager call binds again.
     */
    private void unbindICHostManager() {
        CSLog.i(TAG, "unbindICHostManager called");
        if (this.mIsICBounded && this.mContext != null) {
            try {
                this.mIsICBounded = false;
                CSLog.d(TAG, "do ICHostManager unbind");
                this.mContext.unbindService(this.mICServiceConn);
            } catch (Exception e) {
                CSLog.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Mirrors unbindICHostManager for the IU connection.
     */
    private void unbindIUHostManager() {
        CSLog.d(TAG, "unbindIUHostManager called");
        if (this.mIsIUBounded && this.mContext != null) {
            try {
                this.mIsIUBounded = false;
                CSLog.i(TAG, "do IUHostManager unbind");
                this.mContext.unbindService(this.mIUServiceConn);
            } catch (Exception e) {
                CSLog.i(TAG, e.getMessage());
            }
        }
    }

    /**
     * Only the IC service is bound here; the IU service follows from the IC connection callback.
     */
    private void bindServices() {
        bindICHostManager();
    }

    private void unbindServices() {
        unbindICHostManager();
        unbindIUHostManager();
    }

    /**
     * Starts a peer search; the result arrives in onFindPeerAgentsResponse.
     */
    public void findPeers() {
        CSLog.d(TAG, "findPeers");
        findPeerAgents();
    }

    /**
     * Acts only when no mute is pending. mMuteRequest is set so that idle or off-hook restores the
     * ringer, except when SACallHandlerUtils.overLos() is true and mIsSamSungDevice is true. In
     * that case runSilenceRinger still runs, nothing is restored later, and repeated requests call
     * it again.
     */
    private void setSilenceRinger(int callState) {
        CSLog.d(TAG, "setSilenceRinger, muteRequest:" + this.mMuteRequest);
        if (!this.mMuteRequest) {
            if (!SACallHandlerUtils.overLos() || !this.mIsSamSungDevice) {
                this.mMuteRequest = true;
            }
            SACallHandlerUtils.runSilenceRinger(getApplicationContext(), callState, this.mIsSamSungDevice);
        }
    }

    /**
     * Uses the last stored call state; called for peer message 1.
     */
    private void setSilenceRinger() {
        setSilenceRinger(this.mCallState);
    }

    /**
     * Runs the same query that sendMissedCallInfo uses and closes the cursor without reading it.
     * It returns early without READ_CALL_LOG, and a NullPointerException from the query is logged.
     */
    private void wakeupLogsDB() {
        Cursor missedcallCursor;
        CSLog.i(TAG, "wakeupLogsDB");
        if (!SACallHandlerUtils.hasReadCallLogPermission(getApplicationContext())) {
            CSLog.i(TAG, "no permission for READ_CALL_LOG");
            return;
        }
        // The concatenation yields "new = 1  AND type = 3". A row with new 1 and type 3 matches;
        // the same row with new 0 does not.
        String selection = "new" + " = 1  AND " + "type" + " = " + 3;
        try {
            missedcallCursor = this.mContext.getContentResolver().query(this.mCurrentCallQueryUri, new String[]{"_id", "number", "date", "name"}, selection, null, "date DESC ");
            if (missedcallCursor != null) {
                missedcallCursor.close();
            }
        } catch (NullPointerException e) {
            CSLog.e(TAG, "Error mCurrentCallQueryUri " + e);
        }
    }

    /**
     * Debounces: any pending message 105 is removed before a new one is scheduled, so only the
     * last request survives. Example: calls at 0, 300 and 700 ms with a 1000 ms delay leave one
     * query at 1700 ms.
     */
    private void sendMissedCallInfoDelay(int milisecond) {
        CSLog.i(TAG, "sendMissedCallInfoDelay");
        this.mHandler.removeMessages(105);
        this.mHandler.sendEmptyMessageDelayed(105, milisecond);
    }

    /**
     * Queries the newest matching call-log row and sends or clears the peer's missed-call
     * notification. The work needs the IU host manager, so it is wrapped in a Task. The task runs
     * at once when the bind request succeeded and the interface exists; otherwise it waits in
     * mMissedCallEnabledTask for mIUServiceConn, and a newer call replaces a waiting task.
     */
    private void sendMissedCallInfo() {
        CSLog.d(TAG, "sendMissedCallInfo");
        Context context = getApplicationContext();
        // When SACallHandlerUtils.overMos() is true, a missing READ_CALL_LOG grant stops here
        // before any binding.
        if (SACallHandlerUtils.overMos() && context.checkSelfPermission("android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
            CSLog.i(TAG, "no permission for READ_CALL_LOG");
            return;
        }
        boolean ret = bindIUHostManager();
        this.mMissedCallEnabledTask = new Task() {
            @Override
            public void action() {
                CSLog.i(SACallHandlerService.TAG, "sendMissedCallInfo-action, " + SACallHandlerService.this.mCurrentCallQueryUri.toString());
                // Drops any queued message 105, since this query already covers it.
                SACallHandlerService.this.mHandler.removeMessages(105);
                String selection = "new" + " = 1  AND " + "type" + " = " + 3;
                Cursor cursor = SACallHandlerService.this.mContext.getContentResolver().query(SACallHandlerService.this.mCurrentCallQueryUri, new String[]{"_id", "number", "date", "name"}, selection, null, "date DESC ");
                // A null cursor drops the alert flag and returns before the try, so nothing needs
                // closing.
                if (cursor == null) {
                    CSLog.i(SACallHandlerService.TAG, "sendMissedCallInfo-action, cursor = null");
                    SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;
                    return;
                }
                int cursorCount = cursor.getCount();
                try {
                    // Clear case: no matching rows while something was sent earlier. The clear is
                    // sent and the cached id and count reset to 0. With no rows and nothing sent,
                    // moveToFirst fails in the last branch instead.
                    if (cursorCount < 1 && SACallHandlerService.this.mLastMissedCallId != 0) {
                        SACallHandlerService.this.sendMissedCallNotificationClear();
                        SACallHandlerService.this.mLastMissedCallId = 0L;
                        SACallHandlerService.this.mMissedCallCount = 0;
                        SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;
                        CSLog.i(SACallHandlerService.TAG, "sendMissedCallInfo-action, cursor count: " + cursorCount);
                    } else if (cursor.moveToFirst()) {
                        long curMissedCallNumberId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        long curMissedCallTime = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                        String curMissedCallNumber = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                        String curMissedCallName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        DateFormat df = SimpleDateFormat.getDateTimeInstance();
                        CSLog.i(SACallHandlerService.TAG, "sendMissedCallInfo-action, lastMissedCallId: " + SACallHandlerService.this.mLastMissedCallId + ", curMissedCallNumberId: " + curMissedCallNumberId + ", cursor.getCount: " + cursorCount + ", missedCallCount: " + SACallHandlerService.this.mMissedCallCount + ", curMissedCallTime: " + CSLog.pii(df.format(Long.valueOf(curMissedCallTime))));
                        // Dedupe requires both the newest id and the row count to match the last
                        // send. Example: last sent id 42 with count 2; id 42 with 2 rows sends
                        // nothing. A new row giving id 43 and 3 rows sends again, as does id 42
                        // with 1 row after another row stops matching.
                        if (SACallHandlerService.this.mLastMissedCallId == curMissedCallNumberId && SACallHandlerService.this.mMissedCallCount == cursorCount) {
                            CSLog.i(SACallHandlerService.TAG, "sendMissedCallInfo-action, already send missed call notification");
                        } else {
                            CSLog.i(SACallHandlerService.TAG, "sendMissedCallInfo-action, calling sendSingleMissedCallNotification");
                            SACallHandlerService.this.sendSingleMissedCallNotification(curMissedCallName, curMissedCallNumber, curMissedCallTime, SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear, curMissedCallNumberId, cursorCount);
                        }
                    } else {
                        CSLog.i(SACallHandlerService.TAG, "sendMissedCallInfo-action, moveToFirst failed " + cursor.toString());
                        SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;
                    }
                } finally {
                    // Because of the finally block, the alert flag is cleared after every query
                    // that got a cursor. Only the query that follows a ringing-to-idle step can
                    // carry an alert.
                    cursor.close();
                    SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;
                }
            }
        };
        // Runs now only when the bind request succeeded and the interface already exists;
        // otherwise mIUServiceConn.onServiceConnected runs it.
        if (ret && this.mIUHostManager != null) {
            this.mMissedCallEnabledTask.action();
            this.mMissedCallEnabledTask = null;
        }
    }

    /**
     * Sends a packet unless the wearable settings forbid it. The checks apply only when a
     * connected device id is known; with an empty id, as when the IC manager is not bound, the
     * packet is sent unchecked. Returns false when blocked or when the packet is null, and true
     * once send is called.
     */
    private boolean sendPacket(byte[] packet) {
        String deviceID = getConnectedDeviceID();
        if (isDeviceIdValid(deviceID)) {
            boolean ShowWhileWearingGear = getShowWhileWearingGear(deviceID);
            boolean isBandCharging = isBandCharging(deviceID);
            boolean isBandOnHand = isBandOnHand(deviceID);
            boolean ShowWhileUsingPhoneSetting = isShowWhileUsingPhoneSettingEnabled(deviceID);
            boolean DeviceActiveChecked = isDeviceActive();
            CSLog.i(TAG, "sendPacket - showWhileWearingGear: " + ShowWhileWearingGear + ", isBandCharging: " + isBandCharging + ", isBandOnHand: " + isBandOnHand + ", isShowWhileUsingPhoneSettingEnabled: " + ShowWhileUsingPhoneSetting + ", isDeviceActive: " + DeviceActiveChecked);
            // Blocked when show-while-wearing is on and the band is charging or off the hand.
            // Example: setting on, charging false, on hand false gives true && (false || true), so
            // the packet is dropped.
            if (ShowWhileWearingGear && (isBandCharging || !isBandOnHand)) {
                CSLog.i(TAG, "Can't send packet by ShowWhileWearingGearSetting");
                return false;
            }
            // Blocked when show-while-using-phone is off and isDeviceActive is true. With the IU
            // manager missing, the setting reads false, so an active phone blocks the packet.
            if (!ShowWhileUsingPhoneSetting && DeviceActiveChecked) {
                CSLog.i(TAG, "Can't send packet by ShowWhileUsingPhoneSetting");
                return false;
            }
        }
        if (packet == null) {
            return false;
        }
        send(packet);
        return true;
    }

    /**
     * Returns the first connected wearable id from the IC manager. It returns an empty string when
     * the manager is missing, the remote call fails or the list is empty.
     */
    private String getConnectedDeviceID() {
        List<String> tempHostArray = null;
        try {
            if (this.mICHostManager != null) {
                tempHostArray = this.mICHostManager.getConnectedWearableDeviceID();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        String tempHostId = (tempHostArray == null || tempHostArray.isEmpty()) ? null : tempHostArray.get(0);
        if (tempHostId == null) {
            tempHostId = "";
        }
        CSLog.i(TAG, "getConnectedDeviceID = " + CSLog.pii(tempHostId));
        return tempHostId;
    }

    /**
     * This lookup and the two after it return true when the IC manager is missing or the remote
     * call fails. In the missing case they also clear mIsICBounded, so the next bindICHostManager
     * call requests a binding again.
     */
    private boolean getShowWhileWearingGear(String hostId) {
        if (this.mICHostManager == null) {
            CSLog.e(TAG, "mICHostManager IS NULL");
            this.mIsICBounded = false;
            return true;
        }
        boolean enable = true;
        try {
            enable = this.mICHostManager.getShowWhileWearingGear(hostId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }

    private boolean isBandCharging(String hostId) {
        if (this.mICHostManager == null) {
            CSLog.e(TAG, "isBandCharging, mICHostManager IS NULL");
            this.mIsICBounded = false;
            return true;
        }
        boolean enable = true;
        try {
            enable = this.mICHostManager.isBandCharging(hostId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }

    private boolean isBandOnHand(String hostId) {
        if (this.mICHostManager == null) {
            CSLog.e(TAG, "isBandOnHand, mICHostManager IS NULL");
            this.mIsICBounded = false;
            return true;
        }
        boolean enable = true;
        try {
            enable = this.mICHostManager.isBandOnHand(hostId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }

    /**
     * Returns true unless the IU manager reports no call notification info. When mIsSamSungDevice
     * is true the call entry is checked; otherwise either the phone or the dialer package having
     * info counts as enabled. A missing manager or any exception leaves the default true.
     */
    private boolean isCallEnabled() {
        boolean enable = true;
        try {
            if (this.mIUHostManager != null) {
                if (this.mIsSamSungDevice) {
                    enable = this.mIUHostManager.getNotificationInfo("call") != null;
                    CSLog.i(TAG, "isCallEnabled samsung device [" + enable + "]" + this.mIUHostManager.getNotificationInfo("call"));
                } else {
                    enable = this.mIUHostManager.getNotificationInfo("com.android.phone") != null ? true : this.mIUHostManager.getNotificationInfo("com.android.dialer") != null ? true : false;
                    CSLog.i(TAG, "isCallEnabled [" + enable + "]");
                }
            }
        } catch (Exception e) {
            CSLog.e(TAG, "isCallEnabled Error");
            e.printStackTrace();
        }
        return enable;
    }

    /**
     * Unlike isCallEnabled, a missing IU manager means disabled here. An exception thrown by the
     * lookup leaves the default true.
     */
    private boolean isNotiMissedCallEnabled() {
        boolean enable = true;
        try {
            if (this.mIUHostManager == null || this.mIUHostManager.getNotificationInfo("missedcall") == null) {
                enable = false;
            }
        } catch (Exception e) {
            CSLog.e(TAG, "isNotiMissedCallEnabled Error");
            e.printStackTrace();
        }
        CSLog.d(TAG, "isNotiMissedCallEnabled [" + enable + "]");
        return enable;
    }

    /**
     * Follows the same rules as isNotiMissedCallEnabled, for the voicemail entry.
     */
    private boolean isNotiVoicemailEnabled() {
        boolean enable = true;
        try {
            if (this.mIUHostManager == null || this.mIUHostManager.getNotificationInfo("voicemail") == null) {
                enable = false;
            }
        } catch (Exception e) {
            CSLog.e(TAG, "isNotiVoicemailEnabled Error");
            e.printStackTrace();
        }
        CSLog.d(TAG, "isNotiVoicemailEnabled [" + enable + "]");
        return enable;
    }

    /**
     * Reads the per-device setting from the IU manager. A missing manager gives false, and an
     * exception keeps the default true.
     */
    private boolean isShowWhileUsingPhoneSettingEnabled(String id) {
        boolean enable = true;
        try {
            if (this.mIUHostManager != null) {
                enable = this.mIUHostManager.getShowWhileUsingPhoneSetting(id);
            } else {
                CSLog.i(TAG, "isShowWhileUsingPhoneSettingEnabled - IUHostManager is null");
                enable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CSLog.d(TAG, "isShowWhileUsingPhoneSettingEnabled [" + enable + "]");
        return enable;
    }

    /**
     * Null and empty both count as invalid; TextUtils.isEmpty alone also treats null as empty.
     */
    private boolean isDeviceIdValid(String deviceID) {
        if (deviceID == null || TextUtils.isEmpty(deviceID)) {
            return false;
        }
        return true;
    }

    /**
     * Docking wins: a docked phone is inactive whatever the screen shows. Otherwise active means
     * cover open, screen on and keyguard not locked, with a missing KeyguardManager counting as
     * unlocked. Example: undocked, cover open, screen on but locked gives inactive.
     */
    private boolean isDeviceActive() {
        boolean isKeyguardLocked = false;
        if (this.mKeyguardManager != null) {
            isKeyguardLocked = this.mKeyguardManager.isKeyguardLocked();
        }
        if (this.mIsDocked) {
            CSLog.i(TAG, "isDeviceActive - DOCKED is ACTIVE");
            return false;
        }
        if (this.mIsScoverOpened && this.mIsScreenOn && !isKeyguardLocked) {
            CSLog.i(TAG, "isDeviceActive - DEVICE IS AWAKE AND UNLOCKED AND UNCOVER :: ACTIVE");
            return true;
        }
        CSLog.i(TAG, "isDeviceActive - INACTIVE");
        return false;
    }

    /**
     * Resolves TelephonyManager.from(Context) and a no-argument isVideoCall by reflection and
     * makes both accessible. isVideoCall is then invoked on the instance that from returns for the
     * application context. Any of the listed reflection failures is logged, and the answer stays
     * false.
     */
    private boolean isVideoCall() {
        boolean isVideoCall = false;
        try {
            Class<?> TelephonyManager2 = Class.forName("android.telephony.TelephonyManager");
            Method fromMethod = TelephonyManager2.getDeclaredMethod("from", Context.class);
            Method isVideoCallMethod = TelephonyManager2.getDeclaredMethod("isVideoCall", new Class[0]);
            fromMethod.setAccessible(true);
            isVideoCallMethod.setAccessible(true);
            Object telephonyManager = fromMethod.invoke(TelephonyManager2, getApplicationContext());
            Boolean onoff = (Boolean) isVideoCallMethod.invoke(telephonyManager, new Object[0]);
            isVideoCall = onoff.booleanValue();
        } catch (ClassNotFoundException e) {
            CSLog.d(TAG, "ClassNotFoundException");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            CSLog.d(TAG, "NoSuchMethodException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            CSLog.d(TAG, "IllegalAccessException");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            CSLog.d(TAG, "IllegalArgumentException");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            CSLog.d(TAG, "InvocationTargetException");
            e.printStackTrace();
        }
        CSLog.i(TAG, "isVideoCall : " + isVideoCall);
        return isVideoCall;
    }

    /**
     * Skips when call notifications are disabled. This packet, like the call-state, contact-name
     * and enabled-flag packets, goes straight to send without the wear and phone-use checks in
     * sendPacket.
     */
    private void sendSilenceRingerToGear() {
        if (!isCallEnabled()) {
            CSLog.i(TAG, "sendSilenceRingerToGear: Call notification is disabled");
            return;
        }
        byte[] packet = CallPacketConstructor.getCallSilenceRingerToGearPacket();
        if (packet != null) {
            send(packet);
        }
    }

    /**
     * mRequestedCallStateForSending is updated only after the enabled check passes, even when the
     * builder returns null. onPeerConnected resends when it differs from mCallState.
     */
    private void sendCallState(int callState) {
        if (!isCallEnabled()) {
            CSLog.i(TAG, "sendCallState: Call notification is disabled");
            return;
        }
        byte[] packet = CallPacketConstructor.getCallStatePacket(callState);
        if (packet != null) {
            send(packet);
        }
        this.mRequestedCallStateForSending = callState;
    }

    private void sendCallPhoneContactName() {
        sendCallPhoneContactName(this.mPhoneNumber);
    }

    /**
     * Looks up the contact name for the number, flags video calls and stamps the packet with the
     * current time.
     */
    private void sendCallPhoneContactName(String number) {
        if (!isCallEnabled()) {
            CSLog.i(TAG, "sendCallPhoneContactName: Call notification is disabled");
            return;
        }
        boolean isVideoCall = isVideoCall();
        String dispayName = SACallHandlerUtils.getContactName(getApplicationContext(), number, this.mIsSamSungDevice);
        byte[] packet = CallPacketConstructor.getCallPhoneContactNamePacket(this.mContext, isVideoCall, System.currentTimeMillis(), dispayName, number);
        if (packet != null) {
            send(packet);
        }
    }

    /**
     * Tells the peer to delete its missed-call notification, subject to the missed-call setting
     * and the sendPacket checks.
     */
    private void sendMissedCallNotificationClear() {
        CSLog.i(TAG, "sendNotificationClearInformation");
        if (!isNotiMissedCallEnabled()) {
            CSLog.i(TAG, "sendMissedCallNotificationClear: Missed call notification is disabled");
            return;
        }
        byte[] packet = CallPacketConstructor.getCallMissedCallNotiDeleteFromMobilePacket();
        sendPacket(packet);
    }

    /**
     * With delete set, the voicemail delete packet is built and number and time are ignored.
     * Otherwise a notification packet carries the number, empty when null, and the sort time.
     */
    private void sendVoiceMailInformation(String number, long time_for_sort, boolean delete) {
        if (!isNotiVoicemailEnabled()) {
            CSLog.i(TAG, "sendVoiceMailInformation: Voice mail notification is disabled");
            return;
        }
        if (number == null) {
            CSLog.i(TAG, "sendVoiceMailInformation: Number is null");
            number = "";
        }
        byte[] packet = null;
        if (delete) {
            packet = CallPacketConstructor.getCallVoiceMailNotiDeleteFromMobilePacket();
        } else {
            packet = CallPacketConstructor.getCallVoiceMailNotificationPacket(number, time_for_sort);
        }
        sendPacket(packet);
    }

    /**
     * Sends the voicemail delete packet; the empty number and zero time are not used on that path.
     */
    private void removeVoiceMailInformation() {
        CSLog.i(TAG, "removeVoiceMailInformation");
        sendVoiceMailInformation("", 0L, true);
    }

    /**
     * The id and count are recorded only when sendPacket returns true. A blocked packet then fails
     * the dedupe match on the next query and is tried again. A null name becomes empty, and the
     * number is passed as is.
     */
    private void sendSingleMissedCallNotification(String name, String number, long time, boolean needAlert, long curMissedCallNumberId, int cursorCount) {
        if (!isNotiMissedCallEnabled()) {
            CSLog.i(TAG, "sendSingleMissedCallNotification: Missed call notification is disabled");
            return;
        }
        String curMissedCallName = name;
        if (name == null) {
            CSLog.i(TAG, "sendSingleMissedCallNotification: Name is empty");
            curMissedCallName = "";
        }
        boolean ret = sendPacket(CallPacketConstructor.getCallSingleMissedCallNotiPacket(this.mContext, curMissedCallName, number, time, needAlert));
        if (ret) {
            this.mLastMissedCallId = curMissedCallNumberId;
            this.mMissedCallCount = cursorCount;
        }
    }

    /**
     * Asks, by broadcast, for notification id 1 of the telephony package to be cleared; the
     * package name depends on SACallHandlerUtils.overLos(). The permission name is passed to
     * BroadcastSender.
     */
    private void removeMissedCallNotiWithoutUpdatingDB() {
        String packageName;
        if (SACallHandlerUtils.overLos()) {
            packageName = "com.android.server.telecom";
        } else {
            packageName = "com.android.phone";
        }
        Intent intent = new Intent("com.samsung.accessory.goproviders.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR");
        intent.putExtra("packageName", packageName);
        intent.putExtra("notificationId", 1);
        CSLog.d(TAG, "removeMissedCallNotiWithoutUpdatingDB for " + packageName);
        BroadcastSender.sendBroadcast(this.mContext, intent, "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM");
    }

    /**
     * When SACallHandlerUtils.overLos() is true, TelecomManager cancels the missed-call
     * notification. A null manager, or an exception from it, falls back to
     * removeMissedCallNotiWithoutUpdatingDB, which is also the only path otherwise.
     */
    private void removeMissedCallNotification() {
        if (SACallHandlerUtils.overLos()) {
            TelecomManager tm = (TelecomManager) this.mContext.getSystemService("telecom");
            try {
                if (tm != null) {
                    CSLog.i(TAG, "removeMissedCallNotification: cancelMissedCallsNotification by TelecomManager");
                    tm.cancelMissedCallsNotification();
                    return;
                } else {
                    removeMissedCallNotiWithoutUpdatingDB();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        removeMissedCallNotiWithoutUpdatingDB();
    }

    /**
     * IU connection stores the interface, marks it bound, caches isCallEnabled, then runs any
     * deferred missed-call and connection-response tasks once and clears them. Disconnection only
     * nulls the interface and leaves mIsIUBounded set; bindIUHostManager still rebinds because the
     * interface is null.
     */
    private final ServiceConnection mIUServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            CSLog.i(SACallHandlerService.TAG, "IU::onServiceConnected()");
            SACallHandlerService.this.mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
            SACallHandlerService.this.mIsIUBounded = true;
            SACallHandlerService.this.mIsCallEnabled = SACallHandlerService.this.isCallEnabled();
            if (SACallHandlerService.this.mMissedCallEnabledTask != null) {
                SACallHandlerService.this.mMissedCallEnabledTask.action();
                SACallHandlerService.this.mMissedCallEnabledTask = null;
            }
            if (SACallHandlerService.this.mServiceConnectionResponseTask != null) {
                SACallHandlerService.this.mServiceConnectionResponseTask.action();
                SACallHandlerService.this.mServiceConnectionResponseTask = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            CSLog.i(SACallHandlerService.TAG, "IU::onServiceDisconnected()");
            SACallHandlerService.this.mIUHostManager = null;
        }
    };

    /**
     * IC connection stores the interface and starts the IU binding, the second link of the chain.
     * Disconnection nulls the interface, so getConnectedDeviceID returns empty and sendPacket
     * skips its checks until reconnection.
     */
    private final ServiceConnection mICServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            CSLog.d(SACallHandlerService.TAG, "IC::onServiceConnected()");
            SACallHandlerService.this.mICHostManager = HostManagerInterface.Stub.asInterface(service);
            SACallHandlerService.this.bindIUHostManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            CSLog.d(SACallHandlerService.TAG, "IC::onServiceDisconnected()");
            SACallHandlerService.this.mICHostManager = null;
        }
    };

    /**
     * On result 0, DebugFlags.selectPeerAgent picks the peer and onPeerConnected resynchronises
     * the call state; a null choice starts another search. Non-zero results, including the two
     * named in the logs, are only logged.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        CSLog.i(TAG, "onFindPeerAgentsResponse: " + result);
        if (result != 0) {
            switch (result) {
                case 1793:
                    CSLog.i(TAG, "onFindPeerAgentsResponse: FINDPEER_DEVICE_NOT_CONNECTED");
                    return;
                case 1794:
                    CSLog.i(TAG, "onFindPeerAgentsResponse: FINDPEER_SERVICE_NOT_FOUND");
                    return;
                default:
                    CSLog.i(TAG, "onFindPeerAgentResponse: default case");
                    return;
            }
        } else {
            this.mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            if (this.mPeerAgent != null) {
                CSLog.i(TAG, "onFindPeerAgentsResponse: PEER_AGENT_FOUND");
                onPeerConnected();
                return;
            }
            CSLog.i(TAG, "onFindPeerAgentsResponse: got null from list");
            findPeerAgents();
        }
    }

    /**
     * On success with a socket, tags the connection with the low eight bits of the current time, 0
     * to 255; for example 1000 & 255 = 232. It also prepares a task that resends the enabled flag
     * while a call is not idle. The task runs now if the IU bind request succeeded, and otherwise
     * waits for mIUServiceConn.onServiceConnected. Other results are only logged.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        if (result == 0) {
            if (socket != null) {
                boolean ret = bindIUHostManager();
                SecCallHandlerProviderConnectionHandler conn = (SecCallHandlerProviderConnectionHandler) socket;
                conn.mConnectionId = (int) (System.currentTimeMillis() & 255);
                CSLog.d(TAG, "onServiceConnectionResponse connectionID = " + conn.mConnectionId);
                CSLog.d(TAG, "onServiceConnectionResponse currentDeviceName = " + socket.getConnectedPeerAgent().getAccessory().getAddress());
                this.mServiceConnectionResponseTask = new Task() {
                    @Override
                    public void action() {
                        if (SACallHandlerService.this.mCallState != 0) {
                            SACallHandlerService.this.sendNotificationInfo();
                        }
                    }
                };
                if (ret) {
                    try {
                        this.mServiceConnectionResponseTask.action();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.mServiceConnectionResponseTask = null;
                    return;
                }
                return;
            }
            CSLog.e(TAG, "onServiceConnectionResponse: SASocket object is null");
        } else if (result == 1031 || result == 1030) {
            CSLog.e(TAG, "onServiceConnectionResponse CONNECTION_FAILURE_PEERAGENT_REJECTED, CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
        } else if (result == 1029) {
            CSLog.w(TAG, "onServiceConnectionResponse CONNECTION_ALREADY_EXIST");
        } else {
            CSLog.e(TAG, "onServiceConnectionResponse result error =" + result);
        }
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        CSLog.i(TAG, "onServiceConnectionRequested");
        super.onServiceConnectionRequested(peerAgent);
    }

    protected void onError(String errorMessage, int errorCode) {
        CSLog.e(TAG, "ERROR: " + errorCode + ": " + errorMessage);
    }

    /**
     * Runs the onDestroy teardown before the SDK releases the agent.
     */
    @Override
    public void releaseAgent() {
        CSLog.d(TAG, "releaseAgent");
        onDestroy();
        super.releaseAgent();
    }

    /**
     * Sends raw bytes to mPeerAgent through mSAMessage. A missing peer starts a search, while a
     * missing message object or a disabled feature is only logged. The send attempt runs in every
     * case, and any exception from it is logged.
     */
    @Override
    public void send(byte[] message) {
        CSLog.d(TAG, "SAAgentInterface.send");
        if (this.mSAMessage == null) {
            CSLog.i(TAG, "Can't send events : mSAMessage is null");
        }
        if (this.mPeerAgent == null) {
            CSLog.i(TAG, "Can't send events : mPeerAgent is null");
            findPeers();
        } else if (!this.mPeerAgent.isFeatureEnabled(0)) {
            CSLog.i(TAG, "Can't send events : mPeerAgent is not enabled");
        }
        try {
            this.mSAMessage.send(this.mPeerAgent, message);
            CSLog.d(TAG, "sending packet to peer: " + this.mPeerAgent.getPeerId() + " / length: " + message.length);
        } catch (Exception e) {
            CSLog.e(TAG, "Error on send: " + e.getMessage());
        }
    }

    /**
     * The stored callback receives every incoming peer message from the SAMessage receiver.
     */
    @Override
    public void setSAMessageCallBack(SAMessageCallBack callBack) {
        CSLog.d(TAG, "SAAgentInterface.setSAMessageCallBack");
        this.mSaMessageCallBack = callBack;
    }

    /**
     * Sends the cached mIsCallEnabled value without reading the setting again and without the
     * sendPacket checks.
     */
    private void sendNotificationInfo() {
        byte[] packet = CallPacketConstructor.getCallEnableNotificationPacket(this.mIsCallEnabled);
        if (packet != null) {
            send(packet);
        }
    }

    /**
     * Resynchronises a newly found peer. When the last state sent differs from the current one, it
     * sends the contact name (only while ringing) and then the current state. Example: last sent 0
     * and now 1 sends the name and state 1; last sent 2 and now 2 sends nothing.
     */
    private void onPeerConnected() {
        CSLog.i(TAG, "onPeerConnected");
        if (this.mRequestedCallStateForSending != this.mCallState) {
            if (this.mCallState == 1) {
                CSLog.i(TAG, "onPeerConnected: sendCallPhoneContactName");
                sendCallPhoneContactName();
            }
            CSLog.i(TAG, "onPeerConnected: sendCallState cause: requested " + this.mRequestedCallStateForSending + " cur " + this.mCallState);
            sendCallState(this.mCallState);
        }
    }

    /**
     * Deferred unit of work, run once the IU host manager is available.
     */
    interface Task {
        void action();
    }

    /**
     * Only message 105 is handled; returning false for any other message lets Handler fall back to
     * its own handleMessage.
     */
    private class HandlerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            CSLog.d(SACallHandlerService.TAG, "Handler : " + msg.what);
            switch (msg.what) {
                case 105:
                    SACallHandlerService.this.sendMissedCallInfo();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Each call-log change schedules a missed-call query 1000 ms later, and
     * sendMissedCallInfoDelay replaces any pending one, so a burst of changes gives one query.
     * Callbacks run on the Looper of the thread that constructed the service.
     */
    private ContentObserver mCallLogContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            CSLog.i(SACallHandlerService.TAG, "CallLogContentObserver onChange:");
            SACallHandlerService.this.sendMissedCallInfoDelay(1000);
        }
    };
}
