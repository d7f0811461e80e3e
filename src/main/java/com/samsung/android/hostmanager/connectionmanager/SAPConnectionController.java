/*
 * Manages one watch accessory connection through SamAccessoryManager and passes connection events
 * on to registered callbacks. Construction loads the stored device addresses into the shared
 * DeviceData, starts two handler threads that call back into the controller through an
 * SAPControllerInterface, and schedules the accessory manager's creation after a delay, retrying
 * on failure. Connect and disconnect requests read the connection state kept in DeviceData.
 * Connect sets it to 1, onDeviceConnected sets 2, disconnect sets 3, and detach, error or reset
 * set 0. A request can disconnect first and reconnect later. The SAP callbacks update that state,
 * notify listeners and decide whether to reconnect, steered by mIsRequestedDisconnect, which the
 * disconnect path sets.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import app.bluetooth.DeviceAddressStorage;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionCallback;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionHandler;
import app.connection2.IntentEventHandler;
import connection.BluetoothUtil;
import connection.ConnectionLog;
import connection.DebugUtil2;
import app.account3.DebugFlags;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;
import com.samsung.android.sdk.accessorymanager.SamDevice;

import java.io.IOException;
import java.util.HashMap;

/**
 * Controller Class of ConnectionManager
 */
public class SAPConnectionController implements SamAccessoryManager.EventCallback {
    private static String TAG = SAPConnectionController.class.getSimpleName();

    /**
     * The single instance, created lazily by getInstance. The handler adapter and both the connect
     * and disconnect paths read it.
     */
    private static SAPConnectionController mSapController;
    private ConnectionHandler mConnectionHandler;
    private IntentEventHandler mIntentEventHandler;
    /**
     * Stays null until createSAPObject succeeds. The connect and disconnect paths try to create it
     * on demand while it is still null.
     */
    private SamAccessoryManager mAccessoryManager = null;

    /**
     * Holds the last accessory reported by a SAP callback or matched in findConnectedSapDevice.
     */
    private SamDevice mSamDevice = null;
    /**
     * Counts consecutive scheduled creation retries. It is reset to 0 on success and before each
     * on-demand creation, so every failure series gets the full retry budget.
     */
    private int mTriedCount = 0;
    /**
     * With CREATE_OBJ_DELAY of 2000 ms, the first attempt plus 30 retries gives up to 31 attempts
     * spread over roughly 62 seconds.
     */
    private static final int MAX_TRY_COUNT = 30;
    private static final int CREATE_OBJ_DELAY = 2*1000;

    private static final int CONNECT_DELAY = 500;
    /**
     * getDeviceName and getAddress return this when neither an accessory nor a stored device is
     * available. Listener notifications are skipped for this address.
     */
    private static final String UNKNOWN = "unknown";
    private static final int UNKNOWN_ERROR = -999;
    /**
     * Set when this class starts a disconnect itself. onDeviceDetached reads it to suppress
     * listener notifications and to reconnect, and it is cleared there and in onError.
     */
    private boolean mIsRequestedDisconnect = false;

    /**
     * The shared singleton that holds the current device, the last used device and the connection
     * state read throughout this class.
     */
    private DeviceData mDeviceData = null;
    private Context mContext = null;

    /**
     * mContext is set before initDeviceFromPref reads storage with it, and createHandlers runs
     * last because it schedules the first SAP object creation.
     */
    private SAPConnectionController(Context Context) {
        mContext = Context;
        mDeviceData = DeviceData.getInstance();
        initDeviceFromPref();
        mCallbacks = new HashMap<>();
        createHandlers();
        ConnectionLog.logInfo(TAG, "SAPConnectionController");
    }

    /**
     * Synchronized on the class so that at most one instance is built. Only the Context from the
     * first call is kept, and later arguments are ignored.
     */
    public static synchronized SAPConnectionController getInstance(Context Context) {
        if (mSapController == null) {
            ConnectionLog.logInfo(TAG, "getInstance - no instance. create object");
            mSapController = new SAPConnectionController(Context);
        }
        return mSapController;
    }

