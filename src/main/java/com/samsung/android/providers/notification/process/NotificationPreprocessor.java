/*
 * Filters posted status-bar notifications and passes the accepted ones to the
 * NotificationProcessor. It is a singleton Thread that runs its own Looper. pushScheduler starts
 * the thread if needed and posts SBN_POSTED messages carrying the notification, alert type and
 * popup flag, and the handler turns each one into a forwardNotification call on this thread.
 * forwardNotification runs isSendable, which applies peer, ongoing, package, tag, media-style and
 * local-only checks and then asks getNotificationInfoIfAllowed to consult the connected device's
 * NotificationManager and the phone and band state. An accepted notification becomes a
 * NotificationUnit pushed to the processor, with a delay for group members that are not the
 * summary. StopScheduler quits the looper and clears the singleton, so the next getInstance builds
 * a fresh thread.
 */
package com.samsung.android.providers.notification.process;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.PackageList;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NSLog;

import java.util.List;

import com.samsung.android.hostmanager.service.NSHostManager;

import com.samsung.android.hostmanager.notification.NotificationManager;

/**
 * The Class NotificationPreprocessor.
 */
public class NotificationPreprocessor extends Thread {

    /**
     * The Constant TAG.
     */
    private static final String TAG = "NotificationPreprocessor";

    // message
    /**
     * The Constant SBN_POSTED.
     */
    public static final int SBN_POSTED = 1;

    /**
     * The m instance.
     */
    private static volatile NotificationPreprocessor mInstance = null;

    /**
     * Tag value that lets a notification from the plugin package through the filter in isSendable.
     */
    private static final String NEED_TO_FWD_GEAR = "gear_needed";
    private static final String ANDROID_AUTO = "android_auto";
    private static final String NO_NEED_TO_FWD_GEAR = "gm_ignore";

    /**
     * The m handler.
     */
    private Handler mHandler = null;

    /**
     * The m notification processor.
     */
    private NotificationProcessor mNotificationProcessor = null;

    /**
     * Gets the single instance of NotificationPreprocessor.
     *
     * @return single instance of NotificationPreprocessor
     */
    public static NotificationPreprocessor getInstance() {
        // Double-checked locking on the volatile field, so concurrent first callers get one
        // instance.
        if (mInstance == null) {
            synchronized (NotificationPreprocessor.class) {
                if (mInstance == null) {
                    mInstance = new NotificationPreprocessor();
                }
            }
        }
        return mInstance;
    }

    /**
     * Destroy instance.
     */
    private void destroyInstance() {
        // Only drops the shared reference; the thread itself is stopped elsewhere by quitting its
        // looper.
        synchronized (NotificationPreprocessor.class) {
            mInstance = null;
        }
    }

    /**
     * Instantiates a new notification preprocessor.
     */
    private NotificationPreprocessor() {
        // The constructor does not start the thread; pushScheduler starts it on first use.
        super("THR:" + TAG);
        mNotificationProcessor = NotificationProcessor.getInstance();
    }

