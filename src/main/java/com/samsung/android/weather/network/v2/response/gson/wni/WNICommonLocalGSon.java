/*
 * Mutable holder for one location's weather record: names with _en and _ko variants, coordinates,
 * current readings, time-zone fields, six day slots, thirteen hour slots and nested category, URL
 * and widget objects. Every member is a plain field with a getter and a setter that read or
 * replace it directly, with no parsing, validation or shared state between fields. Each String
 * field starts as the empty string while each nested object starts null, so readers of a fresh
 * instance must null-check nested getters but can test strings with isEmpty. Numeric-looking
 * values such as lat, temp and prec stay Strings and are parsed, if at all, by the caller.
 */
package com.samsung.android.weather.network.v2.response.gson.wni;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIUrlGSon;

public class WNICommonLocalGSon extends GSonBase {
    /**
     * Starts null, unlike the String fields, which start as ""; detailinfo, lifeindex, urls and
     * widget behave the same way.
     */
    WNICategoryGSon air;
    /**
     * The "" default lets an unset name read as empty rather than null, so an isEmpty check needs
     * no null guard unless a setter was later given null.
     */
    String areaname = "";
    String city_en = "";
    String city_ko = "";
    String code = "";
    String country_en = "";
    String country_ko = "";
    /**
     * Kept as raw text and returned exactly as stored; no offset arithmetic or format check
     * happens in this class.
     */
    String currentGmtOffset = "";
    String date = "";
    /**
     * Six day slots, day0 to day5, held as separate fields rather than an array, so picking a slot
     * by index means choosing among getDay0 to getDay5 in the caller.
     */
    WNIDayGSon day0;
    WNIDayGSon day1;
    WNIDayGSon day2;
    WNIDayGSon day3;
    WNIDayGSon day4;
    WNIDayGSon day5;
    String dayOrNight = "";
    WNICategoryGSon detailinfo;
    String dst = "";
    String eareaname = "";
    String emiddle_nm = "";
    String eregion = "";
    /**
     * Stored as feeltemp but reached through getFeelTemp and setFeelTemp, whose capitalization
     * differs from the field name.
     */
    String feeltemp = "";
    String hasidx = "";
    /**
     * Thirteen hour slots, hour0 to hour12, declared in text order so hour10 to hour12 come before
     * hour2; that order has no effect, since each getter returns only its own field.
     */
    WNIHourGSon hour0;
    WNIHourGSon hour1;
    WNIHourGSon hour10;
    WNIHourGSon hour11;
    WNIHourGSon hour12;
    WNIHourGSon hour2;
    WNIHourGSon hour3;
    WNIHourGSon hour4;
    WNIHourGSon hour5;
    WNIHourGSon hour6;
    WNIHourGSon hour7;
    WNIHourGSon hour8;
    WNIHourGSon hour9;
    String icon = "";
    /**
     * lat and lon are Strings; a fresh instance holds "" for both, which Double.parseDouble would
     * reject with a NumberFormatException.
     */
    String lat = "";
    WNICategoryGSon lifeindex;
    String lon = "";
    /**
     * max_temp and maxt are independent fields; setting one never changes the other, and the same
     * holds for min_temp and mint, and for sens_temp and feeltemp.
     */
    String max_temp = "";
    String maxt = "";
    String middle_nm = "";
    String min_temp = "";
    String mint = "";
    String obsDaylight = "";
    String prec = "";
    String press = "";
    String region = "";
    String region_id = "";
    String sens_temp = "";
    String short_comment = "";
    String state_en = "";
    String state_ko = "";
    String sunrise = "";
    String sunset = "";
    String temp = "";
    String themecode = "";
    String time = "";
    /**
     * timeZone, timeZoneAbbreviation, tz, dst and currentGmtOffset are stored separately, and
     * nothing here keeps them consistent with one another.
     */
    String timeZone = "";
    String timeZoneAbbreviation = "";
    String tz = "";
    /**
     * Null on a fresh instance, like the other nested objects.
     */
    WNIUrlGSon urls;
    WNICategoryGSon widget;
    String wx = "";
    String zoomLevel = "";

    public WNICategoryGSon getAir() {
        return this.air;
    }

    public String getAreaname() {
        return this.areaname;
    }

    public String getCity_en() {
        return this.city_en;
    }

    public String getCity_ko() {
        return this.city_ko;
    }

    public String getCode() {
        return this.code;
    }

    public String getCountry_en() {
        return this.country_en;
    }

    public String getCountry_ko() {
        return this.country_ko;
    }

    public String getCurrentGmtOffset() {
        return this.currentGmtOffset;
    }

    public String getDate() {
        return this.date;
    }

