/*
 * Wraps a single clock name so it can be passed across a Binder boundary as a Parcelable, written
 * and read as one string.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ClocksOrderSetup implements Parcelable {
    private String clockName;

    /**
     * Leaves clockName null until readFromParcel fills it.
     */
    public ClocksOrderSetup() {
    }

    public ClocksOrderSetup(Parcel p) {
        readFromParcel(p);
    }

    public ClocksOrderSetup(String clockName) {
        this.clockName = clockName;
    }

    /**
     * Public, so besides serving the Parcel constructor it can overwrite the name of an existing
     * instance.
     */
    public void readFromParcel(Parcel p) {
        clockName = p.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(clockName);
    }

    public static final Parcelable.Creator<ClocksOrderSetup> CREATOR = new Parcelable.Creator<ClocksOrderSetup>() {
        public ClocksOrderSetup createFromParcel(Parcel in) {
            return new ClocksOrderSetup(in);
        }

        public ClocksOrderSetup[] newArray(int size) {
            return new ClocksOrderSetup[size];
        }
    };
}
