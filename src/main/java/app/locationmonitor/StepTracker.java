/*
 * Gathers GPS fixes, accelerometer steps and pressure readings into one shared TrackerData and
 * reports it once per second; when a recorded log is present on storage, it replays that log
 * instead. In live mode, start creates a HandlerThread whose looper receives location callbacks,
 * sensor events and TrackerHandler messages, so every writer of the shared record and the
 * per-second reader run on that one thread. TrackerHandler drives three self-rescheduling
 * one-second loops: the data snapshot, the GPS status check and scale-factor delivery. Each loop
 * stops once running is false. Accelerometer steps and GPS fixes also go to PedometerManager,
 * whose scale-factor vectors come back through calibrationListener. stop undoes start and must
 * follow it.
 */
package app.locationmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.pedometer.LocationInfo;
import app.pedometer.MotionRecord;
import app.pedometer.PedometerManager;
import app.pedometer.SensorListener;

import com.sec.pedometer.Pedometer;
import com.sec.pedometer.StepInfo;
import com.sec.pedometer.UserInfo;

import java.io.File;

class StepTracker {
    protected interface TrackerListener {
        void onGpsStatusChanged(int gpsStatus);
        void onGpsDisabled();
        void onData(TrackerData data);
        void onScaleFactors(final float [] scaleFactors);
        void onReplayFinished();
    }

    private TrackerListener listener = null;

    private LocationManager locationManager = null;
    private SensorManager sensorManager = null;
    private HandlerThread locationThread = null;
    private TrackerHandler handler = null;
    private Pedometer pedometer = Pedometer.getInstance();
    private File rawFile = null;

    private Logger logger = null;
    private boolean pressureAvailable = false;
    private boolean accelAvailable = false;
    private boolean usePressure = false;
    private boolean useAccel = false;
    private boolean running = false;
    private boolean gpsEnabled = false;
    private boolean gotLocation = false;
    private boolean simulationAvailable = false;
    private int pressureCount = 0;

    /**
     * Last computed GPS state: 0 while GPS is on but there has been no fix in the last 3 s, 2 with
     * a recent fix, and 4 while GPS is off.
     */
    private Integer gpsStatus = 0;
    /**
     * 99 is never produced by the status check, so the first check after start always reports a
     * status.
     */
    private Integer lastGpsStatus = 99;
    /**
     * Pressure samples gathered between two per-second ticks; pressureCount is how many are held
     * and is capped at 9.
     */
    private float [] pressureValues = new float[10];
    private float [] accelValues = new float[3];

    /**
     * Wall-clock time of the latest fix; it stays 0 until a fix arrives, which makes the status
     * check report 0 while GPS is on.
     */
    private long lastFixTime = 0;
    /**
     * Nanosecond timestamp of the previous accelerometer event; 0 means there has been none since
     * start.
     */
    private long lastSensorTime = 0;

    private StepInfo stepInfo = new StepInfo();

    /**
     * Mutable record updated in place by the listeners and the handler; consumers only ever
     * receive copies made in the per-second tick.
     */
    private TrackerData data = new TrackerData();


    private SimulationReplayer replayer;

    /**
     * Set through markStatusPending to force the next status check to report the status even when
     * it is unchanged.
     */
    private boolean statusPending = false;

    private Pedometer pedometerRef= Pedometer.getInstance();

    private PedometerManager calibrator = null;
    private float [] scaleFactors = new float[20];

    /**
     * Set when a fresh vector arrives or a flush is requested, and cleared once the vector is
     * delivered; delivery also needs scaleFactorUpdate.
     */
    private boolean scaleFactorReady = false;
    private boolean scaleFactorUpdate = false;

    /**
     * Timestamp for the next snapshot; it starts at the wall clock in start and advances by
     * exactly 1000 per tick.
     */
    private long startTime = 0;
    /**
     * Milliseconds of accelerometer time gathered since the last step-detection call.
     */
    private int elapsedMs = 0;

    private SensorListener calibrationListener = new SensorListener() {
        @Override
        public void onSensor(int sensor, float accuracy, float[] values) {

        }

        // Copies the vector so that later changes to the caller's array cannot alter what is
        // delivered, then queues an immediate scale-factor message.
        @Override
        public void onVector(float[] values) {
            logger.log2("got from PedoCalibration ScaleFactor info Array");
            scaleFactors = values.clone();
            scaleFactorReady = true;
            handler.sendMessage(handler.obtainMessage(TrackerHandler.SCALE_FACTOR_INFO_TO_SEND,scaleFactors));
        }

        @Override
        public void onStepData(int pedometerStatus, int gpsStatus, double latitude, double longitude, double altitude, double speed, int stepCount, double bearing, double accuracy, double gpsSpeed, int satelliteCount, float hdop, int stepState, double pdop, double vdop, double walkingFreq, double stepLength, double distance, double duration, float sensorThreshold, float stepProbability) {

        }
    };

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            gpsEnabled = true;
            lastFixTime = System.currentTimeMillis();
            logger.log2("got from G");

