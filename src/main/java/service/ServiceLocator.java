/*
 * Returns one shared DeviceHelper, choosing BluetoothAliasManager or BluetoothDeviceHelper by
 * DeviceChecker.isSupported() on the first call; later calls return that object without checking
 * again.
 */
package service;

import app.storage.DeviceChecker;
import bluetooth.alias.BluetoothAliasManager;
import bluetooth.device2.BluetoothDeviceHelper;
import device.DeviceHelper;

public class ServiceLocator {
    private static DeviceHelper instance = null;

    public static DeviceHelper getInstance() {
        if (instance == null) {
            if (DeviceChecker.isSupported()) {
                instance = new BluetoothAliasManager();
            } else {
                instance = new BluetoothDeviceHelper();
            }
        }

        return instance;
    }
}
