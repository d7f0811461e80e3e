/*
 * Abstract contract for backing up, restoring and resetting a paired wearable, plus queries over
 * stored backup history and backup lists. Each instance is bound to the device id passed to its
 * constructor, and subclasses supply every operation. GearDeviceManager creates its
 * GearBackupRestoreManager subclass lazily with its own device id and hands out that single
 * instance.
 */
package com.samsung.android.hostmanager.manager;

import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.br.RestoreManager;

import java.util.List;

public abstract class IBackupRestoreManager {
	/**
	 * Final and public, so it is set once in the constructor and readable by any caller.
	 */
	public final String mDeviceId;

	public IBackupRestoreManager(String deviceId) {
		mDeviceId = deviceId;
	}

	public abstract String getConnectedDeviceType();
	public abstract void onSystemBackupRequest(int type);
	/**
	 * Takes its own device id argument, separate from mDeviceId.
	 */
	public abstract void appDataBackup(String deviceID, int secure);
	public abstract void onBackupRequest(int secure);
	public abstract void onReadyRestore(int deviceId);
	public abstract void startReset();
	public abstract void setWearableBackupAppList(String mWearableBackupAppList);
	public abstract List<HistoryInfo> requestDBQuery(String query, int transRole);
	/**
	 * The only method here that declares RemoteException, so callers of it must catch or rethrow
	 * that exception.
	 */
	public abstract List<BackupInfo> getBackupList(String query) throws RemoteException;
	public abstract void setListener(Handler handler);
	public abstract void setDeviceModelNumber(String model);
	public abstract boolean isBackupAvailable();
	public abstract boolean validateMacAddress(String macAddr);
	public abstract void unregisterReceiver();
	public abstract RestoreManager getRestoreManager();
	public abstract boolean removeBackupData(String key, BackupInfo info);
	public abstract boolean restoreWearable(BackupInfo info, String bnrfolderPath, String modelName, String wearable);
	public abstract void readBackupTimePref();
	public abstract boolean backupWearable(String macAddr, String modelName, int secure);
}
