package com.samsung.android.weather.common.base.info;

/**
 * One row of the Japanese city list update: the list version and row count, and the city's
 * code, names in English and Japanese, position and post code.
 */
public class CityDBInfoJP {
    private int version;
    private int count;
    private String status;
    private int index;
    private String code;
    private String city_EN;
    private String state_EN;
    private String country_EN;
    private String city_JA;
    private String state_JA;
    private String country_JA;
    private String latitude;
    private String longitude;
    private String postCode;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCity_EN() {
        return city_EN;
    }

    public void setCity_EN(String city_EN) {
        this.city_EN = city_EN;
    }

    public String getState_EN() {
        return state_EN;
    }

    public void setState_EN(String state_EN) {
        this.state_EN = state_EN;
    }

    public String getCountry_EN() {
        return country_EN;
    }

    public void setCountry_EN(String country_EN) {
        this.country_EN = country_EN;
    }

    public String getCity_JA() {
        return city_JA;
    }

    public void setCity_JA(String city_JA) {
        this.city_JA = city_JA;
    }

    public String getState_JA() {
        return state_JA;
    }

    public void setState_JA(String state_JA) {
        this.state_JA = state_JA;
    }

    public String getCountry_JA() {
        return country_JA;
    }

    public void setCountry_JA(String country_JA) {
        this.country_JA = country_JA;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

}
