package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import json.ToolbarHost;
import json.JsonName;

/**
 * One part of a forecast day; TWCForecastDayGSon holds one of these under "day" and one under
 * "night". Every accessor reads or writes its field with no checks or conversion.
 */
public class TWCDaynNightGSon {

    @JsonName("alt_daypart_name")
    @ToolbarHost
    private String altDaypartName;

    @JsonName("day_ind")
    @ToolbarHost
    private String dayInd;

    @JsonName("daypart_name")
    @ToolbarHost
    private String daypartName;

    /**
     * Held as long, like fcst_valid in TWCForecastDayGSon; narrowing it to int would cut off any
     * value above 2147483647.
     */
    @JsonName("fcst_valid")
    @ToolbarHost
    private long fcstValid;

    @JsonName("fcst_valid_local")
    @ToolbarHost
    private String fcstValidLocal;

    @JsonName("golf_category")
    @ToolbarHost
    private String golfCategory;

    /**
     * golf_index is the only Integer field here. It stays null when never set, while every int
     * field reads 0, so only this field can tell an absent value from zero.
     */
    @JsonName("golf_index")
    @ToolbarHost
    private Integer golfIndex;

    @JsonName("long_daypart_name")
    @ToolbarHost
    private String longDaypartName;

    @JsonName("narrative")
    @ToolbarHost
    private String narrative;

    /**
     * This and the other int fields default to 0 when never set, so a 0 read back may mean the
     * value was never supplied.
     */
    @JsonName("num")
    @ToolbarHost
    private int num;

    /**
     * qpf is kept as a String, like snow_qpf, snow_range and uv_index_raw, so no number parsing
     * happens here. Callers must parse it and handle null themselves.
     */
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

    @JsonName("vocal_key")
    @ToolbarHost
    private String vocalKey;

    @JsonName("accumulation_phrase")
    @ToolbarHost
    private String accumulationPhrase;

    @JsonName("clds")
    @ToolbarHost
    private int clds;

    @JsonName("hi")
    @ToolbarHost
    private int hi;

    @JsonName("icon_code")
    @ToolbarHost
    private int iconCode;

    @JsonName("icon_extd")
    @ToolbarHost
    private int iconExtd;

    /**
     * The three phrase fields are independent strings, and no length is checked for any of them.
     */
    @JsonName("phrase_12char")
    @ToolbarHost
    private String phrase12char;

    @JsonName("phrase_22char")
    @ToolbarHost
    private String phrase22char;

    @JsonName("phrase_32char")
    @ToolbarHost
    private String phrase32char;

    @JsonName("pop")
    @ToolbarHost
    private int pop;

    @JsonName("pop_phrase")
    @ToolbarHost
    private String popPhrase;

    @JsonName("precip_type")
    @ToolbarHost
    private String precipType;

    @JsonName("rh")
    @ToolbarHost
    private int rh;

    @JsonName("shortcast")
    @ToolbarHost
    private String shortcast;

    @JsonName("subphrase_pt1")
    @ToolbarHost
    private String subphrasePt1;

    @JsonName("subphrase_pt2")
    @ToolbarHost
    private String subphrasePt2;

    @JsonName("subphrase_pt3")
    @ToolbarHost
    private String subphrasePt3;

    @JsonName("temp")
    @ToolbarHost
    private int temp;

    @JsonName("temp_phrase")
    @ToolbarHost
    private String tempPhrase;

    /**
     * thunder_enum and thunder_enum_phrase are set separately, and nothing here keeps the number
     * and its phrase in step.
     */
    @JsonName("thunder_enum")
    @ToolbarHost
    private int thunderEnum;

    @JsonName("thunder_enum_phrase")
    @ToolbarHost
    private String thunderEnumPhrase;

    @JsonName("uv_desc")
    @ToolbarHost
    private String uvDesc;

    /**
     * uv_index is an int while uv_index_raw below is a String. Both are stored as given, and
     * setting one does not update the other.
     */
    @JsonName("uv_index")
    @ToolbarHost
    private int uvIndex;

    @JsonName("uv_index_raw")
    @ToolbarHost
    private String uvIndexRaw;

    @JsonName("uv_warning")
    @ToolbarHost
    private int uvWarning;

    @JsonName("wc")
    @ToolbarHost
    private int wc;

    /**
     * wdir and wdir_cardinal are independent fields, so a caller that changes one must also set
     * the other if both are read.
     */
    @JsonName("wdir")
    @ToolbarHost
    private int wdir;

    @JsonName("wdir_cardinal")
    @ToolbarHost
    private String wdirCardinal;

    @JsonName("wind_phrase")
    @ToolbarHost
    private String windPhrase;

    @JsonName("wspd")
    @ToolbarHost
    private int wspd;

    @JsonName("wxman")
    @ToolbarHost
    private String wxman;

    public String getAccumulationPhrase() {
        return accumulationPhrase;
    }

    public String getAltDaypartName() {
        return altDaypartName;
    }

    public int getClds() {
        return clds;
    }

    public String getDayInd() {
        return dayInd;
    }

    public String getDaypartName() {
        return daypartName;
    }

    public long getFcstValid() {
        return fcstValid;
    }

    public String getFcstValidLocal() {
        return fcstValidLocal;
    }

    public String getGolfCategory() {
        return golfCategory;
    }

