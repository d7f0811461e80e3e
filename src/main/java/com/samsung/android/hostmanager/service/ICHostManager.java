/*
 * Answers remote clients' queries about paired wearables through a single shared instance of the
 * generated interface stub. Most methods forward to one of five places: the HostManager given to
 * setHostManager, the device managers held by WearableDeviceFactory, per-device
 * NotificationManager instances, static SAPHolder lookups, or per-device preference files. Methods
 * that read mHostManager check it first and fall back to null, -1, 0 or a log line while it is
 * unset, so setHostManager must run before they give real answers. Exceptions from notification
 * and device lookups are caught and turned into false or null rather than sent back to the caller.
 * The status and battery callbacks are relayed on to IUHostManager.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import hostmanager.HostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.log.Log;
import app.account3.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extending the generated stub means the overriding methods are reached from other processes
 * through Binder, so they can run on binder threads rather than the main thread.
 */
public class ICHostManager extends HostManagerInterface.Stub {
    boolean UIUpdateRequired;
    private static final String TAG = ICHostManager.class.getSimpleName();
    private static final String PM_TAG = "PackageManager";
    /**
     * Created lazily by getInstance and never reset, so the process keeps one instance for its
     * whole life.
     */
    private static ICHostManager mICHostManager = null;
    /**
     * Shared by most methods below; it stays null until setHostManager is called, and each reader
     * checks it before use.
     */
    private HostManager mHostManager;
    /**
     * Captured once at construction; because the instance is kept for good, later context changes
     * in DataSyncManager are not picked up here.
     */
    private Context mContext = null;
    /**
     * Holds the flag from the most recent uninstallAppToWearable call, overwritten on each call.
     */
    private boolean isFromAppStore = false;

    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private ICHostManager() {
        mContext = DataSyncManager.getContext();
    }

    /**
     * The first call creates the instance and later calls return that same object. The method is
     * synchronized, so concurrent first calls share one instance.
     */
    public static synchronized ICHostManager getInstance() {
        if (mICHostManager == null) {
            mICHostManager = new ICHostManager();
            Log.d(TAG, "ICHostManager, getInstance processId:" + android.os.Process.myPid());
            Log.d(TAG, "ICHostManager getInstance threadId: " + android.os.Process.myTid());
        }

        // These lines run on every call, so the call that creates the instance logs its process
        // and thread IDs twice.
        Log.d(TAG, "ICHostManager, getInstance processId:" + android.os.Process.myPid());
        Log.d(TAG, "ICHostManager getInstance threadId: " + android.os.Process.myTid());

        Log.d(TAG, "value mICHostManager:  " + mICHostManager);
        return mICHostManager;
    }

    /**
     * The phone's location providers changed: the watch's settings are synced again. Nothing is
     * sent while the host manager is unset.
     */
    public void syncLocationSettings(String deviceId) {
        // While no host manager is set, a location change sends no sync request and is not queued
        // for later.
        if (mHostManager != null) {
            mHostManager.requestFullSync(deviceId);
        }
    }

    /**
     * Plain assignment with no null check, so passing null puts every dependent method back on its
     * fallback result.
     */
    public void setHostManager(HostManager aHostManager) {
        mHostManager = aHostManager;
    }

    @Override
    public DeviceInfo getHostStatus()
    {
        Log.i(TAG, "ST::getHostStatus()");

        // The device manager is looked up by type string, not by device ID. A null result means no
        // manager of that type is registered, and the method then returns null.
        DeviceManager aDeviceManager = WearableDeviceFactory.getInstance().getDeviceManagerByType("Gear");
        // If Gear is not paired
        if (aDeviceManager == null)
        {
            return null;
        } else /* if Gear is paired */ {
            IStatusManager aHostStatusManager = aDeviceManager.getStatusManager();
            // A registered manager whose status manager is not yet available also gives null.
            if (aHostStatusManager != null) {
                return aHostStatusManager.getHostStatus();
            }
        }
        return null;
    }

