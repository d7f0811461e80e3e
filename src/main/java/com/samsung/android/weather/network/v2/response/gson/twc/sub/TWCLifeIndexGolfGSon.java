/*
 * Container for a golf life-index response: Gson maps golfIndex1hour to a TWCGolfIndex1HourGSon
 * whose lists hold the hourly values, and metadata to the shared v1 metadata type. Both are null
 * when absent, since neither field has an initializer.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCMetadataGSon;

public class TWCLifeIndexGolfGSon {
    @Expose
    @SerializedName("golfIndex1hour")
    private TWCGolfIndex1HourGSon golfIndex1hour;
    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    public TWCGolfIndex1HourGSon getTWCGolfIndex1HourGSon() {
        return this.golfIndex1hour;
    }

    public TWCMetadataGSon getTWCMetadataGSon() {
        return this.metadata;
    }

    public void setTWCGolfIndex1HourGSon(TWCGolfIndex1HourGSon golfIndex1hour) {
        this.golfIndex1hour = golfIndex1hour;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }
}
