package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import ac.g_2;

import cf.f_2;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPRecommendGSon;

import retrofit2.Call;

/**
 * Both methods hit the same path and take no arguments; only the return wrapper differs.
 */
public interface WjpRecommendRetrofitService {
    @f_2("api/recommand.cgi")
    g_2<WJPRecommendGSon> getRecommendedCitiesRx();
    
    @f_2("api/recommand.cgi")
    Call<WJPRecommendGSon> getRecommendedCities();
}
