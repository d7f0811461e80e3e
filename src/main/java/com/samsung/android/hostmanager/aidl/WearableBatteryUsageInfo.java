/*
 * Gathers one device's battery figures and a list of per-app usage entries and passes them through
 * a Parcel. writeToParcel emits three strings, four ints, an entry count and then each app entry
 * through writeParcelable. readFromParcel reads back the same sequence and uses the count to
 * decide how many entries follow. The appUsages list is created empty and reused on each read.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class WearableBatteryUsageInfo implements Parcelable {
    private String deviceName;
    private String deviceAddress;
    private String deviceType;
    private int batteryLevel;
    private int usageTime;
    private int standbyTime;
    private int chargeTime;
    /**
     * Field initializers run before the constructor body, so the Parcel constructor always finds a
     * list to fill. With no setter in this class, the list stays empty unless it is filled from a
     * parcel.
     */
    private ArrayList<WearableBatteryUsageAppInfo> appUsages = new ArrayList<WearableBatteryUsageAppInfo>();

    public WearableBatteryUsageInfo() {
    }

    public WearableBatteryUsageInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<WearableBatteryUsageInfo> CREATOR = new Creator<WearableBatteryUsageInfo>() {
        @Override
        public WearableBatteryUsageInfo createFromParcel(Parcel source) {
            return new WearableBatteryUsageInfo(source);
        }

        @Override
        public WearableBatteryUsageInfo[] newArray(int size) {
            return new WearableBatteryUsageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        this.deviceName = in.readString();
        this.deviceAddress = in.readString();
        this.deviceType = in.readString();
        this.batteryLevel = in.readInt();
        this.usageTime = in.readInt();
        this.standbyTime = in.readInt();
        this.chargeTime = in.readInt();

        // This is the count written ahead of the entries. For example, 2 means two readParcelable
        // calls follow.
        int appSize = in.readInt();
        if (appUsages != null) {
            // Clearing first means that reading into an existing object replaces its entries
            // instead of adding to them.
            appUsages.clear();
            for (int i = 0; i < appSize; i++) {
                // readParcelable needs a class loader that can find WearableBatteryUsageAppInfo,
                // to resolve the class name that writeParcelable stored before each entry.
                WearableBatteryUsageAppInfo app = in.readParcelable(WearableBatteryUsageAppInfo.class.getClassLoader());
                appUsages.add(app);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceAddress);
        dest.writeString(deviceType);
        dest.writeInt(batteryLevel);
        dest.writeInt(usageTime);
        dest.writeInt(standbyTime);
        dest.writeInt(chargeTime);
        dest.writeInt(appUsages.size());

        Iterator<WearableBatteryUsageAppInfo> it = appUsages.iterator();
        while (it.hasNext()) {
            WearableBatteryUsageAppInfo app = it.next();
            // writeParcelable stores each entry's class name ahead of its fields, which lets the
            // reader rebuild the entry with readParcelable.
            dest.writeParcelable(app, flags);
        }
    }
}
