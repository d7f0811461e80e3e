/*
 * Singleton that connects and disconnects one Bluetooth accessory through a SamAccessoryManager,
 * keeping the shared BluetoothDeviceState (selected device, pending device, numeric connection
 * state) in step with what the manager reports. Requests arrive through an anonymous
 * SapConnectionCallbacks handed to a ConnectionHandler and an IntentEventHandler, each on its own
 * HandlerThread; the controller in turn posts delayed commands to the ConnectionHandler, for
 * example to retry creating the manager. Manager events come back through the a_2 methods b, c and
 * e, which update the state, notify registered ConnectionListeners and decide whether to
 * reconnect. The callbacks reach the controller only through the static instance field, which is
 * set after the constructor returns.
 */
package app.sap.accessory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;
import com.samsung.android.sdk.accessorymanager.SamDevice;

import app.account3.DebugFlags;
import app.bluetooth.BluetoothDeviceState;
import app.bluetooth.DeviceAddressStorage;
import app.connection2.ConnectionHandler;
import app.connection2.ConnectionListener;
import app.connection2.IntentEventHandler;
import app.storage.StorageContextUtils;
import connection.BluetoothUtil;
import connection.ConnectionLog;
import connection.DebugUtil2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

/**
 * This class controls SAP Connections.
 * State value for control Connection is "BluetoothDeviceState".
 */
public class SapConnectionController implements SamAccessoryManager.a_2 {
    private static String TAG = "SAPConnectionController";
    /**
     * Single shared controller; the anonymous callbacks in initHandlers and the null checks in
     * connectAddress and disconnectDeviceAddress read this field rather than this.
     */
    private static SapConnectionController instance = null;
    private Context context = null;

    private ConnectionHandler connectionHandler = null;
    private IntentEventHandler inputHandler = null;
    /**
     * Null until createSapObject succeeds, and set back to null after an IOException from a
     * connect or disconnect call; the connect and disconnect paths start re-creation when they
     * find it null.
     */
    private SamAccessoryManager accessoryManager = null;
    /**
     * Last SamDevice seen by a connect or disconnect event or found by findConnectedSapDevice; it
     * is only ever assigned non-null values.
     */
    private SamDevice connectedDevice = null;
    /**
     * Counts scheduled re-creation attempts of the manager; reset to 0 before each fresh creation
     * round and after success, and capped at 30 by retryCreateSapObject.
     */
    private int retryCount = 0;
    /**
     * Counts manager rebuilds after an IOException; reset to 0 whenever a connect or disconnect
     * call to the manager goes through, and capped at 3.
     */
    private int retryAfterExceptionCount = 0;
    /**
     * True while a disconnect issued here with requested=true, or flagged by a socket-connect
     * failure, awaits its disconnect event; that event then reconnects instead of notifying
     * listeners and clears the flag.
     */
    private boolean disconnectRequested = false;
    /**
     * Shared state whose connection value is 0 for disconnected, 1 for connecting, 2 for
     * connected, and 3 set just before a disconnect is sent to the manager.
     */
    private BluetoothDeviceState deviceState = null;
    /**
     * Listeners keyed by name; each gets onConnected and, for disconnects not requested here,
     * onDisconnected2 with the device address.
     */
    private HashMap<String, ConnectionListener> callbacks = null;

    /**
     * Falls back to BOND_NONE if reading the bond state throws, so connectAddress then treats the
     * device as unpaired and starts pairing.
     */
    private int getDeviceBondState2(BluetoothDevice device) {
        int bond_state = BluetoothDevice.BOND_NONE;
        try {
            bond_state = device.getBondState();
        } catch (Exception e) {
            ConnectionLog.logCaught(TAG, "getDeviceBondState() : " + e);
        }

        return bond_state;
    }

    /**
     * With a null SamDevice the name comes from the currently selected Bluetooth device, guarded
     * because getName can throw; it stays "unknown" when no device is selected.
     */
    private String getDeviceName(SamDevice device) {
        String name = "unknown";
        if (device == null) {
            try {
                BluetoothDevice btDevice = deviceState.getDevice();
                if (btDevice != null) {
                    name = btDevice.getName();
                }
            } catch (Exception e) {
                ConnectionLog.logCaught(TAG, "getDeviceName" + e);
            }
        } else {
            name = device.b();
        }
        return name;
    }

