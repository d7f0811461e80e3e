/*
 * Fetches recommended cities from the WCN service with no arguments, either as an Rx Observable or
 * as a Retrofit Call, parsed into WCNRecommendGSon.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNRecommendGSon;

import retrofit2.Call;

public interface WcnRecommendRetrofitService {
    @GET("api/recommand.cgi")
    Observable<WCNRecommendGSon> getRecommendedCitiesRx();
    
    @GET("api/recommand.cgi")
    Call<WCNRecommendGSon> getRecommendedCities();
}
