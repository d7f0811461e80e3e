/*
 * Requests location updates from the network provider, or from GPS when network is disabled, and
 * reports results to the service handler. A fix is sent as message 100 with coordinates, a
 * reverse-geocoded address and the fix time in a Bundle; failures are sent as 200 with no data.
 * startRequestLocation registers this object as the LocationListener and posts a
 * LocationResponseTask timeout on a Handler bound to the calling thread. onLocationChanged clears
 * that handler before reporting, so the timeout fires only if no fix came first. A network timeout
 * tries GPS once and arms a second timeout that reports 200; updates keep arriving until
 * stopRequestLocation removes the listener.
 */
package com.samsung.android.providers.findmyphone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SAFMDLocationHelper implements LocationListener {
    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 5; // 5 seconds

    private final Context mContext;
    /**
     * Receives every result message: what 100 carrying a data Bundle for a geocoded fix, or what
     * 200 with no data on each failure path.
     */
    private Handler mServiceHandler;

    // flag for GPS status
    private boolean isGPSEnabled = false;

    // flag for network status
    private boolean isNetworkEnabled = false;

    // Declaring a Location Manager
    private LocationManager locationManager;

    /**
     * Recreated on each startRequestLocation call and used only for LocationResponseTask posts, so
     * clearing all of its callbacks cancels just the pending timeout.
     */
    private Handler handler;
    /**
     * In seconds; each post multiplies it by 1000L, giving a 30000 ms delay per stage.
     */
    private int LOCATION_TIMEOUT_DURATION = 30;

    /**
     * Created lazily on the first lookup with the context's locale at that moment, then reused, so
     * a later locale change does not reach it.
     */
    private Geocoder geocoder;

    private static final String TAG = SAFMDLocationHelper.class.getSimpleName();

    SAFMDLocationHelper(Context ctx, Handler serviceHandler) {
        this.mContext = ctx;
        this.mServiceHandler = serviceHandler;
    }

    private String[] getLocationDetails(Location l) {
        List<Address> match = null;
        String address[] = null;

        if (l != null) {
            if (geocoder == null) {
                Locale loc = mContext.getResources().getConfiguration().locale;
                geocoder = new Geocoder(mContext, loc);
            }

            try {
                // An IOException here is logged and swallowed, which leaves match null, so the
                // method returns null.
                match = geocoder.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            } catch (IOException e) {
                Log.d(TAG, " IOException " + e.getMessage());
            }
        }

        if (match != null && !match.isEmpty()) {
            address = new String[3];

            address[0] = match.get(0).getAddressLine(0) == null ? "" : match.get(0).getAddressLine(0);
            address[1] = match.get(0).getAddressLine(1) == null ? "" : match.get(0).getAddressLine(1);
            address[2] = match.get(0).getAddressLine(2) == null ? "" : match.get(0).getAddressLine(2);

        }

        return address;
    }

    /**
     * A 100 message is sent only when geocoding produced details. A fix without an address is
     * reported as a bare 200, so its coordinates are not passed on.
     */
    private void sendLocationToHandler(Location loc) {
        Message msg = Message.obtain(mServiceHandler, 100);
        Bundle b = new Bundle();
        // These three values are fixed for every reported fix; they do not come from the Location.
        b.putInt("msgResult", 0);
        b.putInt("msgHMLocSetting", 1);
        b.putInt("msgPhoneLocSetting", 1);
        b.putDouble("latitude", loc.getLatitude());
        b.putDouble("logitude", loc.getLongitude());
        String[] locationdetails = getLocationDetails(loc);
        if (locationdetails != null) {
            b.putString("address", locationdetails[0]);
            b.putString("city", locationdetails[1]);
            b.putString("country", locationdetails[2]);
            b.putLong("time", loc.getTime());
            msg.setData(b);
            msg.sendToTarget();
        } else {
            Log.e(TAG, "location details is null");

            // A fresh what-200 message with no Bundle replaces the one built above, which is not
            // sent.
            msg = Message.obtain(mServiceHandler, 200);
            msg.sendToTarget();
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        Log.d(TAG, "onLocationChanged: loc=" + loc.toString());

        // Cancels the pending LocationResponseTask, so neither the GPS fallback nor the timeout's
        // 200 follows a fix. Later fixes are reported too while updates stay registered.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        sendLocationToHandler(loc);
    }

    /**
     * Provider state changes are ignored here; GPS being switched off during a request is only
     * seen when LocationResponseTask checks it again.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Fetches the LocationManager, picks a provider, registers for updates and arms a 30 s
     * timeout. Each early failure, and any Exception thrown on the way, is reported to the service
     * handler as 200.
     */
    void startRequestLocation() {
        Log.d(TAG, "startRequestLocation");

        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                Log.e(TAG, "Unable to get LocationManager reference");
                Message msg = Message.obtain(mServiceHandler, 200);
                msg.sendToTarget();
                return;
            }

            // The Handler binds to the calling thread's Looper. On a thread without one this
            // throws, and the catch below logs it and reports failure.
            handler = new Handler();

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Network is used first. GPS is tried here only when network is disabled. With neither
            // enabled, a log line is written and failure is sent to the service handler.
            if (isNetworkEnabled) {
                // The check passes when either fine or coarse permission is granted. Below API 23
                // no runtime check is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "checkSelfPermission ACCESS_FINE_LOCATION: permission not available");
                    return;
                }
                // Updates come at most every 5 s and after at least 10 m of movement, per the
                // constants above.
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.d(TAG, "requestLocationUpdates():NETWORK_PROVIDER");
                // After 30 s the task tries GPS. A fix arriving first removes this callback.
                handler.postDelayed(new LocationResponseTask(true), LOCATION_TIMEOUT_DURATION * 1000L);
            } else if (isGPSEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Log.d(TAG, "requestLocationUpdates():GPS_PROVIDER");
                // false makes this the final stage: when no fix arrives within 30 s, the task
                // sends 200 without trying another provider.
                handler.postDelayed(new LocationResponseTask(false), LOCATION_TIMEOUT_DURATION * 1000L);
            } else {
                Log.e(TAG, "isGPSEnabled=" + isGPSEnabled + " isNetworkEnabled=" + isNetworkEnabled);
                Message msg = Message.obtain(mServiceHandler, 200);
                msg.sendToTarget();
            }
        } catch (Exception e) {
            // Covers any Exception from the calls above, including a SecurityException from
            // requestLocationUpdates, and reports it as 200.
            Log.d(TAG, " Exception " + e.getMessage());
            Message msg = Message.obtain(mServiceHandler, 200);
            msg.sendToTarget();
        }
    }

    void stopRequestLocation() {
        Log.d(TAG, "stopRequestLocation");
        if (locationManager != null) {
            // Clearing the field makes a second call a no-op until startRequestLocation assigns it
            // again.
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    // Runs after the timeout: falls back to GPS once after a network request, otherwise reports failure
    private class LocationResponseTask implements Runnable {
        /**
         * true marks the network-stage timeout, which tries GPS once; false marks the final stage,
         * which reports failure.
         */
        public boolean mCheckGPS;

        LocationResponseTask(boolean checkGPS) {
            mCheckGPS = checkGPS;
        }

        @Override
        public void run() {
            if (mCheckGPS) {
                // Fetched again because stopRequestLocation may have cleared the field, and GPS
                // may have been switched on or off during the 30 s wait.
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    // If no LocationManager is returned, isGPSEnabled keeps the value read in
                    // startRequestLocation.
                    isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }

                // If GPS is disabled now, failure is reported at once.
                if (isGPSEnabled) {
                    if (locationManager != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED
                                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "checkSelfPermission ACCESS_FINE_LOCATION: permission not available");
                            return;
                        }
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, SAFMDLocationHelper.this);
                    }
                    Log.d(TAG, "LocationResponseTask():GPS_PROVIDER");
                    // The second stage gets its own 30 s, so with no fix the 200 arrives about 60
                    // s after the network request.
                    handler.postDelayed(new LocationResponseTask(false), LOCATION_TIMEOUT_DURATION * 1000L);
                } else {
                    Message msg = Message.obtain(mServiceHandler, 200);
                    msg.sendToTarget();
                }
            } else {
                // Sends 200 when no fix arrived before the timeout.
                Log.d(TAG, "LocationResponseTask:run()");
                Message msg = Message.obtain(mServiceHandler, 200);
                msg.sendToTarget();
            }
        }
    }
}
