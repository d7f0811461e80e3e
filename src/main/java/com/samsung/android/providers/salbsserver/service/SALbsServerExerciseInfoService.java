/*
 * Connects a location monitor to a handler owned by the provider. Public control methods start,
 * pause, resume, restart and stop the monitor, and they record the lifecycle in mStatus. The inner
 * callback adds each monitor result to a batch. A batch goes to the handler as message 8 with arg1
 * 1 when it reaches the requested interval, when a result raises an alert, or on an explicit
 * flush; errors go out as message 8 with arg1 2, and GPS status changes with arg1 3. Only
 * startExerciseInfo creates mLocationMonitor, so the other methods that use the monitor need it to
 * have run first. While the debug flag is set, each step is also appended to a log file on
 * external storage.
 */
package com.samsung.android.providers.salbsserver.service;

import android.content.Context;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.providers.salbsserver.SALbsServerModel;
import com.samsung.android.providers.salbsserver.SALbsServerProviderImpl;
import com.samsung.android.providers.salbsserver.SALbsServerjSonDataModel;

import app.locationmonitor.LocationMonitor2;
import app.locationmonitor.MonitorListener;
import app.locationmonitor.LocationResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Values of mStatus as set by the code below: 1 after start, 2 when stopped (also the initial
 * value), 3 after restart, 4 paused, 5 resumed, and 6 while a stop is pending.
 */
public class SALbsServerExerciseInfoService {
    private static final String LOG_NAME = "SALbsProvider";
    private static final String SAVE_LOG_FOLDER = "/log/GearLog/";
    private static String TAG = "SALbsServerExerciseInfoService";
    private Context mContext;
    /**
     * A single listener instance is passed to the monitor. It is created in the constructor, so it
     * exists before startExerciseInfo builds the monitor.
     */
    private ExerciseCallback mExerciseCallback = null;
    /**
     * The number of batched results that triggers a send from onDataChanged. With the default of
     * 1, each result is sent on its own.
     */
    private int mInterval = 1;
    private LocationMonitor2 mLocationMonitor = null;
    private Handler mProviderHandler;
    private int mStatus = 2;
    /**
     * The result handed to mLocationMonitor.restart. It is updated whenever a batch is sent and is
     * copied from tmplastMonitorResult on flush. restartExerciseInfo returns -1 while it is null.
     */
    private LocationResult lastMonitorResult;
    /**
     * The most recent result received outside the pending-stop status, whether or not it has been
     * sent yet.
     */
    private LocationResult tmplastMonitorResult;
    /**
     * The current batch. Each time it is sent, the object travels inside the message and is
     * replaced by a new one, so later additions go into a fresh array rather than the one already
     * queued.
     */
    private SALbsServerjSonDataModel.ExerciseInfoArray mExerciseInfoArray = null;
    private LocationManager locationManager;

    /**
     * Every outbound message of this class goes to the provider handler. The location service is
     * kept so GPS availability can be checked when starting or restarting.
     */
    public SALbsServerExerciseInfoService(Context paramContext, SALbsServerProviderImpl.ProvideHandler paramProvideHandler) {
        mProviderHandler = paramProvideHandler;
        Log.d(TAG, "Created of SALbsServerExerciseInfoService");
        mContext = paramContext;
        locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        initExerciseCallback();
    }

    private void initExerciseCallback() {
        // A second call only logs the error. The callback and batch are still replaced, which
        // drops anything already batched.
        if (mExerciseCallback != null) {
            Log.e(TAG, "already init mExerciseCallback");
        }
        mExerciseCallback = new ExerciseCallback();
        mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
    }

