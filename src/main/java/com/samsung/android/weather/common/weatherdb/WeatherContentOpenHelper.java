package com.samsung.android.weather.common.weatherdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

/**
 * The app's own weather database ("WeatherSDK.db"): cities with their hourly, daily and life
 * index rows (joined by COL_WEATHER_KEY), one settings row, the detail screen sections and the
 * key/value preferences. The columns are those listed in WeatherContentQueryHelper.
 */
public class WeatherContentOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "WeatherSDK.db";
    private static final int DB_VERSION = 1;

    private static final String[] TABLES = {
            "TABLE_WEATHER_INFO", "TABLE_HOURLY_INFO", "TABLE_DAILY_INFO", "TABLE_LIFE_INDEX_INFO",
            "TABLE_SETTING_INFO", "TABLE_SCREEN_INFO", "TABLE_PREFERENCE"};

    private static volatile SQLiteOpenHelper sInstance = null;

    private WeatherContentOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static SQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WeatherContentOpenHelper.class) {
                if (sInstance == null) {
                    sInstance = new WeatherContentOpenHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public int getDBVersion() {
        return DB_VERSION;
    }

    private static String createTable(String table, String[][] columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String[] column : columns) {
            sql.append(", ").append(column[0]).append(' ').append(column[1]);
        }
        return sql.append(')').toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SLog.d("", "WeatherContentOpenHelper] onCreate");
        db.execSQL(createTable("TABLE_WEATHER_INFO", WeatherContentQueryHelper.WEATHER_INFO_COLUMNS));
        db.execSQL(createTable("TABLE_HOURLY_INFO", WeatherContentQueryHelper.HOURLY_INFO_COLUMNS));
        db.execSQL(createTable("TABLE_DAILY_INFO", WeatherContentQueryHelper.DAILY_INFO_COLUMNS));
        db.execSQL(createTable("TABLE_LIFE_INDEX_INFO", WeatherContentQueryHelper.LIFE_INDEX_INFO_COLUMNS));
        db.execSQL(createTable("TABLE_SETTING_INFO", WeatherContentQueryHelper.SETTING_INFO_COLUMNS));
        db.execSQL(createTable("TABLE_SCREEN_INFO", WeatherContentQueryHelper.SCREEN_INFO_COLUMNS));
        db.execSQL(createTable("TABLE_PREFERENCE", WeatherContentQueryHelper.PREFERENCE_COLUMNS));

        // The one settings row that every settings update changes: numbers 0 and texts empty
        // unless a default applies.
        ContentValues setting = new ContentValues();
        for (String[] column : WeatherContentQueryHelper.SETTING_INFO_COLUMNS) {
            if ("INTEGER".equals(column[1])) {
                setting.put(column[0], 0);
            } else {
                setting.put(column[0], "");
            }
        }
        setting.put("COL_SETTING_TEMP_SCALE", DeviceUtil.getTemperatureUnit());
        setting.put("COL_SETTING_AUTO_REFRESH_TIME", DeviceUtil.getDefaultAutoRefreshInterval());
        db.insert("TABLE_SETTING_INFO", null, setting);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SLog.d("", "WeatherContentOpenHelper] onUpgrade old=" + oldVersion + ", new=" + newVersion);
        dropAndCreate(db);
    }

    /**
     * Also used by WeatherContentQuery.clearDB to reset every table.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SLog.d("", "WeatherContentOpenHelper] onDowngrade old=" + oldVersion + ", new=" + newVersion);
        dropAndCreate(db);
    }

    private void dropAndCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
