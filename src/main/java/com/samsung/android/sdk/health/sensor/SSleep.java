/*
 * Holds one sleep session and serializes it through an Android Parcel. The session is made of a
 * start time, an end time, an efficiency, and parallel arrays of statuses and times. Both
 * constructors start the scalars at their type's maximum and each array as a one-element array
 * holding that maximum. The Parcel constructor then replaces all of them. toString pairs
 * statuses[i] with times[i], reading the two arrays in step by index.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SSleep extends SensorBase implements Parcelable {
    public long startTime;
    public long endTime;
    public double efficiency;
    public int[] statuses;
    public long[] times;

    public SSleep() {
        this.startTime = Long.MAX_VALUE;
        this.endTime = Long.MAX_VALUE;
        this.efficiency = Double.MAX_VALUE;
        this.statuses = new int[] { Integer.MAX_VALUE };
        this.times = new long[] { Long.MAX_VALUE };
    }

    public SSleep(final Parcel parcel) {
        this.startTime = Long.MAX_VALUE;
        this.endTime = Long.MAX_VALUE;
        this.efficiency = Double.MAX_VALUE;
        this.statuses = new int[] { Integer.MAX_VALUE };
        this.times = new long[] { Long.MAX_VALUE };
        this.readFromParcel(parcel);
    }

    private void readFromParcel(final Parcel parcel) {
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.efficiency = parcel.readDouble();
        // createIntArray allocates a new array sized from the parcel, replacing the one-element
        // default; it returns null if writeIntArray was given null.
        this.statuses = parcel.createIntArray();
        this.times =parcel.createLongArray();
        this.extras= parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("[SLEEP]");
        sb.append("\nstartTime =" + this.startTime + SensorBase.TimestampFormatter.formatTimestamp(startTime) + ", endTime =" + this.endTime + SensorBase.TimestampFormatter.formatTimestamp(endTime) + ", efficiency = " + this.efficiency);
        sb.append("\n(status,time) = ");
        // Loops over statuses.length and reads times at the same index. A newline follows the pair
        // at index 0 and then every tenth pair, so for 12 entries the breaks come after indices 0
        // and 10.
        for (int i = 0; i < this.statuses.length; ++i) {
            sb.append("(" + this.statuses[i] + ", " + this.times[i] + ")");
            if (i % 10 == 0) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeDouble(this.efficiency);
        // Each array is written with its own length, so readFromParcel can rebuild it at any size.
        parcel.writeIntArray(this.statuses);
        parcel.writeLongArray(this.times);
        parcel.writeBundle(this.extras);
    }

    /**
     * Android calls these to rebuild SSleep objects and arrays from a parcel.
     */
    public static final Creator<SSleep> CREATOR = new Creator<SSleep>() {
        @Override
        public SSleep createFromParcel(final Parcel parcel) {
            return new SSleep(parcel);
        }

        @Override
        public SSleep[] newArray(final int size) {
            return new SSleep[size];
        }
    };
}
