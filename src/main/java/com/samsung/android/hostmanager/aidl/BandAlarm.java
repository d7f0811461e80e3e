/*
 * Holds one alarm (id, time, optional date, weekday repeats and the time of the last user action)
 * and moves it across a Binder boundary as a Parcelable. Weekday repeats are kept twice, as seven
 * booleans and as the bitmask repeatValue. Only setRepeatValueAndDays updates both at once;
 * setRepeatValue and the per-day setters change one side alone. writeToParcel and readFromParcel
 * exchange nine ints and nine bytes in one fixed order, with each boolean sent as a byte of 1 or
 * 0.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class BandAlarm implements Parcelable {
    private int alarmId;
    private int alarmHour;
    private int alarmMinute;
    private boolean alarmActive;

    private boolean repeatSat;
    private boolean repeatFri;
    private boolean repeatThu;
    private boolean repeatWed;
    private boolean repeatTue;
    private boolean repeatMon;
    private boolean repeatSun;

    private int repeatValue;

    /**
     * alarmActive and enabled are separate flags, set and parcelled independently of each other.
     */
    private boolean enabled;

    private int alarmYear;
    private int alarmMonth;
    private int alarmDay;

    private int userHour;
    private int userMinute;

    /**
     * -1 is the not-set value for the id, time, date and user-action fields, distinct from a real
     * 0 hour or minute; repeatValue 0 clears every weekday bit.
     */
    public BandAlarm() {
        alarmId = -1;
        alarmHour = -1;
        alarmMinute = -1;
        alarmActive = false;

        repeatSat = false;
        repeatFri = false;
        repeatThu = false;
        repeatWed = false;
        repeatTue = false;
        repeatMon = false;
        repeatSun = false;

        repeatValue = 0;

        enabled = false;

        alarmYear = -1;
        alarmMonth = -1;
        alarmDay = -1;

        userHour = -1;
        userMinute = -1;
    }

    /**
     * Fills every field from the Parcel through readFromParcel, so none of the no-argument
     * constructor's defaults apply.
     */
    protected BandAlarm(Parcel in) {
        readFromParcel(in);
    }

    public void setAlarmHour(int i) {
        alarmHour = i;
    }

    public void setAlarmMinute(int i) {
        alarmMinute = i;
    }

    public void setRepeatMon(boolean b) {
        repeatMon = b;
    }

    public void setRepeatFri(boolean b) {
        repeatFri = b;
    }

    public void setRepeatSun(boolean b) {
        repeatSun = b;
    }

    public void setRepeatSat(boolean b) {
        repeatSat = b;
    }

    public void setRepeatTue(boolean b) {
        repeatTue = b;
    }

    public void setRepeatThu(boolean b) {
        repeatThu = b;
    }

    /**
     * Stores the mask only; the seven day flags keep their old values, which can leave the two out
     * of step.
     */
    public void setRepeatValue(int i) {
        repeatValue = i;
    }

    /**
     * Example: 0x41 (65) sets Saturday and Sunday true and the other five days false; bits above
     * 0x40 are kept in repeatValue but map to no day.
     */
    public void setRepeatValueAndDays(int i) {
        repeatValue = i;

        // one bit per weekday, from Saturday (0x40) down to Sunday (0x1)
        setRepeatSat((repeatValue & 0x40) > 0);
        setRepeatFri((repeatValue & 0x20) > 0);
        setRepeatThu((repeatValue & 0x10) > 0);
        setRepeatWed((repeatValue & 0x8) > 0);
        setRepeatTue((repeatValue & 0x4) > 0);
        setRepeatMon((repeatValue & 0x2) > 0);
        setRepeatSun((repeatValue & 0x1) > 0);
    }

    public void setRepeatWed(boolean b) {
        repeatWed = b;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUserHour(int i) {
        userHour = i;
    }

    public void setUserMinute(int i) {
        userMinute = i;
    }

    public int getAlarmYear() {
        return alarmYear;
    }

    public int getAlarmMonth() {
        return alarmMonth;
    }

    public int getAlarmDay() {
        return alarmDay;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public int describeContents() {
        return 0;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public int getRepeatValue() {
        return repeatValue;
    }

    public int getUserHour() {
        return userHour;
    }

    public int getUserMinute() {
        return userMinute;
    }

    public boolean isAlarmActive() {
        return alarmActive;
    }

    public boolean isRepeatMon() {
        return repeatMon;
    }

    public boolean isRepeatFri() {
        return repeatFri;
    }

    public boolean isRepeatSun() {
        return repeatSun;
    }

    public boolean isRepeatSat() {
        return repeatSat;
    }

    public boolean isRepeatTue() {
        return repeatTue;
    }

    public boolean isRepeatThu() {
        return repeatThu;
    }

    public boolean isRepeatWed() {
        return repeatWed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Time prints as hour:minute without zero padding, so 7:05 appears as 7:5; the day flags and
     * enabled are not included.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("BandAlarm ---> ");
        sb.append(" alarmId: [" + this.alarmId + "]");
        sb.append(" | alarmTime: " + this.alarmHour + ":" + this.alarmMinute);
        sb.append(" | alarmDate: " + this.alarmYear + "/" + this.alarmMonth + "/" + this.alarmDay);
        sb.append(" | alarmActive: " + this.alarmActive);
        sb.append(" | repeatVal: " + this.repeatValue);
        sb.append(" | userActionTime: " + this.userHour + ":" + this.userMinute);
        return sb.toString();
    }

    /**
     * Must read in writeToParcel order; any byte other than 1 reads as false.
     */
    public void readFromParcel(Parcel p) {
        alarmId = p.readInt();
        alarmHour = p.readInt();
        alarmMinute = p.readInt();
        alarmActive = (p.readByte() == 1);

        repeatSat = (p.readByte() == 1);
        repeatFri = (p.readByte() == 1);
        repeatThu = (p.readByte() == 1);
        repeatWed = (p.readByte() == 1);
        repeatTue = (p.readByte() == 1);
        repeatMon = (p.readByte() == 1);
        repeatSun = (p.readByte() == 1);

        // repeatValue is read after the seven day bytes and independently of them, so a received
        // mask and its day flags agree only as far as the sender kept them in step.
        repeatValue = p.readInt();

        enabled = (p.readByte() == 1);

        alarmYear = p.readInt();
        alarmMonth = p.readInt();
        alarmDay = p.readInt();

        userHour = p.readInt();
        userMinute = p.readInt();
    }

    public void setAlarmActive(boolean b) {
        alarmActive = b;
    }

    public void setAlarmYear(int year) {
        alarmYear = year;
    }

    /**
     * Mirrors readFromParcel: four leading values, then seven day bytes, the mask, enabled, and
     * finally the date and user time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(alarmId);
        dest.writeInt(alarmHour);
        dest.writeInt(alarmMinute);
        dest.writeByte((byte) (alarmActive ? 1 : 0));

        dest.writeByte((byte) (repeatSat ? 1 : 0));
        dest.writeByte((byte) (repeatFri ? 1 : 0));
        dest.writeByte((byte) (repeatThu ? 1 : 0));
        dest.writeByte((byte) (repeatWed ? 1 : 0));
        dest.writeByte((byte) (repeatTue ? 1 : 0));
        dest.writeByte((byte) (repeatMon ? 1 : 0));
        dest.writeByte((byte) (repeatSun ? 1 : 0));

        dest.writeInt(repeatValue);

        dest.writeByte((byte) (enabled ? 1 : 0));

        dest.writeInt(alarmYear);
        dest.writeInt(alarmMonth);
        dest.writeInt(alarmDay);

        dest.writeInt(userHour);
        dest.writeInt(userMinute);
    }

    /**
     * Static entry point the framework uses to unparcel; it routes through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BandAlarm> CREATOR = new Parcelable.Creator<BandAlarm>() {
        public BandAlarm createFromParcel(Parcel in) {
            return new BandAlarm(in);
        }

        public BandAlarm[] newArray(int size) {
            return new BandAlarm[size];
        }
    };

    public void setAlarmMonth(int month) {
        alarmMonth = month;
    }

    public void setAlarmDay(int day) {
        alarmDay = day;
    }

    public void setAlarmId(int i) {
        alarmId = i;
    }
}
