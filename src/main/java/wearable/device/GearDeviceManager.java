/*
 * Supplies the Gear-type set of per-device managers for one device ID. The constructor builds the
 * status and setup managers at once through initManagers, while the backup manager and the
 * notification manager are created on first request and reused afterwards.
 * getRestoreNotificationManager goes through getNotificationManager, so the notification manager
 * is created or initialized as needed before restart is called on it.
 */
package wearable.device;

import app.account3.SafeLog;
import app.gearsetup.GearSetupManager;
import app.hoststatus.HostStatusRequest;
import notification.GearNotificationManager;
import restore.GearBackupRestoreManager;

public class GearDeviceManager extends DeviceManager {
    private static final String TAG = "b";

    /**
     * Set only in the constructor; every manager built by this class is keyed to it.
     */
    private String deviceId;

    public GearDeviceManager(String deviceId) {
        this.deviceId = deviceId;
        initManagers(deviceId);
    }

    @Override
    public StatusManager getStatusManager() {
        return statusManager;
    }

    @Override
    public SetupManager getSetupManager() {
        return setupManager;
    }

    @Override
    public BackupManager getBackupRestoreManager() {
        SafeLog.logDebug(TAG, "getBackupRestoreManager");
        if (backupManager == null) {
            backupManager = new GearBackupRestoreManager(deviceId);
        }

        return backupManager;
    }

    @Override
    public NotificationManager2 getRestoreNotificationManager() {
        SafeLog.logDebug(TAG, "restoreNotificationManager");

        // With a null or empty ID getNotificationManager returns null and leaves the field null,
        // so nothing restarts and null is returned.
        if (getNotificationManager() != null) {
            notificationManager.restart();
        }

        return notificationManager;
    }

    @Override
    public NotificationManager2 getNotificationManager() {
        SafeLog.logDebug(TAG, "getNotificationManager");
        // Locks on this instance so concurrent callers don't each create or each initialize the
        // notification manager.
        synchronized (this) {
            if (deviceId == null || deviceId.isEmpty()) {
                SafeLog.logDebug(TAG, "getNotificationManager - mDevice is not valid : " + deviceId);
                return null;
            } else if (notificationManager == null) {
                SafeLog.logDebug(TAG, "try to create new object");
                notificationManager = GearNotificationManager.getInstance(deviceId);
            } else if (!notificationManager.isInitialized()) {
                SafeLog.logDebug(TAG, "is not initialized.");
                notificationManager.initialize();
            }
        }
        return notificationManager;
    }

    @Override
    public String getDeviceManagerType() {
        return "Gear";
    }

    public void initManagers(String deviceId) {
        SafeLog.logDebug(TAG, "initManagers");
        statusManager = new HostStatusRequest(deviceId);
        setupManager = new GearSetupManager(deviceId);
    }

}