    /**
     * Same fallback as getDeviceName but without exception handling; an "unknown" result makes the
     * connect and disconnect handlers skip listener notification.
     */
    private String getDeviceAddress(SamDevice device) {
        String address = "unknown";
        if (device == null) {
            BluetoothDevice btDevice = deviceState.getDevice();
            if (btDevice != null) {
                address = btDevice.getAddress();
            }
        } else {
            address = device.a();
        }
        return address;
    }

    /**
     * Lazily builds the controller on the first call; the context from that call is kept and
     * contexts passed later are ignored.
     */
    public static synchronized SapConnectionController getInstance(Context context) {
        if (instance == null) {
            ConnectionLog.logInfo(TAG, "getInstance - no instance. create object");
            instance = new SapConnectionController(context);
        }

        return instance;
    }

    /**
     * Order matters: deviceState and the listener map must exist before initHandlers runs, and
     * initDeviceFromPref needs inputHandler, which initHandlers creates.
     */
    private SapConnectionController(Context context) {
        this.context = context;
        this.deviceState = BluetoothDeviceState.getInstance();
        this.callbacks = new HashMap<String, ConnectionListener>();
        initHandlers();
        this.initDeviceFromPref();

        ConnectionLog.logInfo(TAG, "SAPConnectionController");
    }

    /**
     * Restores the selected device and the pending (last used) device from stored addresses; a
     * stored pre-update address, written by requestDisconnectDevice for reason 11, starts the
     * input handler's connection timer, which the next connect event cancels.
     */
    private synchronized void initDeviceFromPref() {
        ConnectionLog.logInfo(TAG, "initDeviceFromPref");

        String address = DeviceAddressStorage.getDeviceAddress(context);
        String lastUsedAddress = DeviceAddressStorage.getLastUsedDeviceAddress(context);
        String beforeUpdateAddress = DeviceAddressStorage.getConnectedDeviceAddressBeforeUpdate(context);

        if (address != null) {
            deviceState.setDevice(BluetoothUtil.getRemoteDevice(address));
        }

        if (lastUsedAddress != null) {
            deviceState.setPendingDevice(BluetoothUtil.getRemoteDevice(lastUsedAddress));
        }

        if (beforeUpdateAddress != null) {
            inputHandler.startConnectionTimer(beforeUpdateAddress);
        }
    }