    /**
     * Returns the stored reference itself rather than a copy, so edits a caller makes to the
     * returned object are seen by every other user of this instance.
     */
    public WNIDayGSon getDay0() {
        return this.day0;
    }

    public WNIDayGSon getDay1() {
        return this.day1;
    }

    public WNIDayGSon getDay2() {
        return this.day2;
    }

    public WNIDayGSon getDay3() {
        return this.day3;
    }

    public WNIDayGSon getDay4() {
        return this.day4;
    }

    public WNIDayGSon getDay5() {
        return this.day5;
    }

    public String getDayOrNight() {
        return this.dayOrNight;
    }

    public WNICategoryGSon getDetailinfo() {
        return this.detailinfo;
    }

    public String getDst() {
        return this.dst;
    }

    public String getEareaname() {
        return this.eareaname;
    }

    public String getEmiddle_nm() {
        return this.emiddle_nm;
    }

    public String getEregion() {
        return this.eregion;
    }

    /**
     * Sole reader of the feeltemp field; sens_temp has its own getter and is not consulted.
     */
    public String getFeelTemp() {
        return this.feeltemp;
    }

    public String getHasidx() {
        return this.hasidx;
    }

    /**
     * Returns null until setHour0 is called; every hour and day getter behaves the same way on a
     * fresh instance.
     */
    public WNIHourGSon getHour0() {
        return this.hour0;
    }

    public WNIHourGSon getHour1() {
        return this.hour1;
    }

    public WNIHourGSon getHour10() {
        return this.hour10;
    }

    public WNIHourGSon getHour11() {
        return this.hour11;
    }

    public WNIHourGSon getHour12() {
        return this.hour12;
    }

    public WNIHourGSon getHour2() {
        return this.hour2;
    }

    public WNIHourGSon getHour3() {
        return this.hour3;
    }

    public WNIHourGSon getHour4() {
        return this.hour4;
    }

    public WNIHourGSon getHour5() {
        return this.hour5;
    }

    public WNIHourGSon getHour6() {
        return this.hour6;
    }

    public WNIHourGSon getHour7() {
        return this.hour7;
    }

    public WNIHourGSon getHour8() {
        return this.hour8;
    }

    public WNIHourGSon getHour9() {
        return this.hour9;
    }

    public String getIcon() {
        return this.icon;
    }

    /**
     * Returns the text as stored; with the default "" a numeric parse by the caller fails rather
     * than yielding zero.
     */
    public String getLat() {
        return this.lat;
    }

    public WNICategoryGSon getLifeindex() {
        return this.lifeindex;
    }

    public String getLon() {
        return this.lon;
    }

    public String getMax_temp() {
        return this.max_temp;
    }

    public String getMaxt() {
        return this.maxt;
    }

    public String getMiddle_nm() {
        return this.middle_nm;
    }

    public String getMin_temp() {
        return this.min_temp;
    }

    public String getMint() {
        return this.mint;
    }

    public String getObsDaylight() {
        return this.obsDaylight;
    }

    public String getPrec() {
        return this.prec;
    }

    public String getPress() {
        return this.press;
    }

    public String getRegion() {
        return this.region;
    }

    public String getRegion_id() {
        return this.region_id;
    }

    public String getSens_temp() {
        return this.sens_temp;
    }

    public String getShort_comment() {
        return this.short_comment;
    }

    public String getState_en() {
        return this.state_en;
    }

    public String getState_ko() {
        return this.state_ko;
    }

    public String getSunrise() {
        return this.sunrise;
    }

    public String getSunset() {
        return this.sunset;
    }

    public String getTemp() {
        return this.temp;
    }

    public String getThemecode() {
        return this.themecode;
    }

