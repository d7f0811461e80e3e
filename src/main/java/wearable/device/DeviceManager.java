package wearable.device;

/**
 * DeviceManager provides access to the all manager that is needed for a given type of device.
 * In addition DeviceManager define the type.
 */
public abstract class DeviceManager {
    /**
     * Subclasses fill these fields. GearDeviceManager sets the status and setup managers in its
     * constructor. It creates the backup and notification managers the first time their getters
     * are called.
     */
    protected StatusManager statusManager;
    protected SetupManager setupManager;
    protected BackupManager backupManager;
    /**
     * May stay null. GearDeviceManager leaves it unset and returns null when its device id is null
     * or empty.
     */
    protected NotificationManager2 notificationManager;

    /**
     * Returns the type of device this DeviceManager handles.
     *
     * @return device type name, e.g. "Gear"
     */
    public abstract String getDeviceManagerType();

    /**
     * get an instance of StatusManager for the device type
     *
     * @return StatusManager instance.
     */
    public abstract StatusManager getStatusManager();

    /**
     * get an instance of SetupManager for the device type
     *
     * @return SetupManager instance.
     */
    public abstract SetupManager getSetupManager();

    /**
     * get an instance of BackupManager for the device type
     *
     * @return BackupManager instance.
     */
    public abstract BackupManager getBackupRestoreManager();

    /**
     * get an instance of NotificationManager for notifications for the device type
     *
     * @return NotificationManager instance.
     */
    public abstract NotificationManager2 getNotificationManager();

    /**
     * get the NotificationManager for the device type, restarted for restore mode
     *
     * @return NotificationManager instance.
     */
    public abstract NotificationManager2 getRestoreNotificationManager();

}
