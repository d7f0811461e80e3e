/*
 * Stores typed key-value pairs as text rows in SQLite, with one table per preference name inside a
 * single shared database file. getInstance builds the table name from the paired wearable's model
 * number, its Bluetooth address and the caller's name, and caches one instance per resulting name.
 * Each read and write first goes through ensureTable, which creates the table on demand. Writes
 * also go through getRealWritableDatabase, which retries while the database opens read-only. On
 * SQLiteReadOnlyDatabaseException, the put paths close the helper, wait 50 ms and try once more.
 */
package com.samsung.android.hostmanager.ralsanex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;
import android.util.Log;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import app.account3.DebugFlags;

import java.util.Arrays;
import java.util.HashMap;

public class SQLiteSharedPreference extends SQLiteOpenHelper{
    private static final String TAG = SQLiteSharedPreference.class.getSimpleName();
    private static final String DB_FILENAME = "sqlite_shared_prefs.db";
    private static final int DB_VERSION = 1;
    /**
     * Used only by runTestCase, as the writable argument that getInstance ignores.
     */
    public static final boolean WRITABLE = true;

    /**
     * Declared PRIMARY KEY in ensureTable, so each key has at most one row and puts replace it.
     */
    private static final String FIELD_KEY = "_key";
    private static final String FIELD_VALUE = "_value";

    /**
     * Keyed by the full derived table name, so one caller name maps to a separate instance for
     * each wearable; the synchronized getInstance guards access through the class lock.
     */
    private static HashMap <String, SQLiteSharedPreference> sSingleInstanceMap = new HashMap<>();
    /**
     * Used unquoted as the SQL table name in CREATE, DROP, insert, query and delete.
     */
    private String mPreferenceName;
    /**
     * Counts failures to get a database handle; it is static, shared by every instance, and only
     * ever incremented.
     */
    private static int sCriticalFailure = 0;

    /* The writable flag is ignored; this delegates to getInstance(Context, String). */
    public static SQLiteSharedPreference getInstance(Context context, String preferenceName, boolean writable) {
        return getInstance(context, preferenceName);
    }

    public synchronized static SQLiteSharedPreference getInstance(Context context, String preferenceName_param) {
        String preferenceName = null;

        try {
            // The Bluetooth address is looked up here and again inside getDeviceModelNumber.
            String model = getDeviceModelNumber(context);
            String btAddress = getDeviceBtAddress(context);
            // String concatenation turns a null model or address into the text "null", so the name
            // stays non-null and non-empty.
            preferenceName = model + "_" + btAddress + "_" + preferenceName_param;

            Log.d(TAG, " SQLiteSharedPreference either btAddress or model number is null" + model +" btAddress: "+ btAddress+" preferenceName: "+ preferenceName);
            // For example, model "AB-12", address "00:11:22:33:44:55" and name "settings" become
            // "AB_12_00_11_22_33_44_55_settings", which is usable as an unquoted table name.
            preferenceName = preferenceName.replaceAll("-","_").replaceAll(":","_");
        } catch (Exception e) {
            OTALOG.d(TAG, e.getMessage());
            // Any exception from the device lookups makes getInstance return null, so callers must
            // null-check the result.
            return null;
        }

        // The concatenated name always contains underscores, so of these tests only the null
        // context check can fail at this point.
        if (context == null || preferenceName == null || preferenceName.length() == 0) {
            OTALOG.e(TAG, "getInstance() : Parameter error !!!");
            return null;
        }

        SQLiteSharedPreference instance = sSingleInstanceMap.get(preferenceName);
        if (instance == null) {
            // The application context is used because the instance lives on in the static map
            // after the caller's context is gone.
            instance = new SQLiteSharedPreference(context.getApplicationContext(), preferenceName);
            sSingleInstanceMap.put(preferenceName, instance);
        }

        return instance;
    }

    private SQLiteSharedPreference(Context context, String preferenceName) {
        // Every instance opens the same database file; only the table name tells instances apart.
        super(context, DB_FILENAME, null, DB_VERSION);
        mPreferenceName = preferenceName;
    }

