/*
 * Links the phone to one wearable over the accessory SDK and tracks when that link is usable.
 * Connect and disconnect requests go to BluetoothConnectionManager, whose callbacks request a set
 * of SAAgentV2 service agents and map each one to an integer channel id. Per-channel peer state
 * and the bitmask saAgentReadyStatus, which holds one pending bit per main channel, are kept under
 * saMessageCallbackLock together with the current address. When onPeerReady clears the last bit,
 * onMainPeersReady updates the device registry and sends info requests, time and locale packets
 * through sendMessageToChannel. Status changes go out as a package-limited broadcast and reach
 * registered listeners on the main thread through mListenerHandler.
 */
package com.samsung.android.hostmanager.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.bandSALogging.sap.BandSALoggingSAPService;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import broadcast.BroadcastSender;
import app.sap.accessory.BluetoothConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionCallback;
import connection.DebugUtil2;
import com.samsung.android.hostmanager.dirRequest.SOAgentServiceUtil;
import com.samsung.android.hostmanager.dirRequest.SelloutInfoProvider;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.exception.InvalidSocketException;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.runestone.RunestoneSAPService;
import com.samsung.android.hostmanager.service.GearNotificationIconManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import app.account3.DebugFlags;
import app.account3.LocaleUtils;
import app.request.RequestManager2;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.utils.TimeZoneUtils;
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
import com.samsung.android.sdk.accessory.SAAgentV2;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance serves as the connection manager, the socket manager, the Handler callback for
 * listener messages, the ConnectionCallback given to BluetoothConnectionManager and the
 * SAMessageCallBack handed to the agents.
 */
public final class WearableConnectionManager implements IWConnectionManager, IWSocketManager, Handler.Callback, ConnectionCallback, SAMessageCallBack {

	private static final String TAG = WearableConnectionManager.class.getSimpleName();

	/**
	 * Channel ids used as keys in mChannelAndAgentsMap and the peer maps; for the main channels
	 * they are also bit positions in saAgentReadyStatus, e.g. channel 6 is bit 1 << 6 = 64.
	 */
	public static final int OOBE_AGENT_ID = 1;
	public static final int FMD_AGENT_ID = 2;
	public static final int CALL_AGENT_ID = 3;
	public static final int WATCH_FACES_AGENT_ID = 6;
	public static final int NOTIFICATION_AGENT_ID = 7;
	public static final int CALENDAR_AGENT_ID = 8;
	private static final int MUSIC_PROVIDER_AGENT_ID = 9;
	public static final int HEALTH_AGENT_ID = 10;
	public static final int FULL_SETTINGS_AGENT_ID = 11;
    public static final int DEBUG_AGENT_ID = 12;
	private static final int REMINDER_AGENT_ID = 14;
	public static final int WIDGETS_AGENT_ID = 15;
	public static final int QUICK_MESSAGE_AGENT_ID = 18;
	public static final int QS_AGENT_ID = 19;
	public static final int BAND_SA_LOGGING_AGENT_ID = 20;

	/**
	 * Written by onConnected and read back by getLastConnectedBtAddress and the constructor.
	 */
	public static final String LAST_CONNECTED_BT_ADDRESS_KEY = "last_connected_bt_address_key";

	/**
	 * Action of the broadcast built in sendSAPStatusBroadcast and matched by registerForSAPStatus.
	 */
	public static final String SAP_STATUS_ACTION = "samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS";
	public static final String SAP_STATUS_KEY = "sap_status_key";
	public static final String BT_ADDRESS_KEY = "bt_address_key";
	/**
	 * Values carried in the SAP_STATUS_KEY extra and held in SAP_STATUS.
	 */
	public static final int SAP_DISCONNECTED = 0;
	public static final int SAP_CONNECTED = 1;
	public static final int SAP_ERROR = 2;
	/**
	 * Static, so every instance and isSapConnected see the same value; onConnected, onError and
	 * onDisconnected overwrite it.
	 */
	private static int SAP_STATUS = SAP_DISCONNECTED;
	/**
	 * The only message code handleMessage acts on; anything else returns false.
	 */
	private final int MSG_INVOKE_LISTENERS = 1;
	/**
	 * Bundle keys shared by postListenerMessage, which writes them, and invokeListeners, which
	 * reads them.
	 */
	private final String KEY_DEVICE_ID = "device_id";
	private final String KEY_STATE = "device_state";

	private final String MENU_TITLE_AUTO_SWITCH = "auto_switch";
    private static Runnable mLogoutRunnable;
	private Context mContext;
	private HealthSAgent mHealthAgent;
	private ReminderProviderImpl mReminderSAPService;

	public DebugSAPServiceAgent mDebugSAPServiceAgent;
	/**
	 * Assigned on the OobeHandler thread in onLooperPrepared and read on agent callback threads,
	 * hence volatile; it stays null until that thread's looper is prepared.
	 */
	private volatile Handler mOobeHandler;
	/**
	 * Vector gives synchronized add and remove from any thread; invokeListeners iterates it on the
	 * main thread.
	 */
	private Vector<ISAPConnectionListener> mListeners = new Vector<>();
	// Runs MSG_INVOKE_LISTENERS through handleMessage on the main thread.
	private final Handler mListenerHandler = new Handler(Looper.getMainLooper(), this);
	private BluetoothConnectionManager mConnectionManager = null;
	public WatchFaceSAPServiceAgent mWatchfaceSAPServiceAgent = null;
	public FullSettingSAPService mFullSettingSAPService = null;
	public WidgetsSAPService mWidgetsSAPService = null;
	public QSSAPService mQSSAPService = null;
	public FindMyDeviceSAPService mFMDSAPService = null;
	public QuickMessagesSAPService mQuickMessagesSAPService = null;
	public OOBESapServiceAgent mOobeSAPService = null;
	public BandSALoggingSAPService mBandSALoggingSAPService = null;
	public RunestoneSAPService mRunestoneSAPService = null;
	public BandAlarmSAPService mBandAlarmSAPService = null;
	public SACalendarProviderImpl mSACalendarProviderService = null;
	public NotiSAPService mNotiSAPService = null;
	public SAMusicProviderImpl mSAMusicProvider = null;
	private SACallHandlerService mCallHandlerService;
	/**
	 * Always this instance, set first in the constructor; the callbacks pass it to
	 * setSAMessageCallBack.
	 */
	private WearableConnectionManager mWearableConnectionManager = null;
	/**
	 * Guards mChannelAndAgentsMap, both peer maps, saAgentReadyStatus and mBtAddress across the
	 * Bluetooth callbacks and the agent callbacks.
	 */
	private Object saMessageCallbackLock = new Object();
	/**
	 * Set view of MAIN_SAAGENT_CHANNEL_LIST for contains checks in onPeerReady and
	 * onPeerDisconnected.
	 */
	private Set<Integer> mainChannelIdSet;
	/**
	 * Channel id to agent; sendMessageToChannel looks up the target here, and initSAPStatus
	 * empties it.
	 */
	private HashMap<Integer, SAAgentInterface> mChannelAndAgentsMap;
	/**
	 * A channel with no entry counts as false in isPeerConnected and isPeerReady.
	 */
	private HashMap<Integer, Boolean> peerConnectionStatus;
	private HashMap<Integer, Boolean> peerReadyStatus;
	/**
	 * Bit n set means main channel n is not ready yet; 0 means all four main peers are ready,
	 * which isConnected requires.
	 */
	private volatile int saAgentReadyStatus = 0;
	/**
	 * Null whenever no device is connected; onError and onDisconnected reset it.
	 */
	private volatile String mBtAddress;
	/**
	 * Channels whose readiness gates onMainPeersReady; ids 1, 6, 11 and 15 all fit as bits of an
	 * int.
	 */
	private static final Integer[] MAIN_SAAGENT_CHANNEL_LIST = {WATCH_FACES_AGENT_ID, OOBE_AGENT_ID, FULL_SETTINGS_AGENT_ID,WIDGETS_AGENT_ID};
	/**
	 * Compared case-insensitively with the stored MODEL preference in initModenOnlySapService.
	 */
	private static final String MODEN = "SM-R370";
	private static final String MODEN_LITE = "SM-R375";
	/**
	 * Offsets last sent by sendTimeDetailsToModen with isTimeZoneChanged set; the start value
	 * matches that method's home default, so an unchanged first comparison can skip a send.
	 */
	private long prevLocalOffset = 54000L;
	private long prevHomeOffset = 54000L;

