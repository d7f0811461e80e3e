/*
 * Converts deserialized weather-service responses into the app's info objects: full weather
 * records, brief map markers, search and recommendation results, theme lists, broadcast entries
 * and wrong-city report results. The main path is getLocalWeather. It fills location and current
 * conditions on a WeatherInfo, derives its time zone and observation time, then appends hourly
 * forecasts, daily forecasts and life-index entries. That order matters because the forecast
 * builders read the time zone, time, sunrise, sunset and life-index flag already stored on the
 * WeatherInfo. getLifeIndexLevel turns raw index values or levels into level codes and is shared
 * by the forecast builders and setCategoryData. Every method is static and the class keeps no
 * fields, so calls share no state.
 */
package com.samsung.android.weather.network.v2.response;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.WNIRecommendGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.WNIReportWrongCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.WNISearchGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIBroadcastGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICityGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIRecommendCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIUrlGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.sub.WNISubDataGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WNIParser {
    /**
     * Builds one DailyInfo from a day entry and appends it to locationInfo. The entry is stamped
     * with the calendar's current time, and the calendar is then moved forward one day, so the
     * caller must position the calendar on the first forecast date before the first call. The day
     * entry must be non-null because it is read without a check.
     */
    protected static void addDailyForecastItem(Calendar calendar, WeatherInfo locationInfo, WNIDayGSon day, WNICommonLocalGSon gSon) {
        DailyInfo forecast = new DailyInfo();
        forecast.setTime(calendar.getTimeInMillis());
        // The shared calendar is advanced after its time is read, so the order of calls fixes the
        // dates: the first call gets the starting date, the second gets the next day, and so on.
        calendar.add(Calendar.DATE, 1);
        forecast.setHighTemp(ParserUtil.getTemp(day.getMaxt()));
        forecast.setLowTemp(ParserUtil.getTemp(day.getMint()));
        // The daytime weather code feeds both the main icon and the day icon, so the two always
        // match; only the night icon comes from a separate field.
        forecast.setIconNum(ParserUtil.getIntValue(day.getWx_day()));
        forecast.setConvertedIconNum(IconNumConverter.getConvertedIconNum(forecast.getIconNum()));
        forecast.setIconDayNum(ParserUtil.getIntValue(day.getWx_day()));
        forecast.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(forecast.getIconDayNum()));
        forecast.setIconNightNum(ParserUtil.getIntValue(day.getWx_night()));
        forecast.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(forecast.getIconNightNum()));
        forecast.setWeatherText("");
        forecast.setProbability(ParserUtil.getIntValue(day.getPop()));
        WNIUrlGSon urls = gSon.getUrls();
        // When the response has no url block, the forecast gets an empty URL instead of null.
        forecast.setUrl(urls != null ? urls.getDaily() : "");
        forecast.setPM10(ParserUtil.getFloatValue(day.getPm10()));
        forecast.setPM25(ParserUtil.getFloatValue(day.getPm25()));
        // hasLifeIndex must already be set on locationInfo; getLocalWeather sets it before calling
        // the forecast builders, and moving that call later would silently drop these levels.
        if (locationInfo.hasLifeIndex() && day.getPm10Level() != null) {
            // The level is parsed as an int and mapped through getLifeIndexLevel. For PM10, levels
            // 1 to 4 become 125, 124, 122 and 121; any other level is logged and yields 0.
            forecast.setPM10Level(getLifeIndexLevel(LifeIndexInfo.TYPE.PM10, ParserUtil.getIntValue(day.getPm10Level())));
        }
        if (locationInfo.hasLifeIndex() && day.getPm25Level() != null) {
            forecast.setPM25Level(getLifeIndexLevel(LifeIndexInfo.TYPE.PM2_5, ParserUtil.getIntValue(day.getPm25Level())));
        }
        locationInfo.addDailyInfoList(forecast);
    }

    /**
     * Builds one HourlyInfo and appends it to locationInfo. A null hour entry is skipped, so
     * missing hours shorten the list instead of leaving empty slots. The timestamp is produced by
     * ParserUtil from the entry's yyyyMMdd date, parsed in the location's time zone, together with
     * its hour.
     */
    protected static void addHourlyForecastItem(Calendar calendar, WeatherInfo locationInfo, WNIHourGSon hour, WNICommonLocalGSon gSon) {
        if (hour != null) {
            HourlyInfo forecast = new HourlyInfo();
            forecast.setTime(ParserUtil.getEpochTime(calendar,
                    ParserUtil.getEpochTime("yyyyMMdd", hour.getDate(), locationInfo.getTimeZone()),
                    ParserUtil.getIntValue(hour.getHour())));
            // Day or night is judged against the sunrise and sunset times already stored on
            // locationInfo, so those must be set before this method runs, as getLocalWeather does.
            forecast.setIsDayOrNight(Util.checkDayOrNight(forecast.getTime(), locationInfo.getSunRiseTime(), locationInfo.getSunSetTime()));
            forecast.setCurrentTemp(ParserUtil.getTemp(hour.getTemp()));
            forecast.setIconNum(ParserUtil.getIntValue(hour.getWx()));
            forecast.setConvertedIconNum(IconNumConverter.getConvertedIconNum(forecast.getIconNum()));
            forecast.setRainProbability(ParserUtil.getIntValue(hour.getPop()));
            // The int cast truncates the precipitation, so 2.7 becomes 2. Wind speed on the next
            // lines is rounded instead, so 2.5 becomes 3.
            forecast.setRainPrecipitation((int) ParserUtil.getFloatValue(hour.getPrec()));
            // The 0 to 360 degree wind direction becomes an eight-point compass label through
            // convertWindDirection.
            forecast.setWindDirection(convertWindDirection(ParserUtil.getFloatValue(hour.getWdir_360())));
            forecast.setWindSpeed(Math.round(ParserUtil.getFloatValue(hour.getWspd())));
            forecast.setHumidity(ParserUtil.getIntValue(hour.getHumi()));

            WNIUrlGSon urls = gSon.getUrls();
            forecast.setUrl(urls != null ? urls.getHourly() : "");
            // PM2.5 data is added only when the location has life indexes and the hour carries a
            // pm25f value. The value is rounded to a whole number, and the level comes from the
            // separate pm25 level field.
            if (locationInfo.hasLifeIndex() && hour.getPm25f() != null) {
                forecast.setPm25f(Math.round(ParserUtil.getFloatValue(hour.getPm25f())));
                forecast.setPm25fLevel(getLifeIndexLevel(LifeIndexInfo.TYPE.PM2_5, ParserUtil.getIntValue(hour.getPm25Level())));
            }

            locationInfo.addHourlyInfoList(forecast);
        }
    }

    /**
     * Builds the displayed state text from a country and a state; both arguments must be non-null
     * because isEmpty is called on them directly. A state of "NA" counts as absent. If only the
     * state is usable, it is returned alone. If the state is absent, the country is returned,
     * which may itself be empty.
     */
    protected static String adjustState(String country, String state) {
        if (country.isEmpty() || state.isEmpty() || "NA".equals(state)) {
            if (country.isEmpty() && !state.isEmpty() && !"NA".equals(state)) {
                return state;
            }
            return country;
        }
        // Both parts are present here, so ("Korea", "Seoul") yields "Seoul, Korea".
        return state + ", " + country;
    }

    /**
     * Maps a bearing in degrees to one of eight compass points. Each sector is 45 degrees wide,
     * with an exclusive lower bound and an inclusive upper bound. For example, 22.5 gives N, 22.6
     * gives NE and 67.5 still gives NE.
     */
    protected static String convertWindDirection(float direction) {
        if (22.5d < ((double) direction) && ((double) direction) <= 67.5d) {
            return "NE";
        }
        if (67.5d < ((double) direction) && ((double) direction) <= 112.5d) {
            return "E";
        }
        if (112.5d < ((double) direction) && ((double) direction) <= 157.5d) {
            return "SE";
        }
        if (157.5d < ((double) direction) && ((double) direction) <= 202.5d) {
            return "S";
        }
        if (202.5d < ((double) direction) && ((double) direction) <= 247.5d) {
            return "SW";
        }
        if (247.5d < ((double) direction) && ((double) direction) <= 292.5d) {
            return "W";
        }
        if (292.5d < ((double) direction) && ((double) direction) <= 337.5d) {
            return "NW";
        }
        // Everything outside (22.5, 337.5] ends here. That covers 0 to 22.5, above 337.5, negative
        // values, values past 360 and NaN, because every comparison with NaN is false.
        return "N";
    }

    /**
     * Creates one BriefInfo per entry, in input order, keyed and located by region id.
     * Temperatures here come from temp, max_temp and min_temp through getFloatValue, whereas
     * getMarkerData reads temp, maxt and mint.
     */
    public static List<BriefInfo> getBriefData(List<WNICommonLocalGSon> list) {
        List<BriefInfo> briefs = new ArrayList<>();
        // One timestamp is taken before the loop, so every entry's day or night state is judged
        // against the same instant.
        long now = System.currentTimeMillis();
        for (WNICommonLocalGSon gSon : list) {
            BriefInfo brief = new BriefInfo();
            brief.setKey(gSon.getRegion_id());
            brief.setName(gSon.getCity_ko());
            brief.setNameEng(gSon.getCity_en());
            brief.setState(adjustState(gSon.getCountry_ko(), gSon.getState_ko()));
            brief.setStateEng(adjustState(gSon.getCountry_en(), gSon.getState_en()));
            brief.setCountry(gSon.getCountry_ko());
            brief.setCountryEng(gSon.getCountry_en());
            brief.setLocation(gSon.getRegion_id());
            brief.setLatitude(gSon.getLat());
            brief.setLongitude(gSon.getLon());

            // Only the tz text from index 4 onward is treated as the offset, so tz must have at
            // least four characters or substring throws. The offset is then turned into a
            // time-zone string used for the sunrise and sunset parsing below.
            String timeZone = ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(gSon.getTz().substring(4)));
            brief.setTimeZone(timeZone);
            // Sunrise and sunset arrive as HH:mm and are parsed in the entry's own time zone
            // before being compared with now.
            brief.setIsDayOrNight(Util.checkDayOrNight(now,
                    ParserUtil.getEpochTime("HH:mm", gSon.getSunrise(), timeZone),
                    ParserUtil.getEpochTime("HH:mm", gSon.getSunset(), timeZone)));
            brief.setCurrentTemp(ParserUtil.getFloatValue(gSon.getTemp()));
            brief.setHighTemp(ParserUtil.getFloatValue(gSon.getMax_temp()));
            brief.setLowTemp(ParserUtil.getFloatValue(gSon.getMin_temp()));
            brief.setIconNum(ParserUtil.getIntValue(gSon.getIcon()));
            brief.setConvertedIconNum(IconNumConverter.getConvertedIconNum(brief.getIconNum()));

            briefs.add(brief);
        }
        return briefs;
    }

    /**
     * Adds one LifeIndexInfo for each non-null sub-entry of a category block, always in this fixed
     * order, tagged with the given category and index URL. It returns false only when the whole
     * block is null and true otherwise, and getLocalWeather ignores the result.
     */
    private static boolean getCategoryGSon(WeatherInfo appInfo, String indexUrl, int category, WNICategoryGSon gSon) {
        if (gSon == null) {
            return false;
        }
        if (gSon.getSunrise() != null) {
            WNISubDataGSon subGSon = gSon.getSunrise();
            // The stored text is the parsed epoch time converted to a decimal string, not the
            // original HH:mm text.
            setCategoryData(appInfo, subGSon, LifeIndexInfo.TYPE.SUNRISE, category, indexUrl)
                    .setText("" + ParserUtil.getEpochTime("HH:mm", subGSon.getValue(), appInfo.getTimeZone()));
        }
        if (gSon.getSunset() != null) {
            WNISubDataGSon subGSon = gSon.getSunset();
            setCategoryData(appInfo, subGSon, LifeIndexInfo.TYPE.SUNSET, category, indexUrl)
                    .setText("" + ParserUtil.getEpochTime("HH:mm", subGSon.getValue(), appInfo.getTimeZone()));
        }
        if (gSon.getUvi() != null) {
            setCategoryData(appInfo, gSon.getUvi(), LifeIndexInfo.TYPE.UV, category, indexUrl);
        }
        if (gSon.getHumi() != null) {
            setCategoryData(appInfo, gSon.getHumi(), LifeIndexInfo.TYPE.HUMIDITY, category, indexUrl);
        }
        if (gSon.getWspd() != null) {
            WNISubDataGSon windSpeedGSon = gSon.getWspd();
            // Wind direction is read without a null check, so a block that carries wspd must also
            // carry wdir.
            WNISubDataGSon windDirectionGSon = gSon.getWdir();
            LifeIndexInfo info = setCategoryData(appInfo, windSpeedGSon, LifeIndexInfo.TYPE.WIND_SPEED, category, indexUrl);
            // This replaces the value that setCategoryData truncated with a rounded one, so 4.6 is
            // stored as 5 instead of 4. The text becomes the compass direction.
            info.setValue(Math.round(ParserUtil.getFloatValue(windSpeedGSon.getValue())));
            info.setText(convertWindDirection(ParserUtil.getFloatValue(windDirectionGSon.getValue())));
        }
        if (gSon.getVisi() != null) {
            WNISubDataGSon subGSon = gSon.getVisi();
            // This overwrites the truncated value with the full float, so a visibility of 9.5
            // stays 9.5 instead of 9.
            setCategoryData(appInfo, subGSon, LifeIndexInfo.TYPE.VISIBILITY, category, indexUrl).setValue(ParserUtil.getFloatValue(subGSon.getValue()));
        }
        if (gSon.getPm10() != null) {
            setCategoryData(appInfo, gSon.getPm10(), LifeIndexInfo.TYPE.PM10, category, indexUrl);
        }
        if (gSon.getPm25() != null) {
            setCategoryData(appInfo, gSon.getPm25(), LifeIndexInfo.TYPE.PM2_5, category, indexUrl);
        }
        if (gSon.getKhai() != null) {
            setCategoryData(appInfo, gSon.getKhai(), LifeIndexInfo.TYPE.AQI, category, indexUrl);
        }
        if (gSon.getLife_f_poison2() != null) {
            setCategoryData(appInfo, gSon.getLife_f_poison2(), LifeIndexInfo.TYPE.FOOD_POISONING, category, indexUrl);
        }
        if (gSon.getLife_putre() != null) {
            setCategoryData(appInfo, gSon.getLife_putre(), LifeIndexInfo.TYPE.PUTREFACTION, category, indexUrl);
        }
        if (gSon.getLife_hum() != null) {
            setCategoryData(appInfo, gSon.getLife_hum(), LifeIndexInfo.TYPE.DISCOMFORT, category, indexUrl);
        }
        if (gSon.getLife_freez() != null) {
            setCategoryData(appInfo, gSon.getLife_freez(), LifeIndexInfo.TYPE.FREEZE_BURST, category, indexUrl);
        }
        if (gSon.getLife_fros() != null) {
            setCategoryData(appInfo, gSon.getLife_fros(), LifeIndexInfo.TYPE.FROSTBITE, category, indexUrl);
        }
        if (gSon.getLife_cold() != null) {
            setCategoryData(appInfo, gSon.getLife_cold(), LifeIndexInfo.TYPE.COLD, category, indexUrl);
        }
        if (gSon.getLife_pollen() != null) {
            setCategoryData(appInfo, gSon.getLife_pollen(), LifeIndexInfo.TYPE.POLLEN, category, indexUrl);
        }
        if (gSon.getLife_skin() != null) {
            setCategoryData(appInfo, gSon.getLife_skin(), LifeIndexInfo.TYPE.DRY_SKIN, category, indexUrl);
        }
        if (gSon.getRunning() != null) {
            setCategoryData(appInfo, gSon.getRunning(), LifeIndexInfo.TYPE.JOGGING, category, indexUrl);
        }
        if (gSon.getCarwash() != null) {
            setCategoryData(appInfo, gSon.getCarwash(), LifeIndexInfo.TYPE.CAR_WASH, category, indexUrl);
        }
        if (gSon.getSleep_idx() != null) {
            setCategoryData(appInfo, gSon.getSleep_idx(), LifeIndexInfo.TYPE.SLEEP, category, indexUrl);
        }
        if (gSon.getUmb_idx() != null) {
            setCategoryData(appInfo, gSon.getUmb_idx(), LifeIndexInfo.TYPE.UMBRELLA, category, indexUrl);
        }
        if (gSon.getLaundry_idx() != null) {
            setCategoryData(appInfo, gSon.getLaundry_idx(), LifeIndexInfo.TYPE.LAUNDRY, category, indexUrl);
        }
        if (gSon.getLife_temp() != null) {
            setCategoryData(appInfo, gSon.getLife_temp(), LifeIndexInfo.TYPE.EXCESSIVE_HEAT, category, indexUrl);
        }
        if (gSon.getLife_s_temp() != null) {
            setCategoryData(appInfo, gSon.getLife_s_temp(), LifeIndexInfo.TYPE.SENSORY_TEMP, category, indexUrl);
        }
        return true;
    }

    /**
     * Adds six daily forecasts, day0 through day5, starting from day0's month and day in the
     * location's time zone, with the year taken from the observation time. locationInfo must
     * already have its time zone and time. hour0 and day0 through day5 must be non-null, because
     * none of them is checked. It always returns true.
     */
    protected static boolean getDailyForecast(WeatherInfo locationInfo, WNICommonLocalGSon gSon) {
        // The calendar is created in the location's zone so that midnight and the date fields are
        // local, not device time.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(locationInfo.getTimeZone()));
        calendar.setTimeInMillis(locationInfo.getTime());
        // Move the observation time to local midnight before the day0 date is applied.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // day0 supplies the first forecast date; it can differ from the observation date, so the
        // month and day come from the response rather than from the observation time.
        int month = ParserUtil.getIntValue(gSon.getDay0().getMon());
        int date = ParserUtil.getIntValue(gSon.getDay0().getDay());
        // Calendar.MONTH is zero-based. Around New Year the first
        // forecast day can fall in a different year from the observation. If day0 is December
        // while the local time is already January, the year moves back one; the reverse moves it
        // forward. For example, local January with day0 month 12 goes back a year before the month
        // is set to 11.
        int calendarMonth = calendar.get(Calendar.MONTH);
        if (month == 12 && calendarMonth == Calendar.JANUARY) {
            calendar.add(Calendar.YEAR, -1);
        } else if (calendarMonth == Calendar.DECEMBER && month == 1) {
            calendar.add(Calendar.YEAR, 1);
        }
        // day0 months are 1-based and Calendar months are 0-based, so 12 becomes 11.
        calendar.set(Calendar.MONTH, month - 1);
        // The day of month is set after the month so it applies within the month that day0 names.
        calendar.set(Calendar.DAY_OF_MONTH, date);

        // Each call advances the calendar by one day, so when day0 falls on December 31, day1 is
        // stamped January 1 of the following year.
        addDailyForecastItem(calendar, locationInfo, gSon.getDay0(), gSon);
        addDailyForecastItem(calendar, locationInfo, gSon.getDay1(), gSon);
        addDailyForecastItem(calendar, locationInfo, gSon.getDay2(), gSon);
        addDailyForecastItem(calendar, locationInfo, gSon.getDay3(), gSon);
        addDailyForecastItem(calendar, locationInfo, gSon.getDay4(), gSon);
        addDailyForecastItem(calendar, locationInfo, gSon.getDay5(), gSon);
        // The day and the night precipitation probability both take hour0's pop, so the two always
        // hold the same value.
        locationInfo.setDayPrecipitationProbability(ParserUtil.getIntValue(gSon.getHour0().getPop()));
        locationInfo.setNightPrecipitationProbability(ParserUtil.getIntValue(gSon.getHour0().getPop()));
        return true;
    }

    /**
     * Only the location code is copied; every other WeatherInfo field keeps its default.
     */
    public static WeatherInfo getGeoPosition(WNICommonLocalGSon gSon) {
        WeatherInfo info = new WeatherInfo();
        info.setLocation(gSon.getCode());

        return info;
    }

    /**
     * Adds up to thirteen hourly forecasts, hour0 through hour12, skipping null entries. One
     * calendar in the location's zone is created here and passed to every call as the basis for
     * combining each entry's date and hour. It always returns true.
     */
    protected static boolean getHourlyForecast(WeatherInfo locationInfo, WNICommonLocalGSon gSon) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(locationInfo.getTimeZone()));
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour0(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour1(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour2(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour3(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour4(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour5(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour6(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour7(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour8(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour9(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour10(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour11(), gSon);
        addHourlyForecastItem(calendar, locationInfo, gSon.getHour12(), gSon);
        return true;
    }

    /**
     * Maps an index type and a raw value or level to a level code. PM10, PM2.5, AQI, COLD, POLLEN
     * and DRY_SKIN accept only the exact values 1 to 4. The other types use inclusive upper
     * thresholds checked in ascending order, or descending order for the temperature-based ones.
     * Types with no rule, and values that fall between thresholds, return 0.
     */
    protected static int getLifeIndexLevel(int type, float value) {
        if (type == LifeIndexInfo.TYPE.PM10 || type == LifeIndexInfo.TYPE.PM2_5 || type == LifeIndexInfo.TYPE.AQI) {
            // Matching uses exact float equality, so 1.5 fits no level, is logged and returns 0.
            if (value == 1.0f) {
                return 125;
            }
            if (value == 2.0f) {
                return 124;
            }
            if (value == 3.0f) {
                return 122;
            }
            if (value == 4.0f) {
                return 121;
            }
            SLog.e("", "out of " + type + " level range : " + value);
            return 0;
        } else if (type == LifeIndexInfo.TYPE.CAR_WASH || type == LifeIndexInfo.TYPE.JOGGING) {
            // Car wash and jogging use inclusive bounds of 19, 39, 59 and 79. So 19 gives 122,
            // 19.5 gives 123 and 80 gives 126. Only NaN reaches the final return of 0.
            if (value <= 19.0f) {
                return 122;
            }
            if (value <= 39.0f) {
                return 123;
            }
            if (value <= 59.0f) {
                return 124;
            }
            if (value <= 79.0f) {
                return 125;
            }
            if (value > 79.0f) {
                return 126;
            }
            return 0;
        } else if (type == LifeIndexInfo.TYPE.LAUNDRY || type == LifeIndexInfo.TYPE.SLEEP) {
            // Laundry and sleep use bounds of 20, 40, 60 and 80. So 20 gives 122, 20.5 gives 123
            // and 81 gives 126.
            if (value <= 20.0f) {
                return 122;
            }
            if (value <= 40.0f) {
                return 123;
            }
            if (value <= 60.0f) {
                return 124;
            }
            if (value <= 80.0f) {
                return 125;
            }
            if (value > 80.0f) {
                return 126;
            }
            return 0;
        } else if (type == LifeIndexInfo.TYPE.UMBRELLA) {
            // Umbrella uses the same bounds as laundry and sleep but its own codes, 171 to 175. So
            // 55 gives 173.
            if (value <= 20.0f) {
                return 171;
            }
            if (value <= 40.0f) {
                return 172;
            }
            if (value <= 60.0f) {
                return 173;
            }
            if (value <= 80.0f) {
                return 174;
            }
            if (value > 80.0f) {
                return 175;
            }
            return 0;
        }
        // The remaining types are resolved by this switch; any type not listed falls to the
        // default and gets 0.
        switch (type) {
            case LifeIndexInfo.TYPE.UV:
                // UV examples: 2 gives 112, 6 gives 114 and 11 gives 116. A value strictly between
                // 10 and 11, such as 10.5, matches no branch and returns 0.
                if (value <= 2.0f) {
                    return 112;
                }
                if (value <= 5.0f) {
                    return 113;
                }
                if (value <= 7.0f) {
                    return 114;
                }
                if (value <= 10.0f) {
                    return 115;
                }
                if (value >= 11.0f) {
                    return 116;
                }
                return 0;
            case LifeIndexInfo.TYPE.FOOD_POISONING:
                // For food poisoning, 54.5 gives 152 and 86 gives 154. A value strictly between 85
                // and 86 returns 0.
                if (value <= 54.0f) {
                    return 151;
                }
                if (value <= 70.0f) {
                    return 152;
                }
                if (value <= 85.0f) {
                    return 153;
                }
                if (value >= 86.0f) {
                    return 154;
                }
                return 0;
            case LifeIndexInfo.TYPE.EXCESSIVE_HEAT:
                // For excessive heat, 31 gives 112, 40 gives 113 and 53.5 gives 115.
                if (value <= 31.0f) {
                    return 112;
                }
                if (value <= 40.0f) {
                    return 113;
                }
                if (value <= 53.0f) {
                    return 114;
                }
                if (value > 53.0f) {
                    return 115;
                }
                return 0;
            case LifeIndexInfo.TYPE.PUTREFACTION:
                // For putrefaction, 2 gives 112, 6 gives 113 and 7 gives 114. A value strictly
                // between 6 and 7, such as 6.5, returns 0.
                if (value <= 2.0f) {
                    return 112;
                }
                if (value <= 6.0f) {
                    return 113;
                }
                if (value >= 7.0f) {
                    return 114;
                }
                return 0;
            case LifeIndexInfo.TYPE.DISCOMFORT:
                // For discomfort, 67 gives 112 and 80 gives 115. A value strictly between 79 and
                // 80 returns 0.
                if (value <= 67.0f) {
                    return 112;
                }
                if (value <= 74.0f) {
                    return 113;
                }
                if (value <= 79.0f) {
                    return 114;
                }
                if (value >= 80.0f) {
                    return 115;
                }
                return 0;
            case LifeIndexInfo.TYPE.SENSORY_TEMP:
                // Thresholds descend for perceived temperature. So -10 or warmer gives 141, -20
                // gives 142, -30 gives 143 and -50 gives 144.
                if (-10.0f <= value) {
                    return 141;
                }
                if (-25.0f <= value) {
                    return 142;
                }
                if (-45.0f <= value) {
                    return 143;
                }
                if (-45.0f > value) {
                    return 144;
                }
                return 0;
            case LifeIndexInfo.TYPE.FREEZE_BURST:
                // For freeze burst, 25 gives 112, 50 gives 113 and 75 gives 114. A value strictly
                // between 75 and 76 returns 0.
                if (value <= 25.0f) {
                    return 112;
                }
                if (value <= 50.0f) {
                    return 113;
                }
                if (value <= 75.0f) {
                    return 114;
                }
                if (value >= 76.0f) {
                    return 115;
                }
                return 0;
            case LifeIndexInfo.TYPE.FROSTBITE:
                // Thresholds descend for frostbite. So -1.5 or warmer gives 112, -3 gives 113 and
                // -6 gives 114.
                if (-1.5d <= ((double) value)) {
                    return 112;
                }
                if (-5.0f <= value) {
                    return 113;
                }
                if (-5.0f > value) {
                    return 114;
                }
                return 0;
            case LifeIndexInfo.TYPE.COLD:
            case LifeIndexInfo.TYPE.POLLEN:
            case LifeIndexInfo.TYPE.DRY_SKIN:
                // These three types need the exact levels 1 to 4; anything else is logged and
                // returns 0.
                if (value == 1.0f) {
                    return 112;
                }
                if (value == 2.0f) {
                    return 113;
                }
                if (value == 3.0f) {
                    return 114;
                }
                if (value == 4.0f) {
                    return 115;
                }
                SLog.e("", "out of " + type + " level range : " + value);
                return 0;
            // Types with no rule, such as sunrise, humidity, wind speed and visibility, get level
            // 0.
            default:
                return 0;
        }
    }

    /**
     * Builds a complete WeatherInfo from one local-weather response. Identity and current
     * conditions are set first, then hourly forecasts, daily forecasts and the life-index
     * categories. Each later step reads fields set by an earlier one, so the order of these
     * statements must be kept when editing.
     */
    public static WeatherInfo getLocalWeather(WNICommonLocalGSon gSon) {
        WeatherInfo appInfo = new WeatherInfo();
        appInfo.setKey(gSon.getCode());
        appInfo.setName(gSon.getCity_ko());
        appInfo.setNameEng(gSon.getCity_en());
        appInfo.setState(adjustState(gSon.getCountry_ko(), gSon.getState_ko()));
        appInfo.setStateEng(adjustState(gSon.getCountry_en(), gSon.getState_en()));
        appInfo.setCountry(gSon.getCountry_ko());
        appInfo.setCountryEng(gSon.getCountry_en());
        appInfo.setLocation(gSon.getCode());
        appInfo.setLatitude(gSon.getLat());
        appInfo.setLongitude(gSon.getLon());
        // The time zone must be set before the next line, because the observation date and time
        // are parsed in that zone. The forecast builders also read it.
        appInfo.setTimeZone(ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(gSon.getCurrentGmtOffset())));
        appInfo.setTime(ParserUtil.getEpochTime("yyyyMMdd HH:mm", gSon.getDate() + " " + gSon.getTime(), appInfo.getTimeZone()));
        // Only the exact string "1" marks daylight saving; null or any other value leaves it
        // false.
        appInfo.setIsDaylightSaving("1".equals(gSon.getObsDaylight()));
        appInfo.setUpdateTime(System.currentTimeMillis());
        WNICategoryGSon detailinfo = gSon.getDetailinfo();
        if (detailinfo != null) {
            if (detailinfo.getSunrise() != null) {
                // Sunrise and sunset are stored before getHourlyForecast runs, because each hourly
                // item's day or night state is computed from them.
                appInfo.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", detailinfo.getSunrise().getValue(), appInfo.getTimeZone()));
            }
            if (detailinfo.getSunset() != null) {
                appInfo.setSunSetTime(ParserUtil.getEpochTime("HH:mm", detailinfo.getSunset().getValue(), appInfo.getTimeZone()));
            }
        }
        // Day or night is set to the fixed value 3 here, not derived from sunrise and sunset as in
        // getMarkerData.
        appInfo.setIsDayOrNight(3);
        appInfo.setCurrentTemp(ParserUtil.getTemp(gSon.getTemp()));
        appInfo.setFeelsLikeTemp(ParserUtil.getTemp(gSon.getFeelTemp()));
        appInfo.setHighTemp(ParserUtil.getFloatValue(gSon.getMaxt()));
        appInfo.setLowTemp(ParserUtil.getFloatValue(gSon.getMint()));
        appInfo.setIconNum(ParserUtil.getIntValue(gSon.getWx()));
        appInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(appInfo.getIconNum()));
        appInfo.setWeatherText("");
        // A missing short comment becomes an empty forecast text, not null.
        appInfo.setForecastText(gSon.getShort_comment() == null ? "" : gSon.getShort_comment());

        WNIUrlGSon urls = gSon.getUrls();
        appInfo.setUrl(urls != null ? urls.getForecast() : "");
        appInfo.setPrivacy(urls != null ? urls.getPrivacy() : "");
        appInfo.setBroadcastUrl(urls != null ? urls.getBroadcast() : "");
        // The ten-minute URL prefers tips and falls back to tenmin when tips is null or empty;
        // without a url block it is empty.
        appInfo.set10minUrl(urls != null ? TextUtils.isEmpty(urls.getTips()) ? urls.getTenmin() : urls.getTips() : "");
        // The life-index flag must be set before the forecast and category steps below, because
        // all of them check hasLifeIndex.
        appInfo.setHasLifeIndex(gSon.getHasidx());

        // Hourly forecasts are built before daily ones; getDailyForecast also requires hour0 and
        // day0 through day5 to be present.
        getHourlyForecast(appInfo, gSon);
        getDailyForecast(appInfo, gSon);

        // One index URL is shared by every life-index entry across all categories; it is empty
        // when the response has no url block.
        String indexUrl = "";
        if (gSon.getUrls() != null) {
            indexUrl = gSon.getUrls().getIndex();
        }
        // The lifeindex block is added only when the flag is set. The detail, air and widget
        // blocks are always tried, and null blocks are skipped inside getCategoryGSon, so the same
        // index type can appear once per category.
        if (appInfo.hasLifeIndex()) {
            getCategoryGSon(appInfo, indexUrl, LifeIndexInfo.CATEGORY.LIFEINDEX, gSon.getLifeindex());
        }
        getCategoryGSon(appInfo, indexUrl, LifeIndexInfo.CATEGORY.DETAIL, gSon.getDetailinfo());
        getCategoryGSon(appInfo, indexUrl, LifeIndexInfo.CATEGORY.AIR, gSon.getAir());
        getCategoryGSon(appInfo, indexUrl, LifeIndexInfo.CATEGORY.WIDGET, gSon.getWidget());

        SLog.d("", " " + appInfo.toSimpleString());
        return appInfo;
    }

    /**
     * Converts each entry with the single-entry getLocalWeather and keeps the input order. An
     * exception on any entry ends the whole conversion.
     */
    public static List<WeatherInfo> getLocalWeather(List<WNICommonLocalGSon> list) {
        List<WeatherInfo> appInfoList = new ArrayList<>();
        for (WNICommonLocalGSon gSon : list) {
            WeatherInfo info = getLocalWeather(gSon);
            if (info != null) {
                appInfoList.add(info);
            }
        }
        return appInfoList;
    }

    /**
     * Builds map markers much like getBriefData, but keyed by code, with the time zone taken from
     * the current GMT offset, temperatures from temp, maxt and mint, and the forecast URL
     * included.
     */
    public static List<BriefInfo> getMarkerData(List<WNICommonLocalGSon> list) {
        List<BriefInfo> briefs = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (WNICommonLocalGSon gSon : list) {
            BriefInfo brief = new BriefInfo();
            brief.setKey(gSon.getCode());
            brief.setName(gSon.getCity_ko());
            brief.setNameEng(gSon.getCity_en());
            brief.setState(adjustState(gSon.getCountry_ko(), gSon.getState_ko()));
            brief.setStateEng(adjustState(gSon.getCountry_en(), gSon.getState_en()));
            brief.setCountry(gSon.getCountry_ko());
            brief.setCountryEng(gSon.getCountry_en());
            brief.setLocation(gSon.getCode());
            brief.setLatitude(gSon.getLat());
            brief.setLongitude(gSon.getLon());
            String timeZone = ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(gSon.getCurrentGmtOffset()));
            brief.setTimeZone(timeZone);

            WNICategoryGSon detailinfo = gSon.getDetailinfo();
            // Day or night is computed from sunrise and sunset only when detailinfo has both.
            // Otherwise the response flag decides: "D" gives 1 and anything else, including null,
            // gives 2.
            brief.setIsDayOrNight(detailinfo != null && detailinfo.getSunrise() != null && detailinfo.getSunset() != null ? Util.checkDayOrNight(now,
                    ParserUtil.getEpochTime("HH:mm", detailinfo.getSunrise().getValue(), timeZone),
                    ParserUtil.getEpochTime("HH:mm", detailinfo.getSunset().getValue(), timeZone)) : "D".equals(gSon.getDayOrNight()) ? 1 : 2);

            brief.setCurrentTemp(ParserUtil.getTemp(gSon.getTemp()));
            brief.setHighTemp(ParserUtil.getFloatValue(gSon.getMaxt()));
            brief.setLowTemp(ParserUtil.getFloatValue(gSon.getMint()));
            brief.setIconNum(ParserUtil.getIntValue(gSon.getWx()));
            brief.setConvertedIconNum(IconNumConverter.getConvertedIconNum(brief.getIconNum()));

            WNIUrlGSon urls = gSon.getUrls();
            brief.setUrl(urls != null ? urls.getForecast() : "");

            briefs.add(brief);
        }
        return briefs;
    }

    /**
     * Copies each recommended city's names directly, keyed and located by loc. Unlike the search
     * results, states are not combined through adjustState. The city list must be non-null.
     */
    public static List<RecommendInfo> getRecommendCities(WNIRecommendGSon gSon) {
        List<RecommendInfo> recommendList = new ArrayList<>();

        List<WNIRecommendCityGSon> cities = gSon.getCities();

        for (WNIRecommendCityGSon city : cities) {
            RecommendInfo info = new RecommendInfo();

            info.setKey(city.getLoc());
            info.setLocation(city.getLoc());
            info.setName(city.getCity_ko());
            info.setNameEng(city.getCity_en());
            info.setState(city.getState_ko());
            info.setStateEng(city.getState_en());
            info.setCountry(city.getCountry_ko());
            info.setCountryEng(city.getCountry_en());

            recommendList.add(info);
        }

        return recommendList;
    }

    /**
     * Each value is copied one to one; the response's etc becomes the comment and cityid becomes
     * the key.
     */
    public static ReportWrongCityInfo getReportWrongCity(WNIReportWrongCityGSon gSon) {
        ReportWrongCityInfo reportInfo = new ReportWrongCityInfo();

        reportInfo.setAsis(gSon.getAsis());
        reportInfo.setTobe(gSon.getTobe());
        reportInfo.setCode(gSon.getCode());
        reportInfo.setComment(gSon.getEtc());
        reportInfo.setKey(gSon.getCityid());
        reportInfo.setLatitude(gSon.getLat());
        reportInfo.setLongitude(gSon.getLon());
        reportInfo.setMessage(gSon.getMessage());

        return reportInfo;
    }

    /**
     * Returns the cities first, then the themes, in one list; a null cities or themes list is
     * skipped. Only theme entries get a theme code, and for them the theme code is also the key
     * and the location.
     */
    public static List<SearchInfo> getSearch(WNISearchGSon gSon) {
        List<SearchInfo> cityList = new ArrayList<>();

        List<WNICityGSon> cities = gSon.getCities();
        List<WNIThemeGSon> theme = gSon.getThemes();

        if (cities != null) {
            SLog.d("", "search] cities=" + cities.size());
            for (WNICityGSon child : cities) {
                SearchInfo info = new SearchInfo();
                info.setKey(child.getRegion_key());
                info.setName(child.getKcity());
                info.setNameEng(child.getEcity());
                info.setState(adjustState(child.getKcountry(), child.getKstate()));
                info.setStateEng(adjustState(child.getEcountry(), child.getEstate()));
                info.setCountry(child.getKcountry());
                info.setCountryEng(child.getEcountry());
                info.setLocation(child.getRegion_key());
                info.setLatitude(child.getLat());
                info.setLongitude(child.getLon());

                cityList.add(info);
            }
        }


        if (theme != null) {
            SLog.d("", "search] themes=" + theme.size());
            for (WNIThemeGSon child : theme) {
                SearchInfo info = new SearchInfo();
                info.setKey(child.getTheme_cd());
                info.setName(child.getArea_nm());
                info.setNameEng(child.getEarea_nm());

                info.setState(child.getState_nm());
                info.setStateEng(child.getEstate_nm());
                // For themes, the middle name fills the country fields and the state name is
                // copied without adjustState.
                info.setCountry(child.getMiddle_nm());
                info.setCountryEng(child.getEmiddle_nm());

                info.setLocation(child.getTheme_cd());
                info.setThemeCode(child.getTheme_cd());

                info.setLatitude(child.getLat());
                info.setLongitude(child.getLon());
                cityList.add(info);
            }
        }

        return cityList;
    }

    /**
     * Maps a bare city list the same way as the city part of getSearch; the list must be non-null.
     */
    public static List<SearchInfo> getSearchCity(List<WNICityGSon> list) {
        List<SearchInfo> cityList = new ArrayList<>();

        for (WNICityGSon gSon : list) {
            SearchInfo cityInfo = new SearchInfo();
            cityInfo.setKey(gSon.getRegion_key());
            cityInfo.setName(gSon.getKcity());
            cityInfo.setNameEng(gSon.getEcity());
            cityInfo.setState(adjustState(gSon.getKcountry(), gSon.getKstate()));
            cityInfo.setStateEng(adjustState(gSon.getEcountry(), gSon.getEstate()));
            cityInfo.setCountry(gSon.getKcountry());
            cityInfo.setCountryEng(gSon.getEcountry());
            cityInfo.setLocation(gSon.getRegion_key());
            cityInfo.setLatitude(gSon.getLat());
            cityInfo.setLongitude(gSon.getLon());
            cityList.add(cityInfo);
        }
        return cityList;
    }

    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo input) {
        return ParserUtil.getSievedDailyInfo(input, 6);
    }

    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo input) {
        return ParserUtil.getSievedHourlyInfo(input, 0, 6);
    }

    /**
     * Copies one theme into a ThemeInfo with the theme code as its location id. The middle, state
     * and area names in both languages are trimmed, so all six must be non-null.
     */
    protected static ThemeInfo getThemeInfo(WNIThemeGSon gSon) {
        ThemeInfo info = new ThemeInfo();
        info.setThemeCode(gSon.getTheme_cd());
        info.setType(gSon.getLarge_nm());
        info.setTypeEng(gSon.getElarge_nm());
        info.setCategory(gSon.getMiddle_nm().trim());
        info.setCategoryEng(gSon.getEmiddle_nm().trim());
        info.setRegion(gSon.getState_nm().trim());
        info.setRegionEng(gSon.getEstate_nm().trim());
        info.setPlace(gSon.getArea_nm().trim());
        info.setPlaceEng(gSon.getEarea_nm().trim());
        info.setLocationId(gSon.getTheme_cd());
        info.setLatitude(gSon.getLat());
        info.setLongitude(gSon.getLon());
        return info;
    }

    /**
     * Creates one ThemeInfo per entry of middle_nm, so emiddle_nm must be at least as long. The
     * category is Korean when language starts with "ko" in any case, such as "ko-KR", and English
     * otherwise, including for null. The English field is always English.
     */
    public static List<ThemeInfo> getThemeListCategory(String language, WNIThemeCategoriesGSon gSon) {
        List<ThemeInfo> themeList = new ArrayList<>();
        for (int i = 0; i < gSon.getMiddle_nm().size(); i++) {
            ThemeInfo info = new ThemeInfo();
            info.setCategory(language != null && language.toLowerCase().startsWith("ko") ? gSon.getMiddle_nm().get(i) : gSon.getEmiddle_nm().get(i));
            info.setCategoryEng(gSon.getEmiddle_nm().get(i));
            themeList.add(info);
        }
        return themeList;
    }

    public static List<ThemeInfo> getThemeListPlace(List<WNIThemeGSon> list) {
        List<ThemeInfo> themeList = new ArrayList<>();

        for (WNIThemeGSon gSon : list) {
            themeList.add(getThemeInfo(gSon));
        }
        return themeList;
    }

    /**
     * Keeps only the first theme for each distinct state name, in first-seen order. For example,
     * states A, B, A, C produce themes for the first A, then B, then C. ArrayList.contains also
     * matches null, so at most one theme with a null state is kept.
     */
    public static List<ThemeInfo> getThemeListRegion(List<WNIThemeGSon> themes) {
        List<ThemeInfo> themeList = new ArrayList<>();
        List<String> regions = new ArrayList<>();

        for (WNIThemeGSon theme : themes) {
            String region = theme.getState_nm();
            if (!regions.contains(region)) {
                regions.add(region);
                themeList.add(getThemeInfo(theme));
            }
        }
        return themeList;
    }

    /**
     * Builds theme markers keyed, themed and located by theme code. The time zone used for sunrise
     * and sunset is built from the fixed offset string "9:0" for every entry, not from the
     * response.
     */
    public static List<BriefInfo> getThemeMapData(List<WNICommonLocalGSon> list) {
        List<BriefInfo> themeMarkerData = new ArrayList<>();

        long now = System.currentTimeMillis();
        for (WNICommonLocalGSon gSon : list) {
            BriefInfo info = new BriefInfo();
            info.setKey(gSon.getThemecode());
            info.setThemeCode(gSon.getThemecode());
            info.setLocation(gSon.getThemecode());
            info.setName(gSon.getAreaname());
            info.setNameEng(gSon.getEareaname());
            info.setState(gSon.getRegion());
            info.setStateEng(gSon.getEregion());
            info.setCountry(gSon.getMiddle_nm());
            info.setCountryEng(gSon.getEmiddle_nm());
            info.setLatitude(gSon.getLat());
            info.setLongitude(gSon.getLon());
            info.setIconNum(ParserUtil.getIntValue(gSon.getIcon()));
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
            info.setCurrentTemp(ParserUtil.getFloatValue(gSon.getTemp()));
            info.setHighTemp(ParserUtil.getFloatValue(gSon.getMax_temp()));
            info.setLowTemp(ParserUtil.getFloatValue(gSon.getMin_temp()));
            // All entries share this one zone, so their day or night state is judged against now
            // using the same offset.
            String timeZone = ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset("9:0"));
            info.setIsDayOrNight(Util.checkDayOrNight(now,
                    ParserUtil.getEpochTime("HH:mm", gSon.getSunrise(), timeZone),
                    ParserUtil.getEpochTime("HH:mm", gSon.getSunset(), timeZone)));
            themeMarkerData.add(info);
        }
        return themeMarkerData;
    }

    /**
     * Copies only the first weather item's title, image and VOD URL from each broadcast, with the
     * broadcast name as its category.
     */
    public static List<BroadCastInfo> getVideo(List<WNIBroadcastGSon> list) {
        List<BroadCastInfo> videoList = new ArrayList<>();

        for (WNIBroadcastGSon gSon : list) {
            BroadCastInfo info = new BroadCastInfo();
            info.setCategory(gSon.getName());
            info.setTitle(gSon.getWeather_0_title());
            info.setImage(gSon.getWeather_0_img());
            info.setVodUrl(gSon.getWeather_0_vod());
            videoList.add(info);
        }
        return videoList;
    }

    /**
     * Pairs response entries with WeatherList by position and writes yesterday's high and low.
     * WeatherList must hold at least as many entries as list, or get throws
     * IndexOutOfBoundsException. Extra WeatherList entries are left untouched. It always returns
     * true.
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> WeatherList, List<WNICommonLocalGSon> list) {
        int index = 0;
        for (WNICommonLocalGSon gSon : list) {
            WeatherInfo info = WeatherList.get(index);
            info.setYesterdayHighTemp(ParserUtil.getTemp(gSon.getMaxt()));
            info.setYesterdayLowTemp(ParserUtil.getTemp(gSon.getMint()));
            index++;
        }
        return true;
    }

    /**
     * Each call appends a new entry, so one type can appear once per category. The entry is
     * returned so callers can overwrite its value or text.
     */
    private static LifeIndexInfo setCategoryData(WeatherInfo appInfo, WNISubDataGSon gSon, int type, int category, String indexUrl) {
        LifeIndexInfo info = new LifeIndexInfo();
        info.setType(type);
        info.setPriority(ParserUtil.getIntValue(gSon.getPriority()));
        info.setUrl(indexUrl);
        info.setCategory(category);
        // The int cast truncates toward zero, so 3.9 is stored as 3 before any caller overwrites
        // it.
        info.setValue((int) ParserUtil.getFloatValue(gSon.getValue()));
        // A non-empty level string is parsed with Integer.parseInt, which throws
        // NumberFormatException on non-numeric text, and it goes through the same mapping as a raw
        // value. Otherwise the truncated value is used, so a UV value of 5.8 becomes 5 and maps to
        // 113.
        info.setLevel(!TextUtils.isEmpty(gSon.getLevel()) ? getLifeIndexLevel(info.getType(), Integer.parseInt(gSon.getLevel())) : getLifeIndexLevel(info.getType(), info.getValue()));
        // The entry is appended rather than replacing an existing one of the same type.
        appInfo.addLifeIndexList(info);
        return info;
    }
}
