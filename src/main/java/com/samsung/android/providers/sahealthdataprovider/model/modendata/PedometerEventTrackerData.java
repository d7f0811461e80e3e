package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import s2.c_2;

/**
 * Adds healthy step and type values to CommonTrackerData. Both are boxed and may be null.
 */
public class PedometerEventTrackerData extends CommonTrackerData {
    @c_2("healthy_step")
    private Integer mHealthyStep;
    @c_2("type")
    private Integer mType;

    public Integer getHealthyStep() {
        return this.mHealthyStep;
    }

    public Integer getType() {
        return this.mType;
    }

    public void setHealthyStep(Integer healthyStep) {
        this.mHealthyStep = healthyStep;
    }

    public void setType(Integer type) {
        this.mType = type;
    }
}
