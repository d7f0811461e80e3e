/*
 * Serves the search UI by sending asynchronous requests through a network retriever and
 * synchronous lookups through a database retriever. Each asynchronous request builds an
 * IWeatherCallback.Stub whose filter names one request type and forwards matching result Bundles
 * to a caller-supplied IResponse. Errors use that same onResponse path, with the error string
 * added under "error". The search, local-weather and current-location callbacks unregister
 * themselves on their first matching result or error. The auto-complete callback keeps forwarding
 * results until unregisterAutoCompleteCallback. Each field holds only the most recently built
 * stub, so starting a new request of a kind replaces the stored reference.
 */
package com.samsung.android.providers.weather.saweather.ui.search;

import android.os.Bundle;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

class WeatherSearchDataController
{
    /**
     * Bundle key for the error text; the callbacks below write the same literal "error", so
     * receivers can test for this key to tell a failure from a result.
     */
    public static final String EXTRA_ERROR = "error";
    
    private static final String LOG_TAG = "SEARCH";
    
    /**
     * Long-lived listener that stays registered across many getAutoComplete calls until
     * unregisterAutoCompleteCallback.
     */
    private IWeatherCallback.Stub mAutoCompleteCallback;
    
    private IWeatherCallback.Stub mCurrentLocationCallback;
    
    /**
     * Answers city and settings queries synchronously.
     */
    private DBRetriever mContentProvider;
    
    /**
     * Runs the network requests and holds the registered callbacks.
     */
    private InternalNetworkRetriever mForecastProvider;
    
    private IWeatherCallback.Stub mLocalWeatherCallback;
    
    private IWeatherCallback.Stub mServiceCallback;
    
    public WeatherSearchDataController(final InternalNetworkRetriever mForecastProvider, final DBRetriever mContentProvider) {
        mServiceCallback = null;
        mLocalWeatherCallback = null;
        mAutoCompleteCallback = null;
        mCurrentLocationCallback = null;
        this.mForecastProvider = mForecastProvider;
        this.mContentProvider = mContentProvider;
    }
    
