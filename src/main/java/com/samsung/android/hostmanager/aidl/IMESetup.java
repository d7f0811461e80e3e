package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One input method of the watch, as the setup manager lists it in imelist.xml: display name and package.
 */
public class IMESetup implements Parcelable {
    private String mName;
    private String mPackageName;

    public IMESetup(Parcel in) {
        readFromParcel(in);
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public static final Creator<IMESetup> CREATOR = new Creator<IMESetup>() {
        @Override
        public IMESetup createFromParcel(Parcel in) {
            return new IMESetup(in);
        }

        @Override
        public IMESetup[] newArray(int size) {
            return new IMESetup[size];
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
