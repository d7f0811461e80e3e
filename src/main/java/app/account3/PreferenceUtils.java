/*
 * Reads and writes Android SharedPreferences kept in device-protected storage. Each call first
 * gets that storage context through StorageContextUtils and then opens a named preference file.
 * Each reader returns a fixed fallback when the context is null instead of touching storage.
 * String reads use one main file and fall back to a second file when the key is empty there. The
 * boolean readers parse those strings, so values that updatePreference writes as text come back
 * through getPreferenceBoolean. Writers use apply, so changes are queued and stored
 * asynchronously, and one string read also broadcasts an intent as a side effect.
 */
package app.account3;

import broadcast.BroadcastSender;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.hoststatus.StatusUtils;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;

public class PreferenceUtils {
    private static final String TAG = "i";
    /**
     * Read once when the class loads, so changing the debug flag later doesn't switch these extra
     * logs on or off; getPreferenceDefaultTrue checks the flag on each call instead.
     */
    public static final boolean DEBUG = DebugFlags.isDebugEnabled();

    public static int getGearWearStatus(Context uasContext, String key) {
        if (uasContext == null) {
            SafeLog.logDebug(TAG, "getGearWearOnOffPref :: Context is NULL");
            return 0;
        }

        // Mode 0 is MODE_PRIVATE; a key that was never stored reads as 0, the same as the
        // null-context result.
        return StorageContextUtils.getDeviceProtectedContext(uasContext).getSharedPreferences("pref_gear_wear_status",
                0).getInt(key, 0);
    }

    public static boolean getHostManagerBoolean(Context context, String deviceId, String key, boolean defaultValue) {

        if (context == null) {
            return false;
        }

        Boolean value = null;

        // The deviceId argument only appears in the log; every device reads this one file.
        SharedPreferences pref = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);

        if (pref != null) {
            // defaultValue is returned only when the key is absent; a null context gives false
            // whatever defaultValue is.
            value = pref.getBoolean(key, defaultValue);
        }
        if (DEBUG) {
            SafeLog.logDebug(TAG, "getPreferenceWithFilename prefFileName = bnr_hm_shared_preference, key = " + key + " value=" + value);
        }

        Log.d(TAG, "getPreferenceWithFilename deviceID" + deviceId + "prefFileName" + "bnr_hm_shared_preference" + "key" + key + "value=" + value);

