/*
 * Top-level container for a driving life-index response, pairing the single current
 * driving-difficulty reading with the response metadata. Gson builds both as nested objects;
 * either getter returns null when its key is missing, so callers check before reading fields such
 * as the index value.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCMetadataGSon;

public class TWCLifeIndexDriveGSon {
    @Expose
    @SerializedName("drivingDifficultyIndexCurrent")
    private TWCDrivingDifficultyIndexCurrentGSon drivingDifficultyIndexCurrent;
    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    public TWCDrivingDifficultyIndexCurrentGSon getTWCDrivingDifficultyIndexCurrentGSon() {
        return this.drivingDifficultyIndexCurrent;
    }

    public TWCMetadataGSon getTWCMetadataGSon() {
        return this.metadata;
    }

    public void setTWCDrivingDifficultyIndexCurrentGSon(TWCDrivingDifficultyIndexCurrentGSon drivingDifficultyIndexCurrent) {
        this.drivingDifficultyIndexCurrent = drivingDifficultyIndexCurrent;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }
}
