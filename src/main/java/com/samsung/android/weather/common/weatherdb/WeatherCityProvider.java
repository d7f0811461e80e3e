/*
 * A read-only content provider over the world-city database. Its authority has two paths,
 * "mapinfo" (code 1) and "search" (code 2), and query picks the table from the device's content
 * provider. mapinfo uses the CMA map list left-joined to the CMA city list on AREAID, or the WJP
 * city list when the provider type is "JPN". search uses the CMA city list, capped at 30 rows.
 * Other device types get a null cursor, and every write method does nothing.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

public class WeatherCityProvider extends ContentProvider {
    /**
     * With -1 as the root code, any URI that matches neither path yields -1 and lands in the
     * default branch.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(-1);
    private static final int MAPINFO = 1;
    private static final int SEARCH = 2;
    private SQLiteOpenHelper mOpenHelper;

    static {
        sUriMatcher.addURI("com.sec.android.daemonapp.cities.provider", "mapinfo", 1);
        sUriMatcher.addURI("com.sec.android.daemonapp.cities.provider", "search", 2);
    }

    @Override
    public boolean onCreate() {

        SLog.d("", "onCreate]");
        // Getting the shared helper here runs the asset copy check the first time the provider
        // starts.
        mOpenHelper = WeatherCityOpenHelper.getInstance(this.getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db;
        String query = null;
        String limit = null;

        DeviceUtil.getCPType();

        long startTime = System.currentTimeMillis();
        int uriType = sUriMatcher.match(uri);
        SLog.d("", "query] uri=" + uri);
        SQLiteQueryBuilder sq = new SQLiteQueryBuilder();

        switch (uriType) {
            case MAPINFO:
                if (DeviceUtil.isCMA()) {
                    // The left join keeps every map row; city columns are null where no city has
                    // the same AREAID.
                    query = "CMA_MAP_LIST" + " LEFT JOIN " + "CMA_CITY_LIST" + " ON (" + "CMA_MAP_LIST" + "." + "AREAID" + "="
                            + "CMA_CITY_LIST" + "." + "AREAID" + ")";
                } else if ("JPN".equals(DeviceUtil.getCPType())) {
                    query = "WJP_CITY_LIST";
                } else {
                    // Device types other than CMA and JPN are not served and get null instead of a
                    // cursor.
                    return null;
                }
                sq.setTables(query);
                break;

            case SEARCH:
                if (DeviceUtil.isCMA()) {
                    query = "CMA_CITY_LIST";
                } else {
                    return null;
                }

                // The limit is passed to SQLite as LIMIT 30, so a search never returns more than
                // 30 rows.
                limit = "30";
                sq.setTables(query);
                break;

            default:
                break;
        }

        db = mOpenHelper.getReadableDatabase();
        Cursor c = null;
        if (db != null) {
            // No grouping or HAVING clause is used; the caller's projection, selection and sort
            // order go straight to the builder.
            c = sq.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
        } else {
            SLog.d("", "query] SQLDB is NULL");
        }

        long endTime = System.currentTimeMillis();
        long difTime = endTime - startTime;
        SLog.d("", "query] time=" + difTime);

        if (c != null) {
            // Registers the cursor so that changes posted for this URI notify its observers.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    /**
     * Writes are not supported: insert returns null, and delete, bulkInsert and update report 0
     * rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either path.
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
