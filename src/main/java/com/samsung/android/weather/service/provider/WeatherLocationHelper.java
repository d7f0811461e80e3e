/*
 * Finds the device location and turns it into a current-location WeatherInfo for registered
 * ILocationServiceCallback listeners. requestLocationUpdate checks the network and then starts
 * updates through WeatherLocationManager, which reports fixes to mLocationListener. A fix, which
 * debug coordinates may replace, is sent to RequestManager.getLocalWeather.
 * mCurrentLocationListenerRx then keys the answer as "cityId:current", stores it if
 * mAddCityAfterDetect is set, and broadcasts it. Without a fix, the stored current city is queried
 * instead, and failures such as 202 or 205 are broadcast as errors.
 */
package com.samsung.android.weather.service.provider;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.WeatherDebug;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.network.RequestManager;
import com.samsung.android.weather.service.location.WeatherLocationManager;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import java.util.HashMap;

class WeatherLocationHelper extends AbsBroadcastable<WeatherLocationHelper.ILocationServiceCallback> {
    private Context mContext = null;
    private WeatherLocationManager mLocationManager = null;
    private DBRetriever mCP = null;
    private volatile static WeatherLocationHelper mInstance;
    /**
     * Written by requestLocationUpdate and cleared by cancel, and read only when a weather
     * response arrives. It therefore reflects the latest request, not necessarily the one that
     * produced the response.
     */
    private boolean mAddCityAfterDetect;

    /**
     * Receives fixes from WeatherLocationManager. A null location falls back to the stored current
     * city, and if no such city exists, listeners get error 202.
     */
    protected LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(final Location location) {
            if (location != null) {
                SLog.d("", "detect current location");
                // Passes 1 to DBRetrieverUtil.updateLocationService on a real fix, and 0 when the
                // fix is null.
                DBRetrieverUtil.updateLocationService(mContext, 1);
                HashMap<String, String> debugMap = WeatherDebug.getDebugLocation();
                String lon = null;
                String lat = null;
                // Debug coordinates replace the fix only when both lon and lat are non-empty; for
                // example, lon "127.0" and lat "37.5" make the request use 37.5, 127.0.
                // Non-numeric text makes Double.parseDouble throw NumberFormatException.
                if (debugMap != null) {
                    lon = debugMap.get("lon");
                    lat = debugMap.get("lat");
                    if (!(TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat))) {
                        location.setLongitude(Double.parseDouble(lon));
                        location.setLatitude(Double.parseDouble(lat));
                    }
                }
                // Latitude comes first, matching the getCurrentLocation(double lat, double lon)
                // overload.
                getCurrentLocation(location.getLatitude(), location.getLongitude());
            } else {
                SLog.d("", "location is empty");
                DBRetrieverUtil.updateLocationService(mContext, 0);
                if (!getCurrentLocation()) {
                    broadcastErrorResponse(202);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Field initialisers run before this body, so mLocationListener already exists when it is
     * registered with the shared WeatherLocationManager.
     */
    protected WeatherLocationHelper(Context context) {
        mContext = context;
        mLocationManager = WeatherLocationManager.getInstance(context);
        mLocationManager.registerCallback(mLocationListener);
        mCP = DBRetriever.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept.
     */
    public static WeatherLocationHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WeatherLocationHelper.class) {
                if (mInstance == null) {
                    mInstance = new WeatherLocationHelper(context);
                }
            }
        }
        return mInstance;
    }

    protected IRequestManager.RequestListener mCurrentLocationListenerRx = new IRequestManager.RequestListener() {

        @Override
        public void onError(int errcode) {
            broadcastErrorResponse(errcode);
        }

        @Override
        public void onResponse(Bundle response) {
            SettingInfo sInfo = mCP.getSettingInfo();
            // A setting of 0 for the location-use popup turns every successful response into error
            // 202, and nothing is stored.
            if (sInfo.getShowUseLocationPopup() == 0) {
                onError(202);
                return;
            }

            WeatherInfo info = (WeatherInfo) RetrieverData.DATA.unpackData(response, WeatherInfo.class);
            // Rekeying makes the result the current-location entry, which is the same key
            // getCurrentLocation() looks up.
            info.setKey("cityId:current");
            int result = addCurrentLocation(info);
            // 1 means success from addCurrentLocation. Any other value, such as a database error
            // code, is broadcast as the error.
            if (1 == result) {
                broadcastResponse(info);
            } else {
                SLog.d("", " * database error : " + result);
                broadcastErrorResponse(result);
            }
        }
    };