    private void createHandlers() {
        // Forwards each interface call to the singleton's private methods so the handler classes
        // can reach them. Each call dereferences mSapController, which getInstance assigns only
        // after this constructor returns.
        SAPControllerInterface handlerCallback = new SAPControllerInterface() {

            @Override
            public void connectDevice(BluetoothDevice device) {
                mSapController.connectDevice(device);
            }

            @Override
            public void requestDisconnectDevice(String address) {
                mSapController.requestDisconnectDevice(address);
            }

            @Override
            public void requestConnectDevice(String address) {
                mSapController.requestConnectDevice(address);
            }

            @Override
            public boolean createSAPObject() {
                return mSapController.createSAPObject(mContext);
            }

            @Override
            public void resetConnectionState() {
                mSapController.resetConnectionState();
            }

            @Override
            public void connectDeviceWithStateReset(BluetoothDevice device) {
                mSapController.connectDeviceWithStateReset(device);
            }

            @Override
            public void initDeviceFromPref() {
                mSapController.initDeviceFromPref();
            }

            @Override
            public void connectDeviceAfterUserUnlocked(BluetoothDevice device) {
                mSapController.connectDeviceAfterUserUnlocked(device);
            }
        };

        // Each handler gets its own HandlerThread looper, so connection commands and intent events
        // run off the caller's thread and independently of each other.
        mConnectionHandler = new ConnectionHandler(createHandlerLooper("CM:CHThread"), handlerCallback);
        mIntentEventHandler = new IntentEventHandler(createHandlerLooper("CM:IHTread"), handlerCallback, mContext);
        // The first creation attempt is deferred 2000 ms. Failures reschedule it through
        // retryCreateSAPObject.
        requestCommand(ConnectionHandler.MSG_CREATE_SAP_OBJECT, CREATE_OBJ_DELAY);
    }

    public ConnectionHandler getConnectionHandler() {
        return mConnectionHandler;
    }

    public IntentEventHandler getIntentEventHandler() {
        return mIntentEventHandler;
    }

    /**
     * The thread is started before getLooper, which waits until the new thread's looper exists.
     */
    private Looper createHandlerLooper(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread.getLooper();
    }

    /**
     * Reads bluetooth device from DeviceAddressStorage
     */
    private synchronized void initDeviceFromPref() {
        ConnectionLog.logInfo(TAG, "initDeviceFromPref");
        // A null address leaves the matching DeviceData entry untouched, so a device that was set
        // earlier stays.
        String address = DeviceAddressStorage.getDeviceAddress(mContext);
        String LuAddr = DeviceAddressStorage.getLastUsedDeviceAddress(mContext);

        if (address != null) {
            mDeviceData.setDevice(BluetoothUtil.getRemoteDevice(address));
        }

        if (LuAddr != null) {
            mDeviceData.setLastUsedDevice(BluetoothUtil.getRemoteDevice(LuAddr));
        }
    }

    /**
     * Does nothing unless the device uses file-based encryption. It resets the state first so that
     * a stale state 1 or 2 does not make connectDevice disconnect before it connects.
     */
    private synchronized void connectDeviceAfterUserUnlocked(BluetoothDevice device) {
        if (FileEncryptionUtils.isFBEDevice(mContext)) {
            ConnectionLog.logInfo(TAG, "[FBE] device should connect after user unlock");
            connectDeviceWithStateReset(device);
        }
    }

    private void retryCreateSAPObject() {
        // The post-increment compares the old count, so counts 0 to 29 schedule a retry (logged as
        // 1 to 30). The 31st consecutive failure stops the series.
        if( mTriedCount++ < MAX_TRY_COUNT ) {
            ConnectionLog.logInfo(TAG, "retryCreateSAPObject : try count - " + mTriedCount);
            requestCommand(ConnectionHandler.MSG_CREATE_SAP_OBJECT, CREATE_OBJ_DELAY);
        }
        else {
            ConnectionLog.logInfo(TAG, "retryCreateSAPObject : MAX_TRY_COUNT(" + MAX_TRY_COUNT + ") reached. stop it.");
        }
    }

