/*
 * Builds the on-disk locations the backup classes use, and deletes directory trees. Every category
 * path sits under a root made from the app's files directory, the stored device model and the
 * connected peer's id, so the root changes when a different peer is connected. The internal-path
 * helpers derive the app's data directory from the files directory and add the shared preferences
 * or databases folder to it.
 */
package app.backup2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import wearable.device.WearableDeviceFactory;
import app.dump.HmLog;
import app.resources3.DataSyncManager;

public class BackupPaths {

	public static String getBackupRootPath() {

        // MODEL is read from the bnr_deviceinfo preferences. When it is absent, string
        // concatenation writes the text null into the path, giving filesDir/null/<peer>/backup.
        SharedPreferences prefs = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        String modelName = null;
        if (prefs != null) {
             modelName = prefs.getString("MODEL", null);
        }

		String peerBTAddress = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
		String backupPath = DataSyncManager.getContext().getFilesDir() + "/" + modelName +"/" +peerBTAddress +"/backup";

		return backupPath;
	}

	public static String getSettingsPath() {
		return getBackupRootPath() + "/settings";
	}

    public static String getNotificationsPath() {
        return getBackupRootPath() + "/notifications";
    }

	public static String getWidgetsPath() {
		return getBackupRootPath() + "/widgets";
	}

    public static String getWatchfacesPath() {
        return getBackupRootPath() + "/watchfaces";
    }

    public static String getAlarmsPath() {
        return getBackupRootPath() + "/alarms";
    }

	public static String getInternalFilePath(Context con) {
		String filesDir = con.getFilesDir().getPath(); // app data directory, without the trailing "/files"
		// The cut is by length alone, so /x/app/files becomes /x/app. The path must end in /files
		// for the result to be the data directory.
		filesDir = filesDir.substring(0, filesDir.length() - "/files".length());
		HmLog.logDebug("BackupUtils", "getInternalFilePath " + filesDir);
		return filesDir;
	}

	public static String getSharedPrefsPath(Context con) {
		return getInternalFilePath(con) + "/shared_prefs";
	}
	public static String getDatabasesPath(Context con) {
		return getInternalFilePath(con) + "/databases";
	}

    /**
     * Deletes the contents of src depth first, removing each subdirectory once it is empty.
     * deleteSrc only decides whether src itself is removed; subdirectories are deleted either way.
     * A null or missing src does nothing, and delete results are only logged.
     */
    public static void recursiveDelete(File src, boolean deleteSrc) {
        Boolean isDelete = false;

        if (src != null && src.exists()) {
            HmLog.logDebug("BackupUtils","recursiveDelete src" + src.getAbsolutePath());
            File[] files = src.listFiles();

            if (files != null) {
                for (int i = 0; i<files.length; i++) {
                    if (files[i].isFile()) {
                        HmLog.logDebug("BackupUtils","recursiveDelete delete file" + files[i].getAbsolutePath());
                        isDelete = files[i].delete();
                    } else {
                        recursiveDelete(files[i], deleteSrc);
                        HmLog.logDebug("BackupUtils","recursiveDelete delete dir" + files[i].getAbsolutePath());
                        isDelete = files[i].delete();
                    }
                }
            }

            HmLog.logDebug("BackupUtils","delete directory value ::"+isDelete);

            if (deleteSrc) {
                isDelete=src.delete();
            } else {
                isDelete = false;
            }
            HmLog.logDebug("BackupUtils","delete source directory value ::"+isDelete);
        }
    }
}
