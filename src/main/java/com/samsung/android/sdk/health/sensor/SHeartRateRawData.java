/*
 * Holds one raw heart-rate sample, a sampling time and a rate, and serializes it as a long, an
 * int, then the inherited extras Bundle. SHeartRateMonitor writes arrays of these, rebuilding each
 * element from just its two fields before writing. Both constructors start the fields at
 * Long.MAX_VALUE and Integer.MAX_VALUE, and the Parcel constructor then reads both.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SHeartRateRawData extends SensorBase implements Parcelable {
    public long samplingTime;
    public int heartRate;

    public SHeartRateRawData() {
        this.samplingTime = 0x7FFFFFFFFFFFFFFFL;
        this.heartRate = 0x7FFFFFFF;
    }

    public SHeartRateRawData(final Parcel parcel) {
        this.samplingTime = 0x7FFFFFFFFFFFFFFFL;
        this.heartRate = 0x7FFFFFFF;
        this.readFromParcel(parcel);
    }

    /**
     * The order must match writeToParcel: samplingTime, heartRate, then extras.
     */
    private void readFromParcel(final Parcel parcel) {
        this.samplingTime = parcel.readLong();
        this.heartRate = parcel.readInt();
        this.extras= parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "[HeartRateMonitor HeartRateRawData] samplingTime : " + this.samplingTime + ", heartRate: " + this.heartRate;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeLong(this.samplingTime);
        parcel.writeInt(this.heartRate);
        parcel.writeBundle(this.extras);
    }

    public static final Creator<SHeartRateRawData> CREATOR = new Creator<SHeartRateRawData>() {
        public SHeartRateRawData createFromParcel(final Parcel parcel) {
            return new SHeartRateRawData(parcel);
        }

        public SHeartRateRawData[] newArray(final int size) {
            return new SHeartRateRawData[size];
        }
    };
}
