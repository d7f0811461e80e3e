/*
 * Process-wide registry, created once, that maps a device id to its DeviceManager in a concurrent
 * map. getDeviceManager returns a cached entry or calls addDevice. addDevice settles on a device
 * name from DebugFlags, from the argument, or from a stored model-name preference. It builds a
 * GearDeviceManager only when that name matches a known substring, and refuses while a "Gear"
 * entry reports connected. Under mMutex it removes every entry of the same type before inserting,
 * so adding a device through addDevice replaces any earlier device of that type.
 */
package com.samsung.android.hostmanager.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.service.IUHostManager;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.log.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WearableDeviceFactory {
    private static final String TAG = WearableDeviceFactory.class.getSimpleName();
	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile WearableDeviceFactory mWearableDeviceFactory;
	private volatile Map<String, DeviceManager> mDeviceManagerList;
	/**
	 * One lock guards singleton creation, map creation, and the insert and remove steps; Java
	 * locks are reentrant, so addDevice can hold it while calling checkDeviceManagerType.
	 */
	private static Object mMutex = new Object();

	private WearableDeviceFactory() {
		Log.d(TAG, "WearableDeviceFactory()");
		if (mDeviceManagerList == null) {
			synchronized (mMutex) {
				if (mDeviceManagerList == null) {
					mDeviceManagerList = new ConcurrentHashMap<String, DeviceManager>();
				}
			}

		}
	}

	public static WearableDeviceFactory getInstance() {
		// The unlocked check skips the lock after creation, and the check inside the lock stops
		// two threads from each building an instance.
		if (mWearableDeviceFactory == null) {
			synchronized (mMutex) {
				if (mWearableDeviceFactory == null) {
					mWearableDeviceFactory = new WearableDeviceFactory();
				}
			}
		}

		return mWearableDeviceFactory;
	}

	/**
	 * Returns 0 when the device was added or was already present. Returns -1 when the map is
	 * missing, a Gear device is connected, or no name can be found. Throws when the name matches
	 * no supported model.
	 */
	public int addDevice(String deviceID, String deviceName) throws DeviceNotSupportedException {

		Log.d(TAG, "CM::addDevice() deviceID = " + deviceID + ", mDeviceManagerList = " + mDeviceManagerList + ", deviceName = " + deviceName);
		if (mDeviceManagerList == null) {
			Log.e(TAG, "mDeviceManagerList is null or deviceID already exists in list");
			return -1;
		} else if (mDeviceManagerList.containsKey(deviceID)) {
			Log.e(TAG, "deviceID already exists in list");
			return 0;
		} else if(!isValidCondition()) {
			Log.e(TAG, "CM::addDevice()::Current device is connected state. Do not add new device.");
			return -1;
		}
		DeviceManager deviceManager = null;
		// A name from DebugFlags takes priority over the deviceName argument.
		String deviceBtName = DebugFlags.getDeviceName(deviceID);
		if (deviceBtName == null) {
			Log.e(TAG, "deviceBtName is null. set to deviceName("+deviceName+").");
			// Falls back to MODEL_NAME in the "bnr_deviceinfo" preferences of the encryption
			// context; a missing key gives "".
			if (deviceName == null) {
		        Context context = DataSyncManager.getContext();
		        Context encContext = FileEncryptionUtils.getEncryptionContext(context);
		        SharedPreferences prefs = encContext.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
		        deviceName = prefs.getString("MODEL_NAME", "");
		        Log.d(TAG,"deviceBtName from Pref = "+deviceName);
			}
            // Rejects only the empty string; a non-empty name that is passed in goes on to
            // matching as is.
            if ("".equals(deviceName)) {
            	Log.e(TAG, "deviceBtName is not exist.");
            	return -1;
            }
		} else {
			deviceName = deviceBtName;
		}

		// The match is a case-insensitive substring test. For example, "My GALAXY WATCH"
		// lowercases to "my galaxy watch", which contains "galaxy watch". Building the manager
		// here also builds its status and setup managers, even if the lock step below then
		// discards it.
		if (deviceName.toLowerCase().contains("Gear O".toLowerCase()) ||
				deviceName.toLowerCase().contains("Gear A".toLowerCase()) ||
				deviceName.toLowerCase().contains("Gear S2".toLowerCase()) ||
				deviceName.toLowerCase().contains("Gear S3".toLowerCase()) ||
				deviceName.toLowerCase().contains("Gear C".toLowerCase()) ||
				deviceName.toLowerCase().contains("Gear POP".toLowerCase()) ||
				deviceName.toLowerCase().contains("Gear Sport".toLowerCase()) ||
				deviceName.toLowerCase().contains("Galileo".toLowerCase()) ||
				deviceName.toLowerCase().contains("Gear S4".toLowerCase()) ||
				deviceName.toLowerCase().contains("Galaxy Watch".toLowerCase()) ||
				deviceName.toLowerCase().contains("Moden Lite".toLowerCase()) ||
				deviceName.toLowerCase().contains("Moden".toLowerCase()) ||
				deviceName.toLowerCase().contains("Galaxy Fit\u24d4".toLowerCase()) ||
				deviceName.toLowerCase().contains("Galaxy Fit".toLowerCase())) {
			deviceManager = new GearDeviceManager(deviceID);
		}

		synchronized (mMutex) {
		// Checked again under the lock, because another thread may have added this id since the
		// first check; the manager built above is then dropped and 0 returned.
		if (mDeviceManagerList.containsKey(deviceID)) {
			return 0;
		}
		// Runs before the null check; for a null manager it returns without removing anything.
		checkDeviceManagerType(deviceManager);

		if (deviceManager == null) {
			Log.e(TAG, "addDevice invalid device!!!!");
			// Reached when the name matched none of the substrings above.
			throw new DeviceNotSupportedException("Device Not Supported !!!!, DeviceId:" + deviceID);
		}

		mDeviceManagerList.put(deviceID, deviceManager);
		}
		Log.d(TAG, "addDevice() added successfully");
		return 0;
	}

	public DeviceManager getDeviceManager(String deviceID) throws DeviceNotSupportedException {

		Log.d(TAG, "getDeviceManager() deviceID = " + deviceID + " mDeviceManagerList = " + mDeviceManagerList);
		// A null or empty id returns null without reading the map or adding anything.
		if (deviceID == null || deviceID.isEmpty()) {
			return null;
		}

		DeviceManager deviceManager = null;
		deviceManager = mDeviceManagerList.get(deviceID);

		if (deviceManager != null) {
			return deviceManager;
		}

		// On a miss, the DebugFlags name is passed to addDevice, which also looks it up itself;
		// DeviceNotSupportedException propagates.
		String deviceBtName = DebugFlags.getDeviceName(deviceID);
		int ret = addDevice(deviceID, deviceBtName);
		// 0 also means another caller added this id first, so the map is read again rather than
		// relying on a manager built here.
		if (ret == 0) {
			return mDeviceManagerList.get(deviceID);
		}
		return null;
	}

	/**
	 * Returns the first entry whose type equals deviceType. Returns null when none matches.
	 */
	public DeviceManager getDeviceManagerByType(String deviceType) {
		// ConcurrentHashMap has no fixed iteration order, so with several matches the one returned
		// is arbitrary; a null deviceType throws NullPointerException at the equals call.
		DeviceManager deviceManager = null;
		Log.d(TAG, "getDeviceManagerByType()::deviceType = " + deviceType + ", size = " + mDeviceManagerList.size());
		for (Iterator<DeviceManager> iterator = mDeviceManagerList.values().iterator(); iterator.hasNext();) {
			deviceManager = iterator.next();
			Log.d(TAG, "getDeviceManagerByType()::deviceType = " + deviceManager.getDeviceManagerType());
			if (deviceType.equals(deviceManager.getDeviceManagerType())) {
				return deviceManager;
			}
		}

		return null;
	}

	@Deprecated
	public String getConnectedDeviceIdByType(String deviceType) {
		// Returns the first matching id that reports connected. If none does, it returns the key
		// of the last matching entry checked, or null when no entry matches. For example, with two
		// Gear entries that are both disconnected, the second one visited is returned.
		String address = null;
		Log.d(TAG, "getConnectedDeviceIdByType()::deviceType = " + deviceType + ", size = " + mDeviceManagerList.size());

		for (Map.Entry<String, DeviceManager> entry : mDeviceManagerList.entrySet()) {
			DeviceManager addDeviceManager = entry.getValue();
			Log.d(TAG, "getDeviceManagerByType()::deviceType = " + addDeviceManager.getDeviceManagerType() + ", address = " + address);

			if (deviceType.equals(addDeviceManager.getDeviceManagerType())) {
				try {
					// The key is stored before the connection check, so it survives a
					// RemoteException and can become the return value.
					address = entry.getKey();
					if (IUHostManager.getInstance().isConnected(address)) {
						Log.d(TAG, "getDeviceManagerByType()::address = " + address + ", isConnected = " + true);
						return address;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		return address;
	}

	/**
	 * Returns the live map itself, so callers see later additions and removals.
	 */
	public Map<String, DeviceManager> getDeviceManagerList() {
		return mDeviceManagerList;
	}

	/**
	 * Removes every entry whose type equals the new manager's type; the status lookups in between
	 * only write to the log.
	 */
	private void checkDeviceManagerType(DeviceManager addDeviceManager) {
		Log.d(TAG, "checkDeviceManagerType()::devicemanager = " + addDeviceManager);
		if (mDeviceManagerList != null) {
			Log.d(TAG, "checkDeviceManagerType()::mDeviceManagerList.size() = " + mDeviceManagerList.size());
		} else {
			Log.d(TAG, "checkDeviceManagerType()::mDeviceManagerList is null");
			return;
		}
		if (addDeviceManager == null || addDeviceManager.getDeviceManagerType() == null) {
			Log.d(TAG, "checkDeviceManagerType()::addDeviceManager is null");
			return;
		}
		synchronized(mMutex) {
			// Removing through the entry-set iterator removes the mapping from the underlying map.
			for (Iterator<Map.Entry<String, DeviceManager>> iterator = mDeviceManagerList.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, DeviceManager> entry = iterator.next();
				DeviceManager deviceManager = entry.getValue();

				if (deviceManager != null && deviceManager.getDeviceManagerType() != null) {
					if (deviceManager.getDeviceManagerType().equals(addDeviceManager.getDeviceManagerType())) {
						try {
							IStatusManager iSM = deviceManager.getStatusManager();
							if (iSM != null) {
								DeviceInfo mWstatus = iSM.getWearableStatus();
								if (mWstatus != null) {
									Log.d(TAG, "checkDeviceManagerType()::cm::remove old deviceManager for new device");
									Log.d(TAG, "checkDeviceManagerType()::cm::old deviceID = " + mWstatus.getDeviceID());
									Log.d(TAG, "checkDeviceManagerType()::cm::old getDeviceName = " + mWstatus.getDeviceName());
								} else {
									Log.d(TAG, "checkDeviceManagerType()::deviceManager.getStatusManager().getWearableStatus() is null");
								}
							} else {
								Log.d(TAG, "checkDeviceManagerType()::deviceManager.getStatusManager() is null");
							}
							IStatusManager iSM_1 = addDeviceManager.getStatusManager();
							if (iSM_1 != null) {
								DeviceInfo mWstatus_1 = iSM_1.getWearableStatus();
								if (mWstatus_1 != null) {
									Log.d(TAG, "checkDeviceManagerType()::cm::new deviceID = " + mWstatus_1.getDeviceID());
									Log.d(TAG, "checkDeviceManagerType()::cm::new getDeviceName = "
											+ mWstatus_1.getDeviceName());
								} else {
									Log.d(TAG, "checkDeviceManagerType()::addDeviceManager.getStatusManager().getWearableStatus() is null");
								}
							} else {
								Log.d(TAG, "checkDeviceManagerType()::addDeviceManager.getStatusManager() is null");
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						// Runs for every entry of the same type, whether or not its status could
						// be read.
						iterator.remove();
					}
				} else if (deviceManager == null) {
					Log.d(TAG, "checkDeviceManagerType()::deviceManager is null");
				} else {
					Log.d(TAG, "checkDeviceManagerType()::deviceManager.getDeviceManagerType() is null");
				}
			}
		}
	}

	public boolean isValidCondition() {
		String connectedDeviceID;
		// The returned id may belong to a device that is not connected, so connection is checked
		// again here.
		if ((connectedDeviceID = getConnectedDeviceIdByType("Gear")) != null) {
			try {
				if (IUHostManager.getInstance().isConnected(connectedDeviceID)) {
					return false;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Calls getDeviceManager first, which may register the device as a side effect, then logs each
	 * entry. Asking for each notification manager while logging can create or re-initialize it. A
	 * failure on one entry is caught so the loop goes on.
	 */
	public void print(String deviceId) {
		Log.d(TAG, "CM::================== print status of WearableDeviceFactory  =========================");
		try {
			WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
		} catch (DeviceNotSupportedException e) {
			e.printStackTrace();
		}
		Map<String, DeviceManager> managerList = WearableDeviceFactory.getInstance().getDeviceManagerList();

		if (managerList != null)
			Log.d(TAG, "CM:: !!!!managerList.size() = " + managerList.size());
		if (managerList != null) {
			for (Map.Entry<String, DeviceManager> manager : managerList.entrySet()) {
				try {
					Log.d(TAG, "CM:: manager.getKey() = " + manager.getKey());
					Log.d(TAG, "CM:: manager.getValue().getDeviceManagerType() = "
							+ manager.getValue().getDeviceManagerType());
					Log.d(TAG, "CM:: manager.getValue().getNotificationManager() = "
							+ manager.getValue().getNotificationManager());
					Log.d(TAG, "CM:: manager.getValue().getSetupManager() = " + manager.getValue().getSetupManager());
					Log.d(TAG, "CM:: manager.getValue().getStatusManager() = "
							+ manager.getValue().getStatusManager());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Log.d(TAG, "CM::================== print status of WearableDeviceFactory ENDS =========================");
	}

}
