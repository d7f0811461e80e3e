package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * One hour slot; every value is text as the service sends it.
 */
public class WJPHourGSon extends GSonBase {
    String mon;
    String day;
    String hour;
    String wx;
    String temp;
    String hpop;
    String prec;
    String wdir;
    String wspd;
    String pm25f;

    public String getMon() {
        return mon;
    }

    public String getDay() {
        return day;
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

    public String getHpop() {
        return hpop;
    }

    public String getPrec() {
        return prec;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWspd() {
        return wspd;
    }

    public String getPm25f() {
        return pm25f;
    }

}
