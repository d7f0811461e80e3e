/*
 * Exposes the host-manager binder interface for notification settings by forwarding each call to
 * the per-device NotificationManager obtained from the device id. Most methods wrap that call in a
 * try block and turn any exception into a log line plus a default result (false, null, or nothing
 * for setters), so binder callers never see the failure. Device status comes from
 * WearableDeviceFactory, and connection state and the connected address come from the wearable
 * connection manager held by DataSyncManager. The single instance comes from getInstance, and
 * setHostManager must run before getNotificationInfo, which reads the connected device id through
 * it.
 */
package com.samsung.android.hostmanager.service;

import android.os.RemoteException;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import hostmanager.HostManagerInterface3;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.NotiIconDebugUtil;

import java.util.ArrayList;
import java.util.List;

public class NSHostManager extends HostManagerInterface3.Stub {
    private static final String TAG = "NSHostManager-HM";

    /**
     * Lazily created by getInstance; the private constructor makes getInstance the only way to get
     * an instance.
     */
    private static NSHostManager mNSHostManager = null;
    /**
     * Injected through setHostManager. getNotificationInfo dereferences it to find the connected
     * device, so that call fails until this has been set.
     */
    private HostManager mHostManager;

    private NSHostManager() {

    }

    public static NSHostManager getInstance() {
        if (mNSHostManager == null) {
            mNSHostManager = new NSHostManager();
        }
        // Logs on every call, not only when the instance is first created.
        Log.d(TAG, "value mNSHostManager:  " + mNSHostManager);
        return mNSHostManager;
    }

    public void setHostManager(HostManager hm) {
        mHostManager = hm;
    }

    @Override
    public boolean isListCreated(String deviceId) {
        // Any exception, including one thrown by getInstance itself, is logged and reported as
        // false.
        Log.d(TAG, "isListCreated(deviceId: " + deviceId + ")");
        boolean ret = false;
        try {
            ret = NotificationManager.getInstance(deviceId).isListCreated();
        } catch (Exception e) {
            Log.w(TAG, "isListCreated : " + e.getMessage());
        }
        return ret;
    }

    @Override
    public boolean isNotificationEnabled(String deviceId, int appId, String userResponse, int contactId) {
        boolean ret = false;
        try {
            ret = NotificationManager.getInstance(deviceId).isNotificationEnabled(appId, userResponse, contactId);
        } catch (Exception e) {
            Log.w(TAG, "isNotificationEnabled : " + e.getMessage());
        }
        return ret;
    }

    @Override
    public NotificationInfo getNotificationInfo(int notiId, String userResponse, int contactId) {
        NotificationInfo ret = null;
        // This method takes no device id and uses the currently connected device instead. The
        // lookup sits outside the try, so a null mHostManager throws to the caller instead of
        // returning null.
        String deviceId = mHostManager.getConnectedDeviceId();
        try {
            ret = NotificationManager.getInstance(deviceId).getNotificationInfo(notiId, userResponse, contactId);
        } catch (Exception e) {
            Log.w(TAG, "getNotificationInfo : " + e.getMessage());
        }
        return ret;
    }

    @Override
    public boolean getShowWhileWearingGear(String deviceId) {
        boolean ret = false;
        try {
            INotificationManager notiMgr = NotificationManager.getInstance(deviceId);
            // A missing manager yields true, while an exception yields false. For example, no
            // manager gives true, but a manager whose getter throws gives false.
            if (notiMgr == null) {
                Log.d(TAG, "getShowWhileWearingGear() : NotiMgr null");
                ret = true;
            } else {
                ret = notiMgr.getShowWhileWearingGear();
            }
        } catch (Exception e) {
            Log.w(TAG, "getShowWhileWearingGear : " + e.getMessage());
        }
        return ret;
    }

    @Override
    public boolean setNotificationAppMarked(String deviceId, int appId, boolean mark, boolean sync) {
        boolean ret = false;
        try {
            // Returns the manager's own result, or false when the lookup or the call throws.
            ret = NotificationManager.getInstance(deviceId).setAppMarked(appId, mark, sync);
        } catch (Exception e) {
            Log.w(TAG, "setNotificationAppMarked : " + e.getMessage());
        }
        return ret;
    }

    @Override
    public void setNotificationMarkAll(String deviceId, boolean sync) {
        try {
            NotificationManager.getInstance(deviceId).markAll(sync);
        } catch (Exception e) {
            Log.w(TAG, "setNotificationMarkAll : " + e.getMessage());
        }
    }

    @Override
    public NotificationSettings getNotificationSettings(String deviceId) {
        NotificationSettings ret = null;

        try {
            ret = NotificationManager.getInstance(deviceId).getNotificationSettings();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getNotificationSettings : " + e.getMessage());
        }
        return ret;
    }

