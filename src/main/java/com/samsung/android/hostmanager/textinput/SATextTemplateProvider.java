/*
 * Content provider over the "text_template_tx" table of the database reached through
 * QuickMessageDbHelper, with the same shape as the call-reject provider. The template helpers fill
 * body, checked and time values and call insert, update and delete with a null Uri, which all
 * these methods ignore. Row-targeting helpers take the _id from column 0 of the caller's cursor at
 * a given position. Database errors are logged and reported as 0 or null.
 */
package com.samsung.android.hostmanager.textinput;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import text.db.QuickMessageDbHelper;

import app.storage.StorageContextUtils;

import app.account3.SafeLog;

public class SATextTemplateProvider extends ContentProvider {
    private static final String LOG_TAG = "Text/SATextTemplateProvider";
    /**
     * Column 0 must be "_id", because deleteTemplateAt and both update helpers read the row id
     * with cursor.getInt(0).
     */
    public static final String[] COLUMNS = new String[] {
            "_id", "body", "checked", "time"
    };

    /**
     * Device-protected context from the constructor; every QuickMessageDbHelper lookup uses it.
     */
    private final Context context;
    private QuickMessageDbHelper dbHelper;

    public SATextTemplateProvider(final Context context) {
        super();
        final Context appContext = context;
        this.context = StorageContextUtils.getDeviceProtectedContext(appContext);
    }

    public Uri createUncheckedTemplate(final String body) {
        final ContentValues values = new ContentValues();
        values.put("body", body);
        // -1 marks the template as unchecked, the same value updateTemplateBody writes.
        values.put("checked", -1);
        // The creation time in epoch milliseconds.
        values.put("time", System.currentTimeMillis());
        // Always null, because insert returns null.
        return insert(null, values);
    }


    public Uri createTemplate(final String body, final int checked) {
        final ContentValues values = new ContentValues();
        SafeLog.logDebug(LOG_TAG, "createTemplate body: " + body);
        values.put("body", body);
        values.put("checked", checked);
        values.put("time", System.currentTimeMillis());
        return insert(null, values);
    }

    /**
     * For example, if position 0 holds _id 5, this deletes with "_id = 5". A null cursor gives 0.
     */
    public int deleteTemplateAt(final Cursor cursor, final int position) {
        int count = 0;

        if (cursor != null) {
            cursor.moveToPosition(position);
            count = delete(null, "_id = " + cursor.getInt(0), null);
        }

        return count;
    }

    public int updateTemplateBody(final Cursor cursor, final int position, final String body, final boolean setTemplateUnchecked) {
        final ContentValues values = new ContentValues();
        values.put("body", body);
        // Without the flag, "checked" is left as stored and only the body is replaced.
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
            dbHelper = QuickMessageDbHelper.getInstance(context);
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null selection removes all rows. Errors are logged and give 0.
            count = db.delete("text_template_tx", selection, null);

        } catch (final Exception e) {
            SafeLog.logError(LOG_TAG, "delete() - ERROR " + e.getMessage());

        }
        return count;
    }

    /**
     * Writes both the new body and the given checked value to the row at position.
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
            dbHelper = QuickMessageDbHelper.getInstance(context);
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // SQLiteDatabase.insert returns the new row id or -1, and that value is ignored here.
            db.insert("text_template_tx", null, values);

        } catch (final Exception e) {
            SafeLog.logError(LOG_TAG, "insert() - ERROR " + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        SafeLog.logDebug(LOG_TAG, "onCreate");
        // The helper is also fetched again in every database method, so this call does not need to
        // run first.
        dbHelper = QuickMessageDbHelper.getInstance(context);
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor crs = null;
        try {
            dbHelper = QuickMessageDbHelper.getInstance(context);
            // Uses a readable database, since this only reads. The caller must close the returned
            // cursor, which is null on error.
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            crs = db.query("text_template_tx", projection, selection, selectionArgs, null, null, sortOrder);
        } catch (final Exception e) {
            SafeLog.logError(LOG_TAG, "query() - ERROR " + e.getMessage());

        }
        return crs;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        int count = 0;
        try {
            dbHelper = QuickMessageDbHelper.getInstance(context);
            // Returns the number of changed rows; a null selection changes every row.
            count = dbHelper.getWritableDatabase().update("text_template_tx", values, selection, selectionArgs);
        } catch (final Exception e) {
            SafeLog.logError(LOG_TAG, "update() - ERROR " + e.getMessage());
        }
        return count;
    }
}
