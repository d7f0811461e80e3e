package com.samsung.android.weather.common.weatherdb;

import android.net.Uri;

/**
 * URIs of the weather data. The table URIs are those of the weather provider that
 * WeatherContentCursorQuery serves; the cache URIs are only notified, to drop cached rows; the
 * setting URIs name one setting each and are also sent as broadcast actions when that setting
 * changes (see WeatherContentQueryHelper.getSettingChangeNotifyUri).
 */
public class WeatherDBUriInfo {
    private static final String AUTHORITY = "content://com.sec.android.daemonapp.ap.accuweather.provider";
    private static final String CACHE_AUTHORITY = "content://com.samsung.android.weather.common.weatherdb.retriever.CacheProvider";
    private static final String CITY_AUTHORITY = "content://com.sec.android.daemonapp.cities.provider";

    public static final Uri WEATHER_SETTING_URI = Uri.parse(AUTHORITY + "/settings");
    public static final Uri WEATHER_INFO_URI = Uri.parse(AUTHORITY + "/weatherinfo");
    public static final Uri WEATHER_HOUR_URI = Uri.parse(AUTHORITY + "/weatherinfo_hour");
    public static final Uri WEATHER_DAILY_URI = Uri.parse(AUTHORITY + "/weatherinfo_daily");
    public static final Uri WEATHER_LIFEINDEX_URI = Uri.parse(AUTHORITY + "/weatherinfo_life");
    public static final Uri WEATHER_SCREEN_INFO_URI = Uri.parse(AUTHORITY + "/screeninfo");
    public static final Uri WEATHER_MAPINFO_URI = Uri.parse(CITY_AUTHORITY + "/mapinfo");

    public static final Uri WEATHER_CACHE_INFO_URI = Uri.parse(CACHE_AUTHORITY + "/weatherinfo_cache");
    public static final Uri WEATHER_CACHE_SETTING_URI = Uri.parse(CACHE_AUTHORITY + "/setting_cache");

    public static final Uri WEATHER_UPGRADE_URI = Uri.parse(AUTHORITY + "/upgrade");
    public static final Uri WEATHER_LOCKSCREEN_SETTING_URI = Uri.parse(AUTHORITY + "/settings/lockscreen");
    public static final Uri WEATHER_S_PLANNER_SETTING_URI = Uri.parse(AUTHORITY + "/settings/splanner");
    public static final Uri WEATHER_TEMP_SCALE_SETTING_URI = Uri.parse(AUTHORITY + "/settings/tempscale");
    public static final Uri WEATHER_AUTO_REFRESH_SETTING_URI = Uri.parse(AUTHORITY + "/settings/autorefresh");
    public static final Uri WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI = Uri.parse(AUTHORITY + "/settings/checkcurrentlocation");
    public static final Uri WEATHER_SHOW_USE_LOCATION_POPUP_URI = Uri.parse(AUTHORITY + "/settings/showuselocationpopup");
    public static final Uri WEATHER_WIDGET_COUNT = Uri.parse(AUTHORITY + "/settings/widgetcount");
    public static final Uri WEATHER_PINNED_LOCATION_SETTING_URI = Uri.parse(AUTHORITY + "/settings/pinnedlocation");
    public static final Uri WEATHER_LAST_SEL_LOCATION_SETTING_URI = Uri.parse(AUTHORITY + "/settings/lastsellocation");
    public static final Uri WEATHER_WIDGET_BACKGROUND_SETTING_URI = Uri.parse(AUTHORITY + "/settings/widgetbackground");
    public static final Uri WEATHER_NOTIFICATION_URI = Uri.parse(AUTHORITY + "/settings/notification");

    private WeatherDBUriInfo() {
    }
}