    /**
     * Returns true when the table exists or was just created. It first counts matching rows in
     * sqlite_master through the readable handle, where a missing table gives a count of 0, and
     * only then falls through to CREATE TABLE.
     */
    private boolean ensureTable() {
        long tableExists;
        SQLiteDatabase readDB = getReadableDatabase();
        String query = "SELECT COUNT(*) FROM sqlite_master WHERE name=?;";
        Cursor cursor = readDB.rawQuery(query , new String[] { mPreferenceName });
        if (cursor != null) {
            tableExists = 0;
            if (cursor.moveToFirst()) {
                tableExists = cursor.getLong(0);
            }
            cursor.close();
        } else {
            tableExists = 0;
        }

        // Check table.
        if (tableExists > 0) {
            return true;
        }

        // If not create table.
        SQLiteDatabase writeDB;
        // Passing false avoids recursion, because getRealWritableDatabase(true) would call
        // ensureTable again.
        writeDB = getRealWritableDatabase(false);
        if (writeDB != null) {
            try {
                writeDB.execSQL("CREATE TABLE IF NOT EXISTS " + mPreferenceName+ " (" + FIELD_KEY + " TEXT PRIMARY KEY NOT NULL, " + FIELD_VALUE + " TEXT)");
                return true;
            } catch (SQLiteReadOnlyDatabaseException e) {
                OTALOG.e(TAG, "ensureTable() : SQLiteReadOnlyDatabaseException !!!");
                OTALOG.d(TAG, e.getMessage());

                // Close DB.
                OTALOG.e(TAG, "ensureTable() : re-open database");
                close();
                // The overridden close() only logs, so super.close() is the call that releases the
                // open database and lets the next getWritableDatabase reopen it.
                super.close();

                // Sleep.
                sleep(50);

                // Try again.
                writeDB = getRealWritableDatabase(false);
                if (writeDB != null) {
                    try {
                        writeDB.execSQL("CREATE TABLE IF NOT EXISTS " + mPreferenceName + " (" + FIELD_KEY + " TEXT PRIMARY KEY NOT NULL, " + FIELD_VALUE + " TEXT)");
                        return true;
                    } catch (SQLiteReadOnlyDatabaseException e1) {
                        OTALOG.e(TAG, "ensureTable() : SQLiteReadOnlyDatabaseException !!!");
                        OTALOG.d(TAG, e1.getMessage());
                        // A second read-only failure returns false, which makes the
                        // getRealWritableDatabase and getRealReadableDatabase callers return null.
                        return false;
                    }
                }
            }
        }

        return false;
    }

    private SQLiteDatabase getRealWritableDatabase() {
        return getRealWritableDatabase(true);
    }

    /**
     * Returns null if the table check fails, or if every attempt yields a read-only handle.
     */
    private SQLiteDatabase getRealWritableDatabase(boolean checkTable) {
        if (checkTable && !ensureTable()) {
            Log.e(TAG, "getRealWritableDatabase() : ensureTable() == false !!!");
            return null;
        }

        // Trace: attempt 1 is read-only and cnt goes to 4, and so on, until attempt 5 takes cnt to
        // 0 and returns null. That is five getWritableDatabase calls with four 20 ms sleeps
        // between them.
        int cnt = 5;
        SQLiteDatabase writeDB = getWritableDatabase();
        while (writeDB.isReadOnly()) {
            cnt--;
            if (cnt == 0) {
                writeDB = null;
                break;
            }

            Log.w(TAG, "getRealWritableDatabase() : writeDB.isReadOnly() == true");
            sleep(20);
            writeDB = getWritableDatabase();
        }

        return writeDB;
    }

    private SQLiteDatabase getRealReadableDatabase() {
        if (!ensureTable()) {
            Log.e(TAG, "getRealReadableDatabase() : ensureTable() == false !!!");
            return null;
        }

        return getReadableDatabase();
    }

