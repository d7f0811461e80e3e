package app.preference;

import android.preference.Preference;

import preference.listener.PreferenceChangeListener;

public class PreferenceSummaryColorHandler implements PreferenceChangeListener {

    @Override
    public void onPreferenceChange(Preference pref, boolean enabled) {
        // The enabled flag alone decides whether the summary uses the primary dark colour.
        pref.semSetSummaryColorToColorPrimaryDark(enabled);
    }
}
