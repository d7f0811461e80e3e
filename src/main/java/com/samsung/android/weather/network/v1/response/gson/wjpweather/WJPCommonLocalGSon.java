/*
 * Carries one location's parsed weather response. It holds place names and coordinates, current
 * conditions and index values as strings, six daily entries, sixteen hourly entries and a links
 * object. Values come in through the setters or a reflection-based reader and go out through the
 * matching getters. No method reads or changes any other field, so there is no required call
 * order. No field has an initializer, so any getter returns null for a value that was never set.
 * The day and hour entries are separate numbered fields rather than a list, so a caller walking
 * them must call each numbered getter in turn.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather;

import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPUrlGSon;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * The fields are package-private, so classes in this package can read and write them directly
 * without using the accessors.
 */
public class WJPCommonLocalGSon extends GSonBase {
    String currentGmtOffset;
    String timeZoneAbbreviation;
    String tz;
    String timeZone;
    String zoomLevel;
    /**
     * These three fields begin with a capital letter. Their setters assign them without this,
     * because the lowercase parameter names differ from the fields only in case.
     */
    String EngState;
    String EngCountry;
    String EngName;
    /**
     * Coordinates are kept as strings, so callers must parse them and handle a null or non-numeric
     * value at that point.
     */
    String lat;
    String lon;
    String region_id;
    String name;
    String state_ja;
    String state_en;
    String city_ja;
    String city_en;
    String country_ja;
    String country_en;
    String sitelink;
    String wx;
    String icon;
    String temp;
    /**
     * mint/maxt and min_temp/max_temp are four independent fields, and each getter returns only
     * its own field. If the response fills just one pair, the getters of the other pair return
     * null.
     */
    String mint;
    String maxt;
    String min_temp;
    String max_temp;
    String obsDaylight;
    String sens_temp;
    String hasidx;
    String cc;
    String airdust;
    String heat;
    String date;
    String dst;
    String time;
    String dryskin;
    String heatstroke;
    String discomfort;
    /**
     * The JSON key contains a dot, which a Java identifier cannot hold, so this annotation binds
     * that key to pm25. Without it, Gson would look for a key named exactly "pm25" and leave this
     * field null.
     */
    @SerializedName("pm2.5")
    String pm25;
    String uv;
    String pollen;
    String sunrise;
    String sunset;
    String code;
    String press;
    String pop;
    String feel;
    String state;
    String country;
    /**
     * The numbered day and hour fields are declared out of sequence, but each one is reached only
     * through its own numbered getter, so this order does not change what any getter returns.
     */
    WJPDayGSon day1;
    /**
     * The hour entry type comes from the v2 package while the day and link types come from v1, so
     * a change to the v2 hour type also changes what this response holds.
     */
    WJPHourGSon hour1;
    WJPHourGSon hour2;
    WJPUrlGSon urls;
    WJPDayGSon day2;
    WJPDayGSon day3;
    WJPDayGSon day4;
    WJPDayGSon day5;
    WJPDayGSon day6;
    WJPHourGSon hour3;
    WJPHourGSon hour4;
    WJPHourGSon hour5;
    WJPHourGSon hour6;
    WJPHourGSon hour7;
    WJPHourGSon hour8;
    WJPHourGSon hour9;
    WJPHourGSon hour10;
    WJPHourGSon hour11;
    WJPHourGSon hour12;
    WJPHourGSon hour13;
    WJPHourGSon hour14;
    WJPHourGSon hour15;
    WJPHourGSon hour16;

    public String getAirdust() {
        return airdust;
    }

