package com.samsung.android.hostmanager.br;

import android.os.Parcel;
import android.os.Parcelable;

import app.account3.SafeLog;

/**
 * Only packageName and appVersion cross the parcel. installPath is not assigned anywhere here.
 */
public class ReinstallInfo implements Parcelable {
    private static String logTag = "Bmanager.ReinstallInfo";
    private String packageName;
    private String appVersion;
    private String installPath;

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

    public ReinstallInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getInstallPath() {
        return this.installPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeLog.logVerbose(logTag, "writeToParcel..." + flags);
        // The write order must match readFromParcel exactly: packageName first, then appVersion.
        dest.writeString(this.packageName);
        dest.writeString(this.appVersion);
    }

    /**
     * This is final because the constructor calls it. An override would run before a subclass
     * finished initialising.
     */
    public final void readFromParcel(Parcel dest) {
        this.packageName = dest.readString();
        this.appVersion = dest.readString();
    }
}
