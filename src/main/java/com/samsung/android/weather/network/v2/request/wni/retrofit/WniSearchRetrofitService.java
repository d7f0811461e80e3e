/*
 * Searches cities and themes with one free-text query, parsed into a single search result, offered
 * as a Call or as an Observable built by the factory's adapter.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wni.WNISearchGSon;

import retrofit2.Call;

public interface WniSearchRetrofitService {
    @GET("api_v2/searchcityntheme.cgi")
    Call<WNISearchGSon> searchCityAndTheme(@Query("query") String query);

    @GET("api_v2/searchcityntheme.cgi")
    Observable<WNISearchGSon> searchCityAndThemeRx(@Query("query") String query);
}
