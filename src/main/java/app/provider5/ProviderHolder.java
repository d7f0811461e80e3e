/*
 * Lazily builds one shared PreferenceChangeListener on the first call, picking the implementation
 * from DeviceChecker.isSupported(). Later calls return that same instance.
 */
package app.provider5;

import app.preference.PreferenceSummaryColorHandler;
import app.preference2.PreferenceSummaryColorSetter;
import app.storage.DeviceChecker;
import preference.listener.PreferenceChangeListener;

public class ProviderHolder {
    private static PreferenceChangeListener instance;

    public static PreferenceChangeListener getInstance() {
        if (instance == null) {
            instance = DeviceChecker.isSupported() ? new PreferenceSummaryColorHandler() : new PreferenceSummaryColorSetter();
        }
        return instance;
    }
}
