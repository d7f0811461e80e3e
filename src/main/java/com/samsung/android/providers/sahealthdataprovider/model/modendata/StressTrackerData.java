package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Stress tracker record; the bins are a StressBinningData array held as JSON text.
 */
public class StressTrackerData extends CommonTrackerData {
    @SerializedName("score")
    private Integer score;
    @SerializedName("min")
    private Integer min;
    @SerializedName("max")
    private Integer max;
    @SerializedName("algorithm")
    private Integer algorithm;
    @SerializedName("tag_id")
    private Integer tagId;
    @SerializedName("binning_data")
    private String stressBinningData;

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public Integer getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(Integer algorithm) {
        this.algorithm = algorithm;
    }

    public void setTagId(Integer tagId) {
        this.tagId = tagId;
    }

    public void setStressBinningData(String stressBinningData) {
        this.stressBinningData = stressBinningData;
    }
}
