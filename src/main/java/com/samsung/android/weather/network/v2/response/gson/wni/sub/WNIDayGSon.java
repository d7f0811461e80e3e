/*
 * Holds one day's values from a JSON response as twenty-one String fields with no initializers, so
 * any key the response omits leaves its getter returning null. The accessors only read or replace
 * the stored reference, and nothing here parses, converts or validates a value.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WNIDayGSon extends GSonBase {
    /**
     * day, mon and wday are separate keys and are not combined or checked against each other here.
     */
    String day;
    /**
     * Stored as text: if maxt and mint carry numbers, compareTo misorders them, since
     * "9".compareTo("10") is positive, so parse them after a null check.
     */
    String maxt;
    String mint;
    String mon;
    String pm10;
    /**
     * Each reading has its own Level field; the two are independent keys, and either can be
     * missing while the other is present.
     */
    String pm10Level;
    String pm25;
    String pm25Level;
    String pop;
    /**
     * rn_yn is kept as received; nothing turns it into a boolean, and Boolean.parseBoolean would
     * give false for anything but "true" in any case.
     */
    String rn_yn;
    String temp;
    /**
     * wd1 and wd2 are distinct keys, as are wx1 and wx2; the digits are part of the names Gson
     * matches.
     */
    String wd1;
    String wd2;
    String wd_tnd;
    String wday;
    String ws_it;
    String wx1;
    String wx2;
    String wx_day;
    String wx_night;
    String wx_t;

    /**
     * Returns whatever the parser or setDay stored, possibly null; every other getter behaves the
     * same.
     */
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

    public String getPm10() {
        return this.pm10;
    }

    public String getPm10Level() {
        return this.pm10Level;
    }

    public String getPm25() {
        return this.pm25;
    }

    public String getPm25Level() {
        return this.pm25Level;
    }

    public String getPop() {
        return this.pop;
    }

    public String getRn_yn() {
        return this.rn_yn;
    }

    public String getTemp() {
        return this.temp;
    }

    public String getWd1() {
        return this.wd1;
    }

    public String getWd2() {
        return this.wd2;
    }

    public String getWd_tnd() {
        return this.wd_tnd;
    }

    public String getWday() {
        return this.wday;
    }

    public String getWs_it() {
        return this.ws_it;
    }

    public String getWx1() {
        return this.wx1;
    }

    public String getWx2() {
        return this.wx2;
    }

    public String getWx_day() {
        return this.wx_day;
    }

    public String getWx_night() {
        return this.wx_night;
    }

    public String getWx_t() {
        return this.wx_t;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMaxt(String maxt) {
        this.maxt = maxt;
    }

    public void setMint(String mint) {
        this.mint = mint;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public void setPm10Level(String pm10Level) {
        this.pm10Level = pm10Level;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setPm25Level(String pm25Level) {
        this.pm25Level = pm25Level;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setRn_yn(String rn_yn) {
        this.rn_yn = rn_yn;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setWd1(String wd1) {
        this.wd1 = wd1;
    }

    public void setWd2(String wd2) {
        this.wd2 = wd2;
    }

    public void setWd_tnd(String wd_tnd) {
        this.wd_tnd = wd_tnd;
    }

    public void setWday(String wday) {
        this.wday = wday;
    }

    public void setWs_it(String ws_it) {
        this.ws_it = ws_it;
    }

    public void setWx1(String wx1) {
        this.wx1 = wx1;
    }

    public void setWx2(String wx2) {
        this.wx2 = wx2;
    }

    public void setWx_day(String wx_day) {
        this.wx_day = wx_day;
    }

    public void setWx_night(String wx_night) {
        this.wx_night = wx_night;
    }

    /**
     * Accepts null, which makes getWx_t report the value as absent again.
     */
    public void setWx_t(String wx_t) {
        this.wx_t = wx_t;
    }
}
