/*
 * Stores and reads saved weather cities in SQLite. Each city has one parent row in
 * TABLE_WEATHER_INFO, keyed by COL_WEATHER_KEY, plus child rows under the same key in the hourly,
 * daily and life-index tables. Writers change a city by writing the parent row, deleting its child
 * rows, then batch-inserting the new child lists through compiled statements inside transactions.
 * Readers load the parent row and then fill the three child lists into that same WeatherInfo
 * object. The settings row controls whether the "cityId:current" entry is visible to reads, counts
 * and lookups; when getShowUseLocationPopup() is 0 that key is filtered out.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared implementation of IWeatherContentQuery; every query and write goes through the
 * open helper fetched once in the constructor.
 */
@SuppressWarnings("SqlResolve")
class WeatherContentQuery implements IWeatherContentQuery {

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile WeatherContentQuery instance;
	private SQLiteOpenHelper mOpenHelper = null;
	protected Context mAppContext = null;

	/**
	 * Reassigned by each batch writer just before it begins its transaction; it carries no state
	 * between calls.
	 */
	private SQLiteDatabase mSqlDB = null;
	private CursorCacheManager mCursorCacheManager = null;

	/**
	 * With a null context every field stays null, yet the empty instance is still cached by
	 * getInstance; getDBVersion checks for this case.
	 */
	private WeatherContentQuery(Context context){
		if(null == context)
			return;

		// Keeps the application context rather than the caller's, so the long-lived singleton
		// holds no shorter-lived context.
		mAppContext = context.getApplicationContext();
		mOpenHelper = WeatherContentOpenHelper.getInstance(mAppContext);
		mCursorCacheManager = CursorCacheManager.getInstance();
	}

	private final String DAILY_LIMIT_COUNT = "6";
	private final String HOURLY_LIMIT_COUNT = "6";
	private final String HOURLY_LIMIT_COUNT_ACCU = "24";

	/**
	 * Once the instance exists, the context passed to later calls is ignored.
	 */
	public static IWeatherContentQuery getInstance(Context context){
		if(null == instance){
			synchronized(WeatherContentQuery.class){
				if(null == instance){
                    instance = new WeatherContentQuery(context);
                }
            }
        }
        return instance;
    }

