/*
 * Binder service stub that answers host-manager queries about wearable devices by delegating to
 * other components. Connection state and the connected-device list come from a HostManager
 * injected through setHostManager; until it is set, those calls return -1, 0 or null. Device info
 * comes from WearableDeviceFactory's device managers, per-device flags and notification data from
 * NotificationManager2, and number-sync settings from a preference file keyed by device id. Most
 * delegating calls catch exceptions, print them and return false or null. The single instance is
 * created lazily through the synchronized getInstance.
 */
package app.notification5;

import android.content.Context;
import android.os.Process;

import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.SAPHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import app.exception.ConnectionException;
import app.notification2.NotificationManager2;
import app.resources3.DataSyncManager;
import hostmanager.HostManagerInterface;
import wearable.device.DeviceManager;
import wearable.device.StatusManager;
import wearable.device.WearableDeviceFactory;

public class WearableHostManagerImpl extends HostManagerInterface.Stub {
    private static final String TAG = WearableHostManagerImpl.class.getSimpleName();
    private Context context;

    /**
     * Null until setHostManager runs; getState, getConnectStatus and getAppList check it on every
     * call.
     */
    private HostManager hostManager;
    private static WearableHostManagerImpl instance;
    private boolean isFromAppStore = false;

    private WearableHostManagerImpl() {
        this.context = DataSyncManager.getContext();
    }

