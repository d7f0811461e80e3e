/*
 * Describes one quick-settings entry (an app ID, a display name, a position and a loaded marker)
 * and passes it between processes as a Parcelable. writeToParcel and readFromParcel share the
 * order appID, appName, order, isLoaded, so a change to one must be mirrored in the other.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickSettingsOrderList implements Parcelable {
    private String appID;
    private String appName;
    private int order;
    private int isLoaded;

    public QuickSettingsOrderList() {
    }

    public QuickSettingsOrderList(Parcel in) {
        readFromParcel(in);
    }

    /**
     * key becomes appID and name becomes appName. order and isLoadedValue are stored as given,
     * with no range check.
     */
    public QuickSettingsOrderList(String key, String name, int order, int isLoadedValue) {
        super();
        this.appID = key;
        this.appName = name;
        this.order = order;
        this.isLoaded = isLoadedValue;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getIsLoaded() {
        return this.isLoaded;
    }

    public int getOrder() {
        return this.order;
    }

    public String getappID() {
        return this.appID;
    }

    public static final Creator<QuickSettingsOrderList> CREATOR = new Creator<QuickSettingsOrderList>() {
        @Override
        public QuickSettingsOrderList createFromParcel(Parcel in) {
            return new QuickSettingsOrderList(in);
        }

        @Override
        public QuickSettingsOrderList[] newArray(int size) {
            return new QuickSettingsOrderList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads two strings and then two ints, in the order writeToParcel wrote them. A string written
     * as null comes back as null.
     */
    public void readFromParcel(Parcel in) {
       this.appID = in.readString();
       this.appName = in.readString();
       this.order = in.readInt();
       this.isLoaded = in.readInt();
    }

    public void setIsLoaded(int isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Returns appName only when isLoaded is exactly 1. For 0, 2 or any other value the result is
     * null, so string concatenation shows the text "null" for such an entry.
     */
    @Override
    public String toString() {
        String visible = null;
        if (this.isLoaded == 1) {
            visible = this.appName;
        }
        return visible;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(appID);
        parcel.writeString(appName);
        parcel.writeInt(order);
        parcel.writeInt(isLoaded);
    }
}
