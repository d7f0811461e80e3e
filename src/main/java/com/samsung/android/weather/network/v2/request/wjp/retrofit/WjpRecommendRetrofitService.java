/*
 * Fetches recommended cities from the WJP service with no arguments, either as an Rx Observable or
 * as a Call, parsed into WJPRecommendGSon.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPRecommendGSon;

import retrofit2.Call;

public interface WjpRecommendRetrofitService {
    @GET("api/recommand.cgi")
    Observable<WJPRecommendGSon> getRecommendedCitiesRx();
    
    @GET("api/recommand.cgi")
    Call<WJPRecommendGSon> getRecommendedCities();
}
