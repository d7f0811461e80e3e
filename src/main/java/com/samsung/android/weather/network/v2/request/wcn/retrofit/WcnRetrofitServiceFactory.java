/*
 * Builds Retrofit service objects for the WCN interfaces, all resolved against one base URL, with
 * Gson for bodies and a call adapter the caller may choose. Every public getter ends in
 * getRetrofitService, which takes its OkHttpClient from buildOkHttpClient. That client is built
 * lazily once, kept in a shared static field, and carries the format, ver and optional APP_ID
 * entries as they stand at that moment. So setAppID must run before the first service is
 * requested. The no-argument getters pass a null proxy and the error-handling Rx adapter.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import com.samsung.android.weather.network.v2.RxErrorHandlingCallAdapterFactory;
import com.samsung.android.weather.network.v2.request.OkHttpClientBuilder;

import java.net.Proxy;
import java.util.AbstractMap;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class WcnRetrofitServiceFactory {
    private static final String WCN_BASE_URL = "https://api.cn-weathernews.cn";
    /**
     * Each entry is a query parameter name paired with its value; buildOkHttpClient reads these
     * only when it first builds the shared client.
     */
    private static final AbstractMap.SimpleEntry<String, String> WCN_FORMAT = new AbstractMap.SimpleEntry<>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WCN_VERSION = new AbstractMap.SimpleEntry<>("ver", "2");
    /**
     * Replaced, never mutated, by setAppID; a value set after the client exists is not seen by it.
     */
    private static AbstractMap.SimpleEntry<String, String> WCN_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", "");

    /**
     * Shared by every service from this factory; volatile so the unlocked null test in
     * buildOkHttpClient sees a client fully built by another thread.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Only the first call builds the client. A later call with another proxy gets a copy of it
     * that uses that proxy.
     */
    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        if (smOkHttpClient == null) {
            synchronized (WcnRetrofitServiceFactory.class) {
                // Tested again under the lock so that two threads which both saw null build only
                // one client between them.
                if (smOkHttpClient == null) {
                    final OkHttpClientBuilder builder = new OkHttpClientBuilder()
                            .addQueryParam(WCN_FORMAT)
                            .proxy(proxy)
                            .addQueryParam(WCN_VERSION);
                    // APP_ID is registered only when its value is non-empty at build time;
                    // otherwise requests go out with format and ver alone.
                    if (!WCN_APP_ID.getValue().isEmpty()) {
                        builder.addQueryParam(WCN_APP_ID);
                    }
                    smOkHttpClient = builder.build();

                }
            }
        }
        // Read the volatile field once so the proxy test and the returned client refer to the same
        // instance.
        final OkHttpClient client = smOkHttpClient;
        // Proxy comparison is by reference: null matches a client built with null, but a distinct
        // Proxy object equal to the cached one still gets a fresh copy on each call. The cached
        // field is never replaced.
        return client.proxy() == proxy ? client : client.newBuilder().proxy(proxy).build();
    }

    /**
     * A new Retrofit instance and service object are made on every call; only the OkHttpClient
     * below them is shared. A method path such as api/searchcity.cgi resolves against the root of
     * the base URL.
     */
    private static <T> T getRetrofitService(Class<T> tClazz, Proxy proxy, CallAdapter.Factory callAdapter) {
        OkHttpClient httpClient = buildOkHttpClient(proxy);
        // Fall back to the default Rx call adapter when none is given
        CallAdapter.Factory callAdapterToUse = callAdapter == null ? RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()) : callAdapter;
        return new Retrofit.Builder()
                .baseUrl(WCN_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterToUse)
                .client(httpClient)
                .build()
                .create(tClazz);
    }

    /**
     * Takes effect only if called before the first getter, since buildOkHttpClient reads
     * WCN_APP_ID just once.
     */
    public static void setAppID(String appId) {
        WCN_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", appId);
    }

    /**
     * Because this passes a non-null adapter, the RxJava2 fallback in getRetrofitService is never
     * reached from here.
     */
    public static WcnWeatherRetrofitService getWcnWeatherRetrofitService() {
        return getWcnWeatherRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    /**
     * A null callAdapter selects the RxJava2 adapter that subscribes on the io scheduler; a null
     * proxy reuses a shared client built with null.
     */
    public static WcnWeatherRetrofitService getWcnWeatherRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WcnWeatherRetrofitService.class, proxy, callAdapter);
    }


    /**
     * Uses the same defaults as the weather getter.
     */
    public static WcnSearchRetrofitService getWcnSearchRetrofitService() {
        return getWcnSearchRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    public static WcnSearchRetrofitService getWcnSearchRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WcnSearchRetrofitService.class, proxy, callAdapter);
    }

    /**
     * Uses the same defaults as the weather getter.
     */
    public static WcnYesterdayRetrofitService getWcnYesterdayRetrofitService() {
        return getWcnYesterdayRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    public static WcnYesterdayRetrofitService getWcnYesterdayRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WcnYesterdayRetrofitService.class, proxy, callAdapter);
    }

    /**
     * Uses the same defaults as the weather getter.
     */
    public static WcnBriefRetrofitService getWcnBriefRetrofitService() {
        return getWcnBriefRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    public static WcnBriefRetrofitService getWcnBriefRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WcnBriefRetrofitService.class, proxy, callAdapter);
    }

    /**
     * Uses the same defaults as the weather getter.
     */
    public static WcnRecommendRetrofitService getWcnRecommendRetrofitService() {
        return getWcnRecommendRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    public static WcnRecommendRetrofitService getWcnRecommendRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WcnRecommendRetrofitService.class, proxy, callAdapter);
    }

    /**
     * Uses the same defaults as the weather getter.
     */
    public static WcnReportRetrofitService getWcnReportRetrofitService() {
        return getWcnReportRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    public static WcnReportRetrofitService getWcnReportRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WcnReportRetrofitService.class, proxy, callAdapter);
    }
}
