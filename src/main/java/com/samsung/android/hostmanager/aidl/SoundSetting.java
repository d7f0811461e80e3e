package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import app.registry.RegistryLogger;

/**
 * There is no no-argument constructor, so instances come either from the two-string constructor or
 * from a parcel.
 */
public class SoundSetting implements Parcelable {
    private String vibrationPattern = null;
    private String ringtone = null;

    /**
     * Reads the vibration pattern, then the ringtone. Unlike the public constructor, this path
     * writes no log entry.
     */
    protected SoundSetting(Parcel in) {
        this.vibrationPattern = in.readString();
        this.ringtone = in.readString();
    }

    public SoundSetting(String vibrationPattern, String ringtone) {
    	RegistryLogger.log("SoundSetting", "vibration :: " + vibrationPattern);
        this.vibrationPattern = vibrationPattern;
        this.ringtone = ringtone;
    }

    public static final Creator<SoundSetting> CREATOR = new Creator<SoundSetting>() {
        @Override
        public SoundSetting createFromParcel(Parcel in) {
            return new SoundSetting(in);
        }

        @Override
        public SoundSetting[] newArray(int size) {
            return new SoundSetting[size];
        }
    };

    public String getVibrationPattern() {
        return this.vibrationPattern;
    }

    public String getRingtone() {
        return this.ringtone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always returns an empty string, so logging an instance shows none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(vibrationPattern);
        parcel.writeString(ringtone);
    }

}
