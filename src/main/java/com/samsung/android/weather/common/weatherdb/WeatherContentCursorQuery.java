/*
 * Routes content-provider style calls (insert, query, update, delete and bulkInsert) by matching
 * the request URI's path against a fixed UriMatcher table. Each match code is mapped to a table
 * name, and the work is handed to WeatherSQLManager together with the shared open helper and the
 * application context. One lazily created instance holds that context and helper for every call.
 * bulkInsert does its own writing: it updates weather rows by key inside a single transaction.
 * query tags each cursor with the request URI for change notification, and for checkcptype it also
 * attaches the CP type as cursor extras.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class WeatherContentCursorQuery {

    /**
     * Match codes returned by sUriMatcher. Settings and checkcptype both resolve to
     * TABLE_SETTING_INFO in insert and query.
     */
    private static final int SETTINGS = 1;
    private static final int WEATHERINFO = 2;
    private static final int HOURLYINFO = 3;
    private static final int DAILYINFO = 4;
    private static final int LIFEINDEXINFO = 5;
    private static final int REFRESHWEATHERINFO = 6;
    private static final int CHECKCPTYPE = 7; // CP Type
    private static final int SCREENINFO = 8;

    private Context mAppContext = null;
    private SQLiteOpenHelper mOpenHelper;

    /**
     * With NO_MATCH, any unregistered URI yields -1, which hits no case in the methods below.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        // Paths are registered without wildcards, so only exact paths match; a URI with an id
        // appended, such as settings/5, gets no match.
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider",
                "settings", SETTINGS);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider",
                "weatherinfo", WEATHERINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider",
                "weatherinfo_hour", HOURLYINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider",
                "weatherinfo_daily", DAILYINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider",
                "weatherinfo_life", LIFEINDEXINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider",
                "refresh_weatherinfo", REFRESHWEATHERINFO);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider",
                "checkcptype", CHECKCPTYPE);
        sUriMatcher.addURI("com.sec.android.daemonapp.ap.accuweather.provider",
                "screeninfo", SCREENINFO);
    }

    /**
     * volatile is what makes the double-checked locking in getInstance see a fully constructed
     * object from other threads.
     */
    private static volatile WeatherContentCursorQuery instance = null;

    /**
     * Only the context of the first call is used; contexts passed on later calls are ignored once
     * the instance exists.
     */
    public static WeatherContentCursorQuery getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherContentCursorQuery.class) {
                if (instance == null) {
                    instance = new WeatherContentCursorQuery(context);
                }
            }
        }
        return instance;
    }

    private WeatherContentCursorQuery(Context context) {
        // Keeping the application context means the long-lived instance holds no Activity-scoped
        // context.
        mAppContext = context.getApplicationContext();
        mOpenHelper = WeatherContentOpenHelper.getInstance(context);
    }

    /**
     * Despite its name, this only updates existing rows, and only for the weatherinfo URI; every
     * other URI returns 0. The result is the number of entries whose update touched at least one
     * row: with 3 entries of which 2 keys exist, it returns 2.
     */
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String tableName = null;
        int match = sUriMatcher.match(uri);
        int count = 0;
        if (match == WEATHERINFO) {
            tableName = "TABLE_WEATHER_INFO";

            final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            int rowCount = 0;
            long rowId = -1;
            // All updates commit together. An exception in the loop skips
            // setTransactionSuccessful, so endTransaction rolls every update back and the
            // exception propagates.
            db.beginTransaction();
            try {
            for (int i = 0; i < values.length; i++) {
                String query = "COL_WEATHER_KEY=?";
                // String.valueOf keeps the argument non-null, so an entry without COL_WEATHER_KEY
                // is matched against the text "null".
                String[] queryArgs = {
                        String.valueOf(values[i].getAsString("COL_WEATHER_KEY"))
                };
                rowId = db.update(tableName, values[i], query, queryArgs);

                // update returns a count of affected rows, not a row id. An entry counts once here
                // even if several rows share its key.
                if (rowId > 0) {
                    rowCount++;
                }
            }
            count = rowCount;
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else if (match == REFRESHWEATHERINFO) {
            SLog.e("", "refresh_weatherinfo uri is deprecated..");
        }

        return count;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = null;
        // Maps five codes; checkcptype and screeninfo are not listed here.
        switch (sUriMatcher.match(uri)) {
        case SETTINGS:
            tableName = "TABLE_SETTING_INFO";
            break;
        case WEATHERINFO:
            tableName = "TABLE_WEATHER_INFO";
            break;
        case HOURLYINFO:
            tableName = "TABLE_HOURLY_INFO";
            break;
        case DAILYINFO:
            tableName = "TABLE_DAILY_INFO";
            break;
        case LIFEINDEXINFO:
            tableName = "TABLE_LIFE_INDEX_INFO";
            break;
        }

        return WeatherSQLManager.delete(mAppContext,
                mOpenHelper,
                tableName,
                selection,
                selectionArgs);
    }

    /**
     * Returns the new row's URI, or null for refresh_weatherinfo, for unmatched URIs, or when the
     * insert fails.
     */
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = null;
        Uri returnUri = null;
        ContentValues initialValues;

        int match = sUriMatcher.match(uri);

        if (match == REFRESHWEATHERINFO) {
            SLog.e("", "refresh_weatherinfo uri is deprecated..");
            return returnUri;
        }

        // The insert works on a copy, and a null values argument becomes an empty set instead of
        // being passed on.
        if (values != null) {
            initialValues = new ContentValues(values);
        } else {
            initialValues = new ContentValues();
        }

        switch (match) {
        case SETTINGS:
            tableName = "TABLE_SETTING_INFO";
            break;
        case CHECKCPTYPE:
            tableName = "TABLE_SETTING_INFO";
            break;
        case WEATHERINFO:
            tableName = "TABLE_WEATHER_INFO";
            break;
        case HOURLYINFO:
            tableName = "TABLE_HOURLY_INFO";
            break;
        case DAILYINFO:
            tableName = "TABLE_DAILY_INFO";
            break;
        case LIFEINDEXINFO:
            tableName = "TABLE_LIFE_INDEX_INFO";
            break;
        default:
            return returnUri;
        }

        long rowId = WeatherSQLManager.insert(mAppContext, mOpenHelper, tableName,
                initialValues);

        // Example: a settings insert that returns row 12 yields the request URI with /12 appended;
        // a rowId of 0 or less is logged and null is returned.
        if (rowId > 0) {
            returnUri = ContentUris.withAppendedId(uri, rowId);
        } else {
            SLog.d("", "insert] fail to insert " + match + ", " + rowId);
        }

        return returnUri;
    }

    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor queryCursor = null;
        String tableName = null;
        // Seven codes map here, including screeninfo; refresh_weatherinfo is not listed.
        switch (sUriMatcher.match(uri)) {
        case SETTINGS:
            tableName = "TABLE_SETTING_INFO";
            break;
        case CHECKCPTYPE:
            tableName = "TABLE_SETTING_INFO";
            break;
        case WEATHERINFO:
            tableName = "TABLE_WEATHER_INFO";
            break;
        case HOURLYINFO:
            tableName = "TABLE_HOURLY_INFO";
            break;
        case DAILYINFO:
            tableName = "TABLE_DAILY_INFO";
            break;
        case LIFEINDEXINFO:
            tableName = "TABLE_LIFE_INDEX_INFO";
            break;
        case SCREENINFO:
            tableName = "TABLE_SCREEN_INFO";
            break;
        }

        queryCursor = WeatherSQLManager.query(mOpenHelper, tableName, projection,
                selection, selectionArgs, sortOrder);

        if (null != queryCursor) {
            ContentResolver cr = mAppContext.getContentResolver();
            // Registers the cursor to be notified of changes made under the request URI.
            queryCursor.setNotificationUri(cr, uri);
            // Cursor.setExtras exists only from API 23, so below M no CP type is attached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (sUriMatcher.match(uri) == CHECKCPTYPE) {
                    Bundle exBundle = new Bundle();
                    // Callers read the CP type from the cursor's getExtras under the key "CPTYPE".
                    exBundle.putString("CPTYPE", DeviceUtil.getCPType());
                    queryCursor.setExtras(exBundle);
                }
            }
        }
        return queryCursor;
    }

    /**
     * Returns the number of rows changed. refresh_weatherinfo, checkcptype and unmatched URIs
     * return 0 without touching the database.
     */
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        String tableName = null;
        int num = 0;

        int match = sUriMatcher.match(uri);

        if (match == REFRESHWEATHERINFO) {
            SLog.e("", "refresh_weatherinfo uri is deprecated..");
            return num;
        }

        if (match == SETTINGS) {
            tableName = "TABLE_SETTING_INFO";
        } else if (match == WEATHERINFO) {
            tableName = "TABLE_WEATHER_INFO";
        } else if (match == HOURLYINFO) {
            tableName = "TABLE_HOURLY_INFO";
        } else if (match == DAILYINFO) {
            tableName = "TABLE_DAILY_INFO";
        } else if (match == LIFEINDEXINFO) {
            tableName = "TABLE_LIFE_INDEX_INFO";
        } else if (match == SCREENINFO) {
            tableName = "TABLE_SCREEN_INFO";
        } else {
            SLog.d("", "update] " + uri + " is Not Support");
            return num;
        }

        num = WeatherSQLManager.update(mAppContext, mOpenHelper, tableName, values,
                selection, selectionArgs);
        return num;
    }
}
