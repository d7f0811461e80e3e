/*
 * A Parcelable record that describes a watch app for one device: name, id, path, download URL,
 * title, and flags for installed, watchface, complication and support state. The full constructor
 * fills every field. Marshalling carries deviceName only, so an instance built from a parcel has
 * every other field at null or false.
 */
package com.samsung.android.hostmanager.br;

import android.os.Parcel;
import android.os.Parcelable;

import app.account3.SafeLog;

public class WatchAppsInfo implements Parcelable {
    private static final String logTag = WatchAppsInfo.class.getSimpleName();
    public String deviceName;
    public String deviceModel;
    private String appName;
    private String appId;
    private String appPath;
    private boolean installed;
    private boolean hasWatchface;
    private boolean hasComplication;
    private String downloadUrl;
    private String title;
    private boolean supported;

    /**
     * Android's Parcel finds this static CREATOR field by name when unmarshalling; newArray covers
     * parcelled arrays.
     */
    public static final Parcelable.Creator<WatchAppsInfo> CREATOR = new Parcelable.Creator<WatchAppsInfo>() {
        @Override
        public WatchAppsInfo createFromParcel(Parcel in) {
            return new WatchAppsInfo(in);
        }

        @Override
        public WatchAppsInfo[] newArray(int size) {
            return new WatchAppsInfo[size];
        }
    };

    /**
     * Leaves every field null or false.
     */
    public WatchAppsInfo() {
    }

    public WatchAppsInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Stores each argument as given, with watchName kept as deviceName and model as deviceModel;
     * no argument is checked.
     */
    public WatchAppsInfo(String watchName, String model, String appName, String appId, String appPath, boolean installed, boolean hasWatchface, boolean hasComplication,
                                String downloadUrl, String title, boolean supported) {
        this.deviceName = watchName;
        this.deviceModel = model;
        this.appName = appName;
        this.appId = appId;
        this.appPath = appPath;
        this.installed = installed;
        this.hasWatchface = hasWatchface;
        this.hasComplication = hasComplication;
        this.downloadUrl = downloadUrl;
        this.title = title;
        this.supported = supported;
    }

    /**
     * The second constructor argument, the package name of the watch app.
     */
    public String getPackageName() {
        return this.deviceModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeLog.logVerbose(logTag, "writeToParcel..." + flags);
        dest.writeString(this.deviceName);
    }

    /**
     * Must read in the order writeToParcel writes, and both touch deviceName alone.
     */
    public void readFromParcel(Parcel in) {
        this.deviceName = in.readString();
    }
}
