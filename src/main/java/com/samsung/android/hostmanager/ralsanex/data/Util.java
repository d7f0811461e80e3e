/*
 * Keeps the update flow's saved state and a few device checks behind static calls. Each accessor
 * opens its store, reads or writes one key, and closes it again, so no handle outlives a call. The
 * two batch methods move many keys through one open pair of stores. The version getters pass
 * stored strings through checkAndCompleteVersion. The saved file-name list feeds
 * numberOfFilesNeedsToBeUpdated and isRalsanexFilesPresent, and some boolean setters also
 * broadcast the new value for the connected device. The remaining helpers query the platform for
 * foreground state, network type, tablet builds and model numbers, and shift timestamps to the
 * next matching time of day.
 */
package com.samsung.android.hostmanager.ralsanex.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import app.resources3.DataSyncManager;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants;
import com.samsung.android.hostmanager.ralsanex.utils.SQLiteSharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants.Notification_Id;

/**
 * Static helpers for FOTA and RALSANEX state kept in SQLiteSharedPreference stores. Each store is
 * named by its key prefix, such as "preference_fota_process" or "preference_device_sw_version".
 * Writers open a store with an extra true argument and readers mostly without it. When getInstance
 * returns null, setters write nothing and getters return a fallback, and that fallback can differ
 * from the default used for a missing key.
 */
public class Util {
    private static final String TAG = "Util";
    /**
     * The prefixes of these two version strings, "R370" and "R375", are the same markers that
     * isModenDevice and numberOfFilesNeedsToBeUpdated look for in model numbers and file names.
     */
    public static final String PRA_VERSION_MODEN = "R370XXU0ASDP";
    public static final String PRA_VERSION_MODENLITE = "R375XXU0ASCI";

    /**
     * @param value FOTA status
     * @param context
     */
    public static void setFOTAStatus(int value, Context context) {
        OTALOG.d(TAG, "setFOTAStatus(): " + value);
        // Every setter opens the store with the extra true argument. If that returns null, the
        // value is dropped without any signal to the caller.
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        preference.putInt(
                "preference_fota_process.current_fota_status", value);
        preference.close();
    }

    /**
     * @param context
     * @return FOTA status
     */
    public static int getFOTAStatus(Context context) {

		// There are two fallbacks: 0 when the store can't be opened, and
		// Notification_Id.UPDATE_DEFAULT when the store opens but the key was never written.
		// Callers can't tell which case produced a 0.
		SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
		if (preference == null)
		    return 0;
		int value = preference.getInt(
                "preference_fota_process.current_fota_status", Notification_Id.UPDATE_DEFAULT);
		preference.close();
		OTALOG.d(TAG, "getFOTAStatus(): " + value);
		return value;
    }
    
    /**
     * @param value FOTA Fail Reason
     * @param context
     */
    public static void setFOTAFailReason(int value, Context context) {
        OTALOG.d(TAG, "setFOTAFailReason(): " + value);
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        preference.putInt(
                "preference_fota_process.current_fota_fail_reason", value);
        preference.close();
    }
    
    /**
     * @param context
     * @return FOTA Fail Reason
     */
    public static int getFotaFailReason(Context context) {

        // The same key is written by setFOTAFailReason, which shares the "preference_fota_process"
        // store with the status.
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        if (preference == null)
            return 0;
        // A never-written reason reads as 17, but a store that can't be opened gives 0. The two
        // cases return different values.
        int value = preference.getInt(
                "preference_fota_process.current_fota_fail_reason", 17);
        preference.close();
        OTALOG.d(TAG, "getFOTAStatus(): " + value);
        return value;
    }

    /**
     * @param value FOTA stub service is running or not
     * @param context
     */
    public static void setFOTAProcessIsRunning(boolean value, Context context) {
        Log.d(TAG, "setFOTAProcessIsRunning(): " + value);

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        // The finally block closes the store even if putBoolean throws. The exception is only
        // logged, so the caller still sees a normal return.
        try {

            preference.putBoolean(
                    "preference_fota_process.is_running", value);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getFOTAProcessIsRunning() e : " + e);
        } finally {
            preference.close();
        }
        // The broadcast runs after the store is closed, and it runs even when putBoolean threw. It
        // is skipped only when the store could not be opened, because that path returns earlier.
        sendFotaUpdateRequiredBroadcast("preference_fota_process.is_running", value);
    }

    /**
     * @param context
     * @return FOTA stub service is running or not
     */
    public static boolean getFOTAProcessIsRunning(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        if (preference == null)
            return false;
        boolean value = false;
        try {

            // A missing key, a store that can't be opened and a read that throws all give false,
            // so false can't be read as "explicitly stopped".
            value = preference.getBoolean(
                    "preference_fota_process.is_running", false);

            Log.d(TAG, "getFOTAProcessIsRunning(): " + value);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getFOTAProcessIsRunning() e : " + e);
        } finally {
            preference.close();
        }
        return value;
    }

