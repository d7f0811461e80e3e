/*
 * Callback interface that receives a preference and its new boolean value.
 */
package preference.listener;

import android.preference.Preference;

public interface PreferenceChangeListener {
    void onPreferenceChange(Preference preference, boolean newValue);
}