    /**
     * Forward notification.
     *
     * @param sbn the sbn
     * @param alertType the alert type
     * @param popupNoti the popup noti
     */
    private void forwardNotification(final StatusBarNotification sbn, final int alertType, final boolean popupNoti) {
        // Runs on this thread's looper, called from the handler for SBN_POSTED messages.
        NSLog.FUNC_BEGIN(TAG, "forwardPostedNotification");
        NotificationInfo notificationInfo = isSendable(sbn);
        String sbnPkgName = sbn.getPackageName();

        if (notificationInfo == null) {

            NSLog.e(TAG, "forwardNotification() [ABORT] - " + sbnPkgName + " - notificationInfo() == null");
            return;
        }

        Notification notification = sbn.getNotification();

        // For the messaging package named here, an extras flag "replied" set to true marks a
        // notification about the user's own reply, which is dropped.
        if (sbnPkgName != null && sbnPkgName.equalsIgnoreCase("com.samsung.android.messaging")) {
            boolean isOutgoingMessage = false;
            Bundle extras = notification.extras;
            if (extras != null) {
                isOutgoingMessage = extras.getBoolean("replied", false);
            }

            if (isOutgoingMessage) {

                NSLog.e(TAG, "forwardNotification() [ABORT] - " + sbnPkgName + " - this is outgoing message notification");
                return;
            }
        }

        NotificationUnit noti = new NotificationUnit();
        noti.setSbn(sbn);
        noti.setChannelAlertType(alertType);
        // The app id is taken from the info's count value.
        noti.setAppId(notificationInfo.getCount());


        // Popup notifications map to popup type 0 and all others to 1.
        if (popupNoti) {
            noti.setPopUpType(0);
        } else {
            noti.setPopUpType(1);
        }

        // The app name comes from the info's key, with newlines replaced by spaces: "My\nApp"
        // becomes "My App". A null name is logged, but processing continues without it.
        String appName = notificationInfo.getKey();
        if (appName != null) {
            NSLog.i(TAG, "appName: " + appName);
            noti.setAppName(appName.replace("\n", " "));
        } else {
            NSLog.e(TAG, "forwardNotification() [ABORT] - " + sbnPkgName + " - appName null");
        }

        noti.setNotiType(1);

        // group summaries are sent with the 0x200 notification flag set
        if (NotificationCompat.isGroupSummary(notification)) {
            notification.flags |= Notification.FLAG_GROUP_SUMMARY;
        }
        noti.setNotiFlag(notification.flags);
        noti.setGroupKey(NotificationCompat.getGroup(notification));
        noti.setSortKey(NotificationCompat.getSortKey(notification));

        if (mNotificationProcessor != null) {
            // grouped notifications that are not the summary are pushed with a 300 ms delay
            int delay = 0;
            // The AND result is either 0 or 0x200, so the test means "summary bit clear". For
            // example, a child with group key "chat" and no summary bit waits 300 ms. A summary,
            // or a notification with no group key, is pushed at once.
            if ((noti.getNotiFlag() & Notification.FLAG_GROUP_SUMMARY) <= 0 && noti.getGroupKey() != null) {
                // delay
                delay = 300;
                NSLog.i(TAG, "its not group notification, pushing with delay: " + delay);
            }
            // Message code 1 with the computed delay hands the unit to the processor's queue.
            mNotificationProcessor.pushScheduler(noti, 1, delay);
        } else {
            NSLog.e(TAG, "[ABORT] - mNotificationPreprocessor == null");
        }
    }

