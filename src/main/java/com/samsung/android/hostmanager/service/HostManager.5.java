package com.samsung.android.hostmanager.service;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.runestone.RunestoneAgent;
import com.samsung.android.hostmanager.ralsanex.FOTAIntentServiceResultReceiver;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.bluetooth2.GattConnectTask;
import app.connection.DeviceStore;
import app.connection.SapSocket;
import wearable.device.BackupManager;
import wearable.device.ManagerAccess;
import wearable.device.WearableDeviceFactory;
import devicedata.DeviceRegistryData;
import app.dump.HmLog;
import app.fota.FotaPrefs;
import fotalog.FotaLogger;
import app.gearsetup.DeviceInfo2;
import app.notification5.NotificationHostService;
import app.registry.RegistryDbManagerWithProvider;
import app.resources3.DataSyncManager;
import app.settings.ZenDurationObserver;
import app.ralsanex.RalsanexUpdateBase;
import app.account3.ClocksListStore;
import app.account3.DebugFlags;
import app.account3.ModenSettings;
import app.account3.SafeLog;

public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultCallback {
    private static final String  TAG = HostManager.class.getSimpleName();

    private HostManagerServiceImpl      gearManager;
    private RunestoneAgent       runestoneManager = null;

    public RalsanexUpdateBase bluetoothManager;


    private final NotificationHostService dataStore = NotificationHostService.getInstance();


    private RegistryDbManagerWithProvider connectionState = null;

    private Context context;
    private Cursor cursor;

    Handler mainHandler;

    private BroadcastReceiver fotaReceiver;

    private GattConnectTask connectTask;
    private DeviceStore connectionManager;



    /**
     * Size in bytes of the resource file, set by onFinishedFirmwareDownload; -1 until then.
     */
    private int connectionType       = -1;
    /**
     * Size in bytes of the firmware file, set by onFinishedFirmwareDownload; -1 until then.
     */
    private int fotaRetryCount       = -1;
    /**
     * Sum of both file sizes, the divisor in updateFotaProgress; -1 until set.
     */
    private int fotaStep             = -1;
    private long lastFotaCheckTime   = Long.MIN_VALUE;

    boolean autoUpdateDone = false;


    public float bandScaleFactor = 0.5f;




    private ZenDurationObserver backupManager;


    /**
     * Re-sends each explicit intent derived from a received broadcast.
     */
    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            for (Intent i : DebugFlags.getExplicitIntents(context, intent)) {
                SafeLog.logDebug(TAG, "onReceive i.action = " + i.getAction());
                sendBroadcast(i);
            }
        }
    };


    private String connectedDeviceId   = null;

    private FotaAutoUpdateTask autoUpdateCheckTask;

    int blockCount = -1;

    /**
     * Selects which file updateFotaProgress is scaling (1 = resource, more than 1 = firmware).
     */
    public int failureCount = 0;


    private FotaProgressCheck pendingTask;
    private boolean fotaServiceRunning;
    /**
     * Last progress value sent to listeners; used as the 0.5 step gate.
     */
    private float bandThreshold = -1.0f;
    /**
     * Cached number of update files; -1 until updateFotaProgress first reads it.
     */
    private int cachedFotaMode = -1;
    Handler fotaHandler;
    int pendingState;

    private BroadcastReceiver connectionReceiver;
    private boolean networkEnabled;
    private static String fileNameWithPath;
    boolean autoFotaStarted = false;

    /**
     * Returns true at the first socket whose isClosing is set. No manager, no sockets, or an
     * exception while iterating all give false.
     */
    public boolean isConnecting2() {
        SafeLog.logDebug(TAG, "isConnecting()");
        if (connectionManager != null)
        {
            Map<String, SapSocket> sockets = connectionManager.getSockets();
            if (sockets != null) {
                if (sockets.size() > 0) {
                    try {
                        Iterator<Map.Entry<String, SapSocket>> iterator = sockets.entrySet().iterator();
                        while (iterator.hasNext())
                        {
                            Map.Entry<String, SapSocket> entry = iterator.next();
                            if(entry.getValue().isClosing)
                            {
                                //already connecting
                                SafeLog.logDebug(TAG, "CM::already conncting socket = " +entry.getValue().getDeviceAddress());
                                return true;
                            }

                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SafeLog.logDebug(TAG, "isConnecting() sockets.size() is zero");
                }
            } else {
                SafeLog.logDebug(TAG, "isConnecting() sockets is null");
            }
        } else {
            SafeLog.logDebug(TAG, "isConnecting() mWearableConnectionManager is null");
        }
        SafeLog.logDebug(TAG, "CM::isConnecting() return false");
        return false;
    }


    /**
     * Maps one file's progress (0-100) onto the whole update. The R370 branch uses file sizes;
     * other devices give each file half the bar. Example with rsrc 200 bytes, fw 800 bytes, total
     * 1000: the first file at 50% gives 0.5*200/1000*100 = 10, and the second file at 50% gives
     * (200 + 0.5*800)/1000*100 = 60.
     */
    public void updateFotaProgress(float progress) {
        float localProgress = progress;

        // The number of files is read once and cached. A value of 1 leaves the progress as passed
        // in.
        if (cachedFotaMode == -1) {
            cachedFotaMode = FotaPrefs.getNumberOfFilesToUpdate();
        }

        if (cachedFotaMode == 1) {

        } else {

            // Scale the progress of the current file to the progress over all files
            if (FotaPrefs.isR370Device()) {
                // failureCount picks the file being sent: 1 is the resource file and anything
                // above 1 is the firmware file. Any other value passes the raw progress through.
                if (failureCount == 1) {
                    double filesSum = (((progress * 0.01) * connectionType)) + 0;
                    double calculatedProgress = (filesSum / fotaStep) * 100;
                    localProgress = (float) calculatedProgress;

                } else if (failureCount > 1) {
                    // The whole resource file (connectionType) is counted as done, and the
                    // firmware part is added on top of it.
                    double filesSum = connectionType + ((progress * 0.01) * fotaRetryCount);
                    double calculatedProgress = (filesSum / fotaStep) * 100;
                    localProgress = (float) calculatedProgress;
                }
            } else {

                if (failureCount == 1) {
                    localProgress = (localProgress / 2f);

                } else if (failureCount > 1) {

                    // Non-R370 second file: 0-100 becomes 50-100, so the bar never goes back after
                    // the first file.
                    localProgress = (progress / 2f) + 50f;
                }
            }
        }

        // Only rises of more than bandScaleFactor (0.5) are reported. This limits notifications
        // and drops values that go down. bandThreshold starts at -1, so a first report of 0 passes
        // (0 > -0.5).
        if (localProgress > (bandThreshold + bandScaleFactor)) {
            bandThreshold = localProgress;
            HostManagerServiceImpl.getInstance().notifyFileTransferProgress(localProgress);
        }

    }


    /**
     * Null id or an empty list returns without touching the setup manager. Any exception while
     * writing, including a null setup manager, is logged and swallowed.
     */
    public void startSetAppsOrderSetup2(String deviceId, final ArrayList<AppsOrderSetup> myAppsOrderList) {
        SafeLog.logDebug(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) deviceID = " + deviceId);

        if(deviceId==null || myAppsOrderList == null || myAppsOrderList.size() < 1)
        {
            SafeLog.logError(TAG, "startSetAppsOrderSetup() didn't run. returned!!");
            return;
        }

        SafeLog.logDebug(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) size = " + myAppsOrderList.size() + ", deviceID = " + deviceId);

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceId);

        SafeLog.logDebug(TAG, "startSetAppsOrderSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setAppsOrderSetup(myAppsOrderList);
            SafeLog.logDebug(TAG, "apps_order.xml is generated : " + setupmgr.writeAppsOrderXml());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<BackupInfo> getBackupInfo(String deviceId) {

        BackupManager mgr = getManagerByName(deviceId);
        return mgr.getBackupList2(deviceId);
    }


    /**
     * The auto-update and running flags are reset for every error type, but only Downloading
     * errors take any further step.
     */
    public void handleFotaError(FotaErrorType errorType, String message) {
        FotaLogger.log(TAG, "onError() Firmware errorType: " + errorType + " message: " + message);
        autoUpdateDone = false;
        autoFotaStarted =false;
        fotaServiceRunning = false;


        if (FotaErrorType.Downloading.equals(errorType)) {



            HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(9);
            // message must be non-null for Downloading errors. A timeout also stops the watchdog,
            // which runs this same method.
            if (message.equals("Fota Download Timeout")) {
                blockCount = -1;
                setFotaProgressChecker2(false);
                showSelectedNotification(57354);
            } else {
                FotaPrefs.setFotaStatus(57344, DataSyncManager.getContext());
            }
        }
    }

    class FotaProgressCheck implements Runnable {
        @Override
        public void run() {
            FotaLogger.log(TAG, "Starting the FOTA Progress check");
            // This message must match the string that handleFotaError compares against, or the
            // timeout branch will not run.
            handleFotaError(FotaErrorType.Downloading, "Fota Download Timeout");
        }
    }

    /**
     * Download watchdog. true (re)arms a one-minute timer; false tears it down. If no re-arm comes
     * within 60000 ms, the timeout path in handleFotaError runs on the main thread.
     */
    public void setFotaProgressChecker2(boolean flag) {
        FotaLogger.log(TAG, "setFotaProgressChecker()");
        if (flag) {
            FotaLogger.log(TAG, "Starting the fota progress check...");
            if (fotaHandler == null) {
                fotaHandler = new Handler(Looper.getMainLooper());
            }
            if (pendingTask == null) {
                pendingTask = new FotaProgressCheck();
            }
            FotaLogger.log(TAG, "Removing all the callbacks for fota progress check.");
            // Clears any earlier pending check, so each call restarts the minute instead of
            // stacking timers.
            fotaHandler.removeCallbacksAndMessages(null);
            fotaHandler.postDelayed(pendingTask, 1 * 60000);
        } else {
            FotaLogger.log(TAG, "Stopping fota progress check...");
            if (fotaHandler != null) {
                fotaHandler.removeCallbacksAndMessages(null);
            }
            pendingTask = null;
            fotaHandler = null;
        }
    }


    /**
     * There is no input check here; a null setup manager or list ends in the catch block.
     */
    public void startSetFontsSetup2(final String deviceId, final ArrayList<FontsSetup> fontsSetupArrayList) {

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceId);
        SafeLog.logDebug(TAG, "startSetFontsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setFontsSetup(fontsSetupArrayList);
            boolean generated = setupmgr.writeFontListXml();
            SafeLog.logDebug(TAG, "startSetFontsSetup() fontlist.xml is generated : " + generated);

            if(generated)
            {
                // Takes c() from the first non-null entry whose k() is true. The result is only
                // logged.
                ArrayList<FontsSetup> loadedFonts = setupmgr.getFontsSetup();
                String idleFontFamilyName = null;
                for(FontsSetup fontsSetup : loadedFonts)
                {
                    if(fontsSetup != null && fontsSetup.k())
                    {
                        idleFontFamilyName = fontsSetup.c();
                        break;
                    }
                }

                SafeLog.logDebug(TAG, "startSetFontsSetup() idleFontFamilyname is " + idleFontFamilyName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isDeviceSupported(String deviceId) {
        return true;
    }

    /**
     * Sorts the unzipped names by the "rsrc" substring. If several names fall in one group, the
     * last one wins. The resource file is queued before the firmware file, matching the order
     * updateFotaProgress expects.
     */
    @Override
    public void onFinishedFirmwareDownload(List<String> filenames) {
        FotaLogger.log(TAG, "onFinishedFirmwareDownload After un-zipping: " + filenames + " ralsanexFileNames: ");

        ArrayList<String> localFilenames = new ArrayList<String>();

        int ralsanexFilesTotalSize = 0;

        String rsrcFileName = null;
        String fwFileName = null;

        for (String s : filenames) {
            if (!s.contains("rsrc")) {
                fwFileName = s;
            } else {
                rsrcFileName = s;
            }
        }

        if (!TextUtils.isEmpty(rsrcFileName)) {
            localFilenames.add(rsrcFileName);
        }
        if (!TextUtils.isEmpty(fwFileName)) {
            localFilenames.add(fwFileName);
        }

        for (String filename : localFilenames) {
            FotaLogger.log(TAG, "file name: " + filename);
            File file = new File(filename);

            // File.length() returns 0 for a missing file, so that file adds nothing to the total.
            int fileSize = (int) file.length();

            if (filename.contains("rsrc")) {
                // These sizes and the total are the inputs to the R370 progress formula in
                // updateFotaProgress.
                connectionType = fileSize;
                FotaPrefs.setRalsanexFilesSizeRsrc(fileSize, DataSyncManager.getContext());
            } else {
                fotaRetryCount = fileSize;
                FotaPrefs.setRalsanexFilesSizeFw(fileSize, DataSyncManager.getContext());
            }

            ralsanexFilesTotalSize = ralsanexFilesTotalSize + fileSize;
        }

        fotaStep = ralsanexFilesTotalSize;

        FotaLogger.log(TAG, "total ralsanex files size: " + ralsanexFilesTotalSize);

        fileNameWithPath = (String) FotaPrefs.getFileNames2(DataSyncManager.getContext()).get(0);

        // The notification and the 2 AM schedule only happen when the download came from an auto
        // update. Both flags are cleared at the end, so the next download starts clear.
        if(autoUpdateDone) {


            showSelectedNotification(57349);


            if(!autoFotaStarted)
            {
                scheduleFotaAt2Am();
            }

        }

        FotaPrefs.setFotaStatus(57349, DataSyncManager.getContext());
        FotaPrefs.setRalsanexFileNames(localFilenames, DataSyncManager.getContext());
        FotaPrefs.setRalsanexFilesSize(ralsanexFilesTotalSize, DataSyncManager.getContext());

        HostManagerServiceImpl.getInstance().notifyCurrentViewChanged(2);
        autoUpdateDone = false;
        autoFotaStarted =false;

    }




    /**
     * The hidden-app list is written first, and then apps_order.xml is updated from it. Both
     * results are only logged.
     */
    public void startSetHideAppsSetup2(String deviceId, final ArrayList<HideAppsSetup> myHideApps) {
        SafeLog.logDebug(TAG, "startSetHideAppsSetup() HostManager Side myHideApps (From App) deviceID = " + deviceId);

        if(deviceId==null || myHideApps == null || myHideApps.size() < 1)
        {
            SafeLog.logError(TAG, "startSetHideAppsSetup() didn't run. returned!!");
            return;
        }

        SafeLog.logDebug(TAG, "startSetHideAppsSetup() HostManager Side myAppsOrderList(From App) size = " + myHideApps.size() + ", deviceID = " + deviceId);

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceId);


        try {
            SafeLog.logDebug(TAG, "startSetHideAppsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);
            boolean isWApplistUpdated = setupmgr.updateHiddenApps(myHideApps);
            SafeLog.logDebug(TAG, "wapplist.xml is updated : " + isWApplistUpdated);
                boolean isAppOrderUpdated = setupmgr.updateAppsOrderXml();
                SafeLog.logDebug(TAG, "apps_order.xml is updated : " + isAppOrderUpdated);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setSetupIndexValue(String deviceId, final int backupMode) {
       getManagerByName(deviceId).setBackupMode(backupMode);
    }

    /**
     * Clears the stored connected wearable when it names a "gear" (any case) device that is not
     * actually connected. API 23+ goes through ModenSettings, with an optional extra write to
     * Settings.System; older versions write Settings.System directly.
     */
    public void setInitialConnectedValue2(Context context) {
        SafeLog.logDebug(TAG, "IU::setInitialConnectedValue()");
        String connectedWearableName = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                connectedWearableName = ModenSettings.SettingsAccessor.getStringSetting(context, "connected_wearable");
            } else {
                connectedWearableName = Settings.System.getString(context.getContentResolver(), "connected_wearable");
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        HmLog.logDebug(TAG, "IU::setInitialConnectedValue(), connected_wearable = " + connectedWearableName);
        if (connectedWearableName != null && connectedWearableName.toLowerCase().contains("gear")) {
            String deviceId = null;

            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    deviceId = ModenSettings.SettingsAccessor.getStringSetting(context, "connected_wearable_id");
                } else {
                    deviceId = Settings.System.getString(context.getContentResolver(), "connected_wearable_id");
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            HmLog.logDebug(TAG, "connected_wearable : " + connectedWearableName + " id : " + deviceId);

            // With an id, both keys are cleared and the registry row is marked disconnected.
            // Without an id, only the name is cleared.
            if (null != deviceId && !deviceId.isEmpty()) {
                boolean connected = isConnected2(deviceId);

                if (!connected) {
                    HmLog.logDebug(TAG, "Initialize connected_wearable value");
                    if (Build.VERSION.SDK_INT >= 23) {
                        ModenSettings.SettingsAccessor.putStringSetting(context, "connected_wearable", "");
                        ModenSettings.SettingsAccessor.putStringSetting(context, "connected_wearable_id", "");
                        if(DebugFlags.shouldWriteSystemSettings())
                        {
                            try {
                                Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
                                Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                                HmLog.logDebug(TAG, "CM::write setting exeption = " + e.toString());
                            }
                        }

                    } else {
                        Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
                        Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
                    }

                    RegistryDbManagerWithProvider.setDeviceDisconnected(context, deviceId);

                } else {
                    HmLog.logDebug(TAG, "It's actually connected.");
                }
            } else if(Build.VERSION.SDK_INT >= 23) {
                ModenSettings.SettingsAccessor.putStringSetting(context, "connected_wearable", "");
                if(DebugFlags.shouldWriteSystemSettings())
                {
                    try {
                        Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
                    } catch(Exception e) {
                            e.printStackTrace();
                            HmLog.logDebug(TAG, "CM::write setting exeption = " + e.toString());
                        }
                }

            } else {
                Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
            }
        }
    }

    public void startSetIMESetup2(String deviceId, final ArrayList<IMESetup> imeSetupArrayList) {
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceId);
        SafeLog.logDebug(TAG, "startSetTTSSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setImeSetup(imeSetupArrayList);
            SafeLog.logDebug(TAG, "startSetIMESetup() imelist.xml is generated : " + setupmgr.writeImeListXml());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getClockDateString2(String deviceId) {
        SafeLog.logDebug(TAG, "HostManager Side getClockDateString(From App)");
    }



    /**
     * Negative indexes are ignored. "Dialog Semi" is widened to "Dialog Semiconductor" before
     * logging.
     */
    public void setItemValue(int index, String value) {
        if(index>=0)
        {
            if(Objects.equals(value, "Dialog Semi")){
                value = "Dialog Semiconductor";
            }
            SafeLog.logDebug(TAG, "setItemValue index: " + index + " value: " + value);
        }
    }

    /**
     * Same guard as the other list setups: null id or an empty list does nothing.
     */
    public void startSetMyAppsSetup2(String deviceId, final ArrayList<MyAppsSetup> myAppsList) {

        SafeLog.logDebug(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) deviceID = " + deviceId);
        if(deviceId==null || myAppsList == null || myAppsList.size() < 1)
        {
            SafeLog.logError(TAG, "startSetMyAppsSetup() didn't run. returned!!");
            return;
        }

        SafeLog.logDebug(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) size = " + myAppsList.size() + ", deviceID = " + deviceId);
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceId);
        SafeLog.logDebug(TAG, "startSetMyAppsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setMyAppsSetup(myAppsList);
            SafeLog.logDebug(TAG, "wapplist.xml is generated : " + setupmgr.writeAppListXml());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the registry has no row for the id. Otherwise it reads the first matching
     * row.
     */
    public int getConnectedByDeviceID(String deviceId) {
        SafeLog.logDebug(TAG, "getConnectedByDeviceID: deviceID = " + deviceId);
        int connectStatus = 0;

        List<DeviceRegistryData> deviceList = connectionState.queryDeviceByDeviceId(deviceId, context);
        if (deviceList != null && deviceList.size() > 0) {
            connectStatus = deviceList.get(0).connectStatus;
            SafeLog.logDebug(TAG, "getConnectedByDeviceID: connectStatus = " + connectStatus);
        } else {
            SafeLog.logDebug(TAG, "getConnectedByDeviceID: deviceList = " + deviceList);
        }
        return connectStatus;
    }

    /**
     * The value is stored in the setup manager before handleChangeSettings runs. A null manager
     * skips both.
     */
    public void startSetSettingsSetup2(String deviceId, String tag, String value) {

        SafeLog.logDebug(TAG, "deviceID : " + deviceId + " , tag : " + tag + " , value : " + value);

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceId);
        SafeLog.logDebug(TAG, "startSetSettingsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);
        boolean isSmartrelay = false;
        if (setupmgr != null) {
            setupmgr.setSettingValue(tag,value);
            handleChangeSettings(deviceId, tag, value);

            SafeLog.logDebug(TAG, "mSetupManager is not null");
            SettingsSetup settingSetup = setupmgr.getSettingsSetup();
            if (settingSetup != null) {
                SafeLog.logDebug(TAG, "settingSetup is not null");
                isSmartrelay = settingSetup.b();
            }
        }
        SafeLog.logDebug(TAG, "smart relay value = " + isSmartrelay);
    }


    public String getGearDeviceName() {
        return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
    }

    /**
     * Copies the dump log line by line to pw and ends with a blank line. A missing or unreadable
     * file is caught, and nothing more is printed.
     */
    public void dumpState(final PrintWriter pw) {

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        try {
            final String dir = ClocksListStore.getFilesDirPath(context);
            final File dumpLog = new File(dir, "Moden_dumpState-CM.log");
            fis = new FileInputStream(dumpLog);
            isr = new InputStreamReader(fis, "UTF-8");
            bufferedReader = new BufferedReader(isr);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                pw.println(line);
            }
            pw.println("");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startSetTTSSetup2(final String deviceId, final ArrayList<TTSSetup> ttsSetupArrayList) {

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceId);
        SafeLog.logDebug(TAG, "startSetTTSSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setTtsSetup(ttsSetupArrayList);
            SafeLog.logDebug(TAG, "startSetTTSSetup() ttslist.xml is generated : " + setupmgr.writeTtsListXml());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads only the first registry row. An unknown settingName or no row gives null.
     */
    public String getWearableSetting(String deviceId, String settingName) {
        List<DeviceRegistryData> deviceList = new RegistryDbManagerWithProvider().queryDeviceByDeviceId(deviceId, context);

        if (deviceList.isEmpty()) {
            return null;
        }

        switch (settingName) {
            case "wearable_device_name":
                return deviceList.get(0).deviceName;
            case "wearable_package_name":
                return deviceList.get(0).packageName;
            case "connected_wearable_device_name" :
                return deviceList.get(0).connectedDeviceName;
            case "wearable_connect_type" :
                // Encodes both parts as "<deviceId>#<type>".
                return deviceId+"#"+getConnectedWearableType(deviceId);
            default :
                return null;
        }
    }

    public void handleIntent(Intent intent) {
        bluetoothManager.handleIntent(intent);
    }

    /**
     * true sets a single exact alarm at the stored schedule time; false cancels it. Both paths
     * build the same PendingIntent, so cancel matches the alarm set earlier.
     */
    public void setScheduleFota2(boolean flag){
        FotaLogger.log(TAG, "setScheduleFota()");

        Intent fotaIntent = new Intent("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_UPDATE");
        fotaIntent.putExtra("deviceid", getGearDeviceName());
        if(Build.VERSION.SDK_INT >= 26) {
            // From API 26, implicit broadcasts to manifest receivers are not delivered, so an
            // explicit copy is used. If several copies come back, only the last one is kept.
            if (fotaIntent.getComponent() == null || TextUtils.isEmpty(fotaIntent.getPackage())) {
                ArrayList<Intent> innerIntents = DebugFlags.getExplicitIntents(DataSyncManager.getContext(), fotaIntent);
                if (innerIntents != null) {
                    for (Intent inInt : innerIntents) {
                        fotaIntent = inInt;
                    }
                }
            }
        }
        // Request code 10 together with the intent identifies the alarm. FLAG_UPDATE_CURRENT
        // refreshes the deviceid extra on an existing PendingIntent.
        PendingIntent pendingFotaIntent = PendingIntent.getBroadcast(DataSyncManager.getContext(),
                10, fotaIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        android.app.AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);


        if(flag) {

            String scheduleTime = FotaPrefs.readPreference("preference_fota_process.fota_schedule_current_time");
            // The stored value is encoded and must decode to epoch milliseconds for RTC_WAKEUP. A
            // non-numeric value makes Long.parseLong throw NumberFormatException.
            scheduleTime = FotaPrefs.decodeValue(scheduleTime);



            if(!TextUtils.isEmpty(scheduleTime))
            {
                SafeLog.logDebug(TAG, "setScheduleFota() scheduleTime set");
                long scheduleLong = Long.parseLong(scheduleTime);



                // Cancelling first means only one scheduled update alarm exists at a time. When no
                // time is stored, an earlier alarm is left in place.
                alarmManager.cancel(pendingFotaIntent);

                if(Build.VERSION.SDK_INT >= 23){
                    // setAndAllowWhileIdle lets the alarm fire during Doze.
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            scheduleLong, pendingFotaIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP,
                            scheduleLong, pendingFotaIntent);
                }
            }
            else{
                SafeLog.logDebug(TAG, "setScheduleFota() scheduleTime not set");
            }

            FotaLogger.log(TAG, "setScheduleFota() Alarm set in " + scheduleTime);

        } else {
            alarmManager.cancel(pendingFotaIntent);
            FotaLogger.log(TAG, "setScheduleFota() cancel done");
        }
    }

    public enum FotaErrorType {
        Network,
        GetFirmwareInfo,
        Downloading,
        XmlDataFormat,
        Verification,
        Unzip
    }
}
