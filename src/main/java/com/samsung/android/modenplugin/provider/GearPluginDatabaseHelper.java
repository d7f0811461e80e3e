/*
 * Creates the local SQLite database that holds a single two-column text key/value table.
 * SQLiteOpenHelper calls onCreate the first time the database is opened without an existing file,
 * and onCreate runs CREATE_TABLE. onUpgrade is empty, so raising DATABASE_VERSION changes nothing
 * in an existing table.
 */
package com.samsung.android.modenplugin.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.modenplugin.util.Log;

public class GearPluginDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "gearSettings.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = GearPluginDatabaseHelper.class.getSimpleName();

    public GearPluginDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate() => Database version: " + DATABASE_VERSION);
        Log.d(TAG, "onCreate() query:: " + GearPluginEventQuery.CREATE_TABLE);
        db.execSQL(GearPluginEventQuery.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public interface GearPluginEventQuery {

        String TABLE = "settings";
        int KEY_FIELD = 0;
        int KEY_VALUE = 1;
        String[] COLUMNS = {"keyField", "keyValue"};
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
        /**
         * KEY_FIELD and KEY_VALUE are indexes into COLUMNS, so this builds "CREATE TABLE IF NOT
         * EXISTS settings(keyField TEXT, keyValue TEXT )".
         */
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + "(" + COLUMNS[KEY_FIELD] + " TEXT, " + COLUMNS[KEY_VALUE] + " TEXT )";
    }
}
