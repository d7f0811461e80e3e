/*
 * A key/value preference store kept in one SQLite file, with one two-column table (_key, _value)
 * per derived preference name. getInstance2 builds that name from the device model number, the
 * Bluetooth address and the caller's name, and caches one helper per name in a static map. Every
 * read and write first makes sure the table exists (ensureTable2). Values are stored as text with
 * String.valueOf and parsed back by the typed getters. When a write hits a read-only database, the
 * helper is closed, waits 50 ms, reopens and retries once. beginTransaction2 and endTransaction2
 * must be called as a pair; puts made between them run on the helper's cached writable database
 * and so join the transaction.
 */
package app.elvotor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;
import android.util.Log;

import app.account3.DebugFlags;
import app.band.BandInfoStore;
import app.logging.FotaLogger;
import app.resources3.DataSyncManager;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Every instance shares the same database file and version 1, so onCreate and onUpgrade create
 * nothing; each instance's table is created lazily by ensureTable2.
 */
public class SqlitePreferences extends SQLiteOpenHelper {
    private static final String TAG = SqlitePreferences.class.getSimpleName();
    /**
     * Keyed by the sanitized preference name. It is only touched inside the class-synchronized
     * getInstance2, so each name maps to a single helper.
     */
    private static HashMap<String, SqlitePreferences> instances = new HashMap<String, SqlitePreferences>();
    private String tableName;
    /**
     * Static, so it counts failed database opens across all instances together.
     */
    private static int errorCount = 0;

    private SqlitePreferences(Context context, String name) {
        super(context, "sqlite_shared_prefs.db", null, 1);
        tableName = name;
    }

    /**
     * A null return means the table could not be created; callers log it, bump errorCount and fall
     * back to null or their default.
     */
    private SQLiteDatabase getReadableDb() {
        if (ensureTable2() == false) {
            Log.e(TAG, "getRealReadableDatabase() : ensureTable() == false !!!");
            return null;
        }
        return getReadableDatabase();
    }

    private SQLiteDatabase getWritableDb() {
        return openWritableDb(true);
    }

    /**
     * ensureTable is false only when called from ensureTable2, which stops that method from
     * recursing into itself. The loop makes up to 5 getWritableDatabase calls with a 20 ms sleep
     * between them: trialCount goes 5→4→3→2→1 with a sleep after each miss, and the fifth miss
     * reaches 0 and breaks. That is at most 80 ms of waiting before null.
     */
    private SQLiteDatabase openWritableDb(boolean ensureTable) {

        // ensure table!
        if (ensureTable == true) {
            if (ensureTable2() == false) {
                Log.e(TAG, "getRealWritableDatabase() : ensureTable() == false !!!");
                return null;
            }
        }

        int trialCount = 5;

        while (true) {
            // writable database!!!
            SQLiteDatabase db = getWritableDatabase();
            // if the database is not read-only, we can use it!
            if (db.isReadOnly() == false) {
                return db;
            }
            // retry a few times while the database is read-only
            trialCount--;
            if (trialCount == 0) {
                break;
            }
            // ok, wait..
            Log.w(TAG, "getRealWritableDatabase() : writeDB.isReadOnly() == true");
            sleepQuietly(20);
        }

        return null;
    }