    /**
     * Returns null when golf_index was never set, and unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getGolfIndex() {
        return golfIndex;
    }

    public int getHi() {
        return hi;
    }

    public int getIconCode() {
        return iconCode;
    }

    public int getIconExtd() {
        return iconExtd;
    }

    public String getLongDaypartName() {
        return longDaypartName;
    }

    public String getNarrative() {
        return narrative;
    }

    public int getNum() {
        return num;
    }

    public String getPhrase12char() {
        return phrase12char;
    }

    public String getPhrase22char() {
        return phrase22char;
    }

    public String getPhrase32char() {
        return phrase32char;
    }

    public int getPop() {
        return pop;
    }

    public String getPopPhrase() {
        return popPhrase;
    }

    public String getPrecipType() {
        return precipType;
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

    public int getRh() {
        return rh;
    }

    public String getShortcast() {
        return shortcast;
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

    public String getSubphrasePt1() {
        return subphrasePt1;
    }

    public String getSubphrasePt2() {
        return subphrasePt2;
    }

    public String getSubphrasePt3() {
        return subphrasePt3;
    }

    public int getTemp() {
        return temp;
    }

    public String getTempPhrase() {
        return tempPhrase;
    }

    public int getThunderEnum() {
        return thunderEnum;
    }

    public String getThunderEnumPhrase() {
        return thunderEnumPhrase;
    }

    public String getUvDesc() {
        return uvDesc;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public String getUvIndexRaw() {
        return uvIndexRaw;
    }

    public int getUvWarning() {
        return uvWarning;
    }

    public String getVocalKey() {
        return vocalKey;
    }

    public int getWc() {
        return wc;
    }

    public int getWdir() {
        return wdir;
    }

    public String getWdirCardinal() {
        return wdirCardinal;
    }

    public String getWindPhrase() {
        return windPhrase;
    }

    public int getWspd() {
        return wspd;
    }

    public String getWxman() {
        return wxman;
    }

    public void setAccumulationPhrase(String accumulationPhrase) {
        this.accumulationPhrase = accumulationPhrase;
    }

    public void setAltDaypartName(String altDaypartName) {
        this.altDaypartName = altDaypartName;
    }

    public void setClds(int clds) {
        this.clds = clds;
    }

    public void setDayInd(String dayInd) {
        this.dayInd = dayInd;
    }

    public void setDaypartName(String daypartName) {
        this.daypartName = daypartName;
    }

    public void setFcstValid(long fcstValid) {
        this.fcstValid = fcstValid;
    }

    public void setFcstValidLocal(String fcstValidLocal) {
        this.fcstValidLocal = fcstValidLocal;
    }

    public void setGolfCategory(String golfCategory) {
        this.golfCategory = golfCategory;
    }

    /**
     * Accepts null, unlike the int setters, which can only store a number.
     */
    public void setGolfIndex(Integer golfIndex) {
        this.golfIndex = golfIndex;
    }

    public void setHi(int hi) {
        this.hi = hi;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public void setIconExtd(int iconExtd) {
        this.iconExtd = iconExtd;
    }

    public void setLongDaypartName(String longDaypartName) {
        this.longDaypartName = longDaypartName;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPhrase12char(String phrase12char) {
        this.phrase12char = phrase12char;
    }

    public void setPhrase22char(String phrase22char) {
        this.phrase22char = phrase22char;
    }

    public void setPhrase32char(String phrase32char) {
        this.phrase32char = phrase32char;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }

    public void setPopPhrase(String popPhrase) {
        this.popPhrase = popPhrase;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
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

    public void setRh(int rh) {
        this.rh = rh;
    }

    public void setShortcast(String shortcast) {
        this.shortcast = shortcast;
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

    public void setSubphrasePt1(String subphrasePt1) {
        this.subphrasePt1 = subphrasePt1;
    }

    public void setSubphrasePt2(String subphrasePt2) {
        this.subphrasePt2 = subphrasePt2;
    }

    public void setSubphrasePt3(String subphrasePt3) {
        this.subphrasePt3 = subphrasePt3;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTempPhrase(String tempPhrase) {
        this.tempPhrase = tempPhrase;
    }

    public void setThunderEnum(int thunderEnum) {
        this.thunderEnum = thunderEnum;
    }

    public void setThunderEnumPhrase(String thunderEnumPhrase) {
        this.thunderEnumPhrase = thunderEnumPhrase;
    }

    public void setUvDesc(String uvDesc) {
        this.uvDesc = uvDesc;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setUvIndexRaw(String uvIndexRaw) {
        this.uvIndexRaw = uvIndexRaw;
    }

    public void setUvWarning(int uvWarning) {
        this.uvWarning = uvWarning;
    }

    public void setVocalKey(String vocalKey) {
        this.vocalKey = vocalKey;
    }

    public void setWc(int wc) {
        this.wc = wc;
    }

    public void setWdir(int wdir) {
        this.wdir = wdir;
    }

    public void setWdirCardinal(String wdirCardinal) {
        this.wdirCardinal = wdirCardinal;
    }

    public void setWindPhrase(String windPhrase) {
        this.windPhrase = windPhrase;
    }

    public void setWspd(int wspd) {
        this.wspd = wspd;
    }

    public void setWxman(String wxman) {
        this.wxman = wxman;
    }
}
