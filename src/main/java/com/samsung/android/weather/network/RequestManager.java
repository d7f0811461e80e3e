/*
 * Turns weather, search, theme, broadcast, report and update requests into RxJava chains that
 * deliver results to a RequestListener. Most public methods share one shape. They turn the inputs
 * into a Boolean and call the matching IRequestHelper method only when it is true. Each emitted
 * item is then packed with RetrieverData.DATA and passed to onResponse. A failed request goes
 * through doError, which turns it into a numeric code for onError, and is then swallowed so the
 * chain completes quietly. Input that fails the check becomes an IllegalArgumentException, which
 * the outer chain sends to doError and which ends as code 1012.
 */
package com.samsung.android.weather.network;

import io.reactivex.Observable;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.UpdateCheckInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.IRequestHelper;
import com.samsung.android.weather.network.v2.RequestHelperFactory;
import com.samsung.android.weather.network.v2.RetrofitException;
import com.samsung.android.weather.network.v2.SamsungAppsRequestHelper;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import io.reactivex.exceptions.UndeliverableException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Holds one request helper chosen at construction. Every request method except checkAppsUpdate
 * sends its call through it, and no method keeps per-call state in the object.
 */
public class RequestManager implements IRequestManager {
    /**
     * Set once in the constructor from the factory and read by each pipeline. The pipelines
     * dereference it without a null check.
     */
    private IRequestHelper mRequestHelper;

    /**
     * Read only in the constructor, to build mRequestHelper.
     */
    private RequestHelperFactory mRequestHelperFactory = new RequestHelperFactory();

