/*
 * Stages the band alarm database, meaning the main file plus its -shm and -wal companions, for
 * backup. It copies them out of the app's databases directory into a folder, zips that folder and
 * deletes it, and reverses this on restore. Both prepareBackup and restore call initFileNames
 * first, because the expected names depend on the stored device model and on the currently
 * connected device id, which can differ between calls. After the restored files are copied back
 * under a "res_" prefix, BandAlarmManager is asked to handle the restore.
 */
package app.backup2;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;

import java.io.File;
import java.util.Arrays;

import app.account3.AssetUnzipper;
import app.account3.FolderZipper;
import app.dump.HmLog;
import app.resources3.DataSyncManager;
import restore.BackupFileUtils;
import wearable.device.WearableDeviceFactory;

public class AlarmBackupManager {
    private String[] dbFileNames;
    private Context context;
    private static AlarmBackupManager instance;

    /**
     * Builds the three names as model_deviceId_suffix; for model "M1" and device "D1" the first is
     * "M1_D1_bandAlarm.db". A missing MODEL preference leaves model null, which string
     * concatenation writes as "null".
     */
    private void initFileNames() {
        context = DataSyncManager.getContext();
        SharedPreferences prefs = context.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        String model = null;
        if (prefs != null) {
            model = prefs.getString("MODEL", null);
        }
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
        this.dbFileNames = new String[3];
        dbFileNames[0] = model + "_" + deviceId + "_bandAlarm.db";
        dbFileNames[1] = model + "_" + deviceId + "_bandAlarm.db-shm";
        dbFileNames[2] = model + "_" + deviceId + "_bandAlarm.db-wal";

        HmLog.logDebug("AlarmBackupMgr", "alarmBakcupFilename:" + (dbFileNames != null ? Arrays.toString(dbFileNames) : "null"));
    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static AlarmBackupManager getInstance() {
        if (AlarmBackupManager.instance == null) {
            AlarmBackupManager.instance = new AlarmBackupManager();
        }
        return AlarmBackupManager.instance;
    }

    /**
     * Reports the size of the alarms zip; File.length returns 0 when the zip does not exist.
     */
    public long getBackupSize() {
        File filePath = new File(BackupPaths.getAlarmsPath() + ".zip");
        return filePath.length();
    }

    /**
     * Copies whichever of the three database files exist into the alarms folder, zips that folder
     * to the alarms path plus ".zip", then deletes the folder so only the archive remains. Returns
     * true in every case, even when no file was found.
     */
    public boolean prepareBackup() {
        initFileNames();
        File dstFile;
        for (String fileSrc : dbFileNames) {
            File srcFile = new File(BackupPaths.getDatabasesPath(context) + "/" + fileSrc);
            if (srcFile.exists()) {
                dstFile = new File(BackupPaths.getAlarmsPath() + "/" + fileSrc);
                BackupFileUtils.copyFileWithPermissions(srcFile, dstFile, "databases");
            } else {
                HmLog.logError("AlarmBackupMgr", "prepareBackup no alarms added!!");
            }
        }

        File alarmsDir = new File(BackupPaths.getAlarmsPath());

        if (alarmsDir.exists()) {
            new FolderZipper(BackupPaths.getAlarmsPath() + ".zip", BackupPaths.getAlarmsPath()).zipFolder();
            BackupPaths.recursiveDelete(new File(BackupPaths.getAlarmsPath()), true);
        }

        return true;
    }

    /**
     * Clears any leftover alarms folder, unpacks the zip into the backup root (which recreates the
     * folder), deletes the zip and copies each recognised file back. Returns false only when the
     * alarms folder cannot be listed after unzipping.
     */
    public boolean restore() {
        initFileNames();
        File filesDirectory = new File(BackupPaths.getAlarmsPath());
        File dstFile;
        if (filesDirectory.exists()) {
            BackupFileUtils.recursiveDelete(filesDirectory, true);
        }
        File zipFile = new File(BackupPaths.getAlarmsPath() + ".zip");
        new AssetUnzipper(BackupPaths.getAlarmsPath() + ".zip", BackupPaths.getBackupRootPath()).unzipArchive();

        boolean isDeleteSuccess = zipFile.delete();
        HmLog.logError("AlarmBackupMgr", "isDeleteSuccess : " + isDeleteSuccess);

        File[] listAlarmFiles = new File(BackupPaths.getAlarmsPath()).listFiles();

        HmLog.logDebug("AlarmBackupMgr", "listAlarmFiles : " + (listAlarmFiles != null ? Arrays.toString(listAlarmFiles) : "null"));

        if (listAlarmFiles != null) {
            for (File fileSrc : listAlarmFiles) {
                // Keeps only the text after the last underscore, so a backup from another model or
                // device still matches. For example, "M0_D0_bandAlarm.db-wal" yields
                // "bandAlarm.db-wal", which matches the current device's -wal name.
                String[] tmpFilename = fileSrc.getName().split("_");
                String filename = tmpFilename[tmpFilename.length - 1];
                HmLog.logDebug("AlarmBackupMgr", "filename : " + filename + " src : " + fileSrc);
                for (String tempFullfileName : dbFileNames) {
                    HmLog.logDebug("AlarmBackupMgr", "fileSrc : " + tempFullfileName);
                    if (tempFullfileName.endsWith(filename)) {
                        HmLog.logDebug("AlarmBackupMgr", "file to be restored : " + filename);
                        // The "res_" prefix gives a different name, so the copy lands beside the
                        // live database file instead of replacing it.
                        dstFile = new File(BackupPaths.getDatabasesPath(context) + "/" + "res_" + tempFullfileName);
                        HmLog.logDebug("AlarmBackupMgr", "dest : " + dstFile.getAbsolutePath());
                        BackupFileUtils.copyFileWithPermissions(fileSrc, dstFile, "databases");
                        break;
                    }
                }
            }
            // Runs once after the loop, even when no listed file matched any expected name.
            BandAlarmManager.getInstance().handleRestore();
            return true;
        }

        return false;
    }

}