    private static void logWrite(String tag, String logText) {
        // Each line is stamped with the current local time, and the 'z' in the pattern appends the
        // zone name.
        long curTimeMs = System.currentTimeMillis();
        Date date = new Date(curTimeMs);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm s z");
        String dateString = format.format(date);
        SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm s z");
        fileNameFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // All lines go to one temp file in this folder under external storage. If the folder can't
        // be created, opening the file below fails and the method returns after logging.
        String saveLogFolder = Environment.getExternalStorageDirectory() + SAVE_LOG_FOLDER;
        File dir = new File(saveLogFolder);
        if ((!dir.exists()) && (!dir.mkdirs())) {
            Log.e(TAG, "failed to delete saved_image_file");
        }

        final String filePath = saveLogFolder + LOG_NAME + "_LogTemp" + ".txt";
        FileOutputStream fos;
        try {
            // The file is opened in append mode, so lines accumulate across calls. A failure here
            // ends the call without writing anything.
            fos = new FileOutputStream(filePath, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "FileOutputStream fail");
            return;
        }

        // Each entry is the date, tag and text separated by two spaces, followed by the platform
        // line separator.
        String message = dateString + "  " + tag + "  " + logText;
        try {
            fos.write(message.getBytes("UTF-8"));
            fos.write(System.getProperty("line.separator").getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "write fail");
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File f = new File(filePath);

        // Rotate the log once it grows past 1 MB
        if (f.length() / 1024 > 1024) {
            // Because of the integer division, the file must reach 1025 KiB (1,049,600 bytes)
            // before rotating. The renamed file gets a second-resolution local timestamp, so the
            // next write starts a fresh _LogTemp file.
            SimpleDateFormat fileNameFormatForRename = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String fileNameString = fileNameFormatForRename.format(date);
            File tmpFile = new File(saveLogFolder + LOG_NAME +"_" + fileNameString + ".txt");
            if (!f.renameTo(tmpFile)) {
                Log.e(TAG, "rename fail");
            }
        }
    }

    /**
     * The batch collected under the old thresholds is sent before the monitor receives the new
     * ones. This requires startExerciseInfo to have created mLocationMonitor.
     */
    public void changeCoachingSet(float speedUpperLimit, float speedLowerLimit, float avgSpeedUpperLimit, int checkInterval) {
        Log.d(TAG, "ChangeCoachingSet : " + speedUpperLimit + ", " + speedLowerLimit + ", " + avgSpeedUpperLimit + ", " + checkInterval);
        toastMsg("ChangeCoachingSet : " + speedUpperLimit + ", " + speedLowerLimit + ", " + avgSpeedUpperLimit + ", " + checkInterval);
        flushExerciseInfo();
        mLocationMonitor.setThreshold(speedUpperLimit, speedLowerLimit, avgSpeedUpperLimit, checkInterval);
    }

    public void changeintervalExerciseInfo(int interval) {
        Log.d(TAG, "ChangeIntervalExercise : " + interval);
        toastMsg("ChangeIntervalExercise : " + interval);
        // The pending batch is sent first, and the new interval applies to the next batch; for
        // example, interval 10 means onDataChanged sends after the tenth result.
        flushExerciseInfo();
        mInterval = interval;
    }

    public void exerciseInfoDestroy() {
        Log.d(TAG, "ExerciseInfoDestroy");
        toastMsg("ExerciseInfoDestroy");
        // Stopping is skipped when mStatus is already 2, which is also the initial value before
        // any start.
        if (mStatus != 2) {
            stopExerciseInfo();
        }
    }

    public void flushExerciseInfo() {
        Log.d(TAG, "flushExerciseInfo");
        toastMsg("flushExerciseInfo");
        Log.d(TAG, "ExerciseCount : " + mExerciseInfoArray.getArrLength());
        toastMsg("ExerciseCount : " + mExerciseInfoArray.getArrLength());

        // Promotes the latest received result even when no batch is sent, so a later
        // restartExerciseInfo resumes from it.
        lastMonitorResult = tmplastMonitorResult;
        // An empty batch is not sent; nothing happens beyond the promotion above.
        if (mExerciseInfoArray.getArrLength() > 0) {
            Message localMessage = new Message();
            localMessage.what = 8;
            localMessage.arg1 = 1;
            localMessage.arg2 = 0;
            localMessage.obj = mExerciseInfoArray;
            Log.d(TAG, "Flushed ExerciseInfo");
            toastMsg("Flushed ExerciseInfo");
            mProviderHandler.sendMessage(localMessage);
            mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
        }
    }

    public void flushGpsStatus() {
        // Only starts the monitor's sensor updates; no message is sent and no flush happens.
        mLocationMonitor.startSensorUpdates();
    }

    public void flushScaleFactorInfoStatus() {
        Log.d(TAG, "flushScaleFactorInfoStatus");
        toastMsg("flushScaleFactorInfoStatus");
        // Stops the monitor's sensor updates and leaves the batch untouched.
        mLocationMonitor.stopSensorUpdates();
    }

    public int getExerciseStatus() {
        return mStatus;
    }

    public void pauseExerciseInfo() {
        Log.d(TAG, "PauseExercise");
        toastMsg("PauseExercise");
        try {
            // mStatus becomes 4 only if pause does not throw, and the flush then sends whatever
            // was batched before pausing. On an exception, the status is unchanged.
            mLocationMonitor.pause();
            mStatus = 4;
            flushExerciseInfo();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void pendingstopExerciseInfo() {
        Log.d(TAG, "PendingStopExercise");
        toastMsg("PendingStopExercise");
        // From status 1, 3 or 5, a message 7 with arg1 2 is posted to fire after 30000 ms and the
        // status becomes 6. While in status 6, results are still batched but nothing is sent.
        // Within this class, only onMonitoringUnavailable removes that queued message.
        if ((mStatus == 1) || (mStatus == 3) || (mStatus == 5)) {
            Message localMessage = new Message();
            localMessage.what = 7;
            localMessage.arg1 = 2;
            mProviderHandler.sendMessageDelayed(localMessage, 30000L);
            toastMsg("consoleDEBUG : ExerciseTimeoutMessage - Created");
            mStatus = 6;
        } else if (mStatus == 4) {
            stopExerciseInfo();
            return;
        } else if (mStatus == 2) {
            toastMsg("consoleDEBUG : Keep Current Status : Stopped");
            return;
        } else {
            // Any other status, including 6 itself, leaves everything as it is, so a repeated call
            // does not post a second timeout.
            return;
        }
    }

    /**
     * Resumes the monitor from lastMonitorResult using the same type and service mappings as
     * startExerciseInfo. Returns 0 when the request is accepted, and -1 after sending an error
     * message and dropping the batch.
     */
    public int restartExerciseInfo(int exerciseType, float paramFloat2, float paramFloat3, int serviceType, float paramFloat4, int interval, float paramFloat5, float paramFloat6, float paramFloat7, int paramInt4, int paramInt5, int paramInt6, int paramInt7) {
        Log.d(TAG, "RestartExercise, reqInterval : " + interval);
        toastMsg("RestartExercise, reqInterval : " + interval);
        int mLocationProvider, mServideMode;
        // From pending stop, the restart only moves the status back to 3. The monitor kept
        // running, so nothing is restarted, and the batch collected meanwhile stays queued for the
        // next send.
        if (mStatus == 6) {
            mStatus = 3;
            return 0;
        }
        // Without a stored result there is nothing to resume from, so error arg1 2, arg2 2 is sent
        // and the batch is dropped.
        if (lastMonitorResult != null) {
            // Types 1 and 2 pass straight through. Types 3 to 5 also map to themselves but need
            // the "gps" provider enabled, otherwise the arg2 2 error is sent. Unknown types get
            // arg2 1.
            switch (exerciseType) {
                case 1:
                    mLocationProvider = 1;
                    break;
                case 2:
                    mLocationProvider = 2;
                    break;
                case 3: {
                    if (locationManager.isProviderEnabled("gps")) {
                        mLocationProvider = 3;
                        break;
                    }
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 2;
                    message.arg2 = 2;
                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                    return -1;
                }
                case 4: {
                    if (locationManager.isProviderEnabled("gps")) {
                        mLocationProvider = 4;
                        break;
                    }
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 2;
                    message.arg2 = 2;
                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                    return -1;
                }
                case 5: {
                    if (locationManager.isProviderEnabled("gps")) {
                        mLocationProvider = 5;
                        break;
                    }
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 2;
                    message.arg2 = 2;
                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                    return -1;
                }
                default: {
                    toastMsg("consoleDEBUG : startExercise : ExerciseType is incorrect : " + exerciseType);
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 2;
                    message.arg2 = 1;
                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                    return -1;
                }

            }
        } else {
            try {
                Message message = new Message();
                message.what = 8;
                message.arg1 = 2;
                message.arg2 = 2;
                mProviderHandler.sendMessage(message);
                mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            return -1;
        }

        // Service types 0, 1 and 2 become monitor modes 11, 12 and 13; for example, serviceType 2
        // passes 13. Any other value sends arg2 1 and returns -1.
        switch (serviceType) {
            case 1:
                mServideMode = 12;
                break;
            case 0:
                mServideMode = 11;
                break;
            case 2:
                mServideMode = 13;
                break;
            default:
                toastMsg("consoleDEBUG : startExercise : pServiceType is incorrect : " + serviceType);
                Message message = new Message();
                message.what = 8;
                message.arg1 = 2;
                message.arg2 = 1;
                mProviderHandler.sendMessage(message);
                mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                return -1;
        }
        try {
            // paramInt7 becomes a boolean that is true only for 1. If the monitor throws, the
            // exception is printed, mInterval and mStatus keep their old values, and 0 is still
            // returned.
            mLocationMonitor.restart(mLocationProvider, paramFloat2, paramFloat3, mServideMode, paramFloat5, paramFloat6, paramFloat7, paramInt4, (paramInt7 == 1), paramInt5, paramInt6, lastMonitorResult);
            mInterval = interval;
            mStatus = 3;
        } catch (Exception localException) {
            localException.printStackTrace();
        }

        return 0;

    }

    public void resumeExerciseInfo() {
        Log.d(TAG, "ResumeExercise");
        toastMsg("ResumeExercise");
        try {
            // Status 5 is set only after the monitor resumes without throwing.
            mLocationMonitor.resume();
            mStatus = 5;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void setAutoPauseEnabled(int autoPause) {
        Log.d(TAG, "ChangeAutoPauseExercise : " + autoPause);
        toastMsg("ChangeAutoPauseExercise : " + autoPause);
        // The pending batch is sent first. Auto pause is then turned on only for the value 1; any
        // other value, such as 0 or 2, turns it off.
        flushExerciseInfo();
        mLocationMonitor.setAutoPause(autoPause == 1);
    }

    public void setAutoPauseParameter(float ratio, int smoothingCount, int refCount) {
        Log.d(TAG, "ChangeAutoPauseParameter : " + ratio + "," + smoothingCount + "," + refCount);
        toastMsg("ChangeAutoPauseParameter : " + ratio + "," + smoothingCount + "," + refCount);
        // The pending batch is sent first, then the three values go unchanged to the monitor's
        // smoothing setup.
        flushExerciseInfo();
        mLocationMonitor.setSmoothing(ratio, smoothingCount, refCount);
    }

    public void setScaleFactorUpdateEnabled(boolean enabled) {
        Log.d(TAG, "setScaleFactorUpdateEnabled : " + enabled);
        toastMsg("setScaleFactorUpdateEnabled : " + enabled);
        // Unlike the other setters, this does not flush the batch first; the flag goes straight to
        // the monitor's setGpsEnabled.
        mLocationMonitor.setGpsEnabled(enabled);
    }

    public int startExerciseInfo(int exerciseType, float paramFloat2, float paramFloat3, int serviceType, float paramFloat4, int interval, float paramFloat5, float paramFloat6, float paramFloat7, int paramInt5,
                                  int paramInt6, int paramInt7, int paramInt8) {
        // A start during pending stop stops the running monitor and discards the batched results,
        // so the new session begins with an empty batch.
        if (mStatus == 6) {
            mLocationMonitor.stop();
            mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
            toastMsg("consoleDEBUG : startExercise : Batching Exercise Info is removed");
        }
        Log.d(TAG, "StartExercise, reqInterval : " + interval);
        toastMsg("StartExercise, reqInterval : " + interval);
        // The monitor is built once, on the first start, with the shared callback. Every later
        // start, restart and stop reuses it.
        if (mLocationMonitor == null) {
            mLocationMonitor = new LocationMonitor2(mContext, mExerciseCallback);
        }
        int mLocationProvider, mServideMode;
        // Uses the same mapping as restartExerciseInfo. GPS-based types 3 to 5 fail with arg2 2
        // when the "gps" provider is disabled, unknown types fail with arg2 1, and each failure
        // drops the current batch.
        switch (exerciseType) {
            case 1:
                mLocationProvider = 1;
                break;
            case 2:
                mLocationProvider = 2;
                break;
            case 3: {
                if (locationManager.isProviderEnabled("gps")) {
                    mLocationProvider = 3;
                    break;
                }
                Message localMessage = new Message();
                localMessage.what = 8;
                localMessage.arg1 = 2;
                localMessage.arg2 = 2;
                mProviderHandler.sendMessage(localMessage);
                mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                return -1;
            }
            case 4: {
                if (locationManager.isProviderEnabled("gps")) {
                    mLocationProvider = 4;
                    break;
                }
                Message localMessage = new Message();
                localMessage.what = 8;
                localMessage.arg1 = 2;
                localMessage.arg2 = 2;
                mProviderHandler.sendMessage(localMessage);
                mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                return -1;
            }
            case 5: {
                if (locationManager.isProviderEnabled("gps")) {
                    mLocationProvider = 5;
                    break;
                }
                Message localMessage = new Message();
                localMessage.what = 8;
                localMessage.arg1 = 2;
                localMessage.arg2 = 2;
                mProviderHandler.sendMessage(localMessage);
                mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                return -1;
            }
            default: {
                toastMsg("consoleDEBUG : startExercise : ExerciseType is incorrect : " + exerciseType);
                Message localMessage = new Message();
                localMessage.what = 8;
                localMessage.arg1 = 2;
                localMessage.arg2 = 1;
                mProviderHandler.sendMessage(localMessage);
                mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                return -1;
            }

        }
        switch (serviceType) {
            case 0:
                mServideMode = 11;
                break;
            case 1:
                mServideMode = 12;
                break;
            case 2:
                mServideMode = 13;
                break;
            default:
                toastMsg("consoleDEBUG : startExercise : pServiceType is incorrect : " + serviceType);
                Message localMessage = new Message();
                localMessage.what = 8;
                localMessage.arg1 = 2;
                localMessage.arg2 = 1;
                mProviderHandler.sendMessage(localMessage);
                mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                return -1;
        }
        try {
            // paramInt6 becomes true only when it equals 1. On success, the requested interval
            // applies and the status becomes 1. On an exception, both keep their old values, but 0
            // is still returned.
            mLocationMonitor.start(mLocationProvider, paramFloat2, paramFloat3, mServideMode, paramFloat5, paramFloat6, paramFloat7, paramInt5, (paramInt6 == 1), paramInt7, paramInt8);
            mInterval = interval;
            mStatus = 1;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return 0;
    }

    public void stopExerciseInfo() {
        Log.d(TAG, "StopExercise");
        toastMsg("StopExercise");
        // The batch is flushed before the monitor stops, so results collected so far reach the
        // handler. If either call throws, the status stays as it was.
        if (mStatus != 2) {
            try {
                flushExerciseInfo();
                mLocationMonitor.stop();
                mStatus = 2;
                return;
            } catch (Exception localException) {
                localException.printStackTrace();
                return;
            }
        }
        Log.d(TAG, "Already Stopped.");
        toastMsg("Already Stopped.");
    }

    public void toastMsg(String message) {
        // When the debug flag is set, the message is mirrored to logcat with a prefix and appended
        // to the log file. When the flag is off, nothing happens.
        if (SALbsServerModel.DEBUG) {
            Log.d(TAG, "consoleDEBUG : " + message);
            logWrite(TAG, message);
        }
    }

    /**
     * Turns monitor events into handler messages, reading and updating the outer object's status
     * and batch.
     */
    public class ExerciseCallback implements MonitorListener {

        /**
         * Start and resume notifications need no action here, because the control methods set the
         * status themselves.
         */
        @Override
        public void onMonitoringStarted() {}

        @Override
        public void onMonitoringResumed() {}

        @Override
        public void onMonitoringUnavailable() {
            // If a stop was pending, its delayed message 7 is withdrawn because the stop happens
            // now. The service then stops, flushing the batch, and reports error arg1 2, arg2 2.
            if (mStatus == 6) {
                mProviderHandler.removeMessages(7);
                toastMsg("consoleDEBUG : ExerciseTimeoutMessage - Removed");
            }
            stopExerciseInfo();
            Message localMessage = new Message();
            localMessage.what = 8;
            localMessage.arg1 = 2;
            localMessage.arg2 = 2;
            mProviderHandler.sendMessage(localMessage);
        }

        @Override
        public void onGpsStatusChanged(int event) {
            Message message = new Message();
            message.what = 8;
            message.arg1 = 3;
            // Events 0 to 4 map to arg2 = event + 3; for example, event 2 is sent as arg2 5. Any
            // other event is logged and dropped without a message.
            switch (event) {
                case 0:
                    message.arg2 = 3;
                    break;
                case 1:
                    message.arg2 = 4;
                    break;
                case 2:
                    message.arg2 = 5;
                    break;
                case 3:
                    message.arg2 = 6;
                    break;
                case 4:
                    message.arg2 = 7;
                    break;
                default:
                    Log.d(TAG, "onGpsStatusChanged : unexpected gpsStatus value");
                    toastMsg("onGpsStatusChanged : unexpected gpsStatus value");
                    return;
            }
            Log.d(TAG, "onGpsStatusChanged src: " + event + ", msg: " + message.arg2);
            toastMsg("onGpsStatusChanged src: " + event + ", msg: " + message.arg2);
            // GPS status messages are held back during pending stop.
            if (mStatus != 6) {
                mProviderHandler.sendMessage(message);
            }
        }

        @Override
        public void onDataChanged(LocationResult paramLocationResult) {
            // A null result is ignored, leaving the batch and the restart points unchanged.
            if (paramLocationResult == null) {
                toastMsg("consoleDEBUG : onDataChanged result is Null");
                return;
            }

            try {
                toastMsg("consoleDEBUG : Added ExerciseInfo to Array");
                // Every result is batched, even during pending stop. If adding throws, the
                // exception is printed and the send checks below still run.
                mExerciseInfoArray.addExerciseInfo(paramLocationResult.timestamp, paramLocationResult.latitude, paramLocationResult.longitude, paramLocationResult.distance, paramLocationResult.ascentDistance, paramLocationResult.descentDistance, paramLocationResult.flatDistance, paramLocationResult.ascentTime, paramLocationResult.descentTime, paramLocationResult.flatTime, paramLocationResult.altitude, paramLocationResult.maxAltitude, paramLocationResult.minAltitude, paramLocationResult.speed, paramLocationResult.maxSpeed, paramLocationResult.averageSpeed, paramLocationResult.pace, paramLocationResult.bestPace, paramLocationResult.averagePace, paramLocationResult.calories, paramLocationResult.stepCount, paramLocationResult.basePressure, paramLocationResult.gpsStatus, paramLocationResult.accuracy, paramLocationResult.activeTime, paramLocationResult.pausedTime, paramLocationResult.autoPaused ? 1 : 0, paramLocationResult.rate, paramLocationResult.maxRate, paramLocationResult.averageRate);

            } catch (Exception localException) {
                localException.printStackTrace();
            }

            // Outside pending stop, the result becomes the flush candidate, and the batch is sent
            // once it holds at least mInterval entries; with mInterval 3, the third result sends
            // all three. The interval is checked first, so an alert on that same result causes
            // only one send.
            if (mStatus != 6) {
                tmplastMonitorResult = paramLocationResult;
                if (mExerciseInfoArray.getArrLength() >= mInterval) {
                    lastMonitorResult = paramLocationResult;
                    Message localMessage = new Message();
                    localMessage.what = 8;
                    localMessage.arg1 = 1;
                    localMessage.arg2 = 0;
                    localMessage.obj = mExerciseInfoArray;
                    Log.d(TAG, "ExerciseCount : " + mExerciseInfoArray.getArrLength());
                    toastMsg("ExerciseCount : " + mExerciseInfoArray.getArrLength());
                    mProviderHandler.sendMessage(localMessage);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                    return;
                }
                // An alert sends the batch early, whatever its size, and makes this result the
                // restart point.
                if (paramLocationResult.alertRaised) {
                    lastMonitorResult = paramLocationResult;
                    Message localMessage = new Message();
                    localMessage.what = 8;
                    localMessage.arg1 = 1;
                    localMessage.arg2 = 0;
                    localMessage.obj = mExerciseInfoArray;
                    Log.d(TAG, "ExerciseCount : " + mExerciseInfoArray.getArrLength());
                    toastMsg("ExerciseCount : " + mExerciseInfoArray.getArrLength());
                    Log.d(TAG, "Coaching Triggered");
                    mProviderHandler.sendMessage(localMessage);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                    return;
                }
            }
            return;
        }

        @Override
        public void onSFDataChanged(float[] paramArrayOfFloat) {
            // Scale-factor arrays go out as message 16. Cloning gives the handler its own copy,
            // separate from the array the monitor passed in. The message is dropped during pending
            // stop.
            Message localMessage = new Message();
            localMessage.what = 16;
            localMessage.arg1 = 1;
            localMessage.arg2 = 0;
            localMessage.obj = paramArrayOfFloat.clone();
            Log.d(TAG, "onSFDataChanged");
            toastMsg("onSFDataChanged");
            if (mStatus != 6) {
                mProviderHandler.sendMessage(localMessage);
            }
        }

    }
}
