package provider.factory;

import app.feature.SamsungFeatureKeys;
import app.feature2.FeatureFlagProvider;
import app.storage.DeviceChecker;
import features.FeatureFlags;

public class PrimaryProviderHolder {
    private static FeatureFlags provider;

    /**
     * Creates the provider on the first call and caches it, so DeviceChecker's device check runs
     * only once.
     */
    public static FeatureFlags getProvider() {
        if (provider == null) {
            provider = DeviceChecker.isSamsungDevice() ? new SamsungFeatureKeys() : new FeatureFlagProvider();
        }
        return provider;
    }
}
