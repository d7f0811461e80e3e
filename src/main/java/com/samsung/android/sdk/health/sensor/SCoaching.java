/*
 * Holds one coaching record as public fields and moves it across an Android Parcel. Both
 * constructors first set every field to its type's maximum: 0xFFFF for the two chars, and
 * Integer.MAX_VALUE or Long.MAX_VALUE for the rest. The Parcel constructor then calls
 * readFromParcel, which overwrites all of them. writeToParcel and readFromParcel must handle the
 * same fields in the same order, because a Parcel carries no field names: the two chars go first
 * as one char array, then the longs and ints in a fixed sequence, and the inherited extras Bundle
 * last. Android uses CREATOR to rebuild instances on the receiving side.
 */
package com.samsung.android.sdk.health.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class SCoaching extends SensorBase implements Parcelable {
    public char accuracy;
    public char maxHeartRate;
    public long maxMet;
    public int resourceRecovery;
    public long startDate;
    public int trainingLevel;
    public long lastTrainingLevelUpdate;
    public int previousTrainingLevel;
    public int previousToPreviousTrainingLevel;
    public int latestFeedbackPhraseNumber;
    public long latestExerciseTime;

    /**
     * Leaves every field at its type's largest value; no parcel read happens here.
     */
    public SCoaching() {
        this.accuracy = 0xFFFF;
        this.maxHeartRate = 0xFFFF;
        this.maxMet = 0x7FFFFFFFFFFFFFFFL;
        this.resourceRecovery = 0x7FFFFFFF;
        this.startDate = 0x7FFFFFFFFFFFFFFFL;
        this.trainingLevel = 0x7FFFFFFF;
        this.lastTrainingLevelUpdate = 0x7FFFFFFFFFFFFFFFL;
        this.previousTrainingLevel = 0x7FFFFFFF;
        this.previousToPreviousTrainingLevel = 0x7FFFFFFF;
        this.latestFeedbackPhraseNumber = 0x7FFFFFFF;
        this.latestExerciseTime = 0x7FFFFFFFFFFFFFFFL;
    }

    /**
     * Sets the same maximum values as the no-arg constructor before reading. readFromParcel
     * assigns every field, so those defaults are all replaced once it returns.
     */
    public SCoaching(final Parcel parcel) {
        this.accuracy = 0xFFFF;
        this.maxHeartRate = 0xFFFF;
        this.maxMet = 0x7FFFFFFFFFFFFFFFL;
        this.resourceRecovery = 0x7FFFFFFF;
        this.startDate = 0x7FFFFFFFFFFFFFFFL;
        this.trainingLevel = 0x7FFFFFFF;
        this.lastTrainingLevelUpdate = 0x7FFFFFFFFFFFFFFFL;
        this.previousTrainingLevel = 0x7FFFFFFF;
        this.previousToPreviousTrainingLevel = 0x7FFFFFFF;
        this.latestFeedbackPhraseNumber = 0x7FFFFFFF;
        this.latestExerciseTime = 0x7FFFFFFFFFFFFFFFL;
        this.readFromParcel(parcel);
    }

    private void readFromParcel(final Parcel parcel) {
        // The array has size 2 to match the two-element array writeToParcel writes. readCharArray
        // fills this array in place, and the length stored in the parcel has to equal that size.
        final char[] charArray = new char[2];
        parcel.readCharArray(charArray);
        this.accuracy = charArray[0];
        this.maxHeartRate = charArray[1];
        this.maxMet = parcel.readLong();
        this.resourceRecovery = parcel.readInt();
        this.startDate = parcel.readLong();
        this.trainingLevel = parcel.readInt();
        this.lastTrainingLevelUpdate = parcel.readLong();
        this.previousTrainingLevel = parcel.readInt();
        this.previousToPreviousTrainingLevel = parcel.readInt();
        this.latestFeedbackPhraseNumber = parcel.readInt();
        this.latestExerciseTime = parcel.readLong();
        // extras comes from SensorBase; it is read last because writeToParcel writes it last.
        this.extras = parcel.readBundle();
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * With the default 0xFFFF, the cast to byte keeps only the low 8 bits 0xFF, so ac prints as
     * -1. startDate and latestExerciseTime are each followed directly by whatever
     * SensorBase.TimestampFormatter.formatTimestamp returns for them.
     */
    public String toString() {
        // the two char fields are printed as signed byte values
        return "[COACHING VAR]\n ac =" + (int) (byte) this.accuracy + ", maxHeartRate = " + (int) (byte) this.maxHeartRate + ", maxMET =" + this.maxMet
                + ", recourceRecovery = " + this.resourceRecovery + ", trainingLevel = " + this.trainingLevel + ", startDate =" + this.startDate + SensorBase.TimestampFormatter.formatTimestamp(startDate)
                + ", lastTrainingLevelUpdate = " + this.lastTrainingLevelUpdate + ", previousTrainingLevel =" + this.previousTrainingLevel
                + ", previousToPreviousTrainingLevel = " + this.previousToPreviousTrainingLevel + ", latestFeedbackPhraseNumber =" + this.latestFeedbackPhraseNumber
                + ", latestExerciseTime =" +this.latestExerciseTime + SensorBase.TimestampFormatter.formatTimestamp(latestExerciseTime);
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        // Both chars travel as a single two-element char array, which readFromParcel reads back
        // into a fixed-size array of the same length.
        parcel.writeCharArray(new char[] { this.accuracy, this.maxHeartRate });
        parcel.writeLong(this.maxMet);
        parcel.writeInt(this.resourceRecovery);
        parcel.writeLong(this.startDate);
        parcel.writeInt(this.trainingLevel);
        parcel.writeLong(this.lastTrainingLevelUpdate);
        parcel.writeInt(this.previousTrainingLevel);
        parcel.writeInt(this.previousToPreviousTrainingLevel);
        parcel.writeInt(this.latestFeedbackPhraseNumber);
        parcel.writeLong(this.latestExerciseTime);
        parcel.writeBundle(this.extras);
    }

    /**
     * Android calls createFromParcel to rebuild an SCoaching on the receiving side and newArray to
     * size arrays of it; both simply delegate.
     */
    public static final Creator<SCoaching> CREATOR = new Creator<SCoaching>() {
        public SCoaching createFromParcel(final Parcel parcel) {
            return new SCoaching(parcel);
        }

        public SCoaching[] newArray(final int size) {
            return new SCoaching[size];
        }
    };
}
