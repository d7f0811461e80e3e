/*
 * Converts WCN server response objects into the app's info objects for weather, hourly and daily
 * forecasts, life indexes, city search, recommended cities, wrong-city reports and map markers.
 * For a location record, getLocalWeather first fills identity, time zone, observation time and sun
 * times. It then runs the hourly, daily and life-index builders in that order, and finally
 * replaces the life-index list with ParserUtil's sieved list. The builders read values that
 * getLocalWeather sets earlier (time zone, sunrise and sunset, hasLifeIndex), so that order must
 * hold. Each public method catches NullPointerException and returns false, and the list variants
 * log a failed entry and skip it.
 */
package com.samsung.android.weather.network.v1.response;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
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
import com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNRecommendGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNReportWrongCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNSearchGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNRecommendCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNUrlGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WCNParser {
    /**
     * Creates one Calendar in the location's time zone and reuses it for every hour entry. A null
     * hour list makes the for-each throw NullPointerException, which reaches getLocalWeather's
     * catch. The method returns true whenever it does not throw.
     */
    protected static boolean getHourlyForecast(WeatherInfo weatherInfo, WCNCommonLocalGSon hourlyForecastsGSon) {
        Calendar cHourly = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        for (WCNHourGSon hourGson : hourlyForecastsGSon.getHour()) {
            addHourlyForecastItem(cHourly, weatherInfo, hourGson, hourlyForecastsGSon);
        }
        return true;
    }

    protected static void addHourlyForecastItem(Calendar c, WeatherInfo weatherInfo, WCNHourGSon hourly,
                                                WCNCommonLocalGSon localForecastGSon) {
        // A null entry in the hour list is skipped, so no HourlyInfo is added for it.
        if(hourly != null) {
            HourlyInfo hourlyInfo = new HourlyInfo();
            // The yyyyMMdd date is parsed in the location's time zone and then combined with the
            // entry's hour through the shared calendar, which gives the slot's epoch time.
            long time = ParserUtil.getEpochTime("yyyyMMdd", hourly.getDate(), weatherInfo.getTimeZone());
            hourlyInfo.setTime(ParserUtil.getEpochTime(c, time, ParserUtil.getIntValue(hourly.getHour())));
            // Needs sunrise and sunset already stored on weatherInfo, which is why getLocalWeather
            // sets them before it calls getHourlyForecast.
            hourlyInfo.setIsDayOrNight(Util.checkDayOrNight(hourlyInfo.getTime(), weatherInfo.getSunRiseTime(), weatherInfo.getSunSetTime()));
            hourlyInfo.setCurrentTemp(ParserUtil.getTemp(hourly.getTemp()));
            hourlyInfo.setIconNum(ParserUtil.getIntValue(hourly.getWx()));
            hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
            hourlyInfo.setRainProbability(ParserUtil.getIntValue(hourly.getPop()));
            hourlyInfo.setWindDirection(convertWindDirection(ParserUtil.getIntValue(hourly.getWdir())));
            hourlyInfo.setWindSpeed(ParserUtil.getIntValue(hourly.getWndpow()));
            // Humidity comes from the location-level record, not from the hour entry, so every
            // hourly item of a location gets the same value.
            hourlyInfo.setHumidity(ParserUtil.getIntValue(localForecastGSon.getHumi()));
            hourlyInfo.setAQI(ParserUtil.getIntValue(hourly.getAqi()));
            WCNUrlGSon urls = localForecastGSon.getUrls();
            // Falls back to an empty string, so the stored URL is never null even when the urls
            // block or its hourly link is missing.
            String url = "";
            if (urls != null && !TextUtils.isEmpty(urls.getHourly())) {
                url = urls.getHourly();
            }
            hourlyInfo.setUrl(url);
            weatherInfo.addHourlyInfoList(hourlyInfo);
        }
    }

    /**
     * Builds a start calendar at the start of the observation day in the location's zone. It moves
     * that calendar to the first forecast entry's month and day and lets addDailyForecastItem step
     * it one day per entry. Afterwards it copies the first entry's day and night precipitation
     * chances onto weatherInfo.
     */
    protected static boolean getDailyForecast(WeatherInfo weatherInfo, WCNCommonLocalGSon local) {
        Calendar nColday = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        nColday.setTimeInMillis(weatherInfo.getTime());
        nColday.set(Calendar.HOUR_OF_DAY, 0);
        nColday.set(Calendar.MINUTE, 0);
        nColday.set(Calendar.MILLISECOND, 0);

        // Only the first day entry decides the start date, so at least one entry must be present.
        int month = ParserUtil.getIntValue(local.getDay().get(0).getMon());
        int day = ParserUtil.getIntValue(local.getDay().get(0).getDay());
        int currentMonth = nColday.get(Calendar.MONTH);

        // Corrects the year when the first entry and the observation sit on different sides of New
        // Year. For example, an observation in January (currentMonth 0) with a first entry in
        // month 12 moves back one year, and an observation in December (11) with a first entry in
        // month 1 moves forward one year.
        if(12 == month && 0 == currentMonth) {
            nColday.add(Calendar.YEAR, -1);
        } else if(11 == currentMonth && 1 == month) {
            nColday.add(Calendar.YEAR, 1);
        }

        // Calendar.MONTH is zero-based while the server month is 1 to 12, so server month 3
        // becomes 2.
        nColday.set(Calendar.MONTH, month-1);
        nColday.set(Calendar.DAY_OF_MONTH, day);

        // Every non-null entry consumes one day of the shared calendar, so the entries are taken
        // as consecutive days from the first one.
        for (WCNDayGSon WCNDayGSon : local.getDay()) {
            addDailyForecastItem(nColday, weatherInfo, WCNDayGSon, local);
        }

        String strPOP;
        // With life-index data, the day and night chances come from the separate pop_day and
        // pop_night fields. Without it, both come from the single pop field.
        if(weatherInfo.hasLifeIndex()) {
            weatherInfo.setDayPrecipitationProbability(ParserUtil.getIntValue(local.getDay().get(0).getPop_day()));
            strPOP = local.getDay().get(0).getPop_night();
        } else {
            weatherInfo.setDayPrecipitationProbability(ParserUtil.getIntValue(local.getDay().get(0).getPop()));
            strPOP = local.getDay().get(0).getPop();
        }

        weatherInfo.setNightPrecipitationProbability(ParserUtil.getIntValue(strPOP));

        return true;
    }

    /**
     * Stamps the item with the calendar's current time before advancing the calendar by one day. A
     * null entry returns without advancing, so the entries after it land one day earlier than they
     * would otherwise.
     */
    protected static void addDailyForecastItem(Calendar calendar, WeatherInfo weatherInfo, WCNDayGSon daily,
                                               WCNCommonLocalGSon local) {
        if(daily != null) {
            DailyInfo dailyInfo = new DailyInfo();
            dailyInfo.setTime(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dailyInfo.setHighTemp(ParserUtil.getTemp(daily.getMaxt()));
            dailyInfo.setLowTemp(ParserUtil.getTemp(daily.getMint()));
            // Picks the icon from the daytime code, then the night code, then the general code,
            // taking the first one that is not empty. A null code throws NullPointerException
            // here, which aborts the whole location in getLocalWeather.
            String iconNumString = !daily.getWx_day().isEmpty() ? daily.getWx_day() :
                    !daily.getWx_night().isEmpty() ? daily.getWx_night() :
                            daily.getWx();
            dailyInfo.setIconNum(ParserUtil.getIntValue(iconNumString));
            dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));
            dailyInfo.setWeatherText("");

            // Uses the same day, night, general preference for the rain chance. If all three are
            // empty, setProbability is never called and the DailyInfo keeps its default.
            if(!daily.getPop_day().isEmpty()) {
                dailyInfo.setProbability(ParserUtil.getIntValue(daily.getPop_day()));
            } else if(!daily.getPop_night().isEmpty()) {
                dailyInfo.setProbability(ParserUtil.getIntValue(daily.getPop_night()));
            } else if(!daily.getPop().isEmpty()) {
                dailyInfo.setProbability(ParserUtil.getIntValue(daily.getPop()));
            }

            WCNUrlGSon urls = local.getUrls();
            String url = "";
            if (urls != null && !TextUtils.isEmpty(urls.getDaily())) {
                url = urls.getDaily();
            }
            dailyInfo.setUrl(url);
            weatherInfo.addDailyInfoList(dailyInfo);
        }
    }
    // Maps the server's air quality level (1..6) for AQI, PM10 and PM2.5 to the app's level codes
    protected static int getLifeIndexLevel(int type, float value) {
         // The level is compared as a float, so only exact whole values 1 to 6 map to a code. For
         // example, PM10 with level 3 returns 52, and level 7 or any other type returns 0.
         switch (type) {
            case LifeIndexInfo.TYPE.AQI:
            case LifeIndexInfo.TYPE.PM10:
            case LifeIndexInfo.TYPE.PM2_5: {
                if(1 == value) return 21;
                else if(2 == value) return 12;
                else if(3 == value) return 52;
                else if(4 == value) return 53;
                else if(5 == value) return 54;
                else if(6 == value) return 55;
                else return 0;
            }
        }
        return 0;
    }

    /**
     * Returns false and adds nothing when the location has no life-index data. Otherwise it
     * appends entries in a fixed order with priorities 1 to 8, and several entries share a
     * priority. All entries carry the same index URL.
     */
    protected static boolean getLifeIndex(WeatherInfo weatherInfo, WCNCommonLocalGSon local) {
        if (!weatherInfo.hasLifeIndex()) {
            return false;
        }


        // Stays empty when the urls block or its index link is missing.
        String url = "";

        if(local.getUrls() != null && !TextUtils.isEmpty(local.getUrls().getIndex())) {
            url = local.getUrls().getIndex();
        }

        // Each optional entry is added only when its source string is non-empty, so absent
        // readings produce no entry at all.
        if(!TextUtils.isEmpty(local.getAqi())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.AQI);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(local.getAqi()));
            lifeIndexInfo.setPriority(1);
            // The numeric reading comes from the amount field, while the level code comes from the
            // separate level field through getLifeIndexLevel.
            lifeIndexInfo.setLevel(getLifeIndexLevel(LifeIndexInfo.TYPE.AQI, ParserUtil.getIntValue(local.getAqilevel())));
            lifeIndexInfo.setUrl(url);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }


        if(!TextUtils.isEmpty(local.getPm10())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.PM10);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(local.getPm10()));
            lifeIndexInfo.setPriority(2);
            lifeIndexInfo.setLevel(getLifeIndexLevel(LifeIndexInfo.TYPE.PM10, ParserUtil.getIntValue(local.getPm10level())));
            lifeIndexInfo.setUrl(url);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }


        if(!TextUtils.isEmpty(local.getPm25())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.PM2_5);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(local.getPm25()));
            lifeIndexInfo.setPriority(3);
            lifeIndexInfo.setLevel(getLifeIndexLevel(LifeIndexInfo.TYPE.PM2_5, ParserUtil.getIntValue(local.getPm25level())));
            lifeIndexInfo.setUrl(url);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }


        if(!TextUtils.isEmpty(local.getFeeltemp())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.SENSORY_TEMP);
            lifeIndexInfo.setValue(ParserUtil.getIntValue(local.getFeeltemp()));
            lifeIndexInfo.setPriority(4);
            // SENSORY_TEMP is not handled by getLifeIndexLevel, so this entry's level is always 0.
            lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));
            lifeIndexInfo.setUrl(url);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        // Text-based indexes keep the server's raw string as text and set no numeric value or
        // level.
        if(!TextUtils.isEmpty(local.getIdx_cold())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.COLD);
            lifeIndexInfo.setText(local.getIdx_cold());
            lifeIndexInfo.setPriority(5);
            lifeIndexInfo.setUrl(url);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }


        if(!TextUtils.isEmpty(local.getIdx_uv())) {
            LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.UV);
            lifeIndexInfo.setText(local.getIdx_uv());
            lifeIndexInfo.setPriority(5);
            lifeIndexInfo.setUrl(url);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        // Sunrise and sunset entries are always added, with the epoch milliseconds already on
        // weatherInfo written as a decimal string.
        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.SUNRISE);
        lifeIndexInfo.setText("" + weatherInfo.getSunRiseTime());
        lifeIndexInfo.setPriority(6);
        lifeIndexInfo.setUrl(url);
        weatherInfo.addLifeIndexList(lifeIndexInfo);

        lifeIndexInfo = new LifeIndexInfo();
        lifeIndexInfo.setType(LifeIndexInfo.TYPE.SUNSET);
        lifeIndexInfo.setText("" + weatherInfo.getSunSetTime());
        lifeIndexInfo.setPriority(6);
        lifeIndexInfo.setUrl(url);
        weatherInfo.addLifeIndexList(lifeIndexInfo);

        // The carwash, dry and allergy indexes are stored as CAR_WASH, LAUNDRY and ALLERGY.
        // LAUNDRY and ALLERGY both get priority 8.
        if(!TextUtils.isEmpty(local.getIdx_carwash())) {
            lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.CAR_WASH);
            lifeIndexInfo.setText(local.getIdx_carwash());
            lifeIndexInfo.setPriority(7);
            lifeIndexInfo.setUrl(url);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }
        if(!TextUtils.isEmpty(local.getIdx_dry())) {
            lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.LAUNDRY);
            lifeIndexInfo.setText(local.getIdx_dry());
            lifeIndexInfo.setPriority(8);
            lifeIndexInfo.setUrl(url);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }
        if(!TextUtils.isEmpty(local.getIdx_allergy())) {
            lifeIndexInfo = new LifeIndexInfo();
            lifeIndexInfo.setType(LifeIndexInfo.TYPE.ALLERGY);
            lifeIndexInfo.setText(local.getIdx_allergy());
            lifeIndexInfo.setPriority(8);
            lifeIndexInfo.setUrl(url);
            weatherInfo.addLifeIndexList(lifeIndexInfo);
        }

        return true;
    }

    /**
     * Maps the numeric direction code to a label. Codes 0 to 7 map one to one, 9 gives "WHIRL",
     * and 8 or any other value falls through to "N". For example, 5 gives "SW".
     */
    protected static String convertWindDirection(int value) {
        String wind;

        if (value == 0) wind = "NO";
        else if (1 == value) wind = "NE";
        else if (2 == value) wind = "E";
        else if (3 == value) wind = "SE";
        else if (4 == value) wind = "S";
        else if (5 == value) wind = "SW";
        else if (6 == value) wind = "W";
        else if (7 == value) wind = "NW";
        else if (9 == value) wind = "WHIRL";
        else wind = "N";

        return wind;
    }

    /**
     * Passes country as the English country name, so the China name swap applies only when that
     * country string itself reads "china" in any case.
     */
    protected static String adjustState(String country, String state) {
        return adjustState(country, state, country);
    }

    /**
     * For a Chinese location whose state contains a space, the first two tokens are swapped and
     * any further tokens are dropped. The state is then prefixed to the country unless either part
     * is empty or the state is "NA". For example, country "Korea" with state "Seoul" gives "Seoul,
     * Korea", an empty country with "Seoul" gives "Seoul", and state "NA" gives just the country.
     */
    private static String adjustState(String country, String state, String countryEng) {
        String tempState = state;
        // The emptiness check makes a null state skip the swap, but a null country or state can
        // still throw NullPointerException further down, which the public callers catch.
        if(!TextUtils.isEmpty(tempState) && tempState.contains(" ") && !TextUtils.isEmpty(countryEng) && countryEng.toLowerCase().equals("china")) {
            String[] states = tempState.split(" ");
            if(states.length >= 2) {
                tempState = states[1] + " " + states[0];
            }
        }

        String ret = country;

        // An empty country with an empty or "NA" state leaves ret as the empty country.
        if(!country.isEmpty() && !tempState.isEmpty() && !"NA".equals(tempState)) {
            ret = tempState + ", " + country;
        } else if(country.isEmpty() && !tempState.isEmpty() && !"NA".equals(tempState)) {
            ret = tempState;
        }

        return ret;
    }

    /**
     * Appends one SearchInfo per returned city to the caller's list. A null city list is not an
     * error, so it returns true with nothing added. A NullPointerException mid-loop returns false
     * but leaves the entries added so far in the list.
     */
    public static boolean getSearch(List<SearchInfo> searchInfo, WCNSearchGSon weatherResource) {
        try {
            List<WCNCityGSon> searchList = weatherResource.getCities();
            if(null != searchList){
                SLog.d("", "getSearch] cities="+searchList.size());
                for (WCNCityGSon searchDataGSon : searchList) {
                    SearchInfo search = new SearchInfo();
                    search.setKey(searchDataGSon.getCode());
                    search.setName(searchDataGSon.getCityCn());
                    search.setNameEng(searchDataGSon.getCityEn());
                    // The local state is adjusted against the local country but checked for China
                    // using the English country name. The English state uses the English country
                    // for both.
                    search.setState(adjustState(searchDataGSon.getCountryCn(), searchDataGSon.getStateCn(),
                            searchDataGSon.getCountryEn()));
                    search.setStateEng(adjustState(searchDataGSon.getCountryEn(), searchDataGSon.getStateEn()));
                    search.setCountry(searchDataGSon.getCountryCn());
                    search.setCountryEng(searchDataGSon.getCountryEn());
                    // The city code serves as both the key and the location.
                    search.setLocation(searchDataGSon.getCode());
                    search.setLatitude(searchDataGSon.getLat());
                    search.setLongitude(searchDataGSon.getLon());
                    searchInfo.add(search);
                }
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Copies only the city code as the location. A null resource returns false.
     */
    public static boolean getGeoPosition(WeatherInfo weatherInfo, WCNCommonLocalGSon weatherResource) {
        try {
            weatherInfo.setLocation(weatherResource.getCode());
        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }

    /**
     * Unlike getSearch, a null city list throws inside the try and returns false. Entries added
     * before a failure stay in the caller's list.
     */
    public static boolean getRecommendCities(List<RecommendInfo> mRecommendInfoList, WCNRecommendGSon weatherResource) {
        try {
            List<WCNRecommendCityGSon> recommendList = weatherResource.getCities();
            for (WCNRecommendCityGSon recommendDataGSon : recommendList) {
                // Declared as BaseInfo but created as RecommendInfo, so the cast when adding
                // always succeeds.
                BaseInfo recommend = new RecommendInfo();
                recommend.setKey(recommendDataGSon.getCode());
                recommend.setLocation(recommendDataGSon.getCode());
                recommend.setName(recommendDataGSon.getCity_cn());
                recommend.setNameEng(recommendDataGSon.getCity_en());
                recommend.setState(adjustState(recommendDataGSon.getCountry_cn(), recommendDataGSon.getState_cn(),
                        recommendDataGSon.getCountry_en()));
                recommend.setStateEng(adjustState(recommendDataGSon.getCountry_en(), recommendDataGSon.getState_en()));
                recommend.setCountry(recommendDataGSon.getCountry_cn());
                recommend.setCountryEng(recommendDataGSon.getCountry_en());
                mRecommendInfoList.add((RecommendInfo) recommend);
            }
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Copies the report's fields one to one. A null resource returns false, possibly after some
     * fields were already set on the target.
     */
    public static boolean getReportWrongCity(ReportWrongCityInfo reportWrongCityInfo, WCNReportWrongCityGSon weatherResource) {
        try {
            reportWrongCityInfo.setAsis(weatherResource.getAsis());
            reportWrongCityInfo.setTobe(weatherResource.getTobe());
            reportWrongCityInfo.setCode(weatherResource.getCode());
            reportWrongCityInfo.setComment(weatherResource.getEtc());
            reportWrongCityInfo.setKey(weatherResource.getCityid());
            reportWrongCityInfo.setLatitude(weatherResource.getLat());
            reportWrongCityInfo.setLongitude(weatherResource.getLon());
            reportWrongCityInfo.setMessage(weatherResource.getMessage());
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Always returns true. A location that fails to parse is logged and left out, and the log
     * shows whichever name, key and location were set before the failure.
     */
    public static boolean getLocalWeather(List<WeatherInfo> weatherInfoList, List<WCNCommonLocalGSon> localForecastsGSon) {
        for (WCNCommonLocalGSon localForecastGSon : localForecastsGSon) {
            WeatherInfo weatherInfo = new WeatherInfo();
            if (getLocalWeather(weatherInfo, localForecastGSon)) {
                weatherInfoList.add(weatherInfo);
            } else {
                SLog.e("", " * WCN parsing error name : " + weatherInfo.getName() + " key : " +
                        weatherInfo.getKey() + " location : " + weatherInfo.getLocation());
            }
        }

        return true;
    }

    /**
     * Fills one WeatherInfo from a location record and returns false on any NullPointerException,
     * including ones thrown inside the forecast and life-index builders. The target may then be
     * partly filled.
     */
    public static boolean getLocalWeather(WeatherInfo weatherInfo, WCNCommonLocalGSon weatherResource) {
        try {
            weatherInfo.setKey(weatherResource.getCode());
            weatherInfo.setName(weatherResource.getCity_cn());
            weatherInfo.setNameEng(weatherResource.getCity_en());
            weatherInfo.setState(adjustState(weatherResource.getCountry_cn(), weatherResource.getState_cn(),
                    weatherResource.getCountry_en()));
            weatherInfo.setStateEng(adjustState(weatherResource.getCountry_en(), weatherResource.getState_en()));
            weatherInfo.setCountry(weatherResource.getCountry_cn());
            weatherInfo.setCountryEng(weatherResource.getCountry_en());
            weatherInfo.setLocation(weatherResource.getCode());
            weatherInfo.setLatitude(weatherResource.getLat());
            weatherInfo.setLongitude(weatherResource.getLon());
            // The time zone is built from the current GMT offset and must be set before every
            // epoch conversion below, because they all read it back from weatherInfo.
            weatherInfo.setTimeZone(ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(weatherResource.getCurrentGmtOffset())));
            // Date and time are joined with a space to match the "yyyyMMdd HH:mm" pattern.
            weatherInfo.setTime(ParserUtil.getEpochTime("yyyyMMdd HH:mm", weatherResource.getDate() + " " +
                    weatherResource.getTime(), weatherInfo.getTimeZone()));
            // Only the exact string "1" marks daylight saving, so null or any other value counts
            // as false.
            weatherInfo.setIsDaylightSaving("1".equals(weatherResource.getObsDaylight()));
            weatherInfo.setUpdateTime(System.currentTimeMillis());
            // Sunrise and sunset carry only hours and minutes and are parsed in the location's
            // zone. The hourly builder later compares against them.
            weatherInfo.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", weatherResource.getSunrise(), weatherInfo.getTimeZone()));
            weatherInfo.setSunSetTime(ParserUtil.getEpochTime("HH:mm", weatherResource.getSunset(), weatherInfo.getTimeZone()));
            weatherInfo.setIsDayOrNight(3);
            weatherInfo.setCurrentTemp(ParserUtil.getTemp(weatherResource.getTemp()));
            weatherInfo.setHighTemp(ParserUtil.getFloatValue(weatherResource.getMaxt()));
            weatherInfo.setLowTemp(ParserUtil.getFloatValue(weatherResource.getMint()));
            weatherInfo.setIconNum(ParserUtil.getIntValue(weatherResource.getWx()));
            weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));
            weatherInfo.setWeatherText("");
            // A missing short comment becomes an empty string rather than null.
            weatherInfo.setForecastText(weatherResource.getShort_comment() == null ? "" : weatherResource.getShort_comment());

            WCNUrlGSon urls = weatherResource.getUrls();
            String url = "";
            if (urls != null && !TextUtils.isEmpty(urls.getForecast())) {
                url = urls.getForecast();
            }
            weatherInfo.setUrl(url);

            String strPrivacyUrl = "";
            if(urls != null && !TextUtils.isEmpty(urls.getPrivacy())) {
                strPrivacyUrl = urls.getPrivacy();
            }

            weatherInfo.setPrivacy(strPrivacyUrl);
            // hasLifeIndex must be set before getDailyForecast and getLifeIndex run, because both
            // branch on it.
            weatherInfo.setHasLifeIndex(weatherResource.getHasidx());
            // Yesterday's temperatures stay at 999 unless getYesterdayWeather later overwrites
            // them.
            weatherInfo.setYesterdayHighTemp(999.0F);
            weatherInfo.setYesterdayLowTemp(999.0F);
            weatherInfo.setAQIIndex(ParserUtil.getIntValue(weatherResource.getAqi()));

            // Hourly items use the sun times set above, the daily step uses hasLifeIndex, and the
            // sieve must run last so it sees the complete life-index list.
            getHourlyForecast(weatherInfo, weatherResource);
            getDailyForecast(weatherInfo, weatherResource);
            getLifeIndex(weatherInfo, weatherResource);
            weatherInfo.setLifeIndexInfoList(ParserUtil.getSievedLifeIndexInfo(weatherInfo));
        } catch (NullPointerException e) {
            SLog.e("", "WCN Response Parser" + e.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Matches yesterday records to weather entries by position, so both lists must be in the same
     * order and the yesterday list must be no longer than the weather list. A NullPointerException
     * mid-loop returns false, but entries already updated keep their new values.
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> weatherInfo, List<WCNCommonLocalGSon> yesterdayWeather) {
        int i = 0;
        try {
            for (WCNCommonLocalGSon weather : yesterdayWeather) {
                WeatherInfo info = weatherInfo.get(i);

                info.setYesterdayHighTemp(ParserUtil.getTemp(weather.getMaxt()));
                info.setYesterdayLowTemp(ParserUtil.getTemp(weather.getMint()));

                i++;
            }
        } catch (NullPointerException e) {
            SLog.e("", "WCN Response Parser" + e.getLocalizedMessage());
            return false;
        }

        return true;
    }

    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo info) {
        return ParserUtil.getSievedDailyInfo(info, 6);
    }

    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo info) {
        return ParserUtil.getSievedHourlyInfo(info, 0, 6);
    }

    /**
     * Filters life indexes by season using the month of the observation time in the location's
     * zone. It returns null for a null input and an empty list when the location has no life-index
     * data.
     */
    public static List<LifeIndexInfo> getSieveLifeIndexInfo(WeatherInfo weatherInfo) {
        if(null == weatherInfo) {
            return null;
        }
        List<LifeIndexInfo> LifeIndexInfo_list = weatherInfo.getLifeIndexInfoList(0);
        List<LifeIndexInfo> sievedLifeIndexInfoList = new ArrayList<LifeIndexInfo>();
        Calendar cNow = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        cNow.setTimeInMillis(weatherInfo.getTime());
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        int month = cNow.get(Calendar.MONTH)+1;// 0 base Month
        if(weatherInfo.hasLifeIndex() == false) {
            return sievedLifeIndexInfoList;
        }
        for(LifeIndexInfo lifeIndexInfo : LifeIndexInfo_list) {
            // UV is kept from April to October, laundry from June to February, allergy from March
            // to May, and cold from November to March. The listed always-on types are kept in any
            // month, and types not listed are dropped. For example, a July observation keeps UV
            // and laundry but drops allergy and cold.
            switch(lifeIndexInfo.getType()) {
                case LifeIndexInfo.TYPE.UV:
                    if( (4 <= month && month <= 10)) {
                        sievedLifeIndexInfoList.add(lifeIndexInfo);
                    }
                    break;
                case LifeIndexInfo.TYPE.SENSORY_TEMP:
                case LifeIndexInfo.TYPE.CAR_WASH:
                case LifeIndexInfo.TYPE.AQI:
                case LifeIndexInfo.TYPE.SUNRISE:
                case LifeIndexInfo.TYPE.SUNSET:
                case LifeIndexInfo.TYPE.PM10:
                case LifeIndexInfo.TYPE.PM2_5:
                    sievedLifeIndexInfoList.add(lifeIndexInfo);
                    break;
                case LifeIndexInfo.TYPE.LAUNDRY:
                    if( (6 <= month && month <= 12) || (1 <= month && month <= 2)) {
                        sievedLifeIndexInfoList.add(lifeIndexInfo);
                    }
                    break;
                case LifeIndexInfo.TYPE.ALLERGY:
                    if( (3 <= month && month <= 5)) {
                        sievedLifeIndexInfoList.add(lifeIndexInfo);
                    }
                    break;
                case LifeIndexInfo.TYPE.COLD:
                    if( (1 <= month && month <= 3) || (11 <= month && month <= 12)) {
                        sievedLifeIndexInfoList.add(lifeIndexInfo);
                    }
                    break;
            }
        }
        return sievedLifeIndexInfoList;
    }

    /**
     * Fills the smaller marker record with identity, current and high/low temperatures, icon, time
     * zone and forecast URL. It builds no forecasts, sun times or life indexes, and returns false
     * on a NullPointerException.
     */
    public static boolean getMarkerData(BriefInfo baseInfo, WCNCommonLocalGSon localForecastGSon) {
        try {
            baseInfo.setKey(localForecastGSon.getCode());
            baseInfo.setName(localForecastGSon.getCity_cn());
            baseInfo.setNameEng(localForecastGSon.getCity_en());
            baseInfo.setState(adjustState(localForecastGSon.getCountry_cn(), localForecastGSon.getState_cn(),
                    localForecastGSon.getCountry_en()));
            baseInfo.setStateEng(adjustState(localForecastGSon.getCountry_en(), localForecastGSon.getState_en()));
            baseInfo.setCountry(localForecastGSon.getCountry_cn());
            baseInfo.setCountryEng(localForecastGSon.getCountry_en());
            baseInfo.setLocation(localForecastGSon.getCode());
            baseInfo.setLatitude(localForecastGSon.getLat());
            baseInfo.setLongitude(localForecastGSon.getLon());
            baseInfo.setIsDayOrNight(3);
            baseInfo.setCurrentTemp(ParserUtil.getTemp(localForecastGSon.getTemp()));
            baseInfo.setHighTemp(ParserUtil.getFloatValue(localForecastGSon.getMaxt()));
            baseInfo.setLowTemp(ParserUtil.getFloatValue(localForecastGSon.getMint()));
            baseInfo.setIconNum(ParserUtil.getIntValue(localForecastGSon.getWx()));
            baseInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(baseInfo.getIconNum()));
            baseInfo.setTimeZone(ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(localForecastGSon.getCurrentGmtOffset())));
            WCNUrlGSon urls = localForecastGSon.getUrls();
            String url = "";
            if (urls != null && !TextUtils.isEmpty(urls.getForecast())) {
                url = urls.getForecast();
            }
            baseInfo.setUrl(url);
        } catch (NullPointerException e) {
            SLog.e("", "WCN Response Parser" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Always returns true. Each record that fails is logged with whatever fields it got and left
     * out of the caller's list.
     */
    public static boolean getMarkerData(List<BriefInfo> baseInfo, List<WCNCommonLocalGSon> localForecastsGSon) {
        for (WCNCommonLocalGSon localForecastGSon : localForecastsGSon) {
            BriefInfo base = new BriefInfo();
            if (getMarkerData(base, localForecastGSon)) {
                baseInfo.add(base);
            } else {
                SLog.e("", " * WCN parsing error name : " + base.getName() + " key : " +
                        base.getKey() + " location : " + base.getLocation());
            }
        }
        return true;
    }
}
