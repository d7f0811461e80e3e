package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable display setting of brightness, level and an item list.
 */
public class DisplaySetting implements Parcelable {
    private String brightness;
    private int level;
    private ArrayList<String>items;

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

    /**
     * Order mirrors writeToParcel. A null list written by writeStringList reads back as null.
     */
    protected DisplaySetting(Parcel in) {
        this.brightness = in.readString();
        this.level = in.readInt();
        this.items = in.createStringArrayList();
    }

    public DisplaySetting(String brightness, int level, ArrayList<String> items) {
        super();
        this.brightness = brightness;
        this.level = level;
        this.items = items;
    }

    public String getBrightness() {
        return brightness;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Emits only brightness, inserted without escaping. Level and items are left out.
     */
    @Override
    public String toString() {
        String val = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<displaySetting>\n" +
            "\t<Brightness>" + this.brightness + "</Brightness>\n" +
            "</displaySetting>";
        return val;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brightness);
        dest.writeInt(this.level);
        dest.writeStringList(this.items);
    }
}
