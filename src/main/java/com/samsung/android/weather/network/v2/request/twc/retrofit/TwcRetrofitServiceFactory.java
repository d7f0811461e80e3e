/*
 * Produces Retrofit proxies for the brief, search and weather endpoint interfaces, all rooted at
 * one base URL with Gson decoding. Every service shares one lazily created OkHttpClient,
 * configured through addQueryParam with the apiKey and format entries. A request for a different
 * proxy derives a variant client from it rather than replacing it. The no-argument getters use no
 * proxy and the error-handling adapter factory, while the two-argument getters let callers supply
 * both; a null factory falls back to plain RxJava2 adapters on the io scheduler.
 */
package com.samsung.android.weather.network.v2.request.twc.retrofit;

import com.samsung.android.weather.network.v2.RxErrorHandlingCallAdapterFactory;
import com.samsung.android.weather.network.v2.request.OkHttpClientBuilder;

import java.net.Proxy;
import java.util.AbstractMap;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.schedulers.Schedulers;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class TwcRetrofitServiceFactory {

    private static final String TWC_BASE_URL = "https://api.weather.com";
    private static final AbstractMap.SimpleEntry<String, String> TWC_FORMAT =
            new AbstractMap.SimpleEntry<>("format", "json");
    private static final AbstractMap.SimpleEntry<String, String> TWC_API_KEY =
            new AbstractMap.SimpleEntry<>("apiKey", "YOUR_TWC_API_KEY");

    /**
     * Created at most once, under the class lock; volatile lets the unsynchronized first check see
     * a fully built client.
     */
    private static volatile OkHttpClient smOkHttpClient = null;

    /**
     * Only the first caller's proxy is built into the shared client, and later callers never
     * rebuild it.
     */
    private static OkHttpClient buildOkHttpClient(final Proxy proxy) {
        if (smOkHttpClient == null)
            synchronized (TwcRetrofitServiceFactory.class) {
                if (smOkHttpClient == null)
                    smOkHttpClient = new OkHttpClientBuilder()
                            .addQueryParam(TWC_API_KEY)
                            .addQueryParam(TWC_FORMAT)
                            .proxy(proxy)
                            .build();
            }

        // Read once into a local so the comparison and the return use the same instance. The proxy
        // check is by reference: a first call with null followed by a call with proxy P finds null
        // != P and returns a fresh client from newBuilder with P. That client shares the
        // original's connection pool and dispatcher but is not cached, so every such call builds
        // another.
        final OkHttpClient client = smOkHttpClient;
        return client.proxy() == proxy ? client : client.newBuilder().proxy(proxy).build();
    }

    /**
     * Each call creates a new Retrofit instance over the shared client. The adapter factory
     * decides which return types the service methods may declare, so a factory that cannot adapt
     * Observable leaves the Rx-suffixed methods unusable.
     */
    private static <T> T getRetrofitService(final Class<T> aService,
                                            final Proxy aProxy,
                                            final CallAdapter.Factory aRxFactory) {
        final OkHttpClient okHttpClient = buildOkHttpClient(aProxy);
        // Without a given call adapter factory, fall back to the default Rx one
        final CallAdapter.Factory rxFactory = aRxFactory != null ? aRxFactory :
                RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(TWC_BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(rxFactory)
                        .client(okHttpClient)
                        .build();

        return retrofit.create(aService);
    }

    public static TwcBriefRetrofitService getTwcBriefRetrofitService() {
        // Passing a non-null factory means the RxJava2 fallback in getRetrofitService is never
        // taken through these shortcuts.
        return getTwcBriefRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static TwcBriefRetrofitService getTwcBriefRetrofitService(
            final Proxy aProxy,
            final CallAdapter.Factory aRxFactory) {
        return getRetrofitService(TwcBriefRetrofitService.class, aProxy, aRxFactory);
    }

    public static TwcSearchRetrofitService getTwcSearchRetrofitService() {
        return getTwcSearchRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static TwcSearchRetrofitService getTwcSearchRetrofitService(
            final Proxy aProxy,
            final CallAdapter.Factory aRxFactory) {
        return getRetrofitService(TwcSearchRetrofitService.class, aProxy, aRxFactory);
    }

    public static TwcWeatherRetrofitService getTwcWeatherRetrofitService() {
        return getTwcWeatherRetrofitService(null, RxErrorHandlingCallAdapterFactory.create());
    }

    public static TwcWeatherRetrofitService getTwcWeatherRetrofitService(
            final Proxy aProxy,
            final CallAdapter.Factory aRxFactory) {
        return getRetrofitService(TwcWeatherRetrofitService.class, aProxy, aRxFactory);
    }
}
