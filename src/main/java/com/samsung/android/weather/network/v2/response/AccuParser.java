/*
 * Static converters that turn deserialized location and forecast response objects into the app's
 * SearchInfo, BriefInfo, WeatherInfo, DailyInfo, HourlyInfo and LifeIndexInfo models, holding no
 * state of their own. The location-based converters share adjustState and isDisputedArea to build
 * a combined "state, country" label and to blank the country on some devices. getLocalWeather is
 * the main path: it fills the current-condition fields, then calls getDailyForecast and
 * getLifeIndex, which append entries to the same WeatherInfo. getLifeIndex copies
 * weatherInfo.getUrl(), so the URL must already be set when it runs. getHourlyForecast appends
 * hourly entries to a WeatherInfo the caller supplies.
 */
package com.samsung.android.weather.network.v2.response;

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
import com.samsung.android.weather.network.v2.response.gson.accu.AccuCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccuParser {
    /**
     * Builds a display label from the administrative area and the country. Each part prefers the
     * localized name and falls back to the English name when the localized one is null or empty.
     * The result is the country alone when the state is empty, and an empty string for a disputed
     * area. For example, state "Bavaria", country "Germany" and language "de" give "Bavaria,
     * Germany".
     */
    protected static String adjustState(String languageCode, AccuLocationGSon locationGSon) {
        String state;
        if (TextUtils.isEmpty(locationGSon.getAdministrativeArea().getLocalizedName())) {
            state = locationGSon.getAdministrativeArea().getEnglishName();
        } else {
            state = locationGSon.getAdministrativeArea().getLocalizedName();
        }

        String country;
        if (TextUtils.isEmpty(locationGSon.getCountry().getLocalizedName())) {
            country = locationGSon.getCountry().getEnglishName();
        } else {
            country = locationGSon.getCountry().getLocalizedName();
        }

        // The disputed check runs first, so it wins even when a state is present and yields ""
        // rather than the state alone.
        if (isDisputedArea(locationGSon)) {
            country = "";
        } else if ((state != null) && (!state.equals(""))) {
            // Direction comes from the layout direction of a Locale built from the bare language
            // code.
            boolean isRTL = TextUtils.getLayoutDirectionFromLocale(new Locale(languageCode)) == View.LAYOUT_DIRECTION_RTL;
            if (isRTL && (!languageCode.equals("he")) && (!languageCode.equals("iw")) && (!languageCode.equals("en"))) {
                // Arabic comma separator for RTL languages
                country = state + "\u060c " + country;
            } else {
                country = state + ", " + country;
            }
        }

        return country;
    }

    /**
     * Produces one SearchInfo per location, in input order, and returns an empty list for an empty
     * input. The name uses the localized value unless it is an empty string.
     */
    public static List<SearchInfo> getAutoComplete(List<AccuLocationGSon> locationGSonList, String languageCode) {
        List infoList = new ArrayList();
        for (AccuLocationGSon locationGSon : locationGSonList) {
            BaseInfo baseInfo = new SearchInfo();
            baseInfo.setKey(locationGSon.getKey());
            baseInfo.setName(
                    locationGSon.getLocalizedName().isEmpty() ? locationGSon.getEnglishName() :
                            locationGSon.getLocalizedName());
            baseInfo.setNameEng(locationGSon.getEnglishName());
            // State and stateEng both receive the same combined label, computed twice with the
            // same language code.
            baseInfo.setState(adjustState(languageCode, locationGSon));
            baseInfo.setStateEng(adjustState(languageCode, locationGSon));
            // Country fields copy the raw names here and are not blanked by isDisputedArea, unlike
            // in getLocalWeather.
            baseInfo.setCountry(locationGSon.getCountry().getLocalizedName());
            baseInfo.setCountryEng(locationGSon.getCountry().getEnglishName());
            baseInfo.setLocation(locationGSon.getKey());
            infoList.add(baseInfo);
        }

        return infoList;
    }

    /**
     * Builds a one-location summary from a full local-weather response. The day flag is stored as
     * 1 for daytime and 2 for night.
     */
    public static BriefInfo getBriefData(AccuLocalWeatherGSon weatherGSon, String languageCode) {
        BriefInfo briefInfo = new BriefInfo();

        briefInfo.setKey(weatherGSon.getLocation().getKey());
        briefInfo.setName(weatherGSon.getLocation().getLocalizedName().isEmpty() ? weatherGSon.getLocation().getEnglishName() : weatherGSon.getLocation().getLocalizedName());
        briefInfo.setNameEng(weatherGSon.getLocation().getEnglishName());
        briefInfo.setState(adjustState(languageCode, weatherGSon.getLocation()));
        briefInfo.setStateEng(adjustState(languageCode, weatherGSon.getLocation()));
        briefInfo.setCountry(weatherGSon.getLocation().getCountry().getLocalizedName());
        briefInfo.setCountryEng(weatherGSon.getLocation().getCountry().getEnglishName());
        briefInfo.setLocation(weatherGSon.getLocation().getKey());
        briefInfo.setLatitude(weatherGSon.getLocation().getGeoPosition().getLatitude());
        briefInfo.setLongitude(weatherGSon.getLocation().getGeoPosition().getLongitude());
        briefInfo.setIsDayOrNight(weatherGSon.getCurrentConditions().isDayTime() ? 1 : 2);
        briefInfo.setCurrentTemp(ParserUtil.getTemp(weatherGSon.getCurrentConditions().getTemperature().getValue()));
        // High and low come from the first daily forecast entry, so the response must carry at
        // least one; get(0) on an empty list throws IndexOutOfBoundsException.
        AccuDailyForecastGSon dailyForecast = weatherGSon.getForecastSummary().getDailyForecasts().get(0);
        briefInfo.setHighTemp(ParserUtil.getTemp(dailyForecast.getTemperature().getMaximum().getValue()));
        briefInfo.setLowTemp(ParserUtil.getTemp(dailyForecast.getTemperature().getMinimum().getValue()));
        briefInfo.setIconNum(weatherGSon.getCurrentConditions().getWeatherIcon());
        // The converted icon is derived from the value just stored, so setIconNum has to run
        // first.
        briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));
        // The GMT offset string is parsed as a float, turned into an offset by ParserUtil and then
        // formatted as a time-zone string, the same sequence getLocalWeather uses.
        int epochOffset =
                ParserUtil.getEpochTimeOffset(ParserUtil.getFloatValue(weatherGSon.getLocation().getTimeZone().getGmtOffset()));
        String timeZone = ParserUtil.getTimeZone(epochOffset);
        briefInfo.setTimeZone(timeZone);
        briefInfo.setUrl(weatherGSon.getCurrentConditions().getMobileLink());

        return briefInfo;
    }

    /**
     * This overload handles a list of lighter location results. It fills no state, country, time
     * zone, high, low or URL fields.
     */
    public static List<BriefInfo> getBriefData(List<AccuCommonLocalGSon> localGSonList) {
        List<BriefInfo> infoList = new ArrayList();
        for (AccuCommonLocalGSon localGSon : localGSonList) {
            BriefInfo briefInfo = new BriefInfo();
            briefInfo.setKey(localGSon.getKey());
            briefInfo.setName(localGSon.getLocalizedName().isEmpty() ? localGSon.getEnglishName() : localGSon.getLocalizedName());
            briefInfo.setNameEng(localGSon.getEnglishName());
            briefInfo.setLocation(localGSon.getKey());
            briefInfo.setLatitude(localGSon.getGeoPosition().getLatitude());
            briefInfo.setLongitude(localGSon.getGeoPosition().getLongitude());
            // The day flag is a string here; only the exact value "true" gives 1. "True", "false"
            // or null all give 2, and the constant-first equals avoids a null dereference.
            briefInfo.setIsDayOrNight("true".equals(localGSon.getIsDayTime()) ? 1 : 2);
            // Temperature is read from the metric value through getFloatValue, not through
            // ParserUtil.getTemp as in the other overload.
            briefInfo.setCurrentTemp(ParserUtil.getFloatValue(localGSon.getTemperature().getMetric().getValue()));
            briefInfo.setIconNum(localGSon.getWeatherIcon());
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));
            infoList.add(briefInfo);
        }

        return infoList;
    }

    /**
     * Appends one DailyInfo per forecast entry, in list order, to the given WeatherInfo, and
     * returns true in every case. Epoch seconds become milliseconds through the long literal, so
     * the product is computed in long arithmetic. For example, 1700000000 s becomes 1700000000000
     * ms.
     */
    protected static boolean getDailyForecast(WeatherInfo weatherInfo, List<AccuDailyForecastGSon> dailyForecastGSons) {
        for (AccuDailyForecastGSon dailyForecastGSon : dailyForecastGSons) {
            DailyInfo dailyInfo = new DailyInfo();
            dailyInfo.setTime(dailyForecastGSon.getEpochDate() * 1000L);
            dailyInfo.setHighTemp(ParserUtil.getFloatValue(dailyForecastGSon.getTemperature().getMaximum().getValue()));
            dailyInfo.setLowTemp(ParserUtil.getFloatValue(dailyForecastGSon.getTemperature().getMinimum().getValue()));
            // The generic icon and the day icon both take the daytime icon. The weather text and
            // the probability also come from the day part only.
            dailyInfo.setIconNum(dailyForecastGSon.getDay().getIcon());
            dailyInfo.setIconDayNum(dailyForecastGSon.getDay().getIcon());
            dailyInfo.setIconNightNum(dailyForecastGSon.getNight().getIcon());
            dailyInfo.setWeatherText(dailyForecastGSon.getDay().getIconPhrase());
            dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));
            dailyInfo.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconDayNum()));
            dailyInfo.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNightNum()));
            dailyInfo.setProbability(dailyForecastGSon.getDay().getPrecipitationProbability());
            dailyInfo.setUrl(dailyForecastGSon.getMobileLink());
            weatherInfo.addDailyInfoList(dailyInfo);
        }

        return true;
    }

    /**
     * Returns a new WeatherInfo with only the location key set; coordinates and every other field
     * are left unset.
     */
    public static WeatherInfo getGeoPosition(AccuLocationGSon locationGSon) {
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setLocation(locationGSon.getKey());
        return weatherInfo;
    }

    /**
     * Appends one HourlyInfo per entry to the supplied WeatherInfo and returns that same object.
     * The day flag uses the same 1 for day and 2 for night encoding as the brief data.
     */
    public static WeatherInfo getHourlyForecast(WeatherInfo weatherInfo, List<AccuHourlyForecastGSon> hourlyForecastGSonList) {
        for (AccuHourlyForecastGSon hourlyForecastGSon : hourlyForecastGSonList) {
            HourlyInfo hourlyInfo = new HourlyInfo();
            hourlyInfo.setTime((hourlyForecastGSon.getEpochDateTime() * 1000L));
            hourlyInfo.setIsDayOrNight(hourlyForecastGSon.isDaylight() ? 1 : 2);
            hourlyInfo.setCurrentTemp(ParserUtil.getFloatValue(hourlyForecastGSon.getTemperature().getValue()));
            hourlyInfo.setIconNum(hourlyForecastGSon.getWeatherIcon());
            hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
            hourlyInfo.setRainProbability(hourlyForecastGSon.getPrecipitationProbability());
            hourlyInfo.setWindDirection(hourlyForecastGSon.getWind().getDirection().getValue());
            // Wind speed is parsed as a float and rounded to the nearest int with Math.round. For
            // example, 12.5 gives 13 and 12.4 gives 12.
            hourlyInfo.setWindSpeed(Math.round(ParserUtil.getFloatValue(hourlyForecastGSon.getWind().getSpeed().getValue())));
            hourlyInfo.setHumidity(hourlyForecastGSon.getRelativeHumidity());
            hourlyInfo.setWeatherText(hourlyForecastGSon.getIconPhrase());
            hourlyInfo.setUrl(hourlyForecastGSon.getMobileLink());
            weatherInfo.addHourlyInfoList(hourlyInfo);
        }
        return weatherInfo;
    }

    /**
     * Adds four entries: humidity and UV for the DETAIL category, then the same pair for WIDGET.
     * Humidity has priority 0 and UV has priority 1. Every entry copies weatherInfo.getUrl(), so
     * the caller must set the URL beforehand, as getLocalWeather does. The method always returns
     * true.
     */
    protected static boolean getLifeIndex(WeatherInfo weatherInfo, AccuLocalWeatherGSon weatherGSon) {
        AccuLocalWeatherGSon localWeatherGSon = weatherGSon;
        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.HUMIDITY);
        // Humidity entries carry only a numeric value, with no text and no level.
        lifeIndexInfo.setValue(ParserUtil.getFloatValue(localWeatherGSon.getCurrentConditions().getRelativeHumidity()));
        lifeIndexInfo.setPriority(0);
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.DETAIL);
        lifeIndexInfo.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(lifeIndexInfo);
        lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.UV);
        lifeIndexInfo.setText(localWeatherGSon.getCurrentConditions().getUVIndexText());
        lifeIndexInfo.setValue(localWeatherGSon.getCurrentConditions().getUVIndex());
        // UV level uses the type 1 table of getLifeIndexLevel. For example, a UV index of 6 is
        // above 5 and at most 7, so it yields 114.
        lifeIndexInfo.setLevel(getLifeIndexLevel(1, localWeatherGSon.getCurrentConditions().getUVIndex()));
        lifeIndexInfo.setPriority(1);
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.DETAIL);
        lifeIndexInfo.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(lifeIndexInfo);
        lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.HUMIDITY);
        lifeIndexInfo.setValue(ParserUtil.getFloatValue(localWeatherGSon.getCurrentConditions().getRelativeHumidity()));
        lifeIndexInfo.setPriority(0);
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.WIDGET);
        lifeIndexInfo.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(lifeIndexInfo);
        lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.UV);
        lifeIndexInfo.setText(localWeatherGSon.getCurrentConditions().getUVIndexText());
        lifeIndexInfo.setValue(localWeatherGSon.getCurrentConditions().getUVIndex());
        lifeIndexInfo.setLevel(getLifeIndexLevel(1, localWeatherGSon.getCurrentConditions().getUVIndex()));
        lifeIndexInfo.setPriority(1);
        lifeIndexInfo.setCategory(LifeIndexInfo.CATEGORY.WIDGET);
        lifeIndexInfo.setUrl(weatherInfo.getUrl());
        weatherInfo.addLifeIndexList(lifeIndexInfo);
        return true;
    }

    /**
     * Maps a value to a level code in the range 112 to 116 using one of two threshold tables, and
     * returns 0 for any other type. Bands are checked in ascending order, so the first upper bound
     * the value fits decides the code.
     */
    protected static int getLifeIndexLevel(int type, float value) {
        switch (type) {
            // Type 0 bands are ≤19, ≤29, ≤59, ≤79 and ≥80. A fractional value such as 79.5 matches
            // none of them and falls through to 0, as does NaN.
            case 0:
                if (value <= 19) {
                    return 112;
                } else if (value <= 29) {
                    return 113;
                } else if (value <= 59) {
                    return 114;
                } else if (value <= 79) {
                    return 115;
                } else if (value >= 80) {
                    return 116;
                }
                return 0;
            // Type 1 bands are ≤2, ≤5, ≤7, ≤10 and ≥11. For example, 10.5 matches none and returns
            // 0, while 3 returns 113.
            case 1:
                if (value <= 2) {
                    return 112;
                } else if (value <= 5) {
                    return 113;
                } else if (value <= 7) {
                    return 114;
                } else if (value <= 10) {
                    return 115;
                } else if (value >= 11) {
                    return 116;
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Builds the full WeatherInfo for one location. It sets identity, location, time and today's
     * summary first, then adds the daily list and the life-index entries, and logs a short
     * summary.
     */
    public static WeatherInfo getLocalWeather(AccuLocalWeatherGSon weatherGSon, String languageCode) {
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setKey(weatherGSon.getLocation().getKey());
        weatherInfo.setName(weatherGSon.getLocation().getLocalizedName().isEmpty() ? weatherGSon.getLocation().getEnglishName() : weatherGSon.getLocation().getLocalizedName());
        weatherInfo.setNameEng(weatherGSon.getLocation().getEnglishName());
        weatherInfo.setState(adjustState(languageCode, weatherGSon.getLocation()));
        weatherInfo.setStateEng(adjustState(languageCode, weatherGSon.getLocation()));
        // Country fields are blanked for disputed areas; isDisputedArea is evaluated again for
        // each field.
        weatherInfo.setCountry(isDisputedArea(weatherGSon.getLocation()) ? "" : weatherGSon.getLocation().getCountry().getLocalizedName());
        weatherInfo.setCountryEng(isDisputedArea(weatherGSon.getLocation()) ? "" : weatherGSon.getLocation().getCountry().getEnglishName());
        weatherInfo.setLocation(weatherGSon.getLocation().getKey());
        weatherInfo.setLatitude(weatherGSon.getLocation().getGeoPosition().getLatitude());
        weatherInfo.setLongitude(weatherGSon.getLocation().getGeoPosition().getLongitude());
        weatherInfo.setTime(weatherGSon.getCurrentConditions().getEpochTime() * 1000L);

        int epochOffset =
                ParserUtil.getEpochTimeOffset(ParserUtil.getFloatValue(weatherGSon.getLocation().getTimeZone().getGmtOffset()));
        String timeZone = ParserUtil.getTimeZone(epochOffset);
        weatherInfo.setTimeZone(timeZone);

        // Only the exact string "true" sets the daylight-saving flag; any other value clears it.
        if (weatherGSon.getLocation().getTimeZone().getIsDaylightSaving().equals("true")) {
            weatherInfo.setIsDaylightSaving(true);
        } else {
            weatherInfo.setIsDaylightSaving(false);
        }

        // Update time is the device clock when parsing happens, not a time taken from the
        // response.
        weatherInfo.setUpdateTime(System.currentTimeMillis());

        // The first daily entry supplies sunrise and sunset, high and low, and the day and night
        // precipitation figures. Sun epochs are parsed as longs and scaled from seconds to
        // milliseconds.
        AccuDailyForecastGSon gSon = weatherGSon.getForecastSummary().getDailyForecasts().get(0);
        weatherInfo.setSunRiseTime(ParserUtil.getLongValue(gSon.getSun().getEpochRise()) * 1000L);
        weatherInfo.setSunSetTime(ParserUtil.getLongValue(gSon.getSun().getEpochSet()) * 1000L);
        // Unlike the brief and hourly paths, which store 1 or 2 from a day-time flag, this path
        // always stores 3.
        weatherInfo.setIsDayOrNight(3);
        weatherInfo.setCurrentTemp(ParserUtil.getTemp(weatherGSon.getCurrentConditions().getTemperature().getValue()));
        weatherInfo.setHighTemp(ParserUtil.getTemp(gSon.getTemperature().getMaximum().getValue()));
        weatherInfo.setLowTemp(ParserUtil.getTemp(gSon.getTemperature().getMinimum().getValue()));
        weatherInfo.setIconNum(weatherGSon.getCurrentConditions().getWeatherIcon());
        weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));
        weatherInfo.setWeatherText(weatherGSon.getCurrentConditions().getWeatherText());
        // Hail fields are filled from the Ice values, and precipitation amounts come from
        // TotalLiquid.
        weatherInfo.setDayRainAmount(ParserUtil.getDoubleValue(gSon.getDay().getRain().getValue()));
        weatherInfo.setDaySnowAmount(ParserUtil.getDoubleValue(gSon.getDay().getSnow().getValue()));
        weatherInfo.setDayHailAmount(ParserUtil.getDoubleValue(gSon.getDay().getIce().getValue()));
        weatherInfo.setDayPrecipitationAmount(
                ParserUtil.getDoubleValue(gSon.getDay().getTotalLiquid().getValue()));
        weatherInfo.setDayRainProbability(gSon.getDay().getRainProbability());
        weatherInfo.setDaySnowProbability(gSon.getDay().getSnowProbability());
        weatherInfo.setDayHailProbability(gSon.getDay().getIceProbability());
        weatherInfo.setDayPrecipitationProbability(gSon.getDay().getPrecipitationProbability());
        weatherInfo.setNightRainAmount(ParserUtil.getDoubleValue(gSon.getNight().getRain().getValue()));
        weatherInfo.setNightSnowAmount(ParserUtil.getDoubleValue(gSon.getNight().getSnow().getValue()));
        weatherInfo.setNightHailAmount(ParserUtil.getDoubleValue(gSon.getNight().getIce().getValue()));
        weatherInfo.setNightPrecipitationAmount(
                ParserUtil.getDoubleValue(gSon.getNight().getTotalLiquid().getValue()));
        weatherInfo.setNightRainProbability(gSon.getNight().getRainProbability());
        weatherInfo.setNightSnowProbability(gSon.getNight().getSnowProbability());
        weatherInfo.setNightHailProbability(gSon.getNight().getIceProbability());
        weatherInfo.setNightPrecipitationProbability(
                gSon.getNight().getPrecipitationProbability());
        // The URL is set here so that getLifeIndex, called below, can copy it into each entry.
        weatherInfo.setUrl(weatherGSon.getCurrentConditions().getMobileLink());
        weatherInfo.setHasLifeIndex("1");
        weatherInfo.setFeelsLikeTemp(ParserUtil.getFloatValue(weatherGSon.getCurrentConditions().getRealFeelTemperature().getValue()));

        // The daily list includes every entry, the first one among them, which has also fed
        // today's summary above.
        getDailyForecast(weatherInfo, weatherGSon.getForecastSummary().getDailyForecasts());
        getLifeIndex(weatherInfo, weatherGSon);

        // Logs at debug level with an empty tag.
        SLog.d("", " " + weatherInfo.toSimpleString());
        return weatherInfo;
    }

    /**
     * Builds search results the same way as getAutoComplete and adds latitude and longitude. An
     * empty input gives an empty list.
     */
    public static List<SearchInfo> getSearch(List<AccuLocationGSon> locationGSonList, String languageCode) {

        List infoList = new ArrayList();
        for (AccuLocationGSon locationGSon : locationGSonList) {
            BaseInfo baseInfo = new SearchInfo();
            baseInfo.setKey(locationGSon.getKey());
            baseInfo.setName(locationGSon.getLocalizedName().isEmpty() ? locationGSon.getEnglishName() : locationGSon.getLocalizedName());
            baseInfo.setNameEng(locationGSon.getEnglishName());
            baseInfo.setState(adjustState(languageCode, locationGSon));
            baseInfo.setStateEng(adjustState(languageCode, locationGSon));
            baseInfo.setCountry(locationGSon.getCountry().getLocalizedName());
            baseInfo.setCountryEng(locationGSon.getCountry().getEnglishName());
            baseInfo.setLocation(locationGSon.getKey());
            baseInfo.setLatitude(locationGSon.getGeoPosition().getLatitude());
            baseInfo.setLongitude(locationGSon.getGeoPosition().getLongitude());
            infoList.add(baseInfo);
        }
        return infoList;
    }

    /**
     * Delegates to ParserUtil with the fixed argument 6; the selection rule lives there.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedDailyInfo(weatherInfo, 6);
    }

    /**
     * Delegates to ParserUtil with the fixed arguments 4 and 6.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedHourlyInfo(weatherInfo, 4, 6);
    }

    /**
     * Returns false unless DeviceUtil.isMEA() is true. In that case one of three matches makes it
     * true: location key "213225" with country "IL", administrative area "JM" with country "IL",
     * or any country "TW". Constant-first equals calls make null IDs count as no match instead of
     * throwing.
     */
    protected static boolean isDisputedArea(AccuLocationGSon locationGSon) {
        if (DeviceUtil.isMEA()) {
            String adminId = locationGSon.getAdministrativeArea().getID();
            String countryId = locationGSon.getCountry().getID();

            if (("213225".equals(locationGSon.getKey())) && ("IL".equals(countryId))) {
                return true;
            } else if (("JM".equals(adminId)) && ("IL".equals(countryId))) {
                return true;
            } else if ("TW".equals(countryId)) {
                return true;
            }
        }
        return false;
    }
}