    /**
     * The filter asks for CURRENTLOC, and both handlers check the type again from the bundle,
     * ignoring any other type. The first matching result or error unregisters the stub, so each
     * fetch delivers at most one Bundle.
     */
    private void setCurrentLocationCallback(final IResponse response) {
        mCurrentLocationCallback = new IWeatherCallback.Stub() {
            @Override
            public WeatherCallbackFilter getFilter() {
                final WeatherCallbackFilter weatherCallbackFilter = new WeatherCallbackFilter();
                weatherCallbackFilter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
                return weatherCallbackFilter;
            }
            
            @Override
            public void onError(final String error, final Bundle bundle) {
                final int type = new RetrieverData(bundle).getType();
                SLog.d("SEARCH", "mCurrentLocationCallback] onErrorResponse > " + error);
                if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
                    mForecastProvider.unregisterCallback(mCurrentLocationCallback);
                    // The error string is stored in the same bundle that is forwarded, so the
                    // receiver gets the retriever's data plus the failure text.
                    bundle.putString("error", error);
                    response.onResponse(bundle);
                }
            }
            
            @Override
            public void onResponse(final Bundle bundle) {
                final int type = new RetrieverData(bundle).getType();
                SLog.d("SEARCH", "mCurrentLocationCallback] onResponse > " + type);
                if (type == WeatherDataServiceConstant.TYPE.CURRENTLOC.ordinal()) {
                    mForecastProvider.unregisterCallback(mCurrentLocationCallback);
                    response.onResponse(bundle);
                }
            }
        };
    }
    
    /**
     * The filter registers SEARCH, but both handlers also accept THEMELIST bundles, so a
     * theme-list result completes a search request just the same. Either way the stub unregisters
     * itself after forwarding.
     */
    private void setServiceCallback(final IResponse response) {
        mServiceCallback = new IWeatherCallback.Stub() {
            @Override
            public WeatherCallbackFilter getFilter() {
                final WeatherCallbackFilter weatherCallbackFilter = new WeatherCallbackFilter();
                weatherCallbackFilter.addType(WeatherDataServiceConstant.TYPE.SEARCH);
                return weatherCallbackFilter;
            }
            
            @Override
            public void onError(final String error, final Bundle bundle) {
                final int type = new RetrieverData(bundle).getType();
                SLog.d("SEARCH", "setServiceCallback] onErrorResponse > " + error);
                if (type == WeatherDataServiceConstant.TYPE.SEARCH.ordinal() || type == WeatherDataServiceConstant.TYPE.THEMELIST.ordinal()) {
                    mForecastProvider.unregisterCallback(mServiceCallback);
                    bundle.putString("error", error);
                    response.onResponse(bundle);
                }
            }
            
            @Override
            public void onResponse(final Bundle bundle) {
                final int type = new RetrieverData(bundle).getType();
                SLog.d("SEARCH", "setServiceCallback] onResponse > " + type);
                if (type == WeatherDataServiceConstant.TYPE.SEARCH.ordinal() || type == WeatherDataServiceConstant.TYPE.THEMELIST.ordinal()) {
                    mForecastProvider.unregisterCallback(mServiceCallback);
                    response.onResponse(bundle);
                }
            }
        };
    }
    
    /**
     * Unregisters the current search stub so a pending result is no longer forwarded. The field
     * itself is kept.
     */
    public void cancelServiceRequest() {
        SLog.d("SEARCH", "cancelServiceRequest]");
        mForecastProvider.unregisterCallback(mServiceCallback);
    }
    
    /**
     * Builds a fresh current-location stub for this response, starts the lookup, then registers
     * the stub.
     */
    public void fetchCurrentLocation(final IResponse response) {
        SLog.d("SEARCH", "fetchCurrentLocation]");
        setCurrentLocationCallback(response);
        mForecastProvider.getCurrentLocation(true);
        mForecastProvider.registerCallback(mCurrentLocationCallback);
    }
    
    /**
     * Only starts the request; results reach the caller only through a stub set up earlier by
     * registerAutoCompleteCallback.
     */
    public void getAutoComplete(final String keyword, final String language) {
        mForecastProvider.getAutoComplete(keyword, language);
    }
    
    public int getCityCount() {
        return mContentProvider.getCityCount();
    }
    
    public WeatherInfo getInfo(final String locationKey) {
        return mContentProvider.getCity(locationKey, true);
    }
    
    /**
     * Builds the LOCAL stub and registers it before the request is issued; the stub removes itself
     * after one result or error.
     */
    public void getLocalWeather(final String location, final String language, final IResponse response) {
        SLog.d("SEARCH", "getLocalWeather] location=" + location);
        setLocalWeatherCallback(response);
        mForecastProvider.registerCallback(mLocalWeatherCallback);
        mForecastProvider.getLocalWeather(location, language);
    }
    
    /**
     * Builds a new search stub bound to this response and registers it before starting the search,
     * replacing mServiceCallback.
     */
    public void getSearch(final String keyword, final String language, final IResponse response) {
        setServiceCallback(response);
        mForecastProvider.registerCallback(mServiceCallback);
        mForecastProvider.search(keyword, language);
    }
    
    public SettingInfo getSettingInfo() {
        return mContentProvider.getSettingInfo();
    }
    
    public boolean isExistCity(final String locationKey) {
        return mContentProvider.isExistingCity(locationKey);
    }
    
    /**
     * Unlike the one-shot callbacks, this stub never unregisters itself. Every AUTOCOMPLETE
     * bundle, including errors carrying "error", goes to the same response until
     * unregisterAutoCompleteCallback is called.
     */
    public void registerAutoCompleteCallback(final IResponse response) {
        mAutoCompleteCallback = new IWeatherCallback.Stub() {
            @Override
            public WeatherCallbackFilter getFilter() {
                final WeatherCallbackFilter weatherCallbackFilter = new WeatherCallbackFilter();
                weatherCallbackFilter.addType(WeatherDataServiceConstant.TYPE.AUTOCOMPLETE);
                return weatherCallbackFilter;
            }
            
            @Override
            public void onError(final String error, final Bundle bundle) {
                final int type = new RetrieverData(bundle).getType();
                SLog.d("SEARCH", "registerAutoCompleteCallback] onErrorResponse > " + type + ", " + error);
                if (type == WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal()) {
                    bundle.putString("error", error);
                    response.onResponse(bundle);
                }
            }
            
            @Override
            public void onResponse(final Bundle bundle) {
                final int type = new RetrieverData(bundle).getType();
                SLog.d("SEARCH", "registerAutoCompleteCallback] onResponse > " + type);
                if (type == WeatherDataServiceConstant.TYPE.AUTOCOMPLETE.ordinal()) {
                    response.onResponse(bundle);
                }
            }
        };
        mForecastProvider.registerCallback(mAutoCompleteCallback);
    }
    
    /**
     * Only builds the stub; getLocalWeather registers it.
     */
    public void setLocalWeatherCallback(final IResponse response) {
        mLocalWeatherCallback = new IWeatherCallback.Stub() {
            @Override
            public WeatherCallbackFilter getFilter() {
                final WeatherCallbackFilter weatherCallbackFilter = new WeatherCallbackFilter();
                weatherCallbackFilter.addType(WeatherDataServiceConstant.TYPE.LOCAL);
                return weatherCallbackFilter;
            }
            
            @Override
            public void onError(final String error, final Bundle bundle) {
                final int type = new RetrieverData(bundle).getType();
                SLog.d("SEARCH", "setLocalWeatherCallback] onErrorResponse > " + error + ", " + type);
                if (type == WeatherDataServiceConstant.TYPE.LOCAL.ordinal()) {
                    mForecastProvider.unregisterCallback(mLocalWeatherCallback);
                    bundle.putString("error", error);
                    response.onResponse(bundle);
                }
            }
            
            @Override
            public void onResponse(final Bundle bundle) {
                final int type = new RetrieverData(bundle).getType();
                SLog.d("SEARCH", "setLocalWeatherCallback] onResponse > " + type);
                if (type == WeatherDataServiceConstant.TYPE.LOCAL.ordinal()) {
                    mForecastProvider.unregisterCallback(mLocalWeatherCallback);
                    response.onResponse(bundle);
                }
            }
        };
    }
    
    /**
     * Stops auto-complete delivery and clears the reference; a later registerAutoCompleteCallback
     * builds a new stub.
     */
    public void unregisterAutoCompleteCallback() {
        mForecastProvider.unregisterCallback(mAutoCompleteCallback);
        mAutoCompleteCallback = null;
    }
    
    /**
     * Single receiver for both outcomes; failure bundles carry the EXTRA_ERROR key.
     */
    public interface IResponse
    {
        void onResponse(Bundle bundle);
    }
}