    /**
     * An interrupted sleep ends early, and the retry loops then go straight on to their next
     * attempt.
     */
    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restore interrupt status
            OTALOG.d(TAG, e.getMessage());
            // Restores the interrupt flag so code further up the stack can still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Makes a probe write before a transaction starts, so a read-only failure is caught and the
     * database reopened before beginTransaction uses the handle.
     */
    private SQLiteDatabase getRealWritableDatabaseWithCheckingRemovedDB() {
        SQLiteDatabase writeDB = getRealWritableDatabase();
        if (writeDB != null) {
            ContentValues values = new ContentValues();
            values.put(FIELD_KEY, "__dummy__");
            values.put(FIELD_VALUE, "__dummy__");
            try {
                // The "__dummy__" row stays in the table, so getAllKeys includes it once a
                // transaction has begun.
                writeDB.insertWithOnConflict(mPreferenceName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (SQLiteReadOnlyDatabaseException e) {
                Log.e(TAG, "checkRemovedDB() : SQLiteReadOnlyDatabaseException !!!");
                OTALOG.d(TAG, e.getMessage());

                // Close DB.
                close();
                super.close();

                // Sleep.
                sleep(50);

                // Try again.
                writeDB = getRealWritableDatabase();
                if (writeDB != null) {
                    // A second read-only exception here is not caught and propagates to
                    // beginTransaction's caller.
                    writeDB.insertWithOnConflict(mPreferenceName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        } else {
            Log.e(TAG, "checkRemovedDB() : writeDB == null !!!");
            sCriticalFailure++;
        }

        return writeDB;
    }

    /**
     * CONFLICT_REPLACE overwrites an existing key. A null value is stored as SQL NULL, so the
     * getters then return their default.
     */
    private <T> void putValue(String key, T value) {
        SQLiteDatabase writeDB = getRealWritableDatabase();
        if (writeDB == null) {
            Log.e(TAG, "putValue(" + key + ") : writeDB == null !!!");
            sCriticalFailure++;
            return;
        }

        ContentValues values = new ContentValues();
        values.put(FIELD_KEY, key);
        // Values are stored as text, for example putInt(key, 42) stores "42" and putBoolean(key,
        // true) stores "true".
        values.put(FIELD_VALUE, value == null ? null : String.valueOf(value));

        try {
            writeDB.insertWithOnConflict(mPreferenceName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteReadOnlyDatabaseException e) {
            Log.e(TAG, "putValue(" + key + ") : SQLiteReadOnlyDatabaseException !!!");
            OTALOG.d(TAG, e.getMessage());

            // Close DB.
            close();
            super.close();

            // Sleep.
            sleep(50);

            // Try again.
            writeDB = getRealWritableDatabase();
            if (writeDB != null) {
                // This retry is not wrapped in a try, so a second read-only exception propagates
                // to the caller of the put method.
                writeDB.insertWithOnConflict(mPreferenceName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    public void putBoolean(String key, boolean value) {
        putValue(key, value);
    }

    public void putInt(String key, int value) {
        putValue(key, value);
    }

    public void putLong(String key, long value) {
        putValue(key, value);
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }

    /**
     * For example, 1.5f is stored as "1.5" and getFloat parses it back.
     */
    public void putFloat(String key, float value) {
        putValue(key, value);
    }

    /**
     * Deletes the key's row; a missing key deletes nothing. Unlike the put methods, a read-only
     * failure here is only logged and not retried.
     */
    public void clear(String key) {
        SQLiteDatabase writeDB = getRealWritableDatabase();
        if (writeDB == null) {
            Log.e(TAG, "clear(" + key + ") : writeDB == null !!!");
            sCriticalFailure++;
            return;
        }

        try {
            writeDB.delete(mPreferenceName, FIELD_KEY + "=?", new String[] { key });
        } catch (SQLiteReadOnlyDatabaseException e) {
            Log.e(TAG, "clear(" + key + ") : SQLiteReadOnlyDatabaseException !!!");
            OTALOG.d(TAG, e.getMessage());
        }
    }

    /**
     * Android ties a transaction to the calling thread, so endTransaction must run on the same
     * thread for inTransaction() to be true.
     */
    public void beginTransaction() {
        SQLiteDatabase writeDB = getRealWritableDatabaseWithCheckingRemovedDB();
        Log.d(TAG, "beginTransaction() : " + writeDB);
        if (writeDB == null) {
            Log.e(TAG, "beginTransaction() : writeDB == null !!!");
            sCriticalFailure++;
            return;
        }

        writeDB.beginTransaction();
    }

    public void endTransaction() {
        SQLiteDatabase writeDB = getRealWritableDatabase();
        Log.d(TAG, "endTransaction() : " + writeDB);
        if (writeDB == null) {
            OTALOG.e(TAG, "endTransaction() : writeDB == null !!!");
            sCriticalFailure++;
            return;
        }

        if (writeDB.inTransaction()) {
            // The transaction is always marked successful, so every write since beginTransaction
            // commits; no path rolls it back.
            writeDB.setTransactionSuccessful();
            writeDB.endTransaction();
        } else {
            OTALOG.e(TAG, "endTransaction() : inTransaction() == false");
        }
    }

    /**
     * Returns null if no readable database or cursor is available. An empty table gives a
     * zero-length array.
     */
    public String[] getAllKeys() {
        SQLiteDatabase readDB = getRealReadableDatabase();
        if(readDB == null){
            Log.e(TAG,  "getAllKeys readDB is NULL");
            sCriticalFailure++;
            return null;
        }
        // No ORDER BY is given, so the key order is whatever SQLite returns.
        Cursor cursor = readDB.query(mPreferenceName, new String[] {FIELD_KEY}, null, null, null, null, null);
        String[] keys= null;
        int counter= 0;
        if (cursor != null) {
            Log.d(TAG,  "getAllKeys cursor count " + cursor.getCount());
            keys = new String[cursor.getCount()];
            cursor.moveToFirst();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    keys[counter] = cursor.getString(0);
                    counter++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            Log.d(TAG,  "getAllKeys Cursor is null");
        }

        Log.d(TAG,  "getAllkeys counter: "+counter+" keys: "+Arrays.toString(keys));
        return keys;
    }

    private String getValueString(String key) {
        String value = null;

        SQLiteDatabase readDB = getRealReadableDatabase();
        if (readDB == null) {
            Log.e(TAG,  "getValueString(" + key + ") : readDB == null !!!");
            sCriticalFailure++;
            return null;
        }

        // The primary key guarantees at most one matching row.
        Cursor cursor = readDB.query(mPreferenceName, new String[] {FIELD_VALUE}, FIELD_KEY + " = ?", new String[] {key}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A row stored with a null value reads back as null here, so the typed getters
                // return their default.
                value = cursor.getString(0);
            }
            cursor.close();
        }
        return value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getValueString(key);
        // parseBoolean gives true only for "true" in any letter case; any other stored text reads
        // as false.
        return (value == null) ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String key, int defaultValue) {
        String value = getValueString(key);
        // Text that is not an int throws NumberFormatException, for example "9223372036854775807"
        // written by putLong(Long.MAX_VALUE).
        return (value == null) ? defaultValue : Integer.parseInt(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = getValueString(key);
        // Non-numeric text, such as a value written by putString, throws NumberFormatException.
        return (value == null) ? defaultValue : Long.parseLong(value);
    }

    public String getString(String key, String defaultValue) {
        String value = getValueString(key);
        return (value == null) ? defaultValue : value;
    }

    public float getFloat(String key, float defaultValue) {
        String value = getValueString(key);
        // Text that Float cannot parse throws NumberFormatException.
        return (value == null) ? defaultValue : Float.parseFloat(value);
    }

    /**
     * getRealWritableDatabase runs ensureTable first, which may create the table just before it is
     * dropped; the next access recreates it empty.
     */
    private void clearPreference() {
        SQLiteDatabase writeDB = getRealWritableDatabase();
        if (writeDB == null) {
            OTALOG.e(TAG, "clearPreference() : writeDB == null !!!");
            return;
        }

        try {
            writeDB.execSQL("DROP TABLE IF EXISTS " + mPreferenceName);
        } catch (SQLiteReadOnlyDatabaseException e) {
            OTALOG.e(TAG, "clearPreference() : SQLiteReadOnlyDatabaseException !!!");
            OTALOG.d(TAG, e.getMessage());
        }
    }

    @Override
    public void close(){
        Log.d(TAG, "close()");
    }

    public void close(boolean force) {
        // The force argument is not read; the underlying helper is always closed.
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate()");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade(): " + oldVersion + " to " + newVersion);
        // No migration happens beyond logging, since onCreate itself only logs.
        onCreate(db);
    }

    /**
     * Runs round trips on a "test_case" preference and logs each actual value next to its expected
     * value. The table sits under the device-scoped name and is dropped at the end.
     */
    public static void runTestCase(Context context) {
        if (context == null) {
            OTALOG.e(TAG, "context is null!");
            return;
        }

        SQLiteSharedPreference preference = SQLiteSharedPreference.getInstance(context, "test_case", WRITABLE);
        if (preference != null) {
            String string = preference.getString("result_string", "default_string");
            Log.d(TAG, "result_string: " + string + " == default_string");
            preference.putString("result_string", "test.user@mail.example");
            string = preference.getString("result_string", "test.user@mail.example");
            Log.d(TAG, "result_string: " + string + " == test.user@mail.example");

            boolean bool = preference.getBoolean("result_boolaen", false);
            Log.d(TAG, "result_boolaen: " + bool + " == false");
            preference.putBoolean("result_boolaen", true);
            bool = preference.getBoolean("result_boolaen", false);
            Log.d(TAG, "result_boolaen: " + bool + " == true");
            preference.putBoolean("result_boolaen", false);
            bool = preference.getBoolean("result_boolaen", false);
            Log.d(TAG, "result_boolaen: " + bool + " == false");

            int intValue = preference.getInt("result_int", 0);
            Log.d(TAG, "result_int: " + intValue + " == 0");
            preference.putInt("result_int", Integer.MAX_VALUE);
            intValue = preference.getInt("result_int", 0);
            Log.d(TAG, "result_int: " + intValue + " == 2147483647");
            preference.putInt("result_int", Integer.MIN_VALUE);
            intValue = preference.getInt("result_int", 0);
            Log.d(TAG, "result_int: " + intValue + " == -2147483648");

            long longValue = preference.getLong("result_long", 0);
            Log.d(TAG, "result_long: " + longValue + " == 0");
            preference.putLong("result_long", Long.MAX_VALUE);
            longValue = preference.getLong("result_long", 0);
            Log.d(TAG, "result_long: " + longValue + " == 9223372036854775807");
            preference.putLong("result_long", Long.MIN_VALUE);
            longValue = preference.getLong("result_long", 0);
            Log.d(TAG, "result_long: " + longValue + " == -9223372036854775808");

            preference.clearPreference();
            // The overridden close() only logs, so the helper stays open and stays in the instance
            // map.
            preference.close();
        }
    }
    /**
     * Resolves the device address, then asks BandInfoManager for the model number registered under
     * it.
     */
    private static String getDeviceModelNumber(Context context){

        BandInfoManager mgr = BandInfoManager.getInstance();
        String deviceID = getDeviceBtAddress(context);
        String model = mgr.getModelNumber(deviceID);
        Log.d(TAG,"getDeviceModelNumber: "+ model);

        return model;
    }

    /**
     * Falls back in order: the last launched wearable ID, then the currently connected address,
     * then the last connected address. It may still return null or empty.
     */
    private static String getDeviceBtAddress(Context context){
        String deviceID = null;
        deviceID = DebugFlags.getLastLaunchedWearableDeviceID(context);

        if(TextUtils.isEmpty(deviceID)){
            deviceID = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();

            if(TextUtils.isEmpty(deviceID)){
                deviceID = DataSyncManager.getWearableConnectionMgr2().getLastConnectedBtAddress();
            }
        }

        Log.d(TAG,"getDeviceBtAddress: "+ deviceID);
        return deviceID;
    }
}
