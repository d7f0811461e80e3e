/*
 * Runs one location request at a time for the weather service and passes each outcome to the
 * registered LocationListener objects. A caller gets the shared instance and calls
 * requestLocationUpdates. That method checks the fine-location permission and the device location
 * check, then hands the inner listener to the requester obtained from LocationRequesterFactory.
 * The requester reports back through that inner listener. A fix, a disabled or out-of-service
 * provider, or a timer expiry each stops the request through clean() and then broadcasts the
 * location, or null, to every active listener. The start time stored by requestLocationUpdates
 * lets each logged fix report how long it took.
 */
package com.samsung.android.weather.service.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.requester.LocationRequester;
import com.samsung.android.weather.service.location.requester.LocationRequesterFactory;

import java.util.concurrent.TimeUnit;

public class WeatherLocationManager extends AbsBroadcastable<LocationListener> {

    private static final String LOG_TAG = "WLM_v4";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile WeatherLocationManager mInstance = null;

    /**
     * Wall-clock milliseconds when the last request started; displayLocationLog subtracts it to
     * get the time to fix.
     */
    private long mElapsedTime = 0;
    private LocationRequester mRequester;

    protected WeatherLocationManager(Context context) {
        mRequester = LocationRequesterFactory.getInstance(context);
    }

    /**
     * Logs the fix and sends a local broadcast with the elapsed time in whole seconds and the
     * accuracy; a null location sends nothing. For example, a request started at 1000 ms and a fix
     * at 13500 ms gives 12500 ms, which is sent as 12 because toSeconds truncates.
     */
    private void displayLocationLog(String from, Location location) {
        if (null == location) {
            return;
        }

        long curTime = System.currentTimeMillis();
        long takenTime = curTime - mElapsedTime;

        float accuracy = location.getAccuracy();

        SLog.d(LOG_TAG, "======== " + from + " ========= ");
        SLog.d(LOG_TAG, "   * provider : " + location.getProvider());
        SLog.d(LOG_TAG, "   * time : " + location.getTime());
        SLog.d(LOG_TAG, "   * real nano time : " + location.getElapsedRealtimeNanos());
        SLog.d(LOG_TAG, "   * taken time (ms) : " + takenTime);
        // Only eng builds log the full Location text; other builds log just the accuracy.
        if (Build.TYPE.equals("eng")) {
            SLog.d(LOG_TAG, "   * desc : " + location.toString());
        } else {
            SLog.d(LOG_TAG, "   * accuracy : " + accuracy);
        }

        Intent intent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_TAKEN_TIME_FOR_GET_LOCATION");
        intent.putExtra("taken time", (int) TimeUnit.MILLISECONDS.toSeconds(takenTime));
        intent.putExtra("accuracy", accuracy);
        String packageName = WeatherSDKCommon.getConfig().getServicePackage();
        intent.setPackage(packageName);
        LocalBroadcastManager.getInstance(mRequester.getContext()).sendBroadcast(intent);

    }

    /**
     * The one listener handed to the requester. Ending callbacks call clean() before broadcasting,
     * so the requester's updates and timer are removed before the listeners run.
     */
    @SuppressWarnings("WeakerAccess")
    protected IWeatherLocationListener locationListener = new IWeatherLocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            displayLocationLog(" * location listerner :: onLocationChanged", location);
            clean();
            broadcastLocationChange(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            SLog.d(LOG_TAG, " * location listerner :: onProviderDisabled : " + provider);
            clean();
            broadcastLocationChange(null);
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Does not end the request; the pending update and its timer stay active.
            SLog.d(LOG_TAG, " * location listerner::onProviderEnabled : " +provider);
            broadcastProviderEnabled(provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            SLog.d(LOG_TAG, " * location listerner::onStatusChanged p : " + provider + " s : "+status);
            // An out-of-service status is handled like a disabled provider and ends the request
            // with a null location; other statuses are passed on unchanged.
            if (status == LocationProvider.OUT_OF_SERVICE) {
                onProviderDisabled(provider);
            } else {
                broadcastStatusChange(provider, status, extras);
            }
        }

        @Override
        public void onPendingTimerExpired(String provider) {
            // Not used
        }

        @Override
        public void onTimerExpired(String lastLocationProvider) {
            SLog.d(LOG_TAG, " * location listerner::onTimerExpired : " + mRequester.getType());
            // ignore lastLocationProvider, use always null for location manager
            clean();
            broadcastLocationChange(null);
        }
    };

    /**
     * Only the first call's context builds the requester; contexts passed in later calls are
     * ignored.
     */
    public static WeatherLocationManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized(WeatherLocationManager.class) {
                if (mInstance == null) {
                    mInstance = new WeatherLocationManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Notifies each active listener between beginBroadcast and finishBroadcast; an Exception
     * thrown while doing so is logged and not rethrown.
     */
    protected void broadcastLocationChange(Location location) {
        try {
            beginBroadcast();
            LocationListener item;
            for(Object activeItem : getActives()) {
                item = (LocationListener) activeItem;
                item.onLocationChanged(location);
            }
            finishBroadcast();
        } catch (Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    protected void broadcastProviderDisabled(String provider) {
        try {
            beginBroadcast();
            LocationListener item;
            for(Object activeItem : getActives()) {
                item = (LocationListener) activeItem;
                item.onProviderDisabled(provider);
            }
            finishBroadcast();
        } catch (Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    protected void broadcastProviderEnabled(String provider) {
        try {
            beginBroadcast();
            LocationListener item;
            for(Object activeItem : getActives()) {
                item = (LocationListener) activeItem;
                item.onProviderEnabled(provider);
            }
            finishBroadcast();
        } catch (Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    protected void broadcastStatusChange(String provider, int status, Bundle extras) {
        try {
            beginBroadcast();
            LocationListener item;
            for(Object activeItem : getActives()) {
                item = (LocationListener) activeItem;
                item.onStatusChanged(provider, status, extras);
            }
            finishBroadcast();
        } catch (Exception e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
    }

    /**
     * Called by each ending callback of the inner listener as well as by outside callers.
     */
    public void clean() {
        SLog.d(LOG_TAG, "clean");
        disableLocationUpdates();
    }

    public void disableLocationUpdates() {
        mRequester.removeUpdates();
    }

    /**
     * Returns false without contacting the requester when the fine-location permission is denied
     * or the location check reports an unusable service; otherwise it starts the request and
     * returns true. The fix itself arrives later through the broadcast methods, not through the
     * return value.
     */
    public boolean requestLocationUpdates(Context context) {
        SLog.d(LOG_TAG, " * location request : " + mRequester.getType());
        // Set before the checks, so a refused request still resets the start time.
        mElapsedTime = System.currentTimeMillis();

        // Runtime permissions exist only above Lollipop MR1, so older versions skip this check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && PackageManager
                .PERMISSION_DENIED == context
                .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            SLog.e(LOG_TAG, " * location permission not granted");
            return false;
        }

        // 3001 and 3003 mean the location service can't be used
        int locationCheck = DeviceUtil.getLocationCheck(context);
        if (locationCheck == 3001 || locationCheck == 3003) {
            SLog.e(LOG_TAG, " * unabilable location service");
            return false;
        }
        mRequester.requestLocationUpdates(context, locationListener);
        return true;
    }

}
