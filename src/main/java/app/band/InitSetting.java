/*
 * Holds one band's battery level, charging state, locale support flag and locale value as public
 * fields. BandInfoStore and InitSettingUpdater edit these in place and persist them as JSON.
 */
package app.band;

public class InitSetting {

    public byte batteryLevel;
    public boolean charging;
    public boolean localeSupported;
    public int bandLocale;

    public InitSetting(byte batteryLevel, boolean isCharging, boolean isLocaleSupported, int bandLocale) {
        this.batteryLevel = batteryLevel;
        this.charging = isCharging;
        this.localeSupported = isLocaleSupported;
        this.bandLocale = bandLocale;
    }

    /**
     * Compares all four fields by value. A null or non-InitSetting argument is never equal.
     * updateInitSetting uses this to skip saving when nothing changed.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof InitSetting)) return false;

        InitSetting b = (InitSetting) obj;
        if (b.charging == this.charging &&
            b.localeSupported == this.localeSupported &&
            b.batteryLevel == this.batteryLevel &&
            b.bandLocale == this.bandLocale) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "InitSetting{" +
            "batteryLevel=" + batteryLevel +
            ", isCharging=" + charging +
            ", isLocaleSupported=" + localeSupported +
            ", bandLocale=" + bandLocale +
            '}';
    }
}