    /**
     * Gets the notification info if the notification is allowed to be forwarded.
     *
     * @param sbn the sbn
     * @return the notification info if allowed
     */
    private NotificationInfo getNotificationInfoIfAllowed(final StatusBarNotification sbn) {
        final String sbnPkgName = sbn.getPackageName();
        final int userId;
        // Zero and negative ids, such as the platform's all-users id, are mapped to user 0 for the
        // lookup.
        if (sbn.getUserId() > 0) {
            userId = sbn.getUserId();
        } else {
            userId = 0; // fall back to user 0
        }

        NotificationManager mNotificationManager2 = null;
        NotificationInfo notificationInfo = null;
        try {
            // Uses the first connected device. An empty list or any failure leaves the info null,
            // which aborts the forward below.
            List<?> peerAgents = NSHostManager.getInstance().getConnectedWearableDeviceID();
            mNotificationManager2 = NotificationManager.getInstance((String) peerAgents.get(0));
            notificationInfo = mNotificationManager2.getNotificationInfo(userId, sbn.getPackageName(), 2);
        } catch (Exception e) {
            NSLog.i(TAG, "This exception should never come - " + e.getMessage());
            e.printStackTrace();
        }

        if (notificationInfo == null) {

            NSLog.e(TAG, "checkAndForwardNotification() [ABORT] - " + sbnPkgName + " -  notificationInfo == null");

            return null;
        }

        NSLog.i(TAG,"getNotificationInfoIfAllowed(" + userId + ", " + sbn.getPackageName() +
                ") got from NotificationManager: " + notificationInfo.toString());
        // check with NotificationManager if SBN is allowed to forward to wearable device

        boolean showWhileUsingPhone = notificationInfo.isPinned();
        boolean isPhoneActive = CommonUtil.isDeviceActive();
        NSLog.i(TAG, "NotiSetting - showWhileUsingPhone: " + showWhileUsingPhone +
                ", isPhoneActive: " + isPhoneActive);
        if (!showWhileUsingPhone && isPhoneActive) {

            NSLog.e(TAG, "checkAndForwardNotification() [ABORT] - " + sbnPkgName + " -  Phone is active");

            return null;
        }

        NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
        // Band checks apply only when capabilities exist and report support. The info's enabled
        // flag is then read as show-while-wearing, and if it is set the band must be on the hand
        // and not charging. For example, enabled, on the hand and charging means the notification
        // is dropped.
        if (capabilities != null && capabilities.isSupportedShowWhileWearBand()) {
            boolean showWhileWearingBand = notificationInfo.isEnabled();
            boolean isBandOnHnad = NotificationData.getInstance().isBandOnHand();
            boolean isBandCharging = NotificationData.getInstance().getIsBandChanrging();
            NSLog.i(TAG, "NotiSetting - showWhileWearingBand: " + showWhileWearingBand +
                    ", isBandOnHnad: " + isBandOnHnad +
                    ", isBandCharging: " + isBandCharging);
            if (showWhileWearingBand) {
                if (!isBandOnHnad || isBandCharging) {
                    NSLog.e(TAG, "checkAndForwardNotification() [ABORT] - " + sbnPkgName + " -  Not wearing band");
                    return null;
                }
            }

        }

        return notificationInfo;
    }

    /**
     * Checks if is sendable.
     *
     * @param sbn the sbn
     * @return the notification info
     */
    private NotificationInfo isSendable(final StatusBarNotification sbn) {
        String sbnPkgName = sbn.getPackageName();
        // The checks run in order and the first failure returns null. Because the plugin-package
        // branch returns early, a tagged plugin notification skips the media, ignore-list and
        // local-only checks.
        if (!NotificationData.getInstance().isIsPeerAvailable()) {

            NSLog.e(TAG, "isSendable() [ABORT] - " + sbnPkgName + " -  isIsPeerAvailable == false");

            return null;
        }

        if (sbn.getNotification() == null) {

            NSLog.e(TAG, "isSendable() [ABORT] - " + sbnPkgName + " -  sbn.getNotification() - null");

            return null;
        }

        if (sbn.isOngoing()) {

            NSLog.e(TAG, "isSendable() [ABORT] - " + sbnPkgName + " -  On-Going [" + sbnPkgName + "]");

            return null;
        }

        if ("com.samsung.android.modenplugin".equals(sbnPkgName)) {
            String gearNeeded = sbn.getTag();
            if (gearNeeded != null && gearNeeded.equals(NEED_TO_FWD_GEAR)) {
                NSLog.i(TAG, "This is NEED_TO_FWD_GEAR noti should be sent");
                return getNotificationInfoIfAllowed(sbn);
            }

            NSLog.e(TAG, "isSendable() [ABORT] - " + sbnPkgName + " -  This Notification is plugin noti");

            return null;
        }

        if (CommonUtil.isMediaStyle(sbn.getNotification())) {

            NSLog.e(TAG, "isSendable() [ABORT] - " + sbnPkgName + " -  This Notification is MediaStyle [ " + sbnPkgName + "]");

            return null;
        }

        // A package on the ignore list still passes when its tag is "low_battery".
        if (CommonUtil.isContainPackage(sbnPkgName, PackageList.IGNORE_PACKAGES) && !"low_battery".equals(sbn.getTag())) {

            NSLog.e(TAG, "isSendable() [ABORT] - " + sbnPkgName + " -  This is an ignored package : "+sbnPkgName);
            return null;
        }

        // Local-only notifications are dropped only for packages on LOCAL_ONLY_PACKAGES; others
        // are forwarded despite the flag.
        if (NotificationCompat.getLocalOnly(sbn.getNotification())) {
            if (CommonUtil.isContainPackage(sbnPkgName, PackageList.LOCAL_ONLY_PACKAGES)) {

                NSLog.e(TAG, "isSendable() [ABORT] - " + sbnPkgName + " -  This Notification is local only [ "+sbnPkgName+"]");

                return null;
            }
        }

        // skip android_auto notifications from Telegram
        if (!"android_auto".equals(sbn.getTag()) || !"org.telegram.messenger".equals(sbnPkgName)) {
            // By De Morgan, the notification is dropped only when both the tag and the package
            // match. The same tag from any other package still goes on to the permission checks.
            return getNotificationInfoIfAllowed(sbn);
        }
        NSLog.e(TAG, "isSendable() [ABORT] - " + sbnPkgName + " -  This Notification is android_auto [ "+sbnPkgName+"]");
        return null;
    }

