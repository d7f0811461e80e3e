/*
 * Holds one location entry as paired _en and _ja strings for city, state and country, plus a
 * single loc string. Each value has a plain getter and setter.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WJPRecommendCityGSon extends GSonBase {
    String city_en;
    String city_ja;
    String country_en;
    String country_ja;
    /**
     * loc is a single string here, whereas WJPSearchGSon keeps its loc as a WJPLocGSon object. The
     * two cannot be assigned to each other directly.
     */
    String loc;
    String state_en;
    String state_ja;

    public String getCity_en() {
        return this.city_en;
    }

    public String getCity_ja() {
        return this.city_ja;
    }

    public String getCountry_en() {
        return this.country_en;
    }

    public String getCountry_ja() {
        return this.country_ja;
    }

    public String getLoc() {
        return this.loc;
    }

    public String getState_en() {
        return this.state_en;
    }

    public String getState_ja() {
        return this.state_ja;
    }

    /**
     * No setter fills the paired field, so setting city_en leaves city_ja as it was.
     */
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
