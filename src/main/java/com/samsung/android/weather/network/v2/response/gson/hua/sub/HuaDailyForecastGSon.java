package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class HuaDailyForecastGSon extends GSonBase {
    long EpochDate;
    HuaSunGSon Sun;
    HuaUnitGSon Temperature;
    HuaDayNightGSon Day;
    HuaDayNightGSon Night;
    String MobileLink;

    public long getEpochDate() {
        return EpochDate;
    }

    public HuaSunGSon getSun() {
        return Sun;
    }

    public HuaUnitGSon getTemperature() {
        return Temperature;
    }

    public HuaDayNightGSon getDay() {
        return Day;
    }

    public HuaDayNightGSon getNight() {
        return Night;
    }

    public String getMobileLink() {
        return MobileLink;
    }

}
