/*
 * Turns a stream of raw sensor samples into running exercise totals and reports them through
 * Callback. The totals cover distance split into incline, decline and flat parts, durations, speed
 * and pace, altitude, step cadence and calories. start() builds a private HandlerThread and resets
 * state, and injectRawData() posts each RawDataSet as message 1 so that handleRawData runs on that
 * thread. handleRawData updates auto-pause and step counts, filters barometric pressure, routes
 * the sample to handleValidGPS or handleInvalidGPS, then derives altitude, speed and calories and
 * sends a snapshot. With a barometer, a WeatherTask supplies base pressure and temperature,
 * tracked by mWeatherStatus and bounded by a 2-second timeout message; totals can be carried into
 * a later run through the restartData fields of LocationMonitorResult.
 */
package com.samsung.exercise.wearable;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Exercise data handler / generator, which does background calculations
 */
class ExerciseDataGenerator {
    /**
     * Converts air pressure to height with the barometric formula h = T * ((p0 / p)^(1 / 5.256) -
     * 1) / 0.0065, where p0 is the reference pressure and T is the temperature in kelvin.
     */
    private static final class AltitudeCalculator {

        /**
         * Worked case: when pressure equals basePressure, ratio is 1 and height is 0; a lower
         * pressure gives a positive height. Pressure 0 makes p0 / p infinite, and a negative
         * pressure makes pow return NaN; both reach the check below and throw instead of returning
         * a bad height.
         */
        static float getAltitude(float pressure, float basePressure, float temperature) throws ArithmeticException {
            float p;
            float t;
            float ratio;
            float height;

            p = basePressure;
            t = temperature + 273.15f;
            ratio = (float) Math.pow((double) ((p / pressure)), (double) (1 / 5.256f));
            height = t * (ratio - 1.0f) / 0.0065f;

            // Callers catch this exception and turn it into NaN or the -1001 "no altitude" marker,
            // so any infinite or NaN height must be rejected here.
            if (Float.POSITIVE_INFINITY == height ||
                    Float.NEGATIVE_INFINITY == height ||
                    Float.isNaN(height)) {
                throw new ArithmeticException("Invalid parameter.");
            }
            return height;
        }

        /**
         * Uses standard sea-level pressure (1013.25 hPa) and 15 °C; this path is taken for section
         * baselines and whenever no weather data is available.
         */
        static float getAltitude(float pressure) throws ArithmeticException {
            return getAltitude(pressure, 1013.25f, 15.0f);
        }
    }

    /**
     * Saturating counter: increment() returns true once the count reaches the threshold, and it
     * keeps returning true until setZero(). With threshold 4, four increments return false, false,
     * false, true, and a fifth increment also returns true.
     */
    private class IndexChecker {
        private int mIndex = 0;
        private int mThreshold = 0;

        IndexChecker(int thres) {
            mThreshold = thres;
        }

        void setZero() {
            mIndex = 0;
        }

        boolean increment() {
            mIndex++;
            if (mIndex >= mThreshold) {
                mIndex = mThreshold;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * All three methods are called on the worker thread. The start and resume methods run at most
     * once per run, before the sample's data is delivered.
     */
    protected interface Callback {
        void onMonitoringStarted();

        void onMonitoringResumed();

        void onDataChanged(LocationMonitorResult result);
    }

    /**
     * Runs on mThread's looper, so every state change made by raw-data handling and by the timeout
     * is serialized on that one thread.
     */
    private class WorkerHandler extends Handler {

        /* package */
        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleRawData((RawDataSet) msg.obj);
                    break;
                // Weather timeout posted by requestWeather: it only changes the status while the
                // request is still pending, so a result that arrived earlier keeps its status.
                case 2:
                    if (mWeatherStatus == 2) {  // IN PROGRESS
                        mWeatherStatus = 6;    // request timed out
                    }
            }
        }
    }

    /**
     * Chosen in initializeParameters from the exercise type. ALL lets pedometer distance fill GPS
     * gaps, while GPS_ONLY and PEDO_BACKUP bridge a gap with one GPS segment once fixes return;
     * stop() sets NONE.
     */
    private enum MonitoringMode {
        NONE, GPS_ONLY, ALL, PEDO_BACKUP, TRACK_ONLY
    }

    private Callback mCallback = null;
    private LocationMonitorLog lml = null;
    private HandlerThread mThread = null;
    private WorkerHandler mHandler = null;
    private boolean isBarometerSupported = false;
    private boolean isPedometerSupported = false;
    private boolean isCoachingEnable = false;
    private boolean isRunning = false;
    private boolean isStartMonitoringCalled = false;
    private boolean isResumeMonitoringCalled = false;
    private boolean isGpsDisabled = true;
    private boolean compensateShade = false;
    /**
     * Exercise type: 1, 2, 3 and 4 select speed caps of 2.5, 7.5, 25 and 2.5 m/s in
     * getFilteredDistance and calculateExtraData, and also pick the calorie formula and callback
     * timing.
     */
    private int mType = 1;
    private int mWeatherServiceType = 11;
    /**
     * Status 6 is also set by the 2-second timeout in WorkerHandler, and the same value is stored
     * in restartData2 for a later run.
     */
    private int mWeatherStatus = 1; // 1: not requested, 2: in progress, 3: succeeded, 4-10: failed
    private int mAverageCount = 0;
    private int mPrevStepCount = 0;
    /**
     * Timestamp at which the current slope section began; 0 means no section yet, and the first
     * barometric sample then starts one.
     */
    private long mSectionInitialTime = 0L;
    private long mInclineTime = 0L;
    private long mDeclineTime = 0L;
    private long mFlatTime = 0L;
    /**
     * Step counter value of the run's first sample; stepCount results are reported relative to it.
     */
    private long mInitialStepCount = 0L;
    private long mPedoLastTime = 0L;
    /**
     * Elapsed time reported as durationTime. It is recomputed from mInitialTime on every sample
     * once the resume callback has fired.
     */
    private long mPreDurationTime = 0L;
    private long mPreMovingTime = 0L;
    private long mInitialTime = 0L;
    /**
     * Timestamp of the previous sample, used as the start of the interval that gets added to
     * moving time.
     */
    private long mLastRdrTime = 0L;
    private float mCoachingDist = 0f;
    private float mCoachingCal = 0f;
    private float mCoachingSpeed = 0f;
    private float mCoachingInputSpeed = 0f;
    /**
     * Duration target in milliseconds, compared against durationTime in isCoachingSupported.
     */
    private int mCoachingTime = 0;
    private float mTemperature = 0f;
    private float mBasePressure = 0f;
    private float mCurrentPressure = 0f;
    /**
     * Barometric altitude at the section start; later altitudes in the section are stored relative
     * to it.
     */
    private float mSectionInitialBaroAltitude = 0f;
    private float mSectionDistance = 0f;
    private float mTotalDistance = 0f;
    private float mInclineDistance = 0f;
    private float mDeclineDistance = 0f;
    private float mFlatDistance = 0f;
    /**
     * -1001 marks "no altitude yet" for both min and max, and calculateAltitude uses the same
     * marker for an unknown altitude.
     */
    private float mMaxAltitude = -1001.0f;
    private float mMinAltitude = -1001.0f;
    private float mMaxSpeed = 0f;
    private float mAverageSpeed = 0f;
    private float mAverageIncline = 0f;
    private float mAverageDecline = 0f;
    private float mPedoLastDistance = 0f;
    private boolean mCoachingTriggered = false;
    /**
     * 200 lies outside any valid latitude or longitude, matching the invalid-position marker
     * tested by isValidGpsPosition.
     */
    private double mRouteX = 200.0f; // default value
    private double mRouteY = 200.0f; // default value
    /**
     * Raw pedometer speed, used by the calorie formula for types other than 3 and 4.
     */
    private float mPedometerRawSpeed = 0.0f; // raw speed for pedometer speed, default value is 0
    /**
     * Every 4th valid GPS fix triggers a distance calculation in handleValidGPS.
     */
    private IndexChecker mGpsIndex = new IndexChecker(4);
    /**
     * After 3 consecutive samples with zero GPS and pedometer speed, isMoving reports not moving.
     */
    private IndexChecker mNoMoveCount = new IndexChecker(3);
    /**
     * After 3 consecutive invalid positions, GPS is treated as lost.
     */
    private IndexChecker mNoGpsCount = new IndexChecker(3);
    /**
     * Every 4th pedometer-only sample may close a slope section in handleInvalidGPS.
     */
    private IndexChecker mPedoIndex = new IndexChecker(4);
    private MonitoringMode mMode = MonitoringMode.NONE;
    /**
     * Seconds since the section start, index-aligned with mRelativeAltitudeHistory; the two lists
     * feed the regression in getInclinationTY.
     */
    private ArrayList<Float> mRelativeTimeHistory = new ArrayList<Float>();
    private ArrayList<Float> mRelativeAltitudeHistory = new ArrayList<Float>();
    /**
     * Last 3 capped speeds, used for the smoothed current speed.
     */
    private ArrayList<Float> mSpeedHistory = new ArrayList<Float>();
    /**
     * Last 15 smoothed speeds; only their full-window mean can raise mMaxSpeed, so a short spike
     * cannot set it.
     */
    private ArrayList<Float> mMaxSpeedHistory = new ArrayList<Float>();
    private Location mCurrentLoc = null;
    private Location mLastLocToCalc = null;

