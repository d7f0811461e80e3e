/*
 * Decides when to prompt the user to rate the app and keeps the state behind that decision in two
 * stores. A rating count, the last counting date and an impact flag live in settings of
 * HostManagerInterface.getInstance3(), keyed by the current device id, with the count and date
 * held as strings. The rating, crash and no-thanks flags and the remind-me count live in the
 * app_rating_pref SharedPreferences of the device-protected context. addRatingCount raises the
 * count and may launch the popup, decayCountByDate lowers it as days pass, and canShow gates the
 * popup on every check together.
 */
package app.rating;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

import com.samsung.android.modenplugin.pm.activity.AppRatingPopUpActivity;

import app.backup.StatusUtils;
import app.backup.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.storage.StorageContextUtils;

import app.resources5.HostManagerInterface;

public class AppRatingManager {
    private static final String TAG = ("PM:" + AppRatingManager.class.getSimpleName());

    /**
     * Reads the stored count, treating a missing or empty value as 0, adds count and writes it
     * back. It then stamps today as the last counting date, stores bVisitApp as the impact value
     * and tries the popup. Example: a stored 18 plus 2 gives 20, which meets the count check in
     * canShow. With no host manager nothing is read, written or shown.
     */
    public static void addRatingCount(Context context, int count, boolean bVisitApp) {
        String strMac = StatusUtils.getCurrentDeviceId(context);

        if(HostManagerInterface.getInstance3() != null) {
            String strCount = HostManagerInterface.getInstance3().getDeviceStringSetting(strMac, "app_rating_count_pref",
                    "app_rating_count");

            int nCount = Integer.parseInt((strCount == null || strCount.isEmpty()) ? "0" : strCount);
            nCount = nCount + count;
            Logger.debug(TAG, "addCount - " + nCount);
            // store the new count
            String strCountAdd = String.valueOf(nCount);
            // The write must come before showRatingPopup, because canShow rereads the count from
            // storage rather than using nCount.
            HostManagerInterface.getInstance3().setDeviceStringSetting(strMac, "app_rating_count_pref",
                    "app_rating_count", strCountAdd);
            // update last counting date
            updateLastCountingDate(context);
            // set impact action value
            setImpactActionValue(context, bVisitApp);
            // show rating popup
            showRatingPopup(context, bVisitApp);
        } else {
            Logger.debug(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * The checks are joined with short-circuit &&, so later ones, such as the connection query and
     * the running-task lookup, run only when every earlier one has passed. All nine must hold:
     * Play Store enabled, a Google account, device connected, network up, rating flag set, no
     * crash flag, no no-thanks flag, a count of at least 20, and this app in front.
     */
    public static boolean canShow(Context context) {
        boolean bCanshow = false;

        if (isPlayStoreAvailable(context)
                && hasGoogleAccount(context)
                && isConnected(context)
                && isNetworkAvailable(context)
                && getAppRatingFlag(context)
                && !getAppCrashFlag(context)
                && !getNoThanksFlag(context)
                && isAppRatingCountOver20(context)
                && isForegroundApp(context)
                ) {
            bCanshow = true;
        }
        Logger.debug(TAG, "canShow - " + bCanshow);
        return bCanshow;
    }

    /**
     * Writes 0 but leaves the last counting date as it is; with no host manager it only logs.
     */
    public static void resetRatingCount(Context context) {
        String strMac = StatusUtils.getCurrentDeviceId(context);

        if(HostManagerInterface.getInstance3() != null) {
            HostManagerInterface.getInstance3().setDeviceStringSetting(strMac, "app_rating_count_pref",
                    "app_rating_count", "0");
        } else {
            Logger.debug(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Lowers the count by the whole days since the last counting date: 10 to 19 days takes 1, 20
     * to 29 takes 2, 30 or more takes 3, and under 10 changes nothing.
     */
    public static void decayCountByDate(Context context) {
        Date dateLast, dateCurrent;
        long nDiffMs;

        // set date format
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // With no host manager this is an empty string, so parse throws and the catch leaves the
        // count as it was. With no stored date it is today, which gives a difference of 0 days.
        String strDateLast = getLastCountingDate(context);
        // Formatting today and parsing it back drops the time of day. Both Dates then sit at
        // midnight, so the rounded difference is whole days, even across a daylight saving change.
        String strDateCurrent = simpleDateFormat.format(new Date());

        try {
            dateLast = simpleDateFormat.parse(strDateLast);
            dateCurrent = simpleDateFormat.parse(strDateCurrent);

            // cal date difference in milli-seconds
            nDiffMs = dateCurrent.getTime() - dateLast.getTime();

            // convert milli-seconds to days
            nDiffMs = Math.round(nDiffMs / 86400000.0);
            Logger.debug(TAG, "deleteAppRatingCountIfOver30Days() - " + nDiffMs);

            // Example: a last date 25 days back rounds to 25, lands in the second range and takes
            // 2. decreaseCount restamps the last date as today, so the next run measures from now
            // and the same gap is not taken twice. A last date in the future gives a negative
            // difference and changes nothing.
            if (nDiffMs >= 10L && nDiffMs < 20L) {
                decreaseCount(context, 1);
            } else if (nDiffMs >= 20L && nDiffMs < 30L) {
                decreaseCount(context, 2);
            } else if (nDiffMs >= 30L) {
                decreaseCount(context, 3);
            }
        } catch (ParseException parseException) {
            Logger.debug(TAG, "deleteAppRatingCountIfOver30Days: error: " + parseException);
            parseException.printStackTrace();
        }
    }

    /**
     * The key reads as false until set; a stored true makes canShow return false.
     */
    public static boolean getAppCrashFlag(Context context) {
        SharedPreferences sharedPreferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        Logger.debug(TAG, "getAppCrashFlag - " + sharedPreferences.getBoolean("app_crash_flag", false));
        return sharedPreferences.getBoolean("app_crash_flag", false);
    }

    /**
     * Defaults to true, so the popup is allowed until setAppRatingFlag stores false.
     */
    public static boolean getAppRatingFlag(Context context) {
        SharedPreferences sharedPreferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        Logger.debug(TAG, "getAppRatingFlag - " + sharedPreferences.getBoolean("app_rating_flag", true));
        return sharedPreferences.getBoolean("app_rating_flag", true);
    }

    /**
     * Returns the stored yyyy-MM-dd date, today's date in that format when none is stored, or an
     * empty string when there is no host manager.
     */
    public static String getLastCountingDate(Context context) {
        String strMac = StatusUtils.getCurrentDeviceId(context);
        String strDateLast = "";

        if(HostManagerInterface.getInstance3() != null) {
            strDateLast = HostManagerInterface.getInstance3().getDeviceStringSetting(strMac, "app_rating_count_pref",
                    "app_rating_last_counting_date");
            if (strDateLast == null || strDateLast.isEmpty()) {
                // if last counting date is null or empty string, get current date.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                strDateLast = simpleDateFormat.format(new Date());
            }
        } else {
            Logger.debug(TAG, "hostMangerInterface is null.");
        }
        return strDateLast;
    }

    /**
     * Returns false when there is no host manager.
     */
    public static boolean getImpactActionValue(Context context) {
        String strMac = StatusUtils.getCurrentDeviceId(context);
        boolean bValue = false;

        if(HostManagerInterface.getInstance3() != null) {
            bValue = HostManagerInterface.getInstance3().getDeviceFlagExtended(strMac, "app_rating_count_pref",
                    "impact_action_value");
        } else {
            Logger.debug(TAG, "hostMangerInterface is null.");
        }
        return bValue;
    }

    /**
     * Defaults to false; incrementRemindMeCount sets it once the remind-me count reaches 3.
     */
    public static boolean getNoThanksFlag(Context context) {
        SharedPreferences sharedPreferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        Logger.debug(TAG, "getNoThanksFlag - " + sharedPreferences.getBoolean("no_thanks_flag", false));
        return sharedPreferences.getBoolean("no_thanks_flag", false);
    }

    /**
     * Defaults to 0 when no remind-me presses have been stored.
     */
    public static int getRemindMeCount(Context context) {
        SharedPreferences sharedPreferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        Logger.debug(TAG, "getRemindMeCount - " + sharedPreferences.getInt("remind_me_later_count", 0));
        return sharedPreferences.getInt("remind_me_later_count", 0);
    }

    /**
     * Returns true when the account manager lists at least one account of the com.google type; a
     * null context returns false before any lookup.
     */
    public static boolean hasGoogleAccount(Context context) {
        boolean isAvailable = false;
        AccountManager accountManager = null;

        if (context != null) {
            accountManager = AccountManager.get(context);
        }
        else {
            Logger.debug(TAG, "hasGoogleAccount. Invalid context.");
            return false;
        }

        if (accountManager != null) {
            Account[] parsableAccounts = accountManager.getAccountsByType("com.google");
            int countGoogleAccounts = parsableAccounts.length;
            if (countGoogleAccounts >= 1) {
               isAvailable = true;
            }
        } else {
            Logger.debug(TAG, "hasGoogleAccount. Invalid context.");
        }
        return isAvailable;
    }

    /**
     * True when the stored count is 20 or more, so 19 gives false and 20 gives true; a missing or
     * empty count reads as 0, and no host manager gives false.
     */
    public static boolean isAppRatingCountOver20(Context context) {
        String strMac = StatusUtils.getCurrentDeviceId(context);

        if(HostManagerInterface.getInstance3() != null) {
            String strCount = HostManagerInterface.getInstance3().getDeviceStringSetting(strMac, "app_rating_count_pref",
                    "app_rating_count");
            int nCount = Integer.parseInt((strCount == null || strCount.isEmpty()) ? "0" : strCount);
            Logger.debug(TAG, "isAppRatingCountOver20 - " + nCount);

            if(nCount >= 20) {
                return true;
            }
            return false;
        } else {
            Logger.debug(TAG, "hostManagerInterface is null.");
        }
        return false;
    }

    /**
     * StatusUtils.getConnectivityStatus is called twice, once for the log line and once for the
     * result.
     */
    public static boolean isNetworkAvailable(Context context) {
        Logger.debug(TAG, "isAvailableNetWork - " + StatusUtils.getConnectivityStatus(context));
        return StatusUtils.getConnectivityStatus(context);
    }

    /**
     * Any enabled state other than the two disabled ones counts as available, including the
     * default state. If the package is not installed, getApplicationEnabledSetting throws
     * IllegalArgumentException, which the catch turns into false.
     */
    public static boolean isPlayStoreAvailable(Context context) {
        boolean bAvailable = false;
        int nState;

        try {
            nState = context.getPackageManager().getApplicationEnabledSetting("com.android.vending");
            Logger.debug(TAG, "isAvailablePlayStore - " + nState);

            if (nState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && nState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                bAvailable = true;
            }
        }
        catch (Exception e) {
            Logger.debug(TAG, "isAvailablePlayStore: error: " + e);
        }
        return bAvailable;
    }

    /**
     * Asks the host manager whether the current device id is connected.
     */
    public static boolean isConnected(Context context) {
        boolean bConnected = false;
        String strMac = StatusUtils.getCurrentDeviceId(context);

        bConnected = HostManagerInterface.getInstance3().isConnected4(strMac);
        Logger.debug(TAG, "isConnected - " + bConnected);
        return bConnected;
    }

    ///////////////////////////
    // check isForegroundApp
    ///////////////////////////
    public static boolean isForegroundApp(Context context) {
        String strPackage;
        List<RunningTaskInfo> taskInfoList;

        if (context != null) {
            taskInfoList = ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (!taskInfoList.isEmpty()) {
                strPackage = taskInfoList.get(0).topActivity.getPackageName();
                if (strPackage != null) {
                    if ("com.samsung.android.modenplugin".equals(strPackage)) {
                        Logger.debug(TAG, "isForegroundApp strPackage - " + strPackage);
                        return true;
                    } else {
                        Logger.debug(TAG, "isForegroundApp strPackage - " + strPackage + ", PackageName : " + context.getPackageName());
                    }
                }
            }
        }
        return false;
    }

    ////////////////////////////////////////
    // save the crash flag into preference
    ////////////////////////////////////////
    public static void setAppCrashFlag(Context context, boolean bFlag) {
        Logger.debug(TAG, "setAppCrashFlag - " + bFlag);
        SharedPreferences sharedPreferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("app_crash_flag", bFlag);
        editor.commit();
    }

    //////////////////////////////////////////
    // save the rating flag into preference
    //////////////////////////////////////////
    public static void setAppRatingFlag(Context context, boolean bFlag) {
        Logger.debug(TAG, "setAppRatingFlag - " + bFlag);
        SharedPreferences sharedPreferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("app_rating_flag", bFlag);
        editor.commit();
    }

    /**
     * Stores today in the yyyy-MM-dd form that decayCountByDate parses; with no host manager it
     * only logs.
     */
    public static void updateLastCountingDate(Context context) {
        String strMac = StatusUtils.getCurrentDeviceId(context);

        if(HostManagerInterface.getInstance3() != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String strDateCurrent = simpleDateFormat.format(new Date());
            HostManagerInterface.getInstance3().setDeviceStringSetting(strMac, "app_rating_count_pref",
                    "app_rating_last_counting_date", strDateCurrent);
        } else {
            Logger.debug(TAG, "hostMangerInterface is null.");
        }
    }

    /**
     * Stores the value under impact_action_value for the current device; addRatingCount passes its
     * bVisitApp here.
     */
    public static void setImpactActionValue(Context context, boolean bValue) {
        String strMac = StatusUtils.getCurrentDeviceId(context);

        if(HostManagerInterface.getInstance3() != null) {
            HostManagerInterface.getInstance3().setDeviceFlagExtended(strMac, "app_rating_count_pref",
                    "impact_action_value", bValue);
        } else {
            Logger.debug(TAG, "hostMangerInterface is null.");
        }
    }

    //////////////////////////////////////////////////
    // save the no thanks flag
    //////////////////////////////////////////////////
    public static void setNoThanksFlag(Context context, boolean bFlag) {
        Logger.debug(TAG, "setNoThanksFlag - " + bFlag);
        SharedPreferences sharedPreferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("no_thanks_flag", bFlag);
        editor.commit();
    }

    ///////////////////////////////////////////
    // increase the remind me later count
    ///////////////////////////////////////////
    public static void incrementRemindMeCount(Context context) {
        SharedPreferences sharedPreferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(
                "app_rating_pref", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt("remind_me_later_count",
                sharedPreferences.getInt("remind_me_later_count", 0) + 1);
        // Short-circuit && rereads the count only after the commit succeeds.
        if (editor.commit() && getRemindMeCount(context) >= 3) {
            // if remind me later count reaches 3, set no thanks flag
            setNoThanksFlag(context, true);
        }
    }

    /**
     * Launches only when bVisitApp is true and canShow passes; canShow runs, and logs, even when
     * bVisitApp is false. FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an
     * Activity, and starting an activity from a non-Activity context without it throws.
     */
    public static void showRatingPopup(Context context, boolean bVisitApp) {
        if (canShow(context) && bVisitApp == true) {
            Intent popupIntent = new Intent(context, AppRatingPopUpActivity.class);
            popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(popupIntent);
        }
    }

    /**
     * Caps the stored count at 20 before subtracting and floors the result at 0, then restamps the
     * last counting date. Example: 35 less 3 gives 17, not 32, and 2 less 3 gives 0.
     */
    public static void decreaseCount(Context context, int AppRatingDecreaseCount) {
        String strMac = StatusUtils.getCurrentDeviceId(context);

        if(HostManagerInterface.getInstance3() != null) {
            String strCount = HostManagerInterface.getInstance3().getDeviceStringSetting(strMac, "app_rating_count_pref",
                    "app_rating_count");
            int nCount = Integer.parseInt((strCount == null || strCount.isEmpty()) ? "0" : strCount);
            if (nCount >= 20) {
                nCount = 20;
            }
            nCount = nCount - AppRatingDecreaseCount;
            Logger.debug(TAG, "decreaseCount - " + nCount);
            if (nCount < 0) {
                nCount = 0;
            }

            String strCountAdd = String.valueOf(nCount);
            HostManagerInterface.getInstance3().setDeviceStringSetting(strMac, "app_rating_count_pref",
                    "app_rating_count", strCountAdd);
            updateLastCountingDate(context);
        } else {
            Logger.debug(TAG, "hostMangerInterface is null.");
        }
    }
}
