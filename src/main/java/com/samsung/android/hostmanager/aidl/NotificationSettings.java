/*
 * Holds seven on/off notification flags and carries them between processes through Android's
 * Parcelable mechanism. Values come in through the all-flags constructor or the setters and go out
 * through the getters. writeToParcel emits one byte per flag. readFromParcel, reached through
 * CREATOR and the Parcel constructor, consumes the same seven bytes in the same order. The two
 * lists must stay aligned, or every later flag is read from the wrong slot.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSettings implements Parcelable {
    private boolean isOn;
    private boolean showWhileUsingPhone;
    private boolean screenOnoff;
    private boolean gestureDetail;
    private boolean indicateOnoff;
    private boolean showWhileWearingGear;
    private boolean silentPhoneAlert;

    /**
     * Leaves all seven flags false, the Java default for boolean fields.
     */
    public NotificationSettings() {
    }

    /**
     * Argument order matches both the field order and the parcel order, isOn first and
     * silentPhoneAlert last.
     */
    public NotificationSettings(boolean isOn, boolean showWhileUsingPhone, boolean screenOnoff, boolean gestureDetail, boolean indicateOnoff,
                                boolean showWhileWearingGear, boolean silentPhoneAlert) {
        super();
        this.isOn = isOn;
        this.showWhileUsingPhone = showWhileUsingPhone;
        this.screenOnoff = screenOnoff;
        this.gestureDetail = gestureDetail;
        this.indicateOnoff = indicateOnoff;
        this.showWhileWearingGear = showWhileWearingGear;
        this.silentPhoneAlert = silentPhoneAlert;
    }

    /**
     * Used by CREATOR to fill a fresh object from the parcel's current read position.
     */
    protected NotificationSettings(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel. newArray
     * returns an array of the requested length with every slot null.
     */
    public static final Creator<NotificationSettings> CREATOR = new Creator<NotificationSettings>() {
        @Override
        public NotificationSettings createFromParcel(Parcel in) {
            return new NotificationSettings(in);
        }

        @Override
        public NotificationSettings[] newArray(int size) {
            return new NotificationSettings[size];
        }
    };

    public boolean getDetailByGesture() {
        return gestureDetail;
    }

    public boolean getIndicationOnoff() {
        return indicateOnoff;
    }

    public boolean getScreenOnoff() {
        return screenOnoff;
    }

    public boolean getShowWhileUsingPhone() {
        return showWhileUsingPhone;
    }

    /**
     * Returns 0 because the parcel holds only plain bytes and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getShowWhileWearingGear() {
        return showWhileWearingGear;
    }

    public boolean getSilentPhoneAlert() {
        return silentPhoneAlert;
    }

    public boolean isOn() {
        return isOn;
    }

    /**
     * A flag is true only when its byte equals 1, so 0 or any other value reads as false. Seven
     * bytes are consumed in a fixed order: isOn, showWhileUsingPhone, screenOnoff, gestureDetail,
     * indicateOnoff, showWhileWearingGear, silentPhoneAlert.
     */
    public void readFromParcel(Parcel in) {
       isOn = in.readByte()==(byte)1;
       showWhileUsingPhone = in.readByte()==(byte)1;
       screenOnoff = in.readByte()==(byte)1;
       gestureDetail = in.readByte()==(byte)1;
       indicateOnoff = in.readByte()==(byte)1;
       showWhileWearingGear = in.readByte()==(byte)1;
       silentPhoneAlert = in.readByte()==(byte)1;
    }

    public void setDetailByGesture(boolean gestureDetail) {
        this.gestureDetail = gestureDetail;
    }

    public void setIndicationOnoff(boolean indicateOnoff) {
        this.indicateOnoff = indicateOnoff;
    }

    public void setOn(boolean isOn) {
        this.isOn = isOn;
    }

    public void setScreenOnoff(boolean screenOnoff) {
        this.screenOnoff = screenOnoff;
    }

    public void setShowWhileUsingPhone(boolean showWhileUsingPhone) {
        this.showWhileUsingPhone = showWhileUsingPhone;
    }

    public void setShowWhileWearingGear(boolean showWhileWearingGear) {
        this.showWhileWearingGear = showWhileWearingGear;
    }

    public void setSilentPhoneAlert(boolean silentPhoneAlert) {
        this.silentPhoneAlert = silentPhoneAlert;
    }

    @Override
    public String toString() {
        // The text lists screenOnoff before showWhileUsingPhone, unlike the parcel order, so it
        // does not show the layout on the wire.
        StringBuffer buffer = new StringBuffer();
        buffer.append("NotificationSettings ---> ");
        buffer.append("isOn: " + isOn);
        buffer.append(" | screenOnoff: " + screenOnoff);
        buffer.append(" | gestureDetail: " + gestureDetail);
        buffer.append(" | indicateOnoff: " + indicateOnoff);
        buffer.append(" | showWhileUsingPhone: " +  showWhileUsingPhone);
        buffer.append(" | showWhileWearingGear: " + showWhileWearingGear);
        buffer.append(" | silentPhoneAlert: " + silentPhoneAlert);
        return buffer.toString();
    }

    /**
     * The flags argument is not used. Each flag is written as byte 1 for true and byte 0 for
     * false, seven bytes in all. For example, an object with only isOn set writes 1,0,0,0,0,0,0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(isOn ? (byte)1 : (byte)0);
        parcel.writeByte(showWhileUsingPhone ? (byte)1 : (byte)0);
        parcel.writeByte(screenOnoff ? (byte)1 : (byte)0);
        parcel.writeByte(gestureDetail ? (byte)1 : (byte)0);
        parcel.writeByte(indicateOnoff ? (byte)1 : (byte)0);
        parcel.writeByte(showWhileWearingGear ? (byte)1 : (byte)0);
        parcel.writeByte(silentPhoneAlert ? (byte)1 : (byte)0);
    }

}
