/*
 * Holds a user profile record and copies it across an Android Parcel. The record is made of time,
 * height, weight, gender, age, three unit codes, activityClass and birthday. Both constructors
 * start each field at its type's maximum, and the Parcel constructor then overwrites every one in
 * readFromParcel. The order on the wire is a long, two floats, six ints, a long, then the
 * inherited extras Bundle. readFromParcel and writeToParcel must keep that order identical.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SProfile extends SensorBase implements Parcelable {
    public long time;
    public float height;
    public float weight;
    public int gender;
    public int age;
    public int distanceUnit;
    public int weightUnit;
    public int heightUnit;
    public int activityClass;
    public long birthday;

    public SProfile() {
        this.time = Long.MAX_VALUE;
        this.height = Float.MAX_VALUE;
        this.weight = Float.MAX_VALUE;
        this.gender = Integer.MAX_VALUE;
        this.age = Integer.MAX_VALUE;
        this.distanceUnit = Integer.MAX_VALUE;
        this.weightUnit = Integer.MAX_VALUE;
        this.heightUnit = Integer.MAX_VALUE;
        this.activityClass = Integer.MAX_VALUE;
        this.birthday = Long.MAX_VALUE;
    }

    public SProfile(final Parcel parcel) {
        this.time = Long.MAX_VALUE;
        this.height = Float.MAX_VALUE;
        this.weight = Float.MAX_VALUE;
        this.gender = Integer.MAX_VALUE;
        this.age = Integer.MAX_VALUE;
        this.distanceUnit = Integer.MAX_VALUE;
        this.weightUnit = Integer.MAX_VALUE;
        this.heightUnit = Integer.MAX_VALUE;
        this.activityClass = Integer.MAX_VALUE;
        this.birthday = Long.MAX_VALUE;
        this.readFromParcel(parcel);
    }

    /**
     * Has to mirror writeToParcel exactly. Swapping two adjacent ints such as weightUnit and
     * heightUnit would raise no error; it would just silently exchange their values.
     */
    private void readFromParcel(final Parcel parcel) {
        this.time = parcel.readLong();
        this.height = parcel.readFloat();
        this.weight = parcel.readFloat();
        this.gender = parcel.readInt();
        this.age = parcel.readInt();
        this.distanceUnit = parcel.readInt();
        this.weightUnit = parcel.readInt();
        this.heightUnit = parcel.readInt();
        this.activityClass = parcel.readInt();
        this.birthday = parcel.readLong();
        this.extras= parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // time is followed by the SensorBase timestamp text; birthday is printed only as a raw
        // number.
        return "[PROFILE] time=" + this.time + ", " + SensorBase.TimestampFormatter.formatTimestamp(time) + ", height=" + this.height + ", weight = " + this.weight + ", gender =" + this.gender +", age = " + this.age + ", distanceUnit =" + this.distanceUnit + ", weightUnit = " + this.weightUnit + ", heightUnit =" + this.heightUnit + ", activityClass = " + this.activityClass + ", birthday =" + this.birthday;
    }

    /**
     * Writes the unit codes as raw ints; height and weight go out as given, with no conversion.
     */
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeLong(this.time);
        parcel.writeFloat(this.height);
        parcel.writeFloat(this.weight);
        parcel.writeInt(this.gender);
        parcel.writeInt(this.age);
        parcel.writeInt(this.distanceUnit);
        parcel.writeInt(this.weightUnit);
        parcel.writeInt(this.heightUnit);
        parcel.writeInt(this.activityClass);
        parcel.writeLong(this.birthday);
        parcel.writeBundle(this.extras);
    }

    /**
     * Android calls these to rebuild SProfile objects and arrays from a parcel.
     */
    public static final Creator<SProfile> CREATOR = new Creator<SProfile>() {
        @Override
        public SProfile createFromParcel(final Parcel parcel) {
            return new SProfile(parcel);
        }

        @Override
        public SProfile[] newArray(final int size) {
            return new SProfile[size];
        }
    };
}
