/*
 * Describes one theme location from a JSON response: a theme code, large, middle, area and state
 * names with e-prefixed counterparts, a region id and coordinates. All twelve fields default to
 * "", and the accessors only read or replace them.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIThemeGSon extends GSonBase {
    /**
     * theme_cd is text, so compare it with equals. An unset one is "" rather than null, unless the
     * JSON sent an explicit null.
     */
    String theme_cd = "";
    String large_nm = "";
    /**
     * middle_nm is a single string here, while WNIThemeCategoriesGSon keeps middle_nm and
     * emiddle_nm as lists under the same key names.
     */
    String middle_nm = "";
    String area_nm = "";
    String state_nm = "";
    String region_id = "";
    /**
     * lat and lon default to "", so Double.parseDouble on an unset value throws
     * NumberFormatException; check for empty first.
     */
    String lat = "";
    String lon = "";
    /**
     * The e-prefixed names are separate keys, and filling one does not fill its partner, so each
     * pair can differ or be empty independently.
     */
    String elarge_nm = "";
    String emiddle_nm = "";
    String earea_nm = "";
    String estate_nm = "";

    public String getArea_nm() {
        return this.area_nm;
    }

    public String getEarea_nm() {
        return this.earea_nm;
    }

    public String getElarge_nm() {
        return this.elarge_nm;
    }

    public String getEmiddle_nm() {
        return this.emiddle_nm;
    }

    public String getEstate_nm() {
        return this.estate_nm;
    }

    public String getLarge_nm() {
        return this.large_nm;
    }

    public String getLat() {
        return this.lat;
    }

    public String getLon() {
        return this.lon;
    }

    public String getMiddle_nm() {
        return this.middle_nm;
    }

    public String getRegion_id() {
        return this.region_id;
    }

    public String getState_nm() {
        return this.state_nm;
    }

    public String getTheme_cd() {
        return this.theme_cd;
    }

    public void setArea_nm(String area_nm) {
        this.area_nm = area_nm;
    }

    public void setEarea_nm(String earea_nm) {
        this.earea_nm = earea_nm;
    }

    public void setElarge_nm(String elarge_nm) {
        this.elarge_nm = elarge_nm;
    }

    public void setEmiddle_nm(String emiddle_nm) {
        this.emiddle_nm = emiddle_nm;
    }

    public void setEstate_nm(String estate_nm) {
        this.estate_nm = estate_nm;
    }

    public void setLarge_nm(String large_nm) {
        this.large_nm = large_nm;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMiddle_nm(String middle_nm) {
        this.middle_nm = middle_nm;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setState_nm(String state_nm) {
        this.state_nm = state_nm;
    }

    public void setTheme_cd(String theme_cd) {
        this.theme_cd = theme_cd;
    }
}
