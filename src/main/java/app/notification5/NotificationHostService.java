/*
 * Serves the HostManagerInterface3 binder interface for the notification settings of a connected
 * wearable. Most calls forward to the NotificationManager2 instance fetched by the string
 * argument, catch any exception from the lookup or the call, log it and return a default such as
 * false or null, so callers cannot tell a failure from a real false or null. The capability
 * queries check for a null id and null capabilities instead of catching. The single instance is
 * created lazily by getInstance, and setHostManager must be called before getNotificationInfo, the
 * one method that calls into the HostManager.
 */
package app.notification5;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.NotiIconDebugUtil;

import java.util.ArrayList;
import java.util.List;

import app.account3.SafeLog;
import app.connection.DeviceStore;
import app.exception.ConnectionException;
import app.notification2.NotificationManager2;
import app.resources3.DataSyncManager;
import hostmanager.HostManagerInterface3;
import wearable.device.WearableDeviceFactory;

/**
 * This class provides functionality to access all the Host manager notification features.
 */
public class NotificationHostService extends HostManagerInterface3.Stub{
    private static final String TAG = "NSHostManager-HM";
    /**
     * Set only by setHostManager and null until then; getNotificationInfo dereferences it, while
     * getPackageNames only logs it.
     */
    private HostManager mHostManager;

    /**
     * Lazily created by getInstance and reused on every later call.
     */
    private static NotificationHostService mNSHostManager = null;

    private NotificationHostService() {

    }

    public static NotificationHostService getInstance() {
        if (mNSHostManager == null) {
            mNSHostManager = new NotificationHostService();
        }
        SafeLog.logDebug(TAG, "value mNSHostManager:  " + mNSHostManager);
        return mNSHostManager;
    }

    @Override
    public boolean isSupported(String deviceId) {
        // The answer comes straight from SAPHolder's flag for this device id.
        return SAPHolder.isFlagSet(deviceId);
    }

    @Override
    public void removeApp(String appName) {

        try {
            // Refreshes the whole app list of the manager looked up by appName; no single entry is
            // removed here.
            NotificationManager2.getInstance(appName).updateAppListAll();
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while updateAppListAll : " + e.getMessage());
        }
    }

    /**
     * This method used to activate or deactivate the badge icon .
     *
     * @param appName is the name of the application.
     * @param status  is Show Badge Icon status.
     */
    @Override
    public void setBadgeEnabled(String appName, boolean status) {

        try {
            // Like the other setters, this returns nothing, so a failed lookup or write shows up
            // only in the log.
            NotificationManager2.getInstance(appName).setBadgeEnabled(status);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while setShowWhileWearingGear : " + e.getMessage());
        }
    }

    /**
     * This method used to activate or deactivate the specific notification.
     *
     * @param appName is the name of the application.
     * @param status  is the Application status.
     */
    @Override
    public void setAppEnabled(String appName, boolean status) {

        try {
            // status is handed to prepareAppList2 as is; errors are logged and not returned, so
            // the binder caller gets no signal.
            NotificationManager2.getInstance(appName).prepareAppList2(status);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while prepareAppList : " + e.getMessage());
        }
    }

    /**
     * This method checks the silent phone alert setting.
     *
     * @param appName is the name of the application.
     * @return boolean the silent phone alert setting, false if it cannot be read.
     */
    @Override
    public boolean isDeviceConnected(String appName) {

        boolean isHideExceptionOnPopup = false;
        try {
            wearable.device.NotificationManager2 iNotificationManager = NotificationManager2.getInstance(appName);

            if (iNotificationManager == null) {
                SafeLog.logDebug(TAG, "getSilentPhoneAlert() : iNotificationManager null");
                return isHideExceptionOnPopup;
            }

            NotificationSettings notificationSettings = iNotificationManager.getNotificationSettings();
            if (notificationSettings == null) {
                SafeLog.logDebug(TAG, "getSilentPhoneAlert() : notificationSettings null");
                return isHideExceptionOnPopup;
            }
            isHideExceptionOnPopup = notificationSettings.getSilentPhoneAlert();
        } catch (Exception e) {
            SafeLog.logDebug(TAG, "getSilentPhoneAlert() : DeviceNotSupportedException");
        }
        return isHideExceptionOnPopup;
    }

