/*
 * Wraps raw SQLite insert, delete, update and query calls so that every successful write also
 * invalidates the in-memory cursor cache for the table and sends the matching change
 * notifications. Writes go through the helper's writable database, then CursorCacheManager.destroy
 * for that table, then content-resolver notifications: the weather-info cache URI and
 * notifyWeatherInfoChanged for TABLE_WEATHER_INFO, and the setting cache URI and
 * notifySettingInfoChanged for TABLE_SETTING_INFO. Reads look up cached cursors by table and a key
 * built from the query parameters, and store fresh results back. The cursor cache is one static
 * instance shared by every call.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.SLog;

class WeatherSQLManager {

    /**
     * Process-wide cursor cache keyed by table name plus a parameter key; every write path below
     * destroys the table's entries so later queries hit the database again.
     */
    private static final CursorCacheManager sCursorCacheManager = CursorCacheManager.getInstance();

    /**
     * Returns the number of deleted rows, or 0 when the helper is null, the table name is empty or
     * no database is returned.
     */
    public static int delete(Context context, SQLiteOpenHelper sqLiteOpenHelper, String tableName, String whereClause, String[] whereArgs) {
        int deleted = 0;
        if (sqLiteOpenHelper != null && !TextUtils.isEmpty(tableName)) {
            SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                deleted = db.delete(tableName, whereClause, whereArgs);
                // The cache is cleared after the delete even when zero rows matched.
                sCursorCacheManager.destroy(tableName);
                // An exact name match is required here, while update matches with contains.
                if ("TABLE_WEATHER_INFO".equals(tableName)) {
                    if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                        context.getContentResolver().notifyChange(WeatherDBUriInfo.WEATHER_CACHE_INFO_URI, null);
                    }
                    // REMOVE's ordinal tells listeners that rows were removed rather than added.
                    WeatherContentQueryHelper.notifyWeatherInfoChanged(context, WeatherDataServiceConstant.TYPE.REMOVE.ordinal());
                }
            }
        }

        return deleted;
    }

    private static Uri getSettingChangeNotifyUri(Context context, ContentValues contentValues) {
        return WeatherContentQueryHelper.getSettingChangeNotifyUri(WeatherContentQuery.getInstance(context).getSettingInfo(), contentValues);
    }

    /**
     * Returns the new row id, -1 if SQLiteDatabase.insert fails, or 0 when any guard (null helper,
     * empty table name, null values) stops the insert.
     */
    public static long insert(Context context, SQLiteOpenHelper sqLiteOpenHelper, String tableName, ContentValues ContentValues) {
        long id = 0;
        if (sqLiteOpenHelper != null && !TextUtils.isEmpty(tableName) && ContentValues != null) {
            SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

            if (db != null) {
                id = db.insert(tableName, null, ContentValues);
                sCursorCacheManager.destroy(tableName);
                if ("TABLE_WEATHER_INFO".equals(tableName)) {
                    if (WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                        context.getContentResolver().notifyChange(WeatherDBUriInfo.WEATHER_CACHE_INFO_URI, null);
                    }
                    WeatherContentQueryHelper.notifyWeatherInfoChanged(context, WeatherDataServiceConstant.TYPE.ADD.ordinal());
                }
            }
        }

        return id;
    }


    /**
     * Convenience overload: no limit, and isCached false, which means the cursor cache is used.
     */
    public static Cursor query(SQLiteOpenHelper sqLiteOpenHelper, String tableName, String[] projection, String selection, String[] selectionArgs, String orderBy) {
        return query(sqLiteOpenHelper, tableName, projection, selection, selectionArgs, orderBy, null, false);
    }

    public static Cursor query(SQLiteOpenHelper sqLiteOpenHelper, String tableName, String[] projection, String selection, String[] selectionArgs, String orderBy, String limit) {
        return query(sqLiteOpenHelper, tableName, projection, selection, selectionArgs, orderBy, limit, false);
    }

    /**
     * With isCached false the cache is checked first and fresh results are stored in it; with
     * isCached true the cache is skipped in both directions and a new cursor is always queried.
     * Returns null on a null helper, empty table, null database or any exception.
     */
    public static Cursor query(SQLiteOpenHelper sqLiteOpenHelper, String tableName, String[] projection, String selection, String[] selectionArgs, String orderBy, String limit, boolean isCached) {
        // Only projection, selection, its arguments, order and limit form the key; the table name
        // is passed separately to get and put.
        String key = sCursorCacheManager.getParamKey(projection, selection, selectionArgs, orderBy, limit);
        Cursor cursor = null;

        if (!isCached) {
            cursor = sCursorCacheManager.get(tableName, key);

            if (cursor != null) {
                return cursor;
            }
        }

        try {
            if (sqLiteOpenHelper != null && !TextUtils.isEmpty(tableName)) {
                SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();

                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(tableName);

                if (db != null) {
                    // No GROUP BY or HAVING is ever passed, so callers can only filter, order and
                    // limit.
                    cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy, limit);

                    if (!isCached) {
                        // The cache's put returns the cursor that is handed back to the caller,
                        // which may be a different object from the one just queried.
                        cursor = sCursorCacheManager.put(tableName, key, cursor);
                    }
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
            cursor = null;
        }

        return cursor;
    }

    /**
     * Same as the full form with no limit, but lets the caller choose whether the cursor cache is
     * used.
     */
    public static Cursor query(SQLiteOpenHelper sqLiteOpenHelper, String tableName, String[] projection, String selection, String[] selectionArgs, String orderBy, boolean isCached) {
        return query(sqLiteOpenHelper, tableName, projection, selection, selectionArgs, orderBy, null, isCached);
    }

    /**
     * Returns the updated row count, or 0 on guards failing or on any exception, including one
     * thrown by the notifications after the write has already happened.
     */
    public static int update(Context context, SQLiteOpenHelper sqLiteOpenHelper, String tableName, ContentValues ContentValues, String whereClause, String[] whereArgs) {
        int id = 0;
        if (sqLiteOpenHelper != null && !TextUtils.isEmpty(tableName)) {
            SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
            Uri settingUri = null;
            if (db != null) {

                try {
                    // The notify URI is computed before db.update, so it is derived from the
                    // setting info as read before the row changes, together with the new values.
                    if (tableName.contains("TABLE_SETTING_INFO")) {
                        settingUri = getSettingChangeNotifyUri(context, ContentValues);
                    }
                    id = db.update(tableName, ContentValues, whereClause, whereArgs);
                    sCursorCacheManager.destroy(tableName);

                    if (tableName.contains("TABLE_SETTING_INFO") && WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                        context.getContentResolver().notifyChange(WeatherDBUriInfo.WEATHER_CACHE_SETTING_URI, null);
                    }
                    if (tableName.contains("TABLE_WEATHER_INFO") && WeatherSDKCommon.getConfig().getL2CacheEnabled()) {
                        context.getContentResolver().notifyChange(WeatherDBUriInfo.WEATHER_CACHE_INFO_URI, null);
                    }
                    if (settingUri != null) {
                        WeatherContentQueryHelper.notifySettingInfoChanged(context, settingUri);
                    }
                } catch (SQLiteReadOnlyDatabaseException e) {
                    // A read-only database error is logged and the request dropped with result 0
                    // instead of propagating.
                    SLog.w("", "weather db maybe removed by user! skip this request!");
                    e.printStackTrace();
                    return 0;
                } catch (Exception e) {
                    SLog.w("", "the error is occurred in weather db!");
                    e.printStackTrace();
                    return 0;
                }
            }
        }

        return id;
    }
}
