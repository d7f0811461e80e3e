package app.device;

import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import app.feature3.DormantApi;
import app.reflection.ReflectionUtils;

/**
 * Each getter looks up a setting key name in a static field of a Settings class via ReflectionUtils.
 * When the lookup gives null it returns an empty string rather than null. A non-String field value
 * would throw ClassCastException at the cast.
 */
public class DormantSettingsReader implements DormantApi {
    @Override
    public String getDormantEndHourKey() {
        Object stringObj = ReflectionUtils.getStaticField(Settings.System.class, "SEM_DORMANT_END_HOUR");
        return stringObj != null ? (String) stringObj : "";
    }

    @Override
    public String getDormantAlwaysKey() {
        Object stringObj = ReflectionUtils.getStaticField(Settings.System.class, "SEM_DORMANT_ALWAYS");
        return stringObj != null ? (String) stringObj : "";
    }

    @Override
    public String getEnabledNotificationListenersKey() {
        String listeners = "";
        // Up to Q the key name is read from the SEM_ field. Above Q the fixed key name is returned
        // without any lookup.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            Object stringObj = ReflectionUtils.getStaticField(Settings.Secure.class, "SEM_ENABLED_NOTIFICATION_LISTENERS");
            listeners = stringObj != null ? (String) stringObj : "";
        } else {
            listeners = "enabled_notification_listeners";
        }
        return listeners;
    }

    @Override
    public int isProductShip() {
        // 0 means a product-dev build and 1 means any other build; a phone without the vendor's
        // product-dev flag is any other build.
        return 1;
    }


    @Override
    public String getDormantStartHourKey() {
        Object stringObj = ReflectionUtils.getStaticField(Settings.System.class, "SEM_DORMANT_START_HOUR");
        return stringObj != null ? (String) stringObj : "";
    }


    @Override
    public String getDisableNotificationsKey() {
        Object stringObj = ReflectionUtils.getStaticField(Settings.System.class, "SEM_DORMANT_DISABLE_NOTIFICATIONS");
        return stringObj != null ? (String) stringObj : "";
    }


    @Override
    public String getDormantStartMinKey() {
        Object stringObj = ReflectionUtils.getStaticField(Settings.System.class, "SEM_DORMANT_START_MIN");
        return stringObj != null ? (String) stringObj : "";
    }


    @Override
    public String getDisableAlarmAndTimerKey() {
        Object stringObj = ReflectionUtils.getStaticField(Settings.System.class, "SEM_DORMANT_DISABLE_ALARM_AND_TIMER");
        return stringObj != null ? (String) stringObj : "";
    }


    @Override
    public String getFontSizeKey() {
        // Unlike the dormant keys, this one is read from Settings.Global rather than
        // Settings.System.
        Object stringObj = ReflectionUtils.getStaticField(Settings.Global.class, "SEM_FONT_SIZE");
        return stringObj != null ? (String) stringObj : "";
    }


    @Override
    public String getDormantSwitchKey() {
        Object stringObj = ReflectionUtils.getStaticField(Settings.System.class, "SEM_DORMANT_SWITCH_ONOFF");
        return stringObj != null ? (String) stringObj : "";
    }


    @Override
    public String getDormantEndMinKey() {
        Object stringObj = ReflectionUtils.getStaticField(Settings.System.class, "SEM_DORMANT_END_MIN");
        return stringObj != null ? (String) stringObj : "";
    }
}