    // Collects the status of every known wearable that already has one
    @Override
    public ArrayList<DeviceInfo> getAllWearableStatus() {
        // The result is never null: with no registered managers, or an empty map, the caller gets
        // an empty list.
        ArrayList<DeviceInfo> listDeviceInfo = new ArrayList<DeviceInfo>();
        Map<String, DeviceManager> aDMList = WearableDeviceFactory.getInstance().getDeviceManagerList();
        if (aDMList != null)
            Log.d(TAG, "ST::getAllWearableStatus()::DeviceManager list size = "+aDMList.size());
        if (aDMList != null && aDMList.size() != 0)
        {
            // Declared outside the loop, which is why it is reset to null at the end of each pass.
            DeviceInfo deviceInfo = null;
            Iterator<Map.Entry<String, DeviceManager>> it = aDMList.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String, DeviceManager> entry = it.next();
                DeviceManager aCurrentDeviceManager = entry.getValue();
                IStatusManager statusManager = aCurrentDeviceManager.getStatusManager();
                // Entries without a status manager, or whose status is still null, are logged and
                // skipped. For example, with three managers where one is not ready, the list holds
                // two entries.
                if (statusManager != null)
                    deviceInfo = statusManager.getWearableStatus();

                if(deviceInfo != null){
                    Log.d(TAG, "ST::getAllWearableStatus()::DeviceInfo added");
                    listDeviceInfo.add(deviceInfo);
                }else{
                    Log.e(TAG, "ST::getAllWearableStatus()::deviceInfo is null. deviceInfo not yet ready");
                }
                // Without this reset, a device whose status manager is null would add the previous
                // device's status a second time.
                deviceInfo = null;
            }
        }
        return listDeviceInfo;
    }

    @Override
    public DeviceInfo getWearableStatus(String deviceId)
    {
        Log.d(TAG, "getWearableStatus deviceId : " + deviceId);
        DeviceInfo deviceInfo = null;
        try {
            // A DeviceNotSupportedException from getDeviceManager is caught below and leaves the
            // result null; the same holds when the status manager is missing.
            IStatusManager statusManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId).getStatusManager();
            if (statusManager != null) {
                deviceInfo = statusManager.getWearableStatus();
            }
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Only logs and returns the fixed value 1; none of the arguments affect the result.
     */
    @Override
    public int executeAppInwearable(String deviceId, String pkgName,
            String className) {
        Log.d(TAG, "installApkToWearable");
        Log.d(PM_TAG, TAG + ": installApkToWearable(" + pkgName + ", " + className + ")");
        return 1;
    }

    /**
     * Only logs the package and file name; no install request is made here.
     */
    @Override
    public void installApkToWearable(String deviceId, String apkType,
            String pkgName, String fileName, int transId) {
        Log.d(TAG, "installApkToWearable");
        Log.d(PM_TAG, TAG + ": installApkToWearable(" + pkgName + ", " + fileName + ")");
    }

    public void installAppViaForceWifiDirect(String deviceId, String pkgName,
            String fileName, int transId) {
        Log.d(TAG, "installAppViaForceWifiDirect");
        Log.d(PM_TAG, TAG + ": installAppViaForceWifiDirect(" + deviceId + ", " + pkgName + ")");
    }

    /**
     * The flag is recorded in the instance field; the rest of the call only logs.
     */
    @Override
    public void uninstallAppToWearable(String deviceId, String packageName, int transId, boolean isFromAppStore) {
        Log.d(TAG, "uninstallAppToWearable");
        Log.d(PM_TAG, TAG + ": uninstallAppToWearable(" + deviceId + ", " + packageName + ",isfromAppStore:" + isFromAppStore + ")");
        this.isFromAppStore = isFromAppStore;
    }

    /**
     * Each call builds a new SAPBinder and calls establish, then reports true whatever the
     * outcome; neither ID argument is used except in the log line.
     */
    @Override
    public boolean manageConnectionInfo(String deviceID, int deviceId) {
        Log.d(TAG,"CM::manageConnectionInfo findPeers : deviceID = " + deviceID);
        SAPBinder binder = new SAPBinder();
        binder.establish();
        return true;
    }

    /**
     * The handler is only logged, not stored.
     */
    public void setInstallStatusHandler(Handler aHMInstallStateHandler) {
        Log.d(TAG, "setInstallStatusHandler(aHMInstallStateHandler) called");
    }

    // /////////////////////////////////// Noti Mirroring skeleton code

    @Override
    public boolean isListCreated(String deviceId) {
        // Any exception, including one from getInstance, is reported as false.
        try {
            return NotificationManager.getInstance(deviceId).isListCreated();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public NotificationInfo getNotificationInfo(int position, String className, int iditem) {
        // The device is chosen from the currently connected Bluetooth address, not from an
        // argument. When no address is connected the call returns null at once.
        String address = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        if (address == null) {
            return null;
        }

        try {
            return NotificationManager.getInstance(address).getNotificationInfo(position, className, iditem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean getShowWhileWearingGear(String deviceId) {

        try {
            // A null or empty ID returns false without touching NotificationManager.
            if(isDeviceIdValid(deviceId)){
                NotificationManager aInstance = NotificationManager.getInstance(deviceId);
                return aInstance.getShowWhileWearingGear();
                }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    @Override
    public NotificationSettings getNotificationSettings(String deviceId){

        NotificationSettings aSetting = null;
        try {
            // On any exception the setting stays null, so callers must handle a null result.
            NotificationManager aInstance = NotificationManager.getInstance(deviceId);
            aSetting = aInstance.getNotificationSettings();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getNotificationSettings");
            e.printStackTrace();
        }

        return aSetting;
    }

    @Override
    public String getPackageName(String deviceId, int notiIndex) {

        try {
            // Null is returned both on an exception and whenever the manager itself yields null.
            return NotificationManager.getInstance(deviceId).getPackageName(notiIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    // /////////////////////////////////////////////////////////////////////////////
    @Override
    public List<String> getConnectedWearableDeviceID() throws RemoteException {
        Log.d(TAG, "getConnectedWearableDeviceID()::mHostManager = " + mHostManager);
        // Unlike getAllWearableStatus, this returns null rather than an empty list when the host
        // manager is unset. Otherwise the list holds exactly one element, which is null if no
        // device is connected.
        List<String> deviceIDlist = null;
        if (mHostManager != null) {
            deviceIDlist = new ArrayList<String>();
            deviceIDlist.add(mHostManager.getConnectedDeviceId());
        }
        return deviceIDlist;
    }

    @Override
    public boolean isNumbersyncActivated(String deviceId) throws RemoteException {
        // Reads the per-device preference through getNumberSyncRegister; any exception there is
        // logged and reported as false.
        boolean isActivated = false;
        try {
            isActivated = getNumberSyncRegister(deviceId);
        } catch (Exception e) {
            Log.e(TAG, "Exception while isNumbersyncActivated");
            e.printStackTrace();
        }
        return isActivated;
    }

    @Override
    public boolean isNumbersyncOn(String deviceId) throws RemoteException {
        // Same pattern as isNumbersyncActivated, but it reads the on/off key through
        // getNumberSyncOnOff.
        boolean isOn = false;
        try {
            isOn = getNumberSyncOnOff(deviceId);
        } catch (Exception e) {
            Log.e(TAG, "Exception while isNumbersyncOn");
            e.printStackTrace();
        }
        return isOn;
    }

    public String getDeviceNameByDeviceId(String deviceId) {
        Log.d(TAG, "getDeviceNameByDeviceId()::mHostManager = " + mHostManager);

        String deviceName = null;
        if (mHostManager != null) {
            // Reads the "wearable_device_name" setting; the result is null when the host manager
            // is unset.
            deviceName = mHostManager.getWearableSetting(deviceId, "wearable_device_name");
        }
        return deviceName;
    }

    public String getDeviceFixedNameByDeviceId(String deviceId) {
        Log.d(TAG, " TTTesing getDeviceFixedNameByDeviceId()::mHostManager = " + mHostManager);
        String deviceFixedName = null;
        if (mHostManager != null) {
            // Reads a different setting key from getDeviceNameByDeviceId, so the two names can
            // differ for the same device.
            deviceFixedName = mHostManager.getWearableSetting(deviceId, "connected_wearable_device_name");
        }
        return deviceFixedName;
    }

    @Override
    public int getConnectedType(String deviceId) {
        int conntectedType = 4;
        // The caller gets the host manager's type value when it is set, and -1 otherwise.
        if (mHostManager != null) {
            conntectedType = mHostManager.getConnectedWearableType(deviceId);
            Log.d(TAG, "getConnectedType()::btAddress = " + deviceId + "  conntectedType : " + conntectedType);
            return conntectedType;
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
        return -1;
    }
    public String getStringConnectedType(String deviceId) {
        // Answered by SAPHolder directly, so unlike getConnectedType it still works before
        // setHostManager.
        return SAPHolder.getTransportNameOfDevice(deviceId);
    }

    public int getConnectedByDeviceID(String deviceId) {
        // The result is 0 while the host manager is unset, the same value a real "not connected"
        // status might use.
        int conntectStatus = 0;
        if (mHostManager != null) {
            conntectStatus = mHostManager.getConnectedByDeviceID(deviceId);
            Log.d(TAG, "getConnectedByDeviceID()::btAddress = " + deviceId + "  connectStatus : " + conntectStatus);
            return conntectStatus;
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
        return 0;
    }

    // return : package name
    public String getPackageNameByDeviceID(String deviceId) {
        // Reads the "wearable_package_name" setting; the result is null when the host manager is
        // unset.
        String packageName = null;
        if (mHostManager != null) {
            packageName = mHostManager.getWearableSetting(deviceId, "wearable_package_name");
            Log.d(TAG, "getPackageNameByDeviceID()::btAddress = " + deviceId + "  packageName : " + packageName);
            return packageName;
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
        return null;
    }

    public void onWearableStatusInfo(WearableStatusInfo aWearbleStatusInfo) {
        // mHostManager is checked but not used in the call, so status callbacks that arrive before
        // setHostManager are dropped with a log line.
        if (mHostManager != null) {
            IUHostManager.getInstance().onWearableStatusInfo(aWearbleStatusInfo);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation info) {
        // Same gate as onWearableStatusInfo: battery-card data is relayed to IUHostManager only
        // after a host manager is set.
        if (mHostManager != null) {
            Log.d(TAG, "onBatteryCardBatteryUsageInfo");
            IUHostManager.getInstance().onBatteryCardBatteryUsageInfo(info);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo info) {
        // Usage information is likewise relayed only after a host manager is set, and dropped with
        // a log line before that.
        if (mHostManager != null) {
            Log.d(TAG, "onWearableBatteryUsageInfo");
            IUHostManager.getInstance().onWearableBatteryUsageInfo(info);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    public void playDisconnectSound() throws RemoteException {
        // Without a host manager no sound plays, and the call still returns normally.
        if (mHostManager != null) {
            mHostManager.playDisconnectSound();
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    @Override
    public boolean isUltraPowerSavingMode(String deviceId) throws RemoteException {
        // The device ID is ignored; the answer comes from a single global flag.
        return DebugFlags.isUltraPowerSavingMode();
    }

    /**
     * @brief Check SCS connection
     * @param aBtAddress
     * @return boolean
     */
    public boolean isSCSConnection(String aBtAddress) {
        // [Gear Initialze] 1. check if it is scs connection.
        return SAPHolder.isScsDevice(aBtAddress);
    }

    /**
     * Like isSCSConnection, this is a static SAPHolder lookup that does not depend on
     * mHostManager.
     */
    public boolean isBTConnection(String aBtAddress) {
        // [Gear Initialze] 1. check if it is BT connection.
        return SAPHolder.isBtDevice(aBtAddress);
    }

    public void resetReadyForRestoreTimer(String address) {
        // Forwards to a static method on HMSAPProviderService, so the call does not need a service
        // instance here.
        HMSAPProviderService.resetReadyForRestoreTimer(address);
    }

    public boolean isGearFirstConnection(String aBtAddress) {
        // [Gear Initialzwe] 1. get the gear first connection status.
        return SAPHolder.isGearFirstConnection(aBtAddress);
    }
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @brief get the gear initialize status
     * @param aBtAddress
     * @return boolean
     */
    @Override
    public boolean isGearInitialed(String aBtAddress) {
        // [Gear Initialize] 1. get the gear initialze status.
        return SAPHolder.isFlagSet(aBtAddress);
    }

    /**
     * @brief get the transport type
     * @param aBtAddress
     * @return int
     */
    public int getTransportType(String aBtAddress) {
        return SAPHolder.getConnectType(aBtAddress);
    }

    /**
     * The body is empty, so the call completes without sending anything.
     */
    @Override
    public void sendCompanionAppInfoToWearable(String deviceId,
            String companionPackageName, String handlerPkgName, String methodName,
            String messageId, String sessionId, boolean isVisibleUI) throws RemoteException {
    }

    @Override
    public void cancelFileonSending(int transId, String fileName) {
    }

    public void cloudBackup(String deviceId, int transId, String appName, String methodName,
            String backupData) throws RemoteException {

    }

    @Override
    public void connectMarket() {

    }

    public void requestBackupAgentInfo(String devId) {

    }

    public void requestBackupAgentInfo(String devId, String pkgName) {

    }

    public void restoreWearableAppData(BackupInfo backupInfo, String devID, String devId,
            String svcName) {

    }

    /**
     * Only logs the name; nothing is stored.
     */
    public void setAppnameForWebstore(String appname) {
        Log.d(TAG, "setAppnameForWebstore() appName=" + appname);
    }


    /**
     * Only logs; no state is cleared.
     */
    public void clearWebStoreInstalledAppNames() {
        Log.d(TAG, "clearWebStoreInstalledAppNames");
    }

    /**
     * Logs through android.util.Log directly rather than the wrapper class used elsewhere in this
     * file.
     */
    public void sendPermissionForJSONRequest(String pkgname, String token, String devID, boolean isVisibleUI) {
        android.util.Log.d(TAG, "sendPermissionForJSONRequest()");
    }
    public boolean getNumberSyncRegister(String deviceId) {
        boolean flag = false;
        // The value is read from the device's "PrefSettings" file. Only a stored string equal to
        // "true" in any case gives true: "TRUE" gives true, while "yes", a missing value or null
        // gives false.
        String state = PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "PrefSettings", "number_sync_register");
        if ("true".equalsIgnoreCase(state))
        {
            flag = true;
        }
        Log.d(TAG, "getNumberSyncRegister() - state: " + flag);
        return flag;
    }
    public boolean getNumberSyncOnOff(String deviceId) {

        boolean flag = false;
        // Same rule as getNumberSyncRegister, applied to the "number_sync_state" key.
        String state = PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "PrefSettings", "number_sync_state");
        if ("true".equalsIgnoreCase(state))
        {
            flag = true;
        }
        Log.d(TAG, "getNumberSyncOnOff() - state: " + flag);
        return flag;
    }

    public boolean getGearModemOnOff(String deviceId)  {
        boolean flag = false;
        // Same rule again, applied to the "gear_modem_state" key.
        String state = PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "PrefSettings", "gear_modem_state");
        if ("true".equalsIgnoreCase(state))
        {
            flag = true;
        }
        Log.d(TAG, "getGearModemOnOff() - state: " + flag);
        return flag;
    }

    @Override
    public boolean isBandOnHand(String deviceId) {
        try {
            // A null or empty ID returns false; any exception from the notification manager is
            // also reported as false.
            if(isDeviceIdValid(deviceId)) {
                NotificationManager aInstance = NotificationManager.getInstance(deviceId);
                return aInstance.getIsBandOnHand();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isBandCharging(String deviceId) {
        try {
            // Follows the same guard and exception handling as isBandOnHand.
            if(isDeviceIdValid(deviceId)) {
                NotificationManager aInstance = NotificationManager.getInstance(deviceId);
                return aInstance.getIsBandChanrging();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    private boolean isDeviceIdValid(String deviceId) {
        // Rejects only null and empty strings; a whitespace-only ID such as " " passes.
        return deviceId != null && !deviceId.isEmpty();
    }

}
