package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.notification.NotificationPackageReceiver;
import com.samsung.android.hostmanager.runestone.RunestoneAgent;
import com.samsung.android.hostmanager.ralsanex.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import app.account.SamsungAccountController;
import app.account.SamsungAccountData;
import account.SamsungAccountPrefs;
import app.connection.DeviceStore;
import app.connection.WearableConnectionManager;
import core.ArrayIds;
import app.resources3.DataSyncManager;
import wearable.device.BackupManager;
import wearable.device.ManagerAccess;
import wearable.device.WearableDeviceFactory;
import app.dump.HmLog;
import app.dump.SettingsReporter;
import app.firmware.FotaMainManager;
import app.firmware.FotaNotificationManager;
import app.fota.FotaPrefs;
import app.bluetooth2.GattConnectTask;
import app.notification5.NotificationHostService;
import app.notification5.WearableHostManagerImpl;
import logging.FotaLogger;
import wearable.push.PushPreferences;
import app.registry.RegistryDbManagerWithProvider;
import restore.BackupFileUtils;
import app.settings.ZenDurationObserver;
import app.gearsetup.DeviceInfo2;
import app.hoststatus.StatusUtils;
import app.ralsanex.RalsanexUpdateBase;
import timesync.TimeSyncAlarm;
import app.elvotor.FirmwareFile;
import app.elvotor.FirmwareUpdater;
import update.FotaSession;
import app.account3.DebugFlags;
import app.account3.SafeLog;

