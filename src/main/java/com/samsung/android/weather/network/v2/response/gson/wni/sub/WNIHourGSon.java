/*
 * Holds one hourly entry from a JSON response in fourteen String fields with no initializers, so
 * each omitted key reads back as null. Accessors only read or replace the stored reference, and
 * any conversion is left to callers.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIHourGSon extends GSonBase {
    /**
     * date and hour are separate keys; nothing here checks that they belong together or joins them
     * into a time.
     */
    String date;
    String hour;
    String humi;
    String pm25Level;
    String pm25f;
    String pop;
    /**
     * prec, like the other text fields, needs a null check before parsing, since
     * Integer.parseInt(null) throws NumberFormatException.
     */
    String prec;
    String rn_yn;
    String temp;
    String wdir;
    /**
     * wdir and wdir_360 are two independent keys, so one can be filled while the other is null.
     */
    String wdir_360;
    String wspd;
    String wx;
    /**
     * wx_kma sits beside wx as its own key, so both may be present with different values.
     */
    String wx_kma;

    public String getDate() {
        return this.date;
    }

    public String getHour() {
        return this.hour;
    }

    public String getHumi() {
        return this.humi;
    }

    public String getPm25Level() {
        return this.pm25Level;
    }

    public String getPm25f() {
        return this.pm25f;
    }

    public String getPop() {
        return this.pop;
    }

    public String getPrec() {
        return this.prec;
    }

    public String getRn_yn() {
        return this.rn_yn;
    }

    public String getTemp() {
        return this.temp;
    }

    public String getWdir() {
        return this.wdir;
    }

    public String getWdir_360() {
        return this.wdir_360;
    }

    public String getWspd() {
        return this.wspd;
    }

    public String getWx() {
        return this.wx;
    }

    public String getWx_kma() {
        return this.wx_kma;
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

    public void setPm25Level(String pm25Level) {
        this.pm25Level = pm25Level;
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

    /**
     * Accepts null without a check, clearing the stored value.
     */
    public void setWx_kma(String wx_kma) {
        this.wx_kma = wx_kma;
    }
}
