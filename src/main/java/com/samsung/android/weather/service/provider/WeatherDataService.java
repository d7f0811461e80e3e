/*
 * Exposes weather data operations to bound clients through the IWeatherDataService AIDL interface.
 * onBind hands out a single binder stub, and each of its methods forwards its arguments to an
 * InternalNetworkRetriverHelper created in onCreate, passing back the helper's boolean where the
 * interface returns one. Void requests give no direct result. Clients hand IWeatherCallback
 * objects to the helper through registerCallback and unregisterCallback.
 */
package com.samsung.android.weather.service.provider;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

import java.util.List;

public class WeatherDataService extends Service {
    private static final String LOG_TAG = WeatherDataService.class.getSimpleName();
    /**
     * Set in onCreate, and the binder methods use it without a null check; they depend on Android
     * calling onCreate before onBind returns mBinder.
     */
    private InternalNetworkRetriverHelper mForecastHelper = null;

    public WeatherDataService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * AIDL stub methods run on the process's binder threads, so several clients can reach the
     * helper at the same time.
     */
    protected final IWeatherDataService.Stub mBinder = new IWeatherDataService.Stub() {

        @Override
        public void cancel(int requestFlag) {
            mForecastHelper.cancel(requestFlag);
        }

        @Override
        public void getAutoComplete(String query, String language) {
            mForecastHelper.getAutoComplete(query, language);
        }

        @Override
        public void getBriefGeoWeather(String lon, String lat, String language) {
            // Maps to the helper's longitude/latitude overload of getBriefWeather, with longitude
            // passed first.
            mForecastHelper.getBriefWeather(lon, lat, language);
        }

        @Override
        public void getBriefWeather(List<String> cityIds, String language) {
            mForecastHelper.getBriefWeather(cityIds, language);
        }

        @Override
        public boolean getBroadcastData() {
            // The AIDL name getBroadcastData corresponds to the helper's getWeatherBroadcast.
            return mForecastHelper.getWeatherBroadcast();
        }

        @Override
        public void getCurrentLocation(boolean addCityAfterDetect) {
            mForecastHelper.getCurrentLocation(addCityAfterDetect);
        }

        @Override
        public void getGeoPosition(String lon, String lat, String language) {
            mForecastHelper.getGeoPosition(lon, lat, language);
        }

        @Override
        public boolean getLocalWeather(String lon, String lat) {
            return mForecastHelper.getLocalWeather(lon, lat);
        }

        @Override
        public void getLocalWeatherList(List<String> location, String language) {
            mForecastHelper.getLocalWeatherList(location, language);
        }

        @Override
        public void getMarketVersion(String pkg) {
            mForecastHelper.getMarketVersion(pkg);
        }

        @Override
        public boolean getRecommendCities() {
            return mForecastHelper.getRecommendCities();
        }

        @Override
        public void getSearch(String searchStr, String language) {
            // getSearch corresponds to the helper's search method.
            mForecastHelper.search(searchStr, language);
        }

        @Override
        public void getThemeList(String platform, String category, String language) {
            // Theme list requests are served by the helper's getThemeCategories, with platform,
            // category and language passed in that order.
            mForecastHelper.getThemeCategories(platform, category, language);
        }

        @Override
        public boolean getTopCities(List<String> location, String language, int count) {
            return mForecastHelper.getTopCities(location, language, count);
        }

        @Override
        public void notify(int requestFlag, Bundle params) {
            mForecastHelper.notify(requestFlag, params);
        }

        @Override
        public boolean refresh() {
            return mForecastHelper.refresh();
        }

        @Override
        public boolean registerCallback(IWeatherCallback callback) {
            return mForecastHelper.registerCallback(callback);
        }

        @Override
        public void sendReportWrongCity(String key, String reportData, String locationName, String language, String lat, String lon) {
            // Argument order differs from a latitude-first convention: latitude comes before
            // longitude here, after the language.
            mForecastHelper.reportWrongCity(key, reportData, locationName, language, lat, lon);
        }

        @Override
        public boolean unregisterCallback(IWeatherCallback callback) {
            return mForecastHelper.unregisterCallback(callback);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Each onCreate builds a new helper, separate from the InternalNetworkRetriever singleton.
        // The application context ties the helper to the application rather than to this Service
        // instance.
        mForecastHelper = new InternalNetworkRetriverHelper(getApplicationContext(), new InternalNetworkRetriverHelper.ServiceBroadcastable());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
