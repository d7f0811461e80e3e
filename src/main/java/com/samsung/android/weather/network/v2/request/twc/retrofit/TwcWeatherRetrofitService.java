/*
 * Declares Retrofit endpoints that fetch combined weather bundles from the aggcommon API, keyed
 * either by geocode or by place id, for one location or several. Each URL lists the data segments
 * to bundle, separated by ';', with metric units and the partner tag fixed. Full local-weather
 * requests add the hourly forecast and life indices and decode into TWCCommonLocalGSon. Marker
 * requests use a shorter segment list and decode into TWCMarkerDataGSon. Some requests hard-code
 * the index segments, while others take them through the {indices} path value built by
 * TwcLifeIndices.
 */
package com.samsung.android.weather.network.v2.request.twc.retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.samsung.android.weather.network.v2.response.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCMarkerDataGSon;

import java.util.List;

import retrofit2.Call;

public interface TwcWeatherRetrofitService {

    /**
     * The Call form hard-codes all five index segments, so it always requests pollen, golf, run,
     * drive and links data; its Rx counterpart below lets the caller choose.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v2fcsthourly24;v2idxPollenDaypart3" +
            ";v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;v3-links?units=m&par=samsung_widget")
    Call<TWCCommonLocalGSon> getGeoLocalWeather(
            @Query("geocode") String geoCode,
            @Query("language") String language
    );

    /**
     * {indices} is spliced directly after v2fcsthourly24 with no separator of its own, so each
     * segment in the value must begin with ';', as TwcLifeIndices.getLifeIndidcesSet() produces
     * (e.g. ';v2idxPollenDaypart3;v3-links'). An empty string requests only the location,
     * observation, daily and hourly segments.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Observable<TWCCommonLocalGSon> getGeoLocalWeatherRx(
            @Path("indices") String aLifeIndices,
            @Query("geocode") String geoCode,
            @Query("language") String language
    );

    /**
     * Multi forms take the plural geocodes parameter and decode a JSON array into a List, with the
     * same fixed segment list as getGeoLocalWeather.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v2fcsthourly24;v2idxPollenDaypart3" +
            ";v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;v3-links?units=m&par=samsung_widget")
    Call<List<TWCCommonLocalGSon>> getGeoLocalWeatherMulti(
            @Query("geocodes") String geoCodes,
            @Query("language") String language
    );

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v2fcsthourly24;v2idxPollenDaypart3" +
            ";v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;v3-links?units=m&par=samsung_widget")
    Observable<List<TWCCommonLocalGSon>> getGeoLocalWeatherMultiRx(
            @Query("geocodes") String geoCodes,
            @Query("language") String language
    );

    /**
     * Marker requests drop the hourly forecast and every index segment but keep v3-links, giving a
     * shorter segment list decoded into TWCMarkerDataGSon.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Call<TWCMarkerDataGSon> getGeoMarkerData(
            @Query("geocode") String geoCode,
            @Query("language") String language
    );

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Observable<TWCMarkerDataGSon> getGeoMarkerDataRx(
            @Query("geocode") String geoCode,
            @Query("language") String language
    );

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Call<List<TWCMarkerDataGSon>> getGeoMarkerDataMulti(
            @Query("geocodes") String geoCodes,
            @Query("language") String language
    );

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Observable<List<TWCMarkerDataGSon>> getGeoMarkerDataMultiRx(
            @Query("geocodes") String geoCodes,
            @Query("language") String language
    );

    /**
     * Works like the Rx geocode lookup but is keyed by placeid; the indices value follows the same
     * ';'-prefixed rule, and v3-links is fetched only if it appears in that value.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Call<TWCCommonLocalGSon> getLocalWeather(
            @Path("indices") String aLifeIndices,
            @Query("placeid") String placeId,
            @Query("language") String language
    );

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Observable<TWCCommonLocalGSon> getLocalWeatherRx(
            @Path("indices") String aLifeIndices,
            @Query("placeid") String placeId,
            @Query("language") String language
    );

    /**
     * Unlike getLocalWeatherMultiRx, this Call form has no indices parameter and always requests
     * the full index set plus v3-links.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v2fcsthourly24;v2idxPollenDaypart3" +
            ";v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;v3-links?units=m&par=samsung_widget")
    Call<List<TWCCommonLocalGSon>> getLocalWeatherMulti(
            @Query("placeids") String placeIds,
            @Query("language") String language
    );

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Observable<List<TWCCommonLocalGSon>> getLocalWeatherMultiRx(
            @Path("indices") String aLifeIndices,
            @Query("placeids") String placeIds,
            @Query("language") String language
    );

    /**
     * The place-id marker endpoints mirror the geocode ones above, differing only in using placeid
     * or placeids as the key.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Call<TWCMarkerDataGSon> getMarkerData(
            @Query("placeid") String placeId,
            @Query("language") String language
    );

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Call<List<TWCMarkerDataGSon>> getMarkerDataMulti(
            @Query("placeids") String placeIds,
            @Query("language") String language
    );

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Observable<TWCMarkerDataGSon> getMarkerDataRx(
            @Query("placeid") String placeId,
            @Query("language") String language
    );

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current" +
            ";v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Observable<List<TWCMarkerDataGSon>> getMarkerDataMultiRx(
            @Query("placeids") String placeIds,
            @Query("language") String language
    );
}