    /**
     * mLastResult is rebuilt on every sample. mLastCallbackResult holds the last snapshot sent
     * while not auto-paused and is repeated during a pause.
     */
    private LocationMonitorResult mLastResult = new LocationMonitorResult();
    private LocationMonitorResult mLastCallbackResult = new LocationMonitorResult();

    /**
     * Holds at most the last two pressure readings, used to reject a jump of more than 50 hPa from
     * the last accepted pressure.
     */
    private ArrayList<Float> mPressureHistory = new ArrayList<Float>();
    private boolean isAutoPauseEnabled = false;
    private float mThresholdSpeed = 0f;
    /**
     * Window sizes are counts of consecutive samples that must exceed or stay at or below
     * mThresholdSpeed before the auto-pause state flips.
     */
    private int mWindowSizePause = 3;
    private int mWindowSizeResume = 3;
    private int mAutoPauseNoMoveCnt = 0;
    private int mAutoPauseMoveCnt = 0;
    private boolean isAutoPaused = false;

    private boolean isPrevAutoPaused = false;
    /**
     * Set only when a run starts fresh, so the first pause-state flip in a session forces one
     * triggered callback.
     */
    private boolean isFirstAutoPauseReportNeeded = false;
    private boolean isTriggerByAutoPauseNeeded = false;

    private float mUserWeight = 0f;
    private float mUserHeight = 0f;
    private int mUserAge = 0;
    private int mGender = 1;
    private float mCalorie = 0f;
    private int mActivityType = 0;
    private float mLastDistCal = 0f;
    private float mSlope = 0f;
    private long mPreviousTime = 0;
    /**
     * Only ever raised, never reset, so it persists across start() calls on this instance.
     */
    private float mMaxStepCadence = 0f;
    private float mAverageStepCadence = 0f;

    /**
     * Does not create the worker thread; start() must run before injectRawData, because mHandler
     * is null until then.
     */
    ExerciseDataGenerator(Callback callback, boolean isBaroSupported, boolean isPedoSupported) {
        mCallback = callback;
        lml = LocationMonitorLog.getInstance();
        isBarometerSupported = isBaroSupported;
        isPedometerSupported = isPedoSupported;
    }

    /**
     * Each call creates and starts a new HandlerThread. needStartCallerCallback false means a
     * fresh session: all totals are reset or restored from previousData, and onMonitoringStarted
     * fires later. true keeps session totals and fires onMonitoringResumed instead.
     */
    void start(int type, int serviceId, float userWeight,
            float userHeight, float dist, float cal, float speed, int duration, // coaching parameter
            boolean needStartCallerCallback, boolean isAutoPauseSupported,
            int gender, int userAge, LocationMonitorResult previousData) {
        mThread = new HandlerThread("LocationMonitor-EDG");
        mThread.start();
        mHandler = new WorkerHandler(mThread.getLooper());
        initializeParameters(
                type, serviceId, userWeight, userHeight, dist, cal, speed, duration,
                needStartCallerCallback, isAutoPauseSupported, gender, userAge, previousData);
        // Set last, so checkStartResumeCallback and sendExerciseDataCallback stay silent until
        // every parameter is initialized.
        isRunning = true;
    }

    /**
     * Turning auto-pause off clears its counters and flags, so re-enabling it always starts from
     * the not-paused state.
     */
    void setAutoPauseEnabled(boolean enabled) {
        isAutoPauseEnabled = enabled;
        lml.generalLog("setAutoPauseChanged : " + enabled);
        if (false == isAutoPauseEnabled) {
            isPrevAutoPaused = false;
            isAutoPaused = false;
            mAutoPauseNoMoveCnt = 0;
            mAutoPauseMoveCnt = 0;
        }
    }

    void setAutoPauseParameter(float thresholdSpeed, int windowSizePause, int windowSizeResume) {
        mThresholdSpeed = thresholdSpeed;
        mWindowSizePause = windowSizePause;
        mWindowSizeResume = windowSizeResume;
        lml.generalLog(
                "setAutoPauseParameter : " + mThresholdSpeed + " ," + mWindowSizePause + "," +
                        mWindowSizeResume);
    }

    /**
     * duration is in seconds and is stored in milliseconds. Any positive target enables coaching,
     * and each target fires once, because isCoachingSupported replaces it with the type's maximum
     * value after it fires.
     */
    void setCoachingParameter(float dist, float cal, float speed, int duration) {
        mCoachingDist = dist;
        mCoachingCal = cal;
        mCoachingSpeed = speed;
        mCoachingTime = duration * 1000;

        if (0 < mCoachingDist || 0 < mCoachingCal || 0 < mCoachingSpeed || 0 < duration) {
            isCoachingEnable = true;
            lml.generalLog("CoachingEnable(set) : " + isCoachingEnable);
        } else {
            isCoachingEnable = false;
            lml.generalLog("CoachingEnable(set) not supported ");
        }

        lml.generalLog(
                "setCoachingParameter : " + mCoachingDist + " ," + mCoachingCal + "," + mCoachingSpeed
                        + "," + mCoachingTime);
    }

