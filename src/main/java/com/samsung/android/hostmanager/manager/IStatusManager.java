/*
 * Status contract giving wearable and host DeviceInfo, the host device, a stored timestamp and
 * model name, boolean refresh and sync of wearable status, and clear.
 */
package com.samsung.android.hostmanager.manager;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.status.HostDevice;

public interface IStatusManager {

    DeviceInfo getWearableStatus();
    DeviceInfo getHostStatus();
    HostDevice getHostDevice();
    boolean isChangedHostStatus();
    void clear();
    void setTimeStamp(String timeStamp);
    String getTimeStamp();
    void setModelName(String name);
    boolean refreshWearableDevices();
    boolean syncWearableStatus();
    public boolean hasWearableStatus();
}
