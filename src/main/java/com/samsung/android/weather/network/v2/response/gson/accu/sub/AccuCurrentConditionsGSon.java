package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class AccuCurrentConditionsGSon extends GSonBase {
    long EpochTime;
    String WeatherText;
    int WeatherIcon;
    boolean IsDayTime;
    AccuUnitValueGSon Temperature;
    AccuUnitValueGSon RealFeelTemperature;
    String RelativeHumidity;
    int UVIndex;
    String UVIndexText;
    String MobileLink;

    public long getEpochTime() {
        return EpochTime;
    }

    public String getWeatherText() {
        return WeatherText;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public boolean isDayTime() {
        return IsDayTime;
    }

    public AccuUnitValueGSon getTemperature() {
        return Temperature;
    }

    public AccuUnitValueGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public String getRelativeHumidity() {
        return RelativeHumidity;
    }

    public int getUVIndex() {
        return UVIndex;
    }

    public String getUVIndexText() {
        return UVIndexText;
    }

    public String getMobileLink() {
        return MobileLink;
    }

}
