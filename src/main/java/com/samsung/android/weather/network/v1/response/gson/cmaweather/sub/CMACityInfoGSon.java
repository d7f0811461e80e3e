/*
 * Carries the city information section of a CMA response as plain strings. Gson fills it from keys
 * that match the field names exactly, underscores included, since there is no @SerializedName
 * here. Getters and setters only read and replace fields; nothing parses or checks a value.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

public class CMACityInfoGSon {
    String areaid;
    String districtcn;
    String dst;
    /**
     * Coordinates stay as strings, so a caller needing numbers must parse them and deal with null
     * or malformed text itself.
     */
    String lat;
    String lon;
    String namecn;
    String nationcn;
    String provcn;
    /**
     * time, time_zone and zone_abb are kept as the raw text received; no conversion happens here,
     * so their format is whatever the response sends.
     */
    String time;
    String time_zone;
    String zone_abb;

    /**
     * Every field starts null and stays null when the response omits its key.
     */
    public CMACityInfoGSon() {
    }

    public String getAreaid() {
        return areaid;
    }

    public String getDistrictcn() {
        return districtcn;
    }

    public String getDst() {
        return dst;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getNamecn() {
        return namecn;
    }

    public String getNationcn() {
        return nationcn;
    }

    public String getProvcn() {
        return provcn;
    }

    public String getTime() {
        return time;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public String getZone_abb() {
        return zone_abb;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setDistrictcn(String districtcn) {
        this.districtcn = districtcn;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setNamecn(String namecn) {
        this.namecn = namecn;
    }

    public void setNationcn(String nationcn) {
        this.nationcn = nationcn;
    }

    public void setProvcn(String provcn) {
        this.provcn = provcn;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setZone_abb(String zone_abb) {
        this.zone_abb = zone_abb;
    }
}