    /**
     * Rejects only null and empty ids; a blank string such as " " passes, because only isEmpty is
     * checked.
     */
    private boolean isValidDeviceId(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Lazy and synchronized. Process and thread ids are logged on every call, and twice on the
     * first.
     */
    public static synchronized WearableHostManagerImpl getInstance() {
        if (instance == null) {
            instance = new WearableHostManagerImpl();
            SafeLog.logDebug(TAG, "ICHostManager, getInstance processId:" + Process.myPid());
            SafeLog.logDebug(TAG, "ICHostManager getInstance threadId: " + Process.myTid());
        }
        SafeLog.logDebug(TAG, "ICHostManager, getInstance processId:" + Process.myPid());
        SafeLog.logDebug(TAG, "ICHostManager getInstance threadId: " + Process.myTid());
        SafeLog.logDebug(TAG, "value mICHostManager:  " + instance);
        return instance;
    }

    @Override
    public int getState(final String deviceId) {
        if (hostManager != null) {
            int conntectedType = hostManager.getConnectedWearableType(deviceId);
            SafeLog.logDebug(TAG, "getConnectedType()::btAddress = " + deviceId + "  conntectedType : " + conntectedType);
            return conntectedType;
        } else {
            SafeLog.logDebug(TAG, "mHostManager is null.");
        }
        return -1;
    }

    @Override
    public boolean isRegistered(final String deviceId) {
        boolean result = false;
        try {
            result = NotificationManager2.getInstance(deviceId).isReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 0 when no HostManager is set, so callers cannot tell that case apart from a
     * HostManager result of 0.
     */
    public int getConnectStatus(final String deviceId) {
        if (hostManager != null) {
            int connectStatus = hostManager.getConnectedByDeviceID(deviceId);
            SafeLog.logDebug(TAG, "getConnectedByDeviceID()::btAddress = " + deviceId + "  connectStatus : " + connectStatus);
            return connectStatus;
        } else {
            SafeLog.logDebug(TAG, "mHostManager is null.");
        }
        return 0;
    }

    /**
     * Delegates to the static SapConnectionManager.resetReadyTimer, which works on the shared
     * timer map without needing a connection manager instance.
     */
    public void resetReadyForRestoreTimer(String deviceId) {
        SapConnectionManager.resetReadyTimer(deviceId);
    }

    public void setHostManager(HostManager manager) {
        this.hostManager = manager;
    }

    @Override
    public DeviceInfo getDevice(String deviceId) {
        SafeLog.logDebug(TAG, "getWearableStatus deviceId : " + deviceId);
        DeviceInfo deviceInfo;
        try {
            DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager2(deviceId);
            deviceInfo = deviceManager.getStatusManager().getWearableDeviceInfo();
        } catch (ConnectionException e) {
            e.printStackTrace();
            deviceInfo = null;
        }

        return deviceInfo;
    }

    @Override
    public ArrayList<DeviceInfo> getDevices() {
        ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

        Map<String, DeviceManager> managers = wearable.device.WearableDeviceFactory.getInstance().getDeviceManagerList();
        if (managers != null) {
            SafeLog.logDebug(TAG, "ST::getAllWearableStatus()::DeviceManager list size = " + managers.size());
        }
        if (managers != null && managers.size() != 0) {
            for (Map.Entry<String, DeviceManager> each : managers.entrySet()) {
                DeviceInfo deviceInfo = null;
                StatusManager statusManager = each.getValue().getStatusManager();
                if (statusManager != null) {
                    deviceInfo = statusManager.getWearableDeviceInfo();
                }

                if (deviceInfo != null) {
                    SafeLog.logDebug(TAG, "ST::getAllWearableStatus()::DeviceInfo added");
                    devices.add(deviceInfo);
                } else {
                    SafeLog.logError(TAG, "ST::getAllWearableStatus()::deviceInfo is null. deviceInfo not yet ready");
                }
            }
        }

        return devices;
    }

    @Override
    public DeviceInfo getDeviceStatus() {
        SafeLog.logInfo(TAG, "ST::getHostStatus()");

        DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManagerByType2("Gear");
        if (deviceManager != null) {
            StatusManager statusManager = deviceManager.getStatusManager();
            if (statusManager != null) {
                return statusManager.getDeviceInfo();
            }

        }

        return null;
    }

    @Override
    public boolean isConnected(final String deviceId) {
        return DebugFlags.isWearableConnected();
    }

    @Override
    public boolean isAppBlocked(final String deviceId) {
        // Answers with SAPHolder's flag for the id.
        return SAPHolder.isFlagSet(deviceId);
    }

    @Override
    public boolean isSupported(String deviceId) {
        try {
            return isNumberSyncRegistered(deviceId);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while isNumbersyncActivated");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isDeviceAvailable(String deviceId) {
        boolean result = false;
        try {
            if (!isValidDeviceId(deviceId)) {
                return result;
            }

            result = NotificationManager2.getInstance(deviceId).isBandCharging();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean isDeviceEnabled(String deviceId) {
        boolean result = false;
        try {
            if (!isValidDeviceId(deviceId)) {
                return result;
            }

            result = NotificationManager2.getInstance(deviceId).isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isNumberSyncRegistered(String deviceId) {
        // Reads number_sync_register from the PrefSettings file for the id. Only a
        // case-insensitive "true" counts, so "TRUE" is registered, and any other value, including
        // null, is not.
        String state = PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "PrefSettings", "number_sync_register");
        boolean isRegistered = "true".equalsIgnoreCase(state);
        SafeLog.logDebug(TAG, "getNumberSyncRegister() - state: " + isRegistered);
        return isRegistered;
    }

    public boolean isNumberSyncOn(String deviceId) {
        // Same rule for number_sync_state: a case-insensitive "true" means on, and anything else,
        // including null, means off.
        String state = PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "PrefSettings", "number_sync_state");
        boolean isOnOff = "true".equalsIgnoreCase(state);
        SafeLog.logDebug(TAG, "getNumberSyncOnOff() - state: " + isOnOff);
        return isOnOff;
    }

    @Override
    public boolean checkNumberSyncOn(String deviceId) {
        try {
            return isNumberSyncOn(deviceId);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while isNumbersyncOn");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean hasPermission(final String deviceId, final int permissionBit) {
        SafeLog.logDebug(TAG, "CM::manageConnectionInfo findPeers : deviceID = " + deviceId);
        new AgentConnector().establish();
        return true;
    }

    @Override
    public List<String> getAppList() {
        SafeLog.logDebug(TAG, "getConnectedWearableDeviceID()::mHostManager = " + hostManager);
        List<String> list = null;
        if (hostManager != null) {
            list = new ArrayList<String>();
            list.add(hostManager.getConnectedDeviceId2());
        }

        return list;
    }

    @Override
    public int getNotificationCount(String deviceId, String appId, String key) {
        SafeLog.logDebug(TAG, "installApkToWearable");
        SafeLog.logDebug("PackageManager", TAG + ": installApkToWearable(" + appId + ", " + key + ")");
        return 1;
    }

    @Override
    public NotificationInfo getNotificationInfo(int appId, String key, int notificationId) {
        // The device address comes from the connection manager's getState. A null address ends the
        // call with null before NotificationManager2 is consulted, and exceptions later also yield
        // null.
        String btAddress = DataSyncManager.getWearableConnectionMgr2().getState();
        if (btAddress == null) {
            return null;
        }
        NotificationInfo notificationInfo = null;
        try {
            NotificationManager2 notificationMgr2 = NotificationManager2.getInstance(btAddress);
            notificationInfo = notificationMgr2.getNotificationInfo2(appId, key, notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notificationInfo;
    }

    @Override
    public void addNotification(String appId, String key, String text, String info, String category, String packageName, boolean clearable) {
    }

    @Override
    public void sendNotification(String deviceId, String appId, String tickerTitle, String collateralId, int notificationId) {

        SafeLog.logDebug(TAG, "installApkToWearable");
        SafeLog.logDebug("PackageManager", TAG + ": installApkToWearable(" + appId + ", " + tickerTitle + ")");
    }

    public void sendBackupInfo(BackupInfo infoO, String info1, String deviceId, String info3) {
    }

    @Override
    public void updateState(int stateType, String msgId) {

    }

    @Override
    public boolean isMuted(String deviceId) {
        boolean result = false;
        try {
            if (!isValidDeviceId(deviceId)) {
                return result;
            }

            result = NotificationManager2.getInstance(deviceId).isSupported();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setNotificationEnabled(String deviceId, String packageName, int deviceType, boolean isMuted) {
        SafeLog.logDebug(TAG, "uninstallAppToWearable");
        SafeLog.logDebug("PackageManager", TAG + ": uninstallAppToWearable(" + deviceId + ", " + packageName + ",isfromAppStore:" + isMuted + ")");
        isFromAppStore = isMuted;
    }

    @Override
    public NotificationSettings getNotificationSettings(String deviceId) {

        NotificationSettings notificationSettings = null;
        try {
            NotificationManager2 notificationMgr2 = NotificationManager2.getInstance(deviceId);
            notificationSettings = notificationMgr2.getNotificationSettings();
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while getNotificationSettings");
            e.printStackTrace();
        }

        return notificationSettings;
    }

    @Override
    public String getDeviceProperty(String deviceId, int pType) {
        try {
            return NotificationManager2.getInstance(deviceId).getPackageNameForAppId(pType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void disconnectAll() {
    }

}
