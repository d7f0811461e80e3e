package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import ac.g_2;

import cf.f_2;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIBriefGSon;

import retrofit2.Call;

/**
 * World and theme briefs come from separate paths, and each path has a g_2 form and a Call form.
 */
public interface WcnBriefRetrofitService {
    @f_2("api/world_brief.cgi")
    g_2<WNIBriefGSon> getWorldBriefRx();

    @f_2("api/theme_brief.cgi")
    g_2<WNIBriefGSon> getThemeBriefRx();

    @f_2("api/world_brief.cgi")
    Call<WNIBriefGSon> getWorldBrief();

    @f_2("api/theme_brief.cgi")
    Call<WNIBriefGSon> getThemeBrief();

}