    /**
     * Stop scheduler.
     */
    public void StopScheduler() {
        // Quitting the looper lets run() return. Clearing the singleton makes the next getInstance
        // construct a new thread object.
        if (isAlive()) {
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
     * Push scheduler.
     *
     * @param sbn the sbn
     * @param msgCode the msg code
     * @param alertType the alert type
     * @param popupNoti the popup noti
     */
    public void pushScheduler(final StatusBarNotification sbn, final int msgCode, final int alertType, final boolean popupNoti) {
        // Starts the thread lazily, then sleeps 200 ms so that run() has time to create mHandler.
        // If the handler is still null afterwards, the message is dropped with a log entry.
        if (!isAlive()) {
            NSLog.e(TAG, "pushScheduler(), isAlive == false --> Start again");
            start();
            SystemClock.sleep(200);
        }
        if (isAlive()) {
            if (mHandler != null) {
                // The message's what holds msgCode, arg1 the alert type, obj the notification and
                // arg2 the popup flag as 1 or 0, which handleMessage decodes. Only SBN_POSTED is
                // acted on.
                android.os.Message msg = mHandler.obtainMessage(msgCode);
                msg.arg1 = alertType;
                msg.obj = sbn;
                msg.arg2 = popupNoti ? 1 : 0;
                mHandler.sendMessage(msg);
            } else {
                NSLog.e(TAG, "pushScheduler(), isAlive == false");
            }
        } else {
            NSLog.e(TAG, "pushScheduler(), isAlive == false");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Thread#run()
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try {
            // Must come before the Handler is created, since the no-argument Handler binds to this
            // thread's looper, so handleMessage runs here.
            Looper.prepare();

            mHandler = new Handler() {
                public void handleMessage(final android.os.Message msg) {
                    NSLog.i(TAG, "message: " + msg.what);

                    // Each message's exceptions are caught here, so one bad notification does not
                    // end the loop.
                    try {
                        switch (msg.what) {
                            case SBN_POSTED:
                                NSLog.i(TAG, "message: SBN_POSTED");
                                StatusBarNotification sbn = (StatusBarNotification) msg.obj;
                                forwardNotification(sbn, msg.arg1, msg.arg2 == 1);
                                break;
                            default:
                                NSLog.e(TAG, "UNKNOWN message");
                                break;
                        }
                    } catch (Exception e) {
                        NSLog.e(TAG, "Error in handler. " + e.toString());
                        e.printStackTrace();
                    }
                }
            };

            // Blocks, dispatching messages until StopScheduler quits the looper.
            Looper.loop();
        } catch (Exception e) {
            // On a fatal error the singleton is reset and a new, unstarted instance is created. It
            // starts on the next pushScheduler call made through getInstance.
            NSLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
            destroyInstance();
            getInstance();
            e.printStackTrace();
        }
    }
}
