/*
 * Holds an app's id, package name and device id, set once in the constructor and exposed only
 * through getters.
 */
package com.samsung.android.providers.notification.define;

public class AppData {
    private String appId;
    private String packageName;
    private String deviceID;

    public String getAppId() {
        return appId;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getpackageName() {
        return packageName;
    }

    /**
     * The version argument is accepted but not stored, and no getter returns it.
     */
    public AppData(String strAppId, String strPackageName, int version, String strDeviceId) {
        appId = strAppId;
        packageName = strPackageName;
        deviceID = strDeviceId;
    }
}