    /**
     * Resets per-run state on every start. Exactly one of the start and resume flags is preset to
     * true, so exactly one of the two callbacks remains to be fired by checkStartResumeCallback.
     */
    private void initializeParameters(
            int type, int serviceId, float userWeight,
            float userHeight, float dist, float cal, float speed, int duration, // coaching param
            boolean needStartCallerCallback, boolean isAutoPauseSupported,
            int gender, int userAge, LocationMonitorResult previousData) {
        // general parameters
        isStartMonitoringCalled = needStartCallerCallback;
        isResumeMonitoringCalled = !needStartCallerCallback;
        isAutoPauseEnabled = isAutoPauseSupported;
        isGpsDisabled = true;
        compensateShade = false;
        mSectionInitialTime = 0L;
        mLastRdrTime = 0L;
        mInitialStepCount = 0L;
        mPedoLastTime = 0L;
        mCurrentPressure = 0f;
        mSectionInitialBaroAltitude = 0f;
        mSectionDistance = 0f;
        mPedoLastDistance = 0f;
        mGpsIndex.setZero();
        mNoMoveCount.setZero();
        mNoGpsCount.setZero();
        mRelativeTimeHistory.clear();
        mRelativeAltitudeHistory.clear();
        mSpeedHistory.clear();
        mMaxSpeedHistory.clear();
        mPressureHistory.clear();
        mCurrentLoc = null;
        mLastLocToCalc = null;
        mCoachingInputSpeed = 0f;
        mRouteX = 200.0f;
        mRouteY = 200.0f;
        mAutoPauseNoMoveCnt = 0;
        mAutoPauseMoveCnt = 0;
        isAutoPaused = false;
        isPrevAutoPaused = false;
        mActivityType = 0;
        mLastDistCal = 0f;
        mSlope = 0f;
        mPreviousTime = 0L;

        //pedometer speed
        mPedometerRawSpeed = 0.0f;
        mPedoIndex.setZero();

        // mode
        if (type == 1 || type == 2) {
            mMode = isPedometerSupported ? MonitoringMode.ALL : MonitoringMode.GPS_ONLY;
        } else if (type == 3) {
            mMode = MonitoringMode.GPS_ONLY;
        } else {
            mMode = MonitoringMode.PEDO_BACKUP;
        }
        // Session-wide totals are reset or restored only for a fresh start; on a resume they carry
        // over from the previous run of this instance.
        if (!needStartCallerCallback) {
            initializeOnlyForStart(
                    type, serviceId, userWeight, userHeight, dist, cal, speed, duration, gender,
                    userAge, previousData);
        }
    }

    /**
     * Resets or restores session-level state. The restore reads restartData1 through restartData8
     * in the same meaning that calculateExtraData writes them: count, weather status, incline,
     * decline, base pressure, cadence, calories and temperature.
     */
    private void initializeOnlyForStart(
            int type, int serviceId, float userWeight,
            float userHeight, float dist, float cal, float speed, int duration, // coaching param
            int gender, int userAge, LocationMonitorResult previousData) {
        mType = type;
        mCoachingDist = dist;
        mCoachingCal = cal;
        mCoachingSpeed = speed;
        mCoachingTime = duration * 1000;
        mWeatherServiceType = serviceId;
        mWeatherStatus = 1;
        mPrevStepCount = 0;
        mUserWeight = userWeight;
        mUserHeight = userHeight;
        mUserAge = userAge;
        mGender = gender;
        mCoachingTriggered = false;
        isFirstAutoPauseReportNeeded = true;
        isTriggerByAutoPauseNeeded = false;

        mCalorie = 0f;

        if (0 < mCoachingDist || 0 < mCoachingCal || 0 < mCoachingSpeed || 0 < duration) {
            isCoachingEnable = true;
            mCoachingDist = dist;
            mCoachingCal = cal;
            mCoachingSpeed = speed;
            mCoachingTime = duration * 1000;
            lml.generalLog("CoachingEnable(init) : " + isCoachingEnable);
            lml.generalLog(
                    "CoachingParameter : " + dist + " ," + cal + "," + speed + "," + duration);
        } else {
            isCoachingEnable = false;
            lml.generalLog("CoachingEnable(init) not supported ");
        }

        mLastResult = new LocationMonitorResult();
        mLastCallbackResult = new LocationMonitorResult();
        if (previousData == null) {
            mTotalDistance = 0f;
            mInclineDistance = 0f;
            mDeclineDistance = 0f;
            mFlatDistance = 0f;
            mInclineTime = 0L;
            mDeclineTime = 0L;
            mFlatTime = 0L;
            mInitialTime = 0L;
            mPreDurationTime = 0L;
            mPreMovingTime = 0L;
            mMaxAltitude = -1001.0f;
            mMinAltitude = -1001.0f;
            mMaxSpeed = 0f;
            mAverageSpeed = 0f;
            mAverageCount = 0;
            mAverageIncline = 0f;
            mAverageDecline = 0f;
        } else {
            mTotalDistance = previousData.totalDistance;
            mInclineDistance = previousData.inclineDistance;
            mDeclineDistance = previousData.declineDistance;
            mFlatDistance = previousData.flatDistance;
            mInclineTime = previousData.inclineTime;
            mDeclineTime = previousData.declineTime;
            mFlatTime = previousData.flatTime;
            mPreDurationTime = previousData.durationTime;
            mPreMovingTime = previousData.movingTime;
            mMaxAltitude = previousData.maxAltitude;
            mMinAltitude = previousData.minAltitude;
            mMaxSpeed = previousData.maxSpeed;
            mAverageSpeed = previousData.averageSpeed;
            mAverageCount = previousData.restartData1;
            // A saved status of 1 (not requested) or 2 (in progress) is not restored, so the
            // status stays 1 and the weather request is retried. A success (3) restores base
            // pressure and temperature, and a saved failure is kept so that standard pressure is
            // used without a new request.
            int pauseAveragePressureStatus = previousData.restartData2;
            if (2 != pauseAveragePressureStatus && 1 != pauseAveragePressureStatus) {
                mWeatherStatus = pauseAveragePressureStatus;
                if (3 == pauseAveragePressureStatus) {
                    mBasePressure = previousData.restartData5;
                    mTemperature = previousData.restartData8;
                }
            }
            mAverageIncline = previousData.restartData3;
            mAverageDecline = previousData.restartData4;
            mPrevStepCount = previousData.stepCount;
            mAverageStepCadence = previousData.restartData6;
            mCalorie = previousData.restartData7;
        }
    }

    /**
     * With needFinalCalc, the distance between the last calculated fix and the latest fix is
     * booked as flat. The step count is saved into mPrevStepCount so that a following resume
     * continues counting from it.
     */
    void stop(boolean needFinalCalc) {
        isRunning = false;
        if (needFinalCalc) {
            if (mMode != MonitoringMode.TRACK_ONLY) {
                calculateMissedDistance();
                mPrevStepCount = mLastResult.stepCount;
            }
        }

        mMode = MonitoringMode.NONE;
        // Looper quit drops messages still queued, so samples injected but not yet handled are
        // discarded.
        mThread.quit();
        System.gc();
    }

    /**
     * Only posts to the worker thread; the sample is processed there in arrival order.
     */
    void injectRawData(RawDataSet data) {
        Message msg = mHandler.obtainMessage(1, data);
        mHandler.sendMessage(msg);
    }

