/*
 * Wraps a single string-to-string map and sends it through a Parcel as one map entry.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class RALSANEXData implements Parcelable {

    private HashMap<String, String> prop;

    public RALSANEXData() {}

    protected RALSANEXData(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<RALSANEXData> CREATOR = new Creator<RALSANEXData>() {
        @Override
        public RALSANEXData createFromParcel(Parcel in) {
            return new RALSANEXData(in);
        }

        @Override
        public RALSANEXData[] newArray(int size) {
            return new RALSANEXData[size];
        }
    };

    /**
     * Returns the held map itself, not a copy, so changes the caller makes show up in this object.
     * It is null until setDescription or readFromParcel assigns it.
     */
    public HashMap<String, String> getDescription() {
        return prop;
    }

    public void readFromParcel(Parcel in) {
        // The loader comes from String, the type of the keys and values that writeToParcel puts in
        // the map.
        ClassLoader loader = String.class.getClassLoader();
        this.prop = in.readHashMap(loader);
    }

    public void setDescription(HashMap<String, String> map) {
        this.prop = map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeMap(prop);
    }
}
