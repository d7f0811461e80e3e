package com.samsung.android.uhm.framework.appregistry.data;

/**
 * One row of the device registry (bt_id, names, launch and connection state).
 */
public class DeviceRegistryData {
    public String packageName;
    public String deviceName;
    public String deviceFixedName;
    public String deviceId;
    public int lastLaunch;
    public int connected;
    public String neckletAutoConnection;
    public String modelName;
    public String reservedA;
    public int autoSwitch;

    public DeviceRegistryData(String packageName, String deviceName, String deviceId, int lastLaunch, int connected,
                              String neckletAutoConnection, String deviceFixedName) {
        this.packageName = packageName;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.lastLaunch = lastLaunch;
        this.connected = connected;
        this.neckletAutoConnection = neckletAutoConnection;
        this.deviceFixedName = deviceFixedName;
    }

    public DeviceRegistryData(String packageName, String deviceName, String deviceFixedName, String deviceId,
                              int lastLaunch, int connected, String modelName, int autoSwitch) {
        this(packageName, deviceName, deviceFixedName, deviceId, lastLaunch, connected, null, modelName, null,
                autoSwitch);
    }

    public DeviceRegistryData(String packageName, String deviceName, String deviceFixedName, String deviceId,
                              int lastLaunch, int connected, String neckletAutoConnection, String modelName,
                              int autoSwitch) {
        this(packageName, deviceName, deviceFixedName, deviceId, lastLaunch, connected, neckletAutoConnection,
                modelName, null, autoSwitch);
    }

    public DeviceRegistryData(String packageName, String deviceName, String deviceFixedName, String deviceId,
                              int lastLaunch, int connected, String neckletAutoConnection, String modelName,
                              String reservedA, int autoSwitch) {
        this.packageName = packageName;
        this.deviceName = deviceName;
        this.deviceFixedName = deviceFixedName;
        this.deviceId = deviceId;
        this.lastLaunch = lastLaunch;
        this.connected = connected;
        this.neckletAutoConnection = neckletAutoConnection;
        this.modelName = modelName;
        this.reservedA = reservedA;
        this.autoSwitch = autoSwitch;
    }

    @Override
    public String toString() {
        return "DeviceRegistryData{packageName=" + packageName + ", deviceName=" + deviceName
                + ", deviceFixedName=" + deviceFixedName + ", deviceId=" + deviceId + ", lastLaunch=" + lastLaunch
                + ", connected=" + connected + ", neckletAutoConnection=" + neckletAutoConnection
                + ", modelName=" + modelName + ", reservedA=" + reservedA + ", autoSwitch=" + autoSwitch + "}";
    }
}
