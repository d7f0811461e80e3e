package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Breathing exercise record of the stress tracker.
 */
public class StressBreathing extends CommonTrackerData {
    @SerializedName("cycle")
    private Integer cycle;
    @SerializedName("duration")
    private Integer duration;

    public void setCycle(Integer cycle) {
        this.cycle = cycle;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
