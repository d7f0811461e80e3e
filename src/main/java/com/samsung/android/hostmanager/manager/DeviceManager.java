/*
 * Abstract base that keeps setup, status, backup-restore and notification manager references for
 * subclasses, which set them up for a device ID in initManagers and hand them out through the
 * abstract getters.
 */
package com.samsung.android.hostmanager.manager;

public abstract class DeviceManager {

    protected ISetupManager mISetupManager;
    protected IStatusManager mIStatusManager;
    protected IBackupRestoreManager mIBackupRestoreManager;
    protected INotificationManager mINotificationManager;
    abstract public void initManagers(String deviceID);
    abstract public ISetupManager getSetupManager();
    abstract public IStatusManager getStatusManager();
    abstract public INotificationManager restoreNotificationManager();
    abstract public INotificationManager getNotificationManager();
    abstract public IBackupRestoreManager getBackupRestoreManager();
    abstract public String getDeviceManagerType();
}
