/*
 * Keeps one shared SQLiteOpenHelper for a call-reject database that holds a template table and an
 * sms table. For a new file, onCreate builds the template table, seeds it from one of two string
 * arrays chosen by a feature check on the connected wearable, and then builds the sms table. For
 * an older file, onUpgrade brings it forward from its stored version by adding sms columns one
 * version at a time.
 */
package text.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.hoststatus.StatusUtils;

import com.samsung.android.modenplugin.R;

import app.storage.StorageContextUtils;

import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import app.account3.SafeLog;

public class CallRejectDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes Android call onUpgrade with the stored version as oldVersion; the
	 * switch there handles stored versions 1 to 3 and ends at 4.
	 */
	private final static int DATABASE_VERSION =	4;
	private final String TAG = "Text/SATextInputProviderDbHelper";
	private final static String DATABASE_NAME = "bnr_callrejecttemplateprovider3.db";
	private final Context mContext;
	/**
	 * Process-wide instance, set once by getInstance and never replaced afterwards.
	 */
	private static CallRejectDbHelper mDbInstance;
	
	public CallRejectDbHelper(Context _cxt) {
		super(_cxt, DATABASE_NAME, null, DATABASE_VERSION);
		// Only the resource lookups use this device-protected context; the database file is opened
		// through the context handed to super.
		mContext = StorageContextUtils.getDeviceProtectedContext(_cxt);
		
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one helper; once an instance exists,
	 * the context passed by later calls is ignored.
	 */
	public static synchronized CallRejectDbHelper getInstance(Context context) {
        SafeLog.logDebug("Text/SATextInputProviderDbHelper", "getInstance");
	     if (mDbInstance == null)
	     {
	    	 SafeLog.logDebug("Text/SATextInputProviderDbHelper", "getInstance is null");
	    	 mDbInstance = new CallRejectDbHelper(context);
	     }
        SafeLog.logDebug("Text/SATextInputProviderDbHelper", "getInstance = "+ mDbInstance);
	     return mDbInstance;
	     }

	/**
	 * Creates the call reject template table and fills it with the default templates.
	 */
	private void createTemplateTable(SQLiteDatabase _db) {
		
		// body is required, while checked and time fall back to -1 and 0 when an insert leaves
		// them out.
		_db.execSQL("create table call_reject_template_3 "
				+ "(_id integer primary key autoincrement, "
				+ "body text not null, "
				+ "checked integer default -1, "
				+ "time integer default 0);");
		
		// The feature support reported for the connected device of this type decides which default
		// list seeds the table.
		String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        SafeLog.logVerbose(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);
		boolean isNewGearBinaryVP1 = StatusUtils.isSupportFeatureWearable2(mDeviceId,
                "support.texttemplate.default.vp1");
        SafeLog.logVerbose(TAG, "createTextTemplateTable : isNewGearBinaryVP1" + isNewGearBinaryVP1);
		
		// The two branches differ only in the resource array and the checked value: the new list
		// stores checked = i + 5 (three entries give 5, 6, 7), while the older list stores checked
		// = i (0, 1, 2).
		if(isNewGearBinaryVP1 == true){ 
			 String[] initialWCTemplates = mContext.getResources().getStringArray(R.array.templates_wc_new);
			    if (initialWCTemplates != null) {
			      for (int i = 0; i < initialWCTemplates.length; i++) {
			        ContentValues cv = new ContentValues();
			        // _id is written explicitly, so row ids start at 0 and match array positions
			        // instead of starting at 1 through autoincrement.
			        cv.put("_id", Integer.valueOf(i));
			        cv.put("body", initialWCTemplates[i]);
			        cv.put("checked", Integer.valueOf(i + 5));
			        try {
			          // Each row gets its own transaction, so an SQLException on one insert is
			          // printed and that row is skipped, while the other rows are still inserted.
			          _db.beginTransaction();
			          _db.insert("call_reject_template_3", null, cv);
			          _db.setTransactionSuccessful();
			        } catch (SQLException e) {
						e.printStackTrace();
					} finally {
			          _db.endTransaction();
			        } 
			      } 
			    } 
		} else { 
			
			 String[] initialWCTemplates = mContext.getResources().getStringArray(R.array.templates_wc);
			    if (initialWCTemplates != null) {
			      for (int i = 0; i < initialWCTemplates.length; i++) {
			        ContentValues cv = new ContentValues();
			        cv.put("_id", Integer.valueOf(i));
			        cv.put("body", initialWCTemplates[i]);
			        cv.put("checked", Integer.valueOf(i));
			        
			        try {
			            _db.beginTransaction();
			            _db.insert("call_reject_template_3", null, cv);
			            _db.setTransactionSuccessful();
			          } catch (SQLException sqlException) {
			            sqlException.printStackTrace();
			          }
			        finally {
			        _db.endTransaction();
			        } 
			      } 
			    } 
			
		}  
	}
	
	@Override
	public void onCreate(SQLiteDatabase _db) {
		SafeLog.logVerbose(TAG,"DatabaseHelper/onCreate");
		// Both tables live in the same file, and the templates are created first.
		createTemplateTable(_db);
		createSmsTable(_db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
		SafeLog.logVerbose(TAG,"onUpgrade");

		// a failed step stops the upgrade chain
		switch (oldVersion) {
			// The cases fall through: a stored version of 1 runs the steps for 1, 2 and 3 in turn,
			// adding send_id, accMsgId and sync, so each column is added to a table that already
			// has the earlier ones.
			case 1 : {
				if (newVersion > 1) {
					_db.beginTransaction();
					try {
						addSendIdColumn(_db);
						_db.setTransactionSuccessful();
					} catch (Throwable throwable) {
						SafeLog.logWarningWithThrowable(TAG, throwable.getMessage(), throwable);
						return;
					} finally {
						_db.endTransaction();
					}
				} else
					return;
			}
			case 2 : {
				if (newVersion > 2) {
					_db.beginTransaction();
					try {
						addAccMsgIdColumn(_db);
						_db.setTransactionSuccessful();
					} catch (Throwable throwable) {
						SafeLog.logWarningWithThrowable(TAG, throwable.getMessage(), throwable);
						return;
					} finally {
						_db.endTransaction();
					}
					
				} else
					return;
			}
			case 3 : {
				if (newVersion > 3) {
					_db.beginTransaction();
					try {
						addSyncColumn(_db);
						_db.setTransactionSuccessful();
					} catch (Throwable throwable) {
						// Unlike the earlier steps, a failure here is only logged; the method ends
						// anyway because this is the last step.
						SafeLog.logWarningWithThrowable(TAG, throwable.getMessage(), throwable);
					} finally {
						_db.endTransaction();
					}
				} else
					return;
			}

		}
		return;
		
	}


	private void createSmsTable(SQLiteDatabase _db) {
		// A fresh file gets every column that the upgrade steps add, so onCreate gives the same
		// sms schema as upgrading from version 1.
		_db.execSQL("create table sms " +
				"(_id integer primary key autoincrement, " +
				"number text not null, "+
				"msgbody text not null, "+
				"status integer default -1, "+  
				"send_id double default 0, "+
				"accMsgId integer default 0, "+
				"sync bool default false); "
				);
	}
	
	/**
	 * Each add-column helper runs a single ALTER TABLE on sms. If the column already exists,
	 * SQLite throws, and the calling upgrade step catches the error.
	 */
	private void addSendIdColumn(SQLiteDatabase _db) {		
		_db.execSQL("ALTER TABLE " +
				"sms " +
				"ADD COLUMN " +
				"send_id " +
				"DOUBLE " +
				"DEFAULT " +
				"0.0 "
				);
	}
	private void addAccMsgIdColumn(SQLiteDatabase _db) {
		_db.execSQL("ALTER TABLE " +
				"sms " +
				"ADD COLUMN " +
				"accMsgId " +
				"INTEGER " +
				"DEFAULT " +
				"0 "
				);
	}
	private void addSyncColumn(SQLiteDatabase _db) {
		_db.execSQL("ALTER TABLE " +
				"sms " +
				"ADD COLUMN " +
				"sync " +
				"BOOL " +
				"DEFAULT " +
				"false "
				);
	}

}
