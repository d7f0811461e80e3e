/*
 * Backs up and restores a band alarm SQLite database, together with its -shm and -wal files, for
 * the connected Gear device through the BackUpManager steps. getAlarmFilePaths builds the three
 * file names from the stored model and the device id. prepareBackup copies whichever of those
 * files exist into the alarms backup folder, zips that folder and then deletes it. restore unzips
 * the archive, copies each file back under a res_ prefix and then calls BandAlarmManager. Both
 * steps rebuild the names and the context first, so they follow whichever device is connected at
 * call time.
 */
package com.samsung.android.hostmanager.backup;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import restore.BackupFileUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import app.account3.FolderZipper;
import app.account3.AssetUnzipper;

import java.io.File;
import java.util.Arrays;

public class AlarmBackupMgr implements BackUpManager {
    private static final String TAG = "AlarmBackupMgr";
    /**
     * Single instance shared by all callers, created on the first getInstance call.
     */
    private static AlarmBackupMgr alarmBackupMgr = null;
    private Context mContext;
    /**
     * Set only by getAlarmFilePaths and null until then, which is why prepareBackup and restore
     * both call it first.
     */
    private String[] alarmBackupFilename;

    public static AlarmBackupMgr getInstance() {
        if (alarmBackupMgr == null) {
            alarmBackupMgr = new AlarmBackupMgr();
        }
        return alarmBackupMgr;
    }

    /**
     * When MODEL is absent, string concatenation turns the null into the text "null", so the names
     * begin null_<device id>_; a null device id is written the same way.
     */
    private void getAlarmFilePaths() {
        String model = null;
        mContext = DataSyncManager.getContext();
        SharedPreferences mPref = mContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        if (mPref != null) {
            model = mPref.getString("MODEL", null);
        }
        String bandAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        alarmBackupFilename = new String[3];
        alarmBackupFilename[0] = model + "_" + bandAddress + "_bandAlarm.db";
        alarmBackupFilename[1] = model + "_" + bandAddress + "_bandAlarm.db-shm";
        alarmBackupFilename[2] = model + "_" + bandAddress + "_bandAlarm.db-wal";
        Log.d(TAG,"alarmBakcupFilename:" + (alarmBackupFilename!=null ? Arrays.toString(alarmBackupFilename) : "null"));
    }

    @Override
    public boolean prepareBackup() {
        getAlarmFilePaths();
        // A missing file is only logged, so a database that has never been written still yields a
        // successful prepare.
        for(String fileSrc : alarmBackupFilename) {
            File src = new File(BackupUtils.getdbPath(mContext) + "/" + fileSrc);
            if (src.exists()) {
                File dest = new File(BackupUtils.getAlarmsBackupFolder() + "/" + fileSrc);
                BackupFileUtils.copyFileWithPermissions(src, dest, "databases");
            } else {
                Log.d(TAG,"prepareBackup no alarms added!!");
            }
        }
        // The archive is written beside the folder as <folder>.zip, and the folder is deleted
        // afterwards so only the zip remains for calculateSize.
        File file = new File(BackupUtils.getAlarmsBackupFolder());
        if (file.exists()) {
            FolderZipper compress = new FolderZipper(BackupUtils.getAlarmsBackupFolder() + ".zip", BackupUtils.getAlarmsBackupFolder());
            compress.zipFolder();
            BackupUtils.recursiveDelete(new File(BackupUtils.getAlarmsBackupFolder()), true);
        }
        // Returns true whatever the copy or zip outcome.
        return true;
    }

    @Override
    public String backup() {
        return null;
    }

    @Override
    public long calculateSize() {
        // Returns 0 when the zip is absent, because File.length reports 0 for a missing file.
        File file = new File(BackupUtils.getAlarmsBackupFolder() + ".zip");
        return file.length();
    }

    @Override
    public boolean restore() {
        getAlarmFilePaths();
        // Clears any unpacked folder left from earlier so its files cannot mix with the archive's
        // contents.
        File backupFolder = new File(BackupUtils.getAlarmsBackupFolder());
        if (backupFolder != null && backupFolder.exists()) {
            BackupFileUtils.recursiveDelete(backupFolder, true);
        }
        File restoreFile = new File(BackupUtils.getAlarmsBackupFolder() + ".zip");
        // Extracts into the general backup folder; the files are then listed from the alarms
        // folder beneath it.
        AssetUnzipper dec = new AssetUnzipper(BackupUtils.getAlarmsBackupFolder() + ".zip", BackupUtils.getBackupFolder());
        dec.unzipArchive();
        // The zip is deleted before any copy is attempted, and the result of the delete is only
        // logged.
        boolean isDeleteSuccess = restoreFile.delete();
        Log.d(TAG,"isDeleteSuccess : " + isDeleteSuccess);
        File[] listAlarmFiles = new File(BackupUtils.getAlarmsBackupFolder()).listFiles();
        Log.d(TAG,"listAlarmFiles : " + (listAlarmFiles!=null ? Arrays.toString(listAlarmFiles) : "null"));
        boolean isSuccess = false;
        if (listAlarmFiles != null) {
            //File name for restore to be "res_+<file.db extension>" or "res_+<file.db-wal extension>" or "res_+<file.db-shm extension>"
            for (File src : listAlarmFiles) {
                // Only the text after the last underscore is compared: a file named
                // A_B_bandAlarm.db-wal gives bandAlarm.db-wal, which only the third expected name
                // ends with.
                String[] flist = src.getName().split("_");
                String filename = flist[flist.length-1];
                com.samsung.android.hostmanager.log.Log.d("AlarmBackupMgr","filename : " + filename + " src : " + src);
                for(String fileSrc : alarmBackupFilename) {
                    Log.d(TAG, "fileSrc : " + fileSrc);
                    if (fileSrc.endsWith(filename)) {
                        Log.d(TAG,"file to be restored : "+ filename);
                        // Copies go to res_ plus the current device's file name rather than over
                        // the live database, so the model and address inside the backup's file
                        // names are ignored.
                        File dest = new File(BackupUtils.getdbPath(mContext) + "/res_" + fileSrc);
                        Log.d(TAG,"dest : " + dest.getAbsolutePath());
                        BackupFileUtils.copyFileWithPermissions(src, dest, "databases");
                        break;
                    }
                }
            }
            // Called once after all copies, and only when the alarms folder could be listed;
            // otherwise restore returns false without calling it.
            BandAlarmManager.getInstance().handleRestore();
            isSuccess = true;
        }
        return isSuccess;
    }
}