    /**
     * Books the uncalculated remainder as flat. Example: a section distance of 8 m plus a filtered
     * gap of 5 m adds 5 m to the total, since the 8 m are already counted, and adds 13 m and the
     * time since the section start to the flat figures.
     */
    private void calculateMissedDistance() {
        if (mCurrentLoc != null && mLastLocToCalc != null) {
            float dist = mCurrentLoc.distanceTo(mLastLocToCalc);
            dist = mSectionDistance + getFilteredDistance(dist,
                    (mCurrentLoc.getTime() - mLastLocToCalc.getTime()) / 1E3f);
            long timeSpan = mCurrentLoc.getTime() - mSectionInitialTime;
            mTotalDistance += dist - mSectionDistance;
            mFlatDistance += dist;
            mFlatTime += timeSpan;
        }
    }

    /**
     * Order matters: auto-pause and step and time bookkeeping come first, then the start and
     * resume callbacks, coaching, pressure filtering, the GPS or pedometer distance update,
     * copying totals into mLastResult, and finally the derived values and the callback.
     */
    private void handleRawData(RawDataSet data) {

        // For estimate activity Type
        boolean nowMoving = false;
        mLastResult.timeStamp = data.timeStamp;
        mLastResult.latitude = data.latitude;
        mLastResult.longitude = data.longitude;
        mLastResult.accuracy = data.accuracy;
        mLastResult.altitude = data.altitude;
        mLastResult.speed = data.speed;
        mLastResult.gpsStatus = data.gpsStatus;
        nowMoving = isMoving(data.speed, data.pedoSpeed);
        getAutoPauseState(data.speed, data.pedoSpeed, mThresholdSpeed, mWindowSizePause,
                mWindowSizeResume);
        // The trigger latches when the pause state flips or getAutoPauseState requests a first
        // report, and it is cleared after being copied into the result. When auto-pause is
        // disabled it is always false.
        isTriggerByAutoPauseNeeded =
                isAutoPauseEnabled & (isTriggerByAutoPauseNeeded | (isPrevAutoPaused ^ isAutoPaused));

        mPedometerRawSpeed = data.pedoSpeed;

        // general parameters
        if (0L == mInitialStepCount) {
            mInitialStepCount = data.stepCount;
        }
        if (0L == mPedoLastTime) {
            mPedoLastTime = data.timeStamp;
        }
        if (0f == mPedoLastDistance) {
            mPedoLastDistance = data.pedoDistance;
        }
        // Example: 100 steps from a previous run, a first sample at 5000 and a current sample at
        // 5030 give stepCount 130.
        mLastResult.stepCount = mPrevStepCount + (int) (data.stepCount - mInitialStepCount);
        if (0L == mInitialTime) {
            mInitialTime = data.timeStamp;
        }

        // Duration advances only after the resume callback has fired, so a resumed run does not
        // count time spent waiting for a fix.
        if (isResumeMonitoringCalled) {
            mPreDurationTime = data.timeStamp - mInitialTime;
        }

        // Both flags become true only inside checkStartResumeCallback, which runs after
        // mLastRdrTime is set. mLastRdrTime therefore already holds a real timestamp whenever this
        // addition happens.
        if ((nowMoving) && (isStartMonitoringCalled) && (isResumeMonitoringCalled)) {
            mPreMovingTime += (data.timeStamp - mLastRdrTime);
        }

        mLastResult.durationTime = mPreDurationTime;
        mLastResult.movingTime = mPreMovingTime;

        mLastRdrTime = data.timeStamp;

        mActivityType = data.activityType;
        // Step cadence
        if (0 == mPreviousTime) {
            mPreviousTime = mLastRdrTime;
        }
        // Multiplies pedoFrequency by the elapsed milliseconds times 0.06. Example: frequency 2
        // over 1000 ms gives 120; the first sample gives 0 because its elapsed time is 0.
        mLastResult.stepCadence = data.pedoFrequency * (data.timeStamp - mPreviousTime) * 0.06f;
        mPreviousTime = data.timeStamp;

        boolean isReadyToCalculate = false;
        if (isValidGpsPosition(data.latitude, data.longitude)) {
            isReadyToCalculate = true;
            mRouteX = data.latitude;
            mRouteY = data.longitude;
        } else {
            isReadyToCalculate = false;
            mRouteX = 200.0f;
            mRouteY = 200.0f;
        }

        // Fires the start or resume callback before this sample's data callback.
        checkStartResumeCallback(isReadyToCalculate);

        // coaching
        mCoachingTriggered = false;
        if (isCoachingEnable) {
            if (isCoachingSupported(mLastResult.totalDistance, mLastResult.consumedCalorie,
                    mCoachingInputSpeed, mLastResult.durationTime)) {
                mCoachingTriggered = true;
            }
        }

        // pressure calc
        if (isBarometerSupported) {
            mPressureHistory.add(data.pressure);
            if (2 < mPressureHistory.size()) {
                mPressureHistory.remove(0);
            }
            float prevPressure = mCurrentPressure;
            float diffOfPressureHistory = 0f;
            // With two readings, the loop ends with diff = |new reading - last accepted pressure|.
            // With one reading, diff is the reading itself, which the branch below accepts because
            // mCurrentPressure is still 0. Example: accepted 1000 and new 1060 give diff 60, so
            // 1000 is kept.
            for (int i = 0; i < mPressureHistory.size(); i++) {
                diffOfPressureHistory =
                        0 == i ? mPressureHistory.get(i) : Math.abs(mPressureHistory.get(1) -
                                mCurrentPressure);
            }
            // A zero reading ends processing of the whole sample: no distance, totals or callback
            // for it.
            if (0 == data.pressure) {
                lml.generalLog("pressure is 0");
                return;
            } else if ((data.pressure < 0) || (50f < diffOfPressureHistory)) {
                if (0 != mCurrentPressure) {
                    lml.generalLog(
                            "pressure is negative number || diffOfPressure is larger than threshold");
                    mCurrentPressure = prevPressure;
                } else {
                    mCurrentPressure = data.pressure;
                }
            } else {
                mCurrentPressure = data.pressure;
            }

            // The first usable pressure starts the first slope section, so the altitude baseline
            // comes from a real reading.
            if (0L == mSectionInitialTime) {
                initializeSectionParameter(data.timeStamp);
            }
            mRelativeTimeHistory.add((float) (data.timeStamp - mSectionInitialTime) / 1E3f);
            float baroAltitude;
            try {
                baroAltitude = AltitudeCalculator.getAltitude(mCurrentPressure)
                        - mSectionInitialBaroAltitude;
            } catch (ArithmeticException e) {
                baroAltitude = Float.NaN;
                lml.generalLog("Unexpected situation. Here, pressure should not be zero.");
            }
            mRelativeAltitudeHistory.add(baroAltitude);
        }

        boolean needCallback = false;
        // While auto-paused, no distance is computed and no regular callback is sent; a pending
        // trigger can still force one below.
        if ((isAutoPauseEnabled) && isAutoPaused) {
            needCallback = false;
        } else {
            // A valid fix always leads to a callback. An invalid one leads to a callback only when
            // pedometer distance was applied.
            if (isReadyToCalculate) {
                handleValidGPS(data, nowMoving);
                needCallback = true;
            } else {
                needCallback = handleInvalidGPS(data, nowMoving);
            }
        }

        mLastResult.totalDistance = mTotalDistance;
        mLastResult.inclineDistance = mInclineDistance;
        mLastResult.declineDistance = mDeclineDistance;
        mLastResult.flatDistance = mFlatDistance;
        mLastResult.inclineTime = mInclineTime;
        mLastResult.declineTime = mDeclineTime;
        mLastResult.flatTime = mFlatTime;
        mLastResult.basePressure = mBasePressure;
        mLastResult.isAutoPaused = isAutoPauseEnabled & isAutoPaused;
        mLastResult.triggered = mCoachingTriggered | isTriggerByAutoPauseNeeded;

        isTriggerByAutoPauseNeeded = false;

        if (needCallback) {
            calculateAltitude(data.altitude);
            calculateExtraData();
        }

        // Checks isRunning so that samples still queued after stop() do not reach the listener.
        if (isRunning && (needCallback || mLastResult.triggered)) {
            sendExerciseDataCallback();
        }
    }

