package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import appnotification.NotificationManager2;
import app.bluetooth2.GattConnectTask;
import broadcast.BroadcastSender;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.runestone.RunestoneAgent;
import com.samsung.android.hostmanager.ralsanex.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.providers.fullsettings.FullSettingsUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;
import hostmanager.PressAndHoldConfig;
import app.connection.DeviceStore;
import app.resources3.DataSyncManager;
import app.firmware.DeviceInfo2;
import fota.FotaController;
import app.firmware.FotaMainManager;
import app.firmware.FotaNotificationManager;
import fotalog.FotaLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import app.dump.HmLog;
import app.notification5.NotificationHelper;
import app.notification5.NotificationHostService;
import app.notification5.WearableHostManagerImpl;
import app.registry.RegistryDbManagerWithProvider;
import registrymodel.DeviceRegistryData;
import app.ralsanex.RalsanexUpdateBase;
import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import app.account3.SafeLog;
import utils.SettingsUtils;

/**
 * A Service that holds the phone-side receivers for connectivity, bonding, time, date, locale,
 * location, calendar and alarm forwarding, and SAP status. It also drives FOTA checks and receives
 * FOTA results through FOTAIntentServiceResultReceiver.Receiver.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.Receiver {
    private static final String TAG = HostManager.class.getSimpleName();
    private static final String WATCH_FACE_TAG = "WatchFace - " + TAG;
    /**
     * A public static reference to the service instance.
     */
    public static HostManager instance;
    private HostManagerServiceImpl gearManager;
    private WearableMessageHandler dataHandler;
    private DeviceStore connectionManager;
    Handler mainHandler;
    /**
     * Handler() binds to the looper of the thread that loads this class, so that thread must have
     * a Looper.
     */
    private static Handler mainHandler2 = new Handler();
    int pendingState;
    private DeviceInfo2 deviceInfo;
    private FOTAIntentServiceResultReceiver fotaResultReceiver;
    private SACallRejectTemplateProvider callRejectTemplateProvider;
    private SATextTemplateProvider textTemplateProvider;
    private RunestoneAgent runestoneManager = null;
    private final WearableHostManagerImpl ICHostManager = WearableHostManagerImpl.getInstance();
    private final NotificationHostService dataStore = NotificationHostService.getInstance();
    private GattConnectTask connectTask;
    private RegistryDbManagerWithProvider connectionState = null;
    private int connectionType = -1;
    private Cursor cursor;
    private int fotaStatus;
    private String connectedDeviceId2;
    private static String fileNameWithPath;
    private static String bandFilePath;
    public RalsanexUpdateBase bluetoothManager;
    private Intent fotaIntent;
    private BroadcastReceiver fotaReceiver;
    private int fotaRetryCount = -1;
    private int fotaStep = -1;
    /**
     * Starts at Long.MIN_VALUE, below any real timestamp.
     */
    private long lastFotaCheckTime = Long.MIN_VALUE;
    boolean autoUpdateDone = false;
    public int bandType = -1;
    public float bandScaleFactor = 0.5F;
    private final BroadcastReceiver runeStoneSettingsReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                String deviceId = HostManager.this.getConnectedDeviceId();
                SafeLog.logDebug(HostManager.TAG, "mRuneStoneSettingsReciever deviceId :: " + deviceId);
                if (deviceId != null) {
                    boolean lastChangeFromSetting = HostManager.this.gearManager.getSettingFlag(deviceId, "turnOnDaily", "from_setting", false);
                    SafeLog.logDebug(HostManager.TAG, "mRuneStoneSettingsReciever onReceive: action: " + intent.getAction() + " islastChangeFromSetting :: " + lastChangeFromSetting);
                    // This only acts when the last change was flagged as coming from the setting
                    // or the feature is on. Because the flag stays true after a forced "false"
                    // sync, a later broadcast with both services enabled pushes "true" back to the
                    // wearable.
                    if (lastChangeFromSetting || Boolean.parseBoolean(HostManager.this.getAdvancedFeatures3().getUseWhileSleeping())) {
                        boolean runeStoneDisabled;
                        if (!FullSettingsUtils.isCustomizationServiceEnabled(context) || !FullSettingsUtils.isSupportedAppsEnabled(context)) {
                            runeStoneDisabled = true;
                        } else {
                            runeStoneDisabled = false;
                            HostManager.this.settingSync2(21, "useWhileSleeping", "advancedFeatures", "true");
                        }

                        SafeLog.logDebug(HostManager.TAG, "mRuneStoneSettingsReciever isRuneStoneDisabled :: " + runeStoneDisabled + "   getConnectedDeviceId()  :: " + HostManager.this.getConnectedDeviceId());
                        // If either the customization service or supported apps is off, the
                        // feature is forced off on the wearable. The "from_setting" flag is set
                        // first so the next broadcast can turn it back on.
                        if (runeStoneDisabled) {
                            HostManager.this.gearManager.setSettingFlag(HostManager.this.getConnectedDeviceId(), "turnOnDaily", "from_setting", true);
                            HostManager.this.settingSync2(21, "useWhileSleeping", "advancedFeatures", "false");
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or syncing settings is logged and swallowed, so the
                // receiver never throws.
                SafeLog.logDebug(HostManager.TAG, "Exception :: " + e);
            }

        }
    };
    private final BroadcastReceiver networkEventReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            HmLog.logDebug(HostManager.TAG, "mNetworkEventReceiver()::action = " + intent.getAction());
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // Network type 1 is ConnectivityManager.TYPE_WIFI, so only Wi-Fi state counts
                    // here.
                    NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
                    String isRequested = PreferenceUtils.getStringPreference(context, "is_wifi_monitoring");
                    SafeLog.logDebug(HostManager.TAG, "mNetworkEventReceiver()::is_requested = " + isRequested + ", wifi = " + networkInfo.isConnected());
                    // The preference is stored as a string. Null or empty is rejected first, and
                    // Boolean.valueOf treats anything but "true" (case-insensitive) as false.
                    if (isRequested != null && !isRequested.isEmpty() && Boolean.valueOf(isRequested) && networkInfo.isConnected()) {
                        // Once Wi-Fi connects, the monitoring request is cleared so it is not
                        // acted on again.
                        PreferenceUtils.updatePreference(DataSyncManager.getContext(), HostManager.this.getConnectedDeviceId(), "is_wifi_monitoring", "false");
                    }

                    // A FOTA check runs only when a wearable is connected and Wi-Fi is up.
                    if (HostManager.this.isConnected2(HostManager.this.getConnectedDeviceId()) && networkInfo.isConnected()) {
                        HostManager.this.checkFotaAfterFirstConnection();
                    }

                    // Actions other than CONNECTIVITY_CHANGE are ignored without a log.
                    return;
                }
            } else {
                SafeLog.logDebug(HostManager.TAG, "Invalid action.");
            }

        }
    };
    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            HmLog.logDebug(HostManager.TAG, "action = " + intent.getAction());
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                    int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", Integer.MIN_VALUE);
                    SafeLog.logDebug(HostManager.TAG, "CM::BluetoothDevice.ACTION_BOND_STATE_CHANGED...bondState = " + bondState);
                    switch(bondState) {
                        case 10:
                            BluetoothDevice unpairedDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            String unpairedAddress = unpairedDevice.getAddress();
                            RegistryDbManagerWithProvider registryDbManager = new RegistryDbManagerWithProvider();
                            List<DeviceRegistryData> registryData = registryDbManager.queryDeviceRegistryData(unpairedAddress, context);
                            if (registryData != null && registryData.size() > 0) {
                                int rows = registryDbManager.deleteDeviceRegistryData(unpairedAddress, HostManager.this.context);
                                HmLog.logDebug(HostManager.TAG, "deleteDeviceRegistryDataDeviceID unPairedDeviceAddress:" + unpairedAddress + " noOfRows :" + rows);
                                return;
                            }
                        // Unbonding (10) with no registry rows for the address falls through to
                        // here and only breaks. Rows are deleted only when the query finds some.
                        case 11:
                        default:
                            break;
                        case 12:
                            BluetoothDevice bondedDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            String bondedAddress = bondedDevice.getAddress();
                            String bondedName = bondedDevice.getName();
                            String acModeAddress = null;
                            if (HostManager.this.connectionManager != null) {
                                acModeAddress = HostManager.this.connectionManager.getLabel();
                            }

                            HmLog.logDebug(HostManager.TAG, "CM::bondedAddress = " + bondedAddress + ", bondedName = " + bondedName + ", ACModeAddress = " + acModeAddress);
                            // The plugin is launched only when the newly bonded device's address
                            // matches the connection manager's label and none of the listed
                            // activities are running.
                            if (bondedAddress != null && bondedAddress.equals(acModeAddress)) {
                                if (!DebugFlags.isActivityRunning(DataSyncManager.getContext(), "HMLaunchActivity") && !DebugFlags.isActivityRunning(DataSyncManager.getContext(), "HMRootActivity") && !DebugFlags.isActivityRunning(DataSyncManager.getContext(), "HMSecondFragmentActivity") && !DebugFlags.isActivityRunning(DataSyncManager.getContext(), PressAndHoldConfig.label)) {
                                    HmLog.logDebug(HostManager.TAG, "CM::launchActivity");
                                    Intent flagsIntent = new Intent();
                                    flagsIntent.setFlags(268435456);
                                    // getLaunchIntentForPackage returns null when the package has
                                    // no launcher entry. The catch below keeps the receiver from
                                    // crashing when startActivity fails on that.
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
     * A null handler means onChange is delivered on an arbitrary binder thread, not the main
     * thread.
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

                if (Build.VERSION.SDK_INT >= 23) {
                    if (!DebugFlags.isSystemSettingsSupported()) {
                        connectedWearable = SettingsUtils.SettingsAccessor.getStringSetting(HostManager.this.getApplicationContext(), "connected_wearable");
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
            // Only the "Wingtip" and "Gear1" values are acted on. Null, empty or other values only
            // log.
            if (connectedWearable != null && connectedWearable.length() > 0) {
                if ("Wingtip".equals(connectedWearable)) {
                    SafeLog.logInfo(HostManager.TAG, "Gear Fit (wingtip) is trying to connect");
                    HostManager.this.connectionManager.isEnabled();
                } else if ("Gear1".equals(connectedWearable)) {
                    SafeLog.logInfo(HostManager.TAG, "Gear1 is trying to connect");
                    HostManager.this.connectionManager.isEnabled();
                }
            }

            super.onChange(selfChange);
        }
    };
    SAAgentV2.RequestAgentCallback agentListener = new SAAgentV2.RequestAgentCallback() {
        public void onAgentAvailable(SAAgentV2 agent) {
            SafeLog.logDebug(HostManager.TAG, "onAgentAvailable: ");
            // The agent is cleared on error, so runestoneManager can be null at any time and users
            // must check it.
            HostManager.this.runestoneManager = (RunestoneAgent) agent;
        }

        public void onError(int errorCode, String message) {
            SafeLog.logDebug(HostManager.TAG, "onError: ");
            HostManager.this.runestoneManager = null;
        }
    };
    private final BroadcastReceiver hmqConnectReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.samsung.android.wearable.launchactivity")) {
                Bundle extras = intent.getExtras();
                // Without extras there is nothing to relay, so the broadcast is dropped.
                if (extras == null) {
                    SafeLog.logDebug(HostManager.TAG, "mHMQConnectBroadcastReceiver bundle == null");
                    return;
                }

                String dest = extras.getString("dest");
                String deviceId = intent.getStringExtra("deviceid");
                SafeLog.logDebug(HostManager.TAG, "mHMQConnectBroadcastReceiver dest = " + dest + " deviceid = " + deviceId);
                // The broadcast is relayed under the plugin action with all original extras, and
                // "deviceid" is set explicitly.
                Intent launchIntent = new Intent("com.samsung.android.plugin.launchactivity");
                launchIntent.putExtras(extras);
                launchIntent.putExtra("deviceid", deviceId);
                BroadcastSender.send(DataSyncManager.getContext(), launchIntent);
            }

        }
    };
    private final BroadcastReceiver timeDateLocaleReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            HmLog.logDebug(HostManager.TAG, "Broadcast onReceive:" + action);
            HostManager.this.getAllWearableStatus();
            // DATE_CHANGED and TIME_SET skip both branches here and go to the call-state check in
            // the else branch below.
            if (!"android.intent.action.DATE_CHANGED".equals(action) && !"android.intent.action.TIME_SET".equals(action)) {
                if ("android.intent.action.TIMEZONE_CHANGED".equals(action)) {
                    String timeZoneId = intent.getStringExtra("time-zone");
                    HmLog.logDebug(HostManager.TAG, "TIMEZONE_CHANGED timezone :" + timeZoneId);
                    String deviceId = HostManager.this.getConnectedDeviceId();
                    SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver deviceID " + deviceId);
                    TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                    // The DST check uses the zone from the broadcast and runs before the
                    // connection check, so it happens even when nothing is connected.
                    HostManager.this.handleDstTransition(timeZone);
                    if (HostManager.this.isConnected2(deviceId)) {
                        SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");
                        HostManager.this.updateNetworkRoaming(false);
                        HostManager.this.getClockDateString2(deviceId);
                    } else {
                        SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
                    }
                } else if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
                    // The Handler binds to the looper of the thread that receives the broadcast.
                    Handler localeHandler = new Handler() {
                        public void handleMessage(Message message) {
                            Bundle bundle = (Bundle) message.obj;
                            String deviceId = bundle.getString("DEVICEID");
                            SafeLog.logDebug(HostManager.TAG, "android.intent.action.LOCALE_CHANGED deviceID = " + deviceId);
                            HostManager.this.sendLocaleToModen();
                            HostManager.this.updateQuickMessagesForLocale(1);
                            HostManager.this.updateQuickMessagesForLocale(2);

                            SafeLog.logDebug(HostManager.TAG, "Sending translated messages to Gear since locale has been changed");
                            // Only device type 370 also gets the translated quick message list.
                            if (HostManager.this.getDeviceTypeInt2(deviceId) == 370) {
                                SafeLog.logDebug(HostManager.TAG, "Sending translated Quick Messages to Band since locale has been changed");
                                HostManager.this.sendMessageListToWms(deviceId);
                            }

                        }
                    };
                    Intent languageChangingIntent = new Intent("android.intent.watchmanager.action.LANGUAGE_CHANGING");
                    BroadcastSender.send(HostManager.this.context, languageChangingIntent);
                    String deviceId = HostManager.this.getConnectedDeviceId();
                    SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver deviceID " + deviceId);
                    if (HostManager.this.isConnected2(deviceId)) {
                        SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");
                        Bundle bundle = new Bundle();
                        bundle.putString("DEVICEID", deviceId);
                        Message message = new Message();
                        message.obj = bundle;
                        // The locale work is delayed by 1000 ms and carries the device id in a
                        // Bundle under "DEVICEID", the key handleMessage reads back.
                        localeHandler.sendMessageDelayed(message, 1000L);
                        SafeLog.logDebug(HostManager.TAG, "String of onGoing notification is changed.");
                        // This sits inside the connected branch, so the state passed is 3 unless
                        // the connection drops between the two isConnected2 calls.
                        NotificationHelper.getInstance().showNotification(deviceId, HostManager.this.isConnected2(deviceId) ? 3 : 0);

                        try {
                            // A failure to refresh app names is logged and does not stop the
                            // locale update.
                            NotificationManager2.getInstance(deviceId).refreshAppNames(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
                    }

                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            SafeLog.logDebug(HostManager.TAG, "update date format after chnaging locale");
                            ArrayList<DeviceInfo> deviceInfos = HostManager.this.getAllWearableStatus();
                            if (deviceInfos != null) {
                                int size = deviceInfos.size();
                                if (size > 0) {
                                    for(int index = 0; index < size; ++index) {
                                        String connectedId = deviceInfos.get(index).getDeviceId();
                                        SafeLog.logDebug(HostManager.TAG, "onReceive android.intent.action.LOCALE_CHANGED. allConnectedDeviceInfo.size() = " + size + ", deviceID = " + connectedId);
                                    }
                                }
                            }

                        }
                    }, 1000L);
                }
            } else {
                TelephonyManager telephony = (TelephonyManager) HostManager.this.getSystemService("phone");
                // Time sync is skipped while a call is ringing (1) or off hook (2). Idle, or any
                // other value, carries on to the sync.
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

                String deviceId = HostManager.this.getConnectedDeviceId();
                SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver deviceID " + deviceId);
                if (HostManager.this.isConnected2(deviceId)) {
                    SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");
                    HostManager.this.updateNetworkRoaming(false);
                    HostManager.this.getClockDateString2(deviceId);
                } else {
                    SafeLog.logDebug(HostManager.TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
                }

                // The DST check runs with the default zone whether or not a wearable is connected.
                HostManager.this.handleDstTransition(TimeZone.getDefault());
            }

        }
    };
    private LocationManager locationManager;
    private boolean gpsEnabled;
    private boolean networkEnabled;
    private final BroadcastReceiver locationProvidersReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SafeLog.logDebug(HostManager.TAG, "Broadcast onReceive:" + action);
            // The device list is read once and shared by both provider checks. A null or empty
            // list means no sync.
            ArrayList<DeviceInfo> deviceInfos = HostManager.this.getAllWearableStatus();
            if ("android.location.PROVIDERS_CHANGED".equals(action)) {
                String deviceId;
                // The last known GPS and network provider states are cached in fields, so a device
                // sync happens only when a provider's state actually changes. If both change in
                // one broadcast, each device is synced twice.
                if (HostManager.this.gpsEnabled != HostManager.this.locationManager.isProviderEnabled("gps")) {
                    HostManager.this.gpsEnabled = HostManager.this.locationManager.isProviderEnabled("gps");
                    if (deviceInfos != null) {
                        int size = deviceInfos.size();
                        if (size > 0) {
                            for(int index = 0; index < size; ++index) {
                                deviceId = deviceInfos.get(index).getDeviceId();
                                SafeLog.logDebug(HostManager.TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. allConnectedDeviceInfo.size() = " + size + ", deviceID = " + deviceId);
                                if (WearableHostManagerImpl.getInstance() != null) {
                                    WearableHostManagerImpl.getInstance().syncLocationSettings(deviceId);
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
                                deviceId = deviceInfos.get(index).getDeviceId();
                                SafeLog.logDebug(HostManager.TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. allConnectedDeviceInfo.size() = " + size + ", deviceID = " + deviceId);
                                if (WearableHostManagerImpl.getInstance() != null) {
                                    WearableHostManagerImpl.getInstance().syncLocationSettings(deviceId);
                                }
                            }
                        }
                    }
                }
            }

        }
    };
    private final BroadcastReceiver calendarEventsReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // This mutates the received intent into an explicit one aimed at the calendar receiver
            // in this package, then rebroadcasts it.
            intent.setComponent(new ComponentName(context.getPackageName(), "com.samsung.android.providers.sacalendar.SACalendarEventsBroadcastReceiver"));
            HostManager.this.sendBroadcast(intent);
            SafeLog.logDebug(HostManager.TAG, "onReceive : " + intent.getAction());
        }
    };
    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Each forwarded intent is sent separately. An empty list sends nothing.
            for (Intent forwardIntent : DebugFlags.getForwardIntents(context, intent)) {
                SafeLog.logDebug(HostManager.TAG, "onReceive i.action = " + forwardIntent.getAction());
                HostManager.this.sendBroadcast(forwardIntent);
            }

        }
    };
    private Context context;
    private String connectedDeviceId = null;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onServiceStateChanged(ServiceState state) {
            super.onServiceStateChanged(state);
            boolean roaming = false;
            // A null service state counts as not roaming.
            if (state != null) {
                roaming = state.getRoaming();
            }

            SafeLog.logDebug(HostManager.TAG, "onServiceStateChanged: isRoaming " + roaming);
            // Home and roaming time zones are sent only while roaming and a wearable is connected.
            if (roaming && HostManager.this.isConnected2(HostManager.this.getConnectedDeviceId())) {
                SafeLog.logDebug(HostManager.TAG, " roaming detected, sending both home and roaming time zones to band");
                HostManager.this.updateNetworkRoaming(true);
            } else {
                SafeLog.logDebug(HostManager.TAG, " roaming not detected, no need to send roaming time details to band");
            }

        }
    };
    private TelephonyManager telephonyManager;
    private ArrayList<String> pendingDeviceIds;
    int blockCount = -1;
    public int failureCount = 0;
    private float bandThreshold = -1.0f;
    private FotaMainManager fotaManager;
    private FotaNotificationManager backupStore;

    private BroadcastReceiver callStateReceiver;
    private BroadcastReceiver connectionReceiver;
    Handler fotaHandler;
    private boolean flagU;
    private FotaAutoUpdateTask autoUpdateCheckTask;

    private FotaProgressCheck pendingTask;
    private BroadcastReceiver alarmReceiver2;
    private int cachedFotaMode = -1;
    boolean autoFotaStarted = false;
    private boolean fotaServiceRunning;
    private boolean flagT;
    FotaController fotaController;
    private BroadcastReceiver sapStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            FotaLogger.logInfo(TAG, "Broadcast is received for the SAP_STATUS_INTENT");
            if (intent != null && intent.getAction().equals("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS")) {
                // A missing extra reads as 0, so only an explicit status of 1 triggers FOTA
                // handling.
                int status = intent.getIntExtra("sap_status_key", 0);
                FotaLogger.logDebug(TAG, " mConnectionStatusBroadcastReceiver: " + status);
                if (status == 1) {
                    // Device type 375 takes the forced-FOTA path; every other type reschedules
                    // auto-install.
                    if (HostManager.this.getDeviceTypeInt2(HostManager.this.getConnectedDeviceId()) == 375) {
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
     * A self-rescheduling weekly check. Each run starts a background FOTA process when Wi-Fi is
     * connected.
     */
    class FotaAutoUpdateTask implements Runnable {
        public void run() {
            FotaLogger.logDebug(TAG, "Starting the FOTA Auto Update check");
            // FotaMainManager is fetched lazily on first run.
            if (HostManager.this.fotaManager == null) {
                HostManager.this.fotaManager = FotaMainManager.getInstance();
            }
            HostManager.this.autoUpdateDone = false;
            if (HostManager.this.fotaManager.isWifiConnected(DataSyncManager.getContext())) {
                // autoFotaStarted is set before the background process starts so other code can
                // see an automatic run is in progress.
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
     * Reaching this task always reports a download timeout, so it works only as a delayed timeout
     * and must not run while a download is still progressing normally.
     */
    class FotaProgressCheck implements Runnable {
        public void run() {
            FotaLogger.logDebug(TAG, "Starting the FOTA Progress check");
            HostManager.this.handleFotaError(HostManager.FotaErrorType.Downloading, "Fota Download Timeout");
        }
    }
}
