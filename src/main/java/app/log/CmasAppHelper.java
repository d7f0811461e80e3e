/*
 * Finds the CMAS receiver app and wraps it as a NotificationApp when the device's sales code
 * allows. getCmasApp2 first calls isCmasSupported, which reads the sales code system property into
 * a static field that containsSalesCode then compares against; next it picks a receiver package by
 * API level and installation, and looks up its label through the package manager.
 */
package app.log;

import com.samsung.android.hostmanager.notification.util.NSHMLog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.NotificationApp;

import app.resources3.DataSyncManager;

import util.provider.ServiceLocator;

public class CmasAppHelper {
    private static final String TAG = "d";
    private static String salesCode;

    /**
     * A NameNotFoundException means not installed; a null context or empty name also gives false.
     * 128 is PackageManager.GET_META_DATA.
     */
    private static boolean isPackageInstalled(Context context, String pkg) {
        if (context != null && !TextUtils.isEmpty(pkg)) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 128);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns an empty string below API 30 (R) or when neither package is installed; the first
     * package wins when both exist.
     */
    public static String getCellBroadcastPackage2() {
        Context context = DataSyncManager.getContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return "";
        }
        if (isPackageInstalled(context, "com.google.android.cellbroadcastreceiver")) {
            return "com.google.android.cellbroadcastreceiver";
        }
        if (isPackageInstalled(context, "com.android.cellbroadcastreceiver")) {
            return "com.android.cellbroadcastreceiver";
        }
        return "";
    }

    /**
     * Returns null unless supported and installed; a failed label lookup still yields an app, with
     * an empty label.
     */
    public static NotificationApp getCmasApp2(Context context) {
        if (isCmasSupported()) {
            String pkgName = getCellBroadcastPackage2();
            if (!TextUtils.isEmpty(pkgName) && isInstalledApp2(context, pkgName)) {
                return new NotificationApp(0, pkgName, nullToEmpty(getPackageLabel2(context, pkgName)), 25, true);
            }
            NSHMLog.i(TAG, "getCmasApp() - not installed: " + pkgName);
        } else {
            NSHMLog.i(TAG, "getCmasApp() - device not supported");
        }
        return null;
    }

    /**
     * Any failure yields null.
     */
    private static String getPackageLabel2(Context context, String pkg) {
        String label = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            label = context.getPackageManager().getApplicationLabel(info).toString();
            return label;
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in getPackageLabel()" + e.getMessage(), e);
            return label;
        }
    }

    /**
     * Compares against the static salesCode, which isSupportedSalesCode must set first; a null
     * salesCode never matches.
     */
    private static boolean containsSalesCode(String... str) {
        if (str == null || str.length <= 0) {
            return false;
        }
        for (String s : str) {
            if (s.equals(salesCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception, including one from a null context, is logged and reported as not installed.
     */
    private static boolean isInstalledApp2(Context context, String pkg) {
        boolean ret = false;
        try {
            context.getPackageManager().getApplicationInfo(pkg, 128);
            ret = true;
            return true;
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in isInstalledApp()" + e.getMessage(), e);
            return ret;
        }
    }

    /**
     * True only when the sales code is absent from the list, which includes a null or unset
     * property.
     */
    public static boolean isCmasSupported() {
        return !isSupportedSalesCode();
    }

    private static boolean isSupportedSalesCode() {
        // Overwrites the shared static field on each call, so it holds the property value from the
        // latest check.
        salesCode = ServiceLocator.getImpl().get("ro.csc.sales_code");
        return containsSalesCode("VZW", "ATT", "TMB", "SPR", "BST", "VMU", "XAS", "USC", "ACG", "AIO", "LRA", "TFN", "TMK", "XAR", "GUM", "XAA", "XAG", "CCT", "TFO", "TFA", "TFV", "TFC", "CHA", "ATC");
    }
}
