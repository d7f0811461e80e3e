/*
 * Holds one day's entry as twenty string fields. Under Gson's default naming, each field is read
 * from the JSON key with the same name, and the accessors pass the values straight through. Every
 * field starts as the empty string, so a key missing from the response reads back as "" rather
 * than null. Callers can use string methods on any getter result without a null check, as long as
 * nothing has stored null. Values stay as the raw text the response carried, and nothing here
 * parses any of them into a number or a time, so each caller must convert them and handle an empty
 * or non-numeric value.
 */
package com.samsung.android.weather.network.v2.response.gson.wcn.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WCNDayGSon extends GSonBase {
    /**
     * The "" initializers take effect because the class has only the implicit no-argument
     * constructor, which Gson uses to build the object. A key that is present overwrites the
     * default, and a key present with a JSON null value replaces it with null.
     */
    private String day = "";
    private String maxt = "";
    private String mint = "";
    private String mon = "";
    private String moonrise = "";
    private String moonset = "";
    private String pop = "";
    private String pop_day = "";
    private String pop_night = "";
    private String sunrise = "";
    private String sunset = "";
    private String wday = "";
    private String wdir_day = "";
    private String wdir_night = "";
    private String wndpow = "";
    private String wndpow_day = "";
    private String wndpow_night = "";
    private String wspd = "";
    private String wx_day = "";
    private String wx_night = "";

    public String getDay() {
        return this.day;
    }

    public String getMaxt() {
        return this.maxt;
    }

    public String getMint() {
        return this.mint;
    }

    public String getMon() {
        return this.mon;
    }

    public String getMoonrise() {
        return this.moonrise;
    }

    public String getMoonset() {
        return this.moonset;
    }

    public String getPop() {
        return this.pop;
    }

    public String getPop_day() {
        return this.pop_day;
    }

    public String getPop_night() {
        return this.pop_night;
    }

    public String getSunrise() {
        return this.sunrise;
    }

    public String getSunset() {
        return this.sunset;
    }

    public String getWday() {
        return this.wday;
    }

    public String getWdir_day() {
        return this.wdir_day;
    }

    public String getWdir_night() {
        return this.wdir_night;
    }

    public String getWndpow() {
        return this.wndpow;
    }

    public String getWndpow_day() {
        return this.wndpow_day;
    }

    public String getWndpow_night() {
        return this.wndpow_night;
    }

    public String getWspd() {
        return this.wspd;
    }

    public String getWx_day() {
        return this.wx_day;
    }

    public String getWx_night() {
        return this.wx_night;
    }

    /**
     * Setters store the argument unchecked, so setting null undoes the empty-string default and a
     * later getter returns null.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public void setMaxt(String maxt) {
        this.maxt = maxt;
    }

    public void setMint(String mint) {
        this.mint = mint;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setPop_day(String pop_day) {
        this.pop_day = pop_day;
    }

    public void setPop_night(String pop_night) {
        this.pop_night = pop_night;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setWday(String wday) {
        this.wday = wday;
    }

    public void setWdir_day(String wdir_day) {
        this.wdir_day = wdir_day;
    }

    public void setWdir_night(String wdir_night) {
        this.wdir_night = wdir_night;
    }

    public void setWndpow(String wndpow) {
        this.wndpow = wndpow;
    }

    public void setWndpow_day(String wndpow_day) {
        this.wndpow_day = wndpow_day;
    }

    public void setWndpow_night(String wndpow_night) {
        this.wndpow_night = wndpow_night;
    }

    public void setWspd(String wspd) {
        this.wspd = wspd;
    }

    public void setWx_day(String wx_day) {
        this.wx_day = wx_day;
    }

    public void setWx_night(String wx_night) {
        this.wx_night = wx_night;
    }
}
