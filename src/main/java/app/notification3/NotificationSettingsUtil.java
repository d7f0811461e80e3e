/*
 * Keeps a device's notification settings as booleans in a private SharedPreferences file named
 * from the package and device id, and pushes them to the band. getNotificationSettings2 reads each
 * key with a default. While the pref_exist flag is absent, it writes those values back through
 * saveNotificationSettings2, which stores every key plus the flag and then calls
 * NotiSettingsSender.sendSyncSettings. saveNotificationSetting2 changes one key locally without
 * sending. deleteNotificationSettings clears the file, flag included, so the next read saves and
 * sends defaults again.
 */
package app.notification3;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.providers.notification.define.NotiCapabilities;

import app.log.DeviceFeatures;
import app.log.NsLogger;
import app.notification2.NotificationManager2;

public class NotificationSettingsUtil {
    public static NotificationSettings getNotificationSettings2(Context context,
                                                                String packageName, String deviceId,
                                                                String udid) {
        NsLogger.logMethodBegin("NotificationSettingsUtil",
                "getNotificationSettings");

        // Queried on every call, but used only as the default for SHOW_WHILE_WEARING_GEAR when
        // that key has never been stored.
        boolean isCapabilitySupported = isShowWhileWearBandSupported(deviceId);
        NotificationSettings settings = new NotificationSettings();

        SharedPreferences pref = context.getSharedPreferences(DeviceFeatures
                .getPreferencesName(packageName, deviceId), Context.MODE_PRIVATE);

        settings = new NotificationSettings();
        // Defaults for absent keys: IS_ENABLED, DETAIL_GESTURE and NOTIFICATION_INDICATION are
        // true; SHOW_WHILE_USING_PHONE, SCREEN_ONOFF and SILENT_PHONE_ALERT are false.
        settings.setIsOn(pref.getBoolean("IS_ENABLED", true));
        settings.setShowWhileUsingPhone(pref
                .getBoolean("SHOW_WHILE_USING_PHONE", false));
        settings.setScreenOnoff(pref.getBoolean("SCREEN_ONOFF", false));
        settings.setGestureDetail(pref.getBoolean(
                "DETAIL_GESTURE", true));
        settings.setIndicateOnoff(pref.getBoolean(
                "NOTIFICATION_INDICATION", true));
        settings.setShowWhileWearingGear(pref.getBoolean(
                "SHOW_WHILE_WEARING_GEAR", isCapabilitySupported));
        settings.setSilentPhoneAlert(pref.getBoolean(
                "SILENT_PHONE_ALERT", false));

        boolean prefExists = pref.getBoolean("pref_exist", false);
        NsLogger.logInfo("NotificationSettingsUtil",
                "getNotificationSettings() - prefExists: " + prefExists);

        // This happens on the first read only: the values are persisted and sent, so later reads
        // find pref_exist true and skip it. A failure is logged at info level and the values just
        // read are still returned. Example: if saveNotificationSetting2 stored SCREEN_ONOFF true
        // before any full save, this read returns true for it and saves and sends it along with
        // the defaults.
        if (!prefExists)
            try {
                saveNotificationSettings2(context, packageName, deviceId, settings);
            } catch (Exception e) {
                NsLogger.logInfo("NotificationSettingsUtil", "getNotificationSettings :" + e.getMessage());
            }

        NsLogger.logInfo("NotificationSettingsUtil", "returning settings: "
                + settings.toString());
        return settings;
    }

    /**
     * Falls back to true when deviceId is null or no capabilities are found, so support is assumed
     * unless the capabilities report otherwise.
     */
    public static boolean isShowWhileWearBandSupported(String deviceId) {
        boolean ret = true;
        if (deviceId != null) {
            NotiCapabilities notiCapabilities = NotificationManager2.getInstance(deviceId).getNotiCapabilities2();
            if (notiCapabilities != null) {
                ret = notiCapabilities.isSupportedShowWhileWearBand();
                NsLogger.logInfo("NotificationSettingsUtil", "isSupportedShowWhileWearBand() deviceId : " + deviceId + "  ret : " + ret);
            } else {
                NsLogger.logError("NotificationSettingsUtil", "isSupportedShowWhileWearBand() - capabilities not found");
            }
        }
        return ret;
    }

    /**
     * setting must be non-null. Only five fields reach the band: sendSyncSettings packs IsOn,
     * ScreenOnoff, ShowWhileWearingGear, GestureDetail and IndicateOnoff, while
     * ShowWhileUsingPhone and SilentPhoneAlert stay local.
     */
    public static void saveNotificationSettings2(Context context,
                                                 String packageName, String deviceId, NotificationSettings setting) {
        NsLogger.logInfo("NotificationSettingsUtil",
                "saveNotificationSettings(): " + setting.toString());
        SharedPreferences pref = context.getSharedPreferences(DeviceFeatures
                .getPreferencesName(packageName, deviceId), Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = pref.edit();
        // pref_exist is written in the same edit as the settings, so later
        // getNotificationSettings2 calls stop treating the file as new.
        edit.putBoolean("pref_exist", true);
        edit.putBoolean("IS_ENABLED", setting.getIsOn());
        edit.putBoolean("SCREEN_ONOFF", setting.getScreenOnoff());
        edit.putBoolean("DETAIL_GESTURE", setting.getGestureDetail());
        edit.putBoolean("NOTIFICATION_INDICATION", setting.getIndicateOnoff());
        edit.putBoolean("SHOW_WHILE_USING_PHONE",
                setting.getShowWhileUsingPhone());
        edit.putBoolean("SHOW_WHILE_WEARING_GEAR",
                setting.getShowWhileWearingGear());
        edit.putBoolean("SILENT_PHONE_ALERT", setting.getSilentPhoneAlert());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the send that follows does not wait for the disk write.
        edit.apply();

        // sending setting to band as well
        NotiSettingsSender.sendSyncSettings(setting);
        NsLogger.logInfo("NotificationSettingsUtil", "end ----> saveAllNotificationSettings()");
    }

    /**
     * Writes whatever key name is given, without setting pref_exist or sending to the band, so the
     * change reaches the band only at the next full save.
     */
    public static void saveNotificationSetting2(Context context,
                                                String packageName, String deviceId, String key, boolean value) {
        NsLogger.logInfo("NotificationSettingsUtil",
                "saveNotificationSetting() --> " + key + ":" + value);

        SharedPreferences pref = context.getSharedPreferences(DeviceFeatures
                .getPreferencesName(packageName, deviceId), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.apply();

        NsLogger.logInfo("NotificationSettingsUtil", "saveNotificationSetting() completed");
    }

    /**
     * clear also removes pref_exist, so the next getNotificationSettings2 call treats the device
     * as new, rewrites the defaults and sends them.
     */
    public static void deleteNotificationSettings(Context context,
                                                  String packageName, String deviceId) {
        NsLogger.logMethodBegin("NotificationSettingsUtil",
                "deleteAllNotificationSettings");
        SharedPreferences pref = context.getSharedPreferences(DeviceFeatures
                .getPreferencesName(packageName, deviceId), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.clear();
        edit.apply();

        NsLogger.logInfo("NotificationSettingsUtil", "end ----> saveAllNotificationSettings()");
    }
}