	/**
	 * Counts the rows in the given table that carry the key. The result is 0 when the cursor is
	 * null or empty or the query throws. insertInfo reads more than 1 as duplicates, exactly 1 as
	 * an update case, and more than 0 as child rows to clear.
	 */
	private int checkExistLocation(String table, String key){
		int countLocation = 0;

		int COLUMN_INDEX_COUNT = 0;

		String[] projection = {"COUNT(COL_WEATHER_KEY)"};

		String where = "COL_WEATHER_KEY=?";

		// A COUNT projection yields a single row, so moveToFirst followed by column 0 reads the
		// whole answer.
		try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, table, projection, where, keyArgs(key), null)){
        	if(cursor != null){
        		if(cursor.moveToFirst()) {
					countLocation = cursor.getInt(COLUMN_INDEX_COUNT);
				}
        	}
		} catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}

		return countLocation;
	}

	/**
	 * Returns null only when the current-location popup setting is 0 and the key is
	 * "cityId:current". If the query throws, the fresh empty WeatherInfo is returned instead, and
	 * getInfo still fills child lists into it.
	 */
	private WeatherInfo getWeatherInfo(String key){

		SettingInfo settingInfo = getSettingInfo();
		if (settingInfo != null && settingInfo.getShowUseLocationPopup() == 0) {
			if ("cityId:current".equals(key)) {
				return null;
			}
		}

		String where = "COL_WEATHER_KEY=?";
		WeatherInfo weatherInfo = new WeatherInfo();

		// The order clause sorts rows by COL_WEATHER_ORDER, so the current location, stored with
		// order 0, comes before the other cities.
		try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", null, where, keyArgs(key), "COL_WEATHER_ORDER ASC")){
			weatherInfo = WeatherContentQueryHelper.parseWeatherInfo(cursor, weatherInfo);
        } catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}

		return weatherInfo;
	}

	/**
	 * Loads every parent row in display order, hiding the current location when the popup setting
	 * is 0. Returns null if the query throws.
	 */
	private List<WeatherInfo> getWeatherInfo(){
		SettingInfo settingInfo = getSettingInfo();
		String where;
		// For example, a popup setting of 0 gives the clause COL_WEATHER_KEY!="cityId:current",
		// while a null setting or any other value gives no filter.
		if (settingInfo != null && settingInfo.getShowUseLocationPopup() == 0) {
			where = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");
		} else {
			where = null;
        }


		List<WeatherInfo> list = null;
        try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", null, where, null, "COL_WEATHER_ORDER ASC")){
        	list = WeatherContentQueryHelper.parseWeatherInfo(cursor);
        } catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}

		return list;
	}

	/**
	 * String.valueOf turns a null key into the text "null", so the bound argument is never a Java
	 * null.
	 */
	private static String[] keyArgs(String key){
		return new String[]{String.valueOf(key)};
	}

	/**
	 * Fills the hourly rows for the key into the given object, oldest time first, and returns that
	 * same object, so callers can chain it with the daily and life-index loaders.
	 */
	private WeatherInfo getHourlyInfoList(String key,WeatherInfo weatherInfo){
		String strWhere = "COL_WEATHER_KEY=?";

		DeviceUtil.isGlobal();

		try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_HOURLY_INFO", null, strWhere, keyArgs(key), "COL_HOURLY_TIME ASC")){
			WeatherContentQueryHelper.parseHourlyInfo(cursor, weatherInfo);
        } catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}
		// Logs "null" instead of a size when the parser left no hourly list.
		SLog.d("","getHourlyInfoList] name : " + weatherInfo.getName() + " hourly size=" + (weatherInfo.getHourlyInfoList()!=null?weatherInfo.getHourlyInfoList().size():"null"));
		return weatherInfo;
	}

	/**
	 * Same pattern as the hourly loader, ordered by COL_DAILY_TIME ascending.
	 */
	private WeatherInfo getDailyInfoList(String key,WeatherInfo weatherInfo){
		String strWhere = "COL_WEATHER_KEY=?";

		try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_DAILY_INFO", null, strWhere, keyArgs(key), "COL_DAILY_TIME ASC")){
			WeatherContentQueryHelper.parseDailyInfo(cursor, weatherInfo);
        } catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}
		return weatherInfo;
	}

	/**
	 * No order clause, so the life-index rows come back in whatever order the query yields them.
	 */
	private WeatherInfo getLifeIndexInfoList(String key,WeatherInfo weatherInfo){

		String strWhere = "COL_WEATHER_KEY=?";

		try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_LIFE_INDEX_INFO", null, strWhere, keyArgs(key), null)){
			WeatherContentQueryHelper.parseLifeIndexInfo(cursor, weatherInfo);
        } catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}

		return weatherInfo;

	}

	/**
	 * Returns what WeatherSQLManager.update reports, or 0 when building the values or the update
	 * throws. The where clause comes from the helper, and the key is bound separately as its
	 * argument.
	 */
	private int updateWeatherInfo(WeatherInfo info){
		int updateResult = 0;

		try{
			ContentValues values = WeatherContentQueryHelper.getWeatherInfoContentValues(info);

			String where = WeatherContentQueryHelper.getDefaultWhereClause(info.getKey());

			updateResult = WeatherSQLManager.update(mAppContext, mOpenHelper, "TABLE_WEATHER_INFO", values, where, keyArgs(info.getKey()));
		} catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}

		return updateResult;
	}

	/**
	 * No try block here, so an exception from building values or inserting propagates to
	 * insertInfo's caller; the long result is narrowed to int.
	 */
	private int insertWeatherInfo(WeatherInfo info){
		ContentValues values = WeatherContentQueryHelper.getWeatherInfoContentValues(info);

		return (int) WeatherSQLManager.insert(mAppContext, mOpenHelper, "TABLE_WEATHER_INFO", values);
	}

	/**
	 * A null list returns at once, before the cache or database is touched. Each HourlyInfo
	 * becomes one row of the helper's insert statement; bind positions 1 to 18 must follow that
	 * statement's column order.
	 */
	private void insertHourlyInfo(List<HourlyInfo> list, String key){
		if(list == null){
			SLog.d("","insertHoulyInfo list is null");
			return;
		}

		String[] arr = WeatherContentQueryHelper.getQueryInsertHourlyInfo();
		String table = arr[0];
		String query = arr[1];
		// arr[0] is the target table name and arr[1] the insert SQL; the cursor cache entry for
		// that table is destroyed before the rows change.
		mCursorCacheManager.destroy(table);

		mSqlDB = mOpenHelper.getWritableDatabase();

		// setTransactionSuccessful runs only after every row executes. If any bind or execute
		// throws, the finally block ends the transaction unmarked and none of this list's rows are
		// kept.
		mSqlDB.beginTransactionNonExclusive();
		try(SQLiteStatement statement = mSqlDB.compileStatement(query)){

		for(HourlyInfo info : list){
			/* 1 */ statement.bindString (1, WeatherContentQueryHelper.bindString(key));
			/* 2 */ statement.bindLong   (2, info.getTime());
			/* 3 */ statement.bindLong   (3, info.getIsDayOrNight());
			/* 4 */ statement.bindDouble (4, info.getCurrentTemp());
			/* 5 */ statement.bindDouble (5, info.getHighTemp());
			/* 6 */ statement.bindDouble (6, info.getLowTemp());
			/* 7 */	statement.bindLong   (7, info.getIconNum());
			/* 8 */	statement.bindLong   (8, info.getConvertedIconNum());
			/* 9 */	statement.bindLong   (9, info.getRainProbability());
			/* 10 */ statement.bindString (10, WeatherContentQueryHelper.bindString(info.getWindDirection()));
			/* 11 */ statement.bindLong   (11, info.getWindSpeed());
			/* 12 */ statement.bindLong   (12, info.getHumidity());
			/* 13 */ statement.bindString (13, WeatherContentQueryHelper.bindString(info.getWeatherText()));
			/* 14 */ statement.bindString (14, WeatherContentQueryHelper.bindString(info.getUrl()));
			/* 15 */ statement.bindLong   (15, info.getPm25f());
			/* 16 */ statement.bindLong   (16, info.getAQI());
			/* 17 */ statement.bindLong   (17, info.getRainPrecipitation());
			/* 18 */ statement.bindLong   (18, info.getPm25fLevel());

			statement.execute();
			// Clears the values so the next row cannot inherit a binding from this one.
			statement.clearBindings();
		}

		mSqlDB.setTransactionSuccessful();
		} finally {
			mSqlDB.endTransaction();
		}
	}

	/**
	 * Unlike insertHourlyInfo, this method destroys the cache entry before its null check, so that
	 * happens even when the list is null.
	 */
	private void insertDailyInfo(List<DailyInfo> list, String key){
		String[] arr = WeatherContentQueryHelper.getQueryInsertDailyInfo();
		String table = arr[0];
		String query = arr[1];
		mCursorCacheManager.destroy(table);
		if(list == null){
			SLog.d("","insertDailyInfo list is null");
			return;
		}

		mSqlDB = mOpenHelper.getWritableDatabase();

		mSqlDB.beginTransactionNonExclusive();
		try(SQLiteStatement statement = mSqlDB.compileStatement(query)){

		// Eighteen bind positions per row, matching the helper's daily insert statement; text
		// fields go through the helper's bindString.
		for(DailyInfo info : list){
			/* 1 */   statement.bindString (1,  WeatherContentQueryHelper.bindString(key));
			/* 2 */   statement.bindLong(2,  info.getTime());
			/* 3 */   statement.bindDouble (3,  info.getCurrentTemp());
			/* 4 */   statement.bindDouble (4,  info.getHighTemp());
			/* 5 */   statement.bindDouble (5,  info.getLowTemp());
			/* 6 */	  statement.bindLong   (6,  info.getIconNum());
			/* 7 */	  statement.bindLong   (7,  info.getConvertedIconNum());
			/* 8 */	  statement.bindString (8,  WeatherContentQueryHelper.bindString(info.getWeatherText()));
			/* 9 */   statement.bindLong(9,  info.getProbability());
			/* 10 */  statement.bindString (10, WeatherContentQueryHelper.bindString(info.getUrl()));
			/* 11 */  statement.bindLong(11, info.getIconDayNum());
			/* 12 */  statement.bindLong(12, info.getConvertedIconDayNum());
			/* 13 */  statement.bindLong(13, info.getIconNightNum());
			/* 14 */  statement.bindLong(14, info.getConvertedIconNightNum());
			/* 15 */  statement.bindDouble (15, info.getPM10());
			/* 16 */  statement.bindDouble (16, info.getPM25());
			/* 17 */  statement.bindLong(17, info.getPM10Level());
			/* 18 */  statement.bindLong(18, info.getPM25Level());

			statement.execute();
			statement.clearBindings();
		}

		mSqlDB.setTransactionSuccessful();
		} finally {
			mSqlDB.endTransaction();
		}
	}

	/**
	 * Same batch-insert pattern with eight columns per life-index row.
	 */
	private void insertLifeIndexInfo(List<LifeIndexInfo> list, String key){
		String[] arr = WeatherContentQueryHelper.getQueryInsertLifeIndexInfo();
		String table = arr[0];
		String query = arr[1];
		mCursorCacheManager.destroy(table);
		if(list == null){
			SLog.d("","insertLifeIndexInfo list is null");
			return;
		}

		mSqlDB = mOpenHelper.getWritableDatabase();

		mSqlDB.beginTransactionNonExclusive();
		try(SQLiteStatement statement = mSqlDB.compileStatement(query)){

		for(LifeIndexInfo info : list){
			/* 1 */ statement.bindString (1, WeatherContentQueryHelper.bindString(key));
			/* 2 */ statement.bindLong   (2, info.getType());
			/* 3 */	statement.bindString (3, WeatherContentQueryHelper.bindString(info.getText()));
			/* 4 */	statement.bindDouble (4, info.getValue());
			/* 5 */	statement.bindDouble (5, info.getPriority());
			/* 6 */	statement.bindLong   (6, info.getLevel());
			/* 7 */	statement.bindString (7, WeatherContentQueryHelper.bindString(info.getUrl()));
			/* 8 */	statement.bindLong   (8, info.getCategory());

			statement.execute();
			statement.clearBindings();
		}

		mSqlDB.setTransactionSuccessful();
		} finally {
			mSqlDB.endTransaction();
		}
	}

	/**
	 * The default variant binds the key as a placeholder argument; the two-argument variant passes
	 * no arguments, for clauses that already embed their literal.
	 */
	private int deleteAdditionalInfoDefault(String table, String key){
		String where = WeatherContentQueryHelper.getDefaultWhereClause(key);
		return deleteAdditionalInfo(table, where, keyArgs(key));
	}

	private int deleteAdditionalInfo(String table, String where){
		return deleteAdditionalInfo(table, where, null);
	}

	private int deleteAdditionalInfo(String table, String where, String[] whereArgs){
		return WeatherSQLManager.delete(mAppContext, mOpenHelper, table, where, whereArgs);
	}

	/**
	 * The delete counterparts for the parent table, with the same three argument shapes.
	 */
	private int deleteWeatherInfoDefault(String key){
		String where = WeatherContentQueryHelper.getDefaultWhereClause(key);
		return deleteWeatherInfo(where, keyArgs(key));
	}

	private int deleteWeatherInfo(String where){
		return deleteWeatherInfo(where, null);
	}

	private int deleteWeatherInfo(String where, String[] whereArgs){
		return WeatherSQLManager.delete(mAppContext, mOpenHelper, "TABLE_WEATHER_INFO", where, whereArgs);
	}

	/**
	 * Reads the highest COL_WEATHER_ORDER through a DESC sort with limit 1. Returns 0 when the
	 * table is empty or the query throws, so the first non-current city then gets order 1.
	 */
	private int getLastOrder(){
		int lastOrder = 0;
		String[] projection = {"COL_WEATHER_ORDER"};

		try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", projection, null, null, "COL_WEATHER_ORDER DESC", "1")){
            if(cursor != null){
                if(cursor.moveToFirst()){
                    int ColIdx = cursor.getColumnIndex("COL_WEATHER_ORDER");
                    lastOrder = cursor.getInt(ColIdx);
                }
            }
        } catch(Exception e) {
            SLog.e("", e.getLocalizedMessage() + "");
        }

		return lastOrder;
	}

	/**
	 * Delegates the wipe to the helper's onDowngrade with versions 0 and 0, then destroys all
	 * cached cursors. Exceptions are only printed.
	 */
	@Override
	public void clearDB() {
		try {
			SLog.d("", "Clearing database...");
			mSqlDB = mOpenHelper.getWritableDatabase();
			mOpenHelper.onDowngrade(mSqlDB, 0, 0);
			mCursorCacheManager.destroyAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every city except the current location from the parent table, then from each child
	 * table using the same literal clause. Returns 1 if any parent row went, otherwise -99; the
	 * child delete counts are overwritten and not checked.
	 */
	@Override
	public int deleteInfo() {
		String where = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");

		int result = deleteWeatherInfo(where);
		if(result > 0){
			result = deleteAdditionalInfo("TABLE_HOURLY_INFO", where);
			result = deleteAdditionalInfo("TABLE_DAILY_INFO", where);
			result = deleteAdditionalInfo("TABLE_LIFE_INDEX_INFO", where);

			result = 1;
		}else{
			result = -99;
		}

		return result;
	}

	@Override
	public int deleteInfo(String key) {
		if(TextUtils.isEmpty(key)){
			return -99;
		}

		int result = deleteWeatherInfoDefault(key);
		if(result > 0){
			//remove setting's current location flag
			if ("cityId:current".equals(key)) {
				SettingInfo settingInfo = getSettingInfo();
				settingInfo.setCheckCurrentCityLocation(0);
				setSettingInfo(settingInfo);
            }

			result = deleteAdditionalInfoDefault("TABLE_HOURLY_INFO", 		key);
			result = deleteAdditionalInfoDefault("TABLE_DAILY_INFO", 		key);
			result = deleteAdditionalInfoDefault("TABLE_LIFE_INDEX_INFO",	key);

			result = 1;
		}else{
			result = -99;
		}

		return result;
	}

	@Override
	public int deleteInfo(List<WeatherInfo> list) {
		if(list.isEmpty()){
			return -99;
		}
		StringBuilder whereBuilder = new StringBuilder();
		List<String> keys = new ArrayList<String>();
		for(WeatherInfo info : list){
			whereBuilder.append("?");
			whereBuilder.append(",");
			keys.add(String.valueOf(info.getKey()));
		}
		// Builds one placeholder per key. For example, three cities give "COL_WEATHER_KEY IN
		// (?,?,?)". An empty list returns -99 before this point.
		String where = "COL_WEATHER_KEY IN (" + whereBuilder.substring(0, whereBuilder.lastIndexOf(",")) + ")";
		// The same argument array is reused for the parent delete and all three child deletes, so
		// the placeholders line up in every table.
		String[] whereArgs = keys.toArray(new String[0]);

		int result = deleteWeatherInfo(where, whereArgs);
		if(result > 0){
			result = deleteAdditionalInfo("TABLE_HOURLY_INFO", 		where, whereArgs);
			result = deleteAdditionalInfo("TABLE_DAILY_INFO", 			where, whereArgs);
			result = deleteAdditionalInfo("TABLE_LIFE_INDEX_INFO",		where, whereArgs);

			result = 1;
		}else{
			result = -99;
		}

		return result;
	}

	@Override
	public int insertInfo(WeatherInfo info) {

		if(null == info){
			return 0;
		}

		if(isFull() && info.isCurrentLocation() == false){
			SLog.d("", "insertInfo] FULL!!!");
			return -90;
		}

		int result = -1;
		String key = info.getKey();
		if(null == key){
			SLog.d("", "insertInfo] key is null");
			return -99;
		}

		int keyCount = checkExistLocation("TABLE_WEATHER_INFO", key);

		// Several rows with one key are all deleted first. keyCount stays above 1, so the flow
		// then takes the insert branch; for example, a count of 2 with 2 deleted leads to one
		// fresh insert.
		if(keyCount > 1){
			int delete_result = deleteWeatherInfoDefault(key);
			if(delete_result != keyCount){
				return -99;
			}
		}

		boolean isCurrentCity = info.isCurrentLocation();
		// The current location always gets order 0, so it sorts first. Any other city, even one
		// already stored, gets the highest order plus one; a last order of 3 gives 4, moving the
		// city to the end.
		if(isCurrentCity){
			info.setOrder(0);
		}else{
			int lastOrder = getLastOrder();

			info.setOrder(lastOrder + 1);
		}

		if(keyCount == 1){
			// Update Weatherinfo
			result = updateWeatherInfo(info);
		}else{
			result = insertWeatherInfo(info);
		}

		if(result < 0){
			SLog.d("", "insertInfo] insert/update WeatherInfo error=" + result);
			return -99;
		}else{
			int hourlyKeyCount = checkExistLocation(
					"TABLE_HOURLY_INFO",
					key);

			// Deletes only when rows exist, because a delete of zero rows returns 0 and would be
			// taken as a failure.
			if(hourlyKeyCount > 0){
				result = deleteAdditionalInfoDefault("TABLE_HOURLY_INFO", key);
				if(result <= 0){
					return -99;
				}
			}

			int dailyKeyCount = checkExistLocation("TABLE_DAILY_INFO",	key);

			if(dailyKeyCount > 0){
				result = deleteAdditionalInfoDefault("TABLE_DAILY_INFO", key);
				if(result <= 0){
					return -99;
				}
			}

			int lifeIndexKeyCount = checkExistLocation("TABLE_LIFE_INDEX_INFO", key);

			if(lifeIndexKeyCount > 0){
				result = deleteAdditionalInfoDefault("TABLE_LIFE_INDEX_INFO", key);
				if(result <= 0){
					return -99;
				}
			}

			// The child lists are inserted only after their old rows are gone, so a city never
			// keeps two sets of child rows.
			insertHourlyInfo(info.getHourlyInfoList(), key);
			insertDailyInfo(info.getDailyInfoList(), key);
			insertLifeIndexInfo(info.getLifeIndexInfoList(0),key);

			SettingInfo settingInfo = getSettingInfo();
			// Sets the current-location flag only when this entry is the current location and the
			// popup setting is 1.
			if (info.isCurrentLocation() && settingInfo.getShowUseLocationPopup() == 1) {
				//update setting's current location flag
				settingInfo.setCheckCurrentCityLocation(1);
				setSettingInfo(settingInfo);
			}

			result = 1;

		}

		return result;
	}

	@Override
	public int updateInfo(WeatherInfo info) {

		if(null == info){
			return 0;
		}

		int result = -1;
		String key = info.getKey();


		result = updateWeatherInfo(info);
		if(result >= 0){
			result = deleteAdditionalInfoDefault("TABLE_HOURLY_INFO", 		key);
			result = deleteAdditionalInfoDefault("TABLE_DAILY_INFO", 		key);
			result = deleteAdditionalInfoDefault("TABLE_LIFE_INDEX_INFO",		key);

			insertHourlyInfo(info.getHourlyInfoList(), key);
			insertDailyInfo(info.getDailyInfoList(), key);
			insertLifeIndexInfo(info.getLifeIndexInfoList(0),key);

			result = 1;
		}else{
			result = -99;
		}

		return result;
	}

	@Override
	public int updateInfo(List<WeatherInfo> list) {
		if(null == list){
			return 0;
		}

		if(list.isEmpty()){
			return -99;
		}

		mSqlDB = mOpenHelper.getWritableDatabase();
		mSqlDB.beginTransactionNonExclusive();

		for(WeatherInfo info : list){
			String key = info.getKey();
			int result = -1;
			result = updateWeatherInfo(info);
			// A stored city gets its child lists rewritten; a city not stored yet is added, as the
			// content-resolver query does. The method returns 1 whatever the individual results were.
			if(result > 0){

				result = deleteAdditionalInfoDefault("TABLE_HOURLY_INFO", 		key);
				result = deleteAdditionalInfoDefault("TABLE_DAILY_INFO", 		key);
				result = deleteAdditionalInfoDefault("TABLE_LIFE_INDEX_INFO",	key);

				insertHourlyInfo(info.getHourlyInfoList(), key);
				insertDailyInfo(info.getDailyInfoList(), key);
				insertLifeIndexInfo(info.getLifeIndexInfoList(0),key);
			} else {
				insertInfo(info);
			}
		}

		mSqlDB.setTransactionSuccessful();
		mSqlDB.endTransaction();

		return 1;
	}

	@Override
	public WeatherInfo getInfo(String key) {
		WeatherInfo info = getWeatherInfo(key);
		if(info != null){
			info = getHourlyInfoList(key,info);
			info = getDailyInfoList(key,info);
			info = getLifeIndexInfoList(key,info);
		}
		return info;
	}

	@Override
	public List<WeatherInfo> getInfo() {
		List<WeatherInfo> list = getWeatherInfo();
		List<WeatherInfo> listWithHouDaiList = new ArrayList<WeatherInfo>();
		String key;
		final String TAG = " * error : ";

		SettingInfo settingInfo = getSettingInfo();
		if (settingInfo == null) {
			SLog.e("", TAG + "setting is empty");
			return null;
		}

		if(list != null && list.size() > 0){
			for(WeatherInfo info: list){
				key = info.getKey();
				if (TextUtils.isEmpty(key)) {
					SLog.d("", TAG + "key is empty");
					continue;
				}

				if (TextUtils.isEmpty(info.getLocation())) {
					SLog.d("", TAG + "location is empty");
					continue;
				}

				// Filters by the current-location flag on the object, in addition to the key
				// filter already applied inside getWeatherInfo.
				if (settingInfo.getShowUseLocationPopup() == 0 && info.isCurrentLocation()) {
					continue;
				}

				info = getHourlyInfoList(key,info);
				info = getDailyInfoList(key,info);
				info = getLifeIndexInfoList(key,info);
				listWithHouDaiList.add(info);
			}
		}

		return listWithHouDaiList;
	}

	/**
	 * This implementation refuses location search, and callers get an IllegalAccessError.
	 */
	@Override
	public List<BriefInfo> getLocationList(String filter) {
		// Not supported
		throw new IllegalAccessError("not supported");
	}

	@Override
	public List<SearchInfo> getSearch(String keyword) {
		// Not supported
		throw new IllegalAccessError("not supported");
	}

	@Override
	public int updateCitiesOrder(List<WeatherInfo> list) {
		if(null == list){
			return 0;
		}

		String[] arr = WeatherContentQueryHelper.getQueryUpdateOrder();
		String table = arr[0];
		String query = arr[1];
		mCursorCacheManager.destroy(table);

		mSqlDB = mOpenHelper.getWritableDatabase();
		mSqlDB.beginTransactionNonExclusive();
		try(SQLiteStatement statement = mSqlDB.compileStatement(query)){

		int order = 1;
		for(BaseInfo info : list){

			/* 1 */	statement.bindLong   (1, order++);
			/* 2 */	statement.bindString (2, info.getKey());

			statement.execute();
			statement.clearBindings();
		}

		mSqlDB.setTransactionSuccessful();
		} finally {
			mSqlDB.endTransaction();
		}

		WeatherContentQueryHelper.notifyWeatherInfoChanged(
				mAppContext,
				WeatherDataServiceConstant.TYPE.CHANGEORDER.ordinal());

		return 1;
	}

	@Override
	public int getCount() {
		int countLocation = 0;
		int COLUMN_INDEX_COUNT = 0;

		String[] projection = {"COUNT(COL_WEATHER_KEY)"};

		String where;
		SettingInfo settingInfo = getSettingInfo();
		if (settingInfo != null && settingInfo.getShowUseLocationPopup() == 0) {
			where = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");
		} else {
			where = null;
        }

		try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", projection, where, null, null)){
        	if(cursor != null){
        		if(cursor.moveToFirst())
					countLocation = cursor.getInt(COLUMN_INDEX_COUNT);
        	}
        } catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}

		return countLocation;
	}

	@Override
	public boolean isFull() {
		int count = 0;

		String[] projection = {"COUNT(COL_WEATHER_KEY)"};
		String where;
		where = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");

		try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", projection, where, null, null)){
        	if(cursor != null){
				if(cursor.moveToFirst())
                    count = cursor.getInt(0);
            }
        } catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}

		return (count < 10 ? false:true);
	}

	@Override
	public boolean isExistingCity(String key) {
		SettingInfo settingInfo = getSettingInfo();
		if (settingInfo == null) {
			return false;
		} else if (settingInfo.getShowUseLocationPopup() == 0 && "cityId:current".equals(key)) {
			return false;
		} else {
			return checkExistLocation("TABLE_WEATHER_INFO", key) > 0;
		}
	}

	@Override
	public SettingInfo getSettingInfo() {
		SettingInfo info = null;

		try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_SETTING_INFO", null, null, null, null)){
			info = WeatherContentQueryHelper.parseSettingInfo(cursor);
			if(info != null){
				info.clearChanges();
			}
        } catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
        }

		return info;
	}

	@Override
	public int setSettingInfo(SettingInfo info) {
		int result = 0;

		try{
			ContentValues values = info.getContentValues();

			result = WeatherSQLManager.update(mAppContext, mOpenHelper, "TABLE_SETTING_INFO", values, null, null);
		} catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}

		return result;
	}

	@Override
	public void setLastSelectedLocation(String key) {
		ContentValues values = WeatherContentQueryHelper.getLastSelectLocationContentValues(key);
		int result = WeatherSQLManager.update(mAppContext, mOpenHelper, "TABLE_SETTING_INFO", values, null, null);
		SLog.d("", "setLastSelectedLocation] " + key + " > result=" + result);
	}

	@Override
	public String getLastSelectedLocation() {
		SLog.d("", "getLastSelectedLocation]");
		String finalKey = null;

		SettingInfo setting = getSettingInfo();
		if(null == setting) return finalKey;

		String oldKey = setting.getLastSelLocation();
		if (TextUtils.isEmpty(oldKey) || !isExistingCity(oldKey) ||
				(setting.getShowUseLocationPopup() == 0 && "cityId:current".equals(oldKey))) {
			String[] projection = {"COL_WEATHER_KEY"};
			String where;
			if (setting.getShowUseLocationPopup() == 0) {
				where = String.format("COL_WEATHER_KEY!=\"%s\"", "cityId:current");
			} else {
				where = null;
            }

            try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_WEATHER_INFO", projection, where, null, "COL_WEATHER_ORDER ASC", "1")){
				if(cursor != null){
					if(cursor.moveToFirst()) 	finalKey = cursor.getString(0);
				}

				setLastSelectedLocation(finalKey);
				SLog.d("", "getLastSelectedLocation] " + "return list values >> " + finalKey);
				return finalKey;
            } catch(Exception e) {
                SLog.e("", e.getLocalizedMessage() + "");
            }
		}

		// falls back to the key stored in the settings
		finalKey = oldKey;
		SLog.d("", "getLastSelectedLocation] " + "return setting values >> " + finalKey);

		return finalKey;
	}

	@Override
	public List<ScreenInfo> getDetailScreenInfo() {
		String currentCP = DeviceUtil.getCPType();

		List<ScreenInfo> list = null;
		String where = String.format("COL_SCREEN_SUPPORT_CP LIKE \"%s\"", "%" + currentCP + "%");

        try(Cursor cursor = WeatherSQLManager.query(mOpenHelper, "TABLE_SCREEN_INFO", null, where, null, "COL_SCREEN_INDEX ASC")){
			list = WeatherContentQueryHelper.parseScreenInfo(cursor);
        } catch(Exception e) {
			SLog.e("", e.getLocalizedMessage() + "");
		}

		return list;
	}

	@Override
	public int updateDetailScreenInfo(List<ScreenInfo> list) {
		if(null == list){
			return 0;
		}

		String[] arr = WeatherContentQueryHelper.getQueryScreenUpdateOrder();
		String table = arr[0];
		String query = arr[1];
		mCursorCacheManager.destroy(table);

		mSqlDB = mOpenHelper.getWritableDatabase();
		mSqlDB.beginTransactionNonExclusive();
		try(SQLiteStatement statement = mSqlDB.compileStatement(query)){

		int order = 1;
		for(ScreenInfo info : list){

			/* 1 */	statement.bindLong   (1, order++);
			/* 2 */	statement.bindLong	 (2, info.isVisibleState() ? 1:0);
			/* 3 */	statement.bindString (3, info.getType());
			/* 4 */	statement.bindString (4, info.getTitle());

			statement.execute();
			statement.clearBindings();
		}

		mSqlDB.setTransactionSuccessful();
		} finally {
			mSqlDB.endTransaction();
		}

		return 1;
	}

	@Override
	public int getDBVersion() {
		if(null == mAppContext){
			SLog.e("", "getDBVersion: context is null");
			return 0;
		}

		WeatherContentOpenHelper helper = (WeatherContentOpenHelper) WeatherContentOpenHelper.getInstance(mAppContext);
		return helper.getDBVersion();
	}



}
