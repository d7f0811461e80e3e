/*
 * Turns TWC response objects that were already deserialized from JSON into the app's info objects.
 * It builds SearchInfo for search and autocomplete, BriefInfo for top cities and map markers, and
 * WeatherInfo with daily, hourly and life-index entries for full local weather. Most public entry
 * points fill a list or object the caller passes in, report success as a boolean, and turn a
 * NullPointerException from a missing response field into false. getLocalWeather is the main path:
 * it copies location and current observation data, derives the time zone and DST flag, splits
 * precipitation by type and picks web links. It then passes the forecast and observation parts to
 * private builders, which rethrow so that the outer catch decides the result.
 */
package com.samsung.android.weather.network.v1.response;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCGeoSearchGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCMarkerDataGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCDaynNightGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCForecastDayGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCForecastHourGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocaleGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCObservationCurrentGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCitiesResponseGSon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class TWCParser {

    /**
     * Precipitation-type strings compared against a half-day's precipType to decide which
     * probability field receives the pop value.
     */
    private static final String PRECIP_TYPE_RAIN = "rain";
    private static final String PRECIP_TYPE_SNOW = "snow";
    private static final String PRECIP_TYPE_PRECIP = "precip";

    /**
     * 365 days in milliseconds (31,536,000,000). isDaylight uses it to shift one bound of a DST
     * window whose start falls after its end.
     */
    private static final long ONE_YEAR = 365 * 24 * 60 * 60 * 1000L;    //milliseconds for one year

    /**
     * Appends one SearchInfo per location, in input order. On a NullPointerException it returns
     * false, but any entries already appended stay in infoList, so callers get partial results
     * along with the failure flag. The location key doubles as the stored location value.
     */
    public static boolean getAutoComplete(Context context, List<SearchInfo> infoList, List<TWCLocationGSon> locationList) {
        try {
            for(TWCLocationGSon location : locationList) {
                BaseInfo info = new SearchInfo();
                info.setKey(location.getPlaceId());
                // Prefers the display name and falls back to the city. If both are empty, the name
                // is left unset and the English name below copies that unset value.
                if(!TextUtils.isEmpty(location.getDisplayName())) {
                    info.setName(location.getDisplayName());
                } else if(!TextUtils.isEmpty(location.getCity())) {
                    info.setName(location.getCity());
                }
                info.setNameEng(info.getName());
                // The state string may combine admin district and country, depending on region and
                // locale rules in adjustState.
                info.setState(adjustState(context, location));
                info.setStateEng(info.getState());
                info.setCountry(location.getCountry());
                info.setCountryEng(info.getCountry());
                info.setLocation(info.getKey());
                info.setLatitude(location.getLatitude());
                info.setLongitude(location.getLongitude());
                infoList.add((SearchInfo)info);
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", e.getLocalizedMessage() + "");
            return false;
        }
    }

    /**
     * Search results share the same location shape as autocomplete results, so this reuses that
     * conversion unchanged.
     */
    public static boolean getSearch(Context context, List<SearchInfo> infoList, List<TWCLocationGSon> locationList) {
        return getAutoComplete(context, infoList, locationList);
    }

    /**
     * Converts top-city entries into BriefInfo with the current temperature and icon. Like
     * getAutoComplete, a failure part-way leaves earlier entries in infoList.
     */
    public static boolean getBriefData(List<BriefInfo> infoList, List<TWCTopCitiesResponseGSon> tRespList) {
        try {
            BriefInfo info;
            for (TWCTopCitiesResponseGSon topCities : tRespList) {
                info = new BriefInfo();
                info.setKey(topCities.getPlaceId());
                info.setName(topCities.getCity());
                info.setNameEng(info.getName());
                info.setLocation(info.getKey());
                info.setLatitude(topCities.getLatitude());
                info.setLongitude(topCities.getLongitude());
                // Day/night is encoded as 1 for "D" and 2 for anything else, including null, so a
                // missing indicator reads as night.
                info.setIsDayOrNight("D".equals(topCities.getDayOrNight()) ? 1 : 2);
                info.setCurrentTemp(topCities.getTemperature());
                info.setIconNum(topCities.getIconCode());
                // Keeps both the raw service icon code and the app's converted icon number. Later
                // code reads the raw one back to convert it.
                info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
                infoList.add(info);
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", e.getLocalizedMessage() + "");
            return false;
        }
    }

    /**
     * Adds one DailyInfo per forecast day to info. It logs and rethrows a NullPointerException
     * instead of swallowing it, so the caller getLocalWeather catches it and returns false for the
     * whole location. The return value is always true when no exception escapes.
     */
    private static boolean getDailyForecast(WeatherInfo info, TWCObservationCurrentGSon tCurrGSon,
                                      List<TWCForecastDayGSon> tForecastList, String url) {
        try {

            DailyInfo dailyInfo;
            for (TWCForecastDayGSon tForecast : tForecastList) {
                dailyInfo = new DailyInfo();
                // fcstValid is in seconds. Multiplying by 1000L in long arithmetic gives
                // milliseconds without int overflow.
                dailyInfo.setTime(tForecast.getFcstValid() * 1000L);
                // A day whose forecast max is null, as the loop then reads it, gets the observed
                // maximum since 7 AM instead. Every such day receives that same observed value.
                dailyInfo.setHighTemp(tForecast.getMaxTemp() != null ? tForecast.getMaxTemp().intValue() : tCurrGSon.getTemperatureMaxSince7Am());
                dailyInfo.setLowTemp(tForecast.getMinTemp());
                // Icon, text and pop come from the day half only. A null day object raises the
                // NullPointerException that is rethrown below.
                dailyInfo.setIconNum(tForecast.getDay().getIconCode());
                dailyInfo.setWeatherText(tForecast.getDay().getPhrase32char());
                dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));
                if (url != null) {
                    dailyInfo.setUrl(url);
                } else {
                    SLog.e("", "link url is null!");
                }
                dailyInfo.setProbability(tForecast.getDay().getPop());

                info.addDailyInfoList(dailyInfo);
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", e.getLocalizedMessage() + "");
            throw e;
        }
    }

    /**
     * Adds one HourlyInfo per forecast hour to info, all sharing the same link. Like
     * getDailyForecast, it rethrows NullPointerException so the calling getLocalWeather fails as a
     * whole.
     */
    private static boolean getHourlyForecast(WeatherInfo info, List<TWCForecastHourGSon> tForecastHourList, String url) {
        try {
            HourlyInfo hInfo;
            for (TWCForecastHourGSon tForecastHour : tForecastHourList) {
                hInfo = new HourlyInfo();
                hInfo.setTime(tForecastHour.getFcstValid() * 1000L);
                // Same encoding as elsewhere: 1 for "D", 2 otherwise.
                hInfo.setIsDayOrNight("D".equals(tForecastHour.getDayInd()) ? 1 : 2);
                hInfo.setCurrentTemp(tForecastHour.getTemp());
                hInfo.setIconNum(tForecastHour.getIconCode());
                hInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hInfo.getIconNum()));
                hInfo.setRainProbability(tForecastHour.getPop());
                hInfo.setWindDirection(tForecastHour.getWdirCardinal());
                hInfo.setWindSpeed(tForecastHour.getWspd());
                hInfo.setHumidity(tForecastHour.getRh());
                hInfo.setWeatherText(tForecastHour.getPhrase32char());

                if (url != null) {
                    hInfo.setUrl(url);
                } else {
                    SLog.e("", "link url is null!");
                }

                info.addHourlyInfoList(hInfo);
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "NullPointerException : " + e.getLocalizedMessage());
            throw e;
        }
    }

    /**
     * Chooses a time zone in priority order. First, the fixed offset taken from the DST start
     * timestamp when the current time is inside the DST window. Next, the IANA zone name from the
     * location. Next, the offset in the observation's local time. Last, the device default. With a
     * null location, the device default is returned directly.
     */
    private static TimeZone getLocalTimeZone(TWCLocationGSon location,
                                             TWCObservationCurrentGSon tCurrGSon) {
        TimeZone tz = TimeZone.getDefault();
        if(location != null) {
            String serverTz = location.getIanaTimeZone();
            //try to use DST timezone
            String message = "";
            // During DST the offset embedded in the dstStart string is used as a fixed zone. The
            // raw offset of such a "GMT±hh:mm" zone equals that offset, while a named zone's raw
            // offset is its standard-time offset.
            if(isDaylight(location.getDstStart(), location.getDstEnd())) {
                message = "DST timezone will be used";
                tz = getTimezoneFromTWCTime(location.getDstStart());
            } else if(!TextUtils.isEmpty(serverTz)) {
                message = "server timezone will be used";
                // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
                // name yields offset 0 rather than the device zone.
                tz = TimeZone.getTimeZone(serverTz);
            } else {
                if(tCurrGSon != null) {
                    message = "observation timezone will be used";
                    tz = getTimezoneFromTWCTime(tCurrGSon.getValidTimeLocal());
                } else {
                    message = "device default timezone will be used";
                    tz = TimeZone.getDefault();
                }
            }
            SLog.d("", message);
        }
        SLog.d("", "raw offset of parsed timezone=" + tz.getRawOffset());
        return tz;
    }

    /**
     * Returns true when the current system time lies within [dstStart, dstEnd], inclusive. Both
     * strings use the "yyyy-MM-dd'T'HH:mm:ssZ" layout with a numeric offset such as -0500.
     * Missing, empty or unparseable bounds all give false.
     */
    private static boolean isDaylight(String dstStartText, String dstEndText) {
        if(dstStartText == null || dstStartText.isEmpty() || dstEndText == null || dstEndText.isEmpty()) {
            return false;
        }

        long dstStart;
        long dstEnd;
        try {
            // A new SimpleDateFormat is built on each call. The 'Z' pattern letter parses RFC 822
            // offsets like +0900, so each bound is converted to absolute UTC milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            dstStart = sdf.parse(dstStartText).getTime();
            dstEnd = sdf.parse(dstEndText).getTime();
        } catch (ParseException e) {
            SLog.e("", e.getLocalizedMessage() + "", e);
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // A window whose start lies after its end (for example, a start in October and an end in
        // April) is stretched across the year boundary. If now is at or past the start, the end is
        // pushed forward one year. Otherwise the start is pulled back one year, so the window that
        // contains the current season can be tested.
        if(dstStart > dstEnd) {
            SLog.w("", "reversed DST: start=" + dstStart + ", end=" + dstEnd);
            if(currentTime >= dstStart) {
                dstEnd += ONE_YEAR;
            } else {
                dstStart -= ONE_YEAR;
            }
            SLog.w("", "recalculated DST: start=" + dstStart + ", end=" + dstEnd);
        }

        boolean ret = (currentTime >= dstStart && currentTime <= dstEnd);
        SLog.w("", "DST=" + ret);
        return ret;
    }

    /**
     * Same as the four-argument form, but without adjusting the display location level.
     */
    public static boolean getLocalWeather(Context context, WeatherInfo info, TWCCommonLocalGSon tCommonGSon) {
        return getLocalWeather(context, info, tCommonGSon, false);
    }

    /**
     * Fills one WeatherInfo from a combined location, observation, daily, hourly and links
     * response. When adjustDisplayLocationLevel is true, the location object itself may get a new
     * display name before it is copied. The result is true on success and false on any
     * NullPointerException. In that case info may already hold some fields and list entries.
     */
    public static boolean getLocalWeather(Context context, WeatherInfo info, TWCCommonLocalGSon tCommonGSon, boolean adjustDisplayLocationLevel) {
        try {
            TWCLocationGSon tLocGSon = tCommonGSon.getTWCLocationPointGSon().getLocation();
            if(adjustDisplayLocationLevel) {
                tLocGSon = adjustDisplayLocationLevel(tLocGSon);
            }

            // Records the key that was requested, or null when the request was made by
            // coordinates. The place ID from the response then becomes the current key.
            info.setOldKey(getRequestedKey(tCommonGSon));
            info.setKey(tLocGSon.getPlaceId());
            if(!TextUtils.isEmpty(tLocGSon.getDisplayName())) {
                info.setName(tLocGSon.getDisplayName());
            } else if(!TextUtils.isEmpty(tLocGSon.getCity())) {
                info.setName(tLocGSon.getCity());
            }
            info.setNameEng(info.getName());
            info.setState(adjustState(context, tLocGSon));
            info.setStateEng(info.getState());
            info.setCountry(tLocGSon.getCountry());
            info.setCountryEng(info.getCountry());
            info.setLocation(tLocGSon.getPlaceId());
            info.setLatitude(tLocGSon.getLatitude());
            info.setLongitude(tLocGSon.getLongitude());

            TWCObservationCurrentGSon tCurrGSon = tCommonGSon.getTWCObservationCurrentGSon();
            // The observation time is in UTC seconds and is stored as milliseconds. The update
            // time below is instead the device clock at parse time.
            info.setTime(tCurrGSon.getValidTimeUtc() * 1000L);  //TWC::Seconds -> java::MilliSeconds
            // Only the raw offset of the chosen zone is passed on, so the stored zone is a fixed
            // offset with no DST rules of its own. The DST state is stored separately on the next
            // line.
            info.setTimeZone(ParserUtil.getTimeZone(getLocalTimeZone(tLocGSon, tCurrGSon).getRawOffset()));
            info.setIsDaylightSaving(isDaylight(tLocGSon.getDstStart(), tLocGSon.getDstEnd()));
            info.setUpdateTime(System.currentTimeMillis());
            info.setSunRiseTime(tCurrGSon.getSunriseTimeUtc() * 1000L);
            info.setSunSetTime(tCurrGSon.getSunsetTimeUtc() * 1000L);
            // Value 3 is used here for the full weather object, unlike the 1/2 day/night encoding
            // used for brief and hourly data.
            info.setIsDayOrNight(3);
            info.setCurrentTemp(tCurrGSon.getTemperature());
            info.setFeelsLikeTemp(tCurrGSon.getTemperatureFeelsLike());
            // The first daily forecast entry is treated as today. It supplies today's high and
            // low, the narrative and the day/night precipitation split.
            TWCForecastDayGSon tForcast = tCommonGSon.getTWCDailyForecastGSon().getTWCForecastGSons().get(0);
            TWCDaynNightGSon tDay = tForcast.getDay();
            TWCDaynNightGSon tNight = tForcast.getNight();

            info.setHighTemp(tForcast.getMaxTemp() != null ? tForcast.getMaxTemp().intValue() : tCurrGSon.getTemperatureMaxSince7Am());
            info.setLowTemp(tForcast.getMinTemp());
            // The observation's 24-hour max and min are stored as yesterday's high and low
            // temperatures.
            info.setYesterdayHighTemp(tCurrGSon.getTemperatureMax24Hour());
            info.setYesterdayLowTemp(tCurrGSon.getTemperatureMin24Hour());
            info.setIconNum(tCurrGSon.getIconCode());
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
            info.setWeatherText(tCurrGSon.getWxPhraseLong());
            info.setForecastText(tForcast.getNarrative());
            // Amounts are parsed from strings by ParserUtil. Hail is always parsed from "0", so
            // the total equals rain plus snow, e.g. 2.5 rain + 1.0 snow gives 3.5.
            info.setDayRainAmount(ParserUtil.getDoubleValue(tDay.getQpf()));
            info.setDaySnowAmount(ParserUtil.getDoubleValue(tDay.getSnowQpf()));
            info.setDayHailAmount(ParserUtil.getDoubleValue("0"));
            info.setDayPrecipitationAmount(info.getDayRainAmount() + info.getDaySnowAmount()
                + info.getDayHailAmount());
            // The single pop value is routed by precipType. With type "rain" and pop 60, rain gets
            // 60 while snow and hail get 0. The hail field takes pop only for the generic "precip"
            // type. The overall precipitation probability always keeps the raw pop.
            info.setDayRainProbability(getRainProbability(tDay.getPrecipType(), tDay.getPop()));
            info.setDaySnowProbability(getSnowProbability(tDay.getPrecipType(), tDay.getPop()));
            info.setDayHailProbability(getPreciptationProbability(tDay.getPrecipType(), tDay.getPop()));
            info.setDayPrecipitationProbability(tDay.getPop());
            info.setNightRainAmount(ParserUtil.getDoubleValue(tNight.getQpf()));
            info.setNightSnowAmount(ParserUtil.getDoubleValue(tNight.getSnowQpf()));
            info.setNightHailAmount(ParserUtil.getDoubleValue("0"));
            info.setNightPrecipitationAmount(info.getNightRainAmount() + info.getNightSnowAmount()
                    + info.getNightHailAmount());
            info.setNightRainProbability(getRainProbability(tNight.getPrecipType(), tNight.getPop()));
            info.setNightSnowProbability(getSnowProbability(tNight.getPrecipType(), tNight.getPop()));
            info.setNightHailProbability(getPreciptationProbability(tNight.getPrecipType(), tNight.getPop()));
            info.setNightPrecipitationProbability(tNight.getPop());

            String link_default = null;
            String link_daily = null;
            String link_hourly = null;
            TWCLinksGSon tLinksGSon = tCommonGSon.getTWCLinksGSon();
            // When the response carries links they are used as given, even if individual entries
            // are null. The per-item setters then log and skip the URL. Only a missing links
            // object triggers the locally built fallback URLs.
            if (tLinksGSon != null) {
                link_default = tLinksGSon.getWeb();
                link_daily = tLinksGSon.getWebForecastDaily10();
                link_hourly = tLinksGSon.getWebForecastHourly();
            } else {
                link_default = makeDefaultURL(context, info.getKey(), "today");
                link_daily = makeDefaultURL(context, info.getKey(), "tenday");
                link_hourly = makeDefaultURL(context, info.getKey(), "hourly");
                SLog.e("", "link url are null. set by default!");
            }
            info.setUrl(link_default);

            // These run last, so all top-level fields are already set. Each appends to info's
            // lists, and a NullPointerException from any of them lands in the catch below.
            getDailyForecast(info, tCurrGSon, tCommonGSon.getTWCDailyForecastGSon().getTWCForecastGSons(), link_daily);
            getHourlyForecast(info, tCommonGSon.getTWCHourlyForecastGSon().getTWCForecastHourGSons(), link_hourly);
            getLifeIndex(info, tCurrGSon, link_default);

            SLog.d("", "/// parseDetailWeather ///");
            return true;
        } catch (NullPointerException e) {
            SLog.d("", "getLocalWeather() NullPointerException " + e.getLocalizedMessage());
            // Logs the class and line of each stack frame at debug level to locate which response
            // field was missing.
            for ( StackTraceElement ste : e.getStackTrace() ) {
                SLog.d("", ste.getClassName() + " " + ste.getLineNumber());
            }
            SLog.e("", "NullPointerException : " + e);
            return false;
        }
    }

    /**
     * List form without display-level adjustment.
     */
    public static boolean getLocalWeather(Context context, List<WeatherInfo> infoList, List<TWCCommonLocalGSon> tCommonGSonList) {
        return getLocalWeather(context, infoList, tCommonGSonList, false);
    }

    /**
     * Converts each combined response into a new WeatherInfo. It stops at the first element that
     * fails and returns false, keeping the WeatherInfo objects already added to infoList. A null
     * list argument returns false before anything is added.
     */
    public static boolean getLocalWeather(Context context, List<WeatherInfo> infoList, List<TWCCommonLocalGSon> tCommonGSonList, boolean adjustDisplayLocationLevel) {
        if (infoList == null || tCommonGSonList == null) {
            SLog.e("", "null parameter!");
            return false;
        }

        WeatherInfo info;
        for (TWCCommonLocalGSon tCommonGSon : tCommonGSonList) {
            info = new WeatherInfo();
            if(getLocalWeather(context, info, tCommonGSon, adjustDisplayLocationLevel)) {
                infoList.add(info);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends two life-index entries from the current observation: humidity with priority 0 and no
     * level, then UV with priority 1 and a level from getLifeIndexLevel. Both share the default
     * link. The return value is always true.
     */
    private static boolean getLifeIndex(WeatherInfo info, TWCObservationCurrentGSon tCurrGSon, String url) {
        LifeIndexInfo lifeInfo = new LifeIndexInfo();
        lifeInfo.setType(LifeIndexInfo.TYPE.HUMIDITY);
        lifeInfo.setValue(tCurrGSon.getRelativeHumidity());
        lifeInfo.setPriority(0);
        if (url != null) {
            lifeInfo.setUrl(url);
        } else {
            SLog.e("", "link is null!");
        }
        info.addLifeIndexList(lifeInfo);

        lifeInfo = new LifeIndexInfo();
        lifeInfo.setType(LifeIndexInfo.TYPE.UV);
        lifeInfo.setText(tCurrGSon.getUvDescription());
        lifeInfo.setValue(tCurrGSon.getUvIndex());
        // Type 1 selects the UV scale. For example, a UV index of 6 is above 5 and at most 7, so
        // the level is 13.
        lifeInfo.setLevel(getLifeIndexLevel(1, tCurrGSon.getUvIndex()));
        lifeInfo.setPriority(1);
        if (url != null) {
            lifeInfo.setUrl(url);
        } else {
            SLog.e("", "link is null!");
        }
        info.addLifeIndexList(lifeInfo);
        return true;
    }

    /**
     * Maps a reading to a level code from 11 to 15 on the scale chosen by type: 0 for humidity, 1
     * for UV. Unknown types return 0.
     */
    private static int getLifeIndexLevel(int type, float value) {
        switch(type) {
            case 0 :
                // humidity grades, from very dry to very wet
                if (value <= 19) {
                    return 11;
                } else if (value <= 29) {
                    return 12;
                } else if (value <= 59) {
                    return 13;
                } else if (value <= 79) {
                    return 14;
                } else if (value >= 80) {
                    return 15;
                }
                break;
            case 1 :
                // UV index levels
                if (value <= 2) {
                    return 11;
                } else if (value <= 5) {
                    return 12;
                } else if (value <= 7) {
                    return 13;
                } else if (value <= 10) {
                    return 14;
                } else if (value >= 11) {
                    return 15;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Returns pop only when the precipitation type is exactly "precip", and 0 otherwise, including
     * a null type.
     */
    private static int getPreciptationProbability(String s, int pop) {
        if (PRECIP_TYPE_PRECIP.equals(s)) {
            return pop;
        }
        return 0;
    }

    /**
     * Returns pop only for type "rain". equals on the constant makes a null type give 0 without
     * throwing.
     */
    private static int getRainProbability(String s, int pop) {
        if (PRECIP_TYPE_RAIN.equals(s)) {
            return pop;
        }
        return 0;
    }

    /**
     * Returns pop only for type "snow". Otherwise it returns 0.
     */
    private static int getSnowProbability(String s, int pop) {
        if (PRECIP_TYPE_SNOW.equals(s)) {
            return pop;
        }
        return 0;
    }

    private static TWCDaynNightGSon makeTodayDayGSon(TWCObservationCurrentGSon tCurrGSon, TWCForecastDayGSon tForecast) {
        TWCDaynNightGSon gSon = new TWCDaynNightGSon();
        // temp
        gSon.setTemp(tCurrGSon.getTemperatureMaxSince7Am());
        // qpf
        double dayQpf = ParserUtil.getDoubleValue(tForecast.getQpf());
        double nightQpf = ParserUtil.getDoubleValue(tForecast.getNight().getQpf());
        double rainQpf = dayQpf - nightQpf;
        double newDaySnowQpf = ParserUtil.getDoubleValue(tForecast.getSnowQpf()) - ParserUtil.getDoubleValue(tForecast.getNight().getSnowQpf());
        // icon code
        int currIconCode = tCurrGSon.getIconCode();
        // phrase 32 char
        String currPhrase32char = tCurrGSon.getWxPhraseLong();
        // precip type
        String daytypePrecip = PRECIP_TYPE_RAIN;
        if (rainQpf > newDaySnowQpf) {
            // rain stays the precip type
        } else if (rainQpf < newDaySnowQpf) {
            daytypePrecip = PRECIP_TYPE_SNOW;
        } else {
            if (tForecast.getNight().getPop() >= 0) {
                daytypePrecip = tForecast.getNight().getPrecipType();
            }
        }
        gSon.setQpf(Double.toString(rainQpf));
        gSon.setSnowQpf(Double.toString(newDaySnowQpf));
        gSon.setIconCode(currIconCode);
        gSon.setPhrase32char(currPhrase32char);
        gSon.setPrecipType(daytypePrecip);
        gSon.setPop(tForecast.getNight().getPop());

        return gSon;
    }

    /**
     * Returns the ID the request was made with, or null when it is empty or contains a
     * "decimal,decimal" coordinate pair. find() searches anywhere in the string, so
     * "-33.86,151.21" also matches through its "33.86,151.21" part even though the first group has
     * no sign.
     */
    private static String getRequestedKey(TWCCommonLocalGSon tLoc) {
        String requestedKey = tLoc.getId();
        if(TextUtils.isEmpty(requestedKey)) {
            return null;
        }

        Pattern latLonPattern = Pattern.compile("(\\d+\\.\\d+)\\,(-?\\d+\\.\\d+)");
        if(latLonPattern.matcher(requestedKey).find()) {
            return null;
        }

        return requestedKey;
    }

    /**
     * Builds a fallback page URL from the place key, a page name ("today", "tenday" or "hourly")
     * and the device's API language. A null context or an empty key or page name returns the bare
     * site address instead.
     */
    private static String makeDefaultURL(Context context, String key, String date) {
        if (null == context || TextUtils.isEmpty(key) || TextUtils.isEmpty(date)) {
            return "https://weather.com";
        }

        return "https://weather.com/redir?id=" + key + "&page=" + date
            +"&locale=" + DeviceUtil.getAPILanguage( context ) + "&par=PARTNER_ID";
    }

    /**
     * Builds the secondary location line. When DeviceUtil.isMEA() is true and the location is
     * flagged as disputed, or is in "IL" with one of the listed place IDs, only the admin district
     * is shown (or an empty string), without the country. Otherwise an empty admin district gives
     * just the country name, and a present one gives "district, country".
     */
    private static String adjustState(Context context, TWCLocationGSon tLoc) {
        String state = null;
        String countryCode = tLoc.getCountryCode();
        String placeId = tLoc.getPlaceId();
        String adminDistrict = tLoc.getAdminDistrict();
        String country = tLoc.getCountry();
        boolean isDisputedArea = tLoc.isDisputedArea();
        if(DeviceUtil.isMEA() && (isDisputedArea ||
                "IL".equals(countryCode) && ("09eaab3c1d4440b06908d3ce8a3ee3717c6599accd8d5e36a8014da6ffb9a8ce".equals(placeId) ||
                        "959adfecc7c5bd42ec6f6513ea866a70f76c6a6497114b69a873c7d1e8210834".equals(placeId) ||
                        "429bc9f022eefa5db2058f15a95388a8860aaf5e1cb28173834e1dc93cbbe829".equals(placeId) ||
                        "b515a28e6426c8f85c87ccc6ae645b62f0ddb5c0a15943112e50a7f66a6a80ae".equals(placeId) ||
                        "09eaab3c1d4440b06908d3ce8a3ee37154de87d5f4f3af982b4063294007b23b".equals(placeId)))) {
            // disputed or special-case areas show no country name
            if (adminDistrict == null || adminDistrict.equals("")) {
                state = "";
            } else {
                state = adminDistrict;
            }
        } else {
            if (adminDistrict == null || adminDistrict.equals("")) {
                state = country;
            } else {
                // In a right-to-left locale whose language is not he, iw or en, the separator is
                // the Arabic comma U+060C followed by a space. Elsewhere it is ", ", e.g.
                // "Ontario, Canada".
                if (TextUtils.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context)) == View.LAYOUT_DIRECTION_RTL
                        && !DeviceUtil.checkLanguage(context, "he", "iw", "en")) {
                    state = adminDistrict + "\u060c" + " " + country;
                } else {
                    state = adminDistrict + ", " + country;
                }
            }
        }
        return state;
    }

    /**
     * Derives a fixed-offset zone from the last five characters of a timestamp. A value ending in
     * "-0500" becomes "GMT-05:00". A null string, or one shorter than five characters, throws
     * inside the try and falls back to the device default zone.
     */
    private static TimeZone getTimezoneFromTWCTime(String twcFormattedTime) {
        TimeZone tz;
        try {
            //set timezone by twc formatted time
            int len = twcFormattedTime.length();
            String offset = twcFormattedTime.substring(len - 5, len); // "-0500"
            StringBuilder sb = new StringBuilder();
            sb.append("GMT");
            sb.append(offset.substring(0, 3)); // "-05"
            sb.append(":");
            sb.append(offset.substring(3, 5)); // "00"
            SLog.e("", "Timezone is calculated by the given TWC time: original=" + twcFormattedTime + ", timezone=" + sb.toString());
            tz = TimeZone.getTimeZone(sb.toString());
        } catch (Exception e) {
            SLog.e("", e.getMessage());
            SLog.e("", "Device default timezone will be used");
            tz = TimeZone.getDefault();
        }
        return tz;
    }

    private static BriefInfo makeBriefInfo(Context context, BriefInfo info, TWCMarkerDataGSon markerGSon) {
        return makeBriefInfo(context, info, markerGSon, false);
    }

    /**
     * Fills the given BriefInfo from a marker response and returns it, or returns null when the
     * place ID is empty or a NullPointerException occurs. The key is read before any display-level
     * adjustment, although that adjustment only changes the display name. The brief's URL is the
     * hourly link, not the default one.
     */
    private static BriefInfo makeBriefInfo(Context context, BriefInfo info, TWCMarkerDataGSon markerGSon, boolean adjustDisplayLocationLevel) {
        try {
            TWCLocationGSon tLocGSon = markerGSon.getTWCLocationPointGSon().getLocation();
            TWCObservationCurrentGSon tCurrGSon = markerGSon.getTWCObservationCurrentGSon();
            String key = tLocGSon.getPlaceId();
            if(TextUtils.isEmpty(key)) {
                return null;
            }

            if(adjustDisplayLocationLevel) {
                tLocGSon = adjustDisplayLocationLevel(tLocGSon);
            }

            info.setKey(key);
            if(!TextUtils.isEmpty(tLocGSon.getDisplayName())) {
                info.setName(tLocGSon.getDisplayName());
            } else if(!TextUtils.isEmpty(tLocGSon.getCity())) {
                info.setName(tLocGSon.getCity());
            }
            info.setNameEng(info.getName());
            info.setState(adjustState(context, tLocGSon));
            info.setStateEng(info.getState());
            info.setCountry(tLocGSon.getCountry());
            info.setCountryEng(info.getCountry());

            info.setLocation(info.getKey());
            info.setLatitude(tLocGSon.getLatitude());
            info.setLongitude(tLocGSon.getLongitude());
            // Day/night comes from the current observation here: "D" gives 1, anything else gives
            // 2.
            info.setIsDayOrNight("D".equals(tCurrGSon.getDayOrNight()) ? 1 : 2);
            info.setCurrentTemp(tCurrGSon.getTemperature());
            TWCForecastDayGSon tForcast = markerGSon.getTWCDailyForecastGSon().getTWCForecastGSons().get(0);

            info.setHighTemp(tForcast.getMaxTemp() != null ? tForcast.getMaxTemp().intValue() : tCurrGSon.getTemperatureMaxSince7Am());
            info.setLowTemp(tForcast.getMinTemp());
            info.setIconNum(tCurrGSon.getIconCode());
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
            info.setTimeZone(ParserUtil.getTimeZone(getLocalTimeZone(tLocGSon, tCurrGSon).getRawOffset()));

            String link_default = null;
            String link_daily = null;
            String link_hourly = null;
            TWCLinksGSon tLinksGSon = markerGSon.getTWCLinksGSon();
            if (tLinksGSon != null) {
                link_default = tLinksGSon.getWeb();
                link_daily = tLinksGSon.getWebForecastDaily10();
                link_hourly = tLinksGSon.getWebForecastHourly();
            } else {
                link_default = makeDefaultURL(context, info.getKey(), "today");
                link_daily = makeDefaultURL(context, info.getKey(), "tenday");
                link_hourly = makeDefaultURL(context, info.getKey(), "hourly");
                SLog.e("", "link url are null. set by default!");
            }
            info.setUrl(link_hourly);

            return info;
        } catch (NullPointerException e) {
            SLog.e("", e.getLocalizedMessage() + "");
            return null;
        }
    }

    /**
     * Without display-level adjustment.
     */
    public static boolean getMarkerData(Context context, BriefInfo info, TWCMarkerDataGSon markerGSon) {
        return getMarkerData(context, info, markerGSon, false);
    }

    /**
     * Fills info in place and reports whether makeBriefInfo produced a result. A false return can
     * still leave some fields of info already set.
     */
    public static boolean getMarkerData(Context context, BriefInfo info, TWCMarkerDataGSon markerGSon, boolean adjustDisplayLocationLevel) {
        try {
            BriefInfo briefInfo = makeBriefInfo(context, info, markerGSon, adjustDisplayLocationLevel);
            return briefInfo != null;
        } catch (NullPointerException e) {
            SLog.e("", e.getLocalizedMessage() + "");
            return false;
        }
    }

    /**
     * List form without display-level adjustment.
     */
    public static boolean getMarkerData(Context context, List<BriefInfo> infoList, List<TWCMarkerDataGSon> markerGSonList) {
        return getMarkerData(context, infoList, markerGSonList, false);
    }

    /**
     * Builds a fresh BriefInfo per marker and silently skips markers whose place ID is empty or
     * whose fields are missing. Those cases return null from makeBriefInfo, so the method still
     * returns true with fewer entries. A null list argument is caught as a NullPointerException
     * and returns false.
     */
    public static boolean getMarkerData(Context context, List<BriefInfo> infoList, List<TWCMarkerDataGSon> markerGSonList, boolean adjustDisplayLocationLevel) {
        try {
            BriefInfo info;
            for (TWCMarkerDataGSon markerGSon : markerGSonList) {
                info = makeBriefInfo(context, new BriefInfo(), markerGSon, adjustDisplayLocationLevel);
                if(info != null) {
                    infoList.add(info);
                }
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", e.getLocalizedMessage() + "");
            return false;
        }
    }

    /**
     * For Canadian locations only, swaps the display name for locale2 or else locale1, taking the
     * first that is non-empty and differs from the current name. For example, if displayName
     * already equals locale2, locale1 is tried next. The given location object is modified and
     * returned. Other countries, or a missing locale or display name, leave it unchanged.
     */
    private static TWCLocationGSon adjustDisplayLocationLevel(TWCLocationGSon location) {
        if(location == null) {
            return location;
        }

        String countryCode = location.getCountryCode();
        if(!"CA".equals(countryCode)) {
            SLog.d("", "Skip adjustting display location level : " + countryCode);
            return location;
        }

        String newDisplayName = null;
        if(location.getLocale() == null || location.getDisplayName() == null) {
            SLog.d("", "Couldn't adjust display location level : no adjustable data");
            return location;
        }

        String displayName = location.getDisplayName();
        TWCLocaleGSon locale = location.getLocale();
        //check locale2 first
        if(locale.getLocale2() != null && !locale.getLocale2().isEmpty()) {
            if(!displayName.equals(locale.getLocale2())) {
                newDisplayName = locale.getLocale2();
            }
        }

        if(newDisplayName == null) {
            if(locale.getLocale1() != null && !locale.getLocale1().isEmpty()) {
                if(!displayName.equals(locale.getLocale1())) {
                    newDisplayName = locale.getLocale1();
                }
            }
        }

        if(newDisplayName != null) {
            SLog.d("", "old displayName=" + displayName + ", new displayName=" + newDisplayName);
            location.setDisplayName(newDisplayName);
        }
        return location;
    }

    /**
     * Delegates to ParserUtil's sieving of the hourly list with this parser's fixed arguments.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo origInfo){
        return ParserUtil.getSievedHourlyInfo(origInfo, 4, 6);
    }

    /**
     * Delegates to ParserUtil's sieving of the daily list with this parser's fixed argument.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo origInfo){
        return ParserUtil.getSievedDailyInfo(origInfo, 6);
    }

    /**
     * Copies only the place ID into info's location field. Any missing object in the chain makes
     * it return false, leaving info unchanged.
     */
    public static boolean getGeoPosition(WeatherInfo info, TWCGeoSearchGSon geoSearchGSon){
        try {
            info.setLocation(geoSearchGSon.getTWCLocationGSon().getPlaceId());
            return true;
        }catch (NullPointerException e){
            return false;
        }
    }
}
