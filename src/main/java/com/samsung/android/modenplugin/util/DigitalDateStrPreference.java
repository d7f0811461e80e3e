package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the date and time texts that the watch sends for its digital clock
 * ("digital_date_str", "digital_time_str").
 */
public class DigitalDateStrPreference {
    private static final String PREF_FILE = "digital_date_str_pref";
    private final SharedPreferences mPreferences;

    public DigitalDateStrPreference(Context context) {
        mPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
