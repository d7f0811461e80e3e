package app.profile;

import app.device.DeviceInfo;

import com.samsung.android.sdk.mobileservice.profile.Profile;

/**
 * Pairs a device with a Profile; both are stored exactly as passed.
 */
public class ProfileInfo {
    private DeviceInfo device;
    private Profile profile;

    public ProfileInfo(DeviceInfo device, Profile profile) {
        this.device = device;
        this.profile = profile;
    }

    public Profile getProfile() {
        return this.profile;
    }

    public DeviceInfo getDevice() {
        return this.device;
    }
}
