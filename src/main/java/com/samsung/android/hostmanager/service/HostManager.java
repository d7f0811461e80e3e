/*
 * Runs as an Android Service that hands itself to the IUHostManager, ICHostManager and
 * NSHostManager singletons in onCreate, and returns their binders from onBind according to the
 * intent action. Most public methods pass app requests on to SetupManager, SettingManager, backup
 * managers or the connection manager, which packs data onto numbered channels to the band. Many
 * receivers react to time, locale, location, bond, network and SAP status changes. Firmware
 * updates run as a chain: startFotaProcess or startBackgroundFotaProcess starts
 * FOTAUpdateIntentService, onReceiveResult handles its replies, the downloaded zip is unpacked,
 * and initDeviceActivity pushes the files over GATT through RalsanexStepUpdater, with state kept
 * in instance fields and Util preferences.
 */
package com.samsung.android.hostmanager.service;

import com.samsung.android.modenplugin.R;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.account3.ClocksListStore;
import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import app.dump.HmLog;
import app.elvotor.FirmwareFile;
import app.firmware.DeviceInfo2;
import com.samsung.android.hostmanager.ralsanex.data.Statics;
import app.hoststatus.StatusUtils;
import app.messages.ReplyMessageList;
import app.notification5.NotificationHelper;
import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothGattSingleton;
import app.ralsanex.RalsanexStepUpdater;
import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothManager;
import app.registry.RegistryDbManagerWithProvider;
import app.registry.RegistryUris;
import app.resources3.DataSyncManager;
import app.settings.ZenDurationObserver;
import app.storage.StorageContextUtils;
import com.samsung.android.hostmanager.info.BatteryProperties;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.GSIMLogger;
import com.samsung.android.hostmanager.log.LongLifeLogger;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.notification.NotificationPackageReceiver;
import com.samsung.android.hostmanager.ralsanex.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.ralsanex.FOTAMainManager;
import com.samsung.android.hostmanager.ralsanex.FOTANotificationManager;
import com.samsung.android.hostmanager.ralsanex.FOTAUpdateIntentService;
import com.samsung.android.hostmanager.ralsanex.async.DeviceConnectTask;
import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothGattReceiver;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubData;
import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants;
import com.samsung.android.hostmanager.runestone.RunestoneSAPService;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.providers.WatchfaceSAMessageData;
import com.samsung.android.providers.debug.DebugSAMessageData;
import com.samsung.android.providers.fullsettings.FullSettingsUtils;
import com.samsung.android.providers.notification.util.NotiIconDebugUtil;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import connection.BluetoothUtil;
import connection.ConnectionLog;
import connection.DebugUtil2;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import hostmanager.PressAndHoldConfig;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import logging.FotaLogger;
import messaging.MessageData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import restore.BackupFileUtils;
import timesync.TimeSyncAlarm;
import wearable.push.PushPreferences;
import com.samsung.android.hostmanager.ralsanex.utils.FOTAConstants.Notification_Id;



