package app.vendor;

import app.settings2.StringSettings;

/**
 * Carrier (CSC) feature values on a phone without the vendor feature store: every key gives its
 * default.
 */
public class FallbackCscFeatureReader implements StringSettings {
    @Override
    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}
