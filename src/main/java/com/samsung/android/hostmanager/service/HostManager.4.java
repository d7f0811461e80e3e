package com.samsung.android.hostmanager.service;

import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.runestone.RunestoneAgent;
import com.samsung.android.hostmanager.ralsanex.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothGattReceiver;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.providers.WatchfaceSAMessageData;
import com.samsung.android.providers.debug.DebugSAMessageData;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.account.RequestCodes;
import app.account.SamsungAccountController;
import app.account3.ClocksListStore;
import app.account3.SafeLog;
import app.account3.SettingsPacketFactory;
import app.account3.WatchFaceSettings;
import app.backup4.BackupManager;
import app.bluetooth2.GattConnectTask;
import app.bnr.BackupHandler;
import app.broadcast.BroadcastSender;
import app.connection.ConnectionManager;
import app.connection.WearableConnectionManager;
import app.dump.HmLog;
import app.firmware.DeviceInfo2;
import app.firmware.FotaMainManager;
import app.firmware.FotaNotificationManager;
import app.fota.FotaPrefs;
import app.fota.RalsanexUuids;
import app.logging.FotaLogger;
import app.messages.ReplyMessageList;
import app.notification2.NotificationManager2;
import app.notification5.NotificationHostService;
import app.notification5.WearableHostManagerImpl;
import app.registry.RegistryDbManagerWithProvider;
import app.resources3.DataSyncManager;
import app.settings.SettingManager;
import app.settings.ZenDurationObserver;
import app.elvotor.BlockSizes;
import app.elvotor.FirmwareFile;
import app.storage.StorageContextUtils;
import app.ralsanex.GattHelper;
import app.ralsanex.RalsanexStepUpdater;
import app.ralsanex.RalsanexUpdateBase;
import messaging.MessageData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import restore.BackupFileUtils;

