/*
 * Turns Retrofit-backed weather, search, recommendation and report requests into RxJava
 * Observables, converts each raw response into app info objects with WJPParser, and delivers
 * results on the Android main thread. Coordinate-based calls chain two requests: the first
 * response is resolved to a geo record by getGeoPosition, that record's location drives a second
 * request, and ParserUtil.replaceWeatherInfo is then applied to the geo record and the parsed
 * result. Calls that take a list of city codes join the codes with commas so one request covers
 * several cities. Local weather calls zip the current-weather response with a yesterday response
 * before picking results.
 */
package com.samsung.android.weather.network.v2;

import io.reactivex.Observable;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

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
import java.util.NoSuchElementException;

public final class WJPRequestHelper implements IRequestHelper{
    /**
     * Lazily created shared instance, set on the first getInstance call and reused afterwards.
     */
    private static IRequestHelper sInstance = null;

    private WJPRequestHelper() {
    }

    /**
     * Synchronized so two threads making the first call at the same time cannot each create an
     * instance.
     */
    protected static synchronized IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WJPRequestHelper();
        }
        return sInstance;
    }

    /**
     * Collapses any language code to one of two values: null, empty or "ja" in any case gives
     * "JA", and anything else, such as "en" or "ko", gives "EN".
     */
    private String getLanguage(String language){
        if(TextUtils.isEmpty(language) || language.equalsIgnoreCase("ja")){
            return "JA";
        } else {
            return "EN";
        }
    }

    @Override
    public Observable<List<AirQualityInfo>> getAirQuality() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String word, String isoCode) {
        // isoCode is upper-cased before the request is built, so a null isoCode throws
        // NullPointerException here rather than reaching the stream.
        return WjpRetrofitServiceFactory.getWjpSearchRetrofitService()
                .searchRx(word, isoCode.toUpperCase())
                .map(list -> WJPParser.getSearch(list))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String latitude, String longitude, String langCode) {
        // If the first response list is empty, the filter drops it and the Observable completes
        // without emitting. Otherwise only the first entry is resolved to a geo record, and that
        // record's location is used for the second request.
        return WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                .getWeatherRx(latitude, longitude, getLanguage(langCode))
                .filter(responses -> responses.size() > 0)
                .map(responses -> responses.get(0))
                .map(WJPParser::getGeoPosition)
                .flatMap(geoData -> WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                        .getWeatherRx(geoData.getLocation(), getLanguage(langCode))
                        .map(responses -> {
                            // Uses only the first marker entry. geoData from the first lookup and
                            // this entry are passed to replaceWeatherInfo, and the entry is
                            // returned. If there are no markers the stream ends in an error.
                            if(WJPParser.getMarkerData(responses).size() > 0) {
                                BriefInfo info = WJPParser.getMarkerData(responses).get(0);
                                ParserUtil.replaceWeatherInfo(geoData, info);
                                return info;
                            }
                            throw new NoSuchElementException();
                        }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> cityCodes, final String langCode) {
        // Joins all codes into one request, e.g. ["A","B","C"] becomes "A,B,C". An empty list
        // makes reduce produce an empty Maybe, so no request is sent and the Observable completes
        // without emitting.
        return Observable.fromIterable(cityCodes)
                .reduce((id, s) -> id + "," + s)
                .flatMapObservable(s -> WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                        .getWeatherRx(s, getLanguage(langCode)))
                .map(WJPParser::getMarkerData)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String latitude, String longitude, String langCode) {
        // Coordinates are rounded to four decimal places, half up, before the request, e.g.
        // "37.123456" becomes "37.1235". A string that is not a number makes the BigDecimal
        // constructor throw NumberFormatException at call time, before any Observable is returned.
        String lat = String.valueOf(new BigDecimal(latitude).setScale(4, RoundingMode.HALF_UP));
        String lng = String.valueOf(new BigDecimal(longitude).setScale(4, RoundingMode.HALF_UP));

        // zip emits only after both the weather request and the yesterday request have produced a
        // value. The yesterday request is given the geo location and two empty strings.
        return WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                .getWeatherRx(lat, lng, getLanguage(langCode))
                .filter(responses -> responses.size() > 0)
                .map(responses -> responses.get(0))
                .map(WJPParser::getGeoPosition)
                .flatMap(geoData -> Observable
                        .zip(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                                        .getWeatherRx(geoData.getLocation(), getLanguage(langCode)),
                                WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService()
                                        .getYesterdayRx(geoData.getLocation(), "", ""),
                                (weatherInfoList, yesterday) -> {
                                    // getYesterdayWeather is given the parsed list after
                                    // getLocalWeather. If the parsed list is empty, list.get(0)
                                    // throws, and the stream ends with that error.
                                    List<WeatherInfo> list = new ArrayList<>();
                                    list = WJPParser.getLocalWeather(weatherInfoList);
                                    WJPParser.getYesterdayWeather(list, yesterday);
                                    WeatherInfo newGeoData = list.get(0);
                                    ParserUtil.replaceWeatherInfo(geoData, newGeoData);
                                    return newGeoData;
                                }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String cityCode, String langCode) {
        // Wrapping the code in just/flatMap means the two zipped requests are built only when the
        // returned Observable is subscribed.
        return Observable
                .just(cityCode)
                .flatMap(s -> Observable.zip(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                                .getWeatherRx(s, getLanguage(langCode)),
                        WjpRetrofitServiceFactory.getWjpYesterdayRetrofitService()
                                .getYesterdayRx(s, "", ""),
                        (weatherInfoList, yesterday) -> {
                            // Same parsing as the coordinate version, but the first entry is
                            // returned without a replaceWeatherInfo step, since no geo record
                            // exists on this path.
                            List<WeatherInfo> list = new ArrayList<WeatherInfo>();
                            list = WJPParser.getLocalWeather(weatherInfoList);
                            WJPParser.getYesterdayWeather(list, yesterday);
                            return list.get(0);
                        })
                )
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> cityCodes, final String langCode) {
        // Codes are joined into a single request as in getBriefWeather, and the whole parsed list
        // with yesterday data applied is emitted instead of only its first entry.
        return Observable.fromIterable(cityCodes)
                .reduce((id, s) -> id + "," + s)
                .flatMapObservable(s -> Observable
                        .zip(WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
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
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
        // Takes no parameters; the recommend service response is converted by getRecommendCities.
        return WjpRetrofitServiceFactory.getWjpRecommendRetrofitService()
                .getRecommendedCitiesRx()
                .map(wjpRecommendGSon -> WJPParser.getRecommendCities(wjpRecommendGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchInfo>> getSearch(String word, String isoCode) {
        // Builds the same search request and parsing as getAutoComplete.
        return WjpRetrofitServiceFactory.getWjpSearchRetrofitService()
                .searchRx(word, isoCode.toUpperCase())
                .map(list -> WJPParser.getSearch(list))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ThemeInfo>> getThemeList(String langCode, String countryCode, String date, String mapId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> cityCodes, String langCode, int dayCount) {
        // Codes are split into batches of at most 31, each joined with commas and sent as its own
        // request; e.g. 70 codes make batches of 31, 31 and 8, so three requests and three emitted
        // lists. flatMap can interleave results, so the emitted lists may not follow batch order.
        return Observable
                .fromIterable(cityCodes)
                .buffer(31)
                .flatMapMaybe(data -> Observable
                        .fromIterable(data)
                        .reduce((id, s) -> id + "," + s)
                )
                .flatMap(s -> WjpRetrofitServiceFactory.getWjpWeatherRetrofitService()
                        .getWeatherRx(s, getLanguage(langCode)))
                .map(data -> WJPParser.getBriefData(data))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BroadCastInfo>> getVideo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(final String name, final String geocId, final String lang, final String currentWeather, final String transCityName, final String transWeatherText) {
        // The four free-text values are passed through Uri.encode before the call, while geocId
        // and lang are passed unchanged. The encoded values go to reportWrongCityRx in the order
        // currentWeather, transCityName, name, transWeatherText, which differs from this method's
        // parameter order.
        return WjpRetrofitServiceFactory.getWjpReportRetrofitService()
                .reportWrongCityRx(geocId, lang,
                        Uri.encode(currentWeather),
                        Uri.encode(transCityName),
                        Uri.encode(name),
                        Uri.encode(transWeatherText))
                .map(data -> WJPParser.getReportWrongCity(data))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
