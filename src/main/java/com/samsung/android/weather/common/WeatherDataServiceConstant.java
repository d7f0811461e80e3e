package com.samsung.android.weather.common;

/**
 * Constants shared by the weather data service and its clients. A TYPE travels across the binder
 * as its ordinal, so both ends must use this one enum.
 */
public class WeatherDataServiceConstant {
    private WeatherDataServiceConstant() {
    }

    public enum TYPE {
        RECOMMEND,
        REFRESH,
        CURRENTLOC,
        AUTOCOMPLETE,
        GEOMARKERDATA,
        MARKERDATA,
        GEOPOSITION,
        LOCAL,
        LOCALLIST,
        MARKETVERSION,
        THEMELIST,
        BRIEFDATA,
        BROADCASTLIST,
        REPORTWRONGCITY,
        SEARCH,
        SETTING,
        ADD,
        REMOVE,
        CHANGEORDER,
        PERMISSION,
        OEMGRANT
    }
}
