/*
 * Drives one wearable's link through BluetoothConnectionManager and the SAAgentV2 service agents.
 * Connect and disconnect events arrive through onConnected and onDisconnected2. On connect the
 * manager requests a set of agents, and their callbacks store them by channel id in
 * agentsByChannel. Peer readiness arrives through onPeerReady, which clears bits in the
 * saAgentReadyStatus mask; once the four main channels are all ready, onMainPeersReady2 registers
 * the device and pushes the initial watch face, widget, settings, time and locale packets through
 * sendToAgent. statusLock guards the agent map, the ready mask and the connected address, which
 * these callbacks share, and disconnect resets them and sends broadcasts.
 */
package app.connection;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.runestone.RunestoneAgent;
import com.samsung.android.hostmanager.service.HostManagerServiceImpl;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.WatchfaceSAMessageData;
import com.samsung.android.providers.debug.DebugSAMessageData;
import com.samsung.android.providers.debug.DebugSAPServiceAgent;
import com.samsung.android.providers.findmyphone.FindMyDeviceSAPService;
import com.samsung.android.providers.fullsettings.BandLowBatteryNotiManager;
import com.samsung.android.providers.fullsettings.FullSettingSAPService;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.providers.oobe.OOBESapServiceAgent;
import com.samsung.android.providers.quickmessages.QuickMessagesSAPService;
import com.samsung.android.providers.quicksettings.QSSAPService;
import com.samsung.android.providers.reminder.ReminderProviderImpl;
import com.samsung.android.providers.sacalendar.SACalendarProviderImpl;
import com.samsung.android.providers.sacall.SACallHandlerService;
import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices.HealthSAgent;
import com.samsung.android.providers.samusic.SAMusicProviderImpl;
import com.samsung.android.providers.watchfaces.WatchFaceSAPServiceAgent;
import com.samsung.android.providers.widgets.WidgetsSAPService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.account3.DebugFlags;
import app.account3.LocaleUtils;
import app.account3.SettingsPacketFactory;
import app.account3.TimeUtils2;
import app.band.BandInfoStore;
import app.backup4.BackupManager;
import app.broadcast.BroadcastSender;
import app.dump.HmLog;
import app.exception.ConnectionException;
import app.notification2.NotificationManager2;
import app.notification5.NotificationHelper;
import app.registry.ContentSettingsHelper;
import app.registry.RegistryDbManagerWithProvider;
import app.registry.model.DeviceRegistryData;
import app.request.RequestManager2;
import app.resources3.DataSyncManager;
import app.sap.accessory.BluetoothConnectionManager;
import app.storage.StorageContextUtils;
import band.logging.BandLoggingSapService;
import compat.ColorUtils;
import connection.DebugUtil2;
import sellout.SelloutInfoProvider;
import wearable.device.ManagerAccess;
import wearable.device.WearableDeviceFactory;

/**
 * The <code>WearableConnectionManager</code> class contains methods to manage the connection of a given wearable device, like connect and
 * disconnect.<br>
 * - Registers the SAP agents of the services of the wearable device<br>
 * - Manages the connection manager<br>
 * - Listens to connection and disconnection events and sends broadcasts<br>
 */
