/*
 * Binder service object that exposes the host manager's remote interface to client apps and relays
 * events from the host side back to them. Most incoming calls forward to the HostManager installed
 * through setHostManager, to static helpers such as PreferenceUtils and Util, or to other
 * singletons. Many of them first check that the HostManager is set and otherwise return -1, -3,
 * false, null or an empty list. Events travel the other way through notifier methods that loop
 * over the registered IHostManagerListener entries, either all of them or the subset picked by
 * getListenerByBTAddress, and catch remote failures one listener at a time. A second map holds
 * HostManagerListener entries, which in this class receive only wearable status and battery-usage
 * events. A static map keyed by device address parks ConnectListener callbacks until a Wi-Fi
 * Direct connect result arrives.
 */
package com.samsung.android.hostmanager.service;

import app.backup4.CloudBackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import hostmanager.ConnectListener;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import hostmanager.HostManagerListener;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.RoamingEventListener;
import com.samsung.android.hostmanager.aidl.RALSANEXData;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.br.scloud.autobackup.AutoBackupTriggerService;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import messaging.MessageData;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import app.hoststatus.StatusUtils;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubData;
import com.samsung.android.hostmanager.log.Log;
import app.account3.PreferenceUtils;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily created singleton: every client binds to the same object, so the listener maps, the
 * pending connect callbacks and the roaming listener slot are shared by all callers. The instance
 * is usable only after setHostManager has supplied the delegate; isValid reports whether that has
 * happened.
 */
public class IUHostManager extends IUHostManagerInterface.Stub {
    private static final String TAG = IUHostManager.class.getSimpleName();
    /**
     * Used as the log tag for install-related and message-forwarding calls, with TAG put at the
     * start of the message so the two can be told apart in the log.
     */
    private static final String PM_TAG = "HMPackageManager";
    /**
     * Delegate for most remote calls; null until setHostManager runs. Methods that dereference it
     * without a check throw NullPointerException back across Binder if they are called before that
     * point.
     */
    private HostManager mHostManager;
    /**
     * Volatile together with the synchronized getInstance, so a thread that reads the field sees a
     * fully built instance.
     */
    private static volatile IUHostManager mIUHostManager = null;
    /**
     * Main client registry, keyed by a caller-chosen string. Keys that contain a dot are treated
     * as package names by getListenerByBTAddress, which filters them for device-scoped events.
     * ConcurrentHashMap lets notifier loops iterate while clients register or unregister on other
     * Binder threads, and it rejects null keys and null values.
     */
    private ConcurrentHashMap<String, IHostManagerListener> mIHostManagerListener = new ConcurrentHashMap<>();
    /**
     * Registry for the second listener kind, filled by registerEXAPPListener; in this class only
     * onWearableStatusInfo and onWearableBatteryUsageInfo call into these entries.
     */
    private ConcurrentHashMap<String, HostManagerListener> mIEXAPPHostManagerListener = new ConcurrentHashMap<>();
    /**
     * Connection codes written into WearableStatusInfo; onConnectionStatusChanged picks
     * DB_DISCONNECTED or DB_CONNECTED, and onBatteryStatusReceived always sends DB_CONNECTED.
     */
    private int DB_UNPAIRED = 0;
    private int DB_DISCONNECTED = 1;
    private int DB_CONNECTED = 2;

    /**
     * Stores the mapping of connectListener against the respective btAddress.
     * This is responsible for sending the callback result to the calling application
     * for every connectWifiDirect API call.
     */
    private static HashMap<String, ArrayList<ConnectListener>> mConnectListenerMapList = new HashMap<>();
    /**
     * Guards every read and write of mConnectListenerMapList, which is a plain HashMap and is
     * touched from Binder threads and from result callbacks alike.
     */
    private static Object mConnectListenerMapListLock = new Object();
    /**
     * Created once by forceConnectWifiDirect under synchronized(this) and reused for later calls,
     * so only one channel is opened for the life of this object.
     */
    private WifiP2pManager.Channel mWifiP2pChannel = null;

    /**
     * Both the method lock and the volatile field make sure two concurrent first calls cannot
     * build two instances; the second caller waits and then sees the first one.
     */
    public static synchronized IUHostManager getInstance() {
        if (mIUHostManager == null) {
            mIUHostManager = new IUHostManager();
        }
        Log.d(TAG, "value mIUHostManager:  " + mIUHostManager);
        return mIUHostManager;
    }

    /**
     * Must run before any delegating call; the field is simply replaced, so a later call swaps the
     * delegate for all clients at once.
     */
    public void setHostManager(HostManager hostmanager) {
        Log.d(TAG, "setHostManager() - hostmanager = " + hostmanager);
        mHostManager = hostmanager;
    }

    public boolean isValid() {
        return mHostManager != null;
    }

    @Override
    public boolean syncWearableStatus(String deviceId) throws RemoteException {
        return mHostManager.startSyncWearableStatus(deviceId);
    }

    @Override
    public boolean backupWearable(String deviceId, String key, int keyType) throws RemoteException {
        boolean ret = false;
        try {
            Log.d(TAG, "backupWearable" + "  " + keyType);
            ret = mHostManager.setDeviceAttribute(deviceId, key, keyType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    @Override
    public boolean restoreWearable(BackupInfo bi, String deviceId, String type, String key) throws RemoteException {
        return mHostManager.startRestoreWearable(bi, deviceId, type, key);
    }

    @Override
    public boolean isBackupAvailable(String deviceId) throws RemoteException {
        return mHostManager.isDeviceSupported(deviceId);
    }

    @Override
    public boolean removeBackupData(String deviceId, BackupInfo bi) throws RemoteException {
        return mHostManager.startRemoveBackupData(deviceId, bi);
    }

    @Override
    public int turnOffACMode(String deviceId, boolean turnOff) throws RemoteException {
        com.samsung.android.hostmanager.log.Log.d(TAG, "CM::turnOffACMode deviceID = " + deviceId + ", value = " + turnOff);
        if (deviceId == null) {
            return -2;
        }
        int result = -1;
        if (mHostManager != null) {
            result = mHostManager.turnOffACMode(deviceId, turnOff);
        } else if (mHostManager == null) {
            result = -3;
        }
        Log.d(TAG, "CM::turnOffACMode resut = " + result);
        return result;
    }

    @Override
    public void setAutoSwitchOffOn(String deviceId, boolean value) {
        if (mHostManager != null)
            mHostManager.setDeviceFlag(deviceId, value);
    }

    @Override
    public int manageConnectionInfo(String deviceId, int connType) throws RemoteException {
        com.samsung.android.hostmanager.log.Log.d(TAG, "CM::manageConnectionInfo deviceID = " + deviceId + ", connType = " + connType);

        if (deviceId == null) {
            return -2;
        }
        int result = -1;
        if (mHostManager != null) {
            result = mHostManager.startManageConnectionInfo(deviceId, connType);
        } else if (mHostManager == null) {
            result = -3;
        }
        Log.d(TAG, "CM::manageConnectionInfo resut = " + result);
        return result;
    }

    @Override
    public boolean manageSetupInfo(int type, String deviceId) throws RemoteException {
        return mHostManager.startManageSetupInfo(type, deviceId);
    }

    @Override
    public boolean registerListener(String b, IHostManagerListener hmListener) throws RemoteException {
        Log.d(TAG, "Listener::IU:: HostManager listener(add) = " + b);
        if (b != null) {
            Log.d(TAG, "Listener::IU:: ======================= registerListener =====================");
            // The loop only logs the current entries for diagnosis; it does not change the map.
            for (Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + m.getKey());
                Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + m.getValue());

            }
            Log.d(TAG, "Listener::IU:: ==============================================================");
            mIHostManagerListener.put(b, hmListener);
            Log.d(TAG, "Listener::IU:: Size of ArrayList: " + mIHostManagerListener.size());
            return true;
        }
        return false;
    }

    @Override
    public boolean unRegisterListener(String b) throws RemoteException {
        Log.d(TAG, "Listener::IU:: HostManager listener(remove) = " + b);
        // The size check comes before remove, so an empty registry short-circuits to false without
        // touching the map.
        if (mIHostManagerListener != null && mIHostManagerListener.size() > 0) {
            Log.d(TAG, "Listener::IU:: ======================= unRegisterListener =====================");
            for (Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + m.getKey());
                Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + m.getValue());

            }
            Log.d(TAG, "Listener::IU:: ==============================================================");
        } else {
            return false;
        }
        // ConcurrentHashMap.remove(null) throws NullPointerException, so a null key reaches the
        // caller as an exception when the map is not empty, and as false when it is.
        IHostManagerListener remove = mIHostManagerListener.remove(b);
        Log.d(TAG, "IU:: Size of ArrayList: " + mIHostManagerListener.size());

