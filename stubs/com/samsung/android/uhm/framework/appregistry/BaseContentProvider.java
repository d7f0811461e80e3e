/*
 * Stand-in for the host app's registry provider (authority
 * com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider): the paired devices
 * (Device), the plug-ins that serve them (App), the auto-switch data (CategoryInfo) and the shared
 * settings (Settings), one SQLite table each, read and written with the caller's selection. The
 * host app declares it; this plug-in only uses it, so an example or a test that plays the host
 * registers it (Robolectric.setupContentProvider).
 */
package com.samsung.android.uhm.framework.appregistry;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class BaseContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";

    private static final List<String> TABLES = Arrays.asList("Device", "App", "CategoryInfo", "Settings");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "uhm_registry.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Device (_id INTEGER PRIMARY KEY, package_name TEXT, device_name TEXT,"
                        + " device_fixed_name TEXT, bt_id TEXT, last_launch INTEGER DEFAULT 0, connected INTEGER DEFAULT 0,"
                        + " necklet_auto_connection TEXT, model_name TEXT, reserved_a TEXT, auto_switch INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE App (_id INTEGER PRIMARY KEY, package_name TEXT, app_name TEXT, version TEXT,"
                        + " bt_id TEXT, image BLOB)");
                db.execSQL("CREATE TABLE CategoryInfo (_id INTEGER PRIMARY KEY, bt_id TEXT, device_fixed_name TEXT,"
                        + " category INTEGER, type INTEGER, scan_filter BLOB, features TEXT)");
                db.execSQL("CREATE TABLE Settings (_id INTEGER PRIMARY KEY, name TEXT UNIQUE, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !TABLES.contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        changed(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }
}
