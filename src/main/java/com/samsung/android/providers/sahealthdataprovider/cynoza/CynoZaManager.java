/*
 * Connects a wearable plugin to the health connectivity service. It binds to the service, then
 * opens an application session keyed by the plugin package name and a device session keyed by the
 * connected device's Bluetooth address, and records their session ids in mSessionIdMap. Register
 * status, connection status, capability and wearable messages are sent when a binding or session
 * exists; otherwise they are queued as JSON text in an application queue or in per-device queues,
 * which the session-connect callbacks drain. Messages arriving on the device session are parsed
 * with org.json and Gson and turned into wearable bytes through ConsolidatedStringToByteGenerator.
 * A content observer on the device registry provider diffs its rows against mDeviceStatusInfoMap
 * to report register and connection changes.
 */
package com.samsung.android.providers.sahealthdataprovider.cynoza;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.capabilityexchange.ManagerToShealthCapability;
import com.samsung.android.providers.sahealthdataprovider.healthdataparsers.ConsolidatedStringToByteGenerator;
import com.samsung.android.providers.sahealthdataprovider.healthdataparsers.ModenStringToByteParser;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.device.DeviceStatusInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.util.ConnectedDeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.util.SharedPreferencesHelper;
import com.samsung.android.providers.sahealthdataprovider.wearablemessage.WearableMessageHeader;
import com.samsung.android.sdk.cynoza.object.Node;

import app.resources3.DataSyncManager;

import cynoza.ApplicationSession;
import cynoza.BaseSessionManager;
import cynoza.ConnectivityDevice;
import cynoza.ConnectivityMessage;
import cynoza.DeviceSession;
import cynoza.HealthCapability;
import cynoza.HealthConnection;

import message.WearableMessage;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A single instance is created lazily by getInstance. The binding flag and both stored-status maps
 * are static fields, so isSamsungHealthBindingValid can read the flag without an instance.
 */
public class CynoZaManager {
    /**
     * Content provider URI of the device registry. addCpObserve watches it, including descendant
     * URIs, and getDeviceMapFromCp queries all its rows.
     */
    private static final String CP_ADDRESS =
            "content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device";
    /**
     * Set once by getInstance. ConnectivityManagerHandler reads it directly to call
     * shealthBinding. The only handler in this class is created in sendHealthBindingMessage, an
     * instance method, so the instance already exists when a message is handled.
     */
    private static CynoZaManager mInstance;

    /**
     * Takes addCpObserve's result, so a failed registration leaves it false and the next
     * setCpObserver call tries again. unsetCpObserver reads it to decide whether to unregister.
     */
    private boolean mCPObserverRegistered = false;
    /**
     * Maps a session id seed to the session id passed to onConnected. The application session is
     * stored under the plugin package name and the device session under the connected device's
     * Bluetooth address. sendCapability, the wearable-message senders and the queue drains treat
     * an entry as an open session. Each session listener removes its own entry on disconnect, and
     * the service listener empties the whole map.
     */
    private Map<String, String> mSessionIdMap = new ConcurrentHashMap<>();
    /**
     * Last snapshot of provider rows, keyed by Bluetooth id, as built by getDeviceMapFromCp. It
     * stays null until setCpObserver or the first observer change fills it.
     * onChangeReceivedUsingMap replaces it with each new snapshot after diffing.
     */
    private Map<String, DeviceStatusInfo> mDeviceStatusInfoMap = null;
	
    /**
     * mApplicationDataQueue is used for storing the message when initial application session is not connected.
     */
    private Queue<MessageData> mApplicationDataQueue = new LinkedBlockingDeque<>();

    /**
     * mDeviceDataQueueMap is used for storing the message when device session is not connected.
     * it is stored in the device based.
     */
    private Map<String, Queue<MessageData>> mDeviceDataQueueMap = new ConcurrentHashMap<>();

    private static final String TAG = "CynoZaManager";
    /**
     * Lowest message version that sendWearableMessage(String, WearableMessageHeader) routes
     * through sendDeviceWearableMessageV5_03. It holds the same value as MESSAGE_VERSION_5_03.
     */
    public static final double LAST_SUPPORT_VERSION = 5.03;
    /**
     * Threshold between the two lower branches of that same method. Both branches call
     * sendDeviceWearableMessage with the same arguments.
     */
    public static final double MESSAGE_VERSION_5_02 = 5.02;
    /**
     * A message received on the application session is dispatched only when its version is at
     * least this value.
     */
    public static final double MESSAGE_VERSION_5_03 = 5.03;

    /**
     * Guards reads and writes of mRegisterStatusMap in getStoredRegisterStatus and
     * setStoredRegisterStatus. The map is static, but the lock belongs to the single instance.
     */
    private final Lock mLockRegisterStatus = new ReentrantLock();

    // For the response of the register status
    private static Map<String, Integer> mRegisterStatusMap = new ConcurrentHashMap<String, Integer>();

    // For the response of the connection status
    private static Map<String, Integer> mDeviceConnectionStatusMap = new ConcurrentHashMap<String, Integer>();
    /**
     * Guards mDeviceConnectionStatusMap in getStoredConnectionStatus and
     * setStoredConnectionStatus.
     */
    private final Lock mLockDeviceConnectionStatus = new ReentrantLock();

