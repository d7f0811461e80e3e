package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIBriefGSon;

import retrofit2.Call;

/**
 * World and theme briefs come from separate paths, and each path has a Observable form and a Call form.
 */
public interface WcnBriefRetrofitService {
    @GET("api/world_brief.cgi")
    Observable<WNIBriefGSon> getWorldBriefRx();

    @GET("api/theme_brief.cgi")
    Observable<WNIBriefGSon> getThemeBriefRx();

    @GET("api/world_brief.cgi")
    Call<WNIBriefGSon> getWorldBrief();

    @GET("api/theme_brief.cgi")
    Call<WNIBriefGSon> getThemeBrief();

}