    /**
     * This method used to activate or deactivate the notification list.
     *
     * @param appName  is the name of the application.
     * @param isDetail is the Detailed MarkAll status.
     */
    @Override
    public void setSoundEnabled(String appName, boolean isDetail) {

        try {
            NotificationManager2.getInstance(appName).markAll2(isDetail);
        } catch (Exception e) {
            SafeLog.logWarning(TAG, "setNotificationMarkAll : " + e.getMessage());
        }
    }

    /**
     * This method checks the capability status for Suporting Notitification Indicator
     *
     * @param deviceId is the device Id
     */
    @Override
    public boolean hasNotifications(String deviceId) {
        boolean ret = false;

        // A null id returns false without any lookup; unlike the setters, getInstance and
        // getNotiCapabilities2 run outside a try, so their exceptions reach the caller.
        if (deviceId != null) {
            NotiCapabilities capabilities = NotificationManager2.getInstance(deviceId).getNotiCapabilities2();

            // Missing capabilities give false plus an error log, not an exception.
            if (capabilities != null) {
                ret = capabilities.isSupportNotificationIndicator();
                SafeLog.logDebug(TAG, "isSupportNotficationIndicator() deviceId : "
                        + deviceId + "  ret : " + ret);
            } else
                SafeLog.logError(TAG, "isSupportNotficationIndicator() - capabilities not found");
        }
        return ret;
    }

    /**
     * This method checks the capability status for Auto show Details feature as support
     *
     * @param deviceId is the device Id
     */
    @Override
    public boolean isDisplayed(String deviceId) {
        boolean ret = false;

        if (deviceId != null) {
            NotiCapabilities capabilities = NotificationManager2.getInstance(deviceId).getNotiCapabilities2();

            if (capabilities != null) {
                // Same flow as hasNotifications, but reading the auto-show-details capability.
                ret = capabilities.isSupportAutoShowDetails();
                SafeLog.logDebug(TAG, "isSupportAutoShowDetails() deviceId : "
                        + deviceId + "  ret : " + ret);
            } else
                SafeLog.logError(TAG, "isSupportAutoShowDetails() - capabilities not found");
        }
        return ret;
    }

    /**
     * This method checks the capability status for Auto show Details when wear overa band as supported
     *
     * @param deviceId is the device Id
     */
    @Override
    public boolean isConnected(String deviceId) {
        boolean ret = false;

        if (deviceId != null) {
            NotiCapabilities capabilities = NotificationManager2.getInstance(deviceId).getNotiCapabilities2();

            if (capabilities != null) {
                // Same flow again, with the value taken from the show-while-wearing-band
                // capability.
                ret = capabilities.isSupportedShowWhileWearBand();
                SafeLog.logDebug(TAG, "isSupportAutoShowDetails() deviceId : "
                        + deviceId + "  ret : " + ret);
            } else
                SafeLog.logError(TAG, "isSupportAutoShowDetails() - capabilities not found");
        }
        return ret;
    }

    @Override
    public boolean setNotificationAllowed(String appName, int appId, boolean status, boolean vibrationEnabled) {

        boolean result = false;
        try {
            // appId selects the app in the manager's list; false is returned both when the manager
            // reports failure and when it throws.
            result = NotificationManager2.getInstance(appName).setAppMarked2(appId, status, vibrationEnabled);
        } catch (Exception e) {
            SafeLog.logWarning(TAG, "setNotificationAppMarked : " + e.getMessage());
        }

        return result;
    }

    @Override
    public void setAlertEnabled(String appName, boolean status) {

        try {
            // status is forwarded to setDetailGesture, and a failure is only logged.
            NotificationManager2.getInstance(appName).setDetailGesture(status);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while setDetailByGesture :" + e.getMessage());
        }
    }

    @Override
    public NotificationApp getApp(String appName, int appId) {
        NotificationApp notiApp = null;

        try {
            notiApp = NotificationManager2.getInstance(appName).getAppByAppId(appId);
        } catch (Exception e) {
            SafeLog.logWarning(TAG, "getNotificationAppByAppId : " + e.getMessage());
        }

        // Stays null if the lookup throws, so callers must handle null.
        return notiApp;
    }

