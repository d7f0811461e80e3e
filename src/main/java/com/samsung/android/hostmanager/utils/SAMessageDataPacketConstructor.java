/*
 * Builds the byte packets exchanged with a connected device for find-my-device alerts, widget and
 * quick-settings ordering, quick messages and many single device settings, and pushes stored
 * settings back to the device. Each builder runs the same steps on a fresh SAMessageData.Builder:
 * set format, type and message ID, set a parameter count when the format is 0x01, add keyed
 * parameters, then build, log through printByteArray and return the bytes. Most methods only
 * return bytes. sendFullSettingInfo and sendQuickMessagesToModen hand data to IUHostManager
 * themselves. State shared with other classes lives in static flags on FullSettingConstants and
 * SettingManager, and several builders read current values from SettingManager instead of taking
 * them as arguments.
 */
package com.samsung.android.hostmanager.utils;

import com.samsung.android.hostmanager.log.Log;

import android.os.RemoteException;
import android.text.TextUtils;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.providers.fullsettings.FullSettingConstants;
import com.samsung.android.providers.fullsettings.FullSettingLog;
import com.samsung.android.providers.fullsettings.FullSettingsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Every member is static, so callers use the class directly and no instance state exists between
 * calls.
 */
public class SAMessageDataPacketConstructor {
    private static final String TAG = SAMessageDataPacketConstructor.class.getSimpleName();

    public static final byte SET_QUICK_MSG_INFO = 0x00;
    /**
     * Declared as a char but cast to byte where used. Both constructWidgetPacketReqInfo and
     * constructQuickSettingsPacketReqInfo send it, so their packets are byte-for-byte the same.
     */
    private static final char MSG_ID_REQ_WIDGET_INFO = 0x00;
    private static final int MSG_ID_SET_WIDGET_INFO = 0x01;
    private static final int PARAM_TOTAL_NUM_OF_WIDGET = 0x01;
    private static final int PARAM_WIDGET_ORDER = 0x02;
    private static final int PARAM_WIDGET_ID = 0x03;

    /**
     * Find-my request message IDs, sent with message type 0x00. The matching response IDs below
     * reuse the same numbers (start 0x00, stop 0x01, found 0x02), and in these builders only the
     * message type, 0x01 for responses, tells them apart.
     */
    public static final byte FIND_MY_PHONE_START_ALERT_REQ = 0x00;
    public static final byte FIND_MY_PHONE_STOP_ALERT_REQ = 0x01;
    public static final byte FIND_MY_PHONE_FOUND_DEVICE_REQ = 0x02;

    /**
     * Parameter keys for find-my and quick-message packets. RESULT and TOTAL_NUM_OF_MSG share
     * 0x00, so a key only has meaning within its own message.
     */
    public static final byte RESULT = 0x00;
    public static final byte TOTAL_NUM_OF_MSG = 0x00;
    public static final byte MSG_INFO = 0x01;
    public static final byte CALL_STATE = 0x02;
    public static final byte REASON = 0x03;

    public static final byte FIND_MY_PHONE_START_ALERT_RES = 0x00;
    public static final byte FIND_MY_PHONE_STOP_ALERT_RES = 0x01;
    public static final byte FIND_MY_PHONE_FOUND_DEVICE_RES = 0x02;
    public static final byte FIND_MY_BAND_START_ALERT_RES = 0x03;
    /**
     * FIND_MY_BAND_START_ALERT_RES and FIND_MY_BAND_START_ALERT_REQ share 0x03.
     * FIND_MY_BAND_START_ALERT_REQ also follows the phone request IDs 0x00 to 0x02.
     */
    public static final byte FIND_MY_BAND_START_ALERT_REQ = 0x03;
    public static final byte FIND_MY_BAND_STOP_ALERT_REQ = 0x04;

    /**
     * Every non-zero result passed to the find-my builders is reduced to ALERT_RESULT_NOT_OK. The
     * caller's specific value is not carried.
     */
    public static final byte ALERT_RESULT_OK = 0x00;
    public static final byte ALERT_RESULT_NOT_OK = 0x01;

    public static final byte ALERT_TIME = 0x01;
    private static final int FIND_MY_WATCH_ALERT_TIME = 180;

    /**
     * Orders widget entries by their ID string parsed as an integer, ascending. A null on either
     * side returns -1 instead of throwing, and an ID that is not a decimal number makes
     * Integer.parseInt throw NumberFormatException out of the sort.
     */
    public static final Comparator<WidgetOrderList> generalComparator = new Comparator<WidgetOrderList>() {
        @Override
        public int compare(WidgetOrderList o1, WidgetOrderList o2) {
            if (o1 == null || o2 == null) {
                return -1;
            }
            return Integer.parseInt(o1.getWidgetID()) - Integer.parseInt(o2.getWidgetID());
        }
    };