            gotLocation = true;
            data.latitude = location.getLatitude();
            data.longitude = location.getLongitude();
            data.accuracy = location.getAccuracy();
            data.altitude = (float)location.getAltitude();
            data.speed = location.getSpeed();

            // The calibrator gets fixes only on the accelerometer path, since start only starts it
            // in that case.
            if(useAccel == true) {

                LocationInfo info = new LocationInfo();
                info.setTime(location.getTime());
                info.setLatitude(location.getLatitude());
                info.setLongitude(location.getLongitude());
                info.setAltitude(location.getAltitude());
                info.setAccuracy(location.getAccuracy());
                // A fix without extras, or extras without a satellites entry, gives 0.
                info.setStatus(location.getExtras() == null ? 0 : location.getExtras().getInt("satellites"));

                info.setBearing(location.getBearing());
                info.setSpeed(location.getSpeed());

                calibrator.onGpsFix(info);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {
            // Only the GPS provider matters, and only while running; the status check then reports
            // 4 from its next pass.
            if(provider.equals(LocationManager.GPS_PROVIDER)) {
                if(running) {
                    gpsEnabled = false;
                    listener.onGpsDisabled();
                }
            }
        }
    };

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

        @Override
        public void onSensorChanged(SensorEvent event) {

            if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                // Accelerometer is ~20 ms
                int elapsed = lastSensorTime == 0 ? 20 : (int)((event.timestamp - lastSensorTime) / 1000000);
                // The event gap is taken in ms, or 20 for the first event; events 20,000,000 ns
                // apart give 20, for example. The total is checked against 19, so each roughly 20
                // ms sample reaches the pedometer while faster samples are summed until they do.
                elapsedMs += elapsed;
                lastSensorTime = event.timestamp;

                accelValues[0] = event.values[0];
                accelValues[1] = event.values[1];
                accelValues[2] = event.values[2];

                if(elapsedMs >= 19) {
                    // The standard atmosphere constant is passed in place of a measured pressure.
                    // On a detected step, the step info is read, sent to the calibrator as a
                    // MotionRecord and copied into data.
                    if(pedometer.DetectStep(accelValues, SensorManager.PRESSURE_STANDARD_ATMOSPHERE, elapsedMs)) {

                        pedometer.GetStepInfo(stepInfo);

                        MotionRecord record = new MotionRecord();
                        record = new MotionRecord();
                        record.setTimestamp(stepInfo.getStepCount());
                        record.setDistance(stepInfo.getTotalStepLength());
                        record.setStepLength(stepInfo.getStepLength());
                        record.setStepDistance(stepInfo.getStepSpeed());
                        record.setSensorType(stepInfo.getStepStatus());

                        calibrator.processMotion(record);

                        data.distance = (float) record.getDistance();
                        // The divisor 3.6 is the km/h to m/s factor, so 5.4 becomes 1.5.
                        data.speedMps = (float) (record.getStepDistance() / 3.6f);
                        data.stepStatus = stepInfo.getStepStatus();
                        data.stepFrequency = stepInfo.getStepFrequency();
                        data.stepCount = stepInfo.getStepCount();

                        elapsedMs = 0;
                    }

                    // The sequential step value is refreshed after every detection call, whether
                    // or not a step was found, and the time counter restarts.
                    data.sequentialStep= pedometerRef.GetSequentialStep();
                    elapsedMs = 0;
                }
            } else if(event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                // Each sample goes to the next slot, and the cap keeps the index inside the
                // 10-slot array.
                pressureValues[pressureCount] = event.values[0];
                pressureCount++;
                if(pressureCount > 9) pressureCount = 9;
            }
        }
    };

    /**
     * Runs on locationThread's looper. Each message kind re-posts itself one second later while
     * running, forming three periodic loops that end once stop clears running and removes pending
     * messages.
     */
    private class TrackerHandler extends Handler {
        final static int MSG_EVERY_SECOND = 1;
        final static int MSG_GPS_STATUS_CHECK = 2;
        final static int SCALE_FACTOR_INFO_TO_SEND = 3;

        TrackerHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_EVERY_SECOND) {

              // Advancing by a fixed 1000 keeps snapshot timestamps exactly one second apart even
              // if the message runs late.
              startTime += 1000;
              data.timestamp = startTime;

                if(running)
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_EVERY_SECOND), 1000);

                // No fix during the last second: mark the position as invalid
                if(gotLocation) {
                    // gotLocation is consumed here, so a fix's coordinates survive only until the
                    // tick after it.
                    gotLocation = false;
                } else {
                    // 200 lies outside any valid latitude or longitude.
                    data.latitude = 200;
                    data.longitude = 200;
                    data.altitude = 0;
                    data.speed = 0;
                }
                // Averages the samples since the last tick, so 1000.0 and 1002.0 give 1001.0; with
                // no samples, the previous average stays in data.
                if(pressureCount > 0) {
                    float avg = 0;
                    for(int i = 0; i < pressureCount; i++)
                        avg += pressureValues[i];
                    avg /= pressureCount;
                    data.pressure = avg;
                    pressureCount = 0;
                }

                // A copy is sent so the listener holds a stable value while data keeps changing on
                // this thread.
                if(running)
                    listener.onData(new TrackerData(data));

            } else if(msg.what == TrackerHandler.MSG_GPS_STATUS_CHECK) {
                if(running) {
                    handler.sendMessageDelayed(handler.obtainMessage(TrackerHandler.MSG_GPS_STATUS_CHECK), 1000);

                    synchronized(gpsStatus) {
                        // GPS on with the last fix 3.5 s ago gives 0, 2 s ago gives 2, and GPS off
                        // gives 4 whatever the fix time.
                        if(gpsEnabled && (System.currentTimeMillis() - lastFixTime) > 3000) {
                            gpsStatus = 0;
                            data.gpsStatus = gpsStatus;
                        } else if(gpsEnabled) {
                            gpsStatus = 2;
                            data.gpsStatus = gpsStatus;
                        } else {
                            gpsStatus = 4;
                            data.gpsStatus = gpsStatus;
                        }

                        // Reports only a change, or any status when a report is pending, then
                        // records it so repeats stay silent.
                        if(!gpsStatus.equals(lastGpsStatus) || statusPending) {
                            listener.onGpsStatusChanged(gpsStatus);
                            lastGpsStatus = gpsStatus;
                            statusPending = false;
                        }
                    }
                }
            } else if(msg.what == SCALE_FACTOR_INFO_TO_SEND) {
                if(running){
                    handler.sendMessageDelayed(handler.obtainMessage(SCALE_FACTOR_INFO_TO_SEND), 1000);

                    // Delivery needs both the update switch and a ready vector; clearing ready
                    // means each vector or flush is reported once.
                    if(scaleFactorUpdate)
                        if( scaleFactorReady) {
                            listener.onScaleFactors(scaleFactors);
                            scaleFactorReady = false;
                        }
                }
            }
        }
    }

    /**
     * In simulation mode, these callbacks run on the thread that constructed this tracker and pass
     * a copy of each replayed record straight through, bypassing the per-second tick.
     */
    private SimulationReplayer.ReplayListener replayListener= new SimulationReplayer.ReplayListener() {
        @Override
        public void onData(final TrackerData data) {
            logger.log2("Simulation Data changed");
            listener.onData(new TrackerData(data));
        }

        @Override
        public void onFinished() {
            listener.onReplayFinished();
        }
    };

    /**
     * Sensor availability is probed once here; if the simulation folder exists, initSimulation
     * decides whether start replays instead of going live.
     */
    StepTracker(Context context, TrackerListener listener) {
        this.listener = listener;
        logger = Logger.getInstance();
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

        pressureAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
        accelAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;

        calibrator = new PedometerManager(context, calibrationListener);

        if(hasSimulationData(context)) {
            initSimulation(context);
        }
    }

    /**
     * Below Android Q the shared external storage root is used, and from Q on the app-specific
     * external files folder, so the simulation folder is looked for in different places depending
     * on the version.
     */
    private File storageDir(Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            return context.getExternalFilesDir("");
        }
    }

    private File simulationDir(Context context) {
        return new File(storageDir(context) + File.separator + SimulationReplayer.SIMULATION_DIR);
    }

    private boolean hasSimulationData(Context context) {
        return simulationDir(context).exists();
    }

    private void initSimulation(Context context) {
        // The replayer is created only when the raw file itself exists; a folder without it leaves
        // live mode in effect.
        rawFile = new File(simulationDir(context) + File.separator + SimulationReplayer.SIMULATION_RAW);

        if(rawFile.exists()) {
            simulationAvailable = true;
            logger.log2("Simulation Initialized");
            replayer = new SimulationReplayer(replayListener);
        } else
        {
            logger.log2("Simulation not initialized");
        }

    }


    /**
     * Ignored while not running, so a request made before start has no effect; start also clears
     * the flag.
     */
    void markStatusPending() {
        if(running)
            statusPending = true;
    }


    /**
     * Marks the last vector as ready again, so the next scale-factor pass resends it if updates
     * are enabled.
     */
    void flushScaleFactorInfo() {

        if(running){
           logger.log2("ScaleFactorInfoStatus is flushed!!");
            this.scaleFactorReady= true;

        }
    }

    boolean isPressureSupported() {
        return pressureAvailable;
    }

    /**
     * Queries the provider directly, unlike gpsEnabled, which follows fixes and disable callbacks.
     */
    boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    boolean isAccelSupported() {
        return accelAvailable;
    }

    /**
     * Every start resets this to false, so it has to be enabled after start.
     */
    void setScaleFactorUpdate(boolean enable)
     {
        if(enable){
            logger.log2("setScaleFactorUpdate is Enabled!");
            this.scaleFactorUpdate= true;
        }
        else{
            logger.log2("setScaleFactorUpdate is disabled!");
            this.scaleFactorUpdate = false;
        }
    }

    @SuppressLint("MissingPermission")
    void start(int calibrationMode, boolean forceSensors, float height, float weight) {
        // These flags are reset for either mode; the simulation path only starts the replayer,
        // creating no thread or handler and leaving running false.
        statusPending = false;
        scaleFactorReady = false;
        scaleFactorUpdate = false;

        logger.log2("isSimulationSupported ="+simulationAvailable);
        if(simulationAvailable)
        {
            replayer.start(rawFile);
            logger.log2("Simulation start!!");
        }
        else
        {
            // A new HandlerThread is built on each live start; its looper hosts the location,
            // sensor and handler callbacks.
            locationThread = new HandlerThread("LocationMonitor-RDR");
            locationThread.start();

            handler = new TrackerHandler(locationThread.getLooper());

            gotLocation = false;
            pressureCount = 0;
            lastSensorTime = 0;

            data = new TrackerData();
            usePressure = pressureAvailable;
            useAccel = accelAvailable;
            startTime = System.currentTimeMillis();
            elapsedMs = 0;

            // forceSensors turns on both sensor paths for calibration modes 1, 2 and 5, even when
            // a sensor was not found; mode 3 always turns the accelerometer path off.
            if(forceSensors && (calibrationMode == 1 ||
                    calibrationMode == 2 ||
                    calibrationMode == 5)) {
                usePressure = true;
                useAccel = true;
            }

            if(calibrationMode == 3) {
                useAccel = false;
            }

            // The assignment stores the provider state in gpsEnabled and picks the initial status,
            // 0 or 4.
            if(gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsStatus = 0;
                data.gpsStatus = gpsStatus;
            } else {
                gpsStatus = 4;
                data.gpsStatus = gpsStatus;
            }

            lastGpsStatus = 99;
            lastFixTime = 0;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, locationThread.getLooper());
            handler.sendMessageDelayed(handler.obtainMessage(TrackerHandler.MSG_GPS_STATUS_CHECK), 1000);

            if(usePressure)
                sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), SensorManager.SENSOR_DELAY_FASTEST, handler);

            if(useAccel) {
                // The pedometer and calibrator are set up before the accelerometer listener is
                // registered, so the first events find them ready.
                pedometer.Init(new UserInfo(height, weight, 1));

                calibrator.setHeight(height);
                calibrator.setGender(1);
                calibrator.start();

                // The rate is a sampling period in microseconds, 20000 being 20 ms, the same gap
                // assumed for the first event.
                sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 20000, handler);
            }
            handler.sendMessageDelayed(handler.obtainMessage(TrackerHandler.SCALE_FACTOR_INFO_TO_SEND), 1000);

            handler.sendMessageDelayed(handler.obtainMessage(TrackerHandler.MSG_EVERY_SECOND), 1000);
            // Set after the loops are posted; their first messages are a second away, and each
            // loop reschedules only if running is true when it runs.
            running = true;
        }
    }

    @SuppressLint("MissingPermission")
    void stop() {
        // Live mode only; stop does nothing to a replay, which runs until its file ends.
        if(!simulationAvailable) {
            handler.removeMessages(TrackerHandler.MSG_GPS_STATUS_CHECK);
            // Clearing running also keeps a loop message that is already being handled from
            // re-posting itself.
            running = false;
            handler.removeMessages(TrackerHandler.SCALE_FACTOR_INFO_TO_SEND);
            handler.removeMessages(TrackerHandler.MSG_EVERY_SECOND);
            locationManager.removeUpdates(locationListener);

            // The sensor listener is unregistered from all sensors in one call; the pedometer and
            // calibrator are shut down only when the accelerometer path started them.
            if (usePressure || useAccel) {
                sensorManager.unregisterListener(sensorListener);

                if (useAccel) {
                    pedometer.Finalize();
                    calibrator.onStop();
                }
            }

            // Quitting the looper ends the thread; the next start builds a new one.
            locationThread.quit();
        }
    }

}
