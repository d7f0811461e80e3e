/*
 * Holds a set of string and boolean properties for one item and carries them between processes as
 * an Android Parcelable. A sender fills the fields through the setters and writeToParcel flattens
 * them; the receiver rebuilds the object through CREATOR, which calls the Parcel constructor,
 * which in turn calls readFromParcel. Both methods must walk the same nine fields in the same
 * order. appCategory lives only on the local side, since it is never written to or read from the
 * parcel.
 */
package com.samsung.android.hostmanager.homestyler;

import android.os.Parcel;
import android.os.Parcelable;

import app.account3.SafeLog;

public class FontsInfo implements Parcelable {
    private static final String TAG = FontsInfo.class.getName();
    private String name;
    private String packageName;
    private boolean preloadState;
    private String settingFileName;
    private String appCategory;
    private String className;
    private String familyName;
    private boolean shownState;
    private String imageName;

    public String getAppCategory() {
        return appCategory;
    }

    public String getClassName() {
        return className;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getImageName() {
        return imageName;
    }


    /**
     * Declared below the getters, but it still travels in the parcel, between the preloadState
     * byte and the shownState byte.
     */
    private String version;

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors, since only strings and bytes
        // are written.
        return 0;
    }

    /**
     * Leaves every string null and both flags false until the setters fill them.
     */
    public FontsInfo() {

    }

    /**
     * Used by CREATOR. Fills every parcelled field and leaves appCategory null.
     */
    public FontsInfo(Parcel source) {
        readFromParcel(source);
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getPreloadState() {
        return preloadState;
    }

    public String getSettingFileName() {
        return settingFileName;
    }

    public boolean getShownState() {
        return shownState;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Being final, a subclass cannot override this method while the constructor is still running
     * it.
     */
    public final void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.packageName = source.readString();
        this.className = source.readString();
        this.imageName = source.readString();
        this.settingFileName = source.readString();
        // Any byte other than 1 reads as false, so a written 1 gives true and a written 0 gives
        // false.
        preloadState = (source.readByte() == 1);
        this.version = source.readString();
        this.shownState = source.readByte() == 1;
        this.familyName = source.readString();
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPreloadState(boolean preloadState) {
        this.preloadState = preloadState;
    }

    public void setSettingFileName(String settingFileName) {
        this.settingFileName = settingFileName;
    }

    public void setShownState(boolean shownState) {
        this.shownState = shownState;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Field order here must match readFromParcel exactly, because a Parcel carries no field names.
     * appCategory is not written, so it is null on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is only logged and does not change what is written.
        SafeLog.logVerbose(TAG, "writeToParcel..." + flags);

        dest.writeString(this.name);
        dest.writeString(this.packageName);
        dest.writeString(this.className);
        dest.writeString(this.imageName);
        dest.writeString(this.settingFileName);
        // Each boolean becomes a single byte, 1 for true and 0 for false, which readFromParcel
        // turns back by comparing with 1.
        dest.writeByte((byte) (preloadState ? 1 : 0));
        dest.writeString(this.version);
        dest.writeByte((byte) (shownState ? 1 : 0));
        dest.writeString(this.familyName);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<FontsInfo> CREATOR = new Creator<FontsInfo>() {
        @Override
        public FontsInfo createFromParcel(Parcel source) {
            return new FontsInfo(source);
        }

        @Override
        public FontsInfo[] newArray(int size) {
            return new FontsInfo[size];
        }
    };

}
