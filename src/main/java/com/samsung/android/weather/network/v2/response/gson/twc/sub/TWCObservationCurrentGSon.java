package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Current observation of a place. Times ending in Utc are epoch seconds; a missing number
 * reads as 0.
 */
public class TWCObservationCurrentGSon extends GSonBase {
    long validTimeUtc;
    String validTimeLocal;
    String dayOrNight;
    int iconCode;
    String wxPhraseLong;
    int temperature;
    int temperatureFeelsLike;
    int temperatureMax24Hour;
    int temperatureMin24Hour;
    int temperatureMaxSince7Am;
    int relativeHumidity;
    int uvIndex;
    String uvDescription;
    long sunriseTimeUtc;
    long sunsetTimeUtc;

    public long getValidTimeUtc() {
        return validTimeUtc;
    }

    public String getValidTimeLocal() {
        return validTimeLocal;
    }

    public String getDayOrNight() {
        return dayOrNight;
    }

    public int getIconCode() {
        return iconCode;
    }

    public String getWxPhraseLong() {
        return wxPhraseLong;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getTemperatureFeelsLike() {
        return temperatureFeelsLike;
    }

    public int getTemperatureMax24Hour() {
        return temperatureMax24Hour;
    }

    public int getTemperatureMin24Hour() {
        return temperatureMin24Hour;
    }

    public int getTemperatureMaxSince7Am() {
        return temperatureMaxSince7Am;
    }

    public int getRelativeHumidity() {
        return relativeHumidity;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public String getUvDescription() {
        return uvDescription;
    }

    public long getSunriseTimeUtc() {
        return sunriseTimeUtc;
    }

    public long getSunsetTimeUtc() {
        return sunsetTimeUtc;
    }

}