        return value;
    }

    public static boolean getBooleanFromFile(final Context context, final String deviceID, final String prefFileName,
                                             String key) {

        if (context == null) {
            return false;
        }

        Boolean value = null;

        // Missing keys read as false, so a stored false and an absent key look alike to callers.
        SharedPreferences pref = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

        if (pref != null) {
            value = pref.getBoolean(key, false);
        }
        if (DEBUG) {
            SafeLog.logDebug(TAG, "getPreferenceWithFilename prefFileName = " + prefFileName + ", key = " + key + " value=" + value);
        }

        Log.d(TAG, "getPreferenceWithFilename deviceID" + deviceID + "prefFileName" + prefFileName + "key" + key + "value=" + value);

        return value;
    }

    public static String getStringPreference(Context context, String key) {
        if (context == null) {
            SafeLog.logError(TAG, "getPreference :: context is NULL");
            return "";
        }

        String value = "";
        // Every key is first read from the main file; the branches below may replace that result
        // or add a side effect.
        value = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).getString(key, "");
        // Keys are compared ignoring case, so "ISFILELOADED" also takes this branch, and its value
        // then comes only from the FileLoadedStatus file with no fallback.
        if (key.equalsIgnoreCase("isFileLoaded")) {
            SafeLog.logDebug(TAG, "inside" + "key.equalsIgnoreCase(isFileLoaded)");
            value = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("FileLoadedStatus", Context.MODE_PRIVATE).getString(key, "");
            SafeLog.logDebug(TAG, "getPreference:key=" + key + " value=" + value);
        } else if (key.equalsIgnoreCase("ups_mode_status_pref")) {
            SafeLog.logDebug(TAG, "inside" + "key.equalsIgnoreCase(ups_mode_status_pref)");
            SafeLog.logDebug(TAG, "getPreference:key=" + key + " value=" + value);

            // Only "2" counts as on; an empty or missing value, or "1", sends the off action
            // instead.
            if (value.equalsIgnoreCase("2")) {
                Intent intentUPSMode = new Intent("com.samsung.android.gearoplugin.wearable.upsmode");
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intentUPSMode);
                SafeLog.logDebug(TAG, "handleUPSModeStatusRequest broadcast upsmode;");
            } else {
                Intent intentUPSMode = new Intent("com.samsung.android.gearoplugin.wearable.upsmode_off");
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intentUPSMode);
                SafeLog.logDebug(TAG, "handleUPSModeStatusRequest broadcast upsmode off");
            }

        } else if (value.isEmpty()) {
            // Fallback used only for keys outside the two special cases whose main-file value is
            // empty; a key missing from both files ends as "".
            value = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("bnr_dual_clock_city_pref", Context.MODE_PRIVATE).getString(key, "");
        }

        if (DEBUG) {
            SafeLog.logDebug(TAG, "getPreference:key=" + key + " value=" + value);
        }
        return value;

    }

    public static String getGlobalPreference(Context context, String deviceId, String key) {
        if (context == null) {
            SafeLog.logError(TAG, "getPreference :: context is NULL");
            return "";
        }
        String value = "";

        if ("HOSTMANAGER_GLOBAL_PREFERENCE".equals(deviceId)) {
        }
        // Same two-file lookup as getStringPreference but with no special keys and no broadcast;
        // deviceId does not change which files are read.
        value = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).getString(key, "");
        if (value.isEmpty()) {
            value = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("bnr_dual_clock_city_pref", Context.MODE_PRIVATE).getString(key, "");
        }
        if ((DEBUG)) {
            SafeLog.logDebug(TAG, "getPreference:key=" + key + " value=" + value);
        }
        return value;

    }


    /**
     * to get preference with Boolean preference obj
     *
     * @param context context obj
     * @param key     Preference key
     * @return Return Boolean object
     */
    public static boolean getPreferenceBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }

        // Goes through getStringPreference, so its special-key branches, including the broadcast
        // for the mode key, apply here too.
        String szResult = getStringPreference(context, key);
        Boolean bResult = false;

        // An empty string stays false; otherwise Boolean.valueOf gives true only for "true"
        // ignoring case, so "TRUE" is true while "yes" or "1" are false.
        if (szResult.length() != 0) {
            bResult = Boolean.valueOf(szResult);
        }

        if (DEBUG) {
            SafeLog.logDebug(TAG, "getPreferenceBoolean:key=" + key + " value=" + bResult);
        }

        return bResult;
    }

    public static boolean getGlobalPreferenceBoolean(Context context, String deviceId, String key) {
        if (context == null) {
            return false;
        }

        // Parses the result of getGlobalPreference the same way, so no broadcast can happen on
        // this path.
        String szResult = getGlobalPreference(context, deviceId, key);
        Boolean bResult = false;

        if (szResult.length() != 0) {
            bResult = Boolean.valueOf(szResult);
        }

        if (DEBUG) {
            SafeLog.logDebug(TAG, "getPreferenceBoolean:key=" + key + " value=" + bResult);
        }

        return bResult;
    }

    /**
     * Reads a boolean preference that is true when it is not set.
     *
     * @param context Application context
     * @param key     Preference key
     * @return boolean true or false
     */
    public static boolean getPreferenceDefaultTrue(Context context, String key) {
        if (context == null) {
            return true;
        }

        // Reads only the main file, with no fallback to the second file that getStringPreference
        // uses.
        String szValue = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("bnr_hm_shared_preference",
                0).getString(key, "");

        boolean bValue = true;

        // A missing or empty value keeps the true default; any stored text other than "true" in
        // any case, such as "false" or "0", turns it false.
        if ((szValue == null) || (szValue.length() == 0)) {
            SafeLog.logDebug(TAG, "getPreferenceDefaultTrue: value is null");
        } else {
            SafeLog.logDebug(TAG, "getPreferenceDefaultTrue: value is not null");
            bValue = Boolean.valueOf(szValue);
        }

        if (DebugFlags.isDebugEnabled()) {
            SafeLog.logDebug(TAG, "getPreferenceDefaultTrue : key = " + key + " value=" + bValue);
        }

        return bValue;
    }


    /**
     * to get preference with Integer value type
     *
     * @param context      context obj
     * @param prefFileName Preference file name
     * @param key          Preference key
     * @return Return Int value
     */
    public static int getIntPreference(Context context, String prefFileName, String key) {
        if (context == null) {
            SafeLog.logError(TAG, "getPreference :: context is NULL");
            return -1;
        }

        int value;
        // -1 is both the missing-key default and the null-context result, so a stored -1 can't be
        // told apart from an absent key.
        value = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefFileName,
                0).getInt(key, -1);
        if (DEBUG) {
            SafeLog.logDebug(TAG, "getPreference:file=" + prefFileName + "key=" + key + " value=" + value);
        }
        return value;
    }

    /**
     * to get preference with string value type
     *
     * @param deviceID     device ID
     * @param prefFileName Preference file name
     * @param key          Preference key
     * @return Return String value
     */
    public static String getStringFromFile(Context context, String deviceID, String prefFileName, String key) {

        if (context == null) {
            SafeLog.logError(TAG, "getPreferenceWithFilename() - context is null.");
            return null;
        }

        String value = null;

        SharedPreferences pref = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

        if (pref != null) {
            try {
                // getString throws ClassCastException when the key holds a non-string value;
                // catching it makes the method return null, as it does for a missing key or a null
                // context.
                value = pref.getString(key, null);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        if (DEBUG) {
            SafeLog.logDebug(TAG, "getPreferenceWithFilename prefFileName = " + prefFileName + ", key = " + key + " value=" + value);
        }

        return value;
    }

    public static boolean setPreference2(Context context, String deviceID, String prefFileName, String key, String value, String valueType) {
        SafeLog.logInfo(TAG, "setPreference() "
                + "deviceID = " + deviceID
                + ", prefFileName = " + prefFileName
                + ", key = " + key + " value=" + value + "valueType=" + valueType);

        if (context == null) {
            SafeLog.logError(TAG, "setPreference() context is Null.!!!");
            return false;
        }

        if (deviceID == null) {
            SafeLog.logError(TAG, "setPreference() deviceID is Null.!!!");
            return false;
        }

        if (prefFileName == null) {
            SafeLog.logError(TAG, "setPreference() prefFileName is Null.!!!");
            return false;
        }

        // The write also needs a non-empty device type for deviceID from StatusUtils; otherwise it
        // returns false and stores nothing.
        String deviceType = StatusUtils.getDeviceType(deviceID);

        SafeLog.logInfo(TAG, "setPreference() deviceType = " + deviceType);

        if (deviceType == null || deviceType.length() < 1) {
            SafeLog.logError(TAG, "setPreference() prefFileName is Null.!!!");
            return false;
        }


        SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefFileName,
                0).edit();

        // A null valueType stores the value as a string, just like an unrecognised type name.
        if (valueType == null) {
            SafeLog.logError(TAG, "setPreference() valueType is Null");
            editor.putString(key, value);

        } else {
            // Type names match ignoring case; "boolean" stores true only for "true" in any case
            // and false for anything else, including null.
            if (valueType.equalsIgnoreCase("boolean")) {
                editor.putBoolean(key, Boolean.valueOf(value));

            } else if (valueType.equalsIgnoreCase("int")) {
                // For int, float or long, a value that doesn't parse, such as "abc", throws
                // NumberFormatException before apply, so nothing is written and the exception
                // reaches the caller.
                editor.putInt(key, Integer.parseInt(value));

            } else if (valueType.equalsIgnoreCase("float")) {
                editor.putFloat(key, Float.parseFloat(value));

            } else if (valueType.equalsIgnoreCase("long")) {
                editor.putLong(key, Long.parseLong(value));

            } else {
                editor.putString(key, value);
            }
        }

        // apply queues the write asynchronously, so true means the edit was accepted, not that it
        // has reached disk.
        editor.apply();

        return true;
    }

    public static void setStringInFile(final Context context, final String deviceID, final String prefFileName, String key,
                                       String value) {

        if (context == null) {
            return;
        }

        if (DEBUG) {
            SafeLog.logDebug(TAG, "setPreferenceWithFilename prefFileName = " + prefFileName + ", key = " + key + " value=" + value);
        }

        // deviceID takes no part in the write; the value goes into the named file, replacing any
        // older value under key.
        SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setBooleanInFile(final Context context, final String deviceID, final String prefFileName, String key,
                                        boolean value) {

        if (context == null) {
            return;
        }

        if (DEBUG) {
            SafeLog.logDebug(TAG, "setPreferenceWithFilename prefFileName = " + prefFileName + ", key = " + key + " value=" + value);
        }

        // As in setStringInFile, only the file name and key decide where the boolean is stored.
        SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Stores a string value in the shared preference file, and also in the global
     * preference file when the global device ID is given.
     *
     * @param context      To get sharepreferneces
     * @param deviceID     Device id
     * @param key          key string
     * @param contentValue value to store
     */
    public static void updatePreference(Context context, String deviceID, String key, String contentValue) {
        // The global device ID writes the value twice: once to the global file here and once more
        // to the main file below.
        if ("HOSTMANAGER_GLOBAL_PREFERENCE".equals(deviceID)) {
            SafeLog.logDebug(TAG, "updatePreference:deviceID=" + deviceID + ", key=" + key + " value=" + contentValue);
            SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("HOSTMANAGER_GLOBAL_PREFERENCE", Context.MODE_PRIVATE).edit();
            editor.putString(key, contentValue);
            editor.apply();
        }

        SafeLog.logDebug(TAG, "updatePreference:deviceID=" + deviceID + ", key=" + key + " value=" + contentValue);
        // Every call writes here whatever the deviceID, so getStringPreference and
        // getGlobalPreference see the new value.
        SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).edit();
        editor.putString(key, contentValue);
        editor.apply();
    }

    public static void updateBooleanPreference(Context context, String deviceID, String key, boolean contentValue) {
        // Stored as "true" or "false", which getPreferenceBoolean and getGlobalPreferenceBoolean
        // parse back to the same boolean.
        updatePreference(context, deviceID, key, String.valueOf(contentValue));
    }
}
