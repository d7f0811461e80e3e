/*
 * Persists and reads the state of a firmware/resource update flow in SqlitePreferences stores:
 * process flags and counters under "preference_fota_process", version strings, download URL,
 * sizes, file names and check times under "preference_device_sw_version", plus description maps
 * and a card flag. Each accessor opens its store, reads or writes one value with a fallback
 * default, and closes the store before returning, so nothing is kept open between calls. The batch
 * methods setFotaPreferences and getFotaPreferences walk parallel lists and choose store 0 or
 * store 1 per item. A few setters also send a device-scoped broadcast after writing, and the
 * file-name helpers feed getNumberOfFilesToUpdate and isRalsanexFilesPresent.
 */
package app.fota;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import app.band.BandInfoStore;
import app.broadcast.BroadcastSender;
import app.fotalog.FotaLogger;
import app.resources3.DataSyncManager;
import app.elvotor.BlockSizes;
import app.elvotor.FirmwareUpdater;
import app.elvotor.SqlitePreferences;

public class FotaPrefs {

    /**
     * Log tag passed to every Log and FotaLogger call in the class.
     */
    private static final String TAG = "b";

    /**
     * Returns "" both when the store cannot be opened and when no URL has been stored; the value
     * is the one written by setLatestSWVersionDownloadUrl2.
     */
    public static String getLatestSWVersionDownloadUrl2(Context context) {
        String url = null;
        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_device_sw_version");
        if (prefs == null)
            return "";

        url = prefs.getString("preference_device_sw_version.device_sw_download_url", "");
        prefs.close();

        Log.d(TAG, "getLatestSWVersionDownloadUrl(): " + url);
        return url;
    }

    /**
     * Adds a fixed 86,400,000 ms (1000*60*60*24). The product fits in an int before it is widened
     * to long for the addition, so there is no overflow.
     */
    public static long addOneDay(long time) {
        return time + 1000*60*60*24;    // add 24 hours
    }

    /**
     * Total size written by setRalsanexFilesSize. Returns 0 when the store is unavailable or the
     * key was never set, so callers cannot tell those cases from a real zero.
     */
    public static int getRalsanexFilesSize(Context context) {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return 0;

        int size = prefs.getInt("preference_device_sw_version.ralsanex_files_size", 0);
        prefs.close();

        return size;
    }

    /**
     * Firmware part of the size, paired with setRalsanexFilesSizeFw. The fallback is 0, as in the
     * other size getters.
     */
    public static int getRalsanexFilesSizeFw(Context context) {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return 0;

        int size = prefs.getInt("preference_device_sw_version.ralsanex_files_size_fw", 0);
        prefs.close();

        return size;
    }

    /**
     * Resource part of the size, paired with setRalsanexFilesSizeRsrc. The fallback is 0.
     */
    public static int getRalsanexFilesSizeRsrc(Context context) {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return 0;

        int size = prefs.getInt("preference_device_sw_version.ralsanex_files_size_rsrc", 0);
        prefs.close();

        return size;
    }

    /**
     * True only when the model number stored for the current device id contains the substring
     * "R370" anywhere, so "R370X" also matches.
     */
    public static boolean isR370Device() {
        // Get the model name:
        String deviceID = BlockSizes.getDeviceId();
        String modelNumber = (BandInfoStore.getInstance()).getModelNumber(deviceID);
        FotaLogger.debug(TAG, "onCharacteristicWrite deviceID: " + deviceID + " modelNumber: " + modelNumber);

        // Is it R370:
        boolean r370 = false;

        // The isEmpty check runs first so that a null model number short-circuits instead of
        // reaching contains; a null or empty model gives false.
        if(!TextUtils.isEmpty(modelNumber) && modelNumber.contains("R370")) {
            r370 = true;    // it's R370 for sure.
        }

        return r370;
    }

    /**
     * Returns false whenever the RALSANEX directory is missing, whatever the count is. Otherwise the
     * files checked depend on the count and on the firmware flag, using the names kept by
     * setFileNames.
     */
    public static boolean isRalsanexFilesPresent(int numberOfFilesThatNeedToBeUpdated) {
        boolean isRALSANEXFilesExist = false;
        // File names come from the string stored by setFileNames, split on "#". The index used
        // below follows the order in which the names were passed to that setter.
        ArrayList<String> files = FotaPrefs.getFileNames2(DataSyncManager.getContext());

        // Instead of getting from the preferences, get it from the configuration file and check that all
        // the needed files are present or not:
        if((new File(FirmwareUpdater.getRalsanexDirectory())).exists()) {
            // Once the directory exists the result starts as true, and any missing file checked
            // below turns it to false.
            isRALSANEXFilesExist = true;
            // With a count of 2 or more, every stored name must exist. Example: stored "a#b" with
            // only "a" on disk gives false.
            if(numberOfFilesThatNeedToBeUpdated > 1) {
                // We are dealing with both the firmware and the resources:
                for(String file : files) {
                    File f;
                    f = new File(file);
                    if( !f.exists() ) {
                        isRALSANEXFilesExist = false;
                    }
                }
            } else {
                // We are dealing with a single file. It could be either firmware or resources.
                if(FotaPrefs.getIsFwToBeInstalled2(DataSyncManager.getContext()) && files != null) {
                    // When the firmware flag is set, only the second stored name, index 1, is
                    // checked.
                    if( !(new File(files.get(1))).exists() ) {
                        isRALSANEXFilesExist = false;
                    }
                } else {
                    // Otherwise only the first stored name, index 0, is checked.
                    if( files != null && !(new File(files.get(0))).exists() ) {
                        isRALSANEXFilesExist = false;
                    }
                }
            }
        }

        FotaLogger.debug(TAG, "isRalsanexFilesPresent: " + isRALSANEXFilesExist);
        return isRALSANEXFilesExist;
    }

