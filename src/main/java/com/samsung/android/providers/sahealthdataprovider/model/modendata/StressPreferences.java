package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Stress preference record; blob_value holds the preference as JSON (for the breath settings a
 * StressPreferencesBreathSettings), and the data UUID names the preference.
 */
public class StressPreferences extends CommonTrackerData {
    @SerializedName("blob_value")
    private String blob_value;

    public String getBlob_value() {
        return blob_value;
    }

    public void setBlob_value(String blob_value) {
        this.blob_value = blob_value;
    }
}
