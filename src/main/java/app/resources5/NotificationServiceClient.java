/*
 * Client for the NSHostManager service in this app's own package; it reads and writes per-device
 * notification settings. init() records the Context, starts the service and binds to it.
 * onServiceConnected stores the binder and then tells the optional NotificationCallback, while
 * onServiceDisconnected tells it first and clears the binder afterwards. Every remote call goes
 * through getService(), which runs init() again when the binder is missing. The calls swallow
 * failures: setters change nothing, the list and settings queries return null, and the per-device
 * boolean queries return false.
 */
package app.resources5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.backup.Logger;
import app.notification5.ForegroundServiceHelper;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import hostmanager.HostManagerInterface3;

import java.util.List;

public class NotificationServiceClient {
    private static final NotificationServiceClient INSTANCE = new NotificationServiceClient();
    /**
     * Optional listener for bind events, set by setCallback and cleared by clearCallback. It is
     * invoked only from the ServiceConnection methods.
     */
    private NotificationCallback callback = null;
    private Context context;
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger.info("NSHostManager-UI", "IC::onServiceConnected()");
            // service is assigned before the callback runs, so calls made inside onConnected()
            // reach the service.
            NotificationServiceClient.this.service = HostManagerInterface3.Stub.asInterface(binder);
            if (NotificationServiceClient.this.callback != null) {
                NotificationServiceClient.this.callback.onConnected();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            Logger.info("NSHostManager-UI", "IC::onServiceDisconnected()");
            // The callback learns of the disconnect while service still holds the old binder,
            // which is cleared only afterwards.
            if (NotificationServiceClient.this.callback != null) {
                NotificationServiceClient.this.callback.onDisconnected();
            }
            NotificationServiceClient.this.service = null;
        }
    };
    private HostManagerInterface3 service;

    public interface NotificationCallback {
        void onConnected();

        void onDisconnected();
    }

    /**
     * When this runs init(), binding is still asynchronous, so this call returns null. The
     * callers' NullPointerException handlers turn that into a no-op or a default result.
     */
    private HostManagerInterface3 getService() {
        if (this.service == null && this.context != null) {
            init(this.context);
        }
        return this.service;
    }

    private NotificationServiceClient() {
    }

    public static NotificationServiceClient getInstance() {
        return INSTANCE;
    }

    /**
     * Passes all four arguments straight to setAppOption. A RemoteException is printed and a
     * missing service is logged; the caller is told nothing either way.
     */
    public void updateAppList(String deviceId, int flag, boolean isEnabled, int nAppNum) {
        try {
            getService().setAppOption(deviceId, flag, isEnabled, nAppNum);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "updateAppList : " + e2.getMessage());
        }
    }

    /**
     * Forwards the id to removeApp, with the same failure handling as updateAppList.
     */
    public void updateAppListAll(String deviceId) {
        try {
            getService().removeApp(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "updateAppListAll : " + e2.getMessage());
        }
    }

    /**
     * Returns null, not an empty list, when the service is missing or the remote call fails, so
     * callers must check for null.
     */
    public List<NotificationApp> getNotificationList(String deviceId, int flag, boolean isEnabled) {
        List<NotificationApp> notificationApps = null;
        try {
            return getService().getApps(deviceId, flag, isEnabled);
        } catch (RemoteException e) {
            e.printStackTrace();
            return notificationApps;
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "getNotificationList : " + e2.getMessage());
            return notificationApps;
        }
    }

    /**
     * Forwards to getSettings and returns null on the same failures as getNotificationList.
     */
    public NotificationSettings getNotificationSettings(String deviceId) {
        NotificationSettings settings = null;
        try {
            return getService().getSettings(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return settings;
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "NotificationSettings : " + e2.getMessage());
            return settings;
        }
    }

    public void init(Context context) {
        Logger.info("NSHostManager-UI", "init()");
        this.context = context;
        Intent startIntent = new Intent("com.samsung.android.hostmanager.service.NSHostManager");
        String packageName = context.getPackageName();
        startIntent.setPackage(packageName);
        ForegroundServiceHelper.startServiceSafely(context, startIntent);
        Intent bindIntent = new Intent("com.samsung.android.hostmanager.service.NSHostManager");
        bindIntent.setPackage(packageName);
        context.bindService(bindIntent, this.connection, 1);
    }

    /**
     * A null or empty id returns false without touching the service. Otherwise any exception,
     * including a missing service, also gives false; the answer comes from the service's
     * isSupportedApp.
     */
    public boolean isBandConnected(String deviceId) {
        boolean isBandConnected = false;
        if (deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        try {
            isBandConnected = getService().isSupportedApp(deviceId);
        } catch (Exception e) {
            Logger.error("NSHostManager-UI", "error in isBandConnected()", e);
        }
        return isBandConnected;
    }

    /**
     * Same pattern as isBandConnected, but it asks the service's isRunning.
     */
    public boolean isCapabilityPresent(String deviceId) {
        boolean isCapabilityPresent = false;
        if (deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        try {
            isCapabilityPresent = getService().isRunning(deviceId);
        } catch (Exception e) {
            Logger.error("NSHostManager-UI", "error in isCapabilityPresent()", e);
        }
        return isCapabilityPresent;
    }

    /**
     * Reports only whether a binder is held right now. It checks no device and does not start a
     * bind.
     */
    public boolean isConnected() {
        return this.service != null;
    }

    /**
     * The id check sits inside the try block, so a bad id and any failure both give false. The
     * answer comes from the service's isEnabled.
     */
    public boolean isListCreated(String deviceId) {
        Logger.debug("NSHostManager-UI", "isListCreated(deviceId: " + deviceId + ")");
        try {
            if (deviceId == null || deviceId.isEmpty()) {
                Logger.warn("NSHostManager-UI", "isListCreated() - device id NULL");
                return false;
            }
            return getService().isEnabled(deviceId);
        } catch (Exception e) {
            Logger.logError("NSHostManager-UI", "isListCreated : " + e.getMessage());
            return false;
        }
    }

    /**
     * Forwards to isDisplayed; a null or empty id and any failure give false.
     */
    public boolean isSupportAutoShowDetails(String deviceId) {
        boolean isSupportAutoShowDetails = false;
        if (deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        try {
            isSupportAutoShowDetails = getService().isDisplayed(deviceId);
        } catch (Exception e) {
            Logger.error("NSHostManager-UI", "error in isSupportAutoShowDeatails()", e);
        }
        return isSupportAutoShowDetails;
    }

    /**
     * Forwards to hasNotifications, with the same false defaults.
     */
    public boolean isSupportNotificationIndicator(String deviceId) {
        boolean isSupportNotificationIndicator = false;
        if (deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        try {
            isSupportNotificationIndicator = getService().hasNotifications(deviceId);
        } catch (Exception e) {
            Logger.error("NSHostManager-UI", "error in isSupportNotficationIndicator()", e);
        }
        return isSupportNotificationIndicator;
    }

    /**
     * Asks the service's isConnected for this one device, unlike isConnected() above, which only
     * checks the binding.
     */
    public boolean isSupportedShowWhileWearBand(String deviceId) {
        boolean isSupportedShowWhileWearBand = false;
        if (deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        try {
            isSupportedShowWhileWearBand = getService().isConnected(deviceId);
        } catch (Exception e) {
            Logger.error("NSHostManager-UI", "error in isSupportedShowWhileWearBand()", e);
        }
        return isSupportedShowWhileWearBand;
    }

    /**
     * Each setter from here on forwards one device id and flag to a single remote setter, here
     * setAppEnabled. They share the same handling: a RemoteException is printed, a missing service
     * is logged, and the caller is not told.
     */
    public void prepareAppList(String deviceId, boolean isEnabled) {
        try {
            getService().setAppEnabled(deviceId, isEnabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "prepareAppList : " + e2.getMessage());
        }
    }

    /**
     * Set this before init() to hear about the first connection. A callback set later misses an
     * onConnected that has already run.
     */
    public void setCallback(NotificationCallback callback) {
        this.callback = callback;
    }

    /**
     * Forwards to setAlertEnabled.
     */
    public void setDetailByGesture(String deviceId, boolean isEnabled) {
        try {
            getService().setAlertEnabled(deviceId, isEnabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "setDetailByGesture : " + e2.getMessage());
        }
    }

    /**
     * Forwards to setVisible.
     */
    public void setNotiIndication(String deviceId, boolean isNotiIndication) {
        try {
            getService().setVisible(deviceId, isNotiIndication);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "setNotiIndication : " + e2.getMessage());
        }
    }

    /**
     * Forwards to setSoundEnabled.
     */
    public void setNotificationMarkAll(String deviceId, boolean isMatallAll) {
        try {
            getService().setSoundEnabled(deviceId, isMatallAll);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "setNotificationMarkAll : " + e2.getMessage());
        }
    }

    /**
     * Forwards the flag unchanged to setMuted.
     */
    public void setNotificationOnOff(String deviceId, boolean isNotiEnabled) {
        try {
            getService().setMuted(deviceId, isNotiEnabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "setNotificationOnOff : " + e2.getMessage());
        }
    }

    /**
     * Forwards to setLocked.
     */
    public void setNotificationScreenOnOff(String deviceId, boolean isNotiScreenOnOff) {
        try {
            getService().setLocked(deviceId, isNotiScreenOnOff);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "setNotificationScreenOnoff : " + e2.getMessage());
        }
    }

    /**
     * Forwards to setBadgeEnabled.
     */
    public void setShowWhileUsingPhone(String deviceId, boolean isShow) {
        try {
            getService().setBadgeEnabled(deviceId, isShow);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "setShowWhileUsingPhone : " + e2.getMessage());
        }
    }

    /**
     * Forwards to setPreview.
     */
    public void setShowWhileWearingGear(String deviceId, boolean isShow) {
        try {
            getService().setPreview(deviceId, isShow);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "setShowWhileWearingGear : " + e2.getMessage());
        }
    }

    /**
     * Forwards to setVibrate.
     */
    public void setSilentPhoneAlert(String deviceId, boolean isNotiEnabled) {
        try {
            getService().setVibrate(deviceId, isNotiEnabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            Logger.logError("NSHostManager-UI", "setSilentPhoneAlert : " + e2.getMessage());
        }
    }

    /**
     * Passes the count to setStatus and catches every Exception, not only remote and null
     * failures.
     */
    public void triggerHiddenMenuEvent(int currentUpdateListCount) {
        try {
            getService().setStatus(currentUpdateListCount);
        } catch (Exception e) {
            Logger.error("NSHostManager-UI", "exception in triggerHiddenMenuEvent() - " + e.getMessage(), e);
        }
    }

    /**
     * After this, connect and disconnect events still update service but notify no one.
     */
    public void clearCallback() {
        this.callback = null;
    }
}
