package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text-to-speech engine of the watch, as the setup manager lists it in ttslist.xml: display name and package.
 */
public class TTSSetup implements Parcelable {
    private String mName;
    private String mPackageName;

    public TTSSetup(Parcel in) {
        readFromParcel(in);
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public static final Creator<TTSSetup> CREATOR = new Creator<TTSSetup>() {
        @Override
        public TTSSetup createFromParcel(Parcel in) {
            return new TTSSetup(in);
        }

        @Override
        public TTSSetup[] newArray(int size) {
            return new TTSSetup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPackageName);
    }

    public void readFromParcel(Parcel in) {
        mName = in.readString();
        mPackageName = in.readString();
    }
}
