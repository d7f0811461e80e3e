/*
 * Checks whether the Rubin client package is installed and enabled, and whether a package meets a
 * minimum version. It also reads Rubin state through a content-provider call on AUTHORITY_URI. The
 * two state checks each make the getRubinState call on their own and read different bundle keys,
 * and a null bundle counts as disabled.
 */
package com.samsung.android.providers.fullsettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class FullSettingsUtils {
    private static final String TAG = FullSettingsUtils.class.getSimpleName();

  public static final String AUTHORITY = "com.samsung.android.rubin.state";
  public static final String METHOD_GET_RUBIN_STATE = "getRubinState";
  public static final String BUNDLE_CURRENT_RUBIN_STATE = "currentRubinState";
  public static final String BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS = "isEnabledInSupportedApps";
  public static final String RESULT_OK = "OK";
  public static final String RUBIN_CLIENT_PACKAGE = "com.samsung.android.rubin.app";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final long RUBIN_PKG_VERSION_1_5 = 150000000;

    /**
     * Holds the result of the last checkRunestoneAvailability call; only that method writes it.
     */
    private static boolean isRubinAvailable = false;

    public static boolean checkRunestoneAvailability(Context context){
        PackageManager pm = context.getPackageManager();

        try {
            // Called only so that a missing package throws NameNotFoundException; the returned
            // info is not used.
            pm.getPackageInfo(RUBIN_CLIENT_PACKAGE, 0);
            int state = pm.getApplicationEnabledSetting(RUBIN_CLIENT_PACKAGE);
            // DEFAULT counts as available because it means the enabled flag from the package's
            // manifest applies.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                isRubinAvailable = true;
            } else {
                isRubinAvailable = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isRubinAvailable = false;
        }

        FullSettingLog.d(TAG, "checkRunestoneAvailability: " + isRubinAvailable);

        return isRubinAvailable;
    }

    public static boolean isCustomizationServiceEnabled(Context context) {
      Bundle result = context.getContentResolver().call(AUTHORITY_URI, METHOD_GET_RUBIN_STATE, null, null);
      String currentRubinState = result != null ? result.getString(BUNDLE_CURRENT_RUBIN_STATE) : null;

      FullSettingLog.d(TAG, "isCustomizationServiceEnabled :: " + currentRubinState);
      // True only when the currentRubinState string equals OK; a null bundle or a missing key
      // gives false.
      return RESULT_OK.equals(currentRubinState);
    }

    public static boolean isSupportVersion(Context context,String packageName, long packageVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Needs the package installed, its application enabled and versionCode at least
            // packageVersion; measured against RUBIN_PKG_VERSION_1_5, a code of 150000000 passes
            // and 149999999 fails.
            return (info != null && info.applicationInfo.enabled && info.versionCode >= packageVersion);
        } catch(PackageManager.NameNotFoundException e) {
            // no package info. not supported.
            return false;
        }
    }

    public static boolean isSupportedAppsEnabled(Context context) {
      Bundle result = context.getContentResolver().call(AUTHORITY_URI, METHOD_GET_RUBIN_STATE, null, null);
      // A missing key reads as false, because that is the default of Bundle.getBoolean.
      boolean isSupportedAppsEnabled = result != null && result.getBoolean(BUNDLE_IS_ENABLED_IN_SUPPORTED_APPS);

      FullSettingLog.d(TAG, "isSupportedAppsEnabled :: " + isSupportedAppsEnabled);
      return isSupportedAppsEnabled;
    }
}
