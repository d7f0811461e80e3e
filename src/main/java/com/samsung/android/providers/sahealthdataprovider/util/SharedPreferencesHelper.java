/*
 * Wraps the app's default SharedPreferences, opened once in a static initializer from the
 * DataSyncManager context. It stores the connected-device record as Gson JSON, capability strings
 * and flags under a fixed prefix plus the caller's key, and the app version code. Writing a
 * capability string also records the installed version code, which isVersionUpdated later compares
 * against the currently installed one. The device-info and version-check methods are static, while
 * the capability accessors need the object from getInstance.
 */
package com.samsung.android.providers.sahealthdataprovider.util;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.resources3.DataSyncManager;

import com.google.gson.Gson;

public class SharedPreferencesHelper {
    public static final String MOBILE_SAMSUNG_HEALTH_CAPABILITY = "shp_mobile_samsung_health_capability_";
    public static final String BLUETOOTH_ADDRESS_KEY = "shp_moden_bluetooth_address";
    public static final String CONNECTION_STATUS = "connection_Status_";
    public static final String VERSION_INFO = "version_info_";

    public static final String DEVICE_INFO = "device_info_";

    public static final String DEFAULT_STRING = "";
    public static final int DEFAULT_INT = Integer.MIN_VALUE;
    public static final long DEFAULT_LONG = Long.MIN_VALUE;

    public static final String DEVICE_CAPA_UPDATED = "device_capability_";
    public static final String DEVICE_CAPA_LOW_HR_ALERT = "low_hr_alert_";
    public static final String DEVICE_CAPA_PACESETTER = "low_pacesetter_";
    private static SharedPreferencesHelper mSharedHelper;
    private static SharedPreferences prefs;
    static {
        prefs = PreferenceManager.getDefaultSharedPreferences(DataSyncManager.getContext());
    }
    private SharedPreferencesHelper() {
    }

    public static ConnectedDeviceInfo getDeviceInfo() {
        // With no stored record the string is null, and Gson returns null for it, so callers get
        // null rather than an empty holder.
        String variable = prefs.getString(DEVICE_INFO, null);
        Gson helper = new Gson();
        ConnectedDeviceInfo info = null;
        // Malformed JSON is printed and also leaves the result null.
        try {
            info = helper.fromJson(variable, ConnectedDeviceInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Creates the single instance on first call; getSharedHelper uses the same field, so both
     * return the same object.
     */
    public static SharedPreferencesHelper getInstance() {
        if (mSharedHelper == null) {
            mSharedHelper = new SharedPreferencesHelper();
        }
        return mSharedHelper;
    }

    @Deprecated
    public static SharedPreferencesHelper getSharedHelper() {
        if (mSharedHelper == null) {
            mSharedHelper = new SharedPreferencesHelper();
        }
        return mSharedHelper;
    }

    public static boolean isVersionUpdated() {
        // Reads 0 when nothing was stored, so any positive installed version counts as updated
        // until setVersionInfo runs; stored 5 with installed 6 gives true, equal codes give false.
        int versionNo = prefs.getInt(VERSION_INFO, 0);
        PackageInfo packageInfo = null;
        try {
            packageInfo = DataSyncManager.getContext().getPackageManager()
                    .getPackageInfo(DataSyncManager.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode > versionNo;
    }

    public static void setDeviceInfo(ConnectedDeviceInfo info) {
        Gson helper = new Gson();
        // A null info becomes the JSON literal null, which getDeviceInfo reads back as null.
        String connectedDeviceInfoJson = helper.toJson(info);
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putString(DEVICE_INFO, connectedDeviceInfoJson).apply();
    }

    public boolean getHealthCapaUpdate(String capa) {
        // For capa "x" this reads key device_capability_x; a flag never set reads false.
        return prefs.getBoolean(DEVICE_CAPA_UPDATED + capa, false);
    }

    public String getMobileSamsungHealthCapability(String key) {
        // Returns the empty string when the key was never written.
        return prefs.getString(MOBILE_SAMSUNG_HEALTH_CAPABILITY + key, DEFAULT_STRING);
    }

    public void setHealthCapaUpdate(String capa, boolean b) {
        prefs.edit().putBoolean(DEVICE_CAPA_UPDATED + capa, b).apply();
    }

    public void setMobileSamsungHealthCapability(String key, String value) {
        prefs.edit().putString(MOBILE_SAMSUNG_HEALTH_CAPABILITY + key, value).apply();
        // Stamps the installed version code, so isVersionUpdated reports false until the app
        // version changes.
        setVersionInfo();
    }

    public void setVersionInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = DataSyncManager.getContext().getPackageManager()
                    .getPackageInfo(DataSyncManager.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            // Overwrites any earlier stored code with the one installed now.
            prefs.edit().putInt(VERSION_INFO, packageInfo.versionCode).apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
