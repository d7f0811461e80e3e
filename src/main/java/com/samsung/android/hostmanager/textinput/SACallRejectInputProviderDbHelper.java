/*
 * Keeps a SQLite database of call-reject message templates and an SMS table, shared as one lazily
 * created helper. When the file is first created, onCreate builds the template table, fills it
 * from a string-array resource chosen by a feature check on the connected device, then builds the
 * SMS table with all version-4 columns. For files at versions 1 to 3, onUpgrade adds the missing
 * SMS columns one step at a time, falling through from the stored version up to the requested one.
 */
package com.samsung.android.hostmanager.textinput;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import app.hoststatus.StatusUtils;
import com.samsung.android.hostmanager.log.Log;

public class SACallRejectInputProviderDbHelper extends SQLiteOpenHelper{

	private static final String TAG = "Text/SATextInputProviderDbHelper";
	
	private static final String DATABASE_NAME = "bnr_callrejecttemplateprovider3.db";
	
	/**
	 * Matches the last step in onUpgrade; a stored version with no matching case makes onUpgrade
	 * do nothing, so raising this needs a new case there.
	 */
	private static final int DATABASE_VERSION = 4;

	private static final String TEMPLATE_TABLE = "call_reject_template_3";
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
	
	private final Context mContext;
	
	/**
	 * Rows seeded here always set checked, so the -1 default is not used for them.
	 */
	private static final String CREATE_TEMPLATE_TABLE =
			"create table " + TEMPLATE_TABLE + " (" +
			KEY_ID + " integer primary key autoincrement, " + 
			KEY_BODY + " text not null, " +
			KEY_CHECKED + " integer default -1, " +
			KEY_TIMESTAMP + " integer default 0);";
	
	/**
	 * Already holds send_id, accMsgId and sync, the columns the upgrade steps add, so a freshly
	 * created file starts at the version-4 schema and runs no ALTER.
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
	
	private static SACallRejectInputProviderDbHelper sInstance;
	
	public SACallRejectInputProviderDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);	
		// Seed templates are read through this context, while the base helper opens the file with
		// the context passed in.
		mContext = FileEncryptionUtils.getEncryptionContext(context);
	}
	
	/**
	 * Rows get _id equal to the array index, from 0, and checked equal to the index, offset by 5
	 * for the feature-flagged array: the third entry (i = 2) gets _id 2 and checked 7 there, or
	 * checked 2 otherwise.
	 */
	private void createTextTemplateTable(SQLiteDatabase db){
		db.execSQL(CREATE_TEMPLATE_TABLE);
		int index = 0;
		String[] templates = null;
		ContentValues values = null;
		
		
		// The template set depends on what is connected when the file is first created and is not
		// revisited afterwards.
		String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		Log.v(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);

		boolean isNewGearBinaryVP1 = StatusUtils.isSupportFeatureWearable2(mDeviceId, "support.texttemplate.default.vp1");
		Log.v(TAG, "createTextTemplateTable : isNewGearBinaryVP1" + isNewGearBinaryVP1);
		
		if (isNewGearBinaryVP1) {
			templates = mContext.getResources().getStringArray(R.array.templates_wc_new);
			if(templates != null){
				for (int i = index; i < templates.length; i++) {
					values = new ContentValues();
					values.put(KEY_ID, i);
					values.put(KEY_BODY, templates[i]);
					values.put(KEY_CHECKED, 5 + i);
					// One transaction per row, so a failure on one row neither stops the loop nor
					// undoes earlier rows.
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
			templates = mContext.getResources().getStringArray(R.array.templates_wc);
			if(templates != null){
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
	
	private void createSmsTable(SQLiteDatabase db){
		db.execSQL(CREATE_SMS_TABLE);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(TAG, "DatabaseHelper/onCreate");
		createTextTemplateTable(db);
		createSmsTable(db);
	}
	
	/**
	 * Synchronized so concurrent first calls build only one helper; the first caller's context is
	 * used and later contexts are ignored.
	 */
	public static synchronized SACallRejectInputProviderDbHelper getInstance(Context context) {
		Log.d(TAG, "getInstance");

		if (sInstance == null) {
			Log.d(TAG, "getInstance is null");

			sInstance = new SACallRejectInputProviderDbHelper(context);
		}

		Log.d(TAG, "getInstance = "+sInstance);
		return sInstance;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(TAG, "onUpgrade");
		// Steps chain by falling through: from version 2 to 4, case 2 adds accMsgId, case 3 adds
		// sync, then break.
		switch (oldVersion) {
		case 1:
			// A target at or below this step ends the upgrade, so only the needed steps run.
			if (newVersion <= 1)
				return;
			db.beginTransaction();
			try {
				upgradeDatabaseToVersion2(db);
				db.setTransactionSuccessful();
			} catch (Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				// When a step fails, the error is thrown on, so no later step runs in this call.
				throw new RuntimeException(e);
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
				throw new RuntimeException(e);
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
				throw new RuntimeException(e);
			} finally {
				db.endTransaction();
			}
			break;
		}
	}
	
	private void upgradeDatabaseToVersion2(SQLiteDatabase db) {
		// Existing rows get 0.0, the same value the default in CREATE_SMS_TABLE gives new files.
		String alterSyntax = "ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_SEND_ID + " DOUBLE DEFAULT 0.0 ";
		db.execSQL(alterSyntax);
	}
	
	private void upgradeDatabaseToVersion3(SQLiteDatabase db) {
		String alterSyntax = "ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_ACCESSORY_MSG_ID + " INTEGER DEFAULT 0 ";
		db.execSQL(alterSyntax);
	}
	
	private void upgradeDatabaseToVersion4(SQLiteDatabase db) {
    		String alterSyntax = "ALTER TABLE " + SMS_TABLE + " ADD COLUMN " + KEY_SYNC + " BOOL DEFAULT false ";
    		db.execSQL(alterSyntax);
    	}
}