    /**
     * beginBroadcast and finishBroadcast bracket the walk over getActives. If one callback throws,
     * the remaining callbacks are skipped, but finishBroadcast still runs in its own try.
     */
    protected void broadcastResponse(WeatherInfo info) {
        try {
            beginBroadcast();

            for (ILocationServiceCallback callback : getActives()) {
                callback.onResponse(info);
            }

        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        try {
            finishBroadcast();
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Same bracketing as broadcastResponse, delivering errcode to each active callback.
     */
    protected void broadcastErrorResponse(int errcode) {
        try {
            beginBroadcast();

            for (ILocationServiceCallback callback : getActives()) {
                callback.onError(errcode);
            }

        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        try {
            finishBroadcast();
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
    }

    protected boolean checkNetworkState(Context context) {
        if (!DeviceUtil.checkNetworkConnected(context)) {
            return false;
        }
        return true;
    }

    /**
     * Returns false only when both the GPS and the network providers are disabled.
     */
    protected boolean checkProviderState(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return false;
        }
        return true;
    }

    /**
     * Writes the location-services flag back into the stored settings. A null SettingInfo is
     * logged and nothing is written.
     */
    protected void updateLocationService(int useLocation) {
        SettingInfo sInfo = mCP.getSettingInfo();
        if (sInfo != null) {
            sInfo.setLocationServices(useLocation);
            mCP.setSettingInfo(sInfo);
        } else {
            SLog.e("", "Setting information is null!");
        }
    }

    private boolean requestLocation() {
        return mLocationManager.requestLocationUpdates(mContext);
    }

    /**
     * Without mAddCityAfterDetect nothing is stored, and 1 is returned so the response is still
     * broadcast. After a successful add, a local broadcast carries the new city count, limited to
     * the configured service package.
     */
    private int addCurrentLocation(WeatherInfo info) {
        if (mAddCityAfterDetect == true) {
            int result = mCP.addCity(info);
            if (1 == result) {
                final Intent takenIntent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_TAKEN_TIME_FOR_GET_LOCATION");
                takenIntent.putExtra("citycount", mCP.getCityCount());
                takenIntent.setPackage(WeatherSDKCommon.getConfig().getServicePackage());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(takenIntent);
            }

            return result;
        }
        return 1;
    }

    /**
     * Returns false when no "cityId:current" city is stored. Otherwise it queries by the stored
     * coordinates, or by the stored location value when either coordinate is empty. True means
     * only that a request was issued.
     */
    private boolean getCurrentLocation() {
        if (mCP.isExistingCity("cityId:current") == false)
            return false;

        BaseInfo curLocation = mCP.getCity("cityId:current", false);
        String language = DeviceUtil.getAPILanguage(mContext);

        IRequestManager reqManager = RequestManager.getInstance();
        if (TextUtils.isEmpty(curLocation.getLatitude()) || TextUtils.isEmpty(curLocation.getLongitude()))
            reqManager.getLocalWeather(curLocation.getLocation(), language, mCurrentLocationListenerRx);
        else
            reqManager.getLocalWeather(mContext, curLocation.getLatitude(), curLocation.getLongitude(), language, mCurrentLocationListenerRx);
        return true;
    }

    /**
     * The coordinates are sent as strings; for example, 37.5 becomes "37.5".
     */
    private void getCurrentLocation(double lat, double lon) {
        String language = DeviceUtil.getAPILanguage(mContext);
        IRequestManager reqManager = RequestManager.getInstance();
        reqManager.getLocalWeather(mContext, String.valueOf(lat), String.valueOf(lon), language, mCurrentLocationListenerRx);
    }

    /**
     * The add flag is cleared before updates stop, so a response already in flight is broadcast
     * without being added.
     */
    public void cancel(){
        this.mAddCityAfterDetect = false;
        if(mLocationManager != null)
            mLocationManager.disableLocationUpdates();
    }

    /**
     * Returns 200 when a request was started. It returns 205 when there is no network, and 202
     * when neither a fresh fix nor a stored current city could be used; both error codes are also
     * broadcast. For example, with the network up, requestLocation false and no stored city:
     * location services are set to 0, and 202 is broadcast and returned.
     */
    public int requestLocationUpdate(Context context, boolean addCityAfterDetect) {

        int error;

        if (!checkNetworkState(context)) {
            updateLocationService(0);
            error = 205;
        } else {

            // Set only on the network path; on 205 the previous value stays.
            mAddCityAfterDetect = addCityAfterDetect;

            if (requestLocation()) {
                return 200;
            }

            // Updates could not start, so location services are recorded as off before trying the
            // stored-city fallback.
            updateLocationService(0);

            if (getCurrentLocation()) {
                return 200;
            }

            error = 202;
        }

        broadcastErrorResponse(error);
        return error;
    }

    /**
     * onResponse receives the current-location WeatherInfo. onError receives 202, 205,
     * RequestManager error codes or database results other than 1.
     */
    interface ILocationServiceCallback {

        void onResponse(WeatherInfo response);

        void onError(int errcode);
    }
}