    /**
     * True from the service listener's onConnected until its onDisConnected. While it is false,
     * sendConnectionStatus and sendRegisterStatus queue their JSON in the application queue
     * instead of calling the service. shealthBinding also checks it to choose between
     * HealthConnection.connect and opening sessions.
     */
    private static boolean mSamsungHealthBindingValid = false;
    /**
     * listener to know service connected or disconnect. set it the service is binded.
     */
    private HealthConnection.ConnectionListener mServiceConnectionStatusListener =
            new HealthConnection.ConnectionListener() {
                // Calls updateDeviceStatusToHealth before the flag is set. Any status it sends at
                // this point therefore takes the not-bound branch of sendConnectionStatus or
                // sendRegisterStatus and is queued in the application queue. That queue is drained
                // once the application session connects.
                @Override
                public void onConnected() {
                    /*
                     * The service is connected. Now you can access the healthconnection service.
                     */
                    WLOG.d(TAG,
                            "mServiceConnectionStatusListener.onConnected() shealth wearable - service onConnected()");
                    updateDeviceStatusToHealth(mDeviceInfoList);
                    // Set before openSession, so status sends made from the session callbacks
                    // reach the service instead of being queued.
                    mSamsungHealthBindingValid = true;
                    // An exception while opening sessions is only logged and the binding flag
                    // stays true. A later shealthBinding call therefore goes straight to
                    // openSession again.
                    try {
                        openSession();
                    } catch (Exception e) {
                        WLOG.d(TAG, "exception : " + e.toString());
                    }
                }

                @Override
                public void onDisConnected() {
                    /*
                     * The service is disconnected. You cannot access the healthconnection service.
                     */
                    WLOG.d(TAG, 
                            "mServiceConnectionStatusListener.onDisConnected() shealth wearable - service onDisConnected()");
                    // Cleared first, so any status send made after this point is queued instead of
                    // calling the service.
                    mSamsungHealthBindingValid = false;

                    // Removes the application session entry, keyed by the plugin package name. A
                    // missing entry means the application session listener already removed it.
                    String sessionIdSeed = FunctionUtil.getCurrentPluginPackageName();
                    String tmpSessionId = mSessionIdMap.get(sessionIdSeed);
                    if (tmpSessionId == null) {
                        WLOG.d(TAG, "mServiceConnectionStatusListener.onDisConnected() Already removed sessionIdSeed : " 
                            + sessionIdSeed);
                    } else {
                        mSessionIdMap.remove(sessionIdSeed);
                        WLOG.d(TAG, 
                                "mServiceConnectionStatusListener.onDisConnected() Removed sessionIdSeed : " 
                            + sessionIdSeed + ", sessionId : " + tmpSessionId);
                    }

                    // Drops every remaining entry, such as a device session keyed by Bluetooth
                    // address, so the send paths find no session and queue until new sessions
                    // connect. ConcurrentHashMap allows removal through its entry-set iterator.
                    Iterator<Map.Entry<String, String>> entries = mSessionIdMap.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String, String> entry = entries.next();
                        String key = entry.getKey();
                        String value = entry.getValue();
                        WLOG.d(TAG, 
                                "mServiceConnectionStatusListener.onDisConnected() Removed sessionIdSeed  : " + key
                                + ", sessionId : " + value);
                        entries.remove();
                    }
                    // Forgetting the stored statuses makes the next register and connection sends
                    // go through even when they equal the last accepted values.
                    mRegisterStatusMap.clear();
                    mDeviceConnectionStatusMap.clear();
                }
            };

    /**
     * Application session connection listener.
     */
    private BaseSessionManager.ConnectionListener mApplicationSessionListener =
            new BaseSessionManager.ConnectionListener() {
                // Stores the session id under the plugin package name before draining.
                // checkApplicationDataQueue looks up each entry's seed and stops at the first
                // entry that has no session.
                @Override
				public void onConnected(String sessionIdSeed) {
		            WLOG.d(TAG, "****** ApplicationSessionListener. session onConnected(), sessionId : "
                            + sessionIdSeed);
                    mSessionIdMap.put(FunctionUtil.getCurrentPluginPackageName(), sessionIdSeed);
                    checkDataQueue(SessionType.APPLICATION, FunctionUtil.getCurrentPluginPackageName());
					
				}
				
				// Removes only the session entry. Queued application data stays and is drained
				// after the next onConnected.
				@Override
				public void onDisConnected(String sessionIdSeed) {
                    WLOG.e(TAG, "****** ApplicationSessionListener. session onDisConnected(), client ID : "
                            + sessionIdSeed);

                    mSessionIdMap.remove(FunctionUtil.getCurrentPluginPackageName());
				}
            };

    /**
     * Session capability listener.
     */
    private HealthCapability.DataListener mApplicationCapabilityListener = new HealthCapability.DataListener() {
        // Capability data pushed to the application session is only logged. Capability responses
        // are handled in onResponsed.
        @Override
        public void onReceived(byte[] data, int sequence) {
            
            String text = new String(data, Charset.forName("UTF-8"));
            WLOG.d(TAG, "****** ApplicationCapabilityListener.onReceived() : " + text);
        }

        // A null payload returns before the finally block, so no status is resent. Otherwise the
        // JSON goes to ManagerToShealthCapability, and the finally block runs even when parsing
        // fails. If the wearable is connected, it forces both current statuses and drains the
        // device queue of the connected Bluetooth address.
        @Override
        public void onResponsed(int errorCode, byte[] data, int status) {
            if (data == null) {
                WLOG.e(TAG, "****** ApplicationCapabilityListener.onResponsed()data is null");
                return;
            }
            
            String text = new String(data, Charset.forName("UTF-8"));
            WLOG.d(TAG, "****** ApplicationCapabilityListener.onResponsed() data : " + text);

            try {
                ManagerToShealthCapability.capabilityReceived(new JSONObject(text), false);
            } catch (JSONException e) {
                e.printStackTrace();			
            } finally {
                if (FunctionUtil.getConnectedDeviceInfo().isConnected()) {
                    // If connected state, send register status
                    sendCurrentRegisterStatus(true);    // to health
                    sendCurrentDeviceStatus(true);  // to health

                    // When capability is sent, the call backs wake up and related data will get sent.
                    checkDataQueue(SessionType.DEVICE, FunctionUtil.getConnectedDeviceInfo().getBtAddress());
                }
            }
        }
    };

    /**
     * Device status request listener.
     */
    private ConnectivityDevice.RequestListener mApplicationDeviceStatusListener =
            new ConnectivityDevice.RequestListener() {
                // Answers a status request from the service. Nothing is sent when there is no
                // Bluetooth address or the wearable is not connected. Otherwise the connection
                // status is forced. It is preceded by the register status when FunctionUtil
                // reports support for register and suspended states.
                @Override
                public void onRequested() {
                    WLOG.d(TAG, "****** ApplicationDeviceStatusListener.onRequested()");

                    String address = FunctionUtil.getConnectedDeviceInfo().getBtAddress();
                    if (address == null || FunctionUtil.getConnectedDeviceInfo().isConnected() == false) {
                        WLOG.e(TAG, "address : " + address + "   connection ?  " 
                            + FunctionUtil.getConnectedDeviceInfo().isConnected());
                        return;
                    }
                    if (FunctionUtil.isSupportRegisterAndSuspendedState()) {
                        // If the target device support the register and connection status, Register it to health
                        sendCurrentRegisterStatus(true);    // to health
                    }
                    
                    sendCurrentDeviceStatus(true);    // to health
                }
            };

    /**
     * Session message listener(RECEIVING)
     */
    private ConnectivityMessage.MessageListener mApplicationMessageListener =
            new ConnectivityMessage.MessageListener() {
                // Decodes the payload as UTF-8 JSON and hands it to onReceiveWearableMessage. A
                // payload that does not parse as a JSON object is printed and dropped.
                @Override
                public void onReceived(byte[] data, int sequence) {
                    try {
                        JSONObject jsonObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
                        WLOG.d(TAG, "****** MessageListener.onReceived jsonObject : " + jsonObj);
                        onReceiveWearableMessage(new WearableMessage(jsonObj));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Session capability listener. (RECEIVING)
     */
    private HealthCapability.DataListener mDeviceCapabilityListener = new HealthCapability.DataListener() {
        // Capability data pushed from the device side is converted with isResponse false; the
        // response path below uses true. Any failure, including null data, is caught inside
        // createCapaByteAndSend.
        @Override
        public void onReceived(byte[] data, int sequence) {

            WLOG.d(TAG, "******* DeviceCapabilityListener.onReceived() ******* ");
            createCapaByteAndSend(false, data);
        }

        // errorCode and status are not read; the conversion depends only on data.
        @Override
        public void onResponsed(int errorCode, byte[] data, int status) {
            WLOG.d(TAG, "******* DeviceCapabilityListener.onResponse() ******* ");
            createCapaByteAndSend(true, data);
        }
    };

    /**
     * Session message listener.(RECEIVING)
     */
    private ConnectivityMessage.MessageListener mDeviceMessageListener = new ConnectivityMessage.MessageListener() {
        // Every device-session message goes to onReceivedDeviceMessage, which filters it, parses
        // it and converts it to wearable bytes.
        @Override
        public void onReceived(byte[] data, int sequence) {
            onReceivedDeviceMessage(data);
        }    // onReceived
    };        // mDeviceMessageListener

    private List<DeviceStatusInfo> mDeviceInfoList = Collections.synchronizedList(new ArrayList<DeviceStatusInfo>());
    /**
     * Monitor held by the provider diff, the snapshot reload in setCpObserver,
     * setConnectionStatusInDeviceStatusInfoMap and the two current-status senders.
     */
    private final Object mDeviceListLockObject = new Object();

    /**
     * The Handler is bound to the main looper, so onChange, and the provider query inside
     * onChangeReceivedUsingMap, run on the main thread. Only the two-argument onChange does work,
     * and it ignores a null URI.
     */
    private ContentObserver mWearableConnectedObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            WLOG.d(TAG, "mWearableConnectedObserver_onChange()");
            if (uri == null) {
                WLOG.e(TAG, "uri is null");
                return;
            }
            onChangeReceivedUsingMap();
        }
    };

    /**
     * Runs once, from getInstance. It resets the binding flag, registers the provider observer and
     * loads the first snapshot. If a device address is known, it sends the current register and
     * connection statuses. Because the flag is false, those are queued, and queuing in turn calls
     * shealthBinding.
     */
    private CynoZaManager() {
        WLOG.d(TAG, "[START] CynoZaManager()");
        mSamsungHealthBindingValid = false;
        setDeviceStatusMonitorInternal();
    }

    /**
     * Registers with notifyForDescendants set to true, so changes on URIs below the registry path
     * also fire. Returns false for a null URI or when registration throws, which leaves
     * mCPObserverRegistered false.
     */
    private boolean addCpObserve(String cpUri) {

        if (cpUri != null) {
            try {
                Context context = DataSyncManager.getContext();
                context.getContentResolver().registerContentObserver(Uri.parse(cpUri), true, 
                    mWearableConnectedObserver);
            } catch (Exception e) {
                WLOG.e(TAG, "Exception happen. in addCPObserve : " + cpUri + " : " + e.getMessage());
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Application entries are deduplicated: if an entry with the same DataType and an equal JSON
     * string is already queued, the new one is dropped. Device entries are not checked here;
     * sendCapability checks capability duplicates itself before calling. Example: queuing the same
     * register JSON twice while unbound leaves one application entry.
     */
    private void addDataInQueue(SessionType sessionType, DataType dataType, String sessionIdSeed, String data) {
        WLOG.d(TAG, "addDataInQueue : " + sessionType + ", dataType : " + dataType + ", sessionIdSeed : "
                + sessionIdSeed + ", data : " + data);
        Queue<MessageData> deviceDataQueue = null;
        switch (sessionType) {
            case APPLICATION:
                if (!hasQueueSameMessage(mApplicationDataQueue, dataType, data)) {
                    deviceDataQueue = mApplicationDataQueue;
                } else {
                    return;
                }
                break;
            case DEVICE:
                // Device queues are created lazily, one per seed, so each Bluetooth address keeps
                // its own order.
                deviceDataQueue = mDeviceDataQueueMap.get(sessionIdSeed);
                if (deviceDataQueue == null) {
                    WLOG.d(TAG, "deviceDataQueue is null. make new message data queue. sessionIdSeed : " + sessionIdSeed);
                    deviceDataQueue = new LinkedBlockingDeque<>();
                    mDeviceDataQueueMap.put(sessionIdSeed, deviceDataQueue);
                }
                break;
            default:
                return;
        }
        // offer on an unbounded LinkedBlockingDeque does not block.
        deviceDataQueue.offer(new MessageData(dataType, sessionIdSeed, data));
    }

    /**
     * Queues first, then asks for a binding. When the service is already bound, shealthBinding
     * opens any missing session, and the session's onConnected callback drains the queue. When
     * FunctionUtil reports no support, shealthBinding clears the queues, discarding the entry just
     * added.
     */
    private void addDataInQueueAndRequestSession(SessionType sessionType, DataType dataType, String sessionIdSeed, String data) {
        addDataInQueue(sessionType, dataType, sessionIdSeed, data);
        shealthBinding();
    }

    /**
     * Drains the application queue in order. The head is only peeked until its seed has a session
     * id; with none, the method returns false and leaves the head in place. Register and
     * connection entries carry the package name they were queued with as seed, so they wait for a
     * session stored under that name. synchronized serialises concurrent drains on this instance.
     */
    private synchronized boolean checkApplicationDataQueue() {
        String logStr = "checkApplicationDataQueue() mApplicationDataQueue.size() :  " + mApplicationDataQueue.size();
        WLOG.d(TAG, logStr);

        while (!mApplicationDataQueue.isEmpty()) {
            MessageData messageData = mApplicationDataQueue.peek();

            if (messageData == null) {
                WLOG.d(TAG, "messageData is null in checkQueue()");
                continue;
            }

            String sessionId = mSessionIdMap.get(messageData.getSessionIdSeed());
            if (sessionId == null) {
                WLOG.d(TAG, "sessionId is null in checkQueue()");
                return false;
            }
            // The entry is removed before sending, so an entry whose send throws is lost rather
            // than retried, and the drain stops with false.
            mApplicationDataQueue.poll();
            DataType dataType = messageData.getDataType();
            WLOG.d(TAG, "checkApplicationDataQueue() dataType : " + dataType);
            try {
                // Each DataType is re-sent through its own send method. Those methods can queue
                // the data again when the binding or session is missing.
                switch (dataType) {
                    case CAPABILITY:
                        sendCapability(CapabilityPassType.APPLICATION_HEALTH, messageData.mSessionIdSeed, 
                            messageData.getData());
                        break;
                    case CONNECTION:
                        sendConnectionStatus(messageData.getData());
                        break;
                    case REGISTER:
                        sendRegisterStatus(messageData.getData());
                        break;
                    case MESSAGE:
                        sendWearableMessage(messageData.getSessionIdSeed(), messageData.getData());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                WLOG.logThrowable(TAG, e);
                return false;
            }
        }
        return true;
    }

    /**
     * Routes to the drain for the session type; the drains' boolean results are discarded.
     */
    private void checkDataQueue(SessionType sessionType, String sessionIdSeed) {
        WLOG.d(TAG, "checkDataQueue() sessionType : " + sessionType + " sessionIdSeed : " + sessionIdSeed);

        switch (sessionType) {
            case APPLICATION:
                checkApplicationDataQueue();
                break;
            case DEVICE:
                checkDeviceDataQueue(sessionIdSeed);
                break;
            default:
                break;
        }
    }

    /**
     * Drains the queue of one device session. Entries with an empty seed are discarded. The method
     * returns false when the queue does not exist, when a session is missing, or when a send throws.
     */
    private boolean checkDeviceDataQueue(String targetSessionIdSeed) {
        Queue deviceDataQueue = mDeviceDataQueueMap.get(targetSessionIdSeed);
        if (deviceDataQueue == null) {
            WLOG.e(TAG, "deviceDataQueue is null sessionIdSeed : " + targetSessionIdSeed);
            return false;
        }

        String logStr = "checkDeviceDataQueue() mDeviceDataQueue.size() :  " + deviceDataQueue.size();

        WLOG.d(TAG, logStr);

        while (!deviceDataQueue.isEmpty()) {
            MessageData messageData = (MessageData) deviceDataQueue.peek();

            if (messageData == null) {
                WLOG.e(TAG, "messageData is null in checkQueue()");
                continue;
            }

            if (TextUtils.isEmpty(messageData.getSessionIdSeed())) {
                WLOG.e(TAG, "messageData getSessionIdSeed is null in checkQueue()");
                deviceDataQueue.poll();
                continue;
            }

            // The first entry without a session stops the drain and keeps it and everything behind
            // it queued, which preserves their order.
            String sessionId = mSessionIdMap.get(messageData.getSessionIdSeed());
            if (sessionId == null) {
                WLOG.d(TAG, "sessionId is null in checkQueue()");
                return false;
            }
            // The entry is polled before sending, so if the send throws, the entry is dropped.
            deviceDataQueue.poll();
            DataType dataType = messageData.getDataType();
            WLOG.d(TAG, "checkDeviceDataQueue() dataType : " + dataType);
            try {
                switch (dataType) {
                    case CAPABILITY:
                        // Capability entries go through the DEVICE_HEALTH branch of
                        // sendCapability. With a session present, that branch pushes the current
                        // register and connection statuses before the capability itself.
                        sendCapability(CapabilityPassType.DEVICE_HEALTH, messageData.mSessionIdSeed,
                                messageData.getData());
                        break;
                    case CONNECTION:
                        sendConnectionStatus(messageData.getData());
                        break;
                    case REGISTER:
                        sendRegisterStatus(messageData.getData());
                        break;
                    case MESSAGE:
                        sendWearableMessage(messageData.getSessionIdSeed(), messageData.getData());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                WLOG.logThrowable(TAG, e);
                return false;
            }
        }
        return true;
    }

    /**
     * Gson maps the UTF-8 JSON onto ModenCapability, and ModenStringToByteParser turns it into
     * wearable bytes. The capability-update flag for the connected Bluetooth address is written
     * only when the bytes are non-empty, and before they are sent. Null data or malformed JSON is
     * caught and logged.
     */
    private void createCapaByteAndSend(boolean isResponse, byte[] data) {
        try {
            String text = new String(data, Charset.forName("UTF-8"));
            WLOG.d(TAG, text);
            Gson gson = new Gson();
            ModenCapability modenCapability =
                    gson.fromJson(text, ModenCapability.class);

            byte[] byteArr = ModenStringToByteParser.parseCapaStringToByte(isResponse, modenCapability);
            if (byteArr == null || byteArr.length == 0) {
                WLOG.e(TAG, "wearableBytes is null or empty");
                return;
            }
            SharedPreferencesHelper.getInstance().setHealthCapaUpdate(FunctionUtil.getConnectedDeviceInfo().getBtAddress(),
                true);
            sendByteDataToWearable(byteArr);
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * Sets or clears the bits of stateId in the current value. Example: current 1, stateId 4,
     * shouldSet true gives 5; current 5, stateId 4, shouldSet false gives 1.
     */
    private int getCheckedSuspendedStatus(int currentSuspendStatus, int stateId, boolean shouldSet) {
        int newSuspendStatus = currentSuspendStatus;
        
        if (shouldSet) {
            newSuspendStatus |= stateId;
        } else {
            newSuspendStatus &= ~stateId;
        }

        return newSuspendStatus;
    }

    /**
     * When the queued entry is drained, sendConnectionStatus(String) reads back the keys
     * device_id, package_name, connection_status and suspended_mode; property is not read there. A
     * JSONException leaves a partial object, and its text is still returned.
     */
    private String getConnectionStatusJsonString(String deviceId, String packageName, int connectionStatus, int suspendedMode) {
        JSONObject json = new JSONObject();
        try {
            json.put("property", "connection");
            json.put("device_id", deviceId);
            json.put("package_name", packageName);
            json.put("connection_status", connectionStatus);
            json.put("suspended_mode", suspendedMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
		
    /**
     * The last argument is stored with setSuspendedMode; getDeviceMapFromCp passes its suspended
     * state there.
     */
    private DeviceStatusInfo getDeviceInfo(String name,
                                            String id,
                                            int deviceType,
                                            String supportPackageName,
                                            int connectionStatus,
                                            int registerStatus) {

		DeviceStatusInfo targetDevice = new DeviceStatusInfo(name, id, deviceType, supportPackageName);
		
		targetDevice.setConnectionStatus(connectionStatus);
		targetDevice.setSuspendedMode(registerStatus);
		return targetDevice;
    }

    /**
     * get device information from CP.
     */
    private Map<String, DeviceStatusInfo> getDeviceMapFromCp() {
        // Reads every registry row and keeps those whose package_name equals the plugin package
        // and that have both a device name and a model name. The provider's connected value sets
        // the status: 1 gives connection 1, suspended 0. A value of 2 gives connection 2 only when
        // bt_id matches the connected device's address ignoring case, else connection 1. A value
        // of 4 gives connection 2, suspended 4. Any other value skips the row.
        WLOG.d(TAG, "getDeviceMapFromCp");
        Cursor cursor = null;
        Uri uri = Uri.parse(CP_ADDRESS);
        Map<String, DeviceStatusInfo> numbers = new ConcurrentHashMap<>();

        // A null cursor or any exception, such as getColumnIndex not finding a column, returns the
        // rows collected so far, possibly none. The cursor is closed in finally.
        try {
            cursor = DataSyncManager.getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                WLOG.e(TAG, "getDeviceMapFromCp : cursor is null or 0");
            } else if (cursor.moveToNext()) {
                do {
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
                    String btId = cursor.getString(cursor.getColumnIndex("bt_id"));
                    cursor.getInt(cursor.getColumnIndex("last_launch"));
                    int deviceStatus = cursor.getInt(cursor.getColumnIndex("connected"));
                    String btName = cursor.getString(cursor.getColumnIndex("device_fixed_name"));
                    // The model name is the fixed Bluetooth name with any ' (' suffix cut off. A
                    // null name yields null, and the row then fails the filter below.
                    String wearableFixedName = getModelNameFromBtName(btName);
                    int wearableType = FunctionUtil.getDeviceTypeByModelName(wearableFixedName);

                    if (FunctionUtil.getCurrentPluginPackageName().equals(packageName)
                        && deviceName != null && wearableFixedName != null) {

                        int suspendedState = 0;

                        DeviceStatusInfo targetDevice = null;
                        switch (deviceStatus) {
                            case 1:
                                suspendedState = 0;
                                targetDevice = getDeviceInfo(wearableFixedName, btId, wearableType, packageName,
                                    1, suspendedState);
                            break;
                            case 2:
                                suspendedState = 0;
                                int connStatus;

                                if (FunctionUtil.getConnectedDeviceInfo() != null
                                    && FunctionUtil.getConnectedDeviceInfo().getBtAddress() != null
                                    && FunctionUtil.getConnectedDeviceInfo().getBtAddress().equalsIgnoreCase(btId)) {
                                    connStatus = 2;
                                } else {
                                    connStatus = 1;
                                    WLOG.e(TAG, "getDeviceMapFromCp() CP " + btId + "  has wrong connection state : ");
                                }
                                targetDevice = getDeviceInfo(wearableFixedName, btId, wearableType, packageName,
                                    connStatus, suspendedState);
                            break;
                            case 4:
                                suspendedState = 4;
                            
                                targetDevice = getDeviceInfo(wearableFixedName, btId, wearableType, packageName,
                                    2, suspendedState);
                            break;
                            default:
                                WLOG.d(TAG, "getDeviceMapFromCp() This device status is invalid. wearableFixedName : " 
                                    + wearableFixedName + ", deviceStatus : " + deviceStatus);
                                // continue inside a do-while jumps to the loop condition, so the
                                // cursor still advances to the next row.
                                continue;
                        }

                        WLOG.d(TAG, "getDeviceMapFromCp() Add DeviceList : " + targetDevice.toString());
                        // Keyed by bt_id, so a later row with the same id replaces an earlier one.
                        numbers.put(targetDevice.getId(), targetDevice);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numbers;
    }

    /**
     * Returns the service's device node list, or null when the call throws or returns null. Each
     * returned node is logged.
     */
    private List<Node> getDeviceNodeListFromShealth() {
        List<Node> deviceNodeList = null;
        try {
            deviceNodeList = ConnectivityDevice.getNodeList(Node.NodeCategory.SAMSUNG_DEVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (deviceNodeList == null) {
            return deviceNodeList;
        }

        for (Node node : deviceNodeList) {
            WLOG.d(TAG,
                    "From Shealth Node - id : " + node.getId() + "  name : " + node.getName() + "   connection status : "
                            + node.getConnectionStatus() + "   register status : " + node.getRegisterStatus());
        }
        return deviceNodeList;
    }

    /**
     * Creates the instance on first use under the class lock, so the constructor's observer
     * registration and status sends also run inside that lock.
     */
    public static CynoZaManager getInstance() {
        synchronized (CynoZaManager.class) {
            if (mInstance == null) {
				WLOG.d(TAG, "created CynoZaManager");
                mInstance = new CynoZaManager();
            }
        }
        return mInstance;
    }

    /**
     * Builds the JSON text of a wearable message. The device key is added only for a non-null
     * deviceType; the V5_03 queueing path passes null, so its JSON has no device key. source_node
     * and destination_node are added only when both are non-null. A JSONException yields an empty
     * string, and that empty string is what gets queued.
     */
    public static String getMessageJsonString(String messageType, int sequenceNum,
                                                                String sender, String receiver,
                                                                String sourceNode, String destinationNode,
                                                                String deviceType, double version, String type, String body) {
        WLOG.d(TAG, "getMessageJsonString sourceNode=" + sourceNode);
        try {
            JSONObject json = new JSONObject();
            json.put("message", messageType);
            json.put("sender", sender);
            json.put("receiver", receiver);
            json.put("sequence_num", sequenceNum);
            json.put("version", version);
            json.put("type", type);
            json.put("body", body);

            if (deviceType != null) {
                json.put("device", deviceType);
            } else {
                WLOG.e(TAG, "deviceType is null");
            }

            if (sourceNode != null && destinationNode != null) {
                json.put("source_node", sourceNode);
                json.put("destination_node", destinationNode);
            } else {
                WLOG.e(TAG, "source or destination node is null");
            }
            return json.toString();
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
            return "";
        }
    }

    /**
     * Cuts the name at the first occurrence of ' ('. Example: 'Model (1A2B)' becomes 'Model'. A
     * name without that pair is returned unchanged, and null returns null.
     */
    private String getModelNameFromBtName(String btName) {
        if (btName == null) {
            WLOG.e(TAG, "bluetoothName is null");
            return null;
        }

        int index = btName.indexOf(" (");
        if (index != -1) {
            return btName.substring(0, index);
        } else {
            return btName;
        }
    }


    /**
     * sendRegisterStatus(String) reads back the keys model_name, device_id, package_name and
     * register_status during a drain.
     */
    private String getRegisterStatusJsonString(String modelName, String deviceId, String packageName, int registerStatus) {
        JSONObject json = new JSONObject();

        try {
            json.put("property", "register");
            json.put("model_name", modelName);
            json.put("device_id", deviceId);
            json.put("package_name", packageName);
            json.put("register_status", registerStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns -1 when nothing is stored for the id. That value differs from the statuses 1 and 2
     * sent here, so the first send for a device is not skipped as a repeat.
     */
    private int getStoredConnectionStatus(String deviceId) {
        mLockDeviceConnectionStatus.lock();
        int result = -1;

        try {
            if (mDeviceConnectionStatusMap.containsKey(deviceId)) {
                result = mDeviceConnectionStatusMap.get(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLockDeviceConnectionStatus.unlock();
        }
        return result;
    }

    /**
     * Returns -1 when nothing is stored, so the first register status sent for a device (10 or 12
     * in the calls here) is not treated as a repeat.
     */
    private int getStoredRegisterStatus(String deviceId) {
        mLockRegisterStatus.lock();
        int result = -1;
        try {
            if (mRegisterStatusMap.containsKey(deviceId)) {
                result = mRegisterStatusMap.get(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLockRegisterStatus.unlock();
        }
        return result;
    }

    /**
     * Scans a list copy of the queue. A match needs the same DataType and an equal, non-null data
     * string. Entries with null data never match, and a null or empty queue gives false.
     */
    private boolean hasQueueSameMessage(Queue<MessageData> messageDataQueue, DataType dataType, String jsonData) {
        if (messageDataQueue == null ||
                messageDataQueue.isEmpty()) {
            return false;
        }

        List<MessageData> messageDataList = new ArrayList<>(messageDataQueue);

        for (int i = 0; i < messageDataList.size(); i++) {
            final MessageData messageData = messageDataList.get(i);
            if (messageData == null) {
                continue;
            }
            if (messageData.mDataType == dataType &&
                    ((messageData.mData != null &&
                            messageData.mData.equals(jsonData)))) {
                WLOG.d(TAG, "hasQueueSameMessage has same data");
                return true;
            }
        }

        return false;
    }

    /**
     * Check duplicate capability data.
     * @param capabilityType capa passtype
     * @param sessionIdSeed target sessionIdSeed
     * @param data jsonStringData
     * @return true : duplicated , false : not duplicated
     */
    private boolean isDuplicateCapaData(CapabilityPassType capabilityType, String sessionIdSeed, String data) {

        WLOG.d(TAG, "isDuplicateCapaData " + capabilityType + " , " + sessionIdSeed + " , " + data);

        // Only device capability data is checked here. Application entries are deduplicated inside
        // addDataInQueue anyway, and other pass types return false.
        if (capabilityType == CapabilityPassType.DEVICE_HEALTH) {
            Queue<MessageData> queue = mDeviceDataQueueMap.get(sessionIdSeed);
            if (queue == null) {
                return false;
            }
            return hasQueueSameMessage(queue, DataType.CAPABILITY, data);
        } else {
            return false;
        }
    }

    /**
     * Static read of the binding flag, usable without calling getInstance.
     */
    public static boolean isSamsungHealthBindingValid() {
        return mSamsungHealthBindingValid;
    }

    /**
     * Diffs a fresh provider snapshot against the stored one and reports changes through the
     * register and connection senders; map size picks which keys to walk. If the old map is
     * larger, its keys are walked: a device missing from the new map gets connection 1 and
     * register 10, and a device in both with a changed connection status gets the new status. If
     * the new map is larger, its keys are walked: a new device gets register 12, and a connection
     * send when its status is 2.
     */
    private void onChangeReceivedUsingMap() {
        synchronized (mDeviceListLockObject) {
            Map<String, DeviceStatusInfo> receivedHashMap = getDeviceMapFromCp();
            WLOG.d(TAG, "onChangeReceivedUsingMap() : " + receivedHashMap + " " + mDeviceStatusInfoMap);

            // The stored snapshot is still null if setCpObserver never ran. An empty map makes
            // every received device count as new.
            if (mDeviceStatusInfoMap == null) {
                mDeviceStatusInfoMap = new ConcurrentHashMap<String, DeviceStatusInfo>();
            }

            if (receivedHashMap == null) {
                receivedHashMap = new ConcurrentHashMap<String, DeviceStatusInfo>();
            }

            WLOG.d(TAG, "onChangeReceivedUsingMap() : " + receivedHashMap.size() + " " + mDeviceStatusInfoMap.size());
            // Example: old {A, B} and new {A} take this branch. B is missing from the new map, so
            // B is reported with connection 1 and register 10; A is reported only if its
            // connection status changed.
            if (mDeviceStatusInfoMap.size() > receivedHashMap.size()) {
                Iterator<String> iter = mDeviceStatusInfoMap.keySet().iterator();

                if (iter != null) {
                    while (iter.hasNext()) {
                        DeviceStatusInfo deviceStatusReceivedInfo = null;
                        DeviceStatusInfo deviceStatusCurrentInfo = null;
                        String deviceKey = iter.next();
                        try {
                            deviceStatusReceivedInfo = receivedHashMap.get(deviceKey);
                            deviceStatusCurrentInfo = mDeviceStatusInfoMap.get(deviceKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (deviceStatusReceivedInfo == null) {
                            if (deviceStatusCurrentInfo != null) {
								WLOG.d(TAG, "onChangeReceivedUsingMap()[2] : "
										+ deviceStatusCurrentInfo.getConnectionStatus());
                                // Uses the old record because the device has no new one. Both
                                // sends pass allowToSend false, so each is skipped when its stored
                                // status already matches.
                                onReceiveConnectionChangeEvent(deviceStatusCurrentInfo, 1);
                                onReceiveRegisterChangeEvent(deviceStatusCurrentInfo, 10);
							}
                            
                        } else {
                            if (deviceStatusCurrentInfo != null) {
								WLOG.d(TAG, "onChangeReceivedUsingMap()[1] : "
										+ deviceStatusCurrentInfo.getConnectionStatus() + " vs "
										+ deviceStatusReceivedInfo.getConnectionStatus());

                                int receivedConnectionStatus = deviceStatusReceivedInfo.getConnectionStatus();
                                if (deviceStatusReceivedInfo.getConnectionStatus() 
                                    != deviceStatusCurrentInfo.getConnectionStatus()) {
                                    onReceiveConnectionChangeEvent(deviceStatusReceivedInfo, receivedConnectionStatus);
                                }
                            }
                        }
                    }
                }
            } else if (mDeviceStatusInfoMap.size() < receivedHashMap.size()) {
                // Example: old {A} and new {A, C} walk the new keys. C gets register 12, plus
                // connection 2 only when the provider already reports it connected. A disconnected
                // new device gets no connection send.
                Iterator<String> iter = receivedHashMap.keySet().iterator();
                if (iter != null) {
                    while (iter.hasNext()) {
                        DeviceStatusInfo deviceStatusReceivedInfo = null;
                        DeviceStatusInfo deviceStatusCurrentInfo = null;
                        String deviceKey = iter.next();
                        try {
                            deviceStatusReceivedInfo = receivedHashMap.get(deviceKey);
                            deviceStatusCurrentInfo = mDeviceStatusInfoMap.get(deviceKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (deviceStatusCurrentInfo == null && deviceStatusReceivedInfo != null) {
                            WLOG.d(TAG, "onChangeReceivedUsingMap()[4] : "
                                    + deviceStatusReceivedInfo.getConnectionStatus());
                            onReceiveRegisterChangeEvent(deviceStatusReceivedInfo, 12);

                            int connectionStatus = deviceStatusReceivedInfo.getConnectionStatus();
                            if (connectionStatus == 2) {
                                onReceiveConnectionChangeEvent(deviceStatusReceivedInfo, connectionStatus);
                            }

                        } else if (deviceStatusCurrentInfo != null && deviceStatusReceivedInfo != null) {
							WLOG.d(TAG, "onChangeReceivedUsingMap()[3] : "
                                    + deviceStatusCurrentInfo.getConnectionStatus() + " vs "
                                    + deviceStatusReceivedInfo.getConnectionStatus());

                            int receivedConnectionStatus = deviceStatusReceivedInfo.getConnectionStatus();
                            if (deviceStatusReceivedInfo.getConnectionStatus() 
                                != deviceStatusCurrentInfo.getConnectionStatus()) {
                                onReceiveConnectionChangeEvent(deviceStatusReceivedInfo, receivedConnectionStatus);
                            }
                        }
                    }
                }
            } else {
                // With equal sizes, only devices present in both maps are compared. A connection
                // change is reported directly; otherwise suspended bit 4 is recomputed from the
                // new row.
                Iterator<String> iter = mDeviceStatusInfoMap.keySet().iterator();
                if (iter != null) {
                    while (iter.hasNext()) {
                        DeviceStatusInfo deviceStatusReceivedInfo = null;
                        DeviceStatusInfo deviceStatusCurrentInfo = null;
                        String deviceKey = iter.next();
                        try {
                            deviceStatusReceivedInfo = receivedHashMap.get(deviceKey);
                            deviceStatusCurrentInfo = mDeviceStatusInfoMap.get(deviceKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (deviceStatusCurrentInfo != null && deviceStatusReceivedInfo != null) {
                            WLOG.d(TAG, "onChangeReceivedUsingMap()[5] : "
                                    + deviceStatusCurrentInfo.getConnectionStatus() 
                                + " vs " + deviceStatusReceivedInfo.getConnectionStatus());

                            int receivedConnectionStatus = deviceStatusReceivedInfo.getConnectionStatus();

                            if (deviceStatusCurrentInfo.getConnectionStatus()
                                != deviceStatusReceivedInfo.getConnectionStatus()) {
                                onReceiveConnectionChangeEvent(deviceStatusReceivedInfo, receivedConnectionStatus);
                            } else {
                                // Example: stored suspended 0 with a new row of 4 gives
                                // getCheckedSuspendedStatus(0, 4, true) = 4. That differs, so the
                                // new record's suspended mode becomes 4 and it is reported. Stored
                                // 4 with a new row of 0 gives 0 and is reported too. Other bits of
                                // the stored value are kept.
                                int suspendedValue =
                                        getCheckedSuspendedStatus(deviceStatusCurrentInfo.getSuspendedMode(),
                                            4,
                                            4 == deviceStatusReceivedInfo.getSuspendedMode());
                                    if (suspendedValue != deviceStatusCurrentInfo.getSuspendedMode()) {
                                        deviceStatusReceivedInfo.setSuspendedMode(suspendedValue);
                                        onReceiveConnectionChangeEvent(deviceStatusReceivedInfo, receivedConnectionStatus);
                                }
                            }
                        }
                    }
                }
            }
            // The old map is emptied and replaced by the fresh map from getDeviceMapFromCp, so the
            // next change is compared against this snapshot.
            mDeviceStatusInfoMap.clear();
            mDeviceStatusInfoMap = receivedHashMap;
        }
    }

    /**
     * Reports the given status with the device's own id, package and suspended mode, without
     * forcing. sendConnectionStatus therefore skips it when the stored status already equals it.
     */
    private void onReceiveConnectionChangeEvent(DeviceStatusInfo deviceInfo, int connectionStatus) {
        if (deviceInfo != null) {
            sendConnectionStatus(deviceInfo.getId(), deviceInfo.getSupportPackageName(), 
                                connectionStatus, deviceInfo.getSuspendedMode(), false);
        } else {
            WLOG.e(TAG, "onReceiveConnectionChangeEvent : Invalid deviceInfo. ");
        }
    }
    /**
     * Replies with a RESPONSE on the application session to an incoming message addressed to this
     * plugin. The incoming receiver becomes the sender and the incoming sender the receiver. The
     * source node becomes the plugin package and the destination the incoming source node.
     * Sequence number, version, type and body are echoed unchanged. Without an application session
     * the reply is queued in the application queue.
     */
    private void onReceiveCurrentNodeData(WearableMessage wearableMessage) {

        String logData = "Wearable message received. Source node : " + wearableMessage.getSourceNode()
            + ", Sender : " + wearableMessage.getSender() + ", SequenceNum : "
            + wearableMessage.getSequenceNumber();
        WLOG.d(TAG, "onReceiveCurrentNodeData() : " + logData);
		
		sendDeviceWearableMessageV5_03(FunctionUtil.getCurrentPluginPackageName(), "RESPONSE",
			wearableMessage.getSequenceNumber(),
			wearableMessage.getReceiver(),
			wearableMessage.getSender(),
			FunctionUtil.getCurrentPluginPackageName(),
			wearableMessage.getSourceNode(),
			wearableMessage.getVersion(),
			wearableMessage.getType(),
			wearableMessage.getBody());
    }
    /**
     * Uses the device name as model name and does not force the send, so a repeat of the stored
     * register status is skipped.
     */
    private void onReceiveRegisterChangeEvent(DeviceStatusInfo deviceInfo, int registerStatus) {
        if (deviceInfo != null) {
            sendRegisterStatus(deviceInfo.getId(), deviceInfo.getSupportPackageName(), deviceInfo.getName(),
                    registerStatus, false);
        } else {
            WLOG.e(TAG, "onReceiveRegisterChangeEvent Invalid deviceInfo. ");
        }
    }

    /**
     * Handles a message only when its version is 5.03 or later and its destination node equals the
     * plugin package; it replies through onReceiveCurrentNodeData. Any other message is logged and
     * dropped.
     */
    private void onReceiveWearableMessage(WearableMessage wearableMessageData) {
        WLOG.d(TAG, "onReceiveWearableMessage()");
        // Need to check is it for current package or modules
        if (wearableMessageData.getVersion() >= MESSAGE_VERSION_5_03) {
            String currentNode = FunctionUtil.getCurrentPluginPackageName();
            String destinationNode = wearableMessageData.getDestinationNode();
            if (currentNode.equals(destinationNode)) {
				onReceiveCurrentNodeData(wearableMessageData);
                return;
				}
		}

        WLOG.e(TAG, "onReceiveWearableMessage() can't handle received data");
    }

    /**
     * Converts a device-session message into wearable bytes. It needs a non-empty payload, a body
     * and a receiver. The JSON shape of the body picks the path: an object becomes a
     * WearableMessageBody, an array is read item by item into a ByteBuilder, and the bare string
     * EXCEPTION_INITIALIZE becomes an error response. JSONException, any other Exception and
     * OutOfMemoryError are caught and logged, so none of them reaches the listener.
     */
    private void onReceivedDeviceMessage(byte[] message) {
        if (message == null || message.length == 0) {
            WLOG.e(TAG, "bytes is null or empty");
            return;
        }
        try {
            WLOG.d(TAG, "************************ receive data from shealth *********************");
            JSONObject jsonObject = new JSONObject(new String(message, StandardCharsets.UTF_8));
            WearableMessage wearableMessageData = new WearableMessage(jsonObject);

            WLOG.dw(TAG, "****** DeviceMessageListener.onReceive()  messageType : "
                    + wearableMessageData.getMessageType() +
                    ", sequenceNumber : " + wearableMessageData.getSequenceNumber() +
                    ", sender : " + wearableMessageData.getSender() +
                    ", receiver : " + wearableMessageData.getReceiver() +
                    ", deviceType : " + wearableMessageData.getDeviceType() +
                    ", version : " + wearableMessageData.getVersion());

            if (wearableMessageData.getBody() == null) {
                WLOG.e(TAG, "****** DeviceMessageListener.onReceive() wearableMessageData.getBody is null");
                return;
            }

            if (TextUtils.isEmpty(wearableMessageData.getReceiver())) {
                WLOG.e(TAG, "****** receiver is empty ******");
                return;
            } else {
                // A message is dropped only when all three checks fail: the receiver lacks rtosfit
                // and the sender lacks both sleep and sport. A null sender can throw here, and the
                // Exception handler below catches it.
                if(!wearableMessageData.getReceiver().contains("rtosfit")
                        && !wearableMessageData.getSender().contains("sleep")
                        && !wearableMessageData.getSender().contains("sport")) {
                    WLOG.e(TAG, "****** Device Message is not for rtosfit. Returning without Processing");
                    return;
                }
            }

            // nextValue reads only the first JSON value, to learn the body's type. The body string
            // is parsed again, by Gson or by JSONArray, on the chosen path.
            Object body = new JSONTokener(wearableMessageData.getBody()).nextValue();

            if (body == null) {
                WLOG.e(TAG, "****** bodyObj is null");
                return;
            }

            if (body instanceof JSONObject) {
                // JSONObject
                WLOG.dw(TAG, "****** Received the JSONObject");
                WLOG.d(TAG, "body: " + wearableMessageData.getBody());
                Gson gson = new Gson();
                WearableMessageBody fromJsonObject = gson.fromJson(wearableMessageData.getBody(), WearableMessageBody.class);
                if (fromJsonObject != null) {
                    WLOG.dw(TAG, "****** parse the wearableMessageBody");
                    // The builder is created with the message type, and the same type plus the
                    // sequence number go into generateWearableMessageBodyByte.
                    ConsolidatedStringToByteGenerator.ByteBuilder builder = new
                            ConsolidatedStringToByteGenerator.ByteBuilder(wearableMessageData.getMessageType());
                    ConsolidatedStringToByteGenerator stringToByteGenerator =
                            builder.setWearableMessageBody(fromJsonObject).build();
                    byte[] bytes = stringToByteGenerator
                            .generateWearableMessageBodyByte(wearableMessageData.getMessageType(),
                                    wearableMessageData.getSequenceNumber());
                    // The sequence number is stored in HealthDataManager before the bytes are
                    // handed to it for sending. Null or empty bytes are not sent.
                    HealthDataManager.getInstance(DataSyncManager.getContext()).setCurrentSequenceNumber(
                            wearableMessageData.getSequenceNumber());
                    if (bytes != null && bytes.length > 0) {
                        sendByteDataToWearable(bytes);
                    }
                }
            } else {
                // JSONArray
                if (body instanceof JSONArray) {
                    WLOG.dw(TAG, "****** Received the JSONArray");
                    JSONArray jsonArray = new JSONArray(wearableMessageData.getBody());
                    // An empty array sends nothing.
                    if (jsonArray.length() == 0) {
                        WLOG.e(TAG, "jsonArray is null or empty");
                        return;
                    }
                    ConsolidatedStringToByteGenerator.ByteBuilder builder = new ConsolidatedStringToByteGenerator.ByteBuilder(
                            wearableMessageData.getMessageType());
                    // Log each json object in the array
                    for (int i = 0; i < jsonArray.length(); i++) {
                        WLOG.dw(TAG, "jsonArray[" + i + "]");
                        Iterator<String> keys = jsonArray.getJSONObject(i).keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            WLOG.dw(TAG, key + " : " + jsonArray.getJSONObject(i).get(key));
                        }
                    }

                    // Within one item, message_info and device_info each exclude every other key.
                    // The remaining keys are checked independently, so one item can fill several
                    // builder lists. Items are processed in array order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        if (item.has("message_info")) {
                            // getString returns the nested array as JSON text, and Gson parses
                            // that text into the typed list.
                            String messageInfoStr = item.getString("message_info");
                            Type type = new TypeToken<ArrayList<MessageInfo>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<MessageInfo> messageInfoList = gson.fromJson(messageInfoStr, type);
                            // Unlike the other keys, a null or empty message_info list ends
                            // processing of the whole message, and nothing is sent.
                            if (messageInfoList == null || messageInfoList.isEmpty()) {
                                WLOG.e(TAG, "messageInfoList is null or empty");
                                return;
                            }
                            builder.setMessageInfoList(messageInfoList);
                        } else if (item.has("device_info")) {
                            String deviceInfoStr =
                                    item.getString("device_info");
                            Type type = new TypeToken<ArrayList<DeviceInfo>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<DeviceInfo> deviceInfoList =
                                    gson.fromJson(deviceInfoStr, type);
                            // An empty device_info list is skipped and processing continues.
                            if (deviceInfoList == null || deviceInfoList.isEmpty()) {
                                WLOG.e(TAG, "deviceInfoList is null or empty");
                            } else {
                                builder.setDeviceInfoList(deviceInfoList);
                            }
                        } else {
                            if (item.has("com.samsung.shealth.wearable_settings")) {
                                String healthSettingsStr = item.getString("com.samsung.shealth.wearable_settings");
                                Type type = new TypeToken<ArrayList<HealthSettingData>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<HealthSettingData> healthSettingList =
                                        gson.fromJson(healthSettingsStr, type);
                                if (healthSettingList != null && !healthSettingList.isEmpty()) {
                                    builder.setHealthSettings(healthSettingList);
                                }
                            }
                            if (item.has("com.samsung.health.user_profile")) {
                                String userProfileStr = item.getString("com.samsung.health.user_profile");
                                Type type = new TypeToken<ArrayList<UserProfile>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<UserProfile> userProfileList =
                                        gson.fromJson(userProfileStr, type);
                                if (userProfileList != null && !userProfileList.isEmpty()) {
                                    builder.setUserProfileList(userProfileList);
                                }
                            }
                            if (item.has("com.samsung.health.height")) {
                                String heightStr = item.getString("com.samsung.health.height");
                                Type type = new TypeToken<ArrayList<Height>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<Height> heightList =
                                        gson.fromJson(heightStr, type);
                                if (heightList != null && !heightList.isEmpty()) {
                                    builder.setHeightList(heightList);
                                }
                            }
                            if (item.has("com.samsung.health.weight")) {
                                String weightStr = item.getString("com.samsung.health.weight");
                                Type type = new TypeToken<ArrayList<Weight>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<Weight> weightList =
                                        gson.fromJson(weightStr, type);
                                if (weightList != null && !weightList.isEmpty()) {
                                    builder.setWeightList(weightList);
                                }
                            }
                            // Keeps only the record with the largest create time. On ties the
                            // first wins, and when no create time is above zero the first record
                            // is kept. Example: create times 5, 9, 9 select index 1. The list is
                            // then reduced to that record before it goes to the builder.
                            if (item.has("com.samsung.shealth.tracker.pedometer_recommendation")) {
                                String pedometerRecommendation =
                                        item.getString("com.samsung.shealth.tracker.pedometer_recommendation");
                                Type type = new TypeToken<ArrayList<PedometerRecommendationTrackerData>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<PedometerRecommendationTrackerData> pedometerRecommendationList =
                                        gson.fromJson(pedometerRecommendation, type);
                                WLOG.d(TAG,
                                        "PedometerRecommendation size : " + pedometerRecommendationList.size());
                                if (!pedometerRecommendationList.isEmpty()) {
                                    int maxIndex = 0;
                                    long maxCreatetime = 0;
                                    for (int j = 0; j < pedometerRecommendationList.size(); j++) {
                                        PedometerRecommendationTrackerData listItem = pedometerRecommendationList.get(
                                                j);
                                        if (listItem.getCreateTime() > maxCreatetime) {
                                            maxCreatetime = listItem.getCreateTime();
                                            maxIndex = j;
                                        }
                                    }
                                    PedometerRecommendationTrackerData
                                            maxItem = pedometerRecommendationList.get(maxIndex);
                                    WLOG.d(TAG,
                                            "PedometerRecommendation selected  : " + maxItem.getCreateTime()
                                                    + "  index = " + maxIndex);
                                    pedometerRecommendationList.clear();
                                    pedometerRecommendationList.add(maxItem);
                                    builder.setPedometerRecommendationList(pedometerRecommendationList);
                                }
                            }

                            // Keeps only the record with the largest day time, by the same rule.
                            // Example: day times 100, 300, 200 select index 1, and only that
                            // record reaches the builder.
                            if (item.has("com.samsung.shealth.calories_burned")) {
                                String calories_burned = item.getString("com.samsung.shealth.calories_burned");
                                Type type = new TypeToken<ArrayList<CaloriesBurned>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<CaloriesBurned> caloriesBurnedList = gson.fromJson(calories_burned, type);
                                if (caloriesBurnedList != null && !caloriesBurnedList.isEmpty()) {
                                    long maxDayTime = 0;
                                    int maxIndex = 0;
                                    for (int k = 0; k < caloriesBurnedList.size(); k++) {
                                        CaloriesBurned listItem = caloriesBurnedList.get(k);
                                        if (listItem.getDayTime() > maxDayTime) {
                                            maxDayTime = listItem.getDayTime();
                                            maxIndex = k;
                                        }
                                    }
                                    CaloriesBurned maxItem = caloriesBurnedList.get(maxIndex);
                                    WLOG.d(TAG,
                                            "Calorie Burn selected day_time : " + maxItem.getDayTime()
                                                    + "  index = " + maxIndex);
                                    caloriesBurnedList.clear();
                                    caloriesBurnedList.add(maxItem);
                                    builder.setCalorieBurnedList(caloriesBurnedList);
                                }
                            }
                            // The keys in this block are read only when the connected device's
                            // type is 10047; for other types they are ignored.
                            if (FunctionUtil.getConnectedDeviceInfo().getDeviceType() == 10047) {
                                if (item.has("deleted_data")) {
                                    String deleted_data = item.getString("deleted_data");
                                    Type type = new TypeToken<ArrayList<DeletedData>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    List<DeletedData> deletedDataList =
                                            gson.fromJson(deleted_data, type);
                                    if (deletedDataList != null && !deletedDataList.isEmpty()) {
                                        builder.setDeletedDataList(deletedDataList);
                                    }
                                }
                                if (item.has("com.samsung.health.water_intake")) {
                                    String waterIntakeStr = item.getString("com.samsung.health.water_intake");
                                    Type type = new TypeToken<ArrayList<WaterIntakeTrackerData>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    List<WaterIntakeTrackerData> waterIntakeList =
                                            gson.fromJson(waterIntakeStr, type);
                                    if (waterIntakeList != null && !waterIntakeList.isEmpty()) {
                                        builder.setWaterIntakeList(waterIntakeList);
                                    }
                                }
                                if (item.has("com.samsung.health.caffeine_intake")) {
                                    String caffeineIntakeStr = item.getString("com.samsung.health.caffeine_intake");
                                    Type type = new TypeToken<ArrayList<CaffeineIntakeTrackerData>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    List<CaffeineIntakeTrackerData> caffeineIntakeList =
                                            gson.fromJson(caffeineIntakeStr, type);
                                    if (caffeineIntakeList != null && !caffeineIntakeList.isEmpty()) {
                                        builder.setCaffeinIntakeList(caffeineIntakeList);
                                    }
                                }
                                if (item.has("com.samsung.shealth.stress.histogram")) {
                                    String StressHistogramStr = item.getString("com.samsung.shealth.stress.histogram");
                                    Type type = new TypeToken<ArrayList<StressHistogram>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    List<StressHistogram> stressHistogramList = gson.fromJson(StressHistogramStr, type);
                                    if (stressHistogramList != null && !stressHistogramList.isEmpty()) {
                                        builder.setStressHistogramList(stressHistogramList);
                                    }
                                }
                                if (item.has("com.samsung.shealth.preferences")) {
                                    String stressPreferenceStr = item.getString("com.samsung.shealth.preferences");
                                    Type type = new TypeToken<ArrayList<StressPreferences>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    List<StressPreferences> stressPreferenceList = gson.fromJson(stressPreferenceStr, type);
                                    if (stressPreferenceList != null && !stressPreferenceList.isEmpty()) {
                                        builder.setStressPreferenceList(stressPreferenceList);
                                    }
                                }
                            }
                        }
                    }
                    // The sequence number is stored before generateTheSyncByte builds one sync
                    // payload from everything the items set on the builder.
                    HealthDataManager.getInstance(DataSyncManager.getContext()).setCurrentSequenceNumber(
                            wearableMessageData.getSequenceNumber());
                    ConsolidatedStringToByteGenerator stringToByteGenerator = builder.build();
                    byte[] bytes =
                            stringToByteGenerator.generateTheSyncByte(wearableMessageData.getSequenceNumber());
                    if (bytes != null && bytes.length > 0) {
                        sendByteDataToWearable(bytes);
                    }
                } else if ("EXCEPTION_INITIALIZE".equalsIgnoreCase(wearableMessageData.getBody())) {
                    WLOG.d(TAG, "body: " + wearableMessageData.getBody());
                    ConsolidatedStringToByteGenerator.ByteBuilder builder = new
                            ConsolidatedStringToByteGenerator.ByteBuilder("RESPONSE");
                    List<MessageInfo> messageInfoList = new ArrayList<>();
                    MessageInfo messageInfo = new MessageInfo("ERROR");
                    messageInfo.setResult("EXCEPTION_INITIALIZE");
                    messageInfoList.add(messageInfo);
                    builder.setMessageInfoList(messageInfoList);
                    HealthDataManager.getInstance(DataSyncManager.getContext()).setCurrentSequenceNumber(
                            wearableMessageData.getSequenceNumber());
                    ConsolidatedStringToByteGenerator stringToByteGenerator = builder.build();
                    byte[] bytes =
                            stringToByteGenerator.generateTheSyncByte(wearableMessageData.getSequenceNumber());
                    if (bytes != null && bytes.length > 0) {
                        sendByteDataToWearable(bytes);
                    }
                } else {
                    // Any other scalar body, such as a number or a boolean, is logged and dropped.
                    WLOG.e(TAG, "******unsupported format received");
                }
            }

        } catch (JSONException e) {
            WLOG.e(TAG, e);
        } catch (Exception e) {
            WLOG.e(TAG, e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            WLOG.e(TAG, "OutOfMemoryError : " + e.getMessage());
        }
    }

    /**
     * Does nothing when an application session id is already stored. Otherwise it asks
     * ApplicationSession to open a session for the plugin package with the four application
     * listeners; the session id arrives later in mApplicationSessionListener.onConnected. A
     * RemoteException is only logged.
     */
    private void openApplicationSession() {
        String currentPluginPackageName = FunctionUtil.getCurrentPluginPackageName();
        String tmpSessionId = mSessionIdMap.get(currentPluginPackageName);
        if (tmpSessionId != null) {
            WLOG.d(TAG, "****** openApplicationSession has session already");
            return;
        }

        try {
            WLOG.d(TAG, "****** openApplicationSession id : " + currentPluginPackageName);
			ApplicationSession.openSession(currentPluginPackageName, mApplicationSessionListener,
                    mApplicationCapabilityListener, mApplicationDeviceStatusListener, mApplicationMessageListener);
        } catch (RemoteException e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * Opens a session keyed by the connected device's Bluetooth address. It returns early when
     * there is no address or a session for that address is already stored.
     */
    private void openDeviceSession() {
        final String id = FunctionUtil.getConnectedDeviceInfo().getBtAddress();
        WLOG.d(TAG, "****** openDeviceSession id : " + id);
        if (id == null) {
            WLOG.d(TAG, "****** openDeviceSession id  null");
            return;
        }

        String tmpSessionId = mSessionIdMap.get(id);
        if (tmpSessionId != null) {
            WLOG.d(TAG, "****** openDeviceSession has sessionid already " + tmpSessionId);
            return;
        }

        // Each call creates a new listener that captures this address, so the session id is stored
        // and removed under it even if the connected device changes later.
        BaseSessionManager.ConnectionListener mDeviceSessionListener = new BaseSessionManager.ConnectionListener() {
            @Override
            public void onConnected(String sessionIdSeed) {
                WLOG.d(TAG, "****** deviceSessionListener. session onConnected(), sessionId : " 
                    + sessionIdSeed);
                mSessionIdMap.put(id, sessionIdSeed);

                // The wearable is connected here, so the current status sent is 2. It is sent
                // unforced only when the stored status is not already 2, and sendConnectionStatus
                // then goes through because the value differs. The device queue for this address
                // is drained afterwards.
                if (FunctionUtil.getConnectedDeviceInfo().isConnected()) {
					
                    int storedConnectionState = getStoredConnectionStatus(id);
					
                    WLOG.d(TAG, "****** deviceSessionListener. session onConnected(), storedConnectionState : " 
                        + storedConnectionState);

                    if (storedConnectionState != 2) {
                        sendCurrentDeviceStatus(false);   // not allowed to send conn state
                    }
                }
                checkDataQueue(SessionType.DEVICE, id);
            }

            @Override
            public void onDisConnected(String sessionIdSeed) {
                WLOG.e(TAG, "****** deviceSessionListener. session onDisConnected(), client ID : "
                    + sessionIdSeed);
                // Only the entry is removed; the device queue keeps its data for the next session.
                mSessionIdMap.remove(id);
            }
        };

        try {
			DeviceSession.openSession(id, mDeviceSessionListener, mDeviceCapabilityListener, mDeviceMessageListener);
        } catch (RemoteException e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * Opens the application session first, then the device session. Each returns early when its
     * session already exists.
     */
    private void openSession() {
        openApplicationSession();
        openDeviceSession();
    }

    /**
     * Unregisters the observer; a failure is logged and returns false.
     */
    private boolean removeCpObserve() {
        try {
            Context context = DataSyncManager.getContext();
            context.getContentResolver().unregisterContentObserver(mWearableConnectedObserver);
        } catch (Exception e) {
            WLOG.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Outgoing wearable bytes in this class all go through HealthDataManager's
     * sendMessageToWearable.
     */
    private void sendByteDataToWearable(byte[] bytes) {
        HealthDataManager.getInstance(DataSyncManager.getContext()).sendMessageToWearable(bytes);
    }

    /**
     * Parses a queued connection JSON and re-sends it unforced, so it is skipped at drain time
     * when the stored status already matches. Returns true once parsing succeeds, whatever the
     * inner send returns. A missing key returns false and nothing is sent.
     */
    private boolean sendConnectionStatus(String connectionStatus) {
        try {
            JSONObject messageObject = new JSONObject(connectionStatus);
            String deviceId = messageObject.getString("device_id");
            String packageName = messageObject.getString("package_name");
            int connection = messageObject.getInt("connection_status");
            int suspendedMode = messageObject.getInt("suspended_mode");
            sendConnectionStatus(deviceId, packageName, connection, suspendedMode, false);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends a message that carries a device type over the session stored for sessionIdSeed.
     * REQUEST and the REMOTE_REQUEST action use requestMessageByDevice; RESPONSE and
     * REMOTE_RESPONSE use responseMessageByDevice. REQUEST_ONLY and ERROR return true without
     * sending, and other types return false.
     */
    private boolean sendDeviceWearableMessage(String sessionIdSeed, String messageType,
                                                                int sequenceNum, String sender,
                                                                String receiver, String sourceNode,
                                                                String destinationNode, String deviceType,
                                                                double version, String type, String body) {

        String sessionId = mSessionIdMap.get(sessionIdSeed);
        if (sessionId != null) {
            WLOG.d(TAG,
                    "sendDeviceWearableMessage()" + "  messageType : " + messageType + ", sequenceNumber : "
                            + sequenceNum + ", sender : " + sender + ", receiver : " + receiver +
                            ", deviceType : " + deviceType + ", version : " + version);

            if (messageType.equals("REQUEST")) {
				return ConnectivityMessage.requestMessageByDevice(sessionId,
						sequenceNum, sender, receiver, deviceType, version, type, body);
            } else if (messageType.equals("RESPONSE")) {
				return ConnectivityMessage.responseMessageByDevice(sessionId,
						sequenceNum, sender, receiver, deviceType, version, type, body);
            } else if (messageType.equals("REQUEST_ONLY")) {
                WLOG.d(TAG, "sendWearableMessage() REQUEST_ONLY");
                return true;
            } else if (messageType.equals("ERROR")) {
                WLOG.d(TAG, "sendWearableMessage() ERROR");
                return true;
            } else if (messageType.equals("com.samsung.tizengear.shealth.REMOTE_REQUEST")) {
				return ConnectivityMessage.requestMessageByDevice(sessionId,
						sequenceNum, sender, receiver, deviceType, version, type, body);
            } else if (messageType.equals("com.samsung.tizengear.shealth.REMOTE_RESPONSE")) {
				return ConnectivityMessage.responseMessageByDevice(sessionId,
						sequenceNum, sender, receiver, deviceType, version, type, body);
            } else {
                WLOG.e(TAG, "sendWearableMessage() Invalid messageType : " + messageType);
                return false;
            }
        } else {
            // Without a session, the message is queued as JSON in the device queue for that seed
            // and a binding is requested. Drains re-send it through sendWearableMessage(String,
            // String), which uses sendDeviceWearableMessageV5_03 rather than this method.
            WLOG.e(TAG, "sendDeviceWearableMessage - Session is invalid");
            addDataInQueueAndRequestSession(SessionType.DEVICE, DataType.MESSAGE, sessionIdSeed, 
                getMessageJsonString(messageType, sequenceNum, sender, receiver, sourceNode, 
                destinationNode, deviceType, version, type, body));
        }
        return false;
    }

    /**
     * If there is no session, execution falls through to queueing. If a send throws or the type
     * is not recognised, false is returned. The queue is the application queue when the target is this plugin
     * package, and otherwise the device queue of that target. The queued JSON is later parsed into
     * a WearableMessage and passed through this method again, so getMessageJsonString must keep
     * the keys that WearableMessage reads.
     */
    private boolean sendDeviceWearableMessageV5_03(String targetSessionId, String messageType,
                                                                int sequenceNum, String sender,
                                                                String receiver, String sourceNode,
                                                                String destinationNode,
                                                                double version, String type, String body) {
        String sessionId = mSessionIdMap.get(targetSessionId);
        boolean ret = false;
        if (sessionId != null) {
            try {

                WLOG.d(TAG, "sendDeviceWearableMessageV5_03()" + "  messageType : " + messageType + ", sequenceNumber : "
                        + sequenceNum + ", sender : " + sender + ", receiver : " + receiver + ", sourceNode : " 
                        + sourceNode + ", destinationNode : " + destinationNode + ", version : " + version);

                // REQUEST and RESPONSE carry source and destination nodes and return the result of
                // the service call. REQUEST_ONLY and ERROR return true without sending.
                if (messageType.equals("REQUEST")) {
                    ret = ConnectivityMessage.requestMessage(
                            sessionId, sequenceNum, sender, receiver, sourceNode, destinationNode, 
                            version, type, body);
                    WLOG.dw(TAG, "requestMessage result : " + ret);
                    return ret;
                } else if (messageType.equals("RESPONSE")) {
                    ret = ConnectivityMessage.responseMessage(
                            sessionId, sequenceNum, sender, receiver, sourceNode, destinationNode, 
                            version, type, body);
                    WLOG.dw(TAG, "requestMessage result : " + ret);
                    return ret;
                } else if (messageType.equals("REQUEST_ONLY")) {
                    WLOG.dw(TAG, "sendWearableMessage() REQUEST_ONLY");
                    return true;
                } else if (messageType.equals("ERROR")) {
                    WLOG.dw(TAG, "sendWearableMessage() ERROR");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                WLOG.e(TAG, e.getMessage());
            }
            // A message type not listed above falls through to here and returns false.
            return ret;
        }

        WLOG.e(TAG, "sendDeviceWearableMessageV5_03 - Session is invalid");
        // deviceType is passed as null, so the queued JSON has no device key.
        addDataInQueueAndRequestSession(
            FunctionUtil.getCurrentPluginPackageName().equals(targetSessionId) ? SessionType.APPLICATION
                                                        : SessionType.DEVICE,
                                                    DataType.MESSAGE, targetSessionId, getMessageJsonString(
                messageType, sequenceNum, sender, receiver, sourceNode, destinationNode, null,
                                                                                        version, type, body));

        return false;
    }

    /**
     * Posts an empty message with a 100 ms delay to a new ConnectivityManagerHandler on the
     * calling thread's Looper; its handleMessage then calls shealthBinding on that thread. The
     * calling thread must have a Looper, because Looper.myLooper() returns null otherwise.
     */
    private void sendHealthBindingMessage() {
        WLOG.d(TAG, "sendHealthBindingMessage");
        Message msg = Message.obtain();
        ConnectivityManagerHandler connectivityManagerHandler =
                new ConnectivityManagerHandler(Looper.myLooper());
        connectivityManagerHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * Parses a queued register JSON and re-sends it unforced. Returns true once parsing succeeds;
     * a missing key returns false.
     */
    private boolean sendRegisterStatus(String registerStatus) {
        try {
            JSONObject messageObject = new JSONObject(registerStatus);
            String modelName = messageObject.getString("model_name");
            String deviceId = messageObject.getString("device_id");
            String packageName = messageObject.getString("package_name");
            int regStatus = messageObject.getInt("register_status");
            sendRegisterStatus(deviceId, packageName, modelName, regStatus, false);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Routes a plugin message by version. Version 5.03 or later uses the node-based V5_03 send.
     * Anything lower uses sendDeviceWearableMessage, which also carries the device type. Example:
     * version 5.02 takes the middle branch and 5.0 the last, and both make the same call.
     */
    private boolean sendWearableMessage(String sessionIdSeed, WearableMessageHeader wearableMessage) {

        WLOG.d(TAG, "sendWearableMessage() wearableMessage.getVersion() : " + wearableMessage.getVersion());

        if (wearableMessage.getVersion() >= LAST_SUPPORT_VERSION) {
            WLOG.d(TAG, "can send WearableMessage to Health");
			return sendDeviceWearableMessageV5_03(sessionIdSeed, wearableMessage.getMessage(),
					wearableMessage.getSequence_num(),
					wearableMessage.getSender(), wearableMessage.getReceiver(), wearableMessage.getSource_node(),
					wearableMessage.getDestination_node(), wearableMessage.getVersion(),
					wearableMessage.getType(), wearableMessage.getBody());
        } else if (wearableMessage.getVersion() >= MESSAGE_VERSION_5_02) {
            WLOG.d(TAG, "sendWearableMessage case2");
			return sendDeviceWearableMessage(sessionIdSeed, wearableMessage.getMessage(),
					wearableMessage.getSequence_num(),
					wearableMessage.getSender(), wearableMessage.getReceiver(), wearableMessage.getSource_node(),
					wearableMessage.getDestination_node(), wearableMessage.getDevice(),
					wearableMessage.getVersion(), wearableMessage.getType(), wearableMessage.getBody());
        } else {
            WLOG.d(TAG, "sendWearableMessage case3");
			return sendDeviceWearableMessage(sessionIdSeed, wearableMessage.getMessage(), wearableMessage.getSequence_num(),
					wearableMessage.getSender(), wearableMessage.getReceiver(), wearableMessage.getSource_node(), 
					wearableMessage.getDestination_node(), wearableMessage.getDevice(), wearableMessage.getVersion(), wearableMessage.getType(), wearableMessage.getBody());

        }
    }

    /**
     * Used by the queue drains. It rebuilds a WearableMessage from the queued JSON text and sends
     * it through sendDeviceWearableMessageV5_03. JSON that WearableMessage rejects returns false,
     * and the entry, already polled, is gone.
     */
    private boolean sendWearableMessage(String sessionIdSeed, String wearableMessage) {

        WLOG.d(TAG, "sendWearableMessage() sessionIdSeed : " + sessionIdSeed);
        WearableMessage WearableMessager = null;
        try {
            WearableMessager = new WearableMessage(wearableMessage);
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
            return false;
        }
		return sendDeviceWearableMessageV5_03(sessionIdSeed, WearableMessager.getMessageType(),
				WearableMessager.getSequenceNumber(),
				WearableMessager.getSender(), WearableMessager.getReceiver(), WearableMessager.getSourceNode(),
				WearableMessager.getDestinationNode(), WearableMessager.getVersion(), WearableMessager.getType(), WearableMessager.getBody());
    }

    /**
     * When isRegistered is true and the snapshot holds the device with a status other than 2, the
     * stored record is set to 2 in place. Nothing is sent, and any exception is logged.
     */
    private void setConnectionStatusInDeviceStatusInfoMap(String deviceId, boolean isRegistered) {
        WLOG.d(TAG, "setConnectionStatusInDeviceStatusInfoMap() : " + deviceId + " " + isRegistered);
        if (mDeviceStatusInfoMap != null) {
            synchronized (mDeviceListLockObject) {

                try {
                    if (mDeviceStatusInfoMap.get(deviceId) != null && 
						isRegistered == true) {
						if (mDeviceStatusInfoMap.get(deviceId).getConnectionStatus() != 2) {
                            mDeviceStatusInfoMap.get(deviceId).setConnectionStatus(2);
							WLOG.d(TAG, "2000 - change connection status");
                        }
						
                    }
                } catch (Exception e) {
                    WLOG.e(TAG, "2000 - Exception " + e.getMessage());
                }
            }
        }
    }

    /**
     * Called from the constructor. It registers the provider observer and, when a Bluetooth
     * address is known, sends the current register and connection statuses unforced.
     */
    private void setDeviceStatusMonitorInternal() {
        WLOG.d(TAG, "setDeviceStatusMonitorInternal()");
        setCpObserver();

        String deviceId = null;
        if (FunctionUtil.getConnectedDeviceInfo() != null) {
            deviceId = FunctionUtil.getConnectedDeviceInfo().getBtAddress();
        }

        if (deviceId == null) {
            WLOG.e(TAG, "setDeviceStatusMonitorInternal() no connected device.!!");
        } else {
            WLOG.d(TAG, "setDeviceStatusMonitorInternal() current connected device : " + deviceId);
            sendCurrentRegisterStatus(false);
            sendCurrentDeviceStatus(false);
        }
    }

    /**
     * Records the accepted connection status for a device under mLockDeviceConnectionStatus.
     */
    private void setStoredConnectionStatus(String deviceId, int status) {
        mLockDeviceConnectionStatus.lock();
        try {
            mDeviceConnectionStatusMap.put(deviceId, status);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLockDeviceConnectionStatus.unlock();
        }
    }

    /**
     * Records the accepted register status for a device under mLockRegisterStatus.
     */
    private void setStoredRegisterStatus(String deviceId, int status) {
        mLockRegisterStatus.lock();
        try {
            mRegisterStatusMap.put(deviceId, status);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLockRegisterStatus.unlock();
        }
    }

    /**
     * Updates the connection status to shealth when it is different from the locally stored device status.
     *
     * @param deviceList the device information of the devices which are registered to shealth.
     */
    private void updateDeviceStatusToHealth(List<DeviceStatusInfo> deviceList) {
        WLOG.d(TAG, "updateDeviceStatusToHealth");
        List<Node> tempNodeList = getDeviceNodeListFromShealth();
        ConnectedDeviceInfo connectedDeviceInfo = FunctionUtil.getConnectedDeviceInfo();

        // Nothing is reported when the node list is null.
        if (tempNodeList != null) {
            for (int i = 0; i < tempNodeList.size(); i++) {
                Node node = tempNodeList.get(i);

                WLOG.d(TAG, "updateDeviceStatusToHealth node " + node.getId() + " type: " + node.getType() + " ");

                DeviceStatusInfo localInfo = null;

                // Nodes whose type is neither 10048 nor 10047 are skipped.
                if (node.getType() != 10048
                        && node.getType() != 10047) {
                    continue;
                }

                try {
                    // A null snapshot makes this lookup throw. The exception is printed, and the
                    // node is treated as not found.
                    localInfo = mDeviceStatusInfoMap.get(node.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A node the provider does not list is reported with connection 1, suspended 0 and
                // register 10, using the node's support application as package name.
                if (localInfo == null) {
					WLOG.d(TAG, "[100] " + node.getId() + " not found");
                    sendConnectionStatus(node.getId(), node.getSupportApplication(), 
						1, 0/*suspended*/, false);
                    sendRegisterStatus(node.getId(), node.getSupportApplication(), node.getName(), 
						10, false);
                } else {
					WLOG.d(TAG, "[100] " + localInfo.getId() + " " + node.getConnectionStatus()
							+ " vs " + localInfo.getConnectionStatus());
					
                    // Acts only when the node's status differs from the local one. Example: for
                    // the connected device, node 2 and local 1 while connected sets the local
                    // record to 2 without sending; node 1 and local 2 while connected forces a
                    // send of 2. The disconnected case mirrors this with 1. For any other device,
                    // the local status is sent unforced.
                    if (node.getConnectionStatus() != localInfo.getConnectionStatus()) {

                        if (connectedDeviceInfo != null && connectedDeviceInfo.getBtAddress() != null 
                            && connectedDeviceInfo.getBtAddress().equalsIgnoreCase(localInfo.getId())) {
                            if (connectedDeviceInfo.isConnected()) {
                                if (localInfo.getConnectionStatus() != 2) {
									WLOG.d(TAG, "[102]");
                                    try {
                                        mDeviceStatusInfoMap.get(node.getId()).setConnectionStatus(2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    WLOG.d(TAG, "[101]");
									sendConnectionStatus(localInfo.getId(), localInfo.getSupportPackageName(), 
										localInfo.getConnectionStatus(), localInfo.getSuspendedMode(), true);	
                                }
                            } else {
                                if (localInfo.getConnectionStatus() != 1) {
									WLOG.d(TAG, "[104]");
                                    try {
                                        mDeviceStatusInfoMap.get(node.getId()).setConnectionStatus(1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    WLOG.d(TAG, "[103]");
									sendConnectionStatus(localInfo.getId(), localInfo.getSupportPackageName(), 
										localInfo.getConnectionStatus(), localInfo.getSuspendedMode(), true);
                                }
                            }
                        } else {
                            WLOG.d(TAG, "[105]");
							sendConnectionStatus(localInfo.getId(), localInfo.getSupportPackageName(), 
								localInfo.getConnectionStatus(), localInfo.getSuspendedMode(), false);
                        }
					}
                }
            }
        }
    }

    /**
     * Public entry point that defers shealthBinding by 100 ms through sendHealthBindingMessage.
     */
    public void onReceiveRequestOpenSession() {
        sendHealthBindingMessage();
    }

    /**
     * Sends capability JSON as UTF-8 bytes over the session stored under sessionIdKey. For
     * APPLICATION_HEALTH, a missing session queues the data and requests a binding. For
     * DEVICE_HEALTH, an empty key returns false without queuing. With a session, both current
     * statuses are sent unforced first, and a successful request saves the connected device info.
     * Without a session, the data is queued unless an identical capability is already waiting.
     */
    public boolean sendCapability(CapabilityPassType capabilityPassType, String sessionIdKey, String jsonStringData) {
        WLOG.d(TAG, "sendCapability() capabilityPassType : " + capabilityPassType + ", sessionIdSeed : " + sessionIdKey);
        WLOG.debug(TAG, "sendCapability() data : " + jsonStringData);

        String sessionId;
        switch (capabilityPassType) {
            case APPLICATION_HEALTH:
                sessionId = mSessionIdMap.get(sessionIdKey);
                if (sessionId != null) {
                    return HealthCapability.request(sessionId, jsonStringData.getBytes(Charset.forName("UTF-8")));
                } else {
                    WLOG.e(TAG, "sendCapability() Session is invalid");
                    addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.CAPABILITY, sessionIdKey, jsonStringData);
                    return false;
                }
            case DEVICE_HEALTH:
                if (TextUtils.isEmpty(sessionIdKey)) {
                    WLOG.e(TAG, "sessionIdSeed is null or empty");
                    return false;
                }
                sessionId = mSessionIdMap.get(sessionIdKey);
                if (sessionId != null) {
                    sendCurrentRegisterStatus(false);
                    sendCurrentDeviceStatus(false);    // Not allowed send

                    boolean res =
                            HealthCapability.request(sessionId, jsonStringData.getBytes(Charset.forName("UTF-8")));
                    if (res) {
                        SharedPreferencesHelper.getInstance().setDeviceInfo(FunctionUtil.getConnectedDeviceInfo());
                    }

                    return res;
                } else {
                    WLOG.e(TAG, "sendCapability() Session is invalid");


                    if (!isDuplicateCapaData(capabilityPassType,
                            sessionIdKey, jsonStringData)) {

                        addDataInQueueAndRequestSession(SessionType.DEVICE, DataType.CAPABILITY, sessionIdKey
                        , jsonStringData);
                    } else {
                        WLOG.d(TAG, "already capa data exist in queue");
                    }
                    
                    return false;
                }
            // APPLICATION_DEVICE is only logged and falls through to default, returning false.
            case APPLICATION_DEVICE:
                WLOG.e(TAG, "sendCapability() APPLICATION_DEVICE ????");
            default:
                break;
        }
        return false;
    }

    /**
     * send connection status to shealth
     * If service binding is not valid, the data which need to be sent is stored
     * into its own queue.
     * It is called
     *        1) when application is opened to send all kinds of current status information
     *        2) when register status is changed to send connection status.
     *
     * The api is called only when the status differs from the stored one or allowToSend is true.
     * @param deviceId the device id
     * @param packageName related package name
     * @param connectionStatus 2 : connected, 1 : disconnected
     * @param suspendedMode suspended mode
     * @param allowToSend for the situation that wearable is connected with app, this must be set to true.
     * @return true : send data to Health, false : stored into data queue or failed.
     */
    public synchronized boolean sendConnectionStatus(String deviceId, String packageName, int connectionStatus,
                                                     int suspendedMode, boolean allowToSend) {
        WLOG.d(TAG, "sendConnectionStatus() " + mSamsungHealthBindingValid + " "
                + mApplicationDataQueue.isEmpty() + " deviceId : " + deviceId + ", packageName : "
                + packageName + ", connectionStatus : " + connectionStatus + ", suspendedMode : "
                + suspendedMode + " allowToSend : " + allowToSend);
        try {
            if (mSamsungHealthBindingValid == true) {
                // Check the connection status which is stored and not reset
                int storedStatus = getStoredConnectionStatus(deviceId);
                WLOG.d(TAG, "sendConnectionStatus() storedStatus : " + storedStatus + " allowToSend : " + allowToSend);

                // Only the connection value is compared with the stored one. A change of
                // suspendedMode alone, with the connection status unchanged, is not sent unless
                // forced.
                if (storedStatus != connectionStatus || allowToSend) {

                    ConnectivityDevice.ResultCode resultCode =
                            ConnectivityDevice.setConnectionStatus(deviceId, packageName, connectionStatus, suspendedMode);
                    WLOG.dw(TAG, "sendConnectionStatus() : " + connectionStatus + "   result : " + resultCode);
                    // SUCCESS and both illegal-state codes store the status and return true, so
                    // the same value is not retried. The error codes store nothing, so a later
                    // call with the same status tries again.
                    switch (resultCode) {
                        case SUCCESS:
                            setStoredConnectionStatus(deviceId, connectionStatus);
                            return true;
                        case ERROR_ILLEGAL_STATE_NOT_REGISTERED:
                            WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_REGISTERED : " + resultCode);
                            setStoredConnectionStatus(deviceId, connectionStatus);
                            return true;
                        case ERROR_ILLEGAL_STATE_NOT_UNREGISTERED:
                            WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_UNREGISTERED : " + resultCode);
                            setStoredConnectionStatus(deviceId, connectionStatus);
                            return true;
                        case ERROR_PARSING_EXCEPTION:
                        case ERROR_IO_EXCEPTION:
                        case ERROR_BINDING_FAIL:
                        case ERROR_UNKNOWN:
                            WLOG.e(TAG, "Exception : " + resultCode);
                            return false;
                        default:
                            WLOG.e(TAG, "Invalid result : " + resultCode);
                            return false;
                    }
                } else {
                    return true;
                }
            } else {
                WLOG.d(TAG, "sendConnectionStatus() Service binding status is invalid");
                // Queued with packageName as seed, so the drain can re-send it only once an
                // application session is stored under that package name.
                addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.CONNECTION, packageName, 
                    getConnectionStatusJsonString(deviceId, packageName, connectionStatus, suspendedMode));
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the connected device's connection status, 2 when FunctionUtil reports it connected and
     * 1 otherwise, with suspended mode 0 and the plugin package name. The loop over
     * mDeviceInfoList only logs.
     */
    public void sendCurrentDeviceStatus(boolean allowToSend) {
        String deviceId = null;
        int connection = 1;
        synchronized (mDeviceListLockObject) {
            WLOG.d(TAG, "****** sendCurrentDeviceStatus + " + allowToSend);
            for (DeviceStatusInfo info : mDeviceInfoList) {
                WLOG.d(TAG, "****** sendCurrentDeviceStatus deviceInfo : " + info.toString());
            }

            deviceId = FunctionUtil.getConnectedDeviceInfo().getBtAddress();
            connection = FunctionUtil.getConnectedDeviceInfo().isConnected() ? 2 : 1;
            sendConnectionStatus(deviceId, FunctionUtil.getCurrentPluginPackageName(),
                    connection, 0, allowToSend);
        }
    }

    /**
     * Sends register status 12 for the connected device's address and model name with the plugin
     * package, whatever the connection state. The loop only logs.
     */
    public void sendCurrentRegisterStatus(boolean allowToSend) {
        String deviceId = null;
        int register = 0;
        synchronized (mDeviceListLockObject) {
            WLOG.d(TAG,
                    "****** sendCurrentRegisterStatus : " + FunctionUtil.getConnectedDeviceInfo().toString() +
                            " allowToSend " + allowToSend);

            for (DeviceStatusInfo info : mDeviceInfoList) {
                WLOG.d(TAG, "****** sendCurrentRegisterStatus deviceInfo : " + info.toString());
            }

            deviceId = FunctionUtil.getConnectedDeviceInfo().getBtAddress();
            register = 12;
			sendRegisterStatus(deviceId, FunctionUtil.getCurrentPluginPackageName(),
                    FunctionUtil.getConnectedDeviceInfo().getModelName(), register, allowToSend);
        }
    }

    /**
     * send register status to shealth.
     * If service binding is not valid, the data which need to be sent is stored
     * into its own queue.
     * It is called
     *      1) when application is opened to send all kinds of current status information
     *      2) when register status is changed to send register status.
     *
     * The api is called only when the status differs from the stored one or allowToSend is true.
     *
     * @param deviceId from cp
     * @param packageName from cp
     * @param modelName from cp
     * @param registerStatus from cp
     * @param allowToSend for the situation that wearable is connected with app, this must be set to true.
     * @return true : you can call shealth plugin.
     *
    */
    public synchronized boolean sendRegisterStatus(String deviceId, String packageName,
                                                   String modelName, int registerStatus, boolean allowToSend) {
        WLOG.d(TAG, "sendRegisterStatus() " + mSamsungHealthBindingValid + " " + 
            mApplicationDataQueue.isEmpty() + " deviceId : " + deviceId
                + ", packageName : " + packageName + ", modelName : " + modelName + ", registerStatus : "
                + registerStatus + " allowToSend : " + allowToSend);

        try {
            if (mSamsungHealthBindingValid == true) {
                int storedStatus = getStoredRegisterStatus(deviceId);
                WLOG.d(TAG, "******  sendRegisterStatus() : " + registerStatus + " storedStatus " + storedStatus +
                        " allowToSend " + allowToSend);

                // Same rule as connection status: a value equal to the stored one returns true
                // without a service call unless forced.
                if (storedStatus != registerStatus || allowToSend) {

                    ConnectivityDevice.ResultCode result = ConnectivityDevice.setRegisterStatus(deviceId, packageName,
                            modelName, registerStatus);
                    WLOG.dw(TAG, "sendRegisterStatus() : " + registerStatus + "   result : " + result);

                    // SUCCESS and both illegal-state codes store the value. Error codes return
                    // false and store nothing, so the value is retried on a later call.
                    switch (result) {
                        case SUCCESS:
                            setStoredRegisterStatus(deviceId, registerStatus);
                            return true;
                        case ERROR_ILLEGAL_STATE_NOT_REGISTERED:
                            WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_REGISTERED : " + result);
                            setStoredRegisterStatus(deviceId, registerStatus);
                            return true;
                        case ERROR_ILLEGAL_STATE_NOT_UNREGISTERED:
                            WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_UNREGISTERED : " + result);
                            setStoredRegisterStatus(deviceId, registerStatus);
                            return true;
                        case ERROR_IO_EXCEPTION:
                        case ERROR_PARSING_EXCEPTION:
                        case ERROR_BINDING_FAIL:
                        case ERROR_UNKNOWN:
                            WLOG.e(TAG, "Exception : " + result);
                            return false;
                        default:
                            WLOG.e(TAG, "Invalid result : " + result);
                            return false;
                    }
                } else {
                    return true;
                }
            } else {
                WLOG.e(TAG, "sendRegisterStatus() Session is invalid");

                // Queued under packageName in the application queue, where an equal JSON already
                // waiting causes this one to be dropped.
                addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.REGISTER, packageName, 
                    getRegisterStatusJsonString(modelName, deviceId, packageName, registerStatus));
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Send data to device or application from plugin.
     * @param wearableMessage WearableMessage
     * @return true : handled, false : health connectivity is not supported
     */
    public boolean sendWearableMessage(WearableMessageHeader wearableMessage) {
        WLOG.d(TAG, "sendWearableMessage : " + wearableMessage.toString());

        // Returns true whenever FunctionUtil reports support, whether the message was sent, queued
        // or rejected. Before sending, a stored connection status other than 2 for the connected
        // address triggers a forced current-status send.
        if (FunctionUtil.isSupportCynoZa()) {
            int storedStatus = getStoredConnectionStatus(
                FunctionUtil.getConnectedDeviceInfo().getBtAddress());

            if (storedStatus != 2) {
                sendCurrentDeviceStatus(true);
            }

            sendWearableMessage(FunctionUtil.getConnectedDeviceInfo().getBtAddress(), wearableMessage);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers the observer and loads a snapshot under the list lock while the flag is false. A
     * failed registration leaves the flag false, so the next call registers and reloads again.
     */
    public void setCpObserver() {
        WLOG.d(TAG, "setCpObserver() : " + mCPObserverRegistered);
        if (mCPObserverRegistered == false) {
            mCPObserverRegistered = addCpObserve(CP_ADDRESS);
            synchronized (mDeviceListLockObject) {
                mDeviceStatusInfoMap = null;
                mDeviceStatusInfoMap = getDeviceMapFromCp();
            }
        }
    }

    /**
     * When FunctionUtil reports support and the service is unbound, HealthConnection.connect
     * starts binding, and the service listener's onConnected later opens the sessions. When
     * already bound, the status check and openSession run at once. Without support, the
     * application queue and every device queue are cleared, and their pending data is lost.
     */
    public void shealthBinding() {
        Context context = DataSyncManager.getContext();

        WLOG.d(TAG, "shealthBinding()");

        if (FunctionUtil.isSupportCynoZa()) {
            WLOG.d(TAG, "shealthBinding() " + mSamsungHealthBindingValid);

            if (mSamsungHealthBindingValid == false) {
                HealthConnection.connect(context, mServiceConnectionStatusListener);
            } else {
                try {
                    updateDeviceStatusToHealth(mDeviceInfoList);
                    openSession();
                } catch (Exception e) {
                    WLOG.d(TAG, "exception : " + e.toString());
                }
            }
        } else {
            WLOG.d(TAG, "shealthBinding() clear queue");
            mApplicationDataQueue.clear();
            mDeviceDataQueueMap.clear();
        }
    }

    /**
     * The flag is reset even when removal fails, so a later setCpObserver registers again.
     */
    public void unsetCpObserver() {
        WLOG.d(TAG, "unsetCpObserver() : " + mCPObserverRegistered);
        if (mCPObserverRegistered == true) {
            removeCpObserve();
        }
        mCPObserverRegistered = false;
    }

    /**
     * Selects the branch taken in sendCapability; APPLICATION_DEVICE is only logged there.
     */
    public enum CapabilityPassType {
        DEVICE_HEALTH,
        APPLICATION_HEALTH,
        APPLICATION_DEVICE
    }

    /**
     * For any message it receives, calls shealthBinding on the thread of the Looper it was built
     * with.
     */
    private static class ConnectivityManagerHandler extends Handler {

        private ConnectivityManagerHandler(Looper looper) {
            super(looper);
        }

        private void sendBindService(Message msg) {
            WLOG.d(TAG, "sendBindService()");
            if (msg == null) {
                WLOG.e(TAG, "Message is null");
                return;
            }

            mInstance.shealthBinding();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendBindService(msg);
        }
    }

    /**
     * Chooses between the single application queue and the per-address device queues in
     * addDataInQueue and checkDataQueue.
     */
    private enum SessionType {
        APPLICATION,
        DEVICE
    }

    /**
     * Tells a drain which send method should re-send a queued JSON string.
     */
    private enum DataType {
        CAPABILITY,
        REGISTER,
        CONNECTION,
        MESSAGE
    }

    /**
     * One queued send: its DataType, the seed whose session must exist before it can go out, and
     * its JSON text. Its fields are assigned only in the constructor.
     */
    private static class MessageData {

        private DataType mDataType;
        private String mSessionIdSeed;
        /**
         * hasQueueSameMessage compares this JSON text to detect duplicates.
         */
        private String mData;

        public MessageData(DataType dataType, String sessionIdSeed, String data) {
            mDataType = dataType;
            mSessionIdSeed = sessionIdSeed;
            mData = data;
        }

        public String getData() {
            return mData;
        }

        public DataType getDataType() {
            return mDataType;
        }

        public String getSessionIdSeed() {
            return mSessionIdSeed;
        }

        @Override
        public String toString() {
            return mDataType + " , " + mSessionIdSeed + " , " + mData;
        }
    }
}
