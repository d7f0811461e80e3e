package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuGeoPositionGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitGSon;

/**
 * A location with its current conditions in a list of locations ("true" or "false" in
 * IsDayTime). AccuLocationGSon adds the area, country and time zone to it.
 */
public class AccuCommonLocalGSon extends GSonBase {
    String Key;
    String LocalizedName;
    String EnglishName;
    AccuGeoPositionGSon GeoPosition;
    String IsDayTime;
    int WeatherIcon;
    AccuUnitGSon Temperature;

    public String getKey() {
        return Key;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public AccuGeoPositionGSon getGeoPosition() {
        return GeoPosition;
    }

    public String getIsDayTime() {
        return IsDayTime;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public AccuUnitGSon getTemperature() {
        return Temperature;
    }

}
