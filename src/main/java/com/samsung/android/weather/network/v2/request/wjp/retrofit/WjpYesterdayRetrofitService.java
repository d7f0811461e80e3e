/*
 * Requests WJP yesterday data with loc, lat and lon together, returning a list of
 * WJPCommonLocalGSon. Retrofit drops any parameter passed as null, so callers may supply only one
 * form.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;


import java.util.List;

import retrofit2.Call;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

public interface WjpYesterdayRetrofitService {
    @GET("api/yesterday.cgi")
    Observable<List<WJPCommonLocalGSon>> getYesterdayRx(@Query("loc") String loc, @Query("lat") String lat, @Query("lon") String lon);

    @GET("api/yesterday.cgi")
    Call<List<WJPCommonLocalGSon>> getYesterday(@Query("loc") String loc, @Query("lat") String lat, @Query("lon") String lon);
}
