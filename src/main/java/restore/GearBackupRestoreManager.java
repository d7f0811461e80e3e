/*
 * Sits in front of BackupRestoreManager2, so every call through the per-device interface passes
 * these overrides first. The parent hands this same object to its controllers as their listener,
 * so its own internal calls (for example state 5 reaching onBackupRequest) also go through here.
 * Return values and exceptions pass through untouched.
 */
package restore;

import android.os.Handler;

import app.account3.SafeLog;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;

import android.os.RemoteException;


import java.util.List;

/**
 * The per-device backup and restore manager that GearDeviceManager creates. Adds an error-level log
 * line naming each operation, then delegates unchanged to BackupRestoreManager2.
 */
public class GearBackupRestoreManager extends BackupRestoreManager2 {

    private final String tag = GearBackupRestoreManager.class.getSimpleName();

    /**
     * The log line is written only after the parent constructor has registered the receiver and
     * built every controller.
     */
    public GearBackupRestoreManager(String deviceid) {
        super(deviceid);

        SafeLog.logError(tag, "GearBnRManager()");
    }

    @Override
    public void appDataBackup(String request_device_id, int time) {

        SafeLog.logError(tag, "appDataBackup()");
        super.appDataBackup(request_device_id, time);
    }

    @Override
    public boolean backupWearable(String request_device_id, String data, int time) {

        SafeLog.logError(tag, "backupWearable()");
        return super.backupWearable(request_device_id, data, time);
    }

    @Override
    public List<BackupInfo> getBackupList(String request_device_id) throws RemoteException {

        SafeLog.logError(tag, "getBackupList()");
        return super.getBackupList(request_device_id);
    }

    /**
     * The only override that writes no log line; its result is the parent's, including null when
     * no type is known.
     */
    @Override
    public String getConnectedDeviceType() {

        return super.getConnectedDeviceType();
    }

    @Override
    public void onReadyRestore(int restoreState) {

        SafeLog.logError(tag, "onReadyRestore()");
        super.onReadyRestore(restoreState);
    }

    @Override
    public void onSystemBackupRequest(int restoreMode) {

        SafeLog.logError(tag, "onSystemBackupRequest()");
        super.onSystemBackupRequest(restoreMode);
    }

    @Override
    public boolean removeBackupData(String deviceId, BackupInfo backupInfo) {

        SafeLog.logError(tag, "removeBackupData()");
        return super.removeBackupData(deviceId, backupInfo);
    }

    /**
     * wearableId is passed as the parent's deviceId, the key for the history query.
     */
    @Override
    public List<HistoryInfo> requestDBQuery(String wearableId, int maxCount) {

        SafeLog.logError(tag, "requestDBQuery()");
        return super.requestDBQuery(wearableId, maxCount);
    }

    @Override
    public boolean restoreWearable(BackupInfo backupInfo, String wearableId, String handle, String hostId) {

        SafeLog.logError(tag, "restoreWearable()");
        return super.restoreWearable(backupInfo, wearableId, handle, hostId);
    }

    @Override
    public void setListener(Handler handler) {

        SafeLog.logError(tag, "setListener()");
        super.setListener(handler);
    }

    @Override
    public void startReset() {

        SafeLog.logError(tag, "startReset()");
        super.startReset();
    }

    @Override
    public void unregisterReceiver() {

        SafeLog.logError(tag, "unregisterReceiver()");
        super.unregisterReceiver();
    }

    /**
     * The restore controllers call this path through onProgressComplete() state 5, so this log also
     * marks those requests.
     */
    @Override
    public void onBackupRequest(int writeClockType) {

        SafeLog.logError(tag, "onBackupRequest()");
        super.onBackupRequest(writeClockType);
    }
}
