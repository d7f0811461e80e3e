/*
 * Stores one device's notification app entries in a SQLite table keyed by (userId, package); the
 * database file is named from the device type and id. Every public operation opens the writable
 * database, performs one query or write and closes it in a finally block. openWritableDb turns an
 * open failure into null, which each operation logs instead of running. Write operations rethrow
 * unexpected exceptions after logging, while getAppListByType2 logs them and returns what it has
 * read. insertApp and readApp hold the two halves of the column mapping and must change together.
 */
package app.notification3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import app.log.DeviceFeatures;
import app.log.NsLogger;
import app.notification4.NotiSupportStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAppDbHelper extends SQLiteOpenHelper {

    /**
     * At version 1, onUpgrade is never called for a file created at this version; raising the
     * number would run the empty onUpgrade and leave the table schema as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String LAST_UPDATE_TIME = "lastUpdateTime";
    private static final String TABLE_NAME = "NotificationAppEntry";

    public static class SqlScripts {
        public static String createTableSql() {
            // The composite primary key makes (userId, package) unique. That lets insertApp's
            // replace overwrite an existing entry and makes the default insert fail once its rows
            // exist. isGreyOut and appUsage default to 0 and are written by no method in this
            // class.
            return "CREATE TABLE IF NOT EXISTS NotificationAppEntry(" +
                    "notiType INTEGER, " +
                    "package TEXT, " +
                    "userId INTEGER, " +
                    "entryName TEXT, " +
                    "appId INTEGER, " +
                    "maxByte INTEGER, " +
                    "marked INTEGER, " +
                    "gearIconFileName TEXT, " +
                    "lastUpdateTime TEXT, " +
                    "isGreyOut BOOL DEFAULT 0, " +
                    "appUsage INTEGER DEFAULT 0, " +
                    "PRIMARY KEY(" +
                    "userId" +
                    ", " +
                    "package" +
                    ")" +
                    " )";
        }

        public static String defaultInsertSql() {
            // All four rows go in one INSERT with user id 0; if any (userId, package) pair already
            // exists, SQLite aborts the whole statement and none of the four is added. Example:
            // after 'alarm' is deleted while the other three remain, constructing a new helper
            // does not restore 'alarm'.
            return "INSERT INTO NotificationAppEntry(" +
                    "notiType, " +
                    "package, " +
                    "userId, " +
                    "entryName, " +
                    "appId, " +
                    "maxByte, " +
                    "marked) " +
                    "VALUES " +
                    "(1, 'call', 0, 'Incoming Call', 10, 500, 1), " +
                    "(1, 'alarm', 0, 'Alarm', 11, 500, 0), " +
                    "(1, 'calendar', 0, 'Schedule', 13, 500, 0), " +
                    "(1, 'missedcall', 0, 'Missed Call', 100, 500, 1); ";
        }

        /**
         * Returning null makes insertDefaultApps skip execSQL, so the table starts empty when the
         * default list is disabled.
         */
        public static String emptyInsertSql() {
            return null;
        }
    }

    public NotificationAppDbHelper(String deviceType, String deviceId,
                                   Context context) {
        super(context, DeviceFeatures.getDatabaseName(deviceType, deviceId),
                null, DATABASE_VERSION);
        // Runs on every construction, not only when the database is created. For a new file,
        // getWritableDatabase inside it triggers onCreate first, so the table exists before the
        // insert. On later constructions the insert hits the primary key, and its exception is
        // caught and logged, leaving stored rows unchanged.
        insertDefaultApps();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NsLogger.logInfo("DBManager", "onCreate() => Database version: "
                + DATABASE_VERSION);
        NsLogger.logInfo("DBManager", "onCreate() query:: " + SqlScripts.createTableSql());
        // IF NOT EXISTS makes this statement do nothing when the table is already present.
        db.execSQL(SqlScripts.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * app must be non-null because toString runs before the try block. insertApp catches its own
     * errors, so a failed write is only logged and never reported to the caller.
     */
    public void replaceApp(int notiType, NotificationApp app) {
        NsLogger.logInfo("DBManager", "replaceApp called for app: " + app.toString());
        SQLiteDatabase db = null;
        try {
            db = openWritableDb();
            if (db != null) {
                insertApp(notiType, app, db);
            } else {
                NsLogger.logError("DBManager", "Error getting DB in replaceAppList");
            }
        } catch (Exception e) {
            NsLogger.logError("DBManager", "error : " + e.toString());
            throw e;
        } finally {
            closeDb(db);
        }
    }

    /**
     * Map keys are ignored and only the values are written. Each insertApp call runs outside any
     * transaction, so each row commits on its own, and a row that fails is logged and skipped
     * while the rest are still written. An empty map opens and closes the database without
     * writing.
     */
    public void replaceAppList(int notiType, HashMap<NotificationApp.AppKey, NotificationApp> appsMap) {
        SQLiteDatabase db = null;

        NsLogger.logInfo("DBManager", "replaceAppList called for type: " + notiType + ", map size: " +
                appsMap.size());

        NsLogger.logInfo("DBManager", "replaceAppList: ");
        for (NotificationApp app : appsMap.values()) {
            NsLogger.logInfo("DBManager", app.toString());
        }

        try {
            db = openWritableDb();
            if (db != null) {
                for (NotificationApp app : appsMap.values()) {
                    insertApp(notiType, app, db);
                }
            } else {
                NsLogger.logError("DBManager", "Error getting DB in replaceAppList");
            }
        } catch (Exception e) {
            NsLogger.logError("DBManager", "error : " + e.toString());
            throw e;
        } finally {
            closeDb(db);
        }
    }

    /**
     * Maps getters to columns: getTitle to package, getId to userId, getText to entryName,
     * getCount to appId, getEnabledAsInt to marked and getKey to lastUpdateTime, with maxByte
     * fixed at 500. Returns the row id, or -1 when db is null or the write fails; errors are
     * logged, not thrown.
     */
    private long insertApp(int notiType, NotificationApp app, SQLiteDatabase db) {
        long rowId = -1;
        if (db == null)
            return rowId;
        try {
            ContentValues values = new ContentValues();

            values.put("notiType", notiType);
            values.put("package", app.getTitle());
            values.put("userId", app.getId());
            values.put("entryName", app.getText());
            values.put("appId", app.getCount());
            values.put("marked", app.getEnabledAsInt());
            values.put("maxByte", 500);

            // A null key leaves lastUpdateTime out of the values. Because replace deletes a
            // conflicting row before inserting, an existing timestamp then becomes NULL. The same
            // reset happens to gearIconFileName, isGreyOut and appUsage, which return to NULL, 0
            // and 0.
            if (app.getKey() != null) {
                values.put(LAST_UPDATE_TIME, app.getKey());
            }

            rowId = db.replace(TABLE_NAME, null, values);
        } catch (Exception e) {
            NsLogger.logError("DBManager", "error : " + e.toString());
            e.printStackTrace();
        }

        return rowId;
    }

    /**
     * Only an existing row matching the app's package and user id changes; a missing row stays
     * missing and the update count is 0. getKey is stored even when null, which clears
     * lastUpdateTime. A null app returns without a log.
     */
    public void updateAppMark2(NotificationApp app) {
        if (app == null)
            return;

        NsLogger.logInfo("DBManager",
                "updateAppMark() called for: " + app.toString());
        SQLiteDatabase db = null;
        try {
            db = openWritableDb();
            if (db != null) {

                ContentValues values = new ContentValues();
                values.put("marked", app.getEnabledAsInt());
                values.put(LAST_UPDATE_TIME, app.getKey());

                // userId is bound as a string; the column's INTEGER affinity converts it for the
                // comparison, so '0' matches a stored 0.
                int rowsAffected = db.update(TABLE_NAME, values, "package=? AND userId=?",
                        new String[]{app.getTitle(), String.valueOf(app.getId())});

                NsLogger.logInfo("DBManager",
                        "updateAppMark() - update count: " + rowsAffected);
            } else {
                NsLogger.logError("DBManager", "Error getting DB in updateAppMark");
            }
        } catch (Exception e) {
            NsLogger.logError("DBManager", "error : " + e.toString());
            throw e;
        } finally {
            closeDb(db);
        }
    }

    /**
     * With no where clause, every row of every notiType gets the same marked value and timestamp;
     * enable is stored as given, with no range check.
     */
    public void updateMarkForAll2(int enable, String time) {
        SQLiteDatabase db = null;

        try {
            db = openWritableDb();
            if (db != null) {
                int rowsAffected = 0;
                ContentValues values = new ContentValues();
                values.put("marked", enable);
                values.put(LAST_UPDATE_TIME, time);
                rowsAffected = db.update(TABLE_NAME, values, null, null);
                NsLogger.logInfo("DBManager",
                        "updateMarkForAll() - update count: " + rowsAffected);
            } else {
                NsLogger.logError("DBManager", "Error getting DB in updateAppMark");
            }
        } catch (Exception e) {
            NsLogger.logError("DBManager", "error : " + e.toString());
            throw e;
        } finally {
            closeDb(db);
        }
    }

    /**
     * Removes every row but keeps the table. The four default rows return only when a new helper
     * is constructed while the default list is enabled, since the insert then meets no conflict.
     */
    public void deleteAllData2() {
        NsLogger.logMethodBegin("DBManager", "deleteAllData");
        SQLiteDatabase db = null;
        try {
            db = openWritableDb();
            if (db != null) {
                int rowsAffected = db.delete(TABLE_NAME, null, null);

                NsLogger.logInfo("DBManager",
                        "deleteAllData() - delete count: " + rowsAffected);
            } else {
                NsLogger.logError("DBManager", "Error getting DB in deleteAllData");
            }
        } catch (Exception e) {
            NsLogger.logError("DBManager",
                    "deleteAllData() - error : " + e.toString());
            throw e;
        } finally {
            closeDb(db);
        }
    }

    /**
     * Deletes at most one row, because package and user id form the primary key; a null app is
     * logged and ignored.
     */
    public void deleteApp2(NotificationApp app) {
        if (app == null) {
            NsLogger.logError("DBManager", "deleteApp() - app null");
            return;
        }

        NsLogger.logInfo("DBManager", "deleteApp() - " + app.toString());

        SQLiteDatabase db = null;
        try {
            db = openWritableDb();
            if (db != null) {

                int rowsAffected = db.delete(TABLE_NAME, "package=? AND userId=?",
                        new String[]{app.getTitle(), String.valueOf(app.getId())});

                NsLogger.logInfo("DBManager",
                        "deleteApp() - delete count: " + rowsAffected);
            } else {
                NsLogger.logError("DBManager", "Error getting DB in deleteAllData");
            }
        } catch (Exception e) {
            NsLogger.logError("DBManager",
                    "deleteAllData() - error : " + e.toString());
            throw e;
        } finally {
            closeDb(db);
        }
    }

    /**
     * Removes every entry of one notiType and leaves the other types untouched; a type with no
     * rows gives a delete count of 0.
     */
    public void deleteAppListByType2(int type) {
        NsLogger.logInfo("DBManager", "deleteAppListByType() - list: " + NotiSupportStatus.describe(type));
        SQLiteDatabase db = null;

        try {
            db = openWritableDb();
            if (db != null) {

                int rowsAffected = db.delete(TABLE_NAME, "notiType=?", new String[]{String.valueOf(type)});

                NsLogger.logInfo("DBManager", "deleteAllData() - delete count: " + rowsAffected);
            } else {
                NsLogger.logError("DBManager", "Error getting DB in deleteAllData");
            }
        } catch (Exception e) {
            NsLogger.logError("DBManager", "deleteAllData() - error : " + e.toString());
            throw e;
        } finally {
            closeDb(db);
        }
    }

    /**
     * Always returns a non-null list. It is empty when the database cannot be opened or nothing
     * matches. If an exception is caught partway through, it holds only the rows read so far,
     * because errors here are logged, not rethrown.
     */
    public ArrayList<NotificationApp> getAppListByType2(int type) {
        NsLogger.logInfo("DBManager", "getAppListByType() called for type: " + type);
        ArrayList<NotificationApp> appList = new ArrayList<NotificationApp>();
        Cursor cursor = null;

        SQLiteDatabase db = null;
        try {
            db = openWritableDb();
            if (db != null) {
                cursor = db.query(TABLE_NAME, null,
                        "notiType=?",
                        new String[]{String.valueOf(type)}, null,
                        null, null, null);

                // Checking getCount before moveToFirst lets an empty result skip the loop; the
                // do-while reads the current row before advancing.
                if (cursor != null && cursor.getCount() > 0
                        && cursor.moveToFirst()) {
                    do {
                        NotificationApp app = readApp(cursor);
                        if (app != null)
                            appList.add(app);
                    } while (cursor.moveToNext());
                }

                NsLogger.logInfo("DBManager",
                        "returning list of size: " + appList.size());
            } else {
                NsLogger.logError("DBManager", "Error getting DB in getAppListByType");
            }
        } catch (Exception e) {
            NsLogger.logError("DBManager", "error : " + e.toString());
        } finally {
            // The cursor is closed before the database it came from.
            if (cursor != null) {
                cursor.close();
            }

            closeDb(db);
        }

        return appList;
    }

    /**
     * Reverses insertApp's column mapping, looking columns up by name on each row. If a read
     * throws, the remaining setters are skipped and the partly filled object is still returned, so
     * the caller's null check excludes only a failed constructor.
     */
    private NotificationApp readApp(Cursor cursor) {
        NotificationApp app = null;
        try {
            app = new NotificationApp();
            app.setTitle(cursor
                    .getString(cursor
                            .getColumnIndex("package")));
            app.setId(cursor.getInt(cursor
                    .getColumnIndex("userId")));
            app.setText(cursor.getString(cursor
                    .getColumnIndex("entryName")));
            app.setCount(cursor.getInt(cursor
                    .getColumnIndex("appId")));
            app.setEnabledFlag(cursor.getInt(cursor
                    .getColumnIndex("marked")));
            app.setKey(cursor.getString(cursor
                    .getColumnIndex(LAST_UPDATE_TIME)));

            NsLogger.logInfo("DBManager",
                    "app details: " + app.toString());
        } catch (Exception e) {
            NsLogger.logError("DBManager", "error : " + e.toString());
        }

        return app;
    }

    @Override
    public void finalize() {
    }

    /**
     * Inserts the default app entries when the device uses the default app list.
     */
    void insertDefaultApps() {
        // Any failure here, including the primary key conflict when the default rows already
        // exist, is logged and swallowed, so this step never makes construction fail.
        SQLiteDatabase db = null;
        try {
            db = openWritableDb();
            if (db != null) {
                {
                    String insertSql = null;
                    if (DeviceFeatures.isDefaultAppListEnabled()) {
                        NsLogger.logInfo("DBManager", "default insert:: "
                                + SqlScripts.defaultInsertSql());
                        insertSql = SqlScripts.defaultInsertSql();
                    } else {
                        NsLogger.logInfo("DBManager", "default insert:: "
                                + SqlScripts.emptyInsertSql());
                        insertSql = SqlScripts.emptyInsertSql();
                    }
                    if (insertSql != null) {
                        db.execSQL(insertSql);
                    }
                }
            }
        } catch (Exception e) {
            NsLogger.logError("DBManager", "error in insertDefaultApps " + e.toString());
        } finally {
            closeDb(db);
        }
    }

    /**
     * Turns any open failure into a null return, which every caller checks before touching the
     * database; the exception is logged, not rethrown.
     */
    private SQLiteDatabase openWritableDb() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            NsLogger.logError("DBManager", "Error in opening db in getWritableLock");
        }
        return db;
    }

    /**
     * The helper's database is closed after each operation, so the next getWritableDatabase call
     * reopens the file.
     */
    private void closeDb(SQLiteDatabase db) {
        if (db != null)
            db.close();
    }
}