    /**
     * Targets are checked in a fixed order and at most one fires per sample. A target of 0 is
     * skipped, and a fired target becomes the type's maximum value so it can never fire again.
     * Example: a 5000 m target fires at 5001 m.
     */
    private boolean isCoachingSupported(float distance, float calorie, float speed, float time) {
        boolean needCallback = false;
        if ((0 != mCoachingDist) && (mCoachingDist < distance)) {
            mCoachingDist = Float.MAX_VALUE;
            lml.generalLog("Distance coaching supported");
            needCallback = true;
        } else if ((0 != mCoachingCal) && (mCoachingCal < calorie)) {
            mCoachingCal = Float.MAX_VALUE;
            lml.generalLog("Calories coaching supported");
            needCallback = true;
        } else if ((0 != mCoachingSpeed) && (mCoachingSpeed < speed)) {
            mCoachingSpeed = Float.MAX_VALUE;
            lml.generalLog("Speed coaching supported");
            needCallback = true;
        } else if ((0 != mCoachingTime) && (mCoachingTime < time)) {
            mCoachingTime = Integer.MAX_VALUE;
            lml.generalLog("DurationTime coaching supported");
            needCallback = true;
        } else {
            needCallback = false;
        }

        return needCallback;
    }

    /**
     * Any positive speed resets the counter. Two zero-speed samples still count as moving; the
     * third and later ones do not.
     */
    private boolean isMoving(float gpsSpeed, float pedoSpeed) {
        boolean isMoving = false;
        if ((0f < gpsSpeed) || (0f < pedoSpeed)) {
            mNoMoveCount.setZero();
            isMoving = true;
        } else {
            // increment returns true if the value reaches the threshold.
            isMoving = !(mNoMoveCount.increment());
        }
        return isMoving;
    }

    /**
     * Speeds equal to the threshold count as not moving. With windowSizePause 3, the 4th
     * consecutive slow sample pauses; the counter is then clamped at 3, so later slow samples keep
     * the pause without overflowing the count.
     */
    private boolean getAutoPauseState(float gpsSpeed, float pedoSpeed, float thresholdSpeed,
            int windowSizePause, int windowSizeResume) {
        if (isAutoPauseEnabled) {
            isPrevAutoPaused = isAutoPaused;
            if ((gpsSpeed > thresholdSpeed) || (pedoSpeed > thresholdSpeed)) {
                mAutoPauseNoMoveCnt = 0;
                mAutoPauseMoveCnt++;
                if (mAutoPauseMoveCnt > windowSizeResume) {
                    if (isFirstAutoPauseReportNeeded) {
                        isTriggerByAutoPauseNeeded = true;
                        isFirstAutoPauseReportNeeded = false;
                    }
                    mAutoPauseMoveCnt = windowSizeResume;
                    isAutoPaused = false;
                }
            } else {
                mAutoPauseNoMoveCnt++;
                mAutoPauseMoveCnt = 0;
                if (mAutoPauseNoMoveCnt > windowSizePause) {
                    if (isFirstAutoPauseReportNeeded) {
                        isTriggerByAutoPauseNeeded = true;
                        isFirstAutoPauseReportNeeded = false;
                    }
                    mAutoPauseNoMoveCnt = windowSizePause;
                    isAutoPaused = true;
                }
            }
        } else {
            isPrevAutoPaused = false;
            isAutoPaused = false;
            mAutoPauseNoMoveCnt = 0;
            mAutoPauseMoveCnt = 0;
        }
        return isAutoPaused;
    }

    /**
     * Types 1 and 2 fire the callbacks on the first sample regardless of position; other types
     * wait for a valid GPS position. Each callback fires once, because its flag is set before the
     * call.
     */
    private void checkStartResumeCallback(boolean isReady) {
        if (!isRunning) {
            return;
        }
        switch (mType) {
            default:
                if (isReady) {
                    if (!isStartMonitoringCalled) {
                        isStartMonitoringCalled = true;
                        mCallback.onMonitoringStarted();
                    }
                    if (!isResumeMonitoringCalled) {
                        isResumeMonitoringCalled = true;
                        mCallback.onMonitoringResumed();
                    }
                }
                break;
            case 1:
            case 2:
                if (!isStartMonitoringCalled) {
                    isStartMonitoringCalled = true;
                    mCallback.onMonitoringStarted();
                }
                if (!isResumeMonitoringCalled) {
                    isResumeMonitoringCalled = true;
                    mCallback.onMonitoringResumed();
                }
                break;
        }
    }

    /**
     * The weather task runs on the AsyncTask thread pool, while the timeout goes through the
     * worker handler after 2 seconds. The caller sets status 2 right after this call, and both run
     * on the worker thread, so the timeout always sees that status.
     */
    private void requestWeather(WeatherTask.Callback callback, int serviceId, double latitude,
            double longitude) {
        WeatherTask task = new WeatherTask(callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceId, latitude, longitude);
        lml.generalLog("weather task is requested");
        Message msg = mHandler.obtainMessage(2);
        mHandler.sendMessageDelayed(msg, 2000L);
    }

    /**
     * Error codes 0 to 6 map to statuses 3 to 9, and any other code maps to 10. Results are
     * ignored unless the request is still pending, so a reply after the timeout cannot overwrite
     * status 6.
     */
    private WeatherTask.Callback mWeatherCallback = new WeatherTask.Callback() {

        @Override
        public void onResult(WeatherTask.WeatherResult result) {
            if (2 == mWeatherStatus) {
                switch (result.getErrorCode()) {
                    case 0:
                        mBasePressure = result.getBasePressure();
                        mTemperature = result.getTemperature();
                        lml.generalLog(
                                "weather service succeed - base pressure: " + mBasePressure +
                                        ", temperature: " + mTemperature);
                        mWeatherStatus = 3;
                        break;
                    case 1:
                        mWeatherStatus = 4;
                        break;
                    case 2:
                        mWeatherStatus = 5;
                        break;
                    case 3:
                        mWeatherStatus = 6;
                        break;
                    case 4:
                        mWeatherStatus = 7;
                        break;
                    case 5:
                        mWeatherStatus = 8;
                        break;
                    case 6:
                        mWeatherStatus = 9;
                        break;
                    default:
                        mWeatherStatus = 10;
                }
                lml.generalLog("current weather status: " + mWeatherStatus);
            }
        }

    };

