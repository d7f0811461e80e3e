/*
 * Wraps a StepTracker sensor source and a LocationMonitor engine in a start, pause, resume and
 * stop lifecycle for one MonitorListener. Start and resume check the location permission and GPS,
 * take a partial wake lock, start the engine and then the tracker. Pause and stop stop the
 * tracker, then the engine, then release the lock. Tracker data reaches the engine only while
 * running. Engine and tracker callbacks become numbered Handler messages, so every listener call
 * runs on one looper.
 */
package app.locationmonitor;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

public class LocationMonitor2 {
    private Context context;
    private Logger logger;

    private MonitorListener listener;
    private StepTracker gpsProvider;
    private LocationMonitor engine;
    private PowerManager.WakeLock wakeLock;

    /**
     * These flags encode three states: stopped is both false, running is started only, paused is
     * both true. Paused is never true while started is false.
     */
    private boolean started = false;
    private boolean paused = false;

    /**
     * Settings saved by a successful start and reused by resume, which takes no arguments;
     * setAutoPause also updates autoPause.
     */
    private int type = 1;
    private float distanceFilter = 0;
    private float timeFilter = 0;
    private boolean autoPause = false;
    private int sampleMode = 1;
    private int sampleDelay = 0;
    /**
     * Replaced by a clone of each array the tracker reports, so later changes to the tracker's own
     * array do not reach the listener.
     */
    private float[] scaleFactors = new float[20];

    public LocationMonitor2 (Context context, MonitorListener listener) {
        this.context = context;
        this.listener = listener;
        logger = Logger.getInstance();
        gpsProvider = new StepTracker(context, gpsCallback);
        // gpsCallback, engineCallback and handler are field initializers, which run before this
        // constructor body, so they are already set when passed here.
        engine = new LocationMonitor(engineCallback, gpsProvider.isPressureSupported(), gpsProvider.isAccelSupported());
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationMonitor:WakeLock");
    }

    private void startWithResult(int type, float distanceFilter, float timeFilter, int profileId, float temperature,
                                 float pressure, float altitude, int stepCountPerGesture, boolean autoPause,
                                 int sampleMode, int sampleDelay, LocationResult lastResult) {
        // The log file is named and the logger enabled before any check, so a request rejected
        // below still opens a new log.
        logger.open(context, hashCode());
        logger.log2("start request from " + listener.hashCode());

        // Checks run in order: permission, type 1 to 5, profileId 11, 12 or 13, then GPS for types
        // 3 to 5. The first failure throws and nothing is started.
        checkLocationPermission("_startMonitoring");
        if (type != 1 &&
                type != 2 &&
                type != 3 &&
                type != 4 &&
                type != 5) {
            throw new IllegalArgumentException("type parameter is incorrect!");
        }
        if (profileId != 12 &&
                profileId != 13 &&
                profileId != 11) {
            throw new IllegalArgumentException("weatherServiceType is incorrect!");
        }
        if (!gpsProvider.isGpsEnabled() && (type == 3 ||
                type == 4 ||
                type == 5)) {
            throw new UnsupportedOperationException("GPS is off");
        }

        // A repeated start while started or paused returns without storing its arguments, so the
        // first session's settings stay in effect.
        if (paused) {
            logger.log2("already started & paused");
            return;
        } else if (started) {
            logger.log2("already started");
            return;
        }

        this.type = type;
        this.distanceFilter = distanceFilter;
        this.timeFilter = timeFilter;
        this.autoPause = autoPause;
        this.sampleMode = sampleMode;
        this.sampleDelay = sampleDelay;
        // Wake locks are reference counted by default, so the isHeld check keeps at most one hold
        // and a single release frees it.
        if (!wakeLock.isHeld()) wakeLock.acquire();

        // The false here is the flag that resume passes as true. lastResult is null from start, or
        // a copy from restart. start2 takes the time filter before the distance filter, the
        // reverse of gpsProvider.start.
        engine.start2(type, profileId, timeFilter, distanceFilter, temperature, pressure, altitude,
                stepCountPerGesture, false, autoPause, sampleMode, sampleDelay, lastResult);
        gpsProvider.start(this.type, true, this.distanceFilter, this.timeFilter);

        // The flags are set only after both starts return, so tracker data or engine callbacks
        // arriving during the starts are dropped or only logged.
        started = true;
        paused = false;
        logger.log2("LocationMonitor started : type=" + this.type + "/PT=" + profileId + "/AutoPause=" + this.autoPause);
    }

