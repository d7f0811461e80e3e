package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

/**
 * Unlike its sibling classes, this class does not extend GSonBase. Every value is a String,
 * including numeric-looking ones such as maxt, mint, pop, aqi, pm10 and pm25, so callers parse
 * them and handle null or non-numeric text.
 */
public class WJPDayGSon {
    String aqi;
    String day;
    /**
     * maxt and mint are set independently, and nothing checks that mint is less than or equal to
     * maxt.
     */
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
     * wx_day and wx_night are separate values. When one of them is null, the getter does not fall
     * back to the other.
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

    public void setAqi(String str) {
        this.aqi = str;
    }

    public void setDay(String str) {
        this.day = str;
    }

    public void setMaxt(String str) {
        this.maxt = str;
    }

    public void setMint(String str) {
        this.mint = str;
    }

    public void setMon(String str) {
        this.mon = str;
    }

    public void setMoonrise(String str) {
        this.moonrise = str;
    }

    public void setMoonset(String str) {
        this.moonset = str;
    }

    public void setPm10(String str) {
        this.pm10 = str;
    }

    public void setPm25(String str) {
        this.pm25 = str;
    }

    public void setPop(String str) {
        this.pop = str;
    }

    public void setSunrise(String str) {
        this.sunrise = str;
    }

    public void setSunset(String str) {
        this.sunset = str;
    }

    public void setWday(String str) {
        this.wday = str;
    }

    public void setWx_day(String str) {
        this.wx_day = str;
    }

    public void setWx_night(String str) {
        this.wx_night = str;
    }
}
