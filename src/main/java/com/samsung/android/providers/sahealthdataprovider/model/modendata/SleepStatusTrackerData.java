package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import s2.c_2;

public class SleepStatusTrackerData extends CommonTrackerData {
    @c_2("status")
    private Float mStatus;
    /**
     * Starts at 10 and has no setter, so the shown code never changes it.
     */
    @c_2("binning_period")
    private Integer mBinningPeriod = 10;

    public Integer getBinningPeriod() {
        return this.mBinningPeriod;
    }

    public Float getStatus() {
        return this.mStatus;
    }

    public void setStatus(Float status) {
        this.mStatus = status;
    }
}
