/*
 * Records which optional features a band reports, as eight boolean flags. Callers set the flags
 * through a Builder by numeric key, and build() fixes them into a DeviceStatus. The key numbering
 * in setFlag matches BandInfoStore.getDeviceStatusFlag, which reads flags back by the same keys
 * after the object has been saved as JSON and reloaded.
 */
package app.band;

public class DeviceStatus {

    public boolean alarmSupported;
    public boolean advSettingSupported;
    public boolean quickResSupported;
    public boolean findMyPhoneSupported;
    public boolean runestoneSupported;
    public boolean lbsSupported;
    public boolean autoSwitchSupported;
    public boolean directBootMode;

    /**
     * Copies every builder flag, so flags never passed to setFlag stay false.
     */
    private DeviceStatus(Builder builder) {
        this.alarmSupported = builder.alarmSupported;
        this.advSettingSupported = builder.advSettingSupported;
        this.quickResSupported = builder.quickResSupported;
        this.findMyPhoneSupported = builder.findMyPhoneSupported;
        this.runestoneSupported = builder.runestoneSupported;
        this.lbsSupported = builder.lbsSupported;
        this.autoSwitchSupported = builder.autoSwitchSupported;
        this.directBootMode = builder.directBootMode;
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
            "isAlarmSupported=" + alarmSupported +
            ", isAdvSettingSupported=" + advSettingSupported +
            ", isQuickResSupported=" + quickResSupported +
            ", isFindMyPhoneSupported=" + findMyPhoneSupported +
            ", isRunestoneSupported=" + runestoneSupported +
            ", isLbsSupported=" + lbsSupported +
            ", isAutoSwitchSupported=" + autoSwitchSupported +
            ", isDirectBootMode=" + directBootMode +
            '}';
    }

    /**
     * All flags start false, so a status built with no setFlag calls reports every feature as
     * unsupported.
     */
    public static class Builder {

        private boolean alarmSupported;
        private boolean advSettingSupported;
        private boolean quickResSupported;
        private boolean findMyPhoneSupported;
        private boolean runestoneSupported;
        private boolean lbsSupported;
        private boolean autoSwitchSupported;
        private boolean directBootMode;

        public DeviceStatus build() {
            return new DeviceStatus(this);
        }

        /**
         * Maps key to field: 1 alarmSupported, 2 advSettingSupported, 3 quickResSupported, 4
         * findMyPhoneSupported, 5 runestoneSupported, 6 lbsSupported, 7 autoSwitchSupported, 8
         * directBootMode. For example, setFlag(6, true) sets lbsSupported. Any other key changes
         * nothing and still returns the builder, so a chain continues past it.
         */
        public Builder setFlag(int key, boolean isSupported) {
            switch (key) {
                case 1:
                    this.alarmSupported = isSupported;
                    break;
                case 2:
                    this.advSettingSupported = isSupported;
                    break;
                case 3:
                    this.quickResSupported = isSupported;
                    break;
                case 4:
                    this.findMyPhoneSupported = isSupported;
                    break;
                case 5:
                    this.runestoneSupported = isSupported;
                    break;
                case 6:
                    this.lbsSupported = isSupported;
                    break;
                case 7:
                    this.autoSwitchSupported = isSupported;
                    break;
                case 8:
                    this.directBootMode = isSupported;
                    break;
                default:
                    break;
            }
            return this;
        }
    }
}
