/*
 * Keeps the latest and previous GPS fix and motion record and feeds them to the current step
 * state. processPedometer clones each record in, advances one time counter, derives speed and a
 * sensor type, and writes the speed back to the caller's record. processGps computes the bearing
 * from the previous fix, runs the state's update, then moves the current fix and record into the
 * previous slots. Apart from reset, only processGps advances the previous record, so pedometer
 * durations reach back to the last GPS call.
 */
package app.pedometer;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class UpdateProcessor {

    private final StepControl stateContext;
    private final Lock lock = new ReentrantLock(true);
    private LocationInfo currFix;
    private LocationInfo prevFix;
    private MotionRecord currRecord;
    private MotionRecord prevRecord;

    /**
     * Static, so all instances share it. It stays null until setSensitivity is first called, and
     * reset passes on whatever value it holds.
     */
    private static SensitivityTable sensitivityTable;

    protected UpdateProcessor() {

        //各オブジェクトをstateContextと関連づけ
        stateContext = new StateManager(ContextAwareStep.getInstance());
        ContextAwareStep.getInstance().setContext(stateContext);
        StepLengthEstimationStep.getInstance().setContext(stateContext);
        StepLengthCompensationStep.getInstance().setContext(stateContext);

        reset();

    }

    /**
     * 2点のgpsの値（緯度・経度）を使って方位を計算する
     * 計算できない場合は前回の値を返す
     * @param lat1 1点目の緯度
     * @param lon1 1点目の経度
     * @param lat2 2点目の緯度
     * @param lon2 2点目の経度
     * @return 北を基準に計算された方位 単位:度
     */
    private float computeBearing(double lat1, double lon1, double lat2, double lon2) {
        double[] sum = new double[2];
        double[] tmp = new double[2];
        // Converts degrees to radians; the acos that follows gives the central angle d between the
        // two points by the spherical law of cosines.
        sum[0] = lat1 * 0.01745329;
        sum[1] = lon1 * 0.01745329;
        tmp[0] = lat2 * 0.01745329;
        tmp[1] = lon2 * 0.01745329;
        double d = Math.acos(Math.sin(sum[0]) * Math.sin(tmp[0]) + Math.cos(sum[0]) * Math.cos(tmp[0]) * Math.cos(sum[1] - tmp[1]));
        double c = Math.cos(sum[0]) * Math.sin(d);
        // c is 0 when the points coincide (d = 0). In that case, and when rounding pushes an acos
        // argument past 1 into NaN, the method returns the previous fix's speed slot, which
        // processGps fills with the last bearing.
        if (c <= 0) {
            return prevFix.getSpeed();
        }
        double theta = Math.acos((Math.sin(tmp[0]) - Math.sin(sum[0]) * Math.cos(d)) / c);
        double deg = theta * 57.29577951;
        // 例外処理
        if (Double.isNaN(deg) || Double.isInfinite(deg)) {
            return prevFix.getSpeed();
        }
        // acos yields only 0 to 180 degrees, so a westward move is mirrored. (0,0) to (0,1) gives
        // 90, while (0,1) to (0,0) also gives 90 and is returned as 270.
        return (float) (( Math.sin( tmp[1] - sum[1] ) < 0) ? 360.0 - deg : deg);
    }

    private void chooseMode() {
        // The checks run in order, so a pedometer advance wins. As fed by processPedometer, input
        // type 3 with a positive duration becomes 1, type 4 becomes 2, and any other type becomes
        // 3.
        if (prevRecord.getPedometerTime() < currRecord.getPedometerTime()) {
            currRecord.setSensorType(1);
        }
        else if (prevRecord.getGpsTime() < currRecord.getGpsTime()) {
            currRecord.setSensorType(2);
        }
        else {
            currRecord.setSensorType(3);
        }
    }

    private void computeSpeed() {
        double estimatedSpeed;
        if(currRecord.getSpeed() > 0) {
            estimatedSpeed = currRecord.getSpeed();
        } else {
            double distance = currRecord.getDistance() - prevRecord.getDistance();
            long duration = currRecord.getTimestamp() - prevRecord.getTimestamp();
            // 歩行距離・移動距離・経過時間がすべて正の場合
            if (( currRecord.getStepDistance() > 0) && (distance > 0) && (duration > 0)) {
                double speed = distance / duration;
                // Example: distance 1.0 over duration 2 gives a speed of 0.5, and stepDistance 3.6
                // gives 3.6 / (0.5 * 3.6) = 2.0. With a previous speed of 1.0 the result is
                // averaged to 1.5.
                estimatedSpeed = currRecord.getStepDistance() / (speed * 3.6);
            } else {
                estimatedSpeed = 0;
            }
            if (prevRecord.getSpeed() > 0) {
                estimatedSpeed = (estimatedSpeed + prevRecord.getSpeed()) * 0.5;
            }
        }
        currRecord.setSpeed(estimatedSpeed);
    }

    protected final int processGps(LocationInfo locationInfo) {
        if(locationInfo == null) {
            Logger.error(ErrorCode.ERROR_MSG_NULL_EXCEPTION.getMessage());
            return ErrorCode.ERROR_MSG_NULL_EXCEPTION.getCode();
        }
        currFix = locationInfo.clone();
        // A fix that is not newer than the previous one is rejected, but the current record is
        // still copied to prevRecord, so the next pedometer duration starts from here.
        if(!(prevFix.getTime() < currFix.getTime())) {
            prevRecord = currRecord.clone();
            Logger.error(ErrorCode.ERROR_GPS_NOT_UPDATED.getMessage());
            return ErrorCode.ERROR_GPS_NOT_UPDATED.getCode();
        }
        float direction =
                computeBearing(prevFix.getLatitude(), prevFix.getLongitude(),
                        currFix.getLatitude(), currFix.getLongitude());
        // The bearing goes into the fix's speed slot, which computeBearing reads back from prevFix
        // as its fallback. The state sees both fixes and records before they are rotated.
        currFix.setSpeed(direction);
        stateContext.getState().update(currFix, prevFix, currRecord, prevRecord);
        int level = 0;
        lock.lock();
        currRecord.setAccuracyLevel(level);
        lock.unlock();
        prevRecord = currRecord.clone();
        prevFix = currFix.clone();

        Logger.info(
                Long.toString(currFix.getTime())                 + ", " +
                        Double.toString(currFix.getLatitude())           + ", " +
                        Double.toString(currFix.getLongitude())          + ", " +
                        Double.toString(currFix.getAltitude())           + ", " +
                        Float.toString (currFix.getAccuracy())           + ", " +
                        Float.toString (currFix.getBearing())            + ", " +
                        Float.toString (currFix.getSpeed())              + ", " +
                        Integer.toString(currFix.getStatus())            + ", " +
                        Long.toString(currRecord.getTimestamp())         + ", " +
                        Double.toString(currRecord.getDistance())        + ", " +
                        Double.toString(currRecord.getStepLength())      + ", " +
                        Double.toString(currRecord.getStepDistance())    + ", " +
                        Integer.toString(currRecord.getSensorType())     + ", " +
                        Double.toString(currRecord.getSpeed())
        );
        return ErrorCode.SUCCESS.getCode();
    }

    protected final int processPedometer(MotionRecord record) {
        if(record == null) {
            Logger.error(ErrorCode.ERROR_MSG_NULL_EXCEPTION.getMessage());
            return ErrorCode.ERROR_MSG_NULL_EXCEPTION.getCode();
        }
        currRecord = record.clone();
        long duration = currRecord.getTimestamp() - prevRecord.getTimestamp();
        // The timestamp gap advances one counter: type 3 advances the pedometer time, type 4 the
        // GPS time, and any other type lastUpdateTime. chooseMode then compares these counters.
        if(currRecord.getSensorType() == 3) {
            currRecord.setPedometerTime(prevRecord.getPedometerTime() + duration);
            currRecord.setGpsTime(prevRecord.getGpsTime());
            currRecord.setLastUpdateTime(prevRecord.getLastUpdateTime());
        }
        else if(currRecord.getSensorType() == 4){
            currRecord.setPedometerTime(prevRecord.getPedometerTime());
            currRecord.setGpsTime(prevRecord.getGpsTime() + duration);
            currRecord.setLastUpdateTime(prevRecord.getLastUpdateTime());
        }
        else
        {
            currRecord.setPedometerTime(prevRecord.getPedometerTime());
            currRecord.setGpsTime(prevRecord.getGpsTime());
            currRecord.setLastUpdateTime(prevRecord.getLastUpdateTime() + duration);
        }
        // This check runs after the counters are set. A stale record still replaces currRecord but
        // skips speed, mode and level, and leaves the caller's record unchanged.
        if(!(prevRecord.getTimestamp() < currRecord.getTimestamp())) {
            return ErrorCode.ERROR_PEDOMETER_NOT_UPDATED.getCode();
        }
        computeSpeed();
        chooseMode();
        int level = 1;
        lock.lock();
        currRecord.setAccuracyLevel(level);
        lock.unlock();

        // 算出した速度を呼び出し元のレコードに反映
        record.setSpeed(currRecord.getSpeed());
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * 本クラスのオブジェクトを初期化する.
     */
    protected final void reset() {
        currFix = new LocationInfo();
        prevFix = new LocationInfo();
        currRecord = new MotionRecord();
        prevRecord = new MotionRecord();
        // setNextState also resets ContextAwareStep. The step singletons are then reset, and the
        // stored table, which may still be null, is sent again.
        stateContext.setNextState(ContextAwareStep.getInstance());
        ContextAwareStep.getInstance().reset();
        ContextAwareStep.getInstance().resetSmoothedFreq();
        StepLengthEstimationStep.getInstance().reset();
        StepLengthEstimationStep.getInstance().setBuffer(sensitivityTable);
        StepLengthCompensationStep.getInstance().reset();
    }

    /**
     * 保存されている係数群を改めてstepLengthEstimationに配送する.
     */
    protected static void pushSensitivity() {
        StepLengthEstimationStep.getInstance().setBuffer(sensitivityTable);
    }

    /**
     * 歩幅係数テーブルを更新する.
     * @param sf  歩幅係数テーブル
     */
    protected final void setSensitivity(SensitivityTable sf) {
        // Keeps the caller's object, not a copy, so later changes PedometerManager makes to that
        // table, such as its status, are visible here.
        sensitivityTable = sf;
        pushSensitivity();
    }
}
