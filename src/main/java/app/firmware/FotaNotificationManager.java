/*
 * Shows the wearable's firmware-update progress as a single status-bar notification whose content
 * changes with each update state code. showSelectedNotification rebuilds the shared builder,
 * attaches a broadcast PendingIntent that names the state in its action extra, then posts or
 * cancels the notification and, for most states, stores the code through FotaPrefs. While a
 * download runs, a receiver feeds percentage broadcasts into the same builder and switches to the
 * ready or canceled state at 100 or -1. getInstance must run before any other call, since it
 * fetches the NotificationManager used for posting and cancelling.
 */
package app.firmware;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.fota.FotaPrefs;
import app.log.FotaLogger;
import app.resources3.DataSyncManager;

public class FotaNotificationManager {
    private static final String TAG = "b";
    private static FotaNotificationManager instance = null;
    /**
     * Static, so cancelAllNotifications works without an instance once getInstance has run.
     */
    private static NotificationManager notificationManager = null;
    /**
     * Rebuilt on each showSelectedNotification call; the progress receiver edits whichever builder
     * was built last, which is the downloading one while the receiver is registered.
     */
    private NotificationCompat.Builder builder;
    /**
     * Tracks whether progressReceiver2 is registered, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean progressRegistered = false;

    /**
     * Registered only by the downloading state in showSelectedNotification.
     */
    private BroadcastReceiver progressReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                FotaLogger.log(TAG, "mFOTANotificationEvent - action is null");
                return;
            }
            FotaLogger.log(TAG, "mFOTANotificationEvent - action:" + action);
            if (action.equals("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING")) {
                Bundle bundle = intent.getExtras();
                // Bundle.getInt returns 0 when the key is missing, so such a broadcast shows 0%.
                // For example, a value of 42 sets the bar to 42 of 100 and posts text ending in
                // 42%.
                int progress = bundle.getInt("fota_progress");
                String msg = progress + "%";
                builder.setProgress(100, progress, false)
                        .l(context.getString(app.resources3.StringResources.downloading_update) + " " + msg);
                FotaLogger.log(TAG, "download progress: " + msg);
                // Reposts under the same id, which replaces the previous notification instead of
                // stacking new ones.
                notificationManager.notify(57344, builder.b());

                // At 100 the bar is cleared and the ready-to-install state is shown.
                // showSelectedNotification already unregisters this receiver, so the call below
                // finds progressRegistered false and does nothing.
                if (progress == 100) {
                    FotaLogger.logInfo(TAG, "MSG_SOFTWARE_DOWNLOAD_DONE");
                    builder.setProgress(0,0, false);
                    notificationManager.notify(57344, builder.b());
                    showSelectedNotification(57349);
                    if (progressReceiver2 != null) {
                        unregisterProgressReceiver();
                        FotaLogger.log(TAG, "unregisterReceiver - ACTION_FOTA_PROGRESS_DOWNLOADING");
                    }
                } else if (progress == -1) {
                    FotaLogger.log(TAG, "ACTION_FOTA_PROGRESS_DOWNLOADING - failed!!");
                    showSelectedNotification(57354);
                    if (progressReceiver2 != null) {
                        unregisterProgressReceiver();
                        FotaLogger.logError(TAG, "unregisterReceiver - ACTION_FOTA_PROGRESS_DOWNLOADING");
                    }
                }
            }
        }
    };

    /**
     * Cancels notifications, stops listening for download progress and drops the instance. The static NotificationManager stays set,
     * so the next getInstance reuses it.
     */
    public static void destroyInstance2() {
        FotaLogger.log(TAG, "destroyInstance()");
        cancelAllNotifications();
        if (instance != null) {
            instance.unregisterProgressReceiver();
        }
        instance = null;
    }

    /**
     * Clearing the flag first means a second call does nothing, so unregisterReceiver runs at most
     * once per registration.
     */
    private void unregisterProgressReceiver() {
        if (progressRegistered) {
            progressRegistered = false;
            DataSyncManager.getContext().unregisterReceiver(progressReceiver2);
        }
    }

    /**
     * Synchronized so that two threads cannot create separate instances; the NotificationManager
     * is fetched from DataSyncManager's context only when the first instance is created.
     */
    public static synchronized FotaNotificationManager	getInstance() {
        if (instance == null) {
            instance = new FotaNotificationManager();
            notificationManager = (NotificationManager) DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return instance;
    }

    /**
     * Requires getInstance to have run once, since it uses the static notificationManager.
     */
    public static void cancelAllNotifications() {
        notificationManager.cancelAll();
    }

    /**
     * Unregisters the progress receiver first, so any state other than downloading stops progress
     * updates, and calling the downloading state twice leaves the receiver registered only once.
     */
    public void showSelectedNotification(int state) {
        FotaLogger.log(TAG, "showSelectedNotification notification ID: " + state);
        unregisterProgressReceiver();

        PendingIntent pendingIntent;

        Context context = DataSyncManager.getContext();
        Intent intent = new Intent();
        // The explicit component makes the broadcast go only to that receiver class; each state
        // adds an action extra that names it.
        intent.setComponent(new ComponentName("com.samsung.android.modenplugin",
                "com.samsung.android.modenplugin.ralsanex.receiver.RALSANEXNotificationEventReceiver"));

        // A new builder on each call, so settings from the previous state never carry over; the
        // shared base settings are applied here and the switch then adjusts them.
        builder = new NotificationCompat.Builder(DataSyncManager.getContext(), "g.FOTA_CHANNEL_ID");
        builder.u(app.resources3.DrawableIds.wear_indicator)
                .z(System.currentTimeMillis())
                .v(null)
                .y(null)
                .t(true)
                .m(context.getString(app.resources3.StringResources.band_software_update))
                .p(false)
                .h(true)
                .r(-1)
                .q(true);

        // -1 hides the notification
        if (state != -1) {
            // States 57346, 57347, 57349, 57350 and 57352 post and store their own code before
            // returning; 57345, 57353 and 57357 break out and are posted after the switch without
            // being stored.
            switch (state) {
                case 57346:
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_AVAILABLE");

                    intent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_AVAILABLE");
                    intent.putExtra("fota_notification_event", true);

                    // Every state uses request code 0 and the same component, and extras do not
                    // count toward Intent equality, so all states share one PendingIntent and
                    // FLAG_UPDATE_CURRENT replaces its extras with the latest state's.
                    pendingIntent = PendingIntent.getBroadcast(context, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.k(pendingIntent)
                            .l(context.getString(app.resources3.StringResources.software_updates_are_available))
                            .p(true)
                            .h(false);
                    notificationManager.notify(57344, builder.b());
                    FotaPrefs.setFotaStatus(state, DataSyncManager.getContext());
                    return;
                case 57347:
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_DOWNLOADING");
                    // Registered here and nowhere else; the flag set just after lets
                    // unregisterProgressReceiver undo the registration exactly once.
                    IntentFilter filter2 = new IntentFilter("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING");
                    filter2.addAction("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING");
                    context.registerReceiver(progressReceiver2, filter2);
                    progressRegistered = true;
                    FotaLogger.log(TAG, "registerReceiver - mFOTANotificationEvent");

                    intent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_DOWNLOADING");

                    pendingIntent = PendingIntent.getBroadcast(context, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    // setProgress(100, 0, false) starts a determinate bar at 0 of 100, which the
                    // receiver then advances.
                    builder.k(pendingIntent)
                                .t(false)
                                .p(true)
                                .h(false)
                                .setProgress(100, 0, false)
                                .l(context.getString(app.resources3.StringResources.downloading_update)).r(1);
                    notificationManager.notify(57344, builder.b());
                    FotaPrefs.setFotaStatus(state, DataSyncManager.getContext());
                    return;
                case 57349:
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_READY_TO_INSTALL");
                    // Cancelled before being reposted under the same id, so this state is posted
                    // as a new notification rather than as an update to the download one.
                    notificationManager.cancel(57344);

                    intent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_READY_TO_INSTALL");

                    pendingIntent = PendingIntent.getBroadcast(context, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.k(pendingIntent)
                            .l(context.getString(app.resources3.StringResources.update_process_content4))
                                .p(true)
                                .h(false)
                                .t(true)
                                .r(1);
                    notificationManager.notify(57344, builder.b());
                    FotaPrefs.setFotaStatus(state, DataSyncManager.getContext());
                    return;
                case 57351:
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_RESTART_TO_COPY");
                    // Only logs: the current notification stays as it is and no status is stored.
                    return;
                case 57350:
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_COPYING");

                    intent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_COPYING");

                    pendingIntent = PendingIntent.getBroadcast(context, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.k(pendingIntent)
                            .t(false)
                            .l("")
                            .p(true)
                            .h(false)
                            .l(context.getString(app.resources3.StringResources.updating_band)).r(1);
                    notificationManager.notify(57344, builder.b());
                    FotaPrefs.setFotaStatus(state, DataSyncManager.getContext());
                    return;
                case 57352:
                    notificationManager.cancel(57344);
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_COPYING_FAILED");
                    intent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_FAILED_TO_COPY");

                    pendingIntent = PendingIntent.getBroadcast(context, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.k(pendingIntent)
                            .l(context.getString(app.resources3.StringResources.fota_failed_to_copy_update))
                            .t(true)
                            .r(1);
                    notificationManager.notify(57344, builder.b());
                    FotaPrefs.setFotaStatus(state, DataSyncManager.getContext());
                    return;
                case 57357:
                    notificationManager.cancel(57344);
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_COPYING_FAILED_BT_OFF");
                    intent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_FAILED_TO_COPY");

                    pendingIntent = PendingIntent.getBroadcast(context, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.k(pendingIntent)
                            .l(context.getString(app.resources3.StringResources.fota_failed_to_copy_update_bt_disconnected))
                            .t(true)
                            .r(1)
                            .w(new NotificationCompat.b_2().a(context.getString(app.resources3.StringResources.fota_failed_to_copy_update_bt_disconnected)));
                    // Breaks instead of returning, so the notification is posted after the switch
                    // and no status is stored for this state.
                    break;
                case 57356:
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_DONE");
                    notificationManager.cancel(57344);

                    intent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_DONE");

                    pendingIntent = PendingIntent.getBroadcast(context /* Context */, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    builder.k(pendingIntent)
                            .l(context.getString(app.resources3.StringResources.update_successful))
                            .t(true)
                            .r(1);
                    notificationManager.notify(57344, builder.b());
                    FotaPrefs.setHomeSwUpdateDnsaEnabled(false, DataSyncManager.getContext());

                    String curDeviceSWVersionInfoInServer = FotaPrefs.getCurDeviceSwVersionInServer(DataSyncManager.getContext());
                    FotaLogger.log(TAG, "curDeviceSWVersionInfoInServer : " + curDeviceSWVersionInfoInServer + " , saved : " + FotaPrefs.getLatestDeviceSwVersionInfo(DataSyncManager.getContext()));
                    // Records the version the server reported as the latest one and sets both
                    // FotaPrefs flags to false; the status code itself is not stored for this
                    // state.
                    FotaPrefs.setLatestDeviceSwVersion(curDeviceSWVersionInfoInServer, DataSyncManager.getContext());
                    FotaPrefs.setFotaProcessIsClosed(false, DataSyncManager.getContext());
                    return;
                case 57345:
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_CHECKING");

                    intent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_CHECKING");

                    pendingIntent = PendingIntent.getBroadcast(context /* Context */, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.k(pendingIntent)
                            .l(context.getString(app.resources3.StringResources.checking_for_updates))
                            .p(true)
                            .h(false);
                    break;
                case 57354:
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_CANCELED");

                    notificationManager.cancel(57344);
                    // Stores 57344, the same number used as the notification id, rather than
                    // 57354, just as the default branch does.
                    FotaPrefs.setFotaStatus(57344, DataSyncManager.getContext());
                    return;
                case 57353:
                    FotaLogger.log(TAG, "call Notification_Id.UPDATE_POSTPONED");
                    intent.putExtra("action", "com.samsung.android.modenplugin.ralsanex.action.FOTA_UPDATE_AVAILABLE");

                    pendingIntent = PendingIntent.getBroadcast(context /* Context */, 0 /* Request code */, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.k(pendingIntent)
                            .l(context.getString(app.resources3.StringResources.update_postponed))
                            .t(true)
                            .r(1);
                    break;
                default:
                    FotaLogger.log(TAG, "Unknown Notification_Id");
                    // Unknown codes post nothing and store 57344 as the status.
                    FotaPrefs.setFotaStatus(57344, DataSyncManager.getContext());
                    return;
            }
        } else {
            // -1 only cancels the notification; the stored status is left unchanged.
            FotaLogger.log(TAG, "hide_notification");
            notificationManager.cancel(57344);
            return;
        }
        // Reached only by the states that break out of the switch: 57357, 57345 and 57353.
        notificationManager.notify(57344, builder.b());
    }
}
