/*
 * Turns a stream of combined GPS, pedometer and barometer samples into running workout totals for
 * a listener. postSensorData queues each TrackerData on a HandlerThread created by start2, so
 * onSensorData handles samples one at a time in arrival order; start2 must run before any sample
 * is posted, and stop quits the thread. For each sample, onSensorData first updates timing,
 * auto-pause, coaching and pressure-based altitude samples. It then takes distance from GPS fixes
 * through updateFromGps or, when coordinates are invalid, from the pedometer through
 * updateFromSteps. updateElevation splits distance into ascent, descent and flat parts,
 * updateAltitude and updateStatistics fill the shared LocationResult, and emitData hands the
 * listener a new LocationResult built from it.
 */
package app.locationmonitor;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Collects GPS, pedometer and barometer samples on a background thread and derives
 * distance, altitude, speed, pace and calorie values from them.
 */

class LocationMonitor {

    /**
     * Receives every emitted result through onDataChanged, and the one-time start and resume
     * notices from updateMonitoringState.
     */
    private TrackingListener listener = null;        //for datas transfer
    private Logger logger = null;                    //for printing Log
    /**
     * Created and started in start2 and quit in stop; its looper runs MonitorHandler, so all
     * sample processing and the weather timeout run on this one thread.
     */
    private HandlerThread handlerThread = null;        //for background thread
    private MonitorHandler handler = null;            //for receiving sensor data in background

    /**
     * Enables the pressure path: altitude samples, the weather request, and splitting distance
     * into ascent, descent and flat parts through updateElevation; without it all distance counts
     * as flat.
     */
    private boolean hasBarometer = false;            //barometer available
    /**
     * When true, activity types 1 and 2 use TrackingMode.ALL, which lets pedometer distance fill
     * gaps between GPS fixes.
     */
    private boolean allowFusion = false;            //fused GPS and StepCount
    /**
     * Set when any goal is positive; only then does onSensorData call checkCoachingGoals.
     */
    private boolean coachingEnabled = false;
    /**
     * True between start2 and stop; while false no result is emitted and no start or resume notice
     * is sent.
     */
    private boolean running = false;
    /**
     * resetAndConfigure sets resumed to the opposite of started, so a fresh session (started
     * false) gets only onMonitoringStarted and a continued one (started true) only
     * onMonitoringResumed.
     */
    private boolean started = false;
    private boolean resumed = false;
    /**
     * True until updateFromGps processes a fix, and set back to true after three coordinate-less
     * samples in updateFromSteps; while true, pedometer distance is used in ALL mode and, without
     * a barometer, the reported altitude is withheld.
     */
    private boolean awaitingFirstFix = true;
    /**
     * Set when GPS returns in GPS_ONLY or PEDO_BACKUP mode with the old anchor kept, so the next
     * accumulation adds the distance from that anchor even if checkSignalPresence reports no
     * signal.
     */
    private boolean pendingDistanceUpdate = false;

    // Tracking mode
    private static enum TrackingMode {
        /**
         * NONE is set by stop; resetAndConfigure picks ALL, GPS_ONLY or PEDO_BACKUP from the
         * activity type and allowFusion.
         */
        NONE, GPS_ONLY, ALL, PEDO_BACKUP, TRACK_ONLY
    }

    /**
     * Selects speed and distance limits, the tracking mode, the start rule in
     * updateMonitoringState and the calorie model; types other than 1 to 4 get no speed limit.
     */
    private int activityType = 1;
    /**
     * Passed to the weather task as its first parameter and written to the sample log.
     */
    private int updateInterval = 11;
    /**
     * 1 means no weather request yet, 2 a request in flight, 3 a successful result with
     * basePressure and baseTemperature; higher values come from failed results or the 2-second
     * timeout and make updateAltitude use the fixed reference.
     */
    private int weatherStatus = 1;
    /**
     * Counts updateStatistics calls and is the divisor of the running averageRate; restored from
     * partial data.
     */
    private int sampleCount = 0;
    /**
     * Steps from an earlier run added to this run's step delta; restored from partial data, or
     * kept by stop(true) for a continued session.
     */
    private int stepOffset = 0;

    // Time base
    private long baseTime = 0;                      //for elevation update
    /**
     * upTime and downTime are milliseconds spent in ascent and descent segments and weight
     * avgUpGrade and avgDownGrade; flatTime also collects flat GPS and step intervals.
     */
    private long upTime = 0;                        //total up altitude time
    private long downTime = 0;                      //total down altitude time
    private long flatTime = 0;                      //total flat time
    /**
     * Holds the first sample's stepCount; zero counts as unset, so a first reading of 0 is
     * replaced by the next sample's count.
     */
    private long firstTimestamp = 0;                //step count at start
    /**
     * Zero counts as unset and is filled with the first sample's timestamp; updateFromSteps uses
     * it for the flat time between pedometer samples.
     */
    private long lastTimestamp = 0;                 //last pedometer sample time
    /**
     * activeTime is timestamp minus startMillis while resumed; startMillis is back-dated by a
     * restored activeTime so a continued session keeps counting from where it stopped.
     */
    private long activeTime = 0;
    private long pausedTime = 0;
    private long startMillis = 0;
    /**
     * Timestamp of the previous sample, used for the pausedTime increment.
     */
    private long prevTimestamp = 0;

    //Goals
    private float distanceGoal = 0.0f;
    private float caloriesGoal = 0.0f;
    private float speedGoal = 0.0f;
    /**
     * Mean of the last three speed values; the coaching speed check reads it on the next sample.
     */
    private float smoothedSpeed = 0.0f;             //speed Smoothing
    /**
     * Stored as the input times 1000 so it compares with activeTime in milliseconds; set to
     * Integer.MAX_VALUE once reached.
     */
    private int durationGoal = 0;

    //Barometer
    private float baseTemperature = 0.0f;
    /**
     * Replaced by 1013.25 in updateAltitude when weatherStatus is neither 1, 2 nor 3, so the
     * reported value shows which reference was used.
     */
    private float basePressure = 0.0f;              //for elevation update
    /**
     * Latest accepted pressure; zero means none yet, and it is kept in place of a negative or
     * jumping reading.
     */
    private float currentPressure = 0.0f;           //for elevation update

    //Distance
    private float startAltitude = 0.0f;             //for elevation update
    /**
     * Horizontal distance since the segment began; updateElevation splits it once it reaches 15 m
     * on GPS or 10 m on steps, and resetSegment clears it.
     */
    private float segmentDistance = 0.0f;
    private float totalDistance = 0.0f;
    private float ascentDistance = 0.0f;
    private float descentDistance = 0.0f;
    private float flatDistance = 0.0f;
    /**
     * -1001 marks no altitude yet; it lies below the clamped range of -1000 to 10000, so it cannot
     * collide with a real reading.
     */
    private float maxAltitude = -1001.0f;
    private float minAltitude = -1001.0f;
    /**
     * Largest of the 15-sample mean speed and the average speed seen so far.
     */
    private float peakSpeed = 0.0f;
    /**
     * Average speed: distance times 1000 over active milliseconds.
     */
    private float speed = 0.0f;
    /**
     * Time-weighted mean grade (rise over run) of ascent and descent segments, updated in
     * updateElevation.
     */
    private float avgUpGrade = 0.0f;
    private float avgDownGrade = 0.0f;
    /**
     * Previous cumulative pedometer distance; zero counts as unset.
     */
    private float prevSteps = 0.0f;


