/*
 * Reads and writes key/value settings through a content provider at a fixed settings URI, storing
 * every value as text in a two-column table. The getters query rows whose key column equals the
 * given key and read the value column of the first match. They fall back to a default, or to null,
 * when the context is missing, no row matches, or an IllegalArgumentException is caught. The
 * writers query first to choose between update and insert, then notify observers on the per-key
 * URI built by getSettingUri. Int and long values are stored as decimal strings, which
 * getIntSetting parses back.
 */
package app.account3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ModenSettings {
    private static final String logTag;
    private static String authority;
    /**
     * Base URI for every query, update and insert; the per-key URIs used for change notifications
     * are built by appending the key to it.
     */
    private static Uri settingsUri;

    static {
        logTag = "m";
        ModenSettings.authority = "com.samsung.android.modenplugin";
        ModenSettings.settingsUri = Uri.parse("content://" + ModenSettings.authority + "/settings");
    }

    /**
     * Static helpers with no state of their own beyond the outer class's static fields.
     */
    public static class SettingsAccessor {
        /**
         * Returns defaultValue when the context is null, no row matches, the stored value is null,
         * or it is not a decimal int. For example, stored "42" gives 42, while stored "4.2" throws
         * NumberFormatException and yields the default.
         */
        public static int getIntSetting(final Context context, final String key, final int defaultValue) {
            if (context == null) {
                SafeLog.logDebug(ModenSettings.logTag, "context is null.");
                return defaultValue;
            }
            final ContentResolver contentResolver = context.getContentResolver();
            final String[] selectionArgs = { key };
            int result = defaultValue;
            Cursor query = null;
            try {
                // The key is passed as a bound selection argument rather than spliced into the SQL
                // text, and the null projection asks for all columns.
                query = contentResolver.query(ModenSettings.settingsUri, null, SettingsSchema.columnNames[0] + "=?", selectionArgs, null);
                String value = null;
                if (query != null && query.getCount() > 0) {
                    // Only the first matching row is read; any further rows with the same key are
                    // ignored.
                    query.moveToFirst();
                    value = query.getString(query.getColumnIndex(SettingsSchema.columnNames[1]));
                } else {
                    SafeLog.logWarning(ModenSettings.logTag, "Field Entry not present in the DB !!");
                }
                if (value != null) {
                    result = Integer.parseInt(value);
                }
            } catch (NumberFormatException ex) {
                // A stored value that is not a number falls back to the default.
            } catch (IllegalArgumentException ex) {
                // The exception is only printed, so the caller gets whatever result held at the
                // point of failure, which is the default here.
                ex.printStackTrace();
            } finally {
                // The finally block closes the cursor on every path, including after a caught
                // exception.
                if (query != null) {
                    query.close();
                }
            }
            return result;
        }

        /**
         * Returns null both when the key is absent and when its stored value is null, so callers
         * cannot tell these cases apart.
         */
        public static String getStringSetting(final Context context, final String key) {
            if (context == null) {
                SafeLog.logDebug(ModenSettings.logTag, "context is null.");
                return null;
            }
            final ContentResolver contentResolver = context.getContentResolver();
            final String[] selectionArgs = { key };
            String string = null;
            Cursor query = null;
            try {
                query = contentResolver.query(ModenSettings.settingsUri, null, SettingsSchema.columnNames[0] + "=?", selectionArgs, null);
                if (query != null && query.getCount() > 0) {
                    query.moveToFirst();
                    string = query.getString(query.getColumnIndex(SettingsSchema.columnNames[1]));
                } else {
                    SafeLog.logWarning(ModenSettings.logTag, "Field Entry not present in the DB !!");
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            return string;
        }

        /**
         * Same lookup as getStringSetting, but defaultValue replaces a null result. A stored empty
         * string is returned as is, not replaced.
         */
        public static String getStringSettingOrDefault(final Context context, final String key, final String defaultValue) {
            if (context == null) {
                SafeLog.logDebug(ModenSettings.logTag, "context is null.");
                return defaultValue;
            }
            final ContentResolver contentResolver = context.getContentResolver();
            final String[] selectionArgs = { key };
            String result = defaultValue;
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(ModenSettings.settingsUri, null, SettingsSchema.columnNames[0] + "=?", selectionArgs, null);
                String string = null;
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    string = cursor.getString(cursor.getColumnIndex(SettingsSchema.columnNames[1]));
                } else {
                    SafeLog.logWarning(ModenSettings.logTag, "Field Entry not present in the DB !!");
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (string != null) {
                    result = string;
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }

        /**
         * For key "foo" this gives the settings URI followed by "/foo"; the writers notify on this
         * URI so that observers can watch a single key.
         */
        public static Uri getSettingUri(final String key) {
            return Uri.withAppendedPath(ModenSettings.settingsUri, key);
        }

        // Returns false only when the context is missing; a failed write still reports true.
        public static boolean putIntSetting(final Context context, final String key, final int value) {
            if (context == null) {
                SafeLog.logDebug(ModenSettings.logTag, "context is null.");
                return false;
            }
            final ContentResolver contentResolver = context.getContentResolver();
            final String[] selectionArgs = { key };
            Cursor query = null;
            try {
                // The lookup decides between update and insert. An existing row has only its value
                // column replaced, while a missing key gets a new row with both columns.
                query = contentResolver.query(ModenSettings.settingsUri, null, SettingsSchema.columnNames[0] + "=?", selectionArgs, null);
                final Uri settingUri;
                if (query != null && query.getCount() > 0) {
                    final ContentValues contentValues = new ContentValues();
                    // Stored as decimal text, so getIntSetting reads back the same int.
                    contentValues.put(SettingsSchema.columnNames[1], Integer.toString(value));
                    contentResolver.update(ModenSettings.settingsUri, contentValues, SettingsSchema.columnNames[0] + "=?", selectionArgs);
                    settingUri = getSettingUri(key);
                } else {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put(SettingsSchema.columnNames[0], key);
                    contentValues.put(SettingsSchema.columnNames[1], Integer.toString(value));
                    contentResolver.insert(ModenSettings.settingsUri, contentValues);
                    settingUri = getSettingUri(key);
                }
                // Observers on this per-key URI, or on the base URI when registered for
                // descendants, are notified; the null observer argument means no observer is
                // skipped.
                contentResolver.notifyChange(settingUri, null);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            return true;
        }

        /**
         * Same update-or-insert flow as putIntSetting, but nothing is returned, so callers get no
         * signal when the context is null or a write fails.
         */
        public static void putLongSetting(final Context context, final String key, final long value) {
            if (context == null) {
                SafeLog.logDebug(ModenSettings.logTag, "context is null.");
                return;
            }
            final ContentResolver contentResolver = context.getContentResolver();
            final String[] selectionArgs = { key };
            Cursor query = null;
            try {
                query = contentResolver.query(ModenSettings.settingsUri, null, SettingsSchema.columnNames[0] + "=?", selectionArgs, null);
                final Uri uri;
                if (query != null && query.getCount() > 0) {
                    final ContentValues contentValues = new ContentValues();
                    // A long outside int range, such as 3000000000, makes Integer.parseInt in
                    // getIntSetting throw, so that getter would return its default.
                    contentValues.put(SettingsSchema.columnNames[1], Long.toString(value));
                    contentResolver.update(ModenSettings.settingsUri, contentValues, SettingsSchema.columnNames[0] + "=?", selectionArgs);
                    uri = getSettingUri(key);
                } else {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put(SettingsSchema.columnNames[0], key);
                    contentValues.put(SettingsSchema.columnNames[1], Long.toString(value));
                    contentResolver.insert(ModenSettings.settingsUri, contentValues);
                    uri = getSettingUri(key);
                }
                contentResolver.notifyChange(uri, null);
                if (query != null) {
                    query.close();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }

        /**
         * The value is stored unchanged; a null value leaves the value column null, which the
         * string getters report as null or the default.
         */
        public static void putStringSetting(final Context context, final String key, final String value) {
            if (context == null) {
                SafeLog.logDebug(ModenSettings.logTag, "context is null.");
                return;
            }
            final ContentResolver contentResolver = context.getContentResolver();
            final String[] selectionArgs = { key };
            Cursor query = null;
            try {
                query = contentResolver.query(ModenSettings.settingsUri, null, SettingsSchema.columnNames[0] + "=?", selectionArgs, null);
                final Uri uri;
                if (query != null && query.getCount() > 0) {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put(SettingsSchema.columnNames[1], value);
                    contentResolver.update(ModenSettings.settingsUri, contentValues, SettingsSchema.columnNames[0] + "=?", selectionArgs);
                    uri = getSettingUri(key);
                } else {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put(SettingsSchema.columnNames[0], key);
                    contentValues.put(SettingsSchema.columnNames[1], value);
                    contentResolver.insert(ModenSettings.settingsUri, contentValues);
                    uri = getSettingUri(key);
                }
                contentResolver.notifyChange(uri, null);
                if (query != null) {
                    query.close();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
    }
    
    /**
     * Column names shared by the accessor and the table definition: index 0 is the key column and
     * index 1 the value column.
     */
    public interface SettingsSchema
    {
        public static final String[] columnNames = { "keyField", "keyValue" };
        /**
         * Builds "CREATE TABLE IF NOT EXISTS settings(keyField TEXT, keyValue TEXT )". There is no
         * uniqueness constraint on the key column, so a single row per key depends on writers
         * querying before inserting.
         */
        public static final String createTableSql = "CREATE TABLE IF NOT EXISTS settings(" + SettingsSchema.columnNames[0] + " TEXT, " + SettingsSchema.columnNames[1] + " TEXT )";
    }
}