    /**
     * With a barometer, GPS distance waits until weather data arrives or fails, because the
     * altitude classification needs a base pressure. The first valid fix starts the request.
     */
    private void handleValidGPS(RawDataSet data, boolean isMoving) {
        if (isBarometerSupported) {
            if (1 == mWeatherStatus) {
                requestWeather(mWeatherCallback, mWeatherServiceType, data.latitude, data.longitude);
                mWeatherStatus = 2;
            }
            if (2 == mWeatherStatus) {
                lml.generalLog("pressure task is trying");
                return;
            }
        }
        mCurrentLoc = new Location("gps");
        mCurrentLoc.setTime(data.timeStamp);
        mCurrentLoc.setLatitude(data.latitude);
        mCurrentLoc.setLongitude(data.longitude);

        // First valid fix after a start or a GPS loss. In ALL mode, or with no earlier fix, the
        // calculation restarts here because the pedometer covered the gap. Otherwise the old fix
        // is kept, and compensateShade forces the gap to be measured even if the user is not
        // moving.
        if (isGpsDisabled) {
            isGpsDisabled = false;

            if (null == mLastLocToCalc || (MonitoringMode.ALL == mMode)) {
                mGpsIndex.setZero();
                mLastLocToCalc = new Location(mCurrentLoc);
                initializeSectionParameter(data.timeStamp);
            } else if ((MonitoringMode.GPS_ONLY == mMode) || (MonitoringMode.PEDO_BACKUP == mMode)) {
                mGpsIndex.setZero();
                compensateShade = true;
            }
        }

        mNoGpsCount.setZero();

        // Only every 4th fix is used. When not moving and not bridging a gap, the reference point
        // moves without adding distance, so GPS jitter while standing is dropped.
        if (mGpsIndex.increment()) {
            mGpsIndex.setZero();
            if (compensateShade || isMoving) {
                calculateGpsData();
                compensateShade = false;
            }
            mLastLocToCalc = new Location(mCurrentLoc);
            compensateShade = false;
        }

        lml.generalLog("update by G");
    }

    /**
     * Returns whether a callback should follow. GPS is declared lost on the 3rd consecutive
     * invalid sample; until then nothing is updated. After that, only ALL mode adds pedometer
     * distance.
     */
    private boolean handleInvalidGPS(RawDataSet data, boolean isMoving) {
        float pedoDeltaDist = 0f;
        boolean isReadyToCallback = true;

        boolean isGpsLost = mNoGpsCount.increment();

        if (isGpsDisabled) {
            // Pedometer calault condition
            if (MonitoringMode.ALL == mMode) {
                pedoDeltaDist = data.pedoDistance - mPedoLastDistance;
                float maxDist = 0;
                if (mType == 1) {
                    maxDist = 2.5f;
                } else if (mType == 2) {
                    maxDist = 7.5f;
                } else {
                    maxDist = Float.MAX_VALUE;
                }

                // Caps one sample's pedometer gain. Example: a 4 m jump with type 1 counts as 2.5
                // m.
                if (pedoDeltaDist > maxDist) {
                    pedoDeltaDist = maxDist;
                }

                mSectionDistance += pedoDeltaDist;

                float nowDist = 0f;
                // Every 4th pedometer sample, a section of at least 10 m with at least two
                // altitude points is classified by slope, but only while moving.
                if (mPedoIndex.increment()) {
                    mPedoIndex.setZero();
                    if ((isMoving) && (isBarometerSupported) &&
                            (10f <= mSectionDistance) &&
                            (2 <= mRelativeAltitudeHistory.size())) {
                        nowDist = calculate3D(data.timeStamp);
                        mSectionDistance = 0f;
                    }
                }

                // With a barometer, pedometer distance stays in the section and reaches the total
                // only as the hypotenuse returned by calculate3D. Without one, it is booked as
                // flat at once.
                if (isBarometerSupported) {
                    mTotalDistance += nowDist;
                } else {
                    mTotalDistance += pedoDeltaDist;
                    mFlatDistance += pedoDeltaDist;
                    mFlatTime += data.timeStamp - mPedoLastTime;
                }

                mLastResult.speed = data.pedoSpeed;

                lml.generalLog("update by P");

            } else {
                lml.generalLog("gps disabled, cannot update");
                isReadyToCallback = false;
            }
        } else {
            if (isGpsLost) {
                isGpsDisabled = true;
                lml.generalLog("enter shade or gps off");

                if (MonitoringMode.ALL == mMode) {
                    calculateMissedDistance();
                }
            } else {
                lml.generalLog("checking shade...");
            }
            isReadyToCallback = false;
        }
        // Baselines advance on every invalid sample, including those counted before GPS is
        // declared lost, so each pedometer delta covers one sample.
        mPedoLastTime = data.timeStamp;
        mPedoLastDistance = data.pedoDistance;

        return isReadyToCallback;
    }

    /**
     * Seeds both histories with the point (0 s, 0 m), so the regression always includes the
     * section start. The altitude baseline becomes NaN when no usable pressure has been accepted
     * yet.
     */
    private void initializeSectionParameter(long timestamp) {
        mRelativeTimeHistory.clear();
        mRelativeTimeHistory.add(0f);
        mRelativeAltitudeHistory.clear();
        mRelativeAltitudeHistory.add(0f);
        mSectionDistance = 0f;
        mSectionInitialTime = timestamp;
        try {
            mSectionInitialBaroAltitude = AltitudeCalculator.getAltitude(mCurrentPressure);
        } catch (ArithmeticException e) {
            mSectionInitialBaroAltitude = Float.NaN;
            lml.generalLog("Unexpected situation. Here, pressure should not be zero.");
        }
    }

    private void calculateGpsData() {
        // Seconds between the two fixes, clamped at 0 so an out-of-order timestamp yields zero
        // distance through the filter.
        float delta = (mCurrentLoc.getTime() - mLastLocToCalc.getTime()) / 1E3f;
        if (delta < 0f) {
            delta = 0f;
        }
        float dist = mCurrentLoc.distanceTo(mLastLocToCalc);
        dist = getFilteredDistance(dist, delta);
        mTotalDistance += dist;

        // With a barometer, distance accumulates in the current section, and the section is
        // classified by slope once it reaches 15 m.
        if (isBarometerSupported) {
            mSectionDistance += dist;
            if (15f <= mSectionDistance) {
                calculate3D(mCurrentLoc.getTime());
            }
        } else {
            mFlatDistance += dist;
            mFlatTime += delta * 1E3f;
        }
    }

    /**
     * Caps distance at elapsed seconds times the type's top speed. Example: type 1 over 4 s allows
     * 10 m, so a 30 m jump counts as 10 m; an elapsed time of 0 allows 0 m.
     */
    private float getFilteredDistance(float distance, float delta) {
        float limit = 0;
        switch (mType) {
            case 1:
            case 4:
                limit = delta * 2.5f;
                break;
            case 2:
                limit = delta * 7.5f;
                break;
            case 3:
                limit = delta * 25.0f;
                break;
            default:
                limit = Float.MAX_VALUE;
                break;
        }
        if (distance > limit) {
            distance = limit;
        }
        return distance;
    }

