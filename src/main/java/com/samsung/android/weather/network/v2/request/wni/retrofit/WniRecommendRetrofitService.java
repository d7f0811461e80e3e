/*
 * Declares one endpoint that returns recommended cities, offered as a Call the caller runs and as
 * an Observable built by the factory's call adapter.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.samsung.android.weather.network.v2.response.gson.wni.WNIRecommendGSon;

import retrofit2.Call;

public interface WniRecommendRetrofitService {
    @GET("api_v2/recommand.cgi")
    Call<WNIRecommendGSon> getRecommendedCities();

    @GET("api_v2/recommand.cgi")
    Observable<WNIRecommendGSon> getRecommendedCitiesRx();
}