/**
 * Android service that runs the firmware update flow and forwards backup, account, debug and band
 * commands. It also receives FOTA intent-service results. Update state lives in fields, and the
 * current file path lives in static fields.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultListener {

    private static final String BNR_RESTORE_START = "bnr_restore_start";
    private static final String BNR_RESTORE_CANCEL = "bnr_restore_cancel";

    /**
     * Both are written by initDeviceActivity2 and updateBandOnClickListener2. bandFilePath is
     * always the last path segment of fileNameWithPath.
     */
    private static String bandFilePath;
    private static String fileNameWithPath;
    /**
     * Assigned in initDeviceActivity2 just before RalsanexStepUpdater is constructed with it, so it
     * must be set first.
     */
    public static HostManager instance;
    private static final String TAG = HostManager.class.getSimpleName();
    private static final String WATCH_FACE_TAG = "WatchFace" + " - " + TAG;
    private FotaMainManager fotaManager;
    private FotaNotificationManager fotaNotificationManager;
    private boolean fotaServiceRunning;
    private int fotaStatus;
    private FOTAIntentServiceResultReceiver fotaResultReceiver;
    private BroadcastReceiver connectionStateReceiver;
    private BroadcastReceiver bluetoothGattReceiver;
    private BroadcastReceiver progressUpdateReceiver;
    private Context context;
    DeviceInfo2 deviceInfo;
    public RalsanexUpdateBase gattSAPServiceManager;
    private HostManagerServiceImpl gearManager;
    private GattConnectTask connectTask;
    private ConnectionManager connectionManager;
    private Cursor cursor;
    private SACallRejectTemplateProvider callRejectTemplateProvider;
    private SATextTemplateProvider textTemplateProvider;
    private LocationManager locationManager;
    private boolean networkEnabled;
    private ArrayList<String> deviceId;
    private boolean flagT;
    private boolean flagU;
    private String connectedDeviceId2;
    private Intent intent2;
    private ZenDurationObserver zenDurationObserver;
    private TelephonyManager telephonyManager;
    private RunestoneAgent runestoneManager = null;
    private final WearableHostManagerImpl ICHostManager = WearableHostManagerImpl.getInstance();
    private final NotificationHostService dataStore = NotificationHostService.getInstance();
    private RegistryDbManagerWithProvider connectionState = null;
    private int connectionType = -1;
    private int fotaRetryCount = -1;
    private int fotaMode = -1;
    private long lastFotaCheckTime = Long.MIN_VALUE;
    boolean autoUpdateDone = false;
    public int bandType = -1;
    int blockCount = -1;
    public int failureCount = 0;
    private float bandThreshold = -1.0f;
    /**
     * Read from FotaPrefs in initDeviceActivity2 and reused by updateBandOnClickListener2, so both
     * check file presence against the same mode.
     */
    private int cachedFotaMode = -1;

    /**
     * Works on the device-protected storage copy of the file. apply() writes to disk in the
     * background, but the in-memory map is cleared at once, so the size logged just after reflects
     * the cleared state.
     */
    public void clearPreferences(final String fileName) {
        Context context = StorageContextUtils.getDeviceProtectedContext(this.context);
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().clear().apply();
            Map<String, ?> test = prefs.getAll();
            SafeLog.logDebug(TAG, "clearPreference " + ", update list file app size : " + test.size());
        } else {
            SafeLog.logDebug(TAG, "clearPreference :" + fileName + "is null");
        }
    }

    /**
     * The connected device id is handed to BandAlarmManager before its alarm data is reset.
     */
    public void handleFirstConnection2(final String address) {
        FotaLogger.logDebug(TAG, "handleFirstConnection(deviceId: " + address + ")");
        NotificationManager2.getInstance(address).reset(this.context);
        BandAlarmManager.getInstance().setConnectedDeviceId(address);
        BandAlarmManager.getInstance().resetAlarmData();
    }

    /**
     * Proceeds only when both cursors are non-null. Only the text-template cursor feeds the
     * packet. Both cursors are closed in finally, whether the packet is sent or JSON parsing
     * throws.
     */
    public void sendMessageListToWms(String responseFrom) {
        SafeLog.logDebug(TAG, "sendMessageListToWMS()");
        callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
        Cursor cursorRejectMsg = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null, "time DESC");

        textTemplateProvider = new SATextTemplateProvider(this);
        Cursor cursorTextTemplate = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null, "time DESC");
        if (cursorRejectMsg != null && cursorTextTemplate != null) {
            try {
                JSONArray jsonMessageList = new ReplyMessageList(cursorTextTemplate).toJsonArray();
                SafeLog.logDebug("QUICK_MESSAGE", "  :: JSON Size = " + jsonMessageList.length());

                // Every entry must carry a "body" string. A missing one throws JSONException, and
                // nothing is sent. Order follows the "time DESC" query, newest first.
                ArrayList<String> quickMessageList = new ArrayList<String>(jsonMessageList.length());
                for (int i = 0; i < jsonMessageList.length(); i++) {
                    quickMessageList.add(jsonMessageList.getJSONObject(i).getString("body"));
                    SafeLog.logDebug("QUICK_MESSAGE", " ITEM = " + i + " = " + quickMessageList.get(i));
                }
                SafeLog.logDebug("QUICK_MESSAGE", "  :: quickMessageList Size = " + quickMessageList.size());
                final byte[] packetToSend = SettingsPacketFactory.constructQuickMessagesPacket(quickMessageList);

                sendMessageFromQuickMessage2(packetToSend);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cursorTextTemplate.close();
                cursorRejectMsg.close();
            }
        } else {
            SafeLog.logDebug(TAG, "Cursor is null, returning.");
        }
    }

    /**
     * The same string both names the backup items and selects the handler through
     * getManagerByName.
     */
    public boolean requestBackup(String backupItems, BackupInfo backupInfo) {
        return getManagerByName(backupItems).addBackup(backupItems, backupInfo);
    }

    public void onMessageReceived(String deviceId, int agentId, String calleridId, String message) {
    }

    public void initConnectionType() {
        SafeLog.logDebug(TAG, "initConnType()");
        SAPHolder.setHostManagerConnectionType2(-1);
    }

    /**
     * id 1987 unzips watch-face resources from data and returns that result. id 8001 reads a JSON
     * command from devId with required "msgId" and "deviceid" keys, and ignores data. Every other
     * path, including a handled 8001 command, returns false.
     */
    public boolean sendMessageToHost(int id, String devId, String data) {

        SafeLog.logDebug(TAG, "sendMessagetoHM");

        if (id == 1987) {
            SafeLog.logDebug(WATCH_FACE_TAG, "sendMessagetoHM" + " - " + "UNPACK_WATCHFACE_RESOURCES");
            return WatchFaceSettings.unzipWatchFaces(data);
        }

        if (id == 8001) {
            JSONObject jobject;
            try {
                jobject = new JSONObject(devId);
                String msgType = (jobject.getString("msgId"));
                String categoryType = (jobject.getString("deviceid"));
                // msgId is matched case-insensitively. An unknown msgId is ignored without a log.
                if (msgType.equalsIgnoreCase("bnr_restore_get_devices_list")) {
                    BackupManager.getInstance().getDevicesList(context, categoryType);
                } else if (msgType.equalsIgnoreCase("bnr_backup_get_items")) {
                    BackupManager.getInstance().getBackupData(context, categoryType);
                } else if (msgType.equalsIgnoreCase("bnr_backup_start")) {
                    String backupItems = jobject.getString("selected_items_string");
                    String bundledPackages = jobject.getString("selected_items_display_string");
                    BackupManager.getInstance().startBackup(context, categoryType, backupItems, bundledPackages);
                } else if (msgType.equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
                    BackupManager.getInstance().getRestoreData(context, categoryType);
                } else if (msgType.equalsIgnoreCase("bnr_delete_device")) {
                    String fileName = jobject.getString("delete_items");
                    BackupManager.getInstance().deleteDevices(context, categoryType, fileName);
                } else if (msgType.equalsIgnoreCase(BNR_RESTORE_START)) {
                    // Only "isOOBERestore" is optional and defaults to false. A missing "data" or
                    // display-string key aborts through the JSONException catch.
                    boolean isOOBERestore = false;
                    String selectedDate = jobject.getString("data");
                    if (jobject.has("isOOBERestore"))
                        isOOBERestore = jobject.getBoolean("isOOBERestore");
                    String selectedPackage = jobject.getString("selected_items_display_string");
                    BackupManager.getInstance().startRestore(context, categoryType, selectedDate, selectedPackage, isOOBERestore);
                } else if (msgType.equalsIgnoreCase("bnr_backup_cancel")) {
                    BackupManager.getInstance().cancelBackup(context, categoryType);
                } else if (msgType.equalsIgnoreCase(BNR_RESTORE_CANCEL)) {
                    BackupManager.getInstance().cancelRestore(context, categoryType);
                } else if (msgType.equalsIgnoreCase("bnr_delete_cancel")) {
                    BackupManager.getInstance().cancelDelete(context, categoryType);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SafeLog.logDebug(TAG, "request3GConnectionSettings()::mHostManager is null.");
        return false;
    }

    public void startRequestAppsIcon2(final String deviceId) {
        HmLog.logDebug(TAG, "SCS::startRequestAppsIcon() starts...");
        if (TextUtils.isEmpty(deviceId)) {
            HmLog.logDebug(TAG, "SCS::startRequestAppsIcon() deviceId is empty, can't requeset icons to gear");
            return;
        }

    }

    public void onDeviceEvent(String value, int eventType, String getCallType, String curemail, String getServiceId) {

    }

    /**
     * Step order matters. The file list is loaded and the file chosen, instance is set, and the
     * updater is built. Receivers are registered, and then connectionFlowStop(true, ...) blocks
     * the normal connection. Without RALSANEX files for the cached mode, it goes straight to failure
     * handling.
     */
    public void initDeviceActivity2() {
        final Context context = DataSyncManager.getContext();
        cachedFotaMode = FotaPrefs.getNumberOfFilesToUpdate();
        if (FotaPrefs.isRalsanexFilesPresent(cachedFotaMode)) {
            WearableConnectionManager.registerStatusReceiver(DataSyncManager.getContext(), sapStatusReceiver2);
            bandThreshold = -1.0f;
            flagT = false;
            // The list must hold at least one entry, or two when the R370 install branch runs, or
            // get() throws IndexOutOfBoundsException.
            deviceId = FotaPrefs.getFileNames2(DataSyncManager.getContext());
            fileNameWithPath = deviceId.get(0);
            // For example, "/x/y/R370_a.bin" gives "R370_a.bin". With no slash, lastIndexOf
            // returns -1 and the whole string is kept.
            bandFilePath = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
            // In mode 1 with an R370 file, failureCount starts at 2, and the second file is used
            // when firmware is marked to be installed. Otherwise it starts at 1.
            // updateBandOnClickListener2 adds one when it moves on to the second file.
            if ((cachedFotaMode == 1) && bandFilePath.contains("R370")) {
                failureCount = 2;
                if (FotaPrefs.getIsFwToBeInstalled2(this.context)) {
                    fileNameWithPath = deviceId.get(1);
                    bandFilePath = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
                }
            } else {
                failureCount = 1;
            }

            FotaLogger.logDebug(TAG, "initDeviceActivity() fileNameWithPath: " + fileNameWithPath + " fileName: " + bandFilePath);
            instance = HostManager.this;
            showSelectedNotification(57350);
            gattSAPServiceManager = new RalsanexStepUpdater(context, instance);
            deviceInfo = DeviceInfo2.getInstance();
            FotaPrefs.setFotaProcessIsRunning(true, DataSyncManager.getContext());
            connectionStateReceiver = new BluetoothGattReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);

                    // A missing "state" extra is read as 0.
                    int connectionState = intent.getIntExtra("state", 0);
                    SafeLog.logDebug(TAG, "connectionStateReceiver state: " + connectionState);
                    onConnectionStateChanged(connectionState);
                }
            };

            bluetoothGattReceiver = new BluetoothGattReceiver() {

                @Override
                public void onReceive(Context context, final Intent intent) {
                    super.onReceive(context, intent);
                    FotaLogger.logDebug(TAG, "bluetoothGattReceiver onReceive ");
                    handleIntent(intent);
                    HostManagerServiceImpl.getInstance().notifyCurrentViewRefreshed(4);
                    // flagT lets only the first GATT update after init schedule updateBandOnClick,
                    // 2000 ms later on the main looper. Later updates still run handleIntent and
                    // the view refresh. flagT is reset to false at the start of
                    // initDeviceActivity2.
                    if (!flagT) {
                        flagT = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateBandOnClick();
                            }
                        }, 2000);
                    }
                }
            };

            progressUpdateReceiver = new BluetoothGattReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    // The key must match the one senders use exactly, "progess". A missing extra
                    // reads as 0.
                    int progress = intent.getIntExtra("progess", 0);
                    SafeLog.logDebug(TAG, "progressUpdateReceiver onReceive progess: " + progress);
                }

            };

            // Registered on LocalBroadcastManager, so only in-process broadcasts reach these
            // receivers. updateBandOnClickListener2 sends "BluetoothGattUpdate" the same way.
            LocalBroadcastManager.getInstance(DataSyncManager.getContext()).registerReceiver(connectionStateReceiver, new IntentFilter("ConnectionState"));
            LocalBroadcastManager.getInstance(DataSyncManager.getContext()).registerReceiver(bluetoothGattReceiver, new IntentFilter("BluetoothGattUpdate"));
            LocalBroadcastManager.getInstance(DataSyncManager.getContext()).registerReceiver(progressUpdateReceiver, new IntentFilter("ProgressUpdate"));
            flagU = true;

            // The fixed text is passed as the reason string, not as a device id.
            connectedDeviceId2 = "Fota Start";
            connectionFlowStop(true, connectedDeviceId2);
        } else {
            handleFotaFailure();
        }
    }

    public void sendRunestoneData(final byte[] data) {
        SafeLog.logDebug(TAG, "sendRunestoneData: ");
        // The packet is dumped before the null check, so it is logged even when no Runestone agent
        // is there to send it.
        dumpPacket(data);
        if (runestoneManager != null) {
            runestoneManager.sendData(data);
        } else {
            SafeLog.logDebug(TAG, "sendRunestoneData: RunestoneSAPService is null");
        }
    }

    /**
     * Only discards any pending request for this type, device and package. No new request is
     * issued.
     */
    public void startRequestAuthCode(int requestCode, String deviceId, final String packageName) {

        HmLog.logDebug(TAG, "SA::RL::SCS::startRequestAuthCodeWithReqId()" + "::" + "deviceID=" + deviceId + " packageName : " + packageName);
        RequestCodes.RequestType requestType = RequestCodes.requestFromCode(requestCode);
        SamsungAccountController controller = SamsungAccountController.getInstance();
        controller.discardRequest(requestType, deviceId, packageName);

    }

    public void reconnectDeviceTask() {
        FotaLogger.logDebug(TAG, "inside connectDeviceTaskAgain");
        // The task is executed before its callback is asked to retry the connection.
        connectTask.execute();
        connectTask.getCallback().retryConnection();
    }

    /**
     * Walks every discovered GATT service. The four queue characteristics are appended to
     * characteristicQueue in discovery order, and the register characteristic is registered
     * directly. processQueue runs once after the walk. Any exception, such as no current GATT, is
     * logged, and the queue is not processed.
     */
    public void initMainScreenItems() {
        Log.i(TAG, "initMainScreenItems");
        try {
            List<BluetoothGattService> bluetoothGattServices = GattHelper.getGatt().getServices();
            Log.i(TAG, "Services value: " + bluetoothGattServices.toString());
            for (BluetoothGattService gattService : bluetoothGattServices) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().equals(RalsanexUuids.UUID_QUEUE_A)) {
                        gattSAPServiceManager.characteristicQueue.add(gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().equals(RalsanexUuids.UUID_QUEUE_B)) {
                        gattSAPServiceManager.characteristicQueue.add(gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().equals(RalsanexUuids.UUID_QUEUE_C)) {
                        gattSAPServiceManager.characteristicQueue.add(gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().equals(RalsanexUuids.UUID_QUEUE_D)) {
                        gattSAPServiceManager.characteristicQueue.add(gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().equals(RalsanexUuids.UUID_REGISTER)) {
                        GattHelper.registerCharacteristic(gattCharacteristic);
                    }
                }
            }
            gattSAPServiceManager.processQueue();
        } catch (Exception e) {
            SafeLog.logError(TAG, "initMainScreenItems: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by agentId: 6 for watch faces, 2 for find-my-band, 12 for debug, and 11 for reset
     * and restart. Unknown agents or message types do nothing. Sending requires connectionManager
     * to be a WearableConnectionManager, or the cast throws ClassCastException.
     */
    public void sendSAMessageToBand(String _id, int agentId, String msgType, String message) {


        if (agentId == 6) {
            byte[] msgData = WatchfaceSAMessageData.buildMSGData(msgType, message);
            if (msgData != null) {
                SafeLog.logDebug(WATCH_FACE_TAG, "sendSAMessageToBand" + " - " + "WATCH_FACES_AGENT_ID : " + ClocksListStore.toHexDump(msgData));
                ((WearableConnectionManager) connectionManager).sendToAgent(agentId, msgData);
            }
            return;
        } else if (agentId == 2) {
            // msgType must be numeric for this agent, or NumberFormatException propagates to the
            // caller.
            int iMsgType = Integer.parseInt(msgType);
            if (100 == iMsgType) {
                SafeLog.logDebug(TAG, " FIND_MY_BAND_START_ALERT trigger ");
                byte[] data = null;
                // The alert is flagged only when message contains the exact text "callState :
                // true", spaces included.
                data = SettingsPacketFactory.constructFindMyBandStartAlertRequest(message.contains("callState : true"));
                sendMessageFromFmd(data);
            } else if (101 == iMsgType) {
                SafeLog.logDebug(TAG, " FIND_MY_BAND_STOP_ALERT trigger ");
                // The widget stop broadcast goes out before the stop request is sent to the band.
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
                SafeLog.logDebug(TAG, "Send FindMyWatchAlertStop intent!!! ");

                byte[] data = null;
                data = SettingsPacketFactory.constructFindMyBandStopAlertRequest();
                sendMessageFromFmd(data);
            }
            return;
        } else if (agentId == 12) {
            SafeLog.logDebug(TAG, "DEBUG_AGENT_ID: msgType:" + msgType);

            if (msgType.equals("START_LOGDUMP")) {
                // Only START_LOGDUMP checks for null. The other debug types send whatever
                // buildMsgData returns.
                byte[] data = DebugSAMessageData.buildMsgData(message);
                if (data != null) {
                    ((WearableConnectionManager) connectionManager).sendToAgent(agentId, data);
                } else {
                    SafeLog.logDebug(TAG, "DebugSAMessageData.buildMsgData returned null");
                }
            } else if (msgType.equals("SKU_CODE_INFO")) {
                byte[] data = DebugSAMessageData.buildMsgData(message);
                ((WearableConnectionManager) connectionManager).sendToAgent(agentId, data);
            } else if (msgType.equals("START_SENSOR_DUMP")) {
                SafeLog.logDebug(TAG, msgType);
                byte[] data = DebugSAMessageData.buildMsgData(message);
                ((WearableConnectionManager) connectionManager).sendToAgent(agentId, data);
            } else if (msgType.equals("STOP_SENSOR_DUMP")) {
                SafeLog.logDebug(TAG, msgType);
                byte[] data = DebugSAMessageData.buildMsgData(message);
                ((WearableConnectionManager) connectionManager).sendToAgent(agentId, data);
            } else if (msgType.equals("GET_SKU_CODE")) {
                byte[] data = DebugSAMessageData.buildMsgData(message);
                ((WearableConnectionManager) connectionManager).sendToAgent(agentId, data);
            } else if (msgType.equals("GET_HW_VERSION")) {
                byte[] msgData = DebugSAMessageData.buildMsgData(message);
                SafeLog.logDebug(WATCH_FACE_TAG, "sendSAMessageToBand" + " - " + "GET_HW_VERSION : " + ClocksListStore.toHexDump(msgData));
                ((WearableConnectionManager) connectionManager).sendToAgent(agentId, msgData);
            } else if (msgType.equals("GET_TSP_VERSION")) {
                byte[] msgData = DebugSAMessageData.buildMsgData(message);
                SafeLog.logDebug(WATCH_FACE_TAG, "sendSAMessageToBand" + " - " + "GET_TSP_VERSION : " + ClocksListStore.toHexDump(msgData));
                ((WearableConnectionManager) connectionManager).sendToAgent(agentId, msgData);
            }
        } else if (agentId == 11) {
            if (msgType.equals("RESET_BAND")) {
                SafeLog.logDebug(TAG, "MSG_TYPE_RESET_BAND");
                // Reset and restart packets differ only in message id, 33 versus 43. Both use type
                // 0 and format 0.
                MessageData msgData = new MessageData.MessageBuilder().setType((byte) 0).
                        setFormat((byte) 0).
                        setMessageId((byte) 33).build();
                ((WearableConnectionManager) connectionManager).sendToAgent(agentId, msgData.getPacket());
            } else if (msgType.equals("RESTART_BAND")) {
                SafeLog.logDebug(TAG, "MSG_TYPE_RESTART_BAND");
                MessageData msgData = new MessageData.MessageBuilder().setType((byte) 0).
                        setFormat((byte) 0).
                        setMessageId((byte) 43).build();
                ((WearableConnectionManager) connectionManager).sendToAgent(agentId, msgData.getPacket());
            }
        }
    }


    /**
     * Does nothing unless isConnected2 reports the device as connected. Only GET_TOKEN_ALL
     * triggers a request, and every other type is just logged.
     */
    public void startRequestToken2(int requestCode, String deviceId) {
        if (!isConnected2(deviceId)) {
            HmLog.logDebug(TAG, "CM::SCS::startRequestToken() the device is not connected.");
            return;
        }
        RequestCodes.RequestType requestType = RequestCodes.requestFromCode(requestCode);
        HmLog.logDebug(TAG, "SCS::GS::startRequestToken() requestMode : " + requestType.toString());

        final SamsungAccountController controller = SamsungAccountController.getInstance();
        switch (requestType) {
            case GET_TOKEN_ALL:
                controller.requestTokenFromUI(requestType, RequestCodes.PrefGroup.HM);
                break;
            default:
                SafeLog.logDebug(TAG, "startRequestToken() unknown request mode");
                break;
        }
    }

    /**
     * connectionManager is fetched lazily here. With no device name, only the log line runs.
     * Otherwise setFlag records the flag and reason first. Then getInt is called with 2 when
     * blocking and 1 when unblocking.
     */
    public void connectionFlowStop(boolean isFotaBlockConnection, String reason) {
        FotaLogger.logDebug(TAG, "connectionFlowStop ");
        String btAddr = getGearDeviceName();

        if (connectionManager == null) {
            connectionManager = DataSyncManager.getWearableConnectionMgr2();
        }
        String fotaBlock = " connectionFlowStop device id is null";
        if (btAddr != null) {
            connectionManager.setFlag(isFotaBlockConnection, reason);
            if (isFotaBlockConnection) {
                connectionManager.getInt(btAddr, 2);
                fotaBlock = "isFotaBlockConnection :" + isFotaBlockConnection + " reason is : " + reason;
            } else {
                connectionManager.getInt(btAddr, 1);
                fotaBlock = "isFotaBlockConnection :" + isFotaBlockConnection + " reason is : " + reason;
            }
        }
        FotaLogger.logInfo(TAG, fotaBlock);
    }

    /**
     * Moves the update to the second file, index 1, and restarts the GATT step by broadcast. Step
     * 6 is used for R370 devices and step 2 otherwise. The file path is set to its current value,
     * and only the file name changes.
     */
    public void updateBandOnClickListener2() {
        if (FotaPrefs.isRalsanexFilesPresent(cachedFotaMode)) {
            failureCount++;
            FotaLogger.logDebug(TAG, "updateBandOnClickListener() going to send the second file.");
            fileNameWithPath = deviceId.get(1);
            bandFilePath = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
            File file = new File(fileNameWithPath);

            if (file.exists()) {
                Log.d(TAG, "next file size will be:" + file.length());
            }
            gattSAPServiceManager.setFilePath(gattSAPServiceManager.getFilePath());
            gattSAPServiceManager.setFileName(bandFilePath);

            try {
                // If opening fails, a toast is shown and the flow continues.
                gattSAPServiceManager.setFirmwareFile(FirmwareFile.open(bandFilePath));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(DataSyncManager.getContext(), "Please check if file is available in the path!!", Toast.LENGTH_SHORT).show();
            }
            Log.d(TAG, "bluetooth manager type: " + gattSAPServiceManager.managerType);

            // blockSize stays 1 unless managerType is 1. Then it is the absolute configured size,
            // so -240 becomes 240. An unparsable value counts as 0.
            int blockSize = 1;
            if (gattSAPServiceManager.managerType == 1) {

                blockSize = 0;
                try {
                    blockSize = Math.abs(BlockSizes.getBlockSize());
                } catch (NumberFormatException e) {
                    blockSize = 0;
                }

                // A zero size shows a dialog and returns before chunk size, block size or the
                // broadcast are set. The button only dismisses the dialog.
                if (blockSize == 0) {

                    new AlertDialog.Builder(DataSyncManager.getContext())
                            .setTitle("Invalid block size")
                            .setMessage("The block size cannot be zero.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    return;
                }

            }

            // Chunk size is set before block size.
            gattSAPServiceManager.getFirmwareFile().setChunkSize();
            gattSAPServiceManager.getFirmwareFile().setBlockSize(blockSize);

            SafeLog.logDebug(TAG, "going to send the broadcast to GATT UPDATE");
            Intent intent = new Intent();
            intent.setAction("BluetoothGattUpdate");
            if (FotaPrefs.isR370Device()) {
                intent.putExtra("step", 6);
            } else {
                intent.putExtra("step", 2);
            }
            LocalBroadcastManager.getInstance(DataSyncManager.getContext()).sendBroadcast(intent);
        } else {
            handleFotaFailure();
        }

    }

    public void stopSendingData(String address) {
        BackupHandler manager = getManagerByName(address);
        manager.startBackup();
    }

    public void initializeFotaProcess() {
        FotaLogger.logDebug(TAG, "initializeFOTAProcess()");
        fotaManager.initializeFotaProcess();
        // The process is initialized first, then marked as closed in FotaPrefs.
        FotaPrefs.setFotaProcessIsClosed(true, DataSyncManager.getContext());
    }

    public boolean requestRestore(BackupInfo backupInfo, String restorePackages, String backupData, String backupItems) {
        // backupData is not passed on. restoreBackup receives the fixed string "1" in that
        // position.
        return getManagerByName(restorePackages).restoreBackup(backupInfo, restorePackages, "1", backupItems);
    }

    public boolean isBackupFileExists(String backupFiles) {
        String filePath = BackupFileUtils.getBackupFilePath(context, getManagerByName(backupFiles));
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Roaming is reported as false when there is no TelephonyManager. The device type comes from
     * the gear device name.
     */
    public void updateNetworkRoaming(final boolean show) {
        String name = getGearDeviceName();
        int deviceType = getDeviceTypeInt2(name);
        boolean roamingEnabled = false;
        if (telephonyManager != null) {
            roamingEnabled = telephonyManager.isNetworkRoaming();
        }
        ((WearableConnectionManager) connectionManager).sendRoamingStatus(roamingEnabled, show, deviceType);
    }

    /**
     * blockCount is reset and progress checking enabled before the intent service starts. The two
     * parameters are only logged.
     */
    public void downloadFirmwareFile(String binaryPath, String fotaBinaryName) {
        blockCount = -1;
        setFotaProgressChecker2(true);
        FotaLogger.logDebug(TAG, "downloadFirmwareFile fotaBinaryPath: " + binaryPath + " url: " + fotaBinaryName);
        intent2 = new Intent("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING");
        startIntentService(61443);
    }

    /**
     * A missing adapter counts as disabled. An exception from the adapter yields false.
     */
    public boolean isBluetoothDisabled() {
        try {
            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                return true;
            }
        } catch (Exception e) {
            SafeLog.logError(TAG, "isBluetoothDisabled: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    public void releaseConnection(String address) {
        connectionManager.clear();
    }

    public boolean isConnected2(String address) {
        // A null or empty address returns false without touching connectionManager.
        if (TextUtils.isEmpty(address)) {
            SafeLog.logDebug(TAG, "isConnected() " + "BTAddress is empty, return false");
            return false;
        }

        return connectionManager.remove(address);
    }

    public void setDeviceFlag(String btAddr, boolean isFotaBlockConnection) {
        // Silently ignored until connectionManager has been set.
        if (connectionManager != null) {
            connectionManager.putBoolean(btAddr, isFotaBlockConnection);
        }
    }

    public AdvancedFeatures getAdvancedFeatures3() {
        SafeLog.logDebug(TAG, "getAdvancedFeatures()");
        return SettingManager.getInstance().readAdvancedFeatures();
    }

}
