package restore;

import android.os.Handler;

import app.account3.SafeLog;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;

import java.util.List;

/**
 * Adds an error-level log line naming each operation, then delegates unchanged to
 * BackupRestoreManager2.
 */
public class GearBackupRestoreManager extends BackupRestoreManager2 {

    /**
     * The simple class name is used as the log tag, separate from the parent's tag.
     */
    private final String tag = GearBackupRestoreManager.class.getSimpleName();

    public GearBackupRestoreManager(String deviceid) {
        super(deviceid);

        SafeLog.logError(tag, "GearBnRManager()");
    }

    @Override
    public void saveBackup(String request_device_id, int time) {

        SafeLog.logError(tag, "appDataBackup()");
        super.saveBackup(request_device_id, time);
    }

    @Override
    public boolean verifyBackup(String request_device_id, String data, int time) {

        SafeLog.logError(tag, "backupWearable()");
        return super.verifyBackup(request_device_id, data, time);
    }

    @Override
    public List<BackupInfo> getBackupList2(String request_device_id) {

        SafeLog.logError(tag, "getBackupList()");
        return super.getBackupList2(request_device_id);
    }

    @Override
    public String getBackupPath() {

        // Delegates without logging, unlike the other overrides.
        return super.getBackupPath();
    }

    @Override
    public void setBackupState(int restoreState) {

        SafeLog.logError(tag, "onReadyRestore()");
        super.setBackupState(restoreState);
    }

    @Override
    public void setBackupMode(int restoreMode) {

        SafeLog.logError(tag, "onSystemBackupRequest()");
        super.setBackupMode(restoreMode);
    }

    @Override
    public boolean addBackup(String deviceId, BackupInfo backupInfo) {

        SafeLog.logError(tag, "removeBackupData()");
        return super.addBackup(deviceId, backupInfo);
    }

    @Override
    public List<HistoryInfo> getHistory(String wearableId, int maxCount) {

        SafeLog.logError(tag, "requestDBQuery()");
        return super.getHistory(wearableId, maxCount);
    }

    @Override
    public boolean restoreBackup(BackupInfo backupInfo, String wearableId, String handle, String hostId) {

        SafeLog.logError(tag, "restoreWearable()");
        return super.restoreBackup(backupInfo, wearableId, handle, hostId);
    }

    @Override
    public void setHandler(Handler handler) {

        SafeLog.logError(tag, "setListener()");
        super.setHandler(handler);
    }

    @Override
    public void startBackup() {

        SafeLog.logError(tag, "startReset()");
        super.startBackup();
    }

    @Override
    public void stopBackup() {

        SafeLog.logError(tag, "unregisterReceiver()");
        super.stopBackup();
    }

    /**
     * The restore controllers call this path through onAppListLoaded() state 5, so this log also
     * marks those requests.
     */
    @Override
    public void onBackupRequest2(int writeClockType) {

        SafeLog.logError(tag, "onBackupRequest()");
        super.onBackupRequest2(writeClockType);
    }
}
