/*
 * Runs one background thread with its own Looper and Handler, so that tasks for forwarding
 * notifications to a connected wearable run one at a time. Callers queue a task with
 * pushSchedulerModen or removeAndPush, which start the thread on first use and wait until its
 * handler exists; the task kind travels in msg.arg2, and in msg.what so it can be removed again.
 * handleMessage forwards notifications only after two volatile flags are set:
 * capabilityHandshakeDone and connectDataSyncDone. The after-connect step finds the device id and
 * model, sets up the DB provider, pushes settings, sends the sync request, polls for its
 * completion and then queues INIT_NOTIFICATION, which may queue image sync. Outgoing packets go
 * through the NotiSAPService given to setSAPService.
 */
package com.samsung.android.providers.notification.process;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.eventhandler.NotificationListenerWrapper;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.packet.PacketConstructor;
import com.samsung.android.providers.notification.packet.PacketParser;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.providers.notification.util.NSLog;
import com.samsung.android.providers.notification.util.SecurityUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import com.samsung.android.hostmanager.info.BandInfoManager;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import com.samsung.android.hostmanager.notification.NotificationManager;

import com.samsung.android.hostmanager.notification.data.NotiSettingsSender;

import com.samsung.android.hostmanager.service.NSHostManager;

/**
 * Singleton scheduler thread; the public flags below are read on this thread and may be written
 * from other threads, which is why they are volatile.
 */
public class ForwardScheduler extends Thread {
    private static final String TAG = "ForwardScheduler";
    public static final int FLAG_ACTIVE_TIME = 10 * 1000;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ForwardScheduler mInstance = null;
    public volatile boolean capabilityHandshakeDone = false;
    public volatile boolean connectDataSyncDone = false;
    public volatile boolean connectDataSyncReqSent = false;
    private volatile boolean sendingCapabilityMsg = false;

    /**
     * Written on the scheduler thread inside run() and polled by callers in pushSchedulerModen; it
     * is null before run() creates it and again after StopScheduler.
     */
    private volatile Handler mHandler = null;
    private NotiSAPService mSAPService = null;
    /**
     * Only touched from handler cases, so its image-sync steps run in queue order on the scheduler
     * thread.
     */
    private NotiImageSyncManager mNotiImageSyncManager = new NotiImageSyncManager();

    /**
     * Task codes carried in msg.arg2, which is what the handler switch reads; pushSchedulerModen
     * also copies them into msg.what so removeMessages can find them.
     */
    public static class ForwardSchedulerMsgType {
        public static final int MAKE_AND_FORWARD = 0;
        public static final int SEND_MODEN_NOTI = 1;
        public static final int SEND_PENDING_SYNC = 2;

        public static final int REQUEST_SET_ACTIVE_NOTI_FLAG = 3;

        public static final int REMOVE_USERID_AND_PENDING_SYNC = 4;
        public static final int SEND_SYNC = 5;
        public static final int REQUEST_SYNC_DATA_AFTER_CONNECT = 6;

        public static final int INIT_NOTIFICATION = 7;
        public static final int BLOCK_APP_REQ = 8;

        public static final int FORWARD_SYNC = 9;

        public static final int PREPARE_FOR_IMAGE_SYNC = 10;
        public static final int SYNC_NEXT_IMAGE = 11;

        public static final int CHECK_FOR_CAPABILITY_HANDSHAKE = 12;

