/*
 * Static lookups that map a device id to one of that device's managers. Status, setup and
 * backup/restore lookups go through WearableDeviceFactory.getDeviceManager, which may register the
 * device on a miss. The notification lookup instead uses the id last passed to setConnectedDevice
 * and ignores its argument.
 */
package com.samsung.android.hostmanager.manager;

import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.log.Log;

public class ManagerUtils {
	private static final String TAG = ManagerUtils.class.getSimpleName();
	/**
	 * Shared by every caller in the process and null until setConnectedDevice runs.
	 */
	private static String connectedDevice = null;

	public static void setConnectedDevice(String deviceId) {
		connectedDevice = deviceId;
	}

	public static INotificationManager getNotificationManager(String deviceId) throws DeviceNotSupportedException {
		// The static field is read once into a local, so the null check and the lookup see the
		// same value even if setConnectedDevice runs in between.
		String pairedDevice = connectedDevice;
		return pairedDevice != null ? NotificationManager.getInstance(pairedDevice) : null;
	}

	public static IStatusManager getStatusManager(String deviceId) throws DeviceNotSupportedException {
		IStatusManager iStatusManager = null;
		// On a miss this may create and register a manager, or throw DeviceNotSupportedException,
		// which propagates to the caller.
		DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
		if (deviceManager != null) {
			iStatusManager = deviceManager.getStatusManager();
		} else {
			Log.e(TAG, "DeviceManager is null");
		}
		return iStatusManager;
	}

	public static SetupManager getSetupMgr(String deviceId) {
		SetupManager setupMgr = null;
		try {
			DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
			if (deviceManager != null) {
				// The cast expects the setup manager to be a SetupManager; it fails at runtime
				// otherwise.
				setupMgr = (SetupManager) deviceManager.getSetupManager();
			} else {
				Log.e(TAG, "DeviceManager is null");
			}
		} catch (DeviceNotSupportedException e) {
			e.printStackTrace();
		}
		return setupMgr;
	}

	public static IBackupRestoreManager getBackupRestoreManager(String deviceId) throws DeviceNotSupportedException {
		IBackupRestoreManager backupRestoreMgr = null;

		DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
		if (deviceManager != null) {
			backupRestoreMgr = deviceManager.getBackupRestoreManager();
		} else {
			Log.e(TAG, "DeviceManager is null");
		}
		return backupRestoreMgr;
	}

}
