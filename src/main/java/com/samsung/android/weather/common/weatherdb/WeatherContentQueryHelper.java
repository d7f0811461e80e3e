package com.samsung.android.weather.common.weatherdb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Column lists of the weather tables (WeatherContentOpenHelper creates the tables from them),
 * conversions between the info objects and rows, the statements that the bulk writes bind, and
 * the broadcasts that tell WeatherContentObserver about changes.
 */
public class WeatherContentQueryHelper {

    /** Column name and SQL type, in the order the insert statements bind them. */
    static final String[][] WEATHER_INFO_COLUMNS = {
            {"COL_WEATHER_KEY", "TEXT"},
            {"COL_WEATHER_NAME", "TEXT"},
            {"COL_WEATHER_NAME_ENG", "TEXT"},
            {"COL_WEATHER_STATE", "TEXT"},
            {"COL_WEATHER_STATE_ENG", "TEXT"},
            {"COL_WEATHER_COUNTRY", "TEXT"},
            {"COL_WEATHER_COUNTRY_ENG", "TEXT"},
            {"COL_WEATHER_LOCATION", "TEXT"},
            {"COL_WEATHER_LATITUDE", "TEXT"},
            {"COL_WEATHER_LONGITUDE", "TEXT"},
            {"COL_WEATHER_THEME_CODE", "TEXT"},
            {"COL_WEATHER_TIME", "INTEGER"},
            {"COL_WEATHER_TIMEZONE", "TEXT"},
            {"COL_WEATHER_DAYLIGHT_SAVING", "INTEGER"},
            {"COL_WEATHER_UPDATE_TIME", "INTEGER"},
            {"COL_WEATHER_SUNRISE_TIME", "INTEGER"},
            {"COL_WEATHER_SUNSET_TIME", "INTEGER"},
            {"COL_WEATHER_IS_DAY_OR_NIGHT", "INTEGER"},
            {"COL_WEATHER_CURRENT_TEMP", "REAL"},
            {"COL_WEATHER_FEELSLIKE_TEMP", "REAL"},
            {"COL_WEATHER_HIGH_TEMP", "REAL"},
            {"COL_WEATHER_LOW_TEMP", "REAL"},
            {"COL_WEATHER_YESTERDAY_HIGH_TEMP", "REAL"},
            {"COL_WEATHER_YESTERDAY_LOW_TEMP", "REAL"},
            {"COL_WEATHER_ICON_NUM", "INTEGER"},
            {"COL_WEATHER_CONVERTED_ICON_NUM", "INTEGER"},
            {"COL_WEATHER_WEATHER_TEXT", "TEXT"},
            {"COL_WEATHER_AQI_INDEX", "INTEGER"},
            {"COL_WEATHER_FORECAST_TEXT", "TEXT"},
            {"COL_WEATHER_DAY_RAIN_PROBABILITY", "INTEGER"},
            {"COL_WEATHER_DAY_SNOW_PROBABILITY", "INTEGER"},
            {"COL_WEATHER_DAY_HAIL_PROBABILITY", "INTEGER"},
            {"COL_WEATHER_DAY_PRECIPITATION_PROBABILITY", "INTEGER"},
            {"COL_WEATHER_DAY_RAIN_AMOUNT", "REAL"},
            {"COL_WEATHER_DAY_SNOW_AMOUNT", "REAL"},
            {"COL_WEATHER_DAY_HAIL_AMOUNT", "REAL"},
            {"COL_WEATHER_DAY_PRECIPITATION_AMOUNT", "REAL"},
            {"COL_WEATHER_NIGHT_RAIN_PROBABILITY", "INTEGER"},
            {"COL_WEATHER_NIGHT_SNOW_PROBABILITY", "INTEGER"},
            {"COL_WEATHER_NIGHT_HAIL_PROBABILITY", "INTEGER"},
            {"COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY", "INTEGER"},
            {"COL_WEATHER_NIGHT_RAIN_AMOUNT", "REAL"},
            {"COL_WEATHER_NIGHT_SNOW_AMOUNT", "REAL"},
            {"COL_WEATHER_NIGHT_HAIL_AMOUNT", "REAL"},
            {"COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT", "REAL"},
            {"COL_WEATHER_URL", "TEXT"},
            {"COL_WEATHER_ORDER", "INTEGER"},
            {"COL_WEATHER_HAS_IDX", "TEXT"},
            {"COL_WEATHER_PRIVACY", "TEXT"},
            {"COL_WEATHER_BROADCAST_URL", "TEXT"},
            {"COL_WEATHER_10MIN_URL", "TEXT"},
    };

    static final String[][] HOURLY_INFO_COLUMNS = {
            {"COL_WEATHER_KEY", "TEXT"},
            {"COL_HOURLY_TIME", "INTEGER"},
            {"COL_HOURLY_IS_DAY_OR_NIGHT", "INTEGER"},
            {"COL_HOURLY_CURRENT_TEMP", "REAL"},
            {"COL_HOURLY_HIGH_TEMP", "REAL"},
            {"COL_HOURLY_LOW_TEMP", "REAL"},
            {"COL_HOURLY_ICON_NUM", "INTEGER"},
            {"COL_HOURLY_CONVERTED_ICON_NUM", "INTEGER"},
            {"COL_HOURLY_RAIN_PROBABILITY", "INTEGER"},
            {"COL_HOURLY_WIND_DIRECTION", "TEXT"},
            {"COL_HOURLY_WIND_SPEED", "INTEGER"},
            {"COL_HOURLY_HUMIDITY", "INTEGER"},
            {"COL_HOURLY_WEATHER_TEXT", "TEXT"},
            {"COL_HOURLY_URL", "TEXT"},
            {"COL_HOURLY_PM25F", "INTEGER"},
            {"COL_HOURLY_AQI", "INTEGER"},
            {"COL_HOURLY_RAIN_PRECIPITATION", "INTEGER"},
            {"COL_HOURLY_PM25F_LEVEL", "INTEGER"},
    };

