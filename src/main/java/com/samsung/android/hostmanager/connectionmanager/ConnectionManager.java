package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.autoswitch.AutoSwitchManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionCallback;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionHandler;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.DynamicBroadcastReceiver;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.IntentEventHandler;
import connection.BluetoothUtil;
import connection.ConnectionLog;

/**
 * Front end to the SAPConnectionController singleton. Public operations lock on this instance.
 * Connect and disconnect requests become Messages handled on the controller's ConnectionHandler.
 */
public class ConnectionManager {

    private static final String TAG = "ConnectionManager";

    private SAPConnectionController mSAPController = null;

    private ConnectionHandler mConnectionHandler = null;

    private IntentEventHandler mIntentEventHandler = null;

    private DynamicBroadcastReceiver mDynamicBroadcastReceiver;

    private AutoSwitchManager mAutoSwitchManager = null;

    /**
     * The looper and worker thread are static, so all instances share one CM thread.
     */
    private static Looper mLooperForCM;

    private static HandlerThread mWorkerThread;

    private static Context mContext;

    /**
     * ConnectionManager is get a context of application
     */
    public ConnectionManager(Context appContext) {
        init(appContext);
    }

    /**
     * Get a context and make a instance of controller
     */
    private synchronized void init(Context appContext) {
        ConnectionLog.logInfo(TAG, "[INIT] init");

        // Only the application context is kept in the static field, so a shorter-lived Context
        // passed by the caller is not held.
        mContext = appContext.getApplicationContext();
        mSAPController = SAPConnectionController.getInstance(mContext);

        mConnectionHandler = mSAPController.getConnectionHandler();

        mIntentEventHandler = mSAPController.getIntentEventHandler();

        // The receiver must exist before addIntentFilter registers it, so this line has to stay
        // above that call.
        mDynamicBroadcastReceiver = new DynamicBroadcastReceiver(mIntentEventHandler);

        mAutoSwitchManager = AutoSwitchManager.getInstance(mContext);

        addIntentFilter();
    }

    /**
     * The static synchronized method locks on the class, so concurrent first calls start only one
     * HandlerThread. getLooper() blocks until the thread's looper is ready.
     */
    public synchronized static Looper getCMMainLooper() {
        if (mLooperForCM == null) {
            // Lazy-load after being needed
            ConnectionLog.logInfo(TAG, "mLooperForCM looper - no instance. create object");
            mWorkerThread = new HandlerThread("THR:CMMainThread");
            mWorkerThread.start();
            mLooperForCM = mWorkerThread.getLooper();
        }

        return mLooperForCM;
    }

    /**
     * Executes the connection message by user's manual
     *
     * If BT is off, turn on BT first
     *
     * @param address
     *            Bluetooth address of accessory
     */
    public synchronized boolean connectDevice(String address) {

        ConnectionLog.logInfo(TAG, "[HM] connectDevice : " + address);

        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        boolean returnValue = false;
        // With no Bluetooth adapter, the connect command is still queued right away and its send
        // result is returned.
        if (ba == null) {
            return requestCommand(1001, address);
        } else if (!ba.isEnabled()) {
            ConnectionLog.logInfo(TAG, "When BT turn on by Manual Connect, set setManualConnectionAddr :  " + address);

            // enable() only requests the state change. The returned value is this call's result,
            // not the outcome of the connect command.
            returnValue = ba.enable();
            ConnectionLog.logInfo(TAG, "BT enable is " + returnValue);

            // Waiting for a moment for enduring the time for turning on BT
            mConnectionHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestCommand(1001, address);
                }
            }, 1000L);
        } else {
            // Auto switch is restarted only when Bluetooth is already on.
            mAutoSwitchManager.restart();
            return requestCommand(1001, address);
        }

        return returnValue;
    }

    /**
     * Executes the disconnection message by user's manual
     *
     * @param address
     *            Bluetooth address of accessory
     */
    public synchronized boolean disconnectDevice(String address) {
        ConnectionLog.logInfo(TAG, "[HM] disconnectDevice " + address);

        return requestCommand(1002, address);
    }

    /**
     * Unregister the device from connection manager
     *
     * @param address
     *            Bluetooth address of accessory
     */
    public synchronized boolean unregisterDevice(String address) {
        BluetoothDevice remoteDevice = BluetoothUtil.getRemoteDevice(address);

        // A null result means the address could not be resolved to a device, so nothing is queued.
        if (remoteDevice == null) {
            ConnectionLog.logCaught(TAG, "unregisterDevice - device is null");
            return false;
        }
        return unregisterDevice(remoteDevice);
    }

    /**
     * Unregister the device from connection manager
     *
     * @param device
     *            Bluetooth device of accessory
     */
    public synchronized boolean unregisterDevice(BluetoothDevice device) {
        if (device == null) {
            ConnectionLog.logCaught(TAG, "unregisterDevice - device is null");
            return false;
        }

        ConnectionLog.logInfo(TAG, "[HM] unregisterDevice " + device.getAddress());

        // Unregistering only queues the same disconnect command (1002) as disconnectDevice.
        return disconnectDevice(device.getAddress());
    }

    /**
     * AutoSwitch mode can be turned on/off
     *
     * @param isSwitchOn
     *            turned on/off auto switch mode
     */
    public synchronized void changeAutoSwitchMode(boolean isSwitchOn) {
        ConnectionLog.logInfo(TAG, "[HM] changeAutoSwitchMode - isSwitchON : " + isSwitchOn);
        if (isSwitchOn) {
            mAutoSwitchManager.start();
        } else {
            mAutoSwitchManager.stop();
        }
    }

    /**
     * Register callback for wearable device
     *
     * @param address
     *            bluetooth address
     * @return boolean
     */
    public synchronized boolean registerCallback(String address, ConnectionCallback callback) {
        ConnectionLog.logInfo(TAG, "[HM] registerCallback : " + address);

        return mSAPController.registerCallback(address, callback);
    }

    /**
     * Executes the command message
     *
     * @param command
     *            COMMAND I.D
     * @param obj
     *            Object to send
     */
    public synchronized boolean requestCommand(int command, Object obj) {
        ConnectionLog.logInfo(TAG, "requestCommand : " + command);

        // Uses a pooled Message. sendMessage returns false if the handler's looper is already
        // quitting.
        Message msg = Message.obtain();

        msg.what = command;
        msg.obj = obj;

        return mConnectionHandler.sendMessage(msg);
    }

    /**
     * Add intent filter for connection manager
     *
     */
    private synchronized void addIntentFilter() {
        ConnectionLog.logInfo(TAG, "add intent filter for dynamic receiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(Intent.ACTION_USER_UNLOCKED);

        // Each new instance registers its own receiver for Bluetooth state, bond state and
        // user-unlock broadcasts.
        mContext.registerReceiver(mDynamicBroadcastReceiver, filter);
    }
}
