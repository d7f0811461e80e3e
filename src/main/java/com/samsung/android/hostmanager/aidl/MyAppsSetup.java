/*
 * Describes one app for an apps setup list and carries it between processes as a Parcelable. It
 * holds names, class and image file, setting file, version and category, plus a set of flags.
 * Instances come from the full constructor, the empty one, or a Parcel via CREATOR; after that,
 * only preloadState has a setter. The parcel layout is five strings, three flag bytes, two strings
 * and five more flag bytes. readFromParcel and writeToParcel must agree on it field by field.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MyAppsSetup implements Parcelable {

    private String name;
    private String packageName;
    private String className;
    private String imageName;
    private String settingFileName;
    private boolean appType;
    private boolean preloadState;
    private boolean preCheckSettingCondition;
    private String version;
    private String appCategory;
    private boolean removable;
    private boolean pushPrivilege;
    private boolean notiPrivilege;
    private boolean notDisplayable;
    private boolean hidden;

    /**
     * Leaves all strings null and all flags false until readFromParcel or the full constructor
     * fills them.
     */
    public MyAppsSetup() {
        super();
    }

    /**
     * Filled entirely by readFromParcel; being public, it also lets callers outside CREATOR read
     * an instance straight from a Parcel.
     */
    public MyAppsSetup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Takes every field in parcel order, so argument positions follow the same layout
     * readFromParcel uses.
     */
    public MyAppsSetup(String name, String packageName, String className, String imageName,
                       String settingFileName, boolean appType, boolean preloadState, boolean preCheckSettingCondition,
                       String version, String appCategory, boolean removable, boolean pushPrivilege, boolean notiPrivilege,
                       boolean notDisplayable, boolean hidden) {
        super();
        this.name = name;
        this.packageName = packageName;
        this.className = className;
        this.imageName = imageName;
        this.settingFileName = settingFileName;
        this.appType = appType;
        this.preloadState = preloadState;
        this.preCheckSettingCondition = preCheckSettingCondition;
        this.version = version;
        this.appCategory = appCategory;
        this.removable = removable;
        this.pushPrivilege = pushPrivilege;
        this.notiPrivilege = notiPrivilege;
        this.notDisplayable = notDisplayable;
        this.hidden = hidden;
    }

    public static final Parcelable.Creator<MyAppsSetup> CREATOR =
        new Parcelable.Creator<MyAppsSetup>() {
            @Override
            public MyAppsSetup createFromParcel(Parcel in) {
                return new MyAppsSetup(in);
            }

            @Override
            public MyAppsSetup[] newArray(int size) {
                return new MyAppsSetup[size];
            }
        };

    public String getAppCategory() {
        return appCategory;
    }

    public boolean getAppType() {
        return appType;
    }

    public String getClassName() {
        return className;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageName() {
        return imageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getPreCheckSettingCondition() {
        return preCheckSettingCondition;
    }

    public boolean getPreloadState() {
        return preloadState;
    }

    public boolean getPushPrivilege() {
        return pushPrivilege;
    }

    public boolean getNotiPrivilege() {
        return notiPrivilege;
    }

    public String getSettingFileName() {
        return settingFileName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNotDisplayable() {
        return notDisplayable;
    }

    public boolean isRemovable() {
        return removable;
    }

    /**
     * The only setter, so preloadState is the one field a holder can change after construction.
     */
    public void setPreloadState(boolean preloadState) {
        this.preloadState = preloadState;
    }

    /**
     * Each flag is one byte, and only 1 reads as true. version and appCategory sit between the
     * first three flags and the last five, so moving a field here without the same move in
     * writeToParcel shifts every later value.
     */
    public void readFromParcel(Parcel in) {
        this.name = in.readString();
        this.packageName = in.readString();
        this.className = in.readString();
        this.imageName = in.readString();
        this.settingFileName = in.readString();
        this.appType = in.readByte() == 1;
        this.preloadState = in.readByte() == 1;
        this.preCheckSettingCondition = in.readByte() == 1;
        this.version = in.readString();
        this.appCategory = in.readString();
        this.removable = in.readByte() == 1;
        this.pushPrivilege = in.readByte() == 1;
        this.notiPrivilege = in.readByte() == 1;
        this.notDisplayable = in.readByte() == 1;
        this.hidden = in.readByte() == 1;
    }

    /**
     * Writes flags as 1 or 0 bytes in the layout readFromParcel expects, with hidden last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.packageName);
        dest.writeString(this.className);
        dest.writeString(this.imageName);
        dest.writeString(this.settingFileName);
        dest.writeByte((byte) (appType ? 1 : 0));
        dest.writeByte((byte) (preloadState ? 1 : 0));
        dest.writeByte((byte) (preCheckSettingCondition ? 1 : 0));
        dest.writeString(this.version);
        dest.writeString(this.appCategory);
        dest.writeByte((byte) (removable ? 1 : 0));
        dest.writeByte((byte) (pushPrivilege ? 1 : 0));
        dest.writeByte((byte) (notiPrivilege ? 1 : 0));
        dest.writeByte((byte) (notDisplayable ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
    }
}
