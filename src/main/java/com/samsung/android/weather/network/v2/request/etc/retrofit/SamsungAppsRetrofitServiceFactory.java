/*
 * Creates Retrofit proxies for the update-check service and reads XML responses through
 * SimpleXmlConverterFactory against one fixed base URL. The no-argument getter passes no proxy
 * plus RxErrorHandlingCallAdapterFactory. getRetrofitService then asks buildOkHttpClient for a
 * client, substitutes an RxJava2 adapter when the adapter is null, and builds a new Retrofit
 * instance on every call. Only the no-proxy client is cached and shared between calls.
 */
package com.samsung.android.weather.network.v2.request.etc.retrofit;

import com.samsung.android.weather.network.v2.RxErrorHandlingCallAdapterFactory;
import com.samsung.android.weather.network.v2.request.OkHttpClientBuilder;

import java.net.Proxy;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class SamsungAppsRetrofitServiceFactory {
    private static final String SAMSUNG_APPS_BASE_URL = "http://vas.samsungapps.com";
    /**
     * Volatile so that the double-checked locking below hands other threads a client that is fully
     * built.
     */
    private static volatile OkHttpClient smOkHttpClient;

    private static OkHttpClient buildOkHttpClient(Proxy proxy) {
        // A proxied client is built fresh on each call and never cached, so the shared client
        // stays without a proxy.
        if (proxy != null) {
            return new OkHttpClientBuilder().proxy(proxy).build();
        }
        if (smOkHttpClient == null) {
            synchronized (SamsungAppsRetrofitServiceFactory.class) {
                if (smOkHttpClient == null) {
                    smOkHttpClient = new OkHttpClientBuilder().proxy(proxy).build();
                }
            }
        }
        return smOkHttpClient;
    }

    private static <T> T getRetrofitService(Class<T> serviceClass, Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        OkHttpClient okHttpClient = buildOkHttpClient(proxy);
        if (callAdapterFactory == null) {
            // Without an adapter, calls are subscribed on the io scheduler instead of the caller's
            // thread.
            callAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        }
        return new Retrofit.Builder().baseUrl(SAMSUNG_APPS_BASE_URL).addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory).client(okHttpClient).build().create(serviceClass);
    }

    public static UpdateCheckRetrofitService getUpdateCheckRetrofitService() {
        return getUpdateCheckRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static UpdateCheckRetrofitService getUpdateCheckRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(UpdateCheckRetrofitService.class, proxy, callAdapterFactory);
    }
}
