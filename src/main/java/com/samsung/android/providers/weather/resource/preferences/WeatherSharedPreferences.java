/*
 * Reads and writes a few app settings kept in two private SharedPreferences files. "config" holds
 * the default city, the notification value, the notification time and the widget mode, and
 * "permission" holds whether the grant-permission prompt was shown. Each call opens its file by
 * name. Getters return a fixed default when the key is absent, and setters save through apply.
 */
package com.samsung.android.providers.weather.resource.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no state; every method is static and looks up the preference file again on each call.
 */
public class WeatherSharedPreferences {

    public static String getAppDefaultCity(Context context) {
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Returns an empty string when no city has been stored.
        return pref.getString("app_default_city", "");
    }

    public static int getNotification(Context context) {
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return pref.getInt("weather_noti", 0);
    }
    public static long getNotificationTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Returns 0 when no time has been saved; the unit is whatever the caller passed to
        // setNotificationTime.
        return pref.getLong("weather_noti_time", 0);
    }

    /**
     * Reads the same widget_mode key that setWidgetMode writes, despite the different
     * capitalisation of the method name.
     */
    public static int getWIdgetMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return pref.getInt("widget_mode", 0);
    }

    public static boolean isOEMGrantPermissionRequested(Context context) {
        SharedPreferences pref = context.getSharedPreferences("permission", Context.MODE_PRIVATE);
        return pref.getBoolean("grant_permission_shown", false);
    }

    public static void setAppDefaultCity(Context context, String updatedCity) {
        SharedPreferences.Editor pref = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        pref.putString("app_default_city", updatedCity);
        // apply updates the in-memory values at once, so the next getter sees them, and writes to
        // disk in the background without reporting failure.
        pref.apply();
    }
    public static void setNotification(Context context, int updatedNotification) {
        SharedPreferences.Editor pref = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        pref.putInt("weather_noti", updatedNotification);
        pref.apply();
    }
    public static void setNotificationTime(Context context, long updatedNotificationTime) {
        SharedPreferences.Editor pref = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        pref.putLong("weather_noti_time", updatedNotificationTime);
        pref.apply();
    }

    /**
     * Only ever stores true; nothing in this class clears the flag.
     */
    public static void setOEMGrantPermissionRequested(Context context) {
        SharedPreferences.Editor pref = context.getSharedPreferences("permission", Context.MODE_PRIVATE).edit();
        pref.putBoolean("grant_permission_shown", true);
        pref.apply();
    }

    public static void setWidgetMode(Context context, int updateMode) {
        SharedPreferences.Editor pref = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        pref.putInt("widget_mode", updateMode);
        pref.apply();
    }
}
