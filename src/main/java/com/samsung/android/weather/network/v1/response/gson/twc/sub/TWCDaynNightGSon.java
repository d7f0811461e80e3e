/*
 * Carries one day or night part of a daily forecast entry as Gson reads it from JSON. Each field
 * takes the value under the key named in its @SerializedName, and the getters and setters only
 * read or write those fields, with no conversion or checks. TWCForecastDayGSon holds two
 * instances, one under its day key and one under night. Values such as qpf, snow_qpf and
 * uv_index_raw are kept as text, so nothing here parses them into numbers.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit no-arg one and every field starts at its
 * Java default: null for String and Integer, 0 for int and long. A key missing from the JSON
 * leaves that default in place.
 */
public class TWCDaynNightGSon {

    @SerializedName("alt_daypart_name")
    @Expose
    private String altDaypartName;

    /**
     * day_ind is kept as a String, so the flag text is stored as received; nothing here maps it to
     * a boolean.
     */
    @SerializedName("day_ind")
    @Expose
    private String dayInd;

    @SerializedName("daypart_name")
    @Expose
    private String daypartName;

    /**
     * Held as long, so values past the int range fit. The local form arrives separately as text in
     * fcstValidLocal, and nothing here keeps the two consistent.
     */
    @SerializedName("fcst_valid")
    @Expose
    private long fcstValid;

    @SerializedName("fcst_valid_local")
    @Expose
    private String fcstValidLocal;

    @SerializedName("golf_category")
    @Expose
    private String golfCategory;

    /**
     * Boxed Integer, unlike the int fields, so a missing golf_index stays null instead of 0.
     * Unboxing that null into an int throws NullPointerException.
     */
    @SerializedName("golf_index")
    @Expose
    private Integer golfIndex;

    @SerializedName("long_daypart_name")
    @Expose
    private String longDaypartName;

    @SerializedName("narrative")
    @Expose
    private String narrative;

    /**
     * Primitive, so an absent num reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("num")
    @Expose
    private int num;

    /**
     * qpf and the snow values after it are strings, so any numeric content or range text is stored
     * without parsing or unit handling.
     */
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

    @SerializedName("vocal_key")
    @Expose
    private String vocalKey;

    @SerializedName("accumulation_phrase")
    @Expose
    private String accumulationPhrase;

    /**
     * From here on most numeric values are int, for example clds, hi, icon_code, pop, temp and
     * wspd. Each defaults to 0 when its key is absent, so a 0 can also mean the value was missing.
     */
    @SerializedName("clds")
    @Expose
    private int clds;

    @SerializedName("hi")
    @Expose
    private int hi;

    @SerializedName("icon_code")
    @Expose
    private int iconCode;

    @SerializedName("icon_extd")
    @Expose
    private int iconExtd;

    /**
     * Three independent keys, each stored as received; nothing here trims a value or checks its
     * length.
     */
    @SerializedName("phrase_12char")
    @Expose
    private String phrase12char;

    @SerializedName("phrase_22char")
    @Expose
    private String phrase22char;

    @SerializedName("phrase_32char")
    @Expose
    private String phrase32char;

    @SerializedName("pop")
    @Expose
    private int pop;

    @SerializedName("pop_phrase")
    @Expose
    private String popPhrase;

    @SerializedName("precip_type")
    @Expose
    private String precipType;

    @SerializedName("rh")
    @Expose
    private int rh;

    @SerializedName("shortcast")
    @Expose
    private String shortcast;

    @SerializedName("subphrase_pt1")
    @Expose
    private String subphrasePt1;

    @SerializedName("subphrase_pt2")
    @Expose
    private String subphrasePt2;

    @SerializedName("subphrase_pt3")
    @Expose
    private String subphrasePt3;

    @SerializedName("temp")
    @Expose
    private int temp;

    @SerializedName("temp_phrase")
    @Expose
    private String tempPhrase;

    /**
     * Stored as a plain int that nothing here limits to a fixed set of values; its text form comes
     * separately in thunderEnumPhrase.
     */
    @SerializedName("thunder_enum")
    @Expose
    private int thunderEnum;

    @SerializedName("thunder_enum_phrase")
    @Expose
    private String thunderEnumPhrase;

    @SerializedName("uv_desc")
    @Expose
    private String uvDesc;

    @SerializedName("uv_index")
    @Expose
    private int uvIndex;

    /**
     * uv_index_raw is text while uv_index above is an int. The two come from separate keys and are
     * not cross-checked.
     */
    @SerializedName("uv_index_raw")
    @Expose
    private String uvIndexRaw;

    @SerializedName("uv_warning")
    @Expose
    private int uvWarning;

    @SerializedName("wc")
    @Expose
    private int wc;

    /**
     * wdir is an int and wdirCardinal a separate String. Nothing derives one from the other, so
     * calling a setter on one leaves the other unchanged.
     */
    @SerializedName("wdir")
    @Expose
    private int wdir;

    @SerializedName("wdir_cardinal")
    @Expose
    private String wdirCardinal;

    @SerializedName("wind_phrase")
    @Expose
    private String windPhrase;

    @SerializedName("wspd")
    @Expose
    private int wspd;

    @SerializedName("wxman")
    @Expose
    private String wxman;

    /**
     * The getters return the stored field directly. String getters give null for keys the JSON
     * lacked, and int and long getters give 0.
     */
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
     * This is the only numeric getter here that can return null. Assigning its result straight to
     * an int fails when golf_index was absent.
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

    /**
     * Gson fills fields by reflection, not through these setters, so code added to a setter does
     * not run during parsing. Each setter stores its argument as is, with no validation, and the
     * setters can be called in any order.
     */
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
     * Accepts null, which restores the absent state that the int setters cannot express.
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

    /**
     * Stores the String reference without copying. Because Strings are immutable, the caller
     * cannot later change this field through that reference.
     */
    public void setWxman(String wxman) {
        this.wxman = wxman;
    }
}
