/*
 * Persists the device's Bluetooth address in a private shared-preferences file opened through
 * FileEncryptionUtils' encryption context, under a current-address key and a last-used key. Saving
 * writes the same address to both keys, while removal deletes only the current one, so
 * getLastUsedDeviceAddress still returns the earlier address after removeDeviceAddress. Both
 * readers return null when their key has never been written. Writes go through apply, which
 * updates the in-memory values at once and writes to disk in the background.
 */
package com.samsung.android.hostmanager.connectionmanager.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import connection.ConnectionLog;

public class DevicePreference {
	private static final String TAG = DevicePreference.class.getName();
	static final String FILE_NAME = "device_information";
	
	static final String KEY_DEVICE_ADDR = "ble_addr";
	static final String KEY_LAST_USED_DEVICE_ADDR = "ble_last_used_addr";

	/**
	 * Returns true once the edit is queued; apply gives no report of a failed disk write, so true
	 * does not prove the file was saved.
	 */
	public static boolean setDeviceAddress(Context mContext, String address){
		ConnectionLog.logTrimmedValue(TAG, "setDeviceAddress", address);
		boolean result = false;
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = null;
		if(prefs != null){
			editor = prefs.edit();	    	    	
			editor.putString(KEY_DEVICE_ADDR, address);
			editor.putString(KEY_LAST_USED_DEVICE_ADDR, address);
			editor.apply();
			result = true;
		}
		return result;
	}
	
	/**
	 * The last-used key is kept, so a later getLastUsedDeviceAddress still finds the removed
	 * address.
	 */
	public static boolean removeDeviceAddress(Context mContext){
		ConnectionLog.logInfo(TAG, "removeDeviceAddress");
		boolean result = false;
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = null;
		if(prefs != null){
			editor = prefs.edit();	    	    	
			editor.remove(KEY_DEVICE_ADDR);
			editor.apply();
			result = true;
		}
		return result;
	}
	
	public static String getDeviceAddress(Context mContext){
		ConnectionLog.logInfo(TAG, "getDeviceAddress");
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    	// Null both when nothing was saved and after removeDeviceAddress.
    	return prefs.getString(KEY_DEVICE_ADDR, null);
	}

	public static String getLastUsedDeviceAddress(Context mContext){
		ConnectionLog.logInfo(TAG, "getLastUsedDeviceAddress");
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getString(KEY_LAST_USED_DEVICE_ADDR, null);
	}

	
}
