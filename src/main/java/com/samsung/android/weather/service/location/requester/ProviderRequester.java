/*
 * Asks for a single update from the network provider and then from GPS, each only when enabled and
 * delivered on the main looper, and arms the fallback timer. If both providers are enabled, both
 * single updates stay registered. The GPS request then replaces the 15 s network timer with a 40 s
 * one and makes GPS the current provider.
 */
package com.samsung.android.weather.service.location.requester;

import android.content.Context;
import android.location.LocationManager;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;

class ProviderRequester extends LocationRequester {
    protected ProviderRequester(Context context) {
        super(context);
        SLog.d("WeatherLocation", "* Provider");
    }

    @Override
    public TYPE getType() {
        return TYPE.REQUEST_PROVIDER;
    }

    @Override
    public void removeUpdates() {
        stopTimer();
        if(null != locationManager) {
            // Runs before super.removeUpdates clears mListener, since the platform needs the same
            // listener object to remove it.
            locationManager.removeUpdates(mListener);
        }

        super.removeUpdates();
    }

    @Override
    public void requestLocationUpdates(Context context,
                                       IWeatherLocationListener listener) {
        super.requestLocationUpdates(context, listener);

        // If neither provider is enabled, no update or timer is started, so the listener gets no
        // callback.
        if(null != locationManager && locationManager.isProviderEnabled (LocationManager.NETWORK_PROVIDER)){
            SLog.d("WeatherLocation", "requestLocationUpdates : LocationManager.NETWORK_PROVIDER");
            setCurrentProvider(LocationManager.NETWORK_PROVIDER);
            stopTimer();
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mListener, this.mContext.getMainLooper());
            startTimer(15000L);
        } else {
            SLog.d("WeatherLocation", "requestLocationUpdates : NLP is unavailable");
        }

        if(null != locationManager &&locationManager.isProviderEnabled (LocationManager.GPS_PROVIDER)){
            SLog.d("WeatherLocation", "requestLocationUpdates : LocationManager.GPS_PROVIDER");
            setCurrentProvider(LocationManager.GPS_PROVIDER);
            stopTimer();
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mListener, this.mContext.getMainLooper());
            startTimer(40000L);
        } else {
            SLog.d("WeatherLocation", "requestLocationUpdates : GPS is unavailable");
        }
    }

}
