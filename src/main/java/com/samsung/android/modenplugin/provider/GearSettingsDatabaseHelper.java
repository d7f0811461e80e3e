/*
 * Creates and opens a local SQLite database holding one table of two text columns, which the
 * settings provider reads and writes. The nested schema interface supplies the table name, the
 * column names and the CREATE statement built from them. onCreate runs that statement when the
 * database file is first made. onUpgrade does nothing, so raising the version leaves an existing
 * table as it is.
 */
package com.samsung.android.modenplugin.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.backup.Logger;

public class GearSettingsDatabaseHelper extends SQLiteOpenHelper {
    private static final String tag = GearSettingsDatabaseHelper.class.getSimpleName();

    /**
     * Passed to SQLiteOpenHelper; a higher number on an existing file routes through the empty
     * onUpgrade, so no schema change reaches that file.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "gearSettings.db";

    /**
     * The database table schema.
     */
    public interface SettingsSchema {
        public static final String TABLE_NAME = "settings";
        public static final String KEY_FIELD = "keyField";
        public static final String KEY_VALUE = "keyValue";

        static final String[] columns = {
                KEY_FIELD,
                KEY_VALUE
        };

        /**
         * Builds "CREATE TABLE IF NOT EXISTS settings(keyField TEXT, keyValue TEXT )". Neither
         * column is a key or unique, so the same keyField can appear in several rows.
         */
        static final String createTableSql = "CREATE TABLE IF NOT EXISTS " +
                        TABLE_NAME + "(" +
                        columns[0] + " TEXT, " +
                        columns[1] + " TEXT " + ")";

    }


    public GearSettingsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(tag, "onCreate() => Database version: " + DATABASE_VERSION);
        String query = SettingsSchema.createTableSql;
        Logger.info(tag, "onCreate() query:: " + query);
        // Runs only when the database file does not exist yet, inside the helper's creation
        // transaction.
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Empty
    }
}
