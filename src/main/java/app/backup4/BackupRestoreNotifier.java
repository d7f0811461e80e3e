/*
 * Shows and updates a single restore-status notification and keeps the matching restore state in
 * this one shared instance. handleInternalRequestJson turns a numeric command and a JSON payload
 * into one of two actions: a call that stops cloud operations, or a notification built from the
 * shared builder. setGmRestoreComplete finishes a restore that command 23 started, and reuses
 * command 24 for the success case. The builder, notificationManager and context fields are used
 * directly, so they must be set before any command that posts a notification.
 */
package app.backup4;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.dump.HmLog;
import app.resources3.DataSyncManager;
import app.resources3.DrawableIds;
import app.resources3.StringResources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupRestoreNotifier {

    private static BackupRestoreNotifier instance = null;
    private static final String tag = "[R]" + BackupRestoreNotifier.class.getSimpleName();
    /**
     * Every notification here is posted under this id, so a later post replaces the earlier one
     * instead of adding a second notification.
     */
    private static final int NOTI_ID = 9110;
    private String pendingStatus = null;
    private static final int STATUS_NONE = 0;
    /**
     * Holds the last start command passed to setCurrentStatus, such as 21 or 23, or STATUS_NONE
     * after a success or failure notice.
     */
    private int currentStatus = STATUS_NONE;
    String status = "status_none";
    private int progress = 0;
    private int errorCode = 0;
    JSONArray contactsJson = null;
    JSONArray callLogJson =null;
    JSONArray messageJson = null;
    NotificationManager notificationManager;
    String deviceName = "";
    String deviceType = "";
    String deviceId = "";
    String deviceModel = "";
    String deviceOs = "";
    String deviceVersion = "";
    String deviceSerial = "";

    /**
     * One builder serves every post, so a field set for one notification stays in later ones
     * unless it is overwritten. For example, the content text set by command 24 stays.
     */
    NotificationCompat.Builder notificationBuilder;

    Context context = null;
    Runnable pendingTask = null;
    Long lastTime = 0L;
    String label = "";
    private boolean restoreActive = false;
    /**
     * Stays -1 until setGmRestoreComplete first records a result.
     */
    private int restoreResult = -1;
    double totalSize=0;
    String lastError = null;
    double transferredSize = 0;
    String restoreDescription = null;
    int reasonCode=0;
    /**
     * Only command 23 sets this, and setGmRestoreComplete clears it. That method does nothing
     * while the flag is false.
     */
    boolean isRestoring=false;

    private boolean isGearRestore = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call,
     * logging it each time.
     */
    public static BackupRestoreNotifier getInstance() {
        if (instance == null) {
            instance = new BackupRestoreNotifier();
        }
        HmLog.logDebug(tag, "getInstance = " + instance);
        return instance;
    }

    /**
     * Handle internal requests
     */
    private void handleInternalRequestJson(int command, String jsonData) {
        // A malformed jsonData fails at parsing with a JSONException, which the catch below only
        // prints, so no command runs. Command 19 also needs the keys reason (an int) and
        // reasonDesc, or it stops in the same way.
        JSONObject json;
        Intent intent = new Intent();
        HmLog.logDebug(tag, "handleInternalRequestJSON = " + command);
        try {
            json = new JSONObject(jsonData);
            intent.setAction("com.example.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
            intent.putExtra("isBackupOrRestore","restore");
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one pending intent
            // and replace its extras. FLAG_IMMUTABLE keeps whoever sends it from changing the
            // wrapped intent.
            PendingIntent activityIntent = PendingIntent.getBroadcast(DataSyncManager.getContext(), 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            switch (command) {
                // Command 19 posts nothing. It only passes the reason and its description to
                // CloudBackupManager.stopOperations.
                case 19:
                    int reason = json.getInt("reason");
                    String reasonDesc = json.getString("reasonDesc");
                    CloudBackupManager.getInstance().stopOperations(reason,reasonDesc);
                    break;

                case 21:
                    // Notification channels exist only from API 26 (O), so older versions skip
                    // setting the channel id.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                    }
                    // setOngoing(true) keeps the notice from being swiped away while the restore
                    // runs.
                    Notification notification = notificationBuilder
                            .setContentTitle(context.getResources().getString(StringResources.restoring_noti))
                            .setOngoing(true)
                            .setContentIntent(activityIntent)
                            .setSmallIcon(DrawableIds.quickpanel_ic_gear01).build();
                    notificationManager.notify(NOTI_ID, notification);
                    setCurrentStatus(command);
                    status = "bnr_gm_restore_start";
                    break;

                case 23:
                    // Only this start command sets isRestoring. As a result, only a restore
                    // started with 23, not 21, later gets a completion or failure notice from
                    // setGmRestoreComplete.
                    isRestoring=true;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                    }
                    notification = notificationBuilder
                                .setContentTitle(context.getResources().getString(StringResources.restoring_noti))
                                .setOngoing(true)
                                .setContentIntent(activityIntent)
                                .setSmallIcon(DrawableIds.quickpanel_ic_gear01).build();
                        notificationManager.notify(NOTI_ID, notification);
                        setCurrentStatus(command);
                        status = "bnr_cdr_restore_start";
                    break;

                case 24:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                    }
                    // The success notice sets setOngoing(false) so the user can dismiss it, and it
                    // returns currentStatus to STATUS_NONE. The content text set here stays in the
                    // shared builder.
                    notification = notificationBuilder
                            .setContentTitle(context.getResources().getString(StringResources.noti_title_gear_data_restore_completed))
                            .setContentText(context.getResources().getString(StringResources.band_restored_noti_description))
                            .setOngoing(false)
                            .setContentIntent(activityIntent)
                            .setSmallIcon(DrawableIds.quickpanel_ic_gear01).build();
                    notificationManager.notify(NOTI_ID, notification);
                    setCurrentStatus(STATUS_NONE);
                    break;

                // For any other command the pending intent is built, but nothing is posted and no
                // state changes.
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set current status
     */
    public void setCurrentStatus(int command) {
        HmLog.logDebug(tag, "setCurrentStatus = " + command);
        currentStatus = command;
    }


    public void setGmRestoreComplete(int result) {
        // The result is stored before the isRestoring check, so it is kept even when no restore is
        // active. A result of 0 posts the success notice through command 24 with "{}", which
        // parses without error. A result of 1 posts the failure notice. Any other value only
        // clears isRestoring, posts nothing and leaves currentStatus unchanged.
        HmLog.logDebug(tag, "setGMRestoreComplete() status : " + result);
        restoreResult = result;
        if (isRestoring) {
            // Clearing the flag first turns a second call for the same restore into a no-op.
            isRestoring=false;
            if (result == 0) {
                handleInternalRequestJson (24, "{}");
            } else if( result == 1) {
                Intent intent = new Intent();
                intent.setAction("com.example.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
                intent.putExtra("isBackupOrRestore","restore");
                // The action, extra and request code match the ones in handleInternalRequestJson,
                // so this resolves to the same shared pending intent.
                PendingIntent activityIntent = PendingIntent.getBroadcast(DataSyncManager.getContext(), 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // No channel id is set here. isRestoring can only be true after command 23, which
                // already set the channel on the shared builder for API 26 and up.
                Notification notification = notificationBuilder
                        .setContentTitle(context.getResources().getString(StringResources.status_couldnt_restore_data))
                        .setOngoing(false)
                        .setContentIntent(activityIntent)
                        .setSmallIcon(DrawableIds.quickpanel_ic_gear01).build();
                notificationManager.notify(NOTI_ID, notification);
                setCurrentStatus(STATUS_NONE);
            }
        }
    }

}
