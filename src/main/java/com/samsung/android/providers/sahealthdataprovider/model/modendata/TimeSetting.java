package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * A time of day (hour, minute, second), kept as JSON in a health setting's blob value.
 */
public class TimeSetting {
    @SerializedName("hour")
    private Integer hour;
    @SerializedName("min")
    private Integer min;
    @SerializedName("sec")
    private Integer sec;

    public TimeSetting(Integer hour, Integer min, Integer sec) {
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getSec() {
        return sec;
    }
}
