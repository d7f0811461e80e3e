/*
 * Requests the WCN yesterday data with loc, lat and lon together and returns a list of
 * WCNCommonLocalGSon. Retrofit drops any parameter whose argument is null, so callers can pass
 * only one form.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNCommonLocalGSon;

import java.util.List;

import retrofit2.Call;

public interface WcnYesterdayRetrofitService {
    @GET("api/yesterday.cgi")
    Observable<List<WCNCommonLocalGSon>> getYesterdayRx(@Query("loc") String loc, @Query("lat") String lat, @Query("lon") String lon);

    @GET("api/yesterday.cgi")
    Call<List<WCNCommonLocalGSon>> getYesterday(@Query("loc") String loc, @Query("lat") String lat, @Query("lon") String lon);
}
