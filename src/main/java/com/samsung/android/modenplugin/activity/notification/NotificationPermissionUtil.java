package com.samsung.android.modenplugin.activity.notification;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.providers.notification.util.CommonUtil;

public class NotificationPermissionUtil {

    private static final String TAG = "NotiPermissionUtil";

    public static final int NOTI_PERMISSION_DENIED = -1;
    public static final int NOTI_PERMISSION_NEED_TO_REQUEST_USER = 0;
    public static final int NOTI_PERMISSION_ALLOWED = 1;
    public static final int NOTI_PERMISSION_AUTO_GRANTED_BY_CODE = 2;

    private static final String NOTIFICATION_LISTENER_NAME =
            "com.samsung.android.modenplugin/" +
                    "com.samsung.android.providers.notification.eventhandler.NotificationListener";

    /**
     * Returns ALLOWED if the listener is already enabled, otherwise AUTO_GRANTED_BY_CODE or
     * NEED_TO_REQUEST_USER. Synchronized so two callers in this process cannot both read and
     * rewrite the listener setting at once.
     */
    static synchronized int checkAndRequestNotiPermission(Context context) {

        int ret = NOTI_PERMISSION_DENIED;

        if(isServiceEnabled(context)) {
            ret = NOTI_PERMISSION_ALLOWED;
        } else {
            if(requestPermissionThroughCode(context)) {
                ret = NOTI_PERMISSION_AUTO_GRANTED_BY_CODE;
            } else {
                ret = NOTI_PERMISSION_NEED_TO_REQUEST_USER;
            }
        }

        return ret;

    }

    /**
     * Appends this listener to the colon-separated enabled-listener setting, e.g. "a/B" becomes
     * "a/B:" plus NOTIFICATION_LISTENER_NAME. Returns true only when the write succeeds; a failing
     * write is logged and gives false.
     */
    private static boolean requestPermissionThroughCode(Context context) {

        String targetString = NOTIFICATION_LISTENER_NAME;
        ContentResolver resolver = context.getContentResolver();
        String currentListenerString = Settings.Secure.getString(resolver, SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());

        // Treating null as empty avoids writing a leading ":" separator.
        if(currentListenerString == null) {
            Log.d(TAG, "requestPermissionThroughCode() - ENABLED_NOTIFICATION_LISTENERS is null");
            currentListenerString = "";
        }

        boolean needToUpdate = false;
        if(CommonUtil.isSamsungDevice()) {
            // Includes 8.0 (API 26); 8.1 and later never write the setting.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                Log.d(TAG, "requestPermissionThroughCode() - samsung device under 8.0");
                needToUpdate = true;
            } else {
                Log.d(TAG, "requestPermissionThroughCode() - samsung device upper 8.1");
            }
        }

        if(needToUpdate) {

            if(currentListenerString.length() > 0) {
                currentListenerString += ":" + targetString;
            } else {
                currentListenerString = targetString;
            }

            try {
                Settings.Secure.putString(resolver, SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS(), currentListenerString);
                return true;
            } catch(Exception e) {
                Log.e(TAG, "requestPermissionThroughCode() - exception while writing settings");
            }

        }

        return false;
    }

    /**
     * Check whether current Service is enabled for Notification Listening.
     * @return True if service is enabled. False otherwise.
     */
    static boolean isServiceEnabled (Context context) {
        // If reading throws a NullPointerException, this empty value stays and the result is
        // false.
        String enabledNotificationListeners = "";
        try {
            enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());
        } catch (NullPointerException e) {
            Log.d(TAG, "isServiceEnabled() - A NullPointerException occurred, message : " + e);
        }

        // A substring match, so the name anywhere in the colon-separated list counts as enabled.
        if (enabledNotificationListeners != null && enabledNotificationListeners.contains(NOTIFICATION_LISTENER_NAME)) {
            Log.d(TAG, NOTIFICATION_LISTENER_NAME + " is enabled for Notification Listening");
            return true;
        } else {
            Log.d(TAG, NOTIFICATION_LISTENER_NAME + " is NOT enabled for Notification Listening");
            return false;
        }
    }

}
