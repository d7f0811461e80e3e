package com.samsung.android.weather.network.v2.response.gson.wcn.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * A city found by a search: its code, names in Chinese and English, and position.
 */
public class WCNCityGSon extends GSonBase {
    String code;
    String cityCn;
    String cityEn;
    String stateCn;
    String stateEn;
    String countryCn;
    String countryEn;
    String lat;
    String lon;

    public String getCode() {
        return code;
    }

    public String getCityCn() {
        return cityCn;
    }

    public String getCityEn() {
        return cityEn;
    }

    public String getStateCn() {
        return stateCn;
    }

    public String getStateEn() {
        return stateEn;
    }

    public String getCountryCn() {
        return countryCn;
    }

    public String getCountryEn() {
        return countryEn;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

}
