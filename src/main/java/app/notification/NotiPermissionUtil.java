/*
 * Works out whether the plugin's NotificationListener component is enabled and, on some devices,
 * enables it by writing the secure setting directly. getPermissionState first reads the setting
 * through isServiceEnabled2 and only on a miss calls requestPermissionThroughCode2, which appends
 * the component to the colon-separated listener list. Both methods take the setting key from
 * ConfigProvider.
 */
package app.notification;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.provider2.ConfigProvider;

import com.samsung.android.providers.notification.util.CommonUtil;

public class NotiPermissionUtil {
    private static final String TAG = "NotiPermissionUtil";

    /**
     * Returns 1 when the listener is already enabled, 2 when the setting write succeeded and 0
     * otherwise. It is synchronized on the class, so two callers cannot interleave their
     * read-then-write of the setting.
     */
    static synchronized int getPermissionState(Context context) {
        if (isServiceEnabled2(context)) {
            return 1;
        }
        return requestPermissionThroughCode2(context) ? 2 : 0;
    }

    static boolean isServiceEnabled2(Context context) {
        // Stays empty if the read throws NullPointerException, so a failed read counts as not
        // enabled.
        String enabledNotificationListeners = "";
        try {
            enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), ConfigProvider.getInstance().getEnabledNotificationListenersKey());
        } catch (NullPointerException npe) {
            Log.i(TAG, "isServiceEnabled() - A NullPointerException occurred, message : " + npe);
        }
        // A substring test on the whole list, so the component counts as enabled wherever it
        // appears in it.
        if (enabledNotificationListeners == null || !enabledNotificationListeners.contains("com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener")) {
            Log.i(TAG, "com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener is NOT enabled for Notification Listening");
            return false;
        }
        Log.i(TAG, "com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener is enabled for Notification Listening");
        return true;
    }

    private static boolean requestPermissionThroughCode2(Context context) {
        boolean success = false;
        String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), ConfigProvider.getInstance().getEnabledNotificationListenersKey());
        // Treating null as empty lets the branch below write the component alone, with no leading
        // separator.
        if (enabledNotificationListeners == null) {
            Log.i(TAG, "requestPermissionThroughCode() - ENABLED_NOTIFICATION_LISTENERS is null");
            enabledNotificationListeners = "";
        }
        // The write is only tried when the CommonUtil device check passes and the API level is at
        // most O; in every other case success stays false and the caller gets 0.
        if (CommonUtil.isSamsungDevice()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                Log.i(TAG, "requestPermissionThroughCode() - samsung device under 8.0");
                String newNotificationListeners = "";
                // Entries are joined with ':', so an existing "x/y" becomes "x/y:" followed by the
                // component.
                if (enabledNotificationListeners.length() > 0) {
                    newNotificationListeners = enabledNotificationListeners + ":com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener";
                } else {
                    newNotificationListeners = "com.samsung.android.modenplugin/com.samsung.android.providers.notification.eventhandler.NotificationListener";
                }
                try {
                    Settings.Secure.putString(context.getContentResolver(), ConfigProvider.getInstance().getEnabledNotificationListenersKey(), newNotificationListeners);
                    success = true;
                } catch (Exception e) {
                    Log.e(TAG, "requestPermissionThroughCode() - exception while writing settings");
                }
            } else {
                Log.i(TAG, "requestPermissionThroughCode() - samsung device upper 8.1");
            }
        }
        return success;
    }
}
