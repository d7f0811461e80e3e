package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a quick settings ordering: a key, a label, a slot position and an int visibility
 * flag, where 1 means shown.
 */
public class QuickSettingsOrderList implements Parcelable {
    private String settingKey;
    private String displayName;
    private int position;
    private int visibility;

    public QuickSettingsOrderList() {
    }

    public QuickSettingsOrderList(Parcel in) {
        readFromParcel(in);
    }

    public QuickSettingsOrderList(String key, String name, int position, int isVisible) {
        super();
        this.settingKey = key;
        this.displayName = name;
        this.position = position;
        this.visibility = isVisible;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public int getPosition() {
        return this.position;
    }

    public String getSettingKey() {
        return this.settingKey;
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
     * Reads key, label, position, visibility in that order, matching writeToParcel. A string
     * written as null comes back null.
     */
    public void readFromParcel(Parcel in) {
       this.settingKey = in.readString();
       this.displayName = in.readString();
       this.position = in.readInt();
       this.visibility = in.readInt();
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * Returns the display name only when visibility is exactly 1. For any other value, such as 0,
     * it returns null, so string concatenation shows "null".
     */
    @Override
    public String toString() {
        String visible = null;
        if (this.visibility == 1) {
            visible = this.displayName;
        }
        return visible;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(settingKey);
        parcel.writeString(displayName);
        parcel.writeInt(position);
        parcel.writeInt(visibility);
    }
}