    public String getTime() {
        return this.time;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public String getTimeZoneAbbreviation() {
        return this.timeZoneAbbreviation;
    }

    public String getTz() {
        return this.tz;
    }

    public WNIUrlGSon getUrls() {
        return this.urls;
    }

    public WNICategoryGSon getWidget() {
        return this.widget;
    }

    public String getWx() {
        return this.wx;
    }

    public String getZoomLevel() {
        return this.zoomLevel;
    }

    /**
     * Stores the given reference as is; passing null clears it, and no check prevents that.
     */
    public void setAir(WNICategoryGSon air) {
        this.air = air;
    }

    /**
     * Stores the value unchanged; passing null replaces the "" default, after which getAreaname
     * returns null.
     */
    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setCity_en(String city_en) {
        this.city_en = city_en;
    }

    public void setCity_ko(String city_ko) {
        this.city_ko = city_ko;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }

    public void setCountry_ko(String country_ko) {
        this.country_ko = country_ko;
    }

    public void setCurrentGmtOffset(String currentGmtOffset) {
        this.currentGmtOffset = currentGmtOffset;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the object as is; nothing checks that its contents match slot 0 or agree with the
     * other day slots.
     */
    public void setDay0(WNIDayGSon day0) {
        this.day0 = day0;
    }

    public void setDay1(WNIDayGSon day1) {
        this.day1 = day1;
    }

    public void setDay2(WNIDayGSon day2) {
        this.day2 = day2;
    }

    public void setDay3(WNIDayGSon day3) {
        this.day3 = day3;
    }

    public void setDay4(WNIDayGSon day4) {
        this.day4 = day4;
    }

    public void setDay5(WNIDayGSon day5) {
        this.day5 = day5;
    }

    public void setDayOrNight(String dayOrNight) {
        this.dayOrNight = dayOrNight;
    }

    public void setDetailinfo(WNICategoryGSon detailinfo) {
        this.detailinfo = detailinfo;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setEareaname(String eareaname) {
        this.eareaname = eareaname;
    }

    public void setEmiddle_nm(String emiddle_nm) {
        this.emiddle_nm = emiddle_nm;
    }

    public void setEregion(String eregion) {
        this.eregion = eregion;
    }

    /**
     * Writes only feeltemp; sens_temp keeps whatever it held.
     */
    public void setFeelTemp(String feeltemp) {
        this.feeltemp = feeltemp;
    }

    public void setHasidx(String hasidx) {
        this.hasidx = hasidx;
    }

    /**
     * Only hour0 changes; the other twelve hour slots keep their references.
     */
    public void setHour0(WNIHourGSon hour0) {
        this.hour0 = hour0;
    }

    public void setHour1(WNIHourGSon hour1) {
        this.hour1 = hour1;
    }

    public void setHour10(WNIHourGSon hour10) {
        this.hour10 = hour10;
    }

    public void setHour11(WNIHourGSon hour11) {
        this.hour11 = hour11;
    }

    public void setHour12(WNIHourGSon hour12) {
        this.hour12 = hour12;
    }

    public void setHour2(WNIHourGSon hour2) {
        this.hour2 = hour2;
    }

    public void setHour3(WNIHourGSon hour3) {
        this.hour3 = hour3;
    }

    public void setHour4(WNIHourGSon hour4) {
        this.hour4 = hour4;
    }

    public void setHour5(WNIHourGSon hour5) {
        this.hour5 = hour5;
    }

    public void setHour6(WNIHourGSon hour6) {
        this.hour6 = hour6;
    }

    public void setHour7(WNIHourGSon hour7) {
        this.hour7 = hour7;
    }

    public void setHour8(WNIHourGSon hour8) {
        this.hour8 = hour8;
    }

    public void setHour9(WNIHourGSon hour9) {
        this.hour9 = hour9;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Accepts any text, including values that do not parse as numbers; validation is left to
     * callers.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLifeindex(WNICategoryGSon lifeindex) {
        this.lifeindex = lifeindex;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMax_temp(String max_temp) {
        this.max_temp = max_temp;
    }

    /**
     * Writes only maxt; max_temp is not updated from it.
     */
    public void setMaxt(String maxt) {
        this.maxt = maxt;
    }

    public void setMiddle_nm(String middle_nm) {
        this.middle_nm = middle_nm;
    }

    public void setMin_temp(String min_temp) {
        this.min_temp = min_temp;
    }

    public void setMint(String mint) {
        this.mint = mint;
    }

    public void setObsDaylight(String obsDaylight) {
        this.obsDaylight = obsDaylight;
    }

    public void setPrec(String prec) {
        this.prec = prec;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setSens_temp(String sens_temp) {
        this.sens_temp = sens_temp;
    }

    public void setShort_comment(String short_comment) {
        this.short_comment = short_comment;
    }

    public void setState_en(String state_en) {
        this.state_en = state_en;
    }

    public void setState_ko(String state_ko) {
        this.state_ko = state_ko;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setThemecode(String themecode) {
        this.themecode = themecode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneAbbreviation(String timeZoneAbbreviation) {
        this.timeZoneAbbreviation = timeZoneAbbreviation;
    }

    /**
     * Writes only tz; timeZone and timeZoneAbbreviation are not derived from it.
     */
    public void setTz(String tz) {
        this.tz = tz;
    }

    public void setUrls(WNIUrlGSon urls) {
        this.urls = urls;
    }

    public void setWidget(WNICategoryGSon widget) {
        this.widget = widget;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    /**
     * Stores the raw text with no range or format check.
     */
    public void setZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
