package com.samsung.android.hostmanager.setup;

/**
 * The setup manager of a watch of the "Gear" type, which GearDeviceManager creates for each
 * device.
 */
public class GearSetupManager extends SetupManager {
    public GearSetupManager(String deviceId) {
        super(deviceId);
    }
}