	/**
	 * This element is used to synchronize.
	 */
	Object connectionLock = new Object();

	/**
	 * Built in the constructor and told about the device in onMainPeersReady.
	 */
	SOAgentServiceUtil mSOSoAgentServiceUtil;

	/**
	 * Address to socket, read by sendDataInSocket; getSASockets returns this map object itself
	 * rather than a copy.
	 */
	private Map<String, HMSAPSASocket> mConnectedWearableList;
	private String logOutBtAddress = null;

	/**
	 * SaAgent callback when SaAgent is connected with watchface provider
	 */

	SAAgentV2.RequestAgentCallback mConnectionCallbackWatchfaces = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			// The agent is put in the channel map before findPeers, so its peer events and any
			// send to channel 6 resolve to it; setSAMessageCallBack routes its events back into
			// this class.
			Log.d(TAG, "onAgentAvailable mConnectionCallback");
			mWatchfaceSAPServiceAgent = (WatchFaceSAPServiceAgent) agent;
			registerSAAgentToCommunicate(WATCH_FACES_AGENT_ID, mWatchfaceSAPServiceAgent);
            mWatchfaceSAPServiceAgent.setSAMessageCallBack(mWearableConnectionManager);
			mWatchfaceSAPServiceAgent.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			// Only the field is cleared; an entry already in mChannelAndAgentsMap for this channel
			// stays.
			android.util.Log.d(TAG, "onAgentAvailable onError");
			mWatchfaceSAPServiceAgent = null;
		}
	};

	/**
	 * Same pattern as the watch-face callback for channel 15, one of the four main channels, so
	 * its readiness counts toward saAgentReadyStatus.
	 */
	SAAgentV2.RequestAgentCallback mWidgetsConnectionCallback = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			Log.d(TAG, "onAgentAvailable: mWidgetsConnectionCallback");
			mWidgetsSAPService = (WidgetsSAPService) agent;
			registerSAAgentToCommunicate(WIDGETS_AGENT_ID, mWidgetsSAPService);
            mWidgetsSAPService.setSAMessageCallBack(mWearableConnectionManager);
			mWidgetsSAPService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError: mWidgetsConnectionCallback ");
			mWidgetsSAPService = null;
		}
	};

	/**
	 * Requested only from initModenOnlySapService; unlike the others it registers for sends but
	 * does not call setSAMessageCallBack.
	 */
	SAAgentV2.RequestAgentCallback mQSConnectionCallback = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			Log.d(TAG, "onAgentAvailable: mQSConnectionCallback");
			mQSSAPService = (QSSAPService) agent;
			registerSAAgentToCommunicate(QS_AGENT_ID, mQSSAPService);
			mQSSAPService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError: mQSConnectionCallback ");
			mQSSAPService = null;
		}
	};

	/**
	 * SaAgent callback when SaAgent is connected with full setting provider
	 */

	SAAgentV2.RequestAgentCallback mConnectionFullSettingCallback = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			// Registers channel 11, the channel that carries the settings request, the locale
			// packet and all time packets.
			Log.d(TAG, "onAgentAvailable mConnectionFullSettingCallback");
			mFullSettingSAPService = (FullSettingSAPService) agent;
			registerSAAgentToCommunicate(FULL_SETTINGS_AGENT_ID, mFullSettingSAPService);
            mFullSettingSAPService.setSAMessageCallBack(mWearableConnectionManager);
			mFullSettingSAPService.findPeers();

		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError : mConnectionFullSettingCallback");
			mFullSettingSAPService = null;
		}
	};

	SAAgentV2.RequestAgentCallback mConnectionFMDCallback = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			// Channel 2 is not a main channel, so its peer events only update the peer maps.
			Log.d(TAG, "onAgentAvailable mConnectionFMDCallback");
			mFMDSAPService = (FindMyDeviceSAPService) agent;
			registerSAAgentToCommunicate(FMD_AGENT_ID, mFMDSAPService);
            mFMDSAPService.setSAMessageCallBack(mWearableConnectionManager);
			mFMDSAPService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError : mConnectionFMDCallback");
			mFMDSAPService = null;
		}
	};

	SAAgentV2.RequestAgentCallback mConnectionQuickMessageCallback = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			// Requested only for the MODEN model, from initModenOnlySapService.
			Log.d(TAG, "onAgentAvailable mConnectionQuickMessageCallback");
			mQuickMessagesSAPService = (QuickMessagesSAPService) agent;
			registerSAAgentToCommunicate(QUICK_MESSAGE_AGENT_ID, mQuickMessagesSAPService);
			mQuickMessagesSAPService.setSAMessageCallBack(mWearableConnectionManager);
			mQuickMessagesSAPService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError : mConnectionQuickMessageCallback");
			mQuickMessagesSAPService = null;
		}
	};

    /**
     * SaAgent callback when SaAgent is connected with debug provider
     */

    SAAgentV2.RequestAgentCallback mConnectionCallbackDebug = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            // Channel 12 data is unpacked by DebugSAMessageData in onReceive.
            Log.d(TAG, "onAgentAvailable mConnectionCallback");
            mDebugSAPServiceAgent = (DebugSAPServiceAgent) agent;
            registerSAAgentToCommunicate(DEBUG_AGENT_ID, mDebugSAPServiceAgent);
            mDebugSAPServiceAgent.setSAMessageCallBack(mWearableConnectionManager);
            mDebugSAPServiceAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            android.util.Log.d(TAG, "onAgentAvailable onError");
            mDebugSAPServiceAgent = null;
        }
    };

	SAAgentV2.RequestAgentCallback mOobeConnectionCallback = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(final SAAgentV2 agent) {
			// If the OOBE handler thread has not prepared its looper yet, this availability is
			// ignored and mOobeSAPService keeps its previous value.
			if (mOobeHandler != null) {
				mOobeHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the OOBE handler thread; the map write is locked directly
						// instead of going through registerSAAgentToCommunicate, and findPeers is
						// called before the message callback is set.
						Log.d(TAG, "onAgentAvailable mOobeConnectionCallback");
						mOobeSAPService = (OOBESapServiceAgent) agent;
						synchronized (saMessageCallbackLock) {
							mChannelAndAgentsMap.put(OOBE_AGENT_ID, mOobeSAPService);
						}
						mOobeSAPService.findPeers();
						mOobeSAPService.setSAMessageCallBack(WearableConnectionManager.this);
					}
				});
			}
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError : mOobeConnectionCallback");
			mOobeSAPService = null;
		}

	};

  /**
    * SaAgent callback when SaAgent is connected with Health provider
    */

   SAAgentV2.RequestAgentCallback mHealthAgentConnectionCallback = new SAAgentV2.RequestAgentCallback() {

     @Override
     public void onAgentAvailable(SAAgentV2 agent) {
       Log.d(TAG, "onAgentAvailable mHealthAgentConnectionCallback");
       // An agent of another type is logged and dropped, leaving mHealthAgent unchanged;
       // getMaxAllowedMessageSize depends on this field.
       if (agent instanceof HealthSAgent) {
          mHealthAgent = (HealthSAgent) agent;
       } else {
          WLOG.e(TAG, "agent is not instance of HealthSAgent");
          return;
       }
       synchronized (saMessageCallbackLock) {
          mChannelAndAgentsMap.put(HEALTH_AGENT_ID, mHealthAgent);
       }
       mHealthAgent.setSAMessageCallBack(WearableConnectionManager.this);
       mHealthAgent.findPeers();
     }

     @Override
     public void onError(int errorCode, String message) {
       Log.d(TAG, "onAgentAvailable onError : mHealthAgentConnectionCallback");
       mHealthAgent = null;
     }
   };

   /**
     * SaAgent callback when SaAgent is connected with reminder provider
     */

    private SAAgentV2.RequestAgentCallback mReminderConnectionCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            // Registers channel 14 so sendMessageToChannel can reach the reminder agent.
            Log.d(TAG, "onAgentAvailable mReminderConnectionCallback");
            mReminderSAPService = (ReminderProviderImpl)agent;
            registerSAAgentToCommunicate(REMINDER_AGENT_ID, mReminderSAPService);
            mReminderSAPService.setSAMessageCallBack(mWearableConnectionManager);
            mReminderSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mReminderConnectionCallback");
            mReminderSAPService = null;
        }
    };

	SAAgentV2.RequestAgentCallback mBandSALoggingConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			// This agent is not placed in the channel map and gets no message callback, so
			// sendMessageToChannel(BAND_SA_LOGGING_AGENT_ID, ...) finds no agent.
			Log.d(TAG, "onAgentAvailable mBandSALoggingConnectionCallBack");
			mBandSALoggingSAPService = (BandSALoggingSAPService) agent;
			mBandSALoggingSAPService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError : mBandSALoggingConnectionCallBack");
			mBandSALoggingSAPService = null;
		}
	};

	/**
	 * Like the band alarm and runestone callbacks below, this only stores the agent and starts
	 * peer discovery; no channel mapping or message callback is set.
	 */
	private SAAgentV2.RequestAgentCallback mCalendarConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			Log.d(TAG, "onAgentAvailable mCalendarConnectionCallBack");
			mSACalendarProviderService = (SACalendarProviderImpl) agent;
			mSACalendarProviderService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError : mCalendarConnectionCallBack");
			mSACalendarProviderService = null;
		}
	};

	SAAgentV2.RequestAgentCallback mBandAlarmConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			Log.d(TAG, "onAgentAvailable mBandAlarmConnectionCallBack");
			mBandAlarmSAPService = (BandAlarmSAPService) agent;
			mBandAlarmSAPService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError : mBandAlarmConnectionCallBack");
			mBandAlarmSAPService = null;
		}
	};

	SAAgentV2.RequestAgentCallback mRuneStoneConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			Log.d(TAG, "onAgentAvailable: mRuneStoneConnectionCallBack");
			mRunestoneSAPService = (RunestoneSAPService) agent;
			mRunestoneSAPService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onError: mRuneStoneConnectionCallBack");
			mRunestoneSAPService = null;
		}
	};

	private SAAgentV2.RequestAgentCallback mNotiConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			Log.d(TAG, "onAgentAvailable mNotiConnectionCallBack");
			// Channel 7 is registered under the lock directly, then the message callback is set
			// before findPeers.
			mNotiSAPService = (NotiSAPService) agent;
			synchronized (saMessageCallbackLock) {
				mChannelAndAgentsMap.put(NOTIFICATION_AGENT_ID, mNotiSAPService);
			}
			mNotiSAPService.setSAMessageCallBack(WearableConnectionManager.this);
			mNotiSAPService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError : mNotiConnectionCallBack");
			mNotiSAPService = null;
		}
	};

	SAAgentV2.RequestAgentCallback mMusicProviderAgentConnectionCallback = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			Log.d(TAG, "onAgentAvailable(): mMusicProviderAgentConnectionCallback");
			// Same type guard as the health callback: a mismatched agent is logged and ignored.
			if (agent instanceof SAMusicProviderImpl) {
				mSAMusicProvider = (SAMusicProviderImpl) agent;
			} else {
				WLOG.e(TAG, "agent is not instance of SAMusicProviderImpl");
				return;
			}
			mSAMusicProvider.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onError(): mMusicProviderAgentConnectionCallback");
			mSAMusicProvider = null;
		}
	};

	private SAAgentV2.RequestAgentCallback mCallConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			Log.d(TAG, "onAgentAvailable mCallConnectionCallBack");
			// Registers channel 3 and routes its events here before peer discovery starts.
			mCallHandlerService = (SACallHandlerService) agent;
			registerSAAgentToCommunicate(CALL_AGENT_ID, mCallHandlerService);
            mCallHandlerService.setSAMessageCallBack(mWearableConnectionManager);
			mCallHandlerService.findPeers();
		}

		@Override
		public void onError(int errorCode, String message) {
			Log.d(TAG, "onAgentAvailable onError : mCallConnectionCallBack");
			mCallHandlerService = null;
		}
	};

	/**
	 * Sets up the Bluetooth manager, the OOBE thread, the maps and the ready mask, then applies
	 * the stored auto-switch setting.
	 */
	public WearableConnectionManager(Context context) {
		Log.d(TAG, "WearableConnectionManager()");
		mContext = context;
		mWearableConnectionManager = this;
		mConnectionManager = new BluetoothConnectionManager(mContext);
		mConnectionManager.registerCallback(WearableConnectionManager.class.getName(), this);
		mConnectedWearableList = new HashMap<>();

		// new Handler() inside onLooperPrepared binds to this new thread's looper, so OOBE agent
		// work runs there rather than on the main thread.
		HandlerThread oobeHandlerThread = new HandlerThread("OobeHandler") {
			@Override
			protected void onLooperPrepared() {
				mOobeHandler = new Handler();
			}
		};
		oobeHandlerThread.start();
		// proxyInit does nothing here and returns 0.
		proxyInit(null, -1);
		// The maps must exist before initSAPStatus below, which clears them and would otherwise
		// throw.
		mChannelAndAgentsMap = new HashMap<>();
		peerConnectionStatus = new HashMap<>();
		peerReadyStatus = new HashMap<>();
		mainChannelIdSet = new HashSet<>(Arrays.asList(MAIN_SAAGENT_CHANNEL_LIST));
		SelloutInfoProvider mSelloutInfoProvider = new SelloutInfoProvider(
				FileEncryptionUtils.getEncryptionContext(mContext));
		mSOSoAgentServiceUtil = new SOAgentServiceUtil(mContext, mSelloutInfoProvider);
		// Starts the mask with all main bits pending, so isConnected is false until every main
		// peer reports ready.
		initSAPStatus();
		HealthDataManager.getInstance(mContext);
		// This local shadows the mBtAddress field, which stays null until onConnected; the last
		// saved address only reaches setAutoSwitchOffOn, which ignores it.
		String mBtAddress = getLastConnectedBtAddress();
		// Boolean.valueOf yields true only for "true" in any case, so a missing or other value
		// turns auto switch off.
		String intialValue = SettingsDBProvider.Helper.getString(context.getContentResolver(), "auto_switch", "false");
		Log.d(TAG, "WearableConnectionManager() - initialValue- " + intialValue);
		setAutoSwitchOffOn(mBtAddress, Boolean.valueOf(intialValue));
	}

	@Override
	public String getACModeDeviceAddress() {
		return null;
	}

	@Override
	public boolean checkBondedList(String deviceId) {
		return false;
	}

	@Override
	public void deleteController() {

	}

	@Override
	public boolean hasProxy() {
		return false;
	}

	@Override
	public int proxyInit(String deviceId, int cmType) {
		return 0;
	}

	@Override
	public void setAccount(String beforeDeviceID, String beforeUserID, String beforeAccessToken, String beforeServerUrl, boolean flagSignIn, int accountType, String email) {
	}

	@Override
	public boolean shutdown() {
		return false;
	}

	@Override
	public boolean startGetConnectdCMProxyState() {
		return false;
	}

	@Override
	public void startScan() {
	}

	@Override
	public void onConnected(String address) {
		// The whole setup runs under saMessageCallbackLock so agent callbacks and isConnected see
		// either the old state or the finished one.
		synchronized (saMessageCallbackLock) {
			mBtAddress = address;
			Log.d(TAG, "onConnected() mBtAddress = " + mBtAddress);
			SAP_STATUS = SAP_CONNECTED;
			// State 1 becomes onSAPConnected in invokeListeners; delivery happens later on the
			// main thread, after this lock is released.
			postListenerMessage(address, 1);
			if (mBtAddress != null) {
				// commit() writes synchronously, so the address is stored before setup continues.
				PreferenceManager.getDefaultSharedPreferences(mContext).edit().
                        putString(LAST_CONNECTED_BT_ADDRESS_KEY, mBtAddress).commit();
			}
			try {
				// An unsupported device is only logged; the rest of the connection setup still
				// runs.
				WearableDeviceFactory.getInstance().addDevice(mBtAddress,DebugFlags.getDeviceName(mBtAddress));
			} catch (DeviceNotSupportedException exception) {
				Log.e(TAG, "CM::onServiceConnectionResponse addDevice Failed DeviceNotSupportedException!!!!");
			}
			sendSAPStatusBroadcast(address);
			// Resets the channel map and mask before initiateProviderAgents, so agents registering
			// for this connection are not wiped by the reset.
			initSAPStatus();
			initiateProviderAgents();
			initiateOtherManagers(mBtAddress);
			// updateConnectedStatus reads mBtAddress, which was set at the top of this block.
			updateConnectedStatus(true);
			String intialValue = SettingsDBProvider.Helper.getString(mContext.getContentResolver(), "auto_switch", "false");
			setAutoSwitchOffOn(mBtAddress, Boolean.valueOf(intialValue));
			GearNotificationIconManager.getInstance().cancellAllNotifications();
			Log.d(TAG, "onConnected: end!!!");
		}
	}

	private void initSAPStatus() {
		synchronized (saMessageCallbackLock) {
			Log.d(TAG, "initSAPStatus()");
			mChannelAndAgentsMap.clear();
			peerConnectionStatus.clear();
			peerReadyStatus.clear();
			// With main channels 6, 1, 11 and 15 the loop leaves 64 + 2 + 2048 + 32768 = 34882.
			saAgentReadyStatus = 0;
			// one pending bit per main channel, cleared as each peer becomes ready
			for (Integer channelId : MAIN_SAAGENT_CHANNEL_LIST) {
				saAgentReadyStatus |= 1 << channelId;
			}

		}
	}

	/**
	 * When buildMSGData returns null nothing is sent; otherwise the request goes to whichever
	 * agent holds channel 6.
	 */
	private void sendWatchFaceInfoRequest() {
		byte[] msgData = WatchfaceSAMessageData.buildMSGData("WATCHFACE_INFO", null);
		if (msgData != null) {
			sendMessageToChannel(WATCH_FACES_AGENT_ID, msgData);
		}
	}

	private void sendFullSettingInfoRequest() {
		Log.d(TAG, "sendFullSettingInfoRequest()");
		byte[] msgData = SAMessageDataPacketConstructor.constructReqSettingInfo();
		sendMessageToChannel(FULL_SETTINGS_AGENT_ID, msgData);

	}

	/**
	 * Only the address and status change; unlike onDisconnected, the agent map, the mask and the
	 * listeners are left untouched.
	 */
	@Override
	public void onError(String address, int error) {
		synchronized (saMessageCallbackLock) {
			Log.d(TAG, "onError : " + address);
			mBtAddress = null;
			SAP_STATUS = SAP_ERROR;
			sendSAPStatusBroadcast(address);
		}
	}

	@Override
	public void onDisconnected(String address) {
		// State 2 becomes onSAPDisconnected for listeners; initSAPStatus drops every agent and
		// restores the pending bits, so isConnected returns false from here on.
		synchronized (saMessageCallbackLock) {
			Log.d(TAG, "CM::onDisconnected : " + address);
			SAP_STATUS = SAP_DISCONNECTED;
			postListenerMessage(address, 2);
			sendSAPStatusBroadcast(address);
			initSAPStatus();
			RegistryDbManagerWithProvider.setDeviceDisconnected(mContext, address);
			sendGearDisconnectedBroadcast(address);
			HealthDataManager.getInstance(mContext).setConnectedDevice(null);
			// Runs while mBtAddress still holds the old address, which updateConnectedStatus
			// passes to the registry; the field is cleared only afterwards.
			updateConnectedStatus(false);
			// The per-device notification is set only when a device was connected and the callback
			// named an address.
			if (mBtAddress != null && address != null) {
				GearNotificationIconManager.getInstance().initDeviceNameForNoti(address);
				GearNotificationIconManager.getInstance().setNotification(address, 0);
			}
			mBtAddress = null;
			Log.d(TAG, "onDisconnected: end!!!");
		}
		// These three calls run after the lock is released.
		BandLowBatteryNotiManager.getInstance().onDisconnected(address);
		IUHostManager.getInstance().onConnectionStatusChanged(0, address);
		RequestManager2.getInstance().sendResponse("action_disconnect", address, "success", null);
	}

	@Override
	public void broadcastSAPConnectionStatus(String bdAddress, int connState) {

	}

	@Override
	public String getConnectedBTAddress() {
		// Read under the same lock that onConnected and onDisconnected write under.
		synchronized (saMessageCallbackLock) {
			android.util.Log.d(TAG, "getConnectedBTAddress() :" + mBtAddress);
			return mBtAddress;
		}
	}

	@Override
	public String getLastConnectedBtAddress() {
		// Returns null if no connection has ever been saved.
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		String lastAddress = preferences.getString(LAST_CONNECTED_BT_ADDRESS_KEY, null);
		Log.d(TAG, "getLastConnectedBtAddress() :" + lastAddress);
		return lastAddress;
	}

	/**
	 * SAP_STATUS is read at send time, so the broadcast reflects the value the caller just set;
	 * setPackage limits delivery to this app's package.
	 */
	private void sendSAPStatusBroadcast(String address) {
		Log.d(TAG, "sendSAPStatusBroadcast() SAP_STATUS:" + SAP_STATUS + " btAddress: " + address);
		Intent intent = new Intent(SAP_STATUS_ACTION);
		intent.putExtra(SAP_STATUS_KEY, SAP_STATUS);
		intent.putExtra(BT_ADDRESS_KEY, address);
		intent.setPackage(DataSyncManager.getContext().getPackageName());
		mContext.sendBroadcast(intent);
	}

	/**
	 * Each request completes asynchronously through its callback above; QS and quick-message
	 * agents are requested later, from onMainPeersReady.
	 */
	private void initiateProviderAgents() {
		SAAgentV2.requestAgent(DataSyncManager.getContext(), OOBESapServiceAgent.class.getName(),
				mOobeConnectionCallback);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), WatchFaceSAPServiceAgent.class.getName(),
				mConnectionCallbackWatchfaces);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), FullSettingSAPService.class.getName(),
				mConnectionFullSettingCallback);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), WidgetsSAPService.class.getName(),
				mWidgetsConnectionCallback);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), FindMyDeviceSAPService.class.getName(),
				mConnectionFMDCallback);
        SAAgentV2.requestAgent(DataSyncManager.getContext(), DebugSAPServiceAgent.class.getName(),
				mConnectionCallbackDebug);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), HealthSAgent.class.getName(),
				mHealthAgentConnectionCallback);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), ReminderProviderImpl.class.getName(),
				mReminderConnectionCallback);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), SACallHandlerService.class.getName(),
				mCallConnectionCallBack);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), BandSALoggingSAPService.class.getName(),
				mBandSALoggingConnectionCallBack);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), RunestoneSAPService.class.getName(),
				mRuneStoneConnectionCallBack);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), BandAlarmSAPService.class.getName(),
				mBandAlarmConnectionCallBack);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), SACalendarProviderImpl.class.getName(),
				mCalendarConnectionCallBack);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), NotiSAPService.class.getName(), mNotiConnectionCallBack);
		SAAgentV2.requestAgent(DataSyncManager.getContext(), SAMusicProviderImpl.class.getName(),
				mMusicProviderAgentConnectionCallback);

	}
	/**
	 * The parameter shadows the mBtAddress field; onConnected passes the new address in.
	 */
	private void initiateOtherManagers(String mBtAddress) {
		ManagerUtils.setConnectedDevice(mBtAddress);
		NotificationManager.getInstance(mBtAddress);
		BandAlarmManager.getInstance().setConnectedDeviceId(mBtAddress);
		HealthDataManager.getInstance(mContext).setConnectedDevice(mBtAddress);
		SCloudBNRManagerV2.getInstance().handleInitialBackupSetting(mBtAddress);
	}

	/**
	 * Registers the receiver on the caller's context, so the caller has to unregister it on that
	 * same context.
	 */
	public static void registerForSAPStatus(Context context, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SAP_STATUS_ACTION);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Reads the static status, which is true from onConnected until onError or onDisconnected.
	 */
	public boolean isSapConnected() {
		return (SAP_STATUS == SAP_CONNECTED);
	}

	@Override
	public void onReceive(int channelID, byte[] data) {
		// Only channels 6, 12 and 10 have handlers; data on any other channel is logged and
		// dropped.
		android.util.Log.d(TAG, "Data received on " + channelID);
		if (channelID == WATCH_FACES_AGENT_ID) {
			WatchfaceSAMessageData.unpackMSGData(data);
		} else if (channelID == DEBUG_AGENT_ID) {
            DebugSAMessageData.unpackMSGData(data);
        } else if (channelID == HEALTH_AGENT_ID) {
			HealthDataManager.getInstance(mContext).sendMessageToSHealth(data);
		}
	}

	@Override
	public void onPeerConnected(int channelID) {
		// Connected but not yet ready; the ready mask is left unchanged until onPeerReady.
		synchronized (saMessageCallbackLock) {
			Log.d(TAG, "onPeerConnected() channelId:" + channelID);
			peerConnectionStatus.put(channelID, true);
			peerReadyStatus.put(channelID, false);
		}

	}

	@Override
	public void onPeerDisconnected(int channelID) {
		synchronized (saMessageCallbackLock) {
			Log.d(TAG, "onPeerDisconnected() channelId:" + channelID);
			peerConnectionStatus.put(channelID, false);
			peerReadyStatus.put(channelID, false);
			// Setting the pending bit again for a main channel makes isConnected false and lets a
			// later onPeerReady run onMainPeersReady again; e.g. losing channel 6 with mask 0
			// gives 64.
			if ((mainChannelIdSet != null) && (mainChannelIdSet.contains(channelID))) {
				saAgentReadyStatus |= 1 << channelID;
			}
		}
	}

	@Override
	public void onPeerReady(int channelID) {
		synchronized (saMessageCallbackLock) {
			Log.d(TAG, "onPeerReady() channelId:" + channelID);
			// Non-main channels only update the two maps.
			peerConnectionStatus.put(channelID, true);
			peerReadyStatus.put(channelID, true);
			if ((this.mainChannelIdSet != null) && (this.mainChannelIdSet.contains(channelID))) {
				// Duplicate ready events after the mask reaches 0 are ignored, so onMainPeersReady
				// runs once per readiness cycle.
				if (saAgentReadyStatus == 0) {
					Log.d(TAG, "All Main SAAgents already ready so ignore duplicate ready status");
					return;
				}
				// Example: after channels 1, 11 and 15 are ready the mask is 64; channel 6 then
				// clears it to 0 and the next lines start onMainPeersReady.
				saAgentReadyStatus = (saAgentReadyStatus & (~(1 << channelID)));
				if (saAgentReadyStatus == 0) {
					Log.d(TAG, " All Main SAAgents ready");
					// Called while holding saMessageCallbackLock, so everything in
					// onMainPeersReady runs under that lock.
					onMainPeersReady();
				}
			}
		}
	}

	/**
	 * With a known address it adds or marks the device in the registry and informs
	 * ConnectionDataHandler and the SO agent util; the requests, time, locale and host-manager
	 * update are sent even when the address is null.
	 */
	private void onMainPeersReady() {
		if (mBtAddress != null) {
			RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
			List<DeviceRegistryData> deviceList = registryDbManagerWithProvider.queryDeviceByDeviceId(
					mBtAddress, mContext);
			if (null == deviceList || deviceList.size() == 0) {
				Log.d(TAG, "device [" + mBtAddress + "] does not exist in DB, lets add");
				try {
                // The last argument is 1 when BandInfoManager reports isSupported(mBtAddress, 7),
                // else 0.
                registryDbManagerWithProvider.addDeviceRegistryData2(new DeviceRegistryData(mContext.getPackageName(),
						DebugFlags.getDeviceAliasName(mBtAddress), DebugFlags.getBtDeviceName(mBtAddress),
						mBtAddress, 1, 2, BandInfoManager.getInstance().getModelName(mBtAddress),
						(BandInfoManager.getInstance().isSupported(mBtAddress, 7) ? 1 : 0)), mContext);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			} else {
				RegistryDbManagerWithProvider.setDeviceConnected(mContext, mBtAddress);
			}
			ConnectionDataHandler.handleConnection(mBtAddress);
			mSOSoAgentServiceUtil.onDeviceReady(mBtAddress);
		}
		sendWatchFaceInfoRequest();
		sendWidgetInfoRequest();
		// Called with false here, as in manageConnectionInfo for type 4.
		if(mOobeSAPService != null)
			mOobeSAPService.onBandReset(false);
		sendFullSettingInfoRequest();
		initModenOnlySapService();
		int deviceType = DebugFlags.getDeviceTypeInt(mBtAddress);
		// Roaming is false when the telephony service is unavailable.
		final TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		final boolean isRoaming = (telephonyManager != null) ? telephonyManager.isNetworkRoaming() : false;
		// isTimeZoneChanged is false, so the offset check in sendTimeDetailsToModen never skips
		// this send and the stored offsets are not updated.
		sendTimeDetailsToBand(isRoaming,false,deviceType);
		sendLocaleDetailsToModen();
		IUHostManager.getInstance().onConnectionStatusChanged(0, mBtAddress);
		Log.i(TAG, "onMainPeersReady() btAddress: mBtAddress:" + mBtAddress + " saAgentReadyStatus:" + saAgentReadyStatus+ " connected result = " + isConnected(mBtAddress));

	}

	public void sendLocaleDetailsToModen() {
		Configuration configuration = DataSyncManager.getContext().getResources()
				  .getConfiguration();
		// The configured locale is first passed through handleUnsupportableLocaleUpdate, and its
		// string form is looked up in LocaleUtils.
		String myLocale = DebugFlags.handleUnsupportableLocaleUpdate(configuration.locale).toString();
		int localeId = LocaleUtils.getLocaleIndex(myLocale);
		Log.d(TAG, "sendLocaleToModen: Locale = " + myLocale + " ,Locale Id + " + localeId);

		// An index of -1 means LocaleUtils has no entry for this locale, so no packet is sent.
		if (localeId == -1) {
			Log.d(TAG, "Locale is not supported, so no need to send locale changed packet to Band:");
		} else {
			byte[] locatePacketByte = LocaleUtils.createPacket(localeId).build().getPacket();
			sendMessageToChannel(FULL_SETTINGS_AGENT_ID, locatePacketByte);
		}
	}

	public void sendTimeDetailsToBand(boolean isRoaming,boolean isTimeZoneChanged,int deviceType) {
		// Only the value 375 takes the lite path; every other device type, including unknown ones,
		// takes the MODEN path.
		if (deviceType == 375) {
			Log.d(TAG,"Connected device is : modenlite");
			sendTimeDetailsToModenLite();
		}else {
			Log.d(TAG,"Connected device is : moden");
			sendTimeDetailsToModen(isRoaming, isTimeZoneChanged);
		}
	}

	/*
	 * Sends the current epoch time, the 24-hour format flag and the local GMT offset with its sign.
	 */
	public void sendTimeDetailsToModenLite() {
		long mDateTimeEpoch = TimeZoneUtils.getDateTimeEpoch();
		boolean is24HrFormat = TimeZoneUtils.getIs24HrFormat(DataSyncManager.getContext());
		Log.d(TAG, "sendTimeDetailsToModen mDateTimeEpoch : " + mDateTimeEpoch + " is24HrFormat : " + is24HrFormat);
		// The offset is converted from milliseconds to seconds and split into sign and magnitude:
		// UTC-5 gives -18000, sent as sign 1 and 18000.
		long gmt_offsetLocal = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
		int sign;

		if(gmt_offsetLocal < 0){
			sign = 1;
			gmt_offsetLocal = gmt_offsetLocal * -1;
		}else{
			sign = 0;
		}

		Log.d(TAG, "Local time :: gmt_offset " + gmt_offsetLocal + " sign: " + sign);
		byte[] createTimeDetailsPacket = TimeZoneUtils.createTimeDetailsPacket(mDateTimeEpoch,is24HrFormat,gmt_offsetLocal,(byte)sign).build().getBytes();
		sendMessageToChannel(FULL_SETTINGS_AGENT_ID,createTimeDetailsPacket);
	}

	public void sendTimeDetailsToModen(boolean isRoaming,boolean isTimeZoneChanged) {
		int sign;
		// Same sign-magnitude split as the lite path, e.g. UTC+5:30 gives 19800 with sign 0.
		long gmt_offsetLocal = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
		if(gmt_offsetLocal < 0){
			sign = 1;
			gmt_offsetLocal = gmt_offsetLocal * -1;
		}else{
			sign = 0;
		}
		long gmt_offsetHome = 54000L;
		int signHome;
		// Only when roaming is the home offset read, in milliseconds with DST, and divided by
		// 1000; otherwise the default value with sign 0 remains and no home packet is sent.
		if (isRoaming) {
			long gmt_offsetHomeTemp = TimeZoneUtils.getHomeGMTOffsetWithDST(mContext);
			gmt_offsetHomeTemp = gmt_offsetHomeTemp / 1000;
			if (gmt_offsetHomeTemp < 0) {
				signHome = 1;
				gmt_offsetHome = gmt_offsetHomeTemp * -1;
			} else {
				signHome = 0;
				gmt_offsetHome = gmt_offsetHomeTemp;
			}
		}else{
			signHome = 0;
		}
		// The check applies only to time-zone-change calls: both offsets must match the values
		// stored by the last such call.
		if (isTimeZoneChanged && gmt_offsetLocal == prevLocalOffset && gmt_offsetHome == prevHomeOffset) {
			Log.d(TAG, "Offsets not changed, not sending packet again");
			Log.d(TAG, "gmt_offsetLocal: " + gmt_offsetLocal);
			Log.d(TAG, "prevLocalOffset: " + prevLocalOffset);
			Log.d(TAG, "gmt_offsetHome: " + gmt_offsetHome);
			Log.d(TAG, "prevHomeOffset: " + prevHomeOffset);
			return;
		}
		Log.d(TAG, "sendTimeDetailsToModen Local :: gmt_offsetLocal: " + gmt_offsetLocal + " sign: " + sign);
		// The local packet is always sent first, followed by the home packet when roaming.
		createPacketAndSend(false, gmt_offsetLocal, (byte) sign);
		if (isRoaming) {
			Log.d(TAG, "sendTimeDetailsToModen Home :: gmt_offsetHome: " + gmt_offsetHome + " sign: " + signHome);
			createPacketAndSend(true, gmt_offsetHome, (byte) signHome);
		}
		// Previous offsets are updated only on time-zone-change calls, so sends from
		// onMainPeersReady leave them as they were.
		if(isTimeZoneChanged) {
			 prevLocalOffset = gmt_offsetLocal;
			 prevHomeOffset = gmt_offsetHome;
        }
	}

	private void createPacketAndSend(boolean isHomePacket, long gmt_offset, byte sign) {
		// Epoch time and the 24-hour flag are read fresh for each packet, so the local and home
		// packets may carry slightly different times.
		long mDateTimeEpoch = TimeZoneUtils.getDateTimeEpoch();
		boolean is24HrFormat = TimeZoneUtils.getIs24HrFormat(DataSyncManager.getContext());
		Log.d(TAG, "createPacketAndSend: DateTimeEpoch : " + mDateTimeEpoch + " is24HrFormat : " + is24HrFormat);
		byte[] createTimeDetailsPacket = TimeZoneUtils.createTimeDetailsPacketModen(isHomePacket,mDateTimeEpoch, is24HrFormat, gmt_offset, sign).build().getBytes();
		sendMessageToChannel(FULL_SETTINGS_AGENT_ID, createTimeDetailsPacket);
	}

	private void sendWidgetInfoRequest() {
		Log.d(TAG, "sendWidgetInfoRequest()");
		// The request goes to whichever agent holds channel 15.
		byte[] msgData = SAMessageDataPacketConstructor.constructWidgetPacketReqInfo();
		sendMessageToChannel(WIDGETS_AGENT_ID, msgData);
	}

	private void initModenOnlySapService() {
		// The model comes from the "bnr_deviceinfo" preferences; a missing MODEL is null, so
		// equalsIgnoreCase fails and the else branch only logs.
		SharedPreferences sp = DataSyncManager.getContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
		String ModelName = sp.getString("MODEL",null);
		Log.d(TAG, "initQSSapService TTTesing model = " + ModelName);
		if (MODEN.equalsIgnoreCase(ModelName)) {
			Log.d(TAG, " TTTesing This is MODEN deviceName = " + ModelName);
			// Both agents are requested again on every onMainPeersReady run.
			SAAgentV2.requestAgent(DataSyncManager.getContext(), QSSAPService.class.getName(), mQSConnectionCallback);
			SAAgentV2.requestAgent(DataSyncManager.getContext(), QuickMessagesSAPService.class.getName(),
					mConnectionQuickMessageCallback);
		} else {
			Log.d(TAG, " TTTesing This is MODEN-LITE  deviceName = " + ModelName);
		}
	}

	@Override
	public boolean isConnected(String btAddress) {
		synchronized (saMessageCallbackLock) {
			// True only when the given address matches the current one and the mask is 0;
			// btAddress must be non-null while a device is connected, since equals is called on
			// it.
			boolean result = ((mBtAddress != null) && (btAddress.equals(mBtAddress)) && (saAgentReadyStatus == 0));
			android.util.Log.i(TAG, "isConnected() btAddress:" + btAddress +" mBtAddress:" + mBtAddress + " saAgentReadyStatus:" + saAgentReadyStatus+ " connected result = " + result);
			return result;
		}
	}

	public boolean isPeerConnected(int channelId) {
		synchronized (saMessageCallbackLock) {
			boolean result = false;
			// A channel never reported stays false; the stored Boolean is unboxed.
			if ((peerConnectionStatus != null) && peerConnectionStatus.containsKey(channelId)) {
				result = peerConnectionStatus.get(channelId);
			}
			Log.d(TAG, "isPeerConnected() channelId:" + channelId + " result:" + result);
			return result;
		}
	}

	public boolean isPeerReady(int channelId) {
		synchronized (saMessageCallbackLock) {
			boolean result = false;
			if ((peerReadyStatus != null) && peerReadyStatus.containsKey(channelId)) {
				result = peerReadyStatus.get(channelId).booleanValue();
			}
			Log.d(TAG, "isPeerReady() channelId:" + channelId + " result:" + result);
			return result;
		}
	}

	@Override
	public Map<String, HMSAPSASocket> getSASockets() {
		return mConnectedWearableList;
	}

	@Override
	public int manageConnectionInfo(String address, int type) throws InvalidBTAddressException {
		Log.d(TAG, "manageConnectionInfo(" + address + ", " + type + ")");
		// The result of connectWearable is ignored, so this returns 0 unless it throws.
		connectWearable(address, type);
		// Connection type 4 also tells the OOBE agent, if present, about a band reset with false.
		if(mOobeSAPService != null && type == 4)
			mOobeSAPService.onBandReset(false);
		return 0;
	}

	@Override
	public void setAutoSwitchOffOn(String bt_address, boolean mode) {
		// bt_address is not used; the mode applies to the whole connection manager.
		Log.d(TAG, "CM::setAutoSwitchOffOn = " + mode);
		if (mConnectionManager != null) {
			mConnectionManager.setAutoSwitchMode(mode);
		} else {
			Log.d(TAG, "CM::mConnectionManager is null...");
		}
	}

	@Override
	public int connectWearable(String deviceId, int type) throws InvalidBTAddressException {
		// connectionLock serializes connect and disconnect requests against each other.
		synchronized (connectionLock) {
			Log.d(TAG, "CM::connectWearable()::deviceId=" + deviceId + ", connType=" + type);
			boolean status = false;
			switch (type) {
			// connection types that connect the device
			case 1:
			case 4:
			case 6:
				// blockConnectionAtomic is created at its declaration, so the null check always
				// passes; a blocked state shows a toast and returns -1.
				if (blockConnectionAtomic != null && blockConnectionAtomic.get() == true) {
					Log.d(TAG, " Connection not allowed now :");
					DebugUtil2.makeToast(mContext, "Connection not allowed now !");
					return -1;
				}

				// A false result from connectDevice returns -1; success returns 0, and the actual
				// link is reported later through onConnected.
				status = mConnectionManager.connectDevice(deviceId);
				if (!status) {
					return -1;
				}

				break;
			// connection types that disconnect the device
			case 2:
			case 9:
				// The type is passed on, so 2 and 9 reach disconnectDevice unchanged; e.g. type 9
				// with a false result returns -1.
				status = mConnectionManager.disconnectDevice(deviceId, type);
				if (!status)
					return -1;
				break;

			// Any other type does nothing and still returns 0.
			default:
				break;
			}
		}
		return 0;
	}

	/**
	 * @param bt_address
	 *            : BT address of the accessory
	 */
	@Override
	public int turnOffACMode(String bt_address, boolean mode) {
		Log.d(TAG, "CM::turnOffACMode()::deviceId=" + bt_address);
		return 0;

	}

	@Override
	public int disconnectWearable(String deviceId, int type) throws InvalidBTAddressException {
		Log.d(TAG, "CM::disconnectWearable()::deviceId=" + deviceId);
		// The result of disconnectDevice is ignored; this always returns 0 unless it throws.
		mConnectionManager.disconnectDevice(deviceId, type);
		return 0;
	}

	@Override
	public int cancelConnect(String deviceId, int type) throws InvalidBTAddressException {
		Log.d(TAG, "CM::cancelConnect()::deviceId=" + deviceId);
		return 0;
	}

	/**
	 * Sends two broadcasts through BroadcastSender: a plain one, then one with the address, name
	 * and connect type.
	 */
	private void sendGearDisconnectedBroadcast(String address) {
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED");
		if (mContext != null) {
			BroadcastSender.sendBroadcast(mContext, intent);
			Log.d(TAG, "CM::sendGearConnectedBroadcast()::com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED");
		}

		intent = new Intent();
		intent.setAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");

		try {
			intent.putExtra("device_address", address);
			intent.putExtra("device_name", DebugFlags.getDeviceName(address));
			// If getConnectedType throws, the address and name extras are already set, and the
			// broadcast still goes out without the type.
			intent.putExtra("device_connect_type", IUHostManager.getInstance().getConnectedType(address));

		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (mContext != null) {
			BroadcastSender.sendBroadcast(mContext, intent);
			Log.d(TAG, "CM::sendGearConnectedBroadcast()::com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
		}
	}

	@Override
	public int sendDataInSocket(String deviceId, byte[] dataToBeSent) throws InvalidSocketException,
			InvalidBTAddressException {
		Log.d(TAG, "sendDataInSocket()" + deviceId);
		int result = 0;

		// A malformed address throws before the map is checked; an address with no key throws
		// InvalidSocketException.
		if (!DebugFlags.validateBTAddress(deviceId)) {

			throw new InvalidBTAddressException(deviceId);
		}

		if (!mConnectedWearableList.containsKey(deviceId)) {
			throw new InvalidSocketException("Socket not found for " + deviceId);
		}

		HMSAPSASocket hmsapsaSocket = mConnectedWearableList.get(deviceId);
		// A key mapped to null returns 100; otherwise the data is sent with 103 and 0 is returned.
		if (hmsapsaSocket != null) {
			hmsapsaSocket.send(103, dataToBeSent);

		} else {
			result = 100;
		}
		return result;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the main looper because mListenerHandler was built with it.
		switch (msg.what) {
		case MSG_INVOKE_LISTENERS:
			invokeListeners(msg.getData());
			return true;
		}
		return false;
	}

	@Override
	public int registerSAPListener(ISAPConnectionListener Listener) {
		Log.d(TAG, "registerSAPListener()::listener= " + Listener);
		// Vector.add keeps duplicates, so a listener added twice is called twice per event.
		if (Listener != null) {
			mListeners.add(Listener);
			Log.d(TAG, "registerSAPListener()::mListeners.size()=" + mListeners.size());
			return 0;
		} else {
			return -1;
		}
	}

	@Override
	public int unregisterSAPListener(ISAPConnectionListener Listener) {
		Log.d(TAG, "unregisterSAPListener()::listener= " + Listener);
		if (Listener != null) {
			// remove drops only the first occurrence; -1 means the listener was null or not
			// registered.
			boolean isRemoved = mListeners.remove(Listener);
			Log.d(TAG, "unregisterSAPListener()::isRemoved=" + isRemoved);
			int result = -1;
			if (isRemoved)
				result = 0;
			return result;
		} else {
			return -1;
		}
	}

	private void invokeListeners(Bundle bundle) {
		String deviceId = bundle.getString(KEY_DEVICE_ID);
		int messageId = bundle.getInt(KEY_STATE);
		Log.d(TAG, "invokeListeners::onConnectStateChanged deviceId = " + deviceId + ", messageID = " + messageId);
		if (mListeners != null) {
			Iterator<ISAPConnectionListener> itr = mListeners.iterator();
	
			while (itr.hasNext()) {
				ISAPConnectionListener listener = itr.next();
				if (listener != null) {
					// State 1 means connected and 2 means disconnected; any other value is
					// ignored.
					switch (messageId) {
					case 1:
						listener.onSAPConnected(deviceId);
						break;
					case 2:
						listener.onSAPDisconnected(deviceId);
						break;
					}
				}
			}
		}

	}

	/**
	 * Posting to the main looper lets listeners run outside saMessageCallbackLock and after the
	 * calling callback has returned.
	 */
	private void postListenerMessage(String address, int state) {
		Message msg = mListenerHandler.obtainMessage(MSG_INVOKE_LISTENERS);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_DEVICE_ID, address);
		bundle.putInt(KEY_STATE, state);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	private String changeStateToString(int state) {
		return null;
	}

	private String changeTypeToString(int type) {
		return null;
	}

	private String changeBondStateToString(int state) {

		String strState;
		// Maps 0, 1 and 2 to bond-state names; any other value becomes "Unknown bondState "
		// followed by the number.
		switch (state) {
		case 0:
			strState = "BLUETOOTH_BOND_STATE_NONE";
			break;
		case 1:
			strState = "BLUETOOTH_BOND_STATE_BONDING";
			break;
		case 2:
			strState = "BLUETOOTH_BOND_STATE_BONDED";
			break;
		default:
			strState = "Unknown bondState " + state;
			break;
		}
		return strState;

	}

	public void sendMessageToChannel(int channelID, byte[] data) {
		// The map is read without saMessageCallbackLock; when no agent is registered for the
		// channel the data is logged and dropped.
		if (mChannelAndAgentsMap != null) {
			SAAgentInterface peerAgent = mChannelAndAgentsMap.get(channelID);
			if (peerAgent != null) {
				peerAgent.send(data);
				return;
			}
			Log.d(TAG, "No Agent found to Send");
			return;
		}
	}

	public boolean registerSAAgentToCommunicate(int channelID, SAAgentInterface saAgentInterface) {
		Log.d(TAG, "registerSAAgentToCommunicate():" + channelID);
		boolean result = false;
		// The map exists from the constructor on, so this returns true after construction.
		if (mChannelAndAgentsMap != null) {
			synchronized (saMessageCallbackLock) {
				mChannelAndAgentsMap.put(channelID, saAgentInterface);
			}
			result = true;
		} else {
			Log.d(TAG, "Map doesn't exist to register");
		}
		return result;
	}

	@Override
	public void handleEulaCompleted(String mTargetDeviceID) {
		// The EULA request always carries true; with no OOBE agent it is only logged.
		if ((mOobeSAPService != null)) {
			mOobeSAPService.sendEULAReq(mTargetDeviceID, true);
		} else {
			Log.d(TAG, "handleEulaCompleted : Unable to send request to null OOBE Service agent");
		}
	}

    @Override
    public boolean getEulaStatus() {
        // Reports false until the OOBE agent is available.
        if (mOobeSAPService == null) {
            Log.d(TAG, "getEulaStatus : null OOBE service agent, hence return false");
            return false;
        }
        return mOobeSAPService.getEulaStatus();
    }

    private void updateConnectedStatus(boolean status) {
		if (status) {
			// Writes "1" or "0" to the system setting, then sets the registry connected type to
			// "BLE" for the current mBtAddress.
			DebugFlags.writeSystemSettingString(mContext, "wmanager_connected", "1");
		} else {
			DebugFlags.writeSystemSettingString(mContext, "wmanager_connected", "0");
		}
		RegistryDbManagerWithProvider rdbm = new RegistryDbManagerWithProvider();
		rdbm.updateDeviceConnectedType(mBtAddress, "BLE", mContext);
	}

	@Override
	public boolean unregisterDevice(String btAddress) {
		Log.d(TAG, "unregisterDevice, btaddress:" + btAddress);
		// The result from BluetoothConnectionManager is returned unchanged.
		return mConnectionManager.unregisterDeviceByAddress(btAddress);
	}

	@Override
	public void onBandReset(boolean isFactoryReset) {
		// Ignored until the OOBE agent is available.
		if (mOobeSAPService != null)
			mOobeSAPService.onBandReset(isFactoryReset);
	}

	/**
	 * Written by blockConnection and read by connectWearable for connection types 1, 4 and 6.
	 */
	AtomicBoolean blockConnectionAtomic = new AtomicBoolean(false);

	@Override
	public void blockConnection(boolean block, String reason) {
		Log.d(TAG, "blockConnection() :" + block + " reason :" + reason);
		// A null reason leaves the flag unchanged, so a block can only be set or lifted with a
		// reason.
		if (reason != null) {
			blockConnectionAtomic.set(block);
		}
	}

	@Override
	public int getMaxAllowedMessageSize() {

		int result = 0;

		// A null health agent or peer agent leads to the NullPointerException below and a result
		// of 0.
		try {
			result = mHealthAgent.getPearAgent().getMaxAllowedMessageSize();
		} catch (NullPointerException e) {

			Log.e(TAG, "failed when get peerAgent instance");
		}
		return result;
	}
}
