package com.samsung.android.weather.network.v2.response.gson.wni;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Answer to a wrong-city report.
 */
public class WNIReportWrongCityGSon extends GSonBase {
    String code;
    String message;
    String cityid;
    String lat;
    String lon;
    String asis;
    String tobe;
    String etc;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCityid() {
        return cityid;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getAsis() {
        return asis;
    }

    public String getTobe() {
        return tobe;
    }

    public String getEtc() {
        return etc;
    }

}
