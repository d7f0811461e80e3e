/*
 * Carries a set of device settings as strings, plus one int app id, across a Binder boundary as a
 * Parcelable. Values come in either through the 27-argument constructor or, on the receiving side,
 * through CREATOR, which hands the Parcel to the protected constructor. On the sending side,
 * writeToParcel must emit the same 29 values in the same order that constructor reads them.
 * Setting values are kept as raw strings and never parsed here, so their format is whatever the
 * producer wrote. A few setters let a caller change single schedule and mode fields after
 * construction.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvancedFeatures  implements Parcelable {

    private String lBTurnOnNowEndTime;
    private String isDNDUserclick;
    private String isLBScheduledEnabled;
    private String isPressAndHoldKeyEnabled;
    private String isLBUserclick;
    /**
     * Not a constructor argument: it is filled only from a Parcel and otherwise stays null, yet
     * writeToParcel still writes it out.
     */
    private String secondaryCode;
    private String alertEnabled;
    private String lBStartTime;
    private String lBEndTimeDisplay;
    private String isUseWhileSleeping;
    private String dnDLastModified;
    private String isGoodNightMode;
    private String isStatusIndicator;
    private String lBEndTime;
    private String dnDStartTime;
    private String isDNDSyncWithPhone;
    private String isDndScheduledEnabled;
    private String isLBTurnOnNowEnabled;
    private String isTurnOnNowEnabled;
    private String lBDate;
    private String dnDDate;
    /**
     * Like secondaryCode, it is set only when reading a Parcel, so an instance built with the
     * public constructor writes null here.
     */
    private String flag;
    private String dnDEndTime;
    private String endTimeDisplay;
    private String endTime;
    private String isWakeupGesture;
    /**
     * The only primitive field, so unlike every other value it can never be null.
     */
    private int mPressAndHoldAppID;
    private String isWaterLockMode;
    private String isTouchWakup;

    /**
     * Required by the Parcelable contract: the framework looks up this static field to rebuild
     * instances on the receiving side.
     */
    public static final Creator<AdvancedFeatures> CREATOR
            = new Creator<AdvancedFeatures>() {
        public AdvancedFeatures createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the values in writeToParcel
            // order.
            return new AdvancedFeatures(in);
        }

        public AdvancedFeatures[] newArray(int size) {
            // Returns an array of nulls for the framework to fill when unparcelling arrays.
            return new AdvancedFeatures[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: isPressAndHoldKeyEnabled, then the int
     * mPressAndHoldAppID, then flag and the remaining strings, ending with isUseWhileSleeping.
     * Inserting, dropping or moving one read shifts every later field onto the wrong value.
     */
    protected AdvancedFeatures(Parcel in) {
        isPressAndHoldKeyEnabled = in.readString();
        mPressAndHoldAppID = in.readInt();
        flag = in.readString();
        dnDDate = in.readString();
        dnDStartTime = in.readString();
        dnDEndTime = in.readString();
        isWaterLockMode = in.readString();
        dnDLastModified = in.readString();
        endTimeDisplay = in.readString();
        endTime = in.readString();

        isWakeupGesture = in.readString();
        isTouchWakup = in.readString();
        isTurnOnNowEnabled = in.readString();
        isGoodNightMode = in.readString();
        isDndScheduledEnabled = in.readString();
        isDNDSyncWithPhone = in.readString();
        isStatusIndicator = in.readString();
        alertEnabled = in.readString();
        secondaryCode = in.readString();
        lBDate = in.readString();
        lBStartTime = in.readString();
        lBEndTime = in.readString();
        lBEndTimeDisplay = in.readString();
        lBTurnOnNowEndTime = in.readString();
        isLBTurnOnNowEnabled = in.readString();
        isLBScheduledEnabled = in.readString();
        isDNDUserclick = in.readString();
        isLBUserclick = in.readString();
        isUseWhileSleeping = in.readString();
    }



    /**
     * The argument order differs from the Parcel order, so it says nothing about the wire layout;
     * for example, endTime is the seventh argument but the tenth value in the Parcel.
     */
    public AdvancedFeatures(String isPressAndHoldKeyEnabled, int mPressAndHoldAppID, String isWakeupGesture, String isTouchWakup, String isWaterLockMode,
                            String isTurnOnNowEnabled, String endTime, String endTimeDisplay, String isDndScheduledEnabled, String dnDDate,
                            String dnDStartTime, String dnDEndTime, String isLBTurnOnNowEnabled, String lBTurnOnNowEndTime,
                            String lBEndTimeDisplay, String isLBScheduledEnabled, String lBDate, String lBStartTime, String lBEndTime, String isGoodNightMode, String isDNDSyncWithPhone, String isStatusIndicator,
                            String alertEnabled, String dnDLastModified, String isDNDUserclick, String isLBUserclick, String isUseWhileSleeping) {
        // Each argument is stored by reference with no null check, so null strings pass straight
        // through to writeToParcel.
        this.isPressAndHoldKeyEnabled = isPressAndHoldKeyEnabled;
        this.mPressAndHoldAppID = mPressAndHoldAppID;
        this.isWakeupGesture = isWakeupGesture;
        this.isTouchWakup = isTouchWakup;
        this.isWaterLockMode = isWaterLockMode;

        this.isTurnOnNowEnabled = isTurnOnNowEnabled;
        this.endTime = endTime;
        this.endTimeDisplay = endTimeDisplay;
        this.isDndScheduledEnabled = isDndScheduledEnabled;
        this.dnDDate = dnDDate;

        this.dnDStartTime = dnDStartTime;
        this.dnDEndTime = dnDEndTime;
        this.isDNDSyncWithPhone = isDNDSyncWithPhone;
        this.isGoodNightMode = isGoodNightMode;
        this.isStatusIndicator = isStatusIndicator;
        this.alertEnabled = alertEnabled;
        this.dnDLastModified = dnDLastModified;

        this.isLBTurnOnNowEnabled = isLBTurnOnNowEnabled;
        this.lBTurnOnNowEndTime = lBTurnOnNowEndTime;
        this.lBEndTimeDisplay = lBEndTimeDisplay;
        this.isLBScheduledEnabled = isLBScheduledEnabled;
        this.lBDate = lBDate;
        this.lBStartTime = lBStartTime;
        this.lBEndTime = lBEndTime;
        this.isDNDUserclick = isDNDUserclick;
        this.isLBUserclick = isLBUserclick;
        this.isUseWhileSleeping = isUseWhileSleeping;
    }

    public String getLBStartTime() {
        return lBStartTime;
    }

    public int getmPressAndHoldAppID() {
        return mPressAndHoldAppID;
    }

    /**
     * Setters exist only for some date, schedule and mode fields; every other value stays as
     * constructed or unparcelled.
     */
    public void setDnDDate(String dnDDate) {
        this.dnDDate = dnDDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsDndScheduledEnabled(String isDndScheduledEnabled) {
        this.isDndScheduledEnabled = isDndScheduledEnabled;
    }

    public void setIsLBScheduledEnabled(String isLBScheduledEnabled) {
        this.isLBScheduledEnabled = isLBScheduledEnabled;
    }

    public void setIsLBTurnOnNowEnabled(String isLBTurnOnNowEnabled) {
        this.isLBTurnOnNowEnabled = isLBTurnOnNowEnabled;
    }

    public void setIsTurnOnNowEnabled(String isTurnOnNowEnabled) {
        this.isTurnOnNowEnabled = isTurnOnNowEnabled;
    }

    public void setLBDate(String lBDate) {
        this.lBDate = lBDate;
    }

    /**
     * Writes isWaterLockMode even though its name drops the Is prefix that the matching getter
     * getIsWaterLockMode uses.
     */
    public void setWaterLockMode(String isWaterLockMode) {
        this.isWaterLockMode = isWaterLockMode;
    }

    public String getAlertEnabled() {
        return alertEnabled;
    }

    public String getDnDDate() {
        return dnDDate;
    }

    public String getDnDEndTime() {
        return dnDEndTime;
    }

    public String getDnDLastModified() {
        return dnDLastModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDnDStartTime() {
        return dnDStartTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEndTimeDisplay() {
        return endTimeDisplay;
    }

    public String getIsDNDSyncWithPhone() {
        return isDNDSyncWithPhone;
    }

    public String getIsDNDUserclick() {
        return isDNDUserclick;
    }

    public String getIsDndScheduledEnabled() {
        return isDndScheduledEnabled;
    }

    public String getIsGoodNightMode() {
        return isGoodNightMode;
    }

    public String getIsLBScheduledEnabled() {
        return isLBScheduledEnabled;
    }

    public String getIsLBTurnOnNowEnabled() {
        return isLBTurnOnNowEnabled;
    }

    public String getIsLBUserclick() {
        return isLBUserclick;
    }

    public String getIsPressAndHoldKeyEnabled() {
        return isPressAndHoldKeyEnabled;
    }

    public String getIsStatusIndicator() {
        return isStatusIndicator;
    }

    public String getIsTouchWakup() {
        return isTouchWakup;
    }

    public String getIsTurnOnNowEnabled() {
        return isTurnOnNowEnabled;
    }

    public String getIsUseWhileSleeping() {
        return isUseWhileSleeping;
    }

    public String getIsWakeupGesture() {
        return isWakeupGesture;
    }

    public String getIsWaterLockMode() {
        return isWaterLockMode;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must mirror the Parcel constructor field for field; the int mPressAndHoldAppID sits second, between
        // isPressAndHoldKeyEnabled and flag. A null string is written as null and read back as null.
        out.writeString(isPressAndHoldKeyEnabled);
        out.writeInt(mPressAndHoldAppID);
        // flag goes third in the stream even though the public constructor never sets it, so its
        // slot is always written and the reader stays aligned.
        out.writeString(flag);
        out.writeString(dnDDate);
        out.writeString(dnDStartTime);
        out.writeString(dnDEndTime);
        out.writeString(isWaterLockMode);
        out.writeString(dnDLastModified);
        out.writeString(endTimeDisplay);
        out.writeString(endTime);

        out.writeString(isWakeupGesture);
        out.writeString(isTouchWakup);
        out.writeString(isTurnOnNowEnabled);
        out.writeString(isGoodNightMode);
        out.writeString(isDndScheduledEnabled);
        out.writeString(isDNDSyncWithPhone);
        out.writeString(isStatusIndicator);
        out.writeString(alertEnabled);
        // secondaryCode also keeps its slot here, between alertEnabled and lBDate, whatever its
        // value.
        out.writeString(secondaryCode);
        out.writeString(lBDate);
        out.writeString(lBStartTime);
        out.writeString(lBEndTime);
        out.writeString(lBEndTimeDisplay);
        out.writeString(lBTurnOnNowEndTime);
        out.writeString(isLBTurnOnNowEnabled);
        out.writeString(isLBScheduledEnabled);
        out.writeString(isDNDUserclick);
        out.writeString(isLBUserclick);
        // This is the last value written, and the Parcel constructor stops after reading it, so
        // any new field must be appended at this same end position in both methods.
        out.writeString(isUseWhileSleeping);
    }

    public String getLBDate() {
        return lBDate;
    }

    public String getLBEndTime() {
        return lBEndTime;
    }

    public String getLBEndTimeDisplay() {
        return lBEndTimeDisplay;
    }

}