    /**
     * The regression slope (m/s) times the section's last relative time gives the height change.
     * Example: 1 m over a 20 m section is a grade of 0.05, which counts as incline. Only type 4
     * adds the vertical part to the distance.
     */
    private float calculate3D(long timestamp) {
        long timeSpan = timestamp - mSectionInitialTime;
        float slope =
                getInclinationTY(mRelativeTimeHistory, mRelativeAltitudeHistory);
        float height = slope * mRelativeTimeHistory.get(mRelativeTimeHistory.size() - 1);
        float hypotenuse = mSectionDistance;

        if (4 == mType) {
            hypotenuse = (float) Math.sqrt(mSectionDistance * mSectionDistance + height * height);

            mTotalDistance += hypotenuse - mSectionDistance;
        }

        slope = height / mSectionDistance;

        mSlope = (float) Math.atan(slope) * 100f;
        // Grades of at least 0.04 in magnitude count as incline or decline, and anything in
        // between counts as flat.
        if (0.04f <= slope) {
            // Time-weighted mean. Example: 0.05 over 60000 ms plus 0.1 over 20000 ms gives (3000 +
            // 2000) / 80000 = 0.0625.
            mAverageIncline = (mAverageIncline * (float) mInclineTime + slope * timeSpan) /
                    (float) (mInclineTime + timeSpan);
            mInclineDistance += hypotenuse;
            mInclineTime += timeSpan;
        } else if (-0.04f >= slope) {
            mAverageDecline = (mAverageDecline * (float) mDeclineTime + slope * timeSpan) /
                    (float) (mDeclineTime + timeSpan);
            mDeclineDistance += hypotenuse;
            mDeclineTime += timeSpan;
        } else {
            mFlatDistance += hypotenuse;
            mFlatTime += timeSpan;
        }
        // Each classified section starts a new one at this timestamp, using the current pressure
        // as its baseline.
        initializeSectionParameter(timestamp);
        return hypotenuse;
    }

    /**
     * Least-squares slope of y against x. k is 0 when all x values are equal, for example when
     * only the seeded (0, 0) point exists, and the method then returns 0.
     */
    private float getInclinationTY(ArrayList<Float> x, ArrayList<Float> y) {
        int dataCount = x.size();
        float sigmaX = 0f;
        float sigmaY = 0f;
        float sigmaX2 = 0f;
        float sigmaXY = 0f;
        for (int i = 0; i < dataCount; i++) {
            sigmaX += x.get(i);
            sigmaY += y.get(i);
            sigmaX2 += x.get(i) * x.get(i);
            sigmaXY += x.get(i) * y.get(i);
        }
        float k = dataCount * sigmaX2 - sigmaX * sigmaX;
        if (0f == k) {
            return 0f;
        } else {
            return (dataCount * sigmaXY - sigmaX * sigmaY) / k;
        }
    }

    private void calculateExtraData() {
        float speedLimit = 0f;
        float speedAve = 0f;
        float maxSpeedAve = 0f;

        // General type
        switch (mType) {
            case 1:
            case 4:
                speedLimit = 2.5f;
                break;
            case 2:
                speedLimit = 7.5f;
                break;
            case 3:
                speedLimit = 25.0f;
                break;
            default:
                speedLimit = Float.MAX_VALUE;
        }

        // Final Speed
        if (mLastResult.speed > speedLimit) {
            mLastResult.speed = speedLimit;
        }

        // Smoothing Filter
        mSpeedHistory.add(mLastResult.speed);
        if (3 < mSpeedHistory.size()) {
            mSpeedHistory.remove(0);
        }

        float sumSpeed = 0;
        for (int i = 0; i < mSpeedHistory.size(); i++) {
            sumSpeed += mSpeedHistory.get(i);
        }
        speedAve = sumSpeed / mSpeedHistory.size();
        mLastResult.speed = speedAve;

        mCoachingInputSpeed = mLastResult.speed;

        // Max Speed
        mMaxSpeedHistory.add(mCoachingInputSpeed);
        if (15 < mMaxSpeedHistory.size()) {
            mMaxSpeedHistory.remove(0);
        }
        if (15 <= mMaxSpeedHistory.size()) {
            float sum = 0;
            for (int i = 0; i < mMaxSpeedHistory.size(); i++) {
                sum += mMaxSpeedHistory.get(i);
            }
            maxSpeedAve = sum / mMaxSpeedHistory.size();
        }

        // Max speed rises only from the full 15-sample mean or from the overall average, never
        // from a single reading.
        if (mMaxSpeed < maxSpeedAve) {
            mMaxSpeed = maxSpeedAve;
        }
        if (mLastResult.durationTime != 0) {
            // totalDistance was copied into mLastResult before this method runs. Distance in
            // metres over duration in milliseconds, times 1000, gives m/s.
            mAverageSpeed = mLastResult.totalDistance * 1000 / mLastResult.durationTime;
        }

        mLastResult.averageSpeed = mAverageSpeed;

        if (mMaxSpeed < mAverageSpeed) {
            mMaxSpeed = mAverageSpeed;
        }
        mLastResult.maxSpeed = mMaxSpeed;

        //Pace
        if (speedAve == 0) {
            mLastResult.pace = 0;
        } else {
            mLastResult.pace = 1000 / (speedAve * 60);
        }

        if (mMaxSpeed == 0) {
            mLastResult.maxPace = 0;
        } else {
            mLastResult.maxPace = 1000 / (mMaxSpeed * 60);
        }

        if (mLastResult.averageSpeed == 0) {
            mLastResult.averagePace = 0;
        } else {
            mLastResult.averagePace = 1000 / (mLastResult.averageSpeed * 60);
        }

        // Max Step
        float stepCadence = 0;
        // A NaN cadence counts as 0 for both the max and the mean.
        if (!Float.isNaN(mLastResult.stepCadence)) {
            stepCadence = mLastResult.stepCadence;
        }
        if (mMaxStepCadence < stepCadence) {
            mMaxStepCadence = stepCadence;
        }
        mLastResult.maxStepCadence = mMaxStepCadence;

        // Average Step
        mAverageCount++;
        if (mAverageCount == 1) {
            mAverageStepCadence = stepCadence;
        } else {
            mAverageStepCadence = (mAverageStepCadence * (mAverageCount - 1) + stepCadence) /
                    (mAverageCount);
        }
        mLastResult.averageStepCadence = mAverageStepCadence;

        //Calorie
        float sumCal = 0f;
        float lastInclineCal = 0f;
        float lastDeclineCal = 0f;
        float lastFlatCal = 0f;
        float basalMet;
        // Daily basal estimate divided by 86400 s gives a per-second amount, added once per
        // sample. Example: a male of 70 kg, 175 cm and 30 years gives 1695.67 / 86400, about
        // 0.0196.
        if (mGender == 1) {
            // Male
            basalMet = (float) ((13.397 * mUserWeight) + (4.799 * mUserHeight) -
                    (5.677 * mUserAge) + 88.362) / 86400;
        } else {
            // Female
            basalMet = (float) ((9.247 * mUserWeight) + (3.098 * mUserHeight) -
                    (4.330 * mUserAge) + 447.593) / 86400;
        }

        if (basalMet < 0) {
            basalMet = 0;
        }
        if (isAutoPauseEnabled && isAutoPaused) {
            basalMet = 0;
        }

        float slope = mSlope;
        if (slope < 0) {
            slope = 0;
        }

        float averageIncline = mAverageIncline;
        float averageDecline = mAverageDecline;

        // An average incline above 5 is zeroed. The decline check runs only when the incline is 5
        // or less.
        if (averageIncline > 5) {
            averageIncline = 0;
        } else if (averageDecline < -5) {
            averageDecline = 0;
        }
        // Types 3 and 4 compute cumulative per-kg calories from distance and add only the increase
        // since mLastDistCal, times weight. When the speed is 0 only basal is added, but
        // mLastDistCal still advances below.
        if (mType == 3) {
            if (isBarometerSupported) {
                lastInclineCal = 0.000682f * mLastResult.inclineDistance;
                lastFlatCal = (mLastResult.totalDistance - mLastResult.inclineDistance -
                        mLastResult.declineDistance) * 0.000341f;
                lastDeclineCal = 0.0001705f * mLastResult.declineDistance;
            } else {
                lastFlatCal = 0.000341f *
                        (mLastResult.totalDistance - mLastResult.inclineDistance -
                                mLastResult.declineDistance);
            }
            // Moving
            if (speedAve == 0) {
                sumCal = mCalorie + basalMet;
            } else {
                sumCal = mCalorie +
                        (lastInclineCal + lastFlatCal + lastDeclineCal - mLastDistCal) * mUserWeight;
            }
        } else if (mType == 4) {
            if (isBarometerSupported) {
                lastFlatCal = (mLastResult.totalDistance - mLastResult.inclineDistance -
                        mLastResult.declineDistance) * 0.000689f;
                lastInclineCal = mLastResult.inclineDistance *
                        (0.000689f + (0.0039524f * averageIncline));
                lastDeclineCal = mLastResult.declineDistance *
                        (0.000689f - (0.0004593f * averageDecline));
            } else {
                lastFlatCal = 0.000911f * mLastResult.totalDistance;
            }
            // Moving
            if (speedAve == 0) {
                sumCal = mCalorie + basalMet;
            } else {
                sumCal = mCalorie +
                        (lastInclineCal + lastFlatCal + lastDeclineCal - mLastDistCal) * mUserWeight;
            }
        } else {

            // Oxygen cost from pedometer speed and slope, by activity type
            float PA = 0;

            if ((mActivityType == 4) ||
                    (mActivityType == 8) ||
                    (mActivityType == 9)) {
                PA = (float) (60 * mPedometerRawSpeed * 0.2 +
                        mPedometerRawSpeed * 0.9 * 60 * (slope * 0.01)) / 3.5f;
            } else if ((mActivityType == 3) ||
                    (mActivityType == 6) ||
                    (mActivityType == 7)) {
                PA = (float) (60 * mPedometerRawSpeed * 0.1 +
                        mPedometerRawSpeed * 1.8 * 60 * (slope * 0.01)) / 3.5f;
            }

            // Uses kcal per minute = 0.0175 × MET × kg, taken per second by × 1/60 and added once
            // per sample.
            sumCal = (float) (mCalorie + (PA * 0.0175 * mUserWeight * 0.016666668f + basalMet));
        }

        mCalorie = sumCal;
        mLastResult.consumedCalorie = sumCal;
        mLastDistCal = lastInclineCal + lastFlatCal + lastDeclineCal;

        // These fields let initializeOnlyForStart restore the session's averages, weather state
        // and calories in a later run.
        mLastResult.restartData1 = mAverageCount;
        mLastResult.restartData2 = mWeatherStatus;
        mLastResult.restartData3 = mAverageIncline;
        mLastResult.restartData4 = mAverageDecline;
        mLastResult.restartData5 = mBasePressure; //for resuming monitoring
        mLastResult.restartData6 = mAverageStepCadence; //for resuming monitoring
        mLastResult.restartData7 = sumCal; //for resuming monitoring
        mLastResult.restartData8 = mTemperature;
    }

