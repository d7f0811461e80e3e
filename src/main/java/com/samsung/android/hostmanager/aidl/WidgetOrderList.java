package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a widget ordering: a key, a label, a slot position and an int visibility flag,
 * where 1 means shown.
 */
public class WidgetOrderList implements Parcelable {
    private String widgetKey;
    private String displayName;
    private int position;
    private int visibility;

    public WidgetOrderList() {
    }

    public WidgetOrderList(Parcel in) {
        readFromParcel(in);
    }

    public WidgetOrderList(String key, String name, int position, int isVisible) {
        super();
        this.widgetKey = key;
        this.displayName = name;
        this.position = position;
        this.visibility = isVisible;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public int getPosition() {
        return this.position;
    }

    public String getWidgetKey() {
        return this.widgetKey;
    }

    public String getDisplayName() {
        return this.displayName;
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
     * Reads key, label, position, visibility in that order, matching writeToParcel. A string
     * written as null comes back null.
     */
    public void readFromParcel(Parcel in) {
        this.widgetKey = in.readString();
        this.displayName = in.readString();
        this.position = in.readInt();
        this.visibility = in.readInt();
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * Returns the display name only when visibility is exactly 1. For 0 or any other value it
     * returns null, so string concatenation prints "null".
     */
    @Override
    public String toString() {
        String isVisible = null;
        if (this.visibility == 1) {
            isVisible = this.displayName;
        }
        return isVisible;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(widgetKey);
        parcel.writeString(displayName);
        parcel.writeInt(position);
        parcel.writeInt(visibility);
    }
}
