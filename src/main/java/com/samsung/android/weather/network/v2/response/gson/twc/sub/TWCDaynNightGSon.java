/*
 * Holds the flat scalar values of one forecast period, such as temp, pop, narrative and
 * wind_phrase, as Gson copies them from JSON. Each key maps to one field through its annotation,
 * and each field has a getter and a setter that do nothing else, so no value depends on another
 * and no call order matters. Missing numbers are the main hazard: int and long fields fall back to
 * 0, and only golfIndex, being an Integer, can report absence as null.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Has no superclass beyond Object and no field initializers, so a fresh instance has every String
 * and the Integer null and every int and long at zero.
 */
public class TWCDaynNightGSon {
    @Expose
    @SerializedName(value = "accumulation_phrase")
    private String accumulationPhrase;

    @Expose
    @SerializedName(value = "alt_daypart_name")
    private String altDaypartName;

    /**
     * Primitive fields stay 0 when the key is missing or its value is JSON null, so here 0 cannot
     * be told apart from no data. The same holds for every int and long field in this class.
     */
    @Expose
    @SerializedName(value = "clds")
    private int clds;

    @Expose
    @SerializedName(value = "day_ind")
    private String dayInd;

    @Expose
    @SerializedName(value = "daypart_name")
    private String daypartName;

    /**
     * Declared long, so values past the int range fit without overflow. A fractional value such as
     * 1.5 makes Gson throw during parsing instead of storing anything.
     */
    @Expose
    @SerializedName(value = "fcst_valid")
    private long fcstValid;

    /**
     * Kept as raw text. Nothing here parses it into a date or checks it against fcstValid.
     */
    @Expose
    @SerializedName(value = "fcst_valid_local")
    private String fcstValidLocal;

    @Expose
    @SerializedName(value = "golf_category")
    private String golfCategory;

    /**
     * The only boxed number in the class, so a missing or null golf_index stays null instead of
     * becoming 0. Code that unboxes it into an int must check for null first, or it gets a
     * NullPointerException.
     */
    @Expose
    @SerializedName(value = "golf_index")
    private Integer golfIndex;

    @Expose
    @SerializedName(value = "hi")
    private int hi;

    /**
     * icon_code and icon_extd arrive as two separate numbers, and neither is checked or mapped to
     * anything here.
     */
    @Expose
    @SerializedName(value = "icon_code")
    private int iconCode;

    @Expose
    @SerializedName(value = "icon_extd")
    private int iconExtd;

    @Expose
    @SerializedName(value = "long_daypart_name")
    private String longDaypartName;

    @Expose
    @SerializedName(value = "narrative")
    private String narrative;

    @Expose
    @SerializedName(value = "num")
    private int num;

    /**
     * The three phrase fields come from separate keys and are stored as received, with no length
     * check on any of them.
     */
    @Expose
    @SerializedName(value = "phrase_12char")
    private String phrase12char;

    @Expose
    @SerializedName(value = "phrase_22char")
    private String phrase22char;

    @Expose
    @SerializedName(value = "phrase_32char")
    private String phrase32char;

    /**
     * Gson's int reader also accepts a quoted whole number such as "40" and stores 40. A value
     * such as 40.5 fails the whole parse with an exception.
     */
    @Expose
    @SerializedName(value = "pop")
    private int pop;

    @Expose
    @SerializedName(value = "pop_phrase")
    private String popPhrase;

    @Expose
    @SerializedName(value = "precip_type")
    private String precipType;

    /**
     * If the response sends a number here, Gson's String reader keeps its text form, so 0.25 is
     * stored as "0.25". Any arithmetic needs an explicit parse by the caller, and an absent key
     * gives null rather than zero.
     */
    @Expose
    @SerializedName(value = "qpf")
    private String qpf;

    @Expose
    @SerializedName(value = "qualifier")
    private String qualifier;

    @Expose
    @SerializedName(value = "qualifier_code")
    private String qualifierCode;

    @Expose
    @SerializedName(value = "rh")
    private int rh;

    @Expose
    @SerializedName(value = "shortcast")
    private String shortcast;

    @Expose
    @SerializedName(value = "snow_code")
    private String snowCode;

    @Expose
    @SerializedName(value = "snow_phrase")
    private String snowPhrase;

    /**
     * Like qpf, this is kept as text, so a numeric value arrives as its string form and a missing
     * key gives null.
     */
    @Expose
    @SerializedName(value = "snow_qpf")
    private String snowQpf;

    @Expose
    @SerializedName(value = "snow_range")
    private String snowRange;

    @Expose
    @SerializedName(value = "subphrase_pt1")
    private String subphrasePt1;

    @Expose
    @SerializedName(value = "subphrase_pt2")
    private String subphrasePt2;

    @Expose
    @SerializedName(value = "subphrase_pt3")
    private String subphrasePt3;

    @Expose
    @SerializedName(value = "temp")
    private int temp;

    @Expose
    @SerializedName(value = "temp_phrase")
    private String tempPhrase;

    /**
     * A plain int with no range check. The matching text arrives separately under
     * thunder_enum_phrase, and this class does not link the two.
     */
    @Expose
    @SerializedName(value = "thunder_enum")
    private int thunderEnum;

    @Expose
    @SerializedName(value = "thunder_enum_phrase")
    private String thunderEnumPhrase;

    @Expose
    @SerializedName(value = "uv_desc")
    private String uvDesc;

    @Expose
    @SerializedName(value = "uv_index")
    private int uvIndex;

    /**
     * Paired with uvIndex but typed as String, so it keeps whatever text or number form the
     * response sends, while uvIndex must be a whole number. The two are never reconciled here.
     */
    @Expose
    @SerializedName(value = "uv_index_raw")
    private String uvIndexRaw;

    @Expose
    @SerializedName(value = "uv_warning")
    private int uvWarning;

    @Expose
    @SerializedName(value = "vocal_key")
    private String vocalKey;

    @Expose
    @SerializedName(value = "wc")
    private int wc;

    /**
     * A plain int with no normalization. The text in wdirCardinal arrives separately and is not
     * derived from this value.
     */
    @Expose
    @SerializedName(value = "wdir")
    private int wdir;

    @Expose
    @SerializedName(value = "wdir_cardinal")
    private String wdirCardinal;

    @Expose
    @SerializedName(value = "wind_phrase")
    private String windPhrase;

    @Expose
    @SerializedName(value = "wspd")
    private int wspd;

    @Expose
    @SerializedName(value = "wxman")
    private String wxman;

    /**
     * Getters return the stored value directly. String getters may return null, and int getters
     * return 0 when the key was absent.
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
     * May return null, unlike every other numeric getter here.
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
     * Setters assign without validation and share no state, so each one changes only its own
     * field.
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

    /**
     * Nothing keeps this in step with fcstValidLocal, so setting one leaves the other unchanged.
     */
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
     * Accepts null, which restores the no-data state that the int fields cannot express.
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

    /**
     * Updating this does not update uvIndex, and setting uvIndex leaves this unchanged too.
     */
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

    /**
     * Takes any int, including negatives, since no bound is enforced.
     */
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
