package com.samsung.android.weather.network.v2.response.gson.wjp;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPUrlGSon;

/**
 * One location's current conditions, six day slots, sixteen hour slots, links and the life
 * index categories. All scalar values are text as the service sends them.
 */
public class WJPCommonLocalGSon extends GSonBase {
    String currentGmtOffset;
    String timeZoneAbbreviation;
    String tz;
    String timeZone;
    String zoomLevel;
    String EngState;
    String EngCountry;
    String EngName;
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
    WJPDayGSon day1;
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
    String short_comment;
    WJPCategoryGSon lifeindex;
    WJPCategoryGSon detailinfo;
    WJPCategoryGSon air;
    WJPCategoryGSon widget;

    public String getCurrentGmtOffset() {
        return currentGmtOffset;
    }

    public String getTimeZoneAbbreviation() {
        return timeZoneAbbreviation;
    }

    public String getTz() {
        return tz;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getZoomLevel() {
        return zoomLevel;
    }

    public String getEngState() {
        return EngState;
    }

    public String getEngCountry() {
        return EngCountry;
    }

    public String getEngName() {
        return EngName;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getName() {
        return name;
    }

    public String getState_ja() {
        return state_ja;
    }

    public String getState_en() {
        return state_en;
    }

    public String getCity_ja() {
        return city_ja;
    }

    public String getCity_en() {
        return city_en;
    }

    public String getCountry_ja() {
        return country_ja;
    }

    public String getCountry_en() {
        return country_en;
    }

    public String getSitelink() {
        return sitelink;
    }

    public String getWx() {
        return wx;
    }

    public String getIcon() {
        return icon;
    }

    public String getTemp() {
        return temp;
    }

    public String getMint() {
        return mint;
    }

    public String getMaxt() {
        return maxt;
    }

    public String getMin_temp() {
        return min_temp;
    }

    public String getMax_temp() {
        return max_temp;
    }

    public String getObsDaylight() {
        return obsDaylight;
    }

    public String getSens_temp() {
        return sens_temp;
    }

    public String getHasidx() {
        return hasidx;
    }

    public String getCc() {
        return cc;
    }

    public String getAirdust() {
        return airdust;
    }

    public String getHeat() {
        return heat;
    }

    public String getDate() {
        return date;
    }

    public String getDst() {
        return dst;
    }

    public String getTime() {
        return time;
    }

    public String getDryskin() {
        return dryskin;
    }

    public String getHeatstroke() {
        return heatstroke;
    }

    public String getDiscomfort() {
        return discomfort;
    }

    public String getPm25() {
        return pm25;
    }

    public String getUv() {
        return uv;
    }

    public String getPollen() {
        return pollen;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getCode() {
        return code;
    }

    public String getPress() {
        return press;
    }

    public String getPop() {
        return pop;
    }

    public String getFeel() {
        return feel;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public WJPDayGSon getDay1() {
        return day1;
    }

    public WJPHourGSon getHour1() {
        return hour1;
    }

    public WJPHourGSon getHour2() {
        return hour2;
    }

    public WJPUrlGSon getUrls() {
        return urls;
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

    public String getShort_comment() {
        return short_comment;
    }

    public WJPCategoryGSon getLifeindex() {
        return lifeindex;
    }

    public WJPCategoryGSon getDetailinfo() {
        return detailinfo;
    }

    public WJPCategoryGSon getAir() {
        return air;
    }

    public WJPCategoryGSon getWidget() {
        return widget;
    }

}
