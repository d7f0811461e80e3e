package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * One length of a swimming exercise.
 */
public class SwimmingLength {
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("interval")
    private Integer interval;
    @SerializedName("stroke_count")
    private Integer stroke_count;
    @SerializedName("stroke_type")
    private String stroke_type;

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setStroke_count(Integer stroke_count) {
        this.stroke_count = stroke_count;
    }

    public void setStroke_type(String stroke_type) {
        this.stroke_type = stroke_type;
    }
}
