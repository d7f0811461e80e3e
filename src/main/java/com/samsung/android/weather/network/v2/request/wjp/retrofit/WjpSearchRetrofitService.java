package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import ac.g_2;

import cf.f_2;
import cf.t_2;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPSearchGSon;

import java.util.List;

import retrofit2.Call;

/**
 * The Java parameter query maps to the annotation name q, and lang travels with every search.
 */
public interface WjpSearchRetrofitService {
    @f_2("api/partialSearch.fcgi")
    g_2<List<WJPSearchGSon>> searchRx(@t_2("q") String query, @t_2("lang") String lang);

    @f_2("api/partialSearch.fcgi")
    Call<List<WJPSearchGSon>> search(@t_2("q") String query, @t_2("lang") String lang);
}
