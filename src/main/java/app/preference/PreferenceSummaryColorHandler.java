package app.preference;

import android.preference.Preference;

import preference.listener.PreferenceChangeListener;

public class PreferenceSummaryColorHandler implements PreferenceChangeListener {

    @Override
    public void onPreferenceChange(Preference pref, boolean enabled) {
        // Colouring the summary is a vendor addition to Preference; without it there is nothing to set.
    }
}
