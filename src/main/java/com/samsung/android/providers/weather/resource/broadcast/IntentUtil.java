/*
 * Builds the launch intents for the weather app's search, city list and detail screens, and starts
 * activities through a checked path. makeAppDetailIntent(Context, String, boolean) reads the
 * stored cities through DBRetriever and picks one screen: search when there are no cities, the
 * city list when the mass feature is on for a non-tablet device or forceCityList is set, and
 * detail otherwise. The city list and detail intents carry a needForceRefresh extra computed by
 * checkDataConsistency. startActivitySafe and startActivityForResultSafe first run
 * checkProfileSafeIntent and then turn launch exceptions into the negative START_ACTIVITY codes.
 * It also opens the battery optimization exemption request and the location settings screen.
 */
package com.samsung.android.providers.weather.resource.broadcast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.util.List;

import app.resources3.StringResources;

public class IntentUtil {

    /**
     * Result codes returned by the launch helpers: zero means the activity was started, and each
     * negative value names the stage that failed.
     */
    public static final int START_ACTIVITY_OK = 0;
    public static final int START_ACTIVITY_ERROR_PARAMS = -1;
    public static final int START_ACTIVITY_ERROR_PROFILE = -2;
    public static final int START_ACTIVITY_ERROR_NO_TARGET = -3;
    public static final int START_ACTIVITY_ERROR_UNKNOWN = -4;

    private IntentUtil() {

    }

    /**
     * Returns true when the force-refresh preference is set or when any city has fewer than six
     * hourly or fewer than six daily entries. For example, a city with 6 hourly but 5 daily
     * entries gives true. An empty list with the preference off gives false.
     */
    private static boolean checkDataConsistency(Context context, List<WeatherInfo> cityList) {
        if (true == WeatherCommonPreferences.isForceRefreshPreference(context)) {
            return true;
        }

        // Returns at the first city that is short of data, so later cities are not examined.
        for (WeatherInfo wif : cityList) {
            List list = wif.getHourlyInfoList();
            if (list.size() < 6) {
                return true;
            }
            list = wif.getDailyInfoList();
            if (list.size() < 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks in order: a null argument gives ERROR_PARAMS; no activity in the current profile
     * resolving the intent shows a toast and gives ERROR_PROFILE; anything else gives OK.
     */
    public static int checkProfileSafeIntent(Context context, Intent intent) {
        if (context == null
                || intent == null) {
            SLog.d("", "null parameter!");
            return START_ACTIVITY_ERROR_PARAMS;
        }

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            SLog.d("", "No handler to process the intent, " + intent.getAction() + ", in this profile!");
            ToastUtil.makeText(context, StringResources.deleting_weather_apps_tpop_chn);
            return START_ACTIVITY_ERROR_PROFILE;
        }

        return START_ACTIVITY_OK;
    }

    public static Intent makeAppCityListIntent(Context context, List<WeatherInfo> cityList, String searchLocation) {
        SLog.d("", "makeAppLaunchIntent :: CITYLIST");
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.weather.intent.action.CITYLIST");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uses the same flags value as the detail intent, while the search intent uses 1999.
        intent.putExtra("flags", -30000);
        intent.putExtra("needForceRefresh",
                checkDataConsistency(context, cityList));
        intent.putExtra("searchlocation", searchLocation);
        return intent;
    }

    public static Intent makeAppDetailIntent(Context context, String searchLocation) {
        return makeAppDetailIntent(context, searchLocation, false);
    }

    /**
     * Returns null when the context is null or DBRetriever gives no instance, so callers must
     * check the result before starting it.
     */
    public static Intent makeAppDetailIntent(Context context, String searchLocation, boolean forceCityList) {
        if (context == null) {
            SLog.e("", "null context!");
            return null;
        }

        Intent intent = null;
        DBRetriever contentProvider = DBRetriever.getInstance(context);

        if (contentProvider != null) {
            List<WeatherInfo> cityList = contentProvider.getCities(true);

            // A null or empty city list leads to the search intent, which carries no
            // needForceRefresh extra.
            if (cityList == null
                    || cityList.size() == 0) {
                SLog.d("", "makeAppLaunchIntent :: MENU_ADD");
                intent = makeAppSearchIntent(context);
            } else {
                // A true forceCityList picks the city list whatever the feature and tablet checks
                // say.
                if ((WeatherFloatingFeature.getMassFeature() && !DeviceUtil.isTablet())
                        || forceCityList) {
                    SLog.d("", "makeAppLaunchIntent :: CITYLIST");
                    intent = makeAppCityListIntent(context, cityList, searchLocation);
                } else {
                    SLog.d("", "makeAppLaunchIntent :: MENU_DETAIL_GL");
                    intent = makeAppDetailIntent(searchLocation);
                    // The single-argument detail builder does not compute the refresh flag, so it
                    // is added here; callers of that overload get an intent without it.
                    intent.putExtra("needForceRefresh",
                            checkDataConsistency(context, cityList));
                }

            }
        } else {
            SLog.e("", "contentProvider is null");
        }
        return intent;
    }

    public static Intent makeAppDetailIntent(String searchLocation) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.weather.intent.action.DETAIL");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flags", -30000);
        intent.putExtra("searchlocation", searchLocation);
        return intent;
    }

