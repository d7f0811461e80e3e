/*
 * Callback told the target type once a device is ready.
 */
package com.samsung.android.hostmanager.dirRequest;

public interface ISOAgentServiceUtil {
    public void onDeviceReady(String targetType);
}
