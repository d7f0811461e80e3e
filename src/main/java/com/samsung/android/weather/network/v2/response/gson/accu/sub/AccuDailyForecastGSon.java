package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class AccuDailyForecastGSon extends GSonBase {
    long EpochDate;
    AccuUnitGSon Temperature;
    AccuDayNightGSon Day;
    AccuDayNightGSon Night;
    AccuSunGSon Sun;
    String MobileLink;

    public long getEpochDate() {
        return EpochDate;
    }

    public AccuUnitGSon getTemperature() {
        return Temperature;
    }

    public AccuDayNightGSon getDay() {
        return Day;
    }

    public AccuDayNightGSon getNight() {
        return Night;
    }

    public AccuSunGSon getSun() {
        return Sun;
    }

    public String getMobileLink() {
        return MobileLink;
    }

}