    /**
     * The probe row "__dummy__" is written with replace semantics and never deleted, so it stays
     * in the table and later shows up in getAllKeys.
     */
    private SQLiteDatabase checkRemovedDb() {
        SQLiteDatabase writeDB = getWritableDb();
        if (writeDB != null) {
            // try to write a dummy row to this table
            // it will fail if the database is read-only
            ContentValues values = new ContentValues();
            values.put("_key", "__dummy__");
            values.put("_value", "__dummy__");
            try {
                writeDB.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (SQLiteReadOnlyDatabaseException e) {
                Log.e(TAG, "checkRemovedDB() : SQLiteReadOnlyDatabaseException !!!");
                FotaLogger.exception(TAG, e.getMessage());

                // the database is read-only...
                // try to re-open database!
                close();
                // The overridden close() only logs, so this super.close() is the call that
                // actually releases the helper's database; the next getWritableDb reopens the
                // file.
                super.close();

                // kill time...
                sleepQuietly(50);

                // getWriteableDb again!!!
                writeDB = getWritableDb();
                if (writeDB != null) {
                    // This retry has no catch, so a second read-only exception reaches the caller
                    // of beginTransaction2.
                    writeDB.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        } else {
            Log.e(TAG, "checkRemovedDB() : writeDB == null !!!");
            errorCount++;
        }

        return writeDB;
    }

    /**
     * _key is the primary key, so at most one row matches. Null comes back for a missing key, a
     * stored SQL NULL or an unavailable database, and the typed getters turn that null into their
     * default.
     */
    private String queryValue(String key) {
        SQLiteDatabase readDB = getReadableDb();
        if (readDB != null) {
            String[] projections = new String[]{"_value"};
            String where = "_key = ?";
            String[] whereArgs = new String[]{key};

            Cursor c = readDB.query(tableName, projections, where, whereArgs, null, null, null);
            if (c != null) {
                String value = null;
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    value = c.getString(0);
                }
                c.close();
                return value;
            }
        } else {
            Log.e(TAG, "getValueString(" + key + ") : readDB == null !!!");
            errorCount++;
        }

        return null;
    }

    /**
     * CONFLICT_REPLACE makes a put overwrite an existing key. A null value is stored as SQL NULL,
     * so the getters then return their default.
     */
    private <T> void putValue2(String key, T value) {
        SQLiteDatabase writeDB = getWritableDb();
        if (writeDB == null) {
            Log.e(TAG, "putValue(" + key + ") : writeDB == null !!!");
            errorCount++;
            return;
        }

        ContentValues values = new ContentValues();
        values.put("_key", key);
        // The type is not stored: true becomes "true" and 42 becomes "42". Reading a key with a
        // getter of another type, such as getInt on "abc", throws NumberFormatException.
        values.put("_value", value == null ? null : String.valueOf(value));
        try {
            writeDB.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteReadOnlyDatabaseException e) {
            Log.e(TAG, "putValue(" + key + ") : SQLiteReadOnlyDatabaseException !!!");
            FotaLogger.exception(TAG, e.getMessage());

            // the database is read-only...
            // try to re-open database!
            close();
            super.close();

            // kill time...
            sleepQuietly(50);

            // getWriteableDb again!!!
            writeDB = getWritableDb();
            if (writeDB != null) {
                writeDB.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Only logs; tables are created per name by ensureTable2, not here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate()");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade(): " + oldVersion + " to " + newVersion);
        // Because onCreate creates nothing, existing tables and their rows survive a version
        // change.
        onCreate(db);
    }

    /**
     * The sleep ends early on interrupt, and the interrupt flag is set again so code further up
     * can still see it.
     */
    private void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            FotaLogger.exception(TAG, e.getMessage());
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A fast path returns true when sqlite_master already lists the name. Otherwise it opens a
     * writable database without re-ensuring the table and creates it. A read-only failure gets one
     * close, a 50 ms wait, a reopen and one more attempt before false is returned.
     */
    private boolean ensureTable2() {
        long tableExists = 0;

        // The count matches any schema object with this name, not only tables.
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE name=?;", new String[]{tableName});
        if (c != null) {
            if (c.moveToFirst() == true) {
                tableExists = c.getLong(0);
            }
            c.close();
        }
        if (tableExists > 0) {
            // database/table is already existed!!
            return true;
        }

        SQLiteDatabase writeDb = openWritableDb(false);
        if (writeDb == null) {
            // failed to open database!!!
            return false;
        }

        try {
            // IF NOT EXISTS makes a creation by another path between the check and this statement
            // harmless; only _value may be NULL.
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (_key TEXT PRIMARY KEY NOT NULL, _value TEXT)";
            writeDb.execSQL(sql);
        } catch (SQLiteReadOnlyDatabaseException exception) {
            FotaLogger.error(TAG, "ensureTable() : SQLiteReadOnlyDatabaseException !!!");
            FotaLogger.exception(TAG, exception.getMessage());

            FotaLogger.error(TAG, "ensureTable() : re-open database");
            close();
            super.close();

            // wait 50 msec after closing
            sleepQuietly(50);

            writeDb = openWritableDb(false);
            if (writeDb == null) {
                // failed to open database!!!
                return false;
            }
            try {
                String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (_key TEXT PRIMARY KEY NOT NULL, _value TEXT)";
                writeDb.execSQL(sql);
            } catch (SQLiteReadOnlyDatabaseException exception1) {
                FotaLogger.error(TAG, "ensureTable() : SQLiteReadOnlyDatabaseException !!!");
                FotaLogger.exception(TAG, exception1.getMessage());

                // failed to create table!!!
                return false;
            }
        }

        return true;
    }

    /**
     * Tried in order: the debug-flag address, then the primary wearable address, then the
     * secondary one. The result may still be null or empty.
     */
    private static String getDeviceBtAddress(Context context) {
        String btAddress = DebugFlags.getBtAddress(context);
        if (TextUtils.isEmpty(btAddress)) {
          btAddress = DataSyncManager.getWearableConnectionMgr2().getPrimaryBtAddress();
          if (TextUtils.isEmpty(btAddress)) {
              btAddress = DataSyncManager.getWearableConnectionMgr2().getSecondaryBtAddress();
          }
        }

        Log.d(TAG, "getDeviceBtAddress: " + btAddress);
        return btAddress;
    }

    private static String getDeviceModelNumber(Context context) {
        String devicSerialNumber = BandInfoStore.getInstance().getModelNumber(getDeviceBtAddress(context));
        Log.d(TAG, "getDeviceModelNumber: " + devicSerialNumber);
        return devicSerialNumber;
    }

    /**
     * Example: model "X-1", address "AA:BB:CC:DD:EE:FF" and name "prefs" become
     * "X_1_AA_BB_CC_DD_EE_FF_prefs". A null model or address is concatenated as the text "null".
     * Any exception thrown while looking these up makes the method return null instead of an
     * instance.
     */
    public synchronized static SqlitePreferences getInstance2(Context context, String name) {
        String preferenceName;
        try {
            String credentialFilePrefix = getDeviceModelNumber(context);
            String btAddress = getDeviceBtAddress(context);
            preferenceName = credentialFilePrefix + "_" + btAddress + "_" + name;

            Log.d(TAG, " SQLiteSharedPreference either btAddress or model number is null" + credentialFilePrefix + " btAddress: " + btAddress + " preferenceName: " + preferenceName);

            preferenceName = preferenceName.replaceAll("-", "_").replaceAll(":", "_");
        } catch (Exception e) {
            FotaLogger.exception(TAG, e.getMessage());
            return null;
        }
        if (context == null || preferenceName == null || preferenceName.length() == 0) {
            FotaLogger.error(TAG, "getInstance() : Parameter error !!!");
            return null;
        }
        SqlitePreferences instance = instances.get(preferenceName);
        if (instance == null) {
            // Holds the application context, so the cached helper does not keep the caller's
            // context alive.
            instance = new SqlitePreferences(context.getApplicationContext(), preferenceName);
            instances.put(preferenceName, instance);
        }
        return instance;
    }

    /**
     * The boolean is not used; the result is the same as getInstance2.
     */
    public static SqlitePreferences getInstanceWithOptions(Context context, String name, boolean ignored) {
      return getInstance2(context, name);
    }


    public int getInt(String key, int defValue) {
        String value = queryValue(key);
        // Stored text that is not a valid int, or is out of int range, throws
        // NumberFormatException rather than returning defValue.
        return value != null ? Integer.parseInt(value) : defValue;
    }

    public long getLong(String key, long defValue) {
        String value = queryValue(key);
        // Same parsing rule as getInt, with long range.
        return value != null ? Long.parseLong(value) : defValue;
    }

    public String getString(String key, String defValue) {
        String value = queryValue(key);
        return value != null ? value : defValue;
    }

    public void putBoolean(String key, boolean value) {
        putValue2(key, value);
    }

    public void putInt(String key, int value) {
        putValue2(key, value);
    }

    /**
     * Runs the checkRemovedDb probe write first, so a database that became read-only is reopened
     * before the transaction starts on it.
     */
    public void beginTransaction2() {
            SQLiteDatabase writeDB = checkRemovedDb();
            Log.d(TAG, "beginTransaction() : " + writeDB);
            if (writeDB == null) {
                Log.e(TAG, "beginTransaction() : writeDB == null !!!");
                errorCount++;
                return;
            }

            writeDB.beginTransaction();
    }

    public void putLong(String key, long value) {
        putValue2(key, value);
    }

    @Override
    public void close() {
            Log.d(TAG, "close()");
    }

    public void putString(String key, String value) {
        putValue2(key, value);
    }

    /**
     * Always marks the transaction successful before ending it, so writes made since
     * beginTransaction2 are committed. Calling it with no open transaction only logs an error.
     */
    public void endTransaction2() {
          SQLiteDatabase writeDB = getWritableDb();
          Log.d(TAG, "endTransaction() : " + writeDB);
          if (writeDB == null) {
              FotaLogger.error(TAG, "endTransaction() : writeDB == null !!!");
              errorCount++;
              return;
          }

          if (writeDB.inTransaction() == true) {
              writeDB.setTransactionSuccessful();
              writeDB.endTransaction();
          } else {
              FotaLogger.error(TAG, "endTransaction() : inTransaction() == false");
          }
    }

    /**
     * The array is sized from the cursor count, so an empty table gives a zero-length array. Null
     * is returned only when the database is unavailable or the cursor is null.
     */
    public String[] getAllKeys() {
        SQLiteDatabase readDB = getReadableDb();
        if (readDB != null) {
            int count = 0;
            String[] projections = new String[]{"_key"};
            Cursor c = readDB.query(
                    tableName, projections, null, null, null, null, null);
            String[] result = null;
            if (c != null) {
                Log.d(TAG,"getAllKeys cursor count " + c.getCount());
                result = new String[c.getCount()];

                c.moveToFirst();
                if (c.moveToFirst()) {
                    do {
                        result[count++] = c.getString(0);
                    } while (c.moveToNext());
                }
                c.close();

            }
            else
            {
                Log.d(TAG,"getAllKeys Cursor is null");
            }
            Log.d(TAG,"getAllkeys counter: " + count + " keys: " + Arrays.toString(result));
            return result;
        } else {
            Log.e(TAG, "getAllKeys readDB is NULL");
            errorCount++;
            return null;
        }

    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = queryValue(key);
        // parseBoolean yields true only for "true" in any letter case; any other stored text
        // yields false, not defValue.
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

}