    @Override
    public String getPackageName(String deviceId, int notificationId) {
        String ret = null;
        try {
            ret = NotificationManager.getInstance(deviceId).getPackageName(notificationId);
        } catch (Exception e) {
            Log.w(TAG, "getPackageName : " + e.getMessage());
        }
        return ret;
    }

    @Override
    public NotificationApp getNotificationAppByAppId(String deviceId, int appId) {
        NotificationApp ret = null;
        try {
            ret = NotificationManager.getInstance(deviceId).getNotificationAppByAppId(appId);
        } catch (Exception e) {
            Log.w(TAG, "getNotificationAppByAppId : " + e.getMessage());
        }
        return ret;
    }

    @Override
    public boolean getSilentPhoneAlert(String deviceId) {
        try {
            // Each of three failures gives false: no manager, no settings object, or any exception
            // along the way.
            INotificationManager notiMgr = NotificationManager.getInstance(deviceId);
            if (notiMgr == null) {
                Log.d(TAG, "getSilentPhoneAlert() : iNotificationManager null");
                return false;
            }
            NotificationSettings notificationSettings = notiMgr.getNotificationSettings();
            if (notificationSettings == null) {
                Log.d(TAG, "getSilentPhoneAlert() : notificationSettings null");
                return false;
            }
            return notificationSettings.getSilentPhoneAlert();
        } catch (Exception e) {
            Log.d(TAG, "getSilentPhoneAlert() : DeviceNotSupportedException");
            return false;
        }
    }

    @Override
    public List<String> getConnectedWearableDeviceID() throws RemoteException {
        // The returned list holds exactly one entry, whatever getConnectedBTAddress gives back,
        // and the deviceId-free lookup is not wrapped, so an exception here reaches the binder
        // caller.
        Log.d(TAG, "getConnectedWearableDeviceID()::mHostManager = " + mHostManager);
        ArrayList<String> result = new ArrayList<String>();
        result.add(DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress());
        return result;
    }

    //setting from the app side

    @Override
    public void setNotificationScreenOnOff(String deviceId, boolean screenOnOff) throws RemoteException {
        // The setters from here on forward the value to the device's notification manager. A
        // failure is only logged, so the caller cannot tell that the setting was not applied.
        try {
            NotificationManager.getInstance(deviceId).setNotificationScreenOnOff(screenOnOff);

        } catch (Exception e) {
            Log.e(TAG, "Exception while setNotificationScreenOnOff : " + e.getMessage());
        }
    }

    @Override
    public void setDetailByGesture(String deviceId, boolean gesture) throws RemoteException {
        try {
            NotificationManager.getInstance(deviceId).setDetailByGesture(gesture);
        } catch (Exception e) {

            Log.e(TAG, "Exception while setDetailByGesture :" + e.getMessage());
        }
    }

    @Override
    public void setNotiIndication(String deviceId, boolean on) throws RemoteException {
        try {
            NotificationManager.getInstance(deviceId).setNotiIndication(on);
        } catch (Exception e) {

            Log.e(TAG, "Exception while setNotiIndication :" + e.getMessage());
        }
    }

    @Override
    public void setNotificationOnOff(String deviceId, boolean on) throws RemoteException {
        try {
            NotificationManager.getInstance(deviceId).setNotificationOnOff(on);
        } catch (Exception e) {

            Log.e(TAG, "Exception while setNotificationOnOff : " + e.getMessage());
        }
    }

    @Override
    public void setShowWhileWearingGear(String deviceId, boolean on) throws RemoteException {
        try {
            NotificationManager.getInstance(deviceId).setShowWhileWearingGear(on);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setShowWhileWearingGear : " + e.getMessage());
        }
    }

    @Override
    public void setShowWhileUsingPhone(String deviceId, boolean on) throws RemoteException {
        try {
            NotificationManager.getInstance(deviceId).setShowWhileUsingPhone(on);
        } catch (Exception e) {

            Log.e(TAG, "Exception while setShowWhileWearingGear : " + e.getMessage());
        }
    }

    @Override
    public void setSilentPhoneAlert(String deviceId, boolean on) throws RemoteException {
        try {
            NotificationManager.getInstance(deviceId).setSilentPhoneAlert(on);
        } catch (Exception e) {

            Log.e(TAG, "Exception while setShowWhileWearingGear : " + e.getMessage());
        }
    }

