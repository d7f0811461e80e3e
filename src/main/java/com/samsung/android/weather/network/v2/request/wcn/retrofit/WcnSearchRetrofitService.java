package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import ac.g_2;

import cf.f_2;
import cf.t_2;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNSearchGSon;

import retrofit2.Call;

/**
 * Both forms send the one query argument to the same path.
 */
public interface WcnSearchRetrofitService {
    @f_2("api/searchcity.cgi")
    g_2<WCNSearchGSon> searchCityRx(@t_2("query") String query);

    @f_2("api/searchcity.cgi")
    Call<WCNSearchGSon> searchCity(@t_2("query") String query);
}
