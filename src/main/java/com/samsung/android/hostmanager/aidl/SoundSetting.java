/*
 * Carries two vibration-related strings between processes as a Parcelable, written and read in the
 * order isVibration, then mLongVibration.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import app.registry.RegistryLogger;

public class SoundSetting implements Parcelable {
    private String isVibration = null;
    private String mLongVibration = null;

    /**
     * Reads the fields here directly instead of through a readFromParcel method, so these two
     * reads must stay in step with writeToParcel.
     */
    protected SoundSetting(Parcel in) {
        this.isVibration = in.readString();
        this.mLongVibration = in.readString();
    }

    /**
     * Logs the isVibration value through RegistryLogger.log under the label SoundSetting, then
     * stores both strings unchanged.
     */
    public SoundSetting(String isVibration, String mLongVibration) {
    	RegistryLogger.log("SoundSetting", "vibration :: " + isVibration);
        this.isVibration = isVibration;
        this.mLongVibration = mLongVibration;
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

    public String getIsVibration() {
        return this.isVibration;
    }

    public String getmLongVibration() {
        return this.mLongVibration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns an empty string in every case, so logging this object shows none of its values.
     */
    @Override
    public String toString() {
        return "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(isVibration);
        parcel.writeString(mLongVibration);
    }

}