        public static String toString(int msgType) {
            switch (msgType) {
                case MAKE_AND_FORWARD: return "MAKE_AND_FORWARD";
                case SEND_MODEN_NOTI: return "SEND_MODEN_NOTI";
                case SEND_PENDING_SYNC: return "SEND_PENDING_SYNC";
                case REQUEST_SET_ACTIVE_NOTI_FLAG: return "REQUEST_SET_ACTIVE_NOTI_FLAG";
                case REMOVE_USERID_AND_PENDING_SYNC: return "REMOVE_USERID_AND_PENDING_SYNC";
                case SEND_SYNC: return "SEND_SYNC";
                case REQUEST_SYNC_DATA_AFTER_CONNECT: return "REQUEST_SYNC_DATA_AFTER_CONNECT";
                case INIT_NOTIFICATION: return "INIT_NOTIFICATION";
                case BLOCK_APP_REQ: return "BLOCK_APP_REQ";
                case FORWARD_SYNC: return "FORWARD_SYNC";
                case PREPARE_FOR_IMAGE_SYNC: return "PREPARE_FOR_IMAGE_SYNC";
                case SYNC_NEXT_IMAGE: return "SYNC_NEXT_IMAGE";
                case CHECK_FOR_CAPABILITY_HANDSHAKE: return "CHECK_FOR_CAPABILITY_HANDSHAKE";
            }
            // Fallback label for logging codes that match none of the constants above.
            return "SchedulerTaskType_UNKNOWN";
        }
    }

    private ForwardScheduler() {
        super("THR:NSForwardScheduler");
    }

