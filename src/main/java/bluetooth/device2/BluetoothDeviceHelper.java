/*
 * Declares queries on a Bluetooth device: matching it against a name, reading its alias, and
 * checking whether it is paired.
 */
package bluetooth.device2;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDeviceHelper {

  boolean isDeviceNamed(BluetoothDevice device, String name);

  String getDeviceAlias(BluetoothDevice device);

  boolean isDevicePaired(BluetoothDevice device);

}
