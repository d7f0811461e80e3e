/*
 * Lazily builds one shared SettingsStore on the first getInstance call: FloatingFeatureReader when
 * DeviceChecker reports feature API support, otherwise FallbackFloatingFeatureReader. Later calls
 * return the cached object without rechecking.
 */
package app.factory2;

import app.featureimpl.FloatingFeatureReader;
import app.settings2.SettingsStore;
import app.storage.DeviceChecker;
import app.vendor.FallbackFloatingFeatureReader;

public class ServiceFactoryB {

    private static SettingsStore instance = null;

    public static SettingsStore getInstance() {
        if (instance == null) {
            if (DeviceChecker.isFeatureApiSupported()) {
                instance = new FloatingFeatureReader();
            } else {
                instance = new FallbackFloatingFeatureReader();
            }
        }
        return instance;
    }
}
