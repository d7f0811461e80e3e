package com.samsung.android.weather.network.v2.request.wni.retrofit;

import ac.g_2;

import cf.GET;
import cf.Query;

import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;

import java.util.List;

import retrofit2.Call;

/**
 * Takes the same loc key as the weather service and parses into the same WNICommonLocalGSon list.
 */
public interface WniYesterdayRetrofitService {
    @GET("api/yesterday.cgi")
    Call<List<WNICommonLocalGSon>> getYesterday(@Query("loc") String locationKey);

    @GET("api/yesterday.cgi")
    g_2<List<WNICommonLocalGSon>> getYesterdayRx(@Query("loc") String locationKey);
}
