/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): Bluetooth
 * device aliases, through BluetoothDevice's public alias calls.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

public class BluetoothDeviceFactory {

    private static final BluetoothDeviceFactory sInstance = new BluetoothDeviceFactory();

    public static BluetoothDeviceFactory get() {
        return sInstance;
    }

    /** The alias of the device, else its name; null when the caller may not read them. */
    public String getAliasName(BluetoothDevice device) {
        try {
            String alias = device.getAlias();
            return alias != null ? alias : device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** True when the alias was set. */
    public boolean setAlias(BluetoothDevice device, String alias) {
        if (Build.VERSION.SDK_INT < 31) {
            return false;
        }
        try {
            return device.setAlias(alias) == 0;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
