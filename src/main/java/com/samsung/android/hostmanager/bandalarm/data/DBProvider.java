/*
 * Keeps band alarms in one SQLite table, with a database file for each deviceId and id pair, and
 * hands out shared or resource instances through getInstance. Each public method that reads or
 * writes alarms takes mDbLock and opens the writable database through getWritableLock. It then
 * closes the database and unlocks in releaseLock from a finally block, so every call opens and
 * closes the file on its own. Before an alarm is stored or compared, updateAlarmToInputDb
 * recomputes its repeat value and, for one-time alarms, an epoch time in milliseconds.
 * getAllBandAlarms uses that stored epoch time to switch off one-time alarms that have already
 * passed before it returns the sorted list.
 */
package com.samsung.android.hostmanager.bandalarm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.util.BALog;
import com.samsung.android.hostmanager.bandalarm.util.BandAlarmUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides interface to access database of BandAlarm application.
 */
public class DBProvider extends SQLiteOpenHelper {
	/**
	 * Passed to SQLiteOpenHelper; raising it runs onUpgrade, which drops and recreates the table,
	 * so every stored alarm is lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "_bandAlarm.db";

	/**
	 * Both sentinel values are negative, while getNewAlarmId only hands out ids from 1 upward, so
	 * a caller of checkForDuplicate can tell them apart from a real alarm id.
	 */
	public final static int DUPLICATE_FOUND_AND_ON = -1;
	public final static int DUPLICATE_NOT_FOUND = -2;

	/**
	 * Neither static nor final: addPrefixTag rewrites it for resource instances, so each instance
	 * logs under its own tag.
	 */
	private String TAG = DBProvider.class.getSimpleName();
	/**
	 * Caches non-resource instances keyed by id alone; only the synchronized getInstance touches
	 * it.
	 */
	private static HashMap<String, DBProvider> mInstanceTable = new HashMap<String, DBProvider>();

	/**
	 * Database table for band alarms.
	 */
	public static class TABLE_BAND_ALARM {
		public static final String TABLE_NAME = "BandAlarm";

		public static final String KEY_ALARM_ID = "alarmId";
		public static final String KEY_ALARM_TIME_HR = "alarmTimeHr";
		public static final String KEY_ALARM_TIME_MIN = "alarmTimeMin";
		public static final String KEY_ALARM_REPEAT_DAYS = "alarmRepeatDays";
		public static final String KEY_ALARM_ACTIVE = "alarmActive";
		public static final String KEY_ALARM_DATE_DAY = "alarmDateDay";
		public static final String KEY_ALARM_DATE_MONTH = "alarmDateMonth";
		public static final String KEY_ALARM_DATE_YEAR = "alarmDateYear";
		public static final String KEY_EPOCH_TIME = "epochTime";

		/**
		 * alarmId is the INTEGER PRIMARY KEY, which is what lets the replace call in
		 * insertOrUpdate overwrite a row with the same id; epoch time is REAL and every other
		 * column INTEGER.
		 */
		public static String getCreateString() {
			StringBuilder build = new StringBuilder();
			build.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
					.append("(");
			build.append(KEY_ALARM_ID).append(" INTEGER PRIMARY KEY, ");
			build.append(KEY_ALARM_TIME_HR).append(" INTEGER, ");
			build.append(KEY_ALARM_TIME_MIN).append(" INTEGER, ");
			build.append(KEY_ALARM_REPEAT_DAYS).append(" INTEGER, ");
			build.append(KEY_ALARM_ACTIVE).append(" INTEGER, ");
			build.append(KEY_ALARM_DATE_DAY).append(" INTEGER, ");
			build.append(KEY_ALARM_DATE_MONTH).append(" INTEGER, ");
			build.append(KEY_ALARM_DATE_YEAR).append(" INTEGER, ");
			build.append(KEY_EPOCH_TIME).append(" REAL");
			build.append(")");
			return build.toString();
		}

