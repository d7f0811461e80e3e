/*
 * Lazily created process-wide holder whose public fields keep the connected Bluetooth device and
 * its name, firmware, model and serial strings, each starting as Unknown.
 */
package app.firmware;

import android.bluetooth.BluetoothDevice;

public class DeviceInfo2 {

  public BluetoothDevice device = null;
  public String name = "Unknown";
  public String firmwareVersion = "Unknown";
  public String modelNumber = "Unknown", serialNumber = "Unknown";

  public static DeviceInfo2 getInstance() {
    if(instance==null) instance = new DeviceInfo2();
    return instance;
  } private static DeviceInfo2 instance = null;
  private DeviceInfo2() {

  }

}
