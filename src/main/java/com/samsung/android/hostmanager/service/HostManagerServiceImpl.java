/*
 * Serves the binder interface IUHostManagerInterface as one process-wide object. Most calls go to
 * a HostManager that only becomes available after setHostManager; the rest go straight to
 * preference and utility helpers that use DataSyncManager's context. Clients register callbacks
 * keyed by app name: binder listeners in listeners and in-process ones in appListeners. Several
 * non-interface methods push events back to them, either to every listener or, for device-targeted
 * events, to a copy filtered by getListenersByBtAddress. Wi-Fi P2P connect requests park their
 * ConnectListener in a static per-device map until sendConnectFailResult drains it. Methods that
 * call hostManager with no null check need setHostManager to have run first; guarded ones fall
 * back to null, false, -1 or an empty list.
 */
package com.samsung.android.hostmanager.service;

import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.RALSANEXData;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.br.scloud.autobackup.AutoBackupTriggerService;

import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import com.samsung.android.hostmanager.utils.WidgetUtils;
import app.backup4.BackupManager;
import app.backup4.CloudBackupManager;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import app.dump.HmLog;
import app.exception.ConnectionException;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import logging.FotaLogger;
import app.hoststatus.StatusUtils;
import com.samsung.android.hostmanager.notification.NotificationManager;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubData;
import app.storage.StorageContextUtils;
import hostmanager.ConnectListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import hostmanager.HostManagerListener;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import hostmanager.RoamingEventListener;
import hostmanager.TrustedPackage;
import messaging.MessageData;
import restore.BackupFileUtils;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HostManagerServiceImpl extends IUHostManagerInterface.Stub {
    static final String TAG = HostManagerServiceImpl.class.getSimpleName();

    /**
     * Connect callbacks waiting for a Wi-Fi P2P result, keyed by device id. HashMap accepts a null
     * key, so callbacks parked for a null id land under null. The map is static, so every instance
     * shares it, and it is read or changed only inside pendingConnectLock.
     */
    private static HashMap<String, ArrayList<ConnectListener>> pendingConnectListeners = new HashMap<String, ArrayList<ConnectListener>>();
    /**
     * Monitor for pendingConnectListeners. sendConnectFailResult calls the callbacks while holding
     * it, so a concurrent connectWifiP2p for any device waits until those notifications end.
     */
    private static Object pendingConnectLock = new Object();
    /**
     * Created on the first getInstance call, under the class lock that getInstance holds.
     */
    private static volatile HostManagerServiceImpl instance = null;

    /**
     * Null until setHostManager runs. Guarded methods copy it into a local first, so the null
     * check and the call that follows use the same object even if setHostManager replaces it in
     * between.
     */
    private HostManager hostManager;
    /**
     * Holds a single roaming callback. registerRoamingEventListener overwrites it, and
     * unregisterRoamingEventListener clears it whichever listener is passed in.
     */
    private RoamingEventListener roamingListener;
    /**
     * Wi-Fi P2P channel built by the first registerCallback and reused by later ones. It is read
     * and written only inside synchronized(this).
     */
    private WifiP2pManager.Channel p2pChannel = null;

    /**
     * Binder callbacks keyed by the app name given at registration. A second registerListener with
     * the same name replaces the first entry rather than adding one. Broadcasts either walk this
     * map directly or walk a filtered copy from getListenersByBtAddress.
     */
    private ConcurrentHashMap<String, IHostManagerListener> listeners = new ConcurrentHashMap<String, IHostManagerListener>();
    /**
     * In-process callbacks keyed by app name. Apart from register and unregister, only
     * updateStatus and updateBatteryUsageInfo reach them.
     */
    private ConcurrentHashMap<String, HostManagerListener> appListeners = new ConcurrentHashMap<String, HostManagerListener>();

    /**
     * Instance fields, not constants. onConnectionStatusChanged and onBatteryStatusReceived put
     * STATE_CONNECTED (1) or STATE_DISCONNECTED (2) into the WearableStatusInfo they build.
     */
    private int STATE_UNKNOWN = 0;
    private int STATE_CONNECTED = 1;
    private int STATE_DISCONNECTED = 2;

    /**
     * Synchronized lazy singleton: the first call builds the instance and every later call returns
     * that same object. It does not set hostManager, so callers still have to call setHostManager.
     */
    public static synchronized HostManagerServiceImpl getInstance() {
        if (instance == null)
            instance = new HostManagerServiceImpl();
        SafeLog.logDebug(TAG, "value mIUHostManager:  " + instance);
        return instance;
    }

    /**
     * Accepts any string that is neither null nor empty; its format is not checked.
     */
    private boolean isValidDeviceId(String deviceId) {
        return deviceId != null && !deviceId.isEmpty();
    }

    @Override
    public void setPairingKey(String deviceId, String key1) {
        // Stores key1 per device through Util.setFotaStringPreference; getPairingKey reads the
        // same value back.
        Util.setFotaStringPreference(deviceId, key1);
    }

    @Override
    public void reserved1() {
    }

    @Override
    public boolean getShowWhileUsingPhoneSetting(String strDeviceId) {
        // Starts at true and keeps it when the id is null or empty, when no settings object
        // exists, or when the lookup throws. Only a fetched settings object can turn the result to
        // false.
        boolean result = true;
        try {
            if (isValidDeviceId(strDeviceId)) {
                NotificationSettings settings = NotificationManager.getInstance(strDeviceId).getNotificationSettings();
                if (settings != null) {
                    result = settings.getShowWhileUsingPhone();
                }
            }
            SafeLog.logDebug(TAG, "getShowWhileUsingPhoneSetting() deviceId : " + strDeviceId + "  ret : " + result);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while getNotificationSettings");
        }
        return result;
    }

    @Override
    public String getHostVersion() {
        SafeLog.logDebug(TAG, "getLatestDeviceSWVersionInfo()");
        // Returns whatever setLatestDeviceSWVersionInfo last stored through the matching Util
        // setter.
        return Util.getLatestDeviceSWVersionInfo(DataSyncManager.getContext());
    }

    @Override
    public boolean getHomeSwUpdateDNSValue() {
        SafeLog.logDebug(TAG, "getHomeSwUpdateDNSValue()");
        // Reads the flag that setHomeSwUpdateDNSValue writes through Util.
        return Util.getHomeSwUpdateDNSValue(DataSyncManager.getContext());
    }

    @Override
    public void reserved2() {
    }

    @Override
    public Bundle getDeviceBundle(String packageName) {
        return SamsungAccountData.createSABundleFromPref(packageName);
    }

    @Override
    public void saveUnknownSourcePermission(boolean isPermit) {
        // Only logs the flag; nothing is stored or changed.
        SafeLog.logDebug(TAG, "saveUnknownSourcePermission() called, isPermit=" + isPermit);
    }

    @Override
    public void setIMESetup(String deviceId, List<IMESetup> data) {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::setIMESetup()");
        // data must be an ArrayList at runtime, because the raw cast throws ClassCastException for
        // any other List. Lists unmarshalled from a binder call of typed parcelables arrive as
        // ArrayList.
        hostManager.startSetIMESetup(deviceId, (ArrayList) data);
    }

    @Override
    public void registerITEventForTpkInstallation(String deviceId) {
        SafeLog.logDebug(TAG, "(HM)IUHostManager.java::registerITEventForTpkInstallation()");
        // Any exception is printed and swallowed, including the NullPointerException thrown when
        // hostManager is not set yet, so the caller always sees a normal return.
        try {
            hostManager.registerITEventForTpkInstallation(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkIsAppInstalled() {
        SafeLog.logDebug(TAG, "dummyIsappInstalled: ");
    }

    @Override
    public void setQuickSettingsOrder(String peerAgent, List<QuickSettingsOrderList> obj) {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::setWidgetsOrderSetup()");
        // Has the same ArrayList requirement as setIMESetup, and passes the list unchanged to
        // startQuickSettingsOrderSetup.
        hostManager.startQuickSettingsOrderSetup(peerAgent, (ArrayList) obj);
    }

    @Override
    public void reserved3() {
    }

    @Override
    public boolean getDimScreenPreference() {
        // Mode 0 is Context.MODE_PRIVATE. If no value has been stored under the key, the default
        // makes this report true, so false only comes from a stored false.
        boolean result = DataSyncManager.getContext().getSharedPreferences("dim_screen_pref", 0).getBoolean("is_available", true);
        SafeLog.logDebug(TAG, "getDimScreenPreference() result " + result);
        return result;
    }

    @Override
    public void startOfflineComplGatePAL(String param1, String param2, String param3) {
        // Passes the three strings, unchanged and in order, to startPushResultFileToHm; the names
        // of this method's parameters carry no meaning beyond their position.
        hostManager.startPushResultFileToHm(param1, param2, param3);
    }

    @Override
    public void setAutoUpdate(boolean state) {
        SafeLog.logDebug(TAG, "CM::RESET::setIsGearResetNeeded() = " + state);
        // Writes state under the isGearResetNeeded key of the global preference file;
        // getIsGearResetNeeded reads the same key. No update setting is stored here.
        PreferenceUtils.updateBooleanPreference(DataSyncManager.getContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded", state);
    }

    public void setWidgetStressValue(String value) {
        // Aims only at the device currently connected under the fixed type string. If none is
        // connected, the method returns without notifying anyone.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId == null) {
            return;
        }
        // Uses the filtered copy, so listeners whose key is another app's dotted package name are
        // left out.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
        if (localListeners == null) {
            return;
        }
        for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
            try {
                SafeLog.logDebug(TAG, "IU:setWidgetStressValue() - Listener: " + listener);
                // A RemoteException from one listener is logged and printed, and the loop goes on,
                // so one failing client does not block delivery to the others.
                listener.getValue().setWidgetStressValue(value);
            } catch (RemoteException e) {
                SafeLog.logDebug(TAG, "Remote Exception at setWidgetStressValue()");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void request3GConnectionSettings(String deviceId) {
        if (hostManager != null) {
            // A null or empty id is replaced by the connected device of the fixed type, and that
            // id is forwarded even if it is null. A non-empty id is forwarded as given.
            String targetId = TextUtils.isEmpty(deviceId) ? WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear") : deviceId;
            hostManager.request3GConnectionSettings(targetId);
        } else {
            SafeLog.logDebug(TAG, "request3GConnectionSettings()::mHostManager is null.");
        }
    }

    @Override
    public void stopSync() {
    }

    @Override
    public boolean processBackupInfo(BackupInfo info, String deviceId, String param2, String param3) {
        // Makes no null check: setHostManager must have run, or this call throws. The boolean
        // result comes straight from the manager.
        return hostManager.processBackupInfo(info, deviceId, param2, param3);
    }

    @Override
    public void reserved4() {
    }

    @Override
    public String queryProperty(String filename, String keyname) {
        return PreferenceUtils.getGlobalPreference(DataSyncManager.getContext(), filename, keyname);
    }

    @Override
    public boolean settingSyncWithSendAttr(int param1, String param2, String param3, String param4, int param5) {
        // Forwards all five values unchanged and returns the manager's answer. Like other
        // unguarded forwards, it needs a manager.
        return hostManager.settingSyncWithSendAttr(param1, param2, param3, param4, param5);
    }

    public void onAppSyncInfo(boolean bool) {
        SafeLog.logDebug(TAG, " onAppSyncInfo ");
        // Reaches every binder listener without package filtering, unlike device-targeted events
        // that go through getListenersByBtAddress.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = listeners;
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                try {
                    SafeLog.logDebug(TAG, "IU: onAppSyncInfo Listener: " + listener);
                    // Each listener gets the same flag; a failing one is logged and skipped.
                    listener.getValue().onAppSyncInfo(bool);
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at onAppSyncInfo()");
                    e.printStackTrace();
                }
            }
        } else {
            SafeLog.logDebug(TAG, "mIHostManagerListener is null");
        }
    }

    @Override
    public DisplaySetting getDisplaySetting() {
        return hostManager.getDisplaySetting();
    }

    @Override
    public RALSANEXData getRalsanexData() {
        SafeLog.logDebug(TAG, "getLatestSwVersionDownloadDescriptionMap() data: " + DeviceStubData.getInstance().getMapDescription());
        // Returns the same object that getMapDescription yields, after logging it.
        return DeviceStubData.getInstance().getMapDescription();
    }

    public void updateLastVersionCheckTimeText() {
        FotaLogger.logDebug(TAG, "updateLastVersionCheckTimeText()");
        // Targets the device connected under the fixed type string. With no such device, or no
        // listener map, it only logs.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        FotaLogger.logDebug(TAG, "IU: updateLastVersionCheckTimeText Listener: " + listener);
                        listener.getValue().updateLastVersionCheckTimeText();
                    } catch (DeadObjectException e) {
                        FotaLogger.logDebug(TAG, "DeadObjectException at updateLastVersionCheckTimeText()");
                    } catch (RemoteException e) {
                        FotaLogger.logDebug(TAG, "Remote Exception at updateLastVersionCheckTimeText()");
                        e.printStackTrace();
                    }
                }
            } else
                FotaLogger.logDebug(TAG, "localListener is null");
        } else
            FotaLogger.logDebug(TAG, "updateLastVersionCheckTimeText deviceId is null");
    }

    @Override
    public void resumeConnect(String deviceId) {
        // Only logs; no connection is resumed by this method.
        SafeLog.logDebug(TAG, "resumeConnect()");
    }

    @Override
    public void updateCallState(String peerAgent, boolean state) {
    }

    @Override
    public String getWatchModel() {
        SafeLog.logDebug(TAG, "getCurDeviceSWVersionInfoInServer()");
        // Returns the value that setCurDeviceSWVersionInfoInServer stores through Util.
        return Util.getCurDeviceSWVersionInfoInServer(DataSyncManager.getContext());
    }

    @Override
    public long getLastSyncTime() {
        SafeLog.logDebug(TAG, "getLatestSWVersionDownloadSize()");
        // Returns the value setTimestamp stores through Util.setLatestSWVersionDownloadSize. No
        // sync record is consulted.
        return Util.getLatestSWVersionDownloadSize(DataSyncManager.getContext());
    }

    @Override
    public void stopCloudBackup() {
    }

    @Override
    public void updateProgress(String deviceId, int pageId, int pictureResId) {
        // Forwards the three values to updateTemplate; no progress value is computed here.
        hostManager.updateTemplate(deviceId, pageId, pictureResId);
    }

    @Override
    public int getBatteryLevel() {
        SafeLog.logDebug(TAG, "getFOTAStatus()");
        // Returns the status setFOTAStatus stores through Util. No battery reading is involved.
        return Util.getFOTAStatus(DataSyncManager.getContext());
    }

    @Override
    public BandAlarm getAlarm(int id) {
        return BandAlarmManager.getInstance().getBandAlarmByAlarmId(id);
    }

    @Override
    public void requestInfo(int index, String deviceId, String value) {
        SafeLog.logDebug(TAG, "getInfo");
        // hostManager only gates the call: requestDeviceInfo is called statically on the
        // HostManager class, so the instance is not used.
        if (hostManager != null) {
            HostManager.requestDeviceInfo(index, deviceId, value);
            return;
        }
        // Reached only when no manager is set; the request is dropped without error.
        SafeLog.logDebug(TAG, "mHostManager is null.");
    }

    @Override
    public void stopSendingData(String deviceId) {
        SafeLog.logInfo(TAG, "startReset() deviceID: " + deviceId);
        try {
            // Exceptions, including the one an unset manager causes, are printed and swallowed.
            hostManager.stopSendingData(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uninstallApp() {
        SafeLog.logDebug(TAG, "dummyUninstallApp: ");
    }

    @Override
    public boolean sendRequest(int requestId, String deviceId) {
        return hostManager.sendRequest(requestId, deviceId);
    }

    @Override
    public boolean isAppInstalled(String packageName) {
        // Reports true for every package name; no lookup is made.
        return true;
    }

    @Override
    public void startScan(String deviceId) {
        SafeLog.logDebug(TAG, "(HM)IUHostManager.java::startScan()");
        hostManager.startScan(deviceId);
    }

    @Override
    public void setUserAgreementStatusForChinaModel(boolean status, String deviceId) {
        SafeLog.logInfo(TAG, "setUserAgreementStatusForChinaModel is called.");
        BackupFileUtils.setChinaUserAgreement(status, deviceId);
    }

    @Override
    public boolean isSupportedFeature(String deviceId) {
        // Reports false for every device id.
        return false;
    }

    @Override
    public void interGrityCheck() {
    }

    @Override
    public void setMyAppsSetup(String deviceId, List<MyAppsSetup> data) {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::setMyAppsSetup()");
        // Has the same ArrayList requirement as setIMESetup.
        hostManager.startSetMyAppsSetup(deviceId, (ArrayList) data);
    }

    @Override
    public void installTizenApp() {
        SafeLog.logDebug(TAG, "dummyInstallTizenApp: ");
    }

    @Override
    public void initializeFOTAProcess() {
        SafeLog.logDebug(TAG, "initializeFOTAProcess()");
        // Starts the manager's update initialization; it needs a manager, as there is no guard.
        hostManager.initializeFotaProcess();
    }

    @Override
    public boolean getWearableInfo(String deviceID) {
        SafeLog.logDebug(TAG, "getWearableInfo(String deviceId) called");
        // Returns false when no manager is set; otherwise canSendWearableInfo decides for this id.
        HostManager manager = hostManager;
        if (manager != null) {
            return manager.canSendWearableInfo(deviceID);
        }
        return false;
    }

    @Override
    public boolean requestWearableSync(String deviceId) {
        // Unguarded forward; the returned flag is the manager's.
        return hostManager.requestWearableSync(deviceId);
    }

    @Override
    public void clearSCSPref() {
        // Delegates the clearing entirely to the account controller singleton.
        SamsungAccountController.getInstance().clearSCSPref();
    }

    @Override
    public void resetDefaults() {
    }

    @Override
    public void reserved19() {
        SafeLog.logDebug(TAG, "reserved19())");
    }

    @Override
    public void setClocks(String packagename, List<ClocksSetup> obj, String loadPackageName) {
        // Only logs; the clocks list and package names are not used.
        SafeLog.logDebug(TAG, "dummySetClocksSetup())");
    }

    @Override
    public boolean isFreqencyLocked(String deviceId) {
        // Asks getPreferenceInt to run connection type 8 and treats only 0 as true. A null id (-2)
        // or a missing manager (-3) therefore both report false.
        int result = getPreferenceInt(deviceId, 8);
        HmLog.logDebug(TAG, "CM::disconnectWifiP2p  CallingUid : " + Binder.getCallingUid() + " result : " + result);
        return result == 0;
    }

    @Override
    public boolean settingSync(int param1, String param2, String param3, String param4) {
        return hostManager.settingSync(param1, param2, param3, param4);
    }

    @Override
    public boolean isUserConfirmationAgreedForChinaModel(String deviceId) {
        SafeLog.logInfo(TAG, "isUserConfirmationAgreedForChinaModel is called.");
        return BackupFileUtils.isChinaUserAgreed(deviceId);
    }

    @Override
    public void endSetupWizard() {
    }

    @Override
    public void openConnection() {
    }

    void onSystemRestoreReady() {
        // Package-private, so only this package can trigger it. It reaches every binder listener
        // with no package filtering; onSystemRestoreComplete follows the same pattern.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = listeners;
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                try {
                    SafeLog.logDebug(TAG, "IU: onSystemRestoreReady Listener: " + listener);
                    listener.getValue().onSystemRestoreReady();
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at onSystemRestoreReady()");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void reserved5() {
    }

    @Override
    public List<String> getDevicesToSend(String packageName) {
        SafeLog.logDebug(TAG, "getDevicesToSend [" + packageName + "]");
        // Only the device the wearable connection manager reports as connected is considered. Any
        // other paired device never appears in the result.
        String connectedDeviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedDeviceId();
        SafeLog.logDebug(TAG, "connected device id: " + connectedDeviceId);
        ArrayList<String> deviceList = null;
        if (isValidDeviceId(connectedDeviceId)) {
            NotificationManager notiManager = NotificationManager.getInstance(connectedDeviceId);
            // The conditional yields null when the notification manager is not initialized or has
            // no list. So findNotificationApp(0, packageName, 3) runs only once a list exists, and
            // a null from it means the app was not found.
            if ((notiManager.isInitialized() && notiManager.hasNotificationList()
                    ? notiManager.findNotificationApp(0, packageName, 3) : null) != null) {
                SafeLog.logError(TAG, packageName + " is allowed for device(" + connectedDeviceId + ")");
                deviceList = new ArrayList<String>();
                deviceList.add(connectedDeviceId);
            } else {
                SafeLog.logError(TAG, "there is no [" + packageName + "] in the device(" + connectedDeviceId + ")");
            }
        }
        // The result is null, not an empty list, when the id is invalid or the app is missing;
        // callers must handle null. When the app is found, the list holds exactly the connected
        // id.
        if (deviceList == null) {
            SafeLog.logError(TAG, "Notification for application [" + packageName + "] is not found");
        }
        return deviceList;
    }

    @Override
    public void prepareUpdate() {
        // Delegates to DataSyncManager.prepareSettings; no update is started here.
        DataSyncManager.prepareSettings();
    }

    @Override
    public void reserved6() {
    }

    @Override
    public void requestAuthCode(int param1, String param2, String param3) {
        // Reads the field once so that the check and the call use the same manager.
        HostManager manager = hostManager;
        if (manager != null) {
            manager.startRequestAuthCode(param1, param2, param3);
        } else {
            SafeLog.logDebug(TAG, "requestAuthCode()::mHostManager is null.");
        }
    }

    @Override
    public void setSoundEnabled(String peerAgent, boolean soundMode) {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::orderMyAppsSetupData()");
        // Passes soundMode and peerAgent unchanged to startOrderMyAppsSetupData.
        hostManager.startOrderMyAppsSetupData(peerAgent, soundMode);
    }

    @Override
    public String resolveName(String packageName, String defaultString) {
        try {
            // On IOException the assignment never runs, so the caller's defaultString comes back
            // unchanged. Other exception types are not caught.
            defaultString = hostManager.getWappListPackageName(packageName, defaultString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return defaultString;
    }

    public void sendWearableRequestToAppWithIntData(String deviceId, int messageId, int data) {
        SafeLog.logDebug(TAG, "sendWearableRequestToAppWithIntData() deviceId = " + deviceId + ", messageID = " + messageId + ", data = " + data);
        // This targets the caller's deviceId rather than looking up the connected device. A null
        // id makes getListenersByBtAddress return the live map unfiltered, so every listener gets
        // the message.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
        SafeLog.logDebug(TAG, "sendWearableRequestToAppWithIntData() localListener = " + localListeners);
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                if (listener == null) {
                    SafeLog.logDebug(TAG, "IU: sendWearableRequestToAppWithIntData Listener is null");
                    continue;
                }
                try {
                    SafeLog.logDebug(TAG, "IU: sendWearableRequestToAppWithIntData Listener: " + listener);
                    SafeLog.logDebug(TAG, " returnCode = " + data);
                    listener.getValue().sendWearableRequestToAppWithIntData(deviceId, messageId, data);
                } catch (DeadObjectException e) {
                    SafeLog.logDebug(TAG, "DeadObjectException at sendWearableRequestToAppWithIntData()");
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at sendWearableRequestToAppWithIntData()");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void getUpdateBadgeCount() {
        SafeLog.logDebug(TAG, "getUpdateBageCount");
    }

    public void setFileTransferProgress(float progress) {
        FotaLogger.logDebug(TAG, "setFileTransferProgress " + progress);
        // Uses the same connected-device lookup and catch order as updateLastVersionCheckTimeText,
        // but logs through SafeLog instead of FotaLogger.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        SafeLog.logDebug(TAG, "IU: setFileTransferProgress Listener: " + listener);
                        // The progress float is passed as received; it is not scaled or clamped
                        // here.
                        listener.getValue().setFileTransferProgress(progress);
                    } catch (DeadObjectException e) {
                        SafeLog.logDebug(TAG, "DeadObjectException at setFileTransferProgress()");
                    } catch (RemoteException e) {
                        SafeLog.logDebug(TAG, "Remote Exception at setFileTransferProgress()");
                        e.printStackTrace();
                    }
                }
            } else
                SafeLog.logDebug(TAG, "setFileTransferProgress localListener is null");
        } else
            SafeLog.logDebug(TAG, "setFileTransferProgress deviceId is null");
    }

    @Override
    public void syncGearAppsForYouInfo() {
        SafeLog.logDebug(TAG, " syncGearAppsForYouInfo");
        hostManager.syncGearAppsForYouInfo();
    }

    @Override
    public int getStatus() {
        // Returns the manager's connected device type as an int; it needs a manager.
        return hostManager.getConnectedDeviceTypeInt();
    }

    @Override
    public void removeApp(String requestId) {
        SafeLog.logDebug("HMPackageManager", TAG + ": removeInstallingTizenApp() called");
        // All bookkeeping for installing entries lives in the dummy_apk_installed file, reached
        // through the context that StorageContextUtils returns. getLastUpdateTime reads the same
        // file.
        SharedPreferences customPref = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext()).getSharedPreferences("dummy_apk_installed", 0);
        // Work on a copy: the set returned by getStringSet must not be modified.
        Set<String> installingApkList = new HashSet<String>(customPref.getStringSet("requestId", new HashSet<String>()));
        Set<String> deleteValueSet = new HashSet<String>();
        // Matches the exact id plus any id that continues with an underscore. For requestId 42,
        // the ids 42 and 42_7 match but 420 does not, because only the form with the underscore
        // counts as a prefix.
        for (String tempId : installingApkList) {
            if (tempId.equals(requestId) || tempId.startsWith(requestId + "_")) {
                deleteValueSet.add(tempId);
            }
        }
        // When nothing matched, no editor is opened and the file is left as it was.
        if (deleteValueSet.size() > 0) {
            SharedPreferences.Editor editor = customPref.edit();
            for (String tempId : deleteValueSet) {
                installingApkList.remove(tempId);
                // The value stored under tempId is itself removed as a key, along with tempId and
                // its suffixed keys. Reads still go to customPref, which does not see the editor's
                // pending removals before apply, so the string lookups below see the old values.
                String packageName = customPref.getString(tempId, "");
                editor.remove(tempId);
                editor.remove(packageName);
                editor.remove(tempId + "_from");
                editor.remove(tempId + "_isNew");
                editor.remove(tempId + "_master_app_name");
                editor.remove(tempId + "_master_app_packagename");
                editor.remove(tempId + "_master_app_deeplink");
                editor.remove(tempId + "_filepath");
                // The two file path keys are removed only when a value other than the sentinel
                // text empty is stored.
                if (!customPref.getString(tempId + "_signature_filepath", "empty").equals("empty")) {
                    editor.remove(tempId + "_signature_filepath");
                }
                if (!customPref.getString(tempId + "_backup_filepath", "empty").equals("empty")) {
                    editor.remove(tempId + "_backup_filepath");
                }
            }
            // The reduced set replaces the stored one, and all removals land in this single apply,
            // which writes to disk asynchronously.
            editor.putStringSet("requestId", installingApkList);
            editor.apply();
        }
    }

    @Override
    public boolean hasPreferenceFile(String fileName) {
        // Reports whether the named preference file exists, as PreferenceUtils decides.
        return PreferenceUtils.hasPreference(DataSyncManager.getContext(), fileName);
    }

    @Override
    public void reserved7() {
    }

    @Override
    public SettingsSetup getSettingsSetup(String deviceId) {
        // Unguarded forward; it needs a manager.
        return hostManager.getSettingsSetup(deviceId);
    }

    @Override
    public void setNotificationIds(int[] values) {
        // Passes the int array unchanged to BandAlarmManager.deleteAlarmRequestFromUI; nothing in
        // this method touches notifications.
        BandAlarmManager.getInstance().deleteAlarmRequestFromUI(values);
    }

    @Override
    public void downloadFirmwareFile(String deviceId, String name) {
        SafeLog.logDebug(TAG, "downloadFirmwareFile()");
        hostManager.downloadFirmwareFile(deviceId, name);
    }

    @Override
    public void setHideApps(String packageName, List<HideAppsSetup> hideAppsSetup) {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::setAppsOrderSetup()");
        // Has the same ArrayList requirement as setIMESetup, and forwards to
        // startSetHideAppsSetup.
        hostManager.startSetHideAppsSetup(packageName, (ArrayList) hideAppsSetup);
    }

    @Override
    public void doBackup(String deviceID) {
    }

    @Override
    public void updateAlarm(BandAlarm alarm) {
        BandAlarmManager.getInstance().updateAlarmRequestFromUI(alarm);
    }

    @Override
    public void updateSetting(String key, String value) {
        // Only logs: key serves as the log tag and value as the message. Nothing is stored.
        HmLog.logDebug(key, value);
    }

    @Override
    public boolean unregisterListener(String appName) {
        SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener(remove) = " + appName);
        ConcurrentHashMap<String, IHostManagerListener> localListeners = listeners;
        boolean result = false;
        // An empty map returns false at once, and so does an absent name. true is returned only
        // when remove actually found an entry under appName.
        if (localListeners != null && localListeners.size() > 0) {
            SafeLog.logDebug(TAG, "Listener::IU:: ======================= unRegisterListener =====================");
            // This loop only logs each current key and listener before the removal.
            for (Map.Entry<String, IHostManagerListener> listener : listeners.entrySet()) {
                SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener.getKey() = " + listener.getKey());
                SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener.getValue() = " + listener.getValue());
            }
            SafeLog.logDebug(TAG, "Listener::IU:: ==============================================================");
            IHostManagerListener removed = listeners.remove(appName);
            SafeLog.logDebug(TAG, "IU:: Size of ArrayList: " + listeners.size());
            if (removed != null) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String getPreferenceString(String key, String peerAgent, String value) {
        return PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), key, peerAgent, value);
    }

    @Override
    public int getTemplateCount(String deviceId, int param1, int param2) {
        return hostManager.getTemplateCount(deviceId, param1, param2);
    }

    @Override
    public boolean unregisterAppListener(String appName) {
        SafeLog.logDebug(TAG, "Listener:: HostManager unRegisterAPPListener(remove) = " + appName);
        ConcurrentHashMap<String, HostManagerListener> localListeners = appListeners;
        boolean result = false;
        // Follows the same rule as unregisterListener, but for the in-process appListeners map.
        if (localListeners != null && localListeners.size() > 0) {
            SafeLog.logDebug(TAG, "Listener::IU:: ======================= unRegisterListener =====================");
            for (Map.Entry<String, HostManagerListener> listener : appListeners.entrySet()) {
                SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener.getKey() = " + listener.getKey());
                SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener.getValue() = " + listener.getValue());
            }
            SafeLog.logDebug(TAG, "Listener::IU:: ==============================================================");
            HostManagerListener removed = appListeners.remove(appName);
            SafeLog.logDebug(TAG, "IU:: Size of ArrayList: " + appListeners.size());
            if (removed != null) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void setFlightMode(boolean isEnabled) {
    }

    @Override
    public int getNotificationMaxByte(String deviceId) {
        // Scans every device status and matches deviceId without regard to case. If several
        // entries match, the last one wins; with no match, a null id or no manager, the result
        // stays 0.
        ArrayList<DeviceInfo> devices = getAllWearableStatus();
        int maxByte = 0;
        if (devices != null) {
            for (DeviceInfo device : devices) {
                if (device.getProperties() != null && deviceId != null && deviceId.equalsIgnoreCase(device.getDeviceId())) {
                    // The DeviceBTNotificationSize property is cast to String and parsed as a
                    // decimal int, so "512" gives 512.
                    maxByte = Integer.valueOf((String) device.getProperties().get("DeviceBTNotificationSize"));
                }
            }
        }
        SafeLog.logDebug(TAG, "(HM)IUHostManager.java::getNotificationMaxByte()  maxByte : " + maxByte);
        return maxByte;
    }

    public void sendWearableRequestToAppWithStringData(String deviceId, int messageId, String data) {
        SafeLog.logDebug(TAG,
                "sendWearableRequestToAppWithStringData() deviceId = " + deviceId + ", messageID = " + messageId + ", data = " + data);
        // Targets the caller's deviceId, like the int variant. Here only RemoteException is
        // caught, so a dead client is logged with a full stack trace.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
        SafeLog.logDebug(TAG, "sendWearableRequestToAppWithStringData() localListener = " + localListeners);
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                if (listener == null) {
                    SafeLog.logDebug(TAG, "IU: sendWearableRequestToAppWithStringData Listener is null");
                    continue;
                }
                try {
                    SafeLog.logDebug(TAG, "IU: sendWearableRequestToAppWithStringData Listener: " + listener);
                    SafeLog.logDebug(TAG, " returnCode = " + data);
                    listener.getValue().sendWearableRequestToAppWithStringData(deviceId, messageId, data);
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at setClockChangedInWatch()");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void reserved8() {
    }

    @Override
    public AdvancedFeatures getAdvancedFeatures() {
        // Unguarded forward of the manager's feature object.
        return hostManager.getAdvancedFeatures();
    }

    @Override
    public void startFOTAProcess() {
        SafeLog.logDebug(TAG, "startFOTAProcess()");
        // Starts the manager's update process; it needs a manager.
        hostManager.startFotaProcess();
    }

    @Override
    public String getTemplateText(String deviceId, int param1, int param2) {
        // Returns the manager's template text for the id and the two indexes unchanged.
        return hostManager.getTemplateText(deviceId, param1, param2);
    }

    @Override
    public void sendEULAFinishMessage(String deviceId) {
        SafeLog.logDebug(TAG, "sendEULAFinishMessage(deviceId)");
        // When no manager is set, the message is dropped after a log line.
        HostManager manager = hostManager;
        if (manager != null) {
            manager.sendEULAFinishMessage(deviceId);
        } else {
            SafeLog.logDebug(TAG, "sendEULAFinishMessage : mHostManager is null");
        }
    }

    @Override
    public void reserved9() {
    }

    public void updateCurrentView(int currentViewId) {
        SafeLog.logDebug(TAG, "updateCurrentView");
        // Sends the view id to the listeners of the connected device only, using the same catch
        // order as the other progress pushes.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        SafeLog.logDebug(TAG, "IU: updateCurrentView Listener: " + listener);
                        listener.getValue().updateCurrentView(currentViewId);
                    } catch (DeadObjectException e) {
                        SafeLog.logDebug(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e) {
                        SafeLog.logDebug(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else
                SafeLog.logDebug(TAG, "localListener is null");
        } else
            SafeLog.logDebug(TAG, "updateCurrentView deviceId is null");
    }

    @Override
    public boolean getAllWearableInfo() {
        SafeLog.logDebug(TAG, "getWearableInfo() called");
        // Returns false without a manager; otherwise canSendAllWearableInfo decides.
        HostManager manager = hostManager;
        if (manager != null) {
            return manager.canSendAllWearableInfo();
        }
        return false;
    }

    @Override
    public String getTemplateValue(String deviceId, String key, int param1, int param2) {
        return hostManager.getTemplateValue(deviceId, key, param1, param2);
    }

    public void showNotiTickerToApp(boolean returnCode) {
        SafeLog.logDebug(TAG, "showNotiTickerToApp() mIHostManagerListener = " + listeners);
        // Reaches every binder listener without package filtering, and passes the same flag to
        // each.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = listeners;
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                if (listener == null) {
                    SafeLog.logDebug(TAG, "IU: showNotiTickerToApp Listener is null");
                    continue;
                }
                try {
                    SafeLog.logDebug(TAG, "IU: v Listener: " + listener);
                    SafeLog.logDebug(TAG, "returnCode = " + returnCode);
                    listener.getValue().showNotiTickerToApp(returnCode);
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at showNotiTickerToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setTimestamp(long timestamp) {
        SafeLog.logDebug(TAG, "setLatestSWVersionDownloadSize()");
        // Stored through Util.setLatestSWVersionDownloadSize; getLastSyncTime returns it.
        Util.setLatestSWVersionDownloadSize(timestamp, DataSyncManager.getContext());
    }

    @Override
    public void registerCallback(String deviceId, ConnectListener listener) {
        SafeLog.logDebug(TAG, "CM::forceConnectWifiDirect  CallingUid : " + Binder.getCallingUid());
        // Looks up the platform WifiP2pManager by its service name string.
        WifiP2pManager p2pManager = (WifiP2pManager) DataSyncManager.getContext().getSystemService("wifip2p");
        WifiP2pManager.Channel channel;
        // Only the lazy channel creation is under the lock. removeGroup runs after the lock is
        // released, using the captured channel.
        synchronized (this) {
            if (p2pChannel == null) {
                // Channel callbacks run on the main looper. The null ChannelListener means no
                // channel-disconnect notice is requested.
                p2pChannel = p2pManager.initialize(DataSyncManager.getContext(), DataSyncManager.getContext()
                        .getMainLooper(), null);
            }
            channel = p2pChannel;
        }
        // The device id and connect listener travel inside RemoveGroupListener, which is the
        // object that receives removeGroup's outcome.
        p2pManager.removeGroup(channel, new RemoveGroupListener(this, deviceId, listener));
    }

    @Override
    public void reserved10() {
    }

    @Override
    public boolean setPreferenceValues(String param1, String param2, String param3, String param4, String param5) {
        // Forwards the five strings in order and returns PreferenceUtils' success flag.
        return PreferenceUtils.updateStringPreference(DataSyncManager.getContext(), param1, param2, param3, param4, param5);
    }

    @Override
    public void showSelectedNotification(int mode) {
        SafeLog.logDebug(TAG, "showSelectedNotification() " + mode);
        HostManager manager = hostManager;
        if (manager != null) {
            // Does nothing, without a log line, when no manager is set.
            manager.showSelectedNotification(mode);
        }
    }

    @Override
    public boolean isDeviceSupported(String deviceId) {
        // Unguarded forward; the support decision belongs to the manager.
        return hostManager.isDeviceSupported(deviceId);
    }

    @Override
    public void setLatestSWVersionDownloadUrl(String downloadUrl) {
        SafeLog.logDebug(TAG, "setLatestSWVersionDownloadUrl()");
        // Stored through Util; getFirmwareVersion returns this URL.
        Util.setLatestSWVersionDownloadUrl(downloadUrl, DataSyncManager.getContext());
    }

    @Override
    public void reserved11() {
    }

    public void onWearableLocationResultReceived(int result, double latitude, double longitude, long time, String deviceId) {
        SafeLog.logDebug(TAG, "onWearableLocationResultReceived called");
        // Targets the listeners for deviceId; a null id reaches all of them. Each receives all
        // five values unchanged.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                try {
                    SafeLog.logDebug(TAG, "IU: onWearableLocationResultReceived Listener: " + listener);
                    listener.getValue().onWearableLocationResultReceived(result, latitude, longitude, time, deviceId);
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at onWearableLocationResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            SafeLog.logDebug(TAG, "localListener is null");
        }
    }

    @Override
    public void reserved12() {
    }

    @Override
    public void getBnrStatus() {
        SafeLog.logDebug(TAG, "getCloudBNRInfo");
        // Starts CloudBackupManager.getBackupData with the service context and returns nothing to
        // the caller.
        CloudBackupManager.getInstance().getBackupData(DataSyncManager.getContext());
    }

    @Override
    public int getProtocolVersion() {
        SafeLog.logDebug(TAG, "getLaterButtonClickCount()");
        // Returns the count that setLaterButtonClickCount stores through Util.
        return Util.getLaterButtonClickCount(DataSyncManager.getContext());
    }

    @Override
    public String getFirmwareVersion() {
        SafeLog.logDebug(TAG, "getLatestSWVersionDownloadUrl()");
        // Returns the URL setLatestSWVersionDownloadUrl stores, not a version string.
        return Util.getLatestSWVersionDownloadUrl(DataSyncManager.getContext());
    }

    @Override
    public boolean registerAppListener(String appName, HostManagerListener value) {
        SafeLog.logDebug(TAG, "Listener:: HostManager registerAPPListener(add) = " + appName);
        // Null names are rejected up front because ConcurrentHashMap refuses null keys. A null
        // value would still make put throw NullPointerException.
        if (appName == null) {
            return false;
        }
        SafeLog.logDebug(TAG, "Listener:: ======================= registerListener =====================");
        // This loop only logs the entries already present.
        for (Map.Entry<String, HostManagerListener> listener : appListeners.entrySet()) {
            SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener.getKey() = " + listener.getKey());
            SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener.getValue() = " + listener.getValue());
        }
        SafeLog.logDebug(TAG, "Listener:: ==============================================================");
        // put replaces any listener already stored under appName, so registering again swaps the
        // callback instead of adding a second one.
        appListeners.put(appName, value);
        SafeLog.logDebug(TAG, "Listener:: Size of ArrayList: " + appListeners.size());
        return true;
    }

    @Override
    public Bundle getExtraBundle() {
        // Always returns null.
        return null;
    }

    @Override
    public boolean getBatteryInfo(String deviceId) {
        SafeLog.logDebug(TAG, "getbatteryInfoForCard() called to get the battery information");
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns false without a manager; otherwise isBatteryInfoForCard decides for this id.
            return manager.isBatteryInfoForCard(deviceId);
        }
        return false;
    }

    @Override
    public boolean isDevicePaired(String deviceId) {
        // Reads the flag that setDevicePaired stores through Util.
        return Util.getFotaBooleanPreference(deviceId);
    }

    @Override
    public boolean sendMessageToHM(int msg, String deviceId, String data) {
        SafeLog.logDebug(TAG, "sendMessagetoHM");
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns false when no manager is set; otherwise the result is the manager's send
            // flag.
            return manager.sendMessageToHM(msg, deviceId, data);
        }
        SafeLog.logDebug(TAG, "request3GConnectionSettings()::mHostManager is null.");
        return false;
    }

    @Override
    public String getDeviceName(String deviceId) {
        SafeLog.logDebug(TAG, "dummyGetDefaultClockPkgName())");
        // Returns an empty string for every id, after a log line.
        return "";
    }

    @Override
    public void setRetryCount(String deviceId, int count) {
        try {
            // Passes count to runSaTokenTestCommand. Any exception, including one from an unset
            // manager, is printed and swallowed.
            hostManager.runSaTokenTestCommand(deviceId, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getGearWearOnOffSetting(String deviceId) {
        // Starts at true, which is also the result when no settings object is found or any
        // exception occurs before the level check.
        boolean wearingon = true;
        try {
            // With no id given, the first device whose status has properties is chosen. If none
            // qualifies, the id stays null and is passed on as null.
            if (deviceId == null) {
                ArrayList<DeviceInfo> devices = getAllWearableStatus();
                if (devices != null && devices.size() > 0) {
                    for (DeviceInfo device : devices) {
                        if (device != null && device.getProperties() != null) {
                            deviceId = device.getDeviceId();
                            break;
                        }
                    }
                }
            }
            SettingsSetup settingsSetup = ManagerUtils.getSetupMgr(deviceId).getSettings();
            if (settingsSetup != null) {
                // The value checked is the settings' volume level. 0 and 1 keep true, and any
                // other value, such as 2 or -1, gives false.
                int isWearingOnOff = settingsSetup.getVolumeLevel();
                if (isWearingOnOff != 1 && isWearingOnOff != 0) {
                    wearingon = false;
                }
            }
            SafeLog.logDebug(TAG, "getGearWearOnOffSetting() deviceId : " + deviceId + "  ret : " + wearingon);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while getGearWearOnOffSetting");
        }
        return wearingon;
    }

    @Override
    public void initConnType() {
        SafeLog.logDebug(TAG, "initConnType()");
        HostManager manager = hostManager;
        if (manager != null) {
            // Does nothing when no manager is set.
            manager.initConnectionType();
        }
    }

    @Override
    public boolean getFOTAProcessIsRunning() {
        SafeLog.logDebug(TAG, "getFOTAProcessIsRunning()");
        // Reads the running flag from Util using the service context.
        return Util.getFotaProcessIsRunning(DataSyncManager.getContext());
    }

    @Override
    public void reserved13() {
    }

    @Override
    public void setEnabled(boolean isWifiOnly) {
        SafeLog.logDebug(TAG, "setFotaProgressChecker() setFotaProgressChecker: " + isWifiOnly);
        // isWifiOnly goes to setFotaProgressChecker; nothing else is enabled or stored here.
        hostManager.setFotaProgressChecker(isWifiOnly);
    }

    @Override
    public String getProperty(int index, String deviceId) {
        SafeLog.logDebug(TAG, "getInfo");
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns the manager's string for the index and id, or null when no manager is set.
            return manager.getDeviceInfo(index, deviceId);
        }
        SafeLog.logDebug(TAG, "mHostManager is null.");
        return null;
    }

    @Override
    public void setLaterButtonClickCount(int count) {
        SafeLog.logDebug(TAG, "setLaterButtonClickCount()");
        // Stored through Util; getProtocolVersion returns it.
        Util.setLaterButtonClickCount(count, DataSyncManager.getContext());
    }

    @Override
    public ArrayList<BandAlarm> getAlarmList() {
        // Returns the list BandAlarmManager holds for all alarms.
        return BandAlarmManager.getInstance().getAllBandAlarms();
    }

    @Override
    public void reserved14() {
    }

    @Override
    public int getinstalledAppType(String deviceId, String packageName) {
        SafeLog.logDebug(TAG, "getinstalledAppType(), packageName: " + packageName);
        // Unguarded forward; the type code comes from the manager.
        return hostManager.getInstalledAppType(deviceId, packageName);
    }

    public void onClockUninstallResultReceived(String deviceId, String packageName, int reason) {
        SafeLog.logDebug(TAG, "onClockUninstallResultReceived(deviceId, bPackageName, reason) called");
        // Targets the listeners for deviceId and passes the id, package name and reason unchanged.
        // A failing listener is logged and skipped.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                try {
                    SafeLog.logDebug(TAG, "IU: onClockUninstallResultReceived Listener: " + listener);
                    listener.getValue().onClockUninstallResultReceived(deviceId, packageName, reason);
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            SafeLog.logDebug(TAG, "localListener is null");
        }
    }

    @Override
    public List<String> mergeStringLists(List<String> param1, List<String> param2, List<String> param3, List<String> param4) {
        // Forwards the four lists to Util.getFotaPreference, the read side of setStringLists, and
        // returns its list. No merging is done in this method.
        return Util.getFotaPreference(param1, param2, param3, param4, DataSyncManager.getContext());
    }

    @Override
    public void reserved41(String param1, String param2) {
    }

    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() {
        SafeLog.logDebug(TAG, "getAllBondedWearableDevices()::mHostManager = " + hostManager);
        // Logs the current manager reference, then forwards without a guard.
        return hostManager.getAllBondedDevices();
    }

    @Override
    public boolean checkAppPermission(String param1, String param2, boolean param3, String param4) {
        // Returns false for every combination of arguments.
        return false;
    }

    @Override
    public boolean registerListener(String appName, IHostManagerListener value) {
        SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener(add) = " + appName);
        // Follows the same rules as registerAppListener: null names return false, and a null value
        // makes put throw.
        if (appName == null) {
            return false;
        }
        SafeLog.logDebug(TAG, "Listener::IU:: ======================= registerListener =====================");
        for (Map.Entry<String, IHostManagerListener> listener : listeners.entrySet()) {
            SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener.getKey() = " + listener.getKey());
            SafeLog.logDebug(TAG, "Listener::IU:: HostManager listener.getValue() = " + listener.getValue());
        }
        SafeLog.logDebug(TAG, "Listener::IU:: ==============================================================");
        // Replaces any binder listener already under appName.
        listeners.put(appName, value);
        SafeLog.logDebug(TAG, "Listener::IU:: Size of ArrayList: " + listeners.size());
        return true;
    }

    @Override
    public String getPairingKey(String deviceId) {
        // Returns the string setPairingKey stored for this device id.
        return Util.getFotaStringPreference(deviceId);
    }

    @Override
    public void reserved15() {
    }

    @Override
    public ArrayList<DeviceInfo> getAllWearableStatus() {
        SafeLog.logInfo(TAG, "IU::ST::getAllWearableStatus()");
        HostManager manager = hostManager;
        // Returns null when no manager is set. getNotificationMaxByte and getGearWearOnOffSetting
        // both treat that null as "no devices".
        if (manager != null) {
            return manager.getAllWearableStatus();
        }
        SafeLog.logDebug(TAG, "IU::ST::getAllWearableStatus : mHostManager is null");
        return null;
    }

    @Override
    public void sendAppData(String param1, String param2, String param3) {
        // Forwards the three strings unchanged; it needs a manager.
        hostManager.sendAppData(param1, param2, param3);
    }

    @Override
    public void sendSAMessageToBand(String peerAgent, int msg, String param1, String param2) {
        SafeLog.logDebug(TAG, "sendSAMessageToBand");
        HostManager manager = hostManager;
        if (manager != null) {
            // Drops the message with a log line when no manager is set.
            manager.sendSAMessageToBand(peerAgent, msg, param1, param2);
        } else {
            SafeLog.logDebug(TAG, "request3GConnectionSettings()::mHostManager is null.");
        }
    }

    @Override
    public void fetchWatchFaceFromVolleyForcefully() {
        SafeLog.logDebug(TAG, "dummyFetchWatchFaceFromVolleyForcefully: ");
    }

    @Override
    public boolean settingSyncWithAttribute(int param1, String param2, String param3, String param4, String param5) {
        // Forwards all five values and returns the manager's flag.
        return hostManager.settingSyncWithAttribute(param1, param2, param3, param4, param5);
    }

    @Override
    public int getConnectionCount() {
        SafeLog.logDebug(TAG, "getRalsanexFileSize()");
        // Chooses which stored size to return. When Util reports exactly one file to update, the
        // firmware size comes back if the firmware is flagged for install, otherwise the resource
        // size; any other count returns getRalsanexFileSize. So a count of 1 with the flag off
        // gives the RSRC size, and a count of 2 gives the general size.
        if (Util.numberOfFilesNeedsToBeUpdated() == 1) {
            if (Util.getIsFwToBeInstalled(DataSyncManager.getContext())) {
                return Util.getRalsanexFileSizeFW(DataSyncManager.getContext());
            }
            return Util.getRalsanexFileSizeRSRC(DataSyncManager.getContext());
        }
        return Util.getRalsanexFileSize(DataSyncManager.getContext());
    }

    @Override
    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceId) {
        // Unguarded forward; the list belongs to the manager.
        return hostManager.getAppsOrderSetup(deviceId);
    }

    @Override
    public boolean settingSyncWithList(int param1, String param2, String param3, List<String> param4) {
        // param4 must be an ArrayList at runtime, as in setIMESetup.
        return hostManager.settingSyncWithList(param1, param2, param3, (ArrayList) param4);
    }

    public void startProgressActivityWithState(int state) {
        FotaLogger.logDebug(TAG, "startProgressActivity()");
        // Same connected-device targeting as startProgressActivity, but the state int travels with
        // the call.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        FotaLogger.logDebug(TAG, "IU: startProgressActivity Listener: " + listener);
                        listener.getValue().startProgressActivityWithState(state);
                    } catch (DeadObjectException e) {
                        FotaLogger.logDebug(TAG, "DeadObjectException at startProgressActivity()");
                    } catch (RemoteException e) {
                        FotaLogger.logDebug(TAG, "Remote Exception at startProgressActivity()");
                        e.printStackTrace();
                    }
                }
            } else
                FotaLogger.logDebug(TAG, "localListener is null");
        } else
            FotaLogger.logDebug(TAG, "startProgressActivity deviceId is null");
    }

    @Override
    public boolean getFOTAProcessIsIntentionallyClosed() {
        SafeLog.logDebug(TAG, "getFOTAProcessIsIntentionallyClosed()");
        return Util.getFotaProcessIsIntentionallyClosed(DataSyncManager.getContext());
    }

    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() {
        SafeLog.logDebug(TAG, "getConnectedWearableDevices()::mHostManager = " + hostManager);
        // Logs the manager reference, then returns its device list without a guard.
        return hostManager.getConnectionManagerDevices();
    }

    @Override
    public String getVersionName() {
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns the manager's default class name, or null when no manager is set.
            return manager.getDefaultPdClassName();
        }
        SafeLog.logDebug(TAG, "getDefaultPDClassName : mHostManager is null");
        return null;
    }

    @Override
    public void rebootDevice() {
        // Only logs; no device is rebooted here.
        SafeLog.logDebug(TAG, "dummyIsRemovable: ");
    }

    @Override
    public void reserved16() {
    }

    @Override
    public String getSerialNumber() {
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns the manager's device name, not a serial number, or null without a manager.
            return manager.getGearDeviceName();
        }
        SafeLog.logDebug(TAG, "getConnectedDeviceId()::mHostManager is null.");
        return null;
    }

    @Override
    public void reserved17() {
    }

    @Override
    public ArrayList<FontsSetup> getFontsSetups(String deviceId) {
        return hostManager.getFontsSetup(deviceId);
    }

    @Override
    public int getPreferenceInt(String deviceId, int connType) {
        // Return codes produced here: -2 for a null id, checked before the manager; -3 when no
        // manager is set; otherwise the value from startManageConnectionInfo. connType is passed
        // through unchanged; callers such as connectWifiP2p (type 7) and isFreqencyLocked (type 8)
        // treat only 0 as success.
        HmLog.logDebug(TAG, "CM::manageConnectionInfo deviceID = " + deviceId + ", connType = " + connType);
        if (deviceId == null) {
            return -2;
        }
        int result = -1;
        HostManager manager = hostManager;
        if (manager != null) {
            result = manager.startManageConnectionInfo(deviceId, connType);
        } else if (manager == null) {
            result = -3;
        }
        SafeLog.logDebug(TAG, "CM::manageConnectionInfo resut = " + result);
        return result;
    }

    @Override
    public byte[] getimageData(String param1, String param2, String param3) {
        HostManager manager = hostManager;
        // Returns null when no manager is set, instead of throwing.
        return manager != null ? manager.getImageData(param1, param2, param3) : null;
    }

    @Override
    public void reserved18() {
    }

    @Override
    public void reserved20() {
    }

    @Override
    public void fetchAppsForYouFromVolleyForcefully() {
        SafeLog.logDebug(TAG, "dummyFetchAppsForYouFromVolleyForcefully: ");
    }

    @Override
    public void syncAppsyncCompleted() {
        SafeLog.logDebug(TAG, " syncAppsyncCompleted");
        // Unguarded forward that marks app sync completion in the manager.
        hostManager.syncAppsyncCompleted();
    }

    @Override
    public void removeWidget(String deviceId) {
        // Clears the manager's preferences for deviceId; without a manager, it logs an error and
        // returns.
        HostManager manager = hostManager;
        if (manager == null) {
            SafeLog.logError(TAG, "(HM)HostManagerInterface.java::clearPreference() mHostManager is NULL");
            return;
        }
        manager.clearPreferences(deviceId);
    }

    @Override
    public ArrayList<IMESetup> getIMESetup(String deviceId) {
        return hostManager.getIMESetup(deviceId);
    }

    @Override
    public void updateStatus(WearableStatusInfo status) {
        // Pushes the same status object first to every binder listener and then to every
        // in-process listener, with no package filtering. A RemoteException from one listener is
        // printed and the loop moves on to the next.
        for (Map.Entry<String, IHostManagerListener> listener : listeners.entrySet()) {
            SafeLog.logDebug(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = " + listener.getKey());
            SafeLog.logDebug(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = " + listener.getValue());
            try {
                SafeLog.logDebug(TAG, "wearableStatusInfo.getAppSize()" + status.getAppSize());
                listener.getValue().onWearableStatusInfo(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        for (Map.Entry<String, HostManagerListener> listener : appListeners.entrySet()) {
            SafeLog.logDebug(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = " + listener.getKey());
            SafeLog.logDebug(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = " + listener.getValue());
            try {
                SafeLog.logDebug(TAG, "wearableStatusInfo.getAppSize()" + status.getAppSize());
                listener.getValue().onWearableStatusInfo(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public long getUptime() {
        SafeLog.logDebug(TAG, "getLastManualUpdateVersionCheckTime()");
        // Returns the time that setDeadline stores through Util.
        return Util.getLastManualUpdateVersionCheckTime(DataSyncManager.getContext());
    }

    public void onWappUninstallResultReceived(String deviceId, String packageName, int reason) {
        SafeLog.logDebug(TAG, "onWappUninstallResultReceived(deviceId, bPackageName, reason) called");
        // Targets the listeners for deviceId; a null id reaches them all. Each receives the id,
        // the package name and the reason.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                try {
                    SafeLog.logDebug(TAG, "IU: onWappUninstallResultReceived Listener: " + listener);
                    listener.getValue().onWappUninstallResultReceived(deviceId, packageName, reason);
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at onWappUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            SafeLog.logDebug(TAG, "localListener is null");
        }
    }

    @Override
    public boolean getNumberSyncOnOff(String deviceId) {
        // Only the text true, in any letter case, counts. A missing value or any other text gives
        // false, since equalsIgnoreCase(null) returns false.
        boolean state = "true".equalsIgnoreCase(PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "PrefSettings", "number_sync_state"));
        SafeLog.logDebug(TAG, "getNumberSyncOnOff() - state: " + state);
        return state;
    }

    @Override
    public void startSystemRestore(String deviceId, int mode) {
        SafeLog.logDebug(TAG, "(HM)IUHostManager.java::startSytemRestore()");
        try {
            // Exceptions, including the one an unset manager causes, are printed and swallowed.
            hostManager.startSystemRestore(deviceId, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAutoConnect(boolean state) {
        SafeLog.logDebug(TAG, "setCloudBNRAutobackup() " + state);
        // true calls requestInitAutoUpdate and false calls requestStopAutoUpdate on
        // AutoBackupTriggerService; no connection setting is touched.
        if (state) {
            AutoBackupTriggerService.requestInitAutoUpdate(DataSyncManager.getContext());
        } else {
            AutoBackupTriggerService.requestStopAutoUpdate(DataSyncManager.getContext());
        }
    }

    @Override
    public void reserved21() {
    }

    @Override
    public int getBatteryPercent() {
        SafeLog.logDebug(TAG, "getCurrentBNRStatus ");
        // Reports BackupManager's state, not a battery value. hostManager only gates the call, and
        // -1 means no manager is set.
        if (hostManager != null) {
            return BackupManager.getInstance().getState();
        }
        SafeLog.logDebug(TAG, "getCurrentBNRStatus : mHostManager is null");
        return -1;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        SafeLog.logInfo(TAG, "IU::ST::getHostStatus()");
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns null when no manager is set.
            return manager.getHostStatus();
        }
        SafeLog.logDebug(TAG, "IU::ST::getHostStatus : mHostManager is null");
        return null;
    }

    @Override
    public void reservedTemplate32() {
        SafeLog.logDebug(TAG, "reservedTEMPLATE32()");
    }

    @Override
    public void setMode(int mode) {
        SafeLog.logDebug(TAG, "setFailedToCopyCount()");
        // mode is stored through Util.setFailedToCopyCount; getFailedToCopyCount reads it back.
        Util.setFailedToCopyCount(mode, DataSyncManager.getContext());
    }

    @Override
    public void setIsFirstConnection(boolean state) {
        SafeLog.logDebug(TAG, "setIsFirstConnection() = " + state);
        // Written under isFirstConnection in the global preference file; getIsfirstConnection
        // reads the same key.
        PreferenceUtils.updateBooleanPreference(DataSyncManager.getContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection", state);
    }

    @Override
    public boolean getWearableBatteryUsageInfo() {
        SafeLog.logDebug(TAG, "getWearableBatteryUsageInfo() called");
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns false when no manager is set.
            return manager.canSendWearableBatteryUsageInfo();
        }
        return false;
    }

    @Override
    public int getFailedToCopyCount() {
        SafeLog.logDebug(TAG, "getFailedToCopyCount()");
        // Returns the count that setMode stores.
        return Util.getFailedToCopyCount(DataSyncManager.getContext());
    }

    @Override
    public boolean isLatestVersion(String deviceId, String param1, String param2, boolean param3) {
        SafeLog.logDebug(TAG, "getisLatestVersion");
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns false when no manager is set; otherwise it forwards all four arguments.
            return manager.isLatestVersion(deviceId, param1, param2, param3);
        }
        SafeLog.logDebug(TAG, "mHostManager is null.");
        return false;
    }

    /**
     * A null address returns the shared live map itself, so the caller walks every registered
     * listener. Otherwise the map is copied and filtered by key alone: a key without a dot is
     * kept, as is a key equal to this app's package name or TrustedPackage.PACKAGE_NAME. With own
     * package a.b, the keys plugin, a.b and x.y.z leave plugin and a.b.
     */
    public ConcurrentHashMap<String, IHostManagerListener> getListenersByBtAddress(String btAddress) {
        SafeLog.logDebug(TAG, "Listener::IU:: getListenerByBTAddress() btAddress = " + btAddress);
        if (btAddress == null) {
            return listeners;
        }
        ConcurrentHashMap<String, IHostManagerListener> localListeners = new ConcurrentHashMap<String, IHostManagerListener>();
        localListeners.putAll(listeners);
        String packageName = DataSyncManager.getContext().getPackageName();
        SafeLog.logDebug(TAG, "Listener::IU:: getListenerByBTAddress() packageName = " + packageName);
        // Drop listeners registered by other packages, except this app and the trusted one.
        for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
            if (listener.getKey().contains(".") && !listener.getKey().equals(packageName) && !listener.getKey().equals(TrustedPackage.PACKAGE_NAME)) {
                SafeLog.logDebug(TAG, "Listener::IU:: getListenerByBTAddress() removed listener packageName = " + listener.getKey());
                // Removing during the loop is allowed: ConcurrentHashMap iterators are weakly
                // consistent and never throw ConcurrentModificationException. The removal hits
                // only the copy.
                localListeners.remove(listener.getKey());
            }
        }
        return localListeners;
    }

    @Override
    public void updateBatteryUsageInfo(WearableBatteryUsageInfo info) {
        // Same two-map delivery as updateStatus: binder listeners first, then in-process ones,
        // with no package filtering.
        for (Map.Entry<String, IHostManagerListener> listener : listeners.entrySet()) {
            SafeLog.logDebug(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = " + listener.getKey());
            SafeLog.logDebug(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = " + listener.getValue());
            try {
                SafeLog.logDebug(TAG, "onWearableBatteryUsageInfo");
                listener.getValue().onWearableBatteryUsageInfo(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        for (Map.Entry<String, HostManagerListener> listener : appListeners.entrySet()) {
            SafeLog.logDebug(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = " + listener.getKey());
            SafeLog.logDebug(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = " + listener.getValue());
            try {
                SafeLog.logDebug(TAG, "onWearableBatteryUsageInfo");
                listener.getValue().onWearableBatteryUsageInfo(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getDeviceValue(String deviceId, String key) {
        // Returns the manager's value for the id and key; it needs a manager.
        return hostManager.getDeviceValue(deviceId, key);
    }

    @Override
    public void doCloudBNRRestore(String deviceId, boolean isDownloadUpdateNeeded) {
        SafeLog.logDebug(TAG, "doCloudBNRRestore() " + deviceId);
        // Passes the id and the download flag to CloudBackupManager with the service context.
        CloudBackupManager.getInstance().doRestore(DataSyncManager.getContext(), deviceId, isDownloadUpdateNeeded);
    }

    @Override
    public String getAppCategory(String type) {
        // The device type comes from StatusUtils for the given string; it is logged and returned
        // unchanged.
        String deviceType = StatusUtils.getDeviceType(type);
        SafeLog.logDebug(TAG, "getDeviceType()::deviceType is " + deviceType);
        return deviceType;
    }

    @Override
    public int getDeviceState(String peerAgent) {
        // Ignores peerAgent and returns the int stored under NUMBER_OF_CONTACTS in the
        // bnr_deviceinfo preference file.
        return PreferenceUtils.getIntPreference(DataSyncManager.getContext(), "bnr_deviceinfo", "NUMBER_OF_CONTACTS");
    }

    @Override
    public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceId) {
        // Logs the missing manager, then returns an empty list rather than null, so callers can
        // iterate the result at once.
        if (hostManager == null) {
            SafeLog.logError(TAG, "(HM)HostManagerInterface.java::getMyAppsSetup() mHostManager is NULL");
        }
        HostManager manager = hostManager;
        return manager == null ? new ArrayList<MyAppsSetup>() : manager.getMyAppsSetup(deviceId);
    }

    @Override
    public DeviceInfo getDeviceInfoFor(String deviceId) {
        SafeLog.logInfo(TAG, "IU::ST::getWearableStatus()::deviceID=" + deviceId);
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns null when no manager is set.
            return manager.startGetWearableStatus(deviceId);
        }
        SafeLog.logDebug(TAG, "IU::ST::getWearableStatus : mHostManager is null");
        return null;
    }

    @Override
    public void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> data) {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::setAppsOrderSetup()");
        // data must be an ArrayList at runtime, as in setIMESetup.
        hostManager.startSetAppsOrderSetup(deviceId, (ArrayList) data);
    }

    @Override
    public void reserved22() {
    }

    @Override
    public void startSetupWizard() {
        // Only logs; no setup is started.
        SafeLog.logDebug(TAG, "dummyReinstallApp: ");
    }

    @Override
    public void reserved23() {
    }

    @Override
    public boolean setExchangedToken(String peerAgent, String key, String value) {
        return PreferenceUtils.setStringInFile(DataSyncManager.getContext(), peerAgent, key, value);
    }

    public void sendFinishActivitySignal() {
        SafeLog.logDebug(TAG, "sendFinishActivitySignal()");
        // Targets the connected device's filtered listeners, using the same catch order as the
        // other progress pushes.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        SafeLog.logDebug(TAG, "IU: sendFotaCompleteSignal Listener: " + listener);
                        listener.getValue().sendFinishActivitySignal();
                    } catch (DeadObjectException e) {
                        SafeLog.logDebug(TAG, "DeadObjectException at sendFinishActivitySignal()");
                    } catch (RemoteException e) {
                        SafeLog.logDebug(TAG, "Remote Exception at sendFinishActivitySignal()");
                        e.printStackTrace();
                    }
                }
            } else
                SafeLog.logDebug(TAG, "localListener is null");
        } else
            SafeLog.logDebug(TAG, "sendFotaCompleteSignal deviceId is null");
    }

    @Override
    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceId) {
        // Logs the missing manager, then returns an empty list instead of null.
        if (hostManager == null) {
            SafeLog.logError(TAG, "(HM)HostManagerInterface.java::getMyWidgetOrder() mHostManager is NULL");
        }
        HostManager manager = hostManager;
        return manager == null ? new ArrayList<WidgetOrderList>() : manager.getMyWidgetOrder(deviceId);
    }

    @Override
    public boolean isRegister(String deviceID) throws RemoteException {
        HostManager manager = hostManager;
        // Returns false without a manager. The RemoteException in the signature comes from the
        // interface; this body throws none.
        return manager != null ? manager.isConnected(deviceID) : false;
    }

    @Override
    public void reserved24() {
    }

    @Override
    public void setHomeSwUpdateDNSValue(boolean value) {
        SafeLog.logDebug(TAG, "setHomeSwUpdateDNSValue()");
        // Stored through Util; getHomeSwUpdateDNSValue reads it.
        Util.setHomeSwUpdateDNSValue(value, DataSyncManager.getContext());
    }

    @Override
    public boolean isCompatibileVersion(String arg0, String arg1, String arg2, boolean key) {
        // Reads a boolean from the per-device file whose name WidgetUtils builds from arg0 and
        // arg1. arg2 is the key, and key is the default returned when arg2 is absent.
        // setCredentials writes through the same name derivation.
        boolean result = DataSyncManager.getContext().getSharedPreferences(WidgetUtils.getSharedPrefFileNameWithDeviceId(arg0, arg1), 0).getBoolean(arg2, key);
        SafeLog.logDebug(TAG, "getHMPreferenceBoolean() prefName :" + arg1 + "  prefKey  : " + arg2 + "  result :: " + result);
        return result;
    }

    @Override
    public void completeSetup() {
        SafeLog.logDebug(TAG, "dummyExecuteApp: ");
    }

    @Override
    public void setAddGalleryImage(String param1, String param2, String param3, String param4) {
        // Only logs; none of the four strings is used.
        SafeLog.logDebug(TAG, "dummySetAddGalleryImage())");
    }

    @Override
    public void reserved25() {
    }

    @Override
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceId) {
        if (hostManager == null) {
            SafeLog.logError(TAG, "(HM)HostManagerInterface.java::getMyWidgetsSetup() mHostManager is NULL");
        }
        HostManager manager = hostManager;
        // Logs the missing manager, then returns an empty list instead of null.
        return manager == null ? new ArrayList<MyWidgetsSetup>() : manager.getMyWidgetsSetup(deviceId);
    }

    @Override
    public List<ClocksSetup> getClocks(String deviceId) {
        SafeLog.logDebug(TAG, "dummyGetClocksSetup())");
        // Returns a new empty list on each call.
        return new ArrayList<ClocksSetup>();
    }

    public void onWatchFacesUninstallResultReceived(String deviceId, String packageName, int reason) {
        SafeLog.logDebug(TAG, "onWatchFacesUninstallResultReceived(deviceId, bPackageName, reason) called");
        // Targets the listeners for deviceId; each failing listener is logged and skipped.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                try {
                    SafeLog.logDebug(TAG, "IU: onWatchFacesUninstallResultReceived Listener: " + listener);
                    listener.getValue().onWatchFacesUninstallResultReceived(deviceId, packageName, reason);
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            SafeLog.logDebug(TAG, "localListener is null");
        }
    }

    void onRestoreProgressUpdate(String desc, int progress, int param1, int param2, int param3) {
        SafeLog.logDebug(TAG, "onRestoreProgressUpdate desc:" + desc + ", progress:" + progress);
        // Package-private broadcast to every binder listener. A RemoteException is logged without
        // a stack trace, so a failure leaves only that one line.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = listeners;
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                try {
                    SafeLog.logDebug(TAG, "IU: onRestoreProgressUpdate Listener: " + listener);
                    listener.getValue().onRestoreProgressUpdate(desc, progress, param1, param2, param3);
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at onRestoreProgressUpdate()");
                }
            }
        }
    }

    @Override
    public void syncGearAppsInfo() {
        SafeLog.logDebug(TAG, " syncGearAppsForYouInfo");
        // Unguarded forward; it needs a manager.
        hostManager.syncGearAppsInfo();
    }

    @Override
    public ArrayList<QuickSettingsOrderList> getQuickSettingsOrder(String deviceId) {
        if (hostManager == null) {
            SafeLog.logError(TAG, "(HM)HostManagerInterface.java::getMyWidgetOrder() mHostManager is NULL");
        }
        HostManager manager = hostManager;
        // Logs the missing manager, then returns an empty list instead of null.
        return manager == null ? new ArrayList<QuickSettingsOrderList>() : manager.getQuickSettingsOrder(deviceId);
    }

    @Override
    public void setLimit(String peerAgent, int value) {
        SafeLog.logDebug(TAG, "onSystemBackupRequest: mode=" + value);
        // value becomes the setup index for peerAgent only when a manager is set; otherwise
        // nothing happens.
        if (hostManager != null) {
            SafeLog.logDebug(TAG, "onSystemBackupRequest1, mode=" + value);
            hostManager.setSetupIndexValue(peerAgent, value);
        }
    }

    @Override
    public String[] getHomeBGImageNames(String param1, String param2) {
        SafeLog.logDebug(TAG, "dummyGetHomeBGImageNames())");
        return new String[] {""};
    }

    @Override
    public boolean getIsEulaPassed() {
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns false when no manager is set.
            return manager.getIsEulaPassed();
        }
        SafeLog.logDebug(TAG, "getIsEulaPassed : mHostManager is null");
        return false;
    }

    @Override
    public RALSANEXData getRalsanexDataMap() {
        // Wraps Util's map in a RALSANEXData built here, so each call yields a new holder.
        HashMap<String, String> dataMap = Util.getRalsanexDataMap(DataSyncManager.getContext());
        RALSANEXData fotaData = new RALSANEXData();
        fotaData.setDataMap(dataMap);
        return fotaData;
    }

    @Override
    public void setMyWidgetOrder(String deviceId, List<WidgetOrderList> data) {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::setWidgetsOrderSetup()");
        // data must be an ArrayList at runtime; it goes straight to setWidgetsOrder.
        hostManager.setWidgetsOrder(deviceId, (ArrayList) data);
    }

    @Override
    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceId) {
        if (hostManager == null) {
            SafeLog.logError(TAG, "(HM)HostManagerInterface.java::getMyWidgetsSetup() mHostManager is NULL");
        }
        HostManager manager = hostManager;
        // Logs the missing manager, then returns an empty list instead of null.
        return manager == null ? new ArrayList<QuickSettingsSetup>() : manager.getQuickSettingsSetup(deviceId);
    }

    @Override
    public int turnOffACMode(String deviceId, boolean value) {
        // Uses the same codes as getPreferenceInt: -2 for a null id, -3 with no manager, otherwise
        // the manager's result.
        HmLog.logDebug(TAG, "CM::turnOffACMode deviceID = " + deviceId + ", value = " + value);
        if (deviceId == null) {
            return -2;
        }
        int result = -1;
        HostManager manager = hostManager;
        if (manager != null) {
            result = manager.turnOffACMode(deviceId, value);
        } else if (manager == null) {
            result = -3;
        }
        SafeLog.logDebug(TAG, "CM::turnOffACMode resut = " + result);
        return result;
    }

    @Override
    public void doCloudBNRBackup() {
        SafeLog.logDebug(TAG, "doCloudBNRBackup()");
        // Starts the cloud backup with the service context; nothing is returned.
        CloudBackupManager.getInstance().doBackup(DataSyncManager.getContext());
    }

    @Override
    public void sendMessageListToWms(String peerAgent) {
        HostManager manager = hostManager;
        if (manager != null) {
            // Drops the request with a log line when no manager is set.
            manager.sendMessageListToWMS(peerAgent);
        } else {
            SafeLog.logDebug(TAG, " sendMessageListToWMS() mHostManager is null");
        }
    }

    public void startProgressActivity() {
        FotaLogger.logDebug(TAG, "startProgressActivity()");
        // Notifies only the connected device's filtered listeners, using the same catch order as
        // the other progress pushes.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        FotaLogger.logDebug(TAG, "IU: startProgressActivity Listener: " + listener);
                        listener.getValue().startProgressActivity();
                    } catch (DeadObjectException e) {
                        FotaLogger.logDebug(TAG, "DeadObjectException at startProgressActivity()");
                    } catch (RemoteException e) {
                        FotaLogger.logDebug(TAG, "Remote Exception at startProgressActivity()");
                        e.printStackTrace();
                    }
                }
            } else
                FotaLogger.logDebug(TAG, "localListener is null");
        } else
            FotaLogger.logDebug(TAG, "startProgressActivity deviceId is null");
    }

    @Override
    public String formatMessage(String xmlString, String label, int labelId) {
        // Forwards the three values to setTemplateText and returns its string.
        return hostManager.setTemplateText(xmlString, label, labelId);
    }

    @Override
    public void setSyncInterval(int interval) {
        SafeLog.logDebug(TAG, "checkGearBatteryLevelAndStartCopyProcess()");
        // interval goes to checkGearBatteryLevelAndStartCopy; no sync interval is stored.
        hostManager.checkGearBatteryLevelAndStartCopy(interval);
    }

    @Override
    public ArrayList<TTSSetup> getTtsSetups(String deviceId) {
        // Unguarded forward; it needs a manager.
        return hostManager.getTTSSetup(deviceId);
    }

    @Override
    public int getConnectedType(String deviceId) {
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns -1 when no manager is set.
            return manager.getConnectedType(deviceId);
        }
        SafeLog.logDebug(TAG, "getConnectedType()::mHostManager is null.");
        return -1;
    }

    @Override
    public List<WearableConnectInfo> getWearableList() {
        SafeLog.logDebug(TAG, "getWearableList() called");
        // Needs both a manager and a non-null list, because the logging loop reads every element;
        // the list is returned unchanged.
        List<WearableConnectInfo> devices = hostManager.getWearableList();
        for (WearableConnectInfo device : devices) {
            SafeLog.logDebug(TAG, "status:: device.getPackageName() = " + device.getPackageName());
            SafeLog.logDebug(TAG, "status:: device.getConnectStatus() = " + device.getConnectStatus());
            SafeLog.logDebug(TAG, "status:: device.getDeviceId() = " + device.getDeviceId());
            SafeLog.logDebug(TAG, "status:: device.getBtName() = " + device.getBtName());
            SafeLog.logDebug(TAG, "status:: device.isSupportWearableStatus() = " + device.isSupportWearableStatus());
        }
        return devices;
    }

    @Override
    public void canceledDownloadCheck() {
        SafeLog.logDebug("HMPackageManager", TAG + ": canceledDownloadCheck()");
        HostManager manager = hostManager;
        if (manager != null) {
            // Does nothing when no manager is set.
            manager.cancelDownloadCheck();
        }
    }

    @Override
    public void reserved26() {
    }

    @Override
    public boolean getConfigurationImpl(String deviceId, String key, boolean val) {
        return PreferenceUtils.getHostManagerBoolean(DataSyncManager.getContext(), deviceId, key, val);
    }

    @Override
    public boolean isDeviceBusy(String deviceId) {
        // Reports false for every device id.
        return false;
    }

    @Override
    public ArrayList<String> getSupportedLocales(String peerAgent, int resolution) {
        // Returns the manager's text template list for peerAgent and resolution; no locale lookup
        // happens here.
        return hostManager.createTextTemplateList(peerAgent, resolution);
    }

    @Override
    public void cancelFileOnSending(int transferId, String packageName) {
        SafeLog.logDebug(TAG, "cancelFileonSending(transferID, hPackageName) called");
        HostManager manager = hostManager;
        if (manager != null) {
            // Drops the cancel request with a log line when no manager is set.
            manager.cancelFileOnSending(transferId, packageName);
        } else {
            SafeLog.logDebug(TAG, "mHostManager is null, can't call cancelFileonSending()");
        }
    }

    @Override
    public String getDeviceVersion(String deviceID) {
        // Reads the version from BandInfoManager, so no manager is needed.
        String version = BandInfoManager.getInstance().getBinaryVersion(deviceID);
        SafeLog.logDebug(TAG, "getDeviceVersion() device version: " + version);
        return version;
    }

    public void onChangedProgressUpdate(int progress) {
        SafeLog.logDebug(TAG, "onChangedProgressUpdate");
        // Sends the progress value only to the connected device's filtered listeners.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        SafeLog.logDebug(TAG, "IU: onChangedProgressUpdate Listener: " + listener);
                        listener.getValue().onChangedProgressUpdate(progress);
                    } catch (DeadObjectException e) {
                        SafeLog.logDebug(TAG, "DeadObjectException at onChangedProgressUpdate()");
                    } catch (RemoteException e) {
                        SafeLog.logDebug(TAG, "Remote Exception at onChangedProgressUpdate()");
                        e.printStackTrace();
                    }
                }
            } else
                SafeLog.logDebug(TAG, "localListener is null");
        } else
            SafeLog.logDebug(TAG, "onChangedProgressUpdate deviceId is null");
    }

    @Override
    public void reserved27() {
    }

    @Override
    public void unregisterRoamingEventListener(String deviceId, RoamingEventListener listener) {
        SafeLog.logDebug(TAG, "unRegisterRoamingEventListener");
        // Clears the slot whatever listener or device id is passed in.
        roamingListener = null;
    }

    @Override
    public void setDownloadUpdateAutomatically(boolean state) {
        SafeLog.logDebug(TAG, "setDownloadUpdateAutomatically() state: " + state);
        // The value is written to Util before the manager call, so it is stored even if the
        // manager call throws.
        Util.setDownloadUpdateAutomatically(state, DataSyncManager.getContext());
        hostManager.setDownloadUpdateAutomatically(state);
    }

    @Override
    public void updateRemoteSetting(int arg0, String arg1, String arg2) {
    }

    public HostManager getHostManager() {
        // Returns the field itself, so the result is null before setHostManager runs.
        HostManager manager = hostManager;
        if (manager != null) {
            return manager;
        }
        SafeLog.logDebug(TAG, "getmHostManager() - mHostManager==null");
        return null;
    }

    @Override
    public void reserved28() {
    }

    @Override
    public int getCurrentBNRPhs1StatusValue() {
        SafeLog.logDebug(TAG, "getCurrentBNRPhs1State ");
        // Reports CloudBackupManager's state; -1 means no manager is set.
        if (hostManager != null) {
            return CloudBackupManager.getInstance().getState();
        }
        SafeLog.logDebug(TAG, "getCurrentBNRStatus : mHostManager is null");
        return -1;
    }

    @Override
    public List<HistoryInfo> getHistoryInfo(String deviceId, int category) {
        // Unguarded forward of the manager's history list.
        return hostManager.getHistoryInfo(deviceId, category);
    }

    @Override
    public void recordHistory(String deviceId, int dataType, String data) {
        // Only logs; nothing is recorded.
        SafeLog.logDebug(TAG, "dummySendJSONDataFromApp())");
    }

    @Override
    public void reserved29() {
    }

    @Override
    public void sendPlainData(String deviceID, int packageID, String key, String value) {
        // Forwards to the manager's onMessageReceived with the same four values.
        hostManager.onMessageReceived(deviceID, packageID, key, value);
    }

    @Override
    public void sendFotaFileToDevice() {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::sendFotaFileToDevice()");
        // Unguarded forward; it needs a manager.
        hostManager.sendFotaFileToDevice();
    }

    @Override
    public boolean getNumberSyncRegister(String deviceId) {
        // Same rule as getNumberSyncOnOff, applied to the number_sync_register key: only the text
        // true, in any case, yields true.
        boolean state = "true".equalsIgnoreCase(PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "PrefSettings", "number_sync_register"));
        SafeLog.logDebug(TAG, "getNumberSyncRegister() - state: " + state);
        return state;
    }

    @Override
    public boolean hasConnectedDevice() {
        // Unguarded forward; it needs a manager.
        return hostManager.hasConnectedDevice();
    }

    @Override
    public NotificationInfo getNotificationInfo(String packageName) {
        SafeLog.logError(TAG, "getNotificationInfo [" + packageName + "]");
        // Only the currently connected device is consulted. The result is null when none is
        // connected or when the lookup throws.
        String connectedDeviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedDeviceId();
        if (connectedDeviceId == null) {
            return null;
        }
        try {
            return NotificationManager.getInstance(connectedDeviceId).getNotificationInfo(0, packageName, 3);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void requestBackup(String deviceID) {
    }

    @Override
    public void setCredentials(String fileName, String prefName, String key, boolean value) {
        SafeLog.logDebug(TAG, "setHMPreferenceBoolean() prefName :" + prefName + "  prefKey  : " + key + "  value :: " + value);
        // Uses the same file name derivation that isCompatibileVersion reads, and apply writes the
        // change asynchronously.
        SharedPreferences.Editor editor = DataSyncManager.getContext().getSharedPreferences(
                WidgetUtils.getSharedPrefFileNameWithDeviceId(fileName, prefName), 0).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean isHostManagerSet() {
        // Lets other code check for a manager before calling methods that need one.
        return hostManager != null;
    }

    @Override
    public void reserved30() {
    }

    @Override
    public void resetDeviceName(String deviceId) {
    }

    @Override
    public void reservedTemplate31() {
        SafeLog.logDebug(TAG, "reservedTEMPLATE31()");
    }

    @Override
    public boolean connectWifiP2p(String deviceId, ConnectListener listener) {
        // The listener is parked before the connection request, so that sendConnectFailResult,
        // whether called below or later, can reach it. A null listener is not parked.
        if (listener != null) {
            synchronized (pendingConnectLock) {
                ArrayList<ConnectListener> callbacks = pendingConnectListeners.get(deviceId);
                // The first listener for a device creates its list and later ones append, so
                // several callers can wait on one device.
                if (callbacks == null) {
                    callbacks = new ArrayList<ConnectListener>();
                }
                callbacks.add(listener);
                pendingConnectListeners.put(deviceId, callbacks);
            }
        }
        // Runs connection type 7 through getPreferenceInt. Only 0 counts as accepted; any other
        // result fails at once.
        int result = getPreferenceInt(deviceId, 7);
        HmLog.logDebug(TAG,
                "CM::connectWifiP2p  CallingUid : " + Binder.getCallingUid() + " listener : " + listener + " result : " + result);
        if (result == 0) {
            return true;
        }
        SafeLog.logError(TAG, "CM::manageConnectionInfo for WIFI_P2P failed.");
        // Error code 6 goes to every listener pending for this device, including those parked by
        // earlier calls, and empties the list. A null id yields -2 above and fails the listeners
        // parked under the null key.
        sendConnectFailResult(deviceId, 6);
        return false;
    }

    @Override
    public void setTtsSetups(String deviceId, List<TTSSetup> obj) {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::setTTSSetup()");
        // obj must be an ArrayList at runtime, as in setIMESetup.
        hostManager.startSetTTSSetup(deviceId, (ArrayList) obj);
    }

    @Override
    public void resetConnectionState() {
        // Only logs; no connection state is reset.
        SafeLog.logDebug(TAG, "dummyInstallApp: ");
    }

    @Override
    public void reserved31() {
    }

    public void notifyRoamingEventListeners(boolean isRoaming) {
        SafeLog.logDebug(TAG, "IU: notifyRoamingEventListeners");
        try {
            // The field is read once, so a concurrent unregister cannot null it between the check
            // and the call.
            RoamingEventListener listener = roamingListener;
            if (listener != null) {
                listener.onRoamingEvent(isRoaming);
            }
        } catch (RemoteException e) {
            SafeLog.logDebug(TAG, "RoamingEventListener remote exception");
            e.printStackTrace();
        }
    }

    @Override
    public int getFeatureVersion(String deviceID) {
        // Returns the manager's device type int for the id; it needs a manager.
        return hostManager.getDeviceTypeInt(deviceID);
    }

    @Override
    public void setLatestDeviceSWVersionInfo(String deviceID) {
        SafeLog.logDebug(TAG, "setLatestDeviceSWVersionInfo()");
        // Stores deviceID as the value through Util; getHostVersion reads it back.
        Util.setLatestDeviceSWVersionInfo(deviceID, DataSyncManager.getContext());
    }

    @Override
    public void reserved32() {
    }

    @Override
    public void reserved42(int param1, String param2) {
    }

    public void sendErrorToPlugin(int errorCode) {
        SafeLog.logDebug(TAG, "sendErrorToPlugin " + errorCode);
        // Sends the error code only to the connected device's filtered listeners; the logs reuse
        // the updateCurrentView text.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        SafeLog.logDebug(TAG, "IU: sendErrorToPlugin Listener: " + listener);
                        listener.getValue().sendErrorToPlugin(errorCode);
                    } catch (DeadObjectException e) {
                        SafeLog.logDebug(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e) {
                        SafeLog.logDebug(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else
                SafeLog.logDebug(TAG, "localListener is null");
        } else
            SafeLog.logDebug(TAG, "updateCurrentView deviceId is null");
    }

    public void onBatteryStatusReceived(int batteryLevel, int chargingMode) {
        // Targets whichever device the connection manager reports as connected, not a device
        // passed in. A null or empty id ends the call.
        String connectedDeviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedDeviceId();
        SafeLog.logDebug(TAG,
                "onBatteryStatusReceived() - batteryLevel: " + batteryLevel + ", chargingMode: " + chargingMode + ", connectedDeviceId: "
                + connectedDeviceId);
        if (TextUtils.isEmpty(connectedDeviceId)) {
            return;
        }
        // Without band info for that device nothing is sent, because the name and model number
        // come from it.
        BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(connectedDeviceId);
        if (bandInfo == null) {
            SafeLog.logError(TAG, "onBatteryStatusReceived() - bandInfo==null");
            return;
        }
        String name = bandInfo.name;
        String modelNumber = bandInfo.modelNumber;
        // Builds a connected-state status with batteryLevel as decimal text, so 80 becomes "80",
        // and hands it to updateStatus, which reaches every listener in both maps.
        updateStatus(new WearableStatusInfo(connectedDeviceId, "com.samsung.android.modenplugin", name, modelNumber, "", name,
                STATE_CONNECTED, -1, String.valueOf(batteryLevel), "", "", "", "", "", "", "", "", "", "", "", ""));
    }

    @Override
    public void reserved33() {
    }

    @Override
    public String getConnectedDeviceIdFor(String param1, String param2) {
        // Returns null when no manager is set.
        HostManager manager = hostManager;
        if (manager != null) {
            return manager.getConnectedDeviceIdByType(param1, param2);
        }
        SafeLog.logDebug(TAG, "getConnectedDeviceId()::mHostManager is null.");
        return null;
    }

    @Override
    public void resetSetupWizard() {
        SafeLog.logDebug(TAG, "dummyInstallTizenAppWithId: ");
    }

    @Override
    public void requestFullSync(String deviceId) {
        // Unguarded forward; it needs a manager.
        hostManager.requestFullSync(deviceId);
    }

    @Override
    public void reserved34() {
    }

    /**
     * Status 0 is treated as connected, and missing band info is tolerated by sending an empty
     * name and model. Any other status, such as 1, is reported as disconnected and needs band
     * info, or nothing is sent. The battery field is always the text -1.
     */
    public void onConnectionStatusChanged(int connectionStatus, String deviceId) {
        SafeLog.logDebug(TAG, "onConnectionStatusChanged() - connectionStatus: " + connectionStatus + ", deviceId: " + deviceId);
        String modelNumber;
        int state;
        String name;
        if (connectionStatus == 0) {
            BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(deviceId);
            name = "";
            if (bandInfo != null) {
                name = bandInfo.name;
                modelNumber = bandInfo.modelNumber;
            } else {
                modelNumber = "";
            }
            state = STATE_CONNECTED;
        } else {
            BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(deviceId);
            if (bandInfo == null) {
                SafeLog.logError(TAG, "onConnectionStatusChanged() - bandInfo==null");
                return;
            }
            name = bandInfo.name;
            modelNumber = bandInfo.modelNumber;
            state = STATE_DISCONNECTED;
        }
        updateStatus(new WearableStatusInfo(deviceId, "com.samsung.android.modenplugin", name, modelNumber, "", name, state, -1,
                String.valueOf(-1), "", "", "", "", "", "", "", "", "", "", "", ""));
    }

    @Override
    public void reserved43(String param1, String param2) {
    }

    /**
     * Scans the stored request ids for one that starts with uid plus an underscore, and returns
     * the number after the first underscore: for uid 7, the id 7_12345 gives 12345. An id whose
     * second part is not a number is skipped; 0 means no match. With several matches, the one
     * returned depends on the set's iteration order.
     */
    @Override
    public long getLastUpdateTime(String uid) {
        SafeLog.logDebug("HMPackageManager", TAG + ": getInstallingTizenTimeStamp() called with " + uid);
        for (String tempId : StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext())
                .getSharedPreferences("dummy_apk_installed", 0).getStringSet("requestId", new HashSet<String>())) {
            if (tempId.startsWith(uid + "_")) {
                String[] idArray = tempId.split("_");
                if (idArray.length > 1) {
                    try {
                        return Long.parseLong(idArray[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 0L;
    }

    @Override
    public void setAppConfig(String peerAgent, String prefs, String key, String value) {
        PreferenceUtils.putStringPreference(DataSyncManager.getContext(), peerAgent, prefs, key, value);
    }

    @Override
    public void setAlarm(BandAlarm alarm) {
        // Passes the alarm to BandAlarmManager as an add request.
        BandAlarmManager.getInstance().addAlarmRequestFromUI(alarm);
    }

    @Override
    public void updateApp() {
        SafeLog.logDebug(TAG, "dummyUpdateApp: ");
    }

    @Override
    public boolean isConnected() {
        // Always reports false.
        return false;
    }

    public void onWatchfaceVersionUpdated() {
        SafeLog.logDebug(TAG, " onWatchfaceVersionUpdated ");
        // Reaches every binder listener without package filtering.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = listeners;
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                try {
                    SafeLog.logDebug(TAG, "IU: onWatchfaceVersionUpdated Listener: " + listener);
                    listener.getValue().onWatchfaceVersionUpdated();
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at onWatchfaceVersionUpdated()");
                    e.printStackTrace();
                }
            }
        } else {
            SafeLog.logDebug(TAG, "mIHostManagerListener is null");
        }
    }

    @Override
    public List<BackupInfo> getBackupInfoList(String deviceId) {
        return hostManager.getBackupInfoList(deviceId);
    }

    @Override
    public void setDevicePaired(String deviceId, boolean paired) {
        // Stored per device through Util; isDevicePaired reads it.
        Util.setFotaBooleanPreference(deviceId, paired);
    }

    void onSystemRestoreComplete() {
        // Package-private counterpart of onSystemRestoreReady, and likewise sent to every binder
        // listener.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = listeners;
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                try {
                    SafeLog.logDebug(TAG, "IU: onSystemRestoreComplete Listener: " + listener);
                    listener.getValue().onSystemRestoreComplete();
                } catch (RemoteException e) {
                    SafeLog.logDebug(TAG, "Remote Exception at onSystemRestoreComplete()");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setSyncTime(long timestamp) {
        SafeLog.logDebug(TAG, "setLastSWVersionCheckTime()");
        // Stored through Util.setLastSWVersionCheckTime; getElapsedTime reads it back.
        Util.setLastSWVersionCheckTime(timestamp, DataSyncManager.getContext());
    }

    @Override
    public void sendMessageWithExtra(String deviceId, int packageId, String key, String value, String extra) {
        hostManager.sendMessageWithExtra(deviceId, packageId, key, value, extra);
    }

    /**
     * Removes the whole pending list for btAddress before notifying, so each parked callback fires
     * at most once and a later connect attempt starts a fresh list. A RemoteException from one
     * callback is printed and the rest are still notified. All of this runs under
     * pendingConnectLock.
     */
    public void sendConnectFailResult(String btAddress, int errorCode) {
        SafeLog.logDebug(TAG, "sendConnectFailResult  btAddress : " + btAddress + "  errorCode : " + errorCode);
        synchronized (pendingConnectLock) {
            ArrayList<ConnectListener> callbacks = pendingConnectListeners.remove(btAddress);
            if (callbacks != null) {
                for (ConnectListener callback : callbacks) {
                    SafeLog.logDebug(TAG, "sendConnectFailResult to listener : " + callback);
                    try {
                        callback.onFailure(errorCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // The list is already detached from the map; clearing it only drops the callback
                // references.
                callbacks.clear();
            }
        }
    }

    @Override
    public void setTemplateValue(String deviceId, int param1, String value, int param2) {
        hostManager.setTemplateValue(deviceId, param1, value, param2);
    }

    @Override
    public String getClockInfo(String sViewName, String sViewId, String sPkgName) {
        // Always returns null.
        return null;
    }

    public void sendWearableRequestToApp(String deviceId, int messageId) {
        HmLog.logDebug(TAG, "IU:: sendWearableRequestToApp() deviceId = " + deviceId + ", messageID = " + messageId);
        // Targets the listeners for deviceId; a null id reaches them all. Both exception kinds are
        // only printed.
        ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
        SafeLog.logDebug(TAG, "IU:: localListener = " + localListeners);
        if (localListeners != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                if (listener == null) {
                    SafeLog.logDebug(TAG, "IU: sendWearableRequestToApp Listener is null");
                    continue;
                }
                try {
                    SafeLog.logDebug(TAG, "IU: sendWearableRequestToApp Listener: " + listener);
                    listener.getValue().sendWearableRequestToApp(deviceId, messageId);
                } catch (DeadObjectException e) {
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void reserved35() {
    }

    public void sendMessageFromFullSetting(byte[] data) {
        // Drops the data without logging when no manager is set.
        SafeLog.logDebug("HMPackageManager", TAG + ": sendMessageFromFullSetting() called");
        HostManager manager = hostManager;
        if (manager != null) {
            manager.sendMessageFromFullSetting(data);
        }
    }

    @Override
    public boolean isConnecting() {
        // Returns false when no manager is set.
        HostManager manager = hostManager;
        if (manager != null) {
            return manager.isConnecting();
        }
        SafeLog.logDebug(TAG, " isConnecting() mHostManager is null");
        return false;
    }

    @Override
    public void refreshConnectionState(String deviceId) {
        try {
            // Asks isRegister, which tolerates a missing manager, for the current state, then
            // passes it to the manager, which must be set. The catch covers only the
            // RemoteException that isRegister declares.
            hostManager.updateConnectionState(deviceId, isRegister(deviceId));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTemplateId(String deviceId, int param) {
        // Unguarded forward; it needs a manager.
        return hostManager.getTemplateId(deviceId, param);
    }

    @Override
    public boolean backupWearable(String deviceId, String peerAgent, int resolution) {
        // Sends resolution to setDeviceAttribute; any exception, including one from an unset
        // manager, becomes false.
        boolean result;
        try {
            SafeLog.logDebug(TAG, "backupWearable  " + resolution);
            result = hostManager.setDeviceAttribute(deviceId, peerAgent, resolution);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public void updateCurrentViewState(int currentViewId) {
        SafeLog.logDebug(TAG, "updateCurrentView");
        // Same connected-device pattern as updateCurrentView, but calls updateCurrentViewState on
        // each listener.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        SafeLog.logDebug(TAG, "IU: updateCurrentView Listener: " + listener);
                        listener.getValue().updateCurrentViewState(currentViewId);
                    } catch (DeadObjectException e) {
                        SafeLog.logDebug(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e) {
                        SafeLog.logDebug(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else
                SafeLog.logDebug(TAG, "localListener is null");
        } else
            SafeLog.logDebug(TAG, "updateCurrentView deviceId is null");
    }

    @Override
    public String getLastDeviceSwVersion() {
        SafeLog.logDebug(TAG, "getLastDeviceSwVersion()");
        return Util.getLastDeviceSwVersion(DataSyncManager.getContext());
    }

    @Override
    public void reserved36() {
    }

    @Override
    public void clearWebStoreInstalledAppNames() {
        SafeLog.logDebug(TAG, "dummyClearWebStoreInstalledAppNames: ");
    }

    public void sendMessageFromQS(byte[] data) {
        // Drops the data without logging when no manager is set.
        SafeLog.logDebug("HMPackageManager", TAG + ": sendMessageFromQS() called");
        HostManager manager = hostManager;
        if (manager != null) {
            manager.sendMessageFromQuickSettings(data);
        }
    }

    @Override
    public void setDefaultApp(String peerAgent) {
        HmLog.logInfo(TAG, "CM::startCallService:: called ");
        // A null peerAgent is ignored; otherwise a set manager is asked to disconnect that
        // wearable.
        if (peerAgent == null) {
            return;
        }
        HostManager manager = hostManager;
        if (manager != null) {
            manager.disconnectWearable(peerAgent);
        }
    }

    @Override
    public void reserved44(int param1, String param2) {
    }

    @Override
    public int getFotaState() {
        SafeLog.logDebug(TAG, "getFOTAStatus()");
        // Reads Util.getFotaState, a different value from the one getBatteryLevel returns through
        // Util.getFOTAStatus.
        return Util.getFotaState(DataSyncManager.getContext());
    }

    @Override
    public void setConfigurationImpl(String deviceId, String key, String value, boolean flag) {
        PreferenceUtils.setPreference2(DataSyncManager.getContext(), deviceId, key, value, flag);
    }

    @Override
    public SoundSetting getSoundSetting() {
        return hostManager.getSoundSetting();
    }

    public void sendMessageFromWidgets(byte[] data) {
        SafeLog.logDebug("HMPackageManager", TAG + ": sendMessageFromWidgets() called");
        HostManager manager = hostManager;
        if (manager != null) {
            // Drops the data without logging when no manager is set.
            manager.sendMessageFromWidgets(data);
        }
    }

    @Override
    public boolean uninstallWatchFace(String param1, String param2, String param3) {
        SafeLog.logDebug(TAG, "dummyUninstallWatchFace())");
        // Only logs and reports false.
        return false;
    }

    @Override
    public boolean sendBackupInfo(String deviceId, BackupInfo info) {
        // Unguarded forward; the returned flag is the manager's.
        return hostManager.sendBackupInfo(deviceId, info);
    }

    @Override
    public boolean getDownloadUpdateAutomatically() {
        SafeLog.logDebug(TAG, "getDownloadUpdateAutomatically()");
        // Reads the Util value that setDownloadUpdateAutomatically writes.
        return Util.getDownloadUpdateAutomatically(DataSyncManager.getContext());
    }

    @Override
    public void reserved37() {
    }

    @Override
    public void sendIntentResult(String param1, String param2, String param3, String param4, int param5) {
        SafeLog.logDebug(TAG, "sendIntentRes()::");
        hostManager.sendIntentResult(param1, param2, param3, param4, param5);
    }

    @Override
    public boolean getIsfirstConnection() {
        // Reads the key that setIsFirstConnection writes.
        boolean result = PreferenceUtils.getBooleanPreference(DataSyncManager.getContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection");
        SafeLog.logDebug(TAG, "getIsfirstConnection() = " + result);
        return result;
    }

    @Override
    public void registerGearLogs(String deviceId) {
        SafeLog.logDebug(TAG, "(HM)IUHostManager.java::registerGearLogs()");
        try {
            // Exceptions, including the one an unset manager causes, are printed and swallowed.
            hostManager.registerGearLogs(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRunestoneData(MessageData messageData) {
        // Only messageData's packet bytes go to the manager.
        SafeLog.logDebug(TAG, "sendRunestoneData: length = " + messageData.getPacket().length);
        HostManager manager = hostManager;
        if (manager != null) {
            manager.sendRunestoneData(messageData.getPacket());
        } else {
            SafeLog.logDebug(TAG, "sendRunestoneData::mHostManager is null ");
        }
    }

    @Override
    public void setFOTAStatus(int notifytype) {
        SafeLog.logDebug(TAG, "setFOTAStatus()");
        // Stored through Util; getBatteryLevel returns it.
        Util.setFOTAStatus(notifytype, DataSyncManager.getContext());
    }

    @Override
    public boolean isSystemRestoreRequired(String deviceId) {
        DeviceManager manager = null;
        try {
            // The device manager lookup only checks that the device exists. If it throws
            // ConnectionException or yields null, false comes back and the restore check is
            // skipped.
            manager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
            SafeLog.logDebug(TAG, "getIsRestoreEulaPassNeededDevice deviceManager = " + manager);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        if (manager != null) {
            // Here the manager is used without a guard, so a known device with no manager set
            // throws.
            return hostManager.isRestoreEulaPassNeeded(deviceId);
        }
        return false;
    }

    @Override
    public boolean getWearableBatteryUsageInfoFor(String deviceId) {
        SafeLog.logDebug(TAG, "getWearableBatteryUsageInfo(String deviceId) called");
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns false when no manager is set.
            return manager.canSendWearableBatteryUsageInfoFor(deviceId);
        }
        return false;
    }

    @Override
    public void reserved38() {
    }

    @Override
    public void triggerSync() {
        hostManager.triggerSync();
    }

    public void sendTimeDetailstoBand(boolean value) {
        SafeLog.logDebug(TAG, "sendTimeDetailstoBand: ");
        HostManager manager = hostManager;
        if (manager != null) {
            // Drops the request with a log line when no manager is set.
            manager.sendTimeDetailstoBand(value);
        } else {
            SafeLog.logDebug(TAG, "mHostManager is null.");
        }
    }

    @Override
    public void checkForceFotaforModenLite() {
        SafeLog.logDebug(TAG, "checkForceFotaforModenLite()");
        // Does nothing without a manager; exceptions from the manager are printed and swallowed.
        try {
            HostManager manager = hostManager;
            if (manager != null) {
                manager.checkForceFotaforModenLite();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getTncData(String param1, String param2) {
        HostManager manager = hostManager;
        // Returns null when no manager is set.
        return manager != null ? manager.getTncData(param1, param2) : null;
    }

    @Override
    public void reserved39() {
    }

    @Override
    public void setScheduleFota(boolean state) {
        SafeLog.logDebug(TAG, "setScheduleFota()");
        hostManager.setScheduleFota(state);
    }

    @Override
    public void setFonts(String deviceId, List<FontsSetup> fontsSetup) {
        SafeLog.logDebug(TAG, "(HM)HostManagerInterface.java::setFontsSetup()");
        // fontsSetup must be an ArrayList at runtime, as in setIMESetup.
        hostManager.startSetFontsSetup(deviceId, (ArrayList) fontsSetup);
    }

    @Override
    public boolean isShowWhileUsingPhoneEnabled(String deviceId) {
        // Gives the same result and defaults as getShowWhileUsingPhoneSetting.
        return getShowWhileUsingPhoneSetting(deviceId);
    }

    @Override
    public void setCurDeviceSWVersionInfoInServer(String deviceID) {
        SafeLog.logDebug(TAG, "setCurDeviceSWVersionInfoInServer()");
        // Stores deviceID as the value through Util; getWatchModel returns it.
        Util.setCurDeviceSWVersionInfoInServer(deviceID, DataSyncManager.getContext());
    }

    /**
     * Must run before any method that uses hostManager without a guard. Passing null sends the
     * guarded methods back to their fallback results.
     */
    public void setHostManager(HostManager manager) {
        SafeLog.logDebug(TAG, "setHostManager() - hostmanager = " + manager);
        hostManager = manager;
    }

    @Override
    public boolean getValue(int index) {
        SafeLog.logDebug(TAG, "getValue");
        HostManager manager = hostManager;
        if (manager != null) {
            // Returns false when no manager is set.
            return manager.getValue(index);
        }
        return false;
    }

    @Override
    public void requestToken(int apiVersion, String param2) {
        HostManager manager = hostManager;
        if (manager != null) {
            // Drops the token request with a log line when no manager is set.
            manager.startRequestToken(apiVersion, param2);
        } else {
            SafeLog.logDebug(TAG, "requestToken()::mHostManager is null.");
        }
    }

    @Override
    public String[] getCapabilityListShowOnAppList(String deviceId) {
        // Returns the manager's app data array for the device unchanged.
        return hostManager.getAppsData(deviceId);
    }

    @Override
    public void setFOTAProcessIsIntentionallyClosed(boolean state) {
        SafeLog.logDebug(TAG, "setFOTAProcessIsIntentionallyClosed()");
        Util.setFOTAProcessIsIntentionallyClosed(state, DataSyncManager.getContext());
    }

    @Override
    public void setStringLists(List<String> param1, List<String> param2, List<String> param3, List<String> param4) {
        // Forwards the four lists to Util.setFotaPreference; mergeStringLists reads them back.
        Util.setFotaPreference(param1, param2, param3, param4, DataSyncManager.getContext());
    }

    @Override
    public void registerRoamingEventListener(String deviceId, RoamingEventListener listener) {
        SafeLog.logDebug(TAG, "registerRoamingEventListener");
        // The device id is not stored, so one listener serves every device, and a later
        // registration replaces it.
        roamingListener = listener;
    }

    @Override
    public long getElapsedTime() {
        SafeLog.logDebug(TAG, "getLastSWVersionCheckTime()");
        // Returns the time setSyncTime stores through Util.
        return Util.getLastSWVersionCheckTime(DataSyncManager.getContext());
    }

    public void updateCurrentViewRefreshed(int currentViewId) {
        SafeLog.logDebug(TAG, "updateCurrentView");
        // Same connected-device pattern as updateCurrentView, but calls updateCurrentViewRefreshed
        // on each listener.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListeners = getListenersByBtAddress(deviceId);
            if (localListeners != null) {
                for (Map.Entry<String, IHostManagerListener> listener : localListeners.entrySet()) {
                    try {
                        SafeLog.logDebug(TAG, "IU: updateCurrentView Listener: " + listener);
                        listener.getValue().updateCurrentViewRefreshed(currentViewId);
                    } catch (DeadObjectException e) {
                        SafeLog.logDebug(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e) {
                        SafeLog.logDebug(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else
                SafeLog.logDebug(TAG, "localListener is null");
        } else
            SafeLog.logDebug(TAG, "updateCurrentView deviceId is null");
    }

    @Override
    public void showFotaPopup(String packageName, boolean visibility) {
        HostManager manager = hostManager;
        if (manager != null) {
            // Does nothing when no manager is set.
            manager.showFotaPopup(packageName, visibility);
        }
    }

    @Override
    public void setVolumeLevel(String deviceId, int volumeLevel) {
        SafeLog.logDebug(TAG, "setSelectedList!!");
        // volumeLevel goes to BackupManager.setSelectedList2 together with deviceId; hostManager
        // only gates the call.
        if (hostManager != null) {
            BackupManager.getInstance().setSelectedList2(deviceId, volumeLevel);
        } else {
            SafeLog.logDebug(TAG, "sendJSONDataFromApp : mHostManager is null");
        }
    }

    @Override
    public void reserved40() {
    }

    @Override
    public boolean getIsGearResetNeeded() {
        // Reads the key setAutoUpdate writes in the global preference file.
        boolean result = PreferenceUtils.getBooleanPreference(DataSyncManager.getContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded");
        SafeLog.logDebug(TAG, "CM::RESET::getIsGearResetNeeded() = " + result);
        return result;
    }

    @Override
    public void setDeadline(long timestamp) {
        SafeLog.logDebug(TAG, "setLastManualUpdateVersionCheckTime()");
        // Stored through Util; getUptime returns it.
        Util.setLastManualUpdateVersionCheckTime(timestamp, DataSyncManager.getContext());
    }

    @Override
    public void setProperty(String prefs, String key, String value) {
        PreferenceUtils.updatePreference(DataSyncManager.getContext(), prefs, key, value);
    }
}
