/*
 * Implements IRequestHelper by calling the WCN Retrofit services, turning each response into app
 * info objects with WCNParser, and delivering results on the Android main thread. One shared
 * instance is handed out by getInstance and holds no other state. Current-weather lookups zip a
 * weather call with a yesterday call, then give the parsed list to the yesterday parser. Several
 * city ids are joined with commas so one request serves all of them. Five operations are not
 * supported and throw UnsupportedOperationException when called.
 */
package com.samsung.android.weather.network.v2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.request.wcn.retrofit.WcnRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.WCNParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class WCNRequestHelper implements IRequestHelper {
    /**
     * Created on first use by getInstance and reused afterwards.
     */
    private static IRequestHelper sInstance = null;

    private WCNRequestHelper() {

    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    protected synchronized static IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WCNRequestHelper();
        }

        return sInstance;
    }

    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String queryWord, String language) {
        // Only the query word reaches the service and the language argument is ignored, so this
        // gives the same stream as getSearch for the same text.
        return WcnRetrofitServiceFactory.getWcnSearchRetrofitService().searchCityRx(queryWord)
                .map(wcnSearchGSon -> WCNParser.getSearch(wcnSearchGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String cityId, String locale) {

        // zip emits only after both calls respond, and an error from either call ends the stream.
        // The yesterday call gets the city id with empty latitude and longitude.
        return Observable.zip(WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(cityId),
                WcnRetrofitServiceFactory.getWcnYesterdayRetrofitService().getYesterdayRx(cityId, "", ""),

                (wcnWeatherGSons, wcnYesterdayGSons) -> {

                    List<WeatherInfo> weatherInfos = new ArrayList<>();

                    // The empty list created above is replaced by the parser's result.
                    weatherInfos = WCNParser.getLocalWeather(wcnWeatherGSons);
                    // The parsed list is passed in so that yesterday's data can be added to it;
                    // nothing is taken from the return value.
                    WCNParser.getYesterdayWeather(weatherInfos, wcnYesterdayGSons);

                    // Only the first entry is returned. An empty parse makes get(0) throw inside
                    // the zip function, which ends the stream in an error.
                    return weatherInfos.get(0);
                }).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * With one id, reduce passes it through unchanged; ["a","b","c"] becomes "a,b,c". An empty
     * cityIds list gives an empty Maybe, so the stream completes without emitting anything.
     */
    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> cityIds, String locale) {

        // all ids are joined into one comma-separated list for a single request
        return Observable.fromIterable(cityIds)
                .reduce(((s1, s2) -> s1 + "," + s2))
                .flatMapObservable(id -> Observable.zip(WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(id),
                        WcnRetrofitServiceFactory.getWcnYesterdayRetrofitService().getYesterdayRx(id, "", ""),

                        (wcnWeatherGSons, wcnYesterdayGSon) -> {
                            List<WeatherInfo> weatherInfos = new ArrayList<>();

                            weatherInfos = WCNParser.getLocalWeather(wcnWeatherGSons);
                            WCNParser.getYesterdayWeather(weatherInfos, wcnYesterdayGSon);

                            // Unlike the single-id version, the whole list is emitted, one entry
                            // per city in the response.
                            return weatherInfos;
                        }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
        return WcnRetrofitServiceFactory.getWcnRecommendRetrofitService().getRecommendedCitiesRx()
                .map(wcnRecommendGSon -> WCNParser.getRecommendCities(wcnRecommendGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchInfo>> getSearch(String key, String locale) {
        return WcnRetrofitServiceFactory.getWcnSearchRetrofitService().searchCityRx(key)
                .map(wcnSearchGSon -> WCNParser.getSearch(wcnSearchGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(String city, String cityId, String latitude, String longitude, String comment, String operatingSystem) {
        // cityId and latitude are passed as given, while longitude, comment, city and
        // operatingSystem are URI-encoded. The city name is passed after the coordinates, not in
        // the order of this method's parameters.
        return WcnRetrofitServiceFactory.getWcnReportRetrofitService().reportWrongCityRx(cityId, latitude, Uri.encode(longitude), Uri.encode(comment), Uri.encode(city), Uri.encode(operatingSystem))
                .map(wcnReportWrongCityGSon -> WCNParser.getReportWrongCity(wcnReportWrongCityGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String latitude, String longitude, String language) {

        // Coordinates are rounded half-up to four decimals, so "37.566535" becomes "37.5665" and
        // "127" becomes "127.0000". Text that is not a number throws NumberFormatException here,
        // before any Observable exists.
        String lat = new BigDecimal(latitude).setScale(4, RoundingMode.HALF_UP).toString();
        String lon = new BigDecimal(longitude).setScale(4, RoundingMode.HALF_UP).toString();

        // The yesterday call is given an empty city id and the same rounded coordinates as the
        // weather call.
        return Observable.zip(WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(lat, lon),
                WcnRetrofitServiceFactory.getWcnYesterdayRetrofitService().getYesterdayRx("", lat, lon),

                (wcnWeatherGSons, wcnYesterdayGSons) -> {

                    List<WeatherInfo> weatherInfos = new ArrayList<>();

                    weatherInfos = WCNParser.getLocalWeather(wcnWeatherGSons);
                    WCNParser.getYesterdayWeather(weatherInfos, wcnYesterdayGSons);

                    return weatherInfos.get(0);
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String latitude, String longitude, String language) {

        // Latitude and longitude are sent without the rounding used by the coordinate weather
        // lookup; context and language are not used.
        return WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(latitude, longitude)
                .map(wcnWeatherGSon -> WCNParser.getBriefWeather(wcnWeatherGSon))
                .map(briefInfo -> {
                    // An empty result ends the stream in an error.
                    if (briefInfo.size() > 0) {
                        return briefInfo.get(0);
                    } else throw new NoSuchElementException();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<AirQualityInfo>> getAirQuality() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> cityIds, String lang) {

        // all ids are joined into one comma-separated list for a single request
        return Observable.fromIterable(cityIds)
                .reduce(((s1, s2) -> s1 + "," + s2))
                .flatMapObservable(id -> WcnRetrofitServiceFactory.getWcnWeatherRetrofitService().getWeatherRx(id))
                .map(wcnWeatherGSon -> WCNParser.getBriefWeather(wcnWeatherGSon))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ThemeInfo>> getThemeList(String type, String language, String region, String version) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BroadCastInfo>> getVideo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> geoData, String currentLocale, int index) {
        throw new UnsupportedOperationException();
    }

}
