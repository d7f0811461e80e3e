package app.vendor;

import app.settings2.SettingsStore;

/**
 * Device feature values on a phone without the vendor feature store: no key is set, and every key
 * gives its default.
 */
public class FallbackFloatingFeatureReader implements SettingsStore {
    @Override
    public boolean hasKey(String key) {
        return false;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
