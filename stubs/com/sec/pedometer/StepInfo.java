/*
 * Stand-in for the vendor's native pedometer library: the state after the last detected step (see
 * Pedometer).
 */
package com.sec.pedometer;

public class StepInfo {

    long stepCount;
    double totalStepLength;
    double stepLength;
    double stepSpeed;
    int stepStatus;
    float stepFrequency;

    public long getStepCount() {
        return stepCount;
    }

    /** Metres walked since Init. */
    public double getTotalStepLength() {
        return totalStepLength;
    }

    /** Metres of the last step. */
    public double getStepLength() {
        return stepLength;
    }

    /** Kilometres per hour at the last step. */
    public double getStepSpeed() {
        return stepSpeed;
    }

    /** Pedometer.STATUS_WALK or Pedometer.STATUS_RUN; 0 before the first step. */
    public int getStepStatus() {
        return stepStatus;
    }

    /** Steps per second at the last step. */
    public float getStepFrequency() {
        return stepFrequency;
    }
}
