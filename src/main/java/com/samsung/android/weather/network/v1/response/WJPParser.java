/*
 * Turns parsed Gson objects from the Japanese weather feed into the app's info objects: short city
 * entries, map markers, full local weather with hourly, daily and life-index lists, geo positions,
 * recommended and searched cities, wrong-city reports and city database rows. In getLocalWeather,
 * the location fields are filled first, then the time zone, observation time and sunrise/sunset.
 * After that come the hourly items, which read sunrise/sunset for day or night, then the daily
 * items, which start from the observation time and zone, then the life-index items, and last the
 * sieve of the life-index list. Several public builders catch NullPointerException and return
 * false, so one missing field ends that build. adjustState and getKey shape the state label and
 * the lookup key the same way in each builder.
 */
package com.samsung.android.weather.network.v1.response;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.CityDBInfoJP;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCurrentVersionGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPDBUpdateGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPRecommendGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPReportWrongCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPSearchGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPRecommendCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPRowGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPUrlGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WJPParser {
    /**
     * Last fallback for the main weather link in getLocalWeather and getMarkerData. It is used
     * only when the response has neither a non-empty forecast URL nor a non-empty site link.
     */
    private static final String JPN_URL = "http://weathernews.jp/s/SC.html";

    /**
     * Stamps the item with the calendar's current instant, then moves the shared calendar on one
     * day, so consecutive calls produce consecutive dates. Callers must therefore pass the same
     * calendar in day order. A null day adds nothing and leaves the calendar unmoved, so the next
     * non-null day takes that date instead.
     */
    protected static void addDailyForecastItem(final Calendar calendar, WeatherInfo weatherInfo, WJPDayGSon wjpDayGSon, WJPCommonLocalGSon wjpCommonLocalGSon) {
        if (wjpDayGSon != null) {
            DailyInfo dailyInfo = new DailyInfo();

            dailyInfo.setTime(calendar.getTimeInMillis());
            calendar.add(Calendar.DATE, 1);

            dailyInfo.setHighTemp(ParserUtil.getTemp(wjpDayGSon.getMaxt()));
            dailyInfo.setLowTemp(ParserUtil.getTemp(wjpDayGSon.getMint()));
            dailyInfo.setIconNum(ParserUtil.getIntValue(wjpDayGSon.getWx()));
            dailyInfo.setWeatherText("");
            dailyInfo.setProbability(ParserUtil.getIntValue(wjpDayGSon.getPop()));

            // The common response must be non-null here, but its urls block may be absent. In that
            // case the item's link is the empty string.
            final WJPUrlGSon urlGSon = wjpCommonLocalGSon.getUrls();
            dailyInfo.setUrl(urlGSon != null ? urlGSon.getDaily() : "");

            // Must follow setIconNum, because the converted icon is derived from the raw icon just
            // stored.
            dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));

            weatherInfo.addDailyInfoList(dailyInfo);
        }
    }

    /**
     * The time comes from the item's month, day and hour fields, resolved through
     * ParserUtil.getEpochTime with the calendar built in the weather's zone. Unlike the daily
     * variant, this method does not move the calendar. Day or night is judged against sunrise and
     * sunset already stored on weatherInfo, so those must be set before this runs. A null hour
     * object is skipped.
     */
    protected static void addHourlyForecastItem(final Calendar calendar, WeatherInfo weatherInfo, WJPHourGSon wjpHourGSon, WJPCommonLocalGSon wjpCommonLocalGSon) {
        if (wjpHourGSon != null) {
            HourlyInfo hourlyInfo = new HourlyInfo();

            final long time = ParserUtil.getEpochTime(calendar, ParserUtil.getIntValue(wjpHourGSon.getMon()), ParserUtil.getIntValue(wjpHourGSon.getDay()), ParserUtil.getIntValue(wjpHourGSon.getHour()));
            hourlyInfo.setTime(time);
            hourlyInfo.setIsDayOrNight(Util.checkDayOrNight(hourlyInfo.getTime(), weatherInfo.getSunRiseTime(), weatherInfo.getSunSetTime()));
            hourlyInfo.setCurrentTemp(ParserUtil.getTemp(wjpHourGSon.getTemp()));
            hourlyInfo.setIconNum(ParserUtil.getIntValue(wjpHourGSon.getWx()));

            hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
            hourlyInfo.setRainProbability(ParserUtil.getIntValue(wjpHourGSon.getHpop()));
            // The numeric direction code is mapped to a compass label by convertWindDirection.
            hourlyInfo.setWindDirection(convertWindDirection(ParserUtil.getIntValue(wjpHourGSon.getWdir())));
            // Wind speed is parsed as a float and rounded to the nearest int, so "3.5" becomes 4
            // and "3.4" becomes 3.
            hourlyInfo.setWindSpeed(Math.round(ParserUtil.getFloatValue(wjpHourGSon.getWspd())));
            hourlyInfo.setHumidity(ParserUtil.getIntValue(wjpHourGSon.getHpop()));

            final WJPUrlGSon urlGSon = wjpCommonLocalGSon.getUrls();
            hourlyInfo.setUrl(urlGSon != null ? urlGSon.getHourly() : "");
            // The hourly PM2.5 figure is set only when the location has life-index data and the
            // field is present. Otherwise the HourlyInfo keeps its default.
            if (weatherInfo.hasLifeIndex() && wjpHourGSon.getPm25f() != null) {
                hourlyInfo.setPm25f(Math.round(ParserUtil.getFloatValue(wjpHourGSon.getPm25f())));
            }
            weatherInfo.addHourlyInfoList(hourlyInfo);
        }
    }

    /**
     * Builds the state label from state and country, using ParserUtil.isEmpty for both checks. If
     * both are non-empty the result is "state, country", so ("Kanagawa", "Japan") gives "Kanagawa,
     * Japan". If only the state is non-empty the state is returned unchanged. If the state is
     * empty the country is returned, or "" when the country is empty too.
     */
    protected static String adjustState(String state, String country) {
        if (!ParserUtil.isEmpty(state)) {
            if (!ParserUtil.isEmpty(country)) {
                return state + ", " + country;
            }
        } else {
            if (!ParserUtil.isEmpty(country)) {
                return country;
            } else {
                return "";
            }
        }
        return state;
    }

    /**
     * Pairs of codes share a label: 1–2 give NE, 3–4 E, 5–6 SE, 7–8 S, 9–10 SW, 11–12 W and 13–14
     * NW. Codes 0 and 15, and any value outside 0–15 including negatives, fall to N. For example,
     * 10 gives "SW".
     */
    protected static String convertWindDirection(int windDirection) {
        switch (windDirection) {
            case 1:
            case 2:
                return "NE";
            case 3:
            case 4:
                return "E";
            case 5:
            case 6:
                return "SE";
            case 7:
            case 8:
                return "S";
            case 9:
            case 10:
                return "SW";
            case 11:
            case 12:
                return "W";
            case 13:
            case 14:
                return "NW";
            case 0:
            case 15:
            default:
                return "N";
        }
    }

    /**
     * Builds one BriefInfo per response from the region_id, city_*, state_*, country_* and
     * max/min_temp fields, a different field set from getMarkerData. The loop header sits outside
     * the try, so a null response list throws to the caller. An NPE inside one entry logs, returns
     * false, and keeps entries already added, but the failing entry is not added.
     */
    public static boolean getBriefData(List<BriefInfo> infoList, List<WJPCommonLocalGSon> wjpResponseGSonList) {
        final long curTime = System.currentTimeMillis();
        for (WJPCommonLocalGSon wjpResponseGSon : wjpResponseGSonList) {
            BriefInfo info = new BriefInfo();
            try {
                info.setKey(getKey(wjpResponseGSon.getRegion_id(), wjpResponseGSon.getCity_en()));
                info.setName(wjpResponseGSon.getCity_ja());
                info.setNameEng(wjpResponseGSon.getCity_en());

                // Both the Japanese and English state labels get the country appended through
                // adjustState. The plain country fields are also stored separately just below.
                info.setState(adjustState(wjpResponseGSon.getState_ja(), wjpResponseGSon.getCountry_ja()));
                info.setStateEng(adjustState(wjpResponseGSon.getState_en(), wjpResponseGSon.getCountry_en()));

                info.setCountry(wjpResponseGSon.getCountry_ja());
                info.setCountryEng(wjpResponseGSon.getCountry_en());

                info.setLocation(wjpResponseGSon.getRegion_id());
                info.setLatitude(wjpResponseGSon.getLat());
                info.setLongitude(wjpResponseGSon.getLon());

                info.setIsDayOrNight(3);
                info.setCurrentTemp(ParserUtil.getFloatValue(wjpResponseGSon.getTemp()));
                info.setHighTemp(ParserUtil.getFloatValue(wjpResponseGSon.getMax_temp()));
                info.setLowTemp(ParserUtil.getFloatValue(wjpResponseGSon.getMin_temp()));

                info.setIconNum(ParserUtil.getIntValue(wjpResponseGSon.getIcon()));
                info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

            } catch (NullPointerException ne) {
                SLog.e("", "WJPWeather Response Parser" + ne.getLocalizedMessage());
                return false;
            }
            infoList.add(info);
        }
        return true;
    }

    /**
     * Returns the version string as given. A null argument throws, because nothing here guards it.
     */
    public static String getCurrentVersion(WJPCurrentVersionGSon currentVersionGSon) {
        return currentVersionGSon.getVersion();
    }

    /**
     * Converts each row of a city database update into a CityDBInfoJP. The envelope's version and
     * count are copied onto every row. getRow() is iterated outside the try, so a null row list
     * throws. An NPE while filling a row returns false and leaves earlier rows in the list.
     */
    @Deprecated
    public static boolean getDBUpdate(List<CityDBInfoJP> list, WJPDBUpdateGSon wjpDBUpdateGSon) {
        for (WJPRowGSon row : wjpDBUpdateGSon.getRow()) {
            CityDBInfoJP cityInfoJP = new CityDBInfoJP();
            try {
                cityInfoJP.setVersion(ParserUtil.getIntValue(wjpDBUpdateGSon.getVer()));
                cityInfoJP.setCount(ParserUtil.getIntValue(wjpDBUpdateGSon.getCnt()));
                cityInfoJP.setStatus(row.getStatus());

                cityInfoJP.setIndex(ParserUtil.getIntValue(row.getIdx()));
                cityInfoJP.setCode(row.getCode());

                cityInfoJP.setCity_EN(row.getCity_EN());
                cityInfoJP.setState_EN(adjustState(row.getState_EN(), row.getCountry_EN()));
                cityInfoJP.setCountry_EN(row.getCountry_EN());

                cityInfoJP.setCity_JA(row.getCity_JA());
                cityInfoJP.setState_JA(adjustState(row.getState_JA(), row.getCountry_JA()));
                cityInfoJP.setCountry_JA(row.getCountry_JA());

                cityInfoJP.setLatitude(row.getLatitude());
                cityInfoJP.setLongitude(row.getLongitude());

                cityInfoJP.setPostCode(row.getPost());

            } catch (NullPointerException ne) {
                SLog.e("", "" + ne.getLocalizedMessage());
                return false;
            }
            list.add(cityInfoJP);
        }
        return true;
    }

    /**
     * Builds the six daily dates. The calendar starts at the observation time in the weather's
     * zone, cleared to midnight hours and minutes. Its month and day are then replaced with
     * day1's, and the six items are added one day apart. day1 must be non-null; otherwise the NPE
     * escapes to getLocalWeather's catch. The method returns true in every case that does not
     * throw.
     */
    protected static boolean getDailyForecast(WeatherInfo weatherInfo, WJPCommonLocalGSon wjpCommonLocalGSon) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        calendar.setTimeInMillis(weatherInfo.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        final int month = ParserUtil.getIntValue(wjpCommonLocalGSon.getDay1().getMon());
        final int date = ParserUtil.getIntValue(wjpCommonLocalGSon.getDay1().getDay());
        // Calendar.MONTH is zero-based, so currMonth is 0 for January and 11 for December, while
        // the feed's month runs 1–12.
        final int currMonth = calendar.get(Calendar.MONTH);

        // Handles a year boundary between observation and forecast. If the feed says December
        // while the observation is in January, day1 belongs to the previous year, so the year
        // steps back. If the feed says January while the observation is in December, the year
        // steps forward. Without this, day1 would land almost a year away.
        if (month == 12 && currMonth == 0) {
            calendar.add(Calendar.YEAR, -1);
        } else if (currMonth == 11 && month == 1) {
            calendar.add(Calendar.YEAR, 1);
        }

        // Subtracting one converts the feed's 1–12 month to Calendar's zero-based month. For
        // example, a feed month of 3 with day 14 sets March 14 in the year chosen above.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, date);

        addDailyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getDay1(), wjpCommonLocalGSon);
        addDailyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getDay2(), wjpCommonLocalGSon);
        addDailyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getDay3(), wjpCommonLocalGSon);
        addDailyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getDay4(), wjpCommonLocalGSon);
        addDailyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getDay5(), wjpCommonLocalGSon);
        addDailyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getDay6(), wjpCommonLocalGSon);

        return true;
    }

    /**
     * Fills only identity, labels and coordinates, with no weather or time fields. Any NPE returns
     * false without logging.
     */
    public static boolean getGeoPosition(WeatherInfo info, WJPCommonLocalGSon wjpResponseGSon) {
        try {
            info.setKey(getKey(wjpResponseGSon.getCode(), wjpResponseGSon.getEngName()));
            info.setLocation(wjpResponseGSon.getCode());
            info.setName(wjpResponseGSon.getName());
            info.setNameEng(wjpResponseGSon.getEngName());
            info.setState(adjustState(wjpResponseGSon.getState(), wjpResponseGSon.getCountry()));
            info.setStateEng(adjustState(wjpResponseGSon.getEngState(), wjpResponseGSon.getEngCountry()));
            info.setCountry(wjpResponseGSon.getCountry());
            info.setCountryEng(wjpResponseGSon.getEngCountry());

            info.setLatitude(wjpResponseGSon.getLat());
            info.setLongitude(wjpResponseGSon.getLon());
        } catch (NullPointerException ne) {
            return false;
        }
        return true;
    }

    /**
     * One calendar, created at the current time in the weather's zone, is shared by all sixteen
     * hour slots. A null slot is skipped and adds no item. The method always returns true.
     */
    protected static boolean getHourlyForecast(WeatherInfo weatherInfo, WJPCommonLocalGSon wjpCommonLocalGSon) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));

        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour1(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour2(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour3(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour4(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour5(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour6(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour7(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour8(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour9(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour10(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour11(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour12(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour13(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour14(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour15(), wjpCommonLocalGSon);
        addHourlyForecastItem(calendar, weatherInfo, wjpCommonLocalGSon.getHour16(), wjpCommonLocalGSon);

        return true;
    }

    /**
     * Joins code and English name with a colon when the name is non-empty; TextUtils.isEmpty
     * treats null as empty. For example, ("470", "Osaka") gives "470:Osaka", while ("470", null)
     * or ("470", "") gives "470".
     */
    public static String getKey(String code, String engName) {
        return (!TextUtils.isEmpty(engName))? code + ":" + engName :code;
    }

    /**
     * Returns false and adds nothing when the location has no life-index data. Otherwise it always
     * adds sunrise and sunset entries, whose text is the epoch milliseconds written as a decimal
     * string. It then adds one entry per non-empty index field, each with a fixed priority and a
     * level from getLifeIndexLevel. Every entry shares the urls block's index link, or "" when
     * urls is absent. sunRiseTime and sunSetTime must already be set.
     */
    protected static boolean getLifeIndex(WeatherInfo weatherInfo, WJPCommonLocalGSon wjpCommonLocalGSon) {
        if (!weatherInfo.hasLifeIndex()) {
            return false;
        }
        final String lifeIndexUrl = wjpCommonLocalGSon.getUrls() != null ? wjpCommonLocalGSon.getUrls().getIndex() : "";

        LifeIndexInfo sunrise = new LifeIndexInfo();
        sunrise.setType(LifeIndexInfo.TYPE.SUNRISE);
        sunrise.setText("" + weatherInfo.getSunRiseTime());
        sunrise.setPriority(4);
        sunrise.setUrl(lifeIndexUrl);
        weatherInfo.addLifeIndexList(sunrise);

        LifeIndexInfo sunset = new LifeIndexInfo();
        sunset.setType(LifeIndexInfo.TYPE.SUNSET);
        sunset.setText("" + weatherInfo.getSunSetTime());
        sunset.setPriority(4);
        sunset.setUrl(lifeIndexUrl);
        weatherInfo.addLifeIndexList(sunset);

        if (!TextUtils.isEmpty(wjpCommonLocalGSon.getPm25())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.PM2_5);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(wjpCommonLocalGSon.getPm25()));
            lifeIndexInfo.setPriority(1);
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
            lifeIndexInfo.setUrl(lifeIndexUrl);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        if (!TextUtils.isEmpty(wjpCommonLocalGSon.getPollen())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.POLLEN);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(wjpCommonLocalGSon.getPollen()));
            lifeIndexInfo.setPriority(2);
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
            lifeIndexInfo.setUrl(lifeIndexUrl);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        if (!TextUtils.isEmpty(wjpCommonLocalGSon.getAirdust())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.AIR_DUST);
            // Air dust is the only index parsed as a float, so its value can fall between whole
            // numbers when getLifeIndexLevel reads it.
            lifeIndexInfo.setValue(ParserUtil.getFloatValue(wjpCommonLocalGSon.getAirdust()));
            lifeIndexInfo.setPriority(3);
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
            lifeIndexInfo.setUrl(lifeIndexUrl);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        if (!TextUtils.isEmpty(wjpCommonLocalGSon.getDryskin())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.DRY_SKIN);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(wjpCommonLocalGSon.getDryskin()));
            lifeIndexInfo.setPriority(6);
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
            lifeIndexInfo.setUrl(lifeIndexUrl);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        if (!TextUtils.isEmpty(wjpCommonLocalGSon.getHeatstroke())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.HEAT_STROKE);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(wjpCommonLocalGSon.getHeatstroke()));
            lifeIndexInfo.setPriority(6);
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
            lifeIndexInfo.setUrl(lifeIndexUrl);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        if (!TextUtils.isEmpty(wjpCommonLocalGSon.getDiscomfort())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.DISCOMFORT);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(wjpCommonLocalGSon.getDiscomfort()));
            lifeIndexInfo.setPriority(2);
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
            lifeIndexInfo.setUrl(lifeIndexUrl);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        if (!TextUtils.isEmpty(wjpCommonLocalGSon.getUv())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.UV);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(wjpCommonLocalGSon.getUv()));
            lifeIndexInfo.setPriority(5);
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
            lifeIndexInfo.setUrl(lifeIndexUrl);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        if (!TextUtils.isEmpty(wjpCommonLocalGSon.getFeel())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.SENSORY_TEMP);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(wjpCommonLocalGSon.getFeel()));
            lifeIndexInfo.setPriority(2);
            // SENSORY_TEMP matches no case in getLifeIndexLevel, so this entry's level is always
            // 0.
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
            lifeIndexInfo.setUrl(lifeIndexUrl);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        return true;
    }

    /**
     * Maps a value to a level code by bands that differ by index type. Types without a case, such
     * as SENSORY_TEMP, SUNRISE and SUNSET, return 0. For example, pollen 40 is over 25 and at most
     * 50, so it gets 43. PM2.5 of 70 gets 35.
     */
    protected static int getLifeIndexLevel(int indexType, float value) {
        int level = 0;
        switch (indexType) {
            case LifeIndexInfo.TYPE.UV:
            case LifeIndexInfo.TYPE.DISCOMFORT:
            case LifeIndexInfo.TYPE.DRY_SKIN:
            case LifeIndexInfo.TYPE.HEAT_STROKE:
                /* 1-Ultraviolet, 5-Discomfort, 11-Dryskin, 12-Heatstroke */
                if (value <= 20) {
                    level = 11;
                } else if (value <= 70) {
                    level = 13;
                } else if (value >= 71) {
                    level = 14;
                }
                break;
            case LifeIndexInfo.TYPE.PM2_5:
                /* PM25 */
                if (value <= 34) {
                    level = 31;
                } else if (value <= 69) {
                    level = 43;
                } else if (value >= 70) {
                    level = 35;
                }
                break;
            case LifeIndexInfo.TYPE.AIR_DUST:
                /* Airdust */
                if(value <= 500) {
                    level = 31;
                } else if (value <= 1000) {
                    level = 43;
                } else if (value >= 1001) {
                    level = 35;
                }
                break;
            case LifeIndexInfo.TYPE.POLLEN:
                /* Pollen */
                if (value <= 25) {
                    level = 31;
                } else if (value <= 50) {
                    level = 43;
                } else if (value >= 51) {
                    level = 35;
                }
                break;
        }

        return level;
    }

    /**
     * Fills one WeatherInfo from a local response. Steps that read the time zone, observation time
     * or sunrise/sunset must stay after the lines that set them. Any NPE, including one thrown by
     * the nested forecast builders, is logged and returns false. Fields written before the failure
     * remain on weatherInfo.
     */
    public static boolean getLocalWeather(WeatherInfo weatherInfo, WJPCommonLocalGSon wjpCommonLocalGSon) {
        try {
            weatherInfo.setKey(getKey(wjpCommonLocalGSon.getCode(), wjpCommonLocalGSon.getEngName()));
            weatherInfo.setName(wjpCommonLocalGSon.getName());
            weatherInfo.setNameEng(wjpCommonLocalGSon.getEngName());
            weatherInfo.setState(adjustState(wjpCommonLocalGSon.getState(), wjpCommonLocalGSon.getCountry()));
            weatherInfo.setStateEng(adjustState(wjpCommonLocalGSon.getEngState(), wjpCommonLocalGSon.getEngCountry()));
            weatherInfo.setCountry(wjpCommonLocalGSon.getCountry());
            weatherInfo.setCountryEng(wjpCommonLocalGSon.getEngCountry());
            weatherInfo.setLocation(wjpCommonLocalGSon.getCode());
            weatherInfo.setLatitude(wjpCommonLocalGSon.getLat());
            weatherInfo.setLongitude(wjpCommonLocalGSon.getLon());
            weatherInfo.setHasLifeIndex(wjpCommonLocalGSon.getHasidx());

            weatherInfo.setTime(System.currentTimeMillis());
            // The zone id is derived from the current GMT offset. It has to be set before the
            // observation time and sunrise/sunset are parsed, because each of those reads it.
            weatherInfo.setTimeZone(ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(wjpCommonLocalGSon.getCurrentGmtOffset())));
            // Date and time are joined with one space to match the "yyyyMMdd HH:mm" pattern. The
            // result is parsed in the zone just set and replaces the provisional time from two
            // lines above.
            weatherInfo.setTime(ParserUtil.getEpochTime("yyyyMMdd HH:mm", wjpCommonLocalGSon.getDate() + " " + wjpCommonLocalGSon.getTime(), weatherInfo.getTimeZone()));
            weatherInfo.setIsDaylightSaving("1".equals(wjpCommonLocalGSon.getObsDaylight()));

            weatherInfo.setUpdateTime(System.currentTimeMillis());

            // Sunrise and sunset carry only "HH:mm" and are resolved in the weather's zone. The
            // hourly day/night check and the life-index sunrise/sunset entries both read these
            // values.
            weatherInfo.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", wjpCommonLocalGSon.getSunrise(), weatherInfo.getTimeZone()));
            weatherInfo.setSunSetTime(ParserUtil.getEpochTime("HH:mm", wjpCommonLocalGSon.getSunset(), weatherInfo.getTimeZone()));
            weatherInfo.setIsDayOrNight(3);
            weatherInfo.setCurrentTemp(ParserUtil.getTemp(wjpCommonLocalGSon.getTemp()));
            weatherInfo.setHighTemp(ParserUtil.getFloatValue(wjpCommonLocalGSon.getMaxt()));
            weatherInfo.setLowTemp(ParserUtil.getFloatValue(wjpCommonLocalGSon.getMint()));
            weatherInfo.setIconNum(ParserUtil.getIntValue(wjpCommonLocalGSon.getWx()));
            weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));

            weatherInfo.setWeatherText("");
            weatherInfo.setForecastText("");

            // The link is chosen in order. A non-empty forecast URL wins, then a non-empty site
            // link, then JPN_URL. The privacy link is "" when urls is absent.
            final String jpnUrl = (!TextUtils.isEmpty(wjpCommonLocalGSon.getSitelink())) ? wjpCommonLocalGSon.getSitelink() : JPN_URL;
            final WJPUrlGSon urlGSon = wjpCommonLocalGSon.getUrls();
            final String forecastUrl = urlGSon != null ? urlGSon.getForecast() : "";
            final String privacyUrl =  urlGSon != null ? urlGSon.getPrivacy() : "";

            weatherInfo.setUrl((urlGSon != null && !TextUtils.isEmpty(forecastUrl)) ? forecastUrl : jpnUrl);
            weatherInfo.setPrivacy(privacyUrl);

            weatherInfo.setHasLifeIndex(wjpCommonLocalGSon.getHasidx());

            // The single pop value is used for both the day and the night probability.
            weatherInfo.setDayPrecipitationProbability(ParserUtil.getIntValue(wjpCommonLocalGSon.getPop()));
            weatherInfo.setNightPrecipitationProbability(ParserUtil.getIntValue(wjpCommonLocalGSon.getPop()));

            // Hourly runs before daily, and both run before the life index. The life index checks
            // the hasLifeIndex flag set above, and the sieve below works on the list it builds.
            getHourlyForecast(weatherInfo, wjpCommonLocalGSon);
            getDailyForecast(weatherInfo, wjpCommonLocalGSon);
            getLifeIndex(weatherInfo, wjpCommonLocalGSon);

            // Replaces the life-index list with the result of ParserUtil.getSievedLifeIndexInfo,
            // so the stored list is the sieved one.
            weatherInfo.setLifeIndexInfoList(ParserUtil.getSievedLifeIndexInfo(weatherInfo));
        } catch (NullPointerException ne) {
            SLog.e("", "WJP Response Parser" + ne.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Gives each response a fresh WeatherInfo and adds only those that parse. Failures are logged
     * and skipped rather than ending the loop. The method returns true even when every entry
     * fails.
     */
    public static boolean getLocalWeather(List<WeatherInfo> dstList, List<WJPCommonLocalGSon> wjpResponseGSonList) {
        for (WJPCommonLocalGSon wjpResponseGSon : wjpResponseGSonList) {
            WeatherInfo weatherInfo = new WeatherInfo();
            if (getLocalWeather(weatherInfo, wjpResponseGSon)) {
                dstList.add(weatherInfo);
            } else {
                SLog.e("", "WJP Response Parser");
            }
        }
        return true;
    }

    /**
     * Builds map markers from the same field set as getLocalWeather. Day or night is judged by
     * comparing the current time with sunrise and sunset parsed in the item's own zone, not with a
     * fixed value as in getBriefData. On the first NPE it returns false, keeping markers already
     * added.
     */
    public static boolean getMarkerData(List<BriefInfo> infoList, List<WJPCommonLocalGSon> wjpCommonLocalGSon) {
        for (WJPCommonLocalGSon wjpResponseGSon : wjpCommonLocalGSon) {
            BriefInfo info = new BriefInfo();
            try {
                info.setKey(getKey(wjpResponseGSon.getCode(), wjpResponseGSon.getEngName()));
                info.setName(wjpResponseGSon.getName());
                info.setNameEng(wjpResponseGSon.getEngName());

                info.setState(adjustState(wjpResponseGSon.getState(), wjpResponseGSon.getCountry()));
                info.setStateEng(adjustState(wjpResponseGSon.getEngState(), wjpResponseGSon.getEngCountry()));

                info.setCountry(wjpResponseGSon.getCountry());
                info.setCountryEng(wjpResponseGSon.getEngCountry());

                info.setLocation(wjpResponseGSon.getCode());
                info.setLatitude(wjpResponseGSon.getLat());
                info.setLongitude(wjpResponseGSon.getLon());

                // The zone is computed locally because BriefInfo is not a WeatherInfo, and sunrise
                // and sunset must be parsed in this zone before the day/night check.
                final String timeZone = ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(wjpResponseGSon.getCurrentGmtOffset()));
                info.setTimeZone(timeZone);

                final long sunRise = ParserUtil.getEpochTime("HH:mm", wjpResponseGSon.getSunrise(), timeZone);
                final long sunSet = ParserUtil.getEpochTime("HH:mm", wjpResponseGSon.getSunset(), timeZone);

                final int dayOrNight = Util.checkDayOrNight(System.currentTimeMillis(), sunRise, sunSet);
                info.setIsDayOrNight(dayOrNight);
                info.setCurrentTemp(ParserUtil.getTemp(wjpResponseGSon.getTemp()));
                info.setHighTemp(ParserUtil.getFloatValue(wjpResponseGSon.getMaxt()));
                info.setLowTemp(ParserUtil.getFloatValue(wjpResponseGSon.getMint()));
                info.setIconNum(ParserUtil.getIntValue(wjpResponseGSon.getWx()));
                info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

                final String jpnUrl = (!TextUtils.isEmpty(wjpResponseGSon.getSitelink())) ? wjpResponseGSon.getSitelink() : JPN_URL;
                final WJPUrlGSon urlGSon = wjpResponseGSon.getUrls();
                final String url = (urlGSon != null && !TextUtils.isEmpty(urlGSon.getForecast())) ? urlGSon.getForecast() : jpnUrl;
                info.setUrl(url);

            } catch (NullPointerException ne) {
                SLog.e("", "CmaWeather Response Parser" + ne.getLocalizedMessage());
                return false;
            }

            infoList.add(info);
        }
        return true;
    }

    /**
     * The whole loop is inside the try, so a null city list also returns false instead of
     * throwing. Cities added before a failure stay in the list.
     */
    public static boolean getRecommendCities(List<RecommendInfo> list, WJPRecommendGSon recommendGSon) {
        try {
            for (WJPRecommendCityGSon recommend : recommendGSon.getCities()) {
                RecommendInfo info = new RecommendInfo();
                info.setKey(getKey(recommend.getLoc(), recommend.getCity_en()));
                info.setLocation(recommend.getLoc());
                info.setName(recommend.getCity_ja());
                info.setNameEng(recommend.getCity_en());

                info.setState(adjustState(recommend.getState_ja(), recommend.getCountry_ja()));
                info.setStateEng(adjustState(recommend.getState_en(), recommend.getCountry_en()));

                info.setCountry(recommend.getCountry_ja());
                info.setCountryEng(recommend.getCountry_en());

                list.add(info);
            }

        } catch (NullPointerException ne) {
            SLog.e("", "" + ne.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Copies the report fields one to one. The feed's etc field becomes the comment and cityid
     * becomes the key. An NPE arises here only from a null response object.
     */
    public static boolean getReportWrongCity(ReportWrongCityInfo info, WJPReportWrongCityGSon reportWrongCityGSon) {
        try {
            info.setAsis(reportWrongCityGSon.getAsis());
            info.setTobe(reportWrongCityGSon.getTobe());
            info.setCode(reportWrongCityGSon.getCode());
            info.setComment(reportWrongCityGSon.getEtc());
            info.setKey(reportWrongCityGSon.getCityid());
            info.setLatitude(reportWrongCityGSon.getLat());
            info.setLongitude(reportWrongCityGSon.getLon());
            info.setMessage(reportWrongCityGSon.getMessage());
        } catch (NullPointerException ne) {
            SLog.e("", "" + ne.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Each result needs non-null administrativeArea, country and loc sub-objects. A null one
     * aborts with false, keeping results already added. The key combines the result key with the
     * English name through getKey, while location keeps the raw key.
     */
    public static boolean getSearch(List<SearchInfo> list, List<WJPSearchGSon> wjpSearchGSonResponse) {
        try {
            for (WJPSearchGSon wjpSearchGSon : wjpSearchGSonResponse) {
                SearchInfo info = new SearchInfo();
                info.setKey(getKey(wjpSearchGSon.getKey(), wjpSearchGSon.getEngName()));
                info.setName(wjpSearchGSon.getLocalizedName());
                info.setNameEng(wjpSearchGSon.getEngName());
                info.setState(adjustState(wjpSearchGSon.getAdministrativeArea().getLocalizedName(), wjpSearchGSon.getCountry().getLocalizedName()));
                info.setStateEng(adjustState(wjpSearchGSon.getAdministrativeArea().getEngName(), wjpSearchGSon.getCountry().getEngName()));
                info.setCountry(wjpSearchGSon.getCountry().getLocalizedName());
                info.setCountryEng(wjpSearchGSon.getCountry().getEngName());

                info.setLocation(wjpSearchGSon.getKey());
                info.setLatitude(wjpSearchGSon.getLoc().getLat());
                info.setLongitude(wjpSearchGSon.getLoc().getLon());

                list.add(info);
            }

        } catch (NullPointerException ne) {
            SLog.e("", "" + ne.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Delegates to ParserUtil.getSievedDailyInfo with the fixed argument 6.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedDailyInfo(weatherInfo, 6);
    }

    /**
     * Delegates to ParserUtil.getSievedHourlyInfo with the fixed arguments 0 and 6.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedHourlyInfo(weatherInfo, 0, 6);
    }

    /**
     * Keeps only the life-index entries relevant to the current month in the weather's zone,
     * preserving their order. It returns an empty list when the location has no life-index data.
     * Types not listed in the switch are dropped.
     */
    public static List<LifeIndexInfo> getSieveLifeIndexInfo(WeatherInfo weatherInfo) {
        List<LifeIndexInfo> src = weatherInfo.getLifeIndexInfoList(0);

        List<LifeIndexInfo> dst = new ArrayList<>();
        if (!weatherInfo.hasLifeIndex()) {
            return dst;
        }

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        calendar.setTimeInMillis(weatherInfo.getTime());
        // Calendar.MONTH is zero-based, so adding one gives 1 for January through 12 for December,
        // matching the ranges below. For example, an observation in July keeps heat stroke and
        // discomfort, drops dry skin, pollen and sensory temperature, and always keeps UV, PM2.5,
        // sunrise, sunset and air dust.
        final int month = calendar.get(Calendar.MONTH) + 1;

        for (LifeIndexInfo info : src) {
            switch (info.getType()) {
                case LifeIndexInfo.TYPE.SENSORY_TEMP:
                    /* Feels */
                    if (month == 12 || month <= 2) {
                        dst.add(info);
                    }
                    break;
                case LifeIndexInfo.TYPE.DRY_SKIN:
                    /* Dryskin */
                    if (1 <= month && month <= 4 || 10 <= month && month <= 12) {
                        dst.add(info);
                    }
                    break;
                case LifeIndexInfo.TYPE.HEAT_STROKE:
                    /* Heatstroke */
                    if (5 <= month && month <= 9) {
                        dst.add(info);
                    }
                    break;
                case LifeIndexInfo.TYPE.UV:
                case LifeIndexInfo.TYPE.PM2_5:
                    /* Ultraviolet, PM25 */
                    dst.add(info);
                    break;
                case LifeIndexInfo.TYPE.SUNRISE:
                case LifeIndexInfo.TYPE.SUNSET:
                case LifeIndexInfo.TYPE.AIR_DUST:
                    /* ForceAdded - SunRise, SunSet, AirDust */
                    dst.add(info);
                    break;
                case LifeIndexInfo.TYPE.DISCOMFORT:
                    /* Discomfort */
                    if (6 <= month && month <= 9) {
                        dst.add(info);
                    }
                    break;
                case LifeIndexInfo.TYPE.POLLEN:
                    /* Pollen */
                    if (3 <= month && month <= 5 || 10 <= month && month <= 11) {
                        dst.add(info);
                    }
                    break;
            }
        }
        return dst;
    }
}
