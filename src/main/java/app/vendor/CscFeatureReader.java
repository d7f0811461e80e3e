/*
 * Exposes the CscFeature string lookup through the StringSettings interface, passing the key and
 * default straight through.
 */
package app.vendor;

import app.settings2.StringSettings;
import com.sec.android.app.CscFeature;

public class CscFeatureReader implements StringSettings {

    @Override
    public String getString(String key, String defaultValue) {
        return CscFeature.getInstance().getString(key, defaultValue);
    }
}
