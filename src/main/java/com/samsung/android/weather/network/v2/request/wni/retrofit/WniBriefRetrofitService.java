/*
 * Declares the Retrofit endpoints for the world brief and the theme brief, both parsed into
 * WNIBriefGSon, each offered as a Call and as an Observable built by the factory's call adapter.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIBriefGSon;

import retrofit2.Call;

public interface WniBriefRetrofitService {
    @GET("api/world_brief.cgi")
    Call<WNIBriefGSon> getWorldBrief();

    @GET("api/theme_brief.cgi")
    Call<WNIBriefGSon> getThemeBrief();

    @GET("api/world_brief.cgi")
    Observable<WNIBriefGSon> getWorldBriefRx();

    @GET("api/theme_brief.cgi")
    Observable<WNIBriefGSon> getThemeBriefRx();
}
