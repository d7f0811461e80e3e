/*
 * Static data-access helpers for the preference table, used by DBPreference to read, list, insert,
 * update and delete string entries. Every method obtains the shared WeatherContentOpenHelper and
 * addresses rows by the pair of data key and data name. Read, update and delete catch exceptions,
 * log them and return a neutral result (null, an empty list or 0); insert does not catch. Rows map
 * to StringData objects carrying uid, name, key and data.
 */
package com.samsung.android.weather.common.weatherdb.dbpreference;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherContentOpenHelper;

import java.util.ArrayList;
import java.util.List;

class StringDataDao {

    /**
     * Returns the number of deleted rows matching both key and name, or 0 on a null helper, null
     * database or any exception.
     */
    static int deleteDataByDataKey(Context context, String dataName, String dataKey) {
        int ret = 0;

        SQLiteOpenHelper sqLiteOpenHelper = WeatherContentOpenHelper.getInstance(context);
        if (sqLiteOpenHelper != null) {
            try {
                SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("TABLE_PREFERENCE");

                if (db != null) {
                    // String.valueOf turns a null key or name into the text "null", so a null
                    // argument matches rows storing that literal text rather than SQL NULL.
                    ret = db.delete("TABLE_PREFERENCE",
                            "COL_PREFERENCE_DATA_KEY=? AND COL_PREFERENCE_DATA_NAME=?",
                            new String[]{String.valueOf(dataKey), String.valueOf(dataName)});
                }
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        return ret;
    }

    /**
     * Returns the first row matching key and name, or null when nothing matches or an error
     * occurs.
     */
    static StringData getData(Context context, String dataName, String dataKey) {
        StringData ret = null;

        SQLiteOpenHelper sqLiteOpenHelper = WeatherContentOpenHelper.getInstance(context);
        if (sqLiteOpenHelper != null) {
            try {
                SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();

                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("TABLE_PREFERENCE");

                if (db != null) {
                    Cursor c = queryBuilder.query(db, null, "COL_PREFERENCE_DATA_KEY=? AND COL_PREFERENCE_DATA_NAME=?",
                            new String[]{String.valueOf(dataKey), String.valueOf(dataName)}, null, null, null, null);

                    if (c != null) {
                        try {
                            // On an empty result moveToFirst fails, the following getString
                            // throws, the inner catch logs it and ret stays null.
                            c.moveToFirst();

                            ret = new StringData(c.getString(c.getColumnIndex("COL_PREFERENCE_UID")),
                                    c.getString(c.getColumnIndex("COL_PREFERENCE_DATA_NAME")),
                                    c.getString(c.getColumnIndex("COL_PREFERENCE_DATA_KEY")),
                                    c.getString(c.getColumnIndex("COL_PREFERENCE_DATA")));
                        } catch (Exception e) {
                            SLog.e("", "" + e.getLocalizedMessage());
                        }

                        // The cursor is closed after the inner try in both the success and the
                        // caught-exception case.
                        c.close();
                    }
                }
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        return ret;
    }

    /**
     * Returns every row of the table regardless of store name, in the database's default order;
     * the list is empty, never null, on errors.
     */
    static List<StringData> getDataList(Context context) {
        List<StringData> ret = new ArrayList<>();

        SQLiteOpenHelper sqLiteOpenHelper = WeatherContentOpenHelper.getInstance(context);
        if (sqLiteOpenHelper != null) {
            try {
                SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();

                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("TABLE_PREFERENCE");

                if (db != null) {
                    Cursor c = queryBuilder.query(db, null, null, null, null, null, null, null);

                    if (c != null) {
                        try {
                            // If a row fails to map, the loop stops there and the rows already
                            // added are still returned.
                            while (c.moveToNext()) {
                                ret.add(new StringData(c.getString(c.getColumnIndex("COL_PREFERENCE_UID")),
                                        c.getString(c.getColumnIndex("COL_PREFERENCE_DATA_NAME")),
                                        c.getString(c.getColumnIndex("COL_PREFERENCE_DATA_KEY")),
                                        c.getString(c.getColumnIndex("COL_PREFERENCE_DATA"))));
                            }
                        } catch (Exception e) {
                            SLog.e("", "" + e.getLocalizedMessage());
                        }

                        c.close();
                    }
                }
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        return ret;
    }

    /**
     * Exceptions from opening the database propagate to the caller, and a failed insert is not
     * reported because the result of db.insert is discarded.
     */
    static void insertData(Context context, StringData stringData) {
        SQLiteOpenHelper sqLiteOpenHelper = WeatherContentOpenHelper.getInstance(context);

        if (sqLiteOpenHelper != null) {
            SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

            if (db != null) {
                ContentValues contentValues = new ContentValues();

                contentValues.put("COL_PREFERENCE_UID", stringData.getUid());
                contentValues.put("COL_PREFERENCE_DATA_NAME", stringData.getName());
                contentValues.put("COL_PREFERENCE_DATA_KEY", stringData.getKey());
                contentValues.put("COL_PREFERENCE_DATA", stringData.getData());

                db.insert("TABLE_PREFERENCE", null, contentValues);
            }
        }
    }

    /**
     * Returns the number of rows updated, which is 0 when no row has this key and name, so it does
     * not create a missing entry.
     */
    static int updateData(Context context, String dataName, String dataKey, String dataValue) {
        int ret = 0;

        SQLiteOpenHelper sqLiteOpenHelper = WeatherContentOpenHelper.getInstance(context);
        if (sqLiteOpenHelper != null) {
            try {
                SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("TABLE_PREFERENCE");

                if (db != null) {
                    String strWhere = "COL_PREFERENCE_DATA_KEY=? AND COL_PREFERENCE_DATA_NAME=?";

                    ContentValues contentValues = new ContentValues();

                    // Name and key are written back with the same values used in the WHERE clause,
                    // so only the data column effectively changes.
                    contentValues.put("COL_PREFERENCE_DATA_NAME", dataName);
                    contentValues.put("COL_PREFERENCE_DATA_KEY", dataKey);
                    contentValues.put("COL_PREFERENCE_DATA", dataValue);

                    ret = db.update("TABLE_PREFERENCE", contentValues, strWhere,
                            new String[]{String.valueOf(dataKey), String.valueOf(dataName)});
                }
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        return ret;
    }

}
