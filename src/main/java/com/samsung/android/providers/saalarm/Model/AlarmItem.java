/*
 * Holds one alarm's settings as built by SAAlarmUtil.getAlarmData, so AlarmPacketConstructor can
 * serialize them into an alert-start packet and toString can log them. Most fields are set only
 * through the full constructor; just value and unlimitedSnz have setters.
 */
package com.samsung.android.providers.saalarm.Model;

public class AlarmItem {

    /**
     * Sent as a short parameter; getAlarmData sets it to the character '0' or '1', so the packet
     * carries the character code (48 or 49), not 0 or 1.
     */
    private char value = 0;
    /**
     * -1 marks a field not yet filled, which is what the no-argument constructor leaves in every
     * numeric field.
     */
    private int alarmId = -1;
    private String alarmname = "";
    private int alarmTime = -1;
    private int alarmActive = -1;
    private int alarmSnz = -1;
    private Long alertTime = -1L;
    private int snzRepeat = -1;
    private int snzduration = -1;
    private int snzCount = -1;
    /**
     * Field initialisers run in declaration order, so this copies alertTime's -1 and a
     * default-constructed item starts with currentTime equal to -1.
     */
    private Long currentTime = (long) alertTime;
    private int alarmsoundType = -1;
    /**
     * getAlarmData always passes -1 here; setUnlimitedSnz is the only way to change it after
     * construction.
     */
    private int unlimitedSnz = -1;

    public AlarmItem() {
    }

    public AlarmItem(char value, int alarmId, String alarmname, int alarmTime, int alarmActive, int alarmSnz, Long alertTime, int snzRepeat, int snzduration, int snzCount, Long currentTime, int alarmsoundType, int unlimitedSnz) {
        this.value = value;
        this.alarmId = alarmId;
        this.alarmname = alarmname;
        this.alarmTime = alarmTime;
        this.alarmActive = alarmActive;
        this.alarmSnz = alarmSnz;
        this.alertTime = alertTime;
        this.snzRepeat = snzRepeat;
        this.snzduration = snzduration;
        this.snzCount = snzCount;
        this.currentTime = currentTime;
        this.alarmsoundType = alarmsoundType;
        this.unlimitedSnz = unlimitedSnz;
    }

    public char getValue() {
        return value;
    }

    public void setValue(char value) {
        this.value = value;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public String getAlarmname() {
        return alarmname;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public int getAlarmActive() {
        return alarmActive;
    }

    public int getAlarmSnz() {
        return alarmSnz;
    }

    public Long getAlertTime() {
        return alertTime;
    }

    public int getSnzRepeat() {
        return snzRepeat;
    }

    public int getSnzduration() {
        return snzduration;
    }

    public int getSnzCount() {
        return snzCount;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public int getAlarmsoundType() {
        return alarmsoundType;
    }

    public int getUnlimitedSnz() {
        return unlimitedSnz;
    }

    public void setUnlimitedSnz(int unlimitedSnz) {
        this.unlimitedSnz = unlimitedSnz;
    }

    /**
     * Multi-line dump of every field between header and footer lines, used for log output such as
     * the one in getAlarmData.
     */
    @Override
    public String toString() {
        StringBuffer pData = new StringBuffer();
        pData.append("<---------AlarmItem----------->");
        pData.append("\nvalue: [ " + value + " ]");
        pData.append("\nalarmId: [ " + alarmId + " ]");
        pData.append("\nalarmname: [ " + alarmname + " ]");
        pData.append("\nalarmTime: [ " + alarmTime + " ]");
        pData.append("\nalarmActive: [ " + alarmActive + " ]");
        pData.append("\nalarmSnz: [ " + alarmSnz + " ]");
        pData.append("\nalertTime: [ " + alertTime + " ]");
        pData.append("\nsnzRepeat: [ " + snzRepeat + " ]");
        pData.append("\nsnzduration: [ " + snzduration + " ]");
        pData.append("\nsnzCount: [ " + snzCount + " ]");
        pData.append("\ncurrentTime: [ " + currentTime + " ]");
        pData.append("\nalarmsoundType: [ " + alarmsoundType + " ]");
        pData.append("\nunlimitedSnz: [ " + unlimitedSnz + " ]");
        pData.append("\n_____________________________________________________");
        return pData.toString();
    }
}
