/*
 * Holds one row of location data entirely as strings. It carries _EN and _JA name pairs for city,
 * state and country, latitude and longitude, and the code, idx, post and status fields.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WJPRowGSon extends GSonBase {
    /**
     * The suffixes here are uppercase, unlike the lowercase _en and _ja in WJPRecommendCityGSon.
     * Field and accessor names therefore differ between the two classes (getCity_EN versus
     * getCity_en), and neither can stand in for the other.
     */
    String city_EN;
    String city_JA;
    String code;
    String country_EN;
    String country_JA;
    /**
     * idx and code are strings, so ordering by idx would need parsing first. As text, "10" sorts
     * before "9".
     */
    String idx;
    /**
     * latitude and longitude are strings, so any distance or map calculation must parse them and
     * handle null or malformed text. Nothing here checks their range.
     */
    String latitude;
    String longitude;
    String post;
    String state_EN;
    String state_JA;
    String status;

    public String getCity_EN() {
        return this.city_EN;
    }

    public String getCity_JA() {
        return this.city_JA;
    }

    public String getCode() {
        return this.code;
    }

    public String getCountry_EN() {
        return this.country_EN;
    }

    public String getCountry_JA() {
        return this.country_JA;
    }

    public String getIdx() {
        return this.idx;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getPost() {
        return this.post;
    }

    public String getState_EN() {
        return this.state_EN;
    }

    public String getState_JA() {
        return this.state_JA;
    }

    public String getStatus() {
        return this.status;
    }

    public void setCity_EN(String city_EN) {
        this.city_EN = city_EN;
    }

    public void setCity_JA(String city_JA) {
        this.city_JA = city_JA;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry_EN(String country_EN) {
        this.country_EN = country_EN;
    }

    public void setCountry_JA(String country_JA) {
        this.country_JA = country_JA;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setState_EN(String state_EN) {
        this.state_EN = state_EN;
    }

    public void setState_JA(String state_JA) {
        this.state_JA = state_JA;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
