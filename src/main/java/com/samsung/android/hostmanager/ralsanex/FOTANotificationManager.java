/*
 * Posts and updates one status notification that tracks the stages of a software update. Each call
 * to showSelectedNotification sets the text, priority, dismiss behaviour and tap broadcast for the
 * stage id it is given. The singleton from getInstance stores the system NotificationManager in a
 * static field, so getInstance must run before any notification is shown or hidden. For the
 * downloading stage, the method registers an inner receiver that redraws the progress bar from
 * progress broadcasts. At 100 or -1 that receiver moves to the ready-to-install or canceled stage
 * and unregisters itself. destroyInstance clears notifications, unregisters that receiver and
 * drops the instance, and several stages also record themselves through Util.setFOTAStatus.
 */
package com.samsung.android.hostmanager.ralsanex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;

import java.util.Locale;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants.Notification_Id;

public class FOTANotificationManager {
    private static final String TAG = "FOTANotificationManager";
    // Id under which every FOTA notification is posted
    private static final int NOTIFICATION_ID = 57344;
    /**
     * Lazily created singleton; destroyInstance sets it back to null so the next getInstance call
     * builds a fresh one.
     */
    private static FOTANotificationManager mFOTANotificationManagerInstance = null;
    /**
     * Static and assigned only inside getInstance when the instance is created, so it stays null
     * until the first getInstance call; every show and hide path dereferences it.
     */
    private static NotificationManager mNotificationManager = null;
    /**
     * Replaced with a new builder on every showSelectedNotification call. The progress receiver
     * changes whichever builder was built last, so progress updates keep the downloading stage's
     * settings, such as ongoing, high priority and its tap intent.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Registered only by the downloading stage, and listens for progress broadcasts from this app.
     * It updates the existing notification in place rather than calling showSelectedNotification
     * for each percentage.
     */
    private BroadcastReceiver mFOTANotificationEvent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                OTALOG.d(TAG, "mFOTANotificationEvent - action is null");
                return;
            }
            OTALOG.d(TAG, "mFOTANotificationEvent - action:" + action);
            switch (action) {
                case "com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING":
                    // An extra of 42 sets the bar to 42 of 100 and appends " 42%" to the
                    // downloading text. The values 100 and -1 are also end markers, handled below.
                    int mDownloadingPercent = intent.getExtras().getInt("fota_progress");
                    String percent = mDownloadingPercent + "%";
                    mBuilder.setProgress(100, mDownloadingPercent, false);
                    mBuilder.setContentText(context.getString(R.string.downloading_update) + " " + percent);
                    OTALOG.d(TAG, "download progress: " + percent);

                    // Posted before the end checks so that the final value, such as 100, is drawn
                    // once before the notification changes stage.
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    if (mDownloadingPercent == 100) {
                        OTALOG.i(TAG, "MSG_SOFTWARE_DOWNLOAD_DONE");
                        //Download Done
                        mBuilder.setProgress(0, 0, false);
                        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

                        // This replaces mBuilder, so any later progress broadcast would draw on
                        // the ready-to-install builder. That is why the receiver unregisters
                        // itself next.
                        showSelectedNotification(Notification_Id.UPDATE_READY_TO_INSTALL);

                        if (mFOTANotificationEvent != null) {
                            // Once unregistered here, a later unregister in destroyInstance throws
                            // IllegalArgumentException, which that method catches.
                            context.unregisterReceiver(mFOTANotificationEvent);
                            OTALOG.d(TAG, "unregisterReceiver - ACTION_FOTA_PROGRESS_DOWNLOADING");
                        }
                    } else if (mDownloadingPercent == -1) {
                        OTALOG.d(TAG, "ACTION_FOTA_PROGRESS_DOWNLOADING - failed!!");
                        showSelectedNotification(Notification_Id.UPDATE_CANCELED);

                        if (mFOTANotificationEvent != null) {
                            context.unregisterReceiver(mFOTANotificationEvent);
                            OTALOG.e(TAG, "unregisterReceiver - ACTION_FOTA_PROGRESS_DOWNLOADING");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tear-down: hides all of this app's notifications, detaches the progress receiver if the
     * instance exists, and forgets the singleton.
     */
    public static void destroyInstance() {
        OTALOG.d(TAG, "destroyInstance()");
        hideNotification();
        if (mFOTANotificationManagerInstance != null) {
            try {
                // Throws IllegalArgumentException when the receiver was never registered or has
                // already unregistered itself after 100 or -1.
                DataSyncManager.getContext().unregisterReceiver(mFOTANotificationManagerInstance.mFOTANotificationEvent);
            } catch (IllegalArgumentException e) {
                // The progress receiver was not registered.
            }
        }
        // The next getInstance call then re-creates the instance and fetches the
        // NotificationManager again.
        mFOTANotificationManagerInstance = null;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     * DataSyncManager.getContext must return a usable context on that first call.
     */
    public synchronized static FOTANotificationManager getInstance() {
        if (mFOTANotificationManagerInstance == null) {
            mFOTANotificationManagerInstance = new FOTANotificationManager();
            mNotificationManager = (NotificationManager) DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mFOTANotificationManagerInstance;
    }

    /**
     * Maps a stage id to a notification. A value of -1 removes the notification, and an unknown id
     * posts nothing and only records the status. Every posted stage uses NOTIFICATION_ID, so each
     * stage replaces the previous one.
     */
    public void showSelectedNotification(int notificationId) {
        OTALOG.d(TAG, "showSelectedNotification notification ID: " + notificationId);
        Context mContext = DataSyncManager.getContext();
        Intent mFOTANotificationIntent = new Intent();
        // An explicit component sends each tap broadcast to that receiver class. The stage is
        // passed in the "action" extra, not as the intent's action.
        ComponentName componentName = new ComponentName("com.samsung.android.modenplugin","com.samsung.android.modenplugin.ralsanex.receiver.RALSANEXNotificationEventReceiver");
        mFOTANotificationIntent.setComponent(componentName);
        // The builder starts without sound or vibration, at low priority, dismissible and
        // auto-cancelling. The cases below override these where a stage must stay ongoing or be
        // more prominent.
        mBuilder = new NotificationCompat.Builder(DataSyncManager.getContext(), "g.FOTA_CHANNEL_ID");
        mBuilder.setSmallIcon(R.drawable.wear_indicator);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSound(null);
        mBuilder.setVibrate(null);
        mBuilder.setShowWhen(true);
        mBuilder.setContentTitle(mContext.getString(R.string.band_software_update));
        mBuilder.setOngoing(false);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        mBuilder.setOnlyAlertOnce(true);

        if (notificationId != -1) {
            switch (notificationId) {
                case Notification_Id.UPDATE_CHECKING:
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_CHECKING");
                    mFOTANotificationIntent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_CHECKING");
                    // Each stage uses request code 0 and the same component, so Android treats
                    // these as one PendingIntent. FLAG_UPDATE_CURRENT then overwrites its extras,
                    // and a tap always delivers the most recently shown stage's action.
                    mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext, 0, mFOTANotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    mBuilder.setContentText(mContext.getString(R.string.checking_for_updates));
                    mBuilder.setOngoing(true);
                    mBuilder.setAutoCancel(false);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    break;
                case Notification_Id.UPDATE_AVAILABLE:
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_AVAILABLE");
                    mFOTANotificationIntent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_AVAILABLE");
                    // Only this stage marks the tap as a notification event.
                    // sendBroadcastNotificationAction sends the same extra as false.
                    mFOTANotificationIntent.putExtra("fota_notification_event", true);
                    mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext, 0, mFOTANotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    mBuilder.setContentText(mContext.getString(R.string.software_updates_are_available));
                    mBuilder.setOngoing(true);
                    mBuilder.setAutoCancel(false);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    Util.setFOTAStatus(notificationId, DataSyncManager.getContext());
                    break;
                case Notification_Id.UPDATE_DOWNLOADING:
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_DOWNLOADING");
                    // Registered before the notification is posted so that no early progress
                    // broadcast is missed. RECEIVER_NOT_EXPORTED limits delivery to broadcasts
                    // sent from within this app.
                    IntentFilter mUIIntentFilter = new IntentFilter("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING");
                    mUIIntentFilter.addAction("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING");
                    mContext.registerReceiver(mFOTANotificationEvent, mUIIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                    OTALOG.d(TAG, "registerReceiver - mFOTANotificationEvent");
                    mFOTANotificationIntent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_DOWNLOADING");
                    mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext, 0, mFOTANotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    mBuilder.setShowWhen(false);
                    mBuilder.setOngoing(true);
                    mBuilder.setAutoCancel(false);
                    // A determinate bar from 0 of 100, later advanced by the progress receiver.
                    mBuilder.setProgress(100, 0, false);
                    mBuilder.setContentText(mContext.getString(R.string.downloading_update));
                    mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    Util.setFOTAStatus(notificationId, DataSyncManager.getContext());
                    break;
                case Notification_Id.UPDATE_READY_TO_INSTALL:
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_READY_TO_INSTALL");
                    // Canceling first makes the next notify a new post instead of an update of the
                    // progress notification, which setOnlyAlertOnce would keep from alerting
                    // again.
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    mFOTANotificationIntent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_READY_TO_INSTALL");
                    mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext, 0, mFOTANotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    mBuilder.setContentText(mContext.getString(R.string.update_process_content4));
                    mBuilder.setOngoing(true);
                    mBuilder.setAutoCancel(false);
                    mBuilder.setShowWhen(true);
                    mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    Util.setFOTAStatus(notificationId, DataSyncManager.getContext());
                    break;
                case Notification_Id.UPDATE_COPYING:
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_COPYING");
                    mFOTANotificationIntent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_COPYING");
                    mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext, 0, mFOTANotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    mBuilder.setShowWhen(false);
                    mBuilder.setContentText("");
                    mBuilder.setOngoing(true);
                    mBuilder.setAutoCancel(false);
                    mBuilder.setContentText(mContext.getString(R.string.updating_band));
                    mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    Util.setFOTAStatus(notificationId, DataSyncManager.getContext());
                    break;
                // Changes neither the notification nor the stored status.
                case Notification_Id.UPDATE_RESTART_TO_COPY:
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_RESTART_TO_COPY");
                    break;
                case Notification_Id.UPDATE_COPYING_FAILED:
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_COPYING_FAILED");
                    mFOTANotificationIntent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_FAILED_TO_COPY");
                    mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext, 0, mFOTANotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    mBuilder.setContentText(mContext.getString(R.string.fota_failed_to_copy_update));
                    mBuilder.setShowWhen(true);
                    mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    Util.setFOTAStatus(notificationId, DataSyncManager.getContext());
                    break;
                // Unlike the plain copy-failure case, this does not record the status through
                // Util.setFOTAStatus.
                case Notification_Id.UPDATE_COPYING_FAILED_BT_OFF:
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_COPYING_FAILED_BT_OFF");
                    mFOTANotificationIntent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_FAILED_TO_COPY");
                    mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext, 0, mFOTANotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    mBuilder.setContentText(mContext.getString(R.string.fota_failed_to_copy_update_bt_disconnected));
                    mBuilder.setShowWhen(true);
                    mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    // BigTextStyle lets the long disconnection message expand, instead of being
                    // cut to one line.
                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText(mContext.getString(R.string.fota_failed_to_copy_update_bt_disconnected));
                    mBuilder.setStyle(style);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    break;
                case Notification_Id.UPDATE_CANCELED:
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_CANCELED");
                    // Removes the notification and posts no replacement, so nothing is left
                    // showing for this stage.
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    Util.setFOTAStatus(NOTIFICATION_ID, DataSyncManager.getContext());
                    break;
                case Notification_Id.UPDATE_DONE:
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_DONE");
                    // If update is done, change "check update DNS"
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    mFOTANotificationIntent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_DONE");
                    mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext, 0, mFOTANotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    mBuilder.setContentText(mContext.getString(R.string.update_successful));
                    mBuilder.setShowWhen(true);
                    mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    // Together with the two writes below, this resets stored update state once the
                    // update succeeds. The server-reported version becomes the saved latest
                    // version, and the intentionally-closed flag is cleared.
                    Util.setHomeSwUpdateDNSValue(false, DataSyncManager.getContext());

                    // Read and logged next to the saved value before it is overwritten, so the log
                    // shows both the old and the new version.
                    String curDeviceSWVersionInfoInServer = Util.getCurDeviceSWVersionInfoInServer(DataSyncManager.getContext());
                    OTALOG.d(TAG, "curDeviceSWVersionInfoInServer : " + curDeviceSWVersionInfoInServer
                            + " , saved : " + Util.getLatestDeviceSWVersionInfo(DataSyncManager.getContext()));

                    Util.setLatestDeviceSWVersionInfo(curDeviceSWVersionInfoInServer, DataSyncManager.getContext());
                    Util.setFOTAProcessIsIntentionallyClosed(false, DataSyncManager.getContext());
                    break;
                // Reuses the update-available tap action. It sets neither ongoing nor auto-cancel,
                // so the builder defaults leave this notification dismissible.
                case Notification_Id.UPDATE_POSTPONED:
                    OTALOG.d(TAG, "call Notification_Id.UPDATE_POSTPONED");
                    mFOTANotificationIntent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_AVAILABLE");
                    mBuilder.setContentIntent(PendingIntent.getBroadcast(mContext, 0, mFOTANotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    mBuilder.setContentText(mContext.getString(R.string.update_postponed));
                    mBuilder.setShowWhen(true);
                    mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    break;
                // Posts nothing, so any notification from an earlier stage stays visible.
                default:
                    OTALOG.d(TAG, "Unknown Notification_Id");
                    Util.setFOTAStatus(NOTIFICATION_ID, DataSyncManager.getContext());
                    break;
            }
        }
        else {
            // Reached only for -1, the hide request.
            OTALOG.d(TAG, "hide_notification");
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public static void hideNotification() {
        // cancelAll removes every notification this app has posted, not only the one under
        // NOTIFICATION_ID.
        mNotificationManager.cancelAll();
    }

    /**
     * Sends an implicit broadcast limited to the plugin package. The false flag tells receivers
     * the broadcast did not come from a notification tap.
     */
    private void sendBroadcastNotificationAction(String action) {
        Intent intent = new Intent(action);
        intent.setPackage("com.samsung.android.modenplugin");
        intent.putExtra("fota_notification_event", false);
        DataSyncManager.getContext().sendBroadcast(intent);
    }

    private void startIntentService(Context context, int requestType) {
        // Logs the request as hex, so 26 prints as 0x1A. Locale.US keeps the digits ASCII whatever
        // the device locale is.
        OTALOG.d(TAG, String.format(Locale.US, "startIntentService: 0x%X", requestType));
        Intent intent = new Intent(context, FOTAUpdateIntentService.class);
        intent.putExtra("requestType", requestType);
        // Delivers requestType to FOTAUpdateIntentService through the intent extra of the same
        // name.
        context.startService(intent);
    }
}
