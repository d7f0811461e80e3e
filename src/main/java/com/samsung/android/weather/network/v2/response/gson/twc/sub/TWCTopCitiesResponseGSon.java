package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Current conditions of one of the top cities.
 */
public class TWCTopCitiesResponseGSon extends GSonBase {
    String placeId;
    String city;
    String latitude;
    String longitude;
    String dayOrNight;
    int iconCode;
    int temperature;

    public String getPlaceId() {
        return placeId;
    }

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDayOrNight() {
        return dayOrNight;
    }

    public int getIconCode() {
        return iconCode;
    }

    public int getTemperature() {
        return temperature;
    }

}
