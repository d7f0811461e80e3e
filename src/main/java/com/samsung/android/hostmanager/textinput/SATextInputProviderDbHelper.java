/*
 * Keeps a per-device SQLite database of quick-message templates and an SMS table, one file per
 * connected device, named from its model number and connected address. getInstance works out that
 * name, stores it in a static field and builds a new helper when the name changes; the constructor
 * then opens that file. onCreate seeds templates from a string-array resource picked by a device
 * feature check and creates the SMS table at full schema. onUpgrade adds SMS columns for versions
 * 1 to 3 and, past version 4, rebuilds the template table only when its rows still look like the
 * untouched default list.
 */
package com.samsung.android.hostmanager.textinput;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import app.hoststatus.StatusUtils;
import com.samsung.android.hostmanager.log.Log;

public class SATextInputProviderDbHelper extends SQLiteOpenHelper{

	private static final String TAG = "Text/SATextInputProviderDbHelper";

	/**
	 * Only the suffix of the file name; the file actually opened is
	 * DATABASE_NAME_WITH_DEVICETYPE_AND_DEVICEID.
	 */
	public static final String DATABASE_NAME = "_quickMessagesData.db";
	/**
	 * Only getInstance sets this, just before building an instance. The constructor reads
	 * it, so it must be assigned before construction.
	 */
	private static String DATABASE_NAME_WITH_DEVICETYPE_AND_DEVICEID;

	private static final int DATABASE_VERSION = 5;

	private static final String TEMPLATE_TABLE = "text_template_tx";
	public static final String KEY_ID = BaseColumns._ID;
	public static final String KEY_BODY = "body";
	public static final String KEY_CHECKED = "checked";
	public static final String KEY_TIMESTAMP = "time";

	public static final String SMS_TABLE = "sms";
	public static final String KEY_MSG_BODY = "msgbody";
	public static final String KEY_NUMBER = "number";
	public static final String KEY_STATUS = "status";
	public static final String KEY_SEND_ID = "send_id";
	public static final String KEY_ACCESSORY_MSG_ID = "accMsgId";
	public static final String KEY_SYNC = "sync";

	private Context mContext;

	private static final String CREATE_TEMPLATE_TABLE =
							"create table " + TEMPLATE_TABLE + " (" +
							KEY_ID + " integer primary key autoincrement, " +
							KEY_BODY + " text not null, " +
							KEY_CHECKED + " integer default -1, " +
							KEY_TIMESTAMP + " integer default 0);";

	/**
	 * Holds every column upgradeDatabaseToVersion2 to 4 add, so a new file needs none of those
	 * steps.
	 */
	private static final String CREATE_SMS_TABLE =
							"create table " + SMS_TABLE + " (" +
							KEY_ID + " integer primary key autoincrement, " +
							KEY_NUMBER + " text not null, " +
							KEY_MSG_BODY + " text not null, " +
							KEY_STATUS + " integer default -1, " +
							KEY_SEND_ID + " double default 0, " +
							KEY_ACCESSORY_MSG_ID + " integer default 0, " +
							KEY_SYNC + " bool default false" +
							"); ";

	private static SATextInputProviderDbHelper sInstance;

	public SATextInputProviderDbHelper(Context context) {
		super(context, DATABASE_NAME_WITH_DEVICETYPE_AND_DEVICEID, null,
				DATABASE_VERSION);
		mContext = FileEncryptionUtils.getEncryptionContext(context);
	}

