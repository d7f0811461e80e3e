/*
 * Decides whether to show the app rating popup and keeps the state that decision reads. Per-device
 * values (the rating count, the last counting date and the last impact value) live in
 * HostManagerInterface preferences under "app_rating_count_pref", keyed by the current device ID.
 * Local flags, the remind-me count and the stored version live in SharedPreferences named
 * "app_rating_pref", opened from FileEncryptionUtils' encryption context. addCount raises the
 * count, stamps the date and impact value, then calls showDialogPopup, which starts
 * AppRatingPopUpActivity only when every canShow check passes and the action is an impact action.
 * subCount and deleteAppRatingCountIfOver30Days lower the count by how many days have passed since
 * the last counting date.
 */
package com.samsung.android.modenplugin.pm.apprating;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.pm.activity.AppRatingPopUpActivity;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Every member is static and the class holds no fields of its own, so all state persists only
 * through the two preference stores.
 */
public class AppRatingSettings {
    private static final String TAG = "PM:" + AppRatingSettings.class.getSimpleName();

    private static final String PLAY_STORE_PACKAGENAME = "com.android.vending";
    private static final String ACCOUNT_TYPE_GOOGLE = "com.google";
    private static final String PLUGIN_PACKAGE_NAME = "com.samsung.android.modenplugin";
    /**
     * Key for the int remind-me counter, stored in "app_rating_pref" rather than in the per-device
     * file.
     */
    private static final String REMIND_ME_LATER_COUNT = "remind_me_later_count";

    /**
     * The checks are joined with short-circuit &&, so each later check runs only if all earlier
     * ones passed. The popup needs Play Store enabled, a Google account, a connected device,
     * network, the rating flag on, no crash flag, no "no thanks", a count of 20 or more, and this
     * package in the foreground.
     */
    public static boolean canShow(Context context) {
        boolean canShow = isAvailablePlayStore(context) && hasGoogleAccount(context) &&
                          isConnected(context) && isAvailableNetWork(context) &&
                          getAppRatingFlag(context) && !getAppCrashFlag(context) &&
                          !getNoThanksFlag(context) && isAppRatingCountOver20(context) &&
                          isForegroundApp(context);
        Log.d(TAG, "canShow - " + canShow);
        return canShow;
    }

