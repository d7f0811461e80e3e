/*
 * Converts parsed WNI GSON response objects into the app's info models: search results,
 * recommendations, current weather with hourly and daily forecasts, brief map entries, air
 * quality, broadcasts and themes. Fields are copied one by one, and ParserUtil normalises the
 * numbers and times. Most public entry points fill a list or object the caller supplies and return
 * a boolean, catching NullPointerException so a missing field ends the parse with false while
 * items already appended stay in the list. Full weather goes through parseLocalWeather, which must
 * store the time zone, observation time, sunrise, sunset and the life-index flag before it calls
 * the hourly, daily and life-index helpers, because those helpers read these values back from the
 * WeatherInfo. Life-index entries are graded by getLifeIndexLevel and can later be filtered by
 * month in getSieveLifeIndexInfo.
 */
package com.samsung.android.weather.network.v1.response;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BaseInfo;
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
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNIAirQualityGson;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNIRecommendGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.WNIReportWrongCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNISearchGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIAirQualityIndexGson;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIAirQualityStateGson;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIBroadcastGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNICityGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIDayGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIHourGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIRecommendCityGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIUrlGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

/**
 * Every method is static and there are no fields, so an instance carries no state and the
 * constructor does nothing.
 */
public class WNIParser {
    public WNIParser() {
    }

    /**
     * Copies only the location code into weatherInfo; returns true when that succeeds and false
     * when a NullPointerException is thrown, for example when weatherInfo or gson is null. The
     * local result stays false and is only used on that failure path.
     */
    public static boolean getGeoPosition(WeatherInfo weatherInfo, WNICommonLocalGSon gson) {
        boolean result = false;
        try {
            weatherInfo.setLocation(gson.getCode());
            return true;
        } catch (NullPointerException e) {
            return result;
        }
    }

