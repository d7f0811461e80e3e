/*
 * Runs the phone side of a first-connection handshake with a paired watch over the accessory SDK's
 * message channel. The handshake begins once findPeers or a peer update has selected a peer and
 * recorded its address as mDeviceId, and a callback is set. The agent first sends a watch-info
 * request. The watch-info reply (id 1) leads to a device-status request (id 2), whose reply leads
 * to an init-setting request (id 3), whose reply reports the peer ready through the
 * SAMessageCallBack. Replies are parsed against the OOBEPacketInfo layouts and stored in
 * BandInfoManager, InitSettingHandler, shared preferences and the device registry. A separate EULA
 * exchange (id 4) sets the EULA flag that getEulaStatus reports and onBandReset clears; the
 * selected peer, device id, callback and that flag are shared by all handlers.
 */
package com.samsung.android.providers.oobe;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.info.BatteryProperties;
import com.samsung.android.hostmanager.info.DeviceStatus;
import com.samsung.android.hostmanager.info.InitSetting;
import com.samsung.android.hostmanager.info.InitSettingHandler;
import broadcast.BroadcastSender;
import app.dump.HmLog;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import app.hoststatus.StatusUtils;
import messaging.MessageData;
import messaging.PacketInfoProvider;
import com.samsung.android.hostmanager.service.ICHostManager;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import app.account3.DebugFlags;
import app.account3.LocaleUtils;
import app.account3.SafeLog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class OOBESapServiceAgent extends SAAgentV2 implements SAAgentInterface {
    /**
     * Parameter ids inside a watch-info response; handleWatchInformation reads the same numbers as
     * literals, so a change here must be mirrored there.
     */
    public static final int BAND_INFO_BATTERY_INFO_AMPERE = 9;
    public static final int BAND_INFO_BATTERY_INFO_CAPACITY = 10;
    public static final int BAND_INFO_BATTERY_INFO_VOLTAGE = 8;
    public static final int BAND_INFO_BINARY_RSRC_VERSION = 7;
    public static final int BAND_INFO_BINARY_VERSION = 1;
    public static final int BAND_INFO_IS_INITIALIZED = 4;
    public static final int BAND_INFO_MODEL_NAME = 2;
    public static final int BAND_INFO_MODEL_NUMBER = 3;
    public static final int BAND_INFO_SERIAL_NO = 5;
    public static final int BAND_INFO_SKU = 6;
    /**
     * Parameter ids inside an init-setting response; handleSyncInitSetting reads these two, and
     * LOCALE_AVAILABLE and LOCALE_VALUE below, as literals.
     */
    public static final int BAND_SETTING_BATTERY_LEVEL = 1;
    public static final int BAND_SETTING_CHARGING_STATUS = 2;
    /**
     * Battery levels carried in the BAND_SETTING_BATTERY_LEVEL parameter; handleSyncInitSetting
     * logs each of these six and stays silent for any other value.
     */
    public static final int BATTERY_LEVEL_HIGH = 5;
    public static final int BATTERY_LEVEL_LOW = 3;
    public static final int BATTERY_LEVEL_MODERATE = 4;
    public static final int BATTERY_LEVEL_VERYHIGH = 6;
    public static final int BATTERY_LEVEL_VERYLOW_1 = 1;
    public static final int BATTERY_LEVEL_VERYLOW_2 = 2;
    /**
     * Parameter id of the epoch in the init-setting request built by sendInitSyncSettingReq,
     * alongside HOST_SETTING_LOCALE, HOST_SETTING_ROAMING_STATUS, TIME_ZONE and TIME_FORMAT.
     */
    public static final int DATE_TIME_EPOCH = 3;
    /**
     * Parameter id under which sendDeviceStatusReq sends the result of isFbeSupported.
     */
    public static final int FBE_UNLOCKED_STATE_STATE = 1;
    /**
     * Capability ids of a device-status response; handleDeviceStatusRes uses the same numbers both
     * as parameter ids and as DeviceStatus keys.
     */
    public static final int FEATURE_ADVANCED_SETTING = 2;
    public static final int FEATURE_ALARM = 1;
    public static final int FEATURE_AUTO_SWITCH = 7;
    public static final int FEATURE_DIRECT_BOOT_MODE = 8;
    public static final int FEATURE_FIND_MY_PHONE = 4;
    public static final int FEATURE_LBS = 6;
    public static final int FEATURE_NOT_SUPPORTED = 0;
    public static final int FEATURE_QUICK_RESPONSE = 3;
    public static final int FEATURE_RUNESTONE = 5;
    public static final int FEATURE_SUPPORTED = 1;
    /**
     * Parameter ids of the watch-info request; sendWatchInfoReq sends OS_TYPE_ANDROID under the
     * first and the two bytes from convertOsVersion under the second.
     */
    public static final int HOST_OS_TYPE = 4;
    public static final int HOST_OS_VERSION = 5;
    public static final int HOST_SETTING_LOCALE = 1;
    public static final int HOST_SETTING_ROAMING_STATUS = 2;
    /**
     * Parameter id of the EULA request; sendEULAReq fills it with 1 or 0, matching the
     * USER_AGREEMENT_HEALTH values below.
     */
    public static final int HOST_USER_AGREEMENT_HEALTH = 1;
    public static final int LOCALE_AVAILABLE = 3;
    public static final int LOCALE_VALUE = 4;
    /**
     * Message ids of the four exchanges, written as literals in the send methods,
     * handleReceivedMessage and OOBEPacketInfo.
     */
    public static final int MGR_APP_USER_AGREEMENT = 4;
    public static final int MGR_DEVICE_STATUS = 2;
    public static final int MGR_INIT_SETTING = 3;
    public static final int MGR_WATCH_INFO = 1;
    public static final int OS_TYPE_ANDROID = 2;
    public static final int OS_TYPE_IOS = 1;
    public static final int OS_TYPE_TIZEN = 3;
    public static final int OS_TYPE_UNKNOWN = 0;
    public static final int TIME_FORMAT = 5;
    public static final int TIME_ZONE = 4;
    public static final int USER_AGREEMENT_HEALTH_FALSE = 0;
    public static final int USER_AGREEMENT_HEALTH_TRUE = 1;
    private static final String TAG = "OOBESapServiceAgent";
    private BandInfoManager mBandInfoManager;
    /**
     * Bluetooth address of the selected peer's accessory, written whenever a peer is selected and
     * passed to every response handler; it keeps its value after the peer becomes unavailable.
     * Being volatile, a write on one thread is seen by reads on another.
     */
    private volatile String mDeviceId;
    /**
     * Receiver of connect, disconnect and ready events; while it is null a connected peer gets no
     * watch-info request until setSAMessageCallBack supplies one.
     */
    private SAMessageCallBack mMsgCbk;
    /**
     * Built once in the constructor; sendMessage and send refuse to send while it or mPeerAgent is
     * null.
     */
    private SAMessage mSAMessage;
    /**
     * Destination of every outgoing message; null before discovery and after the peer becomes
     * unavailable.
     */
    private SAPeerAgent mPeerAgent;
    private Context mContext;
    /**
     * Set true in onPeerConnected and not cleared in this class; setSAMessageCallBack reads it to
     * start the handshake for a peer that connected earlier.
     */
    private boolean peerConnected;
    /**
     * EULA state of the watch: copied from the initialized flag of a watch-info response, set true
     * by any user-agreement response and cleared by onBandReset(true).
     */
    private boolean isEualCompleted;
    private boolean isBandReset;

    public OOBESapServiceAgent(Context context) {
        super(TAG, context);
        mContext = context;
        mBandInfoManager = BandInfoManager.getInstance();
        // Has to run here: without the SAMessage no incoming data reaches handleReceivedMessage
        // and every send is refused.
        createSAMessage();
    }

    /**
     * Acts only on a watch reporting itself uninitialized: resets the restore timer for mDeviceId
     * and records isFirstConnection as the string "true" in device-protected preferences. It
     * broadcasts a reset-reconnect intent with the Bluetooth address only when the ':plugin'
     * process runs and one of the two named activities is running; otherwise it just logs which
     * check failed.
     */
    private void checkForResetStatus(boolean isInitialized) {
        if (!isInitialized) {
            HmLog.logInfo(TAG, "CM::Gear is first connection!!Stop Json Message");
            ICHostManager.getInstance().resetReadyForRestoreTimer(mDeviceId);
            Context deviceProtectedContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
            SharedPreferences.Editor edit = deviceProtectedContext.getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).edit();
            edit.putString("isFirstConnection", "true");
            // apply() returns before the write reaches disk, unlike the commit() used in
            // handleWatchInformation.
            edit.apply();
            String message;
            if (DebugFlags.isProcessRunning(DataSyncManager.getContext(), DataSyncManager.getContext().getPackageName() + ":plugin")) {
                if (DebugFlags.isActivityRunning(DataSyncManager.getContext(), "HMRootActivity") || DebugFlags.isActivityRunning(DataSyncManager.getContext(), "HMSecondFragmentActivity")) {
                    HmLog.logInfo(TAG, "CM::GearOPlugin is running");
                    DebugFlags.showDebugMessage("RESET Gear Reconnecting...");
                    Intent intent = new Intent("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
                    intent.putExtra("BTAddress", mDeviceId);
                    BroadcastSender.send(DataSyncManager.getContext(), intent);
                    // Returning here skips the log below, which is reached only when no broadcast
                    // was sent.
                    return;
                }
                message = "CM::need activity (GearOPlugin) is not topactivity";
            } else {
                message = "CM::Gear2Plugin nor GearOPlugin is not running";
            }
            HmLog.logInfo(TAG, message);
        }
    }

    /** Maps an Android SDK level to the {minor, major} OS version bytes sent to the watch. */
    private byte[] convertOsVersion(int sdkVersion) {
        // Element 0 holds the minor and element 1 the major number, e.g. SDK 23 gives {0, 6} and
        // SDK 25 gives {1, 7}; some levels share an entry, such as 9 and 10 both giving {3, 2}.
        byte[] version = new byte[2];
        switch (sdkVersion) {
            case 5:
            case 6:
                version[0] = 0;
                version[1] = 2;
                break;
            case 7:
                version[0] = 1;
                version[1] = 2;
                break;
            case 8:
                version[0] = 2;
                version[1] = 2;
                break;
            case 9:
            case 10:
                version[0] = 3;
                version[1] = 2;
                break;
            case 11:
                version[0] = 0;
                version[1] = 3;
                break;
            case 12:
                version[0] = 1;
                version[1] = 3;
                break;
            case 13:
                version[0] = 2;
                version[1] = 3;
                break;
            case 14:
            case 15:
                version[0] = 0;
                version[1] = 4;
                break;
            case 16:
                version[0] = 1;
                version[1] = 4;
                break;
            case 17:
                version[0] = 2;
                version[1] = 4;
                break;
            case 18:
                version[0] = 3;
                version[1] = 4;
                break;
            case 19:
                version[0] = 4;
                version[1] = 4;
                break;
            case 21:
                version[0] = 0;
                version[1] = 5;
                break;
            case 22:
                version[0] = 1;
                version[1] = 5;
                break;
            case 23:
                version[0] = 0;
                version[1] = 6;
                break;
            case 24:
                version[0] = 0;
                version[1] = 7;
                break;
            case 25:
                version[0] = 1;
                version[1] = 7;
                break;
            case 26:
                version[0] = 0;
                version[1] = 8;
                break;
            case 27:
                version[0] = 1;
                version[1] = 8;
                break;
            case 28:
                version[0] = 0;
                version[1] = 9;
                break;
            case 29:
                version[0] = 0;
                version[1] = 10;
                break;
            // Any level without a case, such as 20 or anything above 29, is logged and reported as
            // {0, 10}, the same bytes as 29.
            default:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Unknown SDK version : ");
                stringBuilder.append(sdkVersion);
                Log.i(TAG, stringBuilder.toString());
                version[0] = 0;
                version[1] = 10;
                break;
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("Android API : ");
        stringBuilder2.append(sdkVersion);
        stringBuilder2.append("  Version : ");
        stringBuilder2.append(version[0]);
        stringBuilder2.append(".");
        stringBuilder2.append(version[1]);
        Log.i(TAG, stringBuilder2.toString());
        return version;
    }

    /**
     * A fresh layout provider per parsed packet; it holds nothing but its fixed tables.
     */
    private OOBEPacketInfo createPacketInfo() {
        return new OOBEPacketInfo();
    }

    /**
     * Wraps the SDK message channel: incoming bytes go to handleReceivedMessage, while send errors
     * and confirmations are only logged and reach no caller or callback.
     */
    private void createSAMessage() {
        this.mSAMessage = new SAMessage(this) {
            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error while sending message to Peer Agent ID : ");
                stringBuilder.append(peerAgent.getPeerId());
                HmLog.logInfo(OOBESapServiceAgent.TAG, stringBuilder.toString());
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] data) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("SAMessage - onReceive :  PeerAgent ID : ");
                stringBuilder.append(peerAgent.getPeerId());
                stringBuilder.append(" Bytes Count : ");
                stringBuilder.append(data.length);
                HmLog.logInfo(OOBESapServiceAgent.TAG, stringBuilder.toString());
                OOBESapServiceAgent.this.handleReceivedMessage(data);
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Message successfully sent to Peer Agent ID : ");
                stringBuilder.append(peerAgent.getPeerId());
                HmLog.logInfo(OOBESapServiceAgent.TAG, stringBuilder.toString());
            }
        };
    }

    /**
     * Handles message id 2: reads the capability flags, stores them as a DeviceStatus under
     * deviceId, writes the device to the registry and then sends the init-setting request that
     * continues the handshake.
     */
    private void handleDeviceStatusRes(String deviceId, MessageData messageData) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("handleDeviceStatusRes deviceId : ");
        stringBuilder.append(deviceId);
        Log.i(TAG, stringBuilder.toString());
        boolean alarm = messageData.getBoolParam((byte) 1);
        boolean advancedSetting = messageData.getBoolParam((byte) 2);
        boolean quickResponse = messageData.getBoolParam((byte) 3);
        boolean findMyPhone = messageData.getBoolParam((byte) 4);
        boolean runestone = messageData.getBoolParam((byte) 5);
        boolean lbs = messageData.getBoolParam((byte) 6);
        // Auto switch counts only when the parameter is present, true, and the phone's Bluetooth
        // supports offloaded filtering; a watch reporting true on a phone without that support
        // ends up false, and that false goes into DeviceStatus and the registry.
        boolean autoSwitch = messageData.containsParam((byte) 7);
        boolean directBoot = false;
        if (autoSwitch) {
            autoSwitch = messageData.getBoolParam((byte) 7);
            if (autoSwitch) {
                autoSwitch = isSupportAutoSwitchByFramework();
            }
        } else {
            autoSwitch = false;
        }
        // Direct boot is optional and stays false when absent, whereas parameters 1 to 6 are read
        // without a presence check.
        if (messageData.containsParam((byte) 8)) {
            directBoot = messageData.getBoolParam((byte) 8);
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("Capabilities Alarm : ");
        stringBuilder2.append(alarm);
        stringBuilder2.append(" Advanced Settings : ");
        stringBuilder2.append(advancedSetting);
        stringBuilder2.append(" Quick Response : ");
        stringBuilder2.append(quickResponse);
        stringBuilder2.append(" Find My Phone : ");
        stringBuilder2.append(findMyPhone);
        stringBuilder2.append(" RuneStone : ");
        stringBuilder2.append(runestone);
        stringBuilder2.append(" LBS : ");
        stringBuilder2.append(lbs);
        stringBuilder2.append(" AutoSwithcSupported : ");
        stringBuilder2.append(autoSwitch);
        stringBuilder2.append(" isDirectBootSupported : ");
        stringBuilder2.append(directBoot);
        HmLog.logInfo(TAG, stringBuilder2.toString());
        // Keys match the parameter ids, so key 7 holds the auto-switch result computed above
        // rather than the raw watch value.
        BandInfoManager instance = BandInfoManager.getInstance();
        DeviceStatus.Builder builder = new DeviceStatus.Builder();
        builder.setIsSupported(2, advancedSetting);
        builder.setIsSupported(4, findMyPhone);
        builder.setIsSupported(1, alarm);
        builder.setIsSupported(3, quickResponse);
        builder.setIsSupported(5, runestone);
        builder.setIsSupported(6, lbs);
        builder.setIsSupported(7, autoSwitch);
        builder.setIsSupported(8, directBoot);
        instance.addDeviceStatus(deviceId, builder.build());
        try {
            // The model name is the one handleWatchInformation stored for this device. A
            // RemoteException from the name lookups skips the registry write, but the init-setting
            // request below is still sent.
            String btDeviceName = DebugFlags.getBtDeviceName(deviceId);
            String deviceName = DebugFlags.getDeviceName(deviceId);
            setDBData(this.mContext, deviceId, mBandInfoManager.getModelName(deviceId), autoSwitch, deviceName, btDeviceName);
        } catch (RemoteException e) {
            HmLog.logInfo(TAG, e.getMessage());
        }
        sendInitSyncSettingReq(deviceId);
    }

    /**
     * Entry point for every incoming packet: parses it with OOBEPacketInfo and dispatches on the
     * message id to one handler, provided a peer address has been recorded.
     */
    private void handleReceivedMessage(byte[] data) {
        Log.i(TAG, "handleReceivedMessage");
        if (data == null) {
            Log.i(TAG, "data is null");
            return;
        }
        try {
            MessageData messageData = MessageData.createFromByteArray(data, createPacketInfo());
            int messageId = messageData.getMessageId();
            if (messageId == 1) {
                Log.i(TAG, "Watch information");
                // Each handler needs mDeviceId, set only when a peer is selected; a message
                // arriving before that is logged and dropped.
                if (mDeviceId != null) {
                    handleWatchInformation(mDeviceId, messageData);
                } else {
                    HmLog.logInfo(TAG, "Watch information : device ID is null");
                }
            } else if (messageId == 2) {
                if (mDeviceId != null) {
                    handleDeviceStatusRes(mDeviceId, messageData);
                } else {
                    HmLog.logInfo(TAG, "Device status : device ID is null");
                }
            } else if (messageId == 3) {
                if (mDeviceId != null) {
                    handleSyncInitSetting(mDeviceId, messageData);
                    return;
                }
                HmLog.logInfo(TAG, "Init settings : device ID is null");
            } else if (messageId != 4) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("Unknown response [");
                stringBuilder2.append(messageData.getMessageId());
                stringBuilder2.append("]received ");
                Log.i(TAG, stringBuilder2.toString());
            } else if (mDeviceId != null) {
                handleUserAgreementRes(mDeviceId, messageData);
            } else {
                HmLog.logInfo(TAG, "User agreement : device ID is null");
            }
        } catch (IllegalArgumentException e) {
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("Parsing failed : ");
            stringBuilder3.append(e.getMessage());
            Log.i(TAG, stringBuilder3.toString());
        } catch (ArrayIndexOutOfBoundsException e) {
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append("Parsing failed : ");
            stringBuilder4.append(e.getMessage());
            Log.i(TAG, stringBuilder4.toString());
        }
    }

    /**
     * Handles message id 3, the last step of the handshake: stores the watch's battery, charging
     * and locale state through InitSettingHandler and then reports the peer ready.
     */
    private void handleSyncInitSetting(String deviceId, MessageData messageData) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("handleSyncInitSetting deviceId : ");
        stringBuilder.append(deviceId);
        Log.i(TAG, stringBuilder.toString());
        byte batteryLevel = messageData.getParamByte((byte) 1);
        byte chargingStatus = messageData.getParamByte((byte) 2);
        // Both locale parameters are optional: an absent LOCALE_AVAILABLE gives false and an
        // absent LOCALE_VALUE keeps the default 90.
        boolean hasLocaleAvailable = messageData.containsParam((byte) 3);
        boolean isCharging = false;
        boolean localeAvailable = hasLocaleAvailable ? messageData.getBoolParam((byte) 3) : false;
        short localeValue = (short) 90;
        if (messageData.containsParam((byte) 4)) {
            Log.i(TAG, "contains LOCALE_VALUE");
            localeValue = messageData.getParamShort((byte) 4);
        }
        // Only a status byte of exactly 1 counts as charging; 0 or any other value gives false.
        if (chargingStatus == (byte) 1) {
            isCharging = true;
        }
        InitSetting initSetting = new InitSetting(batteryLevel, isCharging, localeAvailable, localeValue);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("IsCharging : ");
        stringBuilder2.append(isCharging);
        stringBuilder2.append("Local Available : ");
        stringBuilder2.append(localeAvailable);
        stringBuilder2.append(" isUpdated : ");
        // addInitSetting is called while the log text is built, so this line both stores the
        // setting and logs its result; removing the log would also remove the store.
        stringBuilder2.append(InitSettingHandler.addInitSetting(this.mContext, deviceId, initSetting));
        stringBuilder2.append(" localeValue:");
        stringBuilder2.append(localeValue);
        HmLog.logInfo(TAG, stringBuilder2.toString());
        if (1 == batteryLevel) {
            Log.i(TAG, "Battery level VeryLow_1");
        } else if (2 == batteryLevel) {
            Log.i(TAG, "Battery level VeryLow_2");
        } else if (3 == batteryLevel) {
            Log.i(TAG, "Battery level Low");
        } else if (4 == batteryLevel) {
            Log.i(TAG, "Battery level Moderate");
        } else if (5 == batteryLevel) {
            Log.i(TAG, "Battery level High");
        } else if (6 == batteryLevel) {
            Log.i(TAG, "Battery level VeryHigh");
        }
        // Used without a null check; it is non-null whenever onPeerConnected or
        // setSAMessageCallBack started the handshake, unless a null callback was set afterwards.
        this.mMsgCbk.onPeerReady(1);
    }

    /**
     * Handles message id 4 without reading any parameter: any such reply marks the EULA completed,
     * copies that into the stored BandInfo, updates the restore-EULA preference for the device
     * type and broadcasts EULA_ACCEPTED to one package.
     */
    private void handleUserAgreementRes(String deviceId, MessageData messageData) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("handleUserAgreementRes deviceId : ");
        stringBuilder.append(deviceId);
        HmLog.logInfo(TAG, stringBuilder.toString());
        // Set before the BandInfo check, so getEulaStatus reports true even when no BandInfo
        // exists and the remaining steps are skipped.
        this.isEualCompleted = true;
        BandInfo bandInfo = this.mBandInfoManager.getBandInfo(deviceId);
        if (bandInfo == null) {
            Log.i(TAG, "handleUserAgreementRes: Bandinfo is NULL");
            return;
        }
        bandInfo.isInitialized = this.isEualCompleted;
        this.mBandInfoManager.addBandInfo(deviceId, bandInfo);
        Context deviceProtectedContext = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
        SharedPreferences.Editor edit = deviceProtectedContext.getSharedPreferences("bnr_RestoreEulaPassNeededDevicesByType", Context.MODE_PRIVATE).edit();
        // The inverse of the flag, which is true here, so false is written under the device type's
        // key.
        edit.putBoolean(StatusUtils.getDeviceType(deviceId), !this.isEualCompleted);
        edit.apply();
        Intent intent = new Intent("com.samsung.android.wearable.action.EULA_ACCEPTED");
        intent.setPackage("com.samsung.android.modenplugin");
        BroadcastSender.send(this.mContext, intent);
    }

    /**
     * Handles message id 1, the first reply of the handshake: builds and stores a BandInfo, saves
     * model and version to preferences and updates first-connection and FOTA state in HostManager.
     * It then sends the device-status request and checks for a reset watch.
     */
    private void handleWatchInformation(String deviceId, MessageData messageData) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("handleWatchInformation deviceId : ");
        stringBuilder.append(deviceId);
        Log.i(TAG, stringBuilder.toString());
        HmLog.logInfo(TAG, "handleWatchInformation() MGR_WATCH_INFO_RES starts...");
        // Unlike the other preference files in this class, this one is opened on DataSyncManager's
        // context directly, not the device-protected one.
        SharedPreferences.Editor edit = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).edit();
        String modelName = messageData.getParamString((byte) 2);
        String modelNumber = messageData.getParamString((byte) 3);
        String binaryVersion = messageData.getParamString((byte) 1);
        boolean initialized = messageData.getBoolParam((byte) 4);
        String serialNumber = messageData.getParamString((byte) 5);
        String skuCode = null;
        String rsrcVersion = null;
        boolean hasSku = messageData.containsParam((byte) 6);
        String tag = TAG;
        if (hasSku) {
            byte[] sku = messageData.getParamBytes((byte) 6);
            // An SKU made up only of 0xFF bytes is the unset default
            boolean isDefaultSku = true;
            // An empty array leaves isDefaultSku true, so it counts as unset just like {0xFF,
            // 0xFF}; any byte other than 0xFF makes the whole array the SKU string.
            for (byte b : sku) {
                if (b != (byte) -1) {
                    isDefaultSku = false;
                    break;
                }
            }
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("SKU is default : ");
            stringBuilder2.append(isDefaultSku);
            Log.i(tag, stringBuilder2.toString());
            if (!isDefaultSku) {
                // Decoded with the platform default charset.
                skuCode = new String(sku);
            }
        }
        // Voltage, ampere, capacity and the resource version are optional and stay null when
        // absent; model name, model number, binary version, initialized flag and serial are read
        // without a presence check.
        String batteryVoltage = messageData.containsParam((byte) 8) ? messageData.getParamString((byte) 8) : null;
        String batteryAmpere = messageData.containsParam((byte) 9) ? messageData.getParamString((byte) 9) : null;
        String batteryCapacity = null;
        if (messageData.containsParam((byte) 10)) {
            batteryCapacity = messageData.getParamString((byte) 10);
        }
        if (messageData.containsParam((byte) 7)) {
            rsrcVersion = messageData.getParamString((byte) 7);
        }
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append("Model Name : ");
        stringBuilder3.append(modelName);
        stringBuilder3.append(" Model : ");
        stringBuilder3.append(modelNumber);
        stringBuilder3.append(" Software version : ");
        stringBuilder3.append(binaryVersion);
        stringBuilder3.append(" isInitialised : ");
        stringBuilder3.append(initialized);
        stringBuilder3.append(" serialNum  ");
        stringBuilder3.append(serialNumber);
        stringBuilder3.append(" SKU value : ");
        stringBuilder3.append(skuCode);
        stringBuilder3.append(" Rsrc version : ");
        stringBuilder3.append(rsrcVersion);
        stringBuilder3.append(" Battery Voltage : ");
        stringBuilder3.append(batteryVoltage);
        stringBuilder3.append(" Battery Amphere : ");
        stringBuilder3.append(batteryAmpere);
        stringBuilder3.append(" Battery Capacity : ");
        stringBuilder3.append(batteryCapacity);
        HmLog.logInfo(tag, stringBuilder3.toString());
        BatteryProperties batteryProperties = new BatteryProperties(batteryCapacity, batteryAmpere, batteryVoltage);
        BandInfo build = new BandInfo.Builder().setBinaryVersion(binaryVersion).setModelName(modelName).setModelNumber(modelNumber).setIsInitialized(initialized).setSerialNumber(serialNumber).setSkuCode(skuCode).setRsrcVersion(rsrcVersion).setBatteryProperties(batteryProperties).build();
        this.mBandInfoManager.addBandInfo(deviceId, build);
        edit.putString("MODEL", modelNumber);
        edit.putString("MODEL_NAME", modelName);
        edit.putString("SOFTWARE_VERSION", binaryVersion);
        // commit() blocks until the values are written, unlike the apply() calls elsewhere in this
        // class.
        edit.commit();
        // An uninitialized watch with a stored access token has the account controller's SCS
        // preferences cleared.
        if (!initialized && isTokenAvailable()) {
            SamsungAccountController.getInstance().clearSCSPref();
        }
        // The watch's own initialized flag becomes the EULA state, overriding any earlier
        // user-agreement reply.
        this.isEualCompleted = initialized;
        StringBuilder stringBuilder4 = new StringBuilder();
        stringBuilder4.append("isEulaDone : ");
        stringBuilder4.append(this.isEualCompleted);
        Log.i(tag, stringBuilder4.toString());
        HostManager hostManager = IUHostManager.getInstance().getmHostManager();
        // Without a HostManager the first-connection and FOTA steps are skipped, but the handshake
        // still continues below.
        if (hostManager != null) {
            if (!initialized) {
                hostManager.handleFirstConnection(deviceId);
                // For a watch on this exact binary version the FOTA check after first connection
                // is skipped; the force-FOTA-completed preference is still reset to false.
                if (!"R370XXU0ASDP".equals(binaryVersion)) {
                    hostManager.checkFotaAfterFirstConnection();
                }
                Util.setFotaBooleanPreference("preference_fota_process.is_force_fota_Completed", false);
            }
            // Both force-FOTA preference updates run on every connection, initialized or not.
            hostManager.updateForceFotaPrefLite(binaryVersion, false);
            hostManager.updateForceFotaPref(binaryVersion);
        }
        // The device-status request goes out before checkForResetStatus, so the handshake
        // continues even when a reset-reconnect broadcast is sent.
        sendDeviceStatusReq(deviceId);
        checkForResetStatus(initialized);
    }

    /**
     * Supplies the FBE flag for the device-status request: true only when context is non-null,
     * storage is encrypted, the DebugFlags device check passes and the user is unlocked; every
     * other path returns false.
     */
    private boolean isFbeSupported(Context context) {
        String tag = TAG;
        HmLog.logInfo(tag, "[FBE] isFbeSupported");
        if (context == null) {
            HmLog.logInfo(tag, "[FBE] isFbeSupported - context is null, so return");
            return false;
        } else if (StorageContextUtils.isStorageEncrypted(context)) {
            if (DebugFlags.isSamsungDevice()) {
                HmLog.logInfo(tag, "[FBE] is supported, so send json fbe status after boot_completed");
                boolean isUserUnlocked = StorageContextUtils.isUserUnlocked2(context);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[FBE] send device fbe status - ");
                stringBuilder.append(isUserUnlocked);
                HmLog.logInfo(tag, stringBuilder.toString());
                return isUserUnlocked;
            }
            return false;
        } else {
            HmLog.logInfo(tag, "[FBE] isFbeSupported - device is not supported, so this logic ignore");
            return false;
        }
    }

    /**
     * Static, so it can be called without an agent instance; true only when the DebugFlags device
     * check passes and the default Bluetooth adapter reports offloaded filtering support.
     */
    public static boolean isSupportAutoSwitchByFramework() {
        String message;
        if (DebugFlags.isSamsungDevice()) {
            boolean supported = BluetoothAdapter.getDefaultAdapter().isOffloadedFilteringSupported();
            if (supported) {
                return supported;
            }
            message = "ST::StatusUtils::isSupportAutoSwichByFramework() - did not support offloading filter";
        } else {
            message = "ST::StatusUtils::isSupportAutoSwichByFramework() - non samsung device.";
        }
        Log.i(TAG, message);
        return false;
    }

    /**
     * True only for a non-empty access_token in the device-protected "scs_pref_HM" preferences; a
     * missing key reads as the empty default and gives false.
     */
    private boolean isTokenAvailable() {
        SharedPreferences sharedPreferences = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext()).getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("access_token", "");
        if (string == null || string.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Starts the handshake: with a callback set it reports the connection and sends the watch-info
     * request; without one only peerConnected is set, and setSAMessageCallBack sends the request
     * later.
     */
    private void onPeerConnected() {
        Log.i(TAG, "onPeerConnected()");
        this.peerConnected = true;
        SAMessageCallBack sAMessageCallBack = this.mMsgCbk;
        if (sAMessageCallBack != null) {
            sAMessageCallBack.onPeerConnected(1);
            sendWatchInfoReq(this.mDeviceId);
            return;
        }
        Log.i(TAG, "saMessageCallBack == null");
    }

    /**
     * Drops the peer so further sends are refused, then reports the disconnect; mDeviceId and
     * peerConnected keep their values.
     */
    private void onPeerUnavailable() {
        Log.i(TAG, "onPeerUnavailable()");
        this.mPeerAgent = null;
        SAMessageCallBack sAMessageCallBack = this.mMsgCbk;
        if (sAMessageCallBack != null) {
            sAMessageCallBack.onPeerDisconnected(1);
            return;
        }
        Log.i(TAG, "saMessageCallBack == null");
    }

    /**
     * Synchronized on the agent, so two sends never run at once. Returns true only when the SDK
     * returns a positive value; a missing channel or peer, a zero or negative result, or an
     * IOException gives false.
     */
    private synchronized boolean sendMessage(MessageData messageData) {
        boolean sent = false;
        if (this.mSAMessage == null || this.mPeerAgent == null) {
            Log.i(TAG, "Can not send message : SAMessage or PeerAgent is null!!");
            return false;
        }
        try {
            int send = this.mSAMessage.send(this.mPeerAgent, messageData.getPacket());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" sent status : ");
            stringBuilder.append(send);
            Log.i(TAG, stringBuilder.toString());
            if (send > 0) {
                sent = true;
            }
            return sent;
        } catch (IOException e) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("Message send is failed : ");
            stringBuilder2.append(e.getMessage());
            Log.e(TAG, stringBuilder2.toString());
            e.printStackTrace();
            return sent;
        }
    }

    /**
     * Message id 1 with format and type 0, carrying OS type 2 and the version bytes for this
     * device, e.g. {0, 9} on SDK 28.
     */
    private void sendWatchInfoReq(String deviceId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sendWatchInfoReq : ");
        stringBuilder.append(deviceId);
        HmLog.logInfo(TAG, stringBuilder.toString());
        MessageData.MessageBuilder messageBuilder = new MessageData.MessageBuilder();
        messageBuilder.setFormat((byte) 0);
        messageBuilder.setType((byte) 0);
        messageBuilder.setMessageId((byte) 1);
        messageBuilder.addByteParam((byte) 4, (byte) 2);
        messageBuilder.addBytesParam((byte) 5, convertOsVersion(Build.VERSION.SDK_INT));
        sendMessage(messageBuilder.build());
    }

    /**
     * Writes the device to the app registry only when deviceId, modelName and btName are all
     * non-null, and otherwise does nothing. A new device is added with package name, names,
     * address and the auto-switch flag as 1 or 0; an existing one is updated in place.
     */
    private void setDBData(Context context, String deviceId, String modelName, boolean autoSwitch, String deviceName, String btName) {
        if (deviceId != null && modelName != null && btName != null) {
            HmLog.logInfo(TAG, "CM::setDBData()");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("CM::autoSwitchFeature = ");
            stringBuilder.append(autoSwitch ? 1 : 0);
            HmLog.logInfo(TAG, stringBuilder.toString());
            RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
            List queryDeviceByDeviceId = registryDbManagerWithProvider.queryDeviceByDeviceId(deviceId, context);
            int size = queryDeviceByDeviceId.size();
            String tag = TAG;
            StringBuilder stringBuilder2;
            if (size == 0) {
                stringBuilder2 = new StringBuilder();
                stringBuilder2.append("device [");
                stringBuilder2.append(deviceId);
                stringBuilder2.append("] does not exist in DB, lets add");
                HmLog.logInfo(tag, stringBuilder2.toString());
                int connectionType;
                try {
                    // Connection type 2 if the host manager reports the device connected, 1 if
                    // not, and 0 when the query throws.
                    connectionType = IUHostManager.getInstance().isConnected(deviceId) ? 2 : 1;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    connectionType = 0;
                }
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("CM::device = ");
                stringBuilder3.append(deviceId);
                stringBuilder3.append(", autoSwitch  = ");
                stringBuilder3.append(autoSwitch);
                HmLog.logInfo(tag, stringBuilder3.toString());
                // If the first add returns null, a second add is tried with the constructor that
                // takes an extra "false" argument; its result is not checked.
                if (registryDbManagerWithProvider.addDeviceRegistryData2(new DeviceRegistryData(context.getPackageName(), deviceName, btName, deviceId, 1, connectionType, modelName, autoSwitch ? 1 : 0), context) == null) {
                    HmLog.logInfo(tag, "CM::device is not added...");
                    registryDbManagerWithProvider.addDeviceRegistryData2(new DeviceRegistryData(context.getPackageName(), deviceName, btName, deviceId, 1, connectionType, "false", modelName, autoSwitch ? 1 : 0), context);
                }
                RegistryDbManagerWithProvider registryDbManagerWithProvider2 = new RegistryDbManagerWithProvider();
                // A separate registry manager then records "BLE" as the connected type for this
                // device, whether or not either add succeeded.
                registryDbManagerWithProvider2.updateDeviceConnectedType(deviceId, "BLE", context);
            } else {
                // An existing entry keeps its stored name when no deviceName is given, and the
                // update passes 2 as the connection type.
                String name = deviceName == null ? ((DeviceRegistryData) queryDeviceByDeviceId.get(0)).deviceName : deviceName;
                stringBuilder2 = new StringBuilder();
                stringBuilder2.append("device [");
                stringBuilder2.append(deviceId);
                stringBuilder2.append("] already in DB, dbName : ");
                stringBuilder2.append(((DeviceRegistryData) queryDeviceByDeviceId.get(0)).deviceName);
                stringBuilder2.append("origBTName :");
                stringBuilder2.append(btName);
                HmLog.logInfo(tag, stringBuilder2.toString());
                registryDbManagerWithProvider.updateDeviceConnectionDetails(deviceId, name, btName, 2, modelName, autoSwitch ? 1 : 0, context);
            }
        }
    }

    /**
     * Starts peer discovery in the SDK; the answer arrives in onFindPeerAgentsResponse.
     */
    public void findPeers() {
        Log.i(TAG, "findPeers");
        findPeerAgents();
    }

    public boolean getEulaStatus() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getEulaStatus : ");
        stringBuilder.append(this.isEualCompleted);
        Log.i(TAG, stringBuilder.toString());
        return this.isEualCompleted;
    }

    /**
     * true clears the EULA state and writes isInitialized false into the stored BandInfo of the
     * current device; false only records the value.
     */
    public void onBandReset(boolean isBandReset) {
        this.isBandReset = isBandReset;
        if (this.isBandReset) {
            this.isEualCompleted = false;
            BandInfo bandInfo = this.mBandInfoManager.getBandInfo(this.mDeviceId);
            bandInfo.isInitialized = this.isEualCompleted;
            this.mBandInfoManager.addBandInfo(this.mDeviceId, bandInfo);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onBandReset : ");
        stringBuilder.append(isBandReset);
        Log.i(TAG, stringBuilder.toString());
    }

    /**
     * Result 0 with a non-null array selects one peer through DebugFlags.selectPeerAgent, records
     * its accessory address as mDeviceId and starts the handshake. Codes 1794 and 1793 are logged
     * under the names shown, and any other code returns without logging.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onFindPeerAgentResponse: Enter, result : ");
        stringBuilder.append(result);
        Log.i(tag, stringBuilder.toString());
        String message;
        if (result != 0) {
            if (result != 1794) {
                if (result != 1793) {
                    return;
                }
                message = "FINDPEER_DEVICE_NOT_CONNECTED";
            } else {
                message = "FINDPEER_SERVICE_NOT_FOUND";
            }
            Log.i(tag, message);
        } else if (peerAgents == null) {
            Log.i(tag, "PEER_AGENT_FOUND : RemoteAgent is null. return ");
        } else {
            if (peerAgents.length > 1) {
                Log.i(tag, "More than one peer agents found!!");
                for (SAPeerAgent peerAgent : peerAgents) {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("PEER_AGENT_FOUND : peer = ");
                    stringBuilder2.append(peerAgent.getPeerId());
                    Log.i(TAG, stringBuilder2.toString());
                }
            }
            this.mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            this.mDeviceId = this.mPeerAgent.getAccessory().getAddress();
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("Connected PEER_AGENT_FOUND : peer = ");
            stringBuilder3.append(this.mPeerAgent.getPeerId());
            stringBuilder3.append(" DeviceId : ");
            stringBuilder3.append(this.mDeviceId);
            HmLog.logInfo(TAG, stringBuilder3.toString());
            onPeerConnected();
        }
    }

    /**
     * The superclass handler runs first. Result 1 selects a peer and starts the handshake just as
     * a discovery response does, result 2 drops the peer, and any other result is only logged.
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        StringBuilder stringBuilder;
        String tag = TAG;
        Log.i(tag, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == 1) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("Peer agent available. id: ");
            stringBuilder.append(peerAgents[0].getPeerId());
            Log.i(tag, stringBuilder.toString());
            this.mPeerAgent = DebugFlags.selectPeerAgent(peerAgents);
            this.mDeviceId = this.mPeerAgent.getAccessory().getAddress();
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("Connected PEER Agent updated : peer = ");
            stringBuilder2.append(this.mPeerAgent.getPeerId());
            stringBuilder2.append(" DeviceId : ");
            stringBuilder2.append(this.mDeviceId);
            HmLog.logInfo(tag, stringBuilder2.toString());
            onPeerConnected();
        } else if (result == 2) {
            Log.i(tag, "Peer agent unavailable.");
            this.mPeerAgent = null;
            onPeerUnavailable();
        }
        Log.i(tag, "onPeerAgentsUpdated");
    }

    /**
     * Sends raw bytes without MessageData framing or a result check. With no channel or peer
     * nothing is sent or logged; after an IOException the length is still logged.
     */
    @Override
    public void send(byte[] data) {
        SAMessage saMessage = this.mSAMessage;
        if (saMessage != null && this.mPeerAgent != null) {
            try {
                saMessage.send(this.mPeerAgent, data);
            } catch (IOException e) {
                Log.i(TAG, "I/O Error occured while send");
                e.printStackTrace();
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("sending packet : ");
            stringBuilder.append(data.length);
            Log.i(TAG, stringBuilder.toString());
        }
    }

    /**
     * Second request of the handshake, sent after a watch-info reply; its one parameter is the FBE
     * flag from isFbeSupported.
     */
    public void sendDeviceStatusReq(String deviceId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sendDeviceStatusReq : ");
        stringBuilder.append(deviceId);
        HmLog.logInfo(TAG, stringBuilder.toString());
        MessageData.MessageBuilder messageBuilder = new MessageData.MessageBuilder();
        messageBuilder.setMessageId((byte) 2);
        messageBuilder.setType((byte) 0);
        messageBuilder.setFormat((byte) 0);
        messageBuilder.addBooleanParam((byte) 1, isFbeSupported(DataSyncManager.getContext()));
        sendMessage(messageBuilder.build());
    }

    /**
     * Uses format 1, unlike the watch-info and device-status requests, and sends the agreement as
     * byte 1 or 0; the id 4 reply goes to handleUserAgreementRes whatever was sent.
     */
    public void sendEULAReq(String deviceId, boolean agreed) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sendEULAReq : ");
        stringBuilder.append(deviceId);
        HmLog.logInfo(TAG, stringBuilder.toString());
        MessageData.MessageBuilder messageBuilder = new MessageData.MessageBuilder();
        messageBuilder.setMessageId((byte) 4);
        messageBuilder.setType((byte) 0);
        messageBuilder.setFormat((byte) 1);
        messageBuilder.addByteParam((byte) 1, (byte) (agreed ? 1 : 0));
        sendMessage(messageBuilder.build());
    }

    /**
     * Third request of the handshake, carrying locale index, roaming state, epoch seconds,
     * time-zone offset and 12/24-hour format; the 12/24 string, the formatted date and the
     * auto_time setting are only logged.
     */
    public void sendInitSyncSettingReq(String deviceId) {
        String date1224;
        long offset;
        int offsetSign;
        if (DateFormat.is24HourFormat(DataSyncManager.getContext().getApplicationContext())) {
            date1224 = "24";
        } else {
            date1224 = "12";
        }
        Calendar instance = Calendar.getInstance();
        String format = new SimpleDateFormat("yyyy MM dd HH mm ss").format(instance.getTime());
        // Whole seconds as a decimal string, e.g. 1234567 ms gives "1234".
        String epoch = Long.toString(instance.getTimeInMillis() / 1000);
        // Offset of the default time zone at this moment, daylight saving included, in seconds;
        // e.g. UTC+5:30 gives 19800.
        long offsetSeconds = (long) (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
        int autoTime = Settings.System.getInt(DataSyncManager.getContext().getApplicationContext().getContentResolver(), "auto_time", 0);
        String localeTag = DebugFlags.getLocaleTag(DataSyncManager.getContext().getResources().getConfiguration().locale).toString();
        boolean isNetworkRoaming = ((TelephonyManager) this.mContext.getSystemService("phone")).isNetworkRoaming();
        int timeFormat = DateFormat.is24HourFormat(this.mContext) ? 1 : 0;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("gw:: InitSyncSettingValue() Finally!  mDate1224 = ");
        stringBuilder.append(date1224);
        stringBuilder.append(" mDateTime = ");
        stringBuilder.append(format);
        stringBuilder.append(" autodateTime = ");
        stringBuilder.append(autoTime);
        stringBuilder.append(" mLocale = ");
        stringBuilder.append(localeTag);
        stringBuilder.append(" mDateTimeEpoch = ");
        stringBuilder.append(epoch);
        stringBuilder.append(" Time zone offset : ");
        stringBuilder.append(offsetSeconds);
        stringBuilder.append(" TimeFormat : ");
        stringBuilder.append(timeFormat);
        HmLog.logInfo(TAG, stringBuilder.toString());
        // The offset is sent as a sign flag plus its absolute value
        if (offsetSeconds < 0) {
            // e.g. -18000 becomes 18000 with sign 1, while 19800 stays 19800 with sign 0.
            offset = offsetSeconds * -1;
            offsetSign = 1;
        } else {
            offset = offsetSeconds;
            offsetSign = 0;
        }
        // The locale tag becomes the numeric index sent as a short under parameter 1.
        int localeIndex = LocaleUtils.getLocaleIndex(localeTag);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("sendLocaleToModen: Locale = ");
        stringBuilder2.append(localeTag);
        stringBuilder2.append(" ,Locale Id = ");
        stringBuilder2.append(localeIndex);
        Log.i(TAG, stringBuilder2.toString());
        MessageData.MessageBuilder messageBuilder = new MessageData.MessageBuilder();
        messageBuilder.setFormat((byte) 1);
        messageBuilder.setType((byte) 0);
        messageBuilder.setMessageId((byte) 3);
        messageBuilder.addShortParam((byte) 1, (short) localeIndex);
        messageBuilder.addBooleanParam((byte) 2, isNetworkRoaming);
        messageBuilder.addStringParam((byte) 3, epoch);
        // The sign goes as parameter 4 and the absolute offset follows as a bare short with no
        // parameter id, so these two lines must stay together and in this order.
        messageBuilder.addByteParam((byte) 4, (byte) offsetSign);
        messageBuilder.addRawShort((short) ((int) offset));
        messageBuilder.addByteParam((byte) 5, (byte) timeFormat);
        SafeLog.logInfo(TAG, "CM::SendInitSyncSettingValue()::send");
        sendMessage(messageBuilder.build());
    }

    /**
     * Stores the callback; when a peer connected earlier, a non-null callback makes the watch-info
     * request go out now, which also restarts the handshake if it had already run.
     */
    @Override
    public void setSAMessageCallBack(SAMessageCallBack sAMessageCallBack) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("setSAMessageCallBack : ");
        stringBuilder.append(sAMessageCallBack);
        Log.i(TAG, stringBuilder.toString());
        this.mMsgCbk = sAMessageCallBack;
        if (this.mMsgCbk != null && this.peerConnected) {
            sendWatchInfoReq(this.mDeviceId);
        }
    }

    /** Packet layouts of the OOBE responses, selected by message id. */
    public static class OOBEPacketInfo implements PacketInfoProvider {
        /**
         * Fixed layout tables, one per response id, returned by getPacketInfo as they are.
         */
        byte[][] PACKET_WATCH_INFO_RES = {{0, 1}, {2, 6, 12}, {3, 5}, {2, 6, 7}, {2, 1}, {2, 6, 11}, {2, 6, 14},
                {2, 6, 12}, {3, 5}, {3, 5}, {3, 5}};
        byte[][] PACKET_DEVICE_STATUS_RES = {{0, 2}, {2, 1}, {2, 1}, {2, 1}, {2, 1}, {2, 1}, {2, 1}, {2, 1}};
        byte[][] PACKET_INIT_SETTING_RES = {{0, 3}, {2, 1}, {2, 1}, {2, 1}, {2, 2}};
        byte[][] PACKET_INFO_MSG_ID_4 = {{0, 4}};

        /**
         * Returns the table for ids 1 to 4 and throws IllegalArgumentException for any other id,
         * the exception type handleReceivedMessage catches and logs as a parse failure.
         */
        @Override
        public byte[][] getPacketInfo(byte messageId) {
            if (messageId == 1) {
                return PACKET_WATCH_INFO_RES;
            }
            if (messageId == 2) {
                return PACKET_DEVICE_STATUS_RES;
            }
            if (messageId == 3) {
                return PACKET_INIT_SETTING_RES;
            }
            if (messageId == 4) {
                return PACKET_INFO_MSG_ID_4;
            }
            Log.i(OOBESapServiceAgent.TAG, "Unknown response : " + (int) messageId + " so dropping it");
            throw new IllegalArgumentException("Unknown OOBE message ID : " + (int) messageId);
        }
    }
}
