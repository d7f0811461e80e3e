/*
 * Turns weather queries into network calls and parsed results through RxJava pipelines, which
 * return Observables that deliver on the Android main thread. Each method gets a service from
 * HuaRetrofitServiceFactory by a numeric argument, sends one or more requests, and hands the raw
 * responses to HUAParser. Coordinate-based methods first resolve a location key through
 * getGeoPosition and then reuse the key-based requests. List variants run one request chain per
 * key and gather the results into a single list. A single shared instance is created lazily
 * through getInstance, and several interface methods throw UnsupportedOperationException when
 * called.
 */
package com.samsung.android.weather.network.v2;

import android.content.Context;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.request.hua.retrofit.HuaRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.HUAParser;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaAirQualityGSon;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class HUARequestHelper implements IRequestHelper {
    /**
     * Shared instance, created on the first call to getInstance and then reused by every later
     * call.
     */
    private static IRequestHelper sInstance = null;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances.
     */
    protected static synchronized IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HUARequestHelper();
        }
        return sInstance;
    }


    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private HUARequestHelper() {
    }

    @Override
    public Observable<List<AirQualityInfo>> getAirQuality() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String queryWord, String suggestType) {
        // Same pipeline as getSearch: HUAParser maps the raw suggestion response to SearchInfo
        // objects, and the suggest type is passed through to it.
        return HuaRetrofitServiceFactory
                .getHuaWeatherRetrofitService(7)
                .searchCities(queryWord, suggestType)
                .map(suggests -> HUAParser.getSearch(suggests, suggestType))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String way, String city, String lang) {
        // The two coordinate values are rounded to three decimals and joined with a comma; for
        // example, 37.56649 and 126.97798 become "37.566,126.978".
        double[] coordinate = HuaRetrofitServiceFactory.getHuaLocationCoordinate(way, city);
        String location = new BigDecimal(coordinate[0]).setScale(3, RoundingMode.HALF_UP)
                + "," + new BigDecimal(coordinate[1]).setScale(3, RoundingMode.HALF_UP);

        // The current-condition request needs the location key from the geo-position lookup, hence
        // flatMap. Zipping with Observable.just(commonLocation) carries the location along so the
        // parser receives both.
        return HuaRetrofitServiceFactory
                .getHuaWeatherRetrofitService(7)
                .getGeoPosition(location, lang)
                .flatMap(commonLocation -> Observable.zip(
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(2)
                                .getWeatherCurrentCondition(commonLocation.getKey(), lang),
                        Observable.just(commonLocation),
                        (currentConditions, commonLocalLocation) -> {
                            // A null condition list becomes an error for the subscriber; only the
                            // first entry of the list is parsed.
                            if (currentConditions == null) {
                                throw new IllegalStateException();
                            }
                            return HUAParser.getBriefData(commonLocalLocation, currentConditions.get(0), lang);
                        }))
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> key, String lang) {
        // flatMap merges the per-key chains, so results land in completion order, not in key-list
        // order. collectInto emits the list once, after every key has finished. An error from any
        // key fails the whole list, and an empty key list yields an empty list.
        return Observable.fromIterable(key)
                .flatMap(locationKey -> Observable.zip(
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
                                .getLocation(locationKey, lang),
                        HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(2)
                                .getWeatherCurrentCondition(locationKey, lang),
                        (commonLocalLocation, currentConditions) -> {
                            if (currentConditions == null) {
                                throw new IllegalStateException();
                            }
                            return HUAParser.getBriefData(commonLocalLocation, currentConditions.get(0), lang);
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .<List<BriefInfo>>collectInto(new ArrayList<>(),
                        (results, info) -> results.add(info))
                .toObservable();
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String way, String city, String lang) {
        // Rounds the coordinates the same way as getBriefWeather, then delegates to the key-based
        // getLocalWeather once the geo-position lookup returns a key.
        double[] coordinate = HuaRetrofitServiceFactory.getHuaLocationCoordinate(way, city);
        String location = new BigDecimal(coordinate[0]).setScale(3, RoundingMode.HALF_UP)
                + "," + new BigDecimal(coordinate[1]).setScale(3, RoundingMode.HALF_UP);

        return HuaRetrofitServiceFactory
                .getHuaWeatherRetrofitService(7)
                .getGeoPosition(location, lang)
                .flatMap(commonLocation -> getLocalWeather(commonLocation.getKey(), lang));
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String key, String lang) {
        // zip waits for one emission from each of the six requests before building the
        // WeatherInfo. An error from any request other than air quality fails the result.
        return Observable.zip(
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(7)
                        .getLocation(key, lang),
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(2)
                        .getWeatherCurrentCondition(key, lang),
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
                        .getDailyForecast(key, lang),
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(10)
                        .getHourlyForecast(key, lang),
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(5)
                        .getIndices(key, lang),
                HuaRetrofitServiceFactory.getHuaWeatherRetrofitService(0)
                        .getAirQuality(key, lang)
                        // Air quality is optional: on error emit a placeholder whose index -1 marks it as missing
                        .onErrorResumeNext((Observer<? super HuaAirQualityGSon> e) -> {
                            // The placeholder keeps zip from failing; the combiner below turns
                            // index -1 back into null, so the parser sees no air-quality data.
                            HuaAirQualityGSon airQuality = new HuaAirQualityGSon();
                            airQuality.setIndex(-1);
                            e.onNext(airQuality);
                            e.onComplete();
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (commonLocalLocation, currentConditions, weather10Days, weather24Hours, indices, airQuality) ->
                        HUAParser.getLocalWeather(commonLocalLocation,
                                currentConditions.get(0),
                                weather10Days,
                                weather24Hours,
                                indices,
                                airQuality.getIndex() == -1 ? null : airQuality,
                                lang))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> key, String lang) {
        // Each key goes through the single-key getLocalWeather. As with the brief list, results
        // follow completion order, and one failing key fails the whole list.
        return Observable.fromIterable(key)
                .flatMap(hashKey -> getLocalWeather(hashKey, lang))
                .observeOn(AndroidSchedulers.mainThread())
                .<List<WeatherInfo>>collectInto(new ArrayList<>(),
                        (results, info) -> results.add(info))
                .toObservable();
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<SearchInfo>> getSearch(String queryWord, String suggestType) {
        return HuaRetrofitServiceFactory
                .getHuaWeatherRetrofitService(7)
                .searchCities(queryWord, suggestType)
                .map(suggests -> HUAParser.getSearch(suggests, suggestType))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ThemeInfo>> getThemeList(String type, String language, String query, String optional) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> cities, String country, int height) {
        // Fetches brief data for the given height and country in one request and parses the whole
        // response into a BriefInfo list.
        return HuaRetrofitServiceFactory
                .getHuaWeatherRetrofitService(2)
                .getBriefDataRx(height, country)
                .map(HUAParser::getBriefData)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BroadCastInfo>> getVideo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(String report, String reportCode, String city,
                                                           String key, String lang, String email) {
        throw new UnsupportedOperationException();
    }
}
