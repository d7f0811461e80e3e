package com.samsung.android.weather.network.v2.response.gson.wcn.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * One hour of the forecast; every value is text as the service sends it.
 */
public class WCNHourGSon extends GSonBase {
    String date;
    String hour;
    String wx;
    String temp;
    String pop;
    String wdir;
    String wspd;
    String wndpow;
    String aqi;

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getWx() {
        return wx;
    }

    public String getTemp() {
        return temp;
    }

    public String getPop() {
        return pop;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWspd() {
        return wspd;
    }

    public String getWndpow() {
        return wndpow;
    }

    public String getAqi() {
        return aqi;
    }

}
