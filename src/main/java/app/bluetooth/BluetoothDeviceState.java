/*
 * Keeps the app's Bluetooth connection state in one lazily created shared object. The object holds
 * a current device, a pending device and an integer connection state, and logs each read and write
 * through ConnectionLog. setDevice also copies any non-null device into the pending slot before
 * storing it. isRequestedPairingDevice checks a given address against the stored current device.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import connection.ConnectionLog;

public class BluetoothDeviceState {
    private BluetoothDevice device = null;
    private BluetoothDevice pendingDevice = null;
    private int connectionState = 0;
    private String tag = "DeviceData";
    private static BluetoothDeviceState instance;

    /**
     * The object is created on the first call, and every later caller gets that same object.
     */
    public static BluetoothDeviceState getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceState();
        }
        return instance;
    }

    public int getConnectionState() {
        ConnectionLog.logVerbose(tag, "getConnectionState : " + connectionState);
        return connectionState;
    }

    public BluetoothDevice getDevice() {
        ConnectionLog.logTrimmedValue(tag, "getDevice", describeDevice(device));
        return device;
    }

    private String describeDevice(BluetoothDevice bluetoothDevice) {
        return bluetoothDevice == null ? null : bluetoothDevice.toString();
    }

    public boolean isConnected() {
        // Only the value 2 counts as connected, so the initial 0 and any other state report false.
        return connectionState == 2;
    }

    public boolean isRequestedPairingDevice(String address) {
        ConnectionLog.logInfo(this.tag, "isRequestedPairingDevice - " + address);
        BluetoothDevice bluetoothDevice = this.device;
        if (bluetoothDevice != null) {
            String storedDeviceAddress = bluetoothDevice.getAddress();
            ConnectionLog.logInfo(this.tag, "isRequestedPairingDevice - storedAddress : " + storedDeviceAddress);
            // The comparison is an exact, case-sensitive String.equals, so an address differing
            // only in letter case does not match. A device that reports a null address never
            // matches.
            return storedDeviceAddress != null && storedDeviceAddress.equals(address);
        } else {
            return false;
        }
    }

    public void setConnectionState(int state) {
        ConnectionLog.logInfo(this.tag, "[STATE] setConnectionState : " + this.connectionState + " -> " + state);
        this.connectionState = state;
    }

    public void setDevice(BluetoothDevice device) {
        ConnectionLog.logTrimmedValue(tag, "setDevice", describeDevice(device));
        // Passing null clears the current device but leaves the last pending device in place.
        if (device != null) {
            setPendingDevice(device);
        }
        this.device = device;
    }

    public void setPendingDevice(BluetoothDevice device) {
        this.pendingDevice = device;
    }
}