	/**
     * @param value framework needs to be installed or not
     * @param context
     */
    public static void setIsFwToBeInstalled(boolean value, Context context) {
        Log.d(TAG, "setIsFwToBeInstalled(): " + value);

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        try {

            // numberOfFilesNeedsToBeUpdated counts this flag, and isRalsanexFilesPresent uses it
            // to choose the second saved file name.
            preference.putBoolean(
                    "preference_fota_process.is_framework_to_be_installed", value);

        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "setIsFwToBeInstalled() e : " + e);
        } finally {
            preference.close();
        }
    }

    /**
     * @param context
     * @return is FW to be installed or not
     */
    public static boolean getIsFwToBeInstalled(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        if (preference == null)
            return false;
        boolean value = false;
        try {

            value = preference.getBoolean(
                    "preference_fota_process.is_framework_to_be_installed", false);

            Log.d(TAG, "getIsFwToBeInstalled(): " + value);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getIsFwToBeInstalled() e : " + e);
        } finally {
            preference.close();
        }
        return value;
    }
    /**
     * @param value resource needs to be installed or not
     * @param context
     */
    public static void setIsRsrcToBeInstalled(boolean value, Context context) {
        Log.d(TAG, "setIsRsrcToBeInstalled(): " + value);

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        try {

            // numberOfFilesNeedsToBeUpdated counts this flag together with the framework flag, so
            // the two together give 0 to 2 files.
            preference.putBoolean(
                    "preference_fota_process.is_rsrc_to_be_installed", value);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "setIsRsrcToBeInstalled() e : " + e);
        } finally {
            preference.close();
        }
    }

    /**
     * @param context
     * @return is RSRC to be installed or not
     */
    public static boolean getIsRsrcToBeInstalled(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        if (preference == null)
            return false;
        boolean value = false;
        try {

            value = preference.getBoolean(
                    "preference_fota_process.is_rsrc_to_be_installed", false);

            Log.d(TAG, "getIsRsrcToBeInstalled(): " + value);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getIsRsrcToBeInstalled() e : " + e);
        } finally {
            preference.close();
        }
        return value;
    }

    /**
     * @param key fota related preference key
     * @param value string value of the preference
     */
    public static void setFotaStringPreference(String key, String value) {
        OTALOG.d(TAG, "setFotaStringPreference(): key = " + key + " value = " + value);

        // The context comes from DataSyncManager, so this generic form needs no Context argument.
        // The key is used exactly as passed, with no prefix added.
        Context context = DataSyncManager.getContext();
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        try {

            preference.putString(key, value);

        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "setFotaStringPreference() e : " + e);
        } finally {
            preference.close();
        }
    }

    /**
     * @param key
     * @return Fota String preference
     */
    public static String getFotaStringPreference(String key) {
        Context context = DataSyncManager.getContext();
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        // A store that can't be opened returns null, while a missing key returns "". A null check
        // alone does not cover both cases.
        String value = "";
        if (preference == null)
            return null;

        try {

            value = preference.getString(key, "");
            OTALOG.d(TAG, "getFotaBooleanPreference(): " + value);
        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "getFotaBooleanPreference() e : " + e);
        } finally {
            preference.close();
        }
        return value;
    }

    /**
     * @param key fota related preference key
     * @param value boolean value of the preference
     */
    public static void setFotaBooleanPreference(String key, boolean value) {
        OTALOG.d(TAG, "setFotaBooleanPreference(): key = " + key + " value = " + value);

        // The same shared context lookup as in setFotaStringPreference. The key goes into the
        // "preference_fota_process" store as given.
        Context context = DataSyncManager.getContext();
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        try {

            preference.putBoolean(key, value);

        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "setFotaBooleanPreference() e : " + e);
        } finally {
            preference.close();
        }
    }

    /**
     * @param key
     * @return Fota Boolean preference
     */
    public static boolean getFotaBooleanPreference(String key) {
        Context context = DataSyncManager.getContext();
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        if (preference == null)
            return false;
        boolean value = false;
        try {

            // A missing key and an exception both give false, which matches the fallback when the
            // store can't be opened.
            value = preference.getBoolean(key, false);
            OTALOG.d(TAG, "getFotaBooleanPreference(): " + value);
        } catch (Exception e) {
            e.printStackTrace();
            OTALOG.e(TAG, "getFotaBooleanPreference() e : " + e);
        } finally {
            preference.close();
        }
        return value;
    }

    /**
     * Stores several preferences at once; the four lists are parallel.
     *
     * @param targetList preference target per entry (0: FOTA process, 1: device SW version)
     * @param keyList preference keys
     * @param typeList value types ("boolean", "int", "long", otherwise string)
     * @param valueList values
     * @param context
     */
    public static void setFotaPreference(final List<String> targetList, final List<String> keyList,
                                         final List<String> typeList, final List<String> valueList, final Context context) {
        // A null context falls back to DataSyncManager's context, so this can be called without
        // one.
        final Context tempContext = ((context) == null ? DataSyncManager.getContext() : context);
        // Index 0 is the FOTA process store and index 1 is the software version store. The values
        // in targetList pick between these two slots.
        SQLiteSharedPreference[] preference = {
                SQLiteSharedPreference.getInstance(tempContext, "preference_fota_process", true),
                SQLiteSharedPreference.getInstance(tempContext, "preference_device_sw_version", true)
        };
        // Both stores must open. If either fails, nothing is written, even entries meant only for
        // the store that did open.
        if (preference[0] == null || preference[1] == null)
            return;

        // keyList sets the length, so targetList, typeList and valueList must each have at least
        // that many entries.
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            String value = valueList.get(i);
            // The target text must parse to 0 or 1. Any other number indexes past the two-slot
            // array, and text that isn't a number throws before any write for that entry.
            int target = Integer.parseInt(targetList.get(i));
            // A slot is null only after an earlier entry failed and closed it. The store is then
            // reopened for this entry, so one bad value does not block later writes to the same
            // store.
            if (null == preference[target]) {
                preference[target] = (target == 0
                        ? SQLiteSharedPreference.getInstance(tempContext, "preference_fota_process", true)
                        : SQLiteSharedPreference.getInstance(tempContext, "preference_device_sw_version", true));
            }
            if("boolean".equals(typeList.get(i))) {
                try {
                    // parseBoolean never throws. Any text other than "true", in any letter case,
                    // is stored as false, so "yes" becomes false.
                    boolean tempValue = Boolean.parseBoolean(value);
                    preference[target].putBoolean(key, tempValue);
                } catch (Exception e) {
                    preference[target].close();
                    preference[target] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "setFotaPreference() e : " + e);
                }
            } else if("int".equals(typeList.get(i))) {
                try {
                    // A value such as "12a" makes parseInt throw inside the try. That entry is
                    // skipped, its store is closed, and the slot is cleared for reopening.
                    int tempValue = Integer.parseInt(value);
                    preference[target].putInt(key, tempValue);
                } catch (Exception e) {
                    preference[target].close();
                    preference[target] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "setFotaPreference() e : " + e);
                }
            } else if("long".equals(typeList.get(i))) {
                try {
                    // Long values follow the int path: parse first, and close and clear the slot
                    // if parsing or the write fails.
                    long tempValue = Long.parseLong(value);
                    preference[target].putLong(key, tempValue);
                } catch (Exception e) {
                    preference[target].close();
                    preference[target] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "setFotaPreference() e : " + e);
                }
            } else {
                    // Any type other than "boolean", "int" or "long", including a null type, is
                    // stored as a string unchanged.
                    try {
                        preference[target].putString(key, value);
                    } catch (Exception e) {
                        preference[target].close();
                        preference[target] = null;
                        e.printStackTrace();
                        OTALOG.e(TAG, "setFotaPreference() e : " + e);
                    }
            }

        }
        // Only slots still open are closed here. A slot cleared by a failure was already closed in
        // its catch block.
        if (preference[0] != null)
            preference[0].close();
        if (preference[1] != null)
            preference[1].close();
    }

    /**
     * Reads several preferences at once; the four lists are parallel.
     *
     * @param targetList preference target per entry (0: FOTA process, 1: device SW version)
     * @param keyList preference keys
     * @param typeList value types ("boolean", "int", "long", otherwise string)
     * @param valueList default values
     * @param context
     * @return preference values in the order of the keys, or null if the preferences can't be opened
     */
    public static List<String> getFotaPreference(final List<String> targetList, final List<String> keyList, final List<String> typeList,
                                                 final List<String> valueList, final Context context) {
        // This reads like setFotaPreference: a null context uses DataSyncManager's, stores are
        // opened read-style, and valueList supplies the per-key defaults.
        final Context tempContext = ((context) == null ? DataSyncManager.getContext() : context);
        SQLiteSharedPreference[] preference = {
                SQLiteSharedPreference.getInstance(tempContext, "preference_fota_process"),
                SQLiteSharedPreference.getInstance(tempContext, "preference_device_sw_version")
        };
        // A null return means a store could not be opened, which is different from an empty list
        // (an empty keyList).
        if (preference[0] == null || preference[1] == null)
            return null;

        // The list holds one string per key, in key order, so a caller can match result i to key
        // i.
        List<String> hasChanged = new ArrayList<String>();
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            String value = valueList.get(i);
            int target = Integer.parseInt(targetList.get(i));
            if (null == preference[target]) {
                preference[target] = (target == 0
                        ? SQLiteSharedPreference.getInstance(tempContext, "preference_fota_process")
                        : SQLiteSharedPreference.getInstance(tempContext, "preference_device_sw_version"));
            }
            if("boolean".equals(typeList.get(i))) {
                try {
                    // The default is parsed from the caller's text, so a default of "TRUE" or
                    // "true" gives true and anything else gives false.
                    boolean tempValue = Boolean.parseBoolean(value);
                    hasChanged.add(String.valueOf(preference[target].getBoolean(key, tempValue)));
                } catch (Exception e) {
                    // On failure the raw default text stands in for entry i. If entry i was
                    // already added it is replaced, otherwise it is appended, so the list stays
                    // aligned with the keys. For example, an int entry with default "x" fails in
                    // parseInt before adding, so the size is i and "x" is appended.
                    if(hasChanged.size() == (i + 1)) {
                        hasChanged.set(i, value);
                    } else {
                        hasChanged.add(value);
                    }
                    preference[target].close();
                    preference[target] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "getFotaPreference() e : " + e);
                }
            } else if("int".equals(typeList.get(i))) {
                try {
                    int tempValue = Integer.parseInt(value);
                    // getInt receives the parsed default, so a missing key returns the default,
                    // which is then turned back into text.
                    hasChanged.add(String.valueOf(preference[target].getInt(key, tempValue)));
                } catch (Exception e) {
                    if(hasChanged.size() == (i + 1)) {
                        hasChanged.set(i, value);
                    } else {
                        hasChanged.add(value);
                    }
                    preference[target].close();
                    preference[target] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "getFotaPreference() e : " + e);
                }
            } else if("long".equals(typeList.get(i))) {
                try {
                    long tempValue = Long.parseLong(value);
                    // The long case works like the int case. A default that can't be parsed sends
                    // the raw default text into the result.
                    hasChanged.add(String.valueOf(preference[target].getLong(key, tempValue)));
                } catch (Exception e) {
                    if(hasChanged.size() == (i + 1)) {
                        hasChanged.set(i, value);
                    } else {
                        hasChanged.add(value);
                    }
                    preference[target].close();
                    preference[target] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "getFotaPreference() e : " + e);
                }
            } else {
                try {
                    // The string default is used as it is, with no parsing, so only the read
                    // itself can fail here.
                    String temp = preference[target].getString(key, value);
                    // version values are completed with the leading 'R'
                    if("preference_device_sw_version.current_device_sw_version".equals(key) ||
                            "preference_device_info_last_device_sw_version".equals(key) ||
                            "preference_device_sw_version.cur_device_sw_version_in_server".equals(key) ||
                            "preference_device_sw_version.latest_device_sw_version".equals(key) ) {
                            temp = checkAndCompleteVersion(temp);
                        hasChanged.add(temp);
                    } else {
                        hasChanged.add(temp);
                    }

                } catch (Exception e) {
                    if(hasChanged.size() == (i + 1)) {
                        hasChanged.set(i, value);
                    } else {
                        hasChanged.add(value);
                    }
                    preference[target].close();
                    preference[target] = null;
                    e.printStackTrace();
                    OTALOG.e(TAG, "getFotaPreference() e : " + e);
                }
            }
        }
        if (preference[0] != null)
            preference[0].close();
        if (preference[1] != null)
            preference[1].close();
        // In the normal case the list has exactly keyList.size() entries, each being the stored
        // value or the caller's default as text.
        return hasChanged;
    }

    /**
     * @param context
     * @param value TWS status
     */
    public static void setTWSStatusPrefs(Context context, boolean value) {
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_settings", true);
        // The TWS flag is kept in "preference_settings", separate from the FOTA process and
        // version stores.
        preference.putBoolean("preference_settings.tws_status", value);
        preference.close();
        Log.d(TAG, "setTWSStatusPrefs = " + value);
    }

    /**
     * @param context
     * @return TWS status
     */
    public static boolean getTWSStatusPrefs(Context context) {
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_settings");
        // A missing key reads as false.
        boolean value = preference.getBoolean("preference_settings.tws_status", false);
        preference.close();
        Log.d(TAG, "getTWSStatusPrefs(): " + value);
        return value;
    }

    /**
     * @param value time of the last manual update version check
     * @param context
     */
    public static void setLastManualUpdateVersionCheckTime(long value, Context context) {
        Log.d(TAG, "setLastSWVersionCheckTime(): " + value);

        // This time is stored in the software version store under the manual-check key, and
        // getLastManualUpdateVersionCheckTime reads it back.
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        preference.putLong(
                "preference_device_sw_version.last_manual_update_version_check_time", value);
        preference.close();
    }


    /**
     * @param value count of later button clicks
     * @param context
     */
    public static void setLaterButtonClickCount(int value, Context context) {
        Log.d(TAG, "setLaterButtonClickCount(): " + value);

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        // The counter is stored as given. Nothing here increments it, so callers do the read, add
        // and write themselves.
        preference.putInt(
                "preference_fota_process.later_button_click_count", value);
        preference.close();
    }

    /**
     * @param context
     * @return count of later button clicks
     */
    public static int getLaterButtonClickCount(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        if (preference == null)
            return 0;
        int value = preference.getInt(
                "preference_fota_process.later_button_click_count", 0);
        preference.close();
        Log.d(TAG, "getLaterButtonClickCount(): " + value);
        return value;

    }

    /**
     * @param value FOTA process was closed intentionally or not
     * @param context
     */
    public static void setFOTAProcessIsIntentionallyClosed(boolean value, Context context) {
        Log.d(TAG, "setFOTAProcessIsClosed(): " + value);

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        // The write and close happen before the broadcast. If putBoolean throws, there is no try
        // block, so the exception escapes and no broadcast is sent.
        preference.putBoolean(
                "preference_fota_process.is_intentionally_closed", value);
        preference.close();
        sendFotaUpdateRequiredBroadcast("preference_fota_process.is_intentionally_closed", value);
    }

    /**
     * @param context
     * @return FOTA process was closed intentionally or not
     */
    public static boolean getFOTAProcessIsIntentionallyClosed(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        if (preference == null)
            return false;
        // A missing key and a store that can't be opened both read as false.
        boolean value = preference.getBoolean(
                "preference_fota_process.is_intentionally_closed", false);
        preference.close();
        Log.d(TAG, "getFOTAProcessIsIntentionallyClosed(): " + value);
        return value;

    }

    /**
     * @param value to auto update software version
     * @param context
     */
    public static void setDownloadUpdateAutomatically(boolean value, Context context) {
        Log.d(TAG, "setDownloadUpdateAutomatically(): " + value);

        SQLiteSharedPreference preference =
                    SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        // getDownloadUpdateAutomatically reads this back, defaulting to true when the key was
        // never written.
        preference.putBoolean(
                "preference_fota_process.download_update_automatically", value);
        preference.close();
    }

    /**
     * Stores the current time as the auto update time.
     *
     * @param context
     */
    public static void setDownloadUpdateAutomaticallyTime(Context context) {
        Log.d(TAG, "setDownloadUpdateAutomaticallyTime(): ");

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        // The value stored is the wall-clock time in milliseconds since the epoch at the moment of
        // the call, not a value passed in.
        preference.putLong(
                "preference_fota_process.download_update_automatically_time", System.currentTimeMillis());
        preference.close();
    }

    /**
     * @param context
     * @return stored auto update time
     */
    public static long getDownloadUpdateAutomaticallyTime(Context context) {
        Log.d(TAG, "getDownloadUpdateAutomaticallyTime():");
        // 0 is returned both when the store can't be opened and when no time was ever saved.
        long value = 0;
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);

        if (preference == null)
            return value;
        value = preference.getLong(
                "preference_fota_process.download_update_automatically_time", value);
        preference.close();
        return value;
    }



    /**
     * @return value to auto update software version
     */
    public static boolean getDownloadUpdateAutomatically(Context context) {

        SQLiteSharedPreference preference =
                    SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        if (preference == null)
            return false;
        boolean value = false;

        try {
            // The missing-key default is true, so automatic download counts as on until it is
            // turned off. The result is false only when the store can't be opened or the read
            // throws.
            value = preference.getBoolean(
                    "preference_fota_process.download_update_automatically", true);
            Log.d(TAG, "getDownloadUpdateAutomatically(): " + value);
        } catch (Exception e) {
            Log.e(TAG, "getDownloadUpdateAutomatically() e : " + e);
        } finally {
            preference.close();
        }

        return value;

    }

    /**
     * @param value of last software version check time
     * @param context
     */
    public static void setLastSWVersionCheckTime(long value, Context context) {
        Log.d(TAG, "setLastSWVersionCheckTime(): " + value);

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        // This is the periodic check time. It is kept apart from the manual check time key in the
        // same store.
        preference.putLong(
                "preference_device_sw_version.last_version_check_time", value);
        preference.close();
    }

    /**
     * @return last software version check time
     */
    public static long getLastSWVersionCheckTime(Context context) {
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version");
        if (preference == null)
            return 0;
        // 0 means the check time was never saved or the store could not be opened.
        long value = preference.getLong(
                "preference_device_sw_version.last_version_check_time", 0);
        preference.close();
        Log.d(TAG, "getLastSWVersionCheckTime(): " + value);
        return value;
    }

    /**
     * @return last manual update version check time
     */
    public static long getLastManualUpdateVersionCheckTime(Context context) {
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version");
        if (preference == null)
            return 0;
        long value = preference.getLong(
                "preference_device_sw_version.last_manual_update_version_check_time", 0);
        preference.close();
        OTALOG.d(TAG, "getLastManualUpdateVersionCheckTime(): " + value);
        return value;
    }

    /**
     * @param value of latest software version file size
     * @param context
     */
    public static void setLatestSWVersionDownloadSize(long value, Context context) {
        Log.d(TAG, "setLatestSWVersionDownloadSize(): " + value);

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        // The size is stored as a long, unlike the ralsanex file sizes, which are ints.
        preference.putLong(
                "preference_device_sw_version.device_sw_size", value);
        preference.close();
    }

    /**
     * @return latest software version file size
     */
    public static long getLatestSWVersionDownloadSize(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version");
        if (preference == null)
        return 0;
        long value = preference.getLong(
                "preference_device_sw_version.device_sw_size", 0);
        preference.close();
        OTALOG.d(TAG, "getLatestSWVersionDownloadSize(): " + value);
        return value;
    }

    /**
     * @param value of latest software version download url
     * @param context
     */
    public static void setLatestSWVersionDownloadUrl(String value, Context context) {
        Log.d(TAG, "setLatestSWVersionDownloadUrl(): " + value);

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        // The URL is stored exactly as given, with no checks.
        preference.putString(
                "preference_device_sw_version.device_sw_download_url", value);
        preference.close();
    }

    /**
     * @return latest software version download url
     */
    public static String getLatestSWVersionDownloadUrl(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version");
        if (preference == null)
            return "";
        String value = preference.getString(
                "preference_device_sw_version.device_sw_download_url", "");
        preference.close();
        Log.d(TAG, "getLatestSWVersionDownloadUrl(): " + value);
        return value;
    }

    /**
     * @param value of current software version
     * @param context
     */
    public static void setCurrentDeviceSWVersionInfo(String value, Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        // The version is stored raw. The R prefix is added only when it is read back.
        preference.putString(
                "preference_device_sw_version.current_device_sw_version", value);
        preference.close();
    }

    /**
     * @return current software version
     */
    public static String getCurrentDeviceSWVersionInfo(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version");
        if (preference == null)
            return "";

        String value = preference.getString(
                "preference_device_sw_version.current_device_sw_version", "");

        // The read goes through checkAndCompleteVersion, so a stored "123" is returned as "R123",
        // and "" stays "".
        String completeVersion = checkAndCompleteVersion(value);
        preference.close();

        return completeVersion;
    }

    /**
     * @param value last device software version
     * @param context
     */
    public static void setLastDeviceSwVersion(Context context, String value) {
        OTALOG.d(TAG, "setLastDeviceSwVersion(): " + value);

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_info", true);
        preference.putString(
                "preference_device_info_last_device_sw_version", value);
        preference.close();
    }

    /**
     * @return last device software version
     */
    public static String getLastDeviceSwVersion(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_info");

        String value = preference.getString(
                "preference_device_info_last_device_sw_version", "");
        preference.close();
        // The R prefix is only added when getString returns a non-null value. A null is passed
        // through unchanged.
        if(null != value) {
            OTALOG.d(TAG, "getLastDeviceSwVersion(): " + value);
            value = checkAndCompleteVersion(value);
        } else {
            OTALOG.d(TAG, "getLastDeviceSwVersion() is null");
        }

        return value;
    }

    /**
     * @return current device software version in server
     */
    public static String getCurDeviceSWVersionInfoInServer(Context context) {
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version");
        if (preference == null)
            return "";

        String value = preference.getString(
                "preference_device_sw_version.cur_device_sw_version_in_server", "");

        // The server's version is completed in the same way as the device's version, so the two
        // can be compared with matching prefixes.
        String completeVersion = checkAndCompleteVersion(value);
        preference.close();

        return completeVersion;

    }

    /**
     * @param value current device software version in server
     * @param context
     */
    public static void setCurDeviceSWVersionInfoInServer(String value, Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        preference.putString(
                "preference_device_sw_version.cur_device_sw_version_in_server", value);
        preference.close();
    }

    /**
     * @param value of latest software version
     * @param context
     */
    public static void setLatestDeviceSWVersionInfo(String value, Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        preference.putString(
                "preference_device_sw_version.latest_device_sw_version", value);
        preference.close();
    }

    /**
     * @return latest software version
     */
    public static String getLatestDeviceSWVersionInfo(Context context) {
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version");
        if (preference == null)
            return "";

        // The log shows the raw stored value, before the R prefix is added.
        String value = preference.getString(
                "preference_device_sw_version.latest_device_sw_version", "");
        Log.d(TAG, "getLatestDeviceSWVersionInfo version: " + value);

        String completeVersion = checkAndCompleteVersion(value);

        preference.close();

        return completeVersion;
    }

    /**
     * @param temp version
     * @return Complete version
     */
    public static String checkAndCompleteVersion(String temp) {
        String version = "";
        Log.d(TAG, "checkAndCompleteVersion version: " + temp);
        // TextUtils.isEmpty also treats null as empty, so null and "" are returned unchanged. For
        // example, "ABC1" becomes "RABC1", while "RABC1" stays as it is.
        if (!TextUtils.isEmpty(temp) && temp.charAt(0) != 'R') {
            Log.d(TAG, "Adding R in the checkAndCompleteVersion");
            version = "R" + temp;
        } else {
            version = temp;
        }
        return version;
    }

    /**
     * @param value latest software version download description map
     * @param context
     */
    public static void setLatestSWVersionDownloadDescriptionMap(HashMap<String, String> value, Context context) {

		SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version_description", true);
		// A null map leaves the store untouched and returns without writing.
		if(preference == null || null == value)
		    return;
		// The puts are grouped in one transaction, and endTransaction runs in finally so the
		// transaction is ended even if a put throws part way.
		synchronized (preference) {
		    try {
		        preference.beginTransaction();
		        Iterator<Map.Entry<String, String>> iterator = value.entrySet().iterator();
		        String key = null;
		        while (iterator.hasNext()) {
		            Map.Entry<String, String> mapEntry = iterator.next();
		            // Keys are uppercased, so "title" and "Title" both become "TITLE", and
		            // whichever the HashMap yields last wins.
		            key = mapEntry.getKey().toUpperCase();
		            preference.putString(key, mapEntry.getValue());
		        }
            } catch (Exception e) {
                OTALOG.e(TAG, "e : " + e);
            } finally {
                preference.endTransaction();
                preference.close();
            }
        }
    }
    /**
     * @param value description map of the last successful update
     * @param context
     */
    public static void setLastUpdateSuccessDescription(HashMap<String, String> value, Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version_description_old", true);
        if(preference == null || null == value)
            return;
        // This uses the same transaction pattern as setLatestSWVersionDownloadDescriptionMap, but
        // writes to the "_old" store that getLastUpdateSuccessDescription reads.
        synchronized (preference) {
            try {
                preference.beginTransaction();
                Iterator<Map.Entry<String, String>> iterator = value.entrySet().iterator();
                String key = null;
                while (iterator.hasNext()) {
                    Map.Entry<String, String> mapEntry = iterator.next();
                    key = mapEntry.getKey().toUpperCase();
                    Log.d(TAG, "setLatestSWVersionDownloadDescriptionMap key: " + mapEntry.getKey() + " description: " + mapEntry.getValue());
                    preference.putString(key, mapEntry.getValue());
                }
            } catch (Exception e) {
                OTALOG.e(TAG, "e : " + e);
            } finally {
                preference.endTransaction();
                preference.close();
            }
        }
    }
    /**
     * @param context
     * @return description map of the last successful update
     */
    public static HashMap<String, String> getLastUpdateSuccessDescription(Context context) {

        // An empty map, never null, is returned when the store can't be opened.
        HashMap<String, String> map = new HashMap<String, String>();

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version_description_old");
        if(preference == null)
            return map;

        // Each stored key is returned with its value, and a missing value reads as "". Because the
        // setter uppercased the keys, the map keys come back uppercased.
        for(String key : preference.getAllKeys()) {
            if(key != null)
                map.put(key, preference.getString(key, ""));
        }

        preference.close();
        return map;
    }

    /**
     * @param context
     * @return latest software version download description map
     */
    public static HashMap<String, String> getLatestSWVersionDownloadDescriptionMap(Context context) {

		HashMap<String, String> map = new HashMap<String, String>();

		SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version_description");
		if(preference == null)
		    return map;

		// This reads the store filled by setLatestSWVersionDownloadDescriptionMap, so the keys are
		// uppercased in the same way.
		for(String key : preference.getAllKeys()) {
		    if(key != null)
		        map.put(key, preference.getString(key, ""));
		}

		preference.close();
        return map;

    }


    /**
     * @param value RALSANEX file names
     * @param context
     */
    public static void setFileNames(ArrayList<String> value, Context context) {

        Log.d(TAG, "setFileNames(): " + value);
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        // A "#" follows only the first name, so ["a","b"] is stored as "a#b" and a single ["a"] is
        // stored as "a#".
        StringBuffer sb = new StringBuffer();
        int index = 0;
        for(String file : value) {
            sb.append(file);
            if(index == 0)  {
                sb.append("#");
                index++;
            }
        }

        Log.d(TAG, "setFileNames() setting the file names: " + sb.toString());
        // getFileNames splits this string on "#" to rebuild the list.
        preference.putString("preference_device_sw_version.ralsanex_file_names", sb.toString());
        preference.close();
    }

    /**
     * @param context
     * @return RALSANEX file names
     */
    public static ArrayList<String> getFileNames(Context context) {

        Log.d(TAG, "getFileNames()");
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return null;
        String list = preference.getString("preference_device_sw_version.ralsanex_file_names", "");
        preference.close();

        final String token = "#";
        // Java's split drops trailing empty parts, so "a#b" gives [a, b] and "a#" gives [a]. An
        // empty stored string gives [""], a list of size 1, so the result is null only when the
        // store can't be opened.
        final String[] files = list.split(token);
        Log.d(TAG, "getFileNames() file names: " + list);
        ArrayList<String> filesList = new ArrayList<String>();
        for(String file : files) {
            filesList.add(file);
        }
        return filesList;

    }

    /**
     * @param value size of the framework RALSANEX file
     * @param context
     */
    public static void setRalsanexFilesSizeFW(int value, Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        // The framework and resource sizes, and the total below, are stored as separate int keys.
        // Nothing here keeps the total equal to the sum of the other two.
        preference.putInt("preference_device_sw_version.ralsanex_files_size_fw", value);
        preference.close();
    }

    /**
     * @param value size of the resource RALSANEX file
     * @param context
     */
    public static void setRalsanexFilesSizeRSRC(int value, Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        preference.putInt("preference_device_sw_version.ralsanex_files_size_rsrc", value);
        preference.close();
    }

    /**
     * @param value total size of the RALSANEX files
     * @param context
     */
    public static void setRalsanexFilesSize(int value, Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return;
        preference.putInt("preference_device_sw_version.ralsanex_files_size", value);
        preference.close();
    }

    /**
     * @param context
     * @return size of the framework RALSANEX file
     */
    public static int getRalsanexFileSizeFW(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return 0;
        // 0 means the size was never saved or the store could not be opened.
        int value = preference.getInt("preference_device_sw_version.ralsanex_files_size_fw", 0);
        preference.close();
        return value;
    }

    /**
     * @param context
     * @return size of the resource RALSANEX file
     */
    public static int getRalsanexFileSizeRSRC(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return 0;
        int value = preference.getInt("preference_device_sw_version.ralsanex_files_size_rsrc", 0);
        preference.close();
        return value;
    }

    /**
     * @param context
     * @return total size of the RALSANEX files
     */
    public static int getRalsanexFileSize(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_device_sw_version", true);
        if (preference == null)
            return 0;
        int value = preference.getInt("preference_device_sw_version.ralsanex_files_size", 0);
        preference.close();
        return value;
    }

    /**
     * @param value count of failed copy attempts
     * @param context
     */
    public static void setFailedToCopyCount(int value, Context context) {
        OTALOG.d(TAG, "setFailedToCopyCount(): " + value);
        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process", true);
        if (preference == null)
            return;
        // Like the later-button counter, this is stored as given, and callers do their own
        // incrementing.
        preference.putInt("preference_fota_process.failed_to_copy_count", value);
        preference.close();
    }

    /**
     * @param context
     * @return count of failed copy attempts
     */
    public static int getFailedToCopyCount(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_fota_process");
        if (preference == null)
            return 0;
        // An unset count reads as 0.
        int value = preference.getInt("preference_fota_process.failed_to_copy_count",0);
        preference.close();
        OTALOG.d(TAG, "getFailedToCopyCount(): " + value);
        return value;

    }

    /**
     * return is application running in foreground or not
     *
     * @param context
     * @return is application running in foreground or not
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // A null process list is treated as not in the foreground.
        if(null == appProcesses) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The app counts as foreground only when a process named exactly after the package has
            // foreground importance. Processes with other names don't count.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /*
     * Broadcasts a changed FOTA preference for the connected device.
     */
    public static void sendFotaUpdateRequiredBroadcast(String extra, boolean val) {
        OTALOG.d(TAG, "sendFotaUpdateRequiredBroadcast extra: " + extra + ", val: " + val);
        Intent intent = new Intent("com.samsung.android.gearoplugin.RALSANEX_UPDATED_REQUIRED");
        // Receivers get the connected device id as "currentDeviceId". Without an id, the broadcast
        // is dropped after the log line.
        String deviceID = FOTAConstants.getConnectedDeviceId();
        if(TextUtils.isEmpty(deviceID)) {
            OTALOG.d(TAG, "sendFotaUpdateRequiredBroadcast device id null. Not sending the broadcast!");
            return;
        }
        intent.putExtra("currentDeviceId", deviceID);

		// The extra is named after the preference key, so a receiver looks up the same key string
		// the setter used.
		intent.putExtra(extra, val);
		BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
    }

    /**
     * @param value home software update card enabled or not
     * @param context
     */
    public static void setHomeSwUpdateDNSValue(boolean value, Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_home_sw_update_dnsa", true);
        if (preference == null)
            return;
        // The card flag has its own "preference_home_sw_update_dnsa" store. The setter broadcasts
        // the new value after closing it.
        preference.putBoolean("preference_home_sw_update_dnsa.card_enable", value);
        preference.close();
        sendFotaUpdateRequiredBroadcast("preference_home_sw_update_dnsa.card_enable", value);
    }

    /**
     * @param context
     * @return home software update card enabled or not
     */
    public static boolean getHomeSwUpdateDNSValue(Context context) {

        SQLiteSharedPreference preference =
                SQLiteSharedPreference.getInstance(context, "preference_home_sw_update_dnsa");
        if (preference == null)
            return false;
        boolean value = preference.getBoolean("preference_home_sw_update_dnsa.card_enable", false);
        Log.d(TAG, "getHomeSwUpdateDNSValue(): " + value);
        preference.close();
        return value;

    }

    /**
     * @return get connectivity status
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is -1.
        NetworkInfo network = conn.getActiveNetworkInfo();
        if (network != null) {
            int type = network.getType();
            // ConnectivityManager.TYPE_MOBILE is 0 and TYPE_WIFI is 1, so only those two types are
            // returned. Any other active type, such as Ethernet, reports -1, the same as no
            // network.
            if (type >= ConnectivityManager.TYPE_MOBILE && type <= ConnectivityManager.TYPE_WIFI) {
                OTALOG.d(TAG, "getConnectivityStatus :: " + type);
                return type;
            }
        }
        OTALOG.d(TAG, "getConnectivityStatus :: none");
        return -1;
    }


    /**
     * Moves the given time of day to today, or to the next day if it has already passed.
     */
    public static String getCorrectTime(String value){
        OTALOG.d(TAG, "getCorrectTime time = " + value);

        final long currentTime = System.currentTimeMillis();

        Calendar currentCal = Calendar.getInstance(TimeZone.getDefault());
        currentCal.setTimeInMillis(currentTime);

        // The input must be epoch milliseconds as decimal text. Any other text throws
        // NumberFormatException to the caller.
        final long oldTime = Long.parseLong(value);
        Calendar oldCalendar = Calendar.getInstance(TimeZone.getDefault());
        oldCalendar.setTimeInMillis(oldTime);

        // Only the date fields are replaced, so the hour, minute, second and millisecond of the
        // old time are kept, in the default time zone.
        oldCalendar.set(Calendar.DAY_OF_MONTH, currentCal.get(Calendar.DAY_OF_MONTH));
        oldCalendar.set(Calendar.MONTH, currentCal.get(Calendar.MONTH));
        oldCalendar.set(Calendar.YEAR, currentCal.get(Calendar.YEAR));

        long resultTime;
        // For example, with an old time of 09:00 on some earlier day: at 08:00 now the result is
        // today at 09:00, and at 10:00 now it is tomorrow at 09:00. A time exactly equal to now
        // also moves to the next day.
        if((resultTime = oldCalendar.getTimeInMillis()) <= currentTime) {
            resultTime = getNextDayInMillis(resultTime);
        }

        final String correctTime = Long.toString(resultTime);
        OTALOG.d(TAG, "getCorrectTime corrected time = " + correctTime);

        return correctTime;
    }

    public static long getNextDayInMillis(long millis) {
        // This adds a fixed 86,400,000 ms, that is 24 × 60 × 60 × 1000.
        return millis + (24 * 60 * 60 * 1000);
    }

    /**
     * This caches the "ro.build.characteristics" system property, which isTablet fills on first
     * use.
     */
    public static String mDeviceType;
    /**
     * @return is device type tablet or not
     */
    public static boolean isTablet() {
    	// A cached non-empty value is reused. An empty or missing value is read from the system
    	// property again on each call.
    	if (null != mDeviceType && mDeviceType.length() > 0) {
    		return mDeviceType.contains("tablet");
    	}
    	else {
    		mDeviceType = SystemProperties.get("ro.build.characteristics");
            return (null != mDeviceType) && mDeviceType.contains("tablet");
    	}
    }

    /**
     * @return is the connected device a Moden (R370) device or not
     */
    public static boolean isModenDevice() {

        // The connected device's model number comes from BandInfoManager, and the device counts as
        // R370 if the number contains "R370" anywhere.
        String deviceID = FOTAConstants.getConnectedDeviceId();
        String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceID);
        OTALOG.d(TAG, "onCharacteristicWrite deviceID: " + deviceID + " modelNumber: " + modelNumber);
        if(!TextUtils.isEmpty(modelNumber) && modelNumber.contains("R370"))
        	return true;
        else
            return false;
    }

    /**
     * @return is the given device a Moden (R370) device or not
     */
    public static boolean isModenDevice(String deviceID) {
        OTALOG.d(TAG, "isModenDevice deviceID: " + deviceID);
        // An empty or null id returns false without calling BandInfoManager.
        if(!TextUtils.isEmpty(deviceID)) {
            String modelNumber = BandInfoManager.getInstance().getModelNumber(deviceID);
            OTALOG.d(TAG, "isModenDevice deviceID: " + deviceID + " modelNumber: " + modelNumber);
            if(!TextUtils.isEmpty(modelNumber) && modelNumber.contains("R370"))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }


    /**
     * @return number of Files that needs to be updated
     */
    public static int numberOfFilesNeedsToBeUpdated() {
        // Because getFileNames returns [""] for an empty store, the size check passes whenever the
        // store opens, and counting then depends on the two flags.
        ArrayList<String> fileNames = Util.getFileNames(DataSyncManager.getContext());
        if(null != fileNames && fileNames.size() > 0) {
            // A first file name containing "R375" always reports 2 files, whatever the framework
            // and resource flags say.
            if(fileNames.get(0).contains("R375")){
                return 2;
            }
            // Otherwise the count is one per set flag, so the framework flag alone gives 1 and
            // both flags give 2.
            int result = 0;
            if(Util.getIsFwToBeInstalled(DataSyncManager.getContext())) {
                result++;
            }
            if(Util.getIsRsrcToBeInstalled(DataSyncManager.getContext())) {
                result++;
            }
            OTALOG.d(TAG, "numberOfFilesNeedsToBeUpdated result: " + result);
            return result;
        } else {
            OTALOG.d(TAG, "numberOfFilesNeedsToBeUpdated is null");
        }
        return 0;
    }

    /**
     * @return are files present or not
     */
    public static boolean isRalsanexFilesPresent(int numberOfFiles) {

        boolean isPresent = false;
        ArrayList<String> fileNames = Util.getFileNames(DataSyncManager.getContext());

        // If the FOTA binary path is missing, the result is false, whatever the saved names are.
        File ralsanexFilePath = new File(DeviceStubUtil.getFOTABinaryPath());
        if(ralsanexFilePath.exists()) {
            // When more than one file is expected, every saved name must exist as a file. One
            // missing file makes the result false.
            if(numberOfFiles > 1) {
                isPresent = true;
                for(String file : fileNames) {
                    if(!new File(file).exists()) {
                        isPresent = false;
                    }
                }
            } else if(getIsFwToBeInstalled(DataSyncManager.getContext()) && null != fileNames) {
                isPresent = new File(fileNames.get(1)).exists();
            } else if(null == fileNames) {
                isPresent = true;
            } else {
                // Otherwise the single file checked is the first saved name. A stored "" becomes
                // [""], which names no existing file, so the result is false.
                isPresent = new File(fileNames.get(0)).exists();
            }
        }

        OTALOG.d(TAG, "isRalsanexFilesPresent: " + isPresent);
        return isPresent;
    }
    
}
