/*
 * Builds a zipped backup of app files and restores from one, running each step as a message on one
 * background HandlerThread. startBackup and startRestore reset the cached gear key and device
 * type, recompute the working paths, record the operation in taskType and post the first step.
 * Each handled step posts the next one, and a failure jumps straight to SEND_RESPONSE, which
 * reports the outcome as a local broadcast before STOP_ALL shuts down the thread. Paths, taskType
 * and context are fields that steps read only when they run, so a start called mid-run changes
 * them for the steps still queued.
 */
package app.backup4;

import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import app.account3.AssetUnzipper;
import app.account3.FolderZipper;
import app.account3.PreferenceUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dump.HmLog;
import app.hoststatus.StatusUtils;
import app.storage.StorageContextUtils;
import restore.BackupFileUtils;

public class TaskFileHelper {

    private static String TAG = "d";
    /**
     * The instance is created when the class loads, and the private constructor keeps it the only
     * one.
     */
    private static TaskFileHelper instance = new TaskFileHelper();

    // Runs the backup and restore steps on the worker thread; each step posts the next one.
    private class WorkerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // The reply is taken before the switch, and each case fills in its what and arg1.
            // STOP_ALL and default return early, so no reply is sent and the chain ends there.
            Message response = workerHandler.obtainMessage();
            switch (msg.what) {
                case MAKE_BACKUP_FOLDER:
                    HmLog.logInfo(TAG, "MAKE_BACKUP_FOLDER");
                    boolean rsp;
                    // With files dir F and device type T, scloudPath is F/scloudBackup/ and
                    // backupPath is F/hmBackup/T/. The loop below therefore copies
                    // F/hmBackup/T/databases/ to F/scloudBackup/databases/, and does the same for
                    // shared_prefs/ and T/.
                    File backupFilePath = new File(scloudPath);
                    File backupFileData = new File(internalPath, FileBackup.BACKUP_DATA_ZIP);

                    // Removing the previous staging folder and archive first means the new archive
                    // holds only files from this run.
                    if (backupFilePath.exists()) {
                        BackupFileUtils.recursiveDelete(backupFilePath, true);
                    }

                    if (backupFileData.exists()) {
                        boolean isDeleteSuccess = backupFileData.delete();
                        HmLog.logInfo(TAG, "isDeleteSuccess : " + isDeleteSuccess);
                    }

                    // The copies still run when mkdir returns false, but rsp stays false and the
                    // step reports failure.
                    rsp = backupFilePath.mkdir();

                    String[] backupFolders = {"databases" + File.separator, "shared_prefs" + File.separator, getDeviceType() + File.separator};
                    // The first IOException stops the loop. Folders copied before it stay in the
                    // staging folder.
                    for (String folder : backupFolders) {
                        try {
                            BackupFileUtils.copyFileOrDirectory(new File(backupPath + folder), new File(scloudPath + folder));
                        } catch (IOException e) {
                            e.printStackTrace();
                            rsp = false;
                            break;
                        }
                    }

                    // On success the chain moves on to compression. On failure it skips
                    // compression and sends BACKUP_FOLDER_CREATE_FAILURE (1). SEND_RESPONSE sees
                    // that this is not ZIP_FOLDER_SUCCESS (0) and broadcasts the backup failure
                    // action.
                    if (rsp) {
                        response.what = COMPRESS_BACKUP_FOLDER;
                        response.arg1 = FileBackup.BACKUP_FOLDER_CREATE_SUCCESS;
                    } else {
                        response.what = SEND_RESPONSE;
                        response.arg1 = FileBackup.BACKUP_FOLDER_CREATE_FAILURE;
                    }
                    break;
                case COMPRESS_BACKUP_FOLDER:
                    HmLog.logInfo(TAG, "COMPRESS_BACKUP_FOLDER");

                    boolean isZipped = false;
                    File dataFile = new File(internalPath, FileBackup.BACKUP_DATA_ZIP);
                    File scloudFolder = new File(scloudPath);
                    HmLog.logInfo(TAG, scloudPath + " exists" + scloudFolder.exists());
                    if (scloudFolder.exists()) {
                        // Zips the staging folder into F/my_backup.data. The staging folder is
                        // deleted afterwards whether or not zipping worked.
                        FolderZipper zipper = new FolderZipper(dataFile.getPath(), scloudPath);
                        isZipped = zipper.zipFolder();
                        BackupFileUtils.recursiveDelete(new File(scloudPath), true);
                    }
                    // Success needs both the zipper's result and the archive actually present on
                    // disk.
                    isZipped = isZipped && dataFile.exists();

                    HmLog.logInfo(TAG, "COMPRESS_BACKUP_FOLDER " + isZipped + " " + dataFile.getPath());
                    response.what = SEND_RESPONSE;
                    if (isZipped) {
                        response.arg1 = FileBackup.ZIP_FOLDER_SUCCESS;
                    } else {
                        response.arg1 = FileBackup.ZIP_FOLDER_FAILURE;
                    }
                    response.arg2 = OP_COMPRESS;
                    break;
                case SEND_RESPONSE:
                    // Every success code is 0, so this log prints Success for a successful result
                    // from any step.
                    HmLog.logInfo(TAG, "SEND_RESPONSE " + (msg.arg1 == TaskFileHelper.FileBackup.BACKUP_FOLDER_CREATE_SUCCESS ? "Success" : "Failure"));
                    Intent intent = null;
                    // taskType picks the family of actions, and arg1 is checked against the
                    // success code of the last step in that chain.
                    if (taskType == BNR_OP_BACKUP) {
                        intent = new Intent(((msg.arg1 == FileBackup.ZIP_FOLDER_SUCCESS) ? "com.example.android.hostmanager.BACKUP_FILE_READY" : "com.example.android.hostmanager.BACKUP_FILE_FAILURE"));
                    } else {
                        intent = new Intent(((msg.arg1 == FileBackup.UNZIP_FOLDER_SUCCESS) ? "com.example.android.hostmanager.RESTORE_FILE_READY" : "com.example.android.hostmanager.RESTORE_FILE_FAILURE"));
                    }
                    // LocalBroadcastManager delivers only to receivers registered with it in this
                    // process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    response.arg1 = 0;
                    response.what = STOP_ALL;
                    break;
                case RESTORE_FROM_BACKUP:
                    HmLog.logInfo(TAG, "RESTORE_FROM_BACKUP");
                    File restoreFolder = new File(scloudPath);
                    // Removing any leftover F/scloudBackup/ first makes the existence check after
                    // unzipping reflect this archive alone. The archive is unpacked into F, so the
                    // check passes only if the archive itself contains a scloudBackup folder at
                    // its top level.
                    if (restoreFolder.exists()) {
                        BackupFileUtils.recursiveDelete(restoreFolder, true);
                    }
                    File backupData = new File(internalPath, FileBackup.RESTORE_DATA_ZIP);
                    AssetUnzipper unZipper = new AssetUnzipper(backupData.getPath(), internalPath);
                    // The chain continues to POPULATE_RESTORE_DATA only when the unzip produced the
                    // restore folder, and the archive is deleted afterwards.
                    unZipper.unzipArchive();
                    boolean isDeleteSuccess = backupData.delete();
                    HmLog.logInfo(TAG, "isDeleteSuccess : " + isDeleteSuccess);
                    if (restoreFolder.exists()) {
                        response.arg1 = 0;
                        response.what = POPULATE_RESTORE_DATA;
                    } else {
                        response.arg1 = FileBackup.UNZIP_FOLDER_FAILURE;
                        response.what = SEND_RESPONSE;
                    }
                    break;
                case POPULATE_RESTORE_DATA:
                    // The whole F/hmBackup/T/ tree is deleted. mkdirs on F/hmBackup/T/T/ then
                    // recreates it together with its parent, giving the copies below an empty
                    // target.
                    File restoreData = new File(backupPath);
                    File deviceTypeFolder = new File(backupPath + File.separator + getDeviceType() + File.separator);
                    new File(scloudPath + File.separator + getDeviceType() + File.separator);
                    if (restoreData.exists()) {
                        BackupFileUtils.recursiveDelete(restoreData, true);
                    }
                    if (!deviceTypeFolder.exists()) {
                        HmLog.logInfo(TAG, "HM Backup folders created " + deviceTypeFolder.mkdirs());
                        HmLog.logInfo(TAG, "HM Backup folders  " + backupPath + File.separator + getDeviceType() + File.separator);
                    }

                    String[] restoreFolders = {"databases" + File.separator, "shared_prefs" + File.separator, getDeviceType() + File.separator};
                    boolean success = true;
                    for (String folder : restoreFolders) {
                        try {
                            HmLog.logInfo(TAG, "Copy " + folder + " to " + backupPath);

                            // The device-type folder comes from scloudPath plus restoreDeviceType,
                            // not from the current type. With restoreDeviceType A/ and current
                            // type T, F/scloudBackup/A/ is copied to F/hmBackup/T/T/. The other
                            // two folders keep their names.
                            if (folder.equalsIgnoreCase(getDeviceType() + File.separator)) {
                                HmLog.logInfo(TAG, "Copy restoreDeviceType : " + restoreDeviceType + " to " + backupPath);
                                BackupFileUtils.copyFileOrDirectory(new File(scloudPath + restoreDeviceType), new File(backupPath + folder));
                            } else {
                                BackupFileUtils.copyFileOrDirectory(new File(scloudPath + folder), new File(backupPath + folder));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            success = false;
                            break;
                        }
                    }
                    // The staging folder is removed whether or not the copies succeeded.
                    File restoreFile = new File(scloudPath);
                    if (restoreFile.exists()) {
                        HmLog.logInfo(TAG, "Delete " + scloudPath);
                        BackupFileUtils.recursiveDelete(restoreFile, true);
                    }

                    // Both preferences are updated only when every copy succeeded.
                    if (success) {
                        // last_backup_time is stored as the current epoch milliseconds in decimal
                        // text, under the connected gear's key.
                        PreferenceUtils.updatePreference(context, getGearKey(), "last_backup_time", Long.valueOf(System.currentTimeMillis()).toString());
                        PreferenceUtils.updatePreference(context, getGearKey(), "backup_was_done", "true");
                    }
                    response.what = SEND_RESPONSE;
                    if (success) {
                        response.arg1 = FileBackup.UNZIP_FOLDER_SUCCESS;
                    } else {
                        response.arg1 = FileBackup.UNZIP_FOLDER_FAILURE;
                    }
                    break;
                case STOP_ALL:
                    HmLog.logInfo(TAG, "Stop all");
                    // This locks the same monitor as the synchronized start methods. A start
                    // therefore cannot post its first step between the pending-message check and
                    // the teardown.
                    synchronized (TaskFileHelper.this) {
                        // A start posted meanwhile keeps this worker running.
                        if (workerHandler.hasMessages(MAKE_BACKUP_FOLDER) || workerHandler.hasMessages(RESTORE_FROM_BACKUP)) {
                            return false;
                        }
                        // With workerThread set to null, the next start's initWorkerThread builds
                        // a fresh thread. quit() lets this message finish and drops anything
                        // queued after it.
                        workerHandler = null;
                        taskType = 0;
                        workerThread.quit();
                        workerThread = null;
                        context = null;
                    }
                    return false;
                default:
                    return false;
            }


            // Posting to the same handler puts the next step behind any other queued messages, so
            // steps run one at a time and in order.
            workerHandler.sendMessage(response);

            return false;
        }
    }

    private HandlerThread workerThread = null;
    private Handler workerHandler = null;
    /**
     * Holds BNR_OP_BACKUP or BNR_OP_RESTORE while an operation runs. STOP_ALL resets it to 0.
     */
    private int taskType = 0;

    private Context context = null;
    private String internalPath = null;
    private String backupPath = null;
    private String scloudPath = null;
    private String deviceType = null;
    private String gearKey = null;
    /**
     * Always ends in a file separator, so it can be appended directly to scloudPath.
     */
    private String restoreDeviceType = null;

    private TaskFileHelper() {
        HmLog.logInfo(TAG, "create TaskFileHelper");
    }

    /**
     * Caches the id of the connected device of type "Gear". A null result counts as not cached, so
     * the lookup runs again on the next call.
     */
    private String getGearKey() {
        if (this.gearKey == null) {
            this.gearKey = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        }
        return this.gearKey;
    }

    /**
     * Derived from the gear key and cached the same way. The start methods reset both so they stay
     * consistent with each other.
     */
    private String getDeviceType() {
        if (this.deviceType == null) {
            this.deviceType = StatusUtils.getDeviceType(getGearKey());
        }
        return this.deviceType;
    }

    private String getInternalPathForDeviceTypeBackup(Context context) {
        String path = getFilesDirPath(context) + File.separator + FileBackup.BACKUP_FOLDER_NAME + File.separator + getDeviceType() + File.separator;
        HmLog.logInfo(TAG, "getInternalPathForDeviceTypeBackup " + path);
        return path;
    }

    private String getInternalPathForSCloudBackup(Context context) {
        String path = getFilesDirPath(context) + File.separator + FileBackup.SCLOUD_BACKUP_FOLDER + File.separator;
        HmLog.logInfo(TAG, "getInternalPathForSCloudBackup " + path);
        return path;
    }

    /**
     * Step codes carried in Message.what. The BNR_OP values go in taskType instead.
     */
    private static final int MAKE_BACKUP_FOLDER = 1;
    private static final int COMPRESS_BACKUP_FOLDER = 2;
    private static final int SEND_RESPONSE = 3;
    private static final int RESTORE_FROM_BACKUP = 4;
    private static final int POPULATE_RESTORE_DATA = 5;
    private static final int STOP_ALL = 10;
    private static final int BNR_OP_BACKUP = 2;
    private static final int BNR_OP_RESTORE = 3;
    private static final int OP_COMPRESS = 6;


    public static TaskFileHelper getInstance() {
        return instance;
    }

    /**
     * Uses device-protected storage, which Android makes available before the user first unlocks
     * the device.
     */
    private String getFilesDirPath(Context context) {
        return StorageContextUtils.getDeviceProtectedContext(context).getFilesDir().getPath();
    }

    private void initWorkerThread() {
        // A live thread is reused, so a start during a run queues its first step behind the
        // remaining ones. A null or quit thread is replaced.
        if (workerThread == null || !workerThread.isAlive()) {
            HmLog.logInfo(TAG, "intitWorkerThread");
            workerThread = new HandlerThread("SCloudFile");
            workerThread.start();
            Looper looper = workerThread.getLooper();
            workerHandler = new Handler(looper, new WorkerCallback());
        }
    }

    public synchronized void startBackup(Context context) {

        // Every time before backup, reset gearKey and deviceType so they are read again
        gearKey = null;
        deviceType = null;

        // The caches are reset above before the paths are computed, so backupPath uses the device
        // type of the device connected now rather than a cached one.
        internalPath = getFilesDirPath(context);
        scloudPath = getInternalPathForSCloudBackup(context);
        backupPath = getInternalPathForDeviceTypeBackup(context);
        taskType = BNR_OP_BACKUP;
        this.context = context;
        initWorkerThread();
        Message message = workerHandler.obtainMessage(MAKE_BACKUP_FOLDER);
        workerHandler.sendMessage(message);
    }

    public synchronized void startRestore(Context context,String restoreDeviceType) {

        // Every time before restore, reset gearKey and deviceType so they are read again
        gearKey = null;
        deviceType = null;

        internalPath = getFilesDirPath(context);
        scloudPath = getInternalPathForSCloudBackup(context);
        backupPath = getInternalPathForDeviceTypeBackup(context);
        taskType = BNR_OP_RESTORE;
        this.context = context;
        // A null argument falls back to the current device type. A separator is appended, so A
        // becomes A/ and scloudPath plus A/ names F/scloudBackup/A/.
        this.restoreDeviceType = restoreDeviceType != null ? restoreDeviceType+File.separator : getDeviceType()+File.separator;
        HmLog.logInfo(TAG, "restoreBackupFile restoreDeviceType : " + this.restoreDeviceType);
        initWorkerThread();
        Message message = workerHandler.obtainMessage(RESTORE_FROM_BACKUP);
        workerHandler.sendMessage(message);
    }

    /**
     * In every pair the success code is 0 and the failure code is 1. SEND_RESPONSE can therefore
     * test arg1 against one family's constant, whichever step set it.
     */
    interface FileBackup {
        public static final String BACKUP_DATA_ZIP = "my_backup.data";
        public static final String RESTORE_DATA_ZIP = "my_restore.data";
        public static final String SCLOUD_BACKUP_FOLDER = "scloudBackup";
        public static final String BACKUP_FOLDER_NAME = "hmBackup";
        public static final int BACKUP_FOLDER_CREATE_SUCCESS = 0;
        public static final int BACKUP_FOLDER_CREATE_FAILURE = 1;
        public static final int ZIP_FOLDER_SUCCESS = 0;
        public static final int ZIP_FOLDER_FAILURE = 1;
        public static final int UNZIP_FOLDER_SUCCESS = 0;
        public static final int UNZIP_FOLDER_FAILURE = 1;
    }
}
