package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * One app entry of a device status: the fields of an "app" element of the status XML, and its
 * "features" children as attributes (feature name to a map of the feature's text and attributes).
 */
public class AppInfo implements Parcelable {
    private String name;
    private String packageName;
    private String version;
    private String preloaded;
    private String role;
    private String isAppWidget;
    private HashMap<String, HashMap<String, String>> attributes = new HashMap<>();

    public AppInfo() {
    }

    public AppInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPreloaded() {
        return preloaded;
    }

    public void setPreloaded(String preloaded) {
        this.preloaded = preloaded;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setIsAppWidget(String isAppWidget) {
        this.isAppWidget = isAppWidget;
    }

    public HashMap<String, HashMap<String, String>> getAttributes() {
        return attributes;
    }

    public void setAttributes(HashMap<String, HashMap<String, String>> attributes) {
        this.attributes = attributes;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(version);
        dest.writeString(preloaded);
        dest.writeString(role);
        dest.writeString(isAppWidget);
        dest.writeMap(attributes);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        version = in.readString();
        preloaded = in.readString();
        role = in.readString();
        isAppWidget = in.readString();
        attributes = in.readHashMap(HashMap.class.getClassLoader());
    }
}
