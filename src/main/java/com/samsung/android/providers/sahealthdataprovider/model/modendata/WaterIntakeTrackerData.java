package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Water intake tracker record: the amount and the volume of one unit.
 */
public class WaterIntakeTrackerData extends CommonTrackerData {
    @SerializedName("amount")
    private Float amount;
    @SerializedName("unit_amount")
    private Float unitAmount;

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(Float unitAmount) {
        this.unitAmount = unitAmount;
    }
}
