/*
 * Extends CommonTrackerData with a Float status and a binning period for Gson to bind.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

public class SleepStatusTrackerData extends CommonTrackerData {
    @SerializedName("status")
    private Float mStatus;
    /**
     * Starts at 10 and has no setter. It changes only when Gson reads a binning_period key, so
     * without one it stays 10 rather than null.
     */
    @SerializedName("binning_period")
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