    /**
     * Private, so instances come only from getInstance. Besides creating the helper, each
     * construction installs a process-wide RxJava error handler, replacing any handler set earlier
     * by this or other code.
     */
    private RequestManager() {
        mRequestHelper = mRequestHelperFactory.createRequestHelper();

        // The handler logs only UndeliverableException instances. Any other throwable handed to it is dropped without
        // a log line.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable instanceof UndeliverableException) {
                SLog.e("", "UndeliverableException : " + throwable.getMessage());
            }
        });
    }

    /**
     * Runs under the class lock. It returns the configured network plugin when both the config and
     * its plugin are non-null. Otherwise it builds a fresh RequestManager on every call, so
     * callers never share an instance and each such call reinstalls the RxJava error handler.
     */
    public static IRequestManager getInstance() {
        synchronized (RequestManager.class) {
            WeatherSDKNetwork.Config config = WeatherSDKNetwork.getConfig();
            if (config != null && config.getNetworkPlugin() != null) {
                return config.getNetworkPlugin();
            }

            return new RequestManager();
        }
    }

    /**
     * Maps a failure to a listener error code. NullPointerException, IndexOutOfBoundsException and
     * RetrofitException kinds other than HTTP or NETWORK all end in 1012. HTTP failures pass their
     * status code on, and NETWORK failures give 605. Any other throwable type also ends in
     * 1012.
     */
    public void doError(Throwable throwable, RequestListener listener, String className) {
        // Logs the throwable's toString for every input before the type checks, so even unmapped
        // types leave one log line.
        SLog.e("", "" + throwable.toString());

        // Holds the code sent to onError. Only the HTTP and NETWORK branches assign it, and both
        // of them return early.
        int eready;
        if (throwable instanceof NullPointerException) {
            SLog.e("", "NullPointerException : " + throwable.getLocalizedMessage());

            // Logs each stack frame as a class name and line number, one log line per frame.
            for(StackTraceElement trace : throwable.getStackTrace()) {
                SLog.e("", trace.getClassName() + " " + trace.getLineNumber());
            }
        } else if (throwable instanceof RetrofitException) {
            SLog.e("", "RetrofitException : " + throwable.getLocalizedMessage());

            for(StackTraceElement trace : throwable.getStackTrace()) {
                SLog.e("", trace.getClassName() + " " + trace.getLineNumber());
            }

            SLog.e("", "error message : " + ((RetrofitException) throwable).getMessage());

            // Only the HTTP and NETWORK kinds return early. Any other kind falls out of this
            // branch to the shared 1012 call at the end.
            if (((RetrofitException) throwable).getKind() == RetrofitException.Kind.HTTP) {
                // For HTTP failures the code is the status of the Retrofit response, so a 500
                // reaches the listener as 500 and a 503 as 503.
                eready = ((RetrofitException) throwable).getResponse().code();
                SLog.e("", "status code : " + eready);

                // A 404 becomes 1404 only when DeviceUtil.isTWC() is true. On other devices the
                // listener gets 404 unchanged.
                if (404 == eready) {
                    if (DeviceUtil.isTWC()) {
                        eready = 1404;
                    }
                }

                // Returning here keeps the shared 1012 call below from running as well; without it
                // the listener would get two onError calls for one failure.
                listener.onError(eready);
                return;
            } else if (((RetrofitException) throwable).getKind() == RetrofitException.Kind.NETWORK) {
                // Network-level failures, which carry no HTTP response, map to the fixed code 605.
                eready = 605;
                listener.onError(eready);
                return;
            }
        } else if (throwable instanceof IndexOutOfBoundsException) {
            SLog.e("", "IndexOutOfBoundsException : " + throwable.getLocalizedMessage());

            for(StackTraceElement trace : throwable.getStackTrace()) {
                SLog.e("", trace.getClassName() + " " + trace.getLineNumber());
            }
        }

        // Reached by every throwable except RetrofitException kinds HTTP and NETWORK, including
        // the IllegalArgumentException built for rejected input.
        listener.onError(1012);
    }

    /**
     * all() emits true only when every emitted value passes, and brief is sent to the helper
     * unchecked. For cityNo "123" and nGeoInfo "", the result is false, so no request is made and
     * the listener gets onError(1012).
     */
    @Override
    public void getLocalWeather(Context context, String cityNo, String nGeoInfo, String brief, RequestListener listener) {
        SLog.d("", "getLocalWeather");
        // The lambda rejects null or empty strings, and a rejected value takes the
        // IllegalArgumentException branch instead of a request. A failed request reaches the
        // listener only through doError, and the trailing lambdas log and pass rejected input to
        // doError as well.
        Observable.just(cityNo, nGeoInfo)
                .all(value -> !TextUtils.isEmpty(value))
                .flatMapObservable(p -> p.booleanValue()
                        ? mRequestHelper.getLocalWeather(context, cityNo, nGeoInfo, brief)
                                .doOnError(throwable -> doError(throwable, listener, WeatherInfo.class.toString()))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .doOnNext(weatherData -> listener.onResponse(RetrieverData.DATA.packData(weatherData)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .doOnError(throwable -> { if (throwable instanceof IllegalArgumentException) doError(throwable, listener, WeatherInfo.class.toString()); })
                .subscribe();
    }

    /**
     * Only cityNo is checked; geoInfo goes to the helper as given, empty or not. doOnNext fires
     * once per emitted item, so a helper that emits twice gives the listener two onResponse calls.
     */
    @Override
    public void getLocalWeather(String cityNo, String geoInfo, RequestListener listener) {
        SLog.d("", "getLocalWeather");
        // subscribe() has no error consumer, so after the two doOnError steps an
        // IllegalArgumentException still goes on to the RxJavaPlugins error handler. Helper
        // failures never get that far, because onErrorResumeNext replaces them with an empty
        // stream that completes.
        Observable.just(cityNo)
                .all(value -> !TextUtils.isEmpty(value))
                .flatMapObservable(p -> p.booleanValue()
                        ? mRequestHelper.getLocalWeather(cityNo, geoInfo)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getKey(WeatherInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .doOnNext(weatherData -> listener.onResponse(RetrieverData.DATA.packData(weatherData)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .doOnError(throwable -> { if (throwable instanceof IllegalArgumentException) doError(throwable, listener, RetrieverData.getKey(WeatherInfo.class)); })
                .subscribe();
    }

    /**
     * Requires a non-empty list; an empty list gives onError(1012) and no request. Results are
     * packed with packDataList, unlike the single-city overloads, which use packData.
     */
    @Override
    public void getLocalWeather(List<String> cityNoList, String geoInfo, RequestListener listener) {
        SLog.d("", "getLocalWeather");
        // The cast to ArrayList means the helper must emit ArrayList instances. Any other List
        // type fails the cast, and since that error is not an IllegalArgumentException it is only
        // logged, so the listener hears nothing.
        Observable.just(cityNoList)
                .all(list -> list != null && !list.isEmpty())
                .flatMapObservable(p -> p.booleanValue()
                        ? mRequestHelper.getLocalWeather(cityNoList, geoInfo)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getListKey(WeatherInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(weatherDataList -> listener.onResponse(RetrieverData.DATA.packDataList(weatherDataList)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .doOnError(throwable -> { if (throwable instanceof IllegalArgumentException) doError(throwable, listener, RetrieverData.getListKey(WeatherInfo.class)); })
                .subscribe();
    }

    /**
     * Requires a non-empty query. fragments is passed to getSearch unchecked, empty or not, and an
     * empty query ends in onError(1012).
     */
    @Override
    public void search(String query, String fragments, RequestListener listener) {
        SLog.d("", "search");
        Observable.just(query)
                .all(value -> !TextUtils.isEmpty(value))
                .flatMapObservable(p -> p.booleanValue()
                        ? mRequestHelper.getSearch(query, fragments)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getListKey(SearchInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(searchDataList -> listener.onResponse(RetrieverData.DATA.packDataList(searchDataList)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .doOnError(throwable -> { if (throwable instanceof IllegalArgumentException) doError(throwable, listener, RetrieverData.getListKey(SearchInfo.class)); })
                .subscribe();
    }

    /**
     * Follows the same shape as search. Only query is checked, queryInput goes to getAutoComplete
     * unchecked, and an empty query ends in onError(1012).
     */
    @Override
    public void getAutoComplete(String query, String queryInput, RequestListener listener) {
        SLog.d("", "getAutoComplete");
        Observable.just(query)
                .all(value -> !TextUtils.isEmpty(value))
                .flatMapObservable(p -> p.booleanValue()
                        ? mRequestHelper.getAutoComplete(query, queryInput)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getListKey(SearchInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(searchDataList -> listener.onResponse(RetrieverData.DATA.packDataList(searchDataList)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .doOnError(throwable -> { if (throwable instanceof IllegalArgumentException) doError(throwable, listener, RetrieverData.getListKey(SearchInfo.class)); })
                .subscribe();
    }

    /**
     * The source is the constant TRUE, so the helper branch is always taken and no input is
     * checked. cityNoList, withVideo and withAccesibility go to getTopCities as given. The
     * IllegalArgumentException branch cannot run, and the chain has no trailing doError step; its
     * only error path to the listener is doError on a helper failure.
     */
    @Override
    public void getBriefData(List<String> cityNoList, String withVideo, int withAccesibility, RequestListener listener) {
        SLog.d("", "getBriefData");
        Observable.just(Boolean.TRUE)
                .flatMap(p -> p.booleanValue()
                        ? mRequestHelper.getTopCities(cityNoList, withVideo, withAccesibility)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getListKey(BriefInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(briefDataList -> listener.onResponse(RetrieverData.DATA.packDataList(briefDataList)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    /**
     * Unlike getBriefData, this checks the list first. An empty cityNoList gives onError(1012)
     * instead of a getBriefWeather call.
     */
    @Override
    public void getMarkerData(List<String> cityNoList, String withVideo, RequestListener listener) {
        SLog.d("", "getMarkerData");
        Observable.just(cityNoList)
                .all(list -> list != null && !list.isEmpty())
                .flatMapObservable(p -> p.booleanValue()
                        ? mRequestHelper.getBriefWeather(cityNoList, withVideo)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getListKey(BriefInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(briefDataList -> listener.onResponse(RetrieverData.DATA.packDataList(briefDataList)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .doOnError(throwable -> { if (throwable instanceof IllegalArgumentException) doError(throwable, listener, RetrieverData.getListKey(BriefInfo.class)); })
                .subscribe();
    }

    /**
     * Both latitude and longitude must be non-empty strings. They go to the helper as strings with
     * no numeric parsing here, so a value such as "abc" still reaches getBriefWeather.
     */
    @Override
    public void getGeoMarkerData(Context context, String latitude, String longitude, String withVideo, RequestListener listener) {
        SLog.d("", "getGeoMarkerData");
        Observable.just(latitude, longitude)
                .all(value -> value != null && !value.isEmpty())
                .flatMapObservable(p -> p.booleanValue()
                        ? mRequestHelper.getBriefWeather(context, latitude, longitude, withVideo)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getKey(BriefInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .doOnNext(briefData -> listener.onResponse(RetrieverData.DATA.packData(briefData)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .doOnError(throwable -> { if (throwable instanceof IllegalArgumentException) doError(throwable, listener, RetrieverData.getKey(BriefInfo.class)); })
                .subscribe();
    }

    /**
     * No input is checked. The four theme arguments go straight to getThemeList, and the only
     * error path to the listener is doError for helper failures.
     */
    @Override
    public void getThemeCategories(String category, String imgSize, String downSize, String autoRotate, RequestListener listener) {
        SLog.d("", "getThemeCategories");
        Observable.just(Boolean.TRUE)
                .flatMap(p -> p.booleanValue()
                        ? mRequestHelper.getThemeList(category, imgSize, downSize, autoRotate)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getListKey(ThemeInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(themeDataList -> listener.onResponse(RetrieverData.DATA.packDataList(themeDataList)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    /**
     * Takes no input, so the constant TRUE source only starts getVideo. Each emitted list reaches
     * the listener through packDataList.
     */
    @Override
    public void getWeatherBroadcast(RequestListener listener) {
        SLog.d("", "getWeatherBroadcast");
        Observable.just(Boolean.TRUE)
                .flatMap(p -> p.booleanValue()
                        ? mRequestHelper.getVideo()
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getListKey(BroadCastInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(broadCastDataList -> listener.onResponse(RetrieverData.DATA.packDataList(broadCastDataList)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    /**
     * Uses the same unconditional shape as getWeatherBroadcast, calling getRecommendedCities and
     * packing each emitted list.
     */
    @Override
    public void getRecommendedCities(RequestListener listener) {
        SLog.d("", "getRecommendedCities");
        Observable.just(Boolean.TRUE)
                .flatMap(p -> p.booleanValue()
                        ? mRequestHelper.getRecommendedCities()
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getListKey(RecommendInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .cast(ArrayList.class)
                .doOnNext(recommendDataList -> listener.onResponse(RetrieverData.DATA.packDataList(recommendDataList)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    /**
     * All six report fields go to reportWrongCity unchecked. The result is packed with packData as
     * a single item rather than a list, so there is no cast step.
     */
    @Override
    public void sendReportWrongCity(String searchCityNo, String searchWrongLatLng, String searchWrongCityName,
                                    String searchWrongCityCountryName, String wrongLat, String wrongLng, RequestListener listener) {
        SLog.d("", "reportWrongCity");
        Observable.just(Boolean.TRUE)
                .flatMap(p -> p.booleanValue()
                        ? mRequestHelper.reportWrongCity(
                                searchCityNo, searchWrongLatLng, searchWrongCityName,
                                searchWrongCityCountryName, wrongLat, wrongLng)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getKey(ReportWrongCityInfo.class)))
                                .onErrorResumeNext(Observable.empty())
                        : Observable.error(new IllegalArgumentException()))
                .doOnNext(reportData -> listener.onResponse(RetrieverData.DATA.packData(reportData)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    /**
     * Uses the SamsungAppsRequestHelper singleton instead of mRequestHelper, so the helper chosen
     * by the factory plays no part here. Unlike the other request methods, it writes no entry log
     * line.
     */
    @Override
    public void checkAppsUpdate(Context context, RequestListener listener) {
        Observable.just(true)
                .flatMap(p -> {
                    if (p) {
                        return SamsungAppsRequestHelper.getInstance().checkAppsUpdate(context)
                                .doOnError(throwable -> doError(throwable, listener, RetrieverData.getKey(UpdateCheckInfo.class)))
                                .onErrorResumeNext(Observable.empty());
                    }
                    return Observable.error(new IllegalArgumentException());
                })
                .doOnNext(updateData -> listener.onResponse(RetrieverData.DATA.packData(updateData)))
                .doOnError(throwable -> SLog.d("", throwable.getLocalizedMessage()))
                .subscribe();
    }

    /**
     * Checks the region flags in a fixed order, and the first match wins: TWC or ACC gives "1",
     * KOR or WCN gives "2", and JPN gives "3". A device flagged as both TWC and JPN reports "1",
     * and a device with none of these flags gets "Not Supported.".
     */
    @Override
    public String getNetworkAPIVersion() {
        String version = "Not Supported.";
        if (DeviceUtil.isTWC() || DeviceUtil.isACC()) {
            version = "1";
        } else if (DeviceUtil.isKOR()) {
            version = "2";
        } else if (DeviceUtil.isWCN()) {
            version = "2";
        } else if (DeviceUtil.isJPN()) {
            version = "3";
        }
        return version;
    }
}
