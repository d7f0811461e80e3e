/*
 * Mutable snapshot of one motion update: timestamps, the running distance, step length and step
 * distance, a speed estimate, a sensor type and an accuracy level. PedometerManager fills one
 * record per step. UpdateProcessor clones it and sets speed, sensor type, accuracy level and the
 * per-source time counters on its own copy. Only the speed is written back to the caller's record.
 */
package app.pedometer;

public class MotionRecord implements Cloneable {

    @Override
    public MotionRecord clone() {
        MotionRecord rec = new MotionRecord();
        rec.setSpeed(getSpeed());
        rec.setGpsTime(getGpsTime());
        rec.setPedometerTime(getPedometerTime());
        rec.setDistance(getDistance());
        rec.setStepDistance(getStepDistance());
        rec.setSensorType(getSensorType());
        rec.setTimestamp(getTimestamp());
        rec.setLastUpdateTime(getLastUpdateTime());
        rec.setAccuracyLevel(getAccuracyLevel());
        rec.setStepLength(getStepLength());
        return rec;
    }

    private long timestamp = 0;
    private long pedometerTime = 0;
    private long gpsTime = 0;
    private long lastUpdateTime = 0;
    private double distance = 0;
    /**
     * Unlike the neighbouring fields it has no initializer, so a new record starts with the Java
     * default of 0.0.
     */
    private double stepLength;
    private double stepDistance = 0;
    private double speed = 0;
    private int accuracyLevel = 0;

    /**
     * Defaults to 3. UpdateProcessor.processPedometer reads 3 and 4 to choose which time counter
     * advances, and chooseMode then overwrites the value with 1, 2 or 3.
     */
    private int sensorType = 3;

    public final double getDistance() {
        return distance;
    }
    public final long getGpsTime() { return gpsTime; }

    public final double getStepDistance() {
        return stepDistance;
    }

    public final double getStepLength() {
        return stepLength;
    }

    public final int getSensorType() {
        return sensorType;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }
    public final long getPedometerTime() {
        return pedometerTime;
    }
    public final double getSpeed() {
        return speed;
    }
    protected final int getAccuracyLevel() {
        return accuracyLevel;
    }
    public final void setDistance(double accumulate) {
        distance = accumulate;
    }
    public final void setGpsTime(long time) {
        gpsTime = time;
    }

    public final void setStepDistance(double distance) {
        stepDistance = distance;
    }

    public final void setStepLength(double length) {
        stepLength = length;
    }

    public final void setSensorType(int type) {
        sensorType = type;
    }

    public final void setTimestamp(long stamp) {
        timestamp = stamp;
    }

    protected final void setLastUpdateTime(long time) {
        lastUpdateTime = time;
    }

    protected final void setAccuracyLevel(int level) {
        accuracyLevel = level;
    }

    public final void setPedometerTime(long time) {
        pedometerTime = time;
    }

    public final void setSpeed(double speed) {
        this.speed = speed;
    }

}
