/*
 * Adapts a remote weather service to IRequestHelper through a lazily created singleton. Each
 * working method gets a Retrofit-backed Rx observable from AccuRetrofitServiceFactory, turns the
 * raw responses into the app's info objects with AccuParser, and delivers the result on the
 * Android main thread. Coordinate lookups first resolve a "latitude,longitude" string to a
 * location through a geo-position search, then request current and hourly data for that location
 * together with zip. List variants fan out over keys with flatMap and gather the results into one
 * list. Several methods return null rather than an observable.
 */
package com.samsung.android.weather.network.v2;

import io.reactivex.Observable;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.request.accu.retrofit.AccuRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.AccuParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class ACCURequestHelper implements IRequestHelper {
    private static IRequestHelper sInstance;

    private ACCURequestHelper() {
    }

    /**
     * Synchronized so concurrent first calls still create exactly one instance; the private
     * constructor keeps other code from making more.
     */
    protected static synchronized IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ACCURequestHelper();
        }
        return sInstance;
    }

    @Override
    public Observable<List<AirQualityInfo>> getAirQuality() {
        return null;
    }

    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String query, String language) {
        // The parse runs before observeOn, so only the parsed list is handed to the main thread.
        return AccuRetrofitServiceFactory.getAccuSearchRetrofitService()
                .getAutoCompleteRx(query, language)
                .map(list -> AccuParser.getAutoComplete(list, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String latitude, String longitude, String language) {
        StringBuilder arg = new StringBuilder();
        // The coordinates are joined exactly as given, with no rounding, unlike the WeatherInfo
        // lookup by coordinates below.
        arg.append(latitude).append(",").append(longitude);
        // The search result's location is used for both follow-up requests; zip waits for one
        // emission from each and errors if either request fails.
        return AccuRetrofitServiceFactory.getAccuSearchRetrofitService()
                .getGeoPositionRx(arg.toString(), language)
                .map(location -> AccuParser.getGeoPosition(location))
                .flatMap(search -> Observable.zip(AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                                .getLocalWeatherRx(search.getLocation(), language),
                        AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                                .getHourlyRx(search.getLocation(), language),
                        (data, hourly) -> {
                            BriefInfo local = new BriefInfo();
                            return AccuParser.getBriefData(data, language);
                        }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> locationList, String language) {
        // flatMap merges the requests as they finish, so the list order follows completion order
        // rather than the order of locationList. An empty list emits an empty list, and any failed
        // request fails the whole result.
        return Observable.fromIterable(locationList)
                .flatMap(localKey -> AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                        .getLocalWeatherRx(localKey, language))
                .observeOn(AndroidSchedulers.mainThread())
                .<List<BriefInfo>>collectInto(new ArrayList<>(), (sum, item) -> sum.add(AccuParser.getBriefData(item, language)))
                .toObservable();
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String latitude, String longitude, String language) {
        // Rounds to four decimals half-up before building the query, for example "126.97797"
        // becomes 126.9780. A string that is not a number throws NumberFormatException here,
        // before any observable exists.
        BigDecimal lat = new BigDecimal(latitude).setScale(4, RoundingMode.HALF_UP);
        BigDecimal lon = new BigDecimal(longitude).setScale(4, RoundingMode.HALF_UP);
        StringBuilder arg = new StringBuilder();
        arg.append(lat).append(",").append(lon);
        // The chain is the same as the BriefInfo lookup by coordinates, except that the zipped
        // results are built into a WeatherInfo.
        return AccuRetrofitServiceFactory.getAccuSearchRetrofitService()
                .getGeoPositionRx(arg.toString(), language)
                .map(location -> AccuParser.getGeoPosition(location))
                .flatMap(search -> Observable.zip(AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                                .getLocalWeatherRx(search.getLocation(), language),
                        AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                                .getHourlyRx(search.getLocation(), language),
                        (data, hourly) -> {
                            WeatherInfo local = new WeatherInfo();
                            // The current-conditions response is parsed first, then that
                            // WeatherInfo and the hourly response go to getHourlyForecast, whose
                            // result is emitted.
                            return AccuParser.getHourlyForecast(AccuParser.getLocalWeather(data, language), hourly);
                        }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String locationKey, String language) {
        // Both requests use the given key directly, with no geo-position step. The result arrives
        // only after both have emitted.
        return Observable.zip(AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                        .getLocalWeatherRx(locationKey, language),
                AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                        .getHourlyRx(locationKey, language),
                (data, hourly) -> {
                    WeatherInfo local = new WeatherInfo();
                    return AccuParser.getHourlyForecast(AccuParser.getLocalWeather(data, language), hourly);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> locationKey, String language) {
        // Each key gets its own zipped pair of requests. Results are collected in completion
        // order, and one failure ends the whole list with an error.
        return Observable.fromIterable(locationKey)
                .flatMap(localKey -> Observable.zip(AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                                .getLocalWeatherRx(localKey, language),
                        AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                                .getHourlyRx(localKey, language),
                        (data, hourly) -> {
                            WeatherInfo local = new WeatherInfo();
                            return AccuParser.getHourlyForecast(AccuParser.getLocalWeather(data, language), hourly);
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .<List<WeatherInfo>>collectInto(new ArrayList<>(), (sum, item) -> sum.add(item))
                .toObservable();
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
        return null;
    }

    @Override
    public Observable<List<SearchInfo>> getSearch(String query, String language) {
        // The free-text search passes the language on to the parser along with the raw response.
        return AccuRetrofitServiceFactory.getAccuSearchRetrofitService()
                .searchRx(query, language)
                .map(search -> AccuParser.getSearch(search, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ThemeInfo>> getThemeList(String countryCode, String productKey, String deviceId, String language) {
        return null;
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
        return null;
    }

    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> list, String language, int max) {
        // Only max and language reach the request, and the parsed list is emitted as one item.
        return AccuRetrofitServiceFactory.getAccuWeatherRetrofitService()
                .getBriefDataRx(max, language)
                .map(list1 -> AccuParser.getBriefData(list1))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BroadCastInfo>> getVideo() {
        return null;
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(String cityName, String serverId, String longitude, String latitude, String email, String description) {
        return null;
    }
}
