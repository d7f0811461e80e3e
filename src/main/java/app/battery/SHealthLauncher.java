/*
 * Decides, from the installed version of the com.sec.android.app.shealth package, the device type
 * and carrier codes, which settings sub text to show and whether a tap opens that app, its band
 * settings screen or an app store. getSHealthVersionCode is the shared probe, returning -1 when
 * the package is absent; the sub text chooser and both launch routers branch on that value against
 * fixed version thresholds. The routers fall back to launchStore, which asks ShealthUpdateUtil for
 * an installed store. Every member is static and no state is kept besides the fixed set of sales
 * codes.
 */
package app.battery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.modenplugin.R;
import com.samsung.android.providers.sahealthdataprovider.shealth.update.ShealthUpdateUtil;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.sysinfo.SystemInfo;
import gear.hostmanager.BaseHostManagerInterface;
import cynoza.LaunchHelper;

import java.util.HashSet;
import java.util.Set;

public class SHealthLauncher {
    private static final String TAG = "b";

    // Sales codes for which the Moden Lite setting sub text is shown
    private static final Set<String> networkOperatorCodes = new HashSet<String>() {
        {
            add("XFU");
            add("CYV");
            add("CYO");
            add("TMC");
            add("TMA");
            add("WTL");
            add("NED");
            add("THL");
            add("THO");
            add("THW");
            add("BMC");
            add("BWA");
            add("CHR");
            add("ESK");
            add("FMC");
            add("GLW");
            add("KDO");
            add("MTB");
            add("RWC");
            add("TLS");
            add("VMC");
            add("VTR");
            add("XAC");
        }
    };

    /**
     * Decides whether getShealthSettingSubtext falls back to the old-version sub text. When
     * isSamsungDevice is set, only the CSC is checked and only the exact code "XFU" counts;
     * otherwise the SIM operator is split into its first three characters (mcc) and the rest
     * (mnc). Example: "63102" gives mcc "631" and is restricted, "31004" gives mnc "04" and is
     * restricted, and "31026" is not.
     */
    private static boolean isOperatorRestricted(Context context, boolean isSamsungDevice) {
        String cscCode = StatusUtils.getCsc(context);
        boolean restricted = false;
        if (isSamsungDevice) {
            if (!TextUtils.isEmpty(cscCode) && "XFU".equals(cscCode)) {
                restricted = true;
            }
            return restricted;
        }
        String networkOperator = getSimOperator(context);
        Logger.debug(TAG, "cannotShowStressAndHeartRate: network operator: " + networkOperator);
        // substring(0, 3) below needs at least three characters, so null, empty or short operator
        // strings end here as not restricted.
        if (networkOperator == null || networkOperator.length() < 3) {
            Logger.debug(TAG, "cannotShowStressAndHeartRate: invalid network operator!");
            return restricted;
        }
        String mcc = networkOperator.substring(0, 3);
        // A five-digit operator leaves a two-digit mnc; a six-digit one leaves three digits such
        // as "004", which does not equal "04".
        String mnc = networkOperator.length() > 3 ? networkOperator.substring(3) : "";
        Logger.debug(TAG, "cannotShowStressAndHeartRate: mcc: " + mcc + ", mnc: " + mnc);
        if (mcc.equals("631") || mnc.equals("04") || mnc.equals("02")) {
            restricted = true;
        }
        return restricted;
    }

    /**
     * True only for a non-empty sales code in networkOperatorCodes; getShealthSettingSubtext
     * checks this before isOperatorRestricted, so a listed code wins even on a restricted carrier.
     */
    private static boolean isSupportedOperator(Context context, boolean isSamsungDevice) {
        String salesCode = SystemInfo.getSalesCode();
        if (!TextUtils.isEmpty(salesCode) && networkOperatorCodes.contains(salesCode)) {
            return true;
        }
        return false;
    }

    public static String getCardsOrder(Context context) {
        return StatusUtils.getPrefNameForDevice(context, "Cards_Order");
    }

    /**
     * Gets TelephonyManager through the "phone" service name and returns the SIM operator (mcc
     * followed by mnc), or an empty string when the service is missing; callers must still handle
     * empty or short values.
     */
    private static String getSimOperator(Context context) {
        Logger.debug(TAG, "getNetworkOperator()");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String networkOperator = "";
        if (telephonyManager != null) {
            networkOperator = telephonyManager.getSimOperator();
            Logger.debug(TAG, " getMNC() networkOperator:" + networkOperator);
        }
        return networkOperator;
    }

