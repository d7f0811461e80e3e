/*
 * Reads calendar preferences from an external preference content provider. The key is passed as
 * the query selection, and the value is read from the first column of the first row. Boolean keys
 * go to a separate provider path. The typed public overloads funnel into one private lookup that
 * falls back to the caller's default when the provider has no row or the query throws an
 * exception.
 */
package com.samsung.android.providers.sacalendar.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class CalendarPrefsUtils {

    private static final String TAG = "CalendarPrefsUtils";
    private static final String AUTHORITY = "com.sec.android.calendar.preference";
    private static final Uri CONTENT_URI = Uri.parse("content://com.sec.android.calendar.preference/Preference");
    private static final Uri BOOLEAN_CONTENT_URI = Uri.parse("content://com.sec.android.calendar.preference/PreferenceBoolean");

    private CalendarPrefsUtils() {
        // Throwing blocks instantiation even through reflection; every member is static.
        throw new UnsupportedOperationException();
    }

    /**
     * The returned Object stays the default unless a row was read, so its runtime type matches the
     * overload: String, Integer or Boolean. A boolean row is true for any nonzero integer, for
     * example 2.
     */
    private static Object getPreference(Context context, String key, @PrefType int type, Object defValue) {
        Object pref = defValue;
        Uri uri = type == PrefType.TYPE_BOOLEAN ? BOOLEAN_CONTENT_URI : CONTENT_URI;

        try {
            Cursor cursor = context.getContentResolver().query(uri, null, key, null, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        switch (type) {
                            case PrefType.TYPE_STRING:
                                pref = cursor.getString(0);
                                break;
                            case PrefType.TYPE_INTEGER:
                                pref = cursor.getInt(0);
                                break;
                            case PrefType.TYPE_BOOLEAN:
                                pref = Boolean.valueOf(cursor.getInt(0) != 0);
                                break;
                        }
                    }
                } catch (Throwable t) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        t.addSuppressed(closeError);
                    }
                    throw t;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            // Exceptions from the query, read or close are only logged here, and the method still
            // returns pref; Errors are not caught and propagate.
            Log.i(TAG, "IllegalArgumentException, Device does not support " + key);
        } catch (Exception e) {
            Log.i(TAG, "Exception, not support " + key);
        }

        return pref;
    }

    public static String getPreference(Context context, String key, String defValue) {
        return (String) getPreference(context, key, PrefType.TYPE_STRING, defValue);
    }

    public static int getPreference(Context context, String key, int defValue) {
        // The Integer cast holds because both the default and cursor.getInt are boxed as Integer.
        return ((Integer) getPreference(context, key, PrefType.TYPE_INTEGER, defValue)).intValue();
    }

    public static boolean getPreference(Context context, String key, boolean defValue) {
        return ((Boolean) getPreference(context, key, PrefType.TYPE_BOOLEAN, Boolean.valueOf(defValue))).booleanValue();
    }

    /**
     * Applied to the type parameter to mark which of these constants it expects; the annotation
     * itself enforces nothing.
     */
    private @interface PrefType {
        public static final int TYPE_BOOLEAN = 0;
        public static final int TYPE_INTEGER = 1;
        public static final int TYPE_STRING = 2;
    }
}