    @Override
    public DeviceInfo getWearableStatus(String deviceId) {
        DeviceInfo result = null;
        Log.d(TAG, "getWearableStatus deviceId : " + deviceId);
        try {
            // getDeviceManager throws DeviceNotSupportedException for an unknown device, which is
            // caught and gives null. A device without a status manager also gives null.
            IStatusManager statusManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId).getStatusManager();
            if (statusManager != null) {
                result = statusManager.getWearableStatus();
            }
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean isGearInitialed(String deviceId) {
        // Answers from SAPHolder's per-device flag instead of the notification manager.
        return SAPHolder.isFlagSet(deviceId);
    }

    @Override
    public void prepareAppList(String deviceId, boolean condition) {
        try {
            NotificationManager.getInstance(deviceId).prepareAppList(condition);
        } catch (Exception e) {
            Log.e(TAG, "Exception while prepareAppList : " + e.getMessage());
        }
    }

    @Override
    public void updateAppList(String deviceId, int appId, boolean sync, int contactId) {
        try {
            NotificationManager.getInstance(deviceId).updateAppList(appId, sync, contactId);
        } catch (Exception e) {
            Log.e(TAG, "updateAppList : " + e.getMessage());
        }
    }

    @Override
    public void updateAppListAll(String deviceId) {
        try {
            NotificationManager.getInstance(deviceId).updateAppListAll();
        } catch (Exception e) {
            Log.e(TAG, "Exception while updateAppListAll : " + e.getMessage());
        }
    }

    @Override
    public List<NotificationApp> getNotificationList(String deviceId, int type, boolean isShowSystemApp) {
        try {
            // On failure the result is null rather than an empty list, so callers must check for
            // null.
            return NotificationManager.getInstance(deviceId).getNotificationList(type, isShowSystemApp);
        } catch (Exception e) {
            Log.e(TAG, "getNotificationList : " + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean isSupportNotficationIndicator(String deviceId) {
        // A null id returns false without touching the manager. getInstance here is outside any
        // try, so its exceptions propagate, and missing capabilities also give false.
        if (deviceId != null) {
            NotiCapabilities cap = NotificationManager.getInstance(deviceId).getNotiCapabilities();
            if (cap != null) {
                boolean ret = cap.isSupportNotificationIndicator();
                Log.d(TAG, "isSupportNotficationIndicator() deviceId : " + deviceId + "  ret : " + ret);
                return ret;
            } else {
                Log.e(TAG, "isSupportNotficationIndicator() - capabilities not found");
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isSupportAutoShowDetails(String deviceId) {
        if (deviceId != null) {
            // Same shape as isSupportNotficationIndicator, reading the auto-show-details
            // capability instead.
            NotiCapabilities cap = NotificationManager.getInstance(deviceId).getNotiCapabilities();
            if (cap != null) {
                boolean ret = cap.isSupportAutoShowDetails();
                Log.d(TAG, "isSupportAutoShowDetails() deviceId : " + deviceId + "  ret : " + ret);
                return ret;
            } else {
                Log.e(TAG, "isSupportAutoShowDetails() - capabilities not found");
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isSupportedShowWhileWearBand(String deviceId) {
        if (deviceId != null) {
            // Same shape again, reading the show-while-wearing-band capability.
            NotiCapabilities cap = NotificationManager.getInstance(deviceId).getNotiCapabilities();
            if (cap != null) {
                boolean ret = cap.isSupportedShowWhileWearBand();
                Log.d(TAG, "isSupportAutoShowDetails() deviceId : " + deviceId + "  ret : " + ret);
                return ret;
            } else {
                Log.e(TAG, "isSupportAutoShowDetails() - capabilities not found");
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isCapabilityPresent(String deviceId) {
        boolean ret = false;
        // Reports whether capabilities are cached for the device. When they are not, it queues a
        // scheduler request, so a later call can return true while this one still returns false. A
        // null id queues nothing.
        if (deviceId != null) {
            NotiCapabilities cap = NotificationManager.getInstance(deviceId).getNotiCapabilities();
            if (cap != null) {
                ret = true;
            }
            Log.d(TAG, "isCapabilityPresent() deviceId : " + deviceId + "  ret : " + ret);
            if (!ret) {
                // ask the scheduler to request the capabilities
                ForwardScheduler.getInstance().pushSchedulerModen(12, null);
            }
        }
        return ret;
    }

    @Override
    public boolean isBandConnected(String deviceId) {
        boolean ret = false;
        // Gives false for a null id or when no connection manager is available, and otherwise asks
        // that manager about this device.
        if (deviceId != null) {
            IWConnectionManager wcm = DataSyncManager.getWearableConnectionMgr2();
            if (wcm != null) {
                ret = wcm.isConnected(deviceId);
            }
            Log.d(TAG, "isBandConnected() deviceId : " + deviceId + "  ret : " + ret);
        } else {
            Log.e(TAG, "isBandConnected() - deviceId == null");
        }
        return ret;
    }

    @Override
    public void triggerHiddenMenuEvent(int type) {
        try {
            // The event type only shows up in the error log; every call exports the images
            // regardless of type.
            NotiIconDebugUtil.exportAllImages();
        } catch (Exception e) {
            Log.e(TAG, "exception in triggerHiddenMenuEvent() - event: " + type, e);
        }
    }
}
