/*
 * Keeps one process-wide registry that maps device IDs to DeviceManager instances and fills it on
 * demand. getDeviceManager2 looks an ID up and on a miss calls addDevice2, which resolves a
 * Bluetooth name, refuses while a Gear-type device is connected, builds a GearDeviceManager when
 * the name matches a known model, and evicts any registered manager of the same type before
 * storing the new one. Connection state comes from HostManagerServiceImpl. The static lock guards
 * singleton creation, eviction and insertion, while plain lookups rely on the ConcurrentHashMap
 * alone.
 */
package wearable.device;

import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import connection.ConnectionException;

public class WearableDeviceFactory {
    private static final String TAG = "h";
    /**
     * Volatile so the unlocked read in getInstance sees a fully constructed factory.
     */
    private static volatile WearableDeviceFactory instance;
    /**
     * Shared by getInstance and by the add and evict paths; addDevice2 holds it while calling
     * checkDeviceManagerType2, which locks it again, and Java monitors allow that re-entry.
     */
    private static Object lock = new Object();
    /**
     * A ConcurrentHashMap never holds null keys or values, so every value iterated is non-null and
     * a null ID must be screened before any lookup, as getDeviceManager2 does.
     */
    private volatile Map<String, DeviceManager> deviceManagers;
    /**
     * Private so instances come only from getInstance; the map exists before the instance is
     * published.
     */
    private WearableDeviceFactory() {
        SafeLog.logDebug(TAG, "WearableDeviceFactory()");
        if (deviceManagers == null) {
            synchronized (lock) {
                if (deviceManagers == null) {
                    deviceManagers = new ConcurrentHashMap<>();
                }
            }
        }
    }

