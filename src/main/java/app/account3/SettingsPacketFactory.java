/*
 * Builds the byte packets that carry watch settings, find-my-device alerts, widget and
 * quick-settings order, and quick messages, and pushes the restore packets through the host
 * manager service. Each construct method follows the same steps: set format, type and message id
 * on a fresh MessageData.MessageBuilder, add typed params keyed by a byte id, call build2, log the
 * bytes through printPacket and return the packet. sendFullSettingInfo2 is the restore entry
 * point. It reads the stored settings from the SettingManager singleton and, by model number,
 * sends either one combined packet from constructResSettingInfoPacket or a series of
 * single-setting packets. The DND and LB schedule builders share getDaysBitmask and
 * parseTimeToMinutes to turn stored day lists and "HH:mm" times into wire values.
 */
package app.account3;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.resources3.DataSyncManager;
import app.settings.SettingManager;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;
import com.samsung.android.providers.fullsettings.FullSettingConstants;
import com.samsung.android.providers.fullsettings.FullSettingLog;
import com.samsung.android.providers.fullsettings.FullSettingsUtils;
import messaging.MessageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SettingsPacketFactory {

    private static final String TAG = "k";

    /**
     * Orders widgets by their id strings parsed as ints, smallest first, so the widget packet
     * lists ids in ascending order. An id that is not a numeric string makes Integer.parseInt
     * throw during the sort.
     */
    public static final Comparator<WidgetOrderList> widgetOrderComparator = new Comparator<WidgetOrderList>() {
        public int compare(WidgetOrderList x, WidgetOrderList y) {
            // With either element null the result is -1 whatever the order of the arguments, so
            // nulls get no stable position in the sort.
            if (x != null && y != null) {
                int i = Integer.parseInt(x.getWidgetId()) - Integer.parseInt(y.getWidgetId());
                return i;
            }
            return -1;
        }
    };

    /**
     * Same ascending-by-parsed-id ordering as widgetOrderComparator, applied to the app id of
     * quick-settings entries and used by constructQuickSettingsPacket.
     */
    public static final Comparator<QuickSettingsOrderList> quickSettingsOrderComparator = new Comparator<QuickSettingsOrderList>() {
        public int compare(QuickSettingsOrderList x, QuickSettingsOrderList y) {
            if (x != null && y != null) {
                int i = Integer.parseInt(x.getAppId()) - Integer.parseInt(y.getAppId());
                return i;
            }
            return -1;
        }
    };

    /**
     * Sorts the caller's list in place, then writes a count followed by alternating id (param 3)
     * and order (param 2) bytes. The sort changes the order of the list the caller passed in.
     */
    public static byte[] constructWidgetPacketSetInfo(ArrayList<WidgetOrderList> readWidgetList) {

        SafeLog.logDebug(TAG, "constructWidgetPacketSetInfo");
        byte[] msg = null;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 1);
        // The count is one more than the list size because a fixed id 1 / order 1 pair is written
        // ahead of the list entries. With two widgets the count byte is 3.
        msgBuilder.addByteParam((byte) 1, (byte) (readWidgetList.size() + 1));
        // This fixed pair is always written first. Any real widget then follows it in ascending id
        // order.
        msgBuilder.addByteParam((byte) 3, (byte) 1);
        msgBuilder.addByteParam((byte) 2, (byte) 1);

        Collections.sort(readWidgetList, widgetOrderComparator);
        for (int i = 0; i < readWidgetList.size(); i++) {
            SafeLog.logDebug(TAG, "constructWidgetPacketSetInfo WidgetID :: " + readWidgetList.get(i).getWidgetId() + " order ::  " + (readWidgetList.get(i).getOrder() + 1));
            msgBuilder.addByteParam((byte) 3, (byte) Integer.parseInt(readWidgetList.get(i).getWidgetId()));
            // Orders are sent one-based. Example: widgets "5" (order 0) and "2" (order 1) sort to
            // "2","5" and produce pairs (1,1), (2,2), (5,1) after the fixed pair.
            msgBuilder.addByteParam((byte) 2, (byte) (readWidgetList.get(i).getOrder() + 1));
        }
        MessageData msgData = msgBuilder.build2();
        msg = msgData.getPacket();

        printPacket(msg);
        return msg;
    }

    /**
     * Turns a comma-separated list of day indexes into one byte with a bit per day. Index 0 maps
     * to the highest used bit and index 6 to the lowest. A null or empty string gives 0.
     */
    private static byte getDaysBitmask(String mDays) {

        byte mBitmask = 0;

        if (!TextUtils.isEmpty(mDays)) {

            // Bit table indexed by day number: 0→0x40, 1→0x20, … 6→0x01. An index outside 0–6
            // throws ArrayIndexOutOfBoundsException, and a non-numeric entry throws
            // NumberFormatException.
            byte[] mBitVal = {
                    0x01 << 6, 0x01 << 5, 0x01 << 4, 0x01 << 3, 0x01 << 2, 0x01 << 1, 0x01 << 0
            };

            String[] mDaysSplit = mDays.split(",");

            for (String mDay : mDaysSplit) {
                // ORs in each listed day, so repeated days change nothing. Example: "1,3" gives
                // 0x20 | 0x08 = 0x28, which is 40.
                mBitmask = (byte) (mBitmask | mBitVal[Integer.parseInt(mDay)]);
            }
        }
        return mBitmask;
    }

    /**
     * Writes the packet to the debug log as signed decimal bytes, so values above 127 show as
     * negatives. A newline follows every tenth byte.
     */
    private static void printPacket(byte[] mByte) {
        SafeLog.logDebug(TAG, "printing byte array packet -----------------------------------------------------------------");
        SafeLog.logDebug(TAG, "packetLen: " + mByte.length);
        StringBuffer strB = new StringBuffer("");

        // line counts bytes from 1 and is tested before it increments, so the break lands after
        // bytes 10, 20 and so on.
        int line = 1;

        for (int i = 0; (i < mByte.length); i++) {

            strB.append(mByte[i] + " ");
            if ((line++ % 10) == 0) {
                strB.append("\n");
            }
        }
        SafeLog.logDebug(TAG, "\n" + strB.toString());

        SafeLog.logDebug(TAG, "********************************************************************************************");
    }

    /**
     * Message 3 of format 0, type 0, carrying a fixed byte in param 1 and the found flag as a
     * boolean in param 2.
     */
    public static byte[] constructFindMyBandStartAlertRequest(boolean isFoundDevice) {
        SafeLog.logDebug(TAG,
                "SAFindMyDevice sendFindMyBandStartAlertRequest :: FIND_MY_BAND_START_ALERT_REQ");
        byte[] msg = null;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 3);
        // 180 does not fit a signed byte, so the cast stores the bit pattern 0xB4, which Java
        // reads as -76.
        msgBuilder.addByteParam((byte) 1, (byte) 180);
        msgBuilder.addBooleanParam((byte) 2, isFoundDevice);

        MessageData msgData = msgBuilder.build2();
        msg = msgData.getPacket();

        printPacket(msg);
        return msg;
    }

    /**
     * Message 4 with a single zero byte in param 3 and no caller input, so every call returns the
     * same bytes.
     */
    public static byte[] constructFindMyBandStopAlertRequest() {
        SafeLog.logDebug(TAG,
                "SAFindMyDevice sendFindMyBandStopAlertRequest :: FIND_MY_BAND_STOP_ALERT_REQ");
        byte[] msg = null;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 4);
        msgBuilder.addByteParam((byte) 3, (byte) 0);

        MessageData msgData = msgBuilder.build2();
        msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }


    /**
     * Message 2. Any status other than 0 is sent as 1, so the device only ever sees 0 or 1 in
     * param 0.
     */
    public static byte[] constructFindMyPhoneFoundDeviceResponse(int findDeviceStatus) {

        SafeLog.logDebug(TAG, "SAFindMyDevice sendFindMyPhoneFoundDeviceResponse :: FIND_MY_PHONE_FOUND_DEVICE_REQ");
        byte[] msg = null;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 2);

        // Example: status 0 sends 0, while status 5 or -1 sends 1.
        if (findDeviceStatus == 0) {
            msgBuilder.addByteParam((byte) 0, (byte) 0);
        } else {
            msgBuilder.addByteParam((byte) 0, (byte) 1);
        }


        MessageData msgData = msgBuilder.build2();
        msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Uses type 1, as do the other response builders here (the stop-alert response and the
     * combined setting response). Param 0 is the status, folded to 0 or 1 as in the found-device
     * response.
     */
    public static byte[] constructFindMyPhoneStartAlertResponse(int findPhoneStatus, int alertVolume) {

        SafeLog.logDebug(TAG, "SAFindMyDevice sendFindMyPhoneStartAlertResponse :: FIND_MY_PHONE_START_ALERT_RES ");
        byte[] msg = null;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 1);
        msgBuilder.setMessageId((byte) 0);

        if (findPhoneStatus == 0) {
            msgBuilder.addByteParam((byte) 0, (byte) 0);
        } else {
            msgBuilder.addByteParam((byte) 0, (byte) 1);
        }

        // The volume is cast straight to a byte, so values above 127 wrap negative and values
        // above 255 lose their high bits.
        msgBuilder.addByteParam((byte) 3, (byte) alertVolume);
        MessageData msgData = msgBuilder.build2();
        msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Fixed response with a zero status and a zero volume byte, built with the same param ids as
     * the start-alert response.
     */
    public static byte[] constructFindMyPhoneStopAlertResponse() {
        SafeLog.logDebug(TAG, "SAFindMyDevice sendFindMyPhoneStopAlertResponse :: FIND_MY_PHONE_STOP_ALERT_RES ");
        byte[] msg = null;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 1);
        msgBuilder.setMessageId((byte) 1);
        msgBuilder.addByteParam((byte) 0, (byte) 0);
        msgBuilder.addByteParam((byte) 3, (byte) 0);

        MessageData msgData = msgBuilder.build2();
        msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Restore entry point. It reads the stored settings and sends them to the device using one of
     * two packet paths, chosen by model number. Nothing is sent when any of the three setting
     * objects is null.
     */
    public static void sendFullSettingInfo2() {

        Log.d(TAG, "sendFullSettingInfo()");

        String mDeviceId = DataSyncManager.getInstance().getDeviceId();
        FullSettingLog.d(TAG, "isSettingsFileExists() - mDeviceId " + mDeviceId + "  " + SettingManager
                .getInstance().isSettingsFileExists());

        // When no settings file exists, the settings are loaded before the getters below read
        // them.
        if (!SettingManager.getInstance().isSettingsFileExists()) {
            SettingManager.getInstance().loadSettings();
        }

        AdvancedFeatures mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
        SoundSetting mSoundSetting = SettingManager.getInstance().getSoundSetting();
        DisplaySetting mDisplaySetting = SettingManager.getInstance().getDisplaySetting();
        HostManagerServiceImpl mHostManagerServiceImpl = HostManagerServiceImpl.getInstance();

        // The null check comes after all three getters run, so a missing object only stops sending
        // and does not throw here.
        if (mAdvancedFeatures == null || mSoundSetting == null || mDisplaySetting == null) {
            return;
        }

        int modelNumber = HostManagerServiceImpl.getInstance().getModelNumber();
        // IsDNDRestore is set before the branch, so both the combined-packet path and the
        // per-setting path run with it true.
        FullSettingConstants.IsDNDRestore = true;
        // Model 370 gets the single combined packet from constructResSettingInfoPacket. Every
        // other model gets the sequence of single-setting packets.
        if (370 == modelNumber) {
            mHostManagerServiceImpl.sendPacket(constructResSettingInfoPacket(mAdvancedFeatures, mSoundSetting, mDisplaySetting));
        } else {

            sendRestorePacketsForModenLite(mAdvancedFeatures, mSoundSetting, mDisplaySetting, mDeviceId);
        }
    }

    /**
     * Asks the host manager to send the message list with the "DEVICE" argument. A RemoteException
     * is printed and swallowed, so callers get no signal that the send failed.
     */
    public static void sendQuickMessagesToModen() {
        HostManagerServiceImpl mHostManagerServiceImpl = HostManagerServiceImpl.getInstance();
        try {
            SafeLog.logDebug(TAG, " sendQuickMessagesToModen -> sendMessageListToWMS ");
            mHostManagerServiceImpl.sendMessageListToWMS("DEVICE");

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends each setting as its own packet in a fixed order: DND now, wake-up gesture, touch
     * wake-up, vibration, DND schedule, LB now, LB schedule. Brightness and screen timeout follow
     * only when the brightness feature is reported.
     */
    private static void sendRestorePacketsForModenLite(AdvancedFeatures mAdvancedFeatures,
                                                       SoundSetting mSoundSetting, DisplaySetting mDisplaySetting, String mDeviceId) {

        // Sets the LB restore flag only on this path. The combined-packet path does not touch it.
        FullSettingConstants.IsLBRestore = true;

        SafeLog.logError(TAG, "In sendRestorePacketsForModenLite with DND :" + FullSettingConstants.IsDNDRestore + "  And LB : " + FullSettingConstants.IsLBRestore);
        SafeLog.logError(TAG, "In sendRestorePacketsForModenLite Userclick with DND :" + mAdvancedFeatures.getDndUserClick() + "  And LB : " + mAdvancedFeatures.getLbUserClick());

        HostManagerServiceImpl mHostManagerServiceImpl = HostManagerServiceImpl.getInstance();


        // When DND is on and an end time is stored, only the end-time packet is sent. Otherwise
        // the plain on/off packet is sent. The on/off builder also sets isFromPhoneSettings, so
        // only that branch has the side effect.
        if (Boolean.parseBoolean(mAdvancedFeatures.getDndEnabled()) && !"".equals(mAdvancedFeatures.getDndTurnOnNowEndTime())) {
            mHostManagerServiceImpl.sendPacket(constructDndTurnOnNowEndTimePacket(mAdvancedFeatures.getDndTurnOnNowEndTime()));
        } else {
            mHostManagerServiceImpl.sendPacket(constructDndTurnOnNowPacket(mAdvancedFeatures.getDndEnabled()));
        }

        // The schedule builders called below read days and times straight from SettingManager, not
        // from the mAdvancedFeatures argument, so both must hold the same data.
        mHostManagerServiceImpl.sendPacket(constructWakeUpGestureInfoPacket(mAdvancedFeatures.getWakeUpGesture()));
        mHostManagerServiceImpl.sendPacket(constructTouchWakeUpInfoPacket(mAdvancedFeatures.getTouchWakeUp()));
        mHostManagerServiceImpl.sendPacket(constructVibrationEnablePacket(mSoundSetting.getVibrationEnabled()));
        mHostManagerServiceImpl.sendPacket(constructDndTurnOnScheduledPacket(mAdvancedFeatures.getDndScheduled()));
        mHostManagerServiceImpl.sendPacket(constructLbTurnOnNowPacket(mAdvancedFeatures.getLbTurnOnNow()));
        mHostManagerServiceImpl.sendPacket(constructLbTurnOnScheduledPacket(mAdvancedFeatures.getLbScheduled()));

        // Queries the feature flag for this device id, passing true as the last argument.
        boolean mIsBrightSupport = mHostManagerServiceImpl.isFeatureSupported(mDeviceId,
                "full_settings_features", "is_brightness_support",
                true);
        if (mIsBrightSupport) {
            mHostManagerServiceImpl
                    .sendPacket(constructBrightnessInfoPacket(mDisplaySetting.getBrightness()));

            // The screen timeout sent is the entry of getScreenTimeoutValues() looked up by the
            // current getScreenTimeout(), cast to String and parsed as an int in the builder.
            mHostManagerServiceImpl.sendPacket(constructScreenTimeoutInfoPacket((String) mDisplaySetting
                    .getScreenTimeoutValues().get(mDisplaySetting.getScreenTimeout())));
        }

    }

    /**
     * Converts "HH:mm" to minutes after midnight, e.g. "22:30" gives 22*60+30 = 1350. Null input,
     * a missing colon or a non-number is caught and yields 0.
     */
    private static int parseTimeToMinutes(String mTime) {

        int mMinutes = 0;

        try {

            String[] mTimeSplit = mTime.split(":");

            int mHours = Integer.parseInt(mTimeSplit[0]);
            int mMinute = Integer.parseInt(mTimeSplit[1]);
            // The sum is assigned only after both parts parse, so a partial failure still returns
            // 0 and not just the hour part.
            mMinutes = mHours * 60 + mMinute;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mMinutes;

    }

    /**
     * Message 35 with param 35. Only a case-insensitive "true" gives 1, and anything else, null
     * included, gives 0. This mapping holds for every string-flag builder in this class.
     */
    public static byte[] constructBtAlertPacket(String enabled) {

        SafeLog.logDebug(TAG, "constructBTAlertPacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 35);
        msgBuilder.addByteParam((byte) 35,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 9 carrying the brightness in param 16, the same param id the combined setting packet
     * uses. A non-numeric level throws NumberFormatException, and levels above 127 wrap to
     * negative bytes.
     */
    public static byte[] constructBrightnessInfoPacket(String brightnessLevel) {
        SafeLog.logDebug(TAG, "constructBrightnessInfoPacket :: " + brightnessLevel);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 9);
        msgBuilder.addByteParam((byte) 16,
                (byte) Integer.parseInt(brightnessLevel));

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Format 1 message 3 with DND forced on (param 7 = 1) and the end time in param 8. This is the
     * same message id as constructDndTurnOnNowPacket.
     */
    public static byte[] constructDndTurnOnNowEndTimePacket(String mEndTime) {
        SafeLog.logDebug(TAG, "constructDNDTurnOnNowEndTimePacket :: " + mEndTime);
        // The end time must be an integer string. It is parsed before any building starts, so bad
        // input throws before a builder exists.
        int mEndTimeVal = Integer.parseInt(mEndTime);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 1);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 3);
        // Format 1 builders here set a param count up front, and in each case it equals the number
        // of params added after it: here param 7 and param 8.
        msgBuilder.setParamCount((byte) 2);
        msgBuilder.addByteParam((byte) 7, (byte) 1);

        msgBuilder.addByteParam((byte) 8, (byte) mEndTimeVal);

        final MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;

    }

    /**
     * Message 3 with param 7 as the on flag. When on, param 8 is also written as 0, so the count
     * is 2 when on and 1 when off.
     */
    public static byte[] constructDndTurnOnNowPacket(String enabled) {
        SafeLog.logDebug(TAG, "constructDNDTurnOnNowPacket :: " + enabled);
        int mEnabled = (Boolean.parseBoolean(enabled) == true) ? 1 : 0;
        // Side effect: marks the shared SettingManager instance as updated from the phone on every
        // call, whether the flag is on or off.
        SettingManager.getInstance().isFromPhoneSettings = true;
        SafeLog.logError(TAG, "isFromPhoneSettings ::: " + SettingManager.getInstance().isFromPhoneSettings);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 1);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 3);

        // The declared count must match the params added in the two enabled checks below. Changing
        // one without the other breaks the count.
        if (mEnabled == 1) {
            msgBuilder.setParamCount((byte) 2);
        } else {
            msgBuilder.setParamCount((byte) 1);
        }

        msgBuilder.addByteParam((byte) 7, (byte) mEnabled);

        if (mEnabled == 1) {
            msgBuilder.addByteParam((byte) 8,
                    (byte) 0);
        }

        final MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;

    }

    /**
     * Message 4. When on, it sends four params: flag 7, the day bitmask 9, and start 10 and end 11
     * in minutes. When off, only the flag is sent.
     */
    public static byte[] constructDndTurnOnScheduledPacket(String enabled) {

        SafeLog.logDebug(TAG, "constructDNDTurnOnScheduledPacket :: " + enabled);
        int mEnabled = (Boolean.parseBoolean(enabled) == true) ? 1 : 0;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 1);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 4);

        if (mEnabled == 1) {

            // Four params when enabled: 7, 9, 10 and 11.
            msgBuilder.setParamCount((byte) 4);

        } else {
            msgBuilder.setParamCount((byte) 1);
        }

        msgBuilder.addByteParam((byte) 7, (byte) mEnabled);

        if (mEnabled == 1) {
            // Reads days and times from the SettingManager singleton, not from any argument, so
            // the schedule must already be stored there before this call.
            AdvancedFeatures mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();

            String mDays = mAdvancedFeatures.getDndDays();
            byte mDayBitmask = getDaysBitmask(mDays);
            msgBuilder.addByteParam((byte) 9, mDayBitmask);

            SafeLog.logDebug(TAG, "constructDNDTurnOnScheduledPacket days : " + mDays + "  startTime : " + mAdvancedFeatures.getDndStartTime() + "  endTime : " + mAdvancedFeatures.getDndEndTime());
            // Unparsable times become 0 through parseTimeToMinutes, which makes the start and end
            // both 0 and so triggers the next-day adjustment below.
            int startTime = parseTimeToMinutes(mAdvancedFeatures.getDndStartTime());
            int endTime = parseTimeToMinutes(mAdvancedFeatures.getDndEndTime());
            SafeLog.logDebug(TAG, "constructDNDTurnOnScheduledPacket days : " + mDayBitmask + "  startTime : " + startTime + "  endTime : " + endTime);
            // An end time not after the start time lies on the next day
            if (endTime <= startTime) {
                endTime = endTime + (60 * 24);

                SafeLog.logDebug(TAG, "constructDNDTurnOnScheduledPacket days : " + mDays + "  startTime : " + startTime + "  endTime : " + endTime);
            }
            // Times go as shorts. After the adjustment the end can reach 23*60+59+1440 = 2879,
            // which still fits.
            msgBuilder.addShortParam((byte) 10, (short) startTime);
            msgBuilder.addShortParam((byte) 11, (short) endTime);
        }

        final MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;

    }

    /**
     * Message 36 with param 36, a 0/1 flag sent as a byte. The combined setting packet sends the
     * same param 36.
     */
    public static byte[] constructDndSyncWithPhonePacket(String enabled) {
        SafeLog.logDebug(TAG, "constructDndSyncWithPhonePacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 36);
        msgBuilder.addByteParam((byte) 36,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 37 with param 37, a 0/1 flag. The combined setting packet also uses param 37.
     */
    public static byte[] constructGoodNightModePacket(String enabled) {
        SafeLog.logDebug(TAG, "constructGoodNightModePacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 37);
        msgBuilder.addByteParam((byte) 37,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * LB version of the DND end-time packet: format 1, message 44, flag param 45 forced to 1, and
     * the end time in param 46. The end time must parse as an int, and values above 127 wrap when
     * cast to a byte.
     */
    public static byte[] constructLbTurnOnNowEndTimePacket(String mEndTime) {
        SafeLog.logDebug(TAG, "constructLBTurnOnNowEndTimePacket :: " + mEndTime);
        int mEndTimeVal = Integer.parseInt(mEndTime);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 1);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 44);
        msgBuilder.setParamCount((byte) 2);
        msgBuilder.addByteParam((byte) 45, (byte) 1);

        msgBuilder.addByteParam((byte) 46, (byte) mEndTimeVal);

        final MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;

    }

    /**
     * Message 44 again, but in format 0 with only the on/off flag in param 45. The DND counterpart
     * uses format 1 and an extra param.
     */
    public static byte[] constructLbTurnOnNowPacket(String enabled) {
        SafeLog.logDebug(TAG, "constructLBTurnOnNowPacket :: " + enabled);
        int mEnabled = (Boolean.parseBoolean(enabled) == true) ? 1 : 0;
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 44);
        msgBuilder.addByteParam((byte) 45, (byte) mEnabled);

        final MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;

    }

    /**
     * Message 45 in format 1. When on, it sends flag 45, days 47, start 48 and end 49. When off,
     * only the flag is sent. A null argument is treated as off before parsing.
     */
    public static byte[] constructLbTurnOnScheduledPacket(String enabled) {

        SafeLog.logDebug(TAG, "constructLBTurnOnScheduledPacket :: " + enabled);

        int mEnabled = 0;

        // Boolean.parseBoolean already gives false for null, so this check only keeps the default
        // of 0.
        if (enabled != null) {
            mEnabled = (Boolean.parseBoolean(enabled) == true) ? 1 : 0;
        }
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 1);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 45);

        if (mEnabled == 1) {

            msgBuilder.setParamCount((byte) 4);

        } else {
            msgBuilder.setParamCount((byte) 1);
        }

        msgBuilder.addByteParam((byte) 45, (byte) mEnabled);

        if (mEnabled == 1) {
            AdvancedFeatures mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();

            String mDays = mAdvancedFeatures.getLbDays();
            byte mDayBitmask = 0;
            // Builds the same day bitmask as getDaysBitmask, with the same bit table and the same
            // exceptions for out-of-range or non-numeric days. A null or empty day list gives 0.
            if (mDays != null && !mDays.equals("")) {

                byte[] mBitVal = {
                        0x01 << 6, 0x01 << 5, 0x01 << 4, 0x01 << 3, 0x01 << 2, 0x01 << 1, 0x01 << 0
                };

                String[] mDaysSplit = mDays.split(",");

                for (String mDay : mDaysSplit) {
                    mDayBitmask = (byte) (mDayBitmask | mBitVal[Integer.parseInt(mDay)]);
                }
            }

            msgBuilder.addByteParam((byte) 47, mDayBitmask);


            SafeLog.logDebug(TAG, "constructLBTurnOnScheduledPacket days : " + mDays + "  startTime : " + mAdvancedFeatures.getLbStartTime() + "  endTime : " + mAdvancedFeatures.getLbEndTime());
            int startTime = parseTimeToMinutes(mAdvancedFeatures.getLbStartTime());
            int endTime = parseTimeToMinutes(mAdvancedFeatures.getLbEndTime());
            SafeLog.logDebug(TAG, "constructLBTurnOnScheduledPacket days : " + mDays + "  startTime : " + startTime + "  endTime : " + endTime);
            // Example: start 22:00 = 1320 and end 07:00 = 420 give an end of 420+1440 = 1860.
            // Equal times give a full 24-hour window.
            if (endTime <= startTime) {
                endTime = endTime + (60 * 24);
                SafeLog.logDebug(TAG, "constructLBTurnOnScheduledPacket days : " + mDays + "  startTime : " + startTime + "  endTime : " + endTime);
            }


            // Params 48 and 49 are written as shorts, like DND params 10 and 11.
            msgBuilder.addShortParam((byte) 48, (short) startTime);
            msgBuilder.addShortParam((byte) 49, (short) endTime);
        }


        final MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;

    }

    /**
     * Message 40 with param 40, a 0/1 flag. It differs from constructVibrationEnablePacket, which
     * uses message 8 and param 15. The combined packet carries both, from getVibrationInfo and
     * getVibrationEnabled.
     */
    public static byte[] constructVibrationInfoPacket(String enabled) {
        SafeLog.logDebug(TAG, "constructVibrationInfoPacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 40);
        msgBuilder.addByteParam((byte) 40,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 38. When enabled, it sends the stored press-and-hold app id. When disabled, it sends
     * 0.
     */
    public static byte[] constructPressAndHoldPacket(String enabled) {
        SafeLog.logDebug(TAG, "constructPressAndHoldPacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 38);

        if (Boolean.parseBoolean(enabled) == true) {
            AdvancedFeatures mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
            // A stored app id of 0 goes out as 0xff. This keeps 0 on the wire only for the
            // disabled case.
            if (mAdvancedFeatures.getPressAndHoldAppId() == 0) {
                msgBuilder.addByteParam((byte) 38, (byte) 0xff);
                SafeLog.logDebug(TAG, "constructPressAndHoldPacket App ID :: " + "0");
            } else {
                msgBuilder.addByteParam((byte) 38,
                        (byte) mAdvancedFeatures.getPressAndHoldAppId());
                SafeLog.logDebug(TAG, "constructPressAndHoldPacket App ID :: " + mAdvancedFeatures.getPressAndHoldAppId());
            }

        } else {
            // Disabled sends 0 without reading AdvancedFeatures, so this branch works even when no
            // settings are loaded.
            msgBuilder.addByteParam((byte) 38, (byte) 0);
        }
        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Writes the message count in param 0, then each message as a string param 1 in list order.
     * The count is a byte, so more than 255 messages would wrap.
     */
    public static byte[] constructQuickMessagesPacket(ArrayList<String> mQuickmsgs) {
        SafeLog.logDebug(TAG, "Quick-Message Construct Packet");

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 0);
        // An empty list gives a count of 0 and no string params.
        msgBuilder.addByteParam((byte) 0, (byte) mQuickmsgs.size());

        for (int i = 0; i < mQuickmsgs.size(); i++) {

            msgBuilder.addStringParam((byte) 1, mQuickmsgs.get(i));

        }

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;


    }

    /**
     * Message 0 with no params, used as a bare request. It is byte-for-byte the same as
     * constructWidgetPacketReqInfo.
     */
    public static byte[] constructQuickSettingsRequestPacket() {

        SafeLog.logDebug(TAG, "constructQuickSettingsPacketReqInfo");
        byte[] msg = null;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 0);

        MessageData msgData = msgBuilder.build2();
        msg = msgData.getPacket();

        printPacket(msg);

        return msg;

    }


    /**
     * Sorts the caller's list by app id in place, then writes the count and id/order pairs like
     * the widget packet. It adds no extra leading pair, and the orders are sent as stored, not
     * one-based.
     */
    public static byte[] constructQuickSettingsPacket(ArrayList<QuickSettingsOrderList> readWidgetList) {

        SafeLog.logDebug(TAG, "constructQuickSettingsPacket");
        byte[] msg = null;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 1);
        // The count is the list size exactly. Compare constructWidgetPacketSetInfo, which sends
        // size + 1.
        msgBuilder.addByteParam((byte) 1, (byte) (readWidgetList.size()));
        Collections.sort(readWidgetList, quickSettingsOrderComparator);
        for (int i = 0; i < readWidgetList.size(); i++) {
            SafeLog.logDebug(TAG, "constructQuickSettingsPacketSetInfo appID :: " + readWidgetList.get(i).getAppId() + " order ::  " + (readWidgetList.get(i).getOrder()));
            msgBuilder.addByteParam((byte) 3, (byte) Integer.parseInt(readWidgetList.get(i).getAppId()));
            // The order is cast straight to a byte. Example: entries "7" (order 2) and "3" (order
            // 0) go out as (3,0), (7,2).
            msgBuilder.addByteParam((byte) 2, (byte) (readWidgetList.get(i).getOrder()));
        }

        MessageData msgData = msgBuilder.build2();
        msg = msgData.getPacket();

        printPacket(msg);

        return msg;
    }

    /**
     * Message 32 with no params. The combined setting packet built by
     * constructResSettingInfoPacket reuses message id 32 with type 1.
     */
    public static byte[] constructSettingInfoRequestPacket() {
        SafeLog.logDebug(TAG, "constructReqSettingInfo");
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 32);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Builds the combined setting packet, type 1, message 32. Which params it writes, and how
     * many, depends on the model number read from the host manager. The declared count covers
     * every param added further down, including the blocks after this if/else.
     */
    public static byte[] constructResSettingInfoPacket(AdvancedFeatures mAdvancedFeatures,
                                                       SoundSetting mSoundSetting, DisplaySetting mDisplaySetting) {

        SafeLog.logDebug(TAG, "constructResSettingInfo");

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 1);
        msgBuilder.setType((byte) 1);
        msgBuilder.setMessageId((byte) 32);
        int modelNumber = HostManagerServiceImpl.getInstance().getModelNumber();
        SafeLog.logDebug(TAG, "constructResSettingInfo  modelNumber :: " + modelNumber);

        if (370 == modelNumber) {
            // For model 370 the total is 19: the 13 params in this branch, the four DND params
            // 8–11, param 43 and param 52.
            msgBuilder.setParamCount((byte) 19);
            msgBuilder.addByteParam((byte) 7,
                    (Boolean.parseBoolean(mAdvancedFeatures.getDndEnabled()) == true) ? (byte) 1
                            : (byte) 0);
            msgBuilder.addByteParam((byte) 12,
                    (Boolean.parseBoolean(mAdvancedFeatures.getWakeUpGesture()) == true) ? (byte) 1
                            : (byte) 0);
            msgBuilder.addByteParam((byte) 13,
                    (Boolean.parseBoolean(mAdvancedFeatures.getTouchWakeUp()) == true) ? (byte) 1
                            : (byte) 0);
            msgBuilder.addByteParam((byte) 14,
                    (Boolean.parseBoolean(mAdvancedFeatures.getWaterLock()) == true) ? (byte) 1
                            : (byte) 0);
            msgBuilder.addByteParam((byte) 15,
                    (Boolean.parseBoolean(mSoundSetting.getVibrationEnabled()) == true) ? (byte) 1
                            : (byte) 0);
            msgBuilder.addByteParam((byte) 16,
                    (byte) Integer.parseInt(mDisplaySetting.getBrightness()));
            msgBuilder.addShortParam((byte) 17,
                    (short) Integer.parseInt((String) mDisplaySetting.getScreenTimeoutValues().get(mDisplaySetting.getScreenTimeout())));
            msgBuilder.addByteParam((byte) 35,
                    (Boolean.parseBoolean(mAdvancedFeatures.getBtAlert()) == true) ? (byte) 1
                            : (byte) 0);
            msgBuilder.addByteParam((byte) 36,
                    (Boolean.parseBoolean(mAdvancedFeatures.getDndSyncWithPhone()) == true) ? (byte) 1
                            : (byte) 0);
            msgBuilder.addByteParam((byte) 37,
                    (Boolean.parseBoolean(mAdvancedFeatures.getGoodNightMode()) == true) ? (byte) 1
                            : (byte) 0);

            msgBuilder.addByteParam((byte) 39,
                    (Boolean.parseBoolean(mAdvancedFeatures.getStatusIndicator()) == true) ? (byte) 1
                            : (byte) 0);
            msgBuilder.addByteParam((byte) 40,
                    (Boolean.parseBoolean(mSoundSetting.getVibrationInfo()) == true) ? (byte) 1
                            : (byte) 0);
            // The press-and-hold id is sent as stored here, so an id of 0 goes out as 0.
            // constructPressAndHoldPacket, by contrast, sends 0xff for it.
            msgBuilder.addByteParam((byte) 38,
                    (byte) mAdvancedFeatures.getPressAndHoldAppId());
        } else {
            // Other models get four flags here. With DND 8–11 and param 43 that makes 9, and model
            // 375 adds the four LB params 47–49 and 44 for 13.
            msgBuilder.setParamCount((byte) (375 == modelNumber ? 13 : 9));
            msgBuilder.addByteParam((byte) 7,
                    (Boolean.parseBoolean(mAdvancedFeatures.getDndEnabled()) == true) ? (byte) 1 : (byte) 0);
            msgBuilder.addByteParam((byte) 12, (Boolean.parseBoolean(mAdvancedFeatures.getWakeUpGesture()) == true) ? (byte) 1 : (byte) 0);
            msgBuilder.addByteParam((byte) 13, (Boolean.parseBoolean(mAdvancedFeatures.getTouchWakeUp()) == true) ? (byte) 1 : (byte) 0);
            msgBuilder.addByteParam((byte) 15, (Boolean.parseBoolean(mSoundSetting.getVibrationEnabled()) == true) ? (byte) 1 : (byte) 0);
        }

        // The end time is read only when DND is on, because && short-circuits. It then has to be
        // non-null and, if non-empty, an integer string. Otherwise -1 is sent.
        msgBuilder.addByteParam((byte) 8, ((Boolean.parseBoolean(mAdvancedFeatures.getDndEnabled()) && !(mAdvancedFeatures.getDndTurnOnNowEndTime().equals(""))) ? ((byte) Integer.parseInt(mAdvancedFeatures.getDndTurnOnNowEndTime())) : (byte) -1));

        // The schedule is computed the same way as in constructDndTurnOnScheduledPacket, but from
        // the mAdvancedFeatures argument instead of the singleton.
        if (Boolean.parseBoolean(mAdvancedFeatures.getDndScheduled())) {

            byte mDaysPacket = getDaysBitmask(mAdvancedFeatures.getDndDays());
            msgBuilder.addByteParam((byte) 9, mDaysPacket);

            int startTime = parseTimeToMinutes(mAdvancedFeatures.getDndStartTime());
            int endTime = parseTimeToMinutes(mAdvancedFeatures.getDndEndTime());

            // Example: start 23:00 = 1380 and end 06:30 = 390 give an end of 390+1440 = 1830.
            if (endTime <= startTime) {

                endTime = endTime + (60 * 24);
            }
            SafeLog.logDebug(TAG, "constructDNDTurnOnScheduledPacket days : " + mAdvancedFeatures.getDndDays()
                    + " daysPacket ::" + mDaysPacket + "DnDStartTime :" + mAdvancedFeatures.getDndStartTime() + " startTime : " + startTime
                    + " DnDEndTime : " + mAdvancedFeatures.getDndEndTime() + " endTime : " + endTime);

            msgBuilder.addShortParam((byte) 10, (short) startTime);
            msgBuilder.addShortParam((byte) 11, (short) endTime);

        } else {
            // When not scheduled, params 9–11 are still sent as zeros, so the param count stays
            // the same either way.
            msgBuilder.addByteParam((byte) 9, (byte) 0);
            msgBuilder.addShortParam((byte) 10, (short) 0);
            msgBuilder.addShortParam((byte) 11, (short) 0);

        }
        // Param 43 is always an int 0 on every model.
        msgBuilder.addIntParam((byte) 43, 0);
        // Param 52 is added only for model 370, which is why only that branch counts it.
        if (370 == modelNumber) {
            final boolean isRunestoneAvailable = FullSettingsUtils.checkRunestoneAvailability(DataSyncManager.getContext());
            boolean isSupportedApplication = false;
            if (isRunestoneAvailable) {
                isSupportedApplication = FullSettingsUtils.isSupportVersion(DataSyncManager.getContext(),
                        "com.samsung.android.rubin.app", 150000000L);
            }

            SafeLog.logDebug(TAG, "onStart isRunestoneAvailable:: " + isSupportedApplication);

            // Param 52 carries the stored flag only when the version check passes and both
            // customization checks return true. Otherwise it is forced to 0.
            if (isSupportedApplication && FullSettingsUtils.isCustomizationServiceEnabled(DataSyncManager.getContext()) && FullSettingsUtils.isSupportedAppsEnabled(DataSyncManager.getContext())) {
                msgBuilder.addByteParam((byte) 52, (Boolean.parseBoolean(mAdvancedFeatures.getUseWhileSleeping()) == true) ? (byte) 1 : (byte) 0);
            } else {
                // In the fallback, the stored useWhileSleeping setting is also written back as
                // "false", so building this packet can change the saved settings.
                SettingManager.getInstance().updateSetting(DataSyncManager.getContext(), 21, "useWhileSleeping", "advancedFeatures", null, "false", 3);
                msgBuilder.addByteParam((byte) 52, (byte) 0);
            }


        }

        // Model 375 always gets params 47–49 and 44, filled with zeros when LB is not scheduled.
        // This keeps its declared count at 13.
        if (375 == modelNumber) {
            if (Boolean.parseBoolean(mAdvancedFeatures.getLbScheduled())) {

                byte mDaysPacket = getDaysBitmask(mAdvancedFeatures.getLbDays());
                msgBuilder.addByteParam((byte) 47, mDaysPacket);

                int startTime = parseTimeToMinutes(mAdvancedFeatures.getLbStartTime());
                int endTime = parseTimeToMinutes(mAdvancedFeatures.getLbEndTime());

                if (endTime <= startTime) {

                    endTime = endTime + (60 * 24);
                }
                SafeLog.logDebug(TAG, "constructLBTurnOnScheduledPacket days : " + mAdvancedFeatures.getLbDays()
                        + " daysPacket ::" + mDaysPacket + "LBStartTime :" + mAdvancedFeatures.getLbStartTime() + " startTime : " + startTime
                        + " LBEndTime : " + mAdvancedFeatures.getLbEndTime() + " endTime : " + endTime);

                msgBuilder.addShortParam((byte) 48, (short) startTime);
                msgBuilder.addShortParam((byte) 49, (short) endTime);
            } else {
                msgBuilder.addByteParam((byte) 47, (byte) 0);
                msgBuilder.addShortParam((byte) 48, (short) 0);
                msgBuilder.addShortParam((byte) 49, (short) 0);
            }
            // Param 44 is an int 0, as param 43 is for DND.
            msgBuilder.addIntParam((byte) 44, 0);
        }

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 10 with param 17 as a short, the same id and width the combined packet uses for the
     * timeout. The value must parse as an int.
     */
    public static byte[] constructScreenTimeoutInfoPacket(String timeout) {
        SafeLog.logDebug(TAG, "constructScreenTimeoutInfoPacket :: " + timeout);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 10);
        // Values outside the short range wrap when cast, e.g. 40000 becomes -25536.
        msgBuilder.addShortParam((byte) 17, (short) Integer.parseInt(timeout));

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 7 with param 14, a 0/1 flag. The combined packet sends param 14 only for model 370.
     */
    public static byte[] constructSetWaterLockInfoPacket(String enabled) {
        SafeLog.logDebug(TAG, "constructSetWaterLockInfoPacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 7);
        msgBuilder.addByteParam((byte) 14,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }


    /**
     * Message 47 with a fixed zero byte in param 51, so every call returns the same bytes.
     */
    public static byte[] constructSettingShowOnPhonePacket() {
        SafeLog.logDebug(TAG, "constructSettingShowOnPhonePacket :: ");
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 47);
        msgBuilder.addByteParam((byte) 51, (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 39 with param 39, a 0/1 flag, matching param 39 in the model-370 combined packet.
     */
    public static byte[] constructStatusIndicatorPacket(String enabled) {
        SafeLog.logDebug(TAG, "constructStatusIndicatorPacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 39);
        msgBuilder.addByteParam((byte) 39,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 6 with param 13, the same param the combined packet uses for touch wake-up.
     */
    public static byte[] constructTouchWakeUpInfoPacket(String enabled) {
        SafeLog.logDebug(TAG, "constructTouchWakeUpInfoPacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 6);
        msgBuilder.addByteParam((byte) 13,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 48 with param 52, the same param the combined packet fills for model 370 after its
     * checks. This builder runs no checks of its own.
     */
    public static byte[] constructUseWhileSleepingPacket(String enabled) {
        SafeLog.logDebug(TAG, "constructUseWhileSleepingPacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 48);
        msgBuilder.addByteParam((byte) 52,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 8 with param 15. The sendRestorePacketsForModenLite restore path uses this builder
     * for vibration. Its log text uses the name of constructVibrationInfoPacket, so the two look
     * the same in logs.
     */
    public static byte[] constructVibrationEnablePacket(String enabled) {
        SafeLog.logDebug(TAG, "constructVibrationInfoPacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 8);
        msgBuilder.addByteParam((byte) 15,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 5 with param 12, a 0/1 flag. The combined packet uses the same param id for the
     * wake-up gesture.
     */
    public static byte[] constructWakeUpGestureInfoPacket(String enabled) {
        SafeLog.logDebug(TAG, "constructWakeUpGestureInfoPacket :: " + enabled);
        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 5);
        msgBuilder.addByteParam((byte) 12,
                (Boolean.parseBoolean(enabled) == true) ? (byte) 1 : (byte) 0);

        MessageData msgData = msgBuilder.build2();
        byte[] msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

    /**
     * Message 0 with no params. It is the same packet that constructQuickSettingsRequestPacket
     * builds.
     */
    public static byte[] constructWidgetPacketReqInfo() {

        SafeLog.logDebug(TAG, "constructWidgetPacketReqInfo");
        byte[] msg = null;

        MessageData.MessageBuilder msgBuilder = new MessageData.MessageBuilder();
        msgBuilder.setFormat((byte) 0);
        msgBuilder.setType((byte) 0);
        msgBuilder.setMessageId((byte) 0);

        MessageData msgData = msgBuilder.build2();
        msg = msgData.getPacket();
        printPacket(msg);
        return msg;
    }

}
