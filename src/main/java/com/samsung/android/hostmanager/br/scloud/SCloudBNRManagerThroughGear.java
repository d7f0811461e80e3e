/*
 * Coordinates phone-side backup and restore of wearable data driven by JSON messages, as a lazily
 * created shared instance whose fields hold the current status code, the last message id, cached
 * raw replies and progress figures. Requests from the UI enter through sendJSONDataFromAppWithId,
 * which updates status and msgId, posts or cancels the shared notification id 9110 and routes
 * cache type 8006 to handleInternalRequestJSON. Replies arrive through HostMGRResponse and
 * handleGearMessages, which parse the first JSON element, update cached state, rebroadcast to the
 * UI and post result notifications. A connectivity receiver registered on the first status check
 * pauses, resumes or cancels work as Wi-Fi or mobile data changes, while dataFromGear reschedules
 * auto backup 24 hours ahead after a successful run. HostMGRResponse and the notification helpers
 * read localContext, so a call to sendJSONDataFromAppWithId must come first.
 */
package com.samsung.android.hostmanager.br.scloud;


import app.backup4.CloudBackupManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.R;
import app.backup5.AutoBackupAlarm;
import com.samsung.android.modenplugin.activity.backuprestore.ErrorCodeBackupRestore;
import com.samsung.android.hostmanager.br.scloud.util.LifetimeLog;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import app.hoststatus.StatusUtils;
import app.account3.ClocksListStore;
import app.account3.DebugFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields of one shared object, so UI requests, replies and network
 * callbacks read and write the same status, msgId and notification builder, and each method's
 * behaviour depends on what ran before it.
 */
public class SCloudBNRManagerThroughGear {

    private static final String TAG = "[R]" + SCloudBNRManagerThroughGear.class.getSimpleName();
    /**
     * Filled by getInstance on first use; it is never reset here, so cached replies and status
     * persist for the life of the process.
     */
    private static SCloudBNRManagerThroughGear instance = null;

    private String filepath = null;
    /**
     * Holds the request code of the last operation that changed status, for example 2 after a
     * backup start, 13 while a backup is paused, 7 after a restore start, or 0 after a finish or
     * cancel; it can also be overwritten from the setStatusOnGearConnectionChange broadcast.
     */
    private int currentStatus = STATUS_NONE;
    // Message Id for the current operation
    String msgId = "status_none";
    // Error code for failures in backup operations
    private int errorCodeBackup = NO_ERROR;
    // Error code for failures in restore operations
    private int errorCodeRestore = NO_ERROR;
    // Data if operation is backup
    JSONArray backupItems = null;
    // Data if operation is restore
    JSONArray restoreItems = null;
    // Data if operation is auto backup
    JSONArray autoBackupItems = null;

    //Backup data received from gear backup apk or plugin
    String backupData = "";
    //Backup items data received from gear backup apk or plugin
    String backupItemData = "";
    //Backup progress data received from gear backup apk or plugin
    String backupProgressData = "";
    //Restore data received from gear backup apk or plugin
    String restoreData = "";
    //Restore items data received from gear backup apk or plugin
    String restoreItemData = "";
    //Restore progress data received from gear backup apk or plugin
    String restoreProgressData = "";
    //Restore start data for sending to plugin apk through gear backup apk
    String restoreStartData = "";


    /**
     * Rebuilt by sendJSONDataFromAppWithId and HostMGRResponse and then reused by every
     * notification helper, so fields set by one notification remain on the builder until another
     * call overwrites them.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    Context localContext = null;
    /**
     * The runnable most recently posted to connectionHandler; reconnection code removes it so that
     * the one-minute cancel does not fire after the network returns.
     */
    Runnable pauseTimer = null;
    /**
     * Sum of the sizes of the selected items at backup start, used as the denominator of the
     * progress percentage.
     */
    Long totalSizeBackingUp = 0L;
    //Selected backup/restore items string received from GM
    String selectedItemsString = "";
    //Selected backup/restore items array received from GM
    ArrayList<String> selectedItemsList;
    //Hashmap of backup items and it's size
    Map<String,Long> backupItemSizeMap;
    /**
     * True while a GM restore has been paused because Wi-Fi went away; it blocks a second pause
     * timer and tells the reconnection path to broadcast gmrestore_resume.
     */
    private boolean WIFIPauseWhileGMRestore = false;
    /**
     * Stays -1 until setGMRestoreComplete stores a result; the reconnection path only broadcasts
     * gmrestore_completed for the values 0 and 1.
     */
    private int GMRestoreComplete = -1;
    /**
     * Last computed backup percentage, cast to int when shown in the notification and in the
     * broadcast extras.
     */
    double actualPerBackedUp = 0;
    String backupItemList = null;
    double actualPerRestored = 0;
    String restoreItemList = null;
    /**
     * Percentage reported through setSelectedList case 1003 and shown in the restoring
     * notification; a bnr_restore_start reply sets it back to 0.
     */
    int restoreProgressFromPlugin = 0;
    /**
     * Set by internal request 23 and cleared by setGMRestoreComplete, which only posts a
     * completion or failure notification while it is true.
     */
    boolean isCDRinProgress = false;

    private static final int STATUS_NONE = 0;

    /**
     * Stored into errorCodeBackup and errorCodeRestore when a reply has no error_code field;
     * replies with code 6 or 7 are handled like success in the start and cancel branches.
     */
    static final int NO_ERROR = 0;
    static final int ERROR = 1;

    public static final int STATE_CHECK_STATE_CHANGED = 1111;

    /**
     * Action handed to AutoBackupAlarm.scheduleTimer when the next auto backup is scheduled.
     */
    public static final String ACTION_WAITING_INTERVAL = "com.samsung.android.hostmanager.ACTION_WAITING_INTERVAL";

    private static final long ONE_MINUTE = 60000;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    /**
     * 24 × 60 × 60,000 ms = 86,400,000 ms, the gap added to the current time for the next auto
     * backup.
     */
    private static final long BACKUP_INTERVAL = 24 * ONE_HOUR;
    /**
     * Name of the preferences file, opened under the encryption context, that stores the next
     * auto-backup time per device model.
     */
    private static final String AUTO_BACKUP_SETTINGS = "auto_backup_settings";

    /**
     * Type name of the last active network seen; it is only updated when an active network exists,
     * so after Wi-Fi drops with no replacement it still reads WIFI, which is what sends the
     * receiver into the pause branch.
     */
    String mobileDataType;
    File autoBackup;
    /**
     * Stays null until the first connection-status check registers it; afterwards it guards
     * against registering a second receiver.
     */
    private BroadcastReceiver connectionBroadcastReceiver;
    /**
     * Main-thread handler that owns the one-minute pause timer; it is set to null whenever the
     * timer is removed, which is how later code tells that no timer is pending.
     */
    Handler connectionHandler;
    private Context context;
    private boolean isJapanModel = false;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static SCloudBNRManagerThroughGear getInstance() {
        if (instance == null) {
            instance = new SCloudBNRManagerThroughGear();
        }

        Log.d(TAG, "getInstance = " + instance);
        return instance;
    }

