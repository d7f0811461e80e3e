/*
 * Runs cloud backup, cloud restore and backup-list lookups for the connected wearable as one
 * message-driven state machine on a private worker thread. Each public entry point records a state
 * and posts GET_SAMSUNG_ACCOUNT_AUTH_DATA. From there each handler case starts one step, such as
 * an HTTP call, a local broadcast wait or a host-manager call, and its callback posts the matching
 * *_RESPONSE code back to the same handler. Every success or failure ends in
 * STOP_SCLOUD_BACKUP_MANAGER, which either starts a queued backup or restore or tears the thread
 * down. The singleton's fields (state, pendingState, authData, backupInfo, retry counters) are
 * shared between these steps, so only one operation runs at a time.
 */
package app.backup4;

import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.br.scloud.util.AuthParams;
import com.samsung.android.hostmanager.br.scloud.util.HTTPRequest;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.gear.ApiLog;
import app.hoststatus.StatusUtils;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;

import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudBackupManager {

    /**
     * Only the commit call uses the v2 prefix; every other endpoint below is built on v1.
     */
    private static final String API_BACKUP_VERSION = "backup/v1";
    private static final String API_BACKUP_VERSION2 = "backup/v2";

    /**
     * Relative paths handed to HTTPRequest; the account parameters are added per request as URL
     * parameters.
     */
    private static final String API_LIST_URL = "/" + API_BACKUP_VERSION + "/list/gear";
    private static final String API_RESTORE_URL = "/" + API_BACKUP_VERSION + "/restore/gear";
    private static final String API_DOWNLOAD_URL = "/" + API_BACKUP_VERSION + "/download";
    private static final String URL_SETITEMS = "/" + API_BACKUP_VERSION + "/set/gear/items";
    private static final String URL_COMMIT = "/" + API_BACKUP_VERSION2 + "/commit/gear";
    private static final String URL_UPLOAD = "/" + API_BACKUP_VERSION + "/upload";
    /**
     * Both files live directly in the device-protected files directory: the backup file is built
     * there and uploaded, and the restore file is downloaded there.
     */
    private static final String LAST_BACKUP_FILE_NAME = "my_backup.data";
    private static final String LAST_RESTORE_FILE_NAME = "my_restore.data";

    /**
     * The first seven actions are local broadcasts that LocalReceiver turns into handler messages;
     * INTENT_SCLOUD_GM_BACKUP_RESTORE_COMPLETE is the one this class sends out when a backup ends.
     */
    private static final String INTENT_BACKUP_FILE_READY = "com.samsung.android.hostmanager.BACKUP_FILE_READY";
    private static final String INTENT_BACKUP_FILE_FAILURE = "com.samsung.android.hostmanager.BACKUP_FILE_FAILURE";
    private static final String INTENT_RESTORE_FILE_READY = "com.samsung.android.hostmanager.RESTORE_FILE_READY";
    private static final String INTENT_RESTORE_FILE_FAILURE = "com.samsung.android.hostmanager.RESTORE_FILE_FAILURE";
    private static final String INTENT_SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE";
    private static final String INTENT_SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE";
    private static final String INTENT_SCLOUD_GM_BACKUP_RESTORE_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE";
    private static final String K_SA_TOKEN_RECEIVED = "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED";
    private static final String K_SA_TOKEN_FAILURE = "com.samsung.android.hostmanager.SA_TOKEN_FAILURE";

    /**
     * Status values carried in Message.arg1; retry messages use -1 there, which no handler case
     * tests for.
     */
    private static final int NO_ERROR = 0;
    private static final int ERROR_STATUS = 1;
    /**
     * Notification id cancelled when the worker shuts down, unless phase-2 support is on and the
     * stop code in arg2 is not 3.
     */
    private static final int NOTIFICATION_ID = 9110;
    /**
     * Mode values passed to backupWearable and startSytemRestore; DO_LOCAL_RESTORE picks 6 when
     * replaceExisting is set and 5 otherwise.
     */
    private static final int BACKUP_CLOUD_NON_BNR = 4;
    private static final int RESTORE_CLOUD_NON_BNR = 5;
    private static final int RESTORE_CLOUD_REPLACE_ALL_MODE = 6;

    /**
     * Message codes for the handler. Each *_CALL code starts a step and the *_RESPONSE code that
     * follows it carries that step's result in arg1, with an error code in arg2 and a message in
     * obj on failure.
     */
    private static final int GET_SAMSUNG_ACCOUNT_AUTH_DATA = 1;
    private static final int SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED = 2;
    private static final int LIST_SCLOUD_API_CALL = 3;
    private static final int LIST_SCLOUD_API_RESPONSE = 4;
    private static final int MAKE_BACKUP_FILE = 5;
    private static final int MAKE_BACKUP_FILE_RESPONSE = 6;
    private static final int UPLOAD_SCLOUD_API_CALL = 7;
    private static final int UPLOAD_SCLOUD_API_RESPONSE = 8;
    private static final int SETITEMS_SCLOUD_API_CALL = 9;
    private static final int SETITEMS_SCLOUD_API_RESPONSE = 10;
    private static final int COMMIT_SCLOUD_API_CALL = 11;
    private static final int COMMIT_SCLOUD_API_RESPONSE = 12;
    private static final int RESTORE_SCLOUD_API_CALL = 13;
    private static final int RESTORE_SCLOUD_API_RESPONSE = 14;
    private static final int DOWNLOAD_SCLOUD_API_CALL = 15;
    private static final int DOWNLOAD_SCLOUD_API_RESPONSE = 16;
    private static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER = 17;
    private static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE = 18;
    private static final int DO_LOCAL_BACKUP = 19;
    private static final int LOCAL_BACKUP_RESPONSE = 20;
    private static final int DO_LOCAL_RESTORE = 21;
    private static final int LOCAL_RESTORE_RESPONSE = 22;
    /**
     * When handled, ON_TIMEOUT clears the queue and posts the message code held in its own arg1
     * with an error status.
     */
    private static final int ON_TIMEOUT = 23;
    private static final int STOP_SCLOUD_BACKUP_MANAGER = 24;
    private static final String LOG_TAG = "a";
    /**
     * Values of state and pendingState; STATE_GET_DATA covers both getBackupData and the lookup
     * that precedes a restore with no file chosen.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_BACKUP = 2;
    private static final int STATE_RESTORE = 3;
    private static final int STATE_GET_DATA = 4;
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static CloudBackupManager INSTANCE = new CloudBackupManager();
    /**
     * Static and refreshed by checkPhase2Support at the start of each operation; when set, local
     * backup and restore results are also passed to BackupRestoreNotifier and the notification is
     * kept on most stops.
     */
    private static boolean supportsPhase2 = false;
    /**
     * Limit shared by retryCount, restoreRetryCount and accountRetryCount; each is compared with
     * less-than, so a counter allows at most three attempts before giving up.
     */
    private final int RETRY_COUNT = 3;
    NotificationManager notificationManager;
    private HandlerThread workerThread = null;
    private Handler handler = null;
    private Context context;
    private LocalReceiver localReceiver = null;
    /**
     * Rebuilt empty at each RESTORE_SCLOUD_API_CALL and filled as the per-device answers arrive;
     * buildCommitJson reads it to carry earlier items forward into the commit.
     */
    public ArrayList<CloudBackupInfo> backupInfoList = null;
    /**
     * Holds the record built during a backup, saved after a successful commit, or the newest
     * backup found before a restore that had no file chosen, whose file name then becomes
     * backupId.
     */
    private CloudBackupInfo backupInfo = null;

    /** The backup being restored, which the host layer hands to the restore screens. */
    public CloudBackupInfo getBackupInfo() {
        return backupInfo;
    }
    /**
     * File id that DOWNLOAD_SCLOUD_API_CALL fetches; set by doRestore or, for a queued restore,
     * from backupInfo in the stop step.
     */
    private String backupId = null;
    /**
     * Account parameters added to every HTTP request; it is cleared and fetched again when a call
     * fails with rcode 19008.
     */
    private AuthParams authData = null;
    /**
     * retryCount and restoreRetryCount are both raised by every scheduleRetry call, while
     * accountRetryCount counts token refetches; initWorkerThread resets all three.
     */
    private int retryCount = 0;
    private int restoreRetryCount = 0;
    private int accountRetryCount = 0;
    /**
     * Number of per-device restore-list requests still unanswered; the restore-list step finishes
     * only when it reaches zero or below.
     */
    private int restoreResponsesLeft = 0;
    /**
     * Read by doBackup, doRestore and getBackupData to reject or queue new requests, and by the
     * handler to pick the next step.
     */
    private int state = 0;
    /**
     * An operation asked for while another one ran; the stop step starts it instead of shutting
     * the worker down.
     */
    private int pendingState = 0;
    /**
     * Chooses between the two restore modes in DO_LOCAL_RESTORE.
     */
    private boolean replaceExisting = false;
    /**
     * Set from the local-backup broadcast and written into the backup name and the completion
     * intent.
     */
    private int appsCount = 0;
    /**
     * Backup device type taken from the selection string, or the current device type when none was
     * chosen; passed to startRestore and used by isCrossDeviceRestore.
     */
    private String deviceType = null;

    /**
     * Filled by findDeviceList with the item ids of the backups found.
     */
    private ArrayList<String> deviceList;

    /**
     * Returns null when the device has no Bluetooth adapter.
     */
    private static String getBluetoothName() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.getName() : null;
    }

    private static String getPhoneModel() {
        return DebugFlags.getModelName();
    }

    /**
     * Looks up the connected device id of type "Gear" and maps it through StatusUtils; used as the
     * backup's item id, model and restore comparison key.
     */
    private static String getGearModel() {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        return StatusUtils.getDeviceType(deviceId);
    }

    /**
     * Returns null when the setting is missing; the value is then joined into the backup name as
     * the text "null".
     */
    private static String getConnectedGearVersion() {

        String fw_ver = null;

        try {
            fw_ver = com.samsung.android.hostmanager.utils.Settings.System.getString(DataSyncManager.getContext(),"wmanager_connected_gear_version");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return fw_ver;
    }



    public static CloudBackupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lets optional JSON fields such as "alias" or "device_id" come back as null instead of ending
     * the whole parse.
     */
    private static String getStringOrNull(JSONObject ob, String key) {

        String res = null;

        try {
            res = ob.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Builds the record of the file just uploaded, from the "file_id", "hash" and "size" that the
     * upload step put in the bundle; it is kept in backupInfo until the commit answers.
     */
    private CloudBackupInfo buildBackupInfo(Bundle data) {
        String path = StorageContextUtils.getDeviceProtectedContext(context).getFilesDir()
                .toString() + "/" + LAST_BACKUP_FILE_NAME;
        String id = null;
        String hash = null;
        long size = 0;

        if(data != null) {
            id = data.getString("file_id");
            hash = data.getString("hash");
            size = data.getLong("size");
        }

        // A missing id or hash, or a zero size, yields null; the commit step then reports failure
        // and saves nothing.
        if(id == null || hash == null || 0 == size) return null;

        // Same text as the "name" sent by buildSetItemsJson, e.g. phone model "M", gear version
        // "1.0" and 12 apps give "M%1.0%12".
        String version = getPhoneModel() + "%" + CloudBackupManager.getConnectedGearVersion() + "%" + appsCount;

        String gearName = getBluetoothName();
        SafeLog.logDebug(LOG_TAG, "getUpdatedBackupInfo gearName : " + gearName);

        CloudBackupInfo res = new CloudBackupInfo(id, hash, path,
                size, System.currentTimeMillis(), getGearModel(), version);
        // Ties the record to the current device type, Bluetooth name and the account's phone id.
        res.setCredentials(getGearModel(), getBluetoothName(), authData.phoneId());

        return res;
    }

    /**
     * Resets all retry counters on each new operation, and creates a fresh HandlerThread and
     * handler only when none exists or the old one has died.
     */
    private void initWorkerThread() {
        retryCount = 0;
        restoreRetryCount = 0;
        accountRetryCount = 0;
        // The stop step quits the thread and nulls workerThread, so the next operation always gets
        // a new thread and handler here.
        if (workerThread == null || !workerThread.isAlive()) {
            SafeLog.logDebug(LOG_TAG, "intitWorkerThread");
            workerThread = new HandlerThread("SCLOUDGEARM");
            workerThread.start();
            Looper looper = workerThread.getLooper();
            // MessageHandler runs every step on this thread, so the steps never run at the same
            // time as one another.
            handler = new Handler(looper, new MessageHandler());
        }
    }

    /**
     * Counts as connected only when SAPHolder reports the device of type "Gear" as a Bluetooth
     * device; checked before moving a downloaded restore file.
     */
    public static boolean isGearConnected() {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        boolean res = SAPHolder.isBtDevice(deviceId);
        SafeLog.logDebug(LOG_TAG, "isGearConnected res = " + res + " deviceId = " + deviceId);
        return res;
    }

    /**
     * Only Wi-Fi and mobile networks are checked, and a network that is still connecting counts as
     * connected; any other transport gives false.
     */
    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager mConnectivity = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNw = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifiNw = false;
        if( (wifiNw != null) && (wifiNw.isConnectedOrConnecting() == true) ) {
            isWifiNw = true;
        }
        NetworkInfo mobileNw = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobileNw = false;
        if( (mobileNw != null) && (mobileNw.isConnectedOrConnecting() == true) ) {
            isMobileNw = true;
        }
        SafeLog.logDebug(LOG_TAG, "isNetworkConnected " + (isWifiNw || isMobileNw));
        if ( !(isWifiNw || isMobileNw) ) {
            return false;
        }
        return true;
    }

    /**
     * Builds the commit body that lists the new item followed by the earlier ones to keep, wrapped
     * with this phone's id, the current time, the device model and its Bluetooth name.
     */
    private String buildCommitJson(Bundle data) {

        // Current item first, then the earlier items of this device except the current one.

        String id = null;
        long timestamp = 0;

        if(data != null) {
            id = data.getString("id");
            timestamp = data.getLong("ts");
        }

        JSONArray items = new JSONArray();
        JSONObject curfiles = new JSONObject();

        try {
            JSONObject curfile = new JSONObject();

            curfile.put("id", id);
            curfile.put("ts", timestamp);
            items.put(curfile);

            if ((this.backupInfoList != null)) {
                for (CloudBackupInfo b : this.backupInfoList) {
                    // Example: the new id is C and backupInfoList holds A and C from this phone
                    // and B from another phone; C is skipped here, B below, and the item list is
                    // [C with the new ts, A].
                    if ( b.getPackageName() != null && b.getPackageName().equals(id) ) continue;
                    // When phoneId is null, no entry is filtered out by this check.
                    if (authData.phoneId() != null && !authData.phoneId().equals(b.getSessionKey())) continue;

                    JSONObject backupjob = new JSONObject();

                    backupjob.put("id", b.getPackageName());
                    backupjob.put("ts", b.getTimestamp());

                    items.put(backupjob);

                }

            }

            // Any JSONException leaves curfiles partly filled, and that partial JSON is still
            // returned and sent.
            curfiles.put("device_id", authData.phoneId());
            curfiles.put("backup_time", System.currentTimeMillis());
            curfiles.put("model", getGearModel());
            curfiles.put("alias", getBluetoothName());
            curfiles.put("item_list", items);
        } catch  (JSONException e) {
            e.printStackTrace();
        }

        return curfiles.toString();

    }

    /**
     * Builds the set-items body: one entry under "list" whose "id" is the device type and whose
     * "file_list" holds the single uploaded file; the answer's first "id" and "ts" feed the commit
     * step.
     */
    private String buildSetItemsJson(Bundle data) {

        String path = StorageContextUtils.getDeviceProtectedContext(context).getFilesDir()
                .toString();

        String id = null;
        String hash = null;
        long size = 0;

        if(data != null) {
            id = data.getString("file_id");
            hash = data.getString("hash");
            size = data.getLong("size");
        }

        JSONObject curfiles = new JSONObject();

        JSONArray id_list = new JSONArray();
        JSONObject file_list_inst = new JSONObject();

        JSONArray file_list = new JSONArray();

        try {
            JSONObject curfile = new JSONObject();

            curfile.put("file_id",id);
            curfile.put("path",path+"/"+LAST_BACKUP_FILE_NAME);
            curfile.put("hash", hash);
            curfile.put("type","data");
            // Same "phone%gearVersion%appsCount" text as the version built in buildBackupInfo.
            curfile.put("name", getPhoneModel() + "%" + CloudBackupManager.getConnectedGearVersion() + "%" + appsCount);
            curfile.put("size", size);

            file_list.put(curfile);

            file_list_inst.put("file_list", file_list);
            // The current time becomes the item's ts, which the server echoes back in the
            // set-items answer and the commit then sends.
            file_list_inst.put("id",getGearModel());
            file_list_inst.put("ts",System.currentTimeMillis());

            id_list.put(file_list_inst);

            curfiles.put("list", id_list);
        } catch  (JSONException e) {
            e.printStackTrace();
        }

        return curfiles.toString();
    }

    /**
     * Persists the committed backup to the "backupSCloudSettings" preferences in device-protected
     * storage; apply() writes asynchronously, so this returns before the disk write ends.
     */
    private void saveBackupInfo(CloudBackupInfo b) {
        SafeLog.logDebug(LOG_TAG, "saveCloudBackupInfoToSharedPreferences " + b);
        SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("backupSCloudSettings",
                Context.MODE_PRIVATE).edit();
        editor.putString("id", b.getFileName());
        editor.putString("hash", b.getFilePath());
        editor.putString("path", b.getChecksum());
        // Numbers are stored as strings under keys ending in "_str".
        editor.putString("size_str",  Long.valueOf(b.getSize()).toString());
        editor.putString("gearModel", b.getPackageName());
        editor.putString("HMVer", b.getVersion());
        editor.putString("time_str",  Long.valueOf(b.getTimestamp()).toString());
        editor.putString("phoneModel", b.getDeviceId());
        editor.putString("phoneName", b.getUserId());
        editor.putString("deviceId", b.getSessionKey());
        editor.putString("reinstallApps_str", Integer.valueOf(b.getRetryCount()).toString());
        editor.apply();
    }

    /**
     * Broadcasts the backup result; the file id, apps count and a fresh timestamp are added only
     * on success.
     */
    private void sendBackupCompleteIntent(boolean isSuccess, CloudBackupInfo info) {
        ApiLog.log(LOG_TAG, "sendBackupCompleteIntent " + isSuccess + " " + appsCount);
        ApiLog.log(LOG_TAG, "updatedBackupInfo " + info);
        Intent intent = new Intent(INTENT_SCLOUD_GM_BACKUP_RESTORE_COMPLETE);
        // A missing record turns a successful commit into a failure report.
        isSuccess = isSuccess && info != null;
        // This is the time of the broadcast, not the timestamp held in info.
        String newBackupTS = String.valueOf(System.currentTimeMillis());
        intent.putExtra("isSuccess", isSuccess);
        if (isSuccess) {
            intent.putExtra("LAST_BACKUP_TIME", newBackupTS);
            intent.putExtra("file_id", info.getFileName());
            intent.putExtra("appsCount", appsCount);
        }

        BroadcastSender.send(context, intent);
    }

    /**
     * Sends the list of backups and one selected record to every host-manager listener; the stop
     * step also uses it to send an error record.
     */
    private void sendBackupDataToSubscribers(List<CloudBackupInfo> backupInfo, CloudBackupInfo updatedBackupInfo) {
        ApiLog.log(LOG_TAG, "sendBackupDataToSubscribers()");
        ApiLog.log(LOG_TAG, updatedBackupInfo == null ? "NULL" : updatedBackupInfo.toString());
        ConcurrentHashMap<String, IHostManagerListener> listeners = IUHostManager.getInstance()
                .getListenerByBTAddress(null);
        if (listeners != null) {
            // Listeners always receive a list, so a null list is sent as an empty one.
            if (backupInfo == null) backupInfo = new ArrayList<>();
            for (Map.Entry<String, IHostManagerListener> l : listeners.entrySet()) {
                try {
                    SafeLog.logDebug(LOG_TAG, "IU: getCloudBNRInfo Listener: " + l);
                    // A RemoteException from one listener is logged and the loop goes on to the
                    // rest.
                    l.getValue().onCloudBNRInfo(backupInfo, updatedBackupInfo);
                } catch (RemoteException e) {
                    SafeLog.logDebug(LOG_TAG, "Remote Exception at onCloudBNRInfo()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Type 1 is used for download percentages and type 2 for the local restore phase, which only
     * reports 0 and 100.
     */
    private void notifyRestoreProgress(int frac, int type) {
        ConcurrentHashMap<String, IHostManagerListener> listeners = IUHostManager.getInstance()
                .getListenerByBTAddress(null);
        if (listeners != null) {
            for (Map.Entry<String, IHostManagerListener> l : listeners.entrySet()) {
                try {
                    SafeLog.logDebug(LOG_TAG, "IU: onRestoreProgressUpdate Listener: " + l);
                    l.getValue().onRestoreProgressUpdate("", frac, type, 0, 0);
                } catch (RemoteException e) {
                    SafeLog.logDebug(LOG_TAG, "Remote Exception at onCloudBNRInfo()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only when a backup device type is known and differs, ignoring case, from the connected
     * device's type; e.g. "typeA" against "TYPEA" is not cross-device.
     */
    public boolean isCrossDeviceRestore() {
        if(deviceType != null) {
            return !deviceType.equalsIgnoreCase(getGearModel());
        }
        return false;
    }

    /**
     * Rejected while a backup runs and queued while a restore runs; any other state starts the
     * backup chain with the token step.
     */
    public void doBackup(Context context) {
        ApiLog.log(LOG_TAG,"doBackup API");
        if (this.state == STATE_BACKUP) {
            ApiLog.log(LOG_TAG, "Backup is already working. Ignore the request");
            return;
        } else if (this.state == STATE_RESTORE ) {
            this.pendingState = STATE_BACKUP;
            ApiLog.log(LOG_TAG, "Restore is working now. Run backup when restore is done");
            return;
        }
        // Context is kept for the worker's broadcast registrations, storage paths and network
        // checks.
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Must run before the first message, since later steps read supportsPhase2.
        checkPhase2Support();
        initWorkerThread();
        // State is set before the message is posted so the handler sees STATE_BACKUP when it
        // routes the list answer to the local backup.
        this.state = STATE_BACKUP;
        Message m = handler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
        handler.sendMessage(m);
    }

    /**
     * Asks StatusUtils whether the connected device of type "Gear" reports the
     * "support.scloudbackup.phase2" feature.
     */
    private void checkPhase2Support() {
        supportsPhase2 = StatusUtils.isSupportFeatureWearable2(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"), "support.scloudbackup.phase2");
    }

    /**
     * With a selection, downloads that file; without one, first looks up the newest backup for
     * this device and restores it from the stop step.
     */
    public void doRestore(Context context, String selected, boolean replace) {
        ApiLog.log(LOG_TAG,"doRestore API " +  replace + " " + selected);
        if (this.state == STATE_RESTORE) {
            ApiLog.log(LOG_TAG, "Restore is already working. Ignore the request");
            return;
        } else if (this.state == STATE_BACKUP ) {
            this.pendingState = STATE_RESTORE;
            ApiLog.log(LOG_TAG, "Backup is working now. Run restore when backup is done");
            return;
        }
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        checkPhase2Support();
        this.replaceExisting = replace;
        initWorkerThread();
        if(selected != null) {
            // The selection must be "fileId:deviceType", e.g. "f1:typeA" gives backupId "f1" and
            // deviceType "typeA"; with no ':' ids[1] throws ArrayIndexOutOfBoundsException.
            String[] ids = selected.split(":");
            deviceType = ids[1];
            String selectedId = ids[0];
            SafeLog.logDebug(LOG_TAG, "doRestore () deviceType : " + deviceType + " backupId : " + selectedId);
            this.state = STATE_RESTORE;
            backupId = selectedId;

            Message m = handler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
            handler.sendMessage(m);
        } else {

            // Sets STATE_GET_DATA with a pending restore; the list step keeps the newest backup in
            // backupInfo and the stop step starts the restore from it.
            deviceType = getGearModel();
            requestRestoreData();

        }

        SafeLog.logDebug(LOG_TAG, "doRestore ()  checkCrossDeviceRestoration : " + isCrossDeviceRestore());
    }

    /**
     * Runs only from idle and ends by sending the backups found to subscribers through the list
     * steps.
     */
    public void getBackupData(Context context) {
        ApiLog.log(LOG_TAG,"getBackupData API");
        if(this.state != STATE_IDLE) {
            ApiLog.log(LOG_TAG, "Busy now. Ignore the request");
            return;
        }
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        checkPhase2Support();
        initWorkerThread();
        this.state = STATE_GET_DATA;
        Message m = handler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
        handler.sendMessage(m);

    }

    public int getState() {
        return state;
    }

    /**
     * Overwrites the state with no check, which also changes how the next request is accepted or
     * queued.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Transfer progress listener; only download progress and completion are acted on, while upload
     * progress is only logged.
     */
    private class ProgressCallback implements HTTPRequest.ProgressCallback {

        private int requestType;

        public ProgressCallback(int type) {
            requestType = type;
        }

        @Override
        public void onProgress(long requestId, long current, long total) {

            SafeLog.logDebug(LOG_TAG, "ProgressCallback " + requestId + " " + current + " " + total);
            // Skips total 0 so the division below never divides by zero.
            if (requestType == DOWNLOAD_SCLOUD_API_RESPONSE) {
                if (total != 0) {
                    // Integer percent, e.g. current 512 of total 2048 gives 51200 / 2048 = 25.
                    notifyRestoreProgress(Math.round((current * 100) / total), 1);
                }
            }
        }

        @Override
        public void onComplete(String filePath, long totalSize) {
            SafeLog.logDebug(LOG_TAG, "ProgressCallback COMPLETE " + filePath + " " + totalSize);
            if (requestType == DOWNLOAD_SCLOUD_API_RESPONSE) {
                Message m = handler.obtainMessage(requestType);
                String localPath = StorageContextUtils.getDeviceProtectedContext(context).getFilesDir().toString()
                        + File.separator;
                File backupFile = new File(localPath, LAST_RESTORE_FILE_NAME);
                if (backupFile.exists()
                        && backupFile.length() == totalSize) {
                    m.arg1 = 0;
                    notifyRestoreProgress(100, 1);
                } else {
                    m.arg1 = 1;
                    m.arg2 = 33000;
                    m.obj = "File error";
                }
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Turns an HTTP result into the handler message for its request type, with the parsed fields
     * in the message data.
     */
    private class ResponseCallback implements HTTPRequest.JsonResultCallback {

        private int requestType;

        public ResponseCallback(int type) {
            requestType = type;
        }

        /**
         * Returns -1 when the body is not JSON or has no integer "rcode".
         */
        private int parseRcode(String response) {
            int res = -1;
            try {
                JSONObject ob = new JSONObject(response);
                res = ob.getInt("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return res;
        }

        private String parseRmsg(String response) {
            String res = null;
            try {
                JSONObject ob = new JSONObject(response);
                res = ob.getString("rmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * Returns the "device_id" of every entry under "list" as the "devices" array, or null on
         * bad JSON.
         */
        private Bundle parseDeviceList(String response) {
            Bundle res = null;
            try {
                JSONObject ob = new JSONObject(response);

                JSONArray list = ob.getJSONArray("list");
                String devices[] = new String[list.length()];

                for (int i = 0; i < list.length(); i++) {
                    String id = getStringOrNull(list.getJSONObject(i),"device_id");
                    if (id == null) {
                        // A missing id becomes "" so the array keeps one slot per entry; the
                        // restore-list step skips empty ids.
                        id = "";
                    }
                    devices[i] = id;
                }

                res = new Bundle();
                res.putStringArray("devices", devices);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * Reads one device's backups: each item with exactly one file becomes a record carrying
         * the top-level model, alias and device_id; any missing required key makes the whole
         * result null.
         */
        private Bundle parseBackupInfo(String response) {

            Bundle res = null;

            try {
                JSONObject ob = new JSONObject(response);
                String device_id = ob.getString("device_id");
                String model = ob.getString("model");
                String alias = getStringOrNull(ob,"alias");

                JSONArray item_list = ob.getJSONArray("item_list");
                CloudBackupInfo[] backupInfos = new CloudBackupInfo[item_list.length()];
                for (int i = 0; i < item_list.length(); i++) {
                    JSONObject item = item_list.getJSONObject(i);

                    JSONArray file_list = item.getJSONArray("file_list");

                    // Items with other file counts leave a null slot in the array, which the
                    // restore-list step skips.
                    if (file_list.length() != 1) {
                        SafeLog.logError(LOG_TAG,"Wrong files count " + file_list.length());
                    } else {
                        JSONObject file = file_list.getJSONObject(0);
                        String fileId = file.getString("file_id");
                        long size = file.getLong("size");
                        String hash = file.getString("hash");
                        String name = file.getString("name");
                        String path = file.getString("path");
                        String packageName = item.getString("id");
                        long timestamp = item.getLong("ts");

                        // The item's "id" becomes the package name and the file's "name" the
                        // version text.
                        backupInfos[i] = new CloudBackupInfo(fileId, hash, path,
                                size, timestamp,  packageName, name).setCredentials(model, alias, device_id);

                    }
                }
                res = new Bundle();
                res.putParcelableArray("backup_data_list",backupInfos);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return res;
        }

        /**
         * Only the first entry of "list" is read; an empty list throws and yields null.
         */
        private Bundle parseBackupId(String response) {

            Bundle res = null;

            try {
                JSONObject ob = new JSONObject(response);
                JSONArray list = ob.getJSONArray("list");
                JSONObject item = list.getJSONObject(0);

                String id = item.getString("id");
                long ts = item.getLong("ts");

                res = new Bundle();
                res.putString("id",id);
                res.putLong("ts",ts);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return res;
        }

        /**
         * Reads the first uploaded file's id and hash; the upload step then adds the local size
         * before set-items.
         */
        private Bundle parseFileInfo(String response) {
            Bundle res = null;

            try {
                JSONObject ob = new JSONObject(response);
                JSONArray items = ob.getJSONArray("file_list");
                JSONObject item = items.getJSONObject(0);

                String id = item.getString("file_id");
                String hash = item.getString("hash");

                res = new Bundle();
                res.putString("file_id",id);
                res.putString("hash",hash);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        public void onResult(int status, String response) {
            SafeLog.logDebug(LOG_TAG, "onResult() " + status + " " + response);
            Message m = handler.obtainMessage(requestType);

            // Example: status 200 with a list body gives arg1 0 and a "devices" bundle; status 401
            // with rcode 19008 gives arg1 1 and arg2 19008, which makes the list and download
            // steps fetch the token again.
            if(status < 400) {
                Bundle data = null;
                switch (requestType) {
                    // The commit answer has no fields that are needed, so an empty bundle marks
                    // success.
                    case COMMIT_SCLOUD_API_RESPONSE:
                        data = new Bundle();
                        break;
                    case UPLOAD_SCLOUD_API_RESPONSE:
                        data = parseFileInfo(response);
                        break;
                    case RESTORE_SCLOUD_API_RESPONSE:
                        data = parseBackupInfo(response);
                        break;
                    case SETITEMS_SCLOUD_API_RESPONSE:
                        data = parseBackupId(response);
                        break;
                    case LIST_SCLOUD_API_RESPONSE:
                        data = parseDeviceList(response);
                        break;
                    default:
                }
                // A body that fails to parse, or a request type with no parser, is an error with
                // code -1 and the raw body in obj.
                if (data == null) {
                    m.arg1 = 1;
                    m.arg2 = -1;
                    m.obj = response;
                } else {
                    m.arg1 = 0;
                    m.setData(data);
                }
            } else {
                // The server's rcode and rmsg become the error code and text that the retry or
                // stop step reports.
                m.arg1 = 1;
                m.arg2 = parseRcode(response);
                m.obj = parseRmsg(response);
            }
            handler.sendMessage(m);

        }
    }

    /**
     * Bridges local broadcasts from the account token, file helper and host manager into handler
     * messages; each step registers it only for the actions it waits on.
     */
    private class LocalReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            ApiLog.log(LOG_TAG, "LocalBroadcastReceiver " + intent.getAction());
            // Broadcasts that arrive after the stop step cleared the handler are dropped.
            if (handler == null) {
                SafeLog.logError(LOG_TAG, "LocalBroadcastReceiver mHandler is NULL");
                return;
            }
            Message m = handler.obtainMessage();
            Bundle data;
            boolean isSuccess;

            switch (intent.getAction()) {
                // Fails unless a bundle exists and AuthParams accepts it; IllegalArgumentException
                // from the constructor leaves ERROR_STATUS.
                case K_SA_TOKEN_RECEIVED:
                    data = intent.getBundleExtra("bundle");
                    m.what = SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                    m.arg1 = ERROR_STATUS;
                    if (data != null) {
                        try {
                            authData = new AuthParams(data, CloudBackupManager.this.context);
                            m.arg1 = NO_ERROR;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case K_SA_TOKEN_FAILURE:
                    data = intent.getBundleExtra("bundle");
                    // Known account error codes map to numbers, e.g. "SAC_0204" gives 204; any
                    // other code stays 0, which the auth step turns into -1.
                    int errorType = 0;
                    if (data != null) {
                        String ERR_CODE = data.getString("error_code");
                        if (ERR_CODE != null && !ERR_CODE.isEmpty()) {
                            if ("SAC_0102".equals(ERR_CODE))
                                errorType = 102;
                            if ("SAC_0203".equals(ERR_CODE))
                                errorType = 203;
                            if ("SAC_0204".equals(ERR_CODE))
                                errorType = 204;
                            if ("SAC_0205".equals(ERR_CODE))
                                errorType = 205;
                            if ("SAC_0301".equals(ERR_CODE))
                                errorType = 301;
                            if ("SAC_0302".equals(ERR_CODE))
                                errorType = 302;
                            if ("SAC_0401".equals(ERR_CODE))
                                errorType = 401;
                            if ("SAC_0402".equals(ERR_CODE))
                                errorType = 402;
                            if ("SAC_0501".equals(ERR_CODE))
                                errorType = 501;
                        }
                    }
                    m.what = SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                    m.arg1 = ERROR_STATUS;
                    m.arg2 = errorType;
                    break;
                case INTENT_BACKUP_FILE_READY:
                    m.what = MAKE_BACKUP_FILE_RESPONSE;
                    m.arg1 = NO_ERROR;
                    break;
                case INTENT_BACKUP_FILE_FAILURE:
                    m.what = MAKE_BACKUP_FILE_RESPONSE;
                    m.arg1 = ERROR_STATUS;
                    break;
                case INTENT_RESTORE_FILE_READY:
                    m.what = MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE;
                    m.arg1 = NO_ERROR;
                    break;
                case INTENT_RESTORE_FILE_FAILURE:
                    m.what = MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE;
                    m.arg1 = ERROR_STATUS;
                    break;
                case INTENT_SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE:
                    isSuccess = intent.getBooleanExtra("IsSuccess", false);
                    // Kept before the response is posted so later naming and the completion intent
                    // use it.
                    appsCount = intent.getIntExtra("appsCount", 0);
                    m.what = LOCAL_BACKUP_RESPONSE;
                    m.arg1 = isSuccess ? NO_ERROR : ERROR_STATUS;
                    break;
                case INTENT_SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE:
                    isSuccess = intent.getBooleanExtra("IsSuccess", false);
                    m.what = LOCAL_RESTORE_RESPONSE;
                    m.arg1 = isSuccess ? NO_ERROR : ERROR_STATUS;
                    break;
                // Other actions post nothing.
                default:
                    return;
            }

            handler.sendMessage(m);
        }
    }

    /**
     * Lets callers end the running operation with an error code and text; it does nothing when no
     * worker is active.
     */
    public void stopOperations(int errno, String text) {
        SafeLog.logDebug(LOG_TAG, "stopSCloudBNRManagerOperations mHandler=" + handler);
        if (handler == null) {
            return;
        }
        Message m = handler.obtainMessage();
        m.what = STOP_SCLOUD_BACKUP_MANAGER;
        m.arg1 = ERROR_STATUS;
        m.arg2 = errno;
        m.obj = text;
        handler.sendMessage(m);
    }

    /**
     * Finds the newest backup first; the stop step then turns pendingState into a real restore
     * when a file was found.
     */
    private void requestRestoreData() {
        SafeLog.logDebug(LOG_TAG, "getDataForRestore () ");
        this.state = STATE_GET_DATA;
        this.pendingState = STATE_RESTORE;
        Message m = handler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
        handler.sendMessage(m);

    }

    /**
     * Retries the step after one second while the counter allows, else posts an immediate stop
     * with the last error; returns false when it gives up.
     */
    private boolean scheduleRetry(int responseType, int arg2, String obj) {
        Message pendingMessage = handler.obtainMessage();
        boolean res = true;
        retryCount++;
        restoreRetryCount++;
        // A failed restore list restarts from the device list call, not from the failed per-device
        // request.
        if(responseType == RESTORE_SCLOUD_API_CALL ) {
            if (restoreRetryCount < RETRY_COUNT) {
                SafeLog.logDebug(LOG_TAG, "Do Retry");
                pendingMessage.what = LIST_SCLOUD_API_CALL;
                pendingMessage.arg1 = -1;
                handler.sendMessageDelayed(pendingMessage, 1000);
            } else {
                SafeLog.logDebug(LOG_TAG, "Failure. Stop all");
                pendingMessage.what = STOP_SCLOUD_BACKUP_MANAGER;
                pendingMessage.arg1 = ERROR_STATUS;
                pendingMessage.arg2 = arg2;
                pendingMessage.obj = obj;
                handler.sendMessageDelayed(pendingMessage, 0);
                res = false;
            }
        } else {
            // Posts responseType itself as the next step, so callers pass the *_CALL code to
            // repeat.
            if (retryCount < RETRY_COUNT) {
                SafeLog.logDebug(LOG_TAG, "Do Retry");
                pendingMessage.what = responseType;
                pendingMessage.arg1 = -1;
                handler.sendMessageDelayed(pendingMessage, 1000);
            } else {
                SafeLog.logDebug(LOG_TAG, "Failure. Stop all");
                pendingMessage.what = STOP_SCLOUD_BACKUP_MANAGER;
                pendingMessage.arg1 = ERROR_STATUS;
                pendingMessage.arg2 = arg2;
                pendingMessage.obj = obj;
                handler.sendMessageDelayed(pendingMessage, 0);
                res = false;
            }
        }
        return res;
    }

    /**
     * Rebuilds deviceList from scratch, so it is empty when no backups were loaded.
     */
    private void findDeviceList() {
        SafeLog.logDebug(LOG_TAG, "findDeviceList");
        deviceList = new ArrayList<String>();
        if (backupInfoList == null) {
            SafeLog.logDebug(LOG_TAG, "mBackupInfo is null !!");
            return;
        } else {
            SafeLog.logDebug(LOG_TAG, "findDeviceList data present");
            for (CloudBackupInfo info : backupInfoList) {
                if (info.getPackageName() != null) {
                    SafeLog.logDebug(LOG_TAG, "data : " + info.getPackageName());
                    deviceList.add(info.getPackageName());
                }
            }
        }
    }


    /**
     * Runs each step for the codes above on the worker thread; cases that break fall through to
     * one shared send of forward at the end.
     */
    private class  MessageHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Reply message filled by each case; cases that return early either send it themselves
            // or leave it unused.
            Message forward = handler.obtainMessage();
            Bundle data;

            // Taken from the device-protected context on every message, so the file paths match
            // those used by the callbacks.
            String localPath = StorageContextUtils.getDeviceProtectedContext(context).getFilesDir()
                    .toString()
                    + File.separator;

            switch(msg.what) {
                case GET_SAMSUNG_ACCOUNT_AUTH_DATA:
                    SafeLog.logDebug(LOG_TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA");
                    // An invalid device serial stops the operation before any token is requested.
                    if(!AuthParams.isDeviceSerialValid(context)) {
                        SafeLog.logError(LOG_TAG, "Invalid device serial number");
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                        forward.arg1 = ERROR_STATUS;
                        forward.arg2 = -1;
                        forward.obj = "Invalid device serial number";
                        handler.sendMessage(forward);
                        return true;
                    }
                    // Progress 0 of type 1 is sent at every token step, for backups too.
                    notifyRestoreProgress(0, 1);
                    // On devices where isSamsungDevice() is true the token comes from a cached
                    // auth or an asynchronous token request; otherwise TokenManager.getAuth reads
                    // it for the connected device.
                    if(DebugFlags.isSamsungDevice()) {
                        // Use Samsung Account as source of token.
                        authData = TokenManager.loadHmAuth(context);
                        // A cached auth skips the broadcast wait and goes straight to the received
                        // step.
                        if (authData != null) {
                            SafeLog.logDebug(LOG_TAG,
                                    "GET_SAMSUNG_ACCOUNT_AUTH_DATA " + authData.toString());
                            forward.arg1 = NO_ERROR;
                            forward.what = SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                        } else {
                            // The receiver below waits for the token broadcasts; the received step
                            // unregisters it.
                            if (!TokenManager.getInstance().requestToken(context)) {
                                // There is no Samsung account.
                                SafeLog.logError(LOG_TAG, "There is no Samsung account");
                                forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                                forward.arg1 = ERROR_STATUS;
                                forward.arg2 = -1;
                                forward.obj = "There is no Samsung account";
                                handler.sendMessage(forward);
                            }
                            // Wait asynchronous samsung token.
                            localReceiver = new LocalReceiver();
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(K_SA_TOKEN_FAILURE);
                            filter.addAction(K_SA_TOKEN_RECEIVED);
                            LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, filter);
                            return true;
                        }
                    } else {
                        // The auth is looked up for the connected device of type "Gear".
                        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        authData = TokenManager.getAuth(context, deviceId);
                        if (authData == null) {
                            // Each miss clears stored params and asks again after one second;
                            // after three misses the stop step runs with "There is no Samsung
                            // account".
                            if (accountRetryCount < RETRY_COUNT) {
                                TokenManager.clearAuthParams(context);
                                forward.what = GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                                forward.arg1 = NO_ERROR;
                                accountRetryCount++;
                                handler.sendMessageDelayed(forward, 1000);
                                return true;
                            }

                            forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                            forward.arg1 = ERROR_STATUS;
                            forward.arg2 = -1;
                            forward.obj = "There is no Samsung account";
                            accountRetryCount = 0;

                        } else {
                            SafeLog.logDebug(LOG_TAG,
                                    "GET_SAMSUNG_ACCOUNT_AUTH_DATA NON SAMSUNG" + authData.toString());
                            forward.arg1 = NO_ERROR;
                            forward.what = SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                            accountRetryCount = 0;
                        }

                    }

                    break;
                case SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED:
                    SafeLog.logDebug(LOG_TAG, "SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED");
                    // With a token, a restore goes straight to the download while a backup or data
                    // lookup first lists the devices.
                    if(msg.arg1 == NO_ERROR) {
                        forward.arg1 = NO_ERROR;
                        if(state == STATE_RESTORE) {
                            forward.what = DOWNLOAD_SCLOUD_API_CALL;
                        } else {
                            forward.what = LIST_SCLOUD_API_CALL;
                        }
                    } else {
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                        forward.arg1 = ERROR_STATUS;
                        // An error code of 0, from an unknown or missing account error, is
                        // reported as -1.
                        forward.arg2 = msg.arg2 == 0 ? -1 : msg.arg2;
                        forward.obj = "Samsung account auth error";
                    }
                    // Unregisters the token receiver on both paths and before the next step, so
                    // later steps can register their own receiver in the same field.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
                    localReceiver = null;
                    // Without Wi-Fi or mobile data the step is replaced by a stop with code 2,
                    // whatever the token result.
                    if (isNetworkConnected(context)) {
                        handler.sendMessage(forward);
                        return true;
                    }
                    forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                    forward.arg1 = ERROR_STATUS;
                    forward.arg2 = 2;
                    break;
                case LIST_SCLOUD_API_CALL:
                    SafeLog.logDebug(LOG_TAG, "LIST_SCLOUD_API_CALL");
                    // Asks the server which devices have backups for this account; the answer
                    // comes back as LIST_SCLOUD_API_RESPONSE.
                    HTTPRequest apiList = new HTTPRequest(API_LIST_URL, "GET")
                            .addURLParams(authData.params());
                    HTTPRequest.JsonResultCallback bil = new ResponseCallback(LIST_SCLOUD_API_RESPONSE);
                    apiList.setJsonCallback(bil).execute();
                    return true;
                case LIST_SCLOUD_API_RESPONSE:
                    SafeLog.logDebug(LOG_TAG,"LIST_SCLOUD_API_RESPONSE");
                    // Success hands the device array on to the per-device lookups and resets
                    // retryCount.
                    if (msg.arg1 == NO_ERROR) {
                        forward.what = RESTORE_SCLOUD_API_CALL;
                        forward.arg1 = NO_ERROR;
                        forward.setData(msg.getData());
                        handler.sendMessage(forward);
                        retryCount = 0;
                    } else {
                        // There is a chance that auth token is expired
                        if (msg.obj != null && msg.arg2 == 19008 && accountRetryCount < RETRY_COUNT) {
                            forward.what = GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                            forward.arg1 = NO_ERROR;

                            authData = null;
                            TokenManager.clearAuthParams(context);
                            handler.sendMessage(forward);
                            accountRetryCount++;
                            return true;
                        }
                        // Any other failure repeats the list call, up to the shared retry limit.
                        scheduleRetry(LIST_SCLOUD_API_CALL, msg.arg2, (String) msg.obj);
                    }
                    return  true;
                case MAKE_BACKUP_FILE:
                    SafeLog.logDebug(LOG_TAG, "MAKE_BACKUP_FILE");
                    // The receiver is registered before startBackup so a ready or failure
                    // broadcast sent at once is not missed.
                    localReceiver = new LocalReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(INTENT_BACKUP_FILE_READY);
                    filter.addAction(INTENT_BACKUP_FILE_FAILURE);
                    LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, filter);
                    TaskFileHelper.getInstance().startBackup(context);
                    return true;
                case MAKE_BACKUP_FILE_RESPONSE:         // From LocalBroadcastManager
                    SafeLog.logDebug(LOG_TAG,"MAKE_BACKUP_FILE_RESPONSE");
                    // Any file failure ends in a stop with no error code; success needs a network
                    // before the upload.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
                    localReceiver = null;
                    if (msg.arg1 == NO_ERROR) {
                        forward.arg1 = NO_ERROR;
                        forward.what = UPLOAD_SCLOUD_API_CALL;
                        if (isNetworkConnected(context)) {
                            handler.sendMessage(forward);
                            return true;
                        }
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                        forward.arg1 = ERROR_STATUS;
                        forward.arg2 = 2;
                        break;
                    }
                    forward.arg1 = ERROR_STATUS;
                    forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                    break;
                case UPLOAD_SCLOUD_API_CALL:
                    SafeLog.logDebug(LOG_TAG,"UPLOAD_SCLOUD_API_CALL");
                    // Uploads the backup file as a POST payload with the account parameters; the
                    // JSON answer carries the new file id and hash.
                    HTTPRequest apiUpload = new HTTPRequest(URL_UPLOAD, "POST")
                            .addURLParams(authData.params())
                            .setFilePayload(localPath+LAST_BACKUP_FILE_NAME, new ProgressCallback(UPLOAD_SCLOUD_API_RESPONSE));
                    HTTPRequest.JsonResultCallback apiUploadCallback = new ResponseCallback(UPLOAD_SCLOUD_API_RESPONSE);
                    apiUpload.setJsonCallback(apiUploadCallback).execute();
                    return true;
                case UPLOAD_SCLOUD_API_RESPONSE:
                    SafeLog.logDebug(LOG_TAG, "UPLOAD_SCLOUD_API_RESPONSE");

                    // The size is read from the local file here because the upload answer has
                    // none.
                    if (msg.arg1 == NO_ERROR) {

                        File f = new File(localPath, LAST_BACKUP_FILE_NAME);
                        data = msg.getData();
                        data.putLong("size", f.length());

                        forward.arg1 = NO_ERROR;
                        forward.what = SETITEMS_SCLOUD_API_CALL;
                        forward.setData(data);
                    } else {
                        forward.arg1 = ERROR_STATUS;
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                    }

                    // The local backup file is deleted after the size is read and on both paths,
                    // so no copy stays on the phone.
                    File f = new File(localPath, LAST_BACKUP_FILE_NAME);
                    SafeLog.logDebug(LOG_TAG, "File deleted " + f.delete());

                    handler.sendMessage(forward);
                    return true;
                case SETITEMS_SCLOUD_API_CALL:
                    SafeLog.logDebug(LOG_TAG,"SETITEMS_SCLOUD_API_CALL");

                    // The set-items answer supplies the "id" and "ts" that the commit step reads.
                    data = msg.getData();
                    String encData = buildSetItemsJson(data);
                    // Built now while the upload data is at hand, and kept in backupInfo for the
                    // commit answer.
                    backupInfo = buildBackupInfo(data);
                    SafeLog.logDebug(LOG_TAG,encData);
                    HTTPRequest apiSetItems = new HTTPRequest(URL_SETITEMS, "POST")
                            .addURLParams(authData.params())
                            .setJSONPayload(encData);
                    HTTPRequest.JsonResultCallback apiSetItemsCallback = new ResponseCallback(SETITEMS_SCLOUD_API_RESPONSE);
                    apiSetItems.setJsonCallback(apiSetItemsCallback).execute();
                    return true;
                case SETITEMS_SCLOUD_API_RESPONSE:
                    SafeLog.logDebug(LOG_TAG,"SETITEMS_SCLOUD_API_RESPONSE");
                    // Passes the server's id and ts on unchanged to the commit step.
                    if (msg.arg1 == NO_ERROR) {
                        Bundle d = msg.getData();
                        forward.arg1 = NO_ERROR;
                        forward.what = COMMIT_SCLOUD_API_CALL;
                        forward.setData(d);
                    } else {
                        forward.arg1 = ERROR_STATUS;
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                    }
                    handler.sendMessage(forward);
                    return true;
                case COMMIT_SCLOUD_API_CALL:
                    SafeLog.logDebug(LOG_TAG,"COMMIT_SCLOUD_API_CALL");
                    data = msg.getData();
                    // Commits the new item together with the earlier items of this phone held in
                    // backupInfoList.
                    String commitJson = buildCommitJson(data );
                    HTTPRequest apiCommit = new HTTPRequest(URL_COMMIT, "POST")
                            .addURLParams(authData.params())
                            .setJSONPayload(commitJson);
                    HTTPRequest.JsonResultCallback apiCommitCallback = new ResponseCallback(COMMIT_SCLOUD_API_RESPONSE);
                    apiCommit.setJsonCallback(apiCommitCallback).execute();
                    return true;
                case COMMIT_SCLOUD_API_RESPONSE:
                    SafeLog.logDebug(LOG_TAG, "COMMIT_SCLOUD_API_RESPONSE");
                    // The completion broadcast is sent before the stop step; a null backupInfo
                    // turns it into a failure.
                    boolean isSuccess = msg.arg1 == NO_ERROR ? true : false;
                    sendBackupCompleteIntent(isSuccess, backupInfo);
                    // The record is saved only when both the commit and buildBackupInfo succeeded.
                    if (msg.arg1 == NO_ERROR && backupInfo != null) {
                        saveBackupInfo( backupInfo);
                    }
                    forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                    // Passing arg1 on lets the stop step also report a failed commit to
                    // subscribers.
                    forward.arg1 = msg.arg1;
                    handler.sendMessage(forward);
                    return true;
                case RESTORE_SCLOUD_API_CALL:
                    SafeLog.logDebug(LOG_TAG, "RESTORE_SCLOUD_API_CALL");
                    data = msg.getData();
                    // Starts one restore-list request per non-empty device id; all of them share
                    // one callback and are counted in restoreResponsesLeft.
                    String deviceIds[]= data.getStringArray("devices");
                    restoreResponsesLeft = 0;
                    if(deviceIds == null) {
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                        forward.arg1 = ERROR_STATUS;
                        handler.sendMessage(forward);
                        return true;
                    } else if (deviceIds.length == 0) {
                        forward.what = RESTORE_SCLOUD_API_RESPONSE;
                        forward.arg1 = NO_ERROR;
                        backupInfoList = new ArrayList<>();
                        handler.sendMessage(forward);
                        return true;
                    }
                    backupInfoList = new ArrayList<>();
                    HTTPRequest.JsonResultCallback restoreApiListener = new ResponseCallback(RESTORE_SCLOUD_API_RESPONSE);
                    for (String deviceId: deviceIds) {
                        if (deviceId == null || deviceId.isEmpty()) {
                            continue;
                        }
                        // Counted per request sent, so empty ids do not make the step wait for
                        // answers that never come.
                        restoreResponsesLeft++;
                        new HTTPRequest(API_RESTORE_URL, "GET")
                                .addURLParams(authData.params())
                                .addURLParam("restore_device_id", deviceId)
                                .addURLParam("include_items", "true")
                                .setJsonCallback(restoreApiListener)
                                .execute();
                    }
                    return true;
                case RESTORE_SCLOUD_API_RESPONSE:
                    SafeLog.logDebug(LOG_TAG, "RESTORE_SCLOUD_API_RESPONSE");
                    // Each answer adds its non-null records to backupInfoList.
                    if (msg.arg1 == NO_ERROR) {
                        Bundle dataFromList = msg.getData();
                        Parcelable backupDataList[] = dataFromList
                                .getParcelableArray("backup_data_list");
                        if (backupDataList != null) {
                            for (Parcelable p : backupDataList) {
                                if (p != null) backupInfoList.add((CloudBackupInfo) p);
                            }
                        }
                        SafeLog.logDebug(LOG_TAG, "RESTORE_SCLOUD_API_RESPONSE : findDeviceList");
                        // Requests for every device share one listener, so each answer arrives as
                        // its own RESTORE_SCLOUD_API_RESPONSE. Each answer is added to
                        // backupInfoList, and the step finishes only when every request sent has
                        // answered.
                        if (--restoreResponsesLeft <= 0) {
                            // For a data lookup, the newest backup for the current device type and
                            // phone model is sent to subscribers and the operation stops.
                            if (state == STATE_GET_DATA) {
                                CloudBackupInfo info = CloudBackupInfo.findLatest(backupInfoList, getGearModel(), getPhoneModel());
                                SafeLog.logDebug(LOG_TAG,backupInfoList.toString());
                                SafeLog.logDebug(LOG_TAG, info == null ? "NULL" : info.toString());
                                sendBackupDataToSubscribers(backupInfoList, info);
                                findDeviceList();
                                // For a pending restore, that backup becomes backupInfo, and the
                                // stop step restores it only when it has a file name.
                                if(pendingState == STATE_RESTORE) {//Start Restore after getting the backup data.
                                    SafeLog.logDebug(LOG_TAG, "Starting restore after getting data !!");
                                    backupInfo = info;
                                }
                                forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                                forward.arg1 = NO_ERROR;
                            } else {
                                // During a backup, the local backup from the wearable comes next.
                                if (state == STATE_BACKUP) {
                                    forward.what = DO_LOCAL_BACKUP;
                                    forward.arg1 = NO_ERROR;
                                }
                            }
                            // The next step runs only on a live network; otherwise a stop with
                            // code 2 is posted.
                            if (isNetworkConnected(context)) {
                                handler.sendMessage(forward);
                                return true;
                            }
                            forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                            forward.arg1 = ERROR_STATUS;
                            forward.arg2 = 2;
                            handler.sendMessage(forward);
                            return true;
                        }
                        return true;
                    } else {
                        // Queued answers from the other devices are dropped, and the whole lookup
                        // restarts from the device list.
                        handler.removeMessages(RESTORE_SCLOUD_API_RESPONSE);
                        scheduleRetry(RESTORE_SCLOUD_API_CALL, msg.arg2, (String) msg.obj);
                        return true;
                    }
                case DOWNLOAD_SCLOUD_API_CALL:
                    ApiLog.log(LOG_TAG,"DOWNLOAD_SCLOUD_API_CALL " + backupId);
                    // Without a file id the restore stops at once with no error code.
                    if(backupId == null || backupId.isEmpty()) {
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                        forward.arg1 = ERROR_STATUS;
                        handler.sendMessage(forward);
                        return true;
                    }
                    // Downloads the file into the restore path; the progress callback's onComplete
                    // posts the response after it checks the file size.
                    HTTPRequest apiDownload = new HTTPRequest(API_DOWNLOAD_URL, "GET")
                            .addURLParams(authData.params())
                            .addURLParam("file_id",backupId)
                            .setJsonCallback(new ResponseCallback(DOWNLOAD_SCLOUD_API_RESPONSE))
                            .setFileDownloadParams(localPath+LAST_RESTORE_FILE_NAME,new ProgressCallback(DOWNLOAD_SCLOUD_API_RESPONSE));
                    apiDownload.execute();
                    return true;
                case DOWNLOAD_SCLOUD_API_RESPONSE:
                    SafeLog.logDebug(LOG_TAG,"DOWNLAOD_SCLOUD_API_RESPONSE");
                    // A good download still stops with code 1 when the device of type "Gear" is no
                    // longer connected over Bluetooth.
                    if (msg.arg1 == NO_ERROR) {
                        forward.what = MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER;
                        forward.arg1 = NO_ERROR;
                        if(!isGearConnected()) {
                            forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                            forward.arg1 = ERROR_STATUS;
                            forward.arg2 = 1;
                        }
                        handler.sendMessage(forward);
                        return true;
                    }else {
                        // An rcode of 19008 on download refetches the token, up to three times per
                        // operation, then retries the download.
                        if (msg.obj != null && msg.arg2 == 19008 && accountRetryCount < RETRY_COUNT) {
                            ApiLog.log(LOG_TAG,"Bad access code. Retry login");
                            forward.what = GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                            forward.arg1 = NO_ERROR;

                            authData = null;
                            TokenManager.clearAuthParams(context);
                            handler.sendMessage(forward);
                            accountRetryCount++;
                            return true;
                        }
                        scheduleRetry(DOWNLOAD_SCLOUD_API_CALL, msg.arg2, (String) msg.obj);
                    }
                    return true;
                case MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER:
                    SafeLog.logDebug(LOG_TAG,"MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER");
                    // The receiver is registered before startRestore so the ready or failure
                    // broadcast is caught; startRestore gets the backup's device type.
                    localReceiver = new LocalReceiver();
                    IntentFilter restoreFilter = new IntentFilter();
                    restoreFilter.addAction(INTENT_RESTORE_FILE_READY);
                    restoreFilter.addAction(INTENT_RESTORE_FILE_FAILURE);
                    LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, restoreFilter);
                    TaskFileHelper.getInstance().startRestore(context,deviceType);
                    return true;
                case MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE:
                    SafeLog.logDebug(LOG_TAG, "MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE");
                    // Any failure to place the file ends the restore without running it on the
                    // wearable.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
                    localReceiver = null;
                    if (msg.arg1 == NO_ERROR) {
                        forward.what = DO_LOCAL_RESTORE;
                        forward.arg1 = NO_ERROR;
                    } else {
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                        forward.arg1 = ERROR_STATUS;
                    }
                    handler.sendMessage(forward);
                    return true;
                case DO_LOCAL_BACKUP:
                    SafeLog.logDebug(LOG_TAG, "DO_LOCAL_BACKUP");
                    // Registers for the host manager's completion broadcast first, then asks it to
                    // back up the connected device in cloud mode; a RemoteException stops with an
                    // error.
                    localReceiver = new LocalReceiver();
                    LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver,
                            new IntentFilter(INTENT_SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE));
                    try {
                        String device = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        IUHostManager.getInstance().backupWearable(device, "",
                                BACKUP_CLOUD_NON_BNR);
                        return true;
                    } catch (RemoteException e) {
                        SafeLog.logErrorWithThrowable(LOG_TAG, "RemoteException", e);
                        forward.arg1 = ERROR_STATUS;
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                        break;
                    }
                case LOCAL_BACKUP_RESPONSE:
                    ApiLog.log(LOG_TAG, "LOCAL_BACKUP_RESPONSE " + (msg.arg1 == NO_ERROR ? "NO_ERROR" : "ERROR"));
                    // With phase-2 support the result is also passed to BackupRestoreNotifier,
                    // whether or not it succeeded.
                    if (supportsPhase2) {
                        BackupRestoreNotifier.getInstance().setGmRestoreComplete(msg.arg1);
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
                    localReceiver = null;
                    // Success goes on to build the backup file from the local backup; failure
                    // stops.
                    if (msg.arg1 == NO_ERROR) {
                        forward.arg1 = NO_ERROR;
                        forward.what = MAKE_BACKUP_FILE;
                        handler.sendMessage(forward);
                        return true;
                    }
                    forward.arg1 = ERROR_STATUS;
                    forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                    break;
                case DO_LOCAL_RESTORE:
                    SafeLog.logDebug(LOG_TAG, "DO_LOCAL_RESTORE");
                    try {
                        // Progress type 2 marks the start of the restore phase on the wearable.
                        notifyRestoreProgress(0, 2);
                        String device = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                        int restoreMode = replaceExisting ?
                                RESTORE_CLOUD_REPLACE_ALL_MODE :
                                RESTORE_CLOUD_NON_BNR;
                        // Registered before startSytemRestore, so a completion broadcast sent
                        // right away is not missed.
                        localReceiver = new LocalReceiver();
                        LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver,
                                new IntentFilter(INTENT_SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE));
                        IUHostManager.getInstance().startSytemRestore(device, restoreMode);
                        return true;
                    } catch (RemoteException e) {
                        SafeLog.logErrorWithThrowable(LOG_TAG, "startSytemRestore", e);
                        forward.arg1 = ERROR_STATUS;
                        forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                        break;
                    }
                case LOCAL_RESTORE_RESPONSE:
                    ApiLog.log(LOG_TAG, "LOCAL_RESTORE_RESPONSE " + (msg.arg1 == NO_ERROR ? "NO_ERROR" : "ERROR"));
                    // The result is always followed by progress 100 and a stop that carries the
                    // same status.
                    if (supportsPhase2) {
                        BackupRestoreNotifier.getInstance().setGmRestoreComplete(msg.arg1);
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
                    localReceiver = null;
                    notifyRestoreProgress(100, 2);
                    forward.arg1 = msg.arg1;
                    forward.what = STOP_SCLOUD_BACKUP_MANAGER;
                    break;
                // Clears every queued message, then posts the step named in its own arg1 with an
                // error status.
                case ON_TIMEOUT:
                    ApiLog.log(LOG_TAG, "ON_TIMEOUT");
                    handler.removeCallbacksAndMessages(null);
                    forward.what = msg.arg1;
                    forward.arg1 = ERROR_STATUS;
                    break;
                case STOP_SCLOUD_BACKUP_MANAGER:
                    ApiLog.log(LOG_TAG,"STOP_SCLOUD_BACKUP_MANAGER " + (msg.arg1 == NO_ERROR ? "NO_ERROR" : "ERROR") + " " + state + " " + msg.arg2 + " " + msg.obj);
                    // unexpected error, stop all.
                    if (msg.arg1 == ERROR_STATUS) {
                        // On error, subscribers get no list and an error record built from the
                        // message text and code.
                        sendBackupDataToSubscribers(null, new CloudBackupInfo((String) msg.obj, msg.arg2));
                        // A failed backup also sends a failed completion broadcast; a restore,
                        // running or pending, notifies BackupRestoreNotifier instead when phase-2
                        // support is on.
                        if(state == STATE_BACKUP) {
                            sendBackupCompleteIntent(false, null);
                        } else if (supportsPhase2 && (state == STATE_RESTORE || pendingState == STATE_RESTORE)) {
                            BackupRestoreNotifier.getInstance().setGmRestoreComplete(msg.arg1);
                        }
                    }

                    // A queued backup always starts here, while a queued restore starts only when
                    // backupInfo has a file name; the worker thread stays alive for it.
                    if(pendingState == STATE_BACKUP || (pendingState == STATE_RESTORE && backupInfo != null && backupInfo.getFileName() != null)) {
                        ApiLog.log(LOG_TAG,"While  " + state + " was running " + pendingState + " was selected. Start " +
                                "the delayed " + pendingState + " now.");
                        // pendingState is cleared so the next stop shuts down unless another
                        // request was queued meanwhile.
                        state = pendingState;
                        pendingState = STATE_IDLE;
                        if(state == STATE_RESTORE && backupInfo != null){
                            backupId = backupInfo.getFileName();
                        }
                        // Starting at the token step skips initWorkerThread, so the retry counters
                        // keep their current values.
                        forward.what = GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                        forward.arg1 = NO_ERROR;
                        handler.sendMessage(forward);
                        return true;
                    }
                    pendingState = STATE_IDLE;
                    restoreRetryCount = 0;
                    // With phase-2 support the notification stays up unless the stop code is 3.
                    if (!supportsPhase2 || msg.arg2 == 3) {
                        if (notificationManager != null) {
                            notificationManager.cancel(NOTIFICATION_ID);
                        }
                        notificationManager = null;
                    }

                    // Clearing the handler makes stopOperations and LocalReceiver drop later
                    // requests until the next initWorkerThread.
                    handler = null;
                    state = STATE_IDLE;
                    if (localReceiver != null) { // Just in case
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
                        localReceiver = null;
                    }
                    // Quitting the looper ends the thread after this message; nulling the field
                    // lets the next operation create a new one.
                    workerThread.quit();
                    workerThread = null;
                    accountRetryCount = 0;
                    return true;
                default:
                    return true;
            }

            // Shared send for every case that broke out of the switch with forward filled in.
            handler.sendMessage(forward);

            return true;
        }

    }


}