    private StepTracker.TrackerListener gpsCallback = new StepTracker.TrackerListener() {
        @Override
        public void onGpsDisabled() {
            // For types 4 and 5 this posts message 2 even when not started; for type 3 it does so
            // only while started. Message 2 calls stop() and then onMonitoringUnavailable.
            if ((started && type == 3) || (type == 4) ||
                    (type == 5)) {
                logger.log2("onMonitoringUnavailable");
                handler.sendMessage(handler.obtainMessage(2));
            }
        }

        @Override
        public void onScaleFactors(float[] scaleFactor) {
            logger.log2("onScaleFactor Info Changed");
            scaleFactors = scaleFactor.clone();
            handler.sendMessage(handler.obtainMessage(6, scaleFactors));
        }

        @Override
        public void onData(TrackerData data) {
            if (started && !paused) {
                engine.postSensorData(data);
            }
        }

        @Override
        public void onReplayFinished() {
            logger.log2("onSimulation finished");
            handler.sendMessage(handler.obtainMessage(2));
        }

        @Override
        public void onGpsStatusChanged(int status) {
            logger.log2("inGpsStatusChanged : " + status);
            handler.sendMessage(handler.obtainMessage(5, status, 0));
        }
    };

    private void checkLocationPermission(String location) {
        // Compares the result with PackageManager.PERMISSION_DENIED (-1) for the current binder
        // caller's pid and uid, which are this process's own outside a binder call.
        if (context.checkPermission("android.permission.ACCESS_FINE_LOCATION", Binder.getCallingPid(), Binder.getCallingUid())
                == -1) {
            throw new SecurityException("ExerciseMonitor." + location + " : ACCESS_FINE_LOCATION required");
        }
    }

    public void startSensorUpdates() {
        if (started && !paused) {
            gpsProvider.markStatusPending();
        }
    }

    public void stopSensorUpdates() {
        if (started && !paused) {
            gpsProvider.flushScaleFactorInfo();
        }
    }

    /**
     * Pause keeps started true and the saved settings so resume can rebuild both parts; it passes
     * true to engine.stop where stop passes false.
     */
    public void pause() {
        logger.log2("pause request from " + listener.hashCode());
        if (!started) {
            logger.log2("Wrong pause request : already stopped");
            return;
        }
        if (paused) {
            logger.log2("Wrong pause request : already paused");
            return;
        }

        paused = true;
        gpsProvider.stop();
        engine.stop(true);
        if (wakeLock.isHeld()) wakeLock.release();

        logger.log2("LocationMonitor paused");
    }

    public void resume() {
        logger.log2("resume request from " + listener.hashCode());

        checkLocationPermission("resumeMonitoring");
        // Runs before the paused test, so even an ignored resume throws when GPS is off for types
        // 3, 4 and 5.
        if (!gpsProvider.isGpsEnabled()) {
            if (type == 3 || type == 4 || type == 5) {
                throw new UnsupportedOperationException("GPS is off");
            }
        }
        if (!paused) {
            logger.log2("Wrong resume request : not paused");
            return;
        }

        if (!wakeLock.isHeld()) wakeLock.acquire();

        // The engine restarts with zero profile and environment values, no last result, and true
        // for the flag that start passes as false.
        engine.start2(type, 0, 0, 0, 0, 0, 0, 0,
                true, autoPause, sampleMode, sampleDelay, null);
        gpsProvider.start(type, true, distanceFilter, timeFilter);

        paused = false;
        logger.log2("LocationMonitor resumed : type=" + type);
    }

    /**
     * Ignored unless running; when applied, the saved value changes too, so a later resume
     * restarts the engine with it.
     */
    public void setAutoPause(boolean enabled) {
        if (started && !paused) {
            autoPause = enabled;
            engine.setAutoPauseEnabled(enabled);
        }
    }

