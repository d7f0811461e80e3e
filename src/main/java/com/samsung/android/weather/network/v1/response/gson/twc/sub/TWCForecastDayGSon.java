/*
 * Carries one day of a daily forecast as Gson maps it from JSON. It holds scalar values such as
 * sunrise, lunar phase and the min and max temperature, plus two nested TWCDaynNightGSon objects
 * for the day and night parts. TWCDailyForecastGSon keeps a list of these under its forecasts key.
 * The class only stores values: getters return fields as held, and setters overwrite them without
 * checks.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the nested day and night objects are not created in advance. They
 * stay null whenever the JSON omits those keys, and getDay or getNight then return null.
 */
public class TWCForecastDayGSon {

    @SerializedName("blurb")
    @Expose
    private String blurb;

    @SerializedName("blurb_author")
    @Expose
    private String blurbAuthor;

    @SerializedName("class")
    @Expose
    private String _class;

    /**
     * Gson parses this nested object with the same field-by-key rules as this class; a missing day
     * key leaves it null.
     */
    @SerializedName("day")
    @Expose
    private TWCDaynNightGSon day;

    @SerializedName("dow")
    @Expose
    private String dow;

    /**
     * expire_time_gmt and fcst_valid are long, so values past the int range fit. fcstValidLocal is
     * a separate text value and is not derived from fcstValid.
     */
    @SerializedName("expire_time_gmt")
    @Expose
    private long expireTimeGmt;

    @SerializedName("fcst_valid")
    @Expose
    private long fcstValid;

    @SerializedName("fcst_valid_local")
    @Expose
    private String fcstValidLocal;

    @SerializedName("lunar_phase")
    @Expose
    private String lunarPhase;

    @SerializedName("lunar_phase_code")
    @Expose
    private String lunarPhaseCode;

    @SerializedName("lunar_phase_day")
    @Expose
    private int lunarPhaseDay;

    /**
     * max_temp is a boxed Integer, while min_temp below is a primitive int. A missing max_temp
     * stays null, but a missing min_temp reads as 0, so only the maximum can show that it is
     * absent.
     */
    @SerializedName("max_temp")
    @Expose
    private Integer maxTemp;

    @SerializedName("min_temp")
    @Expose
    private int minTemp;

    @SerializedName("moonrise")
    @Expose
    private String moonrise;

    @SerializedName("moonset")
    @Expose
    private String moonset;

    @SerializedName("narrative")
    @Expose
    private String narrative;

    @SerializedName("night")
    @Expose
    private TWCDaynNightGSon night;

    @SerializedName("num")
    @Expose
    private int num;

    @SerializedName("qpf")
    @Expose
    private String qpf;

    @SerializedName("qualifier")
    @Expose
    private String qualifier;

    @SerializedName("qualifier_code")
    @Expose
    private String qualifierCode;

    @SerializedName("snow_code")
    @Expose
    private String snowCode;

    @SerializedName("snow_phrase")
    @Expose
    private String snowPhrase;

    @SerializedName("snow_qpf")
    @Expose
    private String snowQpf;

    @SerializedName("snow_range")
    @Expose
    private String snowRange;

    /**
     * stormcon and torcon are boxed Integers, so either one stays null when its key is absent.
     */
    @SerializedName("stormcon")
    @Expose
    private Integer stormcon;

    /**
     * Sunrise, sunset, moonrise and moonset are kept as received text, and nothing here parses
     * them.
     */
    @SerializedName("sunrise")
    @Expose
    private String sunrise;

    @SerializedName("sunset")
    @Expose
    private String sunset;

    @SerializedName("torcon")
    @Expose
    private Integer torcon;

    /**
     * The getters return the stored references. The nested day and night objects are returned
     * live, so changes made through them alter this entry.
     */
    public String getBlurb() {
        return blurb;
    }

    public String getBlurbAuthor() {
        return blurbAuthor;
    }

    /**
     * Named getClass_ because Object.getClass() is final and cannot be redeclared with this
     * signature.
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
     * Can return null, and unboxing the result into an int throws NullPointerException when
     * max_temp was absent.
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

    /**
     * Gson fills fields by reflection rather than through these setters, so logic placed in a
     * setter does not run during parsing.
     */
    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public void setBlurbAuthor(String blurbAuthor) {
        this.blurbAuthor = blurbAuthor;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    /**
     * Stores the reference without copying, so later changes to the passed object show through
     * getDay.
     */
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

    /**
     * Accepts null, which matches the state Gson leaves when torcon is missing.
     */
    public void setTorcon(Integer torcon) {
        this.torcon = torcon;
    }
}
