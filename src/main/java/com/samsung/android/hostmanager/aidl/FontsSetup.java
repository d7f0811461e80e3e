/*
 * Holds ten descriptive values for one entry: app, package and class names, image and setting file
 * names, version, family name, category, and preload and shown flags. It also carries them across
 * Android process boundaries through Parcelable. Values come in through the full constructor or
 * the setters and go out through the getters. Because a Parcel is read in order, with no field
 * names, writeToParcel and readFromParcel must keep the same field sequence. CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class FontsSetup implements Parcelable {
    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mAppImageName;
    private String mSettingFileName;
    private boolean mPreload;
    private String mVersion;
    private boolean mShown;
    private String mFamilyName;
    private String mAppCategory;

    public FontsSetup() {
    }

    /**
     * Rebuilds an instance by reading fields in the same order writeToParcel wrote them, so the
     * parcel's read position must be at the start of this object's data.
     */
    public FontsSetup(Parcel in) {
        readFromParcel(in);
    }

    public FontsSetup(String appName, String packageName, String className, String imageFileName, String
            settingFileName, boolean isPreload, String version, boolean isShown, String familyName, String appCategory) {
        mAppName = appName;
        mPackageName = packageName;
        mClassName = className;
        mAppImageName = imageFileName;
        mSettingFileName = settingFileName;
        mPreload = isPreload;
        mVersion = version;
        mShown = isShown;
        mFamilyName = familyName;
        mAppCategory = appCategory;
    }

    public void setupFontsSetupInfor() {

    }

    public void setName(String appName) {
        mAppName = appName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setClassName(String className) {
        mClassName = className;
    }

    public void setImageName(String appImageName) {
        mAppImageName = appImageName;
    }

    public void setSettingFileName(String settingFileName) {
        mSettingFileName = settingFileName;
    }

    public void setPreloadState(boolean isPreload) {
        mPreload = isPreload;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void setShownState(boolean isShown) {
        mShown = isShown;
    }

    public void setFamilyName(String familyName) {
        mFamilyName = familyName;
    }

    public void setAppCategory(String appCategory) {
        mAppCategory = appCategory;
    }

    public String getName() {
        return mAppName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getImageName() {
        return mAppImageName;
    }

    public String getSettingFileName() {
        return mSettingFileName;
    }

    public boolean getPreloadState() {
        return mPreload;
    }

    public String getVersion() {
        return mVersion;
    }

    public boolean getShownState() {
        return mShown;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getAppCategory() {
        return mAppCategory;
    }

    /**
     * Parcel uses this to unmarshal; createFromParcel hands the parcel to the Parcel constructor,
     * and newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<FontsSetup> CREATOR = new Creator<FontsSetup>() {
        @Override
        public FontsSetup createFromParcel(Parcel in) {
            return new FontsSetup(in);
        }

        @Override
        public FontsSetup[] newArray(int size) {
            return new FontsSetup[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means none of the written contents is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: five strings, the preload byte, version, the shown
        // byte, then two strings; any change here must be mirrored in readFromParcel. Null strings
        // survive the round trip as null.
        dest.writeString(mAppName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mAppImageName);
        dest.writeString(mSettingFileName);
        // Each boolean takes one byte, 1 for true and 0 for false, matching the comparison in
        // readFromParcel.
        dest.writeByte(mPreload ? (byte) 0x01 : (byte) 0x00);
        dest.writeString(mVersion);
        dest.writeByte(mShown ? (byte) 0x01 : (byte) 0x00);
        dest.writeString(mFamilyName);
        dest.writeString(mAppCategory);
    }

    public void readFromParcel(Parcel in) {
        mAppName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mAppImageName = in.readString();
        mSettingFileName = in.readString();
        // Only a byte equal to 1 gives true; 0 or any other value, such as 2, gives false.
        mPreload = in.readByte() == (byte) 0x01;
        mVersion = in.readString();
        mShown = in.readByte() == (byte) 0x01;
        mFamilyName = in.readString();
        mAppCategory = in.readString();
    }
}
