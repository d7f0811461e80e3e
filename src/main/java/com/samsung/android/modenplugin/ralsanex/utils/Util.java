/*
 * Static helpers for a firmware update (FOTA) flow. They check, before a download or copy step,
 * the active network and roaming state, the connected peer's battery level and the free internal
 * storage, and return small integer codes or booleans. Other helpers turn byte counts into unit
 * strings and numbers, format millisecond strings as dates and times, and pick a locale-specific
 * description. The class holds no state of its own: it reads through the HostManagerInterface
 * singleton, the application context and per-device SharedPreferences files.
 */
package com.samsung.android.modenplugin.ralsanex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.samsung.android.hostmanager.aidl.RALSANEXData;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    private static final String TAG = "Util";

    /**
     * Indexes into UNIT_STRING, so these values must stay in step with the order of that array.
     */
    private static final int UNIT_BYTE = 0;
    private static final int UNIT_KB = 1;
    private static final int UNIT_MB = 2;
    private static final String[] UNIT_STRING = new String[]{"Bytes", "KB", "MB"};

    public static final int FOTA_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Derived from the request code, so this is 101 and LATER_BUTTON_CLICKED is 102.
     */
    public static final int INSTALL_BUTTON_CLICKED = FOTA_ACTIVITY_REQUEST_CODE + 1;
    public static final int LATER_BUTTON_CLICKED = FOTA_ACTIVITY_REQUEST_CODE + 2;

    public static final String PREFERENCE_DEVICE_FOCRE_FOTA = "preference_device_force_fota";
    public static final String IS_FORCE_FOTA_REQUIRED = "preference_force_fota_required";

    /**
     * Returns 2 when getConnectivityStatus reports no usable network, and 3 when the network is
     * mobile data while roaming. Otherwise the 0 left after the checks becomes 1, so the method
     * never returns 0.
     */
    public static int checkFOTADownloadingProcessIsAvailable() {
        int errorCode = 0;

        if (getConnectivityStatus(HostManagerApplication.getAppContext()) >= 0) {
            // getConnectivityStatus is called a second time here, so the network is queried again
            // rather than reused from the first check.
            if (getConnectivityStatus(HostManagerApplication.getAppContext()) == ConnectivityManager.TYPE_MOBILE) { // Connection type is Mobile data
                if (isRoamingNetwork(HostManagerApplication.getAppContext())) {
                    errorCode = 3;
                }
            }
        } else {
            errorCode = 2;
        }

        if (errorCode == 0) {
            errorCode = 1;
        }

        return errorCode;
    }

    /**
     * Returns the active network's ConnectivityManager type, or -1 when there is no active
     * network.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        int type = -1;

        if (activeNetwork != null) {
            type = activeNetwork.getType();

            // TYPE_MOBILE is 0 and TYPE_WIFI is 1 in the platform, so only those two types pass,
            // and every other type, such as Ethernet, is reported as -1.
            if (type < ConnectivityManager.TYPE_MOBILE || type > ConnectivityManager.TYPE_WIFI) {
                type = -1;
            }
        }

        Log.d(TAG, "getConnectivityStatus :: " + ((type == -1) ? "none" : type));
        return type;
    }

    /**
     * Returns 6 when the battery check fails, and otherwise 1.
     */
    public static int checkFOTACopyingProcessIsAvailable(String bleAddress) {
        int errorCode = 0;

        if (!checkBandBatteryIsAvailable(bleAddress)) {
            errorCode = 6;
        }

        if (errorCode == 0) {
            errorCode = 1;
        }

        return errorCode;
    }

    /**
     * False when the address is not connected, when no info is returned or when the JSON cannot be
     * read. In that last case level stays -1, which is below the threshold.
     */
    public static boolean checkBandBatteryIsAvailable(String bleAddress) {
        boolean result = false;

        if (HostManagerInterface.getInstance().isConnected(bleAddress)) {
            // info type 0 returns the battery information
            String info = HostManagerInterface.getInstance().getInfo(0, bleAddress);
            int level = -1;

            if (info != null) {
                try {
                    level = (new JSONObject(info)).getInt("battery_level");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "current band battery level: " + level + " %");
                // The threshold is inclusive: a level of 30 passes and 29 fails.
                if (level >= 30) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * A badge is shown only when the update process was not intentionally closed. When
     * isFotaPreferenceSet is true, the caller's flag is used as that state; otherwise it is
     * fetched from the host manager. The badge result itself comes from getHomeSwUpdateDNSValue.
     */
    public static boolean checkBadgeForNotification(boolean isFotaPreferenceSet, boolean isFotaProcessClosedFlag) {
        boolean isFotaProcessIntentionallyClosed;

        OTALOG.d(TAG, "Is Fota ProcessIntentionallyClosed() set =  " + isFotaPreferenceSet + " value = " + isFotaProcessClosedFlag);

        if (isFotaPreferenceSet) {
            isFotaProcessIntentionallyClosed = isFotaProcessClosedFlag;
        } else {
            isFotaProcessIntentionallyClosed = HostManagerInterface.getInstance().getFOTAProcessIsIntentionallyClosed();
        }

        if (!isFotaProcessIntentionallyClosed) {
            return HostManagerInterface.getInstance().getHomeSwUpdateDNSValue();
        } else {
            return false;
        }
    }

    /**
     * 400 × 1024 × 1024 = 419430400 bytes. The comparison is strict, so exactly that amount of
     * free space counts as not enough.
     */
    public static boolean checkDeviceMemoryIsAvailable() {
        // 400 MB
        return (getAvailableDeviceInternalMemorySize() > 419430400L) ? true : false;
    }

    /**
     * Only "KB" and "MB" are matched, ignoring case. Any other unit, including "Bytes", yields an
     * empty string.
     */
    public static String getLanguageConvertedUnit(Context context, String getRalsanexFilesUnit) {
        String unitText = "";

        if (UNIT_STRING[UNIT_KB].equalsIgnoreCase(getRalsanexFilesUnit)) {
            unitText = String.format(context.getResources().getString(R.string.info_size_KB), unitText);
        } else if (UNIT_STRING[UNIT_MB].equalsIgnoreCase(getRalsanexFilesUnit)) {
            unitText = String.format(context.getResources().getString(R.string.info_size_MB), unitText);
        }
        return unitText;
    }

    /**
     * 1023 gives "Bytes", 1024 gives "KB", and 1048576 or more gives "MB". For example, 1536 is
     * below 1048576 and so maps to "KB".
     */
    public static String getConvertedUnit(long totalSize) {
        if (totalSize < 1024L) {
            return UNIT_STRING[UNIT_BYTE];
        } else if (totalSize < 1048576L) {
            return UNIT_STRING[UNIT_KB];
        } else {
            return UNIT_STRING[UNIT_MB];
        }
    }

    /**
     * Intended to take a unit from getConvertedUnit. "KB" with 1536 gives "1.50", "MB" with
     * 5242880 gives "5.00", "Bytes" with 512 gives "512.000000", and an unrecognised unit gives
     * "0". Locale.US keeps the decimal separator a dot whatever the device locale is.
     */
    public static String getUnitConvertedSize(String unit, long size) {
        String convertedUnitSize;

        if (UNIT_STRING[UNIT_KB].equalsIgnoreCase(unit)) {
            convertedUnitSize = String.format(Locale.US, "%.2f", size / 1024.0);
        } else if (UNIT_STRING[UNIT_MB].equalsIgnoreCase(unit)) {
            convertedUnitSize = String.format(Locale.US, "%.2f", size / 1024.0 / 1024.0);
        } else if (UNIT_STRING[UNIT_BYTE].equalsIgnoreCase(unit)) {
            convertedUnitSize = String.format(Locale.US, "%f", (double) size);
        } else {
            convertedUnitSize = "0";
        }
        return convertedUnitSize;
    }

    public static String getFOTABinaryPath() {
        // Returns the external storage root with "/Ralsanex" appended.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ralsanex";
    }

    public static String getLocalLanguage(Locale local) {
        // Returns the three-letter ISO language code, for example "eng" for English.
        String language = local.getISO3Language();
        Log.d(TAG, "getLocalLanguage language: " + language);
        return language;
    }

    public static String getLocalCountry(Locale local) {
        String country = local.getCountry();
        Log.d(TAG, "getLocalCountry country: " + country);
        return country;
    }

    public static String lastLocaledescription(Context context) {
        String result = "";
        RALSANEXData data = HostManagerInterface.getInstance().getLastUpdateSuccessDescription();
        result = localeDescription(context, data);
        return result;
    }

    public static String latestLocaleDescription(Context context) {
        String result = "";
        RALSANEXData data = HostManagerInterface.getInstance().getLatestSwVersionDownloadDescriptionMap();
        result = localeDescription(context, data);
        return result;
    }

    /**
     * The lookup key is the upper-cased ISO3 language, such as "ENG". When that key is absent, the
     * country is appended with a dash and that form is tried instead, for example "ENG-US". No
     * further fallback is attempted, and an empty language leaves the result as "".
     */
    public static String localeDescription(Context context, RALSANEXData data) {
        String description = "";
        Locale locale = context.getResources().getConfiguration().locale;

        String localeLanguage = getLocalLanguage(locale).toUpperCase();
        String localeCountry = getLocalCountry(locale).toUpperCase();

        if (!TextUtils.isEmpty(localeLanguage)) {
            if (data.getDescription().containsKey(localeLanguage)) {
                description = data.getDescription().get(localeLanguage);
            } else {
                localeLanguage += "-" + localeCountry;
                description = data.getDescription().get(localeLanguage);
            }
        } else {
            OTALOG.d(TAG, "localeLanguage is null");
        }

        Log.d(TAG, "localeDescription description: " + description);
        return description;
    }

    /**
     * AccessibilityManager.isEnabled reports whether accessibility as a whole is on, so any
     * enabled accessibility service makes this true.
     */
    public static boolean isTalkBackEnabled(Context mContext) {
        boolean enable = false;
        AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        enable = accessibilityManager.isEnabled();
        Log.d(TAG, "isTalkBackEnabled: " + enable);
        return enable;
    }

    /**
     * Reflects the telephony network's roaming state, and the value is used only when the active
     * connection is mobile data.
     */
    public static boolean isRoamingNetwork(Context context) {
        boolean bRoaming = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        bRoaming = telephonyManager.isNetworkRoaming();
        Log.d(TAG, "isRoamingNetwork(): " + bRoaming);
        return bRoaming;
    }

    /**
     * Method is used to get currently available Memory size of the Device Internal Memory.
     *
     * @return the available memory of the Device Internal Memory size in bytes.
     */
    public static long getAvailableDeviceInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long availableBlocks;
        // From API 18 the long getters are used. On older releases the int getters are widened
        // into long variables, so the product below is still computed in long arithmetic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        long availableDeviceMemorySize = availableBlocks * blockSize;

        Log.d(TAG, "Available Device Internal Memory Size: " + availableDeviceMemorySize);

        return availableDeviceMemorySize;
    }

    /**
     * Update force FOTA status as per connected device
     *
     * @param context accepts Context value
     * @param deviceID accepts device ID
     * @param isRequired isRequired value to set Force FOTA
     */
    public static void setForceFotaPreference(Context context, String deviceID, boolean isRequired) {
        // Each device gets its own preferences file. For example, a device ID of "AA:BB:CC" gives
        // the file "preference_device_force_fota_AA_BB_CC", and isForceFotaRequired builds the
        // same name to read it back.
        String filePrefix = PREFERENCE_DEVICE_FOCRE_FOTA + toPreferenceSuffix(deviceID);
        SharedPreferences pref = context.getSharedPreferences(filePrefix,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_FORCE_FOTA_REQUIRED, isRequired);
        // commit writes synchronously and returns whether the write succeeded. That result is only
        // logged, not returned to the caller.
        boolean value = editor.commit();
        Log.d(TAG, "setForceFotaPreference isRequired " + isRequired + " deviceID = " + deviceID + " return value: " + value);
    }

    /**
     * Method is used to check whether Force FOTA is required for the connected device.
     *
     * @param context accepts Context value
     * @param deviceID accepts device ID
     * @return value of force FOTA for particular device.
     */
    public static boolean isForceFotaRequired(Context context, String deviceID) {
        Log.d(TAG, "isForceFotaRequired context: " + context + " deviceID: " + deviceID);
        boolean value = false;
        // These guards return before toPreferenceSuffix is called, so that call never receives a
        // null ID. A device that has never been set reads as false through the default below.
        if (context == null) {
            return false;
        } else if (TextUtils.isEmpty(deviceID)) {
            return false;
        }
        String filePrefix = PREFERENCE_DEVICE_FOCRE_FOTA + toPreferenceSuffix(deviceID);
        final String key = IS_FORCE_FOTA_REQUIRED;
        SharedPreferences prefs = context.getSharedPreferences(
                filePrefix, Context.MODE_PRIVATE);
        if (null != prefs) value = prefs.getBoolean(key, false);
        OTALOG.d(TAG, "isForceFotaRequired key = " + key + "value = " + value);
        return value;
    }

    private static String toPreferenceSuffix(String deviceID) {
        // Colons are replaced so that an address-style ID becomes part of a file name. A null ID
        // throws here.
        String suffix = "_" + deviceID.replace(":", "_");
        Log.d(TAG, "toPreferenceSuffix() :" + suffix);
        return suffix;
    }

    /**
     * Returns hour of day and minute of the given time in milliseconds; 02:00 if it cannot be parsed.
     *
     * @param time time in milliseconds
     * @return array of hour of day and minute
     */
    public static int[] getHourMinfromMillisTime(String time) {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int[] arrTime = new int[2];

        try {
            long schtime = Long.parseLong(time);

            // A zero or negative time skips this block and returns {0, 0}, midnight, rather than
            // the 02:00 fallback. That fallback applies only when parsing throws.
            if (schtime > 0) {
                calendar.setTimeInMillis(schtime);
                arrTime[0] = calendar.get(Calendar.HOUR_OF_DAY);
                arrTime[1] = calendar.get(Calendar.MINUTE);
            }
        } catch (Exception e) {
            arrTime[0] = 2;
            arrTime[1] = 0;
        }

        return arrTime;
    }

    /**
     * Returns true only when the device type read from the application context equals 370.
     */
    public static boolean isModenDevice() {

        int deviceType = HostManagerUtils.getDeviceTypeInt(HostManagerApplication.getAppContext());

        if (370 == deviceType) {
            return true;
        } else
            return false;
    }

    /**
     * Formats the epoch milliseconds as a long-style date in the resource configuration's locale.
     * A non-numeric string throws NumberFormatException from parseLong.
     */
    public static String getDateinStringFormat(String millis) {
        String currentDate = "";
        Locale locale = HostManagerApplication.getAppContext().getResources().getConfiguration().locale;
        long curTime = Long.parseLong(millis);
        Date date = new Date(curTime);

        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, locale);
        if (df != null) currentDate = df.format(date);

        Log.d(TAG, "getDateinStringFormat() - " + currentDate + " " + locale);
        return currentDate;
    }

    public static String getTimeInStringFormat(String millis) {
        String currentTime = "";
        long curTime = Long.parseLong(millis);
        Date date = new Date(curTime);
        // Uses the platform time format for the application context, so the 12- or 24-hour style
        // follows the device setting.
        DateFormat df = android.text.format.DateFormat.getTimeFormat(HostManagerApplication.getAppContext());
        if (df != null) currentTime = df.format(date);
        Log.d("Test", "getTimeInStringFormat() - " + currentTime);
        return currentTime;
    }

    /**
     * Splits each entry into four parallel lists that share an index, so entry i is described by
     * element i of every list. A null or empty input returns null without calling the host
     * manager.
     */
    public static List<String> getFotaPreferencesList(List<FotaPreferenceValues> preferenceValues) {
        List<String> fotaPreference = null;

        if (preferenceValues != null && preferenceValues.size() > 0) {
            List<String> preferenceFileTypes = new ArrayList<>();
            List<String> preferenceNames = new ArrayList<>();
            List<String> type = new ArrayList<>();
            List<String> defaultValue = new ArrayList<>();

            for (FotaPreferenceValues f : preferenceValues) {
                preferenceFileTypes.add(f.getPreferenceFileType());
                preferenceNames.add(f.getPreferenceName());
                type.add(f.getType());
                defaultValue.add(f.getValue());
            }

            fotaPreference = HostManagerInterface.getInstance().getFotaPreference(preferenceFileTypes, preferenceNames, type, defaultValue);
        }

        return fotaPreference;
    }

    /**
     * Mirrors getFotaPreferencesList, but passes each entry's value for writing. A null or empty
     * list does nothing.
     */
    public static void setFotaPreferencesList(List<FotaPreferenceValues> preferenceValues) {
        if (preferenceValues != null && preferenceValues.size() > 0) {
            List<String> preferenceFileTypes = new ArrayList<>();
            List<String> preferenceNames = new ArrayList<>();
            List<String> type = new ArrayList<>();
            List<String> value = new ArrayList<>();

            for (FotaPreferenceValues f : preferenceValues) {
                preferenceFileTypes.add(f.getPreferenceFileType());
                preferenceNames.add(f.getPreferenceName());
                type.add(f.getType());
                value.add(f.getValue());
            }

            HostManagerInterface.getInstance().setFotaPreference(preferenceFileTypes, preferenceNames, type, value);
        }
    }

    /**
     * Keeps the hour, minute, second and millisecond of the given time and moves them onto today's
     * date. For example, with a time of 02:00 two days ago and a current time of 15:00, the result
     * is today at 02:00. Because that is not after the current time, it is then passed to
     * getNextDayInMillis.
     */
    public static String getCorrectTime(String time) {
        OTALOG.d(TAG, "getCorrectTime time = " + time);
        long currentTime = System.currentTimeMillis();
        Calendar newCalendar = Calendar.getInstance(TimeZone.getDefault());
        newCalendar.setTimeInMillis(currentTime);
        long schtime = Long.parseLong(time);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(schtime);

        // The date fields are taken from the current moment, so only the time-of-day part of the
        // parsed value survives.
        calendar.set(Calendar.DATE, newCalendar.get(Calendar.DATE));
        calendar.set(Calendar.MONTH, newCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, newCalendar.get(Calendar.YEAR));
        long newTime = calendar.getTimeInMillis();

        // The comparison uses <=, so a result equal to the current millisecond is also pushed on,
        // not only times already passed.
        if (newTime <= currentTime) {
            newTime = com.samsung.android.hostmanager.ralsanex.data.Util.getNextDayInMillis(newTime);
        }
        String res = Long.toString(newTime);
        OTALOG.d(TAG, "getCorrectTime corrected time = " + res);
        return res;
    }
}
