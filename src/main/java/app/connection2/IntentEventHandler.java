/*
 * Handles Bluetooth, boot, user-unlock and plugin-update broadcasts that arrive as Intents in
 * Message.obj, sending each intent action to its own private handler. ACL events are only logged.
 * Adapter, boot, bond, unlock and plugin events become connect, disconnect or reset requests on
 * the SAPControllerInterface, mostly for the device stored in DeviceData. A second Handler on the
 * BluetoothConnectionManager looper holds a delayed forced connect, which the plugin-update event
 * cancels.
 */
package app.connection2;

import com.samsung.android.hostmanager.connectionmanager.SAPControllerInterface;
import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.DeviceAddressStorage;
import app.sap.accessory.BluetoothConnectionManager;
import connection.BluetoothUtil;
import connection.ConnectionLog;

public class IntentEventHandler extends Handler {

    private static String LOG_TAG = "IntentEventHandler";
    private Context context;
    private SAPControllerInterface connectionManager;
    /**
     * Holds the delayed forced connect on the BluetoothConnectionManager looper rather than on
     * this handler's own looper.
     */
    private Handler timerHandler;

    public IntentEventHandler(Looper looper, SAPControllerInterface connectionManager, Context context) {
        super(looper);
        ConnectionLog.logInfo(LOG_TAG, "ConnectionHandler");
        this.connectionManager = connectionManager;
        this.context = context;
        timerHandler = new Handler(BluetoothConnectionManager.getLooper());
    }

    /**
     * Only logs the event. A missing device extra or a failing getName() is caught and logged
     * instead of escaping handleMessage.
     */
    private void onAclConnected(Intent intent) {
        try {
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            ConnectionLog.logInfo(LOG_TAG, "[EVENT] BluetoothDevice.ACTION_ACL_CONNECTED : " + btDevice.getName());
        } catch (Exception e) {
            ConnectionLog.logCaught(LOG_TAG, "[EVENT] BluetoothDevice.ACTION_ACL_CONNECTED : " + e);
        }
    }

    /**
     * Gives the disconnect event the same logging-only treatment as onAclConnected.
     */
    private void onAclDisconnected(Intent intent) {
        try {
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            ConnectionLog.logInfo(LOG_TAG, "[EVENT] BluetoothDevice.ACTION_ACL_DISCONNECTED : " + btDevice.getName());
        } catch (Exception e) {
            ConnectionLog.logCaught(LOG_TAG, "[EVENT] BluetoothDevice.ACTION_ACL_DISCONNECTED : " + e);
        }
    }

