package com.samsung.android.weather.network.v2.response.gson.wcn;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNCategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNUrlGSon;
import java.util.List;

/**
 * The weather of one city: place, current conditions, days, hours, links and the life index
 * categories.
 */
public class WCNCommonLocalGSon extends GSonBase {
    String code;
    String city_cn;
    String city_en;
    String state_cn;
    String state_en;
    String country_cn;
    String country_en;
    String lat;
    String lon;
    String currentGmtOffset;
    String obsDaylight;
    String date;
    String time;
    String wx;
    String temp;
    String feeltemp;
    String maxt;
    String mint;
    String humi;
    String sunrise;
    String sunset;
    String short_comment;
    String hasidx;
    List<WCNDayGSon> day;
    List<WCNHourGSon> hour;
    WCNUrlGSon urls;
    WCNCategoryGSon lifeindex;
    WCNCategoryGSon detailinfo;
    WCNCategoryGSon air;
    WCNCategoryGSon widget;

    public String getCode() {
        return code;
    }

    public String getCity_cn() {
        return city_cn;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getState_cn() {
        return state_cn;
    }

    public String getState_en() {
        return state_en;
    }

    public String getCountry_cn() {
        return country_cn;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getCurrentGmtOffset() {
        return currentGmtOffset;
    }

    public String getObsDaylight() {
        return obsDaylight;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getWx() {
        return wx;
    }

    public String getTemp() {
        return temp;
    }

    public String getFeeltemp() {
        return feeltemp;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMint() {
        return mint;
    }

    public String getHumi() {
        return humi;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getShort_comment() {
        return short_comment;
    }

    public String getHasidx() {
        return hasidx;
    }

    public List<WCNDayGSon> getDay() {
        return day;
    }

    public List<WCNHourGSon> getHour() {
        return hour;
    }

    public WCNUrlGSon getUrls() {
        return urls;
    }

    public WCNCategoryGSon getLifeindex() {
        return lifeindex;
    }

    public WCNCategoryGSon getDetailinfo() {
        return detailinfo;
    }

    public WCNCategoryGSon getAir() {
        return air;
    }

    public WCNCategoryGSon getWidget() {
        return widget;
    }

}
