package com.samsung.android.hostmanager.status;

import com.samsung.android.hostmanager.aidl.DeviceInfo;

/**
 * The status of the phone itself (the host of the watch), as a status manager reports it.
 */
public class HostDevice extends DeviceInfo {
}
