package com.samsung.android.uhm.framework.appregistry.data;

import android.graphics.drawable.Drawable;

/**
 * One row of the app registry: a plug-in package registered for a device.
 */
public class AppRegistryData {
    public String packageName;
    public String appName;
    public String version;
    public String deviceId;
    public Drawable icon;

    public AppRegistryData(String packageName, String appName, String version, String deviceId) {
        this(packageName, appName, version, deviceId, null);
    }

    public AppRegistryData(String packageName, String appName, String version, String deviceId, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.version = version;
        this.deviceId = deviceId;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "AppRegistryData{packageName=" + packageName + ", appName=" + appName + ", version=" + version
                + ", deviceId=" + deviceId + "}";
    }
}