    /**
     * Create a new instance of SAP
     *
     * @param Context Application Context
     * @return true if the instance was created
     */
    private synchronized boolean createSAPObject(Context Context) {
        boolean bRet = false;
        try {
            // Registers this object as the EventCallback for all SAP events. Both catch branches
            // schedule a retry, so a failed on-demand creation also starts background retries.
            mAccessoryManager = SamAccessoryManager.getInstance(Context.getApplicationContext(), this);
            mTriedCount = 0;
            bRet = true;
        } catch ( SsdkUnsupportedException e) {
            ConnectionLog.logCaught(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
            retryCreateSAPObject();
        } catch ( Exception e) {
            ConnectionLog.logCaught(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance : Exception");
            e.printStackTrace();
            retryCreateSAPObject();
        }
        ConnectionLog.logInfo(TAG, "createSAPObject : " + bRet);
        return bRet;
    }

    /**
     * Add the message to message Queue for delayed time
     *
     * @param what      The message what id
     * @param delayTime The delay Time
     */
    private synchronized void requestCommand(int what, int delayTime) {
        ConnectionLog.logInfo(TAG, "requestCommand : " + what + " - " + delayTime + " ms");
        // Posts an empty message to ConnectionHandler, which picks its action from the what value.
        mConnectionHandler.sendEmptyMessageDelayed(what, delayTime);
    }

    /**
     * Add the message to message Queue will be processed immediately
     *
     * @param what The message what id
     * @param obj  The Object
     */
    private synchronized boolean requestCommand(int what, Object obj) {
        ConnectionLog.logInfo(TAG, "requestCommand : " + what);
        // Message.obtain takes a message from the pool. The boolean returned is sendMessage's
        // result.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;

        return mConnectionHandler.sendMessage(msg);
    }

    /**
     * Registers callbacks for connectionmanager
     *
     * @param name     The class name
     * @param callback The callback instance
     * @return always true
     */
    public synchronized boolean registerCallback(String name, ConnectionCallback callback) {
        ConnectionLog.logInfo(TAG, "registerCallback : " + name);
        // put replaces any callback already stored under the same name, so each name keeps one
        // callback.
        mCallbacks.put(name, callback);
        return true;
    }

    /**
     * Iterated in onDeviceConnected and onDeviceDetached. Because it is a HashMap, listeners are
     * notified in no set order.
     */
    private HashMap<String, ConnectionCallback> mCallbacks = null;

    /**
     * Reset connection status
     */
    private void resetConnectionState() {
        // Only resets the state to 0. The stored device and mIsRequestedDisconnect are left as
        // they are.
        mDeviceData.setConnectionState(0);
    }

    /**
     * Connect the device after resets connection status
     *
     * @param device The bluetooth device instance
     */
    private synchronized boolean connectDeviceWithStateReset(BluetoothDevice device) {
        // State 0 makes connectDevice(String) skip its disconnect-first branches for states 1 and
        // 2 and go straight to the SAP connect.
        mDeviceData.setConnectionState(0);
        return connectDevice(device);
    }

    /**
     * Connect the device
     *
     * @param device The bluetooth device instance
     */
    private synchronized boolean connectDevice(BluetoothDevice device) {
        // The guards run in order: null device, Bluetooth off, user still locked, and process not
        // running in the owner user. Each returns false without touching the connection state.
        if (device == null) {
            ConnectionLog.logCaught(TAG, "ConnectDevice : device is null");
            return false;
        }

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (!btAdapter.isEnabled()) {
            ConnectionLog.logCaught(TAG, "[BT_OFF] connectDevice : bluetooth is not enabled state");
            return false;
        }

        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            ConnectionLog.logInfo(TAG, "[FBE] connectDevice : wearable is not supported fbe.");
            return false;
        }

        if (!DebugFlags.isProcessRunningInOwner(mContext)) {
            ConnectionLog.logInfo(TAG, "[MULTI_USER] connectDevice : this logic must be run in owner userId(0)");
            return false;
        }

        ConnectionLog.logInfo(TAG, "connectDevice : " + device.getName());

        return connectDevice(device.getAddress());
    }

    /**
     * Disconnect the device
     *
     * @param device The bluetooth device instance
     */
    public synchronized  boolean disconnectDevice(BluetoothDevice device) {
        // The public entry point. It passes on requested = false, so the resulting
        // onDeviceDetached notifies listeners and does not force a reconnect.
        if (device == null) {
            ConnectionLog.logCaught(TAG, "disconnectDevice : device is null");
            return false;
        }

        ConnectionLog.logInfo(TAG, "disconnectDevice : " + device.getName());

        return disconnectDevice(device.getAddress());
    }

    /**
     * Save the device address and connect the device
     *
     * @param address The bluetooth device address
     */
    private synchronized  boolean requestConnectDevice(String address) {
        ConnectionLog.logTrimmedValue(TAG, "requestConnectDevice" , address);
        // The address is saved before it is validated, so it stays stored even when the device
        // lookup below fails.
        DeviceAddressStorage.setConnectDeviceAddress(mContext, address);
        BluetoothDevice device = BluetoothUtil.getRemoteDevice(address);
        if (device == null) {
            ConnectionLog.logCaught(TAG, "requestConnectDevice : device is null");
            return false;
        }

        // Another device is active. makeConnectableStatus has stored the new device and asked to
        // disconnect the old one, and the reconnect follows in onDeviceDetached.
        if (makeConnectableStatus(address, device)) {
            ConnectionLog.logCaught(TAG, "requestConnectDevice : request to disconnect first.");
            return true;
        }

        // The device becomes current only when no switch from another active device was needed.
        mDeviceData.setDevice(device);

        return connectDevice(address);
    }

    /**
     * Clear the saved device and disconnect it
     *
     * @param address The bluetooth device address
     */
    private synchronized  boolean requestDisconnectDevice(String address) {
        ConnectionLog.logTrimmedValue(TAG, "requestDisconnectDevice", address);
        // The stored device is cleared before disconnecting. onDeviceDetached then finds no
        // device, so it notifies listeners and does not reconnect.
        DeviceAddressStorage.removeDeviceAddress(mContext);
        mDeviceData.setDevice(null);
        return disconnectDevice(address);
    }

    /**
     * Create a pair with the device
     *
     * @param device The bluetooth device instance
     */
    private synchronized  boolean pairingDevice(BluetoothDevice device) {
        if (device == null) {
            ConnectionLog.logCaught(TAG, "pairingDevice : device is null");
            return false;
        }
        try {
            boolean result;
            ConnectionLog.logCaught(TAG, "pairingDevice : createBond...");
            // createBond only starts bonding, and its result says whether the start succeeded. Any
            // exception is logged and the method returns false.
            result = device.createBond();
            return result;
        } catch (Exception e) {
            ConnectionLog.logCaught(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Disconnect previous device when current service device is changed
     *
     * @param address The bluetooth device address
     * @param device  The bluetooth device instance
     */
    private synchronized  boolean makeConnectableStatus(String address, BluetoothDevice device) {
        // Example: the current device is A in state 2 and B is requested. The current device
        // becomes B and A is disconnected with the requested flag. The detach for A then finds
        // that B does not match A, so listeners are skipped, and the flag makes it connect B. The
        // method returns false when there is no current device, when the state is 0 or 3, or when
        // the address is the same.
        int deviceState = mDeviceData.getConnectionState();
        BluetoothDevice connectedDevice = mDeviceData.getDevice();

        if (connectedDevice == null) {
            ConnectionLog.logInfo(TAG, "makeConnectableStatus : It is first connection.");
            return false;
        }

        if ((deviceState == 1
                || deviceState == 2)
                && !connectedDevice.getAddress().equals(address)) {
            mDeviceData.setDevice(device);

            ConnectionLog.logCaught(TAG, "makeConnectableStatus : It must request to disconnect before device "
                    + connectedDevice.getAddress());
            // The requested flag makes onDeviceDetached call connect again.
            disconnectDevice(connectedDevice.getAddress(), true);
            return true;
        }
        return false;
    }

    /**
     * Check the accessory device connected
     *
     * @param address The bluetooth device address
     */
    private synchronized boolean findConnectedSapDevice(String address) {
        // Exact string match against SAP's connected list. On a hit the device is adopted and
        // onDeviceConnected runs synchronously, notifying listeners.
        for (SamDevice sDevice : mAccessoryManager.getConnectedAccessories()) {
            if (address.equals(sDevice.getAddress())) {
                ConnectionLog.logCaught(TAG, "findConnectedSapDevice : find device.");
                mSamDevice = sDevice;
                BluetoothDevice device = BluetoothUtil.getRemoteDevice(address);
                mDeviceData.setDevice(device);
                onDeviceConnected(mSamDevice);
                return true;
            }
        }
        return false;
    }

    /**
     * Start Connecting the accessory using bluetooth device
     *
     * @param address The bluetooth device address
     */
    private synchronized boolean connectDevice(String address) {
        ConnectionLog.logTrimmedValue(TAG, "connectDevice" , address);

        // Bails out if the singleton is not yet assigned.
        SAPConnectionController sapInstance = mSapController;
        if (sapInstance == null) {
            ConnectionLog.logCaught(TAG, "mSapController == null");
            return false;
        }

        BluetoothDevice device = BluetoothUtil.getRemoteDevice(address);
        if (device == null) {
            ConnectionLog.logCaught(TAG, "connectDevice : device is null");
            return false;
        }

        // An unbonded device triggers pairing and returns false. No connect is attempted here
        // after bonding, so a later call must connect.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            ConnectionLog.logInfo(TAG, "connectDevice : bond state is BOND_NONE. it need to request pairing.");
            pairingDevice(device);
            return false;
        }

        // State 1 is disconnected and reconnected. State 2 first tries to adopt an existing SAP
        // connection, otherwise it disconnects with the flag. If that disconnect returns false,
        // control falls through to a fresh connect. States 0 and 3 go straight to the connect
        // below.
        int connectionState = mDeviceData.getConnectionState();
        // State 1: disconnect with the requested flag, so onDeviceDetached issues the
        // connect.
        if (connectionState == 1) {
            ConnectionLog.logInfo(TAG, "connectDevice : isBLEConnectionRunning - disconnect & connect after SAP callback.");
            disconnectDevice(address, true);
            return true;
        } else if (connectionState == 2) {
            if (findConnectedSapDevice(address)) {
                ConnectionLog.logCaught(TAG, "connectDevice : Connected. Found connected device in SAP");
                return true;
            }

            ConnectionLog.logCaught(TAG, "connectDevice : Connected. but no connected device in SAP. disconnect for clear & connect");
            if (disconnectDevice(address, true)) {
                return true;
            }
        }

        // On-demand creation resets the retry count. If it fails, it returns false at once while
        // the retries continue in the background.
        if (mAccessoryManager == null) {
            ConnectionLog.logInfo(TAG, "[SAP] connectDevice - SAP object is null.");
            mTriedCount = 0;
            if (!createSAPObject(mContext)) {
                return false;
            }
        }

        try {
            // The state is set to 1 before the call so that concurrent requests and later
            // callbacks see a connect in progress.
            mDeviceData.setConnectionState(1);
            mAccessoryManager.connect(address, 4, 0);
            ConnectionLog.logInfo(TAG, "[SAP] mAccessoryManager.connect - BLE & ASSISTMODE_DEFAULT");
            DebugUtil2.makeToast(mContext, "[SAP] mAccessoryManager.connect");
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Disconnect the accessory using bluetooth device
     *
     * @param address The bluetooth device address
     */
    private synchronized boolean disconnectDevice(String address) {
        // Uses requested = false: listeners are notified on detach and no reconnect is forced.
        return disconnectDevice(address, false);
    }

    /**
     * Try to disconnect the connected device
     *
     * @param address             The bluetooth device address
     * @param isRequestedDisconnect bool requesting the disconnect
     */
    private synchronized boolean disconnectDevice(String address, boolean isRequestedDisconnect) {
        ConnectionLog.logTrimmedValue(TAG, "disconnectDevice", address);

        SAPConnectionController sapInstance = mSapController;
        if (sapInstance == null) {
            ConnectionLog.logCaught(TAG, "mSapController == null");
            return false;
        }

        int connectionState = mDeviceData.getConnectionState();
        // State 0 returns false without calling SAP or setting the flag. In connectDevice's
        // state-2 branch this leads to a fresh connect.
        if (connectionState == 0) {
            ConnectionLog.logInfo(TAG, "disconnectDevice : already disconnected");
            return false;
        }

        // Creation is triggered but no disconnect is sent, so the caller gets false.
        if (mAccessoryManager == null) {
            ConnectionLog.logInfo(TAG, "[SAP] disconnectDevice - SAP object is null.");
            mTriedCount = 0;
            createSAPObject(mContext);
            return false;
        }

        try {
            // State 3 and the flag are set before the SAP call so they are in place when
            // onDeviceDetached arrives.
            mDeviceData.setConnectionState(3);
            mIsRequestedDisconnect = isRequestedDisconnect;
            mAccessoryManager.disconnect(address, 4);
            ConnectionLog.logInfo(TAG, "[SAP] mAccessoryManager.disconnect - BLE");
            DebugUtil2.makeToast(mContext, "[SAP] mAccessoryManager.disconnect");
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*************
     * Overrides
     *************/
    @Override
    public void onDeviceConnected(SamDevice accessory) {
        // A null accessory keeps the previous mSamDevice. The name and address then fall back to
        // the stored device.
        if (accessory != null) {
            mSamDevice = accessory;
        }
        String name = getDeviceName(accessory);
        String address = getAddress(accessory);

        ConnectionLog.logMessage(TAG, "[SAP] onAccessoryConnected - " + name);
        DebugUtil2.makeToast(mContext, "[SAP] onAccessoryConnected - " + name);

        // State 2 is set before listeners run, so they see the connected state.
        mDeviceData.setConnectionState(2);

        // Skipped when there are no listeners or the address resolved to UNKNOWN.
        if (mCallbacks != null && !mCallbacks.isEmpty() && !UNKNOWN.equals(address)) {
            for (String name1 : mCallbacks.keySet()) {
                ConnectionLog.logInfo(TAG, "onAccessoryConnected - " + name1);
                mCallbacks.get(name1).onConnected(address);
            }
        }
    }

    @Override
    public void onDeviceDetached(SamDevice accessory, int errorCode) {
        if (accessory != null) {
            mSamDevice = accessory;
        }

        String name = getDeviceName(accessory);
        String address = getAddress(accessory);

        ConnectionLog.logMessage(TAG, "[SAP] onAccessoryDisconnected - " + name);
        DebugUtil2.makeToast(mContext, "[SAP] onAccessoryDisconnected - " + name);

        // Setting state 0 first means a reconnect below goes straight to the SAP connect instead
        // of disconnecting again.
        mDeviceData.setConnectionState(0);
        // No callbacks when the disconnected accessory is not the current device
        if (mDeviceData.getDevice() != null
                && !mDeviceData.getDevice().getAddress().equals(address)) {
            ConnectionLog.logCaught(TAG, "[SAP] onAccessoryDisconnected - device change case. no callbacks");
        } else {
            // Listeners are not told about a disconnect this class requested itself, or about one
            // whose address is UNKNOWN.
            if (mCallbacks != null && !mCallbacks.isEmpty() && !mIsRequestedDisconnect && !UNKNOWN.equals(address)) {
                for (String name1 : mCallbacks.keySet()) {
                    ConnectionLog.logInfo(TAG, "onAccessoryDisconnected - " + name1);
                    mCallbacks.get(name1).onDisconnected(address);
                }
            }
        }

        // A reconnect needs a current device and Bluetooth enabled. Example: after a requested
        // disconnect, or with error code 256, connectDevice runs again. Any other code leaves SAP
        // to reconnect and marks state 1.
        if (mDeviceData.getDevice() != null) {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter.isEnabled()) {
                if (mIsRequestedDisconnect) {
                    ConnectionLog.logMessage(TAG, "[SAP] requested to disconnect by GM. should call connect again.");
                    connectDevice(mDeviceData.getDevice());
                }
                else if (errorCode == 256) {
                    ConnectionLog.logMessage(TAG, "[SAP] PACKET_CORRUPTION. call connect again");
                    connectDevice(mDeviceData.getDevice());
                } else {
                    ConnectionLog.logMessage(TAG, "[SAP] expect to connect again automatically at SAP");
                    // State 1 here means a later connectDevice call disconnects with the flag and
                    // then reconnects.
                    mDeviceData.setConnectionState(1);
                }
            } else {
                ConnectionLog.logCaught(TAG, "[BT_OFF] do not request anything");
            }
        }
        // Cleared after any reconnect call, so the flag applies to a single detach only.
        mIsRequestedDisconnect = false;
    }

    /**
     * Falls back to the stored device's name, then to UNKNOWN, when SAP passes no accessory.
     */
    private String getDeviceName(SamDevice device) {
        String name;
        if (device == null) {
            BluetoothDevice bluetoothDevice = mDeviceData.getDevice();
            if (bluetoothDevice != null) {
                name = bluetoothDevice.getName();
            } else {
                name = UNKNOWN;
            }
        } else {
            name = device.getName();
        }
        return name;
    }

    /**
     * Same fallback as getDeviceName: the accessory's address, then the stored device's address,
     * then UNKNOWN.
     */
    private String getAddress(SamDevice device) {
        String addr;
        if (device == null) {
            BluetoothDevice bluetoothDevice = mDeviceData.getDevice();
            if (bluetoothDevice != null) {
                addr = bluetoothDevice.getAddress();
            } else {
                addr = UNKNOWN;
            }
        } else {
            addr = device.getAddress();
        }
        return addr;
    }

    @Override
    public void onError(SamDevice accessory, int errorCode) {

        // State 0 is the default for every error. Only the in-progress and already-connected cases
        // change it below.
        mDeviceData.setConnectionState(0);
        try {
            String name = getDeviceName(accessory);
            String address = getAddress(accessory);

            switch (errorCode) {

                case UNKNOWN_ERROR:

                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , UNKNOWN_ERROR");
                    break;

                case 2048:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_FATAL (SAP died)");
                    // Schedules the SAP object to be created again after 2000 ms, without
                    // resetting mTriedCount.
                    requestCommand(ConnectionHandler.MSG_CREATE_SAP_OBJECT, CREATE_OBJ_DELAY);
                    break;
                case -1342177279:
                case -1342177274:
                case -1342177273:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , SCS_ERROR");
                    break;
                case -1879048173:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_OPERATION_IN_PROGRESS");
                    mDeviceData.setConnectionState(1);
                    // Returns early with state 1, so neither callback path runs. The finally block
                    // still clears the flag.
                    return;
                case -1879048177:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_ACCESSORY_ALREADY_CONNECTED");
                    // A match adopts the device and notifies listeners through onDeviceConnected,
                    // so the error is treated as a successful connect.
                    if (findConnectedSapDevice(address)) {
                        return;
                    }
                    mDeviceData.setConnectionState(0);
                    break;

                case -1879048176:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_ACCESSORY_NOT_CONNECTED");
                    break;

                case -1073741823:
                    // do nothing
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_ANOTHER_TRANSPORT_TYPE_STILL_ACTIVE");
                    break;

                case -1610612729:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_SOCKET_CONNECT_FAILED");
                    // Makes the dispatch to onDeviceDetached below reconnect and suppress
                    // listener notifications.
                    mIsRequestedDisconnect = true;
                    break;

                case -1610612726:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_SOCKET_CONNECT_TIMEOUT");
                    break;

                default:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - unexpected reason. " + errorCode);
                    break;
            }

            // Re-reports the connection or runs the detach path. The detach path gets -1, so its
            // 256 reconnect branch is never taken from here.
            if (mDeviceData.isConnectedState()) {
                ConnectionLog.logInfo(TAG, "[SAP] onError -> onAccessoryConnected");
                onDeviceConnected(accessory);
            } else {
                ConnectionLog.logInfo(TAG, "[SAP] onError -> onAccessoryDisconnected");
                onDeviceDetached(accessory, -1);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns. Any flag set above has already been
            // used by onDeviceDetached by this point.
            mIsRequestedDisconnect = false;
            DebugUtil2.makeToast(mContext, "[SAP] onError");
        }

    }

    @Override
    public void onDeviceAttached(SamDevice accessory) {
        // Only logs. It does not change the connection state or notify listeners.
        ConnectionLog.logInfo(TAG, "[SAP] onAccountLoggedIn - " + accessory.getName());
    }

    @Override
    public void onDeviceDisconnected(SamDevice accessory) {
        // Only logs, like onDeviceAttached. The disconnect handling happens in onDeviceDetached.
        ConnectionLog.logInfo(TAG, "[SAP] onAccountLoggedOut - " + accessory.getName());
    }

}
