/*
 * Reads the theme list for a category, optionally narrowed to a region, and the category list
 * alone, each offered in Call and Observable form.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeGSon;

import java.util.List;

import retrofit2.Call;

public interface WniThemeRetrofitService {
    @GET("api_v2/themelist.cgi")
    Call<List<WNIThemeGSon>> getThemeList(@Query("category") String category);

    /**
     * A null region makes Retrofit omit that query, which gives the same request as the
     * one-argument overload.
     */
    @GET("api_v2/themelist.cgi")
    Call<List<WNIThemeGSon>> getThemeList(@Query("category") String category, @Query("region") String region);

    @GET("api_v2/themelist.cgi?categoryonly=1")
    Call<WNIThemeCategoriesGSon> getThemeCategories();

    @GET("api_v2/themelist.cgi")
    Observable<List<WNIThemeGSon>> getThemeListRx(@Query("category") String category);

    @GET("api_v2/themelist.cgi")
    Observable<List<WNIThemeGSon>> getThemeListRx(@Query("category") String category, @Query("region") String region);

    @GET("api_v2/themelist.cgi?categoryonly=1")
    Observable<WNIThemeCategoriesGSon> getThemeCategoriesRx();
}
