package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * These suffixes are lowercase (_en, _ja), while WJPRowGSon uses uppercase (_EN, _JA). The
 * accessor names therefore differ between the two classes even for matching content.
 */
public class WJPRecommendCityGSon extends GSonBase {
    String city_en;
    String city_ja;
    String country_en;
    String country_ja;
    /**
     * loc is a plain String here, while WJPSearchGSon keeps loc as a WJPLocGSon object.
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

    public void setCity_en(String str) {
        this.city_en = str;
    }

    public void setCity_ja(String str) {
        this.city_ja = str;
    }

    public void setCountry_en(String str) {
        this.country_en = str;
    }

    public void setCountry_ja(String str) {
        this.country_ja = str;
    }

    public void setLoc(String str) {
        this.loc = str;
    }

    public void setState_en(String str) {
        this.state_en = str;
    }

    public void setState_ja(String str) {
        this.state_ja = str;
    }
}
