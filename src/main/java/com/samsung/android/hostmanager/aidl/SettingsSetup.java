/*
 * Holds a group of switch and level settings and moves them through a Parcel. Callers fill it with
 * setValues or the single setters and then send it with writeToParcel. The receiving side rebuilds
 * it through CREATOR, the Parcel constructor and readFromParcel, using one fixed order shared by
 * both methods.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsSetup implements Parcelable {
    private boolean smart;
    private boolean vibrationEnabled;
    private boolean ledEnabled;
    /**
     * Stored as given; neither the setters nor the parcel code enforce a range.
     */
    private int repeatCount;
    private boolean previewEnabled;
    private boolean screenWakeEnabled;
    private int volumeLevel;
    /**
     * Travels as the seventh parcel field, between screenWakeEnabled and volumeLevel.
     */
    private boolean silentEnabled;
    /**
     * Not part of the parcel layout, so an object rebuilt from a Parcel reports 0 here.
     */
    private int gearWearOnOff;

    public SettingsSetup() {
    }

    /**
     * Used by CREATOR to build an instance straight from a parcel.
     */
    protected SettingsSetup(Parcel in) {
        readFromParcel(in);
    }

    public int getVolumeLevel() {
        return this.volumeLevel;
    }

    public boolean getSmart() {
        return this.smart;
    }

    public int getGearWearOnOff() {
        return this.gearWearOnOff;
    }

    /**
     * Sets six settings at once and leaves silentEnabled, volumeLevel and gearWearOnOff unchanged.
     * A caller that also needs a volume must call setVolumeLevel as well.
     */
    public void setValues(boolean smart, boolean vibEnabled, boolean ledEnabled, int repeatCount, boolean previewEnabled, boolean screenWakeEnabled) {
        this.smart = smart;
        this.vibrationEnabled = vibEnabled;
        this.ledEnabled = ledEnabled;
        this.repeatCount = repeatCount;
        this.previewEnabled = previewEnabled;
        this.screenWakeEnabled = screenWakeEnabled;
    }

    public static final Creator<SettingsSetup> CREATOR = new Creator<SettingsSetup>() {
        @Override
        public SettingsSetup createFromParcel(Parcel in) {
            return new SettingsSetup(in);
        }

        @Override
        public SettingsSetup[] newArray(int size) {
            return new SettingsSetup[size];
        }
    };

    /**
     * Booleans travel as text. Boolean.valueOf returns true only for "true" in any letter case, so
     * null or any other text reads as false. repeatCount and volumeLevel are raw ints, read fourth
     * and last; if their positions differ from writeToParcel, every later field shifts.
     */
    public void readFromParcel(Parcel in) {
        this.smart = Boolean.valueOf(in.readString());
        this.vibrationEnabled = Boolean.valueOf(in.readString());
        this.ledEnabled = Boolean.valueOf(in.readString());
        this.repeatCount = in.readInt();
        this.previewEnabled = Boolean.valueOf(in.readString());
        this.screenWakeEnabled = Boolean.valueOf(in.readString());
        this.silentEnabled = Boolean.valueOf(in.readString());
        this.volumeLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public void setVolumeLevel(int volumeLevel) {
        this.volumeLevel = volumeLevel;
    }

    public void setScreenWakeEnabled(boolean screenWakeEnabled) {
        this.screenWakeEnabled = screenWakeEnabled;
    }

    public void setLedEnabled(boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    /**
     * Each boolean becomes "true" or "false" via String.valueOf. The write order must mirror
     * readFromParcel, including repeatCount in fourth place and volumeLevel last.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(String.valueOf(smart));
        parcel.writeString(String.valueOf(vibrationEnabled));
        parcel.writeString(String.valueOf(ledEnabled));
        parcel.writeInt(repeatCount);
        parcel.writeString(String.valueOf(previewEnabled));
        parcel.writeString(String.valueOf(screenWakeEnabled));
        parcel.writeString(String.valueOf(silentEnabled));
        parcel.writeInt(volumeLevel);
    }
}
