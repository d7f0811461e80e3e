/*
 * Records which of eight optional features a device supports, one boolean per feature, keyed by
 * the byte constants FEATURE_ALARM through FEATURE_DIRECT_BOOT_MODE (1 to 8). A Builder sets flags
 * by feature code, and build() copies them into a new instance. BandInfoManager stores that
 * instance as JSON and maps the same codes back to flags in isSupported.
 */
package com.samsung.android.hostmanager.info;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceStatus {

    /**
     * Marks int parameters meant to hold one of the FEATURE_ constants; with source retention it
     * is dropped at compilation and enforces nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Feature {}

    /**
     * These codes are bytes, yet they serve as case labels in switches over int values, where each
     * widens to int.
     */
    public static final byte FEATURE_ALARM = 1;
    public static final byte FEATURE_ADVANCED_SETTING = 2;
    public static final byte FEATURE_QUICK_RESPSONSE = 3;
    public static final byte FEATURE_FIND_MY_PHONE = 4;
    public static final byte FEATURE_RUNESTONE = 5;
    public static final byte FEATURE_LBS = 6;
    public static final byte FEATURE_AUTO_SWITCH = 7;
    public static final byte FEATURE_DIRECT_BOOT_MODE = 8;

    /**
     * Each flag defaults to false and is set through the builder, or directly, since the fields
     * are public.
     */
    public boolean isAlarmSupported;
    public boolean isAdvSettingSupported;
    public boolean isQuickResSupported;
    public boolean isFindMyPhoneSupported;
    public boolean isRunestoneSupported;
    public boolean isLbsSupported;
    public boolean isAutoSwitchSupported;
    public boolean isDirectBootMode;

    /**
     * Private, so code creates instances through Builder.build(); Gson also yields instances when
     * BandInfoManager reads stored JSON back.
     */
    private DeviceStatus(Builder builder) {
        this.isAlarmSupported = builder.isAlarmSupported;
        this.isAdvSettingSupported = builder.isAdvSettingSupported;
        this.isQuickResSupported = builder.isQuickResSupported;
        this.isFindMyPhoneSupported = builder.isFindMyPhoneSupported;
        this.isRunestoneSupported = builder.isRunestoneSupported;
        this.isLbsSupported = builder.isLbsSupported;
        this.isAutoSwitchSupported = builder.isAutoSwitchSupported;
        this.isDirectBootMode = builder.isDirectBootMode;
    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "isAlarmSupported=" + isAlarmSupported +
                ", isAdvSettingSupported=" + isAdvSettingSupported +
                ", isQuickResSupported=" + isQuickResSupported +
                ", isFindMyPhoneSupported=" + isFindMyPhoneSupported +
                ", isRunestoneSupported=" + isRunestoneSupported +
                ", isLbsSupported=" + isLbsSupported +
                ", isAutoSwitchSupported=" + isAutoSwitchSupported +
                ", isDirectBootMode=" + isDirectBootMode +
                '}';
    }
    public static class Builder {

        private boolean isAlarmSupported;
        private boolean isAdvSettingSupported;
        private boolean isQuickResSupported;
        private boolean isFindMyPhoneSupported;
        private boolean isRunestoneSupported;
        private boolean isLbsSupported;
        private boolean isAutoSwitchSupported;
        private boolean isDirectBootMode;

        /**
         * A code that matches no case falls through the switch, which has no default branch, and
         * leaves every flag unchanged; for example, setIsSupported(9, true) returns the builder as
         * it was.
         */
        public Builder setIsSupported(@Feature int feature, boolean isSupported) {
            switch (feature) {
                case DeviceStatus.FEATURE_ALARM:
                    isAlarmSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_ADVANCED_SETTING:
                    isAdvSettingSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_FIND_MY_PHONE:
                    isFindMyPhoneSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_QUICK_RESPSONSE:
                    isQuickResSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_RUNESTONE:
                    isRunestoneSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_LBS:
                    isLbsSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_AUTO_SWITCH:
                    isAutoSwitchSupported = isSupported;
                    break;
                case DeviceStatus.FEATURE_DIRECT_BOOT_MODE:
                    isDirectBootMode = isSupported;
                    break;
            }
            return this;
        }

        /**
         * Returns a new instance each time, copying the flags as they stand, so later builder
         * calls do not affect it.
         */
        public DeviceStatus build() {
            return new DeviceStatus(this);
        }
    }
}
