/*
 * Reads per-device setup information from a content provider whose URI ends with the device id.
 * Each helper runs the same query, looks at the first row only, reads one column by name, and
 * closes the cursor in a finally block. A null cursor, an empty result or a missing column gives
 * the default: false for the two flags and null for the model number.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.modenplugin.util.Log;

public class SetupWizardUtils {
    private static final String TAG = SetupWizardUtils.class.getSimpleName();
    /**
     * Column names of the provider. Only IS_INITIALISED, IS_FOTA_GOINGON and MODEL_NUMBER are read
     * in this class.
     */
    public static final String BINARY_VERSION = "binary_version";
    public static final String SERIAL_NUMBER = "serial_number";
    public static final String MODEL_NAME = "model_name";
    public static final String MODEL_NUMBER = "model_number";
    public static final String IS_INITIALISED = "is_initialised";
    public static final String IS_FOTA_GOINGON = "is_fotagoing";
    public static final String ID = "_id";

    /**
     * Any integer above 0 counts as true, so both 0 and negative values return false.
     */
    public static boolean isInitialized(Context context, String deviceId) {
        // The device id is appended as the last path segment. A null id becomes the text "null"
        // through string concatenation.
        Uri uri = Uri.parse("content://com.samsung.anroid.providers.oobe.GetInfo/" + deviceId);
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        boolean initialized = false;
        // ContentResolver.query can return null, for example when no provider answers the
        // authority. The result then stays false.
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int index = c.getColumnIndex(IS_INITIALISED);
                    if (index != -1) {
                        int initVal = c.getInt(index);
                        Log.d(TAG, "DeviceId : " +  deviceId + "initVal : " + initVal);
                        if (initVal > 0) {
                            initialized = true;
                        }
                    } else {
                        Log.d(TAG, "Column not found");
                    }
                } else {
                    Log.d(TAG, "Cursor seems empty!!");
                }
            } finally {
                // Closing in finally releases the cursor even if getInt throws.
                c.close();
            }
        }
        Log.d(TAG, "DeviceId : " +  deviceId + "isInitialized : " + initialized);
        return initialized;
    }

    /**
     * Same query and the same above-zero rule as isInitialized, applied to the update-in-progress
     * column.
     */
    public static boolean isFotaGoingon(Context context, String deviceId) {
        Uri uri = Uri.parse("content://com.samsung.anroid.providers.oobe.GetInfo/" + deviceId);
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        boolean initialized = false;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int index = c.getColumnIndex(IS_FOTA_GOINGON);
                    if (index != -1) {
                        int initVal = c.getInt(index);
                        Log.d(TAG, "DeviceId : " +  deviceId + "initVal : " + initVal);
                        if (initVal > 0) {
                            initialized = true;
                        }
                    } else {
                        Log.d(TAG, "Column not found");
                    }
                } else {
                    Log.d(TAG, "Cursor seems empty!!");
                }
            } finally {
                c.close();
            }
        }
        Log.d(TAG, "DeviceId : " +  deviceId + "isFotaGoingon : " + initialized);
        return initialized;
    }

    public static String getModelNumber(Context context, String deviceId) {
        Uri uri = Uri.parse("content://com.samsung.anroid.providers.oobe.GetInfo/" + deviceId);
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        String initVal = null;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int index = c.getColumnIndex(MODEL_NUMBER);
                    if (index != -1) {
                        // Returned as stored. getString can give null when the column value is
                        // null, which matches the default used when no row is found.
                        initVal = c.getString(index);
                    } else {
                        Log.d(TAG, "Column not found");
                    }
                } else {
                    Log.d(TAG, "Cursor seems empty!!");
                }
            } finally {
                c.close();
            }
        }
        Log.d(TAG, "DeviceId : " +  deviceId + "model_number : " + initVal);
        return initVal;
    }

}
