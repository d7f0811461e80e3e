/*
 * A repository base whose methods return null, false or only log, except removeBackupData, which
 * deletes the file at the path held by a BackupInfo and reports whether the delete succeeded.
 */
package com.samsung.android.hostmanager.model;

import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.log.Log;

import java.io.File;
import java.util.List;

public class IRepository {

    private static final String TAG = "HostManager/IRepository";

    public List<BackupInfo> getBackupList(String type) throws RemoteException {
        return null;
    }

    public List<HistoryInfo> requestDBQuery(String type, int queryId) {
        return null;
    }

    public void removeBackupAppListData(String key, String value) {
        Log.i(TAG,"removeBackupAppListData");
    }

    public String restoreAppData(String id, String fileName) {
        return null;
    }

    /**
     * Returns the result of File.delete, so false also covers a missing file. An exception, such
     * as a null hostBackup or null path, is caught and printed, and false is returned.
     */
    public boolean removeBackupData(String id, BackupInfo hostBackup) {
        boolean result = false;
        try {
            File file = new File(hostBackup.getPath());
            result = file.delete();
            if (result) {
                Log.d(TAG, "File Deleted Successfully");
            } else {
                Log.d(TAG, "File NOT Deleted - Some Problem");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getIntentFilter(String plugin, String key) {
        return null;
    }

    public boolean validateMacAddress(String address) {
        return false;
    }

}
