/*
 * Adds two nullable Integer fields, bound by Gson to the healthy_step and type keys, to those
 * inherited from CommonTrackerData. The accessors only get and set them, and apply no checks.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class PedometerEventTrackerData extends CommonTrackerData {
    @SerializedName("healthy_step")
    private Integer mHealthyStep;
    @SerializedName("type")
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
