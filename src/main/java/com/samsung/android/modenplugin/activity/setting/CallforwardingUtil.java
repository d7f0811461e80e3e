/*
 * Collects static helpers behind the call-forwarding and number-sync settings. Most of them read
 * or write string preferences for one peer device through HostManagerInterface and turn the stored
 * text into booleans, ints or display strings. MCC and MNC lookups first ask getTestMCC or
 * getTestMNC, which read an override file through a lazily built, process-wide ReadValues only in
 * builds passing SystemInfo.isEngBuildSafe(). When that yields null or empty, the lookups fall
 * back to host, wearable or SIM data. SIM operator and line-number helpers map a zero-based slot
 * index to platform or multi-SIM library calls chosen by SDK level. isNextNumberSync and
 * isNextAutoCallforwarding combine several of these reads into one yes/no decision for the
 * settings flow.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.sim.MultiSimManagerFactory;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import broadcast.BroadcastSender;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CallforwardingUtil {
    private static final String TAG = "GM:" + CallforwardingUtil.class.getSimpleName();

    /**
     * It is the value for setting status to disable
     */
    public static final int CALLFORWARDING_STATE_DISABLE = 0;
    /**
     * It is the value for setting status to enable
     */
    public static final int CALLFORWARDING_STATE_ENABLE = 1;
    /**
     * It is the value for setting status to none
     */
    public static final int CALLFORWARDING_STATE_NONE = -1;
    /**
     * It is string value for empty slot
     */
    public static final String EMPTY_SLOT = "none";
    /**
     * Zero-based slot indexes passed to getSimOperator, getMultiSimManagerSubId and
     * getSimLineNumber; 0 is the first SIM.
     */
    private static final int SIM_SLOT1 = 0;
    private static final int SIM_SLOT2 = 1;


    public static final String ATT_WEBSITE = "http://m.att.com/myatt/#/passthrough/manageNumberSync";

    /**
     * Carrier name matched against getSIMCarrier results in isNextNumberSync; the first test there
     * ignores case and the later ones compare exactly.
     */
    private static final String ATT_CARRIER = "ATT";

    /**
     * Shared override reader, created on first use in getValueFromFile and then kept for the life
     * of the process. The override file is therefore read once, and later edits to it are not
     * picked up by this instance.
     */
    private static ReadValues mReadValues = null;
    /**
     * Automatic data mobile setting.
     */
    public static final int MOBILE_AUTO = 0;
    /**
     * Set as ON data mobile setting.
     */
    public static final int MOBILE_ON = 1;
    /**
     * Set as OFF data mobile setting.
     */
    public static final int MOBILE_OFF = 2;

    /**
     * Holds MCC and MNC overrides read from a text file on external storage: the first line is
     * taken as the MCC and the second as the MNC. The constructor does the read at once when
     * storage is mounted, so the getters only return what was loaded then.
     */
    public static class ReadValues {
        /**
         * Selector values accepted by getValueFromFile; any other value makes it return null.
         */
        public static final int MCC = 0;
        public static final int MNC = 1;

        private final String mFileDir;
        private final String mFileName;
        private final String mFilePath;

        /**
         * Stay null when the storage, the file or the matching line is missing; a blank line is
         * stored as an empty string, which the callers treat the same as null.
         */
        private String mMCC;
        private String mMNC;

        public ReadValues() {
            // Resolves to the external storage root plus /callforward/values.txt; the path is
            // fixed at construction.
            mFileDir = Environment.getExternalStorageDirectory().getPath() + "/callforward";
            mFileName = "values.txt";
            mFilePath = mFileDir + "/" + mFileName;
            mMCC = null;
            mMNC = null;
            // Read-only mounted media is enough because the file is only read, never written.
            if (isExternalStorageReadable()) {
                readValuesFromFile();
            } else {
                Log.d(TAG, "It could not read file.");
            }
        }

        /**
         * Keeps the previous value for any line that is missing, so a file with a single line sets
         * the MCC and leaves the MNC as it was (null on first load). Read errors are printed and
         * swallowed, keeping whatever was assigned before the error.
         */
        public void readValuesFromFile() {
            Log.d(TAG, "readValuesFromFile()");
            if (isExistedFile()) {
                Log.d(TAG, "file is existed.");
                BufferedReader bufferedReader = null;
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(mFilePath);
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String tempMCC = bufferedReader.readLine();
                    if (tempMCC != null) {
                        mMCC = tempMCC;
                    }
                    String tempMNC = bufferedReader.readLine();
                    if (tempMNC != null) {
                        mMNC = tempMNC;
                    }
                    Log.d(TAG, "MCC : " + mMCC + ", MNC : " + mMNC);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the underlying stream first and then the reader that wraps it; a
                    // failure while closing is only printed.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "file it not existed.");
            }
        }

        /**
         * True for both MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY; every other storage state
         * returns false and skips the read.
         */
        public boolean isExternalStorageReadable() {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) ||
                    Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return true;
            }
            return false;
        }

        public boolean isExistedFile() {
            File file = new File(mFilePath);
            return file.exists();
        }

        public String getMCC() {
            return mMCC;
        }

        public String getMNC() {
            return mMNC;
        }
    }

    /**
     * The first call builds the shared reader, which triggers the file read; type must be
     * ReadValues.MCC or ReadValues.MNC, otherwise null is returned.
     */
    private static String getValueFromFile(int type) {
        if (mReadValues == null) {
            mReadValues = new ReadValues();
        }
        switch (type) {
            case ReadValues.MCC:
                return mReadValues.getMCC();
            case ReadValues.MNC:
                return mReadValues.getMNC();
            default:
                break;
        }
        return null;
    }

    /**
     * Returns null unless SystemInfo.isEngBuildSafe() is true, so in other builds the override file is
     * never opened.
     */
    public static String getTestMCC() {
        String testMCC = null;
        if (SystemInfo.isEngBuildSafe()) {
            testMCC = getValueFromFile(ReadValues.MCC);
        }
        Log.d(TAG, "testMCC : " + testMCC);
        return testMCC;
    }

    /**
     * Same build gate as getTestMCC, but returns the second line of the override file.
     */
    public static String getTestMNC() {
        String testMNC = null;
        if (SystemInfo.isEngBuildSafe()) {
            testMNC = getValueFromFile(ReadValues.MNC);
        }
        Log.d(TAG, "testMNC : " + testMNC);
        return testMNC;
    }

    /**
     * An override wins only if it is non-null and non-empty; otherwise the host status MCC is
     * used. If the host status is null, the override value is returned as it was, so the result
     * can be null or an empty string.
     */
    public static String getMCC() {
        Log.d(TAG, "getMCC()");
        String MCC = getTestMCC();
        if ((MCC != null) && (!MCC.isEmpty())) {
            return MCC;
        }

        DeviceInfo hostStatus = HostManagerInterface.getInstance().getHostStatus();
        if (hostStatus != null) {
            MCC = hostStatus.getMCC();
        }
        return MCC;
    }

    /**
     * Mirrors getMCC for the MNC: a non-empty override first, then the host status, else the
     * override value, which may be null or empty.
     */
    public static String getMNC() {
        Log.d(TAG, "getMNC()");
        String MNC = getTestMNC();
        if ((MNC != null) && (!MNC.isEmpty())) {
            return MNC;
        }

        DeviceInfo hostStatus = HostManagerInterface.getInstance().getHostStatus();
        if (hostStatus != null) {
            MNC = hostStatus.getMNC();
        }
        return MNC;
    }

    /**
     * Resolves the MCC of the wearable identified by peerAgentId. The same override file applies
     * as for the host, so in eng builds with an override, host and wearable report the same MCC.
     */
    public static String getWearableMCC(final String peerAgentId) {
        Log.d(TAG, "getWearableMCC()");
        String wearableMCC = getTestMCC();
        if ((wearableMCC != null) && (!wearableMCC.isEmpty())) {
            return wearableMCC;
        }

        DeviceInfo wearableStatus = HostManagerInterface.getInstance().getWearableStatus(peerAgentId);
        if (wearableStatus != null) {
            wearableMCC = wearableStatus.getMCC();
        }
        Log.d(TAG, "getWearableMCC()- wearableMCC : " + wearableMCC);
        return wearableMCC;
    }

    /**
     * Wearable counterpart of getMNC; a null wearable status leaves the override value, possibly
     * null or empty, as the result.
     */
    public static String getWearableMNC(final String peerAgentId) {
        Log.d(TAG, "getWearableMNC()");
        String wearableMNC = getTestMNC();
        if ((wearableMNC != null) && (!wearableMNC.isEmpty())) {
            return wearableMNC;
        }

        DeviceInfo wearableStatus = HostManagerInterface.getInstance().getWearableStatus(peerAgentId);
        if (wearableStatus != null) {
            wearableMNC = wearableStatus.getMNC();
        }
        Log.d(TAG, "getWearableMNC()- wearableMNC : " + wearableMNC);
        return wearableMNC;
    }

    /**
     * True for null or zero-length strings; whitespace such as a single space counts as a value.
     */
    private static boolean isEmptyValue(final String value) {
        if ((value == null) || (value.isEmpty()) || (value.equals(""))) {
            return true;
        }
        return false;
    }

    /**
     * Compares two codes as text first and then as integers, so leading zeros don't matter: "05"
     * and "5" both parse to 5 and match, while "310" and "31" do not. A null or empty value on
     * either side gives false, as does any pair that differs as text and fails to parse, e.g.
     * "abc" and "ABC".
     */
    public static boolean compareValue(final String value1, final String value2) {
        if (isEmptyValue(value1) || isEmptyValue(value2)) {
            return false;
        }

        if (value1.equals(value2)) {
            return true;
        }

        boolean result = false;
        try {
            // parseInt also accepts a leading sign, so "+5" matches "5"; text outside the int
            // range throws and ends as false.
            if (Integer.parseInt(value1) == Integer.parseInt(value2)) {
                result = true;
            }
        } catch (NumberFormatException nfe) {
            Log.d(TAG, "compareValue() - v1, v2 has wrong number format : " + value1 + " / " + value2);
        }
        return result;
    }

    /**
     * All three checks must pass: the host has the telephony and call-forward features, and the
     * wearable for peerAgentId reports voice call support. The first failing check returns false
     * without running the rest.
     */
    public static boolean checkCallforwardingFeature(final String peerAgentId) {
        // check host support
        if (!HostManagerUtils.isSupportFeatureHost("telephony")) {
            return false;
        }
        // check host support
        if (!HostManagerUtils.isSupportFeatureHost("support.callforward")) {
            return false;
        }
        // check gear support : only care supported gear is connected has telephony
        if (!SystemInfo.isWearableFeatureSupported(peerAgentId, "voicecall")) {
            return false;
        }
        return true;
    }

    /**
     * Reads the stored mobile data mode for the wearable. An empty or missing value means
     * MOBILE_AUTO (0); otherwise the stored text is parsed, e.g. "2" gives MOBILE_OFF.
     */
    public static int getMobileNetworkState(final String peerAgentId) {
        String mobileNetwork = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "gear_number_pref", "mobile_network_select_pref");
        Log.d(TAG, "getMobileNetworkState() - mobileNetwork : " + mobileNetwork);
        if (TextUtils.isEmpty(mobileNetwork)) {
            return MOBILE_AUTO;
        }
        return Integer.valueOf(mobileNetwork);
    }

    /**
     * A non-empty stored preference decides alone, so a stored "false" wins over a wearable
     * feature of "true"; parseBoolean accepts "true" in any case. Only when the preference is
     * empty does the wearable feature string decide, and there only the exact lowercase "true"
     * counts.
     */
    public static boolean hasNumberSyncFeature(final String peerAgentId) {
        String state = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "PrefSettings", "support.callforward.numbersync");
        if (!TextUtils.isEmpty(state)) {
            Log.d(TAG, "hasNumberSyncFeature() - state : " + state);
            return Boolean.parseBoolean(state);
        }
        String feature = HostManagerUtils.getSupportFeatureWearable(peerAgentId, "support.callforward.numbersync");
        Log.d(TAG, "hasNumberSyncFeature() - feature : " + feature);
        return ("true".equals(feature)) ? true : false;
    }

    /**
     * Returns true only when all of these hold: the wearable has the number-sync feature, the host
     * SIM carrier equals the carrier constant, the wearable SIM carrier equals it too, and the
     * do-not-show-again preference is not "true". When the host carrier matches but a later check
     * fails, it calls sendNumberSyncSetupReq with false before returning false. If the host
     * carrier does not match, that call is not made.
     */
    public static boolean isNextNumberSync(final String peerAgentId) {
        if (hasNumberSyncFeature(peerAgentId)) {
            String host_MCC = CallforwardingUtil.getMCC();
            String host_MNC = CallforwardingUtil.getMNC();
            // The carrier is looked up from the host MCC and MNC, which may come from the override
            // file in eng builds.
            String host_carrier = HostManagerInterface.getInstance().getSIMCarrier(peerAgentId, host_MCC, host_MNC);

            // On devices passing the DebugFlags device check, a host carrier equal to the constant
            // ignoring case is replaced by the sales code. The exact-case test below then compares
            // the sales code instead of the carrier.
            if (DebugFlags.isSamsungDevice() && ATT_CARRIER.equalsIgnoreCase(host_carrier)) {
                host_carrier = SystemInfo.getSalesCode();
                Log.d(TAG, "It needs to change carrier for numbersync. - carrier : "
                        + host_carrier);
            }
            Log.d(TAG, "host_MCC : " + host_MCC + ", host_MNC : " + host_MNC + ", host_carrier : "
                    + host_carrier);

            if (ATT_CARRIER.equals(host_carrier)) {
                Log.d(TAG, "isSupportNumberSync() - host device supports numbersync.");
                // A null wearable status skips the wearable checks and falls through to the setup
                // request with false.
                DeviceInfo wearableStatus = HostManagerInterface.getInstance().getWearableStatus(peerAgentId);
                if (wearableStatus != null) {
                    String wearable_MCC = wearableStatus.getMCC();
                    String wearable_MNC = wearableStatus.getMNC();
                    String wearable_carrier = HostManagerInterface.getInstance().getSIMCarrier(peerAgentId, wearable_MCC, wearable_MNC);
                    Log.d(TAG, "wearable_MCC : " + wearable_MCC + ", wearable_MNC : "
                            + wearable_MNC + ", wearable_carrier : " + wearable_carrier);
                    if (ATT_CARRIER.equals(wearable_carrier)) {
                        Log.d(TAG, "isSupportNumberSync() - wearable device supports numbersync.");

                        String rememder = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                                "PrefSettings", "prefNumbersyncDoNotAgain");
                        Log.d(TAG, "isNumbersync : " + rememder);
                        // parseBoolean returns false for null, so a never-written preference lets
                        // the result be true.
                        if (!Boolean.parseBoolean(rememder)) {
                            return true;
                        }
                    }
                }
                sendNumberSyncSetupReq(peerAgentId, false);
            }
        }
        return false;
    }

    public static void sendNumberSyncSetupReq(final String peerAgentId, final boolean state) {
        Log.d(TAG, "sendNumberSyncSetupReq() - isSetup : " + state);
    }

    /**
     * Reads the state for the current device ID taken from context rather than a passed peer ID;
     * only the exact string "true" counts as enabled.
     */
    public static boolean isEnableNumberSync(final Context context) {
        String numbersyncState = HostManagerInterface.getInstance().getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(context),
                "PrefSettings", "number_sync_state");
        Log.d(TAG, "isEnableNumberSync() - numbersyncState : " + numbersyncState);
        return "true".equals(numbersyncState);
    }

    public static void openNumberSyncBrowser(final Context context, final String link) {
        Log.d(TAG, "openNumberSyncBrowser()");
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK allows starting from a non-activity context, and SINGLE_TOP reuses the target
        // activity if it is already on top. No handler check is made, so an exception from
        // startActivity reaches the caller.
        browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(browse);
    }

    /**
     * True only for the exact stored string "true"; null or any other text gives false.
     */
    public static boolean getCallForwardingAgreeState(final String peerAgentId) {
        String callForwardingAgree = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "gear_number_pref", "callforward_agree_pref");
        Log.d(TAG, "getCallForwardingAgreePref() - callForwardingAgree : "
                + callForwardingAgree);
        return "true".equals(callForwardingAgree);
    }

    /**
     * Decides whether the auto call-forwarding prompt should come next. The wearable must support
     * auto forwarding, the user must be signed in, some slot must have a stored phone type, the
     * gear SIM must be flagged attached, and the wearable number must be usable. Only then is the
     * agree preference consulted.
     */
    public static boolean isNextAutoCallforwarding(final Context context, final String peerAgentId) {
        Log.d(TAG, "isNextAutoCallforwarding()");
        boolean supportAuto = isSupportAutoCallForward(peerAgentId);
        boolean isLoginedSamsungAccount = HostManagerUtils.isSignedIn(context);
        // The && skips the attached-SIM preference read when neither slot has a phone type;
        // hasPhoneSIM uses peerAgentId while getIsAttachedGearSim uses the device from context.
        boolean isAttachedSIM = hasPhoneSIM(peerAgentId) && getIsAttachedGearSim(context);
        Log.d(TAG, "isAttachedSIM : " + isAttachedSIM + ", supportAuto : " + supportAuto
                + ", isLoginedSamsungAccount : " + isLoginedSamsungAccount);

        if (isAttachedSIM && supportAuto && isLoginedSamsungAccount) {
            String wearableNumber = getWearableNumber(peerAgentId);
            boolean hasNumber = hasDeviceNumber(wearableNumber);

            if (hasNumber) {
                // The agree flag is read for the current device from context, not for peerAgentId
                // as in getCallForwardingAgreeState.
                String agreeAuto = HostManagerInterface.getInstance().getPreferenceWithFilename(HostManagerUtils.getCurrentDeviceID(context),
                        "gear_number_pref", "callforward_agree_pref");
                Log.d(TAG, "agreeAuto : " + agreeAuto);
                // Inverts the flag: a stored "true" in any case means the user already agreed, so
                // false is returned; null or any other text returns true.
                return (Boolean.parseBoolean(agreeAuto)) ? false : true;
            }
        }
        return false;
    }

    public static void sendCallForwardAgree(final String peerAgentId) {
    }

    /**
     * True unless both slots read as EMPTY_SLOT, compared ignoring case. The slot getters turn
     * empty preferences into EMPTY_SLOT, so a device with neither preference stored has no SIM
     * here.
     */
    public static boolean hasPhoneSIM(final String peerAgentId) {
        return (!CallforwardingUtil.EMPTY_SLOT.equalsIgnoreCase(getPhoneTypeSlot1(peerAgentId)) ||
                !CallforwardingUtil.EMPTY_SLOT.equalsIgnoreCase(getPhoneTypeSlot2(peerAgentId)));
    }

    /**
     * Reads the attached flag for the current device from context; parseBoolean makes null or
     * unrecognised text false and accepts "TRUE" in any case.
     */
    public static boolean getIsAttachedGearSim(final Context context) {
        String gearSimAttached = HostManagerInterface.getInstance().getPreferenceWithFilename(
                HostManagerUtils.getCurrentDeviceID(context), "gear_number_pref",
                "sim_attached_pref");
        boolean simAttached = Boolean.parseBoolean(gearSimAttached);
        Log.d(TAG, "getIsAttachedGearSim() - simAttached : " + simAttached);
        return simAttached;
    }

    /**
     * Only the exact lowercase "true" counts as checked, unlike the parseBoolean reads elsewhere
     * in this class, which accept any case.
     */
    public static boolean getIsCheckedMultiSim(final String peerAgentId) {
        String checkedMultisim = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "gear_number_pref",
                "multisim_select_pref");
        Log.d(TAG, "getIsCheckedMultiSim() - checkedMultisim : " + checkedMultisim);
        return ("true".equals(checkedMultisim)) ? true : false;
    }

    /**
     * Paired with setSkipMultiSimPopup, which writes Boolean.toString(true), exactly "true", under
     * the same file and key. Once that is set, this returns true until the preference is
     * overwritten.
     */
    public static boolean isSkippedMultiSimPopup(final String peerAgentId) {
        String val = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "PrefSettings", "PrefMultiSimDoNotAgain");
        Log.d(TAG, "isSkippedMultiSimPopup() - isSkip : " + val);
        return ("true".equals(val)) ? true : false;
    }

    public static void setSkipMultiSimPopup(final String peerAgentId) {
        Log.d(TAG, "setSkipMultiSimPopup()");

        HostManagerInterface.getInstance().setPreferenceWithFilename(peerAgentId,
                "PrefSettings", "PrefMultiSimDoNotAgain", Boolean.toString(true));
    }

    public static void sendMultiSimState(final String peerAgentId, final boolean state) {
        Log.d(TAG, "sendMultiSimState() - isEnable : " + state);
    }

    /**
     * Boolean.valueOf accepts "true" in any case; empty or missing text keeps the default false.
     */
    public static boolean isDualModel(final String peerAgentId) {
        boolean isDualModel = false;
        String hostDualModel = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "gear_number_pref", "host_dual_model");
        if (!TextUtils.isEmpty(hostDualModel)) {
            isDualModel = Boolean.valueOf(hostDualModel);
        }
        return isDualModel;
    }

    /**
     * Returns the stored phone type for the first slot, or EMPTY_SLOT when nothing is stored, so
     * callers never get null or an empty string.
     */
    public static String getPhoneTypeSlot1(final String peerAgentId) {
        String phoneTypeSlot1 = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "gear_number_pref",
                "phone_type_slot1");
        Log.d(TAG, "getPhoneTypeSlot1() - phoneTypeSlot1 : " + phoneTypeSlot1);
        if (TextUtils.isEmpty(phoneTypeSlot1)) {
            phoneTypeSlot1 = CallforwardingUtil.EMPTY_SLOT;
            Log.e(TAG, "getPhoneTypeSlot1 is empty");
        }
        return phoneTypeSlot1;
    }

    /**
     * Same as getPhoneTypeSlot1, reading the second slot's key.
     */
    public static String getPhoneTypeSlot2(final String peerAgentId) {
        String phoneTypeSlot2 = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "gear_number_pref",
                "phone_type_slot2");
        Log.d(TAG, "getPhoneTypeSlot2() - phoneTypeSlot2 : " + phoneTypeSlot2);
        if (TextUtils.isEmpty(phoneTypeSlot2)) {
            phoneTypeSlot2 = CallforwardingUtil.EMPTY_SLOT;
            Log.e(TAG, "PhoneTypeSlot2 is empty");
        }
        return phoneTypeSlot2;
    }

    /**
     * A number counts only when non-empty and not the literal text NULL in any case, so "null" and
     * "Null" are rejected too.
     */
    public static boolean hasDeviceNumber(final String number) {
        if ((TextUtils.isEmpty(number)) || ("NULL".equalsIgnoreCase(number))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the stored wearable number with every "+82" replaced by "0", e.g. "+821012345678"
     * becomes "01012345678". Null or empty values are logged and returned unchanged.
     */
    public static String getWearableNumber(final String peerAgentId) {
        String wearableNumber = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "gear_number_pref",
                "wearable_phoneNumber_pref");
        if (wearableNumber != null && !wearableNumber.isEmpty()) {
            if (wearableNumber.contains("+82")) {
                wearableNumber = wearableNumber.replace("+82", "0");
            }
        } else {
            Log.e(TAG, "getWearableNumber() - phone number is null or empty");
        }
        return wearableNumber;
    }

    /**
     * A usable number is formatted by PhoneNumberUtils for the default locale's country, and the
     * raw input is kept if formatting returns null. Null, empty or NULL input gives the localized
     * no-number string instead.
     */
    public static String getFormatGearPhoneNumber(final Context context, final String phoneNumber) {
        Log.d(TAG, "getFormatGearPhoneNumber()");
        String number = phoneNumber;
        // Logs before validation, so an empty number also produces the conversion error log in
        // non-eng builds.
        CallforwardingUtil.printPhoneNumber(number);

        boolean hasNumber = hasDeviceNumber(number);
        if (hasNumber) {
            String NDD = Locale.getDefault().getCountry();
            number = PhoneNumberUtils.formatNumber(phoneNumber, NDD);
            if (number == null) {
                number = phoneNumber;
            }
        } else {
            number = context.getResources().getString(R.string.call_no_gear_number);
        }
        return number;
    }
    /**
     * Any one of the three permissions being granted (checkSelfPermission returning 0,
     * PERMISSION_GRANTED) allows reading the line number. Without them the result is an empty
     * string; with no TelephonyManager it is null.
     */
    public static String getPhoneNumber(final Context context) {
        String phoneNumber = null;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_SMS") == 0
                    || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_NUMBERS") == 0
                    || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0){
                phoneNumber = manager.getLine1Number();
            } else {
                Log.e(TAG, "telephonyManager permission not granted");
                return "";
            }
        } else {
            Log.e(TAG, "telephonyManager is null");
        }
        return phoneNumber;
    }

    /**
     * Picks the auto call-forwarding label when the wearable supports auto forwarding, else the
     * plain call-forwarding label.
     */
    public static String getCallForwardMenuName(final Context context, final String peerAgentId) {
        String name = null;
        if (isSupportAutoCallForward(peerAgentId)) {
            name = (String) context.getResources().getText(R.string.auto_call_forwarding);
        } else {
            name = (String) context.getResources().getText(R.string.call_forwarding);
        }
        Log.d(TAG, "getCallForwardMenuName() - name : " + name);
        return name;
    }

    /**
     * Formats a millisecond timestamp, showing only the time when it falls on today's date and the
     * month and day otherwise. For example, 14:05 today gives "14:05" in 24-hour mode and "2:05
     * PM" otherwise in an English locale, while any other date gives a value such as "03/07".
     */
    public static String getRequestedTime(final long dateTime, final boolean is24HourMode) {
        final Date date = new Date(dateTime);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final Calendar thisCalendar = Calendar.getInstance();
        thisCalendar.setTimeInMillis(System.currentTimeMillis());
        final Locale locale = Locale.getDefault();
        String format = null;
        // Same day means equal year, month and day of month in the default time zone, so a time
        // just before midnight yesterday shows as a date.
        if (compareSameDay(calendar, thisCalendar)) {
            if (is24HourMode) {
                format = "HH:mm";
            } else {
                // use Korean arrangement for HEADER and HOUR.
                format = ((locale.getLanguage().equalsIgnoreCase("ko")) || (locale
                        .getLanguage().equalsIgnoreCase("ko_kr"))) ? "a h:mm" : "h:mm a";
            }
        } else {
            format = "MM/dd";
        }
        // The default locale decides the AM/PM marker text and digit style; the "MM/dd" form stays
        // numeric.
        final SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        return sdf.format(date);
    }

    /**
     * Compares calendar fields rather than elapsed time, so two times one minute apart across
     * midnight count as different days.
     */
    private static boolean compareSameDay(Calendar cal1, Calendar cal2) {
        if ((cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
                && (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * parseBoolean makes "true" in any case mean supported; null or other text means not
     * supported.
     */
    public static boolean isSupportAutoCallForward(final String peerAgentId) {
        String supportAutoCallforwarding = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "gear_number_pref", "auto_cf_pref");
        Log.d(TAG, "isSupportAutoCallForward() - supportAutoCallforwarding : "
                + supportAutoCallforwarding);
        return Boolean.parseBoolean(supportAutoCallforwarding);
    }

    /**
     * Reads the key that sendAutoCallForward writes, matching only the exact lowercase "true".
     * Boolean.toString produces that form, so a value written by sendAutoCallForward with true
     * reads back as checked.
     */
    public static boolean isCheckedAutoCallForward(final String peerAgentId) {
        String checkedAutoCF = HostManagerInterface.getInstance().getPreferenceWithFilename(peerAgentId,
                "gear_number_pref",
                "auto_call_forward_pref");
        Log.d(TAG, "isCheckedAutoCallForward() - checkedAutoCF : " + checkedAutoCF);
        return ("true".equals(checkedAutoCF)) ? true : false;
    }

    public static void sendAutoCallForward(final Context context, final String peerAgentId, final boolean state) {
        Log.d(TAG, "sendAutoCallForward() - isEnable : " + state);
        String writePref = Boolean.toString(state);
        HostManagerInterface.getInstance().setPreferenceWithFilename(peerAgentId,
                "gear_number_pref", "auto_call_forward_pref", writePref);
    }

    /**
     * In eng builds the number is logged as is. In other builds, each character is shifted by 'a'
     * minus '0', so digits map to letters and "010" logs as "aba". Non-digits shift too, e.g. '+'
     * becomes a backslash.
     */
    public static void printPhoneNumber(final String phoneNumber) {
        String tempString = phoneNumber;
        if (!SystemInfo.isEngBuildSafe()) {
            if (!TextUtils.isEmpty(tempString)) {
                // shift each character so the number is not logged as is
                StringBuilder sb = new StringBuilder();
                for (char i : tempString.toCharArray()) {
                    sb.append((char) (i - '0' + 'a'));
                }
                tempString = sb.toString();
            } else {
                Log.e(TAG, "can not convert phone because it's empty");
            }
        }

        Log.d(TAG, "phone [" + tempString + "]");
    }

    /**
     * Returns false unless SystemInfo reports the model check this service needs. The login state
     * is read as an int setting defaulting to 0, through the host manager Settings wrapper from
     * Android M on and through the platform Settings.System before that. Only 1 means enabled.
     */
    public static boolean isEnableTshare(final Context context) {
        boolean isEnable = false;
        if (SystemInfo.isSktModel()) {
            int loginState = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.getInt(context,
                    "tshare_login_state", 0) : android.provider.Settings.System.getInt(context.getContentResolver(),
                    "tshare_login_state", 0);
            Log.d(TAG, "loginState : " + loginState);
            if (loginState == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    public static void sendLoginStateToTshare(final Context context, final int state) {
        Log.d(TAG, "sendLoginStateToTshare() - state : " + state);
        // Sends the int state as the "login_state" extra on a fixed action, passing a permission
        // name to BroadcastSender along with the intent.
        Intent intent = new Intent("com.android.gear.tshare.forward.setloginstate");
        intent.putExtra("login_state", state);
        BroadcastSender.sendBroadcast(context, intent, "com.sk.vas.tshare.permission.SELECT_DIVICE");
    }

    public static void sendLoginStateToGear(final Context context, final int state) {
        Log.d(TAG, "sendLoginStateToGear() - state : " + state);
    }

    public static boolean isHiddenCallforwarding(final String peerAgentId) {
        // Uses the boolean preference getter directly, so no string parsing happens here.
        boolean hiddenMenu = HostManagerInterface.getInstance().getPreBooleanWithFilename(peerAgentId,
                "PrefSettings", "call_forwarding_menu_hidden");
        Log.d(TAG, "isHiddenCallforwarding() - hiddenMenu : " + hiddenMenu);
        return hiddenMenu;
    }

    /**
     * The first-slot lookups skip the override file and return "" on KitKat and below. Otherwise
     * the operator string from getSimOperator, "" on failure, is passed to DebugFlags.getMcc.
     */
    public static String getMCCSim1(final Context context) {
        Log.d(TAG, "getMCCSim1()");
        String MCC = "";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            MCC = DebugFlags.getMcc(getSimOperator(context, SIM_SLOT1));
        }
        Log.d(TAG, "getMCCSim1() - mcc : " + MCC);
        return MCC;
    }

    public static String getMNCSim1(final Context context) {
        Log.d(TAG, "getMNCSim1()");
        String MNC = "";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            MNC = DebugFlags.getMnc(getSimOperator(context, SIM_SLOT1));
        }
        Log.d(TAG, "getMNCSim1() - mnc : " + MNC);
        return MNC;
    }

    /**
     * Unlike the first-slot version, a non-empty override from getTestMCC wins here and there is
     * no SDK check; getSimOperator still returns "" on KitKat and below.
     */
    public static String getMCCSim2(final Context context) {
        Log.d(TAG, "getMCCSim2()");
        String MCC = getTestMCC();
        if (MCC != null && !MCC.isEmpty()) {
            return MCC;
        }

        MCC = DebugFlags.getMcc(getSimOperator(context, SIM_SLOT2));
        Log.d(TAG, "getMCCSim2() - mcc2 : " + MCC);
        return MCC;
    }

    /**
     * Second-slot MNC: a non-empty override from getTestMNC wins; otherwise the second slot's
     * operator string goes to DebugFlags.getMnc.
     */
    public static String getMNCSim2(final Context context) {
        Log.d(TAG, "getMNCSim2()");
        String MNC = getTestMNC();
        if (MNC != null && !MNC.isEmpty()) {
            return MNC;
        }

        MNC = DebugFlags.getMnc(getSimOperator(context, SIM_SLOT2));
        Log.d(TAG, "getMNCSim2() - mnc2 : " + MNC);
        return MNC;
    }

    /**
     * Returns the operator string of the SIM in slot_id, made of the MCC followed by the MNC, or
     * "". Any exception in any branch, such as a slot with no active subscription, is caught and
     * logged, leaving the empty default.
     */
    private static String getSimOperator(final Context context, int slot_id) {
        Log.d(TAG, "getSimOperator for [" + slot_id + "] slot");
        String simOperator = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                SubscriptionInfo subInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot_id);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                tm = tm.createForSubscriptionId(subInfo.getSubscriptionId());

                // The subscriber ID starts with a 3-digit MCC followed by a 2- or 3-digit MNC. If
                // the characters at index 3 and 4, parsed as an int, equal the subscription's MNC,
                // the MNC is two digits and 5 characters are kept; otherwise 6 are kept. E.g. an
                // ID starting "123456" with MNC 45 gives "12345", but with MNC 456 gives "123456".
                if (Integer.parseInt(tm.getSubscriberId().substring(3, 5)) == subInfo.getMnc()) {
                    simOperator = tm.getSubscriberId().substring(0, 5);
                } else {
                    simOperator = tm.getSubscriberId().substring(0, 6);
                }
                Log.d(TAG, "getSimOperator() : " + simOperator);

            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                Log.d(TAG, "getSimOperator for [" + slot_id + "] slot");
                // Devices failing the DebugFlags device check use the default TelephonyManager
                // operator and ignore slot_id. Others go through the multi-SIM library, using a
                // subscription ID from getMultiSimManagerSubId.
                if (!DebugFlags.isSamsungDevice()) {
                    return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
                }
                SubscriptionManager subscriptions = MultiSimManagerFactory.get().getSubscriptionManager(context);
                simOperator = MultiSimManagerFactory.get().getSimOperator(subscriptions, getMultiSimManagerSubId(context, slot_id));
                Log.d(TAG, "getSimOperator result [" + simOperator + "]");
            } else {
                Log.d(TAG, "getSimOperator() : Do not support the dual sim under Android K ");
            }
        } catch (Exception exception) {
            Log.d(TAG, "getSimOperator() exception: " + exception.toString());
            exception.printStackTrace();
        }
        return simOperator;
    }

    /**
     * On devices where DebugFlags.isSamsungDevice() is true, simId 1 maps through SIMSLOT2. Every
     * other case maps through SIMSLOT1.
     */
    private static int getMultiSimManagerSubId(final Context context, int simId) {
        Log.d(TAG, "getMultiSimManagerSubId() - simId : " + simId);
        SubscriptionManager subscriptions = MultiSimManagerFactory.get().getSubscriptionManager(context);
        int subId = 0;
        if (DebugFlags.isSamsungDevice() && simId == 1) {
            subId = MultiSimManagerFactory.get().SIMSLOT2(subscriptions, simId);
        } else {
            subId = MultiSimManagerFactory.get().SIMSLOT1(subscriptions, simId);
        }
        Log.d(TAG, "getMultiSimManagerSubId() - subId : " + subId);
        return subId;
    }

    /**
     * Returns "" on KitKat and below; otherwise it returns the multi-SIM library's line number for
     * slot 0 without further checks.
     */
    public static String getLineNumberSIM1() {
        Log.d(TAG, "getLineNumberSIM1()");
        String number = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            number = getSimLineNumber(SIM_SLOT1);
        }

        Log.d(TAG, "getLineNumberSIM1() - number : " + number);
        return number;
    }

    public static String getLineNumberSIM2() {
        Log.d(TAG, "getLineNumberSIM2()");
        String number = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            number = getSimLineNumber(SIM_SLOT2);
        }

        Log.d(TAG, "getLineNumberSIM2() - number : " + number);
        return number;
    }

    /**
     * Passes the zero-based slot index straight to the multi-SIM library and returns its result
     * unchanged; the full number appears in the debug log.
     */
    private static String getSimLineNumber(int slot_id) {
        Log.d(TAG, "getSimLineNumber for [" + slot_id + "] slot");
        String simLineNumber = MultiSimManagerFactory.get().getLine1Number(slot_id);
        Log.d(TAG, "getSimLineNumber result [" + simLineNumber + "]");
        return simLineNumber;
    }
}