    /**
     * Returns true only when a different device is connecting or connected: the new device is
     * recorded as selected and the old one disconnected with requested=true, so the disconnect
     * event then connects the new one. Example: AA selected in state 2, a request for BB gives
     * true; a request for AA gives false.
     */
    private synchronized boolean makeConnectableStatus(String cAddress, BluetoothDevice cDevice) {

        boolean result = false;
        int state = deviceState.getConnectionState();
        BluetoothDevice currentDevice = deviceState.getDevice();

        if (currentDevice == null) {
            ConnectionLog.logInfo(TAG, "makeConnectableStatus : It is first connection.");
        } else if (state == 1 || state == 2) {// connecting or connected
            if (!currentDevice.getAddress().equals(cAddress)) {// need to disconnect first. after that, need to connect.
                ConnectionLog.logCaught(TAG, "makeConnectableStatus : It must request to disconnect before device " + currentDevice.getAddress());
                deviceState.setDevice(cDevice);
                disconnectDeviceAddress(currentDevice.getAddress(), true);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts bonding and returns createBond's result; any exception is logged and reported as
     * false.
     */
    private synchronized boolean pairingDevice(BluetoothDevice device) {
        if (device == null) {
            ConnectionLog.logCaught(TAG, "pairingDevice : device is null");
            return false;
        }
        try {
            ConnectionLog.logCaught(TAG, "pairingDevice : createBond...");
            return device.createBond();
        } catch (Exception e) {
            ConnectionLog.logCaught(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Posts an empty message with the given what-code to the connection handler after waitTimer
     * milliseconds; the action taken for each code is decided by ConnectionHandler.
     */
    private synchronized void requestCommand(int command, int waitTimer) {
        ConnectionLog.logInfo(TAG, "requestCommand : " + command + " - " + waitTimer + " ms");
        connectionHandler.sendEmptyMessageDelayed(command, waitTimer);
    }

    /**
     * Stores the address as the one to connect, then either takes the disconnect-first path
     * (returning true) or selects the device and connects at once, returning connectAddress's
     * result; false when no remote device can be built.
     */
    private synchronized boolean requestConnectDevice(String cAddress) {

        ConnectionLog.logTrimmedValue(TAG, "requestConnectDevice", cAddress);
        DeviceAddressStorage.setConnectDeviceAddress(context, cAddress);
        BluetoothDevice device = BluetoothUtil.getRemoteDevice(cAddress);
        if (device == null) {
            ConnectionLog.logCaught(TAG, "requestConnectDevice : device is null");
            return false;
        }

        if (makeConnectableStatus(cAddress, device)) {
            ConnectionLog.logCaught(TAG, "requestConnectDevice : request to disconnect first.");
        } else {
            deviceState.setDevice(device);
            return connectAddress(cAddress);
        }
        return true;
    }

    /**
     * Clears the stored and selected device before disconnecting, so the later disconnect event,
     * with no selected device, still notifies listeners but does not reconnect.
     */
    private synchronized boolean requestDisconnectDevice(String cAddress, int reason) {

        ConnectionLog.logTrimmedValue(TAG, "requestDisconnectDevice", cAddress);
        DeviceAddressStorage.removeDeviceAddress(context);
        this.deviceState.setDevice(null);

        // The address is kept as the pre-update address so initDeviceFromPref starts the
        // connection timer on the next start.
        if (reason == 11) {
            DeviceAddressStorage.setDeviceAddressBeforeUpdate(context, cAddress);
        }

        return disconnectDevice(cAddress);
    }

    /**
     * Only marks the state disconnected; no manager call is made.
     */
    private void resetState() {
        deviceState.setConnectionState(0);
    }

    /**
     * Schedules the same delayed command 1000 that initHandlers posts at start-up; the count is
     * post-incremented, so the first retry logs count 1.
     */
    private void retryCreateSapObject() {
        // at most 30 tries, 2000 ms apart
        if (retryCount++ < 30) {
            ConnectionLog.logInfo(TAG, "retryCreateSAPObject : try count - " + retryCount);
            requestCommand(1000, 2000);
        } else {
            ConnectionLog.logInfo(TAG, "retryCreateSAPObject : MAX_TRY_COUNT(30) reached. stop it.");
        }
    }

    /**
     * Discards the current manager after an IOException and schedules a new creation round, at
     * most 3 times until a successful connect or disconnect resets the counter.
     */
    private void retryGetSapObjectAfterException() {
        if (retryAfterExceptionCount < 3) {
            if (accessoryManager != null) {
                try {
                    accessoryManager.f();
                } catch (IllegalArgumentException e) {
                    ConnectionLog.logCaught(TAG, "mAccessoryManager is not registered - just ignore");
                }
            }
            accessoryManager = null;
            deviceState.setConnectionState(0);


            ConnectionLog.logCaught(TAG, "mAccessoryManager is crashed. Must retry get object again!!");
            // retryCount is reset so the new creation round gets the full 30 tries.
            retryCount = 0;
            retryCreateSapObject();
            retryAfterExceptionCount++;
        } else {
            ConnectionLog.logCaught(TAG, "retryGetSAPObjectAfterException(): Reach the max retry count");
        }
    }

    /**
     * Refuses a null device, Bluetooth off, locked user storage or a non-owner user, returning
     * false without touching state; otherwise delegates to connectAddress.
     */
    private synchronized boolean connectDevice(BluetoothDevice device) {

        if (device == null) {
            ConnectionLog.logCaught(TAG, "ConnectDevice : device is null");
            return false;
        }

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            ConnectionLog.logCaught(TAG, "[BT_OFF] connectDevice : bluetooth is not enabled state");
            return false;
        }

        //FBE support
        if (!StorageContextUtils.isUserUnlocked2(context)) {
            ConnectionLog.logInfo(TAG, "[FBE] connectDevice : wearable is not supported fbe.");
            return false;
        }

        // Logic must be run in owner user id. - Multi user support
        if (!DebugFlags.isOwnerUser(context)) {
            ConnectionLog.logInfo(TAG, "[MULTI_USER] connectDevice : this logic must be run in owner userId(0)");
            return false;
        }

        // getName can throw, so only the log line is guarded and the connect still proceeds.
        try {
            ConnectionLog.logInfo(TAG, "connectDevice : " + device.getName());
        } catch (Exception e) {
            ConnectionLog.logCaught(TAG, "connectDevice : " + e);
        }

        return connectAddress(device.getAddress());
    }

    /**
     * Returns true once a connect was handed to the manager, a reconnect via disconnect was
     * started, or the device is already listed as connected; false when pairing is needed, the
     * manager cannot be created or the call throws.
     */
    private synchronized boolean connectAddress(String address) {

        ConnectionLog.logTrimmedValue(TAG, "connectDevice", address);

        if (instance == null) {
            ConnectionLog.logCaught(TAG, "mSapController == null");
            return false;
        }

        BluetoothDevice device = BluetoothUtil.getRemoteDevice(address);
        if (device == null) {
            ConnectionLog.logCaught(TAG, "connectDevice : device is null");
            return false;
        }

        // An unbonded device is only asked to pair; the connect has to be requested again after
        // bonding.
        if (getDeviceBondState2(device) == BluetoothDevice.BOND_NONE) {
            ConnectionLog.logInfo(TAG, "connectDevice : bond state is BOND_NONE. it need to request pairing.");
            pairingDevice(device);
            return false;
        }

        // In state 1, disconnect with requested=true so the disconnect event reconnects. In state
        // 2, a listed device has its connect event replayed; otherwise a disconnect is sent and
        // execution falls through to a new connect.
        int state = deviceState.getConnectionState();
        if (state == 1) {// connecting
            ConnectionLog.logInfo(TAG, "connectDevice : isBLEConnectionRunning - disconnect & connect after SAP callback.");
            disconnectDeviceAddress(address, true);
            return true;
        } else if (state == 2) {// connected
            if (findConnectedSapDevice(address)) {
                ConnectionLog.logCaught(TAG, "connectDevice : Connected. Found connected device in SAP");
                return true;
            } else {
                ConnectionLog.logCaught(TAG, "connectDevice : Connected. but no connected device in SAP. disconnect for clear & connect");
                disconnectDeviceAddress(address, true);
            }
        }

        // init SAP object if it is null.
        if (accessoryManager == null) {
            ConnectionLog.logInfo(TAG, "[SAP] connectDevice - SAP object is null.");

            // retryCount is reset so a failed creation starts a fresh round of scheduled retries;
            // this connect itself is abandoned with false.
            retryCount = 0;
            if (!createSapObject(context)) {
                return false;
            }
        }

        try {
            // State goes to connecting before the call, so later requests see the connect in
            // flight.
            deviceState.setConnectionState(1);
            // BLE transport, default assist mode
            accessoryManager.b(address, 4, 0);
            ConnectionLog.logInfo(TAG, "[SAP] mAccessoryManager.connect - BLE & ASSISTMODE_DEFAULT");
            this.retryAfterExceptionCount = 0;
            DebugUtil2.makeToast(context, "[SAP] mAccessoryManager.connect");
            return true;
        } catch (IOException e) {
            ConnectionLog.logNotice(TAG, "mAccessoryManager.connect : IOException occurred" + e.toString());
            e.printStackTrace();
            retryGetSapObjectAfterException();
        } catch (Exception e) {
            ConnectionLog.logNotice(TAG, "mAccessoryManager.connect : Exception occurred" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Connects only when storage is encrypted, starting from a disconnected state through
     * startConnection.
     */
    private synchronized void connectAfterUnlock(BluetoothDevice device) {
        if (StorageContextUtils.isStorageEncrypted(context)) {
            ConnectionLog.logInfo(TAG, "[FBE] device should connect after user unlock");
            startConnection(device);
        }
    }

    /**
     * Forcing state 0 first makes connectAddress skip its connecting and connected branches and
     * issue a fresh connect.
     */
    private synchronized boolean startConnection(BluetoothDevice bd) {
        deviceState.setConnectionState(0);
        return connectDevice(bd);
    }

    /**
     * Each call starts a new HandlerThread and returns its looper, so the two handlers run on
     * separate threads; getLooper blocks until that looper is ready.
     */
    private Looper createLooper(String threadName) {
        HandlerThread handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        return handlerThread.getLooper();
    }

    private void initHandlers() {
        // Every method forwards through the static instance, which is assigned only after the
        // constructor returns, so a callback that ran before getInstance returned would find it
        // null.
        SapConnectionCallbacks callbacks = new SapConnectionCallbacks() {
            @Override
            public boolean createSapObject() {
                return SapConnectionController.instance.createSapObject(context);
            }

            @Override
            public void initiateConnection(BluetoothDevice bd) {
                SapConnectionController.instance.startConnection(bd);
            }

            @Override
            public void connectDevice(BluetoothDevice bd) {
                SapConnectionController.instance.connectDevice(bd);
            }

            @Override
            public void resetState() {
                SapConnectionController.instance.resetState();
            }

            @Override
            public void initDeviceFromPref() {
                SapConnectionController.instance.initDeviceFromPref();
            }

            @Override
            public void requestDisconnect(String address, int reason) {
                SapConnectionController.instance.requestDisconnectDevice(address, reason);
            }

            @Override
            public void connectAfterUnlock(BluetoothDevice device) {
                SapConnectionController.instance.connectAfterUnlock(device);
            }

            @Override
            public void requestConnect(String address) {
                SapConnectionController.instance.requestConnectDevice(address);
            }
        };
        // The connection handler is created first because requestCommand below posts to it.
        connectionHandler = new ConnectionHandler(createLooper("CM:CHThread"), callbacks);
        inputHandler = new IntentEventHandler(createLooper("CM:IHTread"), callbacks, context);

        // Posts command 1000 with a 2000 ms delay at start-up, the same command
        // retryCreateSapObject schedules.
        requestCommand(1000, 2000);
    }

    /**
     * Create SAP object
     */
    private synchronized boolean createSapObject(Context context) {
        // This controller is registered as the event listener; any failure, checked or not,
        // schedules a retry and returns false.
        boolean retVal = true;
        // Create sap object through SAP SDK and set call back objects
        try {
            // Get the SamAccessoryManager object from SAP SDK
            accessoryManager = SamAccessoryManager.e(context.getApplicationContext(), this);
            // Success resets the retry count so a later failure gets a full round of 30 tries.
            this.retryCount = 0;
        } catch (com.samsung.android.sdk.SsdkUnsupportedException e) {
            ConnectionLog.logCaught(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
            retryCreateSapObject();
            retVal = false;
        } catch (Exception e) {
            ConnectionLog.logCaught(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance : Exception");
            e.printStackTrace();
            retryCreateSapObject();
            retVal = false;
        }

        ConnectionLog.logInfo(TAG, "createSAPObject : " + retVal);

        return retVal;
    }

    /**
     * Used by requestDisconnectDevice; requested=false means the disconnect event notifies
     * listeners rather than reconnecting on that account.
     */
    private synchronized boolean disconnectDevice(String address) {

        return disconnectDeviceAddress(address, false);
    }

    /**
     * Returns false without calling the manager when state is already 0 or the manager is missing;
     * in the latter case creation starts but the disconnect is not retried.
     */
    private synchronized boolean disconnectDeviceAddress(String address, boolean requested) {

        ConnectionLog.logTrimmedValue(TAG, "disconnectDevice", address);

        if (instance == null) {
            ConnectionLog.logCaught(TAG, "mSapController == null");
            return false;
        }

        if (deviceState.getConnectionState() == 0) {
            ConnectionLog.logInfo(TAG, "disconnectDevice : already disconnected");
            return false;
        }

        // init SAP object if it is null.
        if (accessoryManager == null) {
            ConnectionLog.logInfo(TAG, "[SAP] disconnectDevice - SAP object is null.");

            this.retryCount = 0;
            createSapObject(context);
            return false;
        }


        try {
            // State 3 and the requested flag are set before the call so they are in place when the
            // disconnect event reads them.
            deviceState.setConnectionState(3);
            this.disconnectRequested = requested;
            // BLE transport
            accessoryManager.c(address, 4);
            ConnectionLog.logInfo(TAG, "[SAP] mAccessoryManager.disconnect - BLE");
            this.retryAfterExceptionCount = 0;
            DebugUtil2.makeToast(context, "[SAP] mAccessoryManager.disconnect");
            return true;
        } catch (IOException e) {
            ConnectionLog.logNotice(TAG, "mAccessoryManager.disconnect : IOException occurred" + e.toString());
            e.printStackTrace();
            retryGetSapObjectAfterException();
        } catch (Exception e) {
            ConnectionLog.logNotice(TAG, "mAccessoryManager.disconnect : Exception occurred" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks for an entry in accessoryManager.d() whose address matches; on a match it selects that
     * device and replays the connect event via c, which sets state 2, notifies listeners and
     * cancels the connection timer.
     */
    private synchronized boolean findConnectedSapDevice(String address) {

        boolean retVal = false;
        for (SamDevice i : accessoryManager.d()) {
            if (address.equals(i.a())) {
                ConnectionLog.logCaught(TAG, "findConnectedSapDevice : find device.");
                connectedDevice = i;
                BluetoothDevice btDevcie = BluetoothUtil.getRemoteDevice(address);
                deviceState.setDevice(btDevcie);
                c(connectedDevice);
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    public ConnectionHandler getConnectionHandler() {
        return connectionHandler;
    }

    public IntentEventHandler getInputHandler() {
        return inputHandler;
    }

    /**
     * Always returns true; a key already present has its listener replaced.
     */
    public synchronized boolean registerCallback(String p_key, ConnectionListener p_instance) {
        ConnectionLog.logInfo(TAG, "registerCallback : " + p_key);
        this.callbacks.put(p_key, p_instance);

        return true;
    }

    // Callback from SAP

    @Override
    public void a(SamDevice accessory) {
        // Only logs; no state changes.
        ConnectionLog.logInfo(TAG, "[SAP] onAccountLoggedIn - " + accessory.b());
    }

    // device disconnected

    @Override
    public void b(SamDevice accessory, int reason) {
        // Disconnect event; a null accessory makes name and address fall back to the selected
        // device.
        if (accessory != null) {
            connectedDevice = accessory;
        }

        String name = getDeviceName(accessory);
        String address = getDeviceAddress(accessory);
        ConnectionLog.logMessage(TAG, "[SAP] onAccessoryDisconnected - " + name);
        DebugUtil2.makeToast(context, "[SAP] onAccessoryDisconnected - " + name);

        //always change the state to disconnected.
        deviceState.setConnectionState(0);

        // Listeners hear only about the selected device, or any device when none is selected, and
        // only when the disconnect was not requested here and the address is known; a switch to
        // another device stays silent.
        if (deviceState.getDevice() == null || deviceState.getDevice().getAddress().equals(address)) {//if current selected device is null or same to this address, do callback.
            if (this.callbacks != null && !this.callbacks.isEmpty()) {
                if (!this.disconnectRequested && !("unknown".equals(address))) {
                    Set<String> keys = this.callbacks.keySet();
                    for (String key : keys) {
                        ConnectionLog.logInfo(TAG, "onAccessoryDisconnected - " + key);
                        this.callbacks.get(key).onDisconnected2(address);
                    }
                }
            }
        } else {
            ConnectionLog.logCaught(TAG, "[SAP] onAccessoryDisconnected - device change case. no callbacks");
        }

        // Reconnecting needs a selected device and Bluetooth on: a requested disconnect reconnects
        // now; otherwise reason 256 reconnects now and any other reason sets state 1. Example:
        // after makeConnectableStatus selected BB and disconnected AA, this connects BB.
        if (deviceState.getDevice() != null) {
            // when bt is off, do not request anything
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                if (this.disconnectRequested) {
                    ConnectionLog.logMessage(TAG, "[SAP] requested to disconnect by GM. should call connect again.");
                    connectDevice(deviceState.getDevice());
                } else {
                    switch (reason) {
                        case 256:// packet corruption
                            ConnectionLog.logMessage(TAG, "[SAP] PACKET_CORRUPTION. call connect again");
                            connectDevice(deviceState.getDevice());
                            break;
                        default:
                            ConnectionLog.logMessage(TAG, "[SAP] expect to connect again automatically at SAP");
                            // SAP reconnects by itself, so let the state connecting.
                            deviceState.setConnectionState(1);
                            break;
                    }
                }
            } else {
                ConnectionLog.logCaught(TAG, "[BT_OFF] do not request anything");
            }
        }
        this.disconnectRequested = false;//reset disconnected status.
    }

    // device connected

    @Override
    public void c(SamDevice accessory) {
        // Connect event: sets state 2, notifies every listener unless the address is unknown, and
        // stops the connection timer started from a stored pre-update address.
        if (accessory != null) {
            connectedDevice = accessory;
        }

        String name = getDeviceName(accessory);
        String address = getDeviceAddress(accessory);
        ConnectionLog.logMessage(TAG, "[SAP] onAccessoryConnected - " + name);
        DebugUtil2.makeToast(context, "[SAP] onAccessoryConnected - " + name);
        this.deviceState.setConnectionState(2);

        if (this.callbacks != null && !this.callbacks.isEmpty() && !("unknown".equals(address))) {
            Set<String> keys = this.callbacks.keySet();
            for (String key : keys) {
                ConnectionLog.logInfo(TAG, "onAccessoryConnected - " + key);
                this.callbacks.get(key).onConnected(address);
            }
        }
        getInputHandler().cancelConnectionTimer();
    }

    @Override
    public void d(SamDevice accessory) {
        // Only logs; no state changes.
        ConnectionLog.logInfo(TAG, "[SAP] onAccountLoggedOut - " + accessory.b());
    }

    // error

    @Override
    public void e(SamDevice accessory, int error) {

        // State is cleared first; each code may then adjust state or the requested flag before the
        // outcome is replayed as a connect or disconnect event.
        this.deviceState.setConnectionState(0);

        try {
            String name = getDeviceName(accessory);
            String address = getDeviceAddress(accessory);

            switch (error) {
                case 2048:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_FATAL (SAP died)");
                    // Schedules the same delayed command 1000 that is posted at start-up.
                    requestCommand(1000, 2000);
                    break;

                case -1879048177:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_ACCESSORY_ALREADY_CONNECTED");
                    // if the device is really connected in SAP, it is handled as a connected case.
                    if (this.findConnectedSapDevice(address)) {
                        return;
                    }
                    // no real connected device in SAP, handle it as disconnected.
                    this.deviceState.setConnectionState(0);
                    break;

                case -1879048176:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_ACCESSORY_NOT_CONNECTED");
                    break;

                case -1073741823:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_ANOTHER_TRANSPORT_TYPE_STILL_ACTIVE");
                    break;
                case -1610612729:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_SOCKET_CONNECT_FAILED");
                    // Setting the flag makes the replayed disconnect event below reconnect the
                    // selected device instead of notifying listeners.
                    this.disconnectRequested = true;
                    break;
                case -1610612726:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_SOCKET_CONNECT_TIMEOUT");
                    break;
                case -1879048173:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , ERROR_OPERATION_IN_PROGRESS");
                    //reset as connecting for operation in progress.
                    this.deviceState.setConnectionState(1);
                    // Returns early so no event is replayed while the operation is still running;
                    // the finally block still clears the requested flag.
                    return;
                case -1342177279:
                case -1342177274:
                case -1342177273:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , SCS_ERROR");
                    break;
                case -999:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - " + name + " , UNKNOWN_ERROR");
                    break;
                default:
                    ConnectionLog.logCaught(TAG, "[SAP] onError - unexpected reason. " + error);
                    break;
            }

            // With state 0 left by the switch, the disconnect event runs with reason -1, which
            // reaches its default branch and sets state 1 when a device is selected and the flag
            // is clear.
            if (deviceState.isConnected()) {
                ConnectionLog.logInfo(TAG, "[SAP] onError -> onAccessoryConnected");
                c(accessory);
            } else {
                ConnectionLog.logInfo(TAG, "[SAP] onError -> onAccessoryDisconnected");
                b(accessory, -1);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            disconnectRequested = false;
            DebugUtil2.makeToast(context, "[SAP] onError");
        }

    }
}
