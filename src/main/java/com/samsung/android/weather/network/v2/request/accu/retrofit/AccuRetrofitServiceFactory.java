package com.samsung.android.weather.network.v2.request.accu.retrofit;

import com.samsung.android.weather.network.v2.RxErrorHandlingCallAdapterFactory;
import com.samsung.android.weather.network.v2.request.OkHttpClientBuilder;

import java.net.Proxy;
import java.util.AbstractMap;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates Retrofit services for the ACC provider's host. Services without a proxy share one
 * OkHttpClient; every client adds the apikey query parameter to every request, as the Volley
 * helpers do.
 */
public class AccuRetrofitServiceFactory {

    private static final String ACCU_BASE_URL = "https://api.accuweather.com";
    private static final AbstractMap.SimpleEntry<String, String> ACCU_API_KEY =
            new AbstractMap.SimpleEntry<>("apikey", "YOUR_ACCUWEATHER_API_KEY");

    private static volatile OkHttpClient smOkHttpClient = null;

    private static OkHttpClient buildOkHttpClient(final Proxy proxy) {
        if (proxy != null) {
            return new OkHttpClientBuilder()
                    .addQueryParam(ACCU_API_KEY)
                    .proxy(proxy)
                    .build();
        }
        if (smOkHttpClient == null) {
            synchronized (AccuRetrofitServiceFactory.class) {
                if (smOkHttpClient == null) {
                    smOkHttpClient = new OkHttpClientBuilder()
                            .addQueryParam(ACCU_API_KEY)
                            .proxy(null)
                            .build();
                }
            }
        }
        return smOkHttpClient;
    }

    private static <T> T getRetrofitService(final Class<T> aService,
                                            final Proxy aProxy,
                                            final CallAdapter.Factory aRxFactory) {
        final CallAdapter.Factory rxFactory = aRxFactory != null ? aRxFactory :
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        return new Retrofit.Builder()
                .baseUrl(ACCU_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(rxFactory)
                .client(buildOkHttpClient(aProxy))
                .build()
                .create(aService);
    }

    public static AccuSearchRetrofitService getAccuSearchRetrofitService() {
        return getAccuSearchRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static AccuSearchRetrofitService getAccuSearchRetrofitService(final Proxy aProxy,
                                                                         final CallAdapter.Factory aRxFactory) {
        return getRetrofitService(AccuSearchRetrofitService.class, aProxy, aRxFactory);
    }

    public static AccuWeatherRetrofitService getAccuWeatherRetrofitService() {
        return getAccuWeatherRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static AccuWeatherRetrofitService getAccuWeatherRetrofitService(final Proxy aProxy,
                                                                           final CallAdapter.Factory aRxFactory) {
        return getRetrofitService(AccuWeatherRetrofitService.class, aProxy, aRxFactory);
    }
}
