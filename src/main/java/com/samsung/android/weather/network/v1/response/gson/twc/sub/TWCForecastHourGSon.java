/*
 * Holds one hourly forecast entry read from JSON by Gson, with one field per JSON key named in its
 * @SerializedName annotation. Gson fills the fields directly by reflection through the implicit
 * no-argument constructor, so the getters and setters serve only the rest of the app. Each field
 * carries @Expose, so the class still maps fully when Gson is built to skip unexposed fields. The
 * key strings, not the Java field names, decide what gets matched, so renaming a key breaks
 * parsing silently.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCForecastHourGSon {

    @Expose
    @SerializedName("class")
    private String _class;
    /**
     * Like every primitive int field here, this stays 0 when the key is missing or JSON null,
     * because Gson leaves primitive defaults in place, so a real 0 cannot be told apart from an
     * absent value.
     */
    @Expose
    @SerializedName("clds")
    private int clds;
    @Expose
    @SerializedName("day_ind")
    private String dayInd;
    @Expose
    @SerializedName("dewpt")
    private int dewpt;
    @Expose
    @SerializedName("dow")
    private String dow;
    /**
     * A long rather than an int, so values past the int range of about 2.1 billion still parse
     * without error.
     */
    @Expose
    @SerializedName("expire_time_gmt")
    private long expireTimeGmt;
    @Expose
    @SerializedName("fcst_valid")
    private long fcstValid;
    @Expose
    @SerializedName("fcst_valid_local")
    private String fcstValidLocal;
    @Expose
    @SerializedName("feels_like")
    private int feelsLike;
    @Expose
    @SerializedName("golf_category")
    private String golfCategory;
    /**
     * Boxed Integer, like gust and hi, so a missing or null key leaves null here instead of 0, and
     * callers can tell absent from zero.
     */
    @Expose
    @SerializedName("golf_index")
    private Integer golfIndex;
    @Expose
    @SerializedName("gust")
    private Integer gust;
    @Expose
    @SerializedName("hi")
    private Integer hi;
    @Expose
    @SerializedName("icon_code")
    private int iconCode;
    @Expose
    @SerializedName("icon_extd")
    private int iconExtd;
    /**
     * Kept as a String, so the JSON text is stored unparsed, and a JSON number under this key is
     * read as its textual form; callers must parse it themselves and handle null.
     */
    @Expose
    @SerializedName("mslp")
    private String mslp;
    @Expose
    @SerializedName("num")
    private int num;
    /**
     * The three phrase keys are read independently, and no length limit or check is enforced on
     * any of them here.
     */
    @Expose
    @SerializedName("phrase_12char")
    private String phrase12char;
    @Expose
    @SerializedName("phrase_22char")
    private String phrase22char;
    @Expose
    @SerializedName("phrase_32char")
    private String phrase32char;
    @Expose
    @SerializedName("pop")
    private int pop;
    @Expose
    @SerializedName("precip_type")
    private String precipType;
    @Expose
    @SerializedName("qpf")
    private String qpf;
    @Expose
    @SerializedName("rh")
    private int rh;
    @Expose
    @SerializedName("severity")
    private int severity;
    @Expose
    @SerializedName("snow_qpf")
    private String snowQpf;
    /**
     * The three subphrase parts are separate keys with no joining done in this class; each may be
     * null on its own.
     */
    @Expose
    @SerializedName("subphrase_pt1")
    private String subphrasePt1;
    @Expose
    @SerializedName("subphrase_pt2")
    private String subphrasePt2;
    @Expose
    @SerializedName("subphrase_pt3")
    private String subphrasePt3;
    @Expose
    @SerializedName("temp")
    private int temp;
    @Expose
    @SerializedName("uv_desc")
    private String uvDesc;
    /**
     * uvIndex and uvIndexRaw come from two separate keys, and nothing here derives one from the
     * other or checks that they agree.
     */
    @Expose
    @SerializedName("uv_index")
    private int uvIndex;
    @Expose
    @SerializedName("uv_index_raw")
    private String uvIndexRaw;
    @Expose
    @SerializedName("uv_warning")
    private int uvWarning;
    @Expose
    @SerializedName("vis")
    private String vis;
    @Expose
    @SerializedName("wc")
    private int wc;
    /**
     * wdir and wdirCardinal are filled from their own keys with no consistency check between the
     * number and the text.
     */
    @Expose
    @SerializedName("wdir")
    private int wdir;
    @Expose
    @SerializedName("wdir_cardinal")
    private String wdirCardinal;
    @Expose
    @SerializedName("wspd")
    private int wspd;
    @Expose
    @SerializedName("wxman")
    private String wxman;

    /**
     * Named with a trailing underscore because getClass() is final on Object and cannot be
     * declared here.
     */
    public String getClass_() {
        return _class;
    }

    public int getClds() {
        return clds;
    }

    public String getDayInd() {
        return dayInd;
    }

    public int getDewpt() {
        return dewpt;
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

    public int getFeelsLike() {
        return feelsLike;
    }

    public String getGolfCategory() {
        return golfCategory;
    }

    /**
     * Returns null when the key was absent, so unboxing into an int throws NullPointerException;
     * gust and hi behave the same way.
     */
    public Integer getGolfIndex() {
        return golfIndex;
    }

    public Integer getGust() {
        return gust;
    }

    public Integer getHi() {
        return hi;
    }

    public int getIconCode() {
        return iconCode;
    }

    public int getIconExtd() {
        return iconExtd;
    }

    public String getMslp() {
        return mslp;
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

    public String getPrecipType() {
        return precipType;
    }

    public String getQpf() {
        return qpf;
    }

    public int getRh() {
        return rh;
    }

    public int getSeverity() {
        return severity;
    }

    public String getSnowQpf() {
        return snowQpf;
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

    public String getVis() {
        return vis;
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

    public int getWspd() {
        return wspd;
    }

    public String getWxman() {
        return wxman;
    }

    /**
     * Setters are not used by Gson parsing; they only let other code build or adjust an instance,
     * and none of them validates its input.
     */
    public void setClass_(String _class) {
        this._class = _class;
    }

    public void setClds(int clds) {
        this.clds = clds;
    }

    public void setDayInd(String dayInd) {
        this.dayInd = dayInd;
    }

    public void setDewpt(int dewpt) {
        this.dewpt = dewpt;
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

    public void setFeelsLike(int feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setGolfCategory(String golfCategory) {
        this.golfCategory = golfCategory;
    }

    /**
     * Accepts null, which restores the absent state that a missing key would give.
     */
    public void setGolfIndex(Integer golfIndex) {
        this.golfIndex = golfIndex;
    }

    public void setGust(Integer gust) {
        this.gust = gust;
    }

    public void setHi(Integer hi) {
        this.hi = hi;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public void setIconExtd(int iconExtd) {
        this.iconExtd = iconExtd;
    }

    public void setMslp(String mslp) {
        this.mslp = mslp;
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

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public void setQpf(String qpf) {
        this.qpf = qpf;
    }

    public void setRh(int rh) {
        this.rh = rh;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public void setSnowQpf(String snowQpf) {
        this.snowQpf = snowQpf;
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

    /**
     * Any int is accepted, including negatives, since no range is enforced anywhere in this class.
     */
    public void setTemp(int temp) {
        this.temp = temp;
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

    public void setVis(String vis) {
        this.vis = vis;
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

    public void setWspd(int wspd) {
        this.wspd = wspd;
    }

    public void setWxman(String wxman) {
        this.wxman = wxman;
    }
}
