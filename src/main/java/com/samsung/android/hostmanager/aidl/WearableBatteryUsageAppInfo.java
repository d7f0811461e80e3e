/*
 * Carries one app's battery-use entry (a package name, an app name, summary text and a percentage)
 * through a Parcel. WearableBatteryUsageInfo writes a list of these inside its own parcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WearableBatteryUsageAppInfo implements Parcelable {
    /**
     * The fields are public and have no checks; nothing in this class keeps usagePercent within 0
     * to 100.
     */
    public String packageName;
    public String appName;
    public String usageSummary;
    public int usagePercent;

    public WearableBatteryUsageAppInfo() {
    }

    public WearableBatteryUsageAppInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<WearableBatteryUsageAppInfo> CREATOR = new Creator<WearableBatteryUsageAppInfo>() {
        @Override
        public WearableBatteryUsageAppInfo createFromParcel(Parcel source) {
            return new WearableBatteryUsageAppInfo(source);
        }

        @Override
        public WearableBatteryUsageAppInfo[] newArray(int size) {
            return new WearableBatteryUsageAppInfo[size];
        }
    };

    /**
     * Reads three strings and then one int, matching writeToParcel. A mismatch would also throw
     * off the reads of every later field in an enclosing WearableBatteryUsageInfo.
     */
    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        usageSummary = in.readString();
        usagePercent = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(usageSummary);
        dest.writeInt(usagePercent);
    }
}