    static final String[][] DAILY_INFO_COLUMNS = {
            {"COL_WEATHER_KEY", "TEXT"},
            {"COL_DAILY_TIME", "INTEGER"},
            {"COL_DAILY_CURRENT_TEMP", "REAL"},
            {"COL_DAILY_HIGH_TEMP", "REAL"},
            {"COL_DAILY_LOW_TEMP", "REAL"},
            {"COL_DAILY_ICON_NUM", "INTEGER"},
            {"COL_DAILY_CONVERTED_ICON_NUM", "INTEGER"},
            {"COL_DAILY_WEATHER_TEXT", "TEXT"},
            {"COL_DAILY_PROBABILITY", "INTEGER"},
            {"COL_DAILY_URL", "TEXT"},
            {"COL_DAILY_ICON_DAY_NUM", "INTEGER"},
            {"COL_DAILY_CONVERTED_ICON_DAY_NUM", "INTEGER"},
            {"COL_DAILY_ICON_NIGHT_NUM", "INTEGER"},
            {"COL_DAILY_CONVERTED_ICON_NIGHT_NUM", "INTEGER"},
            {"COL_DAILY_PM10", "REAL"},
            {"COL_DAILY_PM25", "REAL"},
            {"COL_DAILY_PM10_LEVEL", "INTEGER"},
            {"COL_DAILY_PM25_LEVEL", "INTEGER"},
    };

    static final String[][] LIFE_INDEX_INFO_COLUMNS = {
            {"COL_WEATHER_KEY", "TEXT"},
            {"COL_LIFE_INDEX_TYPE", "INTEGER"},
            {"COL_LIFE_INDEX_TEXT", "TEXT"},
            {"COL_LIFE_INDEX_VALUE", "REAL"},
            {"COL_LIFE_INDEX_PRIORITY", "REAL"},
            {"COL_LIFE_INDEX_LEVEL", "INTEGER"},
            {"COL_LIFE_INDEX_URL", "TEXT"},
            {"COL_LIFE_INDEX_CATEGORY", "INTEGER"},
    };

    static final String[][] SETTING_INFO_COLUMNS = {
            {"COL_SETTING_TEMP_SCALE", "INTEGER"},
            {"COL_SETTING_AUTO_REFRESH_TIME", "INTEGER"},
            {"COL_SETTING_AUTO_REF_NEXT_TIME", "INTEGER"},
            {"COL_SETTING_AUTO_SCROLL", "INTEGER"},
            {"COL_SETTING_REFRESH_ENTERING", "INTEGER"},
            {"COL_SETTING_CHECK_CURRENT_CITY_LOCATION", "INTEGER"},
            {"COL_SETTING_NOTIFICATION", "INTEGER"},
            {"COL_SETTING_NOTIFICATION_SET_TIME", "INTEGER"},
            {"COL_SETTING_LAST_SEL_LOCATION", "TEXT"},
            {"COL_SETTING_REFRESH_ROAMING", "INTEGER"},
            {"COL_SETTING_SHOW_USE_LOCATION_POPUP", "INTEGER"},
            {"COL_SETTING_WIDGET_COUNT", "INTEGER"},
            {"COL_SETTING_LOCATION_SERVICES", "INTEGER"},
            {"DAEMON_DIVISION_CHECK", "TEXT"},
            {"COL_SETTING_EDGE_SCREEN", "INTEGER"},
            {"COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER", "INTEGER"},
            {"COL_SETTING_S_PLANNER", "INTEGER"},
            {"COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST", "INTEGER"},
            {"COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST", "TEXT"},
            {"COL_SETTING_CURRENT_LOCATION_ERROR", "INTEGER"},
            {"COL_SETTING_DEFAULT_LOCATION", "TEXT"},
            {"COL_SETTING_PINNED_LOCATION", "INTEGER"},
            {"COL_SETTING_WIDGET_BACKGROUND", "INTEGER"},
            {"COL_SETTING_INITIAL_CP_TYPE", "TEXT"},
            {"COL_SETTING_SHOW_MOBILE_POPUP", "INTEGER"},
            {"COL_SETTING_SHOW_WLAN_POPUP", "INTEGER"},
            {"COL_SETTING_SHOW_CHARGER_POPUP", "INTEGER"},
    };

    static final String[][] SCREEN_INFO_COLUMNS = {
            {"COL_SCREEN_INDEX", "INTEGER"},
            {"COL_SCREEN_TYPE", "TEXT"},
            {"COL_SCREEN_TITLE", "TEXT"},
            {"COL_SCREEN_VISIBLE_STATE", "INTEGER"},
            {"COL_SCREEN_SUPPORT_CP", "TEXT"},
    };

