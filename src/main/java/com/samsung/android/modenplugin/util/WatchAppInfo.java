package com.samsung.android.modenplugin.util;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.MyAppsSetup;

import java.util.ArrayList;

/**
 * Fields are set only in the constructor, and there are no setters.
 */
public class WatchAppInfo {
    private static final String TAG = WatchAppInfo.class.getSimpleName();

    private String mAppName;
    private String mPackageName;
    private String mVersionName;
    private Context mContext = null;
    private String mDeviceId = null;
    private static ArrayList<MyAppsSetup> mMyAppsSetupList = null;
    private boolean mPreloadStatus;

    public WatchAppInfo(String name, String verName, String packageName,
            boolean preloadStatus, String Classname) {
        // The name and package name are stored as given, null included.
        mAppName = name;
        mPackageName = packageName;

        // A null or empty version name is replaced with "0.0.1", so getVersionName never returns
        // null.
        if (verName != null && !verName.isEmpty()) {
            mVersionName = verName;
        } else {
            Log.d(TAG, "No version name is available for " + mAppName);
            mVersionName = "0.0.1";
        }
        mPreloadStatus = preloadStatus;
    }

    /**
     * Name showing in the UI
     * @return : string
     */
    public String getAppName() {
        return mAppName;
    }

    /**
     * Package name of the application.
     * @return : string
     */
    public String getmPackageName() {
        return mPackageName;
    }

    /**
     * Version name of the application, "0.0.1" if none was given.
     * @return : version name
     */
    public String getVersionName() {
        return mVersionName;
    }

    /**
     * Whether it is pre-loaded binary or non pre-loaded.
     * @return : Boolean
     */
    public boolean getPreloadStatus() {
        return mPreloadStatus;
    }
}
