/*
 * Base class for the location requesters: it holds the platform LocationManager, the listener of
 * the current request and a one-shot fallback timer. Subclasses call super.requestLocationUpdates
 * to store the listener, start their own request and arm startTimer. When the timer fires while a
 * listener is still stored, the task offers the best recent cached fix or reports onTimerExpired.
 * removeUpdates clears the listener under the same lock the timer task takes, so a task that fires
 * after removal does nothing.
 */
package com.samsung.android.weather.service.location.requester;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;
import com.samsung.android.weather.service.location.LocationConstants;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LocationRequester {

    public enum TYPE {
        REQUEST_NONE,
        REQUEST_PROVIDER,
        REQUEST_CRITERIA,
        REQUEST_FUSED,
        REQUEST_SLOCATION,
    }

    protected Context mContext;
    protected LocationManager locationManager;
    protected IWeatherLocationListener mListener;
    protected Timer updateTimer;
    protected String currentProvider = null;

    public String getCurrentProvider() {
        return currentProvider;
    }
    public void setCurrentProvider(String provider) { currentProvider = provider;}

    /**
     * A null context leaves mContext and locationManager null.
     */
    protected LocationRequester(Context context) {
        if (null == context) {
            SLog.e("", " * null context");
            return;
        }

        mContext = context;
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the most accurate cached fix newer than minTime whose accuracy is within minDistance
     * metres, or null. For example, given two fresh fixes with 50 m and 20 m accuracy, the 20 m
     * one is kept and returned if minDistance is at least 20. A fix older than minTime can be held
     * during the scan, but the final check returns only a fix whose time is at or after minTime.
     */
    private Location getLastBestLocation(int minDistance, long minTime) {
        SLog.d("LB","minDistance : " + minDistance + " minTime : " + minTime);

        List<String> matchingProviders = locationManager.getAllProviders();
        if ( null == matchingProviders || matchingProviders.size() == 0) {
            SLog.d("LB", "There is no available providers");
            return null;
        }

        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;

        for ( String provider : matchingProviders)
        {
            Location location = locationManager.getLastKnownLocation(provider);
            if (null != location) {
                float accuracy = location.getAccuracy();
                long time = location.getTime();
                SLog.d("LB", "provider : " + provider + " accuracy : " + accuracy + " time : " + time);

                // prefer the most accurate recent fix, else the newest stale one
                if (time > minTime && accuracy < bestAccuracy) {
                    bestResult = location;
                    bestAccuracy = accuracy;
                    bestTime = time;
                } else if (time < minTime && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    bestResult = location;
                    bestTime = time;
                }
            }
        }

        SLog.d("LB", "bestTime : " + bestTime + " minTime : " + minTime + " bestAccuracy : " + bestAccuracy + " minDistance : " + minDistance);

        if (bestTime >= minTime && bestAccuracy <= minDistance) {
            SLog.d("LB","bestResult provider : " + bestResult.getProvider() + " accuracy : " + bestResult.getAccuracy() + " time : " + bestResult.getTime());
            return bestResult;
        }
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    public TYPE getType() {
        return TYPE.REQUEST_NONE;
    }

    /**
     * True from startTimer until stopTimer; a timer that has already fired still counts as
     * running, because only stopTimer clears the field.
     */
    public boolean isRunning() {
        return (updateTimer != null);
    }


    public synchronized void removeUpdates(){
        mListener = null;
    }

    public synchronized void requestLocationUpdates(Context context,
                                                    IWeatherLocationListener listener) {
        mListener = listener;
    }

    /**
     * Replaces updateTimer without cancelling an earlier one, which is why the subclasses call
     * stopTimer first. The task runs once, on the Timer's own thread, after timeout milliseconds.
     */
    protected void startTimer(long timeout){
        updateTimer = new Timer();
        updateTimer.schedule(new TimerTask(){

            @Override
            public void run() {
                synchronized(LocationRequester.this){
                    if(mListener != null){
                        // Searches the cache for fixes no older than MAX_TIME whose accuracy is
                        // within MAX_DISTANCE.
                        Location lastKnownLocation = getLastBestLocation(LocationConstants.MAX_DISTANCE,System.currentTimeMillis() - LocationConstants.MAX_TIME);
                        if ( null != lastKnownLocation ) {
                            mListener.onLocationChanged(lastKnownLocation);
                        } else {
                            mListener.onTimerExpired(currentProvider);
                        }
                    }
                }
            }

        }, timeout);
    }

    protected void stopTimer(){
        if(updateTimer != null){
            updateTimer.cancel();
            updateTimer = null;
        }
    }


}
