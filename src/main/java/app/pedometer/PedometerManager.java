/*
 * Drives step-length estimation for a caller. processMotion builds a raw running distance from
 * each motion record and lets UpdateProcessor derive speed and state from it. It then scales that
 * step's share by a factor chosen from the sensitivity table and returns the scaled total in the
 * record. The table is loaded from and saved to SharedPreferences, replaced when a step state
 * reports one through onLocation, and reset to defaults when height or gender changes. This
 * instance is the ReportListener of the three step singletons, and onReport forwards their reports
 * to the SensorListener only once start() has set enabled.
 */
package app.pedometer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 歩幅推定の管理クラス
 * 推定結果を呼び出し元へコールバックする
 */
public class PedometerManager implements ReportListener {

    /**
     * 呼び出し元のContext
     */
    private final Context context;

    /**
     * 呼び出し元へのコールバック
     */
    private final SensorListener listener;

    /**
     * 歩幅推定アルゴリズム管理クラス
     */
    private final UpdateProcessor processor;

    /**
     * 0 の間は onReport の内容を通知しない
     */
    private int enabled;

    /**
     * 歩幅係数テーブル
     */
    private SensitivityTable sensitivity = new SensitivityTable();

    /**
     * Previous record from processMotion, carrying the raw running total and the timestamp for the
     * next delta; after reset() it is a blank record with timestamp 0.
     */
    private MotionRecord lastRecord = new MotionRecord();
    /**
     * Raw total seen at the previous accumulateStep call, and the factor-scaled total built from
     * it; reset() zeroes both.
     */
    private double lastDistance;
    private double accumulated;

    private Timer timer = null;
    private TimerTask timerTask = null;


    public PedometerManager(Context context, SensorListener listener) {
        this.context = context;
        this.listener = listener;

        ContextAwareStep.getInstance().setListener(this);
        StepLengthEstimationStep.getInstance().setListener(this);
        StepLengthCompensationStep.getInstance().setListener(this);

        processor = new UpdateProcessor();
        reset();

        // While enabled is 0 reports are dropped, until start() sets it. The table created next is
        // not handed to the processor until restore() or applySensitivity() runs.
        enabled = 0;
        sensitivity = new SensitivityTable();
    }

    /**
     * 歩数計毎の処理
     *
     * @param record MotionRecord
     *
     * @return 歩幅係数で補正した累積距離
     */
    private double accumulateStep(final MotionRecord record) {

        double currDistance = record.getDistance();
        // Only the growth in raw distance since the last call is scaled, so earlier steps keep the
        // factor they were given.
        double diffDistance = currDistance - lastDistance;

        double stepLength = record.getStepLength();
        // If stepLength is 0 this value is infinite, which clamps to the top index. It is NaN when
        // stepDistance is also 0; NaN passes both clamps and casts to index 0 when walking or 7
        // when running.
        double runningSpeed = record.getStepDistance() / (stepLength * 3.6);
        float[] sensitivityFactors = sensitivity.getFactors();

        int sfIdx = 0;

        if (record.getSensorType() == 4) {
            //走行モードの歩幅係数
            runningSpeed = (runningSpeed < 2.1f) ? 2.1f : (runningSpeed > 4.4f) ? 4.4f : runningSpeed;
            // Sensor type 4 uses indices 7 to 18. Speed 3.0 gives 30 - 21 = 9, halved and
            // truncated to 4, plus 7 = 11; the clamp bounds 2.1 and 4.4 map to 7 and 18.
            double spdToSf = runningSpeed * 10 - 21;
            sfIdx = spdToSf > 0 ? (int)(spdToSf * 0.5) : (int)((spdToSf - 0.5) * 0.5);
            sfIdx += 7;
            if(sfIdx < 7){
                sfIdx = 7;
            }else if(sfIdx >= 19){
                sfIdx = 18;
            }
        }else {
            //歩行モードの歩幅係数
            runningSpeed = (runningSpeed < 1.5) ? 1.5 : (runningSpeed > 2.8f) ? 2.8f : runningSpeed;
            double spdToSf = runningSpeed * 10 - 15;
            // Other sensor types use indices 0 to 6. Speed 2.0 gives 20 - 15 = 5, whose truncated
            // half is 2; 1.5 maps to 0 and 2.8 to 6.
            sfIdx = spdToSf > 0 ? (int)(spdToSf * 0.5) : (int)((spdToSf - 0.5) * 0.5);
            sfIdx = (sfIdx < 0) ? 0 : (sfIdx >= 7) ? 6 : sfIdx;
        }

        diffDistance = diffDistance * sensitivityFactors[sfIdx];

        accumulated += diffDistance;
        lastDistance = currDistance;
        return accumulated;
    }

