package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * Histogram values and their version, kept as JSON inside a StressHistogram.
 */
public class StressHistogramHistogram {
    @SerializedName("version")
    private Integer version;
    @SerializedName("values")
    private ArrayList<Integer> values;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public ArrayList<Integer> getValues() {
        return values;
    }

    public void setValues(ArrayList<Integer> values) {
        this.values = values;
    }
}
