package app.profile;

import result.ApiResult;

import com.samsung.android.sdk.mobileservice.profile.Profile;

/**
 * Pairs an API result with a Profile; both are stored exactly as passed.
 */
public class ProfileInfo {
    private ApiResult device;
    private Profile profile;

    public ProfileInfo(ApiResult device, Profile profile) {
        this.device = device;
        this.profile = profile;
    }

    public Profile getProfile() {
        return this.profile;
    }

    public ApiResult getDevice() {
        return this.device;
    }
}