    public static int getNumberOfFilesToUpdate()
    {
        // When the key is absent the stored value is "", and "".split("#") yields one empty
        // element, so the list is non-null with size 1 whenever the store opens. The else branch
        // below is reached only when the store cannot be opened.
        ArrayList<String> files = FotaPrefs.getFileNames2(DataSyncManager.getContext());
        int numberOfFilesNeedsToBeUpdated = 0;
        if( null != files && files.size() > 0)
        {
            // A first name containing "R375" forces a count of 2, whatever the install flags say.
            if(files.get(0).contains("R375"))
                numberOfFilesNeedsToBeUpdated = 2;
            else
            {
                // Otherwise the count is the number of set flags, from 0 to 2. Example: firmware
                // true and resource false gives 1.
                if (FotaPrefs.getIsFwToBeInstalled2(DataSyncManager.getContext()))
                    numberOfFilesNeedsToBeUpdated++;

                if (FotaPrefs.getIsRsrcToBeInstalled2(DataSyncManager.getContext()))
                    numberOfFilesNeedsToBeUpdated++;

                FotaLogger.debug(TAG, "numberOfFilesNeedsToBeUpdated result: " + numberOfFilesNeedsToBeUpdated);
            }
        }
        else
            FotaLogger.debug(TAG, "numberOfFilesNeedsToBeUpdated is null");

        return numberOfFilesNeedsToBeUpdated;
    }

    /**
     * Broadcasts one boolean under the given key, together with the current device id. Setters
     * call it after their write and close, passing their own preference key as the extra name.
     */
    public static void sendFotaUpdateRequiredBroadcast(String fotaStatusKey, boolean val) {
        FotaLogger.debug(TAG, "sendFotaUpdateRequiredBroadcast extra: " + fotaStatusKey + ", val: " + val);
        final Intent statusIntent = new Intent("com.samsung.android.gearoplugin.RALSANEX_UPDATED_REQUIRED");
        String currentDeviceId = BlockSizes.getDeviceId();
        // Nothing is sent when the device id is null or empty, so receivers always get a non-empty
        // "currentDeviceId" extra.
        if(!TextUtils.isEmpty(currentDeviceId)) {
            statusIntent.putExtra("currentDeviceId", currentDeviceId);
            statusIntent.putExtra(fotaStatusKey, val);
            BroadcastSender.sendBroadcast(DataSyncManager.getContext(), statusIntent);
        } else {
            FotaLogger.debug(TAG, "sendFotaUpdateRequiredBroadcast device id null. Not sending the broadcast!");
        }
    }

    /**
     * Stores the version the server reports for this device. getCurDeviceSwVersionInServer reads
     * it back with an "R" prefix added if it is missing.
     */
    public static void setCurDeviceSwVersionInServer(String currentDeviceSWVersionInServer, Context context)
    {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putString("preference_device_sw_version.cur_device_sw_version_in_server", currentDeviceSWVersionInServer);
        prefs.close();
    }

    /**
     * Stores the device's own version. The getter normalizes it with normalizeVersion; this setter
     * stores the value as given.
     */
    public static void setCurrentDeviceSwVersion(String deviceVersion, Context context)
    {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putString("preference_device_sw_version.current_device_sw_version", deviceVersion);
        prefs.close();
    }

    /**
     * The getter's default for this key is true, so the flag is on until something stores false
     * here.
     */
    public static void setDownloadUpdateAutomatically2(boolean downloadUpdateAutomatically, Context context) {
        Log.d(TAG, "setDownloadUpdateAutomatically(): " + downloadUpdateAutomatically);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        if (prefs == null)
            return;

        prefs.putBoolean("preference_fota_process.download_update_automatically", downloadUpdateAutomatically);
        prefs.close();
    }

    /**
     * Stores the integer fail reason. getFOTAFailReason falls back to 17 when the key is absent.
     */
    public static void setFotaFailReason(int reason, Context context) {
        FotaLogger.debug(TAG, "setFOTAFailReason(): " + reason);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        if (prefs == null)
            return;

        prefs.putInt("preference_fota_process.current_fota_fail_reason", reason);
        prefs.close();
    }

    /**
     * Stores the intentionally-closed flag and then broadcasts it under the same key. The
     * broadcast is skipped only if the store cannot be opened (early return) or the device id is
     * empty.
     */
    public static void setFotaProcessIsClosed(boolean processIsClosed, Context context) {
        Log.d(TAG, "setFOTAProcessIsClosed(): " + processIsClosed);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        if (prefs == null)
            return;

        prefs.putBoolean("preference_fota_process.is_intentionally_closed", processIsClosed);
        prefs.close();

        sendFotaUpdateRequiredBroadcast("preference_fota_process.is_intentionally_closed", processIsClosed);
    }

    /**
     * The write is wrapped so a failing put is logged rather than thrown, and the store is closed
     * in finally either way.
     */
    public static void setFotaProcessIsRunning(boolean processIsRunning, Context context) {
        Log.d(TAG, "setFOTAProcessIsRunning(): " + processIsRunning);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        if (prefs == null)
            return;

        try {
            prefs.putBoolean("preference_fota_process.is_running", processIsRunning);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getFOTAProcessIsRunning() e : " + e);
        } finally {
            prefs.close();
        }

        // This runs after the try/finally, so the broadcast goes out even when the write threw and
        // was only logged.
        sendFotaUpdateRequiredBroadcast("preference_fota_process.is_running", processIsRunning);
    }

    /**
     * Stores the status code. getFOTAStatus2 falls back to 57344 when the key is absent and to 0
     * when the store cannot be opened.
     */
    public static void setFotaStatus(int status, Context context) {
        FotaLogger.debug(TAG, "setFOTAStatus(): " + status);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        if (prefs == null)
            return;

        prefs.putInt("preference_fota_process.current_fota_status", status);
        prefs.close();
    }

