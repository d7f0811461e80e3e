/*
 * Holds the per-device managers for one device whose id is fixed at construction. The constructor
 * creates the status and setup managers at once, so their getters just return the inherited
 * fields. The backup/restore manager is created on first request and reused after that. The
 * notification manager comes from a shared per-device instance under a lock and is re-initialized
 * when it reports itself uninitialized. Restoring goes through that getter first, so restore only
 * runs on an instance the getter accepted.
 */
package com.samsung.android.hostmanager.manager;

import restore.GearBackupRestoreManager;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.setup.GearSetupManager;
import app.hoststatus.HostStatusRequest;
import com.samsung.android.hostmanager.log.Log;

public class GearDeviceManager extends DeviceManager {
	private static final String TAG = GearDeviceManager.class.getSimpleName();
	private String mDeviceID = null;

	public GearDeviceManager(String deviceID) {
		mDeviceID = deviceID;
		initManagers(deviceID);
	}

	@Override
	public void initManagers(String deviceID) {
		Log.d(TAG, "initManagers");
		mIStatusManager = new HostStatusRequest(deviceID);
		mISetupManager = new GearSetupManager(deviceID);
	}

	@Override
	public ISetupManager getSetupManager() {
		return mISetupManager;
	}

	@Override
	public IStatusManager getStatusManager() {
		return mIStatusManager;
	}

	@Override
	public IBackupRestoreManager getBackupRestoreManager() {
		Log.d(TAG, "getBackupRestoreManager");
		// Created on the first call and returned unchanged on later calls.
		if(mIBackupRestoreManager == null)
			mIBackupRestoreManager = new GearBackupRestoreManager(mDeviceID);
		return mIBackupRestoreManager;
	}

	@Override
	public INotificationManager getNotificationManager() {
		Log.d(TAG, "getNotificationManager");
		synchronized (this) {
			// A null or empty id yields null and creates nothing, so callers must handle a null
			// result.
			if(mDeviceID == null || mDeviceID.isEmpty()) {
				Log.d(TAG, "getNotificationManager - mDevice is not valid : " + mDeviceID);
				return null;
			}

			if(mINotificationManager == null) {
				Log.d(TAG, "try to create new object");
				mINotificationManager = NotificationManager.getInstance(mDeviceID);
			} else if(!mINotificationManager.isInitialized()) {
				Log.d(TAG, "is not initialized.");
				mINotificationManager.initNotificationManager();
			}
		}
		return mINotificationManager;
	}

	@Override
	public INotificationManager restoreNotificationManager() {
		Log.d(TAG, "restoreNotificationManager");
		// The getter creates or re-initializes the instance first; when it returns null, restore
		// is skipped and the field is returned as it stands.
		if(getNotificationManager() != null) {
			mINotificationManager.restore();
		}
		return mINotificationManager;
	}

	@Override
	public String getDeviceManagerType() {
		// WearableDeviceFactory compares this string to group managers, and its isValidCondition
		// looks up entries by "Gear".
		return "Gear";
	}
}
