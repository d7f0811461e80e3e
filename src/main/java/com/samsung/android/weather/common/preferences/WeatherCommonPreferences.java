/*
 * Static accessors for small app settings. Each call builds a new DBPreference for one named group
 * ("config", "recommend", "popup" or "permission") and reads or writes a single key, with a fixed
 * default used when the key is missing. The class keeps no state of its own, so every read goes
 * back to DBPreference.
 */
package com.samsung.android.weather.common.preferences;

import android.content.Context;

import com.samsung.android.weather.common.weatherdb.dbpreference.DBPreference;

public class WeatherCommonPreferences {
    public static boolean isShowChargerPopup(Context context) {
        return new DBPreference(context, "config").getBoolean("show_charger_popup", true);
    }

    public static String getRecommendCities(Context context) {
        return new DBPreference(context, "recommend").getString("recommend_cities", "");
    }

    public static void setRecommendCities(Context context, String cities) {
        new DBPreference(context, "recommend").setString("recommend_cities", cities);
    }

    /**
     * Defaults to 0, which a caller can treat as never updated; the value comes back boxed as a
     * Long.
     */
    public static Long getRecommendUpdateTime(Context context) {
        return new DBPreference(context, "recommend").getLong("recommend_update_time", 0L);
    }

    public static void setRecommendUpdateTime(Context context, long time) {
        new DBPreference(context, "recommend").setLong("recommend_update_time", time);
    }

    public static boolean isForceRefreshPreference(Context context) {
        return new DBPreference(context, "config").getBoolean("need_force_refresh", false);
    }

    public static void setForceRefreshPreference(Context context, boolean bNeedRefresh) {
        new DBPreference(context, "config").setBoolean("need_force_refresh", bNeedRefresh);
    }

    /**
     * The mobile and WLAN popup counters live in the "popup" group and both default to 0.
     */
    public static int getShowMobilePopup(Context context) {
        return new DBPreference(context, "popup").getInt("show_mobile_popup", 0);
    }

    public static void setShowMobilePopup(Context context, int value) {
        new DBPreference(context, "popup").setInt("show_mobile_popup", value);
    }

    public static int getShowWlanPopup(Context context) {
        return new DBPreference(context, "popup").getInt("show_wlan_popup", 0);
    }

    public static void setShowWlanPopup(Context context, int value) {
        new DBPreference(context, "popup").setInt("show_wlan_popup", value);
    }

    /**
     * The permission name itself is the key, so each permission has its own flag. It reads false
     * until setPermissionRequested stores true, and nothing in this class sets it back to false.
     */
    public static boolean isPermissionRequested(Context context, String permission) {
        return new DBPreference(context, "permission").getBoolean(permission, false);
    }

    public static void setPermissionRequested(Context context, String permission) {
        new DBPreference(context, "permission").setBoolean(permission, true);
    }
}
