package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Stress histogram record. The histogram itself is a StressHistogramHistogram held as JSON text.
 */
public class StressHistogram extends CommonTrackerData {
    @SerializedName("base_hr")
    private Integer baseHr;
    @SerializedName("decay_time")
    private Long decayTime;
    @SerializedName("histogram")
    private String histogram;

    public Integer getBaseHr() {
        return baseHr;
    }

    public void setBaseHr(Integer baseHr) {
        this.baseHr = baseHr;
    }

    public Long getDecayTime() {
        return decayTime;
    }

    public void setDecayTime(Long decayTime) {
        this.decayTime = decayTime;
    }

    public String getHistogram() {
        return histogram;
    }

    public void setHistogram(String histogram) {
        this.histogram = histogram;
    }
}
