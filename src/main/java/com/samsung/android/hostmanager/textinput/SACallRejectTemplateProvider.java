/*
 * Content provider over the "call_reject_template_3" table of the database reached through
 * CallRejectDbHelper. The convenience methods build ContentValues and route them to insert, update
 * and delete with a null Uri; those methods ignore the Uri anyway. Position-based helpers move the
 * caller's cursor and use its column 0 as the row _id. Each database method fetches the helper
 * singleton again and logs any exception, turning it into 0 or null.
 */
package com.samsung.android.hostmanager.textinput;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import text.db.CallRejectDbHelper;

import app.storage.StorageContextUtils;

import app.account3.SafeLog;

public class SACallRejectTemplateProvider extends ContentProvider {
    private static final String LOG_TAG = "Text/SATextTemplateProvider";
    /**
     * "_id" is listed first; the position helpers read column 0 as the row id, so cursors passed
     * to them need _id as their first column.
     */
    public static final String[] COLUMNS = new String[] {
            "_id", "body", "checked", "time"
    };

    /**
     * Every dbHelper lookup uses this context, obtained via
     * StorageContextUtils.getDeviceProtectedContext in the constructor.
     */
    private final Context context;
    private CallRejectDbHelper dbHelper;

    public SACallRejectTemplateProvider(final Context context) {
        super();
        final Context appContext = context;
        this.context = StorageContextUtils.getDeviceProtectedContext(appContext);
    }

    public Uri createUncheckedTemplate(final String body) {
        SafeLog.logDebug(LOG_TAG, "createTemplate body: " + body);

        final ContentValues values = new ContentValues();
        values.put("body", body);
        // -1 is the value this class writes for an unchecked template, as updateTemplateBody also
        // does.
        values.put("checked", -1);
        values.put("time", System.currentTimeMillis());
        // The return value is always null, since insert below returns null.
        return insert(null, values);
    }

    public Uri createTemplate(final String body, final int checked) {
        SafeLog.logDebug(LOG_TAG, "createTemplate body: " + body);
        final ContentValues values = new ContentValues();
        values.put("body", body);
        values.put("checked", checked);
        values.put("time", System.currentTimeMillis());
        return insert(null, values);
    }

    /**
     * For example, if the row at position 2 has _id 17, this runs delete with "_id = 17". A null
     * cursor returns 0 without touching the table.
     */
    public int deleteTemplateAt(final Cursor cursor, final int position) {
        int count = 0;

        if (cursor != null) {
            cursor.moveToPosition(position);
            count = delete(null, "_id = " + cursor.getInt(0), null);
        }

        return count;
    }

    /**
     * When setTemplateUnchecked is false, only the body changes and "checked" keeps its stored
     * value.
     */
    public int updateTemplateBody(final Cursor cursor, final int position, final String body, final boolean setTemplateUnchecked) {
        final ContentValues values = new ContentValues();
        values.put("body", body);
        if (setTemplateUnchecked) {
            values.put("checked", -1);
        }

        int count = 0;
        if (cursor != null) {
            cursor.moveToPosition(position);
            count = update(null, values, "_id = " + cursor.getInt(0), null);
        }
        return count;
    }

    /**
     * Delete the selected items from the provider.
     */
    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        int count = 0;
        try {

            dbHelper = CallRejectDbHelper.getInstance(context);
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null selection deletes every row of the table. Any exception yields 0.
            count = db.delete("call_reject_template_3", selection, null);

        } catch (final Exception e) {
            SafeLog.logError(LOG_TAG, "delete() - ERROR " + e.getMessage());

        }

        return count;
    }

    /**
     * Overwrites both the body and "checked", unlike updateTemplateBody, which can only reset
     * "checked" to -1.
     */
    public int updateTemplateLocaleChanged(final Cursor cursor, final int position, final String body, final int checkedIndex) {
        SafeLog.logDebug(LOG_TAG, "updateTemplateLocaleChanged, checkedIndex is "+checkedIndex);
        final ContentValues values = new ContentValues();
        values.put("body", body);
        values.put("checked", checkedIndex);

        int count = 0;

        if (cursor != null) {
            cursor.moveToPosition(position);
            count = update(null, values, "_id = " + cursor.getInt(0), null);
        }

        return count;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        try {
            dbHelper = CallRejectDbHelper.getInstance(context);
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The new row id from SQLiteDatabase.insert is dropped, and the method returns null in
            // all cases.
            db.insert("call_reject_template_3", null, values);

        } catch (final Exception e) {
            SafeLog.logError(LOG_TAG, "insert() - ERROR " + e.getMessage());

        }
        return null;
    }

    @Override
    public boolean onCreate() {
        SafeLog.logDebug(LOG_TAG, "onCreate");
        // Returning true tells the platform the provider loaded; the helper is fetched again
        // before each operation.
        dbHelper = CallRejectDbHelper.getInstance(context);
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor crs = null;
        try {

            dbHelper = CallRejectDbHelper.getInstance(context);
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The caller owns the returned cursor and must close it. The result is null if opening
            // or querying the database fails.
            crs = db.query("call_reject_template_3", projection, selection, selectionArgs, null, null, sortOrder);

        } catch (final Exception e) {
            SafeLog.logError(LOG_TAG, "query() - ERROR " + e.getMessage());

        }

        return crs;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        int count = 0;
        try {

            dbHelper = CallRejectDbHelper.getInstance(context);
            // A null selection updates every row.
            count = dbHelper.getWritableDatabase().update("call_reject_template_3", values, selection, selectionArgs);

        } catch (final Exception e) {
            SafeLog.logError(LOG_TAG, "update() - ERROR " + e.getMessage());
        }
        return count;
    }
}
