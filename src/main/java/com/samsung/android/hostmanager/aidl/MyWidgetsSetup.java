/*
 * Describes one widget entry (widget, app, package, class and image file names, with a maximum and
 * a current count) and carries it across processes as a Parcelable. Three setters change the app
 * name, widget name and current count; the other fields are fixed by a constructor or a parcel
 * read. Read and write order must match: five strings, then mMaxCount, then mCurrentCount.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MyWidgetsSetup  implements Parcelable {

    private String mWidgetName;
    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mImageFileName;
    private int mMaxCount;
    private int mCurrentCount;

    public static final Parcelable.Creator<MyWidgetsSetup> CREATOR =
        new Parcelable.Creator<MyWidgetsSetup>() {
            @Override
            public MyWidgetsSetup createFromParcel(Parcel in) {
                return new MyWidgetsSetup(in);
            }

            @Override
            public MyWidgetsSetup[] newArray(int size) {
                return new MyWidgetsSetup[size];
            }
        };

    /**
     * Leaves strings null and both counts 0; readFromParcel or the setters fill it afterwards.
     */
    public MyWidgetsSetup() {
        super();
    }

    public MyWidgetsSetup(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * mCurrentCount is not an argument and stays at its default 0 until setmCurrentCount or a
     * parcel read.
     */
    public MyWidgetsSetup(String mWidgetName, String mAppName, String mPackageName, String mClassName, String mImageFileName, int mMaxCount) {
        super();
        this.mWidgetName = mWidgetName;
        this.mAppName = mAppName;
        this.mPackageName = mPackageName;
        this.mClassName = mClassName;
        this.mImageFileName = mImageFileName;
        this.mMaxCount = mMaxCount;
    }

    public String getmAppName() {
        return mAppName;
    }

    public String getmClassName() {
        return mClassName;
    }

    public int getmCurrentCount() {
        return mCurrentCount;
    }

    public String getmImageFileName() {
        return mImageFileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getmMaxCount() {
        return mMaxCount;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public String getmWidgetName() {
        return mWidgetName;
    }

    /**
     * Reads the two counts after the five strings, max before current, as writeToParcel writes
     * them.
     */
    public void readFromParcel(Parcel in) {
        this.mWidgetName = in.readString();
        this.mAppName = in.readString();
        this.mPackageName = in.readString();
        this.mClassName = in.readString();
        this.mImageFileName = in.readString();
        this.mMaxCount = in.readInt();
        this.mCurrentCount = in.readInt();
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    /**
     * Stores the value as given; nothing here compares it with mMaxCount.
     */
    public void setmCurrentCount(int mCurrentCount) {
        this.mCurrentCount = mCurrentCount;
    }

    public void setmWidgetName(String mWidgetName) {
        this.mWidgetName = mWidgetName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mWidgetName);
        dest.writeString(this.mAppName);
        dest.writeString(this.mPackageName);
        dest.writeString(this.mClassName);
        dest.writeString(this.mImageFileName);
        dest.writeInt(this.mMaxCount);
        dest.writeInt(this.mCurrentCount);
    }
}
