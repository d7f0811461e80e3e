package com.samsung.android.weather.network.v2.request.wni.retrofit;

import ac.g_2;

import cf.GET;
import cf.Query;

import com.samsung.android.weather.network.v2.response.gson.wni.WNISearchGSon;

import retrofit2.Call;

/**
 * Retrofit URL-encodes the query argument, so callers pass the raw search text.
 */
public interface WniSearchRetrofitService {
    @GET("api_v2/searchcityntheme.cgi")
    Call<WNISearchGSon> searchCityAndTheme(@Query("query") String query);

    @GET("api_v2/searchcityntheme.cgi")
    g_2<WNISearchGSon> searchCityAndThemeRx(@Query("query") String query);
}
