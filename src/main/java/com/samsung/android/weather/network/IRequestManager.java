package com.samsung.android.weather.network;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Weather requests of one network plugin (RequestManager, or the Volley-based RequestManagerV1).
 * Each result comes back to the listener as a Bundle packed by RetrieverData, or as an error code.
 */
public interface IRequestManager {

    interface RequestListener {
        void onResponse(Bundle bundle);

        void onError(int error);
    }

    void getLocalWeather(Context context, String cityNo, String nGeoInfo, String brief, RequestListener listener);

    void getLocalWeather(String cityNo, String geoInfo, RequestListener listener);

    void getLocalWeather(List<String> cityNoList, String geoInfo, RequestListener listener);

    void search(String query, String fragments, RequestListener listener);

    void getAutoComplete(String query, String queryInput, RequestListener listener);

    void getBriefData(List<String> cityNoList, String withVideo, int withAccesibility, RequestListener listener);

    void getMarkerData(List<String> cityNoList, String withVideo, RequestListener listener);

    void getGeoMarkerData(Context context, String latitude, String longitude, String withVideo, RequestListener listener);

    void getThemeCategories(String category, String imgSize, String downSize, String autoRotate, RequestListener listener);

    void getWeatherBroadcast(RequestListener listener);

    void getRecommendedCities(RequestListener listener);

    void sendReportWrongCity(String searchCityNo, String searchWrongLatLng, String searchWrongCityName,
                             String searchWrongCityCountryName, String wrongLat, String wrongLng, RequestListener listener);

    void checkAppsUpdate(Context context, RequestListener listener);

    String getNetworkAPIVersion();
}