/**
 * Bound service that hands out one of three binders by intent action, registers its receivers and
 * observers in onCreate(), and runs the FOTA checks. It implements ResultListener because it is
 * set as the listener of fotaResultReceiver in startFotaProcess().
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultListener
{
    private static final String TAG = HostManager.class.getSimpleName();
    private HostManagerServiceImpl gearManager;
    /**
     * Process-wide singletons; onCreate() passes this service to each one through setHostManager
     * before any binder is returned.
     */
    private final WearableHostManagerImpl ICHostManager = WearableHostManagerImpl.getInstance();
    private final NotificationHostService dataStore = NotificationHostService.getInstance();

    private DeviceStore connectionManager;
    private RunestoneAgent runestoneManager = null;
    private LocationManager locationManager;
    private boolean gpsEnabled;
    private boolean networkEnabled;
    private ZenDurationObserver backupManager;
    private WearableMessageHandler dataHandler;
    private Context context;
    public RalsanexUpdateBase bluetoothManager;
    private GattConnectTask connectTask;
    private BroadcastReceiver broadcastReceiver;

    private SATextTemplateProvider textTemplateProvider;
    private SACallRejectTemplateProvider callRejectTemplateProvider;
    private Cursor cursor;
    private FotaMainManager fotaManager;
    private FotaNotificationManager backupStore;
    private FotaProgressCheck pendingTask;
    private RegistryDbManagerWithProvider connectionState = null;

    /**
     * The -1 initial values in these fields mean the value has not been set yet.
     */
    private int connectionType = -1;
    private ArrayList<String> pendingDeviceIds;
    private static String bandFilePath;
    private int fotaRetryCount = -1;
    private int fotaStep = -1;
    private Intent fotaIntent;
    private FOTAIntentServiceResultReceiver fotaResultReceiver;
    Handler mainHandler;
    private long lastFotaCheckTime = Long.MIN_VALUE;
    boolean autoUpdateDone = false;
    private FotaAutoUpdateTask autoUpdateCheckTask;
    public float bandScaleFactor = 0.5f;
    int blockCount = -1;
    public int failureCount = 0;
    private float bandThreshold = -1;
    private int cachedFotaMode = -1;
    private int fotaStatus;
    private boolean fotaServiceRunning;
    boolean autoFotaStarted = false;
    Handler fotaHandler;
    int pendingState;

    /**
     * Weekly auto-FOTA check. It reschedules itself on every run, whether or not Wi-Fi was up, so
     * one post keeps the cycle going until mainHandler's callbacks are removed.
     */
    class FotaAutoUpdateTask implements Runnable {
        @Override
        public void run() {
            FotaLogger.log(TAG, "Starting the FOTA Auto Update check");
            if (fotaManager == null) {
                fotaManager = FotaMainManager.getInstance();
            }
            autoUpdateDone = false;
            if (FotaMainManager.isWifiConnected(DataSyncManager.getContext())) {
                autoFotaStarted = true;
                if (!autoUpdateDone) {
                    startBackgroundFotaProcess();
                }
            } else {
                FotaLogger.log(TAG, "Wifi not available");
            }
            // check again in 7 days
            mainHandler.postDelayed(autoUpdateCheckTask, 604800000L);
        }
    }

    /**
     * Only valid after onCreate() has assigned connectionManager.
     */
    public boolean isConfigReady() {
        return connectionManager.isActive();
    }

    /**
     * Cancels any pending auto-FOTA check and, if asked, arms a new one. The handler is created
     * lazily on the main looper, so the task always runs on the main thread.
     */
    public void startCheckingFotaAutomatically2(boolean isStartChecking) {
        FotaLogger.log(TAG, "startCheckingFotaAutomatically()");
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        FotaLogger.log(TAG, "Removing all the callbacks for AUTO fota update.");
        // A null token removes every callback and message on mainHandler, not just
        // autoUpdateCheckTask. This keeps repeated calls from stacking several weekly checks.
        mainHandler.removeCallbacksAndMessages(null);
        if (isStartChecking) {
            FotaLogger.log(TAG, "Going to start the AUTO fota checking");
            // 604800000 ms = 7 days x 24 h x 3600 s x 1000 ms. The first check runs a full week
            // after arming, not right away.
            mainHandler.postDelayed(autoUpdateCheckTask, 604800000L);
        }
    }

    public boolean checkFirmwareMatch(String modelName, String softwareVersion, String host_version, boolean inBackGroundThread) {
        return FirmwareUpdater.isUpdateNeededForModel(modelName, softwareVersion, host_version, inBackGroundThread);
    }

    /**
     * cmd 2 turns token test mode off. Every other value turns it on, and only 0, 3 and 4 do
     * anything more.
     */
    public void runSaTokenTestCommand(String subID, int cmd) {
        SafeLog.logDebug(TAG, "startCmdSATokenTestMode() starts... cmd : " + cmd);

        if (cmd == 2) {
            SamsungAccountController.getInstance().setSaTokenTestMode(false);
        } else {
            SamsungAccountController.getInstance().setSaTokenTestMode(true);

            switch (cmd) {
                case 0:
                    Random ran = new Random();

                    // The suffix is one random character: 0 picks a digit ('0' + 0..9), 1 picks a
                    // letter ('a' or 'A' + 0..25, case chosen by a second coin flip).
                    int caseType = ran.nextInt(2);
                    int num = -1;
                    char invalidChar;

                    if (caseType == 0) {
                        num = ran.nextInt(10) + '0';
                        invalidChar = (char) num;
                    } else {
                        caseType = ran.nextInt(2);
                        num = ran.nextInt(26);
                        if (caseType == 0) {
                            num += 'a';
                            invalidChar = (char) num;
                        } else {
                            num += 'A';
                            invalidChar = (char) num;
                        }
                    }

                    // The same token is written to three stores below: the account data, the
                    // "scs_pref_HM" fail flag, and "sa_params". All of these use the
                    // device-protected context except the first.
                    String invalidToken =  "000000000000000000000000" + invalidChar;

                    SamsungAccountController.getInstance().sendTokenTestResultLog("set invalid token : " + invalidToken);

                    SamsungAccountData.writeToPreference(
                            SamsungAccountPrefs.PrefGroup.HM,
                            SamsungAccountData.AccountDataKey.ACCESS_TOKEN,
                            invalidToken);

                    Context contextDe = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext());
                    SharedPreferences scsPref = contextDe.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = scsPref.edit();
                    editor.putBoolean("scs_account_fail", true);
                    editor.apply();

                    editor = StorageContextUtils.getDeviceProtectedContext(DataSyncManager.getContext())
                            .getSharedPreferences("sa_params", Context.MODE_PRIVATE).edit();
                    editor.putString("access_token", invalidToken);
                    editor.apply();

                    break;
                case 3:
                    SamsungAccountController.getInstance().sendTokenTestResultLog("clear token preference...");

                    SamsungAccountController.getInstance().clearSCSPref2();

                    break;
                case 4:
                    SamsungAccountController.getInstance().sendTokenTestResultLog("try to kill prcess...");

                    // Ends the process at once, so the break below is never reached for cmd 4.
                    android.os.Process.killProcess(android.os.Process.myPid());

                    break;
                default:
                    break;
            }
        }

        return;
    }

    public boolean isRestoreEulaPassNeeded(String deviceId) {
        SafeLog.logError(TAG, "getIsRestoreEulaPassNeededDevice deviceID:" + deviceId);
        BackupManager manager = getManagerByName(deviceId);
        String backupFilePath = BackupFileUtils.getBackupFilePath(context, manager);
        HmLog.logError(TAG, "getIsRestoreEulaPassNeededDevice Path:" +backupFilePath);
        new File(backupFilePath);
        return false;
    }

    public List<WearableConnectInfo> getRegisteredDevices() {
        SafeLog.logDebug(TAG, "getListOfRegisteredDevices:");
        List<WearableConnectInfo> registeredDevices = getListOfRegisteredDevices2(context);
        return registeredDevices;
    }

    /**
     * Returns the dialog type it asked the current view to show. 0 means no dialog was requested.
     * Both auto-update flags are cleared first, because this path is the user-started check.
     */
    public int startFotaProcess() {
        FotaLogger.log(TAG, "startFOTAProcess()");
        int dialog_type = 0;
        autoFotaStarted = false;
        autoUpdateDone = false;
        if (backupStore == null) {
            backupStore = FotaNotificationManager.getInstance();
        }
        if (fotaManager == null) {
            fotaManager = FotaMainManager.getInstance();
        }
        // Created once and kept. Results are delivered on the main looper to this service's
        // ResultListener callback.
        if (fotaResultReceiver == null) {
            fotaResultReceiver = new FOTAIntentServiceResultReceiver(new
                    Handler(Looper.getMainLooper()));
            fotaResultReceiver.setListener(this);
        }
        fotaStatus = FotaPrefs.getFOTAStatus2(DataSyncManager.getContext());
        SafeLog.logDebug(TAG, "Current Fota status: " + fotaStatus);

        // While the intent service is flagged as running, a new check is refused with 0. The
        // exception is status 57344, which the log calls UPDATE_DEFAULT; then the flag is treated
        // as stale, cleared, and the check goes on.
        if (fotaServiceRunning) {
            if (fotaStatus != 57344) {
                FotaLogger.log(TAG, "FOTA Intent Service is running");
                return 0;
            } else {
                FotaLogger.log(TAG, "State is UPDATE_DEFAULT.. Resetting FOTA Intent service flag");
                fotaServiceRunning = false;
            }
        }

        int faotaCheckStatus = fotaManager.getFotaStatus();
        SafeLog.logDebug(TAG, "checkStatus: " + faotaCheckStatus);
        switch (faotaCheckStatus) {
            case 1:
                // A local copy of the status read above; it shadows the field for the rest of this
                // case.
                int fotaStatus = this.fotaStatus;
                int failedToCopy = FotaPrefs.getFailedToCopyCount2(DataSyncManager.getContext());
                SafeLog.logDebug(TAG, String.format(Locale.US, "getFOTAStatus: 0x%X , failedCount: %d", fotaStatus, failedToCopy));

                if (fotaStatus == 57350 || fotaStatus == 57347) {
                    if (fotaManager.isSupported()) {
                        fotaManager.startProgressActivity2(fotaStatus);
                    } else {
                        SafeLog.logDebug(TAG, "exceptional case - Device was shut down abnormally.");
                        fotaManager.checkExceptionalStatus();
                        dialog_type = 15;
                    }
                } else if (!fotaManager.isSupported()) {
                    dialog_type = 3;
                } else {
                    // Any earlier copy failure, or status 57352, leads to dialog 15 instead of
                    // asking for the update state.
                    if (failedToCopy > 0 || fotaStatus == 57352) {
                        dialog_type = 15;
                    } else {
                        int updateState = fotaManager.getUpdateState();
                        switch (updateState) {
                            // Order here: refresh the view, record status 57345, open the session,
                            // then post the notification, so the status is stored before anything
                            // shows it.
                            case 1:
                                HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(2);
                                updateFotaStatus(57345);
                                FotaSession.start();
                                showFotaNotification(61441);
                                dialog_type = 2;
                                break;
                            case 2:
                                FotaLogger.log(TAG, "Device FW REMAP is needed!");
                                break;
                            case 3:
                                dialog_type = 12;
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 2:
                dialog_type = 5;
                break;
            default:
                break;
        }
        SafeLog.logDebug(TAG, "Going to show the fota dialog: " + dialog_type);
        // Type 0 is never sent to the view.
        if (dialog_type != 0) {
            HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(dialog_type);
        }
        return dialog_type;
    }

    /**
     * Falls back to the application context if called before onCreate() has set it.
     */
    public void showFotaPopup(String deviceID, boolean isMandatory) {
        if(context == null) {
            context = getApplicationContext();
        }
        SettingsReporter obj = new SettingsReporter(context, deviceID, isMandatory);
        obj.syncAll();

    }

    /**
     * bandFilePath is static, so it is shared across instances. A null or empty path only shows a
     * toast.
     */
    public void updateBandOnClick() {
        FotaLogger.log(TAG, "updateBandOnClickListener()");
        if (!TextUtils.isEmpty(bandFilePath)) {

            BluetoothDevice myDevice = bluetoothManager.getDevice();
            SafeLog.logDebug(TAG, "update band onclick device: " + myDevice);
            // The device and flag are read and written back unchanged before the new file path is
            // set.
            boolean isFlagSet = bluetoothManager.isFlagSet();
            bluetoothManager.setDevice(myDevice);
            bluetoothManager.setFlag(isFlagSet);

            Log.d(TAG, "update band onclick device filename: " + bandFilePath);
            // The scale is 0.15 only when the path contains "R370" and a resource install is
            // pending. In every other case it is reset to 0.5, so an earlier value never carries
            // over.
            if (bandFilePath.contains("R370") &&
                    FotaPrefs.getIsRsrcToBeInstalled2(DataSyncManager.getContext())) {
                bandScaleFactor = 0.15f;
            } else {
                bandScaleFactor = 0.5f;
            }

            bluetoothManager.setFilePath(bandFilePath);
            try {
                bluetoothManager.setFirmwareFile(FirmwareFile.open(bandFilePath));
                resetMemoryType();

                Log.d(TAG, "File is set");
                Handler startFota = new Handler(Looper.getMainLooper());
                // The send starts 2000 ms after the file is set, on the main looper.
                startFota.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendFileOnClick();
                    }
                }, 2000L);
            } catch (IOException e) {
                e.printStackTrace();
                FotaLogger.log(TAG, "Please check if file is available in the path!!");
                // If the file cannot be opened, FOTA status is reset to 57344, so the next
                // startFotaProcess() is not held back by the running-service guard.
                applySettingChange(17);
                FotaPrefs.setFotaStatus(57344,
                        DataSyncManager.getContext());

            }

        } else {
            Toast.makeText(DataSyncManager.getContext(), "" +
                    "Please enter file name!!", Toast.LENGTH_SHORT).show();
        }
    }

    //  api for getting Widget Table
    public ArrayList<WidgetOrderList> getMyWidgetOrder2(String deviceID) {
        // Never returns null: an unknown device gives an empty list. Otherwise it starts setup
        // request 13 and returns the order cached at call time, not the result of that request.
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "getMyWidgetOrder() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        if (setupmgr == null) {
            return new ArrayList<WidgetOrderList>();
        } else {
            startManageSetupInfo2(13, deviceID);
            return setupmgr.getWidgetOrder();
        }
    }

    public void handleChangeSettings(String deviceID, String key, String newStr) {
        SafeLog.logDebug(TAG, "requestChangeSettings()");
        "smartrelay".equalsIgnoreCase(key);
    }

    public ArrayList<ConnectionManagerDeviceInfo> getAllBondedDevices() {
        new ArrayList<ConnectionManagerDeviceInfo>();
        SafeLog.logDebug(TAG, "CM::startGetAllBondedWearableDevices() - mProxy is not null");
        return null;
    }

    /**
     * Acts only for device type 370. The exact version string decides between forcing an update
     * (status 57352 schedules for 2 AM, else starts a background run unless one finished) and
     * clearing autoUpdateDone for any other version.
     */
    public void updateForceFotaPref(String modelNumber) {
        String softwarVer = modelNumber;
        FotaLogger.log(TAG, "updateForceFotaPrefModen softwarVer = " + softwarVer);
        int deviceType = getDeviceTypeInt2(getGearDeviceName());
        if (deviceType == 370) {
            if ("R370XXU0ASDP".equals(softwarVer)) {
                FotaLogger.log(TAG, "updateForceFotaPrefModen PRA_VERSION_MODEN ");
                int fotaState = FotaPrefs.getFOTAStatus2(DataSyncManager.getContext());
                if (fotaState == 57352) {
                    scheduleFotaAt2Am();
                } else {
                    if (!autoUpdateDone) {
                        startBackgroundFotaProcess();
                    }
                }

            } else {
                FotaLogger.log(TAG, "updateForceFotaPrefModen NOT PRA_VERSION_MODEN " + autoUpdateDone);
                autoUpdateDone = false;
            }
        }
    }

    //  api for getting MyWidgets Feature
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup2(String deviceID) {
        // Never returns null for an unknown device, only an empty list.
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "getMyWidgetsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        if (setupmgr == null) {
            return new ArrayList<MyWidgetsSetup>();
        } else {
            ArrayList<MyWidgetsSetup> myapps = setupmgr.getMyWidgetsSetupList();
            if (setupmgr.getDeviceSetup() == null) {
                SafeLog.logError(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. " +
                        "start Re-fill DeviceSetup data....");
                // Refills setup sections 2 to 13; index 1 is skipped on purpose by the inner
                // check.
                for (int i = 1; i < 14; i++) {
                    if (i != 1) {
                        setupmgr.refillDeviceSetup(i);
                    }
                }
                SafeLog.logError(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. " +
                        "end Re-fill Done. setupmgr.getDeviceSetup() is " + setupmgr.getDeviceSetup());
            } else if (myapps == null || myapps.size() < 1) {
                SafeLog.logError(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. " +
                        "start Re-fill. myappslist = " + myapps);
                setupmgr.refillDeviceSetup(12);
                SafeLog.logError(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. " +
                        "end Re-fill Done. myappslist = " + myapps + (myapps != null ? ("mywidgetslist size is " + myapps.size()) : "myappslist is Null !!"));
            }
            // Read again after a possible refill rather than returning myapps.
            return setupmgr.getMyWidgetsSetupList();
        }
    }

    // api for getting History records
    public List<HistoryInfo> getHistoryInfo(String deviceID, int noOfRecords) {
        BackupManager devicemgr = getManagerByName(deviceID);
        return devicemgr.getHistory(deviceID, noOfRecords);
    }

    public ArrayList<DeviceInfo> getAllWearableStatus() {
        SafeLog.logInfo(TAG, "ST::startGetAllWearableStatus()");
        ArrayList<DeviceInfo> result = null;
        // Returns null, not an empty list, when the binder singleton is missing.
        if (ICHostManager != null) {
            result = ICHostManager.getDeviceInfos();
        } else {
            SafeLog.logError(TAG, "ST::startGetAllWearableStatus()::mICHostManager is null");
        }
        return result;
    }

    /**
     * Acts only for device type 375. When no update is needed the force-FOTA-completed preference
     * is set only if isNeedFotaUpdate is true. A broadcast is sent either way.
     */
    public void updateForceFotaPrefLite(String modelNumber, boolean isNeedFotaUpdate) {
        String softwarVer = modelNumber;
        FotaLogger.log(TAG, "updateForceFotaPrefModenLite modelNumber =  softwarVer = " + softwarVer);
        int deviceType = getDeviceTypeInt2(getGearDeviceName());
        if (deviceType == 375) {
            final boolean isMatch = FirmwareUpdater.isUpdateNeededForDevice(softwarVer, "R375XXU0ASCI", false);
            if (isMatch) {
                sendFotaUpdatedBroadcast(getGearDeviceName(), true);
            } else {
                if (isNeedFotaUpdate) {
                    FotaPrefs.setFotaBooleanPreference2("preference_fota_process.is_force_fota_Completed", true);
                }
                sendFotaUpdatedBroadcast(getGearDeviceName(), false);
            }
        }
    }

    public int getCachedFotaMode() {
        return cachedFotaMode;
    }

    /**
     * Re-arms the install schedule only if one was saved before; otherwise does nothing.
     */
    public void rescheduleAutoInstallFota() {
        FotaLogger.log(TAG, "rescheduleAutoInstallFota()");
        boolean isScheduleSet = FotaPrefs.getFotaBooleanPreference2("preference_fota_process.fota_schedule_set");
        FotaLogger.log(TAG, "rescheduleAutoInstallFota() isScheduleSet " + isScheduleSet);
        if (isScheduleSet) {
            setFotaSchedule(true);
        }
    }

    // api for getting QuickSettings order
    public ArrayList<QuickSettingsOrderList> getQuickSettingsOrder2(String deviceID) {
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "getQuickSettingsOrder() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        if (setupmgr == null) {
            return new ArrayList<QuickSettingsOrderList>();
        } else {
            startManageSetupInfo2(16, deviceID);
            return setupmgr.getQuickSettingsOrder();
        }
    }

    // apis for getting Quickmessages
    public void updateQuickMessagesForLocale(int modelType) {
        SafeLog.logDebug(TAG, "updateQuickMessagesDbNewLocale() since locale has been changed,");
        // modelType 2 works on the call-reject templates; any other value works on the text
        // templates. Rows come newest first.
        if (modelType == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(HostManager.this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null, "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(HostManager.this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null, "time DESC");
        }

        final String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
        SafeLog.logVerbose(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);

        String[] defaultTemplates;
        boolean isQuickMessageSupportedWearables = StatusUtils.isSupportFeatureWearable2(mDeviceId, "support.texttemplate.default.vp1");

        if (isQuickMessageSupportedWearables) {
            if (modelType == 2) {
                defaultTemplates = context.getResources().getStringArray(ArrayIds.templates_wc_new);
            } else {
                defaultTemplates = context.getResources().getStringArray(ArrayIds.templates_b3_new);
            }
        } else {
            if (modelType == 2) {
                defaultTemplates = context.getResources().getStringArray(ArrayIds.templates_wc);
            } else {
                defaultTemplates = context.getResources().getStringArray(ArrayIds.templates_b3);
            }
        }

        if (defaultTemplates != null) {
            for (int i = 0; i < defaultTemplates.length; i++) {
                SafeLog.logDebug(TAG, "array according to Locale : " + defaultTemplates[i]);
            }
        }

        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            SafeLog.logDebug(TAG, "templateCursor.getCount() " + cursor.getCount());
            for (int i = 0; i < count; i++) {
                // Column 2 holds the template's index in the default array. For wearables with the
                // newer default set, it is shifted by 5 for call-reject or 12 for text. For
                // example, a stored text value of 14 maps to default entry 2.
                int tempGetIntVal = cursor.getInt(2);
                if (isQuickMessageSupportedWearables) {
                    if (modelType == 2) {
                        tempGetIntVal -= 5;
                    } else {
                        tempGetIntVal -= 12;
                    }
                }
                SafeLog.logDebug(TAG, "tempGetIntVal " + tempGetIntVal);

                // A negative index means the row is not a default template, so its own text in
                // column 1 is written back unchanged.
                if (tempGetIntVal >= 0) {
                    // The "emoticon_smile" entry is replaced by the emoji itself instead of the
                    // resource text.
                    if ("emoticon_smile".equals(defaultTemplates[tempGetIntVal])) {
                        if (modelType == 2) {
                            // The unshifted column-2 value is passed on, so the stored index does
                            // not change; only the text is localized.
                            callRejectTemplateProvider.updateTemplateLocaleChanged(cursor, i, getSmileyEmoji(),
                                    cursor.getInt(2));
                        } else {
                            textTemplateProvider.updateTemplateLocaleChanged(cursor, i, getSmileyEmoji(),
                                    cursor.getInt(2));
                        }
                    } else {
                        if (modelType == 2) {
                            callRejectTemplateProvider.updateTemplateLocaleChanged(cursor, i,
                                    defaultTemplates[tempGetIntVal], cursor.getInt(2));
                        } else {
                            textTemplateProvider.updateTemplateLocaleChanged(cursor, i,
                                    defaultTemplates[tempGetIntVal], cursor.getInt(2));
                        }
                    }
                } else {
                    String value = cursor.getString(1);
                    if (modelType == 2) {
                        callRejectTemplateProvider.updateTemplateLocaleChanged(cursor, i, value,
                                cursor.getInt(2));
                    } else {
                        textTemplateProvider.updateTemplateLocaleChanged(cursor, i, value,
                                cursor.getInt(2));
                    }
                }
                cursor.moveToNext();
            }
        }
    }

    // apis for getting Apps
    public String[] getAppsData(String deviceID) {
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "startGetAppsData() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        String[] apps = setupmgr.getAppsData();
        return apps;
    }

    /**
     * Gets the app setting value for the key.
     *
     * @param key : Key value to get a string.
     * @return String value of the key.
     */
    public String getAppSettingString(String deviceID, String key) {
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "startGetAppSettingString() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        String cacheValue = setupmgr.getAppSetting(key);
        return cacheValue;
    }

    /**
     * Each of three actions gets its own binder. A null or unknown action returns null, so that
     * bind gets no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        SafeLog.logDebug(TAG, "G1G2switch:: onBind()");
        final String action = intent.getAction();

        if (action != null) {
            if (action.equals("com.samsung.android.hostmanager.service.IUHostManager")) {
                return gearManager.asBinder();
            } else {
                if (action.equals("com.samsung.android.hostmanager.service.ICHostManager")) {
                    return ICHostManager.asBinder();
                } else {
                    if (action.equals("com.samsung.android.hostmanager.service.NSHostManager")) {
                        return dataStore.asBinder();
                    } else {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HmLog.logDebug(TAG, "G1G2switch::IU:: HostManager is onCreate()");
        SafeLog.logDebug(TAG, "HM Created! isDevloperMode() : " + DebugFlags.isDeveloperMode(this));
        // Set first because the receivers and helpers below use context.
        context = getApplicationContext();
        connectionManager = DataSyncManager.getWearableConnectionMgr2();
        connectionManager.getIntOr(null, -1);

        locationManager = (LocationManager) DataSyncManager.getContext().getSystemService(LOCATION_SERVICE);
        // Provider states are read once here and not refreshed by this class.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The service is handed to all three binder implementations before any receiver that might
        // call back into them is registered.
        gearManager = HostManagerServiceImpl.getInstance();
        gearManager.setHostManager2(this);
        ICHostManager.setHostManager(this);
        dataStore.setHostManager(this);
        backupManager = new ZenDurationObserver(HostManager.this);
        dataHandler = WearableMessageHandler.getInstance();
        registerLaunchActivityReceiver();
        registerDateTimeReceiver();
        applyTimeZone(TimeZone.getDefault());
        registerLocationReceiver();
        registerCalendarReceiver();
        registerAlarmReceiver();
        registerDndSettingObserver();

        sendStartBroadcastToInstalledReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI");
        filter.addAction("com.samsung.android.action.HOST_DATA_CLEARED");
        filter.addAction("com.samsung.android.gear2plugin.ACTION_PROVIDER_REINSTALL_START");
        filter.addAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        filter.addAction("com.sec.android.fotaprovider.FOTA_BADGECOUNT");
        filter.addAction("com.sec.android.fotaprovider.UPDATE_IN_PROGRESS");
        filter.addAction("com.samsung.android.hostmanager.REQUEST_UPDATE_DB");
        filter.addAction("com.samsung.android.gearOplugin.nomarketapp_exists_device_result");
        filter.addAction("com.samsung.android.gearOplugin.APP_UPDATE_REQUEST");

        IntentFilter bondFilter = new IntentFilter();
        bondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Both receivers are registered on the application context, so they must be unregistered
        // from that same context.
        context.registerReceiver(bondStateReceiver, bondFilter);

        IntentFilter connectivity = new IntentFilter();
        connectivity.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkEventReceiver, connectivity);

        registerConnectedWearableObserver(getApplicationContext());

        if (connectionState == null) {
            connectionState = new RegistryDbManagerWithProvider();
        }

        // app notification stuff
        {
            NotificationPackageReceiver.registerReceivers2(context);

            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            packageFilter.addDataScheme("package");

            // Runs 1000 ms later on the looper of the thread calling onCreate(), which is the main
            // thread for a service.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInitialConnectedValue2(context);
                }
            }, 1000);
        }

        startRunestoneSapService();
        // Cleared on every service start.
        PushPreferences.setPref(context, "request_install_spp", "false");

        ReceiverRegistry.registerReceivers(getApplicationContext());
        registerPhoneStateListener();
        // Must be built before anything posts autoUpdateCheckTask; both FotaAutoUpdateTask and
        // startCheckingFotaAutomatically2() post this field.
        autoUpdateCheckTask = new FotaAutoUpdateTask();

        checkFotaAutoUpdate();
        resetFotaScenario2();
        initializeForDevice(getGearDeviceName());
        WearableConnectionManager.registerStatusReceiver(DataSyncManager.getContext(), sapStatusReceiver);
        registerScheduleInstallReceiver2();
        registerSendDstTimeToBandReceiver();
        registerRuneStoneSettingsReceiver();
        TimeSyncAlarm.getInstance(getApplicationContext()).addAlarm();
    }

    /**
     * Runs only when context is set, the API level is N or higher, and DebugFlags.isSupported() is
     * true. The ZenDurationObserver held in backupManager is the content observer removed here.
     */
    public void unregisterDndObserver() {
        SafeLog.logError(TAG, "unregisterDNDSettingObserver()");
        if ((context != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && ( DebugFlags.isSupported())) {
            ContentResolver resolver = context.getContentResolver();
            if (backupManager != null) {
                resolver.unregisterContentObserver(backupManager);
            }

        }
    }

}
