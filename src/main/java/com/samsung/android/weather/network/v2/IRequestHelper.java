/*
 * Defines the request contract that a weather backend implements: every call returns an RxJava
 * Observable of parsed info objects, and HUARequestHelper is one implementation. Brief and local
 * weather each come in single-item and list variants. The coordinate-based variants take a Context
 * and a way argument alongside the city value.
 */
package com.samsung.android.weather.network.v2;

import android.content.Context;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

import io.reactivex.Observable;

public interface IRequestHelper {
    /**
     * String tag constants shared by implementers. Most hold their own name, while TAG_UPDATECHECK
     * and TAG_MARKERINFO carry a TAG_ prefix in their value.
     */
    String TAG_GEOPOSITION = "GEOPOSITION";
    String TAG_SEARCH = "SEARCH";
    String TAG_REPORT = "REPORTWRONGCITY";
    String TAG_AUTOCOMPLETE = "AUTOCOMPLETE";
    String TAG_LOCALWEATHER = "LOCALWEATHER";
    String TAG_LOCALWEATHERLIST = "LOCALWEATHERLIST";
    String TAG_NEXT = "NEXT";
    String TAG_BROADCAST = "BROADCAST";
    String TAG_THEMELIST = "THEMELIST";
    String TAG_UPDATECHECK = "TAG_UPDATECHECK";
    String TAG_YESTERDAYWEATHER = "YESTERDAYWEATHER";
    String TAG_MAPINFO = "MAPINFO";
    String TAG_THEMEMAPINFO = "THEMEMAPINFO";
    String TAG_MARKERINFO = "TAG_MARKERINFO";
    String TAG_AIR_QUALITY = "AIR_QUALITY";

    Observable<List<AirQualityInfo>> getAirQuality();

    Observable<List<SearchInfo>> getAutoComplete(String queryWord, String suggestType);

    Observable<BriefInfo> getBriefWeather(Context context, String way, String barcode, String optArgs0);

    /**
     * List variant of getBriefWeather: one result per location key, delivered together as a single
     * list.
     */
    Observable<List<BriefInfo>> getBriefWeather(List<String> key, String optArgs0);


    /**
     * Resolves a location from way and barcode before fetching full weather; the key-based variant
     * below skips that lookup.
     */
    Observable<WeatherInfo> getLocalWeather(Context context, String way, String barcode, String optArgs0);

    Observable<WeatherInfo> getLocalWeather(String key, String optArgs0);

    Observable<List<WeatherInfo>> getLocalWeather(List<String> key, String optArgs0);

    Observable<List<RecommendInfo>> getRecommendedCities();

    Observable<List<SearchInfo>> getSearch(String queryWord, String suggestType);

    Observable<List<ThemeInfo>> getThemeList(String type, String language, String query, String optional);

    Observable<List<BriefInfo>> getThemeMapData();

    Observable<List<BriefInfo>> getTopCities(List<String> cities, String optArgs0, int height);

    Observable<List<BroadCastInfo>> getVideo();

    /**
     * Parameter names here differ from those in HUARequestHelper. Arguments bind by position, so
     * only the order of the six strings matters.
     */
    Observable<ReportWrongCityInfo> reportWrongCity(String locationName, String latlngs, String comments,
                                                    String channel, String eventDate, String errorText);
}
