/*
 * Wraps the platform LocationManager to deliver GPS and network location fixes to the provider's
 * handler, either one message per fix or in batches flushed on a timer. updateLocation checks
 * permission and provider state through checkPreCondition, then registers the matching listener
 * and may start a batching timer. changeBatchingInterval and removeLocation later retune or stop
 * that timer. Each listener either forwards a fix at once or appends it to a per-method array,
 * which flushLocationInfo hands to the handler and replaces with a fresh one. The array, interval
 * and timer for each method are reached from the listener's looper thread and the Timer thread, so
 * each method has its own lock. Method 1 means the GPS provider and method 2 the network provider
 * throughout.
 */
package com.samsung.android.providers.salbsserver.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerModel;
import com.samsung.android.providers.salbsserver.SALbsServerProviderImpl;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every message sent to the handler uses what = 2. arg1 picks the kind: 1 for a GPS fix or check,
 * 2 for network, 3 for a flushed batch. arg2 carries a status: 0 for a delivered fix or a flush
 * while the provider is enabled, 2 for a disabled provider, 3 for an enabled one and 4 when the
 * provider is absent.
 */
public class SALbsServerLocationInfoService {

    /**
     * Used as the logcat tag and as the type column of each line that toastMsg writes to the debug
     * file.
     */
    private static String TAG = "SALbsServerLocationInfoService";
    private static final String LOG_NAME = "SALbsProvider";
    /**
     * Appended to the external storage root; logWrite creates this folder on demand.
     */
    private static final String SAVE_LOG_FOLDER = "/log/GearLog/";
    private Handler mProvidehandler;
    private Context mContext;
    private LocationManager locationManager;
    private LocationListener gpsLocationListener;
    private LocationListener wpsLocationListener;
    /**
     * Assigned only by checkPreCondition; getProviderStatus and flushLocationInfo query the
     * LocationManager live instead of reading these.
     */
    private boolean isGpsEnabled;
    private boolean isWpsEnabled;
    /**
     * Set once listener updates are requested and cleared by removeLocation; updateLocation
     * refuses a second registration while it is true.
     */
    private boolean isGpsRunning = false;
    private boolean isWpsRunning = false;
    /**
     * While true the listener appends fixes to the array instead of sending each one, and the
     * timer tasks check it under the lock before flushing.
     */
    private boolean isGpsBatchingRunning = false;
    private boolean isWpsBatchingRunning = false;
    /**
     * Batching period in seconds, with 0 meaning off; it is never stored negative, and the Timer
     * period is this value times 1000 ms.
     */
    private int mGpsBatchingInterval = 0;
    private int mWpsBatchingInterval = 0;
    /**
     * Holds fixes collected while batching and is guarded by mGpsMutex (mWpsMutex for the network
     * array). Each flush replaces it, so this class never touches an array again after handing it
     * to the handler.
     */
    private SALbsServerjSonDataModel.LocationInfoArray mGpsLocationInfoArray = null;
    private SALbsServerjSonDataModel.LocationInfoArray mWpsLocationInfoArray = null;
    /**
     * Guards the batch array, the interval and the flush, which the listener thread, the Timer
     * thread and callers of changeBatchingInterval and removeLocation all reach.
     */
    private Object mGpsMutex = new Object();
    private Object mWpsMutex = new Object();
    /**
     * A cancelled Timer cannot be rescheduled, so every restart of batching cancels the old Timer
     * and builds a new one with a new task.
     */
    private Timer mGpsTimer;
    private TimerTask mGpsBatchingTimerTask;
    private Timer mWpsTimer;
    private TimerTask mWpsBatchingTimerTask;

    /**
     * Constructor for the SALbsServerLocationInfoService class.
     * @param pContext - Context of SALbsServerProviderImpl Service
     *
     * @param providehandler - ProvideHandler of SALbsServerProviderImpl Service
     *
     * @see          SALbsServerLocationInfoService
     */

