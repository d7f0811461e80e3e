/*
 * Deletes backup files; deleteBackup is the only method that does work, and the path lookups and
 * the listings each return null.
 */
package backup;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;

import java.io.File;
import java.util.List;

import app.account3.SafeLog;

public class BackupRepository {

    public String findBackupPath(String str, String str2) {
        return null;
    }

    public boolean deleteBackup(String str, BackupInfo backupInfo) {
        boolean z = false;
        // Returns the result of File.delete, so false means the file was not removed; any
        // exception, such as from a null record, is printed and also yields false.
        try {
            z = new File(backupInfo.a()).delete();
            SafeLog.logDebug("HostManager/IRepository", z ? "File Deleted Successfully" : "File NOT Deleted - Some Problem");
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return z;
        }
    }

    public List<HistoryInfo> listHistory(String str, int i) {
        return null;
    }

    public List<BackupInfo> listBackups(String str) {
        return null;
    }

    public String findHistoryPath(String str, String str2) {
        return null;
    }
}
