/*
 * Converts parsed weather-service responses (CMACommonLocalGSon, CMATempInfoGSon,
 * CMAPastWeatherGSon, CMAGeoPositionGSon) into the app's BriefInfo, WeatherInfo and SearchInfo
 * models. getLocalWeather, getBriefData and getSearch append new model objects, one per merged
 * response entry. Most other methods fill an existing model list by index, so they must run
 * afterwards on responses in the same order. getAQI and getPastWeather instead pair by index with
 * the raw response list. A temperature of 999.0f means "no value", and later steps fill a field
 * only while it holds that value. Each method returns false at the first exception, leaving
 * entries already changed or appended in place.
 */
package com.samsung.android.weather.network.v1.response;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAGeoPositionGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAPastWeatherGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMATempInfoGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMACurrentConditionGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMADailyForecastDataGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAHourlyForecastDataGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMALifeIndexGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAPastTempGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAUVIndexGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CMAParser {
    /**
     * Format string with one %s placeholder, filled with a city's area id to build the URL stored
     * on BriefInfo and WeatherInfo.
     */
    private static final String CMA_URL = "http://mobile.weathercn.com/index.do?id=%s";

    /**
     * Joins two optional parts with ", ", skipping whichever ParserUtil.isEmpty rejects: ("A","B")
     * gives "A, B", ("A","") gives "A", ("","B") gives "B", and both empty give "".
     */
    protected static String adjustState(String state1, String state2) {
        String state = "";

        if (!ParserUtil.isEmpty(state1)) {
            if (!ParserUtil.isEmpty(state2)) {
                state = state1 + ", " + state2;
            } else {
                state = state1;
            }
        } else {
            if (!ParserUtil.isEmpty(state2)) {
                state = state2;
            }
        }
        return state;
    }

    /**
     * Maps the digit strings "0" to "9" to direction labels. "0", any other string and null all
     * give "NO", because each check calls equals on the literal.
     */
    public static String convertWindDirection(String value) {
        if ("0".equals(value)) {
            return "NO";
        } else if ("1".equals(value)) {
            return "NE";
        } else if ("2".equals(value)) {
            return "E";
        } else if ("3".equals(value)) {
            return "SE";
        } else if ("4".equals(value)) {
            return "S";
        } else if ("5".equals(value)) {
            return "SW";
        } else if ("6".equals(value)) {
            return "W";
        } else if ("7".equals(value)) {
            return "NW";
        } else if ("8".equals(value)) {
            return "N";
        } else if ("9".equals(value)) {
            return "WHIRL";
        } else {
            return "NO";
        }
    }

    /**
     * Resets every entry's AQI to -1 before parsing. Entries that are skipped, or that come after
     * a failing one, are therefore left at -1 rather than holding a stale value.
     */
    public static boolean getAQI(List<WeatherInfo> listWeatherInfo, List<CMACommonLocalGSon> listGSon) {
        for (int i = 0; i < listWeatherInfo.size(); i++) {
            listWeatherInfo.get(i).setAQIIndex(-1);
        }

        for (int i = 0; i < listWeatherInfo.size(); i++) {
            WeatherInfo weather = listWeatherInfo.get(i);
            // Pairs by index with the raw response list, not the merged one. If listGSon is
            // shorter than listWeatherInfo, get(i) throws, the exception is caught, and the method
            // returns false.
            try {
                if (listGSon.get(i).getP() == null || listGSon.get(i).getP().getP2() == null) {
                    continue;
                }
                weather.setAQIIndex(ParserUtil.getIntValue(listGSon.get(i).getP().getP2()));

            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one new BriefInfo per merged entry, using the area id as key, location and URL
     * parameter. An entry that throws is not added, but briefs added before it stay in the list.
     */
    public static boolean getBriefData(List<BriefInfo> listBriefInfo, List<CMACommonLocalGSon> listGSon) {
        for (CMACommonLocalGSon gSon : getCombinedData(listGSon)) {
            BriefInfo brief = new BriefInfo();
            try {
                brief.setKey(gSon.getCityinfo().getAreaid());
                brief.setName(gSon.getCityinfo().getNamecn());
                brief.setLocation(gSon.getCityinfo().getAreaid());
                brief.setLatitude(gSon.getCityinfo().getLat());
                brief.setLongitude(gSon.getCityinfo().getLon());
                brief.setUrl(String.format(CMA_URL, gSon.getCityinfo().getAreaid()));
                if (gSon.getL() != null) {
                    brief.setCurrentTemp(ParserUtil.getTemp(gSon.getL().getL1()));
                    brief.setIconNum(ParserUtil.getIntValue(gSon.getL().getL5()));
                    brief.setConvertedIconNum(IconNumConverter.getConvertedIconNum(brief.getIconNum()));
                } else {
                    brief.setCurrentTemp(999.0f);
                }
                brief.setTimeZone(ParserUtil.adjustTimezone(gSon.getCityinfo().getTime_zone(), gSon.getCityinfo().getDst()));
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            listBriefInfo.add(brief);
        }
        return true;
    }

    /**
     * Merges a response whose entries with city info are followed by the entries holding data
     * sections, pairing them by position. With n city entries, city entry i takes every non-null
     * section from commonLocal[i + n]. For example, [A, B, X, Y] with city info on A and B merges
     * X into A and Y into B. The base objects are changed in place, so calling this again on the
     * same list leaves the merged sections as they are.
     */
    protected static List<CMACommonLocalGSon> getCombinedData(List<CMACommonLocalGSon> commonLocal) {
        List<CMACommonLocalGSon> listGSon = new ArrayList<>();
        try {
            for (CMACommonLocalGSon gSon : commonLocal) {
                if (gSon.getCityinfo() != null) {
                    listGSon.add(gSon);
                }
            }

            // Pairing is purely positional. If fewer than 2n entries exist, the
            // IndexOutOfBoundsException below stops the loop, and entries from that point on keep
            // only their own sections.
            for (int i = 0; i < listGSon.size(); i++) {
                CMACommonLocalGSon commonLocal2 = commonLocal.get(i + listGSon.size());
                CMACommonLocalGSon localBase = listGSon.get(i);
                if (commonLocal2.getC() != null) {
                    localBase.setC(commonLocal2.getC());
                }
                if (commonLocal2.getL() != null) {
                    localBase.setL(commonLocal2.getL());
                }
                if (commonLocal2.getF() != null) {
                    localBase.setF(commonLocal2.getF());
                }
                if (commonLocal2.getJ() != null) {
                    localBase.setJ(commonLocal2.getJ());
                }
                if (commonLocal2.getT() != null) {
                    localBase.setT(commonLocal2.getT());
                }
                if (commonLocal2.getP() != null) {
                    localBase.setP(commonLocal2.getP());
                }
                if (commonLocal2.getI() != null) {
                    localBase.setI(commonLocal2.getI());
                }
                if (commonLocal2.getTqzs() != null) {
                    localBase.setTqzs(commonLocal2.getTqzs());
                }
            }
        } catch (IndexOutOfBoundsException e) {
            SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
        } catch (NullPointerException e) {
            SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
        }
        return listGSon;
    }

    /**
     * Needs getLocalWeather to have run first: it reads each WeatherInfo's time zone, time and
     * current temperature. Only the first min(models, merged entries) pairs are processed.
     */
    public static boolean getDailyForecast(List<WeatherInfo> listWeatherInfo, List<CMACommonLocalGSon> listGSon) {
        listGSon = getCombinedData(listGSon);

        int count = Math.min(listWeatherInfo.size(), listGSon.size());

        for (int i = 0; i < count; i++) {
            WeatherInfo info = listWeatherInfo.get(i);
            CMACommonLocalGSon gSon = listGSon.get(i);
            try {

                info.setName(gSon.getC().getC3());
                info.setNameEng(ParserUtil.makeFirstCharToUpper(gSon.getC().getC2()));
                info.setState(adjustState(gSon.getC().getC7(), gSon.getC().getC9()));
                info.setStateEng(adjustState(ParserUtil.makeFirstCharToUpper(gSon.getC().getC6()), ParserUtil.makeFirstCharToUpper(gSon.getC().getC8())));
                info.setCountry(gSon.getC().getC9());
                info.setCountryEng(gSon.getC().getC8());

                // Today's high and low come from the first forecast element. An empty forecast
                // list throws here, so the method returns false.
                info.setHighTemp(ParserUtil.getTemp(gSon.getF().getF1().get(0).getFc()));
                info.setLowTemp(ParserUtil.getTemp(gSon.getF().getF1().get(0).getFd()));
                info.setWeatherText("");
                // The getFi() value is split on "|" into sunrise and sunset "HH:mm" tokens, e.g.
                // "05:30|19:10". A missing token leaves that time at 0. A null value throws in the
                // StringTokenizer constructor.
                String sun = gSon.getF().getF1().get(0).getFi();
                StringTokenizer st = new StringTokenizer(sun, "|");
                info.setSunRiseTime(st.hasMoreElements() ? ParserUtil.getEpochTime("HH:mm", st.nextToken(), info.getTimeZone()) : 0);
                info.setSunSetTime(st.hasMoreElements() ? ParserUtil.getEpochTime("HH:mm", st.nextToken(), info.getTimeZone()) : 0);

                // 999.0f means getLocalWeather found no current conditions. In that case the icon
                // comes from the forecast: getFa() when checkDayOrNight returns 1, otherwise
                // getFb().
                if (info.getCurrentTemp() == 999.0f) {
                    info.setIconNum(Util.checkDayOrNight(info.getTime(), info.getSunRiseTime(), info.getSunSetTime()) == 1 ? ParserUtil.getIntValue(gSon.getF().getF1().get(0).getFa()) : ParserUtil.getIntValue(gSon.getF().getF1().get(0).getFb()));
                    info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
                }
                // Adds sunrise, sunset and, when still missing, wind life indexes. It must follow
                // the sun-time parsing above, because it reads those times back from info.
                getLifeIndex(info, gSon.getF().getF1().get(0));

                // The day of the first forecast element comes from the first eight characters of
                // getF0() in yyyyMMdd form. A shorter string throws and makes the method return
                // false.
                long baseTime = ParserUtil.getEpochTime("yyyyMMdd", gSon.getF().getF0().substring(0, 8), info.getTimeZone());

                for (CMADailyForecastDataGSon data : gSon.getF().getF1()) {
                    DailyInfo daily = new DailyInfo();
                    daily.setTime(baseTime);
                    daily.setHighTemp(ParserUtil.getTemp(data.getFc()));
                    daily.setLowTemp(ParserUtil.getTemp(data.getFd()));
                    daily.setIconNum(ParserUtil.getIntValue(data.getFa()));
                    daily.setConvertedIconNum(IconNumConverter.getConvertedIconNum(daily.getIconNum()));
                    info.addDailyInfoList(daily);

                    // Each following forecast element is dated one day later. The first gets
                    // baseTime, the second baseTime + 86,400,000 ms, and so on, with no regard for
                    // daylight-saving shifts.
                    baseTime += DateUtils.DAY_IN_MILLIS;
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Stores only the geo id as the location. A null response or null geo section is caught and
     * reported as false.
     */
    public static boolean getGeoPosition(WeatherInfo weatherInfo, CMAGeoPositionGSon gSon) {
        try {
            weatherInfo.setLocation(gSon.getGeo().getId());
        } catch (Exception e) {
            SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Reads info.getTime() from getLocalWeather and sunrise and sunset from getDailyForecast. When
     * it runs before those, the times are 0 and the day/night flag is computed from those zeros.
     */
    public static boolean getHourlyForecast(List<WeatherInfo> listWeatherInfo, List<CMACommonLocalGSon> listGSon) {
        listGSon = getCombinedData(listGSon);

        int count = Math.min(listWeatherInfo.size(), listGSon.size());

        for (int i = 0; i < count; ++i) {
            WeatherInfo info = listWeatherInfo.get(i);
            try {
                long time = info.getTime();

                for (CMAHourlyForecastDataGSon data : listGSon.get(i).getJ().getJ1()) {
                    HourlyInfo hourly = new HourlyInfo();

                    final String pattern = "yyyyMMddHHmmss";
                    // getJi() decides whether the entry is kept: entries earlier than the
                    // weather's current time are skipped. getJh() supplies the time actually
                    // stored on the HourlyInfo.
                    long retrieveTime = ParserUtil.getEpochTime(pattern, data.getJi(), info.getTimeZone());
                    if (retrieveTime < time) {
                        continue;
                    }

                    retrieveTime = ParserUtil.getEpochTime(pattern, data.getJh(), info.getTimeZone());
                    hourly.setTime(retrieveTime);
                    hourly.setIsDayOrNight(Util.checkDayOrNight(retrieveTime, info.getSunRiseTime(), info.getSunSetTime()));
                    // Hourly entries carry no current temperature, so it is set to 999.0f. Only
                    // the getJb() and getJc() temperatures are filled.
                    hourly.setCurrentTemp(999.0f);
                    hourly.setHighTemp(ParserUtil.getTemp(data.getJb()));
                    hourly.setLowTemp(ParserUtil.getTemp(data.getJc()));
                    hourly.setIconNum(ParserUtil.getIntValue(data.getJa()));
                    hourly.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourly.getIconNum()));
                    info.addHourlyInfoList(hourly);
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the wind life index from the current-conditions section with priority 1. The direction
     * digit goes through convertWindDirection and the numeric value is stored separately.
     */
    protected static boolean getLifeIndex(WeatherInfo info, CMACurrentConditionGSon gSon) {

        LifeIndexInfo index = new LifeIndexInfo();
        index.setType(LifeIndexInfo.TYPE.WIND_SPEED);
        index.setText(convertWindDirection(gSon.getL4()));
        index.setValue(ParserUtil.getIntValue(gSon.getL3()));
        index.setPriority(1);
        info.addLifeIndexList(index);

        return true;
    }

    /**
     * Sunrise and sunset are stored as text holding their epoch milliseconds, e.g. "0" when the
     * token was missing. They are added on every call with priority 3.
     */
    protected static boolean getLifeIndex(WeatherInfo info, CMADailyForecastDataGSon gSon) {

        LifeIndexInfo sunRise = new LifeIndexInfo();
        sunRise.setType(LifeIndexInfo.TYPE.SUNRISE);
        sunRise.setText(info.getSunRiseTime() + "");
        sunRise.setPriority(3);
        info.addLifeIndexList(sunRise);

        LifeIndexInfo sunSet = new LifeIndexInfo();
        sunSet.setType(LifeIndexInfo.TYPE.SUNSET);
        sunSet.setText(info.getSunSetTime() + "");
        sunSet.setPriority(3);
        info.addLifeIndexList(sunSet);
        // A wind entry already exists only when getLocalWeather had current conditions. Otherwise
        // the forecast's day pair (getFe/getFg) or night pair (getFf/getFh) is used, depending on
        // info.isDay().
        if (info.getLifeIndexInfo(LifeIndexInfo.CATEGORY.ALL, LifeIndexInfo.TYPE.WIND_SPEED) == null) {
            LifeIndexInfo index = new LifeIndexInfo();
            index.setType(LifeIndexInfo.TYPE.WIND_SPEED);
            if (info.isDay()) {
                index.setText(convertWindDirection(gSon.getFe()));
                index.setValue(ParserUtil.getIntValue(gSon.getFg()));
            } else {
                index.setText(convertWindDirection(gSon.getFf()));
                index.setValue(ParserUtil.getIntValue(gSon.getFh()));
            }
            index.setPriority(1);
            info.addLifeIndexList(index);
        }

        return true;
    }

    /**
     * Unlike the other list parsers, returns false straight away for a null or empty response
     * instead of trying to process it.
     */
    public static boolean getLifeIndex(List<WeatherInfo> listWeatherInfo, List<CMACommonLocalGSon> listGSon) {
        if (listGSon == null || listGSon.size() <= 0) {
            return false;
        }

        // Gives every entry without city info a non-null index list before merging. The merge then
        // copies that list onto each city entry, so the loop below can iterate without a null
        // check.
        for (CMACommonLocalGSon gSon : listGSon) {
            if (gSon.getCityinfo() == null) {
                if (gSon.getI() == null) {
                    //the lifeIndexGSon object should not be null.
                    gSon.setI(new ArrayList<CMALifeIndexGSon>());
                }
            }
        }
        listGSon = getCombinedData(listGSon);

        int count = Math.min(listWeatherInfo.size(), listGSon.size());

        for (int i = 0; i < count; ++i) {
            WeatherInfo info = listWeatherInfo.get(i);
            CMACommonLocalGSon gSon = listGSon.get(i);
            try {
                for (CMALifeIndexGSon life : gSon.getI()) {
                    LifeIndexInfo lifeIndexInfo;
                    // Entries with empty text are dropped. The code from getI1() picks the type
                    // and priority: "ct" DRESS 4, "yd" SPORTS 5, "xc" CAR_WASH 6, "co" COMFORT 7,
                    // "pp" MAKEUP 8. A null code makes the String switch throw, so the method
                    // returns false.
                    if (!TextUtils.isEmpty(life.getI4())) {
                        switch (life.getI1()) {
                            case "ct":
                                lifeIndexInfo = new LifeIndexInfo();
                                lifeIndexInfo.setType(LifeIndexInfo.TYPE.DRESS);
                                lifeIndexInfo.setText(life.getI4());
                                lifeIndexInfo.setPriority(4);
                                break;
                            case "yd":
                                lifeIndexInfo = new LifeIndexInfo();
                                lifeIndexInfo.setType(LifeIndexInfo.TYPE.SPORTS);
                                lifeIndexInfo.setText(life.getI4());
                                lifeIndexInfo.setPriority(5);
                                break;
                            case "xc":
                                lifeIndexInfo = new LifeIndexInfo();
                                lifeIndexInfo.setType(LifeIndexInfo.TYPE.CAR_WASH);
                                lifeIndexInfo.setText(life.getI4());
                                lifeIndexInfo.setPriority(6);
                                break;
                            case "co":
                                lifeIndexInfo = new LifeIndexInfo();
                                lifeIndexInfo.setType(LifeIndexInfo.TYPE.COMFORT);
                                lifeIndexInfo.setText(life.getI4());
                                lifeIndexInfo.setPriority(7);
                                break;
                            case "pp":
                                lifeIndexInfo = new LifeIndexInfo();
                                lifeIndexInfo.setType(LifeIndexInfo.TYPE.MAKEUP);
                                lifeIndexInfo.setText(life.getI4());
                                lifeIndexInfo.setPriority(8);
                                break;
                            // This continue moves to the next life-index entry, not out of the
                            // switch, so unknown codes add nothing.
                            default:
                                continue;
                        }
                        info.addLifeIndexList(lifeIndexInfo);
                    }
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the WeatherInfo objects that all the index-based parsers later fill. It must
     * therefore run first, and the list order fixes the pairing for every later step.
     */
    public static boolean getLocalWeather(List<WeatherInfo> listWeatherInfo, List<CMACommonLocalGSon> listGSon) {
        for (CMACommonLocalGSon gSon : getCombinedData(listGSon)) {
            WeatherInfo weather = new WeatherInfo();
            try {
                weather.setKey(gSon.getCityinfo().getAreaid());
                weather.setName(gSon.getCityinfo().getNamecn());
                weather.setState(adjustState(gSon.getCityinfo().getProvcn(), gSon.getCityinfo().getNationcn()));
                weather.setCountry(gSon.getCityinfo().getNationcn());
                weather.setLocation(gSon.getCityinfo().getAreaid());

                weather.setLatitude(gSon.getCityinfo().getLat());
                weather.setLongitude(gSon.getCityinfo().getLon());
                // The time zone is adjusted with the DST flag before the local time is parsed, so
                // the stored epoch time depends on this order. A DST flag of "1" also marks the
                // weather as daylight saving.
                weather.setTimeZone(ParserUtil.adjustTimezone(gSon.getCityinfo().getTime_zone(), gSon.getCityinfo().getDst()));

                final String pattern = "yyyyMMddHHmmss";
                weather.setTime(ParserUtil.getEpochTime(pattern, gSon.getCityinfo().getTime(), weather.getTimeZone()));

                weather.setIsDaylightSaving("1".equals(gSon.getCityinfo().getDst()));
                SLog.d("", "name=" + weather.getName() + ", timeZone=" + gSon.getCityinfo().getTime_zone()
                        + ", dst=" + gSon.getCityinfo().getDst() + ", adjusted = " + weather.getTimeZone());

                weather.setUpdateTime(System.currentTimeMillis());
                // Fields that come from other responses start as placeholders: 3 for day/night,
                // empty texts, 999.0f yesterday temperatures and AQI -1. The later parsers
                // overwrite or check these values.
                weather.setIsDayOrNight(3);
                weather.setWeatherText("");
                weather.setForecastText("");
                weather.setUrl(String.format(CMA_URL, gSon.getCityinfo().getAreaid()));
                weather.setYesterdayHighTemp(999.0f);
                weather.setYesterdayLowTemp(999.0f);
                weather.setAQIIndex(-1);

                if (gSon.getL() != null) {
                    weather.setCurrentTemp(ParserUtil.getTemp(gSon.getL().getL1()));
                    weather.setIconNum(ParserUtil.getIntValue(gSon.getL().getL5()));
                    weather.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weather.getIconNum()));
                    getLifeIndex(weather, gSon.getL());
                } else {
                    weather.setCurrentTemp(999.0f);
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            listWeatherInfo.add(weather);
        }
        return true;
    }

    /**
     * Fills BriefInfo objects created earlier by getBriefData, index by index, with names, today's
     * high and low, a day/night flag and, when needed, an icon.
     */
    public static boolean getMapForecast(List<BriefInfo> listBriefInfo, List<CMACommonLocalGSon> listGSon) {
        listGSon = getCombinedData(listGSon);

        int count = Math.min(listBriefInfo.size(), listGSon.size());

        for (int i = 0; i < count; i++) {
            BriefInfo brief = listBriefInfo.get(i);
            CMACommonLocalGSon gSon = listGSon.get(i);
            try {
                brief.setName(gSon.getC().getC3());
                brief.setNameEng(ParserUtil.makeFirstCharToUpper(gSon.getC().getC2()));
                brief.setState(adjustState(gSon.getC().getC7(), gSon.getC().getC9()));
                brief.setStateEng(adjustState(ParserUtil.makeFirstCharToUpper(gSon.getC().getC6()), ParserUtil.makeFirstCharToUpper(gSon.getC().getC8())));
                brief.setCountry(gSon.getC().getC9());
                brief.setCountryEng(gSon.getC().getC8());

                brief.setHighTemp(ParserUtil.getTemp(gSon.getF().getF1().get(0).getFc()));
                brief.setLowTemp(ParserUtil.getTemp(gSon.getF().getF1().get(0).getFd()));

                String sun = gSon.getF().getF1().get(0).getFi();
                StringTokenizer st = new StringTokenizer(sun, "|");
                // The sun times here are parsed with the time-zone value exactly as received,
                // without the DST adjustment applied in getBriefData and getLocalWeather.
                String timeZone = gSon.getCityinfo().getTime_zone();
                final long now = System.currentTimeMillis();
                long sunRiseTime = st.hasMoreElements() ? ParserUtil.getEpochTime("HH:mm", st.nextToken(), timeZone) : 0;
                long sunSetTime = st.hasMoreElements() ? ParserUtil.getEpochTime("HH:mm", st.nextToken(), timeZone) : 0;
                brief.setIsDayOrNight(Util.checkDayOrNight(now, sunRiseTime, sunSetTime));
                // Used only when getBriefData found no current conditions. The range is strict at
                // sunrise and inclusive at sunset: now equal to sunset counts as day and picks
                // getFa(), otherwise getFb(). Missing sun tokens give 0, which makes any current
                // time night.
                if (brief.getCurrentTemp() == 999.0f) {
                    boolean isDay = (sunRiseTime < now && now <= sunSetTime);
                    brief.setIconNum(isDay ? ParserUtil.getIntValue(gSon.getF().getF1().get(0).getFa()) : ParserUtil.getIntValue(gSon.getF().getF1().get(0).getFb()));
                    brief.setConvertedIconNum(IconNumConverter.getConvertedIconNum(brief.getIconNum()));
                }

            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Fills a brief's high or low from the temperature response only while it still holds 999.0f,
     * so values already set by getMapForecast are kept.
     */
    public static boolean getMapTemperate(List<BriefInfo> listBriefInfo, List<CMATempInfoGSon> listGSon) {
        int count = Math.min(listBriefInfo.size(), listGSon.size());

        for (int i = 0; i < count; i++) {
            BriefInfo brief = listBriefInfo.get(i);
            CMATempInfoGSon temp = listGSon.get(i);
            try {
                if (brief.getHighTemp() == 999.0f) {
                    brief.setHighTemp(ParserUtil.getTemp(temp.getT().getT1()));
                }
                if (brief.getLowTemp() == 999.0f) {
                    brief.setLowTemp(ParserUtil.getTemp(temp.getT().getT2()));
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Pairs by index with the raw past-weather list. The last element gives yesterday's high and
     * low, and the first element fills today's first daily entry.
     */
    public static boolean getPastWeather(List<WeatherInfo> listWeatherInfo, List<CMAPastWeatherGSon> listGSon) {
        int count = Math.min(listWeatherInfo.size(), listGSon.size());

        for (int i = 0; i < count; i++) {
            WeatherInfo weather = listWeatherInfo.get(i);
            try {
                List<CMAPastTempGSon> p = listGSon.get(i).getP();
                // An empty or missing list sets yesterday's temperatures back to the 999.0f
                // placeholder rather than leaving earlier values.
                if (p == null || p.size() == 0) {
                    weather.setYesterdayHighTemp(999.0f);
                    weather.setYesterdayLowTemp(999.0f);
                    continue;
                } else {
                    CMAPastTempGSon pastTempGSon = p.get(p.size() - 1);
                    weather.setYesterdayHighTemp(ParserUtil.getTemp(pastTempGSon.getPc()));
                    weather.setYesterdayLowTemp(ParserUtil.getTemp(pastTempGSon.getPd()));
                    CMAPastTempGSon todayTempGSon = p.get(0);
                    List<DailyInfo> listDailyInfo = weather.getDailyInfoList();
                    if (listDailyInfo != null && !listDailyInfo.isEmpty() && listDailyInfo.get(0) != null) {
                        DailyInfo dailyInfo = listDailyInfo.get(0);
                        // Today's values replace the daily entry and the weather's own high or low
                        // only while the daily value is still 999.0f. Forecast values set by
                        // getDailyForecast are therefore kept.
                        if (999.0f == dailyInfo.getHighTemp()) {
                            dailyInfo.setHighTemp(ParserUtil.getTemp(todayTempGSon.getPc()));
                            weather.setHighTemp(ParserUtil.getTemp(todayTempGSon.getPc()));
                        }
                        if (999.0f == dailyInfo.getLowTemp()) {
                            dailyInfo.setLowTemp(ParserUtil.getTemp(todayTempGSon.getPd()));
                            weather.setLowTemp(ParserUtil.getTemp(todayTempGSon.getPd()));
                        }
                    }
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }

        return true;
    }

    /**
     * Builds one SearchInfo per merged entry from city info only. The Context argument is not read
     * here.
     */
    public static boolean getSearch(Context c, List<SearchInfo> listSearchInfo, List<CMACommonLocalGSon> listGSon) {
        for (CMACommonLocalGSon gSon : getCombinedData(listGSon)) {
            SearchInfo search = new SearchInfo();
            try {
                search.setKey(gSon.getCityinfo().getAreaid());
                search.setName(gSon.getCityinfo().getNamecn());
                search.setState(adjustState(gSon.getCityinfo().getProvcn(), gSon.getCityinfo().getNationcn()));
                search.setCountry(gSon.getCityinfo().getNationcn());
                search.setLocation(gSon.getCityinfo().getAreaid());

                search.setLatitude(gSon.getCityinfo().getLat());
                search.setLongitude(gSon.getCityinfo().getLon());

            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
            listSearchInfo.add(search);
        }
        return true;
    }

    /**
     * Delegates to ParserUtil.getSievedDailyInfo with 6 as its second argument.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo info) {
        return ParserUtil.getSievedDailyInfo(info, 6);
    }

    /**
     * Delegates to ParserUtil.getSievedHourlyInfo with 0 and 6 as its extra arguments.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo info) {
        return ParserUtil.getSievedHourlyInfo(info, 0, 6);
    }

    /**
     * Fills today's high and low from the temperature response. A null daily list throws on
     * isEmpty(), so the method returns false.
     */
    public static boolean getTemperate(List<WeatherInfo> listWeatherInfo, List<CMATempInfoGSon> listGSon) {
        int count = Math.min(listWeatherInfo.size(), listGSon.size());

        for (int i = 0; i < count; i++) {
            WeatherInfo weather = listWeatherInfo.get(i);
            CMATempInfoGSon temp = listGSon.get(i);
            try {
                // When getDailyForecast produced days, only fields still at 999.0f are filled, on
                // both the first day and the weather. With no days, the weather's high and low are
                // overwritten unconditionally.
                if (!weather.getDailyInfoList().isEmpty()) {
                    DailyInfo dailyInfo = weather.getDailyInfoList().get(0);
                    if (dailyInfo.getHighTemp() == 999.0f) {
                        weather.setHighTemp(ParserUtil.getTemp(temp.getT().getT1()));
                        dailyInfo.setHighTemp(weather.getHighTemp());
                    }
                    if (dailyInfo.getLowTemp() == 999.0f) {
                        weather.setLowTemp(ParserUtil.getTemp(temp.getT().getT2()));
                        dailyInfo.setLowTemp(weather.getLowTemp());
                    }
                } else {
                    weather.setHighTemp(ParserUtil.getTemp(temp.getT().getT1()));
                    weather.setLowTemp(ParserUtil.getTemp(temp.getT().getT2()));
                }
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a UV life index, priority 2, using the getHint_24() text. Entries with no getTqzs()
     * section or with empty text are skipped, not treated as failures.
     */
    public static boolean getUVIndex(List<WeatherInfo> listWeatherInfo, List<CMACommonLocalGSon> listGSon) {
        listGSon = getCombinedData(listGSon);

        int count = Math.min(listWeatherInfo.size(), listGSon.size());

        for (int i = 0; i < count; i++) {
            WeatherInfo info = listWeatherInfo.get(i);
            CMACommonLocalGSon gSon = listGSon.get(i);
            try {
                CMAUVIndexGSon uvIndex = gSon.getTqzs();
                if (uvIndex == null || TextUtils.isEmpty(uvIndex.getHint_24())) {
                    continue;
                }
                String text = uvIndex.getHint_24();
                LifeIndexInfo index = new LifeIndexInfo();
                index.setType(LifeIndexInfo.TYPE.UV);
                index.setText(text);
                index.setPriority(2);
                info.addLifeIndexList(index);
            } catch (Exception e) {
                SLog.e("", "CmaWeather Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }
}