    @Override
    public void setAppOption(String appName, int appId, boolean setAppEnabled,
                             int type) {
        try {
            // setAppEnabled and type are passed unchanged to the list entry for appId.
            NotificationManager2.getInstance(appName).updateAppListEntry(appId, setAppEnabled, type);
        } catch (Exception e) {
            SafeLog.logError(TAG, "updateAppList : " + e.getMessage());
        }
    }

    @Override
    public DeviceInfo getDeviceInfo(String appName) {

        SafeLog.logDebug(TAG, "getWearableStatus deviceId : " + appName);
        DeviceInfo wearableStatus = null;

        try {
            // Only ConnectionException is caught; any other exception from this call chain,
            // including a NullPointerException from a null link in it, reaches the caller.
            wearableStatus = WearableDeviceFactory.getInstance().getDeviceManager2(appName).getStatusManager()
                    .getDeviceInfo();
        } catch (ConnectionException e) {
            e.printStackTrace();
        }

        return wearableStatus;
    }

    @Override
    public void setStatus(int type) {

        try {
            // type is used only in the error log; every call exports all notification icon images,
            // whatever its value.
            NotiIconDebugUtil.exportAllImages();
        } catch (Exception e) {
            SafeLog.logErrorWithThrowable(TAG, "exception in triggerHiddenMenuEvent() - event: " + type, e);
        }
    }

    @Override
    public boolean isRunning(String deviceId) {
        boolean ret = false;
        if (deviceId != null) {
            NotiCapabilities capabilities = NotificationManager2.getInstance(deviceId).getNotiCapabilities2();

            // true only means that capabilities are known for the device; when they are not, 12
            // and null are pushed to ForwardScheduler's pushSchedulerModen.
            ret = (capabilities != null);
            SafeLog.logDebug(TAG, "isCapabilityPresent() deviceId : " + deviceId + "  ret : " + ret);

            if (!ret)
                ForwardScheduler.getInstance().pushSchedulerModen(12, null);
        }
        return ret;
    }

    @Override
    public boolean isNotificationShown(String deviceId, int appId, String key, int reason) {
        boolean appEnabled = false;
        try {
            // appId, key and reason are forwarded as given, and any exception is reported as
            // false.
            appEnabled = NotificationManager2.getInstance(deviceId).isNotificationEnabled2(appId, key, reason);
        } catch (Exception e) {
            SafeLog.logWarning(TAG, "isNotificationEnabled : " + e.getMessage());
        }

        return appEnabled;
    }

    @Override
    public void setPreview(String deviceId, boolean isShow) {

        try {
            NotificationManager2.getInstance(deviceId).setShowWhileWearingGear2(isShow);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while setShowWhileWearingGear : " + e.getMessage());
        }
    }

    @Override
    public void setVibrate(String deviceId, boolean isVibrate) {

        try {
            NotificationManager2.getInstance(deviceId).setSilentPhoneAlert2(isVibrate);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while setShowWhileWearingGear : " + e.getMessage());
        }
    }

    @Override
    public void setVisible(String AppName, boolean status) {
        try {
            // status is forwarded to setGestureEnabled on the manager for AppName.
            NotificationManager2.getInstance(AppName).setGestureEnabled(status);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while setNotiIndication :" + e.getMessage());
        }
    }

    @Override
    public void setLocked(String deviceId, boolean isOn) {

        try {
            // isOn is forwarded to setNotificationScreenOnOff, and a failure is only logged.
            NotificationManager2.getInstance(deviceId).setNotificationScreenOnOff(isOn);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while setNotificationScreenOnOff : " + e.getMessage());
        }
    }

    @Override
    public boolean isAllowed(String deviceId) {
        boolean isOnForMobile = false;
        try {
            wearable.device.NotificationManager2 iNotificationManager = NotificationManager2.getInstance(deviceId);

            if (iNotificationManager == null) {
                // Unlike the other getters, a missing manager answers true; only an exception
                // gives false.
                isOnForMobile = true;
                SafeLog.logDebug(TAG, "getShowWhileWearingGear() : NotiMgr null");
                return isOnForMobile;
            }
            isOnForMobile = iNotificationManager.isSupported();

        } catch (Exception e) {
            SafeLog.logWarning(TAG, "getShowWhileWearingGear : " + e.getMessage());

        }
        return isOnForMobile;
    }

