package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import ac.g_2;

import cf.f_2;
import cf.t_2;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNCommonLocalGSon;

import java.util.List;

import retrofit2.Call;

/**
 * Unlike the weather service, loc, lat and lon all go together in a single request.
 */
public interface WcnYesterdayRetrofitService {
    @f_2("api/yesterday.cgi")
    g_2<List<WCNCommonLocalGSon>> getYesterdayRx(@t_2("loc") String loc, @t_2("lat") String lat, @t_2("lon") String lon);

    @f_2("api/yesterday.cgi")
    Call<List<WCNCommonLocalGSon>> getYesterday(@t_2("loc") String loc, @t_2("lat") String lat, @t_2("lon") String lon);
}
