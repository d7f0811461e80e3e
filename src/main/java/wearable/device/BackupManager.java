/*
 * Abstract base for one device's backup and restore operations, bound to a single device ID;
 * subclasses supply saving, verifying, listing, history and restore. GearDeviceManager creates its
 * subclass on first request and hands it out, and ManagerAccess reaches it through the factory.
 */
package wearable.device;

import android.os.Handler;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;

import java.util.List;

import restore.RestoreManager;

public abstract class BackupManager {
    /**
     * Public and final, so it is fixed by the constructor and any caller can read it without a
     * getter.
     */
    public final String deviceId;


    public BackupManager(String deviceId) {
        this.deviceId = deviceId;
    }

    public abstract void setBackupState(int status);

    public abstract void setBackupMode(int mode);

    public abstract void saveBackup(String deviceName, int backupTotalBytes);

    public abstract boolean verifyBackup(String backupResult, String filename, int type);

    public abstract List<BackupInfo> getBackupList2(String deviceName);

    public abstract boolean addBackup(String deviceName, BackupInfo mBackupInfo);

    public abstract List<HistoryInfo> getHistory(String deviceName, int day);

    public abstract String getBackupPath();

    public abstract RestoreManager getBackupSettings();

    public abstract boolean restoreBackup(BackupInfo backupinfo, String entry, String restoreMode, String sFeature);

    public abstract void startBackup();

    public abstract void stopBackup();

    public abstract void setHandler(Handler handler);

}
