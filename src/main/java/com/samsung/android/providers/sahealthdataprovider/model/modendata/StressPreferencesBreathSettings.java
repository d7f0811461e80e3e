package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Breath settings of the stress preferences: inhale and exhale seconds and the target cycle count.
 */
public class StressPreferencesBreathSettings {
    @SerializedName("inhale_sec")
    private Integer inhaleSec;
    @SerializedName("exhale_sec")
    private Integer exhaleSec;
    @SerializedName("target_cycle")
    private Integer targetCycle;

    public Integer getInhaleSec() {
        return inhaleSec;
    }

    public void setInhaleSec(Integer inhaleSec) {
        this.inhaleSec = inhaleSec;
    }

    public Integer getExhaleSec() {
        return exhaleSec;
    }

    public void setExhaleSec(Integer exhaleSec) {
        this.exhaleSec = exhaleSec;
    }

    public Integer getTargetCycle() {
        return targetCycle;
    }

    public void setTargetCycle(Integer targetCycle) {
        this.targetCycle = targetCycle;
    }
}
