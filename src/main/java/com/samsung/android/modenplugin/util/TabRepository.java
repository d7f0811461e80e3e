/*
 * Persists a single int tab position in a private SharedPreferences file. setTab writes it and
 * getTabPosition reads it back, returning 0 when nothing has been stored yet.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class TabRepository {
    private static final String TAG = TabRepository.class.getSimpleName();

    private static final String PREFERENCE_FILE = "Plugin_Tab_Setting";

    private static final String PREFERENCE_TAB_POSITION = "TabPosition";

    public static final int DEFAULT_TAB_POSITION = 0;

    private Context mContext;

    public TabRepository(Context context) {
        // Keeping the application context avoids holding on to a shorter-lived caller context.
        mContext = context.getApplicationContext();
    }

    private SharedPreferences getPreference() {
        return mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public void setTab(int position) {
        Log.d(TAG, "setTab [" + position + "]");
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(PREFERENCE_TAB_POSITION, position);
        // apply writes asynchronously, but a getTabPosition call right after still sees the new
        // value from the in-memory copy.
        editor.apply();
    }

    public int getTabPosition() {
        int position = getPreference().getInt(PREFERENCE_TAB_POSITION, DEFAULT_TAB_POSITION);
        Log.d(TAG, "getTabPosition [" + position + "]");
        return position;
    }
}