    /**
     * Any state other than the two disabled values counts as available, including DEFAULT and
     * ENABLED. getApplicationEnabledSetting throws when the package is not installed, and the
     * catch turns that into false.
     */
    public static boolean isAvailablePlayStore(Context context) {
        int state;
        try {
            state = context.getPackageManager().getApplicationEnabledSetting(PLAY_STORE_PACKAGENAME);
        } catch(Exception e) {
            Log.d(TAG, "isAvailablePlayStore: error: " + e);
            return false;
        }
        Log.d(TAG, "isAvailablePlayStore - " + state);

        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
            state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            return false;
        } else {
           return true;
        }
    }

    /**
     * True only when at least one account of type "com.google" is registered. A null context or a
     * null AccountManager yields false.
     */
    public static boolean hasGoogleAccount(Context context) {
        boolean res = false;
        if (context == null) {
            Log.d(TAG, "hasGoogleAccount. Invalid context.");
        } else {
            AccountManager accountMgr = AccountManager.get(context);
            if (accountMgr == null) {
                Log.d(TAG, "hasGoogleAccount. Invalid context.");
            } else {
                Account[] accounts = accountMgr.getAccountsByType(ACCOUNT_TYPE_GOOGLE);
                res = (accounts.length < 1 ? false : true);
            }
        }
        return res;
    }

    /**
     * The count is stored as a string, and a missing or empty value starts from 0. For example,
     * stored "18" with count 3 writes "21". A non-numeric stored value makes Integer.parseInt
     * throw NumberFormatException out of this method.
     */
    public static void addCount(Context context, int count, boolean impactAction) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            String countString = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                                 "app_rating_count_pref", "app_rating_count");
            if (countString == null || countString.isEmpty()) {
                countString = "0";
            }
            if (countString != null) {
                int currentCount = Integer.parseInt(countString);
                currentCount = currentCount + count;
                Log.d(TAG, "addCount - " + currentCount);
                String intToString = String.valueOf(currentCount);
                HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId,
                                    "app_rating_count_pref", "app_rating_count", intToString);
                // The new count is written before showDialogPopup runs, so the
                // isAppRatingCountOver20 check inside canShow already sees the increment.
                setLastCountDate(context);
                setLastImpactValue(context, impactAction);
                showDialogPopup(context, impactAction);
            }

        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Lowers the stored count, first capping it at 20 and then flooring the result at 0. Unlike
     * addCount, it neither records an impact value nor tries to show the popup, but it does
     * refresh the last counting date.
     */
    public static void subCount(Context context, int count) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            String countString = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                                 "app_rating_count_pref", "app_rating_count");
            if (countString == null || countString.isEmpty()) {
                countString = "0";
            }
            if (countString != null) {
                int currentCount = Integer.parseInt(countString);
                // Capping first means a large count decays from the threshold itself. For example,
                // stored 35 with count 2 becomes 20 - 2 = 18, which immediately drops below the 20
                // needed by isAppRatingCountOver20.
                if (currentCount >= 20) {
                    currentCount = 20;
                }
                currentCount = currentCount - count;
                Log.d(TAG, "decreaseCount - " + currentCount);
                // For example, stored 1 with count 3 gives -2, which is stored as 0.
                currentCount = currentCount < 0 ? 0 : currentCount;
                String intToString = String.valueOf(currentCount);
                HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId,
                                    "app_rating_count_pref", "app_rating_count", intToString);
                // Resetting the date to today makes the next decay measure elapsed days from this
                // subtraction rather than from the older date.
                setLastCountDate(context);
            }
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Resets only the count; the last counting date and the impact value keep their stored values.
     */
    public static void clearCount(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId,
                                "app_rating_count_pref", "app_rating_count", "0");
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    public static boolean isConnected(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        // Unlike its siblings, this calls getInstance() directly rather than checking for null
        // first.
        boolean connected = HostManagerInterface.getInstance().isConnected(deviceId);
        Log.d(TAG, "isConnected - " + connected);
        return connected;
    }

    /**
     * getConnectivityStatus is called twice, once for the log and once for the result, so the
     * logged value and the returned one come from separate calls.
     */
    public static boolean isAvailableNetWork(Context context) {
        Log.d(TAG, "isAvailableNetWork - " + HostManagerUtils.getConnectivityStatus(context));
        return HostManagerUtils.getConnectivityStatus(context);
    }

    public static void setAppRatingFlag(Context context, boolean value) {
        Log.d(TAG, "setAppRatingFlag - " + value);
        // commit() writes synchronously, so a getAppRatingFlag call made right after sees the new
        // value.
        SharedPreferences prefsAppRating = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                                           "app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsAppRating.edit();
        editor.putBoolean("app_rating_flag", value);
        editor.commit();
    }

    /**
     * Defaults to true, so rating stays enabled until setAppRatingFlag(false) is stored.
     */
    public static boolean getAppRatingFlag(Context context) {
        SharedPreferences prefsAppRating = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                                           "app_rating_pref", Context.MODE_PRIVATE);
        Log.d(TAG, "getAppRatingFlag - " + prefsAppRating.getBoolean("app_rating_flag", true));
        return prefsAppRating.getBoolean("app_rating_flag", true);
    }

    public static void setAppCrashFlag(Context context, boolean value) {
        Log.d(TAG, "setAppCrashFlag - " + value);
        SharedPreferences prefsAppRating = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                                           "app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsAppRating.edit();
        editor.putBoolean("app_crash_flag", value);
        editor.commit();
    }

    /**
     * Defaults to false; canShow requires this to be false.
     */
    public static boolean getAppCrashFlag(Context context) {
        SharedPreferences prefsAppRating = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                                           "app_rating_pref", Context.MODE_PRIVATE);
        Log.d(TAG, "getAppCrashFlag - " + prefsAppRating.getBoolean("app_crash_flag", false));
        return prefsAppRating.getBoolean("app_crash_flag", false);
    }

    public static void setNoThanksFlag(Context context, boolean value) {
        Log.d(TAG, "setNoThanksFlag - " + value);
        SharedPreferences prefsAppRating = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                                           "app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsAppRating.edit();
        editor.putBoolean("no_thanks_flag", value);
        editor.commit();
    }

    /**
     * Defaults to false; once true, canShow returns false until the flag is cleared.
     */
    public static boolean getNoThanksFlag(Context context) {
        SharedPreferences prefsAppRating = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                                           "app_rating_pref", Context.MODE_PRIVATE);
        Log.d(TAG, "getNoThanksFlag - " + prefsAppRating.getBoolean("no_thanks_flag", false));
        return prefsAppRating.getBoolean("no_thanks_flag", false);
    }

    public static int getRemindMeCount(Context context) {
        SharedPreferences prefsAppRating = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                                           "app_rating_pref", Context.MODE_PRIVATE);
        Log.d(TAG, "getRemindMeCount - " + prefsAppRating.getInt(REMIND_ME_LATER_COUNT, 0));
        return prefsAppRating.getInt(REMIND_ME_LATER_COUNT, 0);
    }

    /**
     * Increments the remind-me counter by one. When the commit succeeds and the counter reaches 3,
     * it also sets the no-thanks flag, which blocks the popup. For example, the third call writes
     * 3 and sets no-thanks. If the commit fails, the threshold is not checked.
     */
    public static void setRemindMeCount(Context context) {
        SharedPreferences prefsAppRating = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                                           "app_rating_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsAppRating.edit();
        int count = prefsAppRating.getInt(REMIND_ME_LATER_COUNT, 0);
        editor.putInt(REMIND_ME_LATER_COUNT, count + 1);
        if (editor.commit()) {
            if (getRemindMeCount(context) >= 3) {
                setNoThanksFlag(context, true);
            }
        }
    }

    /**
     * The threshold is inclusive: a count of exactly 20 returns true. A missing host manager
     * returns false, and a missing or empty stored count is read as 0.
     */
    public static boolean isAppRatingCountOver20(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        boolean bresult = false;
        if (HostManagerInterface.getInstance() != null) {
            String countString = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                                 "app_rating_count_pref", "app_rating_count");
            if (countString == null || countString.isEmpty()) {
                countString = "0";
            }
            if (countString != null) {
                int count = Integer.parseInt(countString);
                Log.d(TAG, "isAppRatingCountOver20 - " + count);
                bresult = ((count >= 20) ? true : false);
            }
        } else {
            Log.d(TAG, "hostManagerInterface is null.");
        }
        return bresult;
    }

    /**
     * Compares the stored "version" string in "app_rating_pref" with this package's current
     * versionName. A missing stored value ("empty") or a differing one returns true and stores the
     * current version. A second call after an update therefore returns false, because the first
     * call consumed the change. If the package lookup fails, the empty string is compared and
     * stored.
     */
    public static boolean isGearManagerUpdated(Context context) {
        boolean isUpdated = false;
        String CurrentlyVersion = "";
        SharedPreferences prefsGMVersionInfo = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                                               "app_rating_pref", Context.MODE_PRIVATE);
        String previousVersion = prefsGMVersionInfo.getString("version", "empty");

        try {
            PackageInfo GM = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            CurrentlyVersion = GM.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "isGearManagerUpdated: error: " + e);
            e.printStackTrace();
        }

        if (previousVersion.equals("empty") || !previousVersion.equals(CurrentlyVersion)) {
            SharedPreferences.Editor ed = prefsGMVersionInfo.edit();
            ed.putString("version", CurrentlyVersion);
            ed.commit();
            Log.d(TAG, "isGearManagerUpdated() true");
            isUpdated = true;
        } else {
            Log.d(TAG, "isGearManagerUpdated() false");
        }

        return isUpdated;
    }

    /**
     * canShow is evaluated even when impactAction is false, so its logging and checks run on every
     * call. FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
     * starting an activity from a non-Activity context requires a new task.
     */
    public static void showDialogPopup(Context context, boolean impactAction) {
        if (canShow(context)) {
            if (impactAction) {
                Intent intent = new Intent(context, AppRatingPopUpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Reads the top activity of the single most recent task from getRunningTasks(1) and returns
     * true only if its package equals PLUGIN_PACKAGE_NAME. A null context, or a top package of
     * null, returns false. On newer Android releases getRunningTasks reports only a limited set of
     * tasks to ordinary apps, so the result reflects what the platform exposes.
     */
    public static boolean isForegroundApp(Context context) {
        ComponentName cn = null;
        String strPackage;
        if (context != null) {
            ActivityManager activityapp = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = activityapp.getRunningTasks(1);
            cn = task.get(0).topActivity;
            strPackage = cn.getPackageName();
            if (strPackage != null) {
                if (PLUGIN_PACKAGE_NAME.equals(strPackage)) {
                    Log.d(TAG, "isForegroundApp strPackage - " + strPackage);
                    return true;
                } else {
                    Log.d(TAG, "isForegroundApp strPackage - " + strPackage + ", PackageName : " + context.getPackageName());
                }
            }
        }

        return false;
    }

    public static void setLastCountDate(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            // The date is stored day-only in the device's local time zone, which is the form
            // deleteAppRatingCountIfOver30Days parses back.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();
            String dateToString = formatter.format(currentDate);
            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId,
                    "app_rating_count_pref", "app_rating_last_counting_date", dateToString);
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Returns the stored date, or today's date when none is stored, so a device with no recorded
     * date decays by 0 days. When the host manager is missing, it returns an empty string instead.
     */
    public static String getLastCountDate(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String dateString = "";
        if (HostManagerInterface.getInstance() != null) {
            dateString = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId,
                         "app_rating_count_pref", "app_rating_last_counting_date");
            if (dateString == null || dateString.isEmpty()) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date currentDate = new Date();
                dateString = formatter.format(currentDate);
            }
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
        return dateString;
    }

    /**
     * Applies the band reduction once against the last counting date. Because subCount resets that
     * date to today, a second call on the same day finds 0 days and changes nothing. For example,
     * a date 25 days old subtracts 2 and restarts the count of days from today.
     */
    public static void deleteAppRatingCountIfOver30Days(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String start = getLastCountDate(context);
        String end = formatter.format(new Date());
        try {
            // An empty start string, returned when the host manager is missing, makes parse throw
            // ParseException; the catch logs it and leaves the count unchanged.
            Date beginDate = formatter.parse(start);
            Date endDate = formatter.parse(end);
            // Both dates are parsed from day-only strings, so they sit at local midnight and
            // rounding yields whole elapsed days, even across a daylight saving change. For
            // example, 2 and 14 days ago give 12 and 1 is subtracted.
            long diffDays = Math.round((endDate.getTime() - beginDate.getTime()) / (24.0 * 60 * 60 * 1000));
            Log.d(TAG,"deleteAppRatingCountIfOver30Days() - "+ diffDays);
            // Bands: 10 to 19 days subtracts 1, 20 to 29 subtracts 2, and 30 or more subtracts 3.
            // Fewer than 10 days changes nothing.
            if (diffDays >= 10 && diffDays < 20) {
                subCount(context, 1);
            } else if (diffDays >= 20 && diffDays < 30) {
                subCount(context, 2);
            } else if (diffDays >= 30) {
                subCount(context, 3);
            }
        } catch (ParseException e) {
            Log.d(TAG, "deleteAppRatingCountIfOver30Days: error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Records whether the latest addCount came from an impact action, per device.
     */
    public static void setLastImpactValue(Context context, boolean value) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (HostManagerInterface.getInstance() != null) {
            HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(deviceId,
                    "app_rating_count_pref", "impact_action_value", value);
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Returns false when the host manager is missing; otherwise it returns whatever the host
     * manager reports for the stored key.
     */
    public static boolean getLastImpactValue(Context context) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        boolean bresult = false;
        if (HostManagerInterface.getInstance() != null) {
            bresult = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId,
                      "app_rating_count_pref", "impact_action_value");
        } else {
            Log.d(TAG, "hostMangerInterface is null.");
        }
        return bresult;
    }
}