    @Override
    public List<NotificationApp> getApps(String appName, int type, boolean isWatchApp) {
        List<NotificationApp> notiAppList = null;

        try {
            // type and isWatchApp pick the list inside the manager, and null comes back when the
            // call throws.
            notiAppList = NotificationManager2.getInstance(appName).getNotificationList2(type, isWatchApp);
        } catch (Exception e) {
            SafeLog.logError(TAG, "getNotificationList : " + e.getMessage());
        }

        return notiAppList;
    }

    @Override
    public NotificationInfo getNotificationInfo(int notificationid, String appName, int groupid) {
        // The manager is chosen by the HostManager's gear device name, not by appName, which is
        // only forwarded as an argument; this line is outside the try and throws if setHostManager
        // has not been called.
        String packageName = mHostManager.getGearDeviceName();
        NotificationInfo notificationInfo = null;

        try {
            notificationInfo = NotificationManager2.getInstance(packageName).getNotificationInfo2(notificationid,
                    appName, groupid);
        } catch (Exception e) {
            SafeLog.logWarning(TAG, "getNotificationInfo : " + e.getMessage());
        }

        return notificationInfo;
    }

    @Override
    public List<String> getPackageNames() {
        SafeLog.logDebug(TAG, "getConnectedWearableDeviceID()::mHostManager = "
                + mHostManager);

        List<String> packageNames = new ArrayList<String>();
        // The result always has exactly one element, the store's state string; the store is used
        // without a null check, so it must exist when this runs.
        DeviceStore deviceStore = DataSyncManager.getWearableConnectionMgr2();
        String packageName = deviceStore.getState();

        packageNames.add(packageName);
        return packageNames;
    }

    @Override
    public String getPackageName(String deviceId, int appId) {
        String packageName = null;

        try {
            packageName = NotificationManager2.getInstance(deviceId).getPackageName(appId);
        } catch (Exception e) {
            SafeLog.logWarning(TAG, "getPackageName : " + e.getMessage());
        }

        return packageName;
    }

    @Override
    public boolean isEnabled(String appName) {
        SafeLog.logDebug(TAG, "isListCreated(deviceId: " + appName + ")");

        boolean ret = false;
        try {
            NotificationManager2 notiMgr = NotificationManager2.getInstance(appName);
            // True once the manager reports ready; an exception also gives false, so a failed
            // lookup looks the same as not ready.
            ret = notiMgr.isReady();
        } catch (Exception e) {
            SafeLog.logWarning(TAG, "isListCreated : " + e.getMessage());
        }

        return ret;
    }

    @Override
    public NotificationSettings getSettings(String deviceId) {
        NotificationSettings notificationSettings = null;
        try {
            NotificationManager2 iNotificationManager = NotificationManager2.getInstance(deviceId);
            // Null if the lookup or the read throws.
            notificationSettings = iNotificationManager.getNotificationSettings();
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while getNotificationSettings : " + e.getMessage());
        }

        return notificationSettings;
    }

    @Override
    public boolean isSupportedApp(String appName) {
        boolean ret = false;

        if (appName != null) {
            DeviceStore deviceStore = DataSyncManager.getWearableConnectionMgr2();

            if (deviceStore != null) {
                // The result is what DeviceStore.remove returns for appName; a null name or a
                // missing store gives false.
                ret = deviceStore.remove(appName);
            }
            SafeLog.logDebug(TAG, "isBandConnected() deviceId : " + appName + "  ret : " + ret);
        } else
            SafeLog.logError(TAG, "isBandConnected() - deviceId == null");

        return ret;
    }

    @Override
    public void setMuted(final String deviceId, boolean status) {

        try {
            NotificationManager2.getInstance(deviceId).setNotificationOnOff2(status);
        } catch (Exception e) {
            SafeLog.logError(TAG, "Exception while setNotificationOnOff : " + e.getMessage());
        }

    }

    public void setHostManager(HostManager _mHostManager) {
        // Must run before getNotificationInfo, which reads this field outside its try.
        mHostManager = _mHostManager;
    }
}
