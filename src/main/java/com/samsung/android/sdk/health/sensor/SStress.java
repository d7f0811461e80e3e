/*
 * Carries one stress reading, a timestamp and a state plus the inherited extras bundle, and moves
 * it through a Parcel. writeToParcel and loadFromParcel use the same field order, and toString
 * appends a formatted date after the raw timestamp.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SStress extends SensorBase implements Parcelable {
    public long timestamp = Long.MAX_VALUE;
    public int state = Integer.MAX_VALUE;

    public SStress() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SStress(Parcel parcel) {
        loadFromParcel(parcel);
    }

    /**
     * Reads must follow the order of writeToParcel (long, then int, then bundle), or every value
     * is misread.
     */
    private void loadFromParcel(Parcel parcel) {
        this.timestamp = parcel.readLong();
        this.state = parcel.readInt();
        this.extras = parcel.readBundle();
    }

    public static final Creator<SStress> CREATOR = new Creator<SStress>() {
        @Override
        public SStress createFromParcel(Parcel parcel) {
            return new SStress(parcel);
        }

        @Override
        public SStress[] newArray(int size) {
            return new SStress[size];
        }
    };

    @Override
    public String toString() {
        // The raw milliseconds and the bracketed date are joined with no separator, so the output
        // looks like "time : 5[...]".
        return "[STRESS]" +
                " (time : " + this.timestamp +
                TimestampFormatter.formatTimestamp(this.timestamp) +
                ", state: " +
                this.state + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.timestamp);
        parcel.writeInt(this.state);
        parcel.writeBundle(this.extras);
    }
}
