/*
 * Exposes the settings table through a ContentProvider and serves files from the app's files
 * directory. onCreate builds the database helper that query, insert, update and delete then share.
 * Each of these routes the Uri through the static matcher and throws IllegalArgumentException on
 * anything unmatched. openFile resolves the Uri's last path segment against the files directory,
 * refuses paths that leave it or do not exist, and opens the file read-only or read-write.
 */
package com.samsung.android.modenplugin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.provider.GearSettingsDatabaseHelper.SettingsSchema;

import app.backup.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GearSettingsProvider extends ContentProvider {
    private static final String tag = GearSettingsProvider.class.getSimpleName();

    private static final String AUTHORITY = "com.samsung.android.modenplugin";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");

    private static final int URI_SETTINGS = 1;
    private static final int URI_WIPE_OUT = 100;

    /**
     * Any Uri that was not registered yields NO_MATCH and falls into each method's default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "settings", URI_SETTINGS);
    }

    /**
     * Null until onCreate runs; every database method dereferences it, so they rely on the
     * framework calling onCreate first.
     */
    private GearSettingsDatabaseHelper dbHelper = null;

    /**
     * Result always ends with a separator, e.g. "/data/.../files/", so callers can append a file
     * name directly.
     */
    public static String getFilesDirPath(Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator;
        Logger.info(tag, "file path: " + filePath);
        return filePath;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case URI_SETTINGS:
                // A null selection deletes every row; the return value is the number of rows
                // removed.
                count = db.delete(SettingsSchema.TABLE_NAME, selection, selectionArgs);
                break;
            case URI_WIPE_OUT:
                db.delete(SettingsSchema.TABLE_NAME, null, null);
                break;
            default:
                throw new IllegalArgumentException("Unsupported Uri for delete: " + uri);
        }
        // Observers of the Uri are notified only when at least one row was removed, so a delete
        // that matched nothing stays silent.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case URI_SETTINGS:
                return "settings";
            case URI_WIPE_OUT:
                return "settings/wipe_out";

            default:
                throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri newUri = null;
        switch (uriMatcher.match(uri)) {
            case URI_SETTINGS:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // insert returns the new row id, or -1 when the row could not be written.
                long id = db.insert(SettingsSchema.TABLE_NAME, null, values);
                newUri = ContentUris.withAppendedId(uri, id);
                break;
            default:
                throw new IllegalArgumentException("Unsupported Uri for insertion: " + uri);
        }

        return newUri;
    }

    @Override
    public boolean onCreate() {
        Logger.info(tag, "provider oncreate");

        // Constructing the helper does not open the database; the file is created or opened on the
        // first getReadableDatabase or getWritableDatabase call.
        dbHelper = new GearSettingsDatabaseHelper(getContext());

        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String imagelPath) throws FileNotFoundException {
        Logger.debug(tag, "openFile uri: " + uri + ", mode: " + imagelPath);
        // The base path comes from the application context held by HostManagerApplication, not
        // from getContext().
        String appFolderPath = getFilesDirPath(HostManagerApplication.getAppContext());
        String lastpathsegment = uri.getLastPathSegment();
        // appFolderPath already ends in a separator, so the path holds a doubled separator, which
        // java.io.File collapses when it normalises the path.
        String filepath = appFolderPath + File.separator + lastpathsegment;
        Logger.info(tag, " file name from the lastpathsegment:: " + lastpathsegment +" filepath:: "+filepath);
        File file = new File(filepath);
        // Only serve files that resolve inside the app's files directory
        boolean insideAppFolder;
        try {
            // Canonical paths resolve ".." and symbolic links. The separator appended to the
            // folder's own canonical path stops a sibling such as "files2" from passing and
            // rejects the folder itself.
            insideAppFolder = file.getCanonicalPath()
                    .startsWith(new File(appFolderPath).getCanonicalPath() + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalised is treated as outside the folder and ends in
            // FileNotFoundException.
            insideAppFolder = false;
        }
        if (!insideAppFolder || !file.exists()) {
            throw new FileNotFoundException("No files supported by provider at " + uri);
        }
        Logger.info(tag,"file exists");
        // The second parameter carries the open mode. Only the exact string "r" opens read-only;
        // "w", "rw", "wt" or anything else opens read-write.
        int fileMode = "r".equals(imagelPath)
                ? ParcelFileDescriptor.MODE_READ_ONLY : ParcelFileDescriptor.MODE_READ_WRITE;
        return ParcelFileDescriptor.open(file, fileMode);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        switch (uriMatcher.match(uri)) {
            case URI_SETTINGS:

                // Not distinct, with no grouping, having or limit. The caller owns the returned
                // cursor and must close it.
                cursor = db.query(false, SettingsSchema.TABLE_NAME, projection, selection,
                        selectionArgs, null, null, sortOrder, null);

                break;
            default:
                throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }


        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] args) {
        int count = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {
            case URI_SETTINGS:
                // A null whereClause updates every row; the return value is the count of rows
                // changed.
                count = db.update(SettingsSchema.TABLE_NAME, values, whereClause, args);
                break;
            default:
                throw new IllegalArgumentException("Unsupported Uri: " + uri);
        }


        return count;
    }
}
