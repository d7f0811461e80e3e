/*
 * Holds one row of location data as twelve strings. These are city, state and country names with
 * upper-case _EN and _JA suffixes, plus code, idx, latitude, longitude, post and status. Each
 * field has a getter and setter that pass the value through unchanged, so any parsing or
 * validation falls to the caller.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;


public class WJPRowGSon extends GSonBase {

    /**
     * No field has an initializer, so each getter returns null until its setter runs or
     * same-package code assigns the field.
     */
    String city_EN;
    String city_JA;
    String code;
    String country_EN;
    String country_JA;
    String idx;
    /**
     * Coordinates are kept as text. Converting them with Double.parseDouble throws
     * NullPointerException when unset and NumberFormatException for text that is not a number.
     */
    String latitude;
    String longitude;
    String post;
    String state_EN;
    String state_JA;
    String status;

    public String getCity_EN() {
        return city_EN;
    }

    public String getCity_JA() {
        return city_JA;
    }

    public String getCode() {
        return code;
    }

    public String getCountry_EN() {
        return country_EN;
    }

    public String getCountry_JA() {
        return country_JA;
    }

    /**
     * idx is a string, so ordering rows by it compares text: "10" sorts before "9" under
     * String.compareTo.
     */
    public String getIdx() {
        return idx;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPost() {
        return post;
    }

    public String getState_EN() {
        return state_EN;
    }

    public String getState_JA() {
        return state_JA;
    }

    public String getStatus() {
        return status;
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
