/*
 * Keeps the show and hide state of tip cards in SharedPreferences files and decides, per integer
 * tip code, whether a card may appear. setFlag, setXBtnFlag and changeCheckingTime write flags,
 * dismiss flags and a "NextTime" timestamp. getTipFlag, getXBtnFlag, canCheckTips and
 * getRemainTime read them back, and canShow combines these reads with device, account and package
 * checks. Writers and readers must map each code to the same file and key, and some keys carry a
 * per-model prefix built by makePrefValueName. buildTipChain links the tips the factory creates
 * into a list, and a static listener list is told of changes on the main thread after a short
 * delay.
 */
package tips2;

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

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.TipView;

import app.battery.SHealthLauncher;
import app.battery.TipsCard;
import app.alreto.connection.DeviceConnector;
import app.dialog.PopupDialog;
import fota.FotaLogger;
import app.resources5.HostManagerInterface;
import listener.DataChangedListener;
import registry.DeviceRegistryData;
import app.storage.StorageContextUtils;
import app.sysinfo.SystemInfo;
import tips.Tip;
import app.backup.Logger;
import app.backup.StatusUtils;
import app.widgets.IconStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only helper with no instances. All of its state lives in the static fields below and in
 * the preference files it names. The same integer codes (2, 3, 4, 6, 7, 11, 12, 19 and others)
 * select a tip in setFlag, getTipFlag, canShow and getCheckingInterval.
 */
public class TipManager {
    /**
     * No method here reads or writes this field. isShowingHigherPriority takes a parameter of the
     * same name, which hides the field inside that method.
     */
    public static int currentTipsPriority = 0;
    /**
     * addListener and removeListener change this list on the caller's thread. The delayed runnable
     * in notifyListeners reads it on the main thread. Duplicates are kept, so a listener added
     * twice is called twice, and one removeListener call drops only the first copy.
     */
    private static ArrayList<DataChangedListener> listeners = new ArrayList<>();
    private static final String TAG = ("PM:" + TipManager.class.getSimpleName());
    /**
     * Resolved once when the class is initialised, so the path stays fixed for the life of the
     * process.
     */
    private static final String sExternalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Picks one of three login sources in a fixed order and returns the first that applies. On a
     * device that passes StatusUtils.isSamsungDevice it uses the account sign-in check. Otherwise,
     * if the backend is available, it asks the host manager for the "login_condition" flag of the
     * current device, and answers false when no host instance exists. As a last resort it reads
     * the stored flag in tips_preference, which defaults to false.
     */
    public static boolean isLoggedIn(Context context) {
        if (StatusUtils.isSamsungDevice()) {
            return StatusUtils.isSamsungAccountSignedIn(context);
        }
        if (SHealthLauncher.isBackendAvailable()) {
            return HostManagerInterface.getInstance3() != null && HostManagerInterface.getInstance3().checkConnectionFlag(StatusUtils.getCurrentDeviceId(context), "scs_pref_HM", "login_condition");
        }
        return context.getSharedPreferences("tips_preference", 0).getBoolean("login_condition", false);
    }

    /**
     * Returns true only when all three per-device keys agree. The process must not be marked
     * intentionally closed, the card must be enabled, and the process must not be running.
     * Example: closed=false, enabled=true, running=false gives true, and any other mix gives
     * false.
     */
    private static boolean isRalsanexUpdateRequired(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("RALSANEX_UPDATE_TIP", 0);
        if (preferences != null) {
            // The default of true means that, until something stores false under this key, the
            // method answers false whatever the other two keys hold.
            boolean fotaProcessIsIntentionallyClosed = preferences.getBoolean(StatusUtils.getPrefNameForDevice(context, "preference_fota_process.is_intentionally_closed"), true);
            boolean homeSwUpdateDNSValue = preferences.getBoolean(StatusUtils.getPrefNameForDevice(context, "preference_home_sw_update_dnsa.card_enable"), false);
            boolean isFotaRunning = preferences.getBoolean(StatusUtils.getPrefNameForDevice(context, "preference_fota_process.is_running"), false);
            FotaLogger.i(TAG, "isRalsanexUpdateRequired: fotaProcessIsIntentionallyClosed: " + fotaProcessIsIntentionallyClosed + " homeSwUpdateDNSValue: " + homeSwUpdateDNSValue + " isFotaRunning: " + isFotaRunning);
            return !fotaProcessIsIntentionallyClosed && homeSwUpdateDNSValue && !isFotaRunning;
        }
        Logger.i(TAG, "isRalsanexUpdateRequired: preferences null!");
        return false;
    }

