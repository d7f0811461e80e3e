/*
 * Implements SettingsStore by forwarding every lookup and its default to the SemFloatingFeature
 * singleton.
 */
package app.featureimpl;

import app.settings2.SettingsStore;

import com.samsung.android.feature.SemFloatingFeature;

public class FloatingFeatureReader implements SettingsStore {
    /**
     * Presence is read as the key's boolean value, so a key stored as false also reports false.
     */
    @Override
    public boolean hasKey(String key) {
        return SemFloatingFeature.getInstance().getBoolean(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return SemFloatingFeature.getInstance().getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return SemFloatingFeature.getInstance().getString(key, defaultValue);
    }
}
