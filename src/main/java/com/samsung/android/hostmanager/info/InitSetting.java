/*
 * Holds one device's initial settings (battery level, charging state, locale support flag and
 * locale value) as public mutable fields. Equality compares all four fields, which lets callers
 * decide whether a stored setting really changed.
 */
package com.samsung.android.hostmanager.info;

public class InitSetting {
    public byte batteryLevel;
    public boolean isCharging;
    public boolean isLocaleSupported;
    public int bandLocale;

    public InitSetting(byte batteryLevel, boolean isCharging, boolean isLocaleSupported, int locale) {
        this.batteryLevel = batteryLevel;
        this.isCharging = isCharging;
        this.isLocaleSupported = isLocaleSupported;
        this.bandLocale = locale;
    }

    @Override
    public String toString() {
        return "InitSetting{" +
                "batteryLevel=" + batteryLevel +
                ", isCharging=" + isCharging +
                ", isLocaleSupported=" + isLocaleSupported +
                ", bandLocale=" + bandLocale +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument, or an object that is not an InitSetting, is never equal. So when a
        // device has no stored setting yet, comparing a new setting against that null counts as a
        // change.
        if (obj == null) {
            return false;
        }
        boolean isEquals = false;
        if (obj instanceof InitSetting) {
            InitSetting initSetting = (InitSetting) obj;
            if (initSetting.isCharging == this.isCharging && initSetting.isLocaleSupported == this.isLocaleSupported
                    && initSetting.batteryLevel == this.batteryLevel && initSetting.bandLocale == this.bandLocale) {
                isEquals = true;
            }
        }

        return isEquals;
    }
}
