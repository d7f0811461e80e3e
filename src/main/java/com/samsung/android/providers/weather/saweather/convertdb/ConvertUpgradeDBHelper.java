/*
 * Moves weather data from the legacy SAWeatherProvider.db into the current store through
 * DBRetriever, then deletes the legacy file. upgradeDB reads the city rows and, on the JPN
 * carrier, rewrites their keys from the WJP_CITY_LIST table. It then attaches each city's hourly
 * rows, adds the cities and copies the setting row. The key rewrite runs before the hourly lookup,
 * which is why that lookup switches to the location for rewritten entries.
 */
package com.samsung.android.providers.weather.saweather.convertdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherCityOpenHelper;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.io.File;
import java.util.List;

public class ConvertUpgradeDBHelper {

    /**
     * Gives every city except "cityId:current" the key location + ":" + name, changing the list in
     * place. For example, location "L1" with name "Tokyo" gets key "L1:Tokyo". A Japanese name is
     * first replaced by the name ConvertInfoHelper.convertNameEngForWJP reads from the matching
     * row.
     */
    private static void getCityAndUpdateInfoWJP(Context context, List<WeatherInfo> weatherInfoList) {
        SQLiteOpenHelper weatherCityOpenHelper = WeatherCityOpenHelper.getInstance(context);
        SQLiteDatabase sql = weatherCityOpenHelper.getReadableDatabase();

        SQLiteQueryBuilder builderWcp = new SQLiteQueryBuilder();
        builderWcp.setTables("WJP_CITY_LIST");

        for (WeatherInfo weatherInfo : weatherInfoList) {
            if ("cityId:current".equals(weatherInfo.getKey())) {
                continue;
            }
            String key = weatherInfo.getName();
            String location = weatherInfo.getLocation();
            if (isJapanese(key)) {
                // A row matches only when both the location code and the Japanese city name agree.
                // The LOCCODE and CITYNAME columns are handed to the helper.
                String selection = "LOCCODE=? AND CITYNAME_JA=?";
                String[] selectionArgs = new String[]{location, key};
                Cursor cursor = builderWcp.query(sql, new String[]{"LOCCODE", "CITYNAME",}, selection,
                        selectionArgs, null, null, null);
                key = ConvertInfoHelper.convertNameEngForWJP(cursor);
            }
            weatherInfo.setKey(location + ":" + key);
            weatherInfo.setNameEng(key);
        }

        weatherCityOpenHelper.close();
        sql.close();
    }

    /**
     * Checks each UTF-16 char, so characters outside the basic plane are seen as surrogates and
     * never match. It stops at the first char in the CJK unified ideographs, hiragana or katakana
     * blocks, and null or empty input gives false.
     */
    public static boolean isJapanese(String s) {
        boolean isJapanese = false;
        if (s != null && s.length() > 0) {
            int length = s.length();
            for (int offset = 0; offset < length; ) {
                final int codepoint = s.charAt(offset);
                Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(codepoint);
                if (unicodeBlock.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) ||
                        unicodeBlock.equals(Character.UnicodeBlock.HIRAGANA) ||
                        unicodeBlock.equals(Character.UnicodeBlock.KATAKANA)) {
                    isJapanese = true;
                    break;
                }
                offset++;
            }
        } else {
            SLog.d("", "isJapanese(): s is empty");
        }
        SLog.d("", "isJapanese():" + isJapanese);
        return isJapanese;
    }

    public static boolean upgradeDB(Context context) {
        File legacyDB = context.getDatabasePath("SAWeatherProvider.db");
        File newDb = context.getDatabasePath("WeatherClock");

        WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();

        // Migration runs only when the legacy file exists, the new one does not, and the access
        // type is 0. Otherwise the method returns false and touches nothing.
        if (legacyDB.exists() && !newDb.exists() && config.getDBAccessType() == 0) {
            SLog.d("", "upgradeDB] Change DB");
            SAWeatherOpenDBHelper dbHelper = new SAWeatherOpenDBHelper(context, 1);
            SQLiteDatabase legacyDBInstance = dbHelper.getReadableDatabase();

            List<WeatherInfo> weatherInfoList = ConvertInfoHelper.convertToWeatherInfoList(legacyDBInstance.query("MY_WEATHER_INFO", null, null, null, null, null, null));
            DBRetriever retriever = DBRetriever.getInstance(context);
            // Returning here skips the delete, leaving the legacy file in place.
            if (null == retriever) {
                return false;
            }
            String carrier = DeviceUtil.getCPType();
            if (null != weatherInfoList) {
                if ("JPN".equals(carrier)) {
                    getCityAndUpdateInfoWJP(context, weatherInfoList);
                }

                for (WeatherInfo weatherInfo : weatherInfoList) {
                    String key = weatherInfo.getKey();
                    // JPN keys were rewritten to location:name above, so the legacy hourly rows
                    // are looked up by the bare location instead.
                    if ("JPN".equals(carrier) && !"cityId:current".equals(weatherInfo.getKey())) {
                        key = weatherInfo.getLocation();
                    }
                    Cursor cursor = legacyDBInstance.query("MY_WEATHER_INFO_HOUR", null, "LOCATION=?", new String[]{String.valueOf(key)}, null, null, null);
                    ConvertInfoHelper.convertToHourlyInfo(weatherInfo, cursor);
                }

                for (WeatherInfo weatherInfo : weatherInfoList) {
                    retriever.addCity(weatherInfo);
                }
            }

            // Settings are copied even when the city list is null.
            Cursor cursor = legacyDBInstance.query("MY_WEATHER_SETTING_INFO", null, null, null, null, null, null);
            retriever.setSettingInfo(ConvertInfoHelper.convertToSettingInfo(cursor));
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
            // The result reports whether the legacy file was deleted.
            return context.deleteDatabase("SAWeatherProvider.db");
        }
        return false;
    }

    /**
     * Always opens the legacy file at version 1. The empty callbacks leave its schema untouched.
     */
    private static class SAWeatherOpenDBHelper extends SQLiteOpenHelper {
        SAWeatherOpenDBHelper(Context context, int version) {
            super(context, "SAWeatherProvider.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Do Nothing
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Do Nothing
        }
    }

}
