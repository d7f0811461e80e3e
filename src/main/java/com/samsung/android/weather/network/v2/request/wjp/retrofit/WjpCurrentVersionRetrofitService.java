package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import ac.g_2;

import cf.f_2;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCurrentVersionGSon;

import retrofit2.Call;

/**
 * This takes no arguments of its own, and both forms hit the same path.
 */
public interface WjpCurrentVersionRetrofitService {
    @f_2("api/CurrentVersion.cgi")
    g_2<WJPCurrentVersionGSon> getCurrentVersionRx();

    @f_2("api/CurrentVersion.cgi")
    Call<WJPCurrentVersionGSon> getCurrentVersion();
}
