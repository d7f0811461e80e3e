/*
 * Persists one set of notification settings in a SharedPreferences file chosen by the device id
 * and the command source, and reads it back. The full save writes a presence marker, all seven
 * switches and then pushes the settings to the band through NotiSettingsSender. The single-key
 * save and the delete only touch local storage. A read fills missing keys with defaults, and when
 * the marker is absent it runs the full save, so the first read stores the defaults and syncs
 * them.
 */
package com.samsung.android.hostmanager.notification.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.providers.notification.define.NotiCapabilities;

public class NotificationSettingsUtil {
    private static final String TAG = "NotificationSettingsUtil";
    /**
     * Marker key set to true by every full save and removed by deleteAllNotificationSettings.
     * While it is absent, getNotificationSettings treats the file as never saved.
     */
    private static final String PREF_EXISTS = "pref_exist";
    public static void saveAllNotificationSettings(Context context, String deviceId, String whereCmdFrom, NotificationSettings notiSettings) throws Exception {
        NSHMLog.i(TAG, "saveNotificationSettings(): " + notiSettings.toString());

        // Each (deviceId, whereCmdFrom) pair names its own preferences file, so settings for
        // different pairs never overwrite each other.
        SharedPreferences settings = context.getSharedPreferences(Utils.getNotiSettingsSharedPrefName(deviceId, whereCmdFrom), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // The marker goes into the same editor as the values, so one apply stores them together.
        editor.putBoolean(PREF_EXISTS, true);
        editor.putBoolean(NSConstants.SETTING_IS_ON, notiSettings.isOn());
        editor.putBoolean(NSConstants.SETTING_SCREEN_ONOFF, notiSettings.getScreenOnoff());
        editor.putBoolean(NSConstants.SETTING_DETAIL_GESTURE, notiSettings.getDetailByGesture());
        editor.putBoolean(NSConstants.SETTING_NOTIFICATION_INDICATION, notiSettings.getIndicationOnoff());
        editor.putBoolean(NSConstants.SETTING_SHOW_WHILE_USING_PHONE, notiSettings.getShowWhileUsingPhone());
        editor.putBoolean(NSConstants.SETTING_SHOW_WHILE_WEARING_GEAR, notiSettings.getShowWhileWearingGear());
        editor.putBoolean(NSConstants.SETTING_SILENT_PHONE_ALERT, notiSettings.getSilentPhoneAlert());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the following reads in this process already see the new values.
        editor.apply();


        // The band sync runs only after the local edit has been applied. Any exception it throws
        // reaches the caller, and the values stay stored.
        NotiSettingsSender.sendSyncSettingsToBand(notiSettings);

        NSHMLog.i(TAG, "end ----> saveAllNotificationSettings()");
    }

    /**
     * Writes one key only: no marker and no band sync. A key saved before any full save is not
     * lost, because getNotificationSettings reads it before writing defaults.
     */
    public static void saveNotificationSetting(Context context, String deviceId, String whereCmdFrom, String key, boolean enable) {
        NSHMLog.i(TAG, "saveNotificationSetting() --> " + key + ":" + enable);
        SharedPreferences settings = context.getSharedPreferences(Utils.getNotiSettingsSharedPrefName(deviceId, whereCmdFrom), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(key, enable);
        editor.apply();

        NSHMLog.i(TAG, "saveNotificationSetting() completed");
    }

    public static void deleteAllNotificationSettings(Context context, String deviceId, String whereCmdFrom) throws Exception {
        NSHMLog.FUNC_BEGIN(TAG, "deleteAllNotificationSettings");
        SharedPreferences settings = context.getSharedPreferences(Utils.getNotiSettingsSharedPrefName(deviceId, whereCmdFrom), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // clear also drops the marker, so the next getNotificationSettings call stores and syncs
        // the defaults again.
        editor.clear();
        editor.apply();

        NSHMLog.i(TAG, "end ----> saveAllNotificationSettings()");
    }

    public static NotificationSettings getNotificationSettings(Context context, String deviceId, String whereCmdFrom, String cmd) {
        NSHMLog.FUNC_BEGIN(TAG, "getNotificationSettings");
        NotificationSettings notiSettings = new NotificationSettings();

        // Used only as the fallback for the show-while-wearing switch. It is true unless
        // capabilities are found and report the feature unsupported.
        boolean defaultVal = isSupportedShowWhileWearBand(whereCmdFrom);

        SharedPreferences settings = context.getSharedPreferences(Utils.getNotiSettingsSharedPrefName(deviceId, whereCmdFrom), Context.MODE_PRIVATE);

        // Defaults for keys never stored: on, detail gesture and indicator are true; using phone,
        // screen and silent alert are false.
        notiSettings.setOn(settings.getBoolean(NSConstants.SETTING_IS_ON, true));
        notiSettings.setShowWhileUsingPhone(settings.getBoolean(NSConstants.SETTING_SHOW_WHILE_USING_PHONE, false));
        notiSettings.setScreenOnoff(settings.getBoolean(NSConstants.SETTING_SCREEN_ONOFF, false));
        notiSettings.setDetailByGesture(settings.getBoolean(NSConstants.SETTING_DETAIL_GESTURE, true));
        notiSettings.setIndicationOnoff(settings.getBoolean(NSConstants.SETTING_NOTIFICATION_INDICATION, true));
        notiSettings.setShowWhileWearingGear(settings.getBoolean(NSConstants.SETTING_SHOW_WHILE_WEARING_GEAR, defaultVal));
        notiSettings.setSilentPhoneAlert(settings.getBoolean(NSConstants.SETTING_SILENT_PHONE_ALERT, false));

        boolean prefExists = settings.getBoolean(PREF_EXISTS, false);
        NSHMLog.d(TAG, "getNotificationSettings() - prefExists: " + prefExists);
        // store the default values if no settings have been saved yet
        if(!prefExists) {
            try {
                saveAllNotificationSettings(context, deviceId, whereCmdFrom, notiSettings);
            } catch (Exception e) {
                NSHMLog.i(TAG, "getNotificationSettings :" + e.getMessage());
            }
        }
        NSHMLog.i(TAG, "returning settings: " + notiSettings.toString());

        return notiSettings;
    }

    /**
     * Falls back to true when deviceId is null or no capabilities are found. For example,
     * capabilities reporting false give false, while a null id gives true without any lookup.
     */
    public static boolean isSupportedShowWhileWearBand(String deviceId) {
        boolean isNsHasFlag = true;

        if (deviceId != null) {
            NotiCapabilities capabilities = NotificationManager.getInstance(deviceId).getNotiCapabilities();
            if (capabilities != null) {
                isNsHasFlag = capabilities.isSupportedShowWhileWearBand();
                NSHMLog.d(TAG, "isSupportedShowWhileWearBand() deviceId : " + deviceId + "  ret : " + isNsHasFlag);
            } else {
                NSHMLog.e(TAG, "isSupportedShowWhileWearBand() - capabilities not found");
            }
        }

        return isNsHasFlag;
    }

}