    public static Intent makeAppSearchIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.weather.intent.action.SEARCH");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flags", 1999);
        return intent;

    }
    /**
     * TargetApi only quiets the API-level lint check; the settings action used here exists from
     * API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static Intent makeRequestIgnoreBatteryOptIntent(String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The package: URI names the app whose exemption is being requested.
        Uri uri = Uri.parse("package:"+packageName);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns true only when the package is already exempt. Otherwise it launches the request and
     * returns false at once, without waiting for the user's choice and ignoring the launch result.
     */
    public static boolean requestIgnoreLowPowerMode(Context context, String packageName) {
        if (!DeviceUtil.isIgnoreBatteryOptimization(context, packageName)) {
            Intent intent = makeRequestIgnoreBatteryOptIntent(packageName);
            startActivitySafe(context, intent);
            return false;
        }
        return true;
    }

    /**
     * Runs the same checks as startActivitySafe, but the caller activity receives the outcome
     * through onActivityResult with requestCode.
     */
    public static int startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        int retVal = checkProfileSafeIntent(activity, intent);
        if (retVal != START_ACTIVITY_OK) {
            return retVal;
        }

        try {
            activity.startActivityForResult(intent, requestCode);
            retVal = START_ACTIVITY_OK;
        } catch (android.content.ActivityNotFoundException anfe) {
            SLog.e("", "" + anfe.getLocalizedMessage());
            retVal = START_ACTIVITY_ERROR_NO_TARGET;
        } catch (java.lang.Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
            retVal = START_ACTIVITY_ERROR_UNKNOWN;
        }

        return retVal;
    }

    public static int startActivitySafe(Context context, Intent intent) {
        int retVal = checkProfileSafeIntent(context, intent);
        if (retVal != START_ACTIVITY_OK) {
            return retVal;
        }

        try {
            context.startActivity(intent);
            retVal = START_ACTIVITY_OK;
        } catch (android.content.ActivityNotFoundException anfe) {
            SLog.e("", "" + anfe.getLocalizedMessage());
            retVal = START_ACTIVITY_ERROR_NO_TARGET;
        } catch (java.lang.Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
            retVal = START_ACTIVITY_ERROR_UNKNOWN;
        }

        return retVal;
    }

    /**
     * Request code the caller activity sees in onActivityResult when location settings are opened
     * for a result.
     */
    public static final int LOCATION_SETTING_REQUEST_CODE = 1203;
    public static void startLocationSettingActivity(Context context, boolean forDirectCall) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Only an Activity can start for a result. Other contexts get NEW_TASK so they can launch
        // outside an activity, and CLEAR_TASK so settings opens in a fresh task. This path skips
        // the profile check, so launch exceptions reach the caller.
        if (forDirectCall && (context instanceof Activity)) {
            Activity activity = (Activity)context;
            activity.startActivityForResult(intent, LOCATION_SETTING_REQUEST_CODE);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
