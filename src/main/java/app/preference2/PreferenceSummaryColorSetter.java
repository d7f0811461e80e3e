package app.preference2;

import android.preference.Preference;

import preference.listener.PreferenceChangeListener;

public class PreferenceSummaryColorSetter implements PreferenceChangeListener {

    @Override
    public void onPreferenceChange(Preference preference, boolean selected) {
        // Forwards the selection flag unchanged to the preference's summary colour setter.
        preference.setTwSummaryColorToColorPrimaryDark(selected);
    }
}