    /**
     * Clears only the singleton reference so the next getInstance builds a fresh thread; it does
     * not stop this thread's looper.
     */
    private void destroyInstance() {
        synchronized (ForwardScheduler.class) {
            mInstance = null;
        }
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two racing callers from
     * each creating a scheduler.
     */
    public static ForwardScheduler getInstance() {
        if (mInstance == null) {
            synchronized (ForwardScheduler.class) {
                if (mInstance == null) {
                    mInstance = new ForwardScheduler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Used when sendNotification finds no service; the packet that triggered it is not resent
     * here.
     */
    private void requestToConnectSAPAgain() {
        NSLog.FUNC_BEGIN(TAG, "requestToConnectSAPAgain");
        // ask NotificationListenerWrapper to bind NotiSAPService again
        final NotificationListenerWrapper nls = NotificationData.getInstance().getNotificationListener();
        if (null == nls) {
            NSLog.e(TAG, "nls == null, returning");
            return;
        }
        nls.bindAgainToSAPService();
    }

    /**
     * Asks the listener wrapper to look for the service again; returns quietly when no listener is
     * registered.
     */
    private void requestToFindPeerAgain() {
        NSLog.FUNC_BEGIN(TAG, "requestToFindPeerAgain");
        // ask NotificationListenerWrapper to check for NotiSAPService again
        final NotificationListenerWrapper nls = NotificationData.getInstance().getNotificationListener();
        if (null == nls) {
            NSLog.e(TAG, "nls == null, returning");
            return;
        }
        nls.checkForNotiSAPService();
    }

    /**
     * Gate for forwarding: the capability handshake must be done first, then the after-connect
     * data sync, and both are checked in that order.
     */
    private boolean shouldProceedNotiOperation() {
        if (!this.capabilityHandshakeDone){
            NSLog.e(TAG, "shouldProceedNotiOperation() - ABORT [capabilityHandshakeDone == false]");
            return false;
        }

        if (!this.connectDataSyncDone){
            NSLog.e(TAG, "shouldProceedNotiOperation() - ABORT [connectDataSyncDone == false]");
            // Queues a new after-connect request only when none is in flight, so repeated gated
            // tasks do not pile up duplicate requests; the task being checked is dropped, not
            // retried.
            if (!this.connectDataSyncReqSent) {
                // retry
                Message msg = new Message();
                // Only arg2 is set, so msg.what stays 0; removeMessages calls keyed on this task
                // code will not match this message.
                msg.arg2 = ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT;
                msg.obj = null;
                // Front of queue so the sync request runs before any other pending forwarding
                // tasks.
                this.mHandler.sendMessageAtFrontOfQueue(msg);
            }
            return false;
        }

        return true;
    }

    /**
     * Quitting the looper makes Looper.loop() in run() return, which ends the thread; the ended
     * thread cannot be started again, so later work needs a new getInstance.
     */
    public void StopScheduler() {
        if (this.isAlive()){
            if (mHandler != null) {
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                NSLog.e(TAG, "mHandler == null");
            }
            destroyInstance();
        } else {
            NSLog.e(TAG, "StopScheduler(), isAlive == false");
        }

    }

    /**
     * Rewrites the URL to HTTPS through SecurityUtils before casting to HttpsURLConnection, and
     * uses the system certificate SSL context. The timeouts are 5 s to connect and 10 s to read.
     * The connection is returned unopened for the caller to use.
     */
    protected HttpsURLConnection createConnection(String urlString) throws IOException {
        NSLog.i(TAG, "createConnection() - url : " + urlString);

        String replacedUrl = SecurityUtils.urlReplaceToHTTPS(urlString);
        URL url = new URL(replacedUrl);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        SSLContext systemCertificates = HostManagerUtils.createSystemCertificates();
        connection.setSSLSocketFactory(systemCertificates.getSocketFactory());
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        return connection;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void run(){
        // The no-argument Handler below binds to the looper of the thread that creates it, so
        // Looper.prepare() must run first and on this thread.
        try {
            /*
             * (1) Prepare a looper on this thread so that handler jobs run here
             * rather than on the caller's thread.
             */
            Looper.prepare();

            /*
             * (2)
             * These messages are delivered to handler object
             * and put into handler's message queue, then executed serially.
             */
            mHandler = new Handler() {
                // (3)
                // Handler calls this method on this scheduler thread.
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // (4) perform message operations
                        NSLog.i(TAG, "Got message in scheduler Handler: " + ForwardSchedulerMsgType.toString(msg.arg2));

                        // A new ForwardManager is built for each message; no ForwardManager state
                        // lasts between tasks.
                        final ForwardManager forwardManager = new ForwardManager();
                        final NotificationData notificationData = NotificationData.getInstance();

                        switch (msg.arg2) {
                            case ForwardSchedulerMsgType.MAKE_AND_FORWARD:
                                // Dropped, not requeued, when the gate fails; the gate itself may
                                // queue the sync request.
                                if (shouldProceedNotiOperation()) {
                                    NotificationUnit notificationUnit = (NotificationUnit) msg.obj;

                                    NotiCapabilities capabilities = notificationData.getNotiCapabilities();
                                    // A null capabilities object takes the ForwardManager path;
                                    // only an explicit lack of persistent-notification support
                                    // skips the database.
                                    if (capabilities != null && !capabilities.isSupportPersistentNoti()) {
                                        NSLog.i(TAG, "persistent noti not supported, avoiding db");

                                        // Sequence 0 because this notification is sent directly
                                        // and not stored in the database.
                                        notificationUnit.setSequenceNumber(0);
                                        ModenNotiComponent notification = NotiConstructor.makeForwardNotificationComponent(notificationUnit, true);
                                        notificationUnit.setNotiComponent(notification);

                                        // Only a positive post time updates the last-notification
                                        // time, so units without a time leave the previous value.
                                        if (notificationUnit.getNotiWhen() > 0) {
                                            notificationData.setLastNotificationTime(notificationUnit.getNotiWhen());
                                        }

                                        // msg.obj is the same unit as notificationUnit, so the
                                        // packet includes the component set just above.
                                        byte[] packet = PacketConstructor.createModenPacket((NotificationUnit) msg.obj);
                                        sendNotification(packet);
                                        NSLog.i(TAG, "sent notification for: " + notificationUnit.getApplicationPackage());
                                        // Pauses the scheduler thread for 2000 ms after each
                                        // direct send; every other queued task waits behind it.
                                        Thread.sleep(2000);
                                    } else {
                                        forwardManager.forwardNotification(notificationUnit);
                                    }
                                }
                                break;

                            case ForwardSchedulerMsgType.SEND_MODEN_NOTI:
                            // Both codes send a ready-made unit as is, without passing the
                            // handshake or sync gate.
                            case ForwardSchedulerMsgType.SEND_SYNC:
                                byte[] packet = PacketConstructor.createModenPacket((NotificationUnit) msg.obj);
                                sendNotification(packet);
                                break;

                            case ForwardSchedulerMsgType.SEND_PENDING_SYNC:
                                NotiCapabilities capa = notificationData.getNotiCapabilities();
                                // Null capabilities do not abort here; the pending-sync,
                                // active-notification and mute-count steps still run.
                                if (capa != null && !capa.isSupportPersistentNoti()) {
                                    NSLog.i(TAG, "persistent noti not supported, aboiting SEND_PENDING_SYNC");
                                } else {
                                    forwardManager.forwardPendingSync(true);
                                    forwardManager.forwardPendingNotificationsToNewDevice();
                                    forwardManager.forwardActiveNotification();
                                    forwardManager.initMuteCount();
                                }
                                break;

                            case ForwardSchedulerMsgType.REQUEST_SET_ACTIVE_NOTI_FLAG:
                                NotiCapabilities capabilities = notificationData.getNotiCapabilities();
                                if (capabilities == null || !capabilities.isSupportPersistentNoti()) {
                                    NSLog.i(TAG, "persistent noti not supported, aboiting REQUEST_SET_ACTIVE_NOTI_FLAG");
                                } else {
                                    // arg1 holds the delay from pushSchedulerModen: a task pushed
                                    // with delay 0 passes true, one pushed with delay 10000 passes
                                    // false.
                                    forwardManager.requestSetActiveFlag(msg.arg1 == 0);
                                }
                                break;

                            case ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT:
                                NSLog.i(TAG, "capabilityHandshakeDone: " + capabilityHandshakeDone);
                                // The capability request is sent, but this step continues without
                                // waiting for the handshake.
                                if (!capabilityHandshakeDone){
                                    mSAPService.sendCapabilityRequest();
                                }

                                // Uses the first entry of the connected wearable ID list.
                                String connectedDeviceId = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
                                String connectedDeviceType;

                                // up to 180 retries, 50 ms apart
                                int retryCount = 180;
                                // At most 180 tries 50 ms apart, about 9 s in all, blocking the
                                // scheduler thread while it waits.
                                while (retryCount-- > 0) {
                                    if (connectedDeviceId != null) {
                                        break;
                                    }
                                    NSLog.e(TAG, "Device Id not available");
                                    Thread.sleep(50);
                                    connectedDeviceId = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
                                }

                                // Requeues this task at the front and ends the current message;
                                // the whole step starts again from the capability check.
                                if (connectedDeviceId == null) {
                                    tryAgainSyncDataRequest();
                                    return;
                                }

                                // The model number is looked up by the device id found above, so
                                // it must wait until the id is known.
                                connectedDeviceType = BandInfoManager.getInstance().getModelNumber(connectedDeviceId);
                                retryCount = 180;
                                while (retryCount-- > 0) {
                                    if (connectedDeviceType != null) {
                                        break;
                                    }
                                    NSLog.e(TAG, "Device Type not available");
                                    Thread.sleep(50);
                                    connectedDeviceType = BandInfoManager.getInstance().getModelNumber(connectedDeviceId);
                                }

                                if (connectedDeviceType == null) {
                                    tryAgainSyncDataRequest();
                                    return;
                                }

                                // The database provider is keyed on both model and id, so each
                                // connected device gets its own provider.
                                notificationData.setDBProvider(DBProvider.getInstance(notificationData.getContext(), connectedDeviceType, connectedDeviceId));
                                NSLog.setNSLogTag(connectedDeviceType);

                                // get Noti Capabilities
                                String LLA = connectedDeviceId;
                                NotiCapabilities capabilities1 = notificationData.getNotiCapabilities();

                                // Without capabilities the handshake flag is reset and a new
                                // request is sent; this message then returns without requeueing
                                // itself.
                                if (capabilities1 == null){
                                    capabilityHandshakeDone = false;
                                    NSLog.e(TAG, "Capabailties Null, Should not be null here");
                                    mSAPService.sendCapabilityRequest();
                                    return;
                                }

                                NotificationManager.getInstance(LLA).setNotiCapabilities(capabilities1);

                                // Marks both flags so shouldProceedNotiOperation passes and the
                                // sync-request block below is skipped for devices that do not keep
                                // notifications.
                                if (!capabilities1.isSupportPersistentNoti()) {
                                    NSLog.i(TAG, "persistent noti not supported, no need to send makeRequestDataForSyncAfterConnect()");
                                    connectDataSyncReqSent = true;
                                    connectDataSyncDone = true;
                                }

                                // Settings are sent whether or not persistent notifications are
                                // supported.
                                NotiSettingsSender.sendSyncSettingsToBand(NotificationManager.getInstance(LLA).getNotificationSettings());

                                NSLog.i(TAG, "connectDataSyncReqSent: " + connectDataSyncReqSent + ", connectDataSyncDone: " + connectDataSyncDone);

                                //Now it is safe to send out request for syncing
                                if (!connectDataSyncReqSent && !connectDataSyncDone) {
                                    NotificationUnit notificationUnitSyncData = new NotificationUnit();
                                    ModenNotiComponent notiComponentOfSyncRequest = NotiConstructor.makeRequestDataForSyncAfterConnect();
                                    notificationUnitSyncData.setNotiComponent(notiComponentOfSyncRequest);
                                    byte[] packetNormal = PacketConstructor.createModenPacket(notificationUnitSyncData);
                                    sendNotification(packetNormal);
                                    // Set right after sending so shouldProceedNotiOperation does
                                    // not queue a second request while this one is pending.
                                    connectDataSyncReqSent = true;

                                    //Waiting for forwardSync here by polling for connectDataSyncDone
                                    retryCount = 30 * 20; // up to 30 seconds, 50 ms apart

                                    while (retryCount-- > 0) {
                                        if (connectDataSyncDone) break;
                                        Thread.sleep(50);
                                    }

                                    Message nextMessage = new Message();
                                    nextMessage.obj = null;

                                    // On timeout the in-flight flag is cleared and the request is
                                    // retried at the front of the queue; on success
                                    // INIT_NOTIFICATION goes to the front instead.
                                    if (!connectDataSyncDone) {
                                        // retry REQUEST_SYNC_DATA_AFTER_CONNECT
                                        nextMessage.arg2 = ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT;
                                        connectDataSyncReqSent = false;
                                    } else {
                                        nextMessage.arg2 = ForwardSchedulerMsgType.INIT_NOTIFICATION;
                                    }

                                    mHandler.sendMessageAtFrontOfQueue(nextMessage);
                                }
                                break;

                            case ForwardSchedulerMsgType.INIT_NOTIFICATION:
                                NotiCapabilities capa2 = notificationData.getNotiCapabilities();
                                // Null capabilities abort here, unlike SEND_PENDING_SYNC, which
                                // carries on.
                                if (capa2 == null || !capa2.isSupportPersistentNoti()) {
                                    NSLog.i(TAG, "persistent noti not supported, aborting INIT_NOTIFICATION");
                                    break;
                                }

                                // This is a reference to PacketParser's static list, so the
                                // clear() below empties that shared list and the next INIT starts
                                // from nothing.
                                ArrayList<Integer> unreadItems = PacketParser.unreadNotiSeqNoList;
                                boolean allClearDone = PacketParser.clearAllDone;
                                forwardManager.receivePendingSyncList(unreadItems, allClearDone);
                                forwardManager.forwardPendingSync(true);
                                forwardManager.forwardActiveNotification();

                                // Capabilities decide which stored images are removed before any
                                // image sync starts.
                                forwardManager.deleteUnsupportedImages(capa2);

                                unreadItems.clear();
                                PacketParser.clearAllDone = false;

                                if (!capa2.isSupportImageSyncOnConnect()) {
                                    NSLog.i(TAG, "image sync on connect not supported, no image to sync in advance");
                                    break;
                                }

                                NSLog.i(TAG, "image sync on connect supported");
                                // obtainMessage sets what, and arg2 is set too because the switch
                                // reads arg2; the message joins the back of the queue.
                                Message image_sync = mHandler.obtainMessage(ForwardSchedulerMsgType.PREPARE_FOR_IMAGE_SYNC);
                                image_sync.obj = null;
                                image_sync.arg2 = ForwardSchedulerMsgType.PREPARE_FOR_IMAGE_SYNC;
                                mHandler.sendMessage(image_sync);
                                break;

                            case ForwardSchedulerMsgType.PREPARE_FOR_IMAGE_SYNC:
                                mNotiImageSyncManager.prepareForImageSync();
                                break;

                            case ForwardSchedulerMsgType.SYNC_NEXT_IMAGE:
                                // With a unit, the icon's result is recorded first (result 1
                                // counts as success); with null, only the next icon is sent.
                                NotificationUnit notiunit = (NotificationUnit) msg.obj;
                                if (notiunit != null){
                                    mNotiImageSyncManager.markAppIconSendSuccess(notiunit.getAppIconURL(), notiunit.getResult() == 1);
                                }
                                mNotiImageSyncManager.sendNextAppIcon();
                                break;

                            case ForwardSchedulerMsgType.FORWARD_SYNC:
                                // Passes the confirmed unit to ForwardManager on this thread.
                                forwardManager.forwardConfirmed((NotificationUnit) msg.obj);
                                break;

                            case ForwardSchedulerMsgType.CHECK_FOR_CAPABILITY_HANDSHAKE:
                                NSLog.i(TAG, "capabilityHandshakeDone: " + capabilityHandshakeDone);
                                if (!capabilityHandshakeDone){
                                    // If the handshake is already done, the sync step joins the
                                    // back of the queue through pushSchedulerModen, not the front.
                                    mSAPService.sendCapabilityRequest();
                                } else {
                                    pushSchedulerModen(ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT, null);
                                }
                                break;

                            default: // unknown
                                break;
                        }

                    } catch (final RuntimeException re) {
                        re.printStackTrace();
                    } catch (final Exception ex) {
                        NSLog.e(TAG, "Packet Construction Error in handler. " + ex.toString());
                        ex.printStackTrace();
                    }
                }
            }; // end of mHandler

            /*
             * Loop to take message from the Handler queue,
             * and execute each message until queue becomes empty.
             * - So, each handler job is being serialized and queued.
             */
            Looper.loop();
        } catch (Exception e){
            // Reached only if looper setup or the loop itself fails: the singleton is cleared and
            // a new, unstarted instance is created; it starts on its next push.
            NSLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
            destroyInstance();
            ForwardScheduler.getInstance();
            e.printStackTrace();
        }
    }

    /**
     * Immediate send with no unit.
     */
    public void pushSchedulerModen(int taskType){
        pushSchedulerModen(taskType, null, 0);
    }

    /**
     * Immediate send with delay 0, so earlier queued tasks of the same type are kept.
     */
    public void pushSchedulerModen(int taskType, NotificationUnit obj){
        pushSchedulerModen(taskType, obj, 0);
    }

    /**
     * Starts the thread only while it is still NEW, then polls every 100 ms until run() has made
     * the handler or the thread has ended. A finished thread is never restarted, and tasks pushed
     * to it are logged and dropped.
     */
    public void pushSchedulerModen(int taskType, NotificationUnit obj, int delay) {
        if (!this.isAlive() && (this.getState() == Thread.State.NEW)) {
            NSLog.e(TAG, "pushScheduler(), isAlive == false --> Start again");
            this.start();
            // Waits until run() has created mHandler, or has ended.
            while (mHandler == null && this.isAlive()) {
                SystemClock.sleep(100);
            }
        }

        if (this.isAlive()) {
            Message msg = new Message();
            msg.arg2 = taskType;
            msg.obj = obj;
            // Setting what to the task code is what lets removeMessages(taskType) find this
            // message later.
            msg.what = taskType;

            NSLog.i(TAG, "pushScheduler: " + ForwardSchedulerMsgType.toString(taskType));

            if (taskType == ForwardSchedulerMsgType.REQUEST_SET_ACTIVE_NOTI_FLAG){
                // Only this task code reads arg1, as its delay marker.
                msg.arg1 = delay;
            }

            if (mHandler != null) {
                boolean result;
                // A nonzero delay drops every queued message with the same what first. Example:
                // two pushes with delay 10000, 3 s apart, leave only the second, due 10 s after it
                // was pushed.
                if (delay != 0) {
                    mHandler.removeMessages(taskType);
                    result = mHandler.sendMessageDelayed(msg, delay);
                } else {
                    result = mHandler.sendMessage(msg);
                }
                NSLog.w(TAG, "pushScheduler() result : " + result);
            } else {
                NSLog.e(TAG, "pushScheduler() mHandler == null");
            }
        } else {
            NSLog.e(TAG, "pushScheduler(), isAlive == false");
        }
    }

    /**
     * Always drops queued messages whose what equals taskType, then sends at once. Internally
     * built messages leave what at 0, so removing MAKE_AND_FORWARD (0) drops those too.
     */
    public void removeAndPush(int taskType, NotificationUnit obj) {
        if (!this.isAlive() && (this.getState() == Thread.State.NEW)) {
            NSLog.e(TAG, "removeAndPush(), isAlive == false --> Start again");
            this.start();
            while (mHandler == null && this.isAlive()) {
                SystemClock.sleep(100);
            }
        }

        if (this.isAlive()){
            Message msg = new Message();
            msg.arg2 = taskType;
            msg.obj = obj;
            msg.what = taskType;

            NSLog.i(TAG, "removeAndPush: " + ForwardSchedulerMsgType.toString(taskType));

            if (mHandler != null) {
                mHandler.removeMessages(taskType);
                boolean result = mHandler.sendMessage(msg);
                NSLog.w(TAG, "removeAndPush() result : " + result);
            } else {
                NSLog.e(TAG, "removeAndPush() mHandler == null");
            }
        } else {
            NSLog.e(TAG, "removeAndPush(), isAlive == false");
        }
    }

    /**
     * Puts the after-connect request at the front of the queue; the caller must make sure mHandler
     * exists, as no null check is made here.
     */
    public void tryAgainSyncDataRequest(){
        Message msg = new Message();
        msg.obj = null;
        msg.arg2 = ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT;
        mHandler.sendMessageAtFrontOfQueue(msg);
    }

    /**
     * Runs on the caller's thread, not through the queue.
     */
    public void deleteAllNotificationIcons() {
        NSLog.FUNC_BEGIN(TAG, "deleteAllNotificationIcons");

        final ForwardManager forwardManager = new ForwardManager();
        forwardManager.deleteAllNotificationIcons();
    }

    public void deleteNotificationAppIcon(String pkgName, int userId) {
        NSLog.i(TAG, "deleteNotificationAppIcon(pkgName: " + pkgName + ", userId: " + userId + ")");
        // A null package name is logged and nothing is deleted.
        if (pkgName != null) {
            final ForwardManager forwardManager = new ForwardManager();
            forwardManager.deleteNotificationAppIcon(pkgName, userId);
        } else {
            NSLog.e(TAG, "deleteNotificationAppIcon() - pkgName==null");
        }
    }

    /**
     * Used for sending packets, capability requests and acks; the handler reads it from the
     * scheduler thread.
     */
    public void setSAPService(NotiSAPService sapService){
        this.mSAPService = sapService;
    }

    /**
     * With no service the packet is dropped and a rebind is requested; it is not queued for
     * resending.
     */
    public void sendNotification(byte[] packet){
        if (null == this.mSAPService) {
            NSLog.e(TAG, "sendNotification: mSAPService is null!");
            requestToConnectSAPAgain();
        } else {
            this.mSAPService.sendNormalDataToBand(packet);
        }
    }

    /**
     * Passes the version and success code on to the service, or only logs when none is set.
     */
    public void onAckReceived(int versionCode, int isSuccess) {
        NSLog.i(TAG, "DataReceived ForwardScheduler version = " + versionCode + " isSuccess = " + isSuccess);
        if (null == this.mSAPService) {
            NSLog.e(TAG, "DataReceived ForwardScheduler failed ");
        } else {
            this.mSAPService.onAckReceived(versionCode, isSuccess);
        }
    }
}