public final class WearableConnectionManager implements DeviceStore, ExtendedDeviceStore, Handler.Callback, app.connection2.ConnectionListener,
        SAMessageCallBack {
    private static final String TAG = WearableConnectionManager.class.getSimpleName();
    /**
     * Link state copied into the SAP_CONNECTION_STATUS broadcast: set to 1 in onConnected and back
     * to 0 in onDisconnected2. Because it is static, every instance of this class shares the same
     * value.
     */
    private static int sapStatus = 0;
    /**
     * Channel ids whose readiness gates onMainPeersReady2. resetSapStatus turns each id into one
     * bit of saAgentReadyStatus, so ids must stay between 0 and 31 for 1 << id to give a distinct
     * int bit.
     */
    private static final Integer[] mainChannelIds = {6, 1, 11, 15};
    private final int agentType = 1;
    private final String deviceIdKey = "device_id";
    private final String deviceStateKey = "device_state";
    private final String autoSwitchKey = "auto_switch";
    private Vector<ConnectionStateListener> connectionListeners = new Vector<ConnectionStateListener>();
    private BluetoothConnectionManager connectionManager = null;
    public WatchFaceSAPServiceAgent watchFaceAgent = null;
    private volatile String btAddress;
    public FullSettingSAPService fullSettingAgent = null;
    public WidgetsSAPService widgetsAgent = null;
    public QSSAPService qsAgent = null;
    public FindMyDeviceSAPService findMyDeviceAgent = null;
    public QuickMessagesSAPService quickMessagesAgent = null;
    public DebugSAPServiceAgent debugAgent;
    public OOBESapServiceAgent oobeAgent = null;
    /**
     * Assigned on the OobeHandler thread once its looper is prepared, so it is null for a short
     * time after construction. volatile makes the value written on that thread visible to the
     * agent callback that reads it.
     */
    private volatile Handler oobeHandler;
    private HealthSAgent healthAgent;
    public BandLoggingSapService bandSaLoggingAgent = null;
    public RunestoneAgent runestoneAgent = null;
    public BandAlarmSAPService bandAlarmService = null;
    public SACalendarProviderImpl calendarProvider = null;
    public NotiSAPService notiService = null;
    public SAMusicProviderImpl musicProvider = null;
    /**
     * Always this instance, assigned in the constructor. The agent callbacks pass it as the
     * message callback, so data and peer events from those agents come back to this class.
     */
    private WearableConnectionManager sapCallback = null;
    private Context context;
    /**
     * Maps a channel id to its agent. The agent callbacks fill it and sendToAgent reads it, always
     * under statusLock. resetSapStatus empties it on every connect and disconnect, so each agent
     * has to be registered again after that.
     */
    private HashMap<Integer, SAAgentInterface> agentsByChannel;
    private Map<String, SapSocket> devices;
    /**
     * Guards agentsByChannel, the peer maps, saAgentReadyStatus and the connect and disconnect
     * sequences. onPeerReady calls onMainPeersReady2 while holding it, and sendToAgent and remove
     * lock it again from there; this works because Java monitors are reentrant.
     */
    private Object statusLock = new Object();
    /**
     * Bitmask of main channels that are not ready yet: bit n stays set while channel n is pending.
     * Zero means every main peer is ready, and remove() requires zero before it reports an address
     * as connected.
     */
    private volatile int saAgentReadyStatus = 0x00;
    private HashMap<Integer, Boolean> peerReadyMap;
    private HashMap<Integer, Boolean> peerConnectedMap;
    private Set<Integer> mainChannelIdSet;
    /**
     * Offsets in seconds from the last optimized sendTimeOffsets call. Both start at 54000, the
     * same value sendTimeOffsets uses as the home offset when not roaming.
     */
    private long prevLocalOffset = 54000L;
    private long prevHomeOffset = 54000L;
    private ReminderProviderImpl reminderProvider;
    /**
     * Serializes connectWearable2 separately from statusLock, so a connect or disconnect request
     * does not wait on the peer state callbacks.
     */
    Object connectLock = new Object();
    private String unusedName = null;
    private SACallHandlerService callService;

    /**
     * Each RequestAgentCallback receives the agent asked for through SAAgentV2.requestAgent and
     * keeps it in a field. Most of them also register it under a channel id and set the message
     * callback before calling findPeers. onError only clears the field and leaves any earlier
     * agentsByChannel entry in place.
     */
    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback watchFaceConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mConnectionCallback");
            // Registering before findPeers puts the agent in agentsByChannel under channel 6, a
            // main channel, before its peer can report ready, so onMainPeersReady2 can reach it
            // through sendToAgent.
            watchFaceAgent = (WatchFaceSAPServiceAgent) agent;
            registerAgent(6, watchFaceAgent);
            watchFaceAgent.setSAMessageCallBack(sapCallback);
            watchFaceAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError");
            watchFaceAgent = null;
        }

    };

    /**
     * Widget module SAP service callback
     */

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback widgetsConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable: mWidgetsConnectionCallback");
            widgetsAgent = (WidgetsSAPService) agent;
            registerAgent(15, widgetsAgent);
            widgetsAgent.setSAMessageCallBack(sapCallback);
            widgetsAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {

            HmLog.logDebug(TAG, "onAgentAvailable onError: mWidgetsConnectionCallback ");
            widgetsAgent = null;
        }
    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback qsConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable: mQSConnectionCallback");
            qsAgent = (QSSAPService) agent;
            // Registered under channel 19 so sendToAgent can reach it, but no message callback is
            // set on this agent here.
            registerAgent(19, qsAgent);
            qsAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {

            HmLog.logDebug(TAG, "onAgentAvailable onError: mQSConnectionCallback ");
            qsAgent = null;
        }
    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback fullSettingConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mConnectionFullSettingCallback");
            fullSettingAgent = (FullSettingSAPService) agent;
            registerAgent(11, fullSettingAgent);
            fullSettingAgent.setSAMessageCallBack(sapCallback);
            fullSettingAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mConnectionFullSettingCallback");
            fullSettingAgent = null;
        }

    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback findMyDeviceConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mConnectionFMDCallback");
            findMyDeviceAgent = (FindMyDeviceSAPService) agent;
            // Channel 2 is not in mainChannelIds, so this agent's readiness only updates the peer
            // maps and never gates onMainPeersReady2.
            registerAgent(2, findMyDeviceAgent);
            findMyDeviceAgent.setSAMessageCallBack(sapCallback);
            findMyDeviceAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mConnectionFMDCallback");
            findMyDeviceAgent = null;
        }

    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback quickMessageConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mConnectionQuickMessageCallback");
            quickMessagesAgent = (QuickMessagesSAPService) agent;
            registerAgent(18, quickMessagesAgent);
            quickMessagesAgent.setSAMessageCallBack(sapCallback);
            quickMessagesAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mConnectionQuickMessageCallback");
            quickMessagesAgent = null;
        }

    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback debugConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mConnectionCallback");
            debugAgent = (DebugSAPServiceAgent) agent;
            registerAgent(12, debugAgent);
            debugAgent.setSAMessageCallBack(sapCallback);
            debugAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError");
            debugAgent = null;
        }

    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback oobeConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(final com.samsung.android.sdk.accessory.SAAgentV2 agent) {

            // The agent is stored, registered and asked for peers on the OobeHandler thread. If
            // that thread's handler is not set yet, the agent from this callback is dropped and
            // oobeAgent stays null.
            if (oobeHandler != null) {
                oobeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HmLog.logDebug(TAG, "onAgentAvailable mOobeConnectionCallback");
                        oobeAgent = (OOBESapServiceAgent) agent;
                        synchronized (statusLock) {
                            // Channel 1 is a main channel, so this agent's peer has to be ready
                            // before onMainPeersReady2 can run.
                            agentsByChannel.put(1, oobeAgent);
                        }
                        oobeAgent.findPeers();
                        oobeAgent.setSAMessageCallBack(WearableConnectionManager.this);
                    }
                });
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mOobeConnectionCallback");
            oobeAgent = null;
        }

    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback healthConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mHealthAgentConnectionCallback");
            // Checks the type before the cast, so a mismatched agent is logged and healthAgent
            // keeps its value instead of the cast throwing ClassCastException.
            if (!(agent instanceof HealthSAgent)) {
                WLOG.e(TAG, "agent is not instance of HealthSAgent");
                return;
            }
            healthAgent = (HealthSAgent) agent;
            synchronized (statusLock) {
                // Stored directly under channel 10, the channel whose data onReceive forwards to
                // HealthDataManager.
                agentsByChannel.put(10, healthAgent);
            }
            healthAgent.setSAMessageCallBack(WearableConnectionManager.this);
            healthAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mHealthAgentConnectionCallback");
            healthAgent = null;
        }

    };

    private com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback reminderConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(final com.samsung.android.sdk.accessory.SAAgentV2 agent) {

            HmLog.logDebug(TAG, "onAgentAvailable mReminderConnectionCallback");
            reminderProvider = (ReminderProviderImpl) agent;
            registerAgent(14, reminderProvider);
            reminderProvider.setSAMessageCallBack(sapCallback);
            reminderProvider.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mReminderConnectionCallback");
            reminderProvider = null;
        }

    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback bandSaLoggingConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mBandSALoggingConnectionCallBack");
            // Kept only in its field: it is not put in agentsByChannel, so sendToAgent cannot
            // reach it and its peer state never affects the ready mask.
            bandSaLoggingAgent = (BandLoggingSapService) agent;
            bandSaLoggingAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mBandSALoggingConnectionCallBack");
            bandSaLoggingAgent = null;
        }

    };

    private com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback calendarConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mCalendarConnectionCallBack");
            calendarProvider = (SACalendarProviderImpl) agent;
            // Like the logging agent, the calendar provider is kept only in its field and is not
            // registered for sendToAgent.
            calendarProvider.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mCalendarConnectionCallBack");
            calendarProvider = null;
        }

    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback bandAlarmConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mBandAlarmConnectionCallBack");
            bandAlarmService = (BandAlarmSAPService) agent;
            // Kept only in its field and not registered under any channel.
            bandAlarmService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mBandAlarmConnectionCallBack");
            bandAlarmService = null;
        }

    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback runestoneConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable: mRuneStoneConnectionCallBack");
            runestoneAgent = (RunestoneAgent) agent;
            // Kept only in its field and not registered under any channel.
            runestoneAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onError: mRuneStoneConnectionCallBack");
            runestoneAgent = null;
        }

    };

    private com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback notiConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mNotiConnectionCallBack");
            notiService = (NotiSAPService) agent;
            synchronized (statusLock) {
                // Channel 7 is neither a main channel nor handled by onReceive, so data passed
                // back to this class for it is only logged.
                agentsByChannel.put(7, notiService);
            }
            notiService.setSAMessageCallBack(WearableConnectionManager.this);
            notiService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mNotiConnectionCallBack");
            notiService = null;
        }

    };

    com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback musicConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable(): mMusicProviderAgentConnectionCallback");
            // Same type guard as the health callback: an agent of another type is logged and
            // leaves musicProvider unchanged.
            if (!(agent instanceof SAMusicProviderImpl)) {
                WLOG.e(TAG, "agent is not instance of SAMusicProviderImpl");
                return;
            }
            musicProvider = (SAMusicProviderImpl) agent;
            musicProvider.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onError(): mMusicProviderAgentConnectionCallback");
            musicProvider = null;
        }

    };

    private com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback callConnectionCallback = new com.samsung.android.sdk.accessory.SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(com.samsung.android.sdk.accessory.SAAgentV2 agent) {
            HmLog.logDebug(TAG, "onAgentAvailable mCallConnectionCallBack");
            callService = (SACallHandlerService) agent;
            // This callback only runs after putString2 has requested the call agent. onConnected
            // calls putString2 only when READ_PHONE_STATE is granted.
            registerAgent(3, callService);
            callService.setSAMessageCallBack(sapCallback);
            callService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            HmLog.logDebug(TAG, "onAgentAvailable onError : mCallConnectionCallBack");
            callService = null;
        }

    };

    /**
     * When true, connectWearable2 refuses connection types 1, 4 and 6. It is set through setFlag
     * and is never null.
     */
    AtomicBoolean connectionBlocked = new AtomicBoolean(false);

    public WearableConnectionManager(Context context) {
        HmLog.logDebug(TAG, "WearableConnectionManager()");
        this.context = context;
        sapCallback = this;
        // Created before any use, so the putBoolean call at the end of the constructor has a
        // connection manager to configure.
        connectionManager = new BluetoothConnectionManager(context);
        // Registers this instance, keyed by class name, as the listener that receives onConnected,
        // onDisconnected2 and the peer callbacks.
        connectionManager.registerCallback(WearableConnectionManager.class.getName(), this);
        devices = new HashMap<>();

        // A background thread whose only job is to run the OOBE agent setup posted by
        // oobeConnectionCallback.
        HandlerThread thread = new HandlerThread("OobeHandler") {
            protected void onLooperPrepared() {
                // Handler() with no arguments binds to the looper of the calling thread, which
                // here is the HandlerThread, so posts to oobeHandler run on that thread.
                oobeHandler = new Handler();
            };

        };
        thread.start();
        getIntOr(null, -1);

        // The maps must exist before resetSapStatus, which clears them and would otherwise throw
        // NullPointerException.
        this.agentsByChannel = new HashMap<>();
        this.peerReadyMap = new HashMap<>();
        this.peerConnectedMap = new HashMap<>();
        this.mainChannelIdSet = new HashSet<>(Arrays.asList(mainChannelIds));

        SelloutInfoProvider selloutInfo = new SelloutInfoProvider(StorageContextUtils.getDeviceProtectedContext(context));
        // Starts with every main channel bit set, so remove() reports not connected until the
        // peers are ready.
        resetSapStatus();

        HealthDataManager.getInstance(this.context);
        String owner = getOwner();
        // Applies the stored auto_switch content setting, with "false" as the default.
        // Boolean.valueOf gives true only for "true" in any letter case, and putBoolean ignores
        // the owner address it is given.
        String initialValue = ContentSettingsHelper.ContentValueReader.getString(context.getContentResolver(), autoSwitchKey, "false"); // auto_switch
        HmLog.logDebug(TAG, "WearableConnectionManager() - initialValue- " + initialValue);
        putBoolean(owner, Boolean.valueOf(initialValue));
    }

    /**
     * Runs once, on the transition of the ready mask to zero, from onPeerReady with statusLock
     * held. It makes sure the connected address has a registry row, then sends the initial
     * requests to the watch face, widget and settings channels, pushes time and locale, and
     * notifies the host service. Each send is only logged and dropped if its agent is not
     * registered.
     */
    private void onMainPeersReady2() {
        if (btAddress != null) {
            RegistryDbManagerWithProvider rdMgr = new RegistryDbManagerWithProvider();
            List<DeviceRegistryData> registeredDevice = rdMgr.queryDeviceByDeviceId(btAddress, context);
            // A null or empty result means the address is new, so a row is built from DebugFlags
            // and BandInfoStore. Otherwise the existing row is only marked connected.
            if (registeredDevice == null || registeredDevice.size() == 0) {
                HmLog.logDebug(TAG, "device [" + btAddress + "] does not exist in DB, lets add");

                String pName = context.getPackageName();
                String myType = DebugFlags.getDeviceTypeName(btAddress);
                String simpleName = DebugFlags.getSimpleName(btAddress);
                String modelName = BandInfoStore.getInstance().getModelName(btAddress);
                // Status flag 7 from BandInfoStore is stored in the registry row as 1 or 0.
                int isSupportSwPairing = BandInfoStore.getInstance().getDeviceStatusFlag(btAddress, 7)
                        ? 1 : 0;
                rdMgr.addDeviceRegistryData2(new DeviceRegistryData(pName, myType, simpleName, btAddress, 1, 2, modelName,
                        isSupportSwPairing), context);
            } else {
                RegistryDbManagerWithProvider.setDeviceConnected(context, btAddress);
            }
            ToolbarHost.updateConnectedDevice(btAddress);

            // The DIR request is sent only once the EULA is agreed, as reported by the OOBE agent.
            // With no OOBE agent, isActive returns false and the request is skipped.
            if (isActive()) {
                addDeviceDirRequest();
            } else {
                HmLog.logInfo(TAG, "Can not send DIR request. Eula not agreed.");
            }
        }

        sendWatchFaceInfo();
        sendWidgetInfoRequest2();
        // Tells the OOBE agent the band was not reset; skipped if that agent has not been
        // delivered yet.
        if (null != oobeAgent) {
            oobeAgent.onBandReset(false);
        }

        sendFullSettingInfoRequest2();
        initQsSapService();
        int deviceType = DebugFlags.getDeviceTypeCode(btAddress);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the phone is treated as not roaming, so only the local offset
        // is sent.
        boolean isRoaming = false;
        if (telephonyManager != null) {
            isRoaming = telephonyManager.isNetworkRoaming();
        }

        // optimize is false here, so the time packets are always sent on connect, whatever offsets
        // were cached before.
        sendTimeDetails(isRoaming, false, deviceType);

        sendLocaleToModen();
        HostManagerServiceImpl.getInstance().notifyConnectionStatusChanged(0, btAddress);
        if (null != btAddress) {
            updateDeviceNameNoti(btAddress);
        }
        // remove(btAddress) is called here only for the log. It returns true when btAddress is
        // set, because the mask has just reached zero.
        HmLog.logInfo(TAG, "onMainPeersReady() btAddress: " + "mBtAddress:" + btAddress + " saAgentReadyStatus:" + saAgentReadyStatus
                + " connected result = " + remove(btAddress));
    }

    /**
     * Registers for the action that sendSapStatusBroadcast sends. That broadcast is limited to
     * this app's package and carries sap_status_key (1 after connect, 0 after disconnect) and
     * bt_address_key.
     */
    public static void registerStatusReceiver(final Context context, final BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Records the accessory connection time in GMT for btAddress, then tells AccessoryManager the
     * device is ready for an ADD_DEVICE request. Both onMainPeersReady2 and setName use it.
     */
    private void addDeviceDirRequest() {
        Context appContext = context.getApplicationContext();
        SelloutInfoProvider selloutInfo = new SelloutInfoProvider(appContext);
        // Calendar in the GMT zone, read back as a Date; the stored instant is the current moment
        // whatever the zone.
        Date accessoryConnectedTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
        selloutInfo.setAccessoryConnectionDate(btAddress, accessoryConnectedTime);

        com.samsung.android.hostmanager.dirRequest.AccessoryManager.getInstance(appContext).notifyDeviceReady(btAddress,
                com.samsung.android.hostmanager.dirRequest.AccessoryUtil.ApiRequestType.ADD_DEVICE);
    }

    /**
     * Maps the current UI locale to a supported locale and looks up its index. The packet goes to
     * the full-settings channel 11.
     */
    public void sendLocaleToModen() {
        String lang = DebugFlags.toSupportedLocale(DataSyncManager.getContext().getResources().getConfiguration().locale).toString();
        int localeID = LocaleUtils.getLocaleIndex(lang);
        HmLog.logInfo(TAG, "sendLocaleToModen: Locale = " + lang + " ,Locale Id + " + localeID);
        // An index of -1 means the locale is not supported, so nothing is sent.
        if (localeID == -1) {
            HmLog.logInfo(TAG, "Locale is not supported, so no need to send locale changed packet to Band:");
            return;
        }
        byte[] data = LocaleUtils.createPacket(localeID).o().q();
        sendToAgent(11, data);
    }

    /**
     * Asks channel 11 for its settings info. The request is dropped if the full-settings agent is
     * not registered yet.
     */
    private void sendFullSettingInfoRequest2() {
        HmLog.logDebug(TAG, "sendFullSettingInfoRequest()");

        byte[] data = SettingsPacketFactory.constructSettingInfoRequestPacket();
        sendToAgent(11, data);

    }

    /**
     * Sends two disconnect broadcasts, both skipped when context is null. The second one carries
     * the address, the device name and the connection type.
     */
    private void sendDisconnectedBroadcast(final String inBtAddress) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED");
        if (context != null) {
            BroadcastSender.send(context, intent);
            HmLog.logDebug(TAG, "CM::sendGearConnectedBroadcast()::com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED");
        }

        intent = new Intent();
        intent.setAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        // If getConnectionType throws RemoteException, the second intent is still sent, with the
        // address and name extras that were added before the failure.
        try {
            intent.putExtra("device_address", inBtAddress);
            intent.putExtra("device_name", DebugFlags.getDeviceName(inBtAddress));
            intent.putExtra("device_connect_type",
                    HostManagerServiceImpl.getInstance().getConnectionType(inBtAddress));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (context != null) {
            BroadcastSender.send(context, intent);
            HmLog.logDebug(TAG, "CM::sendGearConnectedBroadcast()::com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        }
    }

    /**
     * To send sap Status change broadcast
     *
     * @param inBtAddress bt address
     */
    private void sendSapStatusBroadcast(final String inBtAddress) {

        HmLog.logDebug(TAG, "sendSAPStatusBroadcast() SAP_STATUS:" + sapStatus + " btAddress: " + inBtAddress);
        // Reads the static sapStatus, so callers must set it before calling. onConnected sets it
        // to 1 and onDisconnected2 to 0 just before this call.
        Intent intent = new Intent("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS");
        intent.putExtra("sap_status_key", sapStatus);
        intent.putExtra("bt_address_key", inBtAddress);
        // setPackage keeps the broadcast inside this app, which is where registerStatusReceiver
        // listens.
        intent.setPackage(DataSyncManager.getContext().getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Sent on channel 6 only if buildMSGData returns a message; a null result sends nothing.
     */
    private void sendWatchFaceInfo() {
        byte[] msz = WatchfaceSAMessageData.buildMSGData("WATCHFACE_INFO", null);
        if (msz != null) {
            sendToAgent(6, msz);
        }
    }

    private void sendWidgetInfoRequest2() {
        HmLog.logDebug(TAG, "sendWidgetInfoRequest()");
        byte[] data = SettingsPacketFactory.constructWidgetPacketReqInfo();
        sendToAgent(15, data);
    }

    /**
     * Writes "1" or "0" to the wmanager_connected setting and records "BLE" as the connection type
     * of btAddress. onDisconnected2 calls it before clearing btAddress, so the old address is
     * still used.
     */
    private void updateWmanagerConnected(boolean isConnected) {
        DebugFlags.putSetting(context, "wmanager_connected", isConnected ? "1" : "0");
        new RegistryDbManagerWithProvider().setDeviceConnectionType(btAddress, "BLE", context);
    }

    /**
     * A device type code of 375 gets a single local-time packet from sendLocalTimeDetails. Any
     * other code gets the local offset, and the home offset when roaming, from sendTimeOffsets.
     */
    public void sendTimeDetails(boolean isRoaming, boolean optimize, int conn_type) {
        if (conn_type == 375) {
            HmLog.logInfo(TAG, "Connected device is : modenlite");
            sendLocalTimeDetails();
        } else {
            HmLog.logInfo(TAG, "Connected device is : moden");
            sendTimeOffsets(isRoaming, optimize);
        }
    }

    /**
     * Sends one local-time packet to channel 11 and uses no cached offsets, so the optimize logic
     * of sendTimeOffsets does not apply here.
     */
    public void sendLocalTimeDetails() {
        long mDateTimeEpoch = TimeUtils2.getCurrentEpoch();
        boolean is24HrFormat = TimeUtils2.is24HourFormat(DataSyncManager.getContext());
        HmLog.logInfo(TAG, "sendTimeDetailsToModen mDateTimeEpoch : " + mDateTimeEpoch + " is24HrFormat : " + is24HrFormat);
        long gmt_offsetLocal;
        byte sign;

        TimeZone timeZone1 = TimeZone.getDefault();
        // getOffset returns milliseconds, including daylight saving at this instant; dividing by
        // 1000 gives seconds. For UTC-5, -18000000 ms becomes -18000.
        gmt_offsetLocal = timeZone1.getOffset(System.currentTimeMillis()) / 1000;

        // The packet carries the magnitude and a separate sign byte: -18000 is sent as 18000 with
        // sign 1, and +3600 as 3600 with sign 0.
        if (gmt_offsetLocal < 0) {
            gmt_offsetLocal = gmt_offsetLocal * -1;
            sign = 1;
        } else {
            sign = 0;
        }
        HmLog.logInfo(TAG, "Local time :: gmt_offset " + gmt_offsetLocal + " sign: " + sign);
        byte[] data = TimeUtils2.createLocalTimePacket(mDateTimeEpoch, is24HrFormat, gmt_offsetLocal, sign).o().q();
        sendToAgent(11, data);
    }

    /**
     * Computes the local offset and, when roaming, the home offset in seconds as magnitude plus
     * sign byte. It then sends one packet per offset to channel 11, unless optimize finds both
     * unchanged.
     */
    public void sendTimeOffsets(boolean isRoaming, boolean optimize) {
        TimeZone timeZone = TimeZone.getDefault();

        long gmt_offsetLocal = timeZone.getOffset(System.currentTimeMillis()) / 1000;

        byte sign;
        if (gmt_offsetLocal < 0) {
            gmt_offsetLocal = gmt_offsetLocal * -1;
            sign = 1;
        } else {
            sign = 0;
        }

        // Without roaming the home offset stays 54000 with sign 0 and no home packet is sent. The
        // value still takes part in the optimize comparison.
        long gmt_offsetHome = 54000L;
        byte homeSign = 0;

        // getHomeTimeZoneOffset is divided by 1000 like the local offset, so it is treated as
        // milliseconds.
        if (isRoaming) {
            gmt_offsetHome = TimeUtils2.getHomeTimeZoneOffset(context) / 1000;

            if (gmt_offsetHome < 0) {
                gmt_offsetHome = gmt_offsetHome * -1;
                homeSign = 1;
            } else {
                homeSign = 0;
            }
        }

        // Example: not roaming, local offset 3600, and the last optimized call sent 3600. Local
        // (3600) and home (54000) both match the cache, so the method returns early. The first
        // optimized call compares against the initial 54000 values.
        if (optimize && gmt_offsetLocal == prevLocalOffset && gmt_offsetHome == prevHomeOffset) {
            HmLog.logInfo(TAG, "Offsets not changed, not sending packet again");
            HmLog.logInfo(TAG, "gmt_offsetLocal: " + gmt_offsetLocal);
            HmLog.logInfo(TAG, "prevLocalOffset: " + prevLocalOffset);
            HmLog.logInfo(TAG, "gmt_offsetHome: " + gmt_offsetHome);
            HmLog.logInfo(TAG, "prevHomeOffset: " + prevHomeOffset);
            return;
        }

        HmLog.logInfo(TAG, "sendTimeDetailsToModen Local :: gmt_offsetLocal: " + gmt_offsetLocal + " sign: " + sign);
        sendDateTimePacket(false, gmt_offsetLocal, sign);

        if (isRoaming) {
            HmLog.logInfo(TAG, "sendTimeDetailsToModen Home :: gmt_offsetHome: " + gmt_offsetHome + " sign: " + homeSign);
            sendDateTimePacket(true, gmt_offsetHome, homeSign);
        }

        // The cache is updated only on optimized calls, so an unoptimized send, such as the one on
        // connect, does not stop the next optimized call from sending.
        if (optimize) {
            prevLocalOffset = gmt_offsetLocal;
            prevHomeOffset = gmt_offsetHome;
        }

    }

    /**
     * Reads the current epoch and the 12/24-hour setting at send time and sends to channel 11.
     * isHome tells the packet builder which of the two offsets the packet carries.
     */
    private void sendDateTimePacket(boolean isHome, long TimezoneOffSet, byte sign) {
        long mDateTimeEpoch = TimeUtils2.getCurrentEpoch();
        boolean is24HrFormat = TimeUtils2.is24HourFormat(DataSyncManager.getContext());
        HmLog.logDebug(TAG, "createPacketAndSend: DateTimeEpoch : " + mDateTimeEpoch + " is24HrFormat : " + is24HrFormat);
        byte[] data = TimeUtils2.createTimePacket(isHome, mDateTimeEpoch, is24HrFormat,
                TimezoneOffSet, sign).o().q();
        sendToAgent(11, data);
    }

    /**
     * Reads the model stored under MODEL in the bnr_deviceinfo preferences.
     */
    private void initQsSapService() {
        String deviceName = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE)
                .getString("MODEL", null);
        HmLog.logDebug(TAG, "initQSSapService TTTesing model = " + deviceName);
        // Only a stored model of "SM-R370", in any letter case, requests the quick-settings and
        // quick-message agents. A missing model (null) or any other value requests neither.
        if ("SM-R370".equalsIgnoreCase(deviceName)) {
            HmLog.logDebug(TAG, " TTTesing This is MODEN deviceName = " + deviceName);
            com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(DataSyncManager.getContext(), QSSAPService.class.getName(), qsConnectionCallback);
            com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(DataSyncManager.getContext(), QuickMessagesSAPService.class.getName(),
                    quickMessageConnectionCallback);
        } else {
            HmLog.logDebug(TAG, " TTTesing This is MODEN-LITE  deviceName = " + deviceName);
        }
    }

    /**
     * Init SAP status
     */
    private void resetSapStatus() {
        // Runs under statusLock, so the peer callbacks never see the map cleared while the mask is
        // still half rebuilt.
        synchronized (statusLock) {
            HmLog.logDebug(TAG, "initSAPStatus()");
            // Clearing on both connect and disconnect means agents from an earlier link cannot be
            // reached until their callbacks register them again.
            agentsByChannel.clear();
            peerReadyMap.clear();
            peerConnectedMap.clear();

            saAgentReadyStatus = 0x00;

            // one bit per main channel that is not ready yet
            for (Integer channelId : mainChannelIds) {
                // Worked example: for channels 6, 1, 11 and 15 the mask becomes 64 + 2 + 2048 +
                // 32768 = 34882 (0x8842).
                saAgentReadyStatus = (1 << channelId) | saAgentReadyStatus;
            }
        }
    }

    /**
     * Points the device-scoped singletons at the newly connected address. onConnected calls it
     * after the agents have been requested.
     */
    private void setConnectedDeviceInfo(final String devAddr) {
        ManagerAccess.setCurrentDeviceId(devAddr);
        NotificationManager2.getInstance(devAddr);
        BandAlarmManager.getInstance().setConnectedDeviceId(devAddr);
        HealthDataManager.getInstance(this.context).setConnectedDevice(devAddr);
        BackupManager.getInstance().handleInitialBackupSetting(devAddr, true);
    }

    /**
     * To request all SA Service
     */
    private void requestAllAgents() {
        // Requests thirteen agents, and each reply arrives later in its RequestAgentCallback. The
        // quick-settings, quick-message and call agents are requested instead by initQsSapService
        // and putString2.
        Context context = DataSyncManager.getContext();
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, OOBESapServiceAgent.class.getName(), oobeConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, WatchFaceSAPServiceAgent.class.getName(), watchFaceConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, FullSettingSAPService.class.getName(), fullSettingConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, WidgetsSAPService.class.getName(), widgetsConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, FindMyDeviceSAPService.class.getName(), findMyDeviceConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, DebugSAPServiceAgent.class.getName(), debugConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, HealthSAgent.class.getName(), healthConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, ReminderProviderImpl.class.getName(), reminderConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, RunestoneAgent.class.getName(), runestoneConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, BandAlarmSAPService.class.getName(), bandAlarmConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, SACalendarProviderImpl.class.getName(), calendarConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, NotiSAPService.class.getName(), notiConnectionCallback);
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(context, SAMusicProviderImpl.class.getName(), musicConnectionCallback);
    }

    /**
     * Invoke connection listeners
     *
     * @param data this contains {@value #deviceIdKey} and {@value #deviceStateKey}; a state of 1 means connected, 2 disconnected
     */
    private void invokeListeners(final Bundle data) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without a state reaches no
        // listener.
        String deviceId = data.getString(this.deviceIdKey);
        int messageID = data.getInt(this.deviceStateKey);

        HmLog.logDebug(TAG, "invokeListeners::onConnectStateChanged deviceId = " + deviceId + ", messageID = " + messageID);

        if (connectionListeners != null) {
            for (ConnectionStateListener listener : connectionListeners) {
                if (listener != null) {
                    // Only states 1 and 2 are dispatched; any other value is ignored for every
                    // listener.
                    if (messageID == 1) {
                        listener.onDeviceConnected(deviceId);
                    } else if (messageID == 2) {
                        listener.onDeviceDisconnected(deviceId);
                    }
                }
            }
        }
    }

    /**
     * Stores the agent under id and replaces any agent already there. It returns false only when
     * the map is missing; the map is created in the constructor and never reassigned in this
     * class.
     */
    public boolean registerAgent(int id, SAAgentInterface agent) {
        HmLog.logDebug(TAG, "registerSAAgentToCommunicate():" + id);
        if (agentsByChannel != null) {
            synchronized (statusLock) {
                agentsByChannel.put(id, agent);
            }
            return true;
        }
        HmLog.logDebug(TAG, "Map doesn't exist to register");
        return false;
    }

    /**
     * Looks the agent up under statusLock and passes the bytes to its send method. Data for a
     * channel with no registered agent is logged and dropped, and the caller gets no error.
     */
    public void sendToAgent(int agentCode, final byte[] data) {
        if (agentsByChannel != null) {
            SAAgentInterface saAgent;
            synchronized (statusLock) {
                saAgent = agentsByChannel.get(agentCode);
            }
            // The lookup result is checked for null because callbacks may not have registered the
            // agent yet, or resetSapStatus may have cleared it.
            if (saAgent != null) {
                saAgent.send(data);
            } else {
                HmLog.logDebug(TAG, "No Agent found to Send");
            }
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Passes the flag to the OOBE agent. oobeAgent is used without a null check, so this must only
     * be called once that agent has been delivered.
     */
    @Override
    public void setReady(boolean isReady) {
        oobeAgent.onBandReset(isReady);
    }

    @Override
    public void clear() {
    }

    /**
     * Disconnects the current btAddress with connection type 2 and returns true whatever the
     * disconnect outcome.
     */
    @Override
    public boolean isEnabled() {
        HmLog.logInfo(TAG, "shutdown():: BTAddress: " + btAddress + "Connection Type: 2");
        disconnectWearable2(btAddress, 2);
        return true;
    }

    @Override
    public Map<String, SapSocket> getSockets() {
        return devices;
    }

    /**
     * Reports the OOBE agent's EULA status, and false when that agent has not been delivered yet.
     */
    @Override
    public boolean isActive() {
        if (oobeAgent == null) {
            HmLog.logDebug(TAG, "getEulaStatus : null OOBE service agent, hence return false");
            return false;
        }

        return oobeAgent.getEulaStatus();
    }

    /**
     * With an OOBE agent, sends the EULA request for name, resets the sellout info for name and
     * sends the DIR request for btAddress. Without that agent, nothing but a log happens.
     */
    @Override
    public void setName(String name) {
        if (oobeAgent != null) {
            oobeAgent.sendEULAReq(name, true);
            new SelloutInfoProvider(context.getApplicationContext()).resetSelloutInfo(name);
            addDeviceDirRequest();
        } else {
            HmLog.logDebug(TAG, "handleEulaCompleted : Unable to send request to null OOBE Service agent");
        }
    }

    /**
     * Unregisters the device by address and returns the connection manager's result.
     */
    @Override
    public boolean hasKey(String devAddr) {
        HmLog.logDebug(TAG, "unregisterDevice, btaddress:" + devAddr);
        return connectionManager.unregisterDeviceByAddress(devAddr);
    }

    /**
     * A null reason leaves the block flag unchanged. Otherwise isChecked becomes the flag that
     * connectWearable2 checks.
     */
    @Override
    public void setFlag(boolean isChecked, String reason) {
        HmLog.logDebug(TAG, "blockConnection() :" + isChecked + " reason :" + reason);

        if (reason != null) {
            connectionBlocked.set(isChecked);
        }
    }

    /**
     * Returns 0 for any arguments.
     */
    @Override
    public int getIntOr(String key, int defValue) {
        return 0;
    }

    /**
     * Returns the health agent peer's maximum message size. If the health agent or its peer is
     * null, the NullPointerException is caught and 0 is returned.
     */
    @Override
    public int size() {
        int connType = 0;
        try {
            connType = healthAgent.getPearAgent().getMaxAllowedMessageSize();
        } catch (NullPointerException e) {
            HmLog.logError(TAG, "failed when get peerAgent instance");
        }
        return connType;
    }

    @Override
    public String getLabel() {
        return null;
    }

    /**
     * Reads the address that onConnected persists. It returns null if no device has ever
     * connected.
     */
    @Override
    public String getOwner() {
        String lastConnectedBtAddr = PreferenceManager.getDefaultSharedPreferences(context).getString("last_connected_bt_address_key", null);
        HmLog.logDebug(TAG, "getLastConnectedBtAddress() :" + lastConnectedBtAddr);
        return lastConnectedBtAddr;
    }

    @Override
    public void reset() {
    }

    /**
     * Null while no device is connected, because onDisconnected2 clears it at the end.
     */
    @Override
    public String getState() {
        synchronized (statusLock) {
            Log.d(TAG, "getConnectedBTAddress() :" + btAddress);
            return btAddress;
        }
    }

    /**
     * True only if btAddr is the connected address and the ready mask is zero. A null btAddress
     * short-circuits to false; otherwise btAddr must not be null, or equals throws
     * NullPointerException.
     */
    @Override
    public boolean remove(String btAddr) {
        synchronized (statusLock) {
            boolean result = ((btAddress != null) && (btAddr.equals(btAddress)) && (saAgentReadyStatus == 0x00));
            Log.i(TAG, "isConnected() btAddress:" + btAddr + " mBtAddress:" + btAddress + " saAgentReadyStatus:" + saAgentReadyStatus
                    + " connected result = " + result);
            return result;
        }
    }

    /**
     * Message 1 carries the bundle read by invokeListeners; any other what value is reported as
     * not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                invokeListeners(msg.getData());
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getBoolean(String address, boolean key) {
        HmLog.logDebug(TAG, "CM::turnOffACMode()::deviceId=" + address);
        return 0;
    }

    /**
     * Runs the connect sequence under statusLock. It stores and persists the address, adds the
     * device, broadcasts status 1, resets the mask and agent map, and requests all agents so their
     * callbacks fill the map again. The main-peer setup happens later, when onPeerReady brings the
     * mask to zero.
     */
    @Override
    public void onConnected(String devAddr) {
        synchronized (statusLock) {
            this.btAddress = devAddr;
            HmLog.logDebug(TAG, "onConnected() mBtAddress = " + btAddress);
            sapStatus = 1;
            // commit writes synchronously. A null address is not persisted, so getOwner keeps
            // returning the previous one.
            if (devAddr != null)
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_connected_bt_address_key", devAddr).commit();
            try {
                // A failure to add the device is only logged; the rest of the connect sequence
                // still runs.
                WearableDeviceFactory.getInstance().addDevice2(devAddr, DebugFlags.getDeviceName(devAddr));
            } catch (ConnectionException e1) {
                HmLog.logError(TAG, "CM::onServiceConnectionResponse addDevice Failed DeviceNotSupportedException!!!!");
            }
            // sapStatus was set to 1 above, so this broadcast reports the connected state.
            sendSapStatusBroadcast(devAddr);
            // Must come before requestAllAgents, otherwise the reset would wipe agents that their
            // callbacks had already registered.
            resetSapStatus();
            requestAllAgents();
            setConnectedDeviceInfo(devAddr);
            updateWmanagerConnected(true);
            // The auto_switch setting is read again on every connect, so changes made since
            // construction take effect.
            String initialValue = ContentSettingsHelper.ContentValueReader.getString(context.getContentResolver(), autoSwitchKey, "false");
            //auto_switch
            putBoolean(btAddress, Boolean.valueOf(initialValue));

            NotificationHelper.getInstance().cancelAll();
            HmLog.logDebug(TAG, "onConnected: end!!!");

            // The call agent is requested only when READ_PHONE_STATE is granted.
            if (ColorUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                putString2(btAddress);
            }
        }
    }

    /**
     * Marks the channel ready but not connected in the peer maps. It leaves the ready mask alone,
     * so only onPeerReady can trigger onMainPeersReady2.
     */
    @Override
    public void onPeerConnected(int agentType) {

        synchronized (statusLock) {
            HmLog.logDebug(TAG, "onPeerConnected() channelId:" + agentType);
            peerReadyMap.put(agentType, Boolean.TRUE);
            peerConnectedMap.put(agentType, Boolean.FALSE);
        }
    }

    /**
     * Marks the channel down in both peer maps and, for a main channel, sets its bit again.
     */
    @Override
    public void onPeerDisconnected(int agentType) {
        synchronized (statusLock) {
            HmLog.logDebug(TAG, "onPeerDisconnected() channelId:" + agentType);
            peerReadyMap.put(agentType, Boolean.FALSE);
            peerConnectedMap.put(agentType, Boolean.FALSE);

            if (mainChannelIdSet != null && mainChannelIdSet.contains(agentType)) {
                // Example: mask 0, channel 11 drops, and the mask becomes 2048. remove() then
                // reports false, and the next ready on channel 11 brings the mask back to 0 and
                // runs onMainPeersReady2 again.
                saAgentReadyStatus = (1 << agentType) | saAgentReadyStatus;
            }

        }
    }

    /**
     * Marks the channel ready and, for a main channel, clears its bit. It runs onMainPeersReady2
     * only on the transition to zero.
     */
    @Override
    public void onPeerReady(int agentType) {
        synchronized (statusLock) {
            HmLog.logDebug(TAG, "onPeerReady() channelId:" + agentType);
            peerReadyMap.put(agentType, Boolean.TRUE);
            peerConnectedMap.put(agentType, Boolean.TRUE);

            if (mainChannelIdSet != null && mainChannelIdSet.contains(agentType)) {
                // Once the mask is already zero, further main-channel readies are ignored, so the
                // setup does not run twice for one link.
                if (saAgentReadyStatus == 0x00) {
                    HmLog.logDebug(TAG, "All Main SAAgents already ready so ignore duplicate ready status");
                } else {
                    // Example: from 34882, a ready on channel 6 clears 64 and leaves 34818. After
                    // 1, 11 and 15 also report, the mask is 0. A repeated ready for an already
                    // cleared channel changes nothing.
                    saAgentReadyStatus = ~(1 << agentType) & saAgentReadyStatus;

                    if (saAgentReadyStatus == 0x00) {
                        HmLog.logDebug(TAG, " All Main SAAgents ready");
                        onMainPeersReady2();
                    }
                }
            }
        }
    }

    /**
     * Routes received data by channel: 12 to the debug parser, 6 to the watch face parser and 10
     * to HealthDataManager. Data on any other channel is only logged.
     */
    @Override
    public void onReceive(int id, byte[] data) {
        Log.d(TAG, "Data received on " + id);
        if (id == 12) {
            DebugSAMessageData.unpackMSGData(data);
        } else if (id == 6) {
            WatchfaceSAMessageData.unpackMSGData(data);
        } else if (id == 10) {
            HealthDataManager.getInstance(context).sendMessageToSHealth(data);
        }

    }

    /**
     * Delegates to connectWearable2 and discards its result, so this always returns 0.
     */
    @Override
    public int getInt(String deviceId, int operation) {
        HmLog.logDebug(TAG, "manageConnectionInfo(" + deviceId + ", " + operation + ")");
        connectWearable2(deviceId, operation);
        if (oobeAgent != null) {
            // Operation 4 also tells the OOBE agent, when present, that the band was not reset.
            if (operation == 4) {
                oobeAgent.onBandReset(false);
            }
        }
        return 0;
    }

    /**
     * Serialized by connectLock. Types 1, 4 and 6 connect, 2, 9 and 11 disconnect, and each
     * returns 0 on success or -1 on failure.
     */
    public int connectWearable2(final String address, final int connectionType) {
        synchronized (connectLock) {

            HmLog.logDebug(TAG, "CM::connectWearable()::deviceId=" + address + ", connType=" + connectionType);

            switch (connectionType) {
                case 1:
                case 4:
                case 6:
                    // A blocked connection shows a toast and returns -1 without calling the
                    // connection manager.
                    if (connectionBlocked != null && connectionBlocked.get()) {
                        HmLog.logDebug(TAG, " Connection not allowed now :");
                        DebugUtil2.makeToast(context, "Connection not allowed now !");
                        return -1;
                    }
                    if (connectionManager.connectDevice(address)) {
                        return 0;
                    } else {
                        return -1;
                    }

                // These types pass connectionType through to disconnectDevice unchanged.
                case 2:
                case 9:
                case 11:
                    if (connectionManager.disconnectDevice(address, connectionType)) {
                        return 0;
                    } else {
                        return -1;
                    }

                // Any other type does nothing and returns 0.
                default:
                    return 0;
            }
        }
    }

    /**
     * Does not take connectLock, and always returns 0 whether or not the disconnect succeeded.
     */
    public int disconnectWearable2(String address, int connectionType) {
        HmLog.logDebug(TAG, "CM::disconnectWearable()::deviceId=" + address);

        boolean result = connectionManager.disconnectDevice(address, connectionType);
        return 0;
    }

    @Override
    public void putInt(String s, int i) {

    }

    /**
     * phno is ignored. This only requests the call agent, whose callback registers it on channel
     * 3.
     */
    @Override
    public void putString2(String phno) {
        HmLog.logInfo(TAG, "StartCallService() called");
        com.samsung.android.sdk.accessory.SAAgentV2.requestAgent(DataSyncManager.getContext(), SACallHandlerService.class.getName(),
                callConnectionCallback);
    }

    /**
     * Only b is used: it sets the auto-switch mode on the connection manager, so the address
     * argument has no effect.
     */
    @Override
    public void putBoolean(String s, boolean b) {
        HmLog.logDebug(TAG, "CM::setAutoSwitchOffOn = " + b);
        if (connectionManager != null) {
            connectionManager.setAutoSwitchMode(b);
        } else {
            HmLog.logDebug(TAG, "CM::mConnectionManager is null...");
        }
    }

    /**
     * Runs the disconnect sequence under statusLock. It broadcasts status 0, resets the mask and
     * agent map, marks the registry row disconnected and sends the disconnect broadcasts, then
     * clears btAddress. The battery, host and request notifications run after the lock is
     * released.
     */
    @Override
    public void onDisconnected2(String devAddr) {
        synchronized (statusLock) {
            HmLog.logDebug(TAG, "CM::onDisconnected : " + devAddr);
            sapStatus = 0;
            sendSapStatusBroadcast(devAddr);
            resetSapStatus();
            RegistryDbManagerWithProvider.setDeviceDisconnected(context, devAddr);
            sendDisconnectedBroadcast(devAddr);
            HealthDataManager.getInstance(context).setConnectedDevice(null);
            // Runs while btAddress still holds the old address, so the "BLE" type is recorded for
            // that device.
            updateWmanagerConnected(false);
            // A notification is shown only if a device was connected and the event names an
            // address.
            if (null != this.btAddress && null != devAddr) {
                NotificationHelper.getInstance().initDeviceName(devAddr);
                NotificationHelper.getInstance().showNotification(devAddr, 0);
            }

            BackupManager.getInstance().handleInitialBackupSetting(devAddr, false);

            SelloutInfoProvider selloutInfo = new SelloutInfoProvider(context.getApplicationContext());
            // Also reads btAddress before it is cleared, so the time is stored for the device that
            // was connected.
            selloutInfo.setAccessoryConnectionDate(btAddress, Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime());

            // Cleared only after every earlier step that reads it. From here getState returns null
            // and remove() returns false.
            btAddress = null;

            HmLog.logDebug(TAG, "onDisconnected: end!!!");

            // An empty id makes updateDeviceNameNoti write an empty connected_wearable setting.
            updateDeviceNameNoti("");
        }
        // These run outside statusLock, after the state above has been reset.
        BandLowBatteryNotiManager.getInstance().onDisconnected(devAddr);
        HostManagerServiceImpl.getInstance().notifyConnectionStatusChanged(0, devAddr);
        RequestManager2.getInstance().sendResponse("action_disconnect", devAddr, "success", null);
    }

    /**
     * Writes the connected_wearable setting: the formatted registry name of the connected device,
     * or an empty string.
     */
    public void updateDeviceNameNoti(String deviceId) {
        String connectedWearable = "";
        String nickName = "";
        // The argument only decides whether a lookup happens; the registry query itself uses the
        // current btAddress.
        if (!deviceId.isEmpty()) {
            String mSimpleName = DebugFlags.getDeviceName(btAddress);
            RegistryDbManagerWithProvider mSyncDataHelper = new RegistryDbManagerWithProvider();
            // With no registry row for btAddress, connectedWearable stays empty.
            List<DeviceRegistryData> currentRegistryRow = mSyncDataHelper.queryDeviceByDeviceId(btAddress, context);
            if ((currentRegistryRow != null) && (!currentRegistryRow.isEmpty())) {
                // nickName is still empty at this point, so the registry row's deviceName is
                // always used when a row exists.
                if (TextUtils.isEmpty(nickName)) {
                    HmLog.logDebug(TAG, "initDeviceNameForNoti() mSimpleName is empty, get from uhmDB");
                    nickName = currentRegistryRow.get(0).deviceName;
                    nickName = DebugFlags.formatDeviceName(nickName);
                    connectedWearable = nickName;
                }
            }
        }
        // Always written, so an empty string replaces any earlier name when no name was found.
        DebugFlags.putSetting(context, "connected_wearable", connectedWearable);
    }
}