        if (remove != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses which clients receive a device-scoped event. Only the nullness of btAddress matters:
     * its value is never compared with anything. With null, the live registry is returned;
     * otherwise a copy is returned with every key that contains a dot removed, unless it equals
     * this app's package name or GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER. Example: keys
     * "plugin", "com.example.viewer" and this app's own package yield "plugin" and the own
     * package.
     */
    public ConcurrentHashMap<String, IHostManagerListener> getListenerByBTAddress(String btAddress) {
        Log.d(TAG, "Listener::IU:: getListenerByBTAddress() btAddress = " + btAddress);
        ConcurrentHashMap<String, IHostManagerListener> localListener = null;
        if (btAddress == null) {
            // The shared map itself, not a copy, so callers iterate the live registry and would
            // change it if they removed entries.
            localListener = mIHostManagerListener;
        }else {
            // Filtering works on a copy so that removing dotted keys never unregisters those
            // clients from mIHostManagerListener.
            localListener = new ConcurrentHashMap<>();
            localListener.putAll(mIHostManagerListener);
            String packageName = DataSyncManager.getContext().getPackageName();
            Log.d(TAG, "Listener::IU:: getListenerByBTAddress() packageName = " + packageName);
            for (Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                // Removing during iteration is allowed here because ConcurrentHashMap iterators
                // are weakly consistent and do not throw ConcurrentModificationException.
                if (m.getKey().contains(".") && !m.getKey().equals(packageName)  && !m.getKey().equals(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER)) {
                    Log.d(TAG, "Listener::IU:: getListenerByBTAddress() removed listener packageName = " + packageName);
                    localListener.remove(m.getKey());
                }
            }
        }
        return localListener;
    }

    @Override
    public ArrayList<DeviceInfo> getAllWearableStatus() {
        Log.i(TAG, "IU::ST::getAllWearableStatus()");
        if (mHostManager != null) {
            return mHostManager.getAllWearableStatus();
        } else {
            Log.d(TAG, "IU::ST::getAllWearableStatus : mHostManager is null");
            return null;
        }
    }

    @Override
    public DeviceInfo getWearableStatus(String deviceId) {
        Log.i(TAG, "IU::ST::getWearableStatus()::deviceID=" + deviceId);
        if (mHostManager != null) {
            return mHostManager.startGetWearableStatus(deviceId);
        } else {
            Log.d(TAG, "IU::ST::getWearableStatus : mHostManager is null");
            return null;
        }
    }

    @Override
    public DeviceInfo getHostStatus() {
        Log.i(TAG, "IU::ST::getHostStatus()");
        if (mHostManager != null) {
            return mHostManager.getHostStatus();
        } else {
            Log.d(TAG, "IU::ST::getHostStatus : mHostManager is null");
            return null;
        }
    }

    @Override
    public List<HistoryInfo> requestDBQuery(String deviceId, int command) throws RemoteException {
        return mHostManager.getHistoryInfo(deviceId, command);
    }

    @Override
    public List<BackupInfo> getBackupList(String btaddress) throws RemoteException {
        return mHostManager.getBackupInfo(btaddress);
    }

    @Override
    public SettingsSetup getSettingsSetup(String deviceId) throws RemoteException {
        return mHostManager.getSettingsSetup(deviceId);
    }

    /**
     * Broadcast helper: goes to every registered client, not the filtered set from
     * getListenerByBTAddress.
     */
    void setFileTransferId(String packageName, int id) {
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                // The try sits inside the loop so a RemoteException from one client, for example
                // one whose process has died, does not stop delivery to the rest.
                try {
                    Log.d(TAG, "IU: setFileTransferId Listener: " + m);
                    m.getValue().setFileTransferId(packageName, id);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setFileTransferId()");
                    e.printStackTrace();
                }
            }
        }
    }

    public void handleFileTransferComplete(int result) {
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: handleFileTransferComplete Listener: " + m);
                    m.getValue().handleFileTransferComplete(result);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at handleFileTransferComplete()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same all-clients fan-out as setFileTransferId, carrying the package name and APK path.
     */
    public void createInstallStateObject(String packageName, String apkFilePath) {
        Log.d(TAG, "createInstallStateObject(packageName, apkFilePath) called");
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: createInstallStateObject Listener: " + m);
                    m.getValue().createInstallStateObject(packageName, apkFilePath);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at createInstallStateobject()");
                    e.printStackTrace();
                }
            }

        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * All-clients fan-out of an install result; returnCode is passed through untouched.
     */
    public void packageInstalled(String packageName, int returnCode) {
        Log.d(TAG, "packageInstalled(" + packageName + "," + returnCode + ")called");
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: packageInstalled Listener: " + m);
                    m.getValue().packageInstalled(packageName, returnCode);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at packageInstalled()");
                    e.printStackTrace();
                }
            }

        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    @Override
    public void onSystemBackupRequest(String spdata, int state) {
        Log.d(TAG, "onSystemBackupRequest: mode=" + state);
        if (mHostManager != null) {
            Log.d(TAG, "onSystemBackupRequest1, mode=" + state);
            mHostManager.setSetupIndexValue(spdata, state);
        }
    }

    @Override
    public void cancelFileonSending(int transferID, String hPackageName) throws RemoteException {
        Log.d(TAG, "cancelFileonSending(transferID, hPackageName) called");
        if (mHostManager != null) {
            ICHostManager.getInstance().cancelFileonSending(transferID, hPackageName);
        } else {
            Log.d(TAG, "mHostManager is null, can't call cancelFileonSending()");
        }
    }

    /**
     * All-clients fan-out of an install state value.
     */
    public void setInstallingState(String packageName, int installState) {
        Log.d(TAG, "setInstallingState(packageName, state) called");
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: setInstallingState Listener: " + m);
                    m.getValue().setInstallingState(packageName, installState);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setInstallingState()");
                    e.printStackTrace();
                }
            }

        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * All-clients fan-out of a connection state value; no device filter is applied.
     */
    public void setConnectedState(int connectedState) {
        Log.d(TAG, "setConnecedState(connectedState) called");
        if (mIHostManagerListener != null) {

            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: setConnectedState Listener: " + m);
                    m.getValue().setConnectedState(connectedState);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }

        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    @Override
    public void setSettingsSetup(String deviceId, String jsonstr, String btaddress) throws RemoteException {
        mHostManager.startSetSettingsSetup(deviceId, jsonstr, btaddress);
    }

    @Override
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceId) throws RemoteException {

        if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetsSetup() mHostManager is NULL");
        }

        return mHostManager == null ? new ArrayList<MyWidgetsSetup>() : mHostManager.getMyWidgetsSetup(deviceId);
    }

    @Override
    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceId) throws RemoteException {

        if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetOrder() mHostManager is NULL");
        }

        return mHostManager == null ? new ArrayList<WidgetOrderList>() : mHostManager.getMyWidgetOrder(deviceId);
    }

    @Override
    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceId) throws RemoteException {

        if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetsSetup() mHostManager is NULL");
        }

        return mHostManager == null ? new ArrayList<QuickSettingsSetup>() : mHostManager.getQuickSettingsSetup(deviceId);
    }

    @Override
    public ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String deviceId) throws RemoteException {

        if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetOrder() mHostManager is NULL");
        }

        return mHostManager == null ? new ArrayList<QuickSettingsOrderList>() : mHostManager.getQuickSettingsOrder(deviceId);
    }

    @Override
    public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceId) throws RemoteException {

        if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyAppsSetup() mHostManager is NULL");
        }

        return mHostManager == null ? new ArrayList<MyAppsSetup>() : mHostManager.getMyAppsSetup(deviceId);
    }

    @Override
    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceId) throws RemoteException {
        return mHostManager.getAppsOrderSetup(deviceId);
    }

    @Override
    public void setMyAppsSetup(String deviceId, List<MyAppsSetup> list) throws RemoteException {
        Log.d(TAG, "(HM)HostManagerInterface.java::setMyAppsSetup()");
        mHostManager.startSetMyAppsSetup(deviceId, (ArrayList) list);
    }

    /**
     * Device-scoped fan-out: getListenerByBTAddress leaves out dotted keys that are not this app
     * or the unified host manager when deviceId is non-null, and uses the whole registry when it
     * is null.
     */
    public void sendWearableRequestToApp(String deviceId, int msgID) {
        com.samsung.android.hostmanager.log.Log.d(TAG, "IU:: sendWearableRequestToApp() deviceId = "
                + deviceId + ", messageID = " + msgID);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        Log.d(TAG, "IU:: localListener = " + localListener);
        if (localListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                if (m == null) {
                    Log.d(TAG, "IU: sendWearableRequestToApp Listener is null");
                    continue;
                }
                try {
                    Log.d(TAG, "IU: sendWearableRequestToApp Listener: " + m);
                    m.getValue().sendWearableRequestToApp(deviceId, msgID);
                } catch (DeadObjectException e) {
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same filtered fan-out as sendWearableRequestToApp with an extra int; a dead client is logged
     * without a stack trace and delivery continues.
     */
    public void sendWearableRequestToAppWithIntData(String deviceID, int messageID, int returnCode) {
        Log.d(TAG, "sendWearableRequestToAppWithIntData() deviceId = "
                + deviceID + ", messageID = " + messageID + ", data = " + returnCode);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceID);
        Log.d(TAG, "sendWearableRequestToAppWithIntData() localListener = " + localListener);
        if (localListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                if (m == null) {
                    Log.d(TAG, "IU: sendWearableRequestToAppWithIntData Listener is null");
                    continue;
                }
                try {
                    Log.d(TAG, "IU: sendWearableRequestToAppWithIntData Listener: " + m);
                    Log.d(TAG, " returnCode = " + returnCode);
                    m.getValue().sendWearableRequestToAppWithIntData(deviceID, messageID, returnCode);
                } catch (DeadObjectException e) {
                    Log.d(TAG, "DeadObjectException at sendWearableRequestToAppWithIntData()");
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendWearableRequestToAppWithIntData()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * String-valued variant of the filtered fan-out; all remote failures share one catch.
     */
    public void sendWearableRequestToAppWithStringData(String deviceID, int messageID, String returnCode) {
        Log.d(TAG, "sendWearableRequestToAppWithStringData() deviceId = "
                + deviceID + ", messageID = " + messageID + ", data = " + returnCode);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceID);
        Log.d(TAG, "sendWearableRequestToAppWithStringData() localListener = " + localListener);
        if (localListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                if (m == null) {
                    Log.d(TAG, "IU: sendWearableRequestToAppWithStringData Listener is null");
                    continue;
                }
                try {
                    Log.d(TAG, "IU: sendWearableRequestToAppWithStringData Listener: " + m);
                    Log.d(TAG, " returnCode = " + returnCode);
                    m.getValue().sendWearableRequestToAppWithStringData(deviceID, messageID, returnCode);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setClockChangedInWatch()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scan results go to every registered client, with no device filtering.
     */
    void sendCMDeviceScanResultToApp(String deviceName, String btaddress, String state, String extras) {
        Log.d(TAG, "sendCMDeviceScanResultToApp() deviceName = "
                + deviceName + " btMac = " + btaddress + " pairedState = " + state + " extra = " + extras);
        Log.d(TAG, "sendWearableRequestToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: sendCMDeviceScanResultToApp Listener: " + m);
                    m.getValue().sendCMDeviceScanResultToApp(deviceName, btaddress, state, extras);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendCMDeviceScanResultToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    void sendWearableLocationResultToApp(String deviceName, String btaddress, String state, String extras){
        Log.d(TAG, "sendCMDeviceScanResultToApp() deviceName = "
                + deviceName + " btMac = " + btaddress + " pairedState = " + state + " extra = " + extras);
        Log.d(TAG, "sendWearableRequestToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: sendCMDeviceScanResultToApp Listener: " + m);
                    m.getValue().sendCMDeviceScanResultToApp(deviceName, btaddress, state, extras);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendCMDeviceScanResultToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Three steps in order: filtered listener callbacks, then a broadcast Intent, then the
     * external-app step. The broadcast is sent even when no listener is registered, so receivers
     * outside the registry still learn of the change.
     */
    public void sendCMBondStateChangedToApp(String btaddress, int type, int state) {
        Log.d(TAG, "CMListener::sendCMBondStateChangedToApp() BTAddress = " + btaddress +
                "type = "+type+" state = " + state);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(btaddress);
        Log.d(TAG, "sendCMBondStateChangedToApp() localListener = " + localListener);
        if (localListener != null) {
            Log.d(TAG, "IU: mIHostManagerListener size is " + localListener.size());
            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                if (m == null) {
                    Log.d(TAG, "IU: sendCMBondStateChangedToApp Listener is null");
                    continue;
                }
                try {
                    Log.d(TAG, "IU: sendCMBondStateChangedToApp Listener: " + m);
                    m.getValue().sendCMBondStateChangedToApp(btaddress, type, state);
                } catch (DeadObjectException e) {
                    Log.d(TAG, "DeadObjectException at sendCMBondStateChangedToApp()");
                } catch (RemoteException e) {
                    Log.d(TAG, "RemoteException at sendCMBondStateChangedToApp()");
                }
            }
        }

        // Receivers read the extras under the keys "btAddress", "serviceType" and "state";
        // renaming them breaks those receivers.
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.watchmanager.ACTION_HM_CM_BONDSTATE_CHANGE");
        intent.putExtra("btAddress", btaddress);
        intent.putExtra("serviceType", type);
        intent.putExtra("state", state);

        Log.d(TAG, "IU: intent " + intent);
        // The permission string limits delivery to receivers that hold it.
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");

        //send bond state change to external application
        sendCMBondStateChangedToEXApp(btaddress, type, state);
    }

    /**
     * Listeners are chosen from addr, the second argument; btaddress and the remaining arguments
     * are passed through unchanged.
     */
    void sendConnectionMessageToApp(String btaddress, String addr, int arg1, int arg2,
                                    int arg3, String szarg1, String szarg2, String szarg3) {
        Log.d(TAG, "CMListener::sendConnectionMessageToApp() MessageType = " + btaddress + "BTAddress = " + addr);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(addr);
        Log.d(TAG, "sendCMMessageToApp() mIHostManagerListener = " + localListener);
        if (localListener != null) {
            Log.d(TAG, "IU: mIHostManagerListener size is " + localListener.size());
            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                if (m == null) {
                    Log.d(TAG, "IU: sendCMMessageToApp Listener is null");
                    continue;
                }
                try {
                    Log.d(TAG, "IU: sendCMMessageToApp Listener: " + m);
                    m.getValue().sendConnectionMessageToApp(btaddress, addr, arg1, arg2, arg3, szarg1, szarg2, szarg3);
                } catch (DeadObjectException e) {
                    Log.d(TAG, "DeadObjectException at sendCMMessageToApp()");
                } catch (RemoteException e) {
                    Log.d(TAG, "RemoteException at sendCMMessageToApp()");
                }
            }
        }
    }

    /**
     * All-clients fan-out; extras is passed as given.
     */
    void sendCMScanFinishedToApp(String extras) {
        Log.d(TAG, "sendCMScanFinishedToApp() extra = " + extras);
        Log.d(TAG, "sendCMScanFinishedToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: sendCMScanFinishedToApp Listener: " + m);
                    m.getValue().sendCMScanFinishedToApp(extras);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendCMScanFinishedToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    public void requestAppinfoAgain(String deviceID, int returnCode) {
        Log.d(TAG, "(HM)IUHostManager.java::sendJSONDataFromApp() deviceID = " + deviceID + " messageID = " + returnCode);
        if (mHostManager == null) {
            Log.d(TAG, "requestAppinfoAgain : mHostManager is null");
        }
    }

    /**
     * The mHostManager check only gates the call; the data goes to the SCloudBNRManagerThroughGear
     * singleton.
     */
    public void sendJSONDataFromAppWithId(int messageType, String deviceId, int mAppId, String mContentId) {
        Log.d(TAG, "sendJSONDataFromAppWithId  (HM)IUHostManager.java::sendJSONDataFromApp()" + " deviceID = " + deviceId + " messageID = " + mAppId + " data = " + mContentId);
        if (mHostManager != null) {
            SCloudBNRManagerThroughGear.getInstance().sendJSONDataFromAppWithId(messageType, deviceId, mAppId, mContentId);
        } else {
            Log.d(TAG, "sendJSONDataFromApp : mHostManager is null");
        }
    }

    @Override
    public int getCurrentBNRStatus() {
        int currentStatus;
        Log.d(TAG, "getCurrentBNRStatus ");
        if (mHostManager != null) {
            currentStatus = SCloudBNRManagerV2.getInstance().getCurrentState();
        } else {
            Log.d(TAG, "getCurrentBNRStatus : mHostManager is null");
            currentStatus = -1;
        }
        return currentStatus;
    }

    //Phase - 1
    @Override
    public int getCurrentBNRPhs1State() {
        int mCurrentState;
        Log.d(TAG, "getCurrentBNRPhs1State ");
        if (mHostManager != null) {
            mCurrentState = CloudBackupManager.getInstance().getState();
        } else {
            Log.d(TAG, "getCurrentBNRStatus : mHostManager is null");
            mCurrentState = -1;
        }
        return mCurrentState;
    }

    @Override
    public void startScan(String deviceId) throws RemoteException {
        Log.d(TAG, "(HM)IUHostManager.java::startScan()");
        mHostManager.startScan(deviceId);
    }

    @Override
    public int getNotificationMaxByte(String deviceId) throws RemoteException {

        int maxByte = 0;

        ArrayList<DeviceInfo> devicelist = getAllWearableStatus();
        if (null != devicelist) {
            for (DeviceInfo deviceInfo : devicelist) {
                if (deviceInfo.getNotification() != null
                        && deviceId != null && deviceId.equalsIgnoreCase(deviceInfo.getDeviceID())) {
                    // Integer.valueOf throws NumberFormatException when the entry is missing
                    // (null) or not a decimal integer; nothing here catches it, so it reaches the
                    // caller.
                    maxByte = Integer.valueOf(
                            deviceInfo.getNotification()
                                    .get("DeviceBTNotificationSize"));
                }
            }
        }
        Log.d(TAG, "(HM)IUHostManager.java::getNotificationMaxByte()  maxByte : " + maxByte);
        return maxByte;
    }

    @Override
    public void cloudBackup(String deviceId, int type, String spdata, String imeiData) throws RemoteException {

        mHostManager.onMessageReceived(deviceId, type, spdata, imeiData);
    }

    @Override
    public void cloudRestore(String deviceId, int type, String spdata, String imeiData, String otherData) throws RemoteException {

        mHostManager.cloudRestore(deviceId, type, spdata, imeiData, otherData);
    }

    @Override
    public void startSytemRestore(String deviceId, int systemMode) throws RemoteException {

        Log.d(TAG, "(HM)IUHostManager.java::startSytemRestore()");
        try {
            mHostManager.startSystemRestore(deviceId, systemMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerGearLogs(String deviceId) {
        Log.d(TAG, "(HM)IUHostManager.java::registerGearLogs()");
        try {
            mHostManager.registerGearLogs(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerITEventForTpkInstallation(String btAddress) {
        Log.d(TAG, "(HM)IUHostManager.java::registerITEventForTpkInstallation()");
        try {
            mHostManager.registerItEventForTpkInstallation(btAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All-clients fan-out with no arguments; the restore-complete notifier below works the same
     * way.
     */
    void onSystemRestoreReady() {
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onSystemRestoreReady Listener: " + m);
                    m.getValue().onSystemRestoreReady();
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onSystemRestoreReady()");
                    e.printStackTrace();
                }
            }
        }
    }

    void onSystemRestoreComplete() {
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onSystemRestoreComplete Listener: " + m);
                    m.getValue().onSystemRestoreComplete();
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onSystemRestoreComplete()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * All-clients fan-out of the five progress values; remote failures are logged without a stack
     * trace.
     */
    void onRestoreProgressUpdate(String title, int min, int max, int cur, int per) {
        Log.d(TAG, "onRestoreProgressUpdate desc:" + title + ", progress:" + min);
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onRestoreProgressUpdate Listener: " + m);
                    m.getValue().onRestoreProgressUpdate(title, min, max, cur, per);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onRestoreProgressUpdate()");
                }
            }
        }
    }

    @Override
    public List<String> getDevicesToSend(String packageName) {

        ArrayList<String> result = null;

        Log.d(TAG, "getDevicesToSend [" + packageName + "]");

        String connectedDeviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        Log.d(TAG, "connected device id: " + connectedDeviceId);


        // A null or empty connected address skips the NotificationManager lookup entirely, so
        // result stays null.
        if (isDeviceIdValid(connectedDeviceId)) {
            NotificationManager notiManager = NotificationManager.getInstance(connectedDeviceId);

            // The checks short-circuit left to right, so isExistAndMarked is called only after the
            // manager reports both ready states.
            if (notiManager.isInitialized() && notiManager.isListCreated()
                    && notiManager.isExistAndMarked(0, packageName, 3) != null) {
                Log.e(TAG, packageName + " is allowed for device(" + connectedDeviceId + ")");

                result = new ArrayList<>();
                result.add(connectedDeviceId);
            } else {
                Log.e(TAG, "there is no [" + packageName + "] in the device(" + connectedDeviceId + ")");
            }
        }

        if (result == null)
            Log.e(TAG, "Notification for application [" + packageName + "] is not found");

        return result;
    }

    @Override
    public boolean getShowWhileUsingPhoneSetting(String deviceId) throws RemoteException {
        return getLimitNotificationSetting(deviceId);
    }

    @Override
    public boolean getLimitNotificationSetting(String deviceId) throws RemoteException {

        boolean ret = true;
        try {
            if (isDeviceIdValid(deviceId)) {
                NotificationSettings setting = NotificationManager.getInstance(deviceId).getNotificationSettings();

                if (setting != null) {
                    ret = setting.getShowWhileUsingPhone();
                }
            }
            Log.d(TAG, "getShowWhileUsingPhoneSetting() deviceId : " + deviceId + "  ret : " + ret);
        } catch (Exception e) {
            Log.e(TAG, "Exception while getNotificationSettings");
        }
        return ret;
    }

    /**
     * hPackName is handed to getListenerByBTAddress, so a non-null value selects the filtered
     * listener set and null selects the whole registry. The clock and app uninstall notifiers
     * below follow the same rule.
     */
    public void onWatchFacesUninstallResultReceived(String hPackName, String bPackName, int result) {
        Log.d(TAG, "onWatchFacesUninstallResultReceived(deviceId, bPackageName, reason) called");
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(hPackName);
        if (localListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onWatchFacesUninstallResultReceived Listener: " + m);
                    m.getValue().onWatchFacesUninstallResultReceived(hPackName, bPackName, result);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    public void onClockUninstallResultReceived(String hPackName, String bPackName, int result) {
        Log.d(TAG, "onClockUninstallResultReceived(deviceId, bPackageName, reason) called");
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(hPackName);
        if (localListener != null) {

            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onClockUninstallResultReceived Listener: " + m);
                    m.getValue().onClockUninstallResultReceived(hPackName, bPackName, result);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    public void onWappUninstallResultReceived(String hPackName, String bPackName, int result) {
        Log.d(TAG, "onWappUninstallResultReceived(deviceId, bPackageName, reason) called");
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(hPackName);
        if (localListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onWappUninstallResultReceived Listener: " + m);
                    m.getValue().onWappUninstallResultReceived(hPackName, bPackName, result);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onWappUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    /**
     * addr picks the listener set the same way; the coordinates and time are passed through
     * unchanged.
     */
    public void onWearableLocationResultReceived(int result, double lat, double lng, long time, String addr){
        Log.d(TAG, "onWearableLocationResultReceived called");
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(addr);
        if (localListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onWearableLocationResultReceived Listener: " + m);
                    m.getValue().onWearableLocationResultReceived(result, lat, lng, time, addr);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onWearableLocationResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    @Override
    public boolean getIsEulaPassed() {
        if (mHostManager != null) {
            return mHostManager.isConfigReady();
        } else {
            Log.d(TAG, "getIsEulaPassed : mHostManager is null");
            return false;
        }
    }

    @Override
    public void sendEULAFinishMessage(String deviceid) {
        Log.d(TAG, "sendEULAFinishMessage(deviceId)");
        if (mHostManager != null) {
            mHostManager.sendEULAFinishMessage(deviceid);

        } else {
            Log.d(TAG, "sendEULAFinishMessage : mHostManager is null");
        }
    }

    /**
     * Silently skipped, apart from a log line, when no HostManager is set.
     */
    public void sendTShareCFDResMessage(String deviceid, String deviceName) {
        Log.d(TAG, "sendTShareCFDResMessage(deviceId)");
        if (mHostManager != null) {
            mHostManager.sendTShareCFDResMessage(deviceid, deviceName);

        } else {
            Log.d(TAG, "sendTShareCFDResMessage : mHostManager is null");
        }
    }

    @Override
    public void stopRestore() throws RemoteException {

        mHostManager.stopRestore();
    }

    @Override
    public void startReset(String spdata) throws RemoteException {

        Log.i(TAG, "startReset() deviceID: " + spdata);
        try {
            mHostManager.stopSendingData(spdata);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getIsRestoreEulaPassNeededDevice(String deviceId) throws RemoteException {
        DeviceManager deviceManager = null;
        try {
            deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
            Log.d(TAG, "getIsRestoreEulaPassNeededDevice deviceManager = " + deviceManager);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        if (deviceManager != null) {
            return mHostManager.isRestoreEulaPassNeeded(deviceId);
        } else
            return false;
    }

    @Override
    public String getWappListPackageName(String deviceId, String packageName) {

        try {
            packageName = mHostManager.getWappListPackageName(deviceId, packageName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return packageName;
    }

    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException {
        Log.d(TAG, "getConnectedWearableDevices()::mHostManager = "+mHostManager);
        return mHostManager.getConnectionManagerDevices();
    }

    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException {
        Log.d(TAG, "getAllBondedWearableDevices()::mHostManager = "+mHostManager);
        return mHostManager.getAllBondedDevices();
    }

    @Override
    public void saveUnknownSourcesPermission(boolean isAllowed) throws RemoteException {
        Log.d(TAG, "saveUnknownSourcePermission() called, isPermit=" + isAllowed);
    }

    /**
     * Filtered fan-out keyed on btAddress, as in the other device-scoped notifiers.
     */
    public void showUnknownSourceInstallDialog(String pkg, String btAddress) {
        //Sending the result to companion
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(btAddress);
        if (localListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: showUnknownSourceInstallDialog() Listener: " + m);
                    m.getValue().showUnknownSourceInstallDialog(pkg, btAddress);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at showUnknownSourceInstallDialog()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    @Override
    public void updatePreference(String deviceid, String key, String value) {
        PreferenceUtils.updatePreference(DataSyncManager.getContext(), deviceid, key, value);
    }

    @Override
    public String getPreference(String address, String key) {

        return PreferenceUtils.getGlobalPreference(DataSyncManager.getContext(), address, key);
    }

    @Override
    public boolean getPreferenceBoolean(String name) {

        return PreferenceUtils.getPreferenceBoolean(DataSyncManager.getContext(), name);
    }

    @Override
    public int getNumberOfGearContacts(String btAddress) {
        return PreferenceUtils.getIntPreference(DataSyncManager.getContext(), "bnr_deviceinfo", "NUMBER_OF_CONTACTS");
    }

    @Override
    public boolean getConnectedCMProxyState() throws RemoteException {

        return mHostManager.startGetConnectdCMProxyState();
    }


    @Override
    public String getDefaultPDClassName() {
        if (mHostManager != null) {
            return mHostManager.getDefaultPdClassName();
        } else {
            Log.d(TAG, "getDefaultPDClassName : mHostManager is null");
            return null;
        }
    }

    public String getDefaultClockPkgName(String deviceid) {
        if (mHostManager != null) {
            return mHostManager.getDefaultClockPkgName(deviceid);
        } else {
            Log.d(TAG, "getDefaultClockPkgName : mHostManager is null");
            return null;
        }

    }

    @Override
    public byte[] getImageByteArray(String arg1, String arg2) throws RemoteException {
        return mHostManager != null ? mHostManager.getImageData(mHostManager.getConnectedDeviceId(), arg1, arg2) : null;
    }

    @Override
    public byte[] getImageData(String deviceId, String arg1, String arg2) {
        return mHostManager != null ? mHostManager.getImageData(deviceId, arg1, arg2) : null;
    }

    @Override
    public boolean isConnected(String deviceId) throws RemoteException {
        return mHostManager == null ? false : mHostManager.isConnected(deviceId);
    }

    @Override
    public String getAppSettingString(String arg1, String arg2) throws RemoteException {
        return mHostManager.getAppSettingString(arg1, arg2);
    }

    @Override
    public void pushResultFileToHM(String deviceId, String arg1, String arg2) throws RemoteException {
        mHostManager.startPushResultFileToHm(deviceId, arg1, arg2);
    }

    @Override
    public ArrayList<String> getTextinputNames(String deviceId, int index) throws RemoteException {
        return mHostManager.createTextTemplateList(deviceId, index);
    }

    @Override
    public String getTextinputString(String deviceId, String handlerKey, int index) throws RemoteException {
        return mHostManager.setTemplateText(deviceId, handlerKey, index);
    }

    @Override
    public String getTextinputStringCheckedValue(String deviceId, String handlerKey, int index, int checkedIndex) throws RemoteException {
        return mHostManager.setTextInputString(deviceId, handlerKey, index, checkedIndex);
    }

    @Override
    public int getTextupdateCount(String deviceId, int type) throws RemoteException {
        return mHostManager.getTemplateCount(deviceId, type);
    }

    @Override
    public int getTextinputCheckedIndex(String deviceId, int type, int index) throws RemoteException {
        return mHostManager.getTemplateIntValue(deviceId, type, index);
    }

    @Override
    public String getTextinputBody(String deviceId, int MessageType, int index) throws RemoteException {
        return mHostManager.getTemplateText(deviceId, MessageType, index);
    }

    @Override
    public void getTextinputDelete(String deviceId, int type, int index) throws RemoteException {
        mHostManager.updateTemplate(deviceId, type, index);
    }

    @Override
    public void getTextinputUpdate(String deviceId, int type, String text, int index) throws RemoteException {
        mHostManager.updateTemplateText(deviceId, type, text, index);
    }

    @Override
    public void sendMessageListToWMS(String deviceId) throws RemoteException {

        if (mHostManager != null) {
            mHostManager.sendMessageListToWms(deviceId);
        } else {
            Log.d(TAG, " sendMessageListToWMS() mHostManager is null");
        }
    }

    @Override
    public void resumeConnect(String BTAddress) throws RemoteException {

        Log.d(TAG, "resumeConnect()");
    }

    @Override
    public boolean getIsfirstConnection() throws RemoteException {
        boolean isFirstConnection = false;
        isFirstConnection = PreferenceUtils.getGlobalPreferenceBoolean(DataSyncManager.getContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection");
        Log.d(TAG, "getIsfirstConnection() = " + isFirstConnection);
        return isFirstConnection;
    }

    @Override
    public void setIsFirstConnection(boolean isFirstConnection) throws RemoteException {

        Log.d(TAG, "setIsFirstConnection() = " + isFirstConnection);
        PreferenceUtils.updateBooleanPreference(DataSyncManager.getContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection", isFirstConnection);

    }

    @Override
    public boolean getIsGearResetNeeded() throws RemoteException {


        boolean isGearResetNeeded = PreferenceUtils.getGlobalPreferenceBoolean(DataSyncManager.getContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded");
        Log.d(TAG, "CM::RESET::getIsGearResetNeeded() = " + isGearResetNeeded);
        return isGearResetNeeded;
    }

    @Override
    public void setIsGearResetNeeded(boolean isGearResetNeeded) throws RemoteException {

        Log.d(TAG, "CM::RESET::setIsGearResetNeeded() = " + isGearResetNeeded);
        PreferenceUtils.updateBooleanPreference(DataSyncManager.getContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded", isGearResetNeeded);
    }

    @Override
    public void initConnType() {

        Log.d(TAG, "initConnType()");
        if (mHostManager != null) {
            mHostManager.initConnectionType();
        }
    }

    @Override
    public String[] getAppsData(String spdata) throws RemoteException {

        return mHostManager.getAppsData(spdata);
    }

    @Override
    public String getPreferenceWithFilename(String preferenceName, String deviceid, String key) {

        return PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), preferenceName, deviceid, key);
    }

    @Override
    public boolean getPreBooleanWithFilename(String preferenceName, String deviceid, String key) {

        return PreferenceUtils.getBooleanFromFile(DataSyncManager.getContext(), preferenceName, deviceid, key);
    }

    @Override
    public void requestTokenWithReqCode(int reqCode, String packageName) throws RemoteException {

        if (mHostManager != null) {
            mHostManager.startRequestToken(reqCode, packageName);
        } else {
            Log.d(TAG, "requestToken()::mHostManager is null.");
        }
    }

    @Override
    public void requestAuthCodeWithReqCode(int reqCode, String appId, String packageName) throws RemoteException {

        if (mHostManager != null) {
            mHostManager.startRequestAuthCode(reqCode, appId, packageName);
        } else {
            Log.d(TAG, "requestAuthCode()::mHostManager is null.");
        }
    }

    @Override
    public int getConnectedType(String packagName) throws RemoteException {

        int connectedType = -1;

        if (mHostManager != null) {
            connectedType = mHostManager.getConnectedWearableType(packagName);
        } else {
            Log.d(TAG, "getConnectedType()::mHostManager is null.");
        }

        return connectedType;

    }

    @Override
    public String getConnectedDeviceId() throws RemoteException {
        String connectedDeviceId = null;
        if (mHostManager != null) {
            connectedDeviceId = mHostManager.getConnectedDeviceId();
        } else {
            Log.d(TAG, "getConnectedDeviceId()::mHostManager is null.");
        }
        return connectedDeviceId;
    }

    @Override
    public String getConnectedDeviceInfo(String type, String key) throws RemoteException {

        String value = null;
        if (mHostManager != null) {
            value = mHostManager.getWearableSetting(type, key);
        } else {
            Log.d(TAG, "getConnectedDeviceId()::mHostManager is null.");
        }
        return value;

    }

    @Override
    public String getDeviceType(String type) {

        String deviceType = StatusUtils.getDeviceType(type);
        Log.d(TAG, "getDeviceType()::deviceType is " + deviceType);
        return deviceType;
    }

    @Override
    public void setPreferenceWithFilename(String preferenceName, String deviceid, String key, String value) {
        PreferenceUtils.setStringInFile(DataSyncManager.getContext(), preferenceName, deviceid, key, value);
    }

    @Override
    public void setPreferenceBooleanWithFilename(String preferenceName, String deviceid, String key, boolean value) {
        PreferenceUtils.setBooleanInFile(DataSyncManager.getContext(), preferenceName, deviceid, key, value);
    }

    @Override
    public boolean setPreference(String preferenceName, String deviceid, String key, String value, String packageName) {
        return PreferenceUtils.setPreference2(DataSyncManager.getContext(), preferenceName, deviceid, key, value, packageName);
    }

    /**
     * All-clients fan-out of a boolean flag.
     */
    public void showNotiTickerToApp(boolean returnCode) {
        Log.d(TAG, "showNotiTickerToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                if (m == null) {
                    Log.d(TAG, "IU: showNotiTickerToApp Listener is null");
                    continue;
                }
                try {
                    Log.d(TAG, "IU: v Listener: " + m);
                    Log.d(TAG, "returnCode = " + returnCode);
                    m.getValue().showNotiTickerToApp(returnCode);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at showNotiTickerToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public ArrayList<FontsSetup> getFontsSetup(String deviceId) throws RemoteException {

        return mHostManager.getFontsSetup(deviceId);
    }

    @Override
    public void setFontsSetup(String deviceId, List<FontsSetup> fontsSetup) throws RemoteException {

        Log.d(TAG, "(HM)HostManagerInterface.java::setFontsSetup()");
        mHostManager.startSetFontsSetup(deviceId, (ArrayList) fontsSetup);

    }

    @Override
    public ArrayList<TTSSetup> getTTSSetup(String deviceId) throws RemoteException {

        return mHostManager.getTTSSetup(deviceId);
    }

    @Override
    public void setTTSSetup(String deviceId, List<TTSSetup> ttsSetup) throws RemoteException {

        Log.d(TAG, "(HM)HostManagerInterface.java::setTTSSetup()");
        mHostManager.startSetTTSSetup(deviceId, (ArrayList) ttsSetup);

    }

    @Override
    public ArrayList<IMESetup> getIMESetup(String deviceId) throws RemoteException {

        return mHostManager.getIMESetup(deviceId);

    }

    @Override
    public void setIMESetup(String deviceId, List<IMESetup> imeSetup) throws RemoteException {

        Log.d(TAG, "(HM)HostManagerInterface.java::setIMESetup()");
        mHostManager.startSetIMESetup(deviceId, (ArrayList) imeSetup);
    }

    /**
     * Logs the state of the external application listeners when the bond state changes.
     * @param addr    bt address value.
     * @param type   service type.
     * @param state  bond state.
     */
    private void sendCMBondStateChangedToEXApp(String addr, int type, int state) {
        com.samsung.android.hostmanager.log.Log.d(TAG, "sendCMBondStateChangedToEXApp() BTAddress = " + addr
                + "type = " + type + "state = " + state);
        if (mIEXAPPHostManagerListener == null) {
            Log.d(TAG, "mIAPPHostManagerListener is null");
        } else if (mIEXAPPHostManagerListener.size() == 0) {
            Log.d(TAG, "mIAPPHostManagerListener is zero");
        }
    }

    @Override
    public List<WearableConnectInfo> getWearableList() throws RemoteException {

        Log.d(TAG, "getWearableList() called");
        List<WearableConnectInfo> listOfRegisteredDevices = mHostManager.getRegisteredDevices();
        for (WearableConnectInfo device : listOfRegisteredDevices) {
            Log.d(TAG, "status:: device.getPackageName() = " + device.getPackageName());
            Log.d(TAG, "status:: device.getConnectStatus() = " + device.getConnectStatus());
            Log.d(TAG, "status:: device.getDeviceId() = " + device.getDeviceId());
            Log.d(TAG, "status:: device.getBtName() = " + device.getBtName());
            Log.d(TAG, "status:: device.isSupportWearableStatus() = " + device.isSupportWearableStatus());
        }
        return listOfRegisteredDevices;
    }

    @Override
    public boolean getWearableInfo() throws RemoteException {

        Log.d(TAG, "getWearableInfo() called");
        return mHostManager != null ? mHostManager.getWearableInfo() : false;
    }

    @Override
    public boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException {

        Log.d(TAG, "getWearableInfo(String deviceId) called");
        return mHostManager != null ? mHostManager.canRequestWearableInfo(deviceId) : false;
    }


    @Override
    public boolean getWearableBatteryUsageInfo() throws RemoteException {

        Log.d(TAG, "getWearableBatteryUsageInfo() called");
        return mHostManager != null ? mHostManager.canRequestBatteryUsage(mHostManager.getConnectedDeviceId()) : false;
    }

    @Override
    public boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException {

        Log.d(TAG, "getWearableBatteryUsageInfo(String deviceId) called");
        return mHostManager != null ? mHostManager.canRequestBatteryUsage(deviceId) : false;
    }

    @Override
    public boolean registerEXAPPListener(String b, HostManagerListener appHMListener) throws RemoteException {
        Log.d(TAG, "Listener:: HostManager registerAPPListener(add) = " + b);
        if (b != null) {
            Log.d(TAG, "Listener:: ======================= registerListener =====================");
            for (Entry<String, HostManagerListener> m : mIEXAPPHostManagerListener.entrySet()) {
                Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + m.getKey());
                Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + m.getValue());

            }
            Log.d(TAG, "Listener:: ==============================================================");
            mIEXAPPHostManagerListener.put(b, appHMListener);
            Log.d(TAG, "Listener:: Size of ArrayList: " + mIEXAPPHostManagerListener.size());
            return true;
        }
        return false;
    }

    @Override
    public boolean unRegisterEXAPPListener(String b) throws RemoteException {
        Log.d(TAG, "Listener:: HostManager unRegisterAPPListener(remove) = " + b);
        if (mIEXAPPHostManagerListener != null && mIEXAPPHostManagerListener.size() > 0) {
            Log.d(TAG, "Listener::IU:: ======================= unRegisterListener =====================");
            for (Entry<String, HostManagerListener> m : mIEXAPPHostManagerListener.entrySet()) {
                Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + m.getKey());
                Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + m.getValue());

            }
        } else {
            return false;
        }
        Log.d(TAG, "Listener::IU:: ==============================================================");
        HostManagerListener remove = mIEXAPPHostManagerListener.remove(b);
        Log.d(TAG, "IU:: Size of ArrayList: " + mIEXAPPHostManagerListener.size());

        if (remove != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) {
        for (Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = " + m.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = " + m.getValue());
            try {
                Log.d(TAG, "wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                m.getValue().onWearableStatusInfo(wearableStatusInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, HostManagerListener> m : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = " + m.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = " + m.getValue());
            try {
                Log.d(TAG, "wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                m.getValue().onWearableStatusInfo(wearableStatusInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public boolean getBatteryInfoForCard(String deviceid) throws RemoteException {

        Log.d(TAG, "getbatteryInfoForCard() called to get the battery information");
        return mHostManager != null ? mHostManager.canRequestBatteryUsage(deviceid) : false;

    }

    /**
     * Looks up the connected device id for the type key passed to getConnectedDeviceIdByType; with
     * no such device nothing is sent. Otherwise the info goes to the filtered listener set, since
     * a non-null id always selects the filtered copy.
     */
    private void sendBatteryCardInformationToPlugin(BatteryCardBatteryInformation info) {
        String deviceId = null;
        Log.d(TAG, "sendBatteryCardInformationToPlugin: ");
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: onWappUninstallResultReceived Listener: " + m);
                        m.getValue().onBatteryCardBatteryUsageInfo(info);
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at onWappUninstallResultReceived()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "localListener is null");
            }
        } else {
            Log.d(TAG, "sendUpdateBadgeresToPlugin deviceId is null");
        }
    }

    /**
     * Public entry point for battery card info; the routing is done by
     * sendBatteryCardInformationToPlugin.
     */
    public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation info) {

        sendBatteryCardInformationToPlugin(info);
    }

    @Override
    public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo info) {

        for (Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = " + m.getKey());
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = " + m.getValue());
            try {
                Log.d(TAG, "onWearableBatteryUsageInfo");
                m.getValue().onWearableBatteryUsageInfo(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, HostManagerListener> m : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = " + m.getKey());
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = " + m.getValue());
            try {
                Log.d(TAG, "onWearableBatteryUsageInfo");
                m.getValue().onWearableBatteryUsageInfo(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * connectWifiDirect API enables external applications to establish a wifi direct connection with gear devices
     * using HostManager service.
     * <br>The listener receives onSuccess() once connected, or onFailure(int errorCode) if the connection fails.</br>
     *
     * @param deviceAddr device Address to be connected using wifi direct
     * @param listener   ConnectListener implementation invoked on callback after completion of the connection status
     * @return Return true if request is successfully initiated or return false if request initiation is failed.
     */
    @Override
    public boolean connectWifiDirect(String deviceAddr, ConnectListener listener) throws RemoteException {
        // The listener is stored before the connect request is made, so a result that arrives
        // during manageConnectionInfo still finds it. Callers for the same address accumulate in
        // one list and are all answered by the next success or failure result.
        if (listener != null) {
            synchronized (mConnectListenerMapListLock) {
                ArrayList<ConnectListener> clListeners = mConnectListenerMapList.get(deviceAddr);
                // The first caller for an address creates the list; put then stores it, or stores
                // the same list again when it already existed.
                if (clListeners == null) {
                    clListeners = new ArrayList<>();
                }
                clListeners.add(listener);
                mConnectListenerMapList.put(deviceAddr, clListeners);
            }
        }

        // Connection type 7 is handed to manageConnectionInfo. A null deviceAddr returns -2 there,
        // and a missing HostManager returns -3; both take the failure path below.
        int ret = manageConnectionInfo(deviceAddr, 7);
        com.samsung.android.hostmanager.log.Log.d(TAG, "CM::connectWifiP2p  CallingUid : " +
                Binder.getCallingUid() + " listener : " + listener + " result : " + ret);

        if (ret == 0) {
            return true;
        }
        Log.e(TAG, "CM::manageConnectionInfo for WIFI_P2P failed.");
        // On failure every listener waiting for this address, including ones from earlier calls,
        // gets onFailure(6) and is dropped. Example: two pending callers and a -3 result give both
        // onFailure(6).
        sendConnectFailResult(deviceAddr, 6);
        return false;
    }

    /**
     * disconnectWifiDirect API enables external applications to tear down an established wifi direct connection
     * with gear devices.
     *
     * @param deviceAddr device Address connected using wifi direct.
     * @return Return true if wifi direct is disconnected successfully else false will be returned.
     */
    @Override
    public boolean disconnectWifiDirect(String deviceAddr) throws RemoteException {
        // Connection type 8 goes through the same code scheme; only 0 counts as success and no
        // listener is involved.
        int ret = manageConnectionInfo(deviceAddr, 8);
        com.samsung.android.hostmanager.log.Log.d(TAG, "CM::disconnectWifiP2p  CallingUid : " +
                Binder.getCallingUid() + " result : " + ret);
        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * Removing the list under the lock means each waiting listener is answered at most once, even
     * if success and failure race. Callbacks run while the lock is held, so new registrations for
     * any address wait until they return.
     */
    public void sendConnectFailResult(String btAddress, int errorCode) {
        Log.d(TAG, "sendConnectFailResult " + " btAddress : " + btAddress + "  errorCode : " + errorCode);
        synchronized (mConnectListenerMapListLock) {
            // HashMap accepts a null key, so listeners registered under a null address are
            // answered here too.
            ArrayList<ConnectListener> clListeners = mConnectListenerMapList.remove(btAddress);
            if (clListeners != null) {
                for (ConnectListener cl : clListeners) {
                    Log.d(TAG, "sendConnectFailResult to listener : " + cl);
                    try {
                        cl.onFailure(errorCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                clListeners.clear();
            }
        }
    }

    /**
     * Mirror of sendConnectFailResult: the same removal under the lock, calling onSuccess instead.
     */
    public void sendConnectSuccessResult(String btAddress) {
        Log.d(TAG, "sendConnectSuccessResult " + " btAddress : " + btAddress);
        synchronized (mConnectListenerMapListLock) {
            ArrayList<ConnectListener> clListeners = mConnectListenerMapList.remove(btAddress);
            if (clListeners != null) {
                for (ConnectListener cl : clListeners) {
                    Log.d(TAG, "sendConnectSuccessResult to listener : " + cl);
                    try {
                        cl.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                clListeners.clear();
            }
        }
    }

    @Override
    public NotificationInfo getNotificationInfo(String packageName) {
        Log.e(TAG, "getNotificationInfo [" + packageName + "]");

        String connectedDeviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        if (connectedDeviceId == null) {
            return null;
        }

        try {
            NotificationManager notiManager = NotificationManager.getInstance(connectedDeviceId);
            return notiManager.getNotificationInfo(0, packageName, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * forceConnectWifiDirect API enables external applications to establish a wifi direct connection with gear devices
     * even after a previous wifi direct session has been established. The existing group is removed first and the
     * connection is requested again after a short delay.
     *
     * @param deviceAddr device Address to be connected using wifi direct
     * @param listener   ConnectListener implementation invoked on callback after completion of the connection status
     */
    @Override
    public void forceConnectWifiDirect(String deviceAddr, final ConnectListener listener) throws RemoteException {
        // Drops the current Wi-Fi Direct group first and then, one second later, runs the normal
        // connectWifiDirect path, so the listener is answered by the same success and failure
        // results as a plain connect.
        Log.d(TAG, "CM::forceConnectWifiDirect  CallingUid : " + Binder.getCallingUid());
        final String address = deviceAddr;
        WifiP2pManager wifiP2pManager = (WifiP2pManager) DataSyncManager.getContext().getSystemService(Context.WIFI_P2P_SERVICE);
        WifiP2pManager.Channel channel;
        // The channel is created at most once and then reused; the lock keeps two concurrent
        // callers from each initializing one.
        synchronized (this) {
            if (mWifiP2pChannel == null) {
                mWifiP2pChannel = wifiP2pManager.initialize(DataSyncManager.getContext(), DataSyncManager.getContext().getMainLooper(), null);
            }
            channel = mWifiP2pChannel;
        }

        //Remove the group to temporarly disconnect the existing wifip2p connection.
        wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Success removeGroup");
                waitAndConnectWifiDirect();
            }

            @Override
            public void onFailure(int reason) {
                Log.d(TAG, "Failed removeGroup");
                waitAndConnectWifiDirect();
            }

            private void waitAndConnectWifiDirect() {
                // The no-argument Handler binds to the calling thread's Looper. These
                // ActionListener callbacks are delivered on the looper passed to initialize, the
                // main one, so the delayed reconnect runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // connectWifiDirect registers the listener again under the address, so
                            // its result arrives through sendConnectSuccessResult or
                            // sendConnectFailResult; the boolean it returns is not used here.
                            IUHostManager.this.connectWifiDirect(address, listener);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public int getinstalledAppType(String deviceId, String packageName) throws RemoteException {
        Log.d(TAG, "getinstalledAppType(), packageName: " + packageName);
        return mHostManager.getInstalledAppType(deviceId, packageName);
    }

    @Override
    public boolean isConnecting() throws RemoteException {

        if (mHostManager != null) {
            return mHostManager.isConnecting();
        } else {
            Log.d(TAG, " isConnecting() mHostManager is null");
            return false;
        }
    }

    @Override
    public void syncGearAppsForYouInfo() throws RemoteException {
        Log.d(TAG, " syncGearAppsForYouInfo");
        mHostManager.syncGearAppsForYouInfo();
    }

    @Override
    public void syncAppsyncCompleted() throws RemoteException {
        Log.d(TAG, " syncAppsyncCompleted");
        mHostManager.onAppSyncCompleted();

    }

    @Override
    public void syncAppInstallInfo() throws RemoteException {
        Log.d(TAG, " syncGearAppsForYouInfo");
        mHostManager.syncAppInstallInfo();
    }

    /**
     * All-clients fan-out of an availability flag; the two notifiers that follow use the same
     * shape.
     */
    public void onAppSyncInfo(boolean isAvailable) {
        Log.d(TAG, " onAppSyncInfo ");
        if (mIHostManagerListener != null) {
            for (Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onAppSyncInfo Listener: " + m);
                    m.getValue().onAppSyncInfo(isAvailable);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onAppSyncInfo()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    public void onGearAppsForYouInfo(boolean isAvailable) {
        Log.d(TAG, " onGearAppsForYouInfo ");
        if (mIHostManagerListener != null) {
            for (Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onGearAppsForYouInfo Listener: " + m);
                    m.getValue().onGearAppsForYouInfo(isAvailable);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onGearAppsForYouInfo()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    public void onGearAppsInstall(String packageList) {
        Log.d(TAG, " onGearAppsInstall ");
        if (mIHostManagerListener != null) {
            for (Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onGearAppsInstall Listener: " + m);
                    m.getValue().onGearAppsInstall(packageList);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onGearAppsInstall()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Calls the listener method watchfaceVersionChanged, whose name differs from this one.
     */
    public void onWatchfaceVersionUpdated() {
        Log.d(TAG, " onWatchfaceVersionUpdated ");
        if (mIHostManagerListener != null) {
            for (Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onWatchfaceVersionUpdated Listener: " + m);
                    m.getValue().watchfaceVersionChanged();
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onWatchfaceVersionUpdated()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * All-clients fan-out of an availability flag.
     */
    public void onGearWatchFaceInfo(boolean isAvailable) {
        Log.d(TAG, " onGearWatchFaceInfo ");
        if (mIHostManagerListener != null) {
            for (Entry<String, IHostManagerListener> m : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onGearWatchFaceInfo Listener: " + m);
                    m.getValue().onGearWatchFaceInfo(isAvailable);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onGearWatchFaceInfo()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    @Override
    public void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> appsOrderSetup) throws RemoteException {
        Log.d(TAG, "(HM)HostManagerInterface.java::setAppsOrderSetup()");
        mHostManager.startSetAppsOrderSetup(deviceId, (ArrayList) appsOrderSetup);
    }

    @Override
    public void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> appsOrderSetup) throws RemoteException {
        Log.d(TAG, "(HM)HostManagerInterface.java::setAppsOrderSetup()");
        mHostManager.startSetHideAppsSetup(deviceId, (ArrayList) appsOrderSetup);

    }

    @Override
    public void orderMyAppsSetupData(String deviceId, boolean isOrdered) throws RemoteException {
        Log.d(TAG, "(HM)HostManagerInterface.java::orderMyAppsSetupData()");
        mHostManager.startOrderMyAppsSetupData(deviceId, isOrdered);
    }

    @Override
    public void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> widgetOrderSetup) throws RemoteException {
        Log.d(TAG, "(HM)HostManagerInterface.java::setWidgetsOrderSetup()");
        mHostManager.setWidgetsOrder(deviceId, (ArrayList) widgetOrderSetup);
    }

    @Override
    public void setQuickSettingsOrderSetup(String deviceId, List<QuickSettingsOrderList> quickSettingsOrderSetup) throws RemoteException {
        Log.d(TAG, "(HM)HostManagerInterface.java::setWidgetsOrderSetup()");
        mHostManager.startQuickSettingsOrderSetup(deviceId, (ArrayList) quickSettingsOrderSetup);
    }

    @Override
    public String getDeviceVersion(String deviceId) {
        String deviceVersion = BandInfoManager.getInstance().getBinaryVersion(deviceId);
        Log.d(TAG, "getDeviceVersion() device version: " + deviceVersion);
        return deviceVersion;
    }

    @Override
    public void initDeviceActivity() {
        Log.d(TAG, "(HM)HostManagerInterface.java::sendFotaFileToDevice()");
        mHostManager.initDeviceActivity();
    }

    @Override
    public boolean getGearWearOnOffSetting(String deviceId) throws RemoteException {
        boolean ret = true;
        try {
            if (deviceId == null) {
                // The status list may be null when no HostManager is set; then deviceId stays null
                // and getSetupMgr receives null.
                ArrayList<DeviceInfo> devicelist = getAllWearableStatus();
                if (null != devicelist && devicelist.size() > 0) {
                    for (DeviceInfo deviceInfo : devicelist) {
                        if (null != deviceInfo
                                && deviceInfo.getNotification() != null) {
                            deviceId = deviceInfo.getDeviceID();
                            break;
                        }
                    }

                }

            }
            SettingsSetup mCurrentSettings = ManagerUtils.getSetupMgr(deviceId).getSettingsSetup();
            if (mCurrentSettings != null) {
                int onOff = mCurrentSettings.getGearWearOnOff();
                if (onOff == 1 || onOff == 0) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
            Log.d(TAG, "getGearWearOnOffSetting() deviceId : " + deviceId + "  ret : " + ret);
        } catch (Exception e) {
            Log.e(TAG, "Exception while getGearWearOnOffSetting");
        }
        return ret;
    }

    @Override
    public void logging(String tag, String msg) throws RemoteException {
        com.samsung.android.hostmanager.log.Log.d(tag, msg);
    }

    @Override
    public boolean getNumberSyncRegister(String deviceId) {
        boolean numbersyncRegisterState;
        String numbersyncRegister =  PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "PrefSettings", "number_sync_register");
        if(numbersyncRegister == null) {
            numbersyncRegisterState = false;
        } else if(numbersyncRegister.equalsIgnoreCase("true")) {
            numbersyncRegisterState = true;
        } else {
            numbersyncRegisterState = false;
        }
        Log.d(TAG, "getNumberSyncRegister() - state: " + numbersyncRegisterState);
        return numbersyncRegisterState;
    }

    @Override
    public boolean getNumberSyncOnOff(String deviceId) {
        boolean numbersyncOnOffState;
        String numbersyncOnOff =  PreferenceUtils.getStringFromFile(DataSyncManager.getContext(), deviceId, "PrefSettings", "number_sync_state");
        if(numbersyncOnOff == null) {
            numbersyncOnOffState = false;
        } else if(numbersyncOnOff.equalsIgnoreCase("true")) {
            numbersyncOnOffState = true;
        } else {
            numbersyncOnOffState = false;
        }
        Log.d(TAG, "getNumberSyncOnOff() - state: " + numbersyncOnOffState);
        return numbersyncOnOffState;
    }

    /**
     * The broadcast carries only the state flag and is sent under the same receiver permission as
     * the bond-state broadcast.
     */
    public void sendNumberSyncRegister(String deviceId, boolean state){
        Log.d(TAG, "sendNumberSyncRegister() - state: " + state);
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.watchmanager.ACTION_NUMBERSYNC_REGISTER");
        intent.putExtra("numbersync_register", state);
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

    /**
     * Same broadcast pattern with the action and extra for the on/off state.
     */
    public void sendNumberSyncOnOff(String deviceId, boolean state){
        Log.d(TAG, "sendNumberSyncOnOff() - state: " + state);
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.watchmanager.ACTION_NUMBERSYNC_STATE");
        intent.putExtra("numbersync_onoff", state);
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

    @Override
    public void getUpdateBageCount() {
        Log.d(TAG, "getUpdateBageCount");
    }

    @Override
    public void getCloudBNRInfo() {
        Log.d(TAG, "getCloudBNRInfo");
        CloudBackupManager.getInstance().getBackupData(DataSyncManager.getContext());
    }

    @Override
    public void doCloudBNRBackup() {
        Log.d(TAG, "doCloudBNRBackup()");
        CloudBackupManager.getInstance().doBackup(DataSyncManager.getContext());
    }

    @Override
    public void doCloudBNRRestore(String selectedDate, boolean shouldSync) {
        Log.d(TAG, "doCloudBNRRestore() " + selectedDate);
        CloudBackupManager.getInstance().doRestore(DataSyncManager.getContext(), selectedDate, shouldSync);
    }

    @Override
    public void setCloudBNRAutobackup(boolean on) {
        Log.d(TAG, "setCloudBNRAutobackup() " + on);
        if(on) {
            AutoBackupTriggerService.requestInitAutoUpdate(DataSyncManager.getContext());
        } else {
            AutoBackupTriggerService.requestStopAutoUpdate(DataSyncManager.getContext());
        }
    }

    @Override
    public void doGSIMStatusLog(String packageName) {
        try {
            mHostManager.showFotaPopup(packageName, isConnected(packageName));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendIntentRes(String packageName, String deviceName, String userData, String thisAppName, int code) {
        Log.d(TAG, "sendIntentRes()::");
        // Unchecked delegate call; all five arguments pass through.
        mHostManager.sendIntentRes(packageName, deviceName, userData, thisAppName, code);

    }

    public void notifyWatchFaceSetting(String deviceId) throws RemoteException {

        mHostManager.notifyWatchFaceSetting(deviceId);
    }

    @Override
    public long getInstallingTizenTimeStamp(String appid) throws RemoteException {

        Log.d(PM_TAG, TAG + ": getInstallingTizenTimeStamp() called with " +  appid);

        SharedPreferences sharedPreference = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext()).getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
        // The set is only read here, so the instance returned by getStringSet can be used without
        // copying.
        Set<String> copyOfRequestIdSet = sharedPreference.getStringSet("requestId", new HashSet<String>());


        for(String requestId : copyOfRequestIdSet){
            if(requestId.startsWith(appid + "_")){
                String[] split = requestId.split("_");

                // A matching entry whose second piece is not numeric is printed and skipped, and
                // the search moves on to the next entry; set order is not fixed, so which of
                // several matches is found first can vary.
                if(split.length > 1){
                    try {
                        return Long.parseLong(split[1]);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }


        return 0L;
    }

    @Override
    public void removeInstallingTizenApp(String appid) throws RemoteException {
        Log.d(PM_TAG, TAG + ": removeInstallingTizenApp() called");

        SharedPreferences sharedPreference = FileEncryptionUtils.getEncryptionContext(DataSyncManager.getContext()).getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
        // SharedPreferences must not have the set from getStringSet changed in place, so the
        // entries are removed from a copy that is later stored with putStringSet.
        Set<String> copyOfRequestIdSet = new HashSet<>(sharedPreference.getStringSet("requestId", new HashSet<String>()));

        HashSet<String> requestToRemove = new HashSet<>();

        for(String requestId : copyOfRequestIdSet){
            // Example: appid "abc" matches "abc" and "abc_17" but not "abcd_17", because the
            // prefix check includes the underscore.
            if(requestId.equals(appid) || requestId.startsWith(appid + "_")){
                requestToRemove.add(requestId);
            }
        }

        if(requestToRemove.size() > 0){
            SharedPreferences.Editor editor = sharedPreference.edit();

            for(String requestId : requestToRemove){
                copyOfRequestIdSet.remove(requestId);

                // Reads go to the SharedPreferences object, not the editor, so pending removals do
                // not hide these values.
                String namehash = sharedPreference.getString(requestId, "");

                editor.remove(requestId);
                editor.remove(namehash);
                editor.remove(requestId + "_from");
                editor.remove(requestId + "_isNew");
                editor.remove(requestId + "_master_app_name");
                editor.remove(requestId + "_master_app_packagename");
                editor.remove(requestId + "_master_app_deeplink");
                editor.remove(requestId + "_filepath");

                // The backup and signature path keys are removed only when a stored value is
                // found, the "empty" default marking that none exists.
                String signature = sharedPreference.getString(requestId + "_signature_filepath", "empty");

                if(!signature.equals("empty"))
                    editor.remove(requestId + "_signature_filepath");

                String tgzPath = sharedPreference.getString(requestId + "_backup_filepath", "empty");

                if(!tgzPath.equals("empty"))
                    editor.remove(requestId + "_backup_filepath");

            }

            // Storing the updated copy replaces the whole set; apply() writes asynchronously, so
            // the call returns before the data reaches disk.
            editor.putStringSet("requestId", copyOfRequestIdSet);
            editor.apply();
        }

    }

    /**
     * Resolves the connected device for the type key and sends the count to the filtered listener
     * set; nothing is sent when no such device is connected.
     */
    public void onUpdateFOTABadgeCount(final int count){
        Log.d(TAG, "onUpdateFOTABadgeCount: [count:" + count + "]");
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: onUpdateFOTABadgeCount Listener: " + m);
                        m.getValue().onUpdateFOTABadgeCount(count);
                    } catch (DeadObjectException e) {
                        Log.d(TAG, "DeadObjectException at onUpdateFOTABadgeCount()");
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at onUpdateFOTABadgeCount()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "localListener is null");
            }
        } else {
            Log.d(TAG, "onUpdateFOTABadgeCount deviceId is null");
        }
    }

    /**
     * Unchecked delegate call.
     */
    public void shownUnknownSourcePopupForApk(String deviceId, String uuid, String type) {

        mHostManager.shownUnknownSourcePopupForApk(deviceId, uuid, type);
    }

    @Override
    public void clearPreference(String name) {
        if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::clearPreference() mHostManager is NULL");
            return;
        }
        mHostManager.clearPreferences(name);
    }

    @Override
    public void settingFullSync(String deviceId) {
        mHostManager.requestFullSync(deviceId);
    }

    @Override
    public boolean settingSync(int type, String deviceId, String preference, String pref_key) {
        return mHostManager.settingSync(type, deviceId, preference, pref_key);
    }

    @Override
    public boolean settingSyncWithAttribute(int type, String deviceId, String preference, String pref_key, String extras) {
        return mHostManager.settingSyncWithAttribute(type, deviceId, preference, pref_key, extras);
    }

    @Override
    public boolean settingSyncList(int type, String deviceId, String preference, List<String> pref_key) {
        return mHostManager.settingSyncWithList(type, deviceId, preference, (ArrayList<String>) pref_key);
    }

    @Override
    public boolean settingSyncWithSendAttr(int type, String deviceId, String preference, String pref_key, int send_type) {
        return mHostManager.settingSyncWithSendAttr(type, deviceId, preference, pref_key, send_type);
    }

    @Override
    public SoundSetting getSoundSetting() {
        return mHostManager.getSoundSetting();
    }

    @Override
    public DisplaySetting getDisplaySetting() {
        return mHostManager.getDisplaySetting();
    }

    @Override
    public AdvancedFeatures getAdvancedFeatures() {
        return mHostManager.getAdvancedFeatures();
    }

    @Override
    public void setSelectedList(String strMsg, int msgType) {
        Log.d(TAG, "setSelectedList!!");
        if (mHostManager != null) {
            SCloudBNRManagerV2.getInstance().setSelectedList(strMsg, msgType);
        } else {
            Log.d(TAG, "sendJSONDataFromApp : mHostManager is null");
        }
    }

    /**
     * Returns early when no device for the type key is connected; with one connected the value
     * goes to the filtered listener set.
     */
    public void setWidgetStressValue(String value) {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null) return;

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null) return;
        for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
            try {
                Log.d(TAG,"IU:setWidgetStressValue() - Listener: " + m);
                m.getValue().setWidgetStressValue(value);
            } catch (RemoteException e) {
              Log.d(TAG,"Remote Exception at setWidgetStressValue()");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestAppsIcon(String deviceId) {
        if (mHostManager != null) {
            String _deviceId = deviceId;
            if (TextUtils.isEmpty(deviceId)) {
                _deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            }
            mHostManager.startRequestAppsIcon(_deviceId);
        } else {
            Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
        }
    }

    @Override
    public void initObserver() throws RemoteException {
        DataSyncManager.initObserver();
    }

    /**
     * The log reads the packet length before the null check, so a null dataDTO throws regardless
     * of the HostManager state.
     */
    public void sendRunestoneData(MessageData dataDTO) {
        Log.d(TAG, "sendRunestoneData: length = " + dataDTO.getPacket().length);
        if (mHostManager != null) {
            mHostManager.sendRunestoneData(dataDTO.getPacket());
        } else {
            Log.d(TAG, "sendRunestoneData::mHostManager is null ");
        }
    }

    @Override
    public ArrayList<BandAlarm> getAllBandAlarms() {
        return BandAlarmManager.getInstance().getAllBandAlarms();
    }

    @Override
    public void addAlarmRequestFromUI(BandAlarm alarm) {
        BandAlarmManager.getInstance().addAlarmRequestFromUI(alarm);
    }

    @Override
    public void deleteAlarmRequestFromUI(int[] alarmID) {
        BandAlarmManager.getInstance().deleteAlarmRequestFromUI(alarmID);
    }

    @Override
    public void updateAlarmRequestFromUI(BandAlarm alarm) {
        BandAlarmManager.getInstance().updateAlarmRequestFromUI(alarm);
    }

    @Override
    public BandAlarm getBandAlarmByAlarmId(int alarmId){
        return BandAlarmManager.getInstance().getBandAlarmByAlarmId(alarmId);
    }


    @Override
    public void sendSAMessageToBand(String deviceId, int i, String extra_1, String extra_2) {
        Log.d(TAG, "sendSAMessageToBand");
        if (mHostManager != null) {
            mHostManager.sendSAMessageToBand(deviceId, i, extra_1, extra_2);
        } else {
            Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
        }
    }

    @Override
    public boolean sendMessagetoHM(int msgID, String deviceName, String deviceData){
        Log.d(TAG, "sendMessagetoHM");
        if (mHostManager != null) {
            return mHostManager.sendMessageToHost(msgID,deviceName,deviceData);
        } else {
            Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
            return false;
        }
    }

    @Override
    public boolean getValue(int vlaueType){
        Log.d(TAG, "getValue");
        return mHostManager != null ? mHostManager.isRunestoneSupported(vlaueType) : false;
    }

    @Override
    public String getInfo(int valueType, String deviceId){
        Log.d(TAG, "getInfo");
        if (mHostManager != null) {
            return mHostManager.getDeviceInfo(valueType,deviceId);
        }
        Log.d(TAG, "mHostManager is null.");
        return null;
    }

    @Override
    public void setInfo(int valueType, String deviceId, String content){
        Log.d(TAG, "getInfo");
        if(mHostManager != null) {
            HostManager.setInfo(valueType, deviceId, content);
        }else{
            Log.d(TAG, "mHostManager is null.");
        }
    }

    /**
     * Returns the delegate or null; both branches yield the field's value.
     */
    public HostManager getmHostManager() {

        if (mHostManager != null) {
            return mHostManager;
        } else {
            Log.d(TAG, "getmHostManager() - mHostManager==null");
            return null;
        }
    }

    @Override
    public long getLastManualUpdateVersionCheckTime() {
        Log.d(TAG, "getLastManualUpdateVersionCheckTime()");
        return Util.getLastManualUpdateVersionCheckTime(DataSyncManager.getContext());
    }

    @Override
    public String getLastDeviceSwVersion() {
        Log.d(TAG, "getLastDeviceSwVersion()");
        return Util.getLastDeviceSwVersion(DataSyncManager.getContext());
    }

    @Override
    public int getFOTAStatus() throws RemoteException {
        Log.d(TAG, "getFOTAStatus()");
        return Util.getFOTAStatus(DataSyncManager.getContext());
    }

    @Override
    public int getFotaFailReason() {
        Log.d(TAG, "getFOTAStatus()");
        return Util.getFotaFailReason(DataSyncManager.getContext());
    }

    @Override
    public int getFailedToCopyCount() {
        Log.d(TAG, "getFailedToCopyCount()");
        return Util.getFailedToCopyCount(DataSyncManager.getContext());
    }
    @Override
    public void setFailedToCopyCount(int failedToCopyCount) {
        Log.d(TAG, "setFailedToCopyCount()");
        Util.setFailedToCopyCount(failedToCopyCount, DataSyncManager.getContext());
    }

    @Override
    public void setFOTAStatus(int fotaStatus) {
        Log.d(TAG, "setFOTAStatus()");
        Util.setFOTAStatus(fotaStatus, DataSyncManager.getContext());
    }

    @Override
    public String getCurDeviceSWVersionInfoInServer() {
        Log.d(TAG, "getCurDeviceSWVersionInfoInServer()");
        return Util.getCurDeviceSWVersionInfoInServer(DataSyncManager.getContext());
    }

    @Override
    public boolean getHomeSwUpdateDNSValue() {
        Log.d(TAG, "getHomeSwUpdateDNSValue()");
        return Util.getHomeSwUpdateDNSValue(DataSyncManager.getContext());
    }

    @Override
    public void setLastSWVersionCheckTime(long lastSWVersionCheckTime) {
        Log.d(TAG, "setLastSWVersionCheckTime()");
        Util.setLastSWVersionCheckTime(lastSWVersionCheckTime, DataSyncManager.getContext());
    }

    @Override
    public boolean getFOTAProcessIsIntentionallyClosed() {
        Log.d(TAG, "getFOTAProcessIsIntentionallyClosed()");
        return Util.getFOTAProcessIsIntentionallyClosed(DataSyncManager.getContext());
    }

    @Override
    public long getLatestSWVersionDownloadSize() {
        Log.d(TAG, "getLatestSWVersionDownloadSize()");
        return Util.getLatestSWVersionDownloadSize(DataSyncManager.getContext());
    }

    @Override
    public long getLastSWVersionCheckTime() {
        Log.d(TAG, "getLastSWVersionCheckTime()");
        return Util.getLastSWVersionCheckTime(DataSyncManager.getContext());
    }

    @Override
    public void setLatestDeviceSWVersionInfo(String latestDeviceSWVersionInfo) {
        Log.d(TAG, "setLatestDeviceSWVersionInfo()");
        Util.setLatestDeviceSWVersionInfo(latestDeviceSWVersionInfo, DataSyncManager.getContext());
    }

    @Override
    public void setCurDeviceSWVersionInfoInServer(String curDeviceSWVersionInfoInServerInfo) {
        Log.d(TAG, "setCurDeviceSWVersionInfoInServer()");
        Util.setCurDeviceSWVersionInfoInServer(curDeviceSWVersionInfoInServerInfo, DataSyncManager.getContext());
    }

    @Override
    public void setHomeSwUpdateDNSValue(boolean homeSwUpdateDNSValue) {
        Log.d(TAG, "setHomeSwUpdateDNSValue()");
        Util.setHomeSwUpdateDNSValue(homeSwUpdateDNSValue, DataSyncManager.getContext());
    }

    @Override
    public void setFOTAProcessIsIntentionallyClosed(boolean isIntentionallyClosed) {
        Log.d(TAG, "setFOTAProcessIsIntentionallyClosed()");
        Util.setFOTAProcessIsIntentionallyClosed(isIntentionallyClosed, DataSyncManager.getContext());
    }

    @Override
    public void setLaterButtonClickCount(int laterButtonClickcount) {
        Log.d(TAG, "setLaterButtonClickCount()");
        Util.setLaterButtonClickCount(laterButtonClickcount, DataSyncManager.getContext());
    }

    @Override
    public void initializeFOTAProcess() {
        Log.d(TAG, "initializeFOTAProcess()");
        mHostManager.initializeFotaProcess();
    }

    @Override
    public boolean getDownloadUpdateAutomatically() {
        Log.d(TAG, "getDownloadUpdateAutomatically()");
        return Util.getDownloadUpdateAutomatically(DataSyncManager.getContext());
    }

    @Override
    public String getLatestDeviceSWVersionInfo() {
        Log.d(TAG, "getLatestDeviceSWVersionInfo()");
        return Util.getLatestDeviceSWVersionInfo(DataSyncManager.getContext());
    }

    @Override
    public void setLastManualUpdateVersionCheckTime(long lastManualUpdateVersionCheckTime) {
        Log.d(TAG, "setLastManualUpdateVersionCheckTime()");
        Util.setLastManualUpdateVersionCheckTime(lastManualUpdateVersionCheckTime, DataSyncManager.getContext());
    }

    @Override
    public String getLatestSWVersionDownloadUrl() {
        Log.d(TAG, "getLatestSWVersionDownloadUrl()");
        return Util.getLatestSWVersionDownloadUrl(DataSyncManager.getContext());
    }

    @Override
    public void setLatestSWVersionDownloadUrl(String latestSWVersionDownloadUrl) {
        Log.d(TAG, "setLatestSWVersionDownloadUrl()");
        Util.setLatestSWVersionDownloadUrl(latestSWVersionDownloadUrl, DataSyncManager.getContext());
    }

    @Override
    public void setLatestSWVersionDownloadSize(long latestSWVersionDownloadSize) {
        Log.d(TAG, "setLatestSWVersionDownloadSize()");
        Util.setLatestSWVersionDownloadSize(latestSWVersionDownloadSize, DataSyncManager.getContext());
    }

    @Override
    public void downloadFirmwareFile(String deviceId, String url) {
        Log.d(TAG, "downloadFirmwareFile()");
        mHostManager.downloadFirmwareFile(deviceId, url);
    }

    @Override
    public int getLaterButtonClickCount() {
        Log.d(TAG, "getLaterButtonClickCount()");
        return Util.getLaterButtonClickCount(DataSyncManager.getContext());
    }

    @Override
    public void checkGearBatteryLevelAndStartCopyProcess(int mTzUpdateId) {
        Log.d(TAG, "checkGearBatteryLevelAndStartCopyProcess()");
        mHostManager.checkGearBatteryLevelAndStartCopy(mTzUpdateId);
    }

    @Override
    public RALSANEXData getLatestSwVersionDownloadDescriptionMap() {
        Log.d(TAG, "getLatestSwVersionDownloadDescriptionMap() data: "
                + DeviceStubData.getInstance().getMapDescription());
        return DeviceStubData.getInstance().getMapDescription();
    }

    @Override
    public boolean getFOTAProcessIsRunning() {
        Log.d(TAG, "getFOTAProcessIsRunning()");
        return Util.getFOTAProcessIsRunning(DataSyncManager.getContext());
    }

    @Override
    public void reservedTEMPLATE31() {
        Log.d(TAG, "reservedTEMPLATE31()");
    }

    @Override
    public void reservedTEMPLATE32() {
        Log.d(TAG, "reservedTEMPLATE32()");
    }

    @Override
    public void setDownloadUpdateAutomatically(boolean autoDownloadUpdate) {
        Log.d(TAG, "setDownloadUpdateAutomatically() state: " + autoDownloadUpdate);
        Util.setDownloadUpdateAutomatically(autoDownloadUpdate, DataSyncManager.getContext());
        mHostManager.startCheckingFotaAutomatically(autoDownloadUpdate);
    }

    @Override
    public void startFOTAProcess() {
        Log.d(TAG, "startFOTAProcess()");
        mHostManager.startFotaProcess();
    }

    @Override
    public int getRalsanexFileSize() {
        Log.d(TAG, "getRalsanexFileSize()");
        int fileSize;
        // A single file to update: report the size of the firmware or the resource file only
        if (Util.numberOfFilesNeedsToBeUpdated() == 1) {
            if (Util.getIsFwToBeInstalled(DataSyncManager.getContext())) {
                fileSize = Util.getRalsanexFileSizeFW(DataSyncManager.getContext());
            } else {
                fileSize = Util.getRalsanexFileSizeRSRC(DataSyncManager.getContext());
            }
        } else {
            fileSize = Util.getRalsanexFileSize(DataSyncManager.getContext());
        }
        return fileSize;
    }

    /**
     * Every OTA-related notifier from here on repeats the same shape: resolve the connected device
     * for the type key, take the filtered listener set, call each listener, and swallow
     * DeadObjectException and other remote failures per listener.
     */
    public void onChangedProgressUpdate(int progress) {
        Log.d(TAG, "onChangedProgressUpdate");
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: onChangedProgressUpdate Listener: " + m);
                        m.getValue().onChangedProgressUpdate(progress);
                    } catch (DeadObjectException e) {
                        Log.d(TAG, "DeadObjectException at onChangedProgressUpdate()");
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at onChangedProgressUpdate()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "localListener is null");
            }
        } else {
            Log.d(TAG, "onChangedProgressUpdate deviceId is null");
        }
    }

    /**
     * Same resolve-and-fan-out shape, passing the flag to each listener's updateCurrentView.
     */
    public void updateCurrentView(int flag) {
        Log.d(TAG, "updateCurrentView");
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: updateCurrentView Listener: " + m);
                        m.getValue().updateCurrentView(flag);
                    } catch (DeadObjectException e) {
                        Log.d(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "localListener is null");
            }
        } else {
            Log.d(TAG, "updateCurrentView deviceId is null");
        }
    }

    /**
     * Same shape, calling showSelectedDialog with the dialog id.
     */
    public void showSelectedDialog(int dialogId) {
        Log.d(TAG, "updateCurrentView");
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: updateCurrentView Listener: " + m);
                        m.getValue().showSelectedDialog(dialogId);
                    } catch (DeadObjectException e) {
                        Log.d(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "localListener is null");
            }
        } else {
            Log.d(TAG, "updateCurrentView deviceId is null");
        }
    }

    /**
     * Same shape, calling showConnectionDialog with the dialog id.
     */
    public void showHideConnectionDialog(int dialogId) {
        Log.d(TAG, "updateCurrentView");
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: updateCurrentView Listener: " + m);
                        m.getValue().showConnectionDialog(dialogId);
                    } catch (DeadObjectException e) {
                        Log.d(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "localListener is null");
            }
        } else {
            Log.d(TAG, "updateCurrentView deviceId is null");
        }
    }

    /**
     * Same shape, forwarding a float progress value; logging goes through OTALOG as well as Log.
     */
    public void setFileTransferProgress(float progress) {
        OTALOG.d(TAG, "setFileTransferProgress " + progress);
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: setFileTransferProgress Listener: " + m);
                        m.getValue().setFileTransferProgress(progress);
                    } catch (DeadObjectException e) {
                        Log.d(TAG, "DeadObjectException at setFileTransferProgress()");
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at setFileTransferProgress()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "setFileTransferProgress localListener is null");
            }
        } else {
            Log.d(TAG, "setFileTransferProgress deviceId is null");
        }
    }

    /**
     * Same shape with no argument, calling sendFinishActivitySignal on each listener.
     */
    public void sendFinishActivitySignal() {
        Log.d(TAG, "sendFinishActivitySignal()");
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: sendFotaCompleteSignal Listener: " + m);
                        m.getValue().sendFinishActivitySignal();
                    } catch (DeadObjectException e) {
                        Log.d(TAG, "DeadObjectException at sendFinishActivitySignal()");
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at sendFinishActivitySignal()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "localListener is null");
            }
        } else {
            Log.d(TAG, "sendFotaCompleteSignal deviceId is null");
        }
    }

    /**
     * The three byte-array senders below are skipped when no HostManager is set; each maps to its
     * own delegate method.
     */
    public void sendMessageFromWidgets(byte[] data) {
        Log.d(PM_TAG, TAG + ": sendMessageFromWidgets() called");
        if (mHostManager != null) {
            mHostManager.sendMessageFromWidgets(data);
        }
    }

    public void sendMessageFromFullSetting(byte[] data) {
        Log.d(PM_TAG, TAG + ": sendMessageFromFullSetting() called");
        if (mHostManager != null) {
            mHostManager.sendMessageFromFullSetting(data);
        }
    }

    public void sendMessageFromQS(byte[] data) {
        Log.d(PM_TAG, TAG + ": sendMessageFromQS() called");
        if (mHostManager != null) {
            mHostManager.sendMessageFromQuickSettings(data);
        }
    }

    /**
     * Same resolve-and-fan-out shape with no argument, logged through OTALOG.
     */
    public void updateLastVersionCheckTimeText() {
        OTALOG.d(TAG, "updateLastVersionCheckTimeText()");
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        OTALOG.d(TAG, "IU: updateLastVersionCheckTimeText Listener: " + m);
                        m.getValue().updateLastVersionCheckTimeText();
                    } catch (DeadObjectException e) {
                        OTALOG.d(TAG, "DeadObjectException at updateLastVersionCheckTimeText()");
                    } catch (RemoteException e) {
                        OTALOG.d(TAG, "Remote Exception at updateLastVersionCheckTimeText()");
                        e.printStackTrace();
                    }
                }
            } else {
                OTALOG.d(TAG, "localListener is null");
            }
        } else {
            OTALOG.d(TAG, "updateLastVersionCheckTimeText deviceId is null");
        }
    }

    /**
     * Same shape, forwarding a progress int to startProgressActivity.
     */
    public void startProgressActivity(int progress) {
        OTALOG.d(TAG, "startProgressActivity()");
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        OTALOG.d(TAG, "IU: startProgressActivity Listener: " + m);
                        m.getValue().startProgressActivity(progress);
                    } catch (DeadObjectException e) {
                        OTALOG.d(TAG, "DeadObjectException at startProgressActivity()");
                    } catch (RemoteException e) {
                        OTALOG.d(TAG, "Remote Exception at startProgressActivity()");
                        e.printStackTrace();
                    }
                }
            } else {
                OTALOG.d(TAG, "localListener is null");
            }
        } else {
            OTALOG.d(TAG, "startProgressActivity deviceId is null");
        }
    }

    /**
     * Same shape, forwarding the error code to each listener's sendErrorToPlugin.
     */
    public void sendErrorToPlugin(int errorCode) {
        Log.d(TAG, "sendErrorToPlugin " + errorCode);
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: sendErrorToPlugin Listener: " + m);
                        m.getValue().sendErrorToPlugin(errorCode);
                    } catch (DeadObjectException e) {
                        Log.d(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "localListener is null");
            }
        } else {
            Log.d(TAG, "updateCurrentView deviceId is null");
        }
    }

    /**
     * Same shape with no argument, calling showLatestUptodateFragment on each listener.
     */
    public void showLatestUptodateFragment() {
        OTALOG.d(TAG, "startProgressActivity()");
        String deviceId = null;
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {
                for (Map.Entry<String, IHostManagerListener> m : localListener.entrySet()) {
                    try {
                        OTALOG.d(TAG, "IU: startProgressActivity Listener: " + m);
                        m.getValue().showLatestUptodateFragment();
                    } catch (DeadObjectException e) {
                        OTALOG.d(TAG, "DeadObjectException at startProgressActivity()");
                    } catch (RemoteException e) {
                        OTALOG.d(TAG, "Remote Exception at startProgressActivity()");
                        e.printStackTrace();
                    }
                }
            } else {
                OTALOG.d(TAG, "localListener is null");
            }
        } else {
            OTALOG.d(TAG, "startProgressActivity deviceId is null");
        }
    }

    @Override
    public void canceledDownloadCheck() {
        Log.d(PM_TAG, TAG + ": canceledDownloadCheck()");
        if (mHostManager != null) {
            mHostManager.cancelDownloadCheck();
        }
    }

    @Override
    public void showSelectedNotification(int notificationId) {
        Log.d(TAG, "showSelectedNotification() " + notificationId);
        if (mHostManager != null) {
            mHostManager.showSelectedNotification(notificationId);
        }
    }

    /**
     * A single slot rather than a map: only the most recent registration receives roaming events.
     */
    private RoamingEventListener roamingEventListener;

    @Override
    public void registerRoamingEventListener(String packageName, RoamingEventListener roamingEventListener) {
        Log.d(TAG, "registerRoamingEventListener");
        this.roamingEventListener = roamingEventListener;
    }

    /**
     * Does nothing when no listener is set; a remote failure is logged and the listener stays in
     * place.
     */
    public void notifyRoamingEventListeners(boolean isRoamingEnabled) {
        Log.d(TAG, "IU: notifyRoamingEventListeners");
        try {
            if (roamingEventListener != null) {
                roamingEventListener.roamingEnabled(isRoamingEnabled);
            }
        } catch (RemoteException e) {
            Log.d(TAG, "RoamingEventListener remote exception");
            e.printStackTrace();
        }
    }

    @Override
    public void unRegisterRoamingEventListener(String packageName, RoamingEventListener roamingEventListener) {
        Log.d(TAG, "unRegisterRoamingEventListener");
        this.roamingEventListener = null;
    }

    @Override
    public int getConnectedDeviceTypeInt() {
        return mHostManager.getDeviceTypeInt();
    }

    @Override
    public int getDeviceTypeInt(String deviceId) {
        return mHostManager.getDeviceTypeInt(deviceId);
    }

    @Override
    public boolean getHMPrefBoolean(String fileName, String key, boolean defaultVal) {
        return PreferenceUtils.getHostManagerBoolean(DataSyncManager.getContext(), fileName, key, defaultVal);
    }

    @Override
    public void cmdSATokenTestMode(String deviceId, int interval) {
        try {
            mHostManager.runSaTokenTestCommand(deviceId, interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bundle createSABundleFromPref(String arg1) {
        return SamsungAccountData.createSABundleFromPref(arg1);
    }

    @Override
    public void checkForceFotaforModenLite() {
        Log.d(TAG, "checkForceFotaforModenLite()");
        try {
            if (mHostManager != null)
                mHostManager.checkForceFotaForModenLite();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getDimScreenPreference() {
        SharedPreferences preferences =
                DataSyncManager.getContext().getSharedPreferences("dim_screen_pref", Context.MODE_PRIVATE);
        boolean dimScreenPref = preferences.getBoolean("is_available", true);
        Log.d(TAG, "getDimScreenPreference() result " + dimScreenPref);
        return dimScreenPref;
    }

    @Override
    public boolean getHMPreferenceBoolean(String deviceID, String filename, String prefKey, boolean DefVal) {
        SharedPreferences prefData = DataSyncManager.getContext().getSharedPreferences(WidgetUtils.getSharedPrefFileNameWithDeviceId(deviceID, filename), Context.MODE_PRIVATE);
        boolean prefValue = prefData.getBoolean(prefKey, DefVal);
        Log.d(TAG, "getHMPreferenceBoolean() prefName :" + filename + "  prefKey  : " + prefKey + "  result :: " + prefValue);
        return prefValue;
    }

    @Override
    public void setHMPreferenceBoolean(String deviceID, String filename, String prefKey, boolean value) {
        Log.d(TAG, "setHMPreferenceBoolean() prefName :" + filename + "  prefKey  : " + prefKey + "  value :: " + value);
        // Uses the same per-device file name as getHMPreferenceBoolean, so values written here are
        // read there; apply() writes asynchronously.
        SharedPreferences prefData = DataSyncManager.getContext().getSharedPreferences(WidgetUtils.getSharedPrefFileNameWithDeviceId(deviceID, filename), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefData.edit();
        editor.putBoolean(prefKey, value);
        editor.apply();
    }

    @Override
    public void setFotaStringPreference(String key, String arg) {
        Util.setFotaStringPreference(key, arg);
    }

    @Override
    public void setFotaBooleanPreference(String key, boolean arg) {
        Util.setFotaBooleanPreference(key, arg);
    }

    @Override
    public String getFotaStringPreference(String key) {
        return Util.getFotaStringPreference(key);
    }

    @Override
    public boolean getFotaBooleanPreference(String key) {
        return Util.getFotaBooleanPreference(key);
    }

    @Override
    public void setScheduleFota(boolean scheduleFOTAForAppVersionChecking) {
        Log.d(TAG, "setScheduleFota()");
        mHostManager.setScheduleFota(scheduleFOTAForAppVersionChecking);
    }

    @Override
    public void setFotaProgressChecker(boolean setFotaProgressChecker) {
        Log.d(TAG, "setFotaProgressChecker() setFotaProgressChecker: " + setFotaProgressChecker);
        mHostManager.setFotaProgressChecker(setFotaProgressChecker);
    }

    @Override
    public RALSANEXData getLastUpdateSuccessDescription() {
        HashMap<String, String> map = Util.getLastUpdateSuccessDescription(DataSyncManager.getContext());
        RALSANEXData ralsanexData = new RALSANEXData();
        ralsanexData.setDescription(map);
        return ralsanexData;
    }


    /**
     * True only for a non-null, non-empty id; used to guard NotificationManager lookups.
     */
    private boolean isDeviceIdValid(String deviceId) {

        return deviceId != null && deviceId.isEmpty() == false;
    }

    @Override
    public void setFotaPreference(List<String> keys, List<String> values, List<String> keys_prefs, List<String> prefs) {
        Util.setFotaPreference(keys, values, keys_prefs, prefs, DataSyncManager.getContext());
    }

    @Override
    public List<String> getFotaPreference(List<String> keys, List<String> values, List<String> prefs, List<String> prefs_names) {
        return Util.getFotaPreference(keys, values, prefs, prefs_names, DataSyncManager.getContext());
    }

    @Override
    public boolean isLatestSWVersion(String spData, String tvData, String CCData, boolean isLastestVer) {
        Log.d(TAG, "getisLatestVersion");
        if (mHostManager != null) {
            return mHostManager.checkFirmwareMatch(spData,tvData,CCData,isLastestVer);
        }
        Log.d(TAG, "mHostManager is null.");
        return false;
    }

    /**
     * Gated on the HostManager; the flag goes to updateNetworkRoaming.
     */
    public void sendTimeDetailstoBand(boolean isClicked) {
        Log.d(TAG, "sendTimeDetailstoBand: ");
        if (mHostManager != null) {
            mHostManager.updateNetworkRoaming(isClicked);
        } else {
            Log.d(TAG, "mHostManager is null.");
        }
    }

    @Override
    public void clearSAPrefData() {
        SamsungAccountController.getInstance().clearSCSPref();
    }

    // Modenplugin dummy_api_start

    @Override
    public void dummyIsRemovable() {
        Log.d(TAG,"dummyIsRemovable: ");
    }

    @Override
    public void dummyExecuteApp() {
        Log.d(TAG,"dummyExecuteApp: ");

    }

    @Override
    public void dummyInstallApp() {
        Log.d(TAG,"dummyInstallApp: ");

    }

    @Override
    public void dummyUninstallApp() {

        Log.d(TAG,"dummyUninstallApp: ");
    }

    @Override
    public void dummyUpdateApp() {

        Log.d(TAG,"dummyUpdateApp: ");
    }

    @Override
    public void dummyReinstallApp() {

        Log.d(TAG,"dummyReinstallApp: ");
    }

    @Override
    public void dummyFetchAppsForYouFromVolleyForcefully() {

        Log.d(TAG,"dummyFetchAppsForYouFromVolleyForcefully: ");
    }

    @Override
    public void dummyFetchWatchFaceFromVolleyForcefully() {

        Log.d(TAG,"dummyFetchWatchFaceFromVolleyForcefully: ");
    }

    @Override
    public void dummyClearWebStoreInstalledAppNames() {

        Log.d(TAG,"dummyClearWebStoreInstalledAppNames: ");
    }

    @Override
    public void dummyIsappInstalled() {
        Log.d(TAG,"dummyIsappInstalled: ");
    }

    @Override
    public void dummyInstallTizenAppWithId() {
        Log.d(TAG,"dummyInstallTizenAppWithId: ");
    }

    @Override
    public void dummyInstallTizenApp() {
        Log.d(TAG,"dummyInstallTizenApp: ");
    }

    @Override
    public boolean dummyUninstallWatchFace(String spData, String tvData, String CCData) {
        Log.d(TAG,"dummyUninstallWatchFace())");
        return false;
    }

    @Override
    public List<ClocksSetup> dummyGetClocksSetup(String deviceId) {
        Log.d(TAG,"dummyGetClocksSetup())");
        return new ArrayList<ClocksSetup>();
    }

    @Override
    public void dummySetClocksSetup(String deviceId, List<ClocksSetup> clocksSetup, String widgetSetup) {
        Log.d(TAG,"dummySetClocksSetup())");

    }

    @Override
    public void dummySendJSONDataFromApp(String spData, int returncode, String tvData) {

        Log.d(TAG,"dummySendJSONDataFromApp())");

    }

    @Override
    public String dummyGetDefaultClockPkgName(String spData) {

        Log.d(TAG,"dummyGetDefaultClockPkgName())");
        return "";
    }

    @Override
    public String[] dummyGetHomeBGImageNames(String deviceId, String type) {
        Log.d(TAG,"dummyGetHomeBGImageNames())");

        return new String[]{""};
    }

    @Override
    public void reserved19() {
        Log.d(TAG,"reserved19())");

    }

    @Override
    public void dummySetAddGalleryImage(String deviceId, String path, String Names, String type) {

        Log.d(TAG,"dummySetAddGalleryImage())");
    }

    /**
     * Let HM plugin know Modem Lite connectionstate
     */
    public void onConnectionStatusChanged(int connectionStatus, String deviceId) {
        Log.d(TAG, "onConnectionStatusChanged() - connectionStatus: " + connectionStatus + ", deviceId: " + deviceId);
        int connectedInt;
        String model = "";
        String binnary = "";
        if (connectionStatus == 0) {// disconnected
            BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(deviceId);
            if (bandInfo != null) {
                model = bandInfo.modelNumber;
                binnary = bandInfo.binaryVersion;
            }
            connectedInt = DB_DISCONNECTED;
        } else {//connected
            BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(deviceId);
            if (bandInfo != null) {
                model = bandInfo.modelNumber;
                binnary = bandInfo.binaryVersion;

            } else {
                Log.e(TAG, "onConnectionStatusChanged() - bandInfo==null");
                return;
            }
            connectedInt = DB_CONNECTED;

        }
        // The built status goes through onWearableStatusInfo, so both registries receive it. The
        // slot that onBatteryStatusReceived fills with the battery text holds "-1" here.
        onWearableStatusInfo(new WearableStatusInfo(deviceId, "com.samsung.android.modenplugin",
                model, binnary, "",
                model, connectedInt, -1, String.valueOf(-1),
                "", "", "", "",
                "", "", "", "",
                "", "", "", ""));

    }

    /**
     * Let HM plugin know Modem Lite battery level
     */
    public void onBatteryStatusReceived(int batteryPercent, int isCharging) {
        // Uses the connected address rather than a caller-given one; returns early when it is null
        // or empty.
        String connectedDeviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        Log.d(TAG, "onBatteryStatusReceived() - batteryLevel: " + batteryPercent + ", chargingMode: " + isCharging
                + ", connectedDeviceId: " + connectedDeviceId);
        if (TextUtils.isEmpty(connectedDeviceId)) {
            return;
        } else {
            BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(connectedDeviceId);
            // Without BandInfo the update is dropped with an error log and no listener is told.
            if (bandInfo != null) {
                String model = bandInfo.modelNumber;
                String binnary = bandInfo.binaryVersion;
                int connectedInt = DB_CONNECTED;
                // Example: batteryPercent 85 becomes the text "85" in the status object, sent with
                // DB_CONNECTED.
                String batteryLevel = String.valueOf(batteryPercent);

                onWearableStatusInfo(new WearableStatusInfo(connectedDeviceId, "com.samsung.android.modenplugin", model,
                        binnary, "",
                        model, connectedInt, -1, batteryLevel,
                        "", "", "", "", "",
                        "", "", "", "", "", "", ""));

            } else {
                Log.e(TAG, "onBatteryStatusReceived() - bandInfo==null");
            }
        }
    }
    // Modenplugin dummy_api_end

    @Override
    public void PMlogging(String tag, String msg) throws RemoteException {
        return;
    }

    @Override
    public Bundle getSHealthSupportInfo() throws RemoteException {
        return null;
    }

	@Override
    public String getSIMCarrier(String deviceId, String packageName, String device_typeStr) {
        return null;
    }

	@Override
    public boolean getThreeGSettingValue(String str) throws RemoteException {
        return false;
    }

	@Override
    public boolean installSpecialAppViaStub(String spData, String tvData, boolean force, String archiveType) throws RemoteException {
        return false;
    }

	@Override
    public boolean isDataExchanging() {
        return false;
    }

	@Override
    public boolean isDownloadInProgress(String deviceId) throws RemoteException {
        return false;
    }

	@Override
    public boolean parseValidationFromXML(String xml) {
        return true;
    }

	@Override
    public void procHandleGearAuthCode(int strAuthCode, String str) {
        return;
    }

    @Override
    public void procHandleReactivationLock(int authCode, String str) {
        return;
    }

    @Override
    public void request3GConnectionSettings(boolean enable) throws RemoteException {
        return;
    }

    @Override
    public void requestAuthCode(String deviceId) throws RemoteException {
        return;
    }

    @Override
    public void requestToken(String deviceId, String str) throws RemoteException {
        return;
    }

    @Override
    public void requestTokenFromUI(String deviceId, boolean isUser) throws RemoteException {
        return;
    }

    @Override
    public void requestWearableToken(String deviceId) throws RemoteException {
        return;
    }

	/**
	 * The reserved methods that follow return without any effect; reserved01 is the only one
	 * without the override annotation.
	 */
	public void reserved01() {
        return;
    }

    @Override
    public void reserved02() {
        return;
    }

    @Override
    public void reserved03() throws RemoteException {
        return;
    }

    @Override
    public void reserved06() throws RemoteException {
        return;
    }

    @Override
    public void reserved07() throws RemoteException {
        return;
    }

    @Override
    public void reserved08() throws RemoteException {
        return;
    }

    @Override
    public void reserved09() throws RemoteException {
        return;
    }

    @Override
    public void reserved10() throws RemoteException {
        return;
    }

    @Override
    public void reserved11() throws RemoteException {
        return;
    }

    @Override
    public void reserved12() throws RemoteException {
        return;
    }

    @Override
    public void reserved13() {
        return;
    }

    @Override
    public void reserved14() {
        return;
    }

    @Override
    public void reserved15() throws RemoteException {
        return;
    }

    @Override
    public void reserved16() throws RemoteException {
        return;
    }

    @Override
    public void reserved17() throws RemoteException {
        return;
    }

    @Override
    public void reserved18() throws RemoteException {
        return;
    }

    @Override
    public void reservedBnR02() throws RemoteException {
        return;
    }

    /**
     * The reservedTEMPLATE methods from here on return without any effect and without logging.
     */
    @Override
    public void reservedTEMPLATE01() {
        return;
    }

    @Override
    public void reservedTEMPLATE02() {
        return;
    }

    @Override
    public void reservedTEMPLATE03() {
        return;
    }

    @Override
    public void reservedTEMPLATE04() {
        return;
    }

    @Override
    public void reservedTEMPLATE05() {
        return;
    }

    @Override
    public void reservedTEMPLATE06() {
        return;
    }

    @Override
    public void reservedTEMPLATE07() {
        return;
    }

    @Override
    public void reservedTEMPLATE08() {
        return;
    }

    @Override
    public void reservedTEMPLATE09() {
        return;
    }

    @Override
    public void reservedTEMPLATE10() {
        return;
    }

    @Override
    public void reservedTEMPLATE11() {
        return;
    }

    @Override
    public void reservedTEMPLATE12() {
        return;
    }

    @Override
    public void reservedTEMPLATE13() {
        return;
    }

    @Override
    public void reservedTEMPLATE14() {
        return;
    }

    @Override
    public void reservedTEMPLATE15() {
        return;
    }

    @Override
    public void reservedTEMPLATE16() {
        return;
    }

    @Override
    public void reservedTEMPLATE17() {
        return;
    }

    @Override
    public void reservedTEMPLATE18() {
        return;
    }

    @Override
    public void reservedTEMPLATE19() {
        return;
    }

    @Override
    public void reservedTEMPLATE20() {
        return;
    }

    @Override
    public void reservedTEMPLATE21() {
        return;
    }

    @Override
    public void reservedTEMPLATE22() {
        return;
    }

    @Override
    public void reservedTEMPLATE23() {
        return;
    }

    @Override
    public void reservedTEMPLATE24() {
        return;
    }

    @Override
    public void reservedTEMPLATE25() {
        return;
    }

    @Override
    public void reservedTEMPLATE26() {
        return;
    }

    @Override
    public void reservedTEMPLATE27() {
        return;
    }

    @Override
    public void reservedTEMPLATE30() {
        return;
    }

    @Override
    public void sendGearAuthCodeMessage(String deviceId) {
        return;
    }

    @Override
    public void sendReactivationLockMessage(int authCode, String deviceId, String str) {
        return;
    }

    @Override
    public void syncSHealthSupportInfo() throws RemoteException {
        return;
    }
}
