/*
 * Asks the WJP service for its current version with no arguments, as an Rx Observable or a
 * Retrofit Call, parsed into WJPCurrentVersionGSon.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCurrentVersionGSon;

import retrofit2.Call;

public interface WjpCurrentVersionRetrofitService {
    @GET("api/CurrentVersion.cgi")
    Observable<WJPCurrentVersionGSon> getCurrentVersionRx();

    @GET("api/CurrentVersion.cgi")
    Call<WJPCurrentVersionGSon> getCurrentVersion();
}
