/*
 * Describes one clock face (names, package and class, image and settings file, version, category,
 * type and four flags) and moves it across a Binder boundary as a Parcelable. The full constructor
 * takes its arguments in the same order that readFromParcel and writeToParcel use, so the three
 * lists can be checked against each other line by line. After construction only the preloaded and
 * shown flags can change, through two setters. toString renders every field for logging.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Clock description parcelled as eight strings and four booleans.
 */
public class ClocksSetup implements Parcelable {
    private String clockName;
    private String packageName;
    private String className;
    private String clockImageName;
    private String settingFileName;
    private boolean preloadedState;
    private String version;
    private boolean shownState;
    private String appCategory;
    private String clockType;
    private boolean pushPrivilege;
    private boolean supportAOD;

    /**
     * Leaves every string null and every flag false.
     */
    public ClocksSetup() {
    }

    /**
     * Protected and reached through CREATOR; it relies on readFromParcel to set every field.
     */
    protected ClocksSetup(Parcel in) {
        readFromParcel(in);
    }

    public ClocksSetup(String clockName, String packageName, String className,
                       String clockImageName, String settingFileName, boolean preloadedState,
                       String version, boolean shownState, String appCategory, String clockType,
                       boolean pushPrivilege, boolean supportAOD) {
        this.clockName = clockName;
        this.packageName = packageName;
        this.className = className;
        this.clockImageName = clockImageName;
        this.settingFileName = settingFileName;
        this.preloadedState = preloadedState;
        this.version = version;
        this.shownState = shownState;
        this.appCategory = appCategory;
        this.clockType = clockType;
        this.pushPrivilege = pushPrivilege;
        this.supportAOD = supportAOD;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public String getClassName() {
        return className;
    }

    public String getClockImageName() {
        return clockImageName;
    }

    public String getClockName() {
        return clockName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClockType() {
        return clockType;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * This boolean getter uses the get prefix, unlike isShownState, isSupportAOD and
     * isPushPrivilege.
     */
    public boolean getPreloadedState() {
        return preloadedState;
    }

    public String getSettingFileName() {
        return settingFileName;
    }

    public boolean isShownState() {
        return shownState;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSupportAOD() {
        return supportAOD;
    }

    public boolean isPushPrivilege() {
        return pushPrivilege;
    }

    /**
     * Final, so the call from the Parcel constructor always runs this exact sequence and a
     * subclass cannot change the read order; only a byte of 1 reads as true.
     */
    public final void readFromParcel(Parcel p) {
        clockName = p.readString();
        packageName = p.readString();
        className = p.readString();
        clockImageName = p.readString();
        settingFileName = p.readString();
        preloadedState = (p.readByte() == 1);
        version = p.readString();
        shownState = (p.readByte() == 1);
        appCategory = p.readString();
        clockType = p.readString();
        pushPrivilege = (p.readByte() == 1);
        supportAOD = (p.readByte() == 1);
    }

    /**
     * Sets preloadedState, which is read back by getPreloadedState despite the different name.
     */
    public void setPreloadedClock(boolean state) {
        preloadedState = state;
    }

    public void setShownState(boolean state) {
        shownState = state;
    }

    public String toString() {
        String result = "";
        // Each field goes on its own line after a DB:: header line.
        result += "\nDB::[-- ClocksSetup --]";
        result += "\nClockName : " + clockName;
        result += "\nPackageName : " + packageName;
        result += "\nClassName : " + className;
        result += "\nClockImageName : " + clockImageName;
        result += "\nSettingFileName : " + settingFileName;
        result += "\nPreloadedState : " + preloadedState;
        result += "\nVersion : " + version;
        result += "\nShownState : " + shownState;
        result += "\nAppCategory : " + appCategory;
        result += "\nClockType : " + clockType;
        result += "\nPushPrivilege : " + pushPrivilege;
        result += "\nsupportAOD : " + supportAOD;
        result += "\n-------------------------";

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(clockName);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(clockImageName);
        dest.writeString(settingFileName);
        // Booleans are sent as bytes of 1 or 0, interleaved with the strings at the positions
        // where readFromParcel reads them.
        dest.writeByte((byte) (preloadedState ? 1 : 0));
        dest.writeString(version);
        dest.writeByte((byte) (shownState ? 1 : 0));
        dest.writeString(appCategory);
        dest.writeString(clockType);
        dest.writeByte((byte) (pushPrivilege ? 1 : 0));
        dest.writeByte((byte) (supportAOD ? 1 : 0));
    }

    /**
     * Framework hook for unparcelling; createFromParcel builds each instance through the protected
     * constructor.
     */
    public static final Parcelable.Creator<ClocksSetup> CREATOR = new Parcelable.Creator<ClocksSetup>() {
        public ClocksSetup createFromParcel(Parcel in) {
            return new ClocksSetup(in);
        }

        public ClocksSetup[] newArray(int size) {
            return new ClocksSetup[size];
        }
    };
}
