package com.samsung.android.hostmanager.service;
import app.account.SamsungAccountController;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.telephony.TelephonyManager;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.ralsanex.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import app.connection.DeviceStore;
import wearable.device.ManagerAccess;
import wearable.device.WearableDeviceFactory;
import app.dump.HmLog;
import firmware.FotaController;
import app.firmware.FotaMainManager;
import app.fota.FotaPrefs;
import fotalog.FotaLogger;
import gear.logs.GearLogManager;
import java.util.ArrayList;
import app.account3.DebugFlags;
import app.account3.SafeLog;
import app.notification5.NotificationHostService;
import app.notification5.WearableHostManagerImpl;
import app.resources3.DataSyncManager;
import resources.TemplateResources;
import app.settings.SettingManager;
import setup.DeviceInfo2;
import app.hoststatus.StatusUtils;
import app.storage.StorageContextUtils;
import app.ralsanex.RalsanexUpdateBase;

/**
 * Android service that serves per-device setup lists, stores text and call-reject templates
 * through their providers, and drives FOTA state, receivers and broadcasts. It is also the
 * listener for FOTA results.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultListener {

    public static HostManager instance = null;
    private static final String TAG = HostManager.class.getSimpleName();
    private static final String WATCH_FACE_TAG = "WatchFace - " + TAG;

    /**
     * Handler() binds to the Looper of the thread that first loads this class, and throws if that
     * thread has none.
     */
    private static Handler mainHandler2 = new Handler();
    private static String fileNameWithPath;
    private static String bandFilePath;

    private DeviceStore connectionManager;
    private Cursor cursor;
    private SACallRejectTemplateProvider callRejectTemplateProvider;
    private SATextTemplateProvider textTemplateProvider;
    private boolean networkEnabled;
    private com.samsung.android.hostmanager.runestone.RunestoneAgent runestoneManager = null;
    private final WearableHostManagerImpl ICHostManager = WearableHostManagerImpl.getInstance();
    private final NotificationHostService dataStore = NotificationHostService.getInstance();
    private BroadcastReceiver connectionReceiver;
    private BroadcastReceiver fotaReceiver;
    public RalsanexUpdateBase bluetoothManager;
    private FotaAutoUpdateTask autoUpdateCheckTask;
    private long lastFotaCheckTime = Long.MIN_VALUE;
    boolean autoUpdateDone = false;
    //Fota Progress Check
    private FotaProgressCheck pendingTask;
    public int failureCount = 0;

    private Context context;
    private ArrayList<String> pendingDeviceIds;

    private boolean fotaFlag;
    private String connectedDeviceId2;
    boolean autoFotaStarted = false;
    Handler mainHandler;
    FotaController fotaController;

    private FotaMainManager fotaManager;
    private HostManagerServiceImpl serviceImpl;
    private TelephonyManager telephonyManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        HmLog.logDebug(TAG, "G1G2switch:: HostManager is onDestroy()");

        DebugFlags.logEvent("HM Destroyed");
        unregisterReceivers();
        unregisterDndObserver();

        SafeLog.logDebug(TAG, "CM::onDestroy()::mWearableConnectionManager.deleteController()");
        connectionManager.reset();

        StorageContextUtils.getDeviceProtectedContext(getApplicationContext()).getContentResolver()
                .unregisterContentObserver(wearableContentObserver);
        ReceiverRegistry.unregisterReceivers(getApplicationContext());

        if (telephonyManager != null) {
            // Listening with 0 (LISTEN_NONE) stops all callbacks to phoneStateListener.
            telephonyManager.listen(phoneStateListener, 0);
        }
        GearLogManager.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered
        // on that context. sapStatusReceiver must therefore have been registered on
        // DataSyncManager's context.
        DataSyncManager.getContext().unregisterReceiver(sapStatusReceiver);
        System.gc();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SafeLog.logDebug(TAG, "onStartCommand()");

        if (intent != null) {
            intent.getAction();
            // A connection is started only when the caller passes a device address; any other
            // start intent does nothing here.
            if (intent.hasExtra("device_address_to_connect")) {
                String mDeviceAddressToConnect = intent.getStringExtra("device_address_to_connect");
                SafeLog.logDebug(TAG, "AutoSwitch::HostManager is started. mDeviceAddressToConnect = " + mDeviceAddressToConnect);
                startManageConnectionInfo3(mDeviceAddressToConnect, 1);
            }
        }

        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // start intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        SafeLog.logError(TAG, "onTrimMemory [" + level + "]");
    }

    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceID) {
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "getMyWidgetsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        // A missing setup manager yields an empty list rather than null.
        if(setupmgr == null) {
            return new ArrayList<QuickSettingsSetup>();
        }

        ArrayList<QuickSettingsSetup> quicksettingslist = setupmgr.getQuickSettingsSetup();

        if (setupmgr.getDeviceSetup() == null) {
            SafeLog.logError(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");

            // Refills types 2 through 13, twelve calls. Type 1 is skipped, and so is 15, which is
            // the type the quick settings branch below refills.
            for (int cnt = 1; cnt < 14; cnt++) {
                if (cnt != 1) {
                    setupmgr.refillSetup(cnt);
                }
            }
            SafeLog.logError(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupmgr.getDeviceSetup());

        } else if (quicksettingslist == null || quicksettingslist.size() < 1) {
            SafeLog.logError(TAG, "startGetQuicksettingsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + quicksettingslist);
            // With a setup present but an empty list, only type 15 is refilled.
            setupmgr.refillSetup(15); // refresh data
            SafeLog.logError(TAG, "startGetQuicksettingsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + quicksettingslist + (quicksettingslist != null ? "mywidgetslist size is " + quicksettingslist.size() : "myappslist is Null !!"));
        }
        // This calls the getter again instead of returning quicksettingslist, so whatever the
        // refill left in place is what the caller gets. The log above still prints the reference
        // taken before the refill.
        return setupmgr.getQuickSettingsSetup();
    }

    /**
     * The plugin hears the error first; then the code is saved and the state is reset. Only code
     * 19 also raises notification 57357.
     */
    public void applySettingChange(int changeType) {
        HostManagerServiceImpl.getInstance().notifyErrorToPlugin(changeType);
        FotaPrefs.saveErrorCode(changeType, DataSyncManager.getContext());
        resetAfterFailed();
        if (changeType == 19) {
            showSelectedNotification(57357);
        }
    }

    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceID) {
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "startGetAppsOrderSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        // The setup request for type 7 is issued before the read. The list returned is whatever
        // the manager holds once that call returns.
        startManageSetupInfo2(7, deviceID);
        return setupmgr.getAppsOrderSetup();
    }

    public SoundSetting getSoundSetting2() {
        SafeLog.logDebug(TAG, "getSoundSetting()");
        return SettingManager.getInstance().loadSoundSetting();
    }

    public void resetAllSettings() {

        FotaLogger.log(TAG, "resetAllSettings");
        failureCount = 0;
        if (bluetoothManager != null) {
            bluetoothManager.clearState();
        }
        FotaPrefs.setFotaInProgress(false, DataSyncManager.getContext());
        fotaFlag = false;
        // The field is overwritten with the marker "Fota Success", and that value is what
        // connectionFlowStop receives.
        connectedDeviceId2 = "Fota Success";
        connectionFlowStop(false, connectedDeviceId2);
        unregisterFotaReceivers();
    }

    public boolean isAutoUpdateAvailable() {
        return connectionManager.isAutoUpdateAvailable();
    }
    public String getTemplateText(String deviceId, int aHash, int type) {
        // Type 2 selects call-reject templates; every other type selects text templates. The same
        // split recurs in each template method, and each call replaces both the provider field and
        // the cursor field.
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = (Cursor) textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        }

        String temp = null;

        if (cursor != null) {
            // aHash is used as a row position in newest-first order, so 0 is the latest template.
            // Column 1 holds the text.
            cursor.moveToPosition(aHash);
            temp = cursor.getString(1);
        }
        return temp;
    }


    /**
     * This matches resetAllSettings except that fotaFlag is kept and connectionFlowStop is not
     * called.
     */
    public void resetSettingsBeforeForceFota() {

        FotaLogger.log(TAG, "resetAllSettingsBeforeForceFota");
        failureCount = 0;
        if (bluetoothManager != null) {
            bluetoothManager.clearState();
        }
        FotaPrefs.setFotaInProgress(false, DataSyncManager.getContext());
        unregisterFotaReceivers();
    }

    public ArrayList<ConnectionManagerDeviceInfo> getConnectionManagerDevices() {
        // Always returns a new empty list.
        return new ArrayList<ConnectionManagerDeviceInfo>();
    }
    public int getTemplateIntValue(String deviceId, int aHash, int type) {
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = (Cursor) textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        }
        int temp = 0;

        if (cursor != null) {
            cursor.moveToPosition(aHash);
            // Column 2 is read as an int. A null cursor also gives 0, which cannot be told apart
            // from a stored 0.
            temp = cursor.getInt(2);
        }
        return temp;
    }


    public void resetForFotaFail() {

        FotaLogger.log(TAG, "resetForFotaFail: " + FotaPrefs.getFotaState(DataSyncManager.getContext()));

        // Only a stored state of 57350 is moved to 57349, along with the notification, the
        // receiver teardown and the connection unblock. In any other state only the broadcast
        // below is sent.
        if (57350 == FotaPrefs.getFotaState(DataSyncManager.getContext())) {
            FotaPrefs.setFotaState(57349, DataSyncManager.getContext());
            FotaPrefs.setFotaInProgress(false, DataSyncManager.getContext());
            showSelectedNotification(57352);
            unregisterFotaReceivers();
            blockOrAllowConnection(false, "fota fail");
            if (bluetoothManager != null) {
                bluetoothManager.setUpdating(false);
                bluetoothManager.clearState();
            }
        }

        Intent completeIntent = new Intent("com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE");
        // The backup-complete intent goes out on every call, and only receivers holding the
        // unified host manager permission get it.
        BroadcastSender.sendBroadcastWithPermission(DataSyncManager.getContext(), completeIntent,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");

    }
    public int getConnectedWearableType(String BTAddress) {
        SafeLog.logDebug(TAG, "isConnected()::startGetConnectedWearableType(BTAddress) BTAddress = " + BTAddress);
        // Always returns 0, whatever the address.
        return 0;
    }

    public void updateTemplate(String deviceId, int atHash, int templateType)  {
        if (templateType == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = (Cursor) callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            // atHash is passed along with the newest-first cursor to pick the row to delete.
            if (cursor != null)
                callRejectTemplateProvider.deleteTemplateAt(cursor, atHash);
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = (Cursor) textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null)
                textTemplateProvider.deleteTemplateAt(cursor, atHash);
        }
    }
    public ArrayList<FontsSetup> getFontsSetup(String deviceID) {

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "startGetFontsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        // Unlike getQuickSettingsSetup and getMyAppsSetup, this has no null check on setupmgr, so
        // deviceID must already have a setup manager. The IME, settings, TTS, apps order and wapp
        // getters share this rule.
        if (setupmgr.getDeviceSetup() == null) {
            SafeLog.logError(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for (int cnt = 1; cnt < 14; cnt++) {
                if (cnt != 1) {
                    setupmgr.refillSetup(cnt);
                }
            }
            SafeLog.logError(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupmgr.getDeviceSetup());
        }

        return setupmgr.getFontsSetup();
    }
    public ArrayList<String> createTextTemplateList(String deviceId, int type) {
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = (Cursor) textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        }
        ArrayList<String> temp = new ArrayList<String>();
        String id = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType2("Gear");
        SafeLog.logVerbose(TAG, "createTextTemplateTable : mDeviceId" + id);
        boolean isDefaultVP = StatusUtils.isSupportFeatureWearable2(id, "support.texttemplate.default.vp1");
        String[] tempArray;

        boolean isCallReject = (type == 2);
        if (isDefaultVP) {
            tempArray = context.getResources().getStringArray(
                    isCallReject ? TemplateResources.templates_wc_new : TemplateResources.templates_b3_new);
        } else {
            tempArray = context.getResources().getStringArray(
                    isCallReject ? TemplateResources.templates_wc : TemplateResources.templates_b3);
        }
        // The cursor is walked from the first row with one moveToNext per item, so the list keeps
        // the newest-first order of the query. An empty cursor gives an empty list, and so does a
        // null one.
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            SafeLog.logDebug(TAG, "templateCursor.getCount() " + cursor.getCount());
            for (int i = 0; i < count; ++i) {
                // Column 2 holds an index into the resource array when it is zero or more; a
                // negative value means the row carries custom text in column 1.
                int tempGetIntVal = cursor.getInt(2);
                if (isDefaultVP) {
                    // With the default VP feature the stored indexes are shifted, by 5 for
                    // call-reject rows and by 12 for text rows. A text row holding 14 maps to
                    // templates_b3_new[2]; one holding 3 becomes -9 and so reads its own text from
                    // column 1.
                    tempGetIntVal = tempGetIntVal - (isCallReject ? 5 : 12);
                }
                SafeLog.logDebug(TAG, "tempGetIntVal " + tempGetIntVal);
                // The predefined smile emoticon is shown as the emoji text
                String templateText = tempGetIntVal >= 0 ?
                        ("emoticon_smile".equals(tempArray[tempGetIntVal]) ? getSmileyEmoji() : tempArray[tempGetIntVal]) : cursor.getString(1);
                temp.add(templateText);
                cursor.moveToNext();
            }
        }
        return temp;
    }

    public DeviceInfo getHostStatus() {
        SafeLog.logInfo(TAG, "ST::startGetHostStatus()");
        DeviceInfo deviceinfo = null;
        // ICHostManager is final, so this branch sees null only if getInstance returned null. The
        // caller then gets null.
        if (ICHostManager != null) {
            deviceinfo = ICHostManager.getDeviceInfo();
        } else {
            SafeLog.logError(TAG, "ST::startGetHostStatus()::mICHostManager is null");
        }
        return deviceinfo;
    }

    public String setTemplateText(String deviceId, String str, int type) {
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            // The query result only acts as a gate: the template is created only when a cursor
            // came back. The method always returns null.
            if (cursor != null) {
                callRejectTemplateProvider.createUncheckedTemplate(str);
            }
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = (Cursor) textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null) {
                // Only text templates turn the "emoticon_smile" key into the emoji before storing;
                // call-reject templates keep the string as given.
                String smile = "emoticon_smile";
                if (smile.equals(str)) {
                    str = getSmileyEmoji();
                }
                textTemplateProvider.createUncheckedTemplate(str);
            }
        }
        return null;
    }


    public void removeDevice(String mDeviceId) {
        // The device leaves the connection manager before the account controller hears of the
        // removal.
        connectionManager.remove(mDeviceId);
        SamsungAccountController.getInstance().onDeviceRemoved(mDeviceId);
    }

    public ArrayList<IMESetup> getIMESetup(String deviceID) {

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "startGetIMESetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        if (setupmgr.getDeviceSetup() == null) {
            SafeLog.logError(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for (int cnt = 1; cnt < 14; cnt++) {
                if (cnt != 1) {
                    setupmgr.refillSetup(cnt);
                }
            }
            SafeLog.logError(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupmgr.getDeviceSetup());
        }

        return setupmgr.getIMESetup();
    }


    public String setTextInputString(String deviceId, String str, int type, int atHash) {
        if (type == 2) {
            SafeLog.logDebug(TAG, "getTextinputString GlobalConst.QUICK_CALLREJECT str: " + str + " checked value: " + atHash);
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");

            if (cursor != null) {
                callRejectTemplateProvider.createTemplate(str, atHash);
            }

        } else {
            SafeLog.logDebug(TAG, "getTextinputString GlobalConst.QUICK_TEXTTEMPLATE str: " + str + "  checkedvalue: " + atHash);
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = (Cursor) textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");

            if (cursor != null) {
                String smile = "emoticon_smile";
                if (smile.equals(str)) {
                    str = getSmileyEmoji();
                }
                textTemplateProvider.createTemplate(str, atHash);
            }
        }
        return null;
    }

    public byte[] getWappListPackage(String deviceID, String packageName) {
        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "getWappListPackageName() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        return setupmgr.getWappListPackage(packageName);

    }

    public void updateTemplateText(String deviceId, int atHash, String str, int type) {
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = (Cursor) callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null) {
                callRejectTemplateProvider.updateTemplateBody(cursor, atHash, str, true);
            }
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = (Cursor) textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null) {
                textTemplateProvider.updateTemplateBody(cursor, atHash, str, true);
            }
        }
    }

    public void sendFotaCompletedBroadcast(String deviceID, boolean isSuccess) {
        SafeLog.logDebug(TAG, "sendFotaCompletedBroadcast deviceID: " + deviceID);
        Intent intent = new Intent("com.samsung.android.gearoplugin.RALSANEX_COMPLETED");
        intent.putExtra("deviceid", deviceID);
        intent.putExtra("is_successful", isSuccess);
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
    }
    public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceID) {

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "startGetMyAppsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        if(setupmgr == null) {
            return new ArrayList<MyAppsSetup>();
        }
        ArrayList<MyAppsSetup> myappslist = setupmgr.getMyAppsSetup();

        if (setupmgr.getDeviceSetup() == null) {
            SafeLog.logError(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");

            for (int cnt = 1; cnt < 14; cnt++) {
                if (cnt != 1) {
                    setupmgr.refillSetup(cnt);
                }
            }
            SafeLog.logError(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupmgr.getDeviceSetup());

        } else if (myappslist == null || myappslist.size() < 1) {
            SafeLog.logError(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myappslist);
            setupmgr.refillSetup(2); // refresh data
            SafeLog.logError(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myappslist + (myappslist != null ? "myappslist size is " + myappslist.size() : "myappslist is Null !!"));
        }
        return setupmgr.getMyAppsSetup();
    }

    public int getTemplateCount(String deviceId, int type) {
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = (Cursor) textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        }
        int templateCount = 0;
        if (cursor != null) {
            // A null cursor counts as zero templates.
            templateCount = cursor.getCount();
        }
        return templateCount;
    }

    public void sendFotaUpdatedBroadcast(String deviceID, boolean supportForceUpdate) {
        SafeLog.logDebug(TAG, "sendFotaUpdatedBroadcast deviceID: " + deviceID + " isForceFotaRequired: " + supportForceUpdate);

        Intent intent = new Intent("com.samsung.android.gearoplugin.RALSANEX_UPDATED");
        intent.putExtra("forcefota", supportForceUpdate);
        intent.putExtra("deviceid", deviceID);
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
    }

    public SettingsSetup getSettingsSetup(String deviceID) {

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "startGetSettingsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        if (setupmgr.getDeviceSetup() == null) {
            SafeLog.logError(TAG, "startGetSettingsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for (int cnt = 1; cnt < 14; cnt++) {
                if (cnt != 1) {
                    setupmgr.refillSetup(cnt);
                }
            }
            SafeLog.logError(TAG, "startGetSettingsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupmgr.getDeviceSetup());
        }
        return setupmgr.getSettingsSetup();
    }

    public void forwardToHostManager(int messageType, String data) {
        ICHostManager.sendMessage(messageType, data);
    }


    public boolean isRunestoneSupported(int flag) {
        // Only flag 45 is answered; every other flag reports unsupported.
        if (flag == 45) {
            return com.samsung.android.hostmanager.runestone.RunestoneAgent.isSupported(DataSyncManager.getContext());
        }
        return false;
    }

    public void handleUnusedEvent(String aMessage, String aBtType, String aProviderType, String aDeviceId, int aMessageType) {
    }

    public ArrayList<TTSSetup> getTTSSetup(String deviceID) {

        DeviceInfo2 setupmgr = ManagerAccess.getSetupManager(deviceID);
        SafeLog.logDebug(TAG, "startGetTTSSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        if (setupmgr.getDeviceSetup() == null) {
            SafeLog.logError(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for (int cnt = 1; cnt < 14; cnt++) {
                if (cnt != 1) {
                    setupmgr.refillSetup(cnt);
                }
            }
            SafeLog.logError(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupmgr.getDeviceSetup());
        }
        return setupmgr.getTTSSetup();
    }

    class FotaProgressCheck implements Runnable {
        @Override
        public void run() {
            FotaLogger.log(TAG, "Starting the FOTA Progress check");
            // Any run of this task reports a download timeout; it does no progress test of its
            // own.
            reportFotaError(FotaErrorType.Downloading, "Fota Download Timeout");
        }
    }

    public enum FotaErrorType {
        Network, GetFirmwareInfo, Downloading, XmlDataFormat, Verification, Unzip,
    }

    class FotaAutoUpdateTask implements Runnable {
        @Override
        public void run() {
            FotaLogger.log(TAG, "Starting the FOTA Auto Update check");
            if (fotaManager == null) {
                fotaManager = FotaMainManager.getInstance();
            }

            // autoUpdateDone is cleared just before the check below, so with Wi-Fi up
            // startBackgroundFotaProcess always runs.
            autoUpdateDone = false;
            // The task reposts itself whether or not Wi-Fi is up, after 604800000 ms (7 × 24 ×
            // 3600 × 1000). A run with no Wi-Fi therefore waits a full cycle before the next try.
            if (FotaMainManager.isWifiConnected(DataSyncManager.getContext())) {
                autoFotaStarted = true;
                if (!autoUpdateDone) {
                    startBackgroundFotaProcess();
                }
            } else {
                FotaLogger.log(TAG, "Wifi not available");
            }
            // check again in one week
            mainHandler.postDelayed(autoUpdateCheckTask, 604800000L);
        }
    }
}
