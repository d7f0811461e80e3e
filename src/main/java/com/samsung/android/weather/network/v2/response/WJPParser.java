/*
 * Converts WJP GSON response objects into the app's common info models: full WeatherInfo objects
 * with hourly, daily and life-index lists, plus BriefInfo, SearchInfo, RecommendInfo, CityDBInfoJP
 * and ReportWrongCityInfo. getLocalWeather drives the main path. It sets identity fields, derives
 * the time zone from the GMT offset, parses local time and sunrise/sunset, then fills hourly
 * forecasts, daily forecasts and life-index entries. That order matters because the forecasts read
 * the time, zone and sun times already stored on the WeatherInfo. Every method is static and keeps
 * no state; each result is built fresh from its argument, with numeric strings parsed through
 * ParserUtil and location keys built by getKey.
 */
package com.samsung.android.weather.network.v2.response;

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
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCurrentVersionGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPDBUpdateGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPRecommendGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPReportWrongCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPSearchGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPRecommendCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPRowGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPUrlGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.sub.WJPSubDataGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

public class WJPParser {
    private static final String JPN_URL = "http://weathernews.jp/s/SC.html";

    /**
     * Builds one DailyInfo from a day block and appends it to weatherInfo. The shared calendar
     * supplies the day's timestamp and is then moved forward one day, so consecutive calls from
     * getDailyForecast yield consecutive dates. A null block adds nothing and leaves the calendar
     * where it is. localGSon must be non-null because its URLs are read directly.
     */
    protected static void addDailyForecastItem(Calendar cal, WeatherInfo weatherInfo, WJPDayGSon dailyForecast, WJPCommonLocalGSon localGSon) {
        if (dailyForecast == null) {
            return;
        }
        DailyInfo info = new DailyInfo();

        // The timestamp is taken before the calendar is advanced, so this entry gets the current
        // date and the next call gets the following one.
        info.setTime(cal.getTimeInMillis());
        cal.add(Calendar.DATE, 1);
        info.setHighTemp(ParserUtil.getTemp(dailyForecast.getMaxt()));
        info.setLowTemp(ParserUtil.getTemp(dailyForecast.getMint()));
        // The daytime icon code serves both as the general icon and the day icon; the night icon
        // comes from its own field.
        info.setIconNum(ParserUtil.getIntValue(dailyForecast.getWx_day()));
        info.setIconDayNum(ParserUtil.getIntValue(dailyForecast.getWx_day()));
        info.setIconNightNum(ParserUtil.getIntValue(dailyForecast.getWx_night()));
        info.setWeatherText("");
        info.setProbability(ParserUtil.getIntValue(dailyForecast.getPop()));
        WJPUrlGSon urls = localGSon.getUrls();
        // A missing URL block gives an empty string rather than null.
        info.setUrl(urls != null ? urls.getDaily() : "");

        // Converted icons are derived from the raw codes stored just above, so these lines must
        // follow those setters.
        info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
        info.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(info.getIconDayNum()));
        info.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(info.getIconNightNum()));

        info.setPM10(ParserUtil.getFloatValue(dailyForecast.getPm10()));
        info.setPM25(ParserUtil.getFloatValue(dailyForecast.getPm25()));

        // Levels are computed from the parsed floats, e.g. a PM2.5 of 40 passes the 34 check,
        // meets 69 >= 40, and gives 192.
        info.setPM10Level(getLifeIndexLevel(LifeIndexInfo.TYPE.PM10, info.getPM10()));
        info.setPM25Level(getLifeIndexLevel(LifeIndexInfo.TYPE.PM2_5, info.getPM25()));

        weatherInfo.addDailyInfoList(info);
    }

    /**
     * Builds one HourlyInfo from an hour block and appends it. Its timestamp comes from the
     * block's month, day and hour, resolved against the shared calendar by
     * ParserUtil.getEpochTime. The day/night flag compares that time with the sunrise and sunset
     * already stored on weatherInfo, so those must be set before this runs. A null block adds
     * nothing.
     */
    protected static void addHourlyForecastItem(Calendar cal, WeatherInfo weatherInfo, WJPHourGSon hourlyForecast, WJPCommonLocalGSon localGSon) {
        if (hourlyForecast == null) {
            return;
        }
        HourlyInfo info = new HourlyInfo();

        info.setTime(ParserUtil.getEpochTime(cal, ParserUtil.getIntValue(hourlyForecast.getMon()),
                ParserUtil.getIntValue(hourlyForecast.getDay()), ParserUtil.getIntValue(hourlyForecast.getHour())));
        info.setIsDayOrNight(Util.checkDayOrNight(info.getTime(),
                weatherInfo.getSunRiseTime(), weatherInfo.getSunSetTime()));
        info.setCurrentTemp(ParserUtil.getTemp(hourlyForecast.getTemp()));
        info.setIconNum(ParserUtil.getIntValue(hourlyForecast.getWx()));
        info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
        info.setRainProbability(ParserUtil.getIntValue(hourlyForecast.getHpop())); // RainProbability == HourProbabilityOfPrecipitation
        info.setRainPrecipitation(ParserUtil.getIntValue(hourlyForecast.getPrec())); // RainPrecipitation == Precipitation
        // The feed gives the hourly wind direction as an integer sector index, so the int overload
        // is used here. For example, 5 maps to "SE".
        info.setWindDirection(convertWindDirection(ParserUtil.getIntValue(hourlyForecast.getWdir())));
        // Wind speed is parsed as a float and rounded to the nearest integer, e.g. "3.6" becomes
        // 4.
        info.setWindSpeed(Math.round(ParserUtil.getFloatValue(hourlyForecast.getWspd())));
        info.setHumidity(ParserUtil.getIntValue(hourlyForecast.getHpop()));
        WJPUrlGSon urls = localGSon.getUrls();
        info.setUrl(urls != null ? urls.getHourly() : "");

        // The forecast PM2.5 value and its level are set only when the location has life-index
        // data and the field is present; otherwise HourlyInfo keeps its defaults.
        if (weatherInfo.hasLifeIndex() && hourlyForecast.getPm25f() != null) {
            info.setPm25f(Math.round(ParserUtil.getFloatValue(hourlyForecast.getPm25f())));
            info.setPm25fLevel(getLifeIndexLevel(LifeIndexInfo.TYPE.PM2_5, info.getPm25f()));
        }

        weatherInfo.addHourlyInfoList(info);
    }

    /**
     * Joins state and country with ", " when both are non-empty, e.g. "A" and "B" give "A, B". It
     * returns the country alone when the state is empty, and "" when both are empty, so callers
     * never store null here.
     */
    protected static String adjustState(String state, String country) {
        if (!ParserUtil.isEmpty(state)) {
            if (!ParserUtil.isEmpty(country)) {
                state += ", " + country;
            }
        } else {
            if (!ParserUtil.isEmpty(country)) {
                state = country;
            } else {
                state = "";
            }
        }
        return state;
    }

    /**
     * Maps a bearing in degrees to one of eight compass points. Each sector is 45 degrees wide
     * around its point, with an exclusive lower bound and an inclusive upper bound. For example,
     * 100 falls in (67.5, 112.5] and gives "E". The values 22.5 and 350 match no earlier branch
     * and give "N", as does any value outside 0 to 360.
     */
    protected static String convertWindDirection(float windDirection) {
        if (22.5 < windDirection && windDirection <= 67.5) {
            return "NE";
        } else if (67.5 < windDirection && windDirection <= 112.5) {
            return "E";
        } else if (112.5 < windDirection && windDirection <= 157.5) {
            return "SE";
        } else if (157.5 < windDirection && windDirection <= 202.5) {
            return "S";
        } else if (202.5 < windDirection && windDirection <= 247.5) {
            return "SW";
        } else if (247.5 < windDirection && windDirection <= 292.5) {
            return "W";
        } else if (292.5 < windDirection && windDirection <= 337.5) {
            return "NW";
        } else {
            return "N";
        }
    }

    /**
     * Maps a sixteen-step direction index to eight compass points, two adjacent indices per point;
     * for example, 3 and 4 both give "E". Indices 0, 15 and 16, the -1 marker and any unlisted
     * value all return "N".
     */
    protected static String convertWindDirection(int windDirection) {
        switch (windDirection) {
            case -1:
                // not in the range
                return "N";
            case 0:
            case 16:
                return "N";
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
            case 15:
            default:
                return "N";
        }
    }

    public static List<BriefInfo> getBriefData(List<WJPCommonLocalGSon> localDataList) {
        List<BriefInfo> briefInfoList = new ArrayList<BriefInfo>();
        long localTime = System.currentTimeMillis();

        for (WJPCommonLocalGSon wjpCommonLocalGSon : localDataList) {
            BriefInfo briefInfo = new BriefInfo();

            briefInfo.setKey(getKey(wjpCommonLocalGSon.getRegion_id(), wjpCommonLocalGSon.getCity_en()));
            briefInfo.setName(wjpCommonLocalGSon.getCity_ja());
            briefInfo.setNameEng(wjpCommonLocalGSon.getCity_en());
            briefInfo.setState(adjustState(wjpCommonLocalGSon.getState_ja(), wjpCommonLocalGSon.getCountry_ja()));
            briefInfo.setStateEng(adjustState(wjpCommonLocalGSon.getState_en(), wjpCommonLocalGSon.getCountry_en()));
            briefInfo.setCountry(wjpCommonLocalGSon.getCountry_ja());
            briefInfo.setCountryEng(wjpCommonLocalGSon.getCountry_en());
            briefInfo.setLocation(wjpCommonLocalGSon.getRegion_id());
            briefInfo.setLatitude(wjpCommonLocalGSon.getLat());
            briefInfo.setLongitude(wjpCommonLocalGSon.getLon());
            briefInfo.setIsDayOrNight(3);
            briefInfo.setCurrentTemp(ParserUtil.getFloatValue(wjpCommonLocalGSon.getTemp()));
            briefInfo.setHighTemp(ParserUtil.getFloatValue(wjpCommonLocalGSon.getMax_temp()));
            briefInfo.setLowTemp(ParserUtil.getFloatValue(wjpCommonLocalGSon.getMin_temp()));
            briefInfo.setIconNum(ParserUtil.getIntValue(wjpCommonLocalGSon.getIcon()));
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));
            briefInfoList.add(briefInfo);
        }

        return briefInfoList;
    }

    /**
     * Adds one LifeIndexInfo for each sub-item present in the category block, each tagged with the
     * given category value and URL. The order of the checks below sets the order in which entries
     * are appended. It returns false only when the block itself is null; a non-null block with no
     * items still returns true.
     */
    private static boolean getCategoryGSon(WeatherInfo weatherInfo, String lifeIndexUrl, int category, WJPCategoryGSon categoryGSon) {
        if (categoryGSon == null) {
            return false;
        } else {
            if (categoryGSon.getSunrise() != null) {
                WJPSubDataGSon sunrise = categoryGSon.getSunrise();
                LifeIndexInfo info = setCategoryData(weatherInfo, sunrise, LifeIndexInfo.TYPE.SUNRISE, category, lifeIndexUrl);
                // The text is the sunrise "HH:mm" string parsed to epoch milliseconds in the
                // location's zone; concatenating "" turns the long into a String. The numeric
                // value stays as setCategoryData parsed it.
                info.setText(ParserUtil.getEpochTime( "HH:mm", sunrise.getValue(), weatherInfo.getTimeZone()) +
                        "");
            }
            if (categoryGSon.getSunset() != null) {
                WJPSubDataGSon sunset = categoryGSon.getSunset();
                LifeIndexInfo info = setCategoryData(weatherInfo, sunset, LifeIndexInfo.TYPE.SUNSET, category, lifeIndexUrl);
                info.setText(ParserUtil.getEpochTime("HH:mm", sunset.getValue(), weatherInfo.getTimeZone()) +
                        "");
            }
            if (categoryGSon.getUvi() != null) {
                WJPSubDataGSon uv = categoryGSon.getUvi();
                setCategoryData(weatherInfo, uv, LifeIndexInfo.TYPE.UV, category, lifeIndexUrl);
            }
            // A wind entry needs both speed and direction. The value is overwritten with the
            // rounded float speed, and the text is the compass point from the direction in
            // degrees, e.g. 200 gives "S". WIND_SPEED has no case in getLifeIndexLevel, so its
            // level is 0.
            if (categoryGSon.getWspd() != null && categoryGSon.getWdir() != null) {
                WJPSubDataGSon windSpeed = categoryGSon.getWspd();
                WJPSubDataGSon windDirect = categoryGSon.getWdir();
                LifeIndexInfo info = setCategoryData(weatherInfo, windSpeed, LifeIndexInfo.TYPE.WIND_SPEED, category, lifeIndexUrl);
                info.setValue(Math.round(ParserUtil.getFloatValue(windSpeed.getValue())));
                info.setText(convertWindDirection(ParserUtil.getFloatValue(windDirect.getValue())));
            }
            // As with wind, the value becomes the rounded float reading, e.g. "64.6" becomes 65.
            // HUMIDITY has no level case, so its level is 0.
            if (categoryGSon.getHumi() != null) {
                WJPSubDataGSon humi = categoryGSon.getHumi();
                LifeIndexInfo info = setCategoryData(weatherInfo, humi, LifeIndexInfo.TYPE.HUMIDITY, category, lifeIndexUrl);
                info.setValue(Math.round(ParserUtil.getFloatValue(humi.getValue())));
            }
            if (categoryGSon.getPm25() != null) {
                WJPSubDataGSon fineDust = categoryGSon.getPm25();
                setCategoryData(weatherInfo, fineDust, LifeIndexInfo.TYPE.PM2_5, category, lifeIndexUrl);
            }
            if (categoryGSon.getRunning_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getRunning_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.JOGGING, category, lifeIndexUrl);
            }
            if (categoryGSon.getWaterpipefreeze_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getWaterpipefreeze_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.FREEZE_BURST, category, lifeIndexUrl);
            }
            if (categoryGSon.getCold_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getCold_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.COLD, category, lifeIndexUrl);
            }
            if (categoryGSon.getFire_pre_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getFire_pre_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.FIRE_PREVENTION, category, lifeIndexUrl);
            }
            if (categoryGSon.getLaundry_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getLaundry_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.LAUNDRY, category, lifeIndexUrl);
            }
            if (categoryGSon.getGo_out_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getGo_out_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.OUTGOING, category, lifeIndexUrl);
            }
            if (categoryGSon.getDog_cat_walk_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getDog_cat_walk_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.WALK_PET, category, lifeIndexUrl);
            }
            if (categoryGSon.getUmb_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getUmb_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.UMBRELLA, category, lifeIndexUrl);
            }
            if (categoryGSon.getBeer_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getBeer_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.BEER, category, lifeIndexUrl);
            }
            if (categoryGSon.getPollen_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getPollen_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.POLLEN, category, lifeIndexUrl);
            }
            if (categoryGSon.getFlower_viewing_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getFlower_viewing_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.FLOWER_BLOSSOM_VIEW, category, lifeIndexUrl);
            }
            if (categoryGSon.getTemp_hum_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getTemp_hum_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.DISCOMFORT, category, lifeIndexUrl);
            }
            if (categoryGSon.getIce_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getIce_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.ICECREAM, category, lifeIndexUrl);
            }
            if (categoryGSon.getHeatstroke() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getHeatstroke();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.HEAT_STROKE, category, lifeIndexUrl);
            }
            if (categoryGSon.getRainbow_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getRainbow_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.RAINBOW, category, lifeIndexUrl);
            }
            if (categoryGSon.getFruit_pick_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getFruit_pick_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.FRUIT_PICK, category, lifeIndexUrl);
            }
            if (categoryGSon.getSunset_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getSunset_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.SUNSET_INDEX, category, lifeIndexUrl);
            }
            if (categoryGSon.getSports_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getSports_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.SPORTS, category, lifeIndexUrl);
            }
            if (categoryGSon.getWind_chill_idx() != null) {
                WJPSubDataGSon dataGSon = categoryGSon.getWind_chill_idx();
                setCategoryData(weatherInfo, dataGSon, LifeIndexInfo.TYPE.SENSORY_TEMP, category, lifeIndexUrl);
            }

            return true;
        }
    }

    public static String getCurrentVersion(WJPCurrentVersionGSon currentVersionGSon) {
        return currentVersionGSon.getVersion();
    }

    /**
     * Produces one CityDBInfoJP per row. The envelope's version and count are copied into every
     * row, and each state is joined with its country through adjustState.
     */
    @Deprecated
    public static List<CityDBInfoJP> getDBUpdate(WJPDBUpdateGSon dbUpdateGSon) {
        List<CityDBInfoJP> cityDBInfoJPList = new ArrayList<CityDBInfoJP>();

        for (WJPRowGSon wjpRowGSon : dbUpdateGSon.getRow()) {
            CityDBInfoJP cityDBInfoJP = new CityDBInfoJP();

            cityDBInfoJP.setVersion(ParserUtil.getIntValue(dbUpdateGSon.getVer()));
            cityDBInfoJP.setCount(ParserUtil.getIntValue(dbUpdateGSon.getCnt()));
            cityDBInfoJP.setStatus(wjpRowGSon.getStatus());
            cityDBInfoJP.setIndex(ParserUtil.getIntValue(wjpRowGSon.getIdx()));
            cityDBInfoJP.setCode(wjpRowGSon.getCode());
            cityDBInfoJP.setCity_EN(wjpRowGSon.getCity_EN());
            cityDBInfoJP.setState_EN(adjustState(wjpRowGSon.getState_EN(), wjpRowGSon.getCountry_EN()));
            cityDBInfoJP.setCountry_EN(wjpRowGSon.getCountry_EN());
            cityDBInfoJP.setCity_JA(wjpRowGSon.getCity_JA());
            cityDBInfoJP.setState_JA(adjustState(wjpRowGSon.getState_JA(), wjpRowGSon.getCountry_JA()));
            cityDBInfoJP.setCountry_JA(wjpRowGSon.getCountry_JA());
            cityDBInfoJP.setLatitude(wjpRowGSon.getLatitude());
            cityDBInfoJP.setLongitude(wjpRowGSon.getLongitude());
            cityDBInfoJP.setPostCode(wjpRowGSon.getPost());
            cityDBInfoJPList.add(cityDBInfoJP);
        }

        return cityDBInfoJPList;
    }

    /**
     * Adds the six daily entries. A calendar in the location's zone is first set to the start of
     * the local day and then moved to day1's month and date, so the first entry gets that date and
     * each later call adds a day. weatherInfo must already hold its time and time zone, and day1
     * must be non-null because its month and day are read directly.
     */
    protected static void getDailyForecast(WeatherInfo weatherInfo, WJPCommonLocalGSon localGSon) {
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        cal.setTimeInMillis(weatherInfo.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);

        int startMonth = ParserUtil.getIntValue(localGSon.getDay1().getMon());
        int startDate = ParserUtil.getIntValue(localGSon.getDay1().getDay());

        final int currMonth = cal.get(Calendar.MONTH);

        // Handles a year boundary between the device's current date and day1. For example, the
        // current month is January (MONTH 0) and day1 is in December (12): the year goes back by
        // one. If the current month is December (11) and day1 is in January, it goes forward by
        // one.
        if (startMonth == 12 && currMonth == 0) {
            cal.add(Calendar.YEAR, -1);
        } else if (currMonth == 11 && startMonth == 1) {
            cal.add(Calendar.YEAR, 1);
        }

        // Calendar.MONTH is zero-based while the feed month is one-based, so 12 becomes 11.
        cal.set(Calendar.MONTH, startMonth - 1);
        cal.set(Calendar.DATE, startDate);

        // Order matters: each call advances the shared calendar by one day, so day1 to day6 get
        // consecutive dates.
        addDailyForecastItem(cal, weatherInfo, localGSon.getDay1(), localGSon);
        addDailyForecastItem(cal, weatherInfo, localGSon.getDay2(), localGSon);
        addDailyForecastItem(cal, weatherInfo, localGSon.getDay3(), localGSon);
        addDailyForecastItem(cal, weatherInfo, localGSon.getDay4(), localGSon);
        addDailyForecastItem(cal, weatherInfo, localGSon.getDay5(), localGSon);
        addDailyForecastItem(cal, weatherInfo, localGSon.getDay6(), localGSon);
    }

    /**
     * Fills only identity and position fields (key, names, state, country, coordinates); no
     * weather data is read.
     */
    public static WeatherInfo getGeoPosition(WJPCommonLocalGSon localGSon) {
        WeatherInfo weatherInfo = new WeatherInfo();

        weatherInfo.setKey(getKey(localGSon.getCode(), localGSon.getEngName()));
        weatherInfo.setLocation(localGSon.getCode());
        weatherInfo.setName(localGSon.getName());
        weatherInfo.setNameEng(localGSon.getEngName());
        weatherInfo.setState(adjustState(localGSon.getState(), localGSon.getCountry()));
        weatherInfo.setStateEng(adjustState(localGSon.getEngState(), localGSon.getEngCountry()));
        weatherInfo.setCountry(localGSon.getCountry());
        weatherInfo.setCountryEng(localGSon.getEngCountry());
        weatherInfo.setLatitude(localGSon.getLat());
        weatherInfo.setLongitude(localGSon.getLon());

        return weatherInfo;
    }

    /**
     * Appends up to sixteen hourly entries, skipping null hour blocks. All of them share one
     * calendar in the location's zone, created at the current time and used to resolve each
     * block's month, day and hour. It always returns true.
     */
    protected static boolean getHourlyForecast(WeatherInfo weatherInfo, WJPCommonLocalGSon localGSon) {
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));

        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour1(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour2(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour3(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour4(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour5(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour6(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour7(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour8(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour9(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour10(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour11(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour12(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour13(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour14(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour15(), localGSon);
        addHourlyForecastItem(cal, weatherInfo, localGSon.getHour16(), localGSon);

        return true;
    }

    /**
     * Builds "code:engName", e.g. code "X1" and name "Foo" give "X1:Foo". If the English name is
     * null or empty, the code alone is the key.
     */
    public static String getKey(String code, String engName) {
        String key;
        if (!TextUtils.isEmpty(engName)) {
            key = code + ":" + engName;
        } else {
            key = code;
        }

        return key;
    }

    /**
     * Maps a life-index type and value to a level code through bands with inclusive upper limits.
     * For example, UV 6 fails 2 >= 6 and 5 >= 6, meets 7 >= 6, and gives 114. Types without a case
     * return 0. A fractional value between two bands, such as 69.5 for PM2.5, matches no branch
     * and also yields 0.
     */
    protected static int getLifeIndexLevel(int type, float value) {
        switch(type) {
            case LifeIndexInfo.TYPE.UV: // UV index
                if (2 >= value) {
                    return 112;
                } else if (5 >= value) {
                    return 113;
                } else if (7 >= value) {
                    return 114;
                } else if (10 >= value) {
                    return 115;
                } else if (10 < value) {
                    return 116;
                }
                break;

            // PM2.5 and POLLEN return the same codes 191 to 193, but their thresholds differ:
            // 34/69/70 here and 25/50/51 for pollen.
            case LifeIndexInfo.TYPE.PM2_5: // PM2.5
                if (34 >= value) {
                    return 191;
                } else if (69 >= value) {
                    return 192;
                } else if (70 <= value) {
                    return 193;
                }
                break;

            // These ten indices share one five-band scale with limits 19, 39, 59 and 79, returning
            // 122 to 126; e.g. 45 gives 124.
            case LifeIndexInfo.TYPE.SPORTS:
            case LifeIndexInfo.TYPE.LAUNDRY:
            case LifeIndexInfo.TYPE.OUTGOING:
            case LifeIndexInfo.TYPE.WALK_PET:
            case LifeIndexInfo.TYPE.BEER:
            case LifeIndexInfo.TYPE.FLOWER_BLOSSOM_VIEW:
            case LifeIndexInfo.TYPE.ICECREAM:
            case LifeIndexInfo.TYPE.RAINBOW:
            case LifeIndexInfo.TYPE.FRUIT_PICK:
            case LifeIndexInfo.TYPE.JOGGING:
                if (19 >= value) {
                    return 122;
                } else if (39 >= value) {
                    return 123;
                } else if (59 >= value) {
                    return 124;
                } else if (79 >= value) {
                    return 125;
                } else if (80 <= value) {
                    return 126;
                }
                break;

            // Same band limits as the activity indices, but returning 111 to 115.
            case LifeIndexInfo.TYPE.DISCOMFORT:
            case LifeIndexInfo.TYPE.SUNSET_INDEX:
                if (19 >= value) {
                    return 111;
                } else if (39 >= value) {
                    return 112;
                } else if (59 >= value) {
                    return 113;
                } else if (79 >= value) {
                    return 114;
                } else if (80 <= value) {
                    return 115;
                }
                break;

            // Wind chill uses its own limits of 3, 24, 34 and 59, e.g. 30 gives 163.
            case LifeIndexInfo.TYPE.SENSORY_TEMP: // wind chill
                if (3 >= value) {
                    return 161;
                } else if (24 >= value) {
                    return 162;
                } else if (34 >= value) {
                    return 163;
                } else if (59 >= value) {
                    return 164;
                } else if (60 <= value) {
                    return 165;
                }
                break;

            case LifeIndexInfo.TYPE.FREEZE_BURST:
            case LifeIndexInfo.TYPE.COLD:
            case LifeIndexInfo.TYPE.FIRE_PREVENTION:
                if (19 >= value) {
                    return 181;
                } else if (39 >= value) {
                    return 182;
                } else if (59 >= value) {
                    return 183;
                } else if (79 >= value) {
                    return 184;
                } else if (80 <= value) {
                    return 185;
                }
                break;

            case LifeIndexInfo.TYPE.POLLEN: // pollen
                if (25 >= value) {
                    return 191;
                } else if (50 >= value) {
                    return 192;
                } else if (51 <= value) {
                    return 193;
                }
                break;

            case LifeIndexInfo.TYPE.UMBRELLA: // umbrella
                if (19 >= value) {
                    return 171;
                } else if (39 >= value) {
                    return 172;
                } else if (59 >= value) {
                    return 173;
                } else if (79 >= value) {
                    return 174;
                } else if (80 <= value) {
                    return 175;
                }
                break;
        }
        return 0;
    }

    /**
     * Builds a complete WeatherInfo for one location. The time zone is derived from the current
     * GMT offset, and the time is then parsed from the feed's date and time strings as "yyyyMMdd
     * HH:mm" in that zone. Later steps depend on those fields: sunrise and sunset, hourly
     * day/night flags and the daily calendar. It finishes by adding life-index entries from up to
     * four category blocks.
     */
    public static WeatherInfo getLocalWeather(WJPCommonLocalGSon localGSon) {
        WeatherInfo weatherInfo = new WeatherInfo();

        weatherInfo.setKey(getKey(localGSon.getCode(), localGSon.getEngName()));
        weatherInfo.setName(localGSon.getName());
        weatherInfo.setNameEng(localGSon.getEngName());
        weatherInfo.setState(adjustState(localGSon.getState(), localGSon.getCountry()));
        weatherInfo.setStateEng(adjustState(localGSon.getEngState(), localGSon.getEngCountry()));
        weatherInfo.setCountry(localGSon.getCountry());
        weatherInfo.setCountryEng(localGSon.getEngCountry());
        weatherInfo.setLocation(localGSon.getCode());
        weatherInfo.setLatitude(localGSon.getLat());
        weatherInfo.setLongitude(localGSon.getLon());
        weatherInfo.setHasLifeIndex(localGSon.getHasidx());
        //date;
        weatherInfo.setTime(System.currentTimeMillis());
        // TimeZone
        weatherInfo.setTimeZone(ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(localGSon.getCurrentGmtOffset())));
        // local Time
        weatherInfo.setTime(ParserUtil.getEpochTime("yyyyMMdd HH:mm", localGSon.getDate() + " " + localGSon.getTime(), weatherInfo.getTimeZone()));

        // Only the exact string "1" marks daylight saving; null or any other value gives false.
        weatherInfo.setIsDaylightSaving("1".equals(localGSon.getObsDaylight()));

        weatherInfo.setUpdateTime(System.currentTimeMillis());

        // Sunrise and sunset are parsed as "HH:mm" in the zone set above, so they must come after
        // it. They must also come before getHourlyForecast, whose day/night check reads them;
        // without a detail block they keep their defaults.
        WJPCategoryGSon detailInfoGson = localGSon.getDetailinfo();
        if (detailInfoGson != null) {
            if (detailInfoGson.getSunrise() != null) {
                weatherInfo.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", detailInfoGson.getSunrise().getValue(), weatherInfo.getTimeZone()));
            }
            if (detailInfoGson.getSunset() != null) {
                weatherInfo.setSunSetTime(ParserUtil.getEpochTime("HH:mm", detailInfoGson.getSunset().getValue(), weatherInfo.getTimeZone()));
            }
        }

        weatherInfo.setIsDayOrNight(3);
        weatherInfo.setCurrentTemp(ParserUtil.getTemp(localGSon.getTemp()));
        weatherInfo.setFeelsLikeTemp(ParserUtil.getTemp(localGSon.getFeel()));
        weatherInfo.setHighTemp(ParserUtil.getFloatValue(localGSon.getMaxt()));
        weatherInfo.setLowTemp(ParserUtil.getFloatValue(localGSon.getMint()));
        weatherInfo.setIconNum(ParserUtil.getIntValue(localGSon.getWx()));
        weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));
        weatherInfo.setWeatherText("");
        // A null short comment is stored as "" so the forecast text is never null.
        weatherInfo.setForecastText(localGSon.getShort_comment() == null ? "" : localGSon.getShort_comment());

        // When the URL block is missing, each of these four URLs becomes "".
        WJPUrlGSon urls = localGSon.getUrls();
        weatherInfo.setUrl(urls != null ? urls.getForecast() : "");
        weatherInfo.setPrivacy(urls != null ? urls.getPrivacy() : "");
        weatherInfo.setBroadcastUrl(urls != null ? urls.getBroadcast() : "");
        weatherInfo.set10minUrl(urls != null ? urls.getTenmin() : "");

        weatherInfo.setHasLifeIndex(localGSon.getHasidx());

        // The feed gives one precipitation probability, and it is stored for both day and night.
        weatherInfo.setDayPrecipitationProbability(ParserUtil.getIntValue(localGSon.getPop()));
        weatherInfo.setNightPrecipitationProbability(ParserUtil.getIntValue(localGSon.getPop()));

        // Both forecast builders read the time, time zone and sun times set above, so they must
        // stay after those setters.
        getHourlyForecast(weatherInfo, localGSon);
        getDailyForecast(weatherInfo, localGSon);

        String lifeIndexUrl = "";
        if (localGSon.getUrls() != null) {
            lifeIndexUrl = localGSon.getUrls().getIndex();
        }

        // The lifeindex block is read only when the location is flagged as having life-index data.
        // The detail, air and widget blocks are always attempted, and null ones add nothing. Each
        // block gets its own category value, 1, 2, 4 or 8, so entries can be told apart by source.
        if (weatherInfo.hasLifeIndex()) {
            getCategoryGSon(weatherInfo, lifeIndexUrl, 1, localGSon.getLifeindex());
        }

        // The detail block also supplies SUNRISE and SUNSET entries whose text holds the parsed
        // times.
        getCategoryGSon(weatherInfo, lifeIndexUrl, 2, localGSon.getDetailinfo());
        getCategoryGSon(weatherInfo, lifeIndexUrl, 4, localGSon.getAir());
        getCategoryGSon(weatherInfo, lifeIndexUrl, 8, localGSon.getWidget());

        SLog.d("", " " + weatherInfo.toSimpleString());

        return weatherInfo;
    }

    /**
     * Converts each entry with the single-object overload, keeping input order; an empty list
     * gives an empty result.
     */
    public static List<WeatherInfo> getLocalWeather(List<WJPCommonLocalGSon> localDataList) {
        List<WeatherInfo> weatherInfoList = new ArrayList<WeatherInfo>();

        for (WJPCommonLocalGSon wjpCommonLocalGSon : localDataList) {
            weatherInfoList.add(getLocalWeather(wjpCommonLocalGSon));
        }

        return weatherInfoList;
    }

    /**
     * Builds one BriefInfo per entry from the code/name field set, computing a time zone for each
     * entry from its own GMT offset. The day/night flag compares the device's current time with
     * that entry's sunrise and sunset parsed in its zone. The forecast URL is stored only when
     * present and non-empty, otherwise "".
     */
    public static List<BriefInfo> getMarkerData(List<WJPCommonLocalGSon> localDataList) {
        List<BriefInfo> briefInfoList = new ArrayList<BriefInfo>();

        for (WJPCommonLocalGSon wjpCommonLocalGSon: localDataList) {
            BriefInfo briefInfo = new BriefInfo();

            briefInfo.setKey(getKey(wjpCommonLocalGSon.getCode(), wjpCommonLocalGSon.getEngName()));
            briefInfo.setName(wjpCommonLocalGSon.getName());
            briefInfo.setNameEng(wjpCommonLocalGSon.getEngName());
            briefInfo.setState(adjustState(wjpCommonLocalGSon.getState(), wjpCommonLocalGSon.getCountry()));
            briefInfo.setStateEng(adjustState(wjpCommonLocalGSon.getEngState(), wjpCommonLocalGSon.getEngCountry()));
            briefInfo.setCountry(wjpCommonLocalGSon.getCountry());
            briefInfo.setCountryEng(wjpCommonLocalGSon.getEngCountry());
            briefInfo.setLocation(wjpCommonLocalGSon.getCode());
            briefInfo.setLatitude(wjpCommonLocalGSon.getLat());
            briefInfo.setLongitude(wjpCommonLocalGSon.getLon());
            String timeZone = ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(wjpCommonLocalGSon.getCurrentGmtOffset()));
            briefInfo.setTimeZone(timeZone);
            long sunRise = ParserUtil.getEpochTime("HH:mm", wjpCommonLocalGSon.getSunrise(), timeZone);
            long sunSet = ParserUtil.getEpochTime("HH:mm", wjpCommonLocalGSon.getSunset(), timeZone);
            briefInfo.setIsDayOrNight(Util.checkDayOrNight(System.currentTimeMillis(), sunRise, sunSet));
            briefInfo.setCurrentTemp(ParserUtil.getTemp(wjpCommonLocalGSon.getTemp()));
            briefInfo.setHighTemp(ParserUtil.getFloatValue(wjpCommonLocalGSon.getMaxt()));
            briefInfo.setLowTemp(ParserUtil.getFloatValue(wjpCommonLocalGSon.getMint()));
            briefInfo.setIconNum(ParserUtil.getIntValue(wjpCommonLocalGSon.getWx()));
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));
            WJPUrlGSon urls = wjpCommonLocalGSon.getUrls();
            briefInfo.setUrl(urls != null && !TextUtils.isEmpty(urls.getForecast()) ? urls.getForecast() : "");
            briefInfoList.add(briefInfo);
        }

        return briefInfoList;
    }

    /**
     * Produces one RecommendInfo per city in list order. The key is built from the location id and
     * English city name, while the location keeps the raw id.
     */
    public static List<RecommendInfo> getRecommendCities(WJPRecommendGSon recommendGSon) {
        List<RecommendInfo> recommendInfoList = new ArrayList<RecommendInfo>();

        for (WJPRecommendCityGSon wjpRecommendCityGSon : recommendGSon.getCities()) {
            RecommendInfo recommendInfo = new RecommendInfo();
            recommendInfo.setKey(getKey(wjpRecommendCityGSon.getLoc(), wjpRecommendCityGSon.getCity_en()));
            recommendInfo.setLocation(wjpRecommendCityGSon.getLoc());
            recommendInfo.setName(wjpRecommendCityGSon.getCity_ja());
            recommendInfo.setNameEng(wjpRecommendCityGSon.getCity_en());
            recommendInfo.setState(adjustState(wjpRecommendCityGSon.getState_ja(), wjpRecommendCityGSon.getCountry_ja()));
            recommendInfo.setStateEng(adjustState(wjpRecommendCityGSon.getState_en(), wjpRecommendCityGSon.getCountry_en()));
            recommendInfo.setCountry(wjpRecommendCityGSon.getCountry_ja());
            recommendInfo.setCountryEng(wjpRecommendCityGSon.getCountry_en());
            recommendInfoList.add(recommendInfo);
        }

        return recommendInfoList;
    }

    /**
     * Copies the report fields one to one. The key here is the city id as given, not built through
     * getKey.
     */
    public static ReportWrongCityInfo getReportWrongCity(WJPReportWrongCityGSon reportWrongCityGSon) {
        ReportWrongCityInfo reportWrongCityInfo = new ReportWrongCityInfo();

        reportWrongCityInfo.setAsis(reportWrongCityGSon.getAsis());
        reportWrongCityInfo.setTobe(reportWrongCityGSon.getTobe());
        reportWrongCityInfo.setCode(reportWrongCityGSon.getCode());
        reportWrongCityInfo.setComment(reportWrongCityGSon.getEtc());
        reportWrongCityInfo.setKey(reportWrongCityGSon.getCityid());
        reportWrongCityInfo.setLatitude(reportWrongCityGSon.getLat());
        reportWrongCityInfo.setLongitude(reportWrongCityGSon.getLon());
        reportWrongCityInfo.setMessage(reportWrongCityGSon.getMessage());

        return reportWrongCityInfo;
    }

    /**
     * Produces one SearchInfo per result. The administrative area, country and location
     * sub-objects are dereferenced directly, so each must be non-null. The key goes through getKey
     * while the location keeps the raw key.
     */
    public static List<SearchInfo> getSearch(List<WJPSearchGSon> searchGSonList) {
        List<SearchInfo> searchInfoList = new ArrayList<SearchInfo>();

        for (WJPSearchGSon wjpSearchGSon : searchGSonList) {
            SearchInfo searchInfo = new SearchInfo();

            searchInfo.setKey(getKey(wjpSearchGSon.getKey(), wjpSearchGSon.getEngName()));
            searchInfo.setName(wjpSearchGSon.getLocalizedName());
            searchInfo.setNameEng(wjpSearchGSon.getEngName());
            searchInfo.setState(adjustState(wjpSearchGSon.getAdministrativeArea().getLocalizedName(), wjpSearchGSon.getCountry().getLocalizedName()));
            searchInfo.setStateEng(adjustState(wjpSearchGSon.getAdministrativeArea().getEngName(), wjpSearchGSon.getCountry().getEngName()));
            searchInfo.setCountry(wjpSearchGSon.getCountry().getLocalizedName());
            searchInfo.setCountryEng(wjpSearchGSon.getCountry().getEngName());
            searchInfo.setLocation(wjpSearchGSon.getKey());
            searchInfo.setLatitude(wjpSearchGSon.getLoc().getLat());
            searchInfo.setLongitude(wjpSearchGSon.getLoc().getLon());
            searchInfoList.add(searchInfo);
        }

        return searchInfoList;
    }

    /**
     * Delegates to ParserUtil with 6, the same number of day blocks getDailyForecast reads.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedDailyInfo(weatherInfo, 6);
    }

    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedHourlyInfo(weatherInfo, 0, 6);
    }

    /**
     * Pairs the two lists by position: the i-th GSON entry sets the previous day's high and low on
     * the i-th WeatherInfo. weatherInfoList must hold at least as many entries as localGSonList,
     * or get throws IndexOutOfBoundsException. It always returns true.
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> weatherInfoList, List<WJPCommonLocalGSon> localGSonList) {
        int i = 0;
        for(WJPCommonLocalGSon wjpCommonLocalGSon : localGSonList) {
            WeatherInfo weatherInfo = weatherInfoList.get(i);

            weatherInfo.setYesterdayHighTemp(ParserUtil.getTemp(wjpCommonLocalGSon.getMaxt()));
            weatherInfo.setYesterdayLowTemp(ParserUtil.getTemp(wjpCommonLocalGSon.getMint()));
            ++i;
        }

        return true;
    }

    /**
     * Creates one LifeIndexInfo, appends it to weatherInfo and returns it so callers can override
     * its text or value. The level is computed here from the integer-parsed value. A caller that
     * later replaces the value, as wind and humidity do, leaves this level unchanged.
     */
    private static LifeIndexInfo setCategoryData(WeatherInfo weatherInfo, WJPSubDataGSon dataInfo, int type, int category, String url) {
        LifeIndexInfo info = new LifeIndexInfo();

        info.setType(type);
        info.setPriority(ParserUtil.getIntValue(dataInfo.getPriority()));
        info.setUrl(url);
        info.setCategory(category);
        info.setValue(ParserUtil.getIntValue(dataInfo.getValue()));
        info.setLevel(getLifeIndexLevel(info.getType(), info.getValue()));

        weatherInfo.addLifeIndexList(info);

        return info;
    }
}
