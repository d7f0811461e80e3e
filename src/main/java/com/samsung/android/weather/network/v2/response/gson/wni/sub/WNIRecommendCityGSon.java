/*
 * Holds one recommended-city entry from a JSON response: city, state and country names in _en and
 * _ko variants plus a loc string. None of the seven fields has an initializer, so a missing key
 * reads back as null.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIRecommendCityGSon extends GSonBase {
    String city_en;
    String city_ko;
    String country_en;
    String country_ko;
    /**
     * loc is a single opaque string; nothing here splits or parses it.
     */
    String loc;
    String state_en;
    String state_ko;

    /**
     * Each _en getter and its _ko counterpart are independent; one may be null while the other is
     * set, so fall back explicitly.
     */
    public String getCity_en() {
        return this.city_en;
    }

    public String getCity_ko() {
        return this.city_ko;
    }

    public String getCountry_en() {
        return this.country_en;
    }

    public String getCountry_ko() {
        return this.country_ko;
    }

    public String getLoc() {
        return this.loc;
    }

    public String getState_en() {
        return this.state_en;
    }

    public String getState_ko() {
        return this.state_ko;
    }

    public void setCity_en(String city_en) {
        this.city_en = city_en;
    }

    public void setCity_ko(String city_ko) {
        this.city_ko = city_ko;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }

    public void setCountry_ko(String country_ko) {
        this.country_ko = country_ko;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setState_en(String state_en) {
        this.state_en = state_en;
    }

    public void setState_ko(String state_ko) {
        this.state_ko = state_ko;
    }
}
