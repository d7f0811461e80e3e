/*
 * Gson data holder for a heart-rate tracker record on top of the inherited tracker fields: a heart
 * rate, its min and max, a beat count, a tag id and binning data. The binning data stays a raw
 * string under binning_data; this class neither parses nor checks it.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class HeartRateTrackerData extends CommonTrackerData {
    @SerializedName("heart_beat_count")
    private Integer mHeartBeatCount;
    @SerializedName("heart_rate")
    private Integer mHeartRate;
    @SerializedName("binning_data")
    private String mHeartRateBinningData;
    @SerializedName("max")
    private Integer mMax;
    @SerializedName("min")
    private Integer mMin;
    /**
     * Mapped from the JSON key tag_id, so the shorter Java name mTag has no effect on
     * serialization.
     */
    @SerializedName("tag_id")
    private Integer mTag;

    public Integer getHeartBeatCount() {
        return this.mHeartBeatCount;
    }

    public Integer getHeartRate() {
        return this.mHeartRate;
    }

    public String getHeartRateBinningData() {
        return this.mHeartRateBinningData;
    }

    public Integer getMax() {
        return this.mMax;
    }

    public Integer getMin() {
        return this.mMin;
    }

    public Integer getTag() {
        return this.mTag;
    }

    public void setHeartBeatCount(Integer mHeartBeatCount) {
        this.mHeartBeatCount = mHeartBeatCount;
    }

    public void setHeartRate(Integer mHeartRate) {
        this.mHeartRate = mHeartRate;
    }

    public void setHeartRateBinningData(String mHeartRateBinningData) {
        this.mHeartRateBinningData = mHeartRateBinningData;
    }

    public void setMax(Integer mMax) {
        this.mMax = mMax;
    }

    public void setMin(Integer mMin) {
        this.mMin = mMin;
    }

    public void setTag(Integer mTag) {
        this.mTag = mTag;
    }
}
