/*
 * Describes one app for hiding (label, package name, app ID and hidden flag). Its only constructor
 * reads from a Parcel through CREATOR, so every instance holds what another process wrote.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class HideAppsSetup implements Parcelable {
    private String label;
    private String packageName;
    private String appId;
    /**
     * The false default is overwritten on every parcel read.
     */
    private boolean hidden = false;

    public static final Parcelable.Creator<HideAppsSetup> CREATOR =
            new Parcelable.Creator<HideAppsSetup>() {
                @Override
                public HideAppsSetup createFromParcel(Parcel in) {
                    return new HideAppsSetup(in);
                }

                @Override
                public HideAppsSetup[] newArray(int size) {
                    return new HideAppsSetup[size];
                }
            };

    protected HideAppsSetup(Parcel in) {
        readFromParcel(in);
    }

    public String getAppId() {
        return appId;
    }

    public String getLabel() {
        return label;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Reads package name, label, app ID and then the hidden byte, where only 1 means hidden;
     * writeToParcel must keep this order.
     */
    public void readFromParcel(Parcel in) {
        this.packageName = in.readString();
        this.label = in.readString();
        this.appId = in.readString();
        this.hidden = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.label);
        dest.writeString(this.appId);
        dest.writeByte((byte) (hidden ? 1 : 0));
    }
}