/**
 * Implements FOTAIntentServiceResultReceiver.Receiver so that replies from FOTAUpdateIntentService
 * come back through onReceiveResult. startIntentService, startFotaProcess and
 * startBackgroundFotaProcess register this instance as that receiver's callback, and
 * cancelDownloadCheck detaches it again.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.Receiver {

    private static final String TAG = HostManager.class.getSimpleName();

    private static final String WATCH_FACE_TAG = "WatchFace - " + TAG;

    /**
     * Static reference that is assigned only in initDeviceActivity, just before a
     * RalsanexStepUpdater is built with it. sapStatusReceiver2 passes the same reference when it
     * has to build an updater; that receiver is registered earlier in the same initDeviceActivity
     * call.
     */
    public static HostManager instance;

    /**
     * IUHostManager singleton, fetched in onCreate and given this service. onBind returns its
     * binder for the IUHostManager action, and the RuneStone receiver reads and writes per-device
     * preference flags through it.
     */
    private IUHostManager gearManager;

    /**
     * WearableMessageHandler singleton set in onCreate; getManagerByName installs it as the
     * listener on each backup and restore manager it returns.
     */
    private WearableMessageHandler dataHandler;

    /**
     * Connection layer for every message sent to the band. getConnectedDeviceId,
     * connectionFlowStop and blockOrAllowConnection fetch it from DataSyncManager while it is
     * still null; isConnected, the sendMessageFrom* methods and several pass-through calls use it
     * as it is. Send paths cast it to WearableConnectionManager to reach the channel API.
     */
    private IWConnectionManager connectionManager;

    /**
     * Main-looper handler that carries the weekly automatic update task.
     * startCheckingFotaAutomatically creates it on demand and removes all of its callbacks before
     * reposting, so that method leaves at most one pending check queued.
     */
    Handler mainHandler;

    private static Handler mainHandler2 = new Handler();

    /**
     * Last memory type handed to setMemoryType, and through it to the updater. resetMemoryType
     * sets it to 3, and sendGattUpdateStep configures the I2C device address only when the value
     * is 4.
     */
    int pendingState;

    /**
     * DeviceInfo2 singleton whose device field is the BluetoothDevice for the GATT update.
     * initDeviceActivity fills in the reference, and sapStatusReceiver2 fetches it if it is still
     * null before resolving the device from the Gear id.
     */
    private DeviceInfo2 deviceInfo;

    /**
     * Result receiver bound to the main looper and passed to FOTAUpdateIntentService in each start
     * intent. It is created lazily once and then reused. cancelDownloadCheck clears its callback
     * and drops it, so the next start builds a fresh receiver tied to this service.
     */
    private FOTAIntentServiceResultReceiver fotaResultReceiver;

    /**
     * Both template providers are rebuilt on every template call. The newest one stays in its
     * field so that the same call can update or delete rows through the provider that produced the
     * cursor.
     */
    private SACallRejectTemplateProvider callRejectTemplateProvider;

    private SATextTemplateProvider textTemplateProvider;

    /**
     * Set when SAAgentV2 delivers the agent to agentListener, and reset to null on error. While it
     * is null, sendRunestoneData logs and drops the data.
     */
    private RunestoneSAPService runestoneManager = null;

    /**
     * Holds the ICHostManager singleton. Because the field shares its class's simple name,
     * ICHostManager.getInstance() inside this class is reached through the field but still calls
     * the static method. Unqualified calls such as getWearableStatus use this instance.
     */
    private final ICHostManager ICHostManager = com.samsung.android.hostmanager.service.ICHostManager.getInstance();

    /**
     * NSHostManager singleton given this service in onCreate; onBind returns its binder for the
     * NSHostManager action.
     */
    private final NSHostManager dataStore = NSHostManager.getInstance();

    /**
     * GATT connect task built by sapStatusReceiver2 after it cancels any earlier task.
     * reconnectDeviceTask executes it three seconds later from a main-looper post.
     */
    private DeviceConnectTask connectTask;

    /**
     * Registry database helper created once in onCreate; getConnectedByDeviceID reads each
     * device's connected column through it.
     */
    private RegistryDbManagerWithProvider connectionState = null;

    /**
     * Despite its name, this field holds a size. onFinishedFirmwareDownload stores the rsrc file
     * length in bytes here, and updateFotaProgress uses it as that file's share of the total. The
     * parameters of logConnectionType and startManageConnectionInfo shadow it.
     */
    private int connectionType = -1;

    /**
     * Single template cursor shared by all template methods. Each one calls closeCursor before
     * querying, so the previous cursor is closed, and the newest cursor stays open in this field
     * after the method returns.
     */
    private Cursor cursor;

    /**
     * Snapshot of the stored FOTA status, taken at the start of startFotaProcess and
     * startBackgroundFotaProcess. onReceiveResult tests this copy, not a fresh read, when it
     * chooses between the ready-to-install path and the new-download path.
     */
    private int fotaStatus;

    /**
     * Reason text handed to connectionFlowStop. It is set to "Fota Start" when initDeviceActivity
     * blocks the normal connection, and to "Fota Success" when resetAllSettings releases it.
     */
    private String connectedDeviceId2;

    /**
     * Full path of the firmware file being sent. initDeviceActivity picks entry 0 or entry 1 of
     * the stored file list, and updateBandOnClickListener switches to entry 1 for the second file.
     */
    private static String fileNameWithPath;

    /**
     * File name after the last '/' in fileNameWithPath; for example, "/x/y/R370_fw.bin" gives
     * "R370_fw.bin". FirmwareFile.open receives this name, and its "R370" substring drives the
     * mode choice and the progress-step choice.
     */
    private static String bandFilePath;

    /**
     * Step updater that performs the GATT firmware transfer. It is built in initDeviceActivity
     * and, when still null, in sapStatusReceiver2. File, block size, memory type and step all pass
     * through it.
     */
    public BluetoothManager bluetoothManager;

    /**
     * Progress broadcast created by downloadFirmwareFile. sendFotaProgress adds the percentage and
     * sends it to the plugin package, and does nothing while this field is still null.
     */
    private Intent fotaIntent;

    /**
     * Holds the TIME_TICK receiver from createTimeTickDstReceiver on devices below API 26.
     * registerTimeTickReceiver registers it only while the time zone uses daylight time, and
     * unregisters and clears it otherwise.
     */
    private BroadcastReceiver fotaReceiver;

    /**
     * Holds the length in bytes of the firmware (non-rsrc) file, set by
     * onFinishedFirmwareDownload. updateFotaProgress multiplies the second file's fraction by it.
     */
    private int fotaRetryCount = -1;

    /**
     * Holds the combined size in bytes of the update files, set by onFinishedFirmwareDownload.
     * updateFotaProgress divides by it to turn bytes sent into an overall percentage.
     */
    private int fotaStep = -1;

    /**
     * Holds the last time-zone offset in milliseconds seen by the TIME_TICK receiver.
     * Long.MIN_VALUE means no tick has arrived yet, so the first tick only records the offset and
     * sends nothing to the band.
     */
    private long lastFotaCheckTime = Long.MIN_VALUE;

    /**
     * Cleared whenever a FOTA flow starts, fails or finishes. When it is set at download
     * completion, onFinishedFirmwareDownload shows the ready-to-install notification and may
     * schedule the 2 AM install. updateForceFotaPref skips the background process while it is set.
     */
    boolean autoUpdateDone = false;

    public int bandType = -1;

    /**
     * Smallest rise in percent that updateFotaProgress forwards to the UI. updateBandOnClick sets
     * 0.15 for an R370 file with a resource install pending, and 0.5 otherwise.
     */
    public float bandScaleFactor = 0.5F;

    /**
     * Reacts to the RuneStone state broadcast registered in registerRuneStoneSettingsReceiver. It
     * acts when the last change came from settings or the use-while-sleeping feature is on. If
     * both customization checks pass, it syncs useWhileSleeping as true. Otherwise it records the
     * change as coming from settings and syncs false.
     */
    private final BroadcastReceiver runeStoneSettingsReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                String deviceId = HostManager.this.getConnectedDeviceId();
                SafeLog.logDebug(HostManager.TAG, "mRuneStoneSettingsReciever deviceId :: " + deviceId);
                if (deviceId != null) {
                    // Reads the "from_setting" flag from the device's "turnOnDaily" preference
                    // file; with no connected device the whole update is skipped.
                    boolean lastChangeFromSetting = HostManager.this.gearManager.getPreBooleanWithFilename(deviceId, "turnOnDaily", "from_setting");
                    SafeLog.logDebug(HostManager.TAG, "mRuneStoneSettingsReciever onReceive: action: " + intent.getAction() + " islastChangeFromSetting :: " + lastChangeFromSetting);
                    if (lastChangeFromSetting || Boolean.parseBoolean(HostManager.this.getAdvancedFeatures().getIsUseWhileSleeping())) {
                        boolean runeStoneDisabled;
                        // Either check failing counts as disabled; the feature is synced as "true"
                        // only when both are enabled.
                        if (!FullSettingsUtils.isCustomizationServiceEnabled(context) || !FullSettingsUtils.isSupportedAppsEnabled(context)) {
                            runeStoneDisabled = true;
                        } else {
                            runeStoneDisabled = false;
                            HostManager.this.settingSync(21, "useWhileSleeping", "advancedFeatures", "true");
                        }

                        SafeLog.logDebug(HostManager.TAG, "mRuneStoneSettingsReciever isRuneStoneDisabled :: " + runeStoneDisabled + "   getConnectedDeviceId()  :: " + HostManager.this.getConnectedDeviceId());
                        if (runeStoneDisabled) {
                            // Marks the change as coming from settings, so the next broadcast
                            // still enters this block even when the advanced feature already reads
                            // false.
                            HostManager.this.gearManager.setPreferenceBooleanWithFilename(HostManager.this.getConnectedDeviceId(), "turnOnDaily", "from_setting", true);
                            HostManager.this.settingSync(21, "useWhileSleeping", "advancedFeatures", "false");
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while handling the broadcast is logged, and the broadcast
                // is dropped.
                SafeLog.logDebug(HostManager.TAG, "Exception :: " + e);
            }

        }
    };

    /**
     * Watches connectivity changes. When Wi-Fi comes up, it clears a pending "is_wifi_monitoring"
     * request and, if the band is connected, runs checkFotaAfterFirstConnection, which returns at
     * once after its first successful check.
     */
    private final BroadcastReceiver networkEventReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            HmLog.logDebug(HostManager.TAG, "mNetworkEventReceiver()::action = " + intent.getAction());
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // Network type 1 is ConnectivityManager.TYPE_WIFI, so only the Wi-Fi interface
                    // is examined, not whichever network happens to be active.
                    NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
                    String isRequested = PreferenceUtils.getStringPreference(context, "is_wifi_monitoring");
                    SafeLog.logDebug(HostManager.TAG, "mNetworkEventReceiver()::is_requested = " + isRequested + ", wifi = " + networkInfo.isConnected());
                    // The stored flag is text. Only a non-empty value that parses as true,
                    // together with a connected Wi-Fi, resets it to "false" for the connected
                    // device.
                    if (isRequested != null && !isRequested.isEmpty() && Boolean.valueOf(isRequested) && networkInfo.isConnected()) {
                        PreferenceUtils.updatePreference(DataSyncManager.getContext(), HostManager.this.getConnectedDeviceId(), "is_wifi_monitoring", "false");
                    }

                    // Both the band link and Wi-Fi must be up. A band that connects later does not
                    // reach this path until another connectivity broadcast arrives.
                    if (HostManager.this.isConnected(HostManager.this.getConnectedDeviceId()) && networkInfo.isConnected()) {
                        HostManager.this.checkFotaAfterFirstConnection();
                    }

                    // Any other non-null action falls out here without logging; only a null action
                    // is logged.
                    return;
                }
            } else {
                SafeLog.logDebug(HostManager.TAG, "Invalid action.");
            }

        }
    };

    /**
     * Handles BOND_STATE_CHANGED. An unpaired device has its registry rows deleted. A newly bonded
     * device whose address equals the connection manager's AC-mode address launches the plugin
     * package, unless one of its known activities is already running.
     */
    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            HmLog.logDebug(HostManager.TAG, "action = " + intent.getAction());
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                    // Integer.MIN_VALUE marks a missing extra; it lands in the default branch, so
                    // such an intent does nothing.
                    int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", Integer.MIN_VALUE);
                    SafeLog.logDebug(HostManager.TAG, "CM::BluetoothDevice.ACTION_BOND_STATE_CHANGED...bondState = " + bondState);
                    switch(bondState) {
                        // BOND_NONE: the device is looked up by its address, and rows are deleted
                        // only when the registry holds at least one for it.
                        case BluetoothDevice.BOND_NONE:
                            BluetoothDevice unpairedDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            String unpairedAddress = unpairedDevice.getAddress();
                            RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
                            List<DeviceRegistryData> registryData = registryDbManager.queryDeviceByDeviceId(unpairedAddress, context);
                            if (registryData != null && registryData.size() > 0) {
                                int rows = registryDbManager.deleteDeviceRegistryData(unpairedAddress, HostManager.this.context);
                                // The returned row count is only logged; the method returns
                                // without touching any other state.
                                HmLog.logDebug(HostManager.TAG, "deleteDeviceRegistryDataDeviceID unPairedDeviceAddress:" + unpairedAddress + " noOfRows :" + rows);
                                return;
                            }
                        // A BOND_NONE device with no registry rows falls through to this point and
                        // leaves the switch, as do BOND_BONDING and unknown states.
                        case BluetoothDevice.BOND_BONDING:
                        default:
                            break;
                        // BOND_BONDED: the bonded address is compared with the AC-mode address.
                        // Without a connection manager, that address stays null and no launch
                        // happens.
                        case BluetoothDevice.BOND_BONDED:
                            BluetoothDevice bondedDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            String bondedAddress = bondedDevice.getAddress();
                            String bondedName = bondedDevice.getName();
                            String acModeAddress = null;
                            if (HostManager.this.connectionManager != null) {
                                acModeAddress = HostManager.this.connectionManager.getACModeDeviceAddress();
                            }

                            HmLog.logDebug(HostManager.TAG, "CM::bondedAddress = " + bondedAddress + ", bondedName = " + bondedName + ", ACModeAddress = " + acModeAddress);
                            if (bondedAddress != null && bondedAddress.equals(acModeAddress)) {
                                // Launches only when none of HMLaunchActivity, HMRootActivity,
                                // HMSecondFragmentActivity or the PressAndHoldConfig.label
                                // activity is running, so an open plugin screen is not started a
                                // second time.
                                if (!DebugFlags.isActivityRunning(DataSyncManager.getContext(), "HMLaunchActivity") && !DebugFlags.isActivityRunning(DataSyncManager.getContext(), "HMRootActivity") && !DebugFlags.isActivityRunning(DataSyncManager.getContext(), "HMSecondFragmentActivity") && !DebugFlags.isActivityRunning(DataSyncManager.getContext(), PressAndHoldConfig.label)) {
                                    HmLog.logDebug(HostManager.TAG, "CM::launchActivity");
                                    Intent flagsIntent = new Intent();
                                    flagsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // getLaunchIntentForPackage returns null when the package has
                                    // no launcher activity; startActivity then throws, and the
                                    // catch below prints the exception.
                                    Intent launchIntent = DataSyncManager.getContext().getPackageManager().getLaunchIntentForPackage(PressAndHoldConfig.label);

                                    try {
                                        DataSyncManager.getContext().startActivity(launchIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    HmLog.logDebug(HostManager.TAG, "CM::plugin is launched already...");
                                }
                                break;
                            }
                    }
                } else {
                    SafeLog.logDebug(HostManager.TAG, "Unknown action: " + action);
                }
            } else {
                SafeLog.logDebug(HostManager.TAG, "Invalid action.");
            }

        }
    };

    /**
     * Observes the connected_wearable setting and is registered in
     * registerConnectedWearableObserver. When another wearable type, "Wingtip" or "Gear1", is
     * named there, this service shuts its own connection manager down. With a null Handler,
     * onChange runs on the thread that delivers the notification.
     */
    private final ContentObserver wearableContentObserver = new ContentObserver((Handler) null) {
        public void onChange(boolean selfChange) {
            String connectedWearable = null;
            SafeLog.logDebug(HostManager.TAG, "connectedWearableContentObserver :: onChange = " + selfChange);

            try {
                // Keeps the checked exception catch below valid.
                if (false) {
                    throw (Settings.SettingNotFoundException) null;
                }

                // From API 23 the value comes from the plugin's own Settings wrapper unless
                // DebugFlags reports system settings as supported; older versions always read
                // Settings.System.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!DebugFlags.isSystemSettingsSupported()) {
                        connectedWearable = com.samsung.android.hostmanager.utils.Settings.System.getString(HostManager.this.getApplicationContext(), "connected_wearable");
                    } else {
                        connectedWearable = Settings.System.getString(HostManager.this.getContentResolver(), "connected_wearable");
                    }
                } else {
                    connectedWearable = Settings.System.getString(HostManager.this.getContentResolver(), "connected_wearable");
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            SafeLog.logDebug("CrossConnection", "Connected wearable : " + connectedWearable);
            // An empty or missing value means no other wearable is connecting. Any other name
            // leaves the connection alone, including this band's own name.
            if (connectedWearable != null && connectedWearable.length() > 0) {
                if ("Wingtip".equals(connectedWearable)) {
                    SafeLog.logInfo(HostManager.TAG, "Gear Fit (wingtip) is trying to connect");
                    HostManager.this.connectionManager.shutdown();
                } else if ("Gear1".equals(connectedWearable)) {
                    SafeLog.logInfo(HostManager.TAG, "Gear1 is trying to connect");
                    HostManager.this.connectionManager.shutdown();
                }
            }

            super.onChange(selfChange);
        }
    };

    /**
     * Callback for SAAgentV2.requestAgent in startRunestoneSapService. It stores the
     * RunestoneSAPService on success and clears the reference on error, so sendRunestoneData stops
     * using it.
     */
    SAAgentV2.RequestAgentCallback agentListener = new SAAgentV2.RequestAgentCallback() {
        public void onAgentAvailable(SAAgentV2 agent) {
            SafeLog.logDebug(HostManager.TAG, "onAgentAvailable: ");
            HostManager.this.runestoneManager = (RunestoneSAPService) agent;
        }

        public void onError(int errorCode, String message) {
            SafeLog.logDebug(HostManager.TAG, "onError: ");
            HostManager.this.runestoneManager = null;
        }
    };

    /**
     * Relays the wearable launch-activity broadcast as the plugin launch-activity action, copying
     * all extras and the "deviceid" extra. Intents without extras are logged and dropped.
     */
    private final BroadcastReceiver hmqConnectReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.samsung.android.wearable.launchactivity")) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    SafeLog.logDebug(HostManager.TAG, "mHMQConnectBroadcastReceiver bundle == null");
                    return;
                }

                String dest = extras.getString("dest");
                String deviceId = intent.getStringExtra("deviceid");
                SafeLog.logDebug(HostManager.TAG, "mHMQConnectBroadcastReceiver dest = " + dest + " deviceid = " + deviceId);
                Intent launchIntent = new Intent("com.samsung.android.plugin.launchactivity");
                launchIntent.putExtras(extras);
                launchIntent.putExtra("deviceid", deviceId);
                BroadcastSender.send(DataSyncManager.getContext(), launchIntent);
            }

        }
    };

    /**
     * Handles date, time, time-zone and locale changes. Date and time changes sync time to the
     * band only when no call is ringing or active. A time-zone change resends time and re-arms DST
     * handling for the new zone. A locale change notifies listeners and, one second later,
     * refreshes the quick-message templates and the band's locale.
     */
    private final BroadcastReceiver timeDateLocaleReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            HmLog.logDebug(HostManager.TAG, "Broadcast onReceive:" + action);
            HostManager.this.getAllWearableStatus();
            // DATE_CHANGED and TIME_SET go to the call-state branch at the end.
            // Intent.ACTION_TIME_CHANGED, registered in registerDateTimeReceiver, carries the
            // TIME_SET action string.
            if (!"android.intent.action.DATE_CHANGED".equals(action) && !"android.intent.action.TIME_SET".equals(action)) {
                if ("android.intent.action.TIMEZONE_CHANGED".equals(action)) {
                    String timeZoneId = intent.getStringExtra("time-zone");
                    HmLog.logDebug(HostManager.TAG, "TIMEZONE_CHANGED timezone :" + timeZoneId);
                    String deviceId = HostManager.this.getConnectedDeviceId();
                    SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver deviceID " + deviceId);
                    // TimeZone.getTimeZone falls back to GMT for an id it does not know, so
                    // handleDstTransition then sees a zone without daylight time.
                    TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                    HostManager.this.handleDstTransition(timeZone);
                    if (HostManager.this.isConnected(deviceId)) {
                        SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");
                        HostManager.this.updateNetworkRoaming(false);
                        HostManager.this.getClockDateString(deviceId);
                    } else {
                        SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
                    }
                } else if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
                    // Created inside onReceive, which runs on the main thread for a
                    // context-registered receiver, so the delayed message below is handled on that
                    // thread.
                    Handler localeHandler = new Handler() {
                        public void handleMessage(Message message) {
                            Bundle bundle = (Bundle) message.obj;
                            String deviceId = bundle.getString("DEVICEID");
                            SafeLog.logDebug(HostManager.TAG, "android.intent.action.LOCALE_CHANGED deviceID = " + deviceId);
                            // Sends the locale first, then rebuilds both template tables. Model
                            // type 1 selects the text templates and type 2 the call-reject
                            // templates, the same split updateQuickMessagesForLocale uses to
                            // choose its provider.
                            HostManager.this.sendLocaleToModen();
                            HostManager.this.updateQuickMessagesForLocale(1);
                            HostManager.this.updateQuickMessagesForLocale(2);

                            SafeLog.logDebug(HostManager.TAG, "Sending translated messages to Gear since locale has been changed");
                            // Only an SM-R370 band, type 370 from getDeviceTypeInt, has the
                            // refreshed quick-message list pushed right away.
                            if (HostManager.this.getDeviceTypeInt(deviceId) == 370) {
                                SafeLog.logDebug(HostManager.TAG, "Sending translated Quick Messages to Band since locale has been changed");
                                HostManager.this.sendMessageListToWms(deviceId);
                            }

                        }
                    };
                    // Listeners hear about the language change before the delayed band update is
                    // scheduled, and also when no band is connected.
                    Intent languageChangingIntent = new Intent("android.intent.watchmanager.action.LANGUAGE_CHANGING");
                    BroadcastSender.send(HostManager.this.context, languageChangingIntent);
                    String deviceId = HostManager.this.getConnectedDeviceId();
                    SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver deviceID " + deviceId);
                    if (HostManager.this.isConnected(deviceId)) {
                        SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");
                        Bundle bundle = new Bundle();
                        bundle.putString("DEVICEID", deviceId);
                        Message message = new Message();
                        message.obj = bundle;
                        // Runs the handler above one second later with the device id captured now;
                        // a disconnect in between does not cancel the message.
                        localeHandler.sendMessageDelayed(message, 1000L);
                        SafeLog.logDebug(HostManager.TAG, "String of onGoing notification is changed.");
                        // This sits inside the connected branch, so the state passed is 3 unless
                        // the connection drops between the two isConnected calls.
                        NotificationHelper.getInstance().showNotification(deviceId, HostManager.this.isConnected(deviceId) ? 3 : 0);

                        try {
                            NotificationManager.getInstance(deviceId).updateAppName(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
                    }

                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            SafeLog.logDebug(HostManager.TAG, "update date format after chnaging locale");
                            // Runs one second after every locale change, whether or not a band is
                            // connected, and only logs each device id in the current status list.
                            ArrayList<DeviceInfo> deviceInfos = HostManager.this.getAllWearableStatus();
                            if (deviceInfos != null) {
                                int size = deviceInfos.size();
                                if (size > 0) {
                                    for(int index = 0; index < size; ++index) {
                                        String connectedId = deviceInfos.get(index).getDeviceID();
                                        SafeLog.logDebug(HostManager.TAG, "onReceive android.intent.action.LOCALE_CHANGED. allConnectedDeviceInfo.size() = " + size + ", deviceID = " + connectedId);
                                    }
                                }
                            }

                        }
                    }, 1000L);
                }
            } else {
                // For DATE_CHANGED and TIME_SET, a ringing (1) or off-hook (2) call state returns
                // before anything is sent; idle (0) continues to the sync.
                TelephonyManager telephony = (TelephonyManager) HostManager.this.getSystemService("phone");
                switch(telephony.getCallState()) {
                    case 0:
                        SafeLog.logDebug(HostManager.TAG, "Call state is CALL_STATE_IDLE, sync with B (NO CALL ACTIVITY)");
                        break;
                    case 1:
                        SafeLog.logDebug(HostManager.TAG, "Call state is CALL_STATE_RINGING, no sync with B (INCOMMING CALL)");
                        return;
                    case 2:
                        SafeLog.logDebug(HostManager.TAG, "Call state is CALL_STATE_OFFHOOK, no sync with B (IN CALL)");
                        return;
                }

                // Time details go to the band only while it is connected; the DST check below runs
                // in either case.
                String deviceId = HostManager.this.getConnectedDeviceId();
                SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver deviceID " + deviceId);
                if (HostManager.this.isConnected(deviceId)) {
                    SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");
                    HostManager.this.updateNetworkRoaming(false);
                    HostManager.this.getClockDateString(deviceId);
                } else {
                    SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
                }

                // Uses the default zone here, while the time-zone branch above passes the zone
                // named in the intent.
                HostManager.this.handleDstTransition(TimeZone.getDefault());
            }

        }
    };

    /**
     * Location state is cached in onCreate so that the providers receiver can tell which provider
     * actually changed.
     */
    private LocationManager locationManager;

    private boolean gpsEnabled;

    private boolean networkEnabled;

    /**
     * On PROVIDERS_CHANGED, compares the GPS and network provider states with the cached flags.
     * For each one that changed, it asks ICHostManager to sync location settings for every device
     * in the status list. If both change in one broadcast, each device is synced twice.
     */
    private final BroadcastReceiver locationProvidersReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SafeLog.logDebug(HostManager.TAG, "Broadcast onReceive:" + action);
            ArrayList<DeviceInfo> deviceInfos = HostManager.this.getAllWearableStatus();
            if ("android.location.PROVIDERS_CHANGED".equals(action)) {
                String deviceId;
                // The cached flag is updated before the sync, so a repeated broadcast with the
                // same state causes no further sync.
                if (HostManager.this.gpsEnabled != HostManager.this.locationManager.isProviderEnabled("gps")) {
                    HostManager.this.gpsEnabled = HostManager.this.locationManager.isProviderEnabled("gps");
                    if (deviceInfos != null) {
                        int size = deviceInfos.size();
                        if (size > 0) {
                            for(int index = 0; index < size; ++index) {
                                deviceId = deviceInfos.get(index).getDeviceID();
                                SafeLog.logDebug(HostManager.TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. allConnectedDeviceInfo.size() = " + size + ", deviceID = " + deviceId);
                                if (ICHostManager.getInstance() != null) {
                                    ICHostManager.getInstance().syncLocationSettings(deviceId);
                                }
                            }
                        }
                    }
                }

                if (HostManager.this.networkEnabled != HostManager.this.locationManager.isProviderEnabled("network")) {
                    HostManager.this.networkEnabled = HostManager.this.locationManager.isProviderEnabled("network");
                    if (deviceInfos != null) {
                        int size = deviceInfos.size();
                        if (size > 0) {
                            for(int index = 0; index < size; ++index) {
                                deviceId = deviceInfos.get(index).getDeviceID();
                                SafeLog.logDebug(HostManager.TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. allConnectedDeviceInfo.size() = " + size + ", deviceID = " + deviceId);
                                if (ICHostManager.getInstance() != null) {
                                    ICHostManager.getInstance().syncLocationSettings(deviceId);
                                }
                            }
                        }
                    }
                }
            }

        }
    };

    /**
     * Retargets each calendar intent to the SACalendarEventsBroadcastReceiver class in this
     * package and rebroadcasts it, turning a received broadcast into an explicit one.
     */
    private final BroadcastReceiver calendarEventsReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // setComponent changes the received intent object itself before it is sent on.
            intent.setComponent(new ComponentName(context.getPackageName(), "com.samsung.android.providers.sacalendar.SACalendarEventsBroadcastReceiver"));
            HostManager.this.sendBroadcast(intent);
            SafeLog.logDebug(HostManager.TAG, "onReceive : " + intent.getAction());
        }
    };

    /**
     * Forwards clock alarm start and stop broadcasts. DebugFlags.getForwardIntents decides which
     * intents are sent on, and it may return several.
     */
    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            for (Intent forwardIntent : DebugFlags.getForwardIntents(context, intent)) {
                SafeLog.logDebug(HostManager.TAG, "onReceive i.action = " + forwardIntent.getAction());
                HostManager.this.sendBroadcast(forwardIntent);
            }

        }
    };

    /**
     * Application context set in onCreate; showFotaPopup fills it in if it is still null.
     */
    private Context context;

    private String connectedDeviceId = null;

    /**
     * Listens for service-state changes and is registered in registerPhoneStateListener. When the
     * phone is roaming and the band is connected, it sends both home and roaming time details.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onServiceStateChanged(ServiceState state) {
            super.onServiceStateChanged(state);
            boolean roaming = false;
            if (state != null) {
                roaming = state.getRoaming();
            }

            SafeLog.logDebug(HostManager.TAG, "onServiceStateChanged: isRoaming " + roaming);
            // A null state counts as not roaming, and leaving roaming sends nothing from here.
            if (roaming && HostManager.this.isConnected(HostManager.this.getConnectedDeviceId())) {
                SafeLog.logDebug(HostManager.TAG, " roaming detected, sending both home and roaming time zones to band");
                HostManager.this.updateNetworkRoaming(true);
            } else {
                SafeLog.logDebug(HostManager.TAG, " roaming not detected, no need to send roaming time details to band");
            }

        }
    };

    /**
     * Assigned in registerPhoneStateListener. updateNetworkRoaming reads the roaming flag through
     * it and treats a null manager as not roaming; onDestroy stops the listener through it.
     */
    private TelephonyManager telephonyManager;

    private ArrayList<String> pendingDeviceIds;

    /**
     * Reset to -1 when a download starts and when the download watchdog fires.
     */
    int blockCount = -1;

    /**
     * Holds which file is being sent, not a count of failures. updateFotaProgress picks its
     * formula from it, and resetAfterFailed, resetAllSettings and resetSettingsBeforeForceFota set
     * it back to 0.
     */
    public int failureCount = 0;

    /**
     * Last progress percentage forwarded to the UI. It is reset to -1 in initDeviceActivity, so
     * the first value above -1 plus bandScaleFactor is shown; for example, 0 passes with a factor
     * of 0.5.
     */
    private float bandThreshold = -1.0f;

    /**
     * FOTAMainManager singleton, fetched lazily by the methods that first need it.
     */
    private FOTAMainManager fotaManager;

    /**
     * FOTANotificationManager singleton; showSelectedNotification fetches it when null, so
     * notifications work before any FOTA flow has started.
     */
    private FOTANotificationManager fotaNotificationManager;


    private BroadcastReceiver callStateReceiver;

    private BroadcastReceiver connectionReceiver;

    /**
     * Main-looper handler for the one-minute download watchdog. setFotaProgressChecker creates it,
     * and stopping the watchdog discards it.
     */
    Handler fotaHandler;

    private boolean flagU;

    /**
     * Weekly automatic check task, built in onCreate before checkFotaAutoUpdate can post it.
     */
    private FotaAutoUpdateTask autoUpdateCheckTask;


    /**
     * Watchdog runnable posted by setFotaProgressChecker; when it runs, it reports a download
     * timeout.
     */
    private FotaProgressCheck pendingTask;

    private BroadcastReceiver alarmReceiver2;

    /**
     * Number of files that need an update, as reported by Util.numberOfFilesNeedsToBeUpdated. A
     * value of 1 selects the single-file path in initDeviceActivity and stops updateFotaProgress
     * from rescaling. -1 means it has not been read yet.
     */
    private int cachedFotaMode = -1;

    /**
     * Set by the weekly task when it starts a background check. While it is set, the
     * download-ready paths do not schedule the 2 AM install themselves.
     */
    boolean autoFotaStarted = false;

    /**
     * True from startIntentService until onReceiveResult or an error clears it. While it is set,
     * the FOTA start methods refuse a second request, unless the stored status is UPDATE_DEFAULT.
     */
    private boolean fotaServiceRunning;

    private boolean flagT;


    /**
     * On an SAP status of 1, an SM-R375 band is checked for the forced-FOTA version; for other
     * bands the scheduled auto-install is re-armed.
     */
    private BroadcastReceiver sapStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            FotaLogger.logInfo(TAG, "Broadcast is received for the SAP_STATUS_INTENT");
            if (intent != null && intent.getAction().equals("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS")) {
                int status = intent.getIntExtra("sap_status_key", 0);
                FotaLogger.logDebug(TAG, " mConnectionStatusBroadcastReceiver: " + status);
                // A missing status extra reads as 0 and does nothing here.
                if (status == 1) {
                    if (HostManager.this.getDeviceTypeInt(HostManager.this.getConnectedDeviceId()) == 375) {
                        HostManager.this.checkForceFotaForModenLite();
                    } else {
                        FotaLogger.logDebug(TAG, "onconnected rescheduleAutoInstallFota");
                        HostManager.this.rescheduleAutoInstallFota();
                    }
                }
            }

        }
    };

   /**
    * Set to 1 by sapStatusReceiver2 when the SAP link reports status 0 and the GATT reconnect
    * begins; it is -1 before that.
    */
   public int ralsanexState = -1;

   public float ratio = 0.5F;


   /**
    * Registered by initDeviceActivity for the FOTA copy. When the SAP link reports status 0, it
    * unregisters itself, closes any open GATT handle and builds a fresh DeviceConnectTask for the
    * Gear device. Three seconds later it resets the updater step and runs the connect task.
    */
   private BroadcastReceiver sapStatusReceiver2 = new BroadcastReceiver() {
      public void onReceive(Context receiverContext, Intent intent) {
         FotaLogger.logDebug(HostManager.TAG, "Broadcast is received for the SAP_STATUS_INTENT");
         if (intent != null && intent.getAction().equals("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS")) {
            int status = intent.getIntExtra("sap_status_key", 0);
            FotaLogger.log(TAG," mConnectionStatusBroadcastReceiver: "+status);
            // Only status 0 acts here; initDeviceActivity requests a type 2 disconnect through
            // connectionFlowStop right after registering this receiver.
            if (status == 0) {
               // Unregistering first means the GATT setup runs once per initDeviceActivity call; a
               // later SAP drop does not restart it.
               DataSyncManager.getContext().unregisterReceiver(HostManager.this.sapStatusReceiver2);
               //start the Gatt Connection now
               ralsanexState = 1;
               if(deviceInfo == null)
                  deviceInfo = DeviceInfo2.getInstance();
               // The device is resolved from the Gear id reported by WearableDeviceFactory, so
               // GATT uses the same band that was on the SAP link.
               deviceInfo.device= BluetoothUtil.getRemoteDevice(getGearDeviceName());
               // Any earlier connect task is cancelled and dropped before a new one takes its
               // place.
               if(connectTask!=null) {
                  connectTask.cancel();
               }
               connectTask = null;
               try {
                  // Disconnects and closes any GATT handle left from an earlier attempt, and
                  // clears it from BluetoothGattSingleton before the new task is created.
                  if (BluetoothGattSingleton.getGatt() != null) {
                     SafeLog.logInfo(TAG, "BluetoothGattSingleton.getGatt()" + " " + BluetoothGattSingleton.getGatt());
                     BluetoothGattSingleton.getGatt().disconnect();
                     BluetoothGattSingleton.getGatt().close();
                     BluetoothGattSingleton.clearGatt();
                  }

                  if (BluetoothGattSingleton.getGatt() != null) {
                     SafeLog.logInfo(TAG, "BluetoothGattSingleton.getGatt()" + " " + BluetoothGattSingleton.getGatt());
                     BluetoothGattSingleton.getGatt().disconnect();
                     BluetoothGattSingleton.getGatt().close();
                     BluetoothGattSingleton.clearGatt();
                  }

                  // Each GATT handle reported as progress is stored in BluetoothGattSingleton, which the
                  // disconnect and close code above reads.
                  connectTask = new DeviceConnectTask(DataSyncManager.getContext(), deviceInfo.device) {
                     protected void onProgressUpdate(BluetoothGatt... gatts) {
                        BluetoothGattSingleton.setGatt(gatts[0]);
                     }
                  };

               } catch (Exception exception) {
                  SafeLog.logError(TAG, "mRALSANEXInstallReceiver onReceive: " + exception.getLocalizedMessage());
                  exception.printStackTrace();
               }

               // Posts reconnectDeviceTask to the main looper three seconds later; any exception
               // it throws is logged inside the runnable.
               Handler handler = new Handler(Looper.getMainLooper());
               handler.postDelayed(new Runnable() { //give time to ensure gatt connection
                  @Override
                  public void run() {
                     Log.d(TAG, "going to connect now");
                     try {
                        // Resets the update step to 0 so the reconnect starts from the first
                        // step, not from where an earlier attempt stopped.
                        bluetoothManager.step = 0;
                        reconnectDeviceTask();
                     }catch (Exception e)
                     {
                        SafeLog.logDebug(TAG, "Error executing connectTask again");
                        SafeLog.logDebug(TAG, e.toString());
                     }
                  }

               },3000);

               // This runs right after the post, so the updater exists and has its device set
               // before the delayed runnable writes its step.
               if (bluetoothManager == null) {
                  FotaLogger.log(TAG, "BluetoothManager instance is null!!");
                  bluetoothManager = new RalsanexStepUpdater(DataSyncManager.getContext(),instance);
               }
               bluetoothManager.setDevice(deviceInfo.device);

            }
         }

      }
   };

   /**
    * Handles the DST send-time action: it resends time details to the band and re-arms DST
    * handling for the default zone.
    */
   private final BroadcastReceiver dstTimeReceiver = new BroadcastReceiver() {
      public void onReceive(Context receiverContext, Intent intent) {
         SafeLog.logDebug(HostManager.TAG, "mSendDSTTimeToBandBroadcastReceiver onReceive: ");
         if(intent == null) {
            return;
         } else {
            if("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND".equals(intent.getAction())) {
               SafeLog.logDebug(HostManager.TAG, "sendind DST time change to band");
               HostManager.this.updateNetworkRoaming(false);
               HostManager.this.handleDstTransition(TimeZone.getDefault());
            }

         }
      }
   };

   /**
    * Handles the scheduled auto-install action. For a connected device, a rescheduled intent
    * re-arms the alarm, and any other intent checks whether the copy can start now.
    */
   private final BroadcastReceiver scheduleInstallReceiver = new BroadcastReceiver() {
      public void onReceive(Context receiverContext, Intent intent) {
         FotaLogger.log(HostManager.TAG,"mScheduleInstallBroadcastReceiver onReceive");
         if(intent == null) {
            return;
         } else {
            if("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_AUTO_INSTALL".equals(intent.getAction())) {
               String deviceId = intent.getStringExtra("deviceid");
               // For a device that is no longer connected, the event is only logged, and the alarm
               // is not re-armed from here.
               if(HostManager.this.isConnected(deviceId)) {
                  boolean rescheduled = intent.getBooleanExtra("is_rescheduled", false);
                  FotaLogger.log(HostManager.TAG, "mScheduleInstallBroadcastReceiver ACTION_SCHEDULE_RALSANEX_AUTO_INSTALL " + rescheduled);
                  if(rescheduled) {
                     HostManager.this.rescheduleAutoInstallFota();
                  } else {
                     HostManager.this.checkFotaProcessAndStartCopying(deviceId);
                  }
               } else {
                  FotaLogger.log(HostManager.TAG, "mScheduleInstallBroadcastReceiver onReceive deviceid not connected " + deviceId);
               }
            }

         }
      }
   };

    private int previousFotaStatus = -1;



    /**
     * Message ids that sendMessageToHost's backup-and-restore dispatch compares without regard to
     * case.
     */
    private static final String BNR_RESTORE_START = "bnr_restore_start";

    private static final String BNR_RESTORE_CANCEL = "bnr_restore_cancel";

    /**
     * Local receivers created and registered in initDeviceActivity, and removed by
     * unregisterFotaReceivers.
     */
    private BroadcastReceiver connectionStateReceiver;

    private BroadcastReceiver bluetoothGattReceiver;

    private BroadcastReceiver progressUpdateReceiver;

    /**
     * Despite its name, holds the firmware file paths from Util.getFileNames. Entry 0 is the first
     * file sent and entry 1 the second.
     */
    private ArrayList<String> deviceId;

    /**
     * ZenDurationObserver built in onCreate and registered by registerDndSettingObserver;
     * unregisterDndObserver removes it.
     */
    private ZenDurationObserver dndObserver;

    private int fotaMode = -1;

    private BroadcastReceiver compliantModeReceiver;

    private BroadcastReceiver wpacMessageReceiver;


    /**
     * True while a check started in the background is in progress. onReceiveResult uses it to
     * choose between notifications and the progress activity, and to start a download without
     * asking the user.
     */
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

    /**
     * Highest download percentage seen so far. It returns to -1 after a download ends or fails, so
     * the next download starts fresh; only rising values restart the watchdog.
     */
    int lastDownloadProgress = -1;

    private BroadcastReceiver broadcastReceiver;


    private boolean fotaFlag;


   /**
    * Reads the user's auto-download preference and starts or cancels the weekly check to match it.
    */
   private void checkFotaAutoUpdate() {
      boolean autoUpdate = Util.getDownloadUpdateAutomatically(DataSyncManager.getContext());
      FotaLogger.log(TAG, "inside checkFotaAutomaticUpdate result: " + autoUpdate);
      this.startCheckingFotaAutomatically(autoUpdate);
   }


   /**
    * From API 26 the next DST transition is armed as an alarm from the zone rules. Earlier
    * versions fall back to the per-minute TIME_TICK receiver, and use it only when the given zone
    * has daylight time.
    */
   private void handleDstTransition(TimeZone timeZone) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         SafeLog.logDebug(TAG, "handleDSTTransition: OOS device, no need to set time tick receiver, instead using zonerules");
         this.setAlarmForNextDstTransition();
      } else {
         SafeLog.logDebug(TAG, "handleDSTTransition: Version less than OOS, setting time tick receiver for DST");
         this.registerTimeTickReceiver(timeZone);
      }

   }


   /**
    * Every file transfer starts with memory type 3; updateBandOnClick calls this after it opens
    * the file.
    */
   private void resetMemoryType() {
      this.setMemoryType(3);
   }


   /**
    * State 0 reports a copy failure: reason 19 when Bluetooth is off, which also shows the
    * Bluetooth-off notification, and reason 20 otherwise. Other states are only logged.
    */
   private void onConnectionStateChanged(int state) {
      Log.d(TAG,"connection state changed to: "+state);
      if(state == 0) {
         DebugUtil2.makeToast(DataSyncManager.getContext(), this.deviceInfo.device + " disconnected.");
         int setting = this.isBluetoothDisabled()?19:20;
         this.applySettingChange(setting);
      }

   }


   /**
    * Announces that this service has started; BroadcastSender decides how the broadcast is
    * delivered.
    */
   private void sendStartBroadcastToInstalledReceiver() {
      Intent intent = new Intent();
      intent.setAction("com.samsung.android.hostmanager.service.START");
      SafeLog.logDebug(TAG, "sendBroadCastToInstalledReceiver()::com.samsung.android.hostmanager.service.START");
      BroadcastSender.send(this, intent);
   }


   /**
    * Builds the DST detector used below API 26, which compares the current zone offset with the
    * last one every minute. A change resends time details; for example, 3600000 ms becoming
    * 7200000 ms when summer time begins. The first tick only stores the offset.
    */
   private BroadcastReceiver createTimeTickDstReceiver() {
      return new BroadcastReceiver() {
         public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            SafeLog.logDebug(HostManager.TAG, "mTimeTickDSTBroadcastReceiver onReceive:" + action);
            if("android.intent.action.TIME_TICK".equals(action)) {
               long offset = (long) TimeZone.getDefault().getOffset(System.currentTimeMillis());
               if(HostManager.this.lastFotaCheckTime == Long.MIN_VALUE) {
                  SafeLog.logDebug(HostManager.TAG, "first time setting value of gmt_offset_DST");
               } else if(offset != HostManager.this.lastFotaCheckTime) {
                  SafeLog.logDebug(HostManager.TAG, "DST occurred, need to send time details to band");
                  HostManager.this.updateNetworkRoaming(false);
               }

               HostManager.this.lastFotaCheckTime = offset;
            }

         }
      };
   }


   /**
    * Asks SAAgentV2 for the RunestoneSAPService agent; the result arrives later in agentListener.
    */
   private void startRunestoneSapService() {
      SafeLog.logDebug(TAG, "startRunestoneSAPService: ");
      SAAgentV2.requestAgent(DataSyncManager.getContext(), RunestoneSAPService.class.getName(), this.agentListener);
   }


   /**
    * Arms a one-shot alarm at the next offset transition of the default zone. Request code 0 with
    * FLAG_UPDATE_CURRENT reuses the same pending broadcast on every call, so one DST alarm exists
    * at a time. A zone with no future transition just cancels it.
    */
   @TargetApi(26)
   private void setAlarmForNextDstTransition() {
      ZoneId zoneId = ZoneId.systemDefault();
      SafeLog.logDebug(TAG, "setAlarmForNextDSTTransition: zoneId" + zoneId);
      // nextTransition returns null for a zone with a fixed offset, which selects the cancel-only
      // branch below.
      ZoneOffsetTransition transition = zoneId.getRules().nextTransition(Instant.now());
      AlarmManager alarmManager = (AlarmManager)this.getSystemService("alarm");
      Intent intent = new Intent("com.samsung.android.modenplugin.DST_ALARM_TRIGGERRED");
      // From API 26, implicit broadcasts do not reach manifest-declared receivers, so DebugFlags
      // resolves explicit intents. When several match, the last one in the list is kept.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (intent.getComponent() == null || TextUtils.isEmpty(intent.getPackage()))) {
         ArrayList receivers = DebugFlags.resolveReceivers(DataSyncManager.getContext(), intent);
         if(receivers != null) {
            Iterator iterator = receivers.iterator();

            while(iterator.hasNext()) {
               Intent receiverIntent = (Intent)iterator.next();
               intent = receiverIntent;
            }
         }
      }

      // FLAG_IMMUTABLE is required for pending intents from API 31; FLAG_UPDATE_CURRENT refreshes
      // the extras of the existing one.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(DataSyncManager.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      if(transition != null) {
         SafeLog.logDebug(TAG, "Next transition at: " + transition.getInstant().atZone(zoneId));
         SafeLog.logDebug(TAG, "Next transition epoch in milliseconds: " + transition.toEpochSecond() * 1000L);
         if(pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
         }

         // Alarm type 0 is RTC_WAKEUP, a wall-clock time that wakes the device. The transition's
         // epoch seconds are scaled to milliseconds; for example, 1700000000 s becomes
         // 1700000000000 ms.
         alarmManager.set(0, transition.toEpochSecond() * 1000L, pendingIntent);
      } else {
         SafeLog.logDebug(TAG, "getNextDST: next transition is null, no need to set Alarm");
         if(pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
         }
      }

   }


   /**
    * Writes the long-life log before dump prints its sections.
    */
   private void releaseHelper() {
      LongLifeLogger.generateLongLifeLog(context);
   }


   /**
    * Starts the first file transfer. For memory type 4 it first sets the I2C device address, and
    * for updater type 1 it reads the block size. It then sets the file's chunk and block sizes and
    * sends a local "BluetoothGattUpdate" with step 1. An invalid address or a zero block size
    * shows a dialog and stops there.
    */
   private void sendGattUpdateStep() {
      Intent intent = new Intent();
      if(pendingState == 4)
      {
         try {
            String addressText = "0x50";
            // Integer.decode accepts the 0x prefix, so the hex text parses without a radix
            // argument.
            int address = Integer.decode(addressText);
            bluetoothManager.setI2CDeviceAddress(address);
         } catch (NumberFormatException exception) {
            (new AlertDialog.Builder(DataSyncManager.getContext())).setTitle("I2C Parameter Error").setMessage("Invalid I2C device address.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
               }
            }).show();
            return;
         }
      }

      // Updater types other than 1 send with a block size of 1. Type 1 takes the absolute value of
      // the configured size, so a negative setting still gives a positive size.
      int blockSize = 1;
      Log.d(TAG, "bluetooth manager type: "+bluetoothManager.type);
      if(bluetoothManager.type == 1) {
         blockSize = 0;

         try {
            blockSize = Math.abs(FOTAConstants.getBlockSize());
         } catch (NumberFormatException exception) {
         }

         if(blockSize == 0) {
            (new AlertDialog.Builder(DataSyncManager.getContext())).setTitle("Invalid block size").setMessage("The block size cannot be zero.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
               }
            }).show();
            return;
         }
      }

      // Both sizes are set on the file before the broadcast below starts step 1.
      bluetoothManager.getFile().setChunkSize();
      bluetoothManager.getFile().setBlockSize(blockSize);
      intent.setAction("BluetoothGattUpdate");
      intent.putExtra("step", 1);
      // Sent through LocalBroadcastManager, so within this process it reaches the
      // bluetoothGattReceiver registered in initDeviceActivity.
      LocalBroadcastManager.getInstance(DataSyncManager.getContext()).sendBroadcast(intent);
   }


   /**
    * Despite its name, stores a band SKU code: only a result of 0 records key and value in
    * BandInfoManager, the same as setInfo with type 0.
    */
   public static void logDebug(int result, String key, String value) {
      if(result == 0) {
         BandInfoManager.getInstance().addBandSKUCode(key, value);
      }

   }


   /**
    * Takes a device id and returns that device's backup manager with dataHandler attached as
    * listener. Returns null when the device is not supported; the exception is printed.
    */
   private IBackupRestoreManager getManagerByName(String deviceId) {
      IBackupRestoreManager manager = null;

      try {
         manager = ManagerUtils.getBackupRestoreManager(deviceId);
         if(manager != null) {
            manager.setListener(this.dataHandler);
         }
      } catch (DeviceNotSupportedException exception) {
         exception.printStackTrace();
      }

      return manager;
   }


   /**
    * Logs each byte as a signed decimal followed by a space, ten to a line; for example, bytes
    * 0x01 and 0xFF log as "1 -1 ".
    */
   public static void dumpPacket(byte[] packet) {
      SafeLog.logDebug(TAG, "packetLen: " + packet.length);
      StringBuffer buffer = new StringBuffer("");

      for(int index = 0; index < packet.length; ++index) {
         buffer.append((int)packet[index] + " ");
         if((index + 1) % 10 == 0) {
            buffer.append("\n");
         }
      }

      SafeLog.logDebug(TAG, "\n" + buffer.toString());
   }


   /**
    * Only logs the meaning of types 1 to 4. Other values, such as type 6 accepted by
    * startManageConnectionInfo, print nothing.
    */
   private void logConnectionType(int connectionType) {
      switch(connectionType) {
      case 1:
         SafeLog.logDebug(TAG, "CM::startManageConnectionInfo() conntype is CONNECT");
         return;
      case 2:
         SafeLog.logDebug(TAG, "CM::startManageConnectionInfo() conntype is DISCONNECT");
         return;
      case 3:
         SafeLog.logDebug(TAG, "CM::startManageConnectionInfo() conntype is CHANGECONNECTION");
         return;
      case 4:
         SafeLog.logDebug(TAG, "CM::startManageConnectionInfo() conntype is CONNECT_BY_DEVICE_PICKER");
         return;
      default:
      }
   }


   /**
    * Stores the type locally and forwards it to the updater. initDeviceActivity builds
    * bluetoothManager before updateBandOnClick can reach this method.
    */
   private void setMemoryType(int pendingState) {
      SafeLog.logDebug(TAG, "setMemoryType: " + pendingState);
      this.pendingState = pendingState;
      bluetoothManager.setMemoryType(pendingState);
   }


   /**
    * Stores today at 02:00 in the default zone as the FOTA schedule time, marks a schedule as set,
    * then arms it. Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE; seconds and milliseconds
    * keep their current values. setScheduleFota passes the stored time through Util.getCorrectTime
    * before using it.
    */
   private void scheduleFotaAt2Am() {
      FotaLogger.log(TAG, "setScheduleAt2AM");
      Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
      calendar.set(11, 2);
      calendar.set(12, 0);
      Util.setFotaStringPreference("preference_fota_process.fota_schedule_current_time", Long.toString(calendar.getTimeInMillis()));
      Util.setFotaBooleanPreference("preference_fota_process.fota_schedule_set", true);
      this.setScheduleFota(true);
   }


   /**
    * Registers the clock alarm receiver for the alarm start and stop actions. Below API 26 the
    * filter stays empty, and no broadcast matches it.
    */
   private void registerAlarmReceiver() {
      IntentFilter filter = new IntentFilter();
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT");
         filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT");
      }

     registerReceiver(this.alarmReceiver, filter);
   }


   /**
    * Same pattern for calendar alerts, calendar updates and share changes; below API 26 the filter
    * has no actions.
    */
   private void registerCalendarReceiver() {
      IntentFilter filter = new IntentFilter();
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         filter.addAction("com.android.calendar.SEND_ALERTINFO_ACTION");
         filter.addAction("com.android.calendar.NEED_UPDATE_ACTION");
         filter.addAction("com.sec.android.intent.CHANGE_SHARE");
      }

      registerReceiver(this.calendarEventsReceiver, filter);
   }


   /**
    * Registers wearableContentObserver on the connected_wearable setting, including descendant
    * URIs. Both branches use the device-protected storage context and differ only in which
    * Settings class builds the URI.
    */
   private void registerConnectedWearableObserver(Context observerContext) {
      SafeLog.logDebug(TAG, "registerConnectedWearableContentObserver");
      if(observerContext != null) {
         ContentResolver contentResolver;
         Uri uri;
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DebugFlags.isDebugBuild()) {
            contentResolver = StorageContextUtils.getDeviceProtectedContext(observerContext).getContentResolver();
            uri = com.samsung.android.hostmanager.utils.Settings.System.getUriFor("connected_wearable");
         } else {
            contentResolver = StorageContextUtils.getDeviceProtectedContext(observerContext).getContentResolver();
            uri = Settings.System.getUriFor("connected_wearable");
         }

         contentResolver.registerContentObserver(uri, true, this.wearableContentObserver);
      }

   }


   /**
    * Failure path for a copy that cannot start. It records the fail reason, clears the running
    * flag, removes the local FOTA receivers, lifts the connection block and resets the updater if
    * there is one. It then tells the UI to show progress state 17 and finish. initDeviceActivity
    * and updateBandOnClickListener call it when the update files for the cached mode are missing.
    */
   private void handleFotaFailure() {
      Util.setFOTAFailReason(57344, DataSyncManager.getContext());
      Util.setFOTAProcessIsRunning(false, DataSyncManager.getContext());
      this.unregisterFotaReceivers();
      try {
         this.connectionFlowStop(false, "fota fail");
      } catch (InvalidBTAddressException e) {
         e.printStackTrace();
      }
      if (this.bluetoothManager != null) {
         this.bluetoothManager.setRefreshPending(false);
         this.bluetoothManager.refreshValuesForFailedCase();
      }

      IUHostManager.getInstance().startProgressActivity(17);
      IUHostManager.getInstance().sendFinishActivitySignal();
   }


   /**
    * Registers the providers receiver; unregisterReceivers removes it in onDestroy.
    */
   private void registerLocationReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.location.PROVIDERS_CHANGED");
      this.registerReceiver(this.locationProvidersReceiver, filter);
   }


   /**
    * Listen flag 1 is PhoneStateListener.LISTEN_SERVICE_STATE, which matches the
    * onServiceStateChanged override. telephonyManager is kept so that onDestroy can stop
    * listening.
    */
   private void registerPhoneStateListener() {
      SafeLog.logDebug(TAG, "registerPhoneStateListener");
      this.telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
      this.telephonyManager.listen(this.phoneStateListener, 1);
   }


   /**
    * Registers hmqConnectReceiver; unregisterReceivers removes it in onDestroy.
    */
   private void registerLaunchActivityReceiver() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.samsung.android.wearable.launchactivity");
      this.registerReceiver(this.hmqConnectReceiver, filter);
   }


   /**
    * Registers runeStoneSettingsReceiver for the RuneStone state action.
    */
   private void registerRuneStoneSettingsReceiver() {
      SafeLog.logDebug(TAG, "registerRuneStoneSettingsReciever: ");
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.samsung.android.rubin.STATE_CHANGED");
      this.registerReceiver(this.runeStoneSettingsReceiver, filter);
   }


   /**
    * Removes the local FOTA receivers from LocalBroadcastManager. The fields keep their
    * references, so a repeated call asks LocalBroadcastManager to remove receivers it no longer
    * holds, which it ignores.
    */
   private void unregisterFotaReceivers() {
      FotaLogger.log(TAG, "unregisterFotaReceivers");
      if(this.callStateReceiver != null) {
         LocalBroadcastManager.getInstance(DataSyncManager.getContext()).unregisterReceiver(this.callStateReceiver);
      }

      for(BroadcastReceiver receiver : new BroadcastReceiver[] {this.connectionStateReceiver, this.bluetoothGattReceiver, this.progressUpdateReceiver}) {
         if(receiver != null) {
            LocalBroadcastManager.getInstance(DataSyncManager.getContext()).unregisterReceiver(receiver);
         }
      }
      if(this.alarmReceiver2 != null) {
         LocalBroadcastManager.getInstance(DataSyncManager.getContext()).unregisterReceiver(this.alarmReceiver2);
      }
   }


   /**
    * Registers scheduleInstallReceiver, not exported from API 33, through registerPackageReceiver.
    */
   private void registerScheduleInstallReceiver() {
      FotaLogger.log(TAG,"registerScheduleInstallReceiver()");
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_AUTO_INSTALL");
      this.registerPackageReceiver(this.scheduleInstallReceiver, filter);
   }



   /**
    * Undoes the four receivers registered in onCreate's helpers, then asks the backup manager of
    * the Gear device to drop its own receivers. When no manager is found, only an error is logged.
    */
   private void unregisterReceivers() {
      this.unregisterReceiver(this.hmqConnectReceiver);
      this.unregisterReceiver(this.timeDateLocaleReceiver);
      this.unregisterReceiver(this.locationProvidersReceiver);
      this.unregisterReceiver(this.calendarEventsReceiver);
      String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
      IBackupRestoreManager manager = this.getManagerByName(deviceId);
      if(manager != null) {
         manager.unregisterReceiver();
      } else {
         SafeLog.logError(TAG, "unregisterReceiver BnR Manager NULL !!!!");
      }
      NotificationPackageReceiver.unregisterReceivers2(this.context);
   }


   /**
    * Registers dstTimeReceiver through registerPackageReceiver.
    */
   private void registerSendDstTimeToBandReceiver() {
      SafeLog.logDebug(TAG, "registerSendDSTTimeToBandReceiver: ");
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND");
      this.registerPackageReceiver(this.dstTimeReceiver, filter);
   }


   /**
    * From API 33, receivers for custom actions must declare their export status.
    * RECEIVER_NOT_EXPORTED limits delivery to this app, and older versions use the plain overload.
    */
   private void registerPackageReceiver(BroadcastReceiver receiver, IntentFilter filter) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
         this.registerReceiver(receiver, filter);
      }
   }


   /**
    * Sends a request code, together with the result receiver, to FOTAUpdateIntentService; replies
    * come back on the main looper through onReceiveResult. fotaServiceRunning stays true until
    * that reply or an error clears it, which blocks a second start.
    */
   private void startIntentService(int requestType) {
      if(this.fotaResultReceiver == null) {
         this.fotaResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
         this.fotaResultReceiver.setCallback(this);
      }

      this.fotaServiceRunning = true;
      // The code is logged in hex with Locale.US; for example, 61441 appears as 0xF001.
      FotaLogger.log(TAG, String.format(Locale.US, "startIntentService: 0x%X", new Object[]{Integer.valueOf(requestType)}));
      Intent intent = new Intent(this, FOTAUpdateIntentService.class);
      intent.putExtra("FOTAUpdateIntentService.Messenger", this.fotaResultReceiver);
      intent.putExtra("requestType", requestType);
      this.startService(intent);
   }


    // It unzips into directory.
    private ArrayList<String> unzipFile(String zipFilePath, String destDir){
        // Extracts every entry under destDir and returns the absolute paths written, in archive
        // order. An entry whose canonical path leaves destDir throws SecurityException, which
        // processDownloadedFile catches. An IOException makes the method return null.
        ArrayList<String> generatedFiles = new ArrayList<String>();
        BufferedOutputStream bufferedOutputStream = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        ZipInputStream zipInputStream = null;
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        File dir = new File(destDir);
        // create output directory if it doesn't exist
        if(!dir.exists()) dir.mkdirs();
        try {
            // The canonical destination is forced to end with a separator, so a sibling such as
            // /data/fw2 does not pass the prefix test for /data/fw.
            String destCanonicalPath = new File(destDir + File.separator).getCanonicalPath();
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
                // The raw entry name is joined to destDir; the canonical check below resolves any
                // ".." before anything is written.
                String filePath = destDir + File.separator + fileName;
                File newFile = new File(filePath);
                String entryCanonicalPath = newFile.getCanonicalPath();

                // Reject entries that escape the destination directory
                if (!entryCanonicalPath.startsWith(destCanonicalPath)) {
                    throw new SecurityException("Unzip failed. Unzip path " + entryCanonicalPath
                    + " dose not contain destination directory: " + destDir);
                }

                Log.d(TAG, "Unzipping to "+newFile.getAbsolutePath());

                // The path is recorded before the entry is written; an IOException discards the
                // whole list.
                generatedFiles.add(newFile.getAbsolutePath());
                //create directories for sub directories in zip
                new File(newFile.getParent()).mkdirs();
                outputStream = new FileOutputStream(newFile);
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                int len = 0;
                // read returns at most the buffer size per call and -1 at the end of the current
                // entry, so this loop copies exactly one entry.
                while ((len = zipInputStream.read(buffer)) > 0) {
                    bufferedOutputStream.write(buffer, 0, len);
                }
                //close output stream
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                outputStream.close();
                // closeEntry skips any unread bytes and positions the stream at the next entry
                // header.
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
            generatedFiles = null;
        } finally {
            // Streams already closed above are closed again here; any IOException this raises is
            // printed and ignored.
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

        // After an IOException this returns null instead of throwing, so the caller can tell a
        // partial extraction from a complete one.
        return generatedFiles;
    }


    // To receive time change broadcast
    private void registerDateTimeReceiver() {
        // Registers timeDateLocaleReceiver for date, time, time-zone and locale changes;
        // unregisterReceivers removes it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(timeDateLocaleReceiver, filter);
    }


    private void processDownloadedFile(String downloadedFilePath, boolean isSFile, String destinationDir) {
        // Unpacks the downloaded zip, hands the extracted paths to onFinishedFirmwareDownload and
        // deletes the zip. A null list from unzipFile, or a SecurityException from an entry
        // outside the destination, stops early and leaves the zip in place.
        try {
            List<String> filesList = unzipFile(downloadedFilePath, destinationDir);
            if (filesList == null) {
                FotaLogger.log(TAG, "Unzip downloaded file failed");
                return;
            }
            onFinishedFirmwareDownload(filesList);

            // The zip is deleted only after onFinishedFirmwareDownload returns; an IOException
            // during extraction skips both.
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


    private List<WearableConnectInfo> getListOfRegisteredDevices(
            final Context context) {
        // Reads every row of the device registry through the device-protected context and builds a
        // WearableConnectInfo from the package, connected flag, bluetooth id and name. A row is
        // skipped when no status manager exists for its id or that manager has no status. The
        // wearable-status support flag comes from the preference "<device
        // id>_SupportWearableStatus".
        SafeLog.logDebug(TAG, "getListOfRegisteredDevices:");
        Uri uri = RegistryUris.DEVICE_URI;
        Cursor cur = null;
        List<WearableConnectInfo> listOfDevices = new ArrayList<WearableConnectInfo>();
        try {
            Context deviceProtectedContext = StorageContextUtils.getDeviceProtectedContext(context);
            cur = deviceProtectedContext.getContentResolver().query(uri, null, null, null, null);
            // moveToFirst returns false for an empty result, so an empty registry gives an empty
            // list.
            if (cur != null && cur.moveToFirst()) {
                do {
                    String packageName = cur.getString(cur.getColumnIndex("package_name"));
                    int connected = cur.getInt(cur.getColumnIndex("connected"));
                    String id = cur.getString(cur.getColumnIndex("bt_id"));
                    String name = cur.getString(cur.getColumnIndex("device_name"));
                    IStatusManager deviceInfo =null;

                    try {
                        deviceInfo = ManagerUtils.getStatusManager(id);
                    } catch (DeviceNotSupportedException con) {
                        con.printStackTrace();
                    }

                    if(deviceInfo != null){
                        DeviceInfo info = deviceInfo.getWearableStatus();
                        if(info != null){
                            String isStatusString = info.getDeviceID() + "_SupportWearableStatus";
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
            // On IllegalArgumentException, the rows collected before it are still returned.
            SafeLog.logError(TAG, "IllegalArgumentException while getListOfRegisteredDevices");
            e.printStackTrace();
        }
        SafeLog.logDebug(TAG, "DB::listOfDevice return " + listOfDevices.size());

        return listOfDevices;

    }


    private void registerTimeTickReceiver(TimeZone timeZone) {
        // Registers the TIME_TICK DST detector only when the zone uses daylight time, and only
        // once because of the null check. A zone without DST removes an existing detector.
        boolean isUseDSTTime = timeZone.useDaylightTime();
        SafeLog.logDebug(TAG, "registerTimeTickReceiver: isUseDSTTime " + isUseDSTTime);

        if(isUseDSTTime) {
            SafeLog.logDebug(TAG, "Timezone uses DST time, so setting time tick receiver");
            if(fotaReceiver==null) {
                fotaReceiver = createTimeTickDstReceiver();
                IntentFilter timeTickIntentFilter = new IntentFilter();
                timeTickIntentFilter.addAction(Intent.ACTION_TIME_TICK);
                registerReceiver(fotaReceiver, timeTickIntentFilter);
            }
        } else {
            if(fotaReceiver!=null) {
                unregisterReceiver(fotaReceiver);
                fotaReceiver = null;
            }
            SafeLog.logDebug(TAG, "No need to set time tick receiver as time zone does not support DST");
        }
    }


    private void resetAfterFailed() {
        // Cleanup after a failed copy: resets the file index, then acts only when the stored
        // status is still UPDATE_COPYING. In that case it marks copying as failed, clears the
        // running flag, shows the notification, removes the local receivers, stops and disconnects
        // the updater, re-arms any scheduled install and closes the UI.
        FotaLogger.log(TAG, "resetAfterFailed");
        failureCount = 0;
        // TODO: NEED TO CHECK THE BELOW IF CONDITION. THERE IS CHANCE TO GO TO STATE TO HANDLED, IF USER PERFORMING OTHER OPERATIONS.
        if (Notification_Id.UPDATE_COPYING == Util.getFOTAStatus(DataSyncManager.getContext())) {
            Util.setFOTAStatus(Notification_Id.UPDATE_COPYING_FAILED, DataSyncManager.getContext());
            Util.setFOTAProcessIsRunning(false, DataSyncManager.getContext());
            showSelectedNotification(Notification_Id.UPDATE_COPYING_FAILED);
            unregisterFotaReceivers();
            if (bluetoothManager !=null) {
                bluetoothManager.updateStopped = true;
                bluetoothManager.disconnect();
            }
            rescheduleAutoInstallFota();
            IUHostManager.getInstance().sendFinishActivitySignal();
        }
    }


    private void resetFotaScenario() {
        // Called from onCreate. If the stored running flag is still set, it clears the flag and
        // releases the FOTA connection block with connectionFlowStop(false).
        FotaLogger.log(TAG, "resetFotaScenario()");
        if (Util.getFOTAProcessIsRunning(DataSyncManager.getContext())) {
            /** stop the flag when failed*/
            Util.setFOTAProcessIsRunning(false, DataSyncManager.getContext());
            try {
                connectionFlowStop(false, "FOTA Fail Exceptional Case");
            } catch (InvalidBTAddressException e) {
                e.printStackTrace();
            }
        }
    }


    private void sendFotaProgress(final int percentage) {
        // Adds the percentage to the download progress intent and sends it to the plugin package
        // only; nothing is sent before downloadFirmwareFile creates that intent.
        if(fotaIntent!=null) {
            fotaIntent.putExtra("fota_progress",percentage);
            fotaIntent.setPackage("com.samsung.android.modenplugin");
            context.sendBroadcast(fotaIntent);
        }
    }


    private void sendFileOnClick() {
        // Entry point for the first file transfer; it runs two seconds after updateBandOnClick
        // opens the file.
        Log.d(TAG, "sendFileOnClickListener()");
        sendGattUpdateStep();
    }


    private void blockOrAllowConnection(boolean needToBlock, String deviceId) {
        // Fetches the connection manager if needed and forwards the block flag. The second
        // argument is passed through as given; resetForFotaFail uses it for a reason text.
        FotaLogger.log(TAG, "blockOrAllowConnection");
        if (connectionManager == null) {
            connectionManager = DataSyncManager.getWearableConnectionMgr2();
        }
        connectionManager.blockConnection(needToBlock, deviceId);
    }


    public void cancelDownloadCheck() {
        // Destroys the FOTA notification and main manager singletons, detaches and drops the
        // result receiver, and clears the running flag so that a new check may start.
        FotaLogger.log(TAG, "inside canceledDownloadCheck tempFotaStatus: ");

        FOTANotificationManager.destroyInstance();
        FOTAMainManager.destroyInstance();

        if( fotaResultReceiver != null) {
            fotaResultReceiver.setCallback(null);
            fotaResultReceiver = null;
        }
        fotaServiceRunning = false;
    }


    public boolean isAlwaysEnabled() {
        return true;
    }



    public String getWappListPackageName(String deviceID, String packageName) throws IOException {

        // TODO: move to deviceinfo hm
        SetupManager setupinfomgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "getWappListPackageName() setupmgr = " + setupinfomgr + ", deviceID = "
                + deviceID);

        String componentName = setupinfomgr.getPackageName(packageName);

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
        // Casts the connection manager to WearableConnectionManager, which builds and sends the
        // locale details.
        SafeLog.logDebug(TAG, "sendLocaleToModen");
        ((WearableConnectionManager) connectionManager).sendLocaleDetailsToModen();

    }



    public boolean canRequestBatteryUsage(final String deviceId) {
        // Returns true only when ICHostManager exists and reports a connected-by value other than
        // 2, which the log names an SCS connection.
        if (null != ICHostManager.getInstance()
                && ICHostManager.getInstance().getConnectedByDeviceID(deviceId) != 2) {
            return true;
        }else{
            SafeLog.logDebug(TAG, "SCS connected. Don't send getWearableBatteryUsageInfo to Gear.");
            return false;
        }
    }


    public boolean canRequestWearableInfo(final String deviceId) {
        // Same rule as canRequestBatteryUsage, applied to the general wearable info request.
        if (null != ICHostManager.getInstance()
                && ICHostManager.getInstance().getConnectedByDeviceID(deviceId) != 2) {
            return true;
        }else{
            SafeLog.logDebug(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
            return false;
        }
    }


    public DeviceInfo startGetWearableStatus(String deviceId) {
        // A non-null id first becomes the connected device in ManagerUtils and has its
        // NotificationManager created; status is then read from ICHostManager. A null id still
        // reaches getWearableStatus.
        SafeLog.logInfo(TAG, "ST::startGetWearableStatus()::deviceId=" + deviceId);
        DeviceInfo info = null;
        if (deviceId != null) {
            ManagerUtils.setConnectedDevice(deviceId);
            NotificationManager.getInstance(deviceId);
        }

        if (null == ICHostManager) {
            SafeLog.logError(TAG, "ST::startGetWearableStatus()::mICHostManager is null");
        } else {
            info = ICHostManager.getWearableStatus(deviceId);
        }

        return info;
    }


    // Reports whether the connected device already runs the forced FOTA version, once.
    public void checkForceFotaForModenLite() {
        FotaLogger.log(TAG, "checkForceFotaforModenLite");
        // Returns early while a FOTA copy is running.
        if (Util.getFOTAProcessIsRunning(DataSyncManager.getContext())) {
            FotaLogger.log(TAG, "getFOTAProcessIsRunning ");
            return;
        }

        // Once the forced-update completion flag is stored, for example by
        // updateForceFotaPrefLite, this check returns before doing anything.
        if(Util.getFotaBooleanPreference("preference_fota_process.is_force_fota_Completed")) {
            return;
        }
        String binaryVersion = BandInfoManager.getInstance().getBinaryVersion(getConnectedDeviceId());
        FotaLogger.log(TAG, "checkForceFotaforModenLite "+binaryVersion);
        // The band's binary version is compared with a fixed target; the result decides which
        // RALSANEX_UPDATED flag listeners receive and whether the view moves to state 21.
        boolean  isLatestSWVersion = DeviceStubUtil.isLatestSWVersion(binaryVersion, "R375XXU0ASCI",false);
        if(isLatestSWVersion) {
            sendFotaUpdatedBroadcast(getConnectedDeviceId(),true);
            IUHostManager.getInstance().updateCurrentView(21);
            FotaLogger.log(TAG, "checkForceFotaforModenLite isLatestSWVersion true ");
        }else{
            sendFotaUpdatedBroadcast(getConnectedDeviceId(),false);
            FotaLogger.log(TAG, "checkForceFotaforModenLite isLatestSWVersion false ");
        }
    }


    public void sendMessageFromFullSetting(byte[] array) {
        // Sends the packet on channel 11 unchanged; getWearableInfo is one caller.
        SafeLog.logDebug(TAG, "sendMessageFromFullSetting()");
        ((WearableConnectionManager) connectionManager).sendMessageToChannel(
                11, array);
    }


    public boolean getWearableInfo() {
        // Requests wearable info only when a device is connected: it builds a message with format
        // 0, type 0 and id 2 and sends it on channel 11. Returns false without sending when no
        // device id is available.
        String deviceId = getConnectedDeviceId();
        SafeLog.logDebug(TAG, "getWearableInfo() - connectedDeviceId: " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        sendMessageFromFullSetting(new MessageData.MessageBuilder()
                .setFormat((byte) 0)
                .setType((byte) 0)
                .setMessageId((byte) 2)
                .build()
                .getPacket());
        return true;
    }


    public boolean startManageSetupInfo(int msgType, String deviceID) {
        // Asks the device's SetupManager to start the given setup info type. Returns false on
        // every path, so callers cannot tell whether anything was sent.
        SafeLog.logDebug(TAG, "startManageSetupInfo() deviceID = " + deviceID);

        if (deviceID != null && deviceID.length() >= 1) {
            // TODO: move to deviceinfo hm
            SetupManager setupinfomgr = ManagerUtils.getSetupMgr(deviceID);
            SafeLog.logDebug(TAG, "startManageSetupInfo() setupmgr = " + setupinfomgr + ", deviceID = "
                    + deviceID);

            setupinfomgr.startSetupInfo(msgType);
        }
        return false;

    }


    public void sendMessageFromQuickMessage(byte[] array) {
        // Sends on channel 18, which sendMessageListToWms uses for the quick-message list.
        SafeLog.logDebug(TAG, "sendMessageFromQuickMessage()");
        ((WearableConnectionManager) connectionManager).sendMessageToChannel(
                18, array);
    }


    public void sendMessageFromWidgets(byte[] array) {
        // Sends on channel 15; setWidgetsOrder is the caller here.
        SafeLog.logDebug(TAG, "sendMessageFromWidgets()");

        ((WearableConnectionManager) connectionManager).sendMessageToChannel(
                15, array);
    }


    public int startManageConnectionInfo(String deviceID, int connectionType) {
        // For connect-style types 1, 4 and 6, a connected_wearable value that does not name a
        // "gear" device is overwritten and then cleared. The request then goes to the connection
        // manager, and on result 0 the type is recorded in SAPHolder. Returns -1 without a
        // connection manager or when the address is invalid.
        logConnectionType(connectionType);

        // Only these connection types rewrite the connected-wearable setting.
        if(connectionType == 1 ||
                connectionType == 4 ||
                connectionType == 6 )
        {
            String tempSettingsVal = null;
            try {
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tempSettingsVal = com.samsung.android.hostmanager.utils.Settings.System.getString(getApplicationContext(), "connected_wearable");
                } else {
                    tempSettingsVal = Settings.System.getString(getContentResolver(), "connected_wearable");
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // A null value skips the rewrite, and so does a value that already contains "gear" in
            // any letter case.
            if(tempSettingsVal != null && !tempSettingsVal.toLowerCase().contains("gear") ) {
                SafeLog.logDebug("CrossConnection", "StartManageConnectionInfo, Write Gear");
                final String GEAR_CONTROL2 = "Gear2";
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Writing "Gear2" and then "" notifies observers of connected_wearable twice;
                    // the stored value ends up empty, and the id setting is cleared too.
                    com.samsung.android.hostmanager.utils.Settings.System.putString(this.getApplicationContext(), "connected_wearable", GEAR_CONTROL2);
                    com.samsung.android.hostmanager.utils.Settings.System.putString(this.getApplicationContext(), "connected_wearable", "");
                    com.samsung.android.hostmanager.utils.Settings.System.putString(this.getApplicationContext(), "connected_wearable_id", "");
                    // Debuggable builds mirror the same writes into Settings.System; failures
                    // there, such as a SecurityException without the write-settings permission,
                    // are logged.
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
        if (connectionManager != null) {
            try {
                connResult = connectionManager.manageConnectionInfo(deviceID, connectionType);
            } catch (InvalidBTAddressException e) {
                e.printStackTrace();
            }
            // Only a successful result updates the SAP holder's connection type; on failure the
            // previous type is kept.
            if (connResult == 0) {
                SAPHolder.setHostManagerConnectionType(connectionType);
            }
        }
        HmLog.logDebug(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);
        return connResult;
    }


    public void checkFotaAfterFirstConnection() {
        // Runs the first FOTA check once. The done flag is set only after startFotaProcess has run
        // with connectivity available, so a call without connectivity is retried on a later Wi-Fi
        // connection.
        FotaLogger.log(TAG, "checkFotaAfterFirstConnection");
        if (Util.getFotaBooleanPreference("preference_fota_process.is_first_check_done"))
            return;


        if (fotaManager ==null) {
            FotaLogger.log(TAG, "checkFotaAfterFirstConnection mFOTAMainManager null");
            fotaManager = FOTAMainManager.getInstance();
        }

        if (FOTAMainManager.getConnectivityAvailable(DataSyncManager.getContext())) {
            FotaLogger.log(TAG, "checkFotaAfterFirstConnection Wi-Fi Connected");
            startFotaProcess();
            Util.setFotaBooleanPreference("preference_fota_process.is_first_check_done",true);
        } else {
            FotaLogger.log(TAG, "checkFotaAfterFirstConnection Wi-Fi not Connected after wifi connection try again");
        }
    }



    public void sendMessageFromFmd(byte[] array) {
        // Sends on channel 2, the channel sendSAMessageToBand uses for agent 2 find requests.
        SafeLog.logDebug(TAG, "sendMessageFromFMD()");
        ((WearableConnectionManager) connectionManager).sendMessageToChannel(
                2, array);
    }


    public void startOrderMyAppsSetupData(String deviceID, boolean order) {

        // Only logs the device id.
        SafeLog.logDebug(TAG, "startOrderMyAppsSetupData() HostManager Side (From App) deviceID = "
                + deviceID);

        try {
            SafeLog.logDebug(TAG, "changed the order in wapplist.xml : ");
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }



    public void checkFotaProcessAndStartCopying(String deviceId) {
        // Starts the scheduled copy unless one is already running. When FOTAMainManager accepts
        // the Bluetooth state and battery JSON, it shows copying, stores UPDATE_COPYING and runs
        // initDeviceActivity; otherwise it re-arms the scheduled install.
        FotaLogger.log(TAG, "checkFotaProcessAndStartCopying()");

        if (Util.getFOTAProcessIsRunning(DataSyncManager.getContext())) {
            FotaLogger.log(TAG,
                    "FOTA process is already runnning. Hence returning... ");
            return;
        }
        // getDeviceInfo(0, ...) supplies the battery level and charging JSON used in the start
        // decision.
        boolean isStartFota = FOTAMainManager.getInstance()
                .checkIfStartFota(isBluetoothDisabled(), getDeviceInfo(0, deviceId));
        FotaLogger.log(TAG, "checkFotaProcessAndStartCopying() isStartFota = " + isStartFota);
        if (isStartFota) {

            showSelectedNotification(Notification_Id.UPDATE_COPYING);
            Util.setFOTAStatus(Notification_Id.UPDATE_COPYING, DataSyncManager.getContext());
            initDeviceActivity();

        } else {
            rescheduleAutoInstallFota();
        }
    }




    public void startPushResultFileToHm(String fileName, String packageName, String deviceId) {

        // Forwards a result file name and package to the device's SetupManager.
        SetupManager setupinfomgr = ManagerUtils.getSetupMgr(deviceId);
        SafeLog.logDebug(TAG, "startPushResultFileToHM() setupmgr = " + setupinfomgr + ", deviceID = "
                + deviceId);
        setupinfomgr.pushResultFile(fileName, packageName);

    }


    public void checkGearBatteryLevelAndStartCopy(int batteryLevel) {
        // Passes the band battery level to FOTAMainManager, which decides whether the copy may
        // begin.
        if (fotaManager ==null) {
            FotaLogger.log(TAG, "checkGearBatteryLevelAndStartCopyProcess mFOTAMainManager is NULL");
            fotaManager = FOTAMainManager.getInstance();
        }
        fotaManager.checkGearBatteryLevelAndStartCopyProcess(batteryLevel);
    }


    public void startQuickSettingsOrderSetup(final String deviceID, final ArrayList<QuickSettingsOrderList> quickSettingsOrderList) {
        // Stores the new quick-settings order, reads it back through getQuickSettingsOrder and
        // sends the packet on channel 19. A null device id or an empty list returns before
        // anything changes; any exception is printed.
        final String TAG = HostManager.TAG;
        SafeLog.logDebug(TAG, "startQuickSettingsOrderSetup() HostManager Side startQuickSettingsOrderSetup(From App) deviceID = " + deviceID);

        if (deviceID == null || quickSettingsOrderList == null || quickSettingsOrderList.size() < 1) {
            SafeLog.logError(TAG, "startQuickSettingsOrderSetup() didn't run. returned!!");

            return;
        }

        SafeLog.logDebug(TAG, "startQuickSettingsOrderSetup() HostManager Side quickSettingsOrderList(From App) size = " + quickSettingsOrderList.size() + ", deviceID = " + deviceID);

        final SetupManager setupinfomgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "startQuickSettingsOrderSetup() setupmgr = " + setupinfomgr + ", deviceID = " + deviceID);

        try {
            setupinfomgr.setQuickSettingsOrder(quickSettingsOrderList);
            SafeLog.logDebug(TAG, "apps_order.xml is generated : " + setupinfomgr.getAppsOrderPath());
            // Need to send updated array to connected PIMs for the given device.
            sendMessageFromQuickSettings(SAMessageDataPacketConstructor.constructQuickSettingsPacketSetInfo(getQuickSettingsOrder(deviceID)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendMessageFromQuickSettings(byte[] array) {
        SafeLog.logDebug(TAG, "sendMessageFromQS()");
        ((WearableConnectionManager) connectionManager).sendMessageToChannel(
                19, array);
    }


    public void clearPreferences(final String fileName) {
        // Clears a preference file in device-protected storage. apply updates the in-memory map at
        // once, so the size logged right after is 0 even though the disk write happens later.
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


    public void handleFirstConnection(final String address) {
        // Resets the device's notification state and the band alarm data for the new address.
        FotaLogger.logDebug(TAG, "handleFirstConnection(deviceId: " + address + ")");
        NotificationManager.getInstance(address).reset(this.context);
        BandAlarmManager.getInstance().setConnectedDeviceId(address);
        BandAlarmManager.getInstance().resetAlarmData();
    }


    public void sendMessageListToWms(String responseFrom) {
        // Builds the quick-message list from the text-template provider's "body" values, newest
        // first by time, and sends it on channel 18. The call-reject cursor is queried too, and
        // both must be non-null for anything to be sent; both cursors are closed on every path.
        SafeLog.logDebug(TAG, "sendMessageListToWMS()");
        callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
        Cursor cursorRejectMsg = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null, "time DESC");

        textTemplateProvider = new SATextTemplateProvider(this);
        Cursor cursorTextTemplate = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null, "time DESC");
        if (cursorRejectMsg != null && cursorTextTemplate != null) {
            try {
                JSONArray jsonMessageList = new ReplyMessageList(cursorTextTemplate).toJsonArray();
                SafeLog.logDebug("QUICK_MESSAGE", "  :: JSON Size = " + jsonMessageList.length());

                ArrayList<String> quickMessageList = new ArrayList<String>(jsonMessageList.length());
                for (int i = 0; i < jsonMessageList.length(); i++) {
                    // Each JSON object's "body" becomes one list entry; for example, [{"body":"On
                    // my way"}] gives ["On my way"].
                    quickMessageList.add(jsonMessageList.getJSONObject(i).getString("body"));
                    SafeLog.logDebug("QUICK_MESSAGE", " ITEM = " + i + " = " + quickMessageList.get(i));
                }
                SafeLog.logDebug("QUICK_MESSAGE", "  :: quickMessageList Size = " + quickMessageList.size());
                final byte[] packetToSend = SAMessageDataPacketConstructor.constructQuickMessagePacketSetInfo(quickMessageList);

                sendMessageFromQuickMessage(packetToSend);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cursorTextTemplate.close();
                cursorRejectMsg.close();
            }
        } else {
            SafeLog.logDebug(TAG, "Cursor is null, returning.");
            if (cursorRejectMsg != null) {
                cursorRejectMsg.close();
            }
            if (cursorTextTemplate != null) {
                cursorTextTemplate.close();
            }
        }
    }


    public boolean startRemoveBackupData(String backupItems, BackupInfo backupInfo) {
        // The first argument is used as the key to look up the backup manager.
        return getManagerByName(backupItems).removeBackupData(backupItems, backupInfo);
    }


    public void onMessageReceived(String deviceId, int agentId, String calleridId, String message) {
    }


    public void initConnectionType() {
        // Resets the SAP holder's connection type to -1 until startManageConnectionInfo records a
        // successful one.
        SafeLog.logDebug(TAG, "initConnType()");
        SAPHolder.setHostManagerConnectionType(-1);
    }


    public boolean sendMessageToHost(int id, String devId, String data) {

        // Routes host messages by id. 1987 unpacks watch-face resources and returns that result;
        // 8001 parses devId as JSON and dispatches a backup or restore command by its msgId. Every
        // other path, including a handled 8001 command, ends by logging and returning false.
        SafeLog.logDebug(TAG, "sendMessagetoHM");

        if (id == 1987) {
            SafeLog.logDebug(WATCH_FACE_TAG, "sendMessagetoHM" + " - " + "UNPACK_WATCHFACE_RESOURCES");
            return WatchFaceUtils.unzipResourcesfromAssets(data);
        }

        if (id == 8001) {
            JSONObject jobject;
            try {
                // For id 8001 the devId argument carries the JSON, and its "deviceid" field is
                // passed on as the category; for example,
                // {"msgId":"bnr_backup_cancel","deviceid":"X"} cancels the backup for X.
                jobject = new JSONObject(devId);
                String msgType = (jobject.getString("msgId"));
                String categoryType = (jobject.getString("deviceid"));
                if (msgType.equalsIgnoreCase("bnr_restore_get_devices_list")) {
                    SCloudBNRManagerV2.getInstance().getDevicesList(context, categoryType);
                } else if (msgType.equalsIgnoreCase("bnr_backup_get_items")) {
                    SCloudBNRManagerV2.getInstance().getBackupData(context, categoryType);
                } else if (msgType.equalsIgnoreCase("bnr_backup_start")) {
                    String backupItems = jobject.getString("selected_items_string");
                    String bundledPackages = jobject.getString("selected_items_display_string");
                    SCloudBNRManagerV2.getInstance().doBackup(context, categoryType, backupItems, bundledPackages);
                } else if (msgType.equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
                    SCloudBNRManagerV2.getInstance().getRestoreData(context, categoryType);
                } else if (msgType.equalsIgnoreCase("bnr_delete_device")) {
                    String fileName = jobject.getString("delete_items");
                    SCloudBNRManagerV2.getInstance().deleteDevices(context, categoryType, fileName);
                } else if (msgType.equalsIgnoreCase(BNR_RESTORE_START)) {
                    boolean isOOBERestore = false;
                    String selectedDate = jobject.getString("data");
                    // isOOBERestore is optional and defaults to false. The other fields read here
                    // are required and throw JSONException when absent, which ends the dispatch.
                    if (jobject.has("isOOBERestore"))
                        isOOBERestore = jobject.getBoolean("isOOBERestore");
                    String selectedPackage = jobject.getString("selected_items_display_string");
                    SCloudBNRManagerV2.getInstance().doRestore(context, categoryType, selectedDate, selectedPackage, isOOBERestore);
                } else if (msgType.equalsIgnoreCase("bnr_backup_cancel")) {
                    SCloudBNRManagerV2.getInstance().cancelBackup(context, categoryType);
                } else if (msgType.equalsIgnoreCase(BNR_RESTORE_CANCEL)) {
                    SCloudBNRManagerV2.getInstance().cancelRestore(context, categoryType);
                } else if (msgType.equalsIgnoreCase("bnr_delete_cancel")) {
                    SCloudBNRManagerV2.getInstance().cancelDelete(context, categoryType);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SafeLog.logDebug(TAG, "request3GConnectionSettings()::mHostManager is null.");
        return false;
    }


    public void startRequestAppsIcon(final String deviceId) {
        // Checks for an empty id and otherwise only logs.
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
    public void initDeviceActivity() {
        final Context context = DataSyncManager.getContext();
        // Reading the mode first decides both whether the RALSANEX files are present and how many
        // of them are sent.
        cachedFotaMode = Util.numberOfFilesNeedsToBeUpdated();
        if (Util.isRalsanexFilesPresent(cachedFotaMode)) {
            WearableConnectionManager.registerForSAPStatus(DataSyncManager.getContext(), sapStatusReceiver2);
            bandThreshold = -1.0f;
            flagT = false;
            // Despite its name, deviceId holds the stored file paths; entry 0 is sent first.
            deviceId = Util.getFileNames(DataSyncManager.getContext());
            fileNameWithPath = deviceId.get(0);
            bandFilePath = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
            // In mode 1 with an R370 file, failureCount starts at 2, and the second file is used
            // when firmware is marked to be installed. Otherwise it starts at 1.
            // updateBandOnClickListener adds one when it moves on to the second file.
            if ((cachedFotaMode == 1) && bandFilePath.contains("R370")) {
                failureCount = 2;
                if (Util.getIsFwToBeInstalled(this.context)) {
                    fileNameWithPath = deviceId.get(1);
                    bandFilePath = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
                }
            } else {
                failureCount = 1;
            }

            FotaLogger.logDebug(TAG, "initDeviceActivity() fileNameWithPath: " + fileNameWithPath + " fileName: " + bandFilePath);
            instance = HostManager.this;
            showSelectedNotification(Notification_Id.UPDATE_COPYING);
            // A new updater is built for every copy, replacing any earlier one together with its
            // state.
            bluetoothManager = new RalsanexStepUpdater(context, instance);
            deviceInfo = DeviceInfo2.getInstance();
            // The running flag is set before the receivers exist; handleFotaFailure,
            // resetAfterFailed and resetAllSettings are the paths that clear it again.
            Util.setFOTAProcessIsRunning(true, DataSyncManager.getContext());
            connectionStateReceiver = new BluetoothGattReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);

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
                    IUHostManager.getInstance().updateCurrentView(4);
                    // flagT lets only the first GATT update after init schedule updateBandOnClick,
                    // 2000 ms later on the main looper. Later updates still run handleIntent and
                    // the view refresh. flagT is reset to false at the start of
                    // initDeviceActivity.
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
                    // A missing extra reads as 0.
                    int progress = intent.getIntExtra("progress", 0);
                    SafeLog.logDebug(TAG, "progressUpdateReceiver onReceive progress: " + progress);
                }

            };

            // Registered on LocalBroadcastManager, so only in-process broadcasts reach these
            // receivers. updateBandOnClickListener sends "BluetoothGattUpdate" the same way.
            LocalBroadcastManager.getInstance(DataSyncManager.getContext()).registerReceiver(connectionStateReceiver, new IntentFilter("ConnectionState"));
            LocalBroadcastManager.getInstance(DataSyncManager.getContext()).registerReceiver(bluetoothGattReceiver, new IntentFilter("BluetoothGattUpdate"));
            LocalBroadcastManager.getInstance(DataSyncManager.getContext()).registerReceiver(progressUpdateReceiver, new IntentFilter("ProgressUpdate"));
            flagU = true;

            // Blocking the normal connection with this reason requests a type 2 disconnect;
            // sapStatusReceiver2 starts the GATT connection when status 0 arrives.
            connectedDeviceId2 = "Fota Start";
            try {
                connectionFlowStop(true, connectedDeviceId2);
            } catch (InvalidBTAddressException e) {
                e.printStackTrace();
            }
        } else {
            handleFotaFailure();
        }
    }


    public void sendRunestoneData(final byte[] data) {
        // Logs the packet bytes, then hands the packet to the RuneStone agent; without an agent
        // the data is dropped.
        SafeLog.logDebug(TAG, "sendRunestoneData: ");
        dumpPacket(data);
        if (runestoneManager != null) {
            runestoneManager.sendRunestoneData(data);
        } else {
            SafeLog.logDebug(TAG, "sendRunestoneData: RunestoneSAPService is null");
        }
    }


    public void startRequestAuthCode(int requestCode, String deviceId, final String packageName) {

        // Maps the numeric code to a request mode and lets the account controller request an auth
        // code for the package.
        HmLog.logDebug(TAG, "SA::RL::SCS::startRequestAuthCodeWithReqId()" + "::" + "deviceID=" + deviceId + " packageName : " + packageName);
        SARequestAppInfo.REQUEST_MODE requestType = SARequestAppInfo.requestModeFromCode(requestCode);
        SamsungAccountController controller = SamsungAccountController.getInstance();
        controller.requestAuthCode(requestType, deviceId, packageName);

    }


    public void reconnectDeviceTask() {
        // Starts the prepared connect task, then waits through its callback for the GATT
        // connection; sapStatusReceiver2 must have built the task first.
        FotaLogger.logDebug(TAG, "inside connectDeviceTaskAgain");
        connectTask.execute();
        connectTask.getCallback().waitForGattConnection();
    }


    public void initMainScreenItems() {
        // After service discovery, queues the A to D queue characteristics on the updater in the
        // order they are found, registers the register characteristic, and starts reading the
        // queued characteristics one by one. Any exception, such as no GATT handle yet, is logged
        // and nothing is read.
        Log.i(TAG, "initMainScreenItems");
        try {
            List<BluetoothGattService> bluetoothGattServices = BluetoothGattSingleton.getGatt().getServices();
            Log.i(TAG, "Services value: " + bluetoothGattServices.toString());
            for (BluetoothGattService gattService : bluetoothGattServices) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().equals(Statics.UUID_QUEUE_A)) {
                        bluetoothManager.characteristicsQueue.add(gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().equals(Statics.UUID_QUEUE_B)) {
                        bluetoothManager.characteristicsQueue.add(gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().equals(Statics.UUID_QUEUE_C)) {
                        bluetoothManager.characteristicsQueue.add(gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().equals(Statics.UUID_QUEUE_D)) {
                        bluetoothManager.characteristicsQueue.add(gattCharacteristic);
                    } else if (gattCharacteristic.getUuid().equals(Statics.UUID_REGISTER)) {
                        BluetoothGattSingleton.registerCharacteristic(gattCharacteristic);
                    }
                }
            }
            bluetoothManager.readNextCharacteristic();
        } catch (Exception e) {
            SafeLog.logError(TAG, "initMainScreenItems: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }


    public void sendSAMessageToBand(String _id, int agentId, String msgType, String message) {


        // Dispatches by agent id: 6 for watch faces, 2 for find-my-band start (100) and stop
        // (101), 12 for debug requests named by msgType, and 11 for reset (message 33) or restart
        // (43). Unknown agents or types send nothing.
        if (agentId == 6) {
            byte[] msgData = WatchfaceSAMessageData.buildMSGData(msgType, message);
            // A null packet from the watch-face builder is not sent.
            if (msgData != null) {
                SafeLog.logDebug(WATCH_FACE_TAG, "sendSAMessageToBand" + " - " + "WATCH_FACES_AGENT_ID : " + ClocksListStore.toHexDump(msgData));
                ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, msgData);
            }
            return;
        } else if (agentId == 2) {
            // For agent 2, msgType must be numeric; Integer.parseInt throws NumberFormatException
            // otherwise, and the exception reaches the caller.
            int iMsgType = Integer.parseInt(msgType);
            if (100 == iMsgType) {
                SafeLog.logDebug(TAG, " FIND_MY_BAND_START_ALERT trigger ");
                byte[] data = null;
                // The start request carries whether message contains "callState : true"; for
                // example, "x callState : true" gives true.
                data = SAMessageDataPacketConstructor.sendFindMyBandStartAlertRequest(message.contains("callState : true"));
                sendMessageFromFmd(data);
            } else if (101 == iMsgType) {
                SafeLog.logDebug(TAG, " FIND_MY_BAND_STOP_ALERT trigger ");
                // Stopping first broadcasts the widget stop action, then sends the stop request to
                // the band.
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
                BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
                SafeLog.logDebug(TAG, "Send FindMyWatchAlertStop intent!!! ");

                byte[] data = null;
                data = SAMessageDataPacketConstructor.sendFindMyBandStopAlertRequest();
                sendMessageFromFmd(data);
            }
            return;
        } else if (agentId == 12) {
            SafeLog.logDebug(TAG, "DEBUG_AGENT_ID: msgType:" + msgType);

            // Only START_LOGDUMP checks the built packet for null; the other debug types send
            // whatever buildMsgData returns.
            if (msgType.equals("START_LOGDUMP")) {
                byte[] data = DebugSAMessageData.buildMsgData(message);
                if (data != null) {
                    ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, data);
                } else {
                    SafeLog.logDebug(TAG, "DebugSAMessageData.buildMsgData returned null");
                }
            } else if (msgType.equals("SKU_CODE_INFO")) {
                byte[] data = DebugSAMessageData.buildMsgData(message);
                ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, data);
            } else if (msgType.equals("START_SENSOR_DUMP")) {
                SafeLog.logDebug(TAG, msgType);
                byte[] data = DebugSAMessageData.buildMsgData(message);
                ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, data);
            } else if (msgType.equals("STOP_SENSOR_DUMP")) {
                SafeLog.logDebug(TAG, msgType);
                byte[] data = DebugSAMessageData.buildMsgData(message);
                ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, data);
            } else if (msgType.equals("GET_SKU_CODE")) {
                byte[] data = DebugSAMessageData.buildMsgData(message);
                ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, data);
            } else if (msgType.equals("GET_HW_VERSION")) {
                byte[] msgData = DebugSAMessageData.buildMsgData(message);
                SafeLog.logDebug(WATCH_FACE_TAG, "sendSAMessageToBand" + " - " + "GET_HW_VERSION : " + ClocksListStore.toHexDump(msgData));
                ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, msgData);
            } else if (msgType.equals("GET_TSP_VERSION")) {
                byte[] msgData = DebugSAMessageData.buildMsgData(message);
                SafeLog.logDebug(WATCH_FACE_TAG, "sendSAMessageToBand" + " - " + "GET_TSP_VERSION : " + ClocksListStore.toHexDump(msgData));
                ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, msgData);
            }
        } else if (agentId == 11) {
            if (msgType.equals("RESET_BAND")) {
                SafeLog.logDebug(TAG, "MSG_TYPE_RESET_BAND");
                // Reset and restart are plain messages with format 0 and type 0; they differ only
                // in message id.
                MessageData msgData = new MessageData.MessageBuilder().setType((byte) 0).
                        setFormat((byte) 0).
                        setMessageId((byte) 33).build();
                ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, msgData.getPacket());
            } else if (msgType.equals("RESTART_BAND")) {
                SafeLog.logDebug(TAG, "MSG_TYPE_RESTART_BAND");
                MessageData msgData = new MessageData.MessageBuilder().setType((byte) 0).
                        setFormat((byte) 0).
                        setMessageId((byte) 43).build();
                ((WearableConnectionManager) connectionManager).sendMessageToChannel(agentId, msgData.getPacket());
            }
        }
    }



    /**
     * Does nothing unless isConnected reports the device as connected. Only GET_TOKEN_ALL
     * triggers a request, and every other type is just logged.
     */
    public void startRequestToken(int requestCode, String deviceId) {
        // isConnected returns false for an empty id, so an empty id is rejected here as well.
        if (!isConnected(deviceId)) {
            HmLog.logDebug(TAG, "CM::SCS::startRequestToken() the device is not connected.");
            return;
        }
        SARequestAppInfo.REQUEST_MODE requestType = SARequestAppInfo.requestModeFromCode(requestCode);
        HmLog.logDebug(TAG, "SCS::GS::startRequestToken() requestMode : " + requestType.toString());

        final SamsungAccountController controller = SamsungAccountController.getInstance();
        switch (requestType) {
            case GET_TOKEN_ALL:
                controller.requestTokenFromUI(requestType, SARequestAppInfo.SERVICE_ID.HM);
                break;
            default:
                SafeLog.logDebug(TAG, "startRequestToken() unknown request mode");
                break;
        }
    }


    public void connectionFlowStop(boolean isFotaBlockConnection, String reason) throws InvalidBTAddressException {
        // Blocks or unblocks the connection with the reason, then requests disconnect type 2 when
        // blocking or connect type 1 when releasing, matching logConnectionType's labels. Without
        // a Gear device id, nothing is sent and only the default message is logged.
        FotaLogger.logDebug(TAG, "connectionFlowStop ");
        String btAddr = getGearDeviceName();

        if (connectionManager == null) {
            connectionManager = DataSyncManager.getWearableConnectionMgr2();
        }
        String fotaBlock = " connectionFlowStop device id is null";
        if (btAddr != null) {
            connectionManager.blockConnection(isFotaBlockConnection, reason);
            if (isFotaBlockConnection) {
                connectionManager.manageConnectionInfo(btAddr, 2);
                fotaBlock = "isFotaBlockConnection :" + isFotaBlockConnection + " reason is : " + reason;
            } else {
                connectionManager.manageConnectionInfo(btAddr, 1);
                fotaBlock = "isFotaBlockConnection :" + isFotaBlockConnection + " reason is : " + reason;
            }
        }
        FotaLogger.logInfo(TAG, fotaBlock);
    }


    public void updateBandOnClickListener() {
        // Moves the transfer to the second stored file. It increments the file index, opens entry
        // 1, sets the chunk and block sizes again, and sends step 6 for a Moden device or step 2
        // otherwise. Missing update files lead to handleFotaFailure.
        if (Util.isRalsanexFilesPresent(cachedFotaMode)) {
            failureCount++;
            FotaLogger.logDebug(TAG, "updateBandOnClickListener() going to send the second file.");
            fileNameWithPath = deviceId.get(1);
            bandFilePath = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
            File file = new File(fileNameWithPath);

            if (file.exists()) {
                Log.d(TAG, "next file size will be:" + file.length());
            }
            bluetoothManager.setFileName(bluetoothManager.getFileName());
            bluetoothManager.setFileName(bandFilePath);

            try {
                bluetoothManager.setFile(FirmwareFile.open(bandFilePath));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(DataSyncManager.getContext(), "Please check if file is available in the path!!", Toast.LENGTH_SHORT).show();
            }
            Log.d(TAG, "bluetooth manager type: " + bluetoothManager.type);

            int blockSize = 1;
            // Same block-size rule as sendGattUpdateStep: type 1 uses the absolute configured
            // size, and a zero size stops with a dialog before anything is sent.
            if (bluetoothManager.type == 1) {

                blockSize = 0;
                try {
                    blockSize = Math.abs(FOTAConstants.getBlockSize());
                } catch (NumberFormatException e) {
                    blockSize = 0;
                }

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

            bluetoothManager.getFile().setChunkSize();
            bluetoothManager.getFile().setBlockSize(blockSize);

            SafeLog.logDebug(TAG, "going to send the broadcast to GATT UPDATE");
            Intent intent = new Intent();
            intent.setAction("BluetoothGattUpdate");
            if (Util.isModenDevice()) {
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
        // Resets the backup manager found for the address.
        IBackupRestoreManager manager = getManagerByName(address);
        manager.startReset();
    }


    public void initializeFotaProcess() {
        // Initializes FOTAMainManager's process, then stores the intentionally-closed flag, which
        // onReceiveResult reads when the server has no newer version.
        FotaLogger.logDebug(TAG, "initializeFOTAProcess()");
        fotaManager.initializeFOTAProcess();
        // The process is initialized first, then marked as closed in Util.
        Util.setFOTAProcessIsIntentionallyClosed(true, DataSyncManager.getContext());
    }


    public boolean startRestoreWearable(BackupInfo backupInfo, String restorePackages, String backupData, String backupItems) {
        // The restore packages string serves as the manager lookup key, and "1" goes in the third
        // argument.
        return getManagerByName(restorePackages).restoreWearable(backupInfo, restorePackages, "1", backupItems);
    }


    public boolean isBackupFileExists(String backupFiles) {
        // Checks whether the local backup file exists for the manager found by the given key.
        String filePath = BackupFileUtils.getIntCardPathForLocalBR(context, getManagerByName(backupFiles));
        File file = new File(filePath);
        return file.exists();
    }


    public void updateNetworkRoaming(final boolean show) {
        // Sends time details to the band with the network roaming state and the device type. show
        // is true only from the roaming listener, which asks for both home and roaming zones.
        String name = getGearDeviceName();
        int deviceType = getDeviceTypeInt(name);
        boolean roamingEnabled = false;
        if (telephonyManager != null) {
            roamingEnabled = telephonyManager.isNetworkRoaming();
        }
        ((WearableConnectionManager) connectionManager).sendTimeDetailsToBand(roamingEnabled, show, deviceType);
    }


    public void downloadFirmwareFile(String binaryPath, String fotaBinaryName) {
        // Starts the download through the intent service with request 61443 and arms the
        // one-minute watchdog. The path and name arguments are only logged here.
        blockCount = -1;
        setFotaProgressChecker(true);
        FotaLogger.logDebug(TAG, "downloadFirmwareFile fotaBinaryPath: " + binaryPath + " url: " + fotaBinaryName);
        fotaIntent = new Intent("com.samsung.android.modenplugin.ralsanex.action.FOTA_PROGRESS_DOWNLOADING");
        startIntentService(61443);
    }


    public boolean isBluetoothDisabled() {
        // True when there is no adapter or it is off. An exception while checking counts as
        // enabled, so the method returns false.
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
        // Deletes the connection manager's controller whatever address is given.
        connectionManager.deleteController();
    }


    public boolean isConnected(String address) {
        // Empty or null ids are treated as not connected; otherwise the connection manager
        // decides.
        if (TextUtils.isEmpty(address)) {
            SafeLog.logDebug(TAG, "isConnected() " + "BTAddress is empty, return false");
            return false;
        }

        return connectionManager.isConnected(address);
    }


    public void setDeviceFlag(String btAddr, boolean isFotaBlockConnection) {
        if (connectionManager != null) {
            connectionManager.setAutoSwitchOffOn(btAddr, isFotaBlockConnection);
        }
    }


    public AdvancedFeatures getAdvancedFeatures() {
        SafeLog.logDebug(TAG, "getAdvancedFeatures()");
        return SettingManager.getInstance().getAdvancedFeatures();
    }


    public boolean isConnecting() {
        // True when any socket of the connection manager is connecting. A missing manager, no
        // sockets, or an exception while iterating returns false.
        SafeLog.logDebug(TAG, "isConnecting()");
        if (connectionManager != null)
        {
            Map<String, HMSAPSASocket> sockets = connectionManager.getSASockets();
            if (sockets != null) {
                if (sockets.size() > 0) {
                    try {
                        Iterator<Map.Entry<String, HMSAPSASocket>> iterator = sockets.entrySet().iterator();
                        while (iterator.hasNext())
                        {
                            Map.Entry<String, HMSAPSASocket> entry = iterator.next();
                            if(entry.getValue().isConnecting)
                            {
                                //already connecting
                                SafeLog.logDebug(TAG, "CM::already conncting socket = " +entry.getValue().getDeviceBTAddress());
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



    public void updateFotaProgress(float progress) {
        // Turns the current file's percentage into overall progress. With several files, a Moden
        // device weights by size: the first file is p% of rsrc over the total, the second is rsrc
        // plus p% of firmware over the total. For rsrc 100 KB, firmware 300 KB and p 50, that
        // gives 12.5 and then 62.5. Other devices halve: 25 and then 75. One-file mode passes p
        // through unchanged.
        float localProgress = progress;

        if (cachedFotaMode == -1) {
            cachedFotaMode = Util.numberOfFilesNeedsToBeUpdated();
        }

        if (cachedFotaMode == 1) {

        } else {

            // Scale the progress of the current file to the progress over all files
            if (Util.isModenDevice()) {
                if (failureCount == 1) {
                    // connectionType holds the rsrc size and fotaStep the total, so 50% of the
                    // first file is 0.5 × rsrc / total × 100.
                    double filesSum = (((progress * 0.01) * connectionType)) + 0;
                    double calculatedProgress = (filesSum / fotaStep) * 100;
                    localProgress = (float) calculatedProgress;

                } else if (failureCount > 1) {
                    double filesSum = connectionType + ((progress * 0.01) * fotaRetryCount);
                    double calculatedProgress = (filesSum / fotaStep) * 100;
                    localProgress = (float) calculatedProgress;
                }
            } else {

                if (failureCount == 1) {
                    localProgress = (localProgress / 2f);

                } else if (failureCount > 1) {

                    localProgress = (progress / 2f) + 50f;
                }
            }
        }

        // Forwards only a rise beyond bandScaleFactor: with 12.5 last shown and a factor of 0.5,
        // 12.9 is dropped, while 13.1 is shown and becomes the new threshold.
        if (localProgress > (bandThreshold + bandScaleFactor)) {
            bandThreshold = localProgress;
            IUHostManager.getInstance().setFileTransferProgress(localProgress);
        }

    }



    public void startSetAppsOrderSetup(String deviceId, final ArrayList<AppsOrderSetup> myAppsOrderList) {
        // Stores the app order in the device's SetupManager and writes apps_order.xml. A null id
        // or an empty list returns first, and exceptions are printed.
        SafeLog.logDebug(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) deviceID = " + deviceId);

        if(deviceId==null || myAppsOrderList == null || myAppsOrderList.size() < 1)
        {
            SafeLog.logError(TAG, "startSetAppsOrderSetup() didn't run. returned!!");
            return;
        }

        SafeLog.logDebug(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) size = " + myAppsOrderList.size() + ", deviceID = " + deviceId);

        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);

        SafeLog.logDebug(TAG, "startSetAppsOrderSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setAppsOrderSetup(myAppsOrderList);
            SafeLog.logDebug(TAG, "apps_order.xml is generated : " + setupmgr.writeAppsOrderXml());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public List<BackupInfo> getBackupInfo(String deviceId) throws RemoteException {

        // Looks up the backup manager by device id and returns its backup list.
        IBackupRestoreManager mgr = getManagerByName(deviceId);
        return mgr.getBackupList(deviceId);
    }



    public void handleFotaError(FotaErrorType errorType, String message) {
        // Clears the auto-update and service-running flags for every error, but only Downloading
        // errors change the UI. A watchdog timeout stops the checker and shows the cancelled
        // notification; other download errors reset the stored status to default.
        FotaLogger.log(TAG, "onError() Firmware errorType: " + errorType + " message: " + message);
        autoUpdateDone = false;
        autoFotaStarted =false;
        fotaServiceRunning = false;


        if (FotaErrorType.Downloading.equals(errorType)) {



            IUHostManager.getInstance().updateCurrentView(9);
            if (message.equals("Fota Download Timeout")) {
                blockCount = -1;
                setFotaProgressChecker(false);
                showSelectedNotification(Notification_Id.UPDATE_CANCELED);
            } else {
                Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, DataSyncManager.getContext());
            }
        }
    }


    public void setFotaProgressChecker(boolean flag) {
        // true arms a one-minute watchdog and replaces any pending one, since all callbacks on
        // fotaHandler are removed first. Each rising download percentage calls this again, so the
        // timeout fires only after a minute without progress. false cancels the watchdog and drops
        // both handler and task.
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



    public void startSetFontsSetup(final String deviceId, final ArrayList<FontsSetup> fontsSetupArrayList) {

        // Saves the font setup and writes fontlist.xml. When that succeeds, it finds the first
        // font marked shown and logs its family name.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);
        SafeLog.logDebug(TAG, "startSetFontsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setFontsSetup(fontsSetupArrayList);
            boolean generated = setupmgr.writeFontListXml();
            SafeLog.logDebug(TAG, "startSetFontsSetup() fontlist.xml is generated : " + generated);

            if(generated)
            {
                ArrayList<FontsSetup> loadedFonts = setupmgr.getFontsSetup();
                String idleFontFamilyName = null;
                for(FontsSetup fontsSetup : loadedFonts)
                {
                    if(fontsSetup != null && fontsSetup.getShownState())
                    {
                        idleFontFamilyName = fontsSetup.getFamilyName();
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
        // Accepts every device id.
        return true;
    }


    public void onFinishedFirmwareDownload(List<String> filenames) {
        // Records the downloaded files. The name containing "rsrc" is the resource file and any
        // other name is the firmware file; if several match, the last of each kind wins. The
        // resource file is stored first, sizes are saved per file and as a total, the status
        // becomes ready to install, and the UI is refreshed.
        FotaLogger.log(TAG, "onFinishedFirmwareDownload After un-zipping: " + filenames + " ralsanexFileNames: ");

        ArrayList<String> localFilenames = new ArrayList<String>();

        int ralsanexFilesTotalSize = 0;

        String rsrcFileName = null;
        String fwFileName = null;

        // For example, [a/fw.bin, a/x_rsrc.bin] yields rsrc a/x_rsrc.bin and firmware a/fw.bin,
        // stored in that order.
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

            // The int cast keeps sizes up to Integer.MAX_VALUE bytes, and a missing file reads as
            // length 0.
            int fileSize = (int) file.length();

            if (filename.contains("rsrc")) {
                connectionType = fileSize;
                Util.setRalsanexFilesSizeRSRC(fileSize, DataSyncManager.getContext());
            } else {
                fotaRetryCount = fileSize;
                Util.setRalsanexFilesSizeFW(fileSize, DataSyncManager.getContext());
            }

            ralsanexFilesTotalSize = ralsanexFilesTotalSize + fileSize;
        }

        fotaStep = ralsanexFilesTotalSize;

        FotaLogger.log(TAG, "total ralsanex files size: " + ralsanexFilesTotalSize);

        fileNameWithPath = Util.getFileNames(DataSyncManager.getContext()).get(0);

        // A background auto-update shows ready-to-install here and, unless the weekly task started
        // it, schedules the install for 2 AM.
        if(autoUpdateDone) {


            showSelectedNotification(Notification_Id.UPDATE_READY_TO_INSTALL);


            if(!autoFotaStarted)
            {
                scheduleFotaAt2Am();
            }

        }

        Util.setFOTAStatus(Notification_Id.UPDATE_READY_TO_INSTALL, DataSyncManager.getContext());
        Util.setFileNames(localFilenames, DataSyncManager.getContext());
        Util.setRalsanexFilesSize(ralsanexFilesTotalSize, DataSyncManager.getContext());

        IUHostManager.getInstance().updateCurrentView(2);
        // Both auto flags are cleared once the download has been recorded.
        autoUpdateDone = false;
        autoFotaStarted =false;

    }





    public void startSetHideAppsSetup(String deviceId, final ArrayList<HideAppsSetup> myHideApps) {
        // Marks apps as hidden in wapplist.xml and then rewrites apps_order.xml to match. A null
        // id or an empty list returns first.
        SafeLog.logDebug(TAG, "startSetHideAppsSetup() HostManager Side myHideApps (From App) deviceID = " + deviceId);

        if(deviceId==null || myHideApps == null || myHideApps.size() < 1)
        {
            SafeLog.logError(TAG, "startSetHideAppsSetup() didn't run. returned!!");
            return;
        }

        SafeLog.logDebug(TAG, "startSetHideAppsSetup() HostManager Side myAppsOrderList(From App) size = " + myHideApps.size() + ", deviceID = " + deviceId);

        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);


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
       // Forwards a system backup request with the given mode to the device's backup manager.
       getManagerByName(deviceId).onSystemBackupRequest(backupMode);
    }


    /**
     * Clears the stored connected wearable when it names a "gear" (any case) device that is not
     * actually connected. API 23+ goes through com.samsung.android.hostmanager.utils.Settings, with an optional extra write to
     * Settings.System; older versions write Settings.System directly.
     */
    public void setInitialConnectedValue(Context context) {
        SafeLog.logDebug(TAG, "IU::setInitialConnectedValue()");
        String connectedWearableName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectedWearableName = com.samsung.android.hostmanager.utils.Settings.System.getString(context, "connected_wearable");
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    deviceId = com.samsung.android.hostmanager.utils.Settings.System.getString(context, "connected_wearable_id");
                } else {
                    deviceId = Settings.System.getString(context.getContentResolver(), "connected_wearable_id");
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            HmLog.logDebug(TAG, "connected_wearable : " + connectedWearableName + " id : " + deviceId);

            // With a stored id, the values are cleared only when that device is not connected, and
            // its registry row is then marked disconnected.
            if (null != deviceId && !deviceId.isEmpty()) {
                boolean connected = isConnected(deviceId);

                if (!connected) {
                    HmLog.logDebug(TAG, "Initialize connected_wearable value");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable", "");
                        com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable_id", "");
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
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable", "");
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


    public void startSetIMESetup(String deviceId, final ArrayList<IMESetup> imeSetupArrayList) {
        // Saves the IME setup and writes imelist.xml, printing any exception.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);
        SafeLog.logDebug(TAG, "startSetTTSSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setImeSetup(imeSetupArrayList);
            SafeLog.logDebug(TAG, "startSetIMESetup() imelist.xml is generated : " + setupmgr.writeImeListXml());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getClockDateString(String deviceId) {
        // Only logs the request.
        SafeLog.logDebug(TAG, "HostManager Side getClockDateString(From App)");
    }




    public void setItemValue(int index, String value) {
        // For a non-negative index, replaces one short value with its long form and logs the pair;
        // negative indexes do nothing.
        if(index>=0)
        {
            if(Objects.equals(value, "Dialog Semi")){
                value = "Dialog Semiconductor";
            }
            SafeLog.logDebug(TAG, "setItemValue index: " + index + " value: " + value);
        }
    }


    public void startSetMyAppsSetup(String deviceId, final ArrayList<MyAppsSetup> myAppsList) {

        // Stores the app list and writes wapplist.xml. A null id or an empty list returns first.
        SafeLog.logDebug(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) deviceID = " + deviceId);
        if(deviceId==null || myAppsList == null || myAppsList.size() < 1)
        {
            SafeLog.logError(TAG, "startSetMyAppsSetup() didn't run. returned!!");
            return;
        }

        SafeLog.logDebug(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) size = " + myAppsList.size() + ", deviceID = " + deviceId);
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);
        SafeLog.logDebug(TAG, "startSetMyAppsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setMyAppsSetup(myAppsList);
            SafeLog.logDebug(TAG, "wapplist.xml is generated : " + setupmgr.writeAppListXml());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getConnectedByDeviceID(String deviceId) {
        // Returns the connected column of the first registry row for the id, or 0 when there is no
        // row.
        SafeLog.logDebug(TAG, "getConnectedByDeviceID: deviceID = " + deviceId);
        int connectStatus = 0;

        List<DeviceRegistryData> deviceList = connectionState.queryDeviceByDeviceId(deviceId, context);
        if (deviceList != null && deviceList.size() > 0) {
            connectStatus = deviceList.get(0).connected;
            SafeLog.logDebug(TAG, "getConnectedByDeviceID: connectStatus = " + connectStatus);
        } else {
            SafeLog.logDebug(TAG, "getConnectedByDeviceID: deviceList = " + deviceList);
        }
        return connectStatus;
    }


    public void startSetSettingsSetup(String deviceId, String tag, String value) {

        // Stores the setting and runs handleChangeSettings, then reads the smart relay flag for
        // logging only. A missing SetupManager skips all of it.
        SafeLog.logDebug(TAG, "deviceID : " + deviceId + " , tag : " + tag + " , value : " + value);

        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);
        SafeLog.logDebug(TAG, "startSetSettingsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);
        boolean isSmartrelay = false;
        if (setupmgr != null) {
            setupmgr.setSettingValue(tag,value);
            handleChangeSettings(deviceId, tag, value);

            SafeLog.logDebug(TAG, "mSetupManager is not null");
            SettingsSetup settingSetup = setupmgr.getSettingsSetup();
            if (settingSetup != null) {
                SafeLog.logDebug(TAG, "settingSetup is not null");
                isSmartrelay = settingSetup.getSmart();
            }
        }
        SafeLog.logDebug(TAG, "smart relay value = " + isSmartrelay);
    }



    public String getGearDeviceName() {
        // Returns the connected device id of type "Gear" from WearableDeviceFactory, which is an
        // address rather than a display name; connectionFlowStop and updateNetworkRoaming key on
        // it.
        return WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
    }


    public void dumpState(final PrintWriter pw) {

        // Copies Moden_dumpState-CM.log from the files directory into the dump line by line,
        // followed by a blank line. If the file is missing, the exception is printed and nothing
        // is added.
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


    public void startSetTTSSetup(final String deviceId, final ArrayList<TTSSetup> ttsSetupArrayList) {

        // Saves the TTS setup and writes ttslist.xml, printing any exception.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);
        SafeLog.logDebug(TAG, "startSetTTSSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.setTtsSetup(ttsSetupArrayList);
            SafeLog.logDebug(TAG, "startSetTTSSetup() ttslist.xml is generated : " + setupmgr.writeTtsListXml());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getWearableSetting(String deviceId, String settingName) {
        // Reads the first registry row for the id and returns the field named by settingName. For
        // wearable_connect_type it returns "id#type", such as "AA:BB#0", since
        // getConnectedWearableType returns 0. No row or an unknown name gives null.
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
                return deviceList.get(0).deviceFixedName;
            case "wearable_connect_type" :
                return deviceId+"#"+getConnectedWearableType(deviceId);
            default :
                return null;
        }
    }


    public void handleIntent(Intent intent) {
        // Passes a GATT update intent to the step updater, which advances its transfer state.
        bluetoothManager.processStep(intent);
    }


    public void setScheduleFota(boolean flag){
        // Arms or cancels the scheduled RALSANEX update alarm. Request code 10 keeps it apart from
        // the DST alarm, which uses 0. Arming reads the stored time, corrects it, cancels any
        // pending alarm and sets an RTC wake-up, through setAndAllowWhileIdle from API 23 so it
        // can fire in Doze. An empty time arms nothing.
        FotaLogger.log(TAG, "setScheduleFota()");

        Intent fotaIntent = new Intent("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_UPDATE");
        fotaIntent.putExtra("deviceid", getGearDeviceName());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (fotaIntent.getComponent() == null || TextUtils.isEmpty(fotaIntent.getPackage())) {
                ArrayList<Intent> innerIntents = DebugFlags.getExplicitIntents(DataSyncManager.getContext(), fotaIntent);
                if (innerIntents != null) {
                    for (Intent inInt : innerIntents) {
                        fotaIntent = inInt;
                    }
                }
            }
        }
        PendingIntent pendingFotaIntent = PendingIntent.getBroadcast(DataSyncManager.getContext(),
                10, fotaIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        android.app.AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);


        if(flag) {

            String scheduleTime = Util.getFotaStringPreference("preference_fota_process.fota_schedule_current_time");
            scheduleTime = Util.getCorrectTime(scheduleTime);



            if(!TextUtils.isEmpty(scheduleTime))
            {
                SafeLog.logDebug(TAG, "setScheduleFota() scheduleTime set");
                // The stored value is epoch milliseconds as text, such as "1700000000000";
                // non-numeric text throws NumberFormatException.
                long scheduleLong = Long.parseLong(scheduleTime);



                alarmManager.cancel(pendingFotaIntent);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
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


    public void setWidgetsOrder(String deviceId, ArrayList<WidgetOrderList> list) {

        // Stores the widget order and sends the regenerated widget table on channel 15. Returns
        // early for a null id or an empty list.
        SafeLog.logDebug(TAG, "startSetWidgetsOrderSetup() HostManager Side startSetWidgetsOrderSetup(From App) deviceID = " + deviceId);

        if (deviceId == null || list == null || list.size() < 1) {

            SafeLog.logError(TAG, "startSetWidgetsOrderSetup() didn't run. returned!!");
            return;
        }

        SafeLog.logDebug(TAG, "startSetWidgetsOrderSetup() HostManager Side" + " myWidgetOrderList(From App) size = " + list.size() + ", deviceID = "
                + deviceId);

        final SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);

        SafeLog.logDebug(TAG, "startSetAppsOrderSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceId);

        try {
            setupmgr.applyWidgetOrder(list);
            SafeLog.logDebug(TAG, "apps_order.xml is generated : " + setupmgr.getAppsOrderStatus());
            sendMessageFromWidgets(SAMessageDataPacketConstructor.constructWidgetPacketSetInfo(getMyWidgetOrder(deviceId)));
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * With no connection manager the id stays null, and getDeviceTypeInt(String) then returns -1.
     */
    public int getDeviceTypeInt() {

        String deviceId = null;

        if (connectionManager != null) {
            deviceId = connectionManager.getConnectedBTAddress();
        }
        else {
            SafeLog.logError(TAG, "getDeviceTypeInt() - mWearableConnectionManager==null");
        }

        return getDeviceTypeInt(deviceId);
    }


    public void requestFullSync(String a_deviceID) {
        SafeLog.logDebug(TAG, "settingFullSync()");
    }


    public boolean startSyncWearableStatus(String a_deviceID) {
        // Asks the device's status manager to sync status. Returns false when the device is not
        // supported or has no manager.
        IStatusManager mng = null;

        try {
            final DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(a_deviceID);
            if (deviceManager != null) {
                mng = deviceManager.getStatusManager();
            }
            else {
                SafeLog.logError(TAG, "ST::startSyncWearableStatus()::deviceManager is null");
            }
        }
        catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if (mng != null)
            return mng.syncWearableStatus();

        SafeLog.logError(TAG, "ST::startSyncWearableStatus()::statusManager is null");
        return false;
    }


    /**
     * @return the ID of the connected device.
     */
    public String getConnectedDeviceId() {

        // Fetches the connection manager from DataSyncManager if it is still null, then returns
        // its connected address.
        if (connectionManager == null) {
            connectionManager = DataSyncManager.getWearableConnectionMgr2();
        }

        return connectionManager.getConnectedBTAddress();
    }


    public boolean settingSync(int settingType, String deviceId, String packetName, String settingValue) {
        // Updates one setting value in the XML through SettingManager, with no attribute name and
        // connection 0.
        SafeLog.logDebug(TAG, "settingSync()");

        return SettingManager.getInstance().updateXML(context, settingType, deviceId, packetName, null, settingValue, 0);
    }


    void startSystemRestore(String deviceId, int stateCode) {

        // Tells the device's backup manager that a restore is ready, with the given state code.
        SafeLog.logDebug(TAG, "startSystemRestore deviceID: [[ " + deviceId + " ]]");
        IBackupRestoreManager mgr = getManagerByName(deviceId);
        if (mgr != null) {
            mgr.onReadyRestore(stateCode);
        }
        else {
            SafeLog.logError(TAG, "startSystemRestore BnR Manager NULL !!!!");
        }
    }


    public String getDefaultPdClassName() {
        // Returns DEFAULT_PD_CLASSNAME from bnr_deviceinfo, or null when it is absent, unlike the
        // "" fallback in getWappListPackageName.
        SharedPreferences preferences = getSharedPreferences("bnr_deviceinfo", MODE_PRIVATE);
        return preferences.getString("DEFAULT_PD_CLASSNAME", null);
    }


    public boolean settingSyncWithList(int settingType, String deviceId, String packetName, ArrayList<String> settingValueLists) {
        // List form of settingSync; SettingManager takes the list without a context.
        SafeLog.logDebug(TAG, "settingSync()");
        return SettingManager.getInstance().updateXML(settingType, deviceId, packetName, settingValueLists);
    }


    public void resetSyncState() {
    }


    // Result codes: 61459 device SW size, 61460 device SW version check, 61462 download done,
    // 61463 download failed, 61465 download progress.
    // FOTA states: 57344 default, 57345 checking, 57347 downloading, 57349 ready to install,
    // 57354 checking failed.
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // Any reply marks the intent service as finished, so a new request can start while this
        // result is being handled.
        fotaServiceRunning = false;

        FotaLogger.logDebug(TAG, String.format(Locale.US, "onReceiveResult() - resultCode: 0x%X", resultCode));
        switch (resultCode) {

            case 61459: {
                FotaLogger.logDebug(TAG, "Response_Type.RESPONSE_DEVICE_SW_SIZE - binarySize: ");
                long binarySize = resultData.getLong("resultData");

                // A size of zero or less resets the UI view; a positive size changes nothing here.
                if (binarySize <= 0) {
                    IUHostManager.getInstance().updateCurrentView(-1);
                }
                break;
            }
            case 61460: {
                boolean isUpdateAvailable = false;
                // Version-check reply: the view is reset and the check time is stored before the
                // method decides whether a download is needed.
                IUHostManager.getInstance().updateCurrentView(-1);

                int result = resultData.getInt("resultData");

                Util.setLastManualUpdateVersionCheckTime(Calendar.getInstance().getTimeInMillis(), DataSyncManager.getContext());

                String storedCurServerVersion = Util.getCurDeviceSWVersionInfoInServer(DataSyncManager.getContext());
                String storedServerVersion = Util.getLatestDeviceSWVersionInfo(DataSyncManager.getContext());
                FotaLogger.logDebug(TAG, "storedServerVersion: " + storedServerVersion + " , storedCurServerVersion: " + storedCurServerVersion);

                // According to the log below, 61457 is the OK response from
                // FOTAUpdateIntentService.
                if (result == 61457) {
                    FotaLogger.logDebug(TAG, "FOTAUpdateIntentService.Response_Type.RESPONSE_OK");

                    // A newer server version means an update is available. If an older binary was
                    // already ready to install, FOTA state is reinitialized first.
                    if (DeviceStubUtil.isLatestSWVersion(storedServerVersion, storedCurServerVersion, false)) {
                        // New version is found on server
                        if (fotaStatus == Notification_Id.UPDATE_READY_TO_INSTALL) {
                            SafeLog.logInfo(TAG,
                                    "Exceptional case: You're having a previous FOTA binary. Now, new version is release in server!");
                            fotaManager.initializeFOTAProcess();
                        }
                        isUpdateAvailable = true;

                    }
                    else {
                        if (Util.getHomeSwUpdateDNSValue(DataSyncManager.getContext())) {

                        }
                        else {
                            FotaLogger.logDebug(TAG, "Util.getHomeSwUpdateDNSValue() is false");
                            // The server has nothing newer. With the intentionally-closed flag set
                            // and a ready binary of valid size, the stored install is offered
                            // again instead of starting a download.
                            if (Util.getFOTAProcessIsIntentionallyClosed(DataSyncManager.getContext())) {
                                FotaLogger.logDebug(TAG, "Util.getFOTAProcessIsIntentionallyClosed() is true");
                                if (fotaStatus == Notification_Id.UPDATE_READY_TO_INSTALL) {
                                    long binarySize = Util.getLatestSWVersionDownloadSize(DataSyncManager.getContext());
                                    // Valid sizes run from 1 to 209715200 bytes, which is 200 MiB.
                                    // Outside that range isUpdateAvailable stays false, and the
                                    // cancelled notification is shown below.
                                    if (binarySize > 0 && binarySize <= 209715200L) {
                                        FotaLogger.logWarning(TAG, "But, FOTA status is UPDATE_READY_TO_INSTALL");
                                        if (fotaRunningInBackground) {
                                            showSelectedNotification(Notification_Id.UPDATE_READY_TO_INSTALL);
                                            if (!autoFotaStarted) {
                                                scheduleFotaAt2Am();
                                            }
                                            fotaRunningInBackground = false;
                                            autoFotaStarted = false;
                                        }
                                        else {
                                            fotaManager.startProgressActivity(Notification_Id.UPDATE_READY_TO_INSTALL);
                                        }
                                        Util.setHomeSwUpdateDNSValue(true, DataSyncManager.getContext());
                                        Util.setFOTAProcessIsIntentionallyClosed(false, DataSyncManager.getContext());

                                        // break skips the download decision below, since the
                                        // stored binary is reused.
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
                    // Non-OK reply: the stored download size, and whether a binary is already
                    // ready, decide the outcome.
                    long binarySize = Util.getLatestSWVersionDownloadSize(DataSyncManager.getContext());
                    SafeLog.logDebug(TAG, "FOTAUpdateIntentService.Response_Type.RESPONSE_FAIL" + " binarySize = " + binarySize);
                    if (fotaStatus != Notification_Id.UPDATE_READY_TO_INSTALL) {
                        if (binarySize > 0) {
                            if (Util.getHomeSwUpdateDNSValue(DataSyncManager.getContext())) {
                                isUpdateAvailable = true;

                            }
                            else if (!fotaManager.isForceFotaAvailable()) {
                                // With neither the stored flag nor a forced update, the UI shows
                                // the up-to-date screen and no download starts.
                                IUHostManager.getInstance().showLatestUptodateFragment();
                            }
                            else {
                                // A forced update resets leftover FOTA state. On a Moden device it
                                // also marks the firmware for install, and marks the resource file
                                // only when the update is not firmware-only.
                                resetSettingsBeforeForceFota();
                                showSelectedNotification(fotaStatus);
                                if (Util.isModenDevice()) {
                                    Util.setIsFwToBeInstalled(true, DataSyncManager.getContext());
                                    if (fotaManager.isFWOnlyFotaAvailable()) {
                                        Util.setIsRsrcToBeInstalled(false, DataSyncManager.getContext());
                                    }
                                    else {
                                        Util.setIsRsrcToBeInstalled(true, DataSyncManager.getContext());
                                    }
                                }
                                isUpdateAvailable = true;

                            }
                        }
                        else {
                            // With no known download size, the check is cancelled and the method
                            // returns before the version-time text is refreshed.
                            showSelectedNotification(Notification_Id.UPDATE_CANCELED);
                            IUHostManager.getInstance().updateCurrentView(5);
                            return;
                        }

                    }
                    else {
                        long binaryFileSize = Util.getLatestSWVersionDownloadSize(DataSyncManager.getContext());
                        // A ready binary of valid size is offered again: scheduled for 2 AM in a
                        // background run the weekly task did not start, otherwise shown in the
                        // progress activity.
                        if (binaryFileSize > 0 && binaryFileSize <= 209715200L) {
                            SafeLog.logInfo(TAG, "But, FOTA status is UPDATE_READY_TO_INSTALL");
                            if (fotaManager.isForceFotaAvailable()) {
                                Util
                                        .setFotaBooleanPreference(
                                                "preference_fota_process.fota_is_update_failed_dialog_button_pressed",
                                                false);
                                if (Util.isModenDevice()) {
                                    Util.setIsFwToBeInstalled(true, DataSyncManager.getContext());
                                    if (fotaManager.isFWOnlyFotaAvailable()) {
                                        Util.setIsRsrcToBeInstalled(false, DataSyncManager.getContext());
                                    }
                                    else {
                                        Util.setIsRsrcToBeInstalled(true, DataSyncManager.getContext());
                                    }
                                }
                            }
                            FotaLogger.logDebug(TAG, "isFOTARunningBackground isFOTARunningBackground " + fotaRunningInBackground);
                            if (fotaRunningInBackground && !autoFotaStarted) {
                                scheduleFotaAt2Am();
                                fotaRunningInBackground = false;
                            }
                            else {
                                fotaManager.startProgressActivity(Notification_Id.UPDATE_READY_TO_INSTALL);
                            }

                            showSelectedNotification(fotaStatus);
                            Util.setHomeSwUpdateDNSValue(true, DataSyncManager.getContext());
                            Util.setFOTAProcessIsIntentionallyClosed(false, DataSyncManager.getContext());
                            break;
                        }
                    }
                }

                IUHostManager.getInstance().updateLastVersionCheckTimeText();

                // updating UI
                if (isUpdateAvailable) {
                    Util.setHomeSwUpdateDNSValue(true, DataSyncManager.getContext());
                    Util
                            .setFotaBooleanPreference(
                                    "preference_fota_process.fota_is_update_failed_dialog_button_pressed",
                                    false);
                    if (fotaRunningInBackground) {
                        showSelectedNotification(Notification_Id.UPDATE_DOWNLOADING);
                        downloadFirmwareFile(fotaManager.getFOTABinaryPath(), Util.getLatestSWVersionDownloadUrl(DataSyncManager.getContext()));

                    }
                    else {
                        fotaManager.startProgressActivity(Notification_Id.UPDATE_DEFAULT);

                    }
                }
                else {
                    showSelectedNotification(Notification_Id.UPDATE_CANCELED);
                }

                break;
            }
            case 61462: {
                // The done reply carries {directory, file name}, which are joined into the zip
                // path below.
                String[] arrResult = resultData.getStringArray("resultData");
                String downloadedFilePath = null;
                String downloadedFileName = null;
                downloadedFilePath = arrResult[0];
                downloadedFileName = arrResult[1];
                lastDownloadProgress = -1;
                String path = DeviceStubUtil.getFOTABinaryPath();
                String bandModelNumber = BandInfoManager.getInstance().getModelNumber(getGearDeviceName());
                String model = null;
                setFotaProgressChecker(false);
                if (bandModelNumber != null) {
                    // The sub model is the text after the first dash; for example, "SM-R370" gives
                    // "R370". A model number without a dash throws ArrayIndexOutOfBoundsException.
                    model = bandModelNumber.split("-")[1];
                }

                FotaLogger.logDebug(TAG, "onFinished the downloading modelNumber: " + bandModelNumber + " subModelNumber: " + model);
                File dir = new File(path);
                if (!dir.exists()) {
                    SafeLog.logDebug(TAG, "onFinished File path does not exists.");
                    dir.mkdirs();
                }
                else {
                    // Removes older extracted files for this model and keeps zips; without a model
                    // number, every non-zip file in the directory is removed.
                    File file[] = dir.listFiles();
                    for (File tempFile : file) {
                        if ((model == null || tempFile.getName().contains(model)) && !tempFile.getName().contains(".zip")) {
                            boolean result = tempFile.delete();
                            SafeLog.logDebug(TAG, "deleted the fota file if already present in the code and the result is: " + result);
                        }
                    }
                }
                String completePath = downloadedFilePath + File.separator + downloadedFileName;
                fotaRunningInBackground = false;
                autoFotaStarted = false;
                FotaLogger.logDebug(TAG, "onFinishedFirmwareDownload downloadedFilePath: "
                        + downloadedFilePath
                        + " downloadedFileName: "
                        + downloadedFileName
                        + " completePath: "
                        + completePath);
                // Unpacks and records the files. The watchdog was stopped above, so a slow
                // extraction does not report a timeout.
                processDownloadedFile(completePath, true, downloadedFilePath);
                break;
            }

            case 61463: {

                // Download failure: clears the background flags, stops the watchdog and shows the
                // cancelled notification.
                fotaRunningInBackground = false;
                autoFotaStarted = false;
                FotaLogger.logDebug(TAG, "RESPONSE_DEVICE_SW_DOWNLOAD_FAIL");
                lastDownloadProgress = -1;
                setFotaProgressChecker(false);
                showSelectedNotification(Notification_Id.UPDATE_CANCELED);
                IUHostManager.getInstance().updateCurrentView(9);
                FotaLogger.logDebug(TAG, "FOTA Binary is not available!!");
                break;
            }

            case 61465: {
                // Only a higher percentage re-arms the watchdog and updates the UI and broadcast;
                // repeated or lower values, such as 40 after 41, are ignored.
                int progress = resultData.getInt("resultData");

                SafeLog.logDebug(TAG, "REQUEST_DEVICE_SW_DOWNLOAD_PROGRESS Progress: " + progress);
                if (progress > lastDownloadProgress) {
                    setFotaProgressChecker(true);
                    lastDownloadProgress = progress;
                    IUHostManager.getInstance().onChangedProgressUpdate(progress);
                    sendFotaProgress(progress);
                }
                break;
            }
            default:
                break;
        }
    }


    public int getDeviceTypeInt(String deviceId) {
        // Maps the stored model number to a type: "SM-R375" gives 375, "SM-R370" gives 370, and
        // anything else or a null id gives -1.
        int value = -1;
        if (deviceId != null) {
            final BandInfoManager bandInfoStore = BandInfoManager.getInstance();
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
        // From API 24, when DebugFlags reports DND support, registers the same observer on the zen
        // mode config etag and on zen_duration. The observer is created if needed, and each call
        // registers it again.
        SafeLog.logError(TAG, "registerDNDSettingObserver()");
        if ((context != null) && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)) {
            if ((DebugFlags.isDndSupported())) {
                ContentResolver contentResolver = context.getContentResolver();

                final Uri zenModeSettingUri = Settings.Global.getUriFor("zen_mode_config_etag");

                final Uri zenModeDuration = Settings.Secure.getUriFor("zen_duration");

                if (dndObserver == null) {
                    dndObserver = new ZenDurationObserver(context);
                }

                contentResolver.registerContentObserver(zenModeSettingUri, false, dndObserver);
                contentResolver.registerContentObserver(zenModeDuration, false, dndObserver);
            }
        }
    }


    public boolean settingSyncWithAttribute(int settingType, String deviceId, String packetName, String attributeName, String settingValue) {
        // Like settingSync, but updates the named attribute instead of the element value.
        SafeLog.logDebug(TAG, "settingSyncWithAttribute()");

        return SettingManager.getInstance().updateXML(context, settingType, deviceId, packetName, attributeName, settingValue, 0);
    }


    public DisplaySetting getDisplaySetting() {
        SafeLog.logDebug(TAG, "getDisplaySetting()");
        return SettingManager.getInstance().getDisplaySetting();
    }


    public boolean settingSyncWithSendAttr(int settingType, String deviceId, String packetName, String sendAttrValue, int connection) {
        // Like settingSync, with the caller's connection value passed through.
        SafeLog.logDebug(TAG, "settingSyncWithSendAttr()");

        return SettingManager.getInstance().updateXML(context, settingType, deviceId, packetName, null, sendAttrValue, connection);
    }


    public void syncAppInstallInfo() {
        SafeLog.logDebug(TAG, "syncAppInstallInfo");
    }


    public String getSmileyEmoji() {
        // Code point U+1F603 lies above U+FFFF, so Character.toChars returns a surrogate pair and
        // the string has length 2.
        int unicode = 0x1F603;

        char[] chars = Character.toChars(unicode);

        String emoji = new String(chars);

        return emoji;

    }


    public void registerGearLogs(String deviceId) {
        // Registers the log connection receiver for the device id.
        SafeLog.logDebug(TAG, " TESTingLOG registerGearLogs deviceID: [[ " + deviceId + " ]]");
        SendLogConnectionSetting.getInstance().registerReceiver(deviceId);
    }


    public void showSelectedNotification(int state) {
        // Fetches the notification manager if needed, then shows the notification for the given
        // FOTA state.
        if (fotaNotificationManager == null) {
            FotaLogger.logDebug(TAG, "showSelectedNotification mFOTANotificationManager is NULL");
            fotaNotificationManager = FOTANotificationManager.getInstance();
        }
        fotaNotificationManager.showSelectedNotification(state);
    }


    public void onAppSyncCompleted() {
        SafeLog.logDebug(TAG, "syncAppsyncCompleted");
        IUHostManager.getInstance().onAppSyncInfo(true);
    }


    public byte[] getImageData(String deviceId, String itemName, String itemType) {
        // Widget items return the widget image, and every other type returns the app image for
        // that type; the type comparison ignores case.
        final SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceId);
        SafeLog.logDebug(TAG, "getImageData setupmgr = " + setupmgr + ", deviceID = " + deviceId);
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
        // Background version check with no dialogs. It makes sure the managers and receiver exist,
        // and skips when a request is already running unless the status is default. For an
        // updatable device it marks the run as background, shows checking and sends request 61441.
        fotaRunningInBackground = false;
        FotaLogger.logDebug(TAG, "startBackgroundFOTAProcess()");

        if (fotaNotificationManager == null) {
            fotaNotificationManager = FOTANotificationManager.getInstance();
        }

        if (fotaManager == null) {
            fotaManager = FOTAMainManager.getInstance();
        }
        if (fotaResultReceiver == null) {
            // The receiver is created once and bound to the main looper, so onReceiveResult runs
            // on the main thread. It needs no locking against the other main-thread callers of
            // these fields.
            fotaResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
            fotaResultReceiver.setCallback(this);
        }

        fotaStatus = Util.getFOTAStatus(DataSyncManager.getContext());
        SafeLog.logDebug(TAG, "Current Fota status: " + fotaStatus);
        if (fotaServiceRunning) {
            if (fotaStatus == Notification_Id.UPDATE_DEFAULT) {
                FotaLogger.logDebug(TAG, "State is UPDATE_DEFAULT.. Resetting FOTA Intent service flag");
                fotaServiceRunning = false;
            }
            else {
                FotaLogger.logDebug(TAG, "FOTA Intent Service is running");
                return;
            }
        }
        int checkStatus = fotaManager.checkFOTADownloadingProcessIsAvailable();
        SafeLog.logDebug(TAG, "checkStatus: " + checkStatus);

        // 1: FOTA is supported
        if (checkStatus == FOTAConstants.FOTA_Process_Result_Id.PROCESS_AVAILABLE) {
            int status = fotaStatus;
            int failedCount = Util.getFailedToCopyCount(DataSyncManager.getContext());
            SafeLog.logDebug(TAG,
                    String.format(Locale.US, "getFOTAStatus: 0x%X , failedCount: %d", status,
                            failedCount));
            // A copy or download still stored as running is not restarted here; only a lost
            // coupling leads to checkFOTAExceptionalStatus.
            if (status == Notification_Id.UPDATE_COPYING || status == Notification_Id.UPDATE_DOWNLOADING) {
                if (!fotaManager.checkBTConnectionAndCoupled()) {
                    SafeLog.logDebug(TAG, "exceptional case - Device was shut down abnormally.");
                    fotaManager.checkFOTAExceptionalStatus();
                }

            }
            else {

                int remap_state = fotaManager.checkFOTAUpdatableDeviceVersion();
                switch (remap_state) {
                    // firmware update is needed
                    case FOTAConstants.FOTA_Updatable_Status_Id.FOTA_UPDATABLE:
                        fotaRunningInBackground = true;
                        // When the weekly task started this run, the UI view also switches to
                        // checking state 2.
                        if (autoFotaStarted) {
                            IUHostManager.getInstance().updateCurrentView(2);
                        }
                        showSelectedNotification(Notification_Id.UPDATE_CHECKING);
                        DeviceStubData.destroyInstance();
                        startIntentService(61441);

                        break;
                    // remap is needed
                    case FOTAConstants.FOTA_Updatable_Status_Id.FOTA_NOT_UPDATABLE_REMAP:
                        FotaLogger.logDebug(TAG, "Device FW REMAP is needed!");
                        break;
                }
            }
        }
    }


    public void syncGearAppsForYouInfo() {
        SafeLog.logDebug(TAG, "syncGearAppsForYouInfo");
    }


    /**
     * Writes the long-life log, then dumps the Gear model, software version and CSC, the stored
     * connection log, notification data, exported notification images, band alarms and settings,
     * and finally the default service dump. An exception ends the custom part, but the default
     * dump still runs.
     */
    @Override
    protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        HmLog.logError(TAG, "run filedump from dumpstate");
        releaseHelper();
        try {
            final String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            pw.println("===============================");
            pw.println("[Gear Information]");

            final IStatusManager statusMgr = ManagerUtils.getStatusManager(deviceId);
            if (statusMgr != null) {
                final DeviceInfo info = statusMgr.getWearableStatus();
                if (info == null) {
                    pw.println("Gear is not connected.");
                }
                else {
                    pw.println("Model Name : " + info.getModelNumber());
                    pw.println("SW version : " + info.getSwVersion());
                    pw.println("CSC : " + info.getSalesCode());
                }
            }
            pw.println("===============================\n");

            // export gearlog
            pw.println("[GearLog with CM]");
            dumpState(pw);

            final NotificationManager notificationManager = NotificationManager.getInstance(deviceId);
            notificationManager.dumpNotificationData(pw);

            // export wearable notification images
            NotiIconDebugUtil.exportAllImages();

            BandAlarmManager.getInstance().dumpAlarmData(pw);

            SettingManager.getInstance().dumpSettingsData(pw);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.dump(fd, pw, args);
    }


    public String getDeviceInfo(int type, String deviceId) {
        // Returns band info by type: 0 battery JSON, 1 binary version, 2 model number, 3 model
        // name, 4 files directory, 5 serial, 6 SKU code, 7 resource version, 8 battery properties
        // JSON, 9 locale support, 10 locale value. Unknown types and JSON errors give null.
        if ((type == 0)) {
            final byte batteryLevel = BandInfoManager.getInstance().getBatteryLevel(deviceId);
            final boolean status = BandInfoManager.getInstance().isCharging(deviceId);
            try {
                // For example, level 80 while charging gives
                // {"battery_level":80,"battery_charging_status":true}.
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
            return BandInfoManager.getInstance().getBinaryVersion(deviceId);
        }
        else if ((type == 2)) {
            return BandInfoManager.getInstance().getModelNumber(deviceId);
        }
        else if ((type == 3)) {
            return BandInfoManager.getInstance().getModelName(deviceId);
        }
        else if ((type == 4)) {
            final File savedir = DataSyncManager.getContext().getFilesDir();
            return savedir.getAbsolutePath();
        }
        else if ((type == 5)) {
            return BandInfoManager.getInstance().getSerialNumber(deviceId);
        }
        else if ((type == 6)) {
            return BandInfoManager.getInstance().getBandSKUCode(deviceId);
        }
        else if ((type == 7)) {
            return BandInfoManager.getInstance().getRsrcVersion(deviceId);
        }
        else if ((type == 8)) {
            final BatteryProperties batteryProperties = BandInfoManager.getInstance().getBatteryProperties(deviceId);
            if (batteryProperties != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("batteryCapacity", batteryProperties.batteryCapacity);
                    jsonObject.put("batteryVoltage", batteryProperties.batteryVoltage);
                    jsonObject.put("batteryAmpere", batteryProperties.batteryAmpere);
                    return jsonObject.toString();
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
        else if ((type == 9)) {
            return Boolean.valueOf(BandInfoManager.getInstance().getIsLocaleSupported(deviceId)).toString();
        }
        else if ((type == 10)) {
            int locale = BandInfoManager.getInstance().getBandLocaleValue(deviceId);
            // 90 is the default band locale
            if (locale == 90)
                return null;
            else
                return String.valueOf(locale);
        }
        return null;
    }


    public boolean setDeviceAttribute(String deviceId, String attrName, int attrValue) {

        // An empty name or "SCloud" starts an app data backup and returns true; any other name
        // backs up that attribute and returns the manager's result.
        if (attrName.length() != 0 && !attrName.equals("SCloud")) {
            return getManagerByName(deviceId).backupWearable(deviceId, attrName, attrValue);
        }
        else {
            getManagerByName(deviceId).appDataBackup(deviceId, attrValue);
            return true;
        }

    }


    public int startManageConnectionInfo(String deviceId, boolean status) {

        // Overload that turns AC mode off or on through the connection manager; returns -1 without
        // a manager.
        int connResult = -1;

        if (connectionManager != null) {
            connResult = connectionManager.turnOffACMode(deviceId, status);
        }

        ConnectionLog.logInfo(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);

        return connResult;
    }


    public int getInstalledAppType(String deviceId, String a_pkgName) {
        // Looks up the per-model preference files for the package and returns 0 for every package.
        SafeLog.logDebug(TAG, "getInstalledAppType(" + deviceId + ", " + a_pkgName + ")");
        String connectedDeviceId = null;
        connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String modelName = PreferenceUtils.getStringFromFile(context, connectedDeviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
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


    public void disconnectWearable(String deviceId) {
        // Disconnects with reason 2; any exception is printed.
        if (connectionManager != null) {
            try {
                connectionManager.disconnectWearable(deviceId, 2);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isConfigReady() {
        // Reports the EULA status held by the connection manager.
        return connectionManager.getEulaStatus();
    }


    public void startCheckingFotaAutomatically(boolean isStartChecking) {
        // Removes every pending callback on mainHandler. When checking is on, it posts the
        // automatic check for one week (604800000 ms) later, and the task reposts itself on each
        // run.
        FotaLogger.log(TAG, "startCheckingFotaAutomatically()");
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        FotaLogger.log(TAG, "Removing all the callbacks for AUTO fota update.");
        mainHandler.removeCallbacksAndMessages(null);
        if (isStartChecking) {
            FotaLogger.log(TAG, "Going to start the AUTO fota checking");
            mainHandler.postDelayed(autoUpdateCheckTask, 604800000L);
        }
    }


    public boolean checkFirmwareMatch(String modelName, String softwareVersion, String host_version, boolean inBackGroundThread) {
        return DeviceStubUtil.isLatestSWVersion(modelName, softwareVersion, host_version, inBackGroundThread);
    }


    public void runSaTokenTestCommand(String subID, int cmd) {
        // Test commands for the account token. Command 2 turns test mode off; any other value
        // turns it on, after which 0 stores an invalid access token, 3 clears the token
        // preferences and 4 kills this process.
        SafeLog.logDebug(TAG, "startCmdSATokenTestMode() starts... cmd : " + cmd);

        if (cmd == 2) {
            SamsungAccountController.getInstance().setTestModeFlag(false);
        } else {
            SamsungAccountController.getInstance().setTestModeFlag(true);

            switch (cmd) {
                case 0:
                    Random ran = new Random();

                    // Picks a digit or a letter, and for a letter lower or upper case; for
                    // example, caseType 1, then 0, with num 2 gives 'c'.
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

                    String invalidToken =  "000000000000000000000000" + invalidChar;

                    SamsungAccountController.getInstance().sendTestModeLog("set invalid token : " + invalidToken);

                    SamsungAccountData.updateDataToPreference(
                            SARequestAppInfo.SERVICE_ID.HM,
                            SamsungAccountData.PrefKeyList.ACCESS_TOKEN,
                            invalidToken);

                    // The invalid token is written in three places: the account data store, the
                    // scs_account_fail flag in scs_pref_HM, and access_token in sa_params.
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
                    SamsungAccountController.getInstance().sendTestModeLog("clear token preference...");

                    SamsungAccountController.getInstance().clearSCSPref();

                    break;
                case 4:
                    SamsungAccountController.getInstance().sendTestModeLog("try to kill prcess...");

                    android.os.Process.killProcess(android.os.Process.myPid());

                    break;
                default:
                    break;
            }
        }

        return;
    }


    public boolean isRestoreEulaPassNeeded(String deviceId) {
        // Returns false for every device; the backup path is only logged.
        SafeLog.logError(TAG, "getIsRestoreEulaPassNeededDevice deviceID:" + deviceId);
        IBackupRestoreManager manager = getManagerByName(deviceId);
        String backupFilePath = BackupFileUtils.getIntCardPathForLocalBR(context, manager);
        HmLog.logError(TAG, "getIsRestoreEulaPassNeededDevice Path:" +backupFilePath);
        new File(backupFilePath);
        return false;
    }


    public List<WearableConnectInfo> getRegisteredDevices() {
        // Returns the registered devices read through getListOfRegisteredDevices with the service
        // context.
        SafeLog.logDebug(TAG, "getListOfRegisteredDevices:");
        return getListOfRegisteredDevices(context);
    }


    public int startFotaProcess() {
        // Foreground FOTA check that returns the dialog type shown: 0 nothing, 2 check started, 3
        // no coupled band, 5 no network, 12 rebase needed, 15 copy failed or abnormal shutdown. A
        // copy or download in progress reopens its progress activity, and a request still running
        // returns 0.
        FotaLogger.log(TAG, "startFOTAProcess()");
        int dialog_type = 0;
        autoFotaStarted = false;
        autoUpdateDone = false;
        if (fotaNotificationManager == null) {
            fotaNotificationManager = FOTANotificationManager.getInstance();
        }
        if (fotaManager == null) {
            fotaManager = FOTAMainManager.getInstance();
        }
        // Created once and kept. Results are delivered on the main looper to this service's
        // Receiver callback.
        if (fotaResultReceiver == null) {
            fotaResultReceiver = new FOTAIntentServiceResultReceiver(new
                    Handler(Looper.getMainLooper()));
            fotaResultReceiver.setCallback(this);
        }
        fotaStatus = Util.getFOTAStatus(DataSyncManager.getContext());
        SafeLog.logDebug(TAG, "Current Fota status: " + fotaStatus);

        if (fotaServiceRunning) {
            if (fotaStatus != Notification_Id.UPDATE_DEFAULT) {
                FotaLogger.log(TAG, "FOTA Intent Service is running");
                return 0;
            } else {
                FotaLogger.log(TAG, "State is UPDATE_DEFAULT.. Resetting FOTA Intent service flag");
                fotaServiceRunning = false;
            }
        }

        int faotaCheckStatus = fotaManager.checkFOTADownloadingProcessIsAvailable();
        SafeLog.logDebug(TAG, "checkStatus: " + faotaCheckStatus);
        switch (faotaCheckStatus) {
            case FOTAConstants.FOTA_Process_Result_Id.PROCESS_AVAILABLE:
                int fotaStatus = this.fotaStatus;
                int failedToCopy = Util.getFailedToCopyCount(DataSyncManager.getContext());
                SafeLog.logDebug(TAG, String.format(Locale.US, "getFOTAStatus: 0x%X , failedCount: %d", fotaStatus, failedToCopy));

                if (fotaStatus == Notification_Id.UPDATE_COPYING || fotaStatus == Notification_Id.UPDATE_DOWNLOADING) {
                    if (fotaManager.checkBTConnectionAndCoupled()) {
                        fotaManager.startProgressActivity(fotaStatus);
                    } else {
                        SafeLog.logDebug(TAG, "exceptional case - Device was shut down abnormally.");
                        fotaManager.checkFOTAExceptionalStatus();
                        dialog_type = 15;
                    }
                } else if (!fotaManager.checkBTConnectionAndCoupled()) {
                    dialog_type = 3;
                } else {
                    // Any earlier failed copy, or a COPYING_FAILED status, shows the copy-failed
                    // dialog instead of starting a new check.
                    if (failedToCopy > 0 || fotaStatus == Notification_Id.UPDATE_COPYING_FAILED) {
                        dialog_type = 15;
                    } else {
                        int updateState = fotaManager.checkFOTAUpdatableDeviceVersion();
                        switch (updateState) {
                            case FOTAConstants.FOTA_Updatable_Status_Id.FOTA_UPDATABLE:
                                IUHostManager.getInstance().updateCurrentView(2);
                                showSelectedNotification(Notification_Id.UPDATE_CHECKING);
                                DeviceStubData.destroyInstance();
                                startIntentService(61441);
                                dialog_type = 2;
                                break;
                            case FOTAConstants.FOTA_Updatable_Status_Id.FOTA_NOT_UPDATABLE_REMAP:
                                FotaLogger.log(TAG, "Device FW REMAP is needed!");
                                break;
                            case FOTAConstants.FOTA_Updatable_Status_Id.FOTA_NOT_UPDATABLE_REBASE:
                                dialog_type = 12;
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case FOTAConstants.FOTA_Process_Result_Id.NETWORK_NOT_AVAILABLE:
                dialog_type = 5;
                break;
            default:
                break;
        }
        SafeLog.logDebug(TAG, "Going to show the fota dialog: " + dialog_type);
        // Type 0 leaves the current view unchanged.
        if (dialog_type != 0) {
            IUHostManager.getInstance().updateCurrentView(dialog_type);
        }
        return dialog_type;
    }


    public void showFotaPopup(String deviceID, boolean isMandatory) {
        // Starts the status logger for a mandatory or optional popup, using the application
        // context if onCreate has not set one.
        if(context == null) {
            context = getApplicationContext();
        }
        GSIMLogger logger = new GSIMLogger(context, deviceID, isMandatory);
        logger.startStatusGSIMLogger();

    }


    public void updateBandOnClick() {
        // Prepares the first file for sending. It keeps the updater's device and refresh flag,
        // picks the progress step, opens the file, resets the memory type to 3 and posts
        // sendFileOnClick two seconds later. A file that cannot be opened reports failure 17 and
        // resets the status; an empty file name only shows a toast.
        FotaLogger.log(TAG, "updateBandOnClickListener()");
        if (!TextUtils.isEmpty(bandFilePath)) {

            BluetoothDevice myDevice = bluetoothManager.getDevice();
            SafeLog.logDebug(TAG, "update band onclick device: " + myDevice);
            // The refresh-pending flag is saved before setDevice and written back afterwards, so
            // its value survives that call.
            boolean isFlagSet = bluetoothManager.isRefreshPending();
            bluetoothManager.setDevice(myDevice);
            bluetoothManager.setRefreshPending(isFlagSet);

            Log.d(TAG, "update band onclick device filename: " + bandFilePath);
            if (bandFilePath.contains("R370") &&
                    Util.getIsRsrcToBeInstalled(DataSyncManager.getContext())) {
                bandScaleFactor = 0.15f;
            } else {
                bandScaleFactor = 0.5f;
            }

            bluetoothManager.setFileName(bandFilePath);
            try {
                bluetoothManager.setFile(FirmwareFile.open(bandFilePath));
                resetMemoryType();

                Log.d(TAG, "File is set");
                Handler startFota = new Handler(Looper.getMainLooper());
                startFota.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendFileOnClick();
                    }
                }, 2000L);
            } catch (IOException e) {
                e.printStackTrace();
                FotaLogger.log(TAG, "Please check if file is available in the path!!");
                applySettingChange(17);
                Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT,
                        DataSyncManager.getContext());

            }

        } else {
            Toast.makeText(DataSyncManager.getContext(), "" +
                    "Please enter file name!!", Toast.LENGTH_SHORT).show();
        }
    }


    //  api for getting Widget Table
    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) {
        // Starts setup info type 13, then returns the cached widget order; an unknown device gives
        // an empty list.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "getMyWidgetOrder() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        if (setupmgr == null) {
            return new ArrayList<WidgetOrderList>();
        } else {
            startManageSetupInfo(13, deviceID);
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


    public void updateForceFotaPref(String modelNumber) {
        // Acts only for an SM-R370 band. The named software version schedules the install when the
        // last copy failed, and otherwise starts a background check unless one has finished. Any
        // other version clears autoUpdateDone.
        String softwarVer = modelNumber;
        FotaLogger.log(TAG, "updateForceFotaPrefModen softwarVer = " + softwarVer);
        int deviceType = getDeviceTypeInt(getGearDeviceName());
        if (deviceType == 370) {
            if ("R370XXU0ASDP".equals(softwarVer)) {
                FotaLogger.log(TAG, "updateForceFotaPrefModen PRA_VERSION_MODEN ");
                int fotaState = Util.getFOTAStatus(DataSyncManager.getContext());
                if (fotaState == Notification_Id.UPDATE_COPYING_FAILED) {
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
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) {
        // Returns widget setups after refilling data when needed: with no device setup, types 2 to
        // 13 are refilled; with an empty widget list, only type 12.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "getMyWidgetsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        if (setupmgr == null) {
            return new ArrayList<MyWidgetsSetup>();
        } else {
            ArrayList<MyWidgetsSetup> myapps = setupmgr.getMyWidgetsSetupList();
            if (setupmgr.getDeviceSetup() == null) {
                SafeLog.logError(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. " +
                        "start Re-fill DeviceSetup data....");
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
            return setupmgr.getMyWidgetsSetupList();
        }
    }


    // api for getting History records
    public List<HistoryInfo> getHistoryInfo(String deviceID, int noOfRecords) {
        // Returns up to noOfRecords history rows from the device's backup manager.
        IBackupRestoreManager devicemgr = getManagerByName(deviceID);
        return devicemgr.requestDBQuery(deviceID, noOfRecords);
    }


    public ArrayList<DeviceInfo> getAllWearableStatus() {
        // Returns ICHostManager's status list for all wearables, or null when the manager is
        // missing.
        SafeLog.logInfo(TAG, "ST::startGetAllWearableStatus()");
        ArrayList<DeviceInfo> result = null;
        if (ICHostManager != null) {
            result = ICHostManager.getAllWearableStatus();
        } else {
            SafeLog.logError(TAG, "ST::startGetAllWearableStatus()::mICHostManager is null");
        }
        return result;
    }


    public void updateForceFotaPrefLite(String modelNumber, boolean isNeedFotaUpdate) {
        // Acts only for an SM-R375 band. A version match broadcasts true; otherwise it stores the
        // forced-completion flag when isNeedFotaUpdate is set, then broadcasts false.
        String softwarVer = modelNumber;
        FotaLogger.log(TAG, "updateForceFotaPrefModenLite modelNumber =  softwarVer = " + softwarVer);
        int deviceType = getDeviceTypeInt(getGearDeviceName());
        if (deviceType == 375) {
            final boolean isMatch = DeviceStubUtil.isLatestSWVersion(softwarVer, "R375XXU0ASCI", false);
            if (isMatch) {
                sendFotaUpdatedBroadcast(getGearDeviceName(), true);
            } else {
                if (isNeedFotaUpdate) {
                    Util.setFotaBooleanPreference("preference_fota_process.is_force_fota_Completed", true);
                }
                sendFotaUpdatedBroadcast(getGearDeviceName(), false);
            }
        }
    }


    public int getCachedFotaMode() {
        // Returns the file-count mode read by initDeviceActivity or updateFotaProgress, or -1
        // before either has run.
        return cachedFotaMode;
    }


    public void rescheduleAutoInstallFota() {
        // Re-arms the scheduled install alarm only when scheduleFotaAt2Am has stored a schedule
        // earlier.
        FotaLogger.log(TAG, "rescheduleAutoInstallFota()");
        boolean isScheduleSet = Util.getFotaBooleanPreference("preference_fota_process.fota_schedule_set");
        FotaLogger.log(TAG, "rescheduleAutoInstallFota() isScheduleSet " + isScheduleSet);
        if (isScheduleSet) {
            setScheduleFota(true);
        }
    }


    // api for getting QuickSettings order
    public ArrayList<QuickSettingsOrderList> getQuickSettingsOrder(String deviceID) {
        // Starts setup info type 16, then returns the cached quick-settings order; an unknown
        // device gives an empty list.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "getQuickSettingsOrder() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        if (setupmgr == null) {
            return new ArrayList<QuickSettingsOrderList>();
        } else {
            startManageSetupInfo(16, deviceID);
            return setupmgr.getQuickSettingsOrder();
        }
    }


    // apis for getting Quickmessages
    public void updateQuickMessagesForLocale(int modelType) {
        // Rewrites template texts in the new language. Column 2 holds a preset index, which for
        // wearables with the new default set is offset by 5 for call-reject and 12 for text
        // templates. For example, a stored 14 on a text template becomes 2 and takes entry 2 of
        // the new array; a negative result keeps the user's text from column 1.
        SafeLog.logDebug(TAG, "updateQuickMessagesDbNewLocale() since locale has been changed,");
        closeCursor();
        if (modelType == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(HostManager.this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null, "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(HostManager.this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null, "time DESC");
        }

        final String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        SafeLog.logVerbose(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);

        String[] defaultTemplates;
        boolean isQuickMessageSupportedWearables = StatusUtils.isSupportFeatureWearable2(mDeviceId, "support.texttemplate.default.vp1");

        if (isQuickMessageSupportedWearables) {
            if (modelType == 2) {
                defaultTemplates = context.getResources().getStringArray(R.array.templates_wc_new);
            } else {
                defaultTemplates = context.getResources().getStringArray(R.array.templates_b3_new);
            }
        } else {
            if (modelType == 2) {
                defaultTemplates = context.getResources().getStringArray(R.array.templates_wc);
            } else {
                defaultTemplates = context.getResources().getStringArray(R.array.templates_b3);
            }
        }

        if (defaultTemplates != null) {
            for (int i = 0; i < defaultTemplates.length; i++) {
                SafeLog.logDebug(TAG, "array according to Locale : " + defaultTemplates[i]);
            }
        }

        // The cursor stays open in the field afterwards until the next template call closes it.
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            SafeLog.logDebug(TAG, "templateCursor.getCount() " + cursor.getCount());
            for (int i = 0; i < count; i++) {
                int tempGetIntVal = cursor.getInt(2);
                if (isQuickMessageSupportedWearables) {
                    if (modelType == 2) {
                        tempGetIntVal -= 5;
                    } else {
                        tempGetIntVal -= 12;
                    }
                }
                SafeLog.logDebug(TAG, "tempGetIntVal " + tempGetIntVal);

                if (tempGetIntVal >= 0) {
                    // The "emoticon_smile" preset is stored as the emoji text from getSmileyEmoji.
                    if ("emoticon_smile".equals(defaultTemplates[tempGetIntVal])) {
                        if (modelType == 2) {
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
        // Returns the app data array from the device's SetupManager.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "startGetAppsData() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        return setupmgr.getAppsData();
    }


    /**
     * Gets the app setting value for the key.
     *
     * @param key : Key value to get a string.
     * @return String value of the key.
     */
    public String getAppSettingString(String deviceID, String key) {
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "startGetAppSettingString() setupmgr = " + setupmgr + ", deviceID = " + deviceID);
        return setupmgr.getAppSetting(key);
    }


    /**
     * Returns the binder matching the action: IUHostManager, ICHostManager or NSHostManager. Any
     * other or missing action gets null, which refuses the bind.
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


    /**
     * Setup order: context and connection manager first, then location flags, the three binder
     * singletons, receivers and observers, the Runestone agent and the phone listener. The weekly
     * FOTA task is built before checkFotaAutoUpdate posts it, followed by leftover FOTA cleanup
     * and the SAP status receiver.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        HmLog.logDebug(TAG, "G1G2switch::IU:: HostManager is onCreate()");
        SafeLog.logDebug(TAG, "HM Created! isDevloperMode() : " + DebugFlags.isDeveloperMode(this));
        context = getApplicationContext();
        connectionManager = DataSyncManager.getWearableConnectionMgr2();
        // proxyInit runs before any receiver registered below can call into the connection
        // manager.
        connectionManager.proxyInit(null, -1);

        locationManager = (LocationManager) DataSyncManager.getContext().getSystemService(LOCATION_SERVICE);
        // Seeding both provider flags here makes the providers receiver react only to real changes
        // after start.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        gearManager = IUHostManager.getInstance();
        gearManager.setHostManager(this);
        ICHostManager.setHostManager(this);
        dataStore.setHostManager(this);
        dndObserver = new ZenDurationObserver(HostManager.this);
        dataHandler = WearableMessageHandler.getInstance();
        registerLaunchActivityReceiver();
        registerDateTimeReceiver();
        handleDstTransition(TimeZone.getDefault());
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
        // The bond and connectivity receivers are registered on the application context; onDestroy
        // unregisters them through the same context.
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

            // Runs setInitialConnectedValue one second after creation, on the looper of the thread
            // running onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInitialConnectedValue(context);
                }
            }, 1000);
        }

        startRunestoneSapService();
        PushPreferences.setPref(context, "request_install_spp", "false");

        ReceiverRegistry.registerReceivers(getApplicationContext());
        registerPhoneStateListener();
        // Must be built before anything posts autoUpdateCheckTask; both FotaAutoUpdateTask and
        // startCheckingFotaAutomatically() post this field.
        autoUpdateCheckTask = new FotaAutoUpdateTask();

        // Depends on autoUpdateCheckTask, built just above, because enabling the check posts that
        // task.
        checkFotaAutoUpdate();
        // Clears a FOTA running flag left in preferences and lifts the connection block.
        resetFotaScenario();
        registerGearLogs(getGearDeviceName());
        // Registers sapStatusReceiver on the DataSyncManager context; onDestroy unregisters it
        // through that same context.
        WearableConnectionManager.registerForSAPStatus(DataSyncManager.getContext(), sapStatusReceiver);
        registerScheduleInstallReceiver();
        registerSendDstTimeToBandReceiver();
        registerRuneStoneSettingsReceiver();
        TimeSyncAlarm.getInstance(getApplicationContext()).addAlarm();
    }


    /**
     * Runs only when context is set, the API level is N or higher, and DebugFlags.isSupported() is
     * true. The ZenDurationObserver held in dndObserver is the content observer removed here.
     */
    public void unregisterDndObserver() {
        SafeLog.logError(TAG, "unregisterDNDSettingObserver()");
        if ((context != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && ( DebugFlags.isSupported())) {
            ContentResolver resolver = context.getContentResolver();
            if (dndObserver != null) {
                resolver.unregisterContentObserver(dndObserver);
            }

        }
    }


    /**
     * Undoes onCreate's registrations: the main receivers, the DND observer, the bond and network
     * receivers, the connection controller, the content observer, the receiver registry, the phone
     * listener, the log receiver and the SAP status receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HmLog.logDebug(TAG, "G1G2switch:: HostManager is onDestroy()");

        DebugFlags.logEvent("HM Destroyed");
        unregisterReceivers();
        unregisterDndObserver();
        context.unregisterReceiver(bondStateReceiver);
        context.unregisterReceiver(networkEventReceiver);

        SafeLog.logDebug(TAG, "CM::onDestroy()::mWearableConnectionManager.deleteController()");
        connectionManager.deleteController();

        StorageContextUtils.getDeviceProtectedContext(getApplicationContext()).getContentResolver()
                .unregisterContentObserver(wearableContentObserver);
        ReceiverRegistry.unregisterReceivers(getApplicationContext());

        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, 0);
        }
        SendLogConnectionSetting.unregisterIssueTrackerReceiver();
        DataSyncManager.getContext().unregisterReceiver(sapStatusReceiver);
        System.gc();
    }


    /**
     * A start intent with device_address_to_connect connects that device with type 1.
     * START_NOT_STICKY means the system does not recreate the service after killing it unless new
     * start requests arrive.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SafeLog.logDebug(TAG, "onStartCommand()");

        if (intent != null) {
            intent.getAction();
            if (intent.hasExtra("device_address_to_connect")) {
                String mDeviceAddressToConnect = intent.getStringExtra("device_address_to_connect");
                SafeLog.logDebug(TAG, "AutoSwitch::HostManager is started. mDeviceAddressToConnect = " + mDeviceAddressToConnect);
                startManageConnectionInfo(mDeviceAddressToConnect, 1);
            }
        }

        return Service.START_NOT_STICKY;
    }


    @Override
    public void onTrimMemory(int level) {
        // Only logs the trim level after the default handling.
        super.onTrimMemory(level);
        SafeLog.logError(TAG, "onTrimMemory [" + level + "]");
    }


    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceID) {
        // Like getMyWidgetsSetup, but for quick settings: with no device setup it refills types 2
        // to 13, and with an empty list it refills type 15.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "getMyWidgetsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        if(setupmgr == null) {
            return new ArrayList<QuickSettingsSetup>();
        }

        ArrayList<QuickSettingsSetup> quicksettingslist = setupmgr.getQuickSettingsSetup();

        if (setupmgr.getDeviceSetup() == null) {
            SafeLog.logError(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");

            for (int cnt = 1; cnt < 14; cnt++) {
                if (cnt != 1) {
                    setupmgr.refillSetup(cnt);
                }
            }
            SafeLog.logError(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupmgr.getDeviceSetup());

        } else if (quicksettingslist == null || quicksettingslist.size() < 1) {
            SafeLog.logError(TAG, "startGetQuicksettingsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + quicksettingslist);
            setupmgr.refillSetup(15); // refresh data
            SafeLog.logError(TAG, "startGetQuicksettingsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + quicksettingslist + (quicksettingslist != null ? "mywidgetslist size is " + quicksettingslist.size() : "myappslist is Null !!"));
        }
        return setupmgr.getQuickSettingsSetup();
    }


    public void applySettingChange(int changeType) {
        // Reports the failure code to the plugin and stores it as the fail reason, then runs
        // resetAfterFailed; code 19 also shows the Bluetooth-off notification.
        IUHostManager.getInstance().sendErrorToPlugin(changeType);
        Util.setFOTAFailReason(changeType, DataSyncManager.getContext());
        resetAfterFailed();
        if (changeType == 19) {
            showSelectedNotification(Notification_Id.UPDATE_COPYING_FAILED_BT_OFF);
        }
    }


    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceID) {
        // Starts setup info type 7, then returns the cached apps order.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "startGetAppsOrderSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        startManageSetupInfo(7, deviceID);
        return setupmgr.getAppsOrderSetup();
    }


    public SoundSetting getSoundSetting() {
        SafeLog.logDebug(TAG, "getSoundSetting()");
        return SettingManager.getInstance().getSoundSetting();
    }


    public void resetAllSettings() {

        // Cleanup after a completed transfer: resets the file index and the updater, clears the
        // running flag, releases the connection block with reason "Fota Success" and removes the
        // local receivers.
        FotaLogger.log(TAG, "resetAllSettings");
        failureCount = 0;
        if (bluetoothManager != null) {
            bluetoothManager.refreshValuesForFailedCase();
        }
        Util.setFOTAProcessIsRunning(false, DataSyncManager.getContext());
        fotaFlag = false;
        connectedDeviceId2 = "Fota Success";
        try {
            connectionFlowStop(false, connectedDeviceId2);
        } catch (InvalidBTAddressException e) {
            e.printStackTrace();
        }
        unregisterFotaReceivers();
    }


    public boolean isAutoUpdateAvailable() {
        // Returns the user's auto-download preference.
        return Util.getDownloadUpdateAutomatically(DataSyncManager.getContext());
    }

    private void closeCursor() {
        // Closes and forgets the shared cursor; every template method calls this first.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public String getTemplateText(String deviceId, int aHash, int type) {
        // Returns the text in column 1 of the row at the given position, newest first; aHash is
        // used as a row position.
        closeCursor();
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        }

        String temp = null;

        if (cursor != null) {
            cursor.moveToPosition(aHash);
            temp = cursor.getString(1);
        }
        return temp;
    }



    public void resetSettingsBeforeForceFota() {

        // Before a forced update, resets the file index, the updater values, the running flag and
        // the local receivers; the connection block is left as it is.
        FotaLogger.log(TAG, "resetAllSettingsBeforeForceFota");
        failureCount = 0;
        if (bluetoothManager != null) {
            bluetoothManager.refreshValuesForFailedCase();
        }
        Util.setFOTAProcessIsRunning(false, DataSyncManager.getContext());
        unregisterFotaReceivers();
    }


    public ArrayList<ConnectionManagerDeviceInfo> getConnectionManagerDevices() {
        return new ArrayList<ConnectionManagerDeviceInfo>();
    }

    public int getTemplateIntValue(String deviceId, int aHash, int type) {
        // Returns column 2 of the row at the given position, or 0 when there is no cursor.
        closeCursor();
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        }
        int temp = 0;

        if (cursor != null) {
            cursor.moveToPosition(aHash);
            temp = cursor.getInt(2);
        }
        return temp;
    }



    public void resetForFotaFail() {

        // Failure cleanup that keeps the binary installable: a status of UPDATE_COPYING goes back
        // to READY_TO_INSTALL, whereas resetAfterFailed stores COPYING_FAILED. The backup-complete
        // broadcast goes out in every case, limited to holders of the host manager permission.
        FotaLogger.log(TAG, "resetForFotaFail: " + Util.getFOTAStatus(DataSyncManager.getContext()));

        if (Notification_Id.UPDATE_COPYING == Util.getFOTAStatus(DataSyncManager.getContext())) {
            Util.setFOTAStatus(Notification_Id.UPDATE_READY_TO_INSTALL, DataSyncManager.getContext());
            Util.setFOTAProcessIsRunning(false, DataSyncManager.getContext());
            showSelectedNotification(Notification_Id.UPDATE_COPYING_FAILED);
            unregisterFotaReceivers();
            blockOrAllowConnection(false, "fota fail");
            if (bluetoothManager != null) {
                bluetoothManager.setRefreshPending(false);
                bluetoothManager.refreshValuesForFailedCase();
            }
        }

        Intent completeIntent = new Intent("com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE");
        BroadcastSender.sendBroadcastWithPermission(DataSyncManager.getContext(), completeIntent,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");

    }

    public int getConnectedWearableType(String BTAddress) {
        // Returns 0 for every address; getWearableSetting embeds this value.
        SafeLog.logDebug(TAG, "isConnected()::startGetConnectedWearableType(BTAddress) BTAddress = " + BTAddress);
        return 0;
    }


    public void updateTemplate(String deviceId, int atHash, int templateType)  {
        // Deletes the template at the given position, from the call-reject table for type 2 and
        // from the text table otherwise.
        closeCursor();
        if (templateType == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null)
                callRejectTemplateProvider.deleteTemplateAt(cursor, atHash);
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null)
                textTemplateProvider.deleteTemplateAt(cursor, atHash);
        }
    }

    public ArrayList<FontsSetup> getFontsSetup(String deviceID) {

        // Refills setup types 2 to 13 when no device setup exists, then returns the fonts.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "startGetFontsSetup() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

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
        // Lists template texts for display, newest first, using the same index offset rule as
        // updateQuickMessagesForLocale but without writing anything back.
        closeCursor();
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        }
        ArrayList<String> temp = new ArrayList<String>();
        String id = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        SafeLog.logVerbose(TAG, "createTextTemplateTable : mDeviceId" + id);
        boolean isDefaultVP = StatusUtils.isSupportFeatureWearable2(id, "support.texttemplate.default.vp1");
        String[] tempArray;

        boolean isCallReject = (type == 2);
        if (isDefaultVP) {
            tempArray = context.getResources().getStringArray(
                    isCallReject ? R.array.templates_wc_new : R.array.templates_b3_new);
        } else {
            tempArray = context.getResources().getStringArray(
                    isCallReject ? R.array.templates_wc : R.array.templates_b3);
        }
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            SafeLog.logDebug(TAG, "templateCursor.getCount() " + cursor.getCount());
            for (int i = 0; i < count; ++i) {
                int tempGetIntVal = cursor.getInt(2);
                if (isDefaultVP) {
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
        // Returns the host's status from ICHostManager, or null when the manager is missing.
        SafeLog.logInfo(TAG, "ST::startGetHostStatus()");
        DeviceInfo deviceinfo = null;
        if (ICHostManager != null) {
            deviceinfo = ICHostManager.getHostStatus();
        } else {
            SafeLog.logError(TAG, "ST::startGetHostStatus()::mICHostManager is null");
        }
        return deviceinfo;
    }


    public String setTemplateText(String deviceId, String templateText, int type) {
        // Adds an unchecked template; for text templates "emoticon_smile" is stored as the emoji.
        // Returns null.
        closeCursor();
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null) {
                callRejectTemplateProvider.createUncheckedTemplate(templateText);
            }
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null) {
                String smile = "emoticon_smile";
                if (smile.equals(templateText)) {
                    templateText = getSmileyEmoji();
                }
                textTemplateProvider.createUncheckedTemplate(templateText);
            }
        }
        return null;
    }



    public void removeDevice(String mDeviceId) {
        // Unregisters the device and clears the stored account preferences.
        connectionManager.unregisterDevice(mDeviceId);
        SamsungAccountController.getInstance().clearSCSPref();
    }


    public ArrayList<IMESetup> getIMESetup(String deviceID) {

        // Refills setup types 2 to 13 when needed, then returns the IME setups.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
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



    public String setTextInputString(String deviceId, String templateText, int type, int atHash) {
        // Adds a template, with atHash passed as its checked value.
        closeCursor();
        if (type == 2) {
            SafeLog.logDebug(TAG, "getTextinputString GlobalConst.QUICK_CALLREJECT str: " + templateText + " checked value: " + atHash);
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");

            if (cursor != null) {
                callRejectTemplateProvider.createTemplate(templateText, atHash);
            }

        } else {
            SafeLog.logDebug(TAG, "getTextinputString GlobalConst.QUICK_TEXTTEMPLATE str: " + templateText + "  checkedvalue: " + atHash);
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");

            if (cursor != null) {
                String smile = "emoticon_smile";
                if (smile.equals(templateText)) {
                    templateText = getSmileyEmoji();
                }
                textTemplateProvider.createTemplate(templateText, atHash);
            }
        }
        return null;
    }


    public byte[] getWappListPackage(String deviceID, String packageName) {
        // Returns the app image bytes for the package, with no type given.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
        SafeLog.logDebug(TAG, "getWappListPackageName() setupmgr = " + setupmgr + ", deviceID = " + deviceID);

        return setupmgr.getAppImage(packageName, null);

    }


    public void updateTemplateText(String deviceId, int atHash, String templateText, int type) {
        // Replaces the body of the row at the given position, passing true as the last flag.
        closeCursor();
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null) {
                callRejectTemplateProvider.updateTemplateBody(cursor, atHash, templateText, true);
            }
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
            if (cursor != null) {
                textTemplateProvider.updateTemplateBody(cursor, atHash, templateText, true);
            }
        }
    }


    public void sendFotaCompletedBroadcast(String deviceID, boolean isSuccess) {
        // Broadcasts the completion of the update with the device id and the success flag.
        SafeLog.logDebug(TAG, "sendFotaCompletedBroadcast deviceID: " + deviceID);
        Intent intent = new Intent("com.samsung.android.gearoplugin.RALSANEX_COMPLETED");
        intent.putExtra("deviceid", deviceID);
        intent.putExtra("is_successful", isSuccess);
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
    }

    public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceID) {

        // Refills types 2 to 13 when no device setup exists, or type 2 when the apps list is
        // empty, then returns the fresh list.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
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
        // Counts the rows in the chosen table, or 0 when there is no cursor.
        closeCursor();
        if (type == 2) {
            callRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            cursor = callRejectTemplateProvider.query(null, SACallRejectTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        } else {
            textTemplateProvider = new SATextTemplateProvider(this);
            cursor = textTemplateProvider.query(null, SATextTemplateProvider.COLUMNS, null, null,
                    "time DESC");
        }
        int templateCount = 0;
        if (cursor != null) {
            templateCount = cursor.getCount();
        }
        return templateCount;
    }


    public void sendFotaUpdatedBroadcast(String deviceID, boolean supportForceUpdate) {
        // Broadcasts RALSANEX_UPDATED with the device id and the forced-update flag.
        SafeLog.logDebug(TAG, "sendFotaUpdatedBroadcast deviceID: " + deviceID + " isForceFotaRequired: " + supportForceUpdate);

        Intent intent = new Intent("com.samsung.android.gearoplugin.RALSANEX_UPDATED");
        intent.putExtra("forcefota", supportForceUpdate);
        intent.putExtra("deviceid", deviceID);
        BroadcastSender.sendBroadcast(DataSyncManager.getContext(), intent);
    }


    public SettingsSetup getSettingsSetup(String deviceID) {

        // Refills types 2 to 13 when no device setup exists, then returns the settings.
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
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
        // Calls sendMessageToHost with devId null, passing data as given.
        sendMessageToHost(messageType, null, data);
    }



    public boolean isRunestoneSupported(int flag) {
        // Flag 45 asks RunestoneAgent whether it is supported; any other flag gives false.
        if (flag == 45) {
            return com.samsung.android.hostmanager.runestone.RunestoneAgent.isSupported(DataSyncManager.getContext());
        }
        return false;
    }


    public void handleUnusedEvent(String aMessage, String aBtType, String aProviderType, String aDeviceId, int aMessageType) {
    }


    public int turnOffACMode(String deviceId, boolean turnOff) {
        // Passes the AC-mode switch straight to the connection manager.
        return connectionManager.turnOffACMode(deviceId, turnOff);
    }


    public void startScan(String deviceId) {
        // Starts a scan; the id is only logged.
        SafeLog.logDebug(TAG, "startScan() deviceId = " + deviceId);
        connectionManager.startScan();
    }


    public void sendEULAFinishMessage(String deviceId) {
        // Tells the connection manager that the EULA is complete for the device.
        connectionManager.handleEulaCompleted(deviceId);
    }


    public boolean startGetConnectdCMProxyState() {
        return connectionManager.startGetConnectdCMProxyState();
    }


    public void stopRestore() {
        // Cancels the cloud restore for the connected device.
        SCloudBNRManagerV2.getInstance().cancelRestore(context, getConnectedDeviceId());
    }


    public String getDefaultClockPkgName(String deviceId) {
        // Reads DEFAULT_CLOCK_PKGNAME from bnr_deviceinfo in the encryption context; the device id
        // does not affect the lookup.
        return FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("DEFAULT_CLOCK_PKGNAME", null);
    }


    /**
     * Type 0 stores the SKU code that the band has confirmed; other types are not stored.
     */
    public static void setInfo(int valueType, String deviceId, String content) {
        if (valueType == 0) {
            BandInfoManager.getInstance().addBandSKUCode(deviceId, content);
        }
    }


    public void playDisconnectSound() {
        // Plays the default notification sound once; when there is no ringtone, nothing plays.
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }


    // Requests of the binder that the band's message set has no message for: like
    // onMessageReceived and handleUnusedEvent, they are only logged.
    public void cloudRestore(String deviceId, int type, String spdata, String imeiData, String otherData) {
        SafeLog.logDebug(TAG, "cloudRestore() type = " + type + " is not supported by the band");
    }


    public void sendTShareCFDResMessage(String deviceId, String deviceName) {
        SafeLog.logDebug(TAG, "sendTShareCFDResMessage() is not supported by the band");
    }


    public void notifyWatchFaceSetting(String deviceId) {
        SafeLog.logDebug(TAG, "notifyWatchFaceSetting() is not supported by the band");
    }


    public void shownUnknownSourcePopupForApk(String deviceId, String uuid, String type) {
        SafeLog.logDebug(TAG, "shownUnknownSourcePopupForApk() is not supported by the band");
    }


    public void sendIntentRes(String packageName, String deviceName, String userData, String thisAppName, int code) {
        SafeLog.logDebug(TAG, "sendIntentRes() result = " + thisAppName + ", code = " + code + " is not supported by the band");
    }


    public ArrayList<TTSSetup> getTTSSetup(String deviceID) {

        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);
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


    /**
     * Weekly task: with Wi-Fi it marks the run as automatic and starts the background check, then
     * reposts itself. autoUpdateDone is cleared just before it is tested, so the check runs on
     * every run that finds Wi-Fi.
     */
    class FotaAutoUpdateTask implements Runnable {
        public void run() {
            FotaLogger.logDebug(TAG, "Starting the FOTA Auto Update check");
            // FOTAMainManager is fetched lazily on first run.
            if (HostManager.this.fotaManager == null) {
                HostManager.this.fotaManager = FOTAMainManager.getInstance();
            }
            HostManager.this.autoUpdateDone = false;
            if (HostManager.this.fotaManager.isWifiConnected(DataSyncManager.getContext())) {
                HostManager.this.autoFotaStarted = true;
                if (!HostManager.this.autoUpdateDone) {
                    HostManager.this.startBackgroundFotaProcess();
                }
            } else {
                FotaLogger.logDebug(TAG, "Wifi not available");
            }
            // Check again in one week.
            HostManager.this.mainHandler.postDelayed(HostManager.this.autoUpdateCheckTask, 604800000L);
        }
    }


    /**
     * Download watchdog: it fires after a minute with no rising progress and reports a Downloading
     * timeout.
     */
    class FotaProgressCheck implements Runnable {
        public void run() {
            FotaLogger.logDebug(TAG, "Starting the FOTA Progress check");
            HostManager.this.handleFotaError(HostManager.FotaErrorType.Downloading, "Fota Download Timeout");
        }
    }


    /**
     * Error categories for handleFotaError; only Downloading changes anything beyond the shared
     * flag resets.
     */
    public enum FotaErrorType {
        Network,
        GetFirmwareInfo,
        Downloading,
        XmlDataFormat,
        Verification,
        Unzip
    }
}
