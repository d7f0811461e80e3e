/*
 * Holds one day entry as seven strings, each read and written through a matching getter and setter
 * with no parsing or validation. Unlike its sibling classes it has no superclass beyond Object.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WJPDayGSon {

    /**
     * No field has an initializer, so every getter returns null until its setter runs or
     * same-package code assigns the field.
     */
    String day;
    String maxt;
    String mint;
    String mon;
    String pop;
    String wday;
    String wx;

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

    public String getWday() {
        return wday;
    }

    public String getWx() {
        return wx;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Values stay as text, so a caller that needs numbers from maxt, mint or pop must parse them
     * and handle null or non-numeric input itself.
     */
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

    public void setWday(String wday) {
        this.wday = wday;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
