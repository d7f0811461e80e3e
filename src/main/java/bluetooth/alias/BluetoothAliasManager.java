/*
 * Wraps three BluetoothDevice calls: setting a device's alias, reading it back, and removing the
 * device's bond.
 */
package bluetooth.alias;

import android.bluetooth.BluetoothDevice;

import bluetooth.device2.BluetoothDeviceHelper;

public class BluetoothAliasManager implements BluetoothDeviceHelper {

    @Override
    public boolean isDeviceNamed(BluetoothDevice device, String s) {
        // True only when setAlias returns the SUCCESS status code; any other status gives false.
        return device.setAlias(s) == android.bluetooth.BluetoothStatusCodes.SUCCESS;
    }

    @Override
    public String getDeviceAlias(BluetoothDevice device) {
        return device.getAlias();
    }

    @Override
    public boolean isDevicePaired(BluetoothDevice device) {
        // Returns whatever removeBond reports for starting the unpairing.
        return device.removeBond();
    }
}
