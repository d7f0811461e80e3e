/*
 * Backs up and restores the connected watch's notification files through a zip archive in the
 * per-device backup root. Both directions first call loadNotiPaths, which asks
 * NotificationManager2 for the live file paths. backup copies those files flat into the
 * notifications folder, zips that folder and deletes it. restore2 unzips the archive, maps each
 * extracted file back to a live path by its name, and then tells NotificationManager2 that the
 * restore finished. The instance is a lazily created singleton with no locking.
 */
package app.backup2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import wearable.device.WearableDeviceFactory;
import app.log.DeviceFeatures;
import app.dump.HmLog;
import notification.NotificationManager2;
import restore.BackupFileUtils;
import app.resources3.DataSyncManager;
import app.account3.AssetUnzipper;
import app.account3.FolderZipper;

public class NotificationBackup {

    private static NotificationBackup instance = null;

    public static final String TAG = "d";
    String[] notiFiles;
    String[] dirPaths;
    String[] extraPaths;
    /**
     * Holds the absolute paths of the notification files to save and restore. loadNotiPaths fills
     * it, so it stays null until backup or restore2 has run.
     */
    private ArrayList<String> notiPaths;

    public static NotificationBackup getInstance(){
        if (instance == null){
            instance = new NotificationBackup();
        }
        return instance;
    }


    private void loadNotiPaths(){

        notiPaths =  NotificationManager2.getInstance(DataSyncManager.getWearableConnectionMgr2().getState()).getFilesForBNR();

        HmLog.logDebug(TAG, "getNotificationFilePaths notiPaths : " + notiPaths);
        SharedPreferences settings = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        String modelName =null;
        if (settings != null) {
             modelName = settings.getString("MODEL", null);
        }


        String peerBTAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
        // Gives a prefix such as <model>_<peer>_ for the notiFiles names. A missing model or peer
        // shows up as null inside it.
        String deviceInfoPrefix = modelName + "_" + peerBTAddress + "_";

        String innerFilesPath;
        innerFilesPath =BackupPaths.getInternalFilePath(DataSyncManager.getContext());

        notiFiles = new String[]{deviceInfoPrefix + "notiAppData.db",
                deviceInfoPrefix + "notiSettings.xml",
                deviceInfoPrefix + "notiCapabilities.xml"};

        dirPaths = new String[]{innerFilesPath + "/databases/",
                innerFilesPath + "/shared_prefs/"};

        extraPaths = new String[]{"",
                DeviceFeatures.getNotiSettingsFileName(modelName, peerBTAddress),
                DeviceFeatures.getNotiCapabilitiesFileName(modelName, peerBTAddress)};
    }


    public long getBackupSize() {
        File file = new File(BackupPaths.getNotificationsPath() + ".zip");
        return file.length();
    }

    public boolean backup(){

        loadNotiPaths();
        // Files that an earlier restore extracted here would be zipped too.
        BackupPaths.recursiveDelete(new File(BackupPaths.getNotificationsPath()), false);

        for(String path : notiPaths){

            File Src = new File(path);
            HmLog.logDebug(TAG, "path : " + path);

            // Only the last path segment is kept, so files from databases and shared_prefs land
            // side by side in one folder. Two paths with the same file name leave only the later
            // copy.
            String[] nPaths = path.split("/");

            if(Src.exists()){
                File dest = new File(BackupPaths.getNotificationsPath() +"/"+ nPaths[nPaths.length-1]);

                HmLog.logDebug(TAG, "notiNames : " + nPaths[nPaths.length-1]);

                String backupDir = null;

                // SQLite WAL and shared-memory companions count as databases too, so they travel
                // with their .db file.
                if (path.endsWith(".db") || path.endsWith(".db-wal") || path.endsWith(".db-shm")) {
                    HmLog.logDebug(TAG, "dbfiles");
                    backupDir = "databases";
                } else {
                    backupDir = "preferences";
                }
                BackupFileUtils.copyFileWithPermissions(Src, dest, backupDir);
            }

        }

        File backup = new File(BackupPaths.getNotificationsPath());
        if(backup.exists()){
            FolderZipper folderZipper = new FolderZipper(BackupPaths.getNotificationsPath() + ".zip", BackupPaths.getNotificationsPath());
            folderZipper.zipFolder();
            BackupPaths.recursiveDelete(new File(BackupPaths.getNotificationsPath()),true);
        }
        // Returns true whatever was copied or zipped.
        return true;
    }

    public boolean restore2() {
        loadNotiPaths();

        File backup = new File(BackupPaths.getNotificationsPath());

        if (backup.exists()) {
            BackupFileUtils.recursiveDelete(backup, true);
        }

        File zip = new File(BackupPaths.getNotificationsPath() + ".zip");
        // Extracts into the backup root; the loop below then reads the notifications folder, which
        // the archive is expected to recreate. The zip is deleted right after, whether or not
        // anything was extracted.
        AssetUnzipper assetUnzipper = new AssetUnzipper(BackupPaths.getNotificationsPath() + ".zip", BackupPaths.getBackupRootPath());
        assetUnzipper.unzipArchive();

        boolean isDeleteSuccess = zip.delete();
        HmLog.logDebug(TAG, "isDeleteSuccess : " + isDeleteSuccess);

        File path = new File(BackupPaths.getNotificationsPath());
        File[] listNotiFiles = path.listFiles();
        HmLog.logDebug(TAG, "listNotiFiles : " + (listNotiFiles != null ? Arrays.toString(listNotiFiles) : "null"));

        if (listNotiFiles != null) {
            for (File src : listNotiFiles) {
                // Matching uses the text after the last underscore, so M_P_notiAppData.db gives
                // notiAppData.db, which is compared as a suffix of each live path. The break means
                // only the first matching path is restored.
                String[] filesName = src.getName().split("_");

                String filename = filesName[filesName.length - 1];
                HmLog.logDebug(TAG, "filename : " + filename + " src : " + src);

                for (String pathname : notiPaths) {

                    HmLog.logDebug(TAG, "pathname : " + pathname);
                    if (pathname.endsWith(filename)) {

                        HmLog.logDebug(TAG, "file to be restored : " + filename);

                        if (filename.endsWith(".db") || filename.endsWith(".db-wal") || filename.endsWith(".db-shm")) {
                            File notiPaths = new File(pathname);

                            HmLog.logDebug(TAG, "notiPaths : " + pathname);

                            BackupFileUtils.copyFileWithPermissions(src, notiPaths, "databases");
                        } else {
                            String[] names = pathname.split("/");
                            String sharedPrefName = names[names.length - 1];
                            // restorePreferences gets the name cut at its first dot, so a live
                            // path ending in M_P_notiSettings.xml passes M_P_notiSettings.
                            HmLog.logDebug(TAG, "sharedPrefName : " + sharedPrefName.split("\\.")[0]);

                            BackupHelper.restorePreferences(src, sharedPrefName.split("\\.")[0]);
                        }
                        break;
                    }
                }
            }

            // onRestoreCompleted runs only when a peer id is known. True is returned once the
            // extracted folder could be listed, even if no file matched.
            String peerDeviceID = DataSyncManager.getWearableConnectionMgr2().getState();

            if(peerDeviceID != null){
                NotificationManager2.getInstance(peerDeviceID).onRestoreCompleted();
            }else {
                HmLog.logError(TAG,"restore() -  deviceId == null");
            }

            return true;
        } else {
            // False means the notifications folder could not be listed after unzipping, for
            // example when no archive existed.
            return false;
        }
    }
}
