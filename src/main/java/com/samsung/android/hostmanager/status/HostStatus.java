/*
 * DeviceInfo subclass whose copyFrom overwrites this object with the twenty fields of another
 * DeviceInfo. It reads each getter and passes the values in one setValues call, so the argument
 * order must match setValues' parameter order.
 */
package com.samsung.android.hostmanager.status;

import com.samsung.android.hostmanager.aidl.DeviceInfo;

public class HostStatus extends DeviceInfo {
    /**
     * A null src throws NullPointerException before anything is set.
     */
    public void copyFrom(DeviceInfo src) {
        setValues( src.getDeviceID(),
                 src.getDeviceName(),
                 src.getDevicePlatform(),
                 src.getDevicePlatformVersion(),
                 src.getDeviceType(),
                 src.getModelNumber(),
                 src.getSwVersion(),
                 src.getSalesCode(),
                 src.getCountryCode(),
                 src.getSerialNumber(),
                 src.getMCC(),
                 src.getMNC(),
                 src.getSDKVersion(),
                 src.getResolution(),
                 src.getConnectivity(),
                 src.getAppInfoList(),
                 src.getDeviceFeature(),
                 src.getSecurity(),
                 src.getNotification(),
                 src.getSettings());
    }
}
