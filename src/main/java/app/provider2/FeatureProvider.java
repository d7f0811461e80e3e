/*
 * Lazily picks one FeatureChecker implementation on the first call, based on
 * DeviceChecker.isSupported(), and returns that same instance afterwards.
 */
package app.provider2;

import app.device.LockScreenChecker;
import app.feature3.FeatureChecker;
import app.storage.DeviceChecker;
import settings.DefaultFeatureChecker;

public class FeatureProvider {

    private static FeatureChecker instance;

    public static FeatureChecker getInstance() {
        if (instance == null) {
            instance = DeviceChecker.isSupported() ?
                new LockScreenChecker() : new DefaultFeatureChecker();
        }
        return instance;
    }
}
