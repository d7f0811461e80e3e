/*
 * Reads one named column from a cursor's current row, returning a caller-supplied default when the
 * cursor is null, the column is missing from the cursor, or the value is SQL NULL. setColumn must
 * come first and returns the same object, so a read chains as setColumn("X").getInt(0).
 */
package com.samsung.android.weather.common.weatherdb;

import android.database.Cursor;

import com.samsung.android.weather.common.base.utils.SLog;

class WeatherContentField {
    String mColumn;
    Cursor mCursor;

    public WeatherContentField(Cursor cursor) {
        mCursor = cursor;
    }

    /**
     * Reports whether the named column can be read. mColumn must be set before any getter runs; an
     * empty name logs and returns false.
     */
    private boolean isAvailable() {
        if (mCursor == null) {
            SLog.e("", "cursor can not be null");
            return false;
        }

        if (mColumn.length() > 0) {
            int index = mCursor.getColumnIndex(mColumn);
            // An index of -1 means the column is absent from the cursor. The isNull check makes a
            // NULL value return the default instead of 0 or null.
            if (index == -1 || mCursor.isNull(index)) {
                return false;
            }
            return true;

        } else {
            SLog.e("", "column can not be empty");
        }
        return false;
    }

    public double getDouble(double def) {
        double ret = def;
        if (isAvailable()) {
            ret = mCursor.getDouble(mCursor.getColumnIndex(mColumn));
        }
        return ret;
    }

    public float getFloat(float def) {
        float ret = def;
        if (isAvailable()) {
            ret = mCursor.getFloat(mCursor.getColumnIndex(mColumn));
        }
        return ret;
    }

    public int getInt(int def) {
        int ret = def;
        if (isAvailable()) {
            ret = mCursor.getInt(mCursor.getColumnIndex(mColumn));
        }
        return ret;
    }

    public long getLong(long def) {
        long ret = def;
        if (isAvailable()) {
            ret = mCursor.getLong(mCursor.getColumnIndex(mColumn));
        }
        return ret;
    }

    public String getString(String def) {
        String ret = def;
        if (isAvailable()) {
            ret = mCursor.getString(mCursor.getColumnIndex(mColumn));
        }
        return ret;
    }

    /**
     * The column stays set across getter calls until it is changed, so one object can read several
     * columns in turn.
     */
    public WeatherContentField setColumn(String column) {
        mColumn = column;
        return this;
    }
}
