/*
 * Pairs an app's display name with its package name so the pair can cross a Binder boundary as a
 * Parcelable; the parcel holds appName then packageName, and readFromParcel and writeToParcel must
 * keep that order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AppsOrderSetup implements Parcelable {
    private String packageName;
    private String appName;

    /**
     * Leaves both names null; a later readFromParcel call can fill them.
     */
    public AppsOrderSetup() {
    }

    public AppsOrderSetup(Parcel p) {
        readFromParcel(p);
    }

    public AppsOrderSetup(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void readFromParcel(Parcel p) {
        appName = p.readString();
        packageName = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String toString() {
        // Shows only the app name; packageName is left out of the text.
        return "AppName : " + appName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(appName);
        dest.writeString(packageName);
    }

    public static final Parcelable.Creator<AppsOrderSetup> CREATOR = new Parcelable.Creator<AppsOrderSetup>() {
        public AppsOrderSetup createFromParcel(Parcel in) {
            return new AppsOrderSetup(in);
        }

        public AppsOrderSetup[] newArray(int size) {
            return new AppsOrderSetup[size];
        }
    };
}
