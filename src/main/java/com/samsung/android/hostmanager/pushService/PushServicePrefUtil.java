/*
 * Reads and writes typed values in one private preference file obtained through
 * FileEncryptionUtils. The push classes share it for the registration ID, the country code and
 * other keys. Only String, Boolean and Long values are handled, and the runtime type of the
 * default or value decides which accessor is used.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.log.Log;

public class PushServicePrefUtil {
    public static final String TAG = "[PUSH]" + PushServicePrefUtil.class.getSimpleName();

    private static String mPrefName = "pushservice_pref_data";

    public static final String KEY_DISCONN_TIME = "disconnect_time";
    public static final String KEY_REG_ID = "reg_id";
    public static final String KEY_IS_SEND_REG_ID = "is_send_reg_id";

    public static final String KEY_SPPGPG_URL = "spp_gpg_server";
    public static final String KEY_SPPC_TOKEN = "gearSPPCDeviceToken";
    public static final String KEY_REQUEST_INSTALL_SPP = "request_install_spp";

    public static final String KEY_COUNTRY_CODE = "country_code";

    public static void clearPushServicePreference(Context context) {
        SharedPreferences shared =
                FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();

        // Removes every key in the file, including the registration ID and country code; apply
        // writes to disk asynchronously.
        edit.clear().apply();
    }

    /**
     * A null or other-typed default is returned unchanged with a log line. If the stored value's
     * type differs from the default's, the typed getter throws ClassCastException, which is caught
     * so the default comes back.
     */
    public static <T> T getPrefGenericValue(Context context, String key, T def) {
        SharedPreferences shared =
                FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
        T retVal = def;

        try {
            if (def instanceof String) {
                retVal = (T) shared.getString(key, (String) def);
            } else if (def instanceof Boolean) {
                retVal = (T) (Boolean) shared.getBoolean(key, (Boolean) def);
            } else if (def instanceof Long) {
                retVal = (T) (Long) shared.getLong(key, (Long) def);
            } else {
                Log.d(TAG, "setPrefStringValue() can't find out value type");
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    public static <T> void setPrefGenericValue(Context context, String key, T value) {
        // Null values are skipped, so a key cannot be cleared through this method.
        if (value == null) {
            Log.d(TAG, "setPrefStringValue() value to write is null");
        } else {
            SharedPreferences shared =
                    FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(mPrefName, Context.MODE_PRIVATE);

            if (value instanceof String) {
                // apply updates the in-memory values at once and writes to disk later, so a read
                // straight after this sees the new value.
                shared.edit().putString(key, (String) value).apply();
            } else if (value instanceof Boolean) {
                shared.edit().putBoolean(key, (Boolean) value).apply();
            } else if (value instanceof Long) {
                shared.edit().putLong(key, (Long) value).apply();
            } else {
                Log.d(TAG, "setPrefStringValue() can't find out value type");
            }
        }
    }

}
