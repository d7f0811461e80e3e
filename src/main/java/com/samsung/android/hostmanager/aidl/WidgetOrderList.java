/*
 * Describes one widget entry (an ID, a display name, a position and a loaded marker) and passes it
 * between processes as a Parcelable. writeToParcel and readFromParcel share the order widgetID,
 * widgetName, order, isLoaded, so a change to one must be mirrored in the other.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetOrderList implements Parcelable {
    private String widgetID;
    private String widgetName;
    private int order;
    private int isLoaded;

    public WidgetOrderList() {
    }

    public WidgetOrderList(Parcel in) {
        readFromParcel(in);
    }

    /**
     * key becomes widgetID and name becomes widgetName. order and isLoadedValue are stored as
     * given, with no range check.
     */
    public WidgetOrderList(String key, String name, int order, int isLoadedValue) {
        super();
        this.widgetID = key;
        this.widgetName = name;
        this.order = order;
        this.isLoaded = isLoadedValue;
    }

    public int getIsLoaded() {
        return this.isLoaded;
    }

    public int getOrder() {
        return this.order;
    }

    public String getWidgetID() {
        return this.widgetID;
    }

    public String getWidgetName() {
        return this.widgetName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WidgetOrderList> CREATOR = new Creator<WidgetOrderList>() {
        @Override
        public WidgetOrderList createFromParcel(Parcel in) {
            return new WidgetOrderList(in);
        }

        @Override
        public WidgetOrderList[] newArray(int size) {
            return new WidgetOrderList[size];
        }
    };

    /**
     * Reads two strings and then two ints, in the order writeToParcel wrote them. A string written
     * as null comes back as null.
     */
    public void readFromParcel(Parcel in) {
        this.widgetID = in.readString();
        this.widgetName = in.readString();
        this.order = in.readInt();
        this.isLoaded = in.readInt();
    }

    public void setIsLoaded(int isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Returns widgetName only when isLoaded is exactly 1. For 0 or any other value the result is
     * null, so string concatenation shows the text "null" for such an entry.
     */
    @Override
    public String toString() {
        String isLoadedValue = null;
        if (this.isLoaded == 1) {
            isLoadedValue = this.widgetName;
        }
        return isLoadedValue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(widgetID);
        parcel.writeString(widgetName);
        parcel.writeInt(order);
        parcel.writeInt(isLoaded);
    }
}
