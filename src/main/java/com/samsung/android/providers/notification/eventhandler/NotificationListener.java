/*
 * Runs as the system notification listener and passes notification events on to the forwarding
 * pipeline and to NotiSAPService. Posted notifications go through checkAndSendNotificationAhead
 * into NotificationPreprocessor. Removals become a NotificationUnit that is pushed to
 * ForwardScheduler, and media callbacks go to EventHandler as MUSIC events. The agent is requested
 * in onCreate and arrives in mConnectionCallback, which stores it, checks whether a sync request
 * is due and builds a Messenger over its binder. mListenerConnected is set by the connect and
 * disconnect callbacks and gates every getActiveNotifications call, while mHandler4Event runs
 * rebind and resync work posted to it.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.EventHandlerType;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.PackageList;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.process.NotificationPreprocessor;
import com.samsung.android.providers.notification.process.WearableManager;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NSLog;
import com.samsung.android.providers.notification.util.NotiUtil;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import app.storage.DeviceChecker;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.service.ServiceHelper;
import app.resources3.DataSyncManager;

@SuppressLint("NewApi")
public class NotificationListener extends NotificationListenerWrapper implements RemoteController.OnClientUpdateListener {

    private static final String TAG = "NotificationListener";
    private static final int NLS_RECOVERY_DELAYED_TIME = 3000;
    /**
     * Obtained in onCreate together with mHandler4Event, and every media callback dereferences it,
     * so those callbacks rely on onCreate having run.
     */
    private EventHandler mEventHandler = null;
    private NotificationPreprocessor mNotificationPreprocessor = null;
    /**
     * Agent delivered by mConnectionCallback. It is null until the request succeeds and becomes
     * null again after onError or onDestroy, and several null checks on it start a new request
     * through bindToNotiSAPService.
     */
    private NotiSAPService mNotiSAPService;
    /**
     * Messenger over the agent's binder, built lazily by checkService and dropped in onDestroy so
     * that a later agent gets a fresh one.
     */
    private Messenger mService = null;
    private RemoteController mRemoteController;
    private boolean mListenerConnected = false;

    /**
     * Message codes for mHandler4Event: EVENT_SAP_CONNECTED either rebinds or requests a data
     * sync, and EVENT_RECEIVE_INIT_DATA replays the active notifications.
     */
    public static final int EVENT_SAP_CONNECTED = 0;
    public static final int EVENT_RECEIVE_INIT_DATA = 1;

    /**
     * Built with the no-argument Handler constructor, so it attaches to the looper of the thread
     * that constructs the service and runs its work there. It is handed to EventHandler in
     * onCreate and also used by sendReceivedInitData.
     */
    private Handler mHandler4Event = new Handler() {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            NSLog.i(TAG, "mHandler4Event - handleMessage : " + msg.what);

            switch (msg.what) {
                case EVENT_SAP_CONNECTED:
                    NSLog.i(TAG, "EVENT_SAP_CONNECTED");
                    // With no agent yet, this requests one instead, and the sync request then
                    // comes from onAgentAvailable through checkSyncRequest.
                    if (mNotiSAPService == null) {
                        NSLog.e(TAG, "mNotiSAPService == null");
                        bindToNotiSAPService();
                    } else {
                        // With an agent already present, this asks the scheduler directly for mode
                        // 6, the same call checkSyncRequest makes but without its handshake and
                        // already-sent checks.
                        ForwardScheduler.getInstance().pushSchedulerModen(6, null);
                    }
                    break;
                case EVENT_RECEIVE_INIT_DATA:
                    syncNoNotificationAfterConnected();
                    break;
                default:
                    NSLog.i(TAG, "onServiceConnected - to NotiSAPService");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 connectedPrividerAgent) {
            NSLog.FUNC_BEGIN(TAG, "onAgentAvailable");
            // The callback hands over a generic agent, and the cast relies on the class name
            // requested in bindToNotiSAPService.
            mNotiSAPService = (NotiSAPService) connectedPrividerAgent;
            if (mNotiSAPService != null) {
                mNotiSAPService.findPeers();
            }
            // Both calls run after mNotiSAPService is stored, because checkService needs the agent
            // to build mService and send its first message.
            checkSyncRequest();
            checkService();
        }

        @Override
        public void onError(int errorCode, String errorString) {
            NSLog.i(TAG, "onError");
            // Clearing the reference makes the next EVENT_SAP_CONNECTED or checkForNotiSAPService
            // request the agent again, and mService is left unchanged.
            mNotiSAPService = null;
        }

    };

    public NotificationListener() {
        // do nothing
    }

    public void onCreate() {
        super.onCreate();
        NSLog.c(TAG, "onCreate");

        Context context = getApplicationContext();
        NotificationData data = NotificationData.getInstance();
        // The shared NotificationData receives the context here and this listener below, so other
        // classes can reach both, and onDestroy sets the listener back to null.
        data.setContext(context);

        mEventHandler = EventHandler.getInstance(context, mHandler4Event);

        // Paired with the start call in onDestroy, so the foreground service stays stopped while
        // this listener is alive.
        ServiceHelper.stopGearForegroundService(getApplicationContext());
        DeviceChecker.check(context);

        data.setNotificationListener(this);
        // The agent arrives asynchronously in mConnectionCallback, so mNotiSAPService may still be
        // null after onCreate returns.
        bindToNotiSAPService();
        mNotificationPreprocessor = NotificationPreprocessor.getInstance();

    }

    public void onDestroy() {
        super.onDestroy();
        NSLog.i(TAG, "onDestroy");

        if (mNotiSAPService != null) {
            mNotiSAPService.releaseAgent();
            mNotiSAPService = null;
        }
        mService = null;
        ServiceHelper.startGearForegroundService(getApplicationContext());
        NotificationData.getInstance().setNotificationListener(null);
    }

    protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        // Writes nothing to the dump when no agent is bound.
        if (mNotiSAPService != null) {
            mNotiSAPService.dumpFromOurService(fd, pw, args);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) {
            NSLog.e(TAG, "[ABORT] - onNotificationPosted(NULL)");
            return;
        }

        NSLog.i(
                TAG,
                "onNotificationPosted - " + sbn.getPackageName() + "[ " + sbn.getUserId() + " / " + sbn.getId() + " ] : "
                        + sbn.getTag());

        // true marks a live post, which lets checkAndSendNotificationAhead look up the channel
        // alert type, whereas resynced notifications pass false.
        checkAndSendNotificationAhead(sbn, true);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) {
            NSLog.e(TAG, "onNotificationRemoved(NULL)");
            return;
        }

        NSLog.i(TAG, "onNotificationRemoved(" + sbn.getPackageName() + ")");

        NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
        // A null capabilities object skips this branch and falls through to full removal handling,
        // so only an explicit lack of persistent notification support stops here after the window
        // id is forgotten.
        if (capabilities != null && !capabilities.isSupportPersistentNoti()) {
            NSLog.i(TAG, "onNotificationRemoved() - persistent noti not supported, so just delete window id and return");
            String key = sbn.getKey();
            if (key != null) {
                CommonUtil.removeWinIdFromMap(key);
            }
            return;
        }

        // Notifications from ignored packages are dropped, except those tagged low_battery, whose
        // removal still goes through to the scheduler.
        if (CommonUtil.isContainPackage(sbn.getPackageName(), PackageList.IGNORE_PACKAGES)
                && !"low_battery".equals(sbn.getTag())) {
            NSLog.i(TAG, "This is an ignored package : " + sbn.getPackageName());
            return;
        }

        sendIntent4ProviderApps(sbn);

        NotificationUnit novaNotification = new NotificationUnit();
        novaNotification.setApplicationPackage(sbn.getPackageName());
        novaNotification.setNotificationId(sbn.getId());
        novaNotification.setNotiTag(sbn.getTag());

        boolean isUrgent = false;
        // Only PRIORITY_HIGH counts as urgent, so PRIORITY_MAX or any other value leaves isUrgent
        // false.
        if (Notification.PRIORITY_HIGH == sbn.getNotification().priority) {
            isUrgent = true;
        }
        novaNotification.setIsUrgent(isUrgent);

        // A missing tag is stored as the sentinel string, which is the same value
        // clearNotificationFromPanel(int, String, String) treats as matching an untagged
        // notification.
        if (novaNotification.getNotiTag() == null) {
            novaNotification.setNotiTag("#%_VALUE_NULL_%#");
        }
        novaNotification.setWindowId(sbn);

        // Mode 9 queues the removal with the scheduler, and the wearable actions tied to the same
        // window id are dropped right after.
        ForwardScheduler.getInstance().pushSchedulerModen(9, novaNotification);

        WearableManager.removeActionsByWindow(novaNotification.getWindowId());
    }

    public void onListenerConnected() {
        NSLog.FUNC_BEGIN(TAG, "onListenerConnected");
        mListenerConnected = true;
        super.onListenerConnected();
    }

    public void onListenerDisconnected() {
        NSLog.FUNC_BEGIN(TAG, "onListenerDisconnected");
        mListenerConnected = false;
        super.onListenerDisconnected();
    }

    @Override
    public void onClientChange(boolean arg0) {

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        NSLog.FUNC_BEGIN(TAG, "onClientMetadataUpdate");
        // Forwards the editor object itself under code 10002, while playback state uses 10001 and
        // the notification-extras path uses 10003.
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), metadataEditor, 10002, 0);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClientPlaybackStateUpdate(int state) {
        NSLog.i(TAG, "onClientPlaybackStateUpdate state : " + state);
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), state, 10001, 0);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClientTransportControlUpdate(int arg0) {

    }

    /**
     * Sends the same event as the one-argument overload, and the change time, position and speed
     * are not forwarded.
     */
    @TargetApi(19)
    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTime, long currentPosMs, float speed) {
        NSLog.i(TAG, "onClientPlaybackStateUpdate state : " + state);
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), state, 10001, 0);
    }

    // ---------------------- Notification Listener Wrapper ----------------------
    @Override
    public boolean isListenerConnected() {
        return mListenerConnected;
    }

    @Override
    public void clearNotificationFromPanel(int id, String pkgName, String tag) {
        // The match below uses id, package and tag, and cancels the first match. A null tag and
        // the null-tag sentinel both match a notification without a tag.
        NSLog.i(TAG, " Lollipop clearNotificationFromPanel(ID : " + id + ", PackageName : " + pkgName + ", Tag : "
                + (tag == null ? "(NULL)" : tag) + ")");
        // Stays null when the listener is disconnected or the query throws, and in that case the
        // method returns without cancelling anything.
        StatusBarNotification[] nov = null;

        NSLog.i(TAG, "clearNotificationFromPanel() - mListenerConnected: " + mListenerConnected);
        try {
            if (mListenerConnected) {
                nov = getActiveNotifications();
            }
        } catch (Exception e) {
            NSLog.e(TAG, "clearNotificationFromPanel() - error getting active notifications");
            e.printStackTrace();
        }

        if (nov == null) {
            NSLog.i(TAG, "sbn null");
            return;
        }

        for (StatusBarNotification novaNotification : nov) {
            String sbnTag = novaNotification.getTag();
            // pkgName is the argument to equals, so a null package name never matches.
            if (novaNotification.getId() == id && novaNotification.getPackageName().equals(pkgName)
                    && (TextUtils.equals(sbnTag, tag) || (sbnTag == null && "#%_VALUE_NULL_%#".equals(tag)))) {
                cancelNotification(novaNotification.getKey());
                return;
            }
        }
    }

    @Override
    public void clearNotificationFromPanel(int id, NotificationUnit novaNotification) {
        if (novaNotification == null) {
            NSLog.i(TAG, "clearNotificationFromPanel(ID : " + id + ") notificationUnit is null!");
            return;
        }
        NSLog.i(TAG, "clearNotificationFromPanel(ID : " + id + ", PackageName : "
                + novaNotification.getApplicationPackage() + ", Tag : "
                + (novaNotification.getNotiTag() == null ? "(NULL)" : novaNotification.getNotiTag()) + ")");
        // The id argument is only logged, and the cancel uses the unit's window id as the
        // notification key.
        cancelNotification(novaNotification.getWindowId());
    }

    @Override
    public void clearNotificationFromPanel(StatusBarNotification sbn) {
        NSLog.i(TAG, "clearNotificationFromPanel() sbn : " + sbn);
        // Cancels by key directly, without checking mListenerConnected.
        cancelNotification(sbn.getKey());
    }

    @Override
    public void sendReceivedInitData() {
        NSLog.FUNC_BEGIN(TAG, "sendReceivedInitData");
        // Posting instead of calling syncNoNotificationAfterConnected directly moves the replay
        // onto the handler's thread and returns to the caller at once.
        if (null != mHandler4Event) {
            Message msg = Message.obtain(mHandler4Event, EVENT_RECEIVE_INIT_DATA, null);
            mHandler4Event.sendMessage(msg);
        }
    }

    @Override
    public void checkForNotiSAPService() {
        if (mNotiSAPService == null) {
            NSLog.e(TAG, "checkForNotiSAPService() - mNotiSAPService == null");
            bindToNotiSAPService();
        } else {
            NSLog.i(TAG, "checkForNotiSAPService() - mNotiSAPService available");
            // With an agent present, this runs the forced peer search rather than the plain
            // findPeers that onAgentAvailable uses.
            mNotiSAPService.findPeersForcefully();
        }
    }

    @Override
    public void bindAgainToSAPService() {
        NSLog.FUNC_BEGIN(TAG, "bindAgainToSAPService");
        bindToNotiSAPService();
    }

    // ------------------------- Private Methods ---------------------------------

    private void remoteControllerInit() {
        mRemoteController = new RemoteController(getApplicationContext(), this);
        // Requests artwork of up to 1024 by 1024, and remoteControllerDestory unregisters the
        // instance stored in mRemoteController.
        mRemoteController.setArtworkConfiguration(1024, 1024);
        AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        audioManager.registerRemoteController(mRemoteController);
    }

    private void remoteControllerDestory() {
        AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        audioManager.unregisterRemoteController(mRemoteController);
    }

    private void bindToNotiSAPService() {
        NSLog.FUNC_BEGIN(TAG, "bindToNotiSAPService");
        // Uses the DataSyncManager context rather than this service, and the result arrives
        // asynchronously in onAgentAvailable or onError of mConnectionCallback.
        SAAgentV2.requestAgent(DataSyncManager.getContext(), NotiSAPService.class.getName(), mConnectionCallback);
    }

    private void sonyMusicController(StatusBarNotification sbn) {
        Notification noti = sbn.getNotification();
        // Passes the notification extras as a MUSIC event under code 10003, in addition to the
        // normal forwarding that follows in checkAndSendNotificationAhead.
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), noti.extras, 10003, 0);
    }

    private void checkAndSendNotificationAhead(StatusBarNotification sbn, boolean isPostedNotification) {
        // The peer check comes before the null check, so with no peer every notification is
        // dropped here and nothing is queued.
        if (!NotificationData.getInstance().isIsPeerAvailable()) {
            NSLog.w(TAG, "checkAndSendNotificationAhead() [ABORT] - isIsPeerAvailable == false");
            return;
        }

        if (sbn == null) {
            NSLog.e(TAG, "[ABORT] - checkAndSendNotificationAhead(NULL)");
            return;
        }

        // This is a substring match, so any package name that contains this text takes the extra
        // media path.
        if (sbn.getPackageName().contains("com.sonyericsson.music")) {
            sonyMusicController(sbn);
        }

        NSLog.i(
                TAG,
                "checkAndSendNotificationAhead - " + sbn.getPackageName() + "[ " + sbn.getUserId() + " / " + sbn.getId()
                        + " ] : " + sbn.getTag() + ",   isPostedNotification: " + isPostedNotification);

        int nChannelAlertType = 0;
        // The channel alert type stays 0 for resynced notifications and when channels are
        // unsupported, and otherwise it is read from the current ranking for this key.
        if (isPostedNotification && NotiUtil.isSupportChannelFeature()) {
            NotificationListenerService.Ranking ranking = new NotificationListenerService.Ranking();
            getCurrentRanking().getRanking(sbn.getKey(), ranking);
            nChannelAlertType = NotiUtil.getAlertTypeFromChannel(ranking);
            NSLog.i(TAG, "nChannelAlertType : " + nChannelAlertType);
        }

        if (mNotificationPreprocessor != null) {
            // Queues the notification under scheduler mode 1 with the computed alert type and the
            // posted flag.
            mNotificationPreprocessor.pushScheduler(sbn, 1, nChannelAlertType, isPostedNotification);
        } else {
            NSLog.e(TAG, "mNotificationPreprocessor == null");
        }
    }

    private void sendAddedNoti(StatusBarNotification[] nov) {
        NSLog.FUNC_BEGIN(TAG, "sendAddedNoti");
        for (StatusBarNotification sbn : nov) {
            // Clears these fields on the objects returned by getActiveNotifications before
            // forwarding, so a replayed notification carries no sound, vibration or default alert
            // settings.
            sbn.getNotification().sound = null;
            sbn.getNotification().vibrate = null;
            sbn.getNotification().defaults = 0;
            checkAndSendNotificationAhead(sbn, false);
        }
    }

    private void syncNoNotificationAfterConnected() {
        NSLog.FUNC_BEGIN(TAG, "syncNoNotificationAfterConnected");
        // Reached from mHandler4Event after sendReceivedInitData, and with the listener
        // disconnected nothing is replayed and no retry is scheduled.
        if (mListenerConnected) {
            try {
                StatusBarNotification[] nov = getActiveNotifications();

                if (nov != null) {
                    sendAddedNoti(nov);
                }
            } catch (Exception e) {
                NSLog.e(TAG, "syncNoNotificationAfterConnected() - error getting active notifications");
            }
        } else {
            NSLog.e(TAG, "listener not connected");
        }
    }

    private void sendMsgToNotiSAPService(Message msg) {
        try {
            // checkService may build mService and send its first message back through this method,
            // and because mService is assigned first there, the nested call sees it as non-null
            // and goes no deeper.
            checkService();
            if (mService != null) {
                mService.send(msg);
            } else {
                // Without a Messenger the message is dropped and not retried.
                NSLog.i(TAG, "mService is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkService() {
        NSLog.c(TAG, "checkService");
        if (mService == null) {
            if (mNotiSAPService != null) {
                // Assigned before the message below is sent, which stops the nested checkService
                // call from building a second Messenger.
                mService = new Messenger(mNotiSAPService.onBind());
                // Announces the new connection with a message whose what, arg1 and arg2 are 0 and
                // whose obj is a boxed 0.
                sendMsgToNotiSAPService(Message.obtain(null, 0, 0, 0, 0));
            } else {
                NSLog.i(TAG, "Local binder is null");
            }
        }
    }

    private void checkSyncRequest() {
        // Stays false unless a connected address is reported and the connection manager says that
        // address is connected.
        boolean eventSap = false;
        NSLog.i(TAG, "checkSyncRequest");
        IWConnectionManager wearableConnectionSyncer = DataSyncManager.getWearableConnectionMgr2();
        if (wearableConnectionSyncer != null) {
            String state = wearableConnectionSyncer.getConnectedBTAddress();
            if (state != null) {
                // Whether the connected device is ready decides whether this connection still
                // needs a sync.
                eventSap = wearableConnectionSyncer.isConnected(state);
            }
        }

        // Requests sync mode 6 only once the capability handshake is done and before sync
        // completes. For example, with handshake true, sync done false and no request sent, the
        // request is pushed, while a request already sent only logs.
        if (eventSap && ForwardScheduler.getInstance().capabilityHandshakeDone && !ForwardScheduler.getInstance().connectDataSyncDone) {
            if (!ForwardScheduler.getInstance().connectDataSyncReqSent) {
                ForwardScheduler.getInstance().pushSchedulerModen(6, null);
            } else {
                NSLog.i(TAG, "Sync Request Already Sent");
            }
        } else {
            NSLog.e(TAG, "No need of SyncRequest : eventSap: " + eventSap + ", Handshake: "
                    + ForwardScheduler.getInstance().capabilityHandshakeDone + ", Sync Done: "
                    + ForwardScheduler.getInstance().connectDataSyncDone);
        }
    }

    private void sendIntent4ProviderApps(StatusBarNotification sbn) {
        // Broadcasts only when provider apps are supported, and receivers must hold the permission
        // given in the send call.
        if (Utils.isProviderAppsSupported()) {
            Intent removeNotificationIntent = new Intent(
                    "com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_REMOVED_NOTIFICATION");
            removeNotificationIntent.putExtra("packageName", sbn.getPackageName());
            removeNotificationIntent.putExtra("notificationId", sbn.getId());
            BroadcastSender.sendBroadcast(this, removeNotificationIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }
}
