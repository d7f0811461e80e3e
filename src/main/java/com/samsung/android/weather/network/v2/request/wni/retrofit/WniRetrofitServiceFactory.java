/*
 * Hands out Retrofit proxies for the WNI endpoint interfaces, each from a new Retrofit bound to
 * one fixed host, a Gson converter and a call adapter. All of them share one OkHttpClient, built
 * lazily on the first request from the format, version and, when non-empty, app ID entries.
 * setAppID must therefore run before the first service is fetched, or its value never reaches the
 * client. The no-argument getters pass a null proxy and the error-handling Rx adapter, while the
 * two-argument getters let callers choose both.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import com.samsung.android.weather.network.v2.RxErrorHandlingCallAdapterFactory;
import com.samsung.android.weather.network.v2.request.OkHttpClientBuilder;

import java.net.Proxy;
import java.util.AbstractMap;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class WniRetrofitServiceFactory {

    private static final String WNI_BASE_URL = "https://galaxy.wni.com";
    /**
     * Name and value pairs handed to the client builder's addQueryParam; format and version are
     * added on every build.
     */
    private static final AbstractMap.SimpleEntry<String, String> WNI_FORMAT = new AbstractMap.SimpleEntry<String, String>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WNI_VERSION = new AbstractMap.SimpleEntry<String, String>("ver", "2");
    /**
     * Starts empty, which buildOkHttpClient skips; setAppID swaps in a whole new entry rather than
     * changing this one.
     */
    private static AbstractMap.SimpleEntry<String, String> WNI_APP_ID = new AbstractMap.SimpleEntry<String, String>("APP_ID", "");

    /**
     * Built on the first service request and never rebuilt, so its query parameters stay fixed
     * from then on.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * A null proxy reuses the shared client as built, unless it was first built with a proxy, in
     * which case a proxy-free copy is made.
     */
    public static WniBriefRetrofitService getWniBriefRetrofitService() {
        return getWniBriefRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniBriefRetrofitService getWniBriefRetrofitService(Proxy proxy, CallAdapter.Factory adapterFactory) {
        return getRetrofitService(WniBriefRetrofitService.class, proxy, adapterFactory);
    }

    public static WniRecommendRetrofitService getWniRecommendRetrofitService() {
        return getWniRecommendRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniRecommendRetrofitService getWniRecommendRetrofitService(Proxy proxy, CallAdapter.Factory adapterFactory) {
        return getRetrofitService(WniRecommendRetrofitService.class, proxy, adapterFactory);
    }


    public static WniReportRetrofitService getWniReportRetrofitService() {
        return getWniReportRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniReportRetrofitService getWniReportRetrofitService(Proxy proxy, CallAdapter.Factory adapterFactory) {
        return getRetrofitService(WniReportRetrofitService.class, proxy, adapterFactory);
    }

    public static WniSearchRetrofitService getWniSearchRetrofitService() {
        return getWniSearchRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniSearchRetrofitService getWniSearchRetrofitService(Proxy proxy, CallAdapter.Factory adapterFactory) {
        return getRetrofitService(WniSearchRetrofitService.class, proxy, adapterFactory);
    }

    public static WniThemeRetrofitService getWniThemeRetrofitService() {
        return getWniThemeRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniThemeRetrofitService getWniThemeRetrofitService(Proxy proxy, CallAdapter.Factory adapterFactory) {
        return getRetrofitService(WniThemeRetrofitService.class, proxy, adapterFactory);
    }

    public static WniVideoRetrofitService getWniVideoRetrofitService() {
        return getWniVideoRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniVideoRetrofitService getWniVideoRetrofitService(Proxy proxy, CallAdapter.Factory adapterFactory) {
        return getRetrofitService(WniVideoRetrofitService.class, proxy, adapterFactory);
    }

    public static WniWeatherRetrofitService getWniWeatherRetrofitService() {
        return getWniWeatherRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniWeatherRetrofitService getWniWeatherRetrofitService(Proxy proxy, CallAdapter.Factory adapterFactory) {
        return getRetrofitService(WniWeatherRetrofitService.class, proxy, adapterFactory);
    }

    public static WniYesterdayRetrofitService getWniYesterdayRetrofitService() {
        return getWniYesterdayRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static WniYesterdayRetrofitService getWniYesterdayRetrofitService(Proxy proxy, CallAdapter.Factory adapterFactory) {
        return getRetrofitService(WniYesterdayRetrofitService.class, proxy, adapterFactory);
    }

    /**
     * A new Retrofit is built on every call; only the OkHttpClient underneath is shared between
     * services.
     */
    private static <T> T getRetrofitService(Class<T> RetrofitServiceClass,
                                             Proxy proxy, CallAdapter.Factory adapterFactory) {
        OkHttpClient okHttpClient = buildOkHttpClient(proxy);
        // A null factory falls back to the plain RxJava2 adapter subscribing on the io scheduler,
        // instead of the error-handling adapter the no-argument getters use.
        CallAdapter.Factory callAdapterFactory = adapterFactory == null ? RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()) : adapterFactory;

        return new Retrofit.Builder()
                .baseUrl(WNI_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory)
                .client(okHttpClient)
                .build()
                .create(RetrofitServiceClass);
    }

    /**
     * Only the first call builds the client. A later call with another proxy gets a copy of it
     * that uses that proxy.
     */
    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // The unlocked first test keeps the common path lock-free, and the volatile field makes a
        // client published by one thread fully visible to others.
        if (smOkHttpClient == null) {
            synchronized (WniRetrofitServiceFactory.class) {
                // Re-checked under the lock so two threads racing past the first test build only
                // one client.
                if (smOkHttpClient == null)
                {
                    // The first caller's proxy is built into the shared client; if the first
                    // service is fetched with proxy P, that client keeps P for good.
                    OkHttpClientBuilder okHttpClientBuilder = new OkHttpClientBuilder()
                            .addQueryParam(WNI_FORMAT).proxy(proxy)
                            .addQueryParam(WNI_VERSION);

                    // An empty app ID is never added to the builder, which happens when setAppID
                    // was never called or was given an empty string.
                    if (!WNI_APP_ID.getValue().isEmpty()) {
                        okHttpClientBuilder.addQueryParam(WNI_APP_ID);
                    }

                    smOkHttpClient = okHttpClientBuilder.build();
                }
            }
        }
        final OkHttpClient client = smOkHttpClient;
        // Proxies are compared by reference, so an equal but distinct Proxy object still gets a
        // copy; copies are not cached, so each mismatching call builds a new one sharing the
        // original's connection pool.
        return client.proxy() == proxy ? client : client.newBuilder().proxy(proxy).build();
    }

    /**
     * Takes effect only before the first service is fetched, since the shared client keeps the
     * entry it was built with.
     */
    public static void setAppID(String appId) {
        WNI_APP_ID = new AbstractMap.SimpleEntry<String, String>("APP_ID", appId);
    }
}