    /**
     * Unknown altitude is marked -1001. With a barometer, altitude waits for the weather result,
     * uses its base pressure and temperature on success, and falls back to standard pressure after
     * a failure. Without a barometer, the GPS altitude is used unless GPS is lost.
     */
    private void calculateAltitude(float altitude) {
        if (isBarometerSupported) {
            try {
                if ((2 == mWeatherStatus) ||
                        (1 == mWeatherStatus)) {
                    altitude = -1001.0f;
                } else if (3 == mWeatherStatus) {
                    mLastResult.basePressure = mBasePressure;
                    altitude = AltitudeCalculator
                            .getAltitude(mCurrentPressure, mBasePressure, mTemperature);
                } else {
                    // weather request failed: use the standard sea level pressure
                    mBasePressure = 1013.25f;
                    altitude = AltitudeCalculator.getAltitude(mCurrentPressure);
                }
            } catch (ArithmeticException e) {
                altitude = -1001.0f;  // sentinel value
                lml.generalLog("Unexpected situation. Here, pressure should not be zero.");
            }

            // Clamps real altitudes to the range -1000 to 10000 m, so the -1001 marker can never
            // be produced by a real reading.
            if (-1001.0f != altitude) {
                if (altitude > 10000.0f) {
                    altitude = 10000.0f;
                }
                if (altitude < -1000.0f) {
                    altitude = -1000.0f;
                }
            }
        } else { // There is no barometer, the GPS altitude is kept
            if (isGpsDisabled) {
                altitude = -1001.0f;
            }
        }
        if (-1001.0f != altitude) {
            // The first real altitude sets both extremes, replacing the -1001 markers.
            if ((-1001.0f == mMaxAltitude) && (-1001.0f == mMinAltitude)) {
                mMaxAltitude = altitude;
                mMinAltitude = altitude;
            } else {
                if (mMaxAltitude < altitude) {
                    mMaxAltitude = altitude;
                }
                if (mMinAltitude > altitude) {
                    mMinAltitude = altitude;
                }
            }
        }

        mLastResult.altitude = altitude;
        mLastResult.maxAltitude = mMaxAltitude;
        mLastResult.minAltitude = mMinAltitude;
    }

    /**
     * While auto-paused, the last unpaused snapshot is resent with new pause and trigger flags, so
     * values stay frozen during a pause. Timestamps are wall-clock time, not sample time.
     */
    private void sendExerciseDataCallback() {
        LocationMonitorResult feedback;
        if (mLastResult.isAutoPaused) {
            feedback = new LocationMonitorResult(mLastCallbackResult);
            feedback.timeStamp = System.currentTimeMillis();
            feedback.isAutoPaused = mLastResult.isAutoPaused;
            feedback.triggered = mLastResult.triggered;
        } else {
            mLastCallbackResult = new LocationMonitorResult(mLastResult);
            mLastCallbackResult.timeStamp = System.currentTimeMillis();
            feedback = new LocationMonitorResult(mLastCallbackResult);
        }

        lml.resultLog(feedback, mCallback.hashCode(), mType, mUserWeight, mWeatherServiceType, true,
                isBarometerSupported, isPedometerSupported, mWeatherStatus, mBasePressure,
                mCurrentPressure, mRouteX, mRouteY, isAutoPauseEnabled,
                mUserHeight, mUserAge, mGender, mAverageIncline, mAverageDecline, mSlope,
                mPedometerRawSpeed, ("," + mMode));

        mCallback.onDataChanged(feedback);
    }

    /**
     * Check GPS position is valid (200.0 marks an invalid coordinate)
     *
     * @param lat latitude
     * @param lon longitude
     * @return true if valid
     */
    private boolean isValidGpsPosition(double lat, double lon) {
        return (lat != 200.0) && (lon != 200.0);
    }

}
