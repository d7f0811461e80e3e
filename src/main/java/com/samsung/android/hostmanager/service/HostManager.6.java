package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import app.band.BandInfoStore;
import band.BatteryProperties;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.runestone.RunestoneAgent;
import com.samsung.android.hostmanager.ralsanex.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.providers.notification.util.NotiIconDebugUtil;
import connection.WearableConnectionManager;
import connection.ConnectionLog;
import app.resources3.DataSyncManager;
import wearable.device.BackupManager;
import wearable.device.DeviceManager;
import wearable.device.ManagerAccess;
import wearable.device.StatusManager;
import wearable.device.WearableDeviceFactory;
import app.dump.HmLog;
import exception.ConnectionException;
import firmware.FotaDeviceInfo;
import app.firmware.FotaMainManager;
import app.firmware.FotaNotificationManager;
import app.fota.FotaPrefs;
import fotalog.FotaLogger;
import gear.logs.GearLogManager;
import app.notification5.NotificationHostService;
import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import notification.NotificationManager2;
import org.json.JSONException;
import org.json.JSONObject;
import app.settings.SettingManager;
import app.settings.ZenDurationObserver;
import setup.SetupManager;
import app.ralsanex.RalsanexUpdateBase;
import app.elvotor.FirmwareInfo;
import app.elvotor.FirmwareUpdater;
import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import app.account3.SettingsPacketFactory;

