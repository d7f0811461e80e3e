/*
 * Holds one hourly entry as thirteen strings: date, hour, humi, pm25f, pop, prec, rn_yn, temp,
 * wdir, wdir_360, wspd, wx and wx_kma. Each has a getter and setter that pass the value through
 * unchanged.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;


public class WNIHourGSon extends GSonBase {

    /**
     * No initializers, so every getter returns null until set. date and hour are separate strings,
     * so a caller building a point in time must combine and parse both.
     */
    String date;
    String hour;
    String humi;
    String pm25f;
    String pop;
    String prec;
    String rn_yn;
    String temp;
    /**
     * wdir and wdir_360 are stored independently, so setting one does not update the other.
     */
    String wdir;
    String wdir_360;
    String wspd;
    /**
     * wx and wx_kma are likewise separate values, with no conversion between them.
     */
    String wx;
    String wx_kma;

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getHumi() {
        return humi;
    }

    public String getPm25f() {
        return pm25f;
    }

    public String getPop() {
        return pop;
    }

    public String getPrec() {
        return prec;
    }

    public String getRn_yn() {
        return rn_yn;
    }

    public String getTemp() {
        return temp;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWdir_360() {
        return wdir_360;
    }

    public String getWspd() {
        return wspd;
    }

    public String getWx() {
        return wx;
    }

    public String getWx_kma() {
        return wx_kma;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setHumi(String humi) {
        this.humi = humi;
    }

    public void setPm25f(String pm25f) {
        this.pm25f = pm25f;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setPrec(String prec) {
        this.prec = prec;
    }

    public void setRn_yn(String rn_yn) {
        this.rn_yn = rn_yn;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setWdir(String wdir) {
        this.wdir = wdir;
    }

    public void setWdir_360(String wdir_360) {
        this.wdir_360 = wdir_360;
    }

    public void setWspd(String wspd) {
        this.wspd = wspd;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public void setWx_kma(String wx_kma) {
        this.wx_kma = wx_kma;
    }
}
