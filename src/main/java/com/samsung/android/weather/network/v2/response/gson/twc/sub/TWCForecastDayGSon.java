/*
 * Represents one day of a daily forecast as Gson fills it from JSON: scalar fields map one to one
 * to snake_case keys through SerializedName, and the day and night halves are nested
 * TWCDaynNightGSon objects that Gson builds recursively. Numeric fields come in two kinds,
 * primitives that default to 0 when a key is missing and boxed Integers that stay null, so callers
 * must treat them differently. Getters return and setters replace the stored references directly,
 * with no copying or checks.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCForecastDayGSon {
    /**
     * The JSON key is the Java keyword class, so the field needs another name; SerializedName
     * keeps the wire name unchanged.
     */
    @Expose
    @SerializedName("class")
    private String _class;
    @Expose
    @SerializedName("blurb")
    private String blurb;
    @Expose
    @SerializedName("blurb_author")
    private String blurbAuthor;
    /**
     * Built by Gson as a nested object; stays null when the day key is missing or null, so reads
     * through getDay must check for null first.
     */
    @Expose
    @SerializedName("day")
    private TWCDaynNightGSon day;
    @Expose
    @SerializedName("dow")
    private String dow;
    /**
     * Primitive long: a missing expire_time_gmt leaves 0, and Gson skips an explicit JSON null for
     * primitives, so 0 also stands for null.
     */
    @Expose
    @SerializedName("expire_time_gmt")
    private long expireTimeGmt;
    @Expose
    @SerializedName("fcst_valid")
    private long fcstValid;
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a date or checks its
     * format.
     */
    @Expose
    @SerializedName("fcst_valid_local")
    private String fcstValidLocal;
    @Expose
    @SerializedName("lunar_phase")
    private String lunarPhase;
    @Expose
    @SerializedName("lunar_phase_code")
    private String lunarPhaseCode;
    /**
     * Primitive int, so 0 marks both an absent value and a real 0.
     */
    @Expose
    @SerializedName("lunar_phase_day")
    private int lunarPhaseDay;
    /**
     * Boxed, unlike minTemp below: for an entry whose JSON omits both temperature keys,
     * getMaxTemp() returns null while getMinTemp() returns 0.
     */
    @Expose
    @SerializedName("max_temp")
    private Integer maxTemp;
    @Expose
    @SerializedName("min_temp")
    private int minTemp;
    @Expose
    @SerializedName("moonrise")
    private String moonrise;
    @Expose
    @SerializedName("moonset")
    private String moonset;
    @Expose
    @SerializedName("narrative")
    private String narrative;
    /**
     * Set independently of day, so one half may be null while the other is not.
     */
    @Expose
    @SerializedName("night")
    private TWCDaynNightGSon night;
    @Expose
    @SerializedName("num")
    private int num;
    /**
     * qpf and the snow fields are typed as String; Gson also accepts a JSON number here and stores
     * its text, so callers must parse before doing arithmetic.
     */
    @Expose
    @SerializedName("qpf")
    private String qpf;
    @Expose
    @SerializedName("qualifier")
    private String qualifier;
    @Expose
    @SerializedName("qualifier_code")
    private String qualifierCode;
    @Expose
    @SerializedName("snow_code")
    private String snowCode;
    @Expose
    @SerializedName("snow_phrase")
    private String snowPhrase;
    @Expose
    @SerializedName("snow_qpf")
    private String snowQpf;
    @Expose
    @SerializedName("snow_range")
    private String snowRange;
    /**
     * Boxed like maxTemp, so null means the key was absent or null; the same holds for torcon.
     */
    @Expose
    @SerializedName("stormcon")
    private Integer stormcon;
    @Expose
    @SerializedName("sunrise")
    private String sunrise;
    @Expose
    @SerializedName("sunset")
    private String sunset;
    @Expose
    @SerializedName("torcon")
    private Integer torcon;

    public String getBlurb() {
        return this.blurb;
    }

    public String getBlurbAuthor() {
        return this.blurbAuthor;
    }

    /**
     * Named getClass_ because Object.getClass() is final, so a String-returning getClass() would
     * not compile.
     */
    public String getClass_() {
        return this._class;
    }

    public TWCDaynNightGSon getDay() {
        return this.day;
    }

    public String getDow() {
        return this.dow;
    }

    public long getExpireTimeGmt() {
        return this.expireTimeGmt;
    }

    public long getFcstValid() {
        return this.fcstValid;
    }

    public String getFcstValidLocal() {
        return this.fcstValidLocal;
    }

    public String getLunarPhase() {
        return this.lunarPhase;
    }

    public String getLunarPhaseCode() {
        return this.lunarPhaseCode;
    }

    public int getLunarPhaseDay() {
        return this.lunarPhaseDay;
    }

    /**
     * Assigning the result to an int unboxes it and throws NullPointerException when max_temp was
     * missing.
     */
    public Integer getMaxTemp() {
        return this.maxTemp;
    }

    public int getMinTemp() {
        return this.minTemp;
    }

    public String getMoonrise() {
        return this.moonrise;
    }

    public String getMoonset() {
        return this.moonset;
    }

    public String getNarrative() {
        return this.narrative;
    }

    public TWCDaynNightGSon getNight() {
        return this.night;
    }

    public int getNum() {
        return this.num;
    }

    public String getQpf() {
        return this.qpf;
    }

    public String getQualifier() {
        return this.qualifier;
    }

    public String getQualifierCode() {
        return this.qualifierCode;
    }

    public String getSnowCode() {
        return this.snowCode;
    }

    public String getSnowPhrase() {
        return this.snowPhrase;
    }

    public String getSnowQpf() {
        return this.snowQpf;
    }

    public String getSnowRange() {
        return this.snowRange;
    }

    /**
     * Returns null when stormcon was absent; unboxing it then throws NullPointerException.
     */
    public Integer getStormcon() {
        return this.stormcon;
    }

    public String getSunrise() {
        return this.sunrise;
    }

    public String getSunset() {
        return this.sunset;
    }

    /**
     * Same null case as getStormcon when torcon was absent.
     */
    public Integer getTorcon() {
        return this.torcon;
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

    /**
     * Stores the given reference as is, so later changes to that object are seen through getDay;
     * null is accepted.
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

    public void setTorcon(Integer torcon) {
        this.torcon = torcon;
    }
}
