/*
 * Container for a pollen life-index response, linking the 12-hour pollen forecast lists to the
 * response metadata. Gson fills both by key; neither has a default, so either getter may return
 * null. The inner forecast object carries its own metadata field too, set independently of this
 * one.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCMetadataGSon;

public class TWCLifeIndexPollenGSon {
    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;
    @Expose
    @SerializedName("pollenForecast12hour")
    private TWCPollenForecast12HourGSon pollenForecast12hour;

    public TWCMetadataGSon getTWCMetadataGSon() {
        return this.metadata;
    }

    public TWCPollenForecast12HourGSon getTWCPollenForecast12HourGSon() {
        return this.pollenForecast12hour;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    public void setTWCPollenForecast12HourGSon(TWCPollenForecast12HourGSon pollenForecast12hour) {
        this.pollenForecast12hour = pollenForecast12hour;
    }
}