	/**
	 * Public because onUpgrade calls it again after dropping the table; it starts with CREATE
	 * TABLE, so the table must not exist yet. Rows get _id from the index and checked = index, or
	 * 12 + index for the feature-flagged array, so its first row gets checked 12.
	 */
	public void createTextTemplateTable(SQLiteDatabase db) {
		db.execSQL(CREATE_TEMPLATE_TABLE);
		int index = 0;
		String[] templates = null;
		ContentValues values = null;

		String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(
				"Gear");
		Log.v(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);

		boolean isNewGearBinaryVP1 = StatusUtils.isSupportFeatureWearable2(mDeviceId, "support.texttemplate.default.vp1");
		Log.v(TAG, "createTextTemplateTable : isNewGearBinaryVP1" + isNewGearBinaryVP1);

		if (isNewGearBinaryVP1) {
			templates = mContext.getResources().getStringArray(
					R.array.templates_b3_new);
			if (templates != null) {
				for (int i = index; i < templates.length; i++) {
					values = new ContentValues();
					values.put(KEY_ID, i);
					// In the feature-flagged list only, the entry emoticon_smile is swapped for
					// the emoji string before insertion.
					if("emoticon_smile".equals(templates[i])){
						templates[i] = getEmijoByUnicode();
					}
					values.put(KEY_BODY, templates[i]);
					values.put(KEY_CHECKED, 12 + i);
					try {
						db.beginTransaction();
						db.insert(TEMPLATE_TABLE, null, values);
						db.setTransactionSuccessful();
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						db.endTransaction();
					}
				}
			}
		} else {
			templates = mContext.getResources().getStringArray(
					R.array.templates_b3);
			if (templates != null) {
				for (int i = index; i < templates.length; i++) {
					values = new ContentValues();
					values.put(KEY_ID, i);
					values.put(KEY_BODY, templates[i]);
					values.put(KEY_CHECKED, i);
					try {
						db.beginTransaction();
						db.insert(TEMPLATE_TABLE, null, values);
						db.setTransactionSuccessful();
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						db.endTransaction();
					}
				}
			}
		}
	}

    /** Returns the smiling face emoji (U+1F603).
     */
    public String getEmijoByUnicode(){
		int unicode = 0x1F603;
		// 0x1F603 is above 0xFFFF, so toChars returns a surrogate pair and the string has length
		// 2.
		char[] chars = Character.toChars(unicode);
		return new String(chars);
	}

