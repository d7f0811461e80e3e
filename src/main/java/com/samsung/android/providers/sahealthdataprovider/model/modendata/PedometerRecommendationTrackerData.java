package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import s2.c_2;

/**
 * Adds a Long set time and an Integer value to CommonTrackerData. Either may be null.
 */
public class PedometerRecommendationTrackerData extends CommonTrackerData {
    @c_2("set_time")
    private Long mSetTime;
    @c_2("value")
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
