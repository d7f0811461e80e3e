/*
 * Stand-in for the vendor's native pedometer library: counts steps from accelerometer samples. A
 * step is a rise of the smoothed acceleration magnitude above gravity after it fell back near it,
 * at most one per 250 ms; the step length follows the walker's height and the step rate.
 */
package com.sec.pedometer;

public class Pedometer {

    public static final int STATUS_WALK = 1;
    public static final int STATUS_RUN = 2;

    private static final float GRAVITY = 9.80665f;
    private static final float STEP_RISE = 1.2f;
    private static final float REARM_LEVEL = 0.2f;
    private static final int MIN_STEP_INTERVAL_MS = 250;
    private static final int MAX_SEQUENCE_GAP_MS = 2000;
    private static final float RUN_FREQUENCY = 2.5f;

    private static final Pedometer sInstance = new Pedometer();

    private UserInfo mUser;
    private final StepInfo mState = new StepInfo();
    private float mSmoothed = GRAVITY;
    private boolean mArmed = true;
    private long mTimeMs;
    private long mLastStepMs = -1;
    private int mSequentialSteps;

    public static Pedometer getInstance() {
        return sInstance;
    }

    public synchronized void Init(UserInfo user) {
        mUser = user;
        reset();
    }

    public synchronized void Finalize() {
        mUser = null;
        reset();
    }

    /** Feeds one sample; true when it completes a step. */
    public synchronized boolean DetectStep(float[] acceleration, float pressure, int elapsedMs) {
        if (mUser == null) {
            return false;
        }
        mTimeMs += elapsedMs;
        float magnitude = (float) Math.sqrt(acceleration[0] * acceleration[0]
                + acceleration[1] * acceleration[1] + acceleration[2] * acceleration[2]);
        mSmoothed = 0.8f * mSmoothed + 0.2f * magnitude;
        if (mLastStepMs >= 0 && mTimeMs - mLastStepMs > MAX_SEQUENCE_GAP_MS) {
            mSequentialSteps = 0;
        }
        if (mSmoothed < GRAVITY + REARM_LEVEL) {
            mArmed = true;
            return false;
        }
        if (!mArmed || mSmoothed < GRAVITY + STEP_RISE
                || (mLastStepMs >= 0 && mTimeMs - mLastStepMs < MIN_STEP_INTERVAL_MS)) {
            return false;
        }
        mArmed = false;
        long interval = mLastStepMs < 0 ? 0 : mTimeMs - mLastStepMs;
        mLastStepMs = mTimeMs;
        mSequentialSteps++;
        float frequency = interval > 0 && interval <= MAX_SEQUENCE_GAP_MS ? 1000f / interval : 0f;
        boolean running = frequency > RUN_FREQUENCY;
        double length = mUser.height / 100.0 * (running ? 0.65 : 0.415);
        mState.stepCount++;
        mState.stepLength = length;
        mState.totalStepLength += length;
        mState.stepFrequency = frequency;
        mState.stepSpeed = length * frequency * 3.6;
        mState.stepStatus = running ? STATUS_RUN : STATUS_WALK;
        return true;
    }

    public synchronized void GetStepInfo(StepInfo out) {
        out.stepCount = mState.stepCount;
        out.totalStepLength = mState.totalStepLength;
        out.stepLength = mState.stepLength;
        out.stepSpeed = mState.stepSpeed;
        out.stepStatus = mState.stepStatus;
        out.stepFrequency = mState.stepFrequency;
    }

    /** Steps taken without a pause of more than two seconds. */
    public synchronized int GetSequentialStep() {
        return mSequentialSteps;
    }

    private void reset() {
        mState.stepCount = 0;
        mState.totalStepLength = 0;
        mState.stepLength = 0;
        mState.stepSpeed = 0;
        mState.stepStatus = 0;
        mState.stepFrequency = 0;
        mSmoothed = GRAVITY;
        mArmed = true;
        mTimeMs = 0;
        mLastStepMs = -1;
        mSequentialSteps = 0;
    }
}