    /**
     * City hits are appended first and theme hits after them, both into the same listInfo, so
     * callers see cities before themes. A null cities or themes list is skipped rather than
     * treated as an error. If a NullPointerException occurs partway through, the entries added so
     * far remain in listInfo even though false is returned.
     */
    public static boolean getSearch(List<SearchInfo> listInfo, WNISearchGSon gson) {
        try {
            List<WNICityGSon> cities = gson.getCities();
            List<WNIThemeGSon> themes = gson.getThemes();
            BaseInfo item = null;
            if (cities != null) {
                SLog.d("", "getSearch] cities=" + cities.size());
                for (WNICityGSon info : cities) {
                    // item is typed as BaseInfo but always constructed as SearchInfo, which is why
                    // the cast on add holds.
                    item = new SearchInfo();
                    item.setKey(info.getRegion_key());
                    item.setName(info.getKcity());
                    item.setNameEng(info.getEcity());
                    // adjustState merges state and country, e.g. state "A" with country "B" gives
                    // "A, B", and state "NA" gives just "B". A null country or state throws
                    // NullPointerException inside adjustState, which the catch below turns into
                    // false.
                    item.setState(adjustState(info.getKcountry(), info.getKstate()));
                    item.setStateEng(adjustState(info.getEcountry(), info.getEstate()));
                    item.setCountry(info.getKcountry());
                    item.setCountryEng(info.getEcountry());
                    // The region key serves as both the key and the location of a city result.
                    item.setLocation(info.getRegion_key());
                    item.setLatitude(info.getLat());
                    item.setLongitude(info.getLon());
                    listInfo.add((SearchInfo) item);
                }
            }
            if (themes != null) {
                SLog.d("", "getSearch] themes=" + themes.size());
                for (WNIThemeGSon info : themes) {
                    // Theme results take key and location from the region id, state from the state
                    // name and country from the middle name, and only this branch sets a theme
                    // code on the SearchInfo.
                    item = new SearchInfo();
                    item.setKey(info.getRegion_id());
                    item.setName(info.getArea_nm());
                    item.setNameEng(info.getEarea_nm());
                    item.setState(info.getState_nm());
                    item.setStateEng(info.getEstate_nm());
                    item.setCountry(info.getMiddle_nm());
                    item.setCountryEng(info.getEmiddle_nm());
                    item.setLocation(info.getRegion_id());
                    item.setThemeCode(info.getTheme_cd());
                    item.setLatitude(info.getLat());
                    item.setLongitude(info.getLon());
                    listInfo.add((SearchInfo) item);
                }
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Applies the same field mapping as the city branch of getSearch to a bare city list. A null
     * cityList throws at the loop and returns false with nothing added; a failure on a later
     * element leaves earlier elements in listInfo.
     */
    public static boolean getSearchCity(List<SearchInfo> listInfo, List<WNICityGSon> cityList) {
        try {
            for (WNICityGSon info : cityList) {
                BaseInfo item = new SearchInfo();
                item.setKey(info.getRegion_key());
                item.setName(info.getKcity());
                item.setNameEng(info.getEcity());
                item.setState(adjustState(info.getKcountry(), info.getKstate()));
                item.setStateEng(adjustState(info.getEcountry(), info.getEstate()));
                item.setCountry(info.getKcountry());
                item.setCountryEng(info.getEcountry());
                item.setLocation(info.getRegion_key());
                item.setLatitude(info.getLat());
                item.setLongitude(info.getLon());
                listInfo.add((SearchInfo) item);
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Each recommendation uses getLoc as both key and location and sets names, state and country,
     * but no coordinates, unlike search results. A null gson or city list returns false before
     * anything is added.
     */
    public static boolean getRecommendCities(List<RecommendInfo> listInfo, WNIRecommendGSon gson) {
        try {
            for (WNIRecommendCityGSon info : gson.getCities()) {
                BaseInfo recommendInfo = new RecommendInfo();
                recommendInfo.setKey(info.getLoc());
                recommendInfo.setLocation(info.getLoc());

                recommendInfo.setName(info.getCity_ko());
                recommendInfo.setNameEng(info.getCity_en());
                recommendInfo.setState(adjustState(info.getCountry_ko(), info.getState_ko()));
                recommendInfo.setStateEng(adjustState(info.getCountry_en(), info.getState_en()));
                recommendInfo.setCountry(info.getCountry_ko());
                recommendInfo.setCountryEng(info.getCountry_en());

                listInfo.add((RecommendInfo) recommendInfo);
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Builds one complete WeatherInfo; the order of steps matters because later steps read values
     * stored by earlier ones. Any NullPointerException from a missing field propagates to the
     * calling loop, which logs it and returns false.
     */
    private static WeatherInfo parseLocalWeather(WNICommonLocalGSon localGSon) {
        WeatherInfo weatherInfo = new WeatherInfo();

        weatherInfo.setKey(localGSon.getCode());
        weatherInfo.setName(localGSon.getCity_ko());
        weatherInfo.setNameEng(localGSon.getCity_en());
        weatherInfo.setState(adjustState(localGSon.getCountry_ko(), localGSon.getState_ko()));
        weatherInfo.setStateEng(adjustState(localGSon.getCountry_en(), localGSon.getState_en()));
        weatherInfo.setCountry(localGSon.getCountry_ko());
        weatherInfo.setCountryEng(localGSon.getCountry_en());
        weatherInfo.setLocation(localGSon.getCode());
        weatherInfo.setLatitude(localGSon.getLat());
        weatherInfo.setLongitude(localGSon.getLon());

        // The offset text becomes an epoch offset and then a zone id string. It is stored first
        // because the observation time, sunrise, sunset and the forecast calendars are all
        // resolved in this zone.
        String timezone = ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(localGSon.getCurrentGmtOffset()));
        weatherInfo.setTimeZone(timezone);
        // Date and time are joined with a single space so the text matches the "yyyyMMdd HH:mm"
        // pattern.
        weatherInfo.setTime(ParserUtil.getEpochTime("yyyyMMdd HH:mm", localGSon.getDate() + " " + localGSon.getTime(), weatherInfo.getTimeZone()));
        // Only the exact string "1" marks daylight saving; null or any other value gives false,
        // since equals on a null argument returns false.
        weatherInfo.setIsDaylightSaving("1".equals(localGSon.getObsDaylight()));
        // The update time is the device clock at parse time, separate from the observation time
        // set above.
        weatherInfo.setUpdateTime(System.currentTimeMillis());

        // Sunrise and sunset are parsed with the time-only "HH:mm" pattern in the location's zone.
        // addHourlyForecastItem compares every hourly time against these two values, so they must
        // be set before getHourlyForecast runs.
        weatherInfo.setSunRiseTime(ParserUtil.getEpochTime("HH:mm", localGSon.getSunrise(), weatherInfo.getTimeZone()));
        weatherInfo.setSunSetTime(ParserUtil.getEpochTime("HH:mm", localGSon.getSunset(), weatherInfo.getTimeZone()));
        // The day/night value is fixed here, whereas the brief, marker and theme-map parsers
        // compute it with Util.checkDayOrNight.
        weatherInfo.setIsDayOrNight(3);
        // Current and feels-like temperatures go through ParserUtil.getTemp, while high and low go
        // through getFloatValue, so the two pairs are converted by different helpers.
        weatherInfo.setCurrentTemp(ParserUtil.getTemp(localGSon.getTemp()));
        weatherInfo.setFeelsLikeTemp(ParserUtil.getTemp(localGSon.getFeelTemp()));
        weatherInfo.setHighTemp(ParserUtil.getFloatValue(localGSon.getMaxt()));
        weatherInfo.setLowTemp(ParserUtil.getFloatValue(localGSon.getMint()));
        weatherInfo.setIconNum(ParserUtil.getIntValue(localGSon.getWx()));
        // The converted icon is derived from the raw icon number read back from weatherInfo, so
        // this line must follow setIconNum.
        weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));
        weatherInfo.setWeatherText("");
        // A null short comment becomes an empty string, so the forecast text is never null.
        weatherInfo.setForecastText(localGSon.getShort_comment() == null ? "" : localGSon.getShort_comment());

        WNIUrlGSon url = localGSon.getUrls();
        // When the urls object is missing, both the forecast URL and the privacy URL become empty
        // strings; when it is present, its values are copied as they are.
        weatherInfo.setUrl(url != null ? url.getForecast() : "");
        weatherInfo.setPrivacy((url != null ? url.getPrivacy() : ""));

        // The life-index flag must be stored before getHourlyForecast and getLifeIndex, because
        // both check hasLifeIndex on weatherInfo.
        weatherInfo.setHasLifeIndex(localGSon.getHasidx());
        // Hourly items need the sunrise and sunset set above, daily items need the observation
        // time, and getLifeIndex copies sunrise and sunset into its entries.
        getHourlyForecast(weatherInfo, localGSon);
        getDailyForecast(weatherInfo, localGSon);
        getLifeIndex(weatherInfo, localGSon);
        return weatherInfo;
    }

    /**
     * Parses every entry in order and stops at the first NullPointerException with false, leaving
     * the entries already parsed in weatherInfoList. An empty input list returns true with nothing
     * added.
     */
    public static boolean getLocalWeather(List<WeatherInfo> weatherInfoList, List<WNICommonLocalGSon> localGSonList) {
        for (WNICommonLocalGSon localGSon : localGSonList) {
            try {
                WeatherInfo weatherInfo = parseLocalWeather(localGSon);
                // Replaces the full life-index list built by getLifeIndex with ParserUtil's sieved
                // version; getBixbyLocalWeather skips this step.
                weatherInfo.setLifeIndexInfoList(ParserUtil.getSievedLifeIndexInfo(weatherInfo));
                weatherInfoList.add(weatherInfo);
            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the report fields one to one, with getEtc stored as the comment and getCityid as the
     * key. A null argument throws NullPointerException, which is logged and returned as false.
     */
    public static boolean getReportWrongCity(ReportWrongCityInfo info, WNIReportWrongCityGSon wniReportWrongCityGSon) {
        try {
            info.setAsis(wniReportWrongCityGSon.getAsis());
            info.setTobe(wniReportWrongCityGSon.getTobe());
            info.setCode(wniReportWrongCityGSon.getCode());
            info.setComment(wniReportWrongCityGSon.getEtc());
            info.setKey(wniReportWrongCityGSon.getCityid());
            info.setLatitude(wniReportWrongCityGSon.getLat());
            info.setLongitude(wniReportWrongCityGSon.getLon());
            info.setMessage(wniReportWrongCityGSon.getMessage());
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Produces one AirQualityInfo per state or city entry, holding one index per element of its
     * day list, in list order, with every value converted by getIntValue. An item is added only
     * after its inner loop finishes, so a failure inside the inner loop never adds a half-built
     * item, although items added earlier remain.
     */
    public static boolean getAirQualityList(List<AirQualityInfo> infoList, WNIAirQualityGson gson) {
        try {
            for (WNIAirQualityStateGson info : gson.getState_city()) {
                AirQualityInfo item = new AirQualityInfo();
                item.setStateId(info.getId());
                item.setStateName(info.getState_city_name());
                List<AirQualityInfo.AirQualityIndex> airQuality = new ArrayList<>();

                for (WNIAirQualityIndexGson airQualityIndex: info.getDay()) {
                    AirQualityInfo.AirQualityIndex index = new AirQualityInfo.AirQualityIndex();
                    index.setPM10(ParserUtil.getIntValue(airQualityIndex.getPm10()));
                    index.setPM25(ParserUtil.getIntValue(airQualityIndex.getPm25()));
                    index.setYellowDust(ParserUtil.getIntValue(airQualityIndex.getYellowdust()));
                    index.setO3(ParserUtil.getIntValue(airQualityIndex.getO3()));
                    index.setUV(ParserUtil.getIntValue(airQualityIndex.getUv()));
                    airQuality.add(index);
                }
                item.setAirQualityIndexList(airQuality);

                infoList.add(item);
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Same loop as getLocalWeather, but each WeatherInfo keeps the full, unsieved life-index list.
     */
    public static boolean getBixbyLocalWeather(List<WeatherInfo> weatherInfoList, List<WNICommonLocalGSon> localGSonList) {
        for (WNICommonLocalGSon localGSon : localGSonList) {
            try {
                WeatherInfo weatherInfo = parseLocalWeather(localGSon);
                weatherInfoList.add(weatherInfo);
            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * A single timestamp taken before the loop is used for every entry's day/night decision, so
     * all entries are judged at the same instant. Key and location come from the region id, and
     * temperatures come from the temp, max_temp and min_temp fields.
     */
    public static boolean getBriefData(List<BriefInfo> briefInfoList, List<WNICommonLocalGSon> localGSonList) {
        long currentTimeMillis = System.currentTimeMillis();
        for (WNICommonLocalGSon localGSon : localGSonList) {
            BriefInfo condition = new BriefInfo();
            try {
                condition.setKey(localGSon.getRegion_id());
                condition.setName(localGSon.getCity_ko());
                condition.setNameEng(localGSon.getCity_en());
                condition.setState(adjustState(localGSon.getCountry_ko(), localGSon.getState_ko()));
                condition.setStateEng(adjustState(localGSon.getCountry_en(), localGSon.getState_en()));
                condition.setCountry(localGSon.getCountry_ko());
                condition.setCountryEng(localGSon.getCountry_en());
                condition.setLocation(localGSon.getRegion_id());
                condition.setLatitude(localGSon.getLat());
                condition.setLongitude(localGSon.getLon());
                // Only the text after the first four characters of getTz() is passed as the
                // offset, and the resulting zone is used for the sunrise and sunset parsing below
                // without being stored on the BriefInfo.
                String timezone = ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(localGSon.getTz().substring(4)));
                // Day or night is decided by comparing the shared current time with this entry's
                // sunrise and sunset, both parsed as "HH:mm" in its zone.
                condition.setIsDayOrNight(Util.checkDayOrNight(currentTimeMillis, ParserUtil.getEpochTime("HH:mm", localGSon.getSunrise(), timezone), ParserUtil.getEpochTime("HH:mm", localGSon.getSunset(), timezone)));
                condition.setCurrentTemp(ParserUtil.getFloatValue(localGSon.getTemp()));
                condition.setHighTemp(ParserUtil.getFloatValue(localGSon.getMax_temp()));
                condition.setLowTemp(ParserUtil.getFloatValue(localGSon.getMin_temp()));
                condition.setIconNum(ParserUtil.getIntValue(localGSon.getIcon()));
                condition.setConvertedIconNum(IconNumConverter.getConvertedIconNum(condition.getIconNum()));
            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }
            // The entry is added only when all of its fields were copied; a failing entry returns
            // false before this line, so it is never added.
            briefInfoList.add(condition);
        }
        return true;
    }

    /**
     * Differs from getBriefData in its sources: key and location come from the code, the zone
     * comes from the current GMT offset and is stored on the entry, temperatures come from temp,
     * maxt and mint, and a forecast URL is set.
     */
    public static boolean getMarkerData(List<BriefInfo> briefInfoList, List<WNICommonLocalGSon> localGSonList) {
        long currentTimeMillis = System.currentTimeMillis();
        for (WNICommonLocalGSon localGSon : localGSonList) {
            BriefInfo condition = new BriefInfo();
            try {
                condition.setKey(localGSon.getCode());
                condition.setName(localGSon.getCity_ko());
                condition.setNameEng(localGSon.getCity_en());
                condition.setState(adjustState(localGSon.getCountry_ko(), localGSon.getState_ko()));
                condition.setStateEng(adjustState(localGSon.getCountry_en(), localGSon.getState_en()));
                condition.setCountry(localGSon.getCountry_ko());
                condition.setCountryEng(localGSon.getCountry_en());
                condition.setLocation(localGSon.getCode());
                condition.setLatitude(localGSon.getLat());
                condition.setLongitude(localGSon.getLon());
                String zoneid = ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset(localGSon.getCurrentGmtOffset()));
                condition.setTimeZone(zoneid);
                condition.setIsDayOrNight(Util.checkDayOrNight(currentTimeMillis, ParserUtil.getEpochTime("HH:mm", localGSon.getSunrise(), zoneid), ParserUtil.getEpochTime("HH:mm", localGSon.getSunset(), zoneid)));
                // Unlike getBriefData, the current temperature is converted with getTemp rather
                // than getFloatValue.
                condition.setCurrentTemp(ParserUtil.getTemp(localGSon.getTemp()));
                condition.setHighTemp(ParserUtil.getFloatValue(localGSon.getMaxt()));
                condition.setLowTemp(ParserUtil.getFloatValue(localGSon.getMint()));
                condition.setIconNum(ParserUtil.getIntValue(localGSon.getWx()));
                condition.setConvertedIconNum(IconNumConverter.getConvertedIconNum(condition.getIconNum()));
                WNIUrlGSon url = localGSon.getUrls();
                // A missing urls object leaves the URL as an empty string.
                condition.setUrl(url != null ? url.getForecast() : "");
            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }
            briefInfoList.add(condition);
        }
        return true;
    }

    /**
     * Pairs each yesterday entry with the WeatherInfo at the same position in weatherInfoList, so
     * that list must already be filled in the same order, for example by getLocalWeather. Only the
     * yesterday high and low temperatures are written. A NullPointerException stops the remaining
     * updates, but entries already updated keep their values.
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> weatherInfoList, List<WNICommonLocalGSon> localGSonList) {
        try {
            int index = 0;
            for (WNICommonLocalGSon localGSon : localGSonList) {
                WeatherInfo weatherInfo = weatherInfoList.get(index);
                weatherInfo.setYesterdayHighTemp(ParserUtil.getTemp(localGSon.getMaxt()));
                weatherInfo.setYesterdayLowTemp(ParserUtil.getTemp(localGSon.getMint()));
                ++index;
            }
        } catch (NullPointerException e) {
            SLog.e("", "WNI Response Parser (Yesterday) " + e.getLocalizedMessage());
        }
        // the failure of yesterday's data is not handled as a global failure,
        // so the return values are handled uniformly as true.
        return true;
    }

    /**
     * Creates one BroadCastInfo per broadcast group, reading only the getWeather_0_* title, image
     * and video fields, with the group name stored as the category. A null list or element returns
     * false, and entries added earlier remain.
     */
    public static boolean getVideo(List<BroadCastInfo> broadCastInfoList, List<WNIBroadcastGSon> broadcastGSonList) {
        try {
            for (WNIBroadcastGSon broadCastGSon : broadcastGSonList) {
                BroadCastInfo broadCastInfo = new BroadCastInfo();
                broadCastInfo.setCategory(broadCastGSon.getName());
                broadCastInfo.setTitle(broadCastGSon.getWeather_0_title());
                broadCastInfo.setImage(broadCastGSon.getWeather_0_img());
                broadCastInfo.setVodUrl(broadCastGSon.getWeather_0_vod());
                broadCastInfoList.add(broadCastInfo);
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Walks the middle-name list by index and reads the e-middle-name list at the same index, so
     * that list must be at least as long. The displayed category comes from the middle names when
     * DeviceUtil.checkLanguage reports "ko" and from the e-middle names otherwise, while the
     * English category always comes from the e-middle names.
     */
    public static boolean getThemeListCategory(Context context, List<ThemeInfo> themeInfoList, WNIThemeCategoriesGSon wniThemeCategoriesGSon) {
        try {
            for (int i = 0; i < wniThemeCategoriesGSon.getMiddle_nm().size(); i++) {
                ThemeInfo item = new ThemeInfo();
                item.setCategory(DeviceUtil.checkLanguage(context, "ko") ?
                        wniThemeCategoriesGSon.getMiddle_nm().get(i) :
                        wniThemeCategoriesGSon.getEmiddle_nm().get(i));
                item.setCategoryEng(wniThemeCategoriesGSon.getEmiddle_nm().get(i));
                themeInfoList.add(item);
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Emits one ThemeInfo per distinct state name, taken from the first theme seen with that name,
     * and keeps input order.
     */
    public static boolean getThemeListRegion(List<ThemeInfo> themeInfoList, List<WNIThemeGSon> wniThemeGSonList) {
        List<String> alreadyInsertState = new ArrayList<>();
        try {
            for (WNIThemeGSon wniThemeGSon : wniThemeGSonList) {
                String state = wniThemeGSon.getState_nm();
                // contains compares with equals, so later themes with an equal state name are
                // skipped. The lookup is linear, so the loop is quadratic in the number of themes.
                if (!alreadyInsertState.contains(state)) {
                    alreadyInsertState.add(state);
                    themeInfoList.add(getThemeInfo(wniThemeGSon));
                }
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Emits one ThemeInfo per theme, with no de-duplication, unlike getThemeListRegion.
     */
    public static boolean getThemeListPlace(List<ThemeInfo> themeInfoList, List<WNIThemeGSon> wniThemeGSonList) {
        try {
            for (WNIThemeGSon wniThemeGSon : wniThemeGSonList) {
                themeInfoList.add(getThemeInfo(wniThemeGSon));
            }
            return true;
        } catch (NullPointerException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Both key and theme code come from the theme code, and location comes from the region id.
     * Names, state and country come from the area, region and middle-name fields. One timestamp
     * taken before the loop serves every entry's day/night check.
     */
    public static boolean getThemeMapData(List<BriefInfo> briefInfoList, List<WNICommonLocalGSon> localGSonList) {
        long currentTimeMillis = System.currentTimeMillis();
        for (WNICommonLocalGSon localGSon : localGSonList) {
            BriefInfo condition = new BriefInfo();
            try {
                condition.setKey(localGSon.getThemecode());
                condition.setThemeCode(localGSon.getThemecode());
                condition.setName(localGSon.getAreaname());
                condition.setNameEng(localGSon.getEareaname());
                condition.setState(localGSon.getRegion());
                condition.setStateEng(localGSon.getEregion());
                condition.setCountry(localGSon.getMiddle_nm());
                condition.setCountryEng(localGSon.getEmiddle_nm());
                condition.setLocation(localGSon.getRegion_id());
                condition.setLatitude(localGSon.getLat());
                condition.setLongitude(localGSon.getLon());
                condition.setIconNum(ParserUtil.getIntValue(localGSon.getIcon()));
                condition.setConvertedIconNum(IconNumConverter.getConvertedIconNum(condition.getIconNum()));
                condition.setCurrentTemp(ParserUtil.getFloatValue(localGSon.getTemp()));
                condition.setHighTemp(ParserUtil.getFloatValue(localGSon.getMax_temp()));
                condition.setLowTemp(ParserUtil.getFloatValue(localGSon.getMin_temp()));
                // Every entry uses the same fixed offset string "9:0" rather than an offset from
                // its own data. The zone is used only to parse sunrise and sunset and is not
                // stored on the BriefInfo.
                String timezone = ParserUtil.getTimeZone(ParserUtil.getEpochTimeOffset("9:0"));
                condition.setIsDayOrNight(Util.checkDayOrNight(currentTimeMillis, ParserUtil.getEpochTime("HH:mm", localGSon.getSunrise(), timezone), ParserUtil.getEpochTime("HH:mm", localGSon.getSunset(), timezone)));
            } catch (NullPointerException e) {
                SLog.e("", "WNI Response Parser" + e.getLocalizedMessage());
                return false;
            }
            briefInfoList.add(condition);
        }
        return true;
    }

    /**
     * Name fields are trimmed, but the theme code, type names, region id and coordinates are
     * copied untrimmed. A null name field throws NullPointerException, which is caught by
     * whichever list builder called this method.
     */
    protected static ThemeInfo getThemeInfo(WNIThemeGSon wniThemeGSon) {
        ThemeInfo item = new ThemeInfo();
        item.setThemeCode(wniThemeGSon.getTheme_cd());
        item.setType(wniThemeGSon.getLarge_nm());
        item.setTypeEng(wniThemeGSon.getElarge_nm());
        item.setCategory(wniThemeGSon.getMiddle_nm().trim());
        item.setCategoryEng(wniThemeGSon.getEmiddle_nm().trim());
        item.setRegion(wniThemeGSon.getState_nm().trim());
        item.setRegionEng(wniThemeGSon.getEstate_nm().trim());
        item.setPlace(wniThemeGSon.getArea_nm().trim());
        item.setPlaceEng(wniThemeGSon.getEarea_nm().trim());
        item.setLocationId(wniThemeGSon.getRegion_id());
        item.setLatitude(wniThemeGSon.getLat());
        item.setLongitude(wniThemeGSon.getLon());
        return item;
    }

    /**
     * With a non-empty country and a usable state it returns "state, country"; with an empty
     * country and a usable state it returns the state alone; otherwise it returns the country. For
     * example, ("B", "NA") gives "B", ("", "A") gives "A", and ("", "NA") gives "". A null
     * argument throws NullPointerException.
     */
    protected static String adjustState(String country, String state) {
        if (!country.isEmpty() && !state.isEmpty() && !"NA".equals(state)) {
            return state + ", " + country;
        } else if (country.isEmpty() && !state.isEmpty() && !"NA".equals(state)) {
            return state;
        }
        return country;
    }

    /**
     * Starts from midnight of the observation day in the location's zone, then replaces month and
     * date with day0's values, so the forecast begins on the server's first day. A null day0
     * throws NullPointerException to the caller, while later null days are skipped.
     */
    protected static boolean getDailyForecast(WeatherInfo weatherInfo, WNICommonLocalGSon localGSon) {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        day.setTimeInMillis(weatherInfo.getTime());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.MILLISECOND, 0);
        int month = ParserUtil.getIntValue(localGSon.getDay0().getMon());
        int date = ParserUtil.getIntValue(localGSon.getDay0().getDay());
        int curMonth = day.get(Calendar.MONTH);
        // The year is only adjusted across a year boundary. With an observation in January
        // (curMonth 0) and day0 in month 12, the year drops by one so day0 falls in the preceding
        // December rather than eleven months ahead. With an observation in December and day0 in
        // month 1, the year moves forward.
        if (month == 12 && curMonth == 0) {
            day.add(Calendar.YEAR, -1);
        } else if (curMonth == 11 && month == 1) {
            day.add(Calendar.YEAR, 1);
        }
        // Calendar months are zero-based, so the server's 1 to 12 month is reduced by one.
        day.set(Calendar.MONTH, month - 1);
        day.set(Calendar.DATE, date);
        // All six calls share one calendar, and each present day advances it by one date.
        addDailyForecastItem(day, weatherInfo, localGSon.getDay0(), localGSon);
        addDailyForecastItem(day, weatherInfo, localGSon.getDay1(), localGSon);
        addDailyForecastItem(day, weatherInfo, localGSon.getDay2(), localGSon);
        addDailyForecastItem(day, weatherInfo, localGSon.getDay3(), localGSon);
        addDailyForecastItem(day, weatherInfo, localGSon.getDay4(), localGSon);
        addDailyForecastItem(day, weatherInfo, localGSon.getDay5(), localGSon);
        // Both the day and the night precipitation probability are taken from day0's pop value.
        weatherInfo.setDayPrecipitationProbability(ParserUtil.getIntValue(localGSon.getDay0().getPop()));
        weatherInfo.setNightPrecipitationProbability(ParserUtil.getIntValue(localGSon.getDay0().getPop()));

        return true;
    }

    /**
     * The item's time is read before the calendar is advanced, so each item gets its own date and
     * moves the next one forward. A null day is skipped without advancing the calendar, so if day2
     * is null, day3 is stamped with day0's date plus two.
     */
    protected static void addDailyForecastItem(Calendar calendar, WeatherInfo weatherInfo, WNIDayGSon dayGSon, WNICommonLocalGSon weatherInfoGSon) {
        if (dayGSon != null) {
            DailyInfo dailyForecast = new DailyInfo();
            dailyForecast.setTime(calendar.getTimeInMillis());
            calendar.add(Calendar.DATE, 1);
            dailyForecast.setHighTemp(ParserUtil.getTemp(dayGSon.getMaxt()));
            dailyForecast.setLowTemp(ParserUtil.getTemp(dayGSon.getMint()));
            dailyForecast.setIconNum(ParserUtil.getIntValue(dayGSon.getWx()));
            dailyForecast.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyForecast.getIconNum()));
            dailyForecast.setWeatherText("");
            dailyForecast.setProbability(ParserUtil.getIntValue(dayGSon.getPop()));
            WNIUrlGSon url = weatherInfoGSon.getUrls();
            dailyForecast.setUrl(url != null ? url.getDaily() : "");
            weatherInfo.addDailyInfoList(dailyForecast);
        }
    }

    /**
     * Adds up to thirteen hourly items, hour0 through hour12, in that order, skipping null slots.
     * The calendar only carries the location's zone; each item's time is computed from its own
     * date and hour.
     */
    protected static boolean getHourlyForecast(WeatherInfo weatherInfo, WNICommonLocalGSon localGSon) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour0(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour1(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour2(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour3(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour4(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour5(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour6(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour7(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour8(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour9(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour10(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour11(), localGSon);
        addHourlyForecastItem(calendar, weatherInfo, localGSon.getHour12(), localGSon);

        return true;
    }

    protected static void addHourlyForecastItem(Calendar calendar, WeatherInfo weatherInfo, WNIHourGSon hourGSon, WNICommonLocalGSon weatherInfoGSon) {
        if (hourGSon != null) {
            HourlyInfo hourlyForecast = new HourlyInfo();
            // The date part is parsed on its own as "yyyyMMdd" in the location's zone, and
            // ParserUtil.getEpochTime then combines it with the hour using the shared calendar.
            long date = ParserUtil.getEpochTime("yyyyMMdd", hourGSon.getDate(), weatherInfo.getTimeZone());
            hourlyForecast.setTime(ParserUtil.getEpochTime(calendar, date, ParserUtil.getIntValue(hourGSon.getHour())));
            // Each hour is judged against the observation day's sunrise and sunset stored by
            // parseLocalWeather.
            hourlyForecast.setIsDayOrNight(Util.checkDayOrNight(hourlyForecast.getTime(), weatherInfo.getSunRiseTime(), weatherInfo.getSunSetTime()));
            hourlyForecast.setCurrentTemp(ParserUtil.getTemp(hourGSon.getTemp()));
            hourlyForecast.setIconNum(ParserUtil.getIntValue(hourGSon.getWx()));
            hourlyForecast.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyForecast.getIconNum()));
            hourlyForecast.setRainProbability(ParserUtil.getIntValue(hourGSon.getPop()));
            // Degrees become one of eight compass labels through convertWindDirection, and wind
            // speed is rounded to the nearest whole number.
            hourlyForecast.setWindDirection(convertWindDirection(ParserUtil.getFloatValue(hourGSon.getWdir_360())));
            hourlyForecast.setWindSpeed(Math.round(ParserUtil.getFloatValue(hourGSon.getWspd())));
            hourlyForecast.setHumidity(ParserUtil.getIntValue(hourGSon.getHumi()));
            WNIUrlGSon url = weatherInfoGSon.getUrls();
            hourlyForecast.setUrl(url != null ? url.getHourly() : "");

            // The hourly fine-dust forecast is copied only when the location has a life index and
            // the field is present; otherwise HourlyInfo keeps its default.
            if (weatherInfo.hasLifeIndex()) {
                if (hourGSon.getPm25f() != null) {
                    hourlyForecast.setPm25f(Math.round(ParserUtil.getFloatValue(hourGSon.getPm25f())));
                }
            }
            weatherInfo.addHourlyInfoList(hourlyForecast);
        }
    }

    /**
     * Returns false and adds nothing when the location has no life-index flag, and true otherwise.
     * Each optional entry is added only when its source string is non-empty, and TextUtils.isEmpty
     * treats null as empty, so missing fields are skipped rather than thrown. Priorities are fixed
     * per type.
     */
    protected static boolean getLifeIndex(WeatherInfo weatherInfo, WNICommonLocalGSon localGSon) {
        boolean result = false;
        if (!weatherInfo.hasLifeIndex()) {
            return false;
        }

        // The shared index URL stays an empty string when the urls object is missing.
        String url = "";
        if (localGSon.getUrls() != null)
            url = localGSon.getUrls().getIndex();

        if (!TextUtils.isEmpty(localGSon.getPm10val())) {
            LifeIndexInfo pm10 = new LifeIndexInfo();
            pm10.setType(LifeIndexInfo.TYPE.PM10);
            pm10.setValue(ParserUtil.getIntValue(localGSon.getPm10val()));
            pm10.setPriority(1);
            // For PM10, PM2.5 and AQI the value comes from the *val field, while the level is
            // graded from a separate field (getPm10, getPm25, getKhai). Every later entry is
            // graded from its own stored value.
            pm10.setLevel(getLifeIndexLevel(pm10.getType(), ParserUtil.getIntValue(localGSon.getPm10())));
            pm10.setUrl(url);
            weatherInfo.addLifeIndexList(pm10);
        }
        if (!TextUtils.isEmpty(localGSon.getPm25val())) {
            LifeIndexInfo pm25 = new LifeIndexInfo();
            pm25.setType(LifeIndexInfo.TYPE.PM2_5);
            pm25.setValue(ParserUtil.getIntValue(localGSon.getPm25val()));
            pm25.setPriority(2);
            pm25.setLevel(getLifeIndexLevel(pm25.getType(), ParserUtil.getIntValue(localGSon.getPm25())));
            pm25.setUrl(url);
            weatherInfo.addLifeIndexList(pm25);
        }
        if (!TextUtils.isEmpty(localGSon.getKhaival())) {
            LifeIndexInfo khai = new LifeIndexInfo();
            khai.setType(LifeIndexInfo.TYPE.AQI);
            khai.setValue(ParserUtil.getIntValue(localGSon.getKhaival()));
            khai.setPriority(3);
            khai.setLevel(getLifeIndexLevel(khai.getType(), ParserUtil.getIntValue(localGSon.getKhai())));
            khai.setUrl(url);
            weatherInfo.addLifeIndexList(khai);
        }
        // Sunrise and sunset are always added, even when no other index is, with the
        // epoch-millisecond times written as decimal text and both at priority 4.
        LifeIndexInfo sunrise = new LifeIndexInfo();
        sunrise.setType(LifeIndexInfo.TYPE.SUNRISE);
        sunrise.setText(weatherInfo.getSunRiseTime() + "");
        sunrise.setPriority(4);
        sunrise.setUrl(url);
        weatherInfo.addLifeIndexList(sunrise);
        LifeIndexInfo sunset = new LifeIndexInfo();
        sunset.setType(LifeIndexInfo.TYPE.SUNSET);
        sunset.setText(weatherInfo.getSunSetTime() + "");
        sunset.setPriority(4);
        sunset.setUrl(url);
        weatherInfo.addLifeIndexList(sunset);
        // Visibility keeps a float value and gets no level.
        if (!TextUtils.isEmpty(localGSon.getVisi())) {
            LifeIndexInfo visible = new LifeIndexInfo();
            visible.setType(LifeIndexInfo.TYPE.VISIBILITY);
            visible.setValue(ParserUtil.getFloatValue(localGSon.getVisi()));
            visible.setPriority(99);
            visible.setUrl(url);
            weatherInfo.addLifeIndexList(visible);
        }
        if (!TextUtils.isEmpty(localGSon.getCarwash())) {
            LifeIndexInfo carwash = new LifeIndexInfo();
            carwash.setType(LifeIndexInfo.TYPE.CAR_WASH);
            carwash.setValue(ParserUtil.getIntValue(localGSon.getCarwash()));
            carwash.setPriority(99);
            // The level is graded from the value read back after setValue, so it must follow that
            // call.
            carwash.setLevel(getLifeIndexLevel(carwash.getType(), carwash.getValue()));
            carwash.setUrl(url);
            weatherInfo.addLifeIndexList(carwash);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_s_temp())) {
            LifeIndexInfo skinTemperature = new LifeIndexInfo();
            skinTemperature.setType(LifeIndexInfo.TYPE.SENSORY_TEMP);
            skinTemperature.setValue(ParserUtil.getIntValue(localGSon.getLife_s_temp()));
            skinTemperature.setPriority(5);
            skinTemperature.setLevel(getLifeIndexLevel(skinTemperature.getType(), skinTemperature.getValue()));
            skinTemperature.setUrl(url);
            weatherInfo.addLifeIndexList(skinTemperature);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_freez())) {
            LifeIndexInfo freezeBurst = new LifeIndexInfo();
            freezeBurst.setType(LifeIndexInfo.TYPE.FREEZE_BURST);
            freezeBurst.setValue(ParserUtil.getIntValue(localGSon.getLife_freez()));
            freezeBurst.setPriority(7);
            freezeBurst.setLevel(getLifeIndexLevel(freezeBurst.getType(), freezeBurst.getValue()));
            freezeBurst.setUrl(url);
            weatherInfo.addLifeIndexList(freezeBurst);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_fros())) {
            LifeIndexInfo frostbite = new LifeIndexInfo();
            frostbite.setType(LifeIndexInfo.TYPE.FROSTBITE);
            frostbite.setValue(ParserUtil.getIntValue(localGSon.getLife_fros()));
            frostbite.setPriority(8);
            frostbite.setLevel(getLifeIndexLevel(frostbite.getType(), frostbite.getValue()));
            frostbite.setUrl(url);
            weatherInfo.addLifeIndexList(frostbite);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_cold())) {
            LifeIndexInfo coldWave = new LifeIndexInfo();
            coldWave.setType(LifeIndexInfo.TYPE.COLD);
            coldWave.setValue(ParserUtil.getIntValue(localGSon.getLife_cold()));
            coldWave.setPriority(6);
            coldWave.setLevel(getLifeIndexLevel(coldWave.getType(), coldWave.getValue()));
            coldWave.setUrl(url);
            weatherInfo.addLifeIndexList(coldWave);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_uv())) {
            LifeIndexInfo ultraviolet = new LifeIndexInfo();
            ultraviolet.setType(LifeIndexInfo.TYPE.UV);
            ultraviolet.setValue(ParserUtil.getIntValue(localGSon.getLife_uv()));
            ultraviolet.setPriority(7);
            ultraviolet.setLevel(getLifeIndexLevel(ultraviolet.getType(), ultraviolet.getValue()));
            ultraviolet.setUrl(url);
            weatherInfo.addLifeIndexList(ultraviolet);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_f_poison2())) {
            LifeIndexInfo foodPoisoning = new LifeIndexInfo();
            foodPoisoning.setType(LifeIndexInfo.TYPE.FOOD_POISONING);
            foodPoisoning.setValue(ParserUtil.getIntValue(localGSon.getLife_f_poison2()));
            foodPoisoning.setPriority(8);
            foodPoisoning.setLevel(getLifeIndexLevel(foodPoisoning.getType(), foodPoisoning.getValue()));
            foodPoisoning.setUrl(url);
            weatherInfo.addLifeIndexList(foodPoisoning);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_putre())) {
            LifeIndexInfo rotWeather = new LifeIndexInfo();
            rotWeather.setType(LifeIndexInfo.TYPE.PUTREFACTION);
            rotWeather.setValue(ParserUtil.getIntValue(localGSon.getLife_putre()));
            rotWeather.setPriority(5);
            rotWeather.setLevel(getLifeIndexLevel(rotWeather.getType(), rotWeather.getValue()));
            rotWeather.setUrl(url);
            weatherInfo.addLifeIndexList(rotWeather);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_pollen())) {
            LifeIndexInfo pollen = new LifeIndexInfo();
            pollen.setType(LifeIndexInfo.TYPE.POLLEN);
            pollen.setValue(ParserUtil.getIntValue(localGSon.getLife_pollen()));
            pollen.setPriority(6);
            pollen.setLevel(getLifeIndexLevel(pollen.getType(), pollen.getValue()));
            pollen.setUrl(url);
            weatherInfo.addLifeIndexList(pollen);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_temp())) {
            LifeIndexInfo hotWeather = new LifeIndexInfo();
            hotWeather.setType(LifeIndexInfo.TYPE.EXCESSIVE_HEAT);
            hotWeather.setValue(ParserUtil.getIntValue(localGSon.getLife_temp()));
            hotWeather.setPriority(5);
            hotWeather.setLevel(getLifeIndexLevel(hotWeather.getType(), hotWeather.getValue()));
            hotWeather.setUrl(url);
            weatherInfo.addLifeIndexList(hotWeather);
        }
        if (!TextUtils.isEmpty(localGSon.getLife_hum())) {
            LifeIndexInfo discomfort = new LifeIndexInfo();
            discomfort.setType(LifeIndexInfo.TYPE.DISCOMFORT);
            discomfort.setValue(ParserUtil.getIntValue(localGSon.getLife_hum()));
            discomfort.setPriority(6);
            discomfort.setLevel(getLifeIndexLevel(discomfort.getType(), discomfort.getValue()));
            discomfort.setUrl(url);
            weatherInfo.addLifeIndexList(discomfort);
        }
        // result becomes true only after every entry has been considered.
        result = true;

        return result;
    }

    /**
     * Returns null for a null weatherInfo and an empty list when the location has no life-index
     * flag, even if entries exist. Otherwise it keeps the entries allowed for the observation
     * month, taken in the location's zone, and preserves their order.
     */
    public static List<LifeIndexInfo> getSieveLifeIndexInfo(WeatherInfo weatherInfo) {
        if (weatherInfo == null) return null;
        List<LifeIndexInfo> list = weatherInfo.getLifeIndexInfoList(0);
        List<LifeIndexInfo> newList = new ArrayList<>();
        if (!weatherInfo.hasLifeIndex()) return newList;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimeZone()));
        cal.setTimeInMillis(weatherInfo.getTime());
        // Calendar.MONTH is zero-based, so adding one gives the 1 to 12 month used in the ranges
        // below.
        int month = cal.get(Calendar.MONTH) + 1;

        // Types are the ones assigned in getLifeIndex; seasonal ones are kept only in their months.
        for (LifeIndexInfo it : list) {
            // For example, in month 7 the UV, food-poisoning, discomfort and excessive-heat
            // entries are kept, while cold, freeze-burst, frostbite, putrefaction, pollen and
            // sensory-temperature entries are dropped. VISIBILITY and CAR_WASH have no case, so
            // they are never kept in any month.
            switch (it.getType()) {
                case LifeIndexInfo.TYPE.UV:
                case LifeIndexInfo.TYPE.FOOD_POISONING:
                    if (3 <= month && month <= 11) {
                        newList.add(it);
                    }
                    break;
                case LifeIndexInfo.TYPE.DISCOMFORT:
                case LifeIndexInfo.TYPE.EXCESSIVE_HEAT:
                    if (6 <= month && month <= 9) {
                        newList.add(it);
                    }
                    break;
                case LifeIndexInfo.TYPE.PUTREFACTION:
                    if (4 <= month && month <= 5) {
                        newList.add(it);
                    }
                    break;
                case LifeIndexInfo.TYPE.COLD:
                    if ((1 <= month && month <= 4) || (10 <= month && month <= 12)) {
                        newList.add(it);
                    }
                    break;
                case LifeIndexInfo.TYPE.FREEZE_BURST:
                case LifeIndexInfo.TYPE.FROSTBITE:
                    // This range covers the winter months 12, 1 and 2.
                    if ((1 <= month && month <= 2) || month == 12) {
                        newList.add(it);
                    }
                    break;
                case LifeIndexInfo.TYPE.PM10:
                case LifeIndexInfo.TYPE.PM2_5:
                case LifeIndexInfo.TYPE.AQI:
                case LifeIndexInfo.TYPE.SUNRISE:
                case LifeIndexInfo.TYPE.SUNSET:
                    newList.add(it);
                    break;
                case LifeIndexInfo.TYPE.POLLEN:
                    if (month == 5 || month == 10) {
                        newList.add(it);
                    }
                    break;
                case LifeIndexInfo.TYPE.SENSORY_TEMP:
                    if ((1 <= month && month <= 3) || (11 <= month && month <= 12)) {
                        newList.add(it);
                    }
                    break;
            }
        }
        return newList;
    }

    /**
     * Delegates entirely to ParserUtil.getSievedDailyInfo with the fixed argument 6.
     */
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedDailyInfo(weatherInfo, 6);
    }

    /**
     * Delegates entirely to ParserUtil.getSievedHourlyInfo with the fixed arguments 0 and 6.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo weatherInfo) {
        return ParserUtil.getSievedHourlyInfo(weatherInfo, 0, 6);
    }

    /**
     * Maps degrees to eight 45-degree sectors centred on the compass points. For example, 90 gives
     * "E", 200 gives "S" and 350 gives "N".
     */
    protected static String convertWindDirection(float degree) {
        String result = "N"; // Default

        // Lower bounds are exclusive and upper bounds inclusive, so 22.5 stays "N" while 67.5 is
        // "NE". Values above 337.5, zero, negatives and values beyond 360 all fall through to "N".
        if (22.5 < degree && degree <= 67.5) {
            result = "NE";
        } else if (67.5 < degree && degree <= 112.5) {
            result = "E";
        } else if (112.5 < degree && degree <= 157.5) {
            result = "SE";
        } else if (157.5 < degree && degree <= 202.5) {
            result = "S";
        } else if (202.5 < degree && degree <= 247.5) {
            result = "SW";
        } else if (247.5 < degree && degree <= 292.5) {
            result = "W";
        } else if (292.5 < degree && degree <= 337.5) {
            result = "NW";
        }
        return result;
    }

    // Types are the ones assigned in getLifeIndex; 0 means no level.
    protected static int getLifeIndexLevel(int lifeIndexType, float lifeIndexValue) {
        // Comparisons are done on the float value, and any combination without a matching branch
        // returns 0. For example, PM10 with value 3 returns 0, because PM10 only lists 1, 2, 4 and
        // 5, while PM2.5 and AQI list 1 to 4.
        switch (lifeIndexType) {
            case LifeIndexInfo.TYPE.PM10:
                if (lifeIndexValue == 1) {
                    return 21;
                } else if (lifeIndexValue == 2) {
                    return 12;
                } else if (lifeIndexValue == 4) {
                    return 34;
                } else if (lifeIndexValue == 5) {
                    return 25;
                }
                break;
            case LifeIndexInfo.TYPE.PM2_5:
                if (lifeIndexValue == 1) {
                    return 21;
                } else if (lifeIndexValue == 2) {
                    return 12;
                } else if (lifeIndexValue == 3) {
                    return 34;
                } else if (lifeIndexValue == 4) {
                    return 25;
                }
                break;
            case LifeIndexInfo.TYPE.POLLEN:
                if (lifeIndexValue <= 1) {
                    return 11;
                } else if (lifeIndexValue == 2) {
                    return 12;
                } else if (lifeIndexValue == 3) {
                    return 13;
                } else if (lifeIndexValue == 4) {
                    return 14;
                }
                break;
            case LifeIndexInfo.TYPE.EXCESSIVE_HEAT:
                // The thresholds rise in order, so for example 31 gives 11, 35 gives 12, 50 gives
                // 13 and 54 gives 14.
                if (lifeIndexValue <= 31) {
                    return 11;
                } else if (lifeIndexValue <= 40) {
                    return 12;
                } else if (lifeIndexValue <= 53) {
                    return 13;
                } else if (lifeIndexValue > 53) {
                    return 14;
                }
                break;
            case LifeIndexInfo.TYPE.COLD:
                if (lifeIndexValue <= 1) {
                    return 11;
                } else if (lifeIndexValue == 2) {
                    return 12;
                } else if (lifeIndexValue == 3) {
                    return 13;
                } else if (lifeIndexValue == 4) {
                    return 14;
                }
                break;
            case LifeIndexInfo.TYPE.SENSORY_TEMP:
                // The thresholds descend, so for example -5 gives 22, -20 gives 23, -30 gives 24
                // and -50 gives 15.
                if (-10 <= lifeIndexValue) {
                    return 22;
                } else if (-25 <= lifeIndexValue) {
                    return 23;
                } else if (-45 <= lifeIndexValue) {
                    return 24;
                } else if (-45 > lifeIndexValue) {
                    return 15;
                }
                break;
            case LifeIndexInfo.TYPE.FREEZE_BURST:
                // For example, 25 gives 11, 26 gives 12, 60 gives 13 and 76 gives 14.
                if (lifeIndexValue <= 25) {
                    return 11;
                } else if (lifeIndexValue <= 50) {
                    return 12;
                } else if (lifeIndexValue <= 75) {
                    return 13;
                } else if (lifeIndexValue >= 76) {
                    return 14;
                }
                break;
            case LifeIndexInfo.TYPE.FROSTBITE:
                // For example, -1 gives 11, -3 gives 12 and -6 gives 13.
                if (-1.5 <= lifeIndexValue) {
                    return 11;
                } else if (-5 <= lifeIndexValue) {
                    return 12;
                } else if (-5 > lifeIndexValue) {
                    return 13;
                }
                break;
            case LifeIndexInfo.TYPE.UV:
                // For example, 2 gives 11, 4 gives 12, 6 gives 13, 9 gives 14 and 11 gives 15.
                if (lifeIndexValue <= 2) {
                    return 11;
                } else if (lifeIndexValue <= 5) {
                    return 12;
                } else if (lifeIndexValue <= 7) {
                    return 13;
                } else if (lifeIndexValue <= 10) {
                    return 14;
                } else if (lifeIndexValue >= 11) {
                    return 15;
                }
                break;
            case LifeIndexInfo.TYPE.AQI:
                if (lifeIndexValue == 1) {
                    return 21;
                } else if (lifeIndexValue == 2) {
                    return 12;
                } else if (lifeIndexValue == 3) {
                    return 34;
                } else if (lifeIndexValue == 4) {
                    return 25;
                }
                break;
            case LifeIndexInfo.TYPE.CAR_WASH:
                // Higher values give the lower-numbered levels here, so for example 40 gives 34,
                // 60 gives 12 and 90 gives 21.
                if (lifeIndexValue <= 40) {
                    return 34;
                } else if (lifeIndexValue <= 80) {
                    return 12;
                } else if (lifeIndexValue >= 81) {
                    return 21;
                }
                break;
            case LifeIndexInfo.TYPE.DISCOMFORT:
                // For example, 67 gives 11, 70 gives 12, 77 gives 13 and 80 gives 14.
                if (lifeIndexValue <= 67) {
                    return 11;
                } else if (lifeIndexValue <= 74) {
                    return 12;
                } else if (lifeIndexValue <= 79) {
                    return 13;
                } else if (lifeIndexValue >= 80) {
                    return 14;
                }
                break;
            case LifeIndexInfo.TYPE.FOOD_POISONING:
                // For example, 54 gives 22, 60 gives 23, 80 gives 24 and 86 gives 15.
                if (lifeIndexValue <= 54) {
                    return 22;
                } else if (lifeIndexValue <= 70) {
                    return 23;
                } else if (lifeIndexValue <= 85) {
                    return 24;
                } else if (lifeIndexValue >= 86) {
                    return 15;
                }
                break;
            case LifeIndexInfo.TYPE.PUTREFACTION:
                // For example, 2 gives 11, 5 gives 12 and 7 gives 13.
                if (lifeIndexValue <= 2) {
                    return 11;
                } else if (lifeIndexValue <= 6) {
                    return 12;
                } else if (lifeIndexValue >= 7) {
                    return 13;
                }
                break;
        }
        return 0;
    }
}
