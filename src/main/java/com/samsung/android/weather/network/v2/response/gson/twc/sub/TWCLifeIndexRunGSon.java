/*
 * Container for a running-weather life-index response: runWeatherIndex1hour becomes a
 * TWCRunWeatherIndex1HourGSon and metadata the v1 metadata type. Both are plain nested objects
 * with no defaults, so a missing key leaves null and the getters return it unchanged.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCMetadataGSon;

public class TWCLifeIndexRunGSon {
    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;
    @Expose
    @SerializedName("runWeatherIndex1hour")
    private TWCRunWeatherIndex1HourGSon runWeatherIndex1hour;

    public TWCMetadataGSon getTWCMetadataGSon() {
        return this.metadata;
    }

    public TWCRunWeatherIndex1HourGSon getTWCRunWeatherIndex1HourGSon() {
        return this.runWeatherIndex1hour;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    public void setTWCRunWeatherIndex1HourGSon(TWCRunWeatherIndex1HourGSon runWeatherIndex1hour) {
        this.runWeatherIndex1hour = runWeatherIndex1hour;
    }
}
