/*
 * Stores and reads typed settings as text rows, each pairing a key column with a value column,
 * through a content provider reached via ContentResolver. Every accessor in System takes a Context
 * and returns a fallback or does nothing when it is null. Otherwise it queries rows whose key
 * column equals the key and closes the cursor in finally. The put methods share one pattern: query
 * first, update matching rows if any exist, otherwise insert a new row, then notify observers on
 * the key's own URI from getUriFor. Numbers are written as decimal strings, so int and long values
 * share one column and can be read back with either getter.
 */
package com.samsung.android.hostmanager.utils;

import com.samsung.android.hostmanager.log.Log;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class Settings {
    private static String AUTHORITY = "com.samsung.android.modenplugin";
    /**
     * Base URI for every query, update and insert; getUriFor appends a key to it to form the
     * per-key URI used for change notifications.
     */
    private static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");
    private static final String TAG = Settings.class.getSimpleName();

    /**
     * Column names, their indexes and table SQL; the code indexes COLUMNS with KEY_FIELD and
     * KEY_VALUE, so those constants must stay in step with the array order.
     */
    public interface GearPluginEventQuery {
        int KEY_FIELD = 0;
        int KEY_VALUE = 1;

        String[] COLUMNS = new String[]{
                "keyField",
                "keyValue"
        };

        String TABLE = "settings";

        /**
         * Builds a table with two TEXT columns and no key or unique constraint, so the table
         * itself lets two rows share one key; the put methods keep to one row per key only by
         * querying before they insert.
         */
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
                + TABLE + "(" + COLUMNS[KEY_FIELD] + " TEXT, " + COLUMNS[KEY_VALUE] + " TEXT )";

        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    }

    public static class System {
        /**
         * Returns the stored value parsed as an int, or defaultValue when the context is null, no
         * row matches, the value is null, or parsing fails. For example a row holding "3000000000"
         * written by putLong overflows int, so Integer.parseInt throws and the caller gets
         * defaultValue.
         */
        public static int getInt(Context resolver, String key, int defaultValue) {
            if (resolver == null) {
                Log.d(TAG, "context is null.");
                return defaultValue;
            }

            Cursor cursor = null;
            try {
                String value = null;
                ContentResolver cr = resolver.getContentResolver();
                String[] where = new String[]{key};
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", where, null);

                // With several matching rows only the first is read; a null or empty cursor leaves
                // value null so the default stays.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

                if (value != null) {
                    // defaultValue doubles as the result and is overwritten only after a
                    // successful parse.
                    defaultValue = Integer.parseInt(value);
                }
            } catch (NumberFormatException e) {
                // Stored value is not a number: fall back to the default.
            } catch (IllegalArgumentException ex) {
                // NumberFormatException is a subclass of IllegalArgumentException and must be
                // caught before it, since Java rejects the reverse order; other
                // IllegalArgumentExceptions from the resolver calls are printed and the default is
                // returned.
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return defaultValue;
        }

        /**
         * Strict variant: a missing row, a null value, a non-numeric value or an
         * IllegalArgumentException from the resolver all surface as SettingNotFoundException. A
         * null context returns -1 without throwing, so -1 can mean either a null context or a
         * stored -1.
         */
        public static int getInt(Context resolver, String key) throws android.provider.Settings.SettingNotFoundException {
            if (resolver == null) {
                Log.d(TAG, "context is null.");
                return -1;
            }

            Cursor cursor = null;
            try {
                String value = null;
                int defaultValue;
                ContentResolver cr = resolver.getContentResolver();
                String[] where = new String[]{key};
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", where, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

                if (value == null) {
                    throw new android.provider.Settings.SettingNotFoundException("No Setting with " + key);
                }

                try {
                    defaultValue = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    // The checked exception is not an IllegalArgumentException, so it passes the
                    // outer catch and leaves the method once finally has closed the cursor.
                    throw new android.provider.Settings.SettingNotFoundException("No Setting with " + key);
                }
                return defaultValue;
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                throw new android.provider.Settings.SettingNotFoundException("Illegal Argument No Setting with " + key);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Writes the value as a decimal string, so 42 is stored as "42". Returns false only for a
         * null context and true on every other path, including one where an
         * IllegalArgumentException was caught and printed.
         */
        public static boolean putInt(Context resolver, String key, int defaultValue) {
            if (resolver == null) {
                Log.d(TAG, "context is null.");
                return false;
            }

            Cursor cursor = null;
            try {
                ContentResolver cr = resolver.getContentResolver();
                String[] where = new String[]{key};
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", where, null);

                // The update uses the same key selection, so every row with that key gets the new
                // value; a row is inserted only when the query finds none.
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], Integer.toString(defaultValue));
                    String whereClause = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?";
                    cr.update(CONTENT_URI, values, whereClause, where);
                    // Both branches notify on getUriFor(key), so observers of that key see first
                    // inserts and later updates alike.
                    cr.notifyChange(getUriFor(key), null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD], key);
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], Integer.toString(defaultValue));
                    cr.insert(CONTENT_URI, values);
                    cr.notifyChange(getUriFor(key), null);
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return true;
        }

        /**
         * Same lookup as the defaulted getInt but parsed with Long.parseLong, so values written by
         * putInt or putLong both read back. A non-numeric value throws NumberFormatException,
         * which the IllegalArgumentException catch handles, leaving defaultValue unchanged.
         */
        public static long getLong(Context resolver, String key, long defaultValue) {
            if (resolver == null) {
                Log.d(TAG, "context is null.");
                return defaultValue;
            }

            Cursor cursor = null;
            try {
                String value = null;
                ContentResolver cr = resolver.getContentResolver();
                String[] where = new String[]{key};
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", where, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }

                if (value != null) {
                    defaultValue = Long.parseLong(value);
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return defaultValue;
        }

        /**
         * Same query, then update or insert, as putInt but using Long.toString; it returns
         * nothing, so callers cannot tell a null context from a completed write.
         */
        public static void putLong(Context resolver, String key, long value) {
            if (resolver == null) {
                Log.d(TAG, "context is null.");
                return;
            }

            Cursor cursor = null;
            try {
                ContentResolver cr = resolver.getContentResolver();
                String[] where = new String[]{key};
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", where, null);

                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], Long.toString(value));
                    String whereClause = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?";
                    cr.update(CONTENT_URI, values, whereClause, where);
                    cr.notifyChange(getUriFor(key), null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD], key);
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], Long.toString(value));
                    cr.insert(CONTENT_URI, values);
                    cr.notifyChange(getUriFor(key), null);
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Returns the raw text for the key, or defaultValue when the row or value is missing or
         * the resolver throws IllegalArgumentException. The return inside try still runs finally,
         * so the cursor is closed on that path too.
         */
        public static String getString(Context resolver, String key, String defaultValue) {
            if (resolver == null) {
                Log.d(TAG, "context is null.");
                return defaultValue;
            }

            Cursor cursor = null;
            try {
                String value = null;
                ContentResolver cr = resolver.getContentResolver();
                String[] where = new String[]{key};
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", where, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }
                return value == null ? defaultValue : value;
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return defaultValue;
        }

        /**
         * Returns null for a null context, a missing row, a null value or a caught
         * IllegalArgumentException; no path in this body raises SettingNotFoundException, so
         * callers must check for null.
         */
        public static String getString(Context resolver, String key) throws android.provider.Settings.SettingNotFoundException {
            if (resolver == null) {
                Log.d(TAG, "context is null.");
                return null;
            }

            String value = null;
            Cursor cursor = null;
            try {
                ContentResolver cr = resolver.getContentResolver();
                String[] where = new String[]{key};
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", where, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE]));
                } else {
                    Log.w(TAG, "Field Entry not present in the DB !!");
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }

        /**
         * Same update-or-insert flow as the numeric setters, with the string stored without
         * conversion.
         */
        public static void putString(Context resolver, String key, String value) {
            if (resolver == null) {
                Log.d(TAG, "context is null.");
                return;
            }

            Cursor cursor = null;
            try {
                ContentResolver cr = resolver.getContentResolver();
                String[] where = new String[]{key};
                cursor = cr.query(CONTENT_URI, null, GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?", where, null);

                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], value);
                    String whereClause = GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD] + "=?";
                    cr.update(CONTENT_URI, values, whereClause, where);
                    cr.notifyChange(getUriFor(key), null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_FIELD], key);
                    values.put(GearPluginEventQuery.COLUMNS[GearPluginEventQuery.KEY_VALUE], value);
                    cr.insert(CONTENT_URI, values);
                    cr.notifyChange(getUriFor(key), null);
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Per-key URI made by appending name as a path segment to CONTENT_URI; the put methods
         * notify on it, so an observer of one key must register this exact URI.
         */
        public static Uri getUriFor(String name) {
            return Uri.withAppendedPath(CONTENT_URI, name);
        }
    }
}
