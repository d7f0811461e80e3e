/*
 * Adapts the FloatingFeature singleton to SettingsStore by forwarding each call. hasKey returns
 * getEnableStatus(key), the same status getBoolean reads but with no default supplied.
 */
package app.vendor;

import app.settings2.SettingsStore;
import com.samsung.android.feature.FloatingFeature;

public class FloatingFeatureReader implements SettingsStore {

    @Override
    public boolean hasKey(String key) {
        return FloatingFeature.getInstance().getEnableStatus(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return FloatingFeature.getInstance().getEnableStatus(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return FloatingFeature.getInstance().getString(key, defaultValue);
    }
}