    /**
     * Like the other setters, this forwards only while running; calls made while stopped or paused
     * are lost and not replayed on resume.
     */
    public void setSmoothing(float ratio, int smoothingCount, int refCount) {
        if (started && !paused) {
            engine.setAutoPauseParameters(ratio, smoothingCount, refCount);
        }
    }

    public void setThreshold(float speedUpperLimit, float speedLowerLimit, float avgSpeedUpperLimit,
                             int checkInterval) {
        if (started && !paused) {
            engine.setCoachingParameters(speedUpperLimit, speedLowerLimit, avgSpeedUpperLimit, checkInterval);
        }
    }

    public void setGpsEnabled(boolean enabled) {
        if (started && !paused) {
            gpsProvider.setScaleFactorUpdate(enabled);
        }
    }

    public void start(int type, float distanceFilter,float timeFilter, int profileId, float temperature,
                      float pressure, float altitude, int stepCountPerGesture, boolean autoPause,
                      int sampleMode, int sampleDelay) {
        startWithResult(type, distanceFilter, timeFilter, profileId, temperature, pressure,altitude,
                stepCountPerGesture, autoPause, sampleMode, sampleDelay, null);
    }

    /**
     * The logger is disabled last, so the final stop line can still reach the file.
     */
    public void stop() {
        logger.log2("stop request from " + listener.hashCode());
        if (!started) {
            logger.log2("already stopped");
            return;
        }

        started = false;
        paused = false;
        gpsProvider.stop();
        engine.stop(false);
        if (wakeLock.isHeld()) wakeLock.release();

        logger.log2("LocationMonitor stopped");
        logger.disable();
    }

    public void restart(int type, float distanceFilter, float timeFilter, int profileId, float temperature,
                        float pressure, float altitude, int stepCountPerGesture, boolean autoPause,
                        int sampleMode, int sampleDelay, LocationResult lastResult) {
        // Unlike start, this rejects a null lastResult and hands the engine a new LocationResult
        // built from the caller's.
        if (lastResult == null) {
            throw new IllegalArgumentException("restartMonitoring : lastResult is null!");
        }
        startWithResult(type, distanceFilter, timeFilter, profileId, temperature, pressure, altitude,
                stepCountPerGesture, autoPause, sampleMode, sampleDelay, new LocationResult(lastResult));
    }

    /**
     * Bound to the looper of the thread that constructs this object, so listener calls run on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    listener.onMonitoringStarted();
                    break;
                // stop() runs first, so the listener sees monitoring already stopped. When already
                // stopped, stop() only logs, and the listener is still notified.
                case 2:
                    stop();
                    listener.onMonitoringUnavailable();
                    break;
                case 3:
                    listener.onMonitoringResumed();
                    break;
                case 4:
                    listener.onDataChanged((LocationResult) msg.obj);
                    break;
                case 5:
                    listener.onGpsStatusChanged(msg.arg1);
                    break;
                // Reads the field, not msg.obj, so if a newer array replaced it before handling,
                // the listener gets the newer one.
                case 6:
                    listener.onSFDataChanged(scaleFactors);
                    break;
            }
        }
    };

    private LocationMonitor.TrackingListener engineCallback = new LocationMonitor.TrackingListener() {
        @Override
        public void onDataChanged(LocationResult result) {
            if (started && !paused) {
                handler.sendMessage(handler.obtainMessage(4, result));
            } else {
                logger.log2("onDataChanged : not monitoring or paused");
            }
        }

        @Override
        public void onMonitoringStarted() {
            if (started && !paused) {
                logger.log2("onMonitoringStarted : send");
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                logger.log2("onMonitoringStarted : not monitoring or paused");
            }
        }

        @Override
        public void onMonitoringResumed() {
            if (started && !paused) {
                logger.log2("onMonitoringResumed : send");
                handler.sendMessage(handler.obtainMessage(3));
            } else {
                logger.log2("onMonitoringResumed : not monitoring or paused");
            }
        }
    };
}
