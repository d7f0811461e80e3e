/*
 * Converts parsed weather-service response objects into the app's own info objects (search
 * results, brief entries, markers, detailed weather with hourly, daily and life-index lists). Each
 * public entry point takes a caller-owned target (a list or a single info object), fills it from
 * the response, and returns false when a NullPointerException is thrown along the way. On failure,
 * anything written before the exception stays in the target. Shared helpers build the display name
 * and the "state, country" label, and hide region and country for certain locations.
 * getLocalWeather chains the daily forecast and life-index fillers after setting the URL that
 * getLifeIndex reads.
 */
package com.samsung.android.weather.network.v1.response;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;

import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuHourlyForecastGSon;

public class AccuParser {
    /**
     * Prefers the localized name and falls back to the English name when the localized one is null
     * or empty. For example, localized "" with English "Paris" gives "Paris". If both are empty,
     * the English value is returned as is.
     */
    private static String adjustName(AccuCommonLocalGSon accuCommonLocalGSon) {
        String name = accuCommonLocalGSon.getLocalizedName();

        if (TextUtils.isEmpty(name)) {
            name = accuCommonLocalGSon.getEnglishName();
        }
        return name;
    }

    /**
     * Builds a single label joining region and country, each taken from its localized name or,
     * when that is empty, its English name. For example, state "Bavaria" and country "Germany"
     * give "Bavaria, Germany". An empty state gives just the country. A disputed area gives "" for
     * the whole label. The separator depends on the device locale's layout direction and language.
     */
    protected static String adjustState(Context context, AccuLocationGSon location) {
        // these lookups fail early when parts of the location are missing
        String administrativeAreaID = location.getAdministrativeArea().getID();
        String countryID = location.getCountry().getID();
        String locationKey = location.getKey();
        String state;
        String country;

        if (TextUtils.isEmpty(location.getAdministrativeArea().getLocalizedName())) {
            state = location.getAdministrativeArea().getEnglishName();
        } else {
            state = location.getAdministrativeArea().getLocalizedName();
        }

        if (TextUtils.isEmpty(location.getCountry().getLocalizedName())) {
            country = location.getCountry().getEnglishName();
        } else {
            country = location.getCountry().getLocalizedName();
        }

        // For disputed areas both parts are blanked, so callers receive an empty state label.
        if (isDisputedArea(location)) {
            state = country = "";
        } else {
            if (state != null && !state.equals("")) {
                // A layout direction of 1 is right-to-left in android.text.TextUtils. Here the
                // Arabic comma replaces ", ".
                if (1 == TextUtils.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context))
                        && !DeviceUtil.checkLanguage(context, "he", "iw", "en")) {
                    // right-to-left languages other than Hebrew use the Arabic comma
                    state += "،" + " ";
                } else {
                    state += ", ";
                }
                state += country;
            } else {
                state = country;
            }
        }

        return state;
    }

    /**
     * Appends one SearchInfo per location, in list order, to the caller's list. The key doubles as
     * the location value. A null field partway through leaves the earlier entries already added
     * and returns false.
     */
    public static boolean getAutoComplete(
            Context context, List<SearchInfo> searchInfo, List<AccuLocationGSon> locations) {
        try {
            for (AccuLocationGSon location : locations) {
                SearchInfo info = new SearchInfo();
                info.setKey(location.getKey());
                info.setName(adjustName(location));
                info.setNameEng(location.getEnglishName());
                info.setState(adjustState(context, location));
                info.setStateEng(adjustState(context, location));
                // Country fields come straight from the location and are not blanked for disputed
                // areas, unlike the state label.
                info.setCountry(location.getCountry().getLocalizedName());
                info.setCountryEng(location.getCountry().getEnglishName());
                info.setLocation(location.getKey());

                searchInfo.add(info);
            }
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Appends one BriefInfo per current-conditions entry to infoList. Day or night comes from
     * comparing the day-time flag with the exact string "true", so any other value, including
     * null, counts as night (2). On a NullPointerException the entries added so far remain and
     * false is returned.
     */
    public static boolean getBriefData(List<BriefInfo> infoList, List<AccuCommonLocalGSon> cLocalWeatherList) {
        try {
            for (AccuCommonLocalGSon localGson : cLocalWeatherList) {
                BriefInfo briefInfo = new BriefInfo();

                briefInfo.setKey(localGson.getKey());

                briefInfo.setName(adjustName(localGson));
                briefInfo.setNameEng(localGson.getEnglishName());

                briefInfo.setLocation(localGson.getKey());
                briefInfo.setLatitude(localGson.getGeoPosition().getLatitude());
                briefInfo.setLongitude(localGson.getGeoPosition().getLongitude());

                // 1: day, 2: night
                briefInfo.setIsDayOrNight(
                        "true".equals(localGson.getIsDayTime()) ?
                                1 :
                                2);

                // Uses the metric reading of the current temperature.
                briefInfo.setCurrentTemp(ParserUtil.getFloatValue(localGson.getTemperature().getMetric().getValue()));

                briefInfo.setIconNum(localGson.getWeatherIcon());

                // The converted icon is derived from the raw icon number just stored, so the raw
                // value has to be set first.
                briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

                infoList.add(briefInfo);
            }
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Appends one DailyInfo per forecast day to the detail object. The icon, text, precipitation
     * probability and URL all come from the daytime half of the forecast. Epoch seconds are turned
     * into milliseconds, for example 1,700,000,000 s becomes 1,700,000,000,000 ms.
     */
    protected static boolean getDailyForecast(WeatherInfo detailWeatherInfo, List<AccuDailyForecastGSon> accuDailyForecastGSons) {
        try {
            for (AccuDailyForecastGSon dailyForecastGSon : accuDailyForecastGSons) {
                DailyInfo dailyInfo = new DailyInfo();

                dailyInfo.setTime(dailyForecastGSon.getEpochDate() * 1000L);
                dailyInfo.setHighTemp(ParserUtil.getFloatValue(dailyForecastGSon
                        .getTemperature()
                        .getMaximum()
                        .getValue()));
                dailyInfo.setLowTemp(ParserUtil.getFloatValue(dailyForecastGSon
                        .getTemperature()
                        .getMinimum()
                        .getValue()));
                dailyInfo.setIconNum(dailyForecastGSon.getDay().getIcon());
                dailyInfo.setWeatherText(dailyForecastGSon.getDay().getIconPhrase());
                dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));
                dailyInfo.setProbability(dailyForecastGSon.getDay().getPrecipitationProbability());
                dailyInfo.setUrl(dailyForecastGSon.getMobileLink());

                detailWeatherInfo.addDailyInfoList(dailyInfo);
            }
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Stores only the location key. It returns false if the location object is null and true
     * otherwise.
     */
    public static boolean getGeoPosition(WeatherInfo detailWeatherInfo,
                                         AccuLocationGSon accuLocationGSon) {
        try {
            detailWeatherInfo.setLocation(accuLocationGSon.getKey());
        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }

    /**
     * Appends one HourlyInfo per forecast hour. Times go from epoch seconds to milliseconds. Wind
     * speed is rounded to the nearest whole number, so 12.6 becomes 13 and 12.4 becomes 12.
     * Entries added before a NullPointerException stay in the detail object, and false is
     * returned.
     */
    public static boolean getHourlyForecast(WeatherInfo detailWeatherInfo,
                                            List<AccuHourlyForecastGSon> accuHourlyForecastGSonList) {
        try {
            for (AccuHourlyForecastGSon hf : accuHourlyForecastGSonList) {
                HourlyInfo hourlyInfo = new HourlyInfo();
                hourlyInfo.setTime(hf.getEpochDateTime() * 1000L);
                // 1: day, 2: night
                hourlyInfo.setIsDayOrNight(hf.isDaylight()? 1 : 2);
                hourlyInfo.setCurrentTemp(ParserUtil.getFloatValue(hf.getTemperature().getValue()));
                hourlyInfo.setIconNum(hf.getWeatherIcon());
                hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
                hourlyInfo.setRainProbability(hf.getPrecipitationProbability());
                hourlyInfo.setWindDirection(hf.getWind().getDirection().getValue());
                hourlyInfo.setWindSpeed(Math.round(ParserUtil.getFloatValue(hf.getWind().getSpeed().getValue())));
                hourlyInfo.setHumidity(hf.getRelativeHumidity());
                hourlyInfo.setWeatherText(hf.getIconPhrase());
                hourlyInfo.setUrl(hf.getMobileLink());

                detailWeatherInfo.addHourlyInfoList(hourlyInfo);
            }
        } catch (NullPointerException e) {
            SLog.e("", "NullPointerException : " + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Adds two life-index entries: humidity with priority 0 and no level, then UV with priority 1
     * and a level from getLifeIndexLevel. Both copy the detail object's current URL, so that URL
     * must be set before this call. There is no try block, so a missing current-conditions object
     * throws to the caller, which getLocalWeather catches.
     */
    protected static boolean getLifeIndex(WeatherInfo detailWeatherInfo, AccuLocalWeatherGSon aWeatherGSon) {
        LifeIndexInfo lfi;

        //humidity
        lfi = new LifeIndexInfo();
        lfi.setType(LifeIndexInfo.TYPE.HUMIDITY);
        lfi.setValue(ParserUtil.getFloatValue(aWeatherGSon.getCurrentConditions().getRelativeHumidity()));
        lfi.setPriority(0);
        lfi.setUrl(detailWeatherInfo.getUrl());

        detailWeatherInfo.addLifeIndexList(lfi);

        //uvi
        lfi = new LifeIndexInfo();
        lfi.setType(LifeIndexInfo.TYPE.UV);
        lfi.setText(aWeatherGSon.getCurrentConditions().getUVIndexText());
        lfi.setValue(aWeatherGSon.getCurrentConditions().getUVIndex());
        // Index 1 selects the UV ranges in getLifeIndexLevel.
        lfi.setLevel(getLifeIndexLevel(1, aWeatherGSon.getCurrentConditions().getUVIndex()));
        lfi.setPriority(1);
        lfi.setUrl(detailWeatherInfo.getUrl());

        detailWeatherInfo.addLifeIndexList(lfi);

        return true;
    }

    /**
     * Maps a value to a level for the given index: 1 uses the UV ranges, 0 the humidity-style
     * percentage ranges, and any other index returns 0. Each branch checks upper bounds in
     * ascending order, so the first match wins. For example, index 1 with 6.0 fails "<= 5.0" and
     * meets "<= 7.0", giving 13.
     */
    protected static int getLifeIndexLevel(int index, float value) {
        // levels run from 11 (lowest) to 15 (highest); 0 when no range matches
        int level = 0;
        switch (index) {
        case 1:
            if (value <= 2.0) {
                level = 11;
            } else if (value <= 5.0) {
                level = 12;
            } else if (value <= 7.0) {
                level = 13;
            } else if (value <= 10.0) {
                level = 14;
            } else if (value >= 11.0) {
                level = 15;
            }
            break;
        case 0:
            if (value <= 19.0) {
                level = 11;
            } else if (value <= 29.0) {
                level = 12;
            } else if (value <= 59.0) {
                level = 13;
            } else if (value <= 79.0) {
                level = 14;
            } else if (value >= 80.0) {
                level = 15;
            }
            break;
        default:
            break;
        }

        return level;
    }

    /**
     * @param detailWeatherInfo DetailWeatherInfo
     * @param aWeatherGSon AccuWeatherGSon data
     * @return true if succeeded
     */
    public static boolean getLocalWeather(Context context, WeatherInfo detailWeatherInfo, AccuLocalWeatherGSon aWeatherGSon) {
        try {
            detailWeatherInfo.setKey(aWeatherGSon.getLocation().getKey());

            detailWeatherInfo.setName(adjustName(aWeatherGSon.getLocation()));
            detailWeatherInfo.setNameEng(aWeatherGSon.getLocation().getEnglishName());

            detailWeatherInfo.setState(adjustState(context, aWeatherGSon.getLocation()));
            detailWeatherInfo.setStateEng(adjustState(context, aWeatherGSon.getLocation()));

            // The country is blanked for disputed areas here as well, matching the empty state
            // label from adjustState.
            detailWeatherInfo.setCountry(isDisputedArea(aWeatherGSon.getLocation()) ? "" : aWeatherGSon
                    .getLocation()
                    .getCountry()
                    .getLocalizedName());
            detailWeatherInfo.setCountryEng(isDisputedArea(aWeatherGSon.getLocation()) ? "" : aWeatherGSon
                    .getLocation()
                    .getCountry()
                    .getEnglishName());

            detailWeatherInfo.setLocation(aWeatherGSon.getLocation().getKey());
            detailWeatherInfo.setLatitude(aWeatherGSon
                    .getLocation()
                    .getGeoPosition()
                    .getLatitude());
            detailWeatherInfo.setLongitude(aWeatherGSon
                    .getLocation()
                    .getGeoPosition()
                    .getLongitude());

            // time
            detailWeatherInfo.setTime(aWeatherGSon.getCurrentConditions().getEpochTime() * 1000L);
            // The GMT offset is parsed to a float, then converted to an offset and finally to a
            // time-zone value by ParserUtil.
            detailWeatherInfo.setTimeZone(ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(ParserUtil.getFloatValue(aWeatherGSon
                    .getLocation()
                    .getTimeZone()
                    .getGmtOffset()))));
            // Calling equals on the flag means a missing daylight-saving value throws a
            // NullPointerException, which makes the whole parse return false.
            detailWeatherInfo.setIsDaylightSaving(aWeatherGSon
                    .getLocation()
                    .getTimeZone()
                    .getIsDaylightSaving().equals("true"));
            // The update time is the device's wall-clock time at parse time, not a time taken from
            // the response.
            detailWeatherInfo.setUpdateTime(System.currentTimeMillis());

            // sunrise / sunset
            AccuDailyForecastGSon dailyForecastGson = aWeatherGSon
                    .getForecastSummary()
                    .getDailyForecasts()
                    .get(0);
            // The sun times for today come from the first forecast day and are converted from
            // seconds to milliseconds.
            detailWeatherInfo.setSunRiseTime(ParserUtil.getLongValue(dailyForecastGson
                    .getSun()
                    .getEpochRise()) * 1000);
            detailWeatherInfo.setSunSetTime(ParserUtil.getLongValue(dailyForecastGson
                    .getSun()
                    .getEpochSet()) * 1000);
            detailWeatherInfo.setIsDayOrNight(3);

            // temperature
            detailWeatherInfo.setCurrentTemp(ParserUtil.getTemp(aWeatherGSon
                    .getCurrentConditions()
                    .getTemperature()
                    .getValue()));
            // Today's high and low also come from the first forecast day rather than from current
            // conditions.
            detailWeatherInfo.setHighTemp(ParserUtil.getTemp(dailyForecastGson
                    .getTemperature()
                    .getMaximum()
                    .getValue()));
            detailWeatherInfo.setLowTemp(ParserUtil.getTemp(dailyForecastGson
                    .getTemperature()
                    .getMinimum()
                    .getValue()));

            // weather
            detailWeatherInfo.setIconNum(aWeatherGSon.getCurrentConditions().getWeatherIcon());
            detailWeatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(detailWeatherInfo.getIconNum()));
            detailWeatherInfo.setWeatherText(aWeatherGSon.getCurrentConditions().getWeatherText());

            detailWeatherInfo.setDayRainAmount(ParserUtil.getDoubleValue(dailyForecastGson.getDay().getRain().getValue()));
            detailWeatherInfo.setDaySnowAmount(ParserUtil.getDoubleValue(dailyForecastGson.getDay().getSnow().getValue()));
            detailWeatherInfo.setDayHailAmount(ParserUtil.getDoubleValue(dailyForecastGson.getDay().getIce().getValue()));
            detailWeatherInfo.setDayPrecipitationAmount(ParserUtil.getDoubleValue(dailyForecastGson.getDay().getTotalLiquid().getValue()));
            detailWeatherInfo.setDayRainProbability(dailyForecastGson.getDay().getRainProbability());
            detailWeatherInfo.setDaySnowProbability(dailyForecastGson.getDay().getSnowProbability());
            detailWeatherInfo.setDayHailProbability(dailyForecastGson.getDay().getIceProbability());
            detailWeatherInfo.setDayPrecipitationProbability(dailyForecastGson.getDay().getPrecipitationProbability());
            detailWeatherInfo.setNightRainAmount(ParserUtil.getDoubleValue(dailyForecastGson.getNight().getRain().getValue()));
            detailWeatherInfo.setNightSnowAmount(ParserUtil.getDoubleValue(dailyForecastGson.getNight().getSnow().getValue()));
            detailWeatherInfo.setNightHailAmount(ParserUtil.getDoubleValue(dailyForecastGson.getNight().getIce().getValue()));
            detailWeatherInfo.setNightPrecipitationAmount(ParserUtil.getDoubleValue(dailyForecastGson.getNight().getTotalLiquid().getValue()));
            detailWeatherInfo.setNightRainProbability(dailyForecastGson.getNight().getRainProbability());
            detailWeatherInfo.setNightSnowProbability(dailyForecastGson.getNight().getSnowProbability());
            detailWeatherInfo.setNightHailProbability(dailyForecastGson.getNight().getIceProbability());
            detailWeatherInfo.setNightPrecipitationProbability(dailyForecastGson.getNight().getPrecipitationProbability());

            // etc
            detailWeatherInfo.setUrl(aWeatherGSon.getCurrentConditions().getMobileLink());
            detailWeatherInfo.setHasLifeIndex("1");

            // daily
            getDailyForecast(detailWeatherInfo, aWeatherGSon.getForecastSummary().getDailyForecasts());

            // lifeindex
            getLifeIndex(detailWeatherInfo, aWeatherGSon);

        } catch (NullPointerException e) {

            SLog.d("", "parseDetailWeather() NullPointerException " + e.getLocalizedMessage());

            for (StackTraceElement stackTraceElement : e.getStackTrace())
                SLog.d("", stackTraceElement.getClassName() + " " + stackTraceElement.getLineNumber());

            SLog.e("", "NullPointerException : " + e);
            return false;
        }

        SLog.d("", "/// parseDetailWeather ///");
        return true;
    }

    /**
     * Fills a single BriefInfo for a map marker from a full local-weather response. It combines
     * current conditions (temperature, icon, day or night from the current-conditions day-time
     * flag) with the high and low of the first daily forecast. The time zone and URL are also set.
     * Fields set before a NullPointerException remain, and false is returned.
     */
    public static boolean getMarkerData(Context context,BriefInfo briefInfo, AccuLocalWeatherGSon aLocalWeatherGSon) {
        try {
            briefInfo.setKey(aLocalWeatherGSon.getLocation().getKey());

            briefInfo.setName(adjustName(aLocalWeatherGSon.getLocation()));
            briefInfo.setNameEng(aLocalWeatherGSon.getLocation().getEnglishName());

            briefInfo.setState(adjustState(context, aLocalWeatherGSon.getLocation()));
            briefInfo.setStateEng(adjustState(context, aLocalWeatherGSon.getLocation()));

            briefInfo.setCountry(aLocalWeatherGSon.getLocation().getCountry().getLocalizedName());
            briefInfo.setCountryEng(aLocalWeatherGSon.getLocation().getCountry().getEnglishName());

            briefInfo.setLocation(aLocalWeatherGSon.getLocation().getKey());
            briefInfo.setLatitude(aLocalWeatherGSon
                    .getLocation()
                    .getGeoPosition()
                    .getLatitude());
            briefInfo.setLongitude(aLocalWeatherGSon
                    .getLocation()
                    .getGeoPosition()
                    .getLongitude());

            // 1: day, 2: night
            briefInfo.setIsDayOrNight(
                    aLocalWeatherGSon.getCurrentConditions().isDayTime() ?
                            1 :
                            2);
            briefInfo.setCurrentTemp(ParserUtil.getTemp(aLocalWeatherGSon
                    .getCurrentConditions()
                    .getTemperature()
                    .getValue()));

            // Requires at least one daily forecast. Only the first day supplies the high and low.
            AccuDailyForecastGSon dailyForecastGson = aLocalWeatherGSon
                    .getForecastSummary()
                    .getDailyForecasts()
                    .get(0);
            briefInfo.setHighTemp(ParserUtil.getTemp(dailyForecastGson
                    .getTemperature()
                    .getMaximum()
                    .getValue()));
            briefInfo.setLowTemp(ParserUtil.getTemp(dailyForecastGson
                    .getTemperature()
                    .getMinimum()
                    .getValue()));
            briefInfo.setIconNum(aLocalWeatherGSon.getCurrentConditions().getWeatherIcon());
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

            briefInfo.setTimeZone(ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(ParserUtil.getFloatValue(aLocalWeatherGSon
                    .getLocation()
                    .getTimeZone()
                    .getGmtOffset()))));
            briefInfo.setUrl(aLocalWeatherGSon.getCurrentConditions().getMobileLink());

        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Like getAutoComplete, but each SearchInfo also gets the latitude and longitude. As a result,
     * a location without a geo position fails the whole call.
     */
    public static boolean getSearch(Context context, List<SearchInfo> searchInfoList, List<AccuLocationGSon> locationList) {
        try {
            for (AccuLocationGSon location : locationList) {
                SearchInfo searchInfo = new SearchInfo();
                searchInfo.setKey(location.getKey());

                searchInfo.setName(adjustName(location));
                searchInfo.setNameEng(location.getEnglishName());

                searchInfo.setState(adjustState(context, location));
                searchInfo.setStateEng(adjustState(context, location));
                searchInfo.setCountry(location.getCountry().getLocalizedName());
                searchInfo.setCountryEng(location.getCountry().getEnglishName());
                searchInfo.setLocation(location.getKey());
                searchInfo.setLatitude(location.getGeoPosition().getLatitude());
                searchInfo.setLongitude(location.getGeoPosition().getLongitude());
                searchInfoList.add(searchInfo);
            }
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Delegates to ParserUtil with fixed arguments and returns its filtered daily list.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo detailweatherinfo) {
        return ParserUtil.getSievedDailyInfo(detailweatherinfo, 6);
    }

    /**
     * Delegates to ParserUtil with fixed arguments and returns its filtered hourly list.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo detailweatherinfo) {
        return ParserUtil.getSievedHourlyInfo(
                detailweatherinfo,
                4,
                6);
    }

    /**
     * Returns true only when DeviceUtil.isMEA() holds and the location matches one of three cases:
     * a specific key within country IL, administrative area JM within country IL, or country TW.
     * Otherwise it returns false, so on other devices nothing is treated as disputed.
     */
    protected static boolean isDisputedArea(AccuLocationGSon location) {
        if (DeviceUtil.isMEA()) {
            String subDivisionId = location.getAdministrativeArea().getID();
            String countryId = location.getCountry().getID();

            if (("213225".equals(location.getKey()) && "IL".equals(countryId))
                    || ("JM".equals(subDivisionId) && "IL".equals(countryId))) {
                return true;
            }

            if ("TW".equals(countryId)) {
                return true;
            }
        }

        return false;
    }

}
