package app.preference2;

import android.preference.Preference;

import preference.listener.PreferenceChangeListener;

public class PreferenceSummaryColorSetter implements PreferenceChangeListener {

    @Override
    public void onPreferenceChange(Preference preference, boolean selected) {
        // Colouring the summary is a vendor addition to Preference; without it there is nothing to set.
    }
}
