/*
 * Builds Retrofit service objects for the WJP interfaces against one base URL, with Gson for
 * bodies and a caller-chosen call adapter. Each public getter ends in getRetrofitService, whose
 * OkHttpClient comes from buildOkHttpClient. That client is created lazily once and kept in a
 * shared static field. It carries the format, ver and optional APP_ID entries as they stood at
 * that moment, so setAppID must be called before any service is first requested.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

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

public class WjpRetrofitServiceFactory {
    private static final String WJP_BASE_URL = "https://weathernews.jp";
    /**
     * Each entry pairs a query parameter name with its value; they are read only when the shared
     * client is first built.
     */
    private static final AbstractMap.SimpleEntry<String, String> WJP_FORMAT = new AbstractMap.SimpleEntry<>("format", "JSON");
    private static AbstractMap.SimpleEntry<String, String> WJP_VERSION = new AbstractMap.SimpleEntry<>("ver", "3");
    /**
     * Swapped whole by setAppID; a value set after the client exists never reaches it.
     */
    private static AbstractMap.SimpleEntry<String, String> WJP_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", "");

    /**
     * Shared by every WJP service; volatile so the unlocked null test sees a client fully built by
     * another thread.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Only the first call builds the client. A later call with another proxy gets a copy of it
     * that uses that proxy.
     */
    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        if (smOkHttpClient == null) {
            synchronized (WjpRetrofitServiceFactory.class) {
                // Tested again under the lock so that two threads that both saw null produce a
                // single client.
                if (smOkHttpClient == null) {
                    final OkHttpClientBuilder builder = new OkHttpClientBuilder()
                            .addQueryParam(WJP_FORMAT)
                            .proxy(proxy)
                            .addQueryParam(WJP_VERSION);
                    // APP_ID is registered only when its value is non-empty at build time.
                    if (!WJP_APP_ID.getValue().isEmpty()) {
                        builder.addQueryParam(WJP_APP_ID);
                    }
                    smOkHttpClient = builder.build();

                }
            }
        }
        // The field is read once so the proxy test and the return use the same instance.
        final OkHttpClient client = smOkHttpClient;
        // Proxies are compared by reference, so an equal but distinct Proxy object still gets a
        // new copy each call, while null matches a client built with null.
        return client.proxy() == proxy ? client : client.newBuilder().proxy(proxy).build();
    }

    /**
     * Every call makes a new Retrofit and service object over the shared client. Relative paths
     * such as api/yesterday.cgi resolve against the base URL root.
     */
    private static <T> T getRetrofitService(Class<T> tClazz, Proxy proxy, CallAdapter.Factory callAdapter) {
        OkHttpClient httpClient = buildOkHttpClient(proxy);
        // Fall back to the default Rx call adapter when none is given
        CallAdapter.Factory callAdapterToUse = callAdapter == null ? RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()) : callAdapter;
        return new Retrofit.Builder()
                .baseUrl(WJP_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterToUse)
                .client(httpClient)
                .build()
                .create(tClazz);
    }

    /**
     * Has an effect only before the first getter runs, since WJP_APP_ID is read just once.
     */
    public static void setAppID(String appId) {
        WJP_APP_ID = new AbstractMap.SimpleEntry<>("APP_ID", appId);
    }

    /**
     * Passes a non-null adapter, so the RxJava2 fallback in getRetrofitService is not used from
     * here.
     */
    public static WjpWeatherRetrofitService getWjpWeatherRetrofitService() {
        return getWjpWeatherRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    /**
     * A null callAdapter selects the RxJava2 adapter subscribing on the io scheduler.
     */
    public static WjpWeatherRetrofitService getWjpWeatherRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WjpWeatherRetrofitService.class, proxy, callAdapter);
    }


    /**
     * Uses the same defaults as the weather getter.
     */
    public static WjpSearchRetrofitService getWjpSearchRetrofitService() {
        return getWjpSearchRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    public static WjpSearchRetrofitService getWjpSearchRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WjpSearchRetrofitService.class, proxy, callAdapter);
    }

    /**
     * Uses the same defaults as the weather getter.
     */
    public static WjpYesterdayRetrofitService getWjpYesterdayRetrofitService() {
        return getWjpYesterdayRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    public static WjpYesterdayRetrofitService getWjpYesterdayRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WjpYesterdayRetrofitService.class, proxy, callAdapter);
    }

    /**
     * Uses the same defaults as the weather getter.
     */
    public static WjpRecommendRetrofitService getWjpRecommendRetrofitService() {
        return getWjpRecommendRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    public static WjpRecommendRetrofitService getWjpRecommendRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WjpRecommendRetrofitService.class, proxy, callAdapter);
    }

    /**
     * Uses the same defaults as the weather getter.
     */
    public static WjpReportRetrofitService getWjpReportRetrofitService() {
        return getWjpReportRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }
    public static WjpReportRetrofitService getWjpReportRetrofitService(Proxy proxy, CallAdapter.Factory callAdapter) {
        return getRetrofitService(WjpReportRetrofitService.class, proxy, callAdapter);
    }
}
