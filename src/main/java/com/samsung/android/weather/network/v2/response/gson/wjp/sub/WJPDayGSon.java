/*
 * Holds one day's entry as fifteen String fields with matching getters and setters. Unlike the
 * other classes alongside it, it does not extend GSonBase, so nothing that base class provides is
 * available here.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

public class WJPDayGSon {
    /**
     * Every value is kept as text, including ones that read as numbers such as maxt, mint and pop.
     * A caller that compares or adds them must parse them first and handle null or non-numeric
     * strings.
     */
    String aqi;
    /**
     * day, mon and wday are separate strings. Nothing here builds a date from them or checks that
     * they agree.
     */
    String day;
    String maxt;
    String mint;
    String mon;
    String moonrise;
    String moonset;
    String pm10;
    String pm25;
    String pop;
    String sunrise;
    String sunset;
    String wday;
    /**
     * wx_day and wx_night are independent, so either can be set while the other stays null.
     */
    String wx_day;
    String wx_night;

    public String getAqi() {
        return this.aqi;
    }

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

    public String getPm10() {
        return this.pm10;
    }

    public String getPm25() {
        return this.pm25;
    }

    public String getPop() {
        return this.pop;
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

    public String getWx_day() {
        return this.wx_day;
    }

    public String getWx_night() {
        return this.wx_night;
    }

    /**
     * Setters store the argument directly, with no trimming or validation, so an empty string and
     * null stay distinct.
     */
    public void setAqi(String aqi) {
        this.aqi = aqi;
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

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setPop(String pop) {
        this.pop = pop;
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

    public void setWx_day(String wx_day) {
        this.wx_day = wx_day;
    }

    public void setWx_night(String wx_night) {
        this.wx_night = wx_night;
    }
}