    /**
     * Returns true only when a host manager instance exists and the wearable's sales code equals
     * one of the five listed codes. A missing DeviceInfo leaves the code null. The equals calls
     * are made on the literals, so a null code is safe here and simply gives false, after it has
     * been logged.
     */
    public static boolean isUSAGearSalesCode2(Context context) {
        if (HostManagerInterface.getInstance3() != null) {
            DeviceInfo mDeviceInfo = HostManagerInterface.getInstance3().getWearableStatus2(StatusUtils.getCurrentDeviceId(context));
            String mSalesCode = null;
            if (mDeviceInfo != null) {
                mSalesCode = mDeviceInfo.getSalesCode();
                Logger.i(TAG, "isUSAGearSalesCode()::mSalesCode=" + mSalesCode);
            } else {
                Logger.w(TAG, "isUSAGearSalesCode()::deviceInfo is null");
            }
            HostManagerInterface.getInstance3().logOrSend(TAG, "Sales code = " + mSalesCode);
            if ("ATT".equals(mSalesCode) || "TMB".equals(mSalesCode) || "VZW".equals(mSalesCode) || "XAR".equals(mSalesCode) || "XAC".equals(mSalesCode)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Builds "<model>_<suffix>" so that the same flag is stored apart for each watch model.
     * Example: model "ABC" and suffix "flag" give "ABC_flag". The host manager instance is
     * dereferenced with no null check, so it must exist before any per-model key is built.
     */
    private static String makePrefValueName(Context context, String str) {
        String deviceModelName = HostManagerInterface.getInstance3().getStringByIdAndKey(2, StatusUtils.getCurrentDeviceId(context));
        if (deviceModelName == null || TextUtils.isEmpty(deviceModelName)) {
            Logger.i(TAG, "makePrefValueName : " + str);
            // Fallback source when the host manager has no model name: the model name saved in the
            // device-protected preference file, which can be read before the user unlocks the
            // device.
            SharedPreferences preferences = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);
            if (preferences != null) {
                deviceModelName = preferences.getString("MODELNAME", null);
            }
            Logger.i(TAG, "modelName is null. makePrefValueName : " + deviceModelName + "_" + str);
            // While Bluetooth is connected, a non-null gearModelName in tips_preference that
            // differs from the stored model takes precedence.
            if (StatusUtils.isBtConnected(context)) {
                String gearModelName = context.getSharedPreferences("tips_preference", 0).getString("gearModelName", null);
                if (!(gearModelName == null || gearModelName.equals(deviceModelName))) {
                    Logger.i(TAG, "modelName is different. makePrefValueName : " + gearModelName + "_" + str);
                    deviceModelName = gearModelName;
                }
            }
        } else {
            Logger.i(TAG, "makePrefValueName : " + deviceModelName + "_" + str);
        }
        // If every source yields null, string concatenation produces "null_" plus the suffix, so
        // all such devices share one key.
        return deviceModelName + "_" + str;
    }

    /**
     * Delivers the visibility change to every listener on the main looper after 500 ms. Each call
     * creates a new Handler and posts its own runnable, so two quick calls give two rounds of
     * callbacks. The list is read when the runnable runs, so listeners added during the delay are
     * also called.
     */
    public static void notifyListeners(final boolean visible) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (TipManager.listeners != null) {
                    for (int i = 0; i < TipManager.listeners.size(); i++) {
                        ((DataChangedListener) TipManager.listeners.get(i)).onDataChanged(visible);
                    }
                }
            }
        }, 500);
    }

    /**
     * Removes one occurrence of the listener. If it was never added, nothing happens.
     */
    public static void removeListener(DataChangedListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Writes the per-model "is_first_sync" key that isFirstSync reads. apply updates the in-memory
     * copy at once, and the disk write happens in the background.
     */
    public static void setFirstSync(Context context, boolean checked) {
        Logger.i(TAG, "setFirstSync - " + checked);
        SharedPreferences.Editor editor = context.getSharedPreferences("tips_preference", 0).edit();
        editor.putBoolean(makePrefValueName(context, "is_first_sync"), checked);
        editor.apply();
    }

    /**
     * Maps a tip code to its preference file and key and stores the flag there; getTipFlag must
     * use the same mapping. Codes 3 and 4 use a per-model key. Code 7 writes "isinitial" in the
     * update-info file. Code 19 uses a per-device file name. Each branch logs through the host
     * manager, which must be non-null.
     */
    public static void setFlag(Context context, boolean flag, int fromWhere) {
        String name = "";
        SharedPreferences preferences;
        SharedPreferences.Editor e;
        HostManagerInterface instance;
        StringBuilder sb;
        switch (fromWhere) {
            // Codes 2, 6, 11, 12 and 17 all use the plain key "flag", so the value is shared by
            // every watch model.
            case 2:
                name = "AUTO_SWITCH_TIP";
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                e.putBoolean("flag", flag);
                e.apply();
                instance = HostManagerInterface.getInstance3();
                sb = new StringBuilder();
                instance.logOrSend(TAG, sb.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
            case 3:
                name = "NOTIFICATION_TIP";
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                // Per-model key, so dismissing this tip for one model leaves it enabled for
                // another.
                e.putBoolean(makePrefValueName(context, "flag"), flag);
                e.apply();
                instance = HostManagerInterface.getInstance3();
                sb = new StringBuilder();
                instance.logOrSend(TAG, sb.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
            case 4:
                name = "RESTORE_TIP";
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                e.putBoolean(makePrefValueName(context, "flag"), flag);
                e.apply();
                instance = HostManagerInterface.getInstance3();
                sb = new StringBuilder();
                instance.logOrSend(TAG, sb.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
            case 6:
                name = "SAMSUNG_ACCOUNT_TIP";
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                e.putBoolean("flag", flag);
                e.apply();
                instance = HostManagerInterface.getInstance3();
                sb = new StringBuilder();
                instance.logOrSend(TAG, sb.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
            case 7:
                // Code 7 does not store a tip flag. It stores "isinitial", which
                // isMusicWidgetNotAdded2 reads and isInitialInstall resets to false.
                name = "samsung_gear_update_info_pref";
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                e.putBoolean("isinitial", flag);
                e.apply();
                instance = HostManagerInterface.getInstance3();
                sb = new StringBuilder();
                instance.logOrSend(TAG, sb.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
            case 11:
                name = "HOME_STRUCTURE_TIP";
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                e.putBoolean("flag", flag);
                e.apply();
                instance = HostManagerInterface.getInstance3();
                sb = new StringBuilder();
                instance.logOrSend(TAG, sb.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
            case 12:
                name = "RUNESTONE_TIP";
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                e.putBoolean("flag", flag);
                e.apply();
                instance = HostManagerInterface.getInstance3();
                sb = new StringBuilder();
                instance.logOrSend(TAG, sb.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
            case 17:
                name = "WAKEUP_TIP";
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                e.putBoolean("flag", flag);
                e.apply();
                instance = HostManagerInterface.getInstance3();
                sb = new StringBuilder();
                instance.logOrSend(TAG, sb.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
            case 19:
                // The file name itself includes the device id, so each device gets its own
                // music-controller file, and canShow code 19 reads the same name.
                String deviceId = StatusUtils.getCurrentDeviceId(context);
                name = StatusUtils.getSharedPrefFileName(deviceId, "MUSIC_CONTROLLER_TIP");
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                e.putBoolean("flag", flag);
                e.apply();
                instance = HostManagerInterface.getInstance3();
                sb = new StringBuilder();
                instance.logOrSend(TAG, sb.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
            // Codes used by initTips such as 9 and 14 have no case of their own and land here.
            default:
                // Unknown tips still write an empty key into the unnamed preference file
                preferences = context.getSharedPreferences(name, 0);
                e = preferences.edit();
                e.putBoolean("", flag);
                e.apply();
                HostManagerInterface instance2 = HostManagerInterface.getInstance3();
                StringBuilder sb2 = new StringBuilder();
                instance2.logOrSend(TAG, sb2.append("setFlag fileName : ").append(name).append(", flag : ").append(flag).toString());
                return;
        }
    }

    /**
     * Writes one boolean into RALSANEX_UPDATE_TIP, keyed by getModelSpecificPrefName.
     * isRalsanexUpdateRequired reads keys built by getPrefNameForDevice, so a write only affects that
     * check when both helpers yield the same name. A null context or empty keyPrefix writes
     * nothing.
     */
    public static void setRalsanexUpdateRequiredFlag(Context context, String deviceId, boolean val, String keyPrefix) {
        if (context == null || TextUtils.isEmpty(keyPrefix)) {
            Logger.i(TAG, "setRalsanexUpdateRequiredFlag: null context!");
            return;
        }
        Logger.i(TAG, "setRalsanexUpdateRequiredFlag: extra: " + deviceId + ", val: " + val);
        SharedPreferences.Editor editor = context.getSharedPreferences("RALSANEX_UPDATE_TIP", 0).edit();
        editor.putBoolean(StatusUtils.getModelSpecificPrefName(deviceId, keyPrefix), val);
        editor.apply();
    }

    /**
     * Recreates the list if it is null, then appends the listener with no duplicate check.
     */
    public static void addListener(DataChangedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Stores "isupdated", which isGearManagerUpdated2 returns for canShow code 7. isInitialInstall
     * calls this after it detects a version change.
     */
    public static void setUpdatedFlag(Context context, boolean b) {
        SharedPreferences.Editor ed = context.getSharedPreferences("samsung_gear_update_info_pref", 0).edit();
        ed.putBoolean("isupdated", b);
        ed.apply();
        Logger.i(TAG, "setFlag :" + b);
    }

    /**
     * Stores whether the user closed the card with its X button. Only codes 3 and 6 have a case.
     * Code 3 uses the per-model key "<model>_xflag", matching the read in getXBtnFlag.
     */
    public static void setXBtnFlag(Context context, boolean flag, int fromWhere) {
        String name = "";
        switch (fromWhere) {
            case 3:
                name = "NOTIFICATION_TIP";
                SharedPreferences preferences = context.getSharedPreferences(name, 0);
                SharedPreferences.Editor e = preferences.edit();
                e.putBoolean(makePrefValueName(context, "xflag"), flag);
                e.apply();
                HostManagerInterface.getInstance3().logOrSend(TAG, "setXBtnFlag : [" + flag + "]. fileName[" + name + "]");
                return;
            case 6:
                name = "SAMSUNG_ACCOUNT_TIP";
                SharedPreferences preferences2 = context.getSharedPreferences(name, 0);
                SharedPreferences.Editor editor2 = preferences2.edit();
                editor2.putBoolean("xflag", flag);
                editor2.apply();
                HostManagerInterface.getInstance3().logOrSend(TAG, "setXBtnFlag : [" + flag + "]. fileName[" + name + "]");
                return;
            default:
                SharedPreferences preferences3 = context.getSharedPreferences(name, 0);
                SharedPreferences.Editor editor3 = preferences3.edit();
                editor3.putBoolean("", flag);
                editor3.apply();
                HostManagerInterface.getInstance3().logOrSend(TAG, "setXBtnFlag : [" + flag + "]. fileName[" + name + "]");
                return;
        }
    }

    /**
     * Keeps a show counter for the wake-up card, which isShowWakeUpTipcard compares against 3. The
     * settings caller sets it to 4, past the limit, so the card stays hidden. The tip caller adds
     * one per call up to 3. Example: 0 becomes 1 and also stores priority 2. 2 becomes 3, and at 3
     * nothing changes.
     */
    public static void updateWakeUpTipCount(Context context, String arg) {
        context.getSharedPreferences("samsung_gear_update_info_pref", 0);
        SharedPreferences preferences = context.getSharedPreferences("samsung_gear_update_info_pref", 0);
        if (arg == "HMSettingRadioButtonListAdapter") {
            SharedPreferences.Editor e = preferences.edit();
            e.putInt("wake_up_count", 4);
            e.apply();
            Logger.d(TAG, "wake up tipcard count to store : 4");
        } else if (arg == "WakeUpTip") {
            int count = preferences.getInt("wake_up_count", 0);
            Logger.d(TAG, "wake up tipcard count : " + count);
            if (count < 3) {
                int newCount = count + 1;
                Logger.d(TAG, "wake up tipcard count to store : " + newCount);
                SharedPreferences.Editor e2 = preferences.edit();
                e2.putInt("wake_up_count", newCount);
                // The priority value is written only on the first increment, so later increments
                // leave it alone.
                if (newCount == 1) {
                    e2.putInt("wake_up_privious_priority", 2);
                }
                e2.apply();
            }
        } else {
            Logger.d(TAG, "This method is not suuport this case for :" + arg);
        }
    }

    /**
     * Shows a one-button no-network popup. The message string depends on
     * SystemInfo.useDefaultMobileDataMessage. The OK handler releases the dialog before it
     * dismisses it, and both calls use the captured final popup.
     */
    public static void showNoNetworkDialog(Context context) {
        final PopupDialog popup = new PopupDialog(context, 1, 7, 1);
        popup.initLayout();
        popup.setTitleText(context.getString(R.string.ss_no_network_connection));
        popup.setMessageText(SystemInfo.useDefaultMobileDataMessage() ? context.getString(R.string.ss_mobile_data_is_disabled) : context.getString(R.string.ss_mobile_data_is_disabled2));
        popup.setOkButtonListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.releaseDialog();
                popup.dismissPopup();
            }
        });
        popup.showPopup();
    }

    /**
     * Time gate for a tip file. A missing or empty "NextTime" allows the check at once. Otherwise
     * the check is allowed only when now is strictly later than the stored milliseconds. Example:
     * NextTime "1000" gives true at 1500 and false at 1000. A null deviceId gives false. A
     * non-numeric NextTime makes Long.valueOf throw NumberFormatException, which is not caught
     * here.
     */
    public static boolean canCheckTips(Context context, String deviceId, String fileName) {
        Logger.i(TAG, "canCheckTips");
        boolean canshow = false;
        if (deviceId != null) {
            String pref_1 = context.getSharedPreferences(fileName, 0).getString("NextTime", null);
            boolean isEmpty = TextUtils.isEmpty(pref_1);
            canshow = isEmpty;
            Logger.i(TAG, "pref_1 :" + pref_1);
            if (!isEmpty) {
                Logger.i(TAG, "current time : " + System.currentTimeMillis());
                Logger.i(TAG, "pref time : " + Long.valueOf(pref_1));
                if (System.currentTimeMillis() > Long.valueOf(pref_1).longValue()) {
                    canshow = true;
                } else {
                    canshow = false;
                }
            } else {
                Logger.i(TAG, "pref time is empty.");
            }
        } else {
            Logger.w(TAG, "deviceID is null");
        }
        HostManagerInterface.getInstance3().logOrSend(TAG, "canCheckTips, res [" + canshow + "], fileName [" + fileName + "]");
        return canshow;
    }

    /**
     * Decides visibility for one tip code. Codes without a case return false. Every path that
     * reaches the end logs through the host manager. The X-button returns in cases 3 and 6 leave
     * early and skip that log.
     */
    public static boolean canShow(Context context, int fromWhere) {
        boolean result = false;
        switch (fromWhere) {
            case 2:
                // isSettingsReady always returns true, so in practice this needs only the stored
                // flag (default true) and more than one usable device.
                result = getTipFlag(context, 2) && isSettingsReady(context) && hasMultipleDeviceItems(context);
                break;
            case 3:
                SharedPreferences preferences = context.getSharedPreferences("NOTIFICATION_TIP", 0);
                // A card closed with its X button stays hidden whatever its flag or timer hold.
                if (getXBtnFlag(context, 3)) {
                    return false;
                } else {
                    result = preferences.getBoolean(makePrefValueName(context, "flag"), true);
                    if (result) {
                        if (canCheckTips(context, StatusUtils.getCurrentDeviceId(context), "NOTIFICATION_TIP")) {
                            result = true;
                            break;
                        }
                        // When the timer has not expired, getRemainTime is called only so the
                        // remaining time gets logged, and its return value is discarded.
                        getRemainTime(context, StatusUtils.getCurrentDeviceId(context), "NOTIFICATION_TIP");
                        result = false;
                        break;
                    }
                }
                break;
            case 4:
                SharedPreferences preferences2 = context.getSharedPreferences("RESTORE_TIP", 0);
                // The restore tip needs both a login and a per-model flag that defaults to false,
                // so it stays hidden until setFlag code 4 stores true.
                if (!(isLoggedIn(context) && preferences2.getBoolean(makePrefValueName(context, "flag"), false))) {
                    result = false;
                    break;
                }
                result = true;
                break;
            case 6:
                SharedPreferences preferences3 = context.getSharedPreferences("SAMSUNG_ACCOUNT_TIP", 0);
                if (getXBtnFlag(context, 6)) {
                    return false;
                }
                // The account tip appears only while the user is not logged in, and its flag
                // defaults to true.
                result = preferences3.getBoolean("flag", true) && !isLoggedIn(context);
                if (result) {
                    if (canCheckTips(context, StatusUtils.getCurrentDeviceId(context), "SAMSUNG_ACCOUNT_TIP")) {
                        result = true;
                        break;
                    }
                    getRemainTime(context, StatusUtils.getCurrentDeviceId(context), "SAMSUNG_ACCOUNT_TIP");
                    result = false;
                    break;
                }
                break;
            case 7:
                // Not a pure read. isGearManagerUpdated2 first runs isInitialInstall, which may
                // store a new version and always resets the "isinitial" flag.
                result = isGearManagerUpdated2(context);
                break;
            case 10:
                String deviceId = StatusUtils.getCurrentDeviceId(context);
                boolean _canCheckTips = canCheckTips(context, deviceId, "SENDTRACKS_TIP");
                if (_canCheckTips) {
                    // Once the timer allows a check, the final answer comes from the host
                    // manager's per-device "canshow" flag in "SENDTRACKS_TIP".
                    result = HostManagerInterface.getInstance3().checkConnectionFlag(deviceId, "SENDTRACKS_TIP", "canshow");
                    break;
                } else {
                    getRemainTime(context, deviceId, "SENDTRACKS_TIP");
                    result = false;
                    break;
                }
            case 11:
                result = getTipFlag(context, 11);
                break;
            case 12:
                // When the tip is not available, false is stored back into the flag. From then on
                // getTipFlag returns false, so the tip stays off until setFlag code 12 stores true
                // again. initTips does not reset code 12.
                result = getTipFlag(context, 12) && isAvailableRunestone2(context);
                if (!result) {
                    setFlag(context, false, 12);
                    break;
                }
                break;
            case 16:
                result = isRalsanexUpdateRequired(context);
                break;
            case 17:
            // Codes 17 and 18 share the same wake-up card test.
            case 18:
                result = isShowWakeUpTipcard(context);
                break;
            case 19:
                boolean enabled = true;
                String deviceId2 = StatusUtils.getCurrentDeviceId(context);
                // The timer file name is built per device, the same way setFlag and getTipFlag
                // build it for code 19.
                boolean _canCheckTips2 = canCheckTips(context, deviceId2, StatusUtils.getSharedPrefFileName(deviceId2, "MUSIC_CONTROLLER_TIP"));
                if (!_canCheckTips2) {
                    getRemainTime(context, deviceId2, StatusUtils.getSharedPrefFileName(deviceId2, "MUSIC_CONTROLLER_TIP"));
                }
                if (!(_canCheckTips2 && getTipFlag(context, 19))) {
                    enabled = false;
                }
                // isMusicWidgetNotAdded returns true only when the device type is 370 and
                // IconStorage reports the widget as added.
                if (!(enabled && isMusicWidgetNotAdded(context))) {
                    result = false;
                    break;
                }
                result = true;
                break;
        }
        HostManagerInterface.getInstance3().logOrSend(TAG, "canShow, res [" + result + "], fromWhere [" + fromWhere + "]");
        return result;
    }

    /**
     * Stores now plus the code's interval as "NextTime" for canCheckTips and getRemainTime.
     * Example: code 3 stores now + 172,800,000 ms, which is 48 hours. A code whose interval is 0
     * stores now itself, so the gate opens on the next millisecond.
     */
    public static void changeCheckingTime(Context context, String deviceId, boolean isRegistered, String fileName, int fromWhere) {
        if (deviceId != null) {
            SharedPreferences.Editor pref = context.getSharedPreferences(fileName, 0).edit();
            pref.putString("NextTime", String.valueOf(System.currentTimeMillis() + getCheckingInterval(isRegistered, fromWhere)));
            pref.apply();
        } else {
            Logger.w(TAG, "deviceID is null");
        }
        // The logged time calls System.currentTimeMillis a second time, so it can be a few
        // milliseconds later than the stored value.
        HostManagerInterface.getInstance3().logOrSend(TAG, "changeCheckingTime, time [" + String.valueOf(System.currentTimeMillis() + getCheckingInterval(isRegistered, fromWhere)) + "], fileName [" + fileName + "]");
    }

    /**
     * Always true. The device id lookup runs, but its result is discarded.
     */
    private static boolean isSettingsReady(Context context) {
        StatusUtils.getCurrentDeviceId(context);
        return true;
    }

    /**
     * Uses commit, which writes synchronously and returns a success flag, rather than apply. The
     * log line is written only when a commit succeeds.
     */
    public static void clearPmPreferences(Context mContext) {
        SharedPreferences.Editor pre_pm = mContext.getSharedPreferences("pmsharedprefernece", 0).edit();
        if (pre_pm.clear().commit()) {
            Logger.i(TAG, "commit success.  PM_SHARED_PREFERENCE clear.");
        }
        SharedPreferences.Editor pre_temp_update = mContext.getSharedPreferences("updateAppList_tempfile", 0).edit();
        if (pre_temp_update.clear().commit()) {
            Logger.i(TAG, "commit success.  UPDATE_AVAILABLE_APP_LIST_TEMP_FILE clear.");
        }
    }

    /**
     * Clears every key in the file, not only "NextTime". For "NOTIFICATION_TIP" this also removes
     * the per-model flag and the X-button flag.
     */
    public static void clearCheckingTime(Context context, String fileName) {
        Logger.i(TAG, "clearCheckingTime fileName : " + fileName);
        SharedPreferences.Editor pref = context.getSharedPreferences(fileName, 0).edit();
        pref.clear();
        pref.apply();
    }

    /**
     * Wipes all of tips_preference, including login_condition, gearModelName, lastDeviceId and
     * every per-model is_first_sync key.
     */
    private static void clearTipsPreference(Context context) {
        SharedPreferences.Editor pref = context.getSharedPreferences("tips_preference", 0).edit();
        pref.clear();
        pref.apply();
    }

    /**
     * Asks TipFactory for a tip at each index 0 through 11, drops nulls, and links each tip to the
     * next in index order. It returns the first tip, or null if none was created. Example: tips
     * for indices 1, 4 and 7 give the chain 1→4→7. setNext is never called on the last tip, so
     * whatever it held before stays in place.
     */
    public static Tip buildTipChain(Context context, TipView view, TipsCard card) {
        Tip head;
        ArrayList<Tip> tipList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Tip tip = TipFactory.createTip(view, context, i, card);
            if (tip != null) {
                tipList.add(tip);
            }
        }
        for (int i2 = 0; i2 < tipList.size(); i2++) {
            if (i2 != tipList.size() - 1) {
                ((Tip) tipList.get(i2)).setNext((Tip) tipList.get(i2 + 1));
            }
        }
        if (tipList.size() >= 1) {
            head = (Tip) tipList.get(0);
        } else {
            head = null;
        }
        return head;
    }

    /**
     * Counts usable auto-switch devices and returns true only when the count is at least 2. With
     * Bluetooth available a device counts if it is paired. Otherwise it counts if its
     * connectionState is non-zero. A null list gives false.
     */
    public static boolean hasMultipleDeviceItems(Context context) {
        boolean hasMultiple = false;
        List<DeviceRegistryData> devices = StatusUtils.getAutoSwitchDevices(context);
        if (devices == null) {
            return false;
        }
        int count = 0;
        if (DeviceConnector.isBluetoothAvailable()) {
            for (int i = 0; i < devices.size(); i++) {
                if (DeviceConnector.isPaired(((DeviceRegistryData) devices.get(i)).deviceId)) {
                    count++;
                }
            }
        } else {
            for (int i2 = 0; i2 < devices.size(); i2++) {
                if (((DeviceRegistryData) devices.get(i2)).connectionState != 0) {
                    count++;
                }
            }
        }
        if (count > 1) {
            hasMultiple = true;
        }
        return hasMultiple;
    }

    /**
     * Read side of setFlag, with the same file and key for each code. A missing key reads as true,
     * so a tip is enabled until something stores false. Codes with no case keep the initial name
     * and key, so they read the same entry the default branch of setFlag writes.
     */
    public static boolean getTipFlag(Context context, int fromWhere) {
        String name = "";
        String key = "";
        switch (fromWhere) {
            case 2:
                name = "AUTO_SWITCH_TIP";
                key = "flag";
                break;
            case 3:
                name = "NOTIFICATION_TIP";
                key = makePrefValueName(context, "flag");
                break;
            case 4:
                name = "RESTORE_TIP";
                key = makePrefValueName(context, "flag");
                break;
            case 6:
                name = "SAMSUNG_ACCOUNT_TIP";
                key = "flag";
                break;
            case 7:
                name = "samsung_gear_update_info_pref";
                key = "isinitial";
                break;
            case 11:
                name = "HOME_STRUCTURE_TIP";
                key = "flag";
                break;
            case 12:
                name = "RUNESTONE_TIP";
                key = "flag";
                break;
            case 19:
                name = StatusUtils.getSharedPrefFileName(StatusUtils.getCurrentDeviceId(context), "MUSIC_CONTROLLER_TIP");
                key = "flag";
                break;
        }
        return context.getSharedPreferences(name, 0).getBoolean(key, true);
    }

    /**
     * Reads the same key twice, once to log it and once to return it. It returns "" when the key
     * is absent, for example after clearTipsPreference.
     */
    public static String getLastConnectedDeviceId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("tips_preference", 0);
        String lastDeviceId = pref.getString("lastDeviceId", "");
        Logger.i(TAG, "getLastConnectedDeviceId : " + lastDeviceId);
        return pref.getString("lastDeviceId", "");
    }

    /**
     * Returns "NextTime" minus now, in milliseconds. Example: NextTime 5000 at now 2000 gives
     * 3000. It returns -1 when the key is missing or deviceId is null. An expired timer also gives
     * a negative value, so -1 does not always mean missing.
     */
    public static long getRemainTime(Context context, String deviceId, String fileName) {
        long remainTime = -1;
        if (deviceId != null) {
            String pref = context.getSharedPreferences(fileName, 0).getString("NextTime", null);
            if (!TextUtils.isEmpty(pref)) {
                remainTime = Long.valueOf(pref).longValue() - System.currentTimeMillis();
            }
        } else {
            Logger.i(TAG, "deviceId is null");
        }
        HostManagerInterface.getInstance3().logOrSend(TAG, "getRemainTime, remainTime [" + remainTime + "], fileName [" + fileName + "]");
        return remainTime;
    }

    /**
     * Calls isInitialInstall only for its side effects and ignores its result, then reads
     * "isupdated". apply updates the in-memory copy at once, so a value just written by
     * isInitialInstall is already visible here.
     */
    private static boolean isGearManagerUpdated2(Context context) {
        isInitialInstall(context);
        SharedPreferences preferences = context.getSharedPreferences("samsung_gear_update_info_pref", 0);
        Logger.i(TAG, "getUpdateFlag :" + preferences.getBoolean("isupdated", false));
        return preferences.getBoolean("isupdated", false);
    }

    /**
     * Code 1 uses 4 hours (14,400,000 ms) when registered and 2 hours (7,200,000 ms) when not.
     * Codes 3, 5, 6, 8, 10 and 19 use 48 hours. Every other code gets 0, which means no waiting.
     */
    private static long getCheckingInterval(boolean isRegistered, int fromWhere) {
        if (fromWhere != 1) {
            switch (fromWhere) {
                case 3:
                case 5:
                case 6:
                case 8:
                case 10:
                case 19:
                    return 172800000L;
                default:
                    return 0;
            }
        } else if (isRegistered) {
            return 14400000L;
        } else {
            return 7200000L;
        }
    }

    /**
     * Returns a manual location built from the model number. Without a model it returns the
     * generic base with no model. Otherwise it picks a region base, checking the US first and then
     * Canada, appends the model and adds "/nos".
     */
    public static String getUserManual(Context context) {
        Logger.d(TAG, "getUserManual");
        String modelnumber = HostManagerInterface.getInstance3().getStringByIdAndKey(2, StatusUtils.getCurrentDeviceId(context));
        if (modelnumber == null || modelnumber.equals("")) {
            Logger.d(TAG, "getUserManual: returning default user manual!");
            return "http://www.manual.example/m-manual/mod/";
        }
        String url;
        if (SystemInfo.isUsModel()) {
            url = "http://www.manual.example/m-manual/modus/" + modelnumber;
        } else if (!SystemInfo.isCanadaModel()) {
            url = "http://www.manual.example/m-manual/mod/" + modelnumber;
        } else {
            url = "http://www.manual.example/m-manual/modca/" + modelnumber;
        }
        String url2 = url + "/nos";
        Logger.i(TAG, "device model number :: " + modelnumber + "url: " + url2);
        return url2;
    }

    /**
     * Returns whether the X button closed the tip. Code 3 uses a per-model key and code 6 a plain
     * key, and both default to false. For other codes the initial empty name and key stay in use.
     */
    public static boolean getXBtnFlag(Context context, int fromWhere) {
        String key = "";
        String name = "";
        switch (fromWhere) {
            case 3:
                key = "xflag";
                name = "NOTIFICATION_TIP";
                break;
            case 6:
                key = "xflag";
                name = "SAMSUNG_ACCOUNT_TIP";
                break;
        }
        SharedPreferences preferences = context.getSharedPreferences(name, 0);
        if (fromWhere == 3) {
            key = makePrefValueName(context, key);
        }
        return preferences.getBoolean(key, false);
    }

    /**
     * Resets tip state for a device. The order matters. clearCheckingTime on "NOTIFICATION_TIP"
     * runs after setFlag and setXBtnFlag for code 3, so it removes those keys. Readers then fall
     * back to their defaults, true and false, which are the values just written.
     */
    public static void initTips(Context context, String deviceId) {
        HostManagerInterface.getInstance3().logOrSend(TAG, "initTips");
        setFlag(context, true, 9);
        StatusUtils.putHmPrefBoolean(deviceId, "gear_fota_recommendation_tip_show", false);
        setFlag(context, true, 6);
        setXBtnFlag(context, false, 6);
        setFlag(context, true, 7);
        // The same file is cleared again by clearPmPreferences right after. That second clear uses
        // commit, and this one uses apply.
        clearCheckingTime(context, "pmsharedprefernece");
        clearPmPreferences(context);
        setFlag(context, true, 3);
        setXBtnFlag(context, false, 3);
        clearCheckingTime(context, "NOTIFICATION_TIP");
        setFlag(context, true, 11);
        setFlag(context, true, 14);
        // tips_preference must be wiped before setFirstSync runs. The later put survives because
        // both edits apply to memory in call order.
        clearTipsPreference(context);
        setFirstSync(context, true);
    }

    /**
     * Returns true only when the package is installed with a versionCode above 220000000 and the
     * content provider reports one of two states. Those two states are stored as "STATE" 2 or 4 in
     * "RUNESTONE_TIP". Every other state, a null bundle or a missing package gives false.
     */
    private static boolean isAvailableRunestone2(Context context) {
        Uri uri = Uri.parse("content://" + "com.samsung.android.rubin.state");
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.samsung.android.rubin.app", 0);
            if (info == null) {
                Logger.i(TAG, "isAvailableRunestone() info == null");
            } else {
                Logger.i(TAG, "isAvailableRunestone() versionCode :" + info.versionCode);
                if (info.versionCode > 220000000) {
                    Bundle bundle = context.getContentResolver().call(uri, "getRubinState", null, null);
                    if (bundle != null) {
                        String state = bundle.getString("currentRubinState");
                        SharedPreferences preferences = context.getSharedPreferences("RUNESTONE_TIP", 0);
                        if (state == null) {
                            Logger.i(TAG, "isAvailableRunestone() state is null.");
                        } else if (state.equals("ACCOUNT_NOT_SIGNED_IN")) {
                            Logger.i(TAG, "isAvailableRunestone() Samsung Account is not signed in");
                        } else if (state.equals("USER_NOT_CONSENT_TO_COLLECT_DATA")) {
                            Logger.i(TAG, "isAvailableRunestone() User didn't agree on Ruenstone T&C (Terms & Conditions)");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("STATE", 2);
                            editor.apply();
                            return true;
                        } else if (state.equals("USER_NOT_ENABLE_RUBIN_IN_DEVICE")) {
                            Logger.i(TAG, "isAvailableRunestone() Runestone running state is PAUSE");
                            SharedPreferences.Editor editor2 = preferences.edit();
                            editor2.putInt("STATE", 4);
                            editor2.apply();
                            return true;
                        } else if (state.equals("CRITICAL_UPDATE_NEEDED")) {
                            Logger.i(TAG, "isAvailableRunestone() Runestone needs to be updated with critical issue");
                        } else if (state.equals("OK")) {
                            Logger.i(TAG, "isAvailableRunestone() Runestone is working fine");
                        } else {
                            Logger.i(TAG, "isAvailableRunestone().");
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.i(TAG, "isAvailableRunestone() Runestone is not installed");
        }
        return false;
    }

    /**
     * Takes the last two decimal digits of the app's versionCode and returns true only for 51
     * through 59. Example: 123455 gives 55 and true, while 123450 gives 50 and false. A one-digit
     * versionCode makes substring throw, and the catch-all turns that into false.
     */
    public static boolean isEmergencyUpdated2(Context context) {
        try {
            String version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            int revision = Integer.parseInt(version.substring(version.length() - 2));
            Logger.i(TAG, "isEmergencyUpdated(), version info : " + revision);
            if (50 >= revision || revision >= 60) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i(TAG, "isEmergencyUpdated: Error: " + e);
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            Logger.i(TAG, "isEmergencyUpdated: Error: " + e2);
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the per-model key twice, once for the log and once for the result. It defaults to true
     * until setFirstSync stores false for that model.
     */
    public static boolean isFirstSync(Context context) {
        SharedPreferences pref = context.getSharedPreferences("tips_preference", 0);
        Logger.i(TAG, "isFirstSync : " + pref.getBoolean(makePrefValueName(context, "is_first_sync"), true));
        return pref.getBoolean(makePrefValueName(context, "is_first_sync"), true);
    }

    /**
     * Compares the stored "gm_version" with the current versionName, where "empty" marks a first
     * run. A first run stores the version and, if "isinitial" is true, sets "isupdated" to the
     * opposite of isEmergencyUpdated2. A changed version does the same but without the "isinitial"
     * check. An unchanged version leaves "isupdated" as it was. Example: stored "1.0" and current
     * "1.1" set "isupdated" true unless the versionCode ends in 51–59.
     */
    private static boolean isInitialInstall(Context context) {
        String version;
        SharedPreferences pref = context.getSharedPreferences("samsung_gear_update_info_pref", 0);
        String gm_version = pref.getString("gm_version", "empty");
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package cannot be found, the version falls back to "", so it is
            // compared and stored as an empty string.
            version = "";
        }
        boolean result = false;
        if ("empty".equals(gm_version) || gm_version.equals(version)) {
            if ("empty".equals(gm_version)) {
                Logger.i(TAG, "isGearManagerUpdated() first installed - GM");
                SharedPreferences.Editor GMEditor = pref.edit();
                GMEditor.putString("gm_version", version);
                GMEditor.apply();
                if (!isMusicWidgetNotAdded2(context)) {
                    result = !isEmergencyUpdated2(context);
                    setUpdatedFlag(context, result);
                }
            }
        } else {
            SharedPreferences.Editor GMEditor2 = pref.edit();
            GMEditor2.putString("gm_version", version);
            GMEditor2.apply();
            Logger.i(TAG, "isGearManagerUpdated() GM-" + version + ", true");
            result = !isEmergencyUpdated2(context);
            setUpdatedFlag(context, result);
        }
        // Runs on every path, so "isinitial" is false after the first call. A later first-run
        // branch then skips the update flag until initTips sets it true again.
        setFlag(context, false, 7);
        HostManagerInterface.getInstance3().logOrSend(TAG, "isGearManagerUpdated() GMresult : " + result);
        return result;
    }

    /**
     * Reads the "isinitial" flag from the update-info file, which defaults to false. setFlag code
     * 7 writes it.
     */
    private static boolean isMusicWidgetNotAdded2(Context context) {
        return context.getSharedPreferences("samsung_gear_update_info_pref", 0).getBoolean("isinitial", false);
    }

    /**
     * True only when StatusUtils reports device type 370 and IconStorage reports the music widget
     * as added.
     */
    private static boolean isMusicWidgetNotAdded(Context context) {
        boolean result;
        if (StatusUtils.getDeviceTypeInt3(context) == 370 && IconStorage.isMusicWidgetAdded(context)) {
            result = true;
        } else {
            result = false;
        }
        Logger.i(TAG, "isMusicWidgetNotAdded : " + result);
        return result;
    }

    /**
     * Shows the wake-up card only while the counter is below 3, the device type is 375, and
     * wall-clock font support is not the string "true". A null support string counts as false. Any
     * exception, for example from a missing host instance, is logged and gives false.
     */
    private static boolean isShowWakeUpTipcard(Context context) {
        boolean res = false;
        Logger.d(TAG, "isShowWakeUpTipcard");
        try {
            int count = context.getSharedPreferences("samsung_gear_update_info_pref", 0).getInt("wake_up_count", 0);
            Logger.d(TAG, "wake up tipcard count : " + count);
            int deviceType = StatusUtils.getDeviceTypeInt3(context);
            boolean wallClockFontsSupport = HostManagerInterface.getInstance3().getAdvancedFeatures().getWallClockFontsSupport() != null ? Boolean.parseBoolean(HostManagerInterface.getInstance3().getAdvancedFeatures().getWallClockFontsSupport()) : false;
            if (count < 3 && deviceType == 375 && !wallClockFontsSupport) {
                res = true;
            }
        } catch (Exception e1) {
            Logger.d(TAG, "Exception : " + e1);
            e1.printStackTrace();
        }
        return res;
    }

    /**
     * Strict comparison: current 2 and compare 3 give true, while equal priorities give false.
     */
    public static boolean isShowingHigherPriority(int currentTipsPriority, int comparePriority) {
        Logger.i(TAG, "isShowingHigherPriority - CurrentTipsPriority : " + currentTipsPriority + ", comparePriority : " + comparePriority);
        if (currentTipsPriority < comparePriority) {
            return true;
        }
        return false;
    }
}
