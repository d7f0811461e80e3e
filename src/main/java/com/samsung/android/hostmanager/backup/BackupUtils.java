/*
 * Builds the on-disk locations used by backup and restore, and clears directory trees.
 * getBackupFolder joins the app files directory, the model stored under "MODEL" in the
 * "bnr_deviceinfo" preferences and the connected "Gear" device id. Each per-category getter
 * appends one folder name to that result, so every call rereads the preference and the connected
 * device. getInternalPath trims the files directory path to the app data root, and the
 * shared_prefs and databases paths are built from it. recursiveDelete empties a tree depth-first
 * and removes the root only when asked.
 */
package com.samsung.android.hostmanager.backup;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import java.io.File;

public class BackupUtils {
    private static final String TAG = "BackupUtils";

    public static String getInternalPath(Context context) {
        File file = context.getFilesDir();
        String path = file.getPath();
        // Removes the last six characters, the length of the "/files" segment that getFilesDir
        // ends with. For example, "/data/data/pkg/files" becomes "/data/data/pkg".
        String filePath = path.substring(0, path.length() - 6);
        Log.i(TAG, "getInternalFilePath " + filePath);
        return filePath;
    }

    public static String getSharedPrefPath(Context context) {
        return getInternalPath(context) + "/shared_prefs";
    }

    public static String getdbPath(Context context) {
        return getInternalPath(context) + "/databases";
    }

    /*
    * files/
          <product id>/
              <device id>/
                  backup/
                      notifications/
                      watchfaces/
                      settings/
                      widgets/
                      alarms/
    * getBackupFolder returns the files/<product id>/<device id>/backup path
    *
    * */
    public static String getBackupFolder() {
        // Stays null when the preference has no "MODEL" entry, and is then concatenated as the
        // text "null" in the path.
        String productId = null;
        SharedPreferences prefs = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        if (prefs != null) {
            productId = prefs.getString("MODEL", null);
        }
        // A missing connected device likewise turns this path segment into "null".
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        return DataSyncManager.getContext().getFilesDir() + "/" + productId + "/" + deviceId + "/backup";
    }

    public static String getNotificationsBackupFolder() {
        return getBackupFolder() + "/" + "notifications";
    }

    public static String getWidgetsBackupFolder() {
        return getBackupFolder() + "/" + "widgets";
    }

    public static String getSettingsBackupFolder() {
        return getBackupFolder() + "/" + "settings";
    }

    public static String getAlarmsBackupFolder() {
        return getBackupFolder() + "/" + "alarms";
    }

    public static String getWatchFaceBackupFolder() {
        return getBackupFolder() + "/" + "watchfaces";
    }

    /**
     * With deleteDirectory false, src itself is kept but everything beneath it is removed.
     * Subdirectories are removed in both modes. A null or missing src does nothing.
     */
    public static void recursiveDelete(File src, boolean deleteDirectory) {
        Boolean isDeleteDir = false;
        if (src != null && src.exists()) {
            Log.i(TAG, "recursiveDelete src" + src.getAbsolutePath());
            File[] src_ChildList = src.listFiles();
            if (src_ChildList != null) {
                for (int i = 0; i < src_ChildList.length; i++) {
                    if (src_ChildList[i].isFile()) {
                        Log.i(TAG, "recursiveDelete delete file" + src_ChildList[i].getAbsolutePath());
                        // Holds only the result of the most recent child delete, and is used for
                        // logging alone.
                        isDeleteDir = src_ChildList[i].delete();
                    } else {
                        // Recurses first so the child directory is empty by the time delete runs,
                        // because File.delete fails on a non-empty directory.
                        recursiveDelete(src_ChildList[i], deleteDirectory);
                        Log.i(TAG, "recursiveDelete delete dir" + src_ChildList[i].getAbsolutePath());
                        isDeleteDir = src_ChildList[i].delete();
                    }
                }
            }
            Log.d(TAG, "delete directory value ::" + isDeleteDir);
            Boolean isDeleteSrcDir = false;
            if (deleteDirectory)
                isDeleteSrcDir = src.delete();
            Log.d(TAG, "delete source directory value ::" + isDeleteSrcDir);
        }
    }
}
