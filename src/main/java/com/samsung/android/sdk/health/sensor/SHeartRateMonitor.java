/*
 * Holds one heart-rate reading plus an optional array of SHeartRateRawData samples, and serializes
 * it through an Android Parcel. The reading is made of time, heart rate, event time, interval, snr
 * and snrUnit. Both constructors start every scalar at its type's maximum and rawDataList at null,
 * and the Parcel constructor then reads each field. On write, each raw sample is rebuilt as a new
 * SHeartRateRawData holding just samplingTime and heartRate. The samples the reader gets back
 * therefore lack the originals' extras. toString leaves the raw samples out.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SHeartRateMonitor extends SensorBase implements Parcelable {
    public long time;
    public int heartRate;
    public long eventTime;
    public long interval;
    public float snr;
    public int snrUnit;
    public SHeartRateRawData[] rawDataList;

    public SHeartRateMonitor() {
        this.time = Long.MAX_VALUE;
        this.heartRate = Integer.MAX_VALUE;
        this.eventTime = Long.MAX_VALUE;
        this.interval = Long.MAX_VALUE;
        this.snr = Float.MAX_VALUE;
        this.snrUnit = Integer.MAX_VALUE;
        this.rawDataList = null;
    }

    public SHeartRateMonitor(final Parcel parcel) {
        this.time = Long.MAX_VALUE;
        this.heartRate = Integer.MAX_VALUE;
        this.eventTime = Long.MAX_VALUE;
        this.interval = Long.MAX_VALUE;
        this.snr = Float.MAX_VALUE;
        this.snrUnit = Integer.MAX_VALUE;
        this.rawDataList = null;
        this.readFromParcel(parcel);
    }

    private void readFromParcel(final Parcel parcel) {
        this.time = parcel.readLong();
        this.heartRate = parcel.readInt();
        this.eventTime = parcel.readLong();
        this.interval = parcel.readLong();
        this.snr = parcel.readFloat();
        this.snrUnit = parcel.readInt();
        // Elements arrive as Parcelable[] and are cast one at a time; a null array written by
        // writeToParcel stays null here.
        final Parcelable[] parcelableArray = parcel.readParcelableArray(SHeartRateRawData.class.getClassLoader());
        if (parcelableArray != null) {
            final SHeartRateRawData[] rawDataList = new SHeartRateRawData[parcelableArray.length];
            for (int i = 0; i < parcelableArray.length; ++i) {
                rawDataList[i] = (SHeartRateRawData)parcelableArray[i];
            }
            this.rawDataList = rawDataList;
        }
        else {
            this.rawDataList = null;
        }
        this.extras= parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // Prints the scalar fields only; rawDataList and extras are not included.
        return "[HeartRateMonitor] time =" + this.time + ", " + SensorBase.TimestampFormatter.formatTimestamp(time) + ", heartRate =" + this.heartRate + ", eventTime =" + this.eventTime + ", interval =" + this.interval + ", SNR =" + this.snr + ", SNRUnit =" + this.snrUnit;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeLong(this.time);
        parcel.writeInt(this.heartRate);
        parcel.writeLong(this.eventTime);
        parcel.writeLong(this.interval);
        parcel.writeFloat(this.snr);
        parcel.writeInt(this.snrUnit);
        if (this.rawDataList != null) {
            // raw samples are written as copies carrying only sampling time and heart rate
            final SHeartRateRawData[] array = new SHeartRateRawData[this.rawDataList.length];
            for (int i = 0; i < this.rawDataList.length; ++i) {
                array[i] = new SHeartRateRawData();
                array[i].samplingTime = this.rawDataList[i].samplingTime;
                array[i].heartRate = this.rawDataList[i].heartRate;
            }
            // SHeartRateRawData.writeToParcel appends each copy's own extras Bundle after its two
            // fields, and readParcelableArray reads that Bundle back on the other side.
            parcel.writeParcelableArray(array, flags);
        }
        else {
            // Writing null keeps the slot, so readFromParcel's readParcelableArray returns null
            // and the trailing Bundle stays aligned.
            parcel.writeParcelableArray(null, flags);
        }
        parcel.writeBundle(this.extras);
    }

    /**
     * Android calls these to rebuild SHeartRateMonitor objects and arrays from a parcel.
     */
    public static final Creator<SHeartRateMonitor> CREATOR = new Creator<SHeartRateMonitor>() {
        public SHeartRateMonitor createFromParcel(final Parcel parcel) {
            return new SHeartRateMonitor(parcel);
        }

        public SHeartRateMonitor[] newArray(final int size) {
            return new SHeartRateMonitor[size];
        }
    };
}
