/*
 * Carries one day's entry of a parsed weather response as plain strings. Each field has one getter
 * and one setter, with no logic or validation between them. Every field starts as the empty
 * string, so a reader that fills the object through its implicit no-argument constructor leaves a
 * missing key as "" rather than null.
 */
package com.samsung.android.weather.network.v1.response.gson.wcn.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;


public class WCNDayGSon extends GSonBase {

    /**
     * All fifteen fields default to "", so each getter returns "" until a setter or the parser
     * writes a different value.
     */
    private String mon = "";
    private String day = "";
    private String wday = "";
    private String wx = "";
    /**
     * The day and night values are fields of their own, apart from wx, and getWx never combines
     * them.
     */
    private String wx_day = "";
    private String wx_night = "";
    private String wdir = "";
    private String wspd = "";
    private String wndpow_day = "";
    private String wndpow_night = "";
    private String maxt = "";
    private String mint = "";
    private String pop_day = "";
    private String pop_night = "";
    private String pop = "";

    public String getDay() {
        return day;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }

    public String getMon() {
        return mon;
    }

    public String getPop() {
        return pop;
    }

    /**
     * The pop, pop_day and pop_night getters each read only their own field, so a caller wanting
     * one value must choose which field to read.
     */
    public String getPop_day() {
        return pop_day;
    }

    public String getPop_night() {
        return pop_night;
    }

    public String getWday() {
        return wday;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWndpow_day() {
        return wndpow_day;
    }

    public String getWndpow_night() {
        return wndpow_night;
    }

    public String getWspd() {
        return wspd;
    }

    public String getWx() {
        return wx;
    }

    public String getWx_day() {
        return wx_day;
    }

    public String getWx_night() {
        return wx_night;
    }


    /**
     * Setters store the argument exactly as given, with no trimming and no null check. Passing
     * null replaces the "" default, and the matching getter then returns null.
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

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setPop_day(String pop_day) {
        this.pop_day = pop_day;
    }

    public void setPop_night(String pop_night) {
        this.pop_night = pop_night;
    }

    public void setWday(String wday) {
        this.wday = wday;
    }

    public void setWdir(String wdir) {
        this.wdir = wdir;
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

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setWx_day(String wx_day) {
        this.wx_day = wx_day;
    }

    public void setWx_night(String wx_night) {
        this.wx_night = wx_night;
    }
}
