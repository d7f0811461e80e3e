/*
 * Backs up and restores the connected watch's notification files as one zip archive. prepareBackup
 * refreshes the file list from NotificationManager, copies each existing file into the
 * notifications backup folder, zips that folder to a sibling ".zip" and deletes the folder;
 * calculateSize reports the zip's length. restore unpacks the zip, matches each extracted file to
 * a current source path by the text after its last underscore, and writes it back. Databases are
 * copied in place and other files go through BackupHelper as shared preferences.
 * NotificationManager is then told that the restore finished.
 */
package com.samsung.android.hostmanager.backup;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources3.DataSyncManager;
import restore.BackupFileUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.notification.util.Utils;
import app.account3.FolderZipper;
import app.account3.AssetUnzipper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class NotificationsBackupMgr implements BackUpManager{

    public static final String TAG = "NotificationsBackupMgr";

    /**
     * Rebuilt from the model and device id on each getNotificationFilePaths call.
     */
    String[] notiNames;
    String[] notiSharedPrefName;
    String[] notiPathsToRestore;

    /**
     * Absolute source paths from NotificationManager. This is null until getNotificationFilePaths
     * runs and is replaced by every backup or restore.
     */
    private ArrayList<String> notiPaths;
    private static NotificationsBackupMgr notificationsBackupMgr;


    /**
     * Created lazily on the first call, so every caller shares the same notiPaths and arrays.
     */
    public static NotificationsBackupMgr getInstance(){
        if(notificationsBackupMgr == null){
            notificationsBackupMgr = new NotificationsBackupMgr();
        }
        return notificationsBackupMgr;
    }


    @Override
    public String backup() {
        return null;
    }

    @Override
    public boolean prepareBackup() {

        // Must run before the loop below, which iterates notiPaths.
        getNotificationFilePaths();
        // Files that an earlier restore extracted here would be zipped too.
        BackupUtils.recursiveDelete(new File(BackupUtils.getNotificationsBackupFolder()), false);

        for (String path : notiPaths) {
            File src_file = new File(path);
            Log.d(TAG, "path : " + path);
            // The last segment is the bare file name; for example, "a/b/c.db" gives "c.db", which
            // is kept as the copy's name.
            String[] name = path.split("/");
            if(src_file.exists()) {
                File dest_file = new File(BackupUtils.getNotificationsBackupFolder()
                        + "/" + name[name.length-1]);

                Log.d(TAG,"notiNames : " + name[name.length-1]);

                String prefType = "preferences";
                // A database and its write-ahead-log and shared-memory companions are passed as
                // "databases"; every other file is passed as "preferences".
                if(path.endsWith(".db") ||
                        path.endsWith(".db-wal") ||
                        path.endsWith(".db-shm")){
                    prefType = "databases";
                    Log.d(TAG, "dbfiles");
                }
                //copy file to destination
                BackupFileUtils.copyFileWithPermissions(src_file, dest_file, prefType);
            }
        }

        //zip the data
        File notificationFolder = new File(BackupUtils.getNotificationsBackupFolder());
        // The folder survives the earlier clean-out, so a zip can be made even when no source file
        // existed.
        if (notificationFolder.exists()) {
            FolderZipper c = new FolderZipper(BackupUtils.getNotificationsBackupFolder() + ".zip",
                    BackupUtils.getNotificationsBackupFolder());
            c.zipFolder();

            // once zip is created the, delete the source files
            BackupUtils.recursiveDelete(new File(
                    BackupUtils.getNotificationsBackupFolder()), true);
        }

        // Returns true whatever the copy and zip steps did.
        return true;
    }

    @Override
    public long calculateSize() {
        // File.length gives 0 when no zip exists, for example after prepareBackup found no folder
        // to zip.
        File zipFile = new File(BackupUtils.getNotificationsBackupFolder() + ".zip");
        return zipFile.length();
    }

    @Override
    public boolean restore() {

        // Refreshes notiPaths, which the matching loop below needs as restore destinations.
        getNotificationFilePaths();

        // Removes files from an earlier extraction so they are not matched again.
        File srcFile = new File(BackupUtils.getNotificationsBackupFolder());
        if (srcFile.exists()) {
            //delete old notifications if available
            BackupFileUtils.recursiveDelete(srcFile, true);
        }

        File noti_zip = new File(BackupUtils.getNotificationsBackupFolder() + ".zip");
        // Unpacks into the parent backup folder, and the listing below reads the notifications
        // folder beneath it.
        AssetUnzipper decomp = new AssetUnzipper(BackupUtils.getNotificationsBackupFolder() + ".zip",
                BackupUtils.getBackupFolder());
        decomp.unzipArchive();

        // delete zip file of notifications once extraction is completed
        boolean isDeleteSuccess = noti_zip.delete();
        Log.d(TAG, "isDeleteSuccess : " + isDeleteSuccess);

        File[] list = new File(BackupUtils.getNotificationsBackupFolder()).listFiles();

        Log.d(TAG, "listNotiFiles : " + (list != null ? Arrays.toString(list) : "null"));

        if (list != null) {

            for (File src : list) {
                // Keeps the text after the last underscore; for example, "M_D_notiAppData.db"
                // gives "notiAppData.db". A name with no underscore is used whole.
                String[] fineNameStrings = src.getName().split("_");
                String filename = fineNameStrings[fineNameStrings.length-1];
                Log.d(TAG, "filename : " + filename + " src : " + src);

                for (String pathname : notiPaths) {
                    Log.d(TAG, "pathname : " + pathname);
                    // Suffix match against the full source path picks the destination for this
                    // extracted file.
                    if (pathname.endsWith(filename)) {
                        Log.d(TAG, "file to be restored : " + filename);

                        if (filename.endsWith(".db")
                                || filename.endsWith(".db-wal")
                                || filename.endsWith(".db-shm")) {
                            File dest = new File(pathname);
                            Log.d(TAG,"notiPaths : " + pathname);
                            BackupFileUtils.copyFileWithPermissions(src, dest, "databases");
                        } else {
                            // The shared preferences name is the file name without its extension;
                            // for example, "x.xml" passes "x" to BackupHelper.
                            String[] sharedName = pathname.split("/");
                            String sharedPrefName =  sharedName[sharedName.length-1];
                            Log.d(TAG,"sharedPrefName : " + sharedPrefName.split("\\.")[0]);
                            BackupHelper.copysharedPrefs(src, sharedPrefName.split("\\.")[0]);
                        }
                        // Stops at the first matching path, so each extracted file is restored
                        // once.
                        break;
                    }
                }
            }
            // The completion notice is sent whenever the folder could be listed, even if it was
            // empty or nothing matched.
            String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
            if (deviceId != null) {
                NotificationManager.getInstance(deviceId).onRestoreCompleted();
            } else
                Log.e(TAG, "restore() -  deviceId == null");
        }
        else{
            // False only when the extracted folder cannot be listed, such as when it is missing.
            return false;
        }
        return true;
    }

    private void getNotificationFilePaths(){
        // The connected Bluetooth address selects which NotificationManager instance supplies the
        // paths.
        notiPaths = NotificationManager.getInstance(DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress()).getFilesForBNR();
        Log.d(TAG, "getNotificationFilePaths notiPaths : " + notiPaths);
        SharedPreferences prefs = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        String productId = null;
        if(prefs != null){
            productId = prefs.getString("MODEL", null);
        }
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // Gives "model_device_" as the prefix, with "null" in place of a missing model or device
        // id.
        String notiNamePrefix = productId +"_"+deviceId+"_";
        String interBackupPath = BackupUtils.getInternalPath(DataSyncManager.getContext());

        notiNames = new String[]{ notiNamePrefix + "notiAppData.db",
                notiNamePrefix + "notiSettings.xml",
                notiNamePrefix + "notiCapabilities.xml"};

        // The app's databases and shared_prefs directories, derived from getInternalPath.
        notiPathsToRestore = new String[]{ interBackupPath + "/databases/",
                interBackupPath + "/shared_prefs/"};

        notiSharedPrefName = new String[]{"",
                Utils.getNotiSettingsSharedPrefName(productId, deviceId), Utils.getNotiCapabilitiesSharedPrefName(productId, deviceId)};

    }

}
