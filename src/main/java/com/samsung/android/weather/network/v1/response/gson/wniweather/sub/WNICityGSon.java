/*
 * Holds one city as ten strings: region_key, k- and e-prefixed state, city and country names,
 * timezone, lat and lon. Each field has a getter and setter that copy the value unchanged, and
 * nothing here parses timezone or the coordinates.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;


public class WNICityGSon extends GSonBase {
    /**
     * All fields default to "", so an unset value reads as empty text rather than null. A check
     * that treats "" as missing works for unset fields, but a setter given null stores null and
     * defeats that check.
     */
    String region_key = "";
    String kstate = "";
    String estate = "";
    String kcity = "";
    String ecity = "";
    String kcountry = "";
    String ecountry = "";
    String timezone = "";
    /**
     * lat and lon are text. Double.parseDouble("") throws NumberFormatException, so a caller
     * parsing an unset coordinate must test isEmpty first.
     */
    String lat = "";
    String lon = "";

    public String getEcity() {
        return ecity;
    }

    public String getEcountry() {
        return ecountry;
    }

    public String getEstate() {
        return estate;
    }

    public String getKcity() {
        return kcity;
    }

    public String getKcountry() {
        return kcountry;
    }

    public String getKstate() {
        return kstate;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getRegion_key() {
        return region_key;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public void setEcountry(String ecountry) {
        this.ecountry = ecountry;
    }

    public void setEstate(String estate) {
        this.estate = estate;
    }

    public void setKcity(String kcity) {
        this.kcity = kcity;
    }

    public void setKcountry(String kcountry) {
        this.kcountry = kcountry;
    }

    public void setKstate(String kstate) {
        this.kstate = kstate;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setRegion_key(String region_key) {
        this.region_key = region_key;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
