/*
 * Static helpers that read device, build and account-related facts. Sales codes come from system
 * properties through ServiceLocator, the MCC from the SIM operator via TelephonyManager, package
 * details from PackageManager, and wearable feature and preference values from
 * HostManagerInterface. The region checks each fetch the sales code anew and compare it against
 * fixed lists. The only mutable shared state is the characteristics field that isTabletDevice
 * fills. Most lookups turn failures into "", null or false instead of throwing.
 */
package app.sysinfo;

import com.samsung.android.modenplugin.HostManagerInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.samsung.android.hostmanager.aidl.DeviceInfo;

import app.backup.Logger;


import provider.ProviderHolder;

import util.provider.ServiceLocator;

import java.util.HashMap;

public final class SystemInfo {
    public static final String TAG = "a";
    private static final Uri EMAIL_ACCOUNT_URI;
    private static final Uri SAMSUNG_EMAIL_ACCOUNT_URI;
    /**
     * Public mutable cache of the ro.build.characteristics property, used by isTabletDevice. A
     * null or empty value means nothing usable has been loaded yet, and any class can overwrite
     * it.
     */
    public static String characteristics;

    static {
        EMAIL_ACCOUNT_URI = Uri.parse("content://com.android.email.provider/account");
        SAMSUNG_EMAIL_ACCOUNT_URI = Uri.parse("content://com.samsung.android.email.provider/account");
    }

    /**
     * Catches NoSuchMethodError from isEngBuild and returns false after a verbose log, so callers
     * always get a boolean.
     */
    public static final boolean isEngBuildSafe() {
        try {
            return isEngBuild();
        } catch (NoSuchMethodError e) {
            Logger.verbose(TAG, e.toString());
            return false;
        }
    }

    /**
     * Delegates entirely to whatever provider ProviderHolder holds at call time.
     */
    public static void configureWindow(Window window) {
        ProviderHolder.getProvider().configureWindow(window);
    }

