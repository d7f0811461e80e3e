/*
 * Gets a single fix from the device's extended location service, choosing between two mechanisms
 * by the value of Sep.Build.getSemInt(), and arms the 40 s fallback timer. At or below 2403, the
 * request carries a PendingIntent that comes back as a broadcast to mReceiver, matched by a fixed
 * id and a random token held by the instance. Above 2403, a SemLocationListener receives the fix
 * directly. Either way the fix goes to the stored listener, and removeUpdates undoes whichever
 * mechanism the same version check selects.
 */
package com.samsung.android.weather.service.location.requester;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.Build;

import com.samsung.android.location.SemLocationListener;
import com.samsung.android.location.SemLocationManager;
import com.samsung.android.weather.common.base.sep.Sep;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.location.IWeatherLocationListener;
import com.samsung.android.weather.service.location.LocationConstants;

import java.util.UUID;

class SLocationRequester extends LocationRequester {
    /**
     * Inside this class the name refers to this field; the base timer task still uses the platform
     * manager to read cached fixes.
     */
    private com.samsung.android.location.SemLocationManager locationManager;
    private int SLOCATION_ID = 14745;
    private String SLOCATION_ACTION = "com.sec.android.daemonapp.slocation.response";
    /**
     * Random for each instance, so mReceiver ignores a response broadcast that carries another
     * requester's token.
     */
    private final String mRequestToken = UUID.randomUUID().toString();

    protected SLocationRequester(Context context) {

        super(context);
        SLog.d("WeatherLocation", " * SLocation");
        locationManager = (SemLocationManager)context.getSystemService("sec_location");
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(SLOCATION_ACTION))
            {
                int id = intent.getIntExtra("id", -1);
                String token = intent.getStringExtra("token");
                if(SLOCATION_ID == id && mRequestToken.equals(token)) {
                    Location location = (Location)intent.getExtras().get("currentlocation");
                    // A null location is logged and still passed on, so the listener ends the
                    // request with no fix.
                    if(null == location ){
                        SLog.d("WeatherLocation", " * Invalid Location :: SLocation");
                    }

                    if(mListener != null)
                        mListener.onLocationChanged(location);
                }
            }
        }
    };
    private void requestSingleUpdate(Context context) {
        Intent i = new Intent(SLOCATION_ACTION);
        i.setPackage(context.getPackageName());
        i.putExtra("id", SLOCATION_ID);
        i.putExtra("token", mRequestToken);
        // The location service adds the fix to this intent, so from API 31 it must be mutable.
        PendingIntent pi = PendingIntent.getBroadcast(context,SLOCATION_ID, i,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // Registered on each request. removeSingleUpdate unregisters it and logs the
        // IllegalArgumentException thrown when it is not registered.
        // The answer comes from the location service's process, so the receiver is exported; from
        // API 33 that has to be said.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReceiver, new IntentFilter(SLOCATION_ACTION), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, new IntentFilter(SLOCATION_ACTION));
        }

        locationManager.requestSingleLocation(LocationConstants.MAX_DISTANCE, 40000, false, pi);
    }

    private void removeSingleUpdate() {

        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            SLog.e("", ""+ e.getLocalizedMessage());
        }
    }


    /**
     * Used above version 2403; removeSignleLocationUpdate detaches this same object.
     */
    SemLocationListener mSemLocationListener = new SemLocationListener() {
        @Override
        public void onLocationAvailable(Location[] locations) {

        }

        @Override
        public void onLocationChanged(Location location, Address address) {

            if(mListener != null)
                mListener.onLocationChanged(location);
        }
    };

    private void requestSingleUpdate (int distnce, int minTime, SemLocationListener listener) {
        locationManager.requestSingleLocation(distnce, minTime, false,listener);
    }

    private void removeSignleLocationUpdate() {
        locationManager.removeLocationUpdates(mSemLocationListener);
    }

    @Override
    public TYPE getType() {
        return TYPE.REQUEST_SLOCATION;
    }

    @Override
    public void removeUpdates() {
        // Repeats the version check from requestLocationUpdates, so the mechanism that was started
        // is the one undone; without support nothing was registered, and only the timer and
        // listener are cleared.
        if(DeviceUtil.isSLocationSupport(mContext)) {
            if (Sep.Build.getSemInt() <= 2403) {
                removeSingleUpdate();
            } else {
                removeSignleLocationUpdate();
            }
        }
        stopTimer();
        super.removeUpdates();
    }

    @Override
    public void requestLocationUpdates(Context context, IWeatherLocationListener listener) {
        super.requestLocationUpdates(context, listener);

        // With a null context or listener nothing is requested and no timer starts, though super
        // has already stored the listener argument.
        if (null != context && null != listener) {
            stopTimer();
            if(DeviceUtil.isSLocationSupport(context)) {

                if(Sep.Build.getSemInt() <= 2403){
                    requestSingleUpdate(context);
                } else {
                    requestSingleUpdate(Sep.Build.getSemInt() <= 2502 ? LocationConstants.MAX_DISTANCE : 0,
                            40000, mSemLocationListener);
                }
            }
            // The timer starts even when extended location is unsupported, so the request then
            // ends after 40 s through the cached-fix fallback or onTimerExpired.
            startTimer(40000L);
        } else {
            SLog.e("", (null == context ? " * null context" : " * null listener"));
        }
    }


}
