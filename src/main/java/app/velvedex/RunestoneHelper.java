/*
 * Queries the package and content provider named by these constants: whether the package is
 * installed and enabled, which state its provider reports, and launching its settings screen.
 * getRubinState reduces the provider's state string and supported-apps flag to the integer codes
 * 4, 5, 6 or 0. isAppInstalledWithVersion is a general minimum-version check that works for any
 * package. None of the methods depend on each other's results.
 */
package app.velvedex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class RunestoneHelper {

    public static final Uri RUNESTONE_STATE_URI = Uri.parse("content://com.samsung.android.rubin.state");

    public static final String RUNESTONE_PKG_NAME = "com.samsung.android.rubin.app";
    public static final String RUNESTONE_ACTION_NAME = "com.samsung.android.rubin.CS_SETTINGS";
    public static final String RUNESTONE_TARGET_PAGE = "targetPage";
    public static final String RUNESTONE_API = "getRubinState";
    public static final String RUNESTONE_STATE = "currentRubinState";
    public static final String RUNESTONE_ENABLED_SUPPORTED_APPS = "isEnabledInSupportedApps";
    public static final String RUNESTONE_STATE_OK = "OK";
    public static final String RUNESTONE_STATE_USER_NOT_ENABLE_RUBIN_IN_DEVICE = "USER_NOT_ENABLE_RUBIN_IN_DEVICE";
    public static final String RUNESTONE_STATE_CRITICAL_UPDATE_NEEDED = "CRITICAL_UPDATE_NEEDED";
    public static final String RUNESTONE_STATE_USER_NOT_CONSENT_TO_COLLECT_DATA = "USER_NOT_CONSENT_TO_COLLECT_DATA";
    public static final String RUNESTONE_STATE_ACCOUNT_NOT_SIGNED_IN = "ACCOUNT_NOT_SIGNED_IN";

    /**
     * Written by isRunestoneAvailable, which recomputes it on each call; nothing else in this
     * class reads it.
     */
    private static boolean runestoneAvailable;
    public static final String TAG = "e0";

    /**
     * The package counts only if it is installed and its enabled setting is ENABLED or DEFAULT.
     * Disabled states give false, and a missing package gives false after its stack trace is
     * printed.
     */
    public static boolean isRunestoneAvailable(Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(RUNESTONE_PKG_NAME, 0);
            int setting = pm.getApplicationEnabledSetting(RUNESTONE_PKG_NAME);
            runestoneAvailable = setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;

        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            runestoneAvailable = false;
        }
        Log.d(TAG, "checkRunestoneAvailability: " + runestoneAvailable);
        return runestoneAvailable;
    }

    public static int getRubinState(Context context) {
        String currentRubinState;
        boolean isEnabledSupportedApps;

        int statusCode;

        try {
            // A null bundle or a missing state string throws inside the try, and the method then
            // falls back to 0.
            Bundle bundle = context.getContentResolver().call(RUNESTONE_STATE_URI,RUNESTONE_API, null, null);
            currentRubinState = bundle.getString(RUNESTONE_STATE);
            isEnabledSupportedApps = bundle.getBoolean(RUNESTONE_ENABLED_SUPPORTED_APPS);

            Log.d(TAG,"getRubinState userCase " + currentRubinState + " ,isEnabledSupportedApps "
                    + isEnabledSupportedApps);


            // OK with the flag set gives 4. OK without the flag, USER_NOT_ENABLE_RUBIN_IN_DEVICE
            // and CRITICAL_UPDATE_NEEDED give 5. ACCOUNT_NOT_SIGNED_IN and
            // USER_NOT_CONSENT_TO_COLLECT_DATA give 6, and any other state gives 0. Checking
            // OK-with-flag first is what lets the next branch see OK only when the flag is false.
            if(currentRubinState.equals(RUNESTONE_STATE_OK) && isEnabledSupportedApps){
                statusCode=4;
            } else if(currentRubinState.equals(RUNESTONE_STATE_USER_NOT_ENABLE_RUBIN_IN_DEVICE) ||
                    currentRubinState.equals(RUNESTONE_STATE_CRITICAL_UPDATE_NEEDED) ||
                    (currentRubinState.equals(RUNESTONE_STATE_OK) && !isEnabledSupportedApps)){
                statusCode=5;

            } else if(currentRubinState.equals(RUNESTONE_STATE_ACCOUNT_NOT_SIGNED_IN) ||
                    currentRubinState.equals(RUNESTONE_STATE_USER_NOT_CONSENT_TO_COLLECT_DATA)){
                   statusCode=6;

            } else {
                statusCode=0;
            }
        } catch (Exception e) {
            Log.d(TAG,e.getMessage());
            e.printStackTrace();
            statusCode=0;
        }
        Log.d(TAG, "getRubinState: "+statusCode);

        return statusCode;
    }

    /**
     * True only when the package exists, is enabled and its versionCode is at least the minimum;
     * for example, 120 against a minimum of 100 gives true. A missing package gives false.
     */
    public static boolean isAppInstalledWithVersion(Context context, String packageName, long minimumPackageVersionCode) {
        boolean bInstalled = false;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if( packageInfo != null ) {
                if( packageInfo.applicationInfo.enabled == true ) {
                    if (packageInfo.versionCode >= minimumPackageVersionCode) {
                        bInstalled = true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            bInstalled = false;
        }
        return bInstalled;
    }

    /**
     * The intent is implicit, carrying only the action and the targetPage extra. startActivity
     * throws ActivityNotFoundException if no activity handles that action.
     */
    public static void launchRunestoneSettings(Context context, int targetPage){
        Log.d(TAG, "launchRunestoneSettings: ");
        Intent i = new Intent();
        i.setAction(RUNESTONE_ACTION_NAME);
        i.putExtra(RUNESTONE_TARGET_PAGE, targetPage);
        context.startActivity(i);

    }
}
