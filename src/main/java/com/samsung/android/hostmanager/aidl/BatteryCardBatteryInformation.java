/*
 * Holds a battery's name, level and status and passes them across a Binder boundary as a
 * Parcelable, in the order name, level, status.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class BatteryCardBatteryInformation implements Parcelable {

    private String batteryName;
    private int batteryLevel;
    private int batteryStatus;

    /**
     * Leaves batteryName null and both ints at 0 until readFromParcel runs.
     */
    public BatteryCardBatteryInformation() {
    }

    public BatteryCardBatteryInformation(Parcel p) {
        readFromParcel(p);
    }

    /**
     * Public so an existing object can be refilled; it must read in the same order writeToParcel
     * writes.
     */
    public void readFromParcel(Parcel p) {
        batteryName = p.readString();
        batteryLevel = p.readInt();
        batteryStatus = p.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(batteryName);
        dest.writeInt(batteryLevel);
        dest.writeInt(batteryStatus);
    }

    public static final Parcelable.Creator<BatteryCardBatteryInformation> CREATOR = new Parcelable.Creator<BatteryCardBatteryInformation>() {
        public BatteryCardBatteryInformation createFromParcel(Parcel in) {
            return new BatteryCardBatteryInformation(in);
        }

        public BatteryCardBatteryInformation[] newArray(int size) {
            return new BatteryCardBatteryInformation[size];
        }
    };
}
