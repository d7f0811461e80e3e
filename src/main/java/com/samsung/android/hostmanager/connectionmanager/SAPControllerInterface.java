/*
 * Operations that event handlers may invoke on the controller. SAPConnectionController supplies an
 * anonymous implementation that forwards each call to its private methods.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothDevice;

/**
 * Interface between SAPEventHandlers and SapController
 */
public interface SAPControllerInterface {
    void initDeviceFromPref();

    void connectDevice(BluetoothDevice device);

    void connectDeviceAfterUserUnlocked(BluetoothDevice device);

    void connectDeviceWithStateReset(BluetoothDevice device);

    void requestConnectDevice(String address);

    void requestDisconnectDevice(String address);

    boolean createSAPObject();

    void resetConnectionState();
}
