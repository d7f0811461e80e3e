/*
 * Static shortcuts that fetch one manager for a device ID through the WearableDeviceFactory
 * singleton, which registers the device on its first lookup. Each getter logs an error and returns
 * null when the factory yields no DeviceManager.
 */
package wearable.device;

import app.account3.SafeLog;
import app.gearsetup.DeviceInfo2;
import connection.ConnectionException;

public class ManagerAccess {
    private static final String TAG = "g";
    private static String currentDeviceId;

    public static DeviceInfo2 getSetupManager(String deviceId) {
        DeviceInfo2 mSetupManager = null;
        // Unlike the other getters, a ConnectionException here is printed and swallowed, so an
        // unsupported device also yields null; the setup manager is cast to DeviceInfo2.
        try {
            DeviceManager mDeviceManager = (WearableDeviceFactory.getInstance()).getDeviceManager2(deviceId);
            if (mDeviceManager != null) {
                mSetupManager = (DeviceInfo2) mDeviceManager.getSetupManager();
            } else {
                SafeLog.logError(TAG, "DeviceManager is null");
            }
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        return mSetupManager;
    }

    /**
     * A ConnectionException from registering an unsupported device reaches the caller.
     */
    public static StatusManager getStatusManager(String deviceId) throws ConnectionException {
        StatusManager mStatusManager = null;
        DeviceManager mDeviceManager = (WearableDeviceFactory.getInstance()).getDeviceManager2(deviceId);
        if (mDeviceManager != null) {
            mStatusManager = mDeviceManager.getStatusManager();
        } else {
            SafeLog.logError(TAG, "DeviceManager is null");
        }
        return mStatusManager;
    }

    public static BackupManager getBackupRestoreManager(String deviceId) throws ConnectionException {
        BackupManager mBackupRestoreManager = null;
        DeviceManager mDeviceManager = (WearableDeviceFactory.getInstance()).getDeviceManager2(deviceId);
        if (mDeviceManager != null) {
            mBackupRestoreManager = mDeviceManager.getBackupRestoreManager();
        } else {
            SafeLog.logError(TAG, "DeviceManager is null");
        }
        return mBackupRestoreManager;
    }

    /**
     * Stored in a static field shared by every caller in the process.
     */
    public static void setCurrentDeviceId(String deviceId) {
        currentDeviceId = deviceId;
    }
}
