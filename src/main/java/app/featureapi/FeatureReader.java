/*
 * Contract for reading feature values by key, with caller-supplied defaults for int and string
 * lookups.
 */
package app.featureapi;

import android.content.Context;

public interface FeatureReader {
    boolean isAvailable(Context context);
    int getInt(String key, int defaultValue);
    String get(String key);
    String getString(String key, String defaultValue);
}