    /**
     * Stores the copy-failure counter. Callers must pass the new total, because this method does
     * not add to the stored value.
     */
    public static void setFailedToCopyCount2(int failedToCopyCount, Context context) {
        FotaLogger.debug(TAG, "setFailedToCopyCount(): " + failedToCopyCount);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        if (prefs == null)
            return;

        prefs.putInt("preference_fota_process.failed_to_copy_count", failedToCopyCount);
        prefs.close();
    }

    /**
     * Joins the names into one string that getFileNames2 splits back on "#". Example: ["fw.bin",
     * "rs.bin"] is stored as "fw.bin#rs.bin", and a single name "fw.bin" as "fw.bin#".
     */
    public static void setFileNames(ArrayList<String> fileNames, Context context) {
        String temp = null;
        Log.d(TAG, "setFileNames(): " + fileNames);

        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        StringBuffer strBuff = new StringBuffer();
        int i = 0;

        // A "#" is appended only after the first element, which is what i tracks.
        for (String file : fileNames) {
            strBuff.append(file);
            if (i == 0) {
                strBuff.append("#");
                i++;
            }
        }

        temp = strBuff.toString();

        Log.d(TAG, "setFileNames() setting the file names: " + temp);

        // This overwrites any earlier list, so the names must be passed in the index order the
        // readers expect: index 0 first, index 1 second.
        prefs.putString("preference_device_sw_version.ralsanex_file_names", temp);
        prefs.close();
    }

    /**
     * Generic boolean write into the process store, using the context from DataSyncManager instead
     * of a parameter. The key is used exactly as given.
     */
    public static void setFotaBooleanPreference2(String key, boolean value) {
        FotaLogger.debug(TAG, "setFotaBooleanPreference(): key = " + key + " value = " + value);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(DataSyncManager.getContext(), "preference_fota_process", true);
        if (prefs == null)
            return;

        try {
            prefs.putBoolean(key, value);

        } catch (Exception e) {
            e.printStackTrace();
            FotaLogger.error(TAG, "setFotaBooleanPreference() e : " + e);
        } finally {
            prefs.close();
        }
    }

    /**
     * Writes a batch from four parallel lists, matched by index. Category "0" selects the process
     * store and "1" the version store, and the "default value" string is the value actually
     * written after it is parsed by type.
     */
    public static void setFotaPreferences(List<String> categoryIndexs, List<String> preferenceNames,
                                          List<String> dataTypes, List<String> preferenceDefaultValues,
                                          Context context)
    {
        // A null context falls back to DataSyncManager's context.
        if (context == null) {
            context = DataSyncManager.getContext();
        }
        // Index 0 and 1 of this array line up with the category numbers parsed below.
        SqlitePreferences[] prefs = new SqlitePreferences[2];
        prefs[0] = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        prefs[1] = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs[0] == null || prefs[1] == null)
            return;

        // The loop is driven by the size of preferenceNames, so the other three lists need at
        // least as many entries.
        for (int index = 0; index < preferenceNames.size(); index++) {
            String preferenceName = preferenceNames.get(index);
            String preferenceDefaultValue = preferenceDefaultValues.get(index);
            // The category string must parse to 0 or 1. A non-numeric string throws
            // NumberFormatException, and any other number throws ArrayIndexOutOfBoundsException,
            // both outside the per-type catches.
            int categoryIndex = Integer.parseInt(categoryIndexs.get(index));

            // A store closed and nulled after an earlier failure is reopened here on the next item
            // in the same category.
            if (prefs[categoryIndex] == null) {
                prefs[categoryIndex] = (categoryIndex == 0) ?
                        SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true) :
                        SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
            }

