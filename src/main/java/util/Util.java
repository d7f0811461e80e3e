/*
 * Static helpers for the update (FOTA) flow. They hand device lists to HostManagerInterface and
 * decide readiness: the connected device's battery read from a JSON status string, free space on
 * the data partition, and network type and roaming. They also format sizes, dates and times for
 * display, keep a per-device force-update flag in SharedPreferences, and pick a localized
 * description from RALSANEXData. The only shared state is the UNITS table. formatSizeUnit returns
 * its entries, and formatSize and getSizeUnitLabel compare against them, so all three must agree
 * on its order and spelling.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import app.backup.StatusUtils;

import app.fota.FotaPrefs;

import logger.FotaLogger;

import app.resources5.HostManagerInterface;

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
     * Indexes 0, 1 and 2 line up with the thresholds in formatSizeUnit; formatSize and
     * getSizeUnitLabel match these labels case-insensitively.
     */
    private static final String[] UNITS = new String[] {"Bytes", "KB", "MB"};

    /**
     * Splits each DeviceItem into four parallel lists that share one index per entry, then passes
     * them to HostManagerInterface; a null or empty list sends nothing.
     */
    public static void saveEntries(List<DeviceItem> etryList) {
        if (etryList != null && etryList.size() > 0) {
            List<String> idList = new ArrayList();
            List<String> displayNameList = new ArrayList();
            List<String> descriptionList = new ArrayList();
            List<String> categoryList = new ArrayList();

            for (final DeviceItem entry: etryList) {
                idList.add(entry.getId());
                displayNameList.add(entry.getDisplayName());
                descriptionList.add(entry.getDescription());
                categoryList.add(entry.getCategory());
            }
            HostManagerInterface.getInstance().setDeviceOrderLists(idList, displayNameList, descriptionList, categoryList);
        }
    }

    /**
     * Builds a SharedPreferences file-name suffix from a device id, e.g. "AA:BB" becomes "_AA_BB";
     * a null id throws NullPointerException.
     */
    private static String toPreferenceSuffix(String deviceId) {
        String suffix = "_" + deviceId.replace(":", "_");
        Log.d(TAG, "toPreferenceSuffix() :" + suffix);
        return suffix;
    }

    /**
     * The result is true only when the effective close flag is false and HostManagerInterface
     * reports the service running. For example, isSet=true and isClosed=false with the service
     * running gives true.
     */
    public static boolean isFotaIntentionallyClosed(boolean isSet, boolean isClosed) {
        FotaLogger.log(TAG, "Is Fota ProcessIntentionallyClosed() set =  " + isSet + " value = " + isClosed);
        // Without an explicit value, fall back to the stored flag
        if (!isSet) {
            isClosed = HostManagerInterface.getInstance().getCloudFlag();
        }

        return !isClosed && HostManagerInterface.getInstance().isServiceRunning();
    }

    /**
     * Enough means the device is connected and the string fetched with id 0 parses as JSON holding
     * battery_level of at least 30. A missing string, unparseable JSON or absent key leaves the
     * level at -1 and so yields false.
     */
    public static boolean hasEnoughBattery(String deviceId) {
        boolean enough = false;
        if (HostManagerInterface.getInstance().isConnected(deviceId)) {
            String content = HostManagerInterface.getInstance().getStringByIdAndKey(0, deviceId);
            int batteryLevel = -1;
            if (content != null) {
                JSONObject obj = null;

                try {
                    obj = new JSONObject(content);
                    batteryLevel = obj.getInt("battery_level");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "current band battery level: " + batteryLevel + " %");

                // The boundary is inclusive: 30 counts as enough, 29 does not.
                if (batteryLevel >= 30) {
                    enough = true;
                }
            }
        }

        return enough;
    }

    public static boolean hasEnoughStorage() {
        boolean hasStorage = false;

        // The comparison is strict, so exactly 419430400 available bytes is not enough.
        if (getAvailableInternalMemory() > 419430400L) {
            hasStorage = true;
        }

        return hasStorage;
    }

    /**
     * Only two codes come out: 6 when hasEnoughBattery fails (including a disconnected device),
     * otherwise 1.
     */
    public static int getBandStatusCode(String deviceId) {
        int statusCode;

        if (!hasEnoughBattery(deviceId)) {
            statusCode = 6;
        } else {
            statusCode = 1;
        }

        return statusCode;
    }

    /**
     * Maps getConnectivityType to a status code: 3 for mobile (type 0) while roaming, 1 for any
     * other connected case, and 2 when there is no usable network.
     */
    public static int getConnectionStatus() {
        int status;

        if (getConnectivityType(HostManagerApplication.getAppContext()) >= 0) {
            if (getConnectivityType(HostManagerApplication.getAppContext()) == 0 && isRoamingNetwork(HostManagerApplication.getAppContext())) {
                status = 3;
            } else {
                status = 1;
            }
        } else {
            status = 2;
        }

        return status;
    }

    /**
     * Available bytes are the block size times the blocks available to apps on the partition
     * holding Environment.getDataDirectory, e.g. 4096 × 100000 = 409600000.
     */
    public static long getAvailableInternalMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableSize = blockSize * statFs.getAvailableBlocksLong();
        Log.d(TAG, "Available Device Internal Memory Size: " + availableSize);
        return availableSize;
    }

    /**
     * Returns only 0 (ConnectivityManager.TYPE_MOBILE) or 1 (TYPE_WIFI). No active network, or any
     * other type such as Ethernet, collapses to -1.
     */
    public static int getConnectivityType(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        int networkType;

        if (networkInfo != null) {
            networkType = networkInfo.getType();

            if (networkType < 0 || networkType > 1) {
                networkType = -1;
            }
        } else {
            networkType = -1;
        }

        if (networkType >= 0) {
            Log.d(TAG, "getConnectivityStatus :: " + networkType);
        } else {
            Log.d(TAG, "getConnectivityStatus :: none");
        }

        return networkType;
    }

    /**
     * Picks the unit by plain thresholds: 1023 gives "Bytes", 1500 gives "KB", and 1048576 and
     * above give "MB"; there is no larger unit.
     */
    public static String formatSizeUnit(long size) {
        String result;

        if (size < 1024L) {
            result = UNITS[0];
        } else if (size < 1048576L) {
            result = UNITS[1];
        } else {
            result = UNITS[2];
        }

        return result;
    }

    /**
     * Only the date fields are overwritten, so the hour, minute, second and millisecond of the
     * input survive, in the default time zone. If the result is not after now, it is passed to
     * FotaPrefs.addOneDay. For example, a stored 02:00 checked at 10:00 lands on today's 02:00,
     * which is past, so it goes through addOneDay. A non-numeric string throws
     * NumberFormatException.
     */
    public static String getCorrectTime(String time) {
        FotaLogger.log(TAG, "getCorrectTime time = " + time);

        final String result;
        long currentTime = System.currentTimeMillis();
        Calendar currentCalendar = Calendar.getInstance(TimeZone.getDefault());
        currentCalendar.setTimeInMillis(currentTime);
        final long timeLong = Long.parseLong(time);
        final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(timeLong);
        // Move the given time of day onto today's date
        calendar.set(Calendar.DATE, currentCalendar.get(Calendar.DATE));
        calendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        long calendarInMillis = calendar.getTimeInMillis();

        // A time exactly equal to now is treated as already past.
        if (calendarInMillis <= currentTime) {
            calendarInMillis = FotaPrefs.addOneDay(calendarInMillis);
        }

        result = Long.toString(calendarInMillis);
        FotaLogger.log(TAG, "getCorrectTime corrected time = " + result);
        return result;
    }

    /**
     * Renders an epoch-millis string as a long-style date in the app configuration's locale;
     * java.sql.Date works here because it extends java.util.Date.
     */
    public static String formatDate(final String date) {
        Configuration configuration = HostManagerApplication.getAppContext().getResources().getConfiguration();
        Locale currentLocale = configuration.locale;
        final Date newDate = new Date(Long.parseLong(date));
        final DateFormat format = java.text.DateFormat.getDateInstance(DateFormat.LONG, currentLocale);
        String strDate = "";

        if (format != null) {
            strDate = format.format(newDate);
        }

        Log.d(TAG, "getDateinStringFormat() - " + strDate + " " + currentLocale);

        return strDate;
    }

    /**
     * From API 30 the folder sits under the app-specific external Downloads directory; earlier
     * releases use the root of shared external storage. Both append /Ralsanex.
     */
    public static String getDownloadDirectory(Context context) {
        String filePath = "";

        if (Build.VERSION.SDK_INT >= 30) {
            filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Ralsanex";
        } else {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ralsanex";
        }

        return filePath;
    }

    /**
     * Uses the same four-list split as saveEntries, but returns the merged result from
     * HostManagerInterface instead of storing it; null or empty input returns null.
     */
    public static List<String> getEntriesFromList(List<DeviceItem> etryList) {
        if (etryList != null && etryList.size() > 0) {
            List<String> idList = new ArrayList();
            List<String> displayNameList = new ArrayList();
            List<String> descriptionList = new ArrayList();
            List<String> categoryList = new ArrayList();

            for (final DeviceItem entry: etryList) {
                idList.add(entry.getId());
                displayNameList.add(entry.getDisplayName());
                descriptionList.add(entry.getDescription());
                categoryList.add(entry.getCategory());
            }

            return HostManagerInterface.getInstance().mergeStringLists(idList, displayNameList, descriptionList, categoryList);
        }

        return null;
    }

    /**
     * Returns {hour of day, minute} in the default time zone; fields 11 and 12 are
     * Calendar.HOUR_OF_DAY and Calendar.MINUTE. A zero or negative value leaves {0, 0}, while a
     * null or non-numeric string falls back to {2, 0}.
     */
    public static int[] getHourAndMinute(String time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int[] hourMinute = new int[2];

        long timeLong;
        try {
            timeLong = Long.parseLong(time);

            if (timeLong > 0L) {
                calendar.setTimeInMillis(timeLong);
                hourMinute = new int[]{calendar.get(11), calendar.get(12)};
            }
        } catch (Exception e) {
            hourMinute[0] = 2;
            hourMinute[1] = 0;
        }

        return hourMinute;
    }

    /**
     * Fills the resource's format argument with an empty string to get a bare unit label; "Bytes"
     * or any unknown unit gives an empty label.
     */
    public static String getSizeUnitLabel(Context context, String unit) {
        String label = "";

        if (UNITS[1].equalsIgnoreCase(unit)) {
            label = String.format(context.getResources().getString(R.string.info_size_KB), "");
        } else if (UNITS[2].equalsIgnoreCase(unit)) {
            label = String.format(context.getResources().getString(R.string.info_size_MB), "");
        }

        return label;
    }

    public static String getLocalCountry(Locale locale) {
        String country = locale.getCountry();
        Log.d(TAG, "getLocalCountry country: " + country);
        return country;
    }

    public static String getLocalLanguage(Locale locale) {
        // getISO3Language returns a three-letter code such as "eng", which getLocaleDescription
        // uppercases for its lookup.
        String language = locale.getISO3Language();
        Log.d(TAG, "getLocalLanguage language: " + language);
        return language;
    }

    /**
     * android.text.format.DateFormat makes the output follow the device's 12- or 24-hour setting.
     */
    public static String getTimeInStringFormat(final String timeMillis) {
        final long timeInMillis = Long.parseLong(timeMillis);
        final Date date = new Date(timeInMillis);
        final java.text.DateFormat format = android.text.format.DateFormat.getTimeFormat(HostManagerApplication.getAppContext());
        String strTime = "";

        if (format != null) {
            strTime = format.format(date);
        }

        Log.d("Test", "getTimeInStringFormat() - " + strTime);

        return strTime;
    }

    /**
     * Scales by 1024 per unit step and prints with Locale.US so the decimal separator stays a dot;
     * e.g. 1500 with "KB" gives "1.46". Bytes print with six decimals ("512.000000"), and an
     * unrecognised unit yields "0".
     */
    public static String formatSize(String unit, long size) {
        String label = "0";

        if (UNITS[1].equalsIgnoreCase(unit)) {
            label = String.format(Locale.US, "%.2f", (double) size / (double) 1024);
        } else if (UNITS[2].equalsIgnoreCase(unit)) {
            label = String.format(Locale.US, "%.2f", (double) size / (double) 1024 / (double) 1024);
        } else if (UNITS[0].equalsIgnoreCase(unit)) {
            label = String.format(Locale.US, "%f", (double) size);
        }

        return label;
    }

    /**
     * A null context or an empty id returns false without touching preferences; otherwise the flag
     * is read from the per-device preferences file, defaulting to false.
     */
    public static boolean isForceFotaRequired(Context context, String deviceID) {
        Log.d(TAG, "isForceFotaRequired context: " + context + " deviceID: " + deviceID);
        boolean isFotaRequired = false;

        if (context != null) {
            if (TextUtils.isEmpty(deviceID)) {
                return isFotaRequired;
            }

            final SharedPreferences sharedPreferences = context.getSharedPreferences("preference_device_force_fota" + toPreferenceSuffix(deviceID), Context.MODE_PRIVATE);

			if (sharedPreferences != null) {
                isFotaRequired = sharedPreferences.getBoolean("preference_force_fota_required", false);
            }
            FotaLogger.log(TAG, "isForceFotaRequired key = preference_force_fota_requiredvalue = " + isFotaRequired);
        }

        return isFotaRequired;
    }

    public static boolean isSpecificDevice() {
        return 370 == StatusUtils.getDeviceType(HostManagerApplication.getAppContext());
    }

    public static boolean isRoamingNetwork(Context context) {
        boolean roaming = ((TelephonyManager)context.getSystemService("phone")).isNetworkRoaming();
        Log.d(TAG, "isRoamingNetwork(): " + roaming);
        return roaming;
    }

    public static boolean isTalkBackEnabled(Context context) {
        // AccessibilityManager.isEnabled reports whether accessibility as a whole is on, not
        // TalkBack in particular.
        boolean enabled = ((AccessibilityManager)context.getSystemService("accessibility")).isEnabled();
        Log.d(TAG, "isTalkBackEnabled: " + enabled);
        return enabled;
    }

    /**
     * Both description getters differ only in the RALSANEXData source and share
     * getLocaleDescription.
     */
    public static String getDeviceDescription(Context context) {
        RALSANEXData data = HostManagerInterface.getInstance().getRalsanexData();
        return getLocaleDescription(context, data);
    }

    public static String getSelectedDeviceDescription(Context context) {
        RALSANEXData data = HostManagerInterface.getInstance().getRalsanexDataFromHost();
        return getLocaleDescription(context, data);
    }

    /**
     * Looks up the uppercased ISO3 language, e.g. "ENG", in the data's properties first, and only
     * then "ENG-US" built from language and country. An empty language skips the lookup and
     * returns "".
     */
    public static String getLocaleDescription(Context context, RALSANEXData data) {
        String description = "";
        final Configuration configuration = context.getResources().getConfiguration();
        final Locale currentLocale = configuration.locale;
        final String language = getLocalLanguage(currentLocale).toUpperCase();
        final String country = getLocalCountry(currentLocale).toUpperCase();

        if (!TextUtils.isEmpty(language)) {
            if (data.getProperties().containsKey(language)) {
                description = (String) data.getProperties().get(language);
            } else {
                String languageCountry = language + "-" + country;
                description = (String)data.getProperties().get(languageCountry);
            }
        } else {
            FotaLogger.log(TAG, "localeLanguage is null");
        }

        Log.d(TAG, "localeDescription description: " + description);
        return description;
    }

    /**
     * Writes synchronously with commit, and its result is only logged. Unlike isForceFotaRequired,
     * there is no early return for a null context or id; a null id throws in toPreferenceSuffix.
     */
    public static void setForceFotaPreference(Context context, String deviceID, boolean isForceFota) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("preference_device_force_fota" + toPreferenceSuffix(deviceID), Context.MODE_PRIVATE).edit();
        editor.putBoolean("preference_force_fota_required", isForceFota);
        boolean committed = editor.commit();
        Log.d(TAG, "setForceFotaPreference isRequired " + isForceFota + " deviceID = " + deviceID + " return value: " + committed);
    }
}
