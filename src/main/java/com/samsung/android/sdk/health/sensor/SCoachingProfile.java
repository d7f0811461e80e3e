/*
 * Carries one coaching profile, made of a type code, a timestamp and several goals, as public
 * fields and serializes it through an Android Parcel. Both constructors start from the type
 * maximums: Integer.MAX_VALUE, Long.MAX_VALUE, and 3.4028235E38f, which is Float.MAX_VALUE. The
 * Parcel constructor then replaces all of them via readFromParcel. readFromParcel and
 * writeToParcel walk the same seven fields in the same order and finish with the inherited extras
 * Bundle, so adding a field means changing both methods at the same position.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SCoachingProfile extends SensorBase implements Parcelable {
    public int type;
    public long timeStamp;
    public long timeGoal;
    public float distanceGoal;
    public float calorieGoal;
    public float trainingEffectIntensityGoal;
    public long trainingEffectTimeGoal;

    public SCoachingProfile() {
        this.type = 0x7FFFFFFF;
        this.timeStamp = 0x7FFFFFFFFFFFFFFFL;
        this.timeGoal = 0x7FFFFFFFFFFFFFFFL;
        this.distanceGoal = 3.4028235E38f;
        this.calorieGoal = 3.4028235E38f;
        this.trainingEffectIntensityGoal = 3.4028235E38f;
        this.trainingEffectTimeGoal = 0x7FFFFFFFFFFFFFFFL;
    }

    public SCoachingProfile(final Parcel parcel) {
        this.type = 0x7FFFFFFF;
        this.timeStamp = 0x7FFFFFFFFFFFFFFFL;
        this.timeGoal = 0x7FFFFFFFFFFFFFFFL;
        this.distanceGoal = 3.4028235E38f;
        this.calorieGoal = 3.4028235E38f;
        this.trainingEffectIntensityGoal = 3.4028235E38f;
        this.trainingEffectTimeGoal = 0x7FFFFFFFFFFFFFFFL;
        this.readFromParcel(parcel);
    }

    /**
     * Reads in exactly writeToParcel's order: int, long, long, three floats, long, then the
     * Bundle. Reading any slot as the wrong type would shift every read after it.
     */
    private void readFromParcel(final Parcel parcel) {
        type = parcel.readInt();
        timeStamp = parcel.readLong();
        timeGoal = parcel.readLong();
        distanceGoal = parcel.readFloat();
        calorieGoal = parcel.readFloat();
        trainingEffectIntensityGoal = parcel.readFloat();
        trainingEffectTimeGoal = parcel.readLong();
        extras = parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // Concatenates all seven fields; extras is not printed.
        return "[SCoachingProfile]\n type =" + type + ", timpStamp = " + timeStamp + ", timeGoal =" + timeGoal + ", distanceGoal = " + distanceGoal
                + ", caloryGoal=" + calorieGoal + ", trainingEffectIntencityGoal=" + trainingEffectIntensityGoal
                + ", trainingEffectTimeGoal= " + trainingEffectTimeGoal;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(type);
        parcel.writeLong(timeStamp);
        parcel.writeLong(timeGoal);
        parcel.writeFloat(distanceGoal);
        parcel.writeFloat(calorieGoal);
        parcel.writeFloat(trainingEffectIntensityGoal);
        parcel.writeLong(trainingEffectTimeGoal);
        parcel.writeBundle(extras);
    }

    /**
     * Lets Android recreate instances from a parcel by delegating to the Parcel constructor.
     */
    public static final Creator<SCoachingProfile> CREATOR = new Creator<SCoachingProfile>() {
        public SCoachingProfile createFromParcel(final Parcel parcel) {
            return new SCoachingProfile(parcel);
        }

        public SCoachingProfile[] newArray(final int size) {
            return new SCoachingProfile[size];
        }
    };
}
