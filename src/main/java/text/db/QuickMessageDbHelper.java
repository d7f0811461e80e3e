/*
 * Opens one SQLite file per connected wearable, named from the device's model number and Bluetooth
 * address, and stores quick-message templates and an sms table in it. getInstance must set the
 * shared file name before it builds the helper, because the constructor passes that static name to
 * the base class. onCreate seeds the template table from one of two string arrays chosen by a
 * feature check. onUpgrade adds sms columns version by version and, on the move to version 5,
 * swaps in the new template list only when the stored list still matches the seeded pattern.
 */
package text.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.hoststatus.StatusUtils;

import com.samsung.android.modenplugin.R;

import app.storage.StorageContextUtils;

import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import app.account3.SafeLog;

import app.resources3.DataSyncManager;

import com.samsung.android.hostmanager.info.BandInfoManager;

public class QuickMessageDbHelper extends SQLiteOpenHelper {

	/**
	 * Version 5 adds the template refresh in case 4 of onUpgrade on top of the three column steps.
	 */
	private final static int DATABASE_VERSION =	5;
	private final static String TAG = "Text/SATextInputProviderDbHelper";
	/**
	 * Shared by getInstance and the constructor: it must already hold the target name when new
	 * QuickMessageDbHelper runs, since super reads it at that moment.
	 */
	private static String dbName = null;
	private Context mContext;

	private static QuickMessageDbHelper mDbInstance;

	public QuickMessageDbHelper(Context _cxt) {
		super(_cxt, dbName, null, DATABASE_VERSION);
		mContext = StorageContextUtils.getDeviceProtectedContext(_cxt);
	}
	
	private void createSmsTable(SQLiteDatabase _db) {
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
	 * Joins the model number, an underscore, the address and a fixed suffix; for model "M" and
	 * address "AA:BB" the result is "M_AA:BB_quickMessagesData.db".
	 */
	private static String buildDbName(String deviceId) {
		String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceId);
		StringBuffer deviceDbName = new StringBuffer("");
		deviceDbName.append(modelNumber).append("_").append(deviceId).append("_quickMessagesData.db");

		return deviceDbName.toString();
	}
	
	public static synchronized QuickMessageDbHelper getInstance(Context context) {
	     SafeLog.logDebug("Text/SATextInputProviderDbHelper", "getInstance");
	     String deviceId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
	     String name = buildDbName(deviceId);
	     // A new helper is built on the first call, or when a device is connected and its file
	     // name differs from the current one; a repeat call for the same device returns the cached
	     // helper.
	     if (mDbInstance == null || (deviceId != null
	    		 && !name.equals(dbName)))
	     {
	    	 SafeLog.logDebug("Text/SATextInputProviderDbHelper", 
	    			 "getInstance is null, so create new instance of SATextInputProviderDbHelper & also get formatted DB name. ");
			// The name follows the connected device: when a different device connects, a new
			// instance for its file is built. While no device is connected, the last one is kept.
			dbName = name;
	    	 mDbInstance = new QuickMessageDbHelper(context);
	     }
	     SafeLog.logDebug("Text/SATextInputProviderDbHelper", "getInstance = "+ mDbInstance);
	     return mDbInstance;
	     }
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
	/**
	 * Creates the quick messages template table and fills it with the default templates.
	 */
	public void createTemplateTable(SQLiteDatabase _db) {
		_db.execSQL("create table text_template_tx "
				+ "(_id integer primary key autoincrement, "
				+ "body text not null, "
				+ "checked integer default -1, "
				+ "time integer default 0);");
		
		String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        SafeLog.logVerbose(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);
		boolean isNewGearBinaryVP1 = StatusUtils.isSupportFeatureWearable2(mDeviceId,
                "support.texttemplate.default.vp1");
        SafeLog.logVerbose(TAG, "createTextTemplateTable : isNewGearBinaryVP1" + isNewGearBinaryVP1);
			
		// The new list stores checked = i + 12 (0 gives 12), while the older list stores checked =
		// i.
		if(isNewGearBinaryVP1) {
			String[] initialB3Templates = mContext.getResources().getStringArray(R.array.templates_b3_new);
			if (initialB3Templates != null) {
			for (int i = 0; i < initialB3Templates.length; i++) { 
				ContentValues cv = new ContentValues();
				cv.put("_id", Integer.valueOf(i));
				// An entry equal to the marker text "emoticon_smile" is replaced by the character
				// from getSmileEmoticon, so the stored body holds that character itself.
				if("emoticon_smile".equals(initialB3Templates[i])) {
					initialB3Templates[i] = getSmileEmoticon();
				}
				cv.put("body", initialB3Templates[i]);
				cv.put("checked", Integer.valueOf(i+12));
				// Each row has its own transaction, so an SQLException on one insert is printed
				// and that row is skipped, while the other rows are still inserted.
				try {
					_db.beginTransaction();
					_db.insert("text_template_tx", null, cv);
					_db.setTransactionSuccessful();
				} catch (SQLException sqlexception) {
					sqlexception.printStackTrace();
				} finally {
					_db.endTransaction();
				}
	          } 
			}
		}else {
			String[] initialB3Templates = mContext.getResources().getStringArray(
					R.array.templates_b3);
			if (initialB3Templates != null) {
				for (int i = 0; i < initialB3Templates.length; i++) {
					ContentValues cv = new ContentValues();
					cv.put("_id", Integer.valueOf(i));
					cv.put("body", initialB3Templates[i]);
					cv.put("checked", Integer.valueOf(i));
					try {
						_db.beginTransaction();
						_db.insert("text_template_tx", null, cv);
						_db.setTransactionSuccessful();
					} catch (SQLException sqlexception) {
						sqlexception.printStackTrace();
					} finally {
						_db.endTransaction();
					}
				}
			}
		}
	}
	
