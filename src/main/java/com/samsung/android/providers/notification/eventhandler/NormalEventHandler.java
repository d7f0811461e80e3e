/*
 * Reacts to system and app broadcast Intents, delivered inside Message objects, by routing each
 * one on its action string. Screen-off clears a sync flag. If a wearable is connected and its
 * option to show notifications while using the phone is off, screen-off also asks ForwardScheduler
 * to forward pending notifications, subject to the band's wearing and charging state. Screen-on
 * dismisses the keyguard when a wake-up was flagged. Shutdown or the backup-log action posts
 * message 1002 to the Handler passed to the constructor. The connected-device lookup returns null
 * on any failure, and null skips forwarding.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NSLog;
import com.samsung.android.providers.notification.util.NotiUtil;


import com.samsung.android.hostmanager.service.NSHostManager;

public class NormalEventHandler implements EventCallback {
    private static final String TAG = "NormalEventHandler";
    /**
     * Receives message 1002 for backup requests. It may be null, in which case those requests are
     * dropped.
     */
    private Handler mHandler;

    public NormalEventHandler(Context mContext, Handler mHandler) {
        // context is not used
        this.mHandler = mHandler;
    }

    private void handleDNDModeChange() {
    }

    /**
     * Only the message code is posted; what runs for 1002 is decided by the owner of mHandler.
     */
    private void processBackup() {
        NSLog.i(TAG, "[Intent] processBackup");
        if (null != mHandler) {
            mHandler.sendEmptyMessage(1002);
        }
    }

    private void processDump() {
        NSLog.i(TAG, "[Intent] processDump");

        // Any exception while reading the singleton or printing records is logged and swallowed,
        // so a dump request does not break event handling.
        try {
            NotificationData mData = NotificationData.getInstance();
            NSLog.i(TAG, "processDump - run dump");
            NSLog.i(TAG, "===== Total Mute Count : " + mData.getTotalCount() + " =====");
            mData.getDBProvider().printRecords(null);
        } catch (Exception e) {
            NSLog.i(TAG, "processDump - " + e.toString());
        }
    }

    private void processPackageChanged(Intent intent) {
    }

    private void processScreenOff(Intent intent) {
        NSLog.i(TAG, "[Intent] processScreenOff");
        // The sync flag is cleared before the device check, so it is reset even when no wearable
        // is connected.
        NotificationData mData = NotificationData.getInstance();
        mData.setSyncWithoutCheck(false);
        String mBandDeviceId = getConnectedDevId();
        if (mBandDeviceId != null) {
            com.samsung.android.hostmanager.notification.NotificationManager mNotiManager = com.samsung.android.hostmanager.notification.NotificationManager.getInstance(mBandDeviceId);
            // With the show-while-using-phone option on, screen-off forwards nothing.
            if (!mNotiManager.getShowWhileUsingPhone()) {
                forwardPendingNotifications();
            }
        }
    }

    private void processScreenOn(Intent intent) {
        NSLog.i(TAG, "[Intent] processScreenOn");
        NotificationData mData = NotificationData.getInstance();
        // The flag is cleared after dismissing, so a later screen-on does not dismiss the keyguard
        // again.
        if (mData.isWakeUpFromNS()) {
            CommonUtil.dismissKeyguard();
            mData.setWakeUpFromNS(false);
            NSLog.i(TAG, "isWakeUpFromNS - dismissKeyguard");
        }
    }

    private void processSilentPhoneAlertOption() {
        NSLog.i(TAG, "[Intent] processSilentPhoneAlertOption");
        NotiUtil.requestDisableNotiEffect("FROM_UI_SETTINGS");
    }

    @Override
    public void onReceivedEvent(Message msg) {
        // msg and msg.obj must be non-null, and obj must be an Intent. Unlike MusicEventHandler,
        // there is no null check here.
        Intent intent = (Intent) msg.obj;
        String action = intent.getAction();

        // Each comparison calls equals on the constant, so a null action falls through to the
        // error log instead of throwing.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            processPackageChanged(intent);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            processScreenOn(intent);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            processScreenOff(intent);
        } else if (Intent.ACTION_SHUTDOWN.equals(action) || "com.samsung.android.plugin.BACKUP_LOG".equals(action)) {
            processBackup();
        } else if (NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED.equals(action)) {
            handleDNDModeChange();
        } else if ("android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION"
                .equals(action)) {
            processSilentPhoneAlertOption();
        } else if ("com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI".equals(action)) {
            processDump();
        } else {
            NSLog.e(TAG, "must not enter here. Intent api is not defined: " + action);
        }
    }

    private void forwardPendingNotifications() {
        NSLog.FUNC_BEGIN(TAG, "forwardPendingNotifications");
        // The device ID is looked up again rather than taken from the caller, so this check uses
        // the current connection.
        String connectedBandId = getConnectedDevId();
        if (connectedBandId != null) {
            NotificationData mData = NotificationData.getInstance();
            boolean isShowWhileWearingBand = com.samsung.android.hostmanager.notification.NotificationManager.getInstance(connectedBandId)
                    .getShowWhileWearingGear();
            NSLog.i(TAG, "forwardPendingNotifications() - showOnlyWhileWearingBand: "
                    + isShowWhileWearingBand + ", isBandCharging: " + mData.getIsBandChanrging()
                    + ", isBandOnHand: " + mData.isBandOnHand());

            // Forwards when the wearing restriction is off, or when it is on and the band is both
            // not charging and on hand. Example: option on, charging false, on hand true means
            // forward; option on and charging true means skip whatever the on-hand value is.
            if (!isShowWhileWearingBand || (!mData.getIsBandChanrging() && mData.isBandOnHand())) {
                ForwardScheduler.getInstance().pushSchedulerModen(
                        2, null);
            }
        }
    }

    private String getConnectedDevId() {
        try {
            NSHostManager mService = NSHostManager.getInstance();
            // Only the first ID in the list is used. An empty list throws
            // IndexOutOfBoundsException and a null list throws NullPointerException; both are
            // caught and turned into null, as is any failure getting the service.
            return mService.getConnectedWearableDeviceID().get(0);
        } catch (Exception e) {
            NSLog.e(TAG, "This exception should never come - getConnectedDevId()", e);
            return null;
        }
    }
}