    static final String[][] PREFERENCE_COLUMNS = {
            {"COL_PREFERENCE_UID", "TEXT"},
            {"COL_PREFERENCE_DATA_NAME", "TEXT"},
            {"COL_PREFERENCE_DATA_KEY", "TEXT"},
            {"COL_PREFERENCE_DATA", "TEXT"},
    };

    /**
     * Each setting column whose change is announced, with the URI announced for it.
     */
    private static final Object[][] SETTING_CHANGE_URIS = {
            {"COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER", WeatherDBUriInfo.WEATHER_LOCKSCREEN_SETTING_URI},
            {"COL_SETTING_S_PLANNER", WeatherDBUriInfo.WEATHER_S_PLANNER_SETTING_URI},
            {"COL_SETTING_TEMP_SCALE", WeatherDBUriInfo.WEATHER_TEMP_SCALE_SETTING_URI},
            {"COL_SETTING_AUTO_REFRESH_TIME", WeatherDBUriInfo.WEATHER_AUTO_REFRESH_SETTING_URI},
            {"COL_SETTING_CHECK_CURRENT_CITY_LOCATION", WeatherDBUriInfo.WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI},
            {"COL_SETTING_SHOW_USE_LOCATION_POPUP", WeatherDBUriInfo.WEATHER_SHOW_USE_LOCATION_POPUP_URI},
            {"COL_SETTING_WIDGET_COUNT", WeatherDBUriInfo.WEATHER_WIDGET_COUNT},
            {"COL_SETTING_PINNED_LOCATION", WeatherDBUriInfo.WEATHER_PINNED_LOCATION_SETTING_URI},
            {"COL_SETTING_LAST_SEL_LOCATION", WeatherDBUriInfo.WEATHER_LAST_SEL_LOCATION_SETTING_URI},
            {"COL_SETTING_WIDGET_BACKGROUND", WeatherDBUriInfo.WEATHER_WIDGET_BACKGROUND_SETTING_URI},
            {"COL_SETTING_NOTIFICATION", WeatherDBUriInfo.WEATHER_NOTIFICATION_URI},
    };

    private WeatherContentQueryHelper() {
    }

    /**
     * Strings are bound with bindString, which refuses null: a null value is stored as "".
     */
    public static String bindString(String value) {
        return value == null ? "" : value;
    }

    /**
     * The selection of one city's rows; its argument is the city key, as keyArgs(key) gives it.
     */
    public static String getDefaultWhereClause(String key) {
        return "COL_WEATHER_KEY=?";
    }

