package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Weight record with the height it was measured with.
 */
public class Weight extends CommonTrackerData {
    @SerializedName("weight")
    private Float weight;
    @SerializedName("height")
    private Float height;

    public Float getWeight() {
        return weight;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }
}
