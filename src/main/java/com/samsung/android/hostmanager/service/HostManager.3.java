package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.ralsanex.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import messaging.MessageData;

import app.account3.DebugFlags;
import app.account3.ModenSettings;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import app.account3.SettingsPacketFactory;
import app.band.BandInfoStore;
import app.connection.DeviceStore;
import app.connection.WearableConnectionManager;
import app.connection3.ConnectionException;
import app.dump.HmLog;
import app.firmware.FotaMainManager;
import app.firmware.FotaNotificationManager;
import app.firmware.FotaStateHandler;
import app.fota.FotaPrefs;
import app.gearsetup.DeviceInfo2;
import app.logging.FotaLogger;
import app.notification2.NotificationManager2;
import app.notification5.WearableHostManagerImpl;
import app.registry.RegistryDbManagerWithProvider;
import app.registry.RegistryUris;
import app.resources3.DataSyncManager;
import app.elvotor.FirmwareUpdater;
import app.storage.StorageContextUtils;
import app.ralsanex.RalsanexUpdateBase;
import wearable.device.ManagerAccess;
import wearable.device.StatusManager;

public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultListener {
    private static final String TAG = HostManager.class.getSimpleName();
    boolean autoUpdateDone = false;
    public float bandScaleFactor = 0.5f;
    public int failureCount = 0;
    private Context context;
    private int fotaRetryCount = -1;
    private int previousFotaStatus = -1;
    private long lastFotaCheckTime = Long.MIN_VALUE;
    private DeviceStore connectionManager;
    private TelephonyManager telephonyManager;
    private RegistryDbManagerWithProvider connectionState = null;
    private BroadcastReceiver callStateReceiver;
    private BroadcastReceiver fotaReceiver;
    private WearableMessageHandler dataHandler;
    private SACallRejectTemplateProvider callRejectTemplateProvider;
    private SATextTemplateProvider textTemplateProvider;
    private Cursor cursor;
    private com.samsung.android.hostmanager.runestone.RunestoneAgent runestoneManager = null;
    private float bandThreshold = -1;
    private Intent fotaIntent;
    private final WearableHostManagerImpl ICHostManager = WearableHostManagerImpl.getInstance();
    private FotaMainManager fotaManager;
    FotaStateHandler fotaStateHandler;
    private String connectedDeviceId = null;
    private FotaProgressCheck pendingTask;
    private boolean fotaServiceRunning;
    private FOTAIntentServiceResultReceiver fotaResultReceiver;
    public RalsanexUpdateBase bluetoothManager;

    // It unzips into directory.
    private ArrayList<String> unzipFile(String zipFilePath, String destDir){
        // Extracts every entry of the zip into destDir and returns the absolute paths of the files
        // written, in archive order.
        ArrayList<String> generatedFiles = new ArrayList<String>();
        BufferedOutputStream bufferedOutputStream = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        ZipInputStream zipInputStream = null;
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        // The result of mkdirs is not checked; a failure shows up later as an IOException when an
        // entry is opened.
        File dir = new File(destDir);
        // create output directory if it doesn't exist
        if(!dir.exists()) dir.mkdirs();
        try {
            String destCanonicalPath = new File(destDir + File.separator).getCanonicalPath();
            // Ends the base path with a separator so the prefix test matches whole directory
            // names; without it, a base of "/x/out" would also accept entries that resolve into
            // "/x/out2".
            if (!destCanonicalPath.endsWith(File.separator)) {
                destCanonicalPath = destCanonicalPath + File.separator;
            }
            //get the zip file content
            inputStream = new FileInputStream(zipFilePath);
            ZipEntry zipEntry;
            //get the zipped file list entry
            zipInputStream = new ZipInputStream(inputStream);

            zipEntry = zipInputStream.getNextEntry();

            while(zipEntry != null){
                //for each entry to be extracted
                String fileName = zipEntry.getName();
                String filePath = destDir + File.separator + fileName;
                File newFile = new File(filePath);
                // Canonical resolution folds ".." segments and symbolic links, so an entry such as
                // "../a" is judged by where it really lands, not by its text.
                String entryCanonicalPath = newFile.getCanonicalPath();

                // Reject entries that escape the destination directory
                if (!entryCanonicalPath.startsWith(destCanonicalPath)) {
                    // SecurityException is not an IOException, so it bypasses the catch below,
                    // still runs the finally block, and reaches the caller; files already written
                    // for earlier entries stay on disk.
                    throw new SecurityException("Unzip failed. Unzip path " + entryCanonicalPath
                    + " dose not contain destination directory: " + destDir);
                }

                Log.d(TAG, "Unzipping to "+newFile.getAbsolutePath());

                // The path is recorded before the entry is written, so if writing fails with an
                // IOException the returned list still names that file.
                generatedFiles.add(newFile.getAbsolutePath());
                //create directories for sub directories in zip
                new File(newFile.getParent()).mkdirs();
                outputStream = new FileOutputStream(newFile);
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                int len = 0;
                // read returns -1 at the end of the current entry, not of the whole archive;
                // getNextEntry then moves on to the next one.
                while ((len = zipInputStream.read(buffer)) > 0) {
                    bufferedOutputStream.write(buffer, 0, len);
                }
                //close output stream
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                outputStream.close();
                zipInputStream.closeEntry();
                zipEntry = zipInputStream.getNextEntry();
            } //while

            //close last ZipEntry
            zipInputStream.closeEntry();
            zipInputStream.close();
            inputStream.close();

        } catch(IOException ex){
            Log.d(TAG, "Some unzipping issue");
            ex.printStackTrace();
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.closeEntry();
                    zipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // After an IOException this returns the paths gathered so far instead of throwing, so a
        // partial extraction looks to the caller like a normal return.
        return generatedFiles;
    }

    // To receive time change broadcast
    private void registerDateTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // One receiver handles date, time, time zone and locale changes.
        registerReceiver(timeDateLocaleReceiver, filter);
    }

    private void processDownloadedFile(String downloadedFilePath, boolean isSFile, String destinationDir) {
        try {
            // Only a SecurityException from unzipping is caught here; it skips both the completion
            // callback and the deletion, so the downloaded zip is kept.
            List<String> filesList = unzipFile(downloadedFilePath, destinationDir);
            onFinishedFirmwareDownload(filesList);

            // The zip is deleted only after onFinishedFirmwareDownload returns, and that callback
            // also runs with a partial list when extraction stopped on an IOException.
            File originalFile = new File(downloadedFilePath);
            if(originalFile.exists()) {
                // Delete the downloaded zip file.
                FotaLogger.log(TAG, "original file still exists");
                originalFile.delete();
            }
        } catch(SecurityException e) {
            FotaLogger.log(TAG, "Unzip downloaded file failed due to security exception");
            e.printStackTrace();
            return;
        }
    }

    private List<WearableConnectInfo> getListOfRegisteredDevices2(
            final Context context) {
        SafeLog.logDebug(TAG, "getListOfRegisteredDevices:");
        Uri uri = RegistryUris.DEVICE_URI;
        Cursor cur = null;
        List<WearableConnectInfo> listOfDevices = new ArrayList<WearableConnectInfo>();
        try {
            Context deviceProtectedContext = StorageContextUtils.getDeviceProtectedContext(context);
            cur = deviceProtectedContext.getContentResolver().query(uri, null, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    String packageName = cur.getString(cur.getColumnIndex("package_name"));
                    int connected = cur.getInt(cur.getColumnIndex("connected"));
                    String id = cur.getString(cur.getColumnIndex("bt_id"));
                    String name = cur.getString(cur.getColumnIndex("device_name"));
                    StatusManager deviceInfo =null;

                    try {
                        deviceInfo = ManagerAccess.getStatusManager(id);
                    } catch (ConnectionException con) {
                        con.printStackTrace();
                    }

                    // Rows without a status manager or without device info are left out, so the
                    // list can be shorter than the row count.
                    if(deviceInfo != null){
                        DeviceInfo info = deviceInfo.getWearableDeviceInfo();
                        if(info != null){
                            // The preference key is the device info id followed by
                            // "_SupportWearableStatus".
                            String isStatusString = info.getId() + "_SupportWearableStatus";
                            boolean isSupportedWearableStatus = PreferenceUtils.getPreferenceBoolean(context, isStatusString);
                            listOfDevices.add(new WearableConnectInfo(packageName, connected, id, name, isSupportedWearableStatus));
                        }else {
                            SafeLog.logError(TAG, "getListOfRegisteredDevices() deviceinfo is null");
                        }
                    }
                } while (cur.moveToNext());
            }
            if(cur != null) {
                cur.close();
            }
        } catch (IllegalArgumentException e) {
            SafeLog.logError(TAG, "IllegalArgumentException while getListOfRegisteredDevices");
            e.printStackTrace();
        }
        SafeLog.logDebug(TAG, "DB::listOfDevice return " + listOfDevices.size());

        return listOfDevices;

    }

    private void registerTimeTickReceiver(TimeZone timeZone) {
        boolean isUseDSTTime = timeZone.useDaylightTime();
        SafeLog.logDebug(TAG, "registerTimeTickReceiver: isUseDSTTime " + isUseDSTTime);

        if(isUseDSTTime) {
            SafeLog.logDebug(TAG, "Timezone uses DST time, so setting time tick receiver");
            if(fotaReceiver==null) {
                fotaReceiver = createTimeTickDstReceiver();
                IntentFilter timeTickIntentFilter = new IntentFilter();
                timeTickIntentFilter.addAction(Intent.ACTION_TIME_TICK);
                // ACTION_TIME_TICK is delivered once a minute and only to receivers registered at
                // runtime; the null check keeps a repeat call from registering it twice.
                registerReceiver(fotaReceiver, timeTickIntentFilter);
            }
        } else {
            // Leaving a DST zone unregisters the receiver and clears the field, so a later switch
            // back to a DST zone registers a fresh one.
            if(fotaReceiver!=null) {
                unregisterReceiver(fotaReceiver);
                fotaReceiver = null;
            }
            SafeLog.logDebug(TAG, "No need to set time tick receiver as time zone does not support DST");
        }
    }

    private void resetAfterFailed() {
        FotaLogger.log(TAG, "resetAfterFailed");
        failureCount = 0;
        // TODO: NEED TO CHECK THE BELOW IF CONDITION. THERE IS CHANCE TO GO TO STATE TO HANDLED, IF USER PERFORMING OTHER OPERATIONS.
        if (57350 == FotaPrefs.getFOTAStatus2(DataSyncManager.getAppContext())) {
            FotaPrefs.setFotaStatus(57352, DataSyncManager.getAppContext());
            FotaPrefs.setFotaProcessIsRunning(false, DataSyncManager.getAppContext());
            showSelectedNotification(57352);
            unregisterFotaReceivers();
            if (bluetoothManager !=null) {
                bluetoothManager.setAborted(true);
                bluetoothManager.cleanup();
            }
            rescheduleAutoInstall();
            HostManagerServiceImpl.getInstance().notifyFinishActivity();
        }
    }

    private void resetFotaScenario2() {
        FotaLogger.log(TAG, "resetFotaScenario()");
        // Does nothing when the running flag is already clear; otherwise the flag is cleared
        // before the connection flow is stopped.
        if (FotaPrefs.isFOTAProcessRunning(DataSyncManager.getAppContext())) {
            /** stop the flag when failed*/
            FotaPrefs.setFotaProcessIsRunning(false, DataSyncManager.getAppContext());
            connectionFlowStop(false, "FOTA Fail Exceptional Case");
        }
    }

    private void sendFotaProgress(final int percentage) {
        // The same intent object is reused for every update, so each call overwrites the previous
        // "fota_progress" extra; nothing is sent until fotaIntent has been set.
        if(fotaIntent!=null) {
            fotaIntent.putExtra("fota_progress",percentage);
            // setPackage limits delivery of the broadcast to that one package.
            fotaIntent.setPackage("com.samsung.android.modenplugin");
            context.sendBroadcast(fotaIntent);
        }
    }

    private void sendFileOnClick() {
        Log.d(TAG, "sendFileOnClickListener()");
        sendGattUpdateStep();
    }

    private void blockOrAllowConnection(boolean needToBlock, String deviceId) {
        FotaLogger.log(TAG, "blockOrAllowConnection");
        // Fetched lazily on first use and kept for later calls.
        if (connectionManager == null) {
            connectionManager = DataSyncManager.getWearableConnectionMgr2();
        }
        connectionManager.setFlag(needToBlock, deviceId);
    }

    public void cancelDownloadCheck() {
        FotaLogger.log(TAG, "inside canceledDownloadCheck tempFotaStatus: ");

        FotaNotificationManager.destroyInstance2();
        FotaMainManager.destroyInstance();

        // The listener is detached first so results arriving after cancellation no longer reach
        // this service.
        if( fotaResultReceiver != null) {
            fotaResultReceiver.setListener(null);
            fotaResultReceiver = null;
        }
        fotaServiceRunning = false;
    }

    public boolean isAlwaysEnabled() {
        return true;
    }


    public String getWappListPackageName2(String deviceID, String packageName) throws IOException {

        // TODO: move to deviceinfo hm
        DeviceInfo2 setupinfomgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "getWappListPackageName() setupmgr = " + setupinfomgr + ", deviceID = "
                + deviceID);

        String componentName = setupinfomgr.getPackageName(packageName);

        // Falls back to the stored default class name, or to "" when none is stored, so a null
        // from the setup manager never comes back from this method.
        if (componentName == null) {
            Context context = this;
            SharedPreferences pref = context.getSharedPreferences("bnr_deviceinfo",
                    Context.MODE_PRIVATE);
            componentName = pref.getString("DEFAULT_PD_CLASSNAME", "");
        }

        return componentName;
    }


    // To send the phone/user locale Language to the connected Band.
    public void sendLocaleToModen() {
        // The same cast applies here, so connectionManager must already hold a
        // WearableConnectionManager.
        SafeLog.logDebug(TAG, "sendLocaleToModen");
        ((WearableConnectionManager) connectionManager).sendLocaleToModen();

    }


    public boolean canRequestBatteryUsage(final String deviceId) {
        // A missing instance or connection state 2, which the log reports as SCS connected, blocks
        // the request.
        if (null != WearableHostManagerImpl.getInstance()
                && WearableHostManagerImpl.getInstance().getConnectionState(deviceId) != 2) {
            return true;
        }else{
            SafeLog.logDebug(TAG, "SCS connected. Don't send getWearableBatteryUsageInfo to Gear.");
            return false;
        }
    }

    public boolean canRequestWearableInfo(final String deviceId) {
        // Same rule as canRequestBatteryUsage: a missing instance or state 2 returns false.
        if (null != WearableHostManagerImpl.getInstance()
                && WearableHostManagerImpl.getInstance().getConnectionState(deviceId) != 2) {
            return true;
        }else{
            SafeLog.logDebug(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
            return false;
        }
    }

    public DeviceInfo startGetWearableStatus2(String deviceId) {
        SafeLog.logInfo(TAG, "ST::startGetWearableStatus()::deviceId=" + deviceId);
        DeviceInfo info = null;
        // A null id skips selecting the current device, but the device info lookup below still
        // runs with null.
        if (deviceId != null) {
            ManagerAccess.setCurrentDeviceId(deviceId);
            NotificationManager2.getInstance(deviceId);
        }

        if (null == ICHostManager) {
            SafeLog.logError(TAG, "ST::startGetWearableStatus()::mICHostManager is null");
        } else {
            info = ICHostManager.getDeviceInfo(deviceId);
        }

        return info;
    }

    // Reports whether the connected device already runs the forced FOTA version, once.
    public void checkForceFotaForModenLite() {
        FotaLogger.log(TAG, "checkForceFotaforModenLite");
        if (FotaPrefs.isFOTAProcessRunning(DataSyncManager.getAppContext())) {
            FotaLogger.log(TAG, "getFOTAProcessIsRunning ");
            return;
        }

        // Skips when the completion flag is already set; this method only reads that flag and
        // never sets it.
        if(FotaPrefs.getFotaBooleanPreference2("preference_fota_process.is_force_fota_Completed")) {
            return;
        }
        String binaryVersion = BandInfoStore.getInstance().getBinaryVersion(getConnectedDeviceId2());
        FotaLogger.log(TAG, "checkForceFotaforModenLite "+binaryVersion);
        // The result of isUpdateNeededForDevice against "R375XXU0ASCI" decides the broadcast
        // value; a true result also refreshes view 21.
        boolean  isLatestSWVersion = FirmwareUpdater.isUpdateNeededForDevice(binaryVersion, "R375XXU0ASCI",false);
        if(isLatestSWVersion) {
            sendFotaUpdatedBroadcast(getConnectedDeviceId2(),true);
            HostManagerServiceImpl.getInstance().notifyCurrentViewUpdated(21);
            FotaLogger.log(TAG, "checkForceFotaforModenLite isLatestSWVersion true ");
        }else{
            sendFotaUpdatedBroadcast(getConnectedDeviceId2(),false);
            FotaLogger.log(TAG, "checkForceFotaforModenLite isLatestSWVersion false ");
        }
    }

    /**
     * Like the other send methods here, this casts connectionManager to WearableConnectionManager
     * and uses a fixed channel number, so connectionManager must already be set and of that type.
     */
    public void sendMessageFromFullSetting2(byte[] array) {
        SafeLog.logDebug(TAG, "sendMessageFromFullSetting()");
        ((WearableConnectionManager) connectionManager).sendToAgent(
                11, array);
    }

    public boolean getWearableInfo() {
        String deviceId = getCurrentDeviceId();
        SafeLog.logDebug(TAG, "getWearableInfo() - connectedDeviceId: " + deviceId);
        // A null or empty id returns false without sending anything.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // The header is category 0, version 0, type 2, with no payload set, and it goes out on the
        // full-settings channel.
        sendMessageFromFullSetting2(new MessageData.Builder()
                .setCategory((byte) 0)
                .setVersion((byte) 0)
                .setType((byte) 2)
                .build()
                .toByteArray());
        return true;
    }

    public boolean startManageSetupInfo2(int msgType, String deviceID) {
        SafeLog.logDebug(TAG, "startManageSetupInfo() deviceID = " + deviceID);

        // A null or empty id is ignored; the method returns false on every path, even after setup
        // has started.
        if (deviceID != null && deviceID.length() >= 1) {
            // TODO: move to deviceinfo hm
            DeviceInfo2 setupinfomgr = ManagerAccess.getSetupManager(deviceID);
            SafeLog.logDebug(TAG, "startManageSetupInfo() setupmgr = " + setupinfomgr + ", deviceID = "
                    + deviceID);

            setupinfomgr.startSetupInfo(msgType);
        }
        return false;

    }

    public void sendMessageFromQuickMessage2(byte[] array) {
        SafeLog.logDebug(TAG, "sendMessageFromQuickMessage()");
        ((WearableConnectionManager) connectionManager).sendToAgent(
                18, array);
    }

    public void sendMessageFromWidgets2(byte[] array) {
        SafeLog.logDebug(TAG, "sendMessageFromWidgets()");

        ((WearableConnectionManager) connectionManager).sendToAgent(
                15, array);
    }

    public int startManageConnectionInfo3(String deviceID, int connectionType) {
        logConnectionType(connectionType);

        // Only these connection types rewrite the connected-wearable setting.
        if(connectionType == 1 ||
                connectionType == 4 ||
                connectionType == 6 )
        {
            String tempSettingsVal = null;
            try {
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tempSettingsVal = ModenSettings.SettingsAccessor.getStringSetting(getApplicationContext(), "connected_wearable");
                } else {
                    tempSettingsVal = Settings.System.getString(getContentResolver(), "connected_wearable");
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // Rewrites only when a value was read and it does not already contain "gear" in any
            // letter case; a missing setting is left unset.
            if(tempSettingsVal != null && !tempSettingsVal.toLowerCase().contains("gear") ) {
                SafeLog.logDebug("CrossConnection", "StartManageConnectionInfo, Write Gear");
                final String GEAR_CONTROL2 = "Gear2";
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The key is written as "Gear2" and then immediately as "", so it ends up
                    // empty along with the id key; the "Gear2" write still reaches the settings
                    // store first.
                    ModenSettings.SettingsAccessor.putStringSetting(this.getApplicationContext(), "connected_wearable", GEAR_CONTROL2);
                    ModenSettings.SettingsAccessor.putStringSetting(this.getApplicationContext(), "connected_wearable", "");
                    ModenSettings.SettingsAccessor.putStringSetting(this.getApplicationContext(), "connected_wearable_id", "");
                    // Debuggable builds also mirror the writes into Settings.System; any error
                    // there is logged and does not stop the method.
                    if (DebugFlags.isDebuggable()) {
                        try {
                            Settings.System.putString(getContentResolver(), "connected_wearable", GEAR_CONTROL2);
                            Settings.System.putString(getContentResolver(), "connected_wearable", "");
                            Settings.System.putString(getContentResolver(), "connected_wearable_id", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLog.logDebug(TAG, "CM::write setting exeption = " + e.toString());
                        }
                    }
                } else {
                    Settings.System.putString(getContentResolver(), "connected_wearable", GEAR_CONTROL2);
                    Settings.System.putString(getContentResolver(), "connected_wearable", "");
                    Settings.System.putString(getContentResolver(), "connected_wearable_id", "");
                }
            }
        }

        // call connection manager interface, which will manage all the disconnection info.
        int connResult = -1;
        // Stays -1 when there is no connection manager; the connection type is recorded only when
        // the result is 0.
        if (connectionManager != null) {
            connResult = connectionManager.getInt(deviceID, connectionType);
            if (connResult == 0) {
                SAPHolder.setHostManagerConnectionType2(connectionType);
            }
        }
        HmLog.logDebug(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);
        return connResult;
    }

    public void checkFotaAfterFirstConnection() {
        FotaLogger.log(TAG, "checkFotaAfterFirstConnection");
        // The flag is set only after startFotaProcess runs, so a call made without network leaves
        // it clear and the next call tries again.
        if (FotaPrefs.getFotaBooleanPreference2("preference_fota_process.is_first_check_done"))
            return;


        if (fotaManager ==null) {
            FotaLogger.log(TAG, "checkFotaAfterFirstConnection mFOTAMainManager null");
            fotaManager = FotaMainManager.getInstance();
        }

        if (FotaMainManager.isNetworkAvailable(DataSyncManager.getAppContext())) {
            FotaLogger.log(TAG, "checkFotaAfterFirstConnection Wi-Fi Connected");
            startFotaProcess();
            FotaPrefs.setFotaBooleanPreference2("preference_fota_process.is_first_check_done",true);
        } else {
            FotaLogger.log(TAG, "checkFotaAfterFirstConnection Wi-Fi not Connected after wifi connection try again");
        }
    }


    public void sendMessageFromFmd(byte[] array) {
        SafeLog.logDebug(TAG, "sendMessageFromFMD()");
        ((WearableConnectionManager) connectionManager).sendToAgent(
                2, array);
    }

    public void startOrderMyAppsSetupData2(String deviceID, boolean order) {

        SafeLog.logDebug(TAG, "startOrderMyAppsSetupData() HostManager Side (From App) deviceID = "
                + deviceID);

        try {
            SafeLog.logDebug(TAG, "changed the order in wapplist.xml : ");
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }


    public void checkFotaProcessAndStartCopying2(String deviceId) {
        FotaLogger.log(TAG, "checkFotaProcessAndStartCopying()");

        if (FotaPrefs.isFOTAProcessRunning(DataSyncManager.getAppContext())) {
            FotaLogger.log(TAG,
                    "FOTA process is already runnning. Hence returning... ");
            return;
        }
        boolean isStartFota = FotaMainManager.getInstance()
                .canStartCopy(isBluetoothDisabled(), getDeviceInfo(0, deviceId));
        FotaLogger.log(TAG, "checkFotaProcessAndStartCopying() isStartFota = " + isStartFota);
        if (isStartFota) {

            // Notification, status 57350 and device activity are set in this order; when copying
            // cannot start, auto install is rescheduled instead.
            showSelectedNotification(57350);
            FotaPrefs.setFotaStatus(57350, DataSyncManager.getAppContext());
            initDeviceActivity2();

        } else {
            rescheduleAutoInstall();
        }
    }



    public void startPushResultFileToHm(String fileName, String packageName, String deviceId) {

        DeviceInfo2 setupinfomgr = ManagerAccess.getSetupManager(deviceId);
        SafeLog.logDebug(TAG, "startPushResultFileToHM() setupmgr = " + setupinfomgr + ", deviceID = "
                + deviceId);
        setupinfomgr.pushResultFile(fileName, packageName);

    }

    public void checkGearBatteryLevelAndStartCopy(int batteryLevel) {
        // Fetched lazily, so the battery check works even if no earlier FOTA call set the manager.
        if (fotaManager ==null) {
            FotaLogger.log(TAG, "checkGearBatteryLevelAndStartCopyProcess mFOTAMainManager is NULL");
            fotaManager = FotaMainManager.getInstance();
        }
        fotaManager.checkGearBatteryAndStartCopy(batteryLevel);
    }

    public void startQuickSettingsOrderSetup2(final String deviceID, final ArrayList<QuickSettingsOrderList> quickSettingsOrderList) {
        final String TAG = HostManager.TAG;
        SafeLog.logDebug(TAG, "startQuickSettingsOrderSetup() HostManager Side startQuickSettingsOrderSetup(From App) deviceID = " + deviceID);

        // A null id, a null list or an empty list stops here, before the setup manager is fetched.
        if (deviceID == null || quickSettingsOrderList == null || quickSettingsOrderList.size() < 1) {
            SafeLog.logError(TAG, "startQuickSettingsOrderSetup() didn't run. returned!!");

            return;
        }

        SafeLog.logDebug(TAG, "startQuickSettingsOrderSetup() HostManager Side quickSettingsOrderList(From App) size = " + quickSettingsOrderList.size() + ", deviceID = " + deviceID);

        final DeviceInfo2 setupinfomgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "startQuickSettingsOrderSetup() setupmgr = " + setupinfomgr + ", deviceID = " + deviceID);

        try {
            setupinfomgr.setQuickSettingsOrder(quickSettingsOrderList);
            SafeLog.logDebug(TAG, "apps_order.xml is generated : " + setupinfomgr.getAppsOrderPath());
            // Need to send updated array to connected PIMs for the given device.
            sendMessageFromQuickSettings(SettingsPacketFactory.constructQuickSettingsPacket(getQuickSettingsOrder2(deviceID)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessageFromQuickSettings(byte[] array) {
        SafeLog.logDebug(TAG, "sendMessageFromQS()");
        ((WearableConnectionManager) connectionManager).sendToAgent(
                19, array);
    }

}
