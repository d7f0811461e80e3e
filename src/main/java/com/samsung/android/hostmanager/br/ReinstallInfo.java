/*
 * A Parcelable holder for an app's name and package name. The receiving side rebuilds it through
 * CREATOR and readFromParcel.
 */
package com.samsung.android.hostmanager.br;

import android.os.Parcel;
import android.os.Parcelable;

import app.account3.SafeLog;

/**
 * Only name and packageName cross the parcel. bPackageName is not assigned anywhere here.
 */
public class ReinstallInfo implements Parcelable {
    private static String logTag = "Bmanager.ReinstallInfo";
    private String name;
    private String packageName;
    private String bPackageName;

    /**
     * Android's Parcel looks up this static CREATOR field by name to unmarshal the type, and each
     * object comes from the Parcel constructor.
     */
    public static final Parcelable.Creator<ReinstallInfo> CREATOR = new Parcelable.Creator<ReinstallInfo>() {
        @Override
        public ReinstallInfo createFromParcel(Parcel in) {
            return new ReinstallInfo(in);
        }

        @Override
        public ReinstallInfo[] newArray(int size) {
            return new ReinstallInfo[size];
        }
    };

    /**
     * This is the only constructor, so every instance is built from a parcel.
     */
    public ReinstallInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getbPackageName() {
        return this.bPackageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Logs only the flags value, never the field contents.
        SafeLog.logVerbose(logTag, "writeToParcel..." + flags);
        // The write order must match readFromParcel exactly: name first, then packageName.
        dest.writeString(this.name);
        dest.writeString(this.packageName);
    }

    /**
     * Final because the constructor calls it; an override in a subclass would run before that
     * subclass's fields were set up.
     */
    public final void readFromParcel(Parcel dest) {
        this.name = dest.readString();
        this.packageName = dest.readString();
    }
}
