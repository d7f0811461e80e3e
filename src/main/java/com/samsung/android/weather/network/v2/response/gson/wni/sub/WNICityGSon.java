/*
 * Describes one city record from a JSON response: a region key, k- and e-prefixed state, city and
 * country names, a timezone and coordinates. All ten fields default to "" and are read and
 * replaced through plain accessors.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNICityGSon extends GSonBase {
    /**
     * An omitted key gives an empty string, but a key sent as JSON null still stores null, so
     * callers should not assume non-null.
     */
    String region_key = "";
    String kstate = "";
    String estate = "";
    String kcity = "";
    String ecity = "";
    String kcountry = "";
    String ecountry = "";
    /**
     * timezone is kept as the raw string; no zone lookup happens here.
     */
    String timezone = "";
    /**
     * lat and lon stay text; Double.parseDouble on the "" default throws NumberFormatException, so
     * check isEmpty before converting.
     */
    String lat = "";
    String lon = "";

    public String getEcity() {
        return this.ecity;
    }

    public String getEcountry() {
        return this.ecountry;
    }

    public String getEstate() {
        return this.estate;
    }

    public String getKcity() {
        return this.kcity;
    }

    public String getKcountry() {
        return this.kcountry;
    }

    public String getKstate() {
        return this.kstate;
    }

    public String getLat() {
        return this.lat;
    }

    public String getLon() {
        return this.lon;
    }

    public String getRegion_key() {
        return this.region_key;
    }

    public String getTimezone() {
        return this.timezone;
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