	private void createSmsTable(SQLiteDatabase db) {
		db.execSQL(CREATE_SMS_TABLE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(TAG, "DatabaseHelper/onCreate");
		createTextTemplateTable(db);
		createSmsTable(db);
	}

	public static synchronized SATextInputProviderDbHelper getInstance(
			Context context) {

		Log.d(TAG, "getInstance");
		// Read on every call, even with an existing instance, because the name comparison below
		// needs it.
		String address = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
		String dbName = getDBNameWithDeviceTypeAndID(address);
		if (sInstance == null || (address != null
				&& !dbName.equals(DATABASE_NAME_WITH_DEVICETYPE_AND_DEVICEID))) {
			Log.d(TAG, "getInstance is null, so create new instance of SATextInputProviderDbHelper & also get formatted DB name. ");
			// The name is worked out from the currently connected device. If a different
			// device connects later, a new instance for that device's file is built; while no
			// device is connected, the last one is kept.
			DATABASE_NAME_WITH_DEVICETYPE_AND_DEVICEID = dbName;
			sInstance = new SATextInputProviderDbHelper(context);
		}
		Log.d(TAG, "getInstance = " + sInstance);
		return sInstance;
	}

	/**
	 * Joins model number, underscore, address and DATABASE_NAME: model M1 with address A gives
	 * M1_A_quickMessagesData.db. A null address is appended as the text null.
	 */
	private static String getDBNameWithDeviceTypeAndID(String mAddress) {
		String dbName = "";
		StringBuffer sb = new StringBuffer(dbName);
		String deviceType = BandInfoManager.getInstance()
				.getModelNumber(mAddress);
		sb.append(deviceType).append("_").append(mAddress).append(DATABASE_NAME);
		return sb.toString();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(TAG, "onUpgrade() - oldVersion: " + oldVersion + ", newVersion: " + newVersion);
		// Steps fall through from the stored version: from 3 to 5, case 3 adds sync and case 4
		// checks the templates. A failed step to 2 or 3 logs and returns, skipping later steps; a
		// failed step to 4 is logged and case 4 still runs. Each finally ends its transaction even
		// on that early return.
		switch (oldVersion) {
		case 1:
			if (newVersion <= 1)
				return;
			db.beginTransaction();
			try {
				upgradeDatabaseToVersion2(db);
				db.setTransactionSuccessful();
			} catch (Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				return;
			} finally {
				db.endTransaction();
			}
			// fall through
		case 2:
			if (newVersion <= 2)
				return;
			db.beginTransaction();
			try {
				upgradeDatabaseToVersion3(db);
				db.setTransactionSuccessful();
			} catch (Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				return;
			} finally {
				db.endTransaction();
			}
			// fall through
		case 3:
			if (newVersion <= 3)
				return;
			db.beginTransaction();
			try {
				upgradeDatabaseToVersion4(db);
				db.setTransactionSuccessful();
			} catch (Throwable e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				db.endTransaction();
			}
			// fall through
		case 4:
			// Rewrite the default quick messages only if the user has not edited them
			if (newVersion <= 4) {
				return;
			}
			Cursor cursor = null;
			try {
				// No ordering is requested, so the sequence check follows the order the query
				// returns.
				cursor = db.query(TEMPLATE_TABLE, new String[]{KEY_BODY, KEY_CHECKED}, null, null, null, null, null,
						null);
				if (cursor == null) {
					Log.e(TAG, "onUgrade() - cursor==null");
					return;
				}
				Log.d(TAG, "  :: cursor Size = " + cursor.getCount());
				// Checking if quick-messages are edited by user i.e if count=10 means not edited
				if (cursor.getCount() == 10) {
					boolean mEdited = false;
					if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
						// temp is the checked value expected for the current row: rows reading
						// 0,1,2,...,9 pass, while 0,1,3 stop at the third row as edited.
						int temp = 0;
						do {
							int checked = cursor.getInt(cursor.getColumnIndex(KEY_CHECKED));
							// A checked value of -1 or out of sequence means the list was edited
							if (checked == -1 || temp != checked) {
								Log.d(TAG, " Quick-Messages is edited by user ");
								mEdited = true;
								break;
							}
							temp++;
						} while (cursor.moveToNext());
					}
					if (!mEdited) {
						Log.d(TAG, " Quick-Messages not edited so that updated new List ");
						// Dropped first because createTextTemplateTable would fail creating an
						// existing table; the new rows come from whichever array the feature check
						// picks now.
						db.execSQL("DROP TABLE IF EXISTS " + TEMPLATE_TABLE);
						createTextTemplateTable(db);
					}
				} else {
					// Here count should be edited User. So return
					Log.d(TAG, " Quick-Messages is edited by user ");
					return;
				}
			} catch (Exception exception) {
				Log.e(TAG, "exception occurred in onUpgrade() 4->5");
			} finally {
				if (cursor != null) cursor.close();
			}
			break;
		}
		return;
	}

	private void upgradeDatabaseToVersion2(SQLiteDatabase db) {
		String alterSyntax = "ALTER TABLE " + SMS_TABLE + " ADD COLUMN "
				+ KEY_SEND_ID + " DOUBLE DEFAULT 0.0 ";
		db.execSQL(alterSyntax);
	}

	private void upgradeDatabaseToVersion3(SQLiteDatabase db) {
		String alterSyntax = "ALTER TABLE " + SMS_TABLE + " ADD COLUMN "
				+ KEY_ACCESSORY_MSG_ID + " INTEGER DEFAULT 0 ";
		db.execSQL(alterSyntax);
	}

	private void upgradeDatabaseToVersion4(SQLiteDatabase db) {
		String alterSyntax = "ALTER TABLE " + SMS_TABLE + " ADD COLUMN "
				+ KEY_SYNC + " BOOL DEFAULT false ";
		db.execSQL(alterSyntax);
	}
}
