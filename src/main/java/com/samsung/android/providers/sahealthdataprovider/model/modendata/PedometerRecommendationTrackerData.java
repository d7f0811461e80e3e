/*
 * Extends CommonTrackerData with a Long set_time and an Integer value for Gson to bind. Both stay
 * null when their key is absent, and the accessors neither convert nor check them.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class PedometerRecommendationTrackerData extends CommonTrackerData {
    @SerializedName("set_time")
    private Long mSetTime;
    @SerializedName("value")
    private Integer mValue;

    public Long getSetTime() {
        return this.mSetTime;
    }

    public Integer getValue() {
        return this.mValue;
    }

    public void setSetTime(Long setTime) {
        this.mSetTime = setTime;
    }

    public void setValue(Integer value) {
        this.mValue = value;
    }
}
