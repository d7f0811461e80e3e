/*
 * Holds the outcome values of one coaching session and passes them through an Android Parcel. In
 * both constructors the fields start at their type's maximum, with Double.MAX_VALUE for distance.
 * The Parcel constructor then overwrites every field via readFromParcel. The write and read
 * methods share one fixed order: endTime, distance, the three ete ints, then the inherited extras
 * Bundle. SExercise nests an instance of this class in its own parcel through writeParcelable.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SCoachingResult extends SensorBase implements Parcelable {
    public long endTime;
    public double distance;
    public int eteTrainingLoadPeak;
    public int eteMaxMet;
    public int eteResourceRecovery;

    public SCoachingResult() {
        this.endTime = 0x7FFFFFFFFFFFFFFFL;
        this.distance = 1.7976931348623157E308;
        this.eteTrainingLoadPeak = 0x7FFFFFFF;
        this.eteMaxMet = 0x7FFFFFFF;
        this.eteResourceRecovery = 0x7FFFFFFF;
    }

    public SCoachingResult(final Parcel parcel) {
        this.endTime = 0x7FFFFFFFFFFFFFFFL;
        this.distance = 1.7976931348623157E308;
        this.eteTrainingLoadPeak = 0x7FFFFFFF;
        this.eteMaxMet = 0x7FFFFFFF;
        this.eteResourceRecovery = 0x7FFFFFFF;
        this.readFromParcel(parcel);
    }

    /**
     * Must mirror writeToParcel field for field. distance takes a double slot, so reading it as
     * any other type would misalign the three ints after it.
     */
    private void readFromParcel(final Parcel parcel) {
        this.endTime = parcel.readLong();
        this.distance = parcel.readDouble();
        this.eteTrainingLoadPeak = parcel.readInt();
        this.eteMaxMet = parcel.readInt();
        this.eteResourceRecovery = parcel.readInt();
        this.extras = parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // endTime is printed raw and then immediately followed, with no separator, by whatever
        // SensorBase.TimestampFormatter.formatTimestamp returns for it.
        return "[COACHINGRESULT]\n endTime =" + this.endTime + SensorBase.TimestampFormatter.formatTimestamp(endTime) + ", distance = " + distance
                + ", eteTrainingLoadPeak =" + this.eteTrainingLoadPeak + ", eteMaxMET = " + this.eteMaxMet + ", eteResourceRecovery =" + this.eteResourceRecovery;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeLong(this.endTime);
        parcel.writeDouble(this.distance);
        parcel.writeInt(this.eteTrainingLoadPeak);
        parcel.writeInt(this.eteMaxMet);
        parcel.writeInt(this.eteResourceRecovery);
        parcel.writeBundle(this.extras);
    }

    /**
     * Android uses these to rebuild SCoachingResult objects and arrays, including when SExercise
     * reads its nested result.
     */
    public static final Creator<SCoachingResult> CREATOR = new Creator<SCoachingResult>() {
        public SCoachingResult createFromParcel(final Parcel parcel) {
            return new SCoachingResult(parcel);
        }

        public SCoachingResult[] newArray(final int size) {
            return new SCoachingResult[size];
        }
    };
}