    private void onAdapterStateChanged(Intent intent) {
        // A missing EXTRA_STATE yields the default 100, which matches neither STATE_OFF nor
        // STATE_ON, so handleAdapterState takes no action for it.
        int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 100);
        ConnectionLog.logInfo(LOG_TAG, "[EVENT] BluetoothAdapter.ACTION_STATE_CHANGED : " + adapterState);
        // initDeviceFromPref runs on every adapter change, before handleAdapterState reads the
        // device from DeviceData.
        connectionManager.initDeviceFromPref();
        handleAdapterState(adapterState);
    }

    private void onBondStateChanged(Intent intent) {
        // BluetoothDevice.ERROR is the default for a missing extra; that value matches neither
        // branch below, so such an event is only logged.
        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
        int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Without a device there is no address to compare, so the event is dropped before any
        // request is made.
        if (device == null) {
            ConnectionLog.logInfo(LOG_TAG, "actionBondStateChanged: BluetoothDevice is null");
            return;
        }
        try {
            ConnectionLog.logInfo(LOG_TAG, "[EVENT] BluetoothDevice.ACITON_BOND_STATE_CHANGED : " + device.getName());
        } catch (Exception e) {
            ConnectionLog.logCaught(LOG_TAG, "[EVENT] BluetoothDevice.ACITON_BOND_STATE_CHANGED : " + e);
        }
        ConnectionLog.logInfo(LOG_TAG, "actionBondStateChanged : " + previousBondState + " -> " + bondState);
        BluetoothDevice connectedDevice = DeviceData.getInstance().getDevice();
        // Unbonding the stored device forces a disconnect. Unbonding any other
        // device is ignored.
        if (bondState == BluetoothDevice.BOND_NONE) {
            if (connectedDevice != null && connectedDevice.getAddress().equals(device.getAddress())) {
                ConnectionLog.logInfo(LOG_TAG, "actionBondStateChanged : BOND_NONE - unbonded request disconnect");
                connectionManager.requestDisconnectDevice(device.getAddress());
            }
        } else if (bondState == BluetoothDevice.BOND_BONDED && DeviceData.getInstance().isRequestedPairingDevice(device.getAddress())) {
            ConnectionLog.logInfo(LOG_TAG, "actionBondStateChanged : BOND_BONDED - bonded request connect");
            connectionManager.requestConnectDevice(device.getAddress());
        }
    }

    /**
     * After boot this acts as if the adapter had just turned on, but only when Bluetooth is
     * already on; otherwise nothing happens.
     */
    private void onBootCompleted() {

        ConnectionLog.logInfo(LOG_TAG, "[EVENT] Intent.ACTION_BOOT_COMPLETED");
        if (BluetoothUtil.isBluetoothOn()) {
            handleAdapterState(BluetoothAdapter.STATE_ON);
        }
    }

    /**
     * With an intent, the address comes from its device_id extra; without one, it comes from the
     * pre-update address in DeviceAddressStorage. If no address is found, nothing happens and the
     * stored address is kept. If one is found, the stored address is removed first and then a
     * connect is requested.
     */
    private void onPluginUpdateFinished(Intent intent) {
        ConnectionLog.logInfo(LOG_TAG, "[HM] Plugin update finished in tUHM");
        String addr = null;
        String addrFromTuhm;
        if (intent != null) {
            addrFromTuhm = intent.getStringExtra("device_id");
            if (addrFromTuhm == null) {
                ConnectionLog.logInfo(LOG_TAG, "device_id from tUHM is null");
            } else {
                addr = addrFromTuhm;
            }
        } else {
            addrFromTuhm = DeviceAddressStorage.getConnectedDeviceAddressBeforeUpdate(context);
            if (addrFromTuhm == null) {
                ConnectionLog.logInfo(LOG_TAG, "device address before update is null");
            } else {
                addr = addrFromTuhm;
            }
        }
        if (addr == null) {
            return;
        }

        DeviceAddressStorage.removeConnectedDeviceAddressBeforeUpdate(context);
        connectionManager.requestConnectDevice(addr);
    }

    /**
     * Reconnects the device stored in DeviceData after the user unlocks; with no stored device it
     * does nothing.
     */
    private void onUserUnlocked(Intent intent) {
        ConnectionLog.logInfo(LOG_TAG, "[EVENT] Intent.ACTION_USER_UNLOCKED");
        BluetoothDevice device = DeviceData.getInstance().getDevice();
        if (device == null) {
            return;
        }
        connectionManager.connectDeviceAfterUserUnlocked(device);
    }

    /**
     * Acts only when DeviceData holds a device. STATE_OFF resets the connection state and STATE_ON
     * reconnects that device with a state reset. Transitional states such as turning on or turning
     * off fall through untouched.
     */
    private void handleAdapterState(int state) {
        BluetoothDevice device = DeviceData.getInstance().getDevice();
        if (device == null) {
            return;
        }
        ConnectionLog.logInfo(LOG_TAG, "actionAdapterStateChanged");
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                connectionManager.resetConnectionState();
                break;
            case BluetoothAdapter.STATE_ON:
                connectionManager.connectDeviceWithStateReset(device);
                break;
        }

    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be an Intent or null; any other type makes this cast throw.
        Intent intent = (Intent) msg.obj;

        if (intent == null) {
            ConnectionLog.logCaught(LOG_TAG, "Intent is null");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            ConnectionLog.logCaught(LOG_TAG, "Intent action is null");
            return;
        }
        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            onAclConnected(intent);
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            onAclDisconnected(intent);
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            onAdapterStateChanged(intent);
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            onBootCompleted();
        } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            onBondStateChanged(intent);
        } else if (action.equals(Intent.ACTION_USER_UNLOCKED)) {
            onUserUnlocked(intent);
        } else if (action.equals("com.samsung.android.app.watchmanager.PLUGIN_UPDATE_FINISH_IN_TUHM")) {
            cancelConnectionTimer();
            onPluginUpdateFinished(intent);

        } else {
            ConnectionLog.logCaught(LOG_TAG, "unexpected intent enter here");
        }


    }

    /**
     * Passing null to removeCallbacksAndMessages clears every pending runnable and message on
     * timerHandler, not just the one posted by startConnectionTimer.
     */
    public void cancelConnectionTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Schedules requestConnectDevice(deviceId) on timerHandler 30 * 1000 = 30000 ms later. Calling
     * this twice without cancelling queues two forced connects.
     */
    public void startConnectionTimer(final String deviceId) {
        ConnectionLog.logInfo(LOG_TAG, "set connection timer");
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectionLog.logInfo(LOG_TAG, "Connection 30sec timeout, force connect");
                connectionManager.requestConnectDevice(deviceId);
            }
        }, 30 * 1000);
    }


}