    /**
     * Set only for the sample on which a coaching goal is first exceeded.
     */
    private boolean coachingHit = false;
    /**
     * 200 is outside any real latitude or longitude, so it marks no fix; hasValidCoords tests for
     * it.
     */
    private double latitude = 200.0;
    private double longitude = 200.0;
    /**
     * Copied from each sample's speedMps field and used by the step-based MET formulas.
     */
    private float cadence = 0.0f;


    //GPS
    private ThresholdCounter gpsCounter = new ThresholdCounter(4);      //GPS samples between distance updates
    /**
     * Counts consecutive zero-speed samples; the third one makes checkSignalPresence report no
     * signal.
     */
    private ThresholdCounter noSignalCounter = new ThresholdCounter(3); //samples without movement
    /**
     * Counts coordinate-less samples since the last GPS fix; the third one ends GPS tracking in
     * updateFromSteps.
     */
    private ThresholdCounter shadeCounter = new ThresholdCounter(3);    //samples without GPS before shade is assumed

    //Pedometer step counter
    private ThresholdCounter stepCounter = new ThresholdCounter(4);

    // Mode
    private TrackingMode trackingMode = TrackingMode.NONE;

    //Sampling
    private ArrayList<Float> timeSamples = new ArrayList<Float>();
    /**
     * Parallel to timeSamples: seconds since baseTime and altitude relative to startAltitude, one
     * pair per pressure reading, fed to the regression.
     */
    private ArrayList<Float> altitudeSamples = new ArrayList<Float>();
    /**
     * speedSamples holds the last three capped speeds for smoothing; speedWindow holds the last
     * fifteen smoothed speeds for peakSpeed.
     */
    private ArrayList<Float> speedSamples = new ArrayList<Float>();
    private ArrayList<Float> speedWindow = new ArrayList<Float>();

    /**
     * Distance is measured from anchorLocation to currentLocation; the anchor moves to the current
     * fix every fourth fix.
     */
    private Location currentLocation = null;
    private Location anchorLocation = null;

    /**
     * data is the working result rewritten on every sample; lastData is the last snapshot emitted
     * while not auto-paused and is re-sent during auto-pause.
     */
    private LocationResult data = new LocationResult();
    private LocationResult lastData = new LocationResult();

    /**
     * Keeps the last two pressure readings for the jump check in onSensorData.
     */
    private ArrayList<Float> pressureSamples = new ArrayList<Float>();

    // Auto-pause
    private boolean autoPauseEnabled = false;

    /**
     * Threshold compared against both speed fields of a sample.
     */
    private float autoPauseSpeed = 0.0f;

    /**
     * Number of slow samples that must be exceeded before auto-pause starts; autoResumeSamples
     * does the same for fast samples.
     */
    private int autoPauseSamples = 3;

    private int autoResumeSamples = 3;

    /**
     * Consecutive slow and fast sample counts, capped at the configured sample counts.
     */
    private int pauseStreak = 0;

    private int resumeStreak = 0;

    private boolean autoPaused = false;

    /**
     * autoPaused before the latest updateAutoPause call, so onSensorData can detect a transition.
     */
    private boolean wasAutoPaused = false;

    /**
     * Armed by configureTracking so that the first auto-pause or auto-resume transition of a
     * session raises an alert; stateChanged carries the alert to the end of onSensorData.
     */
    private boolean awaitingStateChange = false;
    private boolean stateChanged = false;

    //Calories calculation for pedometer
    private float weight = 0.0f;
    /**
     * Body values for the basal energy formula; gender 1 selects the first coefficient set.
     */
    private float height = 0.0f;
    private int age = 0;
    private int gender = 1;
    /**
     * Accumulated calories; restored from partial data.
     */
    private float totalCalories = 0.0f;
    /**
     * Copied from the sample's stepStatus; for types other than 3 and 4 it selects the MET
     * formula.
     */
    private int sensorType = 0;
    /**
     * Cumulative model sum of the previous sample for types 3 and 4; NaN after a reset means none
     * yet.
     */
    private float previousCalorieRate = 0.0f;
    /**
     * atan of the last segment grade times 100; the MET formulas treat negative values as 0.
     */
    private float gradientPercent = 0.0f;
    /**
     * Timestamp of the previous sample, giving the interval for data.rate; zero counts as unset.
     */
    private long lastPressureTime = 0;
    /**
     * Maximum and running mean of data.rate.
     */
    private float peakRate = 0.0f;
    private float averageRate = 0.0f;

    //weather callback: stores the base pressure and temperature and maps the result code to a weather status.
    private WeatherFetcher.WeatherCallback weatherCallback = new WeatherFetcher.WeatherCallback() {

        // Accepts a result only while weatherStatus is 2, so a result arriving after the timeout
        // has set 6 is dropped. Error code 0 stores the reference pressure and temperature and
        // sets 3; codes 1 to 6 map to 4 to 9, and any other code maps to 10.
        @Override
        public void onWeatherResult(final WeatherFetcher.WeatherResult result) {

            if (weatherStatus == 2) {
                switch (result.getErrorCode()) {
                    case 0: {
                        basePressure = result.getPressure();
                        baseTemperature = result.getTemperature();
                        logger.log2("weather service succeed - base pressure: " +
                                basePressure + ", temperature: " + baseTemperature);
                        weatherStatus = 3;
                        break;
                    }
                    case 1: {
                        weatherStatus = 4;
                        break;
                    }
                    case 2: {
                        weatherStatus = 5;
                        break;
                    }
                    case 3: {
                        weatherStatus = 6;
                        break;
                    }
                    case 4: {
                        weatherStatus = 7;
                        break;
                    }
                    case 5: {
                        weatherStatus = 8;
                        break;
                    }
                    case 6: {
                        weatherStatus = 9;
                        break;
                    }
                    default: {
                        weatherStatus = 10;
                        break;
                    }
                }
                logger.log2("current weather status: " + weatherStatus);
            }
        }
    };

    /**
     * Only stores collaborators; the thread and handler are created by start2.
     */
    LocationMonitor(TrackingListener listener, boolean hasBarometer,
                           boolean allowFusion) {
        super();
        this.listener = listener;
        this.logger = Logger.getInstance();
        this.hasBarometer = hasBarometer;
        this.allowFusion = allowFusion;
    }

    /**
     * Counts calls up to a threshold: reachedThreshold increments, saturates at the threshold and
     * returns true from the threshold-th call on until reset. With 4, calls return false, false,
     * false, true, true.
     */
    private class ThresholdCounter {
        private int count = 0;

        private int threshold = 0;

        ThresholdCounter(int threshold) {
            this.threshold = threshold;
        }

        boolean reachedThreshold() {
            this.count++;
            if (this.count >= this.threshold) {
                this.count = this.threshold;

                return true;
            }

            return false;
        }

        void reset() {
            this.count = 0;
        }
    }

    /**
     * Both values must differ from the 200 marker; 0,0 counts as valid.
     */
    private boolean hasValidCoords(double clatitude, double clongitude) {
        if (clatitude != 200.0 && clongitude != 200.0)
            return true;

        return false;
    }

