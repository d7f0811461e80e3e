/*
 * Holds one day entry as sixteen strings. They cover all seven fields of WJPDayGSon (day, maxt,
 * mint, mon, pop, wday, wx) and add wx1, wx2, wx_t, wd1, wd2, wd_tnd, temp, ws_it and rn_yn. Every
 * field has a getter and setter that pass the value through, and nothing checks or converts any of
 * it.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;


public class WNIDayGSon extends GSonBase {

    /**
     * No initializers, so each getter returns null until its setter runs or same-package code
     * assigns the field, and callers must null-check before parsing.
     */
    String day;
    String maxt;
    String mint;
    String mon;
    String wday;
    String wx;
    /**
     * wx, wx1, wx2 and wx_t are four independent fields, so setting one leaves the others
     * untouched.
     */
    String wx1;
    String wx2;
    String wx_t;
    String wd1;
    String wd2;
    String wd_tnd;
    /**
     * temp sits beside maxt and mint with no link between them, and nothing computes one from the
     * others.
     */
    String temp;
    String ws_it;
    String pop;
    /**
     * rn_yn is plain text, not a boolean, so a caller must compare strings and decide how to treat
     * null or unexpected values.
     */
    String rn_yn;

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

    public String getWday() {
        return wday;
    }

    public String getWx() {
        return wx;
    }

    public String getWx1() {
        return wx1;
    }

    public String getWx2() {
        return wx2;
    }

    public String getWx_t() {
        return wx_t;
    }

    public String getWd1() {
        return wd1;
    }

    public String getWd2() {
        return wd2;
    }

    public String getWd_tnd() {
        return wd_tnd;
    }

    public String getTemp() {
        return temp;
    }

    public String getWs_it() {
        return ws_it;
    }

    public String getPop() {
        return pop;
    }

    public String getRn_yn() {
        return rn_yn;
    }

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

    public void setWday(String wday) {
        this.wday = wday;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setWx1(String wx1) {
        this.wx1 = wx1;
    }

    public void setWx2(String wx2) {
        this.wx2 = wx2;
    }

    public void setWx_t(String wx_t) {
        this.wx_t = wx_t;
    }

    public void setWd1(String wd1) {
        this.wd1 = wd1;
    }

    public void setWd2(String wd2) {
        this.wd2 = wd2;
    }

    public void setWd_tnd(String wd_tnd) {
        this.wd_tnd = wd_tnd;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setWs_it(String ws_it) {
        this.ws_it = ws_it;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setRn_yn(String rn_yn) {
        this.rn_yn = rn_yn;
    }
}
