package com.samsung.android.weather.serviceinterface;

import android.os.Bundle;

import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;

import java.util.List;

/**
 * The weather requests a client makes, either in its own process (InternalNetworkRetriever) or
 * through the bound weather data service (ExternalNetworkRetriever). Answers reach the
 * registered IWeatherCallbacks.
 */
public interface INetworkRetriver {
    boolean registerCallback(IWeatherCallback callback);
    boolean unregisterCallback(IWeatherCallback callback);
    boolean getWeatherBroadcast();
    boolean getRecommendCities();
    boolean getTopCities(List<String> IdList, String language, int periodHour);
    boolean getLocalWeather(String cityID, String language);
    void getLocalWeatherList(List<String> idList, String language);
    void getBriefWeather(List<String> idList, String language);
    void getBriefWeather(String latitude, String longitude, String language);
    void getGeoPosition(String latitude, String longitude, String language);
    void getAutoComplete(String query, String language);
    void search(String query, String language);
    void getCurrentLocation(boolean forceGPS);
    void notify(int cmd, Bundle data);
    boolean refresh();
    void cancel(int type);
    void reportWrongCity(String cityID, String cityName, String state, String country, String email, String language);
    void getThemeCategories(String requestType, String categoryId, String language);
    void getMarketVersion(String packageName);
}
