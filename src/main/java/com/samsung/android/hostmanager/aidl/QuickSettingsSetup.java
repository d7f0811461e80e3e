package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A name/value/type triple held entirely as strings. The value is not parsed or checked here.
 */
public class QuickSettingsSetup implements Parcelable {
    private String name;
    private String value;
    private String type;

    public QuickSettingsSetup() {
    }

    public QuickSettingsSetup(Parcel in) {
        readFromParcel(in);
    }

    public QuickSettingsSetup(String name, String value, String type) {
        super();
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Reads name, value, type in the same order writeToParcel writes them. All three are strings,
     * so swapping two lines would silently swap fields rather than fail.
     */
    public void readFromParcel(Parcel in) {
       this.name = in.readString();
       this.value = in.readString();
       this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setName(String name) {
        this.name = name;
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
        parcel.writeString(name);
        parcel.writeString(value);
        parcel.writeString(type);
    }
}
