/*
 * Callback surface through which the connection handler and intent-event handler drive the
 * controller: creating the accessory-manager object, connecting, disconnecting, resetting state
 * and reloading stored devices.
 */
package app.sap.accessory;

import android.bluetooth.BluetoothDevice;

/**
 * Callbacks for connection controller class for SAP.
 */

public interface SapConnectionCallbacks {
    boolean createSapObject();
    void initiateConnection(BluetoothDevice bd);
    void connectDevice(BluetoothDevice bd);
    void resetState();
    void initDeviceFromPref();
    void requestDisconnect(String cAddress, int reason);
    void connectAfterUnlock(BluetoothDevice device);
    void requestConnect(String cAddress);
}
