package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import json.ToolbarHost;
import json.JsonName;

/**
 * One forecast day, with nested day and night parts of the same type. Accessors read and write
 * fields directly with no checks.
 */
public class TWCForecastDayGSon {

    @JsonName("blurb")
    @ToolbarHost
    private String blurb;

    @JsonName("blurb_author")
    @ToolbarHost
    private String blurbAuthor;

    /**
     * Named _class because class is a Java keyword and cannot be used as a field name.
     */
    @JsonName("class")
    @ToolbarHost
    private String _class;

    /**
     * day and night stay null until set, so callers must check each before reading from it.
     */
    @JsonName("day")
    @ToolbarHost
    private TWCDaynNightGSon day;

    @JsonName("dow")
    @ToolbarHost
    private String dow;

    @JsonName("expire_time_gmt")
    @ToolbarHost
    private long expireTimeGmt;

    @JsonName("fcst_valid")
    @ToolbarHost
    private long fcstValid;

    @JsonName("fcst_valid_local")
    @ToolbarHost
    private String fcstValidLocal;

    @JsonName("lunar_phase")
    @ToolbarHost
    private String lunarPhase;

    @JsonName("lunar_phase_code")
    @ToolbarHost
    private String lunarPhaseCode;

    @JsonName("lunar_phase_day")
    @ToolbarHost
    private int lunarPhaseDay;

    /**
     * max_temp is Integer and stays null when never set, while min_temp below is int and reads 0.
     * The two need different checks for a missing value.
     */
    @JsonName("max_temp")
    @ToolbarHost
    private Integer maxTemp;

    @JsonName("min_temp")
    @ToolbarHost
    private int minTemp;

    /**
     * moonrise, moonset, sunrise and sunset are plain strings; no time parsing or validation
     * happens here.
     */
    @JsonName("moonrise")
    @ToolbarHost
    private String moonrise;

    @JsonName("moonset")
    @ToolbarHost
    private String moonset;

    @JsonName("narrative")
    @ToolbarHost
    private String narrative;

    @JsonName("night")
    @ToolbarHost
    private TWCDaynNightGSon night;

    @JsonName("num")
    @ToolbarHost
    private int num;

    @JsonName("qpf")
    @ToolbarHost
    private String qpf;

    @JsonName("qualifier")
    @ToolbarHost
    private String qualifier;

    @JsonName("qualifier_code")
    @ToolbarHost
    private String qualifierCode;

    @JsonName("snow_code")
    @ToolbarHost
    private String snowCode;

    @JsonName("snow_phrase")
    @ToolbarHost
    private String snowPhrase;

    @JsonName("snow_qpf")
    @ToolbarHost
    private String snowQpf;

    @JsonName("snow_range")
    @ToolbarHost
    private String snowRange;

    /**
     * stormcon and torcon are Integer too, so they stay null when never set.
     */
    @JsonName("stormcon")
    @ToolbarHost
    private Integer stormcon;

    @JsonName("sunrise")
    @ToolbarHost
    private String sunrise;

    @JsonName("sunset")
    @ToolbarHost
    private String sunset;

    @JsonName("torcon")
    @ToolbarHost
    private Integer torcon;

    public String getBlurb() {
        return blurb;
    }

    public String getBlurbAuthor() {
        return blurbAuthor;
    }

    /**
     * Uses a trailing underscore because Object.getClass() is final and a getClass() returning
     * String would not compile.
     */
    public String getClass_() {
        return _class;
    }

    public TWCDaynNightGSon getDay() {
        return day;
    }

    public String getDow() {
        return dow;
    }

    public long getExpireTimeGmt() {
        return expireTimeGmt;
    }

    public long getFcstValid() {
        return fcstValid;
    }

    public String getFcstValidLocal() {
        return fcstValidLocal;
    }

    public String getLunarPhase() {
        return lunarPhase;
    }

    public String getLunarPhaseCode() {
        return lunarPhaseCode;
    }

    public int getLunarPhaseDay() {
        return lunarPhaseDay;
    }

    /**
     * Returns null if max_temp was never set, and unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public String getNarrative() {
        return narrative;
    }

    public TWCDaynNightGSon getNight() {
        return night;
    }

    public int getNum() {
        return num;
    }

    public String getQpf() {
        return qpf;
    }

    public String getQualifier() {
        return qualifier;
    }

    public String getQualifierCode() {
        return qualifierCode;
    }

    public String getSnowCode() {
        return snowCode;
    }

    public String getSnowPhrase() {
        return snowPhrase;
    }

    public String getSnowQpf() {
        return snowQpf;
    }

    public String getSnowRange() {
        return snowRange;
    }

    public Integer getStormcon() {
        return stormcon;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public Integer getTorcon() {
        return torcon;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public void setBlurbAuthor(String blurbAuthor) {
        this.blurbAuthor = blurbAuthor;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    public void setDay(TWCDaynNightGSon day) {
        this.day = day;
    }

    public void setDow(String dow) {
        this.dow = dow;
    }

    public void setExpireTimeGmt(long expireTimeGmt) {
        this.expireTimeGmt = expireTimeGmt;
    }

    public void setFcstValid(long fcstValid) {
        this.fcstValid = fcstValid;
    }

    public void setFcstValidLocal(String fcstValidLocal) {
        this.fcstValidLocal = fcstValidLocal;
    }

    public void setLunarPhase(String lunarPhase) {
        this.lunarPhase = lunarPhase;
    }

    public void setLunarPhaseCode(String lunarPhaseCode) {
        this.lunarPhaseCode = lunarPhaseCode;
    }

    public void setLunarPhaseDay(int lunarPhaseDay) {
        this.lunarPhaseDay = lunarPhaseDay;
    }

    public void setMaxTemp(Integer maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public void setNight(TWCDaynNightGSon night) {
        this.night = night;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setQpf(String qpf) {
        this.qpf = qpf;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public void setQualifierCode(String qualifierCode) {
        this.qualifierCode = qualifierCode;
    }

    public void setSnowCode(String snowCode) {
        this.snowCode = snowCode;
    }

    public void setSnowPhrase(String snowPhrase) {
        this.snowPhrase = snowPhrase;
    }

    public void setSnowQpf(String snowQpf) {
        this.snowQpf = snowQpf;
    }

    public void setSnowRange(String snowRange) {
        this.snowRange = snowRange;
    }

    public void setStormcon(Integer stormcon) {
        this.stormcon = stormcon;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTorcon(Integer torcon) {
        this.torcon = torcon;
    }
}
