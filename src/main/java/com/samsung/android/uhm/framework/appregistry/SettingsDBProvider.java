package com.samsung.android.uhm.framework.appregistry;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.registry.RegistryUris;

/**
 * Client of the settings table of the host's registry provider (the same authority as the device
 * and app tables): one value per name.
 */
public final class SettingsDBProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://" + RegistryUris.AUTHORITY + "/Settings");
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_VALUE = "value";

    private SettingsDBProvider() {
    }

    public static final class Helper {
        private Helper() {
        }

        /**
         * The stored value, or defaultValue when the name is not stored or the provider is not
         * there.
         */
        public static String getString(ContentResolver resolver, String name, String defaultValue) {
            String value = defaultValue;
            Cursor cursor = null;
            try {
                cursor = resolver.query(CONTENT_URI, new String[]{COLUMN_VALUE}, COLUMN_NAME + " = ?",
                        new String[]{name}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }

        /**
         * Updates the row for name, or inserts it when there is none. Returns false when the
         * provider is not there.
         */
        public static boolean putString(ContentResolver resolver, String name, String value) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME, name);
            values.put(COLUMN_VALUE, value);
            try {
                int count = resolver.update(CONTENT_URI, values, COLUMN_NAME + " = ?", new String[]{name});
                if (count == 0) {
                    return resolver.insert(CONTENT_URI, values) != null;
                }
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
