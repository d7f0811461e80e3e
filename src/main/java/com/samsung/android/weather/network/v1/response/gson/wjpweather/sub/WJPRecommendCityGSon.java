/*
 * Holds one recommended place as seven strings: paired _en and _ja variants for city, state and
 * country, plus loc. Each is copied in and out unchanged by its getter and setter.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;


public class WJPRecommendCityGSon extends GSonBase {
    /**
     * All fields start null, so a getter returns null for any value that was never set. A caller
     * choosing between the _en and _ja variant must handle a missing one itself.
     */
    String city_en;
    String city_ja;
    String country_en;
    String country_ja;
    String loc;
    String state_en;
    String state_ja;

    public String getCity_en() {
        return city_en;
    }

    public String getCity_ja() {
        return city_ja;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getCountry_ja() {
        return country_ja;
    }

    public String getLoc() {
        return loc;
    }

    public String getState_en() {
        return state_en;
    }

    public String getState_ja() {
        return state_ja;
    }

    public void setCity_en(String city_en) {
        this.city_en = city_en;
    }

    public void setCity_ja(String city_ja) {
        this.city_ja = city_ja;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }

    public void setCountry_ja(String country_ja) {
        this.country_ja = country_ja;
    }

    /**
     * loc is stored as given, with no format check.
     */
    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setState_en(String state_en) {
        this.state_en = state_en;
    }

    public void setState_ja(String state_ja) {
        this.state_ja = state_ja;
    }
}
