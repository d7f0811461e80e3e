/*
 * Non-instantiable holder of a fixed table of city-list weather icon drawable ids.
 */
package com.samsung.android.providers.weather.saweather.ui;

import app.resources3.DrawableIds;

public final class WeatherResourceUtil {
    /**
     * Position is the lookup key: index 0 is sunny, 4 cloudy and 22 hurricane, 23 entries in all.
     * An index outside 0–22 throws ArrayIndexOutOfBoundsException, and reordering entries changes
     * which icon every index picks.
     */
    public static final int[] ICONS_FOR_LIST = new int[]{DrawableIds.weather_citylist_ic_40_sunny_mtrl, DrawableIds.weather_citylist_ic_40_clear_mtrl, DrawableIds.weather_citylist_ic_40_partlysunny_mtrl, DrawableIds.weather_citylist_ic_40_mostlyclear_mtrl, DrawableIds.weather_citylist_ic_40_cloudy_mtrl, DrawableIds.weather_citylist_ic_40_fog_mtrl, DrawableIds.weather_citylist_ic_40_rain_mtrl, DrawableIds.weather_citylist_ic_40_shower_mtrl, DrawableIds.weather_citylist_ic_40_partlysunnywithshower_mtrl, DrawableIds.weather_citylist_ic_40_thunderstorm_mtrl, DrawableIds.weather_citylist_ic_40_partlysunnywiththundershower_mtrl, DrawableIds.weather_citylist_ic_40_flurries_mtrl, DrawableIds.weather_citylist_ic_40_partlysunnywithflurries_mtrl, DrawableIds.weather_citylist_ic_40_snow_mtrl, DrawableIds.weather_citylist_ic_40_rainandsnowmixed_mtrl, DrawableIds.weather_citylist_ic_40_ice_mtrl, DrawableIds.weather_citylist_ic_40_hot_mtrl, DrawableIds.weather_citylist_ic_40_cold_mtrl, DrawableIds.weather_citylist_ic_40_windy_mtrl, DrawableIds.weather_citylist_ic_40_hail_mtrl, DrawableIds.weather_citylist_ic_40_heavyrain_mtrl, DrawableIds.weather_citylist_ic_40_sandstorm_mtrl, DrawableIds.weather_citylist_ic_40_hurricane_mtrl};

    /**
     * Private, so the class serves only as a holder for the static table.
     */
    private WeatherResourceUtil() {
    }
}
