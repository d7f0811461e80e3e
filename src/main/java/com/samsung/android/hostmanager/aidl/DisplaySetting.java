/*
 * Holds display settings, a brightness string plus a screen timeout list and the index of the
 * chosen entry, and passes them between processes as a Parcelable. toString renders only the
 * brightness, as a small XML document; the timeout index and list travel only through the parcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DisplaySetting implements Parcelable {
    private String brightness;
    private int timeoutIndex;
    private ArrayList<String>screenTimeoutList;

    public static final Parcelable.Creator<DisplaySetting> CREATOR =
        new Parcelable.Creator<DisplaySetting>() {
            @Override
            public DisplaySetting createFromParcel(Parcel in) {
                return new DisplaySetting(in);
            }

            @Override
            public DisplaySetting[] newArray(int size) {
                return new DisplaySetting[size];
            }
        };

    protected DisplaySetting(Parcel in) {
        this.brightness = in.readString();
        this.timeoutIndex = in.readInt();
        // The list is read after brightness and timeoutIndex to match writeToParcel; a null list
        // written by writeStringList comes back as null.
        this.screenTimeoutList = in.createStringArrayList();
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show through
     * getScreenTimeoutList.
     */
    public DisplaySetting(String brightness, int timeoutIndex, ArrayList<String> screenTimeoutList) {
        super();
        this.brightness = brightness;
        this.timeoutIndex = timeoutIndex;
        this.screenTimeoutList = screenTimeoutList;
    }

    public String getBrightness() {
        return brightness;
    }

    public ArrayList<String> getScreenTimeoutList() {
        return screenTimeoutList;
    }

    public int getTimeoutIndex() {
        return timeoutIndex;
    }

    public void setTimeoutIndex(int timeoutIndex) {
        this.timeoutIndex = timeoutIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Brightness is inserted as is, so a null brightness prints as the text null.
        String val = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<displaySetting>\n" +
            "\t<Brightness>" + this.brightness + "</Brightness>\n" +
            "</displaySetting>";
        return val;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brightness);
        dest.writeInt(this.timeoutIndex);
        dest.writeStringList(this.screenTimeoutList);
    }
}
