/*
 * Bundles one exercise record with an optional nested SCoachingResult and an optional array of
 * SLocation points, and moves it through an Android Parcel. The record holds time, type, duration,
 * calorie, heart rate, distance and fitness level. Both constructors set the defaults: type 10002,
 * the other scalars at their type's maximum, and both references null. The Parcel constructor then
 * reads every field. The nested objects go through writeParcelable and writeParcelableArray, which
 * record each element's class name, so the reader passes class loaders that can find
 * SCoachingResult and SLocation. toString builds the GPS text from the locations before assembling
 * the full line.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SExercise extends SensorBase implements Parcelable {
    public long time;
    public int type;
    public long duration;
    public double calorie;
    public double heartRate;
    public double distance;
    public int fitnessLevel;
    public SCoachingResult coachingResult;
    public SLocation[] locations;

    /**
     * type starts at 10002 rather than at a maximum like the other scalars; both nested references
     * start as null.
     */
    public SExercise() {
        this.time = Long.MAX_VALUE;
        this.type = 10002;
        this.duration = Long.MAX_VALUE;
        this.calorie = Double.MAX_VALUE;
        this.heartRate = Double.MAX_VALUE;
        this.distance = Double.MAX_VALUE;
        this.fitnessLevel = Integer.MAX_VALUE;
        this.coachingResult = null;
        this.locations = null;
    }

    public SExercise(final Parcel parcel) {
        this.time = Long.MAX_VALUE;
        this.type = 10002;
        this.duration = Long.MAX_VALUE;
        this.calorie = Double.MAX_VALUE;
        this.heartRate = Double.MAX_VALUE;
        this.distance = Double.MAX_VALUE;
        this.fitnessLevel = Integer.MAX_VALUE;
        this.coachingResult = null;
        this.locations = null;
        this.readFromParcel(parcel);
    }

    private void readFromParcel(final Parcel parcel) {
        this.time = parcel.readLong();
        this.type = parcel.readInt();
        this.duration = parcel.readLong();
        this.calorie = parcel.readDouble();
        this.heartRate = parcel.readDouble();
        this.distance = parcel.readDouble();
        this.fitnessLevel = parcel.readInt();
        // readParcelable returns null when writeToParcel wrote a null coachingResult, so this
        // field can come back null.
        this.coachingResult = parcel.readParcelable(SCoachingResult.class.getClassLoader());
        // The array comes back typed as Parcelable[], so each element is cast to SLocation one at
        // a time. A null array written by writeToParcel reads back as null and is kept as null.
        final Parcelable[] parcelableArray = parcel.readParcelableArray(SLocation.class.getClassLoader());
        if (parcelableArray != null) {
            final SLocation[] locations = new SLocation[parcelableArray.length];
            for (int i = 0; i < parcelableArray.length; ++i) {
                locations[i] = (SLocation)parcelableArray[i];
            }
            this.locations = locations;
        }
        else {
            this.locations = null;
        }
        // extras is read last to match writeToParcel.
        this.extras= parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Only non-null entries are appended, back to back with no separator. For example, two
        // locations give their two toString results joined directly, and a null or empty array
        // gives an empty GPS string.
        if (this.locations != null) {
            for (int i = 0; i < this.locations.length; ++i) {
                if (this.locations[i] != null) {
                    sb.append(this.locations[i].toString());
                }
            }
        }
        String string;
        // With no coachingResult, string stays null, and StringBuilder.append later prints it as
        // the text null.
        if (this.coachingResult != null) {
            string = this.coachingResult.toString();
        }
        else {
            string = null;
        }
        final String string2 = sb.toString();
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("[EXERCISE] type=").append(this.type);
        sb2.append(" time=").append(this.time).append(SensorBase.TimestampFormatter.formatTimestamp(time));
        sb2.append(", duration = ").append(this.duration);
        sb2.append(", calorie =").append(this.calorie);
        sb2.append(", heartRate = ").append(this.heartRate);
        sb2.append(", distance =").append(this.distance);
        sb2.append(", fitnessLevel = ").append(this.fitnessLevel);
        sb2.append(", coachingResult =").append(string);
        sb2.append(", GPS = ").append(string2);
        return sb2.toString();
    }

    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeLong(this.time);
        parcel.writeInt(this.type);
        parcel.writeLong(this.duration);
        parcel.writeDouble(this.calorie);
        parcel.writeDouble(this.heartRate);
        parcel.writeDouble(this.distance);
        parcel.writeInt(this.fitnessLevel);
        parcel.writeParcelable(this.coachingResult, n);
        // Copies the locations into a fresh SLocation array of the same length before writing,
        // element by element.
        if (this.locations != null) {
            final SLocation[] array = new SLocation[this.locations.length];
            for (int i = 0; i < this.locations.length; ++i) {
                array[i] = this.locations[i];
            }
            parcel.writeParcelableArray(array, n);
        }
        else {
            // A null array is still written, so the reader's readParcelableArray finds its slot,
            // returns null, and the Bundle after it stays aligned.
            parcel.writeParcelableArray(null, n);
        }
        parcel.writeBundle(this.extras);
    }

    /**
     * Android calls these to rebuild SExercise objects and arrays from a parcel.
     */
    public static final Creator<SExercise> CREATOR = new Creator<SExercise>() {
        public SExercise createFromParcel(final Parcel parcel) {
            return new SExercise(parcel);
        }

        public SExercise[] newArray(final int n) {
            return new SExercise[n];
        }
    };
}
