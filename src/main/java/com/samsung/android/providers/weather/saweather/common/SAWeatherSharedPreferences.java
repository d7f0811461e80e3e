/*
 * Reads and writes a few config values in the private "weather_config" preferences file, and reads
 * the power saving status from a second file. Each getter opens the file, reads one key with a
 * default and logs the value. Each setter writes one key with apply, so the new value is visible
 * in memory at once while the disk write happens in the background. isUltraPowerSavingMode takes
 * its context from DataSyncManager instead of a parameter.
 */
package com.samsung.android.providers.weather.saweather.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.weather.common.base.utils.SLog;

import app.resources3.DataSyncManager;

public class SAWeatherSharedPreferences {
	private static final String PREF_NAME_CONFIG = "weather_config";
	private static final String PREF_KEY_CONSUMER_VERSION = "consumer_version";
	private static final String PREF_KEY_CONSUMER_UPDATE_VERSION = "consumer_update_version";
	private static final String PREF_KEY_FIRST_ADD_CURRENT_CITY = "weather_first_add_current_city";
	private static final String PREF_KEY_CP_TYPE = "weather_cp_type";
	
	/**
	 * A separate preferences file holding the "ups_mode_status_pref" string read by
	 * isUltraPowerSavingMode.
	 */
	private static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";

	/**
	 * Returns null when no update version was ever saved.
	 */
	public static String getConsumerUpdateVersionf(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME_CONFIG,
				Context.MODE_PRIVATE);
		String updateVersion = pref.getString(PREF_KEY_CONSUMER_UPDATE_VERSION,
				null);
		SLog.d("", "getConsumerUpdateVersionf] " + updateVersion);
		return updateVersion;
	}

	public static String getConsumerVersion(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME_CONFIG,
				Context.MODE_PRIVATE);
		String updateVersion = pref.getString(PREF_KEY_CONSUMER_VERSION, null);
		SLog.d("", "getConsumerVersion] " + updateVersion);
		return updateVersion;
	}

	/**
	 * Defaults to true when the key was never written. Because getBoolean returns a primitive, the
	 * boxed result here is never null.
	 */
	public static Boolean getPrefKeyFirstAddCurrentCity(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME_CONFIG,
				Context.MODE_PRIVATE);
		Boolean value = pref.getBoolean(PREF_KEY_FIRST_ADD_CURRENT_CITY, true);
		SLog.d("", "getPrefKeyFirstAddCurrentCity] " + value);
		return value;
	}

	public static String getInitCpType(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME_CONFIG,
				Context.MODE_PRIVATE);
		String cp = pref.getString(PREF_KEY_CP_TYPE, null);
		SLog.d("", "getInitCpType] " + cp);
		return cp;
	}

	/**
	 * Passing null acts as removing the key, so later reads return null again.
	 */
	public static void setConsumerUpdateVersion(Context context,
			String updateVersion) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREF_NAME_CONFIG, Context.MODE_PRIVATE).edit();
		editor.putString(PREF_KEY_CONSUMER_UPDATE_VERSION, updateVersion);
		// apply updates memory immediately, but the disk write is queued and can be lost if the
		// process dies right away.
		editor.apply();
		SLog.d("", "setConsumerUpdateVersion] " + updateVersion);
	}

	public static void setConsumerVersion(Context context, String version) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREF_NAME_CONFIG, Context.MODE_PRIVATE).edit();
		editor.putString(PREF_KEY_CONSUMER_VERSION, version);
		editor.apply();
		SLog.d("", "setConsumerVersion] " + version);
	}

	public static void setPrefKeyFirstAddCurrentCity(Context context,
			boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREF_NAME_CONFIG, Context.MODE_PRIVATE).edit();
		editor.putBoolean(PREF_KEY_FIRST_ADD_CURRENT_CITY, value);
		editor.apply();
		SLog.d("", "setPrefKeyFirstAddCurrentCity] " + value);
	}

	public static void setInitCpType(Context context, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREF_NAME_CONFIG, Context.MODE_PRIVATE).edit();
		editor.putString(PREF_KEY_CP_TYPE, value);
		editor.apply();
		SLog.d("", "setInitCpType] " + value);
	}
	
	public static boolean isUltraPowerSavingMode() {
		Context context = DataSyncManager.getContext();
		int checkUlta = 0;
		
		SharedPreferences prefs = context.getSharedPreferences(BNR_HM_SHARED_PREFERENCE, Context.MODE_PRIVATE);		
		// The status is stored as a string and parsed. A stored value that isn't an integer makes
		// this method throw NumberFormatException.
		checkUlta = Integer.parseInt(prefs.getString("ups_mode_status_pref", "0"));
		
        SLog.d("", "UltraPowerSavingMode value : " + checkUlta);
        
        // Only values above 1 count. A missing key parses as 0, and both 0 and 1 return false,
        // while 2 returns true.
        if (checkUlta > 1) {
            return true;
        } else {
        	return false;
        }
	}
}