    /**
     * Stores the caller's context in the context field and builds a JSON object whose msgId is
     * bnr_auto_backup_ready; the object stays local to this method.
     */
    public void doAutoBackup(Context context) {
        this.context = context;
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("msgId", "bnr_auto_backup_ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches auto-backup messages by the msgId of the first element of a JSON array; every
     * step that parses JSON can throw JSONException, which is caught and printed, so a malformed
     * message changes no state.
     */
    public void dataFromGear(String data) {
        Log.d(TAG, "data : " + data);

        try {
            JSONArray itemsArray;

            // Only the first element of the array is read, so a message with several elements is
            // handled by its first entry alone, and an empty array throws JSONException.
            JSONObject jobj = new JSONArray(data).getJSONObject(0);

            String msgid = jobj.getString("msgId");

            // Request to check if the auto backup environment is ready
            if (msgid.equals("bnr_auto_backup_ready")) {
                itemsArray = jobj.getJSONArray("data");
                Log.d(TAG, "items :: " + itemsArray);
                if (itemsArray != null) {
                    JSONObject item = itemsArray.getJSONObject(0);
                    String isAutoBackupReady = item.getString("auto_backup_condition");

                    // The condition is compared without regard to case, so OK and ok both start
                    // the backup; any other value is ignored apart from the nok log.
                    if (isAutoBackupReady.equalsIgnoreCase("ok")) {
                        Log.d(TAG, "Auto backup ready !!");
                        sendStartAutoBackupToGear();
                    } else if (isAutoBackupReady.equalsIgnoreCase("nok")) {
                        Log.d(TAG, "Auto backup not ready !!");
                    }
                }
            }else if (msgid.equals("bnr_auto_backup_start")) {
                //on success, schedule the next auto backup after 24 hrs
                itemsArray = jobj.getJSONArray("data");
                Log.d(TAG, "items :: " + itemsArray);

                if (itemsArray != null) {
                    JSONObject item = itemsArray.getJSONObject(0);
                    String isAutoBackupsent = item.getString("result");

                    // Only a success result reschedules; a failed result, or any other value,
                    // leaves the previously scheduled alarm untouched.
                    if (isAutoBackupsent.equalsIgnoreCase("success")) {
                        Log.d(TAG, "Auto backup success !!");
                        // scheduleNextBackup cancels the old alarm and stores the new target time
                        // before returning the delay, so the alarm set on the next line replaces
                        // the old one instead of adding a second.
                        long timeDiff = scheduleNextBackup(DataSyncManager.getContext(), deviceType());
                        LifetimeLog.d(TAG, "start autobackup waiting timer " + timeDiff);
                        // The delay is relative, about 86,400,000 ms, minus the few milliseconds
                        // spent saving preferences.
                        AutoBackupAlarm.scheduleTimer(DataSyncManager.getContext(), ACTION_WAITING_INTERVAL, timeDiff);
                    } else if (isAutoBackupsent.equalsIgnoreCase("failed")) {
                        Log.d(TAG, "Auto backup failed !!");
                    }
                }
            }else if (msgid.equals("bnr_auto_backup_cancel_from_gm")) {
                // Only the reported status is logged; no local state changes when GM cancels an
                // auto backup.
                itemsArray = jobj.getJSONArray("data");
                Log.d(TAG, "items :: " + itemsArray);
                if (itemsArray != null) {
                    JSONObject item = itemsArray.getJSONObject(0);
                    String cancelStatus = item.getString("status");
                    Log.d(TAG, "cancelStatus :: " + cancelStatus);
                }
            }else if (msgid.equals("bnr_auto_backup_cancel_from_gear")) {
                // A cancel from the wearable is only logged, so the pending auto-backup alarm
                // stays scheduled.
                itemsArray = jobj.getJSONArray("data");
                Log.d(TAG, "items :: " + itemsArray);
                Log.d(TAG, "cancel auto backup fromm Gear!! ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bnr_auto_backup_start request object in answer to an ok readiness reply; the
     * object stays local to this method.
     */
    private void sendStartAutoBackupToGear() {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("msgId", "bnr_auto_backup_start");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a request object whose msgId is bnr_auto_backup_ready, not a cancel id; the context
     * argument is not read.
     */
    public void cancelAutoBackupFromGM(Context context) {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("msgId", "bnr_auto_backup_ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id of the connected device of type Gear, or whatever the factory returns when
     * none is connected; the send helpers pass this value on, and sendJSONDataFromAppWithId
     * returns early when it is null.
     */
    private String getDeviceId() {
        return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
    }

    /**
     * Stores the next auto-backup time per model and returns how many milliseconds remain until
     * then, which the caller uses as the alarm delay.
     */
    private long scheduleNextBackup(Context context, String model) {
        // Example: with the clock at 1,000,000 ms the target is 87,400,000 ms.
        long targetTime = System.currentTimeMillis() + BACKUP_INTERVAL;

        // refresh alarm time to target time
        AutoBackupAlarm.cancelTimer(context);

        // Preferences are opened under the encryption context, so readers of the auto-backup time
        // must use the same context to see the stored value.
        final Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        // The file lives under the encryption context returned for this app context.
        SharedPreferences.Editor editor = encryptionContext.getSharedPreferences(AUTO_BACKUP_SETTINGS, Context.MODE_PRIVATE).edit();

        // The key embeds the model, giving each device type its own time; a null model produces
        // the key null_autobackup_time through string concatenation.
        editor.putLong(model + "_autobackup_time", targetTime);
        Date date = new Date(targetTime);
        com.samsung.android.hostmanager.log.Log.d(TAG, "new backup on " + date.toString());

        // apply writes asynchronously, so the method returns before the value reaches disk.
        editor.apply();

        // Computed after the write, so the result is a little below BACKUP_INTERVAL rather than
        // exactly equal to it.
        return targetTime - System.currentTimeMillis();
    }


    /**
     * Resolves the model of the connected device, first from StatusUtils and then from the MODEL
     * value saved in bnr_deviceinfo; returns null when there is no connected device id at all.
     */
    private String deviceType() {
        String model = null;

        String deviceId = getDeviceId();

        // The stored-preference fallback is only tried when a device id exists, so a disconnected
        // device yields null while a connected device of unknown type yields the saved model or an
        // empty string.
        if (deviceId != null && !deviceId.isEmpty()) {
            model = StatusUtils.getDeviceType(deviceId);
            if (model == null || model.isEmpty()) {
                final Context encryptionContext = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext());
                SharedPreferences prefs = encryptionContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
                model = prefs.getString("MODEL", "");
                com.samsung.android.hostmanager.log.Log.d(TAG, "AutoBackupTrigger - deviceType is NULL " + model);
            }
        }

        com.samsung.android.hostmanager.log.Log.d(TAG, "deviceType() " + model);
        return model;
    }

    /**
     * Handles one UI request. It refreshes localContext, the notification manager and a fresh
     * builder, changes msgId and currentStatus according to requestType, posts notification 9110
     * only for backup start and backup cancel, and finally acts on cacheStoringType, where only
     * 8006 leads to further work. Status checks 1 and 6 can return early with a replay of cached
     * state.
     */
    public void sendJSONDataFromAppWithId(int requestType, String deviceId, int cacheStoringType, String data) {
        Log.d(TAG, "sendJSONDataFromAppWithId = " + requestType);
        PendingIntent contentIntent;
        // Every call resets these three fields, so notifications posted later from reply handling
        // use the context and builder created here.
        localContext = DataSyncManager.getContext();

        notificationManager = (NotificationManager) localContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(localContext);

        Notification notification = null;
        Intent intent = new Intent();

        // The early return comes after the builder has been recreated but before any status or
        // msgId change, so a request without a device id leaves the operation state as it was.
        if (deviceId == null) {
            Log.d(TAG, "(HM)HostManager.java::sendJSONDataFromApp() DeviceId is null!!!!!");
            DebugFlags.showToast("sendJSONDataFrommgr_force_appinfo_list App deviceID is null!!");
            return;
        }

        // Cases 13 to 18 are also reached through the send*ToGear helpers when the network
        // changes, so those paths update status and msgId the same way a UI request does.
        switch (requestType) {
            case 1: // backup connection status check
                registerForConnectionChanges(localContext);

                // A backup is already running, paused or resumed, so the cached items list and
                // progress are replayed to the UI and the method returns, skipping the
                // notification and cache handling below.
                if (currentStatus == 2 || currentStatus == 13 || currentStatus == 14) {
                    Log.d(TAG, "status is bnr_backup_start" + " backup data : " + backupItemData);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                    broadcastIntent.putExtra("what", 8002);
                    broadcastIntent.putExtra("backup_items", backupItemData);
                    broadcastIntent.putExtra("backup_items_list", backupItemList);
                    broadcastIntent.putExtra("backup_progress_data", backupProgressData);
                    broadcastIntent.putExtra("progress", (int)actualPerBackedUp);
                    BroadcastSender.sendBroadcast(localContext, broadcastIntent);
                    return;
                }else if (currentStatus == 3 || currentStatus == 17) {
                    Log.d(TAG, "status is bnr_backup_cancel" + " backup data : " + backupItemData);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                    broadcastIntent.putExtra("what", 8002);
                    broadcastIntent.putExtra("backup_items", backupItemData);
                    broadcastIntent.putExtra("backup_items_list", backupItemList);
                    BroadcastSender.sendBroadcast(localContext,broadcastIntent);
                    return;
                }else{
                    // With no backup in progress, msgId is set for a fresh items query and the
                    // method continues to the cache handling.
                    msgId = "bnr_backup_get_items";
                }

                break;
            // Needs backupItemSizeMap from an earlier bnr_backup_get_items reply, because every
            // selected item's size is looked up in it.
            case 2: // backup start from GM
                msgId = "bnr_backup_start";
                setCurrentStatus(2);

                // A JSONException anywhere in this block skips the remaining items, but the
                // notification below is still built with whatever selectedItemsString holds.
                try {
                    JSONObject jobjj = new JSONObject(data);

                    selectedItemsString = jobjj.getString("selected_items_string");
                    // The display string is removed before data is rewritten, so the rewritten
                    // data, also passed to handleInternalRequestJSON for cache type 8006, carries
                    // only the protocol fields.
                    jobjj.remove("selected_items_string");

                    data = jobjj.toString();

                    Log.d(TAG, " selectedItemsString=" + selectedItemsString);
                    Log.d(TAG, "After removing" + data);

                    // Each element of data needs a backup_item name; the list and the total are
                    // rebuilt from scratch on every start.
                    JSONArray items = jobjj.getJSONArray("data");
                    int itemsLength = items.length();

                    selectedItemsList = new ArrayList<String>();
                    selectedItemsList.clear();
                    totalSizeBackingUp = 0L;

                    for (int i = 0; i < itemsLength; i++) {
                        JSONObject item = items.getJSONObject(i);
                        String selectedItem = item.getString("backup_item");
                        selectedItemsList.add(selectedItem);

                        // Example: selecting items of 200 and 800 bytes gives totalSizeBackingUp =
                        // 1000, which later turns per-item percentages into one overall figure.
                        totalSizeBackingUp = totalSizeBackingUp + backupItemSizeMap.get(selectedItem);
                    }

                    Log.d(TAG, "selectedList = " + selectedItemsList.toString() + ", totalSizeBackingUp = "
                            + totalSizeBackingUp);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // A tap on the notification broadcasts this action with isBackupOrRestore set to
                // backup; request code 0 with FLAG_UPDATE_CURRENT makes each such intent replace
                // the previous extras.
                intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
                intent.putExtra("isBackupOrRestore", "backup");
                contentIntent = PendingIntent.getBroadcast(
                        DataSyncManager.getContext(),
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Channels exist only from Android O, so older versions get a notification without
                // a channel id.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                }
                notificationBuilder.setContentTitle(localContext.getResources().getString(R.string.backing_up_noti));
                notificationBuilder.setContentText(selectedItemsString);
                notificationBuilder.setContentIntent(contentIntent);
                // Ongoing and not auto-cancelled, so the user cannot dismiss it; it is replaced by
                // progress or result notifications on the same id 9110.
                notificationBuilder.setOngoing(true);
                notificationBuilder.setSmallIcon(R.drawable.quickpanel_ic_gear01);
                notificationBuilder.setAutoCancel(false);

                notification = notificationBuilder.build();

                break;
            // The cancel is not sent from here; status 3 and msgId bnr_backup_cancel mark the
            // state until the bnr_backup_cancel reply arrives and clears the notification.
            case 3: // backup cancel by user
                msgId = "bnr_backup_cancel";
                setCurrentStatus(3);

                String notiDescription;

                // The Japanese-model text is chosen only when isJapanModel is true.
                if(isJapanModel){
                    notiDescription = localContext.getResources().getString(R.string.data_wont_be_backed_up_jp);
                }else{
                    notiDescription = localContext.getResources().getString(R.string.data_wont_be_backed_up);
                }
                intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
                intent.putExtra("isBackupOrRestore", "backup");
                contentIntent = PendingIntent.getBroadcast(
                        DataSyncManager.getContext(),
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                }
                notificationBuilder.setContentTitle(localContext.getResources().getString(R.string.cancelling_backup_noti));
                notificationBuilder.setContentText(notiDescription);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setSmallIcon(R.drawable.quickpanel_ic_gear01);
                notificationBuilder.setAutoCancel(false);

                notification = notificationBuilder.build();

                break;
            // Progress requests only change msgId; the connectivity receiver reads
            // bnr_backup_progress and bnr_restore_progress as running operations that it may pause
            // or cancel.
            case 4:
                msgId = "bnr_backup_progress";
                notification = null;
                break;
            case 5:
                msgId = "bnr_restore_progress";
                notification = null;
                break;
            // Mirrors case 1 for restores: running, cancelled or internally started restores
            // replay cached data and return, and otherwise a device list query is prepared.
            case 6: // restore connection status check
                registerForConnectionChanges(localContext);
                // For a running, paused or resumed restore, the start data and progress from the
                // plugin are replayed along with the cached backup info.
                if (currentStatus == 7 || currentStatus == 15 || currentStatus == 16) {
                    Log.d(TAG, "status is bnr_restore_start" + " backup data : " + backupItemData);

                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                    broadcastIntent.putExtra("what", 8004);
                    broadcastIntent.putExtra("restore_items", restoreItemData);
                    broadcastIntent.putExtra("restore_items_list", restoreItemList);
                    broadcastIntent.putExtra("restore_start_data", restoreStartData);
                    broadcastIntent.putExtra("restore_progress_data", restoreProgressData);
                    broadcastIntent.putExtra("phase1_restore_data", CloudBackupManager.getInstance().getBackupInfo());
                    BroadcastSender.sendBroadcast(localContext, broadcastIntent);
                    return;
                }else if (currentStatus == 8 || currentStatus == 18) {
                    Log.d(TAG, "status is bnr_restore_cancel" + " backup data : " + backupItemData);

                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                    broadcastIntent.putExtra("what", 8004);
                    broadcastIntent.putExtra("restore_items", restoreItemData);
                    broadcastIntent.putExtra("restore_items_list", restoreItemList);
                    broadcastIntent.putExtra("restore_start_data", restoreStartData);
                    broadcastIntent.putExtra("phase1_restore_data", CloudBackupManager.getInstance().getBackupInfo());
                    BroadcastSender.sendBroadcast(localContext,broadcastIntent);

                    return;
                }else if (currentStatus == 21 || currentStatus == 23) {
                    Log.d(TAG, "status is bnr_restore_start" + " backup data : " + backupItemData);

                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                    broadcastIntent.putExtra("what", 8004);
                    broadcastIntent.putExtra("restore_items", restoreItemData);
                    broadcastIntent.putExtra("restore_items_list", restoreItemList);
                    broadcastIntent.putExtra("phase1_restore_data", CloudBackupManager.getInstance().getBackupInfo());
                    BroadcastSender.sendBroadcast(localContext,broadcastIntent);

                    return;
                }else{
                    // msgId is set for a device list query when no restore state matched.
                    msgId = "bnr_restore_get_devices_list_info";
                }
                break;
            // Clears cached progress so a status check after this point replays only the new run.
            case 7: // restore start from GM
                restoreStartData = data;
                restoreProgressData = "";
                msgId = "bnr_restore_start";
                setCurrentStatus(7);
                // The title shows restoreProgressFromPlugin, which is 0 after the previous restore
                // finished, or whatever setSelectedList case 1003 last stored.
                showBnRNotification(String.format(localContext.getResources().getString(R.string.restoring_noti_progress), restoreProgressFromPlugin), selectedItemsString, true, false);
                notification = null;
                break;
            // Status becomes 8 while msgId keeps its previous value; the ongoing notification is
            // removed right away.
            case 8: // remove the gear backup notification
                setCurrentStatus(requestType);
                // notificationManager was assigned at the top of this call, so the null test only
                // matters if the system service lookup returned null.
                if (notificationManager != null) {
                    notificationManager.cancel(9110);
                }
                notification = null;
                break;
            case 9:
                msgId = "bnr_delete_device";
                notification = null;
                break;
            case 10:
                msgId = "bnr_auto_backup_status";
                notification = null;
                break;
            case 11:
                msgId = "bnr_auto_backup_set_on";
                notification = null;
                break;
            case 12:
                msgId = "bnr_auto_backup_set_off";
                notification = null;
                break;
            // Pause and resume requests also change currentStatus, which the connectivity receiver
            // and the pause timer read: 13 means paused backup and 15 means paused restore.
            case 13:
                msgId = "bnr_backup_pause";
                setCurrentStatus(13);
                notification = null;
                break;
            case 14:
                msgId = "bnr_backup_resume";
                setCurrentStatus(14);
                notification = null;
                break;
            case 15:
                msgId = "bnr_restore_pause";
                setCurrentStatus(15);
                notification = null;
                break;
            case 16:
                msgId = "bnr_restore_resume";
                setCurrentStatus(16);
                notification = null;
                break;
            // Status 17 marks a cancel from the network path; when the bnr_backup_cancel reply
            // arrives, it causes a notification that explains the missing Wi-Fi.
            case 17: // backup cancel through gear
                setCurrentStatus(17);
                msgId = "bnr_backup_cancel";
                notification = null;
                break;
            case 18: // restore cancel through gear
                setCurrentStatus(18);
                msgId = "bnr_restore_cancel";
                notification = null;
                break;
            default:
                notification = null;
                break;
        }

        // Only cases 2 and 3 build a notification; every other case leaves it null, so nothing is
        // posted here.
        if (notification != null) {
            notificationManager.notify(9110, notification);
        }

        // Cache types 8001, 8003 and 8005 are only logged, so for them the whole effect of this
        // call is the status and msgId change above.
        if (cacheStoringType == 8001 || cacheStoringType == 8003) {
            Log.d(TAG, "sendJSONDataFromApp()::" + cacheStoringType);
        } else if (cacheStoringType == 8005) {
            Log.d(TAG, "sendJSONDataFromApp()::JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR");
        } else if (cacheStoringType == 8006) {
            // Receives data as rewritten above, which for case 2 no longer contains
            // selected_items_string.
            handleInternalRequestJSON(requestType, data);
        }
    }

    /**
     * Handles internal request codes: 19 stops CloudBackupManager with a reason from data, 21 and
     * 23 post an ongoing restoring notification and set status and msgId, and 24 posts a
     * completion notification and clears status. Any other code does nothing, and a JSONException
     * from parsing data is caught and printed.
     */
    private void handleInternalRequestJSON(int requestType, String data) {
        Intent intent = new Intent();
        Log.d(TAG, "handleInternalRequestJSON = " + requestType);
        try {
            intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
            intent.putExtra("isBackupOrRestore", "restore");
            PendingIntent contentIntent = PendingIntent.getBroadcast(
                    DataSyncManager.getContext(),
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // data must be a JSON object with an integer reason and a string reasonDesc, otherwise
            // the stop is skipped through the catch.
            if (requestType == 19) {
                // force to cancel
                JSONObject jobj = new JSONObject(data);
                CloudBackupManager.getInstance().stopOperations(jobj.getInt("reason"),
                        jobj.getString("reasonDesc"));
            }else if (requestType == 21) {
                // No content text is set here, so the notification shows whatever text the builder
                // already holds, which is none when sendJSONDataFromAppWithId has just recreated
                // it.
                notificationBuilder.setContentTitle(localContext.getResources().getString(R.string.restoring_noti));
                notificationBuilder.setOngoing(true);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setSmallIcon(R.drawable.quickpanel_ic_gear01);

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                }
                Notification notification = notificationBuilder.build();

                notificationManager.notify(9110, notification);
                setCurrentStatus(requestType);
                msgId = "bnr_gm_restore_start";
            }else if (requestType == 23) {
                // Marks this restore so that setGMRestoreComplete later posts its success or
                // failure notification.
                isCDRinProgress = true;
                notificationBuilder.setContentTitle(localContext.getResources().getString(R.string.restoring_noti));
                notificationBuilder.setOngoing(true);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setSmallIcon(R.drawable.quickpanel_ic_gear01);

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                }
                Notification notification = notificationBuilder.build();

                notificationManager.notify(9110, notification);
                setCurrentStatus(requestType);
                msgId = "bnr_cdr_restore_start";
            }else if (requestType == 24) {
                // Reached from setGMRestoreComplete with empty data as well as from requests; the
                // notification is not ongoing, so the user can dismiss it.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
                }
                notificationBuilder.setContentTitle(localContext.getResources().getString(R.string.noti_title_gear_data_restore_completed));
                notificationBuilder.setContentText(localContext.getResources().getString(R.string.noti_desc_restore_completed));
                notificationBuilder.setOngoing(false);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setSmallIcon(R.drawable.quickpanel_ic_gear01);

                Notification notification = notificationBuilder.build();

                notificationManager.notify(9110, notification);
                // Status 0 matches STATUS_NONE, so the next restore status check no longer replays
                // cached restore data.
                setCurrentStatus(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a dismissible error notification on id 9110. The title depends on whether statusCode
     * is 8004 (restore) or 8002 (backup), and the description on whether the error is a general
     * network failure, a missing Wi-Fi connection or anything else.
     */
    private void showGeneralNotification(int error, int statusCode) {
        int errTitleId = R.string.cant_back_up_gear_data;
        int errDesc = R.string.something_went_wrong;
        Log.d(TAG, "stateCode = " + statusCode);
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");

        // Any other status code keeps the backup title and generic text and adds no
        // isBackupOrRestore extra to the tap intent.
        switch(statusCode){
            case 8004:
                if (error == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                    errTitleId = R.string.status_couldnt_restore_data;
                    errDesc = R.string.check_your_network_connection;
                } else if (error == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()) {
                    errTitleId = R.string.status_couldnt_restore_data;
                    errDesc = R.string.not_connected_to_wifi_network;
                }else{
                    errTitleId = R.string.status_couldnt_restore_data;
                    errDesc = R.string.something_went_wrong;
                }
                intent.putExtra("isBackupOrRestore", "restore");
                break;
            case 8002:
                if (error == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                    errTitleId = R.string.cant_back_up_gear_data;
                    errDesc = R.string.check_your_network_connection;
                } else if (error == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()) {
                    errTitleId = R.string.cant_back_up_gear_data;
                    errDesc = R.string.not_connected_to_wifi_network;
                }else{
                    errTitleId = R.string.cant_back_up_gear_data;
                    errDesc = R.string.something_went_wrong;
                }
                intent.putExtra("isBackupOrRestore", "backup");
                break;
        }


        // The same intent action is used for every notification, so a tap always lands on the page
        // chosen by the isBackupOrRestore extra.
        PendingIntent contentIntent = PendingIntent.getBroadcast(
                DataSyncManager.getContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentTitle(localContext.getResources().getString(errTitleId));
        notificationBuilder.setContentText(localContext.getResources().getString(errDesc));
        notificationBuilder.setOngoing(false);
        notificationBuilder.setSmallIcon(R.drawable.quickpanel_ic_gear01);
        // Auto-cancel removes the error notification when it is tapped, while earlier ongoing
        // notifications on the same id are replaced by this one.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(contentIntent);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
        Notification notification = notificationBuilder.build();
        notificationManager.notify(9110, notification);
    }

    /**
     * Entry point for replies; it recreates the notification manager and builder from
     * localContext, so sendJSONDataFromAppWithId must have set localContext first.
     */
    public void HostMGRResponse(Message msg) {
        // The device id is read and discarded; replies are handled the same way whatever device
        // sent them.
        msg.getData().getString("deviceId");

        notificationManager = (NotificationManager) localContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(localContext);

        handleGearMessages(msg);
    }

    /**
     * Processes a reply by msg.what: 8002 carries backup replies under backup_items and 8004
     * restore replies under restore_items. Each payload is a JSON array whose first object holds
     * msgId and an optional error_code, and each msgId updates the cached data, status and
     * notification.
     */
    public void handleGearMessages(Message msg){
        Log.d(TAG, "BackupHandler" + msg.what);
        switch (msg.what) {
            // Any other msg.what value falls through the switch without effect.
            case 8002:
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR");
                backupData = msg.getData().getString("backup_items");
                Log.d(TAG, "bNrData : " + backupData);

                try {
                    // A JSONException anywhere below skips the rest of this reply; the UI
                    // broadcast may already have been sent.
                    JSONObject jobj = new JSONArray(backupData).getJSONObject(0);
                    String msgid = jobj.getString("msgId");

                    // Progress replies are not forwarded here because they are broadcast further
                    // down together with the computed percentage.
                    if(!msgid.equals("bnr_backup_progress")) {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                        broadcastIntent.putExtra("what", 8002);
                        broadcastIntent.putExtra("backup_items", backupData);
                        BroadcastSender.sendBroadcast(localContext,broadcastIntent);
                    }

                    // A missing error_code counts as success, so a reply without the field goes
                    // down the success path.
                    if(jobj.has("error_code"))
                        errorCodeBackup = jobj.getInt("error_code");
                    else
                        errorCodeBackup = 0;

                    // The reply is cached only when successful, so a failed items query keeps the
                    // previous items for later status checks.
                    if (msgid.equals("bnr_backup_get_items")) {
                        if(errorCodeBackup == 0) {
                            backupItemData = backupData;
                            //backup get items
                            backupItems = jobj.getJSONArray("items");
                            Log.d(TAG, "items :: " + backupItems);

                            // Rebuilt on every successful items reply, so sizes from an older
                            // query never mix with the current list; a duplicate item name keeps
                            // its last size.
                            backupItemSizeMap = new HashMap<String, Long>();
                            backupItemSizeMap.clear();

                            int len = backupItems.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject item = backupItems.getJSONObject(i);
                                String backupItem = item.getString("backup_item");
                                long backupSize = item.getLong("backup_size");
                                backupItemSizeMap.put(backupItem, backupSize);
                            }

                            Log.d(TAG, "backupItemSizeMap = " + backupItemSizeMap.toString());
                        }
                    } else if (msgid.equals("bnr_backup_start")) {
                        // Codes 6 and 7 count as a completed backup; any other nonzero code shows
                        // the error notification instead of the completion one.
                        if(errorCodeBackup != 0 && errorCodeBackup != 6 && errorCodeBackup !=7) {
                            showGeneralNotification(errorCodeBackup, msg.what);
                        }else {
                            backupItems = jobj.getJSONArray("items");
                            Log.d(TAG, "bnr_backup_start items :: " + backupItems);
                            String notiTitle;
                            String notiDescription;
                            // The watch-specific completion wording is used when ClocksListStore
                            // reports the connected device as Galileo; otherwise a Japanese-model
                            // or default description is chosen.
                            if (ClocksListStore.isGalileo(getDeviceId())) {
                                notiTitle = localContext.getResources().getString(R.string.backup_complete_noti_watch);
                                notiDescription = localContext.getResources().getString(R.string.data_backed_up_watch);
                            }else{
                                notiTitle =  localContext.getResources().getString(R.string.backup_complete_noti);
                                if(isJapanModel){
                                    notiDescription = localContext.getResources().getString(R.string.data_backed_up_jp);
                                }else{
                                    notiDescription = localContext.getResources().getString(R.string.data_backed_up);
                                }
                            }
                            showBnRNotification(notiTitle, notiDescription, false, true);
                        }
                        // Reset on both success and failure, so after a finished start reply the
                        // status checks in cases 1 and 6 see no running backup.
                        setCurrentStatus(STATUS_NONE);
                        msgId = "status_none";
                    } else if (msgid.equals("bnr_backup_progress")) {
                        // Any error in a progress reply goes straight to the error notification
                        // without updating cached progress.
                        if(errorCodeBackup == 0){
                            backupProgressData = backupData;
                            backupItems = jobj.getJSONArray("items");
                            Log.d(TAG, "items :: " + backupItems);

                            // Example: items of 200 and 800 bytes at 50% and 25% give 50 × 200 /
                            // 100 + 25 × 800 / 100 = 100 + 200 = 300 bytes; the long division
                            // truncates, so 33% of 7 bytes counts as 2.
                            Long backedupSize = 0L;

                            int len = backupItems.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject item = backupItems.getJSONObject(i);
                                String backupItem = item.getString("backup_item");
                                Long percentageBackedup = item.getLong("percentage");
                                // Every reported item must be in backupItemSizeMap from the last
                                // items reply, since its size is read from there.
                                backedupSize = backedupSize + ((percentageBackedup *
                                        backupItemSizeMap.get(backupItem)) / 100);
                                Log.d(TAG, "backedupSize = " + backedupSize);

                            }

                            // Continuing the example, 300 / 1000 × 100 = 30.0, which the
                            // notification and broadcast show as 30; when both values are 0, 0f /
                            // 0f is NaN, and the int casts below turn it into 0.
                            actualPerBackedUp = ( (float)backedupSize / (float)totalSizeBackingUp) * 100.0;
                            Log.d(TAG, "actualPerBackedUp = " + actualPerBackedUp);

                            // Once a cancel has been requested, msgId is bnr_backup_cancel, so
                            // late progress replies still reach the UI but no longer replace the
                            // cancelling notification.
                            if(!("bnr_backup_cancel").equalsIgnoreCase(msgId)) {
                                showBnRNotification(String.format(localContext.getResources().getString(R.string.backing_up_noti_progress), (int) actualPerBackedUp), selectedItemsString, true, true);
                            }

                            // Here the raw reply is forwarded with the whole-number percentage,
                            // replacing the broadcast skipped at the top for progress replies.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                            broadcastIntent.putExtra("what", 8002);
                            broadcastIntent.putExtra("backup_items", backupData);
                            broadcastIntent.putExtra("progress", (int)actualPerBackedUp);
                            BroadcastSender.sendBroadcast(localContext,broadcastIntent);

                        }else{
                            showGeneralNotification(errorCodeBackup, msg.what);
                        }
                    } else if (msgid.equals("bnr_backup_cancel")) {
                        // Same success test as the start reply: 0, 6 or 7 go down the normal
                        // cancel path.
                        if (errorCodeBackup != 0 && errorCodeBackup != 6 && errorCodeBackup !=7) {
                            showGeneralNotification(errorCodeBackup, msg.what);
                        } else {
                            backupItems = jobj.getJSONArray("items");
                            Log.d(TAG, "bnr_backup_cancel items :: " + backupItems);

                            // The ongoing backup notification is removed first, so a
                            // user-initiated cancel ends with no notification at all.
                            notificationManager.cancel(9110);

                            Log.d(TAG, "currentStatus=" + currentStatus);
                            // Only a cancel from the network path (status 17) explains the stop to
                            // the user with the Wi-Fi message.
                            if (getCurrentStatus() == 17) {
                                showBnRNotification(localContext.getResources().getString(R.string.status_cannot_backup_gear_data),
                                        localContext.getResources().getString(R.string.not_connected_to_wifi_network), false, true);
                            }
                        }
                        // Status is cleared on both branches, while msgId keeps bnr_backup_cancel.
                        setCurrentStatus(STATUS_NONE);
                    } else if (msgid.equals("bnr_auto_backup_status")) {
                        if(errorCodeBackup == 0){
                            autoBackupItems = jobj.getJSONArray("data");
                            Log.d(TAG, "items :: " + autoBackupItems);
                        }else{
                            showGeneralNotification(errorCodeBackup, msg.what);
                        }
                    } else if (msgid.equals("bnr_auto_backup_set_off")) {
                        if(errorCodeBackup == 0){
                            autoBackupItems = jobj.getJSONArray("data");
                            Log.d(TAG, "items :: " + autoBackupItems);
                        }else{
                            showGeneralNotification(errorCodeBackup, msg.what);
                        }
                    }else if (msgid.equals("bnr_auto_backup_set_on")) {
                        if(errorCodeBackup == 0){
                            autoBackupItems = jobj.getJSONArray("data");
                            Log.d(TAG, "items :: " + autoBackupItems);
                        }else{
                            showGeneralNotification(errorCodeBackup, msg.what);
                        }
                    }else if (msgid.equals("bnr_backup_pause")) {
                        if(errorCodeBackup == 0) {
                            backupItems = jobj.getJSONArray("data");
                            Log.d(TAG, "bnr_backup_pause items :: " + backupItems);
                        }
                    }else if (msgid.equals("bnr_backup_resume")) {
                        // Resume puts status back to 2, so later status checks and the receiver
                        // treat the backup as running again.
                        if(errorCodeBackup == 0) {
                            backupItems = jobj.getJSONArray("data");
                            Log.d(TAG, "bnr_backup_resume items :: " + backupItems);

                            setCurrentStatus(2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Restore replies are forwarded raw to the UI before parsing, so the UI receives even
            // malformed ones.
            case 8004:
                Log.i(TAG, "JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR");
                restoreData = msg.getData().getString("restore_items");

                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                broadcastIntent.putExtra("what", 8004);
                broadcastIntent.putExtra("restore_items", restoreData);
                BroadcastSender.sendBroadcast(localContext,broadcastIntent);

                Log.d(TAG, "data : " + restoreData);

                try {
                    JSONObject jobj = new JSONArray(restoreData).getJSONObject(0);
                    String msgid = jobj.getString("msgId");

                    Log.d(TAG, "msgid :: " + msgid);

                    // The same missing-field rule as for backups: no error_code means success.
                    if(jobj.has("error_code"))
                        errorCodeRestore = jobj.getInt("error_code");
                    else
                        errorCodeRestore = 0;

                    if (msgid.equals("bnr_restore_get_devices_list_info")) {
                        // The raw reply is cached before the error check, so a failed device list
                        // query still becomes the data replayed by later status checks.
                        restoreItemData = restoreData;
                        if(errorCodeRestore == 0) {
                            //restore plugin get devices list info
                            restoreItems = jobj.getJSONArray("items");
                            Log.d(TAG, "items :: " + restoreItems);
                        }
                    } else if (msgid.equals("bnr_restore_start")) {
                        // Progress, status and msgId are reset before the error check, so any
                        // start reply, successful or not, ends the running restore.
                        restoreProgressFromPlugin = 0;
                        setCurrentStatus(STATUS_NONE);
                        msgId = "status_none";
                        // Codes 0, 6 and 7 post the restore-completed notification; anything else
                        // posts the error notification.
                        if(errorCodeRestore != 0 && errorCodeRestore !=6  && errorCodeRestore !=7) {
                            showGeneralNotification(errorCodeRestore, msg.what);
                        }else{
                            restoreItems = jobj.getJSONArray("items");
                            Log.d(TAG, "items :: " + restoreItems);
                            showBnRNotification(localContext.getResources().getString(R.string.noti_title_gear_data_restore_completed), localContext.getResources().getString(R.string.noti_desc_restore_completed), false, false);
                        }
                    } else if (msgid.equals("bnr_restore_progress")) {
                        // Cached even on error, so the next status check replays this reply as
                        // restore progress.
                        restoreProgressData = restoreData;
                        if(errorCodeRestore == 0) {
                            restoreItems = jobj.getJSONArray("items");
                            Log.d(TAG, "items :: " + restoreItems);
                        }else{
                            showGeneralNotification(errorCodeRestore, msg.what);
                        }
                    } else if (msgid.equals("bnr_restore_cancel")) {
                        // Codes 6 and 7 again count as a normal cancel.
                        if(errorCodeRestore != 0 && errorCodeRestore !=6  && errorCodeRestore !=7) {
                            showGeneralNotification(errorCodeRestore, msg.what);
                        }else{
                            restoreItems = jobj.getJSONArray("items");
                            Log.d(TAG, "items :: " + restoreItems);
                            notificationManager.cancel(9110);

                            Log.d(TAG, "current status=" + currentStatus);
                            // Status 18 marks a cancel from the network path, so only then is the
                            // user shown the Wi-Fi message.
                            if(getCurrentStatus() == 18){
                                showBnRNotification(localContext.getResources().getString(R.string.status_couldnt_restore_data),
                                        localContext.getResources().getString(R.string.not_connected_to_wifi_network), false, false);
                            }

                            // Unlike the backup cancel, status is cleared only on the success
                            // path; an error reply leaves the cancel status in place.
                            setCurrentStatus(STATUS_NONE);
                        }
                    }else if (msgid.equals("bnr_restore_pause")) {
                        if(errorCodeRestore == 0) {
                            restoreItems = jobj.getJSONArray("data");
                            Log.d(TAG, "bnr_restore_pause items :: " + restoreItems);
                        }
                    }else if (msgid.equals("bnr_restore_resume")) {
                        if(errorCodeRestore == 0) {
                            restoreItems = jobj.getJSONArray("data");
                            Log.d(TAG, "bnr_restore_resume items :: " + restoreItems);

                            // Resume puts status back to 7 so that restore status checks treat the
                            // restore as running.
                            setCurrentStatus(7);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Posts a notification on id 9110 with the given text; isBackup chooses the page opened on
     * tap, and isOngoing decides whether the user can swipe it away.
     */
    private void showBnRNotification(String title, String description, boolean isOngoing, boolean isBackup){
        Intent intent;
        PendingIntent contentIntent;
        Log.d(TAG, "showBnRNotification !! isBackup : " + isBackup);
        intent = new Intent("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
        // The extra is read back by whatever receives the tap broadcast; backup and restore share
        // the action and differ only in this value.
        if (isBackup) {
            Log.d(TAG, "showBnRNotification !! Backup");
            intent.putExtra("isBackupOrRestore", "backup");
        }else{
            Log.d(TAG, "showBnRNotification !! Restore");
            intent.putExtra("isBackupOrRestore", "restore");
        }
        Log.d(TAG, "showBnRNotification !! getintent : " + intent.getStringExtra("isBackupOrRestore"));

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every
        // notification, updating its extras each time.
        contentIntent = PendingIntent.getBroadcast(
                DataSyncManager.getContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(description);
        notificationBuilder.setOngoing(isOngoing);
        // Auto-cancel is always on here, so even ongoing progress notifications are removed when
        // tapped.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.drawable.quickpanel_ic_gear01);
        notificationBuilder.setContentIntent(contentIntent);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        Notification notification = notificationBuilder.build();
        notificationManager.notify(9110, notification);
    }

    /**
     * Sets currentStatus; called by the request, reply and receiver paths, so the last caller's
     * code wins.
     */
    public void setCurrentStatus(int statusCode) {
        Log.d(TAG, "setCurrentStatus = " + statusCode);
        currentStatus = statusCode;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setErrorCodeBackup(int statusCode) {
        errorCodeBackup = statusCode;
    }

    public int getErrorCodeBackup() {
        return errorCodeBackup;
    }

    public void setErrorCodeRestore(int statusCode) {
        errorCodeRestore = statusCode;
    }

    public int getErrorCodeRestore() {
        return errorCodeRestore;
    }

    public void setautoBackupItems(JSONArray items) {
        autoBackupItems = items;
    }

    public JSONArray getautoBackupItems() {
        return autoBackupItems;
    }


    public void setBackupItems(JSONArray items) {
        backupItems = items;
    }

    public JSONArray getBackupItems() {
        return backupItems;
    }

    public String getBackupData(){
        return backupData;
    }

    public void setBackupData(String data) {
        backupData = data;
    }

    public String getRestoreData(){
        return restoreData;
    }

    public void setRestoreData(String data) {
        restoreData = data;
    }

    public void setRestoreItems(JSONArray items) {
        restoreItems = items;
    }

    public JSONArray getrestoreItems() {
        return restoreItems;
    }

    /**
     * Records the current network type and, on the first call only, registers a receiver for Wi-Fi
     * state, connectivity and the setStatusOnGearConnectionChange action. The receiver turns
     * network loss into a pause with a one-minute cancel timer, mobile data into an immediate
     * cancel, and Wi-Fi return into a resume.
     */
    private void registerForConnectionChanges(Context context) {
        // getActiveNetworkInfo returns null when no network is active; in that case the previous
        // mobileDataType stays.
        NetworkInfo currentNetwork = ((ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Log.d(TAG, "registerForConnectionChanges currentNetwork = " + currentNetwork);
        if (currentNetwork != null) {
            mobileDataType = currentNetwork.getTypeName();
        }

        // The receiver is created and registered once; later calls only refresh the network type.
        if (connectionBroadcastReceiver != null) {
            return;
        }
        // The receiver reads currentStatus, msgId and the flag fields when each broadcast arrives,
        // not when it is registered, so it always acts on the latest state.
        connectionBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d(TAG, " intent action : " + action);
                // This action lets other components set currentStatus directly; a missing extra
                // sets status 0.
                if (action.equalsIgnoreCase("setStatusOnGearConnectionChange")) {
                    int status = intent.getIntExtra("status", 0);
                    Log.d(TAG, " intent status : " + status);
                    setCurrentStatus(status);
                } else {

                    // The type is refreshed only when a network is active, so a drop to no network
                    // keeps WIFI as the last type and leads into the pause branch below.
                    NetworkInfo currentNetwork = ((ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    Log.d(TAG, "currentNetwork = " + currentNetwork + " intent action : " + action);
                    if (currentNetwork != null) {
                        mobileDataType = currentNetwork.getTypeName();
                        Log.d(TAG, "type = " + currentNetwork.getTypeName());
                        Log.d(TAG, "status = " + currentNetwork.getDetailedState());
                    }

                    // A connected Wi-Fi network counts as reconnection for both Wi-Fi and
                    // connectivity broadcasts; the pause and cancel branches need the connectivity
                    // action.
                    if (currentNetwork != null && currentNetwork.isConnected()
                            && currentNetwork.getTypeName().equalsIgnoreCase("WIFI")) {

                        // Paused backup: the pending one-minute cancel is removed before the
                        // resume goes out, so the backup is not cancelled after it has resumed.
                        if (getCurrentStatus() == 13) {
                            if (connectionHandler != null) {
                                connectionHandler.removeCallbacks(pauseTimer);
                                connectionHandler = null;
                            }

                            sendBackupResumeToGear();
                        } else if (getCurrentStatus() == 15) {
                            if (connectionHandler != null) {
                                connectionHandler.removeCallbacks(pauseTimer);
                                connectionHandler = null;
                            }

                            sendRestoreResumeToGear();
                        }else if(WIFIPauseWhileGMRestore){
                            Log.d(TAG, "WIFIPauseWhileGMRestore state !!");

                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                            broadcastIntent.putExtra("restore_status", "gmrestore_resume");
                            BroadcastSender.sendBroadcast(localContext,broadcastIntent);

                            // Only 0 or 1 count as a stored result; the initial -1 means no
                            // completion happened during the pause.
                            if(GMRestoreComplete == 0 || GMRestoreComplete == 1){
                                broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                broadcastIntent.putExtra("restore_status", "gmrestore_completed");
                                broadcastIntent.putExtra("error_status", GMRestoreComplete);
                                BroadcastSender.sendBroadcast(localContext,broadcastIntent);
                            }

                            if (connectionHandler != null) {
                                connectionHandler.removeCallbacks(pauseTimer);
                                connectionHandler = null;
                            }

                            // Clearing the flag lets a later Wi-Fi loss pause the GM restore
                            // again.
                            WIFIPauseWhileGMRestore = false;
                        }
                    } else if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE") && mobileDataType != null && mobileDataType.equalsIgnoreCase("WIFI")) {
                        // The pause only applies while a backup is starting or progressing; after
                        // the pause msgId becomes bnr_backup_pause, so repeated connectivity
                        // broadcasts do not send a second pause.
                        if (msgId.equals("bnr_backup_start") || msgId.equals("bnr_backup_progress")) {
                            // sendBackupPauseToGear sets status 13 through
                            // sendJSONDataFromAppWithId, which is the value the timer and the
                            // reconnection branch test.
                            sendBackupPauseToGear();
                            // new Handler() binds to the calling thread's looper; broadcast
                            // receivers run on the main thread, so the timer fires there.
                            connectionHandler = new Handler();
                            // After 60,000 ms the backup is cancelled only if status is still 13;
                            // a resume or a status change in between makes the timer do nothing.
                            connectionHandler.postDelayed(pauseTimer = new Runnable() {
                                @Override
                                public void run() {
                                    if (getCurrentStatus() == 13) {
                                        Log.d(TAG, "One minute over in bnr_backup_pause");
                                        Intent broadcastIntent = new Intent();
                                        broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                                        broadcastIntent.putExtra("backup_status", "backup_cancelled");
                                        BroadcastSender.sendBroadcast(localContext,broadcastIntent);
                                        sendBackupCancelToGear();
                                    }
                                }
                            }, ONE_MINUTE);
                        } else if (msgId.equals("bnr_restore_start") || msgId.equals("bnr_restore_progress")) {
                            // Restore pause follows the same pattern with status 15 and its own
                            // one-minute cancel.
                            sendRestorePauseToGear();
                            connectionHandler = new Handler();
                            connectionHandler.postDelayed(pauseTimer = new Runnable() {
                                @Override
                                public void run() {
                                    if (getCurrentStatus() == 15) {
                                        Log.d(TAG, "One minute over in bnr_restore_pause");
                                        Intent broadcastIntent = new Intent();
                                        broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                        broadcastIntent.putExtra("restore_status", "restore_cancelled");
                                        BroadcastSender.sendBroadcast(localContext,broadcastIntent);
                                        sendRestoreCancelToGear();
                                    }
                                }
                            }, ONE_MINUTE);
                        }else if (msgId.equals("bnr_gm_restore_start")) {
                            // The flag prevents a second pause broadcast and a second timer when
                            // several connectivity broadcasts arrive during one outage.
                            if(!WIFIPauseWhileGMRestore) {
                                Log.d(TAG, "bnr_gm_restore_start");
                                WIFIPauseWhileGMRestore = true;

                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                broadcastIntent.putExtra("restore_status", "gmrestore_pause");
                                BroadcastSender.sendBroadcast(localContext,broadcastIntent);

                                connectionHandler = new Handler();
                                // This timer checks no status: unless reconnection removes it, it
                                // always stops the restore after one minute.
                                connectionHandler.postDelayed(pauseTimer = new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "One minute over in bnr_gm_restore_start");
                                        Intent broadcastIntent = new Intent();
                                        broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                        broadcastIntent.putExtra("restore_status", "gmrestore_cancelled");
                                        BroadcastSender.sendBroadcast(localContext,broadcastIntent);

                                        // Stops cloud operations with reason 2 and the description
                                        // WIFI Disconnected.
                                        CloudBackupManager.getInstance().stopOperations(
                                                2,
                                                "WIFI Disconnected");

                                        // The flag is cleared before the notification work, so a
                                        // reconnection after the timeout does not broadcast a
                                        // resume.
                                        WIFIPauseWhileGMRestore = false;

                                        if (notificationManager == null) {
                                            notificationManager = (NotificationManager) DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        }
                                        notificationManager.cancel(9110);

                                        showBnRNotification(localContext.getResources().getString(R.string.status_couldnt_restore_data),
                                                localContext.getResources().getString(R.string.not_connected_to_wifi_network), false, false);

                                        if (connectionHandler != null) {
                                            connectionHandler.removeCallbacks(pauseTimer);
                                            connectionHandler = null;
                                        }
                                    }
                                }, ONE_MINUTE);
                            }
                        }
                    } else if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE") && mobileDataType != null && mobileDataType.equalsIgnoreCase("MOBILE")) {
                        // Switching to mobile data cancels at once, with no grace period, for a
                        // running backup or restore.
                        if (msgId.equals("bnr_backup_start") || msgId.equals("bnr_backup_progress")) {
                            Log.d(TAG, "Mobile data off so sending backup cancel!!");
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                            broadcastIntent.putExtra("backup_status", "backup_cancelled");
                            BroadcastSender.sendBroadcast(localContext,broadcastIntent);
                            sendBackupCancelToGear();
                        } else if (msgId.equals("bnr_restore_start") || msgId.equals("bnr_restore_progress")) {
                            Log.d(TAG, "Mobile data off so sending restore cancel!!");
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                            broadcastIntent.putExtra("restore_status", "restore_cancelled");
                            BroadcastSender.sendBroadcast(localContext,broadcastIntent);
                            sendRestoreCancelToGear();
                        }
                    }
                }
            }
        };

        // Wi-Fi state, connectivity and the custom status action all reach the same onReceive,
        // which tells them apart by action name.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("setStatusOnGearConnectionChange");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, including the custom
        // setStatusOnGearConnectionChange action.
        context.registerReceiver(connectionBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Builds the pause request and routes it through sendJSONDataFromAppWithId as request 13 with
     * cache type 8001, which only logs, so the effect here is status 13 and msgId
     * bnr_backup_pause.
     */
    private void sendBackupPauseToGear() {
        Log.d(TAG, "sendBackupPauseToGear()");
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("msgId", "bnr_backup_pause");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getDeviceId may return null, in which case sendJSONDataFromAppWithId returns before
        // changing status and the one-minute timer then finds status not equal to 13.
        sendJSONDataFromAppWithId(13, getDeviceId(), 8001, jsonObj.toString());
    }

    private void sendBackupResumeToGear() {
        Log.d(TAG, "sendBackupResumeToGear()");
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("msgId", "bnr_backup_resume");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJSONDataFromAppWithId(14, getDeviceId(), 8001, jsonObj.toString());
    }

    private void sendRestorePauseToGear() {
        Log.d(TAG, "sendRestorePauseToGear()");
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("msgId", "bnr_restore_pause");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Restore helpers use cache type 8003; like 8001 it is only logged, so the status and
        // msgId change is the whole effect.
        sendJSONDataFromAppWithId(15, getDeviceId(), 8003, jsonObj.toString());
    }

    private void sendRestoreResumeToGear() {
        Log.d(TAG, "sendRestoreResumeToGear()");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgId", "bnr_restore_resume");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJSONDataFromAppWithId(16, getDeviceId(), 8003, jsonObj.toString());
    }

    private void sendBackupCancelToGear() {
        Log.d(TAG, "sendBackupCancelToGear()");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgId", "bnr_backup_cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request 17, not 3, marks the cancel as coming from the network path, which makes the
        // cancel reply show the Wi-Fi message.
        sendJSONDataFromAppWithId(17, getDeviceId(), 8001, jsonObj.toString());
    }

    private void sendRestoreCancelToGear() {
        Log.d(TAG, "sendRestoreCancelToGear()");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgId", "bnr_restore_cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJSONDataFromAppWithId(18, getDeviceId(), 8003, jsonObj.toString());
    }

    /**
     * Removes notification 9110, fetching the manager from DataSyncManager's context if no request
     * or reply has set it yet.
     */
    public void handleGearDisconnectionForRestore(){
        if (notificationManager == null) {
            notificationManager = (NotificationManager) DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.cancel(9110);
    }

    /**
     * Stores the GM restore result, which the receiver reports after Wi-Fi returns, and finishes a
     * restore marked by request 23: 0 posts the completion notification through internal request
     * 24 and 1 posts a failure notification.
     */
    public void setGMRestoreComplete(int errStatus){
        Log.d(TAG, "setGMRestoreComplete() status : " + errStatus);
        GMRestoreComplete = errStatus;

        // The flag is cleared first, so each such restore gets only one result notification; any
        // value other than 0 or 1 clears it without a notification.
        if(isCDRinProgress){
            isCDRinProgress = false;

            if(GMRestoreComplete == 0){
                handleInternalRequestJSON(24,"");
            }else if(GMRestoreComplete == 1){
                // Failure path: a dismissible notification with only a title, and status returns
                // to 0.
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
                intent.putExtra("isBackupOrRestore", "restore");
                PendingIntent contentIntent = PendingIntent.getBroadcast(
                        DataSyncManager.getContext(),
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                notificationBuilder.setContentTitle(localContext.getResources().getString(R.string.status_couldnt_restore_data));
                notificationBuilder.setOngoing(false);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setSmallIcon(R.drawable.quickpanel_ic_gear01);

                Notification notification = notificationBuilder.build();

                notificationManager.notify(9110, notification);
                setCurrentStatus(0);
            }
        }
    }

    /**
     * Stores one value chosen by ongoingCase: 1001 the backup item list and 1002 the restore item
     * list, both replayed by status checks; 1003 the restore percentage, which also refreshes the
     * notification; 1004 the text shown under progress notifications. Other codes are ignored.
     */
    public void setSelectedList(String selectedList, int ongoingCase){
        Log.d(TAG, "setSelectedList() ongoing_case : " + ongoingCase);

        if(ongoingCase == 1001){
            backupItemList = selectedList;
        }else if(ongoingCase == 1002){
            restoreItemList = selectedList;
        }else if(ongoingCase == 1003){
            // Integer.parseInt throws NumberFormatException on non-numeric text, which this method
            // does not catch.
            restoreProgressFromPlugin = Integer.parseInt(selectedList);
            showBnRNotification(String.format(localContext.getResources().getString(R.string.restoring_noti_progress), restoreProgressFromPlugin), selectedItemsString, true, false);
        }else if(ongoingCase == 1004){
            // This text becomes the content text of later backup and restore progress
            // notifications.
            selectedItemsString = selectedList;
        }

    }

}
