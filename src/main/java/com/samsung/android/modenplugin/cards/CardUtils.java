/*
 * Decides where the plugin sends the user for Samsung Health. It reads the installed health app's
 * version code, where -1 means absent, and the connected device type. From these it opens the app,
 * its band-settings screen or a store page. The same version and type values pick the subtext of
 * the health-settings card; for types other than 375, sales-code and SIM-operator checks also
 * apply. getSHealthVersionCode feeds every version decision, and launchStore and
 * launchSHealthSetting end the launch paths. All members are static and hold no state beyond
 * constant tables.
 */
package com.samsung.android.modenplugin.cards;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.modenplugin.R;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.providers.sahealthdataprovider.shealth.update.ShealthUpdateUtil;
import cynoza.LaunchHelper;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.HashSet;
import java.util.Set;

public class CardUtils {
    /**
     * Sales codes for which cannotShowStressSubtext returns true. The lookup is an exact,
     * case-sensitive match against SystemInfo.getSalesCode, so a value with other casing or
     * surrounding whitespace is not found.
     */
    private static final Set<String> CSC_LIST_STRESS_NOT_SUPPORTED = new HashSet<String>() {{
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
    }};
    /**
     * Base name only; getCardsOrderPrefName turns it into a per-model preference name through
     * HostManagerUtils.
     */
    private static final String CARDS_ORDER_PREF_NAME = "Cards_Order";

    private static final String TAG = "CardUtils";

    public static String getCardsOrderPrefName(Context context) {
        return HostManagerUtils.getModelSpecificPrefName(context, CARDS_ORDER_PREF_NAME);
    }

    /**
     * True when the health package is installed, meaning getSHealthVersionCode returned anything
     * but its -1 sentinel. A null context also yields false, because that method returns -1 for
     * it.
     */
    public static boolean getShealthPackageStatus(Context context) throws NullPointerException {
        Log.d(TAG, "getShealthPackageStatus()");
        int sHealthVersionCode = getSHealthVersionCode(context);
        Log.d(TAG, "getShealthPackageStatus(): sHealthVersionCode: " + sHealthVersionCode);
        return sHealthVersionCode != -1;
    }

    /**
     * Launches Samsung Health, or the store when it is missing or too old for the device.
     *
     * @param context context used to launch the app or the store
     */
    public static void launchSHealthOrStore(Context context) {
        Log.d(TAG, "launchSHealthOrStore: ");
        if (context == null) {
            Log.d(TAG, "launchSHealthOrStore: context null!");
            return;
        }

        int sHealthVersionCode = getSHealthVersionCode(context);
        Log.d(TAG, "launchSHealthOrStore: shealth version code: " + sHealthVersionCode);
        int deviceType = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(TAG, "launchSHealthOrStore: devicetype: " + deviceType);

        //shealth not installed.
        if (sHealthVersionCode == -1) {
            Log.d(TAG, "launchSHealthOrStore: empty version: shealth not installed. Launching store.");
            launchStore(context);
        }
        //shealth version code less than required for moden lite.
        else if (sHealthVersionCode < 6030000) {
            Log.d(TAG, "launchSHealthOrStore: shealth version code less than required for moden lite. Launching store.");
            launchStore(context);
        }
        //shealth version less than required for moden.
        else if (sHealthVersionCode < 6040000) {
            Log.d(TAG, "launchSHealthOrStore: shealth version less than required for moden.");
            // 370: moden, 375: moden lite
            if (deviceType == 370) {
                Log.d(TAG, "launchSHealthOrStore: shealth version less than required for moden.device type moden. So launching store.");
                launchStore(context);
            }else if (deviceType == 375) {
                Log.d(TAG, "launchSHealthOrStore: shealth version less than required for moden.device type moden lite. So launching app.");
                launchShealth(context);
            }
        }
        //shealth version code apt for both moden and moden lite.
        else {
            Log.d(TAG, "launchSHealthOrStore: shealth version code apt for both moden and moden lite. launching shealth app");
            launchShealth(context);
        }
    }

