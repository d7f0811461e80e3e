package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the request-data manifest: how far back, in the unit the watch sends, data of
 * the feature is requested.
 */
public class RequestDataManifestData {
    @SerializedName("duration")
    private Integer duration;

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
