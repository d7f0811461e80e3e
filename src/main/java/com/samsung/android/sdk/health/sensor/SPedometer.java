/*
 * Holds one pedometer sample, with time, distance, calorie, speed and four step counts, and passes
 * it through an Android Parcel. Both constructors start every field at its type's maximum, and the
 * Parcel constructor then overwrites them all via readFromParcel. readFromParcel and writeToParcel
 * share one order: the long time, three floats, four ints, then the inherited extras Bundle.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SPedometer extends SensorBase implements Parcelable {
    public long time;
    public float distance;
    public float calorie;
    public float speed;
    public int total;
    public int runStep;
    public int walkStep;
    public int updownStep;

    public SPedometer() {
        this.time = Long.MAX_VALUE;
        this.distance = Float.MAX_VALUE;
        this.calorie = Float.MAX_VALUE;
        this.speed = Float.MAX_VALUE;
        this.total = Integer.MAX_VALUE;
        this.runStep = Integer.MAX_VALUE;
        this.walkStep = Integer.MAX_VALUE;
        this.updownStep = Integer.MAX_VALUE;
    }

    public SPedometer(final Parcel parcel) {
        this.time = Long.MAX_VALUE;
        this.distance = Float.MAX_VALUE;
        this.calorie = Float.MAX_VALUE;
        this.speed = Float.MAX_VALUE;
        this.total = Integer.MAX_VALUE;
        this.runStep = Integer.MAX_VALUE;
        this.walkStep = Integer.MAX_VALUE;
        this.updownStep = Integer.MAX_VALUE;
        this.readFromParcel(parcel);
    }

    /**
     * Reads each field in writeToParcel's order. total, runStep, walkStep and updownStep are read
     * as independent ints, so nothing here ties total to the other three counts.
     */
    private void readFromParcel(final Parcel parcel) {
        this.time = parcel.readLong();
        this.distance = parcel.readFloat();
        this.calorie = parcel.readFloat();
        this.speed = parcel.readFloat();
        this.total = parcel.readInt();
        this.runStep = parcel.readInt();
        this.walkStep = parcel.readInt();
        this.updownStep = parcel.readInt();
        this.extras= parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // The units in the labels (m, kCal, m/s) are only text, and no conversion happens. total
        // is printed before speed, unlike the parcel order.
        return "[PEDOMETER] \ntime =" + this.time + ", " + SensorBase.TimestampFormatter.formatTimestamp(time) + ", distance(m) =" + this.distance + ", cal(kCal)= " + this.calorie + ", total =" + this.total + ", speed(m/s) = " + this.speed + ", runStep=" + this.runStep + ", walkStep=" + this.walkStep + ", updownStep= " + this.updownStep;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeLong(this.time);
        parcel.writeFloat(this.distance);
        parcel.writeFloat(this.calorie);
        parcel.writeFloat(this.speed);
        parcel.writeInt(this.total);
        parcel.writeInt(this.runStep);
        parcel.writeInt(this.walkStep);
        parcel.writeInt(this.updownStep);
        parcel.writeBundle(this.extras);
    }

    /**
     * Android calls these to rebuild SPedometer objects and arrays from a parcel.
     */
    public static final Creator<SPedometer> CREATOR = new Creator<SPedometer>() {
        @Override
        public SPedometer createFromParcel(final Parcel parcel) {
            return new SPedometer(parcel);
        }

        @Override
        public SPedometer[] newArray(final int size) {
            return new SPedometer[size];
        }
    };
}
