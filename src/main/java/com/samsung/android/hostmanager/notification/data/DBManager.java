/*
 * Stores per-app notification entries for one device and plugin in a SQLite table and reads them
 * back as NotificationApp objects. The database name comes from the device address and plugin id,
 * and construction seeds a few default rows. Each public method opens the database with
 * getWritableLock, does one query, update, replace or delete, and closes it again in a finally
 * block via releaseLock, so no connection is held between calls. A missing database is handled by
 * every method; most write methods rethrow other errors, while the read methods log them and
 * return empty or null results.
 */
package com.samsung.android.hostmanager.notification.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManager extends SQLiteOpenHelper {
	private static final String TAG = "DBManager";
	private static final int DATABASE_VERSION = 1;
	private static final int MAX_BYTE = Integer.MAX_VALUE;

	/**
	 * database creation, initialization
	 * @param context
	 */
	public DBManager(String deviceAddress, String pluginId, Context context) {
		// The super constructor does not open the file; insertDefaultApps then opens it, which
		// makes SQLiteOpenHelper run onCreate on first use, so the table exists before the default
		// insert runs.
		super(context, Utils.getNotiAppDataDbName(deviceAddress, pluginId), null, DATABASE_VERSION);
		insertDefaultApps();
	}

	/**
	 * Holds the table name, column names and SQL for the single table; a row is identified by the
	 * pair (userId, package), so one package can have separate rows per user.
	 */
	public static class TABLE_NOTIFICATION_APP_ENTRY {
		public static final String TABLE_NAME = "NotificationAppEntry";
		public static final String KEY_TYPE = "notiType";
		public static final String KEY_PACKAGE = "package";
		public static final String KEY_USER_ID = "userId";
		public static final String KEY_ENTRY_NAME = "entryName";
		public static final String KEY_APP_ID = "appId";
		public static final String KEY_MAX_BYTE = "maxByte";
		public static final String KEY_MARKED = "marked";
		public static final String KEY_GEAR_ICON_FILE_NAME = "gearIconFileName";
		public static final String KEY_LAST_UPDATE_TIME = "lastUpdateTime";
		public static final String KEY_GREY_OUT = "isGreyOut";
		public static final String KEY_APP_USAGE = "appUsage";

		public static String getCreateString() {
			// IF NOT EXISTS keeps this harmless if the table is already there; the write helpers
			// below never set gearIconFileName, isGreyOut or appUsage, so rows they write hold
			// null or the 0 defaults in those columns.
			return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + KEY_TYPE + " INTEGER, " + KEY_PACKAGE
					+ " TEXT, " + KEY_USER_ID + " INTEGER, " + KEY_ENTRY_NAME + " TEXT, "
					+ KEY_APP_ID + " INTEGER, " + KEY_MAX_BYTE + " INTEGER, " + KEY_MARKED + " INTEGER, "
					+ KEY_GEAR_ICON_FILE_NAME + " TEXT, " + KEY_LAST_UPDATE_TIME + " TEXT, "
					+ KEY_GREY_OUT + " BOOL DEFAULT 0, " + KEY_APP_USAGE + " INTEGER DEFAULT 0, "
					+ "PRIMARY KEY(" + KEY_USER_ID + ", " + KEY_PACKAGE + ") )";
		}

		/**
		 * Seeds four rows, all with userId 0 and maxByte 500; for example 'call' gets type 1,
		 * appId 10 and marked 1, while 'alarm' gets appId 11 and marked 0.
		 */
		public static String getDefaultInserForSamsungDevice() {
			return "INSERT INTO " + TABLE_NAME + "(" + //
					KEY_TYPE + ", " + KEY_PACKAGE + ", " + KEY_USER_ID + ", " + KEY_ENTRY_NAME + ", " //
					+ KEY_APP_ID + ", " + KEY_MAX_BYTE + ", " + KEY_MARKED  //
					+ ") VALUES " + //
					"(1, 'call', 0, 'Incoming Call', 10, 500, 1)," + //
					" (1, 'alarm', 0, 'Alarm', 11, 500, 0)," + //
					" (1, 'calendar', 0, 'Schedule', 13, 500, 0),"
					+ " (1, 'missedcall', 0, 'Missed Call', 100, 500, 1); ";
		}

		public static String getDefaultInserForNonSamsungDevice() {
			return null;
		}
	}
	
	/**
	 * called when database is created
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		NSHMLog.i(TAG, "onCreate() => Database version: " + DATABASE_VERSION);
		NSHMLog.d(TAG, "onCreate() query:: " + TABLE_NOTIFICATION_APP_ENTRY.getCreateString());
		// SQLiteOpenHelper calls this only when the database file is first created, not on every
		// open.
		db.execSQL(TABLE_NOTIFICATION_APP_ENTRY.getCreateString());
	}

	/**
	 * called when database version is upgraded
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * returns an instance of sqlite db lock for write
	 *
	 * @return
	 */
	private SQLiteDatabase getWritableLock() {
		SQLiteDatabase sqlitedb = null;
		try {
			// Opening can create or upgrade the file; any failure is logged and null is returned,
			// and every caller checks for null before using the result.
			sqlitedb = this.getWritableDatabase();
		} catch (Exception e) {
			NSHMLog.e(TAG, "Error in opening db in getWritableLock");
		}
		return sqlitedb;
	}

	/**
	 * release an instance of sqlite db lock for write
	 *
	 * @param database
	 */
	private void releaseLock(SQLiteDatabase database) {
		if (database != null) {
			// Closing after each operation means the next getWritableLock call reopens the
			// database.
			database.close();
		}
	}

	/**
	 * insert default apps for given device
	 */
	void insertDefaultApps() {
		SQLiteDatabase db = null;
		try {
			db = getWritableLock();
			if (db != null) {
				// This runs on every construction; once the rows exist, the plain INSERT hits the
				// (userId, package) primary key, the whole statement is aborted, and the exception
				// is caught and logged, so existing rows and their marks stay as they are.
				if ( Utils.isSamsungDevice() ) {
					NSHMLog.d(TAG, "default insert:: " + TABLE_NOTIFICATION_APP_ENTRY.getDefaultInserForSamsungDevice());
					db.execSQL(TABLE_NOTIFICATION_APP_ENTRY.getDefaultInserForSamsungDevice());
				}
				else {
					NSHMLog.d(TAG, "default insert:: " + TABLE_NOTIFICATION_APP_ENTRY.getDefaultInserForNonSamsungDevice());
					db.execSQL(TABLE_NOTIFICATION_APP_ENTRY.getDefaultInserForNonSamsungDevice());
				}
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "error in insertDefaultApps " + e.toString());
		} finally {
			releaseLock(db);
		}
	}

	/**
	 * helper function to insert a notification app entry
	 *
	 * @param type
	 *            - category
	 * @param app
	 *            - notification app
	 * @param db
	 *            - database lock
	 * @return
	 */
	private long insertAppUtil(int type, NotificationApp app, SQLiteDatabase db) {
		// Returns the new row id, or -1 when db is null, when SQLiteDatabase.insert reports an
		// error such as a duplicate (userId, package), or when an exception is caught.
		long id = -1;
		try {
			if (db != null) {
				ContentValues values = new ContentValues();
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_TYPE, type);
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_PACKAGE, app.getPackageName());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_USER_ID, app.getUserId());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_ENTRY_NAME, app.getLabel());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_APP_ID, app.getAppId());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_MARKED, app.getMarkDB());
				// maxByte is always written as 500, the same value as the default rows, whatever
				// the app holds.
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_MAX_BYTE, 500);

				// When there is no update time the column is left out, so the stored value is
				// null.
				if (app.getLastUpdateTime() != null) {
					values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_LAST_UPDATE_TIME, app.getLastUpdateTime());
				}
				id = db.insert(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, null, values);
				NSHMLog.e(TAG, "InsertAppUtil ret id : " + id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			NSHMLog.e(TAG, "error : " + e.toString());
		}
		return id;
	}

	private long replaceAppUtil(int type, NotificationApp app, SQLiteDatabase db) {
		long id = -1;
		try {
			if (db != null) {
				ContentValues values = new ContentValues();
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_TYPE, type);
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_PACKAGE, app.getPackageName());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_USER_ID, app.getUserId());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_ENTRY_NAME, app.getLabel());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_APP_ID, app.getAppId());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_MARKED, app.getMarkDB());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_MAX_BYTE, 500);
				if (app.getLastUpdateTime() != null) {
					values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_LAST_UPDATE_TIME, app.getLastUpdateTime());
				}
				// replace deletes any row with the same (userId, package) and inserts a fresh one,
				// so columns not supplied here go back to null or their defaults; all exceptions
				// are swallowed and -1 is returned.
				id = db.replace(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, null, values);
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "error : " + e.toString());
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Row errors stay inside replaceAppUtil, and a database that cannot be opened is only logged,
	 * so this can return normally even when nothing was written.
	 */
	public void replaceApp(int type, NotificationApp app) throws Exception {
		NSHMLog.d(TAG, "replaceApp called for app: " + app.toString());
		SQLiteDatabase database = null;
		try {
			database = getWritableLock();
			if (database != null) {
				replaceAppUtil(type, app, database);
			} else {
				NSHMLog.e(TAG, "Error getting DB in replaceAppList");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "error : " + e.toString());
			throw e;
		} finally {
			releaseLock(database);
		}
	}
	/**
	 * inserts a notification app list
	 * @param type - category
	 * @param mapApps - notification app list
	 */
	public void replaceAppList(int type, HashMap<NotificationApp.Key, NotificationApp> mapApps) throws Exception {
		// mapApps must not be null; size() is called before the try block.
		NSHMLog.d(TAG, "replaceAppList called for type: " + type + ", map size: " + mapApps.size());

		// print logs
		NSHMLog.i(TAG, "replaceAppList: ");
		for (NotificationApp app : mapApps.values()) {
			NSHMLog.i(TAG, app.toString());
		}

		SQLiteDatabase database = null;
		try {
			database = getWritableLock();
			if (database != null) {
				// Each replace is its own statement with no transaction around the loop, so rows
				// written before a failure remain.
				for (NotificationApp app : mapApps.values()) {
					replaceAppUtil(type, app, database);
				}
			} else {
				NSHMLog.e(TAG, "Error getting DB in replaceAppList");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "error : " + e.toString());
			throw e;
		} finally {
			releaseLock(database);
		}
	}


	/**
	 * Writes the same columns as replaceAppUtil but lets exceptions reach the caller, which
	 * decides how to handle each app.
	 */
	private void updateAppUtil(int type, NotificationApp app, SQLiteDatabase db) throws Exception {
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_TYPE, type);
			values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_PACKAGE, app.getPackageName());
			values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_USER_ID, app.getUserId());
			values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_ENTRY_NAME, app.getLabel());
			values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_APP_ID, app.getAppId());
			values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_MARKED, app.getMarkDB());
			values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_MAX_BYTE, 500);

			if (app.getLastUpdateTime() != null) {
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_LAST_UPDATE_TIME, app.getLastUpdateTime());
			}

			long id = db.replace(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, null, values);
			NSHMLog.e(TAG, "updateAppUtil ret id : " + id);
		}
	}

	public void updateAppList(int type, HashMap<NotificationApp.Key, NotificationApp> mapApps) throws Exception {
		NSHMLog.d(TAG, "updateAppList called for map size: " + mapApps.size());

		SQLiteDatabase database = null;
		try {
			database = getWritableLock();
			if (database != null) {

				for (NotificationApp app : mapApps.values()) {
					// The per-app catch keeps one bad entry from stopping the rest of the map.
					try {
						updateAppUtil(type, app, database);
					} catch (Exception e) {
						NSHMLog.e(TAG, "for app: " + app.getPackageName() + ", error: " + e.toString());
					}
				}

			} else {
				NSHMLog.e(TAG, "Error getting DB in updateAppList");
				// Unlike replaceAppList, a database that cannot be opened becomes an exception
				// here; the outer catch logs it and rethrows it.
				throw new Exception("updateAppList failed");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "error : " + e.toString());
			throw e;
		} finally {
			releaseLock(database);
		}
	}

	public void updateAppMark(NotificationApp app) throws Exception {
		if (app == null) {
			return;
		}
		NSHMLog.d(TAG, "updateAppMark() called for: " + app.toString());

		SQLiteDatabase database = null;
		try {
			database = getWritableLock();
			if (database != null) {
				ContentValues values = new ContentValues();
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_MARKED, app.getMarkDB());
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_LAST_UPDATE_TIME, app.getLastUpdateTime());
				// Only marked and lastUpdateTime change, matched on the primary key pair; if no
				// row matches, the count is 0 and nothing is inserted, and a null update time
				// clears the stored one because it is put unconditionally.
				int count = database.update(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, values,
						TABLE_NOTIFICATION_APP_ENTRY.KEY_PACKAGE + "=? AND " + TABLE_NOTIFICATION_APP_ENTRY.KEY_USER_ID + "=?",
						new String[] { app.getPackageName(), String.valueOf(app.getUserId()) });
				NSHMLog.d(TAG, "updateAppMark() - update count: " + count);
			} else {
				NSHMLog.e(TAG, "Error getting DB in updateAppMark");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "error : " + e.toString());
			throw e;
		} finally {
			releaseLock(database);
		}
	}
	
	public void updateMarkForAll(int markDb, String updateTime) throws Exception {
		SQLiteDatabase database = null;
		try {
			database = getWritableLock();
			if (database != null) {
				ContentValues values = new ContentValues();
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_MARKED, markDb);
				values.put(TABLE_NOTIFICATION_APP_ENTRY.KEY_LAST_UPDATE_TIME, updateTime);
				// A null where clause updates every row, across all types and users.
				int count = database.update(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, values, 
						null, null);
				NSHMLog.d(TAG, "updateMarkForAll() - update count: " + count);
			} else {
				NSHMLog.e(TAG, "Error getting DB in updateAppMark");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "error : " + e.toString());
			throw e;
		} finally {
			releaseLock(database);
		}
	}

	/**
	 * Reads columns by name; if any read throws, the partly filled app is still returned, so the
	 * callers' null check only drops rows whose NotificationApp constructor failed. Type and
	 * maxByte are not copied into the app.
	 */
	private NotificationApp createNotificationApp(Cursor c) {
		NotificationApp app = null;
		try {
			app = new NotificationApp();
			app.setPackageName(c.getString(c.getColumnIndex(TABLE_NOTIFICATION_APP_ENTRY.KEY_PACKAGE)));
			app.setUserId(c.getInt(c.getColumnIndex(TABLE_NOTIFICATION_APP_ENTRY.KEY_USER_ID)));
			app.setLabel(c.getString(c.getColumnIndex(TABLE_NOTIFICATION_APP_ENTRY.KEY_ENTRY_NAME)));
			app.setAppId(c.getInt(c.getColumnIndex(TABLE_NOTIFICATION_APP_ENTRY.KEY_APP_ID)));
			app.setMarkDB(c.getInt(c.getColumnIndex(TABLE_NOTIFICATION_APP_ENTRY.KEY_MARKED)));
			app.setLastUpdateTimeDb(c.getString(c.getColumnIndex(TABLE_NOTIFICATION_APP_ENTRY.KEY_LAST_UPDATE_TIME)));

			NSHMLog.d(TAG, "app details: " + app.toString());
		}
		catch (Exception e) {
			NSHMLog.e(TAG, "error : " + e.toString());
		}

		return app;
	}

	/**
	 * get notification app map of every app supported by the device for a given category
	 * @return hashmap
	 */
	public HashMap<NotificationApp.Key, NotificationApp> getAppMapByType(int type) {
		NSHMLog.i(TAG, "getAppMapByType() called for type: " + type);

		HashMap<NotificationApp.Key, NotificationApp> mapApps = new HashMap<NotificationApp.Key, NotificationApp>();
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = getWritableLock();
			if (db != null) {
				c = db.query(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, null, TABLE_NOTIFICATION_APP_ENTRY.KEY_TYPE
						+ "=?", new String[] { String.valueOf(type) }, null, null, null, null);
				// getCount and moveToFirst guard an empty result, so the do-while body only runs
				// when a first row exists.
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					do {
						NotificationApp app = createNotificationApp(c);
						if (app != null) {
							// The key (package, userId) matches the table's primary key, so each
							// row of the type gets its own map entry.
							mapApps.put(new NotificationApp.Key(app.getPackageName(), app.getUserId()), app);
						}
					} while (c.moveToNext());
				}
				NSHMLog.i(TAG, "returning map of size: " + mapApps.size());
			} else {
				NSHMLog.e(TAG, "Error getting DB in getAppMapByType");
			}
		} catch (Exception e) {
			// On any failure the map built so far, possibly empty, is returned, so a caller cannot
			// tell an error from a type with no rows.
			NSHMLog.e(TAG, "error : " + e.toString());
		} finally {
			if ( c != null ) {
				c.close();
			}
			releaseLock(db);
		}
		return mapApps;
	}

	public ArrayList<NotificationApp> getAppListByType(int type) {
		NSHMLog.i(TAG, "getAppListByType() called for type: " + type);

		ArrayList<NotificationApp> appList = new ArrayList<NotificationApp>();
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = getWritableLock();
			if (db != null) {
				// No orderBy is given, so list order follows whatever order SQLite returns.
				c = db.query(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, null, TABLE_NOTIFICATION_APP_ENTRY.KEY_TYPE
						+ "=?", new String[] { String.valueOf(type) }, null, null, null, null);
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					do {
						NotificationApp app = createNotificationApp(c);
						if (app != null) {
							appList.add(app);
						}
					} while (c.moveToNext());
				}
				NSHMLog.i(TAG, "returning list of size: " + appList.size());
			} else {
				NSHMLog.e(TAG, "Error getting DB in getAppListByType");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "error : " + e.toString());
		} finally {
			if ( c != null ) {
				c.close();
			}
			releaseLock(db);
		}
		return appList;
	}

	public NotificationApp getAppByPackageNAppId(String pkg, int appId) {
		Cursor c = null;
		NotificationApp app = null;
		SQLiteDatabase db = null;
		try {
			db = getWritableLock();
			if (db != null) {
				// Package plus appId is not the primary key, so rows for several user ids can
				// match; only the first is returned, and null comes back when none match or on
				// error.
				c = db.query(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, null, TABLE_NOTIFICATION_APP_ENTRY.KEY_PACKAGE
						+ "=? and " + TABLE_NOTIFICATION_APP_ENTRY.KEY_APP_ID + "=?", new String[] { pkg,
						String.valueOf(appId) }, null, null, null, null);
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					app = createNotificationApp(c);
				}
			} else {
				NSHMLog.e(TAG, "Error getting DB in getAppByPachageNUserId");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "error : " + e.toString());
		} finally {
			if ( c != null ) {
				c.close();
			}
			releaseLock(db);
		}
		return app;
	}

	public void deleteAllData() throws Exception {
		NSHMLog.FUNC_BEGIN(TAG, "deleteAllData");
		SQLiteDatabase db = null;
		try {
			db = getWritableLock();
			if (db != null) {
				// A null where clause removes every row, default rows included; they come back
				// only when a new DBManager is constructed.
				int count = db.delete(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, null, null);
				NSHMLog.d(TAG, "deleteAllData() - delete count: " + count);
			} else {
				NSHMLog.e(TAG, "Error getting DB in deleteAllData");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "deleteAllData() - error : " + e.toString());
			throw e;
		} finally {
			releaseLock(db);
		}
	}

	public void deleteApp(NotificationApp app) throws Exception {
		if ( app == null ) {
			NSHMLog.e(TAG, "deleteApp() - app null");
			return;
		}
		NSHMLog.d(TAG, "deleteApp() - " + app.toString());

		SQLiteDatabase db = null;
		try {
			db = getWritableLock();
			if (db != null) {
				// Deletes by the primary key pair, so at most one row is removed.
				int count = db.delete(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, TABLE_NOTIFICATION_APP_ENTRY.KEY_PACKAGE
						+ "=? AND " + TABLE_NOTIFICATION_APP_ENTRY.KEY_USER_ID + "=?",
						new String[] { app.getPackageName(), String.valueOf(app.getUserId()) });
				NSHMLog.d(TAG, "deleteApp() - delete count: " + count);
			} else {
				NSHMLog.e(TAG, "Error getting DB in deleteAllData");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "deleteAllData() - error : " + e.toString());
			throw e;
		} finally {
			releaseLock(db);
		}
	}

	public void deleteAppListByType(int type) throws Exception {
		NSHMLog.d(TAG, "deleteAppListByType() - list: " + NSConstants.getNotiTypeString(type));
		SQLiteDatabase db = null;
		try {
			db = getWritableLock();
			if (db != null) {
				// Removes every row of this type, for all users.
				int count = db.delete(TABLE_NOTIFICATION_APP_ENTRY.TABLE_NAME, TABLE_NOTIFICATION_APP_ENTRY.KEY_TYPE
						+ "=?", new String[] { String.valueOf(type) });
				NSHMLog.d(TAG, "deleteAllData() - delete count: " + count);
			} else {
				NSHMLog.e(TAG, "Error getting DB in deleteAllData");
			}
		} catch (Exception e) {
			NSHMLog.e(TAG, "deleteAllData() - error : " + e.toString());
			throw e;
		} finally {
			releaseLock(db);
		}
	}

	@Override
	public void finalize() throws Throwable {
	}
}
