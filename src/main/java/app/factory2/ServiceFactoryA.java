/*
 * Lazily builds one shared StringSettings on the first getInstance call: CscFeatureReader when
 * DeviceChecker reports feature API support, otherwise FallbackCscFeatureReader. Later calls
 * return the cached object without rechecking.
 */
package app.factory2;

import app.featureimpl.CscFeatureReader;
import app.settings2.StringSettings;
import app.storage.DeviceChecker;
import app.vendor.FallbackCscFeatureReader;

public class ServiceFactoryA {
    private static StringSettings instance = null;

    public static StringSettings getInstance() {
        if (instance == null) {
            if (DeviceChecker.isFeatureApiSupported()) {
                instance = new CscFeatureReader();
            } else {
                instance = new FallbackCscFeatureReader();
            }
        }
        return instance;
    }
}
