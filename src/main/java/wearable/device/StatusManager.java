/*
 * Reports a device's info and its connection and pairing state; the factory reads it when
 * evicting.
 */
package wearable.device;

import com.samsung.android.hostmanager.aidl.DeviceInfo;

public interface StatusManager {

    DeviceInfo getWearableDeviceInfo();

    boolean isConnected();

    boolean isPaired();

    DeviceInfo getDeviceInfo();

    void clear();

}
