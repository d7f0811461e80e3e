/*
 * Holds a single goal entry, made of a type, a time, a goal value and an isAchieved int, and
 * copies it through an Android Parcel. All four fields start at their type's maximum in both
 * constructors, and the Parcel constructor then overwrites them in readFromParcel. readFromParcel
 * and writeToParcel use one order: int, long, int, int, then the inherited extras Bundle.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SGoal extends SensorBase implements Parcelable {
    public int type;
    public long time;
    public int goal;
    public int isAchieved;

    public SGoal() {
        this.type = 0x7FFFFFFF;
        this.time = 0x7FFFFFFFFFFFFFFFL;
        this.goal = 0x7FFFFFFF;
        this.isAchieved = 0x7FFFFFFF;
    }

    public SGoal(final Parcel parcel) {
        this.type = 0x7FFFFFFF;
        this.time = 0x7FFFFFFFFFFFFFFFL;
        this.goal = 0x7FFFFFFF;
        this.isAchieved = 0x7FFFFFFF;
        this.readFromParcel(parcel);
    }

    /**
     * isAchieved is carried as a plain int, so whatever value the writer set comes back unchanged,
     * not only 0 or 1.
     */
    private void readFromParcel(final Parcel parcel) {
        this.type = parcel.readInt();
        this.time = parcel.readLong();
        this.goal = parcel.readInt();
        this.isAchieved = parcel.readInt();
        this.extras= parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // time is printed only as a raw number, without the SensorBase timestamp text that several
        // sibling classes append.
        return "[SGoal]\n type =" + this.type + ", time = " + this.time + ", goal =" + this.goal + ", isAcheived = " + this.isAchieved;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(this.type);
        parcel.writeLong(this.time);
        parcel.writeInt(this.goal);
        parcel.writeInt(this.isAchieved);
        parcel.writeBundle(this.extras);
    }

    public static final Creator<SGoal> CREATOR = new Creator<SGoal>() {
        public SGoal createFromParcel(final Parcel parcel) {
            return new SGoal(parcel);
        }

        public SGoal[] newArray(final int size) {
            return new SGoal[size];
        }
    };
}
