/*
 * Refines a per-bin table of step-length factors from one new factor estimate and hands a snapshot
 * of the table to the listener. The estimation step supplies the inputs through setMode, setSf,
 * setBuffer and setRateMode before update runs. update then blends the factor into the chosen bin
 * and its neighbours, reports pedometer status 4 with a sub-status, and moves the context on to
 * ContextAwareStep. After reset the mode is 3, under which the blend is skipped and only the table
 * status changes.
 */
package app.pedometer;

class StepLengthCompensationStep extends StateAdapter {
    /**
     * Created lazily once; volatile lets the double-checked locking in getInstance publish a fully
     * built object to other threads.
     */
    private static volatile StepLengthCompensationStep mInstance = null;

    private int rateMode;
    private int mode;
    private float rate;
    private float smoothing;
    private float sf;
    private int sfBin;
    private SensitivityTable buffer;

    protected static StepLengthCompensationStep getInstance() {
        if (mInstance == null) {
            synchronized (StepLengthCompensationStep.class) {
                if (mInstance == null) {
                    mInstance = new StepLengthCompensationStep();
                }
            }
        }
        return mInstance;
    }

    @Override
    public final void reset() {
        // Mode 3 matches neither blending case, so an update right after reset only marks the
        // table status 2 and leaves the factors untouched.
        mode = 3;
        sf = 0;
        sfBin = 0;
        buffer = new SensitivityTable();
        rateMode = 2;
        rate = 0;
        smoothing = 0;
    }

    protected final void setMode(int mode) {
        this.mode = mode;
    }

    protected final void setSf(float sf, int sfBin) {
        this.sf = sf;
        this.sfBin = sfBin;
    }

    protected final void setBuffer(SensitivityTable santos) {
        this.buffer = santos;
    }

    protected final void setRateMode(int rateMode) {
        this.rateMode = rateMode;
    }

    @Override
    public final void update(final LocationInfo userLocation, final LocationInfo lastLocation, final MotionRecord currentSensibility, final MotionRecord sensorBaseline) {
        // A null listener still goes through reportState, which logs the state but skips delivery
        // because it checks the listener again.
        if (listener == null) {
            Logger.error(ErrorCode.ERROR_HANDLER_NULL_EXCEPTION.getMessage());
            reportState(4, 1);
            return;
        }

        if (buffer == null) {
            Logger.error(ErrorCode.ERROR_CONTEXT_NULL_EXCEPTION.getMessage());
            reportState(4, 2);
            return;
        }

        updateWeights();

        // Sub-status 3 is reported whether or not updateWeights blended anything; the table's own
        // status, 1 or 2, tells the two apart.
        reportState(4, 3);
        // The listener gets a separate table with a cloned factor array, so later blends into
        // buffer do not change what it holds.
        SensitivityTable clone = new SensitivityTable();
        clone.setFactors(buffer.getFactors().clone());
        clone.setStatus(buffer.getStatus());
        clone.setCount(buffer.getCount());
        clone.setOffset(buffer.getOffset());
        listener.onLocation(clone);

        context.setNextState(ContextAwareStep.getInstance());
    }

    private void updateWeights() {
        final float lastSeedFactor = sf;

        // rate mode 1 is the GPS-based estimate
        rate = 1 == rateMode ? (float) 0.8 : (float) 0.6;
        // rate weighs the new factor in its own bin and smoothing in the two neighbours; e.g. rate
        // 0.6, old 1.0, new 1.1 gives 0.4·1.0+0.6·1.1 = 1.06, and a neighbour with 0.3 gives
        // 0.7·1.0+0.3·1.1 = 1.03.
        smoothing = 0.3f;

        Logger.info("State = " + Integer.toString(1) + ", SF = " + Float.toString(lastSeedFactor) + ", SF_bin = " + Integer.toString(sfBin));

        // Working on a copy keeps buffer unchanged until every bin for this update is computed.
        float[] newSantos = buffer.getFactors().clone();
        // mode 1 uses bins 0..6, mode 2 uses bins 7..18
        switch (mode) {
            case 1:
                // sfBin itself is indexed without a range check, so the caller must pass a bin
                // inside the current mode's range.
                newSantos[sfBin] = (1.0f - rate) * newSantos[sfBin] + rate * lastSeedFactor;
                // The neighbour checks stop at the range edges: bin 0 has no lower neighbour and
                // bin 6 no upper one, and mode 2 never touches bin 6.
                if ((sfBin - 1) >= 0)
                    newSantos[sfBin - 1] = (1.0f - smoothing) * newSantos[sfBin - 1] + smoothing * lastSeedFactor;

                if ((sfBin + 1) < 7)
                    newSantos[sfBin + 1] = (1.0f - smoothing) * newSantos[sfBin + 1] + smoothing * lastSeedFactor;
                break;
            case 2:
                newSantos[sfBin] = (1.0f - rate) * newSantos[sfBin] + rate * lastSeedFactor;
                if ((sfBin - 1) >= 7)
                    newSantos[sfBin - 1] = (1.0f - smoothing) * newSantos[sfBin - 1] + smoothing * lastSeedFactor;

                if ((sfBin + 1) < 19)
                    newSantos[sfBin + 1] = (1.0f - smoothing) * newSantos[sfBin + 1] + smoothing * lastSeedFactor;
                break;
            default:
                // Any other mode, including the reset value 3, leaves factors, count and offset as
                // they were.
                buffer.setStatus(2);
                return;
        }

        buffer.setFactors(newSantos);
        buffer.setStatus(1);
        // After a blend the table records the bin used in count and the seed factor in offset.
        buffer.setCount(sfBin);
        buffer.setOffset(lastSeedFactor);
    }

    protected final void reportState(int pedometerStatus, int gpsStatus) {
        Logger.info(Integer.toString(pedometerStatus) + ", " + Integer.toString(gpsStatus));

        SensorInfo status = new SensorInfo();
        status.setPedometerStatus(pedometerStatus);
        status.setGpsStatus(gpsStatus);
        // rate and smoothing stay 0 after reset until the first blend sets them.
        status.stepState = sfBin;
        status.threshold = sf;
        status.confidence = rate;
        status.sensitivity = smoothing;
        if (listener != null) {
            listener.onReport(status);
        }
    }

    @Override
    public final String getState() {
        return "StepLengthCompensationStep";
    }

}
