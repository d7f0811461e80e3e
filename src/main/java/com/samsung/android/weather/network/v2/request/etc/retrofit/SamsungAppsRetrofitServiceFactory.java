package com.samsung.android.weather.network.v2.request.etc.retrofit;

import com.samsung.android.weather.network.v2.RxErrorHandlingCallAdapterFactory;
import com.samsung.android.weather.network.v2.request.OkHttpClientBuilder;

import java.net.Proxy;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import sc.a_2;

import xd.w_2;

import ze.h_2;

public class SamsungAppsRetrofitServiceFactory {
    private static final String SAMSUNG_APPS_BASE_URL = "http://vas.samsungapps.com";
    private static w_2 smOkHttpClient;

    private static w_2 buildOkHttpClient(Proxy proxy) {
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
        w_2 okHttpClient = buildOkHttpClient(proxy);
        if (callAdapterFactory == null) {
            callAdapterFactory = h_2.a(a_2.a());
        }
        return new Retrofit.Builder().baseUrl(SAMSUNG_APPS_BASE_URL).addConverterFactory(bf.a_2.d())
                .addCallAdapterFactory(callAdapterFactory).client(okHttpClient).build().create(serviceClass);
    }

    public static UpdateCheckRetrofitService getUpdateCheckRetrofitService() {
        return getUpdateCheckRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static UpdateCheckRetrofitService getUpdateCheckRetrofitService(Proxy proxy, CallAdapter.Factory callAdapterFactory) {
        return getRetrofitService(UpdateCheckRetrofitService.class, proxy, callAdapterFactory);
    }
}
