/*
 * Searches WCN cities by free text, sent as the query parameter, and returns one WCNSearchGSon
 * through either an Rx Observable or a Retrofit Call.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNSearchGSon;

import retrofit2.Call;

public interface WcnSearchRetrofitService {
    @GET("api/searchcity.cgi")
    Observable<WCNSearchGSon> searchCityRx(@Query("query") String query);

    @GET("api/searchcity.cgi")
    Call<WCNSearchGSon> searchCity(@Query("query") String query);
}
