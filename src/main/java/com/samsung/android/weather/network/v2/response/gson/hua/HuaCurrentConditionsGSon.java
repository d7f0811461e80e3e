package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaUnitGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaWindUnitGSon;

/**
 * Current conditions of a location.
 */
public class HuaCurrentConditionsGSon extends GSonBase {
    long EpochTime;
    String WeatherText;
    int WeatherIcon;
    boolean IsDayTime;
    HuaUnitGSon Temperature;
    HuaUnitGSon RealFeelTemperature;
    int RelativeHumidity;
    int UVIndex;
    String UVIndexText;
    HuaWindUnitGSon Wind;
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

    public HuaUnitGSon getTemperature() {
        return Temperature;
    }

    public HuaUnitGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public int getUVIndex() {
        return UVIndex;
    }

    public String getUVIndexText() {
        return UVIndexText;
    }

    public HuaWindUnitGSon getWind() {
        return Wind;
    }

    public String getMobileLink() {
        return MobileLink;
    }

}