    /**
     * Evicts every registered manager whose type string equals the new manager's, so a newly added
     * Gear device replaces the previous one instead of sitting beside it. Example: with device A
     * registered as type Gear, adding device B removes A's entry before B is stored. The old and
     * new device details are only logged and do not affect which entries go.
     */
    private void checkDeviceManagerType2(DeviceManager deviceManager) {
        SafeLog.logDebug(TAG, "checkDeviceManagerType()::devicemanager = " + deviceManager);
        DeviceInfo wdeviceInfo;
        if (deviceManagers != null) {
            SafeLog.logDebug(TAG, "checkDeviceManagerType()::mDeviceManagerList.size() = " + deviceManagers.size());
            // A null manager, which addDevice2 passes for an unrecognized name, removes nothing;
            // addDevice2 then throws.
            if (deviceManager != null && deviceManager.getDeviceManagerType() != null) {
                synchronized (lock) {
                    // Removal goes through this iterator, which a ConcurrentHashMap allows during
                    // iteration without a ConcurrentModificationException.
                    Iterator itr = this.deviceManagers.entrySet().iterator();
                    while (itr.hasNext()) {
                        DeviceManager deviceManager1 = (DeviceManager) ((Map.Entry) itr.next()).getValue();
                        if (deviceManager1 != null && deviceManager1.getDeviceManagerType() != null) {
                            if (deviceManager1.getDeviceManagerType().equals(deviceManager.getDeviceManagerType())) {
                                try {
                                    StatusManager sm = deviceManager1.getStatusManager();
                                    if (sm != null) {
                                        wdeviceInfo = sm.getWearableDeviceInfo();
                                        if (wdeviceInfo != null) {
                                            SafeLog.logDebug(TAG,
                                                    "checkDeviceManagerType()::cm::remove old deviceManager for new device");
                                            SafeLog.logDebug(TAG,
                                                    "checkDeviceManagerType()::cm::old deviceID = " + wdeviceInfo.getDeviceId());
                                            SafeLog.logDebug(TAG,
                                                    "checkDeviceManagerType()::cm::old getDeviceName = " + wdeviceInfo.getDeviceName());
                                        } else {
                                            SafeLog.logDebug(TAG,
                                                    "checkDeviceManagerType()::deviceManager.getStatusManager().getWearableStatus() is null");
                                        }
                                    } else {
                                        SafeLog.logDebug(TAG,
                                                "checkDeviceManagerType()::deviceManager.getStatusManager() is null");
                                    }
                                    sm = deviceManager.getStatusManager();
                                    if (sm != null) {
                                        wdeviceInfo = sm.getWearableDeviceInfo();
                                        if (wdeviceInfo != null) {
                                            SafeLog.logDebug(TAG,
                                                    "checkDeviceManagerType()::cm::new deviceID = " + wdeviceInfo.getDeviceId());
                                            SafeLog.logDebug(TAG,
                                                    "checkDeviceManagerType()::cm::new getDeviceName = " + wdeviceInfo.getDeviceName());
                                        } else {
                                            SafeLog.logDebug(TAG,
                                                    "checkDeviceManagerType()::addDeviceManager.getStatusManager().getWearableStatus() is null");
                                        }
                                    } else {
                                        SafeLog.logDebug(TAG,
                                                "checkDeviceManagerType()::addDeviceManager.getStatusManager() is null");
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                                itr.remove();
                            }
                        } else if (deviceManager1 == null) {
                            SafeLog.logDebug(TAG, "checkDeviceManagerType()::deviceManager is null");
                        } else {
                            SafeLog.logDebug(TAG,
                                    "checkDeviceManagerType()::deviceManager.getDeviceManagerType() is null");
                        }
                    }
                }
            } else {
                SafeLog.logDebug(TAG, "checkDeviceManagerType()::addDeviceManager is null");
            }
        } else {
            SafeLog.logDebug(TAG, "checkDeviceManagerType()::mDeviceManagerList is null");
        }
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second stops two racing threads from each building a factory.
     */
    public static WearableDeviceFactory getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WearableDeviceFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the device is already registered or was just added, and -1 when nothing was
     * added because the map is missing, a Gear device is connected, or no name can be found;
     * throws ConnectionException when the name matches no supported model.
     */
    public int addDevice2(final String deviceID, final String deviceBtName) throws ConnectionException {
        SafeLog.logDebug(TAG, "CM::addDevice() deviceID = " + deviceID + ", mDeviceManagerList = "
                + deviceManagers + ", deviceName = " + deviceBtName);
        if (deviceManagers == null) {
            SafeLog.logError(TAG, "mDeviceManagerList is null or deviceID already exists in list");
            return -1;
        } else if (deviceManagers.containsKey(deviceID)) {
            SafeLog.logError(TAG, "deviceID already exists in list");
            return 0;
        } else {
            // a new device is only added while no Gear is connected
            if (isNoGearConnected()) {
                //check device name here
                DeviceManager m = null;
                // Name resolution order: the DebugFlags name for this ID, then the deviceBtName
                // argument, then MODEL_NAME from the bnr_deviceinfo preferences in
                // device-protected storage, defaulting to an empty string.
                String deviceName = DebugFlags.getDeviceBtName(deviceID);
                if (deviceName == null) {
                    String fallbackName = deviceBtName;
                    SafeLog.logError(TAG, "deviceBtName is null. set to deviceName(" + fallbackName + ").");
                    if (fallbackName == null) {
                        fallbackName = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext()).getSharedPreferences("bnr_deviceinfo", 0).getString("MODEL_NAME", "");
                        SafeLog.logDebug(TAG, "deviceBtName from Pref = " + fallbackName);
                    }

                    // An empty name, whether passed in or read from preferences, ends the add with
                    // -1.
                    if ("".equals(fallbackName)) {
                        SafeLog.logError(TAG, "deviceBtName is not exist.");
                        return -1;
                    }
                    deviceName = fallbackName;
                }

                // Case-insensitive substring match against known model names; for example "Galaxy
                // Watch (A1B2)" lowercases to contain "galaxy watch" and gets a GearDeviceManager,
                // while a name matching none leaves m null.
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
                    // Built outside the lock, so its status and setup managers are created even if
                    // the re-check below returns 0 and the instance is dropped.
                    m = new GearDeviceManager(deviceID);
                }
                synchronized (lock) {
                    // Re-checked under the lock because another thread may have registered the
                    // same ID after the unlocked containsKey above.
                    if (deviceManagers.containsKey(deviceID)) {
                        return 0;
                    }
                    // Eviction runs before the null check, so for an unsupported name it only
                    // logs, and a supported device replaces any existing manager of its type in
                    // the same locked step.
                    checkDeviceManagerType2(m);
                    if (m == null) {
                        SafeLog.logError(TAG, "addDevice invalid device!!!!");
                        throw new ConnectionException("Device Not Supported !!!!, DeviceId:" + deviceID);
                    }
                    deviceManagers.put(deviceID, m);
                }
                SafeLog.logDebug(TAG, "addDevice() added successfully");
            } else {
                SafeLog.logError(TAG, "CM::addDevice()::Current device is connected state. Do not add new device.");
                return -1;
            }
        }
        return 0;
    }

    @Deprecated
    public String getConnectedDeviceIdByType2(final String deviceType) {
        SafeLog.logDebug(TAG, "getConnectedDeviceIdByType()::deviceType = " + deviceType + ", size = " + deviceManagers.size());
        DeviceManager deviceManager;
        String address = null;
        for (Map.Entry<String, DeviceManager> entry : deviceManagers.entrySet()) {
            deviceManager = entry.getValue();
            SafeLog.logDebug(TAG, "getDeviceManagerByType()::deviceType = " + deviceManager.getDeviceManagerType() + ", address = " + address);
            if (deviceType.equals(deviceManager.getDeviceManagerType())) {
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    address = entry.getKey();
                    if (HostManagerServiceImpl.getInstance().isConnected(address)) {
                        SafeLog.logDebug(TAG, "getDeviceManagerByType()::address = " + address + ", isConnected = true");
                        return address;
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return address;
    }

    /**
     * Registers the device on a miss, passing the DebugFlags name so addDevice2 falls back to the
     * argument and then the stored model name when it is null. Returns null for a null or empty ID
     * or when the add returns -1; an unsupported name propagates ConnectionException.
     */
    public DeviceManager getDeviceManager2(final String deviceId) throws ConnectionException {
        SafeLog.logDebug(TAG, "getDeviceManager() deviceID = " + deviceId + " mDeviceManagerList = " + deviceManagers);
        if (deviceId == null || deviceId.isEmpty()) {
            return null;
        }
        if (deviceManagers.get(deviceId) == null) {
            if (addDevice2(deviceId, DebugFlags.getDeviceBtName(deviceId)) != 0) {
                return null;
            }
        }
        // Read again because addDevice2 returns only a status code; a concurrent add of another
        // device of the same type can evict this entry, making the result null.
        return deviceManagers.get(deviceId);
    }

    /**
     * Returns the first manager whose type equals deviceType, or null when none matches.
     */
    public DeviceManager getDeviceManagerByType2(String deviceType) {
        SafeLog.logDebug(TAG, "getDeviceManagerByType()::deviceType = " + deviceType + ", size = " + deviceManagers.size());
        DeviceManager deviceManager = null;
        // Map order is unspecified, so with several managers of the same type any one may come
        // back; entries added through addDevice2 leave at most one per type.
        Iterator iterator = deviceManagers.values().iterator();

        while (iterator.hasNext()) {
            deviceManager = (DeviceManager) iterator.next();
            SafeLog.logDebug(TAG, "getDeviceManagerByType()::deviceType = " + deviceManager.getDeviceManagerType());
            if (deviceType.equals(deviceManager.getDeviceManagerType())) {
                return deviceManager;
            }
        }
        return null;
    }

    /**
     * Returns the live map, not a copy: callers see later additions and evictions, and changes
     * they make bypass the checks in addDevice2.
     */
    public Map<String, DeviceManager> getDeviceManagerList() {
        return deviceManagers;
    }

    /**
     * True unless a Gear-type entry is confirmed connected. The connection is asked again because
     * getConnectedDeviceIdByType2 may return an unconnected entry; a RemoteException also yields
     * true.
     */
    public boolean isNoGearConnected() {
        String deviceID = getConnectedDeviceIdByType2("Gear");
        if (deviceID != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                if (HostManagerServiceImpl.getInstance().isConnected(deviceID)) {
                    return false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Logs every registered manager. The getDeviceManager2 call first may register deviceId as a
     * side effect, and logging getNotificationManager can create or initialize a notification
     * manager.
     */
    public void printStatus(String deviceId) {
        SafeLog.logDebug(TAG, "CM::================== print status of WearableDeviceFactory  =========================");

        try {
            getInstance().getDeviceManager2(deviceId);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }

        Map<String, DeviceManager> managerList = getInstance().getDeviceManagerList();
        if (managerList != null) {
            SafeLog.logDebug(TAG, "CM:: !!!!managerList.size() = " + managerList.size());
            for (Map.Entry<String, DeviceManager> manager1 : managerList.entrySet()) {
                // Failures are caught per entry so the remaining managers still print.
                try {
                    SafeLog.logDebug(TAG, "CM:: manager.getKey() = " + manager1.getKey());
                    SafeLog.logDebug(TAG, "CM:: manager.getValue().getDeviceManagerType() = " + manager1.getValue().getDeviceManagerType());
                    SafeLog.logDebug(TAG, "CM:: manager.getValue().getNotificationManager() = " + manager1.getValue().getNotificationManager());
                    SafeLog.logDebug(TAG, "CM:: manager.getValue().getSetupManager() = " + manager1.getValue().getSetupManager());
                    SafeLog.logDebug(TAG, "CM:: manager.getValue().getStatusManager() = " + manager1.getValue().getStatusManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        SafeLog.logDebug(TAG, "CM::================== print status of WearableDeviceFactory ENDS =========================");
    }
}
