/*
 * Lazily builds one process-wide FeatureKeys on the first getProvider call, choosing between two
 * implementations by DeviceChecker's device check, then reuses it.
 */
package provider.factory;

import app.feature.SamsungFeatureKeys;
import app.feature2.FeatureFlagProvider;
import app.storage.DeviceChecker;
import app.platform.FeatureKeys;

public class PrimaryProviderHolder {
    private static FeatureKeys provider;

    public static FeatureKeys getProvider() {
        if (provider == null) {
            provider = DeviceChecker.isSamsungDevice() ? new SamsungFeatureKeys() : new FeatureFlagProvider();
        }
        return provider;
    }
}
