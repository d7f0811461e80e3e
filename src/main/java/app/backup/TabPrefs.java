/*
 * Saves and reads the selected tab index in the private "Plugin_Tab_Setting" SharedPreferences
 * file and logs each access. The index defaults to 0 when none was saved.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;

public final class TabPrefs {
	private static final String LOG_TAG = "z";
	private Context appContext;

	// the preference file name.
	private static final String FILE_NAME = "Plugin_Tab_Setting";

	// 「選択Tab」
	public static final String TAB_POSITION = "TabPosition";


	public TabPrefs(Context appContext) {
		// Only the application context is kept, so the caller's context itself is not held.
		this.appContext = appContext.getApplicationContext();
	}

	/**
	 * Returns the SharedPreferences, which allows access to
	 * shared preferences
	 *
	 * @return Returns SharedPreferences Objects
	 */
	private SharedPreferences getPrefs() {
		return appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}


	public int getTabPosition() {
		int val = getPrefs().getInt(TAB_POSITION, 0);
		Logger.debug(LOG_TAG, "getTabPosition [" + val + "]");
		return val;
	}

	public void setTab(int position) {
		Logger.debug(LOG_TAG, "setTab [" + position + "]");
		final SharedPreferences prefs = getPrefs();
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(TAB_POSITION, position);
		// apply() writes to disk asynchronously, but a getTabPosition call right afterwards
		// already sees the new value in memory.
		edit.apply();
	}
}