    /**
     * Returns -1 for a null context or when PackageManager throws NameNotFoundException;
     * isSHealthInstalled and both launch routers treat -1 as not installed.
     */
    public static int getSHealthVersionCode(Context context) {
        int versionCode = -1;
        if (context == null) {
            Logger.warning(TAG, "getSHealthVersionCode() : Context is Null");
            return -1;
        }
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo("com.sec.android.app.shealth", 0);
            Logger.debug(TAG, "getSHealthVersionCode() : Version Code = " + String.valueOf(info.versionCode));
            Logger.debug(TAG, "getSHealthVersionCode() : Version Name = " + info.versionName);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warning(TAG, "getSHealthVersionCode() : NameNotFoundException = " + e.getMessage());
        }
        return versionCode;
    }

    public static boolean isSHealthInstalled(Context context) {
        Logger.debug(TAG, "getShealthPackageStatus()");
        boolean status = false;
        int versionCode = getSHealthVersionCode(context);
        Logger.debug(TAG, "getShealthPackageStatus(): sHealthVersionCode: " + versionCode);
        if (versionCode != -1) {
            status = true;
        }
        return status;
    }

    /**
     * A device of type 375 depends only on the app version: 6070000 or higher gives the moden_lite
     * text, anything lower (including -1 when absent) the old_version text, so 6065000 gives
     * old_version. Any other type gets moden_lite for a listed sales code, old_version for a
     * restricted carrier, and the plain moden text otherwise. A null context yields an empty
     * string.
     */
    public static String getShealthSettingSubtext(Context context) {
        if (context == null) {
            Logger.debug(TAG, "getShealthSettingSubtext: context null!");
            return "";
        }
        int deviceType = StatusUtils.getDeviceType(context);
        Logger.debug(TAG, "SHEALTH_SETTING: getSubtext: deviceType: " + deviceType);
        if (deviceType == 375) {
            int sHealthVersionCode = getSHealthVersionCode(context);
            Logger.debug(TAG, "sHealthVersionCode: " + sHealthVersionCode);
            Resources resources = context.getResources();
            if (sHealthVersionCode >= 6070000) {
                return resources.getString(R.string.shealth_setting_card_sub_text_moden_lite);
            }
            return resources.getString(R.string.shealth_setting_card_sub_text_moden_lite_old_version);
        }
        boolean isSamsungDevice = StatusUtils.isSamsungDevice();
        if (isSupportedOperator(context, isSamsungDevice)) {
            return context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite);
        }
        if (isOperatorRestricted(context, isSamsungDevice)) {
            return context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite_old_version);
        }
        return context.getResources().getString(R.string.shealth_setting_card_sub_text_moden);
    }

    /**
     * A missing BaseHostManagerInterface instance counts as unavailable instead of being
     * dereferenced.
     */
    public static boolean isBackendAvailable() {
        BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getInstance();
        if (hostManagerInterface == null || !hostManagerInterface.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Routes by version code: -1 or below 6030000 opens the store, 6040000 or above opens the app
     * for any device type, and the range between depends on the type. Example: 6035000 opens the
     * app on type 375, the store on type 370, and does nothing on any other type. str holds the
     * log text for whichever branch falls through to launchStore.
     */
    public static void launchSHealthOrStore(Context context) {
        String str;
        Logger.debug(TAG, "launchSHealthOrStore: ");
        if (context == null) {
            Logger.debug(TAG, "launchSHealthOrStore: context null!");
            return;
        }
        int sHealthVersionCode = getSHealthVersionCode(context);
        String str2 = TAG;
        Logger.debug(str2, "launchSHealthOrStore: shealth version code: " + sHealthVersionCode);
        int deviceType = StatusUtils.getDeviceType(context);
        Logger.debug(str2, "launchSHealthOrStore: devicetype: " + deviceType);
        if (sHealthVersionCode != -1) {
            if (sHealthVersionCode >= 6030000) {
                if (sHealthVersionCode >= 6040000) {
                    Logger.debug(str2, "launchSHealthOrStore: shealth version code apt for both moden and moden lite. launching shealth app");
                    launchShealth(context);
                    return;
                }
                Logger.debug(str2, "launchSHealthOrStore: shealth version less than required for moden.");
                // 370: moden, 375: moden lite
                if (deviceType != 370) {
                    if (deviceType != 375) {
                        return;
                    }
                    Logger.debug(str2, "launchSHealthOrStore: shealth version less than required for moden.device type moden lite. So launching app.");
                    launchShealth(context);
                    return;
                }
                str = "launchSHealthOrStore: shealth version less than required for moden.device type moden. So launching store.";
            } else {
                str = "launchSHealthOrStore: shealth version code less than required for moden lite. Launching store.";
            }
        } else {
            str = "launchSHealthOrStore: empty version: shealth not installed. Launching store.";
        }
        Logger.debug(str2, str);
        launchStore(context);
    }

    /**
     * The model-type extra is chosen from the device type; a type other than 370 or 375 returns
     * before startActivity, so nothing opens. Any exception while building or starting the intent,
     * such as no activity handling the action, is logged and swallowed.
     */
    private static void launchSHealthSettingsActivity(Context context, int deviceType) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.app.shealth.intent.action.BAND_SETTINGS");
            intent.addFlags(335544320);
            Logger.debug(TAG, "SHEALTH settings card launching - deviceType: " + deviceType);
            if (deviceType == 370) {
                intent.putExtra("band_settings_intent_extra_key_band_model_type", 10047);
            } else if (deviceType == 375) {
                intent.putExtra("band_settings_intent_extra_key_band_model_type", 10048);
            } else {
                Logger.debug(TAG, "device type not supported");
                return;
            }
            intent.putExtra("from_outside", true);
            context.startActivity(intent);
            Logger.debug(TAG, "SHEALTH settings launched successfully");
        } catch (Exception e) {
            Logger.error(TAG, "SHEALTH settings launch error: ", e);
        }
    }

    /**
     * Same version routing as launchSHealthOrStore, but the app branches open the band settings
     * screen; with 6040000 or higher and an unknown device type it reaches
     * launchSHealthSettingsActivity, which then opens nothing.
     */
    public static void launchSHealthSettingOrStore(Context context) {
        Logger.debug(TAG, "launchSHealthSettingOrStore: ");
        if (context == null) {
            Logger.debug(TAG, "launchSHealthSettingOrStore: context null!");
            return;
        }
        String str = TAG;
        int sHealthVersionCode = getSHealthVersionCode(context);
        Logger.debug(str, "launchSHealthSettingOrStore: shealth version code: " + sHealthVersionCode);
        int deviceType = StatusUtils.getDeviceType(context);
        Logger.debug(str, "launchSHealthSettingOrStore: devicetype: " + deviceType);
        if (sHealthVersionCode != -1) {
            if (sHealthVersionCode >= 6030000) {
                if (sHealthVersionCode >= 6040000) {
                    Logger.debug(str, "launchSHealthSettingOrStore: shealth version code apt for both moden and moden lite. launching shealth app");
                    launchSHealthSettingsActivity(context, deviceType);
                    return;
                }
                Logger.debug(str, "launchSHealthSettingOrStore: shealth version less than required for moden.");
                if (deviceType != 370) {
                    if (deviceType != 375) {
                        return;
                    }
                    Logger.debug(str, "launchSHealthSettingOrStore: shealth version less than required for moden.device type moden lite. So launching app.");
                    launchSHealthSettingsActivity(context, deviceType);
                    return;
                }
                Logger.debug(str, "launchSHealthSettingOrStore: shealth version less than required for moden.device type moden. So launching store.");
            } else {
                Logger.debug(str, "launchSHealthSettingOrStore: shealth version code less than required for moden lite. Launching store.");
            }
        } else {
            Logger.debug(str, "launchSHealthSettingOrStore: empty version: shealth not installed. Launching store.");
        }
        launchStore(context);
    }

    /**
     * Hands this package name, the simple name of ShealthInstallCard, the current device id and
     * the fixed "app.main", "view" and "dashboard" arguments to LaunchHelper.launchSamsungHealth.
     */
    public static void launchShealth(Context context) {
        Logger.info(TAG, "launchShealth()");
        if (context == null) {
            Logger.debug(TAG, "launchShealth: context null!");
            return;
        }
        String packageName = context.getPackageName();
        String componentName = ShealthInstallCard.class.getSimpleName();
        String deviceId = StatusUtils.getCurrentDeviceId(context);
        Logger.debug(TAG, "packageName: " + packageName + " componentName: " + componentName + " deviceId: " + deviceId);
        LaunchHelper.launchSamsungHealth(context, packageName, componentName, "app.main", deviceId, "view", "dashboard");
    }

    /**
     * A negative store type from getInstalledStore(0) stops here without starting anything;
     * otherwise ShealthUpdateUtil supplies the intent for that store type.
     */
    private static void launchStore(Context context) {
        if (context == null) {
            Logger.debug(TAG, "launchStore: context null!");
            return;
        }
        ShealthUpdateUtil shealthUpdateUtil = new ShealthUpdateUtil(context);
        int storeType = shealthUpdateUtil.getInstalledStore(0);
        if (storeType < 0) {
            return;
        }
        context.startActivity(shealthUpdateUtil.getIntent(storeType));
    }
}
