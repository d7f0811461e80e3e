package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import ac.g_2;

import cf.f_2;
import cf.t_2;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPReportWrongCityGSon;

import retrofit2.Call;

/**
 * Both methods take the same six strings in the same order. Change them together so the two forms
 * send matching parameters to the same path.
 */
public interface WjpReportRetrofitService {
    @f_2("api/wrongcity.cgi")
    g_2<WJPReportWrongCityGSon> reportWrongCityRx(@t_2("lat") String lat, @t_2("lon") String lon, @t_2("asis") String asis,
                                                @t_2("tobe") String tobe, @t_2("cityid") String cityId, @t_2("etc") String etc);

    @f_2("api/wrongcity.cgi")
    Call<WJPReportWrongCityGSon> reportWrongCity(@t_2("lat") String lat, @t_2("lon") String lon, @t_2("asis") String asis,
                                              @t_2("tobe") String tobe, @t_2("cityid") String cityId, @t_2("etc") String etc);
}