    /**
     * Despite the name, this only builds and returns the packet. The caller is responsible for
     * transmitting it.
     */
    public static byte[] sendFindMyBandStartAlertRequest(boolean isEnable) {
        Log.d(TAG, "SAFindMyDevice sendFindMyBandStartAlertRequest :: FIND_MY_BAND_START_ALERT_REQ");

        SAMessageData.Builder builder = new SAMessageData.Builder();
        // Format 0x00 packets in this class never call setNumberOfParam, while every format 0x01
        // packet sets an explicit count that must match the parameters added.
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID(FIND_MY_BAND_START_ALERT_REQ);

        // The cast keeps only the low eight bits, so 180 travels as 0xB4, which Java prints as -76
        // in printByteArray.
        builder.addParam(ALERT_TIME, (byte)FIND_MY_WATCH_ALERT_TIME);
        // The flag goes under the CALL_STATE key (0x02) through the builder's boolean overload.
        // How the boolean becomes bytes is decided inside SAMessageData.Builder.
        builder.addParam(CALL_STATE, isEnable);
        byte  packet [] = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * The reason is always sent as 0, and no alert time is included.
     */
    public static byte[] sendFindMyBandStopAlertRequest() {
        Log.d(TAG, "SAFindMyDevice sendFindMyBandStopAlertRequest :: FIND_MY_BAND_STOP_ALERT_REQ");

        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID(FIND_MY_BAND_STOP_ALERT_REQ);


        builder.addParam(REASON,(byte)0);
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * A fixed success reply: result ALERT_RESULT_OK and reason 0, whatever actually happened on
     * the phone.
     */
    public static byte[] sendFindMyPhoneStopAlertResponse() {
        Log.d(TAG, "SAFindMyDevice sendFindMyPhoneStopAlertResponse :: FIND_MY_PHONE_STOP_ALERT_RES ");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x01);
        builder.setMessageID(FIND_MY_PHONE_STOP_ALERT_RES);
        builder.addParam(RESULT,ALERT_RESULT_OK);
        builder.addParam(REASON,(byte)0);
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * A result of 0 maps to ALERT_RESULT_OK and anything else to ALERT_RESULT_NOT_OK. The reason
     * is passed through.
     */
    public static byte[] sendFindMyPhoneStartAlertResponse(int result, int reason) {
        Log.d(TAG, "SAFindMyDevice sendFindMyPhoneStartAlertResponse :: FIND_MY_PHONE_START_ALERT_RES ");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x01);
        builder.setMessageID(FIND_MY_PHONE_START_ALERT_RES);
        if (result == 0)
            builder.addParam(RESULT, ALERT_RESULT_OK);
        else
            builder.addParam(RESULT, ALERT_RESULT_NOT_OK);
        // Only the low byte of reason survives the cast, e.g. 300 is sent as 44.
        builder.addParam(REASON, (byte) reason);
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Sent as a request (type 0x00), not a response, even though it carries a RESULT parameter
     * mapped like the start-alert response.
     */
    public static byte[] sendFindMyPhoneFoundDeviceRequest(int result) {
        Log.d(TAG, "SAFindMyDevice sendFindMyPhoneFoundDeviceResponse :: FIND_MY_PHONE_FOUND_DEVICE_REQ");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID(FIND_MY_PHONE_FOUND_DEVICE_REQ);
        if (result == 0)
            builder.addParam(RESULT, ALERT_RESULT_OK);
        else
            builder.addParam(RESULT, ALERT_RESULT_NOT_OK);
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * A header-only request with no parameters. The reply is handled elsewhere.
     */
    public static byte[] constructWidgetPacketReqInfo()
    {
        Log.d(TAG, "constructWidgetPacketReqInfo");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) MSG_ID_REQ_WIDGET_INFO);
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Sorts the caller's list in place by widget ID (Collections.sort mutates it), so the caller
     * sees the new order afterwards. Entries go out as ID/order pairs after a fixed first entry.
     */
    public static byte[] constructWidgetPacketSetInfo(ArrayList<WidgetOrderList> order)
    {
        Log.d(TAG, "constructWidgetPacketSetInfo");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) MSG_ID_SET_WIDGET_INFO);
        // The count includes the fixed entry added next, e.g. a list of 4 widgets gives a total of
        // 5.
        builder.addParam((byte) PARAM_TOTAL_NUM_OF_WIDGET, (byte) (order.size() + 1));
        // Widget 1 is always sent first at order 1, before and apart from the list, so the list
        // itself is not expected to contain it.
        builder.addParam((byte) PARAM_WIDGET_ID, (byte)1);
        builder.addParam((byte) PARAM_WIDGET_ORDER,(byte)1);

        // Entries are emitted in ascending ID order, not in display order. The receiver pairs each
        // PARAM_WIDGET_ID with the PARAM_WIDGET_ORDER that follows it.
        Collections.sort(order, generalComparator);

        for (int i = 0; i < order.size(); i++) {
            Log.d(TAG, "constructWidgetPacketSetInfo WidgetID :: " + order.get(i).getWidgetID() + " order ::  " + (order.get(i).getOrder() + 1));
            // The parsed ID is narrowed to one byte, so only IDs 0 to 255 keep their value on the
            // wire.
            builder.addParam((byte) PARAM_WIDGET_ID,(byte)Integer.parseInt(order.get(i).getWidgetID()));
            // Stored orders count the fixed widget 1's place as 0, so each goes out one higher (1 as 2).
            builder.addParam((byte) PARAM_WIDGET_ORDER,(byte) (order.get(i).getOrder() + 1));
        }
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Same rule as generalComparator, keyed on the app ID string: null returns -1, and a
     * non-numeric ID throws during the sort.
     */
    public static final Comparator<QuickSettingsOrderList> quickSettingsOrderComparator = new Comparator<QuickSettingsOrderList>() {
        @Override
        public int compare(QuickSettingsOrderList o1, QuickSettingsOrderList o2) {
            if (o1 == null || o2 == null) {
                return -1;
            }
            return Integer.parseInt(o1.getappID()) - Integer.parseInt(o2.getappID());
        }
    };

    /**
     * Reuses the widget message ID and header, so the packet is identical to
     * constructWidgetPacketReqInfo.
     */
    public static byte[] constructQuickSettingsPacketReqInfo() {
        Log.d(TAG, "constructQuickSettingsPacketReqInfo");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) MSG_ID_REQ_WIDGET_INFO);
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Uses the widget message ID and parameter keys, but unlike the widget version it adds no
     * fixed first entry and sorts the caller's list in place by app ID.
     */
    public static byte[] constructQuickSettingsPacketSetInfo(ArrayList<QuickSettingsOrderList> order) {
        Log.d(TAG, "constructQuickSettingsPacket");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) MSG_ID_SET_WIDGET_INFO);
        // The count is the list size only, e.g. 6 entries give 6, because nothing else is
        // prepended.
        builder.addParam((byte) PARAM_TOTAL_NUM_OF_WIDGET, (byte) (order.size()));

        Collections.sort(order, quickSettingsOrderComparator);

        for (int i = 0; i < order.size(); i++) {
            Log.d(TAG, "constructQuickSettingsPacketSetInfo appID :: " + order.get(i).getappID() + " order ::  " + (order.get(i).getOrder()));
            builder.addParam((byte) PARAM_WIDGET_ID, (byte) Integer.parseInt(order.get(i).getappID()));
            // The stored order is sent as is, with no +1 shift as in the widget packet.
            builder.addParam((byte) PARAM_WIDGET_ORDER, (byte) (order.get(i).getOrder()));
        }
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    public static byte[] constructQuickMessagePacketSetInfo(ArrayList<String> quickNotes) {
        Log.d(TAG, "Quick-Message Construct Packet");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID(SET_QUICK_MSG_INFO);
        // The count is narrowed to one byte. The MSG_INFO parameters that follow appear one per
        // string, in list order.
        builder.addParam(TOTAL_NUM_OF_MSG, (byte) (quickNotes.size()));

        for (int index = 0; index < quickNotes.size(); index++) {
            builder.addParam(MSG_INFO, quickNotes.get(index));
        }
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }
    /**
     * Does not build a packet here. It asks IUHostManager to send the message list, and a
     * RemoteException is only printed, so the caller is not told of the failure.
     */
    public static void sendQuickMessagesToModen() {
        IUHostManager hostManager = IUHostManager.getInstance();
        try {
            // Send Message list to WMS
            Log.d(TAG, " sendQuickMessagesToModen -> sendMessageListToWMS ");
            hostManager.sendMessageListToWMS("DEVICE");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A header-only request with message ID 0x20. constructResSettingInfo uses the same ID with
     * format and type 0x01.
     */
    public static byte[] constructReqSettingInfo() {
        Log.d(TAG, "constructReqSettingInfo");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x20);
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Packs every device setting into one format 0x01 packet whose layout depends on the connected
     * model number. The count passed to setNumberOfParam must equal the parameters added below, so
     * any added or removed field needs the count changed too. Boolean settings are stored as
     * strings and sent as 1 or 0.
     */
    public static byte[] constructResSettingInfo(AdvancedFeatures advancedFeatures, SoundSetting soundSetting,
            DisplaySetting displaySetting) {
        Log.d(TAG, "constructResSettingInfo");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x01);
        builder.setMessageType((byte) 0x01);
        builder.setMessageID((byte) 0x20);
        // The model number decides three layouts: 370, 375 and every other value.
        int modelNumber = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        Log.d(TAG, "constructResSettingInfo  modelNumber :: " + modelNumber);

        if(370 == modelNumber){

            // 19 parameters: 13 added in this branch, 0x08, the three DND schedule keys, 0x2B, and
            // 0x34 added later for model 370.
            byte params = 0x13;
            builder.setNumberOfParam(params);
            builder.addParam((byte) 0x07, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsTurnOnNowEnabled()) ? 1 : 0));
            builder.addParam((byte) 0x0C, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsWakeupGesture()) ? 1 : 0));
            builder.addParam((byte) 0x0D, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsTouchWakup()) ? 1 : 0));
            builder.addParam((byte) 0x0E, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsWaterLockMode()) ? 1 : 0));
            builder.addParam((byte) 0x0F, (byte) (Boolean
                    .parseBoolean(soundSetting.getIsVibration()) ? 1 : 0));
            builder.addParam((byte) 0x10,
                    (byte) Integer.parseInt(displaySetting.getBrightness()));
            // The timeout is looked up in the screen timeout list by the stored index and sent as
            // a short. An index outside the list throws.
            builder.addParam((byte) 0x11, (short) Integer.parseInt(displaySetting.getScreenTimeoutList().get(
                    displaySetting.getTimeoutIndex())));
            builder.addParam((byte) 0x23, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getAlertEnabled()) ? 1 : 0));
            builder.addParam((byte) 0x24, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsDNDSyncWithPhone()) ? 1 : 0));
            builder.addParam((byte) 0x25, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsGoodNightMode()) ? 1 : 0));
            builder.addParam((byte) 0x27, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsStatusIndicator()) ? 1 : 0));
            builder.addParam((byte) 0x28, (byte) (Boolean
                    .parseBoolean(soundSetting.getmLongVibration()) ? 1 : 0));
            // The app ID is sent raw here, whereas constructPressAndHoldPacket turns an app ID of
            // 0 into 0xff.
            builder.addParam((byte) 0x26, (byte) (advancedFeatures.getmPressAndHoldAppID()));

        }else {

            // Model 375 gets 13: 4 here, 0x08, three DND keys, 0x2B, three LB keys and 0x2C. Any
            // other model gets 9, the same minus the LB block.
            byte params = (byte) (375 == modelNumber ? 0x0D : 0x09);
            builder.setNumberOfParam(params);
            builder.addParam((byte) 0x07, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsTurnOnNowEnabled()) ? 1 : 0));
            builder.addParam((byte) 0x0C, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsWakeupGesture()) ? 1 : 0));
            builder.addParam((byte) 0x0D, (byte) (Boolean
                    .parseBoolean(advancedFeatures.getIsTouchWakup()) ? 1 : 0));
            builder.addParam((byte) 0x0F, (byte) (Boolean
                    .parseBoolean(soundSetting.getIsVibration()) ? 1 : 0));

        }
        // The DND end time is sent only while turn-on-now is enabled and the end time is
        // non-empty. Otherwise -1 (0xFF) fills the slot so the parameter count stays the same.
        if (Boolean.parseBoolean(advancedFeatures.getIsTurnOnNowEnabled())
                && !advancedFeatures.getEndTime().equals("")) {
            builder.addParam((byte) 0x08,
                    (byte) Integer.parseInt(advancedFeatures.getEndTime()));
        } else {
            builder.addParam((byte) 0x08, (byte) -1);
        }
        if (Boolean.parseBoolean(advancedFeatures.getIsDndScheduledEnabled())) {
            String days = advancedFeatures.getDnDDate();
            byte dayPacket = getDayPacketFromString(days);
            builder.addParam((byte) 0x09, dayPacket);

            // toMins turns "HH:mm" into minutes since midnight and returns 0 for anything it
            // cannot parse.
            int startTime = toMins(advancedFeatures.getDnDStartTime());
            int endTime = toMins(advancedFeatures.getDnDEndTime());

            // An end at or before the start means the schedule runs past midnight, e.g. start
            // "23:00" = 1380 and end "06:00" = 360 becomes 1800. Equal times give a full 24-hour
            // span.
            if (endTime <= startTime) {
                endTime = endTime + 1440;
            }

            Log.d(TAG, "constructDNDTurnOnScheduledPacket days : " + days + " daysPacket ::"
                    + dayPacket + "DnDStartTime :" + advancedFeatures.getDnDStartTime()
                    + " startTime : " + startTime + " DnDEndTime : " + advancedFeatures.getDnDEndTime()
                    + " endTime : " + endTime);

            // End times reach at most 2879 minutes, which fits a short.
            builder.addParam((byte) 0x0A, (short) startTime);
            builder.addParam((byte) 0x0B, (short) endTime);
        } else {
            // With the schedule disabled, the three keys are still sent as zeros so the parameter
            // count holds.
            builder.addParam((byte) 0x09, (byte) 0);
            builder.addParam((byte) 0x0A, (short) 0);
            builder.addParam((byte) 0x0B, (short) 0);
        }

        // Always sent with value 0 through the int overload of addParam.
        builder.addParam((byte) 0x2B, 0);
        if(370 == modelNumber){

            boolean isRunestoneAvailable = false;
            // The version check runs only when the availability check passes. Otherwise
            // isRunestoneAvailable stays false and the else branch below forces the setting off.
            if(FullSettingsUtils.checkRunestoneAvailability(DataSyncManager.getContext())){
                isRunestoneAvailable = FullSettingsUtils.isSupportVersion(DataSyncManager.getContext(),"com.samsung.android.rubin.app",150000000L);
            }
            Log.d(TAG,"onStart isRunestoneAvailable:: "+isRunestoneAvailable);
            if (isRunestoneAvailable && FullSettingsUtils.isCustomizationServiceEnabled(DataSyncManager.getContext()) && FullSettingsUtils.isSupportedAppsEnabled(DataSyncManager.getContext())) {
                builder.addParam((byte) 0x34, (byte) (Boolean
                        .parseBoolean(advancedFeatures.getIsUseWhileSleeping()) ? 1 : 0));
            }else {
                // Without a supported Runestone service, use-while-sleeping is stored and sent as disabled
                SettingManager.getInstance().updateXML(DataSyncManager.getContext(),
                        21,
                        "useWhileSleeping",
                        "advancedFeatures",
                        null, "false", 3);
                builder.addParam((byte) 0x34, (byte) 0);
            }
        }

        // Model 375 alone gets the LB schedule block. It follows the same day mask, minute
        // conversion and midnight wrap as the DND block above.
        if(375 == modelNumber) {

            if (Boolean.parseBoolean(advancedFeatures.getIsLBScheduledEnabled())) {
                String days = advancedFeatures.getLBDate();
                byte dayPacket = getDayPacketFromString(days);
                builder.addParam((byte) 0x2F, dayPacket);

                int startTime = toMins(advancedFeatures.getLBStartTime());
                int endTime = toMins(advancedFeatures.getLBEndTime());

                if (endTime <= startTime) {
                    endTime = endTime + 1440;
                }

                Log.d(TAG, "constructLBTurnOnScheduledPacket days : " + days + " daysPacket ::"
                        + dayPacket + "LBStartTime :" + advancedFeatures.getLBStartTime()
                        + " startTime : " + startTime + " LBEndTime : " + advancedFeatures.getLBEndTime()
                        + " endTime : " + endTime);

                builder.addParam((byte) 0x30, (short) startTime);
                builder.addParam((byte) 0x31, (short) endTime);
            } else {
                builder.addParam((byte) 0x2F, (byte) 0);
                builder.addParam((byte) 0x30, (short) 0);
                builder.addParam((byte) 0x31, (short) 0);
            }
            // Always sent with value 0, and only for model 375.
            builder.addParam((byte) 0x2C, 0);
        }

        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }
    /**
     * Sends the stored settings to the connected device. Model 370 gets one combined packet, and
     * every other model gets a series of single-setting packets. Nothing is sent when any of the
     * three settings objects is null.
     */
    public static void sendFullSettingInfo() {
        android.util.Log.d(TAG, "sendFullSettingInfo()");

        String mDeviceId  = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
        FullSettingLog.d(TAG, "isSettingsFileExists() - mDeviceId " + mDeviceId +"  "+SettingManager.getInstance().isSettingsFileExists());
       // Creating a default settings file first means the getters below have data to read on a
       // first run.
       if(!SettingManager.getInstance().isSettingsFileExists()){
           SettingManager.getInstance().createSettingsXmlWithDefaultValues();
       }


        AdvancedFeatures advancedFeatures = SettingManager
                .getInstance().getAdvancedFeatures();
        SoundSetting soundSetting = SettingManager.getInstance().getSoundSetting();
        DisplaySetting displaySetting = SettingManager.getInstance().getDisplaySetting();
        byte[] packet;
        IUHostManager hostManager = IUHostManager.getInstance();

        if (advancedFeatures != null && soundSetting != null && displaySetting != null) {
           int modelNumber =  IUHostManager.getInstance().getConnectedDeviceTypeInt();
            // Set before either path, so the flag is true whichever model is connected.
            FullSettingConstants.IsDNDRestore = true;
            if(370 == modelNumber){
                packet = constructResSettingInfo(advancedFeatures,soundSetting,displaySetting);
                hostManager.sendMessageFromFullSetting(packet);
            } else {
                sendRestorePacketsForModenLite(advancedFeatures, soundSetting, displaySetting, mDeviceId);
            }

        }
    }
    /**
     * Sends one packet per setting in a fixed order: DND turn-on-now, wake-up gesture, touch
     * wake-up, vibration, DND schedule, LB turn-on-now, LB schedule, then brightness and screen
     * timeout when supported. It also sets FullSettingConstants.IsLBRestore before sending.
     */
    private static void sendRestorePacketsForModenLite(AdvancedFeatures advancedFeatures, SoundSetting soundSetting,
            DisplaySetting displaySetting, String mDeviceId){

        byte[] packet;

        FullSettingConstants.IsLBRestore = true;
        Log.i(TAG, "In sendRestorePacketsForModenLite with DND :" + FullSettingConstants.IsDNDRestore + "  And LB : " + FullSettingConstants.IsLBRestore);
        Log.i(TAG,"In sendRestorePacketsForModenLite Userclick with DND :" + advancedFeatures.getIsDNDUserclick() + "  And LB : " + advancedFeatures.getIsLBUserclick());
        IUHostManager hostManager = IUHostManager.getInstance();
        // The end-time variant is chosen only when turn-on-now is enabled and an end time is
        // stored. Otherwise the plain packet carries the flag, with end time 0 when enabled.
        if (Boolean.parseBoolean(advancedFeatures.getIsTurnOnNowEnabled()) && !"".equals(advancedFeatures.getEndTime())) {
            packet = constructDNDTurnOnNowEndTimePacket(advancedFeatures.getEndTime());
        } else {
            packet = constructDNDTurnOnNowPacket(advancedFeatures.getIsTurnOnNowEnabled());
        }
        hostManager.sendMessageFromFullSetting(packet);

        packet = constructWakeUpGestureInfoPacket(advancedFeatures.getIsWakeupGesture());
        hostManager.sendMessageFromFullSetting(packet);

        packet = constructTouchWakeUpInfoPacket(advancedFeatures.getIsTouchWakup());
        hostManager.sendMessageFromFullSetting(packet);

        packet = constructVibrationInfoPacket(soundSetting.getIsVibration());
        hostManager.sendMessageFromFullSetting(packet);

        // MFS for DND scheduled from here.
        packet = constructDNDTurnOnScheduledPacket(advancedFeatures.getIsDndScheduledEnabled());
        // The schedule packet reads its days and times from SettingManager again, not from the
        // advancedFeatures passed in here.
        hostManager.sendMessageFromFullSetting(packet);

        //MFS for LB from here.
        packet = constructLBTurnOnNowPacket(advancedFeatures.getIsLBTurnOnNowEnabled());
        hostManager.sendMessageFromFullSetting(packet);

        packet = constructLBTurnOnScheduledPacket(advancedFeatures.getIsLBScheduledEnabled());
        hostManager.sendMessageFromFullSetting(packet);

        // The preference defaults to true, so brightness and timeout are sent unless a stored
        // value for this device address says otherwise.
        boolean isBrightnessSupport = hostManager.getHMPreferenceBoolean(mDeviceId,"full_settings_features","is_brightness_support",true);
        if (isBrightnessSupport) {
            packet = constructBrightnessInfoPacket(displaySetting.getBrightness());
            hostManager.sendMessageFromFullSetting(packet);

            packet = constructScreenTimeoutInfoPacket(displaySetting.getScreenTimeoutList().get(
                    displaySetting.getTimeoutIndex()));
            hostManager.sendMessageFromFullSetting(packet);
        }

    }
    /**
     * The brightness string must parse as an integer, and only its low byte is sent.
     */
    public static byte[] constructBrightnessInfoPacket(String progress) {
        Log.d(TAG, "constructBrightnessInfoPacket :: " + progress);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x09);
        builder.addParam((byte) 0x10,
                (byte) Integer.parseInt(progress));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    public static byte[] constructVibrationInfoPacket(String isChecked) {
        Log.d(TAG, "constructVibrationInfoPacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x08);
        builder.addParam((byte) 0x0F, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Message ID and parameter key are both 0x28. Several single-setting builders below follow the
     * same scheme, sending the setting as 1 or 0 under a key equal to its message ID.
     */
    public static byte[] constructLongVibrationInfoPacket(String isChecked) {
        Log.d(TAG, "constructVibrationInfoPacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x28);
        builder.addParam((byte) 0x28, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * The timeout string is parsed and sent as a short, so values up to 32767 survive unchanged.
     */
    public static byte[] constructScreenTimeoutInfoPacket(String timeout) {
        Log.d(TAG, "constructScreenTimeoutInfoPacket :: " + timeout);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x0a);
        builder.addParam((byte) 0x11, (short) Integer.parseInt(timeout));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    public static byte[] constructWakeUpGestureInfoPacket(String isChecked) {
        Log.d(TAG, "constructWakeUpGestureInfoPacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x05);
        builder.addParam((byte) 0x0C, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * As a side effect it sets SettingManager.isFromPhoneSettings to true on each call, whatever
     * the flag value.
     */
    public static byte[] constructDNDTurnOnNowPacket(String isChecked) {
        Log.d(TAG, "constructDNDTurnOnNowPacket :: " + isChecked);
        byte isTurnOnNowEnabled = (byte) (Boolean.parseBoolean(isChecked) ? 1 : 0);
        SettingManager.getInstance().isFromPhoneSettings = true;
        Log.i(TAG, "isFromPhoneSettings ::: " + SettingManager.getInstance().isFromPhoneSettings);

        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x01);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x03);
        // Enabled sends two parameters, the flag and an end time of 0. Disabled sends the flag
        // alone.
        if (isTurnOnNowEnabled == (byte) 1) {
            builder.setNumberOfParam((byte) 0x02);
        } else {
            builder.setNumberOfParam((byte) 0x01);
        }
        builder.addParam((byte) 0x07, isTurnOnNowEnabled);
        if (isTurnOnNowEnabled == 1) {
            builder.addParam((byte) 0x08, (byte) 0);
        }
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Always sends the enabled flag 1 together with the parsed end time. A non-numeric endTime
     * throws NumberFormatException.
     */
    public static byte[] constructDNDTurnOnNowEndTimePacket(String endTime) {
        Log.d(TAG, "constructDNDTurnOnNowEndTimePacket :: " + endTime);
        byte isTurnOnNowEnabled = (byte) 1;
        byte turnOnNowEndTime = (byte) Integer.parseInt(endTime);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x01);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x03);
        builder.setNumberOfParam((byte) 0x02);
        builder.addParam((byte) 0x07, isTurnOnNowEnabled);
        builder.addParam((byte) 0x08, turnOnNowEndTime);

        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Enabled sends four parameters: the flag, the day mask, and start and end minutes. Disabled
     * sends the flag alone.
     */
    public static byte[] constructDNDTurnOnScheduledPacket(String isChecked) {
        Log.d(TAG, "constructDNDTurnOnScheduledPacket :: " + isChecked);
        byte isTurnOnScheduledEnabled = (byte) (Boolean.parseBoolean(isChecked) ? 1 : 0);

        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x01);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x04);

        if (isTurnOnScheduledEnabled == (byte) 1) {
            builder.setNumberOfParam((byte) 0x04);
        } else {
            builder.setNumberOfParam((byte) 0x01);
        }
        builder.addParam((byte) 0x07, isTurnOnScheduledEnabled);
        if (isTurnOnScheduledEnabled == 1) {
            // Days and times come from the current SettingManager state, not from an argument, so
            // they must be saved before this is called.
            AdvancedFeatures advancedFeatures = SettingManager.getInstance().getAdvancedFeatures();

            String days = advancedFeatures.getDnDDate();
            byte dayPacket = getDayPacketFromString(days);
            builder.addParam((byte) 0x09, dayPacket);

            Log.d(TAG, "constructDNDTurnOnScheduledPacket days : " + days + "  startTime : "
                    + advancedFeatures.getDnDStartTime() + "  endTime : " + advancedFeatures.getDnDEndTime());
            int startTime = toMins(advancedFeatures.getDnDStartTime());
            int endTime = toMins(advancedFeatures.getDnDEndTime());
            Log.d(TAG, "constructDNDTurnOnScheduledPacket days : " + dayPacket + "  startTime : "
                    + startTime + "  endTime : " + endTime);

            if (endTime <= startTime) {
                endTime = endTime + 1440;
                Log.d(TAG, "constructDNDTurnOnScheduledPacket days : " + days + "  startTime : "
                        + startTime + "  endTime : " + endTime);
            }

            builder.addParam((byte) 0x0A, (short) startTime);
            builder.addParam((byte) 0x0B, (short) endTime);
        }
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Turns a comma-separated list of day indices into a one-byte mask. An empty or null string
     * gives 0. An index outside 0 to 6 throws ArrayIndexOutOfBoundsException, and an entry with
     * spaces or letters throws NumberFormatException.
     */
    private static byte getDayPacketFromString(String days) {

        byte dayPacket = 0x00;

        if (!TextUtils.isEmpty(days)) {

            // Day indices 0..6 map to bits 64..1
            byte[] valueRef = new byte[]{
                    64,
                    32,
                    16,
                    8,
                    4,
                    2,
                    1
            };

            // Example: "0,6" ORs 64 and 1 into 65, and "1,2,3" gives 32|16|8 = 56.
            for (String day : days.split(",")) {
                dayPacket |= valueRef[Integer.parseInt(day)];
            }
        }

        return dayPacket;
    }


    //MFS for LB
    public static byte[] constructLBTurnOnNowEndTimePacket(String endTime) {
        // Format 0x01 with an explicit count of two: the enabled flag 1 under 0x2d and the parsed
        // end time under 0x2e, both in message 0x2C.
        Log.d(TAG, "constructLBTurnOnNowEndTimePacket :: " + endTime);
        byte lbTurnOnNowEnabled = (byte) 1;
        byte lbTurnOnNowEndTime = (byte) Integer.parseInt(endTime);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x01);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x2C);
        builder.setNumberOfParam((byte) 0x02);
        builder.addParam((byte) 0x2d, lbTurnOnNowEnabled);
        builder.addParam((byte) 0x2e, lbTurnOnNowEndTime);

        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Same message ID as the end-time variant, but format 0x00 with only the flag, so no count is
     * set.
     */
    public static byte[] constructLBTurnOnNowPacket(String isChecked) {
        Log.d(TAG, "constructLBTurnOnNowPacket :: " + isChecked);
        byte isLBTurnOnNowEnabled = (byte) (Boolean.parseBoolean(isChecked) ? 1 : 0);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x2C);
        builder.addParam((byte) 0x2d, isLBTurnOnNowEnabled);
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * The LB counterpart of constructDNDTurnOnScheduledPacket. It sends four parameters when
     * enabled and one when disabled, with values read from SettingManager.
     */
    public static byte[] constructLBTurnOnScheduledPacket(String isChecked) {
        Log.d(TAG, "constructLBTurnOnScheduledPacket :: " + isChecked);
        byte isLBTurnOnScheduledEnabled = 0;
        // A null string leaves the flag at 0, so the packet goes out as disabled.
        if(isChecked!= null) {
            isLBTurnOnScheduledEnabled = (byte) (Boolean.parseBoolean(isChecked) ? 1 : 0);
        }
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x01);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x2D);

        if (isLBTurnOnScheduledEnabled == (byte) 1) {
            builder.setNumberOfParam((byte) 0x04);
        } else {
            builder.setNumberOfParam((byte) 0x01);
        }
        builder.addParam((byte) 0x2d, isLBTurnOnScheduledEnabled);
        if (isLBTurnOnScheduledEnabled == 1) {
            AdvancedFeatures advancedFeatures = SettingManager.getInstance().getAdvancedFeatures();

            String days = advancedFeatures.getLBDate();
            byte dayPacket = 0x00;
            // Builds the day mask inline with the same table as getDayPacketFromString, so the
            // same index range and parse rules apply.
            if (!TextUtils.isEmpty(days)) {
                byte[] daysResource = new byte[]{
                        64,
                        32,
                        16,
                        8,
                        4,
                        2,
                        1
                };

                for (String day : days.split(",")) {
                    dayPacket |= daysResource[Integer.parseInt(day)];
                }
            }
            builder.addParam((byte) 0x2f, dayPacket);

            Log.d(TAG, "constructLBTurnOnScheduledPacket days : " + days + "  startTime : "
                    + advancedFeatures.getLBStartTime() + "  endTime : " + advancedFeatures.getLBEndTime());
            int startTime = toMins(advancedFeatures.getLBStartTime());
            int endTime = toMins(advancedFeatures.getLBEndTime());
            Log.d(TAG, "constructLBTurnOnScheduledPacket days : " + days + "  startTime : "
                    + startTime + "  endTime : " + endTime);

            // The same midnight wrap as DND, e.g. 22:00 to 07:00 gives start 1320 and end 1860.
            if (endTime <= startTime) {
                endTime = endTime + 1440;
                Log.d(TAG, "constructLBTurnOnScheduledPacket days : " + days + "  startTime : "
                        + startTime + "  endTime : " + endTime);
            }

            builder.addParam((byte) 0x30, (short) startTime);
            builder.addParam((byte) 0x31, (short) endTime);
        }
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Converts "HH:mm" to minutes since midnight. A null string, a missing colon or a non-numeric
     * part is caught and gives 0, which a caller cannot tell apart from midnight.
     */
    private static int toMins(String s) {
        int time = 0;
        try {
            String[] tok = s.split(":");
            int hour = Integer.parseInt(tok[0]);
            int min = Integer.parseInt(tok[1]);
            // Example: "07:30" gives 7 * 60 + 30 = 450. Parts beyond the second colon are ignored.
            time = (hour * 60) + min;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Message 0x06 with key 0x0D, the same key the combined settings packet uses for this setting.
     */
    public static byte[] constructTouchWakeUpInfoPacket(String isChecked) {
        Log.d(TAG, "constructTouchWakeUpInfoPacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x06);
        builder.addParam((byte) 0x0D, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Message 0x07 with key 0x0E. The combined packet includes this key only for model 370.
     */
    public static byte[] constructSetWaterLockInfoPacket(String isChecked) {
        Log.d(TAG, "constructSetWaterLockInfoPacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x07);
        builder.addParam((byte) 0x0E, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * DND sync, good night mode, status indicator and BT alert each use one byte key equal to
     * their message ID, holding 1 for "true" and 0 otherwise.
     */
    public static byte[] constructDndSyncWithPhonePacket(String isChecked) {
        Log.d(TAG, "constructDndSyncWithPhonePacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x24);
        builder.addParam((byte) 0x24, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    public static byte[] constructGoodNightModePacket(String isChecked) {
        Log.d(TAG, "constructGoodNightModePacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x25);
        builder.addParam((byte) 0x25, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Here the message ID (0x30) and the key (0x34) differ. The key matches the one used in the
     * combined model 370 packet.
     */
    public static byte[] constructUseWhileSleepingPacket(String isChecked) {
        Log.d(TAG, "constructUseWhileSleepingPacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x30);
        builder.addParam((byte) 0x34, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Disabled sends 0. Enabled sends the stored app ID from SettingManager, so a 0 on the wire
     * only ever means disabled.
     */
    public static byte[] constructPressAndHoldPacket(String isChecked) {
        Log.d(TAG, "constructPressAndHoldPacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x26);
        if (Boolean.parseBoolean(isChecked)) {
            AdvancedFeatures advancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
            // An enabled setting with no app ID stored is sent as 0xff instead of 0.
            if (advancedFeatures.getmPressAndHoldAppID() == 0) {
                builder.addParam((byte) 0x26, (byte) 0xff);
                Log.d(TAG, "constructPressAndHoldPacket App ID :: " + 0);
            } else {
                builder.addParam((byte) 0x26, (byte) advancedFeatures.getmPressAndHoldAppID());
                Log.d(TAG, "constructPressAndHoldPacket App ID :: " + advancedFeatures.getmPressAndHoldAppID());
            }
        } else {
            builder.addParam((byte) 0x26, (byte) 0);
        }
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    public static byte[] constructStatusIndicatorPacket(String isChecked) {
        Log.d(TAG, "constructStatusIndicatorPacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x27);
        builder.addParam((byte) 0x27, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    public static byte[] constructBTAlertPacket(String isChecked) {
        Log.d(TAG, "constructBTAlertPacket :: " + isChecked);
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x23);
        builder.addParam((byte) 0x23, (byte) (Boolean
                .parseBoolean(isChecked) ? 1 : 0));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }

    /**
     * Sends a fixed value 0 under key 0x33 in message 0x2F, with no caller input.
     */
    public static byte[] constructSettingShowOnPhonePacket(){
        Log.d(TAG, "constructSettingShowOnPhonePacket :: ");
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0x00);
        builder.setMessageType((byte) 0x00);
        builder.setMessageID((byte) 0x2F);
        builder.addParam((byte) 0x33, (byte) (0x00));
        byte[] packet = builder.build().getBytes();
        printByteArray(packet);
        return packet;
    }
    /**
     * Debug dump only: logs the length and then the bytes as signed decimals, e.g. 0xB4 shows as
     * -76.
     */
    private static void printByteArray(byte[] data) {
        Log.d(TAG, "printing byte array packet -----------------------------------------------------------------");
        int packetLen = data.length;
        Log.d(TAG, "packetLen: " + packetLen);
        StringBuffer sb = new StringBuffer("");
        int i = 0;
        while (i < packetLen) {
            sb.append(data[i++] + " ");
            // A line break follows every tenth byte, so a 25-byte packet logs as rows of 10, 10
            // and 5.
            if (i % 10 == 0) {
                sb.append("\n");
            }
        }
        Log.d(TAG, "\n" + sb.toString());
        Log.d(TAG, "********************************************************************************************");
    }

}
