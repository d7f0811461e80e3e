/*
 * Drives Bluetooth device connections through the SAP connection controller. Construction takes
 * the controller's ConnectionHandler and IntentEventHandler, wraps the event handler in a
 * DynamicBroadcastReceiver, and registers that receiver for adapter state, bond state, user-unlock
 * and plugin-update broadcasts. Connect, disconnect and unregister requests become Message objects
 * with command codes 1001 or 1002, sent to the ConnectionHandler. The AutoSwitchManager is
 * started, stopped or restarted around these sends. Every instance method is synchronized on the
 * manager, while the context, thread and looper are static and shared by all instances.
 */
package app.sap.accessory;

import com.samsung.android.hostmanager.connectionmanager.SAPConnectionController;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionCallback;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionHandler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.connection2.IntentEventHandler;
import com.samsung.android.hostmanager.connectionmanager.autoswitch.AutoSwitchManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.DynamicBroadcastReceiver;
import connection.BluetoothUtil;
import connection.ConnectionLog;

public class BluetoothConnectionManager {
    private static final String TAG = "ConnectionManager";

    /**
     * Created at most once, by the first getLooper call.
     */
    private static HandlerThread handlerThread;
    private static Looper looper;
    /**
     * Static, so each new manager overwrites it with its own application context, and
     * registerDynamicReceiver reads whichever was set last.
     */
    private static Context appContext;

    private SAPConnectionController hostManager = null;
    private ConnectionHandler handler = null;
    private IntentEventHandler eventHandler = null;
    private DynamicBroadcastReceiver receiver;
    private AutoSwitchManager autoSwitch = null;

    public BluetoothConnectionManager(Context context) {
        init(context);
    }

    /**
     * Needs init to have set appContext and built receiver first, and runs once per construction.
     */
    private synchronized void registerDynamicReceiver() {
        ConnectionLog.logInfo(TAG, "add intent filter for dynamic receiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction("android.intent.action.USER_UNLOCKED");
        intentFilter.addAction("com.samsung.android.app.watchmanager.PLUGIN_UPDATE_FINISH_IN_TUHM");
        appContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * Starts one shared HandlerThread on first use and returns its looper. Class-level locking
     * means concurrent first calls create only one thread.
     */
    public static synchronized Looper getLooper() {
        if (looper == null) {
            ConnectionLog.logInfo(TAG, "mLooperForCM looper - no instance. create object");
            handlerThread = new HandlerThread("THR:" + "CMMainThread");
            handlerThread.start();
            looper = handlerThread.getLooper();
        }
        return looper;
    }

    private synchronized void init(Context context) {
        ConnectionLog.logInfo(TAG, "[INIT] init");
        appContext = context.getApplicationContext();
        hostManager = SAPConnectionController.getInstance(appContext);

        handler = hostManager.getConnectionHandler();
        eventHandler = hostManager.getIntentEventHandler();
        // Built before registerDynamicReceiver runs, because that method hands this field to
        // registerReceiver.
        receiver = new DynamicBroadcastReceiver(eventHandler);
        autoSwitch = AutoSwitchManager.getInstance(appContext);
        registerDynamicReceiver();
    }

    public synchronized void setAutoSwitchMode(final boolean start) {
        ConnectionLog.logInfo(TAG, "[HM] changeAutoSwitchMode - isSwitchON : " + start);
        if (start) {
            autoSwitch.start();
        } else {
            autoSwitch.stop();
        }
    }

    /**
     * Returns the enable() result when Bluetooth was off and the connect is deferred. Otherwise it
     * returns the result of queuing command 1001 with the address.
     */
    public synchronized boolean connectDevice(final String address) {
        ConnectionLog.logInfo(TAG, "[HM] connectDevice : " + address);
        // With no adapter, no enabling or auto-switch step happens and the command is sent
        // straight away.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled()) {
                ConnectionLog.logNotice(TAG, "When BT turn on by Manual Connect, set setManualConnectionAddr :  " + address);

                try {
                    boolean isBTEnable = adapter.enable();
                    ConnectionLog.logNotice(TAG, "BT enable is " + isBTEnable);
                    // Connect once Bluetooth has had time to come up
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the handler's thread a second later, after this call has
                            // released the lock; sendCommand takes the manager lock again.
                            sendCommand(1001, address);
                        }
                    }, 1000);
                    // Returning here skips the immediate send below. For example, enable()
                    // returning true yields true before any connect has been queued.
                    return isBTEnable;
                } catch (Exception e) {
                    // If enable() throws, nothing is posted and control falls through to send the
                    // command at once.
                    ConnectionLog.logCaught(TAG, "BT enable is " + e);
                }
            } else {
                // When the adapter is already on, auto-switch is restarted before the connect
                // command is queued.
                autoSwitch.restart();
            }
        }
        return sendCommand(1001, address);
    }

    public synchronized boolean disconnectDevice(final String address, final int disconType) {
        ConnectionLog.logInfo(TAG, "[HM] disconnectDevice " + address + " connType: " + disconType);
        // Auto-switch stays stopped until setAutoSwitchMode(true) or a connect on an enabled
        // adapter restarts it.
        autoSwitch.stop();
        return sendCommandWithArg(1002, disconType, address);
    }

    public synchronized boolean registerCallback(final String address, final ConnectionCallback callback) {
        ConnectionLog.logInfo(TAG, "[HM] registerCallback : " + address);
        return hostManager.registerCallback(address, callback);
    }

    /**
     * Message.obtain takes a message from the pool, and the fields carry cmd in what, arg1 in arg1
     * and obj in obj. The returned boolean is whatever sendMessage reports.
     */
    public synchronized boolean sendCommandWithArg(int cmd, int arg1, Object obj) {
        ConnectionLog.logInfo(TAG, "requestCommand : " + cmd);
        Message msg = Message.obtain();
        msg.what = cmd;
        msg.obj = obj;
        msg.arg1 = arg1;
        return handler.sendMessage(msg);
    }

    /**
     * Same as sendCommandWithArg, except arg1 stays at the zero that an obtained message starts
     * with.
     */
    public synchronized boolean sendCommand(int cmd, Object obj) {
        ConnectionLog.logInfo(TAG, "requestCommand : " + cmd);
        Message msg = Message.obtain();
        msg.what = cmd;
        msg.obj = obj;
        return handler.sendMessage(msg);
    }

    public synchronized boolean unregisterDevice(final BluetoothDevice device) {
        ConnectionLog.logInfo(TAG, "[HM] unregisterDevice " + device.getAddress());
        // Passes -1 as the disconnect type, which travels unchanged in arg1 of command 1002.
        return disconnectDevice(device.getAddress(), -1);
    }

    public synchronized boolean unregisterDeviceByAddress(final String address) {
        BluetoothDevice device = BluetoothUtil.getRemoteDevice(address);
        if (device != null) {
            return unregisterDevice(device);
        } else {
            // An address that BluetoothUtil cannot resolve returns false without sending any
            // command.
            ConnectionLog.logCaught(TAG, "unregisterDevice - device is null");
            return false;
        }
    }
}
