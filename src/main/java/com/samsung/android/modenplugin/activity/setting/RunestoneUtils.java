/*
 * Static helpers around the RUBIN_CLIENT_PACKAGE app. They check whether it is installed and
 * enabled or meets a minimum version, open its settings screen on a chosen page, and read its
 * state from a content provider. getRubinState calls METHOD_GET_RUBIN_STATE on AUTHORITY_URI and
 * folds the returned state string and flag into CASE_ACTIVE, CASE_PAUSED, CASE_UNUSED or 0.
 * checkRunestoneAvailability also stores its answer in the static isRubinAvailable.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class RunestoneUtils {
    public static final String TAG = "RunestoneUtils";
    public static final String AUTHORITY = "com.samsung.android.rubin.state";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String METHOD_GET_RUBIN_STATE = "getRubinState";
    public static final String BUNDLE_CURRENT_RUBIN_STATE = "currentRubinState";
    public static final String BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS = "isEnabledInSupportedApps";

    public static final String RESULT_OK = "OK";
    public static final String USER_NOT_ENABLE_RUBIN_IN_DEVICE = "USER_NOT_ENABLE_RUBIN_IN_DEVICE";
    public static final String CRITICAL_UPDATE_NEEDED = "CRITICAL_UPDATE_NEEDED";
    public static final String ACCOUNT_NOT_SIGNED_IN = "ACCOUNT_NOT_SIGNED_IN";
    public static final String USER_NOT_CONSENT_TO_COLLECT_DATA = "USER_NOT_CONSENT_TO_COLLECT_DATA";

    /**
     * Values for the targetPage extra sent by launchRunestoneSettings.
     */
    public static final int TARGET_PAGE_MAIN = 1;
    public static final int TARGET_PAGE_APPS = 2;
    public static final int TARGET_PAGE_SI = 4;

    /**
     * Return values of getRubinState; 0 is returned for any state string not listed below.
     */
    public static final int CASE_ACTIVE = 4;
    public static final int CASE_PAUSED = 5;
    public static final int CASE_UNUSED = 6;

    private final int apiLevel = Build.VERSION.SDK_INT;
    private String RUBIN_PKG_NAME = "com.samsung.android.rubin.app";
    public static final long RUBIN_PKG_VERSION_1_5 = 150000000L;
    public static final long RUBIN_PKG_VERSION_2_3 = 230000006L;
    public static final String RUBIN_CLIENT_PACKAGE = "com.samsung.android.rubin.app";

    /**
     * Last result of checkRunestoneAvailability, overwritten on each call.
     */
    private static boolean isRubinAvailable;

    public static boolean checkRunestoneAvailability(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo;

        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // reaches the catch and gives false; disabled states such as
            // COMPONENT_ENABLED_STATE_DISABLED_USER also give false.
            pkgInfo = pm.getPackageInfo(RUBIN_CLIENT_PACKAGE, 0);
            int flag = pm.getApplicationEnabledSetting(RUBIN_CLIENT_PACKAGE);
            // Notes: If flag is equal to COMPONENT_ENABLED_STATE_DEFAULT, it means that component is enabled and the manifest does not explicitly set it.
            isRubinAvailable = (PackageManager.COMPONENT_ENABLED_STATE_ENABLED == flag ||
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT == flag) ;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isRubinAvailable = false;
        }

        Log.d(TAG, "checkRunestoneAvailability: " + isRubinAvailable);
        return isRubinAvailable;
    }

    public static boolean isSupportVersion(Context mContext, String pkgName, long supportVersion) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pkgInfo;
        boolean isAvailable = false;

        try {
            pkgInfo = pm.getPackageInfo(pkgName, 0);
            // True only for an installed, enabled package whose versionCode is at least
            // supportVersion; versionCode 230000006 passes for RUBIN_PKG_VERSION_2_3 because the
            // check is >=, while 229000000 fails.
            if (pkgInfo != null && (pkgInfo.applicationInfo.enabled) &&
                    (pkgInfo.versionCode >= supportVersion)) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isAvailable = false;
        }

        return isAvailable;
    }

    public static void launchRunestoneSettings(Context context, int targetPage) {
        // Go to Runestone target page using the settings action.
        Log.d(TAG, "launchRunestoneSettings: ");
        Intent intent = new Intent();
        // Implicit intent matched by action only, with targetPage passed through unchecked;
        // startActivity throws ActivityNotFoundException if nothing handles it.
        intent.setAction("com.samsung.android.rubin.CS_SETTINGS");
        intent.putExtra("targetPage", targetPage);
        context.startActivity(intent);
    }

    public static int getRubinState(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Bundle resultBundle = contentResolver.call(
                RunestoneUtils.AUTHORITY_URI, RunestoneUtils.METHOD_GET_RUBIN_STATE, null, null);
        String strRubinState =
                resultBundle.getString(RunestoneUtils.BUNDLE_CURRENT_RUBIN_STATE);
        boolean isEnabledInSupportedApps =
                resultBundle.getBoolean(RunestoneUtils.BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS);
        Log.d(TAG, "getRubinState userCase " + strRubinState + " ,isEnabledSupportedApps " + isEnabledInSupportedApps);
        int ret = 0;

        // ACTIVE when OK && isEnabledInSupportedApps
        if (strRubinState.equals(RunestoneUtils.RESULT_OK) && isEnabledInSupportedApps) {
            ret = RunestoneUtils.CASE_ACTIVE;
        }
        // PAUSED
        else if (strRubinState.equals(RunestoneUtils.USER_NOT_ENABLE_RUBIN_IN_DEVICE)
                || strRubinState.equals(RunestoneUtils.CRITICAL_UPDATE_NEEDED)
                || (strRubinState.equals(RunestoneUtils.RESULT_OK) && !isEnabledInSupportedApps)
                ) {
            ret = RunestoneUtils.CASE_PAUSED;
        }
        // UNUSED when no account is signed in or the user has not consented to data collection
        else if (strRubinState.equals(RunestoneUtils.ACCOUNT_NOT_SIGNED_IN)
                || strRubinState.equals(RunestoneUtils.USER_NOT_CONSENT_TO_COLLECT_DATA)
                ) {
            ret = RunestoneUtils.CASE_UNUSED;
        } else {
            // Any unlisted state string maps to 0, which matches none of the CASE_ constants.
            ret = 0;
        }
        Log.d(TAG, "getRubinState: " + ret);
        return ret;
    }
}