    /**
     * 歩幅係数テーブルをPreferencesから取得する.
     */
    private void restore() {
        Logger.trace();
        //係数群をSharedPreferencesから取得する
        loadSensitivity();
        processor.setSensitivity(sensitivity);
        notifyListener();
    }

    /**
     * 歩幅係数テーブルをPreferencesから取得する.
     */
    private void loadSensitivity()
    {
        SharedPreferences prefs = context.getSharedPreferences(
                PrefKeys.prefsName, Context.MODE_PRIVATE);
        String key = prefs.getString(PrefKeys.sensitivityKey, "");
        if (key.equals("") || key.isEmpty()) {
            Logger.info("sf is null");
            return;
        }
        // Each factor takes four bytes, most significant first, holding the factor times 1000:
        // bytes 0,0,3,232 give 1000, so 1.0. The CSV must decode to at least 80 bytes.
        byte[] bytes = ByteUtils.csvToBytes(key);
        float[] factor_values = new float[20];
        int icnt = 0;
        for (int idx = 0; idx < 20; idx++) {
            icnt = idx * 4;
            int b0 = (bytes[icnt    ] & 0xFF) << 24;
            int b1 = (bytes[icnt + 1] & 0xFF) << 16;
            int b2 = (bytes[icnt + 2] & 0xFF) << 8;
            int b3 = (bytes[icnt + 3] & 0xFF);
            int temp = b0 + b1 + b2 + b3;
            factor_values[idx] = temp / 1000.0f;
        }
        sensitivity.setFactors(factor_values);
        sensitivity.setStatus(1);
    }

    /**
     * 歩幅係数テーブルを更新する.
     * @param sf    歩幅係数テーブル
     */
    private void applySensitivity(SensitivityTable sf) {
        if(sf == null) {
            Logger.error(ErrorCode.ERROR_CONTEXT_NULL_EXCEPTION.getMessage());
            return;
        }
        // Only a table with status 1 is copied in. Any other status still re-pushes, re-saves and
        // re-announces the current table.
        if(sf.getStatus() == 1) {
            Logger.debug("sf is updated");
            sensitivity.setFactors(sf.getFactors().clone());
            sensitivity.setCount(sf.getCount());
            sensitivity.setOffset(sf.getOffset());
        }
        processor.setSensitivity(sensitivity);
        saveSensitivity();
        notifyListener();
        // Status 2 marks the table as applied and is set only after the table has been pushed,
        // saved and announced.
        sensitivity.setStatus(2);
    }

    /**
     * 歩幅係数テーブルをPreferencesに保存する.
     */
    private void saveSensitivity() {
        Context context = this.context;
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        byte[] bytes = new byte[80];
        int icnt = 0;
        for (int idx = 0; idx < 20; idx++) {
            icnt = idx * 4;
            // Multiplying by 1000 and truncating keeps three decimals: 1.2345 is stored as 1234,
            // and loadSensitivity reads it back as 1.234.
            int val = (int)(sensitivity.getFactors()[idx] * 1000);
            System.arraycopy(ByteUtils.intToBytes(val, 4), 0, bytes, icnt, 4);
        }
        String key = PrefKeys.sensitivityKey;
        String factors = ByteUtils.toCsv(bytes);
        Logger.info("pref = " + key + ", " + factors);
        editor.putString(key, factors);
        editor.commit();
    }