    private static String[] getInsertQuery(String table, String[][] columns) {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                names.append(',');
                marks.append(',');
            }
            names.append(columns[i][0]);
            marks.append('?');
        }
        return new String[]{table, "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")"};
    }

    public static String[] getQueryInsertHourlyInfo() {
        return getInsertQuery("TABLE_HOURLY_INFO", HOURLY_INFO_COLUMNS);
    }

    public static String[] getQueryInsertDailyInfo() {
        return getInsertQuery("TABLE_DAILY_INFO", DAILY_INFO_COLUMNS);
    }

    public static String[] getQueryInsertLifeIndexInfo() {
        return getInsertQuery("TABLE_LIFE_INDEX_INFO", LIFE_INDEX_INFO_COLUMNS);
    }

    /**
     * Binds the order (1) and the city key (2).
     */
    public static String[] getQueryUpdateOrder() {
        return new String[]{"TABLE_WEATHER_INFO",
                "UPDATE TABLE_WEATHER_INFO SET COL_WEATHER_ORDER=? WHERE COL_WEATHER_KEY=?"};
    }

    /**
     * Binds the index (1), the visible state (2), then the type (3) and title (4) of the row.
     */
    public static String[] getQueryScreenUpdateOrder() {
        return new String[]{"TABLE_SCREEN_INFO",
                "UPDATE TABLE_SCREEN_INFO SET COL_SCREEN_INDEX=?, COL_SCREEN_VISIBLE_STATE=?"
                        + " WHERE COL_SCREEN_TYPE=? AND COL_SCREEN_TITLE=?"};
    }

    public static ContentValues getWeatherInfoContentValues(WeatherInfo info) {
        ContentValues v = new ContentValues();
        v.put("COL_WEATHER_KEY", info.getKey());
        v.put("COL_WEATHER_NAME", info.getName());
        v.put("COL_WEATHER_NAME_ENG", info.getNameEng());
        v.put("COL_WEATHER_STATE", info.getState());
        v.put("COL_WEATHER_STATE_ENG", info.getStateEng());
        v.put("COL_WEATHER_COUNTRY", info.getCountry());
        v.put("COL_WEATHER_COUNTRY_ENG", info.getCountryEng());
        v.put("COL_WEATHER_LOCATION", info.getLocation());
        v.put("COL_WEATHER_LATITUDE", info.getLatitude());
        v.put("COL_WEATHER_LONGITUDE", info.getLongitude());
        v.put("COL_WEATHER_THEME_CODE", info.getThemeCode());
        v.put("COL_WEATHER_TIME", info.getTime());
        v.put("COL_WEATHER_TIMEZONE", info.getTimeZone());
        v.put("COL_WEATHER_DAYLIGHT_SAVING", info.isDaylightSaving() ? 1 : 0);
        v.put("COL_WEATHER_UPDATE_TIME", info.getUpdateTime());
        v.put("COL_WEATHER_SUNRISE_TIME", info.getSunRiseTime());
        v.put("COL_WEATHER_SUNSET_TIME", info.getSunSetTime());
        v.put("COL_WEATHER_IS_DAY_OR_NIGHT", info.getIsDayOrNight());
        v.put("COL_WEATHER_CURRENT_TEMP", info.getCurrentTemp());
        v.put("COL_WEATHER_FEELSLIKE_TEMP", info.getFeelsLikeTemp());
        v.put("COL_WEATHER_HIGH_TEMP", info.getHighTemp());
        v.put("COL_WEATHER_LOW_TEMP", info.getLowTemp());
        v.put("COL_WEATHER_YESTERDAY_HIGH_TEMP", info.getYesterdayHighTemp());
        v.put("COL_WEATHER_YESTERDAY_LOW_TEMP", info.getYesterdayLowTemp());
        v.put("COL_WEATHER_ICON_NUM", info.getIconNum());
        v.put("COL_WEATHER_CONVERTED_ICON_NUM", info.getConvertedIconNum());
        v.put("COL_WEATHER_WEATHER_TEXT", info.getWeatherText());
        v.put("COL_WEATHER_AQI_INDEX", info.getAQIIndex());
        v.put("COL_WEATHER_FORECAST_TEXT", info.getForecastText());
        v.put("COL_WEATHER_DAY_RAIN_PROBABILITY", info.getDayRainProbability());
        v.put("COL_WEATHER_DAY_SNOW_PROBABILITY", info.getDaySnowProbability());
        v.put("COL_WEATHER_DAY_HAIL_PROBABILITY", info.getDayHailProbability());
        v.put("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY", info.getDayPrecipitationProbability());
        v.put("COL_WEATHER_DAY_RAIN_AMOUNT", info.getDayRainAmount());
        v.put("COL_WEATHER_DAY_SNOW_AMOUNT", info.getDaySnowAmount());
        v.put("COL_WEATHER_DAY_HAIL_AMOUNT", info.getDayHailAmount());
        v.put("COL_WEATHER_DAY_PRECIPITATION_AMOUNT", info.getDayPrecipitationAmount());
        v.put("COL_WEATHER_NIGHT_RAIN_PROBABILITY", info.getNightRainProbability());
        v.put("COL_WEATHER_NIGHT_SNOW_PROBABILITY", info.getNightSnowProbability());
        v.put("COL_WEATHER_NIGHT_HAIL_PROBABILITY", info.getNightHailProbability());
        v.put("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY", info.getNightPrecipitationProbability());
        v.put("COL_WEATHER_NIGHT_RAIN_AMOUNT", info.getNightRainAmount());
        v.put("COL_WEATHER_NIGHT_SNOW_AMOUNT", info.getNightSnowAmount());
        v.put("COL_WEATHER_NIGHT_HAIL_AMOUNT", info.getNightHailAmount());
        v.put("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT", info.getNightPrecipitationAmount());
        v.put("COL_WEATHER_URL", info.getUrl());
        v.put("COL_WEATHER_ORDER", info.getOrder());
        v.put("COL_WEATHER_HAS_IDX", info.getHasLifeIndex());
        v.put("COL_WEATHER_PRIVACY", info.getPrivacy());
        v.put("COL_WEATHER_BROADCAST_URL", info.getBroadcastUrl());
        v.put("COL_WEATHER_10MIN_URL", info.get10minUrl());
        return v;
    }

    public static ContentValues getHoulyInfoContentValues(HourlyInfo info, String key) {
        ContentValues v = new ContentValues();
        v.put("COL_WEATHER_KEY", key);
        v.put("COL_HOURLY_TIME", info.getTime());
        v.put("COL_HOURLY_IS_DAY_OR_NIGHT", info.getIsDayOrNight());
        v.put("COL_HOURLY_CURRENT_TEMP", info.getCurrentTemp());
        v.put("COL_HOURLY_HIGH_TEMP", info.getHighTemp());
        v.put("COL_HOURLY_LOW_TEMP", info.getLowTemp());
        v.put("COL_HOURLY_ICON_NUM", info.getIconNum());
        v.put("COL_HOURLY_CONVERTED_ICON_NUM", info.getConvertedIconNum());
        v.put("COL_HOURLY_RAIN_PROBABILITY", info.getRainProbability());
        v.put("COL_HOURLY_WIND_DIRECTION", info.getWindDirection());
        v.put("COL_HOURLY_WIND_SPEED", info.getWindSpeed());
        v.put("COL_HOURLY_HUMIDITY", info.getHumidity());
        v.put("COL_HOURLY_WEATHER_TEXT", info.getWeatherText());
        v.put("COL_HOURLY_URL", info.getUrl());
        v.put("COL_HOURLY_PM25F", info.getPm25f());
        v.put("COL_HOURLY_AQI", info.getAQI());
        v.put("COL_HOURLY_RAIN_PRECIPITATION", info.getRainPrecipitation());
        v.put("COL_HOURLY_PM25F_LEVEL", info.getPm25fLevel());
        return v;
    }

    public static ContentValues getDailyInfoContentValues(DailyInfo info, String key) {
        ContentValues v = new ContentValues();
        v.put("COL_WEATHER_KEY", key);
        v.put("COL_DAILY_TIME", info.getTime());
        v.put("COL_DAILY_CURRENT_TEMP", info.getCurrentTemp());
        v.put("COL_DAILY_HIGH_TEMP", info.getHighTemp());
        v.put("COL_DAILY_LOW_TEMP", info.getLowTemp());
        v.put("COL_DAILY_ICON_NUM", info.getIconNum());
        v.put("COL_DAILY_CONVERTED_ICON_NUM", info.getConvertedIconNum());
        v.put("COL_DAILY_WEATHER_TEXT", info.getWeatherText());
        v.put("COL_DAILY_PROBABILITY", info.getProbability());
        v.put("COL_DAILY_URL", info.getUrl());
        v.put("COL_DAILY_ICON_DAY_NUM", info.getIconDayNum());
        v.put("COL_DAILY_CONVERTED_ICON_DAY_NUM", info.getConvertedIconDayNum());
        v.put("COL_DAILY_ICON_NIGHT_NUM", info.getIconNightNum());
        v.put("COL_DAILY_CONVERTED_ICON_NIGHT_NUM", info.getConvertedIconNightNum());
        v.put("COL_DAILY_PM10", info.getPM10());
        v.put("COL_DAILY_PM25", info.getPM25());
        v.put("COL_DAILY_PM10_LEVEL", info.getPM10Level());
        v.put("COL_DAILY_PM25_LEVEL", info.getPM25Level());
        return v;
    }

    public static ContentValues getLifeIndexInfoContentValues(LifeIndexInfo info, String key) {
        ContentValues v = new ContentValues();
        v.put("COL_WEATHER_KEY", key);
        v.put("COL_LIFE_INDEX_TYPE", info.getType());
        v.put("COL_LIFE_INDEX_TEXT", info.getText());
        v.put("COL_LIFE_INDEX_VALUE", info.getValue());
        v.put("COL_LIFE_INDEX_PRIORITY", info.getPriority());
        v.put("COL_LIFE_INDEX_LEVEL", info.getLevel());
        v.put("COL_LIFE_INDEX_URL", info.getUrl());
        v.put("COL_LIFE_INDEX_CATEGORY", info.getCategory());
        return v;
    }

    public static ContentValues getUpdateOrderContentValues(WeatherInfo info) {
        ContentValues v = new ContentValues();
        v.put("COL_WEATHER_ORDER", info.getOrder());
        return v;
    }

    public static ContentValues getLastSelectLocationContentValues(String key) {
        ContentValues v = new ContentValues();
        v.put("COL_SETTING_LAST_SEL_LOCATION", key);
        return v;
    }

    /**
     * Only the settings changed through the setters since the last clearChanges are written.
     */
    public static ContentValues getSettingInfoChangeContentValues(SettingInfo info) {
        return info.getContentValues();
    }

    /**
     * Moves to the first row when the cursor has not been moved yet; returns false when there is
     * no row to read.
     */
    private static boolean toRow(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return cursor.moveToFirst();
        }
        return true;
    }

    /**
     * Fills info from the cursor's current row (the first one if the cursor has not been moved).
     * Returns null when there is no row.
     */
    public static WeatherInfo parseWeatherInfo(Cursor cursor, WeatherInfo info) {
        if (!toRow(cursor)) {
            return null;
        }
        if (info == null) {
            info = new WeatherInfo();
        }
        WeatherContentField f = new WeatherContentField(cursor);
        info.setKey(f.setColumn("COL_WEATHER_KEY").getString(null));
        info.setName(f.setColumn("COL_WEATHER_NAME").getString(null));
        info.setNameEng(f.setColumn("COL_WEATHER_NAME_ENG").getString(null));
        info.setState(f.setColumn("COL_WEATHER_STATE").getString(null));
        info.setStateEng(f.setColumn("COL_WEATHER_STATE_ENG").getString(null));
        info.setCountry(f.setColumn("COL_WEATHER_COUNTRY").getString(null));
        info.setCountryEng(f.setColumn("COL_WEATHER_COUNTRY_ENG").getString(null));
        info.setLocation(f.setColumn("COL_WEATHER_LOCATION").getString(null));
        info.setLatitude(f.setColumn("COL_WEATHER_LATITUDE").getString(null));
        info.setLongitude(f.setColumn("COL_WEATHER_LONGITUDE").getString(null));
        info.setThemeCode(f.setColumn("COL_WEATHER_THEME_CODE").getString(null));
        info.setTime(f.setColumn("COL_WEATHER_TIME").getLong(0));
        info.setTimeZone(f.setColumn("COL_WEATHER_TIMEZONE").getString(null));
        info.setIsDaylightSaving(f.setColumn("COL_WEATHER_DAYLIGHT_SAVING").getInt(0) == 1);
        info.setUpdateTime(f.setColumn("COL_WEATHER_UPDATE_TIME").getLong(0));
        info.setSunRiseTime(f.setColumn("COL_WEATHER_SUNRISE_TIME").getLong(0));
        info.setSunSetTime(f.setColumn("COL_WEATHER_SUNSET_TIME").getLong(0));
        info.setIsDayOrNight(f.setColumn("COL_WEATHER_IS_DAY_OR_NIGHT").getInt(0));
        info.setCurrentTemp(f.setColumn("COL_WEATHER_CURRENT_TEMP").getFloat(0));
        info.setFeelsLikeTemp(f.setColumn("COL_WEATHER_FEELSLIKE_TEMP").getFloat(0));
        info.setHighTemp(f.setColumn("COL_WEATHER_HIGH_TEMP").getFloat(0));
        info.setLowTemp(f.setColumn("COL_WEATHER_LOW_TEMP").getFloat(0));
        info.setYesterdayHighTemp(f.setColumn("COL_WEATHER_YESTERDAY_HIGH_TEMP").getFloat(0));
        info.setYesterdayLowTemp(f.setColumn("COL_WEATHER_YESTERDAY_LOW_TEMP").getFloat(0));
        info.setIconNum(f.setColumn("COL_WEATHER_ICON_NUM").getInt(0));
        info.setConvertedIconNum(f.setColumn("COL_WEATHER_CONVERTED_ICON_NUM").getInt(0));
        info.setWeatherText(f.setColumn("COL_WEATHER_WEATHER_TEXT").getString(null));
        info.setAQIIndex(f.setColumn("COL_WEATHER_AQI_INDEX").getInt(0));
        info.setForecastText(f.setColumn("COL_WEATHER_FORECAST_TEXT").getString(null));
        info.setDayRainProbability(f.setColumn("COL_WEATHER_DAY_RAIN_PROBABILITY").getInt(0));
        info.setDaySnowProbability(f.setColumn("COL_WEATHER_DAY_SNOW_PROBABILITY").getInt(0));
        info.setDayHailProbability(f.setColumn("COL_WEATHER_DAY_HAIL_PROBABILITY").getInt(0));
        info.setDayPrecipitationProbability(f.setColumn("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY").getInt(0));
        info.setDayRainAmount(f.setColumn("COL_WEATHER_DAY_RAIN_AMOUNT").getDouble(0));
        info.setDaySnowAmount(f.setColumn("COL_WEATHER_DAY_SNOW_AMOUNT").getDouble(0));
        info.setDayHailAmount(f.setColumn("COL_WEATHER_DAY_HAIL_AMOUNT").getDouble(0));
        info.setDayPrecipitationAmount(f.setColumn("COL_WEATHER_DAY_PRECIPITATION_AMOUNT").getDouble(0));
        info.setNightRainProbability(f.setColumn("COL_WEATHER_NIGHT_RAIN_PROBABILITY").getInt(0));
        info.setNightSnowProbability(f.setColumn("COL_WEATHER_NIGHT_SNOW_PROBABILITY").getInt(0));
        info.setNightHailProbability(f.setColumn("COL_WEATHER_NIGHT_HAIL_PROBABILITY").getInt(0));
        info.setNightPrecipitationProbability(f.setColumn("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY").getInt(0));
        info.setNightRainAmount(f.setColumn("COL_WEATHER_NIGHT_RAIN_AMOUNT").getDouble(0));
        info.setNightSnowAmount(f.setColumn("COL_WEATHER_NIGHT_SNOW_AMOUNT").getDouble(0));
        info.setNightHailAmount(f.setColumn("COL_WEATHER_NIGHT_HAIL_AMOUNT").getDouble(0));
        info.setNightPrecipitationAmount(f.setColumn("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT").getDouble(0));
        info.setUrl(f.setColumn("COL_WEATHER_URL").getString(null));
        info.setOrder(f.setColumn("COL_WEATHER_ORDER").getInt(0));
        info.setHasLifeIndex(f.setColumn("COL_WEATHER_HAS_IDX").getString(null));
        info.setPrivacy(f.setColumn("COL_WEATHER_PRIVACY").getString(null));
        info.setBroadcastUrl(f.setColumn("COL_WEATHER_BROADCAST_URL").getString(null));
        info.set10minUrl(f.setColumn("COL_WEATHER_10MIN_URL").getString(null));
        return info;
    }

    /**
     * One WeatherInfo per row, in cursor order. A null cursor gives an empty list.
     */
    public static List<WeatherInfo> parseWeatherInfo(Cursor cursor) {
        List<WeatherInfo> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(parseWeatherInfo(cursor, new WeatherInfo()));
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Replaces the hourly list of weatherInfo with the cursor's rows and returns weatherInfo.
     */
    public static WeatherInfo parseHourlyInfo(Cursor cursor, WeatherInfo weatherInfo) {
        List<HourlyInfo> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            WeatherContentField f = new WeatherContentField(cursor);
            do {
                HourlyInfo info = new HourlyInfo();
                info.setTime(f.setColumn("COL_HOURLY_TIME").getLong(0));
                info.setIsDayOrNight(f.setColumn("COL_HOURLY_IS_DAY_OR_NIGHT").getInt(0));
                info.setCurrentTemp(f.setColumn("COL_HOURLY_CURRENT_TEMP").getFloat(0));
                info.setHighTemp(f.setColumn("COL_HOURLY_HIGH_TEMP").getFloat(0));
                info.setLowTemp(f.setColumn("COL_HOURLY_LOW_TEMP").getFloat(0));
                info.setIconNum(f.setColumn("COL_HOURLY_ICON_NUM").getInt(0));
                info.setConvertedIconNum(f.setColumn("COL_HOURLY_CONVERTED_ICON_NUM").getInt(0));
                info.setRainProbability(f.setColumn("COL_HOURLY_RAIN_PROBABILITY").getInt(0));
                info.setWindDirection(f.setColumn("COL_HOURLY_WIND_DIRECTION").getString(null));
                info.setWindSpeed(f.setColumn("COL_HOURLY_WIND_SPEED").getInt(0));
                info.setHumidity(f.setColumn("COL_HOURLY_HUMIDITY").getInt(0));
                info.setWeatherText(f.setColumn("COL_HOURLY_WEATHER_TEXT").getString(null));
                info.setUrl(f.setColumn("COL_HOURLY_URL").getString(null));
                info.setPm25f(f.setColumn("COL_HOURLY_PM25F").getInt(0));
                info.setAQI(f.setColumn("COL_HOURLY_AQI").getInt(0));
                info.setRainPrecipitation(f.setColumn("COL_HOURLY_RAIN_PRECIPITATION").getInt(0));
                info.setPm25fLevel(f.setColumn("COL_HOURLY_PM25F_LEVEL").getInt(0));
                list.add(info);
            } while (cursor.moveToNext());
        }
        weatherInfo.setHourlyInfoList(list);
        return weatherInfo;
    }

    /**
     * Replaces the daily list of weatherInfo with the cursor's rows and returns weatherInfo.
     */
    public static WeatherInfo parseDailyInfo(Cursor cursor, WeatherInfo weatherInfo) {
        List<DailyInfo> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            WeatherContentField f = new WeatherContentField(cursor);
            do {
                DailyInfo info = new DailyInfo();
                info.setTime(f.setColumn("COL_DAILY_TIME").getLong(0));
                info.setCurrentTemp(f.setColumn("COL_DAILY_CURRENT_TEMP").getFloat(0));
                info.setHighTemp(f.setColumn("COL_DAILY_HIGH_TEMP").getFloat(0));
                info.setLowTemp(f.setColumn("COL_DAILY_LOW_TEMP").getFloat(0));
                info.setIconNum(f.setColumn("COL_DAILY_ICON_NUM").getInt(0));
                info.setConvertedIconNum(f.setColumn("COL_DAILY_CONVERTED_ICON_NUM").getInt(0));
                info.setWeatherText(f.setColumn("COL_DAILY_WEATHER_TEXT").getString(null));
                info.setProbability(f.setColumn("COL_DAILY_PROBABILITY").getInt(0));
                info.setUrl(f.setColumn("COL_DAILY_URL").getString(null));
                info.setIconDayNum(f.setColumn("COL_DAILY_ICON_DAY_NUM").getInt(0));
                info.setConvertedIconDayNum(f.setColumn("COL_DAILY_CONVERTED_ICON_DAY_NUM").getInt(0));
                info.setIconNightNum(f.setColumn("COL_DAILY_ICON_NIGHT_NUM").getInt(0));
                info.setConvertedIconNightNum(f.setColumn("COL_DAILY_CONVERTED_ICON_NIGHT_NUM").getInt(0));
                info.setPM10(f.setColumn("COL_DAILY_PM10").getFloat(0));
                info.setPM25(f.setColumn("COL_DAILY_PM25").getFloat(0));
                info.setPM10Level(f.setColumn("COL_DAILY_PM10_LEVEL").getInt(0));
                info.setPM25Level(f.setColumn("COL_DAILY_PM25_LEVEL").getInt(0));
                list.add(info);
            } while (cursor.moveToNext());
        }
        weatherInfo.setDailyInfoList(list);
        return weatherInfo;
    }

    /**
     * Replaces the life index entries of weatherInfo with the cursor's rows and returns
     * weatherInfo.
     */
    public static WeatherInfo parseLifeIndexInfo(Cursor cursor, WeatherInfo weatherInfo) {
        List<LifeIndexInfo> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            WeatherContentField f = new WeatherContentField(cursor);
            do {
                LifeIndexInfo info = new LifeIndexInfo();
                info.setType(f.setColumn("COL_LIFE_INDEX_TYPE").getInt(0));
                info.setText(f.setColumn("COL_LIFE_INDEX_TEXT").getString(null));
                info.setValue(f.setColumn("COL_LIFE_INDEX_VALUE").getFloat(0));
                info.setPriority(f.setColumn("COL_LIFE_INDEX_PRIORITY").getInt(0));
                info.setLevel(f.setColumn("COL_LIFE_INDEX_LEVEL").getInt(0));
                info.setUrl(f.setColumn("COL_LIFE_INDEX_URL").getString(null));
                info.setCategory(f.setColumn("COL_LIFE_INDEX_CATEGORY").getInt(0));
                list.add(info);
            } while (cursor.moveToNext());
        }
        weatherInfo.setLifeIndexInfoList(list);
        return weatherInfo;
    }

    /**
     * Reads the settings row (the first row). Returns null when there is none. The returned object
     * has no pending changes.
     */
    public static SettingInfo parseSettingInfo(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        WeatherContentField f = new WeatherContentField(cursor);
        SettingInfo info = new SettingInfo();
        info.setTempScale(f.setColumn("COL_SETTING_TEMP_SCALE").getInt(0));
        info.setAutoRefreshTime(f.setColumn("COL_SETTING_AUTO_REFRESH_TIME").getInt(0));
        info.setAutoRefNextTime(f.setColumn("COL_SETTING_AUTO_REF_NEXT_TIME").getLong(0));
        info.setAutoScroll(f.setColumn("COL_SETTING_AUTO_SCROLL").getInt(0));
        info.setRefreshEntering(f.setColumn("COL_SETTING_REFRESH_ENTERING").getInt(0));
        info.setCheckCurrentCityLocation(f.setColumn("COL_SETTING_CHECK_CURRENT_CITY_LOCATION").getInt(0));
        info.setNotification(f.setColumn("COL_SETTING_NOTIFICATION").getInt(0));
        info.setNotificationSetTime(f.setColumn("COL_SETTING_NOTIFICATION_SET_TIME").getLong(0));
        info.setLastSelLocation(f.setColumn("COL_SETTING_LAST_SEL_LOCATION").getString(null));
        info.setRefreshRoaming(f.setColumn("COL_SETTING_REFRESH_ROAMING").getInt(0));
        info.setShowUseLocationPopup(f.setColumn("COL_SETTING_SHOW_USE_LOCATION_POPUP").getInt(0));
        info.setWidgetCount(f.setColumn("COL_SETTING_WIDGET_COUNT").getInt(0));
        info.setLocationServices(f.setColumn("COL_SETTING_LOCATION_SERVICES").getInt(0));
        info.setDaemonDivisionCheck(f.setColumn("DAEMON_DIVISION_CHECK").getString(null));
        info.setEdgeScreen(f.setColumn("COL_SETTING_EDGE_SCREEN").getInt(0));
        info.setLockScreenSViewCover(f.setColumn("COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER").getInt(0));
        info.setSPlanner(f.setColumn("COL_SETTING_S_PLANNER").getInt(0));
        info.setLastUpdatedVersion(f.setColumn("COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST").getInt(0));
        info.setLastUpdatedTime(f.setColumn("COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST").getString(null));
        info.setCurrentLocationError(f.setColumn("COL_SETTING_CURRENT_LOCATION_ERROR").getInt(0));
        info.setPpGrantVersion(f.setColumn("COL_SETTING_DEFAULT_LOCATION").getString(null));
        info.setPinnedLocation(f.setColumn("COL_SETTING_PINNED_LOCATION").getInt(0));
        info.setWidgetBackground(f.setColumn("COL_SETTING_WIDGET_BACKGROUND").getInt(0));
        info.setInitialCpType(f.setColumn("COL_SETTING_INITIAL_CP_TYPE").getString(null));
        info.setShowMobilePopup(f.setColumn("COL_SETTING_SHOW_MOBILE_POPUP").getInt(0));
        info.setShowWlanPopup(f.setColumn("COL_SETTING_SHOW_WLAN_POPUP").getInt(0));
        info.setShowChargerPopup(f.setColumn("COL_SETTING_SHOW_CHARGER_POPUP").getInt(0));
        info.clearChanges();
        return info;
    }

    public static List<ScreenInfo> parseScreenInfo(Cursor cursor) {
        List<ScreenInfo> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            WeatherContentField f = new WeatherContentField(cursor);
            do {
                ScreenInfo info = new ScreenInfo();
                info.setIndex(f.setColumn("COL_SCREEN_INDEX").getInt(0));
                info.setType(f.setColumn("COL_SCREEN_TYPE").getString(null));
                info.setTitle(f.setColumn("COL_SCREEN_TITLE").getString(null));
                info.setVisibleState(f.setColumn("COL_SCREEN_VISIBLE_STATE").getInt(0) == 1);
                info.setSupportCp(f.setColumn("COL_SCREEN_SUPPORT_CP").getString(null));
                list.add(info);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * The URI of the first announced setting whose new value in values differs from the stored
     * one, or null when none changes.
     */
    public static Uri getSettingChangeNotifyUri(SettingInfo current, ContentValues values) {
        if (values == null) {
            return null;
        }
        ContentValues stored = new ContentValues();
        if (current != null) {
            stored.put("COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER", current.getLockScreenSViewCover());
            stored.put("COL_SETTING_S_PLANNER", current.getSPlanner());
            stored.put("COL_SETTING_TEMP_SCALE", current.getTempScale());
            stored.put("COL_SETTING_AUTO_REFRESH_TIME", current.getAutoRefreshTime());
            stored.put("COL_SETTING_CHECK_CURRENT_CITY_LOCATION", current.getCheckCurrentCityLocation());
            stored.put("COL_SETTING_SHOW_USE_LOCATION_POPUP", current.getShowUseLocationPopup());
            stored.put("COL_SETTING_WIDGET_COUNT", current.getWidgetCount());
            stored.put("COL_SETTING_PINNED_LOCATION", current.getPinnedLocation());
            stored.put("COL_SETTING_LAST_SEL_LOCATION", current.getLastSelLocation());
            stored.put("COL_SETTING_WIDGET_BACKGROUND", current.getWidgetBackground());
            stored.put("COL_SETTING_NOTIFICATION", current.getNotification());
        }
        for (Object[] entry : SETTING_CHANGE_URIS) {
            String column = (String) entry[0];
            if (values.containsKey(column)) {
                String newValue = values.getAsString(column);
                String oldValue = stored.getAsString(column);
                if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
                    return (Uri) entry[1];
                }
            }
        }
        return null;
    }

    /**
     * Tells this app's WeatherContentObserver that a setting changed; the action is the setting's
     * URI.
     */
    public static void notifySettingInfoChanged(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        SLog.d("", "notifySettingInfoChanged] " + uri);
        Intent intent = new Intent(uri.toString());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Tells this app's WeatherContentObserver that the city list changed: type is the ordinal of
     * WeatherDataServiceConstant.TYPE ADD, REMOVE or CHANGEORDER.
     */
    public static void notifyWeatherInfoChanged(Context context, int type) {
        if (context == null) {
            return;
        }
        SLog.d("", "notifyWeatherInfoChanged] type=" + type);
        Intent intent = new Intent(WeatherDBUriInfo.WEATHER_INFO_URI.toString());
        intent.putExtra("type", type);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
