/*
 * Runs a looper thread that takes raw byte packets from a band, decodes each one by its header
 * byte, and turns the contents into setting writes, stored state, broadcasts and handler messages.
 * receivePacket queues a packet with its device id on the thread's Handler, which run() creates.
 * handleMessage then stores the id in mDeviceId and calls parseData, so packets are parsed one at
 * a time in arrival order. parseData reads the message id from the low six bits of the first byte
 * and runs one branch per id. Each branch decodes its parameters with MessageData and a static
 * packet-info layout, then calls SettingManager.updateXML, BandInfoManager, BroadcastSender or
 * WearableMessageHandler. The full-settings response goes through parseResFullSettingData, which
 * branches further on the connected device type (370 or 375).
 */
package com.samsung.android.providers.fullsettings;

import broadcast.BroadcastSender;

import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.service.IUHostManager;

import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.info.InitSettingHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.resources3.DataSyncManager;

import messaging.MessageData;

import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import com.samsung.android.hostmanager.setting.SettingManager;

import com.samsung.android.hostmanager.service.WearableMessageHandler;

import app.request.RequestManager2;

/**
 * Extends Thread so that run() can own a Looper. Every parseData call runs on this single thread,
 * so branches never overlap and the mDeviceId they read belongs to the packet being parsed.
 */
public class PacketParser extends Thread {
    private static final String TAG = PacketParser.class.getSimpleName();
    public static int lastSentSeqNo = 0;
    /**
     * The only message code handleMessage acts on; any other what value is logged as invalid and
     * dropped.
     */
    public final static int DATA_AVAILABLE = 0;
    /**
     * Re-read from SettingManager at the start of every parseData call, so each branch compares
     * the band's reply against the stored settings as they were when that packet arrived.
     */
    AdvancedFeatures advancedFeatures;
    /**
     * These descriptors are static, so every PacketParser instance shares them. Each one is handed
     * to MessageData.createFromByteArray as the layout for one kind of packet: battery, full
     * settings, wear status, locale and RTC.
     */
    private static BatteryPacketInfo batteryPacketInfo = new BatteryPacketInfo();
    private static FullSettingPacketInfo fullSettingPacketInfo = new FullSettingPacketInfo();
    private static BandWearStatusPacketInfo bandWearStatusPacketInfo = new BandWearStatusPacketInfo();
    private static LocaleSupportedInfo localeSupportedInfo = new LocaleSupportedInfo();
    private static RTCSetInfo rtcSetInfo = new RTCSetInfo();
    /**
     * Final and created with the object; getBuffer hands out this same instance on every call.
     */
    private final BufferStream mBuffer = new BufferStream();
    /**
     * Stays null until run() has prepared the looper, and is set back to null by stopThread.
     * receivePacket treats null as "not accepting packets".
     */
    private Handler mHandler = null;

    /**
     * Overwritten by handleMessage for every queued packet just before parseData runs. Battery,
     * full-settings and per-device preference lookups use it as their key.
     */
    private String mDeviceId;
    /**
     * Assigned only in the reset-band branch, each time that branch runs with a non-null Context.
     */
    private SharedPreferences sp;


    /**
     * Returns the same BufferStream on every call; nothing in this class reads from it or writes
     * to it.
     */
    public BufferStream getBuffer() {
        return mBuffer;
    }

    /**
     * The isAlive check stops start() from being called on a thread that is already running. A
     * thread that has finished also reports not alive, and Thread.start() rejects a second start
     * with IllegalThreadStateException.
     */
    public void startThread() {
        if (isAlive() == false) {
            start();
        }
    }