    /**
     * Runs the weather task on the shared thread pool and posts message 2 after 2000 ms; if the
     * status is still 2 then, MonitorHandler sets it to 6 so GPS processing can continue.
     */
    private void requestWeather(WeatherFetcher.WeatherCallback callback, int startedTime, double latitude, double longitude) {
        WeatherFetcher task = new WeatherFetcher(callback);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, startedTime, latitude, longitude);
        logger.log2("weather task is requested");
        handler.sendMessageDelayed(handler.obtainMessage(2), 2000);
    }

    //Smooths speed and derives pace, step rate and calorie values.
    private void updateStatistics() {
        // Runs once per updated sample after distances are set. Speed is capped per activity type,
        // smoothed, and turned into average and peak speeds and paces; then rates and calories are
        // updated and the remaining totals are copied into data. The cap equals the per-second
        // limit used by clampDistance.
        float speedLimit = Float.MAX_VALUE;
        if (activityType == 2) {
            speedLimit = 7.5f;
        } else if (activityType == 3) {
            speedLimit = 25.0f;
        } else if (activityType == 1){
            speedLimit = 2.5f;
        } else if(activityType == 4){
            speedLimit = 2.5f;
        }

        if (data.speed > speedLimit) {
            data.speed = speedLimit;
        }

        // Three-sample moving average: capped speeds 2, 3 and 4 give 3.
        speedSamples.add(data.speed);

        if (speedSamples.size() > 3)
            speedSamples.remove(0);

        float currentSpeed = 0.0f;

        for (int i = 0; i < speedSamples.size(); i++)
            currentSpeed += speedSamples.get(i);

        currentSpeed /= speedSamples.size();

        data.speed = currentSpeed;

        smoothedSpeed = currentSpeed;

        // avgSpeed stays 0 until fifteen smoothed speeds exist, so early spikes cannot set
        // peakSpeed.
        speedWindow.add(smoothedSpeed);

        if (speedWindow.size() > 15)
            speedWindow.remove(0);

        float avgSpeed = 0.0f;
        if (speedWindow.size() >= 15) {
            for (int i = 0; i < speedWindow.size(); i++) {
                avgSpeed += speedWindow.get(i);
            }
            avgSpeed /= speedWindow.size();
        }
        if (peakSpeed < avgSpeed)
            peakSpeed = avgSpeed;

        // With zero active time the previous average is kept.
        if (data.activeTime != 0)
            speed = data.distance * 1000.0f / data.activeTime;

        data.averageSpeed = speed;
        if (peakSpeed < data.averageSpeed)
            peakSpeed = data.averageSpeed;

        data.maxSpeed = peakSpeed;

        // Pace is 1000 over speed times 60: speed 2.5 gives 1000 / 150 = 6.67; zero speed reports
        // pace 0 instead of dividing by zero.
        if (currentSpeed == 0.0f)
            data.pace = 0.0f;
        else
            data.pace = 1000.0f / (currentSpeed * 60.0f);
        if (data.maxSpeed == 0.0f)
            data.bestPace = 0.0f;
        else
            data.bestPace = 1000.0f / (data.maxSpeed * 60.0f);

        if (data.averageSpeed == 0.0f)
            data.averagePace = 0.0f;
        else
            data.averagePace = 1000.0f / (data.averageSpeed * 60.0f);

        sampleCount++;

        float rate = 0.0f;

        // A NaN rate counts as 0 for the maximum and the mean.
        if (!Float.isNaN(data.rate))
            rate = data.rate;

        if (peakRate < rate)
            peakRate = rate;

        data.maxRate = peakRate;

        // Incremental mean: a mean of 100 over three samples and a new rate of 120 give (300 +
        // 120) / 4 = 105.
        if (sampleCount == 1)
            averageRate = rate;
        else
            averageRate = (averageRate * (sampleCount - 1) + rate) / sampleCount;

        data.averageRate = averageRate;

        float mets = 0.0f;

        // Daily basal energy from weight, height and age, with separate coefficients for gender 1
        // and for all other values.
        float basalEnergy = gender == 1 ?
                (float) (weight * 13.397 + height * 4.799 - age * 5.677 + 88.362) :
                (float) (weight * 9.247 + height * 3.098 - age * 4.33 + 447.593);

        // Per-second share of the daily value, added once per sample when not moving in types 3
        // and 4 and always in other types; clamped at 0 and zeroed while auto-paused.
        float burnedEnergy = basalEnergy / 86400;

        if (burnedEnergy < 0.000f)
            burnedEnergy = 0.0f;

        if (autoPauseEnabled && autoPaused)
            burnedEnergy = 0.0f;

        float localGradient = gradientPercent;

        if (localGradient < 0.0f)
            localGradient = 0.0f;

        float localAvgUpGrade = avgUpGrade;
        float localAvgDownGrade = avgDownGrade;

        // An average up grade above 5 drops the up-grade term; only when it does not is a down
        // grade below -5 dropped.
        if (avgUpGrade > 5.0f) {
            localAvgUpGrade = 0.0f;
        } else if (avgDownGrade < -5.0f) {
            localAvgDownGrade = 0.0f;
        }

        // Types 3 and 4 use model sums that grow with total distance, so calories rise by weight
        // times the sum's increase since the previous sample.
        if (activityType == 3) {
            float referenceSpeed = 0.0f;
            float margin = 0.0f;
            float slope = 0.0f;
            if (hasBarometer) {
                // With a barometer, ascent, flat and descent distance are weighted 0.000682,
                // 0.000341 and 0.0001705; without one, distance minus ascent and descent counts at
                // the flat weight.
                referenceSpeed = 0.000682f * data.ascentDistance;
                margin = 0.000341f * (data.distance - data.ascentDistance - data.descentDistance);
                slope = 0.0001705f * data.descentDistance;
            } else {
                referenceSpeed = 0.000341f * (data.distance - data.ascentDistance - data.descentDistance);
            }

            if (currentSpeed == 0.0f) {
                totalCalories += burnedEnergy;
            } else {
                if (Float.isNaN(previousCalorieRate))
                    previousCalorieRate = referenceSpeed + margin + slope;
                // The reference, margin and slope terms are cumulative over the whole distance.
                // previousCalorieRate holds last sample's sum, or the current sum on the first
                // sample after a start, so only the increase is added.
                // Example: weight 70 and a sum rising from 0.5 to 0.6 adds 7. When currentSpeed is
                // 0, the basal share is added instead, but the stored sum still advances.
                totalCalories += weight * (referenceSpeed + margin + slope - previousCalorieRate);
            }
            // Stored as previousCalorieRate after the branch, so the next sample adds only new
            // distance.
            mets = referenceSpeed + margin + slope;

        } else if (activityType == 4) {
            float referenceSpeed = 0.0f;
            float margin = 0.0f;
            float slope = 0.0f;

            // avgUpGrade raises the ascent weight, and a negative avgDownGrade raises the descent
            // weight because it is subtracted.
            if (hasBarometer) {
                // ascent weighted by the upward grade
                referenceSpeed = (0.000689f + 0.0039524f * localAvgUpGrade) * data.ascentDistance;
                margin = 0.000689f * (data.distance - data.ascentDistance - data.descentDistance);

                // descent weighted by the downward grade
                slope = (0.000689f - 0.0004593f * localAvgDownGrade) * data.descentDistance;
            } else {
                // Without a barometer the whole distance uses one weight.
                margin = 0.000911f * data.distance;
            }

            if (currentSpeed == 0.0f) {
                totalCalories += burnedEnergy;
            } else {
                if (Float.isNaN(previousCalorieRate))
                    previousCalorieRate = referenceSpeed + margin + slope;
                totalCalories += weight * (referenceSpeed + margin + slope - previousCalorieRate);
            }
            mets = referenceSpeed + margin + slope;

        } else {
            // Other types derive METs from cadence and the non-negative gradient, with two
            // coefficient sets chosen by sensorType; any other sensor type gives 0 METs and only
            // basal energy.
            if (sensorType == 3 || sensorType == 6 || sensorType == 7) {
                mets = (float) (60 * cadence * 0.1 + cadence * 1.8 * 60 * (localGradient * 0.01)) / 3.5f;
            } else if (sensorType == 4 || sensorType == 8 || sensorType == 9) {
                mets = (float) (60 * cadence * 0.2 + cadence * 0.9 * 60 * (localGradient * 0.01)) / 3.5f;
            }

            // Adds METs times 0.0175 times weight times 1/60, plus the basal share: 3.5 METs at
            // weight 70 add about 0.0715 plus that share.
            totalCalories = (float) (totalCalories + (mets * 0.0175 * weight * 0.016666668f + burnedEnergy));
            // Reset so previousCalorieRate holds 0 for these types.
            mets = 0.0f;
        }

        data.calories = totalCalories;

        previousCalorieRate = mets;

        data.sampleCount = sampleCount;

        // Weather status, grades, reference values and the mean rate are copied so a later
        // configureTracking can restore them from this result.
        data.weatherStatus = weatherStatus;

        data.avgUpGrade = avgUpGrade;

        data.avgDownGrade = avgDownGrade;

        data.referencePressure = basePressure;

        data.meanRate = averageRate;

        data.totalCalories = totalCalories;

        data.referenceTemperature = baseTemperature;

    }

    /**
     * Adds the clamped anchor-to-current distance to totalDistance. With a barometer it also grows
     * the segment, which updateElevation splits once it reaches 15 m; without one it goes straight
     * to flat distance and flat time. Example: 40 m over 10 s with type 1 is clamped to 25 m.
     */
    private void accumulateGpsDistance() {
        // Fix times are in milliseconds; a backwards clock gives 0 s, which clamps the distance to
        // 0 for limited types.
        float interval = (currentLocation.getTime() - anchorLocation.getTime()) / 1000.0f;

        if (interval < 0.0f)
            interval = 0.0f;

        float delta = currentLocation.distanceTo(anchorLocation);
        delta = clampDistance(delta, interval);
        totalDistance += delta;

        if (hasBarometer) {
            segmentDistance += delta;

            if (segmentDistance >= 15.0f)
                updateElevation(currentLocation.getTime());
        } else {
            flatDistance += delta;
            flatTime += interval * 1000.0f;
        }
    }

    /**
     * While auto-paused the listener gets a new result built from the last unpaused snapshot, with
     * a fresh timestamp and the current pause and alert flags, so totals appear frozen; otherwise
     * the working result becomes the new snapshot.
     */
    private void emitData() {
        LocationResult current;

        if (data.autoPaused) {
            current = new LocationResult(lastData);
            current.timestamp = System.currentTimeMillis();
            current.autoPaused = data.autoPaused;
            current.alertRaised = data.alertRaised;
        } else {
            lastData = new LocationResult(data);
            lastData.timestamp = System.currentTimeMillis();
            current = new LocationResult(lastData);
        }

        // Writes each emitted result, with the configuration and sensor state, to the sample log.
        logger.logSample(current, listener.hashCode(), activityType, weight, updateInterval, true,
                hasBarometer, allowFusion, weatherStatus, basePressure, currentPressure, latitude, longitude,
                autoPauseEnabled, height, age, gender, avgUpGrade, avgDownGrade, gradientPercent, cadence, "," + trackingMode);

        listener.onDataChanged(current);
    }


    //Splits the current segment into ascent, descent or flat distance from the barometric altitude trend.
    private float updateElevation(long timestamp) {
        // Splits segmentDistance by the least-squares altitude slope: the rise is slope times the
        // last elapsed seconds, and t is the segment's milliseconds. Example: slope 0.1 over 20 s
        // gives 2 m across a 25 m segment, grade 0.08, which is at least 0.04 and so counts as
        // ascent. Callers pass segments of at least 10 m. The segment then restarts and the added
        // distance is returned.
        long t = timestamp - baseTime;
        float slope = linearRegressionSlope(timeSamples, altitudeSamples);
        float ascendingHeight = slope * timeSamples.get(timeSamples.size() - 1);
        float addedDistance = segmentDistance;

        // Type 4 counts slope length: sqrt(25² + 2²) is about 25.08 m, and only the extra 0.08 m
        // is added to totalDistance here.
        if (activityType == 4) {
            addedDistance = (float)Math.sqrt(addedDistance * addedDistance
                    + ascendingHeight * ascendingHeight);
            totalDistance += addedDistance - segmentDistance;
        }

        float grade = ascendingHeight / segmentDistance;
        // atan of the grade in radians times 100: grade 0.08 gives about 7.98.
        gradientPercent = (float)Math.atan(grade) * 100.0f;

        if (grade >= 0.04f) {
            // Time-weighted mean: an average of 0.06 over 10000 ms plus grade 0.08 over 20000 ms
            // gives (600 + 1600) / 30000 = 0.073.
            avgUpGrade = (avgUpGrade * upTime + grade * t) / (upTime + t);
            ascentDistance += addedDistance;
            upTime += t;
        } else if (grade <= -0.04f) {
            avgDownGrade = (avgDownGrade * downTime + grade * t) / (downTime + t);
            descentDistance += addedDistance;
            downTime += t;
        } else {
            flatDistance += addedDistance;
            flatTime += t;
        }

        // Starts the next segment at this time and pressure.
        resetSegment(timestamp);

        return addedDistance;
    }

    //Adds the pending GPS segment as flat distance.
    private void flushGpsSegment() {
        // Closes the open stretch without grading it: totalDistance grows only by the clamped
        // anchor-to-current distance, while flatDistance grows by that plus segmentDistance, and
        // flatTime by the time since the segment began. Neither the anchor nor the segment is
        // reset. Returns quietly when either location is missing.
        if (currentLocation == null || anchorLocation == null)
            return;

        float distanceDelta = currentLocation.distanceTo(anchorLocation);
        long timeDelta = currentLocation.getTime() - anchorLocation.getTime();

        distanceDelta = clampDistance(distanceDelta, timeDelta / 1000.0f);

        float newSegmentDistance = segmentDistance + distanceDelta;
        long newBaseTime = currentLocation.getTime() - baseTime;
        totalDistance += newSegmentDistance - segmentDistance;

        flatDistance += newSegmentDistance;
        flatTime += newBaseTime;
    }


    //update now altitude & till now max&&min Altitude
    private void updateAltitude(float altitude) {

        // With a barometer the sample's own altitude is ignored: no value while weather is
        // unrequested or pending, the weather reference when status is 3, otherwise the fixed
        // 1013.25 reference; results are clamped to -1000..10000. Without one, the sample altitude
        // is used once a GPS fix has been taken.
        if (hasBarometer) {
            try {
                switch (weatherStatus) {
                    case 1:
                    case 2:
                        altitude = -1001.0f;
                        break;
                    case 3:
                        data.basePressure = basePressure;
                        altitude = AltitudeCalculator.altitudeFromPressureAndTemperature(
                                currentPressure, basePressure, baseTemperature);
                        break;
                    default:
                        basePressure = 1013.25f;
                        altitude = AltitudeCalculator.altitudeFromPressure(currentPressure);
                }
            } catch (ArithmeticException e) {
                logger.log2("Unexpected situation. Here, pressure should not be zero.");
                altitude = -1001.0f;
            }

            if (altitude != -1001.0f) {
                if (altitude > 10000.0f) {
                    altitude = 10000.0f;
                }

                if (altitude < -1000.0f) {
                    altitude = -1000.0f;
                }
            }
        } else {
            if (awaitingFirstFix) {
                altitude = -1001.0f;
            }
        }


        // Only real values update the extremes; the first real value seeds both.
        if (altitude != -1001.0f) {
            if (maxAltitude == -1001.0f && minAltitude == -1001.0f) {
                maxAltitude = altitude;
                minAltitude = altitude;
            } else {
                if (maxAltitude < altitude) {
                    maxAltitude = altitude;
                }

                if (minAltitude > altitude) {
                    minAltitude = altitude;
                }
            }
        }

        data.altitude = altitude;
        data.maxAltitude = maxAltitude;
        data.minAltitude = minAltitude;
    }

    /**
     * Types 1 and 2 start on any sample; other types wait for valid coordinates. A fresh session
     * (started false, resumed true) sends only onMonitoringStarted; a continued one (started true,
     * resumed false) sends only onMonitoringResumed. Each flag is set once, so each notice goes
     * out at most once per run.
     */
    private void updateMonitoringState(boolean locationAvailable) {
        if (!running)
            return;

        if (activityType != 1 && activityType != 2) {
            if (!locationAvailable)
                return;

            if (!started) {
                started = true;
                listener.onMonitoringStarted();
            }

            if (resumed)
                return;
        } else {
            if (!started) {
                started = true;
                listener.onMonitoringStarted();
            }

            if (resumed)
                return;
        }

        resumed = true;
        listener.onMonitoringResumed();
    }

    /**
     * A sample faster than the threshold in either speed field counts toward resume, otherwise
     * toward pause, and the state flips only when a streak exceeds its limit. With a limit of 3,
     * the fourth consecutive slow sample pauses. The streak is capped at the limit, so each
     * further slow sample keeps the state. Disabling clears everything.
     */
    private boolean updateAutoPause(float speedKmh, float speedMps, float threshold, int pauseSamples, int resumeSamples) {
        if (autoPauseEnabled) {
            wasAutoPaused = autoPaused;

            if (speedKmh > threshold || speedMps > threshold) {
                pauseStreak = 0;
                resumeStreak++;

                // The first flip after configureTracking also sets stateChanged to raise an alert.
                if (resumeStreak > resumeSamples) {
                    if (awaitingStateChange) {
                        stateChanged = true;
                        awaitingStateChange = false;
                    }
                    resumeStreak = resumeSamples;
                    autoPaused = false;
                }
            } else {
                resumeStreak = 0;
                pauseStreak++;

                if (pauseStreak > pauseSamples) {
                    if (awaitingStateChange) {
                        stateChanged = true;
                        awaitingStateChange = false;
                    }
                    pauseStreak = pauseSamples;
                    autoPaused = true;
                }
            }
        } else {
            wasAutoPaused = false;
            autoPaused = false;
            pauseStreak = 0;
            resumeStreak = 0;
        }
        return autoPaused;
    }

    /**
     * Largest distance allowed over the given seconds: type 2 over 4 s allows 30; types other than
     * 1 to 4 are not limited.
     */
    private float clampDistance(float distance, float duration) {
        float limit = Float.MAX_VALUE;

        switch (activityType) {
            case 2:
                limit = 7.5f * duration;
                break;
            case 1:
                limit = 2.5f * duration;
                break;
            case 3:
                limit = 25.0f * duration;
                break;
            case 4:
                limit = 2.5f * duration;
                break;
        }

        if (distance > limit)
            distance = limit;

        return distance;
    }

    /**
     * Least-squares slope of altitude against time: times 0, 1, 2 with altitudes 0, 1, 2 give (15
     * - 9) / (15 - 9) = 1. A zero denominator, as with a single sample, returns 0.
     */
    private float linearRegressionSlope(ArrayList<Float> timeSamples, ArrayList<Float> altitudeSamples) {
        int n = timeSamples.size();
        float sumX = 0.0f;
        float sumY = 0.0f;
        float sumXSquared = 0.0f;
        float sumXY = 0.0f;

        for (int i = 0; i < n; i++) {
            sumX += timeSamples.get(i);
            sumY += altitudeSamples.get(i);
            sumXSquared += timeSamples.get(i) * timeSamples.get(i);
            sumXY += timeSamples.get(i) * altitudeSamples.get(i);
        }

        float denominator = n * sumXSquared - sumX * sumX;
        if (denominator == 0.0f)
            return 0.0f;

        return (n * sumXY - sumX * sumY) / denominator;
    }

    private boolean updateFromSteps(TrackerData gpsData, boolean locationAvailable) {
        // Handles a sample without valid coordinates and returns whether altitude and statistics
        // should update. Every call advances shadeCounter. While awaiting a fix in ALL mode,
        // pedometer distance is used; after a fix, three coordinate-less samples end GPS tracking,
        // and none of those samples is reported as an update.
        boolean shadeReached = shadeCounter.reachedThreshold();
        boolean updateData = true;

        if (awaitingFirstFix) {
            if (trackingMode == TrackingMode.ALL) {
                // The pedometer gives a cumulative distance; each per-sample step is capped at 2.5
                // for type 1 and 7.5 for type 2, not scaled by time.
                float stepDistance = gpsData.distance - prevSteps;
                float stepDistanceLimit = Float.MAX_VALUE;

                if (activityType == 1) {
                    stepDistanceLimit = 2.5f;
                } else if (activityType == 2) {
                    stepDistanceLimit = 7.5f;
                }

                if (stepDistance > stepDistanceLimit)
                    stepDistance = stepDistanceLimit;

                segmentDistance += stepDistance;

                float deltaDistance = 0.0f;
                // Every fourth step sample, a segment of at least 10 m with two altitude samples
                // is graded; with a barometer, totalDistance grows only by those graded amounts.
                if (stepCounter.reachedThreshold()) {
                    stepCounter.reset();

                    if (locationAvailable && hasBarometer && segmentDistance >= 10.0f
                            && altitudeSamples.size() >= 2) {
                        deltaDistance = updateElevation(gpsData.timestamp);
                        segmentDistance = 0.0f;
                    }
                }
                if (hasBarometer) {
                    totalDistance += deltaDistance;
                } else {
                    // Without a barometer each step goes straight to total and flat distance,
                    // along with the time since the previous sample.
                    totalDistance += stepDistance;
                    flatDistance += stepDistance;
                    flatTime += gpsData.timestamp - lastTimestamp;
                }

                data.speed = gpsData.speedMps;
                logger.log2("update by " + "P");
            } else {
                logger.log2("gps disabled, cannot update");
                updateData = false;
            }
        } else {
            // The third coordinate-less sample since the last fix marks GPS as lost, and ALL mode
            // flushes the open GPS stretch before steps take over.
            if (shadeReached) {
                awaitingFirstFix = true;
                logger.log2("enter shade or gps off");

                if (trackingMode == TrackingMode.ALL) {
                    flushGpsSegment();
                }
            } else {
                logger.log2("checking shade...");
            }
            updateData = false;
        }

        // Updated on every call so the next step delta and interval start from this sample.
        lastTimestamp = gpsData.timestamp;
        prevSteps = gpsData.distance;

        return updateData;
    }
    //All sensor data is passed by this function and the result is sent to the listener.
    private void onSensorData(TrackerData gpsData) {

        // Processes one sample on the handler thread. Timing and auto-pause come first. The
        // coaching check sees the previous sample's totals. Pressure is sampled before distance so
        // updateElevation can use it. Altitude and statistics run only when the distance step
        // reports an update.
        data.timestamp = gpsData.timestamp;
        data.latitude = gpsData.latitude;
        data.longitude = gpsData.longitude;
        data.accuracy = gpsData.accuracy;
        data.altitude = gpsData.altitude;
        data.speed = gpsData.speed;
        data.gpsStatus = gpsData.gpsStatus;

        // The signal counts as present while any speed is positive, and for the first two
        // zero-speed samples after that.
        boolean locationAvailable = checkSignalPresence(gpsData.speed, gpsData.speedMps);

        updateAutoPause(gpsData.speed, gpsData.speedMps, autoPauseSpeed, autoPauseSamples, autoResumeSamples);

        // Keeps an alert flagged earlier or sets one on an auto-pause transition; disabled
        // auto-pause clears it.
        stateChanged = autoPauseEnabled & (stateChanged | (wasAutoPaused ^ autoPaused));

        cadence = gpsData.speedMps;

        if (firstTimestamp == 0)
            firstTimestamp = gpsData.stepCount;

        if (lastTimestamp == 0)
            lastTimestamp = gpsData.timestamp;

        if (prevSteps == 0)
            prevSteps = gpsData.distance;

        // Offset plus steps since the first sample: offset 500, first 1000 and current 1200 give
        // 700.
        data.stepCount = stepOffset + (int)(gpsData.stepCount - firstTimestamp);

        // Back-dates the start by the restored active time: 60000 ms restored and a first sample
        // at T give startMillis T - 60000.
        if (startMillis == 0)
            startMillis = gpsData.timestamp - activeTime;

        // Active time advances only while resumed.
        if (resumed)
            activeTime = gpsData.timestamp - startMillis;

        // Adds the gap since the previous sample while the signal is present and the session is
        // started and resumed.
        if (locationAvailable && started && resumed) {
            pausedTime = pausedTime + (gpsData.timestamp - prevTimestamp);
        }

        data.activeTime = activeTime;
        data.pausedTime = pausedTime;
        prevTimestamp = gpsData.timestamp;
        sensorType = gpsData.stepStatus;

        if (lastPressureTime == 0)
            lastPressureTime = gpsData.timestamp;

        // Elapsed milliseconds times stepFrequency times 0.06: 1000 ms at frequency 2 gives 120.
        data.rate = (gpsData.timestamp - lastPressureTime) * gpsData.stepFrequency * 0.06f;

        lastPressureTime = gpsData.timestamp;
        boolean hasCoords = hasValidCoords(gpsData.latitude, gpsData.longitude);
        if (!hasCoords) {
            latitude = 200.0;
            longitude = 200.0;
        } else {
            latitude = gpsData.latitude;
            longitude = gpsData.longitude;
        }

        updateMonitoringState(hasCoords);

        coachingHit = false;

        boolean updateData = true;

        // Uses distance and calories from the previous sample, since data.distance is set further
        // down.
        if (coachingEnabled) {
            if (checkCoachingGoals(data.distance, data.calories, smoothedSpeed, data.activeTime)) {
                coachingHit = true;
            }
        }

        if (hasBarometer) {
            // After the loop, diffOfPressure is the change from the last accepted pressure when
            // two readings are held, and the reading itself when only one is held.
            pressureSamples.add(gpsData.pressure);

            if (pressureSamples.size() > 2)
                pressureSamples.remove(0);

            float lastPressure = currentPressure;
            float diffOfPressure = 0;
            for(int index = 0; index < pressureSamples.size(); index++) {
                float p = pressureSamples.get(index);

                if(index == 0) {
                    diffOfPressure = pressureSamples.get(index);
                } else {
                    diffOfPressure = Math.abs(pressureSamples.get(1) - currentPressure);
                }
            }

            // A zero reading ends processing of this sample: no distance, no statistics and no
            // emit.
            if(gpsData.pressure == 0) {
                logger.log2("pressure is 0");
                return;
            }

            currentPressure = gpsData.pressure;

            // A negative reading or a jump above 50 keeps the previous pressure, e.g. 1010
            // followed by 1070; the first reading has no previous value and is always accepted,
            // even though its diff is the reading itself.
            if((currentPressure < 0 || diffOfPressure > 50) && lastPressure != 0) {
                logger.log2("pressure is negative number || diffOfPressure is larger than threshold");
                currentPressure = lastPressure;
            }


            // The first accepted pressure opens the first segment.
            if (baseTime == 0)
                resetSegment(gpsData.timestamp);

            // Each pressure reading adds a time and altitude pair for the regression.
            timeSamples.add((gpsData.timestamp - baseTime) / 1000.0f);

            float newAltitude;

            try {
                newAltitude = AltitudeCalculator.altitudeFromPressure(currentPressure) - startAltitude;
            } catch (ArithmeticException e) {
                newAltitude = Float.NaN;
                logger.log2("Unexpected situation. Here, pressure should not be zero.");
            }
            altitudeSamples.add(newAltitude);
        }

        // While auto-paused no distance is gathered, and nothing is emitted unless an alert is
        // raised.
        if (autoPauseEnabled && autoPaused) {
            updateData = false;
        } else {
            if (hasCoords) {
                updateFromGps(gpsData, locationAvailable);
            } else {
                updateData = updateFromSteps(gpsData, locationAvailable);
            }
        }

        // Totals are copied even when no update follows, so an alert-only emit carries current
        // values.
        data.distance = totalDistance;
        data.ascentDistance = ascentDistance;
        data.descentDistance = descentDistance;
        data.flatDistance = flatDistance;
        data.ascentTime = upTime;
        data.descentTime = downTime;
        data.flatTime = flatTime;
        data.basePressure = basePressure;

        data.autoPaused = autoPauseEnabled & autoPaused;
        data.alertRaised = coachingHit | stateChanged;

        // Consumed here so each transition alerts once.
        stateChanged = false;

        if (updateData) {
            updateAltitude(gpsData.altitude);
            updateStatistics();
        }

        // A sample is reported when running and either updated or carrying an alert.
        if (running && (updateData || data.alertRaised)) {
            emitData();
        }
    }

    /**
     * Handles a sample with valid coordinates. With a barometer, the first fix requests the
     * weather, and GPS processing waits while the request is pending, up to the 2-second timeout.
     * The first fix after a loss either starts a new anchor and segment (no anchor yet, or ALL
     * mode, where steps covered the gap) or keeps the old anchor with pendingDistanceUpdate set so
     * the gap is bridged.
     */
    private void updateFromGps(TrackerData gpsData, boolean locationAvailable) {
        if (hasBarometer) {
            if (weatherStatus == 1) {
                requestWeather(weatherCallback, updateInterval, gpsData.latitude, gpsData.longitude);
                weatherStatus = 2;
            }
            if (weatherStatus == 2) {
                logger.log2("pressure task is trying");
                return;
            }
        }

        currentLocation = new Location("gps");
        currentLocation.setTime(gpsData.timestamp);
        currentLocation.setLatitude(gpsData.latitude);
        currentLocation.setLongitude(gpsData.longitude);

        if (awaitingFirstFix) {
            awaitingFirstFix = false;

            if (anchorLocation == null || trackingMode == TrackingMode.ALL) {
                gpsCounter.reset();
                anchorLocation = new Location(currentLocation);
                resetSegment(gpsData.timestamp);
            } else if (trackingMode == TrackingMode.GPS_ONLY || trackingMode == TrackingMode.PEDO_BACKUP) {
                gpsCounter.reset();
                pendingDistanceUpdate = true;
            }
        }

        // A fix restarts the count toward shade.
        shadeCounter.reset();

        // Every fourth fix the anchor moves to the current fix; the stretch counts only if the
        // signal is present or a bridge is pending, so a stretch without signal is discarded.
        if (gpsCounter.reachedThreshold()) {
            gpsCounter.reset();

            if (pendingDistanceUpdate || locationAvailable) {
                accumulateGpsDistance();

                pendingDistanceUpdate = false;
            }

            anchorLocation = new Location(currentLocation);

            pendingDistanceUpdate = false;
        }

        logger.log2("update by " + "G");
    }

    /**
     * Zero speeds count toward the no-signal threshold; any positive speed resets it.
     */
    private boolean checkSignalPresence(float speedKmh, float speedMps) {
        boolean on;
        if (speedKmh > 0 || speedMps > 0) {
            noSignalCounter.reset();
            on = true;
        } else {
            on = !noSignalCounter.reachedThreshold();
        }

        return on;
    }

    /**
     * Sets goals and body values and starts fresh results. With partial data, the totals,
     * extremes, grades, step offset, mean rate and calories continue from it; a stored weather
     * status other than 1 or 2 is kept, with the reference values when it is 3, so the weather is
     * not requested again. Without partial data the totals are zeroed.
     */
    private void configureTracking(int activityType, int updateInterval, float weight, float height,
                                          float distanceGoal, float caloriesGoal, float speedGoal,
                                          int durationGoal, int gender, int age, LocationResult partialData) {

        this.activityType = activityType;

        this.distanceGoal = distanceGoal;
        this.caloriesGoal = caloriesGoal;
        this.speedGoal = speedGoal;
        this.durationGoal = durationGoal * 1000;
        this.updateInterval = updateInterval;
        this.weatherStatus = 1;
        this.stepOffset = 0;

        this.weight = weight;
        this.height = height;
        this.age = age;
        this.gender = gender;

        coachingHit = false;
        // Arms the one-time alert for the first auto-pause transition.
        awaitingStateChange = true;
        stateChanged = false;
        totalCalories = 0;

        // Any positive goal enables coaching.
        if ((distanceGoal > 0.0f) || (caloriesGoal > 0.0f) || (speedGoal > 0.0f) || (durationGoal > 0)) {
            coachingEnabled = true;
            this.distanceGoal = distanceGoal;
            this.caloriesGoal = caloriesGoal;
            this.speedGoal = speedGoal;
            this.durationGoal = durationGoal * 1000;
            logger.log2("CoachingEnable(init) : " + coachingEnabled);
            logger.log2("CoachingParameter : " + distanceGoal + " ," + caloriesGoal + "," + speedGoal + "," + durationGoal);
        } else {
            coachingEnabled = false;
            logger.log2("CoachingEnable(init) not supported ");
        }

        data = new LocationResult();
        lastData = new LocationResult();

        if (partialData != null) {
            totalDistance = partialData.distance;
            ascentDistance = partialData.ascentDistance;
            descentDistance = partialData.descentDistance;
            flatDistance = partialData.flatDistance;
            upTime = partialData.ascentTime;
            downTime = partialData.descentTime;
            flatTime = partialData.flatTime;
            startMillis = 0;
            activeTime = partialData.activeTime;
            pausedTime = partialData.pausedTime;
            maxAltitude = partialData.maxAltitude;
            minAltitude = partialData.minAltitude;
            peakSpeed = partialData.maxSpeed;
            speed = partialData.averageSpeed;
            sampleCount = partialData.sampleCount;

            // a pending weather request is not restored
            if (partialData.weatherStatus != 1 && partialData.weatherStatus != 2) {
                weatherStatus = partialData.weatherStatus;
                if (weatherStatus == 3) {
                    basePressure = partialData.referencePressure;
                    baseTemperature = partialData.referenceTemperature;
                }
            }

            avgUpGrade = partialData.avgUpGrade;
            avgDownGrade = partialData.avgDownGrade;
            stepOffset = partialData.stepCount;
            averageRate = partialData.meanRate;
            totalCalories = partialData.totalCalories;
        } else {
            totalDistance = 0.0f;
            ascentDistance = 0.0f;
            descentDistance = 0.0f;
            flatDistance = 0.0f;
            upTime = 0;
            downTime = 0;
            flatTime = 0;
            startMillis = 0;
            activeTime = 0;
            pausedTime = 0;
            maxAltitude = -1001.0f;
            minAltitude = -1001.0f;
            peakSpeed = 0.0f;
            peakRate = 0.0f;
            speed = 0.0f;
            sampleCount = 0;
            avgUpGrade = 0.0f;
            avgDownGrade = 0.0f;
        }
    }

    /**
     * Clears per-run state (segments, counters, sample lists, locations, auto-pause streaks) and
     * picks the tracking mode: types 1 and 2 use ALL with fusion and GPS_ONLY without, type 3 uses
     * GPS_ONLY, and all others PEDO_BACKUP. Goals and totals are reset through configureTracking
     * only when started is false, so a continued session keeps them.
     */
    private void resetAndConfigure(int activityType, int updateInterval, float weight, float height,
                                          float distanceGoal, float caloriesGoal, float speedGoal,
                                          int durationGoal, boolean started, boolean autoPause, int gender,
                                          int age, LocationResult partialData) {

        // Initialize some values
        this.started = started;
        this.resumed = !started;
        this.autoPauseEnabled = autoPause;
        awaitingFirstFix = true;
        pendingDistanceUpdate = false;
        baseTime = 0;
        prevTimestamp = 0;
        firstTimestamp = 0;
        lastTimestamp = 0;
        currentPressure = 0.0f;
        startAltitude = 0.0f;
        segmentDistance = 0.0f;
        prevSteps = 0.0f;

        gpsCounter.reset();
        noSignalCounter.reset();
        shadeCounter.reset();
        timeSamples.clear();
        altitudeSamples.clear();
        speedSamples.clear();
        speedWindow.clear();
        pressureSamples.clear();

        currentLocation = null;
        anchorLocation = null;
        smoothedSpeed = 0.0f;

        latitude = 200.0;
        longitude = 200.0;

        pauseStreak = 0;
        resumeStreak = 0;

        autoPaused = false;
        wasAutoPaused = false;

        sensorType = 0;
        // NaN makes the first moving sample of types 3 and 4 add no calories.
        previousCalorieRate = Float.NaN;

        gradientPercent = 0.0f;
        lastPressureTime = 0;
        cadence = 0.0f;

        stepCounter.reset();

        if (activityType == 1 || activityType == 2) {
            if (allowFusion) {
                trackingMode = TrackingMode.ALL;
            } else {
                trackingMode = TrackingMode.GPS_ONLY;
            }
        } else if (activityType == 3) {
            trackingMode = TrackingMode.GPS_ONLY;
        } else {
            trackingMode = TrackingMode.PEDO_BACKUP;
        }

        if (!started) {
            configureTracking(activityType, updateInterval, weight, height, distanceGoal,
                    caloriesGoal, speedGoal, durationGoal, gender, age, partialData);
        }
    }

    /**
     * Starts a segment with the pair (0 s, 0 m) so the regression has an origin, and records the
     * current pressure's altitude as its base; a zero pressure gives NaN.
     */
    private void resetSegment(long timestamp) {
        timeSamples.clear();
        timeSamples.add(0.0f);
        altitudeSamples.clear();
        altitudeSamples.add(0.0f);
        segmentDistance = 0.0f;
        baseTime = timestamp;

        try {
            startAltitude = AltitudeCalculator.altitudeFromPressure(currentPressure);
        } catch (ArithmeticException e) {
            startAltitude = Float.NaN;
            logger.log2("Unexpected situation. Here, pressure should not be zero.");
        }
    }

    /**
     * Checks goals in the order distance, calories, speed, duration and fires at most one per
     * call; a fired goal becomes the maximum value so it cannot fire again. Zero goals are
     * skipped.
     */
    private boolean checkCoachingGoals(float totalDistance, float totalCalories, float smoothedSpeed, float activeTime) {

        if (distanceGoal != 0 && distanceGoal < totalDistance) {
            distanceGoal = Float.MAX_VALUE;
            logger.log2("Distance coaching supported");
        } else if ((caloriesGoal != 0) && caloriesGoal < totalCalories) {
            caloriesGoal = Float.MAX_VALUE;
            logger.log2("Calories coaching supported");
        } else if ((speedGoal != 0) && speedGoal < smoothedSpeed) {
            speedGoal = Float.MAX_VALUE;
            logger.log2("Speed coaching supported");
        } else if ((durationGoal != 0) && durationGoal < activeTime) {
            durationGoal = Integer.MAX_VALUE;
            logger.log2("DurationTime coaching supported");
        } else
            return false;

        return true;
    }


    /**
     * Disabling clears the pause state and streaks, so re-enabling starts from moving.
     */
    void setAutoPauseEnabled(boolean autoPauseEnabled) {
        this.autoPauseEnabled = autoPauseEnabled;
        logger.log2("setAutoPauseChanged : " + this.autoPauseEnabled);
        if (!this.autoPauseEnabled) {
            wasAutoPaused = false;
            autoPaused = false;
            pauseStreak = 0;
            resumeStreak = 0;
        }
    }

    void setAutoPauseParameters(float autoPauseSpeed, int autoPauseSamples, int autoResumeSamples) {
        this.autoPauseSpeed = autoPauseSpeed;
        this.autoPauseSamples = autoPauseSamples;
        this.autoResumeSamples = autoResumeSamples;
        logger.log2("setAutoPauseParameter : " + this.autoPauseSpeed + " ," + this.autoPauseSamples + "," + this.autoResumeSamples);
    }

    /**
     * Replaces all goals, so a goal that has already fired becomes active again.
     */
    void setCoachingParameters(float distanceGoal, float calorieGoal, float speedGoal, int durationGoal) {
        this.distanceGoal = distanceGoal;
        this.caloriesGoal = calorieGoal;
        this.speedGoal = speedGoal;
        this.durationGoal = durationGoal * 1000;
        if ((distanceGoal > 0.0f) || (calorieGoal > 0.0f) || (speedGoal > 0.0f) || (durationGoal > 0)) {
            coachingEnabled = true;
            logger.log2("CoachingEnable(set) : " + coachingEnabled);
        } else {
            coachingEnabled = false;
            logger.log2("CoachingEnable(set) not supported ");
        }
        logger.log2("setCoachingParameter : " + this.distanceGoal + " ," + this.caloriesGoal + "," + this.speedGoal + "," + this.durationGoal);


    }

    /**
     * Creates the processing thread and its handler before resetting state, and sets running last;
     * must precede postSensorData.
     */
    void start2(int activityType, int updateInterval, float weight, float height, float distanceGoal,
                       float caloriesGoal, float speedGoal, int durationGoal, boolean started, boolean autoPause,
                       int gender, int age, LocationResult partialData) {
        handlerThread = new HandlerThread("LocationMonitor-EDG");
        handlerThread.start();

        handler = new MonitorHandler(handlerThread.getLooper());

        resetAndConfigure(activityType, updateInterval, weight, height, distanceGoal,
                caloriesGoal, speedGoal, durationGoal, started, autoPause, gender,
                age, partialData);

        running = true;
    }

    /**
     * Stops reporting. With keepData it flushes the open GPS stretch and keeps the step count as
     * the offset for a continued session. Quitting the looper drops samples still queued.
     */
    void stop(boolean keepData) {
        running = false;
        if (keepData && trackingMode != TrackingMode.TRACK_ONLY) {
            flushGpsSegment();

            stepOffset = data.stepCount;
        }
        trackingMode = TrackingMode.NONE;
        handlerThread.quit();

        // Hint to the garbage collector to release memory right away
        System.gc();
    }

    /**
     * May be called from any thread; the sample is handled in order on the handler thread.
     */
    void postSensorData(TrackerData data) {
        handler.sendMessage(handler.obtainMessage(1, data));
    }


    /**
     * Message 1 carries a sample; message 2 is the weather timeout posted by requestWeather.
     */
    private class MonitorHandler extends Handler {
        MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    onSensorData((TrackerData) message.obj);
                    break;
                case 2:
                    // weather request timed out
                    if (weatherStatus == 2)
                        weatherStatus = 6;
                    break;
            }
        }
    }

    /**
     * Callbacks are invoked on the handler thread.
     */
    protected static interface TrackingListener {
        void onDataChanged(LocationResult data);

        void onMonitoringStarted();

        void onMonitoringResumed();
    }

    //Barometric altitude formula.
    private static final class AltitudeCalculator {
        /**
         * Altitude against the fixed 1013.25 and 15.0 reference, used when no weather result is
         * available.
         */
        static float altitudeFromPressure(float pressure) {
            return altitudeFromPressureAndTemperature(pressure, 1013.25f, 15.0f);
        }

        /**
         * Temperature is taken in Celsius and converted to kelvin; equal pressures give 0, and a
         * zero or negative pressure gives an infinite or NaN result, which is thrown as
         * ArithmeticException.
         */
        static float altitudeFromPressureAndTemperature(float pressure, float basePressure, float temperature) {
            float altitude = (temperature + 273.15f) * ((float)Math.pow(
                            basePressure / pressure, 0.19021999835968018) - 1.0f) / 0.0065f;

            if (Float.POSITIVE_INFINITY == altitude || Float.NEGATIVE_INFINITY == altitude ||
                    Float.isNaN(altitude)) {
                throw new ArithmeticException("Invalid parameter.");
            }

            return altitude;
        }
    }
}