    /**
     * Looks the service up through the application context. The result is "" when there is no
     * telephony service or the operator string is too short, so "" means the MCC is unknown.
     */
    public static String getMcc(Context context) {
        Logger.debug(TAG, "getMCC()");
        String mcc = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String operator = telephonyManager.getSimOperator();
            mcc = parseMcc(operator);
        }
        Logger.debug(TAG, "getMCC() mcc: " + mcc);
        return mcc;
    }

    /**
     * Takes the first three characters of the operator string, so "310260" yields "310". Null or
     * anything shorter than three characters yields "".
     */
    public static String parseMcc(String operator) {
        Logger.debug(TAG, "getMCC(), networkOperator : " + operator);
        String mcc = "";
        if (operator != null && operator.length() >= 3) {
            mcc = operator.substring(0, 3);
        }
        return mcc;
    }

    /**
     * Returns the application label, or "" when the package is not found or a NullPointerException
     * occurs while reading it. The stack trace is printed instead of rethrown.
     */
    public static String getPackageDisplayName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String pluginName = "";
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            pluginName = info.applicationInfo.loadLabel(pm).toString();
            Log.i(TAG, "getPackageDisplayName: packageName: " + packageName + " pluginName: " + pluginName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return pluginName;
    }

    /**
     * Reads ro.csc.sales_code and falls back to ril.sales_code only when the first is null or
     * empty. Any exception is swallowed, keeping whatever value was read before it. Nothing is
     * cached, so every region check repeats these property reads.
     */
    public static String getSalesCode() {
        String salesCode = "";
        try {
            salesCode = ServiceLocator.getImpl().get("ro.csc.sales_code");
            if (TextUtils.isEmpty(salesCode)) {
                salesCode = ServiceLocator.getImpl().get("ril.sales_code");
            }
        } catch (Exception e) {
        }
        Logger.debug(TAG, "getSalesCode: sales_code: " + salesCode);
        return salesCode;
    }

    /**
     * Returns null when deviceInfo is null, its feature map is null, or the key is absent, so
     * callers must handle null.
     */
    public static String getFeatureFromDeviceInfo(DeviceInfo deviceInfo, String feature) {
        String featureValue = null;
        if (deviceInfo != null) {
            HashMap<String, String> featureMap = deviceInfo.getDeviceFeature();
            if (featureMap != null) {
                featureValue = featureMap.get(feature);
            }
        } else {
            Logger.error(TAG, "ST::getSupportFeatureByDeviceInfo deviceInfo is null");
        }
        return featureValue;
    }

    /**
     * Returns "" when the package is missing or a NullPointerException occurs. Otherwise it
     * returns PackageInfo.versionName as read.
     */
    public static String getPackageVersionName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName;
            Logger.info(TAG, "getpackageVersionCode versionname : " + versionName + " packageName : " + packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Exact, case-sensitive match against a fixed list, so "" or a lower-case code matches
     * nothing.
     */
    public static boolean isSpecialRegionA() {
        String salesCode = getSalesCode();
        Logger.debug(TAG, "Sales code = " + salesCode);
        return "XAC".equals(salesCode) || "BMC".equals(salesCode) || "RWC".equals(salesCode) || "BWA".equals(salesCode) || "ESK".equals(salesCode) || "GLW".equals(salesCode) || "TLS".equals(salesCode) || "VTR".equals(salesCode);
    }

    /**
     * Compares case-insensitively, unlike the other region checks, so "chn" also matches.
     */
    public static boolean isChinaSalesCode() {
        String salesCode = getSalesCode();
        Logger.debug(TAG, "Sales code = " + salesCode);
        return salesCode.equalsIgnoreCase("CHN") || salesCode.equalsIgnoreCase("CHM") || salesCode.equalsIgnoreCase("CHU") || salesCode.equalsIgnoreCase("CTC") || salesCode.equalsIgnoreCase("CHC");
    }

    /**
     * The package checked depends on the SDK level: one name on M and later, another before. Flag
     * 128 is GET_META_DATA, but only whether the lookup throws matters.
     */
    public static boolean isEmailAppInstalled(Context context) {
        String pkgName = "";
        PackageManager pm = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pkgName = "com.samsung.android.email.provider";
        } else {
            pkgName = "com.samsung.android.email.ui";
        }
        try {
            pm.getApplicationInfo(pkgName, 128);
            return true;
        } catch (PackageManager.NameNotFoundException nnfe) {
            return false;
        }
    }

    /**
     * Only an exact "eng" build type counts. "userdebug" and "user" return false.
     */
    public static boolean isEngBuild() {
        return Build.TYPE.equals("eng");
    }

    public static boolean isJapanSalesCode() {
        String salesCode = getSalesCode();
        Logger.debug(TAG, "Sales code = " + salesCode);
        return "DCM".equals(salesCode) || "KDI".equals(salesCode) || "XJP".equals(salesCode) || "SBM".equals(salesCode) || "PNG".equals(salesCode) || "VFJ".equals(salesCode);
    }

    /**
     * True only when the SIM operator's first three digits are "440" or "441". An absent SIM or
     * telephony service gives "" and therefore false.
     */
    public static boolean isJapaneseMcc(Context context) {
        String mcc = getMcc(context);
        Logger.debug(TAG, "isJapaneseMCC: mcc: " + mcc);
        return "440".equals(mcc) || "441".equals(getMcc(context));
    }

    /**
     * Presence is decided only by whether getPackageInfo throws NameNotFoundException. The
     * GET_ACTIVITIES data it loads is discarded.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSktModel() {
        String salesCode = getSalesCode();
        Logger.debug(TAG, "isSKTModel Sales code = " + salesCode);
        return "SKT".equals(salesCode) || "SKC".equals(salesCode) || "SKO".equals(salesCode);
    }

    /**
     * A null deviceID returns false before HostManagerInterface is touched. A missing manager,
     * device info or feature also gives false. The value is compared to "true" ignoring case, so
     * "TRUE" counts and "1" does not.
     */
    public static boolean isWearableFeatureSupported(String deviceID, String feature) {
        Logger.info(TAG, "ST::isSupportFeatureWearable() deviceID=[" + deviceID + "] feature=[" + feature + "]");
        boolean isSupported = false;
        if (deviceID == null) {
            return false;
        }
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        String value = null;
        if (hostManagerInterface != null) {
            DeviceInfo deviceInfo = hostManagerInterface.getWearableStatus(deviceID);
            value = getFeatureFromDeviceInfo(deviceInfo, feature);
        }
        Logger.debug(TAG, "ST::isSupportFeatureWearable::feature=[" + feature + "] value=[" + value + "]");
        if ("true".equalsIgnoreCase(value)) {
            isSupported = true;
        }
        return isSupported;
    }

    // The build characteristics are looked up once and cached afterwards.
    public static boolean isTabletDevice() {
        // If the lookup returns null or "", that value is stored, and the next call sees an
        // unusable cache and reads the property again.
        String cached = characteristics;
        if (cached != null && cached.length() > 0) {
            return characteristics.contains("tablet");
        }
        characteristics = ServiceLocator.getImpl().get("ro.build.characteristics");
        String fetched = characteristics;
        return fetched != null && fetched.contains("tablet");
    }

    /**
     * True only when the device's "ups_mode_status_pref" preference is exactly the string "2". Any
     * other value, null, or a missing manager gives false.
     */
    public static boolean isUpsModeEnabled(String deviceID) {
        boolean isEnabled = false;
        HostManagerInterface hostManagerInterface = HostManagerInterface.getInstance();
        if (hostManagerInterface != null && "2".equals(hostManagerInterface.getPreference(deviceID, "ups_mode_status_pref"))) {
            isEnabled = true;
        }
        return isEnabled;
    }

    /**
     * Exact, case-sensitive match against 22 fixed codes. An empty sales code returns false.
     */
    public static boolean isUsCarrierSalesCode() {
        String salesCode = getSalesCode();
        Logger.debug(TAG, "Sales code = " + salesCode);
        return "ATT".equals(salesCode) || "VZW".equals(salesCode) || "SPR".equals(salesCode) || "TMB".equals(salesCode) || "USC".equals(salesCode) || "XAS".equals(salesCode) || "VMU".equals(salesCode) || "MTR".equals(salesCode) || "CRI".equals(salesCode) || "XAR".equals(salesCode) || "CSP".equals(salesCode) || "LRA".equals(salesCode) || "AIO".equals(salesCode) || "TFN".equals(salesCode) || "BST".equals(salesCode) || "ACG".equals(salesCode) || "CCT".equals(salesCode) || "XAA".equals(salesCode) || "BNN".equals(salesCode) || "CCC".equals(salesCode) || "DYN".equals(salesCode) || "TMK".equals(salesCode);
    }

    /**
     * Opens the system app-details screen using a "package:" URI built from packageName. Any
     * exception from starting the activity is logged rather than propagated.
     */
    public static void openAppSettings(Context context, String packageName) {
        Logger.info(TAG, "openAppSettings: " + packageName);
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "Exception e = " + e);
        }
    }
}