    public static void launchSHealthSettingOrStore(Context context) {
        Log.d(TAG, "launchSHealthSettingOrStore: ");
        if (context == null) {
            Log.d(TAG, "launchSHealthSettingOrStore: context null!");
            return;
        }

        // Same version and device-type ladder as launchSHealthOrStore, but the app branches open
        // the band-settings screen through launchSHealthSetting, which needs deviceType to pick
        // its model extra.
        int sHealthVersionCode = getSHealthVersionCode(context);
        Log.d(TAG, "launchSHealthSettingOrStore: shealth version code: " + sHealthVersionCode);
        int deviceType = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(TAG, "launchSHealthSettingOrStore: devicetype: " + deviceType);

        //shealth not installed.
        if (sHealthVersionCode == -1) {
            Log.d(TAG, "launchSHealthSettingOrStore: empty version: shealth not installed. Launching store.");
            launchStore(context);
        }
        //shealth version code less than required for moden lite.
        else if (sHealthVersionCode < 6030000) {
            Log.d(TAG, "launchSHealthSettingOrStore: shealth version code less than required for moden lite. Launching store.");
            launchStore(context);
        }
        //shealth version less than required for moden.
        else if (sHealthVersionCode < 6040000) {
            Log.d(TAG, "launchSHealthSettingOrStore: shealth version less than required for moden.");
            // 370: moden, 375: moden lite
            if (deviceType == 370) {
                Log.d(TAG, "launchSHealthSettingOrStore: shealth version less than required for moden.device type moden. So launching store.");
                launchStore(context);
            }else if (deviceType == 375) {
                Log.d(TAG, "launchSHealthSettingOrStore: shealth version less than required for moden.device type moden lite. So launching app.");
                launchSHealthSetting(context, deviceType);
            }
        }
        //shealth version code apt for both moden and moden lite.
        else {
            Log.d(TAG, "launchSHealthSettingOrStore: shealth version code apt for both moden and moden lite. launching shealth app");
            launchSHealthSetting(context, deviceType);
        }
    }

    public static void launchShealth(Context context) {
        Log.i(TAG, "launchShealth()");
        if (context == null) {
            Log.d(TAG, "launchShealth: context null!");
            return;
        }
        // LaunchHelper gets this plugin's own package name, ShealthCard's simple class name, the
        // current device id and the fixed arguments "app.main", "view" and "dashboard". No version
        // check is made here; callers that want the store fallback go through
        // launchSHealthOrStore.
        String PackageName = context.getPackageName();
        String ComponentName = ShealthCard.class.getSimpleName();
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        Log.d(TAG, "packageName: " + PackageName +
                " componentName: " + ComponentName +
                " deviceId: " + deviceId
        );
        LaunchHelper.launchSamsungHealth(context, PackageName, ComponentName, "app.main", deviceId, "view", "dashboard");
    }

