/*
 * Answers weather, search, theme, video and report requests for the WNI service by calling the
 * Retrofit services from WniRetrofitServiceFactory and turning each response into the app's info
 * objects through WNIParser. Each method returns a new RxJava chain that fetches, maps through the
 * parser and then switches to the Android main thread with observeOn, so subscribers get results
 * and errors there. The list-based methods join their location ids into one comma-separated
 * request. The local-weather methods zip the current-weather call with the yesterday call so the
 * parser can merge both responses. One lazily created instance is shared through getInstance.
 */
package com.samsung.android.weather.network.v2;

import io.reactivex.ObservableSource;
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
import com.samsung.android.weather.network.v2.request.wni.retrofit.WniRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.WNIParser;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeCategoriesGSon;

import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Holds no state besides the shared instance, so one object can serve every caller and every
 * chain.
 */
public final class WNIRequestHelper implements IRequestHelper {
    private static IRequestHelper sInstance;

    private WNIRequestHelper() {
    }

    /**
     * Synchronized so that two threads calling this first at the same moment cannot both see null
     * and build two instances; the private constructor leaves this as the only way to get one.
     */
    protected synchronized static IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WNIRequestHelper();
        }

        return sInstance;
    }

    @Override
    public Observable<List<AirQualityInfo>> getAirQuality() {
        // Throws at call time, before any Observable exists, so the subscriber's error path never
        // sees it.
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String query, String language) {
        // Same chain as getSearch; the language argument is not sent.
        return WniRetrofitServiceFactory.getWniSearchRetrofitService().searchCityAndThemeRx(query)
                .map(gSon -> WNIParser.getSearch(gSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String lat, String lon, String unit) {

        // The first element is taken; an empty parsed list becomes a NoSuchElementException
        // delivered to onError. The context and unit arguments are not used.
        return WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(lat, lon)
                .map(gSon -> WNIParser.getMarkerData(gSon))
                .map(briefs -> {
                    if (briefs.size() > 0) {
                        return briefs.get(0);
                    } else throw new NoSuchElementException();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> locations, String unit) {
        // reduce turns ["A","B","C"] into "A,B,C" so one request covers all locations; with an
        // empty list reduce emits nothing and flatMapObservable completes without making a
        // request.
        return Observable.fromIterable(locations) // List<String>
                .reduce((x1, x2) -> x1 + "," + x2)
                .flatMapObservable(x -> WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(x))
                .map(gSons -> WNIParser.getMarkerData(gSons)) // List<BriefInfo>
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String lat, String lon, String unit) {
        // Rounds to four decimal places, e.g. "37.56789" gives "37.5679" and "1.5" gives "1.5000";
        // a non-numeric string throws NumberFormatException here, before the Observable is
        // returned.
        String latitude = String.valueOf(new BigDecimal(lat).setScale(4, RoundingMode.HALF_UP));
        String longitude = String.valueOf(new BigDecimal(lon).setScale(4, RoundingMode.HALF_UP));

        // The coordinate request only resolves a location: its first entry goes through
        // getGeoPosition, and that location id drives the zipped weather and yesterday requests.
        // An empty first response makes get(0) fail, and the error reaches the subscriber.
        return WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(latitude, longitude)
                .map(weatherGSon -> weatherGSon.get(0))
                .map(weatherGSon -> WNIParser.getGeoPosition(weatherGSon))
                .flatMap(weatherInfo ->
                    Observable.zip(WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(weatherInfo.getLocation()),
                            WniRetrofitServiceFactory.getWniYesterdayRetrofitService().getYesterdayRx(weatherInfo.getLocation()),
                            (weatherGSons, yesterdayInfo) -> {

                        // getYesterdayWeather is called for its effect on weatherInfoList, since
                        // its result is not kept; only the first entry is returned.
                        List<WeatherInfo> weatherInfoList = WNIParser.getLocalWeather(weatherGSons);
                        WNIParser.getYesterdayWeather(weatherInfoList, yesterdayInfo);

                        return weatherInfoList.get(0);
                    })
                )
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String locationId, String unit) {
        // zip subscribes to both requests and combines them only once each has emitted; an error
        // from either one ends the whole chain with that error.
        return Observable.zip(WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(locationId),
                WniRetrofitServiceFactory.getWniYesterdayRetrofitService().getYesterdayRx(locationId),
                (weathersInfo, yesterdayInfo) -> {

                    List<WeatherInfo> weatherList = new ArrayList<>();
                    weatherList = WNIParser.getLocalWeather(weathersInfo);
                    WNIParser.getYesterdayWeather(weatherList, yesterdayInfo);

                    return weatherList.get(0);
                })
                .observeOn(AndroidSchedulers.mainThread());
     }

    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> locations, String unit) {
       // Joins the ids as in getBriefWeather and returns the whole merged list instead of its
       // first entry; an empty locations list completes without any request.
       return Observable.fromIterable(locations) // List<String>
               .reduce((x1, x2) -> x1 + "," + x2)
               .flatMapObservable(x ->  Observable.zip(WniRetrofitServiceFactory.getWniWeatherRetrofitService().getWeatherRx(x),
                       WniRetrofitServiceFactory.getWniYesterdayRetrofitService().getYesterdayRx(x),
                       (weathersInfo, yesterdayInfo) -> {

                           List<WeatherInfo> weatherList = new ArrayList<>();
                           weatherList = WNIParser.getLocalWeather(weathersInfo);
                           WNIParser.getYesterdayWeather(weatherList, yesterdayInfo);

                           return weatherList;
                       })
               )
               .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
        // Ready-made city list; no arguments are sent.
        return WniRetrofitServiceFactory.getWniRecommendRetrofitService().getRecommendedCitiesRx()
                .map(recommend -> WNIParser.getRecommendCities(recommend))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchInfo>> getSearch(String query, String language) {
        return WniRetrofitServiceFactory.getWniSearchRetrofitService().searchCityAndThemeRx(query)
                .map(gSon -> WNIParser.getSearch(gSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ThemeInfo>> getThemeList(String category, String region, String place, String language) {

        // The request is chosen by how many arguments are non-empty, not by which ones: category
        // "C" and region "R" with an empty place give 2, so the places request for ("C", "R") is
        // made. Place itself is counted but never sent.
        int debugInt = 0;
        if (!TextUtils.isEmpty(category)){
            debugInt += 1;
        }
        if (!TextUtils.isEmpty(region)){
            debugInt += 1;
        }
        if (!TextUtils.isEmpty(place)){
            debugInt += 1;
        }

        // The raw Observable type in apply makes the casts in the parser calls necessary, since
        // emissions arrive as Object.
        return Observable.just(debugInt)
                .flatMap(new Function<Integer, ObservableSource<? extends List<ThemeInfo>>>() {

                    @Override
                    public ObservableSource<? extends List<ThemeInfo>> apply(Integer debugint) {
                        Observable<List<ThemeInfo>> listDebugLog = null;
                        Observable listDebugLog1 = null;

                        // 0: categories, 1: regions of a category, otherwise: places of a category and region
                        if (debugint == 0) {
                            listDebugLog1 = WniRetrofitServiceFactory.getWniThemeRetrofitService().getThemeCategoriesRx();
                            // Only the category request uses the language argument.
                            listDebugLog = listDebugLog1.map(gs -> WNIParser.getThemeListCategory(language, (WNIThemeCategoriesGSon)gs));
                        }else if (debugint == 1) {
                            listDebugLog1 = WniRetrofitServiceFactory.getWniThemeRetrofitService().getThemeListRx(category);
                            // With a count of 1 the category is sent alone even when region or
                            // place was the non-empty one.
                            listDebugLog = listDebugLog1.map(gs -> WNIParser.getThemeListRegion((List) gs));
                        }else{
                            listDebugLog1 = WniRetrofitServiceFactory.getWniThemeRetrofitService().getThemeListRx(category, region);
                            listDebugLog = listDebugLog1.map(gs -> WNIParser.getThemeListPlace((List) gs));
                        }

                        return listDebugLog;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
        // Only the region part of the theme brief response is parsed into map points.
        return WniRetrofitServiceFactory.getWniBriefRetrofitService().getThemeBriefRx()
                .map(wniThemeBriefGSon -> wniThemeBriefGSon.getRegion())
                .map(weatherInfo -> WNIParser.getThemeMapData(weatherInfo)) // List<BriefInfo>
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> locations, String unit, int size) {
        // zipWith pairs the world brief and the theme brief one to one, so each pair yields one
        // list; locations, unit and size are not used.
        return WniRetrofitServiceFactory.getWniBriefRetrofitService().getWorldBriefRx()
                .map(gSon -> gSon.getRegion())
                .zipWith(WniRetrofitServiceFactory.getWniBriefRetrofitService().getThemeBriefRx()
                        .map(gSon -> gSon.getTheme()),
                        (x, y) -> {

                            // Theme points are appended to the list returned by getBriefData, so
                            // world entries come first and theme entries after them.
                            List<BriefInfo> worldMapPoint = WNIParser.getBriefData(x); //  List<BriefInfo>
                            worldMapPoint.addAll(WNIParser.getThemeMapData(y)); // List<BriefInfo>

                            return worldMapPoint;
                        })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BroadCastInfo>> getVideo() {
        // Video entries are parsed straight from the response with no filtering here.
        return WniRetrofitServiceFactory.getWniVideoRetrofitService().getVideoRx()
                .map(weatherGSon -> WNIParser.getVideo(weatherGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(String errorType, String cityCode, String lang, String latitude, String longitude, String timezone) {
        // Latitude, longitude, error type and timezone are percent-encoded, e.g. "+09:00" becomes
        // "%2B09%3A00", while cityCode and lang are passed as given.
        return WniRetrofitServiceFactory.getWniReportRetrofitService().reportWrongCityRx(cityCode, lang,
                Uri.encode(latitude), Uri.encode(longitude), Uri.encode(errorType), Uri.encode(timezone))
                .map(report -> WNIParser.getReportWrongCity(report))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