		/**
		 * Returns a new array on each call, listing every column in the order the create string
		 * declares them.
		 */
		public static String[] getSelectString() {
			String[] str = { KEY_ALARM_ID, KEY_ALARM_TIME_HR,
					KEY_ALARM_TIME_MIN, KEY_ALARM_REPEAT_DAYS,
					KEY_ALARM_ACTIVE, KEY_ALARM_DATE_DAY, KEY_ALARM_DATE_MONTH,
					KEY_ALARM_DATE_YEAR, KEY_EPOCH_TIME };
			return str;
		}
	}

	/**
	 * Prepends the prefix to the current tag, e.g. "RES_" turns "DBProvider" into
	 * "RES_DBProvider".
	 */
	private void addPrefixTag(String prefix) {
		this.TAG = prefix + this.TAG;
	}

	/**
	 * Creates a DBProvider object whose database file name is the given
	 * prefix followed by the name built from deviceId and id.
	 */
	private DBProvider(String deviceId, String id, Context context,
			String prefix) {
		// With prefix "res_", deviceId "A" and id "7" the file is "res_A_7_bandAlarm.db"; no
		// cursor factory is passed.
		super(context, prefix + getBandAlarmDBName(deviceId, id),
				null, DATABASE_VERSION);
	}

	/**
	 * Held from getWritableLock to releaseLock: the UI, the packet parser and the alarm thread
	 * share one instance, and releaseLock closes the database that the others would be using.
	 */
	private final ReentrantLock mDbLock = new ReentrantLock();

