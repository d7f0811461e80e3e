package com.samsung.android.weather.network.v2;

import ac.g_2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.threading.a_2;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.request.wjp.retrofit.WjpRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.ParserUtil;
import com.samsung.android.weather.network.v2.response.WJPParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class WJPRequestHelper implements IRequestHelper{
    private static IRequestHelper sInstance = null;

    private WJPRequestHelper() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    protected static synchronized IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WJPRequestHelper();
        }
        return sInstance;
    }

    /**
     * Maps the app language to the two codes this service takes. Null, empty or "ja" in any case
     * gives "JA"; anything else, such as "ko" or "en-US", gives "EN".
     */
    private String getLanguage(String language){
        if(TextUtils.isEmpty(language) || language.equalsIgnoreCase("ja")){
            return "JA";
        } else {
            return "EN";
        }
    }

    @Override
    public g_2<List<AirQualityInfo>> getAirQuality() {
        // This helper has no air quality request; calling this throws at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public g_2<List<SearchInfo>> getAutoComplete(String word, String isoCode) {
        // The country code is upper-cased before the request; a null isoCode throws here.
        return WjpRetrofitServiceFactory.getWjpSearchRetrofitService()
                .searchRx(word, isoCode.toUpperCase())
                .A(list -> WJPParser.getSearch(list))
                .B(a_2.a());
    }

    @Override
    public g_2<BriefInfo> getBriefWeather(Context context, String latitude, String longitude, String langCode) {
        return WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                .getWeatherRx(latitude, longitude, getLanguage(langCode))
                .o(responses -> responses.size() > 0)
                .A(responses -> responses.get(0))
                .A(WJPParser::getGeoPosition)
                .p(geoData -> WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                        .getWeatherRx(geoData.getLocation(), getLanguage(langCode))
                        .A(responses -> {
                            // Uses only the first marker entry. geoData from the first lookup and
                            // this entry are passed to replaceWeatherInfo, and the entry is
                            // returned. If there are no markers the lambda returns null.
                            if(WJPParser.getMarkerData(responses).size() > 0) {
                                BriefInfo info = WJPParser.getMarkerData(responses).get(0);
                                ParserUtil.replaceWeatherInfo(geoData, info);
                                return info;
                            }
                            return null;
                        }))
                .B(a_2.a());
    }

    @Override
    public g_2<List<BriefInfo>> getBriefWeather(List<String> cityCodes, final String langCode) {
        // The lambda puts a comma between two codes, so "A", "B" and "C" end up as "A,B,C". That
        // joined string is sent as the code argument of getWeatherRx.
        return g_2.w(cityCodes)
                .F((id, s) -> id + "," + s)
                .b(s -> WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                        .getWeatherRx(s, getLanguage(langCode)))
                .A(WJPParser::getMarkerData)
                .B(a_2.a());
    }

    @Override
    public g_2<WeatherInfo> getLocalWeather(Context context, String latitude, String longitude, String langCode) {
        // Rounds to four decimal places, half up, before the request; "35.681236" becomes
        // "35.6812" and "35.68125" becomes "35.6813". A null or non-numeric latitude or longitude
        // throws here, before any request is built.
        String lat = String.valueOf(new BigDecimal(latitude).setScale(4, RoundingMode.HALF_UP));
        String lng = String.valueOf(new BigDecimal(longitude).setScale(4, RoundingMode.HALF_UP));

        return WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                .getWeatherRx(lat, lng, getLanguage(langCode))
                .o(responses -> responses.size() > 0)
                .A(responses -> responses.get(0))
                .A(WJPParser::getGeoPosition)
                .p(geoData -> g_2
                        .O(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                                        .getWeatherRx(geoData.getLocation(), getLanguage(langCode)),
                                WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService()
                                        .getYesterdayRx(geoData.getLocation(), "", ""),
                                (weatherInfoList, yesterday) -> {
                                    List<WeatherInfo> list = new ArrayList<>();
                                    list = WJPParser.getLocalWeather(weatherInfoList);
                                    WJPParser.getYesterdayWeather(list, yesterday);
                                    // Requires getLocalWeather to return at least one entry,
                                    // because only the first is taken as the result. The yesterday
                                    // data has already been applied to the list at this point.
                                    WeatherInfo newGeoData = list.get(0);
                                    ParserUtil.replaceWeatherInfo(geoData, newGeoData);
                                    return newGeoData;
                                }))
                .B(a_2.a());
    }

    @Override
    public g_2<WeatherInfo> getLocalWeather(String cityCode, String langCode) {
        return g_2
                .y(cityCode)
                .p(s -> g_2.O(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                                .getWeatherRx(s, getLanguage(langCode)),
                        WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService()
                                .getYesterdayRx(s, "", ""),
                        (weatherInfoList, yesterday) -> {
                            List<WeatherInfo> list = new ArrayList<WeatherInfo>();
                            list = WJPParser.getLocalWeather(weatherInfoList);
                            WJPParser.getYesterdayWeather(list, yesterday);
                            // Unlike the coordinate variant, no replaceWeatherInfo step runs, so
                            // the first parsed entry is returned as the parser built it.
                            WeatherInfo newGeoData = list.get(0);
                            return newGeoData;
                        })
                )
                .B(a_2.a());

    }

    @Override
    public g_2<List<WeatherInfo>> getLocalWeather(List<String> cityCodes, final String langCode) {
        // Codes are joined with commas here as in getBriefWeather. Both the weather and the
        // yesterday calls receive that same joined string.
        return g_2.w(cityCodes)
                .F((id, s) -> id + "," + s)
                .b(s -> g_2
                        .O(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                                        .getWeatherRx(s, getLanguage(langCode)),
                                WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService()
                                        .getYesterdayRx(s, "", ""),
                                (weatherInfoList, yesterday) -> {
                                    List<WeatherInfo> list = new ArrayList<>();
                                    list = WJPParser.getLocalWeather(weatherInfoList);
                                    WJPParser.getYesterdayWeather(list, yesterday);
                                    return list;
                                })
                )
                .B(a_2.a());
    }

    @Override
    public g_2<List<RecommendInfo>> getRecommendedCities() {
        return WjpRetrofitServiceFactory.getWjpRecommendRetrofitService()
                .getRecommendedCitiesRx()
                .A(wjpRecommendGSon -> WJPParser.getRecommendCities(wjpRecommendGSon))
                .B(a_2.a());
    }

    @Override
    public g_2<List<SearchInfo>> getSearch(String word, String isoCode) {
        return WjpRetrofitServiceFactory.getWjpSearchRetrofitService()
                .searchRx(word, isoCode.toUpperCase())
                .A(list -> WJPParser.getSearch(list))
                .B(a_2.a());
    }

    @Override
    public g_2<List<ThemeInfo>> getThemeList(String langCode, String countryCode, String date, String mapId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public g_2<List<BriefInfo>> getThemeMapData() {
        throw new UnsupportedOperationException();
    }

    @Override
    public g_2<List<BriefInfo>> getTopCities(List<String> cityCodes, String langCode, int dayCount) {
        return g_2
                .w(cityCodes)
                .b(31)
                .t(data -> g_2
                        .w(data)
                        .F((id, s) -> id + "," + s)
                )
                .p(s -> WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                        .getWeatherRx(s, getLanguage(langCode)))
                .A(data -> WJPParser.getBriefData(data))
                .B(a_2.a());
    }

    @Override
    public g_2<List<BroadCastInfo>> getVideo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public g_2<ReportWrongCityInfo> reportWrongCity(final String name, final String geocId, final String lang, final String currentWeather, final String transCityName, final String transWeatherText) {
        // The four free-text fields are percent-encoded with Uri.encode, while geocId and lang are
        // passed unchanged.
        return WjpRetrofitServiceFactory.getWjpReportRetrofitService()
                .reportWrongCityRx(geocId, lang,
                        Uri.encode(currentWeather),
                        Uri.encode(transCityName),
                        Uri.encode(name),
                        Uri.encode(transWeatherText))
                .A(data -> WJPParser.getReportWrongCity(data))
                .B(a_2.a());
    }
}
