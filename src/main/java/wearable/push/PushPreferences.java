/*
 * Typed get and set helpers over one SharedPreferences file, opened through
 * StorageContextUtils.getDeviceProtectedContext. The runtime type of the value passed in picks the
 * String, Boolean or Long accessor.
 */
package wearable.push;

import android.content.Context;
import android.content.SharedPreferences;

import app.dump.HmLog;
import app.storage.StorageContextUtils;

public class PushPreferences {
    public static final String logTag = "[PUSH]" + PushPreferences.class.getSimpleName();
    private static String prefsName = "pushservice_pref_data";

    /**
     * apply writes asynchronously; every push key, including reg_id and country_code, is removed.
     */
    public static void clearPrefs(Context context) {
        SharedPreferences prefs = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    /**
     * Returns the default unchanged for any other type, for a null default, or when the stored
     * entry has another type. For example, a Boolean stored under a key read with default "false"
     * makes getString throw ClassCastException, which is caught, so "false" comes back.
     */
    public static <T> T getPref(Context context, String key, T value) {
        SharedPreferences prefs = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        try {
            if (value instanceof String) {
                value = (T) prefs.getString(key, (String) value);
            } else if (value instanceof Boolean) {
                value = (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) value));
            } else if (value instanceof Long) {
                value = (T) Long.valueOf(prefs.getLong(key, (Long) value));
            } else {
                HmLog.logDebug(logTag, "setPrefStringValue() can't find out value type");
            }
        } catch (ClassCastException cast) {
            cast.printStackTrace();
        }
        return value;
    }

    /**
     * Null values, and types other than String, Boolean and Long, are logged and not written.
     */
    public static <T> void setPref(Context context, String key, T value) {
        if (value == null) {
            HmLog.logDebug(logTag, "setPrefStringValue() value to write is null");
        } else {
            SharedPreferences prefs = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = null;
            if (value instanceof String) {
                editor = prefs.edit().putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor = prefs.edit().putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor = prefs.edit().putLong(key, (Long) value);
            } else {
                HmLog.logDebug(logTag, "setPrefStringValue() can't find out value type");
            }

            if (editor != null) {
                editor.apply();
            }
        }
    }
}