	public String getSmileEmoticon() {
		// The code point is above 0xFFFF, so Character.toChars returns a surrogate pair and the
		// resulting string has length 2.
		return new String(Character.toChars(0x1f603));
	}

	
    @Override
	public void onCreate(SQLiteDatabase db) {
		SafeLog.logVerbose(TAG,"DatabaseHelper/onCreate");
		createTemplateTable(db);
		createSmsTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		SafeLog.logVerbose(TAG, "onUpgrade() - oldVersion: " + oldVersion +
		", newVersion: " +newVersion);
		// Set in case 4 as soon as any row breaks the expected checked sequence.
		boolean userTouched = false;
		// a failed step stops the upgrade chain; upgrades from version 1 to 3 also reach the template check
		switch (oldVersion) {
		// The cases fall through, so a stored version of 1 runs every later step in order, down to
		// the template check in case 4.
		case 1:
			{
				if (newVersion > 1) {
					db.beginTransaction();
					try {
						addSendIdColumn(db);
						db.setTransactionSuccessful();
					} catch (Throwable throwable) {
						SafeLog.logWarningWithThrowable(TAG, throwable.getMessage(), throwable);
						return;
					} finally {
						db.endTransaction();
					}
				} else
					return;
			}
		case 2:
			{
				if (newVersion > 2) {
					db.beginTransaction();
					try {
						addAccMsgIdColumn(db);
						db.setTransactionSuccessful();
					} catch (Throwable throwable) {
						SafeLog.logWarningWithThrowable(TAG, throwable.getMessage(), throwable);
						return;
					} finally {
						db.endTransaction();
					}

				} else
					return;
			}
		case 3:
			{
				if (newVersion > 3) {
					db.beginTransaction();
					try {
						addSyncColumn(db);
						db.setTransactionSuccessful();
					} catch (Throwable throwable) {
						// A failure here is only logged and does not return, so the chain still
						// goes on to case 4.
						SafeLog.logWarningWithThrowable(TAG, throwable.getMessage(), throwable);
					} finally {
						db.endTransaction();
					}

				} else
					return;
			}
		case 4:
		{
			if (newVersion > 4) {
				// replaces the default templates with the new list unless the user has edited them
				Cursor checkTemplatesCursor = null;
				int i = 0;
				try {
					checkTemplatesCursor =  db.query("text_template_tx", new String[] {
							"body", "checked"
							}, null, null, null, null, null, null);
					if(checkTemplatesCursor == null) {
						SafeLog.logError(TAG, "onUgrade() - cursor==null");
						return ;
					}
					
					SafeLog.logDebug(TAG, "  :: cursor Size = " + checkTemplatesCursor.getCount());
					
					// The stored list counts as untouched only if it has exactly 10 rows whose
					// checked values, in cursor order, read 0, 1, 2 through 9. Any other row
					// count, or rows seeded with the i + 12 scheme, are treated as edited.
					if(checkTemplatesCursor.getCount() == 10) {
						if (checkTemplatesCursor.getCount() > 0) {
							
							   if (checkTemplatesCursor.moveToFirst()) {
								   do {
									   int checked = checkTemplatesCursor.getInt(checkTemplatesCursor.getColumnIndex("checked"));
								   // -1 is the column default for checked, and seeded rows always
								   // carry i or i + 12, so a -1 value is taken as a user edit.
								   if (checked == -1) {
									   SafeLog.logDebug(TAG, " Quick-Messages is edited by user ");
									   userTouched = true;
									   break;
								   }
								   // Trace: checked values 0, 1, 2 advance i to 3; a next row with
								   // 4 while i is 3 sets userTouched and ends the loop.
								   if(i == checked) {
									   i ++;
									   continue;
								   } else {
									   
									   SafeLog.logDebug(TAG, " Quick-Messages is edited by user ");
									   
									   userTouched = true;
									   break;
								   }
									   
								   
							   } while (checkTemplatesCursor.moveToNext());
							   
						   }
							   
						}
						if(!userTouched) {
							 SafeLog.logDebug(TAG, " Quick-Messages not edited so that updated new List ");

							 /// drop that existed table and create with new one 
							db.execSQL("DROP TABLE IF EXISTS " + "text_template_tx");
							createTemplateTable(db);
						}
					}else{
						 SafeLog.logDebug(TAG, " Quick-Messages is edited by user ");
						return;
					}
					
				} catch (Exception e) {
					// Any exception in the check or the rebuild is logged and swallowed, so
					// onUpgrade still returns normally; the finally block closes the cursor on
					// every path.
					SafeLog.logError(TAG, "exception occurred in onUpgrade() 4->5");

				}finally{
					if (checkTemplatesCursor != null) {
						checkTemplatesCursor.close();
					}
				}
			}
		}
	// Reached after case 4 finishes, and for any stored version that the cases do not list.
	default:
		return;
	}
		
	}

}