public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultListener {

    private static final String TAG = HostManager.class.getSimpleName();

    private FotaProgressCheck pendingTask;
    private FotaMainManager fotaManager;
    private FotaNotificationManager fotaNotificationManager;
    private boolean fotaServiceRunning;
    private int fotaStatus;
    private FOTAIntentServiceResultReceiver fotaResultReceiver;
    private BroadcastReceiver connectionReceiver;
    private BroadcastReceiver compliantModeReceiver;
    private BroadcastReceiver wpacMessageReceiver;
    private Context context;
    FotaDeviceInfo fotaDeviceInfo;
    public RalsanexUpdateBase ralsanexManager;
    private HostManagerServiceImpl hostManagerService;
    private WearableMessageHandler messageHandler;
    private WearableConnectionManager connectionManager;
    Handler mainHandler;
    private Cursor cursor;
    private SACallRejectTemplateProvider callRejectTemplateProvider;
    private SATextTemplateProvider textTemplateProvider;
    private LocationManager locationManager;
    private ArrayList<String> pendingDeviceIds;
    private ZenDurationObserver dndObserver;
    private FotaAutoUpdateTask autoUpdateCheckTask;
    private RunestoneAgent runestoneManager = null;
    private final NotificationHostService dataStore = NotificationHostService.getInstance();
    boolean fotaRunningInBackground = false;

    /*
     * Forwards the filtered debug intents as broadcasts.
     */
    private final BroadcastReceiver debugIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (Intent item : DebugFlags.filterIntents(context, intent)) {
                SafeLog.logDebug(TAG, "onReceive i.action = " + item.getAction());
                sendBroadcast(item);
            }
        }
    };

    private String connectedDeviceId = null;
    int lastDownloadProgress = -1;
    boolean autoFotaStarted = false;

    public void setWidgetsOrder(String deviceId, ArrayList<WidgetOrderList> list) {

        SafeLog.logDebug(TAG, "startSetWidgetsOrderSetup() HostManager Side startSetWidgetsOrderSetup(From App) deviceID = " + deviceId);

        // Null or empty input is rejected before any setup manager lookup. Nothing is sent to the
        // device in that case.
        if (deviceId == null || list == null || list.size() < 1) {

            SafeLog.logError(TAG, "startSetWidgetsOrderSetup() didn't run. returned!!");
            return;
        }

        SafeLog.logDebug(TAG, "startSetWidgetsOrderSetup() HostManager Side" + " myWidgetOrderList(From App) size = " + list.size() + ", deviceID = "
                + deviceId);

        final SetupManager setupmgr = ManagerAccess.getSetupManager(deviceId);

        SafeLog.logDebug(TAG, "startSetAppsOrderSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.applyWidgetOrder(list);
            SafeLog.logDebug(TAG, "apps_order.xml is generated : " + setupmgr.getAppsOrderStatus());
            sendMessageFromWidgets2(SettingsPacketFactory.constructWidgetPacketSetInfo(getMyWidgetOrder2(deviceId)));
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * With no connection manager the id stays null, and getDeviceTypeInt2 then returns -1.
     */
    public int getDeviceTypeInt() {

        String deviceId = null;

        if (connectionManager != null) {
            deviceId = connectionManager.getConnectedDeviceId();
        }
        else {
            SafeLog.logError(TAG, "getDeviceTypeInt() - mWearableConnectionManager==null");
        }

        return getDeviceTypeInt2(deviceId);
    }

    public void requestFullSync(String a_deviceID) {
        SafeLog.logDebug(TAG, "settingFullSync()");
    }

    public boolean startSyncWearableStatus2(String a_deviceID) {
        StatusManager mng = null;

        try {
            final DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager2(a_deviceID);
            if (deviceManager != null) {
                mng = deviceManager.getStatusManager();
            }
            else {
                SafeLog.logError(TAG, "ST::startSyncWearableStatus()::deviceManager is null");
            }
        }
        catch (ConnectionException e) {
            e.printStackTrace();
        }
        // Returns false both when the lookup threw and when no status manager was found.
        if (mng != null)
            return mng.isPaired();

        SafeLog.logError(TAG, "ST::startSyncWearableStatus()::statusManager is null");
        return false;
    }

    /**
     * @return the ID of the connected device.
     */
    public String getConnectedDeviceId2() {

        // The connection manager is fetched lazily on first use and kept for later calls.
        if (connectionManager == null) {
            connectionManager = DataSyncManager.getWearableConnectionMgr2();
        }

        return connectionManager.getConnectedDeviceId();
    }

    public boolean settingSync2(int settingType, String deviceId, String packetName, String settingValue) {
        SafeLog.logDebug(TAG, "settingSync()");

        return SettingManager.getInstance().setSettingValue(context, settingType, deviceId, packetName, null, settingValue, 0);
    }

    void startSystemRestore(String deviceId, int stateCode) {

        SafeLog.logDebug(TAG, "startSystemRestore deviceID: [[ " + deviceId + " ]]");
        BackupManager mgr = getManagerByName(deviceId);
        if (mgr != null) {
            mgr.setBackupState(stateCode);
        }
        else {
            SafeLog.logError(TAG, "startSystemRestore BnR Manager NULL !!!!");
        }
    }

    public String getDefaultPdClassName() {
        SharedPreferences preferences = getSharedPreferences("bnr_deviceinfo", MODE_PRIVATE);
        return preferences.getString("DEFAULT_PD_CLASSNAME", null);
    }

    public boolean settingSyncWithList(int settingType, String deviceId, String packetName, ArrayList<String> settingValueLists) {
        SafeLog.logDebug(TAG, "settingSync()");
        return SettingManager.getInstance().updateXmlElements(settingType, deviceId, packetName, settingValueLists);
    }

    public void resetSyncState() {
    }

    // Result codes: 61459 device SW size, 61460 device SW version check, 61462 download done,
    // 61463 download failed, 61465 download progress.
    // FOTA states: 57344 default, 57345 checking, 57347 downloading, 57349 ready to install,
    // 57354 checking failed.
    @Override
    public void onReceiveResult2(int resultCode, Bundle resultData) {

        // Any result means the intent service has stopped. Clearing this flag lets the next
        // startBackgroundFotaProcess send a new request instead of returning early.
        fotaServiceRunning = false;

        FotaLogger.logDebug(TAG, String.format(Locale.US, "onReceiveResult() - resultCode: 0x%X", resultCode));
        switch (resultCode) {

            case 61459: {
                FotaLogger.logDebug(TAG, "Response_Type.RESPONSE_DEVICE_SW_SIZE - binarySize: ");
                long binarySize = resultData.getLong("resultData");

                // A non-positive size is reported to the view as -1; a positive size changes
                // nothing here.
                if (binarySize <= 0) {
                    HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(-1);
                }
                break;
            }
            case 61460: {
                boolean isUpdateAvailable = false;
                HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(-1);

                int result = resultData.getInt("resultData");

                // The check time is stored for every version-check result, success or failure.
                FotaPrefs.setLastManualUpdateVersionCheckTime(Calendar.getInstance().getTimeInMillis(), DataSyncManager.getContext());

                String storedCurServerVersion = FotaPrefs.getCurDeviceSwVersionInServer(DataSyncManager.getContext());
                String storedServerVersion = FotaPrefs.getLatestDeviceSwVersionInfo(DataSyncManager.getContext());
                FotaLogger.logDebug(TAG, "storedServerVersion: " + storedServerVersion + " , storedCurServerVersion: " + storedCurServerVersion);

                // 61457 is the OK response; every other value takes the failure path below.
                if (result == 61457) {
                    FotaLogger.logDebug(TAG, "FOTAUpdateIntentService.Response_Type.RESPONSE_OK");

                    // A newer server version while 57349 is stored means the downloaded binary is
                    // outdated. The FOTA process is reinitialised before the new update is
                    // offered.
                    if (FirmwareUpdater.isUpdateNeededForDevice(storedServerVersion, storedCurServerVersion, false)) {
                        // New version is found on server
                        if (fotaStatus == 57349) {
                            SafeLog.logInfo(TAG,
                                    "Exceptional case: You're having a previous FOTA binary. Now, new version is release in server!");
                            fotaManager.initializeFotaProcess();
                        }
                        isUpdateAvailable = true;

                    }
                    else {
                        // With the DNSA flag already set and no newer version, isUpdateAvailable
                        // stays false and the check ends with notification 57354.
                        if (FotaPrefs.getHomeSwUpdateDnsaValue(DataSyncManager.getContext())) {

                        }
                        else {
                            FotaLogger.logDebug(TAG, "Util.getHomeSwUpdateDNSValue() is false");
                            if (FotaPrefs.getFOTAProcessIsIntentionallyClosed2(DataSyncManager.getContext())) {
                                FotaLogger.logDebug(TAG, "Util.getFOTAProcessIsIntentionallyClosed() is true");
                                if (fotaStatus == 57349) {
                                    long binarySize = FotaPrefs.getLatestSWVersionDownloadSize2(DataSyncManager.getContext());
                                    // 209715200 is 200 * 1024 * 1024, so a stored binary counts as
                                    // ready to install only when its size is in (0, 200 MiB]. Any
                                    // other size leaves isUpdateAvailable false, and the check
                                    // ends with notification 57354.
                                    if (binarySize > 0 && binarySize <= 209715200L) {
                                        FotaLogger.logWarning(TAG, "But, FOTA status is UPDATE_READY_TO_INSTALL");
                                        if (fotaRunningInBackground) {
                                            showSelectedNotification(57349);
                                            // The 2 AM schedule is skipped when an auto FOTA
                                            // already started it. Both flags are reset either way,
                                            // so the next check starts from foreground defaults.
                                            if (!autoFotaStarted) {
                                                scheduleFotaAt2Am();
                                            }
                                            fotaRunningInBackground = false;
                                            autoFotaStarted = false;
                                        }
                                        else {
                                            fotaManager.startProgressActivity2(57349);
                                        }
                                        FotaPrefs.setHomeSwUpdateDnsaEnabled(true, DataSyncManager.getContext());
                                        FotaPrefs.setFotaProcessIsClosed(false, DataSyncManager.getContext());

                                        // This break leaves the switch entirely.
                                        // notifyLastVersionCheckTimeUpdated and the UI block below
                                        // are skipped, because the ready-to-install binary has
                                        // already been surfaced here.
                                        break;
                                    }
                                }
                                else {
                                    FotaLogger.logDebug(TAG, "mCurFOTAStatus != Notification_Id.UPDATE_READY_TO_INSTALL");
                                    isUpdateAvailable = true;
                                }
                            }
                            else {
                                isUpdateAvailable = true;
                            }
                        }
                    }

                }
                else {
                    long binarySize = FotaPrefs.getLatestSWVersionDownloadSize2(DataSyncManager.getContext());
                    SafeLog.logDebug(TAG, "FOTAUpdateIntentService.Response_Type.RESPONSE_FAIL" + " binarySize = " + binarySize);
                    if (fotaStatus != 57349) {
                        if (binarySize > 0) {
                            if (FotaPrefs.getHomeSwUpdateDnsaValue(DataSyncManager.getContext())) {
                                isUpdateAvailable = true;

                            }
                            else if (!fotaManager.isForceFotaAvailable()) {
                                HostManagerServiceImpl.getInstance().notifyProgressActivityOpened();
                            }
                            else {
                                resetSettingsBeforeForceFota();
                                showSelectedNotification(fotaStatus);
                                // On R370 devices firmware is always marked for install. Resources
                                // are marked only when the update is not firmware-only.
                                if (FotaPrefs.isR370Device()) {
                                    FotaPrefs.setIsFwToBeInstalled2(true, DataSyncManager.getContext());
                                    if (fotaManager.isFwOnlyFotaAvailable()) {
                                        FotaPrefs.setIsRsrcToBeInstalled2(false, DataSyncManager.getContext());
                                    }
                                    else {
                                        FotaPrefs.setIsRsrcToBeInstalled2(true, DataSyncManager.getContext());
                                    }
                                }
                                isUpdateAvailable = true;

                            }
                        }
                        else {
                            // Failure with no stored binary size means nothing can be offered. The
                            // check is reported failed to both the notification and the view
                            // (state 5).
                            showSelectedNotification(57354);
                            HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(5);
                            // This returns rather than breaks, so the last-check-time listeners
                            // are not notified when there is no stored binary size.
                            return;
                        }

                    }
                    else {
                        long binaryFileSize = FotaPrefs.getLatestSWVersionDownloadSize2(DataSyncManager.getContext());
                        if (binaryFileSize > 0 && binaryFileSize <= 209715200L) {
                            SafeLog.logInfo(TAG, "But, FOTA status is UPDATE_READY_TO_INSTALL");
                            if (fotaManager.isForceFotaAvailable()) {
                                FotaPrefs
                                        .setFotaBooleanPreference2(
                                                "preference_fota_process.fota_is_update_failed_dialog_button_pressed",
                                                false);
                                if (FotaPrefs.isR370Device()) {
                                    FotaPrefs.setIsFwToBeInstalled2(true, DataSyncManager.getContext());
                                    if (fotaManager.isFwOnlyFotaAvailable()) {
                                        FotaPrefs.setIsRsrcToBeInstalled2(false, DataSyncManager.getContext());
                                    }
                                    else {
                                        FotaPrefs.setIsRsrcToBeInstalled2(true, DataSyncManager.getContext());
                                    }
                                }
                            }
                            FotaLogger.logDebug(TAG, "isFOTARunningBackground isFOTARunningBackground " + fotaRunningInBackground);
                            // Background checks that did not come from auto FOTA are deferred to 2
                            // AM. Every other case opens the progress activity in the
                            // ready-to-install state.
                            if (fotaRunningInBackground && !autoFotaStarted) {
                                scheduleFotaAt2Am();
                                fotaRunningInBackground = false;
                            }
                            else {
                                fotaManager.startProgressActivity2(57349);
                            }

                            showSelectedNotification(fotaStatus);
                            FotaPrefs.setHomeSwUpdateDnsaEnabled(true, DataSyncManager.getContext());
                            FotaPrefs.setFotaProcessIsClosed(false, DataSyncManager.getContext());
                            // Same early exit as the success path: the stored binary is offered
                            // for install, and the version-check UI update below does not run.
                            break;
                        }
                    }
                }

                HostManagerServiceImpl.getInstance().notifyLastVersionCheckTimeUpdated();

                // updating UI
                if (isUpdateAvailable) {
                    FotaPrefs.setHomeSwUpdateDnsaEnabled(true, DataSyncManager.getContext());
                    FotaPrefs
                            .setFotaBooleanPreference2(
                                    "preference_fota_process.fota_is_update_failed_dialog_button_pressed",
                                    false);
                    // A background check goes straight to downloading with notification 57347. A
                    // foreground check opens the progress activity in its default state instead.
                    if (fotaRunningInBackground) {
                        showSelectedNotification(57347);
                        downloadFirmwareFile(fotaManager.getRalsanexPath(), FotaPrefs.getLatestSWVersionDownloadUrl2(DataSyncManager.getContext()));

                    }
                    else {
                        fotaManager.startProgressActivity2(57344);

                    }
                }
                else {
                    showSelectedNotification(57354);
                }

                break;
            }
            case 61462: {
                String[] arrResult = resultData.getStringArray("resultData");
                String downloadedFilePath = null;
                String downloadedFileName = null;
                // The result must carry at least two strings, the directory and then the file
                // name; a shorter array throws here.
                downloadedFilePath = arrResult[0];
                downloadedFileName = arrResult[1];
                lastDownloadProgress = -1;
                String path = FirmwareUpdater.getRalsanexDirectory();
                String bandModelNumber = BandInfoStore.getInstance().getModelNumber(getGearDeviceName());
                String model = null;
                setFotaProgressChecker2(false);
                if (bandModelNumber != null) {
                    // The sub-model is the text after the first hyphen, e.g. "SM-R375" gives
                    // "R375". A model number with no hyphen throws.
                    model = bandModelNumber.split("-")[1];
                }

                FotaLogger.logDebug(TAG, "onFinished the downloading modelNumber: " + bandModelNumber + " subModelNumber: " + model);
                File dir = new File(path);
                if (!dir.exists()) {
                    SafeLog.logDebug(TAG, "onFinished File path does not exists.");
                    dir.mkdirs();
                }
                else {
                    File file[] = dir.listFiles();
                    for (File tempFile : file) {
                        // Before the new file is processed, this removes leftover non-zip files
                        // for this sub-model. When the model is unknown it removes every non-zip
                        // file. Any name containing ".zip" anywhere is kept.
                        if ((model == null || tempFile.getName().contains(model)) && !tempFile.getName().contains(".zip")) {
                            boolean result = tempFile.delete();
                            SafeLog.logDebug(TAG, "deleted the fota file if already present in the code and the result is: " + result);
                        }
                    }
                }
                String completePath = downloadedFilePath + File.separator + downloadedFileName;
                // Both background flags are cleared before processing, so a later check starts in
                // foreground mode.
                fotaRunningInBackground = false;
                autoFotaStarted = false;
                FotaLogger.logDebug(TAG, "onFinishedFirmwareDownload downloadedFilePath: "
                        + downloadedFilePath
                        + " downloadedFileName: "
                        + downloadedFileName
                        + " completePath: "
                        + completePath);
                processDownloadedFile(completePath, true, downloadedFilePath);
                break;
            }

            case 61463: {

                // A failed download resets the same state as a finished one, then reports failure
                // to the notification (57354) and the view (9).
                fotaRunningInBackground = false;
                autoFotaStarted = false;
                FotaLogger.logDebug(TAG, "RESPONSE_DEVICE_SW_DOWNLOAD_FAIL");
                lastDownloadProgress = -1;
                setFotaProgressChecker2(false);
                showSelectedNotification(57354);
                HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(9);
                FotaLogger.logDebug(TAG, "FOTA Binary is not available!!");
                break;
            }

            case 61465: {
                int progress = resultData.getInt("resultData");

                SafeLog.logDebug(TAG, "REQUEST_DEVICE_SW_DOWNLOAD_PROGRESS Progress: " + progress);
                // Only strictly increasing progress is forwarded, so repeated or out-of-order
                // values are dropped. lastDownloadProgress is reset to -1 on finish and on
                // failure, so the next download's 0% passes.
                if (progress > lastDownloadProgress) {
                    setFotaProgressChecker2(true);
                    lastDownloadProgress = progress;
                    HostManagerServiceImpl.getInstance().notifyChangedProgressUpdate(progress);
                    sendFotaProgress(progress);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps exact model numbers to 375 or 370. Any other model, an unknown model, or a null id
     * gives -1.
     */
    public int getDeviceTypeInt2(String deviceId) {
        int value = -1;
        if (deviceId != null) {
            final BandInfoStore bandInfoStore = BandInfoStore.getInstance();
            final String band = bandInfoStore.getModelNumber(deviceId);
            SafeLog.logDebug(TAG, "getDeviceTypeInt() - modelNumber: " + band);
            if (band != null) {
                if (band.equals("SM-R375"))
                    value = 375;
                else if (band.equals("SM-R370"))
                    value = 370;
            }
        }
        else {
            SafeLog.logError(TAG, "getDeviceTypeInt() - deviceId==null");
        }
        SafeLog.logDebug(TAG, "getDeviceTypeInt() - returning: " + value);
        return value;
    }

    public void registerDndSettingObserver() {
        SafeLog.logError(TAG, "registerDNDSettingObserver()");
        // Observation needs API 24 or later and DND support. Otherwise this does nothing.
        if ((context != null) && (android.os.Build.VERSION.SDK_INT >= 24)) {
            if ((DebugFlags.isDndSupported())) {
                ContentResolver contentResolver = context.getContentResolver();

                final Uri zenModeSettingUri = Settings.Global.getUriFor("zen_mode_config_etag");

                final Uri zenModeDuration = Settings.Secure.getUriFor("zen_duration");

                // One observer is created and reused. It watches both the global etag URI and the
                // secure duration URI, so a change to either triggers it.
                if (dndObserver == null) {
                    dndObserver = new ZenDurationObserver(context);
                }

                contentResolver.registerContentObserver(zenModeSettingUri, false, dndObserver);
                contentResolver.registerContentObserver(zenModeDuration, false, dndObserver);
            }
        }
    }

    public boolean settingSyncWithAttribute2(int settingType, String deviceId, String packetName, String attributeName, String settingValue) {
        SafeLog.logDebug(TAG, "settingSyncWithAttribute()");

        return SettingManager.getInstance().setSettingValue(context, settingType, deviceId, packetName, attributeName, settingValue, 0);
    }

    public DisplaySetting getDisplaySetting() {
        SafeLog.logDebug(TAG, "getDisplaySetting()");
        return SettingManager.getInstance().getDisplaySetting();
    }

    public boolean settingSyncWithSendAttr2(int settingType, String deviceId, String packetName, String sendAttrValue, int connection) {
        SafeLog.logDebug(TAG, "settingSyncWithSendAttr()");

        return SettingManager.getInstance().setSettingValue(context, settingType, deviceId, packetName, null, sendAttrValue, connection);
    }

    public void syncAppInstallInfo() {
        SafeLog.logDebug(TAG, "syncAppInstallInfo");
    }

    public String getSmileyEmoji() {
        int unicode = 0x1F603;

        // 0x1F603 lies above the BMP, so toChars returns a surrogate pair and the resulting String
        // has length 2.
        char[] chars = Character.toChars(unicode);

        String emoji = new String(chars);

        return emoji;

    }

    public void registerGearLogs(String deviceId) {
        SafeLog.logDebug(TAG, " TESTingLOG registerGearLogs deviceID: [[ " + deviceId + " ]]");
        GearLogManager.getInstance().registerLogRequestReceiver(deviceId);
    }

    public void showSelectedNotification(int state) {
        if (fotaNotificationManager == null) {
            FotaLogger.logDebug(TAG, "showSelectedNotification mFOTANotificationManager is NULL");
            fotaNotificationManager = FotaNotificationManager.getInstance();
        }
        fotaNotificationManager.showSelectedNotification(state);
    }

    public void onAppSyncCompleted() {
        SafeLog.logDebug(TAG, "syncAppsyncCompleted");
        HostManagerServiceImpl.getInstance().notifyAppSyncInfo(true);
    }

    public byte[] getImageData(String deviceId, String itemName, String itemType) {
        final SetupManager setupmgr = ManagerAccess.getSetupManager(deviceId);
        SafeLog.logDebug(TAG, "getImageData setupmgr = " + setupmgr + ", deviceID = " + deviceId);
        // The item type is compared case-insensitively. Only "Widget" goes to the widget image;
        // any other type is treated as an app image.
        if (itemType.equalsIgnoreCase("Widget")) {
            return setupmgr.getWidgetImage(itemName);
        }
        else {
            return setupmgr.getAppImage(itemName, itemType);
        }
    }

    public void registerItEventForTpkInstallation(String a_deviceID) {
        SafeLog.logDebug(TAG, "registerITEventForTpkInstallation deviceID: [[ " + a_deviceID + " ]]");
    }

    public void startBackgroundFotaProcess() {
        fotaRunningInBackground = false;
        FotaLogger.logDebug(TAG, "startBackgroundFOTAProcess()");

        if (fotaNotificationManager == null) {
            fotaNotificationManager = FotaNotificationManager.getInstance();
        }

        if (fotaManager == null) {
            fotaManager = FotaMainManager.getInstance();
        }
        if (fotaResultReceiver == null) {
            // The receiver is created once and bound to the main looper, so onReceiveResult2 runs
            // on the main thread. It needs no locking against the other main-thread callers of
            // these fields.
            fotaResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
            fotaResultReceiver.setResultListener(this);
        }

        // The stored status is re-read on every call, so the checks below use the persisted state,
        // not a value left from an earlier run.
        fotaStatus = FotaPrefs.getFOTAStatus2(DataSyncManager.getContext());
        SafeLog.logDebug(TAG, "Current Fota status: " + fotaStatus);
        // A pending request blocks a new one unless the stored status is back to 57344. In that
        // case the flag is treated as stale and cleared.
        if (fotaServiceRunning) {
            if (fotaStatus == 57344) {
                FotaLogger.logDebug(TAG, "State is UPDATE_DEFAULT.. Resetting FOTA Intent service flag");
                fotaServiceRunning = false;
            }
            else {
                FotaLogger.logDebug(TAG, "FOTA Intent Service is running");
                return;
            }
        }
        int checkStatus = fotaManager.getFotaStatus();
        SafeLog.logDebug(TAG, "checkStatus: " + checkStatus);

        // 1: FOTA is supported
        if (checkStatus == 1) {
            int status = fotaStatus;
            int failedCount = FotaPrefs.getFailedToCopyCount2(DataSyncManager.getContext());
            SafeLog.logDebug(TAG,
                    String.format(Locale.US, "getFOTAStatus: 0x%X , failedCount: %d", status,
                            failedCount));
            // While status is 57350 or 57347 no new version check is started. The only action is
            // the exceptional-status check, taken when the manager reports it unsupported.
            if (status == 57350 || status == 57347) {
                if (!fotaManager.isSupported()) {
                    SafeLog.logDebug(TAG, "exceptional case - Device was shut down abnormally.");
                    fotaManager.checkExceptionalStatus();
                }

            }
            else {

                int remap_state = fotaManager.getUpdateState();
                switch (remap_state) {
                    // firmware update is needed
                    case 1:
                        // This is set before the request goes out. The 61460 handler then takes
                        // the background route (notification plus direct download) instead of
                        // opening the progress activity.
                        fotaRunningInBackground = true;
                        if (autoFotaStarted) {
                            HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(2);
                        }
                        showSelectedNotification(57345);
                        // Cached firmware info is cleared before request 61441, so the result is
                        // read against fresh data.
                        FirmwareInfo.clear();
                        startIntentService(61441);

                        break;
                    // remap is needed
                    case 2:
                        FotaLogger.logDebug(TAG, "Device FW REMAP is needed!");
                        break;
                }
            }
        }
    }

    public void syncGearAppsForYouInfo() {
        SafeLog.logDebug(TAG, "syncGearAppsForYouInfo");
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        HmLog.logCaught(TAG, "run filedump from dumpstate");
        // The helper is released first, so the dump does not keep it held.
        releaseHelper();
        try {
            final String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
            pw.println("===============================");
            pw.println("[Gear Information]");

            final StatusManager statusMgr = ManagerAccess.getStatusManager(deviceId);
            // If no status manager exists, only the separators are printed for the Gear section.
            if (statusMgr != null) {
                final DeviceInfo info = statusMgr.getWearableDeviceInfo();
                if (info == null) {
                    pw.println("Gear is not connected.");
                }
                else {
                    pw.println("Model Name : " + info.getModelName());
                    pw.println("SW version : " + info.getSoftwareVersion());
                    pw.println("CSC : " + info.getCsc());
                }
            }
            pw.println("===============================\n");

            // export gearlog
            pw.println("[GearLog with CM]");
            dumpState(pw);

            final NotificationManager2 nm2 = NotificationManager2.getInstance(deviceId);
            nm2.dump(pw);

            // export wearable notification images
            NotiIconDebugUtil.exportAllImages();

            BandAlarmManager.getInstance().dumpAlarmData(pw);

            SettingManager.getInstance().dumpSettingsData2(pw);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.dump(fd, pw, args);
    }

    /**
     * type selects the field: 0 battery JSON, 1 binary version, 2 model number, 3 model name, 4
     * files directory, 5 serial, 6 SKU, 7 resource version, 8 battery properties JSON, 9 locale
     * support, 10 locale. Unknown types, JSON errors and missing battery properties all return
     * null.
     */
    public String getDeviceInfo(int type, String deviceId) {
        if ((type == 0)) {
            final byte batteryLevel = BandInfoStore.getInstance().getBatteryLevel(deviceId);
            final boolean status = BandInfoStore.getInstance().isCharging(deviceId);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("battery_level", batteryLevel);
                jsonObject.put("battery_charging_status", status);
                return jsonObject.toString();
            }
            catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        else if ((type == 1)) {
            return BandInfoStore.getInstance().getBinaryVersion(deviceId);
        }
        else if ((type == 2)) {
            return BandInfoStore.getInstance().getModelNumber(deviceId);
        }
        else if ((type == 3)) {
            return BandInfoStore.getInstance().getModelName(deviceId);
        }
        else if ((type == 4)) {
            final File savedir = DataSyncManager.getContext().getFilesDir();
            return savedir.getAbsolutePath();
        }
        else if ((type == 5)) {
            return BandInfoStore.getInstance().getSerialNumber(deviceId);
        }
        else if ((type == 6)) {
            return BandInfoStore.getInstance().getBandSkuCode(deviceId);
        }
        else if ((type == 7)) {
            return BandInfoStore.getInstance().getRsrcVersion(deviceId);
        }
        else if ((type == 8)) {
            final BatteryProperties batteryProperties = BandInfoStore.getInstance().getBatteryProperties(deviceId);
            if (batteryProperties != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("batteryCapacity", batteryProperties.capacity);
                    jsonObject.put("batteryVoltage", batteryProperties.voltage);
                    jsonObject.put("batteryAmpere", batteryProperties.ampere);
                    return jsonObject.toString();
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
        else if ((type == 9)) {
            return Boolean.valueOf(BandInfoStore.getInstance().isBandLocaleSupported(deviceId)).toString();
        }
        else if ((type == 10)) {
            int locale = BandInfoStore.getInstance().getBandLocale(deviceId);
            // 90 is the default band locale
            if (locale == 90)
                return null;
            else
                return String.valueOf(locale);
        }
        return null;
    }

    public boolean setDeviceAttribute(String deviceId, String attrName, int attrValue) {

        // An empty name or "SCloud" saves a backup value and always reports true. Any other name
        // is set as an app option and returns that result.
        if (attrName.length() != 0 && !attrName.equals("SCloud")) {
            return getManagerByName(deviceId).setAppOption(deviceId, attrName, attrValue);
        }
        else {
            getManagerByName(deviceId).saveBackup(deviceId, attrValue);
            return true;
        }

    }

    public int startManageConnectionInfo2(String deviceId, boolean status) {

        int connResult = -1;

        // -1 is returned when no connection manager exists.
        if (connectionManager != null) {
            connResult = connectionManager.manageConnectionInfo(deviceId, status);
        }

        ConnectionLog.logDebug(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);

        return connResult;
    }

    public int getInstalledAppType2(String deviceId, String a_pkgName) {
        SafeLog.logDebug(TAG, "getInstalledAppType(" + deviceId + ", " + a_pkgName + ")");
        String connectedDeviceId = null;
        connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
        String modelName = PreferenceUtils.getStringValue(context, connectedDeviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        SharedPreferences prefs_watchFaces = getSharedPreferences(modelName + "_watchfaceSettings", MODE_PRIVATE);
        SharedPreferences prefs_app_installed_wapp = getSharedPreferences(modelName + "_bnr_installed_wapp_app", MODE_PRIVATE);
        SharedPreferences prefs_app_installed_font = getSharedPreferences(modelName + "_bnr_installed_font_app", MODE_PRIVATE);
        SharedPreferences prefs_app_installed_tts = getSharedPreferences(modelName + "_bnr_installed_tts_app", MODE_PRIVATE);
        SharedPreferences prefs_app_installed_ime = getSharedPreferences(modelName + "_bnr_installed_ime_app", MODE_PRIVATE);

        prefs_watchFaces.getString(a_pkgName, "empty");
        prefs_app_installed_wapp.getString(a_pkgName, "empty");
        prefs_app_installed_font.getString(a_pkgName, "empty");
        prefs_app_installed_tts.getString(a_pkgName, "empty");
        prefs_app_installed_ime.getString(a_pkgName, "empty");

        return 0;
    }

    /**
     * Disconnect failures are only printed, and nothing happens when no connection manager exists.
     */
    public void disconnectWearable(String deviceId) {
        if (connectionManager != null) {
            try {
                connectionManager.disconnect(deviceId);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