    /**
     * 歩幅係数テーブルをログに出力し、呼び出し元へ通知する.
     */
    private void notifyListener() {
        Logger.info(
                Integer.toString(sensitivity.getCount())          + ", " +
                        Float.toString(sensitivity.getOffset())           + ", " +
                        Float.toString(sensitivity.getFactors()[0])       + ", " +
                        Float.toString(sensitivity.getFactors()[1])       + ", " +
                        Float.toString(sensitivity.getFactors()[2])
        );
        // Both callbacks receive the table's own factor array, not a copy.
        listener.onSensor(
                sensitivity.getCount(),
                sensitivity.getOffset(),
                sensitivity.getFactors());
        listener.onVector(sensitivity.getFactors());
    }


    @Override
    public final void onReport(StateAdapter.SensorInfo report) {
        // Reports that arrive before start() are dropped silently; a null report after start() is
        // logged.
        if((enabled == 0)) {
           return;
        }
        if (report == null) {
            Logger.error ("info is null");
            return;
        }
        listener.onStepData(
                report.getPedometerStatus(),
                report.getGpsStatus(),
                report.latitude,
                report.longitude,
                report.altitude,
                report.gpsSpeed,
                report.satelliteCount,
                report.hdop,
                report.pdop,
                report.vdop,
                report.stepState,
                report.threshold,
                report.stepCount,
                report.speed,
                report.accuracy,
                report.walkingFreq,
                report.stepLength,
                report.distance,
                report.elapsed,
                report.confidence,
                report.sensitivity);

    }

    @Override
    public final void onLocation(SensitivityTable table) {
        applySensitivity(table);
    }

    public final void onStop() {
        Logger.trace();
    }

    public final void start() {
        Logger.debug(getVersion());
        Logger.trace();
        // restore() hands the loaded table to the processor first, so the reset() that follows
        // passes it on to the estimation step. Setting enabled comes last.
        restore();
        reset();
        enabled = 1;
    }

    public final String getVersion() {
        return "16100600";
    }

    /**
     * 本クラスのオブジェクトを初期化する.
     */
    public final void reset() {
        Logger.trace();
        lastRecord = new MotionRecord();
        lastDistance = 0.0;
        accumulated = 0.0;
        processor.reset();
    }

    /**
     * 歩幅係数テーブルをリセットする.
     */
    public void resetSensitivity() {
        Logger.trace();
        // The new table has every factor at 1.0 and offset 0. Status 1 makes applySensitivity copy
        // it onto itself, then save and announce the defaults.
        sensitivity = new SensitivityTable();
        sensitivity.setStatus(1);
        applySensitivity(sensitivity);
    }

    /**
     * 性別設定.
     * @param g 性別
     */
    public final void setGender(int g) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        String key = prefs.getString(PrefKeys.genderKey, "");
        if (!key.equals("") && !key.isEmpty()) {
            byte[] buf = ByteUtils.csvToBytes(key);
            int b0 = (buf[0] & 0xFF) << 24;
            int b1 = (buf[1] & 0xFF) << 16;
            int b2 = (buf[2] & 0xFF) << 8;
            int b3 = (buf[3] & 0xFF);
            // The stored form is g * scaleFactor - offsetFactor in four bytes. With the PrefKeys
            // values, g = 1 is stored as -27 and decodes as (-27 + 36) / 9 = 1. The top byte
            // shifted by 24 carries the sign, so negative values rebuild correctly.
            int x = (b0 + b1 + b2 + b3 + PrefKeys.offsetFactor) / PrefKeys.scaleFactor;
            // An equal stored value returns early, so the learned table is reset only on a real
            // change or on the first save.
            if (g == x) {
                Logger.debug("gender is not modified");
                return;
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        byte[] bytes = ByteUtils.intToBytes(g * PrefKeys.scaleFactor - PrefKeys.offsetFactor, 4);
        String gender = ByteUtils.toCsv(bytes);
        Logger.info("pref = " + PrefKeys.genderKey + ", " + gender);
        editor.putString(PrefKeys.genderKey, gender);
        editor.commit();
        resetSensitivity();
    }

    /**
     * 身長設定.
     * @param h 身長
     */
    public final void setHeight(double h) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);

