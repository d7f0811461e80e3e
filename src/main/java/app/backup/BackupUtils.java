/*
 * Maps short backup item keys to display names, detail text, icons and type numbers through two
 * static tables, parses device and backup item lists from JSON, formats byte sizes and checks free
 * storage. The lookup methods lowercase their key and build the tables on first use through
 * initializeResourceIds, which fills them according to the current device type; later calls share
 * the same maps. Each lookup method has its own fallback for unknown keys.
 */
package app.backup;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import app.backup3.BackupItem;
import app.backup3.DeviceItem;
import app.dialog.PopupDialog;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupUtils {
    /**
     * Maps each key to a fixed English name. Only initializeResourceIds fills it, and getItemName
     * reads it without initializing, so initializeResourceIds must have run before getItemName is
     * called.
     */
    public static HashMap<String, String> appNames;
    /**
     * Maps each key to its resource ids and type; each initializeResourceIds call rebuilds it from
     * scratch.
     */
    public static HashMap<String, BuildInfo> appDetailsIds;

    /**
     * On a JSONException the stack trace is printed and the items read so far are returned, so
     * malformed input gives a partial or empty list rather than an error.
     */
    public static List<DeviceItem> parseItems(String items) {
        List<DeviceItem> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(items);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = (JSONObject) jsonArray.get(i);
                list.add(new DeviceItem(o));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the number stored for the lowercased key, or -1 if the key is missing. "Set" and
     * "SET" both match "set", but the settings entry exists only for device types 375 and 370.
     */
    public static int getItemType(String app) {
        String key = app.toLowerCase();
        if (appDetailsIds == null) {
            initializeResourceIds();
        }

        if (appDetailsIds != null && appDetailsIds.containsKey(key)) {
            Logger.debug("BackupUtils", "Translated string for " + key);
            return appDetailsIds.get(key).type;
        }

        Logger.debug("BackupUtils", "Will Return -1");
        return -1;
    }

    /**
     * As in parseItems, a parse failure keeps the items already read. Collections.sort is stable,
     * so items that compare equal keep their JSON order.
     */
    public static List<BackupItem> parseBackupItems(String items) {
        List<BackupItem> itemList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(items);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = (JSONObject) jsonArray.get(i);
                BackupItem item = BackupItem.fromJson(o);
                itemList.add(item);
                Logger.debug("BackupUtils", "BackupItem = " + item.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(itemList, new BackupItemComparator());
        return itemList;
    }

    /**
     * Gives the length of the number the size would show, using the same thresholds as formatting.
     * For example, 1536 bytes is 1.5 KB, which gives "1.5" and length 3, and 512 bytes gives
     * "512", also 3. The "#.##" pattern drops trailing zeros, so 1024 gives "1".
     */
    public static int getSizeStringLength(long sizeInbytes) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String sizeString = "";

        if (sizeInbytes >= 1024 * 1024) {
            sizeString = decimalFormat.format(sizeInbytes / 1048576.0);
        } else if (sizeInbytes < 1024) {
            sizeString = String.valueOf(sizeInbytes);
        } else {
            sizeString = decimalFormat.format(sizeInbytes / 1024.0);
        }
        return sizeString.length();
    }

    /**
     * The default-locale DecimalFormat makes the decimal separator follow the device locale, and
     * the number is wrapped in the KB or MB string resource. Below 1024 bytes, " B" is appended
     * untranslated. Example: 2621440 bytes gives 2.5 MB.
     */
    public static String formatSizeLocalized(Context context, long sizeInbytes) {
        String sizeString = "";
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if (sizeInbytes >= 1024 * 1024) {
            sizeString = context.getString(R.string.info_size_MB, decimalFormat.format(sizeInbytes / 1048576.0));
        } else if (sizeInbytes >= 1024) {
            sizeString = context.getString(R.string.info_size_KB, decimalFormat.format(sizeInbytes / 1024.0));
        } else {
            sizeString = sizeInbytes + " B";
        }
        return sizeString;
    }

    /**
     * The locale is fixed to US so the separator is always a dot; for example, 1536 gives "1.5 KB"
     * in every locale. The "0 B" start value is always replaced by one of the three branches.
     */
    public static String formatSizeWithUnit(long sizeInBytes) {
        Logger.debug("BackupUtils", "sizeInBytes = " + sizeInBytes);
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        numberFormat.applyPattern("#.##");

        String formattedSize = "0 B";

        if (sizeInBytes >= 1024 * 1024) {
            String backupSizeString = numberFormat.format(sizeInBytes / 1048576.0);
            Logger.debug("BackupUtils", "backupSizeString MB = " + backupSizeString);
            formattedSize = backupSizeString + " MB";
        } else if (sizeInBytes < 1024) {
            formattedSize = sizeInBytes + " B";
        } else {
            String backupSizeString = numberFormat.format(sizeInBytes / 1024.0);
            Logger.debug("BackupUtils", "backupSizeString KB = " + backupSizeString);
            formattedSize = backupSizeString + " KB";
        }
        return formattedSize;
    }


    /**
     * Returns the localized name resource for the lowercased key, or the input unchanged when the
     * key is unknown.
     */
    public static String getDisplayString(Context context, String app) {
        String key = app.toLowerCase();

        Logger.debug("BackupUtils", "getDisplayString Translated string for " + key);

        if (appDetailsIds == null) {
            initializeResourceIds();
        }

        Logger.debug("BackupUtils", "BNR_APP_DETAILS_IDS : " + appDetailsIds);

        if (appDetailsIds != null && appDetailsIds.containsKey(key)) {
            Logger.debug("BackupUtils", "Translated string for " + key);
            return context.getResources().getString(appDetailsIds.get(key).nameRes);
        }

        Logger.debug("BackupUtils", "Will Return default Text");

        return app;
    }

    /**
     * Known keys get their detail string, or an empty string when the detail id is -1. Only
     * unknown keys get the caller's sizeText back.
     */
    public static String getSizeText(Context context, String key, String sizeText) {
        String app = key.toLowerCase();

        if (appDetailsIds == null) {
            initializeResourceIds();
        }

        if (appDetailsIds != null && appDetailsIds.containsKey(app)) {
            Logger.debug("BackupUtils", "Translated string for " + app);

            if (appDetailsIds.get(app).detailRes == -1) {
                return "";
            }
            return context.getResources().getString(appDetailsIds.get(app).detailRes);
        }
        Logger.debug("BackupUtils", "Will Return size Text");
        return sizeText;
    }

    /**
     * Unknown keys get a generic backup icon rather than 0, so callers always receive a drawable
     * id.
     */
    public static int getItemIcon(Context context, String app) {
        String key = app.toLowerCase();
        Logger.debug("BackupUtils", "getItemIcon Translated string for " + key);

        if (appDetailsIds == null) {
            initializeResourceIds();
        }

        if (appDetailsIds != null && appDetailsIds.containsKey(key)) {
            Logger.debug("BackupUtils", "Translated string for " + key);
            return appDetailsIds.get(key).iconRes;
        }

        Logger.debug("BackupUtils", "Will Return default Text");

        return R.drawable.gm_setting_ic_backup_wear;
    }

    /**
     * Looks the key up as given, without lowercasing it, and returns null for unknown keys.
     */
    public static String getItemName(String key) {
        Logger.debug("BackupUtils", "getItemName BNR_APP_NAMES key : " + key + " text : " + appNames.get(key));
        return appNames.get(key);
    }


    /**
     * Calls StorageManager.getStorageBytesUntilLow for the data directory through reflection. A
     * failed lookup or invocation, or a null result, returns the fallback instead.
     */
    public static long getStorageBytesUntilLow2(Context context) {
        // Fallback used when the hidden StorageManager API cannot be queried
        long storageByteUntilLow = 524288000L;

        Logger.debug("BackupUtils", "getStorageBytesUntilLow()");
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        File dataDirectory = Environment.getDataDirectory();
        Long result;
        try {
            Method method = StorageManager.class.getMethod("getStorageBytesUntilLow", File.class);
            result = (Long) method.invoke(storageManager, dataDirectory);
        } catch (Exception e) {
            e.printStackTrace();
            return storageByteUntilLow;
        }

        return result != null ? result.longValue() : storageByteUntilLow;
    }


    /**
     * A null context skips the check and reports enough space. Otherwise the space left must
     * exceed the requirement strictly: 100 available and 100 required gives 0, which reports
     * false.
     */
    public static boolean hasEnoughStorage2(Context context, long requiredStorage) {
        boolean result = true;
        if (context != null) {
            long availableStorage = getStorageBytesUntilLow2(context);
            Logger.debug("BackupUtils", "hasEnoughStorage() requiredStorage:" + requiredStorage + " availableStorage:" + availableStorage);
            if (availableStorage - requiredStorage <= 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Replaces both tables on each call. Four entries are always added, and the settings entry is
     * added only for device types 375 and 370, each with a different detail string; on other
     * devices the settings key gets each lookup's fallback, although appNames still lists it.
     */
    public static void initializeResourceIds() {
        String CONST_APP_NOTIFCATION = "not";
        String CONST_APP_WATCHFACES = "wat";
        String CONST_APP_WIDGETS = "wid";
        String CONST_APP_ALARM = "ala";
        String CONST_APP_SETTINGS = "set";

        int deviceType = StatusUtils.getDeviceTypeInt3(HostManagerApplication.getAppContext());

        Logger.debug("BackupUtils", "initializeResourceIDs - deviceType: " + deviceType);

        appNames = new HashMap<String, String>();

        appNames.put(CONST_APP_NOTIFCATION, "Notifications");
        appNames.put(CONST_APP_WATCHFACES, "Watch faces");
        appNames.put(CONST_APP_WIDGETS, "Widgets");
        appNames.put(CONST_APP_ALARM, "Alarm");
        appNames.put(CONST_APP_SETTINGS, "Settings");

        appDetailsIds = new HashMap<String, BuildInfo>();

        appDetailsIds.put(CONST_APP_NOTIFCATION, new BuildInfo(R.string.app_name_notifications, R.string.app_detail_notifications, 1, R.drawable.gm_home_list_ic_notifications));
        appDetailsIds.put(CONST_APP_WATCHFACES, new BuildInfo(R.string.app_name_watchfaces, R.string.app_detail_watchfaces, 2, R.drawable.gm_br_ic_watch_faces));
        appDetailsIds.put(CONST_APP_WIDGETS, new BuildInfo(R.string.app_name_widgets, R.string.app_detail_widgets, 3, R.drawable.gm_br_ic_widget));
        appDetailsIds.put(CONST_APP_ALARM, new BuildInfo(R.string.app_name_alarm, R.string.app_detail_alarm, 4, R.drawable.gm_br_ic_alarm));
        switch (deviceType) {
            case 375:
                appDetailsIds.put(CONST_APP_SETTINGS, new BuildInfo(R.string.app_name_settings, R.string.app_detail_settings_moden_lite, 5, R.drawable.gm_br_ic_settings));
                break;
            case 370:
                appDetailsIds.put(CONST_APP_SETTINGS, new BuildInfo(R.string.app_name_settings, R.string.app_detail_settings, 5, R.drawable.gm_br_ic_settings));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the restriction notice with a title, a body and a close button, and returns it
     * without showing it, so the caller must show it.
     */
    public static PopupDialog showPersonalDataRestrictionPopup(Context context) {
        Logger.debug("BackupUtils", "showPersonalDataRestrictionPopup");
        PopupDialog dialog = new PopupDialog(context, 1, 0, 1);
        dialog.init();
        dialog.setTitle(context.getString(R.string.bnr_processing_personal_data_restricted_popup_title));
        dialog.setMessage(context.getString(R.string.bnr_processing_personal_data_restricted_popup_body));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonText(context.getString(R.string.close_btn_text));
        return dialog;
    }
}
