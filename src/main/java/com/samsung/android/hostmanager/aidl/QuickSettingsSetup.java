/*
 * Holds an app name, an app ID and an image file name for a quick-settings entry and carries them
 * through a Parcel. The wire order in both writeToParcel and readFromParcel is name, ID, then
 * image file name. Only the name has a setter, so the ID and the image name stay as they were
 * constructed or read.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickSettingsSetup implements Parcelable {
    private String mAppName;
    private String mAppID;
    private String mImageFileName;

    public QuickSettingsSetup() {
    }

    public QuickSettingsSetup(Parcel in) {
        readFromParcel(in);
    }

    public QuickSettingsSetup(String mAppName, String mAppID, String mImageFileName) {
        super();
        this.mAppName = mAppName;
        this.mAppID = mAppID;
        this.mImageFileName = mImageFileName;
    }

    public String getmAppID() {
        return this.mAppID;
    }

    public String getmAppName() {
        return this.mAppName;
    }

    public String getmImageFileName() {
        return this.mImageFileName;
    }

    /**
     * Reads the three strings in the same order writeToParcel wrote them. A null written on one
     * side comes back as null on the other.
     */
    public void readFromParcel(Parcel in) {
       this.mAppName = in.readString();
       this.mAppID = in.readString();
       this.mImageFileName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public static final Creator<QuickSettingsSetup> CREATOR = new Creator<QuickSettingsSetup>() {
        @Override
        public QuickSettingsSetup createFromParcel(Parcel in) {
            return new QuickSettingsSetup(in);
        }

        @Override
        public QuickSettingsSetup[] newArray(int size) {
            return new QuickSettingsSetup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mAppName);
        parcel.writeString(mAppID);
        parcel.writeString(mImageFileName);
    }
}
