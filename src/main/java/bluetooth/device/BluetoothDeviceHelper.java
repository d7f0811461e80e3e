/*
 * Implements BluetoothDeviceOperations by reaching BluetoothDevice's alias and bond methods
 * through BuildInfo.invoke. Each method passes the device, the method name and any argument, then
 * casts the returned Object to the type it needs.
 */
package bluetooth.device;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceHelper implements bluetooth.device2.BluetoothDeviceOperations {
    String outOfRangeAlertAction = "android.bluetooth.device.action.ACTION_OUT_OF_RANGE_ALERT";
    String rssiInRangeAlertAction = "android.bluetooth.device.action.RSSI_IN_RANGE_ALERT";
    String autoLockServiceAction = "android.bluetooth.device.action.AUTO_LOCK_SERVICE";
    String rssiOutOfRangeAlertAction = "android.bluetooth.device.action.RSSI_OUT_OF_RANGE_ALERT";
    String inRangeAlertAction = "android.bluetooth.device.action.ACTION_IN_RANGE_ALERT";


    // Hidden BluetoothDevice methods are called by reflection
    @Override
    public boolean setDeviceAlias(BluetoothDevice bluetoothDevice, String str) {
        // The result is unboxed from Boolean, so the reflective setAlias call must hand back a
        // Boolean for this cast to succeed.
        return (Boolean) BuildInfo.invoke(bluetoothDevice, "setAlias", str);
    }

    @Override
    public String getDeviceAlias(BluetoothDevice bluetoothDevice) {
        String a = (String) BuildInfo.invoke(bluetoothDevice, "getAlias");
        // A null alias falls back to the device name from getName, while an empty alias is
        // returned unchanged.
        return a == null ? (String) BuildInfo.invoke(bluetoothDevice, "getName") : a;
    }

    @Override
    public boolean removeDeviceBond(BluetoothDevice bluetoothDevice) {
        return (Boolean) BuildInfo.invoke(bluetoothDevice, "removeBond");
    }
}
