/*
 * Decides which tip cards the host app shows for the connected wearable device, and keeps the
 * per-tip state behind those decisions in Android SharedPreferences. createTips asks TipsFactory
 * for up to twelve tips in priority order and links them into a chain. canShow answers, for one
 * FROM_* type, whether that tip may appear now, combining stored flags, close-button flags,
 * next-check timestamps, sign-in state, installed package states and device information.
 * Timestamps written by changeCheckingTime are read back by canCheckTips and getRemainTime, and
 * many keys carry a model prefix from makePrefValueName so each model keeps separate state.
 * initTips resets the flags, and update-check listeners share one static list that is notified on
 * the main thread.
 */
package com.samsung.android.modenplugin.activity.tips.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.DeviceConnector;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.activity.widgets.WidgetUtils;
import com.samsung.android.modenplugin.cards.CardUtils;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.appupdatecheck.UpdateCheckListener;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class TipsSetting {
    private static final String TAG = "PM:" + TipsSetting.class.getSimpleName();

    private static final String TEST_FILE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * One preference file is shared by the app-version update tip (ISINITIAL, ISUPDATED,
     * gm_version) and the wake-up tip counter (wake_up_count), so clearing it would reset both.
     */
    public static final String SAMSUNG_GEAR_UPDATE_INFO_PREF = "samsung_gear_update_info_pref";
    public static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    public static final String APP_UPDATE_APP_NAME = "app_update_app_name";
    /**
     * The *_TIP strings that setFlag, getFlag and canShow use also serve as SharedPreferences file
     * names, so renaming one leaves the values stored under the old name unread.
     */
    public static final String NOTIFICATION_TIP = "NOTIFICATION_TIP";
    private static final String RESTORE_TIP = "RESTORE_TIP";
    public static final String S1_OR_ADT_TIPS = "S1_OR_ADT_TIPS";
    public static final String SAMSUNG_ACCOUNT_TIP = "SAMSUNG_ACCOUNT_TIP";
    public static final String SENDTRACKS_TIP = "SENDTRACKS_TIP";
    private static final String HOMESTRUCTURE_TIP = "HOME_STRUCTURE_TIP";
    public static final String RUNESTONE_TIP = "RUNESTONE_TIP";
    /**
     * Key in the RUNESTONE_TIP file where isAvailableRunestone records
     * STATE_USER_NOT_CONSENT_TO_COLLECT_DATA or STATE_USER_NOT_ENABLE_RUBIN_IN_DEVICE.
     */
    public static final String RUNESTONE_STATE = "STATE";
    private static final String SIM_CHANGE_TIP = "SIMCHANGE_TIP";
    public static final String WEATHER_TIP = "WEATHER_TIP";
    private static final String AUTO_SWITCH_TIP = "AUTO_SWITCH_TIP";
    private static final String LEARNMORE_TIP = "LEARNMORE_TIP";
    private static final String NETWORK_NOT_AVAILABLE_TIP = "NETWORK_NOT_AVAILABLE_TIP";
    private static final String RALSANEX_UPDATE_TIP = "RALSANEX_UPDATE_TIP";
    public static final String WAKEUP_TIP = "WAKEUP_TIP";
    public static final String MUSIC_CONTROLLER_TIP = "MUSIC_CONTROLLER_TIP";
    /**
     * Caller tags accepted by setwakeupTipCount: the adapter tag hides the wake-up tip for good,
     * and the tip tag counts one more showing.
     */
    public static final String WAKEUP_TIP_FROM_ADAPTER = "HMSettingRadioButtonListAdapter";
    public static final String WAKEUP_TIP_FROM_TIP = "WakeUpTip";
    public static final String TIPS_PREFERENCE = "tips_preference";
    public static final String IS_FIRST_SYNC = "is_first_sync";
    public static final String UPDATE_BADGE_FLAG = "update_badge_flag";
    public static final String APP_UPDATE_TIP_APPS_COUNT_SHOW = "app_update_tip_app_count_show";
    public static final String APP_UPDATE_TIP_SHOW = "app_update_tip_show";
    /**
     * The wake-up tip may show while wake_up_count is below 3. WAKEUP_TIP_NOT_SHOW_COUNT is 4,
     * above that limit, which is the value setwakeupTipCount writes for the adapter caller.
     */
    public static final int WAKEUP_TIP_MAX_COUNT = 3;
    public static final int WAKEUP_TIP_NOT_SHOW_COUNT = 4;
    public static int WAKEUP_LAST_TIP_PRIORITY = 0;

    /**
     * Key holding the next allowed check time, stored as a decimal string of epoch milliseconds;
     * changeCheckingTime writes it, and canCheckTips and getRemainTime read it.
     */
    private static final String NEXT_CHECKING_TIME = "NextTime";
    /**
     * Keys used inside the tip preference files. makePrefValueName adds a model prefix to FLAG and
     * XBTNFLAG for some tips, while ISINITIAL and ISUPDATED live in SAMSUNG_GEAR_UPDATE_INFO_PREF.
     */
    private static final String FLAG = "flag";
    private static final String ISINITIAL = "isinitial";
    private static final String ISUPDATED = "isupdated";
    private static final String XBTNFLAG = "xflag";

    /**
     * Key in the pmsharedprefernece file for the device id saved by setDeviceId, which
     * isDeviceChanged compares against.
     */
    private static final String CURRENTLY_CONNECTED_DEVICE = "connectedDevice";


    /**
     * Priority slots 0 to 11, where a smaller value means a higher priority, as
     * isShowingHigherPriority compares. createTips walks these indices in ascending order, so its
     * chain runs from highest to lowest priority.
     */
    public static final int TIPS_PRIORITY_1 = 0;
    public static final int TIPS_PRIORITY_2 = 1;
    public static final int TIPS_PRIORITY_3 = 2;
    public static final int TIPS_PRIORITY_4 = 3;
    public static final int TIPS_PRIORITY_5 = 4;
    public static final int TIPS_PRIORITY_6 = 5;
    public static final int TIPS_PRIORITY_7 = 6;
    public static final int TIPS_PRIORITY_8 = 7;
    public static final int TIPS_PRIORITY_9 = 8;
    public static final int TIPS_PRIORITY_10 = 9;
    public static final int TIPS_PRIORITY_11 = 10;
    public static final int TIPS_PRIORITY_12 = 11;

    /**
     * TIPS_SIZE matches the twelve priority slots above. createTips loops over the literal 12
     * rather than this constant, so the two have to be changed together.
     */
    public static final int SHOW_THE_TIPS = 3;
    public static final int TIPS_SIZE = 12;

    private static final int DEFAUL_APPS_COUNT = 0;

    /**
     * Tip type identifiers passed to canShow, setFlag, getFlag, setXBtnFlag, getXBtnFlag and
     * getUpdatePeriod. Each of these methods handles its own subset and sends other values to its
     * default branch; the value 13 is not assigned.
     */
    public static final int FROM_APPUPDATE_TIP = 1;
    public static final int FROM_AUTOSWICH_TIP = 2;
    public static final int FROM_NOTIFICATION_TIP = 3;
    public static final int FROM_RESTORE_TIP = 4;
    public static final int FROM_S1ADT_TIP = 5;
    public static final int FROM_SAMSUNGACCOUNT_TIP = 6;
    public static final int FROM_SAMSUNGGEARUPDATE_TIP = 7;
    public static final int FROM_WEATHER_TIP = 8;
    public static final int FROM_LEARNMORE_TIP = 9;
    public static final int FROM_SENDTRACK_TIP = 10;
    public static final int FROM_HOMESTRUCTURE_TIP = 11;
    public static final int FROM_RUNESTONE_TIP = 12;
    public static final int FROM_SIM_CHANGE_TIP = 14;
    public static final int FROM_NETWORK_NOT_AVAILABLE_TIP = 15;
    public static final int FROM_RALSANEX_UPDATE_TIP = 16;
    public static final int FROM_WAKE_UP_TIP = 17;
    public static final int FROM_WAKE_UP_TIP_low_priority = 18;
    public static final int FROM_MUSIC_CONTROLLER_TIP = 19;

    /**
     * Return values of isYouTubeExisted; EXISTED_BUT_DISABLED marks a package that is installed
     * but switched off.
     */
    private static final int NOT_EXISTED = 0;
    public static final int EXISTED = 1;
    private static final int EXISTED_BUT_DISABLED = 2;
    public static final String WEATHER_APP_PACKAGENAME = "com.samsung.weather";
    private static final int INSTALLED_AVAILABLE_VERSION = 0;
    private static final int WEATHER_APP_IS_NOT_EXISTED = 1;
    private static final int HOST_SERVICE_NOT_AVAILALE = 2;
    private static final int NON_SAMSUNG_CASE = 4;

    private static final String PACKAGE_NAME_S1_SOLUTION = "kr.co.s1.safeservice.gearmobile.alarm";

    /**
     * Base manual addresses for getUserManual, which appends the model number and then "/nos".
     */
    private static final String DEFUALT_USER_MANUAL_URL = "http://www.vendor.example/m-manual/mod/";
    private static final String US_USER_MANUAL_URL = "http://www.vendor.example/m-manual/modus/";
    private static final String CANADA_USER_MANUAL_URL = "http://www.vendor.example/m-manual/modca/";

    // Runestone
    private static final int STATE_USER_NOT_CONSENT_TO_COLLECT_DATA = 2;
    /**
     * Codes stored under RUNESTONE_STATE: the 2 above and this 4 record which of the two showable
     * states isAvailableRunestone found.
     */
    private static final int STATE_USER_NOT_ENABLE_RUBIN_IN_DEVICE = 4;

    /**
     * Static listener list shared by the whole process. setUpdateCheckListener appends,
     * removeUpdateListener removes the first equal entry, and notifyAllListener calls each entry
     * on the main thread; a listener added twice is notified twice.
     */
    private static ArrayList<UpdateCheckListener> mUpdateCheckListeners = new ArrayList<>();

    /**
     * Builds the tip chain. For each priority index from 0 to 11, TipsFactory returns a tip or
     * null; the non-null tips are kept in index order and each is linked to the next with setNext,
     * so callers can walk from the head. For example, if only indices 2, 5 and 9 yield tips, the
     * chain runs 2 then 5 then 9 and the tip for 2 is returned; with no tips the result is null.
     */
    public static TipInterface createTips(Context context, TipView tipsDataView, TipsCard tipsCard) {
        ArrayList<TipInterface> tipsList = new ArrayList<>();
        TipInterface firstTip;

        for (int i = 0; i < 12; i++) {
            TipInterface tip;
            tip = TipsFactory.getTips(tipsDataView, context, i, tipsCard);
            if (tip != null) {
                tipsList.add(tip);
            }
        }
        for (int i = 0; i < tipsList.size(); i++) {
            // Skipping the final element keeps i + 1 inside the list; the last tip gets no new
            // successor.
            if (i != tipsList.size() - 1) {
                tipsList.get(i).setNext(tipsList.get(i + 1));
            }
        }

        if (tipsList.size() >= 1) {
            firstTip = tipsList.get(0);
        } else {
            return null;
        }

        return firstTip;
    }

    /**
     * Returns true only when CurrentPriority is numerically smaller, meaning the current tip
     * outranks the compared one. For example, 0 against 2 gives true, while 2 against 2 or 3
     * against 1 gives false.
     */
    public static boolean isShowingHigherPriority(int CurrentPriority, int ComparePriority) {

        Log.d(TAG, "isShowingHigherPriority - CurrentTipsPriority : " + CurrentPriority + ", comparePriority : " + ComparePriority);

        boolean isHigherPriority = false;
        if (CurrentPriority < ComparePriority) {
            isHigherPriority = true;
        }

        return isHigherPriority;
    }

    /**
     * Answers whether the tip of the given FROM_* type may be shown now, with each case applying
     * its own mix of stored flags, close-button flags, time gates and device checks. Types with no
     * case, and cases that set false outright, return false. Every path except the early
     * close-button returns ends by logging the result through PMlogging.
     */
    public static boolean canShow(Context context, int type) {
        boolean showTips = false;

        switch (type) {
            case FROM_LEARNMORE_TIP:
                showTips = false;
                SharedPreferences sharedPreferenceLearnMore = context.getSharedPreferences(LEARNMORE_TIP, Context.MODE_PRIVATE);
                // The learn-more tip needs three things together: a device matched by one of the
                // two ClockUtils checks, a sales code accepted by isUSAGearSalesCode, and the
                // model-prefixed flag, which defaults to false until initTips sets it.
                if (ClockUtils.isSolis(context) || ClockUtils.isGearSport(context)) {
                    if (isUSAGearSalesCode(context)) {
                        if (sharedPreferenceLearnMore.getBoolean(makePrefValueName(context, FLAG), false)) {
                            showTips = true;
                        }
                    }
                }
                break;

            case FROM_NOTIFICATION_TIP:
                SharedPreferences sharedPreferenceNotification = context.getSharedPreferences(NOTIFICATION_TIP, Context.MODE_PRIVATE);
                // A tap on the close button, recorded by setXBtnFlag, hides this tip before any
                // flag or time check runs.
                if (getXBtnFlag(context, FROM_NOTIFICATION_TIP)) {
                    return false;
                }
                // The model-prefixed flag defaults to true, so a model with no stored value is
                // eligible, and then the 48-hour gate in canCheckTips decides. When the gate is
                // closed, getRemainTime is called only for its logged value and the tip stays
                // hidden.
                boolean notificationFlag = sharedPreferenceNotification.getBoolean(makePrefValueName(context, FLAG), true);
                if (notificationFlag) {
                    if (canCheckTips(context, HostManagerUtils.getCurrentDeviceID(context), NOTIFICATION_TIP)) {
                        showTips = true;
                    } else {
                        getRemainTime(context, HostManagerUtils.getCurrentDeviceID(context), NOTIFICATION_TIP);
                    }
                } else {
                    showTips = notificationFlag;
                }
                break;

            case FROM_RESTORE_TIP:
                SharedPreferences sharedPreferenceRestore = context.getSharedPreferences(RESTORE_TIP, Context.MODE_PRIVATE);
                // Shown only to a signed-in user whose model-prefixed restore flag was set to
                // true; the flag defaults to false.
                if (isSignedIn(context)) {

                    String restoreFlag = makePrefValueName(context, FLAG);
                    if (sharedPreferenceRestore.getBoolean(restoreFlag, false)) {
                        showTips = true;
                    }
                }
                break;

            case FROM_S1ADT_TIP:
                showTips = false;
                break;

            case FROM_SAMSUNGACCOUNT_TIP:
                SharedPreferences sharedPreferenceAccount = context.getSharedPreferences(SAMSUNG_ACCOUNT_TIP, Context.MODE_PRIVATE);
                if (getXBtnFlag(context, FROM_SAMSUNGACCOUNT_TIP)) {
                    return false;
                }
                // Unlike the notification tip, this key is the plain FLAG with no model prefix, so
                // it is shared across models. signinFlag is then reused: it becomes true only when
                // the user is not signed in, so a signed-in user gets false.
                boolean signinFlag = sharedPreferenceAccount.getBoolean(FLAG, true);
                if (signinFlag) {
                    signinFlag = !isSignedIn(context);
                    if (signinFlag) {
                        if (canCheckTips(context, HostManagerUtils.getCurrentDeviceID(context), SAMSUNG_ACCOUNT_TIP)) {
                            showTips = true;
                        } else {
                            getRemainTime(context, HostManagerUtils.getCurrentDeviceID(context), SAMSUNG_ACCOUNT_TIP);
                        }
                    } else {
                        showTips = signinFlag;
                    }
                }
                break;

            case FROM_SAMSUNGGEARUPDATE_TIP:
                // getUpdateFlag first runs isGearManagerUpdated, which may rewrite ISUPDATED,
                // gm_version and ISINITIAL, and only then reads the flag; asking about this type
                // therefore changes stored state.
                showTips = getUpdateFlag(context);
                break;

            case FROM_SENDTRACK_TIP:
                String deviceId = HostManagerUtils.getCurrentDeviceID(context);
                // Once the time gate is open, the decision comes from the boolean "canshow" that
                // HostManagerInterface stores for this device under the SENDTRACKS_TIP name, not
                // from a local preference file.
                boolean canShowTips = canCheckTips(context, deviceId, SENDTRACKS_TIP);
                if (canShowTips) {
                    showTips = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceId, SENDTRACKS_TIP, "canshow");
                } else {
                    getRemainTime(context, deviceId, SENDTRACKS_TIP);
                }
                break;

            case FROM_HOMESTRUCTURE_TIP:
                showTips = getFlag(context, FROM_HOMESTRUCTURE_TIP);
                break;

            case FROM_RUNESTONE_TIP:
                // If either the stored flag or isAvailableRunestone fails, the flag is written
                // false. The tip then stays hidden on later calls even if the state becomes
                // showable, until something sets the flag true again.
                boolean isConditionOK = getFlag(context, FROM_RUNESTONE_TIP) && isAvailableRunestone(context);
                if (!isConditionOK) {
                    setFlag(context, false, FROM_RUNESTONE_TIP);
                }
                showTips = isConditionOK;
                break;

            case FROM_AUTOSWICH_TIP:
                // Needs the flag (default true), checkForCurrentDeviceSupport, and
                // decideAutoSwitch finding more than one device.
                if (getFlag(context, FROM_AUTOSWICH_TIP) && checkForCurrentDeviceSupport(context) && decideAutoSwitch(context)) {
                    showTips = true;
                }
                break;

            case FROM_SIM_CHANGE_TIP:
                showTips = false;
                break;

            case FROM_WEATHER_TIP:
                showTips = false;
                break;

            case FROM_NETWORK_NOT_AVAILABLE_TIP:
                showTips = false;
                break;

            case FROM_RALSANEX_UPDATE_TIP:
                showTips = isRalsanexUpdateRequired(context);
                break;


            // Both wake-up types run the same test, so they appear under the same conditions and
            // differ only in the type value the caller passes.
            case FROM_WAKE_UP_TIP:
                showTips = isShowWakeUpTipcard(context);
                break;

            case FROM_WAKE_UP_TIP_low_priority:
                showTips = isShowWakeUpTipcard(context);
                break;

            case FROM_MUSIC_CONTROLLER_TIP:
                String deviceId2 = HostManagerUtils.getCurrentDeviceID(context);
                // The time-gate file name is built per device id, so each device keeps its own
                // next-check time. canCheckTips always runs, but the && short-circuits: while the
                // gate is closed, getFlag and isMusicWidgetNotAdded are not called.
                boolean canshow = canCheckTips(context, deviceId2, HostManagerUtils.getSharedPrefFileNameWithDeviceId(deviceId2, MUSIC_CONTROLLER_TIP));
                if (!canshow) {
                    getRemainTime(context, deviceId2, HostManagerUtils.getSharedPrefFileNameWithDeviceId(deviceId2, MUSIC_CONTROLLER_TIP));
                }
                showTips = canshow && getFlag(context, FROM_MUSIC_CONTROLLER_TIP) && isMusicWidgetNotAdded(context);
                break;
        }
        HostManagerInterface.getInstance().PMlogging(TAG, "canShow, res [" + showTips + "], fromWhere [" + type + "]");
        return showTips;
    }

    /**
     * True only when the device type integer is 370 and WidgetUtils reports the music widget
     * absent; any other device type returns false without asking WidgetUtils.
     */
    private static boolean isMusicWidgetNotAdded(Context mContext) {
        boolean result = false;
        int deviceType = HostManagerUtils.getDeviceTypeInt(mContext);
        if (deviceType == 370 && WidgetUtils.isMusicWidgetNotAdded(mContext)) {
            result = true;
        }
        Log.d(TAG, "isMusicWidgetNotAdded : " + result);
        return result;
    }

    /**
     * Looks up the current device id, discards it, and returns true for every device.
     */
    private static boolean checkForCurrentDeviceSupport(Context context) {
        HostManagerUtils.getCurrentDeviceID(context);
        return true;
    }

    /**
     * Queries a content provider for the state of the package named by RUBIN_PACKAGE. It returns
     * true only for the two states where the user still has to act: data-collection consent
     * missing, or the service not enabled. Those two cases also store a state code under
     * RUNESTONE_STATE in the RUNESTONE_TIP file. A missing package, a version at or below the
     * minimum, a null bundle, a null state, the other named states and unknown state strings all
     * give false.
     */
    private static boolean isAvailableRunestone(Context context) {
        PackageInfo info;
        final int MIN_RUNESTONE_VERSION = 220000000;

        Bundle bundle;
        final String AUTHORITY = "com.samsung.android.rubin.state";
        final String RUBIN_PACKAGE = "com.samsung.android.rubin.app";
        final String RUBIN_STATE_METHOD = "getRubinState";
        final String RUBIN_STATE_RETURN_KEY = "currentRubinState";

        final String ACCOUNT_NOT_SIGNED_IN = "ACCOUNT_NOT_SIGNED_IN";
        final String USER_NOT_CONSENT_TO_COLLECT_DATA = "USER_NOT_CONSENT_TO_COLLECT_DATA";
        final String USER_NOT_ENABLE_RUBIN_IN_DEVICE = "USER_NOT_ENABLE_RUBIN_IN_DEVICE";
        final String CRITICAL_UPDATE_NEEDED = "CRITICAL_UPDATE_NEEDED";
        final String OK = "OK";

        Uri mUri = Uri.parse("content://" + AUTHORITY);

        try {
            info = context.getPackageManager().getPackageInfo(RUBIN_PACKAGE, 0);
            if (info == null) {
                Log.d(TAG, "isAvailableRunestone() info == null");
            } else {
                Log.d(TAG, "isAvailableRunestone() versionCode :" + info.versionCode);
                // The comparison is strict, so a versionCode equal to MIN_RUNESTONE_VERSION counts
                // as too old and skips the provider call.
                if (info.versionCode > MIN_RUNESTONE_VERSION) {
                    // ContentResolver.call is made with no argument and no extras. A null Bundle
                    // skips the state checks and reaches the false at the end of the method.
                    bundle = context.getContentResolver().call(mUri, RUBIN_STATE_METHOD, null, null);
                    if (bundle != null) {
                        String state = bundle.getString(RUBIN_STATE_RETURN_KEY);
                        String packageNotExistedPref = RUNESTONE_TIP;
                        SharedPreferences.Editor editor = context.getSharedPreferences(packageNotExistedPref, Context.MODE_PRIVATE).edit();
                        if (state != null) {
                            if (state.equals(ACCOUNT_NOT_SIGNED_IN)) {
                                Log.d(TAG, "isAvailableRunestone() Samsung Account is not signed in");
                                return false;
                            } else if (state.equals(USER_NOT_CONSENT_TO_COLLECT_DATA)) {
                                Log.d(TAG, "isAvailableRunestone() User didn't agree on Ruenstone T&C (Terms & Conditions)");
                                editor.putInt(RUNESTONE_STATE, STATE_USER_NOT_CONSENT_TO_COLLECT_DATA);
                                editor.apply();
                                return true;
                            } else if (state.equals(USER_NOT_ENABLE_RUBIN_IN_DEVICE)) {
                                Log.d(TAG, "isAvailableRunestone() Runestone running state is PAUSE");
                                editor.putInt(RUNESTONE_STATE, STATE_USER_NOT_ENABLE_RUBIN_IN_DEVICE);
                                editor.apply();
                                return true;
                            } else if (state.equals(CRITICAL_UPDATE_NEEDED)) {
                                Log.d(TAG, "isAvailableRunestone() Runestone needs to be updated with critical issue");
                                return false;
                            } else if (state.equals(OK)) {
                                Log.d(TAG, "isAvailableRunestone() Runestone is working fine");
                                return false;
                            } else {
                                // Unrecognized state strings are only logged and then fall through
                                // to the false at the end of the method.
                                Log.d(TAG, "isAvailableRunestone().");
                            }
                        } else {
                            Log.d(TAG, "isAvailableRunestone() state is null.");
                            return false;
                        }

                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            // Runestone app is not installed on the device
            e.printStackTrace();
            Log.d(TAG, "isAvailableRunestone() Runestone is not installed");
        }
        return false;

    }

    /**
     * Time gate shared by several tips. It returns true when the given file holds no next-check
     * time, or when the current time is past the stored one. For example, a stored 1000 with a
     * current time of 1500 gives true, while a current time of exactly 1000 gives false. A null
     * device id gives false without reading preferences.
     */
    public static boolean canCheckTips(Context context, String deviceId, String filename) {
        Log.d(TAG, "canCheckTips");

        boolean returnBool = false;

        if (deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);

            String pref_1 = pref.getString(NEXT_CHECKING_TIME, null);

            returnBool = TextUtils.isEmpty(pref_1);
            Log.d(TAG, "pref_1 :" + pref_1);

            if (!returnBool) {
                long currentTime = System.currentTimeMillis();
                // The stored string is parsed back to epoch milliseconds and only compared, so any
                // stored time in the past opens the gate.
                long preTime = Long.valueOf(pref_1);

                Log.d(TAG, "current time : " + currentTime);
                Log.d(TAG, "pref time : " + preTime);

                if (currentTime > preTime) {
                    returnBool = true;
                }
            } else {
                Log.d(TAG, "pref time is empty.");
            }

        } else {
            Log.e(TAG, "deviceID is null");
        }

        HostManagerInterface.getInstance().PMlogging(TAG, "canCheckTips, res [" + returnBool + "], fileName [" + filename + "]");

        return returnBool;
    }

    /**
     * Pushes the gate forward by storing now plus getUpdatePeriod for the type. For a notification
     * tip at time T the stored value is T + 172800000, so canCheckTips stays false for 48 hours. A
     * type with no period gets 0, so the gate opens again on the next millisecond. The logged time
     * comes from a second clock read and can differ slightly from the stored one.
     */
    public static void changeCheckingTime(Context context, String deviceId, boolean install, String filename, int type) {
        if (deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(NEXT_CHECKING_TIME, String.valueOf(System.currentTimeMillis() + getUpdatePeriod(install, type)));
            editor.apply();
        } else {
            Log.e(TAG, "deviceID is null");
        }

        HostManagerInterface.getInstance().PMlogging(TAG, "changeCheckingTime, time [" + String.valueOf(System.currentTimeMillis() + getUpdatePeriod(install, type)) + "], fileName [" + filename + "]");
    }

    /**
     * Returns the milliseconds until the stored next-check time, negative once that time has
     * passed, and -1 when the device id is null or nothing is stored. The callers in canShow
     * discard the value and rely on its PMlogging line.
     */
    public static long getRemainTime(Context context, String deviceId, String filename) {
        long remainTime = -1;
        if (deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
            String pref_1 = pref.getString(NEXT_CHECKING_TIME, null);
            if (!TextUtils.isEmpty(pref_1)) {
                remainTime = Long.valueOf(pref_1) - System.currentTimeMillis();
            }
        } else {
            Log.d(TAG, "deviceId is null");
        }

        HostManagerInterface.getInstance().PMlogging(TAG, "getRemainTime, remainTime [" + remainTime + "], fileName [" + filename + "]");
        return remainTime;
    }

    /**
     * Clears every key in the named file, not only NEXT_CHECKING_TIME, so any flags kept in the
     * same file are removed as well.
     */
    public static void clearCheckingTime(Context context, String fileName) {
        Log.d(TAG, "clearCheckingTime fileName : " + fileName);
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    /**
     * Returns false only when HostManagerUtils reports the vendor device and
     * isAvailableSamsungAppsVersion rejects the 400000000 threshold; on any other device the
     * version check has no effect.
     */
    public static boolean canProceedWithTip(Context context) {
        Log.d(TAG, "canProceedWithTip, context [" + context + "]");
        boolean result = true;
        boolean isSamsungDev = HostManagerUtils.isSamsungDevice();
        if (!HostManagerUtils.isAvailableSamsungAppsVersion(context, 400000000) &&
                isSamsungDev) {
            result = false;
        }

        HostManagerInterface.getInstance().logging(TAG, "canProceedWithTip, res [" + result + "]");
        return result;
    }

    /**
     * Reads the app-update count for the current device from HostManagerInterface first. When that
     * is null or empty, it falls back to the encrypted local file, defaulting to "0". A null
     * context or a refusal from canProceedWithTip gives 0; a stored "3" gives 3.
     */
    public static int getAppsForUpdate(Context context) {
        Log.d(TAG, "getAppsForUpdate, context [" + context + "]");
        int result = 0;

        String mConnectedDeviceId = HostManagerUtils.getCurrentDeviceID(context);
        if (context != null && canProceedWithTip(context)) {
            String savedAppCount = HostManagerInterface.getInstance().getPreferenceWithFilename(mConnectedDeviceId, BNR_HM_SHARED_PREFERENCE, APP_UPDATE_TIP_APPS_COUNT_SHOW);
            if (savedAppCount == null || savedAppCount.equals("")) {
                savedAppCount = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(BNR_HM_SHARED_PREFERENCE, Context
                        .MODE_PRIVATE).getString(APP_UPDATE_TIP_APPS_COUNT_SHOW, "0");
            }
            result = Integer.parseInt(savedAppCount);
        }

        HostManagerInterface.getInstance().PMlogging(TAG, "getAppsForUpdate, res [" + result + "]");
        return result;
    }


    /**
     * Both this flag and the next live in the pmsharedprefernece file that clearAppUpdatePref
     * wipes, so after initTips they read false.
     */
    public static boolean getUpdateBadgeFlag(Context context) {
        boolean result = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE).getBoolean(UPDATE_BADGE_FLAG, false);
        HostManagerInterface.getInstance().PMlogging(TAG, "getUpdateBadgeFlag, res [" + result + "]");
        return result;
    }

    public static boolean getAppUpdateTipShowFlag(Context context) {
        boolean result = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE).getBoolean(APP_UPDATE_TIP_SHOW, false);
        HostManagerInterface.getInstance().PMlogging(TAG, "getUpdateBadgeFlag, res [" + result + "]");
        return result;
    }

    /**
     * Uses commit(), so the return value reports whether the write was persisted. A null id writes
     * nothing and returns false.
     */
    public static boolean setDeviceId(Context context, String deviceId) {
        boolean returnBool = false;
        if (deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            returnBool = editor.putString(CURRENTLY_CONNECTED_DEVICE, deviceId).commit();
            if (returnBool) {
                Log.d(TAG, "commit success. setDeviceId deviceId :" + deviceId);
            } else {
                Log.d(TAG, "fail. setDeviceId :");
            }

        } else {
            Log.e(TAG, "deviceID is null");
        }

        return returnBool;
    }

    /**
     * Compares against the id saved by setDeviceId, ignoring case. When nothing was saved the
     * stored value is null and the result is true; a null current id gives false. For example,
     * saved "ab12" and current "AB12" count as unchanged.
     */
    public static boolean isDeviceChanged(Context context, String deviceId) {
        boolean isChanged = false;

        if (deviceId != null) {
            SharedPreferences pref = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
            String preDeviceId = pref.getString(CURRENTLY_CONNECTED_DEVICE, null);
            Log.d(TAG, "commit success. isDeviceChanged pre-deviceId :" + preDeviceId + ", currently-device :" + deviceId);
            isChanged = !deviceId.equalsIgnoreCase(preDeviceId);
        } else {
            Log.e(TAG, "deviceID is null");
        }
        return isChanged;
    }

    /**
     * Recreates the list if it is null; duplicates are not filtered.
     */
    public static void setUpdateCheckListener(UpdateCheckListener listener) {
        if (mUpdateCheckListeners == null) {
            mUpdateCheckListeners = new ArrayList<>();
        }
        mUpdateCheckListeners.add(listener);
    }

    /**
     * Posts to the main looper with a 500 ms delay. Listeners therefore run on the UI thread after
     * the caller has returned, and they see the list as it is at that moment, including listeners
     * added or removed in the meantime.
     */
    public static void notifyAllListener(final boolean success) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mUpdateCheckListeners != null) {
                    for (int i = 0; i < mUpdateCheckListeners.size(); i++) {
                        mUpdateCheckListeners.get(i).onDataChanged(success);
                    }
                }
            }
        }, 500);
    }

    public static void removeUpdateListener(UpdateCheckListener listener) {
        if (mUpdateCheckListeners != null) {
            mUpdateCheckListeners.remove(listener);
        }
    }

    /**
     * Wipes the pmsharedprefernece file, which holds the saved device id and the badge and
     * tip-show flags, plus the updateAppList_tempfile file. commit() makes both clears
     * synchronous, and afterwards isDeviceChanged reports a change for any id.
     */
    public static void clearAppUpdatePref(Context context) {
        boolean returnBool = context.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE).edit().clear().commit();
        if (returnBool) {
            Log.d(TAG, "commit success.  PM_SHARED_PREFERENCE clear.");
        }

        returnBool = context.getSharedPreferences("updateAppList_tempfile", Context.MODE_PRIVATE).edit().clear().commit();
        if (returnBool) {
            Log.d(TAG, "commit success.  UPDATE_AVAILABLE_APP_LIST_TEMP_FILE clear.");
        }
    }

    /**
     * Maps a tip type to a preference file and key, then stores the boolean with apply().
     * Notification, restore and learn-more keys carry the model prefix; the update tip writes
     * ISINITIAL instead of FLAG; the music key lives in a per-device file; the remaining listed
     * types use the plain FLAG key. getFlag uses the same mapping for the types it lists, but
     * learn-more and wake-up have cases only here.
     */
    public static void setFlag(Context context, boolean flag, int fromWhere) {
        String filename = "";
        String option = FLAG;
        switch (fromWhere) {
            case FROM_NOTIFICATION_TIP:
                option = makePrefValueName(context, FLAG);
                filename = NOTIFICATION_TIP;
                break;

            case FROM_SAMSUNGACCOUNT_TIP:
                filename = SAMSUNG_ACCOUNT_TIP;
                break;

            case FROM_RESTORE_TIP:
                option = makePrefValueName(context, FLAG);
                filename = RESTORE_TIP;
                break;

            case FROM_AUTOSWICH_TIP:
                filename = AUTO_SWITCH_TIP;
                break;

            case FROM_LEARNMORE_TIP:
                option = makePrefValueName(context, FLAG);
                filename = LEARNMORE_TIP;
                break;

            case FROM_SAMSUNGGEARUPDATE_TIP:
                filename = SAMSUNG_GEAR_UPDATE_INFO_PREF;
                option = ISINITIAL;
                break;

            case FROM_HOMESTRUCTURE_TIP:
                filename = HOMESTRUCTURE_TIP;
                break;

            case FROM_RUNESTONE_TIP:
                filename = RUNESTONE_TIP;
                break;
            case FROM_WAKE_UP_TIP:
                filename = WAKEUP_TIP;
                break;
            case FROM_MUSIC_CONTROLLER_TIP:
                filename = HostManagerUtils.getSharedPrefFileNameWithDeviceId(HostManagerUtils
                        .getCurrentDeviceID(context), MUSIC_CONTROLLER_TIP);
                break;
            default:
                option = "";
                break;
        }

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(option, flag);
        editor.apply();

        HostManagerInterface.getInstance().PMlogging(TAG, "setFlag fileName : " + filename + ", flag : " + flag);
    }

    /**
     * Reads the boolean for the type's file and key with a default of true, so a tip whose flag
     * was never written counts as enabled.
     */
    public static boolean getFlag(Context context, int fromWhere) {
        String option = FLAG;
        String filename = "";
        boolean result;
        switch (fromWhere) {
            case FROM_NOTIFICATION_TIP:
                option = makePrefValueName(context, FLAG);
                filename = NOTIFICATION_TIP;
                break;

            case FROM_RESTORE_TIP:
                option = makePrefValueName(context, FLAG);
                filename = RESTORE_TIP;
                break;

            case FROM_SAMSUNGGEARUPDATE_TIP:
                filename = SAMSUNG_GEAR_UPDATE_INFO_PREF;
                option = ISINITIAL;
                break;

            case FROM_SAMSUNGACCOUNT_TIP:
                filename = SAMSUNG_ACCOUNT_TIP;
                break;

            case FROM_AUTOSWICH_TIP:
                filename = AUTO_SWITCH_TIP;
                break;

            case FROM_HOMESTRUCTURE_TIP:
                filename = HOMESTRUCTURE_TIP;
                break;

            case FROM_RUNESTONE_TIP:
                filename = RUNESTONE_TIP;
                break;
            case FROM_MUSIC_CONTROLLER_TIP:
                filename = HostManagerUtils.getSharedPrefFileNameWithDeviceId(HostManagerUtils
                        .getCurrentDeviceID(context), MUSIC_CONTROLLER_TIP);
                break;
            default:
                option = "";
                break;
        }
        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        result = pref.getBoolean(option, true);
        return result;
    }

    /**
     * Records whether the user closed the tip with its close button. Only the notification and
     * account tips have cases, and the notification key carries the model prefix.
     */
    public static void setXBtnFlag(Context context, boolean flag, int fromWhere) {
        String filename = "";
        String option = XBTNFLAG;
        switch (fromWhere) {
            case FROM_NOTIFICATION_TIP:
                option = makePrefValueName(context, XBTNFLAG);
                filename = NOTIFICATION_TIP;
                break;

            case FROM_SAMSUNGACCOUNT_TIP:
                filename = SAMSUNG_ACCOUNT_TIP;
                break;

            default:
                option = "";
                break;
        }

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(option, flag);
        editor.apply();

        HostManagerInterface.getInstance().PMlogging(TAG, "setXBtnFlag : [" + flag + "]. fileName[" + filename + "]");
    }

    /**
     * Defaults to false, so a tip that was never closed stays eligible; canShow checks this before
     * its other conditions.
     */
    public static boolean getXBtnFlag(Context context, int fromWhere) {
        String option = XBTNFLAG;
        String filename = "";
        boolean result;

        switch (fromWhere) {
            case FROM_NOTIFICATION_TIP:
                option = makePrefValueName(context, XBTNFLAG);
                filename = NOTIFICATION_TIP;
                break;

            case FROM_SAMSUNGACCOUNT_TIP:
                filename = SAMSUNG_ACCOUNT_TIP;
                break;

            default:
                option = "";
                break;
        }

        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        result = pref.getBoolean(option, false);


        return result;
    }

    /**
     * Counts the devices that support auto switch and are paired (when Bluetooth is available) or
     * marked connected (otherwise), and returns true only for two or more. For example, three
     * supported devices with two paired give true, one paired gives false, and a null list gives
     * false.
     */
    public static boolean decideAutoSwitch(Context context) {
        boolean result;
        int connectDeviceCount = 0;

        List<DeviceRegistryData> deviceDataList = HostManagerUtils.getSupportAutoSwitchDevice(context);
        if (deviceDataList == null) {
            return false;
        }

        if (DeviceConnector.isBluetoothAvailable()) {
            for (int i = 0; i < deviceDataList.size(); i++) {
                if (DeviceConnector.isPaired(deviceDataList.get(i).deviceId)) {
                    connectDeviceCount++;
                }
            }
        } else {
            for (int i = 0; i < deviceDataList.size(); i++) {
                int connected = deviceDataList.get(i).connected;
                if (connected != 0) {
                    connectDeviceCount++;
                }
            }
        }

        if (connectDeviceCount > 1) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Maps the package manager's enabled setting for a fixed package to the constants above. An
     * IllegalArgumentException, which the package manager raises for an unknown package, gives
     * NOT_EXISTED; the two disabled states give EXISTED_BUT_DISABLED; any other state gives
     * EXISTED.
     */
    public static int isYouTubeExisted(Context context) {
        int enabled = 0;
        final String YOUTUBE_PACKAGE_NAME = "com.google.android.youtube";
        try {
            enabled = context.getPackageManager().getApplicationEnabledSetting(
                    YOUTUBE_PACKAGE_NAME);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            return NOT_EXISTED;
        }
        Log.d(TAG, "onItemClick Learn more tips, isDisabled-->" + enabled);
        return (enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) ? EXISTED_BUT_DISABLED : EXISTED;
    }

    /**
     * True only when the connected device reports one of the five sales codes listed here,
     * compared exactly and case-sensitively. A null HostManagerInterface, a null DeviceInfo or a
     * null code gives false.
     */
    public static boolean isUSAGearSalesCode(Context context) {

        final String ATT = "ATT"; // US
        final String TMB = "TMB"; // US TMobile
        final String VZW = "VZW"; // US Verizon
        final String USA = "XAR"; // US
        final String CANADA = "XAC"; // Canada

        DeviceInfo deviceInfo = null;
        String mSalesCode = null;
        if (HostManagerInterface.getInstance() != null) {
            deviceInfo = HostManagerInterface.getInstance().getWearableStatus(HostManagerUtils.getCurrentDeviceID(context));

            if (deviceInfo != null) {
                mSalesCode = deviceInfo.getSalesCode();
                Log.d(TAG, "isUSAGearSalesCode()::mSalesCode=" + mSalesCode);
            } else {
                Log.e(TAG, "isUSAGearSalesCode()::deviceInfo is null");
            }

            HostManagerInterface.getInstance().PMlogging(TAG, "Sales code = " + mSalesCode);
            if (ATT.equals(mSalesCode) || TMB.equals(mSalesCode)
                    || VZW.equals(mSalesCode) || USA.equals(mSalesCode) || CANADA.equals(mSalesCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a key of the form model_name so per-model state does not collide; for example, model
     * "ABC" with FLAG gives "ABC_flag". The model comes from HostManagerInterface.getInfo. When
     * that is empty, it falls back to the MODELNAME entry in the encrypted wearable-info file, and
     * while Bluetooth is connected a different gearModelName saved in TIPS_PREFERENCE takes over.
     * If every source is null, string concatenation yields "null_flag".
     */
    private static String makePrefValueName(Context context, String perPrefName) {
        String deviceId = HostManagerUtils.getCurrentDeviceID(context);
        String modelName = HostManagerInterface.getInstance().getInfo(2, deviceId);
        if (modelName == null || TextUtils.isEmpty(modelName)) {
            Log.d(TAG, "makePrefValueName : " + perPrefName);
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
            if (pref != null) {
                modelName = pref.getString("MODELNAME", null);
            }
            Log.d(TAG, "modelName is null. makePrefValueName : " + modelName + "_" + perPrefName);

            if (HostManagerUtils.isBTConnected(context)) {
                String sharedPref_1 = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE).getString("gearModelName", null);
                if (sharedPref_1 != null) {
                    if (!sharedPref_1.equals(modelName)) {
                        modelName = sharedPref_1;
                        Log.d(TAG, "modelName is different. makePrefValueName : " + sharedPref_1 + "_" + perPrefName);
                    }

                }
            }
            return modelName + "_" + perPrefName;
        }
        Log.d(TAG, "makePrefValueName : " + modelName + "_" + perPrefName);
        return modelName + "_" + perPrefName;
    }

    /**
     * The wake-up tip may show while fewer than three showings are counted, the device type
     * integer is 375, and the advanced features do not report touch wake-up as true. Any exception
     * during these reads is caught and yields false.
     */
    private static boolean isShowWakeUpTipcard(Context context) {
        Log.i(TAG, "isShowWakeUpTipcard");
        boolean isShowWakeUpTipcard = false;
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(SAMSUNG_GEAR_UPDATE_INFO_PREF, Context.MODE_PRIVATE);
            int wake_up_count = sharedPref.getInt("wake_up_count", 0);

            Log.i(TAG, "wake up tipcard count : " + wake_up_count);
            boolean isTouchWakeUp = false;
            int deviceType = HostManagerUtils.getDeviceTypeInt(context);
            if (HostManagerInterface.getInstance().getAdvancedFeatures().getIsTouchWakup() != null) {
                // parseBoolean is true only for "true" in any letter case, so any other value
                // leaves touch wake-up off and allows the tip.
                isTouchWakeUp = Boolean.parseBoolean(HostManagerInterface.getInstance().getAdvancedFeatures().getIsTouchWakup());
            }
            if (wake_up_count < WAKEUP_TIP_MAX_COUNT
                    && deviceType == 375
                    && !isTouchWakeUp) {
                isShowWakeUpTipcard = true;
            }
            return isShowWakeUpTipcard;
        } catch (Exception e) {

            Log.i(TAG, "Exception : " + e);
            e.printStackTrace();
            return isShowWakeUpTipcard;
        }
    }


    /**
     * The adapter caller stores 4, above WAKEUP_TIP_MAX_COUNT, which hides the tip for good. The
     * tip caller adds one up to the maximum, so the count goes 0, 1, 2, 3 and then stays at 3. The
     * first increment, from 0 to 1, also records TIPS_PRIORITY_3 as wake_up_privious_priority. Any
     * other caller string is only logged.
     */
    public static void setwakeupTipCount(Context context, String from) {
        context.getSharedPreferences(TipsSetting.SAMSUNG_GEAR_UPDATE_INFO_PREF, Context.MODE_PRIVATE);

        SharedPreferences sharedPref = context.getSharedPreferences(SAMSUNG_GEAR_UPDATE_INFO_PREF, Context.MODE_PRIVATE);

        if (WAKEUP_TIP_FROM_ADAPTER.equals(from)) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("wake_up_count", 4);
            editor.apply();
            Log.i(TAG, "wake up tipcard count to store : 4");

        } else if (WAKEUP_TIP_FROM_TIP.equals(from)) {
            int wake_up_count = sharedPref.getInt("wake_up_count", 0);
            Log.i(TAG, "wake up tipcard count : " + wake_up_count);

            if (wake_up_count < WAKEUP_TIP_MAX_COUNT) {
                wake_up_count = wake_up_count + 1;
                Log.i(TAG, "wake up tipcard count to store : " + wake_up_count);

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("wake_up_count", wake_up_count);
                if (wake_up_count == 1) {
                    editor.putInt("wake_up_privious_priority", TipsSetting.TIPS_PRIORITY_3);
                }
                editor.apply();
            }
        } else {
            Log.i(TAG, "This method is not suuport this case for :" + from);
        }
    }


    /**
     * Compares the stored gm_version with this app's current versionName to decide whether the
     * update tip should appear. On a version change it stores the new version and sets ISUPDATED
     * to true unless isEmergencyUpdated matches. On the first run, with no stored version, it
     * stores the version and sets ISUPDATED the same way only when ISINITIAL is false. When the
     * version is unchanged, ISUPDATED keeps its previous value.
     */
    private static boolean isGearManagerUpdated(Context context) {
        boolean isGMUpdated = false;

        SharedPreferences sharedPref = context.getSharedPreferences(SAMSUNG_GEAR_UPDATE_INFO_PREF, Context.MODE_PRIVATE);
        String preveVer = sharedPref.getString("gm_version", "empty");
        String newVer = "";

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            newVer = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }


        if (!"empty".equals(preveVer) && !preveVer.equals(newVer)) {
            isGMUpdated = true;

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("gm_version", newVer);
            editor.apply();
            Log.d(TAG, "isGearManagerUpdated() GM-" + newVer + ", " + isGMUpdated);
            // isGMUpdated is overwritten here, so the log line above shows the raw version change
            // while the stored flag leaves out builds that isEmergencyUpdated matches.
            isGMUpdated = !isEmergencyUpdated(context);

            setUpdateFlag(context, isGMUpdated);
        } else if ("empty".equals(preveVer)) {
            Log.d(TAG, "isGearManagerUpdated() first installed - GM");

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("gm_version", newVer);
            editor.apply();

            if (!isIsinitailConnection(context)) {
                isGMUpdated = !isEmergencyUpdated(context);
                setUpdateFlag(context, isGMUpdated);
            }
        }

        // Every call ends by writing ISINITIAL false through setFlag, so the initial-connection
        // exemption covers only one check after initTips.
        setFlag(context, false, FROM_SAMSUNGGEARUPDATE_TIP);
        HostManagerInterface.getInstance().PMlogging(TAG, "isGearManagerUpdated() GMresult : " + isGMUpdated);
        return isGMUpdated;
    }

    /**
     * Takes the last two decimal digits of versionCode and returns true when they lie strictly
     * between 50 and 60. For example, 1234555 ends in 55 and gives true, while 1234550 and 1234560
     * give false. A versionCode below 10 has only one digit, so substring throws, and the general
     * catch turns that into false.
     */
    public static boolean isEmergencyUpdated(Context context) {
        boolean result = false;
        final int HEAD = 50;
        final int TAIL = 60;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            int intVer = packageInfo.versionCode;
            String strVer = String.valueOf(intVer);

            int lastVer = Integer.parseInt(strVer.substring(strVer.length() - 2));
            Log.d(TAG, "isEmergencyUpdated(), version info : " + lastVer);
            if (HEAD < lastVer && lastVer < TAIL) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "isEmergencyUpdated: Error: " + e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(TAG, "isEmergencyUpdated: Error: " + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes ISUPDATED, the value that getUpdateFlag returns to canShow for the update tip.
     */
    public static void setUpdateFlag(Context context, boolean flag) {
        SharedPreferences pref = context.getSharedPreferences(SAMSUNG_GEAR_UPDATE_INFO_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(ISUPDATED, flag);
        editor.apply();

        Log.d(TAG, "setFlag :" + flag);

    }

    /**
     * Refreshes ISUPDATED through isGearManagerUpdated before reading it with a default of false;
     * the flag is read once for the log and again for the result.
     */
    private static boolean getUpdateFlag(Context context) {
        isGearManagerUpdated(context);
        SharedPreferences pref = context.getSharedPreferences(SAMSUNG_GEAR_UPDATE_INFO_PREF, Context.MODE_PRIVATE);
        Log.d(TAG, "getUpdateFlag :" + pref.getBoolean(ISUPDATED, false));

        return pref.getBoolean(ISUPDATED, false);
    }

    /**
     * initTips sets ISINITIAL true through setFlag and isGearManagerUpdated clears it, so it is
     * true only between a reset and the next update check; it defaults to false.
     */
    private static boolean isIsinitailConnection(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SAMSUNG_GEAR_UPDATE_INFO_PREF, Context.MODE_PRIVATE);
        return pref.getBoolean(ISINITIAL, false);
    }

    /**
     * Resets tip state for a new setup. It enables the learn-more, account, update, notification
     * and home-structure flags, clears the close-button flags and the app-update and notification
     * time gates, then wipes TIPS_PREFERENCE and marks the first sync. Model-prefixed keys use the
     * model that makePrefValueName resolves at call time.
     */
    public static void initTips(Context context, String deviceId) {

        HostManagerInterface.getInstance().PMlogging(TAG, "initTips");

        setFlag(context, true, FROM_LEARNMORE_TIP);

        // Hide the gear FOTA recommendation tip.
        HostManagerUtils.setPref(deviceId, "gear_fota_recommendation_tip_show", false);

        //Enable Samsung account tip card.
        setFlag(context, true, FROM_SAMSUNGACCOUNT_TIP);
        setXBtnFlag(context, false, FROM_SAMSUNGACCOUNT_TIP);

        //Enable Gear update tip card.
        setFlag(context, true, FROM_SAMSUNGGEARUPDATE_TIP);

        //App update part.
        clearCheckingTime(context, "pmsharedprefernece");
        clearAppUpdatePref(context);

        //Enable Notification tip card.
        setFlag(context, true, FROM_NOTIFICATION_TIP);
        setXBtnFlag(context, false, FROM_NOTIFICATION_TIP);
        // This clear removes every key in the notification file, including the flag and
        // close-button values written just above. Afterwards they read their defaults of true and
        // false, which is the same enabled, unclosed state.
        clearCheckingTime(context, NOTIFICATION_TIP);

        //Enable HomeStructure tip card.
        setFlag(context, true, FROM_HOMESTRUCTURE_TIP);

        setFlag(context, true, FROM_SIM_CHANGE_TIP);

        //Restore tip when initialize.
        clearPref(context);
        // Must follow clearPref, because clearPref wipes TIPS_PREFERENCE, which holds the
        // first-sync key; in the reverse order the true value would be erased. The wipe also drops
        // gearModelName and lastDeviceId.
        setFirstSync(context, true);
    }

    /**
     * On the vendor device this delegates to HostManagerUtils.isSignedIn. Elsewhere it reads
     * login_condition from the scs_pref_HM store through HostManagerInterface when CardUtils
     * reports the backend available, or from the local TIPS_PREFERENCE file otherwise, defaulting
     * to false.
     */
    public static boolean isSignedIn(Context context) {
        if (HostManagerUtils.isSamsungDevice()) {
            return HostManagerUtils.isSignedIn(context);
        }

        boolean result = false;
        if (CardUtils.isBackendAvailable()) {
            if ((HostManagerInterface.getInstance() != null) && (HostManagerInterface.getInstance().getPreBooleanWithFilename(HostManagerUtils.getCurrentDeviceID(context), "scs_pref_HM", "login_condition"))) {
                result = true;
            }
        } else {
            SharedPreferences pref = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
            result = pref.getBoolean("login_condition", false);
        }

        return result;
    }

    /**
     * Picks a base manual address by region, then appends the model number and "/nos". With no
     * model number it returns the default base alone, without the suffix. US carrier sales codes
     * are checked before isSpecialRegionA, so a device matching both gets the US address.
     */
    public static String getUserManual(Context context) {
        Log.i(TAG, "getUserManual");
        String modelNumber = HostManagerInterface.getInstance().getInfo(2, HostManagerUtils.getCurrentDeviceID(context));
        String userManual = DEFUALT_USER_MANUAL_URL;
        if (modelNumber != null && !modelNumber.equals("")) {
            if (SystemInfo.isUsCarrierSalesCode()) {
                userManual = US_USER_MANUAL_URL + modelNumber;
            } else if (SystemInfo.isSpecialRegionA()) {
                userManual = CANADA_USER_MANUAL_URL + modelNumber;
            } else {
                userManual = DEFUALT_USER_MANUAL_URL + modelNumber;
            }
            userManual = userManual + "/nos";
            Log.d(TAG, "device model number :: " + modelNumber + "url: " + userManual);
        } else {
            Log.i(TAG, "getUserManual: returning default user manual!");
        }
        return userManual;
    }

    /**
     * Builds and shows a one-button dialog whose message depends on isChinaSalesCode; the OK
     * button both dismisses and cancels it.
     */
    public static void showNoNetworkDialog(final Context context) {
        final CommonDialog no_network_connect = new CommonDialog(context, 1, 7, 1);
        no_network_connect.createDialog();
        no_network_connect.setTitle(context.getString(R.string.ss_no_network_connection));
        no_network_connect.setMessage(SystemInfo.isChinaSalesCode() ?
                context.getString(R.string.ss_mobile_data_is_disabled) : context.getString(R.string.ss_mobile_data_is_disabled2));
        no_network_connect.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no_network_connect.dismiss();
                no_network_connect.cancel();
            }
        });
        no_network_connect.show();
    }

    /**
     * Defaults to true, so a model with no stored entry counts as a first sync. The key carries
     * the model prefix, so each model tracks its own value.
     */
    public static boolean isFirstSync(Context context) {
        SharedPreferences pref;
        String filename = TIPS_PREFERENCE;
        pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        Log.d(TAG, "isFirstSync : " + pref.getBoolean(makePrefValueName(context, IS_FIRST_SYNC), true));
        return pref.getBoolean(makePrefValueName(context, IS_FIRST_SYNC), true);
    }

    public static void setFirstSync(Context context, boolean flag) {
        SharedPreferences pref;
        String filename = TIPS_PREFERENCE;
        pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        Log.d(TAG, "setFirstSync - " + flag);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(makePrefValueName(context, IS_FIRST_SYNC), flag);
        editor.apply();
    }

    /**
     * Removes every key in TIPS_PREFERENCE, including first-sync entries for all models,
     * gearModelName, lastDeviceId and the local login_condition.
     */
    private static void clearPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    /**
     * Returns the gate length in milliseconds: 4 hours (14400000) or 2 hours (7200000) for app
     * updates, depending on isInstall; 48 hours (172800000) for the notification, S1ADT, account,
     * weather, sendtrack and music tips; and 0 for auto switch and every unlisted type. These int
     * products stay in range, since 172800000 is below 2147483647.
     */
    private static long getUpdatePeriod(boolean isInstall, int type) {
        long result = 0;
        switch (type) {
            case FROM_APPUPDATE_TIP:
                if (isInstall) {
                    result = 4 * 60 * 60 * 1000; // 4 hours
                } else {
                    result = 2 * 60 * 60 * 1000; // 2 hours
                }
                break;
            case FROM_NOTIFICATION_TIP:
                result = 48 * 60 * 60 * 1000;
                break;
            case FROM_S1ADT_TIP:
                result = 48 * 60 * 60 * 1000;
                break;
            case FROM_SAMSUNGACCOUNT_TIP:
                result = 48 * 60 * 60 * 1000;
                break;
            case FROM_WEATHER_TIP:
                result = 48 * 60 * 60 * 1000;
                break;
            case FROM_SENDTRACK_TIP:
                result = 48 * 60 * 60 * 1000;
                break;
            case FROM_MUSIC_CONTROLLER_TIP:
                result = 48 * 60 * 60 * 1000;
                break;
            case FROM_AUTOSWICH_TIP:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * Returns an empty string when nothing is stored. The value sits in TIPS_PREFERENCE, which
     * initTips wipes through clearPref.
     */
    public static String getLastConnectedDeviceId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
        String lastDevice = pref.getString("lastDeviceId", "");
        Log.d(TAG, "getLastConnectedDeviceId : " + lastDevice);
        return lastDevice;
    }

    /**
     * Stores one boolean in the RALSANEX_UPDATE_TIP file under a key that getModelSpecificPrefName
     * derives from the device id and prefName; isRalsanexUpdateRequired reads such keys derived
     * from the context. A null context or an empty prefName returns without writing.
     */
    public static void setRalsanexUpdateRequiredFlag(Context context, String currentDeviceId, boolean val, String prefName) {
        if (context == null || TextUtils.isEmpty(prefName)) {
            Log.d(TAG, "setRalsanexUpdateRequiredFlag: null context!");
            return;
        }
        Log.d(TAG, "setRalsanexUpdateRequiredFlag: extra: " + currentDeviceId + ", val: " + val);
        SharedPreferences pref = context.getSharedPreferences(RALSANEX_UPDATE_TIP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(HostManagerUtils.getModelSpecificPrefName(currentDeviceId, prefName), val);
        editor.apply();
    }


    /**
     * The tip is required when the update process was not intentionally closed, the card-enable
     * value is true and no update is running. The intentionally-closed key defaults to true, so
     * nothing stored means not required. For example, closed false, card true and running false
     * give true, while running true gives false.
     */
    private static boolean isRalsanexUpdateRequired(Context context) {
        SharedPreferences pref = context.getSharedPreferences(RALSANEX_UPDATE_TIP, Context.MODE_PRIVATE);
        if (pref == null) {
            Log.d(TAG, "isRalsanexUpdateRequired: preferences null!");
            return false;
        }
        boolean fotaProcessIsIntentionallyClosed = pref.getBoolean(HostManagerUtils.getModelSpecificPrefName(context,
                "preference_fota_process.is_intentionally_closed"), true);
        boolean homeSwUpdateDNSValue = pref.getBoolean(HostManagerUtils.getModelSpecificPrefName(context,
                "preference_home_sw_update_dnsa.card_enable"), false);
        boolean isFotaRunning = pref.getBoolean(HostManagerUtils.getModelSpecificPrefName(context,
                "preference_fota_process.is_running"), false);
        boolean isRalsanexAssigned = (!fotaProcessIsIntentionallyClosed && homeSwUpdateDNSValue);
        OTALOG.d(TAG, "isRalsanexUpdateRequired: fotaProcessIsIntentionallyClosed: " + fotaProcessIsIntentionallyClosed +
                " homeSwUpdateDNSValue: " + homeSwUpdateDNSValue + " isFotaRunning: " + isFotaRunning);

        return isRalsanexAssigned && !isFotaRunning;
    }

    /**
     * Returns the constant 1, the same value as WEATHER_APP_IS_NOT_EXISTED, for every context.
     */
    public static int checkWeatherAppVersion(Context context) {
        return 1;
    }

}