            if ("boolean".equals(dataTypes.get(index))) {
                try {
                    // Boolean.parseBoolean never throws: only "true" in any case gives true, so
                    // "yes" is stored as false.
                    boolean preferenceValue = Boolean.parseBoolean(preferenceDefaultValue);
                    prefs[categoryIndex].putBoolean(preferenceName, preferenceValue);
                } catch (Exception e) {
                    // On failure the store is closed and set to null, so the next item in this
                    // category reopens it and the final close skips it.
                    prefs[categoryIndex].close();
                    prefs[categoryIndex] = null;
                    e.printStackTrace();
                    FotaLogger.error(TAG, "setFotaPreference() e : " + e);
                }
            } else if ("int".equals(dataTypes.get(index))) {
                try {
                    // A non-numeric default such as "abc" throws NumberFormatException here, and
                    // that item is skipped.
                    int preferenceValue = Integer.parseInt(preferenceDefaultValue);
                    prefs[categoryIndex].putInt(preferenceName, preferenceValue);
                } catch (Exception e) {
                    prefs[categoryIndex].close();
                    prefs[categoryIndex] = null;
                    e.printStackTrace();
                    FotaLogger.error(TAG, "setFotaPreference() e : " + e);
                }
            } else if ("long".equals(dataTypes.get(index))) {
                try {
                    // Same as the int case, but it parses to long and so accepts values above
                    // Integer.MAX_VALUE.
                    long preferenceValue = Long.parseLong(preferenceDefaultValue);
                    prefs[categoryIndex].putLong(preferenceName, preferenceValue);
                } catch (Exception e) {
                    prefs[categoryIndex].close();
                    prefs[categoryIndex] = null;
                    e.printStackTrace();
                    FotaLogger.error(TAG, "setFotaPreference() e : " + e);
                }
            } else {
                try {
                    // Any data type other than "boolean", "int" or "long" is stored unchanged as a
                    // string.
                    prefs[categoryIndex].putString(preferenceName, preferenceDefaultValue);
                } catch (Exception e) {
                    prefs[categoryIndex].close();
                    prefs[categoryIndex] = null;
                    e.printStackTrace();
                    FotaLogger.error(TAG, "setFotaPreference() e : " + e);
                }
            }
        }
        // Only stores that are still open are closed. A store nulled after a failure was already
        // closed in its catch.
        if (prefs[0] != null) prefs[0].close();
        if (prefs[1] != null) prefs[1].close();
    }

    /**
     * String counterpart of setFotaBooleanPreference2, writing into the process store with the key
     * as given.
     */
    public static void setFotaStringPreference2(String key, String value)
    {
        FotaLogger.debug(TAG, "setFotaStringPreference(): key = " + key + " value = " + value);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(DataSyncManager.getContext(), "preference_fota_process", true);
        if (prefs == null)
            return;

        try
        {
            prefs.putString(key, value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FotaLogger.error(TAG, "setFotaStringPreference() e : " + e);
        }
        finally
        {
            prefs.close();
        }
    }

    /**
     * Writes the card flag to its own store and then broadcasts it, the same pattern as
     * setFotaProcessIsClosed.
     */
    public static void setHomeSwUpdateDnsaEnabled(boolean enabled, Context context) {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_home_sw_update_dnsa", true);
        if (prefs == null)
            return;

        prefs.putBoolean("preference_home_sw_update_dnsa.card_enable", enabled);
        prefs.close();

        sendFotaUpdateRequiredBroadcast("preference_home_sw_update_dnsa.card_enable", enabled);
    }

    /**
     * Firmware install flag. It selects index 1 in isRalsanexFilesPresent and adds to the count in
     * getNumberOfFilesToUpdate.
     */
    public static void setIsFwToBeInstalled2(boolean fw, Context context) {
        Log.d(TAG, "setIsFwToBeInstalled(): " + fw);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        if (prefs == null)
            return;

        try {
            prefs.putBoolean("preference_fota_process.is_framework_to_be_installed", fw);

        } catch (Exception e) {
            e.printStackTrace();
            FotaLogger.error(TAG, "setIsFwToBeInstalled() e : " + e);
        } finally {
            prefs.close();
        }
    }

    /**
     * Resource install flag. It adds to the count in getNumberOfFilesToUpdate when the first file
     * name does not contain "R375".
     */
    public static void setIsRsrcToBeInstalled2(boolean rsrc, Context context) {
        Log.d(TAG, "setIsRsrcToBeInstalled(): " + rsrc);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        if (prefs == null)
            return;

        try {
            prefs.putBoolean("preference_fota_process.is_rsrc_to_be_installed", rsrc);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "setIsRsrcToBeInstalled() e : " + e);
        } finally {
            prefs.close();
        }
    }

    /**
     * Stores a timestamp for the manual check, kept apart from the one written by
     * setLastVersionCheckTime.
     */
    public static void setLastManualUpdateVersionCheckTime(long time12Upper, Context context) {
        Log.d(TAG, "setLastSWVersionCheckTime(): " + time12Upper);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putLong("preference_device_sw_version.last_manual_update_version_check_time", time12Upper);
        prefs.close();
    }

    /**
     * Stores a timestamp for the regular check. Both check-time getters return 0 when nothing was
     * stored.
     */
    public static void setLastVersionCheckTime(long time12Upper, Context context) {
        Log.d(TAG, "setLastSWVersionCheckTime(): " + time12Upper);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putLong("preference_device_sw_version.last_version_check_time", time12Upper);
        prefs.close();
    }

    /**
     * Prefixes "R" when the first character is not 'R'. Example: "123" becomes "R123", "R123" is
     * unchanged, and null or "" is returned as is because TextUtils.isEmpty is true for both.
     */
    public static String normalizeVersion(String version)
    {
        Log.d(TAG, "checkAndCompleteVersion version: " + version);
        if (!TextUtils.isEmpty(version) && version.charAt(0) != 'R')
        {
            Log.d(TAG, "Adding R in the checkAndCompleteVersion");
            version = "R" + version;
        }

        return version;
    }

    /**
     * Stores each entry of the map under its upper-cased key, in the "_old" description store. A
     * null map returns after the store was opened.
     */
    public static void setOldDescriptions(HashMap<String, String> descriptions, Context context) {
        SqlitePreferences prefs =
                SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version_description_old", true);
        if (prefs == null || descriptions == null)
            return;

        // Locking on the store object serializes writers that share this instance while the
        // transaction is open.
        synchronized (prefs) {
            try {
                // All puts run inside one transaction that is ended in finally, even when a put
                // throws part-way through the map.
                prefs.beginTransaction2();
                String key;
                String description;
                Set<Map.Entry<String, String>> entries = descriptions.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    key = entry.getKey();
                    description = entry.getValue();
                    Log.d(TAG, "setLatestSWVersionDownloadDescriptionMap"
                            + " key: " + key + " description: " + description);
                    // Keys are upper-cased with the default locale. Example: "en_us" is stored and
                    // later read back by getOldDescriptions as "EN_US".
                    prefs.putString(key.toUpperCase(), description);
                }

            } catch (Exception e) {
                FotaLogger.error(TAG, "e : " + e);
            } finally {
                prefs.endTransaction2();
                prefs.close();
            }
        }
    }

    // 0-mobile, 1-wifi
    public static int getConnectivityStatus(Context context) {
        // getSystemService returns the ConnectivityManager. A null active network means there is
        // no connection, which gives -1.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            int type = activeNetwork.getType();

            // TYPE_MOBILE is 0 and TYPE_WIFI is 1, so only those two types are returned. Any other
            // active type, such as ethernet, falls through to -1.
            if(ConnectivityManager.TYPE_MOBILE <= type && type <= ConnectivityManager.TYPE_WIFI) {
                FotaLogger.debug(TAG, "getConnectivityStatus :: " + type);
                return type;
            }
        }
        FotaLogger.debug(TAG, "getConnectivityStatus :: none");
        return -1;
    }

    /**
     * Stores the counter exactly as passed; getLaterButtonClickCount2 returns 0 when the key is
     * absent.
     */
    public static void setLaterButtonClickCount2(int aLaterButtonClickCount, Context context) {
        Log.d(TAG, "setLaterButtonClickCount(): " + aLaterButtonClickCount);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_fota_process", true);
        if (prefs == null)
            return;

        prefs.putInt("preference_fota_process.later_button_click_count", aLaterButtonClickCount);
        prefs.close();
    }

    /**
     * Keeps the time of day from an epoch-millisecond string and moves it onto today's date in the
     * default time zone. If the result is not later than now, it is pushed forward one day.
     */
    public static String getCorrectTime(String timeString)
    {
        FotaLogger.debug(TAG, "getCorrectTime time = " + timeString);
        long todayTime = System.currentTimeMillis();
        Calendar todayTimeCal = Calendar.getInstance(TimeZone.getDefault());
        todayTimeCal.setTimeInMillis(todayTime);
        // A string that is not a decimal long throws NumberFormatException out of this method.
        long timeToAlarmMs = Long.parseLong(timeString);
        Calendar timeToAlarmCal = Calendar.getInstance(TimeZone.getDefault());
        timeToAlarmCal.setTimeInMillis(timeToAlarmMs);
        // Only day, month and year are replaced, so the hour, minute, second and millisecond of
        // the input survive.
        timeToAlarmCal.set(Calendar.DAY_OF_MONTH, todayTimeCal.get(Calendar.DAY_OF_MONTH));
        timeToAlarmCal.set(Calendar.MONTH, todayTimeCal.get(Calendar.MONTH));
        timeToAlarmCal.set(Calendar.YEAR, todayTimeCal.get(Calendar.YEAR));
        timeToAlarmMs = timeToAlarmCal.getTimeInMillis();

        // Example: at 15:00 an input whose time of day is 09:30 becomes today at 09:30, which is
        // not later than now, so 86,400,000 ms are added and the result is tomorrow at 09:30. An
        // input of 18:00 stays today.
        if(timeToAlarmMs <= todayTime) {
            timeToAlarmMs = addOneDay(timeToAlarmMs);
        }

        timeString = Long.toString(timeToAlarmMs);
        FotaLogger.debug(TAG, "getCorrectTime corrected time = " + timeString);
        return timeString;
    }

    /**
     * Stores the newest available version string, which getLatestDeviceSwVersionInfo reads back
     * normalized.
     */
    public static void setLatestDeviceSwVersion(String deviceSwVersion, Context context)
    {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putString("preference_device_sw_version.latest_device_sw_version", deviceSwVersion);
        prefs.close();
    }

    /**
     * Returns "" when the store is unavailable. Otherwise it returns the stored value with an "R"
     * prefix if missing; an empty stored value stays "".
     */
    public static String getCurDeviceSwVersionInServer(Context context)
    {
        String currentDeviceSWVersionInServer = "";
        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_device_sw_version");
        if (prefs == null)
            return currentDeviceSWVersionInServer;

        currentDeviceSWVersionInServer = prefs.getString("preference_device_sw_version.cur_device_sw_version_in_server", "");
        currentDeviceSWVersionInServer = normalizeVersion(currentDeviceSWVersionInServer);

        prefs.close();

        return currentDeviceSWVersionInServer;
    }

    /**
     * Same as setOldDescriptions, but it writes to the current description store and does not log
     * each entry.
     */
    public static void setDescriptions(HashMap<String, String> descriptions, Context context) {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version_description", true);
        if (prefs == null || descriptions == null)
            return;

        synchronized (prefs) {
            try {
                prefs.beginTransaction2();
                String key;
                String description;
                Set<Map.Entry<String, String>> entries = descriptions.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    key = entry.getKey();
                    description = entry.getValue();
                    prefs.putString(key.toUpperCase(), description);
                }

            } catch (Exception e) {
                FotaLogger.error(TAG, "e : " + e);
            } finally {
                prefs.endTransaction2();
                prefs.close();
            }
        }
    }

    /**
     * Reads the device version and applies normalizeVersion. Example: a stored "45" is returned as
     * "R45", and "" is returned when nothing is stored or the store cannot be opened.
     */
    public static String getCurrentDeviceSwVersion(Context context) {
        String deviceVersion = "";

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_device_sw_version");
        if (prefs == null)
            return deviceVersion;

        deviceVersion = prefs.getString("preference_device_sw_version.current_device_sw_version", "");
        deviceVersion = normalizeVersion(deviceVersion);

        prefs.close();

        return deviceVersion;
    }

    /**
     * Stores the download size as a long; the getter returns 0 when the key is absent.
     */
    public static void setLatestSWVersionDownloadSize2(long size, Context context) {
        Log.d(TAG, "setLatestSWVersionDownloadSize(): " + size);
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putLong("preference_device_sw_version.device_sw_size", size);
        prefs.close();
    }

    /**
     * The result is true when the key is absent, because of the default below. It is false only
     * when false was stored, the store cannot be opened, or the read throws.
     */
    public static boolean getDownloadUpdateAutomatically2(Context context) {
        boolean downloadUpdateAutomatically = false;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_fota_process");
        if (prefs == null)
            return false;

        try {
            downloadUpdateAutomatically = prefs.getBoolean("preference_fota_process.download_update_automatically", true);
            Log.d(TAG, "getDownloadUpdateAutomatically(): " + downloadUpdateAutomatically);
        } catch (Exception e) {
            Log.e(TAG, "getDownloadUpdateAutomatically() e : " + e);
        } finally {
            prefs.close();
        }

        return downloadUpdateAutomatically;
    }

    /**
     * Stores the download URL that getLatestSWVersionDownloadUrl2 returns.
     */
    public static void setLatestSWVersionDownloadUrl2(String url, Context context) {
        Log.d(TAG, "setLatestSWVersionDownloadUrl(): " + url);

        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putString("preference_device_sw_version.device_sw_download_url", url);
        prefs.close();
    }

    /**
     * Returns false when the store is unavailable or the flag was never written.
     */
    public static boolean getFOTAProcessIsIntentionallyClosed2(Context context) {
        boolean processIsIntentionallyClosed = false;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_fota_process");
        if (prefs == null)
            return false;

        processIsIntentionallyClosed = prefs.getBoolean("preference_fota_process.is_intentionally_closed", false);
        prefs.close();

        Log.d(TAG, "getFOTAProcessIsIntentionallyClosed(): " + processIsIntentionallyClosed);
        return processIsIntentionallyClosed;
    }

    /**
     * Stores the total size, read back by getRalsanexFilesSize.
     */
    public static void setRalsanexFilesSize(int size, Context context) {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putInt("preference_device_sw_version.ralsanex_files_size", size);
        prefs.close();
    }

    /**
     * Returns false when the store is unavailable, the key is absent, or the read throws.
     */
    public static boolean isFOTAProcessRunning(Context context) {
        boolean isFotaProcessRunning = false;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_fota_process");
        if (prefs == null)
            return false;

        try {
            isFotaProcessRunning = prefs.getBoolean("preference_fota_process.is_running", false);
            Log.d(TAG, "getFOTAProcessIsRunning(): " + isFotaProcessRunning);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getFOTAProcessIsRunning() e : " + e);
        } finally {
            prefs.close();
        }

        return isFotaProcessRunning;
    }

    /**
     * Stores the firmware size, read back by getRalsanexFilesSizeFw.
     */
    public static void setRalsanexFilesSizeFw(int size, Context context) {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putInt("preference_device_sw_version.ralsanex_files_size_fw", size);
        prefs.close();
    }

    /**
     * The two fallbacks differ: 0 when the store cannot be opened, 57344 when the key is absent.
     */
    public static int getFOTAStatus2(Context context) {
        int status = 0;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_fota_process");
        if (prefs == null)
            return 0;

        status = prefs.getInt("preference_fota_process.current_fota_status", 57344);
        prefs.close();

        FotaLogger.debug(TAG, "getFOTAStatus(): " + status);
        return status;
    }

    /**
     * Stores the resource size, read back by getRalsanexFilesSizeRsrc.
     */
    public static void setRalsanexFilesSizeRsrc(int size, Context context) {
        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return;

        prefs.putInt("preference_device_sw_version.ralsanex_files_size_rsrc", size);
        prefs.close();
    }

    /**
     * Returns 0 both when the store is unavailable and when nothing was stored.
     */
    public static int getFailedToCopyCount2(Context context) {
        int failedToCopyCount = 0;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_fota_process");
        if (prefs == null)
            return 0;

        failedToCopyCount = prefs.getInt("preference_fota_process.failed_to_copy_count", 0);
        prefs.close();

        FotaLogger.debug(TAG, "getFailedToCopyCount(): " + failedToCopyCount);
        return failedToCopyCount;
    }

    /**
     * Returns null only when the store cannot be opened. Otherwise the list has at least one
     * element, because splitting "" gives a single empty string.
     */
    public static ArrayList<String> getFileNames2(Context context) {
        Log.d(TAG, "getFileNames()");

        SqlitePreferences prefs = SqlitePreferences.getInstanceWithOptions(context, "preference_device_sw_version", true);
        if (prefs == null)
            return null;

        String fileNames = prefs.getString("preference_device_sw_version.ralsanex_file_names", "");
        prefs.close();

        //Extract all file names:
        String[] fileNamesPatch = fileNames.split("#");
        // String.split drops trailing empty strings, so a stored "fw.bin#" gives the one-element
        // list ["fw.bin"].
        Log.d(TAG, "getFileNames() file names: " + fileNames);

        ArrayList<String> fileNamesArrayList = new ArrayList<String>();
        for (String file : fileNamesPatch) {
            fileNamesArrayList.add(file);
        }

        return fileNamesArrayList;
    }

    /**
     * Generic boolean read from the process store, returning false when the store is missing, the
     * key is absent, or the read throws.
     */
    public static boolean getFotaBooleanPreference2(String key) {
        boolean value = false;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(DataSyncManager.getContext(), "preference_fota_process");
        if (prefs == null)
            return false;

        try {
            value = prefs.getBoolean(key, false);
            FotaLogger.debug(TAG, "getFotaBooleanPreference(): " + value);
        } catch (Exception e) {
            e.printStackTrace();
            FotaLogger.error(TAG, "getFotaBooleanPreference() e : " + e);
        } finally {
            prefs.close();
        }

        return value;
    }

    /**
     * Like getFOTAStatus2, it uses two fallbacks: 0 when the store is unavailable, 17 when the key
     * is absent.
     */
    public static int getFOTAFailReason(Context context) {
        int failReason = 0;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_fota_process");
        if (prefs == null)
            return 0;

        failReason = prefs.getInt("preference_fota_process.current_fota_fail_reason", 17);
        prefs.close();

        FotaLogger.debug(TAG, "getFOTAStatus(): " + failReason);
        return failReason;
    }

    /**
     * Batch read using the same parallel lists and category numbers as setFotaPreferences. The
     * result is a list of strings with one entry per name, in order; each entry is the stored
     * value or, when a read fails, the raw default string.
     */
    public static List<String> getFotaPreferences(List<String> categoryIndexs, List<String> preferenceNames,
                                                  List<String> dataTypes, List<String> preferenceDefaultValues,
                                                  Context context) {
        if (context == null) {
            context = DataSyncManager.getContext();
        }
        // Returns null when either store fails to open, so the caller has to tell that apart from
        // an empty list.
        SqlitePreferences[] prefs = new SqlitePreferences[2];
        prefs[0] = SqlitePreferences.getInstance2(context, "preference_fota_process");
        prefs[1] = SqlitePreferences.getInstance2(context, "preference_device_sw_version");
        if (prefs[0] == null || prefs[1] == null)
            return null;

        List<String> preferenceValues = new ArrayList<>();
        for (int index = 0; index < preferenceNames.size(); index++) {
            String preferenceName = preferenceNames.get(index);
            String preferenceDefaultValue = preferenceDefaultValues.get(index);
            // The same precondition as the setter applies: the category must parse to 0 or 1.
            int categoryIndex = Integer.parseInt(categoryIndexs.get(index));

            // A store nulled after a failed read is reopened here for the next item in its
            // category.
            if (prefs[categoryIndex] == null) {
                prefs[categoryIndex] = (categoryIndex == 0) ?
                        SqlitePreferences.getInstance2(context, "preference_fota_process") :
                        SqlitePreferences.getInstance2(context, "preference_device_sw_version");
            }

            if ("boolean".equals(dataTypes.get(index))) {
                try {
                    boolean preferenceValue = Boolean.parseBoolean(preferenceDefaultValue);
                    // The parsed default is used only as the fallback for a missing key; the
                    // returned string is String.valueOf of the result, for example "false".
                    preferenceValue = prefs[categoryIndex].getBoolean(preferenceName, preferenceValue);
                    preferenceValues.add(String.valueOf(preferenceValue));
                } catch (Exception e) {
                    // The size check keeps the result aligned with the input index. It overwrites
                    // an entry already added for this index and otherwise appends one.
                    if (preferenceValues.size() == index + 1) {
                        preferenceValues.set(index, preferenceDefaultValue);
                    } else {
                        preferenceValues.add(preferenceDefaultValue);
                    }
                    prefs[categoryIndex].close();
                    prefs[categoryIndex] = null;
                    e.printStackTrace();
                    FotaLogger.error(TAG, "getFotaPreference() e : " + e);
                }
            } else if ("int".equals(dataTypes.get(index))) {
                try {
                    // A default such as "abc" fails to parse here, so "abc" itself becomes the
                    // entry for this index.
                    int preferenceValue = Integer.parseInt(preferenceDefaultValue);
                    preferenceValue = prefs[categoryIndex].getInt(preferenceName, preferenceValue);
                    preferenceValues.add(String.valueOf(preferenceValue));
                } catch (Exception e) {
                    if (preferenceValues.size() == index + 1) {
                        preferenceValues.set(index, preferenceDefaultValue);
                    } else {
                        preferenceValues.add(preferenceDefaultValue);
                    }
                    prefs[categoryIndex].close();
                    prefs[categoryIndex] = null;
                    e.printStackTrace();
                    FotaLogger.error(TAG, "getFotaPreference() e : " + e);
                }
            } else if ("long".equals(dataTypes.get(index))) {
                try {
                    long preferenceValue = Long.parseLong(preferenceDefaultValue);
                    // Defaults longer than an int, such as "9999999999", parse here because this
                    // case reads a long.
                    preferenceValue = prefs[categoryIndex].getLong(preferenceName, preferenceValue);
                    preferenceValues.add(String.valueOf(preferenceValue));
                } catch (Exception e) {
                    if (preferenceValues.size() == index + 1) {
                        preferenceValues.set(index, preferenceDefaultValue);
                    } else {
                        preferenceValues.add(preferenceDefaultValue);
                    }
                    prefs[categoryIndex].close();
                    prefs[categoryIndex] = null;
                    e.printStackTrace();
                    FotaLogger.error(TAG, "getFotaPreference() e : " + e);
                }
            } else {
                try {
                    String preferenceValue = prefs[categoryIndex].getString(preferenceName, preferenceDefaultValue);
                    // Only these four version keys are normalized, so the results match what the
                    // single getters return. Example: a stored "45" comes back as "R45".
                    if ("preference_device_sw_version.current_device_sw_version".equals(preferenceName)
                            || "preference_device_info_last_device_sw_version".equals(preferenceName)
                            || "preference_device_sw_version.cur_device_sw_version_in_server".equals(preferenceName)
                            || "preference_device_sw_version.latest_device_sw_version".equals(preferenceName)) {
                        preferenceValue = normalizeVersion(preferenceValue);
                    }
                    preferenceValues.add(preferenceValue);
                } catch (Exception e) {
                    if (preferenceValues.size() == index + 1) {
                        preferenceValues.set(index, preferenceDefaultValue);
                    } else {
                        preferenceValues.add(preferenceDefaultValue);
                    }
                    prefs[categoryIndex].close();
                    prefs[categoryIndex] = null;
                    e.printStackTrace();
                    FotaLogger.error(TAG, "getFotaPreference() e : " + e);
                }
            }
        }
        // Closes whichever of the two stores is still open; any store nulled in a catch was closed
        // there.
        if (prefs[0] != null) prefs[0].close();
        if (prefs[1] != null) prefs[1].close();
        return preferenceValues;
    }

    /**
     * Returns null when the store cannot be opened but "" when the key is absent or the read
     * throws, so callers must handle both.
     */
    public static String getFotaStringPreference(String key)
    {
        String value = "";

        SqlitePreferences prefs = SqlitePreferences.getInstance2(DataSyncManager.getContext(), "preference_fota_process");
        if (prefs == null)
            return null;

        try
        {
            value = prefs.getString(key, "");
            FotaLogger.debug(TAG, "getFotaBooleanPreference(): " + value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FotaLogger.error(TAG, "getFotaBooleanPreference() e : " + e);
        }
        finally
        {
            prefs.close();
        }

        return value;
    }

    /**
     * Reads the card flag from its own store, returning false when the store is missing or the key
     * is absent.
     */
    public static boolean getHomeSwUpdateDnsaValue(Context context) {
        boolean value = false;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_home_sw_update_dnsa");
        if (prefs == null)
            return false;

        value = prefs.getBoolean("preference_home_sw_update_dnsa.card_enable", false);

        Log.d(TAG, "getHomeSwUpdateDNSValue(): " + value);

        prefs.close();
        return value;
    }

    /**
     * Returns false when the store is missing, the key is absent, or the read throws.
     */
    public static boolean getIsFwToBeInstalled2(Context context) {
        boolean isFwToBeInstalled = false;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_fota_process");
        if (prefs == null)
            return false;

        try {
            isFwToBeInstalled = prefs.getBoolean("preference_fota_process.is_framework_to_be_installed", false);
            Log.d(TAG, "getIsFwToBeInstalled(): " + isFwToBeInstalled);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getIsFwToBeInstalled() e : " + e);
        } finally {
            prefs.close();
        }

        return isFwToBeInstalled;
    }

    /**
     * Same fallbacks as getIsFwToBeInstalled2, but for the resource flag.
     */
    public static boolean getIsRsrcToBeInstalled2(Context context) {
        boolean isRsrcToBeInstalled = false;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_fota_process");
        if (prefs == null)
            return false;

        try {
            isRsrcToBeInstalled = prefs.getBoolean("preference_fota_process.is_rsrc_to_be_installed", false);
            Log.d(TAG, "getIsRsrcToBeInstalled(): " + isRsrcToBeInstalled);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getIsRsrcToBeInstalled() e : " + e);
        } finally {
            prefs.close();
        }

        return isRsrcToBeInstalled;
    }

    /**
     * Reads from the "preference_device_info" store, which no setter in this class writes. It
     * returns "" when that store cannot be opened.
     */
    public static String getLastDeviceSwVersion2(Context context) {
        SqlitePreferences prefs =
                SqlitePreferences.getInstance2(context, "preference_device_info");
        if (prefs == null)
            return "";
        String version = prefs.getString("preference_device_info_last_device_sw_version", "");
        prefs.close();

        // Only a non-null value is normalized. A null one is logged and returned as null.
        if (null != version) {
            FotaLogger.debug(TAG, "getLastDeviceSwVersion(): " + version);
            version = normalizeVersion(version);
        } else {
            FotaLogger.debug(TAG, "getLastDeviceSwVersion() is null");
        }
        return version;

    }

    /**
     * Returns 0 when the store is unavailable or no manual check time was stored.
     */
    public static long getLastManualUpdateVersionCheckTime2(Context context) {
        long time = 0L;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_device_sw_version");
        if (prefs == null) {
            return 0;
        }

        time = prefs.getLong("preference_device_sw_version.last_manual_update_version_check_time", 0);
        prefs.close();
        FotaLogger.debug(TAG, "getLastManualUpdateVersionCheckTime(): " + time);

        return time;
    }

    /**
     * Returns 0 when the store is unavailable or no regular check time was stored.
     */
    public static long getLastVersionCheckTime(Context context) {
        long time = 0L;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_device_sw_version");
        if (prefs == null) {
            return 0;
        }

        time = prefs.getLong("preference_device_sw_version.last_version_check_time", 0);
        prefs.close();
        Log.d(TAG, "getLastSWVersionCheckTime(): " + time);

        return time;
    }

    /**
     * Returns an empty map, never null, when the store cannot be opened. Otherwise it returns
     * every key in the "_old" description store with its string value.
     */
    public static HashMap<String, String> getOldDescriptions(Context context) {
        SqlitePreferences prefs =
                SqlitePreferences.getInstance2(context, "preference_device_sw_version_description_old");

        HashMap<String, String> descriptions = new HashMap<String, String>();

        if (prefs == null)
            return descriptions;

        String key;
        String value;

        // Keys come back as stored, which means upper-cased by setOldDescriptions, and null keys
        // are skipped.
        List<String> allKeys = prefs.getAllKeys();
        Iterator<String> iterator = allKeys.iterator();
        while (iterator.hasNext()) {
            key = iterator.next();
            if (key != null) {
                value = prefs.getString(key, "");
                descriptions.put(key, value);
            }
        }

        prefs.close();
        return descriptions;
    }

    /**
     * Returns 0 when the store is unavailable or the key was never written.
     */
    public static int getLaterButtonClickCount2(Context context) {
        int laterButtonClickCount = 0;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_fota_process");
        if (prefs == null) {
            return 0;
        }

        laterButtonClickCount = prefs.getInt("preference_fota_process.later_button_click_count", 0);

        prefs.close();
        Log.d(TAG, "getLaterButtonClickCount(): " + laterButtonClickCount);

        return laterButtonClickCount;
    }

    /**
     * This function is called to get the stored latest SW version.
     * @param context the application.
     * @return the latest sw version.
     */
    public static String getLatestDeviceSwVersionInfo(Context context)
    {
        String latestDeviceSwVersion = "";
        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_device_sw_version");
        if (prefs == null)
            return latestDeviceSwVersion;

        latestDeviceSwVersion = prefs.getString("preference_device_sw_version.latest_device_sw_version", "");
        Log.d(TAG, "getLatestDeviceSWVersionInfo version: " + latestDeviceSwVersion);

        // The raw value is logged before normalization, so the log may show "45" while the caller
        // receives "R45".
        latestDeviceSwVersion = normalizeVersion(latestDeviceSwVersion);
        prefs.close();

        return  latestDeviceSwVersion;
    }

    /**
     * Same as getOldDescriptions, but it reads the current description store written by
     * setDescriptions.
     */
    public static HashMap<String, String> getDescriptions(Context context) {
        SqlitePreferences prefs =
                SqlitePreferences.getInstance2(context, "preference_device_sw_version_description");

        HashMap<String, String> descriptions = new HashMap<String, String>();

        if (prefs == null)
            return descriptions;

        String key;
        String value;

        List<String> allKeys = prefs.getAllKeys();
        Iterator<String> iterator = allKeys.iterator();
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            if (key != null) {
                value = prefs.getString(key, "");
                descriptions.put(key, value);
            }
        }

        prefs.close();
        return descriptions;
    }

    /**
     * Returns 0 when the store is unavailable or no size was stored by
     * setLatestSWVersionDownloadSize2.
     */
    public static long getLatestSWVersionDownloadSize2(Context context)
    {
        long size = 0;

        SqlitePreferences prefs = SqlitePreferences.getInstance2(context, "preference_device_sw_version");
        if (prefs == null)
            return 0;

        size = prefs.getLong("preference_device_sw_version.device_sw_size", 0L);
        prefs.close();

        FotaLogger.debug(TAG, "getLatestSWVersionDownloadSize(): " + size);

        return size;
    }
}
