/*
 * Holds one app entry's names, file names, version, install and preload flags and voice type, and
 * moves it across process boundaries as a Parcel. writeToParcel and readFromParcel must keep the
 * same field order, because a Parcel is read back strictly in the order it was written. The
 * category field is set only through its setter and is not parcelled, so it is null on any
 * instance rebuilt by CREATOR.
 */
package com.samsung.android.hostmanager.homestyler;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.hostmanager.log.Log;

public class TTSAppsInfo implements Parcelable{
    private static final String TAG = TTSAppsInfo.class.getName();

    private String mAppCategory;
    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mVersion;
    private String mImageFileName;
    private String mSettingFileName;
    private boolean mIsInstalled;
    private boolean mIsPreload;
    private String mVoiceType;

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<TTSAppsInfo> CREATOR = new Parcelable.Creator<TTSAppsInfo>() {
        @Override
        public TTSAppsInfo createFromParcel(Parcel in) {
            return new TTSAppsInfo(in);
        }

        @Override
        public TTSAppsInfo[] newArray(int size) {
            return new TTSAppsInfo[size];
        }
    };

    /**
     * Leaves every string null and both flags false until the setters fill them.
     */
    public TTSAppsInfo() {
    }

    /**
     * Reads all fields in writeToParcel's order; the category stays null.
     */
    public TTSAppsInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The category is not a parameter and stays null until setAppCategory is called.
     */
    public TTSAppsInfo(String appName, String packageName, String className,
            String version, String imageFileName, String settingFileName,
            boolean installedState, boolean preloadFont, String voiceType) {
        this.mAppName = appName;
        this.mPackageName = packageName;
        this.mClassName = className;
        this.mVersion = version;
        this.mImageFileName = imageFileName;
        this.mSettingFileName = settingFileName;
        this.mIsInstalled = installedState;
        this.mIsPreload = preloadFont;
        this.mVoiceType = voiceType;
    }

    public void setName(String appName) {
        this.mAppName = appName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public void setImageFileName(String imageFileName) {
        this.mImageFileName = imageFileName;
    }

    public void setSettingFileName(String settingFileName) {
        this.mSettingFileName = settingFileName;
    }

    public void setInstalledState(boolean installedState) {
        this.mIsInstalled = installedState;
    }

    public void setPreloadState(boolean preloadApp) {
        this.mIsPreload = preloadApp;
    }

    public void setVoiceType(String type) {
        this.mVoiceType = type;
    }

    public String getName() {
        return this.mAppName;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getClassName() {
        return this.mClassName;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public String getImageFileName() {
        return this.mImageFileName;
    }

    public String getSettingFileName() {
        return this.mSettingFileName;
    }

    public boolean getInstalledState() {
        return this.mIsInstalled;
    }

    public boolean getPreloadState() {
        return this.mIsPreload;
    }

    public String getVoiceType() {
        return this.mVoiceType;
    }
    
    public String getAppCategory() {
        return this.mAppCategory;
    }
    
    public void setAppCategory(String category) {
        this.mAppCategory = category;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Log.v(TAG, "writeToParcel..." + flags);
        dest.writeString(this.mAppName);
        dest.writeString(this.mPackageName);
        dest.writeString(this.mClassName);
        dest.writeString(this.mVersion);
        dest.writeString(this.mImageFileName);
        dest.writeString(this.mSettingFileName);
        // Booleans travel as bytes 1 or 0, because this code uses no boolean write on Parcel.
        dest.writeByte((byte) (mIsInstalled ? 1 : 0));
        dest.writeByte((byte) (mIsPreload ? 1 : 0));
        dest.writeString(this.mVoiceType);
    }

    /**
     * Public so an existing object can be refilled; any field change here must mirror
     * writeToParcel exactly or later fields shift.
     */
    public void readFromParcel(Parcel in) {
        this.mAppName = in.readString();
        this.mPackageName = in.readString();
        this.mClassName = in.readString();
        this.mVersion = in.readString();
        this.mImageFileName = in.readString();
        this.mSettingFileName = in.readString();
        // Only byte value 1 reads as true; any other value, such as 0, gives false.
        this.mIsInstalled = in.readByte() == 1;
        this.mIsPreload = in.readByte() == 1;
        this.mVoiceType = in.readString();
    }
}
