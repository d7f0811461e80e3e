/*
 * Holds the latest firmware version, download URL, binary size and per-language description map as
 * one process-wide singleton. DeviceSWVersionRequest fills it through the package-private setters,
 * and callers read it through the public getters. destroyInstance drops the singleton, so the next
 * getInstance starts again with empty strings and no description map.
 */
package com.samsung.android.hostmanager.ralsanex.utils;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.aidl.RALSANEXData;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;

import java.util.HashMap;

public class DeviceStubData {

    private String swVersion;
    private String downloadURL;
    private long binarySize;

    private static DeviceStubData instance;

    private static final String TAG = "DeviceStubData";

    /**
     * Strings start as "" rather than null, so getters return an empty value before any response
     * has been parsed.
     */
    private DeviceStubData() {
        swVersion = "";
        downloadURL = "";
    }

    public static DeviceStubData getInstance() {
        if (instance == null) {
            instance = new DeviceStubData();
        }
        return instance;
    }

    public String getSWVersion() {
        return swVersion;
    }

    void setSWVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public long getBinarySize() {
        return binarySize;
    }

    void setBinarySize(long binarySize) {
        this.binarySize = binarySize;
    }

    public static void destroyInstance() {
        OTALOG.d(TAG, "clearing the data from the device stub data instance: " + instance);
        // Code that already holds the old instance keeps using it; only later getInstance calls
        // see a fresh object.
        instance = null;
    }



    /**
     * Null until setMapDescription is called, or until getMapDescription fills it from Util.
     */
    private HashMap<String, String> mLanguageMap;

    public void setMapDescription(HashMap<String, String> languageMap) {
        // Keeps the caller's map object itself, so later changes the caller makes to that map show
        // up here.
        mLanguageMap = languageMap;
    }

    /**
     * Falls back to the map stored through Util when this instance has none. Each call wraps the
     * map in a new RALSANEXData.
     */
    public RALSANEXData getMapDescription() {
        if (mLanguageMap == null) {
            mLanguageMap = Util.getLatestSWVersionDownloadDescriptionMap(DataSyncManager.getContext());
        }
        RALSANEXData item = new RALSANEXData();
        item.setDescription(mLanguageMap);
        return item;
    }
}