    /**
     * Quitting the looper ends run(). Clearing mHandler makes later receivePacket calls drop
     * their data.
     */
    public void stopThread() {
        // When the thread is not alive this method only logs, and mHandler stays as it is.
        if (isAlive() == true) {
            if (mHandler != null) {
                // Looper.quit drops messages that are still queued, so packets received but not
                // yet parsed are lost. Looper.loop then returns and run() ends.
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                FullSettingLog.e(TAG, "mHandler == null");
            }
        } else {
            FullSettingLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    /**
     * Reduces a count of seconds to hour-of-day and minute; seconds are worked out only for the
     * log line. Example: 49500 gives m = 825 % 60 = 45 and h = 13, so the result is "13:45". The
     * hour wraps at a day, so 90000 gives "1:00". When keep24HourFormat is false and the phone
     * uses a 12-hour clock, the result is rewritten as "01:45 PM".
     */
    public static String convertSecondsToHMmSs(long seconds, boolean keep24HourFormat) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;
        FullSettingLog.d(TAG, "convertSecondsToHMmSs: h,m,s" + h+":"+m+":"+s);

        // The hour is not zero-padded but the minute is, so 9 hours 5 minutes gives "9:05";
        // format1 below parses this form with HH:mm.
        String original = String.format("%d:%02d", h, m);
        String dtStart = original;
        if (!keep24HourFormat) {
            // Reads the phone's 12/24-hour preference through the Context held by DataSyncManager.
            // With a 24-hour phone setting the H:mm string is returned unchanged.
            if (!DateFormat.is24HourFormat(DataSyncManager.getContext())) {
                // Both formats use the default locale, so the AM/PM marker produced by "aa"
                // follows the device language.
                java.text.DateFormat format2 = new SimpleDateFormat("hh:mm aa");
                java.text.DateFormat format1 = new SimpleDateFormat("HH:mm");
                try {
                    // If parsing fails, the catch only prints the stack trace and dtStart keeps
                    // the 24-hour string, so the method still returns a usable time.
                    Date date = format1.parse(original);
                    dtStart = format2.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return dtStart;
    }

    /**
     * Packets that arrive before run() has created mHandler are dropped without notice. Each
     * message carries its device id, which is set into mDeviceId just before parseData runs.
     */
    public void receivePacket(byte[] packet, String deviceId) {
        // A null packet throws NullPointerException here, on the caller's thread, before anything
        // is queued.
        FullSettingLog.d(TAG, "received data of len: " + packet.length);
        // Copied into a local so that a stopThread running at the same moment, which clears the
        // field, cannot turn the null check and the use below into a NullPointerException.
        Handler handler = mHandler;
        if (handler != null) {
            // The packet array is stored by reference, not copied, so the caller must not reuse or
            // change it before the looper thread has parsed it.
            Message msg = handler.obtainMessage(DATA_AVAILABLE);
            msg.obj = packet;
            // getData creates the message Bundle if it has none; handleMessage reads the id back
            // under the same "deviceId" key.
            msg.getData().putString("deviceId", deviceId);
            handler.sendMessage(msg);
        }
    }

    /**
     * Looper.prepare must come before the Handler is built, because the no-argument Handler
     * constructor binds to the current thread's looper. Looper.loop then blocks, handling messages
     * until stopThread quits the looper.
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void run() {
        try {
            Looper.prepare();
            // Creating the Handler sets mHandler, which is the point from which receivePacket
            // starts queueing packets instead of dropping them.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    FullSettingLog.d(TAG, "message: " + msg.what);
                    // This catch confines a failure to one packet. For example, an empty array
                    // makes parseData throw ArrayIndexOutOfBoundsException on packet[0]; that
                    // error is logged and the loop goes on to the next message.
                    try {
                        switch (msg.what) {
                            case DATA_AVAILABLE:
                                // Set before parseData so that every branch and
                                // parseResFullSettingData read the id of this packet rather than
                                // the previous one.
                                mDeviceId = msg.getData().getString("deviceId");
                                parseData((byte[]) msg.obj);
                                break;
                            default:
                                FullSettingLog.e(TAG, "invalid message in handler");
                                break;
                        }
                    } catch (Exception e) {
                        FullSettingLog.e(TAG, "Error in FMDProcessHandler. " + e.toString());
                        e.printStackTrace();
                    }
                }
            };
            Looper.loop();
        } catch (Exception e) {
            // Reached only if prepare, Handler creation or loop itself throws; per-packet errors
            // are caught inside handleMessage. After this, run() returns and the thread ends.
            FullSettingLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the message id decoded from the header byte. The id is the header's low six
     * bits, so it is always between 0 and 63, and ids with no case label fall to the default log.
     * Branches without their own try/catch pass exceptions up to handleMessage, which skips
     * whatever steps remain in that branch.
     */
    private void parseData(byte[] packet) {
        FullSettingLog.d(TAG, "parsing data of len: " + packet.length);
        // Logs every byte of the packet before any decoding, so even malformed packets appear in
        // the debug log.
        printReceiveByteArray(packet);
        PacketComponent pInfo = new PacketComponent();
        parseHeader(packet[0], pInfo);
        // Fetched before the switch, so the DND and low-brightness branches and
        // parseResFullSettingData all see the same snapshot for this packet.
        advancedFeatures=SettingManager.getInstance().getAdvancedFeatures();
        FullSettingLog.d(TAG, pInfo.toString());
        switch (pInfo.getMessageId()) {
            // The RTC reply only logs whether parameter 32 reported success; no state is changed.
            case 0: // RTC info set response
                FullSettingLog.d(TAG, "MSG_RTC_INFO_SET response received from Band");
                try {
                    MessageData message = MessageData.createFromByteArray(packet, rtcSetInfo);
                    boolean isRTCInfoSet = message.getBoolParam((byte) 32);

                    FullSettingLog.d(TAG, "MSG_RTC_INFO_SET, isRTCInfoSet: " + isRTCInfoSet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1: // language set response
                FullSettingLog.d(TAG, "MSG_LANGUAGE_SET response received from Band");
                // The locale results are keyed by the connected Bluetooth address, not by
                // mDeviceId. This address is read before the try, so an exception from this call
                // escapes the branch and reaches handleMessage.
                String bandWearableId = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
                try {
                    MessageData message = MessageData.createFromByteArray(packet, localeSupportedInfo);
                    boolean isLocaleSupported = message.getBoolParam((byte) 32);
                    // Keeps 90 when the reply has no LOCALE_VAL parameter, so setLocaleValue below
                    // receives a value in either case.
                    short localeValue = 90;
                    if (message.containsParam((byte) LocaleSupportedInfo.LOCALE_VAL)) {
                        FullSettingLog.d(TAG, "contains LOCALE_VALUE");
                        localeValue = message.getParamShort((byte) LocaleSupportedInfo.LOCALE_VAL);
                    }

                    FullSettingLog.d(TAG, "MSG_LANGUAGE_SET, isLocaleSupported: " + isLocaleSupported
                            + " localeValue:" + localeValue);
                    InitSettingHandler.setIsLocaleSupported(DataSyncManager.getContext(), bandWearableId, isLocaleSupported);
                    InitSettingHandler.setLocaleValue(DataSyncManager.getContext(), bandWearableId, localeValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Nothing in this branch has its own try/catch. If createFromByteArray or a parameter
            // read throws, the store update, the broadcasts and the host callback are all skipped,
            // and handleMessage logs the error.
            case 2: // battery info
                FullSettingLog.d(TAG, " Battery need to check if response received from Band is valid");
                MessageData message = MessageData.createFromByteArray(packet, batteryPacketInfo);
                byte chargingMode = message.getParamByte((byte) 6);
                byte batteryLevel = message.getParamByte((byte) 5);

                FullSettingLog.d(TAG, "MSG_BATTERY_INFO, chargingMode:" + chargingMode +
                    " ,batteryLevel:" + batteryLevel);

                BandInfoManager bandBatteryStore = BandInfoManager.getInstance();

                // Only a chargingMode of exactly 1 counts as charging; 0 and every other value
                // store false. The same test feeds onBatteryLevelChanged below.
                if (chargingMode == 1) {
                    bandBatteryStore.setBatteryStatus(mDeviceId, batteryLevel, true);
                } else {
                    bandBatteryStore.setBatteryStatus(mDeviceId, batteryLevel, false);
                }

                    //update batteryLevel info to widget
                    Intent widgetBatteryIntent = new Intent();
                    // The widget broadcast carries both values widened to int. The level is the
                    // raw signed byte, so it reaches the widget exactly as the band sent it.
                    widgetBatteryIntent.setAction("com.samsung.android.app.watchmanager"
                            + ".widget.getwearablebatterystatus.LEVEL");
                    widgetBatteryIntent.putExtra("batterylevel", (int) batteryLevel);
                    widgetBatteryIntent.putExtra("chargingmode", (int) chargingMode);
                    BroadcastSender.sendBroadcast(DataSyncManager.getContext(), widgetBatteryIntent);
                    FullSettingLog.i(TAG, "sendBroadcast"+String.valueOf(batteryLevel));
                    // Answers a pending "action_battery_level" request for this device, reporting
                    // "success" with the level as a decimal string.
                    RequestManager2.getInstance().sendResponse("action_battery_level", mDeviceId, "success",
                          String.valueOf(batteryLevel));

                    BandLowBatteryNotiManager.getInstance().onBatteryLevelChanged(
                        batteryLevel,
                        (chargingMode == 1));

                // Unlike the calls above, the host manager gets the raw chargingMode byte, not the
                // charging boolean.
                IUHostManager.getInstance().onBatteryStatusReceived(batteryLevel, chargingMode);
                break;

            // The wear state is forwarded as an int broadcast extra without interpretation; no
            // stored state changes.
            case 34: // band wear status
                FullSettingLog.d(TAG, "MSG_BAND_WEAR_STATUS_INFO response received from Band");
                MessageData bandWearstatuspacket = MessageData.createFromByteArray(packet, bandWearStatusPacketInfo);
                byte bandWearState = bandWearstatuspacket.getParamByte((byte) 33);

                FullSettingLog.d(TAG, "MSG_BAND_WEAR_STATUS_INFO, bandWearState:" + bandWearState);

                Intent widgetwearablebandstaus = new Intent();
                widgetwearablebandstaus.setAction("com.samsung.android.modenplugin." +
                        "intent.action.BAND_WEAR_STATUS");
                widgetwearablebandstaus.putExtra("bandWearState", (int) bandWearState);
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), widgetwearablebandstaus);
                FullSettingLog.d(TAG, "sendBroadcast");
                break;

            // The "advanceFeatures" broadcast is always sent after the try. Its isFileDownloaded
            // extra is true only when parsing and the card-refresh broadcast all finished without
            // an exception; any failure in parseResFullSettingData sends false.
            case 32: // full setting info response
                FullSettingLog.d(TAG, "MSG_RES_FULL_SETTING_INFO");
                Intent getfullsettingsdata = new Intent();
                getfullsettingsdata.setAction("advanceFeatures");
                try {

                    parseResFullSettingData(packet);
                    // The after-FOTA flag works once: when it is true, the after-FOTA action is
                    // sent and the flag is reset to false. The next full-settings response
                    // therefore sends CARD_REFRESH_IS_REQUIRED instead.
                    boolean isCardRefreshRequiredAfterFota = IUHostManager.getInstance()
                            .getHMPreferenceBoolean(mDeviceId, "cardRefreshAfterFota",
                                    "isRequired", false);
                    FullSettingLog.i(TAG, "isCardRefreshRequiredAfterFota : " +
                            isCardRefreshRequiredAfterFota);
                    Intent cardRefreshIntent = new Intent();

                    if (isCardRefreshRequiredAfterFota) {
                        cardRefreshIntent.setAction("com.samsung.android.modenplugin.CARD_REFRESH_AFTER_FOTA");
                        IUHostManager.getInstance().setHMPreferenceBoolean(mDeviceId,
                                "cardRefreshAfterFota",
                                "isRequired", false);
                    } else {
                        cardRefreshIntent.setAction("com.samsung.android.modenplugin.CARD_REFRESH_IS_REQUIRED");
                    }
                    // Read after parseResFullSettingData has run, with false as the default when
                    // nothing is stored. It is sent as the "isRequired" extra whichever of the two
                    // actions was chosen.
                    boolean isBrightnessSupported = IUHostManager.getInstance()
                            .getHMPreferenceBoolean(mDeviceId, "full_settings_features",
                            "is_brightness_support", false);
                    cardRefreshIntent.putExtra("isRequired", isBrightnessSupported);
                    BroadcastSender.sendBroadcast(DataSyncManager.getContext(), cardRefreshIntent);
                    FullSettingLog.d(TAG, "sendBroadcast  : " + isBrightnessSupported);

                    getfullsettingsdata.putExtra("isFileDownloaded", true);
                } catch (Exception e) {
                    getfullsettingsdata.putExtra("isFileDownloaded", false);
                    e.printStackTrace();
                }
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), getfullsettingsdata);
                break;

            // Parameter 7 equal to 1 means "true" and any other value means "false". When a
            // restore is pending and the user-click flag is "true", the stored turn-on-now value
            // is sent back to the band and the break skips every write below. Otherwise, a user
            // click whose stored value differs from the band's reply has its userClick flag
            // cleared.
            case 3: // DND turn on now
                FullSettingLog.d(TAG, "MSG_DND_SET_TURNONNOW");
                try {
                    MessageData msg = MessageData.createFromByteArray(packet, fullSettingPacketInfo);
                    String dndTurnOnNowStatus = "false";
                    if (msg.getParamByte((byte) 7) == 1) {
                        dndTurnOnNowStatus = "true";
                    }
                    FullSettingLog.d(TAG, "MSG_DND_SET_TURNONNOW  :: " + dndTurnOnNowStatus);
                    FullSettingLog.i(TAG, "Userclick  DND : "+advancedFeatures.getIsDNDUserclick());
                    // Read once here; only the value 370 changes how the enabled flag is written
                    // below.
                    int deviceType=IUHostManager.getInstance().getConnectedDeviceTypeInt();
                    FullSettingLog.d(TAG, "parseResFullSettingData  deviceType : " + deviceType);

                    // Boolean.valueOf(String) is true only for "true" in any letter case, so a
                    // null or missing user-click value never enters either branch.
                    if (FullSettingConstants.IsDNDRestore && Boolean.valueOf(advancedFeatures.getIsDNDUserclick())) {
                        FullSettingLog.i(TAG, "In restore condition for  DND : " + advancedFeatures.getIsDNDUserclick()+" and Dndresponce is :"+dndTurnOnNowStatus);
                        IUHostManager.getInstance().sendMessageFromFullSetting(
                                SAMessageDataPacketConstructor.constructDNDTurnOnNowPacket(advancedFeatures.getIsTurnOnNowEnabled()));
                        // Cleared after the resend, so only the first DND reply after a restore
                        // triggers it; later replies go through the normal writes.
                        FullSettingConstants.IsDNDRestore = false;
                        break;
                    } else if (Boolean.valueOf(advancedFeatures.getIsDNDUserclick()) && !advancedFeatures.getIsTurnOnNowEnabled().equalsIgnoreCase(dndTurnOnNowStatus)) {
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "userClick", "dndTurnOnNow", null, "false", 3);
                        FullSettingLog.i(TAG, "Userclick  DND  make false: " + advancedFeatures.getIsDNDUserclick());
                    }
                    // All three conditions must hold for the last updateXML argument to be 1; in
                    // every other case the same enabled value is written with 3.
                    if (deviceType == 370 && SettingManager.getInstance()
                            .isSupportSyncDoNotDisturb(DataSyncManager.getContext())
                            && Boolean.parseBoolean(advancedFeatures.getIsDNDSyncWithPhone())) {
                        FullSettingLog.i(TAG, "inside responce and sync dnd for moden ");
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "enabled", "dndTurnOnNow", null, dndTurnOnNowStatus, 1);
                    } else {
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "enabled", "dndTurnOnNow", null, dndTurnOnNowStatus, 3);

                    }
                    //update DND_SET_TURNONNOW end time
                    long dndTurnOnNowEndTime = Long.valueOf(msg.getParamInt((byte) 43));
                    FullSettingLog.d(TAG, "MSG_DND_SET_TURNONNOW turnOnNowEndTime : "
                            + dndTurnOnNowEndTime);
                    // Any value above zero is formatted with keep24HourFormat true, so the display
                    // is always 24-hour H:mm: for example 79200 seconds gives "22:00". Zero or a
                    // negative value writes an empty string, which clears the end time.
                    if (dndTurnOnNowEndTime > 0) {
                        //convert seconds to H:mm
                        String dndTurnOnNowExpiryTime = convertSecondsToHMmSs(dndTurnOnNowEndTime, true);
                        FullSettingLog.d(TAG, "MSG_DND_SET_TURNONNOW dndTurnOnNowExpiryTime : "
                                + dndTurnOnNowExpiryTime);
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "endTimeDisplay", "dndTurnOnNow", null, dndTurnOnNowExpiryTime, 3);
                    } else {
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "endTimeDisplay", "dndTurnOnNow", null, "", 3);
                    }
                    // Unlike the other branches, this 9900 message carries a "result" bundle
                    // holding parameter 7 as a decimal string, such as "1" or "0".
                    Message dndMessage = WearableMessageHandler.getInstance().obtainMessage(9900);
                    Bundle dndBundle = new Bundle();
                    dndBundle.putString("result", String.valueOf(msg.getParamByte((byte) 7)));
                    dndMessage.setData(dndBundle);
                    dndMessage.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Only logged; the schedule fields are read from the full-settings response in
            // parseResFullSettingData, not from this reply.
            case 4: // DND turn on schedule
                FullSettingLog.d(TAG, "MSG_DND_SET_TURNON_SCHEDULE");
                break;
            // Parameter 14 equal to 1 stores "true" and any other value stores "false". Message
            // 9900 is posted only after the XML write succeeds.
            case 7: // water lock on/off
                FullSettingLog.d(TAG, "MSG_PARAM_SET_WATERLOCK_ONOFF");
                try {
                    MessageData msg = MessageData.createFromByteArray(packet, fullSettingPacketInfo);
                    String waterLockModeStatus = "false";
                    if (msg.getParamByte((byte) 14) == 1) {
                        waterLockModeStatus = "true";
                    }
                    FullSettingLog.d(TAG, "MSG_PARAM_SET_WATERLOCK_ONOFF  :: " + waterLockModeStatus);
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                            "waterLockMode", "advancedFeatures", null, waterLockModeStatus, 3);
                    WearableMessageHandler.getInstance().obtainMessage(9900).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Parameter 15 decides the value. This write goes to the soundSetting group with 1 as
            // the first updateXML argument, unlike the 21 used for advancedFeatures.
            case 8: // vibration info
                FullSettingLog.d(TAG, "MSG_VIBRATION_INFO");
                try {
                    MessageData msg = MessageData.createFromByteArray(packet, fullSettingPacketInfo);
                    String vibrationStatus = "false";
                    if (msg.getParamByte((byte) 15) == 1) {
                        vibrationStatus = "true";
                    }
                    FullSettingLog.d(TAG, "MSG_VIBRATION_INFO  :: " + vibrationStatus);
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 1,
                            "vibration", "soundSetting", null, vibrationStatus, 3);
                    WearableMessageHandler.getInstance().obtainMessage(9900).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The signed brightness byte is stored as its decimal string, so 5 is written as "5";
            // no range check is applied.
            case 9: // display brightness info
                FullSettingLog.d(TAG, "MSG_DISPLAY_BRIGHTNESS_INFO");
                try {
                    MessageData msg = MessageData.createFromByteArray(packet, fullSettingPacketInfo);
                    byte dispalyBrightnessStatus = msg.getParamByte((byte) 16);
                    FullSettingLog.d(TAG, "MSG_DISPLAY_BRIGHTNESS_INFO  :: " + dispalyBrightnessStatus);
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 11,
                            "brightness", "displaySetting", null, String.valueOf(dispalyBrightnessStatus), 3);
                    WearableMessageHandler.getInstance().obtainMessage(9900).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Parameter 37 equal to 1 means "true"; any other value stores "false".
            case 37: // good night mode on/off
                FullSettingLog.d(TAG, "MSG_GOOD_NIGHT_MODE_ON_OFF");
                try {
                    MessageData msg = MessageData.createFromByteArray(packet, fullSettingPacketInfo);
                    String goodNightModeStatus = "false";
                    if (msg.getParamByte((byte) 37) == 1) {
                        goodNightModeStatus = "true";
                    }
                    FullSettingLog.d(TAG, "MSG_GOOD_NIGHT_MODE_ON_OFF  :: " + goodNightModeStatus);
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                            "goodNightMode", "advancedFeatures", null, goodNightModeStatus, 3);
                    WearableMessageHandler.getInstance().obtainMessage(9900).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Only ids from 1 to PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH turn the feature on and
            // store the id. Zero, an id above the limit, or a byte of 128 or more (negative in
            // Java) disables the feature and leaves the stored appID unchanged.
            case 38: // press and hold key launch app
                FullSettingLog.d(TAG, "MSG_PRESS_HOLD_KEY_LAUNCH_APP_ON_OFF");
                try {
                    MessageData msg = MessageData.createFromByteArray(packet, fullSettingPacketInfo);
                    byte longPressAppID = msg.getParamByte((byte) 38);
                    FullSettingLog.d(TAG, "MSG_PRESS_HOLD_KEY_LAUNCH_APP_ON_OFF  longPressAppID : " + longPressAppID);

                    if (longPressAppID > 0 && longPressAppID <= FullSettingConstants.PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH) {
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "pressAndHoldKeyenabled", "pressAndHold", null, "true", 3);
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "appID", "pressAndHold", null, String.valueOf(longPressAppID), 3);
                    } else {
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "pressAndHoldKeyenabled", "pressAndHold", null, "false", 3);
                    }
                    WearableMessageHandler.getInstance().obtainMessage(9900).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Parameter 45 gives the on/off state and parameter 44 the expiry in seconds. Unlike
            // DND, the expiry here is formatted with keep24HourFormat false, so it follows the
            // phone's 12/24-hour setting.
            case 44: // low brightness turn on now
                FullSettingLog.d(TAG, "MSG_LOW_BRIGHTNESS_SET_TURNONNOW");
                try {
                    MessageData msg = MessageData.createFromByteArray(packet, fullSettingPacketInfo);
                    String lbenabled = "false";
                    if (msg.getParamByte((byte) 45) == 1) {
                        lbenabled = "true";
                    }
                    FullSettingLog.d(TAG, "MSG_LOW_BRIGHTNESS_SET_TURNONNOW  :: " + lbenabled);
                    FullSettingLog.i(TAG, "Userclick  LB : " + advancedFeatures.getIsLBUserclick());

                    // Same restore and user-click handling as DND, keyed on getIsLBUserclick() and the
                    // stored low-brightness value. The break also skips the setting writes and the
                    // 9900 message.
                    if (FullSettingConstants.IsLBRestore && Boolean.valueOf(advancedFeatures.getIsLBUserclick())) {
                        FullSettingLog.i(TAG, "In srestore condition for  LB : " + advancedFeatures.getIsLBUserclick());
                        IUHostManager.getInstance().sendMessageFromFullSetting(
                                SAMessageDataPacketConstructor.constructLBTurnOnNowPacket(advancedFeatures.getIsLBTurnOnNowEnabled()));
                        FullSettingConstants.IsLBRestore = false;
                        break;
                    } else if (Boolean.valueOf(advancedFeatures.getIsLBUserclick()) && !advancedFeatures.getIsLBTurnOnNowEnabled().equalsIgnoreCase(lbenabled)) {
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "lbuserClick", "lowBrightnessTurnOnNow", null, "false", 3);
                        FullSettingLog.i(TAG, "Userclick  LB  make false: " + advancedFeatures.getIsLBUserclick());
                    }
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                            "lbenabled", "lowBrightnessTurnOnNow", null, lbenabled, 3);

                    //update PARAM_LOW_BRIGHTNESS_EXPIRY_TIME end time
                    long lbTurnOnNowEndTime = Long.valueOf(msg.getParamInt((byte) 44));
                    FullSettingLog.d(TAG, "PARAM_LOW_BRIGHTNESS_EXPIRY_TIME turnOnNowEndTime : "
                            + lbTurnOnNowEndTime);
                    // Positive expiry values become a display time such as "10:30 PM" on a 12-hour
                    // phone; zero or negative clears lbendTimeDisplay.
                    if (lbTurnOnNowEndTime > 0) {
                        //convert seconds to H:mm
                        String lbTurnOnNowExpiryTime = convertSecondsToHMmSs(lbTurnOnNowEndTime, false);
                        FullSettingLog.d(TAG, "MSG_LOW_BRIGHTNESS_SET_TURNONNOW lbTurnOnNowExpiryTime : "
                                + lbTurnOnNowExpiryTime);
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "lbendTimeDisplay", "lowBrightnessTurnOnNow", null, lbTurnOnNowExpiryTime, 3);
                    } else {
                        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                                "lbendTimeDisplay", "lowBrightnessTurnOnNow", null, "", 3);
                    }
                    WearableMessageHandler.getInstance().obtainMessage(9900).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Only logged; the low-brightness schedule is decoded from the full-settings response
            // when the device type is 375.
            case 45: // low brightness turn on schedule
                FullSettingLog.d(TAG, "MSG_LOW_BRIGHTNESS_SET_TURNON_SCHEDULE");
                break;
            // Parameter 32 equal to 1 is logged as an acknowledgement and any other value as a
            // negative reply. No state changes, and this branch has no try/catch of its own.
            case 43: // restart band response
                MessageData restartPacket = MessageData.createFromByteArray(packet, fullSettingPacketInfo);
                String bandResetStatus;
                if (restartPacket.getParamByte((byte) 32) == 1) {
                    bandResetStatus = "Restart band Ack received";
                } else {
                    bandResetStatus = "Restart band Nack received";
                }
                FullSettingLog.d(TAG, bandResetStatus);
                break;
            // With a connected address, the band is unregistered and the connection manager is
            // told about the reset. The cast requires the manager to be a
            // WearableConnectionManager; anything else throws ClassCastException, which skips the
            // rest of this branch.
            case 33: // reset band response

                FullSettingLog.d(TAG, "MSG_RESET_BAND response received from Band, data:");
                IWConnectionManager prefs = DataSyncManager.getWearableConnectionMgr2();
                String btAdress = prefs.getConnectedBTAddress();
                FullSettingLog.d(TAG, "btAdress:" + btAdress);
                if (btAdress != null) {
                    // The unregisterDevice result is not used; onBandReset(true) then resets the band state.
                    ((WearableConnectionManager) prefs).unregisterDevice(btAdress);
                    prefs.onBandReset(true);


                }
                // Runs only when a Context is available. The ResetBand broadcast below is sent in
                // both cases, but BroadcastSender receives whatever getContext returns, null
                // included.
                if (DataSyncManager.getContext() != null) {
                    sp = DataSyncManager.getContext().getSharedPreferences(
                            "battery_pref", Context.MODE_PRIVATE);
                    if (sp != null) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("time", -1);
                        editor.apply();
                    }

                }
                Intent widgetResetBandIntent = new Intent();
                widgetResetBandIntent.setAction("com.samsung.android.app.watchmanager.ResetBand");
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), widgetResetBandIntent);
                break;
            // Starts the phone-side settings launch for a long press of the band key, always with
            // the argument "0".
            case 47: // show setting on phone
                FullSettingLog.d(TAG, "MSG_SETTING_SHOW_ON_PHONE");
                SettingShowOnPhoneImpl settingShowOnPhoneImpl = new SettingShowOnPhoneImpl(DataSyncManager.getContext());
                settingShowOnPhoneImpl.launchSettingsLongPress(String.valueOf(0));
                break;
            // Tells the low-battery notifier that the band has dismissed its alert; the packet
            // body is not read.
            case 49: // clear low battery alert
                FullSettingLog.d(TAG, "MSG_CLEAR_LOW_BATTERY_ALERT");
                BandLowBatteryNotiManager.getInstance().onBatteryPopupRemoved();
                break;
            default:
                FullSettingLog.d(TAG, "unable to recognise the message ID of packet from band");
                break;
        }
    }

    /**
     * Splits the header byte into three fields: bit 7 is the frame type, bit 6 the message type,
     * and bits 0 to 5 the message id. Example: 0x62 has bit 7 clear, so frame type 0, bit 6 set,
     * so message type 1, and 0x62 & 0x3f = 34, the wear-status id. Sign extension of negative
     * bytes does not matter because each mask keeps only the bits it tests.
     */
    private void parseHeader(byte header, PacketComponent pInfo) {
        pInfo.setFrameType(((header & 0x80) == 0) ? 0 : 1);
        pInfo.setMessageType(((header & 0x40) != 0) ? 1 : 0);
        pInfo.setMessageId((byte) (header & 0x3f));
    }

    /**
     * True only when the byte equals exactly 1; 0 and any other value give false.
     */
    private boolean parseBool(byte[] data, int offset) {
        return (data[offset] == 1);
    }

    /**
     * Reads four bytes as a big-endian int; masking each with 0xFF stops negative bytes from
     * sign-extending into the higher bytes. Example: 00 00 01 2C gives 300. The method needs
     * offset + 3 to be inside the array, and a first byte of 0x80 or more gives a negative int.
     */
    private int parseInt(byte[] data, int offset) {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            n += (0xFF & data[offset + i]) << ((3 - i) * 8);
        }
        return n;
    }

    /**
     * Reads len consecutive big-endian ints, moving 4 bytes each time. For example, offset 2 and
     * len 3 read bytes 2 to 13. The whole range must lie inside data, or parseInt throws.
     */
    private int[] parseIntList(byte[] data, int offset, int len) {
        int[] result = new int[len];
        int idx = offset;
        for (int i = 0; i < len; i++) {
            result[i] = parseInt(data, idx);
            idx += 4;
        }
        return result;
    }

    /**
     * Decodes len bytes from offset as UTF-8. Any exception, such as an offset or length outside
     * the array, is logged and gives null, so callers must handle a null result.
     */
    private String parseString(byte[] data, int offset, int len) {
        try {
            return new String(data, offset, len, "UTF-8");
        } catch (Exception e) {
            FullSettingLog.e(TAG, "parseString() - error: " + e.toString());
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Prints bytes as signed decimals, ten to a line, so 0xFF shows as -1. The whole packet is
     * copied into one log string.
     */
    private static void printReceiveByteArray(byte[] packet) {
        FullSettingLog.d(TAG, "printing byte array packet -----------------------------------------------------------------");
        FullSettingLog.d(TAG, "packetLen: " + packet.length);
        StringBuffer sbPktBuff = new StringBuffer("");
        for (int index = 0; index < packet.length; index++) {
            sbPktBuff.append(packet[index] + " ");
            if ((index + 1) % 10 == 0) {
                sbPktBuff.append("\n");
            }
        }
        FullSettingLog.d(TAG, "\n" + sbPktBuff.toString());
        FullSettingLog.d(TAG, "********************************************************************************************");
    }

    /**
     * Formats minutes as H:mm without wrapping the hour: 1350 gives "22:30" but 1500 gives
     * "25:00". This is why the callers below take a day off end times of 1440 or more before
     * calling it.
     */
    private static String minstoTime(int totalMins) {
        return String.format("%d:%02d", totalMins / 60, totalMins % 60);
    }

    /**
     * Applies one full-settings response to the stored settings. It first makes sure the settings
     * XML exists and matches the local version, then writes the common fields, the fields for
     * device type 370, the DND schedule and end time, the sleep packet for 370, the feature flags
     * and low-brightness schedule for 375, and on Android Q and above the DND-sync value. It does
     * not catch anything, so any exception stops the remaining writes and makes case 32 report
     * isFileDownloaded false.
     */
    private void parseResFullSettingData(byte[] packet) {
        FullSettingLog.d(TAG, "parseResFullSettingData() - data len: " + packet.length);
        FullSettingLog.d(TAG, "isSettingsFileExists() - file exist" + SettingManager.getInstance().isSettingsFileExists());

        String localFSVesrion = SettingManager.getLocalFSVesrion();
        SharedPreferences sharedPref = DataSyncManager.getContext().getSharedPreferences(
                SettingManager.getSettingsVersionSharedPrefFileName(), Context.MODE_PRIVATE);
        // When no version has been stored yet, the lookup returns the default and is compared with
        // the local version below.
        String prefFSVersionString = sharedPref.getString("version", "");
        FullSettingLog.d(TAG, "parseResFullSettingData : prefFSVersionString :: " + prefFSVersionString
                + "  localFSVesrion :: " + localFSVesrion);
        // Runs before any updateXML call below, so every value from this packet is written on top
        // of whatever the defaults step creates, not overwritten by it.
        if (!SettingManager.getInstance().isSettingsFileExists()
                || !localFSVesrion.equals(prefFSVersionString)) {
            SettingManager.getInstance().createSettingsXmlWithDefaultValues();
            SharedPreferences.Editor editor = sharedPref.edit();
            // The version is saved after the defaults are created, so later responses skip this
            // step as long as the file exists and the versions match.
            editor.putString("version", localFSVesrion);
            editor.apply();
        }

        //update DND params from RESPONSE packet
        MessageData msg = MessageData.createFromByteArray(packet, fullSettingPacketInfo);
        // Each on/off parameter follows the same rule: exactly 1 gives "true" and anything else,
        // including a missing or 0 value, leaves "false".
        String dNDEnabled = "false";
        if (msg.getParamByte((byte) 7) == 1) {
            dNDEnabled = "true";
        }
        String wakeUpGesture = "false";
        if (msg.getParamByte((byte) 12) == 1) {
            wakeUpGesture = "true";
        }
        String touchWakeUp = "false";
        if (msg.getParamByte((byte) 13) == 1) {
            touchWakeUp = "true";
        }
        String vibration = "false";
        if (msg.getParamByte((byte) 15) == 1) {
            vibration = "true";
        }
        FullSettingLog.d(TAG, "parseResFullSettingData  dNDEnabled : " + dNDEnabled);
        FullSettingLog.d(TAG, "parseResFullSettingData  wakeUpGesture : " + wakeUpGesture);
        FullSettingLog.d(TAG, "parseResFullSettingData  touchWakeUp : " + touchWakeUp);
        FullSettingLog.d(TAG, "parseResFullSettingData  vibration : " + vibration);
        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                "enabled", "dndTurnOnNow", null, dNDEnabled, 3);
        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                "wakeUpGesture", "advancedFeatures", null, wakeUpGesture, 3);
        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                "touchWakeUp", "advancedFeatures", null, touchWakeUp, 3);

        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 1,
                "vibration", "soundSetting", null, vibration, 3);

        // Device type 370 gets the extra block below and the sleep packet later, and 375 gets the
        // feature-flag block near the end. Any other type receives only the common DND, gesture,
        // touch and vibration fields plus the DND schedule.
        int deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        FullSettingLog.d(TAG, "parseResFullSettingData  deviceType : " + deviceType);
        // Declared outside the 370 block because the Android Q write at the end of the method uses
        // it. It stays "false" for every other device type.
        String dNDSyncWithPhone = "false";
        if (deviceType == 370) {

            String waterLockStatus = "false";
            if (msg.getParamByte((byte) 14) == 1) {
                waterLockStatus = "true";
            }

            String displayBrightnessStatus = String.valueOf(msg.getParamByte((byte) 16));

            byte longPressAppID = msg.getParamByte((byte) 38);
            FullSettingLog.d(TAG, "parseResFullSettingData  longPressAppID : " + longPressAppID);
            // The short timeout is turned into its decimal string so it can be looked up by exact
            // match in screenTimeoutList.
            String displayScreenTimeOutStatus = String.valueOf(msg.getParamShort((byte) 17));
            FullSettingLog.d(TAG, "parseResFullSettingData  screentimeout : " + displayScreenTimeOutStatus);

            String goodNightModeStatus = "false";
            if (msg.getParamByte((byte) 37) == 1) {
                goodNightModeStatus = "true";
            }

            if (msg.getParamByte((byte) 36) == 1) {
                dNDSyncWithPhone = "true";
            }

            String alertModeStatus = "false";
            if (msg.getParamByte((byte) 35) == 1) {
                alertModeStatus = "true";
            }

            String statusIndicatorStatus = "false";
            if (msg.getParamByte((byte) 39) == 1) {
                statusIndicatorStatus = "true";
            }
            String longVibrationStatus = "false";
            if (msg.getParamByte((byte) 40) == 1) {
                longVibrationStatus = "true";
            }

            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "waterLockMode", "advancedFeatures", null, waterLockStatus, 3);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 11,
                    "brightness", "displaySetting", null, displayBrightnessStatus, 3);

            // indexOf matches the decimal string exactly, so a timeout value missing from the list
            // gives -1. The next check turns that into index 0, so an unknown timeout is stored as
            // the first entry.
            int screenTimeoutIndex = FullSettingConstants.screenTimeoutList.indexOf(displayScreenTimeOutStatus);
            FullSettingLog.d(TAG, "parseResFullSettingData  screenTimeoutIndex : " + screenTimeoutIndex);
            if (screenTimeoutIndex < 0)
                screenTimeoutIndex = 0;
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 14,
                    "screenTimeout", "displaySetting", "index", String.valueOf(screenTimeoutIndex), 3);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "alert", "advancedFeatures", null, alertModeStatus, 3);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "syncDNDWithPhone", "advancedFeatures", null, dNDSyncWithPhone, 3);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "goodNightMode", "advancedFeatures", null, goodNightModeStatus, 3);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "statusIndicator", "advancedFeatures", null, statusIndicatorStatus, 3);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 1,
                    "longVibration", "soundSetting", null, longVibrationStatus, 3);

            // The same range rule as the press-and-hold reply: only 1 to
            // PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH stores the id and enables the key.
            if (longPressAppID > 0 && longPressAppID <= FullSettingConstants.PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH) {
                SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                        "pressAndHoldKeyenabled", "pressAndHold", null, "true", 3);
                SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                        "appID", "pressAndHold", null, String.valueOf(longPressAppID), 3);
            } else {
                SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                        "pressAndHoldKeyenabled", "pressAndHold", null, "false", 3);
            }
        }

        // The turn-on option byte is stored as a string, and only when dNDEnabled is "true".
        String dndTurnOnOption = String.valueOf(msg.getParamByte((byte) 8));
        FullSettingLog.d(TAG, "parseResFullSettingData  dndTurnOnOption : " + dndTurnOnOption);

        byte dndScheduledDay = msg.getParamByte((byte) 9);
        FullSettingLog.d(TAG, "parseResFullSettingData  dndScheduledDay : " + dndScheduledDay);

        // Maps the day bitmask to indexes: 0x40 becomes 0 and so on down to 0x01 becoming 6, while
        // bit 0x80 is ignored. Example: 0x41 gives "0,6,", trimmed to "0,6", and turns the
        // schedule on. A mask of 0 gives no days, so the schedule is stored as disabled.
        byte check = 0x0;
        byte[] days4select = {(byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04,
                (byte) 0x02, (byte) 0x01};
        StringBuffer daysStr = new StringBuffer("");
        for (int i = 0; i < 7; i++) {
            check = days4select[i];
            if ((check & dndScheduledDay) > 0) {
                daysStr.append(i + ",");
            }
        }
        String dndScheduledDays = "";
        boolean dndScheduledenabled = false;
        // A non-empty list always ends in a comma, so one trailing character is removed. That
        // leaves a comma-separated list of day indexes.
        if (!daysStr.toString().equals("")) {
            //remove last comma
            dndScheduledDays = daysStr.substring(0, daysStr.length() - 1);
            dndScheduledenabled = true;
        }
        FullSettingLog.d(TAG, "parseResFullSettingData dndScheduledDay ---" + dndScheduledDays + " --- dndScheduledenabled  :" + dndScheduledenabled);

        // The start time in minutes goes through a String and back to an int before minstoTime;
        // for example 1350 becomes "22:30".
        String dndScheduledStartTimeInMinutes = String.valueOf(msg.getParamShort((byte) 10));
        String dndScheduledStartTimeInHHmm = minstoTime(Integer.parseInt(dndScheduledStartTimeInMinutes));
        FullSettingLog.d(TAG, "parseResFullSettingData  dndScheduledStartTime : "
                + dndScheduledStartTimeInMinutes + "  startTime  : " + dndScheduledStartTimeInHHmm);

        // An end time of 1440 or more marks the next day, so one day is subtracted before
        // formatting: 1500 becomes 60, which is "1:00".
        int dndScheduledEndTimeInMinutes = msg.getParamShort((byte) 11);
        if (dndScheduledEndTimeInMinutes >= 1440) {
            dndScheduledEndTimeInMinutes = dndScheduledEndTimeInMinutes - 1440;
        }
        String dndScheduledEndTimeInHHmm = minstoTime(dndScheduledEndTimeInMinutes);
        FullSettingLog.d(TAG, "parseResFullSettingData  dndScheduledEndTime : "
                + dndScheduledEndTimeInMinutes + " endTime :" + dndScheduledEndTimeInHHmm);


        //update PARAM_DND_TURNON_ENDTIME end time
        long dndTurnOnNowEndTime = Long.valueOf(msg.getParamInt((byte) 43));
        FullSettingLog.d(TAG, "parseResFullSettingData turnOnNowEndTime : " + dndTurnOnNowEndTime);
        // Always formatted with keep24HourFormat true, the same as the DND reply branch. Zero or a
        // negative value clears the display string.
        if (dndTurnOnNowEndTime > 0) {
            //convert seconds to H:mm
            String dndTurnOnNowExpiryTime = convertSecondsToHMmSs(dndTurnOnNowEndTime, true);
            FullSettingLog.d(TAG, "parseResFullSettingData dndTurnOnNowExpiryTime : " + dndTurnOnNowExpiryTime);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "endTimeDisplay", "dndTurnOnNow", null, dndTurnOnNowExpiryTime, 3);
        } else {
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "endTimeDisplay", "dndTurnOnNow", null, "", 3);
        }
        // The enabled flag is written in every case, but start, end and day are written only when
        // it is true. A disabled schedule therefore keeps its previously stored times and days.
        SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                "enabled", "dndScheduled", null, String.valueOf(dndScheduledenabled), 3);
        if (Boolean.parseBoolean(dNDEnabled)) {
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "endTime", "dndTurnOnNow", null, dndTurnOnOption, 3);
        }
        if (dndScheduledenabled) {
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "startTime", "dndScheduled", null, dndScheduledStartTimeInHHmm, 3);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "endTime", "dndScheduled", null, dndScheduledEndTimeInHHmm, 3);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "day", "dndScheduled", null, dndScheduledDays, 3);

        }

        // Only for device type 370 when parameter 52 is present: the stored use-while-sleeping
        // value is sent back to the band. The null check guards only the single send statement
        // below it.
        if (deviceType == 370
                && msg.containsParam((byte) 52)) {
            if (advancedFeatures != null)
            IUHostManager.getInstance().sendMessageFromFullSetting(
                    SAMessageDataPacketConstructor.constructUseWhileSleepingPacket(advancedFeatures.getIsUseWhileSleeping()));
        }
        // feature support flags and low brightness / display settings for device type 375
        if (deviceType == 375) {
            // The support flags go to a preferences file named for this device id. Each flag
            // records only whether its parameter appeared in the response, so a parameter that is
            // missing is stored as unsupported.
            Context pluginContext = DataSyncManager.getContext();
            SharedPreferences settings = pluginContext.getSharedPreferences(WidgetUtils
                    .getSharedPrefFileNameWithDeviceId(mDeviceId, "full_settings_features"), 0);
            SharedPreferences.Editor prefsEditor = settings.edit();


            // The presence of parameter 45 gates both the dim-screen flag and all low-brightness
            // parsing; without it, none of the low-brightness settings are changed.
            if (msg.containsParam((byte) 45)) {
                prefsEditor.putBoolean("is_dim_screen_support", true);
                prefsEditor.apply();
                String lowBrightnessStatus = "false";
                if (msg.getParamByte((byte) 45) == 1) {
                    lowBrightnessStatus = "true";
                }
                SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                        "lbenabled", "lowBrightnessTurnOnNow", null, lowBrightnessStatus, 3);
                //parsing PARAM_LOW_BRIGHTNESS_SET_TURNON_SCHEDULE PACKET
                byte lbScheduledDay = msg.getParamByte((byte) 47);
                FullSettingLog.d(TAG, "parseResFullSettingData  lbScheduledDay : " + lbScheduledDay);

                byte lbcheck = 0x0;
                byte[] lbdays4select = {(byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04,
                        (byte) 0x02, (byte) 0x01};
                StringBuffer lbdaysStr = new StringBuffer("");
                // A day mask of -1 (0xFF) skips decoding altogether, so no days are listed and the
                // low-brightness schedule is stored as disabled. Other masks follow the same
                // bit-to-index mapping as the DND schedule.
                if (lbScheduledDay != -1) {
                    for (int i = 0; i < 7; i++) {
                        lbcheck = lbdays4select[i];
                        if ((lbcheck & lbScheduledDay) > 0) {
                            lbdaysStr.append(i + ",");
                        }
                    }
                }

                String lbScheduledDays = "";
                boolean lbScheduledenabled = false;
                if (!lbdaysStr.toString().equals("")) {
                    //remove last comma
                    lbScheduledDays = lbdaysStr.substring(0, lbdaysStr.length() - 1);
                    lbScheduledenabled = true;
                }
                FullSettingLog.d(TAG, "parseResFullSettingData lbScheduledDay ---" + lbScheduledDays + " --- lbScheduledenabled  :" + lbScheduledenabled);

                // Same minutes-to-H:mm handling as the DND schedule, using parameters 48 and 49;
                // an end time of 1440 or more is moved back by one day.
                String lbScheduledStartTimeInMinutes = String.valueOf(msg.getParamShort((byte) 48));
                String lbScheduledStartTimeInHHmm = minstoTime(Integer.parseInt(lbScheduledStartTimeInMinutes));
                FullSettingLog.d(TAG, "parseResFullSettingData  lbScheduledStartTime : "
                        + lbScheduledStartTimeInMinutes + "  lbstartTime  : " + lbScheduledStartTimeInHHmm);

                int lbScheduledEndTimeInMinutes = msg.getParamShort((byte) 49);
                if (lbScheduledEndTimeInMinutes >= 1440) {
                    lbScheduledEndTimeInMinutes = lbScheduledEndTimeInMinutes - 1440;
                }
                String lbScheduledEndTimeInHHmm = minstoTime(lbScheduledEndTimeInMinutes);
                FullSettingLog.d(TAG, "parseResFullSettingData  lbScheduledEndTime : "
                        + lbScheduledEndTimeInMinutes + " endTime :" + lbScheduledEndTimeInHHmm);


                //update PARAM_LOW_BRIGHTNESS_EXPIRY_TIME end time
                long lbTurnOnNowEndTime = Long.valueOf(msg.getParamInt((byte) 44));
                FullSettingLog.d(TAG, "parseResFullSettingData lbturnOnNowEndTime : " + lbTurnOnNowEndTime);
                // Unlike the DND end time, this expiry follows the phone's 12/24-hour setting,
                // because keep24HourFormat is false.
                if (lbTurnOnNowEndTime > 0) {
                    //convert seconds to H:mm
                    String lbTurnOnNowExpiryTime = convertSecondsToHMmSs(lbTurnOnNowEndTime, false);
                    FullSettingLog.d(TAG, "parseResFullSettingData lbTurnOnNowExpiryTime : " + lbTurnOnNowExpiryTime);
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                            "lbendTimeDisplay", "lowBrightnessTurnOnNow", null, lbTurnOnNowExpiryTime, 3);
                } else {
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                            "lbendTimeDisplay", "lowBrightnessTurnOnNow", null, "", 3);
                }
                // As with DND, the enabled flag is always written, while times and days are
                // written only when at least one day was decoded.
                SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                        "lbenabled", "lowBrightnessScheduled", null, String.valueOf(lbScheduledenabled), 3);
                if (lbScheduledenabled) {
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                            "lbstartTime", "lowBrightnessScheduled", null, lbScheduledStartTimeInHHmm, 3);
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                            "lbendTime", "lowBrightnessScheduled", null, lbScheduledEndTimeInHHmm, 3);
                    SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                            "lbday", "lowBrightnessScheduled", null, lbScheduledDays, 3);
                }
            } else {
                prefsEditor.putBoolean("is_dim_screen_support", false);
                prefsEditor.apply();
            }
            // Parameter 16 decides the brightness-support flag that case 32 reads afterwards, and
            // when it is present its value is written to displaySetting.
            if (msg.containsParam((byte) 16)) {
                prefsEditor.putBoolean("is_brightness_support", true);
                prefsEditor.apply();
                String displayBrightnessStatus = String.valueOf(msg.getParamByte((byte) 16));
                FullSettingLog.d(TAG, "parseResFullSettingData  brightness  : "
                        + displayBrightnessStatus);
                SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 11,
                        "brightness", "displaySetting", null, displayBrightnessStatus, 3);

            } else {
                prefsEditor.putBoolean("is_brightness_support", false);
                prefsEditor.apply();
            }
            // Uses screenTimeoutList_lite, not the list used for device type 370. Values missing
            // from it are stored as index 0.
            if (msg.containsParam((byte) 17)) {
                prefsEditor.putBoolean("is_screentimeout_support", true);
                prefsEditor.apply();
                String displayScreenTimeOutStatus = String.valueOf(msg.getParamShort((byte) 17));
                FullSettingLog.d(TAG, "parseResFullSettingData  screentimeout : "
                        + displayScreenTimeOutStatus);
                int screenTimeoutIndex = FullSettingConstants.screenTimeoutList_lite.indexOf(displayScreenTimeOutStatus);
                FullSettingLog.d(TAG, "parseResFullSettingData  screenTimeoutIndex : " + screenTimeoutIndex);
                if (screenTimeoutIndex < 0)
                    screenTimeoutIndex = 0;
                SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 14,
                        "screenTimeout", "displaySetting", "index", String.valueOf(screenTimeoutIndex), 3);
            } else {
                prefsEditor.putBoolean("is_screentimeout_support", false);
                prefsEditor.apply();
            }
        }
        // On Android Q and above the DND-sync value is written again, with 0 as the last updateXML
        // argument instead of 3. For device types other than 370 this writes "false".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FullSettingLog.d(TAG, "parseResFullSettingData()- checking if SyncDnD is turned ON for Q OS device, then turning off the DnDSchedule!! dndSyncWithPhone: "+dNDSyncWithPhone);
            SettingManager.getInstance().updateXML(DataSyncManager.getContext(), 21,
                    "syncDNDWithPhone", "advancedFeatures", null, dNDSyncWithPhone, 0);
        }
    }
}
