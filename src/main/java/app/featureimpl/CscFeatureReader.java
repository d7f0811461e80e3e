/*
 * Implements StringSettings by forwarding each string lookup, key and default unchanged, to the
 * SemCscFeature singleton.
 */
package app.featureimpl;

import app.settings2.StringSettings;

import com.samsung.android.feature.SemCscFeature;

public class CscFeatureReader implements StringSettings {
    @Override
    public String getString(String key, String defaultValue) {
        return SemCscFeature.getInstance().getString(key, defaultValue);
    }
}
