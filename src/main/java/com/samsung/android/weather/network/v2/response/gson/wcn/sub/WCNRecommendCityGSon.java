package com.samsung.android.weather.network.v2.response.gson.wcn.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * A recommended city: its code and names in Chinese and English.
 */
public class WCNRecommendCityGSon extends GSonBase {
    String code;
    String city_cn;
    String city_en;
    String state_cn;
    String state_en;
    String country_cn;
    String country_en;

    public String getCode() {
        return code;
    }

    public String getCity_cn() {
        return city_cn;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getState_cn() {
        return state_cn;
    }

    public String getState_en() {
        return state_en;
    }

    public String getCountry_cn() {
        return country_cn;
    }

    public String getCountry_en() {
        return country_en;
    }

}