    public String getCc() {
        return cc;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getCity_ja() {
        return city_ja;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getCountry_ja() {
        return country_ja;
    }

    public String getCurrentGmtOffset() {
        return currentGmtOffset;
    }

    public String getDate() {
        return date;
    }

    /**
     * There are six day getters, day1 through day6. Because none of these objects is created by
     * default, a caller iterating over days must check each result for null.
     */
    public WJPDayGSon getDay1() {
        return day1;
    }

    public WJPDayGSon getDay2() {
        return day2;
    }

    public WJPDayGSon getDay3() {
        return day3;
    }

    public WJPDayGSon getDay4() {
        return day4;
    }

    public WJPDayGSon getDay5() {
        return day5;
    }

    public WJPDayGSon getDay6() {
        return day6;
    }

    public String getDiscomfort() {
        return discomfort;
    }

    public String getDryskin() {
        return dryskin;
    }

    public String getDst() {
        return dst;
    }

    /**
     * Every getter returns the field reference itself. The nested objects from the day, hour and
     * urls getters are therefore the same instances held here, and changes a caller makes to them
     * show through this object.
     */
    public String getEngCountry() {
        return EngCountry;
    }

    public String getEngName() {
        return EngName;
    }

    public String getEngState() {
        return EngState;
    }

    public String getFeel() {
        return feel;
    }

    public String getHasidx() {
        return hasidx;
    }

    public String getHeat() {
        return heat;
    }

    public String getHeatstroke() {
        return heatstroke;
    }

    /**
     * The hour getters are listed in string order (1, 10 to 16, then 2 to 9), not numeric order.
     * Each of hour1 through hour16 still has exactly one getter.
     */
    public WJPHourGSon getHour1() {
        return hour1;
    }

    public WJPHourGSon getHour10() {
        return hour10;
    }

    public WJPHourGSon getHour11() {
        return hour11;
    }

    public WJPHourGSon getHour12() {
        return hour12;
    }

    public WJPHourGSon getHour13() {
        return hour13;
    }

    public WJPHourGSon getHour14() {
        return hour14;
    }

    public WJPHourGSon getHour15() {
        return hour15;
    }

    public WJPHourGSon getHour16() {
        return hour16;
    }

    public WJPHourGSon getHour2() {
        return hour2;
    }

    public WJPHourGSon getHour3() {
        return hour3;
    }

    public WJPHourGSon getHour4() {
        return hour4;
    }

    public WJPHourGSon getHour5() {
        return hour5;
    }

    public WJPHourGSon getHour6() {
        return hour6;
    }

    public WJPHourGSon getHour7() {
        return hour7;
    }

    public WJPHourGSon getHour8() {
        return hour8;
    }

    public WJPHourGSon getHour9() {
        return hour9;
    }

    public String getIcon() {
        return icon;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    /**
     * getMax_temp and getMaxt read different fields, so read the one the response actually fills.
     */
    public String getMax_temp() {
        return max_temp;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMin_temp() {
        return min_temp;
    }

    public String getMint() {
        return mint;
    }

    public String getName() {
        return name;
    }

    public String getObsDaylight() {
        return obsDaylight;
    }

    /**
     * Returns the value bound from the "pm2.5" key through the annotation on the field.
     */
    public String getPm25() {
        return pm25;
    }

    public String getPollen() {
        return pollen;
    }

    public String getPop() {
        return pop;
    }

    public String getPress() {
        return press;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getSens_temp() {
        return sens_temp;
    }

    public String getSitelink() {
        return sitelink;
    }

    public String getState() {
        return state;
    }

    public String getState_en() {
        return state_en;
    }

    public String getState_ja() {
        return state_ja;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTemp() {
        return temp;
    }

    public String getTime() {
        return time;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneAbbreviation() {
        return timeZoneAbbreviation;
    }

    public String getTz() {
        return tz;
    }

    public WJPUrlGSon getUrls() {
        return urls;
    }

    public String getUv() {
        return uv;
    }

    public String getWx() {
        return wx;
    }

    public String getZoomLevel() {
        return zoomLevel;
    }


    /**
     * Setters store the argument as given, with no check, copy or conversion, and passing null
     * clears the field.
     */
    public void setAirdust(String airdust) {
        this.airdust = airdust;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setCity_en(String city_en) {
        this.city_en = city_en;
    }

    public void setCity_ja(String city_ja) {
        this.city_ja = city_ja;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }

    public void setCountry_ja(String country_ja) {
        this.country_ja = country_ja;
    }

    public void setCurrentGmtOffset(String currentGmtOffset) {
        this.currentGmtOffset = currentGmtOffset;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay1(WJPDayGSon day1) {
        this.day1 = day1;
    }

    public void setDay2(WJPDayGSon day2) {
        this.day2 = day2;
    }

    public void setDay3(WJPDayGSon day3) {
        this.day3 = day3;
    }

    public void setDay4(WJPDayGSon day4) {
        this.day4 = day4;
    }

    public void setDay5(WJPDayGSon day5) {
        this.day5 = day5;
    }

    public void setDay6(WJPDayGSon day6) {
        this.day6 = day6;
    }

    public void setDiscomfort(String discomfort) {
        this.discomfort = discomfort;
    }

    public void setDryskin(String dryskin) {
        this.dryskin = dryskin;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    /**
     * Assigns the capitalized field without this. The parameter name differs only in case, so it
     * does not shadow the field.
     */
    public void setEngCountry(String engCountry) {
        EngCountry = engCountry;
    }

    public void setEngName(String engName) {
        EngName = engName;
    }

    public void setEngState(String engState) {
        EngState = engState;
    }

    public void setFeel(String feel) {
        this.feel = feel;
    }

    public void setHasidx(String hasidx) {
        this.hasidx = hasidx;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public void setHeatstroke(String heatstroke) {
        this.heatstroke = heatstroke;
    }

    /**
     * Like the getters, the hour setters run in string order. Setting one hour replaces only that
     * slot and leaves the other fifteen unchanged.
     */
    public void setHour1(WJPHourGSon hour1) {
        this.hour1 = hour1;
    }

    public void setHour10(WJPHourGSon hour10) {
        this.hour10 = hour10;
    }

    public void setHour11(WJPHourGSon hour11) {
        this.hour11 = hour11;
    }

    public void setHour12(WJPHourGSon hour12) {
        this.hour12 = hour12;
    }

    public void setHour13(WJPHourGSon hour13) {
        this.hour13 = hour13;
    }

    public void setHour14(WJPHourGSon hour14) {
        this.hour14 = hour14;
    }

    public void setHour15(WJPHourGSon hour15) {
        this.hour15 = hour15;
    }

    public void setHour16(WJPHourGSon hour16) {
        this.hour16 = hour16;
    }

    public void setHour2(WJPHourGSon hour2) {
        this.hour2 = hour2;
    }

    public void setHour3(WJPHourGSon hour3) {
        this.hour3 = hour3;
    }

    public void setHour4(WJPHourGSon hour4) {
        this.hour4 = hour4;
    }

    public void setHour5(WJPHourGSon hour5) {
        this.hour5 = hour5;
    }

    public void setHour6(WJPHourGSon hour6) {
        this.hour6 = hour6;
    }

    public void setHour7(WJPHourGSon hour7) {
        this.hour7 = hour7;
    }

    public void setHour8(WJPHourGSon hour8) {
        this.hour8 = hour8;
    }

    public void setHour9(WJPHourGSon hour9) {
        this.hour9 = hour9;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMax_temp(String max_temp) {
        this.max_temp = max_temp;
    }

    public void setMaxt(String maxt) {
        this.maxt = maxt;
    }

    public void setMin_temp(String min_temp) {
        this.min_temp = min_temp;
    }

    public void setMint(String mint) {
        this.mint = mint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObsDaylight(String obsDaylight) {
        this.obsDaylight = obsDaylight;
    }

    /**
     * Sets the field that the "pm2.5" key binds to, so a value set here is what getPm25 returns.
     */
    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setPollen(String pollen) {
        this.pollen = pollen;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setSens_temp(String sens_temp) {
        this.sens_temp = sens_temp;
    }

    public void setSitelink(String sitelink) {
        this.sitelink = sitelink;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setState_en(String state_en) {
        this.state_en = state_en;
    }

    public void setState_ja(String state_ja) {
        this.state_ja = state_ja;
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

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneAbbreviation(String timeZoneAbbreviation) {
        this.timeZoneAbbreviation = timeZoneAbbreviation;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    /**
     * Stores the links object by reference, so later changes to that object remain visible through
     * getUrls.
     */
    public void setUrls(WJPUrlGSon urls) {
        this.urls = urls;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    /**
     * Kept as a string like the other values, so callers parse it themselves.
     */
    public void setZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