	/**
	 * Takes the lock before opening and keeps it even when opening fails and null is returned, so
	 * every caller calls releaseLock in finally whatever the result. Because the lock is
	 * reentrant, the same thread can take it again.
	 */
	private SQLiteDatabase getWritableLock() {
		mDbLock.lock();
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
		} catch (Exception e) {
			BALog.e(TAG, "Error in opening db in getWritableLock");
		}
		return db;
	}

	/**
	 * Closes before unlocking so no other thread gets the lock while this database is still open;
	 * unlock sits in finally so a failing close still frees the lock.
	 */
	private void releaseLock(SQLiteDatabase db) {
		try {
			if (db != null) {
				db.close();
			}
		} finally {
			mDbLock.unlock();
		}
	}

	/**
	 * SQLiteOpenHelper calls this the first time the file is opened; IF NOT EXISTS keeps a
	 * repeated call from failing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		BALog.FUNC_BEGIN(TAG, "onCreate");
		String tableCreate = TABLE_BAND_ALARM.getCreateString();
		db.execSQL(tableCreate);
		BALog.FUNC_END(TAG, "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		BALog.i(TAG, "onUpgrade() " + oldVersion + " -> " + newVersion);
		// Dropping rather than migrating discards every stored alarm.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BAND_ALARM.TABLE_NAME);
		onCreate(db);
	}

	public void resetAllData() {
		BALog.FUNC_BEGIN(TAG, "resetAllData");
		SQLiteDatabase db = null;
		try {
			db = this.getWritableLock();
			if (db != null) {
				// Passing "1" as the WHERE clause matches every row, so delete returns the number
				// of rows removed.
				int delCount = db.delete(TABLE_BAND_ALARM.TABLE_NAME, "1",
						null);
				BALog.i(TAG, "resetAllData() - delete count: "
						+ delCount);
			} else {
				BALog.e(TAG, "Error getting DB in resetAllData");
			}
		} catch (Exception e) {
			BALog.e(TAG, "resetAllData() - error: " + e.toString());
			Log.e(TAG, e.getMessage(), e);
		} finally {
			this.releaseLock(db);
		}
	}

	public void insertOrUpdate(BandAlarm alarm) {
		BALog.FUNC_BEGIN(TAG, "addAlarm");
		BALog.i(TAG, alarm.toString());

		// Computed before taking the lock because it needs no database. It also rewrites the
		// alarm's repeat value, which is what gets stored below. The result is -1 for a repeating
		// alarm.
		long epochTime = updateAlarmToInputDb(alarm);

		SQLiteDatabase db = null;
		try {
			db = this.getWritableLock();
			if (db != null) {
				ContentValues values = new ContentValues();
				values.put(TABLE_BAND_ALARM.KEY_ALARM_ID, alarm.getAlarmId());
				values.put(TABLE_BAND_ALARM.KEY_ALARM_TIME_HR,
						alarm.getAlarmHour());
				values.put(TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN,
						alarm.getAlarmMinute());
				values.put(TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS,
						alarm.getRepeatValue());
				values.put(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE,
						(alarm.isAlarmActive() ? 1 : 0));
				// The year getter fills the day column and the day getter the year column;
				// createBandAlarm reads them back crosswise, so the two methods must be changed
				// together.
				values.put(TABLE_BAND_ALARM.KEY_ALARM_DATE_DAY,
						alarm.getAlarmYear());
				values.put(TABLE_BAND_ALARM.KEY_ALARM_DATE_MONTH,
						alarm.getAlarmMonth());
				values.put(TABLE_BAND_ALARM.KEY_ALARM_DATE_YEAR,
						alarm.getAlarmDay());
				values.put(TABLE_BAND_ALARM.KEY_EPOCH_TIME, epochTime);

				// replace deletes any row with the same alarmId primary key before inserting, so
				// one call serves both add and update.
				long rowId = db.replace(TABLE_BAND_ALARM.TABLE_NAME, null,
						values);
				BALog.i(TAG, "addAlarm() - rowId: " + rowId);
			} else {
				BALog.e(TAG, "Error getting DB in addAlarm");
			}
		} catch (Exception e) {
			BALog.e(TAG, "addAlarm() - error: " + e.toString());
			Log.e(TAG, e.getMessage(), e);
		} finally {
			releaseLock(db);
		}
	}

	/**
	 * check for duplicate alarm entry of which isAlarmActive = true
	 * 
	 * @param newAlarm alarm whose time and repeat value are looked up
	 * @return -1, if duplicate alarm entry found and isAlarmActive = true -2,
	 *         if duplicate alarm entry not found !-2 && !-1, i.e any integer
	 *         for alarm id
	 */
	public int checkForDuplicate(BandAlarm newAlarm) {

		// Only the repeat-value side effect is used here: it makes the query below match on the
		// same recomputed value that insertOrUpdate stores. The epoch result is dropped.
		updateAlarmToInputDb(newAlarm);
		int duplicatePresent = DUPLICATE_NOT_FOUND;

		BALog.i(TAG, "ckecking duplicate for: " + newAlarm.toString());
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getWritableLock();
			if (db != null) {
				c = db.query(TABLE_BAND_ALARM.TABLE_NAME, new String[] {
						TABLE_BAND_ALARM.KEY_ALARM_ID,
						TABLE_BAND_ALARM.KEY_ALARM_ACTIVE },
						TABLE_BAND_ALARM.KEY_ALARM_TIME_HR + "=? AND "
								+ TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN
								+ "=? AND "
								+ TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS
								+ "=?",
						new String[] {
								String.valueOf(newAlarm.getAlarmHour()),
								String.valueOf(newAlarm.getAlarmMinute()),
								String.valueOf(newAlarm.getRepeatValue()) },
						null, null, null);

				// Only the first matching row decides the result, even when several alarms share
				// this time and repeat value; for example, a single inactive match with id 5 makes
				// the method return 5.
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					int alarmID = c.getInt(c
							.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ID));
					boolean isActive = c.getInt(c
							.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE)) == 1;

					BALog.i(TAG,
							"checkForDuplicate() - found same alarm, alarmId: "
									+ alarmID + ", isActive: " + isActive);
					if (isActive) {
						duplicatePresent = DUPLICATE_FOUND_AND_ON;
					} else {
						duplicatePresent = alarmID;
					}
				}
			} else {
				BALog.e(TAG, "Error getting DB in checkForDuplicate");
			}
		} catch (Exception e) {
			BALog.e(TAG, "checkForDuplicate() - error: " + e.toString());
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
			releaseLock(db);
		}
		return duplicatePresent;
	}

	public ArrayList<BandAlarm> getAllBandAlarms() {
		BALog.FUNC_BEGIN(TAG, "getAllBandAlarms");
		ArrayList<BandAlarm> list = new ArrayList<BandAlarm>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = this.getWritableLock();
			if (db != null) {
				// Seconds are zeroed to line up with the epoch times from updateAlarmToInputDb,
				// which also clears seconds.
				GregorianCalendar currTime = new GregorianCalendar();
				currTime.set(Calendar.SECOND, 0);

				Long curTimeEpochInMs = currTime.getTimeInMillis();

				ContentValues values = new ContentValues();
				values.put(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE, 0);

				// Switches off one-time alarms (repeat value 0) whose epoch time lies before now.
				// For example, a one-time alarm stored for 07:30 today and read at 08:00 has a
				// smaller epoch value, so its alarmActive becomes 0. Repeating alarms store -1 but
				// are left out by the repeat condition.
				int num = db.update(TABLE_BAND_ALARM.TABLE_NAME, values,
						TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS + " =? AND "
								+ TABLE_BAND_ALARM.KEY_EPOCH_TIME + " <?",
						new String[] { String.valueOf(0),
								String.valueOf(curTimeEpochInMs) });

				BALog.i(TAG,
						"getAllBandAlarms() - turned off alarm count: " + num);

				// Reads all columns sorted by hour, then minute, so the list comes back in
				// time-of-day order whatever the dates.
				c = db.query(TABLE_BAND_ALARM.TABLE_NAME,
						null, null, null, null,
						null, TABLE_BAND_ALARM.KEY_ALARM_TIME_HR + " ASC"
								+ ", " + TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN
								+ " ASC");
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					do {
						BandAlarm alarm = createBandAlarm(c);
						if (alarm != null) {
							list.add(alarm);
							BALog.i(TAG,
									"getAllBandAlarms() - adding alarm: "
											+ alarm.toString());
						}
					} while (c.moveToNext());
				}
				BALog.i(TAG, "returning list of size: " + list.size());
			} else {
				BALog.e(TAG, "Error getting DB in getAllBandAlarms");
			}
		} catch (Exception e) {
			BALog.e(TAG, "getAllBandAlarms() - error: " + e.toString());
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
			releaseLock(db);
		}

		return list;
	}

	public int getNewAlarmId() {
		SQLiteDatabase db = null;
		Cursor c = null;
		// Stays 1 when the table is empty or the database can't be opened.
		int newAlarmId = 1;
		try {
			db = this.getWritableLock();
			if (db != null) {

				c = db.query(TABLE_BAND_ALARM.TABLE_NAME,
						new String[] { TABLE_BAND_ALARM.KEY_ALARM_ID }, null,
						null, null, null, null);

				// Index 0 is never set; slots 1 to 20 mark ids in use, and stored ids outside that
				// range are ignored. Java already starts booleans as false, so the loop below only
				// repeats the default.
				boolean[] alarmArray = new boolean[21];
				for (int i = 1; i < alarmArray.length; i++) {
					alarmArray[i] = false;
				}

				// Marks each stored id; with ids 1, 2 and 4 the search below stops at slot 3 and
				// returns 3, the lowest free id.
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					do {
						int alarmId = c.getInt(0);
						if (alarmId > 0 && alarmId < alarmArray.length) {
							alarmArray[alarmId] = true;
						}
					} while (c.moveToNext());
				}

				// when every id is taken this runs past the array and the
				// id is left at the array length
				while (alarmArray[newAlarmId]) {
					newAlarmId++;
				}
			} else {
				BALog.e(TAG, "Error getting DB in getNewAlarmId");
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			releaseLock(db);
			if (c != null) {
				c.close();
			}
		}
		return newAlarmId;
	}

	/**
	 * Looks for another alarm with the same hour, minute and repeat value as newAlarm, skipping
	 * the row with newAlarm's own id so that an edited alarm doesn't match itself. It returns a
	 * BandAlarm holding only the id and active flag of the first such row, or null when none is
	 * found or the query fails.
	 */
	public BandAlarm getDuplicateAlarmInUpdate(BandAlarm newAlarm) {
		SQLiteDatabase db = null;
		Cursor c = null;
		BandAlarm dupAlarm = null;

		// Same repeat-value side effect as in checkForDuplicate, so the query compares against the
		// stored form.
		updateAlarmToInputDb(newAlarm);

		BALog.i(TAG, "ckecking duplicate for: " + newAlarm.toString());
		try {
			db = this.getWritableLock();
			if (db != null) {
				c = db.query(TABLE_BAND_ALARM.TABLE_NAME, new String[] {
						TABLE_BAND_ALARM.KEY_ALARM_ID,
						TABLE_BAND_ALARM.KEY_ALARM_ACTIVE },
						TABLE_BAND_ALARM.KEY_ALARM_TIME_HR + "=? AND "
								+ TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN
								+ "=? AND "
								+ TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS
								+ "=?",
						new String[] {
								String.valueOf(newAlarm.getAlarmHour()),
								String.valueOf(newAlarm.getAlarmMinute()),
								String.valueOf(newAlarm.getRepeatValue()) },
						null, null, null);

				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					do {
						int alarmID = c.getInt(c
								.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ID));
						boolean isActive = c.getInt(c
								.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE)) == 1;
						if (alarmID != newAlarm.getAlarmId()) {
							dupAlarm = new BandAlarm();
							dupAlarm.setAlarmId(alarmID);
							dupAlarm.setAlarmActive(isActive);
							break;
						}
					} while (c.moveToNext());
				}
			} else {
				BALog.e(TAG, "Error getting DB in checkForDuplicate");
			}
		} catch (Exception e) {
			BALog.e(TAG, "getDuplicateAlarmInUpdate() - error: " + e.toString());
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
			releaseLock(db);
		}
		return dupAlarm;
	}

	/**
	 * Returns the stored alarm with this id, built by createBandAlarm, or null when no row matches
	 * or the database can't be opened.
	 */
	public BandAlarm getBandAlarmByAlarmId(int alarmId) {
		BALog.i(TAG, "getBandAlarmByAlarmId(alarmId: " + alarmId + ")");
		BandAlarm alarm = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = this.getWritableLock();
			if (db != null) {
				c = db.query(TABLE_BAND_ALARM.TABLE_NAME,
						null,
						TABLE_BAND_ALARM.KEY_ALARM_ID + "=?",
						new String[] { String.valueOf(alarmId) }, null, null,
						null);
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					alarm = createBandAlarm(c);
				}
				if (alarm != null) {
					BALog.i(TAG, "getBandAlarmByAlarmId(alarmId: " + alarmId
							+ "): " + alarm.toString());
				}
			} else {
				BALog.e(TAG, "Error getting DB in getAllBandAlarms");
			}
		} catch (Exception e) {
			BALog.e(TAG, "getAllBandAlarms() - error: " + e.toString());
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
			releaseLock(db);
		}
		return alarm;
	}

	/**
	 * Removes the row with this id; an id that isn't stored deletes nothing, and the count of 0 is
	 * logged.
	 */
	public void deleteAlarm(int alarmId) {
		BALog.i(TAG, "onDeleteAck(alarmId: " + alarmId + ")");
		SQLiteDatabase db = null;
		try {
			db = this.getWritableLock();
			if (db != null) {
				int num = db.delete(TABLE_BAND_ALARM.TABLE_NAME,
						TABLE_BAND_ALARM.KEY_ALARM_ID + "=?",
						new String[] { String.valueOf(alarmId) });
				BALog.i(TAG, "onDeleteAck() - delete count: " + num);
			} else {
				BALog.e(TAG, "Error getting DB in onDeleteAck");
			}
		} catch (Exception e) {
			BALog.e(TAG, "onDeleteAck() - error: " + e.toString());
			Log.e(TAG, e.getMessage(), e);
		} finally {
			releaseLock(db);
		}
	}

	/**
	 * Clears the active flag but keeps the row. Unlike the other methods, this one rethrows after
	 * logging, and the lock is still released in finally.
	 */
	public void dismissAlarm(int alarmId) {
		BALog.i(TAG, "dismissAlarm(alarmId: " + alarmId + ")");
		SQLiteDatabase db = null;
		try {
			db = this.getWritableLock();
			if (db != null) {
				ContentValues data = new ContentValues();
				data.put(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE, 0);

				int num = db.update(TABLE_BAND_ALARM.TABLE_NAME, data,
						TABLE_BAND_ALARM.KEY_ALARM_ID + "=?",
						new String[] { String.valueOf(alarmId) });

				BALog.i(TAG, "dismissAlarm() - update count: " + num);
			} else {
				BALog.e(TAG, "Error getting DB in dismissAlarm");
			}
		} catch (Exception e) {
			BALog.e(TAG, "error : " + e.toString());
			throw e;
		} finally {
			releaseLock(db);
		}
	}

	/**
	 * Joins deviceId, an underscore, id and "_bandAlarm.db", e.g. "A" and "7" give
	 * "A_7_bandAlarm.db"; a null argument is appended as the text "null".
	 */
	public static String getBandAlarmDBName(String deviceId, String id) {
		StringBuffer sb = new StringBuffer("");
		sb.append(deviceId).append("_");
		sb.append(id);
		sb.append(DATABASE_NAME);

		return sb.toString();
	}

	/**
	 * Sets the alarm's repeat value from its selected days through BandAlarmUtil. For a one-time
	 * alarm (repeat value 0) it then returns the trigger time in epoch milliseconds; a repeating
	 * alarm gets -1.
	 */
	private long updateAlarmToInputDb(BandAlarm oAlarm) {
		BandAlarmUtil.updateRepeatValAsperDaysSelected(oAlarm);

		long epochMS = -1;
		if (oAlarm.getRepeatValue() == 0) {
			// calculate epoch value
			GregorianCalendar tempCal = new GregorianCalendar();
			// The stored month counts from 1 and Calendar months from 0, hence the minus one, e.g.
			// 3 becomes Calendar.MARCH, which is 2.
			tempCal.set(oAlarm.getAlarmDay(), oAlarm.getAlarmMonth() - 1,
					oAlarm.getAlarmYear(), oAlarm.getAlarmHour(),
					oAlarm.getAlarmMinute());
			tempCal.set(Calendar.SECOND, 0);
			epochMS = tempCal.getTimeInMillis();
		}
		return epochMS;
	}

	/**
	 * Returns the cached instance of DBProvider for the given id, or a new
	 * instance on a "res_" prefixed database when isResource is set.
	 */
	public static synchronized DBProvider getInstance(String deviceId,
			String id, Context context, boolean isResource) {
		// Non-resource instances are cached by id only, so a later call with the same id but
		// another deviceId gets the first instance and its file.
		if (!isResource) {
			DBProvider instance = mInstanceTable.get(id);
			if (instance == null) {
				instance = new DBProvider(deviceId, id, context, "");
				mInstanceTable.put(id, instance);
			}
			return instance;
		} else {
			// Resource instances are built fresh on each call and never cached; they use the
			// "res_" file prefix and a "RES_" log tag.
			DBProvider instance = new DBProvider(deviceId, id, context, "res_");
			instance.addPrefixTag("RES_");
			return instance;
		}
	}

	/**
	 * Builds a BandAlarm from the cursor's current row, reading the date columns only for one-time
	 * alarms. If a column read throws, the partly filled alarm is still returned rather than null.
	 */
	private BandAlarm createBandAlarm(Cursor cur) {
		BandAlarm alarm = null;
		try {
			alarm = new BandAlarm();
			alarm.setAlarmId(cur.getInt(cur
					.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ID)));
			alarm.setAlarmHour(cur.getInt(cur
					.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_TIME_HR)));
			alarm.setAlarmMinute(cur.getInt(cur
					.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_TIME_MIN)));
			int repeatVal = cur.getInt(cur
					.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_REPEAT_DAYS));
			alarm.setRepeatValueAndDays(repeatVal);
			if (repeatVal == 0) {
				// Mirror of insertOrUpdate: the day column feeds setAlarmYear and the year column
				// feeds setAlarmDay.
				alarm.setAlarmYear(cur.getInt(cur
						.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_DATE_DAY)));
				alarm.setAlarmMonth(cur.getInt(cur
						.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_DATE_MONTH)));
				alarm.setAlarmDay(cur.getInt(cur
						.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_DATE_YEAR)));
			}
			boolean isAlarmActive = cur.getInt(cur
					.getColumnIndex(TABLE_BAND_ALARM.KEY_ALARM_ACTIVE)) == 1;
			alarm.setAlarmActive(isAlarmActive);
		} catch (Exception e) {
			BALog.e(TAG, "createNotificationApp() - error : "
					+ e.toString());
			Log.e(TAG, e.getMessage(), e);
		}
		return alarm;
	}

}