    public SALbsServerLocationInfoService(Context pContext, SALbsServerProviderImpl.ProvideHandler providehandler) {
        // Every later message from the listeners, from flushes and from checkPreCondition goes to
        // this handler.
        mProvidehandler = providehandler;
        Log.d(TAG, "Created of SALbsServerLocationInfoService");
        mContext = pContext;
        // Obtained once; every provider query and listener registration below goes through this
        // manager.
        locationManager = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);
        // Builds both listeners and empty batch arrays; no updates are requested until
        // updateLocation runs.
        initLocationListener();

    }

    /**
     *
     * @Description : flush Data in the queue.
     * @param method stores index value used parameter GPS method or WPS method.
     */
    private void flushLocationInfo(int method) {
        // Every caller holds the matching mutex, so the array swap below cannot race with a
        // listener appending to it. Methods other than 1 and 2 send nothing.
        Log.d(TAG, "flushLocationInfo");
        toastMsg("flushLocationInfo");
        if (method == 1) {
            Message message = new Message();
            message.what = 2;
            message.arg1 = 3;
            // The provider is queried at flush time, so a batch gathered before GPS was switched
            // off is still sent, but with arg2 = 2 instead of 0.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                message.arg2 = 0;
            } else {
                message.arg2 = 2;
            }
            // The array is sent even when empty, for example on the immediate first timer run or
            // on the flush at an interval change.
            message.obj = mGpsLocationInfoArray;

            mProvidehandler.sendMessage(message);
            // Later fixes go into this new array and start a fresh batch, leaving the sent object
            // to the handler.
            mGpsLocationInfoArray = new SALbsServerjSonDataModel.LocationInfoArray();
        } else if (method == 2) {
            Message message = new Message();
            message.what = 2;
            message.arg1 = 3;
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                message.arg2 = 0;
            } else {
                message.arg2 = 2;
            }

            message.obj = mWpsLocationInfoArray;
            mProvidehandler.sendMessage(message);
            mWpsLocationInfoArray = new SALbsServerjSonDataModel.LocationInfoArray();
        }
    }

    /**
     *
     * @Description : Create of GPS or WPS LocationListener.
     */
    private void initLocationListener() {
        Log.d(TAG, "InitLocationListener");
        toastMsg("InitLocationListener");
        // These checks only log: execution continues, and both listeners and both arrays are
        // rebuilt either way. The constructor is the only caller, and both listeners are still
        // null then.
        if (gpsLocationListener != null) {
            Log.e(TAG, "already init gpsLocationListener");
            toastMsg("already init gpsLocationListener");
        } else if (wpsLocationListener != null) {
            Log.e(TAG, "already init wpsLocationListener");
            toastMsg("already init wpsLocationListener");
        }

        // Fresh arrays here mean the listeners never append to null, even if batching starts
        // before any flush.
        mGpsLocationInfoArray = new SALbsServerjSonDataModel.LocationInfoArray();
        mWpsLocationInfoArray = new SALbsServerjSonDataModel.LocationInfoArray();
        gpsLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location pLocation) {
                // The flag is read without the lock, but the append below runs under mGpsMutex, so
                // it cannot interleave with a flush swapping the array.
                if (!isGpsBatchingRunning) {
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 1;
                    message.arg2 = 0;
                    // Unbatched fixes go out one by one as the Location object itself, with arg1 =
                    // 1 marking GPS.
                    message.obj = pLocation;
                    mProvidehandler.sendMessage(message);
                } else {
                    try {
                        synchronized (mGpsMutex) {
                            // Flush messages carry arg1 = 3 for both providers, so this first
                            // argument is what marks these entries as GPS. The remaining values
                            // come from the fix, followed by -1.0.
                            mGpsLocationInfoArray.addLocationInfo(1, pLocation.getTime(), pLocation.getLatitude(), pLocation.getLongitude(), pLocation.getAltitude(), pLocation.getSpeed(), pLocation.getBearing(), pLocation.getAccuracy(), -1.0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Status and enable or disable callbacks are ignored. Provider state is read only when
            // checkPreCondition, getProviderStatus or a flush runs.
            @Override
            public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras) {
            }

            @Override
            public void onProviderEnabled(String pProvider) {
            }

            @Override
            public void onProviderDisabled(String pProvider) {
            }

        };
        wpsLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location pLocation) {
                // Follows the same flow as the GPS listener, with arg1 = 2 and append tag 2,
                // guarded by mWpsMutex.
                if (!isWpsBatchingRunning) {
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 2;
                    message.arg2 = 0;
                    message.obj = pLocation;
                    mProvidehandler.sendMessage(message);
                } else {
                    try {
                        synchronized (mWpsMutex) {
                            mWpsLocationInfoArray.addLocationInfo(2, pLocation.getTime(), pLocation.getLatitude(), pLocation.getLongitude(), pLocation.getAltitude(), pLocation.getSpeed(), pLocation.getBearing(), pLocation.getAccuracy(), -1.0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras) {
            }

            @Override
            public void onProviderEnabled(String pProvider) {
            }

            @Override
            public void onProviderDisabled(String pProvider) {
            }
        };
    }
    /**
     * Appends one timestamped line to a temp file on external storage, opening and closing the
     * file on every call. Once the file exceeds 1024 KB it is renamed aside.
     */
    private static void logWrite(String type, String logData) {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Gives the local-time stamp that starts each line; seconds appear without zero padding.
        SimpleDateFormat fullForm2 = new SimpleDateFormat("yyyy/MM/dd HH:mm s z");
        String currentLocalTime = fullForm2.format(date);
        SimpleDateFormat dateFormatGmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm s z");
        dateFormatGmt1.setTimeZone(TimeZone.getTimeZone("GMT"));
        String path = Environment.getExternalStorageDirectory() + SAVE_LOG_FOLDER;
        FileOutputStream writer = null;
        File dirs = new File(path);
        if (!dirs.exists()) {
            // A failed mkdirs is only logged. If the folder is still missing, the open below fails
            // and the method returns without writing.
            boolean success = dirs.mkdirs();
            if (!success) {
                Log.e(TAG, "failed to delete saved_image_file");
            }
        }
        String temp = path + LOG_NAME + "_LogTemp.txt";
        File file = new File(temp);

        try {
            // Append mode makes successive calls add lines rather than overwrite the file.
            writer = new FileOutputStream(temp, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "FileOutputStream fail");
            return;
        }

        // Each line holds the local time, two spaces, the type, two spaces and the message. The
        // type is always TAG, since toastMsg is the only caller.
        String buffer = currentLocalTime+"  "+type+"  "+logData;
        try {
            writer.write(buffer.getBytes("UTF-8"));
            // Ends each entry with the platform line separator.
            writer.write(System.getProperty("line.separator").getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "write fail");
            e.printStackTrace();
        }
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // rotate the temp log once it grows beyond 1 MB
        long fileSize = file.length() / 1024;
        // The size is whole kilobytes from integer division. For example, 1,049,600 bytes gives
        // 1025 and rotates, while exactly 1,048,576 bytes gives 1024 and does not. It is measured
        // after close, so the line just written counts.
        if (fileSize > 1024) {
            SimpleDateFormat fullForm = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The rotated name uses the same Date as the line stamp, to the second. After the
            // rename, the next call creates a fresh temp file.
            String nameTime = fullForm.format(date);

            if (!file.renameTo(new File(path + LOG_NAME + "_" + nameTime + ".txt"))) {
                Log.e(TAG, "rename fail");
            }

        }
    }

    /**
     *
     * @Description : Change Location Batching Interval
     * @param  method -  used parameter GPS or WPS method
     *         pInterval - new Interval value
     *
     */
    public void changeBatchingInterval(int method, int pInterval) {
        // Both branches run entirely under the method's mutex, so a timer run or listener append
        // cannot interleave with the flush and the timer swap.
        Log.d(TAG, "ChangeBatchingInterval");
        toastMsg("ChangeBatchingInterval");
        try {
            if (method == 1) {

                synchronized (mGpsMutex) {
                    // Flushing first delivers fixes gathered under the old interval before the
                    // period changes. This happens even when batching was off and the array is
                    // likely empty.
                    flushLocationInfo(method);
                    mGpsBatchingInterval = pInterval;
                    if (isGpsBatchingRunning) {
                        // The timer is cancelled only while batching runs; when the flag is false,
                        // no Timer may exist yet and mGpsTimer could be null.
                        mGpsTimer.cancel();
                    }

                    // Any positive value turns batching on, even without an earlier
                    // updateLocation. Zero or negative turns it off and stores 0.
                    if (mGpsBatchingInterval > 0) {
                        if (!isGpsBatchingRunning) {
                            isGpsBatchingRunning = true;
                        }
                        mGpsTimer = new Timer();
                        mGpsBatchingTimerTask = new gpsBatchingTimerTask();
                        // A delay of 0 makes the first run fire at once, flushing the array just
                        // emptied; it then repeats every interval, so 30 gives a 30000 ms period.
                        // The product is int arithmetic, and values above 2147483 wrap. If the
                        // result is not positive, schedule throws IllegalArgumentException, which
                        // the catch below takes.
                        mGpsTimer.schedule(mGpsBatchingTimerTask, 0, mGpsBatchingInterval * 1000);
                        Log.d(TAG, "GPS Location Batching Interval Changed : " + mGpsBatchingInterval);
                        toastMsg("GPS Location Batching Interval Changed : " + mGpsBatchingInterval);
                    } else {
                        // Turning batching off does not unregister the location listener, so later
                        // fixes go out one at a time again.
                        isGpsBatchingRunning = false;
                        mGpsBatchingInterval = 0;
                        Log.d(TAG, "GPS Location Batching Off");
                        toastMsg("GPS Location Batching Off");
                    }
                }
            } else if (method == 2) {
                // Mirrors the GPS branch, using mWpsMutex, mWpsTimer and the network provider.
                synchronized (mWpsMutex) {
                    flushLocationInfo(method);
                    mWpsBatchingInterval = pInterval;
                    if (isWpsBatchingRunning) {
                        mWpsTimer.cancel();
                    }

                    if (mWpsBatchingInterval > 0) {
                        if (!isWpsBatchingRunning) {
                            isWpsBatchingRunning = true;
                        }
                        mWpsTimer = new Timer();
                        mWpsBatchingTimerTask = new wpsBatchingTimerTask();
                        mWpsTimer.schedule(mWpsBatchingTimerTask, 0, mWpsBatchingInterval * 1000);
                        Log.d(TAG, "WPS Location Batching Interval Changed : " + mWpsBatchingInterval);
                        toastMsg("WPS Location Batching Interval Changed : " + mWpsBatchingInterval);
                    } else {
                        isWpsBatchingRunning = false;
                        mWpsBatchingInterval = 0;
                        Log.d(TAG, "WPS Location Batching Off");
                        toastMsg("WPS Location Batching Off");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @Description : check Location State.
     * @param  preProvider -  stores value of GPS or WPS Provider.
     * @return
     *    -1 : Location State is error.
     *     0 : otherwise
     */
    public int checkPreCondition(String preProvider) {
        // Returns -1 only when the provider list is null or lacks the provider. A present but
        // disabled provider still returns 0, after sending arg2 = 2. Any other provider string
        // sends nothing and returns 0, and a null string throws NullPointerException.
        Log.d(TAG, "CheckPreCondition");
        toastMsg("CheckPreCondition");
        Message message = null;
        if (preProvider.equals(LocationManager.GPS_PROVIDER)) {
            if (locationManager.getAllProviders() == null) {
                toastMsg("preCondition : GPS_PROVIDER is NO SERVICE");
                message = new Message();
                message.what = 2;
                message.arg1 = 1;
                message.arg2 = 4;
                message.obj = null;
                mProvidehandler.sendMessage(message);
                return -1;
            } else if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                // Assigns isGpsEnabled as a side effect; the value reaches the handler only
                // through arg2 below.
                isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!isGpsEnabled) {
                    toastMsg("preCondition : disabled GPS_PROVIDER");
                    message = new Message();
                    message.what = 2;
                    message.arg1 = 1;
                    message.arg2 = 2;
                    message.obj = null;
                    mProvidehandler.sendMessage(message);
                } else {
                    toastMsg("preCondition : enabled GPS_PROVIDER");
                    message = new Message();
                    message.what = 2;
                    message.arg1 = 1;
                    message.arg2 = 3;
                    message.obj = null;
                    mProvidehandler.sendMessage(message);
                }
            } else {
                toastMsg("preCondition : GPS_PROVIDER is NO SERVICE");
                message = new Message();
                message.what = 2;
                message.arg1 = 1;
                message.arg2 = 4;
                message.obj = null;
                mProvidehandler.sendMessage(message);
                return -1;
            }
        }
        // This is a separate if, not an else, but the two provider strings differ, so at most one
        // block runs per call.
        if (preProvider.equals(LocationManager.NETWORK_PROVIDER)) {
            if (locationManager.getAllProviders() == null) {
                toastMsg("preCondition : NETWORK_PROVIDER is NO SERVICE");
                message = new Message();
                message.what = 2;
                message.arg1 = 2;
                message.arg2 = 4;
                message.obj = null;
                mProvidehandler.sendMessage(message);
                return -1;
            } else if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {

                isWpsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (!isWpsEnabled) {
                    toastMsg("preCondition : disabled NETWORK_PROVIDER");
                    message = new Message();
                    message.what = 2;
                    message.arg1 = 2;
                    message.arg2 = 2;
                    message.obj = null;
                    mProvidehandler.sendMessage(message);
                } else {
                    toastMsg("preCondition : enabled NETWORK_PROVIDER");
                    message = new Message();
                    message.what = 2;
                    message.arg1 = 2;
                    message.arg2 = 3;
                    message.obj = null;
                    mProvidehandler.sendMessage(message);
                }
            } else {
                toastMsg("preCondition : NETWORK_PROVIDER is NO SERVICE");
                message = new Message();
                message.what = 2;
                message.arg1 = 2;
                message.arg2 = 4;
                message.obj = null;
                mProvidehandler.sendMessage(message);
                return -1;
            }
        }
        return 0;
    }

    /**
     *
     * @Description : Get Location Batching Interval
     * @param  method -  used parameter GPS or WPS method
     *
     * @return
     *      interval value of used method.
     */
    public int getBatchingInterval(int method) {
        // Reads the interval without the lock, so the value may be from just before a concurrent
        // change. Unknown methods give -1, which no stored interval can equal.
        if (method == 1) {
            Log.d(TAG, "GetBatchingInterval Method GPS : " + mGpsBatchingInterval);
            toastMsg("GetBatchingInterval Method GPS : " + mGpsBatchingInterval);
            return mGpsBatchingInterval;
        } else if (method == 2) {
            Log.d(TAG, "GetBatchingInterval Method WPS : " + mWpsBatchingInterval);
            toastMsg("GetBatchingInterval Method WPS : " + mWpsBatchingInterval);
            return mWpsBatchingInterval;
        } else {
            return -1;
        }
    }

    /**
     *
     * @Description : get Batching RunningStatus
     * @param  method -  used parameter GPS or WPS method
     *
     * @return
     *         true : Running
     *         false : Not Running
     */
    public boolean getBatchingStatus(int method) {
        // Reflects only the batching flag. It can be true while no updates are registered, for
        // example after changeBatchingInterval without updateLocation.
        if (method == 1) {
            Log.d(TAG, "GetBatchingStatus Method GPS : " + isGpsBatchingRunning);
            toastMsg("GetBatchingStatus Method GPS : " + isGpsBatchingRunning);
            return isGpsBatchingRunning;
        } else if (method == 2) {
            Log.d(TAG, "GetBatchingStatus Method WPS : " + isWpsBatchingRunning);
            toastMsg("GetBatchingStatus Method WPS : " + isWpsBatchingRunning);
            return isWpsBatchingRunning;
        } else {
            return false;
        }
    }

    /**
     *
     * @Description : get Provider Status
     * @param  method -  used parameter GPS or WPS method
     *
     * @return
     *         true : enabled Location
     *         false : disabled Location
     */
    public boolean getProviderStatus(int method) {

        Log.d(TAG, "GetProviderStatus");
        toastMsg("GetProviderStatus");
        // Queries the manager on each call rather than using the cached flags, so it reflects the
        // current setting; unknown methods give false.
        if (method == 1) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else if (method == 2) {
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } else {
            return false;
        }
    }

    /**
     *
     * @Description : get Location RunningStatus
     * @param  method -  used parameter GPS or WPS method
     *
     * @return
     *        true : Running
     *        false : Not Running
     */
    public boolean getRunningStatus(int method) {
        Log.d(TAG, "GetRunningStatus : " + method);
        toastMsg("GetRunningStatus : " + method);
        // True from a successful registration in updateLocation until removeLocation. It does not
        // show whether fixes are actually arriving.
        if (method == 1) {
            return isGpsRunning;
        } else if (method == 2) {
            return isWpsRunning;
        } else {
            return false;
        }

    }

    /**
     *
     * @Description : remove LocationListener
     * @param  method -  used parameter GPS or WPS method
     *
     */
    public void removeLocation(int method) {
        Log.d(TAG, "RemoveLocation");
        toastMsg("RemoveLocation");
        try {
            if (1 == method) {
                // Removing the listener first stops further fixes before the final flush below.
                locationManager.removeUpdates(gpsLocationListener);
                isGpsRunning = false;
                synchronized (mGpsMutex) {
                    if (isGpsBatchingRunning) {
                        // The last partial batch is flushed after the timer is cancelled, so fixes
                        // since the previous tick are kept. A timer run still waiting on the lock
                        // then sees the flag false and skips.
                        mGpsTimer.cancel();

                        flushLocationInfo(1);

                        isGpsBatchingRunning = false;
                        mGpsBatchingInterval = 0;
                        Log.d(TAG, "GPS Location Batching Off");
                        toastMsg("GPS Location Batching Off");

                    }
                }

            } else if (2 == method) {
                locationManager.removeUpdates(wpsLocationListener);
                isWpsRunning = false;
                synchronized (mWpsMutex) {
                    if (isWpsBatchingRunning) {
                        mWpsTimer.cancel();
                        flushLocationInfo(2);
                        isWpsBatchingRunning = false;
                        mWpsBatchingInterval = 0;
                        Log.d(TAG, "WPS Location Batching Off");
                        toastMsg("WPS Location Batching Off");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @Description : switch Location State
     * @param  pSwitchMethod -  1 : all off, 2 : high accuracy, 3 : battery saving, 4 : GPS only
     *
     * @return
     *          1 : setting was changed
     *          2 : setting could not be changed
     *          3 : not supported on this device
     */
    public int switchLocationSetting(int pSwitchMethod) {
        // Writes the secure location_mode setting. The manufacturer check runs first and returns 3
        // on any other device before touching settings.
        Log.d(TAG, "SwitchLocationSetting : " + pSwitchMethod);
        toastMsg("SwitchLocationSetting : " + pSwitchMethod);
        boolean result = false;
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null || !manufacturer.equalsIgnoreCase("samsung")) {
            Log.d(TAG, "SwitchLocSetting is not supported.");
            toastMsg("SwitchLocSetting is not supported.");
            return 3;
        }
        try {
            // Maps the method to the platform's location mode values: 1 to 0 (off), 2 to 3 (high
            // accuracy), 3 to 2 (battery saving) and 4 to 1 (sensors only).
            switch (pSwitchMethod) {
                case 1:
                    result = Settings.Secure.putInt(mContext.getContentResolver(), "location_mode", 0);
                    break;
                case 2:
                    result = Settings.Secure.putInt(mContext.getContentResolver(), "location_mode", 3);
                    break;
                case 3:
                    result = Settings.Secure.putInt(mContext.getContentResolver(), "location_mode", 2);
                    break;
                case 4:
                    result = Settings.Secure.putInt(mContext.getContentResolver(), "location_mode", 1);
                    break;
                default:
                    Log.d(TAG, "Invalid SwitchMethod : " + pSwitchMethod);
                    toastMsg("Invalid SwitchMethod : " + pSwitchMethod);
                    break;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "SwitchResult : " + result);
        toastMsg("SwitchResult : " + result);
        // An invalid method also leaves result false, so it returns 2 rather than a separate code.
        if(result == true){
            return 1;
        }else {
            return 2;
        }


    }

    /**
     *
     * @Description : write a debug message to the log and the log file
     * @param  str -  debug message
     *
     */
    public void toastMsg(String message) {
        // No screen output happens here. When the debug flag is on, each call logs and appends a
        // line to the log file synchronously, including from inside the mutex blocks and on the
        // Timer thread.
        if (SALbsServerModel.DEBUG) {
            Log.d(TAG, "consoleDEBUG : " + message);
            logWrite(TAG,message);
        }

    }

    /**
     *
     * @Description : update Location
     * @param  method -  used parameter GPS or WPS method
     *          pLocationUpdateInterval - interval of update Location
     *          pLocationBatchingInterval - interval of Location Batching
     */

    public int updateLocation(int method, int pLocationUpdateInterval, int pLocationBatchingInterval) {
        // Returns 0 on success, and also when permission is missing or checkPreCondition fails. It
        // returns -1 when already running or for an unknown method, so 0 alone does not confirm
        // registration.
        Log.d(TAG, "UpdateLocation");
        toastMsg("UpdateLocation");
        // A zero interval becomes 1 second; negative values pass through unchanged.
        if (pLocationUpdateInterval == 0)
            pLocationUpdateInterval = 1;
        if (method == 1) {
            // The runtime permission check applies only from API 23 up. Below that, the branch
            // goes straight to the running check, and the rest is identical.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // GPS requires fine location permission, while the network branch below checks
                // coarse.
                if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "GPS Location is not permitted");
                    toastMsg("GPS Location is not permitted");
                    return 0;
                }
                if (isGpsRunning) {
                    Log.d(TAG, "updateLocation(GPS) is already called");
                    toastMsg("updateLocation(GPS) is already called");
                    return -1;
                } else {
                    if (checkPreCondition(LocationManager.GPS_PROVIDER) != 0)
                        return 0;
                    // A null looper makes callbacks arrive on the calling thread's looper, so this
                    // must run on a thread that has one. A distance of 0 sets no minimum movement.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, pLocationUpdateInterval * 1003, 0, gpsLocationListener, null);
                    // Set only after registration returns, so a throw from requestLocationUpdates
                    // propagates and leaves the flag false.
                    isGpsRunning = true;

                    // A zero or negative batching interval leaves any earlier batching state
                    // untouched. A positive one restarts the timer, which flushes at once and then
                    // every interval seconds.
                    if (pLocationBatchingInterval > 0) {
                        try {
                            if (isGpsBatchingRunning) {
                                mGpsTimer.cancel();
                            }
                            isGpsBatchingRunning = true;
                            mGpsBatchingInterval = pLocationBatchingInterval;
                            mGpsTimer = new Timer();

                            mGpsBatchingTimerTask = new gpsBatchingTimerTask();
                            mGpsTimer.schedule(mGpsBatchingTimerTask, 0, mGpsBatchingInterval * 1000);
                            Log.d(TAG, "GPS Location Batching On");
                            toastMsg("GPS Location Batching On");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (isGpsRunning) {
                    Log.d(TAG, "updateLocation(GPS) is already called");
                    toastMsg("updateLocation(GPS) is already called");
                    return -1;
                } else {
                    if (checkPreCondition(LocationManager.GPS_PROVIDER) != 0)
                        return 0;
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, pLocationUpdateInterval * 1003, 0, gpsLocationListener, null);
                    isGpsRunning = true;

                    if (pLocationBatchingInterval > 0) {
                        try {
                            if (isGpsBatchingRunning) {
                                mGpsTimer.cancel();
                            }
                            isGpsBatchingRunning = true;
                            mGpsBatchingInterval = pLocationBatchingInterval;
                            mGpsTimer = new Timer();

                            mGpsBatchingTimerTask = new gpsBatchingTimerTask();
                            mGpsTimer.schedule(mGpsBatchingTimerTask, 0, mGpsBatchingInterval * 1000);
                            Log.d(TAG, "GPS Location Batching On");
                            toastMsg("GPS Location Batching On");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (method == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "WPS Location is not permitted");
                    toastMsg("WPS Location is not permitted");
                    return 0;
                }
                if (isWpsRunning) {
                    Log.d(TAG, "updateLocation(WPS) is already called");
                    toastMsg("updateLocation(WPS) is already called");
                    return -1;
                } else {
                    if (checkPreCondition(LocationManager.NETWORK_PROVIDER) != 0)
                        return 0;
                    // The network request uses the interval times 1000, so 5 seconds becomes a
                    // 5000 ms minimum time.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, pLocationUpdateInterval * 1000, 0, wpsLocationListener, null);
                    isWpsRunning = true;
                    if (pLocationBatchingInterval > 0) {
                        try {
                            if (isWpsBatchingRunning) {
                                mWpsTimer.cancel();
                            }
                            isWpsBatchingRunning = true;
                            mWpsBatchingInterval = pLocationBatchingInterval;
                            mWpsTimer = new Timer();

                            mWpsBatchingTimerTask = new wpsBatchingTimerTask();
                            mWpsTimer.schedule(mWpsBatchingTimerTask, 0, mWpsBatchingInterval * 1000);
                            Log.d(TAG, "WPS Location Batching On");
                            toastMsg("WPS Location Batching On");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (isWpsRunning) {
                    Log.d(TAG, "updateLocation(WPS) is already called");
                    toastMsg("updateLocation(WPS) is already called");
                    return -1;
                } else {
                    if (checkPreCondition(LocationManager.NETWORK_PROVIDER) != 0)
                        return 0;
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, pLocationUpdateInterval * 1000, 0, wpsLocationListener, null);
                    isWpsRunning = true;
                    if (pLocationBatchingInterval > 0) {
                        try {
                            if (isWpsBatchingRunning) {
                                mWpsTimer.cancel();
                            }
                            isWpsBatchingRunning = true;
                            mWpsBatchingInterval = pLocationBatchingInterval;
                            mWpsTimer = new Timer();

                            mWpsBatchingTimerTask = new wpsBatchingTimerTask();
                            mWpsTimer.schedule(mWpsBatchingTimerTask, 0, mWpsBatchingInterval * 1000);
                            Log.d(TAG, "WPS Location Batching On");
                            toastMsg("WPS Location Batching On");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // Methods other than 1 and 2 register nothing.
            Log.d(TAG, "unavailable method was used for updateLocation");
            toastMsg("unavailable method was used for updateLocation");
            return -1;
        }
        return 0;
    }

    /**
     *
     * @Description : define mWpsBatchingTimerTask, called Timer of WPS Location Batching
     *
     *
     */
    private class wpsBatchingTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread and takes the same lock as the listener append, so a
            // flush never swaps the array mid-append.
            synchronized (mWpsMutex) {
                Log.d(TAG, "called WPS LocationBatchingTimerTask run()");
                toastMsg("called WPS LocationBatchingTimerTask run()");
                // Rechecked under the lock because a run that began before removeLocation or
                // changeBatchingInterval cancelled the timer would otherwise flush after batching
                // was turned off.
                if (mWpsBatchingInterval != 0 && isWpsBatchingRunning) {
                    flushLocationInfo(2);
                }
            }
        }
    }

    /**
     *
     * @Description : define mGpsBatchingTimerTask, called Timer of GPS Location Batching
     *
     *
     */
    private class gpsBatchingTimerTask extends TimerTask {
        @Override
        public void run() {
            // Mirrors the network task with mGpsMutex and method 1. Each restart's first run fires
            // right after scheduling, so the first batch sent is usually empty.
            synchronized (mGpsMutex) {
                Log.d(TAG, "called GPS LocationBatchingTimerTask run()");
                toastMsg("called GPS LocationBatchingTimerTask run()");
                if (mGpsBatchingInterval != 0 && isGpsBatchingRunning) {
                    flushLocationInfo(1);
                }
            }
        }
    }
}