        String key = prefs.getString(PrefKeys.heightKey, "");
        if (!key.equals("") && !key.isEmpty()) {
            byte[] buf = ByteUtils.csvToBytes(key);
            int b0 = (buf[0] & 0xFF) << 24;
            int b1 = (buf[1] & 0xFF) << 16;
            int b2 = (buf[2] & 0xFF) << 8;
            int b3 = (buf[3] & 0xFF);
            // Same decoding as gender. h is truncated as when stored and compared against the integer result.
            int x = (b0 + b1 + b2 + b3 + PrefKeys.offsetFactor) / PrefKeys.scaleFactor;
            if ((int) h == x) {
                Logger.debug("height is not modified");
                return;
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Example: h = 170.7 is stored as 170 * 9 - 36 = 1494, which decodes to 170, so heights
        // that differ only in the fraction count as unchanged.
        byte[] bytes = ByteUtils.intToBytes((int) h * PrefKeys.scaleFactor - PrefKeys.offsetFactor, 4);
        String height = ByteUtils.toCsv(bytes);
        Logger.info("pref = " + PrefKeys.heightKey + ", " + height);
        editor.putString(PrefKeys.heightKey, height);
        editor.commit();
        resetSensitivity();
    }

    public final void onGpsFix(LocationInfo location) {
        processor.processGps(location);
    }
    public final void processMotion(MotionRecord record) {
        double deltaTime = record.getTimestamp() - lastRecord.getTimestamp();
        // Raw step distance is elapsed time times stepLength. Timestamps 1000 then 1002 with
        // stepLength 0.7 give 1.4, which is added to the previous raw total.
        double estLength = deltaTime * record.getStepLength();
        double runningSpeed = record.getStepDistance() / (record.getStepLength() * 3.6);
        int sfIdx = 0;
        if (record.getSensorType() == 4) {
            //走行モードの歩数係数
            runningSpeed = (runningSpeed < 2.1) ? 2.1 : (runningSpeed > 4.4) ? 4.4 : runningSpeed;
            double spdToSf = runningSpeed * 10 - 21;
            sfIdx = (spdToSf > 0) ? (int)(spdToSf * 0.5) : (int)((spdToSf - 0.5) * 0.5);
            sfIdx += 7;
            if (sfIdx < 7) sfIdx = 7;
            else if(sfIdx >= 19) sfIdx = 18;
        }else {
            //歩行モードの歩幅係数

            runningSpeed = (runningSpeed < 1.5) ? 1.5 : (runningSpeed > 2.8) ? 2.8 : runningSpeed;
            double spdToSf = runningSpeed * 10 - 15;
            sfIdx = spdToSf > 0 ? (int)(spdToSf * 0.5) : (int)((spdToSf - 0.5) * 0.5);
            sfIdx = (sfIdx < 0) ? 0 : (sfIdx >= 7) ? 6 : sfIdx;
        }
        double resultDistance = estLength;
        record.setDistance(lastRecord.getDistance() + resultDistance);

        // Runs before the clone because the processor writes the computed speed into record. The
        // clone is taken before accumulateStep, so lastRecord carries that speed and the raw total
        // rather than the scaled one.
        processor.processPedometer(record);
        lastRecord = record.clone();
        double accumulated = accumulateStep(record);
        // With a factor of 1.1, the 1.4 from the example adds 1.54 to the scaled total that is
        // handed back in record.
        record.setDistance(accumulated);
    }
}
