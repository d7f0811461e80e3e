package com.samsung.android.providers.weather.saweather.convertdb;

import android.database.Cursor;

import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.weatherdb.WeatherContentQueryHelper;

import java.util.List;

/**
 * Reads the rows of the legacy weather database for ConvertUpgradeDBHelper. The legacy tables
 * are read with the row parsers of the current weather database (WeatherContentQueryHelper), so a
 * column the two share is carried over and any other one keeps its default.
 */
class ConvertInfoHelper {

    private ConvertInfoHelper() {
    }

    /**
     * Every row of MY_WEATHER_INFO as a city; an empty list for a null or empty cursor. The
     * cursor is closed.
     */
    static List<WeatherInfo> convertToWeatherInfoList(Cursor cursor) {
        try {
            return WeatherContentQueryHelper.parseWeatherInfo(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds the hourly rows of one city to it. The cursor is closed.
     */
    static void convertToHourlyInfo(WeatherInfo weatherInfo, Cursor cursor) {
        try {
            if (cursor != null) {
                WeatherContentQueryHelper.parseHourlyInfo(cursor, weatherInfo);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The settings row, or null when there is none. The caller closes the cursor.
     */
    static SettingInfo convertToSettingInfo(Cursor cursor) {
        return WeatherContentQueryHelper.parseSettingInfo(cursor);
    }

    /**
     * The English name (CITYNAME) of the first WJP_CITY_LIST row found, or null when there is
     * none. The cursor is closed.
     */
    static String convertNameEngForWJP(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("CITYNAME")) : null;
        } finally {
            cursor.close();
        }
    }
}
