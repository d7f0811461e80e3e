/*
 * Holds movement totals for a stretch of activity and serializes them through an Android Parcel.
 * The totals are distances split into incline, decline and flat, the matching times, average
 * speed, calories and step count. Unlike the sibling classes, it writes and reads its own bundle
 * field rather than the inherited extras, so extras is not carried in this parcel. The order on
 * the wire differs from the declaration order: averageSpeed goes right after the four distances
 * and before the three times. readFromParcel and writeToParcel keep that same order.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SExtra extends SensorBase implements Parcelable {
    public float totalDistance;
    public float inclineDistance;
    public float declineDistance;
    public float flatDistance;
    public long inclineTime;
    public long declineTime;
    public long flatTime;
    public float averageSpeed;
    public float consumedCalorie;
    public int stepCount;
    public Bundle bundle;

    /**
     * Floats start at 3.4028235E38f, which is Float.MAX_VALUE. The longs and stepCount start at
     * their type's maximum, and bundle starts at null.
     */
    public SExtra() {
        this.totalDistance = 3.4028235E38f;
        this.inclineDistance = 3.4028235E38f;
        this.declineDistance = 3.4028235E38f;
        this.flatDistance = 3.4028235E38f;
        this.inclineTime = 0x7FFFFFFFFFFFFFFFL;
        this.declineTime = 0x7FFFFFFFFFFFFFFFL;
        this.flatTime = 0x7FFFFFFFFFFFFFFFL;
        this.averageSpeed = 3.4028235E38f;
        this.consumedCalorie = 3.4028235E38f;
        this.stepCount = 0x7FFFFFFF;
        this.bundle = null;
    }

    public SExtra(final Parcel parcel) {
        this.totalDistance = 3.4028235E38f;
        this.inclineDistance = 3.4028235E38f;
        this.declineDistance = 3.4028235E38f;
        this.flatDistance = 3.4028235E38f;
        this.inclineTime = 0x7FFFFFFFFFFFFFFFL;
        this.declineTime = 0x7FFFFFFFFFFFFFFFL;
        this.flatTime = 0x7FFFFFFFFFFFFFFFL;
        this.averageSpeed = 3.4028235E38f;
        this.consumedCalorie = 3.4028235E38f;
        this.stepCount = 0x7FFFFFFF;
        this.bundle = null;
        this.readFromParcel(parcel);
    }

    /**
     * Reads averageSpeed fifth, not ninth as declared, because writeToParcel writes it fifth. The
     * order that matters here is the write order, not the field declarations.
     */
    private void readFromParcel(final Parcel parcel) {
        this.totalDistance = parcel.readFloat();
        this.inclineDistance = parcel.readFloat();
        this.declineDistance = parcel.readFloat();
        this.flatDistance = parcel.readFloat();
        this.averageSpeed = parcel.readFloat();
        this.inclineTime = parcel.readLong();
        this.declineTime = parcel.readLong();
        this.flatTime = parcel.readLong();
        this.consumedCalorie = parcel.readFloat();
        this.stepCount = parcel.readInt();
        // bundle, not the inherited extras, is read last; readBundle gives back null when a null
        // bundle was written.
        this.bundle = parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // Labels the fields in parcel order, with averageSpeed before the times; bundle is not
        // printed.
        return "[Location Extra] totalDistance : " + this.totalDistance + ", inclineDistance: " + this.inclineDistance + ", declineDistance:" + this.declineDistance + ", flatDistance:" + this.flatDistance + ", averageSpeed:" + this.averageSpeed + ", inclineTime" + this.inclineTime + ", declineTime:" + this.declineTime + ", flatTime:" + this.flatTime + ", consumedCalorie:" + this.consumedCalorie + " , stepCount = " + this.stepCount;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeFloat(this.totalDistance);
        parcel.writeFloat(this.inclineDistance);
        parcel.writeFloat(this.declineDistance);
        parcel.writeFloat(this.flatDistance);
        parcel.writeFloat(this.averageSpeed);
        parcel.writeLong(this.inclineTime);
        parcel.writeLong(this.declineTime);
        parcel.writeLong(this.flatTime);
        parcel.writeFloat(this.consumedCalorie);
        parcel.writeInt(this.stepCount);
        // Writes bundle to match the last read in readFromParcel.
        parcel.writeBundle(this.bundle);
    }

    /**
     * Android calls these to rebuild SExtra objects and arrays from a parcel.
     */
    public static final Creator<SExtra> CREATOR = new Creator<SExtra>() {
        @Override
        public SExtra createFromParcel(final Parcel parcel) {
            return new SExtra(parcel);
        }

        @Override
        public SExtra[] newArray(final int size) {
            return new SExtra[size];
        }
    };
}