    /**
     * Tells whether the installed health app has a band-settings screen for this model. The
     * model-specific action is resolved with MATCH_DEFAULT_ONLY, and at least one matching
     * activity gives true. Device types other than 370 and 375 return false before any query.
     */
    public static boolean needToShowHealthSettingsCard(Context context) {
        int deviceType = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(TAG, "needToShowHealthSettingsCard() - deviceType: " + deviceType );
        Intent intent = null;
        // 370: moden, 375: moden lite
        if (deviceType == 370) {
            intent = new Intent("com.samsung.android.app.shealth.intent.action.BAND_SETTINGS_MODEN");
        } else if (deviceType == 375) {
            intent = new Intent("com.samsung.android.app.shealth.intent.action.BAND_SETTINGS_MODEN_LITE");
        } else {
            Log.e(TAG, "needToShowHealthSettingsCard() - unknown device");
            return false;
        }
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * The singleton is null-checked before IsAvailable, so an absent backend reads as unavailable
     * instead of throwing.
     */
    public static boolean isBackendAvailable() {
        BaseHostManagerInterface backend = BaseHostManagerInterface.getObject();
        return backend != null && backend.IsAvailable();
    }

    private static void launchStore(Context context) {
        if (context == null) {
            Log.d(TAG, "launchStore: context null!");
            return;
        }
        ShealthUpdateUtil shealthUpdateUtil = new ShealthUpdateUtil(context);
        int storeType = shealthUpdateUtil.getInstalledStore(0);
        // A negative store type means ShealthUpdateUtil found no usable store; the method then
        // returns without starting anything.
        if (storeType < 0) {
            return;
        }
        context.startActivity(shealthUpdateUtil.getIntent(storeType));
    }

    /**
     * -1 is the sentinel every caller tests for. It is returned for a null context and when the
     * package lookup throws NameNotFoundException; otherwise the package's int versionCode is
     * returned.
     */
    public static int getSHealthVersionCode(Context context) {
        int versionCode = -1;
        if (context == null) {
            Log.e(TAG, "getSHealthVersionCode() : Context is Null");
            return versionCode;
        }

        PackageManager pm = context.getPackageManager();
        String shealthPackageName = "com.sec.android.app.shealth";
        try {
            PackageInfo info = pm.getPackageInfo(shealthPackageName, 0);

            Log.d(TAG, "getSHealthVersionCode() : Version Code = " + String.valueOf(info.versionCode));
            Log.d(TAG, "getSHealthVersionCode() : Version Name = " + info.versionName);

            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getSHealthVersionCode() : NameNotFoundException = " + e.getMessage());
        }

        return versionCode;
    }

    private static void launchSHealthSetting(Context context, int deviceType) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.app.shealth.intent.action.BAND_SETTINGS");
            // The method takes any Context, and starting an activity from outside an Activity
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Log.d(TAG, "SHEALTH settings card launching - deviceType: " + deviceType);
            // 370: moden, 375: moden lite
            if (deviceType == 370) {
                intent.putExtra("band_settings_intent_extra_key_band_model_type", 10047);
            } else if (deviceType == 375) {
                intent.putExtra("band_settings_intent_extra_key_band_model_type", 10048);
            } else {
                Log.d(TAG, "device type not supported");
                return;
            }
            intent.putExtra("from_outside", true);
            context.startActivity(intent);
            Log.d(TAG, "SHEALTH settings launched successfully");
        } catch (Exception e) {
            Log.e(TAG, "SHEALTH settings launch error: ", e);
        }
    }

    /**
     * True only for a non-empty sales code found in the list. The code comes from
     * SystemInfo.getSalesCode, not HostManagerUtils.getCSC.
     */
    private static boolean cannotShowStressSubtext(Context context, boolean isSamsungDevice) {
        String csc = SystemInfo.getSalesCode();
        if (!TextUtils.isEmpty(csc) && CSC_LIST_STRESS_NOT_SUPPORTED.contains(csc)) {
            return true;
        }
        return false;
    }

    /**
     * Two sources decide. A Samsung phone is matched on its CSC from HostManagerUtils; any other
     * phone is matched on its SIM operator code.
     */
    private static boolean cannotShowStressAndHeartRate(Context context, boolean isSamsungDevice) {
        String csc = HostManagerUtils.getCSC(context);
        if (isSamsungDevice) {
            if (!TextUtils.isEmpty(csc) && "XFU".equals(csc)) {
                return true;
            }
        } else {
            String networkOperator = getNetworkOperator(context);
            Log.d(TAG, "cannotShowStressAndHeartRate: network operator: " + networkOperator);
            // The operator string is split after three characters: the first three are the MCC and
            // the rest the MNC. Example: "63102" gives mcc "631" and mnc "02" and returns true.
            // "23402" also returns true, because the MNC test ignores the MCC. "310410" gives mnc
            // "410" and returns false. A null string, or one shorter than three characters,
            // returns false.
            if (networkOperator != null && networkOperator.length() >= 3) {
                String mcc = networkOperator.substring(0, 3);
                String mnc;
                if (networkOperator.length() > 3) {
                    mnc = networkOperator.substring(3);
                } else {
                    mnc = "";
                }
                Log.d(TAG, "cannotShowStressAndHeartRate: mcc: " + mcc + ", mnc: " + mnc);
                if (mcc.equals("631") ||
                mnc.equals("04") || mnc.equals("02")) {
                    return true;
                }
            } else {
                Log.d(TAG, "cannotShowStressAndHeartRate: invalid network operator!");
                return false;
            }
        }
        return false;
    }

    /**
     * Returns "" when no TelephonyManager is available. getSimOperator may also give an empty
     * string, which the caller's length check then treats as invalid.
     */
    private static String getNetworkOperator(Context context) {
        Log.d(TAG, "getNetworkOperator()");
        String networkOperator = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            networkOperator = telephonyManager.getSimOperator();
            Log.d(TAG, " getMNC() networkOperator:" + networkOperator);
        }
        return networkOperator;
    }

    /**
     * A null context gives "" before any lookup.
     */
    public static String getShealthSettingSubtext(Context context) {
        if (context == null) {
            Log.d(TAG, "getShealthSettingSubtext: context null!");
            return "";
        }

        String subText = "";

        int deviceType = HostManagerUtils.getDeviceTypeInt(context);
        Log.d(TAG, "SHEALTH_SETTING: getSubtext: deviceType: " + deviceType);

        // 375: moden lite
        if (deviceType != 375) {
            boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
            if (cannotShowStressSubtext(context, isSamsungDevice)) {
                subText = context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite);
            } else if (cannotShowStressAndHeartRate(context, isSamsungDevice)) {
                subText = context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite_old_version);
            } else {
                subText = context.getResources().getString(R.string.shealth_setting_card_sub_text_moden);
            }
        } else {
            //s health version
            int sHealthVersionCode = getSHealthVersionCode(context);
            Log.d(TAG, "sHealthVersionCode: " + sHealthVersionCode);
            if (sHealthVersionCode >= 6070000) {
                subText = context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite);
            } else {
                subText = context.getResources().getString(R.string.shealth_setting_card_sub_text_moden_lite_old_version);
            }
        }
        return subText;
    }
}
